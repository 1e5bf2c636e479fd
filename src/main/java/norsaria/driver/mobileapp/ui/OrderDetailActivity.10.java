package norsaria.driver.mobileapp.ui;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.object.ObjCompanyUserContactList;
import norsaria.driver.mobileapp.object.ObjDriverFindList;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewCompanyUserContactListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderLocateRouteAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private TextView m_tvw_title = null;
    private TextView tvwOrderArrivePickupPlace = null;
    private boolean m_is_tnavi_auth = false;

    private CustomRecyclerView m_recycler_view;
    private RecyclerView.LayoutManager m_rv_layout_manager;
    private RecycleViewOrderLocateRouteAdapter m_rv_adapter;

    private ObjOrderDetail m_sel_order = null;
    private CustomDialog m_custom_dlg = null;
    private CustomDialog m_installment_dlg = null;

    private String m_locate_name = "";
    private int m_locate_type = 0;

    private boolean m_is_done = false;

    private int m_change_pay_type = 0;
    private boolean m_is_card_pay_cancel = false;
    private int m_input_pay_amount = 0;
    private ObjKeyStringPair mSelInstallment = null;

    // Static setters used by the anonymous listeners
    static void forwardSelInstallment(OrderDetailActivity activity, ObjKeyStringPair mSelInstallment) {
        activity.mSelInstallment = mSelInstallment;
    }

    static void forwardChangePayType(OrderDetailActivity activity, int m_change_pay_type) {
        activity.m_change_pay_type = m_change_pay_type;
    }

    static void forwardCustomDlg(OrderDetailActivity activity, CustomDialog m_custom_dlg) {
        activity.m_custom_dlg = m_custom_dlg;
    }

    static void forwardInputPayAmount(OrderDetailActivity activity, int m_input_pay_amount) {
        activity.m_input_pay_amount = m_input_pay_amount;
    }

    static void forwardInstallmentDlg(OrderDetailActivity activity, CustomDialog m_installment_dlg) {
        activity.m_installment_dlg = m_installment_dlg;
    }

    static void forwardCardPayCancel(OrderDetailActivity activity, boolean m_is_card_pay_cancel) {
        activity.m_is_card_pay_cancel = m_is_card_pay_cancel;
    }

    static void forwardIsDone(OrderDetailActivity activity, boolean m_is_done) {
        activity.m_is_done = m_is_done;
    }

    static void forwardTnaviAuth(OrderDetailActivity activity, boolean m_is_tnavi_auth) {
        activity.m_is_tnavi_auth = m_is_tnavi_auth;
    }

    static void forwardLocateName(OrderDetailActivity activity, String m_locate_name) {
        activity.m_locate_name = m_locate_name;
    }

    static void forwardLocateType(OrderDetailActivity activity, int m_locate_type) {
        activity.m_locate_type = m_locate_type;
    }

    private void handleOrderProcedureResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (null != getAppCore().getAppDoc().mOrderProcedureResult) {
            if (1 == getAppCore().getAppDoc().mOrderProcedureResult.ret_cd) {
                if (null != m_sel_order) {
                    if (getAppCore().getAppDoc().mOrderProcedureResult.ret_key == m_sel_order.order_id)
                        getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
                }
                finish();
            } else {
                if (null != getAppCore().getAppDoc().mOrderProcedureResult.ret_msg) {
                    if (0 < getAppCore().getAppDoc().mOrderProcedureResult.ret_msg.length())
                        showMessageBox(getAppCore().getAppDoc().mOrderProcedureResult.ret_msg);
                }
            }
        } else {
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));
        }

        getAppCore().getAppDoc().mOrderProcedureResult = null;
    }

    private void handleProcedureResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (null != getAppCore().getAppDoc().mProcedureResult) {
            if (null == getAppCore().getAppDoc().mProcedureResult.ret_msg ||
                    0 >= getAppCore().getAppDoc().mProcedureResult.ret_msg.length()) {

                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd)
                    onBackPressed();

                getAppCore().getAppDoc().mProcedureResult = null;
            } else {
                showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg,
                        new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {
                                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd)
                                    onBackPressed();
                                getAppCore().getAppDoc().mProcedureResult = null;
                            }

                            @Override
                            public void onCancelClickListener() {
                            }

                            @Override
                            public void onCenterClickListener() {
                            }
                        });
            }

        } else {
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            m_tvw_title = toolbar.findViewById(R.id.toolbar_title);

            LinearLayout btnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            btnBack.setOnClickListener(this);
        }
    }

    private boolean hasCompanyDriverFlag(int flag) {
        return  (0 < (flag & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag)) ?
                    true : false;
    }

    private boolean hasDriverConfigFlag(int flag) {
        return  (0 < (flag & getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag)) ?
                true : false;
    }

    private void initRouteRecyclerView() {
        if (null != m_sel_order) {
            m_recycler_view = findViewById(R.id.recycler_route_view);
            m_recycler_view.setHasFixedSize(true);

            View vew_empty_view = findViewById(R.id.lay_empty_recycler_view);
            m_recycler_view.setEmptyView(vew_empty_view);

            m_rv_layout_manager = new CustomLinearLayoutManager(this);
            m_recycler_view.setLayoutManager(m_rv_layout_manager);

            m_rv_adapter = new RecycleViewOrderLocateRouteAdapter(this, null);
            m_rv_adapter.setOnEntryClickListener(new RecycleViewOrderLocateRouteAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClick(View vew, int viewType, int position) {
                    ObjOrderLocateRouteList.Item item = OrderDetailActivity.getRouteAdapter(OrderDetailActivity.this).getItemAt(position);
                    if (null == item)
                        return;

                    switch (vew.getId()) {
                        case R.id.tvw_arrive_copy:
                            OrderDetailActivity.relayToSendStrings(OrderDetailActivity.this, item.route_arv_locate_name, item.route_arv_locate_address, item.route_arv_locate_alternative_address);
                            break;
                        case R.id.tvw_arrive_done:
                            OrderDetailActivity.forwardSetTimes(OrderDetailActivity.this, item.order_id, item.route_id);
                            break;
                        default:
                            break;
                    }
                }
            });

            m_recycler_view.setAdapter(m_rv_adapter);
        }
    }

    private boolean ensureAppInstalled(final String pkgName, String appName){
        if (TsUtil.isEmptyString(pkgName)) {return true;}

        PackageManager manager = getPackageManager();
        Intent intent = manager.getLaunchIntentForPackage(pkgName);
        if (null == intent) {
            String sPromptMessageInstall = String.format(getString(R.string.failed_card_open_app), appName);

            showMessageBox(getString(R.string.alert), sPromptMessageInstall, getString(R.string.cancel), getString(R.string.install), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + pkgName));
                    startActivity(intent);
                }
                @Override
                public void onCancelClickListener() {
                }
                @Override
                public void onCenterClickListener() {
                }
            });

            return false;
        } else {
            return true;
        }
    }

    private boolean hasCustomerCostChanged() {
        if (null == m_sel_order)
            return false;

        return (m_sel_order.customer_cost == m_sel_order.customer_pay_remain_amount) ? false : true;
    }

    private void showArriveClipboardCopyDialog() {
        if (null == m_sel_order)
            return;

        final String dlg_title = getString(R.string.dlg_title_clipboard_copy);

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View dlg_view = inflater.inflate(R.layout.layout_arrive_clipboard_copy, null);

        TextView tvwArvLocateName = dlg_view.findViewById(R.id.tvw_arv_locate_name);
        TextView tvwArvLocateAddress = dlg_view.findViewById(R.id.tvw_arv_locate_address);
        TextView tvwArvLocateRoadAddress = dlg_view.findViewById(R.id.tvw_arv_locate_road_address);


        final String arv_locate_name = m_sel_order.arv_locate_name;
        final String arv_locate_address = m_sel_order.arv_locate_address;
        final String arv_locate_alternative_address = m_sel_order.arv_locate_alternative_address;

        tvwArvLocateName.setText(arv_locate_name);
        tvwArvLocateAddress.setText(arv_locate_address);
        tvwArvLocateRoadAddress.setText(arv_locate_alternative_address);

        if (TsUtil.isEmptyString(arv_locate_name)) { tvwArvLocateName.setEnabled(false); }
        if (TsUtil.isEmptyString(arv_locate_address)) { tvwArvLocateAddress.setEnabled(false); }
        if (TsUtil.isEmptyString(arv_locate_alternative_address)) { tvwArvLocateRoadAddress.setEnabled(false); }

        tvwArvLocateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != OrderDetailActivity.getCustomDlg(OrderDetailActivity.this) && OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).isShowing())
                    OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).dismiss();

                OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
                OrderDetailActivity.relayToSendPair(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_00), OrderDetailActivity.getSelOrder(OrderDetailActivity.this).arv_locate_name);
            }
        });

        tvwArvLocateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != OrderDetailActivity.getCustomDlg(OrderDetailActivity.this) && OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).isShowing())
                    OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).dismiss();

                OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
                OrderDetailActivity.relayToSendPair(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_01), OrderDetailActivity.getSelOrder(OrderDetailActivity.this).arv_locate_address);
            }
        });

        tvwArvLocateRoadAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != OrderDetailActivity.getCustomDlg(OrderDetailActivity.this) && OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).isShowing())
                    OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).dismiss();

                OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
                OrderDetailActivity.relayToSendPair(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_02), OrderDetailActivity.getSelOrder(OrderDetailActivity.this).arv_locate_alternative_address);
            }
        });

        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        }, dlg_view);

        if (null != m_custom_dlg)
            m_custom_dlg.show();
    }

    private void handlePickupPlaceResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if(null != getAppCore().getAppDoc().mPickupPlaceResult){
            if(0 < getAppCore().getAppDoc().mPickupPlaceResult.ret_cd){
                ObjOrder item = getAppCore().getAppDoc().mRecvOrderPool.get(m_sel_order.order_id);
                if(null != item) {
                    item.state_flag |= ObjOrder.STATE_FLAG.ORDER_STATE_FLAG_DRIVER_ARRIVE_PICKUP_PLACE.getValue();
                }
                tvwOrderArrivePickupPlace.setVisibility(View.GONE);
            }
            if(false == TsUtil.isEmptyString(getAppCore().getAppDoc().mPickupPlaceResult.ret_msg)){
                getAppCore().showToast(getAppCore().getAppDoc().mPickupPlaceResult.ret_msg);
            }
        }
        getAppCore().getAppDoc().mPickupPlaceResult = null;
    }

    private void finishHttpRequestAndRefresh() {
        setWaitHttpRes(false);
        displayLoading(false);

        showDriverSelectDialog();
    }

    private boolean matchesDriverFilter(ObjDriverFindList.Item driver, String filter) {
        if (filter.equals("")) {
            return true;
        }

        if (driver.driver_name.contains(filter)) {
            return true;
        }

        if (driver.driver_contact_num.contains(filter)) {
            return true;
        }

        if (driver.driver_num.contains(filter)) {
            return true;
        }

        return false;
    }

    private void requestDivisionPaySet(ObjOrderDivisionPayList.Item item, int state_cd) {
        if (null == m_sel_order)
            return;

        if (1 == state_cd) {
            if (0 >= m_input_pay_amount) {
                getAppCore().showToast(getString(R.string.text_input_pay_cost));
                return;
            }
        } else if (2 == state_cd) {
            if (null == item) {
                getAppCore().showToast(getString(R.string.text_select_pay_cancel_cost));
                return;
            }
        }

        displayLoading(true);

        String[] params = {"nid=" + ((null == item) ? 0L : item.nid), "order_id=" + m_sel_order.order_id, "state_cd=" + state_cd, "pay_amount=" + m_input_pay_amount};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DIVISION_PAY_RESULT_SET, null, params, null, false, null);
    }

    private void requestChangeArvLocateMemo(long order_id, String arv_locate_memo) {
        if (isWaitHttpRes()) { return; }
        setWaitHttpRes(true);
        displayLoading(true);
        String[] params = {"order_id=" + order_id, "arv_locate_memo=" + arv_locate_memo};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CHANGE_ARV_LOCATE_MEMO, null, params, null, false, null);
    }

    private void requestChangeCustomerCost(int customer_cost) {
        if (isWaitHttpRes()) { return; }
        displayLoading(true);
        setWaitHttpRes(true);
        String[] params = {"order_id=" + m_sel_order.order_id, "new_cost=" + customer_cost};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CHANGE_CUSTOMER_COST, null, params, null, false, null);
    }

    private void requestChangeAddress(long order_id, int locate_type, String locate_name, String address, String road_address, double adr_lat, double adr_lon) {
        if (isWaitHttpRes()) { return; }
        setWaitHttpRes(true);
        displayLoading(true);

        String[] params = {"order_id=" + order_id,
                "locate_type=" + locate_type,
                "locate_name=" + locate_name,
                "address=" + ((null == address) ? "" : address),
                "road_address=" + ((null == road_address) ? "" : road_address),
                "lat=" + adr_lat,
                "lon=" + adr_lon};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CHANGE_ADDRESS, null, params, null, false, null);
    }

    private void showCompanyUserContactDialog() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (null == getAppCore().getAppDoc().mCompanyUserContactList || 0 >= getAppCore().getAppDoc().mCompanyUserContactList.getList().size()) {
            callCompany();
            return;
        }

        final String dlg_title = getString(R.string.title_company_user_contact_select);

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View dlg_view = inflater.inflate(R.layout.layout_recycler_view, null);

        final RecyclerView recycler_view = dlg_view.findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(false);

        RecyclerView.LayoutManager layout_manager;
        layout_manager = new CustomLinearLayoutManager(this);
        recycler_view.setLayoutManager(layout_manager);

        final RecycleViewCompanyUserContactListAdapter adapter = new RecycleViewCompanyUserContactListAdapter();
        adapter.RecycleViewCompanyUserContactListAdapter(this, getAppCore().getAppDoc().mCompanyUserContactList.getList());
        adapter.setOnEntryClickListener(new RecycleViewCompanyUserContactListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(@NotNull View vew, int viewType, int position) {

                if (OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).isShowing()) {
                    OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).dismiss();
                    OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
                }

                ObjCompanyUserContactList.Item item = adapter.getItem(position);
                if (null != item) {
                    String massageDisplay = String.format("[%s] 전화 연결 하시겠습니까?", item.managerContactNum);
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.alert), massageDisplay, getString(R.string.close), getString(R.string.connect_call),
                            new CustomDialogListener() {
                                @Override
                                public void onOkClickListener() {
                                    getAppCore().getAppCurrentActivity().actionCall(item.managerContactNum);
                                }

                                @Override
                                public void onCancelClickListener() {

                                }

                                @Override
                                public void onCenterClickListener() {

                                }
                            });
                }
            }
        });

        recycler_view.setAdapter(adapter);

        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        }, dlg_view);

        if (null != m_custom_dlg)
            m_custom_dlg.show();
    }

    private void showTmapInstallDialog() {
        showMessageBox(getString(R.string.alert), getString(R.string.failed_tmap_app_install), getString(R.string.cancel), getString(R.string.install), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                ArrayList<String> arTmapPackage = OrderDetailActivity.getTmapNavi(OrderDetailActivity.this).getTMapDownUrl();
                if (null != arTmapPackage && 0 < arTmapPackage.size()) {
                    // Prefer the Google Play download link when one is offered
                    String install_url = arTmapPackage.get(0);
                    for (String url : arTmapPackage) {
                        if (url.contains("google")) {
                            install_url = url;
                            break;
                        }
                    }
                    Uri uri = Uri.parse(install_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.skt.tmap.ku"));
                    startActivity(intent);
                }
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }
        });
    }
}

package norsaria.driver.mobileapp.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.skt.Tmap.TMapTapi;
import java.util.HashMap;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjMapSearchList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener
{
    private TextView m_tvw_change_shop_cost = null;
    private TextView m_tvw_change_customer_cost = null;
    private TextView m_tvw_change_customer_pay_type = null;
    private TextView m_tvw_change_arv = null;
    private TextView m_tvw_change_arv_memo = null;
    private TextView m_tvw_order_4_send_to_other_driver = null;
    private TextView m_tvw_order_accident = null;
    private View m_view_order_pick_plan_time = null;
    private LinearLayout m_lay_order_pick_plan_time = null;
    private LinearLayout m_lay_view_message = null;
    private LinearLayout m_lay_report_info = null;
    private Button m_btn_order_go_next_step = null;
    private Button btnImageSave = null;
    private Button m_btn_navi = null;

    private TMapTapi m_tmap_navi = null;
    private boolean m_is_tnavi_auth = false;

    private ObjOrderDetail m_sel_order = null;

    private CustomDialog m_custom_dlg = null;
    private CustomDialog m_installment_dlg = null;
    private DlgMapSearchAdapter m_map_search_adapter = null;

    private String m_locate_name = "";
    private int m_locate_type = 0;

    private boolean m_is_done = false;
    private int m_change_pay_type = 0;
    private boolean m_is_card_pay_cancel = false;
    private TextView tvwShopCostDisCount = null;

    private void initTmapAuth()
    {
        if( 1 == getAppCore().getAppDoc().mNaviType )
        {
            if( null == m_tmap_navi )
                m_tmap_navi = new TMapTapi(this);
            if (null != m_tmap_navi && !m_is_tnavi_auth) {
                m_tmap_navi.setSKTMapAuthentication(getString(R.string.t_map_key));
                m_tmap_navi.setOnAuthenticationListener(new TMapTapi.OnAuthenticationListenerCallback() {
                    @Override
                    public void SKTMapApikeySucceed() {
                        m_is_tnavi_auth = true;
                    }
                    @Override
                    public void SKTMapApikeyFailed(String error) {
                        getAppCore().showToast(getString(R.string.failed_not_request_tmap_navi));
                    }
                });
            }
        }
    }

    private void showMapSearchResult()
    {
        setWaitHttpRes(false);
        displayLoading(false);
        if (null != getAppCore().getAppDoc().mMapSearchList)
        {
            if( getAppCore().getAppDoc().mMapSearchList.getList().size() <= 0 )
            {
                getAppCore().showToast(getString(R.string.empty_result_data));
                return;
            }

            if (null == m_map_search_adapter)
            {
                View view = LayoutInflater.from(this).inflate(R.layout.layout_small_listview, null);
                m_map_search_adapter = new DlgMapSearchAdapter(this, getAppCore().getAppDoc().mMapSearchList.getList());
                ListView lvw_item = view.findViewById(R.id.lvw_item);
                lvw_item.setAdapter(m_map_search_adapter);
                lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (null != m_custom_dlg && m_custom_dlg.isShowing()) {
                            m_custom_dlg.dismiss();
                        }
                        ObjMapSearchList.Item map_search_item = getAppCore().getAppDoc().mMapSearchList.getList().get(position);
                        m_custom_dlg = null;

                        String locate_name = m_locate_name;
                        int locate_type = m_locate_type;
                        String pickup_road_address = map_search_item.road_address;
                        String pickup_address = map_search_item.address;
                        double pickup_gps_y = map_search_item.y;
                        double pickup_gps_x = map_search_item.x;

                        m_locate_type = 0;
                        m_locate_name = "";
                        m_map_search_adapter = null;

                        relayToPickupPlaceInfo(m_sel_order.order_id,locate_type,locate_name,
                                pickup_address,pickup_road_address,pickup_gps_y,pickup_gps_x);
                    }
                });
                if (null != m_custom_dlg && m_custom_dlg.isShowing()) {
                    m_custom_dlg.addView(view);
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                }
            }
            else
            {
                m_map_search_adapter.clearItem();
                for (ObjMapSearchList.Item location_item: getAppCore().getAppDoc().mMapSearchList.getList())
                {
                    m_map_search_adapter.addItem(location_item);
                }
                m_map_search_adapter.notifyDataSetChanged();
            }
        }
    }

    private void showPickUpPlanTimeDialog() {
        if( null != m_custom_dlg ) {
            if ( m_custom_dlg.isShowing() ) {
                m_custom_dlg.dismiss();
            }
            m_custom_dlg = null;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_standard_text, null);
        GridView gvw_standard_text = view.findViewById(R.id.gvw_standard_text);
        List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListPickUpPlanTime.getList();
        DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list);
        gvw_standard_text.setAdapter(adapter);

        gvw_standard_text.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( m_custom_dlg.isShowing() ) {
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }
                if( -1 == (int)id ) {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    return;
                }
                ObjKeyStringPair item = getAppCore().getAppDoc().mDlgSelListPickUpPlanTime.getObject((int)id);
                if( null != item )
                {
                    requestPickUpPlanTime(item.key);
                }
            }
        });

        m_custom_dlg = createMessageBox(getString(R.string.order_plan_time), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                m_custom_dlg = null;
            }
            @Override
            public void onCancelClickListener() {
            }
            @Override
            public void onCenterClickListener() {

            }
        }, view);
        if( null != m_custom_dlg ) {
            m_custom_dlg.show();
        }
    }




    private boolean isCardPaymentRequired() {
        if (null == m_sel_order) {
            return false;
        }

        if (999 == m_change_pay_type && m_sel_order.customer_pay_remain_amount > 0) {
            return true;
        }

        return (ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal() == m_sel_order.customer_pay_type_cd && m_sel_order.customer_pay_remain_amount > 0);

    }

    private void handleOrderRunResult() {
        setWaitHttpRes(false);
        displayLoading(false);
        if (null != getAppCore().getAppDoc().mProcedureResult) {

            if (null != getAppCore().getAppDoc().mProcedureResult.ret_msg
                    && getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) {

                String strTitle = "확인";
                String strMsg = "해당 가맹점으로 적립금을 송금 하였습니다. 확인해 주십시오.";

                if( null == getAppCore().getAppDoc().mProcedureResult.ret_msg
                        || getAppCore().getAppDoc().mProcedureResult.ret_msg.length() <= 0 )
                {
                    strTitle = "확인";
                    strMsg = "해당 가맹점으로 적립금을 송금 하였습니다. 확인해 주십시오.";
                }
                else
                {
                    strTitle = "확인";
                    strMsg = getAppCore().getAppDoc().mProcedureResult.ret_msg;
                }

                showMessageBox(strTitle, strMsg
                        , new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                            getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_RUN);
                            finish();
                        }
                        getAppCore().getAppDoc().mProcedureResult = null;
                    }
                    @Override
                    public void onCancelClickListener() {
                    }
                    @Override
                    public void onCenterClickListener() {
                    }
                }
                );
            } else {
                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                    getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_RUN);
                    finish();
                    getAppCore().getAppDoc().mProcedureResult = null;
                }
            }
        }
        else
        {
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));
        }
    }

    private void showInstallmentDialog() {
        String title = getString(R.string.text_installment);
        List<ObjKeyStringPair> item_list = getAppCore().getAppDoc().mDlgSelListCardPayInstallment.getList();
        View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
        ListView lvw_item = view.findViewById(R.id.lvw_item);
        lvw_item.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), item_list));
        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( null != m_installment_dlg ) {
                    if ( m_installment_dlg.isShowing() ) {
                        m_installment_dlg.dismiss();
                    }
                    m_installment_dlg = null;
                }
                if( -1 == (int)id ) {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    return;
                }
                mSelInstallment =  getAppCore().getAppDoc().mDlgSelListCardPayInstallment.getObject((int)id);

                getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if( null == getAppCore() ) return;
                        if( null == getAppCore().getAppCurrentActivity() ) return;
                        if( getAppCore().getAppCurrentActivity().isFinishing() ) return;
                        if( null != mSelInstallment && null != m_sel_installment_view ) {
                            m_sel_installment_view.setText(mSelInstallment.value);
                        }
                    }
                });
            }
        });
        m_installment_dlg = getAppCore().getAppCurrentActivity().createInstallmentMessageBox(title, "", new CustomDialogListener(){
            @Override
            public void onOkClickListener() {
                m_installment_dlg = null;
            }
            @Override
            public void onCancelClickListener() {
            }
            @Override
            public void onCenterClickListener() {

            }
        }, view
        );
        if( null != m_installment_dlg ) {
            m_installment_dlg.show();
        }
    }

    private void updateOrderStateView() {
        if (null == m_sel_order) {
            m_btn_order_go_next_step.setText("-");
            return;
        }

        ObjOrder.ORDER_STATE order_state = ObjOrder.ORDER_STATE.fromOrdinal(m_sel_order.state_cd);

        switch (order_state) {

            case STATE_4:
                m_btn_order_go_next_step.setText(R.string.button_order_pickup);
                m_btn_order_go_next_step.setVisibility(View.VISIBLE);
                m_btn_navi.setVisibility(View.VISIBLE);
                m_lay_report_info.setVisibility(View.GONE);
                btnImageSave.setVisibility(View.VISIBLE);

                m_view_order_pick_plan_time.setVisibility(View.VISIBLE);
                m_lay_order_pick_plan_time.setVisibility(View.VISIBLE);

                if (hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG
                        .ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER.getValue()) ) {
                    m_tvw_order_4_send_to_other_driver.setVisibility(View.VISIBLE);
                }

                int extra_img = TsUtil.getExtraFlagImage(m_sel_order.extra_flag);
                if (extra_img > 0) {
                    m_btn_order_go_next_step.setCompoundDrawablesWithIntrinsicBounds(extra_img, 0, 0, 0);
                } else {
                    m_btn_order_go_next_step.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                m_tvw_order_accident.setVisibility(View.VISIBLE);

                if (hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG
                        .ORDER_SHOP_COST_DISCOUNT_USE.getValue()) ) {
                    tvwShopCostDisCount.setVisibility(View.VISIBLE);
                } else {
                    tvwShopCostDisCount.setVisibility(View.GONE);
                }
                break;

            case STATE_5:
                if (isCardPaymentRequired()) {
                    if (999 == m_change_pay_type) {
                        m_btn_order_go_next_step.setText(R.string.pay_type_3);
                    } else {
                        m_btn_order_go_next_step.setText(R.string.button_card_payment);
                    }
                } else {
                    m_btn_order_go_next_step.setText(R.string.button_order_done);
                }
                m_btn_order_go_next_step.setVisibility(View.VISIBLE);
                m_btn_navi.setVisibility(View.VISIBLE);
                m_lay_report_info.setVisibility(View.VISIBLE);
                m_view_order_pick_plan_time.setVisibility(View.GONE);
                m_lay_order_pick_plan_time.setVisibility(View.GONE);
                m_tvw_order_4_send_to_other_driver.setVisibility(View.GONE);
                btnImageSave.setVisibility(View.VISIBLE);
                m_tvw_order_accident.setVisibility(View.VISIBLE);

                if (hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG
                        .ORDER_SHOP_COST_DISCOUNT_USE.getValue()) ) {
                    tvwShopCostDisCount.setVisibility(View.VISIBLE);
                } else {
                    tvwShopCostDisCount.setVisibility(View.GONE);
                }
                break;
            case STATE_6:
                m_tvw_change_arv.setVisibility(View.GONE);
                m_tvw_change_arv_memo.setVisibility(View.GONE);
                m_tvw_change_customer_cost.setVisibility(View.GONE);

                if (hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue())
                        || (ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal() == m_sel_order.customer_pay_type_cd
                        && !isCardPaymentRequired())) {
                    m_tvw_change_customer_pay_type.setVisibility(View.GONE);
                } else {
                    m_tvw_change_customer_pay_type.setVisibility(View.VISIBLE);
                }

                m_tvw_change_shop_cost.setVisibility(View.GONE);
                m_btn_navi.setVisibility(View.GONE);

                if (ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal() == m_sel_order.customer_pay_type_cd) {
                    if (isCardPaymentRequired()) {
                        m_btn_order_go_next_step.setVisibility(View.VISIBLE);
                        if (999 == m_change_pay_type) {
                            m_btn_order_go_next_step.setText(R.string.pay_type_3);
                        } else {
                            m_btn_order_go_next_step.setText(R.string.button_card_payment);
                        }
                    } else {
                        m_btn_order_go_next_step.setVisibility(View.GONE);
                    }
                } else {
                    m_btn_order_go_next_step.setVisibility(View.GONE);
                }

                m_lay_report_info.setVisibility(View.VISIBLE);

                m_view_order_pick_plan_time.setVisibility(View.GONE);
                m_lay_order_pick_plan_time.setVisibility(View.GONE);
                m_tvw_order_4_send_to_other_driver.setVisibility(View.GONE);
                m_tvw_order_accident.setVisibility(View.GONE);
                btnImageSave.setVisibility(View.VISIBLE);

                tvwShopCostDisCount.setVisibility(View.GONE);
                break;
            default:
                m_btn_order_go_next_step.setText("...");
                m_btn_order_go_next_step.setVisibility(View.GONE);
                m_lay_view_message.setVisibility(View.GONE);
                m_btn_navi.setVisibility(View.GONE);
                break;
        }
    }

    private void handleOrderCompleteResult() {
        setWaitHttpRes(false);
        displayLoading(false);
        if (null != getAppCore().getAppDoc().mProcedureResult) {

            if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                requestOrderDetail(m_sel_order.order_id, false);
            } else {
                if (null != getAppCore().getAppDoc().mProcedureResult.ret_msg
                        && getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) {
                    showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
                }
            }
        } else {
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));
        }

        getAppCore().getAppDoc().mProcedureResult = null;
    }

    private void invokeTmapRoute(String pickup_locate_memo, double pickup_gps_y, double pickup_gps_x) {

        HashMap
                pathInfo = new HashMap();

        LocationService.GpsItem gps_item = getAppCore().getLocationService().getGpsItem();
        if (null != gps_item) {
            pathInfo.put("rStName", gps_item.locate_name);
            pathInfo.put("rStY", "" + gps_item.crypt_y);
            pathInfo.put("rStX", "" + gps_item.crypt_x);
        }

        pathInfo.put("rGoName", pickup_locate_memo);
        pathInfo.put("rGoX", String.valueOf(pickup_gps_x));
        pathInfo.put("rGoY", String.valueOf(pickup_gps_y));
        pathInfo.put("rSOpt", String.valueOf(getAppCore().getAppDoc().mTNaviRpOption));
        m_tmap_navi.invokeRoute(pathInfo);
    }
}

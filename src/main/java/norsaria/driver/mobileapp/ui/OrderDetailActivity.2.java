package norsaria.driver.mobileapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kakao.sdk.navi.NaviClient;
import com.skt.Tmap.TMapTapi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.object.ObjDriverFindList;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgReceiptSelectListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

// This file is an excerpt of the OrderDetailActivity class. It covers order state changes,
// navigation launch, receipt selection and report or confirmation dialogs. The members it
// uses that are declared elsewhere in the class are:
//   private void processAcceptedOrder()
//   private void showVanCompanySelectDialog()
//   private void showPayTypeDialog(boolean isDonePayment)
//   private void startKakaoNavi(String name, double lat, double lng, boolean isInstalled)
//   private boolean isCardPaymentRequired()
//   private void invokeTmapRoute(String name, double lat, double lng)
//   private void showTmapInstallDialog()
//   private boolean matchesDriverFilter(ObjDriverFindList.Item item, String filterText)
//   private boolean hasCompanyDriverFlag(int flag)
//   private void showChangeCustomerCostDialog()
//   public void onBackPressed()
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private TMapTapi m_tmap_navi = null;
    private ObjOrderDetail m_sel_order = null;
    private CustomDialog m_custom_dlg = null;
    private int m_change_pay_type = 0;
    private boolean m_is_have_order_route = false;
    private boolean m_is_card_pay_cancel = false;

    private DlgDriverSelectListAdapter m_driver_adapter;
    private final Object m_lock_driver_adapter = new Object();
    private NaviClient m_kakao_navi_client = null;
    private Geocoder m_geo_coder = null;

    private void saveOrderProcessReport(final int report_type_cd, final int report_flag, final String report_text)
    {
        if (this.m_sel_order == null) return;

        this.displayLoading(true);
        this.setWaitHttpRes(true);

        double report_locate_crypt_x = 0.0, report_locate_crypt_y = 0.0;

        final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

        if (gps_item != null)
        {
            report_locate_crypt_x = gps_item.crypt_x;
            report_locate_crypt_y = gps_item.crypt_y;
        }
        String real_report_text = report_text;

        if (2 == report_type_cd) {
            // 현재 위도/경도로 reverse geocoding 실시한다.
            if (gps_item != null) {
                List<Address> list_address;
                StringBuffer sb_name = new StringBuffer(), sb_address = new StringBuffer();

                try {
                    if (m_geo_coder == null) m_geo_coder = new Geocoder(this.getAppCore().getAppCurrentActivity());

                    list_address = m_geo_coder.getFromLocation(gps_item.crypt_y, gps_item.crypt_x, 1);

                    for (Address address : list_address) {
                        int max_address_line_index = address.getMaxAddressLineIndex();

                        for (int addr_index=0;addr_index<=max_address_line_index;addr_index++) {
                            if (sb_name.length() > 0) sb_name.append(" ");
                            sb_name.append(address.getThoroughfare());

                            if (sb_address.length() > 0) sb_address.append(" ");
                            sb_address.append(address.getAddressLine(addr_index));
                        }
                    }

                    real_report_text = sb_address.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    real_report_text = "";
                }
            }
        }
        else {
            this.m_sel_order.order_proc_report_info = report_text;
        }

        String[] param_arr = new String[] {
                "order_id="+this.m_sel_order.order_id,
                "report_type_cd="+report_type_cd,
                "report_flag="+report_flag,
                "report_locate_crypt_x="+report_locate_crypt_x,
                "report_locate_crypt_y="+report_locate_crypt_y,
                "report_text="+real_report_text,
                "report_data_nid=0"
        };

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_PROCESS_REPORT_OBJ_SAVE, null, param_arr, null, false, null);
    }
    private void openOrderDupScreen()
    {
        if (this.m_sel_order == null) return;

        this.getAppCore().getAppDoc().setSelDupOrder(this.m_sel_order);

        final Intent ui_intent_route_mgr = new Intent(this.getAppCore().getAppCurrentActivity(), OrderDupActivity.class);
        BaseActivity current_activity = this.getAppCore().getAppCurrentActivity();
        current_activity.startActivityWithFadeInOut(ui_intent_route_mgr);

        this.onBackPressed();
    }

    private void requestOrderStateChange(final int req_new_state_cd) {
        if (this.m_sel_order == null) return;

        this.getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        this.getAppCore().getAppCurrentActivity().displayLoading(true);

        final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

        double crypt_x_1 = 0, crypt_y_1 = 0;

        if (gps_item != null) {
            crypt_x_1 = (double)gps_item.lng;
            crypt_y_1 = (double)gps_item.lat;
        }

        String[] param_arr = new String[] {
                "order_id="+this.m_sel_order.order_id,
                "req_old_state_cd="+this.m_sel_order.state_cd,
                "req_new_state_cd="+req_new_state_cd,
                "extra_data_int=0",
                "extra_data_var=",
                "locate_crypt_x="+crypt_x_1,
                "locate_crypt_y="+crypt_y_1,
                "extra_flag=0"
        };

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, param_arr, null, false, null);
    }

    private void handleOrderStateAction() {
        if (this.m_sel_order == null) {
            this.onBackPressed();
            return;
        }

        ObjOrder.ORDER_STATE order_state = ObjOrder.ORDER_STATE.fromOrdinal(this.m_sel_order.state_cd);

        switch (order_state) {
            case STATE_4:
                processAcceptedOrder();
                break;
            case STATE_5:
                boolean is_complete_route = true;

                if (this.m_is_have_order_route) {
                    ObjOrderLocateRouteList order_locate_route_list = this.getAppCore().getAppDoc().mOrderLocateRouteList;

                    if (order_locate_route_list != null) {
                        for (ObjOrderLocateRouteList.Item item : order_locate_route_list.getList()) {
                            if (3 != item.route_state_cd) {
                                is_complete_route = false;
                                break;
                            }
                        }
                    }

                    if (!is_complete_route) {
                        this.showMessageBox(this.getString(R.string.text_check_route_done));
                        return;
                    }
                }

                this.showPayTypeDialog(true);
                break;
            case STATE_6:
                if (ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal() == this.m_sel_order.customer_pay_type_cd) {
                    if (this.isCardPaymentRequired()) {
                        if (this.m_sel_order.van_setup_flag == 0) {
                            this.showMessageBox(this.getString(R.string.fail_card_pay_type));
                            return;
                        }

                        this.m_is_card_pay_cancel = false;
                        this.showVanCompanySelectDialog();
                    }
                }
                break;
        }
    }
    private void requestStateDoneWithData(int card_approval_no_int, int card_approval_success_flag) {
        if (this.m_sel_order == null) {
            return;
        }

        ObjOrder.ORDER_STATE order_state = null;

        final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

        double crypt_x_1 = 0, crypt_y_1 = 0;

        if (gps_item != null) {
            crypt_x_1 = (double)gps_item.lng;
            crypt_y_1 = (double)gps_item.lat;
        }

        this.getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        this.getAppCore().getAppCurrentActivity().displayLoading(true);

        order_state = ObjOrder.ORDER_STATE.STATE_4;

        String[] param_arr = new String[] {
                "order_id="+this.m_sel_order.order_id,
                "req_old_state_cd="+this.m_sel_order.state_cd,
                "req_new_state_cd="+order_state.ordinal(),
                "extra_data_int="+card_approval_no_int,
                "extra_data_var=",
                "locate_crypt_x="+crypt_x_1,
                "locate_crypt_y="+crypt_y_1,
                "extra_flag=0"
        };

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, param_arr, null, false, null);
    }

    private void openNavigation() {
        if (this.m_sel_order == null) {
            return;
        }

        ObjOrder.ORDER_STATE order_state = ObjOrder.ORDER_STATE.fromOrdinal(this.m_sel_order.state_cd);

        String point_name = "";
        String point_alias = "";
        double target_x = 0.0;
        double target_y = 0.0;

        switch (order_state) {
            case STATE_4:
                point_name = this.m_sel_order.dpt_locate_name;
                target_x = this.m_sel_order.dpt_locate_crypt_x;
                target_y = this.m_sel_order.dpt_locate_crypt_y;
                point_alias = this.getString(R.string.text_departure_point);
                break;
            case STATE_5:
                point_name = this.m_sel_order.arv_locate_name;
                target_x = this.m_sel_order.arv_locate_crypt_x;
                target_y = this.m_sel_order.arv_locate_crypt_y;
                point_alias = this.getString(R.string.text_arrive_point);
                break;
            default:
                return;
        }

        if (0.0 >= target_x || 0.0 >= target_y)
        {
            this.getAppCore().showToast(String.format(this.getString(R.string.failed_point_empty), point_alias));
            return;
        }

        int navi_type = this.getAppCore().getAppDoc().mNaviType;

        switch (navi_type)
        {
            case 0:
                if (this.m_kakao_navi_client == null) {
                    this.m_kakao_navi_client = NaviClient.getInstance();
                }

                if (this.m_kakao_navi_client.isKakaoNaviInstalled(this))
                    this.startKakaoNavi(point_name, target_y, target_x, true);
                else
                    this.startKakaoNavi(point_name, target_y, target_x, false);

                break;
            case 1:
                if (!this.m_tmap_navi.isTmapApplicationInstalled())
                    this.showTmapInstallDialog();
                else
                    this.invokeTmapRoute(point_name, target_y, target_x);

                break;
        }
    }

    private void savePlanDate(int plan_date) {
        this.displayLoading(true);
        this.setWaitHttpRes(true);

        String[] param_arr = new String[]{
                "order_id=" + this.m_sel_order.order_id,
                "plan_date_5=" + plan_date
        };

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_PLAN_DATE_OBJ_SAVE, null, param_arr, null, false, null);
    }

    private void confirmPickupCancel() {
        if (this.m_sel_order == null) {
            return;
        }

        String title = this.getString(R.string.text_order_pickup_cancel);
        String message = String.format(this.getString(R.string.text_order_pick_up_cancel), this.m_sel_order.shop_name);

        this.showMessageBox(title, message, this.getString(R.string.cancel), this.getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                OrderDetailActivity.this.requestOrderStateChange(ObjOrder.ORDER_STATE.STATE_4.ordinal());
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        });
    }

    private boolean filterDriverList(String find_string)
    {
        if (this.getAppCore().getAppDoc().mDriverList != null)
        {
            ArrayList<ObjDriverFindList.Item> array_item = this.getAppCore().getAppDoc().mDriverList.getList();

            if (array_item != null)
            {
                synchronized (this.m_lock_driver_adapter)
                {
                    this.m_driver_adapter.clear();

                    for (ObjDriverFindList.Item item : array_item)
                    {
                        if(item == null) continue;

                        if (!this.matchesDriverFilter(item, find_string)) {
                            continue;
                        }

                        this.m_driver_adapter.addItem(item);
                    }
                }
            }

            this.m_driver_adapter.notifyDataSetChanged();

            return true;
        }
        else {
            if (this.m_custom_dlg != null) {
                if (this.m_custom_dlg.isShowing()) {
                    this.m_custom_dlg.dismiss();
                }

                this.m_custom_dlg = null;
            }
        }

        this.getAppCore().showToast(this.getString(R.string.failed_driver_size_0));

        return false;
    }

    private void confirmRunningCancel() {
        if (this.m_sel_order == null) {
            return;
        }

        if ((this.getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_DRIVER_ORDER_CANCEL.getValue()) > 0) {
            String title = this.getString(R.string.text_order_run_cancel);
            String message = String.format(this.getString(R.string.text_order_running_cancel), this.m_sel_order.shop_name);

            this.showMessageBox(title, message, this.getString(R.string.cancel), this.getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    OrderDetailActivity.this.getAppCore().getAppCurrentActivity().displayLoading(true);
                    OrderDetailActivity.this.getAppCore().getAppCurrentActivity().setWaitHttpRes(true);

                    String[] param_arr = new String[] {"order_id="+OrderDetailActivity.this.m_sel_order.order_id};
                    OrderDetailActivity.this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_RUNNING_CANCEL, null, param_arr, null, false, null);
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

    private void confirmOrderDone() {
        if (this.m_sel_order == null) {
            return;
        }
        
        this.getAppCore().clearCustomDialog();

        if (this.m_sel_order.isCustomerCostZeroCheck()) {
            if (!this.hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_COST_EDIT_BLOCK.getValue())) {
                this.getAppCore().showToast(this.getString(R.string.fail_customer_cost_0_to_chagne));
                this.showChangeCustomerCostDialog();
                return;
            }
        }
        else {
            if ((999 == this.m_change_pay_type && this.m_sel_order.customer_cost <= 0) && !this.hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_COST_EDIT_BLOCK.getValue())) {
                this.getAppCore().showToast(this.getString(R.string.fail_customer_cost_0_to_chagne));
                this.showChangeCustomerCostDialog();
                return;
            }
        }

        if (this.isCardPaymentRequired()) {
            if (this.m_sel_order.van_setup_flag == 0) {
                this.showMessageBox(this.getString(R.string.fail_card_pay_type));

                if (999 == this.m_change_pay_type) {
                    this.m_change_pay_type = this.m_sel_order.customer_pay_type_cd;
                }
                return;
            }

            this.m_is_card_pay_cancel = false;
            this.showVanCompanySelectDialog();
        } else {
            this.sendOrderDoneRequest("sendOrderDoneCardCheck");
        }
    }

    private void showReceiptList() {
        this.getAppCore().getAppDoc().setSelOrderReceipt(null);

        if (this.getAppCore().getAppDoc().mOrderReceipt != null) {
            if (this.getAppCore().getAppDoc().mOrderReceipt.getList().size() <= 0) {
                this.getAppCore().showToast(this.getString(R.string.failed_list_size_0));
            } else if (1 == this.getAppCore().getAppDoc().mOrderReceipt.getList().size()) {
                final Intent ui_intent_receipt = new Intent(OrderDetailActivity.this, ReceiptActivity.class);
                this.getAppCore().getAppDoc().setSelOrderReceipt(this.getAppCore().getAppDoc().mOrderReceipt.getList().get(0));
                OrderDetailActivity.this.startActivityWithFadeInOut(ui_intent_receipt);
            } else {
                String title = OrderDetailActivity.this.getString(R.string.text_receipt_choice);

                LayoutInflater li = LayoutInflater.from(this.getAppCore().getAppCurrentActivity());
                View dlg_view = li.inflate(R.layout.layout_listview, null);
                ListView lvw_target = (ListView)dlg_view.findViewById(R.id.lvw_item);
                final DlgReceiptSelectListAdapter myAdapter = new DlgReceiptSelectListAdapter(this.getAppCore().getAppCurrentActivity(), this.getAppCore().getAppDoc().mOrderReceipt.getList());

                lvw_target.setAdapter(myAdapter);
                lvw_target.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // 지금 보여주고 있는 다이얼로그를 닫아준다.
                        if (OrderDetailActivity.this.m_custom_dlg != null) {
                            if (OrderDetailActivity.this.m_custom_dlg.isShowing()) {
                                OrderDetailActivity.this.m_custom_dlg.dismiss();
                            }

                            OrderDetailActivity.this.m_custom_dlg = null;
                        }

                        final ObjOrderReceipt.Item item = myAdapter.getItem(position);

                        if (item != null) {
                            final Intent ui_intent_receipt = new Intent(OrderDetailActivity.this, ReceiptActivity.class);
                            OrderDetailActivity.this.getAppCore().getAppDoc().setSelOrderReceipt(item);
                            OrderDetailActivity.this.startActivityWithFadeInOut(ui_intent_receipt);
                        } else {
                            OrderDetailActivity.this.getAppCore().getAppCurrentActivity().showMessageBox(OrderDetailActivity.this.getString(R.string.failed_sel_item));
                        }
                    }
                });

                CustomDialog dlg = this.getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        OrderDetailActivity.this.m_custom_dlg = null;
                    }

                    @Override
                    public void onCancelClickListener() {

                    }

                    @Override
                    public void onCenterClickListener() {

                    }
                }, dlg_view);

                OrderDetailActivity.this.m_custom_dlg = dlg;
                if (OrderDetailActivity.this.m_custom_dlg != null) {
                    OrderDetailActivity.this.m_custom_dlg.show();
                }
            }
        }
    }

    private void sendOrderDoneRequest(String from) {
        if (this.m_sel_order == null) {
            return;
        }

        if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == this.m_sel_order.state_cd) {
            double crypt_x_1 = 0, crypt_y_1 = 0;

            final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

            if (gps_item != null) {
                crypt_x_1 = (double)gps_item.lng;
                crypt_y_1 = (double)gps_item.lat;
            }

            ProtocolSyncDriverApp.PK_ORDER_DONE_REQ pk_order_done_req = new ProtocolSyncDriverApp.PK_ORDER_DONE_REQ(this.m_sel_order.order_id, crypt_y_1, crypt_x_1);
            boolean order_done_res = this.getAppCore().getSyncServer().sendPacketToSocketServer(pk_order_done_req);

            if (!order_done_res) {
                this.displayLoading(false);
                this.requestOrderStateChange(ObjOrder.ORDER_STATE.STATE_6.ordinal());
            }
        } else {
            String[] param_arr = new String[] {
                    "order_id="+this.m_sel_order.order_id,
                    "state_cd="+m_sel_order.state_cd,
                    "memo="+from
            };

            this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DONE_FAIL_LOG, null, param_arr, null, false, null);
        }
    }
    private void showReportInputDialog()
    {
        final LayoutInflater li = LayoutInflater.from(this);
        View dlg_view = li.inflate(R.layout.layout_input_text, null);

        final EditText edt_input_text = (EditText)dlg_view.findViewById(R.id.edt_input_text);
        FloatingActionButton btn_text_clear = (FloatingActionButton)dlg_view.findViewById(R.id.btn_text_clear);

        btn_text_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                edt_input_text.setText("");
            }
        });

        String title = OrderDetailActivity.this.getString(R.string.text_input);
        String message = OrderDetailActivity.this.getString(R.string.text_report_info_input);
        String btn1 = OrderDetailActivity.this.getString(R.string.close);
        String btn2 = OrderDetailActivity.this.getString(R.string.ok);

        OrderDetailActivity.this.showMessageBox(title, message, btn1, btn2, new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                OrderDetailActivity.this.saveOrderProcessReport(1, 0, edt_input_text.getText().toString());
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, dlg_view);

    }

}

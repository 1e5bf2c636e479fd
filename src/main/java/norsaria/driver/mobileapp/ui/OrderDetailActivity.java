package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.RecyclerView;
import com.kakao.sdk.navi.NaviClient;
import com.skt.Tmap.TMapTapi;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderLocateRouteAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private static final int FLAG_SHOP = 0;
    private static final int FLAG_CUSTOMER = 1;

    private TextView m_tvw_title = null;

    private TextView m_tvw_head_00 = null;
    private TextView m_tvw_body_00 = null;

    private TextView m_tvw_head_01 = null;
    private TextView m_tvw_body_01 = null;

    private TextView m_tvw_head_02 = null;
    private TextView m_tvw_body_02 = null;

    private TextView m_tvw_head_03 = null;
    private TextView m_tvw_body_03 = null;

    private TextView m_tvw_head_04 = null;
    private TextView m_tvw_body_04 = null;

    private TextView m_tvw_head_05 = null;
    private TextView m_tvw_body_05 = null;

    private TextView m_tvw_head_06 = null;
    private TextView m_tvw_body_06 = null;

    private TextView m_tvw_head_07 = null;
    private TextView m_tvw_body_07 = null;

    private TextView m_tvw_head_08 = null;
    private TextView m_tvw_body_08 = null;

    private TextView m_tvw_head_09 = null;
    private TextView m_tvw_body_09 = null;

    private TextView m_tvw_head_10 = null;
    private TextView m_tvw_body_10 = null;

    private TextView m_tvw_head_11 = null;
    private TextView m_tvw_body_11 = null;

    private TextView m_tvw_order_num = null;

    private LinearLayout m_lay_extern_data_string = null;
    private TextView m_tvw_extern_data_string = null;
    private View m_view_extern_data_string = null;

    private TextView m_tvw_company_name = null;
    private TextView m_tvw_call_to_company = null;

    private TextView m_tvw_move_shop_point = null;
    private TextView m_tvw_msg_to_shop = null;
    private TextView m_tvw_call_to_shop = null;
    private TextView m_tvw_change_shop_cost = null;
    private TextView m_tvw_call_to_customer = null;
    private TextView m_tvw_sms_to_customer = null;
    private TextView m_tvw_change_customer_cost = null;

    private TextView m_tvw_change_customer_pay_type = null;
    private TextView m_tvw_card_pay_cancel = null;

    private TextView m_tvw_change_arv = null;
    private TextView m_tvw_change_arv_memo = null;

    private TextView m_tvw_arrive_copy = null;

    private TextView m_tvw_dpt_memo = null;
    private TextView m_tvw_arv_memo = null;
    private TextView m_tvw_arv_address = null;
    private TextView m_tvw_arv_new_address = null;

    private TextView m_tvw_request_time = null;
    private TextView m_tvw_request_progress_time = null;
    private TextView m_tvw_baecha_time = null;
    private TextView m_tvw_baecha_progress_time = null;
    private TextView m_tvw_pick_up_time = null;
    private TextView m_tvw_pick_up_progress_time = null;
    private TextView m_tvw_done_time = null;
    private TextView m_tvw_done_progress_time = null;

    private TextView m_tvw_receipt_to_customer = null;
    private TextView m_tvw_recv_driver_cash = null;
    private TextView m_tvw_order_running_cancel = null;
    private TextView m_tvw_order_pickup_cancel = null;
    private TextView m_tvw_order_done_cancel = null;

    private TextView m_tvw_req_locate_name = null;
    private TextView m_tvw_req_locate_memo = null;

    private TextView m_tvw_order_4_send_to_other_driver = null;
    private TextView m_tvw_order_pick_plan_time = null;
    private TextView m_tvw_send_plan_date_5 = null;
    private TextView m_tvw_accident_date = null;
    private TextView m_tvw_order_accident = null;

    private View m_view_req_locate_name = null;
    private View m_view_req_locate_memo = null;
    private View m_view_order_pick_plan_time = null;

    private LinearLayout m_lay_order_pick_plan_time = null;

    private LinearLayout m_lay_req_locate_name = null;
    private LinearLayout m_lay_req_locate_memo = null;

    private LinearLayout m_lay_order_arrive = null;
    private LinearLayout m_lay_view_message = null;

    private RelativeLayout m_ray_order_locate_route = null;

    private LinearLayout m_lay_report_info = null;
    private TextView m_tvw_body_report_info = null;
    private TextView m_tvw_report_info_input = null;
    private TextView tvwOrderBaechaAlert = null;
    private TextView tvwOrderArrivePickupPlace = null;

    private CustomRecyclerView m_recycler_view = null;
    private RecyclerView.LayoutManager m_rv_layout_manager = null;

    private RecycleViewOrderLocateRouteAdapter m_rv_adapter = null;

    private final Object m_lock_rv_adapter = new Object();

    private Button m_btn_view_map = null;
    private Button m_btn_order_go_next_step = null;
    private Button m_btn_order_duplicate = null;
    private Button btnImageSave = null;

    private Button m_btn_navi = null;
    private Button m_btn_close = null;

    private TMapTapi m_tmap_navi = null;
    private boolean m_is_tnavi_auth = false;

    private LinearLayout m_lay_pick_up_time = null;
    private LinearLayout m_lay_done_time = null;

    private ObjOrderDetail m_sel_order = null;

    private CustomDialog m_custom_dlg = null;

    private CustomDialog m_installment_dlg = null;
    private DlgMapSearchAdapter m_map_search_adapter = null;

    private String m_locate_name = "";
    private int m_locate_type = 0;
    private boolean m_is_done = false;

    private int m_change_pay_type = 0;

    private boolean m_is_have_order_route = false;
    private int m_van_company_id = 0;
    private int m_save_error_count = 0;
    private ObjOrderCardPayRequestInfo m_obj_card_pay_req_info = null;
    private ObjOrderCardPayApprovalList.Item m_sel_order_card_pay_cancel = null;
    private boolean m_is_card_pay_cancel = false;
    private int m_input_pay_amount = 0;
    private ObjKeyStringPair mSelInstallment = null;

    private EditText m_edt_dlg_pay_amount = null;
    private TextView m_tvw_dlg_select_installment = null;

    private boolean m_is_start_map_activity = false;

    private DlgDriverSelectListAdapter m_driver_adapter = null;
    private final Object m_lock_driver_adapter = new Object();

    private int m_order_detail_request_count = 0;

    private NaviClient m_kakao_navi_client = null;

    private Geocoder m_geo_coder = null;

    private boolean isCameraLauncher = true;

    private long m_order_id = 0;

    private LinearLayout layOrderExtraInfo = null;
    private TextView tvwOrderExtraInfo = null;
    private View viewOrderExtraInfo = null;
    private TextView tvwShopCostDisCount = null;
    private Handler mReLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ObjOrder details = getAppCore().getAppDoc().getSelDetailOrder();
            if (details != null)
                forwardSetRouteFlag(OrderDetailActivity.this, details.order_id, false);
            else {
                CustomToastView.show(OrderDetailActivity.this, R.string.failed_order_detail);
                OrderDetailActivity.this.onBackPressed();
            }
        }
    };

    static void relayToSendStrings(OrderDetailActivity activity, String content, String number, String title) {
        activity.showAddressCopyDialog(content, number, title);
    }

    private void clearDoneState(){
        showPayTypeDialog(false);
    }

    private void sendMileageToShop(int mileage){
        if (isWaitHttpRes()) return ;
        setWaitHttpRes(true);
        displayLoading(true);
        String[] query = new String[3];
        query[0] = "order_id=" + m_sel_order.order_id;
        query[1] = "shop_id=" + m_sel_order.shop_id;
        query[2] = "send_mileage=" + mileage;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MILEAGE_TO_SHOP, null, query, null, false, null);
    }


    static void relayToSendPair(OrderDetailActivity activity, String str_t, String strBody) {
        activity.applyStringPair(str_t, strBody);
    }

    private void showShopCostInputDialog(){
        showNumberInputDialog(getString(R.string.dlg_title_change_shop_cost), getString(R.string.please_input_change_shop_cost), 0);
    }

    private void requestOrderDetail(long order_id, boolean bgLoading){
        if (bgLoading == false) {
            displayLoading(true);
            setWaitHttpRes(true);
        }

        String[] query = new String[1];
        query[0] = "order_id=" + order_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DETAIL_GET, null, query, null, false, null);
    }

    static void relayToDivisionPayItem(OrderDetailActivity activity, ObjOrderDivisionPayList.Item item, int amountType) {
        activity.requestDivisionPaySet(item, amountType);
    }

    private void showShopCostDiscountDialog(){

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_change_shop_cost, null);
        EditText edtInput = layout.findViewById(R.id.edtInputNumber);
        Button btnMinus1000 = (Button) layout.findViewById(R.id.btnMinus1000);
        Button btnMinus100 = (Button) layout.findViewById(R.id.btnMinus100);

        edtInput.setText(String.valueOf(m_sel_order.shop_cost - m_sel_order.shop_cost_company_take_amount - m_sel_order.driver_shop_cost_discount_amount));

        btnMinus1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int constAmount = 1000;
                int amount = Integer.parseInt(edtInput.getText().toString()) - constAmount;
                if(amount > 0) {
                    edtInput.setText(String.valueOf(amount));
                } else {
                    getAppCore().showToast(getString(R.string.failed_zero_minus));
                }
            }
        });

        btnMinus100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int constAmount = 100;
                int amount = Integer.parseInt(edtInput.getText().toString()) - constAmount;
                if(amount > 0) {
                    edtInput.setText(String.valueOf(amount));
                } else {
                    getAppCore().showToast(getString(R.string.failed_zero_minus));
                }
            }
        });

        edtInput.setHint(R.string.please_input_cost);

        showMessageBox(getString(R.string.dlg_title_change_shop_cost_discount), getString(R.string.please_input_change_shop_cost_discount), getString(R.string.close), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {

                try{
                    int inputValue = Integer.parseInt(edtInput.getText().toString());

                    if (inputValue <= 0 || inputValue >= (getSelOrder(OrderDetailActivity.this).shop_cost + getSelOrder(OrderDetailActivity.this).shop_cost_company_take_amount + getSelOrder(OrderDetailActivity.this).driver_shop_cost_discount_amount)) {
                        getAppCore().showToast(getString(R.string.failed_input));
                    } else {
                        relayToSetTypeInt(OrderDetailActivity.this, inputValue + getSelOrder(OrderDetailActivity.this).shop_cost_company_take_amount + getSelOrder(OrderDetailActivity.this).driver_shop_cost_discount_amount);
                    }

                }catch (NumberFormatException e){
                    getAppCore().showToast(getString(R.string.failed_input));
                }
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, layout);
    }

    private void requestReceiptList(long order_id){
        displayLoading(true);
        setWaitHttpRes(true);

        String[] query = new String[1];
        query[0] = "order_id=" + order_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_RECEIPT_LIST, null, query, null, false, null);
    }

    static void relayToPickupPlaceInfo(OrderDetailActivity activity, long order_id, int locate_type, String pickup_place_new_address, String pickup_place_address, String pickup_place_memo, double gps_lat, double gps_lng) {
        activity.requestChangeAddress(order_id, locate_type, pickup_place_new_address, pickup_place_address, pickup_place_memo, gps_lat, gps_lng);
    }

    private void refreshOrderState(){
        showShopMovePointDialog();
    }

    private void requestLocateRouteDone(long order_id, long locate_route_id){
        displayLoading(true);
        setWaitHttpRes(true);

        String[] query = new String[2];
        query[0] = "order_id=" + order_id;
        query[1] = "route_id=" + locate_route_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_LOCATE_ROUTE_DONE, null, query, null, false, null);
    }

    static void relayToOrderIdName(OrderDetailActivity activity, long order_id, String locate_name) {
        activity.requestChangeArvLocateMemo(order_id, locate_name);
    }

    private void sendMessageToShop(){
        ObjSendMsgTarget send_target = new ObjSendMsgTarget();
        send_target.target_id = m_sel_order.shop_id;
        send_target.target_name = m_sel_order.shop_name;

        getAppCore().getAppDoc().mSendToMsgTarget = send_target;

        Intent intent = new Intent(this, SendMsgToShopActivity.class);
        startActivityWithFadeInOut(intent);
    }

    private void requestArrivePickupPlace(){
        setWaitHttpRes(true);
        displayLoading(true);

        double locate_crypt_lat = 0;
        double locate_crypt_lon = 0;

        LocationService.GpsItem gps_item = getAppCore().getLocationService().getGpsItem();
        if (gps_item != null){
            locate_crypt_lat = gps_item.lat;
            locate_crypt_lon = gps_item.lng;
        }

        String[] query = new String[4];
        query[0] = "order_id=" + m_sel_order.order_id;
        query[1] = "locate_crypt_x=" + locate_crypt_lon;
        query[2] = "locate_crypt_y=" + locate_crypt_lat;
        query[3] = "info_memo=" ;

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_ARRIVE_PICKUP_PLACE, null, query, null, false, null);
    }

    static void relayToSetInt(OrderDetailActivity activity, int nType){
        activity.requestChangeCustomerCost(nType);
    }

    private void showOrderAccidentDialog(){
        if (m_sel_order == null) return ;
        if (ObjOrder.ORDER_STATE.STATE_6.ordinal() == m_sel_order.state_cd) return;

        String strBody = String.format(getString(R.string.text_order_accident_request_body), m_sel_order.shop_name);
        showMessageBox(getString(R.string.text_order_accident_request), strBody, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                forwardSaveProcessReport(OrderDetailActivity.this, 2, 0, "");
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {

            }
        });
    }

    private void requestCardPayStartLog(ObjOrderCardPayRequestInfo cardPayReq, ObjOrderCardPayInfo cardPayInfo, int vanCompanyId){

        if (cardPayReq != null && cardPayInfo != null){
            if (isWaitHttpRes()) return;

            long order_id = cardPayInfo.order_id;
            displayLoading(true);
            setWaitHttpRes(true);

            String[] query = new String[11];
            query[0] = "order_id=" + cardPayInfo.order_id;              // 주문 ID
            query[1] = "product_cost=" + cardPayInfo.customer_cost;
            query[2] = "product_pay_remain_amount=" + cardPayInfo.customer_pay_remain_amount;
            query[3] = "customer_tel_num=" + cardPayInfo.customer_tel_num;
            query[4] = "customer_email=" + cardPayInfo.customer_email;

            query[5] = "pay_type_category=" + cardPayReq.type_category;
            query[6] = "pay_type_cd=" + cardPayReq.pay_type_cd;
            query[7] = "pay_type_name=" + cardPayReq.pay_type_name;
            query[8] = "pay_amount=" + cardPayReq.pay_amount;
            query[9] = "pay_request_tax_free_object_amount=" + cardPayReq.pay_request_tax_free_object_amount;
            query[10] = "van_company_id=" + vanCompanyId;                         // 밴사 코드

            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_START_LOG_SET, null, query, null, false, null);
        }

    }

    static void relayToSetStateInt(OrderDetailActivity activity, int nType){
        activity.requestChangeCustomerPayType(nType);
    }

    private void showDoneToPickupDialog(){
        if (m_sel_order == null) return ;
        if (ObjOrder.ORDER_STATE.STATE_6.ordinal() != m_sel_order.state_cd) return;

        if ((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_DRIVER_DONE_TO_PICKUP.getValue()) > 0) {
            String strBody = String.format(getString(R.string.text_order_done_to_pickup), m_sel_order.shop_name);
            showMessageBox(getString(R.string.text_order_done_cancel), strBody, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    relayOrderDoneToPickup(OrderDetailActivity.this);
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

    private void requestLocateRouteList(long order_id) {
        displayLoading(true);
        setWaitHttpRes(true);

        String[] query = new String[1];
        query[0] = "order_id=" + order_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_LOCATE_ROUTE_LIST, null, query, null, false, null);
    }

    static void relayToSetTypeInt(OrderDetailActivity activity, int nType){
        activity.requestChangeShopCost(nType);
    }

    private void openOrderImageActivity() {
        if(m_sel_order != null) {
            Intent intent = new Intent(this, OrderImageActivity.class);
            intent.putExtra(getString(R.string.key_id), m_sel_order.order_id);
            intent.putExtra(getString(R.string.keyOrderStateCode), m_sel_order.state_cd);
            intent.putExtra(getString(R.string.key_num), m_sel_order.order_num);
            intent.putExtra(getString(R.string.keyCustomerContactNum), m_sel_order.arv_person_tel_num);

            orderImageLauncher.launch(intent);
        }
    }

    ActivityResultLauncher orderImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>(){
        @Override
        public void onActivityResult(ActivityResult result) {
            if(result.getResultCode() == RESULT_OK) {
                String b64ImageFileName = result.getData().getStringExtra(getString(R.string.key_msg_body));
                int camera_type_cd = result.getData().getIntExtra(getString(R.string.key_type_cd), 0);
                getSelOrder(OrderDetailActivity.this).driver_order_flag |= ObjOrder.DRIVER_ORDER_FLAG.IS_ORDER_IMAGE.getValue();
                forwardSaveProcessReport(OrderDetailActivity.this, 3, camera_type_cd, b64ImageFileName);
            }
        }
    });

}

/*
 * Shows one delivery order to the driver and moves it through STATE_4, STATE_5 and STATE_6, with
 * cost, address, pay-type and route edits, calls, messages, navigation, and card or division
 * payments. onResume requests ORDER_DETAIL_GET for the order id held in the app document. Replies
 * arrive in onRecvControllerEvent: dispatchHttpResult routes JSON replies by procedure name, and
 * handleSyncPacket handles socket packets. Handlers read result objects held by the app document
 * and mostly set them to null after use. Requests raise the wait flag and loading indicator, and
 * handlers lower them; static relay, get and forward helpers let anonymous listeners reach private
 * members.
 */
package norsaria.driver.mobileapp.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kakao.sdk.navi.NaviClient;
import com.kakao.sdk.navi.model.CoordType;
import com.kakao.sdk.navi.model.Location;
import com.kakao.sdk.navi.model.NaviOption;
import com.kakao.sdk.navi.model.RpOption;
import com.kakao.sdk.navi.model.VehicleType;
import com.skt.Tmap.TMapTapi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjCompanyUserContactList;
import norsaria.driver.mobileapp.object.ObjDriverFindList;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjMapSearchList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgCardPayObjectPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgDivisionPayObjectPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgReceiptSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewCompanyUserContactListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderLocateRouteAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.card.CardPayResultActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Input kinds for showNumberInputDialog. FLAG_SHOP sends the confirmed number as a new shop
     * cost and FLAG_CUSTOMER sends it as a new customer cost. Any other value makes the OK button
     * do nothing after the number is parsed.
     */
    private static final int FLAG_SHOP = 0;
    private static final int FLAG_CUSTOMER = 1;

    /**
     * Toolbar title, looked up in initToolbar rather than initView. refreshOrderDetailViews writes
     * the detail title into it followed by the state name, or by the matching-state name while a
     * STATE_4 order waits for confirmation.
     */
    private TextView m_tvw_title = null;

    /**
     * Rows 00 to 11 are label and value pairs filled by refreshOrderDetailViews. Each head gets a
     * fixed title string and each body gets an order value. Only the bodies take the custom text
     * size and the custom text color.
     */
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

    /**
     * Order number row. For fast-delivery orders it is prefixed with the remaining-minutes text,
     * rendered as HTML when no custom text color is set.
     */
    private TextView m_tvw_order_num = null;

    /**
     * This row and its divider are shown only when the order has EXTRA_INFO_FLAG_RESPONSE and a
     * non-empty extern_data_string.
     */
    private LinearLayout m_lay_extern_data_string = null;
    private TextView m_tvw_extern_data_string = null;
    private View m_view_extern_data_string = null;

    /**
     * Company name. The call link next to it is hidden while company_tel is empty; when tapped, it
     * first asks the server for the company's contact list.
     */
    private TextView m_tvw_company_name = null;
    private TextView m_tvw_call_to_company = null;

    /**
     * Action links for the shop and the customer. initView hides most of them until the first
     * detail reply. updateButtonVisibility and updateOrderStateView then show or hide each one by
     * state and by company flags.
     */
    private TextView m_tvw_move_shop_point = null;
    private TextView m_tvw_msg_to_shop = null;
    private TextView m_tvw_call_to_shop = null;
    private TextView m_tvw_change_shop_cost = null;
    private TextView m_tvw_call_to_customer = null;
    private TextView m_tvw_sms_to_customer = null;
    private TextView m_tvw_change_customer_cost = null;

    /**
     * The pay-type link opens the pay-type dialog in change mode. The cancel link appears only
     * once customer_cost and customer_pay_remain_amount differ, which means some amount was
     * already paid.
     */
    private TextView m_tvw_change_customer_pay_type = null;
    private TextView m_tvw_card_pay_cancel = null;

    /**
     * Arrival change and arrival memo links. initView shows them only with the
     * ARV_LOCATE_EDIT_ABLE company flag, and updateOrderStateView hides them again at STATE_6.
     */
    private TextView m_tvw_change_arv = null;
    private TextView m_tvw_change_arv_memo = null;

    /**
     * Opens the arrival clipboard dialog, built from the order's arrival name, address and
     * alternative address.
     */
    private TextView m_tvw_arrive_copy = null;

    private TextView m_tvw_dpt_memo = null;     // 상세정보
    private TextView m_tvw_arv_memo = null;     // 인수자정보
    /**
     * Both address views also take long clicks, which copy their shown text to the clipboard.
     */
    private TextView m_tvw_arv_address = null;  // 도착지
    private TextView m_tvw_arv_new_address = null;  // 변경된 도착지

    /**
     * Each time row has a clock text taken from the order and a progress text in whole minutes.
     * refreshOrderDetailViews computes the progress text from the matching tick seconds on every
     * refresh.
     */
    private TextView m_tvw_request_time = null;
    private TextView m_tvw_request_progress_time = null;
    private TextView m_tvw_baecha_time = null;
    private TextView m_tvw_baecha_progress_time = null;
    private TextView m_tvw_pick_up_time = null;
    private TextView m_tvw_pick_up_progress_time = null;
    private TextView m_tvw_done_time = null;
    private TextView m_tvw_done_progress_time = null;

    /**
     * applyOrderReceiptResult makes this link visible only when the receipt list holds at least
     * one item; initView starts it hidden.
     */
    private TextView m_tvw_receipt_to_customer = null;          // 고객전달 영수증
    /**
     * Shown only for cash orders with a positive customer_cost. Its text says point or cash,
     * chosen by the CASH_ORDER_RECV_DIRVER_CASH bit of driver_order_flag.
     */
    private TextView                        m_tvw_recv_driver_cash = null;             //? 현금 배차의 경우 기사님의 포인트로 받는거냐 아님 기사님의 실제 현금으로 받는거냐
    /**
     * Visible only with the ALLOW_DRIVER_ORDER_CANCEL company flag and only when the order lacks
     * EXTRA_INFO_FLAG_NOT_ALLOW_CANCEL_CALL.
     */
    private TextView                        m_tvw_order_running_cancel = null;      //? 진행중 콜 취소 요청.
    /**
     * Visible only at STATE_5; confirming it requests a change back to STATE_4.
     */
    private TextView                        m_tvw_order_pickup_cancel = null;       //? 픽업후 전체 취소 요청.
    /**
     * Visible only at STATE_6 with the ALLOW_DRIVER_DONE_TO_PICKUP company flag; confirming it
     * requests STATE_5.
     */
    private TextView                        m_tvw_order_done_cancel = null;         //? 배송완료 후 픽업 상태로 되돌리기 요청.

    /**
     * These rows, their layouts and their dividers are shown only for order_type_cd 20 through 29
     * inclusive.
     */
    private TextView m_tvw_req_locate_name = null;      // 요청위치명
    private TextView m_tvw_req_locate_memo = null;      // 요청위치메모

    /**
     * Shown at STATE_4 with the ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER company flag. Tapping it
     * loads the driver list, whose reply opens the driver picker.
     */
    private TextView m_tvw_order_4_send_to_other_driver = null;
    /**
     * Filled only when pick_up_plan_time_tick is positive. The tick is in seconds and is
     * multiplied by 1000 before it is formatted.
     */
    private TextView                        m_tvw_order_pick_plan_time = null;      //? 픽업 예약 시간
    /**
     * Opens the grid of pick-up plan times; the chosen item's key is saved as plan_date_5.
     */
    private TextView m_tvw_send_plan_date_5 = null;
    /**
     * Written from accident_memo on each refresh, and from ret_str when a report reply carries
     * ret_val 2.
     */
    private TextView m_tvw_accident_date = null;                // 사고 접수일
    private TextView m_tvw_order_accident = null;

    /**
     * Dividers and layouts toggled together with their rows. The pick-plan pair is shown only at
     * STATE_4.
     */
    private View m_view_req_locate_name = null;
    private View m_view_req_locate_memo = null;
    private View m_view_order_pick_plan_time = null;

    private LinearLayout m_lay_order_pick_plan_time = null;

    private LinearLayout m_lay_req_locate_name = null;
    private LinearLayout m_lay_req_locate_memo = null;

    /**
     * Hidden when a route list arrives, because the route recycler then shows the stops instead.
     */
    private LinearLayout m_lay_order_arrive = null;             // 도착지 layout
    /**
     * Hidden only by the default branch of updateOrderStateView, that is for states other than
     * STATE_4, STATE_5 and STATE_6.
     */
    private LinearLayout m_lay_view_message = null;

    /**
     * Made visible by applyOrderLocateRouteList, which also builds the route recycler through
     * initRouteRecyclerView.
     */
    private RelativeLayout m_ray_order_locate_route = null;     // 경유지 목록 layout

    /**
     * The report layout is shown at STATE_5 and STATE_6. The input link reads input or update
     * depending on whether order_proc_report_info is empty.
     */
    private LinearLayout m_lay_report_info = null;
    private TextView m_tvw_body_report_info = null;             // 오더수행 특이사항 보고
    private TextView m_tvw_report_info_input = null;            // 오더수행 특이사항 보고
    /**
     * Shown at STATE_4 while the WAIT_STATE_4_CONFIRM state flag is set.
     */
    private TextView            tvwOrderBaechaAlert = null;             //? 배차 확인 대기 알림
    /**
     * Shown at STATE_4 until the ORDER_STATE_FLAG_DRIVER_ARRIVE_PICKUP_PLACE bit is set.
     * handlePickupPlaceResult hides it after a successful reply.
     */
    private TextView            tvwOrderArrivePickupPlace = null;       //? 픽업지 도착 버튼

    /**
     * Route list view and its manager. initRouteRecyclerView rebuilds both each time a route list
     * is applied.
     */
    private CustomRecyclerView m_recycler_view = null;
    private RecyclerView.LayoutManager m_rv_layout_manager = null;

    private RecycleViewOrderLocateRouteAdapter m_rv_adapter;    // 경유지 목록 adapter(RecyclerView)

    /**
     * Held while the route adapter is cleared and refilled, so that two refills using this lock do
     * not interleave.
     */
    private final Object m_lock_rv_adapter = new Object();

    /**
     * Bottom buttons. m_btn_order_go_next_step changes its text and visibility by state and by
     * whether payment is still needed, and its click runs handleOrderStateAction.
     */
    private Button m_btn_view_map = null;
    private Button m_btn_order_go_next_step = null;
    private Button m_btn_order_duplicate = null;
    private Button btnImageSave = null;

    private Button m_btn_navi = null;
    private Button m_btn_close = null;

    /**
     * initTmapAuth creates this object only when mNaviType is 1. m_is_tnavi_auth turns true after
     * the key is accepted; while it is false, each onResume sets the key again.
     */
    private TMapTapi m_tmap_navi = null;                        // t map에 의한 navi
    private boolean m_is_tnavi_auth = false;

    /**
     * Time rows. The pick-up row is shown at STATE_5 and STATE_6, the done row only at STATE_6.
     */
    private LinearLayout m_lay_pick_up_time = null;
    private LinearLayout m_lay_done_time = null;

    /**
     * Null until the first detail reply. That reply's object is kept, and later replies are copied
     * into it with setData. Most handlers therefore treat null as no order loaded yet.
     */
    private ObjOrderDetail m_sel_order = null;                  // 선택된 주문정보

    /**
     * The one tracked dialog. List, search, picker and copy dialogs are stored here so item
     * clicks, OK handlers and onPause can dismiss it and set it to null. Dialogs opened through
     * plain showMessageBox are not tracked here.
     */
    private CustomDialog m_custom_dlg = null;

    /**
     * Installment picker, kept apart from m_custom_dlg so it can open over the card payment dialog
     * without replacing the reference to that dialog.
     */
    private CustomDialog m_installment_dlg = null;
    /**
     * Null means the next map search reply adds a new result list to the open address dialog.
     * Otherwise the reply refills this adapter in place.
     */
    private DlgMapSearchAdapter m_map_search_adapter = null;

    /**
     * Pending address change. The name is set from the search text when the driver searches, the
     * type when the dialog opens. Both are read and cleared when a result is tapped, and cleared
     * by the dialog's OK.
     */
    private String m_locate_name = "";
    private int m_locate_type = 0;
    /**
     * True while the pay-type dialog runs as the done step. The pay-type change reply then
     * continues to confirmOrderDone instead of reloading the detail.
     */
    private boolean m_is_done = false;

    /**
     * After each refresh this field is copied from customer_pay_type_cd, unless it is 999. Once
     * 999 is set, for example for an is_division order, it stays.
     */
    private int     m_change_pay_type = 0;      //? 결제 방식이 바꼈을경우 여기에 결제방식 숫자를 넣고 상태를 갱신 합니다 ( ObjOrder.CUSTOMER_PAY_TYPE 의 값으로 쓰이지 않는 숫자를 사용합니다 )

    /**
     * Gates the STATE_5 done step: every stop must reach route_state_cd 3 first.
     */
    private boolean m_is_have_order_route = false;                      // 주문에 경유지 목록이 있는지 여부
    /**
     * Van id sent with ORDER_CARD_PAY_INFO_GET. It is chosen in showCardVanSelectDialog or
     * startCardPay and reset to 0 by cancelCardPay.
     */
    private int m_van_company_id = 0;
    private int m_save_error_count = 0;
    /**
     * Built by requestCardPay or requestCardPayCancel. startCardPayResult copies it to the app
     * document and then sets it to null.
     */
    private ObjOrderCardPayRequestInfo m_obj_card_pay_req_info = null;  // 가맹점전용앱에 전달할 카드결제 정보
    /**
     * Approval chosen for cancelling. It comes either from the card approval list or from a
     * division-pay item with card_nid above 0, converted by toCardPayApprovalItem.
     */
    private ObjOrderCardPayApprovalList.Item m_sel_order_card_pay_cancel = null;    // 카드결제 취소, 선택된 승인내역
    private boolean m_is_card_pay_cancel = false; //카드취소인경우 true
    /**
     * Prefilled from customer_pay_remain_amount and replaced by the dialog's parsed amount before
     * payment. A value of 50000 or more shows the installment row when the dialog opens.
     */
    private int m_input_pay_amount = 0; // 결제하기위해 입력받는 금액
    /**
     * Installment chosen in showInstallmentDialog. Its key goes to the result screen, or 0 when
     * none was chosen.
     */
    private ObjKeyStringPair mSelInstallment = null; //할부선택

    /**
     * Views of the open card payment dialog, kept so that the installment picker can update the
     * label after a choice.
     */
    private EditText m_edt_dlg_pay_amount = null;
    private TextView m_tvw_dlg_select_installment = null;   // 할부선택 다이얼로그 view

    /**
     * Reset in each onResume, so at most one map launch happens per visit to this screen.
     */
    private boolean							m_is_start_map_activity = false;	//맵 이중 실행 막기 위해 사용

    /**
     * Created once from the driver list. filterDriverList clears and refills it under
     * m_lock_driver_adapter.
     */
    private DlgDriverSelectListAdapter m_driver_adapter = null;
    private final Object m_lock_driver_adapter = new Object();

    /**
     * Counts failed ORDER_DETAIL_GET replies for the retry in onRecvControllerEvent; it is reset
     * only in onCreate.
     */
    private int m_order_detail_request_count = 0;

    /**
     * Obtained lazily on the first Kakao navigation and reused after that.
     */
    private NaviClient m_kakao_navi_client = null; //카카오내비 인턴트 처리용

    /**
     * Created lazily for reverse geocoding in accident reports.
     */
    private Geocoder m_geo_coder = null;

    private boolean isCameraLauncher = true;

    /**
     * Order id taken in onResume. Detail replies whose order_id differs from it are treated as a
     * connection error.
     */
    private long m_order_id = 0;

    /**
     * Extra-info row showing the pick-up and done plan times; it is hidden when both are empty.
     */
    private LinearLayout layOrderExtraInfo = null;
    private TextView tvwOrderExtraInfo = null;
    private View viewOrderExtraInfo = null;
    /**
     * Shop cost discount link, shown at STATE_4 and STATE_5 only with the
     * ORDER_SHOP_COST_DISCOUNT_USE flag.
     */
    private TextView tvwShopCostDisCount = null;
    /**
     * Main-looper handler behind the detail retry. A delayed message re-requests the detail of the
     * currently selected order with the loading indicator, or toasts and leaves the screen when no
     * order is selected.
     */
    private Handler mReLoadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The selected order is read when the message is handled, so a retry follows whatever
            // order is selected at that moment.
            ObjOrder details = getAppCore().getAppDoc().getSelDetailOrder();
            if (details != null)
                requestOrderDetail(details.order_id, false);
            else {
                CustomToastView.show(OrderDetailActivity.this, R.string.failed_order_detail);
                OrderDetailActivity.this.onBackPressed();
            }
        }
    };

    /**
     * Static relays like this one give anonymous listeners a named path to private methods through
     * an explicit activity reference. This one opens the copy dialog for a route stop.
     */
    static void relayToShowAddressCopyDialog(OrderDetailActivity activity, String locate_name_str, String locate_address_str, String arrive_road_address_str) {
        activity.showAddressCopyDialog(locate_name_str, locate_address_str, arrive_road_address_str);
    }

    /**
     * Opens the pay-type dialog in change mode. Its OK then changes the pay type or only refreshes
     * the views, instead of finishing the order.
     */
    private void clearDoneState(){
        showPayTypeDialog(false);
    }

    /**
     * Sends the given mileage to the order's shop. It returns without a message while another
     * request is pending. handleOrderRunResult handles the SEND_MILEAGE_TO_SHOP reply. It needs
     * m_sel_order, which the calling click path checks.
     */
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

    /**
     * Relay to copyAddressToClipboard, used by the click handlers of the copy dialogs.
     */
    static void relayToCopyAddressToClipboard(OrderDetailActivity activity, String addressType, String address) {
        activity.copyAddressToClipboard(addressType, address);
    }

    /**
     * Shop cost editor. A confirmed positive number is sent unchanged as the new shop_cost, unlike
     * the discount dialog, which adds back the company take and the discount.
     */
    private void showShopCostInputDialog(){
        showNumberInputDialog(getString(R.string.dlg_title_change_shop_cost), getString(R.string.please_input_change_shop_cost), FLAG_SHOP);
    }

    /**
     * With bgLoading true, as used for socket-triggered reloads, neither the loading indicator nor
     * the wait flag is raised. A background refresh therefore does not block the screen or the
     * requests guarded by isWaitHttpRes. onOrderDetailReceived handles the reply; failures go to
     * the retry in onRecvControllerEvent.
     */
    private void requestOrderDetail(long order_id, boolean bgLoading){
        if (bgLoading == false) {
            displayLoading(true);
            setWaitHttpRes(true);
        }

        String[] query = new String[1];
        query[0] = "order_id=" + order_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DETAIL_GET, null, query, null, false, null);
    }

    /**
     * Relay used by the division list and the cash button. state_cd 1 records a payment of
     * m_input_pay_amount, and 2 cancels the given item.
     */
    static void relayToDivisionPayItem(OrderDetailActivity activity, ObjOrderDivisionPayList.Item item, int state_cd) {
        activity.requestDivisionPaySet(item, state_cd);
    }

    /**
     * Discount editor working on the net shop cost: shop_cost minus shop_cost_company_take_amount
     * minus driver_shop_cost_discount_amount. With 5000, 500 and 0, the field starts at 4500. The
     * OK value must be above 0 and below that net. The take and discount are added back before
     * sending, so entering 4000 sends 4000 + 500 + 0 = 4500 as the new shop cost.
     */
    private void showShopCostDiscountDialog(){

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_change_shop_cost, null);
        EditText edtInput = layout.findViewById(R.id.edtInputNumber);
        Button btnMinus1000 = (Button) layout.findViewById(R.id.btnMinus1000);
        Button btnMinus100 = (Button) layout.findViewById(R.id.btnMinus100);

        edtInput.setText(String.valueOf(m_sel_order.shop_cost - m_sel_order.shop_cost_company_take_amount - m_sel_order.driver_shop_cost_discount_amount));

        btnMinus1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus buttons subtract 1000 or 100 only while the result stays above zero.
                // 4500 becomes 3500, but 800 minus 1000 would be -200, so a toast shows and the
                // field keeps 800. Text that is not a whole number also only toasts.
                int constAmount = 1000;
                int amount;
                try {
                    amount = Integer.parseInt(edtInput.getText().toString()) - constAmount;
                } catch (NumberFormatException e) {
                    getAppCore().showToast(getString(R.string.failed_input));
                    return;
                }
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
                int amount;
                try {
                    amount = Integer.parseInt(edtInput.getText().toString()) - constAmount;
                } catch (NumberFormatException e) {
                    getAppCore().showToast(getString(R.string.failed_input));
                    return;
                }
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

                    // The upper bound is read from the current order at OK time, so a detail
                    // refresh while the dialog is open changes the limit.
                    if (inputValue <= 0 || inputValue >= (getSelOrder(OrderDetailActivity.this).shop_cost - getSelOrder(OrderDetailActivity.this).shop_cost_company_take_amount - getSelOrder(OrderDetailActivity.this).driver_shop_cost_discount_amount)) {
                        getAppCore().showToast(getString(R.string.failed_input));
                    } else {
                        relayToChangeShopCost(OrderDetailActivity.this, inputValue + getSelOrder(OrderDetailActivity.this).shop_cost_company_take_amount + getSelOrder(OrderDetailActivity.this).driver_shop_cost_discount_amount);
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

    /**
     * Receipt list request. applyOrderReceiptResult then shows the receipt link and chains the
     * route list request when the order has stops.
     */
    private void requestReceiptList(long order_id){
        displayLoading(true);
        setWaitHttpRes(true);

        String[] query = new String[1];
        query[0] = "order_id=" + order_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_RECEIPT_LIST, null, query, null, false, null);
    }

    /**
     * Relay used when a map search result is tapped in the address change dialog.
     */
    static void relayToChangeAddress(OrderDetailActivity activity, long order_id, int locate_type, String locate_name, String address, String road_address, double adr_lat, double adr_lon) {
        activity.requestChangeAddress(order_id, locate_type, locate_name, address, road_address, adr_lat, adr_lon);
    }

    /**
     * Opens the point transfer dialog for the shop; it is the handler of the move-shop-point link.
     */
    private void refreshOrderState(){
        showShopMovePointDialog();
    }

    /**
     * Marks one route stop done. applyRouteStateResult sets the stop whose route_id equals ret_val
     * to state 3 and, once every stop is 3, runs the next-step action.
     */
    private void requestLocateRouteDone(long order_id, long locate_route_id){
        displayLoading(true);
        setWaitHttpRes(true);

        String[] query = new String[2];
        query[0] = "order_id=" + order_id;
        query[1] = "route_id=" + locate_route_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_LOCATE_ROUTE_DONE, null, query, null, false, null);
    }

    static void relayToChangeArvLocateMemo(OrderDetailActivity activity, long order_id, String arv_locate_memo) {
        activity.requestChangeArvLocateMemo(order_id, arv_locate_memo);
    }

    /**
     * The target shop is handed over through the app document's mSendToMsgTarget field rather than
     * through intent extras.
     */
    private void sendMessageToShop(){
        ObjSendMsgTarget send_target = new ObjSendMsgTarget();
        send_target.target_id = m_sel_order.shop_id;
        send_target.target_name = m_sel_order.shop_name;

        getAppCore().getAppDoc().mSendToMsgTarget = send_target;

        Intent intent = new Intent(this, SendMsgToShopActivity.class);
        startActivityWithFadeInOut(intent);
    }

    /**
     * Reports arrival at the pick-up place with the current GPS lat and lng in the crypt-named
     * fields, zeros when there is no fix, and an empty memo. handlePickupPlaceResult handles the
     * reply.
     */
    private void requestArrivePickupPlace(){
        setWaitHttpRes(true);
        displayLoading(true);

        // Both defaults stay 0 when the location service has no fix.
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

    static void relayToChangeCustomerCost(OrderDetailActivity activity, int customer_cost){
        activity.requestChangeCustomerCost(customer_cost);
    }

    /**
     * Accident report; it is not offered once the order is at STATE_6. OK saves report type 2,
     * whose text is replaced by a reverse-geocoded address. A reply with ret_cd 1 and ret_val 2
     * then writes ret_str as the accident memo.
     */
    private void showOrderAccidentDialog(){
        if (m_sel_order == null) return ;
        if (ObjOrder.ORDER_STATE.STATE_6.ordinal() == m_sel_order.state_cd) return;

        String strBody = String.format(getString(R.string.text_order_accident_request_body), m_sel_order.shop_name);
        showMessageBox(getString(R.string.text_order_accident_request), strBody, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                saveOrderProcessReport(2, 0, "");
            }

            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {

            }
        });
    }

    /**
     * Logs the start of a card payment or cancellation, with amounts taken from the card pay info
     * and from the request. It does nothing when either object is null or when a request is
     * pending. The ORDER_CARD_PAY_START_LOG_SET reply reaches startCardPayResult, which opens the
     * result screen.
     */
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

            // Fields 0 to 4 describe the order's totals from the card pay info. Fields 5 to 9 come
            // from the request being started, so for a cancel pay_amount is the chosen approval's
            // amount.
            query[5] = "pay_type_category=" + cardPayReq.type_category;
            query[6] = "pay_type_cd=" + cardPayReq.pay_type_cd;
            query[7] = "pay_type_name=" + cardPayReq.pay_type_name;
            query[8] = "pay_amount=" + cardPayReq.pay_amount;
            query[9] = "pay_request_tax_free_object_amount=" + cardPayReq.pay_request_tax_free_object_amount;
            query[10] = "van_company_id=" + vanCompanyId;                         // 밴사 코드

            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_START_LOG_SET, null, query, null, false, null);
        }

    }

    static void relayToChangeCustomerPayType(OrderDetailActivity activity, int new_pay_type){
        activity.requestChangeCustomerPayType(new_pay_type);
    }

    /**
     * Done-to-pickup runs only at STATE_6 and only with ALLOW_DRIVER_DONE_TO_PICKUP. OK asks for
     * STATE_5 through requestOrderStateChange, whose success finishes the screen.
     */
    private void showDoneToPickupDialog(){
        if (m_sel_order == null) return ;
        if (ObjOrder.ORDER_STATE.STATE_6.ordinal() != m_sel_order.state_cd) return;

        if ((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_DRIVER_DONE_TO_PICKUP.getValue()) > 0) {
            String strBody = String.format(getString(R.string.text_order_done_to_pickup), m_sel_order.shop_name);
            showMessageBox(getString(R.string.text_order_done_cancel), strBody, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    requestOrderStateChange(ObjOrder.ORDER_STATE.STATE_5.ordinal());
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

    /**
     * Route list request. applyOrderLocateRouteList fills the route recycler from its reply.
     */
    private void requestLocateRouteList(long order_id) {
        displayLoading(true);
        setWaitHttpRes(true);

        String[] query = new String[1];
        query[0] = "order_id=" + order_id;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_LOCATE_ROUTE_LIST, null, query, null, false, null);
    }

    static void relayToChangeShopCost(OrderDetailActivity activity, int shop_cost){
        activity.requestChangeShopCost(shop_cost);
    }

    /**
     * Passes the order id, state, number and arrival contact number to the image screen; the
     * result returns to orderImageLauncher.
     */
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

    /**
     * Registered as a field initializer, so the callback is registered before the activity reaches
     * STARTED, as the Activity Result API requires. On RESULT_OK it sets IS_ORDER_IMAGE on the
     * local order, then saves report type 3 with the camera type as report_flag and the returned
     * file name as the text.
     */
    ActivityResultLauncher orderImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>(){
        @Override
        public void onActivityResult(ActivityResult result) {
            if(result.getResultCode() == RESULT_OK) {
                String b64ImageFileName = result.getData().getStringExtra(getString(R.string.key_msg_body));
                int camera_type_cd = result.getData().getIntExtra(getString(R.string.key_type_cd), 0);
                getSelOrder(OrderDetailActivity.this).driver_order_flag |= ObjOrder.DRIVER_ORDER_FLAG.IS_ORDER_IMAGE.getValue();
                saveOrderProcessReport(3, camera_type_cd, b64ImageFileName);
            }
        }
    });



    /**
     * Saves a process report. Callers use type 1 for typed text, 2 for an accident and 3 for an
     * image. The position sent is the GPS crypt_x and crypt_y, or 0.0 without a fix. For type 2
     * the given text is replaced; every other type also stores the text in order_proc_report_info
     * first, so applyReportInfoResult can show it when the reply arrives.
     */
    private void saveOrderProcessReport(final int report_type_cd, final int report_flag, final String report_text)
    {
        if (this.m_sel_order == null) return;

        this.displayLoading(true);
        this.setWaitHttpRes(true);

        double report_locate_crypt_x = 0.0, report_locate_crypt_y = 0.0;

        // This request sends crypt_x and crypt_y, while state changes and hold or done packets
        // send lat and lng.
        final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

        if (gps_item != null)
        {
            report_locate_crypt_x = gps_item.crypt_x;
            report_locate_crypt_y = gps_item.crypt_y;
        }
        String real_report_text = report_text;

        // For an accident, the text becomes the address lines of at most one Geocoder result,
        // joined with spaces. An IOException makes it empty. Without a fix the passed text stays,
        // and the accident dialog passes an empty string.
        if (2 == report_type_cd) {
            // 현재 위도/경도로 reverse geocoding 실시한다.
            if (gps_item != null) {
                List<Address> list_address;
                StringBuffer sb_name = new StringBuffer(), sb_address = new StringBuffer();

                try {
                    if (m_geo_coder == null) m_geo_coder = new Geocoder(this.getAppCore().getAppCurrentActivity());

                    // Geocoder takes latitude before longitude, hence crypt_y before crypt_x. The
                    // call is synchronous and blocks the calling thread until it returns.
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

        // Values are sent as name=value strings in this order; report_data_nid is always 0 here.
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
    /**
     * Hands the order to the duplicate screen through the app document, starts that screen from
     * the current activity, and then closes this one.
     */
    private void openOrderDupScreen()
    {
        if (this.m_sel_order == null) return;

        this.getAppCore().getAppDoc().setSelDupOrder(this.m_sel_order);

        final Intent ui_intent_route_mgr = new Intent(this.getAppCore().getAppCurrentActivity(), OrderDupActivity.class);
        BaseActivity current_activity = this.getAppCore().getAppCurrentActivity();
        current_activity.startActivityWithFadeInOut(ui_intent_route_mgr);

        this.onBackPressed();
    }

    /**
     * HTTP state change sending both the current state_cd and the wanted one, plus GPS lng and
     * lat, or zeros without a fix. The wait flag and loading indicator are raised on the current
     * activity. handleOrderProcedureResult closes this screen when ret_cd is 1.
     */
    private void requestOrderStateChange(final int req_new_state_cd) {
        if (this.m_sel_order == null) return;

        this.getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        this.getAppCore().getAppCurrentActivity().displayLoading(true);

        final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

        double crypt_x_1 = 0, crypt_y_1 = 0;

        if (gps_item != null) {
            crypt_x_1 = gps_item.lng;
            crypt_y_1 = gps_item.lat;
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

    /**
     * Next-step button. STATE_4 sends the hold request. STATE_5 checks the route stops and opens
     * the pay-type dialog in done mode. STATE_6 starts card van selection only for card orders
     * that still owe money and have a van set up. Other states do nothing. applyRouteStateResult
     * also calls this when the last stop is done.
     */
    private void handleOrderStateAction() {
        if (this.m_sel_order == null) {
            this.onBackPressed();
            return;
        }

        ObjOrder.ORDER_STATE order_state = ObjOrder.ORDER_STATE.fromOrdinal(this.m_sel_order.state_cd);

        switch (order_state) {
            case STATE_4:
                requestOrderHold();
                break;
            case STATE_5:
                boolean is_complete_route = true;

                // When the order has stops, every stop must be at route_state_cd 3; a single stop
                // at any other value shows the check-route message. A missing list leaves
                // is_complete true, and the step goes on.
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
                // The pay-type code is compared with CARD's ordinal. A van_setup_flag of 0 shows a
                // message instead of the van list.
                if (ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal() == this.m_sel_order.customer_pay_type_cd) {
                    if (this.isCardPaymentRequired()) {
                        if (this.m_sel_order.van_setup_flag == 0) {
                            this.showMessageBox(this.getString(R.string.fail_card_pay_type));
                            return;
                        }

                        this.m_is_card_pay_cancel = false;
                        this.showCardVanSelectDialog();
                    }
                }
                break;
        }
    }
    /**
     * Hands the order to another driver. The request always asks for STATE_4 and carries the
     * chosen driver_id in extra_data_int, with the current GPS lng and lat.
     * handleOrderProcedureResult handles the reply like any other state change.
     */
    private void requestHandOverToDriver(int driver_id, int state_cd) {
        if (this.m_sel_order == null) {
            return;
        }

        ObjOrder.ORDER_STATE order_state = null;

        final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

        double crypt_x_1 = 0, crypt_y_1 = 0;

        if (gps_item != null) {
            crypt_x_1 = gps_item.lng;
            crypt_y_1 = gps_item.lat;
        }

        this.getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        this.getAppCore().getAppCurrentActivity().displayLoading(true);

        order_state = ObjOrder.ORDER_STATE.STATE_4;

        String[] param_arr = new String[] {
                "order_id="+this.m_sel_order.order_id,
                "req_old_state_cd="+this.m_sel_order.state_cd,
                "req_new_state_cd="+order_state.ordinal(),
                "extra_data_int="+driver_id,
                "extra_data_var=",
                "locate_crypt_x="+crypt_x_1,
                "locate_crypt_y="+crypt_y_1,
                "extra_flag=0"
        };

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, param_arr, null, false, null);
    }

    /**
     * Navigation target by state: STATE_4 goes to the departure point, STATE_5 to the arrival
     * point, and any other state returns. A coordinate at or below 0.0 toasts that the point is
     * empty. mNaviType 0 uses Kakao navigation, 1 uses TMap, and other values do nothing.
     */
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

        // A coordinate at or below 0.0 on either axis stops here; for example x 127.0 with y 0.0
        // fails.
        if (0.0 >= target_x || 0.0 >= target_y)
        {
            this.getAppCore().showToast(String.format(this.getString(R.string.failed_point_empty), point_alias));
            return;
        }

        int navi_type = this.getAppCore().getAppDoc().mNaviType;

        switch (navi_type)
        {
            case 0:
                // The NaviClient instance is fetched once and reused for later navigations.
                if (this.m_kakao_navi_client == null) {
                    this.m_kakao_navi_client = NaviClient.getInstance();
                }

                // When the app is missing, startKakaoNavi opens a web page instead of the
                // navigation intent.
                if (this.m_kakao_navi_client.isKakaoNaviInstalled(this))
                    this.startKakaoNavi(point_name, target_y, target_x, true);
                else
                    this.startKakaoNavi(point_name, target_y, target_x, false);

                break;
            case 1:
                // m_tmap_navi exists only after initTmapAuth ran with mNaviType 1, the same value
                // that selects this branch.
                if (!this.m_tmap_navi.isTmapApplicationInstalled())
                    this.showTmapInstallDialog();
                else
                    this.invokeTmapRoute(point_name, target_y, target_x);

                break;
        }
    }

    /**
     * Saves the chosen pick-up plan key as plan_date_5. handleOrderCompleteResult handles the
     * reply and reloads the detail on ret_cd 1.
     */
    private void savePlanDate(int plan_date) {
        this.displayLoading(true);
        this.setWaitHttpRes(true);

        String[] param_arr = new String[]{
                "order_id=" + this.m_sel_order.order_id,
                "plan_date_5=" + plan_date
        };

        this.getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_PLAN_DATE_OBJ_SAVE, null, param_arr, null, false, null);
    }

    /**
     * Pick-up cancel from STATE_5; OK requests STATE_4.
     */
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

    /**
     * Rebuilds the driver adapter from the full mDriverList, keeping the entries that
     * matchesDriverFilter accepts. It returns true whenever the list exists, even with no matches.
     * When the list is missing, it closes the tracked dialog, toasts and returns false. It needs
     * m_driver_adapter, which showDriverSelectDialog creates before the first call.
     */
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

            // The adapter is notified outside the lock, after the whole refill.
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

    /**
     * Running cancel, offered only with ALLOW_DRIVER_ORDER_CANCEL. OK sends ORDER_RUNNING_CANCEL,
     * and handleProcedureResult leaves the screen when ret_cd is 1.
     */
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

    /**
     * Final done step. It first calls the core's clearCustomDialog, then enforces a customer cost.
     * A zero-cost order, or a 999-mode order with customer_cost at or below 0, opens the cost
     * editor unless CUSTOMER_COST_EDIT_BLOCK is set. A remaining card or 999 balance then needs a
     * van; without one a message shows. Otherwise the done request is sent.
     */
    private void confirmOrderDone() {
        if (this.m_sel_order == null) {
            return;
        }
        
        this.getAppCore().clearCustomDialog();

        // isCustomerCostZeroCheck decides the first case; the 999 cost check applies only when it
        // returns false.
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

                // Leaving 999 here lets the next refresh copy the order's own pay type into
                // m_change_pay_type again.
                if (999 == this.m_change_pay_type) {
                    this.m_change_pay_type = this.m_sel_order.customer_pay_type_cd;
                }
                return;
            }

            this.m_is_card_pay_cancel = false;
            this.showCardVanSelectDialog();
        } else {
            this.sendOrderDoneRequest("sendOrderDoneCardCheck");
        }
    }

    /**
     * Receipt viewer. The selected receipt is cleared first. An empty list toasts, a single
     * receipt opens ReceiptActivity directly, and several receipts open a picker tracked in
     * m_custom_dlg. A null receipt list does nothing.
     */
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

    /**
     * At STATE_5 it sends the done packet over the socket with GPS lat and lng; handleSyncPacket
     * handles the PK_ORDER_DONE_RES packet for this order. If the packet cannot be sent, it falls
     * back to an HTTP change to STATE_6. In any other state it only sends ORDER_DONE_FAIL_LOG with
     * the caller's tag, a procedure dispatchHttpResult does not route.
     */
    private void sendOrderDoneRequest(String from) {
        if (this.m_sel_order == null) {
            return;
        }

        if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == this.m_sel_order.state_cd) {
            double crypt_x_1 = 0, crypt_y_1 = 0;

            final LocationService.GpsItem gps_item = this.getAppCore().getLocationService().getGpsItem();

            if (gps_item != null) {
                crypt_x_1 = gps_item.lng;
                crypt_y_1 = gps_item.lat;
            }

            ProtocolSyncDriverApp.PK_ORDER_DONE_REQ pk_order_done_req = new ProtocolSyncDriverApp.PK_ORDER_DONE_REQ(this.m_sel_order.order_id, crypt_y_1, crypt_x_1);
            // A false return from sendPacketToSocketServer is the only failure handled here; after
            // a successful send the screen waits for the socket reply.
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
    /**
     * Report text editor. OK saves report type 1 with the typed text, even when it is empty; the
     * clear button only empties the field.
     */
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


	/**
	 * STATE_4 next step. Sends the hold packet with lat then lng; handleSyncPacket closes the
	 * screen on a PK_ORDER_HOLD_RES for this order. If the socket send fails, an HTTP change to
	 * STATE_5 is requested instead.
	 */
	private void requestOrderHold()
	{
		if(m_sel_order == null)
		{
			return;
		}

		double my_locate_x = 0.0D;
		double my_locate_y = 0.0D;

		ProtocolSyncDriverApp.PK_ORDER_HOLD_REQ pk = null;
		LocationService.GpsItem gps = getAppCore().getLocationService().getGpsItem();
		if(gps != null)
		{
			my_locate_y = gps.lat;
			my_locate_x = gps.lng;
		}
		pk = new ProtocolSyncDriverApp.PK_ORDER_HOLD_REQ(m_sel_order.order_id, my_locate_y, my_locate_x);
		if(!getAppCore().getSyncServer().sendPacketToSocketServer(pk))
		{
			displayLoading(false);
			requestOrderStateChange(ObjOrder.ORDER_STATE.STATE_5.ordinal());
		}
	}

	static void relaySavePlanDate(OrderDetailActivity activity, int select_plan_date){
		activity.savePlanDate(select_plan_date);
	}

	/**
	 * Opens the SMS screen with the arrival phone number minus hyphens. Fewer than 9 characters
	 * after stripping counts as no number: 12-34-56 becomes 123456 and is refused, while
	 * 123-456-789 becomes 123456789 and passes.
	 */
	private void sendSmsToCustomer()
	{
		if(TsUtil.isEmptyString(m_sel_order.arv_person_tel_num))
    	{
    		getAppCore().showToast(getString(R.string.fail_empty_call_num));
    		return;
    	}
		String tel_num = m_sel_order.arv_person_tel_num.replace("-", "");
		if(9 > tel_num.length())
		{
			getAppCore().showToast(getString(R.string.fail_empty_call_num));
			return;
		}
		
	    Intent intent = new Intent(this, SendSmsToCustomerActivity.class);
		intent.putExtra(getString(R.string.key_target), tel_num);
		startActivity(intent);
	}
	
	/**
	 * Address search dialog for changing a point. locate_type 1 names the departure point, 2 the
	 * arrival point, and anything else returns after clearing the pending state. The search button
	 * posts a map search; showMapSearchResult adds its results to this dialog, and tapping a
	 * result requests the address change.
	 */
	private void showAddressChangeDialog(final int locate_type)
	{
		String locate_name = "";
		// The pending search state is cleared first, so an earlier search cannot carry into this
		// one.
		m_locate_type = 0;
        m_locate_name = "";
        m_map_search_adapter = null;
		if(1 == locate_type) {
			locate_name = getString(R.string.text_departure_point);
		}else if(2 == locate_type) {
			locate_name = getString(R.string.text_arrive_point);
		}else {
			return;
		}
		
		String str_title = String.format(getString(R.string.dlg_title_address_change), locate_name);
        m_locate_type = locate_type;
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_input_text_search, null);
		final EditText edt_address = view.findViewById(R.id.edt_input_address);
		edt_address.setHint(R.string.please_input_address);
		View v_btn_destination_clear = view.findViewById(R.id.btn_address_clear);
		v_btn_destination_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_address.setText("");
			}
		});
		View v_btn_destination_search = view.findViewById(R.id.btn_address_search);
		v_btn_destination_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                final ObjOrderDetail sel_order_ex = getSelOrder(OrderDetailActivity.this);
				int src_type = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;
				// map_src_type 1 gets a map bit added: 1 | 0x08 gives 9 when mMapType is 1,
				// otherwise 1 | 0x02 gives 3. Other source types are sent unchanged.
				if(1 == src_type)
				{
					int map_type = getAppCore().getAppDoc().mMapType;
					
					if(1 == map_type)
					{
						src_type = src_type | 0x08;
					}
					else
					{
						src_type = src_type | 0x02;
					}
				}
				// The search starts from the shop's position, or from the company's when either
				// shop coordinate is at or below 0.0. With no order loaded, both stay 0.0.
				double start_x = 0.0;
				double start_y = 0.0;
				if(sel_order_ex != null)
				{
					start_x = getSelOrder(OrderDetailActivity.this).shop_locate_x;
					start_y = getSelOrder(OrderDetailActivity.this).shop_locate_y;
					if((0.0 >= start_x) || (0.0 >= start_y))
					{
						start_x = getSelOrder(OrderDetailActivity.this).company_locate_x;
						start_y = getSelOrder(OrderDetailActivity.this).company_locate_y;
					}
				}
				// Header values sent with MAP_SEARCH_API, in this fixed order; the shop id is 0
				// when no order is loaded.
				String[] values = {getAppCore().getAppKey()
						, getAppCore().getAppDoc().getLoginKey()
						, "" + getAppCore().getAppDoc().mLoginInfoHttp.company_id
						, sel_order_ex==null?(""+0):(""+sel_order_ex.shop_id)
						, "" + src_type
						, 3 + ""
						, "" + start_x
						, "" + start_y
				};
				
				String results = null;
				String loca_name = edt_address.getText().toString();
				// At least two characters are needed. An empty or one-letter search toasts and
				// sends nothing, without raising the loading indicator.
				if(1 >= loca_name.length())
				{
					getAppCore().showToast(getString(R.string.fail_text_length));
					return;
				}

				displayLoading(true);
				setWaitHttpRes(true);
				
				forwardLocateName(OrderDetailActivity.this, edt_address.getText().toString());
				// 검색어는 JSON 문자열로 이스케이프
				results = "{\"search_text\":" + JSONObject.quote(getLocateName(OrderDetailActivity.this)) + "}";
				// The body is a JSON object holding search_text, quoted by JSONObject.quote so
				// quotes and backslashes in the text are escaped, then encoded as UTF-8. If
				// encoding fails, the flags are cleared and nothing is sent.
				try {
					getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API, values,
							results.getBytes("UTF-8"), false, null);
				} catch (UnsupportedEncodingException ex) {
					displayLoading(false);
					setWaitHttpRes(false);
					ex.printStackTrace();
				}
				
			}
		});
		
		// Stored as the tracked dialog so showMapSearchResult can add the result list into it. OK
		// clears the pending type, name and adapter.
		m_custom_dlg = createMessageBox(str_title, "", new CustomDialogListener()
		{
			@Override
			public void onOkClickListener()
			{
				forwardLocateType(OrderDetailActivity.this, 0);
			    forwardLocateName(OrderDetailActivity.this, "");
				setMapSearchAdapter(OrderDetailActivity.this, null);
				forwardCustomDlg(OrderDetailActivity.this, null);
            }

			@Override
			public void onCancelClickListener()
			{
			}

			@Override
			public void onCenterClickListener()
			{
			}
		}, view);
		
		if(m_custom_dlg != null) {
            m_custom_dlg.show();
        }
	}
	
	/**
	 * Relay for the driver search field's text watcher; it returns filterDriverList's result.
	 */
	static boolean relayFilterDriverList(OrderDetailActivity activity, String filter)
	{
		return activity.filterDriverList(filter);
	}
	
	/**
	 * Opens the map screen for the selected order, at most once until the next onResume. The order
	 * is passed through mMapViewOrder, the map class is chosen by mMapType, and key_order_route 1
	 * is added when the order has stops.
	 */
	private void startMapActivity()
	{
		if(getAppCore().getAppDoc().getSelDetailOrder() == null)
    	{
    		return;
    	}
		
		if(m_is_start_map_activity)
		{
			return;
		}
		m_is_start_map_activity = true;

		getAppCore().getAppDoc().mMapViewOrder = getAppCore().getAppDoc().getSelDetailOrder();
		Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
		if(m_is_have_order_route)
		{
			intent.putExtra(getString(R.string.key_order_route), 1);
		}
		
		getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
	}
	
	/**
	 * Arrival memo editor. OK sends the typed memo, empty text included, and
	 * handleOrderCompleteResult reloads the detail on success.
	 */
	private void showAddressMemoChangeDialog()
	{
		String str_title = getString(R.string.dlg_title_address_memo_change);
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_input_text, null);
		final EditText edt_memo = view.findViewById(R.id.edt_input_text);
		edt_memo.setHint(R.string.please_input_address_memo);
		showMessageBox(str_title, "", getString(R.string.close), getString(R.string.ok), new CustomDialogListener()
		{
			@Override
			public void onOkClickListener()
			{
				if(null != edt_memo)
				{
					String edt_text = edt_memo.getText().toString();
					relayToChangeArvLocateMemo(OrderDetailActivity.this, getSelOrder(OrderDetailActivity.this).order_id, edt_text);
				}
			}

			@Override
			public void onCancelClickListener()
			{
			}

			@Override
			public void onCenterClickListener()
			{
			}
		}, view);
	}

	/**
	 * Relay used by the pay-type dialog when the order is to be finished without a pay-type
	 * change.
	 */
	static void relayConfirmOrderDone(OrderDetailActivity activity)
	{
		activity.confirmOrderDone();
	}

	/**
	 * 주소를 클립보드에 복사
	 * @param addressType 주소 타입
	 * @param address 복사할 주소
	 */
	private void copyAddressToClipboard(String addressType, String address) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// addressType labels the clip and also starts the toast text.
		ClipData clip = ClipData.newPlainText(addressType, address);
		clipboard.setPrimaryClip(clip);
		
		// 토스트 메시지로 복사 완료 알림
		getAppCore().showToast(addressType + "이 " + getString(R.string.text_copy_success));
	}

	/**
	 * Card payment dialog built from mOrderCardPayInfo, which must already be loaded. It shows the
	 * total and remaining amounts, and the amount field is prefilled with m_input_pay_amount. In
	 * 999 mode it also lists existing division payments for cancelling. OK starts a card payment
	 * of the typed amount, and the center button records a cash division payment of it.
	 */
	private void showCardPaymentDialog()
    {
    	ObjOrderCardPayInfo order_card_pay_info = getAppCore().getAppDoc().mOrderCardPayInfo;
    	if(order_card_pay_info == null)
		{
			return;
		}
    	
		View view = LayoutInflater.from(this).inflate(R.layout.layout_input_card_payment, null);
		m_edt_dlg_pay_amount =  view.findViewById(R.id.edt_pay_amount);
		m_tvw_dlg_select_installment = view.findViewById(R.id.tvw_select_installment);
		View m_lay_list_installment = view.findViewById(R.id.lay_list_installment);
		TextView m_sum_pay_amount = view.findViewById(R.id.tvw_sum_pay_amount);
		TextView m_remain_pay_amount = view.findViewById(R.id.tvw_remain_pay_amount);
		ListView m_lvw_division_pay_list = view.findViewById(R.id.lvw_item);
		TextView m_tvw_pay_cancel_hint = view.findViewById(R.id.tvw_pay_cancel_hint);
		if(m_sum_pay_amount != null)
		{
			m_sum_pay_amount.setText(TsUtil.formatMoney(order_card_pay_info.customer_cost));
		}

		if(m_sum_pay_amount != null)
		{
			m_remain_pay_amount.setText(TsUtil.formatMoney(order_card_pay_info.customer_pay_remain_amount));
		}
		if(m_lvw_division_pay_list != null && m_tvw_pay_cancel_hint != null)
		{
			// The division list and cancel hint appear only in 999 mode, and only when at least
			// one division payment exists.
			if(999 == m_change_pay_type && getAppCore().getAppDoc().mOrderDivisionPayApprovalList != null && getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getList().size() > 0) {
				m_lvw_division_pay_list.setVisibility(View.VISIBLE);
				m_tvw_pay_cancel_hint.setVisibility(View.VISIBLE);
			}else {
				m_lvw_division_pay_list.setVisibility(View.GONE);
				m_tvw_pay_cancel_hint.setVisibility(View.GONE);
			}
		}
		
		if(null != m_edt_dlg_pay_amount)
		{
			m_edt_dlg_pay_amount.setHint(R.string.please_input_cost);
			m_edt_dlg_pay_amount.setText("" + m_input_pay_amount);
		}
		
		if(null != m_tvw_dlg_select_installment && null != m_lay_list_installment)
		{
			// Visibility is set once from the prefilled amount when the dialog opens: 49000 hides
			// the row and 50000 shows it.
			if(50000 <= m_input_pay_amount)		//할부 가능 최소 금액
			{
				m_lay_list_installment.setVisibility(View.VISIBLE);
			}
			else
			{
				m_lay_list_installment.setVisibility(View.GONE);
			}

			m_tvw_dlg_select_installment.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					relayShowInstallmentDialog(OrderDetailActivity.this);
				}
			});
		}

		if(getAppCore().getAppDoc().mOrderDivisionPayApprovalList != null)
		{
			m_lvw_division_pay_list.setAdapter(new DlgDivisionPayObjectPairAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getList()));
			m_lvw_division_pay_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> viewGroup, View view, int position, long id)
				{
					if(null != getCustomDlg(OrderDetailActivity.this))
					{
						if(getCustomDlg(OrderDetailActivity.this).isShowing())
						{
							getCustomDlg(OrderDetailActivity.this).dismiss();
						}
						forwardCustomDlg(OrderDetailActivity.this, null);
					}
					ObjOrderDivisionPayList.Item sel_item = null;
					// An item id of -1 shows the selection failure. A chosen item with card_nid
					// above 0 is cancelled through the card flow; any other item is cancelled as a
					// division payment with state 2.
					if(-1 != id)
					{
						sel_item = getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getObject(id);
						if(sel_item.card_nid > 0)
						{
							forwardCardPayCancel(OrderDetailActivity.this, true);

							setSelOrderCardPayCancel(OrderDetailActivity.this, convertDivisionPayItem(OrderDetailActivity.this, sel_item));
							if(getCardPayCancelItem(OrderDetailActivity.this) != null) {
								startCardPay(OrderDetailActivity.this);
							}
						}
						else
						{
							relayToDivisionPayItem(OrderDetailActivity.this, sel_item, 2);
						}
					}
					else
					{
						getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
						return;
					}
				}
			});
		}

		CustomDialogListener configDialogListener = new CustomDialogListener()
		{
			@Override
			public void onOkClickListener()
			{
				if(null == m_edt_dlg_pay_amount || null == m_tvw_dlg_select_installment)
				{
					return;
				}

				int selected_installment = 0;
				if(null == getSelInstallment(OrderDetailActivity.this))
				{
					selected_installment = 0;
				}
				else
				{
					selected_installment = getSelInstallment(OrderDetailActivity.this).key;
				}
				
				// An installment above 0 is refused while the stored input amount is below 50000,
				// the same threshold that shows the installment row.
				if(50000 > getInputPayAmount(OrderDetailActivity.this))
				{
					if(0 < selected_installment)
					{
						getAppCore().showToast(getString(R.string.order_card_title_installment_hint));
						return;
					}
				}

				int m_pay_amount = 0;
				try
				{
					// The amount must parse as a positive int. It is stored before startCardPay,
					// which reads m_input_pay_amount, and the cancel flag is cleared so
					// startCardPay takes the payment path.
					m_pay_amount = Integer.parseInt(m_edt_dlg_pay_amount.getText().toString());
					if(0 < m_pay_amount)
					{
						forwardInputPayAmount(OrderDetailActivity.this, m_pay_amount);
						forwardCardPayCancel(OrderDetailActivity.this, false);

						startCardPay(OrderDetailActivity.this);
					}
					else
					{
						getAppCore().showToast(getString(R.string.failed_input));
					}
				}
				catch(NumberFormatException ex)
				{
					getAppCore().showToast(getString(R.string.failed_input));
				}
			}

			@Override
			public void onCancelClickListener()
			{
			}

			@Override
			public void onCenterClickListener()
			{
				// Center button: stores the typed amount and records a division payment with state
				// 1 through requestDivisionPaySet.
				int m_pay_amount = 0;
				try
				{
					m_pay_amount = Integer.parseInt(m_edt_dlg_pay_amount.getText().toString());
					if(0 < m_pay_amount)
					{
						forwardInputPayAmount(OrderDetailActivity.this, m_pay_amount);
						relayToDivisionPayItem(OrderDetailActivity.this, null, 1);
					}
					else
					{
						getAppCore().showToast(getString(R.string.failed_input));
					}
				}
				catch(NumberFormatException ex)
				{
					getAppCore().showToast(getString(R.string.failed_input));
				}
			}
		};

		// 999 mode gets three buttons and the pay_type_3 title; other modes get close and card
		// payment only.
		if(999 == m_change_pay_type) {
			m_custom_dlg = createMessageBox(
					getString(R.string.pay_type_3) ,
					"",
					getString(R.string.close),
					getString(R.string.button_cash_payment2),
					getString(R.string.button_card_payment2),
					configDialogListener,
					view);
		}else {
			m_custom_dlg = createMessageBox(
					getString(R.string.title_activity_card_payment),
					"",
					getString(R.string.close),
					getString(R.string.button_card_payment2),
					configDialogListener,
					view);
		}

		if(m_custom_dlg != null) {
			m_custom_dlg.show();
		}
	}

	/**
	 * Relay used by the cash result dialog to send the done request with a tag naming its origin.
	 */
	static void relaySendOrderDone(OrderDetailActivity activity, String request_message)
	{
		activity.sendOrderDoneRequest(request_message);
	}

	/**
	 * Socket packets for the shown order. Nothing happens without a loaded order. Each known
	 * command reloads the detail, refreshes the views or leaves the screen, and packets naming
	 * another order_id are ignored.
	 */
	private void handleSyncPacket(Object packet) {
		if(packet == null) {
			return;
		}

		if(m_sel_order == null)
		{
			return;
		}

		// Every socket packet is cast to PK_BASE_SYNC and dispatched by its head command.
		PK_BASE_SYNC item = (PK_BASE_SYNC)packet;
		short cmd = item.getHeadCmd();

		switch( cmd ) {
			// This reload runs in the background, without the loading indicator or the wait flag.
			case 1002:
			{
				ObjOrderDetail sel_order = m_sel_order;
				if(sel_order != null)
				{
					requestOrderDetail(sel_order.order_id, true);
				}
				else
				{
					onBackPressed();
				}
			} break;

			// Only refreshes the views, which recomputes the progress minutes and the
			// fast-delivery remainder from the current time.
			case 7001:
			{
				getAppCore().showRecvAliveToast();
				refreshOrderViews();
			} break;
			
			case 1101:
			{
				// A PK_ORDER_ADD for this order re-reads its detail with the loading indicator.
				ProtocolSyncDriverApp.PK_ORDER_ADD  pk = (ProtocolSyncDriverApp.PK_ORDER_ADD)item;
				long chg_order_id = pk.m_order_id;
				if(chg_order_id == m_sel_order.order_id)
				{
					requestOrderDetail(chg_order_id, false);
				}
			} break;

			case 1102:
			{
				ProtocolSyncDriverApp.PK_ORDER_DEL  pk = (ProtocolSyncDriverApp.PK_ORDER_DEL)item;
				if(pk.m_order_id == m_sel_order.order_id)
				{
					// The deleted order is also unselected in the app document before the screen
					// closes.
					getAppCore().getAppDoc().setSelDetailOrder(null);
					onBackPressed();
				}
			} break;
			
			case 1232:
			{
				ProtocolSyncDriverApp.PK_ORDER_HOLD_RES  pk = (ProtocolSyncDriverApp.PK_ORDER_HOLD_RES)item;
				// A hold reply for this order closes the screen.
				if(pk.m_order_id == m_sel_order.order_id)
				{
					onBackPressed();
				}
			} break;
			
			case 1201:
			{
				// A PK_SERVER_BAECHA_ASSIGN for this order re-reads its detail with the loading
				// indicator.
				ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN  pk = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN)item;
				long chg_order_id = pk.m_order_id;
				if(chg_order_id == m_sel_order.order_id)
				{
					requestOrderDetail(chg_order_id, false);
				}
			} break;
			case 1242:
			{
				ProtocolSyncDriverApp.PK_ORDER_DONE_RES  pk = (ProtocolSyncDriverApp.PK_ORDER_DONE_RES)item;
				if(pk.m_order_id == m_sel_order.order_id)
				{
					// A positive m_result_value counts as success: the main screen is asked to
					// show the order list and this screen closes. Otherwise the server's message,
					// or a default message, is shown.
					if(0 < pk.m_result_value)
					{
						getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
						onBackPressed();
					}
					else
					{
						if(!TsUtil.isEmptyString(pk.m_msg_body))
						{
							showMessageBox(pk.m_msg_body);
						}
						else
						{
							showMessageBox(getString(R.string.failed_order_done_req));
						}
					}
				}
			} break;
		}
	}

    /**
     * Lists the card approvals for cancelling; the caller has checked that the list is loaded.
     * Choosing one stores it as the cancel item and calls startCardPay, which follows the cancel
     * path because cancelCardPay set m_is_card_pay_cancel.
     */
    private void showCardPayApprovalDialog()
    {
        String title = getString(R.string.dlg_title_select_item);
        View view;
        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        view = inflater.inflate(R.layout.layout_listview, null);

        ListView lvw_order = view.findViewById(R.id.lvw_item);

        DlgCardPayObjectPairAdapter adapter = new DlgCardPayObjectPairAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mOrderCardPayApprovalList.getList());
        lvw_order.setAdapter(adapter);

        lvw_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (null != getCustomDlg(OrderDetailActivity.this)) {
                    if (getCustomDlg(OrderDetailActivity.this).isShowing()) {
                        getCustomDlg(OrderDetailActivity.this).dismiss();
                    }
                    forwardCustomDlg(OrderDetailActivity.this, null);
                }

                if (-1 != id) {
                    setSelOrderCardPayCancel(OrderDetailActivity.this, getAppCore().getAppDoc().mOrderCardPayApprovalList.getObject(id));
                    if (null != getCardPayCancelItem(OrderDetailActivity.this)) {
                        startCardPay(OrderDetailActivity.this);
                    }
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                forwardCustomDlg(OrderDetailActivity.this, null);
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, view);
        if (null != m_custom_dlg) {
            m_custom_dlg.show();
        }
    }

    static ObjKeyStringPair getSelInstallment(OrderDetailActivity activity) {
        return activity.mSelInstallment;
    }

    /**
     * Same effect as relayConfirmOrderDone.
     */
    static void relayRunOrderDone(OrderDetailActivity activity) {
        activity.confirmOrderDone();
    }

    // Routes a finished HTTP request to the handler of its procedure
    private void dispatchHttpResult(Object result)
    {
        // Null data is ignored; otherwise the data is cast to ProtocolHttpRest and routed by
        // procedure name.
        if(null == result) {
            return;
        }

        ProtocolHttpRest rest = (ProtocolHttpRest) result;

        switch (rest.getProcName())
        {
            case ORDER_DETAIL_GET:
                onOrderDetailReceived();
                break;
            case ORDER_RECEIPT_LIST:
                applyOrderReceiptResult();
                break;
            // These five edits share handleOrderCompleteResult, which reloads the detail on ret_cd
            // 1 and otherwise shows the server message.
            case ORDER_CHANGE_SHOP_COST:
            case ORDER_CHANGE_CUSTOMER_COST:
            case ORDER_CHANGE_ADDRESS:
            case ORDER_CHANGE_ARV_LOCATE_MEMO:
            case ORDER_PLAN_DATE_OBJ_SAVE:
                handleOrderCompleteResult();
                break;
            case ORDER_CHANGE_CUSTOMER_PAY_TYPE:
                handleOrderStateResult();
                break;
            case ORDER_DUPLICATE:
                showOrderCompleteResult();
                break;
            // Cash and mileage transfers share handleOrderRunResult, which returns to the
            // running-order list on success.
            case SEND_CASH_TO_SHOP:
            case SEND_MILEAGE_TO_SHOP:
                handleOrderRunResult();
                break;
            case MAP_SEARCH_API:
                showMapSearchResult();
                break;
            // Only the loading indicator is hidden; nothing on this screen reads the login info
            // reply.
            case DRIVER_LOGIN_INFO:
                displayLoading(false);
                break;
            case ORDER_CARD_PAY_INFO_GET:
                onCardPayInfoLoaded();
                break;
            case ORDER_CARD_PAY_APPROVAL_LIST:
                onCardPayApprovalListLoaded();
                break;
            case ORDER_CARD_PAY_START_LOG_SET:
                startCardPayResult();
                break;
            case ORDER_DIVISION_PAY_APPROVAL_LIST:
                startPayFlow();
                break;
            case ORDER_DIVISION_PAY_RESULT_SET:
                handleCashPayResult();
                break;
            case ORDER_LOCATE_ROUTE_LIST:
                applyOrderLocateRouteList();
                break;
            case ORDER_LOCATE_ROUTE_DONE:
                applyRouteStateResult();
                break;
            case ORDER_PROCESS_REPORT_OBJ_SAVE:
                applyReportInfoResult();
                break;
            case ORDER_RUNNING_CANCEL:
                handleProcedureResult();
                break;
            case ORDER_STATE_CHANGE:
                handleOrderProcedureResult();
                break;
            // A driver list reply opens the driver picker.
            case DRIVER_LIST:
                finishHttpRequestAndRefresh();
                break;
            case ORDER_ARRIVE_PICKUP_PLACE:
                handlePickupPlaceResult();
                break;
            case COMPANY_USER_CONTACT_LIST:
                showCompanyUserContactDialog();
                break;
            default:
                break;
        }
    }

    // Picks the card van for the order: the only allowed one, the auto/default one, or by user choice
    private void showCardVanSelectDialog()
    {
        // Vans come from mDlgSelListVenSetupFlag and are kept when bit (1 << key) is set in the
        // order's van_setup_flag: with flag 6, keys 1 and 2 stay and key 3 is dropped. No van left
        // shows a message, one van is used directly, and several go through the auto and default
        // checks before the picker opens.
        String title = getString(R.string.order_detail_title_08);

        List<ObjKeyStringPair> list = new ArrayList<>();
        for (ObjKeyStringPair pair : getAppCore().getAppDoc().mDlgSelListVenSetupFlag.getList()) {
            if (0 < ((1 << pair.key) & m_sel_order.van_setup_flag)) {
                list.add(pair);
            }
        }

        if (list.size() <= 0) {
            showMessageBox(getString(R.string.fail_card_pay_type));
            return;
        }

        if (1 < list.size())
        {
            // The automatic choice is skipped for orders that isCardPayFailOrder reports, leaving
            // those to the picker.
            if (!getAppCore().getAppDoc().isCardPayFailOrder(m_sel_order.order_id))
            {
                int van_company_auto_pay_id = m_sel_order.van_company_auto_pay_id;
                // A positive auto-pay van is used when its bit is set. When it is positive but not
                // set up, the default van is not tried and the picker opens. With no auto van,
                // mSelDefaultCardVanTid is used if its bit is set.
                if (0 < van_company_auto_pay_id) {
                    if (0 < (m_sel_order.van_setup_flag & (1 << van_company_auto_pay_id))) {
                        m_van_company_id = van_company_auto_pay_id;
                        resetAndRequestCardPayInfo(false);
                        return;
                    }
                } else if (0 < ((1 << getAppCore().getAppDoc().mSelDefaultCardVanTid) & m_sel_order.van_setup_flag)) {
                    m_van_company_id = getAppCore().getAppDoc().mSelDefaultCardVanTid;
                    resetAndRequestCardPayInfo(false);
                    return;
                }
            }

            View view;
            LayoutInflater inflater = LayoutInflater.from(this);
            view = inflater.inflate(R.layout.layout_listview, null);

            ListView lvw_order = view.findViewById(R.id.lvw_item);
            lvw_order.setAdapter(new DlgKeyStringPairAdapter(this, list));

            lvw_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (null != getCustomDlg(OrderDetailActivity.this) && getCustomDlg(OrderDetailActivity.this).isShowing()) {
                        getCustomDlg(OrderDetailActivity.this).dismiss();
                    }
                    forwardCustomDlg(OrderDetailActivity.this, null);

                    // The item id is used as the key into mDlgSelListVenSetupFlag. The chosen key
                    // becomes m_van_company_id, and the card pay info is requested without a
                    // detail reload.
                    int sel_key = (int) id;
                    if (-1 != sel_key) {
                        setVanCompanyId(OrderDetailActivity.this, getAppCore().getAppDoc().mDlgSelListVenSetupFlag.getObject(sel_key).key);
                        setDetailWaitFlag(OrderDetailActivity.this, false);
                    } else {
                        getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    }
                }
            });

            m_custom_dlg = createMessageBox(title, "", new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    forwardCustomDlg(OrderDetailActivity.this, null);
                }

                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onCenterClickListener() {

                }
            }, view);
            if (null != m_custom_dlg) {
                m_custom_dlg.show();
            }
            return;
        }

        // With a single van no dialog opens; the card pay info is requested right away.
        m_van_company_id = list.get(0).key;
        resetAndRequestCardPayInfo(false);
    }

    static int getChangePayType(OrderDetailActivity activity) {
        return activity.m_change_pay_type;
    }

    static void relayShowInstallmentDialog(OrderDetailActivity activity) {
        activity.showInstallmentDialog();
    }

    /**
     * Reply to ORDER_CARD_PAY_APPROVAL_LIST: the approval list opens only when it loaded.
     */
    private void onCardPayApprovalListLoaded()
    {
        displayLoading(false);
        if(getAppCore().getAppDoc().mOrderCardPayApprovalList != null)
        {
            checkWiredHeadset();
            showCardPayApprovalDialog();
        }
    }

    /**
     * Number editor for shop or customer cost. OK accepts only a positive int. Blank text,
     * non-digits and values past the int range throw NumberFormatException and toast, and 0 or
     * less toasts too.
     */
    private void showNumberInputDialog(String title_text, String message, int input_type) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.layout_input_number, null);
        final EditText input_view = (EditText) view.findViewById(R.id.edt_input_number);
        FloatingActionButton clear_btn = (FloatingActionButton)view.findViewById(R.id.btn_number_clear);
        clear_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                input_view.setText("");
            }
        });

        input_view.setHint(R.string.please_input_cost);

        showMessageBox(title_text, message
                , getString(R.string.close)
                , getString(R.string.ok)
                , new CustomDialogListener() {
                    @Override
                    public void onOkClickListener() {
                        try
                        {
                            int new_cost = Integer.parseInt(input_view.getText().toString());

                            if(0 < new_cost)
                            {
                                if(FLAG_SHOP == input_type) {
                                    relayToChangeShopCost(OrderDetailActivity.this, new_cost);
                                } else if(FLAG_CUSTOMER == input_type) {
                                    relayToChangeCustomerCost(OrderDetailActivity.this, new_cost);
                                }
                            } else {
                                getAppCore().showToast(getString(R.string.failed_input));
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            getAppCore().showToast(getString(R.string.failed_input));
                        }
                    }

                    @Override
                    public void onCancelClickListener() {

                    }

                    @Override
                    public void onCenterClickListener() {

                    }
                }, view);
    }

    static CustomDialog getCustomDlg(OrderDetailActivity activity) {
        return activity.m_custom_dlg;
    }

    /**
     * 상세정보 텍스트 사이즈 적용
     */
    private void applyDetailTextSize()
    {
        // Runs only when the core exists. A size of 0 or less keeps the layout's sizes. The size
        // is applied in dp to the body rows and to the memo, address, cash and request rows, but
        // not to the heads.
        if(null != AppCore.getInstance()) {

            int text_size = AppCore.getInstance().getAppDoc().mDetailTextSize;

            if(0 < text_size) {
                m_tvw_body_00.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_01.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_02.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_03.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_04.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_05.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_06.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_07.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_08.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_09.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_body_11.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);

                m_tvw_dpt_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_arv_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_arv_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_arv_new_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);

                m_tvw_recv_driver_cash.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);

                m_tvw_req_locate_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
                m_tvw_req_locate_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);

                m_tvw_order_pick_plan_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            }
        }
    }

    /**
     * Reply to ORDER_CARD_PAY_INFO_GET. On the cancel path it loads the division approvals in 999
     * mode, or the card approvals otherwise. On the pay path, 999 mode loads the division
     * approvals, whose reply decides the next dialog, and other modes prefill the remaining amount
     * and open the payment dialog. In the division and cancel paths a missing selected order
     * closes the screen.
     */
    private void onCardPayInfoLoaded()
    {
        displayLoading(false);
        ObjOrder selOrder = getAppCore().getAppDoc().getSelDetailOrder();

        if(getAppCore().getAppDoc().mOrderCardPayInfo != null)
        {
            if(m_is_card_pay_cancel)
            {
                if(null == selOrder)
                {
                    onBackPressed();
                } else {
                    if(999 == m_change_pay_type)
                    {
                        requestDivisionPayApprovalList(selOrder.order_id);
                    } else {
                        requestCardPayApprovalList(selOrder.order_id);
                    }
                }

            } else {
                checkWiredHeadset();

                if(999 == m_change_pay_type)
                {
                    if(null == selOrder)
                    {
                        onBackPressed();
                    } else {
                        requestDivisionPayApprovalList(selOrder.order_id);
                    }
                } else {
                    m_input_pay_amount = getAppCore().getAppDoc().mOrderCardPayInfo.customer_pay_remain_amount;
                    showCardPaymentDialog();
                }
            }
        }
    }

    /**
     * Pay-type dialog. In done mode two cases skip it: 999 goes straight to confirmOrderDone, and
     * pay-type code 2 sends the done request unless DISABLE_ORDER_DONE_ONE_TOUCH is set. Four
     * radio buttons map to codes 0, 1, 2 and 999. With CUSTOMER_PAY_TYPE_EDIT_BLOCK all are
     * hidden, then only the current choice is shown again, plus 999 for codes 0 and 1.
     */
    private void showPayTypeDialog(boolean is_done)
    {
        m_is_done = is_done;

        if(is_done)
        {
            if(999 == m_change_pay_type)
            {
                confirmOrderDone();
                return;
            } else if(2 == m_sel_order.customer_pay_type_cd) {
                // With DISABLE_ORDER_DONE_ONE_TOUCH set, code-2 orders still see the dialog as a
                // confirmation step.
                if((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.DISABLE_ORDER_DONE_ONE_TOUCH.getValue()&getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag) <= 0)
                {
                    sendOrderDoneRequest("sendOrderDoneCardCheck");
                    return;
                }
            }
        }

        int title_id = is_done ? R.string.dlg_title_change_customer_pay_check : R.string.dlg_title_change_customer_pay_type;
        String title = getString(title_id);

        View view;
        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        view = inflater.inflate(R.layout.layout_pay_type, null);

        RadioButton rab_pay_type_0 = (RadioButton) view.findViewById(R.id.rab_pay_type_0);
        RadioButton rab_pay_type_1 = (RadioButton) view.findViewById(R.id.rab_pay_type_1);
        RadioButton rab_pay_type_2 = (RadioButton) view.findViewById(R.id.rab_pay_type_2);
        RadioButton rab_pay_type_3 = (RadioButton) view.findViewById(R.id.rab_pay_type_3);

        if(hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()))
        {
            rab_pay_type_0.setVisibility(View.GONE);
            rab_pay_type_1.setVisibility(View.GONE);
            rab_pay_type_2.setVisibility(View.GONE);
            rab_pay_type_3.setVisibility(View.GONE);
        }

        switch (m_change_pay_type)
        {
            case 0:
                if(hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()))
                {
                    rab_pay_type_0.setVisibility(View.VISIBLE);
                    rab_pay_type_3.setVisibility(View.VISIBLE);
                }

                rab_pay_type_0.setChecked(true);
                break;
            case 1:
                if(hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()))
                {
                    rab_pay_type_1.setVisibility(View.VISIBLE);
                    rab_pay_type_3.setVisibility(View.VISIBLE);
                }

                rab_pay_type_1.setChecked(true);
                break;
            case 2:
                if(hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()))
                {
                    rab_pay_type_2.setVisibility(View.VISIBLE);
                }

                rab_pay_type_2.setChecked(true);
                break;
            case 999:
                if(hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()))
                {
                    rab_pay_type_3.setVisibility(View.VISIBLE);
                }

                rab_pay_type_3.setChecked(true);
                break;
        }

        // A checked button writes m_change_pay_type at once, before OK. The next detail refresh
        // copies the order's type back unless the value is 999.
        rab_pay_type_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    forwardChangePayType(OrderDetailActivity.this, 0);
                }
            }
        });

        rab_pay_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    forwardChangePayType(OrderDetailActivity.this, 1);
                }
            }
        });

        rab_pay_type_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    forwardChangePayType(OrderDetailActivity.this, 2);
                }
            }
        });

        rab_pay_type_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    forwardChangePayType(OrderDetailActivity.this, 999);
                }
            }
        });

        CustomDialogListener customDialogListener = new CustomDialogListener() {
            @Override
            public void onOkClickListener()
            {
                if(isDone(OrderDetailActivity.this))
                {
                    // Done mode: keeping the current type, or choosing 999, goes straight to
                    // confirmOrderDone. A different type is sent first, and handleOrderStateResult
                    // continues to confirmOrderDone.
                    if(999 == getChangePayType(OrderDetailActivity.this) || getChangePayType(OrderDetailActivity.this) == getSelOrder(OrderDetailActivity.this).customer_pay_type_cd)
                    {
                        relayConfirmOrderDone(OrderDetailActivity.this);
                    } else {
                        relayToChangeCustomerPayType(OrderDetailActivity.this, getChangePayType(OrderDetailActivity.this));
                    }
                } else {
                    // Change mode: an unchanged type or 999 only refreshes the views, so 999 takes
                    // effect on screen without a server call. A new type is sent, and the reply
                    // reloads the detail.
                    if(999 == getChangePayType(OrderDetailActivity.this) || getChangePayType(OrderDetailActivity.this) == getSelOrder(OrderDetailActivity.this).customer_pay_type_cd)
                    {
                        refreshOrderDetail(OrderDetailActivity.this);
                    } else {
                        relayToChangeCustomerPayType(OrderDetailActivity.this, getChangePayType(OrderDetailActivity.this));
                    }
                }
            }

            @Override
            public void onCancelClickListener() {
                // Closing clears done mode, so a later pay-type reply reloads the detail instead
                // of finishing the order.
                forwardIsDone(OrderDetailActivity.this, false);
            }

            @Override
            public void onCenterClickListener() {

            }
        };

        String ok_button = getString(is_done ? R.string.done : R.string.change);

        getAppCore().getAppCurrentActivity().showMessageBox(title, ""
                , getString(R.string.close)
                , ok_button
                , customDialogListener, view);
    }

    static DlgDriverSelectListAdapter getDriverAdapter(OrderDetailActivity activity) {
        return activity.m_driver_adapter;
    }

    // Clears the previous card pay state and requests the card pay info of the selected order
    private void resetAndRequestCardPayInfo(boolean refresh_order)
    {
        // Old approvals and info are dropped first, so onCardPayInfoLoaded acts only on the fresh
        // reply. refresh_order true also posts a detail reload for the selected order. The info
        // request carries m_van_company_id; without a loaded order the screen toasts and closes.
        m_sel_order_card_pay_cancel = null;
        getAppCore().getAppDoc().mOrderCardPayApprovalList = null;
        getAppCore().getAppDoc().mOrderCardPayInfo = null;

        if(refresh_order)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reload runs later on the UI thread, so these guards re-check the current
                    // activity at run time and skip it when that activity is missing or finishing.
                    if(null == getAppCore()) {
                        return;
                    }
                    if(null == getAppCore().getAppCurrentActivity()) {
                        return;
                    }
                    if(getAppCore().getAppCurrentActivity().isFinishing()) {
                        return;
                    }

                    ObjOrder selDetailOrder = getAppCore().getAppDoc().getSelDetailOrder();
                    if(null != selDetailOrder) {
                        requestOrderDetail(selDetailOrder.order_id, false);
                    }
                }
            });
        }

        if(null != m_sel_order)
        {
            requestCardPayInfo(m_sel_order.order_id);
        } else {
            CustomToastView.show(this, R.string.failed_order_detail);
            onBackPressed();
        }
    }


    /**
     * Reply to ORDER_CARD_PAY_START_LOG_SET. With a result, the request goes to the app document
     * with nid from ret_val and dupKey from ret_key, and the same values go onto the cancel item.
     * CardPayResultActivity then starts with the cancel flag, ret_cd, the installment key (0
     * without one) and the pay type.
     */
    private void startCardPayResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            getAppCore().getAppDoc().mOrderCardPayRequestInfo = m_obj_card_pay_req_info;
            getAppCore().getAppDoc().mOrderCardPayRequestInfo.nid = getAppCore().getAppDoc().mProcedureResult.ret_val;
            getAppCore().getAppDoc().mOrderCardPayRequestInfo.dupKey = getAppCore().getAppDoc().mProcedureResult.ret_key;
            if ( m_sel_order_card_pay_cancel != null ) {
                m_sel_order_card_pay_cancel.nid = getAppCore().getAppDoc().mProcedureResult.ret_val;
                m_sel_order_card_pay_cancel.dupKey = getAppCore().getAppDoc().mProcedureResult.ret_key;
            }

            //카드결제처리 결과 ...
            getAppCore().getAppDoc().mOrderCardPayCancelInfo = m_sel_order_card_pay_cancel;

            int installment = 0;
            if ( mSelInstallment != null) installment = mSelInstallment.key;

            Intent set_intent = new Intent(this, CardPayResultActivity.class);
            set_intent.putExtra( getString(R.string.key_boolean), m_is_card_pay_cancel);
            set_intent.putExtra( getString(R.string.key_id), getAppCore().getAppDoc().mProcedureResult.ret_cd);
            set_intent.putExtra( getString(R.string.key_installment), installment);
            set_intent.putExtra( getString(R.string.key_pay_type), m_change_pay_type);
            // Request code 100 ties the result back to onActivityResult.
            startActivityForResult(set_intent, 100);
        }
        // Result and request are cleared even when no result arrived, so a later reply cannot
        // reuse them.
        getAppCore().getAppDoc().mProcedureResult = null;
        m_obj_card_pay_req_info = null;
    }

    /**
     * Division payment list for the 999 flow. A card item, with card_nid above 0, switches to
     * cancel mode and goes through startCardPay; any other item is cancelled as a division payment
     * with state 2.
     */
    private void showDivisionPayListDialog() {
        if (  getAppCore().getAppDoc().mOrderDivisionPayApprovalList == null) {
            return;
        }

        final String sel_title_text = getString(R.string.dlg_title_select_item);

        final LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        final View source_view = inflater.inflate(R.layout.layout_listview, null);
        final ListView lvw_item = (ListView) source_view.findViewById(R.id.lvw_item);
        lvw_item.setAdapter(new DlgDivisionPayObjectPairAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getList() ));
        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( m_custom_dlg != null )
                {
                    if( m_custom_dlg.isShowing() ) m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if ( -1L != id  ) {
                    final ObjOrderDivisionPayList.Item object = getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getObject(id);

                    if ( object.card_nid > 0 ) {
                        m_is_card_pay_cancel = true;
                        m_sel_order_card_pay_cancel = OrderDetailActivity.convertDivisionPayItem( OrderDetailActivity.this, object );

                        if( m_sel_order_card_pay_cancel != null ) {
                            OrderDetailActivity.startCardPay(OrderDetailActivity.this);
                        }
                    }
                    else
                    {
                        OrderDetailActivity.relayToDivisionPayItem( OrderDetailActivity.this, object, 2 );
                    }
                }
                else
                {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        } );

        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(sel_title_text, "", new CustomDialogListener() {
            public void onOkClickListener() {
                m_custom_dlg = null;
            }
            public void onCancelClickListener() {}
            public void onCenterClickListener() {}
        }, source_view);
        if( m_custom_dlg != null ) m_custom_dlg.show();
    }

    private void checkWiredHeadset() {
        AudioManager audio_manger = null;

        try {
            audio_manger = (AudioManager) getSystemService(AUDIO_SERVICE);
            audio_manger.isWiredHeadsetOn();
        } catch (Exception e) {
        }

    }

    /**
     * Reply to ORDER_DIVISION_PAY_RESULT_SET. ret_val 2 with ret_key equal to this order sends the
     * done request, in the message branch only outside cancel mode. In cancel mode ret_val 0
     * finishes the screen. Otherwise the detail and card info are reloaded. With a server message
     * these run after OK; without one a fixed toast shows and they run at once.
     */
    private void handleCashPayResult() {
        displayLoading(false);
        if (getAppCore().getAppDoc().mProcedureResult != null) {
            if (!TsUtil.isEmptyString( getAppCore().getAppDoc().mProcedureResult.ret_msg)) {

                showMessageBox( getAppCore().getAppDoc().mProcedureResult.ret_msg,
                        new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {

                                if ( !m_is_card_pay_cancel && 2 == getAppCore().getAppDoc().mProcedureResult.ret_val) {
                                    if( m_sel_order != null && m_sel_order.order_id == getAppCore().getAppDoc().mProcedureResult.ret_key) {
                                        OrderDetailActivity.relaySendOrderDone(OrderDetailActivity.this, "onRecvCashPayResultSet_1");
                                    }
                                }
                                else if ( m_is_card_pay_cancel && 0 == getAppCore().getAppDoc().mProcedureResult.ret_val ) {
                                    finish();
                                }
                                else {
                                    OrderDetailActivity.setDetailWaitFlag( OrderDetailActivity.this, true );
                                }
                                getAppCore().getAppDoc().mProcedureResult = null;
                            }

                            @Override
                            public void onCancelClickListener() {}

                            @Override
                            public void onCenterClickListener() {}
                        });
            }else{
                getAppCore().showToast("처리완료 확인 해 주십시오.");
                if( 2 == getAppCore().getAppDoc().mProcedureResult.ret_val) {
                    Log.e("sncboxlog", "onRecvCashPayResultSet2");

                    if( m_sel_order != null && m_sel_order.order_id == getAppCore().getAppDoc().mProcedureResult.ret_key) {
                        sendOrderDoneRequest( "onRecvCashPayResultSet_2" );
                    }
                }
                else if ( m_is_card_pay_cancel && 0 == getAppCore().getAppDoc().mProcedureResult.ret_val ) {
                    finish();
                }
                else {
                    resetAndRequestCardPayInfo( true);
                }
            }
        }
    }

    /**
     * Driver picker: a search field, plus a list added to the dialog after it shows. The adapter
     * is created once from mDriverList, and every text change refilters it. Tapping a driver hands
     * the order over through requestHandOverToDriver.
     */
    private void showDriverSelectDialog() {

        final String sel_title_text = getString(R.string.title_driver_select);

        final LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        final View source_2nd_view = inflater.inflate(R.layout.layout_driver_text_search, null);
        final EditText edt_input_text = source_2nd_view.findViewById(R.id.edt_input_text);
        // Created only once, so later pickers reuse the same adapter; filterDriverList refills it
        // every time.
        if (m_driver_adapter == null) m_driver_adapter =
                new DlgDriverSelectListAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mDriverList.getList());

        //기사 목록 검색
        edt_input_text.addTextChangedListener(new TextWatcher() {
            //입력하기 전에
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // 타이핑되는 텍스트에 변화가 있을 때
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            // 타이핑이 끝났을 때
            @Override
            public void afterTextChanged(Editable s) {
                OrderDetailActivity.relayFilterDriverList(OrderDetailActivity.this, edt_input_text.getText().toString());
            }
        });

        // The empty filter fills the adapter with every driver before the dialog opens.
        filterDriverList("");

        final View source_3rd_view = inflater.inflate(R.layout.layout_small_listview, null);
        ListView lvw_item = (ListView) source_3rd_view.findViewById(R.id.lvw_item);
        lvw_item.setAdapter(m_driver_adapter);
        lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if( m_custom_dlg != null )
                {
                    if( m_custom_dlg.isShowing() ) m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                if ( -1 != (int) id && m_sel_order != null  ) {
                    final ObjDriverFindList.Item object = m_driver_adapter.getItem(position);
                    if ( object != null) {
                        requestHandOverToDriver( object.driver_id,  m_sel_order.state_cd );
                    }
                }
                else
                {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        } );

        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(sel_title_text, "", new CustomDialogListener() {
            public void onOkClickListener() {
                m_custom_dlg = null;
            }
            public void onCancelClickListener() {}
            public void onCenterClickListener() {}
        }, source_2nd_view);
        if( m_custom_dlg != null ) m_custom_dlg.show();
        // addView needs the dialog to be showing, so the list is attached only after show
        // succeeded.
        if( m_custom_dlg != null && m_custom_dlg.isShowing() ) {
            m_custom_dlg.addView(source_3rd_view);
            source_3rd_view.setFocusable(true);
            source_3rd_view.setFocusableInTouchMode(true);
        }
    }

    private void doNothing() {
    }

    /**
     * Reply to ORDER_CHANGE_CUSTOMER_PAY_TYPE. On ret_cd 1 in done mode, the new type is written
     * into the local order and confirmOrderDone continues; outside done mode the detail is
     * reloaded. A failure shows the server message when there is one.
     */
    private void handleOrderStateResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                if (m_is_done) {
                    m_is_done = false;
                    m_sel_order.customer_pay_type_cd = m_change_pay_type;
                    confirmOrderDone();
                } else {
                    //오더정보 다시요청
                    requestOrderDetail(m_sel_order.order_id, false);
                }
            } else {
                if (getAppCore().getAppDoc().mProcedureResult.ret_msg != null && getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0)
                    showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            }
        } else {
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));
        }
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * Kakao navigation to the given point. mKakaoNaviRpOption 0 and 1 both give FAST, 2 to 6 and 8
     * map to the listed options, and anything else falls back to FAST. The car type comes from the
     * login's car_type_cd. Without the app installed, a web launch page opens in a new task
     * instead.
     */
    private void startKakaoNavi(String location_name, double  end_lat, double end_lon, boolean is_installed) {
        VehicleType kakao_car_type = ObjOrder.convertKakaoNaviCarType( getAppCore().getAppDoc().mLoginInfoHttp.car_type_cd );
        RpOption kakao_rp_option = RpOption.FAST;
        switch( getAppCore().getAppDoc().mKakaoNaviRpOption ) {
            case 0:
            case 1:
                kakao_rp_option = RpOption.FAST;
                break;
            case 2:
                kakao_rp_option = RpOption.FREE;
                break;
            case 3:
                kakao_rp_option = RpOption.SHORTEST;
                break;
            case 4:
                kakao_rp_option = RpOption.NO_AUTO;
                break;
            case 5:
                kakao_rp_option = RpOption.WIDE;
                break;
            case 6:
                kakao_rp_option = RpOption.HIGHWAY;
                break;
            case 8:
                kakao_rp_option = RpOption.NORMAL;
                break;
            default:
                kakao_rp_option = RpOption.FAST;
                break;
        }

        // Location takes name, x, y as strings, so end_lon goes before end_lat; the option marks
        // them as WGS84.
        Location kakao_navi_destination = new Location(location_name, "" + end_lon, "" + end_lat );
        NaviOption kakao_naivi_option = new NaviOption(CoordType.WGS84, kakao_car_type, kakao_rp_option);
        if( is_installed ) {
            startActivity( m_kakao_navi_client.navigateIntent(kakao_navi_destination, kakao_naivi_option) );
        }
        else
        {
            startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://kakaonavi.kakao.com/launch/index.do") )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP) );
        }
    }

    static CustomDialog getInstallmentDlg(OrderDetailActivity activity) {
        return activity.m_installment_dlg;
    }

    /**
     * Per-state visibility of the duplicate button and the action links, run after each detail
     * reply. At STATE_6 cost edits are hidden, the duplicate button needs the ORDER_COPY driver
     * flag, and the pay-type link hides for card orders with nothing left to pay. Other states
     * show the contact links. In both branches the card cancel link needs a partly paid amount.
     */
    private void updateButtonVisibility() {
        if( m_sel_order == null ) {
            m_btn_order_go_next_step.setEnabled(false);
            return;
        }

        final ObjOrder.ORDER_STATE order_state = ObjOrder.ORDER_STATE.fromOrdinal(m_sel_order.state_cd);

        switch( order_state ) {
            case STATE_6:
                if( hasDriverConfigFlag(ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_COPY.getValue()) ) m_btn_order_duplicate.setVisibility(View.VISIBLE);
                else m_btn_order_duplicate.setVisibility(View.GONE);

                m_tvw_body_01.setVisibility(View.VISIBLE);
                m_tvw_move_shop_point.setVisibility(View.VISIBLE);
                m_tvw_msg_to_shop.setVisibility(View.VISIBLE);
                m_tvw_call_to_shop.setVisibility(View.VISIBLE);
                m_tvw_change_shop_cost.setVisibility(View.GONE);
                m_tvw_change_customer_cost.setVisibility(View.GONE);   //고객결재금액
                m_tvw_call_to_customer.setVisibility(View.VISIBLE);
                m_tvw_sms_to_customer.setVisibility(View.VISIBLE);

                if( hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue())
                    || (ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal() == m_sel_order.customer_pay_type_cd && !isCardPaymentRequired())
                ) m_tvw_change_customer_pay_type.setVisibility(View.GONE);
                else m_tvw_change_customer_pay_type.setVisibility(View.VISIBLE);

                if( hasCustomerCostChanged() ) m_tvw_card_pay_cancel.setVisibility(View.VISIBLE);
                else m_tvw_card_pay_cancel.setVisibility(View.GONE);
                break;
            default:
                m_btn_order_duplicate.setVisibility(View.GONE);
                m_tvw_move_shop_point.setVisibility(View.VISIBLE);
                m_tvw_msg_to_shop.setVisibility(View.VISIBLE);
                m_tvw_call_to_shop.setVisibility(View.VISIBLE);
                m_tvw_call_to_customer.setVisibility(View.VISIBLE);
                m_tvw_sms_to_customer.setVisibility(View.VISIBLE);

                if( hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()) ) m_tvw_change_customer_pay_type.setVisibility(View.GONE);
                else m_tvw_change_customer_pay_type.setVisibility(View.VISIBLE);

                if( hasCustomerCostChanged() ) m_tvw_card_pay_cancel.setVisibility(View.VISIBLE);
                else m_tvw_card_pay_cancel.setVisibility(View.GONE);

                if( hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_COST_EDIT_BLOCK.getValue()) ) m_tvw_change_customer_cost.setVisibility(View.GONE);   //고객결재금액
                else m_tvw_change_customer_cost.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reply to ORDER_DIVISION_PAY_APPROVAL_LIST. In 999 mode with a balance left, the balance
     * prefills the payment dialog; otherwise the approval list opens for cancelling.
     * mOrderCardPayInfo is expected to be loaded, since requestDivisionPayApprovalList is only
     * called from onCardPayInfoLoaded.
     */
    private void startPayFlow() {
        displayLoading(false);
        if( getAppCore().getAppDoc().mOrderDivisionPayApprovalList != null ) {
            checkWiredHeadset();

            if (getAppCore().getAppDoc().getSelDetailOrder() == null) {
                onBackPressed();
                return;
            }

            //남은 결제금액이 있으면 금액 입력부터 받는다
            if ( (999 == m_change_pay_type) && getAppCore().getAppDoc().mOrderCardPayInfo.customer_pay_remain_amount > 0 ) {
                    m_input_pay_amount = getAppCore().getAppDoc().mOrderCardPayInfo.customer_pay_remain_amount;
                    showCardPaymentDialog();
            }
            else
            {
                showDivisionPayListDialog();
            }
        }
    }

    /**
     * Point transfer to the shop. A positive number goes out as cash when
     * calculate_deposit_point_type_cd is 0 and as mileage when it is 1; any other type only shows
     * a message.
     */
    private void showShopMovePointDialog() {
        final String dlg_title_text = getString(R.string.dlg_title_shop_move_point);
        final String body_text = getString(R.string.text_shop_move_pint);

        final LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
        final View source_view = inflater.inflate(R.layout.layout_input_number, null);
        final EditText edt_input_number = source_view.findViewById(R.id.edt_input_number);
        edt_input_number.setHint(R.string.please_input_move_point);

        FloatingActionButton btn_number_clear = source_view.findViewById(R.id.btn_number_clear);
        btn_number_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_input_number.setText("");
            }
        });
        showMessageBox( dlg_title_text, body_text, getString(R.string.close), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                try {
                    // Text that is not a positive int toasts instead of sending.
                    final int movepoint = Integer.parseInt(edt_input_number.getText().toString());
                    if (movepoint > 0) {
                        switch(getAppCore().getAppDoc().mLoginInfoHttp.calculate_deposit_point_type_cd ) {
                            case 0:
                                requestSendCashToShop( movepoint );
                                break;
                            case 1:
                                sendMileageToShop( movepoint );
                                break;
                            default:
                                showMessageBox(getString(R.string.failed_point_move_type));
                                break;
                        }

                    } else {
                        getAppCore().showToast(getString(R.string.failed_input));
                    }
                }
                catch(NumberFormatException ex) {
                    getAppCore().showToast( getString(R.string.failed_input) );
                }
            }

            @Override
            public void onCancelClickListener() {}

            @Override
            public void onCenterClickListener() {}
        }, source_view);
    }

    /**
     * Sets up TMap once per activity when mNaviType is 1, and repeats the key registration on each
     * resume until the success callback sets m_is_tnavi_auth. A failure only toasts.
     */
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

    /**
     * Reply to MAP_SEARCH_API. An empty result toasts and keeps the dialog open. The first result
     * list is added into the open search dialog, but only if it is showing; later searches refill
     * the same adapter. Tapping a result sends the pending locate type and the searched text, with
     * the result's address, road address, y as latitude and x as longitude.
     */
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

                        // The pending state is cleared before the request is sent, so a second tap
                        // cannot reuse it.
                        m_locate_type = 0;
                        m_locate_name = "";
                        m_map_search_adapter = null;

                        relayToChangeAddress(OrderDetailActivity.this, m_sel_order.order_id,locate_type,locate_name,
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

    /**
     * Pick-up plan grid built from mDlgSelListPickUpPlanTime; any tracked dialog is closed first.
     * Tapping an item saves its key through savePlanDate.
     */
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
                // The dialog is dismissed before the chosen item is read.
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
                    savePlanDate(item.key);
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

    /**
     * True when money is still owed and the order is either in 999 mode or card-paid. A remaining
     * amount of 0 gives false whatever the type; 10000 remaining with the CARD type gives true.
     */
    private boolean isCardPaymentRequired() {
        if (null == m_sel_order) {
            return false;
        }

        if (999 == m_change_pay_type && m_sel_order.customer_pay_remain_amount > 0) {
            return true;
        }

        return (ObjOrder.CUSTOMER_PAY_TYPE.CARD.ordinal() == m_sel_order.customer_pay_type_cd && m_sel_order.customer_pay_remain_amount > 0);

    }

    /**
     * Reply to SEND_CASH_TO_SHOP and SEND_MILEAGE_TO_SHOP. A server message is shown, and after OK
     * a ret_cd of 1 returns to the running-order list and closes this screen. Without a message,
     * success closes the screen at once.
     */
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

    /**
     * Installment list from mDlgSelListCardPayInstallment. The choice is stored in mSelInstallment
     * and its text goes into the payment dialog's label.
     */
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

                // Posted to the current activity's UI thread and guarded, because the label
                // belongs to the payment dialog and the activity may be finishing.
                getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if( null == getAppCore() ) return;
                        if( null == getAppCore().getAppCurrentActivity() ) return;
                        if( getAppCore().getAppCurrentActivity().isFinishing() ) return;
                        if( null != mSelInstallment && null != m_tvw_dlg_select_installment ) {
                            m_tvw_dlg_select_installment.setText(mSelInstallment.value);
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

    /**
     * Next-step button and state-bound views. STATE_4 shows the pick-up text, the plan time, the
     * accident link, an icon from extra_flag and flag-gated hand-over and discount links. STATE_5
     * labels the button pay_type_3, card payment or done, by isCardPaymentRequired. STATE_6 hides
     * edits and navigation and keeps the button only for card orders still owing. Other states
     * hide the button, messages and navigation.
     */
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

                // TsUtil.getExtraFlagImage returning 0 means no icon, which clears any earlier
                // icon.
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

    /**
     * Shared reply for cost, address, memo and plan-date saves. ret_cd 1 reloads the detail, other
     * codes show the server message when there is one, and a missing result shows the network
     * error.
     */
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

    /**
     * TMap route. The start is the GPS item's name and crypt values when there is a fix. The goal
     * is the given name with x as longitude and y as latitude, and the route option is
     * mTNaviRpOption as a string.
     */
    private void invokeTmapRoute(String name, double lat, double lng) {

        HashMap
                pathInfo = new HashMap();

        LocationService.GpsItem gps_item = getAppCore().getLocationService().getGpsItem();
        if (null != gps_item) {
            pathInfo.put("rStName", gps_item.locate_name);
            pathInfo.put("rStY", "" + gps_item.crypt_y);
            pathInfo.put("rStX", "" + gps_item.crypt_x);
        }

        pathInfo.put("rGoName", name);
        pathInfo.put("rGoX", String.valueOf(lng));
        pathInfo.put("rGoY", String.valueOf(lat));
        pathInfo.put("rSOpt", String.valueOf(getAppCore().getAppDoc().mTNaviRpOption));
        m_tmap_navi.invokeRoute(pathInfo);
    }

    //region Fields

    // basic view ============================

    //endregion

    //region Detail view

    //endregion

    //region adapters
    //endregion

    //region Method
    private void updateTimeLayoutVisibility() {
        // Time rows by state: pick-up at STATE_5 and STATE_6, done only at STATE_6. The company
        // call link is also toggled here by whether company_tel is empty.
        if(m_sel_order == null) return;

        ObjOrder.ORDER_STATE orderState = ObjOrder.ORDER_STATE.fromOrdinal( m_sel_order.state_cd );
        switch( orderState ) {
            case STATE_6:	//배송완료
                m_lay_pick_up_time.setVisibility( View.VISIBLE );
                m_lay_done_time.setVisibility( View.VISIBLE );
                break;
            case STATE_5:	//픽업완료
                m_lay_pick_up_time.setVisibility( View.VISIBLE );
                m_lay_done_time.setVisibility( View.GONE );
                break;
            default:
                m_lay_pick_up_time.setVisibility( View.GONE );
                m_lay_done_time.setVisibility( View.GONE );
                break;
        }

        if(TsUtil.isEmptyString(m_sel_order.company_tel)) {
            m_tvw_call_to_company.setVisibility(View.GONE);
        } else {
            m_tvw_call_to_company.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region Event receiver
    private void onOrderDetailReceived() {
        // Reply to ORDER_DETAIL_GET. The first reply becomes m_sel_order and later ones are copied
        // into it. It is accepted only when order_id is positive and equals m_order_id; otherwise
        // a connection error closes the screen. An is_division order switches to 999. The pooled
        // copy gets the new driver_order_fee, and pay-type 1 orders at STATE_6 or STATE_7 load
        // receipts.
        setWaitHttpRes( false );
        displayLoading( false );

        if (getAppCore().getAppDoc().mOrderDetail != null) {
            if (m_sel_order == null)
                m_sel_order = getAppCore().getAppDoc().mOrderDetail;
            else
                m_sel_order.setData(getAppCore().getAppDoc().mOrderDetail);

            if (0 < m_sel_order.order_id && m_order_id == m_sel_order.order_id) {
                if (0 < m_sel_order.is_division)
                    m_change_pay_type = 999;

                doNothing();
                updateButtonVisibility();
                refreshOrderViews();

                ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get( m_sel_order.order_id );
                if(order != null) order.driver_order_fee = m_sel_order.driver_order_fee;     //? driver_order_fee 이 값을 업데이트 해줍니다.

                // The receipt path chains the route list itself in applyOrderReceiptResult, so the
                // else here avoids a second route request.
                if (1 == m_sel_order.customer_pay_type_cd &&
                        (ObjOrder.ORDER_STATE.STATE_6.ordinal() == m_sel_order.state_cd ||
                                ObjOrder.ORDER_STATE.STATE_7.ordinal() == m_sel_order.state_cd))
                    requestReceiptList(m_sel_order.order_id);
                else if (0 < m_sel_order.locate_route_count)
                    requestLocateRouteList(m_sel_order.order_id);
			}
            else {
                showNetworkConnectError();
                // The early return leaves mOrderDetail set; the error dialog's OK finishes the
                // screen.
                return;
            }
        }
        else
            showNetworkConnectError();

        getAppCore().getAppDoc().mOrderDetail = null;
    }

    /**
     * Cancels through a listed van id, 1 to 3 or 5 to 15. Any other id, 0 or 4 included, does
     * nothing and shows nothing.
     */
    private void requestCardPayCancelForVan(int van_id) {
        switch (van_id) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                requestCardPayCancel(van_id);
                break;
        }
    }

     static RecycleViewOrderLocateRouteAdapter getRouteAdapter(OrderDetailActivity parent) {
        return parent.m_rv_adapter;
    }

    /**
     * Fills every detail row from m_sel_order. The title shows the matching state while a STATE_4
     * order awaits confirmation. With no custom color, parts are HTML with fixed colors; with one,
     * plain text. The shop cost is net of the company take and driver discount, followed by the
     * shop pay type, any support amount and, while fast time remains, the fast amount.
     */
    private void refreshOrderDetailViews() {
        if(m_sel_order == null) return;

        if (ObjOrder.ORDER_STATE.STATE_4.ordinal() == m_sel_order.state_cd &&
                0 < (m_sel_order.state_flag & ObjOrder.STATE_FLAG.WAIT_STATE_4_CONFIRM.getValue())) {
            tvwOrderBaechaAlert.setVisibility(View.VISIBLE);
            m_tvw_title.setText(
                    getString(R.string.title_activity_order_detail) + " ( " + getString(R.string.state_matching) + " )");
        } else {
            tvwOrderBaechaAlert.setVisibility(View.GONE);
            m_tvw_title.setText(
                    getString(R.string.title_activity_order_detail) + " ( " + getString(ObjOrder.getStateStringId(m_sel_order.state_cd)) + " )");
        }

        // The pick-up arrival link shows only at STATE_4 while the arrive bit is clear.
        if (ObjOrder.ORDER_STATE.STATE_4.ordinal() == m_sel_order.state_cd &&
                0 >= (m_sel_order.state_flag & ObjOrder.STATE_FLAG.ORDER_STATE_FLAG_DRIVER_ARRIVE_PICKUP_PLACE.getValue()))
            tvwOrderArrivePickupPlace.setVisibility(View.VISIBLE);
        else tvwOrderArrivePickupPlace.setVisibility(View.GONE);

        //region 긴급 주문 : 남은 시간 표시

        int elapsed_fast_time = 0;
        String str_fast = "";
        if ((m_sel_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()) > 0) {
            if (ObjOrder.ORDER_STATE.STATE_6.ordinal() == m_sel_order.state_cd) {
                // Fast remainder in whole minutes: shop_cost_fast_time minus the minutes from
                // request to done. With 60 allowed and a done 2700 seconds after the request, 60
                // minus 45 leaves 15.
                elapsed_fast_time = (m_sel_order.date_6_ticks_sec - m_sel_order.date_2_ticks_sec) / 60;
                elapsed_fast_time = m_sel_order.shop_cost_fast_time - elapsed_fast_time;

                if (getAppCore().getAppDoc().mOrderDetailTextColor != 0)
                    str_fast = String.format(" (긴급 잔여 %d분)", elapsed_fast_time);
                else
                    str_fast = String.format("<font color='#FF5A5A'> (긴급 잔여 %d분)</font>", elapsed_fast_time);
            } else {
                // Before done, the elapsed time runs up to now: requested 1500 seconds ago with 60
                // allowed gives 60 minus 25, that is 35. Integer division drops partial minutes.
                elapsed_fast_time = (TsUtil.getCurrentTimeStampSecond() - m_sel_order.date_2_ticks_sec) / 60;
                elapsed_fast_time = m_sel_order.shop_cost_fast_time - elapsed_fast_time;

                if (getAppCore().getAppDoc().mOrderDetailTextColor != 0)
                    str_fast = String.format(" (긴급 %d분)", elapsed_fast_time);
                else
                    str_fast = String.format("<font color='#FF5A5A'> (긴급 %d분)</font>", elapsed_fast_time);
            }
        }

        // A custom color uses the text as it is; otherwise Html.fromHtml renders the colored fast
        // text.
        if (getAppCore().getAppDoc().mOrderDetailTextColor != 0)
            m_tvw_order_num.setText(str_fast + m_sel_order.order_num);
        else
            m_tvw_order_num.setText(Html.fromHtml(str_fast + m_sel_order.order_num));
        //endregion

        m_tvw_head_00.setText( R.string.order_detail_title_00 );
        m_tvw_body_00.setText(m_sel_order.shop_name);

        m_tvw_head_01.setText( R.string.order_detail_title_01 );
        m_tvw_body_01.setText( TsUtil.formatTelNo(m_sel_order.call_num) );
        m_tvw_head_02.setText( R.string.order_detail_title_02 );
        m_tvw_body_02.setText(m_sel_order.dpt_locate_name);

        m_tvw_head_03.setText( R.string.order_detail_title_03 );
        String shopCostString = TsUtil.formatMoney(
                m_sel_order.shop_cost - m_sel_order.shop_cost_company_take_amount - m_sel_order.driver_shop_cost_discount_amount ) + "원";

        if (getAppCore().getAppDoc().mOrderDetailTextColor != 0) {
            shopCostString += " (" + ObjOrder.getShopPayTypeLongName(m_sel_order.shop_cost_pay_type_cd) + ")";
            if ( 0 < m_sel_order.shop_cost_company_support_amount )
                shopCostString += "<br> +" + TsUtil.formatMoney( m_sel_order.shop_cost_company_support_amount ) + "원 (지원)";
            // elapsed_fast_time stays 0 for non-fast orders, so the fast amount line appears only
            // while a fast order still has time left.
            if (0 < elapsed_fast_time)
                shopCostString += "<br> +" + TsUtil.formatMoney(m_sel_order.shop_cost_fast_amount) + "원 (긴급)";
        } else {
            shopCostString += "<font color='#FF5A5A'> (" + ObjOrder.getShopPayTypeLongName(m_sel_order.shop_cost_pay_type_cd) + ")</font>";
            if ( 0 < m_sel_order.shop_cost_company_support_amount )
                shopCostString += "<br> +" + TsUtil.formatMoney( m_sel_order.shop_cost_company_support_amount ) + "원 <font color='#2478FF'>(지원)</font>";
            if (0 < elapsed_fast_time)
                shopCostString += "<br> +" + TsUtil.formatMoney(m_sel_order.shop_cost_fast_amount) + "원 <font color='#2F9D27'>(긴급)</font>";
        }

        m_tvw_body_03.setText(Html.fromHtml(shopCostString));

        m_tvw_head_04.setText( R.string.order_detail_title_04 );
        m_tvw_body_04.setText(TsUtil.formatMoney(m_sel_order.driver_order_fee));
        m_tvw_head_05.setText( R.string.order_detail_title_05 );
        m_tvw_body_05.setText(m_sel_order.arv_locate_name);
        m_tvw_head_06.setText( R.string.order_detail_title_06 );
        m_tvw_body_06.setText(TsUtil.formatTelNo(m_sel_order.arv_person_tel_num));

        m_tvw_head_07.setText( R.string.order_detail_title_07 );
        m_tvw_body_07.setText(TsUtil.formatMoney(m_sel_order.customer_cost+m_sel_order.customer_additional_cost));
        if( 0 < m_sel_order.customer_cost && ObjOrder.CUSTOMER_PAY_TYPE.CASH.getValue() == m_sel_order.customer_pay_type_cd) {
            if( 0 < (m_sel_order.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.CASH_ORDER_RECV_DIRVER_CASH.getValue()) )
                m_tvw_recv_driver_cash.setText(getString(R.string.text_driver_recv_point));
            else
                m_tvw_recv_driver_cash.setText(getString(R.string.text_driver_recv_cash));

            m_tvw_recv_driver_cash.setVisibility( View.VISIBLE );
        }

        if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag &
                ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_DRIVER_ORDER_CANCEL.getValue()) > 0) {
            if ((m_sel_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_NOT_ALLOW_CANCEL_CALL.getValue()) > 0) {
                m_tvw_order_running_cancel.setVisibility(View.GONE);
            } else {
                m_tvw_order_running_cancel.setVisibility(View.VISIBLE);
            }
        } else m_tvw_order_running_cancel.setVisibility(View.GONE);

        if(ObjOrder.ORDER_STATE.STATE_5.ordinal() == m_sel_order.state_cd) {        //? 픽업 완료 상태 일때 픽업후 취소 버튼 보이기
            m_tvw_order_pickup_cancel.setVisibility(View.VISIBLE);
        } else {
            m_tvw_order_pickup_cancel.setVisibility(View.GONE);
        }

        //? 완료 상태 일때에도 픽업 상태로 되돌리는 버튼이 보이도록
        if(ObjOrder.ORDER_STATE.STATE_6.ordinal() == m_sel_order.state_cd &&
                (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag &
                ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_DRIVER_DONE_TO_PICKUP.getValue()) > 0) {
            m_tvw_order_done_cancel.setVisibility(View.VISIBLE);
        } else m_tvw_order_done_cancel.setVisibility(View.GONE);

        m_tvw_head_08.setText( R.string.order_detail_title_08 );
        if(999 == m_change_pay_type)        //? 즉석에서 결제방식이 바뀌면 사용자가 보고있는 이 상태값을 유지 합니다.
            m_tvw_body_08.setText( ObjOrder.getCustPayTypeName(999));
        else
            m_tvw_body_08.setText( ObjOrder.getCustPayTypeName(m_sel_order.customer_pay_type_cd));

        m_tvw_head_09.setText( R.string.order_detail_title_09 );
        m_tvw_body_09.setText( ObjOrder.getCustPayStepName(m_sel_order.customer_pay_step) );

        m_tvw_head_10.setText( R.string.order_detail_title_10 );
        m_tvw_body_10.setText(m_sel_order.driver_memo);

        m_tvw_head_11.setText( R.string.order_detail_title_11 );
        m_tvw_body_11.setText(m_sel_order.order_memo);

        m_tvw_company_name.setText( m_sel_order.company_name );

        m_tvw_dpt_memo.setText(m_sel_order.dpt_locate_memo);
        m_tvw_arv_memo.setText(m_sel_order.arv_locate_memo);
        m_tvw_arv_address.setText(m_sel_order.arv_locate_address);

        m_tvw_arv_new_address.setText(m_sel_order.arv_locate_alternative_address);

        m_tvw_request_time.setText(m_sel_order.req_time);

        m_tvw_baecha_time.setText(m_sel_order.baecha_time);
        m_tvw_pick_up_time.setText(m_sel_order.pickup_time);
        m_tvw_done_time.setText(m_sel_order.done_time);

        if( 0 < (m_sel_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_RESPONSE.getValue()) &&
                !TsUtil.isEmptyString( m_sel_order.extern_data_string ) ) {
            m_lay_extern_data_string.setVisibility( View.VISIBLE );
            m_view_extern_data_string.setVisibility( View.VISIBLE );
            m_tvw_extern_data_string.setText( m_sel_order.extern_data_string );
        }
        else {
            m_lay_extern_data_string.setVisibility( View.GONE );
            m_view_extern_data_string.setVisibility( View.GONE );
        }

        int iCurTime = TsUtil.getCurrentTimeStampSecond();
        // Progress values are event time minus now, so past events give negative minutes: an
        // assignment 600 seconds ago shows -10. A missing tick leaves its value at 0.
        int baecha_min = 0;
        int pick_min = 0;
        int done_min = 0;
        int req_min = 0;

        if(0 < m_sel_order.date_2_ticks_sec)       //? 0 일수 있음
            req_min = (m_sel_order.date_2_ticks_sec - iCurTime) / 60;
        if( 0 < m_sel_order.date_4_ticks_sec )
            baecha_min = (m_sel_order.date_4_ticks_sec - iCurTime) / 60;
        if( 0 < m_sel_order.date_5_ticks_sec )
            pick_min = (m_sel_order.date_5_ticks_sec - iCurTime) / 60;

        // Done minutes measure the time from request to done, for example 2700 seconds gives 45,
        // and need both ticks.
        if( 0 < m_sel_order.date_2_ticks_sec && 0 < m_sel_order.date_6_ticks_sec ) {
            done_min = (m_sel_order.date_6_ticks_sec - m_sel_order.date_2_ticks_sec) / 60;
        }

        m_tvw_request_progress_time.setText(req_min+getString(R.string.text_minute));
        m_tvw_baecha_progress_time.setText(baecha_min+getString(R.string.text_minute));
        m_tvw_pick_up_progress_time.setText(pick_min+getString(R.string.text_minute));
        m_tvw_done_progress_time.setText(done_min+getString(R.string.text_minute));

        // Copies the order's pay type into m_change_pay_type unless 999 is already set.
        if( 999 != m_change_pay_type )
            m_change_pay_type = m_sel_order.customer_pay_type_cd;

        if( TsUtil.isEmptyString( m_sel_order.order_proc_report_info ) )
            m_tvw_report_info_input.setText( getString( R.string.text_input ) );
        else {
            m_tvw_report_info_input.setText( getString( R.string.text_update ) );
            m_tvw_body_report_info.setText( m_sel_order.order_proc_report_info );
        }

        m_tvw_accident_date.setText( m_sel_order.accident_memo );

        if(0 < m_sel_order.pick_up_plan_time_tick) {
            String strPickupPlanTime = TsUtil.getTimeStampToDateTime(m_sel_order.pick_up_plan_time_tick * 1000L);
            m_tvw_order_pick_plan_time.setText(strPickupPlanTime);
        }

        int or_type = m_sel_order.order_type_cd;
        if (20 <= or_type && 29 >= or_type) {
            m_lay_req_locate_name.setVisibility( View.VISIBLE );
            m_lay_req_locate_memo.setVisibility( View.VISIBLE );
            m_view_req_locate_name.setVisibility( View.VISIBLE );
            m_view_req_locate_memo.setVisibility( View.VISIBLE );
            m_tvw_req_locate_name.setText( m_sel_order.req_locate_name );
            m_tvw_req_locate_memo.setText( m_sel_order.req_locate_memo );
        } else {
            m_lay_req_locate_name.setVisibility( View.GONE );
            m_lay_req_locate_memo.setVisibility( View.GONE );
            m_view_req_locate_name.setVisibility( View.GONE );
            m_view_req_locate_memo.setVisibility( View.GONE );
        }

        // The extra-info row joins both plan times with a slash when both exist, otherwise it
        // shows the one that is present.
        if (TsUtil.isEmptyString(m_sel_order.pickUpOrderPlanTime) && TsUtil.isEmptyString(m_sel_order.doneOrderPlanTime)) {
            layOrderExtraInfo.setVisibility(View.GONE);
            viewOrderExtraInfo.setVisibility(View.GONE);
        } else {
            layOrderExtraInfo.setVisibility(View.VISIBLE);
            viewOrderExtraInfo.setVisibility(View.VISIBLE);

            //? 사용자가 입력한 픽업과 도착 시간을 표시
            if(!TsUtil.isEmptyString(m_sel_order.pickUpOrderPlanTime) && !TsUtil.isEmptyString(m_sel_order.doneOrderPlanTime)) {
                tvwOrderExtraInfo.setText(m_sel_order.pickUpOrderPlanTime + " / " + m_sel_order.doneOrderPlanTime);
            } else if (!TsUtil.isEmptyString(m_sel_order.pickUpOrderPlanTime)) {
                tvwOrderExtraInfo.setText(m_sel_order.pickUpOrderPlanTime);
            } else {
                tvwOrderExtraInfo.setText(m_sel_order.doneOrderPlanTime);
            }
        }
    }
    //endregion

    private void showOrderCompleteResult(){
        // Reply to ORDER_DUPLICATE. The server message is shown, and after OK a ret_cd of 1
        // returns to the running-order list and closes this screen. Without a message, success
        // closes the screen at once.
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mProcedureResult != null){
            if(getAppCore().getAppDoc().mProcedureResult.ret_msg != null && getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0){
                showMessageBox("확인",
                        (getAppCore().getAppDoc().mProcedureResult.ret_msg != null && getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) ? getAppCore().getAppDoc().mProcedureResult.ret_msg : "오더복사를 하였습니다. 확인해 주십시오.",
                        new CustomDialogListener() {

                            @Override
                            public void onOkClickListener() {

                                if(1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                                    getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_RUN);
                                    finish();
                                }

                                getAppCore().getAppDoc().mProcedureResult = null;
                            }

                            @Override
                            public void onCancelClickListener() {

                            }

                            @Override
                            public void onCenterClickListener() {}
                        });
            }else{
                if(1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                    getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_RUN);
                    finish();
                    getAppCore().getAppDoc().mProcedureResult = null;
                }
            }
        }else
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));
    }

    /**
     * 제휴밴사에 카드결제 요청
     * */
    private boolean tryStartCardPayForVan(final int v_id){
        // Same van id list as requestCardPayCancelForVan. It returns false for any other id, so
        // startCardPay can pick a van from van_setup_flag.
        switch (v_id){
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                requestCardPay(v_id, m_input_pay_amount);
                return true;

            default:
                return false;
        }
    }

    /**
     * 카드결제를 위해 관리앱(가맹점전용앱)과 통신으로 받은 승인난 내역을 취소처리한다.
     * */
    private void requestCardPayCancel(final int v_id){

        // Stops when the van's app is not installed, after offering the store page; an empty
        // package name counts as installed. The cancel request takes its amount and tax-free
        // amount from the chosen approval and uses tran_type credit_cancel.
        if(!ensureAppInstalled(ObjOrderCardPayRequestInfo.getVanAppPackage(v_id), ObjOrderCardPayRequestInfo.getVanAppName(v_id)))
            return;

        m_obj_card_pay_req_info = new ObjOrderCardPayRequestInfo();
        m_obj_card_pay_req_info.order_id = getAppCore().getAppDoc().mOrderCardPayInfo.order_id;
        m_obj_card_pay_req_info.type_category = ObjOrderCardPayRequestInfo.getVanCategory(v_id);
        // pay_type_cd follows the cancel flag, so it is 2 here when the flow entered cancel mode,
        // and 1 otherwise.
        m_obj_card_pay_req_info.pay_type_cd = m_is_card_pay_cancel ? 2 : 1;
        m_obj_card_pay_req_info.pay_type_name = getAppCore().getAppDoc().mOrderCardPayInfo.van_type_name;
        m_obj_card_pay_req_info.tran_type = "credit_cancel";
        m_obj_card_pay_req_info.pay_amount = m_sel_order_card_pay_cancel.pay_request_amount;
        m_obj_card_pay_req_info.pay_request_tax_free_object_amount = m_sel_order_card_pay_cancel.pay_request_tax_free_amount;

        requestCardPayStartLog(m_obj_card_pay_req_info, getAppCore().getAppDoc().mOrderCardPayInfo, v_id);
    }

    /**
     * Connection error dialog whose OK finishes the screen.
     */
    private void showNetworkConnectError(){
        showMessageBox(getString(R.string.failed_network_connect), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                finish();
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {}
        });
    }

    /**
     * Reply to ORDER_PROCESS_REPORT_OBJ_SAVE. On ret_cd 1, ret_val 1 shows the locally saved
     * order_proc_report_info and sets the link to update or input, and ret_val 2 stores ret_str as
     * the accident memo. Any server message is shown afterwards, whatever the code.
     */
    private void applyReportInfoResult(){
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mProcedureResult != null){
            if(1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                if(1L == getAppCore().getAppDoc().mProcedureResult.ret_val) {    // 오더수행 특이사항 보고입력
                    if (m_tvw_body_report_info != null && m_sel_order != null) {
                        m_tvw_body_report_info.setText(m_sel_order.order_proc_report_info);
                        if(!TsUtil.isEmptyString(m_sel_order.order_proc_report_info))
                            m_tvw_report_info_input.setText(getString(R.string.text_update));
                        else
                            m_tvw_report_info_input.setText(getString(R.string.text_input));
                    }
                }else if(2L == getAppCore().getAppDoc().mProcedureResult.ret_val) { // 사고 접수일 입력
                    m_sel_order.accident_memo = getAppCore().getAppDoc().mProcedureResult.ret_str;
                    m_tvw_accident_date.setText(m_sel_order.accident_memo);
                }
            }

            if(getAppCore().getAppDoc().mProcedureResult.ret_msg != null && getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0)
                showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
        }else
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));

        // 프로시저 수행결과 값은 사용후 삭제한다.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * Reply to ORDER_RECEIPT_LIST. Shows the receipt link when at least one receipt came back,
     * then loads the route list when the order has stops.
     */
    private void applyOrderReceiptResult(){
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mOrderReceipt != null && getAppCore().getAppDoc().mOrderReceipt.getList().size() > 0){
            // 고객전달 영수증 가능표시
            m_tvw_receipt_to_customer.setVisibility(View.VISIBLE);
        }

        if(m_sel_order != null && m_sel_order.locate_route_count > 0)
            requestLocateRouteList(m_sel_order.order_id);
    }

    /**
     * Reply to ORDER_LOCATE_ROUTE_LIST. Swaps the arrival block for the route list, builds a new
     * recycler adapter, marks the order as having stops and refills the adapter under its lock. A
     * null list changes nothing.
     */
    private void applyOrderLocateRouteList(){
        setWaitHttpRes(false);
        displayLoading(false);

        ObjOrderLocateRouteList obj = getAppCore().getAppDoc().mOrderLocateRouteList;
        if(obj == null)
            return;

        if (m_lay_order_arrive != null) m_lay_order_arrive.setVisibility(View.GONE);
        if (m_ray_order_locate_route != null) m_ray_order_locate_route.setVisibility(View.VISIBLE);
        initRouteRecyclerView();
        if(m_rv_adapter == null)
            return;

        m_is_have_order_route = true;
        ArrayList<ObjOrderLocateRouteList.Item> list = obj.getList();
        if(list != null){
            synchronized (m_lock_rv_adapter){
                m_rv_adapter.clearItem();
                for(ObjOrderLocateRouteList.Item i : list) {
                    if(i != null) {
                        // Each stop gets the order's current state_cd before it is added to the
                        // adapter.
                        i.order_state_cd = m_sel_order.state_cd;
                        m_rv_adapter.addItem(i);
                    }
                }
            }
        }
        m_rv_adapter.notifyDataSetChanged();
    }

    /**
     * Reply to ORDER_LOCATE_ROUTE_DONE. On ret_cd 1, the stop whose route_id equals ret_val is set
     * to 3 locally. When every stop is 3, handleOrderStateAction moves on as if the next-step
     * button were pressed.
     */
    private void applyRouteStateResult(){
        setWaitHttpRes(false);
        displayLoading(false);

        if(getAppCore().getAppDoc().mProcedureResult != null){
            if(1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {

                boolean is_complete = true;
                ObjOrderLocateRouteList obj = getAppCore().getAppDoc().mOrderLocateRouteList;
                if(obj != null){
                    ArrayList<ObjOrderLocateRouteList.Item> list = obj.getList();

                    for(ObjOrderLocateRouteList.Item i : list){
                        if(i.route_id == getAppCore().getAppDoc().mProcedureResult.ret_val)
                            i.route_state_cd = 3;

                        if(3 != i.route_state_cd)
                            is_complete = false;
                    }
                    if(m_rv_adapter != null)
                        m_rv_adapter.notifyDataSetChanged();

                    if(is_complete) // 경유지 주문완료 작업이 모두 완료된겨우, 완료처리 되도록 한다.
                        handleOrderStateAction();
                }
            }

            if(getAppCore().getAppDoc().mProcedureResult.ret_msg != null && getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0)
                showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
        }else
            showMessageBox(getAppCore().getAppCurrentActivity().getString(R.string.failed_network_error));

        // 프로시저 수행결과 값은 사용후 삭제한다.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * 결제로 이동하기
     * */
    private void startCardPay(){
        // Needs mOrderCardPayInfo. Cancel mode needs a chosen approval and cancels through that
        // approval's van. Pay mode needs 0 < amount <= customer_cost, so 35000 against a 30000
        // cost is refused. If the info's van id is not supported, van_setup_flag decides: one van
        // is used and written into the info, several open the picker, none shows a message.
        if(getAppCore().getAppDoc().mOrderCardPayInfo == null)
            return;

        ObjOrderCardPayInfo obj = getAppCore().getAppDoc().mOrderCardPayInfo;
        // Any earlier request is dropped before a new one is built.
        m_obj_card_pay_req_info = null;

        if(m_is_card_pay_cancel) {   // 카드결제를 취소의 경우
            if(m_sel_order_card_pay_cancel == null) {
                showMessageBox("먼저 취소하실 금액을 승인내역 중에서 선택 해 주십시오.");
                return;
            }
            requestCardPayCancelForVan(m_sel_order_card_pay_cancel.pay_request_category_company_id);
        }else {
            if(obj.customer_cost < m_input_pay_amount){
                showMessageBox("결제할 금액이 총 상품가격 보다 많습니다. 확인 해 주십시오.");
                return;
            }
            if(m_input_pay_amount <= 0){
                showMessageBox("결제할 금액이 없습니다.");
                return;
            }

            if(!tryStartCardPayForVan(obj.van_company_id)) {
                if(getAppCore().getAppDoc().mDlgSelListVenSetupFlag != null) {
                    List<ObjKeyStringPair> listPair = new ArrayList<>();
                    for (ObjKeyStringPair i : getAppCore().getAppDoc().mDlgSelListVenSetupFlag.getList()) {
                        if (((1 << i.key) & m_sel_order.van_setup_flag) > 0)
                            listPair.add(i);
                    }
                    if (1 == listPair.size()) {
                        m_van_company_id = listPair.get(0).key;
                        obj.van_company_id = m_van_company_id;
                        tryStartCardPayForVan(m_van_company_id); // 카드결제를 요청
                    } else if (1 < listPair.size())
                        showCardVanSelectDialog();
                    else
                        showMessageBox("가맹점에 카드 결제를 위한 정보가 없습니다. 확인 해 주십시오.");
                }else
                    showMessageBox("가맹점에 카드 결제를 위한 정보가 없습니다. 확인 해 주십시오.");
            }
        }
    }

    /**
     * 카드가맹점별 결제요청
     * */
    private void requestCardPay(final int v_id, int input_pay_amount){

        // Stops when the van's app is missing. The amount may not be below the order's tax-free
        // part: with 3000 tax-free, 2000 is refused and 3000 passes. The request uses tran_type
        // credit and the order's tax-free amount.
        if(!ensureAppInstalled(ObjOrderCardPayRequestInfo.getVanAppPackage(v_id), ObjOrderCardPayRequestInfo.getVanAppName(v_id)))
            return;

        // 고객요청금액이 면세대상금액보다 작은경우에 처리한다.
        if(input_pay_amount < m_sel_order.customer_cost_tax_free_object_amount){
            showMessageBox(getString(R.string.text_error), getString(R.string.fail_card_error_customer_cost));
            return;
        }

        m_obj_card_pay_req_info = new ObjOrderCardPayRequestInfo();
        m_obj_card_pay_req_info.order_id = getAppCore().getAppDoc().mOrderCardPayInfo.order_id;
        m_obj_card_pay_req_info.type_category = ObjOrderCardPayRequestInfo.getVanCategory(v_id);
        m_obj_card_pay_req_info.pay_type_cd = m_is_card_pay_cancel ? 2 : 1;
        m_obj_card_pay_req_info.pay_type_name = getAppCore().getAppDoc().mOrderCardPayInfo.van_type_name;
        m_obj_card_pay_req_info.tran_type = "credit";
        m_obj_card_pay_req_info.pay_amount = input_pay_amount;
        m_obj_card_pay_req_info.pay_request_tax_free_object_amount = m_sel_order.customer_cost_tax_free_object_amount;

        requestCardPayStartLog(m_obj_card_pay_req_info, getAppCore().getAppDoc().mOrderCardPayInfo, v_id);
    }

    /**
     * 분할결제 항목을 카드결제 승인내역 항목으로 변환한다.
     * */
    private ObjOrderCardPayApprovalList.Item toCardPayApprovalItem(ObjOrderDivisionPayList.Item item){
        // Converts a division item for the card cancel flow. nid takes card_nid, so the cancel
        // refers to the card approval; null input gives null.
        if(item == null)
            return null;

        ObjOrderCardPayApprovalList.Item approval = new ObjOrderCardPayApprovalList.Item();
        approval.nid = item.card_nid;
        approval.order_id = item.order_id;
        approval.pay_type_category = item.pay_type_category;
        approval.pay_request_type_cd = item.pay_request_type_cd;
        approval.product_name = item.product_name;
        approval.card_name = item.card_name;
        approval.pay_request_amount = item.pay_request_amount;
        approval.res_tran_num = item.res_tran_num;
        approval.res_tran_serial_num = item.res_tran_serial_num;
        approval.product_cost = item.product_cost;
        approval.pay_request_tax_amount = item.pay_request_tax_amount;
        approval.res_approval_num = item.res_approval_num;
        approval.res_approval_date = item.res_approval_date;
        approval.res_acquirer_name = item.res_acquirer_name;
        approval.res_installment = item.res_installment;
        approval.pay_request_category_company_id = item.pay_request_category_company_id;
        approval.is_use_dup_check = item.is_use_dup_check;
        return approval;
    }

    /**
     * Full redraw from m_sel_order: detail rows, then the state button, then the time rows. It
     * sends no request.
     */
    private void refreshOrderViews(){
        refreshOrderDetailViews();
        updateOrderStateView();
        updateTimeLayoutVisibility();
    }


	/**
	 * Binds every view, hides the action links until the first detail reply, and wires this
	 * activity as the click and long-click listener. The arrival and cost edit links are set from
	 * company flags, the route flag is reset, and the custom text size and color are applied.
	 */
	private void initView() {
		m_tvw_head_00 = (TextView)findViewById(R.id.tvw_list_head_00);
		m_tvw_body_00 = (TextView)findViewById(R.id.tvw_list_body_00);
		m_tvw_head_01 = (TextView)findViewById(R.id.tvw_list_head_01);
		m_tvw_body_01 = (TextView)findViewById(R.id.tvw_list_body_01);
		m_tvw_head_02 = (TextView)findViewById(R.id.tvw_list_head_02);
		m_tvw_body_02 = (TextView)findViewById(R.id.tvw_list_body_02);
		m_tvw_head_03 = (TextView)findViewById(R.id.tvw_list_head_03);
		m_tvw_body_03 = (TextView)findViewById(R.id.tvw_list_body_03);
		m_tvw_head_04 = (TextView)findViewById(R.id.tvw_list_head_04);
		m_tvw_body_04 = (TextView)findViewById(R.id.tvw_list_body_04);
		m_tvw_head_05 = (TextView)findViewById(R.id.tvw_list_head_05);
		m_tvw_body_05 = (TextView)findViewById(R.id.tvw_list_body_05);
		m_tvw_head_06 = (TextView)findViewById(R.id.tvw_list_head_06);
		m_tvw_body_06 = (TextView)findViewById(R.id.tvw_list_body_06);
		m_tvw_head_07 = (TextView)findViewById(R.id.tvw_list_head_07);
		m_tvw_body_07 = (TextView)findViewById(R.id.tvw_list_body_07);
		m_tvw_head_08 = (TextView)findViewById(R.id.tvw_list_head_08);
		m_tvw_body_08 = (TextView)findViewById(R.id.tvw_list_body_08);
		m_tvw_head_09 = (TextView)findViewById(R.id.tvw_list_head_09);
		m_tvw_body_09 = (TextView)findViewById(R.id.tvw_list_body_09);
		m_tvw_head_10 = (TextView)findViewById(R.id.tvw_list_head_10);
		m_tvw_body_10 = (TextView)findViewById(R.id.tvw_list_body_10);
		m_tvw_head_11 = (TextView)findViewById(R.id.tvw_list_head_11);
		m_tvw_body_11 = (TextView)findViewById(R.id.tvw_list_body_11);
		m_tvw_req_locate_name = (TextView)findViewById(R.id.tvw_req_locate_name);
		m_tvw_req_locate_memo = (TextView)findViewById(R.id.tvw_req_locate_memo);
		m_view_req_locate_name = findViewById(R.id.view_req_locate_name);
		m_view_req_locate_memo = findViewById(R.id.view_req_locate_memo);
		m_lay_req_locate_name = (LinearLayout)findViewById(R.id.lay_req_locate_name);
		m_lay_req_locate_memo = (LinearLayout)findViewById(R.id.lay_req_locate_memo);
		m_tvw_order_num = (TextView)findViewById(R.id.tvw_list_body_order_num);
		m_lay_extern_data_string = (LinearLayout)findViewById(R.id.lay_extern_data_string);
		m_tvw_extern_data_string = (TextView)findViewById(R.id.tvw_extern_data_string);
		m_view_extern_data_string = findViewById(R.id.view_extern_data_string);
		m_tvw_company_name = (TextView)findViewById(R.id.tvw_company_name);
		m_tvw_call_to_company = (TextView)findViewById(R.id.tvw_call_to_company);
		m_tvw_move_shop_point = (TextView)findViewById(R.id.tvw_move_shop_point);
		m_tvw_msg_to_shop = (TextView)findViewById(R.id.tvw_msg_to_shop);
		m_tvw_order_pick_plan_time = (TextView)findViewById(R.id.tvw_order_pick_plan_time);
		m_tvw_send_plan_date_5 = (TextView)findViewById(R.id.tvw_send_plan_date_5);
		m_tvw_accident_date = (TextView)findViewById(R.id.tvw_list_body_accident_date);
		m_tvw_order_accident = (TextView)findViewById(R.id.tvw_order_accident);
		m_tvw_call_to_shop = (TextView)findViewById(R.id.tvw_call_to_shop);
		m_tvw_change_shop_cost = (TextView)findViewById(R.id.tvw_change_shop_cost);
		m_tvw_call_to_customer = (TextView)findViewById(R.id.tvw_call_to_customer);
		m_tvw_sms_to_customer = (TextView)findViewById(R.id.tvw_sms_to_customer);
		m_tvw_change_customer_cost = (TextView)findViewById(R.id.tvw_change_customer_cost);
        m_tvw_change_customer_pay_type = (TextView)findViewById(R.id.tvw_change_customer_pay_type);
        m_tvw_card_pay_cancel = (TextView)findViewById(R.id.tvw_card_pay_cancel);
		m_tvw_change_arv = (TextView)findViewById(R.id.tvw_change_arrive);
		m_tvw_change_arv_memo = (TextView)findViewById(R.id.tvw_change_arrive_memo);
		m_tvw_arrive_copy = (TextView)findViewById(R.id.tvw_arrive_copy);
		m_tvw_dpt_memo = (TextView)findViewById(R.id.tvw_list_body_dpt_memo);
		m_tvw_arv_memo = (TextView)findViewById(R.id.tvw_list_body_arv_memo);
		m_tvw_arv_address = (TextView)findViewById(R.id.tvw_list_body_arv_address);
		m_tvw_arv_new_address = (TextView)findViewById(R.id.tvw_list_body_arv_new_address);
		m_tvw_request_time = (TextView)findViewById(R.id.tvw_list_body_req_time);
		m_tvw_request_progress_time = (TextView)findViewById(R.id.tvw_list_body_req_progress_time);
		m_tvw_baecha_time = (TextView)findViewById(R.id.tvw_list_body_baecha_time);
		m_tvw_baecha_progress_time = (TextView)findViewById(R.id.tvw_list_body_baecha_progress_time);
		m_tvw_pick_up_time = (TextView)findViewById(R.id.tvw_list_body_pickup_time);
		m_tvw_pick_up_progress_time = (TextView)findViewById(R.id.tvw_list_body_pickup_progress_time);
		m_tvw_done_time = (TextView)findViewById(R.id.tvw_list_body_done_time);
		m_tvw_done_progress_time = (TextView)findViewById(R.id.tvw_list_body_done_progress_time);
		m_tvw_receipt_to_customer = (TextView)findViewById(R.id.tvw_receipt_to_customer);
		m_tvw_recv_driver_cash = (TextView)findViewById(R.id.tvw_list_body_recv_driver_cash);
		m_tvw_order_running_cancel = (TextView)findViewById(R.id.tvw_order_running_cancel);
		m_tvw_order_pickup_cancel = (TextView)findViewById(R.id.tvw_order_pickup_cancel);
		m_tvw_order_done_cancel = (TextView)findViewById(R.id.tvw_order_done_cancel);
		m_tvw_order_4_send_to_other_driver = (TextView)findViewById(R.id.tvw_order_4_send_to_other_driver);
		m_view_order_pick_plan_time = findViewById(R.id.view_order_pick_plan_time);
		m_lay_order_pick_plan_time = (LinearLayout)findViewById(R.id.lay_order_pick_plan_time);
		m_lay_order_arrive = (LinearLayout)findViewById(R.id.lay_order_arrive);
		m_lay_view_message = (LinearLayout)findViewById(R.id.lay_view_message);
		m_ray_order_locate_route = (RelativeLayout) findViewById(R.id.ray_order_locate_route);
		m_lay_report_info = (LinearLayout) findViewById(R.id.lay_report_info);
		m_tvw_body_report_info = (TextView) findViewById(R.id.tvw_list_body_report_info);
		m_tvw_report_info_input = (TextView) findViewById(R.id.tvw_report_info_input);
		tvwOrderBaechaAlert = (TextView) findViewById(R.id.tvwOrderBaechaAlert);
		tvwOrderArrivePickupPlace = (TextView) findViewById(R.id.tvwOrderArrivePickupPlace);
		layOrderExtraInfo = (LinearLayout) findViewById(R.id.layOrderExtraInfo);
		tvwOrderExtraInfo = (TextView) findViewById(R.id.tvwOrderExtraInfo);
		viewOrderExtraInfo = findViewById(R.id.viewOrderExtraInfo);
		tvwShopCostDisCount = (TextView) findViewById(R.id.tvwShopCostDisCount);

		// These stay hidden until updateButtonVisibility runs on the first detail reply.
		m_tvw_move_shop_point.setVisibility(View.GONE);
		m_tvw_msg_to_shop.setVisibility(View.GONE);
		m_view_order_pick_plan_time.setVisibility(View.GONE);
		m_lay_order_pick_plan_time.setVisibility(View.GONE);
		m_tvw_call_to_shop.setVisibility(View.GONE);
		m_tvw_change_shop_cost.setVisibility(View.GONE);
		m_tvw_call_to_customer.setVisibility(View.GONE);
		m_tvw_sms_to_customer.setVisibility(View.GONE);
		m_tvw_change_customer_pay_type.setVisibility(View.GONE);
		m_tvw_receipt_to_customer.setVisibility(View.GONE);
		m_tvw_recv_driver_cash.setVisibility(View.GONE);
		m_tvw_order_4_send_to_other_driver.setVisibility(View.GONE);

		m_lay_pick_up_time = (LinearLayout)findViewById(R.id.lay_list_pickup_time);
		m_lay_done_time = (LinearLayout)findViewById(R.id.lay_list_done_time);
		m_btn_view_map = (Button)findViewById(R.id.btn_view_map);
		m_btn_order_duplicate = (Button)findViewById(R.id.btn_order_dup);
		m_btn_order_go_next_step = (Button)findViewById(R.id.btn_order_go_next_step);
		btnImageSave = (Button)findViewById(R.id.btnImageSave);
		m_btn_navi = (Button)findViewById(R.id.btn_navi);
		m_btn_close = (Button)findViewById(R.id.btn_close);
		m_tvw_move_shop_point.setOnClickListener(this);
		m_tvw_msg_to_shop.setOnClickListener(this);
		m_tvw_send_plan_date_5.setOnClickListener(this);
		m_tvw_order_accident.setOnClickListener(this);
		m_tvw_call_to_shop.setOnClickListener(this);
		m_tvw_change_shop_cost.setOnClickListener(this);
		m_tvw_call_to_customer.setOnClickListener(this);
		m_tvw_sms_to_customer.setOnClickListener(this);
		m_tvw_change_customer_cost.setOnClickListener(this);
        m_tvw_change_customer_pay_type.setOnClickListener(this);
        m_tvw_card_pay_cancel.setOnClickListener(this);
		m_tvw_change_arv.setOnClickListener(this);
		m_tvw_change_arv_memo.setOnClickListener(this);
		m_tvw_arrive_copy.setOnClickListener(this);
		m_tvw_call_to_company.setOnClickListener(this);
		m_tvw_receipt_to_customer.setOnClickListener(this);
		m_tvw_order_running_cancel.setOnClickListener(this);
		m_tvw_order_pickup_cancel.setOnClickListener(this);
		m_tvw_order_done_cancel.setOnClickListener(this);
		m_tvw_order_4_send_to_other_driver.setOnClickListener(this);
		findViewById(R.id.btn_shop_msg).setOnClickListener(this);
		findViewById(R.id.btn_customer_msg).setOnClickListener(this);
		tvwOrderArrivePickupPlace.setOnClickListener(this);
		m_btn_view_map.setOnClickListener(this);
		m_btn_order_duplicate.setOnClickListener(this);
		m_btn_order_go_next_step.setOnClickListener(this);
		btnImageSave.setOnClickListener(this);
		m_btn_navi.setOnClickListener(this);
		m_btn_close.setOnClickListener(this);
		m_tvw_report_info_input.setOnClickListener(this);
		m_tvw_body_05.setOnLongClickListener(this);
		m_tvw_arv_address.setOnLongClickListener(this);
		m_tvw_arv_new_address.setOnLongClickListener(this);
		m_tvw_body_06.setOnLongClickListener(this);
		tvwShopCostDisCount.setOnClickListener(this);

		if (hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ARV_LOCATE_EDIT_ABLE.getValue()) == true) {
			m_tvw_change_arv.setVisibility(View.VISIBLE);
			m_tvw_change_arv_memo.setVisibility(View.VISIBLE);
		} else {
			m_tvw_change_arv.setVisibility(View.GONE);
			m_tvw_change_arv_memo.setVisibility(View.GONE);
		}

		if (hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_COST_EDIT_BLOCK.getValue()) == true)
			m_tvw_change_customer_cost.setVisibility(View.GONE);
		else
			m_tvw_change_customer_cost.setVisibility(View.VISIBLE);

		if (hasCompanyDriverFlag(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.CUSTOMER_PAY_TYPE_EDIT_BLOCK.getValue()) == true)
			m_tvw_change_customer_pay_type.setVisibility(View.GONE);
		else
			m_tvw_change_customer_pay_type.setVisibility(View.VISIBLE);

		m_tvw_change_shop_cost.setVisibility(View.GONE);

		m_is_have_order_route = false;
		applyDetailTextSize();
		// a non-zero value is a custom text color chosen for the detail rows
		if (getAppCore().getAppDoc().mOrderDetailTextColor != 0) {
			m_tvw_body_00.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_01.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_02.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_03.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_04.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_05.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_06.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_07.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_08.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_09.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_10.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_body_11.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_order_num.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_extern_data_string.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_company_name.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_dpt_memo.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_arv_memo.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_arv_address.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_arv_new_address.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_request_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_request_progress_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_baecha_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_baecha_progress_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_pick_up_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_pick_up_progress_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_done_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_done_progress_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_recv_driver_cash.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_req_locate_name.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_req_locate_memo.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
			m_tvw_order_pick_plan_time.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
		}
	}


    // Static setters used by the anonymous listeners
    static void forwardSelInstallment(OrderDetailActivity activity, ObjKeyStringPair mSelInstallment) {
        // Setter for the installment choice; each forward helper below writes one private field
        // for the anonymous listeners.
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

    /**
     * Listeners read the order through this at click time, so they always see the current order
     * object.
     */
    static ObjOrderDetail getSelOrder(OrderDetailActivity activity) {
        return activity.m_sel_order;
    }

    static String getLocateName(OrderDetailActivity activity) {
        return activity.m_locate_name;
    }

    static ObjOrderCardPayApprovalList.Item getCardPayCancelItem(OrderDetailActivity activity) {
        return activity.m_sel_order_card_pay_cancel;
    }

    static TMapTapi getTmapNavi(OrderDetailActivity activity) {
        return activity.m_tmap_navi;
    }

    static boolean isDone(OrderDetailActivity activity) {
        return activity.m_is_done;
    }

    static int getInputPayAmount(OrderDetailActivity activity) {
        return activity.m_input_pay_amount;
    }

    /**
     * Reply to ORDER_STATE_CHANGE, read from mOrderProcedureResult rather than mProcedureResult.
     * ret_cd 1 closes the screen, first asking for the order list when ret_key is this order.
     * Other codes show the server message.
     */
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

    /**
     * Reply to ORDER_RUNNING_CANCEL. ret_cd 1 goes back, after OK when a message is shown and at
     * once when not.
     */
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

    /**
     * Hides the stock action bar parts. The title view and the back link are looked up only when
     * an action bar exists.
     */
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

    /**
     * True when any bit of flag is set in company_driver_config_flag.
     */
    private boolean hasCompanyDriverFlag(int flag) {
        return  (0 < (flag & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag)) ?
                    true : false;
    }

    /**
     * Same test against the driver's own driver_config_flag.
     */
    private boolean hasDriverConfigFlag(int flag) {
        return  (0 < (flag & getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag)) ?
                true : false;
    }

    /**
     * Builds a new recycler adapter on each call. A stop's copy link opens the copy dialog with
     * its name and addresses, and its done link sends ORDER_LOCATE_ROUTE_DONE for that stop.
     */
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
                    // Items are looked up by position in the adapter at click time.
                    ObjOrderLocateRouteList.Item item = OrderDetailActivity.getRouteAdapter(OrderDetailActivity.this).getItemAt(position);
                    if (null == item)
                        return;

                    switch (vew.getId()) {
                        case R.id.tvw_arrive_copy:
                            OrderDetailActivity.relayToShowAddressCopyDialog(OrderDetailActivity.this, item.route_arv_locate_name, item.route_arv_locate_address, item.route_arv_locate_alternative_address);
                            break;
                        case R.id.tvw_arrive_done:
                            requestLocateRouteDone(item.order_id, item.route_id);
                            break;
                        default:
                            break;
                    }
                }
            });

            m_recycler_view.setAdapter(m_rv_adapter);
        }
    }

    /**
     * Checks for a launch intent of the package; an empty package name counts as installed. When
     * the app is missing, a dialog offers its store page and false is returned at once, so the
     * driver must start the payment again after installing.
     */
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

    /**
     * True once anything was paid: cost 20000 with 5000 left gives true, and 20000 with 20000 left
     * gives false.
     */
    private boolean hasCustomerCostChanged() {
        if (null == m_sel_order)
            return false;

        return (m_sel_order.customer_cost == m_sel_order.customer_pay_remain_amount) ? false : true;
    }

    /**
     * Copy dialog for the order's own arrival point. Each empty part is disabled, and tapping a
     * part closes the dialog and copies that part with its sub-title as the label.
     */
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
                OrderDetailActivity.relayToCopyAddressToClipboard(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_00), OrderDetailActivity.getSelOrder(OrderDetailActivity.this).arv_locate_name);
            }
        });

        tvwArvLocateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != OrderDetailActivity.getCustomDlg(OrderDetailActivity.this) && OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).isShowing())
                    OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).dismiss();

                OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
                OrderDetailActivity.relayToCopyAddressToClipboard(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_01), OrderDetailActivity.getSelOrder(OrderDetailActivity.this).arv_locate_address);
            }
        });

        tvwArvLocateRoadAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != OrderDetailActivity.getCustomDlg(OrderDetailActivity.this) && OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).isShowing())
                    OrderDetailActivity.getCustomDlg(OrderDetailActivity.this).dismiss();

                OrderDetailActivity.forwardCustomDlg(OrderDetailActivity.this, null);
                OrderDetailActivity.relayToCopyAddressToClipboard(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_02), OrderDetailActivity.getSelOrder(OrderDetailActivity.this).arv_locate_alternative_address);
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

    /**
     * Reply to ORDER_ARRIVE_PICKUP_PLACE. A positive ret_cd sets the arrive bit on the pooled
     * order and hides the link; any message is toasted either way.
     */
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

    /**
     * Reply to DRIVER_LIST: lowers the wait state and opens the driver picker.
     */
    private void finishHttpRequestAndRefresh() {
        setWaitHttpRes(false);
        displayLoading(false);

        showDriverSelectDialog();
    }

    /**
     * Case-sensitive substring match on name, contact number or driver number; the empty filter
     * accepts every driver.
     */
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

    /**
     * Division payment change. state_cd 1 records a payment and needs a positive
     * m_input_pay_amount; 2 cancels and needs an item. nid is 0 without an item. Only the loading
     * indicator is raised, and handleCashPayResult handles the reply.
     */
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

        // Parameters go in a fixed order: nid, order_id, state_cd, pay_amount. pay_amount is sent
        // for both states.
        String[] params = {"nid=" + ((null == item) ? 0L : item.nid), "order_id=" + m_sel_order.order_id, "state_cd=" + state_cd, "pay_amount=" + m_input_pay_amount};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DIVISION_PAY_RESULT_SET, null, params, null, false, null);
    }

    /**
     * Edit requests like this one are skipped silently while another request is pending.
     */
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

    /**
     * Null addresses are sent as empty values; adr_lat and adr_lon go as lat and lon.
     */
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

    /**
     * Reply to COMPANY_USER_CONTACT_LIST. An empty or missing list falls back to calling the
     * company number. Otherwise a picker opens, and choosing a contact asks for confirmation
     * before calling its managerContactNum.
     */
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

    /**
     * Install prompt. Among TMap's download links, the first that contains google is preferred,
     * otherwise the first one; with no links, the TMap package's store page opens.
     */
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

    // 텍스트 베이스 (클립보드 복사용)

    // 클립보드 복사창
    private void showAddressCopyDialog(final String locate_name_str , final String locate_address_str , final String arrive_road_address_str){
        // Copy dialog for the given strings, used by route stops. Empty parts are disabled, and a
        // tap copies one part with its sub-title as the label.
        if(m_sel_order == null){
            return;
        }

        final String arrive_title_str = getString(R.string.dlg_title_clipboard_copy);

        LayoutInflater li           = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        final View dialogView       = li.inflate(R.layout.layout_arrive_clipboard_copy, null);

        // 도착지명, 지번주소, 도로명주소 복사
        final TextView tvw_arv_locate_name = (TextView)dialogView.findViewById(R.id.tvw_arv_locate_name);
        final TextView tvw_arv_locate_address = (TextView)dialogView.findViewById(R.id.tvw_arv_locate_address);
        final TextView tvw_arv_locate_road_address = (TextView)dialogView.findViewById(R.id.tvw_arv_locate_road_address);

        tvw_arv_locate_name.setText(locate_name_str);
        tvw_arv_locate_address.setText(locate_address_str);
        tvw_arv_locate_road_address.setText(arrive_road_address_str);

        if(TsUtil.isEmptyString(locate_name_str)){
            tvw_arv_locate_name.setEnabled(false);
        }
        if(TsUtil.isEmptyString(locate_address_str)){
            tvw_arv_locate_address.setEnabled(false);
        }
        if(TsUtil.isEmptyString(arrive_road_address_str)){
            tvw_arv_locate_road_address.setEnabled(false);
        }

        tvw_arv_locate_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCustomDlg(OrderDetailActivity.this) != null && getCustomDlg(OrderDetailActivity.this).isShowing()){
                    getCustomDlg(OrderDetailActivity.this).dismiss();
                }
                forwardCustomDlg(OrderDetailActivity.this, null);
                relayToCopyAddressToClipboard(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_00) , locate_name_str);
            }
        });
        tvw_arv_locate_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCustomDlg(OrderDetailActivity.this) != null && getCustomDlg(OrderDetailActivity.this).isShowing()){
                    getCustomDlg(OrderDetailActivity.this).dismiss();
                }
                forwardCustomDlg(OrderDetailActivity.this, null);
                relayToCopyAddressToClipboard(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_01) , locate_address_str);
            }
        });
        tvw_arv_locate_road_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCustomDlg(OrderDetailActivity.this) != null && getCustomDlg(OrderDetailActivity.this).isShowing()){
                    getCustomDlg(OrderDetailActivity.this).dismiss();
                }
                forwardCustomDlg(OrderDetailActivity.this, null);
                relayToCopyAddressToClipboard(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_02) , arrive_road_address_str);
            }
        });
        CustomDialog dialog = getAppCore().getAppCurrentActivity().createMessageBox(arrive_title_str, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                forwardCustomDlg(OrderDetailActivity.this, null);
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        }, dialogView);
        m_custom_dlg = dialog;
        if(dialog != null){
            dialog.show();
        }
    }

    // 회원 비회원 여부 변경
    private void requestChangeCustomerPayType(int new_pay_type){
        // Sends the new customer pay type, and is skipped while a request is pending.
        // handleOrderStateResult handles the reply.
        if(isWaitHttpRes() == true){
            return;
        }
        setWaitHttpRes(true);
        displayLoading(true);
        String[] uri = {"order_id=" + m_sel_order.order_id, "new_type=" + new_pay_type};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CHANGE_CUSTOMER_PAY_TYPE, null, uri, null, false, null);
    }

    // 검색 주소 변경 창 어댑터
    static void setMapSearchAdapter(OrderDetailActivity activity, DlgMapSearchAdapter adapter){
        activity.m_map_search_adapter = adapter;
    }

    // 도착지 변경
    private void requestChangeArrive(){
        // Arrival changes use locate type 2 in the address search dialog.
        showAddressChangeDialog(2);
    }

    // 가맹점 부담 금액 변경
    private void requestChangeShopCost(int _cost){
        // Sends shop_cost as given; the discount dialog adds back the take and discount before
        // calling this.
        if(isWaitHttpRes() == true){
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);
        String[] uri = {"order_id=" + m_sel_order.order_id, "shop_cost=" + _cost};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CHANGE_SHOP_COST, null, uri, null, false, null);

    }

    static void setSelOrderCardPayCancel(OrderDetailActivity activity, ObjOrderCardPayApprovalList.Item sel_order_card_pay_cancel){
        activity.m_sel_order_card_pay_cancel = sel_order_card_pay_cancel;
    }

    // 도착 메모 변경
    private void requestChangeArriveMemo(){
        showAddressMemoChangeDialog();
    }

    /**
     * Asks for the contact list of the order's company. The reply either opens the contact picker
     * or calls the company directly.
     */
    private void requestCompanyUserContactList(){
        if (this.m_sel_order == null){
            return;
        }
        displayLoading(true);
        setWaitHttpRes(true);
        String[] uri = {"company_id=" + this.m_sel_order.company_id};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_CONTACT_LIST, null, uri, null, false, null);
    }

    // 카드결제 VAN사 ID 설정
    static void setVanCompanyId(OrderDetailActivity activity, int _id){
        activity.m_van_company_id = _id;
    }

    // 업체 전화
    private void callCompany(){
        // Company call. Hyphens are stripped, fewer than 9 characters are refused, and a
        // confirmation dialog places the call.
        if(TsUtil.isEmptyString(m_sel_order.company_tel)){
            getAppCore().showToast(getString(R.string.fail_empty_call_num));
            return;
        }
        if(m_sel_order == null){
            return;
        }

        String call_num = m_sel_order.company_tel.replace("-", "");
        if(9 > call_num.length()){
            getAppCore().showToast(getString(R.string.fail_empty_call_num));
            return;
        }
        actionCallWithConfirmDlg(call_num);
    }

    // 기사 정보리스트 요청
    private void requestDriverList(){
        // Driver list request sent with is_online=-1; the reply opens the driver picker.
        setWaitHttpRes(true);
        displayLoading(true);
        String[] args = {"is_online=-1"};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, args, null, false, null);
    }

    /**
     * Runs resetAndRequestCardPayInfo; the flag only decides whether the detail is reloaded too.
     */
    static void setDetailWaitFlag(OrderDetailActivity activity, boolean _flag){
        activity.resetAndRequestCardPayInfo(_flag);
    }

    /**
     * Customer call opens the dialer with the stripped number instead of a confirmed call.
     */
    private void callCustomer(){
        if(TsUtil.isEmptyString(m_sel_order.arv_person_tel_num)){
            getAppCore().showToast(getString(R.string.fail_empty_call_num));
            return;
        }

        String call_num = m_sel_order.arv_person_tel_num.replace("-", "");
        if(9 > call_num.length()){
            getAppCore().showToast(getString(R.string.fail_empty_call_num));
            return;
        }
        actionDial(call_num);
    }

    // 카드 승인 확인리스트 요청(캔슬)
    private void requestCardPayApprovalList(long _order_id){
        // Card approvals for cancelling; only the loading indicator is raised.
        displayLoading(true);
        String[] uri = {"order_id=" + _order_id};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_APPROVAL_LIST, null, uri, null, false, null);
    }

    static void refreshOrderDetail(OrderDetailActivity activity){
        activity.refreshOrderViews();
    }

    /**
     * Shop call uses call_num with the same 9-character rule and a confirmation dialog.
     */
    private void callShop(){
        if(TsUtil.isEmptyString(m_sel_order.call_num)){
            getAppCore().showToast(getString(R.string.fail_empty_call_num));
            return;
        }

        String call_num = m_sel_order.call_num.replace("-", "");
        if(9 > call_num.length()){
            getAppCore().showToast(getString(R.string.fail_empty_call_num));
            return;
        }
        actionCallWithConfirmDlg(call_num);
    }

    // 완납카드 정보 요청
    private void requestCardPayInfo(long _order_id){
        // Card pay info for the chosen van. Its reply drives the rest of the card flow in
        // onCardPayInfoLoaded.
        displayLoading(true);
        String[] uri = {"order_id=" + _order_id, "van_id=" + m_van_company_id};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_INFO_GET, null, uri, null, false, null);
    }

    static ObjOrderCardPayApprovalList.Item convertDivisionPayItem(OrderDetailActivity activity, ObjOrderDivisionPayList.Item _item){
        return activity.toCardPayApprovalItem(_item);
    }

    // 카드 결제 캔슬
    private void cancelCardPay(){
        // Card cancel, allowed only after something was paid. It clears the van, enters cancel
        // mode and starts van selection, which leads through the card pay info to the approval
        // list.
        if(hasCustomerCostChanged() == false){
            return;
        }
        m_van_company_id = 0;
        m_is_card_pay_cancel = true;

        // VAN company 선택
        showCardVanSelectDialog();
    }

    // 할부 카드 리스트 요청
    private void requestDivisionPayApprovalList(long _order_id){
        // Division approvals for the 999 flow; only the loading indicator is raised.
        displayLoading(true);
        String[] uri = {"order_id=" + _order_id};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DIVISION_PAY_APPROVAL_LIST, null, uri, null, false, null);
    }

    static void startCardPay(OrderDetailActivity activity){
        activity.startCardPay();
    }

    // 고객 비용 변경
    private void showChangeCustomerCostDialog(){
        // 고객요금 입력창 생성
        showNumberInputDialog(getString(R.string.dlg_title_change_customer_cost), getString(R.string.please_input_change_customer_cost), FLAG_CUSTOMER);

    }

    // 가맹점장 캐시 보내기
    private void requestSendCashToShop(int send_cash){
        // Sends cash to the shop, and is skipped while a request is pending.
        if(isWaitHttpRes() == true){
            return;
        }
        setWaitHttpRes(true);
        displayLoading(true);
        String[] uri = {"order_id=" + m_sel_order.order_id, "shop_id=" + m_sel_order.shop_id, "send_cash=" + send_cash};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_CASH_TO_SHOP, null, uri, null, false, null);
    }

    /**
     * Result of CardPayResultActivity, request code 100. For this order, key_order_done sends the
     * done request and key_is_finish leaves the screen; both may apply to one result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(100 == requestCode && RESULT_OK == resultCode && data != null && m_sel_order != null){
            long order_id = data.getLongExtra(getString(R.string.key_id), 0);
            boolean is_order_done = data.getBooleanExtra(getString(R.string.key_order_done), false);
            boolean is_ui_finish = data.getBooleanExtra(getString(R.string.key_is_finish), false);
            if(order_id == m_sel_order.order_id){
                if(is_order_done == true){
                    // 완료 처리
                    sendOrderDoneRequest("RESULT_REQ_CARD_PAY_REQUEST");
                }
                if(is_ui_finish == true){
                    onBackPressed();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Central click handler. Most actions need a loaded order; the company call link does its own
     * check in requestCompanyUserContactList.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                // Close and toolbar back call the superclass directly.
                super.onBackPressed();
                break;
            case R.id.btn_navi:
                // 내비
                if(m_sel_order != null){
                    openNavigation();
                }
                break;
            case R.id.btn_view_map:
                // 맵 보기
                if(m_sel_order != null){
                    startMapActivity();
                }
                break;
            case R.id.btnImageSave:
                openOrderImageActivity();
                break;
            case R.id.btn_shop_msg:
            case R.id.tvw_msg_to_shop:
                // 가맹점장에게 쪽지
                if(m_sel_order != null){
                    sendMessageToShop();
                }
                break;
            case R.id.tvwOrderArrivePickupPlace:
                if(this.m_sel_order != null){
                    requestArrivePickupPlace();
                }
                break;
            case R.id.btn_customer_msg:
            case R.id.tvw_sms_to_customer:
                // 고객 메세지
                if(m_sel_order != null){
                    sendSmsToCustomer();
                }
                break;
            case R.id.btn_order_go_next_step:
                // 주문 상태
                if(m_sel_order != null){
                    handleOrderStateAction();
                }
                break;
            case R.id.btn_order_dup:
                // 주문 복제하기
                if(m_sel_order != null){
                    openOrderDupScreen();
                }
                break;
            case R.id.tvw_move_shop_point:
                // 가맹점장 위치 가기
                if(m_sel_order != null){
                    refreshOrderState();
                }
                break;
            case R.id.tvw_call_to_company:
                // 업체 전화
                requestCompanyUserContactList();
                break;
            case R.id.tvw_call_to_shop:
                // 가맹점장에게 전화
                if(m_sel_order != null){
                    callShop();
                }
                break;
            case R.id.tvw_call_to_customer:
                // 고객에게 전화
                if(m_sel_order != null){
                    callCustomer();
                }
                break;
            case R.id.tvw_change_arrive:
                // 도착지 주소 변경
                if(m_sel_order != null){
                    requestChangeArrive();
                }
                break;
            case R.id.tvw_order_running_cancel:
                // 배달 중 취소
                if(m_sel_order != null){
                    confirmRunningCancel();
                }
                break;
            case R.id.tvw_change_customer_pay_type:
                // 회원 비회원 변경
                if(m_sel_order != null){
                    clearDoneState();
                }
                break;
            case R.id.tvw_order_pickup_cancel:
                // 픽업 전 캔슬
                if(m_sel_order != null){
                    confirmPickupCancel();
                }
                break;
            case R.id.tvw_order_done_cancel:
                // 완료 취소
                if(m_sel_order != null){
                    showDoneToPickupDialog();
                }
                break;
            case R.id.tvw_change_shop_cost:
                // 가맹점 부담 금액 변경
                if(m_sel_order != null){
                    showShopCostInputDialog();
                }
                break;
            case R.id.tvw_change_customer_cost:
                // 고객 청구비용 변경
                if(m_sel_order != null){
                    showChangeCustomerCostDialog();
                }
                break;
            case R.id.tvwShopCostDisCount:
                // 가맹점 부담금 할인
                if(m_sel_order != null){
                    showShopCostDiscountDialog();
                }
                break;
            case R.id.tvw_receipt_to_customer:
                // 본사 발행 전자 영수증
                if(m_sel_order != null){
                    showReceiptList();
                }
                break;
            case R.id.tvw_card_pay_cancel:
                // 완납 카드 결제 취소
                if(m_sel_order != null){
                    cancelCardPay();
                }
                break;
            case R.id.tvw_change_arrive_memo:
                // 도착지 메모 변경
                if(m_sel_order != null){
                    requestChangeArriveMemo();
                }
                break;
            case R.id.tvw_arrive_copy:
                // 클립보드 복사
                if(m_sel_order != null){
                    showArriveClipboardCopyDialog();
                }
                break;
            case R.id.tvw_order_4_send_to_other_driver:
                // 다른 기사님에게 선배송 하기
                if(m_sel_order != null){
                    requestDriverList();
                }
                break;
            case R.id.tvw_send_plan_date_5:
                // 지정 예약 시
                if (m_sel_order != null){
                    showPickUpPlanTimeDialog();
                }
                break;
            case R.id.tvw_report_info_input:
                // 신고 정보 입력
                if(m_sel_order != null){
                    showReportInputDialog();
                }
                break;
            case R.id.tvw_order_accident:
                // 사고 접수
                if(m_sel_order != null){
                    showOrderAccidentDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The detail request counter is reset before the layout is bound. When checkAppLife fails, the
     * views are never bound and the error exit runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        this.m_order_detail_request_count = 0;
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        initToolbar();
        this.initView();
    }

    /**
     * Long clicks copy the row's shown text with the row title as label, then return false,
     * leaving the event unconsumed.
     */
    @Override
    public boolean onLongClick(View v) {
        switch(v.getId()){
            case R.id.tvw_list_body_05:
                // 요청사항 관련 (클립보드 복사)
                if(this.m_tvw_body_05 != null){
                    String copy_sub_title = getString(R.string.order_detail_title_05);
                    String copy_text = this.m_tvw_body_05.getText().toString();
                    copyAddressToClipboard(copy_sub_title, copy_text);
                }
                break;
            case R.id.tvw_list_body_06:
                // 유의사항 관련 (클립보드 복사)
                if(this.m_tvw_body_06 != null){
                    String copy_sub_title = getString(R.string.order_detail_title_06);
                    String copy_text = this.m_tvw_body_06.getText().toString();
                    copyAddressToClipboard(copy_sub_title, copy_text);
                }
                break;
            case R.id.tvw_list_body_arv_address:
                // 지번주소 복사
                if(this.m_tvw_arv_address != null){
                    String copy_sub_title = getString(R.string.order_detail_sub_title_01);
                    String copy_text = this.m_tvw_arv_address.getText().toString();
                    copyAddressToClipboard(copy_sub_title, copy_text);
                }
                break;
            case R.id.tvw_list_body_arv_new_address:
                // 도로명주소 복사
                if(this.m_tvw_arv_new_address != null){
                    String copy_sub_title = getString(R.string.order_detail_sub_title_02);
                    String copy_text = this.m_tvw_arv_new_address.getText().toString();
                    copyAddressToClipboard(copy_sub_title, copy_text);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Tracked and installment dialogs are dismissed and forgotten on pause; plain message boxes
     * are left alone.
     */
    @Override
    protected void onPause() {
        if(m_custom_dlg != null){
            if(m_custom_dlg.isShowing()){
                m_custom_dlg.dismiss();
            }
            m_custom_dlg = null;
        }

        if (this.m_installment_dlg != null){
            if (this.m_installment_dlg.isShowing()){
                this.m_installment_dlg.dismiss();
            }
            m_installment_dlg = null;
        }

        super.onPause();
    }

    /**
     * While the app exits or this screen is not visible, events go to the superclass untouched.
     * Socket packets and JSON replies are routed to their handlers. A failure of any request other
     * than the detail clears the wait state and shows the body message, leaving when no order was
     * loaded.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object data) {
        if(getAppCore() == null || getAppCore().isAppExit() == true || isActivityVisible() == false){
            super.onRecvControllerEvent(event, data);
            return;
        }
        if(checkAppLife() == false){
            checkAppErrorExit();
            return;
        }
        switch (event) {
            case SYNC_SOCKET_RECV_PACKET:
                handleSyncPacket(data);
                break;
            case WEB_RECV_JSON:
                dispatchHttpResult(data);
                break;
            case WEB_RECV_FAIL:
                ProtocolHttpRest protRest = (ProtocolHttpRest) data;
                if (protRest != null) {
                    if (ProtocolHttpRest.HTTP.ORDER_DETAIL_GET == protRest.getProcName()) {
                        // Post-increment allows five retries: counts 0 to 4 pass and each
                        // schedules a reload one second later, and the sixth failure shows the
                        // dialog whose OK leaves. The counter is not reset after a successful
                        // reply.
                        if (5 > m_order_detail_request_count++) {
                            mReLoadHandler.sendEmptyMessageDelayed(0, 1000);
                        } else {
                            showMessageBox(getString(R.string.failed_network_not_connect2), new CustomDialogListener() {
                                @Override
                                public void onOkClickListener() {
                                    OrderDetailActivity.this.onBackPressed();
                                }

                                @Override
                                public void onCancelClickListener() {

                                }

                                @Override
                                public void onCenterClickListener() {

                                }
                            }, true);
                        }
                    } else {
                        setWaitHttpRes(false);
                        displayLoading(false);
                        if (!TsUtil.isEmptyString(protRest.getBodyMsg())) {
                            showMessageBox(protRest.getBodyMsg(), new CustomDialogListener() {
                                @Override
                                public void onOkClickListener() {
                                    if (OrderDetailActivity.getSelOrder(OrderDetailActivity.this) == null) {
                                        OrderDetailActivity.this.onBackPressed();
                                    }
                                }

                                @Override
                                public void onCancelClickListener() {

                                }

                                @Override
                                public void onCenterClickListener() {

                                }
                            }, true);
                        } else if (m_sel_order == null) {
                            onBackPressed();
                        }
                    }
                }
                break;
            case SHOW_ERROR_MESSAGE:
                if (data != null) {
                    String msg = (String) data;
                    showMessageBox(msg);
                }
                break;
            default:
                super.onRecvControllerEvent(event, data);
                break;
        }

    }

    /**
     * Each resume clears the map guard and reloads the selected order's detail, so changes made on
     * other screens show up; it also prepares TMap. With no selected order, it toasts and leaves.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        m_is_start_map_activity = false;
        if (getAppCore().getAppDoc().getSelDetailOrder() != null) {
            m_order_id = getAppCore().getAppDoc().getSelDetailOrder().order_id;
            requestOrderDetail(this.m_order_id, false);
        } else {
            CustomToastView.show(this, R.string.failed_order_detail);
            onBackPressed();
        }
        initTmapAuth();
    }
}

package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    // 텍스트 베이스 (클립보드 복사용)
    private TextView m_tvw_body_05    = null;
    private TextView m_tvw_body_06    = null;
    private TextView m_tvw_arv_address = null;
    private TextView m_tvw_arv_new_address = null;

    private ObjOrderDetail m_sel_order = null;

    private CustomDialog m_custom_dlg = null;
    private CustomDialog m_installment_dlg = null;

    private DlgMapSearchAdapter m_map_search_adapter = null;

    private int m_van_company_id = 0;

    private ObjOrderCardPayApprovalList.Item m_sel_order_card_pay_cancel = null;
    private boolean m_is_card_pay_cancel = false;

    private boolean m_is_start_map_activity = false;

    private int m_order_detail_request_count = 0;

    private long m_order_id = 0;

    // 클립보드 복사창
    private void showAddressCopyDialog(final String locate_name_str , final String locate_address_str , final String arrive_road_address_str){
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
                setCustomDlg(OrderDetailActivity.this, null);
                relayToSendPair(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_00) , locate_name_str);
            }
        });
        tvw_arv_locate_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCustomDlg(OrderDetailActivity.this) != null && getCustomDlg(OrderDetailActivity.this).isShowing()){
                    getCustomDlg(OrderDetailActivity.this).dismiss();
                }
                setCustomDlg(OrderDetailActivity.this, null);
                relayToSendPair(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_01) , locate_address_str);
            }
        });
        tvw_arv_locate_road_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getCustomDlg(OrderDetailActivity.this) != null && getCustomDlg(OrderDetailActivity.this).isShowing()){
                    getCustomDlg(OrderDetailActivity.this).dismiss();
                }
                setCustomDlg(OrderDetailActivity.this, null);
                relayToSendPair(OrderDetailActivity.this, getString(R.string.order_detail_sub_title_02) , arrive_road_address_str);
            }
        });
        CustomDialog dialog = getAppCore().getAppCurrentActivity().createMessageBox(arrive_title_str, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                setCustomDlg(OrderDetailActivity.this, null);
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
        requestChangeArriveType(2);
    }

    // 가맹점 부담 금액 변경
    private void requestChangeShopCost(int _cost){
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
        showArriveMemoDialog();
    }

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
        setWaitHttpRes(true);
        displayLoading(true);
        String[] args = {"is_online=-1"};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, args, null, false, null);
    }

    static void setDetailWaitFlag(OrderDetailActivity activity, boolean _flag){
        activity.resetCardPayAndReload(_flag);
    }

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
        displayLoading(true);
        String[] uri = {"order_id=" + _order_id};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_APPROVAL_LIST, null, uri, null, false, null);
    }

    static void refreshOrderDetail(OrderDetailActivity activity){
        activity.refreshOrderViews();
    }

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
        displayLoading(true);
        String[] uri = {"order_id=" + _order_id, "van_id=" + m_van_company_id};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_INFO_GET, null, uri, null, false, null);
    }

    static ObjOrderCardPayApprovalList.Item convertDivisionPayItem(OrderDetailActivity activity, ObjOrderDivisionPayList.Item _item){
        return activity.toCardPayApprovalItem(_item);
    }

    // 카드 결제 캔슬
    private void cancelCardPay(){
        if(hasCustomerCostChanged() == false){
            return;
        }
        m_van_company_id = 0;
        m_is_card_pay_cancel = true;

        // VAN company 선택
        showVanCompanySelectDialog();
    }

    // 할부 카드 리스트 요청
    private void requestDivisionPayApprovalList(long _order_id){
        displayLoading(true);
        String[] uri = {"order_id=" + _order_id};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DIVISION_PAY_APPROVAL_LIST, null, uri, null, false, null);
    }

    static void startCardPay(OrderDetailActivity activity){
        activity.initOrderState();
    }

    // 고객 비용 변경
    private void showChangeCustomerCostDialog(){
        // 고객요금 입력창 생성
        showNumberInputDialog(getString(R.string.dlg_title_change_customer_cost), getString(R.string.please_input_change_customer_cost), 1);

    }

    // 가맹점장 캐시 보내기
    private void requestSendCashToShop(int send_cash){
        if(isWaitHttpRes() == true){
            return;
        }
        setWaitHttpRes(true);
        displayLoading(true);
        String[] uri = {"order_id=" + m_sel_order.order_id, "shop_id=" + m_sel_order.shop_id, "send_cash=" + send_cash};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_CASH_TO_SHOP, null, uri, null, false, null);
    }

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

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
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
                    showOrderMap();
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
                    sendCustomerMessage();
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

    @Override
    public boolean onLongClick(View v) {
        switch(v.getId()){
            case R.id.tvw_list_body_05:
                // 요청사항 관련 (클립보드 복사)
                if(this.m_tvw_body_05 != null){
                    String copy_sub_title = getString(R.string.order_detail_title_05);
                    String copy_text = this.m_tvw_body_05.getText().toString();
                    showLongClickCopyDialog(copy_sub_title, copy_text);
                }
                break;
            case R.id.tvw_list_body_06:
                // 유의사항 관련 (클립보드 복사)
                if(this.m_tvw_body_06 != null){
                    String copy_sub_title = getString(R.string.order_detail_title_06);
                    String copy_text = this.m_tvw_body_06.getText().toString();
                    showLongClickCopyDialog(copy_sub_title, copy_text);
                }
                break;
            case R.id.tvw_list_body_arv_address:
                // 지번주소 복사
                if(this.m_tvw_arv_address != null){
                    String copy_sub_title = getString(R.string.order_detail_sub_title_01);
                    String copy_text = this.m_tvw_arv_address.getText().toString();
                    showLongClickCopyDialog(copy_sub_title, copy_text);
                }
                break;
            case R.id.tvw_list_body_arv_new_address:
                // 도로명주소 복사
                if(this.m_tvw_arv_new_address != null){
                    String copy_sub_title = getString(R.string.order_detail_sub_title_02);
                    String copy_text = this.m_tvw_arv_new_address.getText().toString();
                    showLongClickCopyDialog(copy_sub_title, copy_text);
                }
                break;
            default:
                break;
        }
        return false;
    }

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
                onSocketPacket(data);
                break;
            case WEB_RECV_JSON:
                onProtocolResponse(data);
                break;
            case WEB_RECV_FAIL:
                ProtocolHttpRest protRest = (ProtocolHttpRest) data;
                if (protRest != null) {
                    if (ProtocolHttpRest.HTTP.ORDER_DETAIL_GET == protRest.getProcName()) {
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
        requestChangeArriveMemoDialogReset();
    }
}

package norsaria.driver.mobileapp.ui;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.skt.Tmap.TMapTapi;
import java.util.ArrayList;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderLocateRouteAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView m_tvw_receipt_to_customer = null;          // 고객전달 영수증
    private TextView m_tvw_accident_date = null;                // 사고 접수일
    private LinearLayout m_lay_order_arrive = null;             // 도착지 layout
    private RelativeLayout m_ray_order_locate_route = null;     // 경유지 목록 layout
    private TextView m_tvw_body_report_info = null;             // 오더수행 특이사항 보고
    private TextView m_tvw_report_info_input = null;            // 오더수행 특이사항 보고

    private final Object m_lock_rv_adapter = new Object();
    private RecycleViewOrderLocateRouteAdapter m_rv_adapter;    // 경유지 목록 adapter(RecyclerView)
    private TMapTapi m_tmap_navi = null;                        // t map에 의한 navi

    private ObjOrderDetail m_sel_order = null;                  // 선택된 주문정보
    private boolean m_is_have_order_route = false;                      // 주문에 경유지 목록이 있는지 여부
    private int m_van_company_id = 0;
    private ObjOrderCardPayRequestInfo m_obj_card_pay_req_info = null;  // 가맹점전용앱에 전달할 카드결제 정보
    private ObjOrderCardPayApprovalList.Item m_sel_order_card_pay_cancel = null;    // 카드결제 취소, 선택된 승인내역
    private boolean m_is_card_pay_cancel = false;
    private int m_input_pay_amount = 0; // 결제하기위해 입력받는 금액
    private TextView m_tvw_dlg_select_installment = null;   // 할부선택 다이얼로그 view

    private void showOrderCompleteResult(){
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

        if(!ensureAppInstalled(ObjOrderCardPayRequestInfo.getVanAppPackage(v_id), ObjOrderCardPayRequestInfo.getVanAppName(v_id)))
            return;

        m_obj_card_pay_req_info = new ObjOrderCardPayRequestInfo();
        m_obj_card_pay_req_info.order_id = getAppCore().getAppDoc().mOrderCardPayInfo.order_id;
        m_obj_card_pay_req_info.type_category = ObjOrderCardPayRequestInfo.getVanCategory(v_id);
        m_obj_card_pay_req_info.pay_type_cd = m_is_card_pay_cancel ? 2 : 1;
        m_obj_card_pay_req_info.pay_type_name = getAppCore().getAppDoc().mOrderCardPayInfo.van_type_name;
        m_obj_card_pay_req_info.tran_type = "credit_cancel";
        m_obj_card_pay_req_info.pay_amount = m_sel_order_card_pay_cancel.pay_request_amount;
        m_obj_card_pay_req_info.pay_request_tax_free_object_amount = m_sel_order_card_pay_cancel.pay_request_tax_free_amount;

        requestCardPayStartLog(m_obj_card_pay_req_info, getAppCore().getAppDoc().mOrderCardPayInfo, v_id);
    }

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
                        i.order_state_cd = m_sel_order.state_cd;
                        m_rv_adapter.addItem(i);
                    }
                }
            }
        }
        m_rv_adapter.notifyDataSetChanged();
    }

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
        if(getAppCore().getAppDoc().mOrderCardPayInfo == null)
            return;

        ObjOrderCardPayInfo obj = getAppCore().getAppDoc().mOrderCardPayInfo;
        m_obj_card_pay_req_info = null;

        if(m_is_card_pay_cancel) {   // 카드결제를 취소의 경우
            if(m_sel_order_card_pay_cancel == null) {
                showMessageBox("먼저 취소하실 금액을 승인내역 중에서 선택 해 주십시오.");
                return;
            }
            handleActionCode(m_sel_order_card_pay_cancel.pay_request_category_company_id);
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
                        showVanCompanySelectDialog();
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

    private void refreshOrderViews(){
        refreshOrderDetailViews();
        updateOrderStateView();
        updateTimeLayoutVisibility();
    }

}

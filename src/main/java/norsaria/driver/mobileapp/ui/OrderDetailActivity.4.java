package norsaria.driver.mobileapp.ui;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.util.ArrayList;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.DlgCardPayObjectPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private TextView m_tvw_body_00 = null;
    private TextView m_tvw_body_01 = null;
    private TextView m_tvw_body_02 = null;
    private TextView m_tvw_body_03 = null;
    private TextView m_tvw_body_04 = null;
    private TextView m_tvw_body_05 = null;
    private TextView m_tvw_body_06 = null;
    private TextView m_tvw_body_07 = null;
    private TextView m_tvw_body_08 = null;
    private TextView m_tvw_body_09 = null;
    private TextView m_tvw_body_10 = null;
    private TextView m_tvw_body_11 = null;

    private TextView m_tvw_dpt_memo = null;     // 상세정보
    private TextView m_tvw_arv_memo = null;     // 인수자정보
    private TextView m_tvw_arv_address = null;  // 도착지

    private TextView m_tvw_arv_new_address = null;  // 변경된 도착지

    private TextView m_tvw_recv_driver_cash = null; // 주문받은기사현금

    private TextView m_tvw_req_locate_name = null;      // 요청위치명
    private TextView m_tvw_req_locate_memo = null;      // 요청위치메모

    private TextView m_tvw_order_pick_plan_time = null;     // 픽업예정시간

    private ObjOrderDetail m_sel_order = null;
    private DlgDriverSelectListAdapter m_driver_adapter;

    private CustomDialog m_custom_dlg = null;

    private boolean m_is_done = false;
    private int m_change_pay_type = 0;
    private int m_van_company_id = 0;

    private ObjOrderCardPayApprovalList.Item m_sel_order_card_pay_cancel = null;

    private boolean m_is_card_pay_cancel = false;

    private int m_input_pay_amount = 0;

    private ObjKeyStringPair mSelInstallment = null;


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
                    setCustomDlg(OrderDetailActivity.this, null);
                }

                if (-1 != id) {
                    setSelOrderCardPayCancel(OrderDetailActivity.this, getAppCore().getAppDoc().mOrderCardPayApprovalList.getObject(id));
                    if (null != getCardPayCancelItem(OrderDetailActivity.this)) {
                        initOrderState(OrderDetailActivity.this);
                    }
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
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
        }, view);
        if (null != m_custom_dlg) {
            m_custom_dlg.show();
        }
    }

    static ObjKeyStringPair getSelInstallment(OrderDetailActivity activity) {
        return activity.mSelInstallment;
    }

    static void relayRunOrderDone(OrderDetailActivity activity) {
        activity.runOrderDone();
    }

    // Routes a finished HTTP request to the handler of its procedure
    private void dispatchHttpResult(Object result)
    {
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
            case SEND_CASH_TO_SHOP:
            case SEND_MILEAGE_TO_SHOP:
                handleOrderRunResult();
                break;
            case MAP_SEARCH_API:
                showMapSearchResult();
                break;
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
            if (!getAppCore().getAppDoc().isCardPayFailOrder(m_sel_order.order_id))
            {
                int van_company_auto_pay_id = m_sel_order.van_company_auto_pay_id;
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
                    setCustomDlg(OrderDetailActivity.this, null);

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
                    setCustomDlg(OrderDetailActivity.this, null);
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

        m_van_company_id = list.get(0).key;
        resetAndRequestCardPayInfo(false);
    }

    static int getChangePayType(OrderDetailActivity activity) {
        return activity.m_change_pay_type;
    }

    static void relayShowInstallmentDialog(OrderDetailActivity activity) {
        activity.showInstallmentDialog();
    }

    private void onCardPayApprovalListLoaded()
    {
        displayLoading(false);
        if(getAppCore().getAppDoc().mOrderCardPayApprovalList != null)
        {
            checkWiredHeadset();
            showCardPayApprovalDialog();
        }
    }

    private void showNumberInputDialog(String title_text, String order_addr, int input_type) {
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

        showMessageBox(title_text, order_addr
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
                                if(0 == input_type) {
                                    relayToSetTypeInt(OrderDetailActivity.this, new_cost);
                                } else if(1 == input_type) {
                                    relayToSetInt(OrderDetailActivity.this, new_cost);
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
                    startCardPayFlow();
                }
            }
        }
    }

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

        rab_pay_type_0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    setChangePayType(OrderDetailActivity.this, 0);
                }
            }
        });

        rab_pay_type_1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    setChangePayType(OrderDetailActivity.this, 1);
                }
            }
        });

        rab_pay_type_2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    setChangePayType(OrderDetailActivity.this, 2);
                }
            }
        });

        rab_pay_type_3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    setChangePayType(OrderDetailActivity.this, 999);
                }
            }
        });

        CustomDialogListener customDialogListener = new CustomDialogListener() {
            @Override
            public void onOkClickListener()
            {
                if(isDone(OrderDetailActivity.this))
                {
                    if(999 == getChangePayType(OrderDetailActivity.this) || getChangePayType(OrderDetailActivity.this) == getSelOrder(OrderDetailActivity.this).customer_pay_type_cd)
                    {
                        handlePayTypeConfirm(OrderDetailActivity.this);
                    } else {
                        relayToSetStateInt(OrderDetailActivity.this, getChangePayType(OrderDetailActivity.this));
                    }
                } else {
                    if(999 == getChangePayType(OrderDetailActivity.this) || getChangePayType(OrderDetailActivity.this) == getSelOrder(OrderDetailActivity.this).customer_pay_type_cd)
                    {
                        refreshOrderDetail(OrderDetailActivity.this);
                    } else {
                        relayToSetStateInt(OrderDetailActivity.this, getChangePayType(OrderDetailActivity.this));
                    }
                }
            }

            @Override
            public void onCancelClickListener() {
                setDone(OrderDetailActivity.this, false);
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
        m_sel_order_card_pay_cancel = null;
        getAppCore().getAppDoc().mOrderCardPayApprovalList = null;
        getAppCore().getAppDoc().mOrderCardPayInfo = null;

        if(refresh_order)
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
                        forwardSetRouteFlag(OrderDetailActivity.this, selDetailOrder.order_id, false);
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

}

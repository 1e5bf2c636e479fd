package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kakao.sdk.navi.NaviClient;
import com.kakao.sdk.navi.model.CoordType;
import com.kakao.sdk.navi.model.Location;
import com.kakao.sdk.navi.model.NaviOption;
import com.kakao.sdk.navi.model.RpOption;
import com.kakao.sdk.navi.model.VehicleType;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.object.ObjDriverFindList;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgDivisionPayObjectPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgDriverSelectListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.card.CardPayResultActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private TextView m_tvw_body_01 = null;
    private TextView m_tvw_move_shop_point = null;
    private TextView m_tvw_msg_to_shop = null;
    private TextView m_tvw_call_to_shop = null;
    private TextView m_tvw_change_shop_cost = null;
    private TextView m_tvw_call_to_customer = null;
    private TextView m_tvw_sms_to_customer = null;
    private TextView m_tvw_change_customer_cost = null;
    private TextView m_tvw_change_customer_pay_type = null;
    private TextView m_tvw_card_pay_cancel = null;

    private Button m_btn_order_go_next_step = null;
    private Button m_btn_order_duplicate = null;


    private ObjOrderDetail m_sel_order = null;

    private CustomDialog m_custom_dlg = null;
    private CustomDialog m_installment_dlg = null;

    private boolean m_is_done = false;
    private int m_change_pay_type = 0;
    private ObjOrderCardPayRequestInfo m_obj_card_pay_req_info = null;
    private ObjOrderCardPayApprovalList.Item m_sel_order_card_pay_cancel = null;
    private boolean m_is_card_pay_cancel = false; //카드취소인경우 true

    private int m_input_pay_amount = 0;
    private ObjKeyStringPair mSelInstallment = null; //할부선택

    private EditText m_edt_dlg_pay_amount = null;
    private NaviClient m_kakao_navi_client = null; //카카오내비 인턴트 처리용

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
            startActivityForResult(set_intent, 100);
        }
        getAppCore().getAppDoc().mProcedureResult = null;
        m_obj_card_pay_req_info = null;
    }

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
                            OrderDetailActivity.forwardSetCardPayCancel(OrderDetailActivity.this);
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
                                        OrderDetailActivity.handlePayResultStep(OrderDetailActivity.this, "onRecvCashPayResultSet_1");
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
                    resetCardPayAndReload( true);
                }
            }
        }
    }
    private DlgDriverSelectListAdapter m_driver_adapter;

    private void showDriverSelectDialog() {

        final String sel_title_text = getString(R.string.title_driver_select);

        final LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        final View source_2nd_view = inflater.inflate(R.layout.layout_driver_text_search, null);
        final EditText edt_input_text = source_2nd_view.findViewById(R.id.edt_input_text);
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
                OrderDetailActivity.applyDriverFilter(OrderDetailActivity.this, edt_input_text.getText().toString());
            }
        });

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
                        OrderDetailActivity.forwardRequestStateWithData( OrderDetailActivity.this, object.driver_id,  m_sel_order.state_cd );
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
        if( m_custom_dlg != null && m_custom_dlg.isShowing() ) {
            m_custom_dlg.addView(source_3rd_view);
            source_3rd_view.setFocusable(true);
            source_3rd_view.setFocusableInTouchMode(true);
        }
    }

    private void doNothing() {
    }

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
                    showPayAmountInput();
            }
            else
            {
                showDivisionPayListDialog();
            }
        }
    }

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
                    final int movepoint = Integer.parseInt(edt_input_number.getText().toString());
                    if (movepoint > 0) {
                        switch(getAppCore().getAppDoc().mLoginInfoHttp.calculate_deposit_point_type_cd ) {
                            case 0:
                                OrderDetailActivity.forwardSetNaviStep( OrderDetailActivity.this, movepoint );
                                break;
                            case 1:
                                OrderDetailActivity.forwardSetWaitStep( OrderDetailActivity.this, movepoint );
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
}

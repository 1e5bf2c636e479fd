package norsaria.driver.mobileapp.ui;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderLocateRouteAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    //region Fields
    private long	m_order_id = 0;
    private int     m_change_pay_type = 0;      //? 결제 방식이 바꼈을경우 여기에 결제방식 숫자를 넣고 상태를 갱신 합니다 ( ObjOrder.CUSTOMER_PAY_TYPE 의 값으로 쓰이지 않는 숫자를 사용합니다 )
    private ObjOrderDetail m_sel_order = null;

    // basic view ============================
    private TextView                        m_tvw_title = null;

    private TextView                        m_tvw_head_00 = null;
    private TextView                        m_tvw_body_00 = null;
    private TextView                        m_tvw_head_01 = null;
    private TextView                        m_tvw_body_01 = null;
    private TextView                        m_tvw_head_02 = null;
    private TextView                        m_tvw_body_02 = null;
    private TextView                        m_tvw_head_03 = null;
    private TextView                        m_tvw_body_03 = null;
    private TextView                        m_tvw_head_04 = null;
    private TextView                        m_tvw_body_04 = null;
    private TextView                        m_tvw_head_05 = null;
    private TextView                        m_tvw_body_05 = null;
    private TextView                        m_tvw_head_06 = null;
    private TextView                        m_tvw_body_06 = null;
    private TextView                        m_tvw_head_07 = null;
    private TextView                        m_tvw_body_07 = null;
    private TextView                        m_tvw_head_08 = null;
    private TextView                        m_tvw_body_08 = null;
    private TextView                        m_tvw_head_09 = null;
    private TextView                        m_tvw_body_09 = null;
    private TextView                        m_tvw_head_10 = null;
    private TextView                        m_tvw_body_10 = null;
    private TextView                        m_tvw_head_11 = null;
    private TextView                        m_tvw_body_11 = null;

    private TextView                        m_tvw_order_num = null;
    //endregion

    //region Detail view
    private LinearLayout m_lay_extern_data_string = null;
    private TextView m_tvw_extern_data_string = null;
    private View m_view_extern_data_string = null;

    private TextView                        m_tvw_company_name = null;
    private TextView                        m_tvw_call_to_company = null;
    private TextView                        m_tvw_dpt_memo = null;
    private TextView                        m_tvw_arv_memo = null;
    private TextView                        m_tvw_arv_address = null;
    private TextView                        m_tvw_arv_new_address = null;
    private TextView                        m_tvw_request_time = null;

    private TextView                        m_tvw_request_progress_time = null;
    private TextView                        m_tvw_baecha_time = null;
    private TextView                        m_tvw_baecha_progress_time = null;
    private TextView                        m_tvw_pick_up_time = null;
    private TextView                        m_tvw_pick_up_progress_time = null;
    private TextView                        m_tvw_done_time = null;
    private TextView                        m_tvw_done_progress_time = null;

    private TextView                        m_tvw_recv_driver_cash = null;             //? 현금 배차의 경우 기사님의 포인트로 받는거냐 아님 기사님의 실제 현금으로 받는거냐

    private TextView                        m_tvw_order_running_cancel = null;      //? 진행중 콜 취소 요청.
    private TextView                        m_tvw_order_pickup_cancel = null;       //? 픽업후 전체 취소 요청.
    private TextView                        m_tvw_order_done_cancel = null;         //? 배송완료 후 픽업 상태로 되돌리기 요청.

    private TextView m_tvw_req_locate_name = null;
    private TextView m_tvw_req_locate_memo = null;

    private TextView                        m_tvw_order_pick_plan_time = null;      //? 픽업 예약 시간
    private TextView                        m_tvw_accident_date = null;

    private View                            m_view_req_locate_name = null;
    private View                            m_view_req_locate_memo = null;

    private LinearLayout m_lay_req_locate_name = null;
    private LinearLayout m_lay_req_locate_memo = null;

    private TextView            m_tvw_body_report_info = null;
    private TextView            m_tvw_report_info_input = null;

    private TextView            tvwOrderBaechaAlert = null;             //? 배차 확인 대기 알림
    private TextView            tvwOrderArrivePickupPlace = null;       //? 픽업지 도착 버튼

    private LinearLayout m_lay_pick_up_time = null;
    private LinearLayout m_lay_done_time = null;

    private LinearLayout                    layOrderExtraInfo = null;
    private TextView                        tvwOrderExtraInfo = null;
    private View                            viewOrderExtraInfo = null;
    //endregion

    //region adapters
    private RecycleViewOrderLocateRouteAdapter m_rv_adapter;
    //endregion

    //region Method
    private void updateTimeLayoutVisibility() {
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

                if (1 == m_sel_order.customer_pay_type_cd &&
                        (ObjOrder.ORDER_STATE.STATE_6.ordinal() == m_sel_order.state_cd ||
                                ObjOrder.ORDER_STATE.STATE_7.ordinal() == m_sel_order.state_cd))
                    requestReceiptList(m_sel_order.order_id);
                else if (0 < m_sel_order.locate_route_count)
                    requestLocateRouteList(m_sel_order.order_id);
			}
            else {
                showNetworkConnectErrorDialog();
                return;
            }
        }
        else
            showNetworkConnectErrorDialog();

        getAppCore().getAppDoc().mOrderDetail = null;
    }

    private void handleActionCode(int action_cd) {
        switch (action_cd) {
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
                requestCardPayCancel(action_cd);
                break;
        }
    }

     static RecycleViewOrderLocateRouteAdapter getRouteAdapter(OrderDetailActivity parent) {
        return parent.m_rv_adapter;
    }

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

        if (ObjOrder.ORDER_STATE.STATE_4.ordinal() == m_sel_order.state_cd &&
                0 >= (m_sel_order.state_flag & ObjOrder.STATE_FLAG.ORDER_STATE_FLAG_DRIVER_ARRIVE_PICKUP_PLACE.getValue()))
            tvwOrderArrivePickupPlace.setVisibility(View.VISIBLE);
        else tvwOrderArrivePickupPlace.setVisibility(View.GONE);

        //region 긴급 주문 : 남은 시간 표시

        int elapsed_fast_time = 0;
        String str_fast = "";
        if ((m_sel_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()) > 0) {
            if (ObjOrder.ORDER_STATE.STATE_6.ordinal() == m_sel_order.state_cd) {
                elapsed_fast_time = (m_sel_order.date_6_ticks_sec - m_sel_order.date_2_ticks_sec) / 60;
                elapsed_fast_time = m_sel_order.shop_cost_fast_time - elapsed_fast_time;

                if (getAppCore().getAppDoc().mOrderDetailTextColor != 0)
                    str_fast = String.format(" (긴급 잔여 %d분)", elapsed_fast_time);
                else
                    str_fast = String.format("<font color='#FF5A5A'> (긴급 잔여 %d분)</font>", elapsed_fast_time);
            } else {
                elapsed_fast_time = (TsUtil.getCurrentTimeStampSecond() - m_sel_order.date_2_ticks_sec) / 60;
                elapsed_fast_time = m_sel_order.shop_cost_fast_time - elapsed_fast_time;

                if (getAppCore().getAppDoc().mOrderDetailTextColor != 0)
                    str_fast = String.format(" (긴급 %d분)", elapsed_fast_time);
                else
                    str_fast = String.format("<font color='#FF5A5A'> (긴급 %d분)</font>", elapsed_fast_time);
            }
        }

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

        if( 0 < m_sel_order.date_2_ticks_sec && 0 < m_sel_order.date_6_ticks_sec ) {
            done_min = (m_sel_order.date_6_ticks_sec - m_sel_order.date_2_ticks_sec) / 60;
        }

        m_tvw_request_progress_time.setText(req_min+getString(R.string.text_minute));
        m_tvw_baecha_progress_time.setText(baecha_min+getString(R.string.text_minute));
        m_tvw_pick_up_progress_time.setText(pick_min+getString(R.string.text_minute));
        m_tvw_done_progress_time.setText(done_min+getString(R.string.text_minute));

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
}

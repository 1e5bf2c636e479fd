package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.TimerTask;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderPackListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderBaechaActivity extends BaseActivity
    implements View.OnClickListener
{
    private final static int TM_WATCH_DOG = 990;

    private static final int REQUEST_DAUM_MAP_VIEW = 1000;

    private TextView m_tvw_activity_title;

    private TextView m_tvw_head_0 = null;
    private TextView m_tvw_body_0 = null;
    private TextView m_tvw_head_1 = null;
    private TextView m_tvw_body_1 = null;
    private TextView m_tvw_head_2 = null;
    private TextView m_tvw_body_2 = null;
    private TextView m_tvw_head_3 = null;
    private TextView m_tvw_body_3 = null;
    private TextView m_tvw_head_4 = null;
    private TextView m_tvw_body_4 = null;
    private TextView m_tvw_head_5 = null;
    private TextView m_tvw_body_5 = null;
    private TextView m_tvw_head_6 = null;
    private TextView m_tvw_body_6 = null;
    private TextView m_tvw_head_7 = null;
    private TextView m_tvw_body_7 = null;

    private TextView m_tvw_arv_address = null;
    private TextView m_tvw_arv_new_address = null;

    private TextView m_tvw_recv_driver_cash = null;


    private TextView m_tvw_dpt_memo = null;
    private TextView m_tvw_arv_memo = null;

    private TextView m_tvw_remain_count_sec = null;

    private Button m_btn_order_run = null;
    private Button m_btn_cancel = null;
    private LinearLayout m_lay_pick_up_plan_time = null;
    private TextView m_tvw_pick_up_plan_time_05 = null;
    private TextView m_tvw_pick_up_plan_time_10 = null;
    private TextView m_tvw_pick_up_plan_time_15 = null;
    private TextView m_tvw_pick_up_plan_time_20 = null;
    private TextView m_tvw_pick_up_plan_time_25 = null;
    private TextView m_tvw_pick_up_plan_time_30 = null;
    private ImageView m_ivw_scroll_left = null;
    private ImageView m_ivw_scroll_right = null;
    private RecyclerView m_recycler_view = null;

    private java.util.Timer m_timer = null;
    private TimerTask m_timer_task_watch_dog = null;

    // 묶음 오더 내역.
    private java.util.ArrayList<ObjOrder> m_pack_order_list = new java.util.ArrayList<>();
    // RecyclerView Adapter
    private RecycleViewOrderPackListAdapter m_rv_adapter = null;
    private final Object m_lock_rv_adapter = new Object();

    // 묶음 첫번째 오더 또는 단독 오더의 라우트 중계 오더 정보 존재여부.(경유지 같은)
    private boolean m_is_have_order_route = false;

    // 배차 오더
    private ObjOrder m_sel_order = null;

    // 경유지 오더 정보 요청 여부
    private boolean m_is_order_route_list_request = false;
    // 지도 화면 호출중복방지
    private boolean m_is_start_map_activity = false;
    // 운행 요청 버튼 중복방지
    private boolean m_is_run_request = false;
    // 배차창 반응시간 측정
    private int m_start_baecha_time = 0;
    // 배차화면 유입경로
    private int m_baecha_type_cd = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_baecha);

        if(false == checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // 상태 리셋
        m_sel_order = null;

        initView();

        setupPackOrderList();

        m_start_baecha_time = (int)(TsUtil.getCurrentTimeStampSecond());
    }

    @Override
    public void onDestroy() {
        if(isStartWatchDogTimer()) {
            stopWatchDogTimer();
        }

        super.onDestroy();
    }

    /**
     * 활성화
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 앱 수명주기 체크
        if(false == checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        m_is_start_map_activity = false;

        m_is_run_request = false;

        if(null == m_sel_order) {
            m_sel_order = new ObjOrder();
            m_sel_order.setData(getAppCore().getAppDoc().getBaechaOrder());
        }

        // 배차 유입 경로
        m_baecha_type_cd = getAppCore().getAppDoc().getBaechaType();

        // 상태 체크
        if(null != m_sel_order && 0L < m_sel_order.order_id) {
            // UI 갱신
            refreshOrderView();

            // 배차 요청(타이머 체크)
            if((0 < ((int)ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag)
                || 0 < ((int)ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag))
                && (3 == m_baecha_type_cd)) {
                if(false == isStartWatchDogTimer()) {
                    startWatchDogTimer();
                }
            }
        }
        else {
            CustomToastView.show(OrderBaechaActivity.this, R.string.failed_order_baecha);

            finish();
        }

        Intent intent = getIntent();
        if(null != intent) {
            // 지도화면에서 호출된 경우 배차창을 닫는다.
            boolean is_map = intent.getBooleanExtra(getString(R.string.key_is_map), false);
            if(true == is_map) {
                onBackPressed();
            }
        }

        if(0 >= (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.NOT_USE_BAECHA_WND_CLICK_DELAY.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag)) {
            m_delay_click_handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * 비활성화
     */
    @Override
    public void onPause() {
        try {
            if(0 >= (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.NOT_USE_BAECHA_WND_CLICK_DELAY.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag)) {
                if(null != m_delay_click_handler) {
                    m_delay_click_handler.removeMessages(1);
                }
            }
        }
        catch (Exception e) {

        }

        super.onPause();
    }

    // 클릭 지연 후 버튼 활성화
    private Handler m_delay_click_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            setButtonsEnabled(true);
        }
    };

    /**
     * 텍스트 크기 설정
     */
    private void applyTextSize() {
        if(null != AppCore.getInstance()) {
            int text_size = (int)AppCore.getInstance().getAppDoc().mBaechaTextSize;
            if(0 >= text_size) {
                return;
            }

            m_tvw_body_0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_body_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_body_2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_body_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_body_4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_body_5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_body_6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_body_7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);

            m_tvw_arv_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_arv_new_address.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);

            m_tvw_dpt_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
            m_tvw_arv_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);

            m_tvw_recv_driver_cash.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
        }
    }

    /**
     * 남은 건수 갱신
     */
    private void updateRemainCountView() {
        m_tvw_remain_count_sec.setText(String.valueOf(getAppCore().getAppDoc().mOrderRemainCount));
    }


    /**
     * 오더 정보 갱신
     */
    private void bindOrderDetail() {
        if(null == m_sel_order) {
            CustomToastView.show(OrderBaechaActivity.this, R.string.failed_order_baecha);

            finish();

            return;
        }

        // 긴급 배송 남은 시간
        int total_deading_time = 0;
        String fast_time_tag = "";
        if(0 < (ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue() & m_sel_order.extra_flag)) {
            int dead_line_time = (int)(TsUtil.getCurrentTimeStampSecond() - m_sel_order.date_2_ticks_sec);
            // 경과 시간을 분 단위로 변환
            dead_line_time = dead_line_time / 60;
            total_deading_time = m_sel_order.shop_cost_fast_time - dead_line_time;
            if(total_deading_time > 0) {
                if(getAppCore().getAppDoc().mOrderDetailTextColor == 0) {
                    fast_time_tag = String.format("<font color='#FF5A5A'>긴급 %d분)</font>", total_deading_time);
                }
                else {
                    fast_time_tag = String.format("긴급 %d분)", total_deading_time);
                }
            }
        }

        m_tvw_head_0.setText(R.string.order_baecha_title_0);
        m_tvw_body_0.setText(Html.fromHtml(fast_time_tag + m_sel_order.shop_name));
        m_tvw_head_1.setText(R.string.order_baecha_title_1);
        m_tvw_body_1.setText(String.format("%s\n%s", m_sel_order.dpt_locate_name, m_sel_order.dpt_locate_address));
        m_tvw_head_2.setText(R.string.order_baecha_title_2);
        if(m_sel_order.shop_request_time < 0) {
            m_tvw_body_2.setText("");
        }
        else {
            m_tvw_body_2.setText(m_sel_order.shop_request_time + " " + getString(R.string.text_minute));
        }
        m_tvw_head_3.setText(R.string.order_baecha_title_3);

        String shop_cost_colored = "";
        String shop_cost_how = "";
        String shop_cost_xtra = "";
        String shop_cost_fast = "";
        // 지급액
        int shop_cost_amount = m_sel_order.shop_cost - m_sel_order.shop_cost_company_take_amount - m_sel_order.driver_shop_cost_discount_amount;

        // 상대업체에서 부담하는 비용.(지원)
        if(0 < m_sel_order.shop_cost_company_support_amount) {
            if(getAppCore().getAppDoc().mOrderDetailTextColor == 0) {
                shop_cost_xtra = TsUtil.formatMoney(m_sel_order.shop_cost_company_support_amount) + "원 <font color='#2478FF'>(지원)</font>";
                shop_cost_xtra = "<br> +" + shop_cost_xtra;
            }
            else {
                shop_cost_xtra = TsUtil.formatMoney(m_sel_order.shop_cost_company_support_amount) + "원 (지원)";
                shop_cost_xtra = "<br> +" + shop_cost_xtra;
            }
        }

        // 긴급 배송 추가 금액
        if(total_deading_time > 0) {
            if(getAppCore().getAppDoc().mOrderDetailTextColor == 0) {
                shop_cost_fast = TsUtil.formatMoney(m_sel_order.shop_cost_fast_amount) + "원 <font color='#2F9D27'>(긴급)</font>";
                shop_cost_fast = "<br> +" + shop_cost_fast;
            }
            else {
                shop_cost_fast = TsUtil.formatMoney(m_sel_order.shop_cost_fast_amount) + "원 (긴급)";
                shop_cost_fast = "<br> +" + shop_cost_fast;
            }
        }

        if(getAppCore().getAppDoc().mOrderDetailTextColor == 0) {
            shop_cost_how = "<font color='#FF5A5A'> (" + ObjOrder.getShopPayTypeLongName(m_sel_order.shop_cost_pay_type_cd) + ")</font>";
        }
        else {
            shop_cost_how = " (" + ObjOrder.getShopPayTypeLongName(m_sel_order.shop_cost_pay_type_cd) + ")";
        }
        shop_cost_colored += TsUtil.formatMoney(shop_cost_amount) + "원";

        shop_cost_colored += shop_cost_how + shop_cost_xtra + shop_cost_fast;

        m_tvw_body_3.setText(Html.fromHtml(shop_cost_colored));
        m_tvw_head_4.setText(R.string.order_baecha_title_4);

        m_tvw_head_5.setText(R.string.order_baecha_title_5);

        int app_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag;
        int cfg_flag = getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag;

        String customer_pay_type_name = "";

        // 고객 지급 결제 수단
        if(0 >= (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue() & app_flag)) {
            customer_pay_type_name = ObjOrder.getCustPayTypeName(m_sel_order.customer_pay_type_cd) + ") ";
        }

        // 고객지급액
        m_tvw_body_5.setText((customer_pay_type_name + TsUtil.formatMoney(m_sel_order.customer_cost + m_sel_order.customer_additional_cost)));

        // 현금주문 인지 여부
        if((m_sel_order.customer_cost > 0)
            && (ObjOrder.CUSTOMER_PAY_TYPE.CASH.getValue() == m_sel_order.customer_pay_type_cd)
            && (0 >= (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue() & app_flag))) {

            if(0 < (ObjOrder.DRIVER_ORDER_FLAG.CASH_ORDER_RECV_DIRVER_CASH.getValue() & m_sel_order.driver_order_flag)) {
                m_tvw_recv_driver_cash.setText(getString(R.string.text_driver_recv_point));
            }
            else {
                m_tvw_recv_driver_cash.setText(getString(R.string.text_driver_recv_cash));
            }
            m_tvw_recv_driver_cash.setVisibility(View.VISIBLE);
        }

        m_tvw_head_7.setText(R.string.order_baecha_title_7);
        m_tvw_body_7.setText(m_sel_order.shop_request_memo);   // 업체요청사항

        m_tvw_dpt_memo.setText(m_sel_order.dpt_locate_memo);

        if(0 < (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_HIDE.getValue() & app_flag) &&
                0 >= (ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_VISIBLE.getValue() & cfg_flag) ||
                (0 < (ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL.getValue() & m_sel_order.extra_flag))) {
            m_tvw_body_4.setText("*****");
            m_tvw_arv_memo.setText("*****");
            if(m_sel_order.arv_locate_address.equals(m_sel_order.arv_locate_name)) {
                m_tvw_arv_address.setText(m_sel_order.arv_locate_address);
            }
            else {
                m_tvw_arv_address.setText(m_sel_order.arv_locate_address.replace(m_sel_order.arv_locate_name, ""));
            }
            m_tvw_arv_new_address.setText(m_sel_order.arv_locate_alternative_address.replace(m_sel_order.arv_locate_name, ""));
        }
        else {
            m_tvw_body_4.setText(m_sel_order.arv_locate_name);
            m_tvw_arv_memo.setText(m_sel_order.arv_locate_memo);
            m_tvw_arv_address.setText(m_sel_order.arv_locate_address);
            m_tvw_arv_new_address.setText(m_sel_order.arv_locate_alternative_address);
        }
    }

    /**
     * 오더 정보 및 관련 데이터 갱신
     */
    private void refreshOrderView() {
        // 오더 정보 갱신
        bindOrderDetail();

        // 남은 카운트 표시
        updateRemainCountView();

        // (묶음) 오더 정보 갱신
        refreshPackOrderAdapter();

        // 경유지 오더 정보 갱신
        if(null != m_sel_order &&
                0 < m_sel_order.locate_route_count &&
                false == m_is_order_route_list_request) {
            requestOrderRouteList();
            m_is_order_route_list_request = true;
        }
    }

    /**
     * 지도 화면 호출
     */
    private void openMapView() {
        if(true ==  m_is_start_map_activity) {
            // 지도화면 중복방지
            return;
        }

        m_is_start_map_activity = true;

        if(null != m_sel_order) {
            if(true == isStartWatchDogTimer()) {
                stopWatchDogTimer();
            }

            // 지도화면 호출
            getAppCore().getAppDoc().mMapViewOrder = m_sel_order;
            getAppCore().getAppDoc().clearMapPackOrder();

            // 타입
            long order_type = 0;

            Intent intent_map = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
            intent_map.putExtra(getString(R.string.flag_order_type),    order_type);
            intent_map.putExtra(getString(R.string.key_is_map),  true);

            if(true == m_is_have_order_route) {
                intent_map.putExtra(getString(R.string.key_order_route),    1);
            }

            startActivityForResult(intent_map, REQUEST_DAUM_MAP_VIEW);
        }
    }

    /**
     * 묶음 오더 정보 갱신 - Pack Order Recyclerview 설정
     */
    private void setupPackOrderList() {
        if(true == getAppCore().getAppDoc().isHavePackOrder()) {
            m_recycler_view.setVisibility(View.VISIBLE);

            // Adapter 연결
            m_rv_adapter = new RecycleViewOrderPackListAdapter(OrderBaechaActivity.this, null);
            // Adapter 리스너 연결
            m_rv_adapter.setOnEntryClickListener(new RecycleViewOrderPackListAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClick(View v, int layout_id, int position) {
                    ObjOrder rv_order = m_rv_adapter.getItemAt(position);
                    if(null != rv_order) {
                        // 선택된 묶음 오더가 변경된 경우
                        if(rv_order.order_id != m_sel_order.order_id) {
                            // 기존 선택 표시 해제
                            for(ObjOrder item : m_rv_adapter.getList()) {
                                item.m_is_sel_pack_order = false;
                            }

                            m_sel_order = rv_order;

                            // UI 갱신
                            refreshOrderView();

                            rv_order.m_is_sel_pack_order = true;

                            // 리스트뷰 갱신
                            m_rv_adapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            if (!m_recycler_view.canScrollHorizontally(-1)) {
                // 왼쪽 스크롤 불가능한 경우.
                m_ivw_scroll_left.setVisibility(View.GONE);
            }
            else {
                m_ivw_scroll_left.setVisibility(View.VISIBLE);
            }

            if(!m_recycler_view.canScrollHorizontally(1)) {
                // 오른쪽 스크롤 불가능한 경우.
                m_ivw_scroll_right.setVisibility(View.GONE);
            }
            else {
                m_ivw_scroll_right.setVisibility(View.VISIBLE);
            }

            m_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (!m_recycler_view.canScrollHorizontally(-1)) {
                        // 왼쪽 스크롤 불가능한 경우.
                        m_ivw_scroll_left.setVisibility(View.GONE);
                    }
                    else {
                        m_ivw_scroll_left.setVisibility(View.VISIBLE);
                    }

                    if(!m_recycler_view.canScrollHorizontally(1)) {
                        // 오른쪽 스크롤 불가능한 경우.
                        m_ivw_scroll_right.setVisibility(View.GONE);
                    }
                    else {
                        m_ivw_scroll_right.setVisibility(View.VISIBLE);
                    }
                }
            });

            m_recycler_view.setAdapter(m_rv_adapter);
        }
        else {
            m_recycler_view.setVisibility(View.GONE);

            m_ivw_scroll_right.setVisibility(View.GONE);
            m_ivw_scroll_left.setVisibility(View.GONE);
        }
    }


    private void initView() {
        m_tvw_activity_title = (TextView)findViewById(R.id.tvw_activity_title);
        m_tvw_activity_title.setText(R.string.title_activity_order_baecha);

        m_tvw_head_0 = (TextView)findViewById(R.id.tvw_list_head_0);
        m_tvw_body_0 = (TextView)findViewById(R.id.tvw_list_body_0);

        m_tvw_head_1 = (TextView)findViewById(R.id.tvw_list_head_1);
        m_tvw_body_1 = (TextView)findViewById(R.id.tvw_list_body_1);

        m_tvw_head_2 = (TextView)findViewById(R.id.tvw_list_head_2);
        m_tvw_body_2 = (TextView)findViewById(R.id.tvw_list_body_2);

        m_tvw_head_3 = (TextView)findViewById(R.id.tvw_list_head_3);
        m_tvw_body_3 = (TextView)findViewById(R.id.tvw_list_body_3);

        m_tvw_head_4 = (TextView)findViewById(R.id.tvw_list_head_4);
        m_tvw_body_4 = (TextView)findViewById(R.id.tvw_list_body_4);

        m_tvw_head_5 = (TextView)findViewById(R.id.tvw_list_head_5);
        m_tvw_body_5 = (TextView)findViewById(R.id.tvw_list_body_5);

        m_tvw_head_6 = (TextView)findViewById(R.id.tvw_list_head_6);
        m_tvw_body_6 = (TextView)findViewById(R.id.tvw_list_body_6);

        m_tvw_head_7 = (TextView)findViewById(R.id.tvw_list_head_7);
        m_tvw_body_7 = (TextView)findViewById(R.id.tvw_list_body_7);

        m_tvw_arv_address = (TextView)findViewById(R.id.tvw_list_body_arv_address);
        m_tvw_arv_new_address = (TextView)findViewById(R.id.tvw_list_body_arv_new_address);

        m_tvw_recv_driver_cash = (TextView)findViewById(R.id.tvw_list_body_recv_driver_cash);

        m_tvw_remain_count_sec = (TextView)findViewById(R.id.tvw_remain_count_sec);

        m_tvw_dpt_memo = (TextView)findViewById(R.id.tvw_list_body_dpt_memo);
        m_tvw_arv_memo = (TextView)findViewById(R.id.tvw_list_body_arv_memo);

        m_ivw_scroll_left = (ImageView)findViewById(R.id.ivw_baecha_scroll_left);
        m_ivw_scroll_right = (ImageView)findViewById(R.id.ivw_baecha_scroll_right);
        m_recycler_view = (RecyclerView)findViewById(R.id.recycler_view);

        m_btn_order_run = (Button)findViewById(R.id.btn_order_run);
        m_btn_cancel = (Button)findViewById(R.id.btn_cancel);
        m_lay_pick_up_plan_time = (LinearLayout)findViewById(R.id.lay_pick_up_plan_time);
        m_tvw_pick_up_plan_time_05 = (TextView)findViewById(R.id.tvw_pick_up_plan_time_05);
        m_tvw_pick_up_plan_time_10 = (TextView)findViewById(R.id.tvw_pick_up_plan_time_10);
        m_tvw_pick_up_plan_time_15 = (TextView)findViewById(R.id.tvw_pick_up_plan_time_15);
        m_tvw_pick_up_plan_time_20 = (TextView)findViewById(R.id.tvw_pick_up_plan_time_20);
        m_tvw_pick_up_plan_time_25 = (TextView)findViewById(R.id.tvw_pick_up_plan_time_25);
        m_tvw_pick_up_plan_time_30 = (TextView)findViewById(R.id.tvw_pick_up_plan_time_30);

        m_btn_order_run.setOnClickListener(this);
        m_btn_cancel.setOnClickListener(this);
        findViewById(R.id.tvw_dpt_map).setOnClickListener(this);
        findViewById(R.id.tvw_arv_map).setOnClickListener(this);
        m_tvw_pick_up_plan_time_05.setOnClickListener(this);
        m_tvw_pick_up_plan_time_10.setOnClickListener(this);
        m_tvw_pick_up_plan_time_15.setOnClickListener(this);
        m_tvw_pick_up_plan_time_20.setOnClickListener(this);
        m_tvw_pick_up_plan_time_25.setOnClickListener(this);
        m_tvw_pick_up_plan_time_30.setOnClickListener(this);

        m_is_have_order_route = false;

        m_tvw_recv_driver_cash.setVisibility(View.GONE);

        // 텍스트 크기 설정
        applyTextSize();

        if((0 < (0x400000 & getAppCore().getAppDoc().mOption)) ||
                (0 < ((int)ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISABLE_APP_PLAN_PICK_TIME.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag))) {
            m_lay_pick_up_plan_time.setVisibility(View.GONE);
        }
        else {
            m_lay_pick_up_plan_time.setVisibility(View.VISIBLE);
        }

        if(0 < (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.NOT_USE_BAECHA_WND_CLICK_DELAY.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag)) {
            setButtonsEnabled(true);
        }
        else {
            setButtonsEnabled(false);
        }

        if(getAppCore().getAppDoc().mOrderDetailTextColor != 0) {
            m_tvw_body_0.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_body_1.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_body_2.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_body_3.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_body_4.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_body_5.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_body_6.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_body_7.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);

            m_tvw_arv_address.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_arv_new_address.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);

            m_tvw_recv_driver_cash.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);

            m_tvw_dpt_memo.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
            m_tvw_arv_memo.setTextColor(getAppCore().getAppDoc().mOrderDetailTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btn_order_run: {
                    runBaechaOrder(0);
                }
                break;

                case R.id.btn_cancel: {
                    onBackPressed();
                }
                break;

                case R.id.tvw_dpt_map:
                case R.id.tvw_arv_map: {
                    openMapView();
                }
                break;

                case R.id.tvw_pick_up_plan_time_05: {
                    runBaechaOrder(5);
                }
                break;

                case R.id.tvw_pick_up_plan_time_10: {
                    runBaechaOrder(10);
                }
                break;

                case R.id.tvw_pick_up_plan_time_15: {
                    runBaechaOrder(15);
                }
                break;

                case R.id.tvw_pick_up_plan_time_20: {
                    runBaechaOrder(20);
                }
                break;

                case R.id.tvw_pick_up_plan_time_25: {
                    runBaechaOrder(25);
                }
                break;

                case R.id.tvw_pick_up_plan_time_30: {
                    runBaechaOrder(30);
                }
                break;
            }
        }
        catch (Exception e ) {
            onBackPressed();
        }
    }


    /**
     * Http (Rest) Web Server Result
     * @param json_packet
     */
    private void handleHttpResult(Object json_packet) {
        if(null == json_packet) {
            return;
        }

        ProtocolHttpRest json = (ProtocolHttpRest) json_packet;
        switch (json.getProcName()) {
            case ORDER_LOCATE_ROUTE_LIST: {
                handleOrderRouteList();
            }
            break;

            case DRIVER_LOGIN_INFO: {
                displayLoading(false);
            }
            break;
        }
    }

    /**
     * 중계지점 오더 정보 갱신
     */
    private void handleOrderRouteList() {
        setWaitHttpRes(false);
        displayLoading(false);

        if(null == getAppCore()) {
            return;
        }

        if(null == getAppCore().getAppDoc()) {
            return;
        }

        ObjOrderLocateRouteList locate_route_list = getAppCore().getAppDoc().mOrderLocateRouteList;
        if((null != locate_route_list) && (null != m_sel_order)) {
            m_is_have_order_route = true;

            // 기존 묶음 오더 비우기
            getAppCore().getAppDoc().clearPackOrder();

            java.util.ArrayList<ObjOrderLocateRouteList.Item> list_locate_route = locate_route_list.getList();
            for(ObjOrderLocateRouteList.Item item : list_locate_route) {
                ObjOrder order = new ObjOrder();
                order.initData();

                order.order_id = item.route_id;

                order.bind_order_id = m_sel_order.order_id;
                order.order_num = m_sel_order.order_num;
                order.shop_name = m_sel_order.shop_name;

                order.dpt_locate_name = item.route_dpt_locate_name;                                         // 경유지 출발 지점명
                order.dpt_locate_address = item.route_dpt_locate_address;                                   // 경유지 출발 지점 주소
                order.dpt_locate_alternative_address = item.route_dpt_locate_alternative_address;           // 경유지 출발 지점 대체 주소
                order.dpt_locate_crypt_x = item.route_dpt_locate_crypt_x;                                   // 출발지 좌표 X축
                order.dpt_locate_crypt_y = item.route_dpt_locate_crypt_y;                                   // 출발지 좌표 Y축

                order.arv_locate_name = item.route_arv_locate_name;                                         // 경유지 도착 지점명
                order.arv_locate_address = item.route_arv_locate_address;                                   // 경유지 도착 지점 주소
                order.arv_locate_alternative_address = item.route_arv_locate_alternative_address;           // 경유지 도착 지점 대체 주소
                order.arv_locate_crypt_x = item.route_arv_locate_crypt_x;                                   // 경유지 도착지 좌표 X축
                order.arv_locate_crypt_y = item.route_arv_locate_crypt_y;                                   // 경유지 도착지 좌표 Y축

                order.shop_request_time = m_sel_order.shop_request_time;
                order.shop_request_memo = m_sel_order.shop_request_memo;
                order.dpt_locate_memo = m_sel_order.dpt_locate_memo;
                order.arv_locate_memo = item.route_arv_locate_memo;

                // 묶음 오더 메모리 추가.
                getAppCore().getAppDoc().pushPackOrder(order);
            }

            // 경유지 지점 리스트 화면 표시.
            setupPackOrderList();

            // UI 갱신
            refreshPackOrderAdapter();
        }
    }


    /**
     * Controller Event Handler
     * @param event
     * @param data_object
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object data_object) {
        if((null == getAppCore()) || getAppCore().isAppExit() || (false == isActivityVisible())) {
            super.onRecvControllerEvent(event, data_object);
            return;
        }

        // 앱 수명주기 체크
        if(false == checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        switch(event) {
            case SYNC_SOCKET_RECV_PACKET: {
                handleSyncPacket(data_object);
            }
            break;

            case WEB_RECV_JSON: {
                handleHttpResult(data_object);
            }
            break;

            case SHOW_ERROR_MESSAGE: {
                if(null != data_object) {
                    // 에러 메시지 창 표시
                    String message = (String) data_object;
                    showMessageBox(message);
                }
            }
            break;

            default: {
                super.onRecvControllerEvent(event, data_object);
            }
            break;
        }
    }


    private void onWatchDogTick() {
        // 남은 카운트 감소
        getAppCore().getAppDoc().mOrderRemainCount--;
        if(getAppCore().getAppDoc().mOrderRemainCount < 0) {
            getAppCore().getAppDoc().mOrderRemainCount = 0;

            // 메인 UI Looper 에서 조작
            runOnUiThread(new Runnable() {
                public void run() {
                    if(null == getAppCore()) {
                        return;
                    }

                    if(null ==  getAppCore().getAppCurrentActivity()) {
                        return;
                    }

                    if(true == getAppCore().getAppCurrentActivity().isFinishing()) {
                        return;
                    }

                    // 현재 타이머 정지
                    if(true == isStartWatchDogTimer()) {
                        stopWatchDogTimer();
                    }

                    onBackPressed();
                }
            });
        }
        else {
            // 메인 UI Looper 에서 조작
            runOnUiThread(new Runnable() {
                public void run() {
                    if(null == getAppCore()) {
                        return;
                    }

                    if(null ==  getAppCore().getAppCurrentActivity()) {
                        return;
                    }

                    if(true == getAppCore().getAppCurrentActivity().isFinishing()) {
                        return;
                    }

                    //비프
                    getAppCore().playSound(SoundManager.SOUND_TYPE.Counting);
                    updateRemainCountView();
                }
            });
        }
    }

    /**
     * 중계지점 정보 요청
     */
    private void requestOrderRouteList() {
        if(null == m_sel_order) {
            return;
        }

        if(0 < m_sel_order.locate_route_count) {
            displayLoading(true);
            setWaitHttpRes(true);

            String query_param[] = {
                    "order_id=" + m_sel_order.order_id,
            };

            getAppCore().onRequestJsonData(
                    ProtocolHttpRest.HTTP.ORDER_LOCATE_ROUTE_LIST,
                    null,
                    query_param,
                    null,
                    false,
                    null);
        }
    }

    /**
     * 타이머 시작 여부 질의
     * @return
     */
    public boolean isStartWatchDogTimer() {
        return (null != m_timer);
    }

    /**
     * 배차타이머 시작
     */
    public void startWatchDogTimer() {
        stopWatchDogTimer();

        if(null == m_timer) {
            m_timer = new java.util.Timer();

            if(null != m_tvw_remain_count_sec) {
                m_tvw_remain_count_sec.setVisibility(View.VISIBLE);
            }

            m_timer_task_watch_dog = new TimerTask() {
                @Override
                public void run() {
                    onWatchDogTick();
                }
            };
            m_timer.schedule(m_timer_task_watch_dog, 990, 990);
        }
    }

    /**
     * 배차타이머 정지
     */
    public void stopWatchDogTimer() {
        if(null != m_timer_task_watch_dog) {
            m_timer_task_watch_dog.cancel();
            m_timer_task_watch_dog = null;
        }

        if(null != m_timer) {
            m_timer.cancel();
            m_timer = null;
        }
    }

    /**
     * [싱크 서버 커맨드]
     * 서버에서 보낸 오더가 타 기사에 의해 배차되었음.
     */
    private void onCmdDriverBaechaLock() {
        if(null == m_sel_order) {
            return;
        }

        stopWatchDogTimer();
        m_sel_order = null;

        finish();
    }

    /**
     * 배차 요청 데이터 리스너
     * @param packet
     */
    private void handleSyncPacket(Object packet) {
        if(null == packet) {
            return;
        }

        PK_BASE_SYNC packetBase = (PK_BASE_SYNC)packet;

        switch (packetBase.getHeadCmd()) {
            case 1201: {
                ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN recv = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN)packetBase;

                // 배차 리스트 요청의 회신 -> 타기사 배차
                if((recv.m_order_id == m_sel_order.order_id) &&
                        (ObjOrder.ORDER_STATE.STATE_3.ordinal() < recv.m_state_cd)) {
                    onCmdDriverBaechaLock();
                }
            }
            break;

            case 1101: {
                ProtocolSyncDriverApp.PK_ORDER_ADD recv = (ProtocolSyncDriverApp.PK_ORDER_ADD)packetBase;

                // 오더 상태가 변경된 경우
                if((null != m_sel_order) &&
                        (recv.m_order_id == m_sel_order.order_id) &&
                        (m_sel_order.state_cd != recv.m_state_cd)) {
                    getAppCore().getAppDoc().setBaechaOrder(null, 0);
                    finish();
                }
            }
            break;

            case 1102: {
                ProtocolSyncDriverApp.PK_ORDER_DEL recv = (ProtocolSyncDriverApp.PK_ORDER_DEL)packetBase;
                // 본인의 오더이면
                if((null == m_sel_order) || (recv.m_order_id == m_sel_order.order_id)) {
                    if((null != getAppCore().getAppDoc().getBaechaOrder()) &&
                            (getAppCore().getAppDoc().getBaechaOrder().order_id == recv.m_order_id)) {
                        getAppCore().getAppDoc().getBaechaOrder().m_is_reorder = false;
                    }

                    getAppCore().getAppDoc().setBaechaOrder(null, 0);
                    finish();
                }
            }
            break;

            case 1222: {
                ProtocolSyncDriverApp.PK_ORDER_RUN_RES recv = (ProtocolSyncDriverApp.PK_ORDER_RUN_RES) packetBase;

                // 재오더 표시 해제
                if ((null != getAppCore().getAppDoc().getBaechaOrder()) &&
                        (getAppCore().getAppDoc().getBaechaOrder().order_id == recv.m_order_id)) {
                    getAppCore().getAppDoc().getBaechaOrder().m_is_reorder = false;
                }

                // 오더 운행 요청의 결과 체크
                if((0 < recv.m_order_id) && (1 == recv.m_result_value)) {
                    // 운행 요청 성공
                    getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
                }

                finish();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        setButtonsEnabled(false);
        cancelBaechaOrder();
        super.onBackPressed();
    }

    /**
     * 오더 운행 요청
     * @param slot_time_min
     */
    private void runBaechaOrder(int slot_time_min) {
        if((0 < (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag))
            || (0 < (ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag))) {
            if(3 == m_baecha_type_cd) {
                m_start_baecha_time = (int)((TsUtil.getCurrentTimeStampSecond() - m_start_baecha_time) * 100);
            }
            else {
                m_start_baecha_time = 0;
            }
        }
        else {
            m_start_baecha_time = 0;
        }

        // 네트워크 상태 체크
        if(false == TsUtil.isNetworkUse(OrderBaechaActivity.this)) {
            showMessageBox(getString(R.string.failed_network_not_connect2));
            return;
        }

        if(true == m_is_run_request) {
            // 중복방지
            return;
        }

        setButtonsEnabled(false);

        m_is_run_request = true;

        int nPckOrderCnt = m_pack_order_list.size();
        if(0 < nPckOrderCnt) {
            if(null != m_sel_order) {
                // 현재 선택된 오더로 운행
                long select_order_id = m_sel_order.bind_order_id;
                select_order_id = (0 >= select_order_id) ? m_sel_order.order_id : select_order_id;

                // 운행요청 케이스 저장
                int biz_case_code = m_start_baecha_time + 1;
                getAppCore().getAppDoc().addOrderRunReuqest(select_order_id, biz_case_code);

                ProtocolSyncDriverApp.PK_ORDER_RUN_REQ request = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(
                        select_order_id,
                        slot_time_min,
                        getAppCore().getAppDoc().mLoginInfoHttp.driver_key,
                        biz_case_code);
                if(false == getAppCore().getSyncServer().sendPacketToSocketServer(request)) {
                    displayLoading(false);
                }
            }
        }
        else {
            // 단독 주문 운행
            if(null != m_sel_order) {
                // 운행요청 케이스 저장
                int biz_case_code = m_start_baecha_time + 1;
                getAppCore().getAppDoc().addOrderRunReuqest(m_sel_order.order_id, biz_case_code);

                getAppCore().getAppDoc().setBaechaOrder(null, 0);

                ProtocolSyncDriverApp.PK_ORDER_RUN_REQ request = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(
                        m_sel_order.order_id,
                        slot_time_min,
                        getAppCore().getAppDoc().mLoginInfoHttp.driver_key,
                        biz_case_code);
                if(false == getAppCore().getSyncServer().sendPacketToSocketServer(request)) {
                    displayLoading(false);
                }

            }
        }
    }

    /**
     * 오더 운행 취소
     */
    private void cancelBaechaOrder() {
        if(null != m_sel_order) {
            int order_list_type = getAppCore().getAppDoc().getBaechaType();


            // 배차 오더 해제
            getAppCore().getAppDoc().setBaechaOrder(null, 0);

            // 선택 주문 id
            long select_order_id;

            // 선택된 오더 아이디 설정.
            if((null != m_pack_order_list) && (0 < m_pack_order_list.size()) && (0 < m_sel_order.bind_order_id)) {
                select_order_id = (0 >= m_sel_order.bind_order_id) ? m_sel_order.order_id : m_sel_order.bind_order_id;
            }
            else {
                select_order_id = m_sel_order.order_id;
            }

            // 배차 유입 경로별 처리
            if (order_list_type == 3) {
                // 배정 오더 목록에 기록
                int total_cnt = getAppCore().getAppDoc().mAssignOrders.length;
                int index = getAppCore().getAppDoc().mAssignOrderStartIndex;
                getAppCore().getAppDoc().mAssignOrders[index] = select_order_id;
                index++;
                index += total_cnt;
                index %= total_cnt;
                // 배차 어사이즈 인덱스 변경
                getAppCore().getAppDoc().mAssignOrderStartIndex = index;

                // 배차 포기 전달
                ProtocolSyncDriverApp.PK_DRIVER_BAECHA_CANCEL baecha_cancel = new ProtocolSyncDriverApp.PK_DRIVER_BAECHA_CANCEL(select_order_id);
                if(false == getAppCore().getSyncServer().sendPacketToSocketServer(baecha_cancel)) {
                    displayLoading(false);
                }

                // 클라이언트가 갖고 있는 배차 중인 값을 Array 에서 뺀다.
                if(0 < (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag) ||
                        0 < (ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag)) {
                    getAppCore().getAppDoc().mRecvOrderPool.remove(select_order_id);
                }
            }
            else if((order_list_type == 1) ||
                    (order_list_type == 2)) {
                // 배차 거절 전달
                ProtocolSyncDriverApp.PK_SERVER_BAECHA_DENY_REQ request = new ProtocolSyncDriverApp.PK_SERVER_BAECHA_DENY_REQ(
                        select_order_id);

                if(false == getAppCore().getSyncServer().sendPacketToSocketServer(request)) {
                    displayLoading(false);
                }
            }

            // 재오더 처리
            if(m_sel_order.isReOrder()) {
                int option = getAppCore().getAppDoc().mOption;
                if(0 >= (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue() &
                            getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag) &&
                            (0x00000040 & option) > 0) {
                    getAppCore().getAppDoc().mRecvOrderPool.reorder(m_sel_order);
                }
            }
        }
    }

    /**
     * Activity Result Handler
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_DAUM_MAP_VIEW: {
                if(RESULT_OK == resultCode){
                    // 지도화면에서 돌아온 경우 배차창 닫기
                    onBackPressed();
                }
                else if(1 == resultCode) {
                    m_sel_order = null;
                    finish();
                }
            }
            break;
        }
    }

    /**
     * 묶음 오더 리스트 갱신
     */
    private void refreshPackOrderAdapter() {
        if(null == m_rv_adapter) {
            return;
        }

        if(false == getAppCore().getAppDoc().isHavePackOrder()) {
            return;
        }

        // 임시 버퍼로 복사후 버퍼 삭제.
        m_pack_order_list.clear();

        ObjOrder temp = getAppCore().getAppDoc().mOrderPackList.peek();
        while(null != temp) {
            temp = getAppCore().getAppDoc().popPackOrder();
            if(null != temp) {
                m_pack_order_list.add(temp);
            }

            // 다음 데이터 질의
            temp = getAppCore().getAppDoc().mOrderPackList.peek();
        }

        // 묶음 오더가 없는 경우 리턴
        if(0 >= m_pack_order_list.size()) {
            return;
        }

        // 묶음 오더가 있는 경우 리싸이클러뷰를 갱신해준다.
        if(null != m_pack_order_list) {
            synchronized (m_lock_rv_adapter) {
                m_rv_adapter.clearItem();
                for(ObjOrder order : m_pack_order_list) {
                    if(null != order) {
                        order.m_is_sel_pack_order = (m_sel_order.order_id == order.order_id);
                        m_rv_adapter.addItem(order);
                    }
                }
            }
        }

        // notify for refresh view
        m_rv_adapter.notifyDataSetChanged();
    }

    /**
     * 버튼 활성화 / 비활성화
     * @param enable
     */
    private void setButtonsEnabled(boolean enable) {
        if(null != m_btn_order_run) {
            m_btn_order_run.setEnabled(enable);
        }

        if(null != m_btn_cancel) {
            m_btn_cancel.setEnabled(enable);
        }

        if(null != m_tvw_pick_up_plan_time_05) {
            m_tvw_pick_up_plan_time_05.setEnabled(enable);
        }

        if(null != m_tvw_pick_up_plan_time_10) {
            m_tvw_pick_up_plan_time_10.setEnabled(enable);
        }

        if(null != m_tvw_pick_up_plan_time_15) {
            m_tvw_pick_up_plan_time_15.setEnabled(enable);
        }

        if(null != m_tvw_pick_up_plan_time_20) {
            m_tvw_pick_up_plan_time_20.setEnabled(enable);
        }

        if(null != m_tvw_pick_up_plan_time_25) {
            m_tvw_pick_up_plan_time_25.setEnabled(enable);
        }

        if(null != m_tvw_pick_up_plan_time_30) {
            m_tvw_pick_up_plan_time_30.setEnabled(enable);
        }
    }
}

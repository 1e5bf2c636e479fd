/*
 * Shows the orders the driver can currently accept, taken from the shared order pool in the app
 * document and filtered, sorted and capped for this screen. Controller events come in through
 * onRecvControllerEvent: sync packets, HTTP results, GPS fixes and list changes. They either add
 * or remove single rows (addOrderToList, delOrderFromList) or rebuild the whole list
 * (scheduleOrderListReload, then rebuildOrderList), which runs passesListFilter on every order.
 * Work that arrives off the main thread or during a scroll only raises the change and sort flags.
 * The watchdog tick later applies it in refreshOnTimer. When a new-order limit is configured,
 * orders over the limit wait in a FIFO queue and move into the adapter as rows are removed.
 * Tapping or swiping a row leads to a baecha request, an order-run request over the sync socket,
 * or an HTTP state change.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ncorti.slidetoact.SlideToActView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.custom.SwipeToAcceptOrderCallback;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;
import norsaria.driver.mobileapp.object.ObjProcedureResult;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.OrderSortUtil;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.ReceiptActivity;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgReceiptSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

/**
 * Only OnTouchListener is declared here, used to count taps on the empty-list views. The
 * setOnClickListener(this) calls in bindViews compile because the base fragment already supplies
 * the click-listener type whose onClick is overridden below.
 */
public class MainOrderListFragmentBackUp extends BaseFragment implements View.OnTouchListener {

    View rootView;
    private CustomRecyclerView m_recycler_view;
    private RecyclerView.LayoutManager m_rv_layout_manager;
    private RecycleViewOrderListAdapter m_rv_order_adapter;
    /**
     * Held by rebuildOrderList while it clears the limit queue and replaces the adapter contents.
     */
    private final Object m_lock_rv_adapter = new Object();
    /**
     * Held by fillAdapterFromQueue while it drains the limit queue into the adapter.
     */
    private final Object m_lock_limit_order = new Object();

    // 상단 붙박이 툴바
    private TextView m_tvw_distance = null;
    private TextView m_tvw_order_search = null;
    private TextView m_tvw_show_order_type = null;
    private TextView m_tvw_driver_cash = null;
    private Button m_btn_order_sort = null;

    private LinearLayout m_lay_option = null;
    private FloatingActionButton m_fab_hide_option = null; // 하단 메뉴 펼치기 및 닫기 버튼
    private LinearLayout m_lay_order_lock = null;
    private TextView m_tvw_order_lock = null;
    private ImageView m_ivw_order_lock = null;

    private RelativeLayout m_ray_list_top = null; // 리스트 최상단 보기 버튼 들어갈 레이아웃
    private TextView m_tvw_marker_map = null; // 지도 보기 버튼 객체
    private TextView m_tvw_run_marker_map = null; // 운송정보 지도 보기 버튼 객체

    private TextView tvwMultiMarkerMap = null; // 멀티 오더 지도 보기 버튼 객체
    private Button m_btn_driver_attend = null; // 출근 버튼 객체

    private FrameLayout m_fay_driver_rest_unlock = null; // 휴무 잠금 해제 버튼 레이아웃
    private SlideToActView m_sta_driver_rest_unlock = null; // 휴무 잠금 해제 슬라이딩 버튼

    /**
     * Guard against double requests. requestBaecha and requestOrderRun return at once while it is
     * true. It is cleared by the 1212 and 1222 response packets, by a failed socket send, by the
     * non-socket baecha path, and on resume.
     */
    private boolean m_is_req_baecha = false; // 배차 요청 여부
    /**
     * Tracks the current visibility of the scroll-to-top layout, so the scroll listener only
     * touches the view when the state flips. It survives view recreation, and bindViews restores
     * the layout from it.
     */
    private boolean m_is_list_top_visible = false; // 리스트 최상단 이동 버튼 보이기 여부
    /**
     * Set when a row's map button opens the map screen, so repeated taps don't start it twice.
     * Cleared in refreshOnResume when the user returns.
     */
    private boolean m_is_start_map_activity = false; // 지도 화면 클릭 여부

    // 필터 처리 오브젝트
    private ObjKeyStringPair m_sel_distance = null; // 반경 거리
    private ObjKeyStringPair m_sel_show_order_type = null; // 보기 타입 상태
    private ObjKeyStringPair m_sel_order_sort = null; // 오더 정렬 타입

    /**
     * Lives in the fragment, not the view, so updateOrderLockViews and refreshOnResume can restore
     * the panel state after the view is rebuilt.
     */
    private boolean m_is_option_visible = true; // 옵션 메뉴 보이기 여부

    /**
     * While true, row taps only show a toast and the empty-view tap limiter is skipped. Toggled by
     * onClickOrderTouchLock.
     */
    private boolean m_is_order_touch_lock = false; // 오더 화면 터치막기

    /**
     * The picker or receipt dialog currently open. Each picker stores its dialog here so an item
     * click, or refreshOnResume, can dismiss it.
     */
    private CustomDialog m_custom_dlg = null;

    /**
     * Offered to by passesListFilter once the visible count reaches limit_new_order. Polled in
     * arrival order by fillAdapterFromQueue as rows free up, and emptied at the start of every
     * rebuildOrderList. The concurrent queue lets offer and poll run without sharing a lock.
     */
    private Queue<Long> m_limit_order = new ConcurrentLinkedQueue<Long>(); // 오더 최대 접수 건수를 넘어간 경우 순서를 보장하기 위한 큐 버퍼

    private boolean m_is_create_screen = false;
    /**
     * Measured height of the bottom option panel. Zero means it has not been measured yet, which
     * is what makes bindViews and refreshOnResume register a one-shot layout listener.
     */
    private int m_bottom_margin = 0;
    private boolean m_is_pause = false;

    /**
     * Counts taps within the current window of checkOrderClickLimit. Zero means no window is open,
     * so the next tap stamps a new start time.
     */
    private int m_n_touch_count = 0; // 빈 오더창 연속 터치 카운트
    /**
     * Start time of the current tap window, in milliseconds. Only stamped when the count is zero
     * or the window has expired.
     */
    private long m_empty_view_current_time_millis = 0;

    /**
     * Watchdog ticks since the last timed refresh. Compared against the count-dependent period
     * chosen in onNotifyWatchDogTimer.
     */
    private int m_timer_count = 0;
    private String m_search_order_text = ""; // 오더 검색 키워드
    private ObjKeyStringPair m_sel_order_search = null; // 오더 검색 타입

    /**
     * Kept up to date by the scroll-state listener. While true, timed refreshes and alive-packet
     * redraws are deferred so rows don't jump under the finger.
     */
    private boolean m_is_scrolling = false; // 화면 스크롤 여부

    /**
     * Watchdog ticks since the last cash-info request. After more than 10 ticks with no request
     * pending, a new one is forced.
     */
    private int m_n_request_call_money = 0;

    // 거리 반경제한이 설정된 경우 갱신 플래그 처리
    private boolean m_is_gps_update = false;
    /**
     * Reference position for the movement check. Both values at or below zero count as unset, so
     * the first fix is only recorded.
     */
    private double m_prev_lat = 0.0f;
    private double m_prev_lng = 0.0f;

    /**
     * Built lazily on the first lockout and reused for every later one.
     */
    private AlertDialog m_touch_dialog = null; // 빈 오더창 터치 경고 메세지박스

    /**
     * Runs on every GPS_UPDATE event. The distance filter is treated as off when no radius is
     * selected or when DISTANCE_CIRCLE_LOCK forces it to 0. Only with an active radius and a
     * positive check_diff_distance does movement raise m_is_gps_update. The rebuild itself waits
     * for refreshOnTimer.
     */
    private void handleGpsUpdate() {
        int distance_option = 0;
        if(m_sel_distance != null){
            distance_option = m_sel_distance.key;
        }

        if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue()) > 0){
            distance_option = 0;
        }

        if(distance_option > 0){ // 거리반경 제한이 걸려있나?
            int check_diff_distance = getAppCore().getAppDoc().mLoginInfoHttp.check_diff_distance;
            if(check_diff_distance > 0){
                LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();
                if(gpsItem != null){
                    if((0.0f >= m_prev_lat) && (0.0f >= m_prev_lng)){ // 최초 위치 설정때는 갱신처리 하지 않습니다.
                        m_prev_lat = gpsItem.lat;
                        m_prev_lng = gpsItem.lng;
                    }else {
                        // Distance is measured from the last reference point, not the last fix,
                        // and the reference only moves when the threshold is crossed. Example:
                        // check_diff_distance 300, moves of 200 and then 150 measured from one
                        // reference reach 350, so the flag is set and the reference jumps to the
                        // new fix.
                        if(check_diff_distance <= TsUtil.getComparePositionRange(m_prev_lng, m_prev_lat, gpsItem.lng, gpsItem.lat)){ // 기존 갱신 거리가 설정된 수치와 같거나 이상이면 변경하고 갱신 플래그 설정합니다.
                            m_is_gps_update = true;

                            m_prev_lat = gpsItem.lat;
                            m_prev_lng = gpsItem.lng;
                        }
                    }
                }
            }
        }

        // Sort keys 2 and 8 get a fresh sort on every GPS update. Any other key, or no selection,
        // only redraws the current rows.
        if(m_sel_order_sort != null){ // 오더 정렬이 선택되어 있는가?
            if( 2 == m_sel_order_sort.key ||
                    8 == m_sel_order_sort.key ){
                applySortOrder(false);
                return;
            }
        }
        refreshAdapterOnMainThread();
    }

    @Override
    public void onClick(View view) {
        // Every clickable view of the toolbar, option panel and attendance button is routed here
        // by id. The cash label is registered in bindViews but has no case, so its clicks do
        // nothing.
        switch (view.getId()) {
            case R.id.tvw_order_marker_map: // 지도보기 버튼 클릭시
                openMarkerMap(false, false);
                break;

            case R.id.tvw_run_marker_map: // 운송정보 버튼 클릭시
                openMarkerMap(true, false);
                break;

            case R.id.tvwMultiMarkerMap: // 멀티 오더 지도 버튼 클릭시
                openMarkerMap(false, true);
                break;

            case R.id.tvw_distance: // 반경 거리 클릭시
                onDistanceClicked();
                break;

            case R.id.btn_order_sorting: // 오더 정렬 클릭시
                onSortClicked();
                break;

            case R.id.lay_order_lock: // 오더 터치 가능 여부
                onClickOrderTouchLock();
                break;

            case R.id.fab_hide_option: // 기능 메뉴 보이기 및 닫기 버튼
                toggleOptionVisible();
                break;

            case R.id.fab_list_top:
                if (null != m_recycler_view) {
                    m_recycler_view.smoothScrollToPosition(0);
                }
                break;
            case R.id.btn_driver_attend:
                requestDriverAttend();
                break;
            case R.id.tvw_order_search:
                showOrderSearchDialog();
                break;

            case R.id.tvw_show_order_type:
                onShowOrderTypeClicked();
                break;
        }
    }


    /**
     * Blocks the activity with the wait flag and a loading view until the DRIVER_ATTEND response
     * arrives as WEB_RECV_JSON. handleDriverAttendResult then clears both and applies the new
     * driver_attend value.
     */
    private void requestDriverAttend() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);

        String[] body = {"attend_type=1"};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_ATTEND, null, body, null, false, null); // 출퇴근 요청 처리 패킷 전송 처리 요청(프로시져 명: DRIVER_ATTEND)
    }

    /**
     * Also tells the main screen how far to lift its floating buttons. When showing, it uses the
     * measured m_bottom_margin, or the panel's current height if none has been measured yet. When
     * hiding, it sends 0.
     */
    private void toggleOptionVisible(){
        m_is_option_visible = !m_is_option_visible;
        if(m_is_option_visible){
            m_lay_option.setVisibility(View.VISIBLE);
            m_fab_hide_option.setImageResource(R.drawable.ic_menu_hide);
            getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, ((0 >= m_bottom_margin) ? m_lay_option.getHeight() : m_bottom_margin));
        }else{
            m_lay_option.setVisibility(View.GONE);
            m_fab_hide_option.setImageResource(R.drawable.ic_menu_visible);
            getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, 0);
        }
    }

    // 오더 검색 다이얼로그 함수
    private void showOrderSearchDialog(){

        // The search type is reset to the first entry of the type list each time the dialog opens,
        // even if another type was chosen before.
        m_sel_order_search = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getObject(0);

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View nestedScrollView = inflater.inflate(R.layout.layout_input_order_search, null);

        final EditText inputText = nestedScrollView.findViewById(R.id.edt_input_address);
        final TextView tvwInputType = nestedScrollView.findViewById(R.id.tvw_input_type);
        tvwInputType.setText(m_sel_order_search.value);
        tvwInputType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderSearchTypeDialog(tvwInputType);
            }
        });

        // The cancel slot is labelled as a clear button. OK stores the typed keyword and rebuilds
        // the list. Clear empties the keyword and drops the search type, which turns the search
        // step of passesListFilter off entirely.
        getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.search), "", getString(R.string.text_clear), getString(R.string.search), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                m_custom_dlg = null;
                m_search_order_text = inputText.getText().toString();
                scheduleOrderListReload();
            }

            @Override
            public void onCancelClickListener() {
                m_search_order_text = ""; // 지우기 버튼을 눌러 검색 키워드를 지워주고 검색 중지합니다.
                m_sel_order_search = null;
                if(m_tvw_order_search != null){
                    m_tvw_order_search.setText(getString(R.string.search));
                }

                scheduleOrderListReload();
            }

            @Override
            public void onCenterClickListener() {

            }

        }, nestedScrollView);
    }

    /**
     * The map screen class depends on the configured map type. Multi mode only sets the
     * multi-order extra. Otherwise the running-order extra carries is_running_order, true or
     * false.
     */
    private void openMarkerMap(boolean is_running_order, boolean is_multi_list){
        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapMarkerClass(getAppCore().getAppDoc().mMapType));
        if(is_multi_list){
            intent.putExtra(getString(R.string.flag_is_multi_order), true);
        }else{
            intent.putExtra(getString(R.string.flag_is_running_order), is_running_order);
        }
        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
    }

    /**
     * Reads the receipt list that came with the ORDER_RECEIPT_LIST_DEV response. An empty list
     * shows a toast, one receipt opens ReceiptActivity directly, and two or more open a picker
     * dialog. The selected receipt is handed over through the app document, so it is reset to null
     * first.
     */
    private void showOrderReceipt(){
        getAppCore().getAppDoc().setSelOrderReceipt(null);
        if(getAppCore().getAppDoc().mOrderReceipt != null){
            if(0 >= getAppCore().getAppDoc().mOrderReceipt.getList().size()) {
                getAppCore().showToast(getString(R.string.failed_list_size_0));
            }else {
                if(1 == getAppCore().getAppDoc().mOrderReceipt.getList().size()){
                    Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ReceiptActivity.class);
                    getAppCore().getAppDoc().setSelOrderReceipt((ObjOrderReceipt.Item) getAppCore().getAppDoc().mOrderReceipt.getList().get(0));
                    getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                }else {

                    String dlg_title = getString(R.string.text_receipt_choice);

                    LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                    View nestedScrollView = inflater.inflate(R.layout.layout_listview, null);

                    ListView lvw_item = nestedScrollView.findViewById(R.id.lvw_item);

                    final DlgReceiptSelectListAdapter receiptAdapter = new DlgReceiptSelectListAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mOrderReceipt.getList());
                    lvw_item.setAdapter(receiptAdapter);
                    // Closes the picker before opening the receipt. A null item at the clicked
                    // position shows an error box instead.
                    lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            if(m_custom_dlg != null){
                                if(m_custom_dlg.isShowing()){
                                    m_custom_dlg.dismiss();
                                }
                                m_custom_dlg = null;
                            }
                            ObjOrderReceipt.Item item = receiptAdapter.getItem(position);
                            if(item != null){
                                Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ReceiptActivity.class);
                                getAppCore().getAppDoc().setSelOrderReceipt(item);
                                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                            }else{
                                getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                            }
                        }
                    });

                    // The dialog is built but not shown by createMessageBox. Storing it in
                    // m_custom_dlg lets the item listener above and refreshOnResume close it.
                    CustomDialog dlg = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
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
                    }, nestedScrollView);
                    m_custom_dlg = dlg;
                    if(m_custom_dlg != null){
                        m_custom_dlg.show();
                    }
                }
            }
        }
    }

    private void onDistanceClicked() {
        showDistanceSelectDialog();
    }

    private void onSortClicked() {
        showOrderSortDialog();
    }

    private void onShowOrderTypeClicked() {
        showOrderTypeDialog();
    }

    /**
     * Single entry point for controller events. Socket disconnects and GPS location fixes redraw
     * everything, raw sync packets and HTTP results go to their handlers, and LIST_DATA_CHANGE
     * rebuilds the list.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY nEventID, Object loParam) {
        switch (nEventID) {
            case SYNC_SOCKET_DISCONNECTED:
                refreshAllViews();
                break;

            case SYNC_SOCKET_RECV_PACKET:
                handleSyncPacket(loParam);
                break;

            case LIST_DATA_CHANGE:
                scheduleOrderListReload();
                break;

            case GPS_RECV_LOCATE:
                refreshAllViews();
                break;

            case GPS_UPDATE:
                handleGpsUpdate();
                break;

            case WEB_RECV_JSON:
                handleHttpResponse(loParam);
                break;

            default:
                break;
        }
    }

    /**
     * Incremental add for a single order pushed by the sync server. It is skipped when the order
     * is missing from the pool or not in an acceptable state. After a successful add, the sort and
     * change flags make the next timer tick re-sort and redraw, instead of sorting on every
     * packet.
     */
    public void addOrderToList(long n64OrderID) {
        if (getAppCore().getAppDoc() == null) return;

        if (m_rv_order_adapter == null) return;

        ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(n64OrderID);
        if (order != null) {
            if (order.isAcceptOrder()) {

                LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();
                // my_distance is -1 when the driver or the order lacks non-zero coordinates. Since
                // passesListFilter only rejects distances greater than the radius, such orders
                // always pass the distance filter.
                if((gpsItem != null) && (0 != gpsItem.crypt_x) && (0 != gpsItem.crypt_y)) {
                    if((0 != order.dpt_locate_crypt_x) && (0 != order.dpt_locate_crypt_y)) {
                        order.my_distance = TsUtil.getComparePositionRange(gpsItem.crypt_x, gpsItem.crypt_y, order.dpt_locate_crypt_x, order.dpt_locate_crypt_y);
                    }else {
                        order.my_distance = -1;
                    }
                }else{
                    order.my_distance = -1;
                }
                // With a new-order limit reached, passesListFilter queues the order and returns
                // false, so it is held back rather than dropped.
                if(passesListFilter(order, null)){
                    m_rv_order_adapter.addItem(order);

                    setSortFragmentData(true);
                    setChangeFragmentData(true);
                }

                // Kept in sync with the adapter even when the order was filtered out.
                getAppCore().getAppDoc().mUnTypeOrderCount = m_rv_order_adapter.getItemCount();
            }
        }
    }

    public void delOrderFromList(long n64OrderID) {
        delOrderFromList(n64OrderID, false);
    }

    /**
     * Used for server removals and for orders the driver has just requested. Every removal is
     * followed by fillAdapterFromQueue, so a queued order can take the freed place.
     */
    public void delOrderFromList(long n64OrderID, boolean is_from_request) {
        if(m_rv_order_adapter == null) return;

        m_rv_order_adapter.delItem(n64OrderID); // 데이터 리스트에서 삭제합니다.
        getAppCore().getAppDoc().mUnTypeOrderCount = m_rv_order_adapter.getItemCount();

        fillAdapterFromQueue();
    }

    // 제한 오더 처리 함수
    private void fillAdapterFromQueue() {
        if(0 >= getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order){ // 오더 신규 접수 제한을 사용하지 않을경우
            return;
        }

        if(getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order <= m_rv_order_adapter.getItemCount()){ // 최대 오더 갯수에 도달했으면 처리 중지
            return;
        }

        synchronized (m_lock_limit_order) {
            ContainerOrderPool IList = getAppCore().getAppDoc().mRecvOrderPool;
            if(IList != null){
                ObjOrder item = null;
                int nItemCount = m_rv_order_adapter.getItemCount();
                Long n64OrderID = null;
                // The local count moves up once per order that passes the filter, so the limit is
                // judged by this counter rather than by re-reading the adapter.
                while((nItemCount < getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order) && (0 < m_limit_order.size())){
                    n64OrderID = m_limit_order.poll();
                    item = IList.get(n64OrderID);
                    if(item != null){
                        if(m_rv_order_adapter.getItem(n64OrderID) == null){
                            if(item.isAcceptOrder()){
                                if(passesListFilter(item, null)){

                                    if(m_rv_order_adapter.addItem(item)){
                                        getAppCore().orderSoundPlay(item);
                                    }

                                    nItemCount++;
                                }
                            }
                        }
                    }
                }

                getAppCore().getAppDoc().mUnTypeOrderCount = m_rv_order_adapter.getItemCount();
            }
        }
    }

    /**
     * Dispatch on the sync packet command code. Each code is cast to the matching packet type and
     * its order id is removed, added or used to refresh state.
     */
    private void handleSyncPacket(Object loParam) {
        if (loParam == null) return;

        PK_BASE_SYNC packet = (PK_BASE_SYNC) loParam;
        switch (packet.getHeadCmd()) {
            case 1002:
                refreshAllViews();
                break;

            case 1212:
                // A baecha response ends the pending request, so the guard is lowered before the
                // order is removed from the list.
                m_is_req_baecha = false;

                {
                    ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES res = (ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES) packet;
                    delOrderFromList(res.m_order_id);
                }
                break;

            case 1222:
                // An order-run response ends the pending request the same way, then removes the
                // order.
                m_is_req_baecha = false;

                {
                    ProtocolSyncDriverApp.PK_ORDER_RUN_RES res = (ProtocolSyncDriverApp.PK_ORDER_RUN_RES) packet;
                    delOrderFromList(res.m_order_id);
                }
                break;

            case 1201:
                // A server-side assignment removes the order but leaves the request guard as it
                // is.
                ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN res = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN) packet;
                delOrderFromList(res.m_order_id);
                break;

            case 1101:
                {
                    ProtocolSyncDriverApp.PK_ORDER_ADD pk = (ProtocolSyncDriverApp.PK_ORDER_ADD) packet;
                    addOrderToList(pk.m_order_id);

                    // An order being added or removed may have changed the driver's cash. The cash
                    // query only goes out when the app core has flagged one as needed.
                    if(getAppCore().isRequestCashPoint()) { // 캐쉬정보 조회가 필요한 상태인가?
                        requestCallMoneyIfNeeded(); // 기사님 캐쉬정보 가져오기
                    }
                }
                break;

            case 1102:
                {
                    ProtocolSyncDriverApp.PK_ORDER_DEL pk = (ProtocolSyncDriverApp.PK_ORDER_DEL) packet;
                    delOrderFromList(pk.m_order_id);

                    if(getAppCore().isRequestCashPoint()) { // 캐쉬정보 조회가 필요한 상태인가?
                        requestCallMoneyIfNeeded(); // 기사님 캐쉬정보 가져오기
                    }
                }
                break;

            case 1302:
                {
                    ProtocolSyncDriverApp.PK_STATE_INFO_RES res2 = (ProtocolSyncDriverApp.PK_STATE_INFO_RES) packet;
                    // The new balance is formatted and suffixed with the currency word, then
                    // shown. Without a cash object yet, it asks the server instead.
                    if(getAppCore().getAppDoc().mCallMoney != null){
                        getAppCore().getAppDoc().mCallMoney.call_money = TsUtil.formatMoney(res2.m_call_money) + " 원";
                        updateDriverCash();
                    }else{
                        requestCallMoneyIfNeeded(); // 기사님 캐쉬정보 가져오기
                    }
                }
                break;

            case 7001:
                getAppCore().showRecvAliveToast(false);
                // The alive packet redraws the rows, or, while scrolling, only raises the change
                // flag so the next timer tick does it.
                if(!m_is_scrolling){
                    refreshAdapterOnMainThread();
                }else{
                    setChangeFragmentData(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles HTTP results by procedure name. Each handler reads its result from the app document,
     * where the HTTP layer left it, rather than from the response object.
     */
    private void handleHttpResponse(Object loParam) {
        if (loParam == null) return;

        ProtocolHttpRest http = (ProtocolHttpRest) loParam;

        switch (http.getProcName()){
            case ORDER_STATE_CHANGE: // 오더 상태 변경 결과
            {
                handleOrderProcedureResult();
            }
            break;
            case DRIVER_ATTEND: // 기사님 근태 정보 변경(출퇴근,휴무)
            {
                handleDriverAttendResult();
            }
            break;

            case DRIVER_CALL_MONEY_GET: // 기사님 캐쉬정보 조회 결과
            {
                updateDriverCash();
            }
            break;

            case ORDER_RECEIPT_LIST_DEV:
            {
                showOrderReceipt();
            }
            break;

            default:
                break;
        }
    }

    // 오더 상태 변경 결과 처리
    private void handleOrderProcedureResult(){
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if(m_rv_order_adapter != null){
            boolean is_changed = false;

            ObjProcedureResult result = getAppCore().getAppDoc().mOrderProcedureResult;
            if(result != null){
                if(1 == result.ret_cd){
                    ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.changeState(result.ret_key, result.new_state_cd);
                    if(order != null){
                        if(order.isAcceptOrder()){
                            m_rv_order_adapter.addItem(order);
                            m_rv_order_adapter.notifyDataSetChanged();
                        }else{
                            m_rv_order_adapter.delItem(order.order_id);
                            getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);
                        }
                        is_changed = true;
                    }
                }else{
                    if(result.ret_msg != null && result.ret_msg.length() > 0){
                        getAppCore().getAppCurrentActivity().showMessageBox(result.ret_msg);
                    }
                }
            }

            if(!is_changed){
                m_rv_order_adapter.notifyDataSetChanged();
                getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);
            }
        }
        getAppCore().getAppDoc().mOrderProcedureResult = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bl = getArguments();
        if (bl != null) {
            bl.getInt("position");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_main_order_list, container, false);
    }

    /**
     * Views are bound as soon as the view exists. Their content is filled later by
     * refreshAllViews, which runs on resume.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        bindViews(view);

        m_is_create_screen = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismissing here also clears the not-touchable window flag when a lockout dialog is still
        // showing.
        dismissTouchDialog();
    }

    // 기사님의 출퇴근, 휴무 상태에 따라 버튼을 표시합니다
    private void updateDriverAttendViews(){
        if(m_btn_driver_attend == null || m_sta_driver_rest_unlock == null || m_fay_driver_rest_unlock == null) return;

        if(0 >= getAppCore().getAppDoc().mLoginInfoHttp.use_attendance){ // 출퇴근 사용이 아닌 경우
            m_btn_driver_attend.setVisibility(View.GONE);
        }else {
            switch (getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
                case -1:
                    m_btn_driver_attend.setVisibility(View.GONE);
                    break;

                case 0:
                    m_btn_driver_attend.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    m_btn_driver_attend.setVisibility(View.GONE);
                    break;

                case 2:
                    break;
            }
        }

        switch (getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
            case 2:
                m_fay_driver_rest_unlock.setVisibility(View.VISIBLE);
                break;

            default:
                m_fay_driver_rest_unlock.setVisibility(View.GONE);
                break;
        }

        m_sta_driver_rest_unlock.resetSlider();
        return;
    }

    /**
     * The money text arrives already formatted, from the 1302 packet or the cash query, so it is
     * shown unchanged.
     */
    private void updateDriverCash(){
        if (m_tvw_driver_cash == null) return;

        if(getAppCore().getAppDoc() == null) return;

        if(getAppCore().getAppDoc().mCallMoney != null){
            String formattedMoney = getAppCore().getAppDoc().mCallMoney.call_money;
            m_tvw_driver_cash.setText(formattedMoney);
        }
    }

    /**
     * Restores the lock label and icon and the option panel from the fragment fields after the
     * view has been rebuilt.
     */
    private void updateOrderLockViews(){
        if(m_tvw_order_lock == null || m_ivw_order_lock == null || m_lay_option == null || m_fab_hide_option == null){
            return;
        }

        if(m_is_order_touch_lock){
            m_tvw_order_lock.setText("잠금");
            m_ivw_order_lock.setImageResource(R.drawable.ic_order_lock);
        }else{
            m_tvw_order_lock.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_release));
            m_ivw_order_lock.setImageResource(R.drawable.ic_order_unlock);
        }

        if(m_is_option_visible){
            m_lay_option.setVisibility(View.VISIBLE);
            m_fab_hide_option.setImageResource(R.drawable.ic_menu_hide);
        }else{
            m_lay_option.setVisibility(View.GONE);
            m_fab_hide_option.setImageResource(R.drawable.ic_menu_visible);
        }
    }

    /**
     * Picks each filter's first selection lazily. It uses the stored setting (mOrderSelDistance,
     * mOrderShowOrderType, mOrderSort) and falls back to the first list entry. The chosen sort key
     * is written back to mOrderSort, so the stored setting matches what is shown. Selections
     * already made are kept, and only the labels are refreshed.
     */
    private void updateFilterLabels(){
        if(m_tvw_distance == null || m_tvw_show_order_type == null || m_btn_order_sort == null) return;

        if(getAppCore().getAppDoc().mDlgSelListDistance != null && getAppCore().getAppDoc().mDlgSelListDistance.getList() != null){
            if(m_sel_distance == null){ // 위치정보 선택이 되어있지 않은 경우
                m_sel_distance = getAppCore().getAppDoc().mDlgSelListDistance.getObject(getAppCore().getAppDoc().mOrderSelDistance); // 초기화 시점에 설정에 따른 기본값이 선택될 수 있도록 설정함
                if(m_sel_distance == null && getAppCore().getAppDoc().mDlgSelListDistance.getList().size() > 0){ // 첫번째 값을 선택처리 함
                    m_sel_distance = (ObjKeyStringPair) getAppCore().getAppDoc().mDlgSelListDistance.getList().get(0);
                }
            }

            if(m_sel_distance != null) {
                m_tvw_distance.setText(m_sel_distance.value);
            }
        }

        if(m_sel_show_order_type == null) { // 보기 타입 목록에서 선택이 되어있지 않은 경우
            m_sel_show_order_type = getAppCore().getAppDoc().mDlgSelListShowOrderType.getObject(getAppCore().getAppDoc().mOrderShowOrderType); // 초기화 시점에 설정에 따른 기본값이 선택될 수 있도록 설정함
            if(m_sel_show_order_type == null) {
                m_sel_show_order_type = getAppCore().getAppDoc().mDlgSelListShowOrderType.getObject(0);
            }
        }

        if(m_sel_show_order_type != null){
            m_tvw_show_order_type.setText(m_sel_show_order_type.value);
        }

        if(m_sel_order_sort == null) { // 정렬 타입이 선택되어 있지 않은 경우
            m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(getAppCore().getAppDoc().mOrderSort); // 초기화 시점에 설정에 따른 기본값이 선택될 수 있도록 설정함
            if(m_sel_order_sort == null) {
                m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(0);
            }

            if(m_sel_order_sort == null && getAppCore().getAppDoc().mDlgSelListOrderSorting.getList() != null && getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().size() > 0){ // 첫번째 값을 선택처리 함
                m_sel_order_sort = (ObjKeyStringPair) getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().get(0);
            }

            if(m_sel_order_sort != null) {
                getAppCore().getAppDoc().mOrderSort = m_sel_order_sort.key;
            }
        }

        if(m_sel_order_sort != null){
            m_btn_order_sort.setText(m_sel_order_sort.value);
        }
    }

    /**
     * Builds the list: an empty view for when there are no rows, no item animator so
     * notifyDataSetChanged redraws without change animations, and the tap handler for rows. A
     * scroll-state listener feeds m_is_scrolling, and swipe-to-accept is attached only when the
     * company allows direct run and mOption bit 0x40000000 is clear.
     */
    private void setupRecyclerView(View view){
        m_recycler_view = view.findViewById(R.id.fragment_recycler_view);
        m_recycler_view.setHasFixedSize(false);
        m_recycler_view.setItemAnimator(null);

        View lay_empty_recycler_view = view.findViewById(R.id.lay_empty_recycler_view);

        m_recycler_view.setEmptyView(lay_empty_recycler_view);

        m_rv_layout_manager = new CustomLinearLayoutManager(getAppCore().getAppCurrentActivity());
        m_recycler_view.setLayoutManager(m_rv_layout_manager);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This listener needs API 23 or later, so older devices never show the scroll-to-top
            // layout. It flips the layout only when the at-top state changes.
            m_recycler_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (m_recycler_view != null) {
                        if (m_ray_list_top != null) {
                            if (!m_recycler_view.canScrollVertically(-1)) { // 리스트의 맨위에 있는가?
                                if (m_is_list_top_visible) {
                                    m_is_list_top_visible = false;
                                    m_ray_list_top.setVisibility(View.GONE);
                                }
                            } else { // 리스트의 맨위가 아닌가?
                                if (!m_is_list_top_visible) {
                                    m_is_list_top_visible = true;
                                    m_ray_list_top.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
        }

        // Taps on the empty area are counted by onTouch, which feeds the rapid-tap lockout.
        view.findViewById(R.id.view_empty).setOnTouchListener(this);
        lay_empty_recycler_view.setOnTouchListener(this);

        m_rv_order_adapter = new RecycleViewOrderListAdapter(getAppCore().getAppCurrentActivity(), null);
        m_rv_order_adapter.setOnEntryClickListener(new RecycleViewOrderListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View childview, int viewType, int position) {
                // Touch lock and driver_attend 2 both block every row action, including the map
                // button, with only a toast.
                if (m_is_order_touch_lock == true || (2 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend)) { // 터치 잠금 또는 휴무 상태일때
                    getAppCore().showToast(getString(R.string.text_order_touch));
                    return;
                }

                ObjOrder order = m_rv_order_adapter.getItemAt(position);
                if(null == order) return;

                // Rows flagged m_is_del are ignored, so a row marked for deletion can't start a
                // request.
                if(!checkValidationForAccept()) return; // 접수 가능한 상태인가?
                if(order.m_is_del) return;

                // 지도보기 버튼을 누른 경우
                if( (R.id.tvw_accept_map == childview.getId()) || (R.id.lay_accept_map == childview.getId())){
                    // The map screen takes its order from mMapViewOrder in the app document. Any
                    // packed bind orders are cleared first, so the map shows only this order.
                    if(m_is_start_map_activity) return;
                    m_is_start_map_activity = true;

                    getAppCore().getAppDoc().clearMapPackOrder();

                    if( 	(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue())) ||
                            (0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()))) {
                        getAppCore().getAppDoc().mMapViewOrder = order;

                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
                        intent.putExtra(getString(R.string.flag_order_type), 0L);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                    }else{
                        getAppCore().getAppDoc().mMapViewOrder = order;

                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
                        intent.putExtra(getString(R.string.flag_order_type), 0L);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                    }
                }else { // 지도보기 버튼들을 누른게 아닌 경우
                    // Pack orders are cleared here too. isBindOrderAccept then refills them for
                    // bound groups.
                    getAppCore().getAppDoc().clearMapPackOrder();

                    acceptOrderWithChecks(order); // 접수 처리
                }
            }
        });

        m_recycler_view.setAdapter(m_rv_order_adapter);

        m_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Both dragging and the fling that follows count as scrolling. Only the idle state
                // clears the flag.
                if(RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState){
                    m_is_scrolling = true;
                }else{
                    m_is_scrolling = false;
                }
            }
        });

        if((0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue())) // 자사 기사님 즉시 접수 기능 사용 여부
                && 0 >= (getAppCore().getAppDoc().mOption & 0x40000000)) {
            setupSwipeToAccept();
        }
    }

    /**
     * Called from onViewCreated. The recycler view and its adapter are set up first, then the
     * other views are found and given click listeners. If the HTTP login info is missing, the
     * method stops there and the config-driven visibility is left at its layout defaults.
     */
    private void bindViews(View root){
        setupRecyclerView(root);

        m_tvw_distance = root.findViewById(R.id.tvw_distance);
        m_tvw_order_search = root.findViewById(R.id.tvw_order_search);
        m_tvw_show_order_type = root.findViewById(R.id.tvw_show_order_type);

        m_tvw_driver_cash = root.findViewById(R.id.tvw_driver_call_money);

        m_btn_order_sort = root.findViewById(R.id.btn_order_sorting);

        m_lay_option = root.findViewById(R.id.lay_option);
        m_fab_hide_option = root.findViewById(R.id.fab_hide_option);
        m_lay_order_lock = root.findViewById(R.id.lay_order_lock);
        m_ivw_order_lock = root.findViewById(R.id.ivw_order_lock);
        m_tvw_order_lock = root.findViewById(R.id.tvw_order_lock);

        m_ray_list_top = root.findViewById(R.id.ray_list_top);
        m_tvw_marker_map = root.findViewById(R.id.tvw_order_marker_map);
        m_tvw_run_marker_map = root.findViewById(R.id.tvw_run_marker_map);
        tvwMultiMarkerMap = root.findViewById(R.id.tvwMultiMarkerMap);

        m_btn_driver_attend = root.findViewById(R.id.btn_driver_attend);
        m_fay_driver_rest_unlock = root.findViewById(R.id.fay_driver_rest_unlock);
        m_sta_driver_rest_unlock = root.findViewById(R.id.sta_driver_rest_unlock);

        // Restores the scroll-to-top layout from the field, since a recreated view starts from its
        // XML state.
        m_ray_list_top.setVisibility((m_is_list_top_visible == true) ? View.VISIBLE : View.GONE);

        m_tvw_distance.setOnClickListener(this);
        m_tvw_order_search.setOnClickListener(this);
        m_tvw_show_order_type.setOnClickListener(this);
        m_tvw_driver_cash.setOnClickListener(this);
        m_btn_order_sort.setOnClickListener(this);
        m_fab_hide_option.setOnClickListener(this);
        m_lay_order_lock.setOnClickListener(this);
        m_tvw_marker_map.setOnClickListener(this);
        m_tvw_run_marker_map.setOnClickListener(this);
        tvwMultiMarkerMap.setOnClickListener(this);
        m_btn_driver_attend.setOnClickListener(this);
        root.findViewById(R.id.fab_list_top).setOnClickListener(this);

        if(getAppCore().getAppDoc().mLoginInfoHttp == null) return;

        // 설정 옵션에 따른 화면 처리
        if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue())){
            m_tvw_distance.setVisibility(View.GONE);
        }
        if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_SEARCH.getValue())) {
            m_tvw_order_search.setVisibility(View.VISIBLE);
        }else{
            m_tvw_order_search.setVisibility(View.GONE);
        }

        if(0 < getAppCore().getAppDoc().mLoginInfoHttp.driverMultiBaechaCount){
            tvwMultiMarkerMap.setVisibility(View.VISIBLE);
        }else{
            tvwMultiMarkerMap.setVisibility(View.GONE);
        }

        // Either fixed-view flag hides the view-type label. passesListFilter forces the type to 1
        // or 0 and showOrderTypeDialog refuses to open.
        if((0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue()))
                ||(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue()))){ // 보기 타입이 고정된 경우
            m_tvw_show_order_type.setVisibility(View.GONE);
        }else {
            m_tvw_show_order_type.setVisibility(View.VISIBLE);
        }

        if(0 >= m_bottom_margin) {
            // The panel height is only known after layout, so it is read in a one-shot global
            // layout listener. The listener removes itself, sends the height as the main screen's
            // margin, and caches it so later calls skip the measurement.
            m_lay_option.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int bottom_margin = m_lay_option.getHeight();

                    getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, bottom_margin);

                    m_lay_option.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    m_bottom_margin = bottom_margin; // 하단 메뉴의 높이값을 가져옵니다. 위치 조정값으로 활용됨
                }
            });
        }

        // Completing the slide sends the same DRIVER_ATTEND request as the attendance button, with
        // attend_type 1. The response path resets the slider.
        m_sta_driver_rest_unlock.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(@NonNull SlideToActView sta) {
                getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
                getAppCore().getAppCurrentActivity().displayLoading(true);

                String[] body = {"attend_type=" + 1};
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_ATTEND, null, body, null, false, null); // 출퇴근 요청 처리 패킷 전송 처리 요청(프로시져 명: DRIVER_ATTEND)
            }
        });
    }

    /**
     * The page index is passed in the arguments bundle, so it survives the fragment being
     * recreated.
     */
    public static MainOrderListFragmentBackUp newInstance(int page) {
        Bundle b = new Bundle();

        b.putInt("position", page);

        MainOrderListFragmentBackUp fragment = new MainOrderListFragmentBackUp();
        fragment.setArguments(b);

        return fragment;
    }

    /**
     * Applies only when FORCED_ORDER_ASSIGN_BLOCK is set for the driver. Then any running order in
     * the pool that is flagged as a company baecha order blocks every new acceptance, with a
     * toast. Without the flag it returns true at once.
     */
    private boolean checkValidationForAccept(){
        if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_BLOCK.getValue())){ // 자사 오더배차 사용시 오더 접수 차단 처리를 사용하는 경우
            for (ObjOrder order : getAppCore().getAppDoc().mRecvOrderPool.getList()) {
                if (order.isRunningOrder()) { // 현재 정보처리 오더가 있는가?
                    if (order.isFlagCompanyBaechaOrder()) {
                        getAppCore().showToast(getString(R.string.failed_focures_order_block));

                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds the pack list for a bound group. The list is always cleared under its lock. When
     * bind_order_id is positive, every acceptable pool order with the same bind id is pushed,
     * including the tapped order itself if it qualifies. Returns whether the order belongs to such
     * a group.
     */
    private boolean isBindOrderAccept(ObjOrder order){
        synchronized (getAppCore().getAppDoc().mLockOrderPackList) {
            getAppCore().getAppDoc().mOrderPackList.clear();
        }

        boolean is_bind_order = false;
        if(0 < order.bind_order_id){
            is_bind_order = true;

            for (ObjOrder item : getAppCore().getAppDoc().mRecvOrderPool.getList()) {
                if(order.bind_order_id == item.bind_order_id){
                    if(item.isAcceptOrder()){
                        getAppCore().getAppDoc().pushPackOrder(item);
                    }
                }
            }
        }

        return is_bind_order;
    }

    /**
     * Decides whether one order appears in the list. Checks run in this order: login and
     * attendance, re-order hiding, radius, view type, pay type, driver-only flag, order type,
     * company list, bind head, forced-assignment hiding, new-order limit, and search. The first
     * failure returns false. alList is the list being built during a rebuild, or null for a single
     * add, where the adapter is counted instead.
     */
    private boolean passesListFilter(ObjOrder order, ArrayList alList) {
        if (getAppCore().getAppDoc().mLoginInfoSyncSocket == null) {
            return false; //Socket 로그인 정보가 존재하지 않아 리스트 표시하지 않음
        }

        // With driver_attend 0, every order is rejected, so the list stays empty until the value
        // changes.
        if (getAppCore().getAppDoc().mLoginInfoHttp.driver_attend == 0) {
            return false; //퇴근상태일 경우 리스트 표시하지 않음.
        }

        int nDriverID = getAppCore().getAppDoc().mLoginInfoHttp.company_id;
        int nDistance = (m_sel_distance == null)?0:m_sel_distance.key;
        int nShowType = (m_sel_show_order_type == null)?0:m_sel_show_order_type.key;
        int nLev1CompID = getAppCore().getAppDoc().mLoginInfoHttp.company_lev1_id;

        // Company-level view flags override the user's view-type choice: the first forces type 1
        // and the second forces type 0.
        if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue())){ // 자사 오더만 보기를 사용중인가?
            nShowType = 1; // 자사오더 표시 처리
        }else if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue())){ // 전체 오더만 보기를 사용중인가?
            nShowType = 0; // 전체오더 표시처리
        }

        int nOrderType = getAppCore().getAppDoc().mOrderType;
        int flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;
        if(0 < (flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue())) { // 반경거리 제한을 사용하는가?
            nDistance = 0; // 거리반경제한이 설정된 경우 거리 필터링 속성값 해제처리
        }

        int option = getAppCore().getAppDoc().mOption;
        // Unless REORDER_VIEW_FIX is set, re-orders are hidden when bit 0x40 of mOption is set.
        // requestBaecha checks the same bit.
        if(0 >= (flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue())) { // 재호출 보기 고정이 아닌경우 설정을 따릅니다
            if(order.isReOrder() && 0 < (option & 0x40)){
                return false; // 재호출 오더는 표시 안함
            }
        }

        // 필터링 처리
        // 반경 거리 처리
        if(0 < nDistance){
            if(order.my_distance > nDistance){
                return false;
            }
        }

        // View types 1 and 3 split on isMyOrder, given the login company id and the company call
        // list. Types 4 and 5 split on whether the order's level-1 company equals the driver's.
        // Types 0 and 2, and any other value, skip this step.
        if(1 == nShowType){ // 자사오더 보기전용
            if(! order.isMyOrder(nDriverID, getAppCore().getAppDoc().mCompanyCallList)){
                return false;
            }
        }else if(3 == nShowType){ // 외부 오더만 보기
            if(order.isMyOrder(nDriverID, getAppCore().getAppDoc().mCompanyCallList)){
                return false;
            }
        }else if(4 == nShowType){ // 직영사(플랫폼사) 오더만 보기
            if(order.company_company_level_1_id != nLev1CompID){
                return false;
            }
        }else if(5 == nShowType){ // 가맹사 오더만 보기
            if(order.company_company_level_1_id == nLev1CompID){
                return false;
            }
        }

        // Orders that fail the pay-type check for the company list are still shown if they belong
        // to the driver's own company.
        if(!order.isCheckPayTypeOrder(getAppCore().getAppDoc().mCompanyCallList)){
            if(order.company_id != getAppCore().getAppDoc().mLoginInfoHttp.company_id) {
                return false;
            }
        }

        // 자사 기사 전용 오더
        if(0 < (order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE.getValue())){
            if(! order.isMyOrder(nDriverID, null)){
                return false;
            }
        }

        // Order type 1 keeps only codes 10 to 19, and type 2 keeps only 20 to 29. For example,
        // code 25 passes type 2 and fails type 1. Other values apply no type filter.
        if(0 < nOrderType){
            switch (nOrderType){
                case 1:
                    if(!(10 <= order.order_type_cd && 19 >= order.order_type_cd)){
                        return false;
                    }
                    break;

                case 2:
                    if(!(20 <= order.order_type_cd && 29 >= order.order_type_cd)){
                        return false;
                    }
                    break;
            }
        }

        // A non-empty selected company list acts as a whitelist on company_id. An empty or null
        // list lets every company through.
        if(getAppCore().getAppDoc().mSelCompanyList != null) {
            if(0 < getAppCore().getAppDoc().mSelCompanyList.getList().size()){
                boolean is_contain_company = false;
                for (ObjCompanyList.Item item : getAppCore().getAppDoc().mSelCompanyList.getList()) {
                    if(item.company_id == order.company_id){
                        is_contain_company = true;
                        break;
                    }
                }
                if(false == is_contain_company) return false;
            }
        }

        // In a bound group only the head order, whose order_id equals bind_order_id, gets a row.
        // Accepting it pulls in the rest through isBindOrderAccept.
        if (0 < order.bind_order_id) {
            if (order.order_id != order.bind_order_id) { // 서브 오더인 경우 리스트에서 제외 처리 하도록 합니다.
                return false;
            }
        }

        if(0 < (flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue())){ // 배차 오더가 있으면 다른 오더는 표시하지 않음
            if(getAppCore().getAppDoc().mCompanyBaechaOrders.size() > 0){
                return false;
            }
        }

        // Runs after every other filter except search, so only orders that would otherwise show
        // are queued. Example: limit 3 during a rebuild with 5 passing orders. The first 3 enter
        // alList and the last 2 are offered to the queue with their sound marked as played.
        int limit_new_order = getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order;
        if(0 < limit_new_order) { // 오더 신규접수 제한을 설정한 경우 초과분은 큐에 보관합니다
            int adapterCount = (alList != null) ? alList.size() : m_rv_order_adapter.getItemCount();
            if(adapterCount >= limit_new_order){ // 오더 최대 접수 갯수에 도달한 경우
                m_limit_order.offer(order.order_id);
                order.m_is_sound_play = true;
                return false;
            }
        }

        // Search applies only with a type chosen and a keyword that isn't blank. Type 0 checks
        // every field, 1 the shop name, 2 the three arrival fields, 3 the request memo. One match
        // is enough. Example: type 2 with a keyword found only in the shop name matches nothing,
        // so the order is hidden.
        if(m_sel_order_search != null){
            if(!m_search_order_text.equals("") && m_search_order_text.trim().length() > 0){
                int nSearchOkCount = 0;

                if(0 == m_sel_order_search.key || 1 == m_sel_order_search.key){ // 전체/상호명 검색
                    nSearchOkCount += (TsUtil.isContainsString(order.shop_name, m_search_order_text) == true)? 1:0;
                }

                if(0 == m_sel_order_search.key || 2 == m_sel_order_search.key){ // 전체/도착지 검색
                    nSearchOkCount += (TsUtil.isContainsString(order.arv_locate_name, m_search_order_text) == true)? 1:0;
                    nSearchOkCount += (TsUtil.isContainsString(order.arv_locate_address, m_search_order_text) == true)? 1:0;
                    nSearchOkCount += (TsUtil.isContainsString(order.arv_locate_alternative_address, m_search_order_text) == true)? 1:0;
                }

                if(0 == m_sel_order_search.key || 3 == m_sel_order_search.key){ // 전체/메모검색
                    nSearchOkCount += (TsUtil.isContainsString(order.shop_request_memo, m_search_order_text) == true)? 1:0;
                }

                if(0 >= nSearchOkCount){ // 조회된 데이터 없음
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Without either assign-request flag, the order is handed to OrderBaechaActivity locally. The
     * guard is lowered again straight away, because there is no server round trip. Otherwise a
     * PK_DRIVER_BAECHA_REQ goes over the sync socket. The guard then stays up until the 1212
     * response, unless the send fails.
     */
    private void requestBaecha(ObjOrder order, boolean is_bind_order){
        if(m_is_req_baecha){ // 배차 요청중인 경우 바로 복귀 처리합니다.
            return;
        }
        m_is_req_baecha = true;

        if(null != getAppCore().getAppDoc().getBaechaOrder()){
            getAppCore().getAppDoc().setBaechaOrder(null, 0);
        }

        if( (0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue())) // 자사 오더배차 요청을 사용하지 않는 경우
                && (0 >= (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()))) { // 자사 기사님이 오더배차 요청을 사용하지 않는 경우
            getAppCore().getAppDoc().setBaechaOrder(order, 0);
            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), OrderBaechaActivity.class);
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);

            int option = getAppCore().getAppDoc().mOption;

            // After the local handoff, the row is removed when REORDER_VIEW_FIX is clear and
            // mOption bit 0x40 is set, the same bit passesListFilter uses to hide re-orders.
            // Otherwise it stays, with its sound marked as played so it doesn't sound again.
            if(0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue())){ // 재호출 보기 고정이 아닌경우 설정을 따릅니다
                if(0 < (option & 0x40)){
                    delOrderFromList(order.order_id, true);
                }else{
                    order.m_is_sound_play = true;
                }
            }else{
                order.m_is_sound_play = true;
            }
            order.m_is_reorder = true;

            m_is_req_baecha = false;
        }else {
            getAppCore().getAppCurrentActivity().displayLoading(true, false);

            boolean is_socket_ret = false;

            {
                ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ req = new ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 1);
                is_socket_ret = getAppCore().getSyncServer().sendPacketToSocketServer(req);
            }

            // The baecha order is recorded with mode 3 only after a successful send. A failed send
            // leaves nothing recorded and hides the loading view again.
            if (is_socket_ret) {
                order.m_is_reorder = true;
                getAppCore().getAppDoc().setBaechaOrder(order, 3);
            } else {
                m_is_req_baecha = false;
                getAppCore().getAppCurrentActivity().displayLoading(false);
            }
        }
    }

    /**
     * Sends a PK_ORDER_RUN_REQ with state 6 over the sync socket and records the request in the
     * app document. A bound group is sent under its bind_order_id, a single order under its own
     * id. The guard stays up until the 1222 response, unless the send fails.
     */
    private void requestOrderRun(ObjOrder order, boolean is_bind_order){
        if(m_is_req_baecha) { // 배차 요청중인 경우 바로 복귀 처리합니다.
            return;
        }
        m_is_req_baecha = true;

        getAppCore().getAppCurrentActivity().displayLoading(true, false);

        boolean is_socket_ret = false;

        getAppCore().getAppDoc().setBaechaOrder(null, 0);
        if(is_bind_order) {
            getAppCore().getAppDoc().addOrderRunReuqest(order.bind_order_id, 6);

            {
                // socket protocol send
                ProtocolSyncDriverApp.PK_ORDER_RUN_REQ req = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(order.bind_order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 6);
                is_socket_ret = getAppCore().getSyncServer().sendPacketToSocketServer(req);
            }

            if(!is_socket_ret){
                getAppCore().getAppCurrentActivity().displayLoading(false);
                m_is_req_baecha = false;
            }
        }else {
            getAppCore().getAppDoc().addOrderRunReuqest(order.order_id, 6);

            {
                // socket protocol send
                ProtocolSyncDriverApp.PK_ORDER_RUN_REQ req = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 6);
                is_socket_ret = getAppCore().getSyncServer().sendPacketToSocketServer(req);
            }

            if(!is_socket_ret){
                getAppCore().getAppCurrentActivity().displayLoading(false);
                m_is_req_baecha = false;
            }
        }

        // The row is removed whether or not the send succeeded, and a queued order may take its
        // place.
        delOrderFromList(order.order_id, true);
    }

    /**
     * Runs the pre-accept checks, then chooses direct run or baecha. The running count is the sum
     * of pool orders in the states with ordinals 3, 4 and 5. Example: limit 3 with two in state 3
     * and one in state 5 gives 3, so the order is refused. Returns true once a request path is
     * taken, even if the request guard then drops it.
     */
    private boolean acceptOrderWithChecks(ObjOrder order) {
        // 최대 접수 가능 건수 체크
        int max_order_count = getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count;
        if (0 < max_order_count) {
            int tmp_count = getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal())
                    + getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal())
                    + getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal());

            if (max_order_count <= tmp_count) {
                getAppCore().showToast(getString(R.string.fail_order_running_count_max));
                return false;
            }
        }

        // 설정된 오더 접근 제한 시간 체크
        if (0 < order.order_click_lock_sec) {
            // Seconds left in the order's click lock, counted from date_2_ticks_sec. Example: lock
            // 30 and an order stamped 10 seconds ago give 20, so the toast reports 20 seconds.
            // Once nDiff reaches 0 or below, the order is open.
            int nDiff = order.order_click_lock_sec - (TsUtil.getCurrentTimeStampSecond() - order.date_2_ticks_sec);
            if (0 < nDiff) {
                getAppCore().showToast(String.format(getString(R.string.fail_order_click_lock), nDiff));
                return false;
            }
        }

        boolean is_bind_order = isBindOrderAccept(order);

        int option = getAppCore().getAppDoc().mOption;

        // Direct run needs both the company DIRECT_RUN_ABLE flag and bit 0x100 of mOption.
        // Otherwise a baecha request is made.
        if((0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue())) && (0 < (option & 0x100))){ // 즉시 접수를 사용하는 경우
            requestOrderRun(order, is_bind_order); // 운송정보 화면 띄우고 등록 요청 처리
        }else {
            requestBaecha(order, is_bind_order); // 배차 요청
        }

        return true;
    }

    /**
     * Toggles the row touch lock, updates the lock label and icon, and confirms the change in a
     * message box. Returns the new lock state.
     */
    @Override
    public boolean onClickOrderTouchLock(){
        m_is_order_touch_lock = !m_is_order_touch_lock;

        String msg;
        if(m_is_order_touch_lock){
            m_tvw_order_lock.setText("잠금");
            m_ivw_order_lock.setImageResource(R.drawable.ic_order_lock);
            msg = getAppCore().getAppCurrentActivity().getString(R.string.text_order_touch_lock);
        }else{
            m_tvw_order_lock.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_release));
            m_ivw_order_lock.setImageResource(R.drawable.ic_order_unlock);
            msg = getAppCore().getAppCurrentActivity().getString(R.string.text_order_touch_unlock);
        }

        getAppCore().getAppCurrentActivity().showMessageBox(msg);

        return m_is_order_touch_lock;
    }

    /**
     * Sends an ORDER_STATE_CHANGE request from nOldState to nNewState and blocks the screen until
     * handleOrderProcedureResult runs. Ids of 0 or less are ignored. The x field carries longitude
     * and the y field latitude, and both are 0 when there is no GPS fix.
     */
    private void changeOrderState(long n64OrderID, int nOldState, int nNewState){
        if(0L >= n64OrderID) return;

        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);

        LocationService.GpsItem gps = getAppCore().getLocationService().getGpsItem();

        double gpslocate_x_dpt = 0;
        double gpslocate_y_dpt = 0;
        if(null != gps){
            gpslocate_y_dpt = gps.lat;
            gpslocate_x_dpt = gps.lng;
        }

        // 좌표 항목에는 경도/위도 값을 전달합니다
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null,
                new String[]{
                        "order_id="+n64OrderID,
                        "req_old_state_cd="+nOldState,
                        "req_new_state_cd="+nNewState,
                        "extra_data_int="+getAppCore().getAppDoc().mLoginInfoHttp.driver_key,
                        "extra_data_var=",
                        "locate_crypt_x="+gpslocate_x_dpt,
                        "locate_crypt_y="+gpslocate_y_dpt,
                        "extra_flag="+1}, null, false, null);
    }

    /**
     * Applies a DRIVER_ATTEND result. Any message is shown, and a positive ret_cd replaces
     * driver_attend with ret_val. The unlock layout is toggled for value 2, with the slider reset.
     * The stored result is cleared before updateDriverAttendViews refreshes the buttons.
     */
    private void handleDriverAttendResult(){
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if(getAppCore().getAppDoc().mProcedureResult != null){
            if(!TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg)) {
                getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            }

            if(getAppCore().getAppDoc().mProcedureResult.ret_cd > 0){ // 에러가 아닌경우
                getAppCore().getAppDoc().mLoginInfoHttp.driver_attend = (int)getAppCore().getAppDoc().mProcedureResult.ret_val; // 결과값을 활동 상태값으로 변경 처리
            }

            switch (getAppCore().getAppDoc().mLoginInfoHttp.driver_attend){
                case 2:
                    m_fay_driver_rest_unlock.setVisibility(View.VISIBLE);
                    m_sta_driver_rest_unlock.resetSlider();
                    break;

                default:
                    m_fay_driver_rest_unlock.setVisibility(View.GONE);
                    break;
            }
        }
        getAppCore().getAppDoc().mProcedureResult = null;
        updateDriverAttendViews();
    }

    /**
     * Labels come before the reload because updateFilterLabels picks the initial filter selections
     * that rebuildOrderList relies on. The scrolling flag is reset so a stale value can't hold
     * back timed refreshes.
     */
    private void refreshAllViews(){
        if(getAppCore() == null) return;

        updateDriverCash();
        updateFilterLabels();
        updateOrderLockViews();
        updateDriverAttendViews();

        m_is_scrolling = false;

        scheduleOrderListReload();
        requestCallMoneyIfNeeded();
    }

    /**
     * Acts only when the change flag is set, and clears it first. After movement flagged by
     * handleGpsUpdate, the list is rebuilt so the radius uses the new distances. Otherwise a
     * pending sort is applied, taking any changed sort setting first, and the rows are redrawn on
     * the UI thread. Exceptions are logged rather than thrown, because the watchdog calls this.
     */
    private void refreshOnTimer(){
        if(getActivity() == null){
            return;
        }

        try {
            if (isChangeFragmentData()) {
                setChangeFragmentData(false);
                if (m_rv_order_adapter != null) {
                    if (m_is_gps_update) {
                        m_is_gps_update = false;
                        scheduleOrderListReload();
                    } else {
                        if (isSortFragmentData()) {
                            if (getAppCore().getAppDoc().isHaveOrderSortChange()) { // 설정값이 변경된 경우
                                m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(getAppCore().getAppDoc().mOrderSort);
                                getAppCore().getAppDoc().setOrderSortChange(false); // 정렬 정보 변경여부를 초기화
                            }
                            sortAdapterList();
                        }
                        postAdapterRefresh();
                    }
                }
            }
        }catch (Exception EX){
            this.printLog("Error: ", EX.getMessage());
        }
    }

    /**
     * Clears the guards that a screen left open could have kept up: the map guard, the request
     * guard and the loading view. It then re-sends the panel margin, or measures it if it isn't
     * known yet, redraws everything, and closes any picker still open.
     */
    private void refreshOnResume(){
        if((getAppCore() == null) || (getAppCore().isAppExit())) {
            return;
        }

        if (!checkAppLife()) {
            return;
        }

        m_is_start_map_activity = false;

        m_is_req_baecha = false;

        getAppCore().getAppCurrentActivity().displayLoading(false);

        if(null != m_lay_option){
            if(0 >= m_bottom_margin) {
                m_lay_option.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int bottom_margin = m_lay_option.getHeight();

                        getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, bottom_margin);

                        m_lay_option.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        m_bottom_margin = bottom_margin; // 하단 메뉴의 높이값을 가져옵니다. 위치 조정값으로 활용됨
                    }
                });
            }else {
                getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, ((m_is_option_visible) ? m_bottom_margin : 0));
            }
        }

        refreshAllViews();

        if(m_custom_dlg != null){
            if(m_custom_dlg.isShowing()){ // 열려있다면 닫아주자
                m_custom_dlg.dismiss();
            }

            m_custom_dlg = null;
        }
    }

    /**
     * Clears the pending-sort flag before sorting the adapter in place with the SortOrderAccept
     * comparator.
     */
    private void sortAdapterList() {
        setSortFragmentData(false);
        m_rv_order_adapter.sort(OrderSortUtil.SortOrderAccept);
    }

    /**
     * Adopts a changed sort setting, then sorts at once on the main thread or flags the sort for
     * the next timer tick elsewhere. The redraw is requested the same way. moveTop also scrolls
     * back to the first row.
     */
    private void applySortOrder(boolean moveTop) {
        if (getAppCore().getAppDoc().isHaveOrderSortChange()) { // 설정값이 변경된 경우
            m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(getAppCore().getAppDoc().mOrderSort);
            getAppCore().getAppDoc().setOrderSortChange(false); // 정렬 정보 변경여부를 초기화
        }
        if (Looper.myLooper() == Looper.getMainLooper()) { // 현재 스레드가 메인 스레드인가?
            sortAdapterList();
        } else {
            setSortFragmentData(true);
        }

        refreshAdapterOnMainThread(); // 새로고침을 요청

        if(moveTop){
            if (m_recycler_view != null) {
                m_recycler_view.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Posting to the UI thread makes the Looper check in refreshAdapterOnMainThread pass, so the
     * redraw happens there.
     */
    private void postAdapterRefresh(){
        if(getAppCore() == null) return;

        if(getAppCore().getAppCurrentActivity() == null) return;

        getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_rv_order_adapter != null) {
                    refreshAdapterOnMainThread();
                }
            }
        });
    }

    /**
     * Off the main thread, the redraw can't touch the adapter, so it only raises the change flag
     * for refreshOnTimer.
     */
    private void refreshAdapterOnMainThread(){
        if(Looper.myLooper() == Looper.getMainLooper()) { // 현재 스레드가 메인 스레드인가?
            if (m_rv_order_adapter != null) {
                setChangeFragmentData(false);
                m_rv_order_adapter.notifyDataSetChanged();
            }
        }else{
            setChangeFragmentData(true);
        }
    }

    /**
     * Rebuilds the whole list from the pool under m_lock_rv_adapter. The limit queue is emptied
     * first so this pass can refill it. When forced-assignment hiding is on and baecha orders
     * exist, the list is emptied and the count set to 0. Otherwise a copy of the pool is filtered,
     * sorted with SortOrderAccept and swapped into the adapter, then the count is published and a
     * redraw posted.
     */
    private void rebuildOrderList(){
        AppDoc appDoc = getAppCore().getAppDoc();
        if (appDoc == null) return;

        LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();

        ContainerOrderPool IList = appDoc.mRecvOrderPool;
        if(IList != null) {
            synchronized (m_lock_rv_adapter) {
                m_limit_order.clear();

                if(0 < (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag)){ // 오더 배차 설정값 사용
                    if(getAppCore().getAppDoc().mCompanyBaechaOrders.size() > 0){
                        getAppCore().getAppDoc().mUnTypeOrderCount = 0;
                        getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);

                        m_rv_order_adapter.replaceAll(new ArrayList<>());
                        postAdapterRefresh();

                        return; // 바로 처리 종료
                    }
                }

                ArrayList<ObjOrder> alOrder = new ArrayList<ObjOrder>();
                ArrayList<ObjOrder> clone_list = null;
                if (IList.getList() != null) {
                    // The loop walks a copy of the pool list rather than the pool itself.
                    clone_list = new ArrayList<ObjOrder>(IList.getList());
                }
                if (clone_list != null) {
                    // With a new-order limit, the copy is first ordered by urgency. The most
                    // urgent passing orders then fill the limited rows and the rest are queued in
                    // urgency order.
                    if(0 < getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order){ // 오더 신규 접수 제한 설정값 사용중인가?
                        Collections.sort(clone_list, OrderSortUtil.SortUrgency);
                    }

                    for (ObjOrder order : clone_list) {
                        // Each rebuild clears the deletion mark, so rows that return to the list
                        // can be tapped again.
                        order.m_is_del = false;

                        if (order.isAcceptOrder()) {
                            if((gpsItem != null) && (0 != gpsItem.crypt_x) && (0 != gpsItem.crypt_y)) {
                                if((0 != order.dpt_locate_crypt_x) && (0 != order.dpt_locate_crypt_y)) {
                                    order.my_distance = TsUtil.getComparePositionRange(gpsItem.crypt_x, gpsItem.crypt_y, order.dpt_locate_crypt_x, order.dpt_locate_crypt_y);
                                }else {
                                    order.my_distance = -1;
                                }
                            }else{
                                order.my_distance = -1;
                            }

                            // Passing alOrder makes the limit count the rows already accepted in
                            // this pass, not the old adapter contents.
                            if(passesListFilter(order, alOrder)){
                                alOrder.add(order);
                            }
                        }
                    }

                    Collections.sort(alOrder, OrderSortUtil.SortOrderAccept);

                    m_rv_order_adapter.replaceAll(alOrder);
                }
            }
        }

        getAppCore().getAppDoc().mUnTypeOrderCount = m_rv_order_adapter.getItemCount();
        getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);

        postAdapterRefresh();
    }

    /**
     * rebuildOrderList updates the adapter, so calls from other threads are posted to the main
     * looper instead of running where they were called.
     */
    private void scheduleOrderListReload(){
        // 리스트 필터링 처리 및 해당 리스트를 정렬합니다.
        if (m_rv_order_adapter == null) return;

        // 다른 스레드에서 호출된 경우 메인 스레드에서 처리합니다
        if (Looper.myLooper() == Looper.getMainLooper()) { // 현재 스레드가 메인 스레드인가?
            rebuildOrderList();
        }else{
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    rebuildOrderList();
                }
            });
        }
    }

    // 기사님 캐쉬정보 조회함수
    private void requestCallMoneyIfNeeded(){
        if(!checkAppLife()){
            return;
        }

        if(getAppCore().isAppExit()) return;

        if(getAppCore().isRequestCashPoint()){ // 캐쉬정보 조회가 필요한 상태인가?
            getAppCore().setRequestCashPoint(false);
            m_n_request_call_money = 0;
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_CALL_MONEY_GET, null, null, null, false, null); // 기사님 캐쉬정보 가져오기
        }
    }

    /**
     * The picked row's id selects the radius entry. Its key is saved in the app document and on
     * the device, then the list is rebuilt with the new radius. An id of -1 shows an error
     * instead.
     */
    private void showDistanceSelectDialog(){
        String dlg_title = getString(R.string.button_distance);

        List<ObjKeyStringPair> IList = getAppCore().getAppDoc().mDlgSelListDistance.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View nestedScrollView = inflater.inflate(R.layout.layout_listview, null);

        ListView lvw_sel_distance = nestedScrollView.findViewById(R.id.lvw_item);
        lvw_sel_distance.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), IList));
        lvw_sel_distance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(m_custom_dlg != null){
                    if(m_custom_dlg.isShowing()){
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                }

                int nSelItem = (int)id;

                if(-1 != nSelItem){ // 선택된 항목이 있는 경우
                    m_sel_distance = getAppCore().getAppDoc().mDlgSelListDistance.getObject(nSelItem);
                    getAppCore().getAppDoc().mOrderSelDistance = m_sel_distance.key;
                    getAppCore().getDevice().writeOrderDistance(getAppCore().getAppDoc().mOrderSelDistance);

                    updateFilterLabels();

                    scheduleOrderListReload();
                }else{
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        CustomDialog dlg = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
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
        }, nestedScrollView);

        m_custom_dlg = dlg;
        if(m_custom_dlg != null){
            m_custom_dlg.show();
        }
    }

    // 오더 검색 타입 선택 다이얼로그
    private void showOrderSearchTypeDialog(final TextView tvwInputType){
        String dlg_title = getString(R.string.choose);

        List<ObjKeyStringPair> IList = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View nestedScrollView = inflater.inflate(R.layout.layout_listview, null);

        ListView lvw_sel_type = nestedScrollView.findViewById(R.id.lvw_item);
        lvw_sel_type.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), IList, getAppCore(), false));
        lvw_sel_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(m_custom_dlg.isShowing()){
                    m_custom_dlg.dismiss();
                    m_custom_dlg = null;
                }

                int nSelItem = (int)id;

                if(-1 != nSelItem){ // 선택된 항목이 있는 경우
                    m_sel_order_search = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getObject(nSelItem);
                    if(m_sel_order_search != null){
                        if(tvwInputType != null){
                            tvwInputType.setText(m_sel_order_search.value);
                        }
                    }
                }else{
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        CustomDialog dlg = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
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
        }, nestedScrollView);

        m_custom_dlg = dlg;
        if(m_custom_dlg != null){
            m_custom_dlg.show();
        }
    }

    /**
     * The chosen sort key is saved to the app document and the device. The list is then re-sorted
     * in place through applySortOrder, without being filtered again.
     */
    private void showOrderSortDialog(){
        String dlg_title = getString(R.string.button_order_sorting);

        List<ObjKeyStringPair> IList = getAppCore().getAppDoc().mDlgSelListOrderSorting.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        View nestedScrollView = inflater.inflate(R.layout.layout_listview, null);

        ListView lvw_sel_distance = nestedScrollView.findViewById(R.id.lvw_item);
        lvw_sel_distance.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), IList));
        lvw_sel_distance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if(m_custom_dlg != null){
                    if(m_custom_dlg.isShowing()){
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                }

                int nSelItem = -1;
                nSelItem = (int)id;

                if(-1 != nSelItem){ // 선택된 항목이 있는 경우
                    m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(nSelItem);
                    if(m_sel_order_sort != null){
                        getAppCore().getAppDoc().mOrderSort = m_sel_order_sort.key;
                        getAppCore().getDevice().writeOrderSort(getAppCore().getAppDoc().mOrderSort);

                        updateFilterLabels();

                        applySortOrder(false);
                    }
                }else{
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        CustomDialog dlg = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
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
        }, nestedScrollView);

        m_custom_dlg = dlg;
        if(m_custom_dlg != null){
            m_custom_dlg.show();
        }
    }

    // 보기 타입 정보를 보여주는 함수
    private void showOrderTypeDialog() {
        if ((0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue()))
                && (0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue()))) {
            String dlg_title = getString(R.string.button_show_order_type);

            List<ObjKeyStringPair> IList = getAppCore().getAppDoc().mDlgSelListShowOrderType.getList();

            LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View nestedScrollView = inflater.inflate(R.layout.layout_listview, null);

            ListView lvw_sel_distance = nestedScrollView.findViewById(R.id.lvw_item);
            lvw_sel_distance.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), IList));
            lvw_sel_distance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    if (m_custom_dlg != null) {
                        if (m_custom_dlg.isShowing()) {
                            m_custom_dlg.dismiss();
                        }
                        m_custom_dlg = null;
                    }

                    int nSelItem = -1;
                    nSelItem = (int)id;

                    if(-1 != nSelItem){ // 선택된 항목이 있는 경우
                        m_sel_show_order_type = getAppCore().getAppDoc().mDlgSelListShowOrderType.getObject(nSelItem);
                        getAppCore().getAppDoc().mOrderShowOrderType = m_sel_show_order_type.key;
                        getAppCore().getDevice().writeOrderShowType(getAppCore().getAppDoc().mOrderShowOrderType);

                        updateFilterLabels();

                        scheduleOrderListReload();
                    } else {
                        getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                    }
                }
            });

            CustomDialog dlg = getAppCore().getAppCurrentActivity().createMessageBox(dlg_title, "", new CustomDialogListener() {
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
            }, nestedScrollView);

            m_custom_dlg = dlg;
            if (m_custom_dlg != null) {
                m_custom_dlg.show();
            }
        }
    }

    @Override
    public void onNotifyWatchDogTimer() {
        if(isWaitFragmentJobFinish()) return; // 이전 호출 작업이 완료되지 않았으면 복귀 처리

        int n_notify_count = 3;
        int o_cnt_refresh = 3;
        if(getAppCore() != null && getAppCore().getAppDoc() != null && getAppCore().getAppDoc().mLoginInfoHttp != null && m_rv_order_adapter!= null) {
            // 오더 새로고침 타이머 카운트를 오더 수에 따라 변경
            int item_count = m_rv_order_adapter.getItemCount();
            if(200 <= item_count){
                o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_200_refresh;
            }else if(150 <= item_count){
                o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_150_refresh;
            }else if(100 <= item_count){
                o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_100_refresh;
            }else if(50 <= item_count){
                o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_50_refresh;
            }else if(20 <= item_count){
                o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_20_refresh;
            }else {
                o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_refresh;
            }
        }

        if(0 < o_cnt_refresh) {
            n_notify_count = o_cnt_refresh;
        }
        ++m_timer_count;
        // The tick counter keeps growing while scrolling, so the deferred refresh runs on the
        // first tick after scrolling stops.
        if(n_notify_count <= m_timer_count && !m_is_scrolling){ // 스크롤 중에는 타이머가 갱신되지 않도록 처리
            m_timer_count = 0;

            setWaitFragmentJobFinish(true);
            refreshOnTimer();
            setWaitFragmentJobFinish(false);
        }

        // 캐쉬정보 요청이 필요한 경우인가?
        if(!getAppCore().isRequestCashPoint()) { // 캐쉬정보 조회가 필요한 상태인가?
            ++m_n_request_call_money;

            if (10 < m_n_request_call_money) {
                getAppCore().setRequestCashPoint(true); // 캐쉬정보 조회가 필요한 상태로 변경
                requestCallMoneyIfNeeded(); // 기사님 캐쉬정보 가져오기
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!checkAppLife()){
            return;
        }

        m_is_pause = false;

        refreshOnResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        m_is_pause = true;
    }

    // 빈 오더창 터치 이벤트 처리함수.(연속 터치 제한 처리)
    @Override
    public boolean onTouch(View v, MotionEvent event){
        switch (v.getId()){
            case R.id.lay_empty_recycler_view:
            case R.id.view_empty:
                {
                    int motionEvent = event.getAction() & MotionEvent.ACTION_MASK;
                    switch (motionEvent){
                        case MotionEvent.ACTION_POINTER_UP:
                        case MotionEvent.ACTION_UP:
                            if ((getAppCore() == null) || (getAppCore().getAppCurrentActivity() == null) || ((null != getAppCore().getAppCurrentActivity()) && (getAppCore().getAppCurrentActivity().isFinishing())))
                                return false;

                            checkOrderClickLimit();
                            break;

                        default: return false;
                    }
                }
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Locks the screen after too many taps on the empty list within a time window. All three
     * limits must be positive, the touch lock off, and driver_attend above 0. Example: 5 seconds,
     * 3 taps, 10-second lock. The fourth tap within 5 seconds makes the window not touchable,
     * shows the dialog, and restores both after 10 seconds.
     */
    private void checkOrderClickLimit(){
        if (!checkAppLife()) return;

        int max_sec = getAppCore().getAppDoc().mLoginInfoHttp.driver_order_click_sec_limit;
        int max_count = getAppCore().getAppDoc().mLoginInfoHttp.driver_order_click_count_limit;
        int lock_sec = getAppCore().getAppDoc().mLoginInfoHttp.driver_order_click_lock_limit;

        if(0 < max_sec){ // 빈 오더창 터치 제한 기능 사용? (시간제한)
            if(0 < max_count){ // 빈 오더창 터치 제한 기능 사용(카운트제한)
                if(0 < lock_sec){ // 빈 오더창 잠금시간
                    if(! m_is_order_touch_lock){ // 오더 터치 잠금이 아닌경우
                        if(0 >= getAppCore().getAppDoc().mLoginInfoHttp.driver_attend){ // 출근 상태가 아닌 경우 처리하지 않음
                            return;
                        }

                        if(0 >= m_n_touch_count){
                            m_empty_view_current_time_millis = System.currentTimeMillis(); // 현재 시간을 가져온다
                        }

                        long lTime = System.currentTimeMillis();
                        long ldTime = ((lTime - m_empty_view_current_time_millis)/1000); // 첫 터치 이후 경과 시간(초)

                        // Once the window has expired, it restarts at this tap with the count set
                        // to 1, before the increment below.
                        if(ldTime > max_sec){ // 허용 시간을 넘긴 경우 카운트 초기화
                            m_empty_view_current_time_millis = System.currentTimeMillis();
                            m_n_touch_count = 1; // 다시 초기화
                        }

                        ++m_n_touch_count; // 빈 오더 창 연속 터치 카운트 추가

                        if(max_count < m_n_touch_count){ // 오더장 터치 허용수를 넘었을 경우
                            if(ldTime <= max_sec){ // 허용 제한시간 내에 클릭을 한 경우
                                m_n_touch_count = 0;

                                // The window ignores all touches until dismissTouchDialog clears
                                // this flag, either after lock_sec or in onDestroyView.
                                getAppCore().getAppCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // 터치방지

                                if(m_touch_dialog == null){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getAppCore().getAppCurrentActivity());
                                    builder.setMessage("빈 오더창 터치하여 " + lock_sec + "초간 잠깁니다!!");
                                    m_touch_dialog = builder.create();
                                    m_touch_dialog.setTitle("빈 오더창 터치");
                                    m_touch_dialog.setCancelable(false);
                                }
                                m_touch_dialog.show();

                                Handler mHandler = new Handler(Looper.getMainLooper());
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissTouchDialog();

                                        m_n_touch_count = 0;
                                    }
                                }, (lock_sec * 1000));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The not-touchable flag is cleared only when the dialog is still showing.
     */
    private void dismissTouchDialog(){
        if(m_touch_dialog != null){
            if(m_touch_dialog.isShowing()){ // 열려있다면 닫아주자
                m_touch_dialog.dismiss();
                getAppCore().getAppCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE); // 허용
            }
        }
    }


    /**
     * A swipe on an acceptable row asks the server over HTTP to move the order from its current
     * state_cd to state 4. The reply is handled in handleOrderProcedureResult, which updates or
     * removes the row.
     */
    private void setupSwipeToAccept() {
        SwipeToAcceptOrderCallback swipeCallback = new SwipeToAcceptOrderCallback(getAppCore().getAppCurrentActivity()) {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getBindingAdapterPosition();
                ObjOrder item = m_rv_order_adapter.getItemAt(position);
                if (item != null && item.isAcceptOrder()) {
                    changeOrderState(item.order_id, item.state_cd, 4);
                }
            }
        };
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(m_recycler_view);
    }

}

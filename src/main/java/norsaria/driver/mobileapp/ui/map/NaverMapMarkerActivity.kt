/*
 * Shows the orders held in the app document's order pool on a Naver map, as departure and arrival
 * markers joined by a line, next to a list adapter of the same orders. From either the map or the
 * list the driver can request an assignment, a direct run or a multi-order assignment. The
 * launching intent sets one of three modes: the waiting-order view, the running-order view
 * (m_is_run_order) or multi-select (isMultiSelectedOrder). onCreate wires the views and asks for
 * the map, onMapReady does the first load, and later changes arrive in onRecvControllerEvent as
 * sync packets, GPS updates and HTTP results. Map overlays are kept in maps keyed by order id so
 * that each order can be redrawn or removed on its own, and a FIFO queue holds orders beyond the
 * new-order limit until list slots free up.
 */
package norsaria.driver.mobileapp.ui.map

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.MapFragment
import com.naver.maps.map.NaverMap
import com.naver.maps.map.OnMapReadyCallback
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.Overlay
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.overlay.PolylineOverlay

import java.util.ArrayList
import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap

import net.daum.android.map.util.BitmapUtils

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager
import norsaria.driver.mobileapp.custom.CustomRecyclerView
import norsaria.driver.mobileapp.event.IAppNotify.APP_NOTIFY
import norsaria.driver.mobileapp.`object`.ObjLoginInfoHttp
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.`object`.ObjProcedureResult
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp
import norsaria.driver.mobileapp.tsutility.OrderSortUtil
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.OrderBaechaActivity
import norsaria.driver.mobileapp.ui.adapter.RecycleViewMapMarkerOrderAdapter
import norsaria.driver.mobileapp.ui.base.BaseActivity

/**
 * The activity is its own map-ready callback, the click listener for the my-location and auto-move
 * buttons, and the touch listener for the two empty-list views.
 */
@SuppressLint("NonConstantResourceId")
class NaverMapMarkerActivity : BaseActivity(), OnMapReadyCallback,
    View.OnClickListener, View.OnTouchListener {
    /**
     * Made visible only in multi-select mode (onMapReady); a click sends the selected orders
     * through requestMultiBaecha.
     */
    private var btnMultiOrderSelected: Button? = null
    /**
     * Found in the fragment manager or created in initViews; getMapAsync on it leads to
     * onMapReady.
     */
    private var m_map_place: MapFragment? = null
    /**
     * Stays null until onMapReady, and every drawing method returns early while it is null.
     */
    private var m_map_view: NaverMap? = null
    /**
     * The list of orders that matches the map; its empty view shows when the adapter has no items.
     */
    private var m_marker_order_recycler: CustomRecyclerView? = null
    /**
     * Departure marker per order id. A redraw reuses the stored marker by detaching it, updating
     * it and attaching it again, so one id never has two departure markers. 500 is only an initial
     * capacity.
     */
    private val m_locate_dpt_marker: ConcurrentHashMap<Long, Marker> = ConcurrentHashMap(500)
    /**
     * Arrival marker per order id, reused the same way as the departure markers.
     */
    private val m_locate_arv_marker: ConcurrentHashMap<Long, Marker> = ConcurrentHashMap(500)
    /**
     * Departure-to-arrival line per order id. Multi-select recolours it to show selection.
     */
    private val m_locate_polyline: ConcurrentHashMap<Long, PolylineOverlay> = ConcurrentHashMap(500)
    /**
     * Line from the driver's position to each running order's next point, keyed by order id and
     * drawn only by updateMyLocation in run mode.
     */
    private val m_my_locate_polyline: ConcurrentHashMap<Long, PolylineOverlay> = ConcurrentHashMap(
        500
    )
    /**
     * Guard against duplicate requests. It becomes true when a baecha or run request starts. It is
     * cleared by the 1212 and 1222 response packets, by a failed send and by every onResume.
     */
    private var m_is_req_baecha: Boolean? = false
    /**
     * Read once from the intent in initViews and not assigned anywhere else, so the mode stays
     * fixed for this activity instance.
     */
    private var m_is_run_order = false
    /**
     * Set in onResume, and nothing here sets it back. Before the first resume, updateMyLocation
     * only records m_is_reset_my_locate.
     */
    private var m_is_resume = false
    /**
     * Set by onPause. onResume clears it only once the map is ready, and redraws everything at
     * that point.
     */
    private var m_is_pause = false
    private var m_is_map_ready = false
    /**
     * A location update that arrived before the first resume; onResume replays it from the latest
     * GPS item.
     */
    private var m_is_reset_my_locate = false
    /**
     * One marker object reused for the driver's position; updateMyLocation detaches it and
     * attaches it again on each move.
     */
    private val m_marker_my_loc = Marker()
    private var m_switch_order_lock: Switch? = null
    private var m_switch_run_order_view: Switch? = null
    private var m_switch_only_order_view: Switch? = null
    private var m_btn_view_map: FloatingActionButton? = null
    private var m_btn_auto_move: Button? = null
    /**
     * When true, GPS updates follow the driver at the current zoom. It is stored inverted as
     * mMapAutoMoveBlock (0 means auto).
     */
    private var m_is_auto_move = false
    /**
     * Start time in milliseconds of the current window for counting taps on the empty list.
     */
    private var m_empty_view_current_time_millis: Long = 0
    /**
     * Taps counted in the current window by checkOrderTouchLock.
     */
    private var m_n_touch_count = 0
    /**
     * Order ids that passed every visibility filter while the list already held limit_new_order
     * items. isOrderVisible adds to it, fillAdapterFromLimitQueue drains it and reloadOrderMarkers
     * empties it.
     */
    private val m_limit_order: Queue<Long> = LinkedList()
    /**
     * Monitor taken around draining m_limit_order in fillAdapterFromLimitQueue.
     */
    private val m_lock_limit_order = Any()
    private var m_adapter: RecycleViewMapMarkerOrderAdapter? = null
    /**
     * Created on the first lock and reused for later locks.
     */
    private var m_touch_dialog: AlertDialog? = null
    /**
     * Order focused while the "only this order" switch is on; 0 means none, and addOrderMarkers
     * then draws every order.
     */
    private var m_sel_order_id: Long = 0L

    /**
     * Orders picked for a multi assignment, keyed by order id; removeOrder also drops ids from it.
     */
    private val selMultiSelectedOrder: ConcurrentHashMap<Long, ObjOrder> = ConcurrentHashMap(500)
    /**
     * Read from the intent in initViews. It turns list clicks and overlay clicks into selection
     * toggles instead of requests.
     */
    private var isMultiSelectedOrder = false
    /**
     * initViews runs before initToolbar because the toolbar title depends on the mode flags that
     * initViews reads from the intent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_naver_map_marker)
        initViews()
        initToolbar()
        // Keeps the screen on while this activity's window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Only records the pause; onResume uses the flag to decide whether to redraw.
     */
    override fun onPause() {
        super.onPause()
        m_is_pause = true
    }

    /**
     * On resume, replays a deferred location update, redraws all markers if the activity was
     * paused after the map became ready, and releases the request guard.
     */
    override fun onResume() {
        super.onResume()
        m_is_resume = true
        // The camera move flag is true, so the replayed position also centres the map at zoom 16.
        if (m_is_reset_my_locate) {
            m_is_reset_my_locate = false
            val gps = appCore.getLocationService().getGpsItem()
            if (null != gps) {
                updateMyLocation(
                    gps.lat, gps.lng, true
                )
            }
        }
        // The first resume after onCreate skips this, because m_is_pause is still false there and
        // onMapReady does the first load.
        if (m_is_map_ready && m_is_pause) {
            m_is_pause = false
            clearOrderMarkers()
            refreshMarkers()
        }
        // Returning from OrderBaechaActivity lands here, so the driver can send a new request even
        // where no response packet cleared the guard.
        m_is_req_baecha = false
    }

    /**
     * dismissTouchDialog also clears the touch-blocking window flag if the lock dialog is still
     * showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissTouchDialog()
    }

    /**
     * The title follows the mode, and multi-select wins over run mode. The back button in the
     * custom toolbar calls onBackPressed. None of this happens when there is no support action
     * bar.
     */
    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setDisplayShowHomeEnabled(false)
            actionBar.setDisplayHomeAsUpEnabled(false)
            val tvwTitle = findViewById<TextView>(R.id.tvw_activity_title)
            val toolbarBtnBack = findViewById<LinearLayout>(R.id.toolbar_btn_back)
            val viewBtnBack = findViewById<AppCompatImageView>(R.id.view_btn_back)

            if (isMultiSelectedOrder) {
                tvwTitle.setText(R.string.button_order_map_marker_multi)
            } else if (m_is_run_order) {
                tvwTitle.setText(R.string.button_order_map_marker_state_4)
            } else {
                tvwTitle.setText(R.string.button_order_map_marker_state_2)
            }
            toolbarBtnBack.setOnClickListener { onBackPressed() }
        }
    }

    /**
     * Dispatches a sync packet by headCmd. Each branch casts the packet to the type that matches
     * that command, and commands not listed are ignored. Every branch ends by removing the order
     * from the list and map, or by re-adding it.
     */
    private fun handleSyncPacket(obj: Any?) {
        if (null == obj) {
            return
        }
        val packet = obj as PK_BASE_SYNC
        when (packet.headCmd.toInt()) {
            // PK_ORDER_ADD: addOrderById decides from the mode and the filters whether the order
            // shows.
            1101 -> {
                val p_order_add = packet as ProtocolSyncDriverApp.PK_ORDER_ADD
                addOrderById(p_order_add.m_order_id)
            }

            // PK_ORDER_DEL: the order leaves the list, the selection and all of its overlays.
            1102
                -> {
                val p_order_del = packet as ProtocolSyncDriverApp.PK_ORDER_DEL
                removeOrder(p_order_del.m_order_id)
            }

            // PK_SERVER_BAECHA_ASSIGN: the order is removed first. In run mode it is then added
            // back through addOrderById, which shows it only if it passes the running-order
            // filter.
            1201
                -> {
                val p_order_assign = packet as ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN
                removeOrder(p_order_assign.m_order_id)
                if (m_is_run_order) {
                    addOrderById(p_order_assign.m_order_id)
                }
            }

            // PK_DRIVER_BAECHA_RES answers requestBaecha. The guard and the loading view are
            // released and the order is removed whatever the result value.
            1212
                -> {
                m_is_req_baecha = false
                displayLoading(false, false)

                val p_baecha_res = packet as ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES
                removeOrder(p_baecha_res.m_order_id)
                // On result 1, the hold countdown comes from driver_baecha_hold_sec, with 10 used
                // when the sync login info is absent or the value is 0 or less. For example, 0
                // becomes 10 and 25 stays 25. The baecha screen opens only if requestBaecha stored
                // an order.
                if (1 == p_baecha_res.m_result_value) {
                    val appDoc = appCore.getAppDoc()
                    appDoc.mOrderRemainCount =
                        if (null == appDoc.mLoginInfoSyncSocket) 10 else appDoc.mLoginInfoSyncSocket.driver_baecha_hold_sec
                    if (appDoc.mOrderRemainCount <= 0) {
                        appDoc.mOrderRemainCount = 10
                    }
                    if (null != appDoc.baechaOrder) {
                        val intent = Intent(this, OrderBaechaActivity::class.java)
                        startActivityWithFadeInOut(intent)
                    }
                }
            }

            // PK_ORDER_RUN_RES answers requestOrderRun. The order is removed, and any non-empty
            // server message is shown as a toast.
            1222
                -> {
                m_is_req_baecha = false
                displayLoading(false, false)
                val p_order_run_res = packet as ProtocolSyncDriverApp.PK_ORDER_RUN_RES
                removeOrder(p_order_run_res.m_order_id)
                if (null != p_order_run_res.m_msg_body) {
                    if (p_order_run_res.m_msg_body.length > 0) {
                        appCore.showToast(p_order_run_res.m_msg_body)
                    }
                }
            }

            // PK_ORDER_DONE_RES removes the finished order from the list and the map.
            1242
                -> {
                val p_order_done_res = packet as ProtocolSyncDriverApp.PK_ORDER_DONE_RES
                removeOrder(p_order_done_res.m_order_id)
            }
        }
    }

    /**
     * Only the ORDER_MULTI_BAECHA procedure is handled; other HTTP results are ignored by this
     * activity.
     */
    private fun handleHttpNotify(what: APP_NOTIFY?, obj: Any?) {
        if (null == obj) {
            return
        }
        val proc = obj as ProtocolHttpRest
        if (proc.getProcName() == ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA) {
            handleOrderProcedureResult()
        }
    }

    /** 주문 목록과 지도 마커를 다시 그린다 */
    private fun refreshMarkers() {
        // In waiting mode the list and markers are rebuilt from the pool, then running-order
        // markers are added or removed to match the run-view switch. In run mode the reload itself
        // draws only running orders. Both paths move the camera to the first order that has
        // departure coordinates.
        if (!m_is_run_order) { // 수행중이 아니면
            reloadOrderMarkers(false, true, isMultiSelectedOrder)
            if (null != m_switch_run_order_view) { // 운행중 주문 보기 체크
                if (m_switch_run_order_view!!.isChecked) {
                    addRunningOrderMarkers()
                } else {
                    removeRunningMarkers()
                }
            }
        } else { // 수행중이면
            reloadOrderMarkers(true, true, isMultiSelectedOrder)
        }
    }

    /**
     * Locks the screen when the driver taps the empty list too often. If taps within
     * driver_order_click_sec_limit seconds exceed driver_order_click_count_limit, touches are
     * blocked for driver_order_click_lock_limit seconds. This is skipped in run mode, when
     * checkAppLife fails, when any of the three limits is 0 or less, while the list lock is on,
     * and when the driver is not attending.
     */
    private fun checkOrderTouchLock() {
        if (m_is_run_order) {
            return
        }
        if (!checkAppLife()) {
            return
        }
        val options = intArrayOf(0, 0, 0)
        val appDoc = appCore.getAppDoc()
        options[0] = appDoc.mLoginInfoHttp.driver_order_click_sec_limit
        options[1] = appDoc.mLoginInfoHttp.driver_order_click_count_limit
        options[2] = appDoc.mLoginInfoHttp.driver_order_click_lock_limit
        if (options[0] > 0 && options[1] > 0 && options[2] > 0) {
            if (0 != appDoc.mMapOrderIsLock) { // 리스트주문락 사용중이면
                return
            }
            if (0 >= appDoc.mLoginInfoHttp.driver_attend) { // 출근중이 아니면
                return
            }
            // The window starts at the first tap after a reset.
            if (m_n_touch_count <= 0) {
                m_empty_view_current_time_millis = System.currentTimeMillis()
            }
            // Integer division gives whole seconds, so 4.9 s counts as 4.
            val gap: Long =
                (System.currentTimeMillis() - m_empty_view_current_time_millis) / 1000 // 초 단위 변환
            // A tap after the window has lapsed restarts the window; with the increment below, the
            // count is then 2.
            if (gap > options[0]) {
                m_empty_view_current_time_millis = System.currentTimeMillis()
                m_n_touch_count = 1 // 초기화
            }
            m_n_touch_count++
            if (options[1] < m_n_touch_count && gap <= options[0]) {
                m_n_touch_count = 0
                // The flag goes on the current activity's window, so no view there gets touches
                // until dismissTouchDialog clears it.
                appCore.getAppCurrentActivity().window
                    .addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // The dialog is not cancelable, so it can only close through the delayed dismissal
                // below or onDestroy.
                if (null == m_touch_dialog) {
                    val builder = AlertDialog.Builder(appCore.getAppCurrentActivity())
                    builder.setMessage("빈 오더창 터치하여 " + options[2] + "초간 잠깁니다!!")
                    m_touch_dialog = builder.create()
                    if (null == m_touch_dialog) {
                        return
                    }
                    m_touch_dialog!!.setTitle("빈 오더창 터치")
                    m_touch_dialog!!.setCancelable(false)
                }
                m_touch_dialog!!.show()
                // The delay is in milliseconds, so a lock_limit of 30 gives 30000 ms. After it,
                // the dialog closes, touch is restored and the tap count resets.
                Handler(Looper.getMainLooper()).postDelayed({
                    dismissTouchDialog()
                    m_n_touch_count = 0
                }, (options[2] * 1000).toLong())
            }
        }
    }

    // 신규 주문 제한으로 대기중인 주문을 목록 한도까지 채운다
    private fun fillAdapterFromLimitQueue() {
        // Moves queued ids into the list until it holds limit_new_order items or the queue is
        // empty; only in waiting mode and with an adapter. i starts at the current item count and
        // grows only for orders actually shown, so ids that are gone from the pool, already
        // listed, no longer acceptable or still filtered are dropped without taking a slot. For
        // example, with limit 5, 3 items and queue [a, b, c] where a is gone, a is dropped, b and
        // c are shown, and i reaches 5.
        if (m_is_run_order || null == m_adapter) {
            return
        }
        val limit = appCore.getAppDoc().mLoginInfoHttp.limit_new_order
        if (limit > 0) {
            if (m_adapter!!.itemCount < limit) {
                // Only the draining runs under this lock; isOrderVisible adds to the queue without
                // taking it.
                synchronized(m_lock_limit_order) {
                    val recvOrderPool = appCore.getAppDoc().mRecvOrderPool
                    if (null != recvOrderPool) {
                        var i = m_adapter!!.itemCount
                        while (i < limit && m_limit_order.size > 0) {
                            // 제한된 오더중 하나 가져와서 넣으면 됨.
                            val orderId = m_limit_order.poll()
                            val order = recvOrderPool[orderId]
                            if (null == order) {
                                continue
                            }
                            if (null == m_adapter?.getItem(orderId)) {
                                if (order.isAcceptOrder) {
                                    if (isOrderVisible(order)) {
                                        // In multi-select the list holds only selected orders, so
                                        // a queued order just gets its markers.
                                        if (isMultiSelectedOrder) { // 다중배차에서는 마커만 추가한다.
                                            addOrderMarkers(order, false)
                                        } else {
                                            // Markers are drawn only when the adapter reports that
                                            // it added the item.
                                            if (m_adapter?.addItem(order) ?: false) {
                                                addOrderMarkers(order, false)
                                            }
                                        }
                                        i++
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /** 다중배차 요청 결과 처리 */
    private fun handleOrderProcedureResult() {
        // Handles the result of requestMultiBaecha. The HTTP wait and loading view are released
        // first, then the stored procedure result is read. A positive ret_cd closes the activity.
        // With a message, the close and the clearing of the result wait for the message box
        // callback.
        setWaitHttpRes(false)
        displayLoading(false)
        val res: ObjProcedureResult? = appCore.getAppDoc().mOrderProcedureResult
        if (null != res) {
            if (!TsUtil.isEmptyString(res.ret_msg)) {
                val msg: String = res.ret_msg
                showMessageBox(msg) {
                    if (res.ret_cd > 0) {
                        finish()
                    }
                    // Clearing the stored result means a later notification finds null and does
                    // nothing.
                    appCore.getAppDoc().mOrderProcedureResult = null
                }
            } else {
                if (res.ret_cd > 0) {
                    finish()
                }
                appCore.getAppDoc().mOrderProcedureResult = null
            }
        }
    }

    /** 배차 요청 */
    private fun requestBaecha(order: ObjOrder, isPack: Boolean) {
        // Sends an assignment request for one order, or for its bundle when isPack is set. The
        // guard stops a second request while one is pending.
        if (true == m_is_req_baecha) {
            // 작업 중복 방지
            return
        }
        m_is_req_baecha = true
        // Any previous baecha order is cleared before a new one is stored.
        if (null != appCore.getAppDoc().baechaOrder) {
            appCore.getAppDoc().setBaechaOrder(null, 0)
        }
        // A bundled order is requested by its bind_order_id instead of its own id.
        var orderId = order.order_id
        if (isPack) {
            orderId = order.bind_order_id
        }
        // When neither the company flag nor the driver flag USE_DRIVER_ORDER_ASSIGN_REQUEST is
        // set, no packet is sent. The order is stored with 0 and OrderBaechaActivity opens at
        // once. The guard stays true until onResume releases it.
        if ((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.value)
            <= 0
            && (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.value)
            <= 0
        ) {
            appCore.getAppDoc().setBaechaOrder(order, 0)
            val intent =
                Intent(appCore.getAppCurrentActivity(), OrderBaechaActivity::class.java)
            startActivityWithFadeInOut(intent)
            val option = appCore.getAppDoc().mOption
            // Marks the order as a reorder when REORDER_VIEW_FIX is set or mOption bit 0x40 is
            // set; otherwise it marks it for sound playback.
            if ((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.value) > 0) {
                order.m_is_reorder = true
            } else if (option and 0x40 > 0) {
                order.m_is_reorder = true
            } else {
                order.m_is_sound_play = true
            }
            return
        }
        // The request carries the chosen id, the driver key and the literal 7.
        val req = ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(
            orderId,
            appCore.getAppDoc().mLoginInfoHttp.driver_key,
            7
        )
        // After a successful send the order is stored with 3, and the 1212 response later clears
        // the guard and opens the baecha screen. A failed send releases the guard and the loading
        // view at once.
        if (getAppCore().getSyncServer().sendPacketToSocketServer(req)) {
            appCore.getAppDoc().setBaechaOrder(order, 3)
        } else {
            m_is_req_baecha = false
            displayLoading(false)
        }
    }

    /** 바로 수행 요청 */
    private fun requestOrderRun(order: ObjOrder, isPack: Boolean) {
        // Asks to run an order directly, by its own id or by bind_order_id for a bundle. The run
        // request is recorded in the app document with 4 before the packet is sent. The 1222
        // response packet releases the guard.
        if (true == m_is_req_baecha) {
            // 작업 중복 방지
            return
        }
        m_is_req_baecha = true
        // Unlike requestBaecha, the loading view is shown here, and it stays up until the response
        // or a send failure.
        displayLoading(true, false)
        appCore.getAppDoc().setBaechaOrder(null, 0)
        if (isPack) {
            appCore.getAppDoc()
                .addOrderRunReuqest(order.bind_order_id, 4)
            val req = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(
                order.bind_order_id,
                appCore.getAppDoc().mLoginInfoHttp.driver_key,
                4
            )
            if (false == getAppCore().getSyncServer()
                    .sendPacketToSocketServer(req)
            ) {
                m_is_req_baecha = false
                displayLoading(false)
            }
            return
        } else {
            appCore.getAppDoc()
                .addOrderRunReuqest(order.order_id, 4)
            val req = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(
                order.order_id,
                appCore.getAppDoc().mLoginInfoHttp.driver_key,
                4
            )
            if (false == getAppCore().getSyncServer()
                    .sendPacketToSocketServer(req)
            ) {
                m_is_req_baecha = false
                displayLoading(false)
            }
            return
        }
    }

    /**
     * Entry point for a list click in waiting mode. An order that is neither acceptable nor
     * assignable gets a toast. An assignable order that is not acceptable passes the first check
     * but then does nothing.
     */
    private fun tryAcceptOrder(itemOrder: ObjOrder) {
        if (!itemOrder.isAcceptOrder && !itemOrder.isAssignOrder) {
            appCore.showToast(getString(R.string.order_state_changed_fail))
            return
        }
        if (itemOrder.isAcceptOrder) {
            // Counts orders in states 3, 4 and 5 against order_max_running_count when that is
            // positive. For example, a maximum of 3 with counts 1 + 1 + 1 = 3 blocks the request.
            if (appCore.getAppDoc().mLoginInfoHttp.order_max_running_count > 0 && appCore.getAppDoc().mLoginInfoHttp.order_max_running_count
                <= appCore.getAppDoc().mRecvOrderPool
                    .getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal) + appCore.getAppDoc().mRecvOrderPool
                    .getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal) + appCore.getAppDoc().mRecvOrderPool
                    .getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal)
            ) {
                appCore.showToast(getString(R.string.fail_order_running_count_max))
                return
            }
            // Click lock: with order_click_lock_sec 10 and the order's date_2 timestamp 4 seconds
            // old, diff is 6. The toast then shows 6 and nothing is sent.
            if (appCore.getAppDoc().mLoginInfoHttp.order_click_lock_sec > 0) {
                val date2TicksSec: Int =
                    TsUtil.getCurrentTimeStampSecond() - itemOrder.date_2_ticks_sec
                val diff: Int =
                    appCore.getAppDoc().mLoginInfoHttp.order_click_lock_sec - date2TicksSec
                if (diff > 0) {
                    val diffString = getString(R.string.fail_order_click_lock)
                    val msg = String.format(diffString, diff)
                    appCore.showToast(msg)
                    return
                }
            }
            // A positive bind_order_id marks the order as part of a bundle, and both request paths
            // then use the bundle id.
            val isPack: Boolean = 0 < itemOrder.bind_order_id
            val option = appCore.getAppDoc().mOption
            // A direct run needs both the company DIRECT_RUN_ABLE flag and mOption bit 0x100;
            // otherwise the order goes through requestBaecha.
            if (appCore.getAppDoc().mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.value > 0 && option and 0x100 > 0) {
                requestOrderRun(itemOrder, isPack)
            } else {
                requestBaecha(itemOrder, isPack)
            }
        }
    }

    /** 주문의 출발지, 도착지 마커와 연결선을 지도에 그린다 */
    private fun addOrderMarkers(objOrder: ObjOrder, isRun: Boolean) {
        // Draws one order's overlays, reusing whatever is stored under its id. isRun only picks
        // the line colour. Missing coordinates skip that marker, and the line needs both points.
        if (null == m_map_view) {
            return
        }
        // While the only-order switch is on and an order is focused, every other order is skipped,
        // so redraws keep just that one.
        if (null != m_switch_only_order_view && m_switch_only_order_view!!.isChecked) { // 해당 주문만 보기
            if (0L < m_sel_order_id) {
                if (objOrder.order_id != m_sel_order_id) { // 다른 주문 인경우
                    return
                }
            }
        }
        val pointDpt: LatLng?
        pointDpt =
            if (0 < objOrder.dpt_locate_crypt_x && 0 < objOrder.dpt_locate_crypt_y && (objOrder.isBaechaOrder || objOrder.isAcceptOrder)) {
                LatLng(
                    objOrder.dpt_locate_crypt_y, objOrder.dpt_locate_crypt_x
                )
            } else {
                null
            }
        if (null != pointDpt) {
            // The icon is rendered from a freshly inflated layout into a bitmap on every call. Its
            // text label is hidden when mOption bit 0x80000 is set.
            val bindView: View =
                LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
            val ivwMarker = bindView.findViewById<ImageView>(R.id.ivw_marker)
            val tvwMarker = bindView.findViewById<TextView>(R.id.tvw_marker)
            tvwMarker.text = objOrder.shop_name
            tvwMarker.visibility =
                if (getAppCore().getAppDoc().mOption and 0x80000 > 0
                ) View.GONE else View.VISIBLE
            ivwMarker.setImageResource(R.drawable.ic_maker_shop)
            val markerDpt: Marker
            // A stored marker is detached before it is changed, and it is attached again once its
            // position, caption and icon are set.
            if (m_locate_dpt_marker.containsKey(objOrder.order_id)) {
                markerDpt = m_locate_dpt_marker.getValue(objOrder.order_id)
                markerDpt.map = null
            } else {
                markerDpt = Marker()
                m_locate_dpt_marker[objOrder.order_id] = markerDpt
            }
            markerDpt.position = pointDpt
            markerDpt.captionText = objOrder.arv_locate_name
            markerDpt.icon = OverlayImage.fromBitmap(BitmapUtils.createBitmapFromView(bindView))
            markerDpt.tag = 1
            markerDpt.map = m_map_view
            // In multi-select, tapping the marker toggles the order's selection, and returning
            // true consumes the tap. The line is looked up by id in the toggle.
            if (isMultiSelectedOrder) {
                markerDpt.setOnClickListener { listener: Overlay? ->
                    toggleMultiSelect(objOrder.order_id, null)
                    true
                }
            }
        }
        val pointArv: LatLng?
        pointArv =
            if (0 < objOrder.arv_locate_crypt_x && 0 < objOrder.arv_locate_crypt_y) {
                LatLng(
                    objOrder.arv_locate_crypt_y, objOrder.arv_locate_crypt_x
                )
            } else {
                null
            }
        if (null != pointArv) {
            val bindView: View =
                LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
            val ivwMarker = bindView.findViewById<ImageView>(R.id.ivw_marker)
            val tvwMarker = bindView.findViewById<TextView>(R.id.tvw_marker)
            // The label joins the arrival name with the address that TsUtil.getLocateAddress picks
            // by mAddressViewType, using 0 when that is unavailable.
            tvwMarker.text = objOrder.arv_locate_name + " " + TsUtil.getLocateAddress(
                appCore?.getAppDoc()?.mAddressViewType ?: 0,
                objOrder.arv_locate_address,
                objOrder.arv_locate_alternative_address
            )
            tvwMarker.visibility =
                if (getAppCore().getAppDoc().mOption and 0x80000 > 0
                ) View.GONE else View.VISIBLE
            ivwMarker.setImageResource(R.drawable.ic_maker_customer)
            val markerArv: Marker
            if (m_locate_arv_marker.containsKey(objOrder.order_id)) {
                markerArv = m_locate_arv_marker.getValue(objOrder.order_id)
                markerArv.map = null
            } else {
                markerArv = Marker()
                m_locate_arv_marker[objOrder.order_id] = markerArv
            }
            markerArv.position = pointArv
            markerArv.captionText = objOrder.arv_locate_name
            markerArv.icon = OverlayImage.fromBitmap(BitmapUtils.createBitmapFromView(bindView))
            markerArv.tag = 0
            markerArv.map = m_map_view
            if (isMultiSelectedOrder) {
                markerArv.setOnClickListener { listener: Overlay? ->
                    toggleMultiSelect(objOrder.order_id, null)
                    true
                }
            }
        }
        // A line is drawn only when both points exist. Width 5 is the unselected width that
        // toggleMultiSelect restores, and selected lines become red at width 15.
        if (null != pointDpt && null != pointArv) {
            val orderLine: PolylineOverlay
            if (m_locate_polyline.containsKey(objOrder.order_id)) {
                orderLine = m_locate_polyline.getValue(objOrder.order_id)
                orderLine.map = null
            } else {
                orderLine = PolylineOverlay()
                m_locate_polyline[objOrder.order_id] = orderLine
            }
            val color = if (isRun) {
                ContextCompat.getColor(
                    this, R.color.order_4
                )
            } else {
                ContextCompat.getColor(this, R.color.order_3)
            }
            val coords: MutableList<LatLng> = ArrayList()
            coords.add(pointDpt)
            coords.add(pointArv)
            orderLine.coords = coords
            orderLine.width = 5
            orderLine.setColor(color)
            orderLine.setMap(m_map_view)
            // Tapping the line passes the line itself, so the toggle can recolour it without a
            // lookup.
            if (isMultiSelectedOrder) {
                orderLine.setOnClickListener {
                    toggleMultiSelect(objOrder.order_id, orderLine)
                    true
                }
            }
        }
    }

    /**
     * Adds or removes an order in the multi selection and keeps the list and the line colour in
     * step. Removing always succeeds. Adding is capped: with order_max_running_count 5 and 3
     * orders in states 3 to 5, only 2 can be selected, and the third is refused. Without that
     * maximum, driverMultiBaechaCount caps the selection.
     */
    private fun toggleMultiSelect(orderId: Long, poly_line: PolylineOverlay?) {
        var poly_line = poly_line
        if (selMultiSelectedOrder.containsKey(orderId)) {
            selMultiSelectedOrder.remove(orderId)
            m_adapter?.delItem(orderId)
            if (null == poly_line) {
                poly_line = m_locate_polyline[orderId]
            }
            poly_line?.setColor(ContextCompat.getColor(this, R.color.order_3))
            poly_line?.setWidth(5)
        } else {
            if (getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count > 0) {
                // 최대 수행건수 로그인 응답에서 제공되는경우
                val objOrderPool = getAppCore().getAppDoc().mRecvOrderPool
                val count = objOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal) +
                    objOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal) +
                    objOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal)
                val maxCount = getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count
                val possibleCount = maxCount - count
                if (selMultiSelectedOrder.size >= possibleCount) {
                    appCore.showToast(getString(R.string.failed_order_max_baecha_count_exceeded))
                    return
                } // 다중배차 여유건수 체크
            } else if (selMultiSelectedOrder.size >= getAppCore().getAppDoc().mLoginInfoHttp
                    .driverMultiBaechaCount
            ) {
                appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
                return
            }
            // Only an order still in the pool with state_cd 2 is added; anything else is ignored
            // silently.
            val _order = appCore.getAppDoc().mRecvOrderPool[orderId]
            if (null != _order) {
                if (_order.state_cd != 2) {
                    return
                }
                selMultiSelectedOrder[orderId] = _order
                m_adapter?.addItem(_order)

                if (null == poly_line) {
                    poly_line = m_locate_polyline[orderId]
                }
                poly_line?.setColor(Color.RED)
                poly_line?.setWidth(15)
            }
        }
    }

    // 선택된 주문(최대 10건)을 다중배차 요청
    private fun requestMultiBaecha() {
        // Sends the selection as one HTTP request. It needs between 1 and 10 selected orders, and
        // the upper bound keeps the loop below inside the 10-slot array. The answer comes back as
        // WEB_RECV_JSON, then handleHttpNotify, then handleOrderProcedureResult.
        if (!isMultiSelectedOrder) {
            return
        }
        if (selMultiSelectedOrder.size <= 0) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_zero))
            return
        }
        if (10 < selMultiSelectedOrder.size) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
            return
        }
        // The wait flag and loading view stay on until handleOrderProcedureResult releases them.
        setWaitHttpRes(true)
        displayLoading(true)
        val gpsItem = appCore.getLocationService().getGpsItem()
        // Without a GPS item the position is sent as 0.0, 0.0.
        val lat: Double = gpsItem?.lat ?: 0.0
        val lng: Double = gpsItem?.lng ?: 0.0
        // Unused slots stay 0. With 3 selections, order_id_04 to order_id_10 are sent as 0.
        val orderIds = Array<Long>(10) { 0L }
        var index = 0
        for (entry in selMultiSelectedOrder.entries) {
            orderIds[index] = entry.key
            index++
        }
        // Fixed key=value pairs: ten order slots, a state change from 2 to 4, the driver key, an
        // empty extra_data_var, the position and extra_flag 2.
        val params = arrayOf(
            "order_id_01=" + orderIds[0], "order_id_02=" + orderIds[1], "order_id_03=" + orderIds[2],
            "order_id_04=" + orderIds[3], "order_id_05=" + orderIds[4], "order_id_06=" + orderIds[5],
            "order_id_07=" + orderIds[6], "order_id_08=" + orderIds[7], "order_id_09=" + orderIds[8],
            "order_id_10=" + orderIds[9], "req_old_state_cd=2", "req_new_state_cd=4",
            "extra_data_int=" + appCore.getAppDoc().mLoginInfoHttp.driver_key, "extra_data_var=",
            "locate_crypt_x=" + lng, "locate_crypt_y=" + lat, "extra_flag=2"
        )
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA, null, params, null, false, null)
    }

    // 모아보기, 다수건 배차 및 일반건 배차
    private fun reloadOrderMarkers(isRun: Boolean, isMove: Boolean, isMultiBaecha: Boolean) {
        // Rebuilds the list and markers from the pool. The adapter and limit queue are emptied
        // first, so isOrderVisible counts list slots from zero and queues the excess again.
        // Markers are not cleared here, so callers that need a clean map call clearOrderMarkers
        // first.
        if (null == m_marker_order_recycler) {
            return
        }
        m_adapter?.clearItem()
        m_limit_order.clear()

        val appDoc = appCore.getAppDoc()
        if (null == appDoc) {
            return
        }
        val gpsItem = appCore.getLocationService().getGpsItem()
        val objOrderPool = appDoc.mRecvOrderPool
        if (null != objOrderPool) {
            val list: MutableList<ObjOrder?> =
                objOrderPool.getList()?.let { ArrayList<ObjOrder?>(it) } ?: return
            // With a new-order limit in waiting mode, the list is sorted with
            // OrderSortUtil.SortUrgency first, so the limited slots and the queue follow that
            // order.
            if (!isRun && appCore.getAppDoc().mLoginInfoHttp.limit_new_order > 0) {
                Collections.sort(list, OrderSortUtil.SortUrgency)
            }
            var dpt_crypt_x = 0.0
            var dpt_crypt_y = 0.0
            for (objOrder in ArrayList(list)) {
                if (null == objOrder) {
                    continue
                }
                // Running orders are drawn with the running colour. A state-3 order without bit 2
                // of driver_order_flag is left out.
                if (isRun) { // 모아보기 인 경우는 가능한가 체크하지 않는다.
                    if (objOrder.isRunningOrder) {
                        if (ObjOrder.ORDER_STATE.STATE_3.ordinal == objOrder.state_cd && 0 >= (objOrder.driver_order_flag and 2)) {
                            // 픽업이 안되고 운행중 보정이 적용되지 않은 경우
                            // 모아보기에서 보여주지 않게 수정
                            continue
                        }
                        addOrderMarkers(objOrder, true)
                        m_adapter?.addItem(objOrder)
                    }
                } else if (objOrder.isAcceptOrder) {
                    // A stored positive distance is kept. A missing GPS fix or departure point
                    // gives -1, and -1 passes the distance filter because it is never greater than
                    // a positive limit.
                    objOrder.m_is_del = false
                    if (0.0f >= objOrder.my_distance) {
                        if (null == gpsItem || gpsItem.crypt_x == 0.0 || gpsItem.crypt_y == 0.0 || objOrder.dpt_locate_crypt_x == 0.0 || objOrder.dpt_locate_crypt_y == 0.0) {
                            objOrder.my_distance = -1f
                        } else {
                            objOrder.my_distance = TsUtil.getComparePositionRange(
                                gpsItem.crypt_x, gpsItem.crypt_y,
                                objOrder.dpt_locate_crypt_x, objOrder.dpt_locate_crypt_y
                            )
                        }
                    }

                    // 현재 위치와 계산한 거리(my_distance) 기준으로 가시여부 결정
                    if (isOrderVisible(objOrder)) {
                        addOrderMarkers(objOrder, false)
                        if (!isMultiBaecha) { // 다중배차에서는 선택된 오더만 어댑터 적용
                            m_adapter?.addItem(objOrder)
                        }
                    }
                }

                // 지도이동을 위한 좌표 설정
                if (0.0 >= dpt_crypt_x || 0.0 >= dpt_crypt_y) {
                    dpt_crypt_x = objOrder.dpt_locate_crypt_x
                    dpt_crypt_y = objOrder.dpt_locate_crypt_y
                }
            }
            // In multi-select, the list gets the selected orders after the loop instead of the
            // visible ones.
            if (isMultiBaecha) {
                for( order in selMultiSelectedOrder){
                    m_adapter?.addItem(order.value)
                }
            }

            // 지도 위치 해당건으로 이동 처리
            if (isMove) {
                // The camera moves to that departure point at zoom 16, and only when a positive
                // point was found.
                if (0.0 < dpt_crypt_x && 0.0 < dpt_crypt_y && null != m_map_view) {
                    val update =
                        CameraUpdate.scrollTo(LatLng(dpt_crypt_y, dpt_crypt_x))
                    val zoom = CameraUpdate.zoomTo(16.0)
                    m_map_view!!.moveCamera(update)
                    m_map_view!!.moveCamera(zoom)
                }
            }
        }
        // One full refresh after the item changes above, including when the pool was null.
        m_adapter?.notifyDataSetChanged()
    }

    /**
     * Runs an order through the display filters and returns false at the first one that fails. As
     * a side effect, in waiting mode an order that passes every filter while the list already has
     * limit_new_order items is queued and returns false. For example, with limit 10 and 10 items,
     * an eleventh visible order goes to m_limit_order. m_adapter must exist when that limit is
     * positive.
     */
    private fun isOrderVisible(objOrder: ObjOrder): Boolean {
        // 기본검증
        val appDoc = appCore.getAppDoc()
        // No orders show without sync login info or while driver_attend is 0.
        if (null == appDoc.mLoginInfoSyncSocket) return false
        if (0 == appDoc.mLoginInfoHttp.driver_attend) return false

        // 재설정 정보
        val compIdMy = appDoc.mLoginInfoHttp.company_id
        var distance = appDoc.mOrderSelDistance
        val showOrderType = appDoc.mOrderShowOrderType
        val orderType = appDoc.mOrderType
        val familyId = appDoc.mLoginInfoHttp.company_lev1_id
        val flag = appDoc.mLoginInfoHttp.company_driver_config_flag

        // DISTANCE_CIRCLE_LOCK sets the distance to 0, which turns the distance filter below off.
        if (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.value and flag > 0) {
            distance = 0
        }

        val option = appDoc.mOption

        // 재주문 숨김 옵션
        if (flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.value <= 0) {
            // Reorders are hidden when mOption bit 0x40 is set, unless the company flag
            // REORDER_VIEW_FIX is on.
            if (objOrder.isReOrder && option and 0x40 > 0) {
                return false
            }
        }

        // 자체 관제콜 제외 옵션
        if (objOrder.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_SELF_CONTROL_CALL.value > 0) {
            // Self-control calls are hidden only when mOption bit 0x20000000 is set.
            if ((option and 0x20000000) > 0) {
                return false
            }
        }

        // 배차대기 주문 제외
        if (objOrder.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.value > 0) {
            // Orders flagged as baecha standby are hidden in every case.
            return false
        }

        // (선택 거리 보정)
        if (distance > 0 && objOrder.my_distance > distance) {
            // With mOrderSelDistance 3000, an order at 3500 is hidden and one at -1 (unknown)
            // stays.
            return false
        }

        // (주문 표시타입 선별)
        if (1 == showOrderType) { // 내콜만
            // showOrderType values other than 1, 3, 4 and 5 apply no type filter. Types 4 and 5
            // compare the order's level-1 company with the driver's company_lev1_id.
            if (!objOrder.isMyOrder(compIdMy, appDoc.mCompanyCallList)) {
                return false
            }
        } else if (3 == showOrderType) { // 제휴콜 보기
            if (objOrder.isMyOrder(compIdMy, appDoc.mCompanyCallList)) {
                return false
            }
        } else if (4 == showOrderType) { // 계열사만
            if (objOrder.company_company_level_1_id != familyId) {
                return false
            }
        } else if (5 == showOrderType) { // 제휴 계열사 전용
            if (objOrder.company_company_level_1_id == familyId) {
                return false
            }
        }

        // 선불/후불콜 설정이 있으면 설정에 따라 처리
        if (!objOrder.isCheckPayTypeOrder(appDoc.mCompanyCallList) && objOrder.company_id != appDoc.mLoginInfoHttp.company_id) {
            // Only orders from other companies can fail the pay-type check; the driver's own
            // company's orders always pass it.
            return false
        }

        // 자사 기사 전용 주문
        if (objOrder.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE.value > 0) {
            // The own-driver check here passes null for the company call list.
            if (!objOrder.isMyOrder(compIdMy, null)) {
                return false
            }
        }
        // 주문 타입 필터
        when (orderType) {
            // orderType 1 keeps order_type_cd 10 to 19 and 2 keeps 20 to 29; 0 and other values
            // keep every code. A code of 15 passes type 1 and fails type 2.
            0 -> {}
            1 -> if (10 > objOrder.order_type_cd || 19 < objOrder.order_type_cd) {
                return false
            }

            2 -> if (20 > objOrder.order_type_cd || 29 < objOrder.order_type_cd) {
                return false
            }
        }

        // 선택 가맹 주문만 보기
        if (null != appDoc.mSelCompanyList && appDoc.mSelCompanyList.getList().size > 0) {
            // A non-empty selected-company list makes it a whitelist of company ids.
            if (appDoc.mSelCompanyList.getList().none { it.company_id == objOrder.company_id }) {
                return false
            }
        }

        // 묶음 주문은 대표 주문만 보기
        val bind_order_id = objOrder.bind_order_id
        // In a bundle, only the order whose id equals bind_order_id is shown; an order with
        // bind_order_id 0 is not bundled and passes.
        if (0L < bind_order_id && objOrder.order_id != bind_order_id) {
            return false // bind_order_id 이면서 주문번호가 다를때
        }

        // 가맹기사 배차창 보기 설정
        if(appDoc.mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.value > 0){
            // With FORCED_ORDER_ASSIGN_HIDE_OTHER, every order is hidden while any company baecha
            // order is pending.
            if(appDoc.mCompanyBaechaOrders.size > 0) {
                return false
            }
        }
        // 배차영역 보기 지원, 설정하지 않았으면 기본 동작
        if(appDoc.mLoginInfoHttp.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.value > 0){
            // With LOCATE_AREA_SETUP and at least one polygon, the arrival point must lie inside
            // one of them. An empty polygon list leaves this filter off.
            if(appDoc.mPolyGonList.isNotEmpty()){
                val latLng = LatLng(objOrder.arv_locate_crypt_y, objOrder.arv_locate_crypt_x)
                if(appDoc.mPolyGonList.none { TsUtil.isPointInPolygon(latLng, it) }){
                    return false
                }
            }
        }

        // 최신 주문 제한 보정
        if (!m_is_run_order) { // 모아보기 제외
            // The limit is checked last, so only orders that would really show take a slot or go
            // to the queue.
            var limit = appDoc.mLoginInfoHttp.limit_new_order
            if (limit > 0) {
                var cntList = m_adapter!!.itemCount

                // 신규 주문 제한로직에서 cntList가 limit보다 크거나 같으면 false를 반환
                if (cntList >= limit) {
                    // 제한을 초과하면 등록되지 않고 queue에 대기한다.
                    m_limit_order.offer(objOrder.order_id)
                    return false
                }
            }
        }

        // Every filter passed and a list slot is free.
        return true
    }

    /**
     * Ignores a point unless both coordinates are positive, and does nothing before the map is
     * ready. A zoom of 0 or less becomes 16, so callers pass 0.0 for the default.
     */
    private fun moveCameraTo(lat: Double, lng: Double, zoom: Double) {
        if (0.0 < lat && 0.0 < lng && null != m_map_view) {
            val _zoom = if (0 >= zoom) {
                16.0
            } else {
                zoom
            }
            val update =
                CameraUpdate.scrollTo(LatLng(lat, lng))
            val zm = CameraUpdate.zoomTo(_zoom)
            m_map_view!!.moveCamera(update)
            m_map_view!!.moveCamera(zm)
        }
    }

    /**
     * Moves the driver's marker and, in run mode, redraws the lines to each running order. Before
     * the first resume it only sets m_is_reset_my_locate for onResume to replay. is_new always
     * recentres the camera; otherwise it recentres only in auto-move mode.
     */
    private fun updateMyLocation(lat: Double, lng: Double, is_new: Boolean) {
        if (!m_is_resume) {
            m_is_reset_my_locate = true
            return
        }
        if (null == m_map_view) {
            return
        }
        // An identical position skips everything, including the camera and the line redraw.
        if (lat == m_marker_my_loc.position.latitude && lng == m_marker_my_loc.position.longitude) {
            return
        }

        val latLng = LatLng(lat, lng)
        // The marker's text label is hidden, so only the caption carries the text.
        val bindView: View = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
        val ivwMarker = bindView.findViewById<ImageView>(R.id.ivw_marker)
        val tvwMarker = bindView.findViewById<TextView>(R.id.tvw_marker)
        tvwMarker.text = "내위치"
        tvwMarker.visibility = View.GONE
        ivwMarker.setImageResource(R.drawable.ic_maker_my_loc)
        m_marker_my_loc.map = null
        m_marker_my_loc.position = latLng
        m_marker_my_loc.captionText = "내위치"
        m_marker_my_loc.icon = OverlayImage.fromBitmap(BitmapUtils.createBitmapFromView(bindView))
        m_marker_my_loc.tag = 1
        m_marker_my_loc.map = m_map_view


        // 신규 입력이면 이동
        if (is_new) {
            // A new position zooms to 16 through the 0.0 default, while auto-move keeps the
            // current zoom.
            moveCameraTo(lat, lng, 0.0)
        } else {
            if (m_is_auto_move) { // 자동 이동
                moveCameraTo(lat, lng, m_map_view!!.cameraPosition.zoom)
            }
        }

        // 운행중인경우 선그리기
        if (m_is_run_order) {
            // A baecha order's line goes to its departure point; any other order's line goes to
            // its arrival point. State 5 uses colour order_5 and other states use order_4.
            val objOrderPool = appCore.getAppDoc().mRecvOrderPool
            var list: MutableList<ObjOrder?>? = null
            // The pool's list is copied before the loop; a null pool or list ends the method with
            // the driver's marker already moved.
            if (null == objOrderPool
                || null == objOrderPool.getList().also {
                    list =
                        if (it != null) ArrayList<ObjOrder?>(it) else null
                }) {
                return
            }
            for (order in ArrayList(list!!)) {
                if (null == order) {
                    continue
                }
                if (false == order.isRunningOrder) {
                    continue
                }
                // Same running-order filter as the other running-order methods, so lines and
                // markers cover the same orders.
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal == order.state_cd && 0 >= (order.driver_order_flag and 2)) {
                    // 픽업이 안되고 운행중 보정이 적용되지 않은 경우 - 마커 생략
                    continue
                }
                val pointDest: LatLng
                if (order.isBaechaOrder) { // 출발지로 선그리기
                    pointDest = LatLng(
                        order.dpt_locate_crypt_y, order.dpt_locate_crypt_x
                    )
                } else { // 도착지로 선그리기
                    pointDest = LatLng(
                        order.arv_locate_crypt_y, order.arv_locate_crypt_x
                    )
                }
                val orderLine: PolylineOverlay
                // Lines are reused by order id and detached before changes, like the order
                // overlays.
                if (m_my_locate_polyline.containsKey(order.order_id)) {
                    orderLine = m_my_locate_polyline.getValue(order.order_id)
                    orderLine.map = null
                } else {
                    orderLine = PolylineOverlay()
                    m_my_locate_polyline[order.order_id] = orderLine
                }
                val color = if (ObjOrder.ORDER_STATE.STATE_5.ordinal == order.state_cd) {
                    ContextCompat.getColor(
                        this, R.color.order_5
                    )
                } else {
                    ContextCompat.getColor(this, R.color.order_4)
                }
                val coords: MutableList<LatLng> = ArrayList()
                coords.add(latLng)
                coords.add(pointDest)
                orderLine.coords = coords
                orderLine.width = 5
                orderLine.setColor(color)
                orderLine.setMap(m_map_view)
            }
        }
    }

    /** 주문 추가, 배차 배정 패킷 수신시 호출 */
    private fun addOrderById(order_id: Long) {
        // Shows a single order after a sync packet. In run mode only running orders pass, with the
        // same state-3 exception. In waiting mode the distance is recomputed every time, and the
        // visibility filters decide whether the order joins the list.
        if (null == appCore.getAppDoc() || null == m_adapter) {
            return
        }
        val objOrder = appCore.getAppDoc().mRecvOrderPool[order_id]
        if (null == objOrder) {
            return
        }
        // 운행중인 건은 모아보기, 대기중인건은 그냥 오더창
        if (m_is_run_order) {
            if (objOrder.isRunningOrder && !(ObjOrder.ORDER_STATE.STATE_3.ordinal == objOrder.state_cd
                && 0 >= (objOrder.driver_order_flag and 2))
            ) {
                m_adapter?.addItem(objOrder)
                addOrderMarkers(objOrder, true)
            }
        } else {
            if (objOrder.isAcceptOrder) {
                val gpsItem = appCore.getLocationService().getGpsItem()
                if (null == gpsItem || gpsItem.crypt_x == 0.0 || gpsItem.crypt_y == 0.0 || objOrder.dpt_locate_crypt_x == 0.0 || objOrder.dpt_locate_crypt_y == 0.0) {
                    objOrder.my_distance = -1f
                } else {
                    objOrder.my_distance = TsUtil.getComparePositionRange(
                        gpsItem.crypt_x, gpsItem.crypt_y,
                        objOrder.dpt_locate_crypt_x, objOrder.dpt_locate_crypt_y
                    )
                }
                // In multi-select only markers are added. Outside multi-select a failing order is
                // taken out of the list, but its overlays stay.
                if (isOrderVisible(objOrder)) {
                    if (!isMultiSelectedOrder)
                        m_adapter?.addItem(objOrder)
                    addOrderMarkers(objOrder, false)
                } else if(!isMultiSelectedOrder){
                    m_adapter?.delItem(objOrder.order_id)
                }
            }
        }
    }

    /** 운행중인 주문 마커 그리기 */
    private fun addRunningOrderMarkers() {
        // Draws every running order with the running line colour, using the same filter as
        // reloadOrderMarkers in run mode. Called when the run-view switch turns on and from
        // refreshMarkers.
        val appDoc = appCore.getAppDoc()
        if(null == appDoc) return
        val objOrderPool = appDoc.mRecvOrderPool
        var list: MutableList<ObjOrder>? = null
        if (null == objOrderPool
            || null == objOrderPool.getList().also {
                list =
                    it?.let { list -> ArrayList(list) }
            }) {
            return
        }
        for (order in list!!) {
            if (null == order) {
                continue
            }
            if (false == order.isRunningOrder) {
                continue
            }
            if (ObjOrder.ORDER_STATE.STATE_3.ordinal == order.state_cd && 0 >= (order.driver_order_flag and 2)) {
                // 픽업이 안되고 운행중 보정이 적용되지 않은 경우
                // 모아보기에서 보여주지 않게 수정
                continue
            }
            addOrderMarkers(order, true)
        }
    }

    /**
     * Detaches and forgets every order overlay in the four maps, but not the driver's marker or
     * the list. Before the map is ready it does nothing. Each map is copied with toList before
     * detaching.
     */
    private fun clearOrderMarkers() {
        if (m_is_map_ready) {
            run {
                val entries: List<Pair<Long, Marker>> =
                    m_locate_dpt_marker.toList()
                for ((_, marker) in entries) {
                    marker.map = null
                }
                m_locate_dpt_marker.clear()
            }
            run {
                val entries: List<Pair<Long, Marker>> =
                    m_locate_arv_marker.toList()
                for ((_, marker) in entries) {
                    marker.map = null
                }
                m_locate_arv_marker.clear()
            }
            run {
                val entries: List<Pair<Long, PolylineOverlay>> =
                    m_locate_polyline.toList()
                for ((_, value) in entries) {
                    value.map = null
                }
                m_locate_polyline.clear()
            }
            run {
                val entries: List<Pair<Long, PolylineOverlay>> =
                    m_my_locate_polyline.toList()
                for ((_, value) in entries) {
                    value.map = null
                }
                m_my_locate_polyline.clear()
            }
        }
    }

    /** 주문을 목록과 지도에서 제거 */
    private fun removeOrder(order_id: Long) {
        // Takes one order off the selection, the list and all four overlay maps. The freed slot is
        // then refilled from the limit queue. Nothing happens until the adapter exists.
        if (null == m_adapter) {
            return
        }
        selMultiSelectedOrder.remove(order_id)
        m_adapter?.delItem(order_id)

        // 지도에서 삭제
        if (m_locate_dpt_marker.containsKey(order_id)) {
            val markerDpt = m_locate_dpt_marker.getValue(order_id)
            markerDpt.map = null
            m_locate_dpt_marker.remove(order_id)
        }
        if (m_locate_arv_marker.containsKey(order_id)) {
            val markerArv = m_locate_arv_marker.getValue(order_id)
            markerArv.map = null
            m_locate_arv_marker.remove(order_id)
        }
        if (m_locate_polyline.containsKey(order_id)) {
            val polyLine = m_locate_polyline.getValue(order_id)
            polyLine.map = null
            m_locate_polyline.remove(order_id)
        }
        if (m_my_locate_polyline.containsKey(order_id)) {
            m_my_locate_polyline.getValue(order_id).map = null
            m_my_locate_polyline.remove(order_id)
        }
        fillAdapterFromLimitQueue()
    }

    /** 터치 잠금 해제, onDestroy 에서 호출 */
    private fun dismissTouchDialog() {
        // Restores touch on the current activity's window only if the lock dialog is still
        // showing; a dialog already closed leaves the window flag as it is.
        val touchDialog = m_touch_dialog
        if (null != touchDialog) {
            if (touchDialog.isShowing) {
                touchDialog.dismiss()
                appCore.getAppCurrentActivity().window
                    .clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**onCreate() 에서 호출됨 */
    private fun initViews() {
        // The mode extras are keyed by string resources, and both default to false.
        val bundle = intent
        m_is_run_order = bundle.getBooleanExtra(getString(R.string.flag_is_running_order), false)
        isMultiSelectedOrder = bundle.getBooleanExtra(getString(R.string.flag_is_multi_order), false)
        m_marker_order_recycler = findViewById(R.id.recycler_view)
        m_marker_order_recycler?.setHasFixedSize(false)
        m_marker_order_recycler?.setItemAnimator(null)
        val layEmptyRecylerView = findViewById<View>(R.id.lay_empty_recycler_view)
        val viewEmpty = findViewById<View>(R.id.view_empty)
        // Both the empty layout and the view inside it send touches to onTouch, which counts taps
        // for the touch lock.
        m_marker_order_recycler?.setEmptyView(layEmptyRecylerView)
        m_marker_order_recycler?.setLayoutManager(CustomLinearLayoutManager(this))
        viewEmpty.setOnTouchListener(this)
        layEmptyRecylerView.setOnTouchListener(this)
        m_switch_order_lock = findViewById(R.id.switch_order_lock)
        m_switch_run_order_view = findViewById(R.id.switch_run_order_view)
        m_switch_only_order_view = findViewById(R.id.switch_only_order_view)
        m_btn_view_map = findViewById(R.id.button_view_map)
        m_btn_auto_move = findViewById(R.id.btn_auto_move)
        btnMultiOrderSelected = findViewById(R.id.btnMultiOrderSelected)
        m_switch_order_lock?.setTextColor(
            TsUtil.getTextColorDef(
                getAppCore().getAppDoc().mSkin
            )
        )
        m_switch_run_order_view?.setTextColor(
            TsUtil.getTextColorDef(
                getAppCore().getAppDoc().mSkin
            )
        )
        m_switch_only_order_view?.setTextColor(
            TsUtil.getTextColorDef(
                getAppCore().getAppDoc().mSkin
            )
        )

        // A stored mMapAutoMoveBlock of 0 or less starts in auto mode.
        if (getAppCore().getAppDoc().mMapAutoMoveBlock <= 0) {
            m_is_auto_move = true
            m_btn_auto_move?.setText(getString(R.string.text_auto))
        } else {
            m_is_auto_move = false
            m_btn_auto_move?.setText(getString(R.string.text_sudong))
        }
        val fm = supportFragmentManager
        // An existing fragment is reused, for example after recreation; only when none exists is a
        // new one added.
        m_map_place = fm.findFragmentById(R.id.naver_marker_map) as MapFragment?
        if (null == m_map_place) {
            m_map_place = MapFragment.newInstance()
            fm.beginTransaction().add(R.id.naver_marker_map, m_map_place!!).commit()
        }
        m_map_place?.getMapAsync(this)
        m_adapter = RecycleViewMapMarkerOrderAdapter(this, null)
        m_adapter!!.setOnEntryClickListener(object : RecycleViewMapMarkerOrderAdapter.OnEntryClickListener {
            // A list click needs the item and the lock switch. With the lock on, or in run mode,
            // the camera moves: to the clicked departure or arrival area, or otherwise to the
            // arrival point for state 5 and the departure point for other states. Without the
            // lock, multi-select toggles the selection and normal mode tries to accept the order.
            override fun onEntryClick(view: View?, viewType: Int, position: Int) {
                val itemOrder = m_adapter!!.getItemAt(position)
                if (null == itemOrder) {
                    appCore.showToast(getString(R.string.failed_sel_item))
                    return
                }
                if (null == m_switch_order_lock) return
                // 해당건으로 지도이동 작업처리
                if (null != m_switch_order_lock) {
                    if (m_switch_order_lock!!.isChecked || m_is_run_order) {  // 선택건 위치로 지도 이동
                        if (null != view && view.id == R.id.lay_dpt_locate) {
                            moveCameraTo(
                                itemOrder.dpt_locate_crypt_y, itemOrder.dpt_locate_crypt_x, 0.0
                            )
                        } else if (null != view && view.id == R.id.lay_arv_locate) {
                            moveCameraTo(
                                itemOrder.arv_locate_crypt_y, itemOrder.arv_locate_crypt_x, 0.0
                            )
                        } else {
                            if (itemOrder.state_cd == ObjOrder.ORDER_STATE.STATE_5.ordinal) { // 도착지로 이동
                                moveCameraTo(
                                    itemOrder.arv_locate_crypt_y, itemOrder.arv_locate_crypt_x, 0.0
                                )
                            } else { // 출발지로 이동
                                moveCameraTo(
                                    itemOrder.dpt_locate_crypt_y, itemOrder.dpt_locate_crypt_x, 0.0
                                )
                            }
                        }
                        // Focusing an order clears every overlay and draws only this one;
                        // addOrderMarkers then skips the others until the switch goes off.
                        if (true == m_switch_only_order_view?.isChecked) {
                            m_sel_order_id = itemOrder.order_id
                            clearOrderMarkers()
                            addOrderMarkers(itemOrder, false)
                        }
                    } else {
                        // 운행전 : 다중배차일때 선택처리만 해줌, 일반 모드 일때 주문 수행처리
                        if (isMultiSelectedOrder) {
                            toggleMultiSelect(itemOrder.order_id, null)
                        } else {
                            tryAcceptOrder(itemOrder)
                        }
                    }
                }
            }
        })
        m_marker_order_recycler?.setAdapter(m_adapter)
        // The run-view choice is stored in the app document and written to the device, so
        // onMapReady can restore it.
        m_switch_run_order_view?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                getAppCore().getAppDoc().mMapOrderIsRunView = 1
                addRunningOrderMarkers()
            } else {
                getAppCore().getAppDoc().mMapOrderIsRunView = 0
                removeRunningMarkers()
            }
            getAppCore().getDevice()
                .writeMapOrderIsRunView(getAppCore().getAppDoc().mMapOrderIsRunView)
        })
        // The only-order switch is usable only while the lock is on. Turning the lock off unchecks
        // it first, which runs its own listener, and then hides it.
        m_switch_order_lock?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                getAppCore().getAppDoc().mMapOrderIsLock = 1
                m_switch_only_order_view?.visibility = View.VISIBLE
            } else {
                getAppCore().getAppDoc().mMapOrderIsLock = 0
                if (null != m_switch_only_order_view) {
                    if (m_switch_only_order_view!!.isChecked) {
                        m_switch_only_order_view!!.setChecked(false)
                    }
                    m_switch_only_order_view!!.visibility = View.GONE
                }
            }
            getAppCore().getDevice()
                .writeMapOrderIsLock(getAppCore().getAppDoc().mMapOrderIsLock)
        })
        // Turning the switch off with an order focused removes that order, clears the focus and
        // redraws. refreshMarkers re-adds the order if it still passes the filters.
        m_switch_only_order_view?.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                getAppCore().getAppDoc().mMapOrderOnlyView = 1
            } else {
                getAppCore().getAppDoc().mMapOrderOnlyView = 0
                if (0L < m_sel_order_id) {
                    removeOrder(m_sel_order_id)
                    m_sel_order_id = 0
                    refreshMarkers()
                }
            }
            getAppCore().getDevice()
                .writeMapOnlyOrderView(getAppCore().getAppDoc().mMapOrderOnlyView)
        })
        // Run mode has no lock, run-view or only-order switches.
        if (m_is_run_order) {
            m_switch_order_lock?.visibility = View.GONE
            m_switch_run_order_view?.visibility = View.GONE
            m_switch_only_order_view?.visibility = View.GONE
        }
        m_btn_view_map?.setOnClickListener(this)
        m_btn_auto_move?.setOnClickListener(this)
        btnMultiOrderSelected?.setOnClickListener { requestMultiBaecha() }
    }

    /**
     * Counts a finger lift on either empty view as one tap. Returning false leaves the touch
     * unconsumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (null == event) {
            return false
        }
        when (v?.id) {
            R.id.lay_empty_recycler_view, R.id.view_empty -> when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_POINTER_UP,
                MotionEvent.ACTION_UP -> checkOrderTouchLock()
            }
        }
        return false
    }

    /** 내위치 버튼, 자동이동 버튼 클릭 처리 */
    override fun onClick(v: View?) {
        // The two buttons registered with this listener in initViews.
        when (v!!.id) {
            R.id.button_view_map -> moveToGpsOnButton()
            R.id.btn_auto_move -> toggleAutoMove()
        }
    }

    /**
     * Flips auto-move, stores it inverted (0 for auto, 1 for manual) and writes it to the device.
     * The button text and a message box show the new state.
     */
    private fun toggleAutoMove() {
        val msg: String
        m_is_auto_move = !m_is_auto_move
        if (m_is_auto_move) {
            m_btn_auto_move!!.text = getString(R.string.text_auto)
            msg = appCore.getAppCurrentActivity().getString(R.string.text_map_auto_move)
        } else {
            m_btn_auto_move!!.text = appCore.getAppCurrentActivity().getString(R.string.text_sudong)
            msg = appCore.getAppCurrentActivity().getString(R.string.text_map_auto_unmove)
        }
        getAppCore().getAppDoc().mMapAutoMoveBlock =
            if (m_is_auto_move) 0 else 1
        getAppCore().getDevice().writeMapAutoMove(getAppCore().getAppDoc().mMapAutoMoveBlock)
        appCore.getAppCurrentActivity().showMessageBox(msg)
    }

    private fun moveToGpsOnButton() {
        // Does nothing without a GPS item; otherwise it centres on the driver at zoom 16.
        val gps = appCore.getLocationService().getGpsItem() ?: return
        moveCameraTo(gps.lat, gps.lng, 0.0)
    }

    /** 운행중인 주문 마커 제거 */
    private fun removeRunningMarkers() {
        // Removes the markers and lines of the same running orders that addRunningOrderMarkers
        // draws. The lines from the driver's position are left as they are.
        val appDoc = appCore.getAppDoc()?: return
        val objOrderPool = appDoc.mRecvOrderPool?: return
        val list = objOrderPool.getList()?: return
        for (order in ArrayList(list)) {
            if (null == order) {
                continue
            }
            if (false == order.isRunningOrder) {
                continue
            }
            if (ObjOrder.ORDER_STATE.STATE_3.ordinal == order.state_cd && 0 >= (order.driver_order_flag and 2)) {
                // 픽업이 안되고 운행중 보정이 적용되지 않은 경우
                continue
            }
            if (m_locate_dpt_marker.containsKey(order.order_id)) {
                val marker = m_locate_dpt_marker.getValue(order.order_id)
                marker.map = null
                m_locate_dpt_marker.remove(order.order_id)
            }
            if (m_locate_arv_marker.containsKey(order.order_id)) {
                val marker = m_locate_arv_marker.getValue(order.order_id)
                marker.map = null
                m_locate_arv_marker.remove(order.order_id)
            }
            if (m_locate_polyline.containsKey(order.order_id)) {
                val polyLine = m_locate_polyline.getValue(order.order_id)
                polyLine.map = null
                m_locate_polyline.remove(order.order_id)
            }
        }
    }

    /**
     * 지도가 준비되었을때 호출됨
     */
    override fun onMapReady(naverMap: NaverMap) {
        // Stores the map, places the driver's marker and does the first load. The reload moves the
        // camera only when there is no GPS fix, so a known position stays centred. Assigning
        // isChecked fires the listeners from initViews when the state changes, so restoring the
        // run-view switch to on also draws the running markers and writes the setting back.
        m_map_view = naverMap
        m_is_map_ready = true
        val gps = appCore.getLocationService().getGpsItem()
        if (null != gps) {
            updateMyLocation(gps.lat, gps.lng, true)
        }
        reloadOrderMarkers(m_is_run_order, null == gps, isMultiSelectedOrder)
        // Multi-select hides the lock and only-order switches and shows the request button.
        if (isMultiSelectedOrder) {
            m_switch_order_lock?.visibility = View.GONE
            m_switch_only_order_view?.visibility = View.GONE
            btnMultiOrderSelected?.visibility = View.VISIBLE
        } else { // 기본 모드일때
            if (!m_is_run_order) {
                if (null != m_switch_order_lock) {
                    m_switch_order_lock!!.isChecked =
                        getAppCore().getAppDoc().mMapOrderIsLock > 0 && !isMultiSelectedOrder
                    if (!m_switch_order_lock!!.isChecked) {
                        m_switch_only_order_view?.visibility = View.GONE
                    } else {
                        m_switch_only_order_view?.visibility = View.VISIBLE
                        m_switch_only_order_view?.isChecked =
                            getAppCore().getAppDoc().mMapOrderOnlyView > 0 && !isMultiSelectedOrder
                    }
                }
                m_switch_run_order_view?.isChecked = getAppCore().getAppDoc().mMapOrderIsRunView > 0
            }
        }
    }

    override fun onRecvControllerEvent(what: APP_NOTIFY?, obj: Any?) {
        // When the app is exiting or this activity is not visible, every event goes to the base
        // class untouched.
        if (null == getAppCore() || getAppCore().isAppExit() || !isActivityVisible) {
            super.onRecvControllerEvent(what, obj)
            return
        }
        when (what) {
            // After a sync reconnect, all overlays are cleared and redrawn from the pool.
            APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS -> if (m_is_map_ready) {
                clearOrderMarkers()
                refreshMarkers()
            }

            APP_NOTIFY.SYNC_SOCKET_RECV_PACKET -> handleSyncPacket(obj)
            APP_NOTIFY.GPS_UPDATE -> {
                // The worker thread only posts to the UI thread, so the location update and map
                // work run there and read the latest GPS item at that time.
                val thread = Thread {
                    runOnUiThread {
                        if (m_is_map_ready) {
                            val gps = appCore.getLocationService().getGpsItem()
                            if (null != gps) {
                                updateMyLocation(gps.lat, gps.lng, false)
                            }
                        }
                    }
                }
                thread.start()
            }


            // HTTP results are handled only when they come from the multi-assignment procedure.
            APP_NOTIFY.WEB_RECV_JSON -> handleHttpNotify(what, obj)

            else -> super.onRecvControllerEvent(what, obj)
        }
    }
}

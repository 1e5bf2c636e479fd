/*
 * Shows orders from the app's shared order pool on a Google map, each as a departure marker and an
 * arrival marker joined by a clickable polyline, next to a side list backed by
 * RecycleViewMapMarkerOrderAdapter. Two intent flags pick the mode: run mode lists running orders;
 * accept mode lists acceptable orders that pass isOrderVisible; in multi-selection mode, taps
 * toggle orders into selMultiSelectedOrder and a button sends them all in one HTTP request. Every
 * marker and line is kept in a ConcurrentHashMap keyed by order ID, so removeOrder can delete one
 * order and clearMapOverlays followed by refreshOrderMarkers can rebuild the whole map.
 * Sync-socket packets, HTTP results and GPS updates arrive through onRecvControllerEvent. No map
 * work may happen before onMapReady sets the lateinit mapView and m_is_map_ready.
 */
package norsaria.driver.mobileapp.ui.map

import android.content.DialogInterface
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

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap

import net.daum.android.map.util.BitmapUtils

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.custom.CustomDialogListener
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager
import norsaria.driver.mobileapp.custom.CustomRecyclerView
import norsaria.driver.mobileapp.event.IAppNotify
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
 * GoogleMapMarkerActivity
 * Google 지도 기반 배차 목록/마커 화면
 */
class GoogleMapMarkerActivity : BaseActivity(), OnMapReadyCallback, View.OnClickListener, View.OnTouchListener {

    private lateinit var mapPlace : SupportMapFragment
    private lateinit var mapView : GoogleMap
    private var m_marker_my_loc : Marker? = null
    /**
     * Departure markers by order_id. drawOrderMarkers removes any existing entry before adding a
     * new one, so each order has at most one entry. Each marker's tag also holds the order ID for
     * the click listener.
     */
    private val m_locate_dpt_marker = ConcurrentHashMap<Long, Marker>(500)
    /**
     * Arrival markers by order_id, kept the same way as the departure markers.
     */
    private val m_locate_arv_marker = ConcurrentHashMap<Long, Marker>(500)
    /**
     * Departure-to-arrival lines by order_id. They are created clickable, so the polyline click
     * listener in onMapReady receives them. toggleMultiSelectOrder restyles them in place.
     */
    private val m_locate_polyline = ConcurrentHashMap<Long, Polyline>(500)
    /**
     * Lines from the driver's position to each running order's target. Only updateMyLocationMarker
     * adds them, and only in run mode.
     */
    private val m_my_locate_polyline = ConcurrentHashMap<Long, Polyline>(500)
    private var m_adapter : RecycleViewMapMarkerOrderAdapter? = null
    private var m_marker_order_recycler : CustomRecyclerView? = null
    private var m_switch_order_lock : Switch? = null
    private var m_switch_run_order_view : Switch? = null
    private var m_switch_only_order_view : Switch? = null
    private var m_touch_dialog : AlertDialog? = null
    private var m_btn_view_map : FloatingActionButton? = null
    private var m_btn_auto_move : Button? = null
    /**
     * Guard against sending a second assign or run request while one is pending. It is set by
     * requestOrderBaecha and requestOrderRun. It is cleared by the 1212 and 1222 response packets,
     * by a failed socket send, and in onResume.
     */
    private var m_is_req_baecha : Boolean? = false
    /**
     * IDs of orders that passed every filter but were held back because the list already had
     * limit_new_order items. isOrderVisible offers to this queue and fillAdapterFromLimitQueue
     * drains it, under m_lock_limit_order.
     */
    private val m_limit_order : Queue<Long> = LinkedList()
    private val m_lock_limit_order = Object()
    /**
     * While this is nonzero and the only-view switch is checked, drawOrderMarkers skips every
     * other order.
     */
    private var m_sel_order_id = 0L // 날개 주문 Only View 선택 주문ID
    /**
     * Set once in onMapReady. Every path that touches mapView or the overlay maps after startup
     * checks it first.
     */
    private var m_is_map_ready = false
    private var m_is_run_order = false  // 운행중 모드 설정 (true:운행중, false:접수)
    /**
     * Number of taps on the empty list inside the current window. checkOrderClickLock resets it to
     * 0 when it locks, and resetClickLock resets it to 0 on unlock.
     */
    private var m_n_touch_count = 0
    /**
     * Start time in milliseconds of the current tap-count window.
     */
    private var m_empty_view_current_time_millis : Long = 0
    /**
     * When true, each GPS update recentres the camera on the driver and keeps the current zoom.
     */
    private var m_is_auto_move = false
    /**
     * Set in onPause so that onResume rebuilds the overlays only after the activity was really
     * hidden. Events are ignored while it is not visible.
     */
    private var m_is_pause = false
    /**
     * Read from the intent in initViews. In this mode the list holds only the selected orders, not
     * every visible order.
     */
    private var isMultiSelectedOrder : Boolean = false
    private var btnMultiOrderSelected : Button? = null

    /**
     * initViews must come before initToolbar. It reads the mode flags from the intent, and
     * initToolbar uses them to choose the title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_map_marker)
        initViews()
        initToolbar()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Closes the tap-lock dialog if it is showing, which also clears the untouchable window
        // flag.
        dismissTouchDialog()
    }

    /**
     * Marker and list loading starts here because mapView is unusable until this callback.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        mapView = googleMap
        m_is_map_ready = true

        val gpsData = appCore.locationService.getGpsItem()
        if (gpsData != null) {
            // _isStart is true, so the camera centres on the driver at zoom 16.
            updateMyLocationMarker(gpsData.lat, gpsData.lng, true)
        }
        // The camera moves to the first order only when there is no GPS fix; otherwise the
        // driver-centred view just set is kept.
        reloadOrderList(m_is_run_order, (gpsData == null), isMultiSelectedOrder)

        // 다중배차 모드에서는 스위치 숨김, 토글 상태 초기화 금지
        if (isMultiSelectedOrder) {
            m_switch_order_lock?.visibility = View.GONE
            m_switch_only_order_view?.visibility = View.GONE
            btnMultiOrderSelected?.visibility = View.VISIBLE
        } else if (!m_is_run_order) {
            if (m_switch_order_lock != null) {
                // Setting isChecked fires the listeners registered in initViews when the state
                // actually changes. Those listeners write the value back to device storage and
                // show or hide the only-view switch.
                m_switch_order_lock?.isChecked = appCore.appDoc.mMapOrderIsLock > 0 && !isMultiSelectedOrder
                if (null != m_switch_order_lock && m_switch_order_lock?.isChecked == false) {
                    // With the lock switch off, the only-view switch is hidden and keeps its
                    // unchecked state.
                    m_switch_only_order_view?.visibility = View.GONE
                } else {
                    m_switch_only_order_view?.isChecked = (appCore.appDoc.mMapOrderOnlyView > 0 && !isMultiSelectedOrder)
                }
            }
            // If this changes the switch, its listener draws or removes the running-order markers
            // over the accept-mode map.
            m_switch_run_order_view?.isChecked = (appCore.appDoc.mMapOrderIsRunView > 0)
        }

        // 마커 클릭 시 주문 선택 토글
        mapView.setOnMarkerClickListener { marker ->
            val orderId: Long = marker.tag?.toString()?.toLong() ?: 0L
            // drawOrderMarkers stores the order ID as the tag, and this line parses it back from
            // its string form. The own-location marker has no tag, so it yields 0 and is ignored.
            // Returning true consumes the click, so the Maps default of centring the camera and
            // opening the info window does not happen.
            if (orderId > 0 && isMultiSelectedOrder) {
                toggleMultiSelectOrder(orderId, null)
            }
            true
        }

        // 폴리라인 클릭 시 주문 선택 토글
        mapView.setOnPolylineClickListener { polyline ->
            val orderId: Long = polyline.tag?.toString()?.toLong() ?: 0L
            if (orderId > 0 && isMultiSelectedOrder) {
                // The clicked line itself is passed in, so the toggle recolours exactly that line
                // instead of looking it up by ID.
                toggleMultiSelectOrder(orderId, polyline)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        m_is_pause = true
    }

    override fun onResume() {
        super.onResume()

        // Orders may change while the activity is hidden, and onRecvControllerEvent drops events
        // then, so overlays and list are rebuilt from the pool on return.
        if (m_is_map_ready && m_is_pause) {
            m_is_pause = false
            clearMapOverlays()
            refreshOrderMarkers()
        }

        // Clearing the guard lets a new request go out after returning from OrderBaechaActivity.
        // That path never receives a response packet that would clear it.
        m_is_req_baecha = false
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // Only the empty-list views register this listener. Both an ACTION_UP and an
        // ACTION_POINTER_UP count as one tap each.
        when (v!!.id) {
            R.id.lay_empty_recycler_view, R.id.view_empty -> {
                val action = event!!.action
                val actionCode = action and MotionEvent.ACTION_MASK

                when (actionCode) {
                    MotionEvent.ACTION_UP -> {
                        checkOrderClickLock()
                    }
                    MotionEvent.ACTION_POINTER_UP ->
                        checkOrderClickLock()
                }
            }
        }

        // Returning false leaves the touch unconsumed, so the views keep their normal handling.
        return false
    }

    override fun onRecvControllerEvent(_what: IAppNotify.APP_NOTIFY?, _obj: Any?) {
        // Events are handled here only while the app is running and this activity is visible;
        // everything else goes to the base class.
        if (appCore != null && !appCore.isAppExit() && isActivityVisible()) {
            when (_what) {
                IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET -> {
                    handleSyncPacket(_obj)
                }

                IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS -> {
                    // After a socket reconnect the pool may differ from what is drawn, so the
                    // whole map and list are rebuilt.
                    if (m_is_map_ready) {
                        clearMapOverlays()
                        refreshOrderMarkers()
                    }
                }

                IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> {
                    handleHttpResult(_what, _obj)
                }

                IAppNotify.APP_NOTIFY.GPS_UPDATE -> {
                    // The worker thread only hands off to runOnUiThread, so the marker and camera
                    // work still runs on the main thread.
                    val thread = Thread {
                        postCenterOnGps(this)
                    }
                    thread.start()
                }

                else -> {
                    super.onRecvControllerEvent(_what, _obj)
                }
            }
        } else {
            super.onRecvControllerEvent(_what, _obj)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_auto_move -> {
                toggleAutoMove()
            }

            R.id.button_view_map -> {
                moveToMyLocation()
            }
        }
    }

    private fun initViews() {

        // Both mode flags are read first because the switch setup, the list contents and the
        // toolbar title all depend on them.
        m_is_run_order = intent.getBooleanExtra(getString(R.string.flag_is_running_order), false)
        // 다중배차 모드 여부 조회
        isMultiSelectedOrder = intent.getBooleanExtra(getString(R.string.flag_is_multi_order), false)

        mapPlace = supportFragmentManager.findFragmentById(R.id.google_marker_map) as SupportMapFragment
        // onMapReady runs later, asynchronously; until then mapView is uninitialized.
        mapPlace.getMapAsync(this)

        m_switch_order_lock = findViewById(R.id.switch_order_lock)
        m_switch_run_order_view = findViewById(R.id.switch_run_order_view)
        m_switch_only_order_view = findViewById(R.id.switch_only_order_view)
        m_btn_view_map = findViewById(R.id.button_view_map)
        m_btn_auto_move = findViewById(R.id.btn_auto_move)
        // 다중배차 버튼 초기화
        btnMultiOrderSelected = findViewById(R.id.btnMultiOrderSelected)

        m_switch_order_lock?.setTextColor(TsUtil.getTextColorDef(appCore.appDoc.mSkin))
        m_switch_run_order_view?.setTextColor(TsUtil.getTextColorDef(appCore.appDoc.mSkin))
        m_switch_only_order_view?.setTextColor(TsUtil.getTextColorDef(appCore.appDoc.mSkin))

        // The stored value is a block flag, so 0 or less means auto-move is on. toggleAutoMove
        // stores the inverse of m_is_auto_move.
        if (appCore.appDoc.mMapAutoMoveBlock <= 0) {
            m_is_auto_move = true
            m_btn_auto_move?.text = getString(R.string.text_auto)
        } else {
            m_is_auto_move = false
            m_btn_auto_move?.text = getString(R.string.text_sudong)
        }

        // 날개 리스트뷰 설정
        m_marker_order_recycler = findViewById(R.id.recycler_view)
        m_marker_order_recycler!!.setHasFixedSize(false)
        m_marker_order_recycler!!.setItemAnimator(null);
        val lay_empty_recycler_view = findViewById<LinearLayout>(R.id.lay_empty_recycler_view)
        val lay_empty_item = findViewById<View>(R.id.view_empty)
        // CustomRecyclerView shows this layout when the list is empty. The taps counted by
        // checkOrderClickLock land on it.
        m_marker_order_recycler!!.setEmptyView(lay_empty_recycler_view)
        m_marker_order_recycler!!.setLayoutManager(CustomLinearLayoutManager(this))
        lay_empty_item.setOnTouchListener(this)
        lay_empty_recycler_view.setOnTouchListener(this)
        m_adapter = RecycleViewMapMarkerOrderAdapter(this, null)
        m_adapter!!.setOnEntryClickListener(object : RecycleViewMapMarkerOrderAdapter.OnEntryClickListener{
            override fun onEntryClick(view: View?, viewType: Int, position: Int) {
                // The row position maps to an order through the adapter. If the position no longer
                // has an item, a toast is shown and the tap is dropped.
                val item = m_adapter!!.getItemAt(position)
                if (null == item) {
                    appCore.showToast(getString(R.string.failed_sel_item))
                    return
                }
                // 스위치 null 방어
                if (m_switch_order_lock == null) return

                // Only in accept mode with the lock switch off does a tap act on the order.
                // Otherwise it only moves the camera.
                if ((null != m_switch_order_lock && !m_switch_order_lock!!.isChecked) && !m_is_run_order) {
                    // 다중배차 모드에서는 탭 시 토글, 일반 모드는 배차 요청
                    if (isMultiSelectedOrder) {
                        toggleMultiSelectOrder(item.order_id, null)
                    } else {
                        tryAcceptOrder(item);
                    }
                } else {
                    // 운행중 모드 or 접수 모드 + 스위치 ON: 마커 이동만
                    if (view!!.id == R.id.lay_dpt_locate) {
                        moveCameraTo(item.dpt_locate_crypt_y.toDouble(), item.dpt_locate_crypt_x.toDouble(), 0f)
                    } else if (view!!.id == R.id.lay_arv_locate) {
                        moveCameraTo(item.arv_locate_crypt_y.toDouble(), item.arv_locate_crypt_x.toDouble(), 0f)
                    } else {
                        // A tap elsewhere on the row targets the arrival point for STATE_5 orders
                        // and the departure point for all others.
                        if (item.state_cd == ObjOrder.ORDER_STATE.STATE_5.ordinal) {
                            moveCameraTo(item.arv_locate_crypt_y.toDouble(), item.arv_locate_crypt_x.toDouble(), 0f)
                        } else {
                            moveCameraTo(item.dpt_locate_crypt_y.toDouble(), item.dpt_locate_crypt_x.toDouble(), 0f)
                        }
                    }

                    // With only-view on, the map is cleared and redrawn with just this order.
                    // drawOrderMarkers then keeps filtering to m_sel_order_id on later draws.
                    if (null != m_switch_only_order_view && m_switch_only_order_view!!.isChecked) {
                        m_sel_order_id = item.order_id

                        clearMapOverlays()
                        drawOrderMarkers(item, false)
                    }
                }
            }
        })

        m_marker_order_recycler?.setAdapter(m_adapter)

        // Each switch writes its new state to appDoc and persists it through appCore.device, so
        // onMapReady can restore it next time.
        this.m_switch_run_order_view?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {

            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    appCore.appDoc.mMapOrderIsRunView = 1
                    showRunningOrders();
                } else {
                    appCore.appDoc.mMapOrderIsRunView = 0
                    removeRunningOrderMarkers();
                }

                appCore.device.writeMapOrderIsRunView(appCore.appDoc.mMapOrderIsRunView)
            }

        })

        this.m_switch_order_lock?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    appCore.appDoc.mMapOrderIsLock = 1
                    m_switch_only_order_view?.visibility = View.VISIBLE
                } else {
                    appCore.appDoc.mMapOrderIsLock = 0
                    // Unchecking the only-view switch fires its own listener, which removes the
                    // selected order and redraws the full set before the switch is hidden.
                    if (m_switch_only_order_view!!.isChecked)
                        m_switch_only_order_view!!.isChecked = false
                    m_switch_only_order_view?.visibility = View.GONE
                }

                appCore.device.writeMapOrderIsLock(appCore.appDoc.mMapOrderIsLock)
            }
        })

        m_switch_only_order_view?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                if (isChecked) {
                    appCore.appDoc.mMapOrderOnlyView = 1
                } else {
                    appCore.appDoc.mMapOrderOnlyView = 0;
                    // removeOrder drops the single-order view's order from the list and map.
                    // m_sel_order_id is reset before refreshOrderMarkers, so the reload is no
                    // longer filtered to one order.
                    if (0L < m_sel_order_id) {
                        removeOrder(m_sel_order_id)
                        m_sel_order_id = 0L

                        refreshOrderMarkers()
                    }
                }

                appCore.device.writeMapOnlyOrderView(appCore.appDoc.mMapOrderOnlyView)
            }
        })

        // Run mode hides all three switches. onMapReady also skips restoring their states in this
        // mode.
        if (m_is_run_order) {
            m_switch_order_lock?.visibility = View.GONE
            m_switch_run_order_view?.visibility = View.GONE
            m_switch_only_order_view?.visibility = View.GONE
        }

        m_btn_view_map?.setOnClickListener(this)
        m_btn_auto_move?.setOnClickListener(this)
        // 다중배차 버튼 클릭 리스너 등록
        btnMultiOrderSelected?.setOnClickListener {
            requestMultiBaecha()
        }

    }

    private fun initToolbar() {
        val tb: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(tb)
        // If there is no support action bar, the elvis return skips the title and back button
        // setup.
        supportActionBar?.apply{
            setDisplayUseLogoEnabled(false)
            setDisplayShowTitleEnabled(false)
            setDisplayShowHomeEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }?:return

        val tvw_title = findViewById<TextView>(R.id.tvw_activity_title)
        val btn_back = findViewById<LinearLayout>(R.id.toolbar_btn_back)
        val view_btn_back = findViewById<AppCompatImageView>(R.id.view_btn_back)
        // 다중배차 모드에 따른 타이틀 설정
        if (isMultiSelectedOrder) tvw_title?.setText(R.string.button_order_map_marker_multi)
        else if (m_is_run_order) tvw_title?.setText(R.string.button_order_map_marker_state_4)
        else tvw_title?.setText(R.string.button_order_map_marker_state_2)
        btn_back?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Moves held-back order IDs into the list until limit_new_order items are listed. It runs
     * after removeOrder frees a slot. Example: limit 5 and a full list, one order removed leaves
     * 4, so one queued ID is polled and shown.
     */
    private fun fillAdapterFromLimitQueue() {
        if (m_is_run_order)
            return

        if (m_adapter == null) {
            return
        }

        val limitNewOrder = appCore.appDoc.mLoginInfoHttp.limit_new_order
        // A limit of 0 or less means no cap and no queue, so there is nothing to do.
        if (limitNewOrder <= 0 || m_adapter!!.itemCount >= limitNewOrder) {
            return
        }

        synchronized(m_lock_limit_order) {
            val orderPool = appCore.appDoc?.mRecvOrderPool ?: return
            var currentCount = m_adapter!!.itemCount

            // Each poll consumes the ID even when it is skipped. Orders gone from the pool,
            // already listed, no longer acceptable or now filtered out are dropped from the queue.
            while (currentCount < limitNewOrder && m_limit_order.size > 0) {
                val orderId = m_limit_order.poll()
                val order = orderPool.get(orderId) ?: continue

                if (m_adapter!!.getItem(orderId) != null) {
                    continue
                }

                // isOrderVisible can itself offer the ID back into this queue if the list is full.
                // The lock is reentrant, so that nested synchronized call does not block.
                if (!order.isAcceptOrder() || !isOrderVisible(order)) {
                    continue
                }

                // 다중배차 모드에서는 어댑터에 직접 추가하지 않음 (주문 목록에 직접 보이지 않도록)
                if (isMultiSelectedOrder) {
                    drawOrderMarkers(order, false)
                } else {
                    val added = m_adapter?.addItem(order) ?: false
                    if (added) {
                        drawOrderMarkers(order, false)
                    }
                }
                // The count grows per drawn order even in multi-selection mode, where the adapter
                // does not grow, so the loop still ends after the number of free slots.
                currentCount++
            }
        }
    }

    /**
     * Clears the list and the held-back queue, then rebuilds both from a snapshot of the order
     * pool. It draws markers for every order that qualifies but does not remove old markers first,
     * so callers that need a clean map call clearMapOverlays beforehand.
     */
    private fun reloadOrderList(_isRunOrder : Boolean, _isMoveCamera: Boolean, _isMultiBaechaOrder: Boolean) {
        if (null == m_marker_order_recycler) {
            return
        }

        m_adapter?.clearItem()
        m_limit_order.clear()

        val appDoc = appCore.appDoc ?: return
        val gpsData = appCore.locationService.getGpsItem()

        val orderPool = appDoc.mRecvOrderPool
        if (null == orderPool) {
            // With no pool, the cleared list is still published so the empty view appears.
            m_adapter?.notifyDataSetChanged()
            return
        }

        val orderList = orderPool.getList()?.let { ArrayList<ObjOrder>(it) }

        if (null == orderList) {
            return
        }

        // With a new-order limit, the most urgent orders are processed first. They take the
        // limited list slots, and the rest enter m_limit_order in that order.
        if (!_isRunOrder && appCore.appDoc.mLoginInfoHttp.limit_new_order > 0)
            Collections.sort<ObjOrder>(orderList, OrderSortUtil.SortUrgency)

        var nMoveCameraLat: Double = 0.0
        var nMoveCameraLng: Double = 0.0

        for (orderItem in ArrayList<ObjOrder>(orderList)) {
            if (null == orderItem) continue

            if (_isRunOrder) {
                if (orderItem.isRunningOrder()) {
                    // A STATE_3 order is shown as running only if bit 2 of driver_order_flag is
                    // set. The same rule appears in showRunningOrders, removeRunningOrderMarkers,
                    // updateMyLocationMarker and addOrderToList.
                    if (ObjOrder.ORDER_STATE.STATE_3.ordinal == orderItem.state_cd && 0 == orderItem.driver_order_flag.and(2)) continue

                    drawOrderMarkers(orderItem, true)

                    m_adapter?.addItem(orderItem)
                }
            } else if (orderItem.isAcceptOrder()) {
                // Clears the order's m_is_del flag before it is re-filtered.
                orderItem.m_is_del = false

                // 달린 거리가 없는 경우 다시 계산하여 적용한다.
                if (0.0f >= orderItem.my_distance) {
                    // Distance is computed only when both points have nonzero coordinates;
                    // otherwise it becomes -1. Example: radius 3 and my_distance -1 gives -1 > 3
                    // false, so an order with unknown distance passes the radius filter in
                    // isOrderVisible.
                    if (null != gpsData && 0.0 != gpsData.crypt_x && 0.0 != gpsData.crypt_y
                        && 0.0 != orderItem.dpt_locate_crypt_x && 0.0 != orderItem.dpt_locate_crypt_y) {
                        orderItem.my_distance = TsUtil.getComparePositionRange(gpsData.crypt_x, gpsData.crypt_y, orderItem.dpt_locate_crypt_x, orderItem.dpt_locate_crypt_y)
                    } else {
                        orderItem.my_distance = -1f
                    }
                }

                if (isOrderVisible(orderItem)) {
                    drawOrderMarkers(orderItem, false)

                    // In multi-selection mode the list holds only selected orders, which are added
                    // after the loop.
                    if (!_isMultiBaechaOrder) {
                        m_adapter?.addItem(orderItem)
                    }
                }
            }

            // The camera target is the departure point of the first iterated order with both
            // coordinates positive, whether or not that order was drawn.
            if (0.0 >= nMoveCameraLng || 0.0 >= nMoveCameraLat) {
                nMoveCameraLng = orderItem.dpt_locate_crypt_x
                nMoveCameraLat = orderItem.dpt_locate_crypt_y
            }
        }

        // The selections survive a reload, so they are re-added to the list after it was cleared.
        if (_isMultiBaechaOrder) {
            for (order in selMultiSelectedOrder.entries) {
                m_adapter?.addItem(order.value)
            }
        }

        if (_isMoveCamera) {
            if (0.0 < nMoveCameraLng && 0.0 < nMoveCameraLat) {
                val newCameraPosition = CameraPosition.Builder()
                    .target(LatLng(nMoveCameraLat, nMoveCameraLng))
                    .zoom(16f)
                    .build()
                mapView.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
            }
        }

        // One notify after all additions refreshes the whole list.
        m_adapter?.notifyDataSetChanged()
    }

    /**
     * Counts taps on the empty list. If more than driver_order_click_count_limit taps land within
     * driver_order_click_sec_limit seconds, the screen is locked for driver_order_click_lock_limit
     * seconds. Example: limit 3 and window 5 s. Tap 1 starts the window with count 1, taps 2 and 3
     * bring it to 3, and a fourth tap within 5 s makes 3 < 4 true and locks.
     */
    private fun checkOrderClickLock() {
        if (this.m_is_run_order)
            return

        if (!checkAppLife()) {
            return
        }

        val touchLimitTime = appCore.appDoc.mLoginInfoHttp.driver_order_click_sec_limit
        val limitClickCount = appCore.appDoc.mLoginInfoHttp.driver_order_click_count_limit
        val lockSecond = appCore.appDoc.mLoginInfoHttp.driver_order_click_lock_limit
        // If any of the three server limits is 0 or less, the check is off.
        if (touchLimitTime <= 0 || limitClickCount <= 0 || lockSecond <= 0) {
            return
        }

        // Counting applies only while the map lock switch is off and the driver is attending.
        if (appCore.appDoc.mMapOrderIsLock != 0 || appCore.appDoc.mLoginInfoHttp.driver_attend <= 0) {
            return
        }

        if (0 >= m_n_touch_count) {
            m_empty_view_current_time_millis = System.currentTimeMillis()
        }

        val nTouchDiffTick = (System.currentTimeMillis() - m_empty_view_current_time_millis) / 1000
        // A tap after the window expires restarts the window. After the increment below, the count
        // is then 2.
        if (nTouchDiffTick > touchLimitTime) {
            m_empty_view_current_time_millis = System.currentTimeMillis()
            m_n_touch_count = 1
        }

        m_n_touch_count++

        if (limitClickCount < m_n_touch_count && nTouchDiffTick <= touchLimitTime) {
            m_n_touch_count = 0
            // FLAG_NOT_TOUCHABLE stops the window from receiving touches. The dialog is not
            // cancelable, so the lock lasts until the delayed reset.
            appCore.appCurrentActivity.window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            // The dialog is built once and reused for later locks. Its message already holds
            // lockSecond from the first build.
            if (null == m_touch_dialog) {
                val builder = AlertDialog.Builder(appCore.appCurrentActivity)
                builder.setMessage("빈 오더창 터치하여 " + lockSecond + "초간 잠깁니다!!")

                m_touch_dialog = builder.create()
                if (null == m_touch_dialog) {
                    return
                }

                m_touch_dialog?.setTitle("빈 오더창 터치")
                m_touch_dialog?.setCancelable(false)
            }

            m_touch_dialog?.show()

            val activity = this
            val handler = Handler(Looper.getMainLooper())
            val runnable = Runnable { resetClickLock(activity) }
            // Example: lockSecond 10 posts the reset after 10000 ms on the main looper.
            handler.postDelayed(runnable, (lockSecond * 1000).toLong())
        }
    }

    /**
     * Closes the dialog, which clears the untouchable flag, and restarts tap counting from zero.
     */
    private fun resetClickLock(activity: GoogleMapMarkerActivity) {
        activity.dismissTouchDialog()
        activity.m_n_touch_count = 0
    }

    /**
     * Removes each map object and then empties its map. toList takes a snapshot so the iteration
     * is separate from clearing. The own-location marker is not touched. Before the map is ready,
     * nothing has been drawn.
     */
    private fun clearMapOverlays() {
        if (m_is_map_ready) {
            for (pair in m_locate_dpt_marker.toList()) { pair.second.remove() }
            m_locate_dpt_marker.clear()

            for (pair in m_locate_arv_marker.toList()) { pair.second.remove() }
            m_locate_arv_marker.clear()

            for (pair in m_locate_polyline.toList()) { pair.second.remove() }
            m_locate_polyline.clear()

            for (pair in m_my_locate_polyline.toList()) { pair.second.remove() }
            m_my_locate_polyline.clear()
        }
    }

    private fun requestOrderBaecha(_order : ObjOrder, _isPack : Boolean) {
        // The nullable Boolean is compared with true, so null counts as not pending.
        if (true == m_is_req_baecha) {
            return
        }
        m_is_req_baecha = true

        // Any previous order left in the assign slot is cleared before a new one is set.
        if (null != appCore.appDoc.getBaechaOrder()) {
            appCore.appDoc.setBaechaOrder(null, 0)
        }

        var orderId : Long = _order.order_id
        // For a bound order, the request goes out with bind_order_id, but the order object itself
        // is still stored as the assign order.
        if (_isPack) {
            orderId = _order.bind_order_id
        }

        // When neither the company flag nor the driver flag enables
        // USE_DRIVER_ORDER_ASSIGN_REQUEST, OrderBaechaActivity opens directly with state 0 and no
        // packet is sent. Otherwise a socket request goes out and the reply arrives as packet
        // 1212.
        if (0 >= appCore.appDoc.mLoginInfoHttp.company_driver_config_flag.and(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.value) && 0 >= appCore.appDoc.mLoginInfoHttp.driver_config_flag.and(ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.value)) {
            appCore.appDoc.setBaechaOrder(_order, 0)
            startActivityWithFadeInOut(Intent(appCore.appCurrentActivity, OrderBaechaActivity::class.java))

            val dpOption = appCore.appDoc.mOption
            // Chooses which of the order's m_is_reorder or m_is_sound_play flags is set, from the
            // company REORDER_VIEW_FIX flag and the option bits.
            if (0 < appCore.appDoc.mLoginInfoHttp.company_driver_config_flag.and(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.value)) {
                _order.m_is_reorder = true
            } else if (0 < dpOption.and(0x40)) {
                _order.m_is_reorder = true
            } else {
                _order.m_is_sound_play = true
            }
        } else {
            val req = ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(orderId, appCore.appDoc.mLoginInfoHttp.driver_key, 5)
            // The order is stored with state 3 only after the packet is handed off. A failed send
            // clears the guard and the loading view.
            if (appCore.syncServer.sendPacketToSocketServer(req)) {
                appCore.appDoc.setBaechaOrder(_order, 3)
            } else {
                m_is_req_baecha = false
                this.displayLoading(false)
            }
        }
    }

    /**
     * Sends a run request for the order, or for its bound group, through the sync socket. The
     * reply arrives as packet 1222, which clears the loading view and the guard and removes the
     * order.
     */
    private fun requestOrderRun(_order : ObjOrder, _isPack : Boolean) {
        if (true == m_is_req_baecha) {
            return
        }
        m_is_req_baecha = true

        displayLoading(true, false)
        appCore.appDoc.setBaechaOrder(null, 0)

        if (_isPack) {
            // The run request is recorded in appDoc before the packet is sent.
            appCore.appDoc.addOrderRunReuqest(_order.bind_order_id, 2)

            val req = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(_order.bind_order_id, appCore.appDoc.mLoginInfoHttp.driver_key, 2)
            if (!appCore.syncServer.sendPacketToSocketServer(req)) {
                m_is_req_baecha = false
                this.displayLoading(false)
            }
        } else {
            appCore.appDoc.addOrderRunReuqest(_order.order_id, 2)

            val req = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(_order.order_id, appCore.appDoc.mLoginInfoHttp.driver_key, 2)
            if (!appCore.syncServer.sendPacketToSocketServer(req)) {
                m_is_req_baecha = false
                this.displayLoading(false)
            }
        }
    }

    // 다중배차 관리: 주문 ID -> ObjOrder 맵
    private val selMultiSelectedOrder = ConcurrentHashMap<Long, ObjOrder>(500)

    // 다중배차 주문 선택/해제
    private fun toggleMultiSelectOrder(orderId: Long, line: Polyline?){
        // A second toggle on a selected order deselects it: it leaves the selection and the list,
        // and its line goes back to the order_3 colour and width 5 that drawOrderMarkers uses in
        // accept mode.
        if (selMultiSelectedOrder.containsKey(orderId)) {
            selMultiSelectedOrder.remove(orderId)
            m_adapter?.delItem(orderId)

            val polyline: Polyline?
            if(null != line) polyline = line
            else polyline = m_locate_polyline[orderId]

            polyline?.color = ContextCompat.getColor(this, R.color.order_3)
            polyline?.width = 5f
        } else {
            // With a running-order cap, free slots are the cap minus the STATE_3, STATE_4 and
            // STATE_5 counts. Example: cap 5 with 2 running leaves 3, so the fourth selection is
            // refused. Without a cap, driverMultiBaechaCount limits the selection.
            if (0 < appCore.appDoc.mLoginInfoHttp.order_max_running_count) {
                val accept = appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal)
                val during = appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal)
                val pickup = appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal)

                val remain = appCore.appDoc.mLoginInfoHttp.order_max_running_count.minus(accept + during + pickup)
                if (selMultiSelectedOrder.size >= remain) {
                    appCore.showToast(getString(R.string.failed_order_max_baecha_count_exceeded))
                    return
                }
            } else if (selMultiSelectedOrder.size >= appCore.appDoc.mLoginInfoHttp.driverMultiBaechaCount) {
                // 최대 다중 배차 수 제한 적용
                appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
                return
            }

            val order = appCore.appDoc.mRecvOrderPool.get(orderId)
            if (null != order) {
                // Only orders with state_cd 2 can be selected; other states are ignored silently.
                if (order.state_cd != 2) return

                selMultiSelectedOrder[orderId] = order
                // 주문 목록에 추가하고 라인 강조
                m_adapter?.addItem(order)

                val polyline: Polyline?
                if(null != line) polyline = line
                else polyline = m_locate_polyline[orderId]

                // A selected order's line is drawn red and three times as wide, so it stands out
                // from unselected lines.
                polyline?.color = Color.RED
                polyline?.width = 15f
            }
        }
    }

    private fun requestMultiBaecha() {
        if (!isMultiSelectedOrder) {
            return
        }
        // An empty selection gets a toast and no request.
        if (selMultiSelectedOrder.size <= 0) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_zero))
            return
        }

        // The request has ten fixed order ID slots, so more than 10 selections are refused.
        if (10 < selMultiSelectedOrder.size) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
            return
        }

        // Both the wait state and the loading view stay on until handleOrderProcedureResult clears
        // them.
        setWaitHttpRes(true)
        displayLoading(true)

        val gpsData = appCore.locationService.getGpsItem()
        // Without a GPS fix, 0.0 is sent as the driver's position.
        val nCurrentLat = if (gpsData != null) gpsData.lat else 0.0
        val nCurrentLng = if (gpsData != null) gpsData.lng else 0.0

        // Slots beyond the number selected keep the array default 0. A ConcurrentHashMap does not
        // keep insertion order, so the slot order follows the map's iteration order.
        val arOrder_id = LongArray(10)
        var i = 0;
        for (item in selMultiSelectedOrder.entries) {
            arOrder_id[i++] = item.key.toLong()
        }

        val params = arrayOf<String>("order_id_01=" + arOrder_id[0]
            , "order_id_02=" + arOrder_id[1]
            , "order_id_03=" + arOrder_id[2]
            , "order_id_04=" + arOrder_id[3]
            , "order_id_05=" + arOrder_id[4]
            , "order_id_06=" + arOrder_id[5]
            , "order_id_07=" + arOrder_id[6]
            , "order_id_08=" + arOrder_id[7]
            , "order_id_09=" + arOrder_id[8]
            , "order_id_10=" + arOrder_id[9]
            , "req_old_state_cd=2"
            , "req_new_state_cd=4"
            , "extra_data_int=" + appCore.appDoc.mLoginInfoHttp.driver_key
            , "extra_data_var="
            , "locate_crypt_x=" + nCurrentLng
            , "locate_crypt_y=" + nCurrentLat
            , "extra_flag=2")

        // The reply arrives as WEB_RECV_JSON and is handled through handleHttpResult.
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA, null, params, null, false, null)
    }

    private fun tryAcceptOrder(itemOrder : ObjOrder

    ) {
        // An order that is assignable but not acceptable passes this check. The remaining steps
        // run only for acceptable orders, so such an order ends with no action.
        if (!itemOrder.isAcceptOrder() && !itemOrder.isAssignOrder()) {
            appCore.showToast(getString(R.string.order_state_changed_fail))
            return
        }

        if (itemOrder.isAcceptOrder()) {
            val ownMaxOrderRunningCount = appCore.appDoc.mLoginInfoHttp.order_max_running_count
            if (0 < ownMaxOrderRunningCount) {
                // STATE_3, STATE_4 and STATE_5 orders in the pool together count as running.
                val ownCurrentOrderRunningCount = appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal) + appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal) + appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal)
                if (ownMaxOrderRunningCount <= ownCurrentOrderRunningCount) {
                    appCore.showToast(getString(R.string.fail_order_running_count_max))
                    return
                }
            }

            if (0 < appCore.appDoc.mLoginInfoHttp.order_click_lock_sec) {
                // Orders cannot be taken until order_click_lock_sec seconds after
                // date_2_ticks_sec. Example: lock 10 and 4 s elapsed leaves 10 − 4 = 6, so the
                // toast shows 6 and the tap is refused.
                val diff: Int = TsUtil.getCurrentTimeStampSecond() - itemOrder.date_2_ticks_sec.toInt()
                if (appCore.appDoc.mLoginInfoHttp.order_click_lock_sec - diff > 0) {
                    appCore.showToast(String.format(getString(R.string.fail_order_click_lock), appCore.appDoc.mLoginInfoHttp.order_click_lock_sec - diff))
                    return
                }
            }

            var isPackOrder = false
            // A positive bind_order_id marks a bound order, and the request is then sent for the
            // group's ID.
            if (0L < itemOrder.bind_order_id) {
                isPackOrder = true
            }

            val dpOption = appCore.appDoc.mOption
            // A direct run request is sent only when the company allows DIRECT_RUN_ABLE and the
            // driver's option bit is set. In every other case an assign request is sent.
            if (0 < appCore.appDoc.mLoginInfoHttp.company_driver_config_flag.and(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.value) && 0 < dpOption.and(0x100)) {
                requestOrderRun(itemOrder, isPackOrder)
            } else {
                requestOrderBaecha(itemOrder, isPackOrder)
            }
        }
    }

    /**
     * Draws running orders with the run colour on top of the accept-mode map. It is driven by the
     * run-view switch and by refreshOrderMarkers.
     */
    private fun showRunningOrders() {
        val appDoc = appCore.appDoc ?: return
        val orderPool = appDoc.mRecvOrderPool ?: return
        val orderList = ArrayList<ObjOrder>(orderPool.list ?: return)

        for (orderItem in orderList) {
            if (null == orderItem) continue
            if (!orderItem.isRunningOrder()) continue
            if (ObjOrder.ORDER_STATE.STATE_3.ordinal == orderItem.state_cd && 0 == orderItem.driver_order_flag.and(2)) continue

            drawOrderMarkers(orderItem, true)
        }
    }

    /**
     * Removes the departure, arrival and route overlays of running orders, using the same
     * selection rule as showRunningOrders. Driver-to-target lines are left alone;
     * updateMyLocationMarker adds them only in run mode.
     */
    private fun removeRunningOrderMarkers() {
        val appDoc = appCore.appDoc ?: return
        val orderPool = appDoc.mRecvOrderPool ?: return
        val orderList = ArrayList<ObjOrder>(orderPool.list ?: return)

        for (orderItem in orderList) {
            if (null == orderItem) continue
            if (!orderItem.isRunningOrder()) continue
            if (ObjOrder.ORDER_STATE.STATE_3.ordinal == orderItem.state_cd && 0 == orderItem.driver_order_flag.and(2)) continue

            if (m_locate_dpt_marker.containsKey(orderItem.order_id)) {
                m_locate_dpt_marker[orderItem.order_id]!!.remove()
                m_locate_dpt_marker.remove(orderItem.order_id)
            }
            if (m_locate_arv_marker.containsKey(orderItem.order_id)) {
                m_locate_arv_marker[orderItem.order_id]!!.remove()
                m_locate_arv_marker.remove(orderItem.order_id)
            }
            if (m_locate_polyline.containsKey(orderItem.order_id)) {
                m_locate_polyline[orderItem.order_id]!!.remove()
                m_locate_polyline.remove(orderItem.order_id)
            }
        }
    }

    /**
     * Rebuilds list and markers and moves the camera to the first order. In accept mode it then
     * applies the run-view switch on top, because reloadOrderList draws only acceptable orders
     * there.
     */
    private fun refreshOrderMarkers() {
        if (!m_is_run_order) {
            reloadOrderList(false, true, isMultiSelectedOrder)
            if (null != m_switch_run_order_view) {
                if (m_switch_run_order_view!!.isChecked) {
                    showRunningOrders()
                } else {
                    removeRunningOrderMarkers()
                }
            }
        } else {
            reloadOrderList(true, true, isMultiSelectedOrder)
        }
    }

    /**
     * Deletes an order from the selection, the list and all four overlay maps. It then pulls a
     * held-back order into the freed list slot.
     */
    private fun removeOrder(_order_id : Long) {
        if (null == m_adapter) {
            return
        }

        selMultiSelectedOrder.remove(_order_id)
        m_adapter?.delItem(_order_id)

        if (m_locate_dpt_marker.containsKey(_order_id)) {
            m_locate_dpt_marker[_order_id]!!.remove()
            m_locate_dpt_marker.remove(_order_id)
        }
        if (m_locate_arv_marker.containsKey(_order_id)) {
            m_locate_arv_marker[_order_id]!!.remove()
            m_locate_arv_marker.remove(_order_id)
        }
        if (m_locate_polyline.containsKey(_order_id)) {
            m_locate_polyline[_order_id]!!.remove()
            m_locate_polyline.remove(_order_id)
        }
        if (m_my_locate_polyline.containsKey(_order_id)) {
            m_my_locate_polyline[_order_id]!!.remove()
            m_my_locate_polyline.remove(_order_id)
        }

        fillAdapterFromLimitQueue()
    }

    /**
     * Applies the driver and company display filters in order and returns false at the first rule
     * that fails. It has a side effect: when the new-order limit is reached, it queues the ID in
     * m_limit_order instead of showing it.
     */
    private fun isOrderVisible(_order: ObjOrder): Boolean {
        if (appCore.appDoc?.mLoginInfoSyncSocket == null) {
            return false
        }

        if (appCore.appDoc.mLoginInfoHttp.driver_attend == 0) {
            return false
        }

        val ownCompanyId = appCore.appDoc.mLoginInfoHttp.company_id
        var nOrderSelDistance = appCore.appDoc.mOrderSelDistance
        val orderShowType = appCore.appDoc.mOrderShowOrderType
        val orderTypeCd = appCore.appDoc.mOrderType
        val ownCompanyLev1Id = appCore.appDoc.mLoginInfoHttp.company_lev1_id
        val ownCompanyDriverConfigFlag = appCore.appDoc.mLoginInfoHttp.company_driver_config_flag
        val dpOption = appCore.appDoc.mOption

        // 기사앱에 따른 예외 처리
        // -----------------------------------------------------------------------------------
        // RADIUS 설정 Lock
        if (0 < ownCompanyDriverConfigFlag.and(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.value))
            // When the company locks the radius, the distance is set to 0, which turns off the
            // radius filter below.
            nOrderSelDistance = 0
        // Reorder 표시 허용 FLAG
        if (0 >= ownCompanyDriverConfigFlag.and(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.value) && true == _order.isReOrder() && 0 < dpOption.and(0x40)){
            return false
        }
        // 자차 콜 주문 미표시
        if (0 < _order.extra_flag.and(ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_SELF_CONTROL_CALL.value)) {
            if (0 < dpOption.and(0x20000000)) {
                return false
            }
        }
        // 배차 대기 주문 필터링
        if (0 < _order.extra_flag.and(ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.value)) {
            return false
        }
        // -----------------------------------------------------------------------------------

        if ((0 < nOrderSelDistance && (_order.my_distance > nOrderSelDistance))) {  // 반경내 주문 필터링
            return false
        }

        if (1 == orderShowType) { // 내주문만
            if (!_order.isMyOrder(ownCompanyId, appCore.appDoc.mCompanyCallList)) {
                return false
            }
        } else if (3 == orderShowType) { // 내주문 제외
            if (_order.isMyOrder(ownCompanyId, appCore.appDoc.mCompanyCallList)) {
                return false
            }
        } else if (4 == orderShowType) { // 그룹 내주문만
            if (_order.company_company_level_1_id != ownCompanyLev1Id) {
                return false
            }
        } else if (5 == orderShowType) { // 그룹제외
            if (_order.company_company_level_1_id == ownCompanyLev1Id) {
                return false
            }
        }

        // -----------------------------------------------------------------------------------
        // 배차내역 표시용 페이백 주문 체크
        // -----------------------------------------------------------------------------------
        if (!_order.isCheckPayTypeOrder(appCore.appDoc.mCompanyCallList)) {
            if (_order.company_id != appCore.appDoc.mLoginInfoHttp.company_id) return false
        }

        // -----------------------------------------------------------------------------------

        // 업체용 콜만 보기 설정 시 현재 업체 소속 기사가 아닌 경우 표시 안되도록.
        if (0 < _order.extra_flag.and(ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE.value)) {
            // Orders flagged for the company's own drivers are hidden unless isMyOrder holds
            // without the company call list.
            if (false == _order.isMyOrder(ownCompanyId, null)) {
                return false
            }
        }

        // Type filter by order_type_cd range: value 1 keeps codes 10 to 19 and value 2 keeps 20 to
        // 29. Any other positive value keeps all.
        if (0 < orderTypeCd) { // 주문 타입
            when (orderTypeCd) {
                1 -> { //배달
                    if (10 > _order.order_type_cd || 19 < _order.order_type_cd) {
                        return false
                    }
                }
                2 -> { //퀵
                    if (20 > _order.order_type_cd || 29 < _order.order_type_cd) {
                        return false
                    }
                }
            }
        }

        // A non-empty selected-company list acts as a whitelist on the order's company_id.
        if (null != appCore.appDoc.mSelCompanyList && 0 < appCore.appDoc.mSelCompanyList.getList().size) {
            var isExist = false
            for (company in appCore.appDoc.mSelCompanyList.getList()) {
                if (company.company_id == _order.company_id) {
                    isExist = true
                    break
                }
            }

            if (!isExist) {
                return false
            }
        }

        // Of a bound group, only the head order is shown, the one whose order_id equals
        // bind_order_id.
        if (0L < _order.bind_order_id && _order.order_id != _order.bind_order_id) {
            return false
        }

        // With this company flag, any pending company assignment hides every order.
        if (0 < appCore.appDoc.mLoginInfoHttp.company_driver_config_flag.and(ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.value)) {
            if (0 < appCore.appDoc.mCompanyBaechaOrders.size) {
                return false
            }
        }

        if (0 < appCore.appDoc.mLoginInfoHttp.driver_config_flag.and(ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.value)) {
            //기사 설정에 의해 구역 설정된 다각형 리스트가 있을 경우 체크
            var isExistsByPolyGon = true
            val polyGonList = appCore.appDoc.mPolyGonList
            if (!polyGonList.isEmpty()) {
                // Orders without positive arrival coordinates, or an empty polygon list, pass.
                // Otherwise the arrival point must fall inside at least one polygon. The check
                // uses the Naver LatLng type that TsUtil.isPointInPolygon takes.
                if(0.0 < _order.arv_locate_crypt_y && 0.0 < _order.arv_locate_crypt_x){
                    val orderPoint = com.naver.maps.geometry.LatLng(_order.arv_locate_crypt_y, _order.arv_locate_crypt_x)
                    isExistsByPolyGon = polyGonList.any { TsUtil.isPointInPolygon(orderPoint, it) }
                }
            }
            if(!isExistsByPolyGon) return false
        }

        if (!m_is_run_order) {
            val limitNewOrder = appCore.appDoc.mLoginInfoHttp.limit_new_order
            if (limitNewOrder > 0) {
                if (m_adapter!!.itemCount >= limitNewOrder) {
                    // This runs last, so only orders that pass every other filter are queued. The
                    // same ID can be offered again on a later call; fillAdapterFromLimitQueue
                    // skips IDs that are already listed.
                    m_limit_order.offer(_order.order_id)
                    return false
                }
            }
        }

        return true
    }

    private fun updateMyLocationMarker(_lat: Double, _lng: Double, _isStart : Boolean) {
        if (m_marker_my_loc != null) {
            // If the position is the same as before, the marker and lines are not rebuilt.
            if ((_lat == m_marker_my_loc?.position?.latitude) && (_lng == m_marker_my_loc?.position?.longitude)) {
                return
            }
        }
        val latLng = LatLng(_lat, _lng)
        // The icon is rendered to a bitmap from an inflated layout on each update. The old marker
        // is removed before the new one is added, so there is never more than one own-location
        // marker.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
        val marker = view.findViewById<ImageView?>(R.id.ivw_marker)
        val tvw_label = view.findViewById<TextView>(R.id.tvw_marker)
        tvw_label.text = "내위치"
        tvw_label.setVisibility(View.GONE)
        marker.setImageResource(R.drawable.ic_maker_my_loc)

        // 마커 옵션 설정
        val markerOptions = MarkerOptions()
        markerOptions.position(latLng)
        markerOptions.title("내위치")
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.createBitmapFromView(view)))

        // 기존 마커 삭제 및 새로운 마커 추가
        m_marker_my_loc?.remove()
        m_marker_my_loc = mapView.addMarker(markerOptions)

        // At startup the camera centres at zoom 16. Later, it follows the driver only in auto-move
        // mode and keeps the user's zoom.
        if (_isStart) {
            moveCameraTo(_lat, _lng, 0f)
        } else if (m_is_auto_move) {
            moveCameraTo(_lat, _lng, mapView.cameraPosition.zoom)
        }

        // In run mode, each running order gets a fresh line from the driver to its target. For
        // assigned orders the target is the departure point; for all others it is the arrival
        // point. The previous line for that order is removed first.
        if (m_is_run_order) {

            val orderPool = appCore.appDoc?.mRecvOrderPool ?: return
            val orderList = ArrayList<ObjOrder>(orderPool.list ?: return)

            for (orderItem in orderList) {
                if (null == orderItem) continue
                if (!orderItem.isRunningOrder()) continue
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal == orderItem.state_cd && 0 == orderItem.driver_order_flag.and(2))
                    continue

                // 목적지 좌표
                val arvLatLng: LatLng
                if (orderItem.isBaechaOrder()) {
                    arvLatLng = LatLng(orderItem.dpt_locate_crypt_y, orderItem.dpt_locate_crypt_x)

                    if (m_my_locate_polyline.containsKey(orderItem.order_id)) {
                        val polyLine = m_my_locate_polyline[orderItem.order_id]
                        polyLine?.remove()
                        m_my_locate_polyline.remove(orderItem.order_id)
                    }
                } else {
                    arvLatLng = LatLng(orderItem.arv_locate_crypt_y, orderItem.arv_locate_crypt_x)

                    if (m_my_locate_polyline.containsKey(orderItem.order_id)) {
                        val polyLine = m_my_locate_polyline[orderItem.order_id]
                        polyLine?.remove()
                        m_my_locate_polyline.remove(orderItem.order_id)
                    }
                }

                // STATE_5 주문은 order_5, 그 외는 order_4 색상
                val basic_color: Int = if (ObjOrder.ORDER_STATE.STATE_5.ordinal == orderItem.state_cd) R.color.order_5 else R.color.order_4

                val polyline = mapView.addPolyline(PolylineOptions()

                    .add(latLng)
                    .add(arvLatLng)
                    .width(5f)
                    .color(ContextCompat.getColor(this, basic_color)))

                m_my_locate_polyline[orderItem.order_id] = polyline
            }
        }
    }

    /**
     * Called from the worker thread started for GPS_UPDATE. The map may be touched only on the UI
     * thread, hence runOnUiThread.
     */
    private fun postCenterOnGps(activity: GoogleMapMarkerActivity) {
        activity.runOnUiThread { this.centerOnGpsIfReady(activity) }
    }

    private fun centerOnGpsIfReady(activity: GoogleMapMarkerActivity) {
        // GPS updates can arrive before onMapReady. This return keeps the lateinit mapView from
        // being read too early.
        if (!activity.m_is_map_ready) {
            return
        }

        val gpsData = activity.appCore.locationService.getGpsItem() ?: return
        activity.updateMyLocationMarker(gpsData.lat, gpsData.lng, false)
    }

    private fun moveCameraTo(_lat: Double, _lng: Double, _zoom : Float) {
        // Coordinates of 0 or below are ignored, so orders or fixes without a position do not move
        // the camera.
        if (0.0 < _lat && 0.0 < _lng) {
            val zoom : Float
            if(0f < _zoom) zoom = _zoom
            else zoom = 16f
            val newCameraPosition = CameraPosition.Builder()
                .target(LatLng(_lat, _lng))
                .zoom(zoom)
                .build()
            mapView.moveCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition))
        }
    }

    // 지도 자동 이동 on/off 전환 및 저장
    private fun toggleAutoMove() {
        // Flips auto-move, updates the button text, stores the inverse as the block flag and shows
        // a message box on the current activity.
        val message: String
        m_is_auto_move = !m_is_auto_move
        if (m_is_auto_move) {
            m_btn_auto_move!!.text = getString(R.string.text_auto)
            message = appCore.appCurrentActivity.getString(R.string.text_map_auto_move)
        } else {
            m_btn_auto_move!!.text = appCore.appCurrentActivity.getString(R.string.text_sudong)
            message = appCore.appCurrentActivity.getString(R.string.text_map_auto_unmove)
        }

        appCore.appDoc.mMapAutoMoveBlock = if (!m_is_auto_move) 1 else 0
        appCore.device.writeMapAutoMove(appCore.appDoc.mMapAutoMoveBlock)
        appCore.appCurrentActivity.showMessageBox(message)
    }

    private fun moveToMyLocation() {
        // Without a GPS fix the button does nothing.
        val gpsData = appCore.locationService.getGpsItem() ?: return
        moveCameraTo(gpsData.lat, gpsData.lng, 0f)
    }

    private fun drawOrderMarkers(objOrder : ObjOrder, isRun: Boolean) {
        // In single-order view, every order other than the selected one is skipped. With no
        // selection (0) all orders draw.
        if (m_switch_only_order_view!!.isChecked) {
            if (0L < m_sel_order_id && objOrder.order_id != m_sel_order_id) {
                return
            }
        }

        var dptLatlng : LatLng? = null
        // The departure marker is drawn only for orders that are assigned or acceptable and have
        // positive coordinates. The arrival marker needs only positive coordinates.
        if (0.0 < objOrder.dpt_locate_crypt_x && 0.0 < objOrder.dpt_locate_crypt_y && (objOrder.isBaechaOrder() || objOrder.isAcceptOrder())) {
            dptLatlng = LatLng(objOrder.dpt_locate_crypt_y, objOrder.dpt_locate_crypt_x)

            val view = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
            val marker = view.findViewById<ImageView?>(R.id.ivw_marker)
            val tvw_label = view.findViewById<TextView>(R.id.tvw_marker)
            tvw_label.text = objOrder.shop_name

            // 출발지 명 출력 제어
            if (0 < appCore.appDoc.mOption.and(0x80000)){
                tvw_label.setVisibility(View.GONE)
            }else{
                tvw_label.setVisibility(View.VISIBLE)
            }

            marker.setImageResource(R.drawable.ic_maker_shop)

            // 마커 옵션 설정
            val dptMarkerOptions = MarkerOptions()
            dptMarkerOptions.position(dptLatlng)
            dptMarkerOptions.title(objOrder.dpt_locate_name)
            dptMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.createBitmapFromView(view)))

            // 기존 마커 삭제 및 새로운 마커 추가
            if (m_locate_dpt_marker.containsKey(objOrder.order_id)) {
                val marker = m_locate_dpt_marker[objOrder.order_id]
                marker?.remove()
                m_locate_dpt_marker.remove(objOrder.order_id)
            }
            val dpt_marker = mapView.addMarker(dptMarkerOptions)
            // The click listeners in onMapReady read this tag to find the order.
            dpt_marker?.tag = objOrder.order_id // 마커 주문 ID 기록
            m_locate_dpt_marker[objOrder.order_id] = dpt_marker!!
        }

        var arvLatLng : LatLng? = null
        if (0.0 < objOrder.arv_locate_crypt_x && 0.0 < objOrder.arv_locate_crypt_y) {
            arvLatLng = LatLng(objOrder.arv_locate_crypt_y, objOrder.arv_locate_crypt_x)

            val view = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
            val marker = view.findViewById<ImageView?>(R.id.ivw_marker)

            val tvw_label = view.findViewById<TextView>(R.id.tvw_marker)
            val arvName: String? = objOrder.arv_locate_name
            // The address view type defaults to 0 when appDoc is missing. TsUtil.getLocateAddress
            // picks between the order's main and alternative arrival address.
            val addressViewType = appCore?.appDoc?.mAddressViewType.let { it-> it } ?: 0
            val arvAddressName: String? = TsUtil.getLocateAddress(addressViewType, objOrder.arv_locate_address, objOrder.arv_locate_alternative_address)

            tvw_label.text = arvName + " " +arvAddressName

            // 도착지 명 출력 제어
            if (0 < appCore.appDoc.mOption.and(0x80000)){
                tvw_label.setVisibility(View.GONE)
            }else{
                tvw_label.setVisibility(View.VISIBLE)
            }

            marker.setImageResource(R.drawable.ic_maker_customer)

            // 마커 옵션 설정
            val arvMarkerOptions = MarkerOptions()
            arvMarkerOptions.position(arvLatLng)
            arvMarkerOptions.title(objOrder.arv_locate_name)
            arvMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.createBitmapFromView(view)))

            // 기존 마커 삭제 및 새로운 마커 추가
            if (m_locate_arv_marker.containsKey(objOrder.order_id)) {
                val marker = m_locate_arv_marker[objOrder.order_id]
                marker?.remove()
                m_locate_arv_marker.remove(objOrder.order_id)
            }
            val arv_marker = mapView.addMarker(arvMarkerOptions)
            arv_marker?.tag = objOrder.order_id // 마커 주문 ID 기록
            m_locate_arv_marker[objOrder.order_id] = arv_marker!!
        }

        // The route line is drawn only when both endpoints were drawn.
        if (null != dptLatlng && null != arvLatLng) {
            if (m_locate_polyline.containsKey(objOrder.order_id)) {
                val polyLine = m_locate_polyline[objOrder.order_id]
                polyLine?.remove()
                m_locate_polyline.remove(objOrder.order_id)
            }
            var basic_color= 0
            // Running orders use order_4 and others order_3. toggleMultiSelectOrder restores
            // order_3 when it deselects.
            basic_color = if (isRun) R.color.order_4 else R.color.order_3

            val polyline = mapView.addPolyline(PolylineOptions().add(dptLatlng)
                .add(arvLatLng)
                .width(5f)
                .color(ContextCompat.getColor(this, basic_color))
                .clickable(true))

            polyline.tag = objOrder.order_id // 폴리라인 주문 ID 기록
            m_locate_polyline[objOrder.order_id] = polyline
        }
    }

    /**
     * Adds or refreshes one order after packet 1101, and after 1201 in run mode. It uses the same
     * mode rules as reloadOrderList. In accept mode it recomputes the distance every time, even
     * when the order already has one.
     */
    private fun addOrderToList(_order_id : Long) {
        if (null == appCore.appDoc || null == m_adapter) {
            return
        }

        val order = appCore.appDoc.mRecvOrderPool.get(_order_id)
        if (null != order) {
            if (m_is_run_order) {
                // 본 화면이 운행중인 주문에 대한 정보를 담고 있다면...
                if (order.isRunningOrder()) {
                    if (ObjOrder.ORDER_STATE.STATE_3.ordinal == order.state_cd && 0 == order.driver_order_flag.and(2)) {
                        return
                    }

                    // Added to the list before its markers are drawn, with the run colour.
                    m_adapter?.addItem(order)
                    drawOrderMarkers(order, true)
                }
            } else {
                // 본 화면이 접수 중인 주문에 대한 정보를 담고 있다면...
                if (order.isAcceptOrder()) {
                    val gpsData = appCore.locationService.getGpsItem()

                    // 현재 위치 기준 거리 계산
                    if (null != gpsData && 0.0 != gpsData.crypt_x && 0.0 != gpsData.crypt_y
                        && 0.0 != order.dpt_locate_crypt_x && 0.0 != order.dpt_locate_crypt_y) {
                        order.my_distance = TsUtil.getComparePositionRange(gpsData.crypt_x, gpsData.crypt_y, order.dpt_locate_crypt_x, order.dpt_locate_crypt_y)
                    } else {
                        order.my_distance = -1f
                    }

                    if (isOrderVisible(order)) {
                        if (!isMultiSelectedOrder) {
                            m_adapter?.addItem(order)
                        }
                        drawOrderMarkers(order, false)
                    } else {
                        // An order that now fails the filters is removed from the list. Its map
                        // overlays are left in place.
                        if (!isMultiSelectedOrder) {
                            m_adapter?.delItem(order.order_id)
                        }
                    }
                }
            }
        }
    }

    // 터치 잠금 해제: 다이얼로그 닫고 윈도우 터치 차단 플래그 제거
    private fun dismissTouchDialog() {
        // The untouchable flag is cleared only when the dialog is actually showing. That is also
        // the only state in which checkOrderClickLock set it.
        if (null != m_touch_dialog && m_touch_dialog!!.isShowing) {
            m_touch_dialog!!.dismiss()
            appCore.appCurrentActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    private fun handleSyncPacket(_obj : Any?) {
        if(null == _obj) return

        // The event payload is cast by headCmd to the matching packet class. An unexpected payload
        // type would throw here.
        val data = _obj as PK_BASE_SYNC
        val packet = data

        when (packet.headCmd.toInt()) {
            1101 -> { // 주문 추가에 대한 동작 처리
                val item: ProtocolSyncDriverApp.PK_ORDER_ADD = packet as ProtocolSyncDriverApp.PK_ORDER_ADD
                addOrderToList(item.m_order_id)
            }

            1212 -> { // 배차 요청 응답
                // An assign reply ends the pending request whatever the result, so the loading
                // view and the guard are cleared first.
                displayLoading(false, false)
                m_is_req_baecha = false

                val item: ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES = packet as ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES
                // The order leaves this list on every reply. Only result 1 continues to the assign
                // screen.
                this.removeOrder(item.m_order_id)
                if (1 == item.m_result_value) {
                    // 무응답 시간 적용
                    appCore.appDoc.mOrderRemainCount = if (appCore.appDoc.mLoginInfoSyncSocket == null) 10 else appCore.appDoc.mLoginInfoSyncSocket.driver_baecha_hold_sec
                    if (appCore.appDoc.mOrderRemainCount <= 0) {
                        appCore.appDoc.mOrderRemainCount = 10
                    }

                    // The assign screen opens only if requestOrderBaecha stored an order in the
                    // slot.
                    if (null != appCore.appDoc.getBaechaOrder()) {
                        startActivityWithFadeInOut(Intent(this, OrderBaechaActivity::class.java))
                    }
                }
            }

            1222 -> { // 운행 요청 응답
                displayLoading(false, false)
                m_is_req_baecha = false

                val item : ProtocolSyncDriverApp.PK_ORDER_RUN_RES = packet as ProtocolSyncDriverApp.PK_ORDER_RUN_RES
                this.removeOrder(item.m_order_id)
                if (null != item.m_msg_body && 0 < item.m_msg_body.length) {
                    appCore.showToast(item.m_msg_body)
                }
            }

            1201 -> { // 서버 배차 지정
                val item : ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN = packet as ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN
                // An order the server assigned leaves the accept list. In run mode it comes back
                // as a running order.
                this.removeOrder(item.m_order_id)

                if (m_is_run_order) {
                    addOrderToList(item.m_order_id)
                }
            }

            1102 -> { // 주문 해제에 대한 동작 처리
                val item : ProtocolSyncDriverApp.PK_ORDER_DEL = packet as ProtocolSyncDriverApp.PK_ORDER_DEL
                this.removeOrder(item.m_order_id)
            }

            1242 -> { // 운행 완료 -> 접수 영역
                val item : ProtocolSyncDriverApp.PK_ORDER_DONE_RES = packet as ProtocolSyncDriverApp.PK_ORDER_DONE_RES
                this.removeOrder(item.m_order_id)
            }

            else -> { // 처리되지 않는 패킷이거나 고려하지 않아도 되는 것들
            }
        }
    }

    // http 프로토콜 결과 처리
    private fun handleHttpResult(_what : IAppNotify.APP_NOTIFY?, _obj : Any?) {
        // Only the multi-assign procedure result is handled; other HTTP replies are ignored here.
        if(null == _obj) return

        val data = _obj as ProtocolHttpRest
        when (data.procName) {
            ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA -> { // 다중 배차 처리 결과
                handleOrderProcedureResult()
            }
            else -> {}
        }
    }

    // 주문 배차
    private fun handleOrderProcedureResult() {
        // Ends the wait started in requestMultiBaecha. If the result has a message, a dialog shows
        // it and OrderMultiBaechaReceiver decides what happens next. If not, a positive ret_cd
        // closes the screen at once. Both paths clear mOrderProcedureResult so it is not handled
        // twice.
        this.setWaitHttpRes(false)
        this.displayLoading(false)

        val result = appCore.appDoc.mOrderProcedureResult
        if (null != result) {
            if (!TsUtil.isEmptyString(result.ret_msg)) {
                this.showMessageBox(result.ret_msg, OrderMultiBaechaReceiver(result, this))
            } else {
                if (0 < result.ret_cd) {
                    finish()
                }
                appCore.appDoc.mOrderProcedureResult = null
            }
        }
    }

    // 배차 후 닫기
    internal class OrderMultiBaechaReceiver(val m_result: ObjProcedureResult, activity: GoogleMapMarkerActivity) : CustomDialogListener {
        /**
         * The activity is held through its BaseActivity type, which is enough to call finish and
         * reach appCore.
         */
        private lateinit var m_activity : BaseActivity

        init {
            this.m_activity = activity
        }
        /**
         * A positive ret_cd closes the map screen after the message is confirmed. The shared
         * result is cleared either way.
         */
        override fun onOkClickListener() {
            if (0 < m_result.ret_cd) {
                this.m_activity.finish()
            }
            this.m_activity.appCore.appDoc.mOrderProcedureResult = null
        }
    }
}

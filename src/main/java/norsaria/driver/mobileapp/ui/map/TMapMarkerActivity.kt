/*
 * Shows the driver's orders as markers, route lines and a side list on a TMap view, in one of
 * three modes set by intent extras: running orders, open orders that can be accepted, or picking
 * several orders for one multi-baecha request. Sync socket packets, GPS updates and HTTP results
 * reach onRecvControllerEvent, which adds or removes orders through addOrderById and
 * removeOrderById. drawOrderMarkers keeps four ConcurrentHashMaps keyed by order_id in step with
 * the map items it adds under the names id+"d", id+"a", id and "my-"+id, so every removal path
 * must clear both the map item and the map entry. isOrderVisible filters each open order and, once
 * the list is full, parks its id in m_limit_order; fillOrdersFromQueue drains that queue after
 * each removal. Clicking an order leads to a run request, a baecha request or a multi-select
 * toggle, and submitMultiBaecha sends the selected set over HTTP.
 */
package norsaria.driver.mobileapp.ui.map

import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.naver.maps.geometry.LatLng
import com.skt.Tmap.TMapData
import com.skt.Tmap.TMapMarkerItem
import com.skt.Tmap.TMapPoint
import com.skt.Tmap.TMapPolyLine
import com.skt.Tmap.TMapView
import com.skt.Tmap.poi_item.TMapPOIItem

import java.util.ArrayList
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
import norsaria.driver.mobileapp.`object`.ObjOrder.ORDER_STATE
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp
import norsaria.driver.mobileapp.tsutility.OrderSortUtil
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.OrderBaechaActivity
import norsaria.driver.mobileapp.ui.adapter.RecycleViewMapMarkerOrderAdapter
import norsaria.driver.mobileapp.ui.base.BaseActivity

/**
 * Registers itself as the click listener for the two buttons and as the touch listener for the
 * empty-list views that feed checkTouchLock.
 */
class TMapMarkerActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener {

    private var m_map_place: LinearLayout? = null
    /**
     * Created in initViews, so it stays null only if onCreate has not run. Every map call still
     * goes through a null check or a safe call.
     */
    private var m_map_view: TMapView? = null
    /**
     * Used only by createRoutePolyLine to ask for a road path between two points.
     */
    private var tMapData: TMapData? = null
    private var m_marker_order_recycler: CustomRecyclerView? = null
    /**
     * Holds the orders listed beside the map. Its item count is what limit_new_order is compared
     * against.
     */
    private var m_adapter: RecycleViewMapMarkerOrderAdapter? = null

    private var m_switch_order_lock        : Switch? = null
    private var m_switch_run_order_view    : Switch? = null
    private var m_switch_only_order_view   : Switch? = null

    private var m_btn_view_map: FloatingActionButton? = null
    private var m_btn_auto_move: Button? = null
    private var m_touch_dialog: AlertDialog? = null
    private var btnMultiOrderSelected : Button? = null

    /**
     * Start of the current tap-counting window for checkTouchLock, in milliseconds. It is reset
     * when the count is zero or the window has run out.
     */
    private var m_empty_view_current_time_millis: Long = 0
    /**
     * Number of taps on the empty list inside the current window. It returns to 0 after a lock
     * fires and again when the lock is released.
     */
    private var m_n_touch_count: Int = 0

    /**
     * The order kept alone on the map while the only-one view switch is on. 0 means no order has
     * been chosen.
     */
    private var m_sel_order_id : Long = 0

    private var m_is_auto_move: Boolean = false
    private var m_is_run_order: Boolean = false
    private var m_is_map_ready: Boolean = false
    private var m_is_pause: Boolean = false
    /**
     * Set by onResume and never cleared in this class. Until the first onResume,
     * updateMyLocationMarker only records a pending redraw.
     */
    private var m_is_resume: Boolean = false
    /**
     * Set when a location update arrived before the first onResume. onResume then draws the
     * own-location marker once and clears the flag.
     */
    private var m_is_reset_my_locate: Boolean = false

    /**
     * Departure marker per order_id. The matching map item is named order_id+"d".
     */
    private val m_locate_dpt_marker: ConcurrentHashMap<Long, TMapMarkerItem>  = ConcurrentHashMap<Long, TMapMarkerItem>(500)
    /**
     * Arrival marker per order_id. The matching map item is named order_id+"a".
     */
    private val m_locate_arv_marker: ConcurrentHashMap<Long, TMapMarkerItem>  = ConcurrentHashMap<Long, TMapMarkerItem>(500)
    /**
     * Departure-to-arrival route line per order_id. The map item is named by the bare order_id.
     */
    private val m_locate_polyline: ConcurrentHashMap<Long, TMapPolyLine>     = ConcurrentHashMap<Long, TMapPolyLine>(500)
    /**
     * Line from the driver's position to each running order, used only in running mode. The map
     * item is named "my-"+order_id.
     */
    private val m_my_locate_polyline: ConcurrentHashMap<Long, TMapPolyLine>  = ConcurrentHashMap<Long, TMapPolyLine>(500)
    /**
     * Guard against sending a second run or baecha request while one is pending. It is only
     * compared with true, so null acts like false.
     */
    private var m_is_req_baecha : Boolean? = false
    /**
     * One marker object reused for every position update under the id "myLocate". Its stored
     * latitude and longitude let updateMyLocationMarker skip unchanged positions.
     */
    private val m_marker_my_loc = TMapMarkerItem()
    private var isMultiSelectedOrder = false

    /**
     * Ids of orders that passed every filter while the list already held limit_new_order items.
     * They are polled in arrival order by fillOrdersFromQueue.
     */
    private val m_limit_order: Queue<Long> = LinkedList<Long>()
    /**
     * Lock held while fillOrdersFromQueue drains m_limit_order.
     */
    private val m_lock_limit_order = Any()
    /**
     * Orders picked for a multi-baecha request, keyed by order_id. Entries are added and removed
     * by toggleMultiSelectOrder and dropped in removeOrderById when the server deletes the order.
     */
    private val selMultiSelectedOrder: ConcurrentHashMap<Long, ObjOrder>  = ConcurrentHashMap<Long, ObjOrder>(500)

    override fun onResume() {
        super.onResume()

        // Must be set before the pending-location check below, because updateMyLocationMarker
        // would otherwise defer the redraw again.
        m_is_resume = true

        if (m_is_reset_my_locate == true) {
            m_is_reset_my_locate = false
            val gps = appCore.getLocationService().getGpsItem()
            if (gps != null) {
                updateMyLocationMarker(gps.lat, gps.lng, true)
            }
        }

        // Events are passed to the base class while the activity is not visible. After a pause,
        // the markers may therefore be stale, so they are all removed and rebuilt from the order
        // pool.
        if (m_is_map_ready == true && m_is_pause == true) {
            m_is_pause = false
            clearAllMarkers()
            refreshOrderMarkers()
        }

        // Lets a new request go out after returning from OrderBaechaActivity. The local baecha
        // path in requestBaechaOrder leaves this guard set.
        m_is_req_baecha = false
    }

    override fun onPause() {
        super.onPause()

        m_is_pause = true
    }

    override fun onDestroy() {
        super.onDestroy()

        // A lock dialog still showing would otherwise outlive the activity, and the window would
        // keep its not-touchable flag.
        dismissTouchDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_t_map_marker)

        // initViews must run first because it reads the mode flags from the intent, and
        // initToolbar picks its title from them.
        initViews()
        initToolbar()

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onRecvControllerEvent(_what: IAppNotify.APP_NOTIFY?, _obj: Any?) {
        // Events that arrive while the app is exiting or the screen is hidden go to the base
        // class. onResume makes up for the missed order events by rebuilding the map.
        if (appCore == null || appCore.isAppExit() == true || isActivityVisible() == false) {
            super.onRecvControllerEvent(_what, _obj)
        } else {
            when (_what) {
                IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS -> {
                    // After a socket reconnect the pool may have changed, so the whole map and
                    // list are rebuilt. This only happens once the map is set up.
                    if (m_is_map_ready == true) {
                        clearAllMarkers()
                        refreshOrderMarkers()
                    }
                }
                IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET -> {
                    handleSyncPacket(_obj)
                }
                IAppNotify.APP_NOTIFY.GPS_UPDATE -> {
                    // The worker thread only hands the work to the UI thread through
                    // runOnUiThread, so the marker update itself runs on the main thread.
                    val thread = Thread {
                        moveToGpsOnUiThread(this@TMapMarkerActivity)
                    }
                    thread.start() //Runnable를 수행할 스레드를 시작합니다.
                }
                IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> {
                    // HTTP results are matched by procedure name in handleHttpResult.
                    handleHttpResult(_what, _obj)
                }

                else -> {
                    super.onRecvControllerEvent(_what, _obj)
                }
            }
        }
    }

    private fun handleHttpResult(_what: IAppNotify.APP_NOTIFY?, _obj: Any?) {

        if (_obj == null) {
            return
        }

        // Assumes a WEB_RECV_JSON payload is always a ProtocolHttpRest. Any other type would throw
        // here.
        val p: ProtocolHttpRest = _obj as ProtocolHttpRest

        val procName = p.getProcName()

        if (procName == ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA) {
            receiveOrderMultiBaecha()
        }
    }

    private fun receiveOrderMultiBaecha() {

        // Ends the HTTP wait and hides the loading view that submitMultiBaecha turned on.
        setWaitHttpRes(false)

        displayLoading(false)

        // The procedure result is read from the shared app doc rather than from the event. A
        // positive ret_cd means success and closes the screen. The result is set back to null
        // after use so a later event does not act on it again.
        val procResultObj = appCore.getAppDoc().mOrderProcedureResult
        if (procResultObj != null) {
            if (TsUtil.isEmptyString(procResultObj.ret_msg) == false) {
                // When there is a message, the close and the reset wait until the dialog is
                // acknowledged. Otherwise the else branch applies them at once.
                showMessageBox(procResultObj.ret_msg, CustomDialogListener {
                    if (0 < procResultObj.ret_cd) {
                        finish() // 멀티배차가 성공한경우 창이 닫힌다.
                    }

                    appCore.getAppDoc().mOrderProcedureResult = null
                })
            } else {
                if (0 < procResultObj.ret_cd) {
                    finish() // 멀티배차가 성공한경우 창이 닫힌다.
                }

                appCore.getAppDoc().mOrderProcedureResult = null
            }
        }
    }

    /**
     * Applies an ORDER_ADD or assignment for one order id. The same running-order and open-order
     * filters as reloadOrderList are applied, and the list and markers are updated to match.
     */
    private fun addOrderById(_order_id: Long) {
        if (appCore.getAppDoc() == null) {
            return
        }

        if (m_adapter == null) {
            return
        }

        val newOrder = appCore.getAppDoc().mRecvOrderPool.get(_order_id)
        if (newOrder != null) {
            if (m_is_run_order == true) {
                // A running order is skipped only when it is in STATE_3 and bit 2 of
                // driver_order_flag is clear. For example, flag 1 gives 1 and 2 = 0, so it is
                // hidden; flag 3 gives 2, so it is shown.
                if ((newOrder.isRunningOrder() == true) &&
                    !((ORDER_STATE.STATE_3.ordinal == newOrder.state_cd) &&
                    ((newOrder.driver_order_flag and 2) <= 0))) {
                    m_adapter?.addItem(newOrder)
                    drawOrderMarkers(newOrder, true)
                }
            } else {
                if (newOrder.isAcceptOrder() == true) {
                    // Distance from the driver to the departure point, using the crypt_x and
                    // crypt_y coordinates. It is -1 when there is no GPS fix or any coordinate is
                    // zero, and isOrderVisible's radius check never hides a -1 distance.
                    val mLocation = appCore.getLocationService().getGpsItem()
                    if (mLocation != null) {
                        val s_lng = mLocation.crypt_x
                        val s_lat = mLocation.crypt_y

                        val e_lng = newOrder.dpt_locate_crypt_x
                        val e_lat = newOrder.dpt_locate_crypt_y

                        if ((s_lng == 0.toDouble()) || (s_lat == 0.toDouble()) || (e_lng == 0.toDouble()) || (e_lat == 0.toDouble())) {
                            newOrder.my_distance = -1f
                        } else {
                            newOrder.my_distance = TsUtil.getComparePositionRange(s_lng, s_lat, e_lng, e_lat)
                        }
                    } else {
                        newOrder.my_distance = -1f
                    }

                    // isOrderVisible may queue the id in m_limit_order instead of accepting it. In
                    // multi mode the list holds only the selected orders, so only the marker is
                    // drawn.
                    if (isOrderVisible(newOrder) == true) {
                        // run_order 불필요 차량현재위치 멀티배차을 위해
                        if (isMultiSelectedOrder == false) {
                            m_adapter?.addItem(newOrder)
                        }
                        drawOrderMarkers(newOrder, false)
                    } else {
                        // An order that stopped passing the filters is taken out of the list but
                        // not off the map.
                        if (isMultiSelectedOrder == false) {
                            m_adapter?.delItem(newOrder.order_id)
                        }
                    }
                }
            }
        }
    }

    private fun removeOrderById(del_order_id: Long) { //ORDER_DEL
        if (m_adapter == null) {
            return
        }

        // The order leaves the multi selection too, so submitMultiBaecha never sends an id the
        // server has deleted.
        selMultiSelectedOrder.remove(del_order_id)

        m_adapter?.delItem(del_order_id)

        if (m_map_view != null) {
            // Each of the four item kinds is removed from the map under its naming scheme and
            // dropped from its tracking map. Doing both keeps drawOrderMarkers and clearAllMarkers
            // in step with the view.
            var item = m_locate_dpt_marker.containsKey(del_order_id)
            if (item == true) {
                m_map_view?.removeMarkerItem(del_order_id.toString() + "d")
                m_locate_dpt_marker.remove(del_order_id)
            }

            item = m_locate_arv_marker.containsKey(del_order_id)
            if (item == true) {
                m_map_view?.removeMarkerItem(del_order_id.toString() + "a")
                m_locate_arv_marker.remove(del_order_id)
            }

            item = m_locate_polyline.containsKey(del_order_id)
            if (item == true) {
                m_map_view?.removeTMapPolyLine(del_order_id.toString())
                m_locate_polyline.remove(del_order_id)
            }

            item = m_my_locate_polyline.containsKey(del_order_id)
            if (item == true) {
                m_map_view?.removeTMapPolyLine("my-" + del_order_id)
                m_my_locate_polyline.remove(del_order_id)
            }
        }

        // 삭제되거나 읽혀진 오더가 있기때문에 리스트를 채운다.
        fillOrdersFromQueue()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returns false in all cases so the views still get their normal touch handling. The lock
        // check is only an observer.
        if (event != null) { // 배차아래 빈곳을 터치할때 락이 걸린다.
            val view = v?.getId()
            if ((view == R.id.lay_empty_recycler_view) || (view == R.id.view_empty)) {
                // ACTION_MASK strips the pointer index, so a secondary finger lifting also counts
                // as a tap.
                val action = event.action and MotionEvent.ACTION_MASK
                if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_POINTER_UP)) {
                    checkTouchLock()
                }
            }
        }

        return false
    }

    private fun checkTouchLock() {
        // The empty-list tap lock applies only to the open-order list, not to running mode.
        if (m_is_run_order == true) {
            return
        }

        if (checkAppLife() == false) {
            return
        }

        val TOUCH_SEC_LIMIT = appCore.getAppDoc().mLoginInfoHttp.driver_order_click_sec_limit
        val TOUCH_CNT_LIMIT = appCore.getAppDoc().mLoginInfoHttp.driver_order_click_count_limit
        val TOUCH_LOCK_LIMIT_SEC = appCore.getAppDoc().mLoginInfoHttp.driver_order_click_lock_limit

        // The lock works only when all three server limits are positive, the manual-position
        // switch is off and the driver has started attendance.
        if ((TOUCH_SEC_LIMIT > 0) &&
                (TOUCH_CNT_LIMIT > 0) &&
                (TOUCH_LOCK_LIMIT_SEC > 0) &&
                (appCore.getAppDoc().mMapOrderIsLock == 0) &&
                (appCore.getAppDoc().mLoginInfoHttp.driver_attend > 0)) {
            val SEC_LIMIT = TOUCH_SEC_LIMIT
            // Example with a 3 s window and a count limit of 5. The first tap opens the window and
            // the count becomes 1. Taps inside 3 s raise it, and the sixth tap makes 5 < 6 true,
            // which triggers the lock. A tap after more than 3 s restarts the window with the
            // count at 2.
            if (m_n_touch_count <= 0) {
                m_empty_view_current_time_millis = System.currentTimeMillis()
            }

            val term_sec = (System.currentTimeMillis() - m_empty_view_current_time_millis) / 1000
            if (term_sec > SEC_LIMIT) {
                m_empty_view_current_time_millis = System.currentTimeMillis()
                m_n_touch_count = 1
            }

            m_n_touch_count++

            if (TOUCH_CNT_LIMIT < m_n_touch_count && term_sec <= SEC_LIMIT) {
                // The count is cleared before locking so taps that land during the lock start a
                // new window.
                m_n_touch_count = 0

                // FLAG_NOT_TOUCHABLE makes the whole window ignore touches until
                // dismissTouchDialog clears it.
                appCore.getAppCurrentActivity().window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                // The dialog is built once and reused. Its message keeps the lock seconds read at
                // that first lock.
                if (m_touch_dialog == null) {
                    val builder = AlertDialog.Builder(appCore.getAppCurrentActivity())
                    builder.setMessage("빈 오더창 터치하여 " + TOUCH_LOCK_LIMIT_SEC + "초간 잠깁니다!!")
                    m_touch_dialog = builder.create()
                    m_touch_dialog?.setTitle("빈 오더창 터치")
                    m_touch_dialog?.setCancelable(false)
                }

                m_touch_dialog?.show()

                // 일정시간후 터치를 해제한다.
                val handler = Handler(Looper.getMainLooper())
                // Runs on the main looper after TOUCH_LOCK_LIMIT_SEC seconds; for example, a value
                // of 30 gives a 30000 ms delay.
                handler.postDelayed({
                    dismissTouchDialog()
                    m_n_touch_count = 0
                }, (TOUCH_LOCK_LIMIT_SEC * 1000).toLong())
            }
        }
    }

    private fun dismissTouchDialog() {
        if (m_touch_dialog != null) {
            // The not-touchable flag is cleared only when the dialog is actually showing, so
            // onDestroy's call is harmless when no lock is active.
            if (m_touch_dialog?.isShowing() == true) {
                m_touch_dialog?.dismiss()
                appCore.getAppCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    private fun fillOrdersFromQueue() {
        // Only the open-order list is capped by limit_new_order.
        if (m_is_run_order == true) {
            return
        }

        if (m_adapter == null) {
            return
        }

        val newOrderListMax = appCore.getAppDoc().mLoginInfoHttp.limit_new_order
        // Nothing is done when the limit is 0, because in that case isOrderVisible never queues
        // ids, or when the list is already full.
        if (newOrderListMax > 0 && newOrderListMax > m_adapter!!.getItemCount()) {
            synchronized(m_lock_limit_order) {
                val pNewPool = appCore.getAppDoc().mRecvOrderPool
                if (pNewPool != null) {
                    var itemCount = m_adapter!!.getItemCount()
                    // Example: limit 20, list 18, queue holding three ids. Ids are polled until
                    // two are accepted or the queue runs dry. An id that is skipped is dropped
                    // from the queue.
                    while (itemCount < newOrderListMax && m_limit_order.size > 0) {
                        val newOrder = m_limit_order.poll() as Long

                        // An id whose order has left the pool since it was queued is discarded.
                        val item = pNewPool.get(newOrder)
                        if (item == null) {
                            continue
                        }

                        // 이미 리스트에 포함되었다면 건너뛴다.
                        if (m_adapter?.getItem(newOrder) != null) {
                            continue
                        }

                        // The order is checked again because its state or the filters may have
                        // changed while it waited. isOrderVisible can also put it back in the
                        // queue.
                        if (item.isAcceptOrder() != true || isOrderVisible(item) != true) {
                            continue
                        }

                        // In multi mode the list shows only selected orders, so a queued order
                        // gets a marker only. It still counts toward itemCount.
                        if (isMultiSelectedOrder == true) {
                            // run_order 불필요 멀티배차을 위해
                            drawOrderMarkers(item, false)
                        } else {
                            if (m_adapter?.addItem(item) == true) {
                                drawOrderMarkers(item, false)
                            }
                        }

                        itemCount++
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // v is assumed non-null. Each registered click view has its id handled below.
        val id = v?.getId() as Int
        when (id) {
            R.id.button_view_map -> {
                moveToMyLocation()
            }
            R.id.btn_auto_move -> {
                // Auto-move makes updateMyLocationMarker re-center the camera on each GPS update.
                m_is_auto_move = !m_is_auto_move

                var msg : String = ""

                if (m_is_auto_move == true) {
                    m_btn_auto_move!!.text = getString(R.string.text_auto)
                    msg = appCore.getAppCurrentActivity().getString(R.string.text_map_auto_move)
                } else {
                    m_btn_auto_move!!.text = appCore.getAppCurrentActivity().getString(R.string.text_sudong)
                    msg = appCore.getAppCurrentActivity().getString(R.string.text_map_auto_unmove)
                }

                // Stored inverted: 0 means auto-move is on and 1 means it is off. initViews reads
                // it back the same way, and writeMapAutoMove persists it.
                appCore.getAppDoc().mMapAutoMoveBlock = if (m_is_auto_move == true) 0 else 1
                appCore.getDevice().writeMapAutoMove(appCore.getAppDoc().mMapAutoMoveBlock)

                appCore.getAppCurrentActivity().showMessageBox(msg)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // UI Init
    private fun initViews() {
        // The mode flags come from the launching intent and decide which filters, switches, title
        // and click behavior are used for the whole life of the screen.
        val intent = getIntent()
        m_is_run_order  = intent.getBooleanExtra( getString(R.string.flag_is_running_order), false )
        isMultiSelectedOrder  = intent.getBooleanExtra( getString(R.string.flag_is_multi_order), false )

        m_marker_order_recycler = findViewById(R.id.recycler_view)
        val recycler = m_marker_order_recycler as RecyclerView

        recycler.setHasFixedSize(false)

        // With no item animator, list rows are not animated on insert or delete.
        recycler.itemAnimator = null

        // Empty_View
        val m_lay_empty_view = findViewById<LinearLayout>(R.id.lay_empty_recycler_view)
        val m_view_empty = findViewById<View>(R.id.view_empty)
        // The recycler shows the empty layout when it has no items. Touches on that layout and on
        // view_empty go to onTouch for the tap lock.
        m_marker_order_recycler?.setEmptyView(m_lay_empty_view)
        m_marker_order_recycler?.setLayoutManager(CustomLinearLayoutManager(this))
        m_view_empty.setOnTouchListener(this)
        m_lay_empty_view.setOnTouchListener(this)

        m_switch_order_lock     = findViewById<View>(R.id.switch_order_lock) as Switch?
        m_switch_run_order_view = findViewById<View>(R.id.switch_run_order_view) as Switch?
        m_switch_only_order_view= findViewById<View>(R.id.switch_only_order_view) as Switch?

        m_btn_view_map = findViewById<View>(R.id.button_view_map) as FloatingActionButton?
        m_btn_auto_move =  findViewById<View>(R.id.btn_auto_move) as Button?
        btnMultiOrderSelected = findViewById<View>(R.id.btnMultiOrderSelected) as Button?

        m_switch_order_lock?.setTextColor(TsUtil.getTextColorDef(appCore.getAppDoc().mSkin) )
        m_switch_run_order_view?.setTextColor(TsUtil.getTextColorDef(appCore.getAppDoc().mSkin) )
        m_switch_only_order_view?.setTextColor(TsUtil.getTextColorDef(appCore.getAppDoc().mSkin) )

        // 0 or less in mMapAutoMoveBlock means auto-move is on, matching what onClick writes.
        if (appCore.getAppDoc().mMapAutoMoveBlock <= 0) {
            m_is_auto_move = true
            m_btn_auto_move?.text = getString(R.string.text_auto)
        } else {
            m_is_auto_move = false
            m_btn_auto_move?.text = getString(R.string.text_sudong)
        }

        // map
        // 프레임레이아웃에 뿌려질 MapView 객체 생성
        m_map_place = findViewById<LinearLayout>(R.id.t_marker_map)
        // The map view is built in code and added into the t_marker_map layout. The key is set
        // before it is attached.
        m_map_view = TMapView(this)

        // 생성된 지도에 대한 Api 키값 쎄팅
        m_map_view?.setSKTMapApiKey( getString(R.string.t_map_key) )

        // 적용된 MapView 객체를 프레임 레이아웃에 추가
        m_map_place?.addView(m_map_view)
        // The path helper for createRoutePolyLine is created once here.
        tMapData = TMapData()

        // 모든 Listener 들은 MapView 객체 세팅이후 호출
        // Adapter 객체 생성및 세팅
        m_adapter = RecycleViewMapMarkerOrderAdapter(this, null)
        // Adapter 클릭리스너 세팅
        m_adapter?.setOnEntryClickListener(object : RecycleViewMapMarkerOrderAdapter.OnEntryClickListener {
            override fun onEntryClick(view: View?, viewType: Int, position: Int) {
                // Gets the order at the clicked position from the adapter's item list. A null
                // means the row no longer matches an item.
                val itemOrder = m_adapter!!.getItemAt(position)
                if (itemOrder == null) {
                    appCore.showToast(getString(R.string.failed_sel_item))
                    return
                }

                if (m_switch_order_lock == null) {
                    return
                }

                // 오더 위치 수동조절ON일때 터치하여 위치 이동
                if (m_switch_order_lock?.isChecked() == true || m_is_run_order == true) {
                    if (view != null && (view as View).id == R.id.lay_dpt_locate) {
                        moveCamera(itemOrder.dpt_locate_crypt_y, itemOrder.dpt_locate_crypt_x, 0)
                    } else if (view != null && view.id == R.id.lay_arv_locate) {
                        moveCamera(itemOrder.arv_locate_crypt_y, itemOrder.arv_locate_crypt_x, 0)
                    }
                    else {
                        // A click on a row outside both location areas centers on the arrival
                        // point for STATE_5 orders and on the departure point otherwise.
                        if (itemOrder.state_cd == ORDER_STATE.STATE_5.ordinal) {
                            moveCamera(itemOrder.arv_locate_crypt_y, itemOrder.arv_locate_crypt_x, 0)
                        } else {
                            moveCamera(itemOrder.dpt_locate_crypt_y, itemOrder.dpt_locate_crypt_x, 0)
                        }
                    }

                    // 한개 보기일때
                    if (m_switch_only_order_view?.isChecked() == true) {
                        // Remembers the chosen order. The map is then cleared and drawn with that
                        // order alone, and drawOrderMarkers keeps later draws to this id.
                        m_sel_order_id = itemOrder.order_id // 현재 선택된 오더
                        clearAllMarkers()
                        drawOrderMarkers(itemOrder, false)
                    }

                    return
                }

                // In multi mode a click toggles the order in the selection. Otherwise it starts a
                // run or baecha request.
                if (isMultiSelectedOrder == true) { // 멀티 배차에 포함시키거나 빼는것.
                    toggleMultiSelectOrder(itemOrder.order_id)
                } else { //일반배차를 보이고 일반배차진행.
                    handleOrderClick(itemOrder)
                }
            }
        })

        // Recycler 객체에 Adapter 세팅
        m_marker_order_recycler?.setAdapter(m_adapter)

        // 운행 리스트 보기
        m_switch_run_order_view?.setOnCheckedChangeListener { _button, _isChecked ->
            if (_isChecked == true) {
                appCore.getAppDoc().mMapOrderIsRunView = 1
                drawRunningOrders()
            }
            else {
                appCore.getAppDoc().mMapOrderIsRunView = 0
                // Removes only the departure, arrival and route items of running orders, leaving
                // open orders on the map.
                removeRunningOrderMarkers()
            }
            appCore.getDevice().writeMapOrderIsRunView(appCore.getAppDoc().mMapOrderIsRunView)
        }

        // 오더 위치 수동조절
        m_switch_order_lock?.setOnCheckedChangeListener { _button, _isChecked ->
            if (_isChecked == true) {
                appCore.getAppDoc().mMapOrderIsLock = 1
                m_switch_only_order_view?.setVisibility(View.VISIBLE)
            }
            else {
                // Turning off manual positioning also unchecks the only-one view switch, which
                // fires that switch's own listener before it is hidden.
                appCore.getAppDoc().mMapOrderIsLock = 0
                m_switch_only_order_view?.let { it ->
                    if (it.isChecked() == true) {
                        it.isChecked = false
                    }
                    it.visibility = View.GONE
                }
            }
            appCore.getDevice().writeMapOrderIsLock(appCore.getAppDoc().mMapOrderIsLock)
        }

        // 한개 선택시 보기
        m_switch_only_order_view?.setOnCheckedChangeListener { _button, _isChecked ->
            if (_isChecked == true) {
                appCore.getAppDoc().mMapOrderOnlyView = 1
            }
            else {
                appCore.getAppDoc().mMapOrderOnlyView = 0
                // Leaving only-one view removes the chosen order's items, then reloads every order
                // from the pool, which redraws it if it still passes the filters.
                if (0L < m_sel_order_id) {
                    removeOrderById(m_sel_order_id)
                    m_sel_order_id = 0
                    refreshOrderMarkers()
                }
            }
            appCore.getDevice().writeMapOnlyOrderView(appCore.getAppDoc().mMapOrderOnlyView)
        }

        // In running mode none of the three switches is offered.
        if (m_is_run_order == true) {
            m_switch_order_lock?.setVisibility(View.GONE)
            m_switch_run_order_view?.setVisibility(View.GONE)
            m_switch_only_order_view?.setVisibility(View.GONE)
        }

        m_btn_view_map?.setOnClickListener(this)
        m_btn_auto_move?.setOnClickListener(this)

        // The switch listeners are attached above, so setChecked calls inside setupMapView fire
        // them when a saved value differs from the unchecked default. For example, a saved
        // run-view flag draws the running orders and writes the flag back.
        setupMapView()

        if (btnMultiOrderSelected != null) { // 멀티 오더 선택 배차
            // The button is set up whenever the view exists. setupMapView makes it visible only in
            // multi mode, and submitMultiBaecha returns early outside that mode.
            btnMultiOrderSelected?.setOnClickListener { view ->
                submitMultiBaecha()
            }
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar

        if(ab != null) {
            ab.setDisplayUseLogoEnabled(false)
            ab.setDisplayShowTitleEnabled(false)
            ab.setDisplayShowHomeEnabled(false)
            ab.setDisplayHomeAsUpEnabled(false)

            val activity_title   = findViewById<View>(R.id.tvw_activity_title) as TextView
            val toolbar_btn_back = findViewById<View>(R.id.toolbar_btn_back) as LinearLayout
            val view_btn_back    = findViewById<View>(R.id.view_btn_back) as AppCompatImageView

            // Multi mode is checked first, so a multi-mode intent gets the multi title even if the
            // running flag is also set.
            if (isMultiSelectedOrder == true) {
                activity_title.setText(R.string.button_order_map_marker_multi)
            }
            else if (m_is_run_order == true) {
                activity_title.setText(R.string.button_order_map_marker_state_4)
            }
            else {
                activity_title.setText(R.string.button_order_map_marker_state_2)
            }

            toolbar_btn_back.setOnClickListener { view ->
                onBackPressed()
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // map control

    private fun setupMapView() {
        if ( m_map_view == null ) {
            return
        }

        // The map is marked ready before any drawing, so clearAllMarkers and GPS updates may act
        // from here on.
        m_is_map_ready = true

        // When called from onCreate, m_is_resume is still false, so this only sets the deferred
        // flag and onResume draws the marker. The camera move that comes with it centers on the
        // driver.
        val gpsItem = appCore.getLocationService().getGpsItem()
        if (gpsItem != null) {
            updateMyLocationMarker(gpsItem.lat, gpsItem.lng, true)
        }

        // isMove is true only without a GPS fix. In that case reloadOrderList centers the camera
        // on an order instead of the driver.
        reloadOrderList(m_is_run_order, gpsItem == null)

        if (isMultiSelectedOrder == true) {
            m_switch_order_lock?.setVisibility(View.GONE)
            m_switch_only_order_view?.setVisibility(View.GONE)
            btnMultiOrderSelected?.setVisibility(View.VISIBLE)
        } else if (m_is_run_order == false) {
            if (m_switch_order_lock != null) {
                // Restores the saved manual-position and only-one view settings. The only-one
                // switch is shown only while manual positioning is checked.
                m_switch_order_lock?.setChecked((appCore.getAppDoc().mMapOrderIsLock > 0) && (isMultiSelectedOrder == false))
                if (m_switch_order_lock?.isChecked() == true) {
                    m_switch_only_order_view?.setVisibility(View.VISIBLE)
                    m_switch_only_order_view?.setChecked((appCore.getAppDoc().mMapOrderOnlyView > 0)  && (isMultiSelectedOrder == false))
                }
                else {
                    m_switch_only_order_view?.setVisibility(View.GONE)
                }
            }
            m_switch_run_order_view?.setChecked( appCore.getAppDoc().mMapOrderIsRunView > 0)
        }

        m_map_view?.setOnClickListenerCallBack(object : TMapView.OnClickListenerCallback {
            override fun onPressEvent(
                markerlist: ArrayList<TMapMarkerItem?>?,
                poilist: ArrayList<TMapPOIItem?>?,
                point: TMapPoint?,
                pointf: PointF?
            ): Boolean {
                // In multi mode, a press on order markers toggles their orders in the selection. A
                // press on the own-location marker stops the loop at once.
                if (isMultiSelectedOrder == true) {
                    if (markerlist != null) {
                        for (item in markerlist) {
                            if (TsUtil.isEmptyString(item!!.id) == false) {
                                if (item.id == "myLocate") {
                                    return false
                                }
                                // Marker ids are the order id plus "d" or "a", so stripping those
                                // letters gives the number. For example, "1234d" gives 1234.
                                val order_id: Long = item.id?.replace("d", "")?.replace("a", "")?.toLong() ?: 0L
                                if (0 < order_id) toggleMultiSelectOrder (order_id)
                            }
                        }
                    }
                }

                // Returns false so the map keeps its default press handling.
                return false
            }

            override fun onPressUpEvent(
                markerlist: ArrayList<TMapMarkerItem?>?,
                poilist: ArrayList<TMapPOIItem?>?,
                point: TMapPoint?,
                pointf: PointF?
            ): Boolean {
                return false
            }
        })
    }

    private fun moveToMyLocation() {
        var gpsItem = appCore.getLocationService().getGpsItem()
        if (gpsItem != null ) {
            // Zoom 0 keeps the current zoom level. Without a GPS fix nothing happens.
            moveCamera(gpsItem.lat, gpsItem.lng, 0)
        }
    }

    // 오더 선택 시 배차 또는 운행을 요청한다.
    private fun handleOrderClick(itemOrder: ObjOrder) {
        // 중복배차 현상 처리
        if (itemOrder.isAcceptOrder() == false && itemOrder.isAssignOrder() == false) {
            // Rejects an order that is no longer open or assigned, as can happen when another
            // driver took it first.
            appCore.showToast(getString(R.string.order_state_changed_fail))
            return
        }

        if (itemOrder.isAcceptOrder() == true) {
            // 운행오더 지정숫자 보다 크면
            val runningOrderLimit = appCore.getAppDoc().mLoginInfoHttp.order_max_running_count
            // Counts this driver's orders in STATE_3, STATE_4 and STATE_5. With a limit of 3 and
            // one order in each state, 3 <= 3 holds and the click is refused.
            if (runningOrderLimit > 0 &&
                runningOrderLimit <= (appCore.getAppDoc().mRecvOrderPool.getCount(ORDER_STATE.STATE_3.ordinal) +
                        appCore.getAppDoc().mRecvOrderPool.getCount(ORDER_STATE.STATE_4.ordinal) +
                        appCore.getAppDoc().mRecvOrderPool.getCount(ORDER_STATE.STATE_5.ordinal))
            ) {
                appCore.showToast(getString(R.string.fail_order_running_count_max))
                return
            }

            //  오더 클릭 락 시간을 처리한다
            val clickLockSec = appCore.getAppDoc().mLoginInfoHttp.order_click_lock_sec
            if (clickLockSec > 0) {
                val now = TsUtil.getCurrentTimeStampSecond()
                // Seconds left before the order may be clicked: the lock minus the order's age.
                // For example, a lock of 10 and an age of 4 leaves 6, which is shown in the toast.
                val checkSec = now - itemOrder.date_2_ticks_sec
                val remainSec = appCore.getAppDoc().mLoginInfoHttp.order_click_lock_sec - checkSec
                if (remainSec > 0) {
                    appCore.showToast(String.format(getString(R.string.fail_order_click_lock), remainSec))
                    return
                }
            }

            // A positive bind_order_id marks the order as part of a bound group. The request is
            // then made for the bound id.
            val order_id = itemOrder.bind_order_id
            val isPack = (0L < order_id)

            // The run request replaces the baecha only when the company flag allows it and option
            // bit 0x100 is set. Otherwise it falls through to the normal baecha request.
            if ((appCore.getAppDoc().mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue()) > 0) {
                val option = appCore.getAppDoc().mOption
                if ((option and 0x100) > 0) {
                    requestRunOrder(itemOrder, isPack)
                    return
                } // else 일반 배차.
            }

            requestBaechaOrder(itemOrder, isPack)
        }
    }

    private fun drawOrderMarkers(objOrder: ObjOrder, isRun: Boolean) {
        if (m_map_view == null) {
            return
        }

        // 한개 보기일때
        val bKeepOneView = if (m_switch_only_order_view?.isChecked() == true) true else false
        // In only-one view, draws for any order other than the chosen one are ignored. With no
        // order chosen yet, all orders are drawn.
        if (bKeepOneView == true && 0L < m_sel_order_id) {
            if (objOrder.order_id != m_sel_order_id) {
                return  // 현재 선택된 오더가 아니면 끝낸다.
            }
        }

        // 출발지
        var point1 : TMapPoint? = null
        // The departure marker needs positive coordinates and an order in baecha or open state.
        // Otherwise point1 stays null and no route line is drawn.
        if (0 < objOrder.dpt_locate_crypt_x && 0 < objOrder.dpt_locate_crypt_y && (objOrder.isBaechaOrder() == true || objOrder.isAcceptOrder() == true)) {
            val markerView = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
            val pivw_marker = markerView.findViewById<View>(R.id.ivw_marker) as ImageView
            val ptvw_orderno = markerView.findViewById<View>(R.id.tvw_marker) as TextView

            ptvw_orderno.text = objOrder.shop_name

            // Option bit 0x80000 hides the marker label text and leaves only the icon.
            if ((appCore.getAppDoc().mOption and 0x80000) > 0) {
                ptvw_orderno.visibility = View.GONE
            } else {
                ptvw_orderno.visibility = View.VISIBLE
            }

            pivw_marker.setImageResource(R.drawable.ic_maker_shop)

            val markerItem: TMapMarkerItem

            // An existing marker object is reused, but its map item is removed first so the re-add
            // under the same name shows the new icon and position.
            var item = m_locate_dpt_marker.containsKey(objOrder.order_id)
            if (item == true) {
                markerItem = m_locate_dpt_marker.getValue(objOrder.order_id)
                m_map_view?.removeMarkerItem(objOrder.order_id.toString() + "d")
            }
            else {
                markerItem = TMapMarkerItem()
                m_locate_dpt_marker[objOrder.order_id] = markerItem
            }

            // TMapPoint takes latitude first, which is crypt_y here.
            point1 = TMapPoint(objOrder.dpt_locate_crypt_y, objOrder.dpt_locate_crypt_x)

            if (m_map_view != null) {
                val marker_name:String = objOrder.order_id.toString() + "d"
                markerItem.setTMapPoint(point1)
                markerItem.setName(objOrder.arv_locate_name)
                // The inflated layout is turned into a bitmap, so the marker shows the label and
                // icon as they were at this moment.
                markerItem.setIcon( BitmapUtils.createBitmapFromView(markerView) )
                m_map_view?.addMarkerItem(marker_name, markerItem)
            }
        }

        // 도착지
        var point2 : TMapPoint? = null
        if (0 < objOrder.arv_locate_crypt_x && 0 < objOrder.arv_locate_crypt_y) {
            val markerView = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
            val pivw_marker  = markerView.findViewById<View>(R.id.ivw_marker) as ImageView
            val ptvw_orderno = markerView.findViewById<View>(R.id.tvw_marker) as TextView

            // The label combines the arrival name with an address picked by the saved address view
            // type, which defaults to 0 when the app doc is missing.
            val addressViewType = appCore.getAppDoc()?.mAddressViewType ?: 0
            ptvw_orderno.text = objOrder.arv_locate_name + " " + TsUtil.getLocateAddress(addressViewType, objOrder.arv_locate_address, objOrder.arv_locate_alternative_address)

            if ((appCore.getAppDoc().mOption and 0x80000) > 0) {
                ptvw_orderno.visibility = View.GONE
            }
            else {
                ptvw_orderno.visibility = View.VISIBLE
            }

            pivw_marker.setImageResource(R.drawable.ic_maker_customer)

            val markerItem: TMapMarkerItem
            var item = m_locate_arv_marker.containsKey(objOrder.order_id)
            if (item == true) {
                markerItem = m_locate_arv_marker.getValue(objOrder.order_id)
                m_map_view?.removeMarkerItem(objOrder.order_id.toString() + "a")
            }
            else {
                markerItem = TMapMarkerItem()
                m_locate_arv_marker[objOrder.order_id] = markerItem
            }

            point2 = TMapPoint(objOrder.arv_locate_crypt_y, objOrder.arv_locate_crypt_x)

            if (m_map_view != null) {
                val marker_name:String = objOrder.order_id.toString() + "a"
                markerItem.setTMapPoint(point2)
                markerItem.setName(objOrder.arv_locate_name)
                markerItem.setIcon( BitmapUtils.createBitmapFromView(markerView) )
                m_map_view?.addMarkerItem(marker_name, markerItem)
            }
        }

        // 폴리라인
        if (point1 != null && point2 != null) {
            val item = m_locate_polyline.containsKey(objOrder.order_id)
            if (item == true) {
                // The old line's map item is removed before a new one is added under the same id.
                if (m_map_view != null) {
                    m_map_view?.removeTMapPolyLine(objOrder.order_id.toString())
                }
                m_locate_polyline[objOrder.order_id] = createRoutePolyLine(objOrder.order_id.toString(), point1, point2, if (isRun == false) 2 else 4)
            }
            else {
                m_locate_polyline[objOrder.order_id] = createRoutePolyLine(objOrder.order_id.toString(), point1, point2, if (isRun == false) 2 else 4)
            }
        }
    }

    private fun drawRunningOrders() {
        // Draws running orders on top of the open-order map when the run-view switch is on.
        if (appCore.getAppDoc() == null || appCore.getAppDoc().mRecvOrderPool == null) {
            return
        }

        val pOrderPool = appCore.getAppDoc().mRecvOrderPool
        if (pOrderPool.list == null) {
            return
        }

        // Iterates over a copy of the pool list so changes to the pool during drawing do not
        // affect this loop.
        val tList = ArrayList(pOrderPool.list)

        for (item in tList) {
            if (item == null) {
                continue
            }

            if (item.isRunningOrder() == true) {
                // Same rule as addOrderById: a STATE_3 order is skipped unless bit 2 of
                // driver_order_flag is set.
                if ((ORDER_STATE.STATE_3.ordinal != item.state_cd) || ((item.driver_order_flag and 2) > 0)) {
                    drawOrderMarkers(item, true)
                }
            }
        }
    }

    /**
     * Undoes drawRunningOrders with the same order filter. The "my-" lines are left in place.
     */
    private fun removeRunningOrderMarkers() {
        if (appCore.getAppDoc() == null || appCore.getAppDoc().mRecvOrderPool == null) {
            return
        }

        val pOrderPool =  appCore.getAppDoc().mRecvOrderPool
        if (pOrderPool.list == null) {
            return
        }

        val tList = ArrayList(pOrderPool.list)

        for (item in tList) {
            if (item == null) {
                continue
            }

            if (item.isRunningOrder() == true) {
                if ((ORDER_STATE.STATE_3.ordinal != item.state_cd) || ((item.driver_order_flag and 2) > 0)) {
                    if ( m_map_view != null ) {
                        var dptItem = m_locate_dpt_marker.containsKey(item.order_id)
                        if (dptItem == true) {
                            m_map_view?.removeMarkerItem(item.order_id.toString() + "d")
                            m_locate_dpt_marker.remove(item.order_id)
                        }

                        var arvItem = m_locate_arv_marker.containsKey(item.order_id)
                        if (arvItem == true) {
                            m_map_view?.removeMarkerItem(item.order_id.toString() + "a")
                            m_locate_arv_marker.remove(item.order_id)
                        }

                        var polyline = m_locate_polyline.containsKey(item.order_id)
                        if (polyline == true) {
                            m_map_view?.removeTMapPolyLine(item.order_id.toString())
                            m_locate_polyline.remove(item.order_id)
                        }
                    }
                }
            }
        }
    }

    private fun updateMyLocationMarker(_lat: Double, _lng: Double, _isStart: Boolean) {
        // Before the first onResume the update is only remembered. onResume later redraws with the
        // current GPS fix.
        if (m_is_resume == false) {
            m_is_reset_my_locate = true
            return
        }

        if (m_map_view == null) {
            return
        }

        // An unchanged position is skipped. This also skips the camera move and the line refresh
        // below.
        if (_lat == m_marker_my_loc.latitude && _lng == m_marker_my_loc.longitude) {
            return
        }

        val mapPoint = TMapPoint(_lat, _lng)

        // 마커추가하기
        val markerView = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null)
        val pivw_marker  = markerView.findViewById<View>(R.id.ivw_marker) as ImageView
        val ptvw_orderno = markerView.findViewById<View>(R.id.tvw_marker) as TextView

        ptvw_orderno.text = "내위치"
        ptvw_orderno.visibility = View.GONE

        pivw_marker.setImageResource(R.drawable.ic_maker_my_loc)

        // The old own-location item is removed before the shared marker object is re-added under
        // the same id with the new point and icon.
        m_map_view?.removeMarkerItem("myLocate")

        m_marker_my_loc.setTMapPoint(mapPoint)
        m_marker_my_loc.setName("내위치")
        m_marker_my_loc.setIcon( BitmapUtils.createBitmapFromView(markerView) )
        m_map_view?.addMarkerItem("myLocate", m_marker_my_loc)

        // The first draw always centers the camera. Later updates center it only while auto-move
        // is on.
        if (_isStart == true) {
            moveCamera(_lat, _lng, 0)
        }
        else if (m_is_auto_move == true) {
            moveCamera(_lat, _lng, 0)
        }

        // In running mode each running order gets a line from the driver's new position. The line
        // goes to the departure point while the order is in baecha state and to the arrival point
        // after that.
        if (m_is_run_order == true) { // 운행오더 선을 그어준다.
            var pOrderPool =  appCore.getAppDoc().mRecvOrderPool
            if (pOrderPool == null || pOrderPool.list == null) {
                return
            }

            var tList = ArrayList(pOrderPool.list)

            for( item in tList) {
                if (item == null) {
                    continue
                }

                if (item.isRunningOrder() == true) {
                    if ((ORDER_STATE.STATE_3.ordinal != item.state_cd) || ((item.driver_order_flag and 2) > 0)) {
                        var point = if (item.isBaechaOrder() == true) {
                            TMapPoint(item.dpt_locate_crypt_y, item.dpt_locate_crypt_x) // 출발지
                        }
                        else {
                            TMapPoint(item.arv_locate_crypt_y, item.arv_locate_crypt_x) // 도착지
                        }

                        val hasPolyline = m_my_locate_polyline.containsKey(item.order_id)
                        if (hasPolyline == true) {
                            if ( m_map_view != null) {
                                m_map_view?.removeTMapPolyLine("my-" + item.order_id)
                            }
                            // The state code passed is 5 for STATE_5 orders and 4 for the rest,
                            // which decides the line color in createRoutePolyLine.
                            m_my_locate_polyline[item.order_id] = createRoutePolyLine("my-" + item.order_id, mapPoint, point, if (ORDER_STATE.STATE_5.ordinal == item.state_cd) 5 else 4)
                        }
                        else {
                            m_my_locate_polyline[item.order_id] = createRoutePolyLine("my-" + item.order_id, mapPoint, point, if (ORDER_STATE.STATE_5.ordinal == item.state_cd) 5 else 4)
                        }
                    }
                }
            }
        }
    }

    private fun createRoutePolyLine(id: String, startPoint: TMapPoint, endPoint: TMapPoint, stateCode: Int): TMapPolyLine {
        // Asks TMapData for a road path. If no path comes back, or it has no points, the line
        // falls back to a straight segment between the two points.
        var line: TMapPolyLine? = tMapData?.findPathData(startPoint, endPoint)
        val color: Int;

        if (line == null) {
            line = TMapPolyLine()
        }

        // The color follows the state code: STATE_5 uses order_5, STATE_4 uses order_4, and every
        // other value uses order_3.
        if (ORDER_STATE.STATE_5.ordinal == stateCode) {
            color = ContextCompat.getColor(this, R.color.order_5)
        }
        else if (ORDER_STATE.STATE_4.ordinal ==  stateCode) {
            color = ContextCompat.getColor(this, R.color.order_4)
        }
        else {
            color = ContextCompat.getColor(this, R.color.order_3)
        }

        if (line.linePoint?.size!! <= 0) {
            line.addLinePoint(startPoint)
            line.addLinePoint(endPoint)
        }

        line.setLineWidth(5.0f)
        line.setLineColor(color)
        line.setOutLineColor(color)
        // Adds the line to the map under the given id. The caller stores the returned line in its
        // tracking map under the same order.
        m_map_view?.addTMapPolyLine(id, line)

        return line
    }

    private fun moveCamera(_lat: Double, _lng: Double, _zoomLv: Int) {
        if (m_map_view == null) {
            return
        }

        // Zero or negative coordinates stand for a missing location and are ignored.
        if (0 >= _lat || 0 >= _lng) {
            return
        }

        if (_zoomLv > 0) {
            m_map_view?.setZoomLevel( _zoomLv )
        }

        // setCenterPoint takes longitude first, the reverse of this method's parameters.
        m_map_view?.setCenterPoint(_lng, _lat)
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Socket Control
    private fun handleSyncPacket(_obj: Any?) {
        // Dispatches sync packets by header command. Each cast assumes the command matches its
        // packet class.
        if (_obj == null) {
            return
        }

        val p: PK_BASE_SYNC = _obj as PK_BASE_SYNC

        val cmd = p.getHeadCmd()
        when (cmd.toInt()) {
            // A new order in the pool. Its list and marker placement depend on the current mode.
            1101 -> { //ORDER_ADD
                addOrderById((p as ProtocolSyncDriverApp.PK_ORDER_ADD).m_order_id)
            }

            1102 -> { //ORDER_DEL
                removeOrderById((p as ProtocolSyncDriverApp.PK_ORDER_DEL).m_order_id)
            }

            // An assignment removes the order from the open list. In running mode it is added back
            // so it shows up under the running-order rules.
            1201 -> {
                val mBaecha_assign = p as ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN
                removeOrderById(mBaecha_assign.m_order_id)
                if (m_is_run_order == true) {
                    addOrderById(mBaecha_assign.m_order_id)
                }
            }

            // Reply to requestBaechaOrder. It releases the request guard and removes the order
            // from this screen.
            1212 -> {
                m_is_req_baecha = false //다시 배차 버튼을 누를 수 있게 락을 해제한다.
                displayLoading(false, false)
                val mBaechaRes = p as ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES

                removeOrderById(mBaechaRes.m_order_id)

                // A result value of 1 starts the hold countdown. The countdown comes from
                // driver_baecha_hold_sec, or 10 when the socket login is missing or gives 0 or
                // less. The baecha screen opens if a baecha order is set.
                if (1 == mBaechaRes.m_result_value) {
                    appCore.getAppDoc().mOrderRemainCount = if (appCore.getAppDoc().mLoginInfoSyncSocket == null)
                        10
                    else
                        appCore.getAppDoc().mLoginInfoSyncSocket.driver_baecha_hold_sec
                    if (appCore.getAppDoc().mOrderRemainCount <= 0) {
                        appCore.getAppDoc().mOrderRemainCount = 10
                    }

                    if (appCore.getAppDoc().getBaechaOrder() != null) {
                        startActivityWithFadeInOut(Intent(this, OrderBaechaActivity::class.java))
                    }
                }
            }

            // Reply to requestRunOrder. The guard is released and the order removed, and any
            // message body is shown as a toast.
            1222 -> {
                m_is_req_baecha = false //다시 배차 버튼을 누를 수 있게 락을 해제한다.
                displayLoading(false, false)
                val mRunRes = p as ProtocolSyncDriverApp.PK_ORDER_RUN_RES

                removeOrderById(mRunRes.m_order_id)

                if (mRunRes.m_msg_body != null && mRunRes.m_msg_body.length > 0) {
                    appCore.showToast(mRunRes.m_msg_body)
                }
            }

            1242 -> {
                removeOrderById((p as ProtocolSyncDriverApp.PK_ORDER_DONE_RES).m_order_id)
            }
        }
    }

    /**
     * Sends a run request over the sync socket and shows loading until the 1222 reply. A bound
     * order is sent by its bind_order_id.
     */
    private fun requestRunOrder(itemOrder: ObjOrder, isPack: Boolean) { // 운행하기
        if (true == m_is_req_baecha) { // 주문접수시 데이터전송중 중복 이벤트발생되지 않도록 한다.
            return
        }

        m_is_req_baecha = true;

        displayLoading(true, false)
        // Clears any pending baecha order so the baecha screen does not pick up an old one.
        appCore.getAppDoc().setBaechaOrder(null, 0)

        if (isPack == true) { // 묶음주문 처리
            appCore.getAppDoc().addOrderRunReuqest(itemOrder.bind_order_id, 4)

            var p = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(itemOrder.bind_order_id, appCore.getAppDoc().mLoginInfoHttp.driver_key, 4)
            // If the send fails, the guard and the loading view are reset at once, because no
            // reply will come.
            if (appCore.getSyncServer().sendPacketToSocketServer(p) == false) {
                m_is_req_baecha = false
                displayLoading(false)
            }
        }
        else {
            appCore.getAppDoc().addOrderRunReuqest(itemOrder.order_id, 4)

            var p = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(itemOrder.order_id, appCore.getAppDoc().mLoginInfoHttp.driver_key, 4)
            if (appCore.getSyncServer().sendPacketToSocketServer(p) == false) {
                m_is_req_baecha = false
                displayLoading(false)
            }
        }
    }

    /**
     * Either opens the local baecha screen or sends a request to the server. The server route is
     * chosen when the company or the driver flag enables assign requests.
     */
    private fun requestBaechaOrder(itemOrder: ObjOrder, isPack : Boolean) {
        if (true == m_is_req_baecha) { // 주문접수시 데이터전송중 중복 이벤트발생되지 않도록 한다.
            return
        }

        m_is_req_baecha = true;

        if (appCore.getAppDoc().getBaechaOrder() != null) { // 기존 배차팝업창 초기화
            appCore.getAppDoc().setBaechaOrder(null, 0)
        }

        var order_id: Long = itemOrder.order_id
        if (isPack == true) {
            order_id = itemOrder.bind_order_id
        }

        if ((appCore.getAppDoc().mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) <= 0 &&
            (appCore.getAppDoc().mLoginInfoHttp.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) <= 0) {
            // 배차요청 서버요청 사용여부
            // false 이면
            appCore.getAppDoc().setBaechaOrder(itemOrder, 0)

            startActivityWithFadeInOut(Intent(appCore.getAppCurrentActivity(), OrderBaechaActivity::class.java))

            val option = appCore.getAppDoc().mOption

            // Marks the order as a reorder when the company fixes reorder view or option bit 0x40
            // is set. Otherwise it flags sound playback.
            if ((appCore.getAppDoc().mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) > 0) { // 재오더 대기열보이기 고정
                itemOrder.m_is_reorder = true
            }
            else if ((option and 0x40) > 0) {
                itemOrder.m_is_reorder = true
            }
            else {
                itemOrder.m_is_sound_play = true
            }
        }
        else {
            // 서버에 배차요청을 보낸다.
            var p = ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(order_id, appCore.getAppDoc().mLoginInfoHttp.driver_key, 7);
            // Server path: after a successful send the order is kept with state 3 until the 1212
            // reply arrives.
            if (appCore.getSyncServer().sendPacketToSocketServer(p) == false) { // 전송실패.
                m_is_req_baecha = false
                displayLoading(false)
            } else {
                appCore.getAppDoc().setBaechaOrder(itemOrder, 3)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    // 오더 클릭이벤트 : 지도에 오더선택을 배차에 포함시키거나 빼는것.
    private fun toggleMultiSelectOrder(orderId: Long) {

        // 이미 선택된 오더라면 선택 해제를 해준다.
        if (selMultiSelectedOrder.containsKey(orderId) == true) {
            // Selecting an order that is already selected removes it and puts its route line back
            // to the normal color and a width of 5.
            selMultiSelectedOrder.remove(orderId)
            m_adapter?.delItem(orderId)

            var polyline = m_locate_polyline.get(orderId)
            if (polyline != null) {
                polyline?.setOutLineColor(ContextCompat.getColor(this, R.color.order_3))
                polyline?.setLineColor(ContextCompat.getColor(this, R.color.order_3))
                polyline?.setLineWidth(5f)
            }
            // postInvalidate makes the map redraw with the changed line style.
            m_map_view?.postInvalidate()
        } else {
            var selOrder =  appCore.getAppDoc().mRecvOrderPool?.get(orderId)

            if (selOrder != null) {
                // Only orders with state_cd 2 can be selected. Any other state is ignored with no
                // message.
                if (selOrder?.state_cd == 2) {
                    if (appCore.getAppDoc().mLoginInfoHttp.order_max_running_count > 0) {
                        var cur_acc_count = appCore.getAppDoc().mRecvOrderPool.getCount(ORDER_STATE.STATE_3.ordinal)
                        var cur_run_count = appCore.getAppDoc().mRecvOrderPool.getCount(ORDER_STATE.STATE_4.ordinal)
                        var cur_prg_count = appCore.getAppDoc().mRecvOrderPool.getCount(ORDER_STATE.STATE_5.ordinal)
                        var cur_run_order_count = cur_acc_count + cur_run_count + cur_prg_count
                        // The free slots are the running limit minus orders in states 3 to 5. For
                        // example, with a limit of 5 and 3 running there are 2 slots, so a third
                        // selection is refused.
                        var cur_max_order_count = appCore.getAppDoc().mLoginInfoHttp.order_max_running_count - cur_run_order_count
                        if (selMultiSelectedOrder.size >= cur_max_order_count) {
                            appCore.showToast(getString(R.string.failed_order_max_baecha_count_exceeded))
                            return
                        }
                    }
                    else if (selMultiSelectedOrder.size >= appCore.getAppDoc().mLoginInfoHttp.driverMultiBaechaCount) {
                        appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
                        return
                    }

                    selMultiSelectedOrder.set(orderId, selOrder)
                    m_adapter?.addItem(selOrder)

                    var polyline = m_locate_polyline.get(orderId)
                    if (polyline != null) {
                        // A selected order's route line turns red and 15 wide until it is
                        // deselected.
                        polyline?.setOutLineColor(Color.RED)
                        polyline?.setLineColor(Color.RED)
                        polyline?.setLineWidth(15f)
                    }

                    m_map_view?.postInvalidate()
                }
            } // if selOrder != null
        }
    }

    private fun submitMultiBaecha() {
        if (isMultiSelectedOrder == false) {
            return
        }

        // The request carries exactly ten order id slots, so more than ten selections are refused.
        if (selMultiSelectedOrder.size <= 0) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_zero))
            return
        } else if (10 < selMultiSelectedOrder.size) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
            return
        }

        // The wait flag and loading view stay on until receiveOrderMultiBaecha handles the
        // ORDER_MULTI_BAECHA result.
        setWaitHttpRes(true)
        displayLoading(true)

        var lat : Double = 0.0
        var lng : Double = 0.0

        // Without a GPS fix the location sent is 0, 0.
        val gps = appCore.getLocationService().getGpsItem()
        if (gps != null) {
            lat = gps.lat
            lng = gps.lng
        }

        var orderIds_1: Long = 0
        var orderIds_2: Long = 0
        var orderIds_3: Long = 0
        var orderIds_4: Long = 0
        var orderIds_5: Long = 0
        var orderIds_6: Long = 0
        var orderIds_7: Long = 0
        var orderIds_8: Long = 0
        var orderIds_9: Long = 0
        var orderIds_A: Long = 0

        // Fills the slots in the ConcurrentHashMap's iteration order, which is not the order of
        // selection. Unused slots stay 0.
        var iter = selMultiSelectedOrder.iterator()
        // iterator 에 다음 값이 없을때까지 loop
        var idx = 0;
        while(iter.hasNext() == true) {
            // 다음 값이 있다면 다음 값을 반환
            val obj = iter.next()
            when (idx) {
                0 -> orderIds_1 = obj.key
                1 -> orderIds_2 = obj.key
                2 -> orderIds_3 = obj.key
                3 -> orderIds_4 = obj.key
                4 -> orderIds_5 = obj.key
                5 -> orderIds_6 = obj.key
                6 -> orderIds_7 = obj.key
                7 -> orderIds_8 = obj.key
                8 -> orderIds_9 = obj.key
                9 -> orderIds_A = obj.key
            }
            idx++
        }

        // The request asks for the listed orders to move from state 2 to state 4, and sends the
        // driver key and the current location as extra fields.
        var extraString = arrayOf("order_id_01=" + orderIds_1, "order_id_02=" + orderIds_2, "order_id_03=" + orderIds_3, "order_id_04=" + orderIds_4, "order_id_05=" + orderIds_5,
                "order_id_06=" + orderIds_6, "order_id_07=" + orderIds_7, "order_id_08=" + orderIds_8, "order_id_09=" + orderIds_9, "order_id_10=" + orderIds_A,
                "req_old_state_cd=2", "req_new_state_cd=4",
                "extra_data_int=" + appCore.getAppDoc().mLoginInfoHttp.driver_key, "extra_data_var=",
                "locate_crypt_x=" + lng, "locate_crypt_y=" + lat,
                "extra_flag=2")

        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA, null, extraString, null, false, null)
    }

    private fun reloadOrderList(isRun: Boolean, isMove: Boolean) { //오더 리스트를 불러와 지도에 매핑한다.

        var moveLng = 0.0
        var moveLat = 0.0

        // Rebuilds the list and markers from the whole order pool. It clears the list and the
        // limit queue first so isOrderVisible starts counting from an empty list.
        if (m_marker_order_recycler == null) {
            return
        }

        if (m_adapter != null) {
            m_adapter?.clearItem()
        }

        m_limit_order.clear()

        if (appCore.getAppDoc() == null) {
            return
        }

        val gpsItem = appCore.getLocationService().getGpsItem()
        var pOrderPool = appCore.getAppDoc().mRecvOrderPool
        if (pOrderPool != null) {
            if (pOrderPool.list == null) {
                return
            }

            var tList = ArrayList(pOrderPool.list)
            if (isRun == false) {
                val newOrderListMax = appCore.getAppDoc().mLoginInfoHttp.limit_new_order
                // With a new-order limit set, orders are sorted by urgency first, so the ones that
                // fill the list before the limit is hit are the most urgent.
                if (newOrderListMax > 0) { // 약속시간 금방인거, 급한거 우선 순으로
                    Collections.sort(tList, OrderSortUtil.SortUrgency)
                }
            }

            for (oneOrder in tList) {
                if (oneOrder != null) {
                    if (isRun == true) { // 운행오더요청
                        if (oneOrder.isRunningOrder() == true) { // 취소되거나 완료된 주문인경우 제거한다.
                            // The same STATE_3 rule as addOrderById keeps accepted orders without
                            // bit 2 of driver_order_flag off the running list.
                            if ((ORDER_STATE.STATE_3.ordinal == oneOrder.state_cd) && ((oneOrder.driver_order_flag and 2) <= 0)) {
                                continue
                            }

                            drawOrderMarkers(oneOrder, true)
                            m_adapter?.addItem(oneOrder)
                        }
                    } else if (oneOrder.isAcceptOrder() == true) { // 접수오더요청
                        oneOrder.m_is_del = false

                        // A distance of 0 or less means it was never worked out or failed, so it
                        // is recomputed the same way as in addOrderById.
                        if (0.0f >= oneOrder.my_distance) { // 계산 안한경우 새로계산.
                            if (gpsItem != null) {
                                val s_lng = gpsItem.crypt_x
                                val s_lat = gpsItem.crypt_y

                                val e_lng = oneOrder.dpt_locate_crypt_x
                                val e_lat = oneOrder.dpt_locate_crypt_y

                                if ((s_lng == 0.toDouble()) || (s_lat == 0.toDouble()) || (e_lng == 0.toDouble()) || (e_lat == 0.toDouble())) {
                                    oneOrder.my_distance = -1f
                                } else {
                                    oneOrder.my_distance = TsUtil.getComparePositionRange(s_lng, s_lat, e_lng, e_lat)
                                }
                            } else {
                                oneOrder.my_distance = -1f
                            }
                        }

                        if (isOrderVisible(oneOrder) == true) {
                            // In multi mode only markers are drawn here. The selected orders are
                            // added to the list after the loop.
                            if (isMultiSelectedOrder == true) {
                                // run_order 불필요 멀티배차을 위해
                                drawOrderMarkers(oneOrder, false)
                            }
                            else {
                                drawOrderMarkers(oneOrder, false)
                                m_adapter?.addItem(oneOrder)
                            }
                        }
                    }

                    // The first order in the list with positive departure coordinates, whether
                    // shown or not, becomes the camera target.
                    if (0.0 >= moveLng || 0.0 >= moveLat) {
                        moveLng = oneOrder.dpt_locate_crypt_x
                        moveLat = oneOrder.dpt_locate_crypt_y
                    }
                }
            }

            // Puts the selected orders back into the just-cleared list so the selection stays
            // visible after a reload.
            if (isMultiSelectedOrder) { // 갱신된 리스트를 다시 채워준다.
                var iter = selMultiSelectedOrder.iterator()
                while(iter.hasNext() == true) {
                    val obj = iter.next()
                    m_adapter?.addItem(obj.value)
                }
            }

            // 최초 맵 포커싱.
            if (m_map_view != null && true == isMove && 0.0 < moveLng && 0.0 < moveLat) {
                m_map_view?.setZoomLevel( 16 )
                m_map_view?.setCenterPoint(moveLng, moveLat)
            }
        }

        m_adapter?.notifyDataSetChanged()
    }

    private fun refreshOrderMarkers() {
        // For the open-order view, a reload is followed by redrawing or removing running orders
        // according to the run-view switch.
        if (m_is_run_order == false) {
            reloadOrderList(false, true)

            if (m_switch_run_order_view != null) {
                if (m_switch_run_order_view?.isChecked() == true) {
                    drawRunningOrders()
                }
                else {
                    removeRunningOrderMarkers()
                }
            }
        }
        else { // 내위치 오더 위치 갱신.
            // In running mode only the running orders are reloaded.
            reloadOrderList(true, true)
        }
    }

    private fun clearAllMarkers() {
        // Works only once setupMapView has run. Each tracking map is copied with toList before
        // removing its items, then emptied. The own-location marker is kept.
        if (m_map_view != null && m_is_map_ready == true) {
            // map ui 에서 출발지 제거.
            m_locate_dpt_marker.toList().forEach {
                m_map_view?.removeMarkerItem(it.first.toString() + "d")
            }
            m_locate_dpt_marker.clear()

            // map ui 에서 도착지 제거.
            m_locate_arv_marker.toList().forEach {
                m_map_view?.removeMarkerItem(it.first.toString() + "a")
            }
            m_locate_arv_marker.clear()

            // map ui 에서 오더 폴리라인 제거.
            m_locate_polyline.toList().forEach {
                m_map_view?.removeTMapPolyLine(it.first.toString())
            }
            m_locate_polyline.clear()

            // map ui 에서 내위치 폴리라인 제거.
            m_my_locate_polyline.toList().forEach {
                m_map_view?.removeTMapPolyLine("my-" + it.first)
            }
            m_my_locate_polyline.clear()
        }
    }

    private fun moveToGpsOnUiThread(activity: TMapMarkerActivity) {
        activity.runOnUiThread(Runnable {
            // Runs on the UI thread because updateMyLocationMarker inflates views and changes the
            // map.
            moveToGpsLocation(activity)
        }) // UI Thread work here
    }

    private fun moveToGpsLocation(activity: TMapMarkerActivity) {
        // Skips updates until setupMapView has marked the map ready.
        if (activity.m_is_map_ready == true) {
            val gpsItem = activity.appCore.getLocationService().getGpsItem()
            if (gpsItem != null) {
                activity.updateMyLocationMarker(gpsItem.lat, gpsItem.lng, false)
            }
        }
    }

    private fun isOrderVisible(_order: ObjOrder): Boolean {
        // Decides whether an open order is shown. The checks run in order and the first failing
        // one hides the order. The final check may queue the id in m_limit_order as a side effect.
        val mLoginInfoSyncSocket = appCore.getAppDoc().mLoginInfoSyncSocket
        if (mLoginInfoSyncSocket == null) { // 로그인시작 안된상태
            return false
        }

        val driverAttend = appCore.getAppDoc().mLoginInfoHttp.driver_attend
        if (driverAttend == 0) { //콜업무 미시작.
            return false
        }

        ///////////////////////////////////////////////////////////////////////////////////////////
        val driverCompanyId : Int = appCore.getAppDoc().mLoginInfoHttp.company_id
        var selDistance : Int = appCore.getAppDoc().mOrderSelDistance
        val orderShowOrderType : Int = appCore.getAppDoc().mOrderShowOrderType
        val orderSelType : Int = appCore.getAppDoc().mOrderType
        val company_company_level_1_id : Int = appCore.getAppDoc().mLoginInfoHttp.company_lev1_id

        // 반경거리 고정 설정이면 반경거리 필터를 쓰지 않는다.
        val companyLock = appCore.getAppDoc().mLoginInfoHttp.company_driver_config_flag
        // When the company locks the distance circle, the driver's radius setting is ignored.
        if ((ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue() and companyLock) > 0) {
            selDistance = 0
        }

        // 재오더 처리
        val option = appCore.getAppDoc().mOption
        // Reorders are hidden when option bit 0x40 is set, unless the company flag fixes reorder
        // view.
        if (((companyLock and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) <= 0) && _order.isReOrder() == true && (option and 0x40) > 0) {
            return false
        }

        // 본인콜 처리
        if (((_order.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_SELF_CONTROL_CALL.getValue()) > 0) && ((option and 0x20000000) > 0)) {
            return false
        }

        // 오더배차 차감용 Order 상태
        // 오더 타입이 배차차감용이면 무조건 안보이게 리턴.
        if ((_order.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0) {
            return false
        }

        // 설정반경거리 예외처리
        if (selDistance > 0) {
            if (_order.my_distance > selDistance) {
                return false
            }
        }

        // 콜리스트 탭 처리
        if (1 == orderShowOrderType) {
            if (_order.isMyOrder(driverCompanyId, appCore.getAppDoc().mCompanyCallList) != true) {
                return false
            }
        } else if (4 == orderShowOrderType) { // 알림오더 조건 추가 1레벨 회사
            if (_order.company_company_level_1_id != company_company_level_1_id) {
                return false
            }
        } else if (3 == orderShowOrderType) {
            if (_order.isMyOrder(driverCompanyId, appCore.getAppDoc().mCompanyCallList) != false) {
                return false
            }
        } else if (5 == orderShowOrderType) { // 알림오더 조건 추가 다른1레벨 회사
            if (_order.company_company_level_1_id == company_company_level_1_id) {
                return false
            }
        }

        // 예외처리 결제방식 미허용 오더 처리. 본인오더는 예외
        if (_order.isCheckPayTypeOrder(appCore.getAppDoc().mCompanyCallList) != true && _order.company_id != appCore.getAppDoc().mLoginInfoHttp.company_id) {
            return false
        }

        // 자사 차량만 오더수신
        if ((_order.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE.getValue()) > 0) {
            if (!_order.isMyOrder(driverCompanyId, null)) {
                return false
            }
        }

        // 타입별 오더필터 적용/제한
        if (1 > orderSelType) {
        } else if (1 == orderSelType) {
            // Type 1 keeps order_type_cd values 10 to 19 and type 2 keeps 20 to 29. Values below 1
            // apply no type filter.
            if (10 > _order.order_type_cd || 19 < _order.order_type_cd) {
                return false
            }
        } else if (2 == orderSelType) {
            if (20 > _order.order_type_cd || 29 < _order.order_type_cd) {
                return false
            }
        }

        // 회사별 오더 필터링
        if (appCore.getAppDoc().mSelCompanyList != null) {
            // An empty company selection shows every company. Otherwise the order's company must
            // be in the list.
            if (appCore.getAppDoc().mSelCompanyList.list.size > 0) {
                var foundItem: Boolean = false
                for (item in appCore.getAppDoc().mSelCompanyList.list) {
                    if (item.company_id == _order.company_id) {
                        foundItem = true
                        break
                    }
                }

                if (foundItem == false) {
                    return false
                }
            }
        }

        // 묶음오더 처리
        val bind_order_id = _order.bind_order_id
        // In a bound group only the order whose id equals bind_order_id is shown.
        if (0L < bind_order_id) { // 묶음 order_id 가 지정되면 본 오더만 컨트롤 해야 한다.
            if (_order.order_id != bind_order_id) {
                return false
            }
        }

        // 강제배차
        // 다른정보 숨김 (다른 오더들 보이는거 제한)
        if ((appCore.getAppDoc().mLoginInfoHttp
                .company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue()) > 0
        ) {
            // With the hide-others flag set, no open order is shown while any company baecha order
            // exists.
            if (appCore.getAppDoc().mCompanyBaechaOrders.size > 0) {
                return false
            }
        }

        // 지역세팅
        if ((appCore.getAppDoc().mLoginInfoHttp
                .driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.getValue()) > 0
        ) {
            var isInPolyGons: Boolean = false

            val polyGons: Collection<ArrayList<LatLng>> =
                appCore.getAppDoc().mPolyGonList
            // The area check tests the arrival point against each polygon and stops at the first
            // match. With no polygons, nothing is filtered.
            if (polyGons.isEmpty() == false) {
                val point : LatLng = LatLng(_order.arv_locate_crypt_y, _order.arv_locate_crypt_x)
                for (item in appCore.getAppDoc().mPolyGonList) {
                    isInPolyGons = TsUtil.isPointInPolygon(point, item)
                    if (isInPolyGons) { // 하나라도 포함되면 true
                        break
                    }
                }
                if (isInPolyGons == false) { // 포함된 폴리곤이 하나도 없으면
                    return false
                }
            }
        }

        // Limit_order 추가
        if (m_is_run_order == false) {
            val newOrderListMax = appCore.getAppDoc().mLoginInfoHttp.limit_new_order
            if (newOrderListMax > 0) {
                // When the list already holds limit_new_order items, the order is queued for
                // fillOrdersFromQueue and reported as hidden. For example, with a limit of 20 and
                // 20 listed, the 21st order is queued.
                if (newOrderListMax <= m_adapter!!.getItemCount()) {
                    m_limit_order.offer(_order.order_id)
                    return false
                }
            }
        }

        return true
    }


///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
}

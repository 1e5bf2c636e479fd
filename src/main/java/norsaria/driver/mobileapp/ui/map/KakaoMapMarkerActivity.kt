/*
 * Shows orders on a map with a list beneath it, in one of three modes read from the intent:
 * acceptable new orders, running orders, or multi-select of new orders. Orders come from
 * appCore.appDoc.mRecvOrderPool, pass through isOrderAcceptable, and become adapter rows plus map
 * objects (departure marker, arrival marker, connecting polyline) kept in per-order
 * ConcurrentHashMaps keyed by order id. The dispatch* helpers run the drawing and removal work on
 * a new thread when called from the main looper. Controller events (sync packets, GPS updates,
 * socket reconnects, HTTP results) drive incremental add and remove calls or a full refreshOrders.
 * The MapView is built by createMapView and torn down in onStop, with m_is_map_ready, m_is_pause
 * and m_is_resume deciding when redraws happen.
 */
package norsaria.driver.mobileapp.ui.map

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.naver.maps.geometry.LatLng

import java.util.Collections
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap

import kotlin.concurrent.thread

import net.daum.mf.map.api.MapPOIItem
import net.daum.mf.map.api.MapPoint
import net.daum.mf.map.api.MapPolyline
import net.daum.mf.map.api.MapView

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager
import norsaria.driver.mobileapp.custom.CustomRecyclerView
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.`object`.ObjLoginInfoHttp
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp
import norsaria.driver.mobileapp.tsutility.OrderSortUtil
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.OrderBaechaActivity
import norsaria.driver.mobileapp.ui.adapter.RecycleViewMapMarkerOrderAdapter
import norsaria.driver.mobileapp.ui.base.BaseActivity

class KakaoMapMarkerActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener, MapView.POIItemEventListener {
    /**
     * Read from the intent in initViews. When true, list taps and marker taps toggle selection
     * instead of accepting, the lock switches are hidden, and the multi-baecha button is shown.
     */
    private var isMultiSelectedOrder = false
    /**
     * Id of the order focused while the only-order-view switch is on; 0 means none. While it is
     * positive and the switch is checked, dispatchOrderMarkers draws nothing for other orders.
     */
    private var m_sel_order_id: Long = 0
    /**
     * Read from the intent. True lists running orders; false lists acceptable new orders and turns
     * on the new-order limit, the running-order switch and the touch limit.
     */
    private var m_is_run_order: Boolean = false
    /**
     * Set once createMapView has attached a MapView. removeAllMarkers, GPS redraws,
     * socket-reconnect reloads and the reload in onResume all check it.
     */
    private var m_is_map_ready: Boolean = false
    /**
     * Set in onResume. Until it is set, dispatchMyLocationMarker only records a pending redraw in
     * m_is_reset_my_locate.
     */
    private var m_is_resume: Boolean = false

    /**
     * Blocks a second single-order request while one is in progress. It is cleared when sending
     * fails, when a baecha or run response packet arrives, and on every onResume.
     */
    private var m_is_req_baecha: Boolean = false
    /**
     * A single POI item that is reused for every location redraw: it is removed from the map and
     * added again with the new point.
     */
    private var m_marker_my_loc: MapPOIItem? = null
    private var m_map_view: MapView? = null //MapView having Map view 선언
    private var m_map_view_container: ViewGroup? = null
    private var m_switch_order_lock: Switch? = null
    private var m_switch_only_order_view: Switch? = null
    private var m_btn_view_map: FloatingActionButton? = null
    private var m_switch_run_order_view: Switch? = null
    private var m_is_pause: Boolean = false
    private var m_adapter: RecycleViewMapMarkerOrderAdapter? = null
    /**
     * Marks a location update that came before onResume. onResume then draws the marker and
     * recenters the map.
     */
    private var m_is_reset_my_locate: Boolean = false

    private var m_btn_auto_move: Button? = null
    /**
     * When true, each GPS redraw recenters the map at the current zoom. It is stored inverted in
     * appDoc.mMapAutoMoveBlock (0 means auto).
     */
    private var m_is_auto_move: Boolean = false

    private var m_marker_order_recycler : CustomRecyclerView? = null

    /**
     * Departure markers by order id. These maps are concurrent because the dispatch helpers mutate
     * them from worker threads while the main thread also reads and removes entries.
     */
    private val m_locate_dpt_marker = ConcurrentHashMap<Long, MapPOIItem>()
    /**
     * Arrival markers by order id, filled and cleared together with the departure markers.
     */
    private val m_locate_arv_marker = ConcurrentHashMap<Long, MapPOIItem>()
    /**
     * Departure-to-arrival line for each order. toggleMultiSelectedOrder recolors it to show
     * selection.
     */
    private val m_locate_polyline = ConcurrentHashMap<Long, MapPolyline>()
    /**
     * Lines from the driver's position to each running order's target. They are drawn only in
     * running mode by drawMyLocationMarker.
     */
    private val m_my_locate_polyline = ConcurrentHashMap<Long, MapPolyline>()

    /**
     * Taps on the empty-list area counted inside the current window of checkTouchLimit.
     */
    private var m_n_touch_count = 0
    /**
     * Start of the tap-counting window, in milliseconds.
     */
    private var m_empty_view_current_time_millis: Long = 0L
    /**
     * Lock dialog built on first use and reused. dismissTouchDialog hides it and makes the window
     * touchable again.
     */
    private var m_touch_dialog: androidx.appcompat.app.AlertDialog? = null

    private var btnMultiOrderSelected: Button? = null

    /**
     * Ids that isOrderAcceptable turned away only because the list had reached limit_new_order.
     * fillLimitedOrders drains this queue when rows free up, and reloadOrderList clears it.
     */
    private val m_limit_order: Queue<Long> = LinkedList<Long>()
    /**
     * Held only while fillLimitedOrders drains m_limit_order.
     */
    private val m_lock_limit_order = Any()

    /**
     * Orders selected in multi mode, keyed by id, with an initial capacity of 500. The actual cap
     * is enforced in toggleMultiSelectedOrder and again in requestMultiBaecha.
     */
    private val selMultiSelectedOrder = ConcurrentHashMap<Long, ObjOrder>(500)

    /**
     * Finishes a multi-baecha HTTP round trip. It hides the loading state, then, if a result
     * exists, shows its message and closes the activity when ret_cd is positive. Closing waits for
     * the message box to be dismissed when there is a message, and happens at once when there is
     * none. The result is set back to null on both paths so the same result is not handled twice.
     */
    private fun handleOrderProcedureResult(){
        setWaitHttpRes(false)
        displayLoading(false)
        appCore.appDoc.mOrderProcedureResult?.run {
            if(!TsUtil.isEmptyString(ret_msg)){
                showMessageBox(ret_msg) {
                    if (ret_cd > 0) {
                        finish()
                    }
                    appCore.appDoc.mOrderProcedureResult = null
                }
            }else{
                if (ret_cd > 0) {
                    finish()
                }
                appCore.appDoc.mOrderProcedureResult = null
            }
        }
    }

    /**
     * Takes the running orders off the map while leaving the list alone; it is called when the
     * running-order switch is turned off. It uses the same filter as addRunningOrders, so a
     * state-3 order counts only when bit 2 of driver_order_flag is set. The pool list is copied
     * first so iteration works on a snapshot.
     */
    private fun removeRunningOrderMarkers() {
        appCore.appDoc ?: return
        appCore.appDoc?.mRecvOrderPool?.list ?: return

        // The copy keeps the loop on a fixed list even if the pool changes during iteration.
        val list = ArrayList(appCore.appDoc?.mRecvOrderPool!!.list)
        for (objOrder in list) {
            if(objOrder == null)
                continue
            if (objOrder.isRunningOrder()) {
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal == objOrder.state_cd) {
                    if ((objOrder.driver_order_flag and 2) > 0) {
                        // pass
                    } else {
                        continue
                    }
                }
                if (m_locate_dpt_marker.containsKey(objOrder.order_id)) {
                    m_map_view?.removePOIItem(m_locate_dpt_marker.getValue(objOrder.order_id))
                    m_locate_dpt_marker.remove(objOrder.order_id)
                }
                if (m_locate_arv_marker.containsKey(objOrder.order_id)) {
                    m_map_view?.removePOIItem(m_locate_arv_marker.getValue(objOrder.order_id))
                    m_locate_arv_marker.remove(objOrder.order_id)
                }
                if (m_locate_polyline.containsKey(objOrder.order_id)) {
                    m_map_view?.removePolyline(m_locate_polyline.getValue(objOrder.order_id))
                    m_locate_polyline.remove(objOrder.order_id)
                }
            }
        }
    }

    /**
     * Starts a single-order baecha. If neither the company nor the driver config has
     * USE_DRIVER_ORDER_ASSIGN_REQUEST, it opens OrderBaechaActivity for the order straight away
     * and sends nothing; m_is_req_baecha then stays set until onResume. Otherwise it sends
     * PK_DRIVER_BAECHA_REQ and stores the order with code 3, and the 1212 response packet finishes
     * the flow.
     */
    private fun requestBaecha(_order: ObjOrder, _isPack: Boolean) {
        if (m_is_req_baecha) {
            return
        }

        m_is_req_baecha = true

        var tOrder: ObjOrder? = null
        if (appCore.appDoc.getBaechaOrder() != null) {
            // Any earlier pending baecha order is dropped before a new one is chosen.
            appCore.appDoc.setBaechaOrder(null, 0)
        }

        var orderId = _order.order_id
        if (_isPack) {
            // A pack order is requested through its bind_order_id, not its own id.
            orderId = _order.bind_order_id
        }

        // A return inside this run block leaves requestBaecha entirely, so the packet below is
        // sent only on the assign-request path.
        run {
            if (((appCore.appDoc.mLoginInfoHttp.company_driver_config_flag
                            and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.value) <= 0)
                  && ((appCore.appDoc.mLoginInfoHttp.driver_config_flag
                            and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.value) <= 0)
            ) {
                appCore.appDoc.setBaechaOrder(_order, 0)
                val i = Intent(appCore.getAppCurrentActivity(), OrderBaechaActivity::class.java)
                startActivityWithFadeInOut(i)

                val opt = appCore.appDoc.mOption
                // REORDER_VIEW_FIX or bit 6 of mOption marks the order as a reorder; otherwise
                // only the sound flag is set.
                if ((appCore.appDoc.mLoginInfoHttp.company_driver_config_flag
                                and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.value) > 0) {
                    _order.m_is_reorder = true
                } else if ((opt and (1 shl 6)) > 0) {
                    _order.m_is_reorder = true
                } else {
                    _order.m_is_sound_play = true
                }
                return
            }

            // Set only on the assign-request path. It is passed to setBaechaOrder once the packet
            // has gone out.
            tOrder = _order
        }

        val baecha_req = ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(orderId,
                appCore.appDoc.mLoginInfoHttp.driver_key,
                6)

        // Only a failed send clears the guard and the loading view here. On success both stay
        // until the response packet arrives.
        if (appCore.getSyncServer().sendPacketToSocketServer(baecha_req)) {
            appCore.appDoc.setBaechaOrder(tOrder, 3)
        } else {
            m_is_req_baecha = false
            displayLoading(false)
        }

    }

    /**
     * Sends PK_ORDER_RUN_REQ with code 3 for the order, or for its bind_order_id when it is a pack
     * order. The request is first recorded through addOrderRunReuqest. The loading view stays up
     * until the 1222 response clears it, or until the send fails.
     */
    private fun requestOrderRun(_order: ObjOrder, _isPack: Boolean) {
        if (m_is_req_baecha) {
            return
        }

        m_is_req_baecha = true
        displayLoading(true, false)
        appCore.appDoc.setBaechaOrder(null, 0)

        if (_isPack) {
            appCore.appDoc.addOrderRunReuqest(_order.bind_order_id, 3)
            val order_run_req = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(
                    _order.bind_order_id,
                    appCore.appDoc.mLoginInfoHttp.driver_key,
                    3
            )
            if (!appCore.getSyncServer().sendPacketToSocketServer(order_run_req)) {
                m_is_req_baecha = false
                displayLoading(false)
            }
        } else {
            appCore.appDoc.addOrderRunReuqest(_order.order_id, 3)

            val order_run_req = ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(
                    _order.order_id,
                    appCore.appDoc.mLoginInfoHttp.driver_key,
                    3
            )
            if (!appCore.getSyncServer().sendPacketToSocketServer(order_run_req)) {
                m_is_req_baecha = false
                displayLoading(false)
            }
        }
    }

    /**
     * Posts one ORDER_MULTI_BAECHA HTTP request for 1 to 10 selected orders. The reply comes back
     * as WEB_RECV_JSON and is handled by handleHttpResult and then handleOrderProcedureResult.
     */
    private fun requestMultiBaecha() {
        if (!isMultiSelectedOrder) {
            return
        }

        if (selMultiSelectedOrder.size <= 0) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_zero))
            return
        }

        // The request has exactly ten id slots, so more than ten selections are refused here even
        // if toggleMultiSelectedOrder allowed them.
        if (10 < selMultiSelectedOrder.size) {
            appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
            return
        }

        setWaitHttpRes(true)
        displayLoading(true)

        val pos = appCore.locationService.gpsItem
        // Without a GPS fix, the location fields are sent as 0.0.
        val last_lat = pos?.lat ?: 0.0
        val last_lng = pos?.lng ?: 0.0

        // Slots beyond the selection stay 0. With 3 orders selected, order_id_04 through
        // order_id_10 are sent as 0.
        val orderIds = Array<Long>(10) { 0L }

        var i = 0
        // Ids fill the slots in the map's iteration order, which is not the order they were
        // selected in.
        for ((key) in selMultiSelectedOrder) {
            orderIds[i++] = key
        }

        val sArrData = arrayOf<String>(
            "order_id_01=${orderIds[0]}",
            "order_id_02=${orderIds[1]}",
            "order_id_03=${orderIds[2]}",
            "order_id_04=${orderIds[3]}",
            "order_id_05=${orderIds[4]}",
            "order_id_06=${orderIds[5]}",
            "order_id_07=${orderIds[6]}",
            "order_id_08=${orderIds[7]}",
            "order_id_09=${orderIds[8]}",
            "order_id_10=${orderIds[9]}",
            "req_old_state_cd=2",
            "req_new_state_cd=4",
            "extra_data_int=${appCore.appDoc.mLoginInfoHttp.driver_key}",
            "extra_data_var=",
            "locate_crypt_x=${last_lng}",
            "locate_crypt_y=${last_lat}",
            "extra_flag=2"
        )
        appCore.onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA, null, sArrData, null, false, null)
    }

    /**
     * Selects or deselects one order in multi mode. Deselecting removes its row and redraws its
     * line in the order_3 color. Selecting is allowed only for state_cd 2 and below a cap, adds a
     * row, and redraws the line in red. A line is removed and added again because the color is
     * applied when the line is added to the map.
     */
    private fun toggleMultiSelectedOrder(orderId:Long) {
        if (selMultiSelectedOrder.containsKey(orderId)) {
            selMultiSelectedOrder.remove(orderId)
            m_adapter?.delItem(orderId)

            val line = m_locate_polyline[orderId]
            line?.run {
                m_map_view?.removePolyline(this)
                this.setLineColor(ContextCompat.getColor(this@KakaoMapMarkerActivity, R.color.order_3))
                m_map_view?.addPolyline(this)
            }
        } else {
            val objOrder = appCore.appDoc.mRecvOrderPool.get(orderId)
            objOrder?.run {
                // This return leaves toggleMultiSelectedOrder itself, not just the run block.
                if(this.state_cd != 2) return
                if(appCore.appDoc.mLoginInfoHttp.order_max_running_count > 0) {
                    val running_count = (appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal) +
                            appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal) +
                            appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal))
                    // The cap is the slots left under order_max_running_count. With a max of 5 and
                    // 3 orders in states 3 to 5, at most 2 can be selected.
                    val acceptable_max_baecha = appCore.appDoc.mLoginInfoHttp.order_max_running_count - running_count
                    if(selMultiSelectedOrder.size >= acceptable_max_baecha) {
                        appCore.showToast(getString(R.string.failed_order_max_baecha_count_exceeded))
                        return
                    }
                }else {
                    // With no running-count max, the cap is driverMultiBaechaCount.
                    if (selMultiSelectedOrder.size >= appCore.appDoc.mLoginInfoHttp.driverMultiBaechaCount) {
                        appCore.showToast(getString(R.string.failed_multi_baecha_count_exceeded))
                        return
                    }
                }
                selMultiSelectedOrder[orderId] = this
                m_adapter?.addItem(this)

                val line = m_locate_polyline[orderId]
                line?.run {
                    m_map_view?.removePolyline(this)
                    this.setLineColor(Color.argb(255, 255, 0, 0))
                    m_map_view?.addPolyline(this)
                }
            }
        }
    }

    /**
     * Rebuilds the list and redraws order markers from a snapshot of the pool. In running mode it
     * shows running orders, with a state-3 order only when bit 2 of its flag is set. Otherwise it
     * shows accept orders that pass isOrderAcceptable. In multi mode only markers are drawn for
     * pool orders, and the rows are then rebuilt from the selection. When isMove is set, the map
     * centers on a departure point taken from the loop.
     */
    private fun reloadOrderList(isRun: Boolean, isMove: Boolean, isMultiBaecha: Boolean) {
        if (m_marker_order_recycler == null) {
            return
        }

        if (m_adapter != null) {
            m_adapter!!.clearItem()
        }

        // The limit queue is rebuilt during this pass, because isOrderAcceptable queues again
        // every order that finds the list full.
        m_limit_order.clear()

        if (appCore.appDoc == null) {
            return
        }

        val locationService = appCore.locationService
        val pos = locationService.gpsItem

        val mRecvOrderPool = appCore.appDoc.mRecvOrderPool ?: run {
            m_adapter?.notifyDataSetChanged()
            return
        }

        var last_lat = 0.0
        var last_lng = 0.0

        var pointPosX = 0.0
        var pointPosY = 0.0

        val list = ArrayList(mRecvOrderPool.list ?: return)

        // 신규 접수 항목 정렬
        if (!isRun) {
            if (appCore.appDoc.mLoginInfoHttp.limit_new_order > 0) {
                // The urgency sort is applied only when a new-order limit exists, so the limit
                // keeps the most urgent orders and queues the rest.
                Collections.sort(list, OrderSortUtil.SortUrgency)
            }
        }

        val list2 = ArrayList(list)
        for (objOrder in list2) {
            if( objOrder == null)
                continue

            if (isRun) {
                if (objOrder.isRunningOrder()) {
                    if (ObjOrder.ORDER_STATE.STATE_3.ordinal == objOrder.state_cd) {
                        if ((objOrder.driver_order_flag and 2) > 0) { // 묶음오더에 대한 실행 처리
                        } else {
                            continue
                        }
                    }
                    dispatchOrderMarkers(objOrder, true)
                    m_adapter?.addItem(objOrder)
                }
            } else {
                if (objOrder.isAcceptOrder()) {

                    objOrder.m_is_del = false

                    // A positive distance is kept from earlier passes. -1 marks an unknown
                    // distance, for example when there is no GPS fix or the order has no departure
                    // coordinate, and the distance filter in isOrderAcceptable lets it through.
                    if (0f >= objOrder.my_distance) {
                        if (pos == null || 0.0 == pos.crypt_x || 0.0 == pos.crypt_y || 0.0 == objOrder.dpt_locate_crypt_x || 0.0 == objOrder.dpt_locate_crypt_y
                        ) {
                            objOrder.my_distance = -1f
                        } else {
                            objOrder.my_distance = TsUtil.getComparePositionRange(pos.crypt_x, pos.crypt_y, objOrder.dpt_locate_crypt_x, objOrder.dpt_locate_crypt_y)
                        }
                    }

                    // The filter reads the adapter count, and rows are added one by one in this
                    // loop, so once the count reaches limit_new_order every later order is queued
                    // instead of shown.
                    if (isOrderAcceptable(objOrder)) {
                        dispatchOrderMarkers(objOrder, false)
                        if(!isMultiBaecha) {
                            m_adapter?.addItem(objOrder)
                        }
                    }
                }
            }

            // Once an order has both departure coordinates positive, they are kept for the rest of
            // the loop. An order can supply them even if it was filtered out, unless it was
            // skipped by the continue above.
            if (0.0 >= pointPosX || 0.0 >= pointPosY) {
                pointPosX = objOrder.dpt_locate_crypt_x
                pointPosY = objOrder.dpt_locate_crypt_y
            }
        }

        if(isMultiBaecha){
            // In multi mode the list holds only the current selection.
            for ((_, value) in selMultiSelectedOrder) {
                m_adapter?.addItem(value)
            }
        }

        if (isMove) {
            last_lat = pointPosY
            last_lng = pointPosX
            if (0.0 < last_lat && 0.0 < last_lng) {
                // Zoom level 5, with no animation.
                m_map_view?.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(last_lat, last_lng), 5, false)
            }
        }

        m_adapter?.notifyDataSetChanged()
    }


    /**
     * Draws one order's markers, unless the only-order-view switch is on and a different order is
     * focused. When called from the main looper the drawing runs on a new thread; otherwise it
     * runs on the calling thread.
     */
    private fun dispatchOrderMarkers(order:ObjOrder, is_run:Boolean) {
        if( m_switch_only_order_view != null && m_switch_only_order_view!!.isChecked()) {
            if(0L < m_sel_order_id) {
                if(order.order_id != m_sel_order_id) {
                    return
                }
            }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            thread { drawOrderMarkers(order, is_run) }
        } else {
            drawOrderMarkers(order, is_run)
        }
    }

    /**
     * Redraws the driver marker. The redraw is deferred when the activity has not resumed, and
     * skipped when the coordinates exactly match the marker's current point or when there is no
     * map. The isStart flag tells drawMyLocationMarker to always recenter.
     */
    private fun dispatchMyLocationMarker(lat: Double, lng: Double, isStart: Boolean) {
        if (!m_is_resume) {
            m_is_reset_my_locate = true
            return
        }

        if (m_marker_my_loc != null) {
            val last_mapPoint = m_marker_my_loc!!.mapPoint
            if (last_mapPoint != null) {
                if (lat == last_mapPoint.mapPointGeoCoord.latitude && lng == last_mapPoint.mapPointGeoCoord.longitude) {
                    return
                }
            }
        }

        if (m_map_view == null) return

        if (Looper.myLooper() == Looper.getMainLooper()) {
            thread { drawMyLocationMarker(lat, lng, isStart) }
        } else {
            drawMyLocationMarker(lat, lng, isStart)
        }
    }

    /**
     * Clears every marker and line, moving the work off the main looper in the same way as the
     * other dispatch helpers.
     */
    private fun dispatchClearAllMarkers(  ) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            thread { removeAllMarkers() }
        } else {
            removeAllMarkers()
        }
    }

    /**
     * Drops an order everywhere: from the selection, the list and the map. It then calls
     * fillLimitedOrders so a queued order can take the freed row. It does nothing until the
     * adapter exists.
     */
    private fun removeOrder(orderId: Long) {

        if(m_adapter == null)
            return

        selMultiSelectedOrder.remove(orderId)

        m_adapter?.delItem(orderId)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            thread { removeOrderMarkers(orderId) }
        } else {
            removeOrderMarkers(orderId)
        }
        fillLimitedOrders()
    }

    private fun dispatchRemoveRunningMarkers() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            thread { removeRunningOrderMarkers() }
        } else {
            removeRunningOrderMarkers()
        }
    }

    /**
     * Handles a tap on a new order outside lock and multi modes. Orders that are neither accept
     * nor assign get a failure toast. An assign-only order is ignored without a message. The order
     * is refused while the running count is at order_max_running_count or during the click-lock
     * window. Otherwise a run or baecha request is sent for it, or for its pack via bind_order_id.
     */
    private fun onAcceptOrderClick(itemOrder: ObjOrder) {
        if (!itemOrder.isAcceptOrder() && !itemOrder.isAssignOrder()) {
            appCore.showToast(getString(R.string.order_state_changed_fail))
            return
        }

        if (!itemOrder.isAcceptOrder()) {
            return
        }

        if (appCore.appDoc.mLoginInfoHttp.order_max_running_count > 0) {
            // For example, with a max of 3 and orders in states 3, 4 and 5 adding up to 3, the tap
            // is refused.
            if ((appCore.appDoc.mLoginInfoHttp.order_max_running_count <=
                            (appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal) +
                                    appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal) +
                                    appCore.appDoc.mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal)))
            ) {
                appCore.showToast(getString(R.string.fail_order_running_count_max))
                return
            }
        }

        if (appCore.appDoc.mLoginInfoHttp.order_click_lock_sec > 0) {
            val diff = TsUtil.getCurrentTimeStampSecond() - itemOrder.date_2_ticks_sec
            // Seconds left in the lock, counted from date_2_ticks_sec. With a 10 s lock and an
            // order 4 s old, 6 is shown and the tap is refused.
            val last_lock_sec = appCore.appDoc.mLoginInfoHttp.order_click_lock_sec - diff
            if (last_lock_sec > 0) {
                val sBase = getString(R.string.fail_order_click_lock)
                val message = String.format(sBase, last_lock_sec)
                appCore.showToast(message)
                return
            }
        }

        val bUsePackOrder = if (0L < itemOrder.bind_order_id) true else false

        val opt = appCore.appDoc.mOption
        // A direct run needs both the company DIRECT_RUN_ABLE flag and bit 8 of mOption; otherwise
        // the tap goes through requestBaecha.
        if (((appCore.appDoc.mLoginInfoHttp.company_driver_config_flag
                        and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.value) > 0)
                && (opt and (1 shl 8)) > 0) { //배차와 실행을 구별해서 조작할지 설정, 오더실행 설정
            requestOrderRun(itemOrder, bUsePackOrder)
        } else { // 실행을 배차를 실행 처럼 사용 하기
            requestBaecha(itemOrder, bUsePackOrder)
        }
    }


    /**
     * Builds the POI items and line for one order. The departure marker is drawn only for baecha
     * or accept orders with positive coordinates. The arrival marker is drawn whenever its
     * coordinates are positive. The line is drawn only when both points exist, in the order_4
     * color for running orders and order_3 otherwise. An existing object for the same order is
     * removed before it is replaced. The x values are passed as longitude and the y values as
     * latitude.
     */
    private fun drawOrderMarkers(objOrder: ObjOrder, is_run: Boolean) {
        if(m_map_view == null) return

        var start: MapPoint? = null
        var stop: MapPoint? = null

        if (0.0 < objOrder.dpt_locate_crypt_x && 0.0 < objOrder.dpt_locate_crypt_y &&
                (objOrder.isBaechaOrder() || objOrder.isAcceptOrder()) ) {
            start = MapPoint.mapPointWithGeoCoord(objOrder.dpt_locate_crypt_y, objOrder.dpt_locate_crypt_x)
            val layoutInflater = LayoutInflater.from( this )
            val customView = layoutInflater.inflate(R.layout.layout_marker_new, null)
            val markerImageView: ImageView = customView.findViewById(R.id.ivw_marker)
            val markerTextView: TextView = customView.findViewById(R.id.tvw_marker)
            markerTextView.text = objOrder.shop_name

            // When bit 0x80000 of mOption is set, the label is hidden and only the icon is
            // rendered.
            if((appCore.appDoc.mOption and 0x80000) > 0)
                markerTextView.visibility = View.GONE
            else
                markerTextView.visibility = View.VISIBLE

            markerImageView.setImageResource(R.drawable.ic_maker_shop)

            if (m_locate_dpt_marker.containsKey(objOrder.order_id)) {
                val marker = m_locate_dpt_marker.getValue(objOrder.order_id)
                m_map_view?.removePOIItem(marker)
                m_locate_dpt_marker.remove(objOrder.order_id)
            }

            val marker = MapPOIItem()

            // Tags are offset so departure and arrival markers differ for the same state;
            // userObject carries the order id that onPOIItemSelected reads back.
            marker.tag = objOrder.state_cd - 10000
            marker.itemName = objOrder.shop_name

            marker.markerType = MapPOIItem.MarkerType.CustomImage
            marker.isShowCalloutBalloonOnTouch = false
            // The inflated layout is rendered into a bitmap because the marker accepts only an
            // image.
            marker.customImageBitmap = createBitmapFromView(customView)
            marker.isCustomImageAutoscale = true

            marker.mapPoint = start
            marker.userObject = objOrder.order_id

            m_map_view?.addPOIItem(marker)
            m_locate_dpt_marker[objOrder.order_id] = marker
        }

        if (0.0 < objOrder.arv_locate_crypt_x && 0.0 < objOrder.arv_locate_crypt_y ) {
            stop = MapPoint.mapPointWithGeoCoord(objOrder.arv_locate_crypt_y, objOrder.arv_locate_crypt_x)
            val layoutInflater = LayoutInflater.from( this )
            val customView = layoutInflater.inflate(R.layout.layout_marker_new, null)
            val markerImageView: ImageView = customView.findViewById(R.id.ivw_marker)
            val markerTextView: TextView = customView.findViewById(R.id.tvw_marker)
            var addressViewType = 0
            appCore.appDoc?.run {
                addressViewType = this.mAddressViewType
            }
            markerTextView.text = "${objOrder.arv_locate_name} ${TsUtil.getLocateAddress(addressViewType, objOrder.arv_locate_address, objOrder.arv_locate_alternative_address)}"

            if((appCore.appDoc.mOption and 0x80000) > 0)
                markerTextView.visibility = View.GONE
            else
                markerTextView.visibility = View.VISIBLE

            markerImageView.setImageResource(R.drawable.ic_maker_customer)

            if (m_locate_arv_marker.containsKey(objOrder.order_id)) {
                val marker = m_locate_arv_marker.getValue(objOrder.order_id)
                m_map_view?.removePOIItem(marker)
                m_locate_arv_marker.remove(objOrder.order_id)
            }

            val marker = MapPOIItem()

            // If the map view has gone by the time this runs, the marker is still recorded in the
            // map below but is not shown.
            m_map_view?.run {
                marker.tag = objOrder.state_cd - 20000
                marker.itemName = objOrder.arv_locate_name

                marker.markerType = MapPOIItem.MarkerType.CustomImage
                marker.isShowCalloutBalloonOnTouch = false
                marker.customImageBitmap = createBitmapFromView(customView)
                marker.isCustomImageAutoscale = true

                marker.mapPoint = stop
                marker.userObject = objOrder.order_id
                this.addPOIItem(marker)
            }

            m_locate_arv_marker[objOrder.order_id] = marker
        }

        if (null != start && null != stop) {
            if (m_locate_polyline.containsKey(objOrder.order_id)) {
                val line = m_locate_polyline.getValue(objOrder.order_id)
                m_map_view?.removePolyline(line)
                m_locate_polyline.remove(objOrder.order_id)
            }

            val mapPolyLine = MapPolyline()

            m_map_view?.run {
                mapPolyLine.setLineColor(if(is_run) ContextCompat.getColor(this@KakaoMapMarkerActivity, R.color.order_4) else ContextCompat.getColor(this@KakaoMapMarkerActivity, R.color.order_3))
                mapPolyLine.addPoint(start)
                mapPolyLine.addPoint(stop)

                this.addPolyline(mapPolyLine)
            }

            m_locate_polyline[objOrder.order_id] = mapPolyLine
        }
    }

    /**
     * Redraws the single driver marker and recenters the map, always when isStart is set and only
     * in auto-move mode otherwise. In running mode it then redraws a line from the driver to each
     * running order's target. The target is the departure point for baecha orders and the arrival
     * point for the others. The line is in the order_5 color for state 5 and order_4 otherwise.
     */
    private fun drawMyLocationMarker(_lat: Double, _lng: Double, _isStart: Boolean) {
        if(m_map_view == null) return
        val current = MapPoint.mapPointWithGeoCoord(_lat, _lng)

        val layoutInflater = LayoutInflater.from( this )
        val customView = layoutInflater.inflate(R.layout.layout_marker_new, null)
        val markerImageView: ImageView = customView.findViewById(R.id.ivw_marker)
        val markerTextView: TextView = customView.findViewById(R.id.tvw_marker)
        markerTextView.text = "내위치"

        markerTextView.visibility = View.GONE

        markerImageView.setImageResource(R.drawable.ic_maker_my_loc)

        if (null != m_marker_my_loc) {
            m_map_view?.removePOIItem(m_marker_my_loc)
        } else {
            m_marker_my_loc = MapPOIItem()
        }

        m_marker_my_loc?.let {
            val mapView = m_map_view ?: return@let
            it.tag = 1
            it.itemName = "내위치"

            it.markerType = MapPOIItem.MarkerType.CustomImage
            it.isShowCalloutBalloonOnTouch = false
            it.customImageBitmap = createBitmapFromView(customView)
            it.isCustomImageAutoscale = true

            it.mapPoint = current
            mapView.addPOIItem(it)
        }

        if (_isStart) {
            // Zoom 0 makes moveMapCenter fall back to level 5; the auto-move redraw below keeps
            // the user's current zoom instead.
            moveMapCenter(_lat, _lng, 0)
        } else {
            if (m_is_auto_move) {
                moveMapCenter(_lat, _lng, m_map_view?.zoomLevel ?: 0)
            }
        }

        if (m_is_run_order) {
            val objOrder = appCore.appDoc.mRecvOrderPool?.list ?: return

            val list = ArrayList(objOrder)
            for (objOrder2 in list) {
                if( objOrder2 == null)
                    continue

                if (objOrder2.isRunningOrder()) {
                    // A state-3 order gets a line only when bit 2 of driver_order_flag is set, the
                    // same rule the list uses.
                    if (ObjOrder.ORDER_STATE.STATE_3.ordinal == objOrder2.state_cd) {
                        if ((objOrder2.driver_order_flag and 2) > 0) { // 묶음오더에 대한 실행 처리
                        } else {
                            continue
                        }
                    }

                    var stop: MapPoint? = null

                    if (objOrder2.isBaechaOrder()) {
                        stop = MapPoint.mapPointWithGeoCoord(objOrder2.dpt_locate_crypt_y, objOrder2.dpt_locate_crypt_x)
                    } else {
                        stop = MapPoint.mapPointWithGeoCoord(objOrder2.arv_locate_crypt_y, objOrder2.arv_locate_crypt_x)
                    }

                    if (null != stop && null != current) {
                        if (m_my_locate_polyline.containsKey(objOrder2.order_id)) {
                            val line = m_my_locate_polyline[objOrder2.order_id]!!
                            m_map_view?.removePolyline(line)
                            m_my_locate_polyline.remove(objOrder2.order_id)
                        }

                        val mapPolyLine = MapPolyline()

                        m_map_view?.let {
                            mapPolyLine.setLineColor(
                                    if (ObjOrder.ORDER_STATE.STATE_5.ordinal == objOrder2.state_cd) ContextCompat.getColor(this, R.color.order_5)
                                    else ContextCompat.getColor(this, R.color.order_4)
                            )

                            mapPolyLine.addPoint(current)
                            mapPolyLine.addPoint(stop)

                            it.addPolyline(mapPolyLine)
                        }

                        m_my_locate_polyline[objOrder2.order_id] = mapPolyLine
                    }
                }
            }
        }
    }

    /**
     * Applies one added or updated order from the pool. In running mode it is listed and drawn if
     * it passes the running filter. In new mode its distance is always recomputed, and the order
     * is shown if it passes isOrderAcceptable; otherwise its row is removed, which also handles an
     * update that makes a listed order no longer acceptable. In multi mode rows are left alone and
     * only markers are drawn.
     */
    private fun addOrder(_order_id: Long) {
        if (appCore.appDoc == null || m_adapter == null) {
            return
        }

        val objOrder = appCore.appDoc.mRecvOrderPool[_order_id]

        objOrder?.run {
            if (m_is_run_order) {
                // The same rule as the loops elsewhere: a state-3 order counts only when bit 2 of
                // driver_order_flag is set.
                if (this.isRunningOrder() && !(ObjOrder.ORDER_STATE.STATE_3.ordinal == this.state_cd
                        && (this.driver_order_flag and 2) <= 0)) {
                    m_adapter?.addItem(this)
                    dispatchOrderMarkers(this, true)
                }
            } else {
                if (this.isAcceptOrder()) {
                    val locationService = appCore.locationService
                    val pos = locationService.gpsItem
                    if (pos == null || 0.0 == pos.crypt_x || 0.0 == pos.crypt_y || 0.0 == this.dpt_locate_crypt_x || 0.0 == this.dpt_locate_crypt_y
                    ) {
                        this.my_distance = -1f
                    } else {
                        this.my_distance = TsUtil.getComparePositionRange(pos.crypt_x, pos.crypt_y, this.dpt_locate_crypt_x, this.dpt_locate_crypt_y)
                    }

                    if (isOrderAcceptable(this)) {
                        if(!isMultiSelectedOrder){
                            m_adapter?.addItem(this)
                        }
                        dispatchOrderMarkers(this, false)
                    }else{
                        if(!isMultiSelectedOrder){
                            m_adapter?.delItem(this.order_id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Measures the view with UNSPECIFIED specs so it wraps its content. It then lays the view out
     * at the origin and draws it into an ARGB_8888 bitmap of exactly the measured size.
     */
    private fun createBitmapFromView(v: View): Bitmap {
        v.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        val mBitmap = Bitmap.createBitmap(v.measuredWidth, v.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(mBitmap)
        v.layout(v.left, v.top, v.right, v.bottom)
        v.draw(canvas)
        return mBitmap
    }


    /**
     * Draws running orders on the map without adding rows. The new-order screen uses it when its
     * running-order switch is on.
     */
    private fun addRunningOrders() {
        if (appCore.appDoc == null) {
            return
        }

        val objOrder = appCore.appDoc.mRecvOrderPool?.list ?: return

        val list = ArrayList(objOrder)
        for (objOrder2 in list ) {
            if(objOrder2 == null )
                continue

            if (objOrder2.isRunningOrder()) {
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal == objOrder2.state_cd) {
                    if ((objOrder2.driver_order_flag and 2) > 0) { // 묶음오더에 대한 실행 처리
                    } else {
                        continue
                    }
                }
                dispatchOrderMarkers(objOrder2, true)
            }
        }
    }

    /**
     * Removes every tracked marker and line and clears all four maps; it does nothing until the
     * map is ready. Each map is copied with toList first, so the removal loop works on a snapshot.
     */
    private fun removeAllMarkers() {
        if(m_map_view == null) return
        if (m_is_map_ready) {
            for ((_, value) in m_locate_dpt_marker.toList()) {
                m_map_view?.removePOIItem(value)
            }
            m_locate_dpt_marker.clear()

            for ((_, value) in m_locate_arv_marker.toList()) {
                m_map_view?.removePOIItem(value)
            }
            m_locate_arv_marker.clear()

            for ((_, value) in m_locate_polyline.toList()) {
                m_map_view?.removePolyline(value)
            }
            m_locate_polyline.clear()

            for ((_, value) in m_my_locate_polyline.toList()) {
                m_map_view?.removePolyline(value)
            }
            m_my_locate_polyline.clear()
        }
    }

    /**
     * Removes one order's markers and both kinds of line. Any of them may be missing.
     */
    private fun removeOrderMarkers(_order_id: Long) {
        if (m_locate_dpt_marker.containsKey(_order_id)) {
            m_map_view?.removePOIItem(m_locate_dpt_marker.getValue(_order_id))
            m_locate_dpt_marker.remove(_order_id)
        }

        if (m_locate_arv_marker.containsKey(_order_id)) {
            m_map_view?.removePOIItem(m_locate_arv_marker.getValue(_order_id))
            m_locate_arv_marker.remove(_order_id)
        }

        if (m_locate_polyline.containsKey(_order_id)) {
            m_map_view?.removePolyline(m_locate_polyline.getValue(_order_id))
            m_locate_polyline.remove(_order_id)
        }

        if (m_my_locate_polyline.containsKey(_order_id)) {
            m_map_view?.removePolyline(m_my_locate_polyline.getValue(_order_id))
            m_my_locate_polyline.remove(_order_id)
        }
    }

    /**
     * Undoes the checkTouchLimit lock, but only while the dialog is showing. It hides the dialog
     * and makes the current activity window touchable again.
     */
    private fun dismissTouchDialog() {
        if (m_touch_dialog != null) {
            if (m_touch_dialog!!.isShowing) {
                m_touch_dialog?.dismiss()
                appCore.getAppCurrentActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }
    }

    /**
     * Attaches a new MapView and marks the map ready. When a GPS fix exists, it draws the driver
     * marker and centers on it. Unless paused, it then reloads the orders; isMove is true only
     * when there is no fix, so the map centers on an order instead. The marker-tap listener is
     * registered last.
     */
    private fun createMapView() {
        if(m_map_view_container == null) return
        m_map_view = MapView(this)
        m_map_view_container!!.addView(m_map_view)

        m_is_map_ready = true

        val pos = appCore.locationService.gpsItem
        if (pos != null) {
            dispatchMyLocationMarker(pos.lat, pos.lng, true)
        }

        if (!m_is_pause) {
            reloadOrderList(m_is_run_order, pos == null, isMultiSelectedOrder)
        }

        m_map_view?.run{
            this.setPOIItemEventListener(this@KakaoMapMarkerActivity)
        }
    }


    /**
     * Decides whether a new order may be listed and drawn. The checks run in order, and the first
     * failing one returns false: sync login and attendance, reorder hiding, self-control hiding,
     * baecha standby, distance radius, company show type, pay type, own-company-only, order type
     * range, selected companies, pack lead, forced-assign hiding, area polygons, and the new-order
     * limit. The last check also queues the order id.
     */
    private fun isOrderAcceptable(_order: ObjOrder): Boolean {
        if (appCore.appDoc.mLoginInfoSyncSocket == null) {
            return false
        }

        if (appCore.appDoc.mLoginInfoHttp.driver_attend == 0) {
            return false
        }

        val company_id = appCore.appDoc.mLoginInfoHttp.company_id
        var distance = appCore.appDoc.mOrderSelDistance
        val order_show_type = appCore.appDoc.mOrderShowOrderType
        val order_type = appCore.appDoc.mOrderType
        val company_lev1_id = appCore.appDoc.mLoginInfoHttp.company_lev1_id

        val drv_config = appCore.appDoc.mLoginInfoHttp.company_driver_config_flag

        if ((drv_config and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.value) > 0) {
            // DISTANCE_CIRCLE_LOCK turns the radius filter off completely.
            distance = 0
        }

        val opt = appCore.appDoc.mOption
        // Reorders are hidden when bit 0x40 of mOption is set, unless the company has
        // REORDER_VIEW_FIX.
        if ((drv_config and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.value) <= 0 &&
                _order.isReOrder() &&
                (opt and 0x40) > 0) {
            return false
        }

        if ((_order.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_SELF_CONTROL_CALL.value) > 0 &&
                (opt and 0x20000000) > 0) {
            return false
        }

        if ((_order.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.value) > 0) {
            return false
        }

        // An order whose distance is -1 (unknown) always passes.
        if (distance > 0) {
            if (_order.my_distance > distance) {
                return false
            }
        }

        // Show types: 1 keeps only own orders, 3 hides them, 4 keeps only the same level-1
        // company, 5 hides it. Any other value applies no company filter.
        if (1 == order_show_type) { // only my company order
            if (!_order.isMyOrder(company_id, appCore.appDoc.mCompanyCallList)) {
                return false
            }
        } else if (3 == order_show_type) { // hide company order
            if (_order.isMyOrder(company_id, appCore.appDoc.mCompanyCallList)) {
                return false
            }
        } else if (4 == order_show_type) { // business order show
            if (_order.company_company_level_1_id != company_lev1_id) {
                return false
            }
        } else if (5 == order_show_type) { // business order hide
            if (_order.company_company_level_1_id == company_lev1_id) {
                return false
            }
        }

        // A failed pay-type check hides the order only when it belongs to another company.
        if (!_order.isCheckPayTypeOrder(appCore.appDoc.mCompanyCallList)) {
            if (_order.company_id == appCore.appDoc.mLoginInfoHttp.company_id) {

            } else {
                return false
            }
        }

        if ((_order.extra_flag and ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE.value) > 0) {
            if (!(_order.isMyOrder(company_id, null))) {
                return false
            }
        }

        if (order_type > 0) {
            if (order_type == 1) {
                // Type 1 allows codes 10 to 19 and type 2 allows 20 to 29. Other type values apply
                // no filter.
                if (10 > _order.order_type_cd || 19 < _order.order_type_cd) {
                    return false
                }
            } else if (order_type == 2) {
                if (20 > _order.order_type_cd || 29 < _order.order_type_cd
                    ) {
                    return false
                }
            }
        }

        val selCompanyList = appCore.appDoc.mSelCompanyList
        // An empty or null company selection means every company is allowed.
        if (selCompanyList?.run {
                this.list.size > 0
            } ?: false ) {
            if (!selCompanyList!!.list.any{
                        it.company_id == _order.company_id
                    }) {
                return false
            }
        }

        val bind_order_id = _order.bind_order_id
        // Of a pack, only the lead order, whose id equals bind_order_id, is listed.
        if (0 < bind_order_id && _order.order_id != bind_order_id
        ) {
            return false
        }

        // While any company baecha order exists, FORCED_ORDER_ASSIGN_HIDE_OTHER hides every new
        // order.
        if ((appCore.appDoc.mLoginInfoHttp.company_driver_config_flag and ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.value) > 0) {
            if (appCore.appDoc.mCompanyBaechaOrders.size > 0) {
                return false
            }
        }

        if ((appCore.appDoc.mLoginInfoHttp.driver_config_flag and ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.value) > 0) {
            val polyGonList = appCore.appDoc.mPolyGonList
            if (polyGonList.isNotEmpty()) {
                // The arrival point, not the departure point, must fall inside at least one
                // configured polygon; an empty polygon list disables this check.
                val latLng = LatLng(_order.arv_locate_crypt_y, _order.arv_locate_crypt_x)
                if (!polyGonList.any{ TsUtil.isPointInPolygon(latLng, it) }){
                    return false
                }
            }
        }

        if (!m_is_run_order) { // 신규접수 숫자 제한
            if (appCore.appDoc.mLoginInfoHttp.limit_new_order > 0) { // 신규접수 숫자 제한
                // For example, with limit 3 and 3 rows already listed, the fourth acceptable order
                // is queued for fillLimitedOrders and reported as not acceptable.
                if (m_adapter!!.itemCount >= appCore.appDoc.mLoginInfoHttp.limit_new_order) {
                    m_limit_order.offer(_order.order_id)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Centers the map, ignoring non-positive coordinates. A zoom of 0 or less means level 5.
     */
    private fun moveMapCenter( _lat:Double, _lng:Double, _zoom:Int) {
        if (0.0 >= _lat || 0.0 >= _lng) {
            return
        }

        m_map_view?.run {
            val zoomValue = if(_zoom > 0) _zoom else 5
            this.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(_lat, _lng), zoomValue, false)
        }
    }

    /**
     * Flips auto-move, updates the button label, and saves the setting in inverted form: 0 when
     * auto and 1 when manual. It then shows a message about the new mode.
     */
    private fun toggleAutoMove() {
        m_is_auto_move = !m_is_auto_move

        val msg : String
        if (m_is_auto_move) {
            m_btn_auto_move?.text = getString(R.string.text_auto)
            msg = appCore.getAppCurrentActivity().getString(R.string.text_map_auto_move)
        } else {
            m_btn_auto_move?.text = appCore.appCurrentActivity.getString(R.string.text_sudong)
            msg = appCore.appCurrentActivity.getString(R.string.text_map_auto_unmove)
        }

        appCore.appDoc.mMapAutoMoveBlock = if (m_is_auto_move) 0 else 1

        appCore.device.writeMapAutoMove(appCore.appDoc.mMapAutoMoveBlock)
        appCore.getAppCurrentActivity().showMessageBox(msg)
    }

    /**
     * Recenters the map on the last GPS fix at zoom 5, if there is a fix.
     */
    private fun moveToMyLocation() {
        val pos = appCore.locationService.gpsItem
        pos?.run {
            moveMapCenter(this.lat, this.lng, 0)
        }
    }

    /**
     * Wires the screen in a fixed order. The mode flags are read first, then the list and adapter
     * are created, and only then the map. createMapView's reload needs the recycler and adapter to
     * exist. The switch listeners are installed before the saved switch states are restored, so
     * restoring a checked state runs the listener. For example, a saved running-view setting draws
     * the running markers right away.
     */
    private fun initViews() {
        m_is_run_order = intent.getBooleanExtra(getString(R.string.flag_is_running_order), false)
        isMultiSelectedOrder = intent.getBooleanExtra(getString(R.string.flag_is_multi_order), false)

        m_switch_order_lock = findViewById(R.id.switch_order_lock) as Switch
        m_switch_run_order_view = findViewById(R.id.switch_run_order_view) as Switch
        m_switch_only_order_view = findViewById(R.id.switch_only_order_view) as Switch
        m_btn_view_map = findViewById(R.id.button_view_map) as FloatingActionButton
        m_btn_auto_move = findViewById(R.id.btn_auto_move) as Button

        btnMultiOrderSelected  = findViewById<Button>(R.id.btnMultiOrderSelected)

        m_switch_order_lock?.setTextColor(TsUtil.getTextColorDef(appCore.appDoc.mSkin))
        m_switch_run_order_view?.setTextColor(TsUtil.getTextColorDef(appCore.appDoc.mSkin))
        m_switch_only_order_view?.setTextColor(TsUtil.getTextColorDef(appCore.appDoc.mSkin))

        // A value of 0 or less in mMapAutoMoveBlock means auto-move.
        if (appCore.appDoc.mMapAutoMoveBlock <= 0) {
            m_is_auto_move = true
            m_btn_auto_move!!.text = getString(R.string.text_auto)
        } else {
            m_is_auto_move = false
            m_btn_auto_move!!.text = getString(R.string.text_sudong)
        }

        m_marker_order_recycler = findViewById(R.id.recycler_view) as CustomRecyclerView

        m_marker_order_recycler?.setHasFixedSize(false)

        m_marker_order_recycler?.setItemAnimator(null)
        val emptyView = findViewById<View>(R.id.lay_empty_recycler_view) as LinearLayout
        val emptyViewV = findViewById<View>(R.id.view_empty)
        m_marker_order_recycler?. setEmptyView(emptyView)

        m_marker_order_recycler?. setLayoutManager(CustomLinearLayoutManager(this))

        // Taps on the empty-list views feed checkTouchLimit through onTouch.
        emptyViewV.setOnTouchListener( this )
        emptyView.setOnTouchListener( this )

        m_adapter = RecycleViewMapMarkerOrderAdapter(this, null)
        m_adapter?.run{
            this.setOnEntryClickListener(object : RecycleViewMapMarkerOrderAdapter.OnEntryClickListener {
                // In lock mode or running mode, a tap centers the map. lay_dpt_locate goes to the
                // departure point and lay_arv_locate to the arrival point. Other views go to the
                // arrival point for state 5 and the departure point otherwise. With
                // only-order-view on, the tapped order becomes the only one drawn. Outside those
                // modes, a tap either toggles the selection or accepts the order.
                override fun onEntryClick(view: View?, viewType: Int, position: Int) {

                    val itemOrder = m_adapter!!.getItemAt(position)
                    if (itemOrder != null) {
                        if(m_switch_order_lock == null) return

                        val is_lock = if (m_switch_order_lock != null && m_switch_order_lock!!.isChecked()) true else false

                        if (is_lock || m_is_run_order) {

                            if (view!!.id == R.id.lay_dpt_locate) {
                                moveMapCenter(itemOrder.dpt_locate_crypt_y, itemOrder.dpt_locate_crypt_x, 0)
                            } else if (view.id == R.id.lay_arv_locate) {
                                moveMapCenter(itemOrder.arv_locate_crypt_y, itemOrder.arv_locate_crypt_x, 0)
                            } else {
                                if (itemOrder.state_cd == ObjOrder.ORDER_STATE.STATE_5.ordinal) {
                                    moveMapCenter(itemOrder.arv_locate_crypt_y, itemOrder.arv_locate_crypt_x, 0)
                                } else {
                                    moveMapCenter(itemOrder.dpt_locate_crypt_y, itemOrder.dpt_locate_crypt_x, 0)
                                }
                            }

                            // The elvis return leaves onEntryClick when that switch is missing.
                            if (m_switch_only_order_view?.isChecked() ?: return) {
                                m_sel_order_id =  itemOrder.order_id
                                // All markers are cleared before the focused order is drawn.
                                // dispatchOrderMarkers then passes this order and skips any other.
                                dispatchClearAllMarkers()
                                dispatchOrderMarkers(itemOrder, false)
                            }
                        } else {
                            if(isMultiSelectedOrder){
                                toggleMultiSelectedOrder(itemOrder.order_id)
                            }else {
                                onAcceptOrderClick(itemOrder)
                            }
                        }
                    } else {
                        appCore.showToast(getString(R.string.failed_sel_item))
                    }
                }
            })
        }

        m_marker_order_recycler?. setAdapter(m_adapter)

        m_map_view_container = findViewById(R.id.kakao_marker_map) as ViewGroup

        createMapView()

        m_switch_run_order_view?.run {
            // Saves the choice, then draws or removes the running-order markers.
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    appCore.appDoc.mMapOrderIsRunView = 1
                    addRunningOrders()
                } else {
                    appCore.appDoc.mMapOrderIsRunView = 0
                    dispatchRemoveRunningMarkers()
                }
                appCore.device.writeMapOrderIsRunView(appCore.appDoc.mMapOrderIsRunView)
            }
        }

        m_switch_order_lock?.run {
            // Unchecking the lock also unchecks only-order-view, which runs that switch's listener
            // before it is hidden.
            setOnCheckedChangeListener{ buttonView, isChecked ->
                if (isChecked) {
                    appCore.appDoc.mMapOrderIsLock = 1
                    m_switch_only_order_view?.setVisibility(View.VISIBLE)
                } else {
                    appCore.appDoc.mMapOrderIsLock = 0
                    m_switch_only_order_view?.run{
                        if (this.isChecked()) {
                            this.isChecked = false
                        }
                        this.visibility = View.GONE
                    }
                }
                appCore.device.writeMapOrderIsLock(appCore.appDoc.mMapOrderIsLock)
            }
        }

        m_switch_only_order_view?.run {
            // Unchecking with a focused order removes that order's row and markers, resets the
            // focus, and reloads everything so all orders are drawn again.
            setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    appCore.appDoc.mMapOrderOnlyView = 1
                } else {
                    appCore.appDoc.mMapOrderOnlyView = 0
                    if(0L < m_sel_order_id){
                        removeOrder(m_sel_order_id)
                        m_sel_order_id = 0
                        refreshOrders()
                    }
                }

                appCore.device.writeMapOnlyOrderView(appCore.appDoc.mMapOrderOnlyView)
            }
        }

        // Multi mode hides both lock switches and shows the multi-baecha button; running mode
        // hides all three switches. In new mode the saved states are restored, and only-order-view
        // stays visible only while the lock is on.
        if(isMultiSelectedOrder){
            m_switch_order_lock?.visibility = View.GONE
            m_switch_only_order_view?.visibility = View.GONE
            btnMultiOrderSelected?.visibility = View.VISIBLE
        }else if (m_is_run_order) {
            m_switch_order_lock?.visibility = View.GONE
            m_switch_run_order_view?.visibility = View.GONE
            m_switch_only_order_view?.visibility = View.GONE
        } else {
            m_switch_order_lock?.run{
                this.isChecked = appCore.appDoc.mMapOrderIsLock > 0 && !isMultiSelectedOrder

                if(!this.isChecked){
                    m_switch_only_order_view?.visibility = View.GONE
                }else{
                    m_switch_only_order_view?.visibility = View.VISIBLE
                    m_switch_only_order_view?.isChecked = appCore.appDoc.mMapOrderOnlyView > 0 && !isMultiSelectedOrder
                }
            }
            m_switch_run_order_view?.isChecked = appCore.appDoc.mMapOrderIsRunView > 0
        }
        m_btn_view_map?.setOnClickListener(this)
        m_btn_auto_move?.setOnClickListener(this)
        btnMultiOrderSelected?.setOnClickListener{requestMultiBaecha()}
    }


    /**
     * Sets the toolbar as the action bar with its built-in title and home items turned off. The
     * custom title is chosen by mode, so this must run after initViews has read the mode flags.
     * The back area calls onBackPressed.
     */
    private fun initToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.run {
            this.setDisplayUseLogoEnabled(false)
            this.setDisplayShowTitleEnabled(false)
            this.setDisplayShowHomeEnabled(false)
            this.setDisplayHomeAsUpEnabled(false)

            val titleView = findViewById(R.id.tvw_activity_title) as TextView
            val backBtnLayout = findViewById(R.id.toolbar_btn_back) as LinearLayout
            val btnBackView = findViewById(R.id.view_btn_back) as AppCompatImageView

            if(isMultiSelectedOrder){
                titleView.setText(R.string.button_order_map_marker_multi)
            }else{
                if (m_is_run_order) {
                    titleView.setText(R.string.button_order_map_marker_state_4)
                } else {
                    titleView.setText(R.string.button_order_map_marker_state_2)
                }
            }

            backBtnLayout.setOnClickListener {
                onBackPressed()
            }
        }
    }


    /**
     * The floating button recenters on the driver; the auto-move button flips auto-move.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
                R.id.button_view_map -> moveToMyLocation()
                R.id.btn_auto_move -> toggleAutoMove()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kakao_map_marker)

        initViews()
        initToolbar()

        // The screen stays on while this activity is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here also makes the window touchable again if a touch lock is showing.
        dismissTouchDialog()
    }

    override fun onCalloutBalloonOfPOIItemTouched(mapView: MapView?, poiItem: MapPOIItem?) {

    }

    override fun onCalloutBalloonOfPOIItemTouched(mapView: MapView?, poiItem: MapPOIItem?, buttonType: MapPOIItem.CalloutBalloonButtonType?) {

    }

    override fun onDraggablePOIItemMoved(mapView: MapView?, poiItem: MapPOIItem?, mapPoint: MapPoint?) {

    }

    /**
     * In multi mode, a marker tap toggles its order. The id comes from userObject, set in
     * drawOrderMarkers. The driver marker has no userObject, so it maps to 0 and is ignored.
     */
    override fun onPOIItemSelected(mapView: MapView?, poiItem: MapPOIItem?) {
        if (isMultiSelectedOrder) {
            val sOrderId = poiItem?.userObject?.toString()
            val orderId = if (null != poiItem && null != poiItem.userObject && null != sOrderId)
                sOrderId.toLong()
            else
                0L

            if (0L < orderId) {
                toggleMultiSelectedOrder(orderId)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume uses this to refresh the orders once the activity comes back.
        m_is_pause = true
    }

    /**
     * Events are handled here only while the app is running and this activity is visible;
     * otherwise they go to the base class. A socket reconnect clears and reloads everything. A
     * packet is routed by command. A GPS update redraws the driver marker once the map is ready. A
     * multi-baecha HTTP reply is finished in handleOrderProcedureResult.
     */
    override fun onRecvControllerEvent(_what: IAppNotify.APP_NOTIFY?, _obj: Any?) {

        if (appCore == null || appCore.isAppExit || !isActivityVisible()) {
            super.onRecvControllerEvent(_what, _obj)
            return
        }

        when (_what) {
            IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS -> {
                if(m_is_map_ready) {
                    dispatchClearAllMarkers()
                    refreshOrders()
                }
            }

            IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET -> {
                handleSyncPacket(_obj)
            }

            IAppNotify.APP_NOTIFY.GPS_UPDATE -> {
               if(m_is_map_ready) {
                   val pos = appCore.locationService.gpsItem
                   if (pos != null) {
                       dispatchMyLocationMarker(pos.lat, pos.lng, false)
                   }
               }
            }

            IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> {
                handleHttpResult(_what, _obj)
            }

            else -> super.onRecvControllerEvent(_what, _obj)
        }
    }

    /**
     * Rebuilds the map that onStop removed.
     */
    override fun onRestart() {
        super.onRestart()
        if(m_map_view == null) {
            createMapView()
        }
    }


    /**
     * Draws a location that arrived while not resumed, and reloads the orders if the activity was
     * paused while the map was ready. It then clears the single-order request guard so a new
     * request can be made after returning, for example from OrderBaechaActivity.
     */
    override fun onResume() {
        super.onResume()

        m_is_resume = true

        if (m_is_reset_my_locate) {
            m_is_reset_my_locate = false
            val pos = appCore.locationService.gpsItem
            pos?.run {
                dispatchMyLocationMarker(pos.lat, pos.lng, true)
            }
        }

        if (m_is_map_ready) {
            if (m_is_pause) {
                m_is_pause = false
                refreshOrders()
            }
        }

        m_is_req_baecha = false
    }

    /**
     * Removes all markers and lines, detaches the MapView and drops it. onRestart builds a new
     * one.
     */
    override fun onStop() {
        super.onStop()
        if(m_map_view != null) {
            removeAllMarkers()
            m_map_view?.run{
                this.removeAllPOIItems()
                this.removeAllPolylines()
            }
            m_map_view_container?.removeView(m_map_view)
        }
        m_map_view = null
    }

    /**
     * Counts finished taps on the empty-list views. It returns false so the touch still gets its
     * normal handling.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        event?.run {
            val id = view?.id
            if (id == R.id.lay_empty_recycler_view || id == R.id.view_empty) {
                val maskedAction = this.actionMasked
                when (maskedAction) {
                    MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP -> checkTouchLimit()
                }
            }
        }
        return false
    }

    /**
     * Routes a sync packet by command. 1101 adds an order. 1102 removes one. 1201 removes the
     * order and, in running mode, adds it back, since it may now be running. 1212 and 1222 end a
     * baecha or run request and remove the order. 1242 removes the order. Other commands are
     * ignored.
     */
    private fun handleSyncPacket(_obj: Any?) {
        if (_obj == null) {
            return
        }
        val sync = _obj as PK_BASE_SYNC
        if (sync.headCmd.toInt() == 1101) {
            val add_pk = sync as ProtocolSyncDriverApp.PK_ORDER_ADD
            addOrder(add_pk.m_order_id)
        } else if (sync.headCmd.toInt() == 1102) {
            val del_pk = sync as ProtocolSyncDriverApp.PK_ORDER_DEL
            removeOrder(del_pk.m_order_id)
        } else if (sync.headCmd.toInt() == 1201) {
            val assign_pk = sync as ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN
            removeOrder(assign_pk.m_order_id)
            if(m_is_run_order){
                addOrder(assign_pk.m_order_id)
            }
        } else if (sync.headCmd.toInt() == 1212) {
            m_is_req_baecha = false

            displayLoading(false, false)

            val baecha_res = sync as ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES
            removeOrder(baecha_res.m_order_id)

            // On result 1, the hold time comes from driver_baecha_hold_sec and falls back to 10
            // when there is no sync login or the value is not positive. OrderBaechaActivity then
            // opens if requestBaecha stored a baecha order.
            if (1 == baecha_res.m_result_value) {
                val login_info_sync = appCore.appDoc.mLoginInfoSyncSocket
                if (login_info_sync == null) {
                    appCore.appDoc.mOrderRemainCount = 10
                } else {
                    appCore.appDoc.mOrderRemainCount = login_info_sync.driver_baecha_hold_sec
                }

                if (appCore.appDoc.mOrderRemainCount <= 0) {
                    appCore.appDoc.mOrderRemainCount = 10
                }

                if (appCore.appDoc.getBaechaOrder() != null) {
                    val i = Intent(this, OrderBaechaActivity::class.java)
                    startActivityWithFadeInOut(i)
                }
            }
        } else if (sync.headCmd.toInt() == 1222) {
            m_is_req_baecha = false
            displayLoading(false, false)

            val order_run_res = sync as ProtocolSyncDriverApp.PK_ORDER_RUN_RES
            removeOrder(order_run_res.m_order_id)

            if (null != order_run_res.m_msg_body && 0 < order_run_res.m_msg_body?.length ?: 0) {
                appCore.showToast(order_run_res.m_msg_body!!)
            }
        } else if (sync.headCmd.toInt() == 1242) {
            val order_done_res = sync as ProtocolSyncDriverApp.PK_ORDER_DONE_RES
            removeOrder(order_done_res.m_order_id)
        }
    }

    /**
     * Only ORDER_MULTI_BAECHA replies are handled here; other HTTP results are ignored.
     */
    private fun handleHttpResult(_what: IAppNotify.APP_NOTIFY?, _obj: Any?) {
        if (_obj == null) {
            return
        }

        val sJson = _obj as ProtocolHttpRest
        if (sJson.getProcName() == ProtocolHttpRest.HTTP.ORDER_MULTI_BAECHA) {
            handleOrderProcedureResult()
        }
    }


    /**
     * Rebuilds the list for the current mode. In new mode it then shows or hides the running
     * markers to match the switch, and the elvis return skips both steps if the switch is missing.
     */
    private fun refreshOrders() {
        if (!m_is_run_order) {
            reloadOrderList(false, false, isMultiSelectedOrder)
            if (m_switch_run_order_view?.isChecked() ?: return) {
                addRunningOrders()
            } else {
                dispatchRemoveRunningMarkers()
            }
        } else {
            reloadOrderList(true, false, isMultiSelectedOrder)
        }
    }

    /**
     * Locks the screen after too many taps on the empty list. This applies only in new mode, when
     * the three limits are positive, the lock switch is off and the driver is attending. With
     * limit_sec 3 and limit_count 5, a sixth tap within 3 s of the first blocks touches and shows
     * the dialog for limit_lock_sec seconds. After that, the dialog is dismissed and the count
     * resets.
     */
    private fun checkTouchLimit() {
        if (m_is_run_order) {
            return
        }

        if( !checkAppLife() ) {
            return
        }

        val limit_sec = appCore.appDoc.mLoginInfoHttp.driver_order_click_sec_limit
        val limit_count = appCore.appDoc.mLoginInfoHttp.driver_order_click_count_limit
        val limit_lock_sec = appCore.appDoc.mLoginInfoHttp.driver_order_click_lock_limit

        if (limit_sec > 0 && limit_count > 0 && limit_lock_sec > 0) {
            if (appCore.appDoc.mMapOrderIsLock == 0) {
                if (appCore.appDoc.mLoginInfoHttp.driver_attend > 0) {

                    // The first tap of a window records its start time.
                    if (m_n_touch_count <= 0) {
                        m_empty_view_current_time_millis = System.currentTimeMillis()
                    }

                    val diffCurrentTime = (System.currentTimeMillis() - m_empty_view_current_time_millis) / 1000

                    // A tap more than limit_sec after the start opens a new window with the count
                    // at 1, so after the increment it is 2. The stale diff still fails the check
                    // below, so that tap never locks.
                    if (diffCurrentTime > limit_sec) {
                        m_empty_view_current_time_millis = System.currentTimeMillis()
                        m_n_touch_count = 1
                    }

                    m_n_touch_count++

                    if (limit_count < m_n_touch_count && diffCurrentTime <= limit_sec) {
                        m_n_touch_count = 0

                        // Touches are blocked on the current activity window, and
                        // dismissTouchDialog unblocks them.
                        appCore.getAppCurrentActivity().window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

                        if (m_touch_dialog == null) {
                            val dlgBuild = androidx.appcompat.app.AlertDialog.Builder(appCore.getAppCurrentActivity())
                            dlgBuild.setMessage("빈 오더창 터치하여 ${limit_lock_sec}초간 잠깁니다!!")
                            m_touch_dialog = dlgBuild.create()

                            if (m_touch_dialog == null) {
                                return
                            }

                            m_touch_dialog!!.setTitle("빈 오더창 터치")
                            m_touch_dialog!!.setCancelable(false)
                        }
                        m_touch_dialog!!.show()

                        Handler(Looper.getMainLooper()).postDelayed({
                            dismissTouchDialog()
                            m_n_touch_count = 0
                        }, (limit_lock_sec * 1000).toLong())
                    }
                }
            }
        }
    }

    /**
     * Refills free rows under limit_new_order from the queue of turned-away ids. Ids no longer in
     * the pool, already listed, no longer accept orders, or now failing isOrderAcceptable are
     * dropped. For example, with limit 5, 4 rows and a queue of [a, b], only a is taken if it is
     * still valid. In multi mode it draws markers without adding rows.
     */
    private fun fillLimitedOrders() {
        if (m_is_run_order) return
        if (m_adapter == null) return

        // This value is the new-order limit, despite the variable's name.
        val limit_lock_sec = appCore.appDoc.mLoginInfoHttp.limit_new_order
        if (limit_lock_sec > 0) {
            var cur_cnt = m_adapter?.itemCount ?: 0
            if (cur_cnt < limit_lock_sec) {
                synchronized(m_lock_limit_order) {
                    val order_pool = appCore.appDoc.mRecvOrderPool ?: return
                    while (cur_cnt < limit_lock_sec) {
                        if (m_limit_order.size <= 0) {
                            break
                        }
                        val order_id = m_limit_order.poll() ?: continue
                        val objOrder = order_pool[order_id] ?: continue
                        if (m_adapter?.getItem(order_id) != null) continue
                        if (!objOrder.isAcceptOrder()) continue
                        if (!isOrderAcceptable(objOrder)) continue
                        if(isMultiSelectedOrder){
                            dispatchOrderMarkers(objOrder, false)
                        }else {
                            // Markers are drawn only when addItem reports that the row was added.
                            if (m_adapter?.addItem(objOrder) ?: false) {
                                dispatchOrderMarkers(objOrder, false)
                            }
                        }
                        // The count grows for every order that passed the checks above, including
                        // in multi mode, where no row is added.
                        cur_cnt++
                    }
                }
            }
        }
    }
}

/*
 * Shows the dispatch-control map on a T map view. Logged-in drivers become labelled markers, and
 * picking one switches to single-driver mode, where the selected driver's confirmed orders appear
 * as departure and arrival markers joined by a line. The map view is created in code in
 * onCreateView and assigned straight away. Overlays are added and removed by string id on the
 * view: "d" plus driver id for drivers, "o" plus a counter for order markers, and "l" plus order
 * id for lines. Driver markers are rebuilt from the app document's driver pool in
 * redrawDriverMarkers, and buildDriverMarker filters them by selection, login, search and
 * coordinates.
 */
package norsaria.driver.mobileapp.ui.map.fragment

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.skt.Tmap.TMapMarkerItem
import com.skt.Tmap.TMapPoint
import com.skt.Tmap.TMapPolyLine
import com.skt.Tmap.TMapView
import com.skt.Tmap.poi_item.TMapPOIItem

import java.util.ArrayList

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.databinding.FragmentDriverControlTMapBinding
import norsaria.driver.mobileapp.event.IAppNotify
import norsaria.driver.mobileapp.event.IFragmentMapEvent
import norsaria.driver.mobileapp.`object`.ObjDriverControl
import norsaria.driver.mobileapp.`object`.ObjMapMakerTList
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.protocol_real.PK_BASE_REAL
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverOrderListAdapter
import norsaria.driver.mobileapp.ui.adapter.RecycleViewTMapMarkerListAdapter
import norsaria.driver.mobileapp.ui.base.BaseMapFragment
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity

/**
 * 기사 관제 - T맵
 */
class DriverControlTMapBoundsFragment : BaseMapFragment() {

    private lateinit var binding: FragmentDriverControlTMapBinding
    private var m_map_view: TMapView? = null

    private var m_rv_driver_adapter: RecycleViewTMapMarkerListAdapter? = null
    private var m_rv_driver_order_adapter: RecycleViewDriverOrderListAdapter? = null

    /**
     * Holds only the drivers currently drawn on the map, looked up by driver id; it is cleared and
     * refilled on each redraw.
     */
    private val m_map_marker_list = ObjMapMakerTList()
    /**
     * Null is list mode. Non-null limits buildDriverMarker to this driver and stops the side list
     * from being refilled.
     */
    private var m_sel_item: ObjMapMakerTList.markerItem? = null
    /**
     * Only the ids are kept, because the view adds and removes overlays by id in
     * clearOrderMarkers.
     */
    private val m_order_marker_ids = ArrayList<String>()      // 선택 기사 오더 마커
    private val m_order_line_ids = ArrayList<String>()        // 선택 기사 오더 선

    private var m_fragment_map_event: IFragmentMapEvent? = null
    private var m_driver_search = ""
    /**
     * Set to true only when the first move to the device location succeeds, so that move is
     * retried on later loads.
     */
    private var m_is_create_map_move = false

    companion object {
        @JvmStatic
        fun newInstance(): DriverControlTMapBoundsFragment {
            return DriverControlTMapBoundsFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement IFragmentMapEvent; each use goes through a safe
        // call.
        m_fragment_map_event = context as? IFragmentMapEvent
    }

    override fun onDetach() {
        super.onDetach()
        m_fragment_map_event = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDriverControlTMapBinding.inflate(inflater, container, false)

        // The map view is built in code, given the API key from string resources and added into
        // rayMapPlace. m_map_view is set here directly rather than through a later callback.
        m_map_view = TMapView(requireActivity()).also {
            it.setSKTMapApiKey(getString(R.string.t_map_key))
            it.setOnClickListenerCallBack(object : TMapView.OnClickListenerCallback {
                override fun onPressEvent(markerList: ArrayList<TMapMarkerItem>?, poiList: ArrayList<TMapPOIItem>?, point: TMapPoint?, pointF: PointF?): Boolean {
                    // Only the first pressed marker counts, and only driver markers whose id
                    // starts with "d". For "d42", id 42 is looked up and selected. Order markers
                    // and empty taps return false.
                    val id = markerList?.firstOrNull()?.id ?: return false
                    if (!id.startsWith("d")) return false
                    selectDriverItem(m_map_marker_list.getItem(id.substring(1).toInt()))
                    return true
                }

                override fun onPressUpEvent(markerList: ArrayList<TMapMarkerItem>?, poiList: ArrayList<TMapPOIItem>?, point: TMapPoint?, pointF: PointF?): Boolean {
                    return false
                }
            })
            binding.rayMapPlace.addView(it)
        }

        setupAdapters()
        return binding.root
    }

    private fun setupAdapters() {
        // Assumes the host is DriverControlMapActivity.
        val activity = activity as DriverControlMapActivity

        activity.recyclerDriverView?.let { driverView ->
            m_rv_driver_adapter = RecycleViewTMapMarkerListAdapter { item ->
                controlMapMove(item.locate_x, item.locate_y)
                selectDriverItem(item)
            }
            driverView.adapter = m_rv_driver_adapter
        }

        activity.recyclerDriverOrderView?.let { orderView ->
            m_rv_driver_order_adapter = RecycleViewDriverOrderListAdapter(appCore.appCurrentActivity, null)
            orderView.adapter = m_rv_driver_order_adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Markers load whenever the fragment resumes; m_map_view is already set because
        // onCreateView runs first.
        receiveDriverControlList()
    }

    override fun onRecvControllerEvent(appNotify: IAppNotify.APP_NOTIFY?, objNotifyUser: Any?) {
        when (appNotify) {
            IAppNotify.APP_NOTIFY.REAL_SOCKET_RECV_PACKET -> {
                // 기사 로그아웃, 기사 위치
                when ((objNotifyUser as? PK_BASE_REAL)?.headCmd?.toInt()) {
                    1212, 1232, 1233, 1234 -> redrawDriverMarkers()
                    else -> {}
                }
            }
            IAppNotify.APP_NOTIFY.WEB_RECV_JSON -> {
                when ((objNotifyUser as? ProtocolHttpRest)?.procName) {
                    ProtocolHttpRest.HTTP.DRIVER_CONTROL_LIST -> receiveDriverControlList()
                    // Order-list replies rebuild the selected driver's orders and tell the host.
                    ProtocolHttpRest.HTTP.DRIVER_CONTROL_ORDER_LIST -> refreshOrderList(true)
                    else -> {}
                }
            }
            else -> super.onRecvControllerEvent(appNotify, objNotifyUser)
        }
    }

    override fun onClick(v: View) {
        val mapView = m_map_view ?: return
        when (v.id) {
            R.id.button_view_map_zoom_in -> mapView.MapZoomIn()
            R.id.button_view_map_zoom_out -> mapView.MapZoomOut()
            R.id.button_view_map -> appCore.locationService.gpsItem?.let { controlMapMove(it.crypt_x, it.crypt_y) }
        }
    }

    override fun controlMapMove(x: Double, y: Double): Boolean {
        val mapView = m_map_view ?: return false
        // Zero or negative coordinates, such as an unset 0,0 position, are rejected with false.
        if (!(0.0 < x && 0.0 < y)) return false

        // setCenterPoint takes x then y, while TMapPoint elsewhere is built as (y, x). The zoom is
        // set to 13.
        mapView.setCenterPoint(x, y)
        mapView.setZoomLevel(13)
        return true
    }

    override fun setDriverSearch(keyword: String) {
        // Only stores the keyword; it filters markers on the next redraw.
        m_driver_search = keyword
    }

    override fun receiveDriverControlList() {
        if (appCore?.appDoc == null || m_map_view == null) return

        // 처음 한번 내 위치로 이동
        if (!m_is_create_map_move) {
            appCore.locationService.gpsItem?.let { m_is_create_map_move = controlMapMove(it.crypt_x, it.crypt_y) }
            // The map replaces the wait message even without a GPS fix.
            binding.tvwWaitMessage.visibility = View.GONE
            binding.rayMapPlace.visibility = View.VISIBLE
        }

        redrawDriverMarkers()

        // 선택된 기사가 없으면 기사 리스트를 보여준다.
        if (m_sel_item == null) {
            // Refilled only in list mode, from a copy of the freshly rebuilt marker list sorted by
            // marker name.
            m_rv_driver_adapter?.submitList(ArrayList(m_map_marker_list.list).sortedBy { it.marker_name })
        }
    }

    override fun selMarkerItem(driverControlItem: ObjDriverControl?) {
        // Resetting the selection first makes buildDriverMarker apply the list-mode rule, so the
        // driver must be logged in. A driver that is filtered out gives null and no selection.
        clearOrderMarkers()
        m_sel_item = null

        if (driverControlItem == null) {
            // Deselection reports id 0 and empty strings to the host and reloads the full list.
            m_fragment_map_event?.setSelDriverItem(0, "", "")
            receiveDriverControlList()
        } else {
            selectDriverItem(buildDriverMarker(driverControlItem))
        }
    }

    override fun updateCountMarkerItem(driverControlItem: ObjDriverControl?) {
        redrawDriverMarkers()
    }

    private fun selectDriverItem(item: ObjMapMakerTList.markerItem?) {
        if (item == null) return

        // The selection must be set before redrawDriverMarkers so that only this driver is
        // redrawn. marker_id is narrowed to Int for the host callback.
        m_sel_item = item
        m_fragment_map_event?.setSelDriverItem(item.marker_id.toInt(), item.marker_name, item.marker_contact_num)

        clearOrderMarkers()
        redrawDriverMarkers()
    }

    // 기사 마커를 기사 목록(mRecvDriverUserPool)으로 다시 그린다.
    private fun redrawDriverMarkers() {
        val mapView = m_map_view ?: return
        val appDoc = appCore?.appDoc ?: return

        for (item in m_map_marker_list.list) {
            // Each marker is removed by the same "d" id it was added with before the list is
            // cleared.
            mapView.removeMarkerItem("d" + item.marker_id)
        }
        m_map_marker_list.clear()

        // Loops over a copy of the pool list; buildDriverMarker decides for each driver.
        for (driverControlItem in ArrayList(appDoc.mRecvDriverUserPool.list)) {
            buildDriverMarker(driverControlItem)
        }
    }

    private fun buildDriverMarker(item: ObjDriverControl?): ObjMapMakerTList.markerItem? {
        val mapView = m_map_view ?: return null
        if (item == null) return null

        val selItem = m_sel_item
        if (selItem != null) {
            // Ids are compared as Long, which is how marker items store them. In single-driver
            // mode only the selected driver passes; otherwise only is_login == 1 passes.
            if (selItem.marker_id != item.driver_id.toLong()) return null
        } else if (item.is_login != 1) {
            return null
        }
        // A driver also needs a search match, a positive id and positive coordinates.
        if (!isSearchDriver(item) || !(0 < item.driver_id && 0 < item.locate_x && 0 < item.locate_y)) return null

        // Example: baecha 1 and pickup 0 give count 1 on the normal balloon. Both 0 give 진:0 on
        // the count_0 balloon. Drivers of another company get the 타) prefix and another icon.
        val acceptCount = item.baecha_count + item.pickup_count
        var markerName = String.format("%s ", item.driver_name)
        var markerImgRes = R.drawable.ic_maker_driver
        if (item.company_id != appCore.appDoc.mLoginInfoHttp.company_id) {
            markerName = "타)$markerName"
            markerImgRes = R.drawable.ic_maker_driver_tasa
        }

        val marker = TMapMarkerItem()
        marker.tMapPoint = TMapPoint(item.locate_y, item.locate_x)
        marker.icon = createMarkerBitmap("$markerName/<font color='#F7EA6E'>진:$acceptCount</font>", markerImgRes,
            if (acceptCount <= 0) R.drawable.shape_marker_balloon_count_0 else R.drawable.shape_marker_balloon)
        // The "d" prefix is what the click callback tests and strips and what redrawDriverMarkers
        // uses to remove the marker.
        mapView.addMarkerItem("d" + item.driver_id, marker)

        // Registered so that later redraws can remove it and the click handler and side list can
        // find it.
        val markerItem = m_map_marker_list.addItem(ObjMapMakerTList.MARKER_TYPE.DIFFDRIVER, item.driver_id.toLong(),
            markerName, item.driver_contact_num, item.locate_x, item.locate_y, marker)
        markerItem.setCount(item.baecha_count, item.pickup_count)
        return markerItem
    }

    private fun isSearchDriver(item: ObjDriverControl): Boolean {
        // Otherwise a driver matches by case-sensitive substring in the name, driver number,
        // device number or contact number.
        if (TsUtil.isEmptyString(m_driver_search)) return true

        return item.driver_name.contains(m_driver_search) || item.driver_num.contains(m_driver_search) ||
                item.driver_device_num.contains(m_driver_search) || item.driver_contact_num.contains(m_driver_search)
    }

    // 선택 기사의 배차/픽업 오더 목록과 마커
    private fun refreshOrderList(isVisible: Boolean) {
        // Needs an order adapter, a selected driver and a received order list; otherwise nothing
        // changes.
        val adapter = m_rv_driver_order_adapter ?: return
        val selItem = m_sel_item ?: return
        val list = appCore.appDoc.mDriverControlOrderList?.list ?: return

        clearOrderMarkers()
        adapter.clearItem()

        var isAdded = false
        for (orderItem in ArrayList(list)) {
            // Keeps the selected driver's confirmed orders. Markers are drawn only for orders the
            // adapter accepted.
            if (orderItem != null && selItem.marker_id == orderItem.driver_id.toLong() && orderItem.isConfimOrder) {
                if (adapter.addItem(orderItem)) {
                    addMarker(orderItem)
                    isAdded = true
                }
            }
        }

        // Orders are listed by ascending state_cd, and the host is then told whether any order was
        // added.
        adapter.sort { l, r -> l.state_cd.compareTo(r.state_cd) }
        adapter.notifyDataSetChanged()

        m_fragment_map_event?.visibleDriverRunnigList(isAdded, isVisible)
    }

    override fun addMarker(orderItem: ObjOrder) {
        val mapView = m_map_view ?: return

        var dptPoint: TMapPoint? = null
        var arvPoint: TMapPoint? = null

        // Each end needs both of its coordinates positive. The arrival label appends the address
        // form chosen by mAddressViewType.
        if (0.0 < orderItem.dpt_locate_crypt_x && 0.0 < orderItem.dpt_locate_crypt_y) {
            dptPoint = TMapPoint(orderItem.dpt_locate_crypt_y, orderItem.dpt_locate_crypt_x)
            addOrderMarker(dptPoint, orderItem.dpt_locate_name, R.drawable.ic_maker_shop)
        }

        if (0.0 < orderItem.arv_locate_crypt_x && 0.0 < orderItem.arv_locate_crypt_y) {
            arvPoint = TMapPoint(orderItem.arv_locate_crypt_y, orderItem.arv_locate_crypt_x)
            addOrderMarker(arvPoint, orderItem.arv_locate_name + TsUtil.getLocateAddress(appCore.appDoc.mAddressViewType,
                orderItem.arv_locate_address, orderItem.arv_locate_alternative_address), R.drawable.ic_maker_customer)
        }

        if (dptPoint != null && arvPoint != null) {
            val line = TMapPolyLine()
            line.addLinePoint(dptPoint)
            line.addLinePoint(arvPoint)
            line.lineColor = ObjOrder.getStateRGBColor(orderItem.state_cd)
            line.lineWidth = 5f
            // Drawn only when both ends exist and stored under "l" plus the order id. The colour
            // follows the order state.
            val id = "l" + orderItem.order_id
            mapView.addTMapPolyLine(id, line)
            m_order_line_ids.add(id)
        }
    }

    private fun addOrderMarker(point: TMapPoint, name: String, imgRes: Int) {
        val marker = TMapMarkerItem()
        marker.tMapPoint = point
        marker.icon = createMarkerBitmap(name, imgRes, 0)
        // Ids count up from the list size: three markers get o0, o1 and o2. Numbering restarts at
        // o0 after clearOrderMarkers empties the list.
        val id = "o" + m_order_marker_ids.size
        m_map_view?.addMarkerItem(id, marker)
        m_order_marker_ids.add(id)
    }

    private fun clearOrderMarkers() {
        val mapView = m_map_view ?: return
        // Removes each tracked marker and line from the view before forgetting the ids. Nothing is
        // removed or cleared while the map view is null.
        m_order_marker_ids.forEach { mapView.removeMarkerItem(it) }
        m_order_line_ids.forEach { mapView.removeTMapPolyLine(it) }
        m_order_marker_ids.clear()
        m_order_line_ids.clear()
    }

    // 마커 뷰(layout_marker_new)를 이미지로
    private fun createMarkerBitmap(text: String, imgRes: Int, balloonRes: Int): Bitmap {
        // Inflated without a parent, so layout params are set by hand. The view is measured with
        // UNSPECIFIED to its wrapped size and laid out before drawing. Balloon 0 keeps the
        // layout's default background.
        val view = LayoutInflater.from(appCore.appCurrentActivity).inflate(R.layout.layout_marker_new, null)
        val tvwMarker = view.findViewById<TextView>(R.id.tvw_marker)
        if (balloonRes != 0) tvwMarker.setBackgroundResource(balloonRes)
        tvwMarker.text = Html.fromHtml(text)
        view.findViewById<ImageView>(R.id.ivw_marker).setImageResource(imgRes)

        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // The bitmap matches the measured size, so longer labels give wider marker images.
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

/*
 * Draws the automatic assignment order on a T map. It shows departure and arrival markers joined
 * by a state-colored line, a marker for the current GPS position, and, when the toggle is on, the
 * driver's other running orders. The map view is created in code with its API key and added to the
 * layout container, and the fragment starts collecting the view model's combined order and toggle
 * flows in onViewCreated. Each change clears all markers and lines from the map and draws them
 * again. Zoom and center are taken from the map's own fit of the main order and GPS points.
 */
package norsaria.driver.mobileapp.ui.assign.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.skt.Tmap.TMapMarkerItem
import com.skt.Tmap.TMapPoint
import com.skt.Tmap.TMapPolyLine
import com.skt.Tmap.TMapView
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.model.OrderModel
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.ui.assign.AssignViewModel

/**
 * 자동 배차 화면의 T맵: 배차 오더의 출발지/도착지, 내 위치, (선택 시) 진행 오더
 */
class AssignTMapFragment : Fragment() {

    private val assignViewModel: AssignViewModel by activityViewModels()

    private var mapView: TMapView? = null
    /**
     * Counter that gives each added item a unique id. It is never reset, so ids keep growing
     * across redraws; a first draw gives m0 and m1 for the markers and l2 for the line.
     */
    private var itemCount = 0

    companion object {
        @JvmStatic
        fun newInstance(): AssignTMapFragment {
            return AssignTMapFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_assign_t_map, container, false)

        // The key is read from a string resource and must be set before use; the view is then
        // placed in the map_place container.
        mapView = TMapView(requireActivity()).also {
            it.setSKTMapApiKey(getString(R.string.t_map_key))
            view.findViewById<FrameLayout>(R.id.map_place).addView(it)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // No map-ready callback is used here, so collection starts as soon as the view exists.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                combine(assignViewModel.selOrderItem, assignViewModel.isRunOrders) { order, isRunOrders ->
                    drawOrders(order, isRunOrders)
                }.collect()
            }
        }
    }

    /**
     * Clears all markers and lines on the map, including any not drawn by this method, before
     * redrawing.
     */
    private fun drawOrders(order: OrderModel.Order, isRunOrders: Boolean) {
        val map = mapView ?: return
        map.removeAllMarkerItem()
        map.removeAllTMapPolyLine()

        // Holds the main order's points and the GPS point, used only to fit the view.
        val bounds = ArrayList<TMapPoint>()
        drawOrder(order.dptLocateX, order.dptLocateY, order.dptLocateName,
            order.arvLocateX, order.arvLocateY, order.arvLocateName, order.stateCd, bounds)

        // Without AppCore only the main order is drawn and the view is not refit.
        val appCore = AppCore.getInstance() ?: return
        appCore.locationService?.gpsItem?.let { gps ->
            if (0.0 < gps.crypt_x && 0.0 < gps.crypt_y) {
                addMarker(TMapPoint(gps.crypt_y, gps.crypt_x), "내위치", R.drawable.ic_maker_my_loc)
                bounds.add(TMapPoint(gps.crypt_y, gps.crypt_x))
            }
        }

        // 진행 오더 같이 보기
        if (isRunOrders) {
            // Loops over a copy of the pool, skipping null entries, the offered order, orders that
            // are not running, and third-state orders whose driver_order_flag has bit value 2
            // clear.
            for (item in ArrayList(appCore.appDoc.mRecvOrderPool.list)) {
                if (item == null || item.order_id == order.orderId || !item.isRunningOrder) continue
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal == item.state_cd && 0 == item.driver_order_flag.and(2)) continue

                drawOrder(item.dpt_locate_crypt_x, item.dpt_locate_crypt_y, item.dpt_locate_name,
                    item.arv_locate_crypt_x, item.arv_locate_crypt_y, item.arv_locate_name, item.state_cd, null)
            }
        }

        // Guarded the same way as the departure point, so the list is never empty. A null result
        // from getDisplayTMapInfo leaves the view unchanged.
        if (0.0 < order.dptLocateX && 0.0 < order.dptLocateY) {
            map.getDisplayTMapInfo(bounds)?.let {
                map.setZoomLevel(it.tMapZoomLevel)
                // Takes longitude first here, while TMapPoint is built with latitude first.
                map.setCenterPoint(it.tMapPoint.longitude, it.tMapPoint.latitude)
            }
        }
    }

    /**
     * Needs a positive departure, otherwise it draws nothing; with an invalid arrival, only the
     * departure marker is added.
     */
    private fun drawOrder(dptX: Double, dptY: Double, dptName: String, arvX: Double, arvY: Double, arvName: String,
                          stateCd: Int, bounds: ArrayList<TMapPoint>?) {
        if (!(0.0 < dptX && 0.0 < dptY)) return

        val dpt = TMapPoint(dptY, dptX)
        addMarker(dpt, dptName, R.drawable.ic_maker_shop)
        bounds?.add(dpt)

        if (!(0.0 < arvX && 0.0 < arvY)) return

        val arv = TMapPoint(arvY, arvX)
        addMarker(arv, arvName, R.drawable.ic_maker_customer)
        bounds?.add(arv)

        val line = TMapPolyLine()
        line.addLinePoint(dpt)
        line.addLinePoint(arv)
        line.lineColor = ObjOrder.getLineStateColor(requireContext(), stateCd)
        line.lineWidth = 5f
        // Ids are prefixed "l" for lines and "m" for markers, sharing one counter.
        mapView?.addTMapPolyLine("l" + itemCount++, line)
    }

    private fun addMarker(point: TMapPoint, name: String, imgRes: Int) {
        val marker = TMapMarkerItem()
        marker.tMapPoint = point
        marker.icon = createMarkerBitmap(name, imgRes)
        mapView?.addMarkerItem("m" + itemCount++, marker)
    }

    // 마커 뷰(layout_marker_new)를 이미지로
    private fun createMarkerBitmap(text: String, imgRes: Int): Bitmap {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_marker_new, null)
        view.findViewById<TextView>(R.id.tvw_marker).text = Html.fromHtml(text)
        view.findViewById<ImageView>(R.id.ivw_marker).setImageResource(imgRes)

        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

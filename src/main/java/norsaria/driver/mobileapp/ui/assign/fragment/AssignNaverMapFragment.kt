/*
 * Draws the automatic assignment order on a Naver map. It shows markers for departure and arrival
 * joined by a line colored by order state, a marker for the current GPS position, and, when the
 * toggle is on, the driver's other running orders. Drawing starts once the map is ready: the order
 * and toggle flows from the shared activity view model are combined, and any change redraws
 * everything. Each redraw detaches all overlays kept in the overlays list, then draws again. The
 * camera is fitted to the main order and the GPS position only, so running orders can lie outside
 * the view.
 */
package norsaria.driver.mobileapp.ui.assign.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.naver.maps.geometry.LatLng
import com.naver.maps.geometry.LatLngBounds
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.MapFragment
import com.naver.maps.map.NaverMap
import com.naver.maps.map.OnMapReadyCallback
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.Overlay
import com.naver.maps.map.overlay.OverlayImage
import com.naver.maps.map.overlay.PolylineOverlay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.model.OrderModel
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.ui.assign.AssignViewModel

/**
 * 자동 배차 화면의 네이버 지도: 배차 오더의 출발지/도착지, 내 위치, (선택 시) 진행 오더
 */
class AssignNaverMapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Shared with the host activity, so the order and toggle match the rest of the assignment
     * screen.
     */
    private val assignViewModel: AssignViewModel by activityViewModels()

    private var mapView: NaverMap? = null
    /**
     * Every marker and line added here, kept so that the next redraw can remove them from the map.
     */
    private val overlays = ArrayList<Overlay>()

    companion object {
        @JvmStatic
        fun newInstance(): AssignNaverMapFragment {
            return AssignNaverMapFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_assign_naver_map, container, false)

        // Reuses an existing map fragment in the container instead of adding a second one.
        val mapPlace = childFragmentManager.findFragmentById(R.id.map_place) as MapFragment?
            ?: MapFragment.newInstance().also { childFragmentManager.beginTransaction().add(R.id.map_place, it).commit() }
        mapPlace.getMapAsync(this)
        return view
    }

    override fun onMapReady(naverMap: NaverMap) {
        mapView = naverMap
        naverMap.uiSettings.isZoomControlEnabled = false

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine re-runs the lambda whenever either flow emits, and the argument-less
                // collect only keeps that going; drawing happens inside the lambda.
                combine(assignViewModel.selOrderItem, assignViewModel.isRunOrders) { order, isRunOrders ->
                    drawOrders(order, isRunOrders)
                }.collect()
            }
        }
    }

    /**
     * Builds the bounds only from the main order and the GPS point; running orders get null
     * bounds. If AppCore is missing, only the main order is drawn and the camera stays put.
     */
    private fun drawOrders(order: OrderModel.Order, isRunOrders: Boolean) {
        val map = mapView ?: return
        overlays.forEach { it.map = null }
        overlays.clear()

        val bounds = LatLngBounds.Builder()
        drawOrder(order.dptLocateX, order.dptLocateY, order.dptLocateName,
            order.arvLocateX, order.arvLocateY, order.arvLocateName, order.stateCd, bounds)

        val appCore = AppCore.getInstance() ?: return
        appCore.locationService?.gpsItem?.let { gps ->
            if (0.0 < gps.crypt_x && 0.0 < gps.crypt_y) {
                addMarker(LatLng(gps.crypt_y, gps.crypt_x), "내위치", R.drawable.ic_maker_my_loc)
                bounds.include(LatLng(gps.crypt_y, gps.crypt_x))
            }
        }

        // 진행 오더 같이 보기
        if (isRunOrders) {
            // Loops over a copy of the pool list, so changes to the pool do not affect this loop.
            for (item in ArrayList(appCore.appDoc.mRecvOrderPool.list)) {
                // Skips null entries, the order being offered, and orders that are not running.
                if (item == null || item.order_id == order.orderId || !item.isRunningOrder) continue
                // Also skips orders in the third state whose driver_order_flag has bit value 2
                // clear.
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal == item.state_cd && 0 == item.driver_order_flag.and(2)) continue

                drawOrder(item.dpt_locate_crypt_x, item.dpt_locate_crypt_y, item.dpt_locate_name,
                    item.arv_locate_crypt_x, item.arv_locate_crypt_y, item.arv_locate_name, item.state_cd, null)
            }
        }

        // The same check that lets drawOrder add the departure point, so the bounds are never
        // empty when built. Padding is 20% of screen width, for example 216 px on a 1080 px
        // screen.
        if (0.0 < order.dptLocateX && 0.0 < order.dptLocateY) {
            map.moveCamera(CameraUpdate.fitBounds(bounds.build(), (resources.displayMetrics.widthPixels * 0.2).toInt()))
        }
    }

    /**
     * x is longitude and y is latitude, and both must be positive. Without a valid departure
     * nothing is drawn; without a valid arrival only the departure marker appears and no line is
     * drawn.
     */
    private fun drawOrder(dptX: Double, dptY: Double, dptName: String, arvX: Double, arvY: Double, arvName: String,
                          stateCd: Int, bounds: LatLngBounds.Builder?) {
        if (!(0.0 < dptX && 0.0 < dptY)) return

        val dpt = LatLng(dptY, dptX)
        addMarker(dpt, dptName, R.drawable.ic_maker_shop)
        bounds?.include(dpt)

        if (!(0.0 < arvX && 0.0 < arvY)) return

        val arv = LatLng(arvY, arvX)
        addMarker(arv, arvName, R.drawable.ic_maker_customer)
        bounds?.include(arv)

        val line = PolylineOverlay()
        line.coords = listOf(dpt, arv)
        line.width = 5
        // Line color depends on the order's state code.
        line.color = ObjOrder.getLineStateColor(requireContext(), stateCd)
        line.map = mapView
        overlays.add(line)
    }

    /**
     * Adds the marker to the overlays list so the next redraw removes it.
     */
    private fun addMarker(point: LatLng, name: String, imgRes: Int) {
        val marker = Marker()
        marker.position = point
        marker.icon = OverlayImage.fromBitmap(createMarkerBitmap(name, imgRes))
        marker.map = mapView
        overlays.add(marker)
    }

    // 마커 뷰(layout_marker_new)를 이미지로
    private fun createMarkerBitmap(text: String, imgRes: Int): Bitmap {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_marker_new, null)
        // The label is parsed as HTML, so names may carry markup.
        view.findViewById<TextView>(R.id.tvw_marker).text = Html.fromHtml(text)
        view.findViewById<ImageView>(R.id.ivw_marker).setImageResource(imgRes)

        // The view is inflated without a parent and so has no layout params until they are set
        // here.
        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // UNSPECIFIED lets the view measure at its wrap-content size, and layout must run before
        // draw can paint anything.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}

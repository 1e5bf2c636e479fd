/*
 * Shows delivery areas as polygons on a Naver map and lets the user draw a new area by tapping
 * points. Map setup happens in onMapReady, which moves the camera to the current GPS fix and then
 * starts collecting the shared activity view model's area list and drawing flag while the view is
 * at least STARTED. Taps while drawing go to the view model, whose temporary point list
 * drawNewArea reads back. Every redraw first detaches the overlays it drew last time, so the map
 * never shows stale shapes.
 */
package norsaria.driver.mobileapp.ui.area.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.MapFragment
import com.naver.maps.map.NaverMap
import com.naver.maps.map.OnMapReadyCallback
import com.naver.maps.map.overlay.Marker
import com.naver.maps.map.overlay.Overlay
import com.naver.maps.map.overlay.PolygonOverlay
import com.naver.maps.map.overlay.PolylineOverlay
import kotlinx.coroutines.launch
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.ui.area.AreaMapViewModel
import norsaria.driver.mobileapp.ui.area.model.Area

/**
 * 배송 구역 설정 화면의 네이버 지도: 구역 다각형 표시/선택, 새 구역 그리기(지도 터치로 점 추가)
 */
class AreaNaverMapFragment : Fragment(), OnMapReadyCallback {

    /**
     * Scoped to the activity, so this fragment reads and writes the same area state as the host
     * screen.
     */
    private val viewModel: AreaMapViewModel by activityViewModels()

    /**
     * Null until onMapReady, which is also where collection starts, so the draw methods always see
     * a ready map.
     */
    private var mapView: NaverMap? = null
    private val areaOverlays = ArrayList<Overlay>()    // 구역 다각형
    private var newAreaOverlay: Overlay? = null         // 그리는 중인 새 구역
    /**
     * Local copy of the last drawing flag, used to spot the moment drawing starts and to decide
     * whether drawNewArea draws anything.
     */
    private var isNewDraw = false

    companion object {
        @JvmStatic
        fun newInstance(): AreaNaverMapFragment {
            return AreaNaverMapFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_area_naver_map, container, false)

        // Reuses a map fragment that is already in the child manager, for example after a view is
        // re-created, so a second map is not stacked in the same container.
        val mapPlace = childFragmentManager.findFragmentById(R.id.map_place) as MapFragment?
            ?: MapFragment.newInstance().also { childFragmentManager.beginTransaction().add(R.id.map_place, it).commit() }
        mapPlace.getMapAsync(this)
        return view
    }

    override fun onMapReady(naverMap: NaverMap) {
        mapView = naverMap
        naverMap.uiSettings.isZoomControlEnabled = false

        AppCore.getInstance()?.locationService?.gpsItem?.let { gps ->
            if (0.0 < gps.crypt_x && 0.0 < gps.crypt_y) {
                naverMap.moveCamera(CameraUpdate.scrollTo(LatLng(gps.crypt_y, gps.crypt_x)))
            }
        }

        // 새 구역 그리기 중이면 터치한 곳을 구역 점으로 추가
        naverMap.setOnMapClickListener { _, coord ->
            if (viewModel.isNewDrawCheck.value) {
                // Passes longitude first, then latitude, and redraws at once so the new point
                // shows without waiting for a flow emission.
                viewModel.addPolyGonList(coord.longitude, coord.latitude)
                drawNewArea()
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each area list emission rebuilds every polygon from scratch.
                launch { viewModel.polyGonList.collect { drawAreas(it) } }
                launch {
                    viewModel.isNewDrawCheck.collect {
                        // 그리기를 새로 시작할 때 이전 점을 지운다 (끝낼 때는 저장에 쓰이므로 둔다)
                        if (it && !isNewDraw) viewModel.clearPolyGonList()
                        // Must be set before drawNewArea, because drawNewArea hides the preview
                        // whenever this flag is false.
                        isNewDraw = it
                        drawNewArea()
                    }
                }
            }
        }
    }

    /**
     * Removes the previous polygons, then adds one polygon for each visible area with at least
     * three points; areas with zero to two points are skipped because they cannot form a polygon.
     */
    private fun drawAreas(list: List<Area.AreaItem>) {
        val map = mapView ?: return
        areaOverlays.forEach { it.map = null }
        areaOverlays.clear()

        for (item in list) {
            if (!item.isVisible || item.areaList.size < 3) continue

            val polygon = PolygonOverlay()
            polygon.coords = item.areaList.map { LatLng(it.lat, it.lng) }
            // Selected areas use orange with alpha 100 and unselected ones use blue with alpha 60,
            // so the selection stands out.
            polygon.color = if (item.isSelected) Color.argb(100, 255, 80, 0) else Color.argb(60, 0, 120, 255)
            polygon.outlineColor = if (item.isSelected) Color.rgb(255, 80, 0) else Color.rgb(0, 120, 255)
            polygon.outlineWidth = 3
            polygon.setOnClickListener {
                viewModel.onClickLocateAreaClick(item)
                // Returning true marks the tap as handled by the overlay.
                true
            }
            polygon.map = map
            areaOverlays.add(polygon)
        }
    }

    /**
     * Draws the in-progress area: nothing when not drawing or when there are no points, a marker
     * for one point, an open line for two, and for three or more a line closed back to its start,
     * so A, B, C becomes A, B, C, A.
     */
    private fun drawNewArea() {
        newAreaOverlay?.map = null
        newAreaOverlay = null

        val points = viewModel.tempPolyGonList.map { LatLng(it.lat, it.lng) }
        if (!isNewDraw || points.isEmpty()) return

        newAreaOverlay = if (points.size == 1) {
            Marker().apply { position = points[0] }
        } else {
            PolylineOverlay().apply {
                coords = if (points.size < 3) points else points + points[0]
                width = 5
                color = Color.rgb(255, 80, 0)
            }
        }
        newAreaOverlay?.map = mapView
    }
}

/*
 * Shows the dispatch-control map on a Naver map. Each logged-in driver with a position becomes a
 * labelled marker. Picking a driver, by marker tap, list row or selMarkerItem, switches to
 * single-driver mode, where only that driver is drawn and their confirmed orders appear as
 * departure and arrival markers joined by a line. Driver markers are rebuilt from the app
 * document's driver pool by redrawDriverMarkers, and buildDriverMarker decides for each driver
 * whether to draw it from the selection, login state, search keyword and coordinates. Real-time
 * socket packets and HTTP replies arrive through onRecvControllerEvent and trigger those redraws
 * and the list refreshes.
 */
package norsaria.driver.mobileapp.ui.map.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PolylineOverlay;

import java.util.ArrayList;
import java.util.Arrays;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.event.IFragmentMapEvent;
import norsaria.driver.mobileapp.object.ObjDriverControl;
import norsaria.driver.mobileapp.object.ObjMapMakerNaverList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderList;
import norsaria.driver.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverOrderListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewNaverMapMarkerListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseMapFragment;
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity;

/**
 * 기사 관제 - 네이버 지도
 */
public class DriverControlNaverMapBoundsFragment extends BaseMapFragment implements OnMapReadyCallback {

    /**
     * Null until onMapReady delivers the map. The public entry points that move or draw on the map
     * return early while it is null.
     */
    private NaverMap m_map_view = null;
    private RelativeLayout m_ray_map_place = null;
    private TextView m_tvw_wait_message = null;

    private RecycleViewNaverMapMarkerListAdapter m_rv_driver_adapter = null;
    private RecycleViewDriverOrderListAdapter m_rv_driver_order_adapter = null;

    private final ObjMapMakerNaverList m_map_marker_list = new ObjMapMakerNaverList();
    /**
     * Null means list mode, where all logged-in drivers are drawn and listed. Non-null limits
     * buildDriverMarker to this driver's id and stops receiveDriverControlList from refilling the
     * side list.
     */
    private ObjMapMakerNaverList.markerItem m_sel_item = null;
    /**
     * Kept apart from the driver markers so that clearOrderMarkers can remove the order overlays
     * as one group and leave the driver markers in place.
     */
    private final ArrayList<Overlay> m_order_overlays = new ArrayList<>();     // 선택 기사 오더 마커/선

    private IFragmentMapEvent m_fragment_map_event = null;
    /**
     * An empty string turns filtering off in isSearchDriver.
     */
    private String m_driver_search = "";
    /**
     * Becomes true only once controlMapMove succeeds, so the first jump to the device location is
     * retried on later list loads until both a usable GPS fix and the map exist.
     */
    private boolean m_is_create_map_move = false;

    public static DriverControlNaverMapBoundsFragment newInstance() {
        return new DriverControlNaverMapBoundsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host is optional as a listener. When it does not implement IFragmentMapEvent the
        // field stays null, and each callback site checks for that.
        if (context instanceof IFragmentMapEvent) {
            m_fragment_map_event = (IFragmentMapEvent) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        m_fragment_map_event = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_control_naver_map, container, false);

        m_tvw_wait_message = view.findViewById(R.id.tvw_wait_message);
        m_ray_map_place = view.findViewById(R.id.ray_map_place);

        // Reuses a child MapFragment already registered under map_place, for example after the
        // view is recreated, instead of adding a second one. getMapAsync later calls onMapReady.
        MapFragment map_place = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map_place);
        if (map_place == null) {
            map_place = MapFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.map_place, map_place).commit();
        }
        map_place.getMapAsync(this);

        // Adapters are wired before the map exists, which is why the row click handler checks
        // m_map_view.
        setupAdapters();

        return view;
    }

    private void setupAdapters() {
        // Assumes the host is DriverControlMapActivity; the cast fails for any other activity.
        DriverControlMapActivity activity = (DriverControlMapActivity) getActivity();

        CustomRecyclerView driver_view = activity.getRecyclerDriverView();
        if (driver_view != null) {
            m_rv_driver_adapter = new RecycleViewNaverMapMarkerListAdapter(getAppCore().getAppCurrentActivity(), null);
            m_rv_driver_adapter.setOnEntryClickListener((v, view_type, position) -> {
                // A row tap centres the map on the driver, then selects the driver, which switches
                // to single-driver mode.
                ObjMapMakerNaverList.markerItem item = m_rv_driver_adapter.getItemAt(position);
                if (item == null || m_map_view == null) {
                    return;
                }

                controlMapMove(item.locate_x, item.locate_y);
                selectDriverItem(item);
            });
            driver_view.setAdapter(m_rv_driver_adapter);
        }

        CustomRecyclerView order_view = activity.getRecyclerDriverOrderView();
        if (order_view != null) {
            m_rv_driver_order_adapter = new RecycleViewDriverOrderListAdapter(getAppCore().getAppCurrentActivity(), null);
            order_view.setAdapter(m_rv_driver_order_adapter);
        }
    }

    @Override
    public void onMapReady(@NonNull NaverMap naverMap) {
        m_map_view = naverMap;

        m_map_view.getUiSettings().setZoomGesturesEnabled(true);
        m_map_view.getUiSettings().setZoomControlEnabled(false);
        m_map_view.getUiSettings().setScrollGesturesEnabled(true);

        // The first load happens here because an earlier onResume returns early while the map is
        // still null.
        receiveDriverControlList();
    }

    @Override
    public void onResume() {
        super.onResume();

        receiveDriverControlList();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object o) {
        switch (notify) {
            case REAL_SOCKET_RECV_PACKET:
                if (o == null) break;
                // Only these four command codes rebuild the driver markers; any other code is
                // ignored.
                switch (((PK_BASE_REAL) o).getHeadCmd()) {
                    case 1212:  // 기사 로그아웃
                    case 1232:  // 기사 위치
                    case 1233:
                    case 1234:
                        redrawDriverMarkers();
                        break;
                }
                break;
            case WEB_RECV_JSON:
                if (o == null) break;
                switch (((ProtocolHttpRest) o).getProcName()) {
                    // A new driver list reloads the markers and, in list mode, the side list. A
                    // new order list rebuilds the selected driver's orders and tells the host.
                    case DRIVER_CONTROL_LIST:
                        receiveDriverControlList();
                        break;
                    case DRIVER_CONTROL_ORDER_LIST:
                        refreshOrderList(true);
                        break;
                }
                break;
            default:
                super.onRecvControllerEvent(notify, o);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (m_map_view == null) return;

        // Zoom moves one level at a time and is skipped at the map's limits. For example, at zoom
        // 12 zoom-in moves to 13.
        double zoom = m_map_view.getCameraPosition().zoom;
        switch (view.getId()) {
            case R.id.button_view_map_zoom_in:
                if (zoom < m_map_view.getMaxZoom()) m_map_view.moveCamera(CameraUpdate.zoomTo(zoom + 1));
                break;
            case R.id.button_view_map_zoom_out:
                if (zoom > m_map_view.getMinZoom()) m_map_view.moveCamera(CameraUpdate.zoomTo(zoom - 1));
                break;
            case R.id.button_view_map:
                // Recentres on the device's last GPS item; nothing happens when there is none.
                LocationService.GpsItem loc = getAppCore().getLocationService().getGpsItem();
                if (loc != null) controlMapMove(loc.crypt_x, loc.crypt_y);
                break;
        }
    }

    @Override
    public boolean controlMapMove(double x, double y) {
        // Rejects zero or negative coordinates, so an unset 0,0 position never moves the camera.
        // Callers use the boolean to learn whether the move happened.
        if (m_map_view == null || !(0.0 < x && 0.0 < y)) {
            return false;
        }

        // x is longitude and y is latitude, hence LatLng(y, x). The zoom is then set to 13
        // whatever the current level is.
        m_map_view.moveCamera(CameraUpdate.scrollTo(new LatLng(y, x)));
        m_map_view.moveCamera(CameraUpdate.zoomTo(13));
        return true;
    }

    @Override
    public void setDriverSearch(String keyword) {
        // Only stores the keyword; the filter takes effect on the next marker redraw.
        m_driver_search = keyword;
    }

    @Override
    public void receiveDriverControlList() {
        // Nothing is done until both the app document and the map exist.
        if (getAppCore() == null || getAppCore().getAppDoc() == null || m_map_view == null) {
            return;
        }

        // 처음 한번 내 위치로 이동
        if (!m_is_create_map_move) {
            LocationService.GpsItem loc = getAppCore().getLocationService().getGpsItem();
            if (loc != null) {
                m_is_create_map_move = controlMapMove(loc.crypt_x, loc.crypt_y);
            }
            // The wait message gives way to the map even when no GPS fix was available.
            m_tvw_wait_message.setVisibility(View.GONE);
            m_ray_map_place.setVisibility(View.VISIBLE);
        }

        // Markers are rebuilt first because the side list below is filled from m_map_marker_list,
        // which this redraw repopulates.
        redrawDriverMarkers();

        // 선택된 기사가 없으면 기사 리스트를 보여준다.
        if (m_sel_item == null && m_rv_driver_adapter != null) {
            // Refilled only in list mode. In single-driver mode the marker list holds just the
            // selected driver, so refilling would shrink the list to one row.
            m_rv_driver_adapter.clearItem();
            for (ObjMapMakerNaverList.markerItem item : m_map_marker_list.getList()) {
                m_rv_driver_adapter.addItem(item);
            }
            m_rv_driver_adapter.sort();
            m_rv_driver_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selMarkerItem(ObjDriverControl driver_control_item) {
        // The order overlays and the selection are reset first. buildDriverMarker below therefore
        // applies the list-mode rule, and the new driver must be logged in to get a marker.
        clearOrderMarkers();
        m_sel_item = null;

        if (driver_control_item == null) {
            if (m_fragment_map_event != null) {
                // On deselection the host receives id 0 with empty strings, and the full list is
                // reloaded.
                m_fragment_map_event.setSelDriverItem(0, "", "");
            }
            receiveDriverControlList();
        } else {
            // If the driver is filtered out (not logged in, not matching the search, or without a
            // position), buildDriverMarker returns null and selectDriverItem leaves the selection
            // empty.
            selectDriverItem(buildDriverMarker(driver_control_item));
        }
    }

    @Override
    public void updateCountMarkerItem(ObjDriverControl driver_control_item) {
        // Counts are refreshed by rebuilding every marker from the pool, not by patching one
        // marker.
        redrawDriverMarkers();
    }

    private void selectDriverItem(ObjMapMakerNaverList.markerItem item) {
        if (item == null) {
            return;
        }

        // The selection is set before the redraw, which makes redrawDriverMarkers keep only this
        // driver's marker. The new driver's orders are drawn by refreshOrderList when a
        // DRIVER_CONTROL_ORDER_LIST reply arrives.
        m_sel_item = item;
        if (m_fragment_map_event != null) {
            m_fragment_map_event.setSelDriverItem(item.marker_id, item.marker_name, item.marker_contact_num);
        }

        clearOrderMarkers();
        redrawDriverMarkers();
    }

    // 기사 마커를 기사 목록(mRecvDriverUserPool)으로 다시 그린다.
    private void redrawDriverMarkers() {
        if (m_map_view == null || getAppCore() == null || getAppCore().getAppDoc() == null) {
            return;
        }

        // Old markers are detached from the map before the list is cleared; otherwise they would
        // stay visible with no reference left to remove them.
        for (ObjMapMakerNaverList.markerItem item : m_map_marker_list.getList()) {
            item.marker.setMap(null);
        }
        m_map_marker_list.clear();

        // Loops over a copy of the pool list rather than the shared list itself. buildDriverMarker
        // decides for each driver whether a marker is made.
        for (ObjDriverControl driver_control_item : new ArrayList<>(getAppCore().getAppDoc().mRecvDriverUserPool.getList())) {
            buildDriverMarker(driver_control_item);
        }
    }

    private ObjMapMakerNaverList.markerItem buildDriverMarker(ObjDriverControl item) {
        if (item == null || m_map_view == null) {
            return null;
        }
        // In single-driver mode only the selected id passes, even if that driver is logged out. In
        // list mode only is_login == 1 passes.
        if (m_sel_item != null) {
            if (m_sel_item.marker_id != item.driver_id) return null;
        } else if (item.is_login != 1) {
            return null;
        }
        // A driver also needs to match the search and have a positive id and positive coordinates,
        // so a driver with no position yet is skipped.
        if (!isSearchDriver(item) || !(0 < item.driver_id && 0 < item.locate_x && 0 < item.locate_y)) {
            return null;
        }

        // Label example: name N with baecha 2 and pickup 1 gives "N /진:3", with the count in the
        // highlight colour on the normal balloon. With both counts 0 it reads 진:0 on the count_0
        // balloon. Drivers of another company get the 타) prefix and a different icon.
        int accept_count = item.baecha_count + item.pickup_count;
        String marker_name = String.format("%s ", item.driver_name);
        int marker_img_res = R.drawable.ic_maker_driver;
        if (item.company_id != getAppCore().getAppDoc().mLoginInfoHttp.company_id) {
            marker_name = "타)" + marker_name;
            marker_img_res = R.drawable.ic_maker_driver_tasa;
        }

        Marker marker = new Marker();
        marker.setPosition(new LatLng(item.locate_y, item.locate_x));
        marker.setIcon(OverlayImage.fromBitmap(createMarkerBitmap(marker_name + "/<font color='#F7EA6E'>진:" + accept_count + "</font>",
                marker_img_res, accept_count <= 0 ? R.drawable.shape_marker_balloon_count_0 : R.drawable.shape_marker_balloon)));
        // The driver id is stored as the tag so that the click handler can look up the matching
        // marker item. Returning true consumes the tap.
        marker.setTag(item.driver_id);
        marker.setOnClickListener(overlay -> {
            selectDriverItem(m_map_marker_list.getItem((Integer) overlay.getTag()));
            return true;
        });
        marker.setMap(m_map_view);

        // Registering the marker lets redrawDriverMarkers detach it later and lets the click
        // handler and the side list find it.
        ObjMapMakerNaverList.markerItem marker_item = m_map_marker_list.addItem(ObjMapMakerNaverList.MARKER_TYPE.DIFFDRIVER,
                item.driver_id, marker_name, item.driver_contact_num, item.locate_x, item.locate_y, marker);
        marker_item.setCount(item.baecha_count, item.pickup_count);
        return marker_item;
    }

    private boolean isSearchDriver(ObjDriverControl item) {
        // Otherwise a driver matches by plain, case-sensitive substring in the name, driver
        // number, device number or contact number.
        if (TsUtil.isEmptyString(m_driver_search)) {
            return true;
        }

        return item.driver_name.contains(m_driver_search) || item.driver_num.contains(m_driver_search)
                || item.driver_device_num.contains(m_driver_search) || item.driver_contact_num.contains(m_driver_search);
    }

    // 선택 기사의 배차/픽업 오더 목록과 마커
    private void refreshOrderList(boolean is_visible) {
        // Runs only in single-driver mode with an order adapter; the order overlays are rebuilt
        // from scratch each time.
        if (m_rv_driver_order_adapter == null || m_sel_item == null) {
            return;
        }

        ObjOrderList rcv_list = getAppCore().getAppDoc().mDriverControlOrderList;
        if (rcv_list == null || rcv_list.getList() == null) {
            return;
        }

        clearOrderMarkers();
        m_rv_driver_order_adapter.clearItem();

        boolean is_added = false;
        // Keeps the selected driver's orders that pass isConfimOrder. A marker is drawn only when
        // the adapter accepted the order, so the map and the list stay in step.
        for (ObjOrder order_item : new ArrayList<>(rcv_list.getList())) {
            if (order_item != null && m_sel_item.marker_id == order_item.driver_id && order_item.isConfimOrder()) {
                if (m_rv_driver_order_adapter.addItem(order_item)) {
                    addMarker(order_item);
                    is_added = true;
                }
            }
        }

        // Orders are listed by ascending state_cd.
        m_rv_driver_order_adapter.sort((l, r) -> Integer.compare(l.state_cd, r.state_cd));
        m_rv_driver_order_adapter.notifyDataSetChanged();

        if (m_fragment_map_event != null) {
            // Tells the host whether any order was added and passes is_visible through unchanged.
            m_fragment_map_event.visibleDriverRunnigList(is_added, is_visible);
        }
    }

    @Override
    public void addMarker(ObjOrder order) {
        if (m_map_view == null) {
            return;
        }

        LatLng dpt_point = null;
        LatLng arv_point = null;

        // Each end is drawn only when both of its coordinates are positive. The arrival label
        // joins the place name with the address form chosen by mAddressViewType.
        if (0.0 < order.dpt_locate_crypt_x && 0.0 < order.dpt_locate_crypt_y) {
            dpt_point = new LatLng(order.dpt_locate_crypt_y, order.dpt_locate_crypt_x);
            addOrderMarker(dpt_point, order.dpt_locate_name, R.drawable.ic_maker_shop);
        }

        if (0.0 < order.arv_locate_crypt_x && 0.0 < order.arv_locate_crypt_y) {
            arv_point = new LatLng(order.arv_locate_crypt_y, order.arv_locate_crypt_x);
            addOrderMarker(arv_point, order.arv_locate_name + TsUtil.getLocateAddress(getAppCore().getAppDoc().mAddressViewType,
                    order.arv_locate_address, order.arv_locate_alternative_address), R.drawable.ic_maker_customer);
        }

        // The connecting line needs both ends and takes its colour from the order state. It goes
        // into m_order_overlays with the markers, so clearOrderMarkers removes it too.
        if (dpt_point != null && arv_point != null) {
            PolylineOverlay line = new PolylineOverlay();
            line.setCoords(Arrays.asList(dpt_point, arv_point));
            line.setWidth(5);
            line.setColor(ObjOrder.getStateRGBColor(order.state_cd));
            line.setMap(m_map_view);
            m_order_overlays.add(line);
        }
    }

    private void addOrderMarker(LatLng point, String name, int img_res) {
        Marker marker = new Marker();
        marker.setPosition(point);
        // Balloon 0 keeps the layout's own background for order markers.
        marker.setIcon(OverlayImage.fromBitmap(createMarkerBitmap(name, img_res, 0)));
        marker.setMap(m_map_view);
        m_order_overlays.add(marker);
    }

    private void clearOrderMarkers() {
        for (Overlay overlay : m_order_overlays) {
            overlay.setMap(null);
        }
        m_order_overlays.clear();
    }

    // 마커 뷰(layout_marker_new)를 이미지로
    private Bitmap createMarkerBitmap(String text, int img_res, int balloon_res) {
        // The view is inflated with no parent, so its layout params are set by hand. It is then
        // measured with UNSPECIFIED specs to reach its natural wrapped size and laid out at that
        // size, because draw needs a laid-out view.
        View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
        TextView tvw_marker = view.findViewById(R.id.tvw_marker);
        if (balloon_res != 0) tvw_marker.setBackgroundResource(balloon_res);
        tvw_marker.setText(Html.fromHtml(text));
        ((ImageView) view.findViewById(R.id.ivw_marker)).setImageResource(img_res);

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The bitmap has exactly the measured size, so longer labels give wider marker images.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

/*
 * Draws a driver-control map on a Daum MapView. It shows a marker for each matching driver in the
 * app document's mRecvDriverUserPool. Once a driver is selected, it also shows that driver's
 * confirmed orders as shop and customer markers joined by a line. Socket packets about driver
 * logout or location, and the DRIVER_CONTROL_LIST reply, rebuild the driver markers, while the
 * DRIVER_CONTROL_ORDER_LIST reply rebuilds the selected driver's order list and order markers.
 * m_sel_item acts as the shared switch: while it is set, only that driver is drawn and the driver
 * list adapter is left untouched. The host activity supplies both RecyclerViews and, if it
 * implements IFragmentMapEvent, is told about selection changes.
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

import java.util.ArrayList;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPolyline;
import net.daum.mf.map.api.MapView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.event.IFragmentMapEvent;
import norsaria.driver.mobileapp.object.ObjDriverControl;
import norsaria.driver.mobileapp.object.ObjMapMakerDaumList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderList;
import norsaria.driver.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverOrderListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDaumMapMarkerListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseMapFragment;
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity;

/**
 * 기사 관제 - 다음 지도
 */
public class DriverControlDaumMapBoundsFragment extends BaseMapFragment implements MapView.POIItemEventListener {

    /**
     * Created in onCreateView. Most map methods here return early while it is still null.
     */
    private MapView m_map_view = null;
    private RelativeLayout m_ray_map_place = null;
    private TextView m_tvw_wait_message = null;

    private RecycleViewDaumMapMarkerListAdapter m_rv_driver_adapter = null;
    private RecycleViewDriverOrderListAdapter m_rv_driver_order_adapter = null;

    /**
     * Driver markers currently on the map. redrawDriverMarkers removes each one from the map, then
     * clears this list before rebuilding it.
     */
    private final ObjMapMakerDaumList m_map_marker_list = new ObjMapMakerDaumList();
    /**
     * While non-null, buildDriverMarker draws only this driver, regardless of login state, and
     * receiveDriverControlList does not refill the driver list.
     */
    private ObjMapMakerDaumList.markerItem m_sel_item = null;
    private final ArrayList<MapPOIItem> m_order_markers = new ArrayList<>();   // 선택 기사 오더 마커
    private final ArrayList<MapPolyline> m_order_lines = new ArrayList<>();    // 선택 기사 오더 선

    private IFragmentMapEvent m_fragment_map_event = null;
    private String m_driver_search = "";
    /**
     * Becomes true only when the first centring on the device GPS position succeeds. After that,
     * later list updates leave the user's map position alone.
     */
    private boolean m_is_create_map_move = false;

    // 마커(MapPOIItem)에 붙이는 정보
    public static class daumMarkerObject {
        /**
         * buildDriverMarker leaves kind at 0, which onPOIItemSelected requires before treating a
         * tap as a driver selection.
         */
        public int kind = 0;        // 0:NORMAL, 1:ACCEPT_YES, -1:ACCEPT_NO
        public int driverId = 0;
        public long markerId = 0L;
    }

    public static DriverControlDaumMapBoundsFragment newInstance() {
        return new DriverControlDaumMapBoundsFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host is kept only when it implements IFragmentMapEvent; otherwise selection
        // callbacks are skipped.
        if (context instanceof IFragmentMapEvent) {
            m_fragment_map_event = (IFragmentMapEvent) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so that no callback reaches a detached host.
        m_fragment_map_event = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_control_daum_map, container, false);

        m_tvw_wait_message = view.findViewById(R.id.tvw_wait_message);
        m_ray_map_place = view.findViewById(R.id.ray_map_place);

        // The MapView is built in code and added to the placeholder layout.
        // receiveDriverControlList later hides the wait message and makes the placeholder visible.
        m_map_view = new MapView(getActivity());
        m_map_view.setPOIItemEventListener(this);
        m_map_view.setMapType(MapView.MapType.Standard);
        m_ray_map_place.addView(m_map_view);

        setupAdapters();

        return view;
    }

    private void setupAdapters() {
        // The cast requires the host to be DriverControlMapActivity. Either RecyclerView may be
        // absent, which leaves its adapter null.
        DriverControlMapActivity activity = (DriverControlMapActivity) getActivity();

        CustomRecyclerView driver_view = activity.getRecyclerDriverView();
        if (driver_view != null) {
            m_rv_driver_adapter = new RecycleViewDaumMapMarkerListAdapter(getAppCore().getAppCurrentActivity(), null);
            // Tapping a driver row centres the map on that driver and selects it, which narrows
            // the markers to that driver alone.
            m_rv_driver_adapter.setOnEntryClickListener((v, view_type, position) -> {
                ObjMapMakerDaumList.markerItem item = m_rv_driver_adapter.getItemAt(position);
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
    public void onPOIItemSelected(MapView mapView, MapPOIItem poiItem) {
        // Only markers with kind 0 select a driver. Order markers get no user object in this
        // class, so tapping them does nothing here.
        daumMarkerObject object = (daumMarkerObject) poiItem.getUserObject();
        if (object != null && object.kind == 0) {
            // selectDriverItem ignores a null lookup result.
            selectDriverItem(m_map_marker_list.getItem(object.driverId));
        }
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem) {
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem, MapPOIItem.CalloutBalloonButtonType buttonType) {
    }

    @Override
    public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint newMapPoint) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from the cached document data each time the fragment resumes; no network request
        // is made here.
        receiveDriverControlList();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object o) {
        switch (notify) {
            // Logout and location packets only trigger a redraw from mRecvDriverUserPool; the
            // packet contents are not read here.
            case REAL_SOCKET_RECV_PACKET:
                if (o == null) break;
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
                    case DRIVER_CONTROL_LIST:
                        receiveDriverControlList();
                        break;
                    case DRIVER_CONTROL_ORDER_LIST:
                        // refreshOrderList does nothing unless a driver is selected and the
                        // document holds an order list.
                        refreshOrderList(true);
                        break;
                }
                break;
            default:
                // All other notifications are passed to the base class.
                super.onRecvControllerEvent(notify, o);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (m_map_view == null) return;

        // The zoom buttons animate. The location button recentres on the device GPS position
        // through controlMapMove, which also sets zoom level 3.
        switch (view.getId()) {
            case R.id.button_view_map_zoom_in:
                m_map_view.zoomIn(true);
                break;
            case R.id.button_view_map_zoom_out:
                m_map_view.zoomOut(true);
                break;
            case R.id.button_view_map:
                LocationService.GpsItem loc = getAppCore().getLocationService().getGpsItem();
                if (loc != null) controlMapMove(loc.crypt_x, loc.crypt_y);
                break;
        }
    }

    @Override
    public boolean controlMapMove(double x, double y) {
        // Zero or negative coordinates never move the map. The return value tells callers whether
        // the map moved.
        if (m_map_view == null || !(0.0 < x && 0.0 < y)) {
            return false;
        }

        // x is longitude and y is latitude; mapPointWithGeoCoord takes latitude first, hence (y,
        // x).
        m_map_view.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(y, x), 3, true);
        return true;
    }

    @Override
    public void setDriverSearch(String keyword) {
        // The keyword is only stored here; it takes effect at the next marker rebuild through
        // isSearchDriver.
        m_driver_search = keyword;
    }

    @Override
    public void receiveDriverControlList() {
        if (getAppCore() == null || getAppCore().getAppDoc() == null || m_map_view == null) {
            return;
        }

        // 처음 한번 내 위치로 이동
        if (!m_is_create_map_move) {
            LocationService.GpsItem loc = getAppCore().getLocationService().getGpsItem();
            if (loc != null) {
                m_is_create_map_move = controlMapMove(loc.crypt_x, loc.crypt_y);
            }
            // The wait message is hidden even without a GPS fix. In that case the centring is
            // retried on later calls, because the flag stays false.
            m_tvw_wait_message.setVisibility(View.GONE);
            m_ray_map_place.setVisibility(View.VISIBLE);
        }

        redrawDriverMarkers();

        // 선택된 기사가 없으면 기사 리스트를 보여준다.
        if (m_sel_item == null && m_rv_driver_adapter != null) {
            // The list is refilled from the markers just built. Without a selection, it therefore
            // holds only logged-in drivers that match the search and have a position.
            m_rv_driver_adapter.clearItem();
            for (ObjMapMakerDaumList.markerItem item : m_map_marker_list.getList()) {
                m_rv_driver_adapter.addItem(item);
            }
            m_rv_driver_adapter.sort();
            m_rv_driver_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selMarkerItem(ObjDriverControl driver_control_item) {
        // Passing null clears the selection, resets the host to (0, "", ""), and rebuilds the
        // markers and the list. Otherwise the driver is built with no selection set, so it must be
        // logged in, and is then selected.
        clearOrderMarkers();
        m_sel_item = null;

        if (driver_control_item == null) {
            if (m_fragment_map_event != null) {
                m_fragment_map_event.setSelDriverItem(0, "", "");
            }
            receiveDriverControlList();
        } else {
            selectDriverItem(buildDriverMarker(driver_control_item));
        }
    }

    @Override
    public void updateCountMarkerItem(ObjDriverControl driver_control_item) {
        // Counts are not updated in place; the whole driver marker set is rebuilt from the pool.
        redrawDriverMarkers();
    }

    private void selectDriverItem(ObjMapMakerDaumList.markerItem item) {
        if (item == null) {
            return;
        }

        m_sel_item = item;
        if (m_fragment_map_event != null) {
            m_fragment_map_event.setSelDriverItem(item.marker_id, item.marker_name, item.marker_contact_num);
        }

        // Old order markers go, and the redraw leaves only the selected driver's marker. That
        // driver's order markers are added later by refreshOrderList when an order-list reply
        // arrives.
        clearOrderMarkers();
        redrawDriverMarkers();
    }

    // 기사 마커를 기사 목록(mRecvDriverUserPool)으로 다시 그린다.
    private void redrawDriverMarkers() {
        if (m_map_view == null || getAppCore() == null || getAppCore().getAppDoc() == null) {
            return;
        }

        // Markers are removed through the stored MapPOIItem references, so removal must happen
        // before the list is cleared.
        for (ObjMapMakerDaumList.markerItem item : m_map_marker_list.getList()) {
            m_map_view.removePOIItem(item.marker);
        }
        m_map_marker_list.clear();

        // Loops over a copy of the pool list, so changes to the pool during the loop do not break
        // iteration.
        for (ObjDriverControl driver_control_item : new ArrayList<>(getAppCore().getAppDoc().mRecvDriverUserPool.getList())) {
            buildDriverMarker(driver_control_item);
        }
    }

    private ObjMapMakerDaumList.markerItem buildDriverMarker(ObjDriverControl item) {
        if (item == null || m_map_view == null) {
            return null;
        }
        // With a selection, only the selected driver passes, whatever its login state. Without
        // one, only drivers with is_login 1 pass.
        if (m_sel_item != null) {
            if (m_sel_item.marker_id != item.driver_id) return null;
        } else if (item.is_login != 1) {
            return null;
        }
        // A driver also needs a positive id and positive coordinates; for example, a driver at
        // locate_x 0 is skipped.
        if (!isSearchDriver(item) || !(0 < item.driver_id && 0 < item.locate_x && 0 < item.locate_y)) {
            return null;
        }

        // The balloon shows the sum of baecha and pickup counts, so 2 + 1 shows 진:3. A sum of 0 or
        // less picks the count_0 balloon.
        int accept_count = item.baecha_count + item.pickup_count;
        String marker_name = String.format("%s ", item.driver_name);
        int marker_img_res = R.drawable.ic_maker_driver;
        // Drivers whose company differs from the logged-in company get the 타) prefix and the
        // other-company icon.
        if (item.company_id != getAppCore().getAppDoc().mLoginInfoHttp.company_id) {
            marker_name = "타)" + marker_name;
            marker_img_res = R.drawable.ic_maker_driver_tasa;
        }

        daumMarkerObject object = new daumMarkerObject();
        object.markerId = item.driver_id;
        object.driverId = item.driver_id;

        // The label is HTML that createMarkerBitmap renders through Html.fromHtml, so the count
        // part is coloured.
        MapPOIItem marker = newMarker(MapPoint.mapPointWithGeoCoord(item.locate_y, item.locate_x), marker_name,
                createMarkerBitmap(marker_name + "/<font color='#F7EA6E'>진:" + accept_count + "</font>",
                        marker_img_res, accept_count <= 0 ? R.drawable.shape_marker_balloon_count_0 : R.drawable.shape_marker_balloon));
        marker.setUserObject(object);
        m_map_view.addPOIItem(marker);

        // Registered as DIFFDRIVER in the marker list. That list is what the redraw removes and
        // what the driver list is filled from.
        ObjMapMakerDaumList.markerItem marker_item = m_map_marker_list.addItem(ObjMapMakerDaumList.MARKER_TYPE.DIFFDRIVER,
                item.driver_id, marker_name, item.driver_contact_num, item.locate_x, item.locate_y, marker);
        marker_item.setCount(item.baecha_count, item.pickup_count);
        marker_item.object = object;
        return marker_item;
    }

    private boolean isSearchDriver(ObjDriverControl item) {
        // An empty keyword matches every driver. Otherwise a substring match on name, number,
        // device number or contact number is enough.
        if (TsUtil.isEmptyString(m_driver_search)) {
            return true;
        }

        return item.driver_name.contains(m_driver_search) || item.driver_num.contains(m_driver_search)
                || item.driver_device_num.contains(m_driver_search) || item.driver_contact_num.contains(m_driver_search);
    }

    // 선택 기사의 배차/픽업 오더 목록과 마커
    private void refreshOrderList(boolean is_visible) {
        // Needs a selected driver. The document's order list is then filtered to that driver's
        // confirmed orders.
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
        for (ObjOrder order_item : new ArrayList<>(rcv_list.getList())) {
            if (order_item != null && m_sel_item.marker_id == order_item.driver_id && order_item.isConfimOrder()) {
                // Only orders the adapter accepts get markers, and is_added tells the host whether
                // any order is shown.
                if (m_rv_driver_order_adapter.addItem(order_item)) {
                    addMarker(order_item);
                    is_added = true;
                }
            }
        }

        // Sorted ascending by state_cd, so an order in state 1 comes before one in state 3.
        m_rv_driver_order_adapter.sort((l, r) -> Integer.compare(l.state_cd, r.state_cd));
        m_rv_driver_order_adapter.notifyDataSetChanged();

        if (m_fragment_map_event != null) {
            m_fragment_map_event.visibleDriverRunnigList(is_added, is_visible);
        }
    }

    @Override
    public void addMarker(ObjOrder order) {
        if (m_map_view == null) {
            return;
        }

        MapPoint dpt_point = null;
        MapPoint arv_point = null;

        // Each end is drawn only when both of its coordinates are positive. The connecting line
        // needs both ends and is coloured by the order state.
        if (0.0 < order.dpt_locate_crypt_x && 0.0 < order.dpt_locate_crypt_y) {
            dpt_point = MapPoint.mapPointWithGeoCoord(order.dpt_locate_crypt_y, order.dpt_locate_crypt_x);
            addOrderMarker(dpt_point, order.dpt_locate_name, R.drawable.ic_maker_shop);
        }

        if (0.0 < order.arv_locate_crypt_x && 0.0 < order.arv_locate_crypt_y) {
            arv_point = MapPoint.mapPointWithGeoCoord(order.arv_locate_crypt_y, order.arv_locate_crypt_x);
            // The customer label is the arrival name followed by an address chosen through the
            // document's address view type.
            addOrderMarker(arv_point, order.arv_locate_name + TsUtil.getLocateAddress(getAppCore().getAppDoc().mAddressViewType,
                    order.arv_locate_address, order.arv_locate_alternative_address), R.drawable.ic_maker_customer);
        }

        if (dpt_point != null && arv_point != null) {
            MapPolyline line = new MapPolyline();
            line.addPoint(dpt_point);
            line.addPoint(arv_point);
            line.setLineColor(ObjOrder.getStateRGBColor(order.state_cd));
            m_map_view.addPolyline(line);
            m_order_lines.add(line);
        }
    }

    /**
     * Order markers are tracked apart from driver markers, so clearOrderMarkers can remove them
     * without touching any driver.
     */
    private void addOrderMarker(MapPoint point, String name, int img_res) {
        MapPOIItem marker = newMarker(point, name, createMarkerBitmap(name, img_res, 0));
        m_map_view.addPOIItem(marker);
        m_order_markers.add(marker);
    }

    /**
     * Calls the map for each stored entry, so m_map_view must exist whenever either list is
     * non-empty.
     */
    private void clearOrderMarkers() {
        for (MapPOIItem marker : m_order_markers) {
            m_map_view.removePOIItem(marker);
        }
        for (MapPolyline line : m_order_lines) {
            m_map_view.removePolyline(line);
        }
        m_order_markers.clear();
        m_order_lines.clear();
    }

    private MapPOIItem newMarker(MapPoint point, String name, Bitmap bitmap) {
        MapPOIItem marker = new MapPOIItem();
        marker.setMapPoint(point);
        marker.setItemName(name);
        marker.setCustomImageBitmap(bitmap);
        marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
        marker.setCustomImageAutoscale(false);
        return marker;
    }

    // 마커 뷰(layout_marker_new)를 이미지로
    private Bitmap createMarkerBitmap(String text, int img_res, int balloon_res) {
        // Inflated without a parent, so LayoutParams are set by hand before measuring.
        View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
        TextView tvw_marker = view.findViewById(R.id.tvw_marker);
        // A balloon_res of 0, as passed for order markers, keeps the layout's own text background.
        if (balloon_res != 0) tvw_marker.setBackgroundResource(balloon_res);
        tvw_marker.setText(Html.fromHtml(text));
        ((ImageView) view.findViewById(R.id.ivw_marker)).setImageResource(img_res);

        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // UNSPECIFIED specs let the view take its natural size, which then sets the bitmap size.
        // Layout must follow measure before the view can be drawn onto the canvas.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}

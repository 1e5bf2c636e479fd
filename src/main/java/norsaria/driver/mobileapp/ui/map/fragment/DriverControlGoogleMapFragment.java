/*
 * Shows a Google Map of drivers and, once one driver is selected, that driver's orders as
 * departure and arrival markers joined by a line. Driver data is read from the app document's
 * mRecvDriverUserPool, and order data from mDriverControlOrderList. Rebuilds are triggered by map
 * readiness, resume, real-time socket packets and HTTP replies arriving through
 * onRecvControllerEvent. Nothing draws until onMapReady stores the map, because most methods
 * return early while m_map_view is null. The selected driver held in m_sel_item decides the mode:
 * with no selection every logged-in driver with positive coordinates is drawn and listed, and with
 * a selection only that driver is drawn and its confirmed orders are listed.
 */
package norsaria.driver.mobileapp.ui.map.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.event.IFragmentMapEvent;
import norsaria.driver.mobileapp.object.ObjDriverControl;
import norsaria.driver.mobileapp.object.ObjMapMakerGoogleList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderList;
import norsaria.driver.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.driver.mobileapp.protocol_real.ProtocolRealDriverApp;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverOrderListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewGoogleMapMarkerListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseMapFragment;
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity;

/**
 * Also serves as the map callback: getMapAsync in initMapViews hands the ready map back through
 * onMapReady.
 */
public class DriverControlGoogleMapFragment extends BaseMapFragment implements OnMapReadyCallback {

    /**
     * Stays null until onMapReady, and many methods treat null here as "map not ready yet" and do
     * nothing.
     */
    private GoogleMap m_map_view = null;// 지도정보가 그려지는 MapView
    private SupportMapFragment m_map_place = null;
    private RelativeLayout m_ray_map_place = null;
    private TextView m_tvw_wait_message = null;

    private CustomRecyclerView m_recycler_driver_view;
    private RecycleViewGoogleMapMarkerListAdapter m_rv_driver_adapter;

    private CustomRecyclerView m_recycler_driver_order_view;
    private RecycleViewDriverOrderListAdapter m_rv_driver_order_adapter;

    /**
     * Replaced by the location service's current item on every GPS move or toggle; the initial
     * empty item is only a placeholder until then.
     */
    private LocationService.GpsItem m_sel_gps_location = new LocationService.GpsItem();
    /**
     * Flipped by each press of button_view_map in toggleMyLocation.
     */
    private boolean m_is_show_my_locate = false;

    /**
     * Held while the driver adapter's items are cleared or added, so a rebuild and a location
     * update do not interleave their adds.
     */
    private final Object m_lock_rv_driver_adapter = new Object();     // 동기 처리용
    /**
     * Guards the order adapter's clear-and-refill pass in refreshOrderList.
     */
    private final Object m_lock_rv_driver_order_adapter = new Object();     // 동기 처리용

    /**
     * Driver markers currently on the map, looked up by driver id through getItem; it is emptied
     * and refilled on every full rebuild.
     */
    private ObjMapMakerGoogleList m_map_marker_list = null;
    /**
     * Non-null means a single driver is selected: buildDriverMarker then rejects every other
     * driver, the driver list is not refreshed, and orders are filtered to this driver.
     */
    private ObjMapMakerGoogleList.Item m_sel_item = null;

    /**
     * Becomes true once the camera has been moved to a usable GPS position; until then each
     * rebuild retries the move.
     */
    private boolean m_is_create_map_move = false;

    /**
     * Departure and arrival order markers keyed by order id. They stay null until the first
     * clearMapMarkers call, and addMarker draws nothing while they are null, so order markers
     * first appear after a driver is selected.
     */
    private HashMap<Long, Marker> m_maker_array_dpt_order = null;
    private HashMap<Long, Marker> m_maker_array_arv_order = null;

    /**
     * Lines between an order's departure and arrival points, keyed by the same order id as the
     * marker maps.
     */
    private HashMap<Long, Polyline> m_polyline_array = null;

    private IFragmentMapEvent m_fragment_map_event = null;

    /**
     * Empty means no filter; otherwise a driver is drawn only if isSearchDriver finds this text in
     * one of its fields.
     */
    private String m_driver_search = "";

    /**
     * Re-entry guard for receiveDriverControlList, so a second call made while a rebuild is
     * running returns without clearing the markers again.
     */
    private boolean m_is_recv_driver_control_job = false;

    public static DriverControlGoogleMapFragment newInstance() {
        DriverControlGoogleMapFragment fragment = new DriverControlGoogleMapFragment();

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity receives selection and order-list visibility callbacks only if it
        // implements IFragmentMapEvent; otherwise those calls are skipped.
        if (context instanceof IFragmentMapEvent) {
            m_fragment_map_event = (IFragmentMapEvent) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so callbacks are not delivered to an activity that is no longer attached.
        m_fragment_map_event = null;
    }

    @Override
    @Nullable
    @org.jetbrains.annotations.Nullable
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_control_google_map, container, false);

        // The map views must be set up before the adapters, but neither needs the map itself,
        // which arrives later in onMapReady.
        initMapViews(view);
        setupAdapters();

        return view;
    }

    private void initMapViews(View view) {
        m_tvw_wait_message = (TextView) view.findViewById(R.id.tvw_wait_message);

        // The layout must contain a SupportMapFragment with id map_place; a null result here would
        // fail on the next line.
        m_map_place = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_place);
        // Asynchronous: onMapReady runs later, and until then receiveDriverControlList and
        // controlMapMove return without drawing.
        m_map_place.getMapAsync(this);

        m_ray_map_place = (RelativeLayout) view.findViewById(R.id.ray_map_place);

        m_map_marker_list = new ObjMapMakerGoogleList();
    }

    private void setupAdapters() {
        // Assumes the host is DriverControlMapActivity; the recycler views belong to that
        // activity, and this fragment only attaches its adapters to them.
        m_recycler_driver_view = ((DriverControlMapActivity) getActivity()).getRecyclerDriverView();
        if (m_recycler_driver_view != null) {
            m_rv_driver_adapter = new RecycleViewGoogleMapMarkerListAdapter(getAppCore().getAppCurrentActivity(), null);
            m_rv_driver_adapter.setOnEntryClickListener(new RecycleViewGoogleMapMarkerListAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClick(View view, int groupPos, int childPos) {
                    // Selecting a row centres the map on that driver, then keeps only that
                    // driver's marker: the matching item is selected and every other driver's map
                    // marker is removed, while their entries stay in m_map_marker_list until the
                    // next rebuild.
                    ObjMapMakerGoogleList.Item item = getDriverAdapter(DriverControlGoogleMapFragment.this).getItemAt(childPos);
                    if (item == null) {
                        return;
                    }

                    if (getMapView(DriverControlGoogleMapFragment.this) == null) {
                        return;
                    }

                    controlMapMove(item.locate_x, item.locate_y);

                    // A marker id of zero or below never matches a drawn marker, because
                    // addDriverMarker rejects such ids, so the filtering is skipped.
                    if (0 < item.marker_id) {
                        if (getMarkerList(DriverControlGoogleMapFragment.this) != null) {
                            for(ObjMapMakerGoogleList.Item data : getMarkerList(DriverControlGoogleMapFragment.this).getList()) {
                                if (data.marker_id == item.marker_id){
                                    callSelectDriverItem(DriverControlGoogleMapFragment.this, data);
                                }else {
                                    data.marker.remove();
                                }
                            }
                        }
                    }
                }
            });
            m_recycler_driver_view.setAdapter(m_rv_driver_adapter);
        }

        m_recycler_driver_order_view = ((DriverControlMapActivity) getActivity()).getRecyclerDriverOrderView();
        if (m_recycler_driver_order_view != null) {
            m_rv_driver_order_adapter = new RecycleViewDriverOrderListAdapter(getAppCore().getAppCurrentActivity(), null);
            m_rv_driver_order_adapter.setOnEntryClickListener(new RecycleViewDriverOrderListAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClick(View view, int groupPos, int childPos) {
                    if (getOrderAdapter(DriverControlGoogleMapFragment.this).getItemAt(childPos) != null) {
                        view.getId();
                    }
                }
            });
            m_recycler_driver_order_view.setAdapter(m_rv_driver_order_adapter);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // From here on the map is usable; every earlier call that found m_map_view null did
        // nothing.
        m_map_view = googleMap;

        // Returning false in every case lets the map keep its default marker-click behaviour after
        // this handler runs.
        m_map_view.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker == null || marker.getTag() == null) {
                    return false;
                }

                MarkerTag tag = null;

                tag = (MarkerTag) marker.getTag();

                if (tag == null) {
                    return false;
                }

                // Only driver markers (kind 0) react; order markers are tagged 1 or -1 in
                // addMarker and fall through without effect.
                switch (tag.kind) {
                    case 0: // NORMAL
                        int driver_id = 0;
                        try {
                            // Driver markers store the driver id in markerId, so narrowing the
                            // long to int recovers the driver id.
                            driver_id = (int) tag.markerId;
                        } catch (NumberFormatException e) {
                        }

                        if (0 < driver_id) {
                            if (getMarkerList(DriverControlGoogleMapFragment.this) != null) {
                                // Same effect as tapping the driver's row: the tapped driver
                                // becomes the selection and every other driver's marker leaves the
                                // map.
                                for (ObjMapMakerGoogleList.Item data : getMarkerList(DriverControlGoogleMapFragment.this).getList()) {
                                    if (data.marker_id == driver_id) {
                                        callSelectDriverItem(DriverControlGoogleMapFragment.this, data);
                                    } else {
                                        data.marker.remove();
                                    }
                                }
                            }
                        }
                        break;
                }

                return false;
            }
        });

        m_map_view.getUiSettings().setZoomGesturesEnabled(true);
        m_map_view.getUiSettings().setZoomControlsEnabled(false);
        m_map_view.getUiSettings().setScrollGesturesEnabled(true);
        m_map_view.getUiSettings().setMapToolbarEnabled(false);

        // First real draw, because this is the earliest point at which receiveDriverControlList
        // finds the map non-null.
        receiveDriverControlList();

        // The built-in location layer is switched off only when at least one location permission
        // is granted; the map API rejects that call without one.
        if (ContextCompat.checkSelfPermission(getAppCore().getAppCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getAppCore().getAppCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        m_map_view.setMyLocationEnabled(false);
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object o) {
        switch (notify) {
            // Socket packets carry driver logins, logouts and positions; JSON replies signal that
            // the driver or order data in the app document has been reloaded.
            case REAL_SOCKET_RECV_PACKET:
                handleRealPacket(o);
                break;
            case WEB_RECV_JSON:
                handleHttpJson(notify, o);
                break;
            default:
                super.onRecvControllerEvent(notify, o);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

        // Redraws drivers after returning to the screen; before onMapReady this returns early and
        // the first draw happens there instead.
        receiveDriverControlList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_view_map_zoom_in:
                if (m_map_view != null) {
                    // Zoom steps by one level about the current target and stops at the map's
                    // maximum; for example, zoom 13 becomes 14.
                    if (m_map_view.getCameraPosition().zoom < m_map_view.getMaxZoomLevel()) {
                        controlMapMove(m_map_view.getCameraPosition(), m_map_view.getCameraPosition().zoom + 1);
                    }
                }
                break;
            case R.id.button_view_map_zoom_out:
                if (m_map_view != null) {
                    // Mirror of zoom-in: steps down by one level and stops at the map's minimum.
                    if (m_map_view.getCameraPosition().zoom > m_map_view.getMinZoomLevel()) {
                        controlMapMove(m_map_view.getCameraPosition(), m_map_view.getCameraPosition().zoom - 1);
                    }
                }
                break;
            case R.id.button_view_map:
                toggleMyLocation();
                break;
        }
    }

    /**
     * Each command code is paired with the packet class it is cast to, so a code must never be
     * routed to another class's branch.
     */
    private void handleRealPacket(Object data) {
        if (data == null) {
            return;
        }

        PK_BASE_REAL pk = (PK_BASE_REAL) data;

        switch (pk.getHeadCmd()) {
            case 1212:
                // The driver's marker is removed from the map and from m_map_marker_list; the pool
                // entry is left as it is.
                removeDriverMarker(((ProtocolRealDriverApp.PK_DRIVER_LOGOUT_TO_CLIENT) pk).m_driver_id);
                break;
            case 1232:
                for (ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem locate_item : ((ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT) pk).m_locate_list) {
                    updateDriverLocateItem(locate_item);
                }
                break;

            case 1234:
                for (ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem locate_item : ((ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE) pk).m_locate_list) {
                    // Only entries with both coordinates positive are passed on; the other two
                    // location branches leave that check to buildDriverMarker.
                    if (0.0 < locate_item.m_locate_x && 0.0 < locate_item.m_locate_y) {
                        updateDriverLocateSimpleItem(locate_item);
                    }
                }
                break;

            case 1233: {
                for (ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem locate_item : ((ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT) pk).m_locate_list) {
                    updateDriverLocateListItem(locate_item);
                }
                break;
            }
        }
    }

    private void handleHttpJson(IAppNotify.APP_NOTIFY notify, Object data) {
        if (data == null) {
            return;
        }

        ProtocolHttpRest pk = (ProtocolHttpRest) data;

        switch (pk.getProcName()) {
            case DRIVER_CONTROL_LIST:
                // Rebuilds every driver marker from the refreshed pool, subject to the selection
                // and search filters.
                receiveDriverControlList();
                break;

            case DRIVER_CONTROL_ORDER_LIST:
                // Shows only the selected driver's confirmed orders, and does nothing when no
                // driver is selected.
                refreshOrderList(true);
                break;

        }
    }

    /**
     * x is longitude and y is latitude, so x=127.0, y=37.5 becomes LatLng(37.5, 127.0) at fixed
     * zoom 13. Only positive x and y are accepted; otherwise it returns false and the camera stays
     * where it is.
     */
    @Override
    public boolean controlMapMove(double x, double y) {
        if (m_map_view == null) {
            return false;
        }

        if (0.0 < x && 0.0 < y) {
            CameraPosition CAMERA_POSITION = new CameraPosition.Builder().target(new LatLng(y, x)).zoom(13).build();

            m_map_view.moveCamera(CameraUpdateFactory.newCameraPosition(CAMERA_POSITION));

            return true;
        }

        return false;
    }

    public void controlMapMove(CameraPosition camera_position, float zoom) {
        if (m_map_view == null) {
            return;
        }

        if (camera_position == null) {
            return;
        }

        // The builder starts fresh, so only the target is kept from the given position; tilt and
        // bearing return to their defaults.
        CameraPosition CAMERA_POSITION = new CameraPosition.Builder().target(camera_position.target).zoom(zoom).build();

        m_map_view.moveCamera(CameraUpdateFactory.newCameraPosition(CAMERA_POSITION));
    }

    private void moveToGpsLocation() {
        // The crypt_x and crypt_y fields of the GPS item are used as longitude and latitude in
        // that order.
        LocationService.GpsItem loc = getAppCore().getLocationService().getGpsItem();

        if (loc == null) {
            return;
        }

        m_sel_gps_location = loc;

        // Until a move succeeds, each call retries it and re-hides the wait message, showing the
        // map even when the move failed.
        if (m_is_create_map_move == false) {
            m_is_create_map_move = controlMapMove(m_sel_gps_location.crypt_x, m_sel_gps_location.crypt_y);

            m_tvw_wait_message.setVisibility(View.GONE);
            m_ray_map_place.setVisibility(View.VISIBLE);
        }
    }

    private void toggleMyLocation() {
        LocationService.GpsItem loc = getAppCore().getLocationService().getGpsItem();

        if (loc == null) {
            return;
        }

        m_sel_gps_location = loc;

        // The camera recentres only when the current GPS position has positive coordinates; the
        // flag flips either way.
        if (0.0 < m_sel_gps_location.crypt_x && 0.0 < m_sel_gps_location.crypt_y) {
            controlMapMove(m_sel_gps_location.crypt_x, m_sel_gps_location.crypt_y);
        }

        m_is_show_my_locate = !m_is_show_my_locate;
    }

    private void removeDriverMarker(int driver_id) {
        // Ids of zero or below are ignored, because no driver marker is ever created for them.
        if (driver_id <= 0) {
            return;
        }

        if (m_map_marker_list != null) {
            ObjMapMakerGoogleList.Item markerItem = null;

            markerItem = m_map_marker_list.getItem(driver_id);

            if (null != markerItem) {
                // The marker is taken off the map before its entry is deleted, because once the
                // entry is gone nothing holds the marker.
                markerItem.marker.remove();

                // remove처리
                m_map_marker_list.delItem(markerItem);
            }
        }
    }

    /**
     * Position comes from the pool's driver record, not the packet; the packet only names which
     * driver to redraw, so the pool must already hold the new coordinates.
     */
    private void updateDriverLocateItem(ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem recv_locate_item) {
        if (getAppCore() == null) {
            return;
        }

        if (getAppCore().getAppDoc() == null) {
            return;
        }

        ObjDriverControl driver_control_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(recv_locate_item.m_driver_id);

        if (null != driver_control_item) {
            ObjMapMakerGoogleList.Item marker_item = null;

            if (m_map_marker_list != null) {
                // An existing item is reused: its old marker is removed, and buildDriverMarker
                // then attaches a new one to the same item. If buildDriverMarker then returns
                // null, the driver is no longer drawn but its item stays in the list.
                marker_item = m_map_marker_list.getItem(driver_control_item.driver_id);

                if (null != marker_item) {
                    marker_item.marker.remove();
                }
            }

            marker_item = buildDriverMarker(driver_control_item, marker_item);

            if (marker_item != null) {
                synchronized(m_lock_rv_driver_adapter) {
                    if (m_rv_driver_adapter != null) {
                        // The driver's counts are copied from the pool onto the item before it is
                        // handed to the list adapter.
                        ObjDriverControl driver_control_item_sel = getAppCore().getAppDoc().mRecvDriverUserPool.get(marker_item.marker_id);

                        if (driver_control_item_sel != null) {
                            marker_item.setCount(driver_control_item_sel.baecha_count, driver_control_item_sel.pickup_count);
                        }

                        m_rv_driver_adapter.addItem(marker_item);
                    }
                }
            }
        }
    }

    /**
     * Same redraw as updateDriverLocateItem, driven by the list packet's entries.
     */
    private void updateDriverLocateListItem(ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem recv_locate_item) {
        if (getAppCore() == null) {
            return;
        }

        if (getAppCore().getAppDoc() == null) {
            return;
        }

        // Drivers missing from the pool are skipped, and nothing on the map changes for them.
        ObjDriverControl driver_control_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(recv_locate_item.m_driver_id);

        if (null != driver_control_item) {
            ObjMapMakerGoogleList.Item marker_item = null;

            if (m_map_marker_list != null) {
                marker_item = m_map_marker_list.getItem(driver_control_item.driver_id);

                if (null != marker_item) {
                    marker_item.marker.remove();
                }
            }

            marker_item = buildDriverMarker(driver_control_item, marker_item);

            if (marker_item != null) {
                synchronized (m_lock_rv_driver_adapter) {
                    if (m_rv_driver_adapter != null) {
                        ObjDriverControl driver_control_item_sel = getAppCore().getAppDoc().mRecvDriverUserPool.get(marker_item.marker_id);

                        if (driver_control_item_sel != null) {
                            marker_item.setCount(driver_control_item_sel.baecha_count, driver_control_item_sel.pickup_count);
                        }

                        m_rv_driver_adapter.addItem(marker_item);
                    }
                }
            }
        }
    }

    /**
     * Same redraw as the other location handlers, but limited to drivers whose pool record shows
     * is_login equal to 1.
     */
    private void updateDriverLocateSimpleItem(ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem recv_locate_item) {
        if (getAppCore() == null) {
            return;
        }

        if (getAppCore().getAppDoc() == null) {
            return;
        }

        ObjDriverControl driver_control_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(recv_locate_item.m_driver_id);

        // 로그인 상태의 배차자만 표시한다
        if (driver_control_item == null || 1 != driver_control_item.is_login) {
            return;
        }

        ObjMapMakerGoogleList.Item marker_item = null;

        if (m_map_marker_list != null) {
            marker_item = m_map_marker_list.getItem(driver_control_item.driver_id);

            if (null != marker_item) {
                marker_item.marker.remove();
            }
        }

        // The old marker was removed above, so a null result here leaves this driver off the map.
        marker_item = buildDriverMarker(driver_control_item, marker_item);

        if (marker_item != null) {
            synchronized (m_lock_rv_driver_adapter) {
                if (m_rv_driver_adapter != null) {
                    ObjDriverControl driver_control_item_sel = getAppCore().getAppDoc().mRecvDriverUserPool.get(marker_item.marker_id);

                    if (driver_control_item_sel != null) {
                        marker_item.setCount(driver_control_item_sel.baecha_count, driver_control_item_sel.pickup_count);
                    }

                    m_rv_driver_adapter.addItem(marker_item);
                }
            }
        }
    }

    /**
     * Returns null when the driver is filtered out: not the selected driver while one is selected,
     * not matched by the search, or, with no selection, not logged in or without positive
     * coordinates.
     */
    private ObjMapMakerGoogleList.Item buildDriverMarker(ObjDriverControl driver_control_item, ObjMapMakerGoogleList.Item marker_item) {
        ObjMapMakerGoogleList.Item result_item = null;

        if (driver_control_item == null) {
            return null;
        }

        if (m_sel_item != null) {
            if (m_sel_item.marker_id != driver_control_item.driver_id) {
                return null;
            }
        }

        if (isSearchDriver(driver_control_item) == false) {
            return null;
        }

        // The balloon count is the sum of the two counts; for example, 2 and 1 give 3, which
        // renders as "/<font color='#F7EA6E'>진:3</font>".
        int accept_count_temp = driver_control_item.baecha_count;
        int accept_count = accept_count_temp + driver_control_item.pickup_count;

        String accept_html = "/<font color='#F7EA6E'>진:" + accept_count + "</font>";
        String marker_name_html = String.format("%s ", driver_control_item.driver_name);

        double locate_x = driver_control_item.locate_x;
        double locate_y = driver_control_item.locate_y;

        int marker_img_res = R.drawable.ic_maker_driver;

        // Drivers from a different company than the logged-in one get a prefixed label and a
        // separate icon.
        if (driver_control_item.company_id != getAppCore().getAppDoc().mLoginInfoHttp.company_id) {
            marker_name_html = "타)" + marker_name_html;
            marker_img_res = R.drawable.ic_maker_driver_tasa;
        }

        if (m_sel_item != null) {
            if (m_sel_item.marker_id == driver_control_item.driver_id) {
                // The selected driver is drawn without the login check, though addDriverMarker
                // still rejects coordinates that are not positive.
                result_item = addDriverMarker(driver_control_item.driver_id, marker_name_html, accept_count, accept_html, driver_control_item.driver_contact_num, marker_img_res, locate_x, locate_y, ObjMapMakerGoogleList.MARKER_TYPE.DIFFDRIVER, marker_item);
            }
        } else {
            if (driver_control_item.is_login == 1 && 0 < locate_x && 0 < locate_y) {
                result_item = addDriverMarker(driver_control_item.driver_id, marker_name_html, accept_count, accept_html, driver_control_item.driver_contact_num, marker_img_res, locate_x, locate_y, ObjMapMakerGoogleList.MARKER_TYPE.DIFFDRIVER, marker_item);
            }
        }

        return result_item;
    }

    /**
     * Draws one driver marker and returns the list item now holding it, or null if the id or
     * coordinates are not positive, the map is not ready, or the marker list is null.
     */
    private ObjMapMakerGoogleList.Item addDriverMarker(int driver_id, String driver_name, int count, String count_name, String contact_num, int markerImgRes, double mapx, double mapy, ObjMapMakerGoogleList.MARKER_TYPE type, ObjMapMakerGoogleList.Item marker_item) {
        ObjMapMakerGoogleList.Item result_item = null;

        LatLng markerPoint = null;

        Bitmap bmp = null;

        if (0 < driver_id && 0 < mapx && 0 < mapy) {
            // LatLng takes latitude first, so mapy goes before mapx.
            markerPoint = new LatLng(mapy, mapx);
        } else {
            return null;
        }

        if (null == m_map_view) {
            return null;
        }

        View marker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);

        ImageView ivw_marker = (ImageView) marker.findViewById(R.id.ivw_marker);
        TextView tvw_marker = (TextView) marker.findViewById(R.id.tvw_marker);

        // A count of zero or less selects a separate balloon background, so drivers with nothing
        // assigned look different.
        if (count <= 0) {
            tvw_marker.setBackgroundResource(R.drawable.shape_marker_balloon_count_0);
        } else {
            tvw_marker.setBackgroundResource(R.drawable.shape_marker_balloon);
        }

        // The name already carries any company prefix and trailing space, and the count fragment
        // starts with "/", giving text such as name + "/진:3".
        tvw_marker.setText(Html.fromHtml(driver_name + count_name));

        ivw_marker.setImageResource(markerImgRes);

        MarkerOptions markerOptions = new MarkerOptions();

        // The inflated view is never attached to a window, so it is rendered to a bitmap to serve
        // as the marker icon.
        bmp = createBitmapFromView(marker);

        markerOptions.position(markerPoint).icon(BitmapDescriptorFactory.fromBitmap(bmp));

        if (m_map_marker_list != null) {
            Marker mark = m_map_view.addMarker(markerOptions);

            MarkerTag mark_tag = new MarkerTag();
            // kind 0 marks a driver marker, which is the only kind the click listener acts on.
            mark_tag.markerId = driver_id;
            mark_tag.kind = 0;
            mark_tag.driverId = driver_id;

            mark.setTag(mark_tag);

            // A reused item keeps its place in m_map_marker_list and only has its fields and
            // marker replaced; a null item adds a new entry.
            if (marker_item == null) {
                result_item = m_map_marker_list.addItem(type, driver_id, driver_name, contact_num, mapx, mapy, mark);
            } else {
                result_item = marker_item;
                marker_item.setItem(type, driver_id, driver_name, contact_num, mapx, mapy, mark);
            }
        }

        return result_item;
    }

    // 뷰 to 이미지
    public Bitmap createBitmapFromView(View view) {
        // An unattached view has no size, so it is measured with UNSPECIFIED specs to get its
        // natural size and laid out at the origin before drawing. A zero measured width or height
        // would make createBitmap throw.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());

        view.draw(canvas);

        return bitmap;
    }

    /**
     * Case-sensitive substring match across name, number, device number and contact number; for
     * example, search "12" matches driver_num "A123". An empty search matches every driver.
     */
    public boolean isSearchDriver(ObjDriverControl driver_control_item) {
        if (TsUtil.isEmptyString(m_driver_search)) {
            return true;
        }

        if (driver_control_item.driver_name.contains(m_driver_search)) {
            return true;
        }

        if (driver_control_item.driver_num.contains(m_driver_search)) {
            return true;
        }

        if (driver_control_item.driver_device_num.contains(m_driver_search)) {
            return true;
        }

        if (driver_control_item.driver_contact_num.contains(m_driver_search)) {
            return true;
        }

        return false;
    }

    /**
     * Removes every order marker and line from the map and empties the three maps, creating them
     * on the first call. That first call is what lets addMarker start drawing orders.
     */
    private void clearMapMarkers() {
        if (m_maker_array_dpt_order == null) {
            m_maker_array_dpt_order = new HashMap<Long, Marker>();
        } else {
            for (Marker marker : m_maker_array_dpt_order.values()) {
                marker.remove();
            }

            m_maker_array_dpt_order.clear();
        }

        if (m_maker_array_arv_order == null) {
            m_maker_array_arv_order = new HashMap<Long, Marker>();
        } else {
            for (Marker marker : m_maker_array_arv_order.values()) {
                marker.remove();
            }

            m_maker_array_arv_order.clear();
        }

        if (m_polyline_array == null) {
            m_polyline_array = new HashMap<Long, Polyline>();
        } else {
            for (Polyline line : m_polyline_array.values()) {
                line.remove();

                line = null;
            }

            m_polyline_array.clear();
        }
    }

    /**
     * Fills the driver list from the markers currently drawn, refreshing each item's counts from
     * the pool. Sorting and notifying happen after the lock is released.
     */
    private void refreshDriverList() {
        if (m_rv_driver_adapter == null) {
            return;
        }

        if (m_map_marker_list == null) {
            return;
        }

        if (m_map_marker_list != null) {
            // 동기 영역.
            synchronized (m_lock_rv_driver_adapter) {
                m_rv_driver_adapter.clearItem();

                for (ObjMapMakerGoogleList.Item item : m_map_marker_list.getList()) {
                    if (item != null) {
                        ObjDriverControl driver_control_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(item.marker_id);

                        if (driver_control_item != null) {
                            item.setCount(driver_control_item.baecha_count, driver_control_item.pickup_count);
                        }

                        m_rv_driver_adapter.addItem(item);
                    }
                }
            } // 동기 영역 끝.

            m_rv_driver_adapter.sort();
            m_rv_driver_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the selection, tells the host its id, name and contact number, and clears order
     * graphics left from any earlier selection before that driver's orders are drawn.
     */
    private void selectDriverItem(ObjMapMakerGoogleList.Item item) {
        if (item == null) {
            return;
        }

        m_sel_item = item;

        if (m_fragment_map_event != null) {
            m_fragment_map_event.setSelDriverItem(m_sel_item.marker_id, m_sel_item.marker_name, m_sel_item.marker_contact_num);
        }

        clearMapMarkers();
    }

    @Override
    public void setDriverSearch(String selected_driver_search_name) {
        // Takes effect on the next marker build, such as a full rebuild or a location packet;
        // nothing is redrawn here.
        m_driver_search = selected_driver_search_name;
    }

    @Override
    public void clickOrderListView(ObjOrder order_item) {
    }

    /**
     * Each endpoint marker is added only if that order has none yet and its coordinates are
     * positive. The connecting line is added only when both endpoints were placed by this same
     * call.
     */
    @Override
    public void addMarker(ObjOrder order_object) {
        LatLng order_dpt_point = null;
        LatLng order_arv_point = null;

        Bitmap bmp = null;

        StringBuffer order_summary = new StringBuffer();

        if (this.m_maker_array_dpt_order != null && m_maker_array_dpt_order.get(order_object.order_id) == null && 0.0 < order_object.dpt_locate_crypt_x && 0.0 < order_object.dpt_locate_crypt_y) {
            order_dpt_point = new LatLng(order_object.dpt_locate_crypt_y, order_object.dpt_locate_crypt_x);

            View marker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView ivw_marker = (ImageView) marker.findViewById(R.id.ivw_marker);
            TextView tvw_marker = (TextView) marker.findViewById(R.id.tvw_marker);

            // The departure marker shows the place name only, while the arrival marker below also
            // appends an address.
            tvw_marker.setText(Html.fromHtml(order_object.dpt_locate_name));

            ivw_marker.setImageResource(R.drawable.ic_maker_shop);

            MarkerOptions markerOptions = new MarkerOptions();

            bmp = createBitmapFromView(marker);

            markerOptions.position(order_dpt_point).icon(BitmapDescriptorFactory.fromBitmap(bmp));

            Marker mark = m_map_view.addMarker(markerOptions);

            MarkerTag mark_tag = new MarkerTag();
            mark_tag.markerId = order_object.order_id;
            // Accepted orders are tagged 1 and the rest -1, and the click listener ignores both.
            mark_tag.kind = (true == order_object.isAcceptOrder()) ? 1 : -1;
            mark_tag.driverId = order_object.driver_id;

            mark.setTag(mark_tag);

            this.m_maker_array_dpt_order.put(order_object.order_id, mark);
        }

        if (this.m_maker_array_arv_order != null && m_maker_array_arv_order.get(order_object.order_id) == null && 0.0 < order_object.arv_locate_crypt_x && 0.0 < order_object.arv_locate_crypt_y) {
            order_arv_point = new LatLng(order_object.arv_locate_crypt_y, order_object.arv_locate_crypt_x);

            View marker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView ivw_marker = (ImageView) marker.findViewById(R.id.ivw_marker);
            TextView tvw_marker = (TextView) marker.findViewById(R.id.tvw_marker);

            order_summary.append(order_object.arv_locate_name);
            // Which of the two stored addresses is shown is decided by the document's
            // mAddressViewType.
            order_summary.append(TsUtil.getLocateAddress(getAppCore().getAppDoc().mAddressViewType, order_object.arv_locate_address, order_object.arv_locate_alternative_address));

            tvw_marker.setText(Html.fromHtml(order_summary.toString()));

            ivw_marker.setImageResource(R.drawable.ic_maker_customer);

            MarkerOptions markerOptions = new MarkerOptions();

            bmp = createBitmapFromView(marker);

            markerOptions.position(order_arv_point).icon(BitmapDescriptorFactory.fromBitmap(bmp));

            Marker mark2 = m_map_view.addMarker(markerOptions);

            MarkerTag mark_tag2 = new MarkerTag();
            mark_tag2.markerId = order_object.order_id;
            mark_tag2.kind = (true == order_object.isAcceptOrder()) ? 1 : -1;
            mark_tag2.driverId = order_object.driver_id;

            mark2.setTag(mark_tag2);

            this.m_maker_array_arv_order.put(order_object.order_id, mark2);
        }

        if (order_dpt_point != null && order_arv_point != null) {
            if (this.m_polyline_array != null && m_polyline_array.get(order_object.order_id) == null) {
                // Line colour follows the order's state code, and the width is 5 pixels.
                Polyline polyline = m_map_view.addPolyline(new PolylineOptions().add(order_dpt_point, order_arv_point).width(5).color(ObjOrder.getStateRGBColor(order_object.state_cd)));

                m_polyline_array.put(order_object.order_id, polyline);
            }
        }
    }

    @Override
    public void removeMarker(Long order_id) {
        // Each of the three maps is checked on its own, so an order with only one endpoint drawn
        // is still cleaned up.
        if (this.m_maker_array_dpt_order != null) {
            Marker marker = m_maker_array_dpt_order.get(order_id);

            if (marker != null) {
                marker.remove();

                marker = null;

                this.m_maker_array_dpt_order.remove(order_id);
            }
        }

        if (this.m_maker_array_arv_order != null) {
            Marker marker = m_maker_array_arv_order.get(order_id);

            if (marker != null) {
                marker.remove();

                marker = null;

                m_maker_array_arv_order.remove(order_id);
            }
        }

        if (m_polyline_array != null) {
            Polyline line = m_polyline_array.get(order_id);

            if (line != null) {
                line.remove();

                line = null;

                m_polyline_array.remove(order_id);
            }
        }
    }

    /**
     * Refills the order list with the selected driver's confirmed orders and draws markers for
     * each order the adapter accepts. The host is then told whether any order was added, along
     * with the requested visibility.
     */
    private void refreshOrderList(boolean is_visible) {
        if (m_rv_driver_order_adapter == null) {
            return;
        }

        if (m_sel_item == null) {
            return;
        }

        if (getAppCore().getAppDoc() == null || getAppCore().getAppDoc().mDriverControlOrderList == null) {
            return;
        }

        int dwCount = 0;

        boolean is_added = false;

        ArrayList<ObjOrder> arrCopyList = null;

        ObjOrderList rcv_list = getAppCore().getAppDoc().mDriverControlOrderList;

        if (rcv_list != null) {
            // 동기 영역.
            synchronized (m_lock_rv_driver_order_adapter) {
                m_rv_driver_order_adapter.clearItem();

                if (rcv_list.getList() != null) {
                    // The shared list is copied, and the copy is iterated, so later changes to the
                    // document's list do not affect this pass.
                    arrCopyList = new ArrayList<>(rcv_list.getList());
                }

                if (arrCopyList != null) {
                    dwCount = arrCopyList.size();
                    for (int dwLoop = 0; dwLoop < dwCount; dwLoop++) {
                        ObjOrder order_item = arrCopyList.get(dwLoop);

                        if (order_item != null) {
                            if (isOrderVisible(order_item)) {
                                // A marker is drawn only when the adapter reports that it accepted
                                // the order.
                                if (m_rv_driver_order_adapter.addItem(order_item)) {
                                    addMarker(order_item);
                                    is_added = true;
                                }
                            }
                        }
                    }
                }
            } // 동기 영역 끝.
        }

        // Sorted by ascending state code after the lock is released, then the view is notified.
        m_rv_driver_order_adapter.sort(SortOrderStateAsc);
        m_rv_driver_order_adapter.notifyDataSetChanged();

        if (m_fragment_map_event != null) {
            m_fragment_map_event.visibleDriverRunnigList(is_added, is_visible);
        }
    }

    // 주문 리스트 아이템 보여줄지 여부 판단
    private boolean isOrderVisible(ObjOrder driver_control_order) {
        // An order is listed only while a driver is selected, when it belongs to that driver, and
        // when isConfimOrder reports it confirmed.
        if (m_sel_item == null) {
            return false;
        }

        if (m_sel_item.marker_id != driver_control_order.driver_id) {
            return false;
        }

        if (false == driver_control_order.isConfimOrder()) {
            return false;
        }

        return true;
    }

    @Override
    public void selMarkerItem(ObjDriverControl driver_control_item) {
        // A null argument clears the selection: order graphics are removed, the host is sent id 0
        // with empty strings, and every driver is redrawn.
        if (driver_control_item == null) {
            clearMapMarkers();

            m_sel_item = null;

            if (m_fragment_map_event != null) {
                m_fragment_map_event.setSelDriverItem(0, "", "");
            }

            receiveDriverControlList();
        } else {
            if (m_map_marker_list != null) {
                for (ObjMapMakerGoogleList.Item item : m_map_marker_list.getList()) {
                    item.marker.remove();
                }

                m_map_marker_list.clear();
            }

            // The selection must be cleared before building, otherwise buildDriverMarker would
            // reject the newly chosen driver as not being the current selection. If the build
            // returns null, selectDriverItem ignores it and nothing stays selected.
            m_sel_item = null;

            selectDriverItem(buildDriverMarker(driver_control_item, null));
        }
    }

    /**
     * Redraws the selected driver's marker with new counts, which requires m_sel_item to be
     * non-null because the lookup reads its marker id.
     */
    @Override
    public void updateCountMarkerItem(ObjDriverControl driver_control_item) {
        if (getAppCore() == null) {
            return;
        }

        if (getAppCore().getAppDoc() == null) {
            return;
        }

        if (driver_control_item == null) {
            return;
        }

        ObjMapMakerGoogleList.Item marker_item = null;

        if (m_map_marker_list != null) {
            marker_item = m_map_marker_list.getItem(m_sel_item.marker_id);

            if (null != marker_item) {
                marker_item.marker.remove();
            }
        }

        marker_item = buildDriverMarker(driver_control_item, marker_item);

        if (marker_item != null) {
            synchronized (m_lock_rv_driver_adapter) {
                if (m_rv_driver_adapter != null) {
                    ObjDriverControl driver_control_item_sel = getAppCore().getAppDoc().mRecvDriverUserPool.get(marker_item.marker_id);

                    if (driver_control_item_sel != null) {
                        marker_item.setCount(driver_control_item_sel.baecha_count, driver_control_item_sel.pickup_count);
                    }

                    m_rv_driver_adapter.addItem(marker_item);
                }
            }
        }
    }

    /**
     * Full redraw: the camera is recentred if needed, every driver marker is removed, and markers
     * are rebuilt from the pool. The driver list is refreshed only when no driver is selected.
     */
    @Override
    public void receiveDriverControlList() {
        if (getAppCore() == null) {
            return;
        }

        if (getAppCore().getAppDoc() == null) {
            return;
        }

        if (m_map_view == null) {
            return;
        }

        // Runs before the re-entry guard, so even a blocked call can still move the camera to the
        // first valid GPS fix.
        moveToGpsLocation();

        // Set before clearing and reset at both exits, so a nested call during the rebuild returns
        // at once.
        if (false == m_is_recv_driver_control_job) {
            m_is_recv_driver_control_job = true;
        } else {
            return;
        }

        if (m_map_marker_list != null) {
            for (ObjMapMakerGoogleList.Item item : m_map_marker_list.getList()) {
                item.marker.remove();
            }

            m_map_marker_list.clear();
        }

        ArrayList<ObjDriverControl> driver_control_list = getAppCore().getAppDoc().mRecvDriverUserPool.getList();

        if (driver_control_list == null) {
            // Reset on this early exit as well; otherwise the flag would stay set and every later
            // rebuild would be skipped.
            m_is_recv_driver_control_job = false;

            return;
        }

        for (ObjDriverControl driver_control_item : driver_control_list) {
            // The result is not needed here, because the new item is added to m_map_marker_list
            // inside addDriverMarker.
            buildDriverMarker(driver_control_item, null);
        }

        // 선택된 배차자가 아닌 경우는 리스트를 표시한다.
        if (m_sel_item == null) {
            if (m_map_marker_list != null) {
                refreshDriverList();
            }
        }

        m_is_recv_driver_control_job = false;
    }

    /**
     * Static accessors that the anonymous listeners above use to reach this fragment's private
     * state.
     */
    static void callSelectDriverItem(DriverControlGoogleMapFragment fragment, ObjMapMakerGoogleList.Item item) {
        fragment.selectDriverItem(item);
    }

    static ObjMapMakerGoogleList getMarkerList(DriverControlGoogleMapFragment fragment) {
        return fragment.m_map_marker_list;
    }

    static GoogleMap getMapView(DriverControlGoogleMapFragment fragment) {
        return fragment.m_map_view;
    }

    static RecycleViewGoogleMapMarkerListAdapter getDriverAdapter(DriverControlGoogleMapFragment fragment) {
        return fragment.m_rv_driver_adapter;
    }

    static RecycleViewDriverOrderListAdapter getOrderAdapter(DriverControlGoogleMapFragment fragment) {
        return fragment.m_rv_driver_order_adapter;
    }

    /**
     * Attached to every marker through setTag. kind 0 is a driver marker with the driver id in
     * both id fields; kinds 1 and -1 are order markers with the order id in markerId and the
     * order's driver in driverId.
     */
    class MarkerTag {
        int kind = 0; // 0:NORMAL, 1:ACCEPT_YES, -1:ACCEPT_NO
        int driverId = 0;
        long markerId = 0L;
    }

    /**
     * Orders by ascending state_cd; for example, 3 against 5 gives -1, so the order with state 3
     * is listed first, and equal codes give 0.
     */
    private static final Comparator<ObjOrder> SortOrderStateAsc = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder obj_l, ObjOrder obj_r) {
            int ret = 0;

            if (obj_l.state_cd == obj_r.state_cd) {
                ret = 0;
            } else if (obj_l.state_cd > obj_r.state_cd) {
                ret = 1;
            } else {
                ret = -1;
            }

            return ret;
        }
    };
}

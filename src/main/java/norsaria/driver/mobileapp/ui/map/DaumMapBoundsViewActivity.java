/*
 * Shows a Daum map of delivery orders around the driver, lets the driver accept or close the order
 * being viewed, and counts down the hold time of an order waiting for assignment. loadMapOrders
 * reads the intent mode (m_order_type) and the shared app document, then turns orders into
 * markerItem and polyItem entries held in the concurrent maps. refreshMapItems pushes every
 * flagged entry onto the MapView and posts the info panel and camera update to the UI thread. Work
 * that starts on the main thread is moved to a new thread that holds m_map_update_lock.
 * m_is_set_locate splits the screen's life in two: before the first camera placement, points are
 * gathered and the map is fitted or zoomed to them; afterwards only flagged items change, and the
 * camera follows the driver while auto move is on. Sync socket packets and GPS events arrive
 * through onRecvControllerEvent and may close the screen or move the driver marker.
 */
package norsaria.driver.mobileapp.ui.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import net.daum.mf.map.api.CameraUpdateFactory;
import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPointBounds;
import net.daum.mf.map.api.MapPolyline;
import net.daum.mf.map.api.MapView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjMapMakerDaumList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/**
 * Registers itself as the click listener and as the MapView event, POI item and current-location
 * listener. Most map callbacks are empty; only onCurrentLocationUpdate and the callout balloon
 * handler that takes a button type do any work.
 */
public class DaumMapBoundsViewActivity extends BaseActivity implements View.OnClickListener, MapView.MapViewEventListener, MapView.POIItemEventListener, MapView.CurrentLocationEventListener
{
    /**
     * Timer.schedule uses this value both as the first delay and as the period, in milliseconds,
     * so the countdown in tickOrderCountdown advances about every 990 ms.
     */
    private static final int TM_WATCH_DOG = 990;

    private ViewGroup m_map_view_container = null;
    private MapView m_map_view = null;
    private FloatingActionButton m_btn_view_map = null;
    private FloatingActionButton m_btn_zoom_in = null;
    private FloatingActionButton m_btn_zoom_out = null;
    private TextView m_tvw_wait_message = null;

    private Button m_btn_order_accept = null;
    private Button m_btn_map_dpt = null;
    private Button m_btn_map_arv = null;
    private Button m_btn_auto_move = null;

    /**
     * Points are collected only while m_is_set_locate is false. On the first refresh in mode 0,
     * the camera is fitted to them with a padding of 200.
     */
    private MapPointBounds m_map_point_array = new MapPointBounds();

    private LinearLayout m_lay_order_info = null;
    private TextView m_tvw_order_dpt_name = null;
    private TextView m_tvw_order_arv_name = null;
    private TextView m_tvw_order_cost = null;

    //--------------------------------------------------------------------------------------
    private ObjOrder m_target_order = null;
    /**
     * Last known driver position. loadMapOrders, addOrderItems, addRouteOrderItems and
     * addMyLocationMarker return early while it is null, so nothing is drawn until a GPS fix or a
     * location event sets it.
     */
    private MapPoint m_sel_gps_location = null;
    private boolean m_is_show_my_locate = false;
    /**
     * Mode from the intent's flag_order_type extra. -1 closes the screen in loadMapOrders. 0 shows
     * the single order in mMapViewOrder. A positive value is an order id that is drawn as the
     * chosen order, with the other running orders from mRecvOrderPool drawn beside it.
     */
    private long m_order_type = 0L;
    /**
     * 1 draws the order as a multi-stop route through addRouteOrderItems. It is read from the
     * intent only when mOrderLocateRouteList exists; otherwise it stays 0.
     */
    private int m_order_route_type = 0;
    /**
     * Latitude and longitude targets for the departure and arrival buttons. They are first set
     * from mMapViewOrder and may be overwritten by addOrderItems or addRouteOrderItems.
     * moveToRoutePoint ignores a target unless both values are positive, so 0 means no target.
     */
    private double m_dpt_move_lat = 0.f;
    private double m_dpt_move_lng = 0.f;
    private double m_arv_move_lat = 0.f;
    private double m_arv_move_lng = 0.f;
    /**
     * False until the first UI pass of refreshMapItems places the camera. While it is false, new
     * points go into m_map_point_array, the zoom is forced to 3 and updateCurrentLocation reloads
     * every order. Once it is true, a location change only moves the driver marker and line.
     */
    private boolean m_is_set_locate = false;
    /**
     * When true, each refresh re-centres the camera on the driver at the current zoom.
     * toggleAutoMove stores it in mMapAutoMoveBlock (0 for auto, 1 for manual), and initView reads
     * it back.
     */
    private boolean m_is_auto_move = true;

    /**
     * Created once in initView and torn down by stopWatchDogTimer, which nulls both fields.
     * isStartWatchDogTimer reports whether the timer still exists.
     */
    private Timer m_timer = null;
    private TimerTask m_timer_task_watch_dog = null;

    // 배차요청 처리중
    private boolean m_is_order_baecha = false;
    /**
     * Comes from the key_is_map intent extra. When it is true, closeActivity and onBackPressed do
     * not reopen OrderBaechaActivity, and canAcceptMapOrder hides the accept button for orders in
     * the accept state.
     */
    private boolean m_is_baecha_map = false;

    //--------------------------------------------------------------------------------------
    // 0 : 전체, -1 : 해당사항 없음, 1 각 아이템
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.markerItem> m_maker_array_dpt_order = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.markerItem> m_maker_array_arv_order = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.polyItem> m_polyline_array = new ConcurrentHashMap<>();

    /**
     * Stop markers and departure-to-stop lines of a multi-stop route, keyed by route_id instead of
     * order_id, so each stop of one order gets its own entry.
     */
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.markerItem> m_maker_array_route_arv_order = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.polyItem> m_polyline_route_array = new ConcurrentHashMap<>();

    /**
     * Only key 1 is used: one driver marker, and one line from the driver to the current target.
     */
    private ConcurrentHashMap<Integer, ObjMapMakerDaumList.markerItem> m_my_maker = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, ObjMapMakerDaumList.polyItem> m_my_poly_line = new ConcurrentHashMap<>();

    private boolean m_is_pause = false;

    /**
     * Blocks a second accept request while one is pending. requestBaechaOrder clears it when the
     * packet cannot be sent, and onResume clears it whenever the screen comes back.
     */
    private boolean m_is_req_baecha = false;
    /**
     * Re-entrancy flag for refreshMapItems: a call that finds it set returns without touching the
     * map.
     */
    private boolean m_is_ui_run_thread = false;
    /**
     * Held by the background threads that updateMapView and updateCurrentLocation start, so one
     * load-and-refresh pass does not interleave with another started from the main thread.
     */
    private final Object m_map_update_lock = new Object();

    //--------------------------------------------------------------------------------------
    private void tickOrderCountdown()
    {
        // Runs on the Timer thread once m_is_set_locate and m_is_order_baecha are both true. It
        // decrements the shared mOrderRemainCount and closes only when the value drops below zero.
        // Starting at 2, the first two ticks show 1 and 0 on the button; the third tick gives -1,
        // which is clamped back to 0 before the screen closes. UI work is posted with
        // runOnUiThread because the timer thread may not touch views.
        if (--getAppCore().getAppDoc().mOrderRemainCount < 0) {
            getAppCore().getAppDoc().mOrderRemainCount = 0;

            // The runnable bails out if the app core is gone or the current activity is missing or
            // finishing, so a late tick does nothing once the screen has started to close.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getAppCore() == null) return;
                    if (getAppCore().getAppCurrentActivity() == null) return;
                    if (getAppCore().getAppCurrentActivity().isFinishing()) return;

                    // The timer is stopped before closing, so no further tick reaches this
                    // activity while it finishes.
                    if (isStartWatchDogTimer()) stopWatchDogTimer();

                    // RESULT_OK reports that the hold time ran out. acceptMapOrder returns the
                    // same code when the count is already 0.
                    setResult(RESULT_OK);
                    closeActivity();
                }
            });
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getAppCore() == null) return;
                    if (getAppCore().getAppCurrentActivity() == null) return;
                    if (getAppCore().getAppCurrentActivity().isFinishing()) return;

                    getAppCore().playSound(SoundManager.SOUND_TYPE.Counting);

                    if (m_btn_order_accept != null) {
                        // The button label is the accept text followed by the seconds left, for
                        // example "[7초]" after the text when the count is 7.
                        m_btn_order_accept.setText(String.format("%s [%d초]", getString(R.string.button_order_run), getAppCore().getAppDoc().mOrderRemainCount));
                    }
                }
            });
        }
    }

    //--------------------------------------------------------------------------------------
    private void requestBaechaOrder(ObjOrder order, boolean is_build_taking)
    {
        // Has two request paths. If either the company or the driver login flag enables
        // USE_DRIVER_ORDER_ASSIGN_REQUEST, a baecha request packet with mode 2 goes to the sync
        // server, the order is stored with code 3, and the screen stays open until packet 1212 or
        // 1201 arrives. Otherwise the order is stored with code 0, OrderBaechaActivity opens
        // directly, and this screen finishes.
        if (m_is_req_baecha) return;
        m_is_req_baecha = true;

        if (getAppCore().getAppDoc().getBaechaOrder() != null)
            getAppCore().getAppDoc().setBaechaOrder(null, 0);

        if(((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) > 0) ||
                ((getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) > 0))
        {
            ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ baecha_req_data = new ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 2);

            if (getAppCore().getSyncServer().sendPacketToSocketServer(baecha_req_data)) { // 소켓 relay 서버에 패킷을 전송한다.
                getAppCore().getAppDoc().setBaechaOrder(order, 3);
            }
            else {
                // If the send fails, the guard and the loading indicator are reset so the driver
                // can press accept again, and no order stays stored.
                m_is_req_baecha = false;
                displayLoading(false);
            }
        }
        else{
            getAppCore().getAppDoc().setBaechaOrder(order, 0);
            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), OrderBaechaActivity.class);
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);

            int option = getAppCore().getAppDoc().mOption;

            // Only one of the two flags is set on the order here: m_is_reorder when the company
            // REORDER_VIEW_FIX flag or bit 0x40 of mOption is set, and m_is_sound_play otherwise.
            if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) > 0)
                order.m_is_reorder = true;
            else if((option & 0x40) > 0)
                order.m_is_reorder = true;
            else
                order.m_is_sound_play = true;

            finish();
        }
    }

    /**
     * Sends a run request with code 7, for the bundle's bind_order_id when is_build_taking is true
     * and for the single order_id otherwise. The id is registered with addOrderRunReuqest before
     * the packet goes out. The main screen is switched to ORDER_LIST and this screen finishes
     * whether or not the send succeeded; on failure only the loading indicator is hidden.
     */
    private void requestOrderRun(ObjOrder order, boolean is_build_taking)
    {
        if (m_is_req_baecha) return;
        m_is_req_baecha = true;

        getAppCore().getAppCurrentActivity().displayLoading(true, false);

        getAppCore().getAppDoc().setBaechaOrder(null, 0);

        // is_build_taking comes from collectBindPackOrders, which returns true whenever the order
        // has a positive bind_order_id.
        if (is_build_taking) {
            getAppCore().getAppDoc().addOrderRunReuqest(order.bind_order_id, 7);

            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ req_data = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(order.bind_order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 7);

            if (!getAppCore().getSyncServer().sendPacketToSocketServer(req_data)) { // 소켓 relay 서버에 패킷을 전송한다.
                displayLoading(false);
            }
        }
        else {
            getAppCore().getAppDoc().addOrderRunReuqest(order.order_id, 7);

            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ req_data = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 7);

            if (!getAppCore().getSyncServer().sendPacketToSocketServer(req_data)) { // 소켓 relay 서버에 패킷을 전송한다.
                displayLoading(false);
            }
        }

        getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
        finish();
    }

    /**
     * Copies each of the seven item maps into a list. For every item whose update flag is set, it
     * removes the current POI item or polyline and builds a new one if the item is to be shown.
     * Items without the flag keep whatever is already on the map. Afterwards, the info panel and
     * the camera are updated in a runnable posted to the UI thread, because this method may run on
     * a background thread.
     */
    private void refreshMapItems()
    {
        if (m_map_view == null) return;

        try {

            // The guard is checked inside the try, so the catch block also clears the flag if
            // building an item throws.
            if (m_is_ui_run_thread) return;
            m_is_ui_run_thread = true;

            //--------------------------------------------------------
            // 마이 로케이션, 먼저 아이템을 가지고 온다.
            if (m_my_maker != null) {
                // A snapshot list is iterated so that loaders adding entries at the same time do
                // not change what this pass walks.
                List<ObjMapMakerDaumList.markerItem> items = new ArrayList<>(m_my_maker.values());

                for (ObjMapMakerDaumList.markerItem item : items) {
                    if (item == null) continue;

                    if (item.isUpdate()) {
                        if (item.marker != null) {
                            m_map_view.removePOIItem(item.marker);
                            item.marker = null;
                        }

                        if (item.isShow()) {
                            // Items store longitude in locate_x and latitude in locate_y, and
                            // mapPointWithGeoCoord takes latitude first.
                            MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(item.locate_y, item.locate_x);
                            item.marker = new MapPOIItem();
                            item.marker.setMapPoint(mapPoint);
                            if (item.marker_name == null) item.marker_name = "내위치";
                            // Tag 2 marks the driver marker. onCalloutBalloonOfPOIItemTouched
                            // treats tag 2 as no call, and tag 1, set on departure markers below,
                            // as a call to the shop.
                            item.marker.setTag(2);
                            item.marker.setItemName(item.marker_name);
                            item.marker.setCustomImageBitmap(item.bitmap);
                            item.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage); // 마커모양 및 마커 선택시 모양(커스텀 이미지 지정가능)
                            item.marker.setCustomImageAutoscale(false);                   // hdpi, xhdpi 등 안드로이드 플랫폼의 스케일을 사용할 경우 지도 라이브러리의 스케일 기능을 꺼줌
                            m_map_view.addPOIItem(item.marker);
                        }
                    }
                }
            }

            //--------------------------------------------------------
            // 출발지
            if (m_maker_array_dpt_order != null) {
                List<ObjMapMakerDaumList.markerItem> items = new ArrayList<>(m_maker_array_dpt_order.values());
                for (ObjMapMakerDaumList.markerItem item : items) {
                    if (item == null) continue;

                    if (item.isUpdate()) {
                        if (item.marker != null) {
                            m_map_view.removePOIItem(item.marker);
                            item.marker = null;
                        }

                        if (item.isShow()) {
                            MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(item.locate_y, item.locate_x);
                            item.marker = new MapPOIItem();
                            item.marker.setTag(1);
                            item.marker.setMapPoint(mapPoint);
                            item.marker.setItemName(item.marker_name);
                            item.marker.setCustomImageBitmap(item.bitmap);
                            item.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage); // 마커모양 및 마커 선택시 모양(커스텀 이미지 지정가능)
                            item.marker.setCustomImageAutoscale(false);                   // hdpi, xhdpi 등 안드로이드 플랫폼의 스케일을 사용할 경우 지도 라이브러리의 스케일 기능을 꺼줌
                            m_map_view.addPOIItem(item.marker);
                        }
                    }
                }
            }

            //--------------------------------------------------------
            // 도착지
            if (m_maker_array_arv_order != null) {
                List<ObjMapMakerDaumList.markerItem> items = new ArrayList<>(m_maker_array_arv_order.values());
                for (ObjMapMakerDaumList.markerItem item : items) {
                    if (item == null) continue;

                    if (item.isUpdate()) {
                        if (item.marker != null) {
                            m_map_view.removePOIItem(item.marker);
                            item.marker = null;
                        }

                        if (item.isShow()) {
                            MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(item.locate_y, item.locate_x);
                            // No tag is set on arrival markers here. The callout handler places a
                            // customer call only for tag 0.
                            item.marker = new MapPOIItem();
                            item.marker.setMapPoint(mapPoint);
                            item.marker.setItemName(item.marker_name);
                            item.marker.setCustomImageBitmap(item.bitmap);
                            item.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage); // 마커모양 및 마커 선택시 모양(커스텀 이미지 지정가능)
                            item.marker.setCustomImageAutoscale(false);                   // hdpi, xhdpi 등 안드로이드 플랫폼의 스케일을 사용할 경우 지도 라이브러리의 스케일 기능을 꺼줌
                            m_map_view.addPOIItem(item.marker);
                        }
                    }
                }
            }

            //--------------------------------------------------------
            // mycurrent - driver
            if (m_my_poly_line != null) {
                // The driver line is drawn between its two stored points. addMyPolyline always
                // passes state 7, which getLineStateColor turns into the line colour.
                List<ObjMapMakerDaumList.polyItem> items = new ArrayList<>(m_my_poly_line.values());
                for (ObjMapMakerDaumList.polyItem item : items) {
                    if (item == null) continue;

                    if (item.isUpdate()) {
                        if (item.path != null) {
                            m_map_view.removePolyline(item.path);
                            item.path = null;
                        }

                        if (item.isShow()) {
                            item.path = new MapPolyline();
                            item.path.addPoint(item.start_point);
                            item.path.addPoint(item.end_point);
                            item.path.setLineColor(ObjOrder.getLineStateColor(this, item.state_cd));
                            m_map_view.addPolyline(item.path);
                        }
                    }
                }
            }

            //--------------------------------------------------------
            // 출발지-도착지
            if (m_polyline_array != null) {
                // Departure-to-arrival lines, one per order, coloured by the order's state_cd.
                List<ObjMapMakerDaumList.polyItem> items = new ArrayList<>(m_polyline_array.values());
                for (ObjMapMakerDaumList.polyItem item : items) {
                    if (item == null) continue;

                    if (item.isUpdate()) {
                        if (item.path != null) {
                            m_map_view.removePolyline(item.path);
                            item.path = null;
                        }

                        if (item.isShow()) {
                            item.path = new MapPolyline();
                            item.path.addPoint(item.start_point);
                            item.path.addPoint(item.end_point);
                            item.path.setLineColor(ObjOrder.getLineStateColor(this, item.state_cd));
                            m_map_view.addPolyline(item.path);
                        }
                    }
                }
            }

            //--------------------------------------------------------
            // 멀티 다도착
            if (m_maker_array_route_arv_order != null) {
                List<ObjMapMakerDaumList.markerItem> items = new ArrayList<>(m_maker_array_route_arv_order.values());
                for (ObjMapMakerDaumList.markerItem item : items) {
                    if (item == null) continue;

                    if (item.isUpdate()) {
                        if (item.marker != null) {
                            m_map_view.removePOIItem(item.marker);
                            item.marker = null;
                        }

                        if (item.isShow()) {
                            MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(item.locate_y, item.locate_x);
                            item.marker = new MapPOIItem();
                            item.marker.setMapPoint(mapPoint);
                            item.marker.setItemName(item.marker_name);
                            item.marker.setCustomImageBitmap(item.bitmap);
                            item.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage); // 마커모양 및 마커 선택시 모양(커스텀 이미지 지정가능)
                            item.marker.setCustomImageAutoscale(false);                   // hdpi, xhdpi 등 안드로이드 플랫폼의 스케일을 사용할 경우 지도 라이브러리의 스케일 기능을 꺼줌
                            m_map_view.addPOIItem(item.marker);
                        }
                    }
                }
            }

            //--------------------------------------------------------
            // 멀티 다도착 폴리
            if (m_polyline_route_array != null) {
                // Route lines are coloured by the stop's route_state_cd instead of the order
                // state.
                List<ObjMapMakerDaumList.polyItem> items = new ArrayList<>(m_polyline_route_array.values());
                for (ObjMapMakerDaumList.polyItem item : items) {
                    if (item == null) continue;

                    if (item.isUpdate()) {
                        if (item.path != null) {
                            m_map_view.removePolyline(item.path);
                            item.path = null;
                        }

                        if (item.isShow()) {
                            item.path = new MapPolyline();
                            item.path.addPoint(item.start_point);
                            item.path.addPoint(item.end_point);
                            item.path.setLineColor(ObjOrder.getLineStateColor(this, item.state_cd));
                            m_map_view.addPolyline(item.path);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            m_is_ui_run_thread = false;
        }

        // Posted so that view updates and camera moves happen on the UI thread. Exceptions inside
        // are swallowed, so a failure here skips the camera move but leaves the redrawn items on
        // the map.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // ui api
                    updateOrderInfoView();

                    if (m_sel_gps_location != null) {
                        double _locate_x = m_sel_gps_location.getMapPointGeoCoord().longitude;
                        double _locate_y = m_sel_gps_location.getMapPointGeoCoord().latitude;
                        int _zoom_level;

                        // The first placement uses zoom level 3. After that, the user's current
                        // zoom is kept, so auto-follow does not undo manual zooming.
                        if (m_is_set_locate) {
                            _zoom_level = m_map_view.getZoomLevel();
                        }
                        else {
                            _zoom_level = 3;
                        }

                        if (m_is_auto_move || !m_is_set_locate) {
                            // On the first pass in mode 0, the camera fits all collected bounds
                            // with padding 200. In every other case it centres on the driver, and
                            // only when the longitude is positive. After the first pass, the
                            // camera moves only while m_is_auto_move is true.
                            if (m_map_point_array != null && 0L == m_order_type && !m_is_set_locate) {
                                m_map_view.moveCamera(CameraUpdateFactory.newMapPointBounds(m_map_point_array, 200));
                            }
                            else if (0.f < _locate_x) {
                                controlMapMoveAndZoomLevel(_locate_x, _locate_y, _zoom_level);
                            }
                        }

                        // Set after any pass with a known location, even if the camera did not
                        // move. From then on, points stop being added to m_map_point_array and the
                        // countdown task may tick.
                        m_is_set_locate = true;
                    }
                }
                catch (Exception e) {}
            }
        });

        // Cleared right after posting, before the posted runnable has run, so the next refresh can
        // start while the UI update is still queued.
        m_is_ui_run_thread = false;
    }

    /**
     * Called from onResume. The accept button appears only when canAcceptMapOrder allows it; the
     * departure and arrival buttons appear for any mode that is not negative.
     */
    private void showOrderButtons()
    {
        if (m_btn_order_accept != null) {
            if (canAcceptMapOrder()) m_btn_order_accept.setVisibility(View.VISIBLE);
        }

        if ((m_btn_map_dpt != null && m_btn_map_arv != null ) && 0L <= m_order_type) {
            m_btn_map_dpt.setVisibility(View.VISIBLE);
            m_btn_map_arv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the main thread, loading and refreshing move to a new thread that holds
     * m_map_update_lock. Off the main thread, both run inline without taking the lock, which fits
     * the call from updateCurrentLocation's worker, since that worker already holds it.
     */
    private void updateMapView()
    {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (m_map_update_lock) {
                        loadMapOrders();
                        refreshMapItems();
                    }
                }
            }).start();
        }
        else {
            loadMapOrders();
            refreshMapItems();
        }
    }

    /**
     * The point is stored before any work so the loaders below can see it. Until the first camera
     * placement, a full reload runs through updateMapView. After that, only the driver marker and
     * the start of the driver line are refreshed, so GPS events do not re-inflate every order
     * marker.
     */
    private void updateCurrentLocation(MapPoint point)
    {
        if (point == null) return;
        m_sel_gps_location = point;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (m_map_update_lock) {
                        if (m_is_set_locate) {
                            addMyLocationMarker();
                            refreshMapItems();
                        } else {
                            updateMapView();
                        }
                    }
                }
            }).start();
        }
        else {
            // Off the main thread, the lock is taken here on the caller's thread, and
            // updateMapView then runs inline on this same thread.
            synchronized (m_map_update_lock) {
                if (m_is_set_locate) {
                    addMyLocationMarker();
                    refreshMapItems();
                } else {
                    updateMapView();
                }
            }
        }
    }

    /**
     * Stores the single driver line under key 1 and flags it for redraw; the state code picks its
     * colour in refreshMapItems. Nothing is stored unless all four coordinates are positive, so a
     * latitude of 0 at either end draws no line. Both ends join the initial bounds only before the
     * first placement.
     */
    private void addMyPolyline(int cust_state_cd, double start_y, double start_x, double end_y, double end_x)
    {
        if (0.f < start_y && 0.f < start_x && 0.f < end_y && 0.f < end_x && m_my_poly_line != null) {
            MapPoint mapPointStart = MapPoint.mapPointWithGeoCoord(start_y, start_x);
            MapPoint mapPointEnd = MapPoint.mapPointWithGeoCoord(end_y, end_x);

            ObjMapMakerDaumList.polyItem _poly_line = m_my_poly_line.get(1);
            if (_poly_line == null) {
                _poly_line = new ObjMapMakerDaumList.polyItem();
                m_my_poly_line.put(1, _poly_line);
            }

            if (_poly_line != null) {
                _poly_line.start_point = mapPointStart;
                _poly_line.end_point = mapPointEnd;
                _poly_line.state_cd = cust_state_cd;
                _poly_line.setShowUpdate(true);
            }

            if (!m_is_set_locate) {
                m_map_point_array.add(mapPointStart);
                m_map_point_array.add(mapPointEnd);
            }
        }
    }

    /**
     * Fills the order info panel from m_target_order on the UI thread, called from
     * refreshMapItems' posted runnable. When no target order has been chosen, it returns and
     * leaves the panel as it is.
     */
    private void updateOrderInfoView()
    {
        if (m_target_order == null) return;

        String str_my_distance = "";
        double my_locate_x = m_sel_gps_location.getMapPointGeoCoord().longitude;
        double my_locate_y = m_sel_gps_location.getMapPointGeoCoord().latitude;

        String str_arv_locate_address = m_target_order.arv_locate_address;
        // An mAddressViewType of 2 appends the alternative address after " / " when it is not
        // empty. A value of 1 replaces the address with the alternative when that is not "". Other
        // values keep the plain address. addOrderItems, addRouteOrderItems and
        // addConfirmedOrderMarkers repeat the same rule.
        if (2 == getAppCore().getAppDoc().mAddressViewType) {
            if (!TsUtil.isEmptyString(m_target_order.arv_locate_alternative_address))
                str_arv_locate_address += " / " + m_target_order.arv_locate_alternative_address;
        }
        else if (1 == getAppCore().getAppDoc().mAddressViewType) {
            if (!m_target_order.arv_locate_alternative_address.equals("")) {
                str_arv_locate_address = m_target_order.arv_locate_alternative_address;
            }
        }

        String arv_locate_memo = m_target_order.arv_locate_memo;
        // For STATE_2 orders, the arrival memo is masked as "*****" and the arrival location name
        // is stripped from the address in two cases: when the company hides memos and the driver
        // has not turned them back on, or when the order's address-detail extra flag is set.
        if (m_target_order.state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal()) {
            int _company_driver_app_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag;
            int _driver_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag;

            if((((_company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_HIDE.getValue()) > 0) && ((ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_VISIBLE.getValue() & _driver_config_flag) <= 0)) || ((m_target_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL.getValue()) > 0)) {
                // The name is stripped only if the address still has text without it. With address
                // "Main St 5 Tower" and name "Tower", "Main St 5" remains, so the name is removed.
                // An address equal to the name is left whole.
                if(!m_target_order.arv_locate_address.replace(m_target_order.arv_locate_name , "").trim().isEmpty())
                    str_arv_locate_address = str_arv_locate_address.replace(m_target_order.arv_locate_name, "");

                arv_locate_memo = "*****";
            }
        }

        // 거리정보
        if (m_target_order.isAcceptOrder() || m_target_order.isAssignOrder()) {
            str_my_distance = TsUtil.formatDistance(m_target_order.my_distance);
        }
        else {
            if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == m_target_order.state_cd) {
                if (0.f < m_target_order.arv_locate_crypt_x && 0.f < m_target_order.arv_locate_crypt_y) {
                    float f_distance = TsUtil.getComparePositionRange(my_locate_x, my_locate_y, m_target_order.arv_locate_crypt_x, m_target_order.arv_locate_crypt_y);
                    if (0.f < f_distance) str_my_distance = TsUtil.formatDistance(f_distance);
                }
            }
            else {
                if (0 >= m_target_order.order_distance) {
                    if (0.f < m_target_order.dpt_locate_crypt_x && 0.f < m_target_order.dpt_locate_crypt_y && 0.f < m_target_order.arv_locate_crypt_x && 0.f < m_target_order.arv_locate_crypt_y) {
                        float f_distance = TsUtil.getComparePositionRange(m_target_order.dpt_locate_crypt_x, m_target_order.dpt_locate_crypt_y, m_target_order.arv_locate_crypt_x, m_target_order.arv_locate_crypt_y);
                        if (0.f < f_distance) str_my_distance = TsUtil.formatDistance(f_distance);
                    }
                }
                else {
                    str_my_distance = TsUtil.formatDistance(m_target_order.order_distance);
                }
            }
        }

        m_lay_order_info.setVisibility(View.VISIBLE);
        m_tvw_order_dpt_name.setText(String.format("[%s] [%s/%s]", m_target_order.shop_name, m_target_order.dpt_locate_name, ObjOrder.getShopPayTypeName(m_target_order.shop_cost_pay_type_cd)));
        m_tvw_order_arv_name.setText(String.format("[%s] [%s]", str_arv_locate_address, arv_locate_memo));
        // The second amount is what the shop cost leaves after the company take and the driver
        // discount: 5000 - 500 - 300 gives 4200, shown as "[4,200원]".
        m_tvw_order_cost.setText(String.format("[%,d원] [%,d원] [%s]", m_target_order.customer_cost, (m_target_order.shop_cost - m_target_order.shop_cost_company_take_amount - m_target_order.driver_shop_cost_discount_amount), str_my_distance));
    }

    /**
     * Rebuilds the item maps for the current mode. Existing order items are first flagged hidden,
     * the driver marker is re-added, and then only the orders of this pass are flagged shown, so
     * the next refresh drops whatever is no longer loaded. It needs a live app, a driver location
     * and a MapView, and returns quietly without any of them.
     */
    private void loadMapOrders()
    {
        if (!checkAppLife()) return;
        if(m_sel_gps_location == null) return;
        if(m_map_view == null) return;

        // 선택된 주문 객체 가져옴
        ObjOrder _order = getAppCore().getAppDoc().mMapViewOrder;

        // Modes 0 and above require the selected order, so a positive mode with no mMapViewOrder
        // draws nothing.
        if ((0L <= m_order_type) && (_order == null)) {
            return;
        }

        // The button targets start at the selected order and may be replaced by the add methods
        // below.
        if (_order != null) {
            m_dpt_move_lat = _order.dpt_locate_crypt_y;
            m_dpt_move_lng = _order.dpt_locate_crypt_x;

            m_arv_move_lat = _order.arv_locate_crypt_y;
            m_arv_move_lng = _order.arv_locate_crypt_x;
        }

        hideAllMapItems(); // 화면에 표시되고 있는 기존 아이템을 Hide 시킨다. (Update 시에만 해당 아이템을 지운다.)

        addMyLocationMarker(); // 내위치와 선 먼저 세팅

        // Mode -1 finishes right after the driver marker is set, without loading any order.
        if (-1 == m_order_type) {
            // 이 전 Activity로 넘어간다.
            finish();
        } else if (0 == m_order_type) {
            // 선택된 주문 객체를 메시지 풀에서 검색한다. 선택된 주문이 존재한다면, 해당 주문만 적재한다.
            if (_order != null) {
                // Accept orders are drawn on their own, followed by arrival markers for the
                // confirmed orders in the pool.
                if (_order.isAcceptOrder()) {
                    if (1 == m_order_route_type)
                        addRouteOrderItems(_order);
                    else
                        addOrderItems(_order);

                    // 배정 최종 대기 처리
                    addConfirmedOrderMarkers();
                } else if (_order.isAssignOrder()) {
                    // An assign order whose hold count has already run out closes the screen.
                    // Otherwise, m_is_order_baecha lets the countdown start, and the pack orders
                    // from getMapPackOrderList are drawn in place of the single order when there
                    // are any.
                    if (getAppCore().getAppDoc().mOrderRemainCount <= 0) {
                        closeActivity();
                        return;
                    } else {
                        m_is_order_baecha = true;
                        if (1 == m_order_route_type) {
                            addRouteOrderItems(_order);
                        } else {
                            if (getAppCore().getAppDoc().isHaveMapPackOrder()) {
                                for (ObjOrder map_pack_order : getAppCore().getAppDoc().getMapPackOrderList())
                                    addOrderItems(map_pack_order);
                            }
                            else
                                addOrderItems(_order);
                        }

                        // 배정 최종 대기 처리
                        addConfirmedOrderMarkers();
                    }
                } else {
                    if (1 == m_order_route_type)
                        addRouteOrderItems(_order);
                    else
                        addOrderItems(_order);
                }

                // Button visibility is changed only on the main thread, because this method
                // usually runs on updateMapView's worker; showOrderButtons in onResume covers the
                // other case.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    m_btn_map_dpt.setVisibility(View.VISIBLE);
                    m_btn_map_arv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                m_btn_map_dpt.setVisibility(View.VISIBLE);
                m_btn_map_arv.setVisibility(View.VISIBLE);
            }

            // In a positive mode, the order whose id equals m_order_type is added first.
            // addOrderItems makes only that order the target and labels only it, so the other
            // running orders added below get unlabelled markers.
            ContainerOrderPool running_pool = getAppCore().getAppDoc().mRecvOrderPool;

            // 최우선적으로 주문을 산정한다.
            if (0 < m_order_type) {
                addOrderItems(running_pool.get(m_order_type));
            }

            if (running_pool != null) {
                List<ObjOrder> order_list = null;

                if (running_pool.getList() != null) {
                    order_list = new ArrayList<>(running_pool.getList());
                }

                if (order_list != null) {
                    for (ObjOrder order : order_list) {
                        if (order == null) continue;

                        // 배차, 접수, 운행중인 주문을 모두 적재한다.
                        if (!order.isRunningOrder()) continue;
                        // Skipped because the chosen order was already added above.
                        if (m_order_type == order.order_id) continue;

                        addOrderItems(order);
                    }
                }
            }
        }
    }

    /**
     * Seeds the driver location from LocationService, builds the map, wires up the buttons and
     * starts the countdown timer. The buttons start hidden and are revealed by showOrderButtons in
     * onResume.
     */
    private void initView()
    {
        if (getAppCore().getLocationService() != null) {
            LocationService.GpsItem my_gps = getAppCore().getLocationService().getGpsItem();
            if (my_gps != null) {
                if (0.f < my_gps.crypt_x && 0.f < my_gps.crypt_y) {
                    m_sel_gps_location = MapPoint.mapPointWithGeoCoord(my_gps.crypt_y, my_gps.crypt_x);
                }
            }
        }

        m_map_view_container = (ViewGroup) findViewById(R.id.map_view);
        initMapView();

        m_btn_view_map = (FloatingActionButton) findViewById(R.id.button_view_map);
        m_btn_zoom_in = (FloatingActionButton) findViewById(R.id.button_view_map_zoom_in);
        m_btn_zoom_out = (FloatingActionButton) findViewById(R.id.button_view_map_zoom_out);

        // 맵, 줌인, 줌 아웃 버튼
        m_btn_view_map.setOnClickListener(this);
        m_btn_zoom_in.setOnClickListener(this);
        m_btn_zoom_out.setOnClickListener(this);

        // 대기 메시지 뷰
        m_tvw_wait_message = (TextView) findViewById(R.id.tvw_wait_message);

        m_btn_order_accept = (Button) findViewById(R.id.btn_order_accept);
        m_btn_map_dpt = (Button) findViewById(R.id.btn_map_dpt);
        m_btn_map_arv = (Button) findViewById(R.id.btn_map_arv);
        m_btn_auto_move = (Button) findViewById(R.id.btn_auto_move);

        m_lay_order_info = (LinearLayout) findViewById(R.id.lay_order_info);
        m_tvw_order_dpt_name = (TextView) findViewById(R.id.tvw_order_dpt_name);
        m_tvw_order_arv_name = (TextView) findViewById(R.id.tvw_order_arv_name);
        m_tvw_order_cost = (TextView) findViewById(R.id.tvw_order_cost);

        findViewById(R.id.btn_close).setOnClickListener(this);
        m_btn_order_accept.setOnClickListener(this);
        m_btn_map_dpt.setOnClickListener(this);
        m_btn_map_arv.setOnClickListener(this);
        m_btn_auto_move.setOnClickListener(this);

        // The timer is created only once. Its task ticks the countdown only after the first
        // placement, and only while an assign order is being shown.
        if (m_timer == null) {
            m_timer = new Timer();
            m_timer_task_watch_dog = new TimerTask()
            {
                @Override
                public void run()
                {
                    if (m_is_set_locate && m_is_order_baecha) {
                        tickOrderCountdown();
                    }
                }
            };
            m_timer.schedule(m_timer_task_watch_dog, TM_WATCH_DOG, TM_WATCH_DOG);
        }

        // An mMapAutoMoveBlock of 0 or less means auto-follow; any positive value selects manual
        // mode.
        if (getAppCore().getAppDoc().mMapAutoMoveBlock <= 0) {
            m_is_auto_move = true;
            m_btn_auto_move.setText(getString(R.string.text_auto));
        }
        else {
            m_is_auto_move = false;
            m_btn_auto_move.setText(getString(R.string.text_sudong));
        }

        m_tvw_wait_message.setVisibility(View.GONE);
        m_btn_order_accept.setVisibility(View.GONE);
        m_btn_map_dpt.setVisibility(View.GONE);
        m_btn_map_arv.setVisibility(View.GONE);

        if (!m_is_set_locate && m_map_view != null) updateMapView();
    }

    /**
     * Turns one order into a departure marker, an arrival marker and the line between them, plus
     * the driver line when this is the order being followed. Each marker image is a
     * layout_marker_new view rendered to a bitmap. Points feed the initial bounds only before the
     * first placement. Returns without change when the order or the driver location is missing.
     */
    private void addOrderItems(ObjOrder order)
    {
        if (order == null) return;
        if (m_sel_gps_location == null) return;

        double my_locate_x = m_sel_gps_location.getMapPointGeoCoord().longitude;
        double my_locate_y = m_sel_gps_location.getMapPointGeoCoord().latitude;

        String shop_name = order.shop_name;
        double dpt_locate_x = order.dpt_locate_crypt_x;
        double dpt_locate_y = order.dpt_locate_crypt_y;

        String arv_locate_address = order.arv_locate_address;
        if (2 == getAppCore().getAppDoc().mAddressViewType) {
            if (!TsUtil.isEmptyString(order.arv_locate_alternative_address))
                arv_locate_address += " / " + order.arv_locate_alternative_address;
        }
        else if (1 == getAppCore().getAppDoc().mAddressViewType) {
            if (!order.arv_locate_alternative_address.equals("")) {
                arv_locate_address = order.arv_locate_alternative_address;
            }
        }

        double arv_locate_x = order.arv_locate_crypt_x;
        double arv_locate_y = order.arv_locate_crypt_y;

        MapPoint mapPointDpt = null;
        MapPoint mapPointArv = null;

        boolean is_show_name = true;
        // In a positive mode, only the chosen order's shop name and address get the choice prefix
        // and a visible label; other orders get hidden labels. In modes 0 and -1, every order
        // added gets the prefix.
        if (0L < m_order_type) {
            if (m_order_type == order.order_id) {
                shop_name = getString(R.string.choice) + ")" + shop_name;
                arv_locate_address = getString(R.string.choice) + ")" + arv_locate_address;
            }
            else {
                is_show_name = false;
            }
        }
        else {
            shop_name = getString(R.string.choice) + ")" + shop_name;
            arv_locate_address = getString(R.string.choice) + ")" + arv_locate_address;
        }

        // Dpt, 주문의 상태가 착지가 아니면서 loc X,Y가 0.f 이상이어야 한다.
        if ((m_maker_array_dpt_order != null) && (ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd)) {
            if ((0.f < dpt_locate_x) && (0.f < dpt_locate_y)) {
                mapPointDpt = MapPoint.mapPointWithGeoCoord(dpt_locate_y, dpt_locate_x);

                LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                View view = inflater.inflate(R.layout.layout_marker_new, null);
                ImageView iv_marker = (ImageView) view.findViewById(R.id.ivw_marker);
                TextView tvw_marker = (TextView) view.findViewById(R.id.tvw_marker);
                tvw_marker.setText(Html.fromHtml(shop_name));

                iv_marker.setImageResource(R.drawable.ic_maker_shop);
                if (is_show_name) {
                    // Bit 0x80000 of mOption hides every label, even on the chosen order.
                    if((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                        tvw_marker.setVisibility(View.GONE);
                    else
                        tvw_marker.setVisibility(View.VISIBLE);
                }
                else
                    tvw_marker.setVisibility(View.GONE);

                Bitmap bitmap = createBitmapFromView(view);

                // Reusing the entry for the order_id makes a reload update the item in place.
                ObjMapMakerDaumList.markerItem _marker = m_maker_array_dpt_order.get(order.order_id);
                if (_marker == null) {
                    _marker = new ObjMapMakerDaumList.markerItem();
                    m_maker_array_dpt_order.put(order.order_id, _marker);
                }

                if (_marker != null) {
                    _marker.locate_x = dpt_locate_x;
                    _marker.locate_y = dpt_locate_y;
                    _marker.bitmap = bitmap;
                    _marker.marker_name = shop_name;
                    _marker.setShowUpdate(true);
                }
            }
        }

        // Arv, 영역이 정해져야 한다.
        if (m_maker_array_arv_order != null) {
            if ((0.f < arv_locate_x) && (0.f < arv_locate_y)) {
                mapPointArv = MapPoint.mapPointWithGeoCoord(arv_locate_y, arv_locate_x);

                LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                View view = inflater.inflate(R.layout.layout_marker_new, null);
                ImageView iv_marker = (ImageView) view.findViewById(R.id.ivw_marker);
                TextView tvw_marker = (TextView) view.findViewById(R.id.tvw_marker);
                tvw_marker.setText(Html.fromHtml(arv_locate_address));

                iv_marker.setImageResource(R.drawable.ic_maker_customer);
                if (is_show_name) {
                    if((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                        tvw_marker.setVisibility(View.GONE);
                    else
                        tvw_marker.setVisibility(View.VISIBLE);
                }
                else
                    tvw_marker.setVisibility(View.GONE);

                Bitmap bitmap = createBitmapFromView(view);

                ObjMapMakerDaumList.markerItem _marker = m_maker_array_arv_order.get(order.order_id);
                if (_marker == null) {
                    _marker = new ObjMapMakerDaumList.markerItem();
                    m_maker_array_arv_order.put(order.order_id, _marker);
                }

                if (_marker != null) {
                    _marker.locate_x = arv_locate_x;
                    _marker.locate_y = arv_locate_y;
                    _marker.bitmap = bitmap;
                    _marker.marker_name = arv_locate_address;
                    _marker.setShowUpdate(true);
                }
            }
        }

        if ((mapPointDpt != null) && (mapPointArv != null)) {
            if (m_polyline_array != null) {
                ObjMapMakerDaumList.polyItem _poly_line = m_polyline_array.get(order.order_id);
                if (_poly_line == null) {
                    _poly_line = new ObjMapMakerDaumList.polyItem();
                    m_polyline_array.put(order.order_id, _poly_line);
                }

                if (_poly_line != null) {
                    _poly_line.start_point = mapPointDpt;
                    _poly_line.end_point = mapPointArv;
                    _poly_line.state_cd = order.state_cd;
                    _poly_line.setShowUpdate(true);
                }
            }
        }

        // Only before the first placement: the departure point joins the bounds unless the order
        // is STATE_5, and the arrival point joins whenever it exists.
        if (!m_is_set_locate) {
            // 출발지(완료 상태가 아닐때만)
            if ((ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd) && (mapPointDpt != null)) {
                m_map_point_array.add(mapPointDpt);
            }

            // 도착지
            if (mapPointArv != null) {
                m_map_point_array.add(mapPointArv);
            }
        }

        // 선택된 주문 아이템과 내위치 사이의 선을 표시한다.
        if (0L < m_order_type && m_order_type == order.order_id) {
            // 주문 아이템이 지정된 상태에서 주문이 지정되었다면 선분이 그려져야 한다.
            if ((0.f < my_locate_x) && (0.f < dpt_locate_x)) {
                // The driver line goes to the arrival point for STATE_5 orders and to the
                // departure point otherwise. The check above needs a positive departure longitude
                // even for STATE_5, so a STATE_5 order without departure coordinates gets no
                // driver line.
                if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd) {
                    addMyPolyline(7, my_locate_y, my_locate_x, arv_locate_y, arv_locate_x);
                }
                else {
                    addMyPolyline(7, my_locate_y, my_locate_x, dpt_locate_y, dpt_locate_x);
                }
            }
        }
        else if (0L == m_order_type) {
            // In mode 0, each added order replaces the single driver line, so with several pack
            // orders only the last one's line remains.
            if ((0.f < my_locate_x) && (0.f < dpt_locate_x)) {
                if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd) {
                    addMyPolyline(7, my_locate_y, my_locate_x, arv_locate_y, arv_locate_x);
                }
                else {
                    addMyPolyline(7, my_locate_y, my_locate_x, dpt_locate_y, dpt_locate_x);
                }
            }
        }

        // 주문이 지정되었으면 그 주문을, 지정된 주문이 없으면 적재하는 주문을 대상으로 한다.
        if ((0L < m_order_type && m_order_type == order.order_id) || (0L >= m_order_type)) {
            // Applies to the chosen order in a positive mode, or to every added order otherwise.
            // With several pack orders in mode 0, the last one added becomes m_target_order and
            // sets the button targets.
            m_target_order = order;
            m_dpt_move_lat = dpt_locate_y;
            m_dpt_move_lng = dpt_locate_x;

            m_arv_move_lat = arv_locate_y;
            m_arv_move_lng = arv_locate_x;
        }
    }

    /**
     * Draws an order as one departure marker, plus one marker and one line for each stop in
     * mOrderLocateRouteList, skipping stops whose route_state_cd is 3. The departure marker is
     * drawn even for STATE_5 orders. Stop markers and lines are keyed by route_id.
     */
    private void addRouteOrderItems(ObjOrder order)
    {
        if (order == null) return;
        if (m_sel_gps_location == null) return;

        double my_locate_x = m_sel_gps_location.getMapPointGeoCoord().longitude;
        double my_locate_y = m_sel_gps_location.getMapPointGeoCoord().latitude;

        String shop_name = order.shop_name;
        double dpt_locate_x = order.dpt_locate_crypt_x;
        double dpt_locate_y = order.dpt_locate_crypt_y;

        MapPoint mapPointDpt = null;

        // Dpt, loc X,Y가 0.f 이상이어야 한다.
        if ((m_maker_array_dpt_order != null)) {
            if ((0.f < dpt_locate_x) && (0.f < dpt_locate_y)) {
                mapPointDpt = MapPoint.mapPointWithGeoCoord(dpt_locate_y, dpt_locate_x);

                LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                View view = inflater.inflate(R.layout.layout_marker_new, null);
                ImageView iv_marker = (ImageView) view.findViewById(R.id.ivw_marker);
                TextView tvw_marker = (TextView) view.findViewById(R.id.tvw_marker);
                tvw_marker.setText(Html.fromHtml(shop_name));

                iv_marker.setImageResource(R.drawable.ic_maker_shop);
                // The departure label shows only while the order state is below STATE_5, and bit
                // 0x80000 of mOption hides it in every case.
                if (ObjOrder.ORDER_STATE.STATE_5.ordinal() > order.state_cd) {
                    if((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                        tvw_marker.setVisibility(View.GONE);
                    else
                        tvw_marker.setVisibility(View.VISIBLE);
                }
                else
                    tvw_marker.setVisibility(View.GONE);

                Bitmap bitmap = createBitmapFromView(view);

                ObjMapMakerDaumList.markerItem _marker = m_maker_array_dpt_order.get(order.order_id);
                if (_marker == null) {
                    _marker = new ObjMapMakerDaumList.markerItem();
                    m_maker_array_dpt_order.put(order.order_id, _marker);
                }

                if (_marker != null) {
                    _marker.locate_x = dpt_locate_x;
                    _marker.locate_y = dpt_locate_y;
                    _marker.bitmap = bitmap;
                    _marker.marker_name = shop_name;
                    _marker.setShowUpdate(true);
                }
            }
        }

        if (m_maker_array_route_arv_order != null) {
            if (getAppCore().getAppDoc().mOrderLocateRouteList != null) {
                // _set_order_after makes only the first pending stop with a positive longitude the
                // end of the driver line and the arrival target, and only for STATE_5 orders. In
                // other states this loop sets neither.
                boolean _set_order_after = false;
                for (ObjOrderLocateRouteList.Item route_locate : getAppCore().getAppDoc().mOrderLocateRouteList.getList()) {
                    if (route_locate == null) continue;

                    String arv_locate_address = route_locate.route_arv_locate_address;
                    if (2 == getAppCore().getAppDoc().mAddressViewType) {
                        if (!TsUtil.isEmptyString(route_locate.route_arv_locate_alternative_address))
                            arv_locate_address += " / " + route_locate.route_arv_locate_alternative_address;
                    }
                    else if (1 == getAppCore().getAppDoc().mAddressViewType) {
                        if (!route_locate.route_arv_locate_alternative_address.equals("")) {
                            arv_locate_address = route_locate.route_arv_locate_alternative_address;
                        }
                    }

                    double arv_locate_x = route_locate.route_arv_locate_crypt_x;
                    double arv_locate_y = route_locate.route_arv_locate_crypt_y;
                    int route_state_cd = route_locate.route_state_cd;

                    // 완료된 경유지는 건너뛴다.
                    if (3 == route_state_cd) continue;

                    // 선분이 그려지도록 한번만 세팅한다.
                    if ((0.f < my_locate_x) && (0.f < arv_locate_x) && (3 != route_state_cd)) {
                        if (!_set_order_after && ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd) {
                            addMyPolyline(7, my_locate_y, my_locate_x, arv_locate_y, arv_locate_x);

                            m_target_order = order;
                            m_dpt_move_lat = dpt_locate_y;
                            m_dpt_move_lng = dpt_locate_x;

                            m_arv_move_lat = arv_locate_y;
                            m_arv_move_lng = arv_locate_x;
                            _set_order_after = true;
                        }
                    }

                    if ((0.f < arv_locate_x) && (0.f < arv_locate_y)) {
                        MapPoint arv_locate_map_point = MapPoint.mapPointWithGeoCoord(arv_locate_y, arv_locate_x);

                        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                        View view = inflater.inflate(R.layout.layout_marker_new, null);
                        ImageView iv_marker = (ImageView) view.findViewById(R.id.ivw_marker);
                        TextView tvw_marker = (TextView) view.findViewById(R.id.tvw_marker);
                        tvw_marker.setText(Html.fromHtml(arv_locate_address));

                        iv_marker.setImageResource(3 == route_locate.route_state_cd ? R.drawable.ic_maker_done : R.drawable.ic_maker_customer);
                        if (3 != route_locate.route_state_cd) {
                            if ((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                                tvw_marker.setVisibility(View.GONE);
                            else
                                tvw_marker.setVisibility(View.VISIBLE);
                        }
                        else {
                            tvw_marker.setVisibility(View.GONE);
                        }

                        Bitmap bitmap = createBitmapFromView(view);

                        ObjMapMakerDaumList.markerItem _marker = m_maker_array_route_arv_order.get(route_locate.route_id);
                        if (_marker == null) {
                            _marker = new ObjMapMakerDaumList.markerItem();
                            m_maker_array_route_arv_order.put(route_locate.route_id, _marker);
                        }

                        if (_marker != null) {
                            _marker.locate_x = arv_locate_x;
                            _marker.locate_y = arv_locate_y;
                            _marker.bitmap = bitmap;
                            _marker.marker_name = arv_locate_address;
                            _marker.setShowUpdate(true);
                        }

                        // A stop's line and its bounds points need the departure point. Without
                        // departure coordinates, stops are drawn as markers only and do not join
                        // the initial bounds.
                        if ((mapPointDpt != null) && (arv_locate_map_point != null)) {
                            if (m_polyline_route_array != null) {
                                ObjMapMakerDaumList.polyItem _poly_line = m_polyline_route_array.get(route_locate.route_id);
                                if (_poly_line == null) {
                                    _poly_line = new ObjMapMakerDaumList.polyItem();
                                    m_polyline_route_array.put(route_locate.route_id, _poly_line);
                                }

                                if (_poly_line != null) {
                                    _poly_line.start_point = mapPointDpt;
                                    _poly_line.end_point = arv_locate_map_point;
                                    _poly_line.state_cd = route_locate.route_state_cd;
                                    _poly_line.setShowUpdate(true);
                                }

                                // Before the first placement, the departure point is added once
                                // for each stop, unless the order is STATE_5.
                                if (!m_is_set_locate) {
                                    // 출발지(완료 상태가 아닐때만)
                                    if ((ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd)) {
                                        m_map_point_array.add(mapPointDpt);
                                    }

                                    // 도착지
                                    m_map_point_array.add(arv_locate_map_point);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires a positive longitude here, and addMyMarker also requires a positive latitude,
     * before the driver marker is touched.
     */
    private void addMyLocationMarker()
    {
        if(m_sel_gps_location == null) return;

        double _my_location_x = m_sel_gps_location.getMapPointGeoCoord().longitude;
        double _my_location_y = m_sel_gps_location.getMapPointGeoCoord().latitude;

        if(_my_location_x > 0){
            addMyMarker("내위치", _my_location_x, _my_location_y);
        }
    }

    /**
     * Keeps one driver marker under key 1 and moves the start of the existing driver line to the
     * new position. The line is flagged for redraw only if it already has an end point. This lets
     * updateCurrentLocation move both without reloading any order.
     */
    private void addMyMarker(String marker_name, double locate_x, double locate_y)
    {
        if ((0.f < locate_x)
                && (0.f < locate_y)) {

            if (m_my_maker != null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.layout_marker_new, null);
                ImageView iv_marker = (ImageView) view.findViewById(R.id.ivw_marker);
                TextView tvw_marker = view.findViewById(R.id.tvw_marker);
                tvw_marker.setText(Html.fromHtml(marker_name));
                iv_marker.setImageResource(R.drawable.ic_maker_my_loc);

                Bitmap bitmap = createBitmapFromView(view);

                ObjMapMakerDaumList.markerItem _marker = m_my_maker.get(1);
                if (_marker == null) {
                    _marker = new ObjMapMakerDaumList.markerItem();
                    m_my_maker.put(1, _marker);
                }

                if (_marker != null) {
                    _marker.marker_name = marker_name;
                    _marker.marker_type = ObjMapMakerDaumList.MARKER_TYPE.DRIVER;
                    _marker.locate_y = locate_y;
                    _marker.locate_x = locate_x;
                    _marker.bitmap = bitmap;
                    _marker.setShowUpdate(true);
                }

                ObjMapMakerDaumList.polyItem _poly_line = m_my_poly_line.get(1);
                if (_poly_line != null) {
                    MapPoint mapPointStart = MapPoint.mapPointWithGeoCoord(locate_y, locate_x);
                    _poly_line.start_point = mapPointStart;
                    // The new driver position joins the bounds only before the first placement.
                    if (!m_is_set_locate) m_map_point_array.add(mapPointStart);

                    if (_poly_line.end_point != null) _poly_line.setShowUpdate(true);
                }
            }
        }
    }

    /**
     * Adds arrival markers for the confirmed orders in mRecvOrderPool that have no arrival entry
     * yet, labelled with the state_5 or state_4 prefix and a matching icon. Orders already in
     * m_maker_array_arv_order are neither recreated nor flagged again here. The prefixed text
     * appears only in the bitmap; marker_name keeps the plain address.
     */
    private void addConfirmedOrderMarkers()
    {
        ContainerOrderPool running_pool = getAppCore().getAppDoc().mRecvOrderPool;

        if (running_pool != null) {
            List<ObjOrder> order_list = null;

            if (running_pool.getList() != null) {
                order_list = new ArrayList<>(running_pool.getList());
            }

            if (order_list != null) {
                for (ObjOrder order : order_list) {
                    if (order == null) continue;

                    // 배정 최종 대기중인 아이템 마커
                    if (!order.isConfimOrder()) continue;

                    if (m_maker_array_arv_order != null) {
                        ObjMapMakerDaumList.markerItem _marker = m_maker_array_arv_order.get(order.order_id);
                        if (_marker == null) {
                            String arv_locate_address = order.arv_locate_address;
                            if (2 == getAppCore().getAppDoc().mAddressViewType) {
                                if (!TsUtil.isEmptyString(order.arv_locate_alternative_address))
                                    arv_locate_address += " / " + order.arv_locate_alternative_address;
                            }
                            else if (1 == getAppCore().getAppDoc().mAddressViewType) {
                                if (!order.arv_locate_alternative_address.equals("")) {
                                    arv_locate_address = order.arv_locate_alternative_address;
                                }
                            }

                            double arv_locate_x = order.arv_locate_crypt_x;
                            double arv_locate_y = order.arv_locate_crypt_y;
                            String str_marker_name = "";
                            int n_marker_icon = R.drawable.ic_maker_customer_state_4;

                            if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd) {
                                str_marker_name = getString(R.string.state_5) + ")" + arv_locate_address;
                                n_marker_icon = R.drawable.ic_maker_customer_state_5;
                            }
                            else {
                                str_marker_name = getString(R.string.state_4) + ")" + arv_locate_address;
                                n_marker_icon = R.drawable.ic_maker_customer_state_4;
                            }

                            // Arv, 영역이 정해져야 한다.
                            if (0.f < arv_locate_x) {
                                LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                                View view = inflater.inflate(R.layout.layout_marker_new, null);
                                ImageView iv_marker = (ImageView) view.findViewById(R.id.ivw_marker);
                                TextView tvw_marker = (TextView) view.findViewById(R.id.tvw_marker);
                                tvw_marker.setText(Html.fromHtml(str_marker_name));
                                iv_marker.setImageResource(n_marker_icon);

                                Bitmap bitmap = createBitmapFromView(view);

                                _marker = new ObjMapMakerDaumList.markerItem();
                                m_maker_array_arv_order.put(order.order_id, _marker);

                                _marker.locate_x = arv_locate_x;
                                _marker.locate_y = arv_locate_y;
                                _marker.bitmap = bitmap;
                                _marker.marker_name = arv_locate_address;
                            }

                            if (_marker != null) _marker.setShowUpdate(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds mOrderPackList. The list is cleared under mLockOrderPackList, then every
     * accept-state order in mRecvOrderPool that shares the positive bind_order_id is pushed,
     * including this order if it is in the pool and in the accept state. Returns true for any
     * positive bind id, even if nothing was pushed. Returns false for 0 or below, leaving the list
     * empty.
     */
    private boolean collectBindPackOrders(ObjOrder order)
    {
        boolean result = false;

        synchronized(getAppCore().getAppDoc().mLockOrderPackList) {
            getAppCore().getAppDoc().mOrderPackList.clear();
        }

        if (0L < order.bind_order_id) {
            for (ObjOrder _order : getAppCore().getAppDoc().mRecvOrderPool.getList()) {
                if (order.bind_order_id == _order.bind_order_id) {
                    if (_order.isAcceptOrder()) {
                        getAppCore().getAppDoc().pushPackOrder(_order);
                    }
                }
            }

            result = true;
        }

        return result;
    }

    /**
     * Flags every order and route item as hidden and due for update, so refreshMapItems drops
     * whatever the next load does not re-add. The driver marker and driver line maps are not
     * touched.
     */
    private void hideAllMapItems()
    {
        // 모든 아이템을 가져와서 상태를 Hide로 변경한다.
        List<ObjMapMakerDaumList.markerItem> array_marker = null;
        List<ObjMapMakerDaumList.polyItem> array_poly_line = null;

        // 출발지
        array_marker = new ArrayList<ObjMapMakerDaumList.markerItem>(m_maker_array_dpt_order.values());

        for (ObjMapMakerDaumList.markerItem marker : array_marker) {
            if (marker != null) marker.setShowUpdate(false); // 보이지 않고, 업데이트 하도록...
        }

        // 도착지
        array_marker = new ArrayList<ObjMapMakerDaumList.markerItem>(m_maker_array_arv_order.values());

        for (ObjMapMakerDaumList.markerItem marker : array_marker) {
            if (marker != null) marker.setShowUpdate(false); // 보이지 않고, 업데이트 하도록...
        }

        // 출발지-도착지
        array_poly_line = new ArrayList<ObjMapMakerDaumList.polyItem>(m_polyline_array.values());

        for (ObjMapMakerDaumList.polyItem poly_line : array_poly_line) {
            if (poly_line != null) poly_line.setShowUpdate(false); // 보이지 않고, 업데이트 하도록...
        }

        // 멀티 다도착
        array_marker = new ArrayList<ObjMapMakerDaumList.markerItem>(m_maker_array_route_arv_order.values());

        for (ObjMapMakerDaumList.markerItem marker : array_marker) {
            if (marker != null) marker.setShowUpdate(false); // 보이지 않고, 업데이트 하도록...
        }

        // 멀티 다도착 폴리
        array_poly_line = new ArrayList<ObjMapMakerDaumList.polyItem>(m_polyline_route_array.values());

        for (ObjMapMakerDaumList.polyItem poly_line : array_poly_line) {
            if (poly_line != null) poly_line.setShowUpdate(false); // 보이지 않고, 업데이트 하도록...
        }
    }

    /**
     * Creates a fresh MapView inside the container, which onRestart relies on after onStop has
     * removed and nulled the previous one. It registers this activity as the map and POI listener,
     * clears leftover items, seeds the driver position and starts a first load through
     * updateMapView. Does nothing when the container is missing.
     */
    private void initMapView()
    {
        if (m_map_view_container != null) {
            MapView.setMapTilePersistentCacheEnabled(true);

            m_map_view = new MapView(this);
            m_map_view_container.addView(m_map_view);

            if (m_map_view != null) {
                // this 는 MapView.MapViewEventListener 의 구현체여야 함.
                m_map_view.setMapViewEventListener(this);
                // this 는 MapView.POIItemEventListener 의 구현체여야 함.
                m_map_view.setPOIItemEventListener(this);
                m_map_view.setMapType(MapView.MapType.Standard);

                m_map_view.removeAllPOIItems();
                m_map_view.removeAllPolylines();

                //--- 위치 셋팅

                LocationService.GpsItem my_gps = getAppCore().getLocationService().getGpsItem();
                if (my_gps != null) {
                    if (0.f < my_gps.crypt_x && 0.f < my_gps.crypt_y) {
                        m_sel_gps_location = MapPoint.mapPointWithGeoCoord(my_gps.crypt_y, my_gps.crypt_x);
                    }
                }

                updateMapView();
            }
        }
    }

    /**
     * Uses the custom toolbar title and back layout instead of the ActionBar's own title and home
     * button. onClick handles the back layout the same way as the close button.
     */
    private void initToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView tvw_title = toolbar.findViewById(R.id.toolbar_title);
            tvw_title.setText(R.string.title_activity_customer_locate_map_view);

            LinearLayout lay_back = toolbar.findViewById(R.id.toolbar_btn_back);
            lay_back.setOnClickListener(this);
        }
    }

    /**
     * The accept button is offered only in mode 0 with a selected order. Accept-state orders
     * qualify unless this screen was opened as the baecha map; assign-state orders qualify in
     * every case.
     */
    private boolean canAcceptMapOrder()
    {
        if (0L != m_order_type) return false;

        ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;
        if (order == null) return false;

        if (order.isAcceptOrder() && !m_is_baecha_map) return true;
        if (order.isAssignOrder()) return true;

        return false;
    }

    /**
     * Handles the accept button. An order no longer in the accept or assign state only shows a
     * toast. For accept orders, the running-count limit and the click lock are checked, pack
     * orders are gathered, and then either a direct run or a baecha request is sent. For assign
     * orders, the screen closes with RESULT_OK if the hold count has run out and RESULT_CANCELED
     * otherwise.
     */
    private void acceptMapOrder()
    {
        ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;
        if (order == null) return;

        if (!order.isAcceptOrder() && !order.isAssignOrder()) {
            getAppCore().showToast(getString(R.string.order_state_changed_fail));
            return;
        }

        if (order.isAcceptOrder()) {
            if (getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count > 0) {
                // Blocked when orders in STATE_3, STATE_4 and STATE_5 together reach the limit:
                // with a limit of 3 and one order in each state, 3 <= 3, so the toast is shown. A
                // limit of 0 or below turns the check off.
                if (getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count <= (getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal()) +
                        getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal()) +
                        getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal()))) {
                    getAppCore().showToast(getString(R.string.fail_order_running_count_max));
                    return;
                }
            }

            if (getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec > 0) {
                int _current_time_sec = TsUtil.getCurrentTimeStampSecond();
                int _order_time_sec = order.date_2_ticks_sec;
                // Locked seconds are the lock length minus the time since date_2_ticks_sec. A
                // 10-second lock on an order 4 seconds old leaves 6, which fills the toast's
                // format. At 10 seconds or more, the click goes through.
                int _order_elapse_time_sec = _current_time_sec - _order_time_sec;
                int _click_block_sec = getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec - _order_elapse_time_sec;
                if (_click_block_sec > 0) {
                    String _fmt_text = getString(R.string.fail_order_click_lock);
                    getAppCore().showToast(String.format(_fmt_text, _click_block_sec));
                    return;
                }
            }

            boolean is_build_taking = collectBindPackOrders(order);

            int _option = getAppCore().getAppDoc().mOption;
            // A direct run needs both the company DIRECT_RUN_ABLE flag and bit 0x100 of mOption;
            // if either is missing, the baecha request path is used.
            if((((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue()) > 0) && ((_option & 0x100) > 0))) {
                requestOrderRun(order, is_build_taking);
            }
            else{
                requestBaechaOrder(order, is_build_taking);
            }
        }
        else if (order.isAssignOrder()) {
            if (getAppCore().getAppDoc().mOrderRemainCount <= 0) {
                setResult(RESULT_OK);
            }
            else {
                setResult(RESULT_CANCELED);
            }
            closeActivity();
        }
    }

    /**
     * Flips auto-follow and updates the button text. It writes the choice to mMapAutoMoveBlock (0
     * auto, 1 manual), which initView reads to restore the mode, and passes the value to
     * writeMapAutoMove on the device object.
     */
    private void toggleAutoMove()
    {
        m_is_auto_move = !m_is_auto_move;

        String message = "";
        if (m_is_auto_move) {
            m_btn_auto_move.setText(getString(R.string.text_auto));
            message = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_move);
        }
        else {
            m_btn_auto_move.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_sudong));
            message = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_unmove);
        }

        getAppCore().getAppDoc().mMapAutoMoveBlock = m_is_auto_move ? 0 : 1;

        getAppCore().getDevice().writeMapAutoMove(getAppCore().getAppDoc().mMapAutoMoveBlock);

        getAppCore().getAppCurrentActivity().showMessageBox(message);
    }

    /**
     * Centres the map on the driver with animation when both coordinates are positive; otherwise
     * the camera stays where it is. Finishes the screen if the app core is gone.
     */
    private void toggleMyLocation()
    {
        if (getAppCore() == null) {
            finish();
            return;
        }

        double my_locate_x = 0.f;
        double my_locate_y = 0.f;

        if (m_sel_gps_location != null) {
            my_locate_x = m_sel_gps_location.getMapPointGeoCoord().longitude;
            my_locate_y = m_sel_gps_location.getMapPointGeoCoord().latitude;
        }

        if ((0.f < my_locate_x) && (0.f < my_locate_y)) {
            controlMapMove(my_locate_x, my_locate_y);
        }

        m_is_show_my_locate = !m_is_show_my_locate;
    }

    /**
     * Route type 0 moves to the departure target and any other value to the arrival target. A
     * target with a coordinate of 0 or below is ignored.
     */
    private void moveToRoutePoint(int route_type)
    {
        double to_locate_x = 0.f;
        double to_locate_y = 0.f;

        // 0 : 출발지, 그 외 : 도착지
        if (0 == route_type) {
            to_locate_x = m_dpt_move_lng;
            to_locate_y = m_dpt_move_lat;
        }
        else {
            to_locate_x = m_arv_move_lng;
            to_locate_y = m_arv_move_lat;
        }

        if ((0.f < to_locate_x) && (0.f < to_locate_y)) {
            controlMapMove(to_locate_x, to_locate_y);
        }
    }

    /**
     * Before finishing, reopens OrderBaechaActivity with key_is_map set if two things hold: this
     * screen was not itself opened as the baecha map, and the stored baecha order is still in the
     * assign state. This returns the driver to the assignment screen.
     */
    private void closeActivity()
    {
        if ((getAppCore() != null) && (getAppCore().getAppDoc() != null)) {
            if (!m_is_baecha_map) {
                if ((getAppCore().getAppDoc().getBaechaOrder() != null) && (getAppCore().getAppDoc().getBaechaOrder().isAssignOrder())) {
                    Intent intent = new Intent(this, OrderBaechaActivity.class);
                    intent.putExtra(getString(R.string.key_is_map), true);
                    startActivityWithFadeInOut(intent);
                }
            }
        }

        finish();
    }

    //--------------------------------------------------------------------------------------
    private void onSyncPacket(Object obj)
    {
        // Handles sync-server packets by header command. The order-related cases stop the
        // countdown, clear both mMapViewOrder and the stored baecha order, and close the screen
        // with result code 1.
        if (obj == null) return;

        PK_BASE_SYNC packet = (PK_BASE_SYNC) obj;

        switch (packet.getHeadCmd())
        {
            case 1201: // PK_SERVER_BAECHA_ASSIGN
            {
                ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN recv_data = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN) packet;

                // For 1201, the screen closes only when the packet is about the stored baecha
                // order and reports a state beyond STATE_3.
                if ((getAppCore().getAppDoc().getBaechaOrder() != null) && recv_data.m_order_id == getAppCore().getAppDoc().getBaechaOrder().order_id) {
                    if (ObjOrder.ORDER_STATE.STATE_3.ordinal() < recv_data.m_state_cd) {
                        stopWatchDogTimer();

                        getAppCore().getAppDoc().mMapViewOrder = null;
                        getAppCore().getAppDoc().setBaechaOrder(null, 0);

                        setResult(1);
                        finish();
                    }
                }
            }
            break;

            case 1101: // PK_ORDER_ADD
            {
                ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;

                if (order != null) {
                    ProtocolSyncDriverApp.PK_ORDER_ADD recv_data = (ProtocolSyncDriverApp.PK_ORDER_ADD) packet;

                    // For 1101, the screen closes when the displayed order comes back with a
                    // different state_cd.
                    if (recv_data.m_order_id == order.order_id) {
                        if (order.state_cd != recv_data.m_state_cd) {
                            stopWatchDogTimer();

                            getAppCore().getAppDoc().mMapViewOrder = null;
                            getAppCore().getAppDoc().setBaechaOrder(null, 0);

                            setResult(1);
                            finish();
                        }
                    }
                }
            }
            break;

            case 1102: // PK_ORDER_DEL
            {
                ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;

                if (order != null) {
                    ProtocolSyncDriverApp.PK_ORDER_DEL recv_data = (ProtocolSyncDriverApp.PK_ORDER_DEL) packet;

                    // For 1102, the screen closes when the displayed order is deleted.
                    if (recv_data.m_order_id == order.order_id) {
                        stopWatchDogTimer();

                        getAppCore().getAppDoc().mMapViewOrder = null;
                        getAppCore().getAppDoc().setBaechaOrder(null, 0);

                        setResult(1);
                        finish();
                    }
                }
            }
            break;

            case 7001:
            {
                // 7001 only shows the alive toast.
                getAppCore().showRecvAliveToast();
            }
            break;

            case 1212: {
                // For 1212, the loading indicator is hidden. If an order was stored, the hold
                // countdown is set from driver_baecha_hold_sec, falling back to 10 seconds when
                // mLoginInfoHttp is null or the value is 0 or below. Then OrderBaechaActivity
                // opens and this screen finishes.
                displayLoading(false, false);
                if (getAppCore().getAppDoc().getBaechaOrder() != null) {
                    if (getAppCore().getAppDoc().mLoginInfoHttp == null)
                        getAppCore().getAppDoc().mOrderRemainCount = 10;
                    else
                        getAppCore().getAppDoc().mOrderRemainCount = getAppCore().getAppDoc().mLoginInfoSyncSocket.driver_baecha_hold_sec;

                    if (getAppCore().getAppDoc().mOrderRemainCount <= 0)
                        getAppCore().getAppDoc().mOrderRemainCount = 10;

                    Intent intent = new Intent(this, OrderBaechaActivity.class);
                    startActivityWithFadeInOut(intent);

                    finish();
                }
            }
            break;

            default:
                break;
        }
    }

    private void onWebJson(Object obj)
    {
        if (obj == null) return;

        // Only DRIVER_LOGIN_INFO responses are handled, by hiding the loading indicator.
        ProtocolHttpRest packet = (ProtocolHttpRest) obj;

        switch (packet.getProcName())
        {
            case DRIVER_LOGIN_INFO:
            {
                displayLoading(false);
            }
            break;

            default:
                break;
        }
    }

    /**
     * The MapView and POI callbacks that follow do nothing; they exist because the listener
     * interfaces require them.
     */
    @Override
    public void onMapViewInitialized(MapView mapView) {}

    @Override
    public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) {}

    @Override
    public void onMapViewZoomLevelChanged(MapView mapView, int i) {}

    @Override
    public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {}

    @Override
    public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {}

    @Override
    public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {}

    @Override
    public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {}

    @Override
    public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {}

    @Override
    public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {}

    @Override
    public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem) {}

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {}

    @Override
    public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem, MapPoint mapPoint) {}

    /**
     * Skips updates whose latitude and longitude exactly equal the stored location, so repeated
     * reports of the same fix cause no reload or redraw.
     */
    @Override
    public void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float accuracyInMeters) {
        if (m_map_view == null) return;

        // 위치가 바뀌지 않았다면 무시한다.
        if (currentLocation != null && m_sel_gps_location != null
                && currentLocation.getMapPointGeoCoord().latitude == m_sel_gps_location.getMapPointGeoCoord().latitude
                && currentLocation.getMapPointGeoCoord().longitude == m_sel_gps_location.getMapPointGeoCoord().longitude) {
            return;
        }

        updateCurrentLocation(currentLocation);
    }

    @Override
    public void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float v) {}

    @Override
    public void onCurrentLocationUpdateFailed(MapView mapView) {}

    @Override
    public void onCurrentLocationUpdateCancelled(MapView mapView) {}

    //--------------------------------------------------------------------------------------
    public void controlMapMove(double to_locate_x, double to_locate_y)
    {
        // Animated re-centre that keeps the zoom level; x is longitude and y is latitude.
        if (m_map_view != null)
            m_map_view.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(to_locate_y, to_locate_x), true);
    }

    public void controlMapMoveAndZoomLevel(double to_locate_x, double to_locate_y, int zoom_level)
    {
        // Centres the map and sets the zoom in one animated move. refreshMapItems uses it for the
        // first placement at level 3 and for auto-follow.
        if(m_map_view != null)
            m_map_view.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(to_locate_y, to_locate_x), zoom_level, true);
    }

    /**
     * Renders a marker layout to a bitmap. The view is measured with UNSPECIFIED specs so it takes
     * its natural size, laid out at the origin, and drawn onto an ARGB_8888 bitmap of that size.
     * Bitmap.createBitmap throws if the measured width or height is 0, so the layout must have
     * visible content.
     */
    public Bitmap createBitmapFromView(View view)
    {
        // Set the layout parameters to WRAP_CONTENT
        view.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Measure so the view gets a size before it is drawn
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(),view.getTop(),view.getRight(),view.getBottom());
        view.draw(canvas);

        return bitmap;
    }

    /**
     * True from initView until stopWatchDogTimer nulls the timer.
     */
    public boolean isStartWatchDogTimer() {
        return (m_timer != null);
    }

    /**
     * Mirrors closeActivity's return to OrderBaechaActivity. Any exception on that path is
     * swallowed, so the back navigation still happens.
     */
    @Override
    public void onBackPressed() {
        // 뒤로가기 버튼 에러 처리
        try {
            if ((getAppCore() != null) && (getAppCore().getAppDoc() != null)) {
                if (!m_is_baecha_map) {
                    if ((getAppCore().getAppDoc().getBaechaOrder() != null) && (getAppCore().getAppDoc().getBaechaOrder().isAssignOrder())) {
                        Intent intent = new Intent(this, OrderBaechaActivity.class);
                        intent.putExtra(getString(R.string.key_is_map), true);
                        startActivityWithFadeInOut(intent);
                    }
                }
            }
        } catch (Exception e) {
        }

        super.onBackPressed();
    }

    //--------------------------------------------------------------------------------------
    @Override
    public void onClick(View view)
    {
        // Dispatches clicks from the toolbar back layout and from every button registered in
        // initView.
        switch(view.getId())
        {
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                closeActivity();
                break;

            case R.id.button_view_map:
                toggleMyLocation();
                break;

            case R.id.button_view_map_zoom_in:
                if(m_map_view != null)
                    m_map_view.zoomIn(true);
                break;

            case R.id.button_view_map_zoom_out:
                if(m_map_view != null)
                    m_map_view.zoomOut(false);
                break;

            case R.id.btn_order_accept:
                acceptMapOrder();
                break;

            case R.id.btn_map_dpt:
                moveToRoutePoint(0);
                break;

            case R.id.btn_map_arv:
                moveToRoutePoint(1);
                break;

            case R.id.btn_auto_move:
                toggleAutoMove();
                break;

            default:
                break;
        }
    }

    //--------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daum_map_view);

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // The extras are read before initView, because initView builds the map and starts the
            // first load, which depends on m_order_type and m_order_route_type.
            m_order_type = intent.getLongExtra(getString(R.string.flag_order_type), 0L);

            m_is_baecha_map = intent.getBooleanExtra(getString(R.string.key_is_map), false);
            if(getAppCore().getAppDoc().mOrderLocateRouteList != null)
                m_order_route_type = intent.getIntExtra(getString(R.string.key_order_route), 0);
        }

        initToolbar();
        initView();

        // Keeps the screen on while the map and the countdown are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the countdown so the timer thread does not tick after the activity is destroyed.
        stopWatchDogTimer();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        m_is_pause = true;
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object obj)
    {
        // While the app is exiting or this activity is not visible, every event goes to the base
        // class and none of the handling below runs.
        if ((getAppCore() == null) || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, obj);
            return;
        }

        switch (notify)
        {
            case SYNC_SOCKET_RECV_PACKET:
                onSyncPacket(obj);
                break;

            case WEB_RECV_JSON:
                onWebJson(obj);
                break;

            case GPS_UPDATE:
            {
                LocationService.GpsItem my_gps = getAppCore().getLocationService().getGpsItem();
                if (my_gps != null) {
                    if (0.f < my_gps.crypt_x && 0.f < my_gps.crypt_y) {
                        // A usable fix first calls requestLocationUpdate(false) and then updates
                        // the map with the new position. Fixes with a coordinate of 0 or below are
                        // ignored.
                        getAppCore().getLocationService().requestLocationUpdate(false);
                        updateCurrentLocation(MapPoint.mapPointWithGeoCoord(my_gps.crypt_y, my_gps.crypt_x));
                    }
                }
            }
            break;

            default:
                super.onRecvControllerEvent(notify, obj);
                break;
        }
    }

    //--------------------------------------------------------------------------------------
    @Override
    public void onRestart()
    {
        super.onRestart();

        // onStop destroys and nulls the MapView, so it is rebuilt when the activity comes back.
        if(m_map_view == null)
            initMapView();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        m_is_pause = false;
        // Resetting the request guard lets the driver accept again after returning to this screen.
        m_is_req_baecha = false;

        showOrderButtons();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Releases the map when the activity is hidden. With m_map_view null, loadMapOrders and
        // refreshMapItems return early until onRestart builds a new one.
        if(m_map_view != null) {
            m_map_view.removeAllPOIItems();
            m_map_view.removeAllPolylines();
            m_map_view.onSurfaceDestroyed();

            if (m_map_view_container != null)
                m_map_view_container.removeView(m_map_view);
        }

        m_map_view = null;
    }

    //--------------------------------------------------------------------------------------
    public void stopWatchDogTimer()
    {
        // WatchDog Timer
        if (m_timer_task_watch_dog != null) {
            // A second call finds both fields null and does nothing. Once stopped, the countdown
            // does not resume, because initView is the only place that creates a timer.
            m_timer_task_watch_dog.cancel();
            m_timer_task_watch_dog = null;
        }

        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType)
    {
        // Offers a call from a marker's callout balloon when the selected order is STATE_3 or
        // later. Tag 1 (departure markers) calls the shop's call_num, and tag 0 calls the
        // customer's arv_person_tel_num. Tag 2 (the driver marker) and any other tag do nothing.
        // The number is dialled only after the driver confirms the dialog; an empty number shows a
        // toast instead.
        ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;
        String call_num = "";
        String phone_dialog_msg = "";
        int call_type = 0;
        Boolean is_call = false;

        if(order == null) return;
        if(order.state_cd < ObjOrder.ORDER_STATE.STATE_3.ordinal()) return;

        switch (mapPOIItem.getTag()) {

            case 0://고객
                call_type = 2;
                break;

            case 1://가맹점
                call_type = 1;
                break;

            case 2:
                call_type = 0;
                break;

            default:
                return;
        }

        switch (call_type) {
            case 1://가맹점
                call_num = order.call_num;
                phone_dialog_msg = "[" + order.shop_name + "] 가맹점에 전화 연결 하시겠습니까?";
                is_call = true;
                break;

            case 2://고객
                call_num = order.arv_person_tel_num;
                phone_dialog_msg = "[" + order.customer_name + "] 고객님께 전화 연결 하시겠습니까?";
                is_call = true;
                break;

            default:
                break;
        }

        if(is_call == false) return;

        if (!TsUtil.isEmptyString(call_num)) {
            final String phone = call_num;
            showMessageBox(getString(R.string.connect_call), phone_dialog_msg, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    actionDial(phone);
                }

                @Override
                public void onCancelClickListener() {
                }

                @Override
                public void onCenterClickListener() {
                }
            });
        }
        else {
            getAppCore().showToast(getString(R.string.fail_empty_call_num));
        }
    }
}

/*
 * Shows a Google map for one delivery order, for the whole received order list, for nearby drivers
 * or for the driver's own position, chosen by the order-type extra in the launching intent. The
 * map loads asynchronously. After onMapReady stores it, a main-thread handler polls the location
 * service until it has a nonzero fix, then redraws markers, route lines and the order panel in
 * refreshMap. Order data, the pending dispatch order and the shared countdown live in the app
 * document. A timer counts down an assigned order, server packets can close the screen early, and
 * the accept button either sends a run request or starts dispatch.
 */
package norsaria.driver.mobileapp.ui.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjDriverAroundLocateList;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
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
 * Gets the map through the map fragment's OnMapReadyCallback and routes every button, including
 * the toolbar back layout, through one onClick. Many drawing paths change behaviour after the
 * first refreshMap pass, which m_is_set_locate records. Markers, polylines and the bounds builder
 * are owned here and rebuilt in place. The order objects themselves belong to the app document.
 */
public class GoogleMapViewActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {
    /**
     * Each marker's tag holds one of these values as a decimal string. Other code compares the
     * parsed tag sometimes with getValue and sometimes with ordinal(). The values 0 to 3 equal the
     * declaration order, so both comparisons agree only while the order and the values stay
     * matched.
     */
    private enum MarkerType {
        CUSTOMER(0x0000),
        SHOP(0x0001),
        DRIVER(0x0002),
        DIFFDRIVER(0x0003);

        private int value;

        MarkerType(int _value) {
            value = _value;
        }

        /**
         * Returns the constant's stored value through a switch, which gives the same result as
         * getValue for all four constants. A null argument throws from the switch itself.
         */
        static int valueOfItem(MarkerType _item) {
            int _value = 0;
            switch (_item) {
                case CUSTOMER:
                    _value = CUSTOMER.getValue();
                    break;
                case DRIVER:
                    _value = DRIVER.getValue();
                    break;
                case SHOP:
                    _value = SHOP.getValue();
                    break;
                case DIFFDRIVER:
                    _value = DIFFDRIVER.getValue();
                    break;
            }
            return _value;
        }

        private int getValue() {
            return value;
        }
    }
    
    /**
     * Null until onMapReady runs, and null again after onDestroy. The drawing and camera methods
     * return early while it is null, because the fragment can deliver the map after the handler
     * has started posting redraws.
     */
    private GoogleMap m_map_view = null;
    private SupportMapFragment m_map_place = null;
    private RelativeLayout m_ray_map_place = null;
    private FloatingActionButton m_btn_view_map = null;
    private FloatingActionButton m_btn_zoom_in = null;
    private FloatingActionButton m_btn_zoom_out = null;
    private TextView m_tvw_wait_message = null;
    private Button m_btn_order_accept = null;
    private Button m_btn_map_dpt = null;
    private Button m_btn_map_arv = null;
    private Button m_btn_auto_move = null;
    /**
     * Collects the points the camera may fit on the first pass. clearDriverMarkers replaces it
     * with a fresh builder, so each refresh rebuilds it from scratch. build() throws when no point
     * was included, and refreshMap catches that.
     */
    private LatLngBounds.Builder m_map_point_array = null;
    private LinearLayout m_lay_order_info = null;
    private TextView m_tvw_order_dpt_name = null;
    private TextView m_tvw_order_arv_name = null;
    private TextView m_tvw_order_cost = null;

    /**
     * The last usable fix, copied from the location service by updateGpsLocation only when both
     * coordinates are nonzero. crypt_x is used as longitude and crypt_y as latitude everywhere in
     * this class.
     */
    private LocationService.GpsItem m_sel_gps_location = new LocationService.GpsItem();
    private boolean m_is_show_my_locate = false;
    /**
     * Picks the refreshMap branch. The inline comments label -2 as the driver's own position, -1
     * as drivers around the order and 0 as an order chosen from the call list. Any other value
     * takes the list-wide branch, and a positive value there is also an order id looked up in the
     * received pool.
     */
    private long m_order_type = 0;
    /**
     * A value of 1 draws a multi-stop route with drawRouteMarkers instead of drawOrderMarkers.
     */
    private int m_order_route_type = 0;

    /**
     * Targets for the departure and arrival jump buttons. refreshMap and the draw methods
     * overwrite them with the order they show, and moveToOrderPoint ignores them while either
     * coordinate of the chosen pair is zero or less.
     */
    private double m_dpt_move_lat = 0;
    private double m_dpt_move_lng = 0;
    private double m_arv_move_lat = 0;
    private double m_arv_move_lng = 0;
    /**
     * False until the first refreshMap finishes. That first pass reveals the map, fits the camera
     * and draws secondary route lines. Later passes keep the user's zoom and only extend the
     * bounds. GPS_UPDATE events are ignored until it is true.
     */
    private boolean m_is_set_locate = false;
    /**
     * Whether later refreshes move the camera to the driver. initView seeds it from the stored
     * mMapAutoMoveBlock, and toggleAutoMove flips and saves it.
     */
    private boolean m_is_auto_move = true;

    /**
     * The watch-dog period and first delay in milliseconds. Each tick takes one unit off the
     * shared countdown.
     */
    private static final int TM_WATCH_DOG = 990;
    private Timer m_timer = null;
    private TimerTask m_timer_task_watch_dog = null;
    /**
     * Set only when an assigned order is shown. It allows the timer task to run the countdown.
     */
    private boolean m_is_order_baecha = false;
    /**
     * Read from the key_is_map extra. When true, the accept button stays hidden for an acceptable
     * order, and leaving the screen does not reopen the dispatch screen.
     */
    private boolean m_is_baecha_map = false;
    /**
     * Markers tracked for de-duplication in addMarker and for removing driver markers. It is
     * created lazily in refreshMap and dropped in onDestroy.
     */
    private ArrayList<Marker> m_maker_array = null;
    private ArrayList<Polyline> m_polyline_array = null;
    /**
     * The single main route line from the driver. drawRoutePolyline will not add a new main line
     * while this one exists, so each caller removes and nulls it first when it wants to redraw.
     */
    private Polyline m_my_poly_line = null;
    /**
     * Set in onPause and cleared in onResume. refreshMap does nothing while it is set, so queued
     * redraws are skipped in the background.
     */
    private boolean m_is_pause = false;
    /**
     * Stops a second accept tap from sending a second request. onResume clears it, and
     * requestBaecha clears it when the packet could not be sent.
     */
    private boolean m_is_req_baecha = false;

    /**
     * Runs on the main looper, so both actions touch views on the UI thread. msg.what is an
     * ordinal of HANDLER_REQUEST_WHAT. Messages are dropped when the app's current activity is
     * missing or finishing.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getAppCore() == null) return;
            if (getAppCore().getAppCurrentActivity() == null) return;
            if (getAppCore().getAppCurrentActivity().isFinishing()) return;
            // fromOrdinal indexes the cached values array, so any what outside 0..1 would throw.
            // Only the two ordinals are ever posted here.
            HANDLER_REQUEST_WHAT _request = HANDLER_REQUEST_WHAT.fromOrdinal(msg.what);
            switch (_request) {
                case DISPLAY_LOCATE:
                    refreshMap();
                    break;
                case SET_GPS_LOCATION:
                    updateGpsLocation();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_view);
        
        // When the app core reports it is not alive, the screen exits before it reads the intent,
        // builds views or requests the map.
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        Intent _res_intent = this.getIntent();
        if (_res_intent != null) {
            // With no extra the type defaults to 0, which is the single chosen-order branch.
            m_order_type = _res_intent.getLongExtra(getString(R.string.flag_order_type), 0);
            m_is_baecha_map = _res_intent.getBooleanExtra(getString(R.string.key_is_map), false);
            // The route type is read only when a route list exists at creation time. Otherwise it
            // stays 0 and refreshMap uses drawOrderMarkers.
            if (getAppCore().getAppDoc().mOrderLocateRouteList != null) {
                m_order_route_type  = _res_intent.getIntExtra(getString(R.string.key_order_route), 0);
            }
        }
        initToolbar();
        initView();
        // Keeps the display awake while the map and any countdown are visible.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (m_map_view != null) {
            m_map_view.clear();
            m_map_view = null;
        }
        if(m_maker_array != null){
            m_maker_array = null;
        }
        stopWatchDogTimer();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        m_map_view = googleMap;
        // If a fix already arrived before the map was ready, a redraw is posted now. Otherwise the
        // SET_GPS_LOCATION loop started in onResume posts one once a fix appears.
        if (0 != m_sel_gps_location.crypt_x && 0 != m_sel_gps_location.crypt_y)
            mHandler.sendEmptyMessage(HANDLER_REQUEST_WHAT.DISPLAY_LOCATE.ordinal());

        m_map_view.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                ObjOrder _order = getAppCore().getAppDoc().mMapViewOrder;
                if (_order == null) return false;

                // Call offers appear only once the order's state_cd has reached STATE_3. Earlier
                // states fall through to the map's default click handling.
                if (ObjOrder.ORDER_STATE.STATE_3.ordinal() > _order.state_cd)
                    return false;
                int _value;
                try {
                    _value = Integer.parseInt(marker.getTag().toString());
                } catch (NumberFormatException e) {
                    return false;
                }

                boolean _is_show = true;
                String _message = "";
                String _tel_num = "";

                // Tag 0 is CUSTOMER and calls arv_person_tel_num. Tag 1 is SHOP and calls
                // call_num. DRIVER (2) and DIFFDRIVER (3, through default) show nothing.
                switch (_value) {
                    case 0x0000:
                        _message = "[" + _order.customer_name + "] " + "고객님께 전화 연결 하시겠습니까?";
                        _tel_num = _order.arv_person_tel_num;
                        break;
                    case 0x0001:
                        _message = "[" + _order.shop_name + "] " + "가맹점에 전화 연결 하시겠습니까?";
                        _tel_num = _order.call_num;
                        break;
                    case 0x0002:
                    default:
                        _is_show = false;
                        break;
                }
                if (!_is_show) return false;

                final String _tel_num_final = _tel_num;
                // An empty number shows a toast instead of the confirmation dialog. Only the OK
                // button dials.
                if(!TsUtil.isEmptyString(_tel_num_final)){
                    showMessageBox(
                            getString(R.string.connect_call),
                            _message,
                            getString(R.string.cancel),
                            getString(R.string.ok),
                            new CustomDialogListener() {
                        @Override
                        public void onOkClickListener() {
                            actionDial(_tel_num_final);
                        }

                        @Override
                        public void onCancelClickListener() {

                        }

                        @Override
                        public void onCenterClickListener() {
                        }
                    });
                }else{
                    getAppCore().showToast(getString(R.string.fail_empty_call_num));
                }
                // Returning false on every path lets the map still run its default marker
                // behaviour, which centres the marker and opens its info window.
                return false;
            }
        });

        // Built-in zoom controls and the map toolbar are off because the floating buttons zoom and
        // the markers carry their own labels.
        m_map_view.getUiSettings().setZoomGesturesEnabled(true);
        m_map_view.getUiSettings().setZoomControlsEnabled(false);
        m_map_view.getUiSettings().setScrollGesturesEnabled(true);
        m_map_view.getUiSettings().setMapToolbarEnabled(false);

        // The coarse check compares against 0, which is PERMISSION_GRANTED. The method returns
        // only when neither permission is granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) return;

        // The platform location dot is off. The driver is drawn as a custom DRIVER marker instead.
        m_map_view.setMyLocationEnabled(false);
        // The timer is created once per instance. Its task runs on the timer thread and calls
        // updateOrderRunCountdown only after the first refresh and only while an assigned order is
        // shown.
        if (m_timer == null) {
            m_timer = new Timer();
            m_timer_task_watch_dog = new TimerTask() {
                public void run() {
                    if (isSetLocate() && isOrderBaecha()) {
                        updateOrderRunCountdown();
                    }
                }
            };
            m_timer.schedule(m_timer_task_watch_dog, TM_WATCH_DOG, TM_WATCH_DOG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes refreshMap a no-op until onResume clears the flag.
        this.m_is_pause = true;
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY what, Object obj) {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(what, obj);
            return;
        }
        switch (what) {
            case WEB_RECV_JSON:
                onWebJsonReceived(obj);
                break;
            case SYNC_SOCKET_RECV_PACKET:
                onSyncPacketReceived(obj);
                break;
            case GPS_UPDATE:
                if (m_is_set_locate) updateGpsLocation();
                break;
            default:
                super.onRecvControllerEvent(what, obj);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
        m_is_pause = false;
        m_is_req_baecha = false;
        mHandler.sendEmptyMessage(HANDLER_REQUEST_WHAT.SET_GPS_LOCATION.ordinal());
    }

    /**
     * Rebuilds the map for the current order type. The driver-marker reset, the drawing calls, the
     * camera move and the first-pass flag run in that order, and each step depends on the ones
     * before it. Every GPS update after the first pass calls it again.
     */
    private void refreshMap() {
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }
        if (getAppCore() == null) return;
        if (getAppCore().getAppDoc() == null) return;
        if (m_is_pause) return;
        if (m_map_view == null) return;

        ObjOrder _order = getAppCore().getAppDoc().mMapViewOrder;

        // Types 0 and above need the map-view order. Negative types can draw without one.
        if (0 <= m_order_type) {
            if (_order == null) return;
        }

        // Both lists are created before any branch calls clearDriverMarkers. That makes it remove
        // only driver markers instead of clearing the whole map.
        if (m_maker_array == null) {
            m_maker_array = new ArrayList<>();
        }
        if (m_polyline_array == null) {
            m_polyline_array = new ArrayList<>();
        }

        // On the first pass the wait message is replaced by the map, and all three buttons are
        // hidden. The branches below show again only the ones that apply.
        if (!m_is_set_locate) {
            m_tvw_wait_message.setVisibility(View.GONE);
            m_ray_map_place.setVisibility(View.VISIBLE);

            m_btn_order_accept.setVisibility(View.GONE);
            m_btn_map_dpt.setVisibility(View.GONE);
            m_btn_map_arv.setVisibility(View.GONE);
        }

        // The default jump targets come from the map-view order. The draw methods may replace them
        // with the order they actually show.
        if (_order != null) {
            m_dpt_move_lat = _order.dpt_locate_crypt_y;
            m_dpt_move_lng = _order.dpt_locate_crypt_x;
            m_arv_move_lat = _order.arv_locate_crypt_y;
            m_arv_move_lng = _order.arv_locate_crypt_x;
        }

        // The driver's own position only. The bounds were just reset by clearDriverMarkers and now
        // hold only this point.
        if (-2 == m_order_type) { /* 내위치 */
            clearDriverMarkers();
            LatLng _my_locate = drawMyLocateMarker();
            if (_my_locate != null)
                m_map_point_array.include(_my_locate);
        }else if(-1 == m_order_type){ /* 콜 주변 기사 */
            if(!m_is_set_locate){
                clearDriverMarkers();
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_AROUND_LOCATE_LIST, null, null, null, false, null);
            }
        }else if (0 == m_order_type) { /* 콜리스트 주문 선택 */
            clearDriverMarkers();
            if (_order != null) {
                // An acceptable order also shows the customers of the driver's confirmed orders.
                // The accept button is hidden when the screen was opened from the dispatch screen.
                if (_order.isAcceptOrder()) {
                    if (!m_is_baecha_map)
                        m_btn_order_accept.setVisibility(View.VISIBLE);
                    if (1 == m_order_route_type) {
                        drawRouteMarkers(_order);
                    } else {
                        drawOrderMarkers(_order);
                    }
                    drawRecvOrderCustomers();
                } else if (_order.isAssignOrder()) { /* 콜배차 */
                    // When the shared countdown has already run out, the screen leaves at once.
                    // Otherwise m_is_order_baecha lets the timer keep counting. When the document
                    // has map pack orders, each of them is drawn instead of the single order.
                    if (getAppCore().getAppDoc().mOrderRemainCount <= 0) {
                        this.finishWithBaechaCheck();
                        return;
                    }
                    m_is_order_baecha = true;
                    m_btn_order_accept.setVisibility(View.VISIBLE);
                    if (1 == m_order_route_type) {
                        drawRouteMarkers(_order);
                    } else {
                        if (getAppCore().getAppDoc().isHaveMapPackOrder()) {
                            for (ObjOrder _pack_order : getAppCore().getAppDoc().getMapPackOrderList()) {
                                drawOrderMarkers(_pack_order);
                            }
                        } else {
                            drawOrderMarkers(_order);
                        }
                    }
                    drawRecvOrderCustomers();
                }else{
                    if (1 == m_order_route_type) {
                        drawRouteMarkers(_order);
                    } else {
                        drawOrderMarkers(_order);
                    }
                }
                m_btn_map_dpt.setVisibility(View.VISIBLE);
                m_btn_map_arv.setVisibility(View.VISIBLE);
            }
        } else { /* 콜리스트 전체 */
            clearDriverMarkers();
            m_btn_map_dpt.setVisibility(View.VISIBLE);
            m_btn_map_arv.setVisibility(View.VISIBLE);

            ContainerOrderPool _order_pool = getAppCore().getAppDoc().mRecvOrderPool;
            if (0 < m_order_type) {
                // A positive type is an order id looked up in the received pool. The result
                // replaces the map-view order for this pass.
                _order = _order_pool.get(m_order_type);
                drawOrderMarkers(_order);
            }
            /* 운행중 주문 항시 표시 */
            if (_order_pool != null) {
                ArrayList<ObjOrder> _order_list = null;
                // Iterating a copy keeps the loop independent of changes made to the pool's list
                // while markers are drawn.
                if (_order_pool.getList() != null) _order_list = new ArrayList<>(_order_pool.getList());
                if (_order_list != null) {
                    for (ObjOrder _pack_order : _order_list) {
                        if (_pack_order != null) {
                            // Running orders are always drawn. The selected one is skipped because
                            // it was already drawn above.
                            if (!_pack_order.isRunningOrder()) continue;
                            if (m_order_type == _pack_order.order_id) continue;
                            drawOrderMarkers(_pack_order);
                        }
                    }
                }
            }
        }

        LocationService.GpsItem _cur_gps_item = m_sel_gps_location;
        double _cur_crypt_x = _cur_gps_item.crypt_x;
        double _cur_crypt_y = _cur_gps_item.crypt_y;

        // The first pass uses zoom 16. Later passes keep whatever zoom the driver has set.
        float _cur_zoom = 16;
        if (m_is_set_locate)
            _cur_zoom = m_map_view.getCameraPosition().zoom;

        // Later redraws move the camera only in auto mode. The first pass always places it.
        if (m_is_auto_move || !m_is_set_locate){
            // Fitting the bounds is done only for type 0 on the first pass. The padding is 30% of
            // the screen width, so on a 1080-pixel screen it is 324 pixels. When build() finds no
            // points, or the fit fails, the camera falls back to the driver's fix.
            if ((m_map_point_array != null) && (0 == m_order_type && !m_is_set_locate)) {
                try {
                    LatLngBounds bounds = m_map_point_array.build();
                    int _width = getResources().getDisplayMetrics().widthPixels;
                    int _height = getResources().getDisplayMetrics().heightPixels;
                    int _padding = (int) (_width * 0.30);
                    m_map_view.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, _width, _height, _padding));
                } catch (Exception e) {
                    if (0 < _cur_crypt_x)
                        controlMapMoveAndZoomLevel(_cur_crypt_x, _cur_crypt_y, _cur_zoom);
                }
            } else {
                if (0 < _cur_crypt_x)
                    controlMapMoveAndZoomLevel(_cur_crypt_x, _cur_crypt_y, _cur_zoom);
            }
        }
        
        // Marks the first layout done. From here on, GPS_UPDATE triggers redraws, the timer task
        // may run, and secondary lines are no longer drawn.
        m_is_set_locate = true;
    }

    /**
     * True from the moment onMapReady creates the timer until stopWatchDogTimer clears it.
     */
    public boolean isStartWatchDogTimer() {
        return (m_timer == null) ? false : true;
    }

    /**
     * Cancels the task, then the timer, and nulls both. Calling it again is harmless.
     */
    public void stopWatchDogTimer() {
        if (m_timer_task_watch_dog != null) {
            m_timer_task_watch_dog.cancel();
            m_timer_task_watch_dog = null;
        }

        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
                finishWithBaechaCheck();
                break;

            case R.id.button_view_map:
                toggleMyLocate();
                break;

            case R.id.button_view_map_zoom_in:
                if (m_map_view != null) {
                    if (m_map_view.getMaxZoomLevel() > m_map_view.getCameraPosition().zoom) {
                        controlMapMove(m_map_view.getCameraPosition(), m_map_view.getCameraPosition().zoom + 1.0f);
                    }
                }
                break;

            case R.id.button_view_map_zoom_out:
                if (m_map_view != null) {
                    if (m_map_view.getMinZoomLevel() < m_map_view.getCameraPosition().zoom) {
                        controlMapMove(m_map_view.getCameraPosition(), m_map_view.getCameraPosition().zoom - 1.0f);
                    }
                }
                break;

            case R.id.btn_order_accept:
                onOrderAcceptClick();
                break;

            case R.id.btn_map_dpt:
                moveToOrderPoint(0);
                break;

            case R.id.btn_map_arv:
                moveToOrderPoint(1);
                break;

            case R.id.btn_auto_move:
                toggleAutoMove();
                break;

            case R.id.btn_close:
                finishWithBaechaCheck();
                break;

            default:
                break;
        }
    }

    /**
     * Draws one order: the main route line, the info panel, the jump targets, and the driver, shop
     * and customer markers. refreshMap can call it for several orders in one pass. The panel and
     * targets then end up showing the last order that passes the selection check.
     */
    private void drawOrderMarkers(ObjOrder _order) {
        if (_order == null) return;

        LocationService.GpsItem _cur_gps_item = m_sel_gps_location;
        double _cur_crypt_x = _cur_gps_item.crypt_x;
        double _cur_crypt_y = _cur_gps_item.crypt_y;

        String _order_dpt_name = _order.shop_name;
        double _order_dpt_crypt_x = _order.dpt_locate_crypt_x;
        double _order_dpt_crypt_y = _order.dpt_locate_crypt_y;

        String _order_arv_name = _order.arv_locate_address;
        // Type 2 appends the alternative address after " / " when it is not empty. Type 1 uses the
        // alternative instead of the main address when it is not empty. Any other value keeps the
        // main address.
        int _addr_view_type = getAppCore().getAppDoc().mAddressViewType;
        if(_addr_view_type == 2){ /* 도로명 기본 + 지번주소 */
            if(!TsUtil.isEmptyString(_order.arv_locate_alternative_address))
                _order_arv_name += " / " + _order.arv_locate_alternative_address;
        }else if(_addr_view_type == 1){ /* 지번 */
            if(!_order.arv_locate_alternative_address.equals(""))
                _order_arv_name = _order.arv_locate_alternative_address;
        }
        String _order_arv_tag = _order.arv_locate_memo;

        // In STATE_2 the arrival memo is masked in two cases. One is when the company hides memos
        // and the driver's own flag does not make them visible. The other is when the order
        // carries the address-detail extra flag. The memo then becomes asterisks, and the location
        // name is stripped from the label only if the address still has text without it. For
        // example, "Main St 5 Tower" with name "Tower" becomes "Main St 5 ".
        if (_order.state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal()) {
            int _flag_value = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag;
            int _driver_config_value = getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag;
            if (((_flag_value & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_HIDE.getValue()) > 0 &&
                    (((_driver_config_value & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_VISIBLE.getValue()) > 0) == false)) ||
                    (((_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL.getValue()) > 0) == true)
                    ) {
                if (_order.arv_locate_address.replace(_order.arv_locate_name, "").trim().isEmpty() == false) {
                    _order_arv_name = _order_arv_name.replace(_order.arv_locate_name, "");
                }
                _order_arv_tag = "*****";
            }
        }

        double _order_arv_crypt_x = _order.arv_locate_crypt_x;
        double _order_arv_crypt_y = _order.arv_locate_crypt_y;
        boolean _is_single_select = true;

        // For the selected order id, the main line runs from the driver to the shop. Once the
        // order reaches STATE_5 it runs to the customer instead. The old main line is removed
        // first because drawRoutePolyline will not replace one.
        if (0 < m_order_type) {
            if (m_order_type == _order.order_id) {
                if (0 < _cur_crypt_x && 0 < _order_dpt_crypt_x) {
                    if (m_my_poly_line != null) {
                        m_my_poly_line.remove();
                        m_my_poly_line = null;
                    }
                    if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == _order.state_cd) {
                        drawRoutePolyline(7, _cur_crypt_y, _cur_crypt_x, _order_arv_crypt_y, _order_arv_crypt_x, true);
                    } else {
                        drawRoutePolyline(7, _cur_crypt_y, _cur_crypt_x, _order_dpt_crypt_y, _order_dpt_crypt_x, true);
                    }
                }
            }
        }

        // Type 0 also adds a point to the bounds before drawing the main line.
        if (0 == m_order_type) {
            if(0 < _cur_crypt_x && 0 < _order_dpt_crypt_x){
                LatLng _point_dpt = new LatLng(_cur_crypt_y, _order_dpt_crypt_x);
                m_map_point_array.include(_point_dpt);
                if (m_my_poly_line != null) {
                    m_my_poly_line.remove();
                    m_my_poly_line = null;
                }
                if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == _order.state_cd) {
                    drawRoutePolyline(7, _cur_crypt_y, _cur_crypt_x, _order_arv_crypt_y, _order_arv_crypt_x, true);
                } else {
                    drawRoutePolyline(7, _cur_crypt_y, _cur_crypt_x, _order_dpt_crypt_y, _order_dpt_crypt_x, true);
                }
            }
        }

        // The panel is filled only for the selected order or for non-positive types. The cost
        // shown is shop_cost minus the company's take and the driver discount. For example, 5000
        // minus 500 minus 300 is shown as "[4,200원]".
        if((0 < m_order_type && m_order_type == _order.order_id) || (0 >= m_order_type)){
            m_lay_order_info.setVisibility(View.VISIBLE);
            m_tvw_order_dpt_name.setText(
                    String.format("[%s] [%s/%s]",
                            _order.shop_name,
                            _order.dpt_locate_name,
                            ObjOrder.getShopPayTypeName(_order.shop_cost_pay_type_cd))
            );
            m_tvw_order_arv_name.setText(
                    String.format("[%s] [%s]",
                            _order_arv_name,
                            _order_arv_tag)
            );
            String _dpt_distance = "";
            // For acceptable or assigned orders, the distance is the order's my_distance. In
            // STATE_5 it is the straight-line distance from the driver to the customer. Otherwise
            // it is order_distance, or the shop-to-customer distance when that is not positive. A
            // distance of zero or less leaves the field empty.
            if(_order.isAcceptOrder() || _order.isAssignOrder()){
                _dpt_distance = TsUtil.formatDistance(_order.my_distance);
            }else{
                if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == _order.state_cd) {
                    if((0 < _order_arv_crypt_x) && (0 < _order_arv_crypt_y)){
                        float _dis = TsUtil.getComparePositionRange(_cur_crypt_x,_cur_crypt_y,_order_arv_crypt_x,_order_arv_crypt_y);
                        if(0 < _dis) _dpt_distance = TsUtil.formatDistance(_dis);
                    }
                }else{
                    if(_order.order_distance > 0){
                        _dpt_distance = TsUtil.formatDistance(_order.order_distance);
                    }else{
                        if((0 < _order_dpt_crypt_x) && (0 < _order_dpt_crypt_y) && (0 < _order_arv_crypt_x) && (0 < _order_arv_crypt_y)){
                            float _dis = TsUtil.getComparePositionRange(_order_dpt_crypt_x,_order_dpt_crypt_y,_order_arv_crypt_x,_order_arv_crypt_y);
                            if(0 < _dis) _dpt_distance = TsUtil.formatDistance(_dis);
                        }
                    }
                }
            }
            int _real_cost = _order.shop_cost - _order.shop_cost_company_take_amount - _order.driver_shop_cost_discount_amount;
            m_tvw_order_cost.setText(
                    String.format("[%,d원] [%s]",
                            _real_cost,_dpt_distance)
            );
            m_dpt_move_lat = _order_dpt_crypt_y;
            m_dpt_move_lng = _order_dpt_crypt_x;
            m_arv_move_lat = _order_arv_crypt_y;
            m_arv_move_lng = _order_arv_crypt_x;
        }

        // The choice prefix marks the selected order. Orders that are not selected get markers
        // without visible text.
        if (0 < m_order_type && m_order_type == _order.order_id) {
            _order_dpt_name = getString(R.string.choice) + ")" + _order_dpt_name;
            _order_arv_name = getString(R.string.choice) + ")" + _order_arv_name;
        } else if (0 >= m_order_type) {
            _order_dpt_name = getString(R.string.choice) + ")" + _order_dpt_name;
            _order_arv_name = getString(R.string.choice) + ")" + _order_arv_name;
        } else {
            _is_single_select = false;
        }

        // After the first pass, the shop and customer are only added to the bounds, and the shop
        // is left out in STATE_5. On the first pass a secondary mode-5 line from shop to customer
        // is drawn instead. These lines go into m_polyline_array and stay on the map across
        // redraws.
        if (m_is_set_locate && 0 < _order_dpt_crypt_x && 0 < _order_arv_crypt_x) {
            LatLng _point_dpt = new LatLng(_order_dpt_crypt_y, _order_dpt_crypt_x);
            LatLng _point_arv = new LatLng(_order_arv_crypt_y, _order_arv_crypt_x);
            if (ObjOrder.ORDER_STATE.STATE_5.ordinal() != _order.state_cd)
                m_map_point_array.include(_point_dpt);
            m_map_point_array.include(_point_arv);
        } else if (0 < _order_dpt_crypt_x && 0 < _order_arv_crypt_x
                && ObjOrder.ORDER_STATE.STATE_5.ordinal() != _order.state_cd) {
            drawRoutePolyline(5, _order_dpt_crypt_y, _order_dpt_crypt_x, _order_arv_crypt_y, _order_arv_crypt_x, false);
        }
        
        // The driver marker is drawn on every call. addMarker skips a DRIVER marker whose title is
        // already tracked, so drawing several orders adds it only once. The shop marker is left
        // out once the order is in STATE_5.
        if (0 < _cur_crypt_x) addMarker("내위치", R.drawable.ic_maker_my_loc, _cur_crypt_x, _cur_crypt_y, MarkerType.DRIVER, true);
        if (0 < _order_dpt_crypt_x && ObjOrder.ORDER_STATE.STATE_5.ordinal() != _order.state_cd)
            addMarker(_order_dpt_name, R.drawable.ic_maker_shop, _order_dpt_crypt_x, _order_dpt_crypt_y, MarkerType.SHOP, _is_single_select);
        if (0 < _order_arv_crypt_x)
            addMarker(_order_arv_name, R.drawable.ic_maker_customer, _order_arv_crypt_x, _order_arv_crypt_y, MarkerType.CUSTOMER, _is_single_select);
    }

    /**
     * Draws a multi-stop order from the app document's route list. Before STATE_5 the main line
     * runs to the shop. In STATE_5 it runs to the first stop that is not in state 3, and that stop
     * also fills the panel. Stops in route state 3 get the done icon and no line.
     */
    private void drawRouteMarkers(ObjOrder _order) {
        if (_order == null) return;

        LocationService.GpsItem _cur_gps_item = m_sel_gps_location;
        double _cur_crypt_x = _cur_gps_item.crypt_x;
        double _cur_crypt_y = _cur_gps_item.crypt_y;

        // The driver marker here is drawn without text.
        if (0 < _cur_crypt_x)
            addMarker("내위치", R.drawable.ic_maker_my_loc, _cur_crypt_x, _cur_crypt_y, MarkerType.DRIVER, false);

        String _order_dpt_name = _order.shop_name;
        double _order_dpt_crypt_x = _order.dpt_locate_crypt_x;
        double _order_dpt_crypt_y = _order.dpt_locate_crypt_y;

        if (0 < _order_dpt_crypt_x) {
            if (ObjOrder.ORDER_STATE.STATE_5.ordinal() > _order.state_cd) {
                if (m_my_poly_line != null) {
                    m_my_poly_line.remove();
                    m_my_poly_line = null;
                }
                drawRoutePolyline(7, _cur_crypt_y, _cur_crypt_x, _order_dpt_crypt_y, _order_dpt_crypt_x, true);
                LatLng _point_dpt = new LatLng(_order_dpt_crypt_y, _order_dpt_crypt_x);
                m_map_point_array.include(_point_dpt);
            }
            if (ObjOrder.ORDER_STATE.STATE_5.ordinal() != _order.state_cd)
                addMarker(_order_dpt_name, R.drawable.ic_maker_shop, _order_dpt_crypt_x, _order_dpt_crypt_y, MarkerType.SHOP, ObjOrder.ORDER_STATE.STATE_5.ordinal() > _order.state_cd);
        }

        // With no route list, only the driver and shop are drawn.
        if (getAppCore().getAppDoc().mOrderLocateRouteList == null) return;

        // Makes sure only the first pending stop with coordinates gets the main line and the
        // panel.
        boolean _is_cur_draw_point_line = false;
        for (ObjOrderLocateRouteList.Item _route_item : getAppCore().getAppDoc().mOrderLocateRouteList.getList()) {
            if (_route_item == null) continue;

            String _order_route_arv_name = _route_item.route_arv_locate_address;
            int _addr_view_type = getAppCore().getAppDoc().mAddressViewType;
            if(_addr_view_type == 2){ /* 도로명 기본 + 지번주소 */
                if(!TsUtil.isEmptyString(_route_item.route_arv_locate_alternative_address))
                    _order_route_arv_name += " / " + _route_item.route_arv_locate_alternative_address;
            }else if(_addr_view_type == 1){ /* 지번 */
                if(!_route_item.route_arv_locate_alternative_address.equals(""))
                    _order_route_arv_name = _route_item.route_arv_locate_alternative_address;
            }

            double _order_route_crypt_x = _route_item.route_arv_locate_crypt_x;
            double _order_route_crypt_y = _route_item.route_arv_locate_crypt_y;

            if (3 != _route_item.route_state_cd) {

                if (0 < _cur_crypt_x && 0 < _order_route_crypt_x) {
                    if ((!_is_cur_draw_point_line)) {
                        _is_cur_draw_point_line = true;
                        // The shop marker disappears and the panel switches to the route only once
                        // the order is in STATE_5. In earlier states this block does nothing, and
                        // the shop line above already covers the main route.
                        if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == _order.state_cd) {
                            if (m_my_poly_line != null) {
                                m_my_poly_line.remove();
                                m_my_poly_line = null;
                            }
                            drawRoutePolyline(7, _cur_crypt_y, _cur_crypt_x, _order_route_crypt_y, _order_route_crypt_x, true);

                            if ((0 < m_order_type && m_order_type == _order.order_id) || (0 >= m_order_type)) {
                                m_lay_order_info.setVisibility(View.VISIBLE);
                                m_tvw_order_dpt_name.setText(
                                        String.format("[%s] [%s/%s]",
                                                _order.shop_name,
                                                _order.dpt_locate_name,
                                                ObjOrder.getShopPayTypeName(_order.shop_cost_pay_type_cd))
                                );
                                m_tvw_order_arv_name.setText(
                                        String.format("[%s] [%s]",
                                                _order_route_arv_name,
                                                _order.arv_locate_memo)
                                );
                                String _dpt_distance = "";
                                if(_order.isAcceptOrder() || _order.isAssignOrder()){
                                    _dpt_distance = TsUtil.formatDistance(_order.my_distance);
                                }else{
                                    if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == _order.state_cd) {
                                        double _order_arv_crypt_x = _order.arv_locate_crypt_x;
                                        double _order_arv_crypt_y = _order.arv_locate_crypt_y;
                                        if((0 < _order_arv_crypt_x) && (0 < _order_arv_crypt_y)){
                                            float _dis = TsUtil.getComparePositionRange(_cur_crypt_x,_cur_crypt_y,_order_arv_crypt_x,_order_arv_crypt_y);
                                            if(0 < _dis) _dpt_distance = TsUtil.formatDistance(_dis);
                                        }
                                    }else{
                                        if(_order.order_distance > 0){
                                            _dpt_distance = TsUtil.formatDistance(_order.order_distance);
                                        }else{
                                            double _order_dpt_crypt_x2 = _order.dpt_locate_crypt_x;
                                            double _order_dpt_crypt_y2 = _order.dpt_locate_crypt_y;
                                            double _order_arv_crypt_x2 = _order.arv_locate_crypt_x;
                                            double _order_arv_crypt_y2 = _order.arv_locate_crypt_y;
                                            if((0 < _order_dpt_crypt_x2) && (0 < _order_dpt_crypt_y2) && (0 < _order_arv_crypt_x2) && (0 < _order_arv_crypt_y2)){
                                                float _dis = TsUtil.getComparePositionRange(_order_dpt_crypt_x2,_order_dpt_crypt_y2,_order_arv_crypt_x2,_order_arv_crypt_y2);
                                                if(0 < _dis) _dpt_distance = TsUtil.formatDistance(_dis);
                                            }
                                        }
                                    }
                                }
                                int _real_cost = _order.shop_cost - _order.shop_cost_company_take_amount - _order.driver_shop_cost_discount_amount;
                                // Unlike drawOrderMarkers, the route panel also shows
                                // customer_cost ahead of the driver's net cost.
                                m_tvw_order_cost.setText(
                                        String.format("[%,d원] [%,d원] [%s]",
                                                _order.customer_cost,_real_cost,_dpt_distance)
                                );
                                m_dpt_move_lat = _order_dpt_crypt_y;
                                m_dpt_move_lng = _order_dpt_crypt_x;
                                // The arrival jump target is this stop, not the order's final
                                // arrival.
                                m_arv_move_lat = _order_route_crypt_y;
                                m_arv_move_lng = _order_route_crypt_x;
                            }
                        }
                    }
                }
                
                // Uses the same first-pass rule as drawOrderMarkers. Later passes extend the
                // bounds, and the first pass draws a secondary mode-5 line from the shop to each
                // pending stop.
                if (m_is_set_locate && 0 < _order_dpt_crypt_x && 0 < _order_route_crypt_x) {
                    LatLng _point_dpt = new LatLng(_order_dpt_crypt_y, _order_dpt_crypt_x);
                    LatLng _point_arv = new LatLng(_order_route_crypt_y, _order_route_crypt_x);
                    if (ObjOrder.ORDER_STATE.STATE_5.ordinal() != _order.state_cd)
                        m_map_point_array.include(_point_dpt);
                    m_map_point_array.include(_point_arv);
                } else if (0 < _order_dpt_crypt_x && 0 < _order_route_crypt_x
                        && ObjOrder.ORDER_STATE.STATE_5.ordinal() != _order.state_cd) {
                    drawRoutePolyline(5, _order_dpt_crypt_y, _order_dpt_crypt_x, _order_route_crypt_y, _order_route_crypt_x, false);
                }
            }
            // Done stops keep their marker but use the done icon and hide the label.
            if (0 < _order_route_crypt_x){
                int _res_id = R.drawable.ic_maker_customer;
                if(3 == _route_item.route_state_cd)
                    _res_id = R.drawable.ic_maker_done;
                addMarker(_order_route_arv_name,
                        _res_id,
                        _order_route_crypt_x,
                        _order_route_crypt_y,
                        MarkerType.CUSTOMER,
                        ((3 != _route_item.route_state_cd) ? true : false));
            }
        }
    }

    /**
     * Adds a labelled customer marker for each confirmed order in the received pool. STATE_5
     * orders get the state-5 label and icon. Every other confirmed order is shown with the state-4
     * ones.
     */
    private void drawRecvOrderCustomers() {
        ContainerOrderPool _order_pool = getAppCore().getAppDoc().mRecvOrderPool;
        if (_order_pool != null) {
            ArrayList<ObjOrder> _order_list = null;
            if (_order_pool.getList() != null)
                _order_list =  new ArrayList<ObjOrder>(_order_pool.getList());

            if (_order_list != null) {
                for (ObjOrder _item : _order_list) {
                    if (_item == null) continue;
                    if (!_item.isConfimOrder()) continue;

                    /* draw customer markers */
                    String _order_arv_name = _item.arv_locate_address;
                    int _addr_view_type = getAppCore().getAppDoc().mAddressViewType;
                    if(_addr_view_type == 2){ /* 도로명 기본 + 지번주소 */
                        if(!TsUtil.isEmptyString(_item.arv_locate_alternative_address))
                            _order_arv_name += " / " + _item.arv_locate_alternative_address;
                    }else if(_addr_view_type == 1){ /* 지번 */
                        if(!_item.arv_locate_alternative_address.equals(""))
                            _order_arv_name = _item.arv_locate_alternative_address;
                    }
                    double _order_arv_crypt_x = _item.arv_locate_crypt_x;
                    double _order_arv_crypt_y = _item.arv_locate_crypt_y;
                    if (0 < _order_arv_crypt_x) {
                        String _title = "";
                        int _res_id = 0;
                        if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == _item.state_cd) {
                            _title = getString(R.string.state_5) + ")" + _order_arv_name;
                            _res_id = R.drawable.ic_maker_customer_state_5;
                        } else {
                            _title = getString(R.string.state_4) + ")" + _order_arv_name;
                            _res_id = R.drawable.ic_maker_customer_state_4;
                        }
                        addMarker(_title, _res_id, _order_arv_crypt_x, _order_arv_crypt_y, MarkerType.CUSTOMER, true);
                    }
                }
            }
        }
    }

    /**
     * Clears the shared pack list under its lock. With a positive bind id, it pushes every
     * acceptable pool order that shares the bind id, this one included when acceptable, and
     * returns true so the run request uses the bind id. Without a bind id it returns false and the
     * list stays empty.
     */
    private boolean pushBindOrders(ObjOrder _order) {
        synchronized (getAppCore().getAppDoc().mLockOrderPackList) {
            getAppCore().getAppDoc().mOrderPackList.clear();
        }
        if (0 < _order.bind_order_id) {
            for (ObjOrder _item : getAppCore().getAppDoc().mRecvOrderPool.getList()) {
                if (_order.bind_order_id == _item.bind_order_id) { /* 바인드 주문을 삽입 */
                    if (_item.isAcceptOrder())
                        getAppCore().getAppDoc().pushPackOrder(_item);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Turns off the action bar's own title and home icons. The toolbar's custom title view and
     * back layout are used instead, and the back layout routes to onClick.
     */
    private void initToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayUseLogoEnabled(false);
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayShowHomeEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(false);

            TextView tvTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            tvTitle.setText(R.string.title_activity_customer_locate_map_view);

            LinearLayout toolbar_btn_back = (LinearLayout) mToolbar.findViewById(R.id.toolbar_btn_back);
            toolbar_btn_back.setOnClickListener(this);
        }
    }

    private void initView() {
        m_btn_view_map = (FloatingActionButton) findViewById(R.id.button_view_map);
        m_btn_zoom_in = (FloatingActionButton) findViewById(R.id.button_view_map_zoom_in);
        m_btn_zoom_out = (FloatingActionButton) findViewById(R.id.button_view_map_zoom_out);
        m_btn_view_map.setOnClickListener(this);
        m_btn_zoom_in.setOnClickListener(this);
        m_btn_zoom_out.setOnClickListener(this);
        
        m_tvw_wait_message = (TextView) findViewById(R.id.tvw_wait_message);
        m_ray_map_place = (RelativeLayout) findViewById(R.id.ray_map_place);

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

        // The map arrives later through onMapReady. Drawing waits until then.
        m_map_place = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_place);
        m_map_place.getMapAsync(this);

        // A stored block value of zero or less means auto-move. The button text reflects the
        // current mode.
        if (getAppCore().getAppDoc().mMapAutoMoveBlock <= 0) {
            m_is_auto_move = true;
            m_btn_auto_move.setText(getString(R.string.text_auto));
        } else {
            m_is_auto_move = false;
            m_btn_auto_move.setText(getString(R.string.text_sudong));
        }
    }

    /**
     * Flips auto-move, saves it as 0 for auto and 1 for manual through the device helper, and
     * shows the new mode in a message box on the current activity.
     */
    private void toggleAutoMove() {
        m_is_auto_move = m_is_auto_move ? false : true;
        String _message = "";
        if (m_is_auto_move) {
            m_btn_auto_move.setText(getString(R.string.text_auto));
            _message = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_move);
        } else {
            m_btn_auto_move.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_sudong));
            _message = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_unmove);
        }
        getAppCore().getAppDoc().mMapAutoMoveBlock = m_is_auto_move ? 0 : 1;
        getAppCore().getDevice().writeMapAutoMove(getAppCore().getAppDoc().mMapAutoMoveBlock);
        getAppCore().getAppCurrentActivity().showMessageBox(_message);
    }

    /**
     * Leaves the screen when the location service or its fix is unavailable. Otherwise it centres
     * on the last stored fix at zoom 16 and flips m_is_show_my_locate.
     */
    private void toggleMyLocate() {
        if (getAppCore() == null) {
            this.finish();
            return;
        }
        if (getAppCore().getLocationService() == null) {
            this.finish();
            return;
        }
        if (getAppCore().getLocationService().getGpsItem() == null) {
            this.finish();
            return;
        }

        LocationService.GpsItem _cur_gps_item = m_sel_gps_location;
        double _cur_crypt_x = _cur_gps_item.crypt_x;
        double _cur_crypt_y = _cur_gps_item.crypt_y;

        if (0 < _cur_crypt_x && 0 < _cur_crypt_y) {
            controlMapMove(_cur_crypt_x, _cur_crypt_y);
        }
        m_is_show_my_locate = m_is_show_my_locate ? false : true;
    }

    /**
     * Adds the labelled driver marker and returns its position as latitude crypt_y and longitude
     * crypt_x. With no positive longitude it returns null, and the caller then adds nothing to the
     * bounds.
     */
    private LatLng drawMyLocateMarker() {
        LocationService.GpsItem _cur_gps_item = m_sel_gps_location;
        double _cur_crypt_x = _cur_gps_item.crypt_x;
        double _cur_crypt_y = _cur_gps_item.crypt_y;
        if (0 < _cur_crypt_x) {
            addMarker("내위치", R.drawable.ic_maker_my_loc, _cur_crypt_x, _cur_crypt_y, MarkerType.DRIVER, true);
            return new LatLng(_cur_crypt_y, _cur_crypt_x);
        }
        return null;
    }

    /**
     * The polling loop. When the fix has both coordinates nonzero, it is stored, loading is hidden
     * and a redraw is posted. Otherwise it asks for a location update and tries again every 2000
     * ms until a fix appears.
     */
    private void updateGpsLocation() {
        LocationService.GpsItem _new_gps_item = getAppCore().getLocationService().getGpsItem();
        if (_new_gps_item != null && (0 != _new_gps_item.crypt_x && 0 != _new_gps_item.crypt_y)) {
            m_sel_gps_location.setLocate(_new_gps_item);
            this.displayLoading(false);
            mHandler.sendEmptyMessage(HANDLER_REQUEST_WHAT.DISPLAY_LOCATE.ordinal());
            return;
        }
        getAppCore().getLocationService().requestLocationUpdate(false);
        mHandler.sendEmptyMessageDelayed(HANDLER_REQUEST_WHAT.SET_GPS_LOCATION.ordinal(), 2000);
    }

    /**
     * Route type 0 jumps to the departure target and anything else to the arrival target, always
     * at zoom 16.
     */
    private void moveToOrderPoint(int _route_type) {
        double _lng = (_route_type == 0) ? m_dpt_move_lng : m_arv_move_lng;
        double _lat = (_route_type == 0) ? m_dpt_move_lat : m_arv_move_lat;
        if (0 < _lng && 0 < _lat) {
            controlMapMove(_lng, _lat);
        }
    }

    /**
     * An acceptable order is first checked against the running-order limit and the click lock.
     * Then it is either run directly or sent for dispatch. An assigned order just returns a result
     * and closes. Any other state means the order changed meanwhile, and a toast says so.
     */
    private void onOrderAcceptClick() {
        ObjOrder _item = getAppCore().getAppDoc().mMapViewOrder;
        if (_item == null) return;
        if ((!_item.isAcceptOrder()) && (!_item.isAssignOrder())) {
            getAppCore().showToast(getString(R.string.order_state_changed_fail));
            return;
        }

        if (_item.isAcceptOrder()) {
            /* 콜 개수 제한 */
            int order_max_running_count = getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count;
            if (order_max_running_count > 0) {
                int running_count = getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal()) +
                        getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal()) +
                        getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal());
                if (order_max_running_count <= running_count) {
                    getAppCore().showToast(getString(R.string.fail_order_running_count_max));
                    return;
                }
            }
             /* 콜 클릭 후 지연 시간 설정 */
            if(getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec > 0){
                int _current_timestamp_sec = TsUtil.getCurrentTimeStampSecond();
                int order_click_lock_elapse_sec = _current_timestamp_sec - _item.date_2_ticks_sec;
                int order_click_lock_remain_sec = getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec - order_click_lock_elapse_sec;
                if(order_click_lock_remain_sec > 0){
                    getAppCore().showToast(String.format(getString(R.string.fail_order_click_lock), order_click_lock_remain_sec));
                    return;
                }
            }

            // Must run before either request. It decides whether the request uses the bind id and
            // fills the pack list.
            boolean _is_pack = pushBindOrders(_item);

            int _option = getAppCore().getAppDoc().mOption;
            // The direct run is used only when the company allows it and option bit 0x100 is set.
            // Otherwise the order goes through dispatch.
            if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue()) > 0 &&
            (_option & 0x100) > 0){
                requestOrderRun(_item, _is_pack);
            }else{
                requestBaecha(_item, _is_pack);
            }
        }else if(_item.isAssignOrder()){
            // RESULT_OK when the countdown has already expired, otherwise RESULT_CANCELED.
            if (getAppCore().getAppDoc().mOrderRemainCount <= 0) {
                this.setResult(RESULT_OK);
            } else {
                this.setResult(RESULT_CANCELED);
            }
            this.finishWithBaechaCheck();
        }
    }

    /**
     * Clears any earlier dispatch order first. When the company or driver flag enables assign
     * requests, a request packet with code 3 is sent. The order is recorded only if the send
     * succeeds, and the screen then waits for command 1212. Otherwise the order is recorded with
     * 0, the dispatch screen opens from the current activity, and this screen finishes.
     */
    private void requestBaecha(ObjOrder _order, boolean _is_pack) {
        if(m_is_req_baecha) return;
        m_is_req_baecha = true;

        if (getAppCore().getAppDoc().getBaechaOrder() != null) {
            getAppCore().getAppDoc().setBaechaOrder(null, 0);
        }
        if( (( getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) > 0) ||
                (( getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) > 0)
        ){
            ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ _packet = new ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(
                    _order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 3);
            if (getAppCore().getSyncServer().sendPacketToSocketServer(_packet)) {
                getAppCore().getAppDoc().setBaechaOrder(_order, 3);
            } else {
                m_is_req_baecha = false;
                this.displayLoading(false);
            }
        }else{
            getAppCore().getAppDoc().setBaechaOrder(_order, 0);
            Intent _intent = new Intent(getAppCore().getAppCurrentActivity(), OrderBaechaActivity.class);
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(_intent);

            int _option = getAppCore().getAppDoc().mOption;
            // The company's reorder flag always marks the order for reorder view. Without it,
            // option bit 0x40 chooses reorder view, and otherwise the order is marked to play a
            // sound.
            if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) > 0){
                _order.m_is_reorder = true;
            }else{
                if ((_option & 0x40) > 0) {
                    _order.m_is_reorder = true;
                }else{
                    _order.m_is_sound_play = true;
                }
            }

            finish();
        }
    }

    /**
     * Clears any dispatch order and registers a run request with code 8 under the bind id for
     * packs or the order id otherwise. It then sends the matching packet. On a failed send only
     * the loading view is hidden. In every case the main screen is set to return to the order list
     * and this screen finishes.
     */
    private void requestOrderRun(ObjOrder _order, boolean _is_pack) {
        if(m_is_req_baecha) return;
        m_is_req_baecha = true;

        displayLoading(true, false);
        getAppCore().getAppDoc().setBaechaOrder(null, 0);
        if (_is_pack) {
            getAppCore().getAppDoc().addOrderRunReuqest(_order.bind_order_id, 8);
            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ _packet = new
                    ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(_order.bind_order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 8);
            if (!getAppCore().getSyncServer().sendPacketToSocketServer(_packet)) {
                displayLoading(false);
            }
        } else {
            getAppCore().getAppDoc().addOrderRunReuqest(_order.order_id, 8);
            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ _packet = new
                    ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(_order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 8);
            if (!getAppCore().getSyncServer().sendPacketToSocketServer(_packet)) {
                displayLoading(false);
            }
        }

        getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
        finish();
    }

    // 배차 지도가 아니고 배차 주문이 있으면 배차 화면을 연 뒤 종료
    private void finishWithBaechaCheck() {
        if (getAppCore() != null) {
            if(getAppCore().getAppDoc() != null){
                if (m_is_baecha_map == false) {
                    if (getAppCore().getAppDoc().getBaechaOrder() != null) {
                        if (getAppCore().getAppDoc().getBaechaOrder().isAssignOrder()) {
                            Intent _intent = new Intent(this, OrderBaechaActivity.class);
                            _intent.putExtra(getString(R.string.key_is_map), true);
                            startActivityWithFadeInOut(_intent);
                        }
                    }
                }
            }
        }
        // Finishes even after opening the dispatch screen, so that screen replaces this one.
        this.finish();
    }

    /**
     * Always zoom 16. Coordinates of zero or less are ignored, so an unset position never moves
     * the camera.
     */
    public void controlMapMove(double _lng, double _lat) {
        if (m_map_view == null) return;
        if (0 < _lng && 0 < _lat) {
            CameraPosition _camera = new CameraPosition.Builder()
                    .target(new LatLng(_lat, _lng))
                    .zoom(16)
                    .build();
            m_map_view.moveCamera(CameraUpdateFactory.newCameraPosition(_camera));
        }
    }

    /**
     * Draws the nearby drivers from the web reply as labelled DIFFDRIVER markers, then clears the
     * list in the document so the same reply is not drawn twice. clearDriverMarkers also resets
     * the bounds builder.
     */
    private void addDriverAroundMarkers(){
        clearDriverMarkers();
        if(getAppCore().getAppDoc().mDriverAroundList != null){
            for (ObjDriverAroundLocateList.Item _item : getAppCore().getAppDoc().mDriverAroundList.getList()) {
                addMarker(_item.driver_name, R.drawable.ic_maker_driver, _item.req_locate_crypt_x, _item.req_locate_crypt_y, MarkerType.DIFFDRIVER, true);
            }
        }
        getAppCore().getAppDoc().mDriverAroundList = null;
    }
    /**
     * Always starts a fresh bounds builder. When no marker list exists, the whole map is cleared.
     * Otherwise only DRIVER-tagged markers are taken off the map, and shop, customer,
     * nearby-driver markers and route lines stay.
     */
    private void clearDriverMarkers(){
        Marker _delete_marker = null;

        m_map_point_array = null;
        m_map_point_array = new LatLngBounds.Builder();

        if (m_map_view != null) {
            if (m_maker_array == null) {
                m_map_view.clear();
            } else {
                for(Marker _item : m_maker_array){
                    int _value = 0;
                    try {
                        _value = Integer.parseInt(_item.getTag().toString());
                    } catch (NumberFormatException e) {
                        continue;
                    }

                    // The parsed tag is compared with ordinal(). This matches only because the
                    // MarkerType values equal their ordinals.
                    if(MarkerType.DRIVER.ordinal() == _value){
                        if(_item != null){
                            _item.remove();
                            _delete_marker = _item;
                        }
                    }
                }
                if(_delete_marker != null){
                    m_maker_array.remove(_delete_marker);
                }
            }
        }
    }

    /**
     * Skips any tracked marker of the same type and title, so repeated draws do not stack. The
     * label is rendered from an inflated layout into a bitmap icon, and the marker is tagged with
     * its type value for the click and removal code. Positions with a coordinate of zero or less
     * are not drawn.
     */
    private void addMarker(final String _title, final int _res, double _lng, double _lat, MarkerType _marker_type, boolean _is_text) {
        if (m_maker_array != null) {
            for(Marker _item : m_maker_array){
                int _value = 0;
                try {
                    _value = Integer.parseInt(_item.getTag().toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                if(_marker_type.ordinal() == _value) {
                    if(_item.getTitle().equals(_title)){
                        return;
                    }
                }else{
                    continue;
                }
            }
        }

        String _marker_title = _title;
        if (0 < _lng && 0 < _lat) {
            final View _marker_root = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null);
            final ImageView _marker_res = (ImageView) _marker_root.findViewById(R.id.ivw_marker);
            final TextView _text_title = (TextView) _marker_root.findViewById(R.id.tvw_marker);
            // The title is parsed as HTML for the label view, while the marker's own title keeps
            // the raw string.
            _text_title.setText(Html.fromHtml(_title));
            _marker_res.setImageResource(_res);

            // Labels are shown only when the caller asks for text and option bit 0x80000 is clear.
            if (_is_text) {
                if ((getAppCore().getAppDoc().mOption & 0x80000) > 0) {
                    _text_title.setVisibility(View.GONE);
                } else {
                    _text_title.setVisibility(View.VISIBLE);
                }
            } else {
                _text_title.setVisibility(View.GONE);
            }

            MarkerOptions marker_options = new MarkerOptions();
            marker_options.position(new LatLng(_lat, _lng))
                    .title(_marker_title)
                    .icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(_marker_root)));
            final Marker _maker = m_map_view.addMarker(marker_options);
            _maker.setTag("" + MarkerType.valueOfItem(_marker_type));

            // When the list does not exist yet, the marker is drawn but not tracked, so
            // de-duplication and driver removal cannot see it.
            if (m_maker_array != null)
                m_maker_array.add(_maker);
        }
    }

    /**
     * Unlike controlMapMove, it does not check the coordinates. Callers check for a positive
     * longitude first.
     */
    public void controlMapMoveAndZoomLevel(double _lng, double _lat, float _zoom) {
        if (m_map_view == null) return;
        {
            CameraPosition _camera = new CameraPosition.Builder()
                    .target(new LatLng(_lat, _lng))
                    .zoom(_zoom)
                    .build();
            m_map_view.moveCamera(CameraUpdateFactory.newCameraPosition(_camera));
        }
    }

    /**
     * Keeps the current target and changes only the zoom. The zoom buttons use it.
     */
    public void controlMapMove(CameraPosition _camera, float _zoom) {
        if (m_map_view == null || _camera == null) return;
        {
            CameraPosition _cpt = new CameraPosition.Builder()
                    .target(_camera.target)
                    .zoom(_zoom)
                    .build();
            m_map_view.moveCamera(CameraUpdateFactory.newCameraPosition(_cpt));
        }
    }

    /**
     * A main-route request returns at once while a main line exists. Otherwise a line is drawn
     * only when all four values are positive. Both endpoints are added to the bounds, and the mode
     * picks the colour through getStateRGBColor. The main line is stored in m_my_poly_line, and
     * other lines go into m_polyline_array only when that list exists.
     */
    private void drawRoutePolyline(int _mode, double _point_1_lat, double _point_1_lng, double _point_2_lat, double _point_2_lng, boolean _is_main_route){
        if(m_my_poly_line != null){
            if(_is_main_route) {
                return;
            }
        }
        if(m_map_view == null) return;
        if(0 < _point_1_lat && 0 < _point_1_lng && 0 < _point_2_lat && 0 < _point_2_lng){
            LatLng _point_1 = new LatLng(_point_1_lat, _point_1_lng);
            LatLng _point_2 = new LatLng(_point_2_lat, _point_2_lng);

            if(m_map_point_array != null) {
                m_map_point_array.include(_point_1);
                m_map_point_array.include(_point_2);
            }
            if(_is_main_route){
                m_my_poly_line = m_map_view.addPolyline(new PolylineOptions().add(
                        _point_1, _point_2).width(5).color(ObjOrder.getStateRGBColor(_mode)));
            }else{
                if(m_polyline_array != null){
                    Polyline _route_polyline = m_map_view.addPolyline(new PolylineOptions().add(
                            _point_1, _point_2).width(5).color(ObjOrder.getStateRGBColor(_mode)));
                    m_polyline_array.add(_route_polyline);
                }
            }
        }
    }

    public  Bitmap createBitmapFromView(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED lets the label layout take its natural size. The bitmap is
        // then exactly that size, with alpha, so the marker icon has no extra border.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Read by the timer thread to decide whether a countdown tick applies.
     */
    private boolean isOrderBaecha(){
        return m_is_order_baecha;
    }

    private boolean isSetLocate(){
        return m_is_set_locate;
    }

    /**
     * Dispatches sync packets by head command and casts each to the packet type that case expects.
     * Commands 1201, 1102 and 1101 close the screen with RESULT_FIRST_USER after clearing the
     * map-view order and the dispatch order. Command 1212 hands off to the dispatch screen.
     */
    private void onSyncPacketReceived(Object packet) {
        if(packet == null) return;

        PK_BASE_SYNC _sync_base = (PK_BASE_SYNC)packet;
        switch (_sync_base.getHeadCmd()) {
            case 7001: {
                getAppCore().showRecvAliveToast();
                break;
            }
            // Closes only when the packet is for the pending dispatch order and its state is past
            // STATE_3.
            case 1201: {
                ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN _from_server_packet = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN)_sync_base;
                if(getAppCore().getAppDoc().getBaechaOrder() != null){
                    if (_from_server_packet.m_order_id == getAppCore().getAppDoc().getBaechaOrder().order_id) {
                        if (ObjOrder.ORDER_STATE.STATE_3.ordinal() < _from_server_packet.m_state_cd) {
                            stopWatchDogTimer();
                            getAppCore().getAppDoc().mMapViewOrder = null;
                            getAppCore().getAppDoc().setBaechaOrder(null, 0);
                            setResult(RESULT_FIRST_USER);
                            finish();
                        }
                    }
                }
                break;
            }

            // Closes when the server deletes the order this map is showing.
            case 1102:
                ObjOrder _item = getAppCore().getAppDoc().mMapViewOrder;
                if(_item != null){
                    ProtocolSyncDriverApp.PK_ORDER_DEL _server_del_packet = (ProtocolSyncDriverApp.PK_ORDER_DEL)_sync_base;
                    if(_server_del_packet.m_order_id == _item.order_id){
                        stopWatchDogTimer();
                        getAppCore().getAppDoc().mMapViewOrder = null;
                        getAppCore().getAppDoc().setBaechaOrder(null, 0);
                        setResult(RESULT_FIRST_USER);
                        finish();
                    }
                }
                break;
            // Closes when the server reports a different state for the shown order, so the driver
            // never acts on a stale state.
            case 1101:{
                ObjOrder _order = getAppCore().getAppDoc().mMapViewOrder;
                if(_order != null){
                    ProtocolSyncDriverApp.PK_ORDER_ADD _order_add_packet = (ProtocolSyncDriverApp.PK_ORDER_ADD)_sync_base;
                    if(_order_add_packet.m_order_id == _order.order_id){
                        if(_order.state_cd != _order_add_packet.m_state_cd){ /* 콜상태 변경 */
                            stopWatchDogTimer();
                            getAppCore().getAppDoc().mMapViewOrder = null;
                            getAppCore().getAppDoc().setBaechaOrder(null, 0);
                            setResult(RESULT_FIRST_USER);
                            finish();
                        }
                    }
                }
                break;
            }
            // Applies only while a dispatch order is pending. The countdown is set to 10 when
            // mLoginInfoHttp is null, and otherwise to driver_baecha_hold_sec from the sync login
            // info. A result of zero or less also becomes 10. The dispatch screen then opens, and
            // this screen finishes.
            case 1212:{
                displayLoading(false, false);
                if(getAppCore().getAppDoc().getBaechaOrder() != null){
                    getAppCore().getAppDoc().mOrderRemainCount = (getAppCore().getAppDoc().mLoginInfoHttp == null) ? 10 : getAppCore().getAppDoc().mLoginInfoSyncSocket.driver_baecha_hold_sec;
                    if (getAppCore().getAppDoc().mOrderRemainCount <= 0)
                        getAppCore().getAppDoc().mOrderRemainCount = 10;
                    Intent _main_baecha = new Intent(this, OrderBaechaActivity.class);
                    startActivityWithFadeInOut(_main_baecha);
                    finish();
                }
            }
        }
    }

    /**
     * A login-info reply hides the loading view. A nearby-driver reply draws the markers requested
     * on the first refresh.
     */
    private void onWebJsonReceived(Object obj) {
        if (obj == null) return;
        ProtocolHttpRest _protocol = (ProtocolHttpRest) obj;
        switch (_protocol.getProcName()) {
            case DRIVER_LOGIN_INFO:
                this.displayLoading(false);
                break;
            case DRIVER_AROUND_LOCATE_LIST:
                addDriverAroundMarkers();
                break;
        }
    }

    /**
     * Runs on the timer thread and decrements the shared countdown. Values of zero or more tick
     * with a sound and update the button text on the UI thread. Once the count drops below zero,
     * it is reset to 0, the timer stops and the screen closes with RESULT_OK. A start of 10 shows
     * 9 down to 0 and closes on the eleventh tick, about 10.9 s after the timer starts.
     */
    private void updateOrderRunCountdown() {
        getAppCore().getAppDoc().mOrderRemainCount--;
        if (getAppCore().getAppDoc().mOrderRemainCount < 0) {
            getAppCore().getAppDoc().mOrderRemainCount = 0;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getAppCore() == null) return;
                    if (getAppCore().getAppCurrentActivity() == null) return;
                    if (getAppCore().getAppCurrentActivity().isFinishing()) return;
                    if (isStartWatchDogTimer()) stopWatchDogTimer();
                    setResult(RESULT_OK);
                    finishWithBaechaCheck();
                }
            });

        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getAppCore() == null) return;
                    if (getAppCore().getAppCurrentActivity() == null) return;
                    if (getAppCore().getAppCurrentActivity().isFinishing()) return;
                    getAppCore().playSound(SoundManager.SOUND_TYPE.Counting);
                    if (m_btn_order_accept != null)
                        m_btn_order_accept.setText(String.format("%s [%d초]", getString(R.string.button_order_run), getAppCore().getAppDoc().mOrderRemainCount));
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (getAppCore() != null && getAppCore().getAppDoc() != null && !m_is_baecha_map
                && getAppCore().getAppDoc().getBaechaOrder() != null
                && getAppCore().getAppDoc().getBaechaOrder().isAssignOrder()) {
            Intent _intent = new Intent(this, OrderBaechaActivity.class);
            _intent.putExtra(getString(R.string.key_is_map), true);
            startActivityWithFadeInOut(_intent);
        }
        super.onBackPressed();
    }

    /**
     * The handler's msg.what values are these ordinals, SET_GPS_LOCATION as 0 and DISPLAY_LOCATE
     * as 1. Reordering the constants changes which action a posted message runs.
     */
    public enum HANDLER_REQUEST_WHAT {
        SET_GPS_LOCATION, DISPLAY_LOCATE;

        /**
         * values() returns a new array on every call. Caching it once avoids that cost on each
         * message.
         */
        private static HANDLER_REQUEST_WHAT[] allValues = values();

        public static HANDLER_REQUEST_WHAT fromOrdinal(int n) {
            return allValues[n];
        }
    }
}

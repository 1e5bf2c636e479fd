/*
 * Shows delivery orders on a Naver map fragment: the driver's GPS position, shop and customer
 * markers, connecting lines, an order info panel and an accept button, and it closes itself when
 * order-state sync packets arrive. Drawing happens in two steps. First, loadMapOrders clears the
 * update flags, rebuilds marker and line entries in the ConcurrentHashMap collections and collects
 * bounds points. Then refreshMapMarkers posts to the UI thread to push those entries onto the map,
 * refresh the info panel and move the camera. The intent's order type picks the mode: 0 follows
 * the app document's mMapViewOrder, a positive value is an order id in the received order pool,
 * and -1 closes the screen. Once a location permission is held, onMapReady starts a timer of about
 * one second; after the first camera placement, and only for an order awaiting assignment, it
 * counts down the shared mOrderRemainCount and hands back to the assignment screen when the count
 * runs out.
 */
package norsaria.driver.mobileapp.ui.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjMapMakerNaverList;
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

// 네이버 지도를 보여준다..
public class NaverMapBoundsViewActivity extends BaseActivity implements
        View.OnClickListener, OnMapReadyCallback, Overlay.OnClickListener
{
    /**
     * Used as both the initial delay and the period of the watch-dog Timer, in milliseconds, so
     * the first tick comes about 990 ms after onMapReady and each later tick takes one unit off
     * the countdown.
     */
    private final static int TM_WATCH_DOG = 990; // 약 1초 주기 (남은배차대기 시간)
    // 멤버변수
    private NaverMap mapView = null;
    /**
     * Found under R.id.map_place or created by initView; its getMapAsync delivers the NaverMap to
     * onMapReady, and until then mapView stays null, so every draw and camera call returns early.
     */
    private MapFragment mapPlace = null;

    // 버튼 객체들
    private FloatingActionButton btn_view_map = null;
    private FloatingActionButton btn_view_map_zoom_in = null;
    private FloatingActionButton btn_view_map_zoom_out = null;
    private TextView tvw_wait_message = null;
    private Button btn_order_accept = null;
    private Button btn_map_dpt = null;
    private Button btn_map_arv = null;
    /**
     * Shows the auto or manual text; toggleAutoMove flips m_is_auto_move and this label together,
     * and initView sets both from the stored block value.
     */
    private Button btn_auto_move = null;

    /**
     * Collects the points that should fit on screen at first entry. The draw methods include
     * points only while m_is_set_locate is false, and refreshMapMarkers builds the bounds once,
     * for order type 0, to fit the camera.
     */
    private LatLngBounds.Builder map_point_array = new LatLngBounds.Builder();

    // 오더정보
    private LinearLayout lay_order_info = null;
    private TextView tvw_order_dpt_name = null;
    private TextView tvw_order_arv_name = null;
    /**
     * Cost line written by updateOrderInfoView: customer cost, the shop cost net of company take
     * and driver discount, and the formatted distance.
     */
    private TextView tvw_order_cost = null;

    /**
     * Order whose details fill the info panel. drawOrderMarkers sets it for the selected order (or
     * every drawn order in type 0); drawRouteMarkers sets it only for a completed order. When
     * several orders are drawn in one pass, the last qualifying one wins.
     */
    private ObjOrder m_target_order = null;
    /**
     * Latest GPS item, replaced by updateGpsLocation whenever LocationService returns one; it
     * starts as a fresh GpsItem rather than null. The code reads crypt_x into variables called lat
     * and crypt_y into ones called lng, while every LatLng it finally builds puts crypt_y first,
     * as latitude.
     */
    private LocationService.GpsItem m_sel_gps_location = new LocationService.GpsItem();
    private boolean m_is_show_my_locate = false;

    /**
     * Mode read from the intent. 0 draws mMapViewOrder; a positive value is the id of an order in
     * mRecvOrderPool to highlight among all running orders; -1 makes loadMapOrders finish the
     * activity. Any other negative value draws the running orders with none selected.
     */
    private long m_order_type = 0;
    /**
     * Read from the intent only when mOrderLocateRouteList exists; the value 1 makes loadMapOrders
     * use drawRouteMarkers instead of drawOrderMarkers.
     */
    private int m_order_route_type = 0;

    /**
     * Targets for the departure and arrival buttons. lat holds crypt_y and lng holds crypt_x, so
     * moveToOrderPoint passes lng first to controlMapMove, which takes x then y.
     */
    private double m_dpt_move_lat = 0; // 선택된 화물의 출발지 Y 좌표값
    private double m_dpt_move_lng = 0; // 선택된 화물의 출발지 X 좌표값

    private double m_arv_move_lat = 0; // 선택된 화물의 도착지 Y 좌표값
    private double m_arv_move_lng = 0; // 선택된 화물의 도착지 X 좌표값

    /**
     * Becomes true at the end of the first refreshMapMarkers pass that has a GPS item. Before
     * that, the camera is placed at zoom 16, bounds points are collected and the countdown tick
     * does nothing. Afterwards the current zoom is kept and updateGpsLocation only redraws the
     * driver position.
     */
    private boolean m_is_set_locate = false;

    /**
     * initView overrides this from mMapAutoMoveBlock; when false, refreshMapMarkers leaves the
     * camera where the user put it after the first placement.
     */
    private boolean m_is_auto_move = true; // 자동이동으로 초기화

    /**
     * Non-null exactly while the watch dog runs. isStartWatchDogTimer tests it so onMapReady never
     * schedules a second timer, and stopWatchDogTimer sets it back to null.
     */
    private Timer m_timer = null; // 타이머 객체
    private TimerTask m_timer_task_watch_dog = null; // Watch Dog 타이머

    /**
     * Set by loadMapOrders when mMapViewOrder is in the assignment state; the watch-dog tick
     * counts down only while this is true, and nothing in this class sets it back to false.
     */
    private boolean m_is_order_baecha = false; // 배차중인 오더(수락전,배차중)
    /**
     * When true, exitToBaecha and onBackPressed just finish instead of starting another
     * OrderBaechaActivity, and canAcceptOrder hides the accept button for accept-state orders.
     */
    private boolean m_is_baecha_map = false; // 배차대기에서 실행한 맵 (true:보여주고 배차대기로 돌아가야함) (false:일반적인 맵실행)

    // 출발화물지 포인트 콜렉션
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem> m_maker_array_dpt_order = new ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem>();

    // 도착화물지 포인트 콜렉션
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem> m_maker_array_arv_order = new ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem>();

    // 폴리라인 콜렉션(연결선)
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.polyItem> m_polyline_array = new ConcurrentHashMap<>();

    // 경로선화물 도착화물지 포인트 콜렉션
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem> m_maker_array_route_arv_order = new ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem>();

    // 경로선화물 폴리라인 콜렉션(연결선)
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.polyItem> m_polyline_route_array = new ConcurrentHashMap<>();

    // 내 현위치 이미지 아이콘
    private ConcurrentHashMap<Integer, ObjMapMakerNaverList.markerItem> m_my_maker = new ConcurrentHashMap<Integer, ObjMapMakerNaverList.markerItem>();
    // 내 현위치 라인 아이콘
    private ConcurrentHashMap<Integer, ObjMapMakerNaverList.polyItem> m_my_poly_line = new ConcurrentHashMap<>();

    private boolean m_is_pause = false;
    /**
     * Guards requestBaecha and requestOrderRun against a second tap while a request is going out;
     * onResume clears it, and requestBaecha clears it again when the packet fails to send.
     */
    private boolean m_is_req_baecha = false;

    // 오버라이드 함수들
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naver_map_view);

        // If the app core is not alive, the activity exits before any view lookup, so no listener
        // is set and no map is requested.
        if (false == checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        // 인텐트 파라미터 읽기
        Intent intent = getIntent();

        if (null != intent)
        {
            // Missing extras default to order type 0 and a normal (not assignment-launched) map.
            m_order_type = intent.getLongExtra(getString(R.string.flag_order_type), 0);
            m_is_baecha_map = intent.getBooleanExtra(getString(R.string.key_is_map), false);
            // 기사 경로선 사용시에만
            if(getAppCore().getAppDoc().mOrderLocateRouteList != null){
                // Route mode is read only when a route list exists, so without one
                // m_order_route_type stays 0 and drawOrderMarkers is used for every order.
                m_order_route_type = intent.getIntExtra(getString(R.string.key_order_route),0);
            }
        }

        // initView ends by calling getMapAsync, so onMapReady and the first real drawing come
        // later.
        setupToolbar();
        initView();

        // 슬립모드 OFF
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Reports whether a watch-dog Timer exists; only m_timer is checked, not the task reference.
     */
    public boolean isStartWatchDogTimer()
    {
        if (null == m_timer)
        {
            return false;
        }
        return true;
    }

    /**
     * Cancels the task, then the Timer, and nulls both; a second call finds both null and does
     * nothing, which matters because the close paths and the countdown runnable may each call it.
     */
    public void stopWatchDogTimer()
    {
        if (null != m_timer_task_watch_dog)
        {
            m_timer_task_watch_dog.cancel();
            m_timer_task_watch_dog = null;
        }
        if (null != m_timer)
        {
            m_timer.cancel();
            m_timer = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (false == checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        m_is_pause = false;
        // Clearing the request guard lets the driver tap accept again after coming back to this
        // screen.
        m_is_req_baecha = false;

        // Shows buttons but never hides them; until then they keep the visibility the layout gives
        // them.
        showOrderButtons();
        // If the map is not ready yet, loadMapOrders returns on the null mapView, and the first
        // drawing comes from onMapReady through updateGpsLocation.
        refreshMapAsync();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        m_is_pause = true;
    }

    @Override
    public void onDestroy()
    {
        // Stopping the timer here ends countdown ticks that would otherwise keep arriving on the
        // Timer thread after the screen is gone.
        super.onDestroy();

        // 타이머 중지
        stopWatchDogTimer();
    }

    @Override
    public void onBackPressed()
    {
        // Same hand-off as exitToBaecha. When this map was not opened from the assignment screen
        // and the current baecha order is still awaiting assignment, the assignment screen starts
        // with key_is_map true before the default back handling finishes this one. Any exception
        // is swallowed so back still closes the screen.
        try
        {
            if (null != getAppCore() && null != getAppCore().getAppDoc())
            {
                if (false == m_is_baecha_map)
                {
                    if (null != getAppCore().getAppDoc().getBaechaOrder() && getAppCore().getAppDoc().getBaechaOrder().isAssignOrder())
                    {
                        // 배차대기로 이동
                        Intent intent = new Intent(this, OrderBaechaActivity.class);
                        intent.putExtra(getString(R.string.key_is_map), true);
                        startActivityWithFadeInOut(intent);
                    }
                }
            }
        }
        catch (Exception ex) {}

        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.toolbar_btn_back :
            case R.id.btn_close :
            {
                exitToBaecha();
            }
            break;

            case R.id.button_view_map :
            {
                moveToMyLocation();
            }
            break;

            case R.id.button_view_map_zoom_in :
            {
                if (null != mapView)
                {
                    // Zoom steps by one level, and only while below the map's maximum, e.g. zoom
                    // 16 with a maximum of 21 goes to 17.
                    if (mapView.getMaxZoom() > mapView.getCameraPosition().zoom)
                    {
                        controlMapMove(mapView.getCameraPosition().zoom + 1);
                    }
                }
            }
            break;

            case R.id.button_view_map_zoom_out :
            {
                if (null != mapView)
                {
                    // The mirror check: zoom out only while above the map's minimum.
                    if (mapView.getMinZoom() < mapView.getCameraPosition().zoom)
                    {
                        controlMapMove(mapView.getCameraPosition().zoom - 1);
                    }
                }
            }
            break;

            case R.id.btn_auto_move :
            {
                toggleAutoMove();
            }
            break;

            case R.id.btn_map_dpt :
            {
                // 0 selects the departure target; any other value selects the arrival target.
                moveToOrderPoint(0);
            }
            break;

            case R.id.btn_map_arv :
            {
                moveToOrderPoint(1);
            }
            break;

            case R.id.btn_order_accept :
            {
                onAcceptOrderClick();
            }
            break;

        }
    }

    @Override
    public void onMapReady(@NonNull NaverMap naverMap)
    {
        // 네이버 맵 객체 만들기
        mapView = naverMap;

        // 지도 설정 정보
        mapView.getUiSettings().setZoomGesturesEnabled(true);
        // Built-in zoom controls are off; the floating zoom buttons drive the camera through
        // controlMapMove instead.
        mapView.getUiSettings().setZoomControlEnabled(false);
        mapView.getUiSettings().setScrollGesturesEnabled(true);

        // Either location permission is enough. Without one, no countdown timer starts and no
        // GPS-based drawing is triggered from here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {
            // Guards against scheduling a second Timer if the map is delivered again.
            if (false == isStartWatchDogTimer())
            {
                m_timer = new Timer();
                m_timer_task_watch_dog = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // Does nothing until the first camera placement, and counts down only for
                        // an order awaiting assignment; it runs on the Timer thread, so
                        // tickOrderRemainCount posts its UI work to the UI thread.
                        if (true == m_is_set_locate)
                        {
                            if (m_is_order_baecha)
                            {
                                tickOrderRemainCount(); // 배차대기(수락 or 거부)
                            }
                        }

                    }
                };
                // First run after 990 ms, then every 990 ms, until stopWatchDogTimer cancels it.
                m_timer.schedule(m_timer_task_watch_dog, TM_WATCH_DOG, TM_WATCH_DOG);
            }

            // Draws the driver position now that mapView is set; on the first call this triggers
            // the full order load.
            updateGpsLocation();
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY app_notify, Object arg)
    {
        // 널 포인터 예외처리
        if ((null == getAppCore()) || (getAppCore().isAppExit()) || (!isActivityVisible()))
        {
            // Events arriving while the app is exiting or this screen is hidden go only to the
            // base class, so packets that would close or redraw this screen are not acted on here
            // then.
            super.onRecvControllerEvent(app_notify, arg);
            return;
        }

        // The three handled events return without calling the base class; every other event falls
        // through to it.
        switch (app_notify)
        {
            case SYNC_SOCKET_RECV_PACKET :
            {
                onSyncPacket(arg);
            }
            return;

            case WEB_RECV_JSON :
            {
                onRestResponse(arg);
            }
            return;

            case GPS_UPDATE :
            {
                updateGpsLocation();
            }
            return;
        }

        super.onRecvControllerEvent(app_notify, arg);
    }

    private void toggleAutoMove()
    {
        m_is_auto_move = !m_is_auto_move;

        String messageText = "";
        if (m_is_auto_move)
        {
            // 자동
            btn_auto_move.setText(getString(R.string.text_auto));
            messageText = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_move);
        }
        else
        {
            // 수동
            btn_auto_move.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_sudong));
            messageText = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_unmove);
        }

        // Stored as 0 for auto and 1 for manual and written to the device, so the next map screen
        // starts in the same mode through initView.
        getAppCore().getAppDoc().mMapAutoMoveBlock = m_is_auto_move ? 0 : 1;
        getAppCore().getDevice().writeMapAutoMove(getAppCore().getAppDoc().mMapAutoMoveBlock);

        getAppCore().getAppCurrentActivity().showMessageBox(messageText);
    }

    private void moveToMyLocation()
    {
        // Without an app core the screen cannot work, so it closes.
        if (null == getAppCore())
        {
            finish();
            return;
        }

        double lat = 0;
        double lng = 0;

        if (null != m_sel_gps_location)
        {
            // crypt_x and crypt_y go in as the first and second arguments; controlMapMove builds
            // LatLng(second, first), so crypt_y becomes the latitude.
            lat = m_sel_gps_location.crypt_x;
            lng = m_sel_gps_location.crypt_y;
        }

        // Both must be positive, so a GPS item with coordinates at or below zero leaves the camera
        // where it is.
        if ((0 < lat) && (0 < lng))
        {
            controlMapMove(lat, lng);
        }

        m_is_show_my_locate = !m_is_show_my_locate;
    }

    private void moveToOrderPoint(int type)               // 0 : 출발지, 1 : 도착지 로 이동
    {
        double lat = 0.0;                                 // 위도변수 초기화
        double lng = 0.0;                                 // 경도변수 초기화

        if (0 == type)                                  // 0 : 출발지
        {
            lat = m_dpt_move_lat;
            lng = m_dpt_move_lng;
        }
        else                                            // 1 : 도착지
        {
            lat = m_arv_move_lat;
            lng = m_arv_move_lng;
        }

        // Targets at or below zero, for example before any order was drawn, are ignored.
        if ((0 < lat) && (0 < lng))
        {
            // Arguments go x first: controlMapMove(lng, lat) ends up as LatLng(lat, lng), the same
            // point the marker was placed at.
            controlMapMove(lng, lat);
        }
    }

    private void exitToBaecha()
    {
        if (null != getAppCore() && null != getAppCore().getAppDoc())
        {
            if (false == m_is_baecha_map)
            {
                if (null != getAppCore().getAppDoc().getBaechaOrder() && getAppCore().getAppDoc().getBaechaOrder().isAssignOrder())
                {
                    // 배차대기로 이동
                    Intent intent = new Intent(this, OrderBaechaActivity.class);
                    intent.putExtra(getString(R.string.key_is_map), true);
                    startActivityWithFadeInOut(intent);
                }
            }
        }

        // Runs in every case, so the screen always closes; any result set earlier by the caller
        // becomes the activity result.
        finish();
    }

    private void onSyncPacket(Object arg)
    {
        if (null == arg)
        {
            return;
        }

        // The command code decides which subclass the packet is cast to below, so each case relies
        // on the sender pairing the code with that packet type.
        PK_BASE_SYNC pk_base_Sync = (PK_BASE_SYNC) arg;

        switch (pk_base_Sync.getHeadCmd())
        {
            case 1101 :
            {
                // 접수 메시지가 왔나 ?
                ObjOrder mapViewOrder = getAppCore().getAppDoc().mMapViewOrder;

                if (null != mapViewOrder)
                {
                    ProtocolSyncDriverApp.PK_ORDER_ADD pk_order_add = (ProtocolSyncDriverApp.PK_ORDER_ADD) pk_base_Sync;

                    // Only a state change of the order being viewed closes the screen; a packet
                    // for the same order in the same state is ignored.
                    if (pk_order_add.m_order_id == mapViewOrder.order_id)
                    {
                        if (mapViewOrder.state_cd != pk_order_add.m_state_cd)
                        {
                            // Teardown shared by the close cases: stop the countdown, drop both
                            // the viewed order and the baecha order from the document, and report
                            // RESULT_FIRST_USER to the caller.
                            stopWatchDogTimer();
                            getAppCore().getAppDoc().mMapViewOrder = null;
                            getAppCore().getAppDoc().setBaechaOrder(null, 0);
                            setResult(RESULT_FIRST_USER);
                            finish();
                        }
                    }
                }
            }
            break;

            case 1102 :
            {
                // 삭제 메시지가 왔나?
                ObjOrder mapViewOrder = getAppCore().getAppDoc().mMapViewOrder;

                if (null != mapViewOrder)
                {
                    ProtocolSyncDriverApp.PK_ORDER_DEL pk_order_del = (ProtocolSyncDriverApp.PK_ORDER_DEL) pk_base_Sync;  // 객체 형변환

                    // Deletion of the viewed order closes the screen whatever its state.
                    if (pk_order_del.m_order_id == mapViewOrder.order_id)
                    {
                        stopWatchDogTimer();
                        getAppCore().getAppDoc().mMapViewOrder = null;
                        getAppCore().getAppDoc().setBaechaOrder(null, 0);
                        setResult(RESULT_FIRST_USER);
                        finish();
                    }
                }
            }
            break;

            case 1201 :
            {
                // 배차 결과
                if (null != getAppCore().getAppDoc().getBaechaOrder())
                {
                    ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN pk_assign = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN ) pk_base_Sync;
                    // Closes only when the result is for the current baecha order and its state is
                    // past STATE_3's ordinal; results at or below that leave the screen open.
                    if (pk_assign.m_order_id == getAppCore().getAppDoc().getBaechaOrder().order_id && (ObjOrder.ORDER_STATE.STATE_3.ordinal() < pk_assign.m_state_cd))
                    {
                        stopWatchDogTimer();
                        getAppCore().getAppDoc().mMapViewOrder = null;
                        getAppCore().getAppDoc().setBaechaOrder(null, 0);
                        setResult(RESULT_FIRST_USER);
                        finish();
                    }
                }
            }
            break;

            case 1212 :
            {
                // The loading indicator is hidden before the check, so it is cleared even when
                // there is no baecha order.
                displayLoading(false, false);

                if (null != getAppCore().getAppDoc().getBaechaOrder())
                {
                    // 카운트 입력
                    getAppCore().getAppDoc().mOrderRemainCount = (getAppCore().getAppDoc().mLoginInfoHttp == null) ? 10 : getAppCore().getAppDoc().mLoginInfoSyncSocket.driver_baecha_hold_sec;
                    if (getAppCore().getAppDoc().mOrderRemainCount <= 0)
                    {
                        getAppCore().getAppDoc().mOrderRemainCount = 10;
                    }

                    // 배차대기로 이동
                    Intent intent = new Intent(this, OrderBaechaActivity.class);
                    // The assignment screen is started before finish, so the user lands on it
                    // rather than on the screen behind this one.
                    startActivityWithFadeInOut(intent);

                    // 액티비티 끝냄
                    finish();
                }
            }
            break;

            case 7001 :
            {
                getAppCore().showRecvAliveToast();
            }
            break;
        }
    }

    private void onRestResponse(Object arg)
    {
        if (null == arg)
        {
            return;
        }

        ProtocolHttpRest restPacket = (ProtocolHttpRest) arg;

        switch (restPacket.getProcName())
        {
            // Only the login-info response is handled, and only to hide the loading indicator.
            case DRIVER_LOGIN_INFO :
                displayLoading(false);
                break;
        }
    }

    private void tickOrderRemainCount()
    {
        // Decrements the shared counter on the Timer thread, and reaching -1 is the end signal.
        // Starting from 10, the button shows 9 down to 0 and the 11th tick exits, about 11 × 990 =
        // 10890 ms after counting starts.
        getAppCore().getAppDoc().mOrderRemainCount--;

        if (getAppCore().getAppDoc().mOrderRemainCount < 0)
        {
            // Clamped back to 0, so onAcceptOrderClick and loadMapOrders see a finished countdown
            // rather than a negative value.
            getAppCore().getAppDoc().mOrderRemainCount = 0;

            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // These checks skip the UI work when the app core or its current activity is
                    // gone or finishing, since the runnable can run after the screen began
                    // closing.
                    if (null == getAppCore())
                    {
                        return;
                    }

                    if (null == getAppCore().getAppCurrentActivity())
                    {
                        return;
                    }

                    if (getAppCore().getAppCurrentActivity().isFinishing())
                    {
                        return;
                    }

                    // Stops further ticks before leaving, so the countdown does not keep running
                    // against a closing screen.
                    if (isStartWatchDogTimer())
                    {
                        stopWatchDogTimer();
                    }

                    // RESULT_OK tells the caller the countdown ran out; it is the same result
                    // onAcceptOrderClick sets when the count is already 0.
                    setResult(Activity.RESULT_OK);
                    exitToBaecha();
                }
            });
        }
        else
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (null == getAppCore())
                    {
                        return;
                    }

                    if (null == getAppCore().getAppCurrentActivity())
                    {
                        return;
                    }

                    if (getAppCore().getAppCurrentActivity().isFinishing())
                    {
                        return;
                    }

                    // Each remaining second plays the counting sound and rewrites the accept
                    // button as the run label followed by the seconds left in brackets.
                    getAppCore().playSound(SoundManager.SOUND_TYPE.Counting);

                    if (null != btn_order_accept)
                    {
                        btn_order_accept.setText(String.format("%s [%d초]", getString(R.string.button_order_run), getAppCore().getAppDoc().mOrderRemainCount));
                    }
                }
            });
        }
    }

    private void requestBaecha(ObjOrder mapViewOrder, boolean bind_order_yn)
    {
        // A second call while a request is pending does nothing.
        if (m_is_req_baecha)
        {
            return;
        }
        m_is_req_baecha = true;

        // Any previous baecha order is dropped before either path sets the new one.
        if ((null != getAppCore().getAppDoc().getBaechaOrder()))
        {
            getAppCore().getAppDoc().setBaechaOrder(null, 0);
        }

        // When neither the company flag nor the driver flag carries the
        // USE_DRIVER_ORDER_ASSIGN_REQUEST bit, the order becomes the baecha order locally with
        // state 0 and the assignment screen opens at once. Otherwise the server is asked, and this
        // screen waits for its packets.
        if (((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) <= 0) &&
                ((getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) <= 0))
        {
            getAppCore().getAppDoc().setBaechaOrder(mapViewOrder, 0);

            // 배차대기로 이동
            Intent showBaechaIntent = new Intent(getAppCore().getAppCurrentActivity(), OrderBaechaActivity.class);

            // Started from the app's current activity rather than this one, just before this one
            // finishes.
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(showBaechaIntent);

            int new_option = getAppCore().getAppDoc().mOption;
            // Exactly one of two flags is set on the order: m_is_reorder when the company
            // REORDER_VIEW_FIX bit or bit 0x40 of mOption is set, m_is_sound_play otherwise.
            if ((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) > 0)
            {
                // 화물 자동접수시 재접수 화물로 보일 것인지 상태값.
                mapViewOrder.m_is_reorder = true;
            }
            else if ((new_option & 0x40) > 0)
            {
                // 자동접수시 재접수 화물로 보일 것인지 여부.
                mapViewOrder.m_is_reorder = true;
            }
            else
            {
                mapViewOrder.m_is_sound_play = true; // 사운드 강제 플레이 변수
            }

            // 액티비티 끝냄
            finish();
        }
        else
        {
            // The request carries the order id, the driver key and the constant 2. On success the
            // order is stored as the baecha order with state 3, and this screen stays open until a
            // sync packet moves it on.
            ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ pk_baecha_req = new ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(mapViewOrder.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 2);
            if (true == getAppCore().getSyncServer().sendPacketToSocketServer(pk_baecha_req))
            {
                getAppCore().getAppDoc().setBaechaOrder(mapViewOrder, 3);
            }
            else
            {
                // A failed send clears the guard so the driver can tap again.
                m_is_req_baecha = false;
                displayLoading(false);
            }
        }
    }

    private void requestOrderRun(ObjOrder mapViewOrder, boolean bind_order_yn)
    {
        if (m_is_req_baecha)
        {
            return;
        }
        m_is_req_baecha = true;

        displayLoading(true, false);

        // No baecha order is kept on this path; the order goes straight to a run request.
        getAppCore().getAppDoc().setBaechaOrder(null, 0);

        // A bundled order is requested by its bind_order_id and a single order by its own
        // order_id; both paths register the run request with code 7 before sending the packet with
        // the same code.
        if (bind_order_yn)
        {
            // 묶음 오더 접수
            getAppCore().getAppDoc().addOrderRunReuqest(mapViewOrder.bind_order_id, 7);

            // 접수 요청
            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ pk_order_op = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(mapViewOrder.bind_order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 7);
            // On send failure only the loading indicator is hidden; the screen still finishes
            // below and the request stays registered.
            if (false == getAppCore().getSyncServer().sendPacketToSocketServer(pk_order_op))
            {
                displayLoading(false);
            }
        }
        else
        {
            // 단일 오더 접수
            getAppCore().getAppDoc().addOrderRunReuqest(mapViewOrder.order_id, 7);

            // 접수 요청
            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ pk_order_op = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(mapViewOrder.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 7);
            if (false == getAppCore().getSyncServer().sendPacketToSocketServer(pk_order_op))
            {
                displayLoading(false);
            }
        }
        // The main screen is told to show the order list next, and the activity closes whether or
        // not the packet went out.
        getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
        // 액티비티 끝냄
        finish();
    }

    private void refreshMapMarkers()
    {
        // The whole pass is posted to the UI thread, where this activity makes all its map and
        // view calls, even when called from a loader thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Any exception in the pass is swallowed, so a failure stops the rest of that pass
                // without a message.
                try
                {
                    // Before onMapReady there is no map to draw on; the entries stay in the
                    // collections and a later pass applies them.
                    if (null == mapView)
                    {
                        return;
                    }

                    // Each collection is copied into an ArrayList first, so the loop walks a
                    // snapshot while a loader thread may still be putting entries; all seven
                    // collections follow this pattern.
                    for (ObjMapMakerNaverList.markerItem markerItem : new ArrayList<>(m_my_maker.values()))
                    {
                        if (null != markerItem)
                        {
                            // Only items whose isUpdate reports a pending change are touched.
                            // isShow then decides between moving the marker to LatLng(locate_y,
                            // locate_x) with its new icon and attaching it, or detaching it with
                            // setMap(null).
                            if (markerItem.isUpdate())
                            {
                                if (markerItem.isShow())
                                {
                                    LatLng marker_Location_LatLag = new LatLng(markerItem.locate_y, markerItem.locate_x);
                                    markerItem.marker.setPosition(marker_Location_LatLag);
                                    markerItem.marker.setIcon(markerItem.bitmap);
                                    markerItem.marker.setMap(mapView);
                                }
                                else
                                {
                                    markerItem.marker.setMap(null);
                                }
                            }
                        }
                    }

                    for (ObjMapMakerNaverList.markerItem markerItem : new ArrayList<>(m_maker_array_dpt_order.values()))
                    {
                        if (null != markerItem)
                        {
                            if (markerItem.isUpdate())
                            {
                                if (markerItem.isShow())
                                {
                                    LatLng marker_Location_LatLag = new LatLng(markerItem.locate_y, markerItem.locate_x);
                                    markerItem.marker.setPosition(marker_Location_LatLag);
                                    markerItem.marker.setIcon(markerItem.bitmap);
                                    markerItem.marker.setMap(mapView);
                                }
                                else
                                {
                                    markerItem.marker.setMap(null);
                                }
                            }
                        }
                    }

                    for (ObjMapMakerNaverList.markerItem markerItem : new ArrayList<>(m_maker_array_arv_order.values()))
                    {
                        if (null != markerItem)
                        {
                            if (markerItem.isUpdate())
                            {
                                if (markerItem.isShow())
                                {
                                    LatLng marker_Location_LatLag = new LatLng(markerItem.locate_y, markerItem.locate_x);
                                    markerItem.marker.setPosition(marker_Location_LatLag);
                                    markerItem.marker.setIcon(markerItem.bitmap);
                                    markerItem.marker.setMap(mapView);
                                }
                                else
                                {
                                    markerItem.marker.setMap(null);
                                }
                            }
                        }
                    }

                    // Lines are rebuilt from their two stored end points, with fill and outline
                    // both colored by ObjOrder.getLineStateColor for their state code. The driver
                    // line carries state 7 from its callers; route lines carry the route item's
                    // state.
                    for (ObjMapMakerNaverList.polyItem polyItem : new ArrayList<>(m_my_poly_line.values()))
                    {
                        if (null != polyItem)
                        {
                            if (polyItem.isUpdate())
                            {
                                if (polyItem.isShow())
                                {
                                    ArrayList<LatLng> line_list = new ArrayList<>();
                                    line_list.add(polyItem.start_point);
                                    line_list.add(polyItem.end_point);

                                    polyItem.path.setCoords(Arrays.asList(line_list.get(0), line_list.get(1)));
                                    polyItem.path.setColor(ObjOrder.getLineStateColor(NaverMapBoundsViewActivity.this, polyItem.state_cd));
                                    polyItem.path.setOutlineColor(ObjOrder.getLineStateColor(NaverMapBoundsViewActivity.this, polyItem.state_cd));
                                    polyItem.path.setMap(mapView);
                                }
                                else
                                {
                                    polyItem.path.setMap(null);
                                }
                            }
                        }
                    }

                    for (ObjMapMakerNaverList.polyItem polyItem : new ArrayList<>(m_polyline_array.values()))
                    {
                        if (null != polyItem)
                        {
                            if (polyItem.isUpdate())
                            {
                                if (polyItem.isShow())
                                {
                                    ArrayList<LatLng> line_list = new ArrayList<>();
                                    line_list.add(polyItem.start_point);
                                    line_list.add(polyItem.end_point);

                                    polyItem.path.setCoords(Arrays.asList(line_list.get(0), line_list.get(1)));
                                    polyItem.path.setColor(ObjOrder.getLineStateColor(NaverMapBoundsViewActivity.this, polyItem.state_cd));
                                    polyItem.path.setOutlineColor(ObjOrder.getLineStateColor(NaverMapBoundsViewActivity.this, polyItem.state_cd));
                                    polyItem.path.setMap(mapView);
                                }
                                else
                                {
                                    polyItem.path.setMap(null);
                                }
                            }
                        }
                    }

                    for (ObjMapMakerNaverList.markerItem markerItem : new ArrayList<>(m_maker_array_route_arv_order.values()))
                    {
                        if (null != markerItem)
                        {
                            if (markerItem.isUpdate())
                            {
                                if (markerItem.isShow())
                                {
                                    LatLng marker_Location_LatLag = new LatLng(markerItem.locate_y, markerItem.locate_x);
                                    markerItem.marker.setPosition(marker_Location_LatLag);
                                    markerItem.marker.setIcon(markerItem.bitmap);
                                    markerItem.marker.setMap(mapView);
                                }
                                else
                                {
                                    markerItem.marker.setMap(null);
                                }
                            }
                        }
                    }

                    for (ObjMapMakerNaverList.polyItem polyItem : new ArrayList<>(m_polyline_route_array.values()))
                    {
                        if (null != polyItem)
                        {
                            if (polyItem.isUpdate())
                            {
                                if (polyItem.isShow())
                                {
                                    ArrayList<LatLng> line_list = new ArrayList<>();
                                    line_list.add(polyItem.start_point);
                                    line_list.add(polyItem.end_point);

                                    polyItem.path.setCoords(Arrays.asList(line_list.get(0), line_list.get(1)));
                                    polyItem.path.setColor(ObjOrder.getLineStateColor(NaverMapBoundsViewActivity.this, polyItem.state_cd));
                                    polyItem.path.setOutlineColor(ObjOrder.getLineStateColor(NaverMapBoundsViewActivity.this, polyItem.state_cd));
                                    polyItem.path.setMap(mapView);
                                }
                                else
                                {
                                    polyItem.path.setMap(null);
                                }
                            }
                        }
                    }

                    // The info panel is refreshed after the overlays, on the UI thread, from
                    // m_target_order as the last draw pass left it.
                    updateOrderInfoView();

                    // 맵 마커 추가,삭제 확인후
                    if (null != m_sel_gps_location)
                    {
                        double lat = m_sel_gps_location.crypt_x;
                        double lng = m_sel_gps_location.crypt_y;
                        // First placement uses zoom 16; afterwards the user's current zoom is
                        // kept.
                        double zoomLevel = m_is_set_locate ?mapView.getCameraPosition().zoom :  16.0;

                        // The camera moves on the first pass in any case, and on later passes only
                        // in auto mode.
                        if (m_is_auto_move || (false == m_is_set_locate))
                        {
                            // 최초 진입시 전체 오더 포인트가 보이도록 영역을 맞춘다.
                            if (null != map_point_array && 0 == m_order_type && false == m_is_set_locate){
                                try{
                                    LatLngBounds cachingRect = map_point_array.build();

                                    mapView.moveCamera(CameraUpdate.fitBounds(cachingRect,  (int) (getResources().getDisplayMetrics().widthPixels * 0.3)));
                                } catch (Exception ex){
                                    if (0 < lat)
                                    {
                                        controlMapMoveAndZoomLevel(lat, lng, zoomLevel);
                                    }
                                }
                            } else if (0 < lat){
                                controlMapMoveAndZoomLevel(lat, lng, zoomLevel);
                            }
                        }
                        // Set even when the camera did not move, so bounds points stop being
                        // collected from this pass on.
                        m_is_set_locate = true;
                    }
                }
                catch (Exception ex)
                {
                }
            }
        });
    }

    private void showOrderButtons()
    {
        if (null != btn_order_accept)
        {
            // The accept button appears only when canAcceptOrder allows it.
            if (true == canAcceptOrder())
            {
                btn_order_accept.setVisibility(View.VISIBLE);
            }
        }

        if (null != btn_map_dpt && null != btn_map_arv)
        {
            // Departure and arrival buttons appear for every non-negative order type.
            if (0 <= m_order_type)
            {
                btn_map_dpt.setVisibility(View.VISIBLE);
                btn_map_arv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshMapAsync()
    {
        // From the main thread the load runs on a new worker thread; from any other thread it runs
        // inline. Either way, refreshMapMarkers then posts the map update back to the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    loadMapOrders();
                    refreshMapMarkers();
                }
            }).start();
        }
        else
        {
            loadMapOrders();
            refreshMapMarkers();
        }
    }

    private void updateGpsLocation()
    {
        LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();

        // A null item keeps the previous position and triggers no redraw.
        if (null != gpsItem)
        {
            m_sel_gps_location = gpsItem;
            final boolean is_set_locate = m_is_set_locate; // 지도 위치가 정해지기 전의 위치면 오더를 불러온다 (스레드 시작 전 값)

            // On the main thread the work goes to a new thread, where marker layouts are inflated
            // and rendered to bitmaps.
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 이곳에서 지도와 내위치를 표시해줍니다.
                        if (true == is_set_locate)
                        {
                            // After the first placement, only the driver marker and the start of
                            // its line move, without reloading orders.
                            showMyLocation();

                            refreshMapMarkers();
                        }
                        else
                        {
                            // Before the first placement, the whole order set is loaded again.
                            refreshMapAsync();
                        }
                    }
                }).start();
            }
            else
            {
                // 이곳에서 지도와 내위치를 표시해줍니다.
                if (true == m_is_set_locate)
                {
                    showMyLocation();
                    refreshMapMarkers();
                }
                else
                {
                    refreshMapAsync();
                }
            }
        }
    }

    private void drawMyRoute(int stateCd, double dpt_lng, double dpt_lat, double arv_lng, double arv_lat)
    {
        // All four values must be positive; a zero coordinate draws nothing.
        if ((0.0 < dpt_lng) && (0.0 < dpt_lat) && (0.0 < arv_lng) && (0.0 < arv_lat))
        {
            if (null != m_my_poly_line)
            {
                // The first argument of each pair becomes latitude; callers pass crypt_y first for
                // both points.
                LatLng start_line = new LatLng(dpt_lng, dpt_lat);
                LatLng end_line = new LatLng(arv_lng, arv_lat);
                // A single driver line is kept under key 1, so each call replaces the previous end
                // points. When several orders are drawn in one pass, only the last call's line
                // remains.
                ObjMapMakerNaverList.polyItem naver_item = m_my_poly_line.get(1);
                if (naver_item == null)
                {
                    naver_item = new ObjMapMakerNaverList.polyItem();
                    naver_item.path = new PathOverlay();
                    naver_item.path.setWidth(5);
                    m_my_poly_line.put(1, naver_item);
                }

                if (naver_item != null)
                {
                    naver_item.start_point = start_line;
                    naver_item.end_point = end_line;
                    naver_item.state_cd = stateCd;
                    naver_item.setShowUpdate(true);
                }

                // Before the first placement both ends also feed the initial bounds.
                if (false == m_is_set_locate)
                {
                    map_point_array.include(start_line);
                    map_point_array.include(end_line);
                }
            }
        }
    }

    // 해당 선태그에 세팅된 오더의 현황및 거리정보 표시
    private void updateOrderInfoView()
    {
        // Nothing is shown until a draw pass has picked a target order.
        if (null == m_target_order)
        {
            return;
        }

        double cur_lat = m_sel_gps_location.crypt_x;
        double cur_lng = m_sel_gps_location.crypt_y;

        String my_distance = "";
        String arv_locate_address = m_target_order.arv_locate_address;

        // Address view type 2 appends the alternative address, e.g. A with alternative B gives "A
        // / B". Type 1 shows just B when it is not empty; any other type keeps A.
        if (2 == getAppCore().getAppDoc().mAddressViewType)
        {
            if (false == TsUtil.isEmptyString(m_target_order.arv_locate_alternative_address))
            {
                arv_locate_address = arv_locate_address + " " + "/" + " " + m_target_order.arv_locate_alternative_address;
            }
        }
        else if (1 == getAppCore().getAppDoc().mAddressViewType)
        {
            if (false == m_target_order.arv_locate_alternative_address.equals(""))
            {
                arv_locate_address = m_target_order.arv_locate_alternative_address;
            }
        }

        String arv_locate_memo = m_target_order.arv_locate_memo;

        // Masking of the arrival detail applies only to orders in STATE_2.
        if (m_target_order.state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal())
        {
            int company_app_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag;
            // In the condition below, && binds tighter than ||, so it reads: (company hide bit set
            // and driver visible bit clear) or the order's address-detail mask bit set.
            int driver_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag;

            // 도착지 메모 숨김 설정이면 상세주소와 메모를 가린다
            if (((company_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_HIDE.getValue()) > 0) &&
                    ((ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_VISIBLE.getValue() & driver_config_flag) <= 0) ||
                    ((m_target_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL.getValue()) > 0))
            {
                // The arrival name is stripped from the shown address only when something remains
                // of the original address without it. For example, "Main St 12 Unit 3" with name
                // "Unit 3" shows "Main St 12 ", while an address equal to the name is kept whole.
                if (!m_target_order.arv_locate_address.replace(m_target_order.arv_locate_name, "").trim().isEmpty())
                {
                    arv_locate_address = arv_locate_address.replace(m_target_order.arv_locate_name, "");
                }

                arv_locate_memo = "*****";
            }
        }

        lay_order_info.setVisibility(View.VISIBLE);
        tvw_order_dpt_name.setText(String.format("[%s] [%s/%s]", m_target_order.shop_name, m_target_order.dpt_locate_name, ObjOrder.getShopPayTypeName(m_target_order.shop_cost_pay_type_cd)));
        tvw_order_arv_name.setText(String.format("[%s] [%s]", arv_locate_address, arv_locate_memo));

        // Accept or assignment states show the order's own my_distance; a STATE_5 order shows the
        // live distance from the driver to the arrival. Other states show order_distance, or the
        // departure-to-arrival distance when order_distance is not positive.
        if (m_target_order.isAcceptOrder() || m_target_order.isAssignOrder())
        {
            my_distance = TsUtil.formatDistance(m_target_order.my_distance);

        }
        else if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == m_target_order.state_cd)
        {
            // 완료된 오더의 거리는 도착지 기준
            if ((false == m_target_order.arv_locate_crypt_x > 0) || (false == m_target_order.arv_locate_crypt_y > 0))
            {
                // 도착지 정보 없음 or 0.0
            }
            else
            {
                // Both points are passed x then y to getComparePositionRange.
                float distance = TsUtil.getComparePositionRange(cur_lat, cur_lng, m_target_order.arv_locate_crypt_x, m_target_order.arv_locate_crypt_y);

                // A distance of zero or less leaves the distance text empty.
                if (distance > 0)
                {
                    // 도착까지 남은거리
                    my_distance = TsUtil.formatDistance(distance);
                }
            }
        }
        else
        {
            // 기타상태는 출발지 기준

            if (0 < m_target_order.order_distance)
            {
                my_distance = TsUtil.formatDistance(m_target_order.order_distance);
            }
            else
            {
                // A missing or non-positive departure or arrival coordinate leaves the distance
                // blank.
                if ((false == m_target_order.dpt_locate_crypt_x > 0) || (false == m_target_order.dpt_locate_crypt_y > 0))
                {
                    // 출발지 정보 없음 or 0.0
                }
                else if ((false == m_target_order.arv_locate_crypt_x > 0) || (false == m_target_order.arv_locate_crypt_y > 0))
                {
                    // 도착지 정보 없음 or 0.0
                }
                else
                {
                    float distance = TsUtil.getComparePositionRange(m_target_order.dpt_locate_crypt_x, m_target_order.dpt_locate_crypt_y, m_target_order.arv_locate_crypt_x, m_target_order.arv_locate_crypt_y);

                    if (distance > 0)
                    {
                        // 출발지에서 도착지로 가야하는 거리
                        my_distance = TsUtil.formatDistance(distance);
                    }
                }
            }
        }

        // The second amount is the shop cost less the company take and the driver discount, e.g.
        // 5000 - 500 - 300 shows 4,200; %,d adds the thousands separators.
        tvw_order_cost.setText(String.format("[%,d원] [%,d원] [%s]", m_target_order.customer_cost, (m_target_order.shop_cost - m_target_order.shop_cost_company_take_amount - m_target_order.driver_shop_cost_discount_amount), my_distance));
    }

    // 자신의 오더에 대한 정보표시 및 오더마킹
    private void loadMapOrders()
    {
        // Called from refreshMapAsync on a non-main thread. Each early return here leaves the
        // previous overlays and flags untouched.
        if (false == checkAppLife())
        {
            return;
        }

        if (null == m_sel_gps_location)
        {
            return;
        }

        if (null == mapView)
        {
            return;
        }

        ObjOrder mapViewOrder = getAppCore().getAppDoc().mMapViewOrder;

        // For type 0 and positive ids, mMapViewOrder must exist, so even a positive-id map draws
        // nothing without it.
        if (0 <= m_order_type && null == mapViewOrder)
        {
            return;
        }

        if (null != mapViewOrder)
        {
            // Button targets are seeded from the viewed order, with Y as latitude, before the draw
            // calls below may replace them.
            m_dpt_move_lat = mapViewOrder.dpt_locate_crypt_y;
            m_dpt_move_lng = mapViewOrder.dpt_locate_crypt_x;
            m_arv_move_lat = mapViewOrder.arv_locate_crypt_y;
            m_arv_move_lng = mapViewOrder.arv_locate_crypt_x;
        }

        // Update 플래그 해제
        resetMarkerUpdateFlags();

        // 내 위치 표시
        showMyLocation();

        // Type -1 reaches this point with the update flags cleared and the driver marker
        // refreshed, then closes the screen.
        if (-1 == m_order_type)
        {
            // 나가버리기
            finish();
        }
        else if (0 == m_order_type)
        {
            // 선택된 오더(접수,접수대기,재배차) 상태만 오더 정보 추가

            if (null != mapViewOrder)
            {
                // An accept-state order is drawn alone, or through its route when the route type
                // is 1, and confirmed orders from the pool are added as extra arrival markers.
                if (mapViewOrder.isAcceptOrder())
                {
                    // 기사 경로선 사용시에만.
                    if(m_order_route_type == 1){
                        drawRouteMarkers(mapViewOrder);
                    }else{
                     // 선택된 오더가 있다면 우선 추가
                        drawOrderMarkers(mapViewOrder);
                    }


                    // 확정된 화물 마커 표시
                    addConfirmedOrderMarkers();
                }
                else if (mapViewOrder.isAssignOrder())
                {
                    // 남은 카운트 없으면 앞으로 나가도록
                    if (getAppCore().getAppDoc().mOrderRemainCount <= 0)
                    {
                        // An assignment whose countdown is already used up leaves the map at once
                        // for the assignment screen.
                        exitToBaecha();
                        return;
                    }

                    // Enables the watch-dog countdown from the next tick, once the camera has been
                    // placed.
                    m_is_order_baecha = true;

                    // 기사 경로선 사용시에만.
                    if(m_order_route_type == 1){
                        drawRouteMarkers(mapViewOrder);
                    }else{
                        // 묶음 선택한 오더가 있다면 우선 추가
                        if(getAppCore().getAppDoc().isHaveMapPackOrder()){ // 묶음처리 있는 경우
                            // With a pack list, every packed order is drawn. Each overwrites
                            // m_target_order and the single driver line, so the last one in the
                            // list ends up in the info panel and the line.
                            for(ObjOrder b_order : getAppCore().getAppDoc().getMapPackOrderList()){ // 묶음리스트 만큼 오더 표출
                                drawOrderMarkers(b_order);
                            }
                        } else{ // 기존대로 하나만 처리
                            drawOrderMarkers(mapViewOrder);
                        }
                    }

                    // 확정된 화물 마커 표시
                    addConfirmedOrderMarkers();
                }
                else
                {
                    // 기사 경로선 사용시에만.
                    if(m_order_route_type == 1){
                        // Orders in other states get no confirmed-order markers.
                        drawRouteMarkers(mapViewOrder);
                    }else{
                        // 선택된 오더가 있다면 우선 추가
                        drawOrderMarkers(mapViewOrder);
                    }
                }

                // View visibility is changed only on the main thread; otherwise showOrderButtons
                // from onResume is what shows these buttons.
                if (Looper.myLooper() == Looper.getMainLooper())
                    {
                    btn_map_dpt.setVisibility(View.VISIBLE);
                    btn_map_arv.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                btn_map_dpt.setVisibility(View.VISIBLE);
                btn_map_arv.setVisibility(View.VISIBLE);
            }

            // Positive and other non-zero types draw from the received order pool.
            ContainerOrderPool orderContainer = getAppCore().getAppDoc().mRecvOrderPool;

            if (0 < m_order_type)
            {
                // The selected order is drawn first, so it takes the info panel and the driver
                // line; drawOrderMarkers returns on a null lookup.
                ObjOrder selected_order = orderContainer.get(m_order_type);
                drawOrderMarkers(selected_order);
            }

            if (null != orderContainer)
            {
                ArrayList<ObjOrder> listTmp = null;

                if (null != orderContainer.getList())
                {
                    listTmp = new ArrayList<>(orderContainer.getList());
                }

                if (null != listTmp)
                {
                    for (ObjOrder testItem : listTmp)
                    {
                        if ((null != testItem))
                        {
                            // 진행중인 오더들만
                            if (testItem.isRunningOrder())
                            {
                                // Every running order except the selected one is drawn as well;
                                // drawOrderMarkers hides their labels while another order is
                                // selected.
                                if (m_order_type != testItem.order_id)
                                {
                                    drawOrderMarkers(testItem);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 액티비티 뷰를 초기화
    private void initView()
    {
        btn_view_map = (FloatingActionButton) findViewById(R.id.button_view_map);
        btn_view_map_zoom_in = (FloatingActionButton) findViewById(R.id.button_view_map_zoom_in);
        btn_view_map_zoom_out = (FloatingActionButton) findViewById(R.id.button_view_map_zoom_out);
        btn_view_map.setOnClickListener(this);
        btn_view_map_zoom_in.setOnClickListener(this);
        btn_view_map_zoom_out.setOnClickListener(this);

        tvw_wait_message = (TextView) findViewById(R.id.tvw_wait_message);
        btn_order_accept = (Button) findViewById(R.id.btn_order_accept);
        btn_map_dpt = (Button) findViewById(R.id.btn_map_dpt);
        btn_map_arv = (Button) findViewById(R.id.btn_map_arv);
        btn_auto_move = (Button) findViewById(R.id.btn_auto_move);

        lay_order_info = (LinearLayout) findViewById(R.id.lay_order_info);
        tvw_order_dpt_name = (TextView) findViewById(R.id.tvw_order_dpt_name);
        tvw_order_arv_name = (TextView) findViewById(R.id.tvw_order_arv_name);
        tvw_order_cost = (TextView) findViewById(R.id.tvw_order_cost);

        // btn_close and the toolbar back button share the exitToBaecha behavior through onClick.
        View btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        btn_order_accept.setOnClickListener(this);
        btn_map_dpt.setOnClickListener(this);
        btn_map_arv.setOnClickListener(this);
        btn_auto_move.setOnClickListener(this);

        // 프래그먼트로 맵 객체 구현
        FragmentManager fmMap = getSupportFragmentManager();
        mapPlace = (MapFragment) fmMap.findFragmentById(R.id.map_place);
        // An existing fragment is reused; a new one is added only when none is found under
        // R.id.map_place.
        if (null == mapPlace)
        {
            mapPlace = MapFragment.newInstance();

            fmMap.beginTransaction().add(R.id.map_place, mapPlace).commit();
        }

        // 비동기로 네이버맵 불러오기
        mapPlace.getMapAsync(this);

        // A stored block value above 0 starts the screen in manual mode.
        if (getAppCore().getAppDoc().mMapAutoMoveBlock > 0)
        {
            m_is_auto_move = false;
            btn_auto_move.setText(getString(R.string.text_sudong));
        }
        else
        {
            m_is_auto_move = true;
            btn_auto_move.setText(getString(R.string.text_auto));
        }
    }

    // 해당 오더의 출발, 도착지를 판별하여 마커, 연결선을 그려옵니다.
    private void drawOrderMarkers(ObjOrder order)
    {
        // Returns without drawing for a null order or GPS item. Results only go into the
        // collections; refreshMapMarkers applies them later on the UI thread.
        if (null == order)
        {
            return;
        }

        if (null == m_sel_gps_location)
        {
            return;
        }

        double cur_lat = m_sel_gps_location.crypt_x;
        double cur_lng = m_sel_gps_location.crypt_y;

        String dptName = order.shop_name;
        double dpt_locate_crypt_x = order.dpt_locate_crypt_x;
        double dpt_locate_crypt_y = order.dpt_locate_crypt_y;
        String arvName = order.arv_locate_address;

        // Same address view type rule as updateOrderInfoView, applied to the arrival label.
        if (2 == getAppCore().getAppDoc().mAddressViewType)
        {
            if (false == TsUtil.isEmptyString(order.arv_locate_alternative_address))
            {
                arvName = arvName + " " + "/" + " " + order.arv_locate_alternative_address;
            }
        }
        else if (1 == getAppCore().getAppDoc().mAddressViewType)
        {
            if (false == order.arv_locate_alternative_address.equals(""))
            {
                arvName = order.arv_locate_alternative_address;
            }
        }

        double arv_locate_crypt_x = order.arv_locate_crypt_x;
        double arv_locate_crypt_y = order.arv_locate_crypt_y;

        // 선택된 오더만 이름 표시
        boolean is_select_mode = false;

        // Labels get the choice prefix plus ")", and are shown for the selected order, or for
        // every order when the type is 0 or negative; while another order is selected the label is
        // hidden.
        if ((0 < m_order_type) && (m_order_type == order.order_id))
        {
            dptName = getString(R.string.choice) + ")" + dptName;
            arvName = getString(R.string.choice) + ")" + arvName;
            is_select_mode = true;
        }
        else if (0 < m_order_type)
        {
            // 다른 오더가 선택되어 있으면 이름을 숨긴다
            is_select_mode = false;
        }
        else
        {
            is_select_mode = true;
            dptName = getString(R.string.choice) + ")" + dptName;
            arvName = getString(R.string.choice) + ")" + arvName;
        }

        // 출발지 오더
        LatLng dpt_latlng = null;
        // Completed STATE_5 orders get no departure marker, so also no connecting line and no
        // departure bounds point; only the arrival side is drawn.
        if ((null != m_maker_array_dpt_order) && (ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd) && (0.0 < dpt_locate_crypt_x) && (0.0 < dpt_locate_crypt_y))
        {
            dpt_latlng = new LatLng(dpt_locate_crypt_y, dpt_locate_crypt_x);

            // The marker icon is a layout inflated without a parent, labeled, and rendered to a
            // bitmap by createBitmapFromView.
            View m_view_icon_marker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            View tangle_iv_marker  = m_view_icon_marker.findViewById(R.id.ivw_marker);
            TextView tangle_tv_item = m_view_icon_marker.findViewById(R.id.tvw_marker);
            tangle_tv_item.setText(Html.fromHtml(dptName));
            ((ImageView) tangle_iv_marker).setImageResource(R.drawable.ic_maker_shop);

            if (true == is_select_mode)
            {
                // Bit 0x80000 of mOption hides labels even for selected orders.
                if ((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                {
                    tangle_tv_item.setVisibility(View.GONE);
                }
                else
                {
                    tangle_tv_item.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                tangle_tv_item.setVisibility(View.GONE);
            }

            OverlayImage markerIcon = OverlayImage.fromBitmap(createBitmapFromView(m_view_icon_marker));


            // Keyed by order id, so a repeat draw reuses the Marker and only replaces its position
            // data, name and icon.
            ObjMapMakerNaverList.markerItem naver_item = m_maker_array_dpt_order.get(order.order_id);
            if (naver_item == null)
            {
                naver_item = new ObjMapMakerNaverList.markerItem();
                naver_item.marker = new Marker();
                m_maker_array_dpt_order.put(order.order_id, naver_item);
            }

            if (naver_item != null)
            {
                naver_item.locate_x = dpt_locate_crypt_x;
                naver_item.locate_y = dpt_locate_crypt_y;
                naver_item.bitmap = markerIcon;
                naver_item.marker_name = dptName;
                naver_item.setShowUpdate(true);
            }
        }

        // 도착지 오더
        LatLng bounds = null;
        // The arrival marker is drawn for any state, including STATE_5, as long as both arrival
        // values are positive.
        if ((null != m_maker_array_arv_order) && (0.0 < arv_locate_crypt_x) && (0.0 < arv_locate_crypt_y)) {

            bounds = new LatLng(arv_locate_crypt_y, arv_locate_crypt_x);

            View m_view_icon_marker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            View tangle_iv_marker  = m_view_icon_marker.findViewById(R.id.ivw_marker);
            TextView tangle_tv_item = m_view_icon_marker.findViewById(R.id.tvw_marker);
            tangle_tv_item.setText(Html.fromHtml(arvName));
            ((ImageView) tangle_iv_marker).setImageResource(R.drawable.ic_maker_customer);

            if (true == is_select_mode)
            {
                if ((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                {
                    tangle_tv_item.setVisibility(View.GONE);
                }
                else
                {
                    tangle_tv_item.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                tangle_tv_item.setVisibility(View.GONE);
            }

            OverlayImage markerIcon = OverlayImage.fromBitmap(createBitmapFromView(m_view_icon_marker));

            ObjMapMakerNaverList.markerItem naver_item = m_maker_array_arv_order.get(order.order_id);
            if (naver_item == null)
            {
                naver_item = new ObjMapMakerNaverList.markerItem();
                naver_item.marker = new Marker();
                m_maker_array_arv_order.put(order.order_id, naver_item);
            }

            if (naver_item != null)
            {
                naver_item.locate_x = arv_locate_crypt_x;
                naver_item.locate_y = arv_locate_crypt_y;
                naver_item.bitmap = markerIcon;
                naver_item.marker_name = arvName;
                naver_item.setShowUpdate(true);
            }
        }

        // 폴리라인 표시(출발지, 도착지 한쌍)
        if (null != dpt_latlng)
        {
            // A line is kept only when both the departure and arrival points exist; it is colored
            // by the order's state.
            if ((null != bounds) && (null != m_polyline_array))
            {
                ObjMapMakerNaverList.polyItem naver_item = m_polyline_array.get(order.order_id);
                if (naver_item == null)
                {
                    naver_item = new ObjMapMakerNaverList.polyItem();
                    naver_item.path = new PathOverlay();
                    naver_item.path.setWidth(5);
                    m_polyline_array.put(order.order_id, naver_item);
                }

                if (naver_item != null)
                {
                    naver_item.start_point = dpt_latlng;
                    naver_item.end_point = bounds;
                    naver_item.state_cd = order.state_cd;
                    naver_item.setShowUpdate(true);
                }
            }
        }

        // Before the first placement, the points drawn here feed the initial bounds.
        if (false == m_is_set_locate)
        {
            // 최초 화면 영역 계산용 포인트 추가
            if (ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd)
            {
                if (null != dpt_latlng)
                {
                    map_point_array.include(dpt_latlng);
                }
            }

            if (null != bounds)
            {
                map_point_array.include(bounds);
            }
        }

        // 내 위치 ~ 선택된 오더 사이에 선
        if ((0 < m_order_type && m_order_type == order.order_id) || (0 == m_order_type))
        {
            // Only for the selected order, or any order in type 0. When the driver x and departure
            // x are both positive, the driver line goes to the arrival for a STATE_5 order and to
            // the departure otherwise, passing y before x for each point.
            if ((0 < cur_lat) && (0 < dpt_locate_crypt_x))  // 내위치 좌표,출발지 좌표 값이 비정상인경우 선그리지않는다.
            {
                if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd)
                {
                    drawMyRoute(7, cur_lng, cur_lat, arv_locate_crypt_y, arv_locate_crypt_x);
                }
                else
                    {
                    drawMyRoute(7, cur_lng, cur_lat, dpt_locate_crypt_y, dpt_locate_crypt_x);
                }
            }
        }

        // 정보표시 OrderInfo
        if ((0 < m_order_type && m_order_type == order.order_id) || (0 >= m_order_type))
        {
            // The selected order, or each drawn order when the type is 0 or negative, becomes the
            // info-panel target and button target; the last qualifying call wins.
            m_target_order = order;
            m_dpt_move_lat = dpt_locate_crypt_y;    // 좌표값은 Y가 Lat 위도값
            m_dpt_move_lng = dpt_locate_crypt_x;    // 좌표값은 X가 Lng 경도값
            m_arv_move_lat = arv_locate_crypt_y;
            m_arv_move_lng = arv_locate_crypt_x;
        }
    }

    // 경로선 해당 오더의 출발, 도착지를 판별하여 마커, 연결선을 그려옵니다.
    private void drawRouteMarkers(ObjOrder order)
    {
        if (null == order)
        {
            return;
        }

        if (null == m_sel_gps_location)
        {
            return;
        }

        double cur_lat = m_sel_gps_location.crypt_x;
        double cur_lng = m_sel_gps_location.crypt_y;

        String dptName = order.shop_name;
        double dpt_locate_crypt_x = order.dpt_locate_crypt_x;
        double dpt_locate_crypt_y = order.dpt_locate_crypt_y;

        // 출발지 오더
        LatLng dpt_latlng = null;
        // Unlike drawOrderMarkers, the departure marker is drawn even for STATE_5 orders.
        if ((null != m_maker_array_dpt_order) && (0.0 < dpt_locate_crypt_x) && (0.0 < dpt_locate_crypt_y))
        {
            dpt_latlng = new LatLng(dpt_locate_crypt_y, dpt_locate_crypt_x);

            View m_view_icon_marker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            View tangle_iv_marker  = m_view_icon_marker.findViewById(R.id.ivw_marker);
            TextView tangle_tv_item = m_view_icon_marker.findViewById(R.id.tvw_marker);
            tangle_tv_item.setText(Html.fromHtml(dptName));
            ((ImageView) tangle_iv_marker).setImageResource(R.drawable.ic_maker_shop);

            // The departure label shows only below STATE_5's ordinal and only when bit 0x80000 of
            // mOption is clear.
            if (ObjOrder.ORDER_STATE.STATE_5.ordinal() > order.state_cd)
            {
                if ((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                {
                    tangle_tv_item.setVisibility(View.GONE);
                }
                else
                {
                    tangle_tv_item.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                tangle_tv_item.setVisibility(View.GONE);
            }

            OverlayImage markerIcon = OverlayImage.fromBitmap(createBitmapFromView(m_view_icon_marker));

            ObjMapMakerNaverList.markerItem naver_item = m_maker_array_dpt_order.get(order.order_id);
            if (naver_item == null)
            {
                naver_item = new ObjMapMakerNaverList.markerItem();
                naver_item.marker = new Marker();
                m_maker_array_dpt_order.put(order.order_id, naver_item);
            }

            if (naver_item != null)
            {
                naver_item.locate_x = dpt_locate_crypt_x;
                naver_item.locate_y = dpt_locate_crypt_y;
                naver_item.bitmap = markerIcon;
                naver_item.marker_name = dptName;
                naver_item.setShowUpdate(true);
            }
        }

        // Every route item is drawn against this order's departure; the route list comes from the
        // app document, not from the order.
        ObjOrderLocateRouteList routeList = getAppCore().getAppDoc().mOrderLocateRouteList;
        // 도착지 오더
        if ((null != m_maker_array_route_arv_order) && (null != routeList)) {

            boolean is_found_arv_route = false;

            // Null route items are skipped.
            for (ObjOrderLocateRouteList.Item route_item : routeList.getList()){
                if (null == route_item){
                    continue;
                }

                String arvName = route_item.route_arv_locate_address;

                if (2 == getAppCore().getAppDoc().mAddressViewType)
                {
                    if (false == TsUtil.isEmptyString(route_item.route_arv_locate_alternative_address))
                    {
                        arvName = arvName + " " + "/" + " " + route_item.route_arv_locate_alternative_address;
                    }
                }
                else if (1 == getAppCore().getAppDoc().mAddressViewType)
                {
                    if (false == route_item.route_arv_locate_alternative_address.equals(""))
                    {
                        arvName = route_item.route_arv_locate_alternative_address;
                    }
                }

                double arv_locate_crypt_x = route_item.route_arv_locate_crypt_x;
                double arv_locate_crypt_y = route_item.route_arv_locate_crypt_y;
                // Route items whose route_state_cd is 3 are skipped entirely: no marker, no line,
                // no driver line.
                int route_state_cd = route_item.route_state_cd;
                LatLng route_arv_latlng = null;

                // 확정된 오더인 경우 기사 이동경로 라인 표시 X
                if(3 != route_state_cd){

                    // 완료 상태의 오더는 첫번째 경로 도착지까지 내 위치 선을 그린다
                    if ((0.0 < cur_lat) && (0.0 < arv_locate_crypt_x) && (false == is_found_arv_route) && (ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd))
                    {
                        // For a completed order, the first route item with a positive arrival x
                        // (and a positive driver x) gets the driver line and becomes the info and
                        // button target. For other states m_target_order is left as it was.
                        drawMyRoute(7, cur_lng, cur_lat, arv_locate_crypt_y, arv_locate_crypt_x);
                        m_target_order = order;
                        m_dpt_move_lat = dpt_locate_crypt_y;    // 좌표값은 Y가 Lat 위도값
                        m_dpt_move_lng = dpt_locate_crypt_x;    // 좌표값은 X가 Lng 경도값
                        m_arv_move_lat = arv_locate_crypt_y;
                        m_arv_move_lng = arv_locate_crypt_x;
                        is_found_arv_route = true;
                    }

                    if ((0.0 < arv_locate_crypt_x) && (0.0 < arv_locate_crypt_y)) {

                        route_arv_latlng = new LatLng(arv_locate_crypt_y, arv_locate_crypt_x);

                        View m_view_icon_marker_route_arv = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                        View tangle_iv_marker_route_arv  = m_view_icon_marker_route_arv.findViewById(R.id.ivw_marker);
                        TextView tangle_tv_route_arv_item = m_view_icon_marker_route_arv.findViewById(R.id.tvw_marker);
                        tangle_tv_route_arv_item.setText(Html.fromHtml(arvName));

                        if(3 == route_state_cd){
                            ((ImageView) tangle_iv_marker_route_arv).setImageResource(R.drawable.ic_maker_done);
                        }else{
                            ((ImageView) tangle_iv_marker_route_arv).setImageResource(R.drawable.ic_maker_customer);
                        }

                        if(3 != route_state_cd){
                            if ((getAppCore().getAppDoc().mOption & 0x80000) > 0)
                            {
                                tangle_tv_route_arv_item.setVisibility(View.GONE);
                            }
                            else
                            {
                                tangle_tv_route_arv_item.setVisibility(View.VISIBLE);
                            }
                        }else {
                            tangle_tv_route_arv_item.setVisibility(View.GONE);
                        }

                        OverlayImage markerArvRouteIcon = OverlayImage.fromBitmap(createBitmapFromView(m_view_icon_marker_route_arv));

                        // Route markers and lines are keyed by route_id in their own collections,
                        // separate from the order-id entries.
                        ObjMapMakerNaverList.markerItem arv_route_naver_item = m_maker_array_route_arv_order.get(route_item.route_id);
                        if (arv_route_naver_item == null)
                        {
                            arv_route_naver_item = new ObjMapMakerNaverList.markerItem();
                            arv_route_naver_item.marker = new Marker();
                            m_maker_array_route_arv_order.put(route_item.route_id, arv_route_naver_item);
                        }

                        if (arv_route_naver_item != null)
                        {
                            arv_route_naver_item.locate_x = arv_locate_crypt_x;
                            arv_route_naver_item.locate_y = arv_locate_crypt_y;
                            arv_route_naver_item.bitmap = markerArvRouteIcon;
                            arv_route_naver_item.marker_name = arvName;
                            arv_route_naver_item.setShowUpdate(true);
                        }
                    }

                    // 폴리라인 표시(출발지, 도착지 한쌍)
                    if (null != dpt_latlng)
                    {
                        // The line runs from the order departure to this route arrival and takes
                        // the route item's state; without a departure point, no route line is
                        // drawn.
                        if ((null != route_arv_latlng) && (null != m_polyline_route_array))
                        {
                            ObjMapMakerNaverList.polyItem route_naver_item = m_polyline_route_array.get(route_item.route_id);
                            if (route_naver_item == null)
                            {
                                route_naver_item = new ObjMapMakerNaverList.polyItem();
                                route_naver_item.path = new PathOverlay();
                                route_naver_item.path.setWidth(5);
                                m_polyline_route_array.put(route_item.route_id, route_naver_item);
                            }

                            if (route_naver_item != null)
                            {
                                route_naver_item.start_point = dpt_latlng;
                                route_naver_item.end_point = route_arv_latlng;
                                route_naver_item.state_cd = route_state_cd;
                                route_naver_item.setShowUpdate(true);
                            }

                            // Before the first placement, both ends join the bounds, except a
                            // STATE_5 order's departure.
                            if (false == m_is_set_locate)
                            {
                                // 최초 화면 영역 계산용 포인트 추가
                                if (ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd)
                                {
                                    if (null != dpt_latlng)
                                    {
                                        map_point_array.include(dpt_latlng);
                                    }
                                }
                                if (null != route_arv_latlng)
                                {
                                    map_point_array.include(route_arv_latlng);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void showMyLocation()
    {
        if (null == m_sel_gps_location)
        {
            return;
        }

        double cur_lat = m_sel_gps_location.crypt_x;
        double cur_lng = m_sel_gps_location.crypt_y;

        // Only crypt_x is tested here; drawMyLocationMarker checks both values.
        if ((cur_lat > 0))
        {
            drawMyLocationMarker("내위치", cur_lat, cur_lng);
        }
    }

    private void drawMyLocationMarker(String itemName, double locate_x, double locate_y) {
        // Both values must be positive; the marker is later placed at LatLng(locate_y, locate_x).
        if ((0.0 < locate_x) && (0.0 < locate_y) && (null != m_my_maker)) {

            View m_view_icon_marker = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null);
            View tangle_iv_marker  = m_view_icon_marker.findViewById(R.id.ivw_marker);
            TextView tangle_tv_item = m_view_icon_marker.findViewById(R.id.tvw_marker);
            tangle_tv_item.setText(Html.fromHtml(itemName));
            ((ImageView)tangle_iv_marker).setImageResource(R.drawable.ic_maker_my_loc);

            OverlayImage markerIcon = OverlayImage.fromBitmap(createBitmapFromView(m_view_icon_marker));

            // The driver marker always uses key 1, so there is one driver marker.
            ObjMapMakerNaverList.markerItem naver_item = m_my_maker.get(1);
            if (naver_item == null) {
                naver_item = new ObjMapMakerNaverList.markerItem();
                naver_item.marker = new Marker();
                m_my_maker.put(1, naver_item);
            }
            if (naver_item != null) {
                naver_item.marker_name = itemName;
                naver_item.marker_type = ObjMapMakerNaverList.MARKER_TYPE.DRIVER;
                naver_item.locate_y = locate_y;
                naver_item.locate_x = locate_x;
                naver_item.bitmap = markerIcon;
                naver_item.setShowUpdate(true);
            }

            // 새로 갱신된 선 추가
            ObjMapMakerNaverList.polyItem naver_poly = m_my_poly_line.get(1);
            LatLng start_lat = null;
            // The driver line exists only after drawMyRoute has created it. Here its start follows
            // the new position, and it is flagged for redraw only once an end point is known.
            if(naver_poly != null){
                start_lat = new LatLng(locate_y, locate_x);
                naver_poly.start_point = start_lat;
                LatLng end_lat = naver_poly.end_point;

                if(!m_is_set_locate){
                    map_point_array.include(start_lat);
                }
                if(end_lat != null){
                    naver_poly.setShowUpdate(true);
                }
            }
        }
    }

    private void addConfirmedOrderMarkers()
    {
        ContainerOrderPool orderContainer = getAppCore().getAppDoc().mRecvOrderPool;
        if (null != orderContainer)
        {
            ArrayList<ObjOrder> listTmp = null;

            if (null != orderContainer.getList())
            {
                listTmp = new ArrayList<>(orderContainer.getList());
            }
            if (null == listTmp)
            {
                return;
            }

            for (ObjOrder testItem : listTmp)
            {
                if ((null != testItem))
                {
                    // 확정된 오더
                    if (testItem.isConfimOrder())
                    {
                        // An existing arrival entry for the order, from drawOrderMarkers or an
                        // earlier call, is left alone, so a confirmed order's marker is created
                        // once.
                        if (null != m_maker_array_arv_order)
                        {
                            // 이미 추가된 마커 제외
                            ObjMapMakerNaverList.markerItem naver_item = m_maker_array_arv_order.get(testItem.order_id);
                            if (naver_item == null)
                            {
                                String arvName = testItem.arv_locate_address;
                                if (2 == getAppCore().getAppDoc().mAddressViewType)
                                {
                                    if (false == TsUtil.isEmptyString(testItem.arv_locate_alternative_address))
                                    {
                                        arvName = arvName + " " + "/" + " " + testItem.arv_locate_alternative_address;
                                    }
                                }
                                else if (1 == getAppCore().getAppDoc().mAddressViewType)
                                {
                                    if (false == testItem.arv_locate_alternative_address.equals(""))
                                    {
                                        arvName = testItem.arv_locate_alternative_address;
                                    }
                                }

                                double arv_locate_crypt_x = testItem.arv_locate_crypt_x;
                                double arv_locate_crypt_y = testItem.arv_locate_crypt_y;

                                // Only a positive arrival x creates a marker; the y value is not
                                // checked here.
                                if (0.0 < arv_locate_crypt_x)
                                {
                                    String markerName = "";
                                    int iconId = R.drawable.ic_maker_customer_state_5;

                                    // STATE_5 orders get the state_5 prefix and icon; every other
                                    // confirmed order gets the state_4 ones. The stored
                                    // marker_name keeps the address without the prefix.
                                    if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == testItem.state_cd)
                                    {
                                        markerName = getString(R.string.state_5) + ")" + arvName;
                                        iconId = R.drawable.ic_maker_customer_state_5;
                                    }
                                    else
                                    {
                                        markerName = getString(R.string.state_4) + ")" + arvName;
                                        iconId = R.drawable.ic_maker_customer_state_4;
                                    }

                                    View m_view_icon_marker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                                    View tangle_iv_marker  = m_view_icon_marker.findViewById(R.id.ivw_marker);
                                    TextView tangle_tv_item = m_view_icon_marker.findViewById(R.id.tvw_marker);
                                    tangle_tv_item.setText(Html.fromHtml(markerName));
                                    ((ImageView)tangle_iv_marker).setImageResource(iconId);

                                    OverlayImage markerIcon = OverlayImage.fromBitmap(createBitmapFromView(m_view_icon_marker));

                                    // These markers get no connecting line and add nothing to the
                                    // bounds.
                                    naver_item = new ObjMapMakerNaverList.markerItem();
                                    naver_item.marker = new Marker();
                                    m_maker_array_arv_order.put(testItem.order_id, naver_item);
                                    naver_item.locate_x = arv_locate_crypt_x;
                                    naver_item.locate_y = arv_locate_crypt_y;
                                    naver_item.bitmap = markerIcon;
                                    naver_item.marker_name = arvName;
                                }
                                if (naver_item != null)
                                {
                                    naver_item.setShowUpdate(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private boolean buildOrderPack(ObjOrder order)
    {
        // Pack 오더지정
        boolean found_pack = false;

        // The pack list is cleared under its lock on every call, so a non-bound order leaves it
        // empty.
        synchronized (getAppCore().getAppDoc().mLockOrderPackList)
        {
            getAppCore().getAppDoc().mOrderPackList.clear();
        }

        // A positive bind_order_id returns true even when nothing matches. Each accept-state pool
        // order sharing that id is pushed, including the clicked one when it is in the pool.
        if (0 < order.bind_order_id)
        {
            found_pack = true;

            for (ObjOrder testItem : getAppCore().getAppDoc().mRecvOrderPool.getList())
            {
                if (order.bind_order_id == testItem.bind_order_id)
                {
                    if (testItem.isAcceptOrder())
                    {
                        // 해당 오더 추가
                        getAppCore().getAppDoc().pushPackOrder(testItem);
                    }
                }
            }
        }

        return found_pack;
    }

    // 마커 갱신 상태를 해제한다.
    private void resetMarkerUpdateFlags()
    {
        // The driver marker and driver line are not reset here; loadMapOrders redraws the driver
        // marker right after this call.
        for (ObjMapMakerNaverList.markerItem item : m_maker_array_dpt_order.values())
        {
            if (null != item)
            {
                item.setShowUpdate(false);
            }
        }

        for (ObjMapMakerNaverList.markerItem item : m_maker_array_arv_order.values())
        {
            if (null != item)
            {
                item.setShowUpdate(false);
            }
        }

        for (ObjMapMakerNaverList.polyItem polyItem : m_polyline_array.values())
        {
            if (null != polyItem)
            {
                polyItem.setShowUpdate(false);
            }
        }

        for (ObjMapMakerNaverList.markerItem item : m_maker_array_route_arv_order.values())
        {
            if (null != item)
            {
                item.setShowUpdate(false);
            }
        }

        for (ObjMapMakerNaverList.polyItem polyItem : m_polyline_route_array.values())
        {
            if (null != polyItem)
            {
                polyItem.setShowUpdate(false);
            }
        }
    }

    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        // Title and back button are wired only when an action bar exists.
        if (actionBar != null)
        {
            // 기본 제목을 제거한다.
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            // 타이틀바 설정
            TextView tvw_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tvw_title.setText(R.string.title_activity_customer_locate_map_view);

            // 백버튼 이미지 클릭 이벤트
            LinearLayout btn_toolbar_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            btn_toolbar_back.setOnClickListener(this);
        }
    }

    private boolean canAcceptOrder()
    {
        // 접수하기 버튼 노출 가능여부(접수, 접수 대기)
        if (0 != m_order_type)
        {
            // Only type 0 can show the accept button.
            return false;
        }

        ObjOrder mapViewOrder = getAppCore().getAppDoc().mMapViewOrder;

        if (null == mapViewOrder)
        {
            return false;
        }

        // An accept-state order can be accepted unless this map was opened from the assignment
        // screen; an assignment-state order always can.
        if ((true == mapViewOrder.isAcceptOrder()) && (false == m_is_baecha_map))
        {
            return true;
        }
        else if (true == mapViewOrder.isAssignOrder())
        {
            return true;
        }

        return false;
    }

    private void onAcceptOrderClick()
    {
        // 접수 하기
        ObjOrder mapViewOrder = getAppCore().getAppDoc().mMapViewOrder;

        if (null == mapViewOrder)
        {
            return;
        }

        // A viewed order that has left both states gets a failure toast.
        if (mapViewOrder.isAcceptOrder() || mapViewOrder.isAssignOrder())
        {
        }
        else
        {
            getAppCore().showToast(getString(R.string.order_state_changed_fail));
            return;
        }

        // The running-count check refuses when the configured maximum is positive and the pool's
        // STATE_3, STATE_4 and STATE_5 counts together reach it, e.g. a maximum of 3 with counts
        // 1, 1 and 1.
        if (mapViewOrder.isAcceptOrder())
        {
            // 1. 배차 가능 카운트 초과
            if ((getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count > 0) &&
                    ((getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count <= (getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal()) +
                            getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal()) +
                            getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal())))))
            {
                getAppCore().showToast(getString(R.string.fail_order_running_count_max));
                return;
            }

            // 2. 오더 접수 카운트 락 여부 확인(접수 후 일정시간 다른화물을 접수할 수 없음)
            if (getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec > 0)
            {
                // Seconds since date_2_ticks_sec are subtracted from the lock. A 10 s lock on an
                // order 4 s old leaves 6 s, shown in the toast; at 0 or less the accept goes
                // ahead.
                int order_sec = TsUtil.getCurrentTimeStampSecond() - mapViewOrder.date_2_ticks_sec;
                int remain_sec = getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec - order_sec;

                if (remain_sec > 0)
                {
                    getAppCore().showToast(String.format(getString(R.string.fail_order_click_lock), remain_sec));
                    return;
                }
            }

            // The pack is built before either request, so the document's pack list matches this
            // order's bundle.
            boolean bind_order_yn = buildOrderPack(mapViewOrder);
            int new_option = getAppCore().getAppDoc().mOption;
            // A direct run needs both the company DIRECT_RUN_ABLE bit and bit 0x100 of mOption;
            // otherwise the assignment request path is taken.
            if (((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue()) > 0) && ((new_option & 0x100) > 0))
            {
                requestOrderRun(mapViewOrder, bind_order_yn);
            }
            else{
                requestBaecha(mapViewOrder, bind_order_yn);
            }
        }
        else if (mapViewOrder.isAssignOrder())
        {
            // 남은 카운트에 따라 결과값 설정
            if (getAppCore().getAppDoc().mOrderRemainCount <= 0)
            {
                // For an assignment-state order the result is RESULT_OK when the countdown has run
                // out and RESULT_CANCELED while seconds remain; then exitToBaecha closes the
                // screen.
                setResult(Activity.RESULT_OK);
            }
            else
            {
                setResult(Activity.RESULT_CANCELED);
            }
            exitToBaecha();
        }
    }

    // 해당 지점으로 선택된 좌표 정보를 기준으로 지도를 이동시킵니다.(Move)
    public void controlMapMove(double lat, double lng)
    {
        // Parameters arrive x first: the LatLng takes lng as latitude and lat as longitude,
        // matching callers that pass crypt_x then crypt_y. Zero or negative values are ignored.
        if ((mapView != null) && (lat > 0) && (lng > 0))
        {
            CameraUpdate cuMov = CameraUpdate.scrollTo(new LatLng(lng, lat));
            mapView.moveCamera(cuMov);
        }
    }

    // 지도의 줌 레벨을 변경합니다.(Zoom)
    public void controlMapMove(double zoomInfo)
    {
        // Changes only the zoom and keeps the center; range checks against the map's minimum and
        // maximum are done by the zoom buttons.
        if ((mapView != null))
        {
            CameraUpdate cuMov = CameraUpdate.zoomTo(zoomInfo);
            mapView.moveCamera(cuMov);
        }
    }

    // 해당 지점으로 선택된 좌표 정보를 기준으로 지도를 이동시킵니다.
    public void controlMapMoveAndZoomLevel(double lat, double lng, double zoomInfo)
    {
        // Same argument order as controlMapMove, but without the positive-value check, so callers
        // test the values first.
        if ((mapView != null))
        {
            CameraUpdate cuMov = CameraUpdate.scrollAndZoomTo(new LatLng(lng, lat), zoomInfo);

            mapView.moveCamera(cuMov);
        }
    }

    /**
     * Renders a parentless marker layout into an ARGB_8888 bitmap of its measured size; measuring
     * with UNSPECIFIED lets the label text set the width.
     */
    public Bitmap createBitmapFromView(View view)
    {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        //Provide it with a layout params. It should necessarily be wrapping the
        //content as we not really going to have a parent for it.

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //Pre-measure the view so that height and width don't remain null.

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        //Assign a size and position to the view and all of its descendants

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        //Create the bitmap to use to draw the view into

        Canvas canvas = new Canvas(bitmap);
        // The second layout reuses the bounds just assigned, so the size stays the measured one
        // when the view draws into the canvas.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onClick(@NonNull Overlay overlay)
    {
        // 배차,예약,인계 오더인 경우만 통화 연결 가능
        ObjOrder mapViewOrder = getAppCore().getAppDoc().mMapViewOrder;
        if (mapViewOrder == null)
            return false;

        boolean connect = false;

        // Overlays without a tag are not handled.
        if (null == overlay.getTag())
        {
            return false;
        }

        // Calls are offered only for orders at or past STATE_3's ordinal; earlier states fall
        // through without any dialog.
        if (ObjOrder.ORDER_STATE.STATE_3.ordinal() <= mapViewOrder.state_cd)
        {
            // 전화연결 처리
            connect = true;
        }
        else
        {
            connect = false;
        }

        String callNum = null;
        String msg = null;

        int parseIntTagId = 0;

        try
        {
            // Tags must be integer text. 0 offers the customer's arrival phone, 1 offers the
            // shop's call_num, 2 does nothing, and any other value returns at once.
            parseIntTagId = Integer.parseInt(overlay.getTag().toString());
        }
        catch (NumberFormatException nfe)
        {
            return false;
        }

        boolean is_contains = false;

        switch (parseIntTagId)
        {
            case 0 : // 고객
            {
                msg = "[" + mapViewOrder.customer_name + "] 고객님께 전화 연결 하시겠습니까?";
                callNum = mapViewOrder.arv_person_tel_num;
            }
            break;

            case 1 : // 가게
            {
                msg = "[" + mapViewOrder.shop_name + "] 가맹점에 전화 연결 하시겠습니까?";
                callNum = mapViewOrder.call_num;
            }
            break;

            case 2 :
            {
                is_contains = true;
            }
            break;

            default :
            {
                return false;
            }
        }

        if (is_contains)
        {
        }
        else
        {
            if (connect)
            {
                // An empty number shows a toast instead of the dialog; OK in the dialog passes the
                // captured number to actionDial.
                if (!TsUtil.isEmptyString(callNum))
                {
                    final String phone = callNum;

                    showMessageBox(getString(R.string.connect_call), msg, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener()
                    {
                        @Override
                        public void onCancelClickListener() {}
                        @Override
                        public void onOkClickListener() {
                            actionDial(phone);
                        }
                        @Override
                        public void onCenterClickListener() {}
                    });
                }
                else
                    {
                    getAppCore().showToast(getString(R.string.fail_empty_call_num));
                }
            }
        }

        // Always false, so the tap is not consumed here.
        return false;
    }
}

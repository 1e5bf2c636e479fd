/*
 * Shows an order map for a driver: a TMapView with the driver's marker, order pickup and drop
 * markers, route stops and the straight lines between them, plus an info panel and buttons to
 * accept, move or zoom. The draw methods (drawOrders, drawOrderMarkers, drawRouteMarkers,
 * drawMyLocation, drawConfirmedMarkers) only fill the ConcurrentHashMaps of marker and line items
 * and flag them with setShowUpdate. refreshMapMarkers then runs on the UI thread and replaces each
 * flagged item on the map. The first refresh also places the camera from the points collected in
 * m_map_point_array and sets m_is_set_locate. GPS events go through onLocationUpdate, and sync
 * packets about the viewed order can close the screen. A 990 ms Timer counts down the shared
 * mOrderRemainCount for an assigned order and exits when it runs out.
 */
package norsaria.driver.mobileapp.ui.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.skt.Tmap.TMapInfo;
import com.skt.Tmap.TMapMarkerItem;
import com.skt.Tmap.TMapPoint;
import com.skt.Tmap.TMapPolyLine;
import com.skt.Tmap.TMapView;
import com.skt.Tmap.poi_item.TMapPOIItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjMapMakerTList;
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

public class TMapBoundsViewActivity extends BaseActivity implements View.OnClickListener{


    private TMapView m_map_view = null;
    private LinearLayout m_map_place = null;
    private FloatingActionButton m_btn_view_map = null;
    private FloatingActionButton m_btn_zoom_in = null;
    private FloatingActionButton m_btn_zoom_out = null;
    private TextView m_tvw_wait_message = null;

    private Button m_btn_order_accept = null;
    private Button m_btn_map_dpt = null;
    private Button m_btn_map_arv = null;
    private Button m_btn_auto_move = null;

    /**
     * Points gathered by the draw methods only while m_is_set_locate is false. The first
     * refreshMapMarkers pass in single-order mode hands them to getDisplayTMapInfo to pick a zoom
     * and centre that frame them all. Once m_is_set_locate is true, nothing more is added.
     */
    private ArrayList<TMapPoint> m_map_point_array = new ArrayList<>();

    private LinearLayout m_lay_order_info = null;
    private TextView m_tvw_order_dpt_name = null;
    private TextView m_tvw_order_arv_name = null;
    private TextView m_tvw_order_cost = null;

    /**
     * Order whose details updateOrderInfoView writes into the info panel. drawOrderMarkers sets it
     * for the selected order, or for every drawn order when m_order_type is not positive, so the
     * last one drawn wins. drawRouteMarkers sets it only for a STATE_5 order.
     */
    private  ObjOrder          m_target_order = null;
    /**
     * Latest GPS fix, replaced by onLocationUpdate whenever the location service returns a
     * non-null item. Throughout the class crypt_x is used as longitude and crypt_y as latitude:
     * points are built as TMapPoint(crypt_y, crypt_x) and centring passes (x, y). Zero or negative
     * values mean no usable fix and skip drawing.
     */
    private  LocationService.GpsItem  m_sel_gps_location = new LocationService.GpsItem();
    private   boolean m_is_show_my_locate = false;

    /**
     * Read from the intent. A value of -1 closes the map in drawOrders. A value of 0 shows only
     * mMapViewOrder, and only this mode allows accepting. A positive value is an order id looked
     * up in mRecvOrderPool; it is highlighted and the other running orders are drawn beside it.
     */
    private   long m_order_type = 0;
    /**
     * Only read from the intent when mOrderLocateRouteList exists, otherwise it stays 0. A value
     * of 1 makes drawOrders use drawRouteMarkers (multi-stop) instead of drawOrderMarkers.
     */
    private   int  m_order_route_type = 0;
    /**
     * Targets for the pickup and drop buttons, copied from the current or target order by
     * drawOrders, drawOrderMarkers and drawRouteMarkers. They stay 0 until then, and
     * moveToOrderPoint ignores zeros.
     */
    private   double  m_dpt_move_lat = 0;
    private   double  m_dpt_move_lng = 0;
    private   double  m_arv_move_lat = 0;
    private   double  m_arv_move_lng = 0;
    /**
     * False until the first refreshMapMarkers pass has run its camera logic. While false, draw
     * methods collect fit points, the watchdog tick does nothing, and onLocationUpdate does a full
     * refresh instead of only the driver marker.
     */
    private boolean            m_is_set_locate = false;
    /**
     * When true, each marker refresh recentres the map on the driver. Restored in initView from
     * mMapAutoMoveBlock and persisted by toggleAutoMove.
     */
    private boolean            m_is_auto_move = true;
    private Timer              m_timer = null;
    private TimerTask          m_timer_task_watch_dog = null;
    /**
     * Used as both the initial delay and the period of the watchdog schedule, in milliseconds.
     */
    private final static int TM_WATCH_DOG = 990;
    /**
     * Set by drawOrders once an assigned order is drawn in single-order mode. The watchdog task
     * only counts down while this is true.
     */
    private boolean m_is_order_baecha = false;
    /**
     * Set from the key_is_map extra. When true, exiting does not reopen OrderBaechaActivity, and
     * canAcceptOrder refuses accept-state orders.
     */
    private boolean m_is_baecha_map = false;

    /**
     * Pickup markers, drop markers and pickup-to-drop lines, keyed by order id. On the map they
     * appear under the order id plus "d", "a" and "o". The marker tap handler parses the "a" and
     * "d" suffixes back into order ids, so the two must stay in step.
     */
    private ConcurrentHashMap<Long, ObjMapMakerTList.markerItem>   m_maker_array_dpt_order = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerTList.markerItem>   m_maker_array_arv_order = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerTList.polyItem>     m_polyline_array = new ConcurrentHashMap<>();

    /**
     * Route stop markers and pickup-to-stop lines keyed by route_id, shown on the map with the
     * suffixes "r" and "rp".
     */
    private ConcurrentHashMap<Long, ObjMapMakerTList.markerItem>   m_maker_array_route_arv_order = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerTList.polyItem>     m_polyline_route_array = new ConcurrentHashMap<>();

    /**
     * Single-entry maps under key 1: the driver marker (id suffix "my") and the line from the
     * driver to the next pickup or drop (id "1-my-").
     */
    private ConcurrentHashMap<Integer, ObjMapMakerTList.markerItem>       m_my_maker = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Integer, ObjMapMakerTList.polyItem>         m_my_poly_line = new ConcurrentHashMap<>();

    private boolean            m_is_pause = false;
    /**
     * Guards requestBaecha and requestOrderRun against a second tap while a request is underway.
     * It is reset in onResume, and in requestBaecha when the packet could not be sent.
     */
    private boolean            m_is_req_baecha = false;

    /**
     * Flips auto-centring and stores the inverse as mMapAutoMoveBlock: auto gives 0 and manual
     * gives 1. It also writes the value to the device, so initView starts the next opening in the
     * same mode.
     */
    private void toggleAutoMove(){
        m_is_auto_move = !m_is_auto_move;

        String message;
        if(m_is_auto_move){
            m_btn_auto_move.setText(getString(R.string.text_auto));
            message = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_move);
        }else{
            m_btn_auto_move.setText(getAppCore().getAppCurrentActivity().getString(R.string.text_sudong));
            message = getAppCore().getAppCurrentActivity().getString(R.string.text_map_auto_unmove);
        }

        getAppCore().getAppDoc().mMapAutoMoveBlock = (m_is_auto_move)?0:1;
        getAppCore().getDevice().writeMapAutoMove(getAppCore().getAppDoc().mMapAutoMoveBlock);

        getAppCore().getAppCurrentActivity().showMessageBox(message);
    }

    /**
     * Centres on the last GPS fix only when both coordinates are positive; otherwise the map stays
     * where it is. The show-my-location flag flips either way.
     */
    private void toggleMyLocation(){
        if(getAppCore() == null){
            finish();
            return;
        }

        double x = 0;
        double y = 0;

        if(m_sel_gps_location != null){
            x = m_sel_gps_location.crypt_x;
            y = m_sel_gps_location.crypt_y;
        }

        if(0 < x && 0 < y ) {
            controlMapMove(x, y);
        }

        m_is_show_my_locate = !m_is_show_my_locate;
    }

    /**
     * An argument of 0 selects the pickup point and any other value selects the drop point. Both
     * stay 0 until an order has been drawn, and then the map does not move.
     */
    private void moveToOrderPoint(int isDropPoint) {

        double x = 0;
        double y = 0;

        if (isDropPoint == 0) {
            x = m_dpt_move_lng;
            y = m_dpt_move_lat;
        } else {
            x = m_arv_move_lng;
            y = m_arv_move_lat;
        }

        if (0 < x && 0 < y) { controlMapMove(x, y); }

    }

    /**
     * If this map was not opened from the baecha screen and the pending baecha order is still in
     * assign state, OrderBaechaActivity is opened again with key_is_map set before finishing. That
     * way the driver lands back on the pending assignment. onBackPressed repeats the same check.
     */
    private void exitMap() {
        if((getAppCore() != null) && (getAppCore().getAppDoc() != null))
        {
            if(m_is_baecha_map == false && getAppCore().getAppDoc().getBaechaOrder() != null && getAppCore().getAppDoc().getBaechaOrder().isAssignOrder())
            {
                Intent intent = new Intent(this, OrderBaechaActivity.class);
                intent.putExtra(getString(R.string.key_is_map),true);
                startActivityWithFadeInOut(intent);
            }
        }

        finish();
    }

    /**
     * True between startWatchDogTimer creating the Timer and stopWatchDogTimer clearing it.
     */
    public boolean isStartWatchDogTimer(){
        if(m_timer != null){
            return true;
        }
        return false;
    }

    /**
     * Without a map view, or without fine or coarse location permission, this returns without a
     * timer and without the initial location update. The Timer is created once, so later calls
     * only rerun onLocationUpdate.
     */
    private void startWatchDogTimer() {
        if(m_map_view == null) return;

        if(PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
        }else {
            return;
        }

        if(m_timer == null){
            m_timer = new Timer();
            m_timer_task_watch_dog = new TimerTask() {
                // Runs on the Timer's own thread, not the UI thread. onWatchDogTick posts its UI
                // work back with runOnUiThread.
                public void run() {
                    if(isSetLocate(TMapBoundsViewActivity.this)) {
                        if (isOrderBaecha(TMapBoundsViewActivity.this)) {
                            onWatchDogTick();
                        }
                    }
                }
            };
            // Fixed-delay schedule: the first run is 990 ms after this call, then roughly every
            // 990 ms.
            m_timer.schedule(m_timer_task_watch_dog, TM_WATCH_DOG, TM_WATCH_DOG);
        }

        // Draws the map from the current GPS fix at once, without waiting for the first GPS_UPDATE
        // event.
        onLocationUpdate();
    }

    /**
     * Cancels the task, then the timer, and clears both fields so isStartWatchDogTimer returns
     * false and a later start can create a new Timer.
     */
    public void stopWatchDogTimer(){
        if (m_timer_task_watch_dog != null) {
            m_timer_task_watch_dog.cancel();
            m_timer_task_watch_dog = null;
        }

        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
    }

    /**
     * Dispatches sync socket packets by head command. Commands 1101, 1102 and 1201 close the
     * screen with RESULT_FIRST_USER when the packet concerns the order on screen. They also clear
     * mMapViewOrder and the baecha order first, so the caller does not reuse them.
     */
    private void handleSyncPacket(Object message_obj){
        if(message_obj == null) return;

        PK_BASE_SYNC resPacket = (PK_BASE_SYNC)message_obj;
        switch(resPacket.getHeadCmd()){
            // Restarts the countdown and hands over to OrderBaechaActivity, but only if a baecha
            // order is pending. The count comes from driver_baecha_hold_sec, or 10 when
            // mLoginInfoHttp is null. A value of 0 or below is replaced by 10; for example a hold
            // of 0 seconds becomes a 10-tick countdown.
            case 1212: {
                displayLoading(false,false);
                if(getAppCore().getAppDoc().getBaechaOrder() != null) {
                    getAppCore().getAppDoc().mOrderRemainCount = getAppCore().getAppDoc().mLoginInfoHttp == null
                            ? 10 : getAppCore().getAppDoc().mLoginInfoSyncSocket.driver_baecha_hold_sec;
                    if(getAppCore().getAppDoc().mOrderRemainCount <= 0) {
                        getAppCore().getAppDoc().mOrderRemainCount = 10;
                    }
                    startActivityWithFadeInOut(new Intent(this, OrderBaechaActivity.class));
                    finish();
                }
            }break;
            case 1101:
            {
                ObjOrder currMapOrder = getAppCore().getAppDoc().mMapViewOrder;
                if (currMapOrder != null) {
                    // The packet is read as PK_ORDER_ADD. The screen closes only if it names the
                    // viewed order with a state code different from the one held; a repeat of the
                    // same state leaves the map open.
                    ProtocolSyncDriverApp.PK_ORDER_ADD packetOrder = (ProtocolSyncDriverApp.PK_ORDER_ADD) resPacket;
                    if (packetOrder.m_order_id == currMapOrder.order_id) {
                        if (currMapOrder.state_cd != packetOrder.m_state_cd) {
                            stopWatchDogTimer();
                            getAppCore().getAppDoc().mMapViewOrder = null;
                            getAppCore().getAppDoc().setBaechaOrder(null, 0);
                            setResult(RESULT_FIRST_USER);
                            finish();
                        }
                    }
                }

            }break;
            case 1102:
            {
                ObjOrder currMapOrder = getAppCore().getAppDoc().mMapViewOrder;
                if (currMapOrder != null) {
                    // A PK_ORDER_DEL for the viewed order closes the screen whatever its state.
                    ProtocolSyncDriverApp.PK_ORDER_DEL packetOrder = (ProtocolSyncDriverApp.PK_ORDER_DEL)resPacket;
                    if(packetOrder.m_order_id == currMapOrder.order_id) {
                        stopWatchDogTimer();
                        getAppCore().getAppDoc().mMapViewOrder = null;
                        getAppCore().getAppDoc().setBaechaOrder(null,0);
                        setResult(RESULT_FIRST_USER);
                        finish();
                    }
                }
            }break;
            case 1201: {
                ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN pkBaechaAns = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN)resPacket;
                ObjOrder obj_order = getAppCore().getAppDoc().getBaechaOrder();
                if(obj_order != null && pkBaechaAns.m_order_id == obj_order.order_id) {
                    // Only a state code above the STATE_3 ordinal for the pending baecha order
                    // closes the map; a lower or equal state keeps the countdown running.
                    if(ObjOrder.ORDER_STATE.STATE_3.ordinal() < pkBaechaAns.m_state_cd){
                        stopWatchDogTimer();
                        getAppCore().getAppDoc().mMapViewOrder = null;
                        getAppCore().getAppDoc().setBaechaOrder(null,0);
                        setResult(RESULT_FIRST_USER);
                        finish();
                    }
                }
            } break;
            case 7001: {
                getAppCore().showRecvAliveToast();
            }break;
        }
    }

    /**
     * Only the DRIVER_LOGIN_INFO response is acted on here, by hiding the loading indicator; other
     * procedures are ignored.
     */
    private void handleRestResponse(Object res_obj) {
        if(res_obj == null) return;
        ProtocolHttpRest httpRes = (ProtocolHttpRest)res_obj;
        switch(httpRes.getProcName()) {
            case DRIVER_LOGIN_INFO: {
                displayLoading(false);
            } break;
        }
    }

    /**
     * Runs on the Timer thread once per period after the first locate and while an assigned order
     * is drawn. It decrements the shared count and exits only when the count drops below zero,
     * clamping it to 0. With a count of 2 the button shows 1, then 0, and the third tick reaches
     * -1 and closes the map. So a count of N closes after N+1 ticks.
     */
    private void onWatchDogTick(){
        getAppCore().getAppDoc().mOrderRemainCount--;
        if(getAppCore().getAppDoc().mOrderRemainCount < 0){
            getAppCore().getAppDoc().mOrderRemainCount = 0;


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable can run after the app core has gone or the current
                    // activity is finishing, so it checks again before touching views or results.
                    if(getAppCore() == null) return;
                    if(getAppCore().getAppCurrentActivity() == null) return;
                    if(getAppCore().getAppCurrentActivity().isFinishing()) return;


                    // Stops further ticks before exitMap, so the count is not decremented again
                    // while the activity is finishing.
                    if(isStartWatchDogTimer()){
                        stopWatchDogTimer();
                    }

                    // RESULT_OK tells the caller that the countdown ran out; acceptOrder uses
                    // RESULT_CANCELED when the driver leaves while time remains.
                    setResult(RESULT_OK);
                    exitMap();
                }
            });

        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getAppCore() == null) return;
                    if(getAppCore().getAppCurrentActivity() == null) return;
                    if(getAppCore().getAppCurrentActivity().isFinishing()) return;

                    // Plays the counting sound on every tick that does not exit.
                    getAppCore().playSound(SoundManager.SOUND_TYPE.Counting);

                    if(getOrderAcceptButton(TMapBoundsViewActivity.this) != null){
                        // Rewrites the accept button as its label followed by the remaining count
                        // in brackets, so the button doubles as the visible countdown.
                        getOrderAcceptButton(TMapBoundsViewActivity.this).setText(String.format("%s [%d초]",getString(R.string.button_order_run), getAppCore().getAppDoc().mOrderRemainCount));
                    }
                }
            });
        }
    }

    /**
     * Any previous baecha order is cleared first. With the assign-request flag set in either the
     * company or the driver config, the order is sent as a PK_DRIVER_BAECHA_REQ. The screen stays
     * open for the sync reply, which handleSyncPacket handles. Otherwise the order is stored as
     * the baecha order right away, OrderBaechaActivity is opened, and this screen finishes.
     */
    private void requestBaecha(ObjOrder reqOrder, boolean isBindOrder) {
        if(m_is_req_baecha) return;
        m_is_req_baecha = true;

        if(getAppCore().getAppDoc().getBaechaOrder() != null){
            getAppCore().getAppDoc().setBaechaOrder(null,0);
        }

        if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) > 0
                || (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) > 0)
        {
            // The order is stored with value 3 only if the packet was handed to the socket. On
            // failure the guard is released so the driver can tap again.
            ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ pk_baecha_req = new ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(reqOrder.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 2);
            if (getAppCore().getSyncServer().sendPacketToSocketServer(pk_baecha_req)) {
                getAppCore().getAppDoc().setBaechaOrder(reqOrder,3);
            }else{
                m_is_req_baecha = false;
                displayLoading(false);
            }
        } else {
            getAppCore().getAppDoc().setBaechaOrder(reqOrder, 0);

            // The new screen is started from the app's current activity rather than from this one.
            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), OrderBaechaActivity.class);
            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);

            int option = getAppCore().getAppDoc().mOption;
            // The flags set here change the order object passed in, which is mMapViewOrder. It is
            // marked for reorder view when the company REORDER_VIEW_FIX flag is set or option bit
            // 0x0040 is on; otherwise it is marked for sound play.
            if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) > 0){
                reqOrder.m_is_reorder = true;
            }else if((option & 0x0040) > 0){
                reqOrder.m_is_reorder = true;
            }else{
                reqOrder.m_is_sound_play = true;
            }

            finish();
        }
    }

    /**
     * Asks the server to run the order directly instead of going through baecha. A bound order is
     * requested under its bind_order_id so the whole bundle is run together; otherwise its own
     * order_id is used. The request is recorded with addOrderRunReuqest before sending.
     */
    private void requestOrderRun(ObjOrder reqOrder, boolean isBindOrder) {
        if(m_is_req_baecha) return;
        m_is_req_baecha = true;

        displayLoading(true,false);
        getAppCore().getAppDoc().setBaechaOrder(null,0);

        if(isBindOrder) {
            getAppCore().getAppDoc().addOrderRunReuqest(reqOrder.bind_order_id, 7);
            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ packet = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(reqOrder.bind_order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 7);
            // A failed send only hides the loading indicator. The main screen is still switched to
            // the order list and this activity still finishes below.
            if(getAppCore().getSyncServer().sendPacketToSocketServer(packet) == false ) {
                displayLoading(false);
            }
        }else {
            getAppCore().getAppDoc().addOrderRunReuqest(reqOrder.order_id, 7);
            ProtocolSyncDriverApp.PK_ORDER_RUN_REQ packet = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(reqOrder.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 7);
            if(getAppCore().getSyncServer().sendPacketToSocketServer(packet) == false ) {
                displayLoading(false);
            }
        }

        // Queues the order list as the next main screen mode, then closes the map.
        getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
        finish();
    }

    /**
     * Applies the marker and line maps to the TMapView on the UI thread. Each map is copied before
     * iterating, so draws on other threads can add entries meanwhile. Only flagged items are
     * touched: the old map item with the same id is removed, and if the item is to be shown its
     * point and icon are set and it is added again. The whole body swallows exceptions, including
     * InterruptedException from the joins.
     */
    private void refreshMapMarkers(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(m_map_view == null) return;

                    if(m_my_maker != null) {
                        ArrayList<ObjMapMakerTList.markerItem> my_list = new ArrayList<>(m_my_maker.values());

                        for(final ObjMapMakerTList.markerItem a : my_list) {
                            if(a == null) continue;
                            if(a.isUpdate() && (a.marker != null)) {

                                // The lookup and removal run on a helper thread that is joined at
                                // once. The UI thread therefore waits until the old item is gone
                                // before the same id is added again.
                                Thread markerThread = new Thread(){
                                    public void run(){
                                        TMapMarkerItem markerItem = m_map_view.getMarkerItemFromID(a.marker_id +"my");
                                        if(markerItem != null){
                                            m_map_view.removeMarkerItem(a.marker_id +"my");
                                        }
                                    }
                                };
                                markerThread.start();
                                markerThread.join();

                                if(a.isShow()) {
                                    // Points are built as (latitude, longitude) from locate_y and
                                    // locate_x.
                                    TMapPoint tMapPoint = new TMapPoint(a.locate_y, a.locate_x);
                                    a.marker.setTMapPoint(tMapPoint);
                                    a.marker.setIcon(a.bitmap);
                                    // Ids are the marker id plus a suffix per collection ("my",
                                    // "d", "a", "r"), so the same order id can have a pickup and a
                                    // drop marker without clashing.
                                    m_map_view.addMarkerItem(a.marker_id +"my", a.marker);
                                }

                            }
                        }
                    }

                    if(m_maker_array_dpt_order != null) {
                        ArrayList<ObjMapMakerTList.markerItem> dpt_list = new ArrayList<>(m_maker_array_dpt_order.values());

                        for(final ObjMapMakerTList.markerItem a : dpt_list) {
                            if(a == null) continue;
                            if((a.isUpdate()) && (a.marker != null)) {

                                Thread markerThread = new Thread(){
                                    public void run(){
                                        TMapMarkerItem markerItem = m_map_view.getMarkerItemFromID(a.marker_id +"d");
                                        if(markerItem != null){
                                            m_map_view.removeMarkerItem(a.marker_id +"d");
                                        }
                                    }
                                };
                                markerThread.start();
                                markerThread.join();

                                if(a.isShow()) {
                                    TMapPoint tMapPoint = new TMapPoint(a.locate_y, a.locate_x);
                                    a.marker.setTMapPoint(tMapPoint);
                                    a.marker.setIcon(a.bitmap);
                                    m_map_view.addMarkerItem(a.marker_id +"d", a.marker);
                                }

                            }
                        }
                    }

                    if(m_maker_array_arv_order != null) {
                        ArrayList<ObjMapMakerTList.markerItem> arv_list = new ArrayList<>(m_maker_array_arv_order.values());

                        for(final ObjMapMakerTList.markerItem a : arv_list) {
                            if(a == null) continue;
                            if((a.isUpdate()) && (a.marker != null)) {

                                Thread markerThread = new Thread(){
                                    public void run(){
                                        TMapMarkerItem markerItem = m_map_view.getMarkerItemFromID(a.marker_id +"a");
                                        if(markerItem != null){
                                            m_map_view.removeMarkerItem(a.marker_id +"a");
                                        }
                                    }
                                };
                                markerThread.start();
                                markerThread.join();

                                if(a.isShow()) {
                                    TMapPoint tMapPoint = new TMapPoint(a.locate_y, a.locate_x);
                                    a.marker.setTMapPoint(tMapPoint);
                                    a.marker.setIcon(a.bitmap);
                                    m_map_view.addMarkerItem(a.marker_id +"a", a.marker);
                                }

                            }
                        }
                    }

                    if(m_my_poly_line != null) {
                        ArrayList<ObjMapMakerTList.polyItem> polyLines = new ArrayList<>(m_my_poly_line.values());
                        for(final ObjMapMakerTList.polyItem b : polyLines) {
                            if(b == null) continue;
                            if(b.isUpdate()) {


                                Thread markerThread = new Thread(){
                                    public void run(){
                                        // The driver line id uses the id cast to int with "-my-"
                                        // around it. Removal and addition must build the exact
                                        // same string or the old line would stay on the map.
                                        TMapPolyLine polyLine = m_map_view.getPolyLineFromID((int)b.polyItemId +"-my-");
                                        if(polyLine != null){
                                            m_map_view.removeTMapPolyLine((int)b.polyItemId +"-my-");
                                        }
                                    }
                                };
                                markerThread.start();
                                markerThread.join();

                                if(b.isShow()) {
                                    // A fresh two-point TMapPolyLine is built on each update,
                                    // coloured by the line's state code through getLineStateColor,
                                    // at width 2.
                                    b.path = new TMapPolyLine();
                                    b.path.addLinePoint(b.start_point);
                                    b.path.addLinePoint(b.end_point);
                                    b.path.setLineColor(ObjOrder.getLineStateColor(TMapBoundsViewActivity.this, b.state_cd));
                                    b.path.setOutLineColor(ObjOrder.getLineStateColor(TMapBoundsViewActivity.this, b.state_cd));
                                    b.path.setLineWidth(2);

                                    m_map_view.addTMapPolyLine((int)b.polyItemId +"-my-", b.path);
                                }

                            }
                        }
                    }

                    if(m_polyline_array != null) {
                        ArrayList<ObjMapMakerTList.polyItem> polyLines = new ArrayList<ObjMapMakerTList.polyItem>(m_polyline_array.values());
                        for(final ObjMapMakerTList.polyItem b : polyLines) {
                            if(b == null) continue;
                            if(b.isUpdate()) {


                                Thread markerThread = new Thread(){
                                    public void run(){
                                        // Order lines use the order id plus "o"; the colour
                                        // follows the order state stored by drawOrderMarkers.
                                        TMapPolyLine polyLine = m_map_view.getPolyLineFromID(b.polyItemId +"o");
                                        if(polyLine != null){
                                            m_map_view.removeTMapPolyLine(b.polyItemId +"o");
                                        }
                                    }
                                };
                                markerThread.start();
                                markerThread.join();

                                if(b.isShow()) {
                                    b.path = new TMapPolyLine();
                                    b.path.addLinePoint(b.start_point);
                                    b.path.addLinePoint(b.end_point);
                                    b.path.setLineColor(ObjOrder.getLineStateColor(TMapBoundsViewActivity.this, b.state_cd));
                                    b.path.setOutLineColor(ObjOrder.getLineStateColor(TMapBoundsViewActivity.this, b.state_cd));
                                    b.path.setLineWidth(2);
                                    m_map_view.addTMapPolyLine(b.polyItemId +"o", b.path);
                                }

                            }
                        }
                    }


                    if(m_maker_array_route_arv_order != null) {
                        ArrayList<ObjMapMakerTList.markerItem> arv_list = new ArrayList<>(m_maker_array_route_arv_order.values());

                        for(final ObjMapMakerTList.markerItem a : arv_list) {
                            if(a == null) continue;
                            if((a.isUpdate()) && (a.marker != null)) {

                                Thread markerThread = new Thread(){
                                    public void run(){
                                        TMapMarkerItem markerItem = m_map_view.getMarkerItemFromID(a.marker_id +"r");
                                        if(markerItem != null){
                                            m_map_view.removeMarkerItem(a.marker_id +"r");
                                        }
                                    }
                                };
                                markerThread.start();
                                markerThread.join();

                                if(a.isShow()) {
                                    TMapPoint tMapPoint = new TMapPoint(a.locate_y, a.locate_x);
                                    a.marker.setTMapPoint(tMapPoint);
                                    a.marker.setIcon(a.bitmap);
                                    m_map_view.addMarkerItem(a.marker_id +"r", a.marker);
                                }

                            }
                        }
                    }

                    if(m_polyline_route_array != null) {
                        ArrayList<ObjMapMakerTList.polyItem> polyLines = new ArrayList<>(m_polyline_route_array.values());
                        for(final ObjMapMakerTList.polyItem b : polyLines) {
                            if(b == null) continue;
                            if(b.isUpdate()) {


                                Thread markerThread = new Thread(){
                                    public void run(){
                                        TMapPolyLine polyLine = m_map_view.getPolyLineFromID(b.polyItemId +"rp");
                                        if(polyLine != null){
                                            m_map_view.removeTMapPolyLine(b.polyItemId +"rp");
                                        }
                                    }
                                };
                                markerThread.start();
                                markerThread.join();

                                if(b.isShow()) {
                                    // Route lines get only the two points and width 2; no colour
                                    // is set for them.
                                    b.path = new TMapPolyLine();
                                    b.path.addLinePoint(b.start_point);
                                    b.path.addLinePoint(b.end_point);
                                    b.path.setLineWidth(2);
                                    m_map_view.addTMapPolyLine(b.polyItemId +"rp", b.path);
                                }

                            }
                        }
                    }

                    // Refreshes the info panel text from m_target_order after the markers, in the
                    // same UI-thread pass.
                    invokeUpdateOrderInfo(TMapBoundsViewActivity.this);

                    // Camera placement. The first pass uses zoom 16 and later passes keep the
                    // current zoom. It moves when auto-move is on or when the map has not been
                    // placed yet. In single-order mode on the first pass it frames every collected
                    // point with getDisplayTMapInfo, and otherwise centres on the driver. For
                    // example, the first pass with pickup, drop and driver collected shows all
                    // three; later passes with auto on only recentre on the driver.
                    if(m_sel_gps_location != null) {
                        double x  = m_sel_gps_location.crypt_x;
                        double y  = m_sel_gps_location.crypt_y;

                        int move_level = 16;
                        if(isSetLocate(TMapBoundsViewActivity.this)) {
                            move_level = m_map_view.getZoomLevel();
                        }

                        if(isAutoMove(TMapBoundsViewActivity.this) ||  isSetLocate(TMapBoundsViewActivity.this) == false){
                            if (m_map_point_array != null && 0L == getOrderType(TMapBoundsViewActivity.this)
                                    && isSetLocate(TMapBoundsViewActivity.this) == false) {

                                try {

                                    TMapInfo tMapinfo = m_map_view.getDisplayTMapInfo(m_map_point_array);
                                    if (tMapinfo != null) {
                                        m_map_view.setZoomLevel(tMapinfo.getTMapZoomLevel());
                                        controlMapMove(tMapinfo.getTMapPoint().getLongitude(), tMapinfo.getTMapPoint().getLatitude());
                                    }
                                }catch(Exception e){
                                    if (0.0 < x) {
                                        controlMapMoveAndZoomLevel(x, y, move_level);
                                    }
                                }

                            } else {
                                if (0.0 < x) {
                                    controlMapMoveAndZoomLevel(x, y, move_level);
                                }
                            }
                        }

                        // Marked as placed even when no fix was available and the camera did not
                        // move, so later passes keep the current zoom.
                        setSetLocate(TMapBoundsViewActivity.this, true);
                    }
                }catch(Exception e){}
            }
        });
    }

    /**
     * Keeps one driver line under key 1 from the first point to the second, taking latitude before
     * longitude. Callers pass the driver fix first and the pickup or drop second. All four values
     * must be positive, or the line is left as it was. While the map is not yet placed, both
     * endpoints also go into the fit list.
     */
    private void updateMyRouteLine(int state_cd, double dpt_lat, double dpt_lng, double arv_lat, double arv_lng) {
        if(0 < dpt_lat && 0 < dpt_lng && 0 < arv_lat && 0 < arv_lng) {

            if(m_my_poly_line != null) {
                TMapPoint start_point = new TMapPoint(dpt_lat, dpt_lng );
                TMapPoint end_point = new TMapPoint(arv_lat, arv_lng );

                ObjMapMakerTList.polyItem polyLine = m_my_poly_line.get(1);
                if(polyLine == null){
                    polyLine = new ObjMapMakerTList.polyItem();
                    m_my_poly_line.put(1, polyLine);
                }
                if(polyLine != null) {
                    polyLine.polyItemId = 1;
                    polyLine.start_point = start_point;
                    polyLine.end_point = end_point;
                    polyLine.state_cd = state_cd;
                    polyLine.setShowUpdate(true);
                }

                if(m_is_set_locate == false) {
                    m_map_point_array.add(start_point);
                    m_map_point_array.add(end_point);
                }
            }
        }
    }

    /**
     * Fills the info panel from m_target_order. It shows the shop and pickup line, the address and
     * memo line, and the customer cost, net shop cost and distance line. It reads the shared GPS
     * fix for the distance to the drop point.
     */
    private void updateOrderInfoView() {
        if(m_target_order == null) return;
        double x = m_sel_gps_location.crypt_x;
        double y = m_sel_gps_location.crypt_y;


        String arv_locate_address = m_target_order.arv_locate_address;

        // Address view type 2 appends the alternative address after " / " when it is not empty.
        // Type 1 replaces the address with the alternative when it is not "". Any other value
        // shows the main address only.
        int addressViewType = getAppCore().getAppDoc().mAddressViewType;
        if(2 == addressViewType) {
            if(false ==  TsUtil.isEmptyString(m_target_order.arv_locate_alternative_address)) {
                arv_locate_address = arv_locate_address + " / " + m_target_order.arv_locate_alternative_address;
            }
        }else if(1 == addressViewType) {
            if(m_target_order.arv_locate_alternative_address.equals("") == false) {
                arv_locate_address = m_target_order.arv_locate_alternative_address;
            }
        }

        String destination = m_target_order.arv_locate_memo;

        // For STATE_2 orders the drop details are masked in two cases: the company app flag hides
        // the memo and the driver has not made it visible, or the order's extra flag masks address
        // detail. Then the memo becomes asterisks and the place name is stripped from the address.
        // The name is stripped only if that would not leave the original address blank.
        if(m_target_order.state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal()) {
            int cc_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag;
            int d_c_flag = getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag;
            if(  (((cc_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_HIDE.getValue()) > 0)
                    && 0 >= (d_c_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_VISIBLE.getValue()))
                    || (m_target_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL.getValue()) > 0)
            {
                if(!m_target_order.arv_locate_address.replace(m_target_order.arv_locate_name,"").trim().isEmpty())
                {
                    arv_locate_address = arv_locate_address.replace(m_target_order.arv_locate_name,"");
                }

                destination = "*****";
            }
        }

        String info_distance = "";
        // Distance choice. Accept and assign orders show my_distance. STATE_5 orders show the
        // straight distance from the driver's fix to the drop point. Other orders show
        // order_distance when positive, or the straight distance from pickup to drop. A zero or
        // missing value leaves the field empty.
        if(m_target_order.isAcceptOrder() || m_target_order.isAssignOrder()) {
            info_distance = TsUtil.formatDistance(m_target_order.my_distance);
        }else {
            if(m_target_order.state_cd == ObjOrder.ORDER_STATE.STATE_5.ordinal()) {
                if(m_target_order.arv_locate_crypt_x > 0 && m_target_order.arv_locate_crypt_y > 0) {
                    float distance_m = TsUtil.getComparePositionRange(x, y, m_target_order.arv_locate_crypt_x, m_target_order.arv_locate_crypt_y);
                    if(0 < distance_m) {
                        info_distance = TsUtil.formatDistance(distance_m);
                    }
                }
            }else {
                if(m_target_order.order_distance > 0) {
                    info_distance = TsUtil.formatDistance(m_target_order.order_distance);
                }else {

                    if(m_target_order.dpt_locate_crypt_x > 0 && m_target_order.dpt_locate_crypt_y > 0)
                    {
                        if ((m_target_order.arv_locate_crypt_x > 0 && m_target_order.arv_locate_crypt_y > 0)) {
                            float distance_m = TsUtil.getComparePositionRange(m_target_order.dpt_locate_crypt_x, m_target_order.dpt_locate_crypt_y, m_target_order.arv_locate_crypt_x, m_target_order.arv_locate_crypt_y);
                            if (0 < distance_m) {
                                info_distance = TsUtil.formatDistance(distance_m);
                            }
                        }
                    }
                }

            }
        }

        m_lay_order_info.setVisibility(View.VISIBLE);
        m_tvw_order_dpt_name.setText(String.format("[%s] [%s/%s]", m_target_order.shop_name ,m_target_order.dpt_locate_name,ObjOrder.getShopPayTypeName(m_target_order.shop_cost_pay_type_cd)));
        m_tvw_order_arv_name.setText(String.format("[%s] [%s]", arv_locate_address, destination));
        // The second amount is shop_cost less the company take and the driver discount. For
        // example 4000 - 500 - 300 = 3200, printed with grouping separators by %,d.
        m_tvw_order_cost.setText(String.format("[%,d원] [%,d원] [%s]",
                                                                 m_target_order.customer_cost,
                                                                 (m_target_order.shop_cost - m_target_order.shop_cost_company_take_amount - m_target_order.driver_shop_cost_discount_amount),
                                                                 info_distance));
    }

    /**
     * Rebuilds the marker and line items for the current mode without touching the map;
     * refreshMapMarkers applies them afterwards. Any mode other than 0 or -1 draws from the
     * received order pool. In modes 0 and above it does nothing without mMapViewOrder. Flags are
     * cleared first, so only items drawn in this pass are flagged for the next refresh.
     */
    private void drawOrders() {
        if(checkAppLife() == false) return;
        if(m_sel_gps_location == null) return;
        if(m_map_view == null) return;

        ObjOrder currentOrder = getAppCore().getAppDoc().mMapViewOrder;
        if(0L <= m_order_type){
            if(currentOrder == null) return;
        }

        if(currentOrder!= null){
            // Defaults the pickup and drop buttons to the viewed order; drawOrderMarkers or
            // drawRouteMarkers may overwrite them below.
            m_dpt_move_lat = currentOrder.dpt_locate_crypt_y;
            m_dpt_move_lng = currentOrder.dpt_locate_crypt_x;
            m_arv_move_lat = currentOrder.arv_locate_crypt_y;
            m_arv_move_lng = currentOrder.arv_locate_crypt_x;
        }

        clearUpdateFlags();

        drawMyLocation();

        // Mode -1 still clears flags and draws the driver marker before finishing.
        if(-1L == m_order_type) {
            finish();
        }else if(0L == m_order_type) {
            if(currentOrder != null) {

                if (currentOrder.isAcceptOrder()) {
                    if(1 == m_order_route_type) {
                        drawRouteMarkers(currentOrder);
                    }else {
                        drawOrderMarkers(currentOrder);
                    }

                    drawConfirmedMarkers();
                }else if(currentOrder.isAssignOrder()){

                    // An assigned order whose countdown has already reached 0 closes the map at
                    // once instead of being drawn.
                    if(0 >= getAppCore().getAppDoc().mOrderRemainCount){
                        exitMap();
                        return;
                    }

                    // Enables the watchdog countdown for this assigned order.
                    m_is_order_baecha = true;

                    if(1 == m_order_route_type) {
                        drawRouteMarkers(currentOrder);
                    }else {
                        // When a pack of bound orders is held, every order in it is drawn instead
                        // of only the viewed one.
                        if (getAppCore().getAppDoc().isHaveMapPackOrder()) {
                            List<ObjOrder> a_packOrderList = getAppCore().getAppDoc().getMapPackOrderList();
                            for (ObjOrder order : a_packOrderList) {
                                drawOrderMarkers(order);
                            }
                        } else {
                            drawOrderMarkers(currentOrder);
                        }
                    }

                    drawConfirmedMarkers();
                }else{
                    if(1 == m_order_route_type) {
                        drawRouteMarkers(currentOrder);
                    }else {
                        drawOrderMarkers(currentOrder);
                    }
                }

                // View visibility is only changed on the main thread. When refreshMap runs this on
                // a worker thread, showOrderButtons in onResume has already made these buttons
                // visible.
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    m_btn_map_dpt.setVisibility(View.VISIBLE);
                    m_btn_map_arv.setVisibility(View.VISIBLE);
                }
            }
        }else {

            if(Looper.myLooper() == Looper.getMainLooper()) {
                m_btn_map_dpt.setVisibility(View.VISIBLE);
                m_btn_map_arv.setVisibility(View.VISIBLE);
            }

            ContainerOrderPool orderPool = getAppCore().getAppDoc().mRecvOrderPool;

            if(0L < m_order_type) {
                // The selected order is drawn first; the loop below skips its id so it is not
                // drawn twice.
                drawOrderMarkers(orderPool.get(m_order_type));
            }

            if (orderPool != null) {
                ArrayList<ObjOrder> local_list = null;
                if (orderPool.getList() != null) {
                    local_list = new ArrayList<ObjOrder>(orderPool.getList());
                }

                if (local_list != null) {
                    for (ObjOrder obj_order : local_list) {
                        if ((obj_order != null) && (obj_order.isRunningOrder())) {
                            if (m_order_type != obj_order.order_id) {
                                drawOrderMarkers(obj_order);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds or updates the pickup marker, drop marker and connecting line for one order, keyed by
     * order id. Labels get the choice prefix and stay visible for the selected order, or for every
     * order when m_order_type is not positive. Other orders in the positive mode are drawn plain
     * with labels hidden. Option bit 0x080000 hides labels in every case.
     */
    private void drawOrderMarkers(ObjOrder order) {
        if(order == null) return;
        if(m_sel_gps_location == null) return;
        double my_x  = m_sel_gps_location.crypt_x;
        double my_y  = m_sel_gps_location.crypt_y;
        String dpt_name = order.shop_name;
        double dpt_x = order.dpt_locate_crypt_x;
        double dpt_y = order.dpt_locate_crypt_y;

        String arv_locate_address = order.arv_locate_address;

        // Same address selection as updateOrderInfoView; the chosen text becomes the drop marker
        // label.
        int addressViewType = getAppCore().getAppDoc().mAddressViewType;
        if(2 == addressViewType) {
            if(false ==  TsUtil.isEmptyString(order.arv_locate_alternative_address)) {
                arv_locate_address = arv_locate_address + " / " + order.arv_locate_alternative_address;
            }
        }else if(1 == addressViewType) {
            if(order.arv_locate_alternative_address.equals("") == false) {
                arv_locate_address = order.arv_locate_alternative_address;
            }
        }

        double arv_x = order.arv_locate_crypt_x;
        double arv_y = order.arv_locate_crypt_y;

        boolean isDraw = false;
        if(0L < m_order_type && m_order_type == order.order_id) {
            dpt_name = getString(R.string.choice) + ")" + dpt_name;
            arv_locate_address = getString(R.string.choice) + ")" + arv_locate_address;
            isDraw = true;
        }else if(0L < m_order_type) {
            isDraw = false;
        }else {
            dpt_name = getString(R.string.choice) + ")" + dpt_name;
            arv_locate_address = getString(R.string.choice) + ")" + arv_locate_address;
            isDraw = true;
        }

        TMapPoint dpt_point = null;
        TMapPoint arv_point = null;
        if(m_maker_array_dpt_order != null) {
            // STATE_5 orders get no pickup marker. Because dpt_point then stays null, they also
            // get no pickup-to-drop line and add no pickup fit point.
            if(ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd) {
                if(0 < dpt_x && 0 < dpt_y) {
                    dpt_point = new TMapPoint(dpt_y, dpt_x);

                    View marker_view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                    ImageView ivw_marker = (ImageView) marker_view.findViewById(R.id.ivw_marker);
                    TextView tvw_marker = (TextView) marker_view.findViewById(R.id.tvw_marker);
                    tvw_marker.setText(Html.fromHtml(dpt_name));
                    ivw_marker.setImageResource(R.drawable.ic_maker_shop);

                    if(isDraw) {
                        if((getAppCore().getAppDoc().mOption & 0x080000) > 0){
                            tvw_marker.setVisibility(View.GONE);
                        }else{
                            tvw_marker.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        tvw_marker.setVisibility(View.GONE);
                    }

                    // The marker is rendered off-screen from the inflated layout; this bitmap
                    // becomes the map icon in refreshMapMarkers.
                    Bitmap bitmap = createBitmapFromView(marker_view);

                    ObjMapMakerTList.markerItem shopMarkerItem = m_maker_array_dpt_order.get(order.order_id);
                    // An existing item for the order is reused with its TMapMarkerItem; only a new
                    // order id creates a fresh one.
                    if (shopMarkerItem == null) {
                        shopMarkerItem = new ObjMapMakerTList.markerItem();
                        shopMarkerItem.marker = new TMapMarkerItem();
                        m_maker_array_dpt_order.put(order.order_id, shopMarkerItem);
                    }
                    if (shopMarkerItem != null) {
                        shopMarkerItem.marker_id = order.order_id;
                        shopMarkerItem.locate_x = dpt_x;
                        shopMarkerItem.locate_y = dpt_y;
                        shopMarkerItem.bitmap = bitmap;
                        shopMarkerItem.marker_name = dpt_name;
                        shopMarkerItem.setShowUpdate(true);
                    }
                }
            }
        }

        if(m_maker_array_arv_order != null) {
            if((0 < arv_x) && (0 < arv_y)){
                arv_point = new TMapPoint(arv_y, arv_x );

                View marker_view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView ivw_marker = (ImageView) marker_view.findViewById(R.id.ivw_marker);
                TextView tvw_marker = (TextView) marker_view.findViewById(R.id.tvw_marker);
                tvw_marker.setText(Html.fromHtml(arv_locate_address));
                ivw_marker.setImageResource(R.drawable.ic_maker_customer);

                if(isDraw) {
                    if((getAppCore().getAppDoc().mOption & 0x080000) > 0){
                        tvw_marker.setVisibility(View.GONE);
                    }else{
                        tvw_marker.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    tvw_marker.setVisibility(View.GONE);
                }

                Bitmap bitmap = createBitmapFromView(marker_view);


                ObjMapMakerTList.markerItem customerMarkerItem  = m_maker_array_arv_order.get(order.order_id);
                if(customerMarkerItem == null) {
                    customerMarkerItem = new ObjMapMakerTList.markerItem();
                    customerMarkerItem.marker = new TMapMarkerItem();
                    m_maker_array_arv_order.put(order.order_id, customerMarkerItem);
                }
                if(customerMarkerItem != null) {
                    customerMarkerItem.marker_id = order.order_id;
                    customerMarkerItem.locate_x = arv_x;
                    customerMarkerItem.locate_y = arv_y;
                    customerMarkerItem.bitmap = bitmap;
                    customerMarkerItem.marker_name = arv_locate_address;
                    customerMarkerItem.setShowUpdate(true);
                }
            }
        }

        // The line is drawn only when both pickup and drop points were built; a missing or zero
        // coordinate on either end leaves any previous line unflagged.
        if((dpt_point != null) && (arv_point != null)) {
            if((m_polyline_array != null)){
                ObjMapMakerTList.polyItem polyLine = m_polyline_array.get(order.order_id);
                if(polyLine == null) {
                    polyLine = new ObjMapMakerTList.polyItem();
                    polyLine.polyItemId = order.order_id;
                    m_polyline_array.put(polyLine.polyItemId, polyLine);
                }
                if(polyLine != null) {
                    polyLine.start_point = dpt_point;
                    polyLine.end_point = arv_point;
                    polyLine.state_cd = order.state_cd;
                    polyLine.setShowUpdate(true);
                }
            }


        }

        if(m_is_set_locate == false) {
            if(ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd) {
                if (dpt_point != null) {
                    m_map_point_array.add(dpt_point);
                }
            }
            if (arv_point != null) {
                m_map_point_array.add(arv_point);
            }
        }

        // Driver line for the selected order, or for every order in mode 0. It goes to the drop
        // point for STATE_5 orders and to the pickup otherwise. It requires a positive driver
        // longitude and a positive pickup longitude, even when the line ends at the drop. The
        // value 7 is the state code passed for line colouring.
        if(0L < m_order_type && m_order_type ==  order.order_id) {

            if((0 < my_x) && (0 < dpt_x)) {
                if(ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd){
                    updateMyRouteLine(7,my_y , my_x, arv_y, arv_x);
                }else{
                    updateMyRouteLine(7,my_y , my_x, dpt_y, dpt_x);
                }
            }
        }
        else {

            if (0L == m_order_type) {
                if ((0 < my_x) && (0 < dpt_x)) {
                    if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd) {
                        updateMyRouteLine(7, my_y, my_x, arv_y, arv_x);
                    } else {
                        updateMyRouteLine(7, my_y, my_x, dpt_y, dpt_x);
                    }
                }
            }
        }

        // The selected order, or any order when the mode is not positive, becomes the info panel
        // target and the target of the pickup and drop buttons.
        if((0L < m_order_type && m_order_type ==  order.order_id)
                || (0L >= m_order_type))
        {
            m_target_order = order;
            m_dpt_move_lat = dpt_y;
            m_dpt_move_lng = dpt_x;
            m_arv_move_lat = arv_y;
            m_arv_move_lng = arv_x;
        }
    }

    /**
     * Multi-stop variant: one pickup marker for the order plus a marker and pickup-to-stop line
     * for each stop in mOrderLocateRouteList, keyed by route_id. The pickup label is shown only
     * while the order state is below STATE_5 and option bit 0x080000 is clear.
     */
    private void drawRouteMarkers(ObjOrder order) {
        if(order == null) return;
        if(m_sel_gps_location == null) return;
        double my_x  = m_sel_gps_location.crypt_x;
        double my_y  = m_sel_gps_location.crypt_y;
        String dpt_name = order.shop_name;
        double dpt_x = order.dpt_locate_crypt_x;
        double dpt_y = order.dpt_locate_crypt_y;

        TMapPoint dpt_point = null;
        TMapPoint arv_point = null;
        if(m_maker_array_dpt_order != null) {
            if((0 < dpt_x) && (0 < dpt_y)){
                dpt_point = new TMapPoint(dpt_y, dpt_x );

                View marker_view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView ivw_marker = (ImageView) marker_view.findViewById(R.id.ivw_marker);
                TextView tvw_marker = (TextView) marker_view.findViewById(R.id.tvw_marker);
                tvw_marker.setText(Html.fromHtml(dpt_name));
                ivw_marker.setImageResource(R.drawable.ic_maker_shop);

                if(ObjOrder.ORDER_STATE.STATE_5.ordinal() > order.state_cd) {
                    if((getAppCore().getAppDoc().mOption & 0x080000) > 0){
                        tvw_marker.setVisibility(View.GONE);
                    }else{
                        tvw_marker.setVisibility(View.VISIBLE);
                    }
                }else {
                    tvw_marker.setVisibility(View.GONE);
                }

                Bitmap bitmap = createBitmapFromView(marker_view);

                ObjMapMakerTList.markerItem shopMarkerItem  = m_maker_array_dpt_order.get(order.order_id);
                if(shopMarkerItem == null) {
                    shopMarkerItem = new ObjMapMakerTList.markerItem();
                    shopMarkerItem.marker = new TMapMarkerItem();
                    m_maker_array_dpt_order.put(order.order_id, shopMarkerItem);
                }
                if(shopMarkerItem != null) {
                    shopMarkerItem.marker_id  = order.order_id;
                    shopMarkerItem.locate_x   = dpt_x;
                    shopMarkerItem.locate_y   = dpt_y;
                    shopMarkerItem.bitmap = bitmap;
                    shopMarkerItem.marker_name = dpt_name;
                    shopMarkerItem.setShowUpdate(true);
                }
            }
        }

        if(m_maker_array_route_arv_order != null) {
            // The route list is read from the shared document on each draw, so stops added or
            // changed there show on the next refresh.
            ObjOrderLocateRouteList objOrderLocateRouteList = getAppCore().getAppDoc().mOrderLocateRouteList;
            if(objOrderLocateRouteList != null){
                boolean   simul_update = false;
                for(ObjOrderLocateRouteList.Item routeItem : objOrderLocateRouteList.getList()){
                    if(routeItem == null) continue;

                    String arv_locate_address = routeItem.route_arv_locate_address;
                    int addressViewType = getAppCore().getAppDoc().mAddressViewType;
                    if(2 == addressViewType) {
                        if(false ==  TsUtil.isEmptyString(routeItem.route_arv_locate_alternative_address)) {
                            arv_locate_address = arv_locate_address + " / " + routeItem.route_arv_locate_alternative_address;
                        }
                    }else if(1 == addressViewType) {
                        if(routeItem.route_arv_locate_alternative_address.equals("") == false) {
                            arv_locate_address = routeItem.route_arv_locate_alternative_address;
                        }
                    }

                    double arv_x = routeItem.route_arv_locate_crypt_x;
                    double arv_y = routeItem.route_arv_locate_crypt_y;
                    int route_state_cd = routeItem.route_state_cd;

                    // Stops with route state 3 are skipped entirely: they get no marker, no line
                    // and no fit points.
                    if(3 == route_state_cd) continue;

                    // For a STATE_5 order, only the first drawable stop with a positive longitude
                    // gets the driver line. That stop also becomes the drop target for the buttons
                    // and the info panel; simul_update stops later stops from overriding it.
                    if((0 < my_x) && (0 < arv_x) && (3 != route_state_cd) && (simul_update == false)) {
                        if(ObjOrder.ORDER_STATE.STATE_5.ordinal() == order.state_cd) {
                            updateMyRouteLine(7, my_y, my_x, arv_y, arv_x);
                            m_target_order = order;
                            m_dpt_move_lat = dpt_y;
                            m_dpt_move_lng = dpt_x;
                            m_arv_move_lat = arv_y;
                            m_arv_move_lng = arv_x;
                            simul_update = true;
                        }
                    }

                    if((0 < arv_x) && (0 < arv_y)){
                        arv_point = new TMapPoint(arv_y, arv_x );

                        View marker_view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                        ImageView ivw_marker = (ImageView) marker_view.findViewById(R.id.ivw_marker);
                        TextView tvw_marker = (TextView) marker_view.findViewById(R.id.tvw_marker);
                        tvw_marker.setText(Html.fromHtml(arv_locate_address));
                        ivw_marker.setImageResource((3 != routeItem.route_state_cd ? R.drawable.ic_maker_customer: R.drawable.ic_maker_done));

                        if(3 != routeItem.route_state_cd) {
                            if((getAppCore().getAppDoc().mOption & 0x080000) > 0){
                                tvw_marker.setVisibility(View.GONE);
                            }else{
                                tvw_marker.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            tvw_marker.setVisibility(View.GONE);
                        }

                        Bitmap bitmap = createBitmapFromView(marker_view);

                        ObjMapMakerTList.markerItem customerMarkerItem  = m_maker_array_route_arv_order.get(routeItem.route_id);
                        if(customerMarkerItem == null) {
                            customerMarkerItem = new ObjMapMakerTList.markerItem();
                            customerMarkerItem.marker = new TMapMarkerItem();
                            m_maker_array_route_arv_order.put(routeItem.route_id, customerMarkerItem);
                        }
                        if(customerMarkerItem != null) {
                            customerMarkerItem.marker_id    = routeItem.route_id;
                            customerMarkerItem.locate_x      = arv_x;
                            customerMarkerItem.locate_y      = arv_y;
                            customerMarkerItem.bitmap = bitmap;
                            customerMarkerItem.marker_name = arv_locate_address;
                            customerMarkerItem.setShowUpdate(true);
                        }

                        // Lines and fit points need the pickup point. If the pickup has no valid
                        // coordinates, stops still get markers but no lines, and they do not take
                        // part in the first camera fit.
                        if(dpt_point != null) {
                            if ((m_polyline_route_array != null)) {
                                ObjMapMakerTList.polyItem polyLine = m_polyline_route_array.get(routeItem.route_id);
                                if (polyLine == null) {
                                    polyLine = new ObjMapMakerTList.polyItem();
                                    m_polyline_route_array.put(routeItem.route_id, polyLine);
                                }
                                if (polyLine != null) {
                                    polyLine.polyItemId = routeItem.route_id;
                                    polyLine.start_point = dpt_point;
                                    polyLine.end_point = arv_point;
                                    polyLine.state_cd = routeItem.route_state_cd;
                                    polyLine.setShowUpdate(true);
                                }
                                if (m_is_set_locate == false) {
                                    if (ObjOrder.ORDER_STATE.STATE_5.ordinal() != order.state_cd) {
                                        m_map_point_array.add(dpt_point);
                                    }

                                    m_map_point_array.add(arv_point);
                                }
                            }
                        }
                    }


                }
            }
        }
    }

    /**
     * Draws the driver marker under a fixed label when the fix has a positive longitude;
     * drawMyMarker also requires a positive latitude.
     */
    private void drawMyLocation() {

        if(m_sel_gps_location == null) return;
        double my_x  = m_sel_gps_location.crypt_x;
        double my_y  = m_sel_gps_location.crypt_y;

        if(my_x > 0 ) { drawMyMarker("내위치", my_x, my_y); }
    }

    /**
     * Creates or updates the single driver marker under key 1. If the driver line exists, its
     * start is moved to the new position and it is reflagged once it has an end point. That way
     * the line follows the driver on location-only refreshes without a full redraw.
     */
    private void drawMyMarker(String marker_name, double s_x, double s_y) {
        if(0 < s_x && 0 < s_y) {
            if(m_my_maker != null) {
                View marker_view = LayoutInflater.from(TMapBoundsViewActivity.this).inflate(R.layout.layout_marker_new, null);
                ImageView ivw_marker = (ImageView) marker_view.findViewById(R.id.ivw_marker);
                TextView tvw_marker = (TextView) marker_view.findViewById(R.id.tvw_marker);
                tvw_marker.setText(Html.fromHtml(marker_name));
                ivw_marker.setImageResource(R.drawable.ic_maker_my_loc);

                Bitmap bitmap = createBitmapFromView(marker_view);

                ObjMapMakerTList.markerItem myLocateMarkerItem  = m_my_maker.get(1);
                if(myLocateMarkerItem == null) {
                    myLocateMarkerItem = new ObjMapMakerTList.markerItem();
                    myLocateMarkerItem.marker = new TMapMarkerItem();
                    m_my_maker.put(1, myLocateMarkerItem);
                }
                if(myLocateMarkerItem != null) {

                    myLocateMarkerItem.marker_name = marker_name;
                    myLocateMarkerItem.marker_type = ObjMapMakerTList.MARKER_TYPE.DRIVER;
                    myLocateMarkerItem.locate_y = s_y;
                    myLocateMarkerItem.locate_x = s_x;
                    myLocateMarkerItem.bitmap = bitmap;
                    myLocateMarkerItem.setShowUpdate(true);

                    ObjMapMakerTList.polyItem polyLine = m_my_poly_line.get(1);
                    if(polyLine != null) {
                        TMapPoint my_point = new TMapPoint(s_y, s_x );
                        polyLine.start_point = my_point;
                        // The driver position only joins the fit list before the first camera
                        // placement.
                        if(m_is_set_locate == false) {
                            m_map_point_array.add(my_point);
                        }

                        if(polyLine.end_point != null) {
                            polyLine.setShowUpdate(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds drop markers for every confirmed order in the pool that has none yet. drawOrders calls
     * it after drawing the current order, so that order's drop marker already exists and is kept.
     * The icon and label prefix depend on whether the order is in STATE_5 or not. An order without
     * a positive drop longitude gets no marker.
     */
    private void drawConfirmedMarkers(){

        ContainerOrderPool orderPool = getAppCore().getAppDoc().mRecvOrderPool;
        if(orderPool != null) {
            ArrayList<ObjOrder> local_list = null;
            if(orderPool.getList() != null) {
                local_list = new ArrayList<ObjOrder>(orderPool.getList());
            }

            if(local_list != null) {
                for(ObjOrder obj_order : local_list) {
                    if((obj_order != null) && (obj_order.isConfimOrder())) {

                        if(m_maker_array_arv_order != null) {
                            ObjMapMakerTList.markerItem customerMarkerItem = m_maker_array_arv_order.get(obj_order.order_id);
                            if(customerMarkerItem == null) {

                                String arv_locate_address = obj_order.arv_locate_address;
                                int addressViewType = getAppCore().getAppDoc().mAddressViewType;
                                if(2 == addressViewType) {
                                    if(false ==  TsUtil.isEmptyString(obj_order.arv_locate_alternative_address)) {
                                        arv_locate_address = arv_locate_address + " / " + obj_order.arv_locate_alternative_address;
                                    }
                                }else if(1 == addressViewType) {
                                    if(obj_order.arv_locate_alternative_address.equals("") == false) {
                                        arv_locate_address = obj_order.arv_locate_alternative_address;
                                    }
                                }


                                double arv_x = obj_order.arv_locate_crypt_x;
                                double arv_y = obj_order.arv_locate_crypt_y;

                                if((0 < arv_x) ){
                                    String marker_name;
                                    int res_resid;
                                    if(ObjOrder.ORDER_STATE.STATE_5.ordinal() == obj_order.state_cd) {
                                        marker_name = getString(R.string.state_5) + ")" + arv_locate_address;
                                        res_resid = R.drawable.ic_maker_customer_state_5;
                                    }else {
                                        marker_name = getString(R.string.state_4) + ")" + arv_locate_address;
                                        res_resid = R.drawable.ic_maker_customer_state_4;
                                    }

                                    View marker_view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                                    ImageView ivw_marker = (ImageView) marker_view.findViewById(R.id.ivw_marker);
                                    TextView tvw_marker = (TextView) marker_view.findViewById(R.id.tvw_marker);
                                    tvw_marker.setText(Html.fromHtml(marker_name));
                                    ivw_marker.setImageResource(res_resid);

                                    Bitmap bitmap = createBitmapFromView(marker_view);
                                    customerMarkerItem = new ObjMapMakerTList.markerItem();
                                    customerMarkerItem.marker = new TMapMarkerItem();

                                    m_maker_array_arv_order.put(obj_order.order_id, customerMarkerItem);
                                    customerMarkerItem.marker_id = obj_order.order_id;
                                    customerMarkerItem.locate_x = arv_x;
                                    customerMarkerItem.locate_y = arv_y;
                                    customerMarkerItem.bitmap = bitmap;
                                    // The stored name is the plain address, while the rendered
                                    // bitmap carries the state prefix.
                                    customerMarkerItem.marker_name = arv_locate_address;
                                }

                                // Existing markers are skipped by the check above, so this only
                                // flags the marker just created.
                                if(customerMarkerItem != null) {
                                    customerMarkerItem.setShowUpdate(true);
                                }

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Rebuilds the shared pack list for the order being accepted. Only the clear is done under
     * mLockOrderPackList. With a bind_order_id above 0, every accept-state order in the pool with
     * the same bind id is pushed, and the result is true. Otherwise the list stays empty and the
     * result is false, which callers pass on as isBindOrder.
     */
    private boolean collectPackOrders(ObjOrder mapOrder){
        synchronized (getAppCore().getAppDoc().mLockOrderPackList) {
            getAppCore().getAppDoc().mOrderPackList.clear();
        }
        if(0 < mapOrder.bind_order_id){
            List<ObjOrder> a_recvOrderList = getAppCore().getAppDoc().mRecvOrderPool.getList();
            for (ObjOrder order : a_recvOrderList) {
                if (order.bind_order_id == mapOrder.bind_order_id) {
                    if (order.isAcceptOrder()) {
                        getAppCore().getAppDoc().pushPackOrder(order);
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Renders a view that is never attached to a window. It is measured with no constraints so it
     * takes the natural size of its content, laid out at that size, and drawn into a new ARGB_8888
     * bitmap of the same size. Bitmap.createBitmap throws when either measured dimension is 0, so
     * the marker layout must have visible content.
     */
    public Bitmap createBitmapFromView(View view) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Resets the update flags on the order and route collections before a redraw. Items not drawn
     * again in that pass are then not re-added by the next refreshMapMarkers. The driver marker
     * and line are not reset here; drawOrders calls drawMyLocation next, which reflags the marker.
     */
    private void clearUpdateFlags(){
        for(ObjMapMakerTList.markerItem b : m_maker_array_dpt_order.values()){
            if(b != null){ b.setShowUpdate(false);  }
        }

        for(ObjMapMakerTList.markerItem b : m_maker_array_arv_order.values()){
            if(b != null){ b.setShowUpdate(false);  }
        }

        for(ObjMapMakerTList.polyItem b : m_polyline_array.values()){
            if(b != null){ b.setShowUpdate(false);  }
        }

        for(ObjMapMakerTList.markerItem b : m_maker_array_route_arv_order.values()){
            if(b != null){ b.setShowUpdate(false);  }
        }

        for(ObjMapMakerTList.polyItem b : m_polyline_route_array.values()){
            if(b != null){ b.setShowUpdate(false);  }
        }

    }

    /**
     * Replaces the default action bar title with the toolbar's own title view. It routes the
     * custom back area to onClick, which calls exitMap.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayShowHomeEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
            TextView tvw_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tvw_title.setText(R.string.title_activity_customer_locate_map_view);
            LinearLayout lay_btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            lay_btn_back.setOnClickListener(this);
        }
    }

    /**
     * Binds the buttons, creates the TMapView in code with the API key from resources and adds it
     * to the map container. It restores the auto-move mode: an mMapAutoMoveBlock of 0 or below
     * means auto. It installs the marker tap handler and starts the watchdog, which needs
     * m_map_view to be set first.
     */
    private void initView() {
        m_btn_view_map = (FloatingActionButton)findViewById(R.id.button_view_map);
        m_btn_zoom_in = (FloatingActionButton)findViewById(R.id.button_view_map_zoom_in);
        m_btn_zoom_out = (FloatingActionButton)findViewById(R.id.button_view_map_zoom_out);

        m_btn_view_map.setOnClickListener(this);
        m_btn_zoom_in.setOnClickListener(this);
        m_btn_zoom_out.setOnClickListener(this);

        m_tvw_wait_message = (TextView)findViewById(R.id.tvw_wait_message);
        m_btn_order_accept = (Button)findViewById(R.id.btn_order_accept);
        m_btn_map_dpt = (Button)findViewById(R.id.btn_map_dpt);
        m_btn_map_arv = (Button)findViewById(R.id.btn_map_arv);
        m_btn_auto_move = (Button)findViewById(R.id.btn_auto_move);

        m_lay_order_info = (LinearLayout)findViewById(R.id.lay_order_info);
        m_tvw_order_dpt_name = (TextView)findViewById(R.id.tvw_order_dpt_name);
        m_tvw_order_arv_name = (TextView)findViewById(R.id.tvw_order_arv_name);
        m_tvw_order_cost = (TextView)findViewById(R.id.tvw_order_cost);

        findViewById(R.id.btn_close).setOnClickListener(this);
        m_btn_order_accept.setOnClickListener(this);
        m_btn_map_dpt.setOnClickListener(this);
        m_btn_map_arv.setOnClickListener(this);
        m_btn_auto_move.setOnClickListener(this);

        m_map_place = (LinearLayout) findViewById(R.id.map_place);

        m_map_view = new TMapView(this);
        m_map_view.setSKTMapApiKey(getString(R.string.t_map_key));
        m_map_place.addView(m_map_view);
        if(0 >= getAppCore().getAppDoc().mMapAutoMoveBlock) {
            m_is_auto_move = true;
            m_btn_auto_move.setText(getString(R.string.text_auto));
        }else{
            m_is_auto_move = false;
            m_btn_auto_move.setText(getString(R.string.text_sudong));
        }



        m_map_view.setOnClickListenerCallBack(new TMapView.OnClickListenerCallback() {
            @Override
            public boolean onPressEvent(ArrayList<TMapMarkerItem> arrayList, ArrayList<TMapPOIItem> arrayList1, TMapPoint tMapPoint, PointF pointF) {

                if(arrayList != null && arrayList.size() > 0){

                    ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;
                    TMapMarkerItem item = (TMapMarkerItem) arrayList.get(0);
                    if (order == null || item == null || ObjOrder.ORDER_STATE.STATE_3.ordinal() > order.state_cd) {
                        return false;
                    }

                    try{
                        String markerID = item.getID();
                        String telNum = "";

                        ObjOrder markerOrder = null;
                        // Ids ending in "a" or "d" are an order id plus a suffix. The suffix is
                        // stripped and the order is looked up in the pool so the call targets the
                        // tapped order; if it is not found, the viewed order is used. A
                        // non-numeric prefix throws NumberFormatException, which is caught and
                        // ignored.
                        if(markerID.endsWith("a") || markerID.endsWith("d")) {
                            markerOrder = getAppCore().getAppDoc().mRecvOrderPool.get(Long.parseLong(markerID.substring(0, markerID.length() - 1)));
                        }
                        if(markerOrder != null) {
                            order = markerOrder;
                        }

                        String message = "";
                        boolean isSetCall = false;
                        // Driver ids end in "my" and route ids in "r", so neither contains "a" or
                        // "d" and neither opens a call dialog.
                        if(markerID.contains("a")) {
                            message = "[" + order.customer_name + "] 고객님께 전화 연결 하시겠습니까?";
                            telNum = order.arv_person_tel_num;
                            isSetCall = true;
                        }else if(markerID.contains("d")) {
                            message = "[" + order.shop_name + "] 가맹점에 전화 연결 하시겠습니까?";
                            telNum = order.call_num;
                            isSetCall = true;
                        }

                        if(isSetCall) {
                            if(!TsUtil.isEmptyString(telNum)) {
                                final String callNum = telNum;
                                showMessageBox(getString(R.string.connect_call),
                                        message,
                                        getString(R.string.cancel),
                                        getString(R.string.ok), new CustomDialogListener() {
                                            @Override
                                            public void onOkClickListener() {
                                                actionDial(callNum);
                                            }

                                            @Override
                                            public void onCancelClickListener() {

                                            }

                                            @Override
                                            public void onCenterClickListener() {

                                            }
                                        });
                            }else {
                                getAppCore().showToast(getString(R.string.fail_empty_call_num));
                            }
                        }
                     }catch(NumberFormatException e){
                    }
                }

                return false;
            }

            @Override
            public boolean onPressUpEvent(ArrayList<TMapMarkerItem> arrayList, ArrayList<TMapPOIItem> arrayList1, TMapPoint tMapPoint, PointF pointF) {
                Log.e("TMapBoundsView", arrayList.toString());
                return false;
            }
        });

        startWatchDogTimer();
    }

    /**
     * Accepting is offered only in single-order mode. Accept-state orders qualify unless the map
     * was opened from the baecha screen, and assign-state orders always qualify.
     */
    private boolean canAcceptOrder() {
        if(0L != m_order_type){
            return false;
        }

        ObjOrder mapOrder = getAppCore().getAppDoc().mMapViewOrder;
        if(mapOrder == null) return false;

        if(mapOrder.isAcceptOrder() && (m_is_baecha_map == false)) { return true; }

        if(mapOrder.isAssignOrder() ){ return true; }

        return false;
    }

    /**
     * Handles the accept button. An accept-state order passes the running-count limit and the
     * click lock, then goes either straight to a run request or through baecha. An assign-state
     * order just leaves the map, reporting whether its countdown ran out. Any other state shows a
     * toast and changes nothing.
     */
    private void acceptOrder(){
        ObjOrder mapOrder = getAppCore().getAppDoc().mMapViewOrder;
        if(mapOrder == null) return;


        if(mapOrder.isAcceptOrder() == false && mapOrder.isAssignOrder() == false){
            getAppCore().showToast(getString(R.string.order_state_changed_fail));
            return;
        }

        if(mapOrder.isAcceptOrder()){

            // A positive order_max_running_count caps the orders in STATE_3, STATE_4 and STATE_5
            // together. For example, with a cap of 3 and one order in each state the total is 3,
            // so accepting is refused.
            int order_max_running_count = getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count;
            if(order_max_running_count > 0 ) {
                int running_count = getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal())
                        +  getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal())
                        +  getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal());
                if(order_max_running_count <= running_count) {
                    getAppCore().showToast(getString(R.string.fail_order_running_count_max));
                    return;
                }
            }

            // The click lock counts from date_2_ticks_sec. With a lock of 10 s and an order
            // stamped 4 s ago, 6 s remain and that number is shown in the toast.
            if(getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec > 0 ) {
                int diff_click_lock_sec = TsUtil.getCurrentTimeStampSecond() - mapOrder.date_2_ticks_sec;
                int rest_click_lock_sec = getAppCore().getAppDoc().mLoginInfoHttp.order_click_lock_sec - diff_click_lock_sec;
                if(rest_click_lock_sec > 0) {
                    getAppCore().showToast(String.format(getString(R.string.fail_order_click_lock), rest_click_lock_sec));
                    return;
                }
            }


            boolean isBindOrder = collectPackOrders(mapOrder);

            int option = getAppCore().getAppDoc().mOption;
            // A direct run needs both the company DIRECT_RUN_ABLE flag and option bit 0x100;
            // otherwise the order goes through requestBaecha.
            if((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue()) > 0
                    && (option & 0x100) > 0) {
                requestOrderRun(mapOrder,isBindOrder);
            }else {
                requestBaecha(mapOrder, isBindOrder);
            }
        }
        else if(mapOrder.isAssignOrder()){

            // RESULT_OK when the countdown has reached 0, RESULT_CANCELED when the driver leaves
            // early, matching the result onWatchDogTick sets on timeout.
            if(getAppCore().getAppDoc().mOrderRemainCount <= 0) {
                setResult(RESULT_OK);
            }else {
                setResult(RESULT_CANCELED);
            }

            exitMap();
        }
    }

    /**
     * Takes longitude then latitude. It ignores any non-positive value so an unset coordinate
     * never moves the map.
     */
    public void controlMapMove(double eventX, double eventY) {
        if(m_map_view != null) {
            if(0 < eventX && 0 < eventY) {
                m_map_view.setCenterPoint(eventX, eventY);
            }
        }
    }

    public void controlMapMove(int zoomLevel) {
        if(m_map_view != null) {
            m_map_view.setZoomLevel(zoomLevel);
        }
    }

    /**
     * Zoom is applied before centring, so the centre is set at the new zoom level.
     */
    public void controlMapMoveAndZoomLevel(double eventX, double eventY, int zoomLevel){
        if(m_map_view != null) {
            m_map_view.setZoomLevel(zoomLevel);
            m_map_view.setCenterPoint(eventX, eventY);
        }

    }

    /**
     * Applies the same return-to-baecha rule as exitMap. Any exception is swallowed so the back
     * press always reaches the superclass, which finishes the activity.
     */
    @Override
    public void onBackPressed(){
        try {
            if((getAppCore() != null) && (getAppCore().getAppDoc() != null))
            {
                if(m_is_baecha_map == false && getAppCore().getAppDoc().getBaechaOrder() != null && getAppCore().getAppDoc().getBaechaOrder().isAssignOrder())
                {
                    Intent intent = new Intent(this, OrderBaechaActivity.class);
                    intent.putExtra(getString(R.string.key_is_map),true);
                    startActivityWithFadeInOut(intent);
                }
            }
        }catch (Exception e){}

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The layout is set before the app-life check, so the activity has content even when it
        // exits early.
        setContentView(R.layout.activity_t_map_view);

        if(checkAppLife() == false){
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Mode, origin flag and route type come from the intent; a missing extra leaves
            // single-order mode, not-from-baecha and route type 0.
            m_order_type = intent.getLongExtra(getString(R.string.flag_order_type), 0);
            m_is_baecha_map = intent.getBooleanExtra(getString(R.string.key_is_map),false);
            if(getAppCore().getAppDoc().mOrderLocateRouteList != null) {
                m_order_route_type = intent.getIntExtra(getString(R.string.key_order_route), 0);
            }
        }

        initToolbar();
        initView();

        // Keeps the screen on while the map is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the watchdog so no tick touches this activity or the shared countdown after it is
        // destroyed.
        stopWatchDogTimer();
    }

    @Override
    public void onResume(){
        super.onResume();

        if(checkAppLife() == false){
            checkAppErrorExit();
            return;
        }

        m_is_pause = false;
        // Releases the request guard, so a request that kept the screen open can be retried after
        // returning to it.
        m_is_req_baecha = false;

        showOrderButtons();
        // Each resume does a full redraw from the shared document, so orders changed while paused
        // are picked up.
        refreshMap();
    }

    @Override
    public void onPause(){
        super.onPause();
        m_is_pause = true;

    }

    /**
     * Only ever makes buttons visible and never hides them. The accept button depends on
     * canAcceptOrder; the pickup and drop buttons appear for every mode except negative ones.
     */
    private void showOrderButtons(){

        if(m_btn_order_accept != null) {
            if (canAcceptOrder()) {
                m_btn_order_accept.setVisibility(View.VISIBLE);
            }
        }

        if(m_btn_map_dpt != null && m_btn_map_arv != null) {
            if(0L <= m_order_type) {
                m_btn_map_dpt.setVisibility(View.VISIBLE);
                m_btn_map_arv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On the main thread the draw pass runs on a new worker thread, and refreshMapMarkers then
     * posts the map changes back to the UI thread. Off the main thread both run in place.
     */
    private void refreshMap() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                public void run() {
                    invokeDrawOrders(TMapBoundsViewActivity.this);
                    invokeRefreshMapMarkers(TMapBoundsViewActivity.this);
                }
            }).start();
        }else {
            drawOrders();
            refreshMapMarkers();
        }
    }

    /**
     * Stores the newest fix; a null item keeps the previous one and draws nothing. Before the
     * first camera placement a full refresh runs so the fit includes the orders. After it only the
     * driver marker and its line are redrawn.
     */
    private void onLocationUpdate(){
        LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();
        if(gpsItem == null) return;
        m_sel_gps_location = gpsItem;

        if(Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                public void run() {
                    if(isSetLocate(TMapBoundsViewActivity.this)) {
                        invokeDrawMyLocation(TMapBoundsViewActivity.this);
                        invokeRefreshMapMarkers(TMapBoundsViewActivity.this);
                    }else{
                        invokeRefreshMap(TMapBoundsViewActivity.this);
                    }
                }
            }).start();
        }else {
            if(m_is_set_locate == true) {
                drawMyLocation();
                refreshMapMarkers();
            }else{
                refreshMap();
            }
        }
    }

    /**
     * Sync packets, REST responses and GPS updates are handled here only while the app is not
     * exiting and this activity is visible; they return without reaching the superclass. Any other
     * notification, or any event while hidden, goes to BaseActivity.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify_code, Object param_obj) {

        if(getAppCore() != null && getAppCore().isAppExit() == false) {
            if(isActivityVisible()) {
                switch (notify_code) {
                    case SYNC_SOCKET_RECV_PACKET: { handleSyncPacket(param_obj); } return;
                    case WEB_RECV_JSON: { handleRestResponse(param_obj); } return;
                    case GPS_UPDATE:  { onLocationUpdate(); } return;
                }
            }
        }

        super.onRecvControllerEvent(notify_code, param_obj);
    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.button_view_map:{toggleMyLocation();}break;
            // Zoom steps by one level from the current zoom.
            case R.id.button_view_map_zoom_in:{ if(m_map_view != null)   {controlMapMove(m_map_view.getZoomLevel() + 1);} }break;
            case R.id.button_view_map_zoom_out:{ if(m_map_view != null)  {controlMapMove(m_map_view.getZoomLevel() -1 );} }break;
            case R.id.btn_auto_move:{toggleAutoMove();} break;
            case R.id.btn_order_accept:{ acceptOrder(); }break;
            case R.id.toolbar_btn_back: {exitMap();}break;
            case R.id.btn_close:{exitMap();}break;
            case R.id.btn_map_dpt:{moveToOrderPoint(0);}break;
            case R.id.btn_map_arv:{moveToOrderPoint(1);}break;
        }
    }

    /**
     * Static package-level wrappers around private members. The anonymous timer task, threads and
     * runnables use them to reach this activity explicitly; each one only forwards the call or
     * returns the field.
     */
    static void invokeDrawMyLocation(TMapBoundsViewActivity activity) {
        activity.drawMyLocation();
    }
    static void invokeExitMap(TMapBoundsViewActivity activity) {
        activity.exitMap();
    }
    static void invokeWatchDogTick(TMapBoundsViewActivity activity) {
        activity.onWatchDogTick();
    }
    static void invokeRefreshMapMarkers(TMapBoundsViewActivity activity) {
        activity.refreshMapMarkers();
    }
    static void invokeRefreshMap(TMapBoundsViewActivity activity) {
        activity.refreshMap();
    }
    static void invokeUpdateOrderInfo(TMapBoundsViewActivity activity) {
        activity.updateOrderInfoView();
    }
    static void invokeDrawOrders(TMapBoundsViewActivity activity) {
        activity.drawOrders();
    }
    static Button getOrderAcceptButton(TMapBoundsViewActivity activity) {
        return activity.m_btn_order_accept;
    }
    static boolean isAutoMove(TMapBoundsViewActivity activity) {
        return activity.m_is_auto_move;
    }
    static boolean isOrderBaecha(TMapBoundsViewActivity activity) {
        return activity.m_is_order_baecha;
    }
    /**
     * Read from the Timer thread and worker threads as well as the UI thread, with no
     * synchronization.
     */
    static boolean isSetLocate(TMapBoundsViewActivity activity) {
        return activity.m_is_set_locate;
    }
    static ConcurrentHashMap getArvOrderMarkers(TMapBoundsViewActivity activity) {
        return activity.m_maker_array_arv_order;
    }
    static ConcurrentHashMap getDptOrderMarkers(TMapBoundsViewActivity activity) {
        return activity.m_maker_array_dpt_order;
    }
    static ConcurrentHashMap getRouteArvMarkers(TMapBoundsViewActivity activity) {
        return activity.m_maker_array_route_arv_order;
    }
    static ArrayList getMapPointArray(TMapBoundsViewActivity activity) {
        return activity.m_map_point_array;
    }
    static TMapView getMapView(TMapBoundsViewActivity activity) {
        return activity.m_map_view;
    }
    static ConcurrentHashMap getMyMarkers(TMapBoundsViewActivity activity) {
        return activity.m_my_maker;
    }
    static ConcurrentHashMap getMyPolyLines(TMapBoundsViewActivity activity) {
        return activity.m_my_poly_line;
    }
    static long getOrderType(TMapBoundsViewActivity activity) {
        return activity.m_order_type;
    }
    static ConcurrentHashMap getPolyLineArray(TMapBoundsViewActivity activity) {
        return activity.m_polyline_array;
    }
    static ConcurrentHashMap getRoutePolyLineArray(TMapBoundsViewActivity activity) {
        return activity.m_polyline_route_array;
    }
    static LocationService.GpsItem getSelGpsLocation(TMapBoundsViewActivity activity) {
        return activity.m_sel_gps_location;
    }
    /**
     * Called only after the first camera placement in refreshMapMarkers; once true, fit points
     * stop being collected.
     */
    static void setSetLocate(TMapBoundsViewActivity activity, boolean is_set_locate) {
        activity.m_is_set_locate = is_set_locate;
    }

}

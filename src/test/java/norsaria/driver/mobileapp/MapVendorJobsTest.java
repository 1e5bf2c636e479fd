package norsaria.driver.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.skt.Tmap.TMapMarkerItem;
import com.skt.Tmap.TMapView;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapView;

import java.util.HashMap;
import java.util.Map;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.fragment.MainOrderListFragment;
import norsaria.driver.mobileapp.ui.map.DaumMapBoundsViewActivity;
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity;
import norsaria.driver.mobileapp.ui.map.GoogleMapMarkerActivity;
import norsaria.driver.mobileapp.ui.map.GoogleMapViewActivity;
import norsaria.driver.mobileapp.ui.map.KakaoMapMarkerActivity;
import norsaria.driver.mobileapp.ui.map.TMapBoundsViewActivity;
import norsaria.driver.mobileapp.ui.map.TMapMarkerActivity;
import norsaria.driver.mobileapp.ui.map.fragment.DriverControlDaumMapBoundsFragment;
import norsaria.driver.mobileapp.ui.map.fragment.DriverControlGoogleMapFragment;
import norsaria.driver.mobileapp.ui.map.fragment.DriverControlTMapBoundsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The map screens (E1-E3) with the map vendor the user chose in the settings (2 = TMap, 3 = Daum/Kakao, 4 = Google).
@RunWith(RobolectricTestRunner.class)
public class MapVendorJobsTest {
    private static final Map<String, Object> BUNDLE_3 = Map.of("driver_multi_baecha_count", 3L);
    private AppRun run;

    @After
    public void stop() {
        if (run != null) run.stop();
    }

    /** The device keeps the map vendor SetupActivity stored; the app logs in and shows its order list. */
    private MainActivity start(int mapType, String phone) throws Exception {
        return start(mapType, phone, Map.of());
    }

    /** As above, the server giving the driver these login info values (e.g. driver_multi_baecha_count, driver_config_flag). */
    private MainActivity start(int mapType, String phone, Map<String, Object> loginInfo) throws Exception {
        // Written to the device before AppRun starts the app, so the app reads the vendor at
        // start.
        new ProjectDevice(RuntimeEnvironment.getApplication()).writeAppMap(mapType);
        run = new AppRun(phone);
        for (Map<String, Object> d : run.server.table("drivers"))
            if (phone.equals(d.get("mobile_num"))) d.put("login_info", new HashMap<>(loginInfo));
        run.toMain();
        // 30 s covers the login, any company choice and the first list load.
        assertTrue(run.runUntil(r -> orderRow("행복치킨") != null, 30000));
        return (MainActivity) run.current;
    }

    /** The visible row of the new-order list that shows the text, or null. */
    private View orderRow(String text) {
        for (Fragment f : ((MainActivity) run.current).getSupportFragmentManager().getFragments()) {
            if (!(f instanceof MainOrderListFragment) || f.getView() == null) continue;
            RecyclerView list = f.getView().findViewById(R.id.fragment_recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The device's GPS reports a position (the app asked LocationManager for updates at the main screen). */
    private void gpsFix(double lat, double lng) throws Exception {
        run.gpsFix(lat, lng);
        // The wait ends only when crypt_x equals the fix's longitude exactly, so an earlier
        // position does not end it.
        assertTrue(run.runUntil(r -> AppCore.getInstance().getLocationService().getGpsItem().crypt_x == lng, 5000));
    }

    /** E1: the offered order's map button opens the vendor's map with the order; accepting there leads to the dispatch screen that runs it. */
    private void acceptOfferFromMap(int mapType, Class<?> screen, boolean gps, String shown) throws Exception {
        start(mapType, "01023456789");
        // The first Google case runs without a fix. The second, with one, covers markers drawn
        // before the map is ready.
        if (gps) gpsFix(37.4979, 127.0276);
        orderRow("역삼동 754").findViewById(R.id.tvw_accept_map).performClick();
        // shown is the text the vendor screen must show: the bracketed address, or the Play
        // services notice on Google.
        run.see(screen, shown, 10000);
        run.current.findViewById(R.id.btn_order_accept).performClick();
        run.see(OrderBaechaActivity.class, "역삼 래미안 101동", 10000);
        run.current.findViewById(R.id.btn_order_run).performClick();
        // Accepting on the map is not the end: the run button on the dispatch screen must leave
        // 5001 in state 4 with driver 102.
        assertTrue(run.runUntil(r -> r.server.command("orders").contains("5001 state 4 driver 102"), 10000));
    }

    @Test
    public void e1_tmapShowsTheOfferAndAcceptsIt() throws Exception {
        acceptOfferFromMap(2, TMapBoundsViewActivity.class, true, "[서울 강남구 역삼동 754]");
    }

    @Test
    public void e1_daumMapShowsTheOfferAndAcceptsIt() throws Exception {
        acceptOfferFromMap(3, DaumMapBoundsViewActivity.class, true, "[서울 강남구 역삼동 754]");
    }

    /** The Google map is drawn by Google Play services, another app this device lacks: its map fragment says so, the screen still accepts. */
    @Test
    public void e1_googleMapScreenAcceptsTheOfferWhereThePlayServicesMapIsMissing() throws Exception {
        acceptOfferFromMap(4, GoogleMapViewActivity.class, false, "won't run without Google Play services");
    }

    /** With a GPS fix the screen draws the offer's markers before the Play services map is ready: it waits for the map and still accepts. */
    @Test
    public void e1_googleMapScreenWithAGpsFixAcceptsTheOffer() throws Exception {
        acceptOfferFromMap(4, GoogleMapViewActivity.class, true, "won't run without Google Play services");
    }

    /** E2: on the bundle map the driver taps two offers' drop-off markers and bundle-accepts them: both become the driver's running orders. */
    @Test
    public void e2_tmapMarkerMapBundlesTwoTappedOffers() throws Exception {
        start(2, "01023456789", BUNDLE_3).findViewById(R.id.tvwMultiMarkerMap).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof TMapMarkerActivity, 10000));
        TMapView map = find(run.current.getWindow().getDecorView(), TMapView.class);
        // Both offer markers, with ids "5001a" and "5002a", must be on the map before tapping.
        assertTrue(run.runUntil(r -> map.getMarkerItemFromID("5001a") != null && map.getMarkerItemFromID("5002a") != null, 10000));
        tap(map, map.getMarkerItemFromID("5001a"));
        tap(map, map.getMarkerItemFromID("5002a"));
        run.see(TMapMarkerActivity.class, "테헤란로 오피스텔 803호", 10000);
        run.current.findViewById(R.id.btnMultiOrderSelected).performClick();
        assertTrue(run.runUntil(r -> r.server.command("orders").contains("5001 state 4 driver 102")
                && r.server.command("orders").contains("5002 state 4 driver 102"), 10000));
    }

    /** A finger put down on the marker's icon where the TMap view draws it. */
    private void tap(TMapView map, TMapMarkerItem marker) throws Exception {
        // Projects the marker's point to the screen, then shifts it by (0.5 − position fraction) ×
        // icon size to the icon's middle. Example: positionY 1.0 with a 40 px icon moves y 20 px
        // up, and positionX 0.5 leaves x unchanged.
        float x = map.getRotatedMapXForPoint(marker.getLatitude(), marker.getLongitude()) + (0.5f - marker.getPositionX()) * marker.getIcon().getWidth();
        float y = map.getRotatedMapYForPoint(marker.getLatitude(), marker.getLongitude()) + (0.5f - marker.getPositionY()) * marker.getIcon().getHeight();
        // Down, then up 50 ms later at the same point: a tap with no movement.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the map handle the tap before the next one.
        run.runUntil(r -> false, 300);
    }

    @Test
    public void e2_kakaoMarkerMapBundlesTwoTappedOffers() throws Exception {
        start(3, "01023456789", BUNDLE_3).findViewById(R.id.tvwMultiMarkerMap).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof KakaoMapMarkerActivity, 10000));
        MapView map = find(run.current.getWindow().getDecorView(), MapView.class);
        assertTrue(run.runUntil(r -> poi(map, "역삼 래미안 101동") != null && poi(map, "테헤란로 오피스텔 803호") != null, 10000));
        tap(map, poi(map, "역삼 래미안 101동"));
        tap(map, poi(map, "테헤란로 오피스텔 803호"));
        run.see(KakaoMapMarkerActivity.class, "테헤란로 오피스텔 803호", 10000);
        run.current.findViewById(R.id.btnMultiOrderSelected).performClick();
        assertTrue(run.runUntil(r -> r.server.command("orders").contains("5001 state 4 driver 102")
                && r.server.command("orders").contains("5002 state 4 driver 102"), 10000));
    }

    /** The Google bundle map draws and selects its markers through Google Play services, absent here: nothing can be chosen to bundle. */
    @Test
    public void e2_googleMarkerMapOffersNothingToBundleWhereThePlayServicesMapIsMissing() throws Exception {
        start(4, "01023456789", BUNDLE_3).findViewById(R.id.tvwMultiMarkerMap).performClick();
        run.see(GoogleMapMarkerActivity.class, "won't run without Google Play services", 10000);
        run.current.findViewById(R.id.btnMultiOrderSelected).performClick();
        // The latest toast; its message view holds the text.
        Toast t = ShadowToast.getLatestToast();
        assertEquals("선택한 오더가 없습니다.", ((TextView) t.getView().findViewById(R.id.message)).getText().toString());
        // 5001 stays in state 2; it was not taken by driver 102.
        assertTrue(run.server.command("orders").contains("5001 state 2"));
    }

    /** E3: a supervising driver (online, her position sent) opens the driver control map from the drawer: its vendor's map fragment. */
    private Fragment openDriverControl(int mapType) throws Exception {
        // 128L | 2 = 130, the same value MapJobsTest gives through the console.
        MainActivity main = start(mapType, "01023456789", Map.of("driver_config_flag", 128L | 2)); // DRIVER_CONTROL
        gpsFix(37.4979, 127.0276);
        Map<String, Object> me = null;
        // The last match wins if several rows carry the name.
        for (Map<String, Object> d : run.server.table("drivers")) if ("이서연".equals(d.get("driver_name"))) me = d;
        // Copied into an effectively final variable, since the lambda cannot capture the
        // reassigned me.
        Map<String, Object> her = me; // the server knows where she is: the control map shows her, online, there
        // Waits up to 30 s for the server row's longitude to equal the fix, as reported by the
        // app.
        assertTrue(run.runUntil(r -> Double.valueOf(127.0276).equals(her.get("locate_x")), 30000));
        ((NavigationView) main.findViewById(R.id.main_navigationView)).getMenu().performIdentifierAction(R.id.drawer_menu_driver_view, 0);
        assertTrue(run.runUntil(r -> r.current instanceof DriverControlMapActivity, 10000));
        // The fragment in driver_fragment tells which vendor's map was built.
        return ((DriverControlMapActivity) run.current).getSupportFragmentManager().findFragmentById(R.id.driver_fragment);
    }

    /** Picking the driver on the map lists that driver's running order. */
    private void seeDriversOrder() throws Exception {
        assertTrue(run.runUntil(r -> row(R.id.recycler_driver_order_view, "역삼 아이파크") != null, 10000));
    }

    @Test
    public void e3_tmapDriverControlShowsTheOrdersOfADriverTappedOnTheMap() throws Exception {
        assertTrue(openDriverControl(2) instanceof DriverControlTMapBoundsFragment);
        TMapView map = find(run.current.getWindow().getDecorView(), TMapView.class);
        assertTrue(run.runUntil(r -> map.getMarkerItemFromID("d102") != null, 10000));
        tap(map, map.getMarkerItemFromID("d102"));
        seeDriversOrder();
    }

    @Test
    public void e3_daumDriverControlShowsTheOrdersOfADriverTappedOnTheMap() throws Exception {
        assertTrue(openDriverControl(3) instanceof DriverControlDaumMapBoundsFragment);
        MapView map = find(run.current.getWindow().getDecorView(), MapView.class);
        // The trailing space is part of the name, and poi() matches names exactly.
        assertTrue(run.runUntil(r -> poi(map, "이서연 ") != null, 10000));
        tap(map, poi(map, "이서연 "));
        seeDriversOrder();
    }

    /** The Google control map's drivers are markers of Google Play services' map, absent here: the screen opens, waiting for that map. */
    @Test
    public void e3_googleDriverControlOpensWhereThePlayServicesMapIsMissing() throws Exception {
        assertTrue(openDriverControl(4) instanceof DriverControlGoogleMapFragment);
        run.see(DriverControlMapActivity.class, "지도를 불러오는 중입니다.", 10000);
    }

    /** The visible row of the current screen's list that shows the text, or null. */
    private View row(int list, String text) {
        RecyclerView rv = run.current.findViewById(list);
        // rv is null while the current screen lacks the list; then null is returned.
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) if (AppRun.texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    private static MapPOIItem poi(MapView map, String name) {
        for (MapPOIItem p : map.getPOIItems()) if (name.equals(p.getItemName())) return p;
        return null;
    }

    /** A finger lifted on the POI's image where the Daum view draws it (Web Mercator at zoom 20 - level, image above its point). */
    private void tap(MapView map, MapPOIItem poi) throws Exception {
        // Pixels across the whole world at this level: 256 × 2^(20 − level). Level 3 gives
        // 33,554,432.
        double world = 256 * Math.pow(2, 20 - map.getZoomLevel());
        MapPoint.GeoCoordinate c = map.getMapCenterPoint().getMapPointGeoCoord(), p = poi.getMapPoint().getMapPointGeoCoord();
        // Longitude maps linearly: at level 3, 0.001° east of the center is 0.001 / 360 ×
        // 33,554,432 ≈ 93.2 px right.
        float x = (float) (map.getWidth() / 2.0 + (p.longitude - c.longitude) / 360 * world);
        // Screen y grows southward. Half the image height is subtracted to hit the image drawn
        // above its point.
        float y = (float) (map.getHeight() / 2.0 + (mercator(p.latitude) - mercator(c.latitude)) * world) - poi.getCustomImageBitmap().getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        run.runUntil(r -> false, 300);
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        // Normalized Mercator y: 0.5 at the equator, smaller to the north. Example: 37.5° gives
        // sin ≈ 0.6088, ln(1.6088 / 0.3912) ≈ 1.4140, and 0.5 − 1.4140 / 12.566 ≈ 0.3875.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The first view of that type in the tree. */
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, so the first match in tree order wins.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }
}

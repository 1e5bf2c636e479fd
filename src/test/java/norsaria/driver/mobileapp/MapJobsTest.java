/*
 * Exercises the map screens under Robolectric with the Naver map library. Each test logs driver
 * 102 in with a GPS fix, optionally after commands to the test server. It then opens a map screen
 * from the drawer or the main screen and polls until the screen's NaverMap shows the expected
 * camera, markers or polygons. naverMap finds the screen's MapFragment in the fragment tree and
 * caches the map it hands over, overlay searches that map's overlays, and chooseMap picks the map
 * vendor in the settings screen.
 */
package norsaria.driver.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.PolygonOverlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.SetupActivity;
import norsaria.driver.mobileapp.ui.area.AreaMapActivity;
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity;
import norsaria.driver.mobileapp.ui.map.NaverMapBoundsViewActivity;
import norsaria.driver.mobileapp.ui.map.NaverMapMarkerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The map screens on the default vendor (Naver: AppDoc.mMapType 0), reached the way the user opens them.
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    private AppRun run;
    private MainActivity main;
    /**
     * The map and the fragment it came from are cached together. A different fragment clears the
     * map until its callback delivers the new one.
     */
    private NaverMap map;
    private MapFragment map_fragment;

    @After
    public void stop() {
        if (run != null) run.stop();
    }

    /** Logs in driver 102 (after the company console's commands) and lets the device's GPS report lat/lng. */
    private void loginAt(double lat, double lng, String... console) throws Exception {
        run = new AppRun("01023456789");
        // Console commands run before login, so the app sees the changed config from the start.
        for (String c : console) run.server.command(c);
        main = run.toMain();
        run.gpsFix(lat, lng);
        // Polls until the location service's GPS item has a positive crypt_x, so the fix has
        // reached the app.
        assertTrue(run.runUntil(r -> AppCore.getInstance().getLocationService().getGpsItem().crypt_x > 0, 5000)); // the fix is taken
    }

    /** The Naver map the current screen shows (null until its MapFragment has handed it over). */
    private NaverMap naverMap(AppRun r) {
        MapFragment f = find(((FragmentActivity) r.current).getSupportFragmentManager().getFragments());
        // getMapAsync may deliver later, so this returns null until then and callers keep polling.
        if (f != map_fragment) {
            map_fragment = f;
            map = null;
            if (f != null) f.getMapAsync(m -> map = m);
        }
        return map;
    }

    private static MapFragment find(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f instanceof MapFragment) return (MapFragment) f;
            // Only added fragments are searched for child fragments. The search goes depth first
            // and returns the first MapFragment found.
            MapFragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    private Overlay overlay(AppRun r, Class<?> screen, Predicate<Overlay> which) {
        // Null when the current screen is not the expected class or its map is not ready yet, so
        // runUntil keeps waiting.
        NaverMap m = screen.isInstance(r.current) ? naverMap(r) : null;
        if (m != null) for (Overlay o : m.getOverlays()) if (which.test(o)) return o;
        return null;
    }

    private static Predicate<Overlay> caption(String text) {
        // Matches only markers whose caption equals the text exactly.
        return o -> o instanceof Marker && text.equals(((Marker) o).getCaptionText());
    }

    @Test
    public void e1_myLocationMapCentersOnTheDriver() throws Exception {
        loginAt(37.5012, 127.0396);
        DrawerJobsTest.drawer(main, R.id.drawer_menu_my_locate);
        boolean ok = run.runUntil(r -> {
            NaverMap m = r.current instanceof NaverMapBoundsViewActivity ? naverMap(r) : null;
            LatLng at = m == null ? null : m.getCameraPosition().target;
            // The camera must lie within 1e-4 degrees of the fix, about 11 m in latitude, and the
            // address must be on screen.
            return at != null && Math.abs(at.latitude - 37.5012) < 1e-4 && Math.abs(at.longitude - 127.0396) < 1e-4
                    && r.screen().contains("역삼동 832");
        }, 30000);
        // On failure, prints the camera target and the screen text before the assertion fails.
        if (!ok) System.out.println("E1 " + (map == null ? null : map.getCameraPosition().target.latitude + "," + map.getCameraPosition().target.longitude) + " " + run.screen());
        assertTrue(ok);
    }

    @Test
    public void e1_offeredOrderIsAcceptedFromItsMap() throws Exception {
        loginAt(37.5012, 127.0396);
        RecyclerView orders = main.findViewById(R.id.fragment_recycler_view);
        assertTrue(run.runUntil(r -> orders.getChildCount() > 0, 10000));
        // The first listed order can be either shop, so the expected name is read from the row.
        String shop = AppRun.texts(orders.getChildAt(0)).contains("서초 분식") ? "서초 분식" : "행복치킨 역삼점";
        orders.getChildAt(0).findViewById(R.id.tvw_accept_map).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof NaverMapBoundsViewActivity && r.current.findViewById(R.id.btn_order_accept).isShown(), 15000));
        run.current.findViewById(R.id.btn_order_accept).performClick();
        run.see(OrderBaechaActivity.class, shop, 15000);
    }

    @Test
    public void e2_twoOrdersPickedOnTheMarkerMapAreAssignedTogether() throws Exception {
        // The config lets the driver take two orders at once.
        loginAt(37.5012, 127.0396, "config 102 driver_multi_baecha_count 2");
        main.findViewById(R.id.tvwMultiMarkerMap).performClick();
        assertTrue(run.runUntil(r -> overlay(r, NaverMapMarkerActivity.class, caption("역삼 래미안 101동")) != null
                && overlay(r, NaverMapMarkerActivity.class, caption("테헤란로 오피스텔 803호")) != null, 15000));
        // Both markers are tapped to select both orders before the selected-orders button assigns
        // them.
        overlay(run, NaverMapMarkerActivity.class, caption("역삼 래미안 101동")).performClick();
        overlay(run, NaverMapMarkerActivity.class, caption("테헤란로 오피스텔 803호")).performClick();
        run.current.findViewById(R.id.btnMultiOrderSelected).performClick();
        assertTrue(run.runUntil(r -> r.screen().contains("2건 배차되었습니다."), 10000));
        String orders = run.server.command("orders");
        // The server's order dump must show both orders in state 4 with driver 102.
        assertTrue(orders, orders.contains("5001 state 4 driver 102") && orders.contains("5002 state 4 driver 102"));
    }

    @Test
    public void e3_driverControlMapShowsTheDriverAndTheirOrders() throws Exception {
        loginAt(37.5012, 127.0396, "config 102 driver_config_flag 130");
        // A plain five-second wait, since the predicate never holds.
        run.runUntil(r -> false, 5000); // the app reports its position to the real server meanwhile
        DrawerJobsTest.drawer(main, R.id.drawer_menu_driver_view);
        // The driver's own marker carries the driver key 102 as an Integer tag.
        Predicate<Overlay> me = o -> o instanceof Marker && Integer.valueOf(102).equals(o.getTag());
        assertTrue(run.runUntil(r -> overlay(r, DriverControlMapActivity.class, me) != null, 20000));
        overlay(run, DriverControlMapActivity.class, me).performClick();
        run.see(DriverControlMapActivity.class, "역삼 아이파크", 15000);
    }

    @Test
    public void e4_deliveryAreaDrawnOnTheMapIsSaved() throws Exception {
        loginAt(37.5012, 127.0396, "config 102 driver_config_flag 1152");
        DrawerJobsTest.drawer(main, R.id.drawer_menu_area);
        assertTrue(run.runUntil(r -> r.current instanceof AreaMapActivity && naverMap(r) != null, 15000));
        run.current.findViewById(R.id.btnNewDraw).performClick();
        // A short wait so the draw mode is on before the clicks.
        run.runUntil(r -> false, 300);
        // Four clicks, given as LatLng values, mark the corners of a rectangle.
        for (double[] p : new double[][]{{37.500, 127.035}, {37.500, 127.045}, {37.506, 127.045}, {37.506, 127.035}})
            map.performClick(new PointF(0, 0), new LatLng(p[0], p[1]));
        // Tapping the draw button again ends the shape and asks for its name.
        run.current.findViewById(R.id.btnNewDraw).performClick();
        assertTrue(run.runUntil(r -> r.dialog() != null && r.dialog().findViewById(R.id.edt_input_text) != null, 5000));
        ((EditText) run.dialog().findViewById(R.id.edt_input_text)).setText("역삼 구역");
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // The saved area must be drawn as a polygon with at least the four corners.
        Predicate<Overlay> area = o -> o instanceof PolygonOverlay && ((PolygonOverlay) o).getCoords().size() >= 4;
        Predicate<AppRun> listed = r -> AppRun.texts(r.current.findViewById(R.id.rvArea)).contains("역삼 구역"); // the list under the buttons
        assertTrue(run.runUntil(r -> r.screen().contains("저장 하였습니다.") && overlay(r, AreaMapActivity.class, area) != null && listed.test(r), 10000));
        // The screen is closed and reopened so the area shown comes back from the server rather
        // than from the drawing.
        run.current.finish();
        DrawerJobsTest.drawer(main, R.id.drawer_menu_area); // opened again, the area comes from the server
        Object first = run.current;
        // The new screen is told apart from the closed one by reference.
        boolean again = run.runUntil(r -> r.current != first && overlay(r, AreaMapActivity.class, area) != null && listed.test(r), 15000);
        assertTrue(again);
        run.current.findViewById(R.id.btnAreaCompanyCopy).performClick(); // the company's own areas are added to the driver's
        assertTrue(run.runUntil(r -> AppRun.texts(r.current.findViewById(R.id.rvArea)).contains("강남지사 역삼권") && listed.test(r), 10000));
    }

    /** With area editing blocked for the driver (flag 2048), the area screen offers neither delete nor the company copy. */
    @Test
    public void e4_areaScreenWithEditingBlockedOffersNoDeleteOrCopy() throws Exception {
        // 3200 is 1152, the area setting used above, plus the 2048 that blocks editing.
        loginAt(37.5012, 127.0396, "config 102 driver_config_flag 3200");
        DrawerJobsTest.drawer(main, R.id.drawer_menu_area);
        assertTrue(run.runUntil(r -> r.current instanceof AreaMapActivity && naverMap(r) != null, 15000));
        // A short wait so the buttons' visibility is settled after the map loads.
        run.runUntil(r -> false, 500);
        assertFalse(run.current.findViewById(R.id.btnAreaDelete).isShown());
        assertFalse(run.current.findViewById(R.id.btnAreaCompanyCopy).isShown());
    }

    /** With the delivery area on, the order list shows only the orders that go into the driver's area (5001 to 역삼동 754, not 5002 to 역삼동 737 outside it). */
    @Test
    public void e4_orderListShowsOnlyOrdersIntoTheDriversArea() throws Exception {
        run = new AppRun("01023456789");
        // The area polygon is in WKT with longitude first. It spans latitudes 37.494 to 37.499 and
        // longitudes 127.036 to 127.046, closed by repeating the first point.
        run.server.table("areas").add(new HashMap<>(Map.of("nid", 602L, "driver_key", 102L, "arv_area_name", "역삼 남쪽", "arv_area_info_flag", 0L,
                "arv_area_polygon_string", "POLYGON((127.036 37.494, 127.046 37.494, 127.046 37.499, 127.036 37.499, 127.036 37.494))")));
        // Set after the area row, so both are in place before login.
        run.server.command("config 102 driver_config_flag 1152");
        main = run.toMain();
        assertTrue(run.screen().contains("역삼동 754"));
        assertFalse(run.screen().contains("역삼동 737"));
    }

    // ---- the vendor chosen the user's way in SetupActivity (list position 0: 네이버 지도); other vendors: MapVendorJobsTest

    private void chooseMap(int position) throws Exception {
        DrawerJobsTest.drawer(main, R.id.drawer_menu_setting);
        assertTrue(run.runUntil(r -> r.current instanceof SetupActivity, 10000));
        run.current.findViewById(R.id.lay_setting_map).performClick();
        ListView vendors = run.dialog().findViewById(R.id.lvw_item);
        // Picks the vendor at the given list position, and the back press then leaves the settings
        // screen.
        vendors.performItemClick(vendors.getChildAt(position), position, vendors.getAdapter().getItemId(position));
        run.current.onBackPressed();
    }

    /** The order list of the marker map (not the bundle mode): a tap on an order opens its accept screen. */
    private void markerMapOrderIsRequested(int position, Class<?> screen) throws Exception {
        loginAt(37.5012, 127.0396);
        chooseMap(position);
        main.findViewById(R.id.tvw_order_marker_map).performClick();
        run.see(screen, "역삼 래미안 101동", 15000);
        RecyclerView list = run.current.findViewById(R.id.recycler_view);
        // Tapping the first row's arrival area opens that order's accept screen.
        list.getChildAt(0).findViewById(R.id.lay_arv_locate).performClick();
        run.see(OrderBaechaActivity.class, "역삼 래미안 101동", 15000);
    }

    @Test
    public void e2_naverSingleAccept() throws Exception {
        markerMapOrderIsRequested(0, NaverMapMarkerActivity.class);
    }
}

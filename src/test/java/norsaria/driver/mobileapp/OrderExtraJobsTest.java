/*
 * Robolectric tests that run the driver app for one order through AppRun, which holds the live
 * app, its current activity and an in-memory server whose tables the tests seed and read back.
 * Each test edits rows first: order state, routes, flags or payments. It then opens the order with
 * openOrder, clicks views and polls with runUntil until the screen or a server row changes.
 * Dialogs are found through top, which picks the newest dialog still showing, because a loading
 * dialog may open and close after the one under test. The After hook stops the app so a run does
 * not outlive its test.
 */
package norsaria.driver.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.OrderDetailActivity;
import norsaria.driver.mobileapp.ui.OrderDupActivity;
import norsaria.driver.mobileapp.ui.OrderImageActivity;
import norsaria.driver.mobileapp.ui.ReceiptActivity;
import norsaria.driver.mobileapp.ui.fragment.MainOrderDoneFragment;
import norsaria.driver.mobileapp.ui.fragment.MainOrderRunFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// Order detail extras (jobs C9-C15): driver 102 (01023456789) opens its running order 5004 from the 배차 tab.
@RunWith(RobolectricTestRunner.class)
public class OrderExtraJobsTest {
    /**
     * Set by each test; stop only stops it when a test got as far as creating it.
     */
    private AppRun run;

    @After
    public void stop() {
        if (run != null) run.stop();
    }

    /** The topmost showing dialog (a loading dialog shown and gone after it may be the latest one). */
    static Dialog top(AppRun r) {
        // Robolectric keeps every dialog that was shown, closed ones included, in the order they
        // were shown.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest so the latest dialog that is still visible wins; returns
        // null when none is showing.
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing()) return shown.get(i);
        return null;
    }

    static String dialogText(AppRun r) {
        // Yields an empty string when no dialog shows, so a contains() check inside runUntil stays
        // false and polling goes on.
        return top(r) == null ? "" : AppRun.texts(top(r).getWindow().getDecorView());
    }

    /** Logs in as driver 102, taps a tab (1 배차, 2 완료) and its first order, and waits for the order detail. */
    static void openOrder(AppRun r, int tab, Class<? extends Fragment> tab_list, String shown) throws Exception {
        // Waits up to 60 s for the main screen to show the shop name, meaning login and the order
        // lists have loaded.
        boolean main = r.runUntil(x -> x.current instanceof MainActivity && x.screen().contains("행복치킨 역삼점"), 60000);
        // The failure message names the activity actually reached and its text, showing where
        // login stopped.
        assertTrue(r.current.getClass().getSimpleName() + ": " + r.screen(), main);
        ((TabLayout) r.current.findViewById(R.id.tabs)).getTabAt(tab).select();
        // A one-element array lets the lambda below store the list it finds.
        RecyclerView[] list = {null};
        assertTrue(r.runUntil(x -> {
            // Scans the attached fragments for one of the requested class and takes its recycler
            // view; the tab's fragment may attach only after the tab is selected, hence the
            // polling.
            for (Fragment f : ((FragmentActivity) x.current).getSupportFragmentManager().getFragments())
                if (tab_list.isInstance(f)) list[0] = f.getView().findViewById(R.id.fragment_recycler_view);
            // A holder at position 0 exists only once the first row is laid out, so the click
            // below has a target.
            return list[0] != null && list[0].findViewHolderForAdapterPosition(0) != null;
        }, 10000));
        list[0].findViewHolderForAdapterPosition(0).itemView.performClick();
        // Passes when the detail activity shows the expected text, such as the pickup name or the
        // first stop's address.
        assertTrue(r.runUntil(x -> x.current instanceof OrderDetailActivity && x.screen().contains(shown), 20000));
    }

    static void openRunningOrder(AppRun r, String shown) throws Exception {
        // Tab index 1 lists running orders.
        openOrder(r, 1, MainOrderRunFragment.class, shown);
    }

    @Test
    public void c9StopoverIsMarkedDone() throws Exception {
        run = new AppRun("01023456789");
        // row gives the server's live row map, so puts here change what the app later loads.
        Map<String, Object> order = run.row("orders", "order_id", 5004);
        // State 5 together with a route count of 2 and the two route rows below makes the detail
        // list two stopovers.
        order.put("state_cd", 5L);
        order.put("locate_route_count", 2L);
        run.server.table("routes").add(new HashMap<>(Map.of("route_id", 9001L, "order_id", 5004L, "route_state_cd", 0L,
                "route_arv_locate_name", "역삼 1경유", "route_arv_locate_address", "서울 강남구 역삼동 801")));
        run.server.table("routes").add(new HashMap<>(Map.of("route_id", 9002L, "order_id", 5004L, "route_state_cd", 0L,
                "route_arv_locate_name", "역삼 2경유", "route_arv_locate_address", "서울 강남구 역삼동 802")));
        // The detail is taken as loaded once the first stop's address shows.
        openRunningOrder(run, "서울 강남구 역삼동 801");
        RecyclerView routes = run.current.findViewById(R.id.recycler_route_view);
        assertTrue(run.runUntil(x -> routes.findViewHolderForAdapterPosition(0) != null, 5000));
        // Clicks the arrive-done control inside the first route row only.
        routes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvw_arrive_done).performClick();
        // Long.valueOf(3) is used because table values are Long, and an Integer 3 would never be
        // equal; the first stop must reach 3 while the second, checked next, stays 0.
        assertTrue(run.runUntil(x -> Long.valueOf(3).equals(x.row("routes", "route_id", 9001).get("route_state_cd")), 10000));
        assertEquals(0L, run.row("routes", "route_id", 9002).get("route_state_cd"));
    }
    @Test
    public void c10OrderIsHandedToAnotherDriver() throws Exception {
        run = new AppRun("01023456789");
        run.row("companies", "company_id", 1).put("company_driver_config_flag", (long) (1 << 23)); // ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER
        openRunningOrder(run, "역삼 아이파크");
        // Kept so its finishing can be polled after run.current moves on.
        OrderDetailActivity detail = (OrderDetailActivity) run.current;
        detail.findViewById(R.id.tvw_order_4_send_to_other_driver).performClick();
        assertTrue(run.runUntil(x -> x.dialog() != null && x.screen().contains("김민준"), 10000));
        ListView drivers = run.dialog().findViewById(R.id.lvw_item);
        // Picks the first driver in the list; the order is then expected at driver 101.
        drivers.performItemClick(drivers.getAdapter().getView(0, null, drivers), 0, drivers.getAdapter().getItemId(0));
        // The detail closes once the hand-over is accepted; the order is then checked at driver
        // 101 in state 4.
        assertTrue(run.runUntil(x -> detail.isFinishing(), 10000));
        assertEquals(101L, run.row("orders", "order_id", 5004).get("driver_id"));
        assertEquals(4L, run.row("orders", "order_id", 5004).get("state_cd"));
    }
    @Test
    public void c11CashIsSentToTheShop() throws Exception {
        run = new AppRun("01023456789");
        openRunningOrder(run, "역삼 아이파크");
        run.current.findViewById(R.id.tvw_move_shop_point).performClick();
        assertTrue(run.runUntil(x -> x.dialog() != null && x.dialog().findViewById(R.id.edt_input_number) != null, 5000));
        ((EditText) run.dialog().findViewById(R.id.edt_input_number)).setText("2000");
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // The confirmation shows the 2000 entered with a thousands separator.
        assertTrue(run.runUntil(x -> x.dialog() != null && x.screen().contains("2,000원을 전송했습니다."), 10000));
        // After sending 2000, the shop's cash reads 2000 and the driver's call_money reads 16000.
        assertEquals(2000L, run.row("shops", "shop_id", 11).get("cash"));
        assertEquals(16000L, run.row("drivers", "driver_key", 102).get("call_money"));
    }
    @Test
    public void c12AccidentIsReportedWithTheGpsPosition() throws Exception {
        run = new AppRun("01023456789");
        openRunningOrder(run, "역삼 아이파크");
        // Sets latitude 37.5011 and longitude 127.0449 before the report is made.
        run.gpsFix(37.5011, 127.0449);
        run.current.findViewById(R.id.tvw_order_accident).performClick();
        assertTrue(run.runUntil(x -> x.dialog() != null && x.screen().contains("사고를 접수하시겠습니까?"), 5000));
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        assertTrue(run.runUntil(x -> x.screen().contains("저장되었습니다.") && x.screen().contains("사고접수 "), 10000));
        Map<String, Object> report = run.server.table("reports").get(0);
        assertEquals(2L, report.get("report_type_cd"));
        // The report's x holds the longitude and y the latitude, each within 1e-6.
        assertEquals(127.0449, (Double) report.get("x"), 1e-6);
        assertEquals(37.5011, (Double) report.get("y"), 1e-6);
    }
    @Test
    public void c14DoneOrderIsCopiedToANewAddress() throws Exception {
        run = new AppRun("01023456789");
        // State 6 with a done time of now makes the order list under the done tab.
        run.row("orders", "order_id", 5004).putAll(Map.of("state_cd", 6L, "date_6_ticks_sec", System.currentTimeMillis() / 1000));
        run.row("drivers", "driver_key", 102).put("login_info", new HashMap<>(Map.of("driver_config_flag", 129L))); // ORDER_COPY
        // Tab index 2 lists done orders.
        openOrder(run, 2, MainOrderDoneFragment.class, "역삼 아이파크");
        run.current.findViewById(R.id.btn_order_dup).performClick();
        assertTrue(run.runUntil(x -> x.current instanceof OrderDupActivity && x.screen().contains("역삼 아이파크"), 10000));
        // Opens the arrival address dialog; top is used because dialogs stack on this screen.
        run.current.findViewById(R.id.tvw_change_arv).performClick();
        ((EditText) top(run).findViewById(R.id.edt_input_address)).setText("테헤란로");
        top(run).findViewById(R.id.btn_address_search).performClick();
        // Waits for the search results to list the address that the copy will take.
        assertTrue(run.runUntil(x -> dialogText(x).contains("서울 강남구 역삼동 737"), 10000));
        ListView places = top(run).findViewById(R.id.lvw_item);
        // Picks the first place; its name and address become the copy's arrival.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        assertTrue(run.runUntil(x -> dialogText(x).contains("km당"), 10000)); // the cost quote
        // Accepts the quote; the copy button then asks for confirmation.
        top(run).findViewById(R.id.btn_dlg_ok).performClick();
        run.current.findViewById(R.id.btn_order_dup).performClick();
        assertTrue(run.runUntil(x -> dialogText(x).contains("오더복사를 하시겠습니까?"), 5000));
        top(run).findViewById(R.id.btn_dlg_ok).performClick();
        assertTrue(run.runUntil(x -> dialogText(x).contains("주문이 등록되었습니다."), 10000));
        // The copy is the newest row of the orders table.
        Map<String, Object> copy = run.server.table("orders").get(run.server.table("orders").size() - 1);
        assertEquals("테헤란로", copy.get("arv_locate_name"));
        assertEquals("서울 강남구 역삼동 737", copy.get("arv_locate_address"));
        // The copy stays with driver 102.
        assertEquals(102L, copy.get("driver_id"));
    }
    @Test
    public void c15CardReceiptIsDrawn() throws Exception {
        run = new AppRun("01023456789");
        run.row("orders", "order_id", 5004).putAll(Map.of("state_cd", 6L, "date_6_ticks_sec", System.currentTimeMillis() / 1000));
        // Each entry is approval id, card name, amount and approval number, giving two card
        // payments of 10000 and 11000 for order 5004.
        for (String[] p : new String[][] {{"9101", "신한카드", "10000", "30010001"}, {"9102", "국민카드", "11000", "30010002"}})
            run.server.table("payments").add(new HashMap<>(Map.of("nid", Long.parseLong(p[0]), "order_id", 5004L, "pay_type_category", 1L,
                    "pay_amount", Long.parseLong(p[2]), "res_card_name", p[1], "res_approval_num", p[3], "res_tran_type", "승인")));
        openOrder(run, 2, MainOrderDoneFragment.class, "역삼 아이파크");
        View receipts = run.current.findViewById(R.id.tvw_receipt_to_customer);
        // The receipt control is polled until it shows before it is clicked.
        assertTrue(run.runUntil(x -> receipts.isShown(), 10000));
        receipts.performClick();
        // This is the second payment's row text; seeing it means both rows are listed.
        assertTrue(run.runUntil(x -> dialogText(x).contains("11000 (국민카드 ) - 승인"), 5000));
        ListView list = top(run).findViewById(R.id.lvw_item);
        // Taps position 1, the 11000 payment with approval number 30010002.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(run.runUntil(x -> x.current instanceof ReceiptActivity, 5000));
        Bitmap receipt = ((BitmapDrawable) ((ImageView) run.current.findViewById(R.id.ivw_receipt)).getDrawable()).getBitmap();
        // The drawn receipt must be 320 by 480 pixels.
        assertEquals(320, receipt.getWidth());
        assertEquals(480, receipt.getHeight());
        assertEquals("30010002", AppCore.getInstance().getAppDoc().getSelOrderReceipt().approval_num); // the one tapped is drawn
    }

    @Test
    public void c13DeliveryPhotoFromTheCameraIsSavedToTheOrder() throws Exception {
        run = new AppRun("01023456789");
        // A resolve entry for the image capture action lets the app find a camera activity to
        // start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(run.app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        openRunningOrder(run, "역삼 아이파크");
        Activity detail = run.current;
        detail.findViewById(R.id.btnImageSave).performClick();
        assertTrue(run.runUntil(x -> x.current instanceof OrderImageActivity, 10000));
        Activity image = run.current;
        image.findViewById(R.id.btnPhotoGraphing).performClick();
        // run.outside becomes non-null once the app hands an intent to another app.
        assertTrue(run.runUntil(x -> x.outside != null, 5000));
        Intent shot = run.outside;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's file provider authority.
        assertEquals("newtrack.norsaria.driver.mobileapp.provider", out.getAuthority());
        assertTrue(new File(run.app.getCacheDir(), out.getLastPathSegment()).exists()); // the camera app saves to the app's cache file
        // (Robolectric's ImageDecoder cannot read that file back on SDK 35: the driver takes a gallery picture instead)
        Uri photo = Uri.parse("content://gallery.example/images/8");
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        shadowOf(run.app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpg.toByteArray()));
        image.findViewById(R.id.btnSave).performClick(); // no picture yet: nothing is sent
        image.findViewById(R.id.rbOrderDone).performClick(); // a 완료 photo (the running order starts at 과적)
        image.findViewById(R.id.btnPhotoSelect).performClick();
        // An intent other than the camera one means the gallery picker was requested.
        assertTrue(run.runUntil(x -> x.outside != shot, 5000));
        // Delivers the picked Uri to the photo screen as a successful result.
        shadowOf(image).receiveResult(run.outside, Activity.RESULT_OK, new Intent().setData(photo));
        image.findViewById(R.id.btnSave).performClick();
        assertTrue(run.runUntil(x -> image.isFinishing(), 10000));
        // Robolectric does not pass a finished activity's result to its caller, so the photo
        // screen's result code and intent are handed to the detail screen here.
        shadowOf(detail).receiveResult(image.getIntent(), shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());
        // The upload is complete once a report row appears on the server.
        assertTrue(run.runUntil(x -> !x.server.table("reports").isEmpty(), 10000));
        Map<String, Object> report = run.server.table("reports").get(0);
        // Type 3 marks this report; its report_text names the uploaded file, which must be
        // non-empty under the order_done folder.
        assertEquals(3L, report.get("report_type_cd"));
        assertEquals(2L, report.get("report_flag")); // 배달 완료 사진
        assertTrue(run.fetch("/upload/order_done/files/" + report.get("report_text")).length > 0);
        // the photo screen opened again finds it in the order's process report list and shows it under 완료
        detail.findViewById(R.id.btnImageSave).performClick();
        // A current activity other than the first photo screen means a new photo screen opened.
        assertTrue(run.runUntil(x -> x.current != image, 10000));
        run.current.findViewById(R.id.rbOrderDone).performClick();
        // The photo group becomes visible once the saved picture is loaded under the done option.
        assertTrue(run.runUntil(x -> x.current.findViewById(R.id.groupPhotoBitmap).getVisibility() == View.VISIBLE, 10000));
    }
}

/*
 * Robolectric tests that drive the app through one driver's order handling. Each test may first
 * set a `device` hook that edits the server's rows or config. It then starts the app through
 * `main` or `detail`, taps views it finds by their shown text and waits with `runUntil` for a
 * screen or a server state. It checks the server's order line, its table rows, toasts or the
 * Intents handed to Android. `run`, `device` and `mainScreen` are shared by the helpers, and
 * `device` must be assigned before `main` runs.
 */
package norsaria.driver.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.card.CardPayResultActivity;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.OrderDetailActivity;
import norsaria.driver.mobileapp.ui.SendMsgToShopActivity;
import norsaria.driver.mobileapp.ui.SendSmsToCustomerActivity;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

// One order, the driver's way: the dispatch screen, the order detail and what it opens (C1-C8 of jobs.md).
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * The running app for this test, created in `main` and stopped after every test; it stays null
     * in tests that never call `main`.
     */
    private AppRun run;
    /**
     * Passed to `AppRun` when it is built, so a test must assign it before calling `main` or
     * `detail` for it to affect that run; the default changes nothing.
     */
    private Consumer<AppRun> device = r -> { };
    /**
     * Kept so `pickUpAndReopen` can point `run.current` back at the main screen once the detail
     * screen has finished.
     */
    private Activity mainScreen;

    @After
    public void stop() {
        // Guards the pool-only test, which never starts an app.
        if (run != null) run.stop();
    }

    /** Logs in as driver 102 (order 5004 running; the console assigns it more), taps the main tab. */
    private void main(int tab, long... assign) throws Exception {
        // The hook in `device` is handed over here, which is why tests set it first.
        run = new AppRun("01023456789", device);
        // Assignments are made before waiting for the main screen, so the assigned orders are
        // already on the server when the app first loads its lists.
        for (long id : assign) run.server.assignOrder(id, 102);
        // The first start, including login, is given up to 30,000 ms.
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity, 30000));
        mainScreen = run.current;
        ((TabLayout) run.current.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        // The condition is never true, so this only lets the app run for 500 ms to load the chosen
        // tab's list; the result is ignored on purpose.
        run.runUntil(r -> false, 500);
    }

    /** Driver 102's running order (row text), opened from the running tab. */
    private void detail(String row, String shows, long... assign) throws Exception {
        // Tab index 1 is the running tab, where the driver's own orders are listed.
        main(1, assign);
        tapRow(row);
        // A detail screen alone is not enough: the wait also needs the expected text, so the data
        // has arrived.
        assertTrue(run.runUntil(r -> r.current instanceof OrderDetailActivity && r.screen().contains(shows), 10000));
    }

    /** The last screen the app asked Android to start (an outside app's Intent). */
    private Intent lastStarted() {
        Intent last = null;
        // Drains the queue of started activities and keeps only the last one. Each call consumes
        // the queue, so it returns null when nothing was started since the last call.
        for (Intent i; (i = shadowOf(run.app).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** Taps the list row (RecyclerView item) that shows the text. */
    private void tapRow(String text) {
        tapRowIn(run.current.getWindow().getDecorView(), text);
    }

    /**
     * Climbs from the matching text view to the direct child of the `RecyclerView`, the item view
     * that takes the row's click. If the text is not shown, `shown` returns null and this throws.
     */
    private static void tapRowIn(View root, String text) {
        View v = shown(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first search in child order that returns the first visible `TextView` (an `EditText`
     * counts) whose text contains the given text, or null.
     */
    private static View shown(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The stand-in's console line of the order: "id state s driver d from -> to". */
    private String order(long id) {
        for (String line : run.server.command("orders").split("\n")) if (line.startsWith(id + " ")) return line;
        return "";
    }

    @Test
    public void c1DispatchScreenShowsTheOfferedOrdersStopsAndAcceptsIt() throws Exception {
        // The hook gives offered order 5001 a stop count of 1 and adds one route row to match it.
        device = r -> { // offered order 5001 goes on to one more stop
            r.row("orders", "order_id", 5001).put("locate_route_count", 1L);
            r.server.table("routes").add(new HashMap<>(Map.of("route_id", 9101L, "order_id", 5001L, "route_state_cd", 0L,
                    "route_arv_locate_name", "역삼 2차 경유", "route_arv_locate_address", "서울 강남구 역삼동 760")));
        };
        main(0);
        // Tab 0 is the dispatch list; this address is the row of order 5001.
        tapRow("역삼동 754");
        // The run button must be enabled and the stop list must show the order's one stop before
        // the screen is judged loaded.
        assertTrue(run.runUntil(r -> r.current instanceof OrderBaechaActivity && r.current.findViewById(R.id.btn_order_run).isEnabled()
                && AppRun.texts(r.current.findViewById(R.id.recycler_view)).contains("ES5001 | (1/1)"), 10000)); // the row of its one stop
        assertTrue(run.screen().contains("역삼 래미안 101동"));
        run.current.findViewById(R.id.btn_order_run).performClick();
        // Accepting closes the dispatch screen, and the server then lists 5001 in state 4 under
        // driver 102.
        assertTrue(run.runUntil(r -> r.current.isFinishing() && order(5001).contains("state 4 driver 102"), 10000));
    }

    /** An order dispatched to the driver but not yet confirmed (state 3 without driver flag 2) does not count as running when the list
     *  loads, as when it comes in live, so with a limit of one running order the driver may still take an offered order. */
    @Test
    public void c1UnconfirmedDispatchInTheListLeavesRoomUnderTheRunningLimit() throws Exception {
        device = r -> {
            // Running order 5004 is put into state 3 with driver flag 0, so it is dispatched but
            // not confirmed.
            r.row("orders", "order_id", 5004).putAll(Map.of("state_cd", 3L, "driver_order_flag", 0L));
            // Sets driver 102's limit to one running order, so counting 5004 as running would
            // block the offer.
            r.server.command("config 102 order_max_running_count 1");
        };
        main(0);
        tapRow("역삼동 754");
        // Reaching the dispatch screen at all shows the offer was not refused by the limit.
        assertTrue(run.runUntil(r -> r.current instanceof OrderBaechaActivity, 10000));
    }

    /** A bundled order (bound to 5001) that comes in dispatched but unconfirmed is added to its main order's count, and taken off again. */
    @Test
    public void c1BundleCountOfAnUnconfirmedDispatchIsKeptByThePool() {
        ContainerOrderPool pool = new ContainerOrderPool();
        ObjOrder main = new ObjOrder(), bound = new ObjOrder();
        // The chained assignment sets all three values to 5001, so the main order is bound to
        // itself.
        main.order_id = main.bind_order_id = bound.bind_order_id = 5001;
        main.state_cd = 2;
        bound.order_id = 5006;
        bound.state_cd = 3;
        bound.driver_id = 102;
        // The main order is added before the bound one, so it is already in the pool when the
        // bound order's count is added.
        pool.add(main, 102);
        pool.add(bound, 102);
        assertEquals(2, main.bind_order_count); // itself and the bound order
        // Removal goes by order id alone.
        pool.remove(5006);
        assertEquals(1, main.bind_order_count);
    }

    /** On the open detail of order 5004: picks it up (the detail closes) and opens it again from the running tab. */
    private void pickUpAndReopen() throws Exception {
        // On a running order, the next-step button is the pickup step.
        run.current.findViewById(R.id.btn_order_go_next_step).performClick();
        assertTrue(run.runUntil(r -> r.current.isFinishing() && order(5004).contains("state 5 driver 102"), 10000));
        // The detail screen has finished, so `run.current` is set back by hand before the main
        // screen's row is tapped.
        run.current = mainScreen; // back on the main screen
        tapRow("역삼동 832");
        // The reopened detail of a picked-up order shows the card payment text, which marks the
        // new state.
        assertTrue(run.runUntil(r -> r.current instanceof OrderDetailActivity && r.screen().contains("카드결제"), 10000));
    }

    @Test
    public void c2OrderDetailPlansThePickupPicksUpAndCancelsIt() throws Exception {
        detail("역삼동 832", "역삼 아이파크");
        // Opens the dialog of plan times for the pickup.
        run.current.findViewById(R.id.tvw_send_plan_date_5).performClick();
        GridView times = run.dialog().findViewById(R.id.gvw_standard_text);
        times.performItemClick(times.getChildAt(4), 4, times.getAdapter().getItemId(4)); // 20분 뒤
        // The expected tick is now in seconds plus 1,200; for example, now = 1,000,000 gives
        // 1,001,200. The 60-second tolerance covers the time between this line and the app's own
        // clock reading.
        long at = System.currentTimeMillis() / 1000 + 20 * 60;
        assertTrue(run.runUntil(r -> Math.abs(((Number) r.row("orders", "order_id", 5004).get("pick_up_plan_time_tick")).longValue() - at) < 60, 10000));
        // The stored tick is read back and formatted as hours and minutes in the default time
        // zone, which the detail must then show.
        long tick = ((Number) run.row("orders", "order_id", 5004).get("pick_up_plan_time_tick")).longValue();
        assertTrue(run.runUntil(r -> r.screen().contains(new SimpleDateFormat("HH:mm").format(new Date(tick * 1000))), 10000));
        pickUpAndReopen(); // picked up by mistake: the driver takes it back
        // The pickup-cancel link is only expected once the order is picked up.
        assertTrue(run.current.findViewById(R.id.tvw_order_pickup_cancel).isShown());
        run.current.findViewById(R.id.tvw_order_pickup_cancel).performClick();
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // Cancelling the pickup returns the order to state 4, still under driver 102.
        assertTrue(run.runUntil(r -> order(5004).contains("state 4 driver 102"), 10000));
    }

    @Test
    public void c6MessageToTheShopReachesTheServer() throws Exception {
        detail("역삼동 832", "역삼 아이파크");
        run.current.findViewById(R.id.btn_shop_msg).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof SendMsgToShopActivity && r.screen().contains("행복치킨 역삼점"), 10000));
        ((EditText) run.current.findViewById(R.id.edt_msg_body)).setText("5분 뒤 도착합니다.");
        run.current.findViewById(R.id.btn_ok).performClick();
        // Sending ends with a dialog that shows the sent-message text.
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("쪽지를 보냈습니다."), 10000));
    }

    @Test
    public void c5SmsToTheCustomerFromTheServersTemplate() throws Exception {
        // Order 5001 is assigned to driver 102 so that it appears in the running tab.
        detail("역삼동 754", "역삼 래미안 101동", 5001);
        run.current.findViewById(R.id.tvw_sms_to_customer).performClick();
        // Waits until the standard texts have loaded into the app document, because the template
        // grid is built from that list.
        assertTrue(run.runUntil(r -> r.current instanceof SendSmsToCustomerActivity
                && ((BaseActivity) r.current).getAppCore().getAppDoc().mStandardTextList != null, 10000));
        run.current.findViewById(R.id.btn_standard_text).performClick();
        GridView grid = run.dialog().findViewById(R.id.gvw_standard_text);
        // Picks the first template, whose text becomes the SMS body.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent sms = lastStarted();
        // The SMS goes to the customer's number of order 5001, with the server's template as its
        // body.
        assertEquals("smsto:01055551234", sms.getDataString());
        assertEquals("고객님, 주문하신 음식 배달 중입니다.", sms.getStringExtra("sms_body"));
    }

    @Test
    public void c4CallTheCompanysStaffContact() throws Exception {
        detail("역삼동 832", "역삼 아이파크");
        run.current.findViewById(R.id.tvw_call_to_company).performClick();
        // The staff contacts are listed in a dialog, not on the activity.
        assertTrue(run.runUntil(r -> r.dialog() != null && r.dialog().findViewById(R.id.recycler_view) != null, 10000));
        // The row is searched in the dialog's own window, since it is not part of the activity's
        // views.
        tapRowIn(run.dialog().getWindow().getDecorView(), "01090000001");
        assertTrue(run.runUntil(r -> r.screen().contains("[01090000001] 전화 연결 하시겠습니까?"), 5000));
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // After confirming, the app starts a direct call Intent to the chosen number.
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01090000001", call.getDataString());
    }

    @Test
    public void c7ChangeTheCustomerCost() throws Exception {
        detail("역삼동 832", "역삼 아이파크");
        // The new cost must not be on the screen already, so the later check proves it changed.
        assertFalse(run.screen().contains("25,000"));
        run.current.findViewById(R.id.tvw_change_customer_cost).performClick();
        ((EditText) run.dialog().findViewById(R.id.edt_input_number)).setText("25000");
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // The screen shows the amount with thousands separators.
        assertTrue(run.runUntil(r -> r.screen().contains("25,000"), 10000));
    }

    /** The shop cost discount (the company allows it; 1,000 of the 3,500 discounted before): the box shows 2,500, an empty box and
     *  a higher amount are refused, a lower one is sent with the earlier discount added back. */
    @Test
    public void c7ShopCostDiscountStaysBelowTheShownShopCost() throws Exception {
        device = r -> {
            // Company flag 2 turns on the shop cost discount, and 1,000 is recorded as already
            // discounted.
            r.row("companies", "company_id", 1).put("company_driver_config_flag", 2L);
            r.row("orders", "order_id", 5004).put("driver_shop_cost_discount_amount", 1000L);
        };
        detail("역삼동 832", "역삼 아이파크");
        run.current.findViewById(R.id.tvwShopCostDisCount).performClick();
        EditText amount = run.dialog().findViewById(R.id.edtInputNumber);
        // The box starts at the shown shop cost: 3,500 − 1,000 = 2,500.
        assertEquals("2500", amount.getText().toString());
        amount.setText("");
        // Subtracting 1,000 from an empty box is refused with a toast.
        run.dialog().findViewById(R.id.btnMinus1000).performClick();
        assertEquals("입력값이 올바르지 않습니다.", StartupAndBackgroundJobsTest.toast());
        // Clearing the toasts makes the next check look at a new toast, not the one just read.
        ShadowToast.reset();
        // 3,000 is above the shown 2,500, so OK is refused with the same toast.
        amount.setText("3000");
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        assertEquals("입력값이 올바르지 않습니다.", StartupAndBackgroundJobsTest.toast());
        // The dialog is opened again and its box is fetched anew, since the earlier reference
        // belonged to the old dialog.
        run.current.findViewById(R.id.tvwShopCostDisCount).performClick();
        amount = run.dialog().findViewById(R.id.edtInputNumber);
        amount.setText("2000");
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // Sending 2,000 stores 2,000 + the earlier 1,000 = 3,000 on the server.
        assertTrue(run.runUntil(r -> ((Number) r.row("orders", "order_id", 5004).get("shop_cost")).longValue() == 3000, 10000));
    }

    @Test
    public void c3NavigateToThePickupWithKakaoNavi() throws Exception {
        detail("역삼동 832", "역삼 아이파크");
        // Installing the navigation app's package lets the app find it and hand the route to it.
        PackageInfo navi = new PackageInfo();
        navi.packageName = "com.locnall.KimGiSa";
        shadowOf(run.app.getPackageManager()).installPackage(navi);
        run.current.findViewById(R.id.btn_navi).performClick();
        Intent go = lastStarted();
        assertEquals("com.locnall.KimGiSa", go.getPackage());
        // The route parameter carries the shop's name and its x and y coordinates as JSON.
        assertTrue(go.getData().getQueryParameter("param").contains("\"name\":\"행복치킨 역삼점\",\"x\":\"127.0366\",\"y\":\"37.5007\""));
    }

    @Test
    public void c8CardPaymentIsHandedToCardPayResultActivity() throws Exception {
        // Before pickup, the detail shows the pickup text.
        detail("역삼동 832", "픽업");
        pickUpAndReopen();
        // Registers a launcher activity for the card app's package, so the app's lookup of that
        // app succeeds.
        Intent kicc = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("kr.co.kicc.ecm");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "kr.co.kicc.ecm";
        app.activityInfo.name = "kr.co.kicc.ecm.MainActivity";
        shadowOf(run.app.getPackageManager()).addResolveInfoForIntent(kicc, app);
        run.current.findViewById(R.id.btn_order_go_next_step).performClick();
        // Payment type 1 is the card payment.
        run.dialog().findViewById(R.id.rab_pay_type_1).performClick();
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // The confirmation shows the amount 21000, and the wait also needs no HTTP request to be
        // pending before OK is tapped.
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("21000") && !((BaseActivity) r.current).isWaitHttpRes(), 10000));
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof CardPayResultActivity, 10000));
        // The payment type chosen in the dialog reaches the result screen as an extra.
        assertEquals(1, run.current.getIntent().getIntExtra(run.app.getString(R.string.key_pay_type), -1));
    }

    @Test
    public void c8SplitPaymentPaidInCashFinishesTheOrder() throws Exception {
        detail("역삼동 832", "픽업");
        pickUpAndReopen();
        run.current.findViewById(R.id.btn_order_go_next_step).performClick();
        // Payment type 3 opens the split payment dialog.
        run.dialog().findViewById(R.id.rab_pay_type_3).performClick(); // 분할결제
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // 21,000 − 10,000 leaves 11,000; the next payment of 5,000 leaves 6,000.
        payInCash("21000", "10000");
        payInCash("11000", "5000"); // the screen asks for the rest by itself
        // A dialog listing the paid parts appears, here showing the 5,000 cash part.
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("5,000 ( 현금 )"), 10000));
        ListView parts = run.dialog().findViewById(R.id.lvw_item); // 취소할 결제를 선택하세요.
        // The row view for the click is built from the adapter, since the list may not have laid
        // out its children; index 1 is the 5,000 part.
        parts.performItemClick(parts.getAdapter().getView(1, null, parts), 1, parts.getAdapter().getItemId(1));
        // Cancelling the 5,000 part puts the amount owed back to 11,000, and paying all of it
        // clears the total.
        payInCash("11000", "11000"); // the 5,000 part is owed again
        // With the whole amount paid, the order reaches state 6 under driver 102.
        assertTrue(run.runUntil(r -> order(5004).contains("state 6 driver 102"), 10000));
    }

    /** The split payment dialog shows what is left; the driver takes the amount in cash. */
    private void payInCash(String left, String paid) throws Exception {
        // Waits until the dialog's amount box is filled with what is left, so each step checks the
        // app's own running total.
        assertTrue(run.runUntil(r -> r.dialog() != null && r.dialog().findViewById(R.id.edt_pay_amount) != null
                && left.equals(((EditText) r.dialog().findViewById(R.id.edt_pay_amount)).getText().toString()), 10000));
        EditText amount = run.dialog().findViewById(R.id.edt_pay_amount);
        amount.setText(paid);
        run.dialog().findViewById(R.id.btn_dlg_center).performClick(); // 현금결제
    }
}

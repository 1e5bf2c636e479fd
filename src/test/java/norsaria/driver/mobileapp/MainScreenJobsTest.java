/*
 * Drives the app's main screen under Robolectric through an AppRun session. Each test builds the
 * session for a driver's phone number and often edits the server's rows or flags first. It then
 * calls main() to get past login and to wait for the offer list. Checks poll with run.runUntil
 * against a time limit, reading visible list rows through item() or reading the server's tables
 * and command output. The shared run field is stopped after each test, and server edits must come
 * before main() so that login sees them.
 */
package norsaria.driver.mobileapp;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.Map;

import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.OrderDetailActivity;
import norsaria.driver.mobileapp.ui.assign.AssignActivity;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;
import norsaria.driver.mobileapp.ui.fragment.MainOrderDoneFragment;
import norsaria.driver.mobileapp.ui.fragment.MainOrderListFragment;
import norsaria.driver.mobileapp.ui.fragment.MainOrderRunFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

// The main screen after login (jobs B1-B9): tabs, drawer header, order lists, chat.
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * The session of the running test; it stays null if the test fails before creating one.
     */
    private AppRun run;

    @After
    public void stop() {
        // The null check covers a test that threw before assigning run, so teardown does not add a
        // second exception.
        if (run != null) run.stop();
    }

    /** Logs in (choosing the first company when asked) and waits for MainActivity with its order list. */
    private MainActivity start(String phone) throws Exception {
        run = new AppRun(phone);
        return main();
    }

    private MainActivity main() throws Exception {
        // After login, either MainActivity appears directly or a dialog holding the company list
        // (lvw_item) is shown first; the wait accepts either outcome within 30 seconds.
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity || (r.dialog() != null && r.dialog().findViewById(R.id.lvw_item) != null), 30000));
        if (!(run.current instanceof MainActivity)) {
            ListView companies = run.dialog().findViewById(R.id.lvw_item);
            // Clicking row 0 with its view, position and adapter id makes the list's item-click
            // listener treat it as a real choice of the first company.
            companies.performItemClick(companies.getChildAt(0), 0, companies.getItemIdAtPosition(0));
        }
        // Reaching MainActivity alone is not enough: the offer list has loaded only once a row
        // showing "행복치킨" is laid out.
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && item(MainOrderListFragment.class, "행복치킨") != null, 30000));
        return (MainActivity) run.current;
    }

    /** The visible list row of the tab's fragment that shows the text, or null. */
    private View item(Class<? extends Fragment> tab, String text) {
        // Only fragments of the requested class that already have a view are searched. Only rows
        // that RecyclerView has laid out are children, so an order scrolled out of view counts as
        // absent.
        for (Fragment f : ((MainActivity) run.current).getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f) || f.getView() == null) continue;
            RecyclerView list = f.getView().findViewById(R.id.fragment_recycler_view);
            // The first laid-out row whose collected texts contain the string wins, so a short
            // text can match several rows.
            for (int i = 0; i < list.getChildCount(); i++) if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Tabs are selected by clicking their view, so the same listener a user's tap triggers also
     * runs here.
     */
    private void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(index).view.performClick();
    }

    @Test
    public void b3_searchingTheOfferListKeepsOnlyTheMatchingOrders() throws Exception {
        run = new AppRun("01023456789");
        // The flag is set on the driver's row before main(), so the login response already carries
        // it; 128 | 1 << 4 evaluates to 144.
        run.row("drivers", "driver_key", 102).put("login_info", new HashMap<>(Map.of("driver_config_flag", 128L | 1L << 4))); // ORDER_SEARCH
        MainActivity main = main();
        main.findViewById(R.id.tvw_order_search).performClick();
        // The search dialog is taken as the latest one Robolectric recorded, which is the one the
        // click just opened.
        Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.edt_input_address)).setText("테헤란로");
        search.findViewById(R.id.btn_dlg_ok).performClick();
        // One condition checks both sides of the filter: the row matching 테헤란로 stays and the 754
        // row disappears.
        assertTrue(run.runUntil(r -> item(MainOrderListFragment.class, "역삼동 737") != null && item(MainOrderListFragment.class, "역삼동 754") == null, 10000));
    }

    @Test
    public void b2_workOutHidesTheOffersAndStartWorkBringsThemBack() throws Exception {
        MainActivity main = start("01023456789");
        main.findViewById(R.id.ivw_home_drawer_menu).performClick();
        View header = ((NavigationView) main.findViewById(R.id.main_navigationView)).getHeaderView(0);
        header.findViewById(R.id.btnWorkOut).performClick();
        // Work-out is checked on both ends, the server's attend value dropping to 0 and the offer
        // rows leaving the list.
        assertTrue(run.runUntil(r -> attend(102) == 0 && item(MainOrderListFragment.class, "행복치킨") == null, 10000));
        header.findViewById(R.id.btnStartWork).performClick();
        // Starting work must set attend back to 1 and bring the offers back.
        assertTrue(run.runUntil(r -> attend(102) == 1 && item(MainOrderListFragment.class, "역삼동 754") != null, 10000));
    }

    /** The work state (attend) the stand-in server keeps for the driver. */
    private long attend(long driver_key) {
        // Reading the value through Number accepts whichever integral box the row holds.
        return ((Number) run.row("drivers", "driver_key", driver_key).get("attend")).longValue();
    }

    @Test
    public void b4_runningTabListsTheDriversOrderAndOpensItsDetail() throws Exception {
        MainActivity main = start("01023456789");
        selectTab(main, 1);
        // The running tab fills after selection, so the test waits before clicking the row it
        // finds.
        assertTrue(run.runUntil(r -> item(MainOrderRunFragment.class, "역삼동 832") != null, 10000));
        item(MainOrderRunFragment.class, "역삼동 832").performClick();
        assertTrue(run.runUntil(r -> r.current instanceof OrderDetailActivity && r.screen().contains("역삼동 832"), 10000));
    }

    @Test
    public void b5_doneTabListsTodaysDeliveredOrderAndTakesItBackToPickup() throws Exception {
        // The lambda passed to the constructor edits company 1 as the session is built; 1 << 17 is
        // 131072, cast to long to match the map's other values.
        run = new AppRun("01012345678", r -> r.row("companies", "company_id", 1).put("company_driver_config_flag", (long) (1 << 17))); // ALLOW_DRIVER_DONE_TO_PICKUP
        MainActivity main = main();
        selectTab(main, 2);
        assertTrue(run.runUntil(r -> item(MainOrderDoneFragment.class, "대치동 889") != null, 10000));
        item(MainOrderDoneFragment.class, "대치동 889").performClick();
        assertTrue(run.runUntil(r -> r.current instanceof OrderDetailActivity && r.screen().contains("대치동 889"), 10000));
        run.current.findViewById(R.id.tvw_order_done_cancel).performClick();
        // Confirming the dialog sends the move-back request to the server.
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // Long.valueOf(5).equals only matches when the server stores the state as a Long; an
        // Integer 5 would keep the wait failing.
        assertTrue(run.runUntil(r -> Long.valueOf(5).equals(r.row("orders", "order_id", 5005).get("state_cd")), 10000));
    }

    @Test
    public void b1_orderPushedByTheCompanyRaisesTheOrderTabCount() throws Exception {
        MainActivity main = start("01023456789");
        TextView count = ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getCustomView().findViewById(R.id.tvw_tab_text);
        // The tab label shows the order count twice; it starts at "3 (3)" for this driver.
        assertTrue(run.runUntil(r -> count.getText().toString().equals("3 (3)"), 10000));
        // One pushed order should raise both numbers by one, to "4 (4)".
        run.server.command("order 1 11 강남역_2번_출구 3000");
        assertTrue(run.runUntil(r -> count.getText().toString().equals("4 (4)"), 10000));
    }

    @Test
    public void b6_chatTabListsOnlineDriversAndAChatLineGoesOutAndComesBackInTheList() throws Exception {
        MainActivity main = start("01023456789");
        selectTab(main, 3);
        // The chat list is captured before sending, so the later wait reads the same view.
        View chat = main.findViewById(R.id.fragment_chat_recycler_view);
        assertTrue(run.runUntil(r -> AppRun.texts(main.findViewById(R.id.fragment_user_recycler_view)).contains("이서연"), 10000));
        ((EditText) main.findViewById(R.id.edt_chat_data)).setText("역삼역 근처 대기 중입니다");
        main.findViewById(R.id.btn_chat_data_send).performClick();
        assertTrue(run.runUntil(r -> AppRun.texts(chat).contains("역삼역 근처 대기 중입니다"), 10000));
    }

    @Test
    public void b7_companyFilterShowsOnlyTheChosenCompanysOrders() throws Exception {
        run = new AppRun("01023456789");
        // 1L << 19 is 524288; it is set on company 1 before login so the company filter control is
        // offered.
        run.server.company(1).put("company_driver_config_flag", 1L << 19); // ALLOW_SELECT_ORDER_COMPANY
        MainActivity main = main();
        main.findViewById(R.id.tvw_call_company).performClick();
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("서초지사"), 10000));
        RecyclerView companies = run.dialog().findViewById(R.id.recyclerOrderView);
        for (int i = 0; i < companies.getChildCount(); i++)
            if (AppRun.texts(companies.getChildAt(i)).contains("서초지사")) companies.getChildAt(i).findViewById(R.id.chk_value).performClick();
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // The filter must both show the chosen company's order and hide the other company's order.
        assertTrue(run.runUntil(r -> item(MainOrderListFragment.class, "서초 분식") != null && item(MainOrderListFragment.class, "행복치킨") == null, 10000));
    }

    @Test
    public void b8_cardPayResultThatFailedToUploadIsResentFromTheMainScreen() throws Exception {
        run = new AppRun("01023456789");
        // The server's payment row starts with an empty approval number; the assertion below waits
        // for it to be filled.
        run.server.table("payments").add(new HashMap<>(Map.of("nid", 777L, "order_id", 5004L, "pay_amount", 21000L, "res_approval_num", "")));
        ObjOrderCardPayResult approved = new ObjOrderCardPayResult(); // an approval the provider app gave, kept on the device
        approved.nid = 777;
        approved.order_id = 5004;
        approved.pay_amount = 21000;
        approved.res_approval_num = "30012345";
        // The approval is written to device storage before main(), so the main screen finds it
        // while starting up.
        CardPayResultLog.saveCardPayResult(run.app, approved, 3);
        main();
        assertTrue(run.runUntil(r -> AppRun.dialogShowing(run.app.getString(R.string.failed_card_pay)) != null, 10000));
        // The dialog is looked up again by its message, and its OK button triggers the resend.
        AppRun.dialogShowing(run.app.getString(R.string.failed_card_pay)).findViewById(R.id.btn_dlg_ok).performClick();
        assertTrue(run.runUntil(r -> "30012345".equals(r.server.table("payments").get(0).get("res_approval_num")), 10000));
    }

    @Test
    public void b9_autoAssignOfferOpensTheAssignScreenAndAssigningRunsTheOrder() throws Exception {
        run = new AppRun("01023456789");
        // The shop flag (1L << 17) on company 1 must be set before login for the offer to open
        // AssignActivity.
        run.server.company(1).put("company_shop_config_flag", 1L << 17); // IS_USE_RIDER_AUTO_ASSIGN_TYPE_1
        main();
        // The command makes the server offer order 5001 to the driver; the limit is 15 seconds
        // because the screen has to open first.
        run.server.command("offer 5001 3000");
        assertTrue(run.runUntil(r -> r.current instanceof AssignActivity && r.screen().contains("행복치킨 역삼점"), 15000));
        run.current.findViewById(R.id.btnOrderAssign).performClick();
        // Success is read from the server's order listing: 5001 in state 4 with driver 102.
        assertTrue(run.runUntil(r -> r.server.command("orders").contains("5001 state 4 driver 102"), 10000));
    }
}

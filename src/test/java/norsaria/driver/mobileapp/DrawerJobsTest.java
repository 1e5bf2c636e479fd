/*
 * Checks the side-menu screens of the driver app under Robolectric, starting each test from a
 * logged-in MainActivity built by AppRun. A menu item is triggered through NavigationView's menu,
 * as a user tap would, and the test then waits for text that the server's data or the test's own
 * changes should bring onto the opened screen. Several tests first change server data (a sent
 * message, ledger entries, a driver's code) or fill a form and confirm its dialog, then look for
 * the server's answer.
 */
package norsaria.driver.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import norsaria.driver.mobileapp.ui.CashMisuListActivity;
import norsaria.driver.mobileapp.ui.HelpActivity;
import norsaria.driver.mobileapp.ui.MyInfoActivity;
import norsaria.driver.mobileapp.ui.SetupActivity;
import norsaria.driver.mobileapp.ui.StandardTextList;
import norsaria.driver.mobileapp.ui.map.GoogleMapViewActivity;
import norsaria.driver.mobileapp.ui.CashPointRequestActivity;
import norsaria.driver.mobileapp.ui.DriverCashPointListActivity;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.MessageListActivity;
import norsaria.driver.mobileapp.ui.MyDailyReportActivity;
import norsaria.driver.mobileapp.ui.NoticeDetailActivity;
import norsaria.driver.mobileapp.ui.NoticeListActivity;
import norsaria.driver.mobileapp.ui.OrderPastListActivity;
import norsaria.driver.mobileapp.ui.SendCashToDriverActivity;
import norsaria.driver.mobileapp.ui.SendMsgToCompanyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The side-menu (drawer) screens, each reached from MainActivity's drawer the way the user picks a menu item.
@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {
    private AppRun run;
    /**
     * Set by login; the drawer helpers need it.
     */
    private MainActivity main;

    @After
    public void stop() {
        if (run != null) run.stop();
    }

    /** A drawer menu item picked the way NavigationView hands it to MainActivity. */
    static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.main_navigationView);
        // performIdentifierAction calls the item's selection listener just as a tap does; flag 0
        // asks for no special behaviour.
        nav.getMenu().performIdentifierAction(id, 0);
    }

    /**
     * The phone number picks the driver: most tests use 01023456789, and the past-order, unpaid
     * and report tests use 01012345678.
     */
    private void login(String phone) throws Exception {
        run = new AppRun(phone);
        main = run.toMain();
    }

    private void drawer(int id) {
        drawer(main, id);
    }

    private void dialogOk() {
        // Assumes a dialog is showing; run.dialog() returning null makes this throw
        // NullPointerException.
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
    }

    @Test
    public void f2_noticeListShowsTheServersNotices() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_notice);
        // The list must show the notice, not just exist, so the wait covers the server round trip.
        assertTrue(run.runUntil(r -> r.current instanceof NoticeListActivity && listShows("서비스 안내"), 15000));
    }

    /** The screen's list (not a dialog over it) shows the text. */
    private boolean listShows(String text) {
        RecyclerView list = run.current.findViewById(R.id.recycler_view);
        // Only the screen's RecyclerView is searched, so the same text in a dialog over it does
        // not count.
        return list != null && list.getChildCount() > 0 && AppRun.texts(list).contains(text);
    }

    @Test
    public void f3_noticeItemOpensItsDetail() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_notice);
        assertTrue(run.runUntil(r -> r.current instanceof NoticeListActivity && listShows("서비스 안내"), 15000));
        ((RecyclerView) run.current.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        run.see(NoticeDetailActivity.class, "환영합니다", 10000);
        // A condition that is never true makes runUntil simply wait 2000 ms, giving a late dialog
        // time to appear.
        run.runUntil(r -> false, 2000);
        // The detail screen must open without a dialog over it.
        assertTrue(run.dialog() == null);
    }

    @Test
    public void f6_receivedMessageListOpensAReplyToTheCompany() throws Exception {
        login("01023456789");
        // A server message is queued for driver 102 before the list is opened.
        run.server.sendMessage(102, 0, "내일 배송 일정 확인 바랍니다.");
        // Waits three seconds so the app can take in the new message before the list is opened.
        run.runUntil(r -> false, 3000);
        drawer(R.id.drawer_menu_message_list);
        assertTrue(run.runUntil(r -> r.current instanceof MessageListActivity && listShows("내일 배송 일정"), 15000));
        ((RecyclerView) run.current.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // Tapping a message opens a dialog first; its OK leads to the reply screen.
        assertTrue(run.runUntil(r -> r.dialog() != null, 5000));
        dialogOk();
        run.see(SendMsgToCompanyActivity.class, "노르사리아 강남지사", 10000);
    }

    @Test
    public void f5_messageToTheCompanyIsSent() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_message);
        run.see(SendMsgToCompanyActivity.class, "노르사리아 강남지사", 10000);
        ((EditText) run.current.findViewById(R.id.edt_msg_body)).setText("10분 늦겠습니다.");
        run.current.findViewById(R.id.btn_ok).performClick();
        // The confirmation appears on the same screen after the send.
        run.see(SendMsgToCompanyActivity.class, "쪽지를 보냈습니다.", 10000);
        drawer(R.id.drawer_menu_message_list);
        // The sent message then appears in the message list.
        run.see(MessageListActivity.class, "10분 늦겠습니다.", 15000);
    }

    @Test
    public void f8_cashPointsGoToAnotherDriver() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_move_cash);
        // An empty text only waits for the screen class.
        run.see(SendCashToDriverActivity.class, "", 10000);
        run.current.findViewById(R.id.tvw_target_search).performClick();
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("김민준"), 10000));
        ListView drivers = run.dialog().findViewById(R.id.lvw_item);
        // The first driver in the search dialog becomes the target.
        drivers.performItemClick(drivers.getChildAt(0), 0, drivers.getAdapter().getItemId(0));
        ((EditText) run.current.findViewById(R.id.edt_send_cash)).setText("5000");
        run.current.findViewById(R.id.btn_ok).performClick();
        // The confirmation shows the amount with thousands separators: 5000 becomes 5,000.
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("5,000원 맞습니까"), 10000));
        dialogOk();
        run.see(SendCashToDriverActivity.class, "5,000원을 전송했습니다.", 10000);
    }

    @Test
    public void f4_pastOrdersShowTheDriversDoneOrder() throws Exception {
        login("01012345678");
        drawer(R.id.drawer_menu_past_list);
        // Waits for the search button's label, then searches.
        run.see(OrderPastListActivity.class, "조회", 10000);
        run.current.findViewById(R.id.btn_search).performClick();
        run.see(OrderPastListActivity.class, "선릉역 2번 출구", 15000);
    }

    @Test
    public void f7_unpaidListShowsTheDriversMisu() throws Exception {
        login("01012345678");
        drawer(R.id.drawer_menu_misu_list);
        run.see(CashMisuListActivity.class, "현금 미입금", 15000);
    }

    @Test
    public void f12_dailyReportSumsTheDaysDoneOrders() throws Exception {
        login("01012345678");
        drawer(R.id.drawer_menu_report);
        // The report shows 3,000 as the total of the day's done orders.
        run.see(MyDailyReportActivity.class, "3,000", 15000);
    }

    @Test
    public void f13_bankbookShowsTheCompanysCreditOfTheChosenWeek() throws Exception {
        login("01023456789");
        run.server.command("cash 102 7000 프로모션 지급");
        run.server.command("cash 102 3000 지난달 지급");
        // Index 1 is the second ledger row added above.
        run.server.table("ledger").get(1).put("reg_date", "2025-01-02 10:00:00"); // before the screen's 7 days
        drawer(R.id.drawer_menu_tongjang);
        run.see(DriverCashPointListActivity.class, "프로모션 지급", 15000);
        // The older entry is left out of the listed week.
        assertFalse(run.screen().contains("지난달 지급"));
    }

    @Test
    public void f14_withdrawalRequestIsAccepted() throws Exception {
        login("01023456789");
        // The withdrawal button is in the drawer header, not the menu, so it is clicked directly.
        NavigationView nav = main.findViewById(R.id.main_navigationView);
        nav.getHeaderView(0).findViewById(R.id.btnWithdraw).performClick();
        // The request screen opens showing 18,000 before the form is filled.
        run.see(CashPointRequestActivity.class, "18,000", 10000);
        ((EditText) run.current.findViewById(R.id.edt_payment_bank_name)).setText("신한은행");
        ((EditText) run.current.findViewById(R.id.edt_payment_bank_account)).setText("110-222-333444");
        ((EditText) run.current.findViewById(R.id.edt_payment_bank_onwer)).setText("이서연");
        ((EditText) run.current.findViewById(R.id.edt_payment_request)).setText("10000");
        run.current.findViewById(R.id.btn_ok).performClick();
        run.see(CashPointRequestActivity.class, "출금 신청이 접수되었습니다.", 10000);
    }

    @Test
    public void f1_myInfoShowsTheDriversData() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_driver_info);
        // The driver's data shows A102 and the company name.
        run.see(MyInfoActivity.class, "A102", 15000);
        assertTrue(run.screen().contains("노르사리아 강남지사"));
    }

    @Test
    public void f9_savedTextTemplateIsAddedToTheList() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_standard);
        run.see(StandardTextList.class, "", 10000);
        ((EditText) run.current.findViewById(R.id.edt_standard_text_add)).setText("문 앞에 두고 갑니다.");
        run.current.findViewById(R.id.btn_standard_text_add).performClick();
        run.see(StandardTextList.class, "문 앞에 두고 갑니다.", 5000);
    }

    @Test
    public void f10_mapVendorChosenInSettingsOpensThatMap() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_setting);
        run.see(SetupActivity.class, "네이버 지도", 10000);
        run.current.findViewById(R.id.lay_setting_card_terminal).performClick(); // the company's card terminal is offered and chosen
        ListView vans = run.dialog().findViewById(R.id.lvw_item);
        // The count is the no-terminal entry plus the company's single terminal.
        assertEquals(2, vans.getAdapter().getCount()); // 없음, Kicc VAN
        // Picks index 1, the terminal, using a view built fresh from the adapter.
        vans.performItemClick(vans.getAdapter().getView(1, null, vans), 1, vans.getAdapter().getItemId(1));
        run.see(SetupActivity.class, "Kicc VAN", 5000);
        run.current.findViewById(R.id.lay_setting_map).performClick();
        ListView vendors = run.dialog().findViewById(R.id.lvw_item);
        // Index 3 in the vendor list is the map whose name is shown next.
        vendors.performItemClick(vendors.getChildAt(3), 3, vendors.getAdapter().getItemId(3));
        run.see(SetupActivity.class, "구글 지도", 5000);
        run.current.onBackPressed();
        drawer(R.id.drawer_menu_my_locate);
        // peekNextStartedActivity shows which screen the locate item tried to start, without
        // running it.
        assertEquals(GoogleMapViewActivity.class.getName(), shadowOf(run.app).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void f11_helpShowsTheCompanysHelpInfoAndTheInsurersTerms() throws Exception {
        login("01023456789");
        drawer(R.id.drawer_menu_help);
        run.see(HelpActivity.class, "1588-0000", 15000);
        assertTrue(run.screen().contains("이륜차 배달 보험"));
        run.current.findViewById(R.id.tvw_coopfimaps_bohum_body).performClick(); // 보험 가입 신청: the insurer's terms first
        ((CheckBox) run.dialog().findViewById(R.id.chk_terms)).setChecked(true);
        dialogOk();
        // Success needs both the server's new extern_driver_code for driver 102 and a visible web
        // view.
        assertTrue(run.runUntil(r -> "D102-2".equals(r.row("drivers", "driver_key", 102).get("extern_driver_code"))
                && r.current.findViewById(R.id.wv_view).isShown(), 10000)); // then the insurer's join page
    }
}

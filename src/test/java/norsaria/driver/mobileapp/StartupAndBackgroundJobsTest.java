package norsaria.driver.mobileapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.firebase.messaging.RemoteMessage;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.fcm.FcmMessagingService;
import norsaria.driver.mobileapp.model.ModelNotification;
import norsaria.driver.mobileapp.service.BackgroundService;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.PermissionCheckActivity;
import norsaria.driver.mobileapp.ui.PhonenumInputActivity;
import norsaria.driver.mobileapp.ui.ReceiveMessageActivity;
import norsaria.driver.mobileapp.ui.ReceiveNotifyMessageActivity;
import norsaria.driver.mobileapp.ui.SafetyAndHealthActivity;
import norsaria.driver.mobileapp.ui.SendMsgToCompanyActivity;
import norsaria.driver.mobileapp.ui.SendMsgToShopActivity;
import norsaria.driver.mobileapp.ui.TermActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// Start-up jobs (A3-A9) and the background work behind every screen (G1-G14), each from the program's start
// (not A7: this build has an app key, so the brand-code screen never comes; not G9, G14: nothing in the app starts them).
@RunWith(RobolectricTestRunner.class)
public class StartupAndBackgroundJobsTest {
    private AppRun run;

    @After
    public void stop() {
        if (run != null) run.stop();
    }

    // A6: a device with no known number verifies it by the SMS code, saves it and logs in with it
    @Test
    public void phoneNumberIsVerifiedBySmsCodeThenLogsIn() throws Exception {
        // An empty number makes the device one with no known number, so the start leads to the
        // number input screen.
        run = new AppRun("");
        assertTrue(run.runUntil(r -> r.current instanceof PhonenumInputActivity, 20000));
        Activity a = run.current;
        ((EditText) a.findViewById(R.id.edt_input_num)).setText("01023456789");
        a.findViewById(R.id.btn_cert_req).performClick();
        // Waits until the server has issued the code and the screen confirms it was sent; the code
        // is then read from the server, as the user would read it from the SMS.
        assertTrue(run.runUntil(r -> r.server.authCode("01023456789") != null && r.screen().contains("인증번호를 발송했습니다."), 20000));
        ((EditText) a.findViewById(R.id.edt_input_cert)).setText(run.server.authCode("01023456789"));
        a.findViewById(R.id.btn_cert_check).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("행복치킨 역삼점"), 30000));
        // Saved under "phoneNum" in "PrefData"; a missing value reads as "" and fails here.
        assertEquals("01023456789", run.app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).getString("phoneNum", ""));
    }

    // A8: a driver of two companies picks the second one in the company dialog and logs in with its orders
    @Test
    public void companyChosenInTheDialogIsTheOneLoggedIn() throws Exception {
        run = new AppRun("01012345678");
        // The company dialog only comes for this number's driver, who belongs to two companies.
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("노르사리아 서초지사"), 30000));
        ListView companies = run.dialog().findViewById(R.id.lvw_item);
        // Position 1 carries id 2; the click below passes that same id, as a real tap would.
        assertEquals(2L, companies.getItemIdAtPosition(1));
        companies.performItemClick(companies.getChildAt(1), 1, 2L);
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("서초 분식 | 자 |"), 30000));
    }

    // A5: on a device that has not agreed yet, the user ticks the three terms, agrees and goes on to log in
    @Test
    public void termsAreAgreedToThenLogsIn() throws Exception {
        // The second argument runs on the device before the app starts; here it clears the terms
        // agreement so TermActivity comes.
        run = new AppRun("01023456789", r -> new ProjectDevice(r.app).writeMemberTermAgree(false));
        assertTrue(run.runUntil(r -> r.current instanceof TermActivity, 20000));
        Activity a = run.current;
        // performClick toggles, so each box is clicked exactly once to end up ticked.
        for (int id : new int[] {R.id.chk_terms_01, R.id.chk_terms_02, R.id.chk_terms_03}) a.findViewById(id).performClick();
        a.findViewById(R.id.btn_terms_ok).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("행복치킨 역삼점"), 30000));
        assertTrue(new ProjectDevice(run.app).readMemberTermAgree());
    }

    // A4: on a first run without location permission, the walkthrough asks for each group, the user allows, and it logs in
    @Test
    public void permissionWalkthroughAsksThenLogsIn() throws Exception {
        run = new AppRun("01023456789", r -> {
            shadowOf(r.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            // Resets the stored walkthrough state as well, since a denied permission alone does
            // not bring the screen back.
            r.app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit().putInt(r.app.getString(R.string.key_permission_type), 0).apply();
        });
        assertTrue(run.runUntil(r -> r.current instanceof PermissionCheckActivity, 20000));
        Activity a = run.current;
        a.findViewById(R.id.btn_ok).performClick();
        // each request goes to the system's permission screen; the user allows, and the answer comes back as Android sends it
        List<String> allowed = new ArrayList<>();
        // Takes every permission request in the order the screen made them; it stops at the first
        // started activity that is not one.
        for (ShadowActivity.IntentForResult asked; (asked = shadowOf(a).peekNextStartedActivityForResult()) != null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()); ) {
            // Removes the request only just peeked at, so the next pass sees the one after it.
            shadowOf(a).getNextStartedActivityForResult();
            String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            allowed.addAll(Arrays.asList(names));
            // Granted before the result is delivered, so any later permission check agrees with
            // the answer.
            shadowOf(run.app).grantPermissions(names);
            // new int[n] is all zeros, and PERMISSION_GRANTED is 0, so every name comes back
            // granted.
            shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
        }
        // containsAll: neither the order nor further permissions asked for are checked.
        assertTrue(allowed.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.CALL_PHONE)));
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("행복치킨 역삼점"), 30000));
    }

    // A3: a newer version is announced; the user agrees, the APK is downloaded and handed to the package installer
    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Only compared byte for byte below, so the content need not be a real APK.
        byte[] apk = "PK norsaria driver 273".getBytes(StandardCharsets.UTF_8);
        // The server publishes version 273, which this test needs to count as newer than the
        // installed build, or no update dialog comes.
        run = new AppRun("01023456789", r -> r.server.publishApp(273, "norsaria-driver-273.apk", apk));
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("새 버전이 있습니다."), 20000));
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        // outside holds the intent the app sent out of itself, here to the package installer.
        assertTrue(run.runUntil(r -> r.outside != null, 20000));
        assertEquals("application/vnd.android.package-archive", run.outside.getType());
        // The APK is shared through a content provider under this authority, so that authority and
        // this string must change together.
        assertEquals("newtrack.norsaria.driver.mobileapp.provider", run.outside.getData().getAuthority());
        // The download must land in filesDir under the published file name.
        assertArrayEquals(apk, Files.readAllBytes(new File(run.app.getFilesDir(), "norsaria-driver-273.apk").toPath()));
    }

    // A9: a company that asks for the daily safety check sends the driver to it after login; ticking a group ticks its items,
    // the photo buttons open the gallery, 확인 uploads the photos to the company's file server, saves the check and goes on
    @Test
    @SuppressWarnings("unchecked")
    public void safetyCheckFollowsLoginAndIsSavedWithGalleryPhotos() throws Exception {
        // An extend flag of 0 leaves the DISABLE_..._SAFETY_AND_HEALTH bit clear (256 sets it, see
        // ProtocolSyncTest), so the company asks for the check.
        run = new AppRun("01023456789", r -> ((Map<String, Object>) r.server.data().get("login_info")).put("company_level_1_config_extend_flag", 0L));
        assertTrue(run.runUntil(r -> r.current instanceof SafetyAndHealthActivity && r.screen().contains("이서연"), 30000));
        Activity a = run.current;
        a.findViewById(R.id.checkboxVehicleInspectionAll).performClick();
        assertTrue(((CheckBox) a.findViewById(R.id.checkboxVehicleInspection05)).isChecked());
        Uri photo = Uri.parse("content://gallery.example/images/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A genuine PNG rather than arbitrary bytes, so any decoding of the picked photo succeeds.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(run.app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        a.findViewById(R.id.buttonConfirm).performClick(); // no licence number yet: the screen says so and stays
        assertTrue(run.runUntil(r -> r.screen().contains("운전면허 번호를 입력해 주세요."), 5000));
        // Dismissed so the later dialog checks do not find this old one.
        run.dialog().dismiss();
        for (int button : new int[] {R.id.buttonLicense, R.id.buttonSafetyHelmet}) {
            a.findViewById(button).performClick();
            // Each photo button must start a pick for result; getNext also removes it so the next
            // button's pick is the one read.
            Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        }
        // The result is handled on the app's own loop, so the caption is polled instead of read at
        // once.
        assertTrue(run.runUntil(r -> ((TextView) a.findViewById(R.id.captionLicense)).getText().toString().equals("사진 선택됨"), 5000));
        ((TextView) a.findViewById(R.id.inputLicenseNumber)).setText("11-22-333333-44");
        a.findViewById(R.id.buttonConfirm).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity, 30000));
        // 102 is the logged-in driver's key; the row is the server's live map.
        Map<String, Object> me = run.row("drivers", "driver_key", 102);
        assertEquals("11-22-333333-44", me.get("safety_license_num"));
        assertEquals(31L, Long.parseLong((String) me.get("safety_bike_check_flag")));
        assertFalse(((String) me.get("bike_checked_at")).isEmpty()); // the next login's DriverSafety_ObjLoad2 finds it done
        // The stored image name plus ".jpeg" must be fetchable and non-empty on the file server.
        assertTrue(run.fetch("/upload/driver_safety_health/files/" + me.get("safety_license_img") + ".jpeg").length > 0);
    }

    /** Logs in, waits for the sync session, then starts the service MainActivity asked for the way Android does. */
    private BackgroundService loginAndStartService() throws Exception {
        return loginAndStartService(r -> { });
    }

    private BackgroundService loginAndStartService(Consumer<AppRun> device) throws Exception {
        run = new AppRun("01023456789", device);
        // The sync login must be done too, not only the screen shown, before the asked-for service
        // is taken.
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && AppCore.getInstance().getSyncServer().isSocketLoginOK(), 30000));
        // Robolectric records startService instead of running it; with none asked for this is null
        // and the next line fails.
        Intent asked = shadowOf(run.app).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), asked.getComponent().getClassName());
        // Flags 0 and start id 1, as the system delivers a service's first start.
        return Robolectric.buildService(BackgroundService.class, asked).create().startCommand(0, 1).get();
    }

    private Notification notification(String text) {
        for (Notification n : shadowOf((NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (text.equals(n.extras.getString(Notification.EXTRA_TEXT)) || text.equals(n.extras.getString(Notification.EXTRA_TITLE))) return n;
        // No match gives null; callers poll until one appears.
        return null;
    }

    // G1: the running service is in the foreground and shows each of the company's messages as a notification of its own
    @Test
    public void backgroundServiceRunsInForegroundAndNotifiesCompanyMessages() throws Exception {
        BackgroundService service = loginAndStartService();
        assertEquals(run.app.getString(R.string.app_running), shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        run.server.sendMessage(102, 0, "3시까지 복귀 바랍니다");
        assertTrue(run.runUntil(r -> notification("3시까지 복귀 바랍니다") != null, 20000));
        run.server.sendMessage(102, 0, "역삼역 대기 바랍니다");
        // Both at once: the second message must not replace the first notification.
        assertTrue(run.runUntil(r -> notification("3시까지 복귀 바랍니다") != null && notification("역삼역 대기 바랍니다") != null, 20000));
    }

    // G11: tapping the message notification opens the message (sender, text) and its reply goes to the company message screen
    @Test
    public void messageNotificationOpensTheMessageAndReplies() throws Exception {
        loginAndStartService();
        run.server.sendMessage(102, 0, "3시까지 복귀 바랍니다");
        assertTrue(run.runUntil(r -> notification("3시까지 복귀 바랍니다") != null, 20000));
        // send() fires the notification's PendingIntent as a tap would.
        notification("3시까지 복귀 바랍니다").contentIntent.send();
        assertTrue(run.runUntil(r -> r.current instanceof ReceiveNotifyMessageActivity && r.screen().contains("3시까지 복귀 바랍니다")
                && r.screen().contains("노르사리아 강남지사"), 10000));
        assertTrue(run.current.findViewById(R.id.btn_reply).isShown());
        run.current.findViewById(R.id.btn_reply).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof SendMsgToCompanyActivity, 10000));
    }

    // G11 (in the app): with message popups on, a shop's message opens over the screen, and its reply goes to that shop
    @Test
    public void shopMessagePopsUpAndReplies() throws Exception {
        loginAndStartService(r -> new ProjectDevice(r.app).writeOrderOption(0x20000));
        run.server.sendMessage(102, 11, "포장 준비 완료되었습니다");
        assertTrue(run.runUntil(r -> r.current instanceof ReceiveMessageActivity && r.screen().contains("포장 준비 완료되었습니다")
                && r.screen().contains("행복치킨 역삼점"), 20000));
        assertTrue(run.current.findViewById(R.id.btn_reply).isShown());
        run.current.findViewById(R.id.btn_reply).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof SendMsgToShopActivity, 10000));
    }

    // G12: the running notification brings the app back; once the app was closed, it starts it again and logs in
    @Test
    public void runningNotificationBringsTheAppBack() throws Exception {
        BackgroundService service = loginAndStartService();
        PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
        tap.send();
        // With the app running, BackgroundRunningActivity only brings it forward and finishes at
        // once.
        assertTrue(run.runUntil(r -> r.current instanceof ModelNotification.BackgroundRunningActivity && r.current.isFinishing(), 5000));
        // Dropping AppCore makes the app look closed; the same PendingIntent must then start it
        // again.
        AppCore.releaseInstance();
        tap.send();
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("행복치킨 역삼점"), 30000));
    }

    // G4: a GPS fix the device gets is sent on to the company's servers as the driver's position
    @Test
    public void gpsPositionIsReportedToTheServers() throws Exception {
        run = new AppRun("01023456789");
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && AppCore.getInstance().getSyncServer().isSocketLoginOK(), 30000));
        run.gpsFix(37.4979, 127.0276);
        Map<String, Object> me = run.row("drivers", "driver_key", 102);
        // The row stores x as longitude and y as latitude; me is the live map, so polling sees the
        // server's updates.
        assertTrue(run.runUntil(r -> Double.valueOf(127.0276).equals(me.get("locate_x")) && Double.valueOf(37.4979).equals(me.get("locate_y")), 30000));
    }

    private void loginAndSync() throws Exception {
        run = new AppRun("01023456789");
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && AppCore.getInstance().getSyncServer().isSocketLoginOK(), 30000));
        // The predicate is never true, so this only runs the app for 2500 ms; the result is
        // ignored.
        run.runUntil(r -> false, 2500); // the order list the sync login asks for again
    }

    /** The text of the app's last toast (its own toast view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The app shows its own toast view, so the text is read from its R.id.message; no toast
        // yet gives "".
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    // G5: orders the company adds and cancels reach the open order list live through the sync session
    @Test
    public void syncSessionAddsAndRemovesOrdersLive() throws Exception {
        loginAndSync();
        // The order tab's label carries the count: 3 at login, 4 after the add, 3 again after the
        // cancel.
        assertTrue(run.screen().contains("오더 | 3 (3) |"));
        long order = run.server.addOrder(1, "대치 반찬가게", "선릉역 3번출구", 4000, "서울 강남구 대치동 1002", 37.5045, 127.0490);
        assertTrue(run.runUntil(r -> r.screen().contains("오더 | 4 (4) |"), 20000));
        run.server.cancelOrder(order);
        assertTrue(run.runUntil(r -> r.screen().contains("오더 | 3 (3) |"), 20000));
    }

    // G6: the real-time session brings the company's chat line in (the chat tab counts it)
    @Test
    public void realTimeSessionBringsCompanyChat() throws Exception {
        loginAndSync();
        // The chat is sent only once the real-time session is up, so there is a session to bring
        // it in.
        assertTrue(run.runUntil(r -> AppCore.getInstance().isRealConnected(), 20000));
        run.server.companyChat(1, "오후에 비 소식 있습니다");
        assertTrue(run.runUntil(r -> r.screen().contains("채팅 | 1 |"), 20000));
    }

    // G10: on any screen, a system message is shown, each new notice comes up to be read, and the server's shutdown
    // closes the app with its reason
    @Test
    public void systemMessageIsShownAndServerShutdownClosesTheApp() throws Exception {
        loginAndSync();
        run.server.sendSystemMessage(102, 0, "10분 후 서버 점검이 있습니다");
        assertTrue(run.runUntil(r -> toast().equals("10분 후 서버 점검이 있습니다"), 20000));
        run.server.addNotice("내일 오전 6시 시스템 점검");
        run.server.addNotice("우천 시 안전 운행 바랍니다"); // right after the first: both replies are handed on
        assertTrue(run.runUntil(r -> AppRun.dialogShowing("내일 오전 6시 시스템 점검") != null && AppRun.dialogShowing("우천 시 안전 운행 바랍니다") != null, 20000));
        run.server.kick(102, "관리자 점검으로 종료합니다");
        // The toast alone is not enough; the current screen must also be finishing.
        assertTrue(run.runUntil(r -> toast().equals("관리자 점검으로 종료합니다") && r.current.isFinishing(), 20000));
    }

    // G13: a new order of the driver's company plays the order sound and vibrates as the driver set them up
    @Test
    public void newOrderPlaysTheSetSoundAndVibrates() throws Exception {
        loginAndStartService(r -> {
            new ProjectDevice(r.app).writeOldOrderSound(-1); // a device past the old-setting migration
            new ProjectDevice(r.app).writeOrderSound(1);
            new ProjectDevice(r.app).writeOrderVibration(2);
        });
        // The same wait as loginAndSync, so the order added next comes after the order list the
        // login asks for.
        run.runUntil(r -> false, 2500);
        run.server.addOrder(1, "11", "역삼 센트럴 아이파크", 3500, "서울 강남구 역삼동 831", 37.5003, 127.0420);
        // the app's own sound pool, read (not driven) to see what it played
        SoundPool pool = ReflectionHelpers.getField(ReflectionHelpers.getField(AppCore.getInstance(), "m_sound_manager"), "m_soundpool");
        Vibrator vibrator = (Vibrator) run.app.getSystemService(Context.VIBRATOR_SERVICE);
        // With sound setting 1 and vibration setting 2 the expected result is sound_order1 and a
        // 2000 ms vibration.
        assertTrue(run.runUntil(r -> shadowOf(pool).wasResourcePlayed(R.raw.sound_order1) && shadowOf(vibrator).getMilliseconds() == 2000L, 20000));
    }

    // G2: with spoken alerts and new-order notices on, a new order of the company's console is read aloud and its
    // notification shows where it goes
    @Test
    public void newOrderIsSpokenAloudAndNotified() throws Exception {
        loginAndStartService(r -> new ProjectDevice(r.app).writeOrderOption(0x10000200));
        run.runUntil(r -> false, 2500);
        // The console command splits on spaces, so underscores stand for the spaces that show up
        // in the notification text.
        run.server.command("order 1 11 역삼_센트럴_아이파크 3500 서울_강남구_역삼동_831 37.5003 127.0420");
        assertTrue(run.runUntil(r -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
                && "행복치킨 역삼점, 오더가, 접수 되었습니다.".equals(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText())
                && notification("신규주문(행복치킨 역삼점)") != null, 20000));
        // Compared exactly, trailing space included.
        assertEquals("도 : 서울 강남구 역삼동 831 ", notification("신규주문(행복치킨 역삼점)").extras.getString(Notification.EXTRA_TEXT));
    }

    // G3: the running service keeps the CPU awake and lets go when it stops
    @Test
    public void runningServiceHoldsTheWakeLock() throws Exception {
        BackgroundService service = loginAndStartService();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Called directly, as the system would when the service stops.
        service.onDestroy();
        assertFalse(lock.isHeld());
    }

    // G8: a push message with an option flag shows as a dialog over the visible screen, or as a notification once the app is gone
    @Test
    public void pushMessageShowsOverTheScreenOrAsNotification() throws Exception {
        loginAndSync();
        // Built apart from the run; messages are handed straight to onMessageReceived, not through
        // the network.
        FcmMessagingService fcm = Robolectric.buildService(FcmMessagingService.class).create().get();
        fcm.onMessageReceived(new RemoteMessage.Builder("driver@fcm.googleapis.com").addData("title", "긴급 공지")
                .addData("msg", "강남역 일대 교통 통제 중입니다").addData("option_flag", "1").build());
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("긴급 공지") && r.screen().contains("강남역 일대 교통 통제 중입니다"), 10000));
        // With AppCore dropped the app counts as gone, so the next message must become a
        // notification.
        AppCore.releaseInstance();
        fcm.onMessageReceived(new RemoteMessage.Builder("driver@fcm.googleapis.com").addData("title", "배차 안내")
                .addData("msg", "오늘 저녁 배차가 많습니다").addData("option_flag", "1").build());
        // Not polled: the notification has to be posted within onMessageReceived itself.
        assertTrue(notification("오늘 저녁 배차가 많습니다") != null);
    }

    // G7: a screen's request goes out with the driver's login key and its answer comes back into the screen: the drawer's
    // balance, asked for at login and again each time the driver opens the drawer
    @Test
    public void restAnswerReachesTheScreen() throws Exception {
        loginAndSync();
        TextView balance = run.current.findViewById(R.id.tv_drawer_menu_point_amount);
        // Shown with comma grouping and " 원".
        assertEquals("18,000 원", balance.getText().toString());
        // Changes the server's data only; the app sees it just by asking again when the drawer
        // opens.
        run.row("drivers", "driver_key", 102).put("call_money", 26500L);
        DrawerLayout drawer = run.current.findViewById(R.id.root_layout);
        run.current.findViewById(R.id.ivw_home_drawer_menu).performClick();
        // nothing draws here, so the test steps the drawer's slide the way each drawn frame would
        assertTrue(run.runUntil(r -> { drawer.computeScroll(); return balance.getText().toString().equals("26,500 원"); }, 20000));
    }
}

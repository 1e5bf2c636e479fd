package norsaria.driver.mobileapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.ui.IntroActivity;
import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The program as Android starts it (AppSkin, then IntroActivity), on a device that points it at a stand-in server. */
public class AppRun {
    public final StandInServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public Activity current;
    /** The last screen started that is not the app's own (another app: installer, browser, navigation, settings). */
    public Intent outside;

    public AppRun(String phone) throws Exception {
        this(phone, r -> { });
    }

    /** As above, on a device that device changes (prefs, permissions, server data) before the app starts. */
    public AppRun(String phone, Consumer<AppRun> device) throws Exception {
        // Each run builds its own server from the seed file, so table changes made by one test do
        // not carry into the next.
        server = new StandInServer("stubs/server/standin-data.json");
        server.start(0, 0, 0);
        // a new process: FileProvider's static cache still holds the roots of the last test's data folder
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection. Clearing it makes the
        // provider read its roots again.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Glide.tearDown(); // and Glide's, whose disk cache is in the last test's cache folder
        // the drivers have read the seeded notices before (a new notice is what pops up; its own test adds one)
        for (Map<String, Object> d : server.table("drivers"))
            for (Map<String, Object> n : server.table("notices")) d.put("notice_last_nid", n.get("nid"));
        // the device: granted permissions, battery whitelist, a signed install, an android id; the terms agreed to before
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Gives the package a signature, so code that reads the install's signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("3082")};
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789");
        new ProjectDevice(app).writeMemberTermAgree(true);
        // Every address points at this run's server on 127.0.0.1. The bootstrap address ends in
        // "/" as a base URL.
        app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit()
                .putString("norsaria_bootstrap_address", server.restBase() + "/")
                .putString("norsaria_file_address", "http://127.0.0.1:" + server.httpPort())
                .putString("norsaria_photo_address", "http://127.0.0.1:" + server.httpPort())
                .putString("phoneNum", phone)
                .putInt(app.getString(R.string.key_permission_type), 1).apply();
        // Runs after the defaults above, so a test's changes override them, and before
        // IntroActivity is built.
        device.accept(this);
        // setup() takes the activity through create, start and resume.
        current = Robolectric.buildActivity(IntroActivity.class).setup().get();
    }

    /** Runs the main looper in step with the clock, following the screens the app starts, until done holds or time is up. */
    public boolean runUntil(Predicate<AppRun> done, long millis) throws Exception {
        // The limit is wall-clock time, while the looper's clock moves 50 ms on each pass.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each call takes one started intent off the queue, so at most one new screen is
            // followed per pass.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only screens of the app's own package are built. The screen before it is left as it
            // was.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName()))
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            else if (next != null) outside = next;
            if (done.test(this)) {
                // a moment as a person takes before the next tap: a list changed by the last message gets laid out (its rows get positions)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return true;
            }
            // The real sleep lets the server and the app's background threads answer.
            Thread.sleep(50);
        }
        // Time ran out before done held. Callers assert on this result.
        return false;
    }

    /** Logs in (picking the first company when the driver has two) and waits for MainActivity with its orders. */
    public MainActivity toMain() throws Exception {
        assertTrue(runUntil(r -> {
            if (r.dialog() != null && r.dialog().findViewById(R.id.lvw_item) != null) {
                ListView companies = r.dialog().findViewById(R.id.lvw_item);
                // Picks row 0 on every pass while the company list shows, until the dialog closes.
                companies.performItemClick(companies.getChildAt(0), 0, companies.getAdapter().getItemId(0));
            }
            return r.current instanceof MainActivity && r.screen().contains("행복치킨 역삼점");
        }, 30000));
        return (MainActivity) current;
    }

    /** Waits until the screen is shown with the text (printing what is shown when it is not). */
    public void see(Class<?> screen, String text, long ms) throws Exception {
        boolean ok = runUntil(r -> screen.isInstance(r.current) && r.screen().contains(text), ms);
        if (!ok) System.out.println(current.getClass().getSimpleName() + ": " + screen());
        assertTrue(screen.getSimpleName() + " shows " + text, ok);
    }

    /** The stand-in's data row of the table whose key holds id. */
    public Map<String, Object> row(String table, String key, long id) {
        // The key's value must be a Number. Returns the first matching row, or null when none
        // matches.
        for (Map<String, Object> m : server.table(table)) if (((Number) m.get(key)).longValue() == id) return m;
        return null;
    }

    /** The showing dialog (of several) that shows the text. */
    public static Dialog dialogShowing(String text) {
        // Checks every dialog shown so far, not only the latest, and skips dismissed ones.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        return null;
    }

    /** The device's GPS reports a position (to the app's location listeners). */
    public void gpsFix(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setAccuracy(8);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** A file the stand-in's file server keeps (an uploaded photo), as the app's photo address reads it. */
    public byte[] fetch(String path) throws IOException {
        try (InputStream in = new URL("http://127.0.0.1:" + server.httpPort() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts. Once it is dismissed this returns null, even if an older
        // one still shows.
        return d != null && d.isShowing() ? d : null;
    }

    /** The visible texts of the current screen (and of a dialog over it). */
    public String screen() {
        Dialog d = dialog();
        // " || " separates the screen's texts from the dialog's.
        return texts(current.getWindow().getDecorView()) + (d == null ? "" : " || " + texts(d.getWindow().getDecorView()));
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Depth-first: each non-empty shown text is followed by " | ". Example: "OK" then "Cancel"
        // gives "OK | Cancel | ".
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    public void stop() {
        // the app closes (its sockets end), then late answers of this run arrive while there is no app to take them, so
        // none reaches the next test's screens (a failed first answer would send IntroActivity to the code's fixed-IP fallback)
        AppCore.releaseInstance();
        server.stop();
        try {
            // Ten passes of 50 ms looper time plus 50 ms sleep let those late answers arrive here.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        } catch (InterruptedException ignored) {
        }
    }
}

package norsaria.driver.mobileapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import norsaria.driver.mobileapp.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start: AppSkin and IntroActivity log in against the stand-in server and reach MainActivity with its orders.
// Also the README's start command: it prints the screen it reaches (mvn -B test -Dtest=StartJobTest -Dphone=...).
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    private AppRun run;

    @After
    public void stop() {
        // Still null when the AppRun constructor threw.
        if (run != null) run.stop();
    }

    @Test
    public void loginReachesMainActivityWithTheServersOrders() throws Exception {
        // -Dphone picks the number; the default is one the server knows.
        run = new AppRun(System.getProperty("phone", "01023456789"));
        // runUntil returns false on timeout instead of throwing, so the reached screen is printed
        // before the assertion.
        boolean shown = run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("행복치킨 역삼점"), 30000);
        System.out.println(run.current.getClass().getSimpleName() + ": " + run.screen());
        assertTrue(shown);
    }

    @Test
    public void unknownPhoneNumberGetsTheFailureDialog() throws Exception {
        run = new AppRun("01099990000");
        String refused = run.app.getString(R.string.failed_need_member_join);
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains(refused), 30000));
        // The dialog alone is not enough; the run must also not have gone on to MainActivity.
        assertFalse(run.current instanceof MainActivity);
    }
}

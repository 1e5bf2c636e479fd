package norsaria.driver.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.PhonenumInputActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Start-up jobs (A3-A9) and the background work behind every screen (G1-G14), each from the program's start.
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
        run = new AppRun("");
        assertTrue(run.runUntil(r -> r.current instanceof PhonenumInputActivity, 20000));
        Activity a = run.current;
        ((EditText) a.findViewById(R.id.edt_input_num)).setText("01023456789");
        a.findViewById(R.id.btn_cert_req).performClick();
        assertTrue(run.runUntil(r -> r.server.authCode("01023456789") != null && r.screen().contains("인증번호를 발송했습니다."), 20000));
        ((EditText) a.findViewById(R.id.edt_input_cert)).setText(run.server.authCode("01023456789"));
        a.findViewById(R.id.btn_cert_check).performClick();
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("행복치킨 역삼점"), 30000));
        assertEquals("01023456789", run.app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).getString("phoneNum", ""));
    }

    // A8: a driver of two companies picks the second one in the company dialog and logs in with its orders
    @Test
    public void companyChosenInTheDialogIsTheOneLoggedIn() throws Exception {
        run = new AppRun("01012345678");
        assertTrue(run.runUntil(r -> r.dialog() != null && r.screen().contains("노르사리아 서초지사"), 30000));
        ListView companies = run.dialog().findViewById(R.id.lvw_item);
        assertEquals(2L, companies.getItemIdAtPosition(1));
        companies.performItemClick(companies.getChildAt(1), 1, 2L);
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.screen().contains("서초 분식 | 자 |"), 30000));
    }
}

package norsaria.driver.mobileapp;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import norsaria.driver.mobileapp.ui.MainActivity;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// One order, the driver's way: the dispatch screen, the order detail and what it opens (C1-C8 of jobs.md).
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private AppRun run;

    @After
    public void stop() {
        if (run != null) run.stop();
    }

    /** Logs in as driver 102 (order 5004 running), closes the start notice and taps the main tab. */
    private void main(int tab) throws Exception {
        run = new AppRun("01023456789");
        assertTrue(run.runUntil(r -> r.current instanceof MainActivity && r.dialog() != null, 30000));
        run.dialog().findViewById(R.id.btn_dlg_ok).performClick();
        ((TabLayout) run.current.findViewById(R.id.tabs)).getTabAt(tab).view.performClick();
        run.runUntil(r -> false, 500);
    }

    /** Taps the list row (RecyclerView item) that shows the text. */
    private void tapRow(String text) {
        View v = shown(run.current.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        v.performClick();
    }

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
    public void c1DispatchScreenAcceptsTheOfferedOrder() throws Exception {
        main(0);
        tapRow("역삼동 754");
        assertTrue(run.runUntil(r -> r.current instanceof OrderBaechaActivity && r.current.findViewById(R.id.btn_order_run).isEnabled(), 10000));
        assertTrue(run.screen().contains("역삼 래미안 101동"));
        run.current.findViewById(R.id.btn_order_run).performClick();
        assertTrue(run.runUntil(r -> r.current.isFinishing() && order(5001).contains("state 4 driver 102"), 10000));
    }

    @Test
    public void c2OrderDetailPicksUpTheRunningOrder() throws Exception {
        main(1);
        tapRow("역삼동 832");
        assertTrue(run.runUntil(r -> r.current instanceof OrderDetailActivity && r.screen().contains("역삼 아이파크"), 10000));
        run.current.findViewById(R.id.btn_order_go_next_step).performClick();
        assertTrue(run.runUntil(r -> order(5004).contains("state 5 driver 102"), 10000));
    }
}

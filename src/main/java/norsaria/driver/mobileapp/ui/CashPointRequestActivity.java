/*
 * Shows a two-tab screen, one tab for the request form and one for request history, and relays
 * network results to both tab fragments. onCreate sets the layout and stops early if checkAppLife
 * fails; otherwise it builds the toolbar and then the tabs. initTabs stores one fragment per
 * SCREEN_MODE in m_fragments and hands that map to the pager adapter, so the same instances
 * receive events later. onRecvControllerEvent passes JSON results only to the fragments, passes
 * failures to the fragments and then to the base class, and sends every other event to the base
 * class alone.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.ui.adapter.TabCashPointRequestAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseFragment;
import norsaria.driver.mobileapp.ui.fragment.CashPointRequestListFragment;
import norsaria.driver.mobileapp.ui.fragment.CashPotintRequestFragment;

// 입금신청 (신청하기 / 신청내역 탭)
public class CashPointRequestActivity extends BaseActivity implements View.OnClickListener {

    public enum SCREEN_MODE {
        CASH_POINT_LIST,
        CASH_POINT_REUQSET
    }

    /**
     * Filled once in initTabs. HashMap iteration has no fixed order, so the fragments are notified
     * in no set sequence.
     */
    private final HashMap<SCREEN_MODE, BaseFragment> m_fragments = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_point_request);

        // Returning here skips initTabs, which leaves m_fragments empty, so later events reach no
        // fragment.
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        initToolbar();
        initTabs();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(null != actionBar) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView tvw_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            tvw_title.setText("입금신청");

            LinearLayout btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            btn_back.setOnClickListener(this);
        }
    }

    private void initTabs() {
        m_fragments.put(SCREEN_MODE.CASH_POINT_REUQSET, new CashPotintRequestFragment());
        m_fragments.put(SCREEN_MODE.CASH_POINT_LIST, new CashPointRequestListFragment());

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        pager.setAdapter(new TabCashPointRequestAdapter(getSupportFragmentManager(), m_fragments));
        // Titles are set after setupWithViewPager because that call rebuilds the tabs from the
        // adapter and would replace any earlier text.
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText("입금신청");
        tabs.getTabAt(1).setText("신청내역");
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.toolbar_btn_back)
            onBackPressed();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY evt, Object data) {
        // While the app core is missing or exiting, or this screen is hidden, events go only to
        // the base class and the fragments are not told.
        if((null == getAppCore()) || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(evt, data);
            return;
        }
        switch (evt) {
            case WEB_RECV_JSON:
                for(BaseFragment fragment : m_fragments.values())
                    fragment.onRecvControllerEvent(evt, data);
                break;
            // A failure goes to both fragments and also to the base class, whereas a JSON result
            // stops at the fragments.
            case WEB_RECV_FAIL:
                for(BaseFragment fragment : m_fragments.values())
                    fragment.onRecvControllerEvent(evt, data);
                super.onRecvControllerEvent(evt, data);
                break;
            default:
                super.onRecvControllerEvent(evt, data);
                break;
        }
    }
}

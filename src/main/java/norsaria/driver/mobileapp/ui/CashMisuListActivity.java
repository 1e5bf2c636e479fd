/*
 * Shows the cash misu list with a total of its charge amounts. Each onResume shows the loading
 * indicator and requests CASH_MISU_LIST. The reply arrives through onRecvControllerEvent as
 * WEB_RECV_JSON, and displayCashMisuList then refills the adapter from the app document's
 * mCashMisuList and formats the sum. Events that arrive while the screen is hidden or the app is
 * exiting are passed to the base class instead.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjCashMisuList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewCashMisuListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class CashMisuListActivity extends BaseActivity implements View.OnClickListener {

    private RecycleViewCashMisuListAdapter  m_rv_adapter                        = null;
    private CustomRecyclerView              m_recycler_view                     = null;
    private RecyclerView.LayoutManager      m_rv_layout_manager                 = null;
    /**
     * Guards clearing and refilling the adapter's items; notifyDataSetChanged runs after the lock
     * is released.
     */
    private final Object                    m_lock_rv_adapter                   = new Object();

    // 차감액 합계
    private TextView                        m_tvw_cash_misu_sum                 = null;

    // 미수내역을 나타내는 리스트 뷰
    private void initRecyclerView() {
        m_recycler_view = (CustomRecyclerView)findViewById(R.id.recycler_view);
        // Lets RecyclerView skip re-measuring itself when item contents change.
        m_recycler_view.setHasFixedSize(true);
        View                    emptyView = findViewById(R.id.lay_empty_recycler_view);
        m_recycler_view.setEmptyView(emptyView);
        m_rv_layout_manager     = new CustomLinearLayoutManager(this);
        m_recycler_view.setLayoutManager(m_rv_layout_manager);
        // Created with null as its second argument; rows arrive only through addItem in
        // displayCashMisuList.
        m_rv_adapter            = new RecycleViewCashMisuListAdapter(getAppCore().getAppCurrentActivity(), null);
        // Entry clicks are accepted but have no effect.
        m_rv_adapter.setOnEntryClickListener(new RecycleViewCashMisuListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View v, int index, int what) {

            }
        });
        m_recycler_view.setAdapter(m_rv_adapter);
    }

    // 툴바 설정
    private void initToolbar() {
        Toolbar                     toolbar                     = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar             actionBar                   = getSupportActionBar();
        // The title and the back button are wired only when an action bar exists.
        if(null != actionBar) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView                    tvw_toolbar_title           = (TextView)toolbar.findViewById(R.id.toolbar_title);
            tvw_toolbar_title.setText(R.string.title_activity_cash_misu_list);

            LinearLayout                btn_toolbar_back            = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            // The activity handles this click itself, and onClick routes it to onBackPressed.
            btn_toolbar_back.setOnClickListener(this);
        }
    }

    /**
     * Null data returns without hiding the loader. Only a CASH_MISU_LIST reply fills the list, a
     * DRIVER_LOGIN_INFO reply just hides the loading indicator, and other procedures are ignored.
     */
    private void onRecvHttpJson(IAppNotify.APP_NOTIFY evt, Object data) {
        if(null == data)    return;
        ProtocolHttpRest            rest        = (ProtocolHttpRest)data;
        switch (rest.getProcName()) {
            case CASH_MISU_LIST:        displayCashMisuList();                                  break;
            case DRIVER_LOGIN_INFO:     displayLoading(false);                                  break;
            default:                                                                            break;
        }
    }

    private void requestCashMisuList() {
        displayLoading(true);
        // The wait flag stays set until displayCashMisuList clears it.
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CASH_MISU_LIST, null, null, null, false, null);
    }

    // 미수내역 결과를 리스트에 표시
    private void displayCashMisuList() {
        // The loader and the wait flag are cleared before the null checks, so a missing adapter or
        // list still ends the wait.
        displayLoading(false);
        setWaitHttpRes(false);
        if(null == m_rv_adapter)    return;
        if(null == getAppCore().getAppDoc().mCashMisuList) return;

        ArrayList<ObjCashMisuList.Item>     rows        = getAppCore().getAppDoc().mCashMisuList.getList();
        // Worked example: items charging 3000 and 12500 give a sum of 15500, shown as "15,500원"
        // with the default locale's grouping separator. Null items are skipped and add nothing. If
        // getList returns null, the adapter keeps its old rows but the total shows 0원.
        int                                 sum         = 0;
        if(null != rows) {
            synchronized (m_lock_rv_adapter) {
                m_rv_adapter.clearItem();
                for(ObjCashMisuList.Item item : rows) {
                    if(null == item)    continue;
                    m_rv_adapter.addItem(item);
                    sum += item.charge_amount;
                }
            }
            m_rv_adapter.notifyDataSetChanged();
        }
        if(null != m_tvw_cash_misu_sum)
            m_tvw_cash_misu_sum.setText(String.format("%,d원", sum));
    }

    private void initView() {
        m_tvw_cash_misu_sum             = (TextView)findViewById(R.id.tvw_cash_misu_sum);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button and the toolbar back button both leave the screen.
        if(id == R.id.btn_close || id == R.id.toolbar_btn_back)
            onBackPressed();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_misu_list);
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        initToolbar();
        initView();
        initRecyclerView();
	}

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY evt, Object data) {
        // While the app is gone or exiting, or this screen is not visible, every event goes to the
        // base class. A list reply received in the background is therefore not shown until the
        // next onResume requests it again.
        if((null == getAppCore()) || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(evt, data);
            return;
        }
        switch (evt) {
            case WEB_RECV_JSON:     onRecvHttpJson(evt, data);                       break;
            default:                super.onRecvControllerEvent(evt, data);      break;
        }
    }

	@Override
    public void onResume() {
        super.onResume();

        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // Requesting on every resume refreshes the list after returning from other screens.
        requestCashMisuList();
    }
}

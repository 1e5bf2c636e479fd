/*
 * Lists records between two dates picked by the user, defaulting to the last seven days through
 * today. Each date is held both as text on screen and as a yyyyMMdd integer. requestList sends the
 * two integers as search_df and search_dt with the procedure from getListProcedure, and the result
 * arrives through onRecvControllerEvent. When the reply's procedure matches, displayList calls
 * fillAdapter to copy rows from the shared app document into the adapter. getScreenTitle,
 * getListProcedure, createAdapter, clearListData and fillAdapter are the points a subclass
 * replaces. createAdapter runs in initRecyclerView before the first request, so fillAdapter can
 * rely on the adapter it made.
 */
package norsaria.driver.mobileapp.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjDriverCallMoneyList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverCallMoneyAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

// 기사 통장내역 (적립금 입출금 내역). 기간 조회 목록 화면으로 MyDailyReportActivity 가 이어 받습니다.
public class DriverCashPointListActivity extends BaseActivity implements View.OnClickListener {

    private CustomRecyclerView                  m_recycler_view         = null;
    /**
     * Holds whatever createAdapter returned, and is used for setAdapter and notifyDataSetChanged
     * in every subclass.
     */
    private RecyclerView.Adapter<?>             m_rv_adapter            = null;
    /**
     * Set only by this class's createAdapter, so it stays null in a subclass that overrides
     * createAdapter. Such a subclass must also override fillAdapter.
     */
    private RecycleViewDriverCallMoneyAdapter   m_call_money_adapter    = null;
    private RecyclerView.LayoutManager          m_rv_layout_manager     = null;
    /**
     * Held while fillAdapter rewrites the adapter's items.
     */
    private final Object                        m_lock_rv_adapter       = new Object();

    private TextView    m_tvw_search_df = null;
    private TextView    m_tvw_search_dt = null;
    /**
     * Dates are stored as yyyyMMdd integers built by setSearchDate; for example, month 3 and day 5
     * contribute 305 to year times 10000.
     */
    private int         m_search_df     = 0;
    private int         m_search_dt     = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_search_list);

        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        initToolbar();
        initView();
        initRecyclerView();
        requestList();
    }

    protected String getScreenTitle() {
        return "통장내역";
    }

    protected ProtocolHttpRest.HTTP getListProcedure() {
        return ProtocolHttpRest.HTTP.DRIVER_CALLMONEY_LIST;
    }

    protected RecyclerView.Adapter<?> createAdapter() {
        return m_call_money_adapter = new RecycleViewDriverCallMoneyAdapter(this, null);
    }

    protected void clearListData() {
        getAppCore().getAppDoc().mDriverCallMoneyList = null;
    }

    // 통장내역을 어댑터에 채웁니다.
    protected void fillAdapter() {
        // Clearing first means a missing or empty result leaves no rows from the previous search.
        // Null entries are skipped.
        m_call_money_adapter.clearItem();
        if(null != getAppCore().getAppDoc().mDriverCallMoneyList) {
            ArrayList<ObjDriverCallMoneyList.Item> rows = getAppCore().getAppDoc().mDriverCallMoneyList.getList();
            if(null != rows) {
                for(ObjDriverCallMoneyList.Item item : rows) {
                    if(null != item)
                        m_call_money_adapter.addItem(item);
                }
            }
        }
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
            tvw_title.setText(getScreenTitle());

            LinearLayout btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            btn_back.setOnClickListener(this);
        }
    }

    private void initView() {
        m_tvw_search_df = (TextView) findViewById(R.id.tvw_search_df);
        m_tvw_search_dt = (TextView) findViewById(R.id.tvw_search_dt);
        m_tvw_search_df.setOnClickListener(this);
        m_tvw_search_dt.setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);

        // 7일 전부터 오늘까지
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the month and year back when needed. MONTH is zero-based, hence the
        // +1 before storing.
        c.add(Calendar.DAY_OF_MONTH, -7);
        m_search_df = setSearchDate(m_tvw_search_df, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        c = Calendar.getInstance();
        m_search_dt = setSearchDate(m_tvw_search_dt, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    private void initRecyclerView() {
        m_recycler_view = (CustomRecyclerView) findViewById(R.id.recycler_view);
        m_recycler_view.setHasFixedSize(true);
        m_recycler_view.setEmptyView(findViewById(R.id.lay_empty_recycler_view));
        m_rv_layout_manager = new CustomLinearLayoutManager(this);
        m_recycler_view.setLayoutManager(m_rv_layout_manager);
        m_rv_adapter = createAdapter();
        m_recycler_view.setAdapter(m_rv_adapter);
    }

    // yyyyMMdd 값을 만들고 화면에 표시합니다.
    private int setSearchDate(TextView tvw, int y, int m, int d) {
        tvw.setText(String.format("%d-%02d-%02d", y, m, d));
        // Each part occupies its own digits: d in the last two, m in the two before, and y above
        // them. showDatePicker splits the value back apart the same way.
        return (y * 10000) + (m * 100) + d;
    }

    private void showDatePicker(final boolean is_from) {
        // The stored integer seeds the dialog: date / 10000 is the year, (date % 10000) / 100 - 1
        // is the zero-based month DatePickerDialog expects, and date % 100 is the day. For
        // example, a value ending in 0305 opens at month index 2, day 5.
        int date = is_from ? m_search_df : m_search_dt;
        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The listener receives a zero-based month, so month + 1 restores the 1-12 value
                // that setSearchDate stores. Only the stored value and its text change; no request
                // is sent until the search button is pressed.
                if(is_from)
                    m_search_df = setSearchDate(m_tvw_search_df, year, month + 1, dayOfMonth);
                else
                    m_search_dt = setSearchDate(m_tvw_search_dt, year, month + 1, dayOfMonth);
            }
        }, date / 10000, ((date % 10000) / 100) - 1, date % 100);
        picker.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.toolbar_btn_back)
            onBackPressed();
        else if(id == R.id.tvw_search_df)
            showDatePicker(true);
        else if(id == R.id.tvw_search_dt)
            showDatePicker(false);
        else if(id == R.id.btn_search)
            requestList();
    }

    private void requestList() {
        // A pending request blocks new ones. The flag is cleared in displayList when the list
        // reply arrives.
        if(isWaitHttpRes())
            return;

        displayLoading(true);
        setWaitHttpRes(true);
        // The previous result is dropped from the app document before asking, so fillAdapter
        // cannot show old rows for the new range.
        clearListData();
        String[] query = {
                "search_df=" + m_search_df,
                "search_dt=" + m_search_dt
        };
        getAppCore().onRequestJsonData(getListProcedure(), null, query, null, false, null);
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY evt, Object data) {
        if((null == getAppCore()) || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(evt, data);
            return;
        }
        switch (evt) {
            case WEB_RECV_JSON:     onRecvHttpJson(data);                      break;
            default:                super.onRecvControllerEvent(evt, data);    break;
        }
    }

    private void onRecvHttpJson(Object data) {
        if(null == data)    return;
        ProtocolHttpRest rest = (ProtocolHttpRest) data;
        // Matches on getListProcedure so that a subclass receives replies for its own procedure. A
        // login-info reply only hides the loading view.
        if(rest.getProcName() == getListProcedure())
            displayList();
        else if(rest.getProcName() == ProtocolHttpRest.HTTP.DRIVER_LOGIN_INFO)
            displayLoading(false);
    }

    // 조회 결과를 리스트에 표시
    private void displayList() {
        // Loading and the wait flag are reset before the adapter check, so a later search is not
        // blocked.
        displayLoading(false);
        setWaitHttpRes(false);
        if(null == m_rv_adapter)    return;

        synchronized (m_lock_rv_adapter) {
            fillAdapter();
        }
        m_rv_adapter.notifyDataSetChanged();
    }
}

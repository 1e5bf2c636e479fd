/*
 * Shows the notice list in a RecyclerView, fed from the shared notice list in the app document.
 * onCreate clears that list. onResume then sees it is null, shows loading and, after a one-second
 * handler delay, asks the app core for NOTICEBOARD_LIST. When a WEB_RECV_JSON event for that
 * request arrives while the activity is visible, loading is hidden and the adapter is refilled
 * from the document's list. Tapping an entry opens NoticeDetailActivity with the item's fields as
 * extras.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjNoticeList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewNoticeListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class NoticeListActivity extends BaseActivity implements View.OnClickListener {

    private CustomRecyclerView m_recycler_view;
    private RecycleViewNoticeListAdapter m_rv_adapter;
    private RecyclerView.LayoutManager m_rv_layout_manager;

    /**
     * Held only while refreshNoticeItems clears and refills the adapter, so those two steps run as
     * one unit.
     */
    private final Object m_lock_rv_adapter = new Object(); //동기화 객체 잠금

    /**
     * Built with the looper of the thread that constructs the activity, so the request starts on
     * that thread. The message's what value is ignored, and returning false leaves the message
     * unhandled for the Handler's own handleMessage.
     */
    Handler reloadHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onReloadMessage();

            return false;
        }
    });

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.toolbar_btn_back) {
            // The toolbar back button behaves exactly like the system back key.
            super.onBackPressed();
        }
    }

    private void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);

        // If the app core is not alive, setup stops here, so the toolbar, the list and the
        // clearing of the notice list are all skipped.
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        setupToolbar();
        initView();
        setupRecyclerView();

        //공지사항 목록을 지웁시다.
        getAppCore().getAppDoc().mNoticeList = null;
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY state, Object data) {
        // With no core, an exiting app or a hidden activity, every event goes to the base class,
        // so a reply that arrives while this screen is hidden never refreshes the list.
        if(getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(state, data);

            return;
        }

        switch (state)
        {
            case WEB_RECV_JSON:
                handleWebJson(data);
                break;

            default:
                super.onRecvControllerEvent(state, data);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // onCreate nulls the list, so the first resume always loads. A later resume, such as
        // returning from a detail screen after the list has arrived, skips the reload.
        if(getAppCore().getAppDoc().mNoticeList == null) {
            displayLoading(true);
            // Sends what=1 after 1000 ms, and the callback then calls requestNoticeList.
            reloadHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    private void setupRecyclerView()
    {
        m_recycler_view = findViewById(R.id.recycler_view);
        // Tells the RecyclerView that item changes do not change its own size, which avoids full
        // relayouts.
        m_recycler_view.setHasFixedSize(true);

        View emptyView = findViewById(R.id.lay_empty_recycler_view); //빈 목록일 때 보일 뷰
        m_recycler_view.setEmptyView(emptyView); //빈 뷰로 설정합니다.

        //레이아웃 매니저 생성
        m_rv_layout_manager = new CustomLinearLayoutManager(this);
        m_recycler_view.setLayoutManager(m_rv_layout_manager);

        //어댑터를 생성합니다.
        m_rv_adapter = new RecycleViewNoticeListAdapter(this, null);

        m_rv_adapter.setOnEntryClickListener(new RecycleViewNoticeListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int view_type, int position) {
                // A null item skips navigation. Otherwise the item's id, head, body, date and
                // image URL go to the detail screen under the sel_obj_* keys.
                ObjNoticeList.Item sel_obj = getListAdapter().getItemAt(position);
                if(sel_obj != null) {
                    // Uses the core's current activity both as the Intent context and to start the
                    // fade transition.
                    Intent intent = new Intent(getAppCore().getAppCurrentActivity(), NoticeDetailActivity.class);
                    intent.putExtra("sel_obj_key", sel_obj.nid); //nid값을 전달합니다.
                    intent.putExtra("sel_obj_head", sel_obj.head); //헤드 텍스트를 전달합니다.
                    intent.putExtra("sel_obj_body", sel_obj.body); //바디 텍스트를 전달합니다.
                    intent.putExtra("sel_obj_date", sel_obj.reg_date); //등록날짜 텍스트를 전달합니다.
                    intent.putExtra("sel_obj_img_url", sel_obj.img_url); //이미지주소 텍스트를 전달합니다.
                    getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                }
            }
        });

        //어댑터 설정
        m_recycler_view.setAdapter(m_rv_adapter);
    }

    private void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false); //로고 사용콤퍼넌트가 보이지 않도록 합니다.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false); //아이콘이 보이지 않도록 설정한다.
            actionBar.setDisplayHomeAsUpEnabled(false); //업버튼(화살표 아이콘)을 보이지 않도록 합니다.

            TextView tv_title = toolbar.findViewById(R.id.toolbar_title);
            tv_title.setText(R.string.title_activity_numtice_list);

            // The custom back button is wired only when a support action bar exists.
            LinearLayout toolbar_btn_back = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            toolbar_btn_back.setOnClickListener(this);
        }
    }

    private void handleWebJson(Object data)
    {
        if (data == null)
            return;

        // Every WEB_RECV_JSON payload is cast to ProtocolHttpRest, and only NOTICEBOARD_LIST is
        // acted on.
        ProtocolHttpRest rest = (ProtocolHttpRest) data;
        ProtocolHttpRest.HTTP proc_name = rest.getProcName();
        switch (proc_name)
        {
            case NOTICEBOARD_LIST:
                onNoticeListReceived();
                break;

            default:
                break;
        }
    }

    /**
     * Hides loading even when no list was produced. In that case the adapter keeps whatever it
     * held before.
     */
    private void onNoticeListReceived()
    {
        //로딩 취소
        displayLoading(false);

        //생성된 모델객체 처리
        if(getAppCore().getAppDoc().mNoticeList == null)
            return;

        refreshNoticeItems();
    }

    private void onReloadMessage() {
        requestNoticeList();
    }

    /**
     * Sends the request with no extra parameters. The reply comes back later through
     * onRecvControllerEvent.
     */
    private void requestNoticeList() {
        //공지사항 목록을 요청합니다.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.NOTICEBOARD_LIST,  null, null, null, false, null);
    }

    private void refreshNoticeItems()
    {
        if(m_rv_adapter == null)
            return;

        if(getAppCore().getAppDoc().mNoticeList == null)
            return;

        // If getList returns null, the adapter is neither cleared nor refilled, but it is still
        // notified below.
        ArrayList<ObjNoticeList.Item> list = getAppCore().getAppDoc().mNoticeList.getList();
        if(list != null) {
            synchronized (m_lock_rv_adapter) {
                m_rv_adapter.clearItem();

                ObjNoticeList.Item item;
                // Null entries are dropped, so a list of five items with one null shows four rows.
                Iterator<ObjNoticeList.Item> iter = list.iterator();
                while (iter.hasNext()) {
                    item = iter.next();
                    if (item != null)
                        m_rv_adapter.addItem(item); //어댑터에 아이템을 추가합니다.
                }
            }
        }

        // Called outside the lock, after the adapter contents are final.
        m_rv_adapter.notifyDataSetChanged(); //리스트를 갱신시킵니다.
    }

    /**
     * Used by the entry click listener to look up the tapped item.
     */
    private RecycleViewNoticeListAdapter getListAdapter()
    {
        return m_rv_adapter;
    }
}

/*
 * Shows one notice, first from the values passed in the intent and then, when a positive id came
 * with it, from a detail request. onCreate fills the head, body, date and an optional image from
 * the extras, then calls requestNoticeDetail, which clears the shared mNoticeDetail and asks for
 * NOTICE_DETAIL_GET. When that reply arrives, onNoticeDetailReceived takes the detail out of the
 * app document and, if its nid matches, replaces the head and body. The close and back buttons
 * both go back.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjNoticeDetail;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.GlideExtensionsKt;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

// 공지사항 상세 (NoticeListActivity에서 호출)
public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private long m_nid = 0;

    private TextView m_tvw_head = null;
    private TextView m_tvw_reg_date = null;
    private TextView m_tvw_body = null;
    private ImageView m_ivw_notice_img = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        // Stops before any view is looked up or the request is sent.
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        setupToolbar();
        initView();

        Intent intent = getIntent();
        // Without the extra the id stays 0, which requestNoticeDetail treats as no request.
        m_nid = intent.getLongExtra("sel_obj_key", 0);
        m_tvw_head.setText(intent.getStringExtra("sel_obj_head"));
        m_tvw_body.setText(intent.getStringExtra("sel_obj_body"));
        m_tvw_reg_date.setText(intent.getStringExtra("sel_obj_date"));

        String img_url = intent.getStringExtra("sel_obj_img_url");
        // The image view is made visible only when a URL was passed; otherwise its visibility
        // comes from the layout.
        if(!TsUtil.isEmptyString(img_url)) {
            m_ivw_notice_img.setVisibility(View.VISIBLE);
            GlideExtensionsKt.loadImage(m_ivw_notice_img, img_url, false);
        }

        requestNoticeDetail();
    }

    private void initView() {
        m_tvw_head = (TextView) findViewById(R.id.tvw_head);
        m_tvw_reg_date = (TextView) findViewById(R.id.tvw_reg_date);
        m_tvw_body = (TextView) findViewById(R.id.tvw_body);
        m_ivw_notice_img = (ImageView) findViewById(R.id.ivw_notice_img);

        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView tv_title = toolbar.findViewById(R.id.toolbar_title);
            tv_title.setText("공지사항");

            LinearLayout toolbar_btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            toolbar_btn_back.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.toolbar_btn_back || id == R.id.btn_close)
            onBackPressed();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY state, Object data) {
        // While the app core is missing or exiting, or this screen is hidden, even a detail reply
        // is left to the base class and not shown.
        if(getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(state, data);
            return;
        }

        switch (state) {
            case WEB_RECV_JSON:
                handleWebJson(data);
                break;

            default:
                super.onRecvControllerEvent(state, data);
                break;
        }
    }

    private void handleWebJson(Object data) {
        if (data == null)
            return;

        ProtocolHttpRest rest = (ProtocolHttpRest) data;
        // Replies for other procedures are ignored here.
        if (rest.getProcName() == ProtocolHttpRest.HTTP.NOTICE_DETAIL_GET)
            onNoticeDetailReceived();
    }

    private void requestNoticeDetail() {
        if(0 >= m_nid)
            return;

        // Cleared before asking so that a detail left over from an earlier notice cannot be taken
        // as this reply.
        getAppCore().getAppDoc().mNoticeDetail = null;
        String[] query = {"nid=" + m_nid};
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.NOTICE_DETAIL_GET, null, query, null, false, null);
    }

    // 공지사항 상세 내용을 표시합니다.
    private void onNoticeDetailReceived() {
        ObjNoticeDetail detail = getAppCore().getAppDoc().mNoticeDetail;
        // Taken out of the shared document so that each reply is shown once.
        getAppCore().getAppDoc().mNoticeDetail = null;
        // A detail for another notice is dropped, and the text from the intent is kept.
        if(detail == null || detail.nid != m_nid)
            return;

        // Only the head and body are replaced; the date and image stay as set from the intent.
        m_tvw_head.setText(detail.head);
        m_tvw_body.setText(detail.body);
    }
}

/*
 * Shows a message whose fields all come from intent extras, with no network request, using the
 * same layout as the queued-message screen. onCreate does not call checkAppLife, so the message is
 * shown even when that check would fail. replyMessage checks it and, on failure, starts
 * IntroActivity instead. A reply stores the sender as the target in the app document and opens the
 * company or shop send screen.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

// 알림(Notification)으로 받은 쪽지 보기 (ModelNotification 에서 호출)
public class ReceiveNotifyMessageActivity extends BaseActivity implements View.OnClickListener {

    private int     m_user_id       = 0;
    private int     m_msg_type_cd   = 0;
    private String  m_reg_person    = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_message);

        Intent intent = getIntent();
        // A missing user id stays 0, which hides the reply button.
        m_user_id = intent.getIntExtra(getString(R.string.key_user_id), 0);
        m_msg_type_cd = intent.getIntExtra(getString(R.string.key_type_cd), 0);
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        m_reg_person = intent.getStringExtra(getString(R.string.key_msg_reg_persn));

        ((TextView) findViewById(R.id.tvw_head)).setText(intent.getStringExtra(getString(R.string.key_msg_head)));
        ((TextView) findViewById(R.id.tvw_reg_person)).setText(m_reg_person);
        ((TextView) findViewById(R.id.tvw_reg_date)).setText(intent.getStringExtra(getString(R.string.key_msg_reg_date)));
        ((TextView) findViewById(R.id.tvw_body)).setText(intent.getStringExtra(getString(R.string.key_msg_body)));

        Button btn_reply = (Button) findViewById(R.id.btn_reply);
        btn_reply.setVisibility(0 < m_user_id ? View.VISIBLE : View.GONE);
        btn_reply.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    // 보낸 사람에게 답장 (0: 본사, 1: 매장). 로그인 상태가 아니면 앱을 시작합니다.
    private void replyMessage() {
        // When checkAppLife fails, the reply is abandoned: IntroActivity is started and this
        // screen closes.
        if(!checkAppLife()) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }

        ObjSendMsgTarget target = new ObjSendMsgTarget();
        target.target_id = m_user_id;
        target.target_name = m_reg_person;
        getAppCore().getAppDoc().mSendToMsgTarget = target;

        // Type code 0 opens the company send screen; any other value opens the shop screen.
        Class cls = (0 == m_msg_type_cd) ? SendMsgToCompanyActivity.class : SendMsgToShopActivity.class;
        startActivityWithFadeInOut(new Intent(this, cls));
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_reply)
            replyMessage();
        else if(id == R.id.btn_close)
            finish();
    }
}

/*
 * Shows queued received messages one at a time. loadNextMessage pops the next entry from the app
 * document's queue, picks the company or shop message procedure from its type, and requests the
 * message by key; when the queue is empty it finishes the screen. The reply lands in mRecvMsg,
 * which onRecvControllerEvent takes, tags with msg_type_cd and displays. Close and back both move
 * to the next message, while reply hands the sender to a send screen and ends this one.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjMessageData;
import norsaria.driver.mobileapp.object.ObjRecvMsg;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

// 수신 쪽지 보기 (AppDoc 의 쪽지 대기열을 하나씩 조회해서 표시)
public class ReceiveMessageActivity extends BaseActivity implements View.OnClickListener {

    private ObjRecvMsg  m_recv_msg          = null;

    private TextView    m_tvw_head          = null;
    private TextView    m_tvw_reg_person    = null;
    private TextView    m_tvw_reg_date      = null;
    private TextView    m_tvw_body          = null;
    private Button      m_btn_reply         = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_message);

        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        m_tvw_head = (TextView) findViewById(R.id.tvw_head);
        m_tvw_reg_person = (TextView) findViewById(R.id.tvw_reg_person);
        m_tvw_reg_date = (TextView) findViewById(R.id.tvw_reg_date);
        m_tvw_body = (TextView) findViewById(R.id.tvw_body);
        m_btn_reply = (Button) findViewById(R.id.btn_reply);
        m_btn_reply.setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);

        loadNextMessage();
    }

    // 대기중인 다음 쪽지를 조회합니다. 더 이상 없으면 화면을 닫습니다.
    private void loadNextMessage() {
        // Cleared first so that replyMessage does nothing while the next message is loading.
        m_recv_msg = null;
        ObjMessageData msg = getAppCore().getAppDoc().popMsgData();
        if(null == msg) {
            finish();
            return;
        }

        ProtocolHttpRest.HTTP proc = ProtocolHttpRest.HTTP.RECV_FROM_SHOP_MSG_GET;
        // The queue entry stores its type as an int, which is compared with the enum ordinal; any
        // other value uses the shop procedure.
        if(ObjMessageData.TYPE.MSG_FROM_COMPANY.ordinal() == msg.message_type)
            proc = ProtocolHttpRest.HTTP.RECV_FROM_COMPANY_MSG_GET;

        displayLoading(true);
        setWaitHttpRes(true);
        String[] query = {"msg_id=" + msg.message_key};
        getAppCore().onRequestJsonData(proc, null, query, null, false, null);
    }

    private void displayMessage() {
        m_tvw_head.setText(m_recv_msg.head);
        m_tvw_reg_person.setText(m_recv_msg.reg_prsn);
        m_tvw_reg_date.setText(m_recv_msg.reg_date);
        m_tvw_body.setText(m_recv_msg.body);
        // Reply is offered only for a positive sender user_id.
        m_btn_reply.setVisibility(0 < m_recv_msg.user_id ? View.VISIBLE : View.GONE);
    }

    // 보낸 사람에게 답장 (0: 본사, 1: 매장)
    private void replyMessage() {
        if(null == m_recv_msg || 0 >= m_recv_msg.user_id)
            return;

        ObjSendMsgTarget target = new ObjSendMsgTarget();
        target.target_id = m_recv_msg.user_id;
        target.target_name = m_recv_msg.reg_prsn;
        // The reply target is passed through the app document, not the intent.
        getAppCore().getAppDoc().mSendToMsgTarget = target;

        // A msg_type_cd of 0 replies through the company screen; anything else goes through the
        // shop screen.
        Class cls = (0 == m_recv_msg.msg_type_cd) ? SendMsgToCompanyActivity.class : SendMsgToShopActivity.class;
        startActivityWithFadeInOut(new Intent(this, cls));
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_reply)
            replyMessage();
        else if(id == R.id.btn_close)
            loadNextMessage();
    }

    @Override
    public void onBackPressed() {
        // Back moves to the next message instead; the screen closes only when the queue is empty.
        loadNextMessage();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY evt, Object data) {
        if((null == getAppCore()) || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(evt, data);
            return;
        }
        if(IAppNotify.APP_NOTIFY.WEB_RECV_JSON != evt) {
            super.onRecvControllerEvent(evt, data);
            return;
        }
        if(null == data)
            return;

        ProtocolHttpRest.HTTP proc = ((ProtocolHttpRest) data).getProcName();
        // Only the two message procedures are handled; other JSON replies are ignored without
        // reaching the base class.
        if(ProtocolHttpRest.HTTP.RECV_FROM_COMPANY_MSG_GET != proc && ProtocolHttpRest.HTTP.RECV_FROM_SHOP_MSG_GET != proc)
            return;

        displayLoading(false);
        setWaitHttpRes(false);
        m_recv_msg = getAppCore().getAppDoc().mRecvMsg;
        // Taken out of the shared document so that a later reply cannot reuse it.
        getAppCore().getAppDoc().mRecvMsg = null;
        // An empty reply skips straight to the next queued message.
        if(null == m_recv_msg) {
            loadNextMessage();
            return;
        }
        // The type code comes from the procedure that answered, 0 for company and 1 for shop, and
        // replyMessage reads it later.
        m_recv_msg.msg_type_cd = (ProtocolHttpRest.HTTP.RECV_FROM_COMPANY_MSG_GET == proc) ? 0 : 1;
        displayMessage();
    }
}

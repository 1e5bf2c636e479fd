/*
 * Lets the driver write a message to the shop chosen as the current target and posts it to the
 * server. onResume reads the target from the shared app document, shows its name and requests the
 * standard-text list. Tapping OK checks the body, shows the loading indicator and starts the real
 * request one second later through mDelaySendHandler. Server replies arrive as WEB_RECV_JSON
 * events, pass through onRecvControllerEvent to onHttpResult, and a send reply goes to
 * onSendResult, which reads mProcedureResult from the app document and closes the screen when
 * ret_cd is 1. The base class's wait-for-reply flag, set in sendShopMessage and cleared in
 * onSendResult, blocks a second request while one is pending.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.DlgStandardTextListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class SendMsgToShopActivity extends BaseActivity implements View.OnClickListener {

    private TextView m_tvw_send_target = null;
    private EditText m_edt_msg_body = null;
    private TextView m_tvw_count = null;
    /**
     * Target shop, copied from mSendToMsgTarget on every onResume; its target_id is sent to the
     * server and its target_name is shown.
     */
    private ObjSendMsgTarget m_send_target = null;
    /**
     * Standard-text dialog now open, or null. A non-null value makes showStandardTextDialog return
     * at once, so only one dialog is shown; it is set back to null when an item is chosen or OK is
     * pressed.
     */
    public CustomDialog m_custom_dlg = null;
    /**
     * Maximum body length in characters, read from the login info in initView and forced to 200
     * when that is missing, zero or negative.
     */
    private int m_text_size_limit = 0;

    /**
     * Runs one second after trySend posts its message; the message content is not read. The work
     * moves to the UI thread and is skipped if the app core or its current activity is gone or
     * finishing. When sendShopMessage refuses to send, the loading indicator that trySend turned
     * on is turned off here.
     */
    private Handler mDelaySendHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (getAppCore() == null) return;
                    if (getAppCore().getAppCurrentActivity() == null) return;
                    if (getAppCore().getAppCurrentActivity().isFinishing()) return;

                    if (sendShopMessage() == false) {
                        displayLoading(false);
                    }
                }
            });

            // Returning false lets the Handler's own handleMessage run too, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    /**
     * Shows a grid of canned texts; choosing one replaces the message body and closes the dialog.
     * The server list from mStandardTextList is used when it has at least one entry, otherwise the
     * built-in standard_text string array.
     */
    private void showStandardTextDialog() {

        if (m_custom_dlg != null) return;

        LayoutInflater infInst = LayoutInflater.from(this);
        View dlgView = infInst.inflate(R.layout.layout_standard_text, null);
        GridView gvwStandard = (GridView)dlgView.findViewById(R.id.gvw_standard_text);

        if (getAppCore().getAppDoc().mStandardTextList != null && getAppCore().getAppDoc().mStandardTextList.getList().size() > 0) {

            gvwStandard.setAdapter(new DlgStandardTextListAdapter(this, getAppCore().getAppDoc().mStandardTextList.getList()));

            gvwStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes the same list the adapter was built from, and each entry is
                    // cast to ObjKeyStringPair, whose value is the text.
                    String text = ((ObjKeyStringPair)getAppCore().getAppDoc().mStandardTextList.getList().get(position)).value;
                    applyStandardText(text);

                    if (null != m_custom_dlg) {
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                }
            });

        } else {
            ArrayAdapter<CharSequence> keyAdapter = ArrayAdapter.createFromResource(this, R.array.standard_text,
                    R.layout.list_item_standard_text);
            gvwStandard.setAdapter(keyAdapter);

            gvwStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String text = getResources().getStringArray(R.array.standard_text)[position];
                    applyStandardText(text);

                    if (null != m_custom_dlg) {
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                }
            });
        }

        // The grid becomes the dialog body. OK only clears m_custom_dlg, so the standard-text
        // button can open the dialog again.
        m_custom_dlg = createMessageBox(getString(R.string.button_standard_text), "", new CustomDialogListener() {

            @Override
            public void onOkClickListener() {

                m_custom_dlg = null;
            }

            @Override
            public void onCancelClickListener() {
            }
            @Override
            public void onCenterClickListener() {
            }

        }, dlgView);
        if (m_custom_dlg != null) m_custom_dlg.show();
    }

    private void showSendTarget() {

        if (m_send_target == null) return;
        m_tvw_send_target.setText(m_send_target.target_name);
    }

    /**
     * Uses the layout's toolbar as the action bar but hides its logo, title and home/up parts; the
     * custom toolbar_title text and the toolbar_btn_back view, routed to onClick, take their
     * place.
     */
    private void setupToolbar() {

        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        ActionBar bar = this.getSupportActionBar();
        if (bar == null) return;
        bar.setDisplayUseLogoEnabled(false);
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayHomeAsUpEnabled(false);

        TextView title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.title_activity_send_msg_to_shop);

        LinearLayout btn_back = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
        btn_back.setOnClickListener(this);
    }

    /**
     * Only checks that the trimmed body is not empty; the target check and the pending-request
     * check happen later, in sendShopMessage.
     */
    private void trySend() {


        // 보낼내용을 검사한다.
        String s = m_edt_msg_body.getText().toString().trim();
        if (s == null || s.length() == 0) {
            showMessageBox("보내실 내용을 입력 해 주십시오.");
            return;
        }

        displayLoading(true);
        // The request itself starts in mDelaySendHandler one second later; the what value 1 is not
        // checked there.
        mDelaySendHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Handles a finished REST call by its procedure name. Only SEND_MSG_TO_SHOP clears the wait
     * flag, through onSendResult; standard-text and login-info replies just hide the loading
     * indicator, and other replies are ignored.
     */
    private void onHttpResult(Object obj) {

        if (obj == null) return;
        // The WEB_RECV_JSON payload must be a ProtocolHttpRest, or this cast throws
        // ClassCastException.
        ProtocolHttpRest protocolHttp = (ProtocolHttpRest)obj;

        switch (protocolHttp.getProcName()) {
            case STANDARD_TEXT_LIST: {
                displayLoading(false);

            }break;
            case SEND_MSG_TO_SHOP: {

                onSendResult();

            }break;
            case DRIVER_LOGIN_INFO: {
                displayLoading(false);
            }break;
            default: break;
        }
    }

    /**
     * Reads the server's result from mProcedureResult in the app document. With a non-empty
     * ret_msg the text is shown and the decision waits for the user's OK; with an empty one it is
     * made at once. In both paths ret_cd 1 leaves the screen, and the result is set to null so it
     * is not read twice.
     */
    private void onSendResult() {

        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            if (getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (getAppCore() == null) return;
                        if (getAppCore().getAppCurrentActivity() == null) return;
                        if (getAppCore().getAppCurrentActivity().isFinishing()) return;

                        showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {

                                // Checked again because this listener runs when the user presses
                                // OK, later than the reply itself.
                                if (getAppCore().getAppDoc().mProcedureResult != null && 1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                                    onBackPressed();
                                }
                                getAppCore().getAppDoc().mProcedureResult = null;
                            }

                            @Override
                            public void onCancelClickListener() {
                            }
                            @Override
                            public void onCenterClickListener() {
                            }

                        });
                    }
                });

            } else {
                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                    onBackPressed();
                }
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
    }

    /**
     * Returns false without sending when target_id is 0, the trimmed body is empty, or a reply is
     * still pending; the delayed handler then hides the loading indicator. On success the wait
     * flag stays set until onSendResult clears it.
     */
    private boolean sendShopMessage() {

        // 매장정보와 보낼 내용을 서버에 전송한다.
        int target_id = m_send_target.target_id;
        String msg_body = m_edt_msg_body.getText() == null ? "" : m_edt_msg_body.getText().toString().trim();
        if (target_id == 0 || msg_body.length() == 0) {
            return false;
        }

        // 보내는 중인지 검산한다.
        if (isWaitHttpRes()) {
            return false;
        }

        setWaitHttpRes(true);
        displayLoading(true);

        // 아래와 같은 형식으로 보내야한다.
        String[] arrProp = new String[3];
        arrProp[0] = "target_id=" + target_id;
        arrProp[1] = "msg_typ=" + 0;
        arrProp[2] = "msg_body=" + msg_body;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_SHOP, null, arrProp, null, false, null);
        return true;
    }

    /**
     * Asks for standard_type 0. onHttpResult hides the loading indicator when the reply comes, and
     * the dialog reads the list from mStandardTextList when it opens.
     */
    private void requestStandardTexts() {

        displayLoading(true);

        String[] arrProps = new String[1];
        arrProps[0] = "standard_type=" + 0;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.STANDARD_TEXT_LIST, null, arrProps, null, false, null);
    }

    /**
     * Replaces the body rather than appending, focuses it and puts the cursor after the last
     * character. setText fires the length watcher, so a standard text longer than the limit is cut
     * there as well.
     */
    private void applyStandardText(String text) {

        if (m_edt_msg_body != null) {
            m_edt_msg_body.setText(text);
            m_edt_msg_body.requestFocus();
            int position = m_edt_msg_body.getText().length();
            m_edt_msg_body.setSelection(position);
        }
    }

    /**
     * For example, 15 characters with a limit of 200 show as (15 / 200).
     */
    private void showCount(int len) {

        if (m_tvw_count != null) {
            m_tvw_count.setText(String.format("(%d / %d)", len, m_text_size_limit));
        }
    }

    private void initView() {

        m_tvw_send_target = (TextView)findViewById(R.id.tvw_send_target);
        m_edt_msg_body = (EditText)findViewById(R.id.edt_msg_body);
        m_tvw_count = (TextView)findViewById(R.id.tvw_message_count);

        if (getAppCore().getAppDoc().mLoginInfoHttp != null) {
            m_text_size_limit = getAppCore().getAppDoc().mLoginInfoHttp.message_text_size_limit;
        }

        if (m_text_size_limit <= 0) {
            m_text_size_limit = 200;
        }

        // Shows the starting count, such as (0 / 200) for an empty field.
        showCount(m_edt_msg_body.getText().toString().length());

        Button btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        Button btn_close = (Button)findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        Button btn_standard = (Button)findViewById(R.id.btn_standard_text);
        btn_standard.setOnClickListener(this);

        m_edt_msg_body.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {

                if (m_edt_msg_body != null) {
                    // Runs on every edit, including typing, pasting and setText from
                    // applyStandardText.
                    if (m_text_size_limit < s.toString().length()) {
                        // Keeps the first m_text_size_limit-1 characters, so with a limit of 200 a
                        // 201-character text becomes 199. setText runs this watcher again, which
                        // then takes the else branch and only updates the count.
                        m_edt_msg_body.setText(s.subSequence(0, m_text_size_limit-1));
                        showCount(m_edt_msg_body.getText().toString().length());
                        getAppCore().showToast(String.format(getString(R.string.failed_message_size_limit), m_text_size_limit));
                    } else {
                        showCount(m_edt_msg_body.getText().toString().length());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * The toolbar back view and Close both leave through the base onBackPressed.
     */
    @Override
    public void onClick(View view) {

        int nId = view.getId();
        switch (nId) {
            case R.id.toolbar_btn_back:
            case R.id.btn_close: {
                super.onBackPressed();
            }break;
            case R.id.btn_ok: {
                trySend();
            }break;
            case R.id.btn_standard_text: {
                showStandardTextDialog();
            }
            default:break;
        }
    }

    /**
     * When the app core is not alive, checkAppErrorExit handles the exit and no toolbar or views
     * are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg_to_shop);
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        setupToolbar();
        initView();
    }

    /**
     * Events go to the base class unchanged when the app is exiting or this screen is not visible,
     * so replies that arrive while another screen is in front are not handled here. Only
     * WEB_RECV_JSON is handled on this screen.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object obj) {

        if (getAppCore() == null || getAppCore().isAppExit() || isActivityVisible() == false) {
            super.onRecvControllerEvent(notify, obj);
            return;
        }

        switch(notify){
            case WEB_RECV_JSON: onHttpResult(obj); break;
            default: super.onRecvControllerEvent(notify, obj); break;
        }
    }

    /**
     * Runs on every return to the screen: the target is read again and the standard texts
     * requested again, each time with the loading indicator until the reply.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        m_send_target = getAppCore().getAppDoc().mSendToMsgTarget;
        showSendTarget();
        requestStandardTexts();
    }
}

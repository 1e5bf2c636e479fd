/*
 * Runs the screen where a driver writes a text message to a company and sends it over the REST
 * layer. Each onResume takes the target from the shared app document and asks the server for
 * canned phrases. The OK button shows the loading indicator, and a one-second delayed handler then
 * calls sendMessage, which is guarded by the base class wait flag. Replies come back through
 * onRecvControllerEvent into handleHttpResult. For a send, handleSendResult reads the procedure
 * result from the app document, optionally shows its message, closes the screen on code 1 and then
 * clears that result. The phrase popup and the company popup both record the open dialog in
 * m_custom_dlg.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Context;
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
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.DlgStandardTextListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewCompanyListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/**
 * m_send_target points at the same object as the app document's mSendToMsgTarget, so picking a
 * company in the popup edits that shared object in place rather than a local copy.
 */
public class SendMsgToCompanyActivity extends BaseActivity implements View.OnClickListener {
    private TextView m_tvw_send_target = null;
    private EditText m_edt_msg_body = null;
    private TextView m_tvw_count = null;
    private ObjSendMsgTarget m_send_target = null;

    /**
     * Holds the popup that is currently open, or null; dialog callbacks and item clicks reset it
     * so the phrase popup can be opened again.
     */
    public CustomDialog m_custom_dlg = null;
    /**
     * Stays 0 until initView runs; after that it is always positive, because any value of 0 or
     * less is replaced by 200.
     */
    private int m_text_size_limit = 0;
    /**
     * Built on the first company popup and then reused, with only its list replaced on later
     * openings.
     */
    private RecycleViewCompanyListAdapter m_company_adapter = null;

    /*
     ***********************************************************************************************
     * override methods
     ***********************************************************************************************
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the app-state check, so an exiting app still has a content
        // view; the early return skips toolbar and view setup.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg_to_company);

        // 앱이 비정상적이면 앱을 종료한다.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        setupToolbar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 앱이 비정상적이면 앱을 종료한다.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // Read again on every resume so that a target set by another screen is shown; if it is
        // null the label keeps its old text.
        m_send_target = getAppCore().getAppDoc().mSendToMsgTarget;
        updateTargetName();

        // Runs on every resume; the loading indicator it turns on is turned off when the
        // STANDARD_TEXT_LIST reply reaches handleHttpResult.
        requestStandardTextList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object obj) {
        // While the app is exiting or this screen is not visible, every event goes to the base
        // class, so a send reply that arrives then is not processed by handleSendResult here.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, obj);
            return;
        }

        switch (notify) {
            case WEB_RECV_JSON:
                // REST API를 호출의 응답을 처리한다.
                // WEB API를 호출이 모두 처리된 반환결과값이다.
                handleHttpResult(obj);
                break;
            default:
                super.onRecvControllerEvent(notify, obj);
                break;
        }
    }

    /*
     ***********************************************************************************************
     * user define methods
     ***********************************************************************************************
     */
    /*
    *   정형화된 메세지 리스트 팝업창을 오픈한다.
    */
    private void showStandardTextDialog() {
        // Returns early while any popup is recorded, so repeated taps cannot stack phrase dialogs.
        if (m_custom_dlg != null)
            return;

        Context context = this;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_standard_text, null);
        final GridView gridView = (GridView) view.findViewById(R.id.gvw_standard_text);

        // Uses the server's phrase list only when it exists and has at least one entry; otherwise
        // it falls back to the built-in string array resource.
        if (getAppCore().getAppDoc().mStandardTextList != null && getAppCore().getAppDoc().mStandardTextList.getList().size() > 0) {
            // 서버응답으로 제공해준 정형화 된 문구를 보여준다.
            ListAdapter adapter = new DlgStandardTextListAdapter(this, getAppCore().getAppDoc().mStandardTextList.getList());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The click position indexes the same list the adapter was built from, so it
                    // maps straight to the chosen phrase.
                    String text = ((ObjKeyStringPair) getAppCore().getAppDoc().mStandardTextList.getList().get(position)).value;
                    setMessageBodyText(text);
                    if (m_custom_dlg != null) {
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                }
            });
        }
        else {
            // 서버응답이 없는경우 기본적으루다가 들고있는 정형화 된 문구를 보여준다.
            ArrayAdapter<?> adapter = ArrayAdapter.createFromResource(this, R.array.standard_text, R.layout.list_item_standard_text);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Reads the same array resource that backs the adapter, so positions line up
                    // one to one.
                    String[] standard_text = getResources().getStringArray(R.array.standard_text);
                    String text = standard_text[position];
                    setMessageBodyText(text);
                    if (m_custom_dlg != null) {
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                }
            });
        }

        // If createMessageBox returns null, m_custom_dlg stays null and nothing is shown, which
        // leaves the popup free to be opened again.
        m_custom_dlg = createMessageBox(getString(R.string.button_standard_text), "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                m_custom_dlg = null;
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onCancelClickListener() {

            }
        }, view);
        if (m_custom_dlg != null) {
            m_custom_dlg.show();
        }
    }

    private void updateTargetName() {
        if (m_send_target == null)
            return;
        m_tvw_send_target.setText(m_send_target.target_name);
    }

    /**
     * Turns off the default action bar title and home icons so that the toolbar's own title text
     * and back layout are used instead.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null)
            return;

        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);

        TextView m_tvw_toolbar_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        m_tvw_toolbar_title.setText(R.string.title_activity_send_msg_to_company);

        LinearLayout m_ll_btn_back = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
        // The back layout is routed to onClick, where toolbar_btn_back is handled the same way as
        // the close button.
        m_ll_btn_back.setOnClickListener(this);
    }

    /*
    *   메세지 전송
    */
    private void submitMessage() {
        // The text is trimmed first, so a message made only of spaces counts as empty and triggers
        // the prompt.
        String msg_body = m_edt_msg_body.getText().toString().trim();
        if (msg_body == null || msg_body.length() == 0) {
            showMessageBox("보내실 내용을 입력 해 주십시오.");
            return;
        }

        // Loading shows at once, but the request is only sent 1000 ms later; a double tap queues
        // two messages, and the wait flag in sendMessage turns the second one away.
        displayLoading(true);
        mDelaySendHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Built during field setup with no explicit looper, so messages run on the thread that created
     * the activity; the work is still posted through runOnUiThread.
     */
    private Handler mDelaySendHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the send if the app core is gone or the foreground activity is
                    // finishing, so no request leaves after the screen has closed.
                    if (getAppCore() == null)
                        return;
                    if (getAppCore().getAppCurrentActivity() == null)
                        return;
                    if (getAppCore().getAppCurrentActivity().isFinishing())
                        return;

                    // A false result means nothing was sent (no target, empty text or a request
                    // already pending), so the loading indicator turned on by submitMessage must
                    // be hidden here.
                    if (sendMessage() == false) {
                        displayLoading(false);
                    }
                }
            });
            return false;
        }
    });

    /**
     * Dispatches on the procedure name of the reply; only the send reply has real handling here,
     * while the phrase list and login info replies just hide the loading indicator.
     */
    private void handleHttpResult(Object obj) {
        if (obj == null)
            return;

        ProtocolHttpRest http_result = (ProtocolHttpRest) obj;
        switch (http_result.getProcName()) {
            case STANDARD_TEXT_LIST:
                displayLoading(false);
                break;
            case SEND_MSG_TO_COMPANY:
                handleSendResult();
                break;

            case DRIVER_LOGIN_INFO:
                displayLoading(false);
                break;
            default:
                break;
        }
    }

    /*
    *   프로시저 실행결과 처리
    */
    private void handleSendResult() {
        // The wait flag is cleared first so that a new send can be made even if no procedure
        // result was stored.
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            // With a non-empty server message, the screen closes and the result is cleared only
            // after the user taps OK; with an empty message both happen at once.
            if (getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getAppCore() == null)
                            return;
                        if (getAppCore().getAppCurrentActivity() == null)
                            return;
                        if (getAppCore().getAppCurrentActivity().isFinishing())
                            return;

                        // The box is shown on whichever activity is in front, since the reply may
                        // arrive after the user has moved elsewhere.
                        findCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
                            @Override
                            public void onOkClickListener() {
                                // 메세지 전송이 성공적일때는 화면을 종료하도록 한다.
                                if (getAppCore().getAppDoc().mProcedureResult != null) {
                                    // The result is checked again because it may have been cleared
                                    // between showing the box and the tap; code 1 closes this
                                    // screen.
                                    if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                                        onBackPressed();
                                    }
                                }
                                // [중요] 반드시 프로시저 처리후에는 프로시저 결과 갹채를 소메해 주어야 한다.
                                getAppCore().getAppDoc().mProcedureResult = null;
                            }

                            @Override
                            public void onCenterClickListener() {

                            }

                            @Override
                            public void onCancelClickListener() {

                            }
                        });
                    }
                });
            }
            else {
                // 메세지 전송이 성공적일때는 화면을 종료하도록 한다.
                if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                    // Same success rule as the dialog path: code 1 closes the screen, and any
                    // other code leaves the driver on the form with the text kept.
                    onBackPressed();
                }
                // [중요] 반드시 프로시저 처리후에는 프로시저 결과 갹채를 소메해 주어야 한다.
                getAppCore().getAppDoc().mProcedureResult = null;
            }
        }
        displayLoading(false);
    }

    /*
    *   초기 뷰 세팅
    */
    private void initView() {
        m_tvw_send_target = (TextView) findViewById(R.id.tvw_send_target);
        m_edt_msg_body = (EditText) findViewById(R.id.edt_msg_body);
        m_tvw_count = (TextView) findViewById(R.id.tvw_message_count);

        Button btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        Button btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        Button btn_standard_text = findViewById(R.id.btn_standard_text);
        btn_standard_text.setOnClickListener(this);

        // 입력할수 있는 최대 문자 개수를 설정한다.
        if (getAppCore().getAppDoc().mLoginInfoHttp != null) {
            // The limit comes from the login info when it is present; a missing object leaves the
            // 0 from field setup, which the next check turns into 200.
            m_text_size_limit = getAppCore().getAppDoc().mLoginInfoHttp.message_text_size_limit;
        }
        // 최대 입력할수 있는 문자의 개수가 0개이이면 기본 200자로 처리한다.
        if (m_text_size_limit <= 0) {
            m_text_size_limit = 200;
        }

        // 입력된 문자수를 업데이트 한다.
        updateCountText(m_edt_msg_body.getText().toString().length());

        // With a limit of 200, pasting 250 characters makes this cut the text to the first 200.
        // That setText re-enters this watcher with 200 characters, which takes the else branch and
        // updates the count. Control then returns here, the count is set to (200 / 200) a second
        // time, and a toast is shown.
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
                    if (m_text_size_limit < s.toString().length()) {
                        // 입력할수 있는 최대 문자수를 초과한 경우
                        // 최대 문자수만큼만 남기고 잘라낸다.
                        m_edt_msg_body.setText(s.subSequence(0, m_text_size_limit));
                        updateCountText(m_edt_msg_body.getText().toString().length());

                        getAppCore().showToast(String.format(getString(R.string.failed_message_size_limit), m_text_size_limit));
                    } else {
                        // 입력할수 있는 최대 문자수를 초과하지 않은 경우
                        updateCountText(m_edt_msg_body.getText().toString().length());
                    }
                }
            }
        });

        // Tapping the target name is the only way to change the recipient on this screen.
        m_tvw_send_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompanySelectDialog();
            }
        });
    }

    /*
    *   메세지 전송
    */
    private boolean sendMessage() {
        // A target_id of 0 means no company has been chosen, and the method then returns false so
        // its caller hides loading.
        int target_id = m_send_target.target_id;
        String msg_body = (m_edt_msg_body.getText() == null) ? "" : m_edt_msg_body.getText().toString().trim();

        if (target_id == 0 || msg_body.length() == 0)
            return false;

        // The flag is set here and cleared only in handleSendResult, so at most one send request
        // is pending at a time.
        if (isWaitHttpRes()) {
            return false;
        }

        setWaitHttpRes(true);
        displayLoading(true);

        // Parameters are passed as plain "key=value" strings; the message type is always 0 from
        // this screen.
        String[] param_array = new String[3];
        param_array[0] = "target_id=" + target_id;
        param_array[1] = "msg_typ=" + 0;
        param_array[2] = "msg_body=" + msg_body;

        // HTTP 메세지 전송을 요청한다.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SEND_MSG_TO_COMPANY, null, param_array, null, false, null);
        return true;
    }

    /*
    *   정형화된 문구를 요청한다.
    */
    private void requestStandardTextList() {
        displayLoading(true);

        String[] param_array = new String[1];
        // Asks for phrase set 0, the only type this screen requests.
        param_array[0] = "standard_type=" + 0;

        // HTTP 통신을 이용해서 정형화된 문구리스트를 요청한다.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.STANDARD_TEXT_LIST, null, param_array, null, false, null);
    }

    /**
     * The new text goes through the text watcher, so a phrase longer than the limit is cut first;
     * the cursor is then placed at the end of whatever text remains.
     */
    private void  setMessageBodyText(String text) {
        if (m_edt_msg_body != null) {
            m_edt_msg_body.setText(text);
            m_edt_msg_body.requestFocus();
            int length = m_edt_msg_body.getText().length();
            m_edt_msg_body.setSelection(length);
        }
    }

    /*
    *   메세지를 보낼 회사를 선택하는 팝업창을 보여준다.
    */
    private void showCompanySelectDialog() {
        // Without a cached company list the tap does nothing, and no message is shown.
        if (getAppCore().getAppDoc().mCompanyCallList == null) {
            return;
        }

        String title = getString(R.string.select_user_company);

        // Inflated with the app's current activity as context, and that same activity also creates
        // the dialog below.
        Context context = getAppCore().getAppCurrentActivity();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.layout_recycler_view, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));

        // The adapter is kept between openings and given the latest list from the app document
        // each time.
        if (m_company_adapter == null) {
            m_company_adapter = new RecycleViewCompanyListAdapter(this, getAppCore().getAppDoc().mCompanyCallList.getList());
        }
        else {
            m_company_adapter.setList(getAppCore().getAppDoc().mCompanyCallList.getList());
        }
        // The click listener is set again on every opening, so it always refers to the current
        // dialog field.
        m_company_adapter.setOnEntryClickListener(new RecycleViewCompanyListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int group_position, int child_position) {
                if (m_custom_dlg != null)
                    m_custom_dlg.dismiss();
                m_custom_dlg = null;

                // Only the child position is used to look up the company; a null item leaves the
                // target unchanged.
                ObjCompanyList.Item item = m_company_adapter.getItemAt(child_position);
                if (item != null) {
                    // Writes the choice into the shared target object, so sendMessage picks up
                    // this company_id on the next send.
                    m_send_target.target_id = item.company_id;
                    m_send_target.target_name = item.company_name;
                    updateTargetName();
                }
            }
        });
        recyclerView.setAdapter(m_company_adapter);

        // Both the OK and close buttons clear the field, so the phrase popup can open again
        // afterwards.
        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(title, "", getString(R.string.close), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                m_custom_dlg = null;
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onCancelClickListener() {
                m_custom_dlg = null;
            }
        }, view);
        if (m_custom_dlg != null) {
            m_custom_dlg.show();
        }
    }

    /*
    *   기사님이 입력한 메세지 내용의 길이를 보여준다.
    */
    private void updateCountText(int curr_size) {
        // For example, 12 characters with the default limit gives "(12 / 200)"; nothing happens
        // before initView has found the view.
        if (m_tvw_count != null) {
            m_tvw_count.setText(String.format("(%d / %d)", curr_size, m_text_size_limit));
        }
    }

    /*
     ***********************************************************************************************
     * override methods
     ***********************************************************************************************
     */
    @Override
    public void onClick(View v) {
        // Back and close call the base class onBackPressed directly; any view id not listed here
        // is ignored.
        switch (v.getId()) {
            // Action Bar
            case R.id.toolbar_btn_back:
            case R.id.btn_close:
                super.onBackPressed();
                return;
            case R.id.btn_ok:
                submitMessage();
                return;
            case R.id.btn_standard_text:
                showStandardTextDialog();
                return;
        }
    }
}

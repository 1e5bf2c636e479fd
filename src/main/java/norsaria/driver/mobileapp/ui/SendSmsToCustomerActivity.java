/*
 * Lets the driver pass a text message for a customer to the device's SMS app. onResume takes the
 * recipient from the launching Intent under the key_target string, finishes at once if it is
 * missing or empty, then shows it and requests the customer standard texts. OK, or choosing a
 * standard text in the dialog, builds an smsto: ACTION_SENDTO Intent carrying the body and closes
 * this screen. Server replies come back as WEB_RECV_JSON events and only hide the loading
 * indicator.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgStandardTextListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class SendSmsToCustomerActivity extends BaseActivity implements View.OnClickListener {

    private TextView m_tvw_send_target = null;

    private EditText m_edt_msg_body = null;

    /**
     * Standard-text dialog now open, or null; a non-null value stops a second dialog from opening,
     * and it is set back to null when an item is chosen or OK is pressed.
     */
    private CustomDialog m_custom_dlg = null;

    /**
     * Recipient read from the launching Intent on every onResume; it follows smsto: in the send
     * Intent.
     */
    private String m_sms_target = "";

    /**
     * Unlike the shop screen, choosing a standard text sends at once: the body is set, the dialog
     * is closed and sendSms runs, which also finishes this activity.
     */
    private void showStandardTextDialog() {

        if (m_custom_dlg != null) {
            return;
        }

        LayoutInflater infInst = LayoutInflater.from(this);
        View dlgView = infInst.inflate(R.layout.layout_standard_text, null);
        GridView gvwStandard = (GridView)dlgView.findViewById(R.id.gvw_standard_text);

        // The server list is used when it has at least one entry; otherwise the built-in
        // standard_text string array fills the grid.
        if (getAppCore().getAppDoc().mStandardTextList != null && getAppCore().getAppDoc().mStandardTextList.getList().size() > 0) {

            gvwStandard.setAdapter(new DlgStandardTextListAdapter(this, getAppCore().getAppDoc().mStandardTextList.getList()));

            gvwStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String text = ((ObjKeyStringPair)getAppCore().getAppDoc().mStandardTextList.getList().get(position)).value;
                    setMessageText(text);

                    if (null != m_custom_dlg) {
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;

                    sendSms();
                }
            });

        } else {

            ArrayAdapter<CharSequence> keyAdapter = ArrayAdapter.createFromResource(this, R.array.standard_text,
                    R.layout.list_item_standard_text);
            gvwStandard.setAdapter(keyAdapter);

            gvwStandard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    String text = getResources().getStringArray(R.array.standard_text)[position];
                    setMessageText(text);
                    if (null != m_custom_dlg) {
                        m_custom_dlg.dismiss();
                    }
                    m_custom_dlg = null;
                    sendSms();
                }
            });
        }

        // The grid becomes the dialog body. OK only clears m_custom_dlg, so the button can open
        // the dialog again.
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

        if (m_custom_dlg != null) {
            m_custom_dlg.show();
        }
    }

    private void showSendTarget() {

        m_tvw_send_target.setText(m_sms_target);
    }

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
        title.setText(R.string.title_activity_sms_send);

        LinearLayout btn_back = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
        btn_back.setOnClickListener(this);
    }

    /**
     * Any reply with a payload clears the wait flag and hides the loading indicator before the
     * switch, so the calls inside the cases repeat that. Messages from this screen never go
     * through the server.
     */
    private void onHttpResult(Object obj) {

        if (obj == null) return;
        ProtocolHttpRest protocolHttp = (ProtocolHttpRest)obj;
        setWaitHttpRes(false);
        displayLoading(false);

        switch (protocolHttp.getProcName()) {
            case STANDARD_TEXT_LIST: {
                displayLoading(false);
            }break;
            case DRIVER_LOGIN_INFO: {
                displayLoading(false);
            }
            default: break;
        }
    }

    /**
     * The reply is handled in onHttpResult, and the dialog reads the list from mStandardTextList
     * when it opens.
     */
    private void requestStandardTexts() {

        displayLoading(true);

        String[] arrProps = new String[1];
        arrProps[0] = "standard_type=" + 2;
        // 고객 문자 템플릿을 가져온다.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.STANDARD_TEXT_LIST, null, arrProps, null, false, null);
    }

    /**
     * The body is passed as typed, without trimming, and may be empty, because neither OK nor the
     * dialog checks it. ACTION_SENDTO with an smsto: URI opens a messaging app with the recipient
     * and the sms_body extra filled in. finish() removes this screen, so back from the messaging
     * app does not return here.
     */
    private void sendSms() {

        String smsBody = m_edt_msg_body.getText().toString();
        String smsTo = "smsto:" + m_sms_target;

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsTo) );
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);

        finish();
    }

    /**
     * Replaces the body, focuses it and moves the cursor after the last character, before sendSms
     * reads the text.
     */
    private void setMessageText(String text) {

        if (m_edt_msg_body != null) {
            m_edt_msg_body.setText(text);
            m_edt_msg_body.requestFocus();
            int position = m_edt_msg_body.getText().length();
            m_edt_msg_body.setSelection(position);
        }
    }

    /**
     * This screen has no length limit and no character counter, unlike the shop screen.
     */
    private void initView() {

        m_tvw_send_target = (TextView)findViewById(R.id.tvw_send_target);
        m_edt_msg_body = (EditText)findViewById(R.id.edt_msg_body);
        Button btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        Button btn_close = (Button)findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        Button btn_standard = (Button)findViewById(R.id.btn_standard_text);
        btn_standard.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * OK sends whatever is in the body at once; there is no server request and no delay.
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
                sendSms();
            }break;
            case R.id.btn_standard_text: {
                showStandardTextDialog();
            }
            default:break;
        }
    }

    /**
     * When the app core is not alive, checkAppErrorExit handles the exit and no views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms_to_customer);
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        setupToolbar();
        initView();
    }

    /**
     * Events are passed to the base class when the app is exiting or the screen is hidden; only
     * visible WEB_RECV_JSON replies are handled here.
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
     * The Intent is checked again on every resume, and a missing or empty recipient closes the
     * screen before anything is shown or requested.
     */
    @Override
    protected void onResume() {

        super.onResume();
        if (checkAppLife() == false) {
            checkAppErrorExit();
            return;
        }

        Intent recvIntent = getIntent();
        if (recvIntent == null) {
            finish();
            return;
        }

        // The extra key is the key_target string resource, so the launching screen must put the
        // recipient under that same string.
        m_sms_target = recvIntent.getStringExtra(getString(R.string.key_target));
        if (TsUtil.isEmptyString(m_sms_target)) {
            finish();
            return;
        }

        showSendTarget();

        requestStandardTexts();
    }

}

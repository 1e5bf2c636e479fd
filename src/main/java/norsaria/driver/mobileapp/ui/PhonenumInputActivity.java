/*
 * Verifies the driver's phone number with a code sent by the server, then saves the confirmed
 * number and returns to IntroActivity. The request button toggles between two modes held in
 * m_is_req_type. In the first it sends a code request, after which a three-minute countdown runs
 * and the check button is enabled; in the second it resets the form so another number can be
 * entered. Server replies arrive as WEB_RECV_JSON events and are read from the shared procedure
 * result on the app document, which each handler clears after use. isWaitHttpRes guards keep a
 * second request from going out while one is pending.
 */
package norsaria.driver.mobileapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjProcedureResult;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

// 휴대폰 번호 입력
public class PhonenumInputActivity extends BaseActivity {

    /**
     * The countdown ticks every 1000 ms for 180000 ms, three minutes.
     */
    private static int                      COUNT_DOWN_INTERVAL = 1000;
    private static int                      MILLISINFUTURE = 1000 * 180;

    private EditText                        m_edt_num =  null;
    private EditText                        m_edt_cert = null;
    private Button                          m_btn_req =  null;
    private Button                          m_btn_check = null;
    private TextView                        m_tvw_timer = null;

    private CountDownTimer                  m_count_timer = null;

    /**
     * Ticks update the timer text only while this is true; a reset clears it so leftover ticks
     * stop drawing.
     */
    private boolean                         m_is_timer = false;
    /**
     * True while the request button sends a code request; false after a successful request, when
     * the same button resets the form.
     */
    private boolean                         m_is_req_type = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenum_input);

        m_edt_num           = (EditText)findViewById(R.id.edt_input_num);
        m_edt_cert          = (EditText)findViewById(R.id.edt_input_cert);
        m_tvw_timer         = (TextView)findViewById(R.id.tvw_timer);
        m_btn_req           = (Button) findViewById(R.id.btn_cert_req);
        m_btn_check         = (Button)findViewById(R.id.btn_cert_check);

        m_count_timer = new CountDownTimer(MILLISINFUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished)
            {
                if(m_tvw_timer == null || !m_is_timer)
                    return;

                // Splits the remaining time into minutes and seconds: 125000 ms gives sec 125, min
                // 2 and left_sec 5, shown as "2 : 05".
                long        sec = millisUntilFinished / 1000;
                long        min = sec / 60;
                long        left_sec;

                left_sec = sec - (min * 60);

                if(left_sec >= 10)
                {
                    m_tvw_timer.setText(min + " : " + left_sec);
                }
                else
                {
                    m_tvw_timer.setText(min + " : 0" + left_sec);
                }
            }
            @Override
            public void onFinish() {
                // When time runs out the code can no longer be checked; the text is cleared only
                // if the check button exists too.
                if(m_btn_check != null)
                {
                    m_btn_check.setEnabled(false);
                    if(m_tvw_timer != null)
                    {
                        m_tvw_timer.setText("");
                    }
                }
            }
        };

        m_btn_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number only shows a toast; otherwise the field is locked before
                // toggling, and in reset mode toggleCertRequest unlocks it again.
                if(m_edt_num.getText().toString().equals(""))
                {
                    Toast.makeText(PhonenumInputActivity.this.getApplicationContext() , R.string.phone_input_1, Toast.LENGTH_SHORT).show();
                    m_edt_num.requestFocus();
                }
                else
                {
                    m_edt_num.setEnabled(false);
                    // 인증번호 요청중일경우 0->k, 1->l, 2->m ...
                    toggleCertRequest();
                }
            }
        });

        m_btn_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the number and the code must be non-empty before confirmation is sent.
                if(m_edt_num.getText().toString().equals(""))
                {
                    Toast.makeText(PhonenumInputActivity.this.getApplicationContext() , R.string.phone_input_1, Toast.LENGTH_SHORT).show();
                    m_edt_num.requestFocus();
                }
                else if(m_edt_cert.getText().toString().equals(""))
                {
                    Toast.makeText(PhonenumInputActivity.this.getApplicationContext() , R.string.phone_input_2, Toast.LENGTH_SHORT).show();
                    m_edt_cert.requestFocus();
                }
                else
                {
                    sendCertConfirm();
                }
            }
        });

    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY what, Object obj) {
        // Events arriving while the app core is missing or exiting, or while this screen is not
        // visible, are passed to the base class.
        if(getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible())
        {
            super.onRecvControllerEvent(what, obj);
            return;
        }

        switch (what)
        {
            case WEB_RECV_JSON:
            {
                handleJsonResult(obj);
            } break;

            default: {
                super.onRecvControllerEvent(what, obj);
            } break;
        }
    }

    private void handleJsonResult(Object obj) {
        if(obj == null)
            return;

        // The event object is taken as the ProtocolHttpRest call, and its procedure name picks the
        // handler; DRIVER_LOGIN_INFO only hides the loading view.
        ProtocolHttpRest            httpRest = (ProtocolHttpRest) obj;

        switch (httpRest.getProcName())
        {
            case TCM_AUTHORITY_NUMBER_REQUEST:
                handleCertRequestResult();
                break;

            case TCM_AUTHORITY_NUMBER_CONFIRM:
                handleCertConfirmResult();
                break;

            case DRIVER_LOGIN_INFO:
                displayLoading(false);
                break;
        }
    }

    /**
     * ret_cd 1 with a non-empty ret_msg saves that message as the confirmed phone number and
     * leaves the screen; other codes show the message. Success with an empty message leaves the
     * user here with nothing shown.
     */
    private void handleCertConfirmResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        if(getAppCore().getAppDoc().mProcedureResult != null)
        {
            ObjProcedureResult      proc_result = getAppCore().getAppDoc().mProcedureResult;

            if(1 == proc_result.ret_cd)
            {
                if(proc_result.ret_msg != null && !proc_result.ret_msg.equals(""))
                {
                    saveLoginPhoneNum(proc_result.ret_msg);
                }
            }
            else
            {
                if(proc_result.ret_msg != null && !proc_result.ret_msg.equals(""))
                {
                    showMessageBox(proc_result.ret_msg);
                }
            }
        }

        // Cleared in every case so a later reply cannot read this result.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * On ret_cd 1 the number stays locked, checking is enabled, the button becomes the change
     * button and the countdown starts. Any non-empty ret_msg is shown, whether the request
     * succeeded or not.
     */
    private void handleCertRequestResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        if(getAppCore().getAppDoc().mProcedureResult != null)
        {
            ObjProcedureResult      proc_result = getAppCore().getAppDoc().mProcedureResult;

            if(1 == proc_result.ret_cd)
            {
                m_edt_num.setEnabled(false);
                m_btn_check.setEnabled(true);
                m_edt_cert.requestFocus();

                m_is_req_type = false;
                m_is_timer = true;
                m_btn_req.setText(getString(R.string.text_change));

                if(m_count_timer != null)
                    m_count_timer.start();
            }

            if(proc_result.ret_msg != null && !proc_result.ret_msg.equals(""))
            {
                showMessageBox(proc_result.ret_msg);
            }
        }

        getAppCore().getAppDoc().mProcedureResult = null;
    }


    /**
     * Sends the code as the single parameter authority_num=<code>; a pending request makes it
     * return without doing anything.
     */
    private void sendCertConfirm() {
        if(isWaitHttpRes())
            return;

        displayLoading(true);
        setWaitHttpRes(true);

        String []       params = new String[1];
        params[0] = "authority_num=" + m_edt_cert.getText().toString();

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_NUMBER_CONFIRM, null, params,
                null, true,null);
    }

    /**
     * In request mode the number is not passed in the params but stored on the app document as the
     * login key just before TCM_AUTHORITY_NUMBER_REQUEST is sent. In reset mode the form returns
     * to its empty first state.
     */
    private void toggleCertRequest() {
        if(m_is_req_type)
        {
            // 인증번호 요청
            if(isWaitHttpRes())
                return;

            displayLoading(true);
            setWaitHttpRes(true);

            // Digits are mapped to letters as the note above says, so "010" becomes "klk", then
            // Base64 encoded through TsUtil; spaces and line breaks in the encoded text are
            // stripped.
            String phone = TsUtil.getBase64encode(m_edt_num.getText().toString()
                    .replace("0","k").replace("1","l").replace("2","m").replace("3","n").replace("4","o")
                    .replace("5","p").replace("6","q").replace("7","r").replace("8","s"))
                    .replace(" ","").replace("\n","");
            getAppCore().getAppDoc().setLoginEncodeKey(phone);

            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_NUMBER_REQUEST, null, null,
                    null, true,null);
        }
        else
        {
            m_btn_req.setText(getString(R.string.text_cert_req));
            m_is_req_type = true;
            m_edt_num.setText("");
            m_edt_num.setEnabled(true);
            m_edt_num.requestFocus();

            m_btn_check.setEnabled(false);

            m_tvw_timer.setText("");

            m_is_timer = false;

            // Calling onFinish directly applies the expired state: the check button is disabled
            // and the timer text cleared.
            if(m_count_timer != null)
                m_count_timer.onFinish();
        }
    }

    /**
     * The number is stored in PrefData under phoneNum with commit, so it is written before
     * IntroActivity starts; this screen then finishes.
     */
    protected void saveLoginPhoneNum(String phone_num) {
        SharedPreferences.Editor editor = getSharedPreferences("PrefData", MODE_PRIVATE).edit();
        editor.putString("phoneNum", phone_num);
        editor.commit();

        Intent intent = new Intent(this, IntroActivity.class);
        startActivity(intent);
        finish();
    }
}

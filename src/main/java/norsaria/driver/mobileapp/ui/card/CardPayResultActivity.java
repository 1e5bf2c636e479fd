/*
 * Runs one card payment or cancellation through an external payment app, chosen by the integer
 * company id in the launching intent, then uploads the outcome to the server and returns to the
 * caller. startPayment reads the intent extras and the request, cancel and pay info held by the
 * app doc, and builds a provider-specific launch: an intent whose request code is the company id,
 * an Activity Result launcher, a broadcast receiver, or a separate activity. It then marks the
 * request as sent. Each return path turns the provider's reply into an ObjOrderCardPayResult and
 * hands it to handlePayResult, which logs it, pushes it into the app doc's pending results and
 * calls saveNextPendingResult to pop one and send it. The progress label and m_card_step follow
 * steps 1 to 4, with -1 for a failed payment, and the back button asks for confirmation only in
 * that failed state.
 */
package norsaria.driver.mobileapp.ui.card;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.dranerio.call.bean.PaymentInfoBean;
import com.ixsalin.mobilePayLibrary.api.MobilePayAPI;
import com.ixsalin.mobilePayLibrary.model.Payment;

import java.util.HashMap;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.card.finpay.ObjCardFinPay;
import norsaria.driver.mobileapp.ui.card.kicc.ObjCardPayKicc;
import norsaria.driver.mobileapp.ui.card.kis.ObjCardPayKis;
import norsaria.driver.mobileapp.ui.card.koces.ISPData;
import norsaria.driver.mobileapp.ui.card.koces.ObjCardPayKoces;
import norsaria.driver.mobileapp.ui.card.koces2.Koces;
import norsaria.driver.mobileapp.ui.card.koces2.KocesResult;
import norsaria.driver.mobileapp.ui.card.kovan.ObjCardPayKoVan;
import norsaria.driver.mobileapp.ui.card.ksnet.ObjCardPayKsNet;
import norsaria.driver.mobileapp.ui.card.dranerio.CallKcpActivity;
import norsaria.driver.mobileapp.ui.card.dranerio.ObjCardPayDraneRio;
import norsaria.driver.mobileapp.ui.card.nice.ObjCardPayNice;
import norsaria.driver.mobileapp.ui.card.paydo.PayDo;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;
import norsaria.driver.mobileapp.ui.card.result.PayResult;

/**
 * The whole payment attempt lives in instance fields plus the shared app doc; of these fields only
 * m_is_request_pay is written to the saved-state bundle.
 */
public class CardPayResultActivity extends BaseActivity {
    private AppCore m_app_core = null;
    /**
     * Selects the provider branch in startPayment, onResume and the KIS receiver, and is also the
     * request code passed to startActivityForResult, so onActivityResult switches on the same
     * values; it is 0 when the extra is missing, which matches no branch.
     */
    private int m_van_company_id = 0;
    private TextView m_tvw_payment_amount = null;
    private TextView m_tvw_payment_progress = null;
    private Button m_btn_resend_payment = null;
    /**
     * Set true in startPayment before any app is launched and saved in onSaveInstanceState, so
     * that onResume, which also runs when the user comes back from the payment app, does not start
     * a second payment.
     */
    private boolean m_is_request_pay = false; //---- 결제요청여부 ----//
    /**
     * Read from the launch intent; true sends every branch to its cancel variant, which uses
     * mOrderCardPayCancelInfo instead of the pay request.
     */
    private boolean m_is_card_pay_cancel = false; //---- 결제 취소여부 ----//
    /**
     * Installment months from the launch intent, forwarded to each pay request builder; the cancel
     * builders don't take it, and the ISP retry in onActivityResult passes 0 instead.
     */
    private int installment=0;
    /**
     * Only compared against 999 in sendPayResultToServer, where 999 becomes is_division=1; any
     * other value sends 0.
     */
    private int m_change_pay_type=0;

    /**
     * Raised only in savePayResult; saveNextPendingResult stops sending once it exceeds 5, and
     * nothing here resets it.
     */
    private int m_save_error_count = 0; // DB저장 에러횟수
    /**
     * Written only through setCardStep; onBackPressed reads it so that -1 shows a confirmation
     * dialog before closing.
     */
    private int m_card_step = 0; // 결제 진행상태 : 0 (기본), -1(결제 실패), 1(결제정보 불러오기), 2(결제시작), 3(결제데이터수신) 4(완료)

    /**
     * Receives the reply for company id 14 after MobilePayAPI.requestPayment launches through it.
     * Only RESULT_OK is handled, so any other result code is dropped without a message, and
     * RESULT_OK without data shows the cancel toast. The PayDo result is converted against the
     * current request info with code 14, and the same 14 is stored as activity_request_code so the
     * record matches those built in onActivityResult.
     */
    ActivityResultLauncher payDoLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if(result.getResultCode() == RESULT_OK){
                        if (result.getData() != null) {
                            PayDo payDo = PayDo.INSTANCE;
                            PayResult paydoResultData = payDo.getPayResultData(result.getData());
                            ObjOrderCardPayResult order_pay_result = payDo.getOrderCardPayResult(
                                    getAppCore().getAppDoc().mOrderCardPayRequestInfo, paydoResultData, 14);
                            if(order_pay_result != null) {
                                order_pay_result.activity_request_code = 14;
                                order_pay_result.activity_result_code = result.getResultCode();
                                // No separate message comes with the launcher result, so the
                                // converted result's own message is copied into the activity
                                // message.
                                order_pay_result.activity_result_message = order_pay_result.res_result_msg;
                            }
                            // Called even when conversion returned null; handlePayResult then
                            // shows error 002 and moves to step -1.
                            callHandlePayResult(CardPayResultActivity.this, order_pay_result);
                        }else{
                            getAppCore().showToast(getString(R.string.failed_card_pay_cancel));
                        }
                    }
                }
            }
    );

    /**
     * Second stage for company id 15, handling the pay or cancel reply that kocesResultLauncher
     * started. Unlike payDoLauncher it does not check the result code: the "hashMap" extra is
     * parsed for any code, and a null parse result ends without any message or step change.
     */
    ActivityResultLauncher kocesLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getData() != null) {
                        HashMap stringData = (HashMap) result.getData().getSerializableExtra("hashMap");
                        Koces koces = Koces.INSTANCE;
                        KocesResult paydoResultData = koces.getPayResultData(stringData);

                        if (paydoResultData != null) {
                            // Shows the provider's Message text before converting, so the user
                            // sees it even if conversion yields null.
                            getAppCore().showToast((String) stringData.get("Message"));
                            // This conversion also needs the installment, read through the static
                            // accessor, and is tagged with code 15.
                            ObjOrderCardPayResult order_pay_result = koces.getOrderCardPayResult(
                                    getAppCore().getAppDoc().mOrderCardPayRequestInfo, paydoResultData,
                                    getInstallment(CardPayResultActivity.this), 15);
                            if(order_pay_result != null) {
                                order_pay_result.activity_request_code = 15;
                                order_pay_result.activity_result_code = result.getResultCode();
                                order_pay_result.activity_result_message = order_pay_result.res_result_msg;
                            }
                            callHandlePayResult(CardPayResultActivity.this, order_pay_result);
                        }
                    } else {
                        getAppCore().showToast(getString(R.string.failed_card_pay_cancel));
                    }
                }
            }
    );

    /**
     * First stage for company id 15, launched from startPayment with the downloadKoces intent.
     * Only an OK result whose AnsCode is exactly "0000" moves on: it sets step 2 and launches the
     * cancel or pay intent through kocesLauncher, choosing by m_is_card_pay_cancel. An OK result
     * with another AnsCode shows nothing; a non-OK result shows the Message; a reply with no data
     * shows error 003.
     */
    ActivityResultLauncher kocesResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getData() != null) {
                        HashMap stringData = (HashMap) result.getData().getSerializableExtra("hashMap");
                        if(result.getResultCode() == RESULT_OK){
                            // The null check comes first so a missing AnsCode cannot throw inside
                            // the string comparison.
                            if(stringData.get("AnsCode") != null && ((String) stringData.get("AnsCode")).equals("0000")){
                                getAppCore().showToast((String) stringData.get("Message"));
                                setCardStep(2); //-- 결제시작 --//
                                if(isCardPayCancel(CardPayResultActivity.this)){
                                    Koces koces = Koces.INSTANCE;
                                    Intent kocesCancelIntent = koces.getCancelRequestIntent(
                                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                                            getAppCore().getAppDoc().mOrderCardPayInfo,
                                            CardPayResultActivity.this);
                                    kocesLauncher.launch(kocesCancelIntent);
                                }else{
                                    Koces koces = Koces.INSTANCE;
                                    Intent kocesPayIntent = koces.getPayRequestIntent(
                                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                                            getInstallment(CardPayResultActivity.this),
                                            getAppCore().getAppDoc().mOrderCardPayInfo,
                                            CardPayResultActivity.this);
                                    kocesLauncher.launch(kocesPayIntent);
                                }
                            }
                        } else {
                            String message = (String) stringData.get("Message");
                            getAppCore().showToast(message);
                        }
                    }else{
                        getAppCore().showToast(getString(R.string.failed_card_pay_result_err_003));
                    }
                }
            }
    );

    /**
     * Listens for the results of company ids 7 and 12. startPayment registers it with the konpay
     * action for 7 and with Intent.ACTION_MAIN for 12, and the action check here repeats those two
     * filters. A "result" map whose result_code is T001 starts a re-send; any other code is
     * converted and passed to handlePayResult.
     */
    private BroadcastReceiver onBroadcastReceiverKis = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("co.kr.kisvan.konpay.result".equals(action) || Intent.ACTION_MAIN.equals(action)) {
                Log.e("KIS LOG", "Broadcast Receiving....................." + intent.hashCode() + "\n" + intent.toUri(0));
                try {
                    HashMap kisResult = (HashMap) intent.getSerializableExtra("result");

                    if(kisResult != null) {
                        ObjCardPayKis.PayResult payResult = ObjCardPayKis.getPayRequestResultData(kisResult);
                        ObjOrderCardPayRequestInfo order_pay_info = getAppCore().getAppDoc().mOrderCardPayRequestInfo;
                        // On T001 the final reply arrives later on the re-send receiver, whose
                        // action depends on the company id: id 7 listens for
                        // response.kispay.resend.receipt and every other id for
                        // kr.co.kisvan.kismobile.response.
                        if (payResult.result_code.equals("T001")) {
                            //-- 재전송 결과 받을 Receiver 등록
                            IntentFilter intentFilter = new IntentFilter();
                            if(getVanCompanyId(CardPayResultActivity.this) == 7){
                                intentFilter.addAction("response.kispay.resend.receipt");
                            }else{
                                intentFilter.addAction("kr.co.kisvan.kismobile.response");
                            }

                            // Registered before the re-send activity starts, so a reply that comes
                            // back quickly is not missed.
                            registerReceiver(getReSendKisReceiver(CardPayResultActivity.this), intentFilter);
                            Intent kisIntent = ObjCardPayKis.getPayReSendActivityStartIntent(
                                    order_pay_info,
                                    getAppCore().getAppDoc().mOrderCardPayInfo,
                                    getVanCompanyId(CardPayResultActivity.this)
                            );
                            startActivityForResult(kisIntent, getVanCompanyId(CardPayResultActivity.this));
                            // Returning here skips the unregister at the end, so this receiver
                            // stays registered while the re-send runs; only the other paths
                            // unregister it.
                            return;
                        } else {
                            // Every code other than T001, failures included, is converted and
                            // saved; handlePayResult only rejects a null result and never checks
                            // the code itself.
                            ObjOrderCardPayResult order_pay_result = ObjCardPayKis.getOrderCardPayResultKis(order_pay_info, payResult);
                            if(order_pay_result != null) {
                                order_pay_result.activity_result_message = payResult.result_msg;
                            }
                            callHandlePayResult(CardPayResultActivity.this, order_pay_result);
                        }
                    }
                } catch (Exception e) {
                    // A failure while reading or converting is only logged; no toast or step
                    // change follows, and the receiver is still unregistered below.
                    e.printStackTrace();
                }
                // Unregisters itself after one matching broadcast, also when the map was null or
                // parsing threw.
                unregisterReceiver(getKisReceiver(CardPayResultActivity.this));
            }
        }
    };

    /**
     * Receives the reply to the re-send started in the T001 branch above. It has no T001 branch of
     * its own, so every parsed result goes straight to handlePayResult.
     */
    private BroadcastReceiver onBroadcastReceiverReSendKis = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Accepts either re-send action, whichever one the T001 branch registered, and also
            // Intent.ACTION_MAIN.
            if("response.kispay.resend.receipt".equals(action) || "kr.co.kisvan.kismobile.response".equals(action) || Intent.ACTION_MAIN.equals(action)){
                Log.e("KIS LOG", "Broadcast Receiving....................." + intent.hashCode() + "\n" + intent.toUri(0));
                try {
                    HashMap kisResult = (HashMap) intent.getSerializableExtra("result");
                    if(kisResult != null) {
                        ObjCardPayKis.PayResult payResult = ObjCardPayKis.getPayRequestResultData(kisResult);
                        ObjOrderCardPayResult pay_result = ObjCardPayKis.getOrderCardPayResultKis(
                                getAppCore().getAppDoc().mOrderCardPayRequestInfo, payResult);
                        if(pay_result != null) {
                            pay_result.activity_result_message = payResult.result_msg;
                        }
                        callHandlePayResult(CardPayResultActivity.this, pay_result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unregisters itself after any matching broadcast, even when parsing failed or the
                // map was null.
                unregisterReceiver(getReSendKisReceiver(CardPayResultActivity.this));
            }
        }
    };

    /**
     * These package-level static accessors forward to the given instance, so other code in this
     * package can read private fields and drive private methods without holding direct access to
     * them.
     */
    static int getInstallment(CardPayResultActivity activity) {
        return activity.installment;
    }
    static Button getResendButton(CardPayResultActivity activity) {
        return activity.m_btn_resend_payment;
    }
    static boolean isCardPayCancel(CardPayResultActivity activity) {
        return activity.m_is_card_pay_cancel;
    }
    static int getVanCompanyId(CardPayResultActivity activity) {
        return activity.m_van_company_id;
    }

    static BroadcastReceiver getKisReceiver(CardPayResultActivity activity) {
        return activity.onBroadcastReceiverKis;
    }
    static BroadcastReceiver getReSendKisReceiver(CardPayResultActivity activity) {
        return activity.onBroadcastReceiverReSendKis;
    }

    /**
     * Resend button path: reruns startPayment, which reads the extras again and relaunches the
     * same provider.
     */
    static void retryPaymentClick(CardPayResultActivity activity) {
        activity.startPayment();
    }
    /**
     * These wrappers expose save, finish, result handling, queue draining and step changes with
     * the same behaviour the activity uses internally.
     */
    static void callSavePayResult(CardPayResultActivity activity, ObjOrderCardPayResult objOrderCardPayResult) {
        activity.savePayResult(objOrderCardPayResult);
    }
    static void callFinishWithResult(CardPayResultActivity activity, long id, boolean is_order_done, boolean is_order_finish) {
        activity.finishWithResult(id, is_order_done, is_order_finish);
    }
    static void callHandlePayResult(CardPayResultActivity activity, ObjOrderCardPayResult objOrderCardPayResult) {
        activity.handlePayResult(objOrderCardPayResult);
    }
    static void callSaveNextPendingResult(CardPayResultActivity activity) {
        activity.saveNextPendingResult();
    }
    static void callSetCardStep(CardPayResultActivity activity, int step) {
        activity.setCardStep(step);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_pay_result);

        // After recreation, restores the sent flag from the bundle and reads the extras again, so
        // onResume does not relaunch the payment; on a fresh start the fields keep their defaults
        // until startPayment fills them.
        if(savedInstanceState != null) {
            m_is_request_pay =  savedInstanceState.getBoolean(getString(R.string.key_boolean), false);
            m_is_card_pay_cancel = getIntent().getBooleanExtra(getString(R.string.key_boolean), false);
            m_van_company_id = getIntent().getIntExtra(getString(R.string.key_id), 0);
            installment = getIntent().getIntExtra(getString(R.string.key_installment), 0);
            m_change_pay_type = getIntent().getIntExtra(getString(R.string.key_pay_type), 0);
        }

        m_tvw_payment_amount = (TextView)findViewById(R.id.tvw_payment_amount);
        m_tvw_payment_progress = (TextView)findViewById(R.id.tvw_payment_progress);

        m_btn_resend_payment = (Button)findViewById(R.id.btn_resend_payment);
        // The resend button reruns startPayment; it becomes visible when a provider is launched
        // and is hidden again once handlePayResult accepts a result.
        m_btn_resend_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryPaymentClick(CardPayResultActivity.this);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only ids 9 and 6 collect results here, because onActivityResult has no case for them. On
        // return, Android calls onActivityResult before onResume, so ids that reply there have
        // already been handled and do nothing on resume.
        if(m_is_request_pay) {
            // 결제 앱에서 돌아온 경우 대기중인 결제 결과 저장
            switch (m_van_company_id) {
                case 9: {
                    setCardStep(3); //-- 결제 데이터 수신 --//
                    // Clears the PaymentInfoBean that startPayment stored for CallKcpActivity
                    // before sending the pending results.
                    getAppCore().getAppDoc().clearPaymentInfoBean();
                    saveNextPendingResult();
                    break;
                }
                case 6: {
                    setCardStep(3); //-- 결제 데이터 수신 --//
                    saveNextPendingResult();
                    break;
                }
            }
        } else {
            // First resume: nothing has been requested yet, so the payment starts here.
            startPayment();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the sent flag is stored, under the same key string that onCreate reads it back
        // with.
        outState.putBoolean(getString(R.string.key_boolean), m_is_request_pay);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // At step -1 a dialog asks before closing, and only its OK button finishes; in every other
        // step back closes normally, which is also how saveNextPendingResult and savePayResult
        // leave the screen.
        if(-1 == m_card_step) {
            showMessageBox("경고", "결제가 이뤄지지 않았습니다. 화면을 닫으시겠습니까?", "취소", "닫기", new CustomDialogListener() {
                @Override
                public void onCenterClickListener() {

                }

                @Override
                public void onOkClickListener() {
                    finish();
                }

                @Override
                public void onCancelClickListener() {

                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are the company ids passed in startPayment, so each case parses that
        // provider's reply format; codes with no case here, such as 6, 7 or 12, get their results
        // through onResume or the broadcast receivers.
        switch (requestCode) {
            case 1:
            case 2: {
                // A null intent is ignored without any message for request codes 1 and 2.
                if(data != null) {
                    Uri uri = data.getData();
                    try {
                        ISPData ispData = new ISPData(uri);
                        // A RETR payment method with a result other than "O" relaunches the same
                        // pay or cancel request, with the last argument true, instead of saving a
                        // result.
                        if (ispData.getPaymentMethod() != null && ispData.getPaymentMethod().equals("RETR") && !ispData.getResult().equals("O")) {
                            Intent requestIntent;
                            if(!m_is_card_pay_cancel) {
                                // The retry passes 0 where startPayment passes the installment.
                                requestIntent = ObjCardPayKoces.getPayRequestActivityStartIntent(
                                        this,
                                        getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                                        0,
                                        getAppCore().getAppDoc().mOrderCardPayInfo,
                                        true);
                            } else {
                                requestIntent = ObjCardPayKoces.getPayCancelActivityStartIntent(
                                        this,
                                        getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                                        getAppCore().getAppDoc().mOrderCardPayInfo,
                                        true);
                            }
                            // Relaunched with m_van_company_id as the request code, which is 1 or
                            // 2 on this path, so the reply comes back to this same case.
                            startActivityForResult(requestIntent, m_van_company_id);
                        } else {
                            ObjCardPayKoces.PayResult koces_card_result = ObjCardPayKoces.getPayRequestResultData(ispData);
                            ObjOrderCardPayResult order_pay_result = ObjCardPayKoces.getOrderCardPayResultKoces(
                                    getAppCore().getAppDoc().mOrderCardPayRequestInfo, koces_card_result, requestCode);
                            if(order_pay_result != null) {
                                order_pay_result.activity_request_code = requestCode;
                                order_pay_result.activity_result_code = resultCode;
                                order_pay_result.activity_result_message = koces_card_result.result_msg;
                            }
                            handlePayResult(order_pay_result);
                        }
                    } catch (Exception e) {
                        // Any exception while parsing the URI or converting shows error 002 and
                        // leaves the step unchanged.
                        getAppCore().showToast(getString(R.string.failed_card_pay_result_err_002));
                    }
                }
                break;
            }

            case 10:
            case 11: {
                if(data != null) {
                    // The reply is read from the extras bundle together with its serializable
                    // "resultData" map; request codes 10 and 11 share the KsNet parser.
                    Bundle resultBundle = data.getExtras();
                    ObjCardPayKsNet.PayResult paymentResultBean = ObjCardPayKsNet.getPayRequestResultData(resultBundle,
                            (HashMap) resultBundle.getSerializable("resultData"));
                    ObjOrderCardPayResult order_pay_result = ObjCardPayKsNet.getOrderCardPayResultKsNet(getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            paymentResultBean, requestCode);
                    if(order_pay_result != null) {
                        order_pay_result.activity_request_code = requestCode;
                        order_pay_result.activity_result_code = resultCode;
                        order_pay_result.activity_result_message = paymentResultBean.result_msg;
                    }
                    handlePayResult(order_pay_result);
                }
                break;
            }

            case 3:
            case 13: {
                // -1 is Activity.RESULT_OK, and only then is the data parsed; OK without data
                // shows the cancel toast, and any other result code shows error 002.
                if(-1 == resultCode) {
                    if(data != null) {
                        ObjCardPayKicc.PayResult kicc_card_result = ObjCardPayKicc.getPayRequestResultData(data);
                        ObjOrderCardPayResult order_pay_result = ObjCardPayKicc.getOrderCardPayResultKicc(
                                getAppCore().getAppDoc().mOrderCardPayRequestInfo, kicc_card_result, requestCode);
                        if(order_pay_result != null) {
                            // Logs the provider's result code and message before the result is
                            // saved; this is done for request codes 3 and 13 only.
                            Log.e("card_log", order_pay_result.res_result_cd + ", " + order_pay_result.res_result_msg);
                            order_pay_result.activity_request_code = requestCode;
                            order_pay_result.activity_result_code = resultCode;
                            order_pay_result.activity_result_message = kicc_card_result.result_msg;
                        }
                        handlePayResult(order_pay_result);
                    } else {
                        getAppCore().showToast(getString(R.string.failed_card_pay_cancel));
                    }
                } else {
                    getAppCore().showToast(getString(R.string.failed_card_pay_result_err_002));
                }
                break;
            }

            case 8: {
                if(data != null) {
                    Uri uri = data.getData();
                    try {
                        // The reply is carried in the data URI; any error while parsing or
                        // converting shows error 002.
                        ObjCardPayKoVan.PayResult kovan_card_result = ObjCardPayKoVan.getPayRequestResultData(uri);
                        ObjOrderCardPayResult order_pay_result = ObjCardPayKoVan.getOrderCardPayResultKovan(
                                getAppCore().getAppDoc().mOrderCardPayRequestInfo, kovan_card_result);
                        if (order_pay_result != null) {
                            order_pay_result.activity_request_code = requestCode;
                            order_pay_result.activity_result_code = resultCode;
                            order_pay_result.activity_result_message = kovan_card_result.result_msg;
                        }
                        handlePayResult(order_pay_result);
                    } catch (Exception e) {
                        getAppCore().showToast(getString(R.string.failed_card_pay_result_err_002));
                    }
                }
                break;
            }
        }
    }

    /**
     * Turns the int returned by MobilePayAPI.requestPayment into a user message. Negative codes
     * report null request data, a null context or the pay app not being installed, and codes 1 to
     * 18 name the request field that was rejected. Codes with no case, such as 0, show nothing.
     */
    private void showPaymentErrorToast(int error) {
        switch (error) {
            case -3:
                getAppCore().showToast("결제요청 데이터가 NULL 값입니다.");
                break;
            case -2:
                getAppCore().showToast("Context가 NULL 값입니다.");
                break;
            case -1:
                getAppCore().showToast("페이두 앱이 설치되지 않았습니다.");
                break;
            case 1:
                getAppCore().showToast("전문코드를 정확히 입력해 주세요.");
                break;
            case 2:
                getAppCore().showToast("그룹아이디를 정확히 입력해 주세요.");
                break;
            case 3:
                getAppCore().showToast("사업자번호를 정확히 입력해 주세요.");
                break;
            case 4:
                getAppCore().showToast("단말기번호를 정확히 입력해 주세요.");
                break;
            case 5:
                getAppCore().showToast("총 거래금액을 정확히 입력해 주세요.");
                break;
            case 6:
                getAppCore().showToast("세금을 정확히 입력해 주세요.");
                break;
            case 7:
                getAppCore().showToast("봉사료를 정확히 입력해 주세요.");
                break;
            case 8:
                getAppCore().showToast("면세액을 정확히 입력해 주세요.");
                break;
            case 9:
                getAppCore().showToast("자원순환 보증금을 정확히 입력해 주세요. 취소 거래시 입력이 불가능합니다.");
                break;
            case 10:
                getAppCore().showToast("할부개월을 정확히 입력해 주세요.");
                break;
            case 11:
                getAppCore().showToast("현금영수증 발급대상정보를 정확히 입력해 주세요.");
                break;
            case 12:
                getAppCore().showToast("현금영수증 자진발급은 발급대상정보를 지정할 수 없습니다.");
                break;
            case 13:
                getAppCore().showToast("출력요청 데이터를 정확히 입력해 주세요.");
                break;
            case 14:
                getAppCore().showToast("원거래 승인일자를 정확히 입력해 주세요.");
                break;
            case 15:
                getAppCore().showToast("원거래 승인번호를 정확히 입력해 주세요.");
                break;
            case 16:
                getAppCore().showToast("현금영수증 거래유형 '0'소득공제, '1'지출증빙, '2'자진발급 입니다.");
                break;
            case 17:
                getAppCore().showToast("현금영수증 취소사유를 정확히 입력해 주세요.");
                break;
            case 18:
                getAppCore().showToast("요청 인증번호를 입력해 주세요.");
                break;
        }
    }

    private void sendPayResultToServer(ObjOrderCardPayResult objOrderCardPayResult) {
        // Sends each result as key=value strings. Response fields pass through
        // TsUtil.getNotNullString, while nid, order_id, the pay type fields and pay_amount are
        // concatenated as they are. For example, m_change_pay_type 999 sends is_division=1, and 0
        // or any other value sends is_division=0; res_tran_serial_num takes its value from
        // tran_serial_num.
        final String[] send_to_server_results = {
                "nid=" + objOrderCardPayResult.nid,
                "order_id=" + objOrderCardPayResult.order_id,
                "pay_type_category=" + objOrderCardPayResult.pay_type_category,
                "pay_type_cd=" + objOrderCardPayResult.pay_type_cd,
                "pay_type_name=" + objOrderCardPayResult.pay_type_name,
                "pay_amount=" + objOrderCardPayResult.pay_amount,
                "res_tran_num=" + TsUtil.getNotNullString(objOrderCardPayResult.res_tran_num),
                "res_tran_type=" + TsUtil.getNotNullString(objOrderCardPayResult.res_tran_type),
                "res_card_num=" + TsUtil.getNotNullString(objOrderCardPayResult.res_card_num),
                "res_card_name=" + TsUtil.getNotNullString(objOrderCardPayResult.res_card_name),
                "res_total_amount=" + TsUtil.getNotNullString(objOrderCardPayResult.res_total_amount),
                "res_tax=" + TsUtil.getNotNullString(objOrderCardPayResult.res_tax),
                "res_tax_free=" + TsUtil.getNotNullString(objOrderCardPayResult.res_tax_free),
                "res_tip=" + TsUtil.getNotNullString(objOrderCardPayResult.res_tip),
                "res_installment=" + TsUtil.getNotNullString(objOrderCardPayResult.res_installment),
                "res_result_cd=" + TsUtil.getNotNullString(objOrderCardPayResult.res_result_cd),
                "res_result_msg=" + TsUtil.getNotNullString(objOrderCardPayResult.res_result_msg),
                "res_approval_num=" + TsUtil.getNotNullString(objOrderCardPayResult.res_approval_num),
                "res_approval_date=" + TsUtil.getNotNullString(objOrderCardPayResult.res_approval_date),
                "res_org_approval_num=" + TsUtil.getNotNullString(objOrderCardPayResult.res_org_approval_num),
                "res_acquirer_code=" + TsUtil.getNotNullString(objOrderCardPayResult.res_acquirer_code),
                "res_acquirer_name=" + TsUtil.getNotNullString(objOrderCardPayResult.res_acquirer_name),
                "res_order_num=" + TsUtil.getNotNullString(objOrderCardPayResult.res_order_num),
                "res_shop_tid=" + TsUtil.getNotNullString(objOrderCardPayResult.res_shop_tid),
                "res_shop_biz_num=" + TsUtil.getNotNullString(objOrderCardPayResult.res_shop_biz_num),
                "res_shop_name=" + TsUtil.getNotNullString(objOrderCardPayResult.res_shop_name),
                "res_shop_owner=" + TsUtil.getNotNullString(objOrderCardPayResult.res_shop_owner),
                "res_shop_tel=" + TsUtil.getNotNullString(objOrderCardPayResult.res_shop_tel),
                "res_tran_serial_num=" +  TsUtil.getNotNullString(objOrderCardPayResult.tran_serial_num),
                "is_division=" + (999 ==  m_change_pay_type? 1 : 0)
        };
        // Posts ORDER_CARD_PAY_RESULT_SET; the reply is handled on the main looper by a
        // ResultHandler that is given this activity and this same result object.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_RESULT_SET, null, send_to_server_results, null, false, new ResultHandler(this, Looper.getMainLooper(), objOrderCardPayResult));
    }

    private void savePayResult(ObjOrderCardPayResult objOrderCardPayResult) {
        // The counter rises before the retry, so the sixth call makes it 6, and
        // saveNextPendingResult, seeing 6 > 5, shows the save-failure toast and backs out instead
        // of sending.
        m_save_error_count++;
        // Puts the result back into the app doc's pending results so the next send picks it up.
        getAppCore().getAppDoc().pushOrderCardPayResult(objOrderCardPayResult);
        // If the pending store still reports nothing after the push, shows a failure toast on the
        // current activity and leaves.
        if(getAppCore().getAppDoc().isHaveOrderCardPayResult()){
            saveNextPendingResult();
        }else{
            CustomToastView.show(getAppCore().getAppCurrentActivity(), "처리실패 확인 해 주십시오.");
            onBackPressed();
        }
    }

    /**
     * Final success path: sets step 4, returns RESULT_OK with the id and the two order flags under
     * the app's resource keys, clears mCardProcedureResult in the app doc and closes.
     */
    private void finishWithResult(long id, boolean is_order_done, boolean is_order_finish) {
        setCardStep(4); //-- DB 저장 완료 --//
        Intent intent = new Intent();
        intent.putExtra(getString(R.string.key_id), id);
        intent.putExtra(getString(R.string.key_order_done), is_order_done);
        intent.putExtra(getString(R.string.key_is_finish), is_order_finish);
        setResult(RESULT_OK, intent);

        getAppCore().getAppDoc().mCardProcedureResult = null; //-- 결제 데이터 삭제 --//

        finish();
    }

    private void handlePayResult(ObjOrderCardPayResult objOrderCardPayResult) {
        // Every provider's converted result arrives here. A null result means conversion failed:
        // error 002 and step -1, which makes the back button ask for confirmation.
        if(objOrderCardPayResult == null) {
            getAppCore().showToast(getString(R.string.failed_card_pay_result_err_002));
            setCardStep(-1); //-- 결제 실패 --//
            return;
        }
        // Logs the result together with the company id before queueing it, so a record exists even
        // if the upload fails.
        CardPayResultLog.saveCardPayResult(this, objOrderCardPayResult, m_van_company_id);
        // Queued instead of sent directly; saveNextPendingResult then sends whatever pop returns.
        getAppCore().getAppDoc().pushOrderCardPayResult(objOrderCardPayResult);
        setCardStep(3); //-- 결제 데이터 수신 --//
        // Hidden so the resend button cannot start another payment while the upload runs.
        m_btn_resend_payment.setVisibility(View.GONE);
        saveNextPendingResult();
    }

    private void saveNextPendingResult() {
        // Gives up once savePayResult has run more than five times in this activity.
        if(5 < m_save_error_count){
            getAppCore().showToast(getString(R.string.failed_card_pay_result_save));
            onBackPressed();
            return;
        }

        // pop takes the next pending result from the app doc; null means none is left, which
        // counts as a finished run with the success message.
        ObjOrderCardPayResult objOrderCardPayResult = getAppCore().getAppDoc().popOrderCardPayResult();
        if(objOrderCardPayResult != null) {
            // Sends at most one result per call; the next one is sent only when this method is
            // called again, for example through savePayResult.
            sendPayResultToServer(objOrderCardPayResult);
        } else {
            CustomToastView.show(getAppCore().getAppCurrentActivity(), getString(R.string.text_card_pay_success));
            onBackPressed();
        }
    }

    private void setCardStep(int step) {
        // Updates the label for -1 and 1 to 4; any other value, such as 0, leaves the label as it
        // was but is still stored in m_card_step.
        switch (step) {
            case -1:
                m_tvw_payment_progress.setText("카드사 결제 실패 (결제 재시도 요망)");
                break;
            case 1:
                m_tvw_payment_progress.setText("결제 정보 불러오기 (1/4)");
                break;
            case 2:
                m_tvw_payment_progress.setText("결제 시작 (2/4)");
                break;
            case 3:
                m_tvw_payment_progress.setText("결제 데이터 수신 (3/4)");
                break;
            case 4:
                m_tvw_payment_progress.setText("DB 저장 (4/4)");
                break;
        }

        m_card_step = step;
    }

    private void startPayment() {
        // Step 1 is shown before the checks below; each of those null checks ends the activity
        // without setting a result.
        setCardStep(1); //-- 결제정보 불러오기 --//
        if(null == getAppCore()) { finish(); return; }
        if(null == getAppCore().getAppDoc()) { finish(); return; }

        Intent objIntent = getIntent();
        if(null == objIntent) { finish(); return; }

        // Set before launching, so the onResume that follows the return from the payment app takes
        // the result branch instead of starting again.
        m_is_request_pay = true;
        m_is_card_pay_cancel = objIntent.getBooleanExtra(getString(R.string.key_boolean), false);
        m_van_company_id = objIntent.getIntExtra(getString(R.string.key_id), 0);
        installment = objIntent.getIntExtra(getString(R.string.key_installment), 0);
        m_change_pay_type = objIntent.getIntExtra(getString(R.string.key_pay_type), 0);

        // The amount label appears only when pay request info exists; a cancel without that info
        // still goes ahead.
        if(null != getAppCore().getAppDoc().mOrderCardPayRequestInfo) {
            m_tvw_payment_amount.setText("결제금액 : " + TsUtil.formatMoney(getAppCore().getAppDoc().mOrderCardPayRequestInfo.pay_amount) + "원");
        }

        Intent objCardPayIntent = null;
        // A pay needs mOrderCardPayRequestInfo and a cancel needs mOrderCardPayCancelInfo; if the
        // needed one is missing the activity finishes at once.
        if (!m_is_card_pay_cancel) {
            if (null == getAppCore().getAppDoc().mOrderCardPayRequestInfo) {
                finish();
                return;
            }


            // Most cases only build objCardPayIntent, and the shared code after the switch
            // launches it; an id with no case, such as the default 0, leaves it null and the
            // activity finishes.
            switch (m_van_company_id) {
                //-- 코세스 --//
                case 1:
                case 2: {
                    objCardPayIntent = ObjCardPayKoces.getPayRequestActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            false
                    );
                    break;
                }
                //-- KICC --//
                case 3:
                case 13: {
                    objCardPayIntent = ObjCardPayKicc.getPayRequestActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }
                //-- KoVAN --//
                case 8: {
                    objCardPayIntent = ObjCardPayKoVan.getPayRequestActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }
                //-- KS_NET (VAN, PG) --//
                case 11: {
                    objCardPayIntent = ObjCardPayKsNet.getPayRequestActivityStartIntentVAN(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }

                case 10: {
                    objCardPayIntent = ObjCardPayKsNet.getPayRequestActivityStartIntentPG(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }

                //-- NICE --//
                case 6: {
                    objCardPayIntent = ObjCardPayNice.getPayRequestActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }

                //-- KIS --//
                case 7: {
                    //-- 결제결과 받을 Receiver 등록 --//
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("co.kr.kisvan.konpay.result");
                    // Registered before the provider app starts, so its result broadcast is not
                    // missed; the receiver unregisters itself in onReceive.
                    registerReceiver(onBroadcastReceiverKis, intentFilter);

                    objCardPayIntent = ObjCardPayKis.getPayRequestActivityStartIntent(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            m_van_company_id
                    );

                    break;
                }
                // Id 12 uses the same ObjCardPayKis builders as id 7 but listens on
                // Intent.ACTION_MAIN instead of the konpay action.
                case 12: {
                    //-- 결제결과 받을 Receiver 등록 --//
                    registerReceiver(onBroadcastReceiverKis, new IntentFilter(Intent.ACTION_MAIN));

                    objCardPayIntent = ObjCardPayKis.getPayRequestActivityStartIntent(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            m_van_company_id
                    );

                    break;
                }

                //-- FinPay --//
                case 5: {
                    objCardPayIntent = ObjCardFinPay.getPayRequestActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    finish();
                    break;
                }
                //-- DraneRio --//
                case 9: {
                    // Id 9 does not use objCardPayIntent: the request goes into the app doc as a
                    // PaymentInfoBean, with the request's nid passed separately, and
                    // CallKcpActivity is started without a request code, so the result step
                    // happens in onResume's case 9.
                    PaymentInfoBean paymentInfoBean = ObjCardPayDraneRio.getPayRequestActivityStartIntent(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo.nid
                    );
                    getAppCore().getAppDoc().setPaymentInfoBean(paymentInfoBean);
                    Intent i = new Intent(CardPayResultActivity.this, CallKcpActivity.class);
                    startActivity(i);
                    break;
                }
                //-- ixsalin --//
                case 14:
                    // Id 14 hands payDoLauncher to MobilePayAPI, so the reply arrives in that
                    // launcher; the returned code is used only for showPaymentErrorToast.
                    Payment payment = PayDo.INSTANCE.getPayRequestIntent(
                            getAppCore().getAppDoc().mOrderCardPayRequestInfo,
                            installment,
                            getAppCore().getAppDoc().mOrderCardPayInfo);
                    MobilePayAPI payApi = MobilePayAPI.INSTANCE;
                    int errorCode = payApi.requestPayment(this, payDoLauncher, payment);
                    showPaymentErrorToast(errorCode);
                    break;
                case 15: {
                    // Id 15 first launches the downloadKoces intent with the stored serial number;
                    // the real pay or cancel intent is built later, in kocesResultLauncher.
                    Intent popopInstallIntent = Koces.INSTANCE.downloadKoces(
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            getAppCore().getAppDoc().mKocesSerialNumber,
                            this);
                    kocesResultLauncher.launch(popopInstallIntent);
                    // Returns before the shared code at the end, so the resend button and step 2
                    // wait until kocesResultLauncher receives an AnsCode of 0000.
                    return;
                }
            }
        }else{
            if(null == getAppCore().getAppDoc().mOrderCardPayCancelInfo) {
                finish();
                return;
            }

            // Mirrors the pay switch with the cancel builders, none of which take the installment.
            switch (m_van_company_id) {
                //-- 코세스 --//
                case 1:
                case 2: {
                    objCardPayIntent = ObjCardPayKoces.getPayCancelActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            false
                    );
                    break;
                }
                //-- KICC --//
                case 3:
                case 13: {
                    objCardPayIntent = ObjCardPayKicc.getPayCancelActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }
                //-- KoVAN --//
                case 8: {
                    objCardPayIntent = ObjCardPayKoVan.getPayCancelActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }
                //-- KS_NET --//
                case 11: {
                    objCardPayIntent = ObjCardPayKsNet.getPayCancelActivityStartIntentVAN(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }

                case 10: {
                    objCardPayIntent = ObjCardPayKsNet.getPayCancelActivityStartIntentPG(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }

                //-- NICE --//
                case 6: {
                    objCardPayIntent = ObjCardPayNice.getPayCancelActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    break;
                }
                //-- KIS --//
                case 7: {
                    //-- 결제결과 받을 Receiver 등록 --//
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("co.kr.kisvan.konpay.result");
                    registerReceiver(onBroadcastReceiverKis, intentFilter);
                    objCardPayIntent = ObjCardPayKis.getPayCancelActivityStartIntent(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            m_van_company_id
                    );
                    break;
                }
                case 12: {
                    //-- 결제결과 받을 Receiver 등록 --//
                    registerReceiver(onBroadcastReceiverKis, new IntentFilter(Intent.ACTION_MAIN));
                    objCardPayIntent = ObjCardPayKis.getPayCancelActivityStartIntent(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            m_van_company_id
                    );
                    break;
                }
                //-- FinPay --//
                case 5: {
                    objCardPayIntent = ObjCardFinPay.getPayCancelActivityStartIntent(
                            CardPayResultActivity.this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    finish();
                    break;
                }
                //-- DraneRio --//
                case 9: {
                    PaymentInfoBean paymentInfoBean = ObjCardPayDraneRio.getPayCancelActivityStartIntent(
                            this,
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo
                    );
                    getAppCore().getAppDoc().setPaymentInfoBean(paymentInfoBean);
                    Intent i = new Intent(CardPayResultActivity.this, CallKcpActivity.class);
                    startActivity(i);
                    break;
                }
                //-- ixsalin --//
                case 14:
                    // A cancel for id 14 uses the same requestPayment call and launcher as a pay;
                    // only the Payment built by PayDo differs.
                    Payment cancelRequestIntent = PayDo.INSTANCE.getCancelRequestIntent(
                            getAppCore().getAppDoc().mOrderCardPayCancelInfo,
                            getAppCore().getAppDoc().mOrderCardPayInfo);
                    MobilePayAPI payApi = MobilePayAPI.INSTANCE;
                    int result = payApi.requestPayment(this, payDoLauncher, cancelRequestIntent);
                    showPaymentErrorToast(result);
                    break;
                // Same two-stage start as the pay branch; kocesResultLauncher chooses cancel from
                // m_is_card_pay_cancel.
                case 15: {
                    Intent popopInstallIntent = Koces.INSTANCE.downloadKoces(
                            getAppCore().getAppDoc().mOrderCardPayInfo,
                            getAppCore().getAppDoc().mKocesSerialNumber,
                            this);
                    kocesResultLauncher.launch(popopInstallIntent);
                    return;
                }
            }
        }

        // Ids 9 and 14 launch without objCardPayIntent, so they must return here after showing the
        // resend button and step 2; otherwise the null check below would finish the activity.
        if (m_van_company_id == 9 || m_van_company_id == 14) {
            m_btn_resend_payment.setVisibility(View.VISIBLE);
            setCardStep(2); // 결제시작
            return;
        }

        // For the other ids the intent is started with the company id as request code, matching
        // the cases in onActivityResult; if no app handles it, ActivityNotFoundException closes
        // the screen without a result.
        if (null != objCardPayIntent) {
            try {
                m_btn_resend_payment.setVisibility(View.VISIBLE);
                setCardStep(2); // 결제시작
                startActivityForResult(objCardPayIntent, m_van_company_id);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }else {
            // A null intent, as from an id with no case in the switch, also closes the screen.
            finish();
        }
    }
}

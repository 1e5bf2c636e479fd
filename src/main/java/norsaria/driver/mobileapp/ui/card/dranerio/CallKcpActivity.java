package norsaria.driver.mobileapp.ui.card.dranerio;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dranerio.call.api.McPaymentAPI;
import com.dranerio.call.bean.PaymentInfoBean;

import norsaria.driver.mobileapp.appmain.AppCore;

/**
 * Launches the payment request built from the app doc's PaymentInfoBean. The activity stays open
 * only when the request is accepted; the payment result is then delivered to RetAct.
 */
public class CallKcpActivity extends AppCompatActivity {

    private AppCore m_app_core = null;
    private McPaymentAPI mPaymentAPI = null;

    /**
     * The payment API singleton is fetched at construction, before onCreate calls startPayment.
     */
    public CallKcpActivity() {
       mPaymentAPI = McPaymentAPI.getInstance();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Re-reads the AppCore singleton on every call, so the field only holds the latest lookup.
     */
    private AppCore getAppCore() {
        m_app_core = AppCore.getInstance();
        return m_app_core;
    }

    //to start the payment between merchant and VAN.
    private void startPayment() {

        // Every failure path shows a toast and finishes the activity; only a result of 0 leaves it
        // open.
        PaymentInfoBean mPaymentInfoBean;
        int result  = 0;

        if(getAppCore() == null)
        {
            showToast("AppCore is null!!");
            finish();
            return;
        }

        // The bean must be stored in the app doc before this activity starts. Without it the
        // activity closes without sending a request.
        mPaymentInfoBean = getAppCore().getAppDoc().getPaymentInfoBean();
        if(mPaymentInfoBean == null)
        {
            showToast("mPaymentInfoBean is null!!");
            finish();
            return;
        }

        /* The setPackageName and setClassName should be entered for payment between merchant and VAN*/
        //PaymentInfoBean 데이터를 start 합니다.
        //RetAct.java 파일은 결제 완료후 결과값 전달을 받는 파일입니다.
        result = mPaymentAPI.startRequestPayment(this, mPaymentInfoBean);

        // Positive codes name the request field that failed validation; negative codes are
        // request-level failures such as a null bean or context.
        if(result == REQUEST_BEAN_NULL)
        {
            /* PaymentInfoBean is null. */
            showToast("PaymentInfoBean is null!");
        }
        else if(result == REQUEST_CODE_FAIL)
        {
            /* put the correct action code. */
            showToast("없는 전문코드 입니다.");
        }
        else if(result == REQUEST_CONTEXT_NULL)
        {
            /* Context is null */
            showToast("Context is null!");
        }
        else if(result == CHECK_PAYMENTCODE_FAIL)
        {
            /* Check PaymentCode fail */
            /* It's wrong code. Check the code for payment. */
            showToast("전문코드를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_BUSSNO_FAIL)
        {
            /* Check BussNo fail */
            /* It's wrong Bussiness number. Check the bussiness number. */
            showToast("사업자번호를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_PACKAGE_FAIL)
        {
            /* Check PackageName Information fail */
            /* It's wrong Package Name. Check the Package Name. */
            showToast("리턴받을 PackageName를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_CLASS_FAIL)
        {
            /* Check ClassName Information fail */
            /* It's wrong Class Name. Check the Class Name. */
            /* ! ClassName should be the same as the class name for RetAct.java(in your application). */
            showToast("리턴받을 ClassName를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_PRINTYN_FAIL)
        {
            /* Check PrintYN fail */
            /* It's wrong field. Check the PrintYN field. */
            showToast("전표출력여부를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_AMOUNT_FAIL)
        {
            /* Check paid amount fail */
            /* It's wrong field. Check the total paid amount field. */
            showToast("결제금액을 정확히 입력해 주세요.");
        }
        else if(result == CHECK_TAX_FAIL)
        {
            /* Check tax amount fail */
            /* It's wrong field. Check the tax amount field. */
            showToast("세금을 정확히 입력해 주세요.");
        }
        else if(result == CHECK_SVC_FAIL)
        {
            /* Check Svc amount fail */
            /* It's wrong field. Check the Svc amount field. */
            showToast("봉사료를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_INST_FAIL)
        {
            /* Check installment amount fail */
            /* It's wrong field. Check the installment amount field. */
            showToast("할부개월을 정확히 입력해 주세요.");
        }
        else if(result == CHECK_ADDPRINTLEN_FAIL)
        {
            /* Check additional printing string length fail */
            /* It's wrong field. Check the additional printing field. */
            showToast("추가인쇄 최대길이는 800bytes 입니다.");
        }
        else if(result == CHECK_APPROVALDATE_FAIL)
        {
            /* Check approval date fail */
            /* It's wrong field. Check the approval date field. */
            showToast("원거래승인일시 14자리를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_APPROVALNO_FAIL)
        {
            /* Check approval Number fail */
            /* It's wrong field. Check the approval Number field. */
            showToast("원거래승인번호를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_CASHTYPE_FAIL)
        {
            /* Check cash-receipt type fail */
            /* It's wrong field. Check the cash-receipt type field. */
            showToast("현금영수증 거래유형 '0'소득공제, '1'지출증빙 입니다.");
        }
        else if(result == CHECK_CASHINFO_FAIL)
        {
            /* Check cash-receipt info fail */
            /* It's wrong field. Check the cash-receipt info field. */
            showToast("현금영수증 발급대상정보를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_CANCELREASON_FAIL)
        {
            /* Check cash-receipt cancelReason fail */
            /* It's wrong field. Check the cash-receipt cancelReason field. */
            showToast("현금영수증 취소사유를 정확히 입력해 주세요.");
        }
        else if(result == CHECK_VERIFICATIONCODE_FAIL)
        {
            /* Check payment VerificationCode fail */
            /* It's wrong field. Check the VerificationCode field. */
            showToast("요청인증번호를 입력해 주세요.");
        }
        else if(result == CHECK_TRADETYPE_FAIL)
        {
            /* Check trade type fail */
            /* It's wrong field. Check the trade type field. */
            showToast("setPaymentType 결제구분을 정확히 입력해 주세요.");
        }

        // Codes with no branch above, such as REQUEST_NOT_INSTALL (-4), show no message but still
        // close the activity.
        if(result != 0) //정상적으로 요청이 되었다면 0을 return 된다.
        {
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The request is sent directly from onCreate, so recreating this activity sends it again.
        startPayment();
    }

    /**
     * Compared against startRequestPayment's return value; keep these equal to the values that
     * call returns.
     */
    final private int CHECK_PAYMENTCODE_FAIL = 1;
    final private int CHECK_BUSSNO_FAIL = 2;
    final private int CHECK_PACKAGE_FAIL = 3;
    final private int CHECK_CLASS_FAIL = 4;
    final private int CHECK_PRINTYN_FAIL = 5;
    final private int CHECK_AMOUNT_FAIL = 6;
    final private int CHECK_TAX_FAIL = 7;
    final private int CHECK_SVC_FAIL = 8;
    final private int CHECK_INST_FAIL = 9;
    final private int CHECK_ADDPRINTLEN_FAIL = 12;
    final private int CHECK_APPROVALDATE_FAIL = 13;
    final private int CHECK_APPROVALNO_FAIL = 14;
    final private int CHECK_CASHTYPE_FAIL = 15;
    final private int CHECK_CASHINFO_FAIL = 16;
    final private int CHECK_CANCELREASON_FAIL = 17;
    final private int CHECK_VERIFICATIONCODE_FAIL = 18;
    final private int CHECK_TRADETYPE_FAIL = 19;
    final private int REQUEST_CODE_FAIL = -1;
    final private int REQUEST_CONTEXT_NULL= -2;
    final private int REQUEST_BEAN_NULL = -3;
    final private int REQUEST_NOT_INSTALL = -4;
}

/*
 * Handles the payment answer link by reading its query on resume, together with the pay request
 * kept in the app document. It builds a card-pay result from both, stores and logs that result,
 * and opens CardPaymentActivity to send it. The screen finishes itself when no link came and also
 * when building the result throws.
 */
package norsaria.driver.mobileapp.ui.card.finpay;

import android.content.Intent;
import android.net.Uri;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.ui.CardPaymentActivity;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;

// FinPay 결제 결과 딥링크 (<app_schema>://finfay?...) 수신
public class ReceiveCardPayFinPay extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Uri uri = getIntent().getData();

        if( uri != null ){
            try{
                ObjOrderCardPayRequestInfo req_info = getAppCore().getAppDoc().mOrderCardPayRequestInfo;
                // The answer is read with the amount the stored request asked for. A missing
                // stored request throws here and ends in the catch below.
                ObjCardFinPay.PayResult pay_uri_data = ObjCardFinPay.getPayRequestResultData(uri, req_info.pay_amount);
                ObjOrderCardPayResult pay_resultData = ObjCardFinPay.getOrderCardPayResultFinPay(req_info, pay_uri_data);
                pay_resultData.activity_result_message = pay_uri_data.result_msg;
                getAppCore().getAppDoc().pushOrderCardPayResult(pay_resultData);
                CardPayResultLog.saveCardPayResult(this, pay_resultData, 5 );
                // 결제 화면은 FinPay 호출 후 닫혔으므로 결제 결과 전송 화면에서 서버로 보낸다
                startActivity(new Intent(this, CardPaymentActivity.class).putExtra(getString(R.string.key_boolean), 2 == req_info.pay_type_cd));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        finish();
    }
}

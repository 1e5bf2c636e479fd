/*
 * Receives the reply from the VAN payment app, as the class named in the request beans, and turns
 * it into an ObjOrderCardPayResult. onCreate parses the returned data and combines it with the
 * request info and PaymentInfoBean stored in the app document. It then logs the result, queues it
 * with pushOrderCardPayResult and closes itself without showing a screen.
 */
package norsaria.driver.mobileapp.ui.card.dranerio;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dranerio.call.api.McPaymentAPI;
import com.dranerio.call.bean.ReturnDataBean;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;

public class RetAct extends AppCompatActivity {

    private AppCore m_app_core = null;

    private AppCore getAppCore() {
        m_app_core = AppCore.getInstance();
        return m_app_core;
    }

    // Process the result that returned from VAN.
    private void handlePaymentReturn() {
        // VAN에서 넘어온 Payment결과 받기
        McPaymentAPI mPaymentAPI = McPaymentAPI.getInstance();

        ReturnDataBean retData = mPaymentAPI.parseReturnPayment(mPaymentAPI.getPaymentReturnData(RetAct.this));

        // The installment is taken from the stored request bean, falling back to 0 when none is
        // stored.
        ObjCardPayDraneRio.PayResult payResult = ObjCardPayDraneRio.getPayRequestResultData(retData, (getAppCore().getAppDoc().getPaymentInfoBean() != null ? getAppCore().getAppDoc().getPaymentInfoBean().getPaymentInst() : 0));
        // mOrderCardPayRequestInfo must be set before the payment starts. A null value makes
        // getOrderCardPayResultDraneRio throw.
        ObjOrderCardPayResult orderCardPayResult = ObjCardPayDraneRio.getOrderCardPayResultDraneRio(getAppCore().getAppDoc().mOrderCardPayRequestInfo, payResult);
        if(orderCardPayResult!= null) {
            orderCardPayResult.activity_request_code = 0;
            orderCardPayResult.activity_result_code = 0;
            orderCardPayResult.activity_result_message = payResult.result_msg;
        }
        // The result is written to the log before it is handed to the app document.
        CardPayResultLog.saveCardPayResult(RetAct.this, orderCardPayResult, 9);

        getAppCore().getAppDoc().pushOrderCardPayResult(orderCardPayResult);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlePaymentReturn();
    }
}

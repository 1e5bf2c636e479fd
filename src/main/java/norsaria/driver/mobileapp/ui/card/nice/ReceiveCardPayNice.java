/*
 * Receives the payment app's reply as this activity's intent data, turns it into an order card-pay
 * result, and records it both in the shared app document and in the local pay log. A reply with
 * result code 9034 instead starts a resend built from the request, cancel and store records held
 * in the app document, and nothing is recorded for that reply. The activity shows no content and
 * calls finish on every path through onResume.
 */
package norsaria.driver.mobileapp.ui.card.nice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;

public class ReceiveCardPayNice extends BaseActivity {

    /**
     * Merges the stored request (order, pay type and requested amount) with the reply fields into
     * a new ObjOrderCardPayResult. res_van_id is always 6, matching the van id that onResume
     * passes to saveCardPayResult. i_info must be non-null because its fields are read directly.
     */
    private ObjOrderCardPayResult T(ObjOrderCardPayRequestInfo i_info, ObjCardPayNice.PayResult i_data){
        ObjOrderCardPayResult result_data;
        result_data = new ObjOrderCardPayResult();

        result_data.nid = i_info.nid;
        result_data.order_id = i_info.order_id;
        result_data.pay_type_category = i_info.type_category;
        result_data.pay_type_cd = i_info.pay_type_cd;
        result_data.pay_type_name = i_info.pay_type_name;
        result_data.pay_amount = i_info.pay_amount;

        result_data.res_tran_num = i_data.tran_num;
        result_data.res_van_id = 6; // NICE VAN id
        result_data.res_tran_type = i_data.tran_type;
        result_data.res_card_num = i_data.card_num;
        result_data.res_card_name = i_data.card_name;
        result_data.res_total_amount = i_data.total_amount;
        result_data.res_tax = i_data.tax;
        result_data.res_tax_free = i_data.tax_free;
        result_data.res_tip = i_data.tip;
        result_data.res_installment = i_data.installment;
        result_data.res_result_cd = i_data.result_code;
        result_data.res_result_msg = i_data.result_msg;
        result_data.res_approval_num = i_data.approval_num;
        result_data.res_approval_date = i_data.approval_date;
        result_data.res_org_approval_num = i_data.org_approval_num;
        result_data.res_acquirer_code = i_data.acquirer_code;
        result_data.res_acquirer_name = i_data.acquirer_name;
        result_data.res_order_num = i_data.order_num;
        result_data.res_shop_tid = i_data.stop_tid;
        result_data.res_shop_biz_num = i_data.shop_biz_num;
        result_data.res_shop_name = i_data.shop_name;
        result_data.res_shop_owner = i_data.shop_owner;
        result_data.res_shop_tel = i_data.shop_tel;
        result_data.tran_serial_num = i_data.tran_serial_num;

        return result_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The reply is read from getIntent in onResume, so it is handled when the activity reaches
        // the foreground; the finish at the end closes the activity after that single pass.
        Intent intent = getIntent();

        if( intent != null ){
            Uri uri = intent.getData();
            ObjCardPayNice.PayResult pay_uri_data = null;

            if( uri != null ){

                try{
                    pay_uri_data = ObjCardPayNice.getPayRequestResultData(uri);
                    // 9034: 재전송 요청
                    if( pay_uri_data.result_code.equals("9034") ){

                        // The resend goes out with request code 6 and the activity finishes
                        // immediately, so this activity never receives a result for it; the 9034
                        // reply itself is neither pushed nor logged.
                        startActivityForResult( ObjCardPayNice.getPayReSendActivityStartIntent(this, getAppCore().getAppDoc().mOrderCardPayRequestInfo, getAppCore().getAppDoc().mOrderCardPayCancelInfo, getAppCore().getAppDoc().mOrderCardPayInfo), 6 );
                        finish();
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }

                // If parsing threw, pay_uri_data is still null and nothing is recorded. If only
                // result_code was missing, the equals check threw after the assignment, so that
                // reply is still recorded.
                if( pay_uri_data != null ){
                    // mOrderCardPayRequestInfo must already be set when the reply arrives, since a
                    // null here makes T throw outside the try block.
                    ObjOrderCardPayResult pay_resultData = T(getAppCore().getAppDoc().mOrderCardPayRequestInfo, pay_uri_data );
                    if( pay_resultData != null ){
                        pay_resultData.activity_result_message = pay_uri_data.result_msg;
                    }
                    getAppCore().getAppDoc().pushOrderCardPayResult(pay_resultData);
                    CardPayResultLog.saveCardPayResult(this, pay_resultData, 6 );
                }
            }
        }

        finish();
    }
}

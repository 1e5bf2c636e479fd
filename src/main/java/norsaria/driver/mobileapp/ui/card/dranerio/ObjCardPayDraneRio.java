/*
 * Converts between the app's card-payment order objects and the VAN library's beans. The two
 * request builders turn order data into a PaymentInfoBean: N01 for a new payment and N02 for
 * cancelling an approved one. Both name RetAct as the activity that receives the reply. When the
 * reply arrives, getPayRequestResultData flattens the ReturnDataBean into a PayResult, and
 * getOrderCardPayResultDraneRio merges that with the original request info into an
 * ObjOrderCardPayResult. All methods are static and keep no state.
 */
package norsaria.driver.mobileapp.ui.card.dranerio;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dranerio.call.bean.PaymentInfoBean;
import com.dranerio.call.bean.ReturnDataBean;

import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class ObjCardPayDraneRio {

    /**
     * Flat holder for one VAN reply. The SerializedName keys let Gson read or write it as JSON
     * with snake_case names. Every field is a String, amounts included.
     */
    public static class PayResult {
        @SerializedName("tran_num") public String tran_num;
        @SerializedName("tran_type") public String tran_type;
        @SerializedName("card_num") public String card_num;
        @SerializedName("card_name") public String card_name;
        @SerializedName("total_amount") public String total_amount;
        @SerializedName("tax") public String tax;
        @SerializedName("tax_free") public String tax_free;
        @SerializedName("tip") public String tip;
        @SerializedName("installment") public String installment;
        @SerializedName("result_code") public String result_code;
        @SerializedName("result_msg") public String result_msg;
        @SerializedName("approval_num") public String approval_num;
        @SerializedName("approval_date") public String approval_date;
        @SerializedName("org_approval_num") public String org_approval_num;
        @SerializedName("acquirer_code") public String acquirer_code;
        @SerializedName("acquirer_name") public String acquirer_name;
        @SerializedName("order_num") public String order_num;
        /**
         * Holds the value of getTradePaymentTid. getOrderCardPayResultDraneRio copies it to
         * res_shop_tid.
         */
        @SerializedName("stop_tid") public String stop_tid;
        @SerializedName("shop_biz_num") public String shop_biz_num;
        @SerializedName("shop_name") public String shop_name;
        @SerializedName("shop_owner") public String shop_owner;
        @SerializedName("shop_address") public String shop_address;
        @SerializedName("shop_tel") public String shop_tel;
        @SerializedName("tran_serial_num") public String tran_serial_num;
    }

    /**
     * Request-side fields come from orderCardPayRequestInfo, and reply fields are copied by
     * reference, unparsed, into the res_ fields. orderCardPayRequestInfo must be non-null because
     * nid is read from it first. A new object is returned on every call.
     */
    public static ObjOrderCardPayResult getOrderCardPayResultDraneRio(ObjOrderCardPayRequestInfo orderCardPayRequestInfo, ObjCardPayDraneRio.PayResult ret) {
        ObjOrderCardPayResult ocpr = new ObjOrderCardPayResult();
        ocpr.nid = orderCardPayRequestInfo.nid;
        ocpr.order_id = orderCardPayRequestInfo.order_id;
        ocpr.pay_type_category = orderCardPayRequestInfo.type_category;
        ocpr.pay_type_cd = orderCardPayRequestInfo.pay_type_cd;
        ocpr.pay_type_name = orderCardPayRequestInfo.pay_type_name;
        ocpr.pay_amount = orderCardPayRequestInfo.pay_amount;

        // Hard-coded value 9, the same one RetAct passes to CardPayResultLog.saveCardPayResult.
        ocpr.res_van_id = 9;
        ocpr.res_tran_num = ret.tran_num;
        ocpr.res_tran_type = ret.tran_type;
        ocpr.res_card_num = ret.card_num;
        ocpr.res_card_name = ret.card_name;
        ocpr.res_total_amount = ret.total_amount;
        ocpr.res_tax = ret.tax;
        ocpr.res_tax_free = ret.tax_free;
        ocpr.res_tip = ret.tip;

        ocpr.res_installment = ret.installment;
        ocpr.res_result_cd = ret.result_code;
        ocpr.res_result_msg = ret.result_msg;
        ocpr.res_approval_num = ret.approval_num;
        ocpr.res_approval_date = ret.approval_date;
        ocpr.res_org_approval_num = ret.org_approval_num;
        ocpr.res_acquirer_code = ret.acquirer_code;
        ocpr.res_acquirer_name = ret.acquirer_name;

        ocpr.res_order_num = ret.order_num;
        ocpr.res_shop_tid = ret.stop_tid;
        ocpr.res_shop_biz_num = ret.shop_biz_num;
        ocpr.res_shop_name = ret.shop_name;
        ocpr.res_shop_owner = ret.shop_owner;
        ocpr.res_shop_tel = ret.shop_tel;
        ocpr.tran_serial_num = ret.tran_serial_num;

        return ocpr;
    }

    /**
     * installment is supplied by the caller rather than read from the reply. RetAct passes the
     * PaymentInst of the stored request bean, or 0.
     */
    public static ObjCardPayDraneRio.PayResult getPayRequestResultData(ReturnDataBean ret, int installment)
    {
        ObjCardPayDraneRio.PayResult rst;

        rst = new ObjCardPayDraneRio.PayResult();
        // The request builders set the verification code to the order request's nid, so tran_num
        // carries whatever the VAN returns for that code.
        rst.tran_num = ret.getVerificationCode();
        rst.tran_type = ret.getTradePaymentCode();
        rst.card_num = ret.getTradeCardNo();
        rst.card_name = ret.getTradeCardName();
        rst.total_amount = ret.getTradeTotalAmount();
        rst.tax = ret.getTradeTax();
        rst.tip = ret.getTradeSvc();

        // String concatenation turns, for example, 3 into "3" and 0 into "0".
        rst.installment = "" + installment;

        rst.result_code = ret.getTradeResultCode();
        // A switch on a String throws NullPointerException if getTradeResultCode() returned null.
        // "0000" and "OL00" get a fixed label chosen by the payment code, and any other code keeps
        // the VAN's own message.
        switch (rst.result_code) {
            case "0000":
                // N01 is the code getPayRequestActivityStartIntent sends for a payment. Any other
                // code, such as the N02 of a cancel, is labelled as a cancellation.
                if(ret.getTradePaymentCode().equals("N01"))
                    rst.result_msg = "[신용결제]";
                else
                    rst.result_msg = "[신용취소]";

                break;
            // Same split as "0000", with labels that mark a duplicate payment or a duplicate
            // cancel.
            case "OL00":
                if(ret.getTradePaymentCode().equals("N01"))
                    rst.result_msg = "[신용결제_중복결제]";
                else
                    rst.result_msg = "[신용취소_중복결제]";

                break;
            default :
                rst.result_msg = ret.getTradeResultMsg();
                break;
        }

        rst.approval_num = ret.getTradeApprovalNo();
        rst.approval_date = ret.getTradeApprovalDate();
        rst.acquirer_name = ret.getTradePurchaseName();

        rst.order_num = ret.getTradeNoti();
        rst.stop_tid = ret.getTradePaymentTid();
        rst.shop_biz_num = ret.getTradeShopNo();
        rst.shop_name = ret.getTradeShopName();
        rst.shop_owner = ret.getTradeCeoName();
        rst.shop_address = ret.getTradeShopAddress();
        rst.shop_tel = ret.getTradeShopTelNo();

        return rst;
    }

    /**
     * Builds the N02 cancel request for an already approved item. Despite the name, it returns a
     * PaymentInfoBean and starts nothing. The original approval date and number identify the
     * transaction to void.
     */
    public static PaymentInfoBean getPayCancelActivityStartIntent(Context context, ObjOrderCardPayApprovalList.Item item, ObjOrderCardPayInfo objOrderCardPayInfo)
    {
        PaymentInfoBean paymentInfo =  new PaymentInfoBean();   //PaymentInfoBean 를 생성합니다.

        // When the tax amount is empty, writes "0" back into the caller's item so Integer.valueOf
        // below does not throw NumberFormatException. The change stays visible on item afterwards.
        if(TsUtil.isEmptyString(item.pay_request_tax_amount))
            item.pay_request_tax_amount = "0";

        paymentInfo.setPaymentBussNo(objOrderCardPayInfo.shop_biz_num);          //사업자번호를 여기에 입력합니다.
        paymentInfo.setPackageName("newtrack.norsaria.driver.mobileapp");             //가맹점 PackageName
        paymentInfo.setClassName("norsaria.driver.mobileapp.ui.card.dranerio.RetAct");   //리턴받을 Activity's Full pathname

        paymentInfo.setVerificationCode(String.valueOf(item.nid));           //요청인증번호를 입력합니다.

        paymentInfo.setPaymentCode("N02");                //전문코드(N02:취소)
        paymentInfo.setPaymentReceiptYn(0);               //전표출력여부 1:print,0:no-print

        paymentInfo.setVoidApprovalDate(item.res_approval_date);   //원거래승인일시를 입력합니다.
        paymentInfo.setVoidApprovalNo(item.res_approval_num);      //원거래승인번호를 입력합니다.

        paymentInfo.setPaymentTotalPrice(item.pay_request_amount);//결제총금액
        paymentInfo.setPaymentTax(Integer.valueOf(item.pay_request_tax_amount));          //세금
        paymentInfo.setPaymentSvc(0L);             //봉사료
        // res_installment gets no such default, so an empty or non-numeric value throws
        // NumberFormatException here.
        paymentInfo.setPaymentInst(Integer.valueOf(item.res_installment));              //할부개월
        paymentInfo.setPaymentVsno(objOrderCardPayInfo.van_tid);            //결제단말기 번호를 입력합니다.

        return paymentInfo;
    }

    /**
     * Builds the N01 payment request. Returns null when objOrderCardPayRequestInfo is null.
     * objOrderCardPayInfo is read without a check and must be non-null.
     */
    public static PaymentInfoBean getPayRequestActivityStartIntent(Context context, ObjOrderCardPayRequestInfo objOrderCardPayRequestInfo, int payInst, ObjOrderCardPayInfo objOrderCardPayInfo, long tran_serial_num)
    {
        long payTranNid = 0;
        double pay_request_amount = 0;

        if(objOrderCardPayRequestInfo == null)
            return null;

        pay_request_amount = objOrderCardPayRequestInfo.pay_amount;
        payTranNid = objOrderCardPayRequestInfo.nid;

        PaymentInfoBean paymentInfo =  new PaymentInfoBean();   //PaymentInfoBean 를 생성합니다.

        // VAT portion of the taxable amount (amount includes 10% VAT)
        double tempPrice = pay_request_amount - objOrderCardPayRequestInfo.pay_request_tax_free_object_amount;
        // Worked case: amount 5500 with 500 tax-free gives tempPrice 5000. Then 5000 / 1.1 ≈
        // 4545.45, the difference is ≈ 454.55, and the int cast truncates it to 454.
        int paid_tax = (int)(tempPrice - (tempPrice / 1.1));

        paymentInfo.setPaymentBussNo(objOrderCardPayInfo.shop_biz_num);          //사업자번호를 여기에 입력합니다.
        paymentInfo.setPackageName("newtrack.norsaria.driver.mobileapp");             //가맹점 PackageName
        paymentInfo.setClassName("norsaria.driver.mobileapp.ui.card.dranerio.RetAct");   //리턴받을 Activity's Full pathname
        paymentInfo.setVerificationCode(String.valueOf(payTranNid));           //요청인증번호를 입력합니다.

        paymentInfo.setPaymentCode("N01");                //전문코드(N01:결제)
        paymentInfo.setPaymentReceiptYn(0);               //전표출력여부 1:print,0:no-print

        // The cast drops any fraction of the amount, so 1000.9 becomes 1000.
        paymentInfo.setPaymentTotalPrice((int)pay_request_amount);//결제총금액
        paymentInfo.setPaymentTax(paid_tax);          //세금
        paymentInfo.setPaymentSvc(0L);             //봉사료
        paymentInfo.setPaymentInst(payInst);              //할부개월
        paymentInfo.setPaymentVsno(objOrderCardPayInfo.van_tid);            //결제단말기 번호를 입력합니다.

        return paymentInfo;
    }

}

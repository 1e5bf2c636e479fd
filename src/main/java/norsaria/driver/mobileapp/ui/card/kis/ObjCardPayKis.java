/*
 * Builds explicit intents that launch a KIS payment app for approval (NV/D1), cancellation (NV/D4)
 * and result resend (RS). It then turns the HashMap the app returns into a PayResult and merges
 * that with the original request into an ObjOrderCardPayResult. All three intent builders go
 * through createIntent, which fixes the target package from the van id and sets the transaction
 * code. The approval and resend intents both carry the request nid in inAddInfo. A typical flow is
 * getPayRequestActivityStartIntent, then getPayRequestResultData on the returned map, then
 * getOrderCardPayResultKis.
 */
package norsaria.driver.mobileapp.ui.card.kis;

import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;

// KIS 결제 앱 연동 (7: KonPay, 12: KisMobile). 결과는 앱이 보내는 브로드캐스트의 "result" HashMap 으로 받는다.
public class ObjCardPayKis {
    /**
     * Flat holder for the payment app's reply. Every value stays a String exactly as received, and
     * the SerializedName keys let Gson read or write it under these field names.
     */
    public static class PayResult {
        @SerializedName("tran_num"          ) public String tran_num            ; // 거래번호
        @SerializedName("tran_type"         ) public String tran_type           ; // 거래구분자
        @SerializedName("card_num"          ) public String card_num            ; // card 번호
        @SerializedName("card_name"         ) public String card_name           ; // 카드사명
        @SerializedName("total_amount"      ) public String total_amount        ; // 총 거래금액
        @SerializedName("tax"               ) public String tax                 ; // 부가가치세
        @SerializedName("tax_free"          ) public String tax_free            ; // 면세금액
        @SerializedName("tip"               ) public String tip                 ; // 봉사료
        @SerializedName("installment"       ) public String installment         ; // 할부개월
        @SerializedName("result_code"       ) public String result_code         ; // 결과코드 (0000: 정상, T001: 결과 재전송 필요)
        @SerializedName("result_msg"        ) public String result_msg          ; // 결과메시지
        @SerializedName("approval_num"      ) public String approval_num        ; // 승인번호
        @SerializedName("approval_date"     ) public String approval_date       ; // 승인일자
        @SerializedName("org_approval_num"  ) public String org_approval_num    ; // 원거래 승인번호
        @SerializedName("acquirer_code"     ) public String acquirer_code       ; // 매입사코드
        @SerializedName("acquirer_name"     ) public String acquirer_name       ; // 매입사명
        @SerializedName("stop_tid"          ) public String stop_tid            ; // 단말기 번호
        @SerializedName("shop_biz_num"      ) public String shop_biz_num        ; // 사업자번호
        @SerializedName("tran_serial_num"   ) public String tran_serial_num     ; // 거래일련번호
    }

    /**
     * ACTION_MAIN is narrowed to one package with setPackage, so only the VAN app chosen by van_id
     * can receive it. tran_code travels in inTranCode.
     */
    private static Intent createIntent(int van_id, String tran_code) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage(ObjOrderCardPayRequestInfo.getVanAppPackage(van_id));
        intent.putExtra("inTranCode", tran_code);
        return intent;
    }

    /**
     * 카드 결제 신청하기
     * @param context (Context) 실행 여건
     * @param reqinfo (ObjOrderCardPayRequestInfo) 결제정보를 요청하는 개체
     * @param installment (int) 할부개월수
     * @param payinfo (ObjOrderCardPayInfo) 가맹점 및 주문 정보
     * @param van_id (int) 밴사 ID (7, 12)
     * @return (Intent) 실행할 App-To-App 호출 데이터
     */
    public static Intent getPayRequestActivityStartIntent(Context context, ObjOrderCardPayRequestInfo reqinfo, int installment, ObjOrderCardPayInfo payinfo, int van_id) {
        // Returns null when there is no request, so callers must check before starting an
        // activity. payinfo is dereferenced below and must be non-null.
        if (reqinfo == null) return null;

        int req_money = reqinfo.pay_amount;
        // The taxable part is the total minus the tax-free amount. For example, 12000 paid with
        // 2000 tax-free gives 10000.
        int tax_object = req_money - reqinfo.pay_request_tax_free_object_amount; // 과세 대상 금액

        Intent intent = createIntent(van_id, "NV");
        intent.putExtra("inTradeType", "D1");                                    // 승인
        intent.putExtra("inTranAmt", String.valueOf(req_money));
        // VAT is treated as the share of a VAT-inclusive amount: 10000 - 10000 / 1.1 = 909.09, and
        // the int cast truncates it to 909. A taxable amount of 0 gives 0.
        intent.putExtra("inVatAmt", String.valueOf((int) (tax_object - tax_object / 1.1)));
        intent.putExtra("inSvcAmt", "0");
        intent.putExtra("inFreeAmt", String.valueOf(reqinfo.pay_request_tax_free_object_amount));
        // Installment months go out as two digits, so 0 becomes "00" and 3 becomes "03".
        intent.putExtra("inInstallment", String.format("%02d", installment));
        intent.putExtra("inCatId", payinfo.van_tid);
        intent.putExtra("inBizNo", payinfo.shop_biz_num);
        // The request nid is sent as text in inAddInfo; concatenation with "" gives its decimal
        // form.
        intent.putExtra("inAddInfo", "" + reqinfo.nid);
        return intent;
    }

    /**
     * 카드 결제 취소 신청하기
     */
    public static Intent getPayCancelActivityStartIntent(Context context, ObjOrderCardPayApprovalList.Item appr_item, ObjOrderCardPayInfo payinfo, int van_id) {
        // Cancellation reuses the NV code like approval. Only inTradeType D4 plus the original
        // approval number and date mark it as a cancel.
        Intent intent = createIntent(van_id, "NV");
        intent.putExtra("inTradeType", "D4");                                    // 취소
        intent.putExtra("inTranAmt", String.valueOf(appr_item.pay_request_amount));
        // VAT and installment are passed exactly as stored on the approval item, not recomputed as
        // in the approval request.
        intent.putExtra("inVatAmt", appr_item.pay_request_tax_amount);
        intent.putExtra("inSvcAmt", "0");
        intent.putExtra("inFreeAmt", String.valueOf(appr_item.pay_request_tax_free_amount));
        intent.putExtra("inInstallment", appr_item.res_installment);
        intent.putExtra("inOrgAuthNo", appr_item.res_approval_num);
        intent.putExtra("inOrgAuthDate", appr_item.res_approval_date);
        intent.putExtra("inCatId", payinfo.van_tid);
        intent.putExtra("inBizNo", payinfo.shop_biz_num);
        intent.putExtra("inAddInfo", "" + appr_item.nid);
        return intent;
    }

    /**
     * 결과 재전송 요청 (결과코드 T001 을 받았을 때)
     */
    public static Intent getPayReSendActivityStartIntent(ObjOrderCardPayRequestInfo reqinfo, ObjOrderCardPayInfo payinfo, int van_id) {
        // Carries no amount or trade type. It sends only the terminal id, the business number and
        // the request nid that the approval intent also sent.
        Intent intent = createIntent(van_id, "RS");
        intent.putExtra("inCatId", payinfo.van_tid);
        intent.putExtra("inBizNo", payinfo.shop_biz_num);
        intent.putExtra("inAddInfo", "" + reqinfo.nid);
        return intent;
    }

    /**
     * 카드 결제 결과 데이터 추출하기
     * @param result (HashMap) 결제 앱이 보낸 결과
     * @return (PayResult) 결과 데이터
     */
    public static PayResult getPayRequestResultData(HashMap result) {
        // Each out* key is cast straight to String. A missing key leaves the field null, and a
        // value of another type throws ClassCastException.
        PayResult ret = new PayResult();
        ret.tran_num            = (String) result.get("outTranNo");
        ret.tran_type           = (String) result.get("outTradeType");
        ret.card_num            = (String) result.get("outCardNo");
        ret.card_name           = (String) result.get("outIssuerName");
        ret.total_amount        = (String) result.get("outTranAmt");
        ret.tax                 = (String) result.get("outVatAmt");
        ret.tax_free            = (String) result.get("outFreeAmt");
        ret.tip                 = (String) result.get("outSvcAmt");
        ret.installment         = (String) result.get("outInstallment");
        ret.result_code         = (String) result.get("outReplyCode");
        ret.result_msg          = (String) result.get("outReplyMsg1");
        ret.approval_num        = (String) result.get("outAuthNo");
        ret.approval_date       = (String) result.get("outAuthDate");
        ret.org_approval_num    = (String) result.get("outOrgAuthNo");
        ret.acquirer_code       = (String) result.get("outAccepterCode");
        ret.acquirer_name       = (String) result.get("outAccepterName");
        ret.stop_tid            = (String) result.get("outCatId");
        ret.shop_biz_num        = (String) result.get("outBizNo");
        ret.tran_serial_num     = (String) result.get("outTranSerialNo");
        return ret;
    }

    /**
     * 결제 요청 정보와 결제 결과로 결제 결과 개체 만들기
     */
    public static ObjOrderCardPayResult getOrderCardPayResultKis(ObjOrderCardPayRequestInfo req_pay_info, PayResult payment_data) {
        ObjOrderCardPayResult result = new ObjOrderCardPayResult();
        // Order and payment-type fields come from the request and the rest from the reply.
        // res_van_id is taken from the request's van_company_id, not from the reply.
        result.nid                      = req_pay_info.nid;
        result.order_id                 = req_pay_info.order_id;
        result.pay_type_category        = req_pay_info.type_category;
        result.pay_type_cd              = req_pay_info.pay_type_cd;
        result.pay_type_name            = req_pay_info.pay_type_name;
        result.pay_amount               = req_pay_info.pay_amount;

        result.res_van_id               = req_pay_info.van_company_id;
        result.res_tran_num             = payment_data.tran_num;
        result.res_tran_type            = payment_data.tran_type;
        result.res_card_num             = payment_data.card_num;
        result.res_card_name            = payment_data.card_name;
        result.res_total_amount         = payment_data.total_amount;
        result.res_tax                  = payment_data.tax;
        result.res_tax_free             = payment_data.tax_free;
        result.res_tip                  = payment_data.tip;
        result.res_installment          = payment_data.installment;
        result.res_result_cd            = payment_data.result_code;
        result.res_result_msg           = payment_data.result_msg;
        result.res_approval_num         = payment_data.approval_num;
        result.res_approval_date        = payment_data.approval_date;
        result.res_org_approval_num     = payment_data.org_approval_num;
        result.res_acquirer_code        = payment_data.acquirer_code;
        result.res_acquirer_name        = payment_data.acquirer_name;
        // The order number is the request's dupKey turned into text, not a value returned by the
        // payment app.
        result.res_order_num            = "" + req_pay_info.dupKey;
        result.res_shop_tid             = payment_data.stop_tid;
        result.res_shop_biz_num         = payment_data.shop_biz_num;
        // Unlike the other reply fields, the serial number is stored in tran_serial_num without
        // the res_ prefix.
        result.tran_serial_num          = payment_data.tran_serial_num;
        return result;
    }
}

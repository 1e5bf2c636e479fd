/*
 * Builds deep-link Intents that ask an external app registered for the fpispfdk scheme to approve
 * or cancel a card payment, and turns what comes back into order payment records. A caller starts
 * the Intent from getPayRequestActivityStartIntent, passes the Uri it receives back, together with
 * the amount it charged, to getPayRequestResultData, and then merges that PayResult with the
 * original request in getOrderCardPayResultFinPay. Cancelling reuses a stored approval item,
 * resending its original approval number and date. Every method is static and no state is kept
 * between calls.
 */
package norsaria.driver.mobileapp.ui.card.finpay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;

public class ObjCardFinPay {
    /**
     * Plain holder of string fields; the SerializedName keys set the JSON names Gson uses, and any
     * field the parser does not assign stays null.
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
        @SerializedName("result_code"       ) public String result_code         ; // 결과코드
        @SerializedName("result_msg"        ) public String result_msg          ; // 결과메시지
        @SerializedName("approval_num"      ) public String approval_num        ; // 승인번호
        @SerializedName("approval_date"     ) public String approval_date       ; // 거래일자(승인일자)
        @SerializedName("org_approval_num"  ) public String org_approval_num    ; // 승인 시간 값을 담음
        @SerializedName("approval_time"     ) public String approval_time       ; // 거래시간
        @SerializedName("acquirer_code"     ) public String acquirer_code       ; // 매입사코드
        @SerializedName("acquirer_name"     ) public String acquirer_name       ; // 매입사명
        @SerializedName("order_num"         ) public String order_num           ; // 주문번호
        @SerializedName("stop_tid"           ) public String stop_tid             ; // 단말기 번호
        @SerializedName("shop_biz_num"      ) public String shop_biz_num        ; // 사업자번호
        @SerializedName("tran_serial_num"   ) public String tran_serial_num     ; // 거래일련번호
        @SerializedName("shop_name"         ) public String shop_name           ; // 가맹점명
        @SerializedName("shop_owner"        ) public String shop_owner          ; // 가맹점 대표
        @SerializedName("shop_address"      ) public String shop_address        ; // 가맹점 주소
        @SerializedName("shop_tel"          ) public String shop_tel            ; // 가맹점 전화번호
    }

    /**
     * 카드 결제 신청하기
     * @param context (Context) 실행 여건
     * @param reqinfo (ObjOrderCardPayRequestInfo) 결제정보를 요청하는 개체
     * @param paytype (int) 할부개월수
     * @param payinfo (ObjOrderCardPayInfo) 가맹점 및 단말기 정보
     * @return (Intent) 실행할 딥링크 호출 데이터
     */
    public static Intent getPayRequestActivityStartIntent(Context context, ObjOrderCardPayRequestInfo reqinfo, int paytype, ObjOrderCardPayInfo payinfo)
    {
        // Only reqinfo is checked here; payinfo and context are dereferenced below, so they must
        // not be null.
        if (reqinfo == null) return null;

        int  req_money  = reqinfo.pay_amount;   //결제할 금액

        // ACTION_VIEW with the DEFAULT and BROWSABLE categories lets the Uri set below resolve to
        // whichever activity handles the fpispfdk scheme as a browsable link.
        Intent card_req_it = new Intent(Intent.ACTION_VIEW);
        card_req_it.addCategory(Intent.CATEGORY_DEFAULT);
        card_req_it.addCategory(Intent.CATEGORY_BROWSABLE);

        // The tax-free part is taken out before VAT is computed, so VAT applies only to the
        // taxable remainder.
        int tax_free_not = req_money - reqinfo.pay_request_tax_free_object_amount; //과세 대상 금액
        // Backs VAT out of a VAT-inclusive amount, and the int cast truncates. With 10000 taxable,
        // 10000/1.1 is 9090.909…, leaving 909.09, which becomes 909.
        int tax_free_not2= (int)(tax_free_not - tax_free_not/1.1);  //부가세
        // Supply value is the whole amount minus VAT, so it still includes the tax-free part. With
        // 10000 charged and 3000 tax-free, taxable 7000 gives VAT 636 and splpc 9364.
        String param_splpc = "&splpc=" + (req_money - tax_free_not2);     // 공급가액
        String param_vat = "&vat=" + tax_free_not2;
        String param_taxxpt = "&taxxpt=0";                                // 비과세
        // paytype is sent unpadded as the instalment month count, so 3 becomes instlmtMonth=3.
        String param_halbu = "&instlmtMonth=" + String.valueOf(paytype);

        // Built from the app_schema string resource plus "://finfay" and passed as callbackAppUrl,
        // the return link whose Uri getPayRequestActivityStartIntent's caller later hands to
        // getPayRequestResultData.
        String param_callbackappurl = "&callbackAppUrl=" + context.getString(R.string.app_schema) + "://finfay";
        String param_trmnlno = "&trmnlno=" + payinfo.van_sub_id;
        String param_prdctno = "&prdctNo=" + payinfo.van_tid;
        String param_bizno = "&bizNo=" + payinfo.shop_biz_num;
        // Has no leading ampersand because it is placed first, right after the question mark, and
        // every later parameter supplies its own.
        String param_cardcashse = "cardCashSe=CARD";
        // delngSe=1 marks an approval request, while the cancel builder sends 0.
        String param_delngse = "&delngSe=1";

        // Parameters are joined in a fixed order as they stand; the tax-free amount travels only
        // inside splpc, with taxxpt always 0.
        card_req_it.setData(Uri.parse(
                "fpispfdk://default?"+
                        param_cardcashse +
                        param_delngse +
                        param_splpc +
                        param_vat + param_taxxpt +
                        param_halbu +
                        param_callbackappurl +
                        param_trmnlno +
                        param_prdctno +
                        param_bizno
        ));
        return card_req_it;
    }

    /**
     * 카드 결제 결과 데이터 추출하기
     * @param ic_data (Uri) 결제 결과가 담긴 딥링크 URI 개체
     * @param total_money (int) 거래금액
     * @return (PayResult) 결과 데이터
     */
    public static PayResult getPayRequestResultData(Uri ic_data, int total_money)
        throws Exception
    {
        // getQueryParameter returns null for any key absent from the Uri, so those fields stay
        // null rather than failing.
        PayResult tran_result_data; {
            tran_result_data = new PayResult();

            tran_result_data.tran_num           = ic_data.getQueryParameter("REFERENCE_NO");			//거래번호
            tran_result_data.tran_type          = ic_data.getQueryParameter("delngSe");		            //거래구분자
            tran_result_data.card_num           = ic_data.getQueryParameter("cardNo");		            //카드번호
            tran_result_data.card_name          = ic_data.getQueryParameter("cardNm");	                //카드명
            // The amount comes from the caller's argument, not from the Uri, so it must be the
            // same figure that was charged.
            tran_result_data.total_amount       = "" + total_money;	        //거래금액
            tran_result_data.installment        = ic_data.getQueryParameter("instlmtMonth");		    //할부개월수
            tran_result_data.result_code        = ic_data.getQueryParameter("setleSuccesAt");		    //결과코드
            tran_result_data.result_msg         = ic_data.getQueryParameter("setleMessage");		    //결과메시지
            tran_result_data.approval_num       = ic_data.getQueryParameter("confmNo");	            //승인번호
            tran_result_data.approval_date      = ic_data.getQueryParameter("confmDe");	            //승인 날짜
            // The returned confmTime fills org_approval_num, the field whose comment says it holds
            // the approval time.
            tran_result_data.org_approval_num   = ic_data.getQueryParameter("confmTime");	        //승인 시간
            tran_result_data.acquirer_code      = ic_data.getQueryParameter("puchasCmpnyCode");		//매입사코드
            tran_result_data.acquirer_name      = ic_data.getQueryParameter("puchasCmpnyNm");		    //매입사명
            tran_result_data.stop_tid            = ic_data.getQueryParameter("trmnlNo");                //단말번호
            tran_result_data.shop_biz_num       = ic_data.getQueryParameter("bizrno");					// 사업자번호
            // The only key here in uppercase with an underscore; a Uri lacking it leaves
            // tran_serial_num null.
            tran_result_data.tran_serial_num    = ic_data.getQueryParameter("TRAN_SERIALNO");		    // 거래일련번호
            tran_result_data.shop_name         = ic_data.getQueryParameter("bplcNm");		    // 가맹점명
            tran_result_data.shop_owner        = ic_data.getQueryParameter("rprsntvNm");		// 가맹점 대표
            tran_result_data.shop_address      = ic_data.getQueryParameter("bplcAdres");		// 가맹점 주소
            tran_result_data.shop_tel          = ic_data.getQueryParameter("bplcTelno");		// 가맹점 전화번호
        }
        // tax, tax_free, tip, order_num, approval_time and shop_address are never assigned here
        // and come back null.
        return tran_result_data;
    }

    /**
     * 결제 요청 정보와 결제 결과로 결제 결과 개체 만들기
     * @param req_pay_info (ObjOrderCardPayRequestInfo) 결제 요청 관련 정보 개체
     * @param payment_data (PayResult) 결제 결과 데이터
     * @return (ObjOrderCardPayResult) 결제 결과 개체
     */
    public static ObjOrderCardPayResult getOrderCardPayResultFinPay(ObjOrderCardPayRequestInfo req_pay_info, PayResult payment_data)
    {
        // Request-side fields come from req_pay_info and res_ fields from payment_data; both
        // arguments must not be null.
        ObjOrderCardPayResult result = new ObjOrderCardPayResult();{
            result.nid                      = req_pay_info.nid;
            result.order_id                 = req_pay_info.order_id;
            result.pay_type_category        = req_pay_info.type_category;
            result.pay_type_cd              = req_pay_info.pay_type_cd;
            result.pay_type_name            = req_pay_info.pay_type_name;
            result.pay_amount               = req_pay_info.pay_amount;

            result.res_tran_num             = payment_data.tran_num;
            // The van id is the fixed value 5 rather than a parameter, unlike the other fields,
            // which come from the two inputs.
            result.res_van_id               = 5;
            result.res_tran_type            = payment_data.tran_type;
            result.res_card_num             = payment_data.card_num;
            result.res_card_name            = payment_data.card_name;
            result.res_total_amount         = payment_data.total_amount;
            // Fields left null by getPayRequestResultData, such as tax, tax_free, tip and
            // order_num, pass through here as null.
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
            result.res_order_num            = payment_data.order_num;
            result.res_shop_tid             = payment_data.stop_tid;
            result.res_shop_biz_num         = payment_data.shop_biz_num;
            result.res_shop_name            = payment_data.shop_name;
            result.res_shop_owner           = payment_data.shop_owner;
            result.res_shop_tel             = payment_data.shop_tel;
            // shop_address and approval_time from PayResult are not copied into the result.
            result.tran_serial_num          = payment_data.tran_serial_num;
        }
        return result;
    }

    /**
     * 카드 결제 취소 신청하기
     * @param context (Context) 실행 여건
     * @param appr_item (ObjOrderCardPayApprovalList.Item) 취소할 결제 원거래 데이터
     * @param req_info (ObjOrderCardPayInfo) 가맹점 및 단말기 정보
     * @return (Intent) 실행할 딥링크 호출 데이터
     */
    public static Intent getPayCancelActivityStartIntent(Context context, ObjOrderCardPayApprovalList.Item appr_item, ObjOrderCardPayInfo req_info)
    {
        // Builds the same kind of browsable ACTION_VIEW deep link as the payment request, so the
        // same external handler receives the cancellation.
        Intent cancel_it = new Intent(Intent.ACTION_VIEW);
        cancel_it.addCategory(Intent.CATEGORY_DEFAULT);
        cancel_it.addCategory(Intent.CATEGORY_BROWSABLE);

        // Takes its amounts from the stored approval item instead of a new request, so VAT and
        // supply value are recomputed by the same formula as at approval. For example, 10000
        // charged with 3000 tax-free again gives 636 and 9364.
        int tax_free_not = appr_item.pay_request_amount - appr_item.pay_request_tax_free_amount;   //과세 대상 금액
        int tax_free_not2 = (int)(tax_free_not - tax_free_not/1.1);  //부가세

        String param_splpc      = "&splpc=" + (appr_item.pay_request_amount - tax_free_not2);// 공급가액
        String param_vat        = "&vat=" + tax_free_not2;                               // 부가세
        String param_taxxpt     = "&taxxpt=0";

        // Resends the stored instalment string as it was saved, not a fresh int.
        String param_halbu      = "&instlmtMonth=" + appr_item.res_installment;

        String param_callbackappurl = "&callbackAppUrl=" + context.getString(R.string.app_schema) + "://finfay";
        // delngSe=0 marks a cancellation, against 1 for approval.
        String param_delngse        = "&delngSe=0";

        // Unlike the request, no trmnlno parameter is built here, so only prdctNo and bizNo
        // identify the shop.
        String param_bizno = "&bizNo=" + req_info.shop_biz_num;
        String param_prdctno = "&prdctNo=" + req_info.van_tid;

        // The original approval number and date link this cancellation to the earlier transaction;
        // a null value would be appended as the text "null".
        String param_srcConfmNo = "&srcConfmNo=" + appr_item.res_approval_num;        //원거래 승인번호
        String param_srcConfmDe = "&srcConfmDe=" + appr_item.res_approval_date; 	//원거래 승인일자

        String param_cardcashse     = "cardCashSe=CARD";

        // Parameters follow the request's order, with the original-transaction fields added at the
        // end.
        cancel_it.setData(Uri.parse(
                "fpispfdk://default?"+
                        param_cardcashse +
                        param_delngse +
                        param_splpc +
                        param_vat + param_taxxpt +
                        param_halbu +
                        param_callbackappurl + param_prdctno +
                        param_bizno +
                        param_srcConfmNo + param_srcConfmDe
        ));
        return cancel_it;
    }
}

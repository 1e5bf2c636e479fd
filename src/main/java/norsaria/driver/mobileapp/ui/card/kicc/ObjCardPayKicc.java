package norsaria.driver.mobileapp.ui.card.kicc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;

/**
 * App-to-app calls to the KICC ECM app through an explicit component. Results come back as Intent
 * extras.
 */
public class ObjCardPayKicc {
    public static class PayResult {
        @SerializedName("tran_num"          ) public String tran_num            ; // 거래번호
        @SerializedName("tran_type"         ) public String tran_type           ; // 거래구분자
        @SerializedName("card_num"          ) public String card_num            ; // card 번호
        @SerializedName("card_name"         ) public String card_name           ; // 카드사명
        @SerializedName("total_amount"      ) public String total_amount        ; // 총 거래금액
        @SerializedName("tax"               ) public String tax                 ; // 부가가치세
        @SerializedName("tax_free"          ) public String tax_free            ; // 면세금액
        @SerializedName("tip"               ) public String tip                 ; // 봉사료
        @SerializedName("cup_amount"        ) public String cup_amount          ; // 은련 거래 금액
        @SerializedName("installment"       ) public String installment         ; // 할부개월
        @SerializedName("result_code"       ) public String result_code         ; // 결과코드
        @SerializedName("result_msg"        ) public String result_msg          ; // 결과메시지
        @SerializedName("approval_num"      ) public String approval_num        ; // 승인번호
        @SerializedName("approval_date"     ) public String approval_date       ; // 거래일자(승인일자)
        @SerializedName("org_approval_num"  ) public String org_approval_num    ; // 원거래 승인번호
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
     * @param payinfo (ObjOrderCardPayInfo) 가맹점 및 주문 정보
     * @return (Intent) 실행할 App-To-App 호출 데이터
     */
    public static Intent getPayRequestActivityStartIntent(Context context, ObjOrderCardPayRequestInfo reqinfo, int paytype, ObjOrderCardPayInfo payinfo)
    {
        // Only reqinfo is checked. payinfo must be non-null or the extras below throw
        // NullPointerException.
        if (reqinfo == null) return null;

        int  req_money  = reqinfo.pay_amount;   //결제할 금액
        // nid doubles as the transaction number. getOrderCardPayResultKicc later takes the order
        // number from dupKey, which is sent here as APPCALL_TRAN_NO.
        long req_idx    = reqinfo.nid;  //거래번호로 사용
        long dupKey   = reqinfo.dupKey; //배차그룹번호

        // ACTION_MAIN with an explicit component, so startActivity throws
        // ActivityNotFoundException if the kr.co.kicc.ecm package is absent. Installment is sent
        // as two digits: paytype 3 becomes "03" and 0 becomes "00".
        Intent card_req_it = new Intent(Intent.ACTION_MAIN);

        //**** 입력 데이터
        //거래번호 : TRAN_NO
        card_req_it.putExtra("TRAN_NO"           , "" + req_idx);
        //결제 : credit
        card_req_it.putExtra("TRAN_TYPE"         , "credit");
        //거래금액
        card_req_it.putExtra("TOTAL_AMOUNT"      , String.valueOf(req_money));
        //부가세 : 비과세 금액을 뺀 금액 기준으로 계산
        int tax_free_not2= req_money - reqinfo.pay_request_tax_free_object_amount; //과세 대상 금액
        // VAT on the taxable part, truncated toward zero. A total of 10000 with tax-free 0 sends
        // TAX "909". Unlike the FinPay link, no supply amount is sent.
        card_req_it.putExtra("TAX"               , String.valueOf((int)(tax_free_not2 - tax_free_not2 / 1.1)));
        //봉사료
        card_req_it.putExtra("TIP"               , "0");
        //주문번호
        card_req_it.putExtra("ORDER_NUM", payinfo.order_num);
        //고객 휴대전화 번호
        card_req_it.putExtra("RECEIPT_SMS"       , payinfo.customer_tel_num);
        //할부개월수
        card_req_it.putExtra("INSTALLMENT"       , String.format("%02d", paytype));
        //배차 그룹번호
        card_req_it.putExtra("APPCALL_TRAN_NO"   , "" + dupKey);
        //비과세 금액이 300원 단위이고 결제 금액보다 작을 때만 전달
        int tax_free_not = reqinfo.pay_request_tax_free_object_amount;      //비과세 금액
        // The tax-free amount is sent only when it is positive, a multiple of 300 and below the
        // total; otherwise EXTENSION_OPTION is left out. Example: 900 of 5000 passes, while 1000
        // fails the 300 check.
        if(tax_free_not > 0 && (tax_free_not % 300) == 0 && (req_money > tax_free_not))
        {
            // Zero-padded to seven digits with a trailing '#': 600 becomes "SBCU=0000600#".
            // Amounts above 9999999 widen past seven digits.
            String tax_free_str = String.format("SBCU=%07d#", tax_free_not);
            card_req_it.putExtra("EXTENSION_OPTION", tax_free_str);
        }

        //**** 가맹점 정보
        //가맹점 단말번호
        card_req_it.putExtra("SHOP_TID"          , payinfo.van_tid);
        //사업자번호
        card_req_it.putExtra("SHOP_BIZ_NUM"      , payinfo.shop_biz_num);
        //가맹점명
        card_req_it.putExtra("SHOP_NAME"         , payinfo.shop_name);
        //가맹점 대표
        card_req_it.putExtra("SHOP_OWNER"        , payinfo.shop_ceo_name);
        //가맹점 주소
        card_req_it.putExtra("SHOP_ADDRESS"      , payinfo.shop_address);
        //가맹점 전화번호
        card_req_it.putExtra("SHOP_TEL"          , payinfo.shop_tel_num);

        card_req_it.addCategory(Intent.CATEGORY_LAUNCHER);
        //연동 부분
        card_req_it.setComponent(new ComponentName(
                "kr.co.kicc.ecm",// ECM 패키지
                "kr.co.kicc.ecm.SmartCcmsMain")); // class name
        return card_req_it;
    }

    /**
     * 카드 결제 결과 데이터 추출하기
     * @param intent_data (Intent) 결제 결과가 담긴 App-To-App 용 Intent 개체
     * @return (PayResult) 결과 데이터
     */
    public static PayResult getPayRequestResultData(Intent intent_data)
    {
        // intent_data must be non-null. A missing extra leaves its field null. tax_free is not
        // read and stays null. CUP_AMOUNT is read only on this path.
        PayResult tran_result_data = new PayResult(); {
            // TRAN_NO : 거래번호
            tran_result_data.tran_num = intent_data.getStringExtra("TRAN_NO");
            //TRAN_TYPE : 거래구분자
            tran_result_data.tran_type = intent_data.getStringExtra("TRAN_TYPE");
            //CARD_NUM : 카드번호
            tran_result_data.card_num = intent_data.getStringExtra("CARD_NUM");
            //CARD_NAME : 카드명
            tran_result_data.card_name = intent_data.getStringExtra("CARD_NAME");
            //TOTAL_AMOUNT : 거래금액
            tran_result_data.total_amount = intent_data.getStringExtra("TOTAL_AMOUNT");
            //TAX : 부가세금액
            tran_result_data.tax = intent_data.getStringExtra("TAX");
            //TIP : 봉사료
            tran_result_data.tip = intent_data.getStringExtra("TIP");
            //INSTALLMENT : 할부개월수
            tran_result_data.installment = intent_data.getStringExtra("INSTALLMENT");
            //RESULT_CODE : 응답코드
            tran_result_data.result_code = intent_data.getStringExtra("RESULT_CODE");
            //RESULT_MSG : 거래 결과 메시지
            tran_result_data.result_msg = intent_data.getStringExtra("RESULT_MSG");
            //APPROVAL_NUM : 승인번호
            tran_result_data.approval_num = intent_data.getStringExtra("APPROVAL_NUM");
            //APPROVAL_DATE : 승인 일시
            tran_result_data.approval_date = intent_data.getStringExtra("APPROVAL_DATE");
            //ORG_APPROVAL_NUM : 원승인번호
            tran_result_data.org_approval_num = intent_data.getStringExtra("ORG_APPROVAL_NUM");
            //ACQUIRER_CODE : 매입사코드
            tran_result_data.acquirer_code = intent_data.getStringExtra("ACQUIRER_CODE");
            //ACQUIRER_NAME : 매입사명
            tran_result_data.acquirer_name = intent_data.getStringExtra("ACQUIRER_NAME");
            //ORDER_NUM : 주문번호
            tran_result_data.order_num = intent_data.getStringExtra("ORDER_NUM");
            //SHOP_TID : 단말번호
            tran_result_data.stop_tid = intent_data.getStringExtra("SHOP_TID");
            //SHOP_BIZ_NUM : 사업자번호
            tran_result_data.shop_biz_num = intent_data.getStringExtra("SHOP_BIZ_NUM");
            //TRAN_SERIALNO : 거래일련번호
            tran_result_data.tran_serial_num = intent_data.getStringExtra("TRAN_SERIALNO");
            //CUP_AMOUNT : 은련 거래 금액
            tran_result_data.cup_amount = intent_data.getStringExtra("CUP_AMOUNT");
            //SHOP_NAME : 가맹점명
            tran_result_data.shop_name = intent_data.getStringExtra("SHOP_NAME");
            //SHOP_OWNER : 가맹점 대표
            tran_result_data.shop_owner = intent_data.getStringExtra("SHOP_OWNER");
            //SHOP_ADDRESS : 가맹점 주소
            tran_result_data.shop_address = intent_data.getStringExtra("SHOP_ADDRESS");
            //SHOP_TEL : 가맹점 전화번호
            tran_result_data.shop_tel = intent_data.getStringExtra("SHOP_TEL");
        }
        return tran_result_data;
    }

    /**
     * 결제 요청 정보와 결제 결과로 결제 결과 개체 만들기
     * @param req_pay_info (ObjOrderCardPayRequestInfo) 결제 요청 관련 정보 개체
     * @param payment_data (PayResult) 결제 결과 데이터
     * @param van_id (int) 밴사 ID
     * @return (ObjOrderCardPayResult) 결제 결과 개체
     */
    public static ObjOrderCardPayResult getOrderCardPayResultKicc(ObjOrderCardPayRequestInfo req_pay_info, PayResult payment_data, int van_id)
    {
        // Both arguments must be non-null. van_id is stored as given.
        ObjOrderCardPayResult result = new ObjOrderCardPayResult();{
            result.nid                      = req_pay_info.nid;
            result.order_id                 = req_pay_info.order_id;
            result.pay_type_category        = req_pay_info.type_category;
            result.pay_type_cd              = req_pay_info.pay_type_cd;
            result.pay_type_name            = req_pay_info.pay_type_name;
            result.pay_amount               = req_pay_info.pay_amount;

            result.res_van_id               = van_id;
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
            // The order number is the dispatch group dupKey from the request, the same value sent
            // as APPCALL_TRAN_NO. The ORDER_NUM returned in payment_data is not used.
            result.res_order_num            = "" + req_pay_info.dupKey;
            result.res_shop_tid             = payment_data.stop_tid;
            result.res_shop_biz_num         = payment_data.shop_biz_num;
            result.res_shop_name            = payment_data.shop_name;
            result.res_shop_owner           = payment_data.shop_owner;  // 가맹점 대표
            result.res_shop_tel             = payment_data.shop_tel;    // 가맹점 전화번호
            result.tran_serial_num          = payment_data.tran_serial_num;
        }
        return result;
    }

    /**
     * 카드 결제 취소 신청하기
     * @param context (Context) 실행 여건
     * @param appr_item (ObjOrderCardPayApprovalList.Item) 취소할 결제 원거래 데이터
     * @param req_info (ObjOrderCardPayInfo) 가맹점 및 주문 정보
     * @return (Intent) 실행할 App-To-App 호출 데이터
     */
    public static Intent getPayCancelActivityStartIntent(Context context, ObjOrderCardPayApprovalList.Item appr_item, ObjOrderCardPayInfo req_info)
    {
        // Cancel mirrors the approval intent with TRAN_TYPE credit_cancel and the stored approval
        // number and date. TAX is the stored pay_request_tax_amount rather than a recomputed
        // value. TIP is an empty string here, where the approval sends "0".
        Intent cancel_it = new Intent(Intent.ACTION_MAIN);

        //*******************입력
        // TRAN_NO : 거래번호
        cancel_it.putExtra("TRAN_NO", "" + appr_item.nid);
        //TRAN_TYPE 거래구분 : 결제 취소
        cancel_it.putExtra("TRAN_TYPE","credit_cancel");
        //TOTAL_AMOUNT 거래금액
        cancel_it.putExtra("TOTAL_AMOUNT","" + appr_item.pay_request_amount);
        //TAX 부가세금액
        cancel_it.putExtra("TAX",appr_item.pay_request_tax_amount);

        //TIP 봉사료
        cancel_it.putExtra("TIP","");
        //INSTALLMENT 할부개월수
        cancel_it.putExtra("INSTALLMENT",appr_item.res_installment);
        //APPROVAL_NUM 원거래 승인번호
        cancel_it.putExtra("APPROVAL_NUM", appr_item.res_approval_num);
        //APPROVAL_DATE 원거래 승인일시
        cancel_it.putExtra("APPROVAL_DATE", appr_item.res_approval_date);
        //ORDER_NUM 주문번호
        cancel_it.putExtra("ORDER_NUM",req_info.order_num);

        // RECEIPT_EMAIL : 고객 이메일
        cancel_it.putExtra("RECEIPT_EMAIL",req_info.customer_email);
        //고객 휴대전화 번호
        cancel_it.putExtra("RECEIPT_SMS"         , req_info.customer_tel_num);

        // This is the stored item's dupKey, the group number field the approval also sends.
        cancel_it.putExtra("APPCALL_TRAN_NO"     , "" + appr_item.dupKey);     // 배차 그룹 번호
        //비과세 금액이 300원 단위이고 결제 금액보다 작을 때만 전달
        int tax_free_not = appr_item.pay_request_tax_free_amount; //비과세 금액
        // Same 300-unit rule as the approval, applied to the stored request amounts.
        if(tax_free_not > 0 && (tax_free_not % 300) == 0 && (appr_item.pay_request_amount > tax_free_not))
        {
            String tax_free_str = String.format("SBCU=%07d#", (int)tax_free_not);
            cancel_it.putExtra("EXTENSION_OPTION", tax_free_str);
        }
        //**** 가맹점 정보
        //가맹점 단말번호
        cancel_it.putExtra("SHOP_TID"          , req_info.van_tid);
        //사업자번호
        cancel_it.putExtra("SHOP_BIZ_NUM"      , req_info.shop_biz_num);
        //가맹점명
        cancel_it.putExtra("SHOP_NAME"         , req_info.shop_name);
        //가맹점 대표
        cancel_it.putExtra("SHOP_OWNER"        , req_info.shop_ceo_name);
        //가맹점 주소
        cancel_it.putExtra("SHOP_ADDRESS"      , req_info.shop_address);
        //가맹점 전화번호
        cancel_it.putExtra("SHOP_TEL"          , req_info.shop_tel_num);

        cancel_it.addCategory(Intent.CATEGORY_LAUNCHER);
        //연동 부분
        cancel_it.setComponent(new ComponentName(
                "kr.co.kicc.ecm",// ECM 패키지
                "kr.co.kicc.ecm.SmartCcmsMain")); // class name
        return cancel_it;
    }
}

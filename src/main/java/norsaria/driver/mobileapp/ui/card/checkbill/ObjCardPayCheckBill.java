package norsaria.driver.mobileapp.ui.card.checkbill;

import android.app.Application;
import android.content.Intent;

import com.google.gson.annotations.SerializedName;

import kr.pelsalia.cb20.appToapp.core.db.table.BizInfo;

import norsaria.driver.mobileapp.object.ObjOrderCardPayApprovalList;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderCardPayRequestInfo;

/**
 * Holder for the check-bill card path. Both start-intent builders return null, so only the result
 * extractor produces data.
 */
public class ObjCardPayCheckBill {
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
     * 카드 결제 조회 신청하기
     * @param context (Application) 실행 여건
     * @param reqinfo (ObjOrderCardPayRequestInfo) 결제정보를 요청하는 개체
     * @param paytype (int) 결제 조회사에서 사용하는 결제 수단 값
     * @param biz_info (BizInfo) 사업자 정보
     * @return (Intent) 항상 null
     */
    public static Intent getPayRequestActivityStartIntent(Application context, ObjOrderCardPayRequestInfo reqinfo, int paytype, BizInfo biz_info) {
        // Always null whatever the arguments, so callers must check for a null Intent before
        // starting an activity.
        return null;
    }

    /**
     * 카드 결제 조회 취소 신청하기
     * @param context (Application) 실행 여건
     * @param appr_data (ObjOrderCardPayApprovalList.Item) 취소할 결제 원거래 데이터
     * @param payinfo (ObjOrderCardPayInfo) 결제 조회 초기 요청 정보
     * @return (Intent) 항상 null
     */
    public static Intent getPayCancelActivityStartIntent(Application context, ObjOrderCardPayApprovalList.Item appr_data, ObjOrderCardPayInfo payinfo) {
        // Always null, the same as the request builder above.
        return null;
    }

    /**
     * 카드 결제 결과 데이터 추출하기
     * @param intent (Intent) 결제가 완료된 후 되돌아온 신호용 개체
     * @return (PayResult) 결과 데이터
     */
    public static PayResult getPayRequestResultData(Intent intent) {
        // intent must be non-null or getStringExtra throws NullPointerException. A missing extra
        // leaves its field null. tax_free has no extra read here and always stays null.
        PayResult tran_result_data = new PayResult(); {
            tran_result_data.tran_num       = intent.getStringExtra("TRAN_NO");			//거래번호
            tran_result_data.tran_type      = intent.getStringExtra("TRAN_TYPE");		//거래구분자
            tran_result_data.card_num       = intent.getStringExtra("CARD_NUM");		//카드번호
            tran_result_data.card_name      = intent.getStringExtra("CARD_NAME");	    //카드명
            tran_result_data.total_amount   = intent.getStringExtra("TOTAL_AMOUNT");	//거래금액
            tran_result_data.tax            = intent.getStringExtra("TAX");				//부가세
            tran_result_data.tip            = intent.getStringExtra("TIP");				//봉사료
            tran_result_data.installment    = intent.getStringExtra("INSTALLMENT");		//할부개월수
            tran_result_data.result_code    = intent.getStringExtra("RESULT_CODE");		//결과코드
            tran_result_data.result_msg     = intent.getStringExtra("RESULT_MSG");		//결과메시지
            tran_result_data.approval_num   = intent.getStringExtra("APPROVAL_NUM");	//승인번호
            tran_result_data.approval_date  = intent.getStringExtra("APPROVAL_DATE");	//승인날짜
            tran_result_data.org_approval_num   = intent.getStringExtra("ORG_APPROVAL_NUM");	//원 승인번호
            tran_result_data.acquirer_code      = intent.getStringExtra("ACQUIRER_CODE");		    //매입사코드
            tran_result_data.acquirer_name      = intent.getStringExtra("ACQUIRER_NAME");		    //매입사명
            tran_result_data.order_num          = intent.getStringExtra("ORDER_NUM");			    //주문번호
            // The extra key is SHOP_TID while the field is stop_tid. Keep both names as they stand
            // when adding or renaming keys.
            tran_result_data.stop_tid            = intent.getStringExtra("SHOP_TID");             //단말번호
            tran_result_data.shop_biz_num       = intent.getStringExtra("SHOP_BIZ_NUM");			// 사업자번호
            // The extra key is TRAN_SERIALNO, with no underscore before NO, unlike the field name.
            tran_result_data.tran_serial_num    = intent.getStringExtra("TRAN_SERIALNO");		    // 거래일련번호
            tran_result_data.shop_name         = intent.getStringExtra("SHOP_NAME");		// 가맹점명
            tran_result_data.shop_owner        = intent.getStringExtra("SHOP_OWNER");		// 가맹점 대표
            tran_result_data.shop_address      = intent.getStringExtra("SHOP_ADDRESS");		// 가맹점 주소
            tran_result_data.shop_tel          = intent.getStringExtra("SHOP_TEL");		// TEL
        }
        return tran_result_data;
    }
}

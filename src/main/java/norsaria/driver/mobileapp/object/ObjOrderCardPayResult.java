package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

// 결제 결과 - 어플리케이션으로부터 받은 결과를 가맹점 서버에 보낼 객체
public class ObjOrderCardPayResult
{
    // 어플리케이션 결과 값
    @SerializedName("tran_serial_num") public String tran_serial_num; // 거래 일련번호
    
    @SerializedName("activity_request_code") public int    activity_request_code = 0;
    @SerializedName("activity_result_code") public int    activity_result_code = 0;
    @SerializedName("activity_result_message") public String activity_result_message = "";

    @SerializedName("res_van_id") public int    res_van_id = 0; // VAN 결제업체 ID - (1옛날코세스, 2on-net코세스, 3local KICC, 13on-net KICC 등)

    // ***** 서버시 사용하는 변수는 아니지만, 자체적으로 APP내에서 사용하는 변수(결제 요청/결과 response시에도 동일하게 변경없이 사용) *****
    @SerializedName("nid")          public long nid = 0; // 결제 요청 토큰값(DB에 생성시 고유값)
    @SerializedName("order_id") public long    order_id = 0;

    @SerializedName("pay_type_category") public String pay_type_category = ""; //타입구분값(enum('card','cash','cash_receipts','etc'))
    @SerializedName("pay_type_cd") public int    pay_type_cd = 0; //타입 값(card=카드결제, cash=현금결제, cash_receipts=현금영수증, etc=기타)
    @SerializedName("pay_type_name") public String pay_type_name = ""; //타입명(카드승인, 현금결제, 현금영수증, 기타결제 - 즉, 위의 타입이 '기타'일 때의 설명)
    @SerializedName("pay_amount") public int    pay_amount = 0; // 결제금액

    // VAN 결제 결과 값(서버수신용)
    @SerializedName("res_tran_num") public String res_tran_num = "";// 거래번호
    @SerializedName("res_tran_type") public String res_tran_type = ""; //결제종류구분(0:결제, 1:취소)
    @SerializedName("res_card_num") public String res_card_num = ""; //카드번호 (마스킹)
    @SerializedName("res_card_name") public String res_card_name = ""; //카드명 (mcpay의 경우 approval_result.tran_card_company.name)
    /**
     * The VAN amounts are strings defaulting to "", unlike the int pay_amount. Integer.parseInt
     * throws on "", so check for empty before comparing the two.
     */
    @SerializedName("res_total_amount") public String res_total_amount = ""; //거래금액
    @SerializedName("res_tax") public String res_tax = ""; //부가세
    @SerializedName("res_tax_free") public String res_tax_free = ""; //면세
    @SerializedName("res_tip") public String res_tip = ""; //팁
    @SerializedName("res_installment") public String res_installment = ""; //할부개월
    @SerializedName("res_result_cd") public String res_result_cd = ""; //결과 코드
    @SerializedName("res_result_msg") public String res_result_msg = ""; //결과 메시지 (kis의 경우 approval_result.kis_reserved)
    @SerializedName("res_approval_num") public String res_approval_num = ""; //승인번호
    @SerializedName("res_approval_date") public String res_approval_date = ""; //승인일자
    @SerializedName("res_org_approval_num") public String res_org_approval_num = ""; // 원거래 승인번호(kovan의 경우 approval_result.tran_license_num)
    @SerializedName("res_acquirer_code") public String res_acquirer_code = ""; // 매입사코드 (ic pay의 경우 approval_result.cancel_company_code)
    @SerializedName("res_acquirer_name") public String res_acquirer_name = ""; //매입사명
    
    @SerializedName("res_order_num") public String res_order_num = ""; // 거래주문번호
    @SerializedName("res_shop_tid") public String res_shop_tid = ""; // 단말기 ID //mcpay의 경우 approval_result.waiting_company_code
    @SerializedName("res_shop_biz_num") public String res_shop_biz_num = ""; // 가맹사업자번호
    @SerializedName("res_shop_name") public String res_shop_name = ""; // 가맹사업자명
    @SerializedName("res_shop_owner") public String res_shop_owner = ""; // 대표자명
    @SerializedName("res_shop_tel") public String res_shop_tel = ""; //가맹점 전화번호

    // 어플리케이션 결과 정보
    public int m_van_id = 0; // 응답된 VanId

}

/*
 * Holds the payment approval records received from the server as Gson-mapped Items and lets
 * callers find one record by its nid. getObject walks the list in order and returns the first Item
 * whose nid equals the given id. It returns null when the list is null or when no Item matches.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

// 서버에서 수신 받은 결제승인건 정보 리스트
public class ObjOrderCardPayApprovalList
{

    public static class Item
    {
        /**
         * The key that getObject compares against. Nothing here keeps it unique, so with duplicate
         * values the earliest Item wins.
         */
        @SerializedName("nid") public long nid;
        @SerializedName("pay_type_category") public String pay_type_category; //타입구분값(enum('card','cash','cash_receipts','etc'))
        @SerializedName("pay_request_type_cd") public int    pay_request_type_cd; //타입 값(card=카드결제, cash=현금결제, cash_receipts=현금영수증, etc=기타)
        @SerializedName("pay_request_category_company_id") public int    pay_request_category_company_id; //vanId(코세스, 엔아이씨스...)
        @SerializedName("pay_request_amount") public int    pay_request_amount;
        /**
         * Stays 0 when the JSON omits this key, because the initializer runs before Gson fills the
         * fields.
         */
        @SerializedName("pay_request_tax_free_amount") public int    pay_request_tax_free_amount = 0; // 면세 금액(무조건 초기값은 0)
        /**
         * Arrives as a String, unlike the int amounts above, and defaults to an empty string.
         */
        @SerializedName("pay_request_tax_amount") public String    pay_request_tax_amount = ""; // 부가세
        @SerializedName("order_id") public long   order_id;
        @SerializedName("res_tran_serial_num") public String res_tran_serial_num; // 거래일련번호
        @SerializedName("res_approval_num") public String res_approval_num;     // 승인번호
        @SerializedName("res_org_approval_num") public String res_org_approval_num;// 원거래 승인번호
        @SerializedName("res_installment") public String res_installment;       // 할부개월
        @SerializedName("res_acquirer_name") public String res_acquirer_name;    // 매입사명
        @SerializedName("res_tran_num") public String res_tran_num; // 거래번호
        @SerializedName("card_name") public String card_name;     // 카드사명
        @SerializedName("res_approval_date") public String res_approval_date; // 승인일자
        @SerializedName("product_name") public String product_name;
        @SerializedName("product_cost") public String product_cost;

        @SerializedName("is_use_dup_check") public int is_use_dup_check = 0; // 중복응답 체크 사용 여부
        /**
         * Has no SerializedName, so Gson reads and writes it under the plain field name dupKey.
         */
        public long dupKey = 0; // APP에서 중복 결제건 체크를 위한 키값

    }

    /**
     * Starts as an empty list, so a fresh object answers getObject with null rather than failing.
     */
    @SerializedName("list") private ArrayList<Item> list = new ArrayList<Item>();


    //---------------------------------------------------------------------------------------------------------------------

    public ArrayList<Item> getList() { return this.list; }

    //---------------------------------------------------------------------------------------------------------------------

    public Item getObject(long approvalId)
    {
        // Guards against a JSON payload that sets "list" to null.
        if( this.list == null ) return null;

        for(Item objApp : this.list)
        {
            // Exact long match on nid. The loop returns at the first hit.
            if( objApp.nid == approvalId ) return objApp;
        }

        return null;
    }


}

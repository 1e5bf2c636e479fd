/*
 * Holds the payment request data for one order as Gson-mapped fields: the amount still to pay, the
 * tax-free remainder, customer contact, VAN terminal settings and shop details.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

// 오더 정보에 의한 결제 요청 정보를 보관할 객체
public class ObjOrderCardPayInfo
{
    // 결제 정보
    @SerializedName("order_id") public long   order_id;
    @SerializedName("order_num") public String order_num;
    @SerializedName("customer_cost") public int    customer_cost = 0;
    /**
     * Defaults to 0 when the server omits it, which reads as nothing left to pay.
     */
    @SerializedName("customer_pay_remain_amount") public int    customer_pay_remain_amount = 0;
    @SerializedName("customer_pay_tax_free_remain_amount") public int    customer_pay_tax_free_remain_amount = 0;
    @SerializedName("customer_name") public String customer_name = "";
    @SerializedName("customer_tel_num") public String customer_tel_num = "";
    @SerializedName("customer_email") public String customer_email = "";

    // VAN(가맹점) 정보
    @SerializedName("van_type_cd") public int    van_company_id = 0;
    @SerializedName("van_type_name") public String van_type_name = "";
    @SerializedName("van_tid") public String van_tid = "";
    @SerializedName("van_sub_id") public String van_sub_id = "";
    @SerializedName("van_info") public String van_info = "";

    // 가맹점 정보
    @SerializedName("shop_biz_num") public String shop_biz_num = "";
    @SerializedName("shop_name") public String shop_name = "";
    @SerializedName("shop_ceo_name") public String shop_ceo_name = "";
    @SerializedName("shop_address") public String shop_address = "";
    @SerializedName("shop_tel_num") public String shop_tel_num = "";

    /**
     * An int flag rather than a boolean, defaulting to 0. The same key appears on each approval
     * Item.
     */
    @SerializedName("is_use_dup_check") public int is_use_dup_check = 0; // 중복체크 사용여부

}

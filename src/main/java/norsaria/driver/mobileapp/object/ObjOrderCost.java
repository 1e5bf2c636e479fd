/*
 * Holds the cost result for a departure and arrival pair: the cost, two distance values, a
 * message, a flag, and several in_additional and shop amounts. Every number is an int that stays 0
 * when its key is missing, so a zero amount and an absent one look the same.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 출발지/도착지에 따른 배송비 계산 결과
 */
public class ObjOrderCost {
    @SerializedName("delivery_cost") public int delivery_cost = 0;
    @SerializedName("delivery_distance") public int delivery_distance = 0;
    @SerializedName("delivery_ratio_distance") public int delivery_ratio_distance = 0;
    @SerializedName("cost_info_message") public String cost_info_message = "";
    @SerializedName("calculate_info_flag") public int calculate_info_flag = 0;
    @SerializedName("in_additional_cost_amount") public int in_additional_cost_amount = 0;
    @SerializedName("in_additional_cost_memo") public String in_additional_cost_memo = "";
    @SerializedName("in_additional_company_support_amount") public int in_additional_company_support_amount = 0;
    @SerializedName("in_additional_shop_order_fee") public int in_additional_shop_order_fee = 0;
    @SerializedName("shop_order_fee") public int shop_order_fee = 0;
    @SerializedName("shop_cost_company_take_amount") public int shop_cost_company_take_amount = 0;
}

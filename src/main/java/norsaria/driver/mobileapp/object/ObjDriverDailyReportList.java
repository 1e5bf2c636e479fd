/*
 * Wraps a JSON list of per-date totals. getList returns the held ArrayList itself, so changes a
 * caller makes show up in this object.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 기사 일일 실적
 */
public class ObjDriverDailyReportList {

    public static class Item {
        /**
         * date is the server's string and is not parsed here.
         */
        @SerializedName("date") public String date = "";
        /**
         * All totals are int, and any key the response lacks stays 0, which reads the same as a
         * real zero total; only the two fields marked with -1 have a separate not-shown value.
         */
        @SerializedName("total_done_cnt") public int total_done_cnt = 0;
        @SerializedName("total_shop_cost") public int total_shop_cost = 0;
        @SerializedName("total_employment_insurance_amount") public int total_employment_insurance_amount = 0;
        @SerializedName("total_accident_insurance_amount") public int total_accident_insurance_amount = 0;
        @SerializedName("total_driver_shop_cost_tax_amount") public int total_driver_shop_cost_tax_amount = 0;
        // -1 = 표시하지 않음
        @SerializedName("driver_daily_deduct_amount") public int driver_daily_deduct_amount = 0;
        // -1 = 표시하지 않음
        @SerializedName("company_shop_cost_company_support_amount") public int company_shop_cost_company_support_amount = 0;
        @SerializedName("total_driver_order_fee") public int total_driver_order_fee = 0;
        @SerializedName("total_benefit") public int total_benefit = 0;
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

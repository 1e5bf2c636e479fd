/*
 * Holds a Gson-mapped list of past orders, one Item per order with its times, places, state codes
 * and payment amounts. REPORT_STATE turns an int into one of eight constants by position. The list
 * starts empty, so JSON without a "list" key still gives an empty list.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjPastOrderList {

    public enum REPORT_STATE {
        PAY_TYPE_0,
        PAY_TYPE_1,
        PAY_TYPE_2,
        EMPTY_3,
        EMPTY_4,
        EMPTY_5,
        STATE_6,
        STATE_7;

        /**
         * values() returns a new array on each call, so it is cached once here for fromOrdinal.
         */
        private static REPORT_STATE[] g_all_values = values();

        /**
         * Maps n to the constant at that position: 0 gives PAY_TYPE_0, and 6 gives STATE_6. An n
         * below 0 or above 7 throws ArrayIndexOutOfBoundsException.
         */
        public static REPORT_STATE fromOrdinal(int n)
        {
            return g_all_values[n];
        }
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    /**
     * Returns the held list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<Item> getList() {
        return this.list;
    }

    public static class Item {
        @SerializedName("date")
        public String date;

        @SerializedName("order_id")
        public long order_id;

        @SerializedName("order_num")
        public String order_num;

        @SerializedName("state_cd")
        public int state_cd;

        @SerializedName("customer_pay_type_cd")
        public int customer_pay_type_cd;

        @SerializedName("customer_cost")
        public int customer_cost;

        @SerializedName("driver_order_fee")
        public int driver_order_fee;

        /**
         * When a key is absent, Gson keeps these initial values, because Item has a no-argument
         * constructor. The String fields below default to "" the same way.
         */
        @SerializedName("employment_insurance_amount")
        public int employment_insurance_amount = 0;

        @SerializedName("shop_name")
        public String shop_name = "";

        @SerializedName("dpt_locate_name")
        public String dpt_locate_name = "";

        @SerializedName("arv_locate_name")
        public String arv_locate_name = "";

        @SerializedName("req_time")
        public String req_time = "";

        @SerializedName("done_time")
        public String done_time = "";

        @SerializedName("shop_cost")
        public int shop_cost;

        @SerializedName("shop_cost_tax_amount")
        public int shop_cost_tax_amount;

        @SerializedName("driver_shop_cost_tax_amount")
        public int driver_shop_cost_tax_amount = 0;

        @SerializedName("shop_cost_fast_amount")
        public int shop_cost_fast_amount = 0;

        @SerializedName("driver_shop_cost_discount_amount")
        public int driver_shop_cost_discount_amount;

        //----------------------------------------------------
        public String num = "";
    }
}

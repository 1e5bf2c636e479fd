/*
 * Wraps a JSON list of Item entries, each one charge with its amount, time, memo and depositor
 * name.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 기사 미수 내역
 */
public class ObjCashMisuList {

    /**
     * Amounts are int and times are kept as the server's strings, with no parsing here.
     */
    public static class Item {
        @SerializedName("charge_amount") public int charge_amount = 0;
        @SerializedName("charge_datetime") public String charge_datetime = "";
        @SerializedName("charge_memo") public String charge_memo = "";
        @SerializedName("deposit_user_name") public String deposit_user_name = "";
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

/*
 * Wraps a JSON list of balance change entries. Each Item carries the change amount and the remain
 * value, with dates and places as server strings.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 기사 적립금 변동 내역
 */
public class ObjDriverCallMoneyList {

    public static class Item {
        @SerializedName("reg_date") public String reg_date = "";
        @SerializedName("type_name") public String type_name = "";
        /**
         * amount and remain are separate server values; nothing here recomputes remain from
         * amount.
         */
        @SerializedName("amount") public int amount = 0;
        @SerializedName("remain") public int remain = 0;
        @SerializedName("departure") public String departure = "";
        @SerializedName("arrive") public String arrive = "";
        @SerializedName("memo") public String memo = "";
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

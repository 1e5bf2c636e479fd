package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson target for a JSON object whose "list" array holds Item entries. A missing key leaves the
 * list empty rather than null.
 */
public class ObjCashPointReuqestList {
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();
    /**
     * Returns the stored list itself, so changes made by the caller alter this object.
     */
    public ArrayList<Item> getList() {
        return list;
    }

    public static class Item {
        @SerializedName("req_id")
        public long req_id = 0;
        @SerializedName("account_info")
        public String account_info = "";
        @SerializedName("req_cash_point_amount")
        public int req_cash_point_amount = 0;
        @SerializedName("reg_date_time")
        public String reg_date_time = "";
        @SerializedName("proc_state")
        public int proc_state = 0;
        @SerializedName("proc_memo")
        public String proc_memo = "";

        public Item() {
        }
    }
}

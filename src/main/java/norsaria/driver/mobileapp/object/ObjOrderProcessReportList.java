/*
 * Wraps a JSON list of report entries. Each Item maps snake_case keys to camelCase fields:
 * order_id as a long, an int report_flag and report_text.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 오더 수행 보고 목록 (오더 사진 포함)
 */
public class ObjOrderProcessReportList {

    public static class Item {
        @SerializedName("order_id") public long orderId = 0;
        @SerializedName("report_flag") public int reportFlag = 0;
        @SerializedName("report_text") public String reportText = "";
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

/*
 * Wraps a JSON list of drivers found by a search. Each Item has driver_id as an int plus name,
 * number and contact as strings, which default to 0 or empty when a key is missing.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 기사 검색 목록 (송금, 오더 중계 대상 선택용)
 */
public class ObjDriverFindList {

    public static class Item {
        @SerializedName("driver_id") public int driver_id = 0;
        @SerializedName("driver_name") public String driver_name = "";
        @SerializedName("driver_num") public String driver_num = "";
        @SerializedName("driver_contact_num") public String driver_contact_num = "";
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

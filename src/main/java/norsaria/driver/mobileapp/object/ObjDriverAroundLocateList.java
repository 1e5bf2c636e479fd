/*
 * Wraps a JSON list of nearby entries, each a driver name with a coordinate pair. A missing
 * coordinate key leaves 0 rather than null, so such an entry reads as the point 0,0.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 주위 기사 위치 목록
 */
public class ObjDriverAroundLocateList {

    public static class Item {
        @SerializedName("driver_name") public String driver_name = "";
        // x = 경도, y = 위도
        @SerializedName("req_locate_crypt_x") public double req_locate_crypt_x = 0;
        @SerializedName("req_locate_crypt_y") public double req_locate_crypt_y = 0;
    }

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

/*
 * Holds map search results that Gson reads from the JSON array "resultList". Each result has a
 * name, two address forms, x and y coordinates, and the search type, text and source.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 지도 검색 목록 관련 클래스.
 */
public class ObjMapSearchList {

    public static class Item {
        @SerializedName("name")
        public String name;
        @SerializedName("address")
        public String address;
        @SerializedName("road_address")
        public String road_address;
        @SerializedName("x")
        public double x;
        @SerializedName("y")
        public double y;
        @SerializedName("search_type")
        public String search_type;
        @SerializedName("search_text")
        public String search_text;
        @SerializedName("source_type")
        public String source_type;
    }

    @SerializedName("resultList")
    private ArrayList<Item> list;

    /**
     * Starts with an empty list, so getList returns a non-null list before deserialization and
     * when the JSON has no "resultList" key.
     */
    public ObjMapSearchList() {
        list = new ArrayList<>();
    }

    public ArrayList<Item> getList() {
        return list;
    }
}

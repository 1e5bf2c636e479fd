/*
 * Wraps a JSON list of route stops for orders. Each Item ties a route_id to its order_id and holds
 * a route_dpt group and a route_arv group. Each group has a name, an address, an alternative
 * address and a crypt_x/crypt_y pair, and the route_arv side also has a memo.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 오더 경유지 목록
 */
public class ObjOrderLocateRouteList {

    public static class Item {
        @SerializedName("route_id") public long route_id = 0;
        @SerializedName("order_id") public long order_id = 0;
        // 3 = 경유지 완료
        @SerializedName("route_state_cd") public int route_state_cd = 0;

        @SerializedName("route_dpt_locate_name") public String route_dpt_locate_name = "";
        @SerializedName("route_dpt_locate_address") public String route_dpt_locate_address = "";
        @SerializedName("route_dpt_locate_alternative_address") public String route_dpt_locate_alternative_address = "";
        /**
         * Coordinates default to 0, so a missing key gives a 0,0 point rather than an error.
         */
        @SerializedName("route_dpt_locate_crypt_x") public double route_dpt_locate_crypt_x = 0;
        @SerializedName("route_dpt_locate_crypt_y") public double route_dpt_locate_crypt_y = 0;

        @SerializedName("route_arv_locate_name") public String route_arv_locate_name = "";
        @SerializedName("route_arv_locate_address") public String route_arv_locate_address = "";
        @SerializedName("route_arv_locate_alternative_address") public String route_arv_locate_alternative_address = "";
        @SerializedName("route_arv_locate_crypt_x") public double route_arv_locate_crypt_x = 0;
        @SerializedName("route_arv_locate_crypt_y") public double route_arv_locate_crypt_y = 0;
        @SerializedName("route_arv_locate_memo") public String route_arv_locate_memo = "";

        // 화면에서 설정하는 소속 오더의 상태값
        public int order_state_cd = 0;
    }

    /**
     * getList hands back this same list, so an order_state_cd set on its Items stays with this
     * object.
     */
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

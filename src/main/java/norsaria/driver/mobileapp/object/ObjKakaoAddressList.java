package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson target for an address search result. meta stays null unless the response carries it.
 */
public class ObjKakaoAddressList {
    @SerializedName("meta")
    public meta meta = null;
    @SerializedName("documents")
    public List<documents> documents = new ArrayList<>();

    public class meta {
        @SerializedName("total_count")
        public int total_count = 0;

        public meta() {
        }
    }

    public class documents {
        public class road_address {
            public road_address() {
            }
        }
        public class address {
            public address() {
            }
        }

        @SerializedName("road_address")
        public road_address road_address = null;
        @SerializedName("address")
        public address address = null;
        @SerializedName("x")
        public double x = 0;
        @SerializedName("y")
        public double y = 0;
        @SerializedName("road_address_name")
        public String road_address_name = "";
        @SerializedName("building_name")
        public String building_name = "";
        @SerializedName("region_1depth_name")
        public String region_1depth_name = "";
        @SerializedName("region_2depth_name")
        public String region_2depth_name = "";
        @SerializedName("region_3depth_name")
        public String region_3depth_name = "";
        @SerializedName("address_name")
        public String address_name = "";

        public documents() {
        }

        /**
         * Returns address_name when the flag is set or the name is non-empty, otherwise
         * road_address_name. For example, address_name "" with the flag false gives the road name.
         * address_name must be non-null here, since equals is called on it.
         */
        public String getAddress(boolean is_not_road_address) {
            if(is_not_road_address || (!address_name.equals(""))) {
                return address_name;
            } else {
                return getRoadAddress();
            }
        }

        /**
         * Mirror of getAddress(boolean). The fallbacks call the no-argument getters, so the two
         * never recurse into each other.
         */
        public String getRoadAddress(boolean is_not_address) {
            if(is_not_address || (!road_address_name.equals(""))) {
                return road_address_name;
            } else {
                return getAddress();
            }
        }

        public String getAddress() {
            return address_name;
        }

        public String getRoadAddress() {
            return road_address_name;
        }
    }

    public ObjKakaoAddressList() {
    }

    public List<documents> getDocuments() {
        return this.documents;
    }

    /**
     * index must lie in 0..size-1, or get throws IndexOutOfBoundsException. A null entry at index
     * also throws here.
     */
    public String getAddress(int index) {
        if(getDocuments() == null) return "";
        else {
            return getDocuments().get(index).getAddress();
        }
    }

    public String getRoadAddress(int index) {
        if(getDocuments() == null) return "";
        else {
            return getDocuments().get(index).getRoadAddress();
        }
    }

    /**
     * Returns 0 for a null list or a null entry, but index must still be in range.
     */
    public double getX(int index) {
        if((getDocuments() == null) || (getDocuments().get(index) == null)) return 0;
        else return getDocuments().get(index).x;
    }

    public double getY(int index) {
        if((getDocuments() == null) || (getDocuments().get(index) == null)) return 0;
        else return getDocuments().get(index).y;
    }
}

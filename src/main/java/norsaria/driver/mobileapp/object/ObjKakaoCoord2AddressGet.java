package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The getters below read only the first document; any further ones are ignored.
 */
public class ObjKakaoCoord2AddressGet {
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
            @SerializedName("address_name")
            public String address_name  = "";
            @SerializedName("building_name")
            public String building_name  = "";

            public road_address() {
            }
        }
        public class address {
            @SerializedName("address_name")
            public String address_name  = "";
            @SerializedName("region_1depth_name")
            public String region_1depth_name  = "";
            @SerializedName("region_2depth_name")
            public String region_2depth_name  = "";
            @SerializedName("region_3depth_name")
            public String region_3depth_name  = "";

            public address() {
            }
        }


        @SerializedName("road_address")
        public road_address road_address = null;
        @SerializedName("address")
        public address address = null;

        public documents() {
        }
    }

    public ObjKakaoCoord2AddressGet() {
    }

    public List<documents> getDocuments() {
        return this.documents;
    }

    /**
     * With the flag set, returns the first address_name and never falls back. Without the flag, a
     * missing address object or a null name yields the road name instead. An empty name is
     * returned as is, unlike ObjKakaoAddressList, which falls back on empty.
     */
    public String getAddress(boolean is_not_road_address) {
        if(getDocuments() == null || getDocuments().isEmpty()) return "";
        else if(getDocuments().get(0).address == null) return is_not_road_address ? "" : getRoadAddress();
        else {
            String result  = getDocuments().get(0).address.address_name;
            if(is_not_road_address || (result != null)) {
                return result;
            } else {
                return getRoadAddress();
            }
        }
    }

    /**
     * Mirror of getAddress(boolean) with the roles swapped. The fallbacks use the no-argument
     * getters, so there is no mutual recursion.
     */
    public String getRoadAddress(boolean is_not_address) {
        if(getDocuments() == null || getDocuments().isEmpty()) return "";
        else if(getDocuments().get(0).road_address == null) return is_not_address ? "" : getAddress();
        else {
            String result  = getDocuments().get(0).road_address.address_name;
            if(is_not_address || (result != null)) {
                return result;
            } else {
                return getAddress();
            }
        }
    }

    /**
     * Returns "" when there are no documents or no address object. A null address_name is passed
     * through as null.
     */
    public String getAddress() {
        if(getDocuments() == null || getDocuments().isEmpty() || getDocuments().get(0).address == null) return "";
        else {
            return getDocuments().get(0).address.address_name;
        }
    }

    public String getRoadAddress() {
        if(getDocuments() == null || getDocuments().isEmpty() || getDocuments().get(0).road_address == null) return "";
        else {
            return getDocuments().get(0).road_address.address_name;
        }
    }
}

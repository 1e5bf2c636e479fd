package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ObjKeyObjectPairList {
    @SerializedName("list")
    private List<ObjKeyObjectPair> list = new ArrayList<>();

    public ObjKeyObjectPairList() {
    }

    public List<ObjKeyObjectPair> getList() {
        return list;
    }

    /**
     * Linear scan returning the first pair with this key. With duplicate keys the earlier one
     * wins; null is returned when none matches.
     */
    public ObjKeyObjectPair getObject(int key) {
        for(ObjKeyObjectPair cPair : getList()) {
            if(cPair.key == key) return cPair;
        }
        return null;
    }
}

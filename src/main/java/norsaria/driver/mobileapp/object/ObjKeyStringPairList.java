package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ObjKeyStringPairList {
    @SerializedName("list")
    private List<ObjKeyStringPair> list = new ArrayList<>();

    public ObjKeyStringPairList() {
    }

    public List<ObjKeyStringPair> getList() {
        return list;
    }

    /**
     * Starts from 0, so an empty list or all non-positive keys give 0. Keys 3, 7 and -1 give 7.
     */
    public int getMaxKey() {
        int maxKeyValue = 0;
        for(ObjKeyStringPair cPair : getList()) {
            if(cPair.key > maxKeyValue) {
                maxKeyValue = cPair.key;
            }
        }

        return maxKeyValue;
    }

    /**
     * Returns the first pair with this key, so with duplicates the earlier one wins, or null when
     * none matches.
     */
    public ObjKeyStringPair getObject(int key) {
        for(ObjKeyStringPair cPair : getList()) {
            if(cPair.key == key) return cPair;
        }
        return null;
    }
}

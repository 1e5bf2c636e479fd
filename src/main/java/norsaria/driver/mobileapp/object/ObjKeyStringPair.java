package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjKeyStringPair {
    @SerializedName("key")
    public int key;
    @SerializedName("value")
    public String value;

    /**
     * Leaves key at 0 and value null rather than the empty string.
     */
    public ObjKeyStringPair() {
    }
    public ObjKeyStringPair(int keyValue, String valueValue) {
        this.key = keyValue;
        this.value = valueValue;
    }
}

package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjKeyObjectPair {
    @SerializedName("key")
    public int key;
    @SerializedName("value")
    public String value;
    /**
     * Typed Object, so Gson fills it with its generic map, list, string, number or boolean forms
     * rather than a specific class.
     */
    @SerializedName("obj")
    public Object obj;

    /**
     * Leaves key at 0 and value and obj null. Gson can still build instances through it.
     */
    private ObjKeyObjectPair() {
    }
    public ObjKeyObjectPair(int keyValue, String valueValue, Object objValue) {
        this.key = keyValue;
        this.value = valueValue;
        this.obj = objValue;
    }
}

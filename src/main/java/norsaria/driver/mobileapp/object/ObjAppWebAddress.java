package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjAppWebAddress {
    @SerializedName("b_name ")
    public String b_name = "";
    @SerializedName("b_tel")
    public String b_tel = "";
    @SerializedName("b_rest")
    public String b_rest = "";
    @SerializedName("b_copy ")
    public String b_copy = "";
    @SerializedName("b_notify")
    public String b_notify = "";
    @SerializedName("is_dev_mode")
    public int is_dev_mode = 0;

    /**
     * Copies the fields shared with ObjBrandInfo. b_tel is not among them and keeps its current
     * value.
     */
    public void set(ObjBrandInfo objBrandInfo) {
        b_name = objBrandInfo.b_name;
        b_rest = objBrandInfo.b_rest;
        b_copy = objBrandInfo.b_copy;
        b_notify = objBrandInfo.b_notify;
        is_dev_mode = objBrandInfo.is_dev_mode;
    }
}

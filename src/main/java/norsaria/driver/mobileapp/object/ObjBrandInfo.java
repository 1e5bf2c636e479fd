/*
 * Holds brand details returned for a brand code, mapped by Gson through the @SerializedName keys.
 * Integers start at 0 and strings start empty, and a key missing from the JSON leaves that
 * default.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 브랜드 코드로 조회한 어플리케이션 브랜드 정보
 */
public class ObjBrandInfo {
    @SerializedName("b_state")
    public int b_state = 0;
    @SerializedName("a_key")
    public String a_key = "";
    @SerializedName("b_img")
    public String b_img = "";
    @SerializedName("b_name ")
    public String b_name = "";
    @SerializedName("b_rest")
    public String b_rest = "";
    @SerializedName("b_copy ")
    public String b_copy = "";
    @SerializedName("b_notify")
    public String b_notify = "";
    @SerializedName("is_dev_mode")
    public int is_dev_mode = 0;
}

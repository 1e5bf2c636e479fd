/*
 * Holds thirteen numbered string pairs, head_0/body_0 through head_12/body_12, plus license_url.
 * The pairs are separate fields rather than an array, so adding a row means adding both fields
 * with matching @SerializedName keys. A pair the response omits keeps empty strings.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 기사 정보 (항목명 head_n, 내용 body_n)
 */
public class ObjMyInfo {
    /**
     * For every pair, the index n in the field name matches the n in the JSON key.
     */
    @SerializedName("head_0") public String head_0 = "";
    @SerializedName("body_0") public String body_0 = "";
    @SerializedName("head_1") public String head_1 = "";
    @SerializedName("body_1") public String body_1 = "";
    @SerializedName("head_2") public String head_2 = "";
    @SerializedName("body_2") public String body_2 = "";
    @SerializedName("head_3") public String head_3 = "";
    @SerializedName("body_3") public String body_3 = "";
    @SerializedName("head_4") public String head_4 = "";
    @SerializedName("body_4") public String body_4 = "";
    @SerializedName("head_5") public String head_5 = "";
    @SerializedName("body_5") public String body_5 = "";
    @SerializedName("head_6") public String head_6 = "";
    @SerializedName("body_6") public String body_6 = "";
    @SerializedName("head_7") public String head_7 = "";
    @SerializedName("body_7") public String body_7 = "";
    @SerializedName("head_8") public String head_8 = "";
    @SerializedName("body_8") public String body_8 = "";
    @SerializedName("head_9") public String head_9 = "";
    @SerializedName("body_9") public String body_9 = "";
    @SerializedName("head_10") public String head_10 = "";
    @SerializedName("body_10") public String body_10 = "";
    @SerializedName("head_11") public String head_11 = "";
    @SerializedName("body_11") public String body_11 = "";
    @SerializedName("head_12") public String head_12 = "";
    @SerializedName("body_12") public String body_12 = "";

    /**
     * license_url is read apart from the numbered pairs and also defaults to an empty string when
     * missing.
     */
    @SerializedName("license_url")
    public String license_url = "";
}

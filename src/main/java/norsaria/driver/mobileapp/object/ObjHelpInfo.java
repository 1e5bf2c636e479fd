package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * Gson target for one settings object. The "" defaults hold only when a key is absent. An explicit
 * JSON null replaces them with null.
 */
public class ObjHelpInfo {
    @SerializedName("extern_driver_code")
    public String extern_driver_code = "";
    /**
     * The coopfimaps_ and spidor_ groups use the same seven key suffixes. Only the Java names
     * differ in style; the JSON keys in the annotations are what must match the payload.
     */
    @SerializedName("coopfimaps_bohum_api_join_head")
    public String coopfimaps_bohum_api_join_head = "";
    @SerializedName("coopfimaps_bohum_api_join_url")
    public String coopfimaps_bohum_api_join_url = "";
    @SerializedName("coopfimaps_bohum_api_join_body")
    public String coopfimaps_bohum_api_join_body = "";
    @SerializedName("coopfimaps_bohum_api_key")
    public String coopfimaps_bohum_api_key = "";
    @SerializedName("coopfimaps_bohum_api_cryp_key")
    public String coopfimaps_bohum_api_cryp_key = "";
    @SerializedName("coopfimaps_bohum_data_cryp_key")
    public String coopfimaps_bohum_data_cryp_key = "";
    @SerializedName("coopfimaps_bohum_api_terms_url")
    public String coopfimaps_bohum_api_terms_url = "";

    @SerializedName("spidor_bohum_api_join_head")
    public String spidorBohumApiJoinHead = "";
    @SerializedName("spidor_bohum_api_join_url")
    public String spidorBohumApiJoinUrl = "";
    @SerializedName("spidor_bohum_api_join_body")
    public String spidorBohumApiJoinBody = "";
    @SerializedName("spidor_bohum_api_key")
    public String spidorBohumApiKey = "";
    @SerializedName("spidor_bohum_api_cryp_key")
    public String spidorBohumApiCrypKey = "";
    @SerializedName("spidor_bohum_data_cryp_key")
    public String spidorBohumDataCrypKey = "";
    @SerializedName("spidor_bohum_api_terms_url")
    public String spidorBohumApiTermsUrl = "";

    @SerializedName("coopfimaps_bohum_type_cd")
    public int coopfimaps_bohum_type_cd = 0;

    @SerializedName("spidor_bohum_type_cd")
    public int spidorBohumTypeCd = 0;

    /**
     * head_N and body_N pair by the same N, from 0 to 12. Adding a pair needs a new field and
     * annotation for each half.
     */
    @SerializedName("trans_form")
    public String trans_form = "";
    @SerializedName("head_0")
    public String head_0 = "";
    @SerializedName("body_0")
    public String body_0 = "";
    @SerializedName("head_1")
    public String head_1 = "";
    @SerializedName("body_1")
    public String body_1 = "";
    @SerializedName("head_2")
    public String head_2 = "";
    @SerializedName("body_2")
    public String body_2 = "";
    @SerializedName("head_3")
    public String head_3 = "";
    @SerializedName("body_3")
    public String body_3 = "";
    @SerializedName("head_4")
    public String head_4 = "";
    @SerializedName("body_4")
    public String body_4 = "";
    @SerializedName("head_5")
    public String head_5 = "";
    @SerializedName("body_5")
    public String body_5 = "";
    @SerializedName("head_6")
    public String head_6 = "";
    @SerializedName("body_6")
    public String body_6 = "";
    @SerializedName("head_7")
    public String head_7 = "";
    @SerializedName("body_7")
    public String body_7 = "";
    @SerializedName("head_8")
    public String head_8 = "";
    @SerializedName("body_8")
    public String body_8 = "";
    @SerializedName("head_9")
    public String head_9 = "";
    @SerializedName("body_9")
    public String body_9 = "";
    @SerializedName("head_10")
    public String head_10 = "";
    @SerializedName("body_10")
    public String body_10 = "";
    @SerializedName("head_11")
    public String head_11 = "";
    @SerializedName("body_11")
    public String body_11 = "";
    @SerializedName("head_12")
    public String head_12 = "";
    @SerializedName("body_12")
    public String body_12 = "";

    @SerializedName("license_url")
    public String license_url = "";

}

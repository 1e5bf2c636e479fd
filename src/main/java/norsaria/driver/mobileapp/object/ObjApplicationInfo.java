/*
 * Holds the app version check response as a Gson-mapped record; each field keeps its 0 or empty
 * default when the response omits its key.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 어플리케이션 버전 및 업데이트 정보
 */
public class ObjApplicationInfo {
    @SerializedName("app_version")
    public int app_version = 0;
    @SerializedName("is_allow_low_version")
    public int is_allow_low_version = 0;
    @SerializedName("down_url")
    public String down_url = "";
    @SerializedName("down_file_name")
    public String down_file_name = "";
    @SerializedName("update_msg")
    public String update_msg = "";
}

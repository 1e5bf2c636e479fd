/*
 * Holds one notice: its nid as a long, head and body text, and target_id, each defaulting to 0 or
 * empty.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 공지사항 상세
 */
public class ObjNoticeDetail {
    @SerializedName("nid") public long nid = 0;
    @SerializedName("head") public String head = "";
    @SerializedName("body") public String body = "";
    @SerializedName("target_id") public int target_id = 0;
}

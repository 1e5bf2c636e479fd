/*
 * Holds one received message parsed from JSON. msg_type_cd has no @SerializedName, yet Gson would
 * still fill it from a key of that same name if the response had one.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 본사/매장에서 받은 메세지
 */
public class ObjRecvMsg {
    @SerializedName("nid") public long nid = 0;
    @SerializedName("target_user_id") public int target_user_id = 0;
    @SerializedName("user_id") public int user_id = 0;
    @SerializedName("head") public String head = "";
    @SerializedName("body") public String body = "";
    @SerializedName("reg_prsn") public String reg_prsn = "";
    @SerializedName("reg_date") public String reg_date = "";
    // 0 = 본사 메세지, 1 = 매장 메세지 (앱에서 설정)
    public int msg_type_cd = 0;
}

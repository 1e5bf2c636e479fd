/*
 * Holds a procedure's outcome: an int ret_cd, a message, ret_val and ret_key as long, a string
 * ret_str and new_state_cd, each 0 or empty when absent.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

/**
 * 프로시저 처리 결과
 */
public class ObjProcedureResult {
    @SerializedName("ret_cd")
    public int ret_cd = 0;
    @SerializedName("ret_msg")
    public String ret_msg = "";
    @SerializedName("ret_val")
    public long ret_val = 0;
    @SerializedName("ret_key")
    public long ret_key = 0;
    @SerializedName("ret_str")
    public String ret_str = "";
    @SerializedName("new_state_cd")
    public int new_state_cd = 0;
}

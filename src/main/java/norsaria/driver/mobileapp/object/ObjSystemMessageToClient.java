/*
 * Gson-mapped system message with type, job, company and target ids, an int option bit set, head
 * and body text, and who registered it and when. Each field keeps its initial value when its key
 * is missing.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjSystemMessageToClient {
    /**
     * Each flag is a distinct power of two, so flags can be OR-ed into one int and tested with a
     * bitwise AND. For example, 5 holds SHUTDOWN and RELOAD.
     */
    public enum OPTION_FLAG {
        SHUTDOWN (1),
        RESTART(2),
        RELOAD(4);

        private int m_value;

        OPTION_FLAG(int n) {
            m_value = n;
        }

        public int getValue()
        {
            return m_value;
        }
    }

    @SerializedName("message_type_cd")
    public int message_type_cd = 0;

    @SerializedName("job_type")
    public int job_type = 0;

    @SerializedName("company_id")
    public int company_id = 0;

    @SerializedName("target_id")
    public int target_id = 0;

    @SerializedName("option_flag")
    public int option_flag = 0;

    @SerializedName("message_head")
    public String message_head = "";

    @SerializedName("message_body")
    public String message_body = "";

    @SerializedName("reg_user_name")
    public String reg_user_name = "";

    @SerializedName("reg_datetime")
    public String reg_datetime = "";
}

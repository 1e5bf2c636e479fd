/*
 * Wraps a JSON list of message box entries. Each Item holds title, body, sender and date strings
 * plus three int codes, whose meanings are noted beside them.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 메세지함 목록
 */
public class ObjMessageList {

    public static class Item {
        @SerializedName("head") public String head = "";
        @SerializedName("body") public String body = "";
        @SerializedName("reg_date") public String reg_date = "";
        @SerializedName("reg_person") public String reg_person = "";
        // 0 = 받은 메세지, 그 외 = 보낸 메세지
        @SerializedName("msg_type") public int msg_type = 0;
        // 답장 대상 (0 = 답장 없음)
        @SerializedName("user_id") public int user_id = 0;
        // 0 = 본사, 1 = 매장
        @SerializedName("user_type") public int user_type = 0;
    }

    /**
     * A response without a list key keeps this empty list, so in that case getList does not return
     * null.
     */
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public ArrayList<Item> getList() {
        return list;
    }
}

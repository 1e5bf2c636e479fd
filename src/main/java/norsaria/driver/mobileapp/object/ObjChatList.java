package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Comparator;

import norsaria.driver.mobileapp.protocol_real.ProtocolRealDriverApp;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class ObjChatList {
    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();

    public static class Item {
        @SerializedName("nid")
        public long chat_nid = 0;
        @SerializedName("user_id")
        public int chat_user_id = 0;
        @SerializedName("company_id")
        public int company_id = 0;
        @SerializedName("user_type_cd")
        public int chat_user_type_cd = 0;
        @SerializedName("user_name")
        public String chat_user_name = "";
        @SerializedName("user_num")
        public String chat_user_num = "";
        @SerializedName("user_contact_num")
        public String chat_user_contact_num = "";
        @SerializedName("chat_data")
        public String chat_data = "";
        @SerializedName("chat_flag")
        public int chat_flag = 0;
        @SerializedName("reg_date_time_tick")
        public int reg_date_time_tick = 0;

        public boolean is_show = false;

        public Item() {
        }

        /**
         * Copies the nine message fields from cItem. reg_date_time_tick and is_show keep this
         * item's own values.
         */
        public void setData(Item cItem) {
            this.chat_nid = cItem.chat_nid;
            this.chat_user_id = cItem.chat_user_id;
            this.company_id = cItem.company_id;
            this.chat_user_type_cd = cItem.chat_user_type_cd;
            this.chat_user_name = cItem.chat_user_name;
            this.chat_user_num = cItem.chat_user_num;
            this.chat_user_contact_num = cItem.chat_user_contact_num;
            this.chat_data = cItem.chat_data;
            this.chat_flag = cItem.chat_flag;
        }

        /**
         * Fills the item from a live packet. The tick comes from
         * TsUtil.getCurrentTimeStampSecond() at receipt, not from the packet. is_show is reset to
         * false.
         */
        public void setPacketData(ProtocolRealDriverApp.PK_CHAT_DATA_TO_CLIENT packetData) {
            this.chat_nid = packetData.m_chat_nid;
            this.chat_user_id = packetData.m_chat_user_id;
            this.company_id = packetData.m_company_id;
            this.chat_user_type_cd = packetData.m_chat_user_type_cd;
            this.chat_user_name = packetData.m_chat_user_name;
            this.chat_user_num = packetData.m_chat_user_num;
            this.chat_user_contact_num = packetData.m_chat_user_contact_num;
            this.chat_data = packetData.m_chat_data;
            this.chat_flag = packetData.m_chat_flag;
            this.reg_date_time_tick = TsUtil.getCurrentTimeStampSecond();
            this.is_show = false;
        }
    }

    public ObjChatList() {
    }

    public ArrayList<Item> getList() {
        return list;
    }

    /**
     * Sorts in ascending chat_nid order. Comparing explicitly avoids casting a long difference to
     * int: (int)(1 - 4294967297) is 0, which would call the two items equal.
     */
    public static final Comparator<Item> SortNid = new Comparator<Item>() {
        @Override
        public int compare(Item o1, Item o2) {
            if (o1.chat_nid == o2.chat_nid) return 0;
            if (o1.chat_nid < o2.chat_nid) return -1;
            return 1;
        }
    };
}

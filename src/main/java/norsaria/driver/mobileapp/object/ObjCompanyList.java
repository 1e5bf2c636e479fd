package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ObjCompanyList {
    /**
     * Bit flags tested against Item.share_config_flag. They combine by OR, so 0x0105 sets
     * ALWAYS_SHOW, DRIVER_POS_SHOW and CUSTOMER_PAY_TYPE_0_IS_HIDE.
     */
    public static int ALLOW_OBTAIN_COMPANY_SHARE_ORDER_ALWAYS_SHOW = 0x00000001;
    public static int ALLOW_OBTAIN_COMPANY_SHARE_ORDER_STATE_CHANGE = 0x00000002;
    public static int ALLOW_OBTAIN_COMPANY_SHARE_DRIVER_POS_SHOW = 0x00000004;
    public static int ALLOW_OBTAIN_COMPANY_SHARE_JASA_ORDER_VIEW = 0x00000008;
    public static int CUSTOMER_PAY_TYPE_0_IS_HIDE = 0x00000100;
    public static int CUSTOMER_PAY_TYPE_1_IS_HIDE = 0x00000200;
    public static int CUSTOMER_PAY_TYPE_2_IS_HIDE = 0x00000400;

    @SerializedName("list")
    private ArrayList<Item> list = new ArrayList<>();
    public ArrayList<Item> getList() {
        return list;
    }
    /**
     * Returns the items whose company_level_1_id equals the argument, in list order. The result is
     * a new list holding the same Item objects.
     */
    public ArrayList<Item> getOrderCompanyList(int company_level_1_id) {
        ArrayList<Item> cItems = new ArrayList<>();
        for(Item cItem : list) {
            if(company_level_1_id == cItem.company_level_1_id) {
                cItems.add(cItem);
            }
        }
        return cItems;
    }
    /**
     * Complement of getOrderCompanyList: every item with a different company_level_1_id. The two
     * results together cover the whole list exactly once.
     */
    public ArrayList<Item> getShareCompanyList(int company_level_1_id) {
        ArrayList<Item> cItems = new ArrayList<>();
        for(Item cItem : list) {
            if(company_level_1_id != cItem.company_level_1_id) {
                cItems.add(cItem);
            }
        }
        return cItems;
    }

    public static class Item {
        @SerializedName("company_level_1_id")
        public int company_level_1_id = 0;
        @SerializedName("company_level_1_name")
        public String company_level_1_name = "";
        @SerializedName("company_id")
        public int company_id = 0;
        @SerializedName("company_name")
        public String company_name = "";
        @SerializedName("company_num")
        public String company_num = "";
        @SerializedName("share_config_flag")
        public int share_config_flag = 0;
        @SerializedName("order_click_lock_sec")
        public int order_click_lock_sec = 0;
        public boolean is_show = false;
        public Item() {
        }
    }

    public ObjCompanyList() {
    }
}

package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

import norsaria.driver.mobileapp.protocol_real.ProtocolRealDriverApp;

/**
 * Holds one driver's company chain, login state, position and order counts. It is filled from JSON
 * or from the real-time packets below.
 */
public class ObjDriverControl {
    @SerializedName("company_level_0_id")
    public int company_level_0_id = 0;
    @SerializedName("company_level_1_id")
    public int company_level_1_id = 0;
    @SerializedName("company_level_2_id")
    public int company_level_2_id = 0;
    @SerializedName("company_level_3_id")
    public int company_level_3_id = 0;
    @SerializedName("company_level_4_id")
    public int company_level_4_id = 0;
    @SerializedName("company_parent_id")
    public int company_parent_id = 0;
    @SerializedName("company_id")
    public int company_id = 0;
    @SerializedName("driver_id")
    public int driver_id = 0;
    @SerializedName("driver_name")
    public String driver_name = "";
    @SerializedName("driver_num")
    public String driver_num = "";
    @SerializedName("driver_contact_num")
    public String driver_contact_num = "";
    @SerializedName("driver_device_num")
    public String driver_device_num = "";
    @SerializedName("is_login")
    public int is_login = 0;
    @SerializedName("locate_x")
    public double locate_x = 0;
    @SerializedName("locate_y")
    public double locate_y = 0;
    @SerializedName("locate_name")
    public String locate_name = "";
    @SerializedName("locate_address")
    public String locate_address = "";
    @SerializedName("baecha_count")
    public int baecha_count = 0;
    @SerializedName("pickup_count")
    public int pickup_count = 0;
    @SerializedName("done_count")
    public int done_count = 0;
    @SerializedName("gps_time")
    public long gps_time = 0;
    @SerializedName("locate_flag")
    public int locate_flag = 0;

    public ObjDriverControl() {
    }

    /**
     * Resets every field to the value its initializer gives, so a reused instance matches a
     * freshly built one.
     */
    public void initData() {
        this.company_level_0_id = 0;
        this.company_level_1_id = 0;
        this.company_level_2_id = 0;
        this.company_level_3_id = 0;
        this.company_level_4_id = 0;
        this.company_parent_id = 0;
        this.company_id = 0;
        this.driver_id = 0;
        this.driver_name = "";
        this.driver_num = "";
        this.driver_contact_num = "";
        this.driver_device_num = "";
        this.is_login = 0;
        this.locate_x = 0;
        this.locate_y = 0;
        this.locate_name = "";
        this.locate_address = "";
        this.baecha_count = 0;
        this.pickup_count = 0;
        this.done_count = 0;
        this.gps_time = 0;
        this.locate_flag = 0;
    }

    public void setCount(int baecha_count, int pickup_count, int done_count) {
        this.baecha_count = baecha_count;
        this.pickup_count = pickup_count;
        this.done_count = done_count;
    }

    /**
     * Copies every field from cItem. The location block (coordinates, name, address, gps_time,
     * locate_flag) is taken only when both coordinates are positive.
     */
    public void setData(ObjDriverControl cItem) {
        this.company_level_0_id = cItem.company_level_0_id;
        this.company_level_1_id = cItem.company_level_1_id;
        this.company_level_2_id = cItem.company_level_2_id;
        this.company_level_3_id = cItem.company_level_3_id;
        this.company_level_4_id = cItem.company_level_4_id;
        this.company_parent_id = cItem.company_parent_id;
        this.company_id = cItem.company_id;
        this.driver_id = cItem.driver_id;
        this.driver_name = cItem.driver_name;
        this.driver_num = cItem.driver_num;
        this.driver_contact_num = cItem.driver_contact_num;
        this.driver_device_num = cItem.driver_device_num;
        this.is_login = cItem.is_login;

        // A report with locate_x or locate_y at zero or below keeps the previous position. For
        // example (0, 5.5) is ignored, while (3.2, 5.5) is copied.
        if ((0 < cItem.locate_x) && (0 < cItem.locate_y)) {
            this.locate_x = cItem.locate_x;
            this.locate_y = cItem.locate_y;
            this.locate_name = cItem.locate_name;
            this.locate_address = cItem.locate_address;
            this.gps_time = cItem.gps_time;
            this.locate_flag = cItem.locate_flag;
        }

        this.baecha_count = cItem.baecha_count;
        this.pickup_count = cItem.pickup_count;
        this.done_count = cItem.done_count;
    }

    /**
     * Full locate packet. Unlike setData, coordinates are copied even when zero. locate_address,
     * driver_name, driver_num and driver_contact_num keep their values.
     */
    public void setLocatePacketData(ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem locateItem) {
        this.driver_id = locateItem.m_driver_id;
        this.company_level_0_id = locateItem.m_company_level_0_id;
        this.company_level_1_id = locateItem.m_company_level_1_id;
        this.company_level_2_id = locateItem.m_company_level_2_id;
        this.company_level_3_id = locateItem.m_company_level_3_id;
        this.company_level_4_id = locateItem.m_company_level_4_id;

        this.company_parent_id = locateItem.m_company_parent_id;
        this.company_id = locateItem.m_company_id;

        this.is_login = locateItem.m_is_login;

        this.baecha_count = locateItem.m_baecha_count;
        this.pickup_count = locateItem.m_pickup_count;
        this.done_count = locateItem.m_done_count;
        this.locate_x = locateItem.m_locate_x;
        this.locate_y = locateItem.m_locate_y;
        this.locate_name = locateItem.m_locate_name;
        this.gps_time = locateItem.m_gps_time;
        this.locate_flag = locateItem.m_locate_flag;
    }

    /**
     * Sets is_login to 1 whatever the packet holds. Company levels, parent and location are left
     * untouched.
     */
    public void setLoginPacketData(ProtocolRealDriverApp.PK_DRIVER_LOGIN_TO_CLIENT loginResponse) {
        this.company_id = loginResponse.m_company_id;
        this.driver_id = loginResponse.m_driver_id;
        this.driver_name = loginResponse.m_driver_name;
        this.driver_num = loginResponse.m_driver_num;
        this.driver_contact_num = loginResponse.m_driver_contact_num;
        this.driver_device_num = loginResponse.m_driver_device_num;
        this.is_login = 1;
    }

    /**
     * Only driver_id, company_id and login state change. Name, counts and last position survive
     * logout.
     */
    public void setLogoutPacketData(ProtocolRealDriverApp.PK_DRIVER_LOGOUT_TO_CLIENT logoutResponse) {
        this.driver_id = logoutResponse.m_driver_id;
        this.company_id = logoutResponse.m_company_id;
        this.is_login = 0;
    }

    /**
     * List variant of the locate update. It also sets driver_name, driver_num and
     * driver_contact_num, but still leaves locate_address unchanged.
     */
    public void setLocatePacketData(ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem locateItem) {
        this.driver_id = locateItem.m_driver_id;
        this.company_level_0_id = locateItem.m_company_level_0_id;
        this.company_level_1_id = locateItem.m_company_level_1_id;
        this.company_level_2_id = locateItem.m_company_level_2_id;
        this.company_level_3_id = locateItem.m_company_level_3_id;
        this.company_level_4_id = locateItem.m_company_level_4_id;
        this.company_parent_id = locateItem.m_company_parent_id;
        this.company_id = locateItem.m_company_id;

        this.is_login = locateItem.m_is_login;

        this.baecha_count = locateItem.m_baecha_count;
        this.pickup_count = locateItem.m_pickup_count;
        this.done_count = locateItem.m_done_count;

        this.locate_x = locateItem.m_locate_x;
        this.locate_y = locateItem.m_locate_y;
        this.locate_name = locateItem.m_locate_name;
        this.gps_time = locateItem.m_gps_time;
        this.locate_flag = locateItem.m_locate_flag;

        this.driver_name = locateItem.m_driver_name;
        this.driver_num = locateItem.m_driver_num;
        this.driver_contact_num = locateItem.m_driver_contact_num;
    }

    /**
     * Minimal update that changes only the id and coordinates. locate_name, gps_time and
     * locate_flag may still describe an earlier position.
     */
    public void setLocatePacketData(ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem locateItem) {
        this.driver_id = locateItem.m_driver_id;
        this.locate_x = locateItem.m_locate_x;
        this.locate_y = locateItem.m_locate_y;
    }
}

/*
 * Holds one order record for the driver app, plus static lookups that turn its integer codes into
 * colors, drawable, color and string resource IDs, Korean labels and a navigation vehicle type. An
 * instance is filled by Gson through the @SerializedName fields, or by a setData overload from a
 * protocol packet or from another ObjOrder. initData clears most fields so the instance can be
 * reused. The state predicates decode state_cd through ORDER_STATE.fromOrdinal.
 * isCheckPayTypeOrder and isMyOrder also read share_config_flag bits from an ObjCompanyList. The
 * only static state is the cached values() arrays inside the nested enums.
 */
package norsaria.driver.mobileapp.object;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.kakao.sdk.navi.model.VehicleType;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;

public class ObjOrder
{
    /**
     * Bit mask that isFlagCompanyBaechaOrder tests against driver_order_flag. It is the same bit
     * as DRIVER_ORDER_FLAG.IS_FORCED (1 << 1), so an order with either flag set reads as true
     * there.
     */
    public final static int FLAG_IMMEDIACY_BAECHA = 2;

    /**
     * Maps a vehicle-type code to the navigation SDK's VehicleType. Code 0 gives TWO_WHEEL and
     * code 4 gives SECOND. Every other code, including negatives and unlisted values, falls
     * through to FIRST, so this method never throws on unexpected input.
     */
    public static VehicleType convertKakaoNaviCarType(int car_type) {
        switch(car_type) {
            case 0 : return VehicleType.TWO_WHEEL;
            case 4 : return VehicleType.SECOND;
            default: break;
        }
        return VehicleType.FIRST;
    }

    /**
     * Returns a literal ARGB int, not a resource ID, from one of two tables chosen by flag. When
     * flag is exactly 15, the first table covers values 0..7; any other flag uses the second
     * table, which covers 1..7. Anything unmatched returns the shared fallback 0xFFFFF2AE,
     * including value 0 with a flag other than 15 and any value outside 0..7. Example: (3, 15)
     * gives 0xFF665C00, while (3, 0) gives 0xFFFFE0B2. Every entry has FF as its top byte, so all
     * results are fully opaque.
     */
    @ColorInt
    public static int getStateColor(int value, int flag) {
        if(15 == flag) {
            switch (value) {
                case 0 : return 0xFF6F6F6F;
                case 1 : return 0xFF000030;
                case 2 : return 0xFF003342;
                case 3 : return 0xFF665C00;
                case 4 : return 0xFF003E00;
                case 5 : return 0xFF000042;
                case 6 : return 0xFF301500;
                case 7 : return 0xFF670000;
                default: break;
            }
        } else {
            switch (value) {
                case 1 : return 0xFFD0D9FF;
                case 2 : return 0xFFB3E5FC;
                case 3 : return 0xFFFFE0B2;
                case 4 : return 0xFFA3E9A4;
                case 5 : return 0xFF81D4FA;
                case 6 : return 0xFFD5D5D5;
                case 7 : return 0xFFF9BDBB;
                default: break;
            }
        }
        return 0xFFFFF2AE;
    }

    /**
     * Returns a color resource ID, which a caller must resolve through a Context before drawing,
     * for state codes 0..7. Any other code, negatives included, reuses order_0. The mapping is
     * identical to the one-argument getStateColor further down.
     */
    public static int getStateColorID(int value)
    {
        switch(value) {
            case 0 : return R.color.order_0;
            case 1 : return R.color.order_1;
            case 2 : return R.color.order_2;
            case 3 : return R.color.order_3;
            case 4 : return R.color.order_4;
            case 5 : return R.color.order_5;
            case 6 : return R.color.order_6;
            case 7 : return R.color.order_7;
            default: break;
        }
        return R.color.order_0;
    }

    /**
     * Picks the list-row background shape for state codes 0..7. An unknown code gets the state-0
     * shape instead of failing, so a new state from the server still renders.
     */
    public static int getStateDrawableID(int value) {
        switch(value) {
            case 0 : return R.drawable.shape_order_list_state_0;
            case 1 : return R.drawable.shape_order_list_state_1;
            case 2 : return R.drawable.shape_order_list_state_2;
            case 3 : return R.drawable.shape_order_list_state_3;
            case 4 : return R.drawable.shape_order_list_state_4;
            case 5 : return R.drawable.shape_order_list_state_5;
            case 6 : return R.drawable.shape_order_list_state_6;
            case 7 : return R.drawable.shape_order_list_state_7;
            default: break;
        }
        return R.drawable.shape_order_list_state_0;
    }

    /**
     * Returns a color resource ID, not an ARGB value, for state codes 0..7. Any other value maps
     * to order_background_0, and the result depends on value alone.
     */
    public static int getStateBackgroundColor(int value, int flag) {
        switch(value) {
            case 0 : return R.color.order_background_0;
            case 1 : return R.color.order_background_1;
            case 2 : return R.color.order_background_2;
            case 3 : return R.color.order_background_3;
            case 4 : return R.color.order_background_4;
            case 5 : return R.color.order_background_5;
            case 6 : return R.color.order_background_6;
            case 7 : return R.color.order_background_7;
            default: break;
        }
        return R.color.order_background_0;
    }

    /**
     * Builds semi-transparent colors with alpha 195 of 255, about 76 percent opacity. Code 8
     * deliberately shares code 0's color, and the fallback after the switch repeats it. So codes
     * 0, 8, 9 and any unknown or negative code all give the same color.
     */
    public static int getStateRGBColor(int value) {
        switch(value) {
            case 0 :
            case 8 : return Color.argb(195, 200, 74, 142);    ////#C84A8E
            case 1 : return Color.argb(195, 69, 94, 222);    ////#455EDE
            case 2 : return Color.argb(195, 79, 195, 247);    ////#4FC3F7
            case 3 : return Color.argb(195, 245, 124, 0);    ////#f57c00
            case 4 : return Color.argb(195, 37, 155, 36);    ////#259B24
            case 5 : return Color.argb(195, 2, 136, 209);    ////#0288D1
            case 6 : return Color.argb(195, 251, 192, 45);    ////#FBC02D
            case 7 : return Color.argb(195, 196, 20, 17);    ////#C41411
            default: break;
        }
        return Color.argb(195, 200, 74, 142);    ////#C84A8E
    }

    /**
     * The int overloads here and for getShopPayTypeName and getShopPayTypeShortName convert
     * through SHOP_PAY_TYPE.fromOrdinal. The code must therefore be 0..2: 0 is CASH_POINT_PAYMENT,
     * 1 is CASH_PAYMENT and 2 is MILEAGE_POINT_PAYMENT. Any other code throws
     * ArrayIndexOutOfBoundsException instead of reaching the empty-string fallback.
     */
    public static String getShopPayTypeLongName(int shop_pay_type_cd) {
        return getShopPayTypeLongName(SHOP_PAY_TYPE.fromOrdinal(shop_pay_type_cd));
    }
    /**
     * The three cases cover every SHOP_PAY_TYPE constant, so the empty-string return is reached
     * only if a constant is added without a label. A null argument throws NullPointerException at
     * the switch.
     */
    public static String getShopPayTypeLongName(SHOP_PAY_TYPE shop_pay_type_cd) {
        switch(shop_pay_type_cd) {
            case MILEAGE_POINT_PAYMENT     : return "마일리지 충전";
            case CASH_POINT_PAYMENT        : return "적립금 충전";
            case CASH_PAYMENT              : return "현장 지급";
            default                        :
                break;
        }
        return "";
    }

    public static String getShopPayTypeName(int shop_pay_type_cd) {
        return getShopPayTypeName(SHOP_PAY_TYPE.fromOrdinal(shop_pay_type_cd));
    }
    /**
     * Medium-length label for the same three shop pay types. Keep its case list in step with the
     * long and short variants when SHOP_PAY_TYPE changes.
     */
    public static String getShopPayTypeName(SHOP_PAY_TYPE shop_pay_type_cd) {
        switch(shop_pay_type_cd) {
            case MILEAGE_POINT_PAYMENT     : return "마일";
            case CASH_POINT_PAYMENT        : return "적립금";
            case CASH_PAYMENT              : return "현장";
            default                        :
                break;
        }
        return "";
    }

    /**
     * Single-character form for compact rows. For example, code 2 decodes to MILEAGE_POINT_PAYMENT
     * and yields "P", while code 0 decodes to CASH_POINT_PAYMENT.
     */
    public static String getShopPayTypeShortName(int shop_pay_type_cd) {
        return getShopPayTypeShortName(SHOP_PAY_TYPE.fromOrdinal(shop_pay_type_cd));
    }
    public static String getShopPayTypeShortName(SHOP_PAY_TYPE shop_pay_type_cd) {
        switch(shop_pay_type_cd) {
            case MILEAGE_POINT_PAYMENT     : return "P";
            case CASH_POINT_PAYMENT        : return "충";
            case CASH_PAYMENT              : return "현";
            default                        :
                break;
        }
        return "";
    }

    /**
     * Chooses the bottom-bar selector drawable from the customer pay type code. Codes 2 and 3 and
     * every unlisted code share selector_main_order_pay_type_2, so a new pay type never fails to
     * resolve.
     */
    public static int getCustomerPayTypeBottomDrawableID(int skin, int customer_pay_type)
    {
        switch(customer_pay_type) {
            case 0  : return R.drawable.selector_main_order_pay_type_0;     //"현금";
            case 1  : return R.drawable.selector_main_order_pay_type_1;     //"카드";
            case 2 : return R.drawable.selector_main_order_pay_type_2;     //"선불";
            case 3 : return R.drawable.selector_main_order_pay_type_2;     //"후불";
            default: break;
        }
        return R.drawable.selector_main_order_pay_type_2;
    }

    /**
     * Only codes 0 and 1 have their own shapes. Every other code falls to type_2, including 3, 4,
     * 11, 21 and negatives.
     */
    public static int getCustomerPayTypeDrawableID(int customer_pay_type) {
        switch(customer_pay_type) {
            case 0  : return R.drawable.shape_order_list_customer_pay_type_0;
            case 1  : return R.drawable.shape_order_list_customer_pay_type_1;
            default : return R.drawable.shape_order_list_customer_pay_type_2;
        }
    }

    /**
     * Returns a literal ARGB value. Code 0 and every unlisted code share 0xFFF57F17, so for
     * example code 3 looks the same as code 0, and code 2 is the only other distinct color besides
     * code 1.
     */
    @ColorInt
    public static int getCustomerCostColor(int customer_pay_type) {
        switch(customer_pay_type) {
            case 0  : return 0xFFF57F17;
            case 1  : return 0xFF455EDE;
            case 2  : return 0xFF259B24;
            default : return 0xFFF57F17;
        }
    }

    /**
     * Takes the raw int shop pay type and switches on it directly instead of using
     * SHOP_PAY_TYPE.fromOrdinal. An out-of-range code therefore falls to the type_2 selector
     * rather than throwing.
     */
    public static int getShopCostTypeBottomDrawableID(int shop_pay_type)
    {
        switch(shop_pay_type) {
            case 0  : return R.drawable.selector_main_order_cost_type_0;
            case 1  : return R.drawable.selector_main_order_cost_type_1;
            default : return R.drawable.selector_main_order_cost_type_2;
        }
    }

    @SerializedName("order_id")
    public long order_id;
    @SerializedName("order_flag")
    public int order_flag;
    @SerializedName("order_type_cd")
    public int order_type_cd;
    @SerializedName("order_num")
    public String order_num;
    /**
     * The state predicates below pass state_cd to ORDER_STATE.fromOrdinal, so it must stay within
     * 0..9 or those calls throw ArrayIndexOutOfBoundsException.
     */
    @SerializedName("state_cd")
    public int state_cd;
    /**
     * Holds bits tested with the STATE_FLAG values (1, 2, 4), so several flags can be set at once.
     */
    @SerializedName("state_flag")
    public int state_flag;
    @SerializedName("driver_id")
    public int driver_id;
    @SerializedName("company_company_level_1_id")
    public int company_company_level_1_id;
    @SerializedName("company_company_level_2_id")
    public int company_company_level_2_id;
    @SerializedName("company_id")
    public int company_id;
    /**
     * isPackSubOrder compares this with order_id: a positive value that differs from order_id
     * marks a member of a bound group.
     */
    @SerializedName("bind_order_id")
    public long bind_order_id;
    @SerializedName("obtain_company_id")
    public int obtain_company_id;
    /**
     * The strings initialised to "" here are safe to concatenate right away. By contrast,
     * order_num, shop_request_memo, the memo fields and the tel-number fields start null until a
     * setData call or initData assigns them.
     */
    @SerializedName("call_num")
    public String call_num = "";
    @SerializedName("shop_name")
    public String shop_name = "";
    @SerializedName("customer_name")
    public String customer_name = "";
    @SerializedName("shop_request_option")
    public int shop_request_option;
    @SerializedName("shop_request_time")
    public int shop_request_time;

    @SerializedName("shop_request_memo")
    public String shop_request_memo;
    @SerializedName("customer_request_option")
    public int customer_request_option;
    @SerializedName("customer_request_time")
    public int customer_request_time;
    @SerializedName("shop_cost")
    public int shop_cost;
    @SerializedName("shop_cost_tax_amount")
    public int shop_cost_tax_amount;
    @SerializedName("shop_cost_pay_type_cd")
    public int shop_cost_pay_type_cd;
    @SerializedName("shop_order_fee")
    public int shop_order_fee;
    @SerializedName("shop_cost_company_support_amount")
    public int shop_cost_company_support_amount;
    @SerializedName("customer_cost")
    public int customer_cost;
    @SerializedName("customer_additional_cost")
    public int customer_additional_cost = 0;
    @SerializedName("customer_additional_cost_flag")
    public int customer_additional_cost_flag = 0;
    @SerializedName("customer_additional_cost_memo")
    public String customer_additional_cost_memo = "";

    @SerializedName("customer_cost_tax_amount")
    public int customer_cost_tax_amount;
    /**
     * These codes match both the CUSTOMER_PAY_TYPE values and getCustPayTypeName.
     * isCheckPayTypeOrder consults hide bits only for codes 0, 1 and 2.
     */
    @SerializedName("customer_pay_type_cd")
    public int customer_pay_type_cd;
    @SerializedName("customer_pay_step_memo")
    public String customer_pay_step_memo;
    @SerializedName("driver_order_fee")
    public int driver_order_fee;
    @SerializedName("driver_shop_cost_discount_amount")
    public int driver_shop_cost_discount_amount;
    @SerializedName("dpt_locate_name")
    public String dpt_locate_name = "";
    @SerializedName("dpt_locate_address")
    public String dpt_locate_address = "";
    @SerializedName("dpt_locate_alternative_address")
    public String dpt_locate_alternative_address = "";
    /**
     * The crypt_x and crypt_y coordinates are copied as received by every setData overload;
     * nothing in this class converts them.
     */
    @SerializedName("dpt_locate_crypt_x")
    public double dpt_locate_crypt_x;
    @SerializedName("dpt_locate_crypt_y")
    public double dpt_locate_crypt_y;
    @SerializedName("dpt_locate_memo")
    public String dpt_locate_memo;
    @SerializedName("dpt_person_tel_num")
    public String dpt_person_tel_num;
    @SerializedName("arv_locate_name")
    public String arv_locate_name = "";
    @SerializedName("arv_locate_address")
    public String arv_locate_address = "";
    @SerializedName("arv_locate_alternative_address")
    public String arv_locate_alternative_address = "";
    @SerializedName("arv_locate_crypt_x")
    public double arv_locate_crypt_x;
    @SerializedName("arv_locate_crypt_y")
    public double arv_locate_crypt_y;
    @SerializedName("arv_locate_memo")
    public String arv_locate_memo;
    @SerializedName("arv_person_memo")
    public String arv_person_memo;
    @SerializedName("arv_person_tel_num")
    public String arv_person_tel_num;
    @SerializedName("date_2_ticks_sec")
    public int date_2_ticks_sec;
    @SerializedName("date_4_ticks_sec")
    public int date_4_ticks_sec;
    @SerializedName("date_5_ticks_sec")
    public int date_5_ticks_sec;
    @SerializedName("date_6_ticks_sec")
    public int date_6_ticks_sec;
    @SerializedName("locate_route_count")
    public int locate_route_count;
    @SerializedName("order_distance")
    public int order_distance;
    /**
     * Bit set interpreted with the EXTRA_FLAG values; test a flag with (extra_flag &
     * flag.getValue()) > 0.
     */
    @SerializedName("extra_flag")
    public int extra_flag;
    /**
     * Bit set interpreted with the DRIVER_ORDER_FLAG values. Bit 2 is also read through
     * FLAG_IMMEDIACY_BAECHA by isFlagCompanyBaechaOrder.
     */
    @SerializedName("driver_order_flag")
    public int driver_order_flag;

    /**
     * Both packet setData overloads fill this from the packet's m_reserved_field_int_0 rather than
     * from a field of the same name.
     */
    @SerializedName("shop_cost_company_take_amount")
    public int shop_cost_company_take_amount;
    public int delay_count;
    public int bind_order_count = 0;

    //--- 날렵 ---
    @SerializedName("shop_cost_fast_amount")
    public int shop_cost_fast_amount = 0;
    /**
     * Packet setData overloads fill the fast amount and this time from m_reserved_field_int_1 and
     * m_reserved_field_int_2 respectively.
     */
    @SerializedName("shop_cost_fast_time")
    public int shop_cost_fast_time = 0;

    //--- 콜 이후 데이터 ---
    @SerializedName("order_biz_date")
    public int order_biz_date = 0;
    /**
     * order_biz_date above is never copied by any setData overload and is only cleared by
     * initData. assign_step and assign_step_data, by contrast, are copied by the two packet
     * overloads and the ObjOrder overload.
     */
    @SerializedName("assign_step")
    public int assign_step = 0;
    @SerializedName("assign_step_data")
    public int assign_step_data = 0;

    /**
     * These two are not touched by initData or any setData, so a reused instance keeps whatever
     * values a caller last stored in them.
     */
    public int order_click_lock_sec = 0;
    public int receive_date_time_sec = 0;

    /**
     * Clears the server-fed fields so a reused instance carries nothing over from a previous
     * order. Numbers become 0 and strings become "", never null. my_distance, the m_is_ flags,
     * order_click_lock_sec and receive_date_time_sec are left as they were.
     */
    public void initData() {
        order_id                            = 0;
        order_flag                          = 0;
        order_type_cd                       = 0;
        state_cd                            = 0;
        state_flag                          = 0;
        driver_id                           = 0;
        company_company_level_1_id          = 0;
        company_company_level_2_id          = 0;
        company_id                          = 0;
        bind_order_id                       = 0;
        obtain_company_id                   = 0;
        call_num                            = "";
        shop_name                           = "";
        customer_name                       = "";
        shop_request_option                 = 0;
        shop_request_time                   = 0;
        shop_request_memo                   = "";
        customer_request_option             = 0;
        customer_request_time               = 0;
        shop_cost                           = 0;
        shop_cost_tax_amount                = 0;
        shop_cost_pay_type_cd               = 0;
        shop_order_fee                      = 0;
        shop_cost_company_support_amount    = 0;
        customer_cost                       = 0;
        customer_additional_cost            = 0;
        customer_additional_cost_flag       = 0;
        customer_additional_cost_memo       = "";
        customer_cost_tax_amount            = 0;
        customer_pay_type_cd                = 0;
        customer_pay_step_memo              = "";
        driver_order_fee                    = 0;
        driver_shop_cost_discount_amount    = 0;
        dpt_locate_name                     = "";
        dpt_locate_address                  = "";
        dpt_locate_alternative_address      = "";
        dpt_locate_crypt_x                  = 0;
        dpt_locate_crypt_y                  = 0;
        dpt_locate_memo                     = "";
        dpt_person_tel_num                  = "";
        arv_locate_name                     = "";
        arv_locate_address                  = "";
        arv_locate_alternative_address      = "";
        arv_locate_crypt_x                  = 0;
        arv_locate_crypt_y                  = 0;
        arv_locate_memo                     = "";
        arv_person_memo                     = "";
        arv_person_tel_num                  = "";
        date_2_ticks_sec                    = 0;
        date_4_ticks_sec                    = 0;
        date_5_ticks_sec                    = 0;
        date_6_ticks_sec                    = 0;
        locate_route_count                  = 0;
        order_distance                      = 0;
        extra_flag                          = 0;
        driver_order_flag                   = 0;
        shop_cost_company_take_amount       = 0;
        delay_count                         = 0;
        bind_order_count                    = 0;
        shop_cost_fast_amount               = 0;
        shop_cost_fast_time                 = 0;
        order_biz_date                      = 0;
        assign_step                         = 0;
        assign_step_data                    = 0;

    }

    /**
     * Copies an assignment packet into this order field by field; a null packet returns early and
     * leaves the object unchanged. call_num is cleared to "" rather than copied, and the packet's
     * m_locate_distance fills order_distance. order_biz_date, delay_count, bind_order_count and
     * the client-side fields keep their earlier values.
     */
    public void setData(ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN arg) {
        if(null == arg) {
            return;
        }
        order_id                            = arg.m_order_id;
        order_flag                          = arg.m_order_flag;
        order_type_cd                       = arg.m_order_type_cd;
        order_num                           = arg.m_order_num;
        state_cd                            = arg.m_state_cd;
        state_flag                          = arg.m_state_flag;
        driver_id                           = arg.m_driver_id;
        company_company_level_1_id          = arg.m_company_company_level_1_id;
        company_company_level_2_id          = arg.m_company_company_level_2_id;
        company_id                          = arg.m_company_id;
        bind_order_id                       = arg.m_bind_order_id;
        obtain_company_id                   = arg.m_obtain_company_id;
        call_num                            = "";
        shop_name                           = arg.m_shop_name;
        customer_name                       = arg.m_customer_name;
        shop_request_option                 = arg.m_shop_request_option;
        shop_request_time                   = arg.m_shop_request_time;
        customer_request_option             = arg.m_customer_request_option;
        customer_request_time               = arg.m_customer_request_time;
        shop_cost                           = arg.m_shop_cost;
        shop_cost_tax_amount                = arg.m_shop_cost_tax_amount;
        shop_cost_pay_type_cd               = arg.m_shop_cost_pay_type_cd;
        shop_order_fee                      = arg.m_shop_order_fee;
        shop_cost_company_support_amount    = arg.m_shop_cost_company_support_amount;
        customer_cost                       = arg.m_customer_cost;
        customer_additional_cost            = arg.m_customer_additional_cost;
        customer_additional_cost_flag       = arg.m_customer_additional_cost_flag;
        customer_additional_cost_memo       = arg.m_customer_additional_cost_memo;
        customer_cost_tax_amount            = arg.m_customer_cost_tax_amount;
        customer_pay_type_cd                = arg.m_customer_pay_type_cd;
        customer_pay_step_memo              = arg.m_customer_pay_step_memo;
        driver_order_fee                    = arg.m_driver_order_fee;
        driver_shop_cost_discount_amount    = arg.m_driver_shop_cost_discount_amount;
        dpt_locate_name                     = arg.m_dpt_locate_name;
        dpt_locate_address                  = arg.m_dpt_locate_address;
        dpt_locate_alternative_address      = arg.m_dpt_locate_alternative_address;
        dpt_locate_crypt_x                  = arg.m_dpt_locate_crypt_x;
        dpt_locate_crypt_y                  = arg.m_dpt_locate_crypt_y;
        dpt_locate_memo                     = arg.m_dpt_locate_memo;
        shop_request_memo                   = arg.m_shop_request_memo;
        dpt_person_tel_num                  = arg.m_dpt_person_tel_num;
        arv_locate_name                     = arg.m_arv_locate_name;
        arv_locate_address                  = arg.m_arv_locate_address;
        arv_locate_alternative_address      = arg.m_arv_locate_alternative_address;
        arv_locate_crypt_x                  = arg.m_arv_locate_crypt_x;
        arv_locate_crypt_y                  = arg.m_arv_locate_crypt_y;
        arv_locate_memo                     = arg.m_arv_locate_memo;
        arv_person_memo                     = arg.m_arv_person_memo;
        arv_person_tel_num                  = arg.m_arv_person_tel_num;
        date_2_ticks_sec                    = arg.m_date_2_ticks_sec;
        date_4_ticks_sec                    = arg.m_date_4_ticks_sec;
        date_5_ticks_sec                    = arg.m_date_5_ticks_sec;
        date_6_ticks_sec                    = arg.m_date_6_ticks_sec;
        locate_route_count                  = arg.m_locate_route_count;
        order_distance                      = arg.m_locate_distance;
        extra_flag                          = arg.m_extra_flag;
        driver_order_flag                   = arg.m_driver_order_flag;
        shop_cost_company_take_amount       = arg.m_reserved_field_int_0;
        shop_cost_fast_amount               = arg.m_reserved_field_int_1;
        shop_cost_fast_time                 = arg.m_reserved_field_int_2;
        assign_step                         = arg.m_assign_step;
        assign_step_data                    = arg.m_assign_step_data;
    }

    /**
     * Same field mapping as the assignment-packet overload, only in a slightly different statement
     * order. Add a new packet field to both overloads and to the ObjOrder overload together, or
     * the three paths will drift apart.
     */
    public void setData(ProtocolSyncDriverApp.PK_ORDER_ADD arg) {
        if(null == arg) {
            return;
        }
        order_id                            = arg.m_order_id;
        order_flag                          = arg.m_order_flag;
        order_type_cd                       = arg.m_order_type_cd;
        order_num                           = arg.m_order_num;
        state_cd                            = arg.m_state_cd;
        state_flag                          = arg.m_state_flag;
        driver_id                           = arg.m_driver_id;
        company_company_level_1_id          = arg.m_company_company_level_1_id;
        company_company_level_2_id          = arg.m_company_company_level_2_id;
        company_id                          = arg.m_company_id;
        bind_order_id                       = arg.m_bind_order_id;
        obtain_company_id                   = arg.m_obtain_company_id;
        call_num                            = "";
        shop_name                           = arg.m_shop_name;
        customer_name                       = arg.m_customer_name;
        shop_request_option                 = arg.m_shop_request_option;
        shop_request_time                   = arg.m_shop_request_time;
        shop_request_memo                   = arg.m_shop_request_memo;
        customer_request_option             = arg.m_customer_request_option;
        customer_request_time               = arg.m_customer_request_time;
        shop_cost                           = arg.m_shop_cost;
        shop_cost_tax_amount                = arg.m_shop_cost_tax_amount;
        shop_cost_pay_type_cd               = arg.m_shop_cost_pay_type_cd;
        shop_order_fee                      = arg.m_shop_order_fee;
        shop_cost_company_support_amount    = arg.m_shop_cost_company_support_amount;
        customer_cost                       = arg.m_customer_cost;
        customer_additional_cost            = arg.m_customer_additional_cost;
        customer_additional_cost_flag       = arg.m_customer_additional_cost_flag;
        customer_additional_cost_memo       = arg.m_customer_additional_cost_memo;
        customer_cost_tax_amount            = arg.m_customer_cost_tax_amount;
        customer_pay_type_cd                = arg.m_customer_pay_type_cd;
        customer_pay_step_memo              = arg.m_customer_pay_step_memo;
        driver_order_fee                    = arg.m_driver_order_fee;
        driver_shop_cost_discount_amount    = arg.m_driver_shop_cost_discount_amount;
        dpt_locate_name                     = arg.m_dpt_locate_name;
        dpt_locate_address                  = arg.m_dpt_locate_address;
        dpt_locate_alternative_address      = arg.m_dpt_locate_alternative_address;
        dpt_locate_crypt_x                  = arg.m_dpt_locate_crypt_x;
        dpt_locate_crypt_y                  = arg.m_dpt_locate_crypt_y;
        dpt_locate_memo                     = arg.m_dpt_locate_memo;
        dpt_person_tel_num                  = arg.m_dpt_person_tel_num;
        arv_locate_name                     = arg.m_arv_locate_name;
        arv_locate_address                  = arg.m_arv_locate_address;
        arv_locate_alternative_address      = arg.m_arv_locate_alternative_address;
        arv_locate_crypt_x                  = arg.m_arv_locate_crypt_x;
        arv_locate_crypt_y                  = arg.m_arv_locate_crypt_y;
        arv_locate_memo                     = arg.m_arv_locate_memo;
        arv_person_memo                     = arg.m_arv_person_memo;
        arv_person_tel_num                  = arg.m_arv_person_tel_num;
        date_2_ticks_sec                    = arg.m_date_2_ticks_sec;
        date_4_ticks_sec                    = arg.m_date_4_ticks_sec;
        date_5_ticks_sec                    = arg.m_date_5_ticks_sec;
        date_6_ticks_sec                    = arg.m_date_6_ticks_sec;
        locate_route_count                  = arg.m_locate_route_count;
        order_distance                      = arg.m_locate_distance;
        extra_flag                          = arg.m_extra_flag;
        driver_order_flag                   = arg.m_driver_order_flag;
        shop_cost_company_take_amount       = arg.m_reserved_field_int_0;
        shop_cost_fast_amount               = arg.m_reserved_field_int_1;
        shop_cost_fast_time                 = arg.m_reserved_field_int_2;
        assign_step                         = arg.m_assign_step;
        assign_step_data                    = arg.m_assign_step_data;
    }

    /**
     * Takes only order_id from the run response; every other field of this object stays exactly as
     * it was before the call.
     */
    public void setData(ProtocolSyncDriverApp.PK_ORDER_RUN_RES arg) {
        if(null == arg) {
            return;
        }
        order_id                    = arg.m_order_id;
    }

    /**
     * Copies another order's server-fed fields; a null source is ignored. Unlike the packet
     * overloads, call_num is taken from the source instead of being cleared. Strings are shared by
     * reference, which is harmless because Java strings are immutable. delay_count,
     * bind_order_count, order_biz_date, my_distance, the click and receive times and the m_is_
     * flags are not copied.
     */
    public void setData(ObjOrder order) {
        if(null == order) {
            return;
        }
        order_id                            = order.order_id;
        order_type_cd                       = order.order_type_cd;
        order_flag                          = order.order_flag;
        order_num                           = order.order_num;
        state_cd                            = order.state_cd;
        state_flag                          = order.state_flag;
        driver_id                           = order.driver_id;
        company_company_level_1_id          = order.company_company_level_1_id;
        company_company_level_2_id          = order.company_company_level_2_id;
        company_id                          = order.company_id;
        bind_order_id                       = order.bind_order_id;
        obtain_company_id                   = order.obtain_company_id;
        call_num                            = order.call_num;
        shop_name                           = order.shop_name;
        customer_name                       = order.customer_name;
        shop_request_option                 = order.shop_request_option;
        shop_request_time                   = order.shop_request_time;
        customer_request_option             = order.customer_request_option;
        customer_request_time               = order.customer_request_time;
        shop_cost                           = order.shop_cost;
        shop_cost_pay_type_cd               = order.shop_cost_pay_type_cd;
        shop_cost_tax_amount                = order.shop_cost_tax_amount;
        shop_order_fee                      = order.shop_order_fee;
        shop_cost_company_support_amount    = order.shop_cost_company_support_amount;
        customer_cost                       = order.customer_cost;
        customer_additional_cost            = order.customer_additional_cost;
        customer_additional_cost_flag       = order.customer_additional_cost_flag;
        customer_additional_cost_memo       = order.customer_additional_cost_memo;
        customer_cost_tax_amount            = order.customer_cost_tax_amount;
        customer_pay_type_cd                = order.customer_pay_type_cd;
        customer_pay_step_memo              = order.customer_pay_step_memo;
        driver_order_fee                    = order.driver_order_fee;
        driver_shop_cost_discount_amount    = order.driver_shop_cost_discount_amount;
        dpt_locate_name                     = order.dpt_locate_name;
        dpt_locate_address                  = order.dpt_locate_address;
        dpt_locate_alternative_address      = order.dpt_locate_alternative_address;
        dpt_locate_crypt_x                  = order.dpt_locate_crypt_x;
        dpt_locate_crypt_y                  = order.dpt_locate_crypt_y;
        dpt_locate_memo                     = order.dpt_locate_memo;
        shop_request_memo                   = order.shop_request_memo;
        dpt_person_tel_num                  = order.dpt_person_tel_num;
        arv_locate_name                     = order.arv_locate_name;
        arv_locate_address                  = order.arv_locate_address;
        arv_locate_alternative_address      = order.arv_locate_alternative_address;
        arv_locate_crypt_x                  = order.arv_locate_crypt_x;
        arv_locate_crypt_y                  = order.arv_locate_crypt_y;
        arv_locate_memo                     = order.arv_locate_memo;
        arv_person_memo                     = order.arv_person_memo;
        arv_person_tel_num                  = order.arv_person_tel_num;
        date_2_ticks_sec                    = order.date_2_ticks_sec;
        date_4_ticks_sec                    = order.date_4_ticks_sec;
        date_5_ticks_sec                    = order.date_5_ticks_sec;
        date_6_ticks_sec                    = order.date_6_ticks_sec;
        locate_route_count                  = order.locate_route_count;
        order_distance                      = order.order_distance;
        extra_flag                          = order.extra_flag;
        driver_order_flag                   = order.driver_order_flag;
        shop_cost_company_take_amount       = order.shop_cost_company_take_amount;
        shop_cost_fast_amount               = order.shop_cost_fast_amount;
        shop_cost_fast_time                 = order.shop_cost_fast_time;
        assign_step                         = order.assign_step;
        assign_step_data                    = order.assign_step_data;
    }

    /**
     * Starts at -1; no method in this class writes it, so any other value comes from outside code.
     */
    public float my_distance = -1;

    /**
     * True only for state code 2. State 2 also counts as waiting in isWaitOrder and as counting in
     * isCountingOrder.
     */
    public boolean isAcceptOrder() {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        return (ORDER_STATE.STATE_2==state);
    }

    /**
     * True only for code 3, which isBaechaOrder and isRunningOrder also accept, so these
     * predicates are not mutually exclusive.
     */
    public boolean isAssignOrder() {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        return (ORDER_STATE.STATE_3==state);
    }

    /**
     * True for codes 3 and 4 only. Code 5 is running and confirmed, but not included here.
     */
    public boolean isBaechaOrder() {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        switch(state) {
            case STATE_3        :
            case STATE_4        :
                return true;
            default      :
                break;
        }
        return false;
    }

    /**
     * True for codes 4 and 5, so code 4 is both a baecha order and a confirmed order.
     */
    public boolean isConfimOrder()
    {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        switch(state) {
            case STATE_4        :
            case STATE_5        :
                return true;
            default             :
                break;
        }
        return false;
    }

    /**
     * True only for code 6, which also keeps the order out of isRemoveOrder.
     */
    public boolean isDoneOrder()
    {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        return (ORDER_STATE.STATE_6==state);
    }

    /**
     * True only for code 7. A cancelled order is not counted but is treated as removable.
     */
    public boolean isCancelOrder()
    {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        return (ORDER_STATE.STATE_7==state);
    }

    /**
     * True for codes 2 through 6. Codes 0, 1, 7, 8 and 9 are excluded.
     */
    public boolean isCountingOrder()
    {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        switch(state) {
            case STATE_2        :
            case STATE_3        :
            case STATE_4        :
            case STATE_5        :
            case STATE_6        :
                return true;
            default             :
                break;
        }
        return false;
    }

    /**
     * True for codes 0, 1 and 2, matching the inline notes. Code 2 overlaps with isAcceptOrder.
     */
    public boolean isWaitOrder()
    {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        switch(state) {
            case STATE_0        :       /*주문등록*/
            case STATE_1        :       /*접수대기*/
            case STATE_2        :       /*접수배차대기*/
                return true;
            default             :
                break;
        }
        return false;
    }

    /**
     * Negates the union of accept (2), running (3..5) and done (6), so it is true for codes 0, 1,
     * 7, 8 and 9. Example: state 7 gives true, state 4 gives false. Through the three calls it
     * also throws for codes outside 0..9.
     */
    public boolean isRemoveOrder() {
        return (!isAcceptOrder() && !isRunningOrder() && !isDoneOrder());
    }

    /**
     * True for codes 3, 4 and 5: assigned, or at the two states that follow it.
     */
    public boolean isRunningOrder() {
        ORDER_STATE state = ORDER_STATE.fromOrdinal(state_cd);
        switch(state) {
            case STATE_3        :
            case STATE_4        :
            case STATE_5        :
                return true;
            default             :
                break;
        }
        return false;
    }

    /**
     * Defaults to false. Nothing in this class sets it, so the flag only changes when outside code
     * assigns it.
     */
    public boolean m_is_reorder = false;
    public boolean isReOrder() {
        return m_is_reorder;
    }

    /**
     * Defaults to true, so an order plays its sound unless a caller switches the flag off.
     */
    public boolean m_is_sound_play = true;
    public boolean isSoundPlay() {
        return m_is_sound_play;
    }

    /**
     * Returns false only when all of these hold: state_cd is exactly 2, an ObjCompanyList entry
     * has this order's company_id, and that entry's share_config_flag has the hide bit for the
     * order's pay type (0, 1 or 2). Otherwise it returns true, including when the list is null or
     * no entry matches. Example: state 2, pay type 1 and a matching entry with
     * CUSTOMER_PAY_TYPE_1_IS_HIDE set gives false. The state check compares ordinals directly, so
     * no code can make it throw.
     */
    public boolean isCheckPayTypeOrder(ObjCompanyList company_list) {
        boolean is_out_print = true;
        // The do/while(false) block lets each break jump straight to the final return without
        // nested ifs.
        do {
            if(null == company_list) {
                break;
            }
            // Any state other than 2 skips the company scan and returns true.
            if(state_cd != ORDER_STATE.STATE_2.ordinal()) {
                is_out_print = true;
                break;
            }
            for(ObjCompanyList.Item item : company_list.getList()) {
                if(company_id != item.company_id) {
                    continue;
                }
                switch (customer_pay_type_cd) {
                    case 0: {   //현금
                        if ((item.share_config_flag & ObjCompanyList.CUSTOMER_PAY_TYPE_0_IS_HIDE) > 0) {
                            return false;
                        }
                    } break;
                    case 1: {   //카드
                        if ((item.share_config_flag & ObjCompanyList.CUSTOMER_PAY_TYPE_1_IS_HIDE) > 0) {
                            return false;
                        }
                    } break;
                    case 2: {   //선불
                        if ((item.share_config_flag & ObjCompanyList.CUSTOMER_PAY_TYPE_2_IS_HIDE) > 0) {
                            return false;
                        }
                    } break;
                    // Pay types other than 0, 1 and 2 have no hide bit, so they always pass.
                    default: {
                    } break;
                }
                // only the first matching company is checked
                return is_out_print;
            }
        } while(false);
        return is_out_print;
    }

    /**
     * Defaults to false; nothing in this class reads or writes it.
     */
    public boolean m_is_blink = false;
    /**
     * Returns true when this order belongs to my_company_id directly, or as its obtain company.
     * Otherwise it returns true only if a list entry for the order's company has the share-view
     * bit set in share_config_flag. A null list ends the check with false.
     */
    public boolean isMyOrder(int my_company_id, ObjCompanyList company_list)
    {
        if(company_id == my_company_id) {
            return true;
        }
        if(obtain_company_id == my_company_id) {
            return true;
        }
        if(null == company_list) {
            return false;
        }
        // Every entry with a matching company_id is examined, and the first one carrying the share
        // bit returns true. If there are duplicates, one entry with the bit is enough.
        for(ObjCompanyList.Item item : company_list.getList()) {
            if(company_id != item.company_id) {
                continue;
            }
            if((item.share_config_flag & ObjCompanyList.ALLOW_OBTAIN_COMPANY_SHARE_JASA_ORDER_VIEW) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both default to false; nothing in this class reads or writes them.
     */
    public boolean m_is_sel_pack_order = false;
    public boolean m_is_del = false;

    /**
     * Requires a positive bind_order_id that differs from order_id. Example: order 10 with bind 10
     * is the group head and gives false, order 11 with bind 10 gives true, and any bind_order_id
     * of 0 gives false.
     */
    public boolean isPackSubOrder() {
        if(0 < bind_order_id && order_id != bind_order_id) {
            return true;
        }
        return false;
    }

    /**
     * Tests only bit 2 of driver_order_flag, so other bits set alongside it do not change the
     * result.
     */
    public boolean isFlagCompanyBaechaOrder() {
        if((driver_order_flag & FLAG_IMMEDIACY_BAECHA) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Codes are the declaration positions, so reordering or inserting constants changes what every
     * stored shop_cost_pay_type_cd means.
     */
    public enum SHOP_PAY_TYPE
    {
        CASH_POINT_PAYMENT      ,
        CASH_PAYMENT            ,
        MILEAGE_POINT_PAYMENT   ;

        /**
         * values() is cached once because each values() call allocates a new array. fromOrdinal
         * does no bounds check, so an index outside 0..2 throws.
         */
        private static SHOP_PAY_TYPE[] g_all_values = values();
        public static SHOP_PAY_TYPE fromOrdinal(int n) {return g_all_values[n];}
    }

    /**
     * Code 0 has no case and, like every unknown code, gets the default label. For example, 5 and
     * 0 return the same string.
     */
    public static String getCustPayTypeName(int value) {
        switch (value) {
            case 1  :   return "카드";
            case 2  :   return "선불";
            case 3  :   return "후불";
            case 4  :   return "착불";
            case 11 :   return "계좌이체";
            case 12 :   return "가상계좌";
            case 21 :   return "네이버페이";
            case 22 :   return "카카오페이";
            case 31 :   return "바오킴페이";
            default : return "현금";
        }
    }

    /**
     * Codes 1..3 have labels. Any other step code, including 0, returns "", so callers can append
     * the result without a null check.
     */
    public static String getCustPayStepName(int value) {
        switch (value) {
            case 1 : return "분할결제";
            case 2 : return "결제완료";
            case 3 : return "현금영수증 발행 완료";
            default: break;
        }
        return "";
    }

    /**
     * Only codes 1..4 have letters. Codes 11, 21 and the other extended pay types fall back to the
     * same letter as cash, unlike getCustPayTypeName, which names them.
     */
    public static String getCustPayTypeShortName(int value) {
        switch (value) {
            case 1 : return "카";
            case 2 : return "선";
            case 3 : return "후";
            case 4 : return "착";
            default: break;
        }
        return "현";
    }

    /**
     * Unknown codes map to state_error rather than to state_0, so a bad code shows up as an error
     * string.
     */
    public static int getStateStringId(int value) {
        switch(value) {
            case 0 : return R.string.state_0;
            case 1 : return R.string.state_1;
            case 2 : return R.string.state_2;
            case 3 : return R.string.state_3;
            case 4 : return R.string.state_4;
            case 5 : return R.string.state_5;
            case 6 : return R.string.state_6;
            case 7 : return R.string.state_7;
            default : return R.string.state_error;
        }
    }

    /**
     * A state code is the ordinal of its constant. The ten constants let codes 8 and 9 decode
     * without throwing, although no predicate except isRemoveOrder returns true for them.
     */
    public enum ORDER_STATE {
        STATE_0     ,
        STATE_1     ,
        STATE_2     ,
        STATE_3     ,
        STATE_4     ,
        STATE_5     ,
        STATE_6     ,
        STATE_7     ,
        STATE_8     ,
        STATE_9     ;

        private static ORDER_STATE[] g_all_values = values();
        public static ORDER_STATE fromOrdinal(int n) {return g_all_values[n];}
    }

    /**
     * The constructor argument is the stored code, not the ordinal; codes jump from 4 to 11, 21
     * and 31. There is no fromOrdinal here, so convert stored codes by comparing against getValue.
     */
    public enum CUSTOMER_PAY_TYPE
    {
        CASH                 (0       )  ,
        CARD                 (1       )  ,
        PREPAYMENT           (2       )  ,
        DEFERRED_PAYMENT     (3       )  ,
        DELIVERY_PAYMENT     (4       )  ,
        ACCOUNT_TRANS        (11      )  ,
        VACCOUNT             (12      )  ,
        NAVER_PAY            (21      )  ,
        CACAO_PAY            (22      )  ,
        BAOKIM_PAY           (31      )  ;

        private int  m_value;
        CUSTOMER_PAY_TYPE(int value)            {m_value = value            ;}
        public  int  getValue()                 {return m_value             ;}
    };

    /**
     * Delegates to the int version through getValue. A null argument throws NullPointerException.
     */
    public static String getCustPayTypeName(CUSTOMER_PAY_TYPE customer_pay_type_cd) {
        return getCustPayTypeName(customer_pay_type_cd.getValue());
    }

    /**
     * Bit values (1, 2, 4) to test against state_flag with a bitwise AND, so several can apply at
     * once.
     */
    public enum STATE_FLAG
    {
        WAIT_STATE_4_CONFIRM                            (1)         ,
        ORDER_STATE_FLAG_DRIVER_ARRIVE_PICKUP_PLACE     (2)         ,
        ORDER_STATE_FLAG_DRIVER_SEND_APPROACH_ARRIVE_PLACE_EVENT  (4)         ;

        int value;
        STATE_FLAG (int value)                  {this.value = value                          ;}
        public int getValue()                   {return value                               ;}
    };

    /**
     * Bit values for extra_flag. The low group runs 1..16, and the next group starts at 0x0100,
     * leaving bits 0x20..0x80 unassigned here.
     */
    public enum EXTRA_FLAG
    {
        EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY          (1            )   ,
        EXTRA_INFO_FLAG_FOOD_AFTER_BAECHA                (2            )   ,
        EXTRA_INFO_FLAG_FAST_DELIVERY                    (4            )   ,   ///<작성 퀵배달
        EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE             (8            )   ,   ///<작성 자사기사만 참여할수 있음.
        EXTRA_INFO_FLAG_COMPANY_SUPPORT_AMOUNT_FIXED     (16           )   ,

        EXTRA_INFO_FLAG_RESPONSIBILITY_CALL              (0x0100       )   ,
        EXTRA_INFO_FLAG_SELF_CONTROL_CALL                (0x0200       )   ,
        EXTRA_INFO_FLAG_NOT_ALLOW_CANCEL_CALL            (0x0400       )   ,   ///<작성 이 콜은 취소할수 없는 콜입니다.
        EXTRA_INFO_FLAG_DRV_APP_SHOW_TOP_POS             (0x0800       )   ,

        EXTRA_INFO_FLAG_RESPONSE                         (0x1000       )   ,
        EXTRA_INFO_FLAG_RESERVED_01                      (0x2000       )   ,

        EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY             (0x4000       )   ,
        EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL           (0x8000       )   ;

        private int  m_value;
        EXTRA_FLAG(int value)                    { m_value = value                          ;}
        public  int  getValue()                  { return m_value                           ;}
    };

    /**
     * Bit values for driver_order_flag, each a distinct power of two. 1 << 4, 1 << 7 and 1 << 11
     * are not assigned by any constant.
     */
    public enum DRIVER_ORDER_FLAG
    {
        IS_AUTO                         (1 << 0      ) ,   ///<작성 자동배차
        IS_FORCED                       (1 << 1      ) ,
        IS_FORCED_LIST_UP               (1 << 2      ) ,
        IS_FORCED_DRIVER_CONFIRM        (1 << 3      ) ,
        IS_REORDER                      (1 << 5      ) ,   ///<작성 재배차

        IS_ORDER_IMAGE                  (1 << 6      ) ,

        NEED_DRIVER_SEND_APPROACH_ARRIVE_PLACE_EVENT(1 << 8  ) ,
        NEED_DRIVER_SEND_APPROACH_PICKUP_PLACE_EVENT(1 << 9  ) ,

        NEED_DRIVER_SEND_LOCATE_EVENT   (1 << 10     ) ,
        CASH_ORDER_RECV_DIRVER_CASH     (1 << 12     ) ;

        private static DRIVER_ORDER_FLAG[] g_all_values = values();
        private int   m_value;

        DRIVER_ORDER_FLAG(int value)                  { m_value = value                    ;}
        public   int  getValue()                      { return m_value                     ;}
        /**
         * Indexes by declaration position, not by bit value. fromOrdinal(1) gives IS_FORCED, whose
         * value is 2, and fromOrdinal(5) gives IS_ORDER_IMAGE (1 << 6). Valid indexes are 0..9.
         */
        public static DRIVER_ORDER_FLAG fromOrdinal(int n) {return g_all_values[n];}
    };

    /**
     * Returns a color resource ID, exactly like getStateColorID. The two-argument getStateColor
     * overload above returns a literal ARGB value instead, so the number of arguments decides
     * which kind of result a caller gets.
     */
    public static int getStateColor(int state_cd) {
        switch(state_cd) {
            case 0 : return R.color.order_0;
            case 1 : return R.color.order_1;
            case 2 : return R.color.order_2;
            case 3 : return R.color.order_3;
            case 4 : return R.color.order_4;
            case 5 : return R.color.order_5;
            case 6 : return R.color.order_6;
            case 7 : return R.color.order_7;
            default: break;
        }
        return R.color.order_0;
    }

    /**
     * Resolves the color through ContextCompat and returns an ARGB value, so context must not be
     * null. Only codes 4, 5 and 6 have their own colors; every other code, including 0..3 and 7,
     * gets order_3's color.
     */
    @ColorInt
    public static int getLineStateColor(Context context, int state_cd) {
        switch(state_cd) {
            case 4 : return ContextCompat.getColor(context, R.color.order_4);
            case 5 : return ContextCompat.getColor(context, R.color.order_5);
            case 6 : return ContextCompat.getColor(context, R.color.order_6);
            default: break;
        }
        return ContextCompat.getColor(context, R.color.order_3);
    }

}

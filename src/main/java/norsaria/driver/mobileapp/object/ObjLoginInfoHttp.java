/*
 * Holds the server's login reply as a Gson-mapped object. Each public field is filled from the
 * JSON key named in its annotation, and a key missing from the reply leaves the field at its
 * initializer, mostly 0 or an empty string. Besides the session key and the sync and real-time
 * server addresses, most fields are int words of bit flags. The nested enums and static ints
 * supply single-bit masks to AND against such words. getCompanyLev1ConfigExtendFlag runs that test
 * for one word, and isLogin reports whether a session key arrived.
 */
package norsaria.driver.mobileapp.object;

import com.google.gson.annotations.SerializedName;

public class ObjLoginInfoHttp {
	/*
	 * login_key 로그인 세션 토큰값 encrypt_key 앱 암호화 키 driver_key 기사 고유 번호 driver_name
	 * 기사 이름 mobile_num 기사 핸드폰번호 sync_server_ip 앱 에 대한 동기화 서버 아이피
	 * sync_server_port 앱 에 대한 동기화 서버 포트
	 * real_server_ip 앱 에 대한 실시간 주문(요청, 전송, 배차 등) 서버 아이피 real_server_port 앱
	 * 에 대한 실시간 주문(요청, 전송, 배차 등) 서버 포트 company_id 회사 vendor코드
	 */

	@SerializedName("login_key")
	public String login_key = "";
	@SerializedName("encrypt_key")
	public int encrypt_key = 0;
	@SerializedName("driver_key")
	public int driver_key = 0;
	@SerializedName("driver_name")
	public String driver_name = "";
	@SerializedName("mobile_num")
	public String mobile_num = "";
	@SerializedName("sync_server_ip")
	public String sync_server_ip = "";
	/**
	 * Each server address and port has a separate _debug counterpart read from its own JSON key;
	 * nothing in this class chooses between the normal and the debug value.
	 */
	@SerializedName("sync_server_ip_debug")
	public String sync_server_ip_debug = "";
	@SerializedName("sync_server_port")
	public int sync_server_port = 0;
	@SerializedName("sync_server_port_debug")
	public int sync_server_port_debug = 0;
	@SerializedName("real_server_ip")
	public String real_server_ip = "";
	@SerializedName("real_server_ip_debug")
	public String real_server_ip_debug = "";
	@SerializedName("real_server_port")
	public int real_server_port = 0;
	@SerializedName("real_server_port_debug")
	public int real_server_port_debug = 0;

	@SerializedName("use_payment_transfer")
	public int use_payment_transfer = 0;
	@SerializedName("limit_new_order")
	public int limit_new_order = 0;
	@SerializedName("reconnect_task_time")
	public int reconnect_task_time = 0;
	@SerializedName("order_click_lock_sec")
	public int order_click_lock_sec = 0;
	@SerializedName("order_delay_sec")
	public int order_delay_sec = 0;
	
	@SerializedName("company_driver_config_flag")
	public int company_driver_config_flag = 0;
	@SerializedName("company_shop_config_flag")
	public int company_shop_config_flag = 0;
	@SerializedName("company_driver_app_config_flag")
	public int company_driver_app_config_flag = 0;
	@SerializedName("driver_config_flag")
	public int driver_config_flag = 0;
	@SerializedName("company_config_flag")
	public int company_config_flag = 0;
	@SerializedName("message_text_size_limit")
	public int message_text_size_limit = 0;
	
	@SerializedName("map_src_type")
	public int map_src_type = 0;

	@SerializedName("result_msg")
	public String result_msg = "";
	
	@SerializedName("order_max_running_count")
	public int order_max_running_count = 0;
	
	@SerializedName("calculate_deposit_point_type_cd")
	public int calculate_deposit_point_type_cd = 0;
	@SerializedName("driver_attend")
	public int driver_attend = 0;
	@SerializedName("car_type_cd")
	public int car_type_cd = 0;
	@SerializedName("map_reload_sec")
	public int map_reload_sec = 0;
	
	@SerializedName("check_bill_id")
	public String check_bill_id = "";
	@SerializedName("check_bill_pw")
	public String check_bill_pw = "";
	@SerializedName("retro_error_check_msg")
	public int retro_error_check_msg = 0;
	@SerializedName("use_attendance")
	public int use_attendance = 0;
	
	/**
	 * Filled from the JSON key notify_alarm_cycle even though the field has a different name. The
	 * annotation, not the field name, decides the mapping, so renaming the field is harmless but
	 * changing the annotated key stops the value arriving.
	 */
	@SerializedName("notify_alarm_cycle")
	public int notify_repeat_alarm = 0;
	
	@SerializedName("new_order_random_display_max_sec")
	public int new_order_random_display_max_sec = 0;
	
	@SerializedName("is_send_order_log")
	public int is_send_order_log = 0;
	@SerializedName("is_send_error_log")
	public int is_send_error_log = 0;
	
	@SerializedName("driver_order_click_sec_limit")
	public int driver_order_click_sec_limit = 0;
	
	@SerializedName("driver_order_click_count_limit")
	public int driver_order_click_count_limit = 0;
	
	@SerializedName("driver_order_click_lock_limit")
	public int driver_order_click_lock_limit = 0;
	
	@SerializedName("driver_notify_text")
	public String driver_notify_text = "";
	
	@SerializedName("pickup_delay_time")
	public int pickup_delay_time = 0;
	
	@SerializedName("company_van_setup_flag")
	public int company_van_setup_flag = 0;
	
	@SerializedName("error_login_key")
	public String error_login_key = "";
	
	@SerializedName("o_cnt_refresh")
	public int o_cnt_refresh = 0;
	
	@SerializedName("o_cnt_20_refresh")
	public int o_cnt_20_refresh = 0;
	
	@SerializedName("o_cnt_50_refresh")
	public int o_cnt_50_refresh = 0;
	
	@SerializedName("o_cnt_100_refresh")
	public int o_cnt_100_refresh = 0;
	
	@SerializedName("o_cnt_150_refresh")
	public int o_cnt_150_refresh = 0;
	
	@SerializedName("o_cnt_200_refresh")
	public int o_cnt_200_refresh = 0;
	
	@SerializedName("is_web_req_map")
	public int is_web_req_map = 0;
	
	@SerializedName("o_min_distance")
	public int o_min_distance = 0;
	
	@SerializedName("o_max_distance")
	public int o_max_distance = 0;
	
	@SerializedName("o_diff_distance")
	public int o_diff_distance = 0;
	
	/**
	 * The only flag word that a helper in this class tests; see getCompanyLev1ConfigExtendFlag.
	 */
	@SerializedName("company_level_1_config_extend_flag")
	public int company_level_1_config_extend_flag = 0;
	
	@SerializedName("driver_certify_url")
	public String driver_certify_url = "";
	
	@SerializedName("company_level_1_app_config_flag")
	public int company_level_1_app_config_flag = 0;
	
	@SerializedName("is_send_locate")
	public int is_send_locate = 0;
	
	@SerializedName("order_biz_date")
	public int order_biz_date = 0;
	
	@SerializedName("order_check_time")
	public int order_check_time = 0;
	
	/**
	 * Read as a long rather than an int, so ids beyond the int range survive deserialization.
	 */
	@SerializedName("min_order_id")
	public long min_order_id = 0;
	
	@SerializedName("is_event_time")
	public long is_event_time = 0;
	
	/**
	 * Unlike the other strings it has no initializer, so it stays null when the reply lacks
	 * company_name; callers must null-check it before use.
	 */
	@SerializedName("company_name")
	public String company_name;
	
	@SerializedName("check_diff_distance")
	public int check_diff_distance = 0;
	
	@SerializedName("company_id")
	public int company_id = 0;
	
	@SerializedName("company_lev1_id")
	public int company_lev1_id = 0;
	
	/**
	 * The camelCase Java name differs from the snake_case JSON key, so only the annotation ties
	 * the two together.
	 */
	@SerializedName("driver_multi_baecha_count")
	public int driverMultiBaechaCount = 0;

	@SerializedName("locate_crypt_x")
	public double locate_crypt_x = 0;
	@SerializedName("locate_crypt_y")
	public double locate_crypt_y = 0;
	
	@SerializedName("driver_send_locate_event_delay_sec")
	public int driverSendLocateEventDelaySec = 0;
	
	/**
	 * Masks use bit positions 0 to 13 plus 21 and 22, while 14 to 20 stay unassigned here. A new
	 * constant must take a free position, or two flags would share one bit and be
	 * indistinguishable.
	 */
	public enum DRIVER_CONFIG_FLAG {
		ORDER_COPY(1 << 0), DRIVER_CONTROL(1 << 1),
		FORCED_ORDER_ASSIGN_BLOCK(1 << 2), BOHUM_END_AUTO_LOCK(1 << 3),
		ORDER_SEARCH(1 << 4), COMPANY_CHAT_USERLIST_SHOW_FORCED(1 << 5), IS_DRIVER_FOREIGNER(1 << 6), IS_DRIVER_REAL_NAME_CHECK(1 << 7), IS_DRIVER_LICENSE_CHECK(1 << 8),
		ORDER_ASSIGN_RESTORE_PENALTY_USE(1 << 9), LOCATE_AREA_SETUP(1 << 10), LOCATE_AREA_SETUP_EDIT_BLOCK(1 << 11), ORDER_ARV_LOCATE_MEMO_VISIBLE(1 << 12)
		, USE_DRIVER_ORDER_ASSIGN_REQUEST(1 << 13)
		, TAX_MANAGEMENT_IS_USE_TAX_WITHHOLD_ALL_SHOP(1 << 21), TAX_MANAGEMENT_IS_USE_TAX_WITHHOLD_ONLY_TAX_SHOP(1 << 22)
		;
		private int m_value;

		private DRIVER_CONFIG_FLAG(int value) {
			m_value = value;
		}

		/**
		 * Returns the single-bit mask, for example ORDER_SEARCH gives 1 << 4 = 16.
		 */
		public int getValue() {
			return m_value;
		}
	};
	
	/**
	 * Positions 0 to 30 are used without gaps, and 1 << 30 is the highest bit that keeps an int
	 * positive. The next one, 1 << 31, equals Integer.MIN_VALUE, and a "0 <" test like the one in
	 * getCompanyLev1ConfigExtendFlag would read it as unset.
	 */
	public enum DRIVER_COMPANY_CONFIG_FLAG {
		REORDER_PENALTY_POINT_USE(1 << 0), ORDER_SHOP_COST_DISCOUNT_USE(1 << 1), DIRECT_RUN_ABLE(1 << 2), GPS_ON(1 << 3),
		NEW_ORDER_RANDOM_DISPLAY(1 << 4), NEW_ORDER_COST_DISPLAY(1 << 5), DISTANCE_CIRCLE_LOCK (1 << 6), DISTANCE_SORT_ABLE(1 << 7)
		, CUSTOMER_COST_EDIT_BLOCK(1 << 8), ARV_LOCATE_EDIT_ABLE(1 << 9), CUSTOMER_PAY_TYPE_EDIT_BLOCK(1 << 10)
		, USE_DRIVER_ORDER_ASSIGN_REQUEST(1 << 11), ALLOCATION_NOTIFY(1 << 12), NOTIFY_REPLAY(1 << 13), ALLOW_DRIVER_ORDER_CANCEL(1 << 14)
		, FORCED_ORDER_ASSIGN_HIDE_OTHER(1 << 15), IS_INCLUDE_SHARE_ORDER_MINUS_CALL_PRIORITY(1 << 16), ALLOW_DRIVER_DONE_TO_PICKUP(1 << 17)
		, MINUS_CALL_PRIORITY(1 << 18), ALLOW_SELECT_ORDER_COMPANY(1 << 19), REORDER_VIEW_FIX(1 << 20)
		, ALLOW_APP_CHANGE_WITHDRAW_CASH_ACCOUNT(1 << 21), DISABLE_APP_SEND_CASH_TO_DRIVER(1 << 22), ALLOW_APP_ORDER_4_SEND_TO_OTHER_DRIVER(1 << 23)
		, DISABLE_APP_PLAN_PICK_TIME(1 << 24), DUP_DRIVER_REG_DENY(1 << 25), PENALTY_POINT_TO_COMPANY_SUPPORT_AMOUNT(1 << 26)
		, PENALTY_COUNT_RESET_AFTER_PENALTY(1 << 27), REORDER_STATE_4_PENALTY_AMOUNT_USE(1 << 28)
		, PENALTY_STATE_4_POINT_TO_COMPANY_SUPPORT_AMOUNT(1 << 29), PENALTY_STATE_4_COUNT_RESET_AFTER_PENALTY(1 << 30)
		;
		private int value;

		private DRIVER_COMPANY_CONFIG_FLAG(int value) {
			this.value = value;			
		}
		
		/**
		 * Returns the mask, for example GPS_ON gives 1 << 3 = 8.
		 */
		public int getValue() {
			return value;
		}
	};
	
	/**
	 * Only positions 17 to 20 are defined, so lower bits of whichever word these masks are tested
	 * against carry nothing known here.
	 */
	public enum COMPANY_SHOP_CONFIG_FLAG {
		IS_USE_RIDER_AUTO_ASSIGN_TYPE_1(1 << 17)
		, IS_USE_RIDER_AUTO_ASSIGN_RESERVED_2(1 << 18), IS_USE_RIDER_AUTO_ASSIGN_RESERVED_3(1 << 19)
		, IS_USE_RIDER_AUTO_ASSIGN_RESERVED_4(1 << 20)
		;
		private int m_value;

		private COMPANY_SHOP_CONFIG_FLAG(int value) {
			m_value = value;
		}

		public int getValue() {
			return m_value;
		}
	};
	
	/**
	 * Masks run without gaps from 1 << 0 to 1 << 21.
	 */
	public enum DRIVER_APP_CONFIG_FLAG {
		HIDE_SORT_DATE_2_ASC(1 << 0), HIDE_SORT_DATE_2_DESC(1 << 1)
		, HIDE_SORT_DISTANCE(1 << 2), HIDE_SORT_GANADA_ASC(1 << 3)
		, HIDE_SORT_GANADA_DESC(1 << 4), HIDE_SORT_URGENCY(1 << 5)
		, HIDE_SORT_JASA_AND_DATE_2_ASC(1 << 6), HIDE_SORT_JASA_AND_DATE_2_DESC(1 << 7)
		, HIDE_SORT_JASA_AND_DISTANCE(1 << 8), HIDE_SORT_JASA_AND_URGENCY(1 << 9), SHOW_ONLY_JASA_ORDER(1 << 10)
		, NOT_USE_BAECHA_WND_CLICK_DELAY(1 << 11), COMPANY_CHAT_USERLIST_HIDE(1 << 12)
		, DRIVER_LIST_IS_ENABLE_ATTEND_OPTION(1 << 13), DRIVER_REST_DISABLE(1 << 14), SHOW_ONLY_VIEW_ALL_ORDERS(1 << 15)
		, LOGIN_SHOW_CERTIFIED_INFO_WINDOW(1 << 16), LOGIN_ALLOW_ONLY_HAVE_CERTIFIED_INFO(1 << 17)
		, HIDE_ORDER_CUSTOMER_PAY_TYPE_CD(1 << 18), DISABLE_ORDER_DONE_ONE_TOUCH(1 << 19), SHOP_COST_COMPANY_SUPPORT_AMOUNT_VIEW(1 << 20)
		, ORDER_ARV_LOCATE_MEMO_HIDE(1 << 21);
		
		private int value;

		private DRIVER_APP_CONFIG_FLAG(int value) {
			this.value = value;	
		}
		
		public int getValue() {
			return value;
		}
	};
	
	/**
	 * Plain int masks outside the enums. COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE and
	 * ADMIN_USING_SUB_COMPANY_SHOP_CARD_SETUP both equal 1 << 4 = 16, so a single word tested with
	 * both cannot tell them apart.
	 */
	public static final int COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE = 1 << 4;
	public static int COMPANY_USER_ACCOUNT_SECURITY_ENHANCEMENT = 1 << 0;
	public static int COMPANY_USER_PASSWORD_CHANGE_DAY_FORCED = 1 << 1;
	public static int DRIVER_EMPLOYMENT_INSURANCE_TYPE_CD_CHANGE = 1 << 2;
	public static int DISABLE_COMPANY_LEVEL_1_SHOP_CARD_SETUP = 1 << 3;
	public static int ADMIN_USING_SUB_COMPANY_SHOP_CARD_SETUP = 1 << 4;
	public static int IS_USE_QUICK_DELIVERY_BRAND = 1 << 5;
	public static int DISABLE_COMPANY_LEVEL_1_DRIVER_SAFETY_AND_HEALTH = 1 << 8;
	
	/**
	 * ANDs the given mask with company_level_1_config_extend_flag and returns true when the result
	 * is positive. With the word 33 (32 + 1), config_code 32 gives 32 & 33 = 32, which is true,
	 * and config_code 8 gives 0, which is false. A mask of several bits passes if any one of them
	 * is set. A result with bit 31 set is negative and reads as false.
	 */
	public boolean getCompanyLev1ConfigExtendFlag(int config_code) {
		return 0 < (config_code & company_level_1_config_extend_flag);
	}
	
	/**
	 * A null or empty login_key counts as not logged in, including the "" initializer left when
	 * the reply carried no key. Any other value counts as logged in; its content is not checked,
	 * and error_login_key is not consulted.
	 */
	public boolean isLogin() {
		if (login_key == null || login_key.isEmpty())
			return false;
		return true;
	}
}

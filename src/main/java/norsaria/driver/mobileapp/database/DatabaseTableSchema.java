/*
 * Declares the database file name and version plus one enum constant per table, each holding its
 * table name and column list; DatabaseHelper runs getCreateSql for every constant.
 */
package norsaria.driver.mobileapp.database;

/**
 * 앱 내부 DB 테이블 정의
 */
public class DatabaseTableSchema {
    public static final String DB_NAME = "norsaria_driver.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which only creates tables that do not
     * exist yet.
     */
    public static final int DB_VERSION = 1;

    /**
     * Declaration order of the constants is the order in which onCreate creates the tables.
     */
    public enum DB_TABLE {
        // 오류 로그
        ERROR_LOG("tb_error_log",
                "nid INTEGER PRIMARY KEY AUTOINCREMENT, error_class_name TEXT, error_log_message TEXT"),
        // 서버에서 받은 오더 수신 로그
        ORDER_RECV_LOG("tb_order_recv_log",
                "nid INTEGER PRIMARY KEY AUTOINCREMENT, order_id INTEGER, order_biz_date INTEGER, order_state_cd INTEGER, "
                + "driver_order_flag INTEGER, order_delay_time INTEGER, is_show_order INTEGER, reg_date_tick_time INTEGER"),
        // 서버로 보내지 못한 카드 결제 결과
        PAY_LOG("tb_pay_log",
                "nid INTEGER PRIMARY KEY AUTOINCREMENT, activity_request_code INTEGER, activity_result_code INTEGER, activity_result_message TEXT, "
                + "req_nid INTEGER, order_id INTEGER, van_id INTEGER, pay_type_category TEXT, pay_type_cd INTEGER, pay_type_name TEXT, pay_amount INTEGER, "
                + "res_tran_num TEXT, res_tran_type TEXT, res_card_num TEXT, res_card_name TEXT, res_total_amount TEXT, res_tax TEXT, "
                + "res_tax_free TEXT, res_tip TEXT, res_installment TEXT, res_result_cd TEXT, res_result_msg TEXT, res_approval_num TEXT, "
                + "res_approval_date TEXT, res_org_approval_num TEXT, res_acquirer_code TEXT, res_acquirer_name TEXT, res_order_num TEXT, "
                + "res_shop_tid TEXT, res_shop_biz_num TEXT, res_shop_name TEXT, res_shop_owner TEXT, res_shop_tel TEXT"),
        // 기사가 선택한 공유 회사 목록
        SEL_COMPANY_LIST("tb_sel_company_list",
                "company_id INTEGER"),
        // 기사가 등록한 추가 상용구
        STANDARD_TEXT("tb_standard_text",
                "nid INTEGER PRIMARY KEY, standard_text TEXT");

        /**
         * Pasted verbatim between the parentheses of the CREATE statement, so it must be valid
         * SQLite column syntax.
         */
        private final String m_table_name;
        private final String m_columns;

        DB_TABLE(String table_name, String columns) {
            m_table_name = table_name;
            m_columns = columns;
        }

        public String getTableName() {
            return m_table_name;
        }

        /**
         * Example: SEL_COMPANY_LIST yields CREATE TABLE IF NOT EXISTS tb_sel_company_list
         * (company_id INTEGER); that table has no key, so duplicate rows are allowed.
         */
        public String getCreateSql() {
            return "CREATE TABLE IF NOT EXISTS " + m_table_name + " (" + m_columns + ")";
        }
    }
}

package norsaria.driver.mobileapp.object;

public class ObjMenu {
    /**
     * fromOrdinal maps from the ordinals noted beside each constant. Inserting or reordering
     * constants shifts every stored number.
     */
    public enum MENU_MODE
    {
        DRIVER_INFO,            // 0. 기사 정보
        NOTICE_LIST,            // 1. 공지사항
        TONGJANG_LIST,          // 2. 톳장
        MISU_LIST,              // 3. 미수 목록
        REPORT,                 // 4. 기사용 신고 목록 리스트
        PAST_LIST,              // 5. 지난 거래
        DRIVER_MESSAGE,         // 6. 기사용 메세지 보내기
        MESSAGE_LIST,           // 7. 받은 메세지
        PAYMENT_TRANSFER,       // 8. 커밋 자동이체 변경
        SET,                    // 9. 설정
        HELP,                   // 10. 도움말
        DRIVER_SEND_POINT,      // 11. 기사용 포인트 보내기 부분
        COMPANY_SELECT_LIST,    // 12. 가입된 업체 선택
        REST_STATE,             // 13. 휴게실 입장/휴식 상태
        STANDARD_LIST,          // 14. 규정집
        WORK_OFF,               // 15. 업무종료
        EXIT,                   // 16. 종료
        NONE;

        /**
         * values() returns a new array on each call, so the array is cached once.
         */
        private static MENU_MODE[] g_all_values = MENU_MODE.values();
        /**
         * Any n from 17 upward returns NONE, since 17 is NONE's own ordinal and fromOrdinal(40)
         * also gives NONE. A negative n throws ArrayIndexOutOfBoundsException.
         */
        public static MENU_MODE fromOrdinal(int n)
        {
            if(n > (g_all_values.length-1)) {
                return MENU_MODE.NONE;
            }

            return MENU_MODE.g_all_values[n];
        }
    }

    public int m_menu_id;
    public int m_menu_icon_id;
    public String m_menu_title;
    public ObjMenu(int id, int icon_id, String title) {
        m_menu_id = id;
        m_menu_icon_id = icon_id;
        m_menu_title = title;
    }
}

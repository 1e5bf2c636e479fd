/*
 * Pairs an int message type with a long message key; TYPE names the type codes 0 to 3 by their
 * ordinal.
 */
package norsaria.driver.mobileapp.object;

public class ObjMessageData {
    public enum TYPE {
        MSG_FROM_COMPANY,       //0. 일반 쪽지
        MSG_FROM_SHOP,          //1. 가맹점에서 보낸 쪽지
        SYSTEM_MSG_TO_CLIENT,   //2. 시스템이 클라이언트에 보낸 쪽지
        NOTICE_BOARD,           //3. 공지사항
        ;
        private static TYPE[] g_all_values = TYPE.values();
        /**
         * Indexes a cached values() array. fromOrdinal(1) gives MSG_FROM_SHOP, and any n outside 0
         * to 3 throws ArrayIndexOutOfBoundsException.
         */
        public static TYPE fromOrdinal(int n) {
            return TYPE.g_all_values[n];
        }
    }

    public int message_type;
    public long message_key;

    public ObjMessageData(int type, long key) {
        message_type = type;
        message_key = key;
    }
}

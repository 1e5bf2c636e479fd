/*
 * Defines the binary messages a driver app and a dispatch server exchange: numeric command codes,
 * plus one nested packet class per message, each extending PK_BASE_SYNC. Every class stamps its
 * command code in its constructor through setHeadCmd. It then writes its body in makeBody, reads
 * it in parsingNetBuffer, or both, moving a shared cursor through the byte buffer with TsUtil
 * helpers in a fixed field order. Requests are built from constructor arguments and serialized.
 * Notices and responses are parsed into public fields that callers read directly. PK_ORDER_ADD can
 * also classify an order by state and company payment settings, or be filled from an ObjOrder.
 */
package norsaria.driver.mobileapp.protocol_sync;

import java.util.Iterator;

import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.tsutility.TsUtil;

/***********************************************************************************************************************
 * 네트워크 동기화
 **********************************************************************************************************************/
public class ProtocolSyncDriverApp
{
    /**
     * Command codes placed in each packet header. Each nested class below passes one of these to
     * setHeadCmd, so changing a value changes which message the other side receives. The values
     * are grouped by hundreds: 10xx for login, 11xx for order list changes, 12xx for dispatch and
     * order state changes, 13xx for state info, 14xx for the general packet, 70xx for keep-alive
     * and location, and 90xx for shutdown.
     */
    public final static short NET_CMD_COMMON_PACKET                         = 1401; // 범용 패킷

    /**
     * PK_LOGIN_REQ sends this code and PK_LOGIN_RES carries 1002. Here the response happens to be
     * the request plus one, but that does not hold for every pair below.
     */
    public final static short NET_CMD_LOGIN_REQ                             = 1001; // 로그인 요청
    public final static short NET_CMD_LOGIN_RES                             = 1002; // 로그인 응답

    /**
     * PK_ORDER_ADD and PK_ORDER_DEL carry these two codes. Both classes parse incoming bytes, and
     * only PK_ORDER_DEL also overrides makeBody.
     */
    public final static short NET_CMD_ORDER_ADD                             = 1101; // 주문 추가
    public final static short NET_CMD_ORDER_DEL                             = 1102; // 주문 삭제

    /**
     * PK_SERVER_BAECHA_ASSIGN uses this code and is parse-only in this file. The deny pair 1202
     * and 1203 belongs to PK_SERVER_BAECHA_DENY_REQ and PK_SERVER_BAECHA_DENY_RES.
     */
    public final static short NET_CMD_SERVER_BAECHA_ASSIGN                  = 1201; // 요청 배차 통보
    public final static short NET_CMD_SERVER_BAECHA_DENY_REQ                = 1202; // 요청 배차 거절 요청
    public final static short NET_CMD_SERVER_BAECHA_DENY_RES                = 1203; // 요청 배차 거절 응답
    public final static short NET_CMD_DRIVER_BAECHA_RES                     = 1212; // 배차 리스트에서 배차 응답
    public final static short NET_CMD_DRIVER_BAECHA_CANCEL                  = 1213; // 배차 취소 요청
    /**
     * The list dispatch request is 1216, while its response is 1212. A response code therefore
     * cannot be derived from its request by adding one. The pairs are linked only by the packet
     * classes that use them.
     */
    public final static short NET_CMD_DRIVER_BAECHA_REQ                     = 1216; // 배차 리스트에서 배차 요청
    public final static short NET_CMD_ORDER_RUN_RES                         = 1222; // 주문 운행 상태로 변경 응답
    /**
     * The run state pair is also out of numeric order: the request is 1226 and the response is
     * 1222. PK_ORDER_RUN_REQ and PK_ORDER_RUN_RES each hard-code their own constant.
     */
    public final static short NET_CMD_ORDER_RUN_REQ                         = 1226; // 주문 운행 상태로 변경 요청
    public final static short NET_CMD_ORDER_HOLD_RES                        = 1232; // 주문 대기 상태로 변경 응답
    /**
     * The hold pair is declared response first, but numerically the request is 1231 and the
     * response 1232. Declaration order here has no effect on the values.
     */
    public final static short NET_CMD_ORDER_HOLD_REQ                        = 1231; // 주문 대기 상태로 변경 요청
    public final static short NET_CMD_ORDER_DONE_RES                        = 1242; // 주문 완료 상태로 변경 응답
    public final static short NET_CMD_ORDER_DONE_REQ                        = 1241; // 주문 완료 상태로 변경 요청

    /**
     * PK_STATE_INFO_REQ sends 1301 and PK_STATE_INFO_RES carries 1302. Their bodies have unrelated
     * layouts, as each class shows.
     */
    public final static short NET_CMD_STATE_INFO_RES                        = 1302; // 운행 상태 정보 응답
    public final static short NET_CMD_STATE_INFO_REQ                        = 1301; // 운행 상태 정보 요청

    /**
     * PK_ALIVE sets this code in both of its constructors.
     */
    public final static short NET_CMD_ALIVE                                 = 7001;
    /**
     * PK_LOCATE stamps this code in its only constructor.
     */
    public final static short NET_CMD_LOCATE                                = 7012; // 드라이버 현재 좌표 전송
    public final static short NET_CMD_LOCATE2                               = 7013;

    /**
     * PK_SHUTDOWN stamps this code in both constructors, so a shutdown notice can be built as well
     * as parsed.
     */
    public final static short NET_CMD_SHUTDOWN                              = 9091; // 서버 종료 알림

    /***
     * 동기화 패킷 - 서버 종료 알림
     */
    public static class PK_SHUTDOWN extends PK_BASE_SYNC
    {
        /**
         * The three strings start empty rather than null. makeBody therefore has a non-null value
         * to pass for each field, even when only the no-argument constructor ran.
         */
        public String                               m_login_key     = "";
        public String                               m_msg_head      = "";
        public String                               m_msg_body      = "";

        /**
         * With this constructor the fields keep their empty defaults until parsingNetBuffer
         * overwrites them from received bytes, or until a caller assigns them directly.
         */
        public PK_SHUTDOWN()
        {
            setHeadCmd(NET_CMD_SHUTDOWN);
        }

        /**
         * Writes the login key, the message head and the message body, in that order, as encrypted
         * strings. It returns how many bytes the body took, measured as how far the cursor moved
         * from pktOffset.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            // A one-element array serves as a mutable cursor shared with TsUtil. Each helper call
            // is relied on to move offset[0] past what it wrote, so the next field lands right
            // after the previous one. The same pattern appears in every makeBody and
            // parsingNetBuffer in this class.
            int[]                                   offset              = new int[1];
            offset[0] = pktOffset;

            TsUtil.writeStringToEncryptBinary(pktData, offset, m_login_key);
            TsUtil.writeStringToEncryptBinary(pktData, offset, m_msg_head);
            TsUtil.writeStringToEncryptBinary(pktData, offset, m_msg_body);

            // Example: if pktOffset is 20 and the third string ends at 57, the returned body
            // length is 57 - 20 = 37.
            return offset[0] - pktOffset;
        }

        /**
         * Reads the three strings in the same order makeBody writes them, starting at yet_pos.
         * Swapping any two lines would assign each string to the wrong field, with no error
         * raised.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_login_key     = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_head      = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_body      = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }

        /**
         * Sets the command code, then stores the three strings exactly as given. There is no null
         * check, so a null argument replaces the empty default that the field would otherwise
         * have.
         */
        public PK_SHUTDOWN(String login_key, String msg_head, String msg_body)
        {
            setHeadCmd(NET_CMD_SHUTDOWN);

            m_login_key     = login_key;
            m_msg_head      = msg_head;
            m_msg_body      = msg_body;
        }
    }

    /***
     * 동기화 패킷 - 범용 패킷(회사 전달 메시지, 상가 전달 메시지)
     */
    public static class PK_COMMON_PACKET extends PK_BASE_SYNC
    {
        /**
         * Ordinal position matters here. fromOrdinal maps 0 to MSG_FROM_COMPANY and 1 to
         * MSG_FROM_SHOP by indexing the cached values() array, so inserting or reordering
         * constants changes how incoming numbers decode.
         */
        public enum TYPE
        {
            MSG_FROM_COMPANY,                                                                                       // 회사에서 보낸 메시지
            MSG_FROM_SHOP;                                                                                          // 상가에서 보낸 메시지

            /**
             * Cached once, because values() returns a fresh copy of the array on every call.
             * fromOrdinal reuses this single copy instead.
             */
            private  static TYPE[]                      g_all_values    = values();
            /**
             * There is no range check. With the two constants shown, any n below 0 or above 1
             * throws ArrayIndexOutOfBoundsException.
             */
            public static TYPE fromOrdinal(int n) {return g_all_values[n];}
        }

        /**
         * Holds the raw type number as received. Nothing in this class converts it to TYPE; a
         * caller can do so with TYPE.fromOrdinal.
         */
        public int                                  m_data_type;
        public long                                 m_data_key;
        /**
         * Always exactly ten slots, one for each of the ten ints parsingNetBuffer reads. The array
         * is allocated once per packet object and overwritten in place on each parse.
         */
        public int[]                                m_data_val      = new int[10];
        public String                               m_data_msg      = "";

        /**
         * Receive-only in this class: there is no makeBody override, only the parsing method
         * below.
         */
        public PK_COMMON_PACKET()
        {
            setHeadCmd(NET_CMD_COMMON_PACKET);
        }

        /**
         * The wire layout is one int for the type, one long key, ten ints filling m_data_val[0]
         * through [9] in index order, and then one encrypted string. The message text can only be
         * reached after all ten ints are consumed.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_data_type     = TsUtil.intFromByte(pktData, offset);
            m_data_key      = TsUtil.longFromByte(pktData, offset);
            m_data_val[0]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[1]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[2]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[3]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[4]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[5]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[6]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[7]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[8]   = TsUtil.intFromByte(pktData, offset);
            m_data_val[9]   = TsUtil.intFromByte(pktData, offset);
            // Read last, after the cursor has passed the type, the key and all ten value slots.
            m_data_msg      = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 연결 정보값(가끔 내려오는 정보)
     */
    public static class PK_STATE_INFO_RES extends PK_BASE_SYNC
    {
        /**
         * The seven ints below are serialized in exactly their declaration order by both makeBody
         * and parsingNetBuffer.
         */
        public int                                  m_call_money;                                                   // 정산비
        public int                                  m_today_call_count_2;                                           // 오늘 배분된 2종 콜 갯수
        public int                                  m_today_call_count_4;                                           // 오늘 배분된 4종 콜 갯수
        public int                                  m_today_call_count_6;                                           // 오늘 배분된 6종 콜 갯수
        public int                                  m_today_call_count_t;                                           // 오늘 배분된 총 콜 갯수
        public int                                  m_extra_data_0;                                                 // 여분 데이터0
        public int                                  m_extra_data_1;                                                 // 여분 데이터1

        /**
         * Sets every counter to zero explicitly. Java already defaults int fields to 0, so a new
         * packet sends all zeros until a caller fills the fields.
         */
        public PK_STATE_INFO_RES()
        {
            setHeadCmd(NET_CMD_STATE_INFO_RES);

            m_call_money            = 0;
            m_today_call_count_2    = 0;
            m_today_call_count_4    = 0;
            m_today_call_count_6    = 0;
            m_today_call_count_t    = 0;

            m_extra_data_0          = 0;
            m_extra_data_1          = 0;
        }

        /**
         * Writes seven ints in fixed order: call money, the counts for kinds 2, 4 and 6, the total
         * count, then the two spare values. parsingNetBuffer reads the identical sequence, so a
         * body written here and parsed back restores every field.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithInt(pktData, offset, m_call_money);
            TsUtil.setByteWithInt(pktData, offset, m_today_call_count_2);
            TsUtil.setByteWithInt(pktData, offset, m_today_call_count_4);
            TsUtil.setByteWithInt(pktData, offset, m_today_call_count_6);
            TsUtil.setByteWithInt(pktData, offset, m_today_call_count_t);

            TsUtil.setByteWithInt(pktData, offset, m_extra_data_0);
            TsUtil.setByteWithInt(pktData, offset, m_extra_data_1);

            // The body has no strings, so its length depends only on the helper's int width, times
            // seven. It is the same for every packet of this type.
            return offset[0] - pktOffset;
        }

        /**
         * Takes each value exactly as received. Nothing here checks that the total equals the sum
         * of the three per-kind counts, or that any count is non-negative.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_call_money            = TsUtil.intFromByte(pktData, offset);
            m_today_call_count_2    = TsUtil.intFromByte(pktData, offset);
            m_today_call_count_4    = TsUtil.intFromByte(pktData, offset);
            m_today_call_count_6    = TsUtil.intFromByte(pktData, offset);
            m_today_call_count_t    = TsUtil.intFromByte(pktData, offset);

            m_extra_data_0          = TsUtil.intFromByte(pktData, offset);
            m_extra_data_1          = TsUtil.intFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 연결 정보값 요청
     */
    public static class PK_STATE_INFO_REQ extends PK_BASE_SYNC
    {
        /**
         * Both fields are set only by the constructor. makeBody calls getBytes on both, so a null
         * passed in leads to a NullPointerException when the body is built.
         */
        public String                               m_login_key;                                                    // 로그인키
        public String                               m_mobile_num;                                                   // 전화번호

        /**
         * The only constructor. It requires both strings up front, because there is no no-argument
         * form for this request.
         */
        public PK_STATE_INFO_REQ(String login_key, String mobile_num)
        {
            setHeadCmd(NET_CMD_STATE_INFO_REQ);

            m_login_key             = login_key;
            m_mobile_num            = mobile_num;
        }

        /**
         * Unlike most packets here, the body is not written with writeStringToEncryptBinary. It
         * writes the byte length of the login key, then the byte length of the mobile number, as
         * ints. Then it copies the raw bytes of the key followed by the raw bytes of the number.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            // String.getBytes() with no argument uses the platform default charset. For non-ASCII
            // text the byte count can exceed the character count, and the lengths written are byte
            // counts.
            byte[]                                  login_key_array                 = m_login_key.getBytes();
            byte[]                                  mobile_num_array                = m_mobile_num.getBytes();
            int                                     login_key_array_len             = login_key_array.length;
            int                                     mobile_num_array_len            = mobile_num_array.length;

            offset[0] = pktOffset;

            // Both lengths are written before either string, so a reader must take two ints before
            // any text. Example: key "abc" and number "12345" give lengths 3 and 5, followed by 3
            // + 5 = 8 raw bytes.
            TsUtil.setByteWithInt(pktData, offset, login_key_array_len);
            TsUtil.setByteWithInt(pktData, offset, mobile_num_array_len);

            // System.arraycopy does not touch the cursor, so offset[0] is advanced by hand after
            // each copy. Without that step, the mobile number would be copied over the login key's
            // bytes.
            System.arraycopy(login_key_array, 0, pktData, offset[0], login_key_array_len);
            offset[0] += login_key_array_len;

            System.arraycopy(mobile_num_array, 0, pktData, offset[0], mobile_num_array_len);
            offset[0] += mobile_num_array_len;

            // The total is the two length ints plus both byte arrays, as measured by how far the
            // cursor moved.
            return offset[0] - pktOffset;
        }

        /**
         * Reads two values with readStringFromEncryptBinary, the login key first, starting at
         * yet_pos.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_login_key     = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_mobile_num    = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 주문 완료 응답
     */
    public static class PK_ORDER_DONE_RES extends PK_BASE_SYNC
    {
        /**
         * The defaults let a freshly constructed response go through makeBody without any nulls.
         */
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public int                                  m_result_value                  = 0;                            // 요청결과
        public String                               m_msg_head                      = "";                           // 요청결과 메시지
        public String                               m_msg_body                      = "";                           // 요청결과 메시지

        public PK_ORDER_DONE_RES()
        {
            setHeadCmd(NET_CMD_ORDER_DONE_RES);
        }

        /**
         * Layout: long order id, int result value, then the head and body messages as encrypted
         * strings. parsingNetBuffer reads back the same four fields in the same order.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset              = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_result_value);

            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_head);
            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_body);

            return offset[0] - pktOffset;
        }

        /**
         * Takes m_result_value as a plain int. No value is treated specially here; interpreting it
         * is left to whoever reads the packet.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_result_value      = TsUtil.intFromByte(pktData, offset);
            m_msg_head          = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_body          = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 주문 완료 요청 (현재좌표 정보를 전달)
     */
    public static class PK_ORDER_DONE_REQ extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public String                               m_locate_address                = "";                           // 좌표 주소
        /**
         * Initialized from a float literal, which widens to the double 0.0. The constructor
         * overwrites both coordinates anyway.
         */
        public double                               m_locate_crypt_x                = 0.0f;
        public double                               m_locate_crypt_y                = 0.0f;

        /**
         * The parameters arrive as y then x, but the fields are assigned by name, and makeBody
         * writes x before y. Swapping the arguments at a call site would send the coordinates
         * reversed without any error.
         */
        public PK_ORDER_DONE_REQ(long order_id, double locate_crypt_y, double locate_crypt_x)
        {
            setHeadCmd(NET_CMD_ORDER_DONE_REQ);

            m_order_id          = order_id;
            // The address is always reset to empty here, because no constructor argument carries
            // it. Only a direct assignment to the public field after construction changes what is
            // sent.
            m_locate_address    = "";
            m_locate_crypt_x    = locate_crypt_x;
            m_locate_crypt_y    = locate_crypt_y;
        }

        /**
         * Layout: long order id, the encrypted address string, then x and y as doubles. Because
         * the string sits between the id and the coordinates, the coordinates' position depends on
         * the address length.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            byte[]                                  locate_address_array            = m_locate_address.getBytes();
            int                                     locate_address_array_len        = locate_address_array.length;

            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.writeStringToEncryptBinary(pktData, offset, m_locate_address);

            TsUtil.setByteWithDouble(pktData, offset, m_locate_crypt_x);
            TsUtil.setByteWithDouble(pktData, offset, m_locate_crypt_y);

            return offset[0] - pktOffset;
        }

        /**
         * Reads in the same order makeBody writes: the id, the variable-length address, and then
         * both doubles. The coordinates can only be located after the address string has been
         * consumed.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_locate_address    = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_locate_crypt_x    = TsUtil.doubleFromByte(pktData, offset);
            m_locate_crypt_y    = TsUtil.doubleFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 주문 대기 상태로 변경 응답
     */
    public static class PK_ORDER_HOLD_RES extends PK_BASE_SYNC
    {
        /**
         * Same four-field shape as the other result packets in this class: id, result code, head
         * message and body message.
         */
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public int                                  m_result_value                  = 0;                            // 요청결과
        public String                               m_msg_head                      = "";                           // 요청결과 메시지
        public String                               m_msg_body                      = "";                           // 요청결과 메시지

        public PK_ORDER_HOLD_RES()
        {
            setHeadCmd(NET_CMD_ORDER_HOLD_RES);
        }

        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset              = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_result_value);

            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_head);
            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_body);

            return offset[0] - pktOffset;
        }

        /**
         * The whole body is read from yet_pos onward in write order. The two strings come last, so
         * their length does not affect where the numbers are found.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_result_value      = TsUtil.intFromByte(pktData, offset);
            m_msg_head          = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_body          = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 주문 대기 상태로 변경 요청 (현재좌표 정보를 전달)
     */
    public static class PK_ORDER_HOLD_REQ extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public String                               m_locate_address                = "";                           // 좌표 주소
        public double                               m_locate_crypt_x                = 0.0f;
        public double                               m_locate_crypt_y                = 0.0f;

        /**
         * Like PK_ORDER_DONE_REQ, this takes y before x while makeBody sends x first. The address
         * starts and stays empty unless the public field is assigned afterward.
         */
        public PK_ORDER_HOLD_REQ(long order_id, double locate_crypt_y, double locate_crypt_x)
        {
            setHeadCmd(NET_CMD_ORDER_HOLD_REQ);

            m_order_id          = order_id;
            m_locate_address    = "";
            m_locate_crypt_x    = locate_crypt_x;
            m_locate_crypt_y    = locate_crypt_y;
        }

        /**
         * Layout: long order id, encrypted address, then x and y doubles. It is byte-for-byte the
         * same shape as the done request; only the header command differs.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            byte[]                                  locate_address_array            = m_locate_address.getBytes();
            int                                     locate_address_array_len        = locate_address_array.length;

            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.writeStringToEncryptBinary(pktData, offset, m_locate_address);

            TsUtil.setByteWithDouble(pktData, offset, m_locate_crypt_x);
            TsUtil.setByteWithDouble(pktData, offset, m_locate_crypt_y);

            return offset[0] - pktOffset;
        }

        /**
         * Mirrors makeBody field by field. The doubles are read only after the address string has
         * moved the cursor past its variable length.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_locate_address    = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_locate_crypt_x    = TsUtil.doubleFromByte(pktData, offset);
            m_locate_crypt_y    = TsUtil.doubleFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 주문 운행 상태로 변경 응답
     */
    public static class PK_ORDER_RUN_RES extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public int                                  m_result_value                  = 0;                            // 요청결과
        public String                               m_msg_head                      = "";                           // 요청결과 메시지
        public String                               m_msg_body                      = "";                           // 요청결과 메시지

        /**
         * No-argument form. It suits filling from received bytes, with fields keeping their zero
         * and empty defaults until then.
         */
        public PK_ORDER_RUN_RES()
        {
            setHeadCmd(NET_CMD_ORDER_RUN_RES);
        }

        /**
         * Writes the id and result value, then the two messages through
         * writeStringToEncryptBinary, in the same order parsingNetBuffer reads them.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            byte[]                                  msg_head_array                  = m_msg_head.getBytes();
            byte[]                                  msg_body_array                  = m_msg_body.getBytes();
            int                                     msg_head_array_len              = msg_head_array.length;
            int                                     msg_body_array_len              = msg_body_array.length;

            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_result_value);

            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_head);
            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_body);

            return offset[0] - pktOffset;
        }

        /**
         * The messages are decoded with readStringFromEncryptBinary. Each read moves the cursor
         * past one length-prefixed or otherwise self-delimited string, whatever TsUtil uses to
         * find its end.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_result_value      = TsUtil.intFromByte(pktData, offset);
            m_msg_head          = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_body          = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 주문 운행 상태로 변경 요청
     */
    public static class PK_ORDER_RUN_REQ extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디
        /**
         * The three-argument constructor always leaves this at 0. Only the four-argument form
         * sends a nonzero planned pickup time.
         */
        public int                                  m_plan_pickup_time              = 0;                            // 업체요청 픽업시간 - 초단위 타임스탬프
        public int                                  m_extra_data_0                  = 0;                            // 예약용 데이터 - 초기값 : 0
        public int                                  m_extra_data_1                  = 0;                            // 예약용 데이터 - 초기값 : 0

        /**
         * Three-argument form: it sends 0 as the planned pickup time along with the two spare
         * values given.
         */
        public PK_ORDER_RUN_REQ(long order_id, int extra_data_0, int extra_data_1)
        {
            setHeadCmd(NET_CMD_ORDER_RUN_REQ);

            m_order_id          = order_id;
            m_plan_pickup_time  = 0;
            m_extra_data_0      = extra_data_0;
            m_extra_data_1      = extra_data_1;
        }

        /**
         * Layout: long order id, then three ints: the planned pickup time and the two spare
         * values. The body has no strings, so its size is the same for every run request.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_plan_pickup_time);
            TsUtil.setByteWithInt(pktData, offset, m_extra_data_0);
            TsUtil.setByteWithInt(pktData, offset, m_extra_data_1);

            return offset[0] - pktOffset;
        }

        /**
         * Reads the four numbers in write order. If the pickup time were removed from one side
         * only, the spare values would shift into the wrong fields.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_plan_pickup_time  = TsUtil.intFromByte(pktData, offset);
            m_extra_data_0      = TsUtil.intFromByte(pktData, offset);
            m_extra_data_1      = TsUtil.intFromByte(pktData, offset);
        }

        /**
         * Overloads are chosen by argument count. An id plus three ints reaches this constructor,
         * while an id plus two ints reaches the one above. Example: (55L, 3600, 0, 0) sends pickup
         * 3600, but (55L, 0, 0) sends pickup 0 through the other form.
         */
        public PK_ORDER_RUN_REQ(long order_id, int plan_pickup_time, int extra_data_0, int extra_data_1)
        {
            setHeadCmd(NET_CMD_ORDER_RUN_REQ);

            m_order_id          = order_id;
            m_plan_pickup_time  = plan_pickup_time;
            m_extra_data_0      = extra_data_0;
            m_extra_data_1      = extra_data_1;
        }
    }

    /***
     * 동기화 패킷 - 배차 리스트에서 배차 취소 요청
     */
    public static class PK_DRIVER_BAECHA_CANCEL extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디

        /**
         * The cancel request needs only the order id, passed straight through.
         */
        public PK_DRIVER_BAECHA_CANCEL(long order_id)
        {
            setHeadCmd(NET_CMD_DRIVER_BAECHA_CANCEL);

            m_order_id          = order_id;
        }

        /**
         * The body is a single long order id; parsingNetBuffer reads the same single long back.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);

            return offset[0] - pktOffset;
        }

        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 배차 리스트에서 배차 응답
     */
    public static class PK_DRIVER_BAECHA_RES extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public int                                  m_result_value                  = 0;                            // 요청결과
        public String                               m_msg_head                      = "";                           // 요청결과 메시지
        public String                               m_msg_body                      = "";                           // 요청결과 메시지

        /**
         * No-argument form. Its fields stay at 0 and empty until parsed or assigned.
         */
        public PK_DRIVER_BAECHA_RES()
        {
            setHeadCmd(NET_CMD_DRIVER_BAECHA_RES);
        }

        /**
         * Same layout as the other result packets: long id, int result, and two encrypted strings.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset              = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_result_value);

            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_head);
            TsUtil.writeStringToEncryptBinary( pktData, offset, m_msg_body);

            return offset[0] - pktOffset;
        }

        /**
         * Reads in write order from yet_pos. A change to this order must be made in makeBody too,
         * or the two sides disagree.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_result_value      = TsUtil.intFromByte(pktData, offset);
            m_msg_head          = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_body          = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 배차 리스트에서 배차 요청
     */
    public static class PK_DRIVER_BAECHA_REQ extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public int                                  m_extra_data_0                  = 0;                            // 예약데이터 0
        public int                                  m_extra_data_1                  = 0;                            // 예약데이터 1

        /**
         * Single-argument form: it sends zero for both spare values.
         */
        public PK_DRIVER_BAECHA_REQ(long order_id)
        {
            setHeadCmd(NET_CMD_DRIVER_BAECHA_REQ);

            m_order_id          = order_id;
            m_extra_data_0      = 0;
            m_extra_data_1      = 0;
        }

        /**
         * Layout: long order id followed by the two spare ints.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_extra_data_0);
            TsUtil.setByteWithInt(pktData, offset, m_extra_data_1);

            return offset[0] - pktOffset;
        }

        /**
         * Reads the id and both spares, mirroring makeBody exactly.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_extra_data_0      = TsUtil.intFromByte(pktData, offset);
            m_extra_data_1      = TsUtil.intFromByte(pktData, offset);
        }

        /**
         * Full form: the caller supplies both spare values, which are sent as given.
         */
        public PK_DRIVER_BAECHA_REQ(long order_id, int extra_data_0, int extra_data_1)
        {
            setHeadCmd(NET_CMD_DRIVER_BAECHA_REQ);

            m_order_id          = order_id;
            m_extra_data_0      = extra_data_0;
            m_extra_data_1      = extra_data_1;
        }
    }

    /***
     * 동기화 패킷 - 요청배차 거절 응답
     */
    public static class PK_SERVER_BAECHA_DENY_RES extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디
        public int                                  m_result_value                  = 0;                            // 요청결과값
        public String                               m_msg_head                      = "";                           // 요청결과 메시지
        public String                               m_msg_body                      = "";                           // 요청결과 메시지

        /**
         * No-argument form. Fields stay at their defaults until parsed or assigned.
         */
        public PK_SERVER_BAECHA_DENY_RES()
        {
            setHeadCmd(NET_CMD_SERVER_BAECHA_DENY_RES);
        }

        /**
         * Writes id, result value, head and body, the same layout as the other result packets in
         * this class. parsingNetBuffer reads the same four fields back in that order.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset              = new int[1];
            byte[]                                  msg_head_array                  = m_msg_head.getBytes();
            byte[]                                  msg_body_array                  = m_msg_body.getBytes();
            int                                     msg_head_array_len              = msg_head_array.length;
            int                                     msg_body_array_len              = msg_body_array.length;

            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_result_value);

            TsUtil.writeStringToEncryptBinary(pktData, offset, m_msg_head);
            TsUtil.writeStringToEncryptBinary(pktData, offset, m_msg_body);

            return offset[0] - pktOffset;
        }

        /**
         * Field order here must match makeBody, because each read starts where the previous one
         * ended.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_result_value      = TsUtil.intFromByte(pktData, offset);
            m_msg_head          = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_body          = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 배차 거절 요청
     */
    public static class PK_SERVER_BAECHA_DENY_REQ extends PK_BASE_SYNC
    {
        public long                                 m_order_id                      = 0;                            // 주문아이디

        /**
         * The deny request needs only the order id.
         */
        public PK_SERVER_BAECHA_DENY_REQ(long order_id)
        {
            setHeadCmd(NET_CMD_SERVER_BAECHA_DENY_REQ);

            m_order_id              = order_id;
        }

        /**
         * The body is just the long order id. parsingNetBuffer reads that one long back.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);

            return offset[0] - pktOffset;
        }

        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 배차 통보
     */
    public static class PK_SERVER_BAECHA_ASSIGN extends PK_BASE_SYNC
    {
        /**
         * The fields from here to m_bind_order_id have no initializer. Until parsingNetBuffer
         * runs, the numbers are 0 and m_order_num is null. The later fields start at 0 or at empty
         * strings.
         */
        public long                                 m_order_id;                                                     // 주문 아이디
        public int                                  m_order_type_cd;                                                // 콜플래그
        public int                                  m_order_flag;                                                   // 오더 플래그
        public String                               m_order_num;                                                    // 오더 번호

        /**
         * The state code is kept as a raw int here. In PK_ORDER_ADD, the same field is converted
         * with ObjOrder.ORDER_STATE.fromOrdinal.
         */
        public int                                  m_state_cd;                                                     // 종합상태코드 - enum ORDER_STATE{}
        public int                                  m_state_flag;                                                   // 종합상태플래그

        public int                                  m_driver_id;                                                    // 기사 아이디
        public int                                  m_company_company_level_1_id;                                   // 통합회사 id
        public int                                  m_company_company_level_2_id;                                   // 그룹회사 id
        public int                                  m_company_id;                                                   // 회사 id
        public long                                 m_bind_order_id;                                                // 묶음 주문 id

        public int                                  m_obtain_company_id = 0;                                        // 오더회사ID
        public String                               m_shop_name = "";                                               // 업체명
        public String                               m_customer_name = "";                                           // 전달인

        public int                                  m_shop_request_option = 0;                                      // 업체 요청 옵션
        public int                                  m_shop_request_time = 0;                                        // 업체요청 픽업시간 - 초단위 타임스탬프
        public int                                  m_customer_request_option = 0;                                  // 고객 요청 옵션
        public int                                  m_customer_request_time = 0;                                    // 고객 요청 도착시간 - 초단위 타임스탬프

        public int                                  m_shop_cost = 0;                                                // 업체비용 - 콜비용
        public int                                  m_shop_cost_tax_amount = 0;                                     // 업체비용 - 세부가세(부가세 처리를 위한 값)
        public int                                  m_shop_cost_pay_type_cd = 0;                                    // 업체비용지불방법
        public int                                  m_shop_order_fee = 0;                                           // 업체결제 상가 배차 수수료
        public int                                  m_shop_cost_company_support_amount = 0;                         // 업체비용 - 회사보조금

        public int                                  m_customer_cost = 0;                                            // 고객비용 - 콜비용
        /**
         * Declared here next to m_customer_cost, but on the wire this value comes after
         * m_customer_additional_cost_memo. parsingNetBuffer, not this declaration order, decides
         * the byte layout.
         */
        public int                                  m_customer_cost_tax_amount = 0;                                 // 고객결제 부가세 처리를 위한 값
        public int                                  m_customer_additional_cost = 0;                                 // 고객 추가비용
        public int                                  m_customer_additional_cost_flag = 0;                            // 고객 추가비용 플래그
        public String                               m_customer_additional_cost_memo = "";                           // 고객 추가비용 설명

        public int                                  m_customer_pay_type_cd = 0;                                     // 고객비용지불방법
        public String                               m_customer_pay_step_memo = "";                                  // 고객요청 기사지불방법값 직접 입력

        public int                                  m_driver_order_fee = 0;                                         // 기사 배차실비
        public int                                  m_driver_shop_cost_discount_amount = 0;                         // 기사업체비용할인(기사보조금)

        public String                               m_dpt_locate_name = "";
        public String                               m_dpt_locate_address = "";
        public String                               m_dpt_locate_alternative_address = "";
        public double                               m_dpt_locate_crypt_x = 0.0;                                     // 상가주소 x좌표
        public double                               m_dpt_locate_crypt_y = 0.0;                                     // 상가주소 y좌표
        public String                               m_dpt_locate_memo = "";                                         // 상가주소 정보

        public String                               m_shop_request_memo = "";                                       // 전달사항
        public String                               m_dpt_person_tel_num = "";                                      // 상가연락처
        public String                               m_arv_locate_name = "";                                         // 도착지이름
        public String                               m_arv_locate_address = "";                                      // 도착지주소
        public String                               m_arv_locate_alternative_address = "";                          // 도착지주소 - 기사의 변경값

        /**
         * Arrival coordinates, read as doubles after the three arrival strings and before the
         * arrival memo.
         */
        public double                               m_arv_locate_crypt_x = 0.0;                                     // 도착지주소 x좌표
        public double                               m_arv_locate_crypt_y = 0.0;                                     // 도착지주소 y좌표
        public String                               m_arv_locate_memo = "";                                         // 목적지 주소 추가
        public String                               m_arv_person_memo = "";                                         // 담당자 및 메모
        public String                               m_arv_person_tel_num = "";                                      // 도착지 전화번호

        public int                                  m_date_2_ticks_sec = 0;                                         // 접수시간 - 초타임스탬프값
        public int                                  m_date_4_ticks_sec = 0;                                         // 배차시간 - 초타임스탬프값
        public int                                  m_date_5_ticks_sec = 0;                                         // 픽업시간 - 초타임스탬프값
        public int                                  m_date_6_ticks_sec = 0;                                         // 완료시간 - 초타임스탬프값

        public String                               m_driver_memo = "";                                             // 기사 주의사항
        public String                               m_order_memo = "";                                              // 콜 특이사항

        public String                               m_notify_memo = "";                                             // 공지사항
        public int                                  m_locate_route_count = 0;                                       // 기사의 목적지 근거리 경유 수
        public int                                  m_locate_distance = 0;                                          // 목적지 상대거리값

        public int                                  m_extra_flag = 0;                                               // 오더내부플래그
        public int                                  m_driver_order_flag = 0;

        public int                                  m_reserved_field_int_0 = 0;
        public int                                  m_reserved_field_int_1 = 0;
        public int                                  m_reserved_field_int_2 = 0;
        public String                               m_reserved_field_str_0 = "";

        /**
         * The last two ints on the wire. They are read only after everything above, the reserved
         * fields included, has been consumed.
         */
        public int                                  m_assign_step = 0;                                              // 배차단계
        public int                                  m_assign_step_data = 0;                                         // 배차단계에 따른 확장 데이터

        /**
         * Receive-only in this class: there is no makeBody override, so this packet is only filled
         * from bytes.
         */
        public PK_SERVER_BAECHA_ASSIGN()
        {
            setHeadCmd(NET_CMD_SERVER_BAECHA_ASSIGN);
        }

        /**
         * Decodes a full dispatch notice as a fixed sequence of longs, ints, doubles and encrypted
         * strings. Each read starts where the previous one ended, so the layout is defined only by
         * statement order. Inserting, dropping or reordering a line shifts every later field and
         * decodes the wrong bytes into them. PK_ORDER_ADD.parsingNetBuffer reads the same
         * sequence.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id                          = TsUtil.longFromByte(pktData, offset);
            m_order_type_cd                     = TsUtil.intFromByte(pktData, offset);
            m_order_flag                        = TsUtil.intFromByte(pktData, offset);
            // The order number is a variable-length string placed early in the body, so every
            // field after it depends on its length being decoded correctly.
            m_order_num                         = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_state_cd                          = TsUtil.intFromByte(pktData, offset);
            m_state_flag                        = TsUtil.intFromByte(pktData, offset);

            m_driver_id                         = TsUtil.intFromByte(pktData, offset);
            m_company_company_level_1_id        = TsUtil.intFromByte(pktData, offset);
            m_company_company_level_2_id        = TsUtil.intFromByte(pktData, offset);
            m_company_id                        = TsUtil.intFromByte(pktData, offset);
            // The bind order id is a long, like the order id, while the company ids before it are
            // ints.
            m_bind_order_id                     = TsUtil.longFromByte(pktData, offset);

            m_obtain_company_id = TsUtil.intFromByte(pktData, offset);
            m_shop_name = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_customer_name = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_shop_request_option = TsUtil.intFromByte(pktData, offset);
            m_shop_request_time = TsUtil.intFromByte(pktData, offset);
            m_customer_request_option = TsUtil.intFromByte(pktData, offset);
            m_customer_request_time = TsUtil.intFromByte(pktData, offset);

            // Five shop cost ints follow in a row: cost, tax amount, pay type, order fee and
            // company support amount.
            m_shop_cost = TsUtil.intFromByte(pktData, offset); // 콜비용
            m_shop_cost_tax_amount = TsUtil.intFromByte(pktData, offset);
            m_shop_cost_pay_type_cd = TsUtil.intFromByte(pktData, offset);
            m_shop_order_fee = TsUtil.intFromByte(pktData, offset);
            m_shop_cost_company_support_amount = TsUtil.intFromByte(pktData, offset);

            // The customer cost block reads the cost, the additional cost and its flag, and the
            // additional cost memo string.
            m_customer_cost = TsUtil.intFromByte(pktData, offset); // 고객비용
            m_customer_additional_cost = TsUtil.intFromByte(pktData, offset);
            m_customer_additional_cost_flag = TsUtil.intFromByte(pktData, offset);
            m_customer_additional_cost_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);

            // Read after the additional cost memo, not right after m_customer_cost as the field
            // declarations might suggest.
            m_customer_cost_tax_amount = TsUtil.intFromByte(pktData, offset);

            m_customer_pay_type_cd = TsUtil.intFromByte(pktData, offset);
            m_customer_pay_step_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);

            // The two driver amounts are ints read just before the departure location block.
            m_driver_order_fee = TsUtil.intFromByte(pktData, offset); // 기사실비
            m_driver_shop_cost_discount_amount = TsUtil.intFromByte(pktData, offset); // 기사할인

            // The departure block is three strings (name, address, alternative address), then x
            // and y as doubles, then the departure memo string.
            m_dpt_locate_name = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_locate_address = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_locate_alternative_address = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_locate_crypt_x = TsUtil.doubleFromByte(pktData, offset);
            m_dpt_locate_crypt_y = TsUtil.doubleFromByte(pktData, offset);
            m_dpt_locate_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);

            // The shop request memo and the departure phone number sit between the departure block
            // and the arrival block.
            m_shop_request_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_person_tel_num = TsUtil.readStringFromEncryptBinary(pktData, offset);

            // The arrival block repeats the departure shape, except that the memo is followed by
            // the person memo and phone number.
            m_arv_locate_name = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_locate_address = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_locate_alternative_address = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_arv_locate_crypt_x = TsUtil.doubleFromByte(pktData, offset);
            m_arv_locate_crypt_y = TsUtil.doubleFromByte(pktData, offset);

            m_arv_locate_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_person_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_person_tel_num = TsUtil.readStringFromEncryptBinary(pktData, offset);

            // Four int timestamps in the order 2, 4, 5, 6. Their field comments describe each as a
            // timestamp in seconds.
            m_date_2_ticks_sec = TsUtil.intFromByte(pktData, offset);
            m_date_4_ticks_sec = TsUtil.intFromByte(pktData, offset);
            m_date_5_ticks_sec = TsUtil.intFromByte(pktData, offset);
            m_date_6_ticks_sec = TsUtil.intFromByte(pktData, offset);

            // Three memo strings, then the route count and distance ints.
            m_driver_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_order_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_notify_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_locate_route_count = TsUtil.intFromByte(pktData, offset);
            m_locate_distance = TsUtil.intFromByte(pktData, offset);

            m_extra_flag = TsUtil.intFromByte(pktData, offset);
            m_driver_order_flag = TsUtil.intFromByte(pktData, offset);

            // The reserved values are read even though nothing in this class uses them. This moves
            // the cursor to the right place for m_assign_step.
            m_reserved_field_int_0 = TsUtil.intFromByte(pktData, offset);
            m_reserved_field_int_1 = TsUtil.intFromByte(pktData, offset);
            m_reserved_field_int_2 = TsUtil.intFromByte(pktData, offset);
            m_reserved_field_str_0 = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_assign_step = TsUtil.intFromByte(pktData, offset);
            m_assign_step_data = TsUtil.intFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 목록에서 주문 삭제 통보
     */
    public static class PK_ORDER_DEL extends PK_BASE_SYNC
    {
        /**
         * Has no initializer, so it is 0 until parsed or assigned; the other two fields start at 0
         * explicitly.
         */
        public long                                 m_order_id;                                                     // 주문아이디
        public int                                  m_driver_id = 0;                                                // 기사 아이디

        public int                                  m_new_state_cd = 0;                                             // 변경될 상태값

        /**
         * No-argument form. It is used for both parsing and building, since the fields are public
         * and can be set before makeBody.
         */
        public PK_ORDER_DEL()
        {
            setHeadCmd(NET_CMD_ORDER_DEL);
        }

        /**
         * Layout: long order id, then the driver id and new state code as ints. parsingNetBuffer
         * reads the same three fields back.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithLong(pktData, offset, m_order_id);
            TsUtil.setByteWithInt(pktData, offset, m_driver_id);
            TsUtil.setByteWithInt(pktData, offset, m_new_state_cd);

            return offset[0] - pktOffset;
        }

        /**
         * Mirrors makeBody. The new state code is taken as a raw int with no conversion or range
         * check.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id          = TsUtil.longFromByte(pktData, offset);
            m_driver_id         = TsUtil.intFromByte(pktData, offset);
            m_new_state_cd      = TsUtil.intFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 주문 추가 통보
     */
    public static class PK_ORDER_ADD extends PK_BASE_SYNC
    {
        /**
         * Same fields and wire order as PK_SERVER_BAECHA_ASSIGN, but declared in wire order. The
         * methods below read m_state_cd, m_company_id and m_customer_pay_type_cd.
         */
        public long                                 m_order_id;                                                     // 주문 아이디
        public int                                  m_order_type_cd;                                                // 콜플래그
        public int                                  m_order_flag;                                                   // 오더 플래그
        public String                               m_order_num;                                                    // 오더 번호

        /**
         * The state methods treat this as an ordinal of ObjOrder.ORDER_STATE. isCheckPayTypeOrder
         * compares it to STATE_2.ordinal() directly.
         */
        public int                                  m_state_cd;                                                     // 종합상태코드 - enum ORDER_STATE{}
        public int                                  m_state_flag;                                                   // 종합상태플래그

        public int                                  m_driver_id;                                                    // 기사 아이디
        public int                                  m_company_company_level_1_id;                                   // 통합회사 id
        public int                                  m_company_company_level_2_id;                                   // 그룹회사 id
        public int                                  m_company_id;                                                   // 회사 id
        public long                                 m_bind_order_id;                                                // 묶음 주문 id

        public int                                  m_obtain_company_id = 0;                                        // 오더회사ID
        public String                               m_shop_name = "";                                               // 업체명
        public String                               m_customer_name = "";                                           // 전달인

        public int                                  m_shop_request_option = 0;                                      // 업체 요청 옵션
        public int                                  m_shop_request_time = 0;                                        // 업체요청 픽업시간 - 초단위 타임스탬프
        public int                                  m_customer_request_option = 0;                                  // 고객 요청 옵션
        public int                                  m_customer_request_time = 0;                                    // 고객 요청 도착시간 - 초단위 타임스탬프

        public int                                  m_shop_cost = 0;                                                // 업체비용 - 콜비용
        public int                                  m_shop_cost_tax_amount = 0;                                     // 업체비용 - 세부가세(부가세 처리를 위한 값)
        public int                                  m_shop_cost_pay_type_cd = 0;                                    // 업체비용지불방법
        public int                                  m_shop_order_fee = 0;                                           // 업체결제 상가 배차 수수료
        public int                                  m_shop_cost_company_support_amount = 0;                         // 업체비용 - 회사보조금

        public int                                  m_customer_cost = 0;                                            // 고객비용 - 콜비용
        public int                                  m_customer_additional_cost = 0;                                 // 고객 추가비용
        public int                                  m_customer_additional_cost_flag = 0;                            // 고객 추가비용 플래그
        public String                               m_customer_additional_cost_memo = "";                           // 고객 추가비용 설명

        public int                                  m_customer_cost_tax_amount = 0;                                 // 고객결제 부가세 처리를 위한 값

        public int                                  m_customer_pay_type_cd = 0;                                     // 고객비용지불방법
        public String                               m_customer_pay_step_memo = "";                                  // 고객요청 기사지불방법값 직접 입력

        public int                                  m_driver_order_fee = 0;                                         // 기사 배차실비
        public int                                  m_driver_shop_cost_discount_amount = 0;                         // 기사업체비용할인(기사보조금)

        public String                               m_dpt_locate_name = "";
        public String                               m_dpt_locate_address = "";
        public String                               m_dpt_locate_alternative_address = "";
        public double                               m_dpt_locate_crypt_x = 0.0;                                     // 상가주소 x좌표
        public double                               m_dpt_locate_crypt_y = 0.0;                                     // 상가주소 y좌표
        public String                               m_dpt_locate_memo = "";                                         // 상가주소 정보

        public String                               m_shop_request_memo = "";                                       // 전달사항
        public String                               m_dpt_person_tel_num = "";                                      // 상가연락처
        public String                               m_arv_locate_name = "";                                         // 도착지이름
        public String                               m_arv_locate_address = "";                                      // 도착지주소
        public String                               m_arv_locate_alternative_address = "";                          // 도착지주소 - 기사의 변경값

        public double                               m_arv_locate_crypt_x = 0.0;                                     // 도착지주소 x좌표
        public double                               m_arv_locate_crypt_y = 0.0;                                     // 도착지주소 y좌표
        public String                               m_arv_locate_memo = "";                                         // 목적지 주소 추가
        public String                               m_arv_person_memo = "";                                         // 담당자 및 메모
        public String                               m_arv_person_tel_num = "";                                      // 도착지 전화번호

        public int                                  m_date_2_ticks_sec = 0;                                         // 접수시간 - 초타임스탬프값
        public int                                  m_date_4_ticks_sec = 0;                                         // 배차시간 - 초타임스탬프값
        public int                                  m_date_5_ticks_sec = 0;                                         // 픽업시간 - 초타임스탬프값
        public int                                  m_date_6_ticks_sec = 0;                                         // 완료시간 - 초타임스탬프값

        public String                               m_driver_memo = "";                                             // 기사 주의사항
        public String                               m_order_memo = "";                                              // 콜 특이사항

        public String                               m_notify_memo = "";                                             // 공지사항
        public int                                  m_locate_route_count = 0;                                       // 기사의 목적지 근거리 경유 수
        public int                                  m_locate_distance = 0;                                          // 목적지 상대거리값

        public int                                  m_extra_flag = 0;                                               // 오더내부플래그
        public int                                  m_driver_order_flag = 0;                                        // 기사 오더 플래그

        public int                                  m_reserved_field_int_0 = 0;
        public int                                  m_reserved_field_int_1 = 0;
        public int                                  m_reserved_field_int_2 = 0;
        public String                               m_reserved_field_str_0 = "";

        public int                                  m_assign_step = 0;                                              // 배차단계
        public int                                  m_assign_step_data = 0;                                         // 배차단계에 따른 확장 데이터

        /**
         * Receive-side packet: it has no makeBody. The fields are filled by parsingNetBuffer or
         * setObjCopy.
         */
        public PK_ORDER_ADD()
        {
            setHeadCmd(NET_CMD_ORDER_ADD);
        }

        /**
         * True only when the state code converts to STATE_2. STATE_2 also counts as waiting and as
         * counting, so an order in that state answers true to isAcceptOrder, isWaitOrder and
         * isCountingOrder.
         */
        public boolean isAcceptOrder()
        {
            ObjOrder.ORDER_STATE                    e_order_state       = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            return (ObjOrder.ORDER_STATE.STATE_2 == e_order_state);
        }

        /**
         * Starts as true. It turns false only when a company list is given, the order is in
         * STATE_2, and the first list entry with a matching company_id has the hide bit set for
         * this order's customer pay type 0, 1 or 2. Example: with pay type 1 and that company's
         * CUSTOMER_PAY_TYPE_1_IS_HIDE bit set, the result is false. A null list, another state, no
         * matching company, or pay type 3 each give true.
         */
        public boolean isCheckPayTypeOrder(ObjCompanyList company_list)
        {
            boolean                                 is_check                = true;

            // Compares the raw state code with STATE_2's ordinal without calling fromOrdinal. Any
            // other code skips the loop entirely and returns true.
            if( (company_list != null) && (m_state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal()) ) {
                Iterator<ObjCompanyList.Item>       it                      = company_list.getList().iterator();

                while( it.hasNext() ) {
                    ObjCompanyList.Item             item                    = it.next();

                    // Only the first entry whose company_id equals m_company_id is examined. The
                    // break after the switch ends the loop, so later entries with the same id are
                    // ignored.
                    if(m_company_id == item.company_id) {
                        switch(m_customer_pay_type_cd) {
                            case 0:
                                // The AND keeps only the pay type 0 hide bit from the company's
                                // flags. A result above zero means that bit is set, and the order
                                // fails the check.
                                if( 0 < (item.share_config_flag & ObjCompanyList.CUSTOMER_PAY_TYPE_0_IS_HIDE) ) {
                                    is_check = false;
                                }
                                break;
                            case 1:
                                if( 0 < (item.share_config_flag & ObjCompanyList.CUSTOMER_PAY_TYPE_1_IS_HIDE) ) {
                                    is_check = false;
                                }
                                break;
                            case 2:
                                if( 0 < (item.share_config_flag & ObjCompanyList.CUSTOMER_PAY_TYPE_2_IS_HIDE) ) {
                                    is_check = false;
                                }
                                break;
                            // Pay type codes other than 0, 1 and 2 have no hide bit, so is_check
                            // stays true.
                            default:
                                break;
                        }
                        // 첫 번째로 일치하는 회사만 확인
                        break;
                    }
                }
            }

            return is_check;
        }

        /**
         * True for STATE_0, STATE_1 and STATE_2, and false for every other state. Example: state
         * code 4, if it converts to STATE_4, gives false here and true in isRunningOrder.
         */
        public boolean isWaitOrder()
        {
            ObjOrder.ORDER_STATE                    e_order_state       = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);

            switch(e_order_state) {
                case STATE_0:
                case STATE_1:
                case STATE_2: {
                    return true;
                }
                default:
                    break;
            }

            return false;
        }

        /**
         * True for STATE_3, STATE_4 and STATE_5 only. The waiting and running sets do not overlap,
         * since STATE_2 belongs only to waiting.
         */
        public boolean isRunningOrder()
        {
            ObjOrder.ORDER_STATE                    e_order_state       = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            switch(e_order_state) {
                case STATE_3:
                case STATE_4:
                case STATE_5: {
                    return true;
                }
                default:
                    break;
            }

            return false;
        }
        
        /**
         * True only for STATE_6. That state also counts in isCountingOrder but in neither the
         * waiting nor the running set.
         */
        public boolean isDoneOrder()
        {
            ObjOrder.ORDER_STATE                    e_order_state       = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            return (ObjOrder.ORDER_STATE.STATE_6 == e_order_state);
        }

        /**
         * True only for STATE_7, which is outside the waiting, running and counting sets.
         */
        public boolean isCancelOrder()
        {
            ObjOrder.ORDER_STATE                    e_order_state       = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            return (ObjOrder.ORDER_STATE.STATE_7 == e_order_state);
        }

        /**
         * True for STATE_2 through STATE_6 inclusive. It excludes STATE_0, STATE_1, STATE_7 and
         * any other state. Example: a done order (STATE_6) is counted, while a cancelled one
         * (STATE_7) is not.
         */
        public boolean isCountingOrder()
        {
            ObjOrder.ORDER_STATE                    e_order_state       = ObjOrder.ORDER_STATE.fromOrdinal(m_state_cd);
            switch(e_order_state) {
                case STATE_2:
                case STATE_3:
                case STATE_4:
                case STATE_5:
                case STATE_6: {
                    return true;
                }
                default:
                    break;
            }

            return false;
        }

        /**
         * Reads the same sequence as PK_SERVER_BAECHA_ASSIGN.parsingNetBuffer, so a layout change
         * affects both methods. The tax amount for the customer comes after the additional cost
         * memo, matching the declaration order here.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_order_id                          = TsUtil.longFromByte(pktData, offset);
            m_order_type_cd                     = TsUtil.intFromByte(pktData, offset);
            m_order_flag                        = TsUtil.intFromByte(pktData, offset);
            m_order_num                         = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_state_cd                          = TsUtil.intFromByte(pktData, offset);
            m_state_flag                        = TsUtil.intFromByte(pktData, offset);

            m_driver_id                         = TsUtil.intFromByte(pktData, offset);
            m_company_company_level_1_id        = TsUtil.intFromByte(pktData, offset);
            m_company_company_level_2_id        = TsUtil.intFromByte(pktData, offset);
            m_company_id                        = TsUtil.intFromByte(pktData, offset);
            m_bind_order_id                     = TsUtil.longFromByte(pktData, offset);

            m_obtain_company_id = TsUtil.intFromByte(pktData, offset);
            m_shop_name = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_customer_name = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_shop_request_option = TsUtil.intFromByte(pktData, offset);
            m_shop_request_time = TsUtil.intFromByte(pktData, offset);
            m_customer_request_option = TsUtil.intFromByte(pktData, offset);
            m_customer_request_time = TsUtil.intFromByte(pktData, offset);

            m_shop_cost = TsUtil.intFromByte(pktData, offset); // 콜비용
            m_shop_cost_tax_amount = TsUtil.intFromByte(pktData, offset);
            m_shop_cost_pay_type_cd = TsUtil.intFromByte(pktData, offset);
            m_shop_order_fee = TsUtil.intFromByte(pktData, offset);
            m_shop_cost_company_support_amount = TsUtil.intFromByte(pktData, offset);

            m_customer_cost = TsUtil.intFromByte(pktData, offset); // 고객비용
            m_customer_additional_cost = TsUtil.intFromByte(pktData, offset);
            m_customer_additional_cost_flag = TsUtil.intFromByte(pktData, offset);
            m_customer_additional_cost_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_customer_cost_tax_amount = TsUtil.intFromByte(pktData, offset);

            m_customer_pay_type_cd = TsUtil.intFromByte(pktData, offset);
            m_customer_pay_step_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_driver_order_fee = TsUtil.intFromByte(pktData, offset); // 기사실비
            m_driver_shop_cost_discount_amount = TsUtil.intFromByte(pktData, offset); // 기사할인

            m_dpt_locate_name = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_locate_address = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_locate_alternative_address = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_locate_crypt_x = TsUtil.doubleFromByte(pktData, offset);
            m_dpt_locate_crypt_y = TsUtil.doubleFromByte(pktData, offset);
            m_dpt_locate_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_shop_request_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_dpt_person_tel_num = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_arv_locate_name = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_locate_address = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_locate_alternative_address = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_arv_locate_crypt_x = TsUtil.doubleFromByte(pktData, offset);
            m_arv_locate_crypt_y = TsUtil.doubleFromByte(pktData, offset);

            m_arv_locate_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_person_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_arv_person_tel_num = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_date_2_ticks_sec = TsUtil.intFromByte(pktData, offset);
            m_date_4_ticks_sec = TsUtil.intFromByte(pktData, offset);
            m_date_5_ticks_sec = TsUtil.intFromByte(pktData, offset);
            m_date_6_ticks_sec = TsUtil.intFromByte(pktData, offset);

            m_driver_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_order_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_notify_memo = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_locate_route_count = TsUtil.intFromByte(pktData, offset);
            m_locate_distance = TsUtil.intFromByte(pktData, offset);

            m_extra_flag = TsUtil.intFromByte(pktData, offset);
            m_driver_order_flag = TsUtil.intFromByte(pktData, offset);

            m_reserved_field_int_0 = TsUtil.intFromByte(pktData, offset);
            m_reserved_field_int_1 = TsUtil.intFromByte(pktData, offset);
            m_reserved_field_int_2 = TsUtil.intFromByte(pktData, offset);
            m_reserved_field_str_0 = TsUtil.readStringFromEncryptBinary(pktData, offset);

            m_assign_step = TsUtil.intFromByte(pktData, offset);
            m_assign_step_data = TsUtil.intFromByte(pktData, offset);
        }

        /**
         * Fills the packet from an ObjOrder instead of from bytes, after which the state helpers
         * above apply to that order. Strings are assigned by reference. m_notify_memo and the four
         * reserved fields are not assigned and keep their previous values, which are the empty and
         * zero defaults on a new packet. A null obj_order throws NullPointerException at the first
         * field access.
         */
        public void setObjCopy(ObjOrder obj_order)
        {
            this.m_order_id                             = obj_order.order_id;
            this.m_order_type_cd                        = obj_order.order_type_cd;
            this.m_order_flag                           = obj_order.order_flag;
            this.m_order_num                            = obj_order.order_num;

            this.m_state_cd                             = obj_order.state_cd;
            this.m_state_flag                           = obj_order.state_flag;

            this.m_driver_id                            = obj_order.driver_id;
            this.m_company_company_level_1_id           = obj_order.company_company_level_1_id;
            this.m_company_company_level_2_id           = obj_order.company_company_level_2_id;
            this.m_company_id                           = obj_order.company_id;
            this.m_bind_order_id                        = obj_order.bind_order_id;

            this.m_obtain_company_id                    = obj_order.obtain_company_id;
            this.m_shop_name                            = obj_order.shop_name;
            this.m_customer_name                        = obj_order.customer_name;

            this.m_shop_request_option                  = obj_order.shop_request_option;
            this.m_shop_request_time                    = obj_order.shop_request_time;
            this.m_customer_request_option              = obj_order.customer_request_option;
            this.m_customer_request_time                = obj_order.customer_request_time;

            this.m_shop_cost                            = obj_order.shop_cost;
            this.m_shop_cost_tax_amount                 = obj_order.shop_cost_tax_amount;
            this.m_shop_cost_pay_type_cd                = obj_order.shop_cost_pay_type_cd;
            this.m_shop_order_fee                       = obj_order.shop_order_fee;
            this.m_shop_cost_company_support_amount     = obj_order.shop_cost_company_support_amount;

            this.m_customer_cost                        = obj_order.customer_cost;
            this.m_customer_additional_cost             = obj_order.customer_additional_cost;
            this.m_customer_additional_cost_flag        = obj_order.customer_additional_cost_flag;
            this.m_customer_additional_cost_memo        = obj_order.customer_additional_cost_memo;

            this.m_customer_cost_tax_amount             = obj_order.customer_cost_tax_amount;

            this.m_customer_pay_type_cd                 = obj_order.customer_pay_type_cd;
            this.m_customer_pay_step_memo               = obj_order.customer_pay_step_memo;

            this.m_driver_order_fee                     = obj_order.driver_order_fee;
            this.m_driver_shop_cost_discount_amount     = obj_order.driver_shop_cost_discount_amount;

            this.m_dpt_locate_name                      = obj_order.dpt_locate_name;
            this.m_dpt_locate_address                   = obj_order.dpt_locate_address;
            this.m_dpt_locate_alternative_address       = obj_order.dpt_locate_alternative_address;

            this.m_dpt_locate_crypt_x                   = obj_order.dpt_locate_crypt_x;
            this.m_dpt_locate_crypt_y                   = obj_order.dpt_locate_crypt_y;

            this.m_dpt_locate_memo                      = obj_order.dpt_locate_memo;
            this.m_shop_request_memo                    = obj_order.shop_request_memo;
            this.m_dpt_person_tel_num                   = obj_order.dpt_person_tel_num;

            this.m_arv_locate_name                      = obj_order.arv_locate_name;
            this.m_arv_locate_address                   = obj_order.arv_locate_address;
            this.m_arv_locate_alternative_address       = obj_order.arv_locate_alternative_address;

            this.m_arv_locate_crypt_x                   = obj_order.arv_locate_crypt_x;
            this.m_arv_locate_crypt_y                   = obj_order.arv_locate_crypt_y;

            this.m_arv_locate_memo                      = obj_order.arv_locate_memo;
            this.m_arv_person_memo                      = obj_order.arv_person_memo;
            this.m_arv_person_tel_num                   = obj_order.arv_person_tel_num;

            this.m_date_2_ticks_sec                     = obj_order.date_2_ticks_sec;
            this.m_date_4_ticks_sec                     = obj_order.date_4_ticks_sec;
            this.m_date_5_ticks_sec                     = obj_order.date_5_ticks_sec;
            this.m_date_6_ticks_sec                     = obj_order.date_6_ticks_sec;

            this.m_driver_memo                          = obj_order.dpt_locate_memo;
            this.m_order_memo                           = obj_order.shop_request_memo;

            this.m_locate_route_count                   = obj_order.locate_route_count;
            // The field names differ across the two classes here: the distance comes from the
            // ObjOrder field order_distance.
            this.m_locate_distance                      = obj_order.order_distance;

            this.m_extra_flag                           = obj_order.extra_flag;
            this.m_driver_order_flag                    = obj_order.driver_order_flag;

            // The assignment step and its data are copied last; nothing here checks them against
            // the state code.
            this.m_assign_step                          = obj_order.assign_step;
            this.m_assign_step_data                     = obj_order.assign_step_data;
        }
    }

    /***
     * 동기화 패킷 - 로그인 응답
     */
    public static class PK_LOGIN_RES extends PK_BASE_SYNC
    {
        /**
         * Seven ints are declared before the two strings, and both makeBody and parsingNetBuffer
         * keep that order on the wire.
         */
        public int                                  m_result_value                  = 0;                            // 요청결과
        public int                                  m_encrypt_value                 = 0;                            // 암호값
        public int                                  m_server_ticks_sec              = 0;                            // 서버의 현재시간
        public int                                  m_driver_baecha_hold_sec        = 0;                            // 기사의 제어화면 배차리스트 대기 상태 설정값
        public int                                  m_driver_company_id             = 0;                            // 기사의 company_id 값
        public int                                  m_extra_data_0                  = 0;                            // 여분 데이터0
        public int                                  m_extra_data_1                  = 0;                            // 여분 데이터1

        public String                               m_msg_head                      = "";                           // 요청결과 메시지
        public String                               m_msg_body                      = "";                           // 요청결과 메시지

        /**
         * No-argument form. Fields stay at 0 and empty until parsed or assigned.
         */
        public PK_LOGIN_RES()
        {
            setHeadCmd(NET_CMD_LOGIN_RES);
        }

        /**
         * Writes seven ints in the order result value, encrypt value, server time, hold seconds,
         * driver company id and the two spares, then the head and body as encrypted strings.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            byte[]                                  msg_head_array                  = m_msg_head.getBytes();
            byte[]                                  msg_body_array                  = m_msg_body.getBytes();
            int                                     msg_head_array_len              = msg_head_array.length;
            int                                     msg_body_array_len              = msg_body_array.length;

            offset[0] = pktOffset;

            TsUtil.setByteWithInt(pktData, offset, m_result_value);
            TsUtil.setByteWithInt(pktData, offset, m_encrypt_value);
            TsUtil.setByteWithInt(pktData, offset, m_server_ticks_sec);
            TsUtil.setByteWithInt(pktData, offset, m_driver_baecha_hold_sec);
            TsUtil.setByteWithInt(pktData, offset, m_driver_company_id);

            TsUtil.setByteWithInt(pktData, offset, m_extra_data_0);
            TsUtil.setByteWithInt(pktData, offset, m_extra_data_1);

            TsUtil.writeStringToEncryptBinary(pktData, offset, m_msg_head);
            TsUtil.writeStringToEncryptBinary(pktData, offset, m_msg_body);

            return offset[0] - pktOffset;
        }

        /**
         * Reads the seven ints and then both strings. The strings come last, so their variable
         * length never shifts the numeric fields.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_result_value              = TsUtil.intFromByte(pktData, offset);
            m_encrypt_value             = TsUtil.intFromByte(pktData, offset);
            m_server_ticks_sec          = TsUtil.intFromByte(pktData, offset);
            m_driver_baecha_hold_sec    = TsUtil.intFromByte(pktData, offset);
            m_driver_company_id         = TsUtil.intFromByte(pktData, offset);

            m_extra_data_0              = TsUtil.intFromByte(pktData, offset);
            m_extra_data_1              = TsUtil.intFromByte(pktData, offset);

            m_msg_head                  = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_msg_body                  = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 로그인 요청
     */
    public static class PK_LOGIN_REQ extends PK_BASE_SYNC
    {
        public String                               m_login_key                     = "";                           // 로그인 키

        public int                                  m_order_recv_type               = 0;                            // 할당 그룹
        public int                                  m_locate_type                   = 0;                            // 좌표제한
        /**
         * Written in hexadecimal, but the value is zero; it is sent as a plain int.
         */
        public int                                  m_locate_flag                   = 0x00;
        public double                               m_crypt_x                       = 0.0;                          // 현재 좌표
        public double                               m_crypt_y                       = 0.0;

        /**
         * Every field comes from an argument, so the declared defaults only matter to code that
         * assigns the fields afterward.
         */
        public PK_LOGIN_REQ(String login_key, int order_recv_type, int locate_type, int locate_flag, double crypt_x, double crypt_y)
        {
            setHeadCmd(NET_CMD_LOGIN_REQ);

            m_login_key                 = login_key;
            m_order_recv_type           = order_recv_type;
            m_locate_type               = locate_type;
            m_locate_flag               = locate_flag;
            m_crypt_x                   = crypt_x;
            m_crypt_y                   = crypt_y;
        }

        /**
         * Layout: the login key as an encrypted string first, then the order receive type, locate
         * type and locate flag as ints, then x and y as doubles. Because the key leads, the
         * numbers' position depends on its encoded length.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.writeStringToEncryptBinary(pktData, offset, m_login_key);
            TsUtil.setByteWithInt(pktData, offset, m_order_recv_type);
            TsUtil.setByteWithInt(pktData, offset, m_locate_type);
            TsUtil.setByteWithInt(pktData, offset, m_locate_flag);
            TsUtil.setByteWithDouble(pktData, offset, m_crypt_x);
            TsUtil.setByteWithDouble(pktData, offset, m_crypt_y);

            return offset[0] - pktOffset;
        }

        /**
         * Reads in the write order. The key must be decoded first to reach the ints and doubles
         * behind it.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_login_key         = TsUtil.readStringFromEncryptBinary(pktData, offset);
            m_order_recv_type   = TsUtil.intFromByte(pktData, offset);
            m_locate_type       = TsUtil.intFromByte(pktData, offset);
            m_locate_flag       = TsUtil.intFromByte(pktData, offset);
            m_crypt_x           = TsUtil.doubleFromByte(pktData, offset);
            m_crypt_y           = TsUtil.doubleFromByte(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 좌표 보고패킷
     */
    public static class PK_LOCATE extends PK_BASE_SYNC
    {
        public int                                  m_driver_id                     = 0;                            // 기사 아이디
        public int                                  m_locate_type                   = 0;                            // 좌표제한
        public int                                  m_locate_flag                   = 0x00;
        public double                               m_crypt_x                       = 0.0f;                         // 현재 좌표
        public double                               m_crypt_y                       = 0.0f;
        public String                               m_locate_address                = "";                           // 좌표 주소

        /**
         * The screen and battery flags arrive separately and are combined into the single
         * m_locate_flag field below.
         */
        public PK_LOCATE(int driver_id, int locate_type, int locate_screen_flag, int locate_battery_flag, double crypt_x, double crypt_y, String locate_address)
        {
            setHeadCmd(NET_CMD_LOCATE);

            m_driver_id         = driver_id;
            m_locate_type       = locate_type;
            // Packs two flags into one int: the screen flag in the ones digit and the battery flag
            // times ten. Example: screen 1 and battery 2 give 1 + 2 * 10 = 21. The value stays
            // reversible only while the screen flag is between 0 and 9.
            m_locate_flag       = locate_screen_flag + (locate_battery_flag * 10);
            m_crypt_x           = crypt_x;
            m_crypt_y           = crypt_y;
            m_locate_address    = locate_address;
        }
        /**
         * Layout: driver id, locate type and packed flag as ints, then x and y doubles, then the
         * encrypted address. The address is the only variable-length field and comes last.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset                          = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithInt(pktData, offset, m_driver_id);
            TsUtil.setByteWithInt(pktData, offset, m_locate_type);
            TsUtil.setByteWithInt(pktData, offset, m_locate_flag);
            TsUtil.setByteWithDouble(pktData, offset, m_crypt_x);
            TsUtil.setByteWithDouble(pktData, offset, m_crypt_y);
            TsUtil.writeStringToEncryptBinary(pktData, offset, m_locate_address);

            return offset[0] - pktOffset;
        }

        /**
         * m_locate_flag is read back as the packed number. This class never splits it into its
         * screen and battery parts.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_driver_id                 = TsUtil.intFromByte(pktData, offset);
            m_locate_type               = TsUtil.intFromByte(pktData, offset);
            m_locate_flag               = TsUtil.intFromByte(pktData, offset);
            m_crypt_x                   = TsUtil.doubleFromByte(pktData, offset);
            m_crypt_y                   = TsUtil.doubleFromByte(pktData, offset);
            m_locate_address            = TsUtil.readStringFromEncryptBinary(pktData, offset);
        }
    }

    /***
     * 동기화 패킷 - 생존패킷
     */
    public static class PK_ALIVE extends PK_BASE_SYNC
    {
        public int                                  m_data_0                        = 0;                            // 여분 데이터
        public int                                  m_data_1                        = 0;                            // 여분 데이터

        /**
         * No-argument form: both data values stay at 0.
         */
        public PK_ALIVE()
        {
            setHeadCmd(NET_CMD_ALIVE);
        }

        /**
         * Stores both values as given; they are sent as the two body ints.
         */
        public PK_ALIVE(int data_0, int data_1)
        {
            setHeadCmd(NET_CMD_ALIVE);

            m_data_0        = data_0;
            m_data_1        = data_1;
        }

        /**
         * The body is two ints: m_data_0 first, then m_data_1. parsingNetBuffer reads them in the
         * same order.
         */
        @Override
        protected int makeBody(byte[] pktData, int pktOffset)
        {
            int[]                                   offset              = new int[1];
            offset[0] = pktOffset;

            TsUtil.setByteWithInt(pktData, offset, m_data_0);
            TsUtil.setByteWithInt(pktData, offset, m_data_1);

            return offset[0] - pktOffset;
        }

        /**
         * Reads the two ints from yet_pos in the order makeBody wrote them.
         */
        public void parsingNetBuffer(byte[] pktData, int yet_pos)
        {
            int[]                                   offset              = new int[1];
            offset[0] = yet_pos;

            m_data_0        = TsUtil.intFromByte(pktData, offset);
            m_data_1        = TsUtil.intFromByte(pktData, offset);
        }
    }
}

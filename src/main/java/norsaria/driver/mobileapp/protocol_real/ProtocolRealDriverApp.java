/*
 * Defines the message classes of a binary protocol between the driver app and a server. Each
 * message class extends PK_BASE_REAL and stamps its command code from the matching short constant
 * in its constructor. getBodyLength writes the class's fields into a byte buffer and returns how
 * many bytes it wrote, and parsingNetBuffer reads fields out of a received buffer. Both methods
 * pass a one-element int array through TsUtil helpers as a shared cursor that each helper moves
 * forward, so the order of calls is the wire layout. The location list messages write no body and
 * decode a leading count followed by that many records into a list of inner locateItem objects.
 */
package norsaria.driver.mobileapp.protocol_real;

import java.util.ArrayList;

import norsaria.driver.mobileapp.tsutility.TsUtil;

/**
 * Serves as a namespace: it has no instance state, only the static command-code constants and the
 * static nested message classes.
 */
public class ProtocolRealDriverApp {
    /**
     * Each code is handed to setHeadCmd by the constructor of the class declared just below it, so
     * changing a value changes the command that class puts on the wire.
     */
    public static final short NET_LOGIN_TO_SERVER = 1201;
    /**
     * The login key string is the entire body of this message.
     */
    public static class PK_LOGIN_TO_SERVER extends PK_BASE_REAL{
        /**
         * Starts as an empty string, and the constructor replaces it with whatever the caller
         * passes.
         */
        public String m_login_key = "";
        public PK_LOGIN_TO_SERVER(String login_key){
            setHeadCmd(NET_LOGIN_TO_SERVER);
            this.m_login_key = login_key;
        }
        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            // The one-element array acts as a movable cursor: each TsUtil helper works at
            // page_buffer_offset[0] and moves it forward, which a plain int argument could not do
            // in Java.
            int[] page_buffer_offset = {nBufferOffset};

            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_login_key);
            // Despite the method name, the bytes are written above, and this returns only how far
            // the cursor moved. For example, a start at offset 12 and an end at 40 returns 28.
            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};

            // Overwrites any key set by the constructor with the string decoded at the start of
            // the body.
            this.m_login_key = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
        }
    }
    public static final short NET_LOGOUT_TO_SERVER = 1202;
    /**
     * Has no fields, so the message is just its header with this command code.
     */
    public static class PK_LOGOUT_TO_SERVER extends PK_BASE_REAL{
        public PK_LOGOUT_TO_SERVER(){
            setHeadCmd(NET_LOGOUT_TO_SERVER);
        }
        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};
            // The cursor is never moved, so this always returns 0 and the body is empty.
            return (page_buffer_offset[0] - nBufferOffset);
        }

        /**
         * There is nothing to decode because the body is empty.
         */
        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
        }
    }

    public static final short NET_LOGIN_RESULT_TO_CLIENT = 1203;
    /**
     * The body is three ints followed by two strings.
     */
    public static class PK_LOGIN_RESULT_TO_CLIENT extends PK_BASE_REAL{
        public PK_LOGIN_RESULT_TO_CLIENT(){setHeadCmd(NET_LOGIN_RESULT_TO_CLIENT);}

        public int m_result_value = 0;
        public int m_extra_data_0 = 0;
        public int m_extra_data_1 = 0;
        public String m_msg_head = "";
        public String m_msg_body = "";

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};

            // The three ints go first and the two strings follow, and parsingNetBuffer reads in
            // exactly this order. A new field has to go at the same position in both methods.
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_result_value);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_extra_data_0);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_extra_data_1);

            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_msg_head);
            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_msg_body);

            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Each read moves the shared cursor past its field, so reading out of order would
            // misalign every field that follows.
            this.m_result_value = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_extra_data_0 = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_extra_data_1 = TsUtil.intFromByte(binBuffer, page_buffer_offset);

            this.m_msg_head = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_msg_body = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
        }
    }

    public static final short NET_DRIVER_LOGIN_TO_CLIENT = 1211;
    /**
     * The body is two int ids followed by four strings.
     */
    public static class PK_DRIVER_LOGIN_TO_CLIENT extends PK_BASE_REAL{
        public PK_DRIVER_LOGIN_TO_CLIENT(){
            setHeadCmd(NET_DRIVER_LOGIN_TO_CLIENT);
        }
        public int m_driver_id = 0;
        public int m_company_id = 0;
        public String m_driver_name = "";
        public String m_driver_num = "";
        public String m_driver_contact_num = "";
        public String m_driver_device_num = "";

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};

            // The ints come before the strings, which matches the read order in parsingNetBuffer
            // below.
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_driver_id);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_company_id);

            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_driver_name);
            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_driver_num);

            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_driver_contact_num);
            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_driver_device_num);

            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Reads the same six fields in the order getBodyLength writes them: two ints, then
            // four strings.
            this.m_driver_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_company_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);

            this.m_driver_name = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_driver_num = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);

            this.m_driver_contact_num = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_driver_device_num = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
        }
    }
    public static final short NET_DRIVER_LOGOUT_TO_CLIENT = 1212;
    /**
     * Declares two int fields, both of which start at 0 until set or parsed.
     */
    public static class PK_DRIVER_LOGOUT_TO_CLIENT extends PK_BASE_REAL{
        public PK_DRIVER_LOGOUT_TO_CLIENT(){
            setHeadCmd(NET_DRIVER_LOGOUT_TO_CLIENT);
        }
        public int m_driver_id = 0;
        public int m_company_id = 0;

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};

            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_company_id);

            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Reads two ints in sequence, driver id then company id, and the cursor advances after
            // each.
            this.m_driver_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_company_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
        }
    }

    public static final short NET_CHAT_DRIVER_TO_SERVER = 1221;
    /**
     * The constructor sets all three fields, so an instance is ready to encode as soon as it is
     * built.
     */
    public static class PK_CHAT_DRIVER_TO_SERVER extends PK_BASE_REAL{
        public PK_CHAT_DRIVER_TO_SERVER(int driver_id, String chat_data, int nChatFlag){
            setHeadCmd(NET_CHAT_DRIVER_TO_SERVER);
            m_driver_id = driver_id;
            m_chat_data = chat_data;
            m_chat_flag = nChatFlag;
        }
        public int m_driver_id = 0;
        public String m_chat_data = "";
        public int m_chat_flag = 0;

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};

            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_driver_id);
            // The text sits between two ints, so where the flag starts depends on the encoded
            // length of the chat string. A reader has to decode the string before it can reach the
            // flag.
            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_chat_data);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_chat_flag);

            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            this.m_driver_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_chat_data = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_chat_flag = TsUtil.intFromByte(binBuffer, page_buffer_offset);
        }
    }

    public static final short NET_CHAT_DRIVER_TO_CLIENT = 1222;
    /**
     * The class name and its command constant are spelled differently. The constant used is
     * NET_CHAT_DRIVER_TO_CLIENT, which the constructor passes to setHeadCmd.
     */
    public static class PK_CHAT_DATA_TO_CLIENT extends PK_BASE_REAL{
        public PK_CHAT_DATA_TO_CLIENT(){setHeadCmd(NET_CHAT_DRIVER_TO_CLIENT);}

        /**
         * This is the only long in the message. It is written and read with the long helpers
         * rather than the int ones.
         */
        public long m_chat_nid = 0;
        public int m_company_id = 0;
        public int m_chat_user_id = 0;
        public int m_chat_user_type_cd = 0;
        public String m_chat_user_name = "";
        public String m_chat_user_num = "";
        public String m_chat_user_contact_num = "";
        public String m_chat_data = "";
        public int m_chat_flag = 0;

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};

            // The layout is one long, three ints, three user strings, the chat text, and the flag
            // int last.
            TsUtil.setByteWithLong(pcBuffer, page_buffer_offset, this.m_chat_nid);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_company_id);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_chat_user_id);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_chat_user_type_cd);

            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_chat_user_name);
            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_chat_user_num);
            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_chat_user_contact_num);

            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_chat_data);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_chat_flag);

            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Uses longFromByte to match setByteWithLong on the encode side. Reading this field as
            // an int would shift every later field.
            this.m_chat_nid = TsUtil.longFromByte(binBuffer, page_buffer_offset);
            this.m_company_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_chat_user_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_chat_user_type_cd = TsUtil.intFromByte(binBuffer, page_buffer_offset);

            this.m_chat_user_name = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_chat_user_num = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_chat_user_contact_num = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);

            this.m_chat_data = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_chat_flag = TsUtil.intFromByte(binBuffer, page_buffer_offset);
        }
    }

    public static final short NET_DRIVER_LOCATE_TO_SERVER = 1231;
    /**
     * The caller supplies all values through the constructor, and getBodyLength then writes eleven
     * fields.
     */
    public static class PK_DRIVER_LOCATE_TO_SERVER extends PK_BASE_REAL {
        public PK_DRIVER_LOCATE_TO_SERVER(
                int driver_id, int company_id, int baecha_count, int pickup_count, int done_count
                , double locate_x, double locate_y
                , String locate_name, String locate_address, long gps_time, int locate_flag, int temp_accuracy
        ){
            setHeadCmd(NET_DRIVER_LOCATE_TO_SERVER);
            this.m_driver_id = driver_id;
            this.m_company_id = company_id;

            // The constructor sets this to 1 whatever the other arguments are, so any packet built
            // here encodes 1 in this slot.
            this.m_is_login = 1;
            this.m_baecha_count = baecha_count;
            this.m_pickup_count = pickup_count;
            this.m_done_count = done_count;

            this.m_locate_x = locate_x;
            this.m_locate_y = locate_y;
            this.m_locate_name = locate_name;

            // The time is kept as a long and encoded with the long helper, after the name string.
            this.m_gps_time = gps_time;
            this.m_locate_flag = locate_flag;
        }

        public int m_driver_id = 0;
        public int m_company_id = 0;
        public int m_is_login = 0;
        public int m_baecha_count = 0;
        public int m_pickup_count = 0;
        public int m_done_count = 0;
        public double m_locate_x = 0;
        public double m_locate_y = 0;
        public String m_locate_name = "";
        public long m_gps_time = 0;
        public int m_locate_flag = 0;

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};

            // The write order is six ints, two doubles, the name string, the long time, and
            // finally the flag int.
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_driver_id);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_company_id);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_is_login);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_baecha_count);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_pickup_count);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_done_count);

            // The coordinates are encoded as doubles with setByteWithDouble, and doubleFromByte
            // reads them back in the same x-then-y order.
            TsUtil.setByteWithDouble(pcBuffer, page_buffer_offset, this.m_locate_x);
            TsUtil.setByteWithDouble(pcBuffer, page_buffer_offset, this.m_locate_y);

            TsUtil.writeStringToBinary(pcBuffer, page_buffer_offset, this.m_locate_name);
            TsUtil.setByteWithLong(pcBuffer, page_buffer_offset, this.m_gps_time);
            TsUtil.setByteWithInt(pcBuffer, page_buffer_offset, this.m_locate_flag);

            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Decodes the fields in the same sequence getBodyLength writes them, including the
            // is-login slot.
            this.m_driver_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_company_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_is_login = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_baecha_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_pickup_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            this.m_done_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);

            this.m_locate_x = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);
            this.m_locate_y = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);

            this.m_locate_name = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
            this.m_gps_time = TsUtil.longFromByte(binBuffer, page_buffer_offset);
            this.m_locate_flag = TsUtil.intFromByte(binBuffer, page_buffer_offset);
        }
    }
    public static final short NET_DRIVER_LOCATE_TO_CLIENT = 1232;
    /**
     * The body is an int count followed by that many location records. Encoding writes no body.
     */
    public static class PK_DRIVER_LOCATE_TO_CLIENT extends PK_BASE_REAL {
        public PK_DRIVER_LOCATE_TO_CLIENT(){
            setHeadCmd(NET_DRIVER_LOCATE_TO_CLIENT);
        }

        /**
         * Holds the raw count read from the wire. If that count is zero or negative, the loop does
         * not run and the list stays empty, while this field keeps the value as read.
         */
        public int m_data_count = 0;
        /**
         * Created once with the packet and cleared at the start of every parse.
         */
        public ArrayList<locateItem> m_locate_list = new ArrayList<>();
        /**
         * This is a non-static inner class, so each instance belongs to an enclosing packet. Code
         * outside must create one as packet.new locateItem(), while parsingNetBuffer can use plain
         * new because it runs inside an instance method.
         */
        public class locateItem{
            public int m_driver_id = 0;
            public int m_company_level_0_id = 0;
            public int m_company_level_1_id = 0;
            public int m_company_level_2_id = 0;
            public int m_company_level_3_id = 0;
            public int m_company_level_4_id = 0;
            public int m_company_parent_id = 0;
            public int m_company_id = 0;
            public int m_is_login = 0;
            public int m_baecha_count = 0;
            public int m_pickup_count = 0;
            public int m_done_count = 0;
            public double m_locate_x = 0;
            public double m_locate_y = 0;
            public String m_locate_name = "";
            public long m_gps_time = 0;
            public int m_locate_flag = 0;
        }

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};
            // Always returns 0 because nothing is written, so the record list is never encoded by
            // this class.
            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Clearing first means one packet object can be parsed again and again without keeping
            // records from the previous buffer.
            m_locate_list.clear();

            this.m_data_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            // Records sit back to back, and each one is fully read before the next begins. A count
            // of 3 produces three items appended in wire order.
            for(int i = 0; i < this.m_data_count; i++){
                locateItem item = new locateItem();
                // The record order is: driver id, six company ids, company id, login flag, three
                // counts, two coordinates, name, long time, and the flag int.
                item.m_driver_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                item.m_company_level_0_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_1_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_2_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_3_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_4_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_parent_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                item.m_company_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_is_login = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_baecha_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_pickup_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_done_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                item.m_locate_x = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);
                item.m_locate_y = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);

                item.m_locate_name = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
                item.m_gps_time = TsUtil.longFromByte(binBuffer, page_buffer_offset);
                item.m_locate_flag = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                m_locate_list.add(item);
            }
        }
    }
    public static final short NET_DRIVER_LOCATE_LIST_TO_CLIENT = 1233;
    /**
     * Uses the same framing as PK_DRIVER_LOCATE_TO_CLIENT, an int count followed by records, but
     * each record ends with three extra strings.
     */
    public static class PK_DRIVER_LOCATE_LIST_TO_CLIENT extends PK_BASE_REAL {
        public PK_DRIVER_LOCATE_LIST_TO_CLIENT(){
            setHeadCmd(NET_DRIVER_LOCATE_LIST_TO_CLIENT);
        }

        public int m_data_count = 0;
        public ArrayList<locateItem> m_locate_list = new ArrayList<>();
        /**
         * This is a separate inner class from the one with the same name in
         * PK_DRIVER_LOCATE_TO_CLIENT, and it has three more string fields. Items of the two types
         * are not interchangeable.
         */
        public class locateItem{
            public int m_driver_id = 0;
            public int m_company_level_0_id = 0;
            public int m_company_level_1_id = 0;
            public int m_company_level_2_id = 0;
            public int m_company_level_3_id = 0;
            public int m_company_level_4_id = 0;
            public int m_company_parent_id = 0;
            public int m_company_id = 0;
            public int m_is_login = 0;
            public int m_baecha_count = 0;
            public int m_pickup_count = 0;
            public int m_done_count = 0;
            public double m_locate_x = 0;
            public double m_locate_y = 0;
            public String m_locate_name = "";
            public long m_gps_time = 0;
            public int m_locate_flag = 0;
            public String m_driver_name = "";
            public String m_driver_num = "";
            public String m_driver_contact_num = "";
        }

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};
            // Writes nothing and returns 0, so this message's list is decode-only here.
            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Drops records from any earlier parse before new ones are appended.
            m_locate_list.clear();

            this.m_data_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            // Each pass consumes one complete record. A count of 2 reads two full records, and the
            // cursor ends just after the second record's contact string.
            for(int i = 0; i < this.m_data_count; i++){
                locateItem item = new locateItem();
                item.m_driver_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                item.m_company_level_0_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_1_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_2_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_3_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_level_4_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_company_parent_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                item.m_company_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_is_login = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_baecha_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_pickup_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_done_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                item.m_locate_x = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);
                item.m_locate_y = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);

                item.m_locate_name = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
                item.m_gps_time = TsUtil.longFromByte(binBuffer, page_buffer_offset);
                item.m_locate_flag = TsUtil.intFromByte(binBuffer, page_buffer_offset);

                // The three driver strings come after the flag, so they are the last fields in
                // each record.
                item.m_driver_name = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
                item.m_driver_num = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);
                item.m_driver_contact_num = TsUtil.readStringFromBinary(binBuffer, page_buffer_offset);

                m_locate_list.add(item);
            }
        }
    }

    public static final short NET_DRIVER_LOCATE_TO_CLIENT_SIMPLE = 1234;
    /**
     * Carries the smallest record form: a driver id and two coordinates.
     */
    public static class PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE extends PK_BASE_REAL {
        public PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE(){
            setHeadCmd(NET_DRIVER_LOCATE_TO_CLIENT_SIMPLE);
        }

        public int m_data_count = 0;
        public ArrayList<locateItem> m_locate_list = new ArrayList<>();
        /**
         * This is its own inner class, with only the three fields that the loop below fills.
         */
        public class locateItem{
            public int m_driver_id = 0;

            public double m_locate_x = 0;
            public double m_locate_y = 0;
        }

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};
            // The cursor stays at the start, so the body length is always 0.
            return (page_buffer_offset[0] - nBufferOffset);
        }

        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
            int[] page_buffer_offset = {nBodyOffset};
            // Clears earlier results so that the list reflects only this buffer.
            m_locate_list.clear();

            this.m_data_count = TsUtil.intFromByte(binBuffer, page_buffer_offset);
            // Each record is one int followed by two doubles. With a count of 2 the loop reads
            // int, double, double twice, in that order.
            for(int i = 0; i < this.m_data_count; i++){
                locateItem item = new locateItem();
                item.m_driver_id = TsUtil.intFromByte(binBuffer, page_buffer_offset);
                item.m_locate_x = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);
                item.m_locate_y = TsUtil.doubleFromByte(binBuffer, page_buffer_offset);
                m_locate_list.add(item);
            }
        }
    }


    public static final short NET_DRIVER_LOCATE_BEGIN_TO_SERVER = 1241;
    /**
     * Has no fields, so the message is just its header with this command code.
     */
    public static class PK_DRIVER_LOCATE_BEGIN_TO_SERVER extends PK_BASE_REAL {
        public PK_DRIVER_LOCATE_BEGIN_TO_SERVER(){
            setHeadCmd(NET_DRIVER_LOCATE_BEGIN_TO_SERVER);
        }

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};
            // The cursor is never moved, so this returns 0 for an empty body.
            return (page_buffer_offset[0] - nBufferOffset);
        }

        /**
         * There is nothing to read because the body is empty.
         */
        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
        }
    }

    public static final short NET_DRIVER_LOCATE_END_TO_SERVER = 1242;
    /**
     * Like the begin message above, it carries no fields and is sent as its header alone.
     */
    public static class PK_DRIVER_LOCATE_END_TO_SERVER extends PK_BASE_REAL {
        public PK_DRIVER_LOCATE_END_TO_SERVER(){
            setHeadCmd(NET_DRIVER_LOCATE_END_TO_SERVER);
        }

        @Override
        protected int getBodyLength(byte[] pcBuffer, int nBufferOffset) {
            int[] page_buffer_offset = {nBufferOffset};
            // Always returns 0 because no field is written.
            return (page_buffer_offset[0] - nBufferOffset);
        }

        /**
         * There is no body, so this method reads nothing from the buffer.
         */
        public void parsingNetBuffer(byte[] binBuffer, int nBodyOffset) {
        }
    }
}

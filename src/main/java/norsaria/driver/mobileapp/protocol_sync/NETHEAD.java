/*
 * Writes and reads a packet header made of four shorts: a start marker, a key, a command and the
 * body length. makeNetBuffer always writes the header at offset 0. parsingBuffer decodes a header
 * from any offset, stepping two bytes per field.
 */
package norsaria.driver.mobileapp.protocol_sync;

import norsaria.driver.mobileapp.tsutility.TsUtil;

public class NETHEAD {
    public short data_soh;
    public short data_key;
    public short data_cmd;
    public short data_len;

    public static int makeNetBuffer(byte[] buffer, short cmd, short len) {
        int[] offset = new int[1];
        offset[0] = 0;
        // The two fixed leading values equal ProtocolBase.NETHEAD_SOH and NETHEAD_KEY_DRIVER_APP.
        // The returned offset is where the body begins.
        TsUtil.setByteWithShort(buffer, offset, (short)-3299);
        TsUtil.setByteWithShort(buffer, offset, (short)-19823);
        TsUtil.setByteWithShort(buffer, offset, cmd);
        TsUtil.setByteWithShort(buffer, offset, len);
        return offset[0];
    }

    public void init() {
        this.data_soh = 0;
        this.data_key = 0;
        this.data_cmd = 0;
        this.data_len = 0;
    }

    public void parsingBuffer(byte[] buffer, int offset) {
        this.data_soh = TsUtil.shortFromByte(buffer, offset);
        offset = offset + 2;
        this.data_key = TsUtil.shortFromByte(buffer, offset);
        // The assignment inside the call moves offset to the command field, so the length is read
        // two bytes further on; for offset 0 the fields sit at 0, 2, 4 and 6.
        this.data_cmd = TsUtil.shortFromByte(buffer, offset = offset + 2);
        this.data_len = TsUtil.shortFromByte(buffer, offset + 2);
    }
}

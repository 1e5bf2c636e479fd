/*
 * Writes and reads a 16-byte packet header of four int fields: a start marker, a key, a command id
 * and a body length. makeNetBuffer fills a buffer from offset 0, and parsingBuffer reads the same
 * four fields from any offset into the public fields.
 */
package norsaria.driver.mobileapp.protocol_real;

import norsaria.driver.mobileapp.tsutility.TsUtil;

public class NETHEAD
{
    public int data_soh = 0;
    public int data_key = 0;
    public int data_cmd = 0;
    public int data_len = 0;

    public static int makeNetBuffer(byte[] buff, short n_cmd_id, short n_body_size)
    {

        // A one-element array lets setByteWithInt advance the write position. Its final value, the
        // header size, is returned.
        int[] start_pos = new int[1];
        start_pos[0] = 0;

        TsUtil.setByteWithInt(buff, start_pos, 0x1583);
        TsUtil.setByteWithInt(buff, start_pos, 0x1400);
        TsUtil.setByteWithInt(buff, start_pos, n_cmd_id);
        TsUtil.setByteWithInt(buff, start_pos, n_body_size);

        return start_pos[0];
    }

    public void init()
    {
        data_soh = 0;
        data_key = 0;
        data_cmd = 0;
        data_len = 0;
    }

    public void parsingBuffer(byte[] buffer, int start_pos)
    {
        int n_pos = start_pos;
        data_soh = TsUtil.intFromByte(buffer, n_pos);
        n_pos += 4;
        data_key = TsUtil.intFromByte(buffer, n_pos);
        n_pos += 4;
        data_cmd = TsUtil.intFromByte(buffer, n_pos);
        n_pos += 4;
        data_len = TsUtil.intFromByte(buffer, n_pos);
    }
}

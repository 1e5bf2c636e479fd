/*
 * Base packet builder. makeNetBuffer asks getBodyLength for the body size, writes the header with
 * the command from setHeadCmd, and returns header plus body length.
 */
package norsaria.driver.mobileapp.protocol_real;

public class PK_BASE_REAL {

    private short m_head_cmd = 0;

    /**
     * Returns 0 here, so the base class builds a header-only packet of 16 bytes.
     */
    protected int getBodyLength(byte[] buff, int n_len)
    {
        return 0;
    }

    public short getHeadCmd()
    {
        return m_head_cmd;
    }

    public int makeNetBuffer(byte[] p_net_buff)
    {
        // the body is written after the 16-byte header
        int n_data_head = 16;
        int n_data_len = getBodyLength(p_net_buff, n_data_head);

        int n_real_len = NETHEAD.makeNetBuffer(p_net_buff, m_head_cmd, (short) n_data_len);

        n_real_len += n_data_len;

        return n_real_len;
    }

    public void setHeadCmd(short n_head_cmd)
    {
        m_head_cmd = n_head_cmd;
    }
}

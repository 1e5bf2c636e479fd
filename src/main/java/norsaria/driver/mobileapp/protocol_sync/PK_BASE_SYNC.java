/*
 * Base class for outgoing packets. A subclass overrides makeBody to write its body after the
 * header, and makeNetBuffer then puts a header in front carrying the command and the body length.
 */
package norsaria.driver.mobileapp.protocol_sync;

public class PK_BASE_SYNC {
    private short m_head_cmd = 0;

    protected int makeBody(byte[] buffer, int offset) {
        return 0;
    }

    public short getHeadCmd() {
        return this.m_head_cmd;
    }

    public int makeNetBuffer(byte[] buffer) {
        // The body is written at offset 8, past the header, and the header is filled in afterwards
        // once the body length n is known; the return value is body length plus header size.
        int n = this.makeBody(buffer, 8) + 0;
        return n + NETHEAD.makeNetBuffer(buffer, this.m_head_cmd, (short)n);
    }

    public void setHeadCmd(short s) {
        this.m_head_cmd = s;
    }
}

/*
 * One received socket event: a head from either protocol package, plus the body bytes and a
 * separate body_len.
 */
package norsaria.driver.mobileapp.object;

/**
 * 소켓 수신 이벤트 대기열 항목
 */
public class ObjEventQueue {
    public norsaria.driver.mobileapp.protocol_sync.NETHEAD recv_head_sync = null;
    public norsaria.driver.mobileapp.protocol_real.NETHEAD recv_head_real = null;
    public byte[] recv_body = null;
    public int body_len = 0;
}

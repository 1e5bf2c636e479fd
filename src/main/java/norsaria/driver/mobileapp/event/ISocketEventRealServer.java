/*
 * Socket connection callbacks: connect result, disconnect, error text, and each received packet as
 * NETHEAD head, body bytes and length.
 */
package norsaria.driver.mobileapp.event;

import norsaria.driver.mobileapp.protocol_real.NETHEAD;

/**
 * 실시간 서버 소켓 연결에서 발생하는 이벤트
 */
public interface ISocketEventRealServer {
	public void onSocketConnectFail();
	public void onSocketConnectSuccess();
	public void onSocketDisconnected();
	public void onSocketError(String error_message);
	public void onSocketRecvPacket(NETHEAD head, byte[] body, int body_len);
}

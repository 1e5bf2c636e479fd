/*
 * Keeps one TCP connection to a server and reads framed packets on a thread of its own, handing
 * each packet to an ISocketEventRealServer owner. makeConnection stores the address and starts the
 * thread. run then connects, reports success or failure, and loops: it reads a 16-byte header,
 * checks that the header's data_soh marker equals 5507, and reads the body length the header
 * gives. sendData writes on the caller's thread, while the receive thread owns the reusable header
 * object and buffers. releaseConnection clears the running flag and closes the socket, which ends
 * the loop. A failed connect reports only callbackConnectFail, and every exit after a successful
 * connect ends in callbackDisconnected.
 */
package norsaria.driver.mobileapp.manager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import norsaria.driver.mobileapp.event.ISocketEventRealServer;
import norsaria.driver.mobileapp.protocol_real.NETHEAD;

@SuppressWarnings("unused")
public class SocketConnectionRealServer implements Runnable {

	/**
	 * Receive thread made by startThread. stopThread only drops this reference and neither
	 * interrupts nor joins the thread; makeConnection does the join.
	 */
	Thread connectThread;
	Socket socket;
	InputStream inputStream;
	OutputStream outputStream;
	String serverIp = "";
	int serverPort = 0;
	/**
	 * volatile so the receive loop sees a false written by releaseConnection on another thread. It
	 * is checked once per loop pass, so a read that is blocked ends only when the socket is
	 * closed.
	 */
	volatile boolean isThreadRunning = false;
	ISocketEventRealServer owner = null;

	public static final int NET_EVENT_CONNECT_SUCCESS 	= 11;	
	public static final int NET_EVENT_CONNECT_FAIL 		= 12;
	public static final int NET_EVENT_DISCONNECT 		= 13;	//연결 끊김
	public static final int NET_EVENT_RECV_DATA 		= 21;
		
	public SocketConnectionRealServer(ISocketEventRealServer owner) {
		this.owner = owner;
	}

	/**
	 * Error kinds handed to handleError.
	 */
	public enum SOCKET_ERROR {
		NONE, CONNECT_SOCKET, CLOSE_SOCKET, CONNECT_COUNTT, ATTEMPT_MAX, READ_BUF_SIZE, READ_SOCKETERROR, SEND_SOCKETERROR, GET_STREAM, THREAD_SLEEP, ALIVE_ERROR, WIFI_CHANGE, RECEIVE_EXCEPTION, NOT_HADE
	}

	/**
	 * 메시지 수신 관련 : Start
	 */
	private NETHEAD m_recv_head_packet 		= new NETHEAD();
	/**
	 * Count of header bytes held at the front of m_recv_head_buffer. The header read asks only for
	 * the bytes still missing up to 16.
	 */
	private int		m_recv_head_length 		= 0;
	private int		m_recv_body_length 		= 0;
	private byte[] 	m_recv_head_buffer 		= new byte[16];
	/**
	 * Staging area for the one-byte left shift of the header during the marker search; it is the
	 * same size as the header buffer.
	 */
	private byte[] 	m_recv_temp_buffer 		= new byte[16];
	/**
	 * Body storage. A header that announces more than 40960 bytes is clamped to this size before
	 * the body read.
	 */
	private byte[] 	m_recv_body_buffer 		= new byte[40960];

	/**
	 * 메시지 수신 관련 : End
	 */
	
	/*
	 * =================================================================================================================
	 * Socket Util
	 * =================================================================================================================
	 */
	public void Log(String function, String message)
	{
	}
	
	/**
	 * Nulls all three fields whatever happens, so isConnected reports false afterwards and both
	 * reads and sends return at once. Closing the socket while run is blocked in read makes that
	 * read throw, which ends the receive loop.
	 */
	private void closeSocket() {
		Log("closeSocket", "close");
		
		try {
			if (inputStream != null)
				inputStream.close();
			if (outputStream != null)
				outputStream.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {			
		} finally {
			inputStream = null;
			outputStream = null;
			socket = null;
		}
	}

	/*
	 * =================================================================================================================
	 * Socket 에러 처리
	 * =================================================================================================================
	 */
	private void handleError(String tag, Exception e, SOCKET_ERROR error) {
		Log("sendError", e.toString());
		isConnected();
	}

	/*
	 * =================================================================================================================
	 * Socket
	 * =================================================================================================================
	 */
	private boolean createSocket(String serverIp, int serverPort) {
		// Builds a fresh socket with keep-alive, a read timeout of 1000*60*60*24 = 86,400,000 ms
		// (24 hours) and a 10,000 ms connect timeout. A read left idle longer than the timeout
		// throws inside receiveUntil and ends the loop.
		try {
			InetSocketAddress addr;
			addr = new InetSocketAddress(serverIp, serverPort);			
			socket = new Socket();
			socket.setKeepAlive(true);
			socket.setSoTimeout(1000*60*60*24);
			socket.connect(addr, 10000);
			inputStream = socket.getInputStream();
			outputStream = socket.getOutputStream();
			Log("socketCreate", "connect");
		} catch (Exception e) {
			// A partly built socket is closed and nulled, so the isConnected result below is
			// false.
			closeSocket();			
			handleError("socketCreate", e, SOCKET_ERROR.CONNECT_SOCKET);
			Log("socketCreate", e.toString());
		}

		// Success is judged from the socket field, not from reaching the end of the try block.
		return isConnected();
	}

	/*
	 * =================================================================================================================
	 * Thread
	 * =================================================================================================================
	 */
	private void startThread() {
		// The flag is set before the thread starts, so run's loop does not exit on its first
		// check.
		isThreadRunning = true;
		connectThread = new Thread(this);
		connectThread.start();
	}
	private void stopThread() {
		isThreadRunning = false;
		if (connectThread != null) {
			connectThread = null;
		}
	}
	/*
	 * =================================================================================================================
	 * Socket Activity start
	 * =================================================================================================================
	 */
	public void callbackConnectFail() 
	{
		if (owner != null)
			owner.onSocketConnectFail();
	}

	public void callbackConnectSuccess()
	{
		if (owner != null)
			owner.onSocketConnectSuccess();
	}

	public void callbackDisconnected() 
	{
		if (owner != null)
			owner.onSocketDisconnected();
	}

	public void callbackError(String msg) 
	{
		if (owner != null)
			owner.onSocketError(msg);
	}
	
	/**
	 * 메시지 Parsing 완료된 패킷 돌려 주기 
	 * */
	public void callbackRecvPacket(NETHEAD msgHead, byte[] msgBody, int bodyLength) 
	{
		// Runs on the receive thread with the shared header object and body buffer. clearRecvData
		// zeroes both right after this returns, so the owner must copy anything it keeps.
		// bodyLength, not msgBody.length, bounds the valid bytes.
		if (owner != null)
			owner.onSocketRecvPacket(msgHead, msgBody, bodyLength);
	}
	
	/*
	 * =================================================================================================================
	 * Receive data
	 * =================================================================================================================
	 */
	/**
	 * recv 변수 초기화
	 * */
	public void clearRecvData()
	{
		
		// Resets both fill counters so the next pass starts a new header at offset 0. The temp
		// buffer holds data only during a single shift, so it is not cleared.
		m_recv_head_length 		= 0;
		m_recv_body_length 		= 0;
		Arrays.fill(m_recv_head_buffer, (byte) 0x00);
		Arrays.fill(m_recv_body_buffer, (byte) 0x00);
		m_recv_head_packet.init(); 
	}
	
	/*
	 * =================================================================================================================
	 * Thread Run Override
	 * =================================================================================================================
	 */
	@Override
	public void run() {
		try
		{
			// Buffers are reset before connecting, so no bytes from an earlier connection end up
			// in the first packet.
			this.clearRecvData();
			
			// A connect failure returns here and skips the callbackDisconnected call at the end of
			// run.
			if (!this.createSocket(serverIp, serverPort))
			{
				//Create Socket Fail
				this.callbackConnectFail(); //Callback Socket Error
				return;
			}			
			this.callbackConnectSuccess();
	
			while (this.isThreadRunning)
			{						
				Thread.yield();
				{  
					int nResult = 0; 

					// Requests whatever is missing to complete 16 header bytes: 16 on a fresh
					// packet, 1 after a realignment shift.
					nResult = this.receiveUntil(m_recv_head_buffer, m_recv_head_length, m_recv_head_buffer.length - m_recv_head_length);									
					// A result of 0 or -1 means a dropped connection, a timeout, a read error or
					// too many reads. The loop ends and the disconnect callback follows.
					if (nResult <= 0) {
						break;
					}					
					m_recv_head_length += nResult;
					// The header is always parsed from offset 0, including after a shift.
					m_recv_head_packet.parsingBuffer(m_recv_head_buffer, 0);		
					
					//loop until we get correct soh 									
					if(5507 != m_recv_head_packet.data_soh) 
					{							
						// Marker search with a sliding window. With 16 bytes held, the first byte
						// is discarded, bytes 1..15 move to 0..14 and the count becomes 15. The
						// next pass then reads one new byte into position 15, so the window moves
						// forward one byte at a time until data_soh equals 5507.
						m_recv_head_length--;							
						System.arraycopy(m_recv_head_buffer, 1, m_recv_temp_buffer, 0, m_recv_head_length);							
						System.arraycopy(m_recv_temp_buffer, 0, m_recv_head_buffer, 0, m_recv_head_length);							
						continue;
					}						
						
					// A header that claims 50000 bytes is cut to 40960. Only that much is read,
					// and the rest of the stream is left to the marker search.
					if(m_recv_body_buffer.length < m_recv_head_packet.data_len) 
						m_recv_head_packet.data_len = m_recv_body_buffer.length;
					
					// m_recv_body_length is 0 here after clearRecvData, so this requests exactly
					// data_len bytes. For a data_len of 0 it returns 0 without reading.
					nResult = this.receiveUntil(m_recv_body_buffer, m_recv_body_length, m_recv_head_packet.data_len - m_recv_body_length);
		
					// Only -1 stops the loop; 0 is a valid result for an empty body, so
					// header-only packets are still delivered.
					if (nResult < 0) {
						break;
					}					
					m_recv_body_length += nResult;					
					
					//success receive packet
					callbackRecvPacket(m_recv_head_packet, m_recv_body_buffer, m_recv_body_length);										
					// Prepares the next header read at offset 0.
					this.clearRecvData();
				}			
			} //while			
		}
		catch(Exception e) {			
			// Unexpected exceptions end the loop the same way a failed read does, so the
			// disconnect callback still runs.
			this.handleError("run", e, SOCKET_ERROR.READ_SOCKETERROR);
		} 
		
		Log("callbackDisconnected", "disconnect");
		// Fires once per run after a successful connect, whether the loop ended by the flag, a
		// failed read or an exception.
		this.callbackDisconnected();
	}
	
	/**
	 * @return true: connected / false : not
	 * */
	public boolean isConnected() {
		// Socket.isConnected stays true after close, so a false result here depends on closeSocket
		// having nulled the field.
		if (socket != null && socket.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * 서버로 부터 특정 길이만큼 수신할 때까지 기다리는 함수
	 * @param buf 
	 * @param offset 버퍼의 시작 위치
	 * @param len offset을 기준으로 읽을 개수 
	 * @return offset을 기준으로 읽은 개수. 접속 Drop 또는 오류시, 읽기 횟수 500 초과시 -1
	 * */
	public int receiveUntil(byte[] buf, int offset, int len) {
		if (!this.isConnected()) { 
			return -1;
		}
		int nRecv = 0;
		int nTotalRecv=0;
		int nSleepCount=0;
		try {
			// read may return fewer bytes than asked, so the loop keeps reading at the advanced
			// offset. A 16-byte request answered by 10 and then 6 bytes takes two reads and
			// returns 16.
			while (len > 0) {
				nRecv = inputStream.read(buf, offset, len); 
				// read returns -1 at end of stream; a 0 is treated as a failure too.
				if (nRecv <= 0) {
					return -1;
				}
				len -= nRecv;
				offset += nRecv;
				nTotalRecv += nRecv;
				nSleepCount++;
				// A 16-byte header needs at most 16 reads, so only a body that arrives in more
				// than 500 pieces can hit this limit.
				if( nSleepCount > 500 )
				{
					return -1; 
				}
			}
		}
		catch (Exception e) {
			// Includes the timeout exception after 24 idle hours and the exception raised when
			// closeSocket runs during a blocked read.
			return -1;
		}
		return nTotalRecv;
	}

	/**
	 * 정의된 메시지를 서버로 전송
	 */
	public boolean sendData(byte[] send_packet, int nLength) { 
		
		// Runs on the caller's thread, separate from the receive thread. Bytes 0..nLength-1 are
		// written, so an nLength beyond send_packet.length makes the write throw and the method
		// returns false.
		if (isConnected() == false) {
			return false;
		}
		
		if (send_packet == null) {
			return false;
		}

		if (isConnected() == false) {
			return false;
		}

		try {
			outputStream.write(send_packet, 0, nLength);
			outputStream.flush();			
		} catch (Exception e) {
			return false;
		}

		return true;
	}
	
	/*
	 * =================================================================================================================
	 * Public Method - private사용하지 않아야함
	 * =================================================================================================================
	 */
	/**
	 * 소켓 접속을 하고 수신 스레드를 동작시킴
	 */
	public void makeConnection(String serverIp, int serverPort) {
		// The old thread is captured first because releaseConnection nulls connectThread.
		Thread oldThread = this.connectThread;
		this.releaseConnection();
		// Waits for the old run to finish, including its disconnect callback, before a new one
		// starts. The self-check skips the join when this is called from a callback on the receive
		// thread, where joining itself would block forever.
		if (oldThread != null && oldThread != Thread.currentThread()) {
			try {
				oldThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag and goes on to connect without waiting any longer.
				Thread.currentThread().interrupt();
			}
		}
		// The address is stored before startThread so the new run reads these values.
		this.serverIp = serverIp;
		this.serverPort = serverPort;
		this.startThread();
	}

	/**
	 * 수신 스레드를 중지시키고 소켓 접속을 종료함
	 */
	public void releaseConnection() {
		this.stopThread();
		this.closeSocket();
	}
}

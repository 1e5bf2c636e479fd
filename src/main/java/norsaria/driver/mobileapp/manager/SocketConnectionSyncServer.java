/*
 * Keeps a TCP connection to a sync server, with a dedicated thread that connects and then reads
 * packets one by one. For each packet it fills an 8-byte header, slides byte by byte until the
 * parsed data_soh equals -3299, reads a body of up to 2048 bytes, and passes the packet to an
 * ISocketEventSyncServer owner. makeConnection stores the address, waits for any previous receive
 * thread and starts a new one. releaseConnection clears the running flag and closes the socket so
 * a blocked read fails. The receive thread owns the header object and buffers and reuses them per
 * packet, while sendData writes from the caller's thread.
 */
package norsaria.driver.mobileapp.manager;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

import norsaria.driver.mobileapp.event.ISocketEventSyncServer;
import norsaria.driver.mobileapp.protocol_sync.NETHEAD;

public class SocketConnectionSyncServer implements Runnable {
  static final String TAG = "SocketConnectionSyncServer";
  /**
   * Set by startThread. stopThread only nulls it, so makeConnection keeps its own copy in order to
   * join the old thread.
   */
  private Thread m_thread;
  private Socket m_socket;
  private InputStream m_input_stream;
  private OutputStream m_output_stream;
  private String m_server_ip = "";
  private int m_server_port = 0;
  /**
   * volatile because releaseConnection writes it from another thread while run reads it at the top
   * of each loop pass.
   */
  private volatile boolean m_is_thread_running = false;
  private ISocketEventSyncServer m_owner = null;

  public SocketConnectionSyncServer(ISocketEventSyncServer owner) {
    m_owner = owner;
  }

  public enum SOCKET_ERROR {
    NONE, CONNECT_SOCKET, CLOSE_SOCKET, CONNECT_COUNT, ATTEMPT_MAX, READ_BUF_SIZE, READ_SOCKETERROR, SEND_SOCKETERROR, GET_STREAM, THREAD_SLEEP, ALIVE_ERROR, WIFI_CHANGE, RECEIVE_EXCEPTION, NOT_HADE
  }

  /**
   * 메시지 수신 관련 : Start
   */
  private NETHEAD m_recv_head_packet = new NETHEAD();
  /**
   * Header bytes gathered so far at the front of m_recv_head_buffer, from 0 to 8.
   */
  private int m_recv_head_length = 0;
  private int m_recv_body_length = 0;
  private byte[] m_recv_head_buffer = new byte[8];
  /**
   * Staging area for shifting the header left by one byte.
   */
  private byte[] m_recv_temp_buffer = new byte[8];
  /**
   * Body storage. A larger data_len is clamped to 2048 before reading.
   */
  private byte[] m_recv_body_buffer = new byte[2048];

  /**
   * 메시지 수신 관련 : End
   */

  /*
   * =================================================================================================================
   * Socket Util
   * =================================================================================================================
   */
 
  public void Log(String function, String message) {
    // Each call logs at error level, with the function and message joined into one line.
    Log.e(TAG, "Function :: " + function + ", Message = " + message);
  }

  /**
   * Nulls the streams and socket even if a close fails, so isConnected is false afterwards and a
   * read blocked in run fails.
   */
  private void closeSocket() {
    try {
      if (m_input_stream != null) m_input_stream.close();
      if (m_output_stream != null) m_output_stream.close();
      if (m_socket != null) m_socket.close();
    } catch (IOException e) {
    } finally {
      m_input_stream = null;
      m_output_stream = null;
      m_socket = null;
    }
  }

  /*
   * =================================================================================================================
   * Socket 에러 처리
   * =================================================================================================================
   */
  private void handleError(String tag, Exception e, SOCKET_ERROR error) {
    isConnected();
  }

  /*
   * =================================================================================================================
   * Socket
   * =================================================================================================================
   */
  private boolean createSocket(String server_ip, int server_port) {
    // 90-second read timeout: if the server sends nothing for 90,000 ms, the pending read throws,
    // receiveUntil returns -1 and the owner is told the connection dropped. The connect itself may
    // take up to 10,000 ms.
    try {
      InetSocketAddress addr;
      addr = new InetSocketAddress(server_ip, server_port);
      m_socket = new Socket();
      m_socket.setKeepAlive(true);
      m_socket.setSoTimeout(1000 * 90);
      m_socket.connect(addr, 10000);
      m_input_stream = m_socket.getInputStream();
      m_output_stream = m_socket.getOutputStream();
    } catch (Exception e) {
      // Discards a partly built socket so the isConnected check below returns false.
      closeSocket();
      handleError("socketCreate", e, SocketConnectionSyncServer.SOCKET_ERROR.CONNECT_SOCKET);
    }
    return this.isConnected();
  }

  /*
   * =================================================================================================================
   * Thread
   * =================================================================================================================
   */
  private void startThread() {
    // Set before start so the new thread's loop condition is already true.
    m_is_thread_running = true;
    m_thread = new Thread(this);
    m_thread.start();
  }

  private void stopThread() {
    m_is_thread_running = false;
    if (m_thread != null) {
      m_thread = null;
    }
  }

  /*
   * =================================================================================================================
   * Socket Activity start
   * =================================================================================================================
   */
  public void callbackConnectFail() {
    if (m_owner != null) m_owner.onSocketConnectFail();
  }

  public void callbackConnectSuccess() {
    if (m_owner != null) m_owner.onSocketConnectSuccess();
  }

  public void callbackDisconnected() {
    if (m_owner != null) m_owner.onSocketDisconnected();
  }

  public void callbackError(String msg) {
    if (m_owner != null) m_owner.onSocketError(msg);
  }

  /**
   * 메시지 Parsing 완료된 패킷 돌려 주기 
   * */
  public void callbackRecvPacket(NETHEAD recvHead, byte[] recvBody, int recvBodyLength) {
    // Called on the receive thread. The same header object and body buffer are zeroed by
    // clearRecvData right after this returns, so the owner must copy what it needs, and only
    // recvBodyLength bytes of recvBody are valid.
    if (m_owner != null) m_owner.onSocketRecvPacket(recvHead, recvBody, recvBodyLength);
  }

  /*
   * =================================================================================================================
   * Receive data
   * =================================================================================================================
   */

  public void clearRecvData() {
    // Readies both counters so the next header read starts at offset 0.
    m_recv_head_length = 0;
    m_recv_body_length = 0;
    Arrays.fill(m_recv_head_buffer, (byte) 0x00);
    Arrays.fill(m_recv_body_buffer, (byte) 0x00);
    m_recv_head_packet.init();
  }

  @Override
  public void run() {
    try {
      // Clears leftovers from a previous connection before the first packet.
      clearRecvData();
      // On a failed connect this returns without reaching callbackDisconnected.
      if (!createSocket(m_server_ip, m_server_port)) {
        callbackConnectFail(); //Callback Socket Error
        return;
      }
      callbackConnectSuccess();
      while (m_is_thread_running) {
        Thread.yield();
        {
          int result = 0;
          // Asks for 8 bytes on a fresh packet, or 1 after a shift.
          result = receiveUntil(m_recv_head_buffer, m_recv_head_length, m_recv_head_buffer.length - m_recv_head_length);
          // End of stream, a timeout, a read error or a closed socket gives -1, and the loop ends.
          if (result <= 0) {
            break;
          }
          m_recv_head_length += result;
          m_recv_head_packet.parsingBuffer(m_recv_head_buffer, 0);

          //loop until we get correct soh 
          if (-3299 != m_recv_head_packet.data_soh) {
            // Sliding search: with 8 bytes held, byte 0 is dropped, bytes 1..7 move to 0..6 and
            // the count becomes 7. The next pass reads one byte into position 7 and parses again.
            m_recv_head_length--;
            System.arraycopy(m_recv_head_buffer, 1, m_recv_temp_buffer, 0, m_recv_head_length);
            System.arraycopy(m_recv_temp_buffer, 0, m_recv_head_buffer, 0, m_recv_head_length);
            continue;
          }

          // A header that claims 3000 bytes is cut to 2048. The cast fits the value back into the
          // field's type, and 2048 fits a short unchanged.
          if (m_recv_body_buffer.length < m_recv_head_packet.data_len)
            m_recv_head_packet.data_len = (short) m_recv_body_buffer.length;

          // Requests exactly data_len bytes because m_recv_body_length is 0 after clearRecvData. A
          // data_len of 0 returns 0 without reading.
          result = receiveUntil(m_recv_body_buffer, m_recv_body_length, m_recv_head_packet.data_len - m_recv_body_length);
          // 0 is accepted here, so a packet with an empty body is still delivered.
          if (result < 0) {
            break;
          }
          m_recv_body_length += result;
          callbackRecvPacket(m_recv_head_packet, m_recv_body_buffer, m_recv_body_length);
          // Resets state for the next header.
          clearRecvData();
        }
      } //while      
    } catch (Exception e) {
      // Any other exception ends the loop too and falls through to the disconnect callback.
      handleError("run", e, SOCKET_ERROR.READ_SOCKETERROR);
    }

    // Reached after every successful connect, however the loop ended.
    callbackDisconnected();
  }

  /**
   * @return true: connected / false : not
   * */
  public boolean isConnected() {
    // Socket.isConnected stays true after close, so this depends on closeSocket nulling m_socket.
    if (m_socket != null && m_socket.isConnected()) {
      return true;
    }
    return false;
  }

  /**
   * 서버로 부터 특정 길이만큼 수신할 때까지 기다리는 함수
   * @param buf 
   * @param offset 버퍼의 시작 위치
   * @param len offset을 기준으로 읽을 개수 
   * @return offset을 기준으로 읽은 개수. 접속 Drop 또는 오류시, 읽기 횟수 10 초과시 -1
   * */
  public int receiveUntil(byte[] buf, int offset, int len) {
    if (!isConnected()) {
      return -1;
    }
    int nRecv = 0;
    int nTotalRecv = 0;
    int nSleepCount = 0;
    try {
      // Short reads are normal. An 8-byte request answered by 5 and then 3 bytes takes two reads
      // and returns 8.
      while (len > 0) {
        nRecv = m_input_stream.read(buf, offset, len);
        if (nRecv <= 0) {
          return -1;
        }
        len -= nRecv;
        offset += nRecv;
        nTotalRecv += nRecv;
        nSleepCount++;
        // An 8-byte header needs at most 8 reads, so only a body that arrives in 11 or more pieces
        // hits this limit.
        if (nSleepCount > 10) {
          return -1;
        }
      }
    } catch (Exception e) {
      // Covers the 90-second timeout and the exception from a socket closed by releaseConnection.
      return -1;
    }
    return nTotalRecv;
  }

  /**
   * 정의된 메시지를 서버로 전송
   */
  public boolean sendData(byte[] send_packet, int nLength) {

    // Runs on the caller's thread. An nLength larger than send_packet.length makes the write
    // throw, which returns false.
    if (!isConnected()) {
      return false;
    }
    if (send_packet == null) {
      return false;
    }

    if (!isConnected()) {
      return false;
    }

    try {
      m_output_stream.write(send_packet, 0, nLength);
      m_output_stream.flush();
    } catch (Exception e) {
      // Write failures pass through handleError and return false; the socket is not closed here.
      handleError("send", e, SOCKET_ERROR.SEND_SOCKETERROR);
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
  public void makeConnection(String server_ip, int server_port) {
    // Captured before releaseConnection nulls m_thread.
    Thread old_thread = m_thread;
    releaseConnection();
    // Joins the old thread so its disconnect callback finishes before a new connection starts. The
    // check skips the join when called from the receive thread itself, which would otherwise wait
    // on itself forever.
    if (old_thread != null && old_thread != Thread.currentThread()) {
      try {
        old_thread.join();
      } catch (InterruptedException e) {
        // Keeps the interrupt status and carries on without waiting.
        Thread.currentThread().interrupt();
      }
    }
    // Stored before startThread so run connects to the new address.
    m_server_ip = server_ip;
    m_server_port = server_port;
    startThread();
  }

  /**
   * 수신 스레드를 중지시키고 소켓 접속을 종료함
   */
  public void releaseConnection() {
    stopThread();
    closeSocket();
  }
}

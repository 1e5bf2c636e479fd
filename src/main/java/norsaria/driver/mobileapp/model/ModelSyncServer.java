/*
 * Connects the driver app to the sync socket server, logs in, and turns incoming packets into
 * changes to the order pools and other shared state in AppCore's document. It also sends login,
 * alive and location packets back to the server. Socket callbacks arrive through
 * ISocketEventSyncServer and are routed by command code in onSocketRecvData. Three order codes are
 * queued in the document's event pool and handled later through onEventRecvData, once the order
 * list is set. A one-second watchdog Timer releases delayed orders, reconnects, sends alive and
 * location packets and repeats alarms, while two HandlerThreads carry delayed HTTP requests and
 * sends started on the main thread.
 */
package norsaria.driver.mobileapp.model;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.event.ISocketEventSyncServer;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.manager.SocketConnectionSyncServer;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjEventQueue;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjLoginInfoSocketServer;
import norsaria.driver.mobileapp.object.ObjMessageData;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjStateInfo;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest.HTTP;
import norsaria.driver.mobileapp.protocol_sync.NETHEAD;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_ALIVE;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_COMMON_PACKET;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_LOCATE;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_LOGIN_REQ;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_LOGIN_RES;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_ORDER_ADD;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_ORDER_DEL;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_ORDER_DONE_RES;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_ORDER_HOLD_RES;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_ORDER_RUN_RES;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_SERVER_BAECHA_DENY_RES;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_SHUTDOWN;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp.PK_STATE_INFO_RES;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.MainActivity;

public class ModelSyncServer
		implements ISocketEventSyncServer
{
	/**
	 * Watchdog period in milliseconds. It is used as both the first delay and the repeat interval
	 * of the Timer, so onWatchDogTick runs about once a second.
	 */
	private static final int TM_WATCH_DOG = 1000;
	private SocketConnectionSyncServer m_socket_connection = null;
	private String m_server_ip;
	private int m_server_port;
	/**
	 * Single reusable buffer that each outgoing packet is serialized into. Every use holds its
	 * monitor, so a send on the send thread and one on a caller's thread never interleave bytes. A
	 * packet must fit in 2048 bytes.
	 */
	private byte[] m_send_temp_buffer = new byte[2048];
	private Timer m_timer_watch_dog = null;
	private TimerTask m_timer_task_watch_dog = null;
	/**
	 * Counts watchdog ticks. Every fifth tick does socket upkeep, and the count is reset to 0 once
	 * it passes 50, which sets the alive cycle.
	 */
	private int m_n_timer_tick_send_alive = 0;
	/**
	 * Set by both reconnect paths. onLoginResponse clears it, together with the retry count, only
	 * after a login that follows an earlier success.
	 */
	private boolean m_is_socket_need_reconnect = false;
	private boolean m_is_socket_login_ok = false;
	/**
	 * Becomes true at the first successful login and never goes back. Later logins then wait
	 * reconnect_task_time seconds before asking for the order list.
	 */
	private boolean m_is_socket_login_had_been_success = false;
	/**
	 * Number of automatic reconnect attempts. After ten, reconnectSocket stops the watchdog and
	 * hands reconnection to the user.
	 */
	private int m_socket_reconnected_count = 0;
	/**
	 * True from makeConnection until the connect-success or connect-fail callback. While it is
	 * set, connectServer returns early and the watchdog skips reconnecting.
	 */
	private boolean m_is_socket_connecting = false;
	/**
	 * True while the HTTP login-info request started by requestLoginInfo is pending, so the
	 * watchdog does not start a second reconnect meanwhile.
	 */
	private boolean m_is_login_info_reconnecting = false;

	/**
	 * Ticks counted toward the repeat alarm for unconfirmed assignments; compared with
	 * notify_repeat_alarm.
	 */
	private int m_check_notify_alarm_cycle = 0;
	/**
	 * Created on the first location change and reused after that.
	 */
	private Geocoder m_geo_coder  = null;
	public String m_login_key = "";
	/**
	 * Set by a shutdown packet and makes every later watchdog tick return at once; initModel
	 * clears it.
	 */
	public boolean m_is_shut_down = false;

	private HandlerThread m_sync_thread = null;
	/**
	 * Posts work to the sync thread: the delayed order-list requests and the login-info reload.
	 */
	private Handler m_sync_handler = null;

	private HandlerThread m_sync_send_thread = null;
	/**
	 * Runs sends that were requested on the main thread, so socket writes stay off it.
	 */
	private Handler m_sync_send_handler = null;

	/**
	 * Only stores the target; nothing is created until connectServer or initModel runs.
	 */
	public ModelSyncServer(String server_ip, int server_port)
	{
		m_server_ip     = server_ip;
		m_server_port   = server_port;
	}

	/**
	 * Changes the target used by the next makeConnection; an already open connection is not
	 * affected.
	 */
	public void setSynsServer(String server_ip, int server_port)
	{
		m_server_ip    = server_ip;
		m_server_port  = server_port;
	}

	/**
	 * Starts a connection unless one is already in progress. With is_after_login_info, the login
	 * info is first reloaded over HTTP, and requestLoginInfo connects from its callback instead.
	 * Otherwise the model is built on first use and login state is cleared for a reused
	 * connection. The order-list flag is reset, so order events queue until a fresh list arrives,
	 * and the watchdog is started if it is not running.
	 */
	public void connectServer(boolean is_after_login_info)
	{
		if(m_is_socket_connecting)
			return;

		if(is_after_login_info)
		{
			requestLoginInfo();
			return;
		}

		if(null == m_socket_connection)
			initModel();
		else
			m_is_socket_login_ok = false;

		// Clearing this makes enqueueEventOrder hold order events in the pool until the list is
		// set again.
		getAppCore().m_is_order_list_set = false;
		m_is_socket_connecting = true;

		m_socket_connection.makeConnection(m_server_ip, m_server_port);

		if(!isWatchDogActive())
			startWatchDog();
	}

	/**
	 * Keeps the connection object, so a later connectServer reuses it instead of calling
	 * initModel.
	 */
	public void disconnectServer()
	{
		stopWatchDog();
		releaseSocketConnection();
	}

	public String getSyncServerLoginKey()
	{
		return m_login_key;
	}

	/**
	 * Builds the socket connection and starts both HandlerThreads. It must run before any method
	 * that posts to m_sync_handler or m_sync_send_handler. Each call starts two new threads.
	 */
	public void initModel()
	{
		m_is_socket_login_ok = false;
		m_is_shut_down = false;
		m_socket_connection = new SocketConnectionSyncServer(this);
		m_sync_thread = new HandlerThread("sync.newtrack.norsaria.driver.mobileapp");
		m_sync_thread.start();
		// The handler is bound to the sync thread's looper, so runnables posted to it run there
		// rather than on the caller's thread.
		m_sync_handler = new Handler(m_sync_thread.getLooper());

		// thread.
		m_sync_send_thread = new HandlerThread("sync.send.newtrack.norsaria.driver.mobileapp");
		m_sync_send_thread.start();
		m_sync_send_handler = new Handler(m_sync_send_thread.getLooper());
	}

	/**
	 * False when no connection object exists, for example after releaseModel.
	 */
	public boolean isSocketConnected()
	{
		if(null == m_socket_connection)
			return false;

		return m_socket_connection.isConnected();
	}

	public boolean isSocketLoginOK()
	{
		return m_is_socket_login_ok;
	}

	/**
	 * Handles the three order command codes that onSocketRecvData queued, reaching the same
	 * handlers that direct dispatch would. After handling, it stamps the event time in seconds,
	 * which requestOrderList later sends as recv_date_time. Exceptions are logged, so one bad
	 * event does not break the caller.
	 */
	public void onEventRecvData(ObjEventQueue event)
	{
		if(null == event)
			return;

		try
		{
			switch(event.recv_head_sync.data_cmd)
			{
				case 1201:
					onServerBaechaAssign(event.recv_head_sync, event.recv_body);
					break;
				case 1101:
					onOrderAddPacket(event.recv_head_sync, event.recv_body, event.body_len);
					break;
				case 1102:
					onOrderDelete(event.recv_head_sync, event.recv_body);
					break;
			}
			// Runs after any code, matched or not, as long as no handler threw.
			getAppCore().setEventDateTime(TsUtil.getCurrentTimeStampSecond());
		}
		catch(Exception error)
		{
			getAppCore().printLog("onSocketRecvPacket Error", "error_message: " + error.getMessage());
		}
	}

	//.. socket event.
	@Override
	public void onSocketConnectFail()
	{
		// Clearing the connecting flag lets the next watchdog tick or caller try again.
		releaseSocketConnection();
		m_is_socket_connecting = false;
		notifyEvent(IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_FAIL);
	}

	@Override
	public void onSocketConnectSuccess()
	{
		m_is_socket_connecting = false;

		// Without HTTP login info there is no key to log in with, so the fresh connection is
		// dropped at once.
		if(null == getAppCore().getAppDoc().mLoginInfoHttp)
		{
			releaseSocketConnection();
			return;
		}

		notifyEvent(IAppNotify.APP_NOTIFY.SYNC_SOCKET_CONNECT_SUCCESS);
		// The socket login goes out after the connect notification; the reply is handled as code
		// 1002 in onLoginResponse.
		sendSocketLogin(getAppCore().getAppDoc().getLoginKey());
	}

	@Override
	public void onSocketDisconnected()
	{
		// Login state is cleared here; the watchdog sees the lost connection and reconnects on a
		// later tick.
		releaseSocketConnection();

		try
		{
			// Failures while notifying are swallowed, since this can run while the app is shutting
			// down.
			if(null != getAppCore())
			{
				if(!getAppCore().isAppExit())
					notifyEvent(IAppNotify.APP_NOTIFY.SYNC_SOCKET_DISCONNECTED);
			}
		}
		catch(Exception e)
		{
		}
	}

	@Override
	public void onSocketError(String error_message)
	{
	}

	@Override
	public void onSocketRecvPacket(NETHEAD head_sync, byte[] recv_body, int body_len)
	{
		// Packets are dropped once the app is exiting or after releaseModel has nulled the
		// connection.
		if(null == getAppCore())
			return;

		if(getAppCore().isAppExit())
			return;

		if(null == m_socket_connection)
			return;

		// check data packet.
		onSocketRecvData(head_sync, recv_body, body_len);
	}


	/**
	 * Routes a packet by its header's command code. Codes 1201, 1102 and 1101 are not handled here
	 * but queued through enqueueEventOrder. Every other listed code is parsed and applied at once,
	 * and unknown codes only produce the log line. Any exception from a handler is caught and
	 * logged.
	 */
	public void onSocketRecvData(NETHEAD the_head, byte[] body, int body_len)
	{
		try
		{
			if(null != getAppCore())
			{
				getAppCore().printLog("onSocketRecvPacket", "recv packet cmd: " + the_head.data_cmd);
				switch(the_head.data_cmd)
				{
					case 1002:
						onLoginResponse(the_head, body);
						break;
					case 1212:
						onBaechaResponse(the_head, body);
						break;
					case 1201:
					case 1102:
					case 1101:
						enqueueEventOrder(the_head, body, body_len);
						break;
					case 1203:
						onBaechaDenyResponse(the_head, body);
						break;
					case 1222:
						onOrderRunResponse(the_head, body);
						break;
					case 1242:
						onOrderDoneResponse(the_head, body);
						break;
					case 1302:
						onStateInfoResponse(the_head, body);
						break;
					case 1401:
						onCommonPacket(the_head, body);
						break;
					case 1232:
						onOrderHoldResponse(the_head, body);
						break;
					case 9091:
						onShutdownPacket(the_head, body);
						break;
					case 7001:
						onSocketRecvAlive(the_head, body);
						break;
				}
			}
		}
		catch(Exception error)
		{
			getAppCore().printLog("onSocketRecvPacket Error", "error_message: " + error.getMessage());
		}
	}

	/**
	 * The received alive packet is only parsed and forwarded to the UI; no reply is sent from
	 * here.
	 */
	public void onSocketRecvAlive(NETHEAD the_head, byte[] body)
	{
		PK_ALIVE pk_alive = new PK_ALIVE();
		pk_alive.parsingNetBuffer(body, 0);
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_alive);
		logDebugMessage("RecvAlive", "*************** Alive ***************");
	}

	/**
	 * Unlike disconnectServer, this also drops the connection object, so the next connect goes
	 * through initModel again.
	 */
	public void releaseModel()
	{
		stopWatchDog();
		if(null != m_socket_connection)
		{
			m_socket_connection.releaseConnection();
			m_socket_connection = null;
		}
	}

	public void releaseSocketConnection()
	{
		m_is_socket_login_ok = false;
		if(null != m_socket_connection)
			m_socket_connection.releaseConnection();
	}

	/**
	 * Worked case: the count starts at 0, so calls one to ten reconnect through the login-info
	 * path. The eleventh call (count 11) stops the watchdog and asks the controller for a user
	 * reconnect. Only a later successful login resets the count.
	 */
	public void reconnectSocket()
	{
		m_socket_reconnected_count++;
		if(10 < m_socket_reconnected_count)
		{
			stopWatchDog();
			getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.SYNC_SOCKET_USER_RECONNECT);
		}
		else
		{
			m_is_socket_need_reconnect = true;
			connectServer(true);
		}
	}

	/**
	 * Unlike reconnectSocket, this neither counts attempts nor gives up. connectServer still
	 * returns early while a connection is in progress.
	 */
	public void reconnectSocketUser()
	{
		m_is_socket_need_reconnect = true;
		connectServer(true);
	}

	/**
	 * Runs on the sync thread after n_sec seconds; for example, n_sec 3 posts with a 3000 ms
	 * delay. When is_event_time is positive, the incremental list request carries the last event
	 * time, or an empty value if no event time has been recorded. Otherwise the full list is
	 * requested. mLoginInfoHttp must be set when the runnable runs.
	 */
	public void requestOrderList(int n_sec)
	{
		m_sync_handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(0 < getAppCore().getAppDoc().mLoginInfoHttp.is_event_time)
				{
					String[] arg_list =
					{
						"recv_date_time=" + (0 < getAppCore().getEventDateTime() ? TsUtil.getTimeStampToDateTimeLong(getAppCore().getEventDateTime()) : "")
					};
					Log.e("sync_log","send_order_list");
					getAppCore().onRequestJsonData(HTTP.ORDER_LIST2, null, arg_list, null, false, null);
				}
				else
				{
					getAppCore().onRequestJsonData(HTTP.ORDER_LIST, null, null, null, false, null);
				}
			}
		}, n_sec*1000);
	}

	/**
	 * Low-level write of an already built buffer. Returns false when there is no open connection;
	 * otherwise it returns the connection's own result.
	 */
	public boolean sendDataToSocketServer(byte[] send_temp_body, int body_len)
	{
		if(null == getSocketConnection())
			return false;

		if(!getSocketConnection().isConnected())
			return false;

		return getSocketConnection().sendData(send_temp_body, body_len);
	}

	/**
	 * Serializes and sends a packet. Nothing is sent while the app exits or the socket is down,
	 * and only header command 1001 may go out before login succeeds. On the main thread, the work
	 * is posted to the send thread and true is returned before the outcome is known; a failed send
	 * there only hides the loading indicator. On any other thread it sends synchronously and
	 * returns the outcome, turning exceptions into false.
	 */
	public boolean sendPacketToSocketServer(PK_BASE_SYNC pk_base)
	{
		if(null == getAppCore())
			return false;

		if(getAppCore().isAppExit())
			return false;

		if(!isSocketConnected())
			return false;

		if((1001 != pk_base.getHeadCmd()) && (!isSocketLoginOK()))
			return false;

		// MainThread 네트워크 예외처리
		if(android.os.Looper.getMainLooper() == Looper.myLooper())
		{
			m_sync_send_handler.post (new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						synchronized (m_send_temp_buffer)
						{
							// makeNetBuffer returns the number of bytes written; a count of zero
							// or less means nothing is sent.
							int body_len = pk_base.makeNetBuffer(m_send_temp_buffer);
							if(0 < body_len)
							{
								if(!sendDataToSocketServer(m_send_temp_buffer, body_len))
								{
									if(null != getAppCore() && null != getAppCore().getAppCurrentActivity())
										getAppCore().getAppCurrentActivity().displayLoading(false);
								}
							}
						}
					}
					catch(Exception error)
					{
						if((null != getAppCore()) && (null != getAppCore().getAppCurrentActivity()))
							getAppCore().getAppCurrentActivity().displayLoading(false);
						Log.e("sync_log",error.getMessage());
					}
				}
			});
			return true;
		}

		try
		{
			synchronized (m_send_temp_buffer)
			{
				int body_len = pk_base.makeNetBuffer(m_send_temp_buffer);
				if(0 < body_len)
					return sendDataToSocketServer(m_send_temp_buffer, body_len);
			}
		}
		catch(Exception error)
		{

		}
		return false;
	}

	/**
	 * Clears the login flag first, so other packets are held back until onLoginResponse confirms
	 * the new login. The key is kept for getSyncServerLoginKey.
	 */
	public void sendSocketLogin(String login_key)
	{
		m_is_socket_login_ok = false;
		m_login_key = login_key;
		PK_LOGIN_REQ pk_login = new PK_LOGIN_REQ(login_key, 1, 0, 0, 0.0, 0.0);
		sendPacketToSocketServer(pk_login);
	}

	////////////////////////////////////////////////////////////////////////////////////////
	// private method.
	// reloads the login info over http, then reconnects the socket if the server allows it.
	private void requestLoginInfo()
	{
		// The HTTP request is issued from the sync thread, and its reply Handler is bound to that
		// thread's looper, so the callback runs there too.
		m_sync_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Without HTTP login info there is no driver key to send. The reconnecting flag
				// stays clear, so the watchdog may retry later.
				if(!isOrderContextReady())
					return;

				m_is_login_info_reconnecting = true;
				String[] arg_list =
				{
					"app_version=272",
					"driver_id=" + getAppCore().getAppDoc().mLoginInfoHttp.driver_key
				};
				getAppCore().onRequestJsonData(HTTP.DRIVER_LOGIN_INFO, null, arg_list, null, false, new Handler(Looper.myLooper())
				{
					@Override
					public void handleMessage(Message message)
					{
						if(null != message)
						{
							Object obj = message.obj;
							// Connects only when the reply passes this check, the socket is still
							// down and AppCore allows a restart. The steps inside repeat
							// connectServer's connect path without its login-state reset.
							if(null != obj && obj.toString().equals("") && !isSocketConnected() && getAppCore().restartSocketServer())
							{
								if(null == m_socket_connection)
									initModel();

								if(!m_is_socket_connecting)
								{
									getAppCore().m_is_order_list_set = false;
									m_socket_connection.makeConnection(m_server_ip, m_server_port);
									if(!isWatchDogActive())
										startWatchDog();
								}
							}
						}
						// Cleared whatever the outcome, so the watchdog can retry on a later tick.
						m_is_login_info_reconnecting = false;
					}
				});
			}
		});
	}

	/**
	 * Every queued order event goes into the document's event pool. It is processed at once only
	 * when the order list is already set; otherwise it waits in the pool.
	 */
	private void enqueueEventOrder(final NETHEAD the_head, final byte[] body, final int body_len)
	{
		ObjEventQueue event = new ObjEventQueue();
		event.recv_head_sync = the_head;
		event.recv_body = body;
		event.body_len = body_len;
		getAppCore().getAppDoc().mEventOrderPool.pushEventOrder(event);
		Log.e("sync_log","onSocketRecvEventOrderPool -> " + getAppCore().m_is_order_list_set);
		if(getAppCore().m_is_order_list_set)
		{
			getAppCore().getAppDoc().mEventOrderPool.procEventOrder();
		}
	}

	/**
	 * Copies the reply into a new socket login record and mirrors the company id into the HTTP
	 * login info when present. A nonzero result counts as success: it enables sending, asks for
	 * the order list, resets retry state after a reconnect and pushes the current location. The
	 * order list is requested at once on the first login and after reconnect_task_time seconds on
	 * later ones. A zero result tears the model down and reports a shutdown carrying the server's
	 * message head and body.
	 */
	private void onLoginResponse(NETHEAD the_head, byte[] body)
	{
		getAppCore().getAppDoc().mLoginInfoSyncSocket = new ObjLoginInfoSocketServer();
		PK_LOGIN_RES pk_login_res = new PK_LOGIN_RES();
		pk_login_res.parsingNetBuffer(body, 0);
		getAppCore().getAppDoc().mLoginInfoSyncSocket.result_value = pk_login_res.m_result_value;
		getAppCore().getAppDoc().mLoginInfoSyncSocket.encrypt_value = pk_login_res.m_encrypt_value;
		getAppCore().getAppDoc().mLoginInfoSyncSocket.server_ticks_sec = pk_login_res.m_server_ticks_sec;
		getAppCore().getAppDoc().mLoginInfoSyncSocket.driver_baecha_hold_sec = pk_login_res.m_driver_baecha_hold_sec;
		getAppCore().getAppDoc().mLoginInfoSyncSocket.driver_company_id = pk_login_res.m_driver_company_id;

		if (getAppCore().getAppDoc().mLoginInfoHttp != null)
			getAppCore().getAppDoc().mLoginInfoHttp.company_id = pk_login_res.m_driver_company_id;

		getAppCore().getAppDoc().mLoginInfoSyncSocket.extra_data_0 = pk_login_res.m_extra_data_0;
		getAppCore().getAppDoc().mLoginInfoSyncSocket.extra_data_1 = pk_login_res.m_extra_data_1;
		getAppCore().getAppDoc().mLoginInfoSyncSocket.msg_head = pk_login_res.m_msg_head;
		getAppCore().getAppDoc().mLoginInfoSyncSocket.msg_body = pk_login_res.m_msg_body;

		if (0 != pk_login_res.m_result_value)
		{
			m_is_socket_login_ok = true;
			if (m_is_socket_login_had_been_success)
				requestOrderList(getAppCore().getAppDoc().mLoginInfoHttp.reconnect_task_time);
			else
				requestOrderList(0);

			// reset
			if (m_is_socket_need_reconnect)
			{
				// On a first login the reconnect flag stays set; the retry count is cleared only
				// when this login follows an earlier success.
				if (m_is_socket_login_had_been_success)
				{
					m_socket_reconnected_count = 0;
					m_is_socket_need_reconnect = false;
				}
			}

			// Set after the order-list request above, so that request still sees whether this is
			// the first success.
			m_is_socket_login_had_been_success = true;
			// Pushes the location right after login if it changed since the last send.
			sendLocateIfChanged(true);
			dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_login_res);
		}
		else
		{
			// releaseModel also stops the watchdog, so no automatic reconnect follows a rejected
			// login.
			releaseModel();
			PK_SHUTDOWN pk_shutdown = new PK_SHUTDOWN("", pk_login_res.m_msg_head, pk_login_res.m_msg_body);
			dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_SHUT_DOWN, pk_shutdown);
		}
	}

	/**
	 * Decides how a new or changed order enters the app. An order from another company is kept
	 * only if isCheckPayTypeOrder accepts it against the company call list. Orders not in STATE_2
	 * are applied at once. STATE_2 orders with a positive assign step go to the auto-assign pool.
	 * Other STATE_2 orders are applied at once when there is no delay and no random display;
	 * otherwise they are parked in the delay pool for procDelayOrders to release.
	 */
	private void onOrderAddPacket(NETHEAD the_head, byte[] body, int body_len)
	{
		PK_ORDER_ADD pk_order_add = new PK_ORDER_ADD();
		pk_order_add.parsingNetBuffer(body, 0);

		if(0 < pk_order_add.m_order_id)
		{
			if(!isOrderContextReady())
				return;

			int LOGINHTTP_CONFIG_FLAG = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;
			int delay_order_delay_sec = getAppCore().getAppDoc().mLoginInfoHttp.order_delay_sec;
			int new_order_random_display_max_sec = getAppCore().getAppDoc().mLoginInfoHttp.new_order_random_display_max_sec;

			// The flag is cleared only in the local copy, so the random branch runs only with a
			// positive maximum. A negative maximum would give nextInt a bound below one, which it
			// rejects.
			if(0 >= new_order_random_display_max_sec)
			{
				if((ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.NEW_ORDER_RANDOM_DISPLAY.getValue() & LOGINHTTP_CONFIG_FLAG) > 0)
					LOGINHTTP_CONFIG_FLAG &= (~ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.NEW_ORDER_RANDOM_DISPLAY.getValue());
			}

			if(pk_order_add.m_company_id != getAppCore().getAppDoc().mLoginInfoHttp.company_id)
			{
				if(!pk_order_add.isCheckPayTypeOrder(getAppCore().getAppDoc().mCompanyCallList))
					return;
			}

			if(ObjOrder.ORDER_STATE.STATE_2.ordinal() != pk_order_add.m_state_cd)
			{
				getAppCore().getAppDoc().mDelayOrderPool.remove(pk_order_add.m_order_id); // 콜이 접수된 상태에서는 삭제
				// applyOrderAdd sends its own UI notification, so returning here skips the one at
				// the end.
				applyOrderAdd(pk_order_add);
				return;
			}
			else
			{
				if(0 < pk_order_add.m_assign_step)
				{
					applyAutoAssignOrder(pk_order_add);
				}
				else
				{
					if((0 >= delay_order_delay_sec) && ((ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.NEW_ORDER_RANDOM_DISPLAY.getValue() & LOGINHTTP_CONFIG_FLAG) <= 0))
					{
						// no delay.
						applyOrderAdd(pk_order_add);
						return;
					}
					else
					{
						// A second packet for an order already waiting updates its data instead of
						// adding it again.
						ObjOrder order = getAppCore().getAppDoc().mDelayOrderPool.get(pk_order_add.m_order_id);
						if(null == order)
						{
							ObjOrder new_order = new ObjOrder();
							new_order.initData();
							new_order.setData(pk_order_add);

							getAppCore().setOrderClickLockSec(new_order); // 접수버튼 예예방지

							if((LOGINHTTP_CONFIG_FLAG & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.NEW_ORDER_RANDOM_DISPLAY.getValue()) > 0)
							{
								// nextInt(max+1) yields 0 through max, so the clamp below never
								// changes the draw. Worked case: max 4 drawing 3 gives delay_count
								// -3, and with order_delay_sec 0 the order is released on the
								// third tick. A negative order_delay_sec such as -2 is added,
								// giving -5. A positive one is not added but must still be counted
								// up to in procDelayOrders.
								int random_hard_sec = (new Random()).nextInt(new_order_random_display_max_sec+1);

								Log.e("sync_log","random count = " + random_hard_sec);
								// Stores the negated draw in both the local variable and the
								// order; the counter counts up from there.
								random_hard_sec = new_order.delay_count = ((random_hard_sec > new_order_random_display_max_sec) ? new_order_random_display_max_sec : random_hard_sec) * -1;
								if(0 > delay_order_delay_sec)
									new_order.delay_count = random_hard_sec + delay_order_delay_sec;
							}
							// The order becomes visible only when procDelayOrders moves it into
							// the received pool.
							getAppCore().getAppDoc().mDelayOrderPool.add(new_order, getAppCore().getAppDoc().mLoginInfoHttp.driver_key);
						}
						else
						{
							order.setData(pk_order_add);
						}
					}
				}
			}
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_order_add);
	}

	/**
	 * The app-finishing check runs before any message handling. Company and shop messages share
	 * one handler, while notice-board and system messages are stored and forwarded directly.
	 */
	private void onCommonPacket(NETHEAD the_head, byte[] body)
	{
		PK_COMMON_PACKET pk_common = new PK_COMMON_PACKET();
		pk_common.parsingNetBuffer(body, 0);

		// check app exit.
		if(null != getAppCore() && isAppFinishing())
		{
			// Marks the app as exiting and releases the AppCore instance; the packet is not
			// processed further.
			getAppCore().setAppExit(true);
			AppCore.releaseInstance();
			return;
		}

		// Types other than the four listed are ignored after parsing.
		switch(ObjMessageData.TYPE.fromOrdinal(pk_common.m_data_type))
		{
			case MSG_FROM_COMPANY:
			case MSG_FROM_SHOP:
				handleCommonMessage(pk_common);
				break;
			case NOTICE_BOARD:
				getAppCore().checkActivityToForegound();
				getAppCore().getAppDoc().pushNoticeBoardData(new ObjMessageData(pk_common.m_data_type, pk_common.m_data_key));
				dispatchNotify(IAppNotify.APP_NOTIFY.SERVER_NOTICE_BOARD, pk_common);
				break;
			case SYSTEM_MSG_TO_CLIENT:
				getAppCore().checkActivityToForegound();
				getAppCore().getAppDoc().pushSystemMsgData(new ObjMessageData(pk_common.m_data_type, pk_common.m_data_key));
				dispatchNotify(IAppNotify.APP_NOTIFY.SYSTEM_MESSAGE_TO_CLIENT, pk_common);
				break;
		}
	}

	/**
	 * Applies a server deletion everywhere the order may live: the delay, received and auto-assign
	 * pools, the auto-assign popup, the company assignment map and the current baecha order. A
	 * running or done order is announced as cancelled by speech, and a cash-point refresh is
	 * requested. The parsed packet is forwarded even when its id is not positive.
	 */
	private void onOrderDelete(final NETHEAD the_head, byte[] body)
	{
		PK_ORDER_DEL pk_order_del = new PK_ORDER_DEL();
		pk_order_del.parsingNetBuffer(body, 0);

		if(0 < pk_order_del.m_order_id)
		{
			ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_order_del.m_order_id);
			if(null != order)
			{
				if(order.isRunningOrder() || order.isDoneOrder())
				{
					getAppCore().setRequestCashPoint(true);
					getAppCore().onSpeakTTS(order.dpt_locate_name + ", 오더가, 취소 되었습니다.");
				}
			}

			getAppCore().getAppDoc().mDelayOrderPool.remove(pk_order_del.m_order_id); // 딜레이풀에서 제거.
			getAppCore().getAppDoc().mRecvOrderPool.remove(pk_order_del.m_order_id);
			getAppCore().getAppDoc().mAutoAssignOrderPool.remove(pk_order_del.m_order_id);

			if(null != getAppCore().getAppDoc().getAutoAssignOrder())
			{
				if(getAppCore().getAppDoc().getAutoAssignOrder().order_id == pk_order_del.m_order_id)
				{
					getAppCore().getAppDoc().setAutoAssignOrder(null);
					dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_ASSIGN_DEL_PACKET, pk_order_del.m_order_id);
				}
			}

			// 회사콜
			if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
			{
				if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(pk_order_del.m_order_id))
				{
					getAppCore().getAppDoc().mCompanyBaechaOrders.remove(pk_order_del.m_order_id);
					notifyCompanyListChanged();
				}
			}

			// remove order.
			ObjOrder baecha_order = getAppCore().getAppDoc().getBaechaOrder();
			if(null != baecha_order)
			{
				if(baecha_order.order_id == pk_order_del.m_order_id)
				{
					getAppCore().getAppDoc().setBaechaOrder(null, 0);
					// An order bound to another (positive bind_order_id) also clears the pack
					// list.
					if(0 < baecha_order.bind_order_id)
						getAppCore().getAppDoc().mOrderPackList.clear();
				}
			}
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_order_del);
	}

	/**
	 * Counterpart of onOrderDelete, used when an order turns out to be on baecha standby. It
	 * clears the same pools, popup, company entry and baecha order, but it speaks nothing and
	 * requests no cash point. The synthetic deletion packet carries only the id and is forwarded
	 * to the UI.
	 */
	private void removeOrder(long order_id)
	{
		PK_ORDER_DEL pk_order_del = new PK_ORDER_DEL();
		pk_order_del.m_order_id = order_id;
		if(0 < pk_order_del.m_order_id)
		{
			ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_order_del.m_order_id);

			getAppCore().getAppDoc().mDelayOrderPool.remove(pk_order_del.m_order_id); // 딜레이풀에서 제거.
			getAppCore().getAppDoc().mRecvOrderPool.remove(pk_order_del.m_order_id);
			getAppCore().getAppDoc().mAutoAssignOrderPool.remove(pk_order_del.m_order_id);

			if(null != getAppCore().getAppDoc().getAutoAssignOrder())
			{
				if(getAppCore().getAppDoc().getAutoAssignOrder().order_id == pk_order_del.m_order_id)
				{
					getAppCore().getAppDoc().setAutoAssignOrder(null);
					dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_ASSIGN_DEL_PACKET, pk_order_del.m_order_id);
				}
			}

			// 회사콜
			if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
			{
				if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(order.order_id))
				{
					getAppCore().getAppDoc().mCompanyBaechaOrders.remove(order.order_id);
					notifyCompanyListChanged();
				}
			}

			// remove order.
			ObjOrder baecha_order = getAppCore().getAppDoc().getBaechaOrder();
			if(null != baecha_order)
			{
				if(baecha_order.order_id == pk_order_del.m_order_id)
				{
					getAppCore().getAppDoc().setBaechaOrder(null, 0);
					if(0 < baecha_order.bind_order_id)
						getAppCore().getAppDoc().mOrderPackList.clear();
				}
			}
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_order_del);
	}

	/**
	 * Handles the server's answer to the driver's own baecha request; for a positive id the order
	 * is first dropped from the delay pool. Result 1 moves it to STATE_3 (or fetches it if
	 * unknown), makes it the current baecha order and removes it from the company map unless it is
	 * company-flagged. Any other result hides the loading indicator, clears the current baecha
	 * order and shows the server's message. Result 0 also removes a pool order still below
	 * STATE_3. In every case a matching auto-assign popup and pool entry are cleared.
	 */
	private void onBaechaResponse(NETHEAD the_head, byte[] body)
	{
		PK_DRIVER_BAECHA_RES pk_baecha = new PK_DRIVER_BAECHA_RES();
		pk_baecha.parsingNetBuffer(body, 0);

		if(0 < pk_baecha.m_order_id)
		{
			getAppCore().getAppDoc().mDelayOrderPool.remove(pk_baecha.m_order_id); // 딜레이풀에서 제거.

			if(1 == pk_baecha.m_result_value)
			{
				ObjOrder this_order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_baecha.m_order_id);
				if(null == this_order)
				{
					// not fount order.
					getAppCore().requestObjOrderObj(pk_baecha.m_order_id);
				}
				else
				{
					getAppCore().getAppDoc().mRecvOrderPool.baechaChangeState(pk_baecha.m_order_id, ObjOrder.ORDER_STATE.STATE_3.ordinal());
				}

				ObjOrder baecha_order = getAppCore().getAppDoc().getBaechaOrder();
				if(null != baecha_order)
				{
					// Replaced when a different order, or a different object for the same id, is
					// current; the existing baecha type is kept. An order missing from the pool
					// changes nothing here.
					if((null != this_order) && ((baecha_order.order_id != this_order.order_id) || (baecha_order != this_order)))
						getAppCore().getAppDoc().setBaechaOrder(this_order, getAppCore().getAppDoc().getBaechaType());
				}
				else
				{
						// 기사설정에서 자동배차 지원일 경우
					if(
							((ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag) > 0) ||
							((ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag) > 0)
					)
					{
						// Type 3 is used when either the company or the driver config enables the
						// assign-request feature, otherwise type 0. this_order may be null here
						// when it had to be requested.
						getAppCore().getAppDoc().setBaechaOrder(this_order, 3);
					}
					else
					{
						getAppCore().getAppDoc().setBaechaOrder(this_order, 0);
					}
				}

				// 회사콜
				if((null != this_order) && !this_order.isFlagCompanyBaechaOrder())
				{
					if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
					{
						if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(this_order.order_id))
						{
							getAppCore().getAppDoc().mCompanyBaechaOrders.remove(this_order.order_id);
							notifyCompanyListChanged();
						}
					}
				}
			}
			else
			{
				if(0 == pk_baecha.m_result_value)
				{
					// 배차 중복관련
					ObjOrder this_order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_baecha.m_order_id);
					if(null != this_order)
					{
						// Strictly below STATE_3, so an order already at STATE_3 or later stays.
						if(ObjOrder.ORDER_STATE.STATE_3.ordinal() > this_order.state_cd)
							getAppCore().getAppDoc().mRecvOrderPool.remove(pk_baecha.m_order_id);
					}
				}

				// 새로운 배차를 할 경우, 현재의 상태는 지워지통해 자동배자오더는 건너띄도록.
				getAppCore().getAppCurrentActivity().displayLoading(false);
				// 자동배자건을 리스트에서 삭제
				getAppCore().getAppDoc().setBaechaOrder(null, 0);

				// 실패 시 메시지 출력
				if(null != pk_baecha.m_msg_body && 0 < pk_baecha.m_msg_body.length())
					getAppCore().showToast(pk_baecha.m_msg_body);
			}

			// 자동 배차팝업이 현재의 콜아이디과 같은 경우
			if(null != getAppCore().getAppDoc().getAutoAssignOrder())
			{
				if(getAppCore().getAppDoc().getAutoAssignOrder().order_id == pk_baecha.m_order_id)
				{
					getAppCore().getAppDoc().setAutoAssignOrder(null);
					dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_ASSIGN_DEL_PACKET, pk_baecha.m_order_id);
				}
			}

			getAppCore().getAppDoc().mAutoAssignOrderPool.remove(pk_baecha.m_order_id); // 이미 오더가 삭제되었거나 배차가 된 경우를 대비함.
		}

		// 이벤트전달
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_baecha);
	}

	/**
	 * Handles a server-side assignment. It removes the order from the delay pool and applies it
	 * for STATE_3 and STATE_4; other states are ignored. It then confirms receipt over HTTP with
	 * flag 16 whatever the state. The state handlers, not this method, forward the packet to the
	 * UI.
	 */
	private void onServerBaechaAssign(NETHEAD the_head, byte[] body)
	{
		PK_SERVER_BAECHA_ASSIGN pk_baecha_assign = new PK_SERVER_BAECHA_ASSIGN();
		pk_baecha_assign.parsingNetBuffer(body, 0);

		if(0 < pk_baecha_assign.m_order_id)
		{
			// 먼저 다른 딜레이중일 경우도 있으니...
			getAppCore().getAppDoc().mDelayOrderPool.remove(pk_baecha_assign.m_order_id);

			ObjOrder.ORDER_STATE order_state = ObjOrder.ORDER_STATE.fromOrdinal(pk_baecha_assign.m_state_cd);
			if(ObjOrder.ORDER_STATE.STATE_3 == order_state)
			{
				onBaechaAssignState3(pk_baecha_assign);
			}
			else if(ObjOrder.ORDER_STATE.STATE_4 == order_state)
			{
				onBaechaAssignState4(pk_baecha_assign);
			}

			// confirm
			confirmBaecha(pk_baecha_assign.m_order_id, 16);
		}
	}

	/**
	 * A denied request removes the order from the company map and, if it is the current baecha
	 * order, clears it. Other pools are left as they are.
	 */
	private void onBaechaDenyResponse(NETHEAD the_head, byte[] body)
	{
		PK_SERVER_BAECHA_DENY_RES pk_baecha_deny_res = new PK_SERVER_BAECHA_DENY_RES();
		pk_baecha_deny_res.parsingNetBuffer(body, 0);

		if(0 < pk_baecha_deny_res.m_order_id)
		{

			// 회사콜
			if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
			{
				if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(pk_baecha_deny_res.m_order_id))
				{
					getAppCore().getAppDoc().mCompanyBaechaOrders.remove(pk_baecha_deny_res.m_order_id);
					notifyCompanyListChanged();
				}
			}

			ObjOrder this_order = getAppCore().getAppDoc().getBaechaOrder();

			if(null != this_order)
			{
				if(this_order.order_id == pk_baecha_deny_res.m_order_id)
				{
					getAppCore().getAppDoc().setBaechaOrder(null, 0);
				}
			}
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_baecha_deny_res);
	}

	/**
	 * Handles the reply to a run request. Result 1 moves a known order to STATE_4 with speech and
	 * a blink, or fetches an unknown one. It also removes non-company orders from the company map
	 * and reports the location for the order over HTTP. Result 0 removes a pool order at or below
	 * STATE_3. Any server message is shown for every result, and a matching auto-assign popup and
	 * pool entry are cleared.
	 */
	private void onOrderRunResponse(NETHEAD the_head, byte[] body)
	{
		PK_ORDER_RUN_RES pk_run_res = new PK_ORDER_RUN_RES();
		pk_run_res.parsingNetBuffer(body, 0);

		if(0 < pk_run_res.m_order_id)
		{
			getAppCore().getAppDoc().mDelayOrderPool.remove(pk_run_res.m_order_id); // 딜레이풀에서 제거.

			if(1 == pk_run_res.m_result_value)
			{
				ObjOrder this_order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_run_res.m_order_id);
				if(null != this_order)
				{
					// change state.
					getAppCore().onSpeakTTS(this_order.dpt_locate_name + ", 오더가, 배차되었습니다.");
					getAppCore().getAppDoc().mRecvOrderPool.changeState(pk_run_res.m_order_id, ObjOrder.ORDER_STATE.STATE_4.ordinal());
					getAppCore().getAppDoc().mRecvOrderPool.addBlinkEffect(pk_run_res.m_order_id);

					// Bound orders are checked by the id they are bound to. For example, an order
					// 205 bound to 200 checks 200, while an unbound one (bind 0) checks its own
					// id. A missing request is only reported, not undone.
					long value = this_order.bind_order_id;
					if(0 >= value)
						value = this_order.order_id;

					if(!getAppCore().getAppDoc().isHaveOrderRunRequest(value))
						getAppCore().sendErrorMessage("ModelSynsServer", "is_not_selected_order -> " + value);

					if(0 < (this_order.state_flag & ObjOrder.STATE_FLAG.WAIT_STATE_4_CONFIRM.getValue()))
						getAppCore().showToast("매칭 성공 시 배차가 확정됨(실패 시 취소)");
				}
				else
				{
					// not fount order.
					getAppCore().requestObjOrderObj(pk_run_res.m_order_id);
				}

				// 회사콜삭제
				if(null != this_order)
				{
					if(!this_order.isFlagCompanyBaechaOrder())
					{
						if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
						{
							if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(this_order.order_id))
							{
								getAppCore().getAppDoc().mCompanyBaechaOrders.remove(this_order.order_id);
								notifyCompanyListChanged();
							}
						}
					}
				}

				// 런대기로 변경을 알림..
				sendLocateSet(pk_run_res.m_order_id);
			}
			else if(0 == pk_run_res.m_result_value)
			{
				// 배차 중복관련
				ObjOrder this_order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_run_res.m_order_id);
				if(null != this_order)
				{
					// Unlike onBaechaResponse, this includes STATE_3 itself.
					if(ObjOrder.ORDER_STATE.STATE_3.ordinal() >= this_order.state_cd)
						getAppCore().getAppDoc().mRecvOrderPool.remove(pk_run_res.m_order_id);
				}
			}

			// 메시지 전달 확인 해야함
			if(null != pk_run_res.m_msg_body && 0 < pk_run_res.m_msg_body.length())
				getAppCore().showToast(pk_run_res.m_msg_body);

			// 자동 배차팝업이 현재의 콜아이디과 같은 경우
			if(null != getAppCore().getAppDoc().getAutoAssignOrder())
			{
				if(getAppCore().getAppDoc().getAutoAssignOrder().order_id == pk_run_res.m_order_id)
				{
					getAppCore().getAppDoc().setAutoAssignOrder(null);
					dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_ASSIGN_DEL_PACKET, pk_run_res.m_order_id);
				}
			}

			getAppCore().getAppDoc().mAutoAssignOrderPool.remove(pk_run_res.m_order_id); // 이미 오더가 삭제되었거나 배차가 된 경우를 대비함.
		}

		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_run_res);
	}

	/**
	 * Marks the order STATE_5 with a blink whatever its state was. The spoken pickup message plays
	 * only when the order was STATE_4 before.
	 */
	private void onOrderHoldResponse(NETHEAD the_head, byte[] body)
	{
		PK_ORDER_HOLD_RES pk_hold_res = new PK_ORDER_HOLD_RES();
		pk_hold_res.parsingNetBuffer(body, 0);

		if(0 < pk_hold_res.m_order_id)
		{
			getAppCore().getAppDoc().mDelayOrderPool.remove(pk_hold_res.m_order_id); // 딜레이풀에서 제거.

			ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_hold_res.m_order_id);
			if(null != order)
			{
				// change state.
				if(ObjOrder.ORDER_STATE.STATE_4.ordinal() == order.state_cd)
					getAppCore().onSpeakTTS(order.dpt_locate_name + ", 오더가, 픽업 처리 되었습니다.");

				getAppCore().getAppDoc().mRecvOrderPool.changeState(pk_hold_res.m_order_id, ObjOrder.ORDER_STATE.STATE_5.ordinal());
				getAppCore().getAppDoc().mRecvOrderPool.addBlinkEffect(pk_hold_res.m_order_id);

				// 회사콜삭제
				if(!order.isFlagCompanyBaechaOrder())
				{
					if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
					{
						if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(order.order_id))
						{
							getAppCore().getAppDoc().mCompanyBaechaOrders.remove(order.order_id);
							notifyCompanyListChanged();
						}
					}
				}
			}

			// 메시지 전달 확인 해야함
			if(null != pk_hold_res.m_msg_body && 0 < pk_hold_res.m_msg_body.length())
				getAppCore().showToast(pk_hold_res.m_msg_body);
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_hold_res);
	}

	/**
	 * Only the order open in the detail view is moved to STATE_6, and only on a positive result.
	 * Other orders keep their state, but the company map entry for the id is removed either way.
	 */
	private void onOrderDoneResponse(NETHEAD the_head, byte[] body)
	{
		PK_ORDER_DONE_RES pk_done_res = new PK_ORDER_DONE_RES();
		pk_done_res.parsingNetBuffer(body, 0);
		if(0 < pk_done_res.m_order_id)
		{
			getAppCore().getAppDoc().mDelayOrderPool.remove(pk_done_res.m_order_id); // 딜레이풀에서 제거.

			ObjOrder this_order = getAppCore().getAppDoc().getSelDetailOrder();

			// sel order id 삭제 실패건은 남겨둔다.
			if(null != this_order)
			{
				if(this_order.order_id == pk_done_res.m_order_id)
				{
					if(pk_done_res.m_result_value > 0)
					{
						getAppCore().getAppDoc().mRecvOrderPool.changeState(pk_done_res.m_order_id, ObjOrder.ORDER_STATE.STATE_6.ordinal());
					}
				}
			}

			// 회사콜삭제
			if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
			{
				if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(pk_done_res.m_order_id))
				{
					getAppCore().getAppDoc().mCompanyBaechaOrders.remove(pk_done_res.m_order_id);
					notifyCompanyListChanged();
				}
			}

			// 메시지 전달 확인 해야함
			if(null != pk_done_res.m_msg_body && 0 < pk_done_res.m_msg_body.length())
				getAppCore().showToast(pk_done_res.m_msg_body);
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_done_res);
	}

	/**
	 * Copies the counters into the shared state info only when one exists, and the formatted money
	 * string gets a currency suffix. The packet is forwarded either way.
	 */
	private void onStateInfoResponse(NETHEAD the_head, byte[] body)
	{
		PK_STATE_INFO_RES pk_state_info = new PK_STATE_INFO_RES();
		pk_state_info.parsingNetBuffer(body, 0);

		ObjStateInfo state_info = getAppCore().getAppDoc().getStateInfo();
		if(null != state_info)
		{
			state_info.call_money = pk_state_info.m_call_money;
			state_info.today_call_count_2 = pk_state_info.m_today_call_count_2;
			state_info.today_call_count_4 = pk_state_info.m_today_call_count_4;
			state_info.today_call_count_6 = pk_state_info.m_today_call_count_6;
			state_info.today_call_count_t = pk_state_info.m_today_call_count_t;
			state_info.extra_data_0 = pk_state_info.m_extra_data_0;
			state_info.extra_data_1 = pk_state_info.m_extra_data_1;

			if(null != getAppCore().getAppDoc().mCallMoney)
				getAppCore().getAppDoc().mCallMoney.call_money = TsUtil.formatMoney(pk_state_info.m_call_money) + " 원";
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_state_info);
	}

	/**
	 * Stops the model for good: the flag halts watchdog work, the received orders are cleared and
	 * the server's message is shown. clearActivity is posted to the main looper because Android UI
	 * work must run on the main thread.
	 */
	private void onShutdownPacket(NETHEAD the_head, byte[] body)
	{
		PK_SHUTDOWN pk_shutdown = new PK_SHUTDOWN();
		pk_shutdown.parsingNetBuffer(body, 0);
		m_is_shut_down = true;

		getAppCore().getAppDoc().mRecvOrderPool.clear();

		getAppCore().showToast(pk_shutdown.m_msg_body);
		new Handler(Looper.getMainLooper()).post(getAppCore()::clearActivity);
	}

	/**
	 * Runs on the Timer thread once a second. Every tick releases due delayed orders and may
	 * repeat the unconfirmed-assignment alarm. Every fifth tick sends a changed location or
	 * reconnects, and checks that the app is still running. Every tenth tick clears stale company
	 * assignments, and once the counter passes 50 an alive packet is sent. Worked cycle: the
	 * counter is checked at 5, 10, …, 55; at 55 the alive goes out and the counter returns to 0,
	 * so alive packets are about 55 seconds apart.
	 */
	private void onWatchDogTick()
	{
		if(m_is_shut_down)
			return;

		// watch dog.
		procDelayOrders();

		m_n_timer_tick_send_alive++;
		if((m_n_timer_tick_send_alive % 5) == 0)
		{
			if(isSocketConnected())
				sendLocateIfChanged(false);
			else
			{
				// Returning here skips the rest of this tick, including the alarm counter below.
				if(m_is_socket_connecting || m_is_login_info_reconnecting)
					return;

				reconnectSocket();
			}

			if((m_n_timer_tick_send_alive % 10) == 0)
			{
				// notify
				if(isCompanyOrdersClear())
					notifyEvent(IAppNotify.APP_NOTIFY.LIST_DATA_CHANGE);
			}

			if(50 < m_n_timer_tick_send_alive)
			{
				if(isSocketConnected())
					sendAlive();
				m_n_timer_tick_send_alive = 0;
			}

			// A finishing or missing main activity tears the model down and reports a shutdown
			// with empty texts.
			if(isAppFinishing())
			{
				releaseModel();
				PK_SHUTDOWN pk_shutdown = new PK_SHUTDOWN("", "", "");
				dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_SHUT_DOWN, pk_shutdown);
			}
		}

		// 벡그라운드에서도 소켓에서 배차신청을 받은 경우
		int company_driver_config = 0;
		// company_driver_config stays 0 when login info is missing or the app exits, which turns
		// off the repeat alarm.
		if(isOrderContextReady() && (!getAppCore().isAppExit()))
			company_driver_config = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;

		if((company_driver_config & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.NOTIFY_REPLAY.getValue()) > 0)
		{
			int check_notify_alarm_sec = getAppCore().getAppDoc().mLoginInfoHttp.notify_repeat_alarm;

			// Worked case: notify_repeat_alarm 30 runs the alarm check every 30 ticks, about every
			// 30 seconds. A value of 0 or less turns it off.
			if(0 < check_notify_alarm_sec)
			{
				m_check_notify_alarm_cycle++;
				if(m_check_notify_alarm_cycle >= check_notify_alarm_sec)
				{
					m_check_notify_alarm_cycle = 0; // reset
					notifyUnconfirmedBaecha();
				}
			}
		}
	}

	/**
	 * Calling stopWatchDog first means a fresh Timer is always built, so calling this twice never
	 * leaves two timers running.
	 */
	private void startWatchDog()
	{
		stopWatchDog();
		if(null == m_timer_watch_dog)
		{
			m_timer_watch_dog = new Timer();
			m_timer_task_watch_dog = new TimerTask()
			{
				@Override
				public void run()
				{
					onWatchDogTick();
				}
			};
			// Scheduled with a 1000 ms delay and period. The task runs on the Timer's own
			// background thread, not the main thread.
			m_timer_watch_dog.schedule(m_timer_task_watch_dog, TM_WATCH_DOG, TM_WATCH_DOG);
		}
	}

	/**
	 * Both the task and the Timer are cancelled and nulled, after which isWatchDogActive reports
	 * false.
	 */
	private void stopWatchDog()
	{
		if(null != m_timer_task_watch_dog)
		{
			m_timer_task_watch_dog.cancel();
			m_timer_task_watch_dog = null;
		}

		if(null != m_timer_watch_dog)
		{
			m_timer_watch_dog.cancel();
			m_timer_watch_dog = null;
		}
	}

	/**
	 * Moves due orders from the delay pool into the received pool. Each call adds one to every
	 * waiting order's delay_count and releases those that reach order_delay_sec. For instance, a
	 * count of -2 with order_delay_sec 3 goes -1, 0, 1, 2, 3 and is released on the fifth tick.
	 * With a positive limit_new_order the sorted list is walked instead of the plain list. A
	 * released order is merged or added, its status side effects applied, and it is removed from
	 * the delay pool and forwarded as an order-add packet.
	 */
	private void procDelayOrders()
	{
		if(!isOrderContextReady())
			return;

		if((null == getAppCore().getAppDoc().mDelayOrderPool) || (null == getAppCore().getAppDoc().mDelayOrderPool.getList()))
			return;

		int delay_sec = getAppCore().getAppDoc().mLoginInfoHttp.order_delay_sec;
		Iterator<ObjOrder> iter_delay_orders = null;
		// An empty pool leaves the iterator null, and the pass ends below.
		if(0 < getAppCore().getAppDoc().mDelayOrderPool.getCount())
		{
			if(0 >= getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order)
			{
				iter_delay_orders = getAppCore().getAppDoc().mDelayOrderPool.getList().iterator();
			}
			else
			{
				iter_delay_orders = getAppCore().getAppDoc().mDelayOrderPool.getSortList().iterator();
			}
		}

		if(null == iter_delay_orders)
			return;

		while(iter_delay_orders.hasNext())
		{
			ObjOrder new_order = iter_delay_orders.next();
			// Pre-increment: the counter rises before the comparison, so a count of 4 with
			// order_delay_sec 5 is released this tick.
			if(++new_order.delay_count >= delay_sec)
			{
				long orderId = new_order.order_id;

				// An order not yet in the received pool is added. Standby orders are skipped
				// without removal, so they stay in the delay pool and are tested again every tick.
				ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(orderId);
				if(order == null)
				{
					// add order.
					// skip orders on baecha standby
					if(new_order.state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal() && ((new_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0))
						continue;

					boolean is_open_order = false;
					int option_data = getAppCore().getAppDoc().mOption;
					int LOGINHTTP_CONFIG_FLAG = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;
					long [] driver_assign_orders = getAppCore().getAppDoc().mAssignOrders;
					// Orders in the driver's assign list are marked as reorders. When
					// REORDER_VIEW_FIX is off and option bit 0x40 is set, such an order is dropped
					// from the delay pool and the whole pass ends, leaving later entries for the
					// next tick.
					for(long assign_order_id : driver_assign_orders)
					{
						if(orderId == assign_order_id)
						{
							is_open_order = true;
							if(((LOGINHTTP_CONFIG_FLAG & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) <= 0) && (0 < (option_data & 0x40)))
							{
								getAppCore().getAppDoc().mDelayOrderPool.remove(orderId);
								return;
							}
							break;
						}
					}

					order = new ObjOrder();
					order.initData();
					order.setData(new_order);
					order.m_is_reorder = is_open_order;

					// If the pool refuses the order, it stays in the delay pool and is retried on
					// the next tick.
					if(!getAppCore().getAppDoc().mRecvOrderPool.add(order, getAppCore().getAppDoc().mLoginInfoHttp.driver_key))
						continue;
				}
				else
				{
					// A running or done order that belongs to another driver leaves the received
					// pool; its delay entry is not removed here.
					if((new_order.isRunningOrder() || new_order.isDoneOrder() ) && new_order.driver_id != getAppCore().getAppDoc().mLoginInfoHttp.driver_key)
					{
						getAppCore().getAppDoc().mRecvOrderPool.remove(new_order.order_id);
						continue;
					}

					// orders on baecha standby are removed
					if(new_order.state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal() && ((new_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0))
					{
						removeOrder(orderId);
						continue;
					}

					// changeState is called while order still holds its old state, before setData
					// overwrites it.
					if((order.state_cd != new_order.state_cd) && new_order.isCountingOrder())
						getAppCore().getAppDoc().mRecvOrderPool.changeState(new_order.order_id, new_order.state_cd, new_order.driver_order_flag);
					order.setData(new_order);
				}

				updateOrderStatus(order);

				PK_ORDER_ADD pk_order_add = new PK_ORDER_ADD();
				// The UI receives an order-add packet rebuilt from the delayed order, the same
				// kind it gets for orders applied without delay.
				pk_order_add.setObjCopy(new_order);
				getAppCore().getAppDoc().mDelayOrderPool.remove(orderId);

				// 오더 해제
				dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_order_add);
			}
		}
	}
	/**
	 * Shared follow-up after an order is added or changed. It keeps the company assignment map in
	 * step: non-running orders are removed and running company-flagged ones added. It requests a
	 * cash-point refresh for done orders and shows a new-order message when AppCore allows it and
	 * option bit 0x10000000 is set. Finally it recounts the orders bound to a bundle head.
	 */
	private void updateOrderStatus(ObjOrder order)
	{
		if(!isOrderContextReady())
			return;
		if(null == order)
			return;

		// 회사콜
		if(!order.isRunningOrder())
		{
			// if not running, remove.
			if(null != getAppCore().getAppDoc().mCompanyBaechaOrders)
			{
				if(getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(order.order_id))
				{
					getAppCore().getAppDoc().mCompanyBaechaOrders.remove(order.order_id);
					notifyCompanyListChanged();
				}
			}
		}
		else
		{
			if(order.isFlagCompanyBaechaOrder())
			{
				if(!getAppCore().getAppDoc().mCompanyBaechaOrders.containsKey(order.order_id))
				{
					getAppCore().getAppDoc().mCompanyBaechaOrders.put(order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key);
					getAppCore().getAppDoc().setChangeListData(true);
				}
			}
		}

		if(order.isDoneOrder())
			getAppCore().setRequestCashPoint(true);

		// 음성
		if(getAppCore().isShowOrderSound(order))
		{
			int option_data = getAppCore().getAppDoc().mOption;
			if(0 < (option_data & 0x10000000))
			{
				String address = order.arv_locate_address;
				int address_view_type = getAppCore().getAppDoc().mAddressViewType;
				// Address choice by mAddressViewType: 2 appends a non-empty alternative address
				// after a slash, 1 uses a non-empty alternative instead, and any other value keeps
				// the main address. The memo is always appended.
				if(2 == address_view_type)
				{
					if(!TsUtil.isEmptyString(order.arv_locate_alternative_address))
						address += " / " + order.arv_locate_alternative_address;
				}
				else if(1 == address_view_type)
				{
					if(!order.arv_locate_alternative_address.equals(""))
						address = order.arv_locate_alternative_address;
				}

				address += " " + order.arv_locate_memo;
				getAppCore().getService().viewOrderMessage("신규주문", order.dpt_locate_name, "도 : " + address);
			}
		}

		if(order.isAcceptOrder())
		{
			if((order.order_id == order.bind_order_id)) // 합짐일경우 동일객체 체크
			{
				// The loop also counts the head itself, since its bind id equals its own id. A
				// head 100 with two other orders bound to 100 gets a count of 3.
				int count = 0;
				for(ObjOrder search_order : getAppCore().getAppDoc().mRecvOrderPool.getList())
				{
					if(search_order.bind_order_id == order.order_id)
						count++;
				}
				order.bind_order_count = count;
			}
		}
	}

	/**
	 * Applies an order-add packet directly to the received pool. A new order is skipped if it is
	 * on baecha standby or is a hidden reorder; otherwise it is created with a click lock and
	 * added. An existing order is removed when it now runs for another driver, removed through
	 * removeOrder when on standby, or else updated. The speech is built before the data is
	 * overwritten, so it compares old and new values. updateOrderStatus follows every add or
	 * update, and the packet is always forwarded.
	 */
	private void applyOrderAdd(PK_ORDER_ADD pk_order_add)
	{
		if(null != pk_order_add)
		{
			if(0 < pk_order_add.m_order_id)
			{
				ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_order_add.m_order_id);
				if(null == order)
				{
					// not found order.
					// skip orders on baecha standby
					if(pk_order_add.m_state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal() && ((pk_order_add.m_extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0))
						return;

					boolean is_open_order = false;
					int option_data = getAppCore().getAppDoc().mOption;
					int LOGINHTTP_CONFIG_FLAG = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;
					long [] driver_assign_orders = getAppCore().getAppDoc().mAssignOrders;
					for(long assign_order_id : driver_assign_orders)
					{
						if(pk_order_add.m_order_id == assign_order_id)
						{
							is_open_order = true;
							// Same reorder rule as procDelayOrders: with REORDER_VIEW_FIX off and
							// option bit 0x40 set, the order is hidden.
							if (((LOGINHTTP_CONFIG_FLAG & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue()) <= 0 ) && (0 < (option_data & 0x40)))
								return;
							break;
						}
					}

					order = new ObjOrder();
					order.initData();

					// ADD
					order.setData(pk_order_add);
					// 주문접수금지
					getAppCore().setOrderClickLockSec(order);

					// add speak
					String speak = buildOrderChangeMessage(null, pk_order_add);
					// add pool.
					if(!getAppCore().getAppDoc().mRecvOrderPool.add(order, getAppCore().getAppDoc().mLoginInfoHttp.driver_key))
						return;

					// Set only after the pool accepted the order.
					order.m_is_reorder = is_open_order; // 접수건설정

					if(!TsUtil.isEmptyString(speak))
						getAppCore().onSpeakTTS(speak);
				}
				else
				{
					if((pk_order_add.isRunningOrder() || pk_order_add.isDoneOrder()) && (pk_order_add.m_driver_id != getAppCore().getAppDoc().mLoginInfoHttp.driver_key))
					{
						getAppCore().getAppDoc().mRecvOrderPool.remove(pk_order_add.m_order_id);
						return;
					}

					// orders on baecha standby are removed
					if((pk_order_add.m_state_cd == ObjOrder.ORDER_STATE.STATE_2.ordinal()) && ((pk_order_add.m_extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue()) > 0))
					{
						removeOrder(pk_order_add.m_order_id);
						return;
					}

					// Order changed.
					String speak = buildOrderChangeMessage(order, pk_order_add);

					// Called before setData, so the pool still sees the order's old state.
					if((order.state_cd != pk_order_add.m_state_cd) && pk_order_add.isCountingOrder())
						getAppCore().getAppDoc().mRecvOrderPool.changeState(pk_order_add.m_order_id, pk_order_add.m_state_cd, pk_order_add.m_driver_order_flag);

					// SET
					order.setData(pk_order_add);

					// speak
					if(!TsUtil.isEmptyString(speak))
						getAppCore().onSpeakTTS(speak);
				}
				updateOrderStatus(order);
			}
		}

		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_order_add);
	}

	private void notifyEvent(IAppNotify.APP_NOTIFY app_notify)
	{
		dispatchNotify(app_notify, null);
	}

	/**
	 * Events are dropped without notice when there is no AppCore or no current activity.
	 */
	private void dispatchNotify(IAppNotify.APP_NOTIFY app_notify, Object obj)
	{
		if(null != getAppCore())
		{
			if(null != getAppCore().getAppCurrentActivity())
				getAppCore().notifyControllerEvent(app_notify, obj);
		}
	}

	/**
	 * Acknowledges a server assignment over HTTP. It is skipped when no activity is showing.
	 */
	private void confirmBaecha(long order_id, int flag)
	{
		if(null == getAppCore().getAppCurrentActivity())
			return;
		String[] arg_list =
		{
				"order_id=" + order_id,
				"driver_order_flag=" + flag,
		};
		getAppCore().onRequestJsonData(HTTP.DRIVER_BAECHA_CONFIM, null, arg_list, null, false, null);
	}

	/**
	 * Reports the current position for an order over HTTP. This happens only when is_send_locate
	 * is exactly 1 and a GPS item is available.
	 */
	private void sendLocateSet(long order_id)
	{
		if(!isOrderContextReady())
			return;
		if(1 != getAppCore().getAppDoc().mLoginInfoHttp.is_send_locate)
			return;
		if(null == getAppCore().getLocationService())
			return;

		LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();
		if(null == gpsItem)
			return;

		String[] arg_list =
		{
				"locate_crypt_x=" + gpsItem.crypt_x,
				"locate_crypt_y=" + gpsItem.crypt_y,
				"data_key=" + order_id,
		};
		getAppCore().onRequestJsonData(HTTP.DRIVER_LOCATE_SET, null, arg_list, null, false, null);
	}

	/**
	 * Applies a server assignment in STATE_3. A missing order is created and added, and it can
	 * alert only if the pool accepted it. An existing order is moved to STATE_3 with the packet's
	 * driver order flag and can always alert. Running company-flagged orders are recorded in the
	 * company map. The alert runs for company-flagged orders that are not pack sub orders: it
	 * blinks the order, queues the ORDER_RUN screen, shows a toast and speaks. It then plays the
	 * configured sound and a vibration of mBaechaVibration seconds, so 2 gives 2000 ms.
	 */
	private void onBaechaAssignState3(PK_SERVER_BAECHA_ASSIGN pk_baecha_assign)
	{
		boolean send_all = false;
		ObjOrder this_order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_baecha_assign.m_order_id);
		if(null == this_order)
		{
			// 주문이 없다면 추가
			this_order = new ObjOrder();
			this_order.initData();
			this_order.setData(pk_baecha_assign);
			// pool add
			send_all = getAppCore().getAppDoc().mRecvOrderPool.add(this_order, getAppCore().getAppDoc().mLoginInfoHttp.driver_key);
		}
		else
		{
			getAppCore().getAppDoc().mRecvOrderPool.changeState(this_order.order_id, ObjOrder.ORDER_STATE.STATE_3.ordinal(), pk_baecha_assign.m_driver_order_flag);
			this_order.setData(pk_baecha_assign);
			send_all = true;
		}

		if(this_order.isRunningOrder() && this_order.isFlagCompanyBaechaOrder())
		{
			getAppCore().getAppDoc().mCompanyBaechaOrders.put(this_order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key);
			getAppCore().getAppDoc().setChangeListData(true);
		}

		if(send_all && this_order.isFlagCompanyBaechaOrder() && (!this_order.isPackSubOrder()))
		{
			// 화면에 보여주기 위해 플레그설정
			getAppCore().getAppDoc().mRecvOrderPool.addBlinkEffect(this_order.order_id);

			getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_RUN);
			getAppCore().showToast("신규 가배차건이 있습니다.");
			getAppCore().onSpeakTTS(this_order.dpt_locate_name + ", 오더, 신규 가배차 건이 있습니다.");

			// view alarm
			int baecha_sound = getAppCore().getAppDoc().mBaechaSound;
			int baecha_vibration = getAppCore().getAppDoc().mBaechaVibration;
			if(baecha_sound > 0)
				getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(baecha_sound));
			if(baecha_vibration > 0)
				getAppCore().playVibrate(baecha_vibration * 1000);
			getAppCore().getAppDoc().mRecvOrderPool.addBlinkEffect(pk_baecha_assign.m_order_id);
		}
		dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_baecha_assign);
	}

	/**
	 * Works like onBaechaAssignState3 for STATE_4, but the alert fires only when the state
	 * actually changed. old_order_state is 0 for an order that was not in the pool. An existing
	 * STATE_3 order therefore alerts when it becomes STATE_4, while a repeated packet for an order
	 * already at STATE_4 stays silent. This alert also reports the location for the order.
	 */
	private void onBaechaAssignState4(PK_SERVER_BAECHA_ASSIGN pk_baecha_assign)
	{
		ObjOrder this_order = getAppCore().getAppDoc().mRecvOrderPool.get(pk_baecha_assign.m_order_id);
		int old_order_state = 0;

		if(null == this_order)
		{
			// 기존에 주문이 없는 경우
			this_order = new ObjOrder();
			this_order.initData();
			this_order.setData(pk_baecha_assign);
			// order pool.
			getAppCore().getAppDoc().mRecvOrderPool.add(this_order, getAppCore().getAppDoc().mLoginInfoHttp.driver_key);
		}
		else
		{
			old_order_state = this_order.state_cd;
			// 이전에 주문의 접수 혹은 가배차 주문을 받았을 경우
			getAppCore().getAppDoc().mRecvOrderPool.changeState(this_order.order_id, ObjOrder.ORDER_STATE.STATE_4.ordinal());
			this_order.setData(pk_baecha_assign);
		}

		// 회사콜 추가
		if(this_order.isRunningOrder() && this_order.isFlagCompanyBaechaOrder())
		{
			getAppCore().getAppDoc().mCompanyBaechaOrders.put(this_order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key);
			getAppCore().getAppDoc().setChangeListData(true);
		}

		if(this_order.isFlagCompanyBaechaOrder() && (!this_order.isPackSubOrder())) // 합짐건이 이닌경우에는 실시간 갱신으로 레이아웃을 보여줌
	{
		if(old_order_state != this_order.state_cd)
		{
			getAppCore().getAppDoc().mRecvOrderPool.addBlinkEffect(this_order.order_id);

			getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_RUN);
			getAppCore().showToast("신규배차건이 있습니다.");
			getAppCore().onSpeakTTS(this_order.dpt_locate_name + ", 오더, 신규 배차 건이 있습니다.");

			// view alarm
			int baecha_sound = getAppCore().getAppDoc().mBaechaSound;
			int baecha_vibration = getAppCore().getAppDoc().mBaechaVibration;
			if(baecha_sound > 0)
				getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(baecha_sound));
			if(baecha_vibration > 0)
				getAppCore().playVibrate(baecha_vibration * 1000);
			getAppCore().getAppDoc().mRecvOrderPool.addBlinkEffect(pk_baecha_assign.m_order_id);

			// 런대기로 변경을 알림..
			sendLocateSet(this_order.order_id);
		}
	}

			// Forwarded whether or not an alert ran.
			dispatchNotify(IAppNotify.APP_NOTIFY.SYNC_SOCKET_RECV_PACKET, pk_baecha_assign);
	}

	/**
	 * Only accept-state orders with a positive id enter the auto-assign pool. An existing entry is
	 * updated and passed to add again.
	 */
	private void applyAutoAssignOrder(final PK_ORDER_ADD pk_order_add)
	{
		if(null != pk_order_add)
		{
			if(pk_order_add.isAcceptOrder())
			{
				if(0 < pk_order_add.m_order_id)
				{
					ObjOrder order = getAppCore().getAppDoc().mAutoAssignOrderPool.get(pk_order_add.m_order_id);
					if(null == order)
					{
						order = new ObjOrder();
						order.initData();
					}

					// ADD
					order.setData(pk_order_add);
					getAppCore().getAppDoc().mAutoAssignOrderPool.add(order, getAppCore().getAppDoc().mLoginInfoHttp.driver_key);
				}
			}
		}
	}

	/**
	 * Alive packets go out only after a successful login; the two constructor values are passed as
	 * they stand.
	 */
	private void sendAlive()
	{
		if(!isSocketConnected())
			return;

		if(!isSocketLoginOK())
			return;

		PK_ALIVE pk_alive = new PK_ALIVE(132, 992);
		sendPacketToSocketServer(pk_alive);
	}

	/**
	 * Sends the driver's location over the socket when it has changed. It acts only when AppCore
	 * is not connected to the real server and the release real server allows socket location
	 * sends. On a change, the new point is reverse-geocoded, the country name stripped and a short
	 * form built. The saved location and the GPS item are then updated, and a PK_LOCATE is sent.
	 * Any exception is swallowed.
	 */
	private void sendLocateIfChanged(boolean checkLastLocate)
	{
		try
		{
			if(!isSocketConnected())
				return;

			if(!isSocketLoginOK())
				return;

			if(null == getAppCore())
				return;

			if(null == getAppCore().getLocationService())
				return;

			if(getAppCore().isAppExit())
				return;

			// changed locate.
			if(!getAppCore().isRealConnected())
			{
				if(!getAppCore().getReleaseRealServer().isSendSocketLocate())
					return;

				// Without a previously sent location object the app is shut down, through the
				// current activity when there is one, or else by releasing the model.
				if(null == getAppCore().m_send_driver_locate)
				{
					getAppCore().setAppExit(true);
					if(null != getAppCore().getAppCurrentActivity())
					{
						getAppCore().getAppCurrentActivity().exitApp();
					}
					else
					{
						releaseModel();
					}
				}

				//////////////////////////////////////////////////////////
				// detect changed.
				LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();
				if(null != gpsItem)
				{
					// Only a change in either encrypted coordinate triggers a lookup and a send.
					if(!((gpsItem.crypt_x == getAppCore().m_send_driver_locate.crypt_x) && (gpsItem.crypt_y == getAppCore().m_send_driver_locate.crypt_y)))
					{
						// lookup address.// get address.
						String address_full = "";
						StringBuffer address_thorough = new StringBuffer();
						StringBuffer address_normal = new StringBuffer();
						try
						{
							if(null == m_geo_coder)
								m_geo_coder = new Geocoder(getAppCore().getAppCurrentActivity());

							// getFromLocation takes latitude and then longitude, so crypt_y is
							// passed as latitude and crypt_x as longitude, asking for at most one
							// result. An IOException leaves address_full empty, but the send still
							// goes ahead.
							List<Address> addressList = m_geo_coder.getFromLocation(gpsItem.crypt_y, gpsItem.crypt_x, 1);
							for(Address tmp : addressList)
							{
								if(null != tmp)
								{
									// Each address line appends the same thoroughfare again to
									// address_thorough, so an address with two lines gives that
									// name twice.
									int addcnt = tmp.getMaxAddressLineIndex() + 1;
									for(int idx = 0; idx < addcnt; idx++)
									{
										if(0 < address_thorough.length())
											address_thorough.append(" ");
										address_thorough.append(tmp.getThoroughfare());

										if(0 < address_normal.length())
											address_normal.append(" ");
										address_normal.append(tmp.getAddressLine(idx));
									}
								}
							}

							address_full = address_normal.toString();
						}
						catch(IOException e1)
						{
							e1.printStackTrace();
						}

						// Strips the country name, first with its trailing space and then on its
						// own.
						if(address_full.contains("대한민국 "))
							address_full = address_full.replace("대한민국 ", "");
						if(address_full.contains("대한민국"))
							address_full = address_full.replace("대한민국", "");

						// address without its first part
						String address_short = address_full;
						try
						{
							// Removes every occurrence of the first word, not just the first one.
							// For example, "A B C" becomes " B C", keeping a leading space. A
							// one-word address is kept whole.
							String[] part_address = address_full.split(" ");
							if((null != part_address) && (1 < part_address.length))
								address_short = address_full.replace(part_address[0], "");
						}
						catch(Exception e)
						{
							address_short = address_full;
						}

						getAppCore().m_send_driver_locate.setLocate(gpsItem);
						getAppCore().m_send_driver_locate.setLocateAddress(address_short, address_full);
						getAppCore().getLocationService().getGpsItem().setLocateAddress(address_short, address_full);

						getAppCore().getLocationService().getGpsItem().setLocateName(address_thorough.toString());

						// driverKey stays 0 when login info is missing.
						int driverKey = 0;
						if(null != getAppCore().getAppDoc() && null != getAppCore().getAppDoc().mLoginInfoHttp)
							driverKey = getAppCore().getAppDoc().mLoginInfoHttp.driver_key;
						// send locate packet.
						PK_LOCATE pk_locate = new PK_LOCATE(driverKey, 0, gpsItem.locate_flag, gpsItem.temp_accuracy, getAppCore().m_send_driver_locate.crypt_x, getAppCore().m_send_driver_locate.crypt_y, address_short);
						sendPacketToSocketServer(pk_locate);
					}
				}
			}
		}
		catch(Exception e1)
		{
		}
	}

	/**
	 * Returns true only when FORCED_ORDER_ASSIGN_HIDE_OTHER is set and this call emptied the
	 * company map; a map that was already empty returns false. A key is stale when its order is
	 * gone, no longer company-flagged or no longer running. At most one stale key is removed per
	 * call, because the loop stops after a removal. Worked case: two stale keys need two calls,
	 * ten watchdog ticks apart, and only the second returns true.
	 */
	private boolean isCompanyOrdersClear()
	{
		if(null == getAppCore()) return false;
		if(null == getAppCore().getAppDoc()) return false;
		if(null == getAppCore().getAppDoc().mLoginInfoHttp) return false;

		boolean hide_other = (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag) > 0;
		if(!hide_other) return false; // 일때만 사용
		if(getAppCore().getAppDoc().mCompanyBaechaOrders.size() <= 0) return false;

		// 클리어
		Iterator<Long> keys = getAppCore().getAppDoc().mCompanyBaechaOrders.keySet().iterator();
		while(keys.hasNext())
		{
			Long key = keys.next();
			ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(key);
			if(null == order)
			{
				getAppCore().getAppDoc().mCompanyBaechaOrders.remove(key);
				break;
			}

			if(!order.isFlagCompanyBaechaOrder())
			{
				getAppCore().getAppDoc().mCompanyBaechaOrders.remove(key);
				break;
			}

			if(!order.isRunningOrder())
			{
				getAppCore().getAppDoc().mCompanyBaechaOrders.remove(key);
				break;
			}
		}

		return getAppCore().getAppDoc().mCompanyBaechaOrders.size() <= 0;
	}

	/**
	 * A missing AppCore or main activity counts as finishing.
	 */
	private boolean isAppFinishing()
	{
		if(null == getAppCore())
			return true;
		if(null == getAppCore().getAppMainActivity())
			return true;

		return getAppCore().getAppMainActivity().isFinishing();
	}

	private AppCore getAppCore()
	{
		return AppCore.getInstance();
	}

	private SocketConnectionSyncServer getSocketConnection()
	{
		return m_socket_connection;
	}

	private boolean isOrderContextReady()
	{
		if(null == getAppCore())
			return false;
		if(null == getAppCore().getAppDoc())
			return false;
		return (null != getAppCore().getAppDoc().mLoginInfoHttp);
	}

	private boolean isWatchDogActive()
	{
		return null != m_timer_watch_dog;
	}

	/**
	 * Speaks the unconfirmed-assignment reminder once if any running, company-flagged order in
	 * STATE_3 or STATE_4 lacks bit 8 in driver_order_flag. The loop walks a copy of the pool list.
	 * It returns without speaking if the service is missing.
	 */
	private void notifyUnconfirmedBaecha()
	{
		if(getAppCore().getAppDoc().mCompanyBaechaOrders.size() <= 0)
			return;

		ContainerOrderPool pool = getAppCore().getAppDoc().mRecvOrderPool;
		ArrayList<ObjOrder> tmp_list = null;
		if(null != pool.getList())
			tmp_list = new ArrayList<ObjOrder>(pool.getList());

		if(null == tmp_list)
			return;

		for(final ObjOrder order : tmp_list)
		{
			if(null == order)
				continue;

			if(!order.isRunningOrder())
			  continue;

			if(!((ObjOrder.ORDER_STATE.STATE_3.ordinal() == order.state_cd) || (ObjOrder.ORDER_STATE.STATE_4.ordinal() == order.state_cd)))
				continue;

			if(!order.isFlagCompanyBaechaOrder())
				continue;

			if(0 < (order.driver_order_flag & 8))
				continue;

			if(null == getAppCore().getService())
				return;

			getAppCore().getService().onSpeakTTS("확인 안한 개별 배차건이 있습니다.", true);
			break;
		}
	}

	/**
	 * Sends LIST_DATA_CHANGE only in FORCED_ORDER_ASSIGN_HIDE_OTHER mode, once the company map is
	 * empty, and only if the change flag was set. The flag is cleared first, so repeated calls do
	 * not notify again.
	 */
	private void notifyCompanyListChanged()
	{
		if((ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag) > 0)
		{
			if(getAppCore().getAppDoc().mCompanyBaechaOrders.size() <= 0)
			{
				if(getAppCore().getAppDoc().isHaveChangeListData())
				{
					getAppCore().getAppDoc().setChangeListData(false);
					notifyEvent(IAppNotify.APP_NOTIFY.LIST_DATA_CHANGE);
				}
			}
		}
	}

	/**
	 * With option bit 0x20000 set, the message is stored locally and forwarded to the UI.
	 * Otherwise its text is fetched over HTTP, from the company endpoint for data type 0 and the
	 * shop endpoint for any other type, and the reply goes to the service's message_handler.
	 */
	private void handleCommonMessage(PK_COMMON_PACKET pkCommonPacket)
	{
		if(null == getAppCore()) return;
		if(null == getAppCore().getService()) return;

		int option_data = getAppCore().getAppDoc().mOption;
		if((option_data & 0x20000) > 0)
		{
			getAppCore().checkActivityToForegound();
			getAppCore().getAppDoc().pushMsgData(new ObjMessageData(pkCommonPacket.m_data_type, pkCommonPacket.m_data_key));
			dispatchNotify(IAppNotify.APP_NOTIFY.SERVER_COMMON_MESSAGE, pkCommonPacket);
		}
		else
		{
			String[] arg_list =
			{
				"msg_id=" + pkCommonPacket.m_data_key,
			};
			if(0 == pkCommonPacket.m_data_type)
				getAppCore().onRequestJsonData(HTTP.RECV_FROM_COMPANY_MSG_GET, null, arg_list, null, false, getAppCore().getService().message_handler);
			else
				getAppCore().onRequestJsonData(HTTP.RECV_FROM_SHOP_MSG_GET, null, arg_list, null, false, getAppCore().getService().message_handler);
		}
	}

	private void logDebugMessage(String type, String message)
	{
		Log.d("ModelSyncServer Log ", type + ":" + message);
	}

	/**
	 * Builds the spoken text for an order add or change. For a known order it announces
	 * cancellation of a running or done order that became cancelled or waiting, a state step into
	 * STATE_3, STATE_4 or STATE_5, or completion. For a new order it announces only this driver's
	 * running orders, or completion. For a known running or done order whose destination address
	 * is not masked with asterisks, it then lists changed fields and the package-ready flag
	 * turning on or off. Returns an empty string when there is nothing to say.
	 */
	private String buildOrderChangeMessage(ObjOrder org_order, PK_ORDER_ADD pk_order_add)
	{
		String message = "";
		if(null != org_order)
		{
			if((org_order.isRunningOrder() || org_order.isDoneOrder()) && (pk_order_add.isCancelOrder() || pk_order_add.isWaitOrder()))
			{
				message = org_order.dpt_locate_name + ", 오더가, 취소 되었습니다.";
			}
			else
			{
				if((org_order.state_cd != pk_order_add.m_state_cd) && pk_order_add.isRunningOrder())
				{
					if (ObjOrder.ORDER_STATE.STATE_3.ordinal() == pk_order_add.m_state_cd)
						message = pk_order_add.m_dpt_locate_name + ", 오더, 가배차건이 있습니다.";
					else if (ObjOrder.ORDER_STATE.STATE_4.ordinal() == pk_order_add.m_state_cd)
						message = org_order.dpt_locate_name + ", 오더가 배차 되었습니다.";
					else if (ObjOrder.ORDER_STATE.STATE_5.ordinal() == pk_order_add.m_state_cd)
						message = org_order.dpt_locate_name + ", 오더가 픽업 처리 되었습니다.";
				}
				else if((!org_order.isDoneOrder()) && pk_order_add.isDoneOrder())
					message = org_order.dpt_locate_name + ", 오더가 완료 되었습니다.";
			}
		}
		else
		{
			if(pk_order_add.isRunningOrder())
			{
				// A new running order assigned to another driver stays silent.
				if(pk_order_add.m_driver_id != getAppCore().getAppDoc().mLoginInfoHttp.driver_key)
				{
					// ignore, not my order.
					return "";
				}

				if(ObjOrder.ORDER_STATE.STATE_3.ordinal() == pk_order_add.m_state_cd)
					message = pk_order_add.m_dpt_locate_name + ", 오더, 가배차건이 있습니다.";
				else if(ObjOrder.ORDER_STATE.STATE_4.ordinal() == pk_order_add.m_state_cd)
					message = pk_order_add.m_dpt_locate_name + ", 오더, 배차건이 있습니다.";
				else if(ObjOrder.ORDER_STATE.STATE_5.ordinal() == pk_order_add.m_state_cd)
					message = pk_order_add.m_dpt_locate_name + ", 오더, 픽업건이 있습니다.";
			}
			else if(pk_order_add.isDoneOrder())
				message = pk_order_add.m_dpt_locate_name + ", 오더가 완료 되었습니다.";
		}

		String args = "";
		int index = 0;
		if(null != org_order)
		{
			if(!pk_order_add.m_arv_locate_address.contains("***********"))
			{
				if(pk_order_add.isRunningOrder() || pk_order_add.isDoneOrder())
				{
					// 도착지 변경.
					if(!org_order.arv_locate_name.trim().equalsIgnoreCase(pk_order_add.m_arv_locate_name.trim()))
					{
						// Labels are joined with " , " after the first one; a changed destination
						// and shop cost give two labels. The sentence starts with the pickup name
						// when no state message was built.
						args += (0 == index ? "" : " , ") + "[도착지]";
						index++;
					}

					// 상품금액
					if(org_order.customer_cost != pk_order_add.m_customer_cost)
					{
						args += (0 == index ? "" : " , ") + "[상품금액]";
						index++;
					}

					// 결제방법
					if(org_order.customer_pay_type_cd != pk_order_add.m_customer_pay_type_cd)
					{
						args += (0 == index ? "" : " , ") + "[결제방법]";
						index++;
					}

					// 배달요금
					if(org_order.shop_cost != pk_order_add.m_shop_cost)
					{
						args += (0 == index ? "" : " , ") + "[배달요금]";
						index++;
					}

					// 메모
					if(!org_order.shop_request_memo.trim().equalsIgnoreCase(pk_order_add.m_shop_request_memo.trim()))
					{
						args += (0 == index ? "" : " , ") + "[배달메모]";
						index++;
					}

					// 콜수수료
					if(org_order.driver_order_fee != pk_order_add.m_driver_order_fee)
					{
						args += (0 == index ? "" : " , ") + "[콜수수료]";
						index++;
					}

					// 배달요청시간
					if(org_order.shop_request_time != pk_order_add.m_shop_request_time)
					{
						args += (0 == index ? "" : " , ") + "[배달요청시간]";
						index++;
					}

					// combine message.
					if(0 < index)
					{
						if(TsUtil.isEmptyString(message))
							message = org_order.dpt_locate_name + args + "이 변경되었습니다.";
						else
							message += args + "이 변경되었습니다.";
					}

					// check extra flags.
					int org_extras = org_order.extra_flag;
					int add_extras = pk_order_add.m_extra_flag;
					// Only the package-ready bit is compared; a change in other extra bits adds
					// nothing to the message.
					if(org_extras != add_extras)
					{
						if((org_extras & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY.getValue()) <= 0 && (add_extras & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY.getValue()) > 0)
						{
							if(TsUtil.isEmptyString(message))
								message = org_order.dpt_locate_name + "[음식]이 준비 되었습니다.";
							else
								message += "[음식]이 준비 되었습니다.";
						}
						else if((org_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY.getValue()) > 0 && (add_extras & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_DELIVERY_PACKEAGE_READY.getValue()) <= 0)
						{
							if(TsUtil.isEmptyString(message))
								message = org_order.dpt_locate_name + "[음식]이 준비가 취소되었습니다.";
							else
								message += "[음식]이 준비가 취소되었습니다.";
						}
					}
				}
			}
		}
		return message;
	}
}

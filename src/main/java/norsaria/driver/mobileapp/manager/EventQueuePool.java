/*
 * Buffers socket events in one FIFO queue guarded by a lock. pushEventOrder appends, and
 * procEventOrder or procEventUser drain the whole queue into the sync or real server handler. Both
 * drains share the queue, so whichever runs first consumes every pending event. A drain does
 * nothing, leaving events queued, until login info holds a non-empty ip and a nonzero port for its
 * server.
 */
package norsaria.driver.mobileapp.manager;

import java.util.LinkedList;
import java.util.Queue;

import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjEventQueue;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class EventQueuePool {
	private final Object m_lock_event_list = new Object();
	private Queue<ObjEventQueue> m_event_queue;	// 소켓 큐

	public EventQueuePool() {
		m_event_queue = new LinkedList<ObjEventQueue>();
	}

	public AppCore getAppCore(){
		return AppCore.getInstance();
	}
	/**
	 * 접속된 소켓 이벤트 데이터 처리 (sync 서버)
	 */
	public void procEventOrder() {
		if (getAppCore() == null )
			return;
		if (getAppCore().getAppDoc() == null )
			return;
		if (getAppCore().getAppDoc().mLoginInfoHttp == null )
			return;
		if( TsUtil.isEmptyString(getAppCore().getAppDoc().mLoginInfoHttp.sync_server_ip) == true ||
				getAppCore().getAppDoc().mLoginInfoHttp.sync_server_port == 0) {
			return;
		}
		if( m_event_queue == null )
			return;
		// Handlers run while the lock is held, so pushes from other threads wait until the drain
		// ends.
		synchronized(m_lock_event_list) {
			while (m_event_queue.peek() != null) {
				ObjEventQueue item = m_event_queue.poll();
				if (item != null) {
					getAppCore().getSyncServer().onEventRecvData(item);
				}
			}
		}
	}


	/**
	 * 접속된 소켓 이벤트 데이터 처리 (real 서버)
	 */
	public void procEventUser() {
		if (getAppCore() == null )
			return;
		if (getAppCore().getAppDoc() == null )
			return;
		if (getAppCore().getAppDoc().mLoginInfoHttp == null )
			return;
		if (getAppCore().getReleaseRealServer() == null )
			return;
		if( TsUtil.isEmptyString(getAppCore().getAppDoc().mLoginInfoHttp.real_server_ip) == true ||
				getAppCore().getAppDoc().mLoginInfoHttp.real_server_port == 0) {
			return;
		}
		if( m_event_queue == null )
			return;
		synchronized(m_lock_event_list) {
			while (m_event_queue.peek() != null) {
				ObjEventQueue item = m_event_queue.poll();
				if (item != null) {
					getAppCore().getRealServer().onEventRecvData(item);
				}
			}
		}
	}


	/**
	 * 소켓 이벤트 데이터 추가
	 */
	public void pushEventOrder(ObjEventQueue data_obj) {
		// Takes the same lock as the drains, so an event is never added midway through a poll.
		synchronized(m_lock_event_list) {
			// 서버 이벤트 큐에 넣기
			m_event_queue.offer(data_obj);
		}
	}

}

package norsaria.driver.mobileapp.event;

public interface IAppNotify {

	public enum APP_NOTIFY{
		SYNC_SOCKET_CONNECT_SUCCESS,
		SYNC_SOCKET_CONNECT_FAIL,

		SYNC_SOCKET_DISCONNECTED,
		SYNC_SOCKET_RECV_PACKET,
		SYNC_SOCKET_SHUT_DOWN,
		SYNC_SOCKET_USER_RECONNECT,

		SYNC_SOCKET_ASSIGN_ADD_PACKET,
		SYNC_SOCKET_ASSIGN_DEL_PACKET,

		REAL_SOCKET_CONNECT_SUCCESS,
		REAL_SOCKET_CONNECT_FAIL,

		REAL_SOCKET_DISCONNECTED,
		REAL_SOCKET_RECV_PACKET,
		REAL_SOCKET_SHUT_DOWN,
		REAL_SOCKET_USER_RECONNECT,

		GPS_RECV_LOCATE,//LocationManager onLocationChanged
		GPS_ENABLED,//LocationManager onProviderEnabled
		GPS_DISABLED,//LocationManager onProviderDisabled
		GPS_UPDATE,//Add,Remove

		CHANGE_MAIN_SCREEN,//main screen change
		
		CHANGE_MAIN_SCREEN_FAB_MARGIN,

		SHOW_ERROR_MESSAGE,
		SCREEN_DATA_RELOAD,//서버에 다시 데이터 요청
		LIST_DATA_CHANGE,
		LIST_DATA_RELOAD,
		LIST_DATA_COUNT,
		SERVER_COMMON_MESSAGE,//서버의 일반적인 메세지(Toast,Dialog)
		SYSTEM_MESSAGE_TO_CLIENT,
		SERVER_NOTICE_BOARD,

		SHOW_COMPANY_SELECT_LIST,
		PUSH_MESSAGE,//FCM 메시지 토스트 또는 다이얼로그형태로 보여주기

		DRIVER_REST_STATE,//휴식 상태값을 앱에서 보여주기
		ORDER_FILTER_TEXT,

		WEB_RECV_JSON,
		WEB_RECV_FAIL;

		/**
		 * values() builds a new array on each call, so it is cached once here for fromOrdinal.
		 */
		private static APP_NOTIFY[] g_all_values = APP_NOTIFY.values();

		public static APP_NOTIFY fromOrdinal(int n) {
			// n must be a valid ordinal; anything outside 0 to values().length - 1 throws
			// ArrayIndexOutOfBoundsException.
			return g_all_values[n];
		}
	}

	/**
	 * The type of param depends on notify; for PUSH_MESSAGE it is an ObjPushMessage.
	 */
	public void onRecvControllerEvent(APP_NOTIFY notify, Object param);
}

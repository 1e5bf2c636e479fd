package norsaria.driver.mobileapp.appmain;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.naver.maps.geometry.LatLng;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import norsaria.driver.mobileapp.ProjectDefine;
import norsaria.driver.mobileapp.ProjectDevice;
import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.database.DatabaseHelper;
import norsaria.driver.mobileapp.database.DatabaseTableSchema;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.event.IWebEvent;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.model.ModelNotification;
import norsaria.driver.mobileapp.model.ModelRealServer;
import norsaria.driver.mobileapp.model.ModelRestServer;
import norsaria.driver.mobileapp.model.ModelSyncServer;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.service.BackgroundService;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.ActivityUtil;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.IntroActivity;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/**
 * 어플의 전체적인 모델과 뷰를 관리한다.
 */
public class AppCore {
	private static final String TAG = AppCore.class.getSimpleName();

	private static AppCore mThis;
	private ProjectDevice m_device;
	private AppDoc m_app_doc;
	public boolean m_is_app_exit;
	public boolean m_is_app_attend_exit;
	public boolean m_is_gps_off;
	public boolean m_is_order_list_set;
	public boolean m_is_user_list_set;
	public boolean m_is_chat_list_set;
	public boolean m_is_option_update;
	public boolean m_is_permission_check;
	public boolean m_is_system_sync_exit;
	public boolean m_is_request_cash_point;

	private LocationService m_location_service;
	private SoundManager m_sound_manager;
	private BackgroundService m_background_service;
	private IWebEvent m_retro_event;
	private boolean m_retro_clear;
	public LocationService.GpsItem m_send_driver_locate;
	private String m_alive_message;

	private String m_app_key;
	private ModelSyncServer m_sync_server;
	private ModelRealServer m_real_server;
	private ActivityUtil m_activity_util;


	public AppCore() {
		m_device = null;
		m_app_doc = null;
		m_is_app_exit = false;
		m_is_app_attend_exit = false;
		m_is_gps_off = false;
		m_is_order_list_set = false;
		m_is_user_list_set = false;
		m_is_chat_list_set = false;
		m_is_option_update = false;
		m_is_permission_check = false;
		m_is_system_sync_exit = false;
		m_is_request_cash_point = true;

		m_background_service = null;
		m_retro_event = null;
		m_retro_clear = false;
		m_send_driver_locate = new LocationService.GpsItem();
		m_alive_message = null;

		m_app_key = null;
		m_sync_server = null;
		m_real_server = null;
		m_activity_util = null;
	}

	/**
	 * 푸시 메시지 등이 오는 경우를 대비해서 화면이 보이지 않을때는 최상위 액티비티를 호출한다.
	 */
	private void launchBackgroundRunningActivity() {
		// Runs only when a current activity exists and is not visible.
		if( null == getAppCurrentActivity() ) return;
		if( getAppCurrentActivity().isActivityVisible() ) return;

		// 현재 실행하는 화면이 안 보일 때...
		final Intent intent = new Intent( getAppCurrentActivity(), ModelNotification.BackgroundRunningActivity.class );
		// 새로운 액티비티를 만드는 것이 아니라 이미 존재하는 것을 활용하도록 한다.
		intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		// FLAG_IMMUTABLE is required for PendingIntents on newer Android versions.
		// FLAG_ACTIVITY_SINGLE_TOP reuses the activity when it is already on top.
		final PendingIntent pendingIntent = PendingIntent.getActivity( getAppCurrentActivity(), 0, intent, PendingIntent.FLAG_IMMUTABLE );

		try {
			pendingIntent.send();
		}
		catch( PendingIntent.CanceledException e ) {
			e.printStackTrace();
		}
	}

	/**
	 * 기사가 선택한 서버 주소 설정을 가져온다.
	 */
	private String getSavedWebAddress() {
		// Returns an empty string when there is no activity or no saved URL, and callers treat
		// that as no address.
		if ( null == getAppCurrentActivity() ) return "";

		final SharedPreferences pref = getAppCurrentActivity().getSharedPreferences( "PrefData", Context.MODE_PRIVATE );
		final String app_url = pref.getString( "norsaria_url_address", "" );
		return app_url;
	}

	// 서버 주소 설정("PrefData" key: 처음 접속하는 주소 norsaria_bootstrap_address, 파일 서버 norsaria_file_address,
	// 사진 서버 norsaria_photo_address): 설정이 없으면 기본 주소를 쓴다.
	public String getAddressSetting( final String key, final String default_address ) {
		if ( null == getAppCurrentActivity() ) return default_address;

		final SharedPreferences pref = getAppCurrentActivity().getSharedPreferences( "PrefData", Context.MODE_PRIVATE );
		return pref.getString( key, default_address );
	}

	private void initialize(Context ctx) {
		// Any failure here is only logged, so later fields such as the sound manager can stay
		// null. The playSound and playVibrate checks for that.
		try {
			m_device = new ProjectDevice( ctx );

			m_app_doc = new AppDoc();
			m_app_doc.mCardPayLog.prepareSendMsgDB( ctx );
			m_activity_util = new ActivityUtil();

			m_location_service = new LocationService( ctx );
			m_location_service.init();

			// 어플에서 볼륨 모드 체크 사용 클릭시 미디어 모드를 설정하도록 한다.
			final boolean is_check_volume_type = ( m_app_doc.mOption & 0x2000 ) > 0;
			// Option bit 0x2000 is the volume-mode check setting, read from the new AppDoc.
			// playSound reads the same bit on every call.
			m_sound_manager = new SoundManager( ctx, is_check_volume_type );
			m_sound_manager.init();
		}
		catch(Exception e) {
			Log.e( "app_log", "error -> " + e.getMessage() );
		}

		// A built-in APP_KEY takes priority. Otherwise the stored key is loaded, except from
		// IntroActivity, where m_app_key stays null.
		if( !TsUtil.isEmptyString( ProjectDefine.APP_KEY ) ) {
			setAppKey( ctx, ProjectDefine.APP_KEY );
		}
		else {
			if( !( ctx instanceof IntroActivity ) ) {
				final SharedPreferences pref = ctx.getSharedPreferences( "PrefData", Context.MODE_PRIVATE );
				final String str = pref.getString( ctx.getString( R.string.key_app_key ), "" );
				setAppKey( ctx, str );
			}
		}
	}

	/**
	 * Socket servers are closed first, while m_app_doc is still available. After this, getAppDoc
	 * returns null.
	 */
	private void releaseAll() {
		releaseSyncServer();
		releaseRealServer();

		// A null Context skips the preference write, so only the in-memory key is reset and the
		// stored key remains.
		setAppKey( null, "" );

		// 후착콜 정보는 현재 로그인 사용자에 속성으로 초기화가 되기에......
		m_app_doc.mRecvOrderPool.clear();

		m_device = null;
		m_app_doc = null;
		m_location_service.release();
		m_sound_manager.release();

		m_retro_event = null;
	}


	/**
	 * 오더 상태별 음성 안내 문자열을 반환한다.
	 */
	private String buildOrderMessage(final ObjOrder item) {
		// Returns an empty string for null and for running states without a message, and the
		// caller skips speech on empty. An order that is neither running nor done is announced as
		// cancelled.
		String result = "";
		do {
			if( null == item ) break;
			if( !item.isRunningOrder() && !item.isDoneOrder() ) {
				result = item.dpt_locate_name + ", 오더가, 취소 되었습니다.";
				break;
			}
			if( item.isRunningOrder() ) {
				if( ObjOrder.ORDER_STATE.STATE_3.ordinal() == item.state_cd ) {
					result = item.dpt_locate_name +", 오더, 요청건이 있습니다.";
					break;
				}
				if( ObjOrder.ORDER_STATE.STATE_4.ordinal() == item.state_cd ) {
					result = item.dpt_locate_name +", 오더가 배차 되었습니다.";
					break;
				}
				if( ObjOrder.ORDER_STATE.STATE_5.ordinal() == item.state_cd ) {
					result = item.dpt_locate_name +", 오더가 픽업 처리 되었습니다.";
					break;
				}
			}
			else {
				if( item.isDoneOrder() ) {
					result = item.dpt_locate_name +", 오더가 완료 되었습니다.";
					break;
				}
			}
		} while( false );

		return result;
	}

	/**
	 * Lazy singleton. Only the first caller's Context is used for initialize; later calls ignore
	 * ctx.
	 */
	@Singleton
	public static AppCore obtainInstance(Context ctx) {
		if( null == mThis ) {
			mThis = new AppCore();
			mThis.initialize( ctx );
		}

		return mThis;
	}
	
	/**
	 * Returns null before obtainInstance has run or after releaseInstance.
	 */
	public static AppCore getInstance() {
		if( null == mThis ) return null;
		return mThis;
	}

	/**
	 * After release, the next obtainInstance builds and initializes a fresh AppCore.
	 */
	public static void releaseInstance() {
		try {
			if( null != mThis ) {
				mThis.releaseAll();
				mThis = null;
			}
		}
		catch(Exception e) {
			Log.e( "applog", e.getMessage() );
		}
	}

	public void checkActivityToForegound() {
		if( null == m_app_doc.mLoginInfoHttp ) return;
		if( !m_app_doc.mLoginInfoHttp.isLogin() ) return;
		if( null == getAppCurrentActivity() ) return;

		getAppCurrentActivity().runOnUiThread( new Runnable() {
			@Override
			public void run() {
				// The current activity is checked again on the UI thread, because it can change or
				// finish between posting and running.
				if( null == getAppCurrentActivity() ) return;
				if( getAppCurrentActivity().isFinishing() ) return;
				launchBackgroundRunningActivity();
			}
		} );
	}

	/**
	 * 모든 Activity 클래스를 삭제 처리한다.
	 */
	public void clearActivity() {
		m_activity_util.clearActivity();
	}

	public void clearCustomDialog() {
		m_activity_util.clearDialog( getAppCurrentActivity() );
	}

	/**
	 * Rebuilds the cached REST client from the current address. Unlike getRetroServer, it falls
	 * back to the saved address without needing login info. With no address at all, it only drops
	 * the cached client.
	 */
	public void clearRetroServer() {
		String ip = "";
		if( null != getAppDoc() && null != getAppDoc().mAppWebAddress ) {
			ip = getAppDoc().mAppWebAddress.b_rest;
		}
		else {
			ip = getSavedWebAddress();

			if( TsUtil.isEmptyString( ip ) ) {
				m_retro_event = null;
				return;
			}
		}

		m_retro_clear = true;
		m_retro_event = null;

		final Gson gson = new GsonBuilder().setLenient().create();
		final OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout( 30, TimeUnit.SECONDS )
				.readTimeout( 240, TimeUnit.SECONDS )
				.build();
		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl( ip + "/w_da/" )
				.addConverterFactory( ScalarsConverterFactory.create() )
				.addConverterFactory( GsonConverterFactory.create( gson ) )
				.client( client )
				.build();

		m_retro_event = retrofit.create( IWebEvent.class );
		m_retro_clear = false;
	}

	public void clearSelCompanyList() {
		final DatabaseHelper dbHelper = new DatabaseHelper( getAppCurrentActivity() );
		final SQLiteDatabase db = dbHelper.getWritableDatabase();

		final String tableName = dbHelper.getTableName( DatabaseTableSchema.DB_TABLE.SEL_COMPANY_LIST );
		db.delete( tableName, "", null );

		db.close();
	}

	/**
	 * 현재의 Activity를 삭제 처리한다.
	 */
	public void delActivity(BaseActivity act) {
		m_activity_util.delActivity( act );
	}

	public boolean deleteStandardText(int nid) {
		// true means delete ran without an exception, not that a row existed.
		boolean result = false;

		try {
			final DatabaseHelper dbHelper = new DatabaseHelper(getAppCurrentActivity());
			final SQLiteDatabase sqldb = dbHelper.getWritableDatabase();

			do {
				if( null == sqldb ) break;
				final String strTableName = dbHelper.getTableName( DatabaseTableSchema.DB_TABLE.STANDARD_TEXT );
				sqldb.delete( strTableName, "nid = ?", new String[] {
						String.valueOf(nid)
				} );
				sqldb.close();
				result = true;
			} while( false );
		}
		catch(Exception e) { }
		return result;
	}

	public CustomDialog findCustomDialog(BaseActivity act, CustomDialog cd) {
		return m_activity_util.findDialog( act, cd );
	}

	public int getActivitySize() {
		return m_activity_util.getSize();
	}

	public BaseActivity getAppCurrentActivity() {
		if( null == m_activity_util ) return null;
		return m_activity_util.getCurActivity();
	}

	public AppDoc getAppDoc() {
		return m_app_doc;
	}

	public String getAppKey() {
		return m_app_key;
	}

	public BaseActivity getAppMainActivity() {
		return m_activity_util.getMainActivity();
	}

	public ProjectDevice getDevice() {
		return m_device;
	}

	public int getEventDateTime() {
		final Context ctx = getAppCurrentActivity();
		// Returns 0 when there is no current activity or nothing is stored.
		if( null == ctx ) return 0;

		final SharedPreferences pref = ctx.getSharedPreferences( "PrefData", Context.MODE_PRIVATE );
		final int is_sel = pref.getInt( ctx.getString( R.string.key_receive_event_date_time ), 0 );
		return is_sel;
	}

	public LocationService getLocationService() {
		return m_location_service;
	}

	/**
	 * GPS 좌표전송및 기사 상태정보를 관리하는 소켓 서버를 조회한다.
	 */
	public ModelRealServer getRealServer() {
		// The server is created lazily from the login server IP and port. The result is null while
		// the app is exiting or when no IP is known. getReleaseRealServer never creates one.
		do {
			// 실시간 서버를 생성하기 위해서는 로그인을 해서 서버 접속 IP, PORT값을 확보해야한다.
			if( null == m_real_server ) {
				if( m_is_app_exit ) break;

				String str_ip = "";
				int port = 0;

				if( null != getAppDoc().mLoginInfoHttp ) {
					str_ip = getAppDoc().mLoginInfoHttp.real_server_ip;
					port = getAppDoc().mLoginInfoHttp.real_server_port;
				}
				if( TsUtil.isEmptyString( str_ip ) ) {
					return null;
				}
				m_real_server= new ModelRealServer( str_ip, port );
				m_real_server.initModel();
			}
		} while( false );

		return m_real_server;
	}

	/**
	 * 실시간 GPS 서버를 조회한다.
	 */
	public ModelRealServer getReleaseRealServer() {
		return m_real_server;
	}

	public ModelSyncServer getReleaseSyncServer() {
		return m_sync_server;
	}

	/**
	 * 웹 REST SERVER
	 */
	public IWebEvent getRetroServer() {
		// Address order: the AppDoc web address first, then the saved preference, which is used
		// only when login info exists. Otherwise the result is null.
		String ip = "";
		if( null != getAppDoc() && null != getAppDoc().mAppWebAddress ) {
			ip = getAppDoc().mAppWebAddress.b_rest;
		}
		else if( null != getAppDoc() && null != getAppDoc().mLoginInfoHttp ) {
			ip = getSavedWebAddress();

			if( TsUtil.isEmptyString( ip ) ) {
				return null;
			}
		}
		else {
			return null;
		}
		// This is true only while clearRetroServer is building a new client, so callers get null
		// rather than the half-replaced one.
		if( m_retro_clear ) return null;

		// The client is built once and cached. Its base URL stays fixed until clearRetroServer
		// drops it, even if the address changes.
		if( null == m_retro_event ) {
			final Gson gson = new GsonBuilder().setLenient().create();
			final OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout( 30, TimeUnit.SECONDS )
					.readTimeout( 240, TimeUnit.SECONDS )
					.build();
			final Retrofit retrofit = new Retrofit.Builder()
					.baseUrl( ip + "/w_da/" )
					.addConverterFactory( ScalarsConverterFactory.create() )
					.addConverterFactory( GsonConverterFactory.create( gson ) )
					.client( client )
					.build();

			m_retro_event = retrofit.create( IWebEvent.class );
		}

		return m_retro_event;
	}

	public BackgroundService getService() {
		return m_background_service;
	}

	/**
	 * GPS 좌표전송및 기사 상태정보를 관리하는 소켓 서버를 조회한다.
	 */
	public ModelSyncServer getSyncServer() {
		do {
			// 실시간 서버를 생성하기 위해서는 로그인을 해서 서버 접속 IP, PORT값을 확보해야한다.
			if( null == m_sync_server ) {
				if( m_is_app_exit ) break;

				String str_ip = "";
				int port = 0;

				if( null != getAppDoc().mLoginInfoHttp ) {
					str_ip = getAppDoc().mLoginInfoHttp.sync_server_ip;
					port = getAppDoc().mLoginInfoHttp.sync_server_port;
				}
				if( TsUtil.isEmptyString( str_ip ) ) {
					return null;
				}
				m_sync_server= new ModelSyncServer( str_ip, port );
				m_sync_server.initModel();
			}
		} while( false );

		return m_sync_server;
	}

	public IWebEvent getWebAddressRetroServer() {
		final Gson gson = new GsonBuilder().setLenient().create();
		// No OkHttp client is set, so Retrofit's default client and timeouts are used. A saved
		// bootstrap address must end in "/", as the default does.
		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl( getAddressSetting( "norsaria_bootstrap_address", "https://app.service.example/rest/" ) )
				.addConverterFactory( ScalarsConverterFactory.create() )
				.addConverterFactory( GsonConverterFactory.create( gson ) )
				.build();

		return retrofit.create( IWebEvent.class );
	}

	public String getVersionString() {
		return "ver 1.54.0";
	}

	public boolean isAppAttendExit() {
		return m_is_app_attend_exit;
	}

	public boolean isAppExit() {
		return m_is_app_exit;
	}

	/**
	 * 실시간 서버의 소켓 상태를 반환한다.
	 * @return  ture : 소켓 연결 상태...
	 */
	public boolean isRealConnected() {
		if( null == m_real_server ) return false;
		return m_real_server.isSocketConnected();
	}

	public boolean isRequestCashPoint() {
		return m_is_request_cash_point;
	}

	/**
	 * 수신된 오더가 설정된 옵션 조건을 만족하는지 검사하고, 만족하면 사운드를 재생한다.
	 */
	public boolean isShowOrderSound(final ObjOrder recv_order) {
		// Only STATE_2 orders from a driver with driver_attend above 0 can pass, and
		// mLoginInfoHttp must be set before this is called. The method also writes
		// recv_order.my_distance as a side effect.
		if( ObjOrder.ORDER_STATE.STATE_2.ordinal() != recv_order.state_cd ) return false;
		if( getAppDoc().mLoginInfoHttp.driver_attend <= 0 ) return false;

		// x = 경도, y = 위도
		LocationService.GpsItem item = getLocationService().getGpsItem();
		// my_distance is -1 when the device position or the order's departure position has a zero
		// coordinate. Because -1 never exceeds a positive distance limit, an order with unknown
		// distance is never hidden by the call distance option.
		if( null != item ) {
			if( ( 0 != item.crypt_x ) && ( 0 != item.crypt_y ) ) {
				double x = item.crypt_x;
				double y = item.crypt_y;
				if( ( 0 != recv_order.dpt_locate_crypt_x ) && ( 0 != recv_order.dpt_locate_crypt_y ) ) {
					double compare_x = recv_order.dpt_locate_crypt_x;
					double compare_y = recv_order.dpt_locate_crypt_y;
					recv_order.my_distance = TsUtil.getComparePositionRange( x, y, compare_x, compare_y );
				}
				else {
					recv_order.my_distance = -1;
				}
			}
			else {
				recv_order.my_distance = -1;
			}
		}
		else {
			recv_order.my_distance = -1;
		}

		// 회사에서 설정한 미처리 신규 오더 대기 가능 갯수
		final int outer_order_limit = getAppDoc().mLoginInfoHttp.limit_new_order;
		// 콜거리 옵션값
		final int order_sel_distance = getAppDoc().mOrderSelDistance;
		// 다른 콜 보이기 옵션값
		int order_show_order_type = getAppDoc().mOrderShowOrderType;
		// 회사 설정에 따라서 다른 콜 보이기 옵션값을 덮어쓴다.
		if( ( getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue() ) > 0 ) {
			// The company setting replaces the driver's own option. SHOW_ONLY_JASA_ORDER is tested
			// first, so it wins when both flags are set.
			order_show_order_type = 1;
		}
		else if( ( getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue() ) > 0 ) {
			order_show_order_type = 0;
		}
		final int company_id = getAppDoc().mLoginInfoHttp.company_id;
		// 다른 오더보기 옵션에서 설정한 값으로 화면을 보일지 여부를 결정한다.
		final int order_type = getAppDoc().mOrderType;

		final int company_level_1_id = getAppDoc().mLoginInfoHttp.company_lev1_id;

		do {
			// 회사별 API호출 오더가 내려왔는지 여부를 검사해서 화면에 보여주지 않게 처리
			if( ( recv_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_SELF_CONTROL_CALL.getValue() ) > 0 ) {
				final int compare_value = 0x20000000;
				if( ( getAppDoc().mOption & compare_value ) > 0 ) {
					return false;
				}
			}

			// 배차 대기 플래그가 설정된 오더는 보여주지 않는다.
			if( ( recv_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue() ) > 0 ) {
				return false;
			}

			// 수신된 오더큐에 미처리 오더가 회사에서 설정한 대기 가능 갯수보다 많을 경우 화면에 보여주지 않는다.
			if( outer_order_limit > 0 ) {
				// The test is strictly greater. With a limit of 3, three pending STATE_2 orders
				// still show, and a fourth hides new orders. A limit of 0 or below turns the check
				// off.
				final int order_count = getAppDoc().mRecvOrderPool.getCount( ObjOrder.ORDER_STATE.STATE_2.ordinal() );
				if( order_count > outer_order_limit ) {
					return false;
				}
			}

			// 콜거리 값에서 설정한 값으로 화면에 보여줄지 결정한다.
			if( order_sel_distance > 0 ) {
				// my_distance comes from TsUtil.getComparePositionRange and is compared in the
				// same unit as mOrderSelDistance. A setting of 0 shows every distance.
				if( recv_order.my_distance > order_sel_distance ) {
					return false;
				}
			}

			// 다른 회사 콜 보기 클릭시에는 내 회사가 아닐경우에 보여지고 다른 회사 콜 숨기기 클릭시에는 내 회사 콜인 경우에만 보여지게 된다.
			if( 1 == order_show_order_type ) {
				// Show-type values: 1 shows only own orders, 3 shows only other companies' orders,
				// 4 shows only orders with the same company_lev1_id, and 5 excludes those. Any
				// other value, including 0, applies no filter here.
				if( !recv_order.isMyOrder( company_id, getAppDoc().mCompanyCallList ) ) {
					return false;
				}
			}
			else if( 3 == order_show_order_type ) {
				if( recv_order.isMyOrder( company_id, getAppDoc().mCompanyCallList ) ) {
					return false;
				}
			}
			else if( 4 == order_show_order_type ) {
				// 같은 팔로우 회사끼리 오더만 볼 경우
				if( recv_order.company_company_level_1_id != company_level_1_id ) {
					return false;
				}
			}
			else if( 5 == order_show_order_type ) {
				// 같은 팔로우 회사 오더만 제외해서 볼 경우
				if( recv_order.company_company_level_1_id == company_level_1_id ) {
					return false;
				}
			}

			// 결제 방식 허용여부 결정
			if( false == recv_order.isCheckPayTypeOrder( getAppDoc().mCompanyCallList ) ) {
				// 허용되지 않은 결제 방식의 타사 오더는 보여주지 않는다.
				if( recv_order.company_id != getAppDoc().mLoginInfoHttp.company_id ) {
					return false;
				}
			}

			// 자사 기사 전용 오더는 다른 회사 기사에게 보여주지 않는다.
			final int extra_flag = ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE.getValue();
			if( ( recv_order.extra_flag & extra_flag ) > 0 ) {
				if( !recv_order.isMyOrder( company_id, null ) ) return false;
			}

			// 수신오더 타입 옵션이 설정되어 있지 않다면 모두 받기로 처리한다.
			if( order_type > 0 ) {
				// order_type 1 accepts order_type_cd 10 through 19 inclusive, 2 accepts 20 through
				// 29, and any other positive value accepts all.
				if( 1 == order_type ) {
					if( false == ( ( 10 <= recv_order.order_type_cd ) && ( 19 >= recv_order.order_type_cd ) ) ) {
						return false;
					}
				}
				else if( 2 == order_type ) {
					if( false == ( ( 20 <= recv_order.order_type_cd ) && ( 29 >= recv_order.order_type_cd ) ) ) {
						return false;
					}
				}
			}

			// A null or empty selected-company list means no company filter.
			if( ( null != getAppDoc().mSelCompanyList ) && ( getAppDoc().mSelCompanyList.getList().size() > 0 ) ) {
				boolean is_exist_company = false;
				// 선택한 회사 목록에 있는 회사의 오더만 보여준다.
				for( final ObjCompanyList.Item company_item : getAppDoc().mSelCompanyList.getList() ) {
					if( company_item.company_id == recv_order.company_id ) {
						is_exist_company = true;
						break;
					}
				}

				if( !is_exist_company ) {
					return false;
				}
			}

			// 도착지 좌표 : arv_locate_crypt_y 위도, x는 경도
			if( ( getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.getValue() ) > 0 ) {
				// The area filter applies only when the driver flag is set, at least one polygon
				// exists, and both arrival coordinates are positive. Otherwise the order passes.
				// LatLng takes latitude first, so y comes before x.
				if( getAppDoc().mPolyGonList.size() > 0 ) {
					if( 0.0 < recv_order.arv_locate_crypt_y && 0.0 < recv_order.arv_locate_crypt_x ) {
						boolean is_check_area = false;
						LatLng recv_order_latlng = new LatLng( recv_order.arv_locate_crypt_y, recv_order.arv_locate_crypt_x );
						for( final ArrayList<LatLng> area_item : getAppDoc().mPolyGonList ) {
							if( true == TsUtil.isPointInPolygon( recv_order_latlng, area_item ) ) {
								is_check_area = true;
								break;
							}
						}
						if( !is_check_area ) {
							return false;
						}
					}
				}
			}
			// 강제 배차 오더가 있을 때 다른 오더는 숨긴다.
			if( ( getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue() ) > 0 ) {
				if( getAppDoc().mCompanyBaechaOrders.size() > 0 ) {
					// 사운드 재생 플래그만 남기고 화면에는 보여주지 않는다.
					recv_order.m_is_sound_play = true;
					// The order is hidden but keeps m_is_sound_play set to true. Only
					// orderSoundPlay clears it.
					return false;
				}
			}
		}
		while( false );

		// 옵션값등이 만족될 경우에 사운드까지 처리하는 코드
		return orderSoundPlay( recv_order );
	}

	public boolean isSyncConnected() {
		if( null == m_sync_server ) return false;
		return m_sync_server.isSocketConnected();
	}

	public boolean isSystemSyncExit() {
		return m_is_system_sync_exit;
	}

	public void notifyControllerEvent(final IAppNotify.APP_NOTIFY what) {
		notifyControllerEvent( what, null );
	}

	public CustomDialog onCreateAlert(Context ctx, final String title, final String message, final String cancel, final String center, final String ok, final CustomDialogListener listener, final View view, boolean is_copy) {
		// ctx is not used. The dialog goes through ActivityUtil for the current activity.
		if( null == getAppCurrentActivity() ) return null;
		if( getAppCurrentActivity().isFinishing() ) return null;

		return m_activity_util.addDialog( title, message, cancel, center, ok, listener, view, is_copy );
	}

	public CustomDialog onCreateAlertLocal(Context ctx, final String title, final String message, final String cancel, final String center, final String ok, final CustomDialogListener listener, final View view, boolean is_copy) {
		if( null == getAppCurrentActivity() ) return null;
		if( getAppCurrentActivity().isFinishing() ) return null;

		return m_activity_util.addDialog( title, message, cancel, center, ok, listener, view, is_copy );
	}

	public void onOpenAlert(Context ctx, final String title, final String message, final String cancel, final String center, final String ok, final CustomDialogListener listener, final View view, boolean is_copy) {
		if( null == getAppCurrentActivity() ) return;
		if( getAppCurrentActivity().isFinishing() ) return;

		m_activity_util.addDialog( title, message, cancel, center, ok, listener, view, is_copy );
	}

	/**
	 * HTTPS 통신을 통해서 바이트 데이터를 서버에 전송한다.
	 * @param http      프로토콜 종류
	 * @param path      서버 요청주소 세팅 (서버 주소 이후 처리하는 경로 정보)
	 * @param body      FORM 전송방식으로 서버에 조회
	 * @param is_dlg    ture : 진행원형 dialog box 화면에 표시, false : 진행원형 dialog box 화면에 표시하지 않는다.
	 * @param handler   서버로 전송된 정보를 해당되는 화면으로 전송한다.
	 */
	public void onRequestByteData(final ProtocolHttpRest.HTTP http, final String[] path, final byte[] body, final boolean is_dlg, final Handler handler) {
		// The request is dropped silently while exiting or with no current activity. The
		// ModelRestServer object is not kept.
		if( isAppExit() ) return;
		if( null == getAppCurrentActivity() ) return;
		new ModelRestServer( getAppCurrentActivity(), http, path, body, null, null, is_dlg, handler );
	}

	/**
	 * HTTPS 통신을 통한 JSON정보를 조회한다.
	 * @param http      프로토콜 종류
	 * @param path      서버 요청주소 세팅 (서버 주소 이후 처리하는 경로 정보)
	 * @param query     url Quey정보 세팅
	 * @param json      body에 Json정보를 처리하는 경우 사용한다.
	 * @param is_dlg    ture : 진행원형 dialog box 화면에 표시, false : 진행원형 dialog box 화면에 표시하지 않는다.
	 * @param handler   서버로 전송된 정보를 해당되는 화면으로 전송한다.
	 */
	public void onRequestJsonData(final ProtocolHttpRest.HTTP http, final String[] path, final String[] query, final JsonObject json, final boolean is_dlg, final Handler handler) {
		if( isAppExit() ) return;
		if( null == getAppCurrentActivity() ) return;
		new ModelRestServer( getAppCurrentActivity(), http, path, null, query, json, is_dlg, handler );
	}

	/**
	 * 음성 안내를 처리한다.
	 * @param text  음성안내 텍스트
	 */
	public boolean onSpeakTTS(final String text) {
		// 서비스가 없는 경우에는 처리하지 않는다.
		if( null == getService() ) return false;

		final int option = getAppDoc().mOption;
		// Speech is refused when option 0x08 is set unless 0x0200 is also set, and whenever no
		// BackgroundService has been registered.
		if( ( ( option & 0x08 ) > 0 ) && ( ( option & 0x0200 ) <= 0 ) ) return false;

		return getService().onSpeakTTS( text, false );
	}

	public boolean orderSoundPlay(final ObjOrder recv_order) {
		boolean result = false;
		do {
			if( null == recv_order ) break;
			if( !recv_order.isSoundPlay() ) break;
			// m_is_sound_play is cleared before any decision is made, so the flag is false after
			// this call whether or not anything was played.
			if( ObjOrder.ORDER_STATE.STATE_2.ordinal() != recv_order.state_cd ) break;
			// 사운드가 중복해서 재생되지 않게 처리
			recv_order.m_is_sound_play = false;

			// 재접수 콜 소리 안울리기 옵션 사용시 사운드를 재생하지 않는다.
			if( ( ( recv_order.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.IS_REORDER.getValue() ) > 0 ) && ( ( getAppDoc().mOption & 0x02000000 ) > 0 ) ) {
				// Two separate reorder tests follow. The IS_REORDER bit of driver_order_flag
				// together with option 0x02000000 mutes the order. Otherwise isReOrder() decides,
				// and option 0x80 lets reorders sound.
				recv_order.m_is_sound_play = false;
				result = false;
			}
			// 재접수 콜 소리허용 구분처리...
			else if( !recv_order.isReOrder() || ( ( getAppDoc().mOption & 0x80 ) > 0 ) ) {
				// 자사 오더 여부에 따라서 사운드나 진동 값이 달라지게 된다.
				int real_order_sound = 0;
				// Own-company orders use mOrderSound and mOrderVibration, and other orders use the
				// share settings, with the same isMyOrder test as the screen filter.
				int real_order_vibrate = 0;
				if( recv_order.isMyOrder( getAppDoc().mLoginInfoHttp.company_id, getAppDoc().mCompanyCallList ) ) {
					real_order_sound = getAppDoc().mOrderSound;
					real_order_vibrate = getAppDoc().mOrderVibration;
				}
				else {
					real_order_sound = getAppDoc().mShareOrderSound;
					real_order_vibrate = getAppDoc().mShareOrderVibration;
				}

				if( real_order_sound > 0 ) {
					// The stored sound setting is used as a SOUND_TYPE ordinal, and 0 means
					// silent.
					playSound( SoundManager.SOUND_TYPE.fromOrdinal( real_order_sound ) );
				}

				if( real_order_vibrate > 0 ) {
					// The vibration setting is in seconds. For example, 3 gives 3000 ms.
					playVibrate( real_order_vibrate * 1000 );
				}

				result = true;
			}

			// The spoken announcement runs apart from the sound result. It needs option 0x0200,
			// and reorders also need 0x0400. It speaks shop_name, or dpt_locate_name when
			// shop_name is empty.
			if( ( ( getAppDoc().mOption & 0x0200 ) > 0 ) ) {
				if( !recv_order.isReOrder() || ( recv_order.isReOrder() && ( ( getAppDoc().mOption & 0x0400 ) > 0 ) ) ) {
					final String speak_string = String.format( "%s, 오더가, 접수 되었습니다.", !TsUtil.isEmptyString( recv_order.shop_name ) ? recv_order.shop_name : recv_order.dpt_locate_name );
					onSpeakTTS( speak_string );
				}
			}
		}
		while( false );

		return result;
	}

	public void playSound(final SoundManager.SOUND_TYPE sound) {
		if( null == m_sound_manager ) return;

		boolean is_sound_check_option = false;
		if( null != getAppDoc() ) {
			is_sound_check_option = ( ( getAppDoc().mOption & 0x2000 ) > 0  );
		}
		m_sound_manager.play( sound, is_sound_check_option );
	}

	public void playVibrate(long millisecond) {
		if( null == m_sound_manager ) return;
		// A duration of 0 or below does nothing.
		if( 0 >= millisecond ) return;
		m_sound_manager.doVibrate( millisecond );
	}

	public void printLog(final String tag, final String txt) {
		Log.i( TAG, String.format( "%s :: %s", tag, txt ) );
	}

	/**
	 * 실시간 소켓서버와 연결을 해제한다.
	 */
	public void releaseRealServer() {
		if( null == m_real_server ) return;

		if( m_real_server.isSocketConnected() ) m_real_server.disconnectServer();
		m_real_server.releaseModel();
		m_real_server = null;
	}

	/**
	 * GPS, 기사 상태정보 및 푸시 메시지를 위한 소켓서버와 연결을 해제한다.
	 */
	public void releaseSyncServer() {
		if( null == m_sync_server ) return;

		// The shutdown flag is set before disconnectServer runs.
		m_sync_server.m_is_shut_down = true;
		if( m_sync_server.isSocketConnected() ) m_sync_server.disconnectServer();
		m_sync_server.releaseModel();
		m_sync_server = null;
	}

	public void removeCustomDialog(BaseActivity act, CustomDialog cd) {
		m_activity_util.removeDialog( act, cd );
	}

	/**
	 * 후착콜 화면을 변경하기 위한 데이터를 조회하기 위한 작업을 처리한다.
	 * @param order_id  조회할 오더 번호
	 */
	public void requestObjOrderObj(final long order_id) {
		// 로그인시에 설정된 변수들을 사용할수 없는 상태라면 처리하지 않도록한다.
		if( ( null == m_app_doc.mLoginInfoHttp ) || ( !m_app_doc.mLoginInfoHttp.isLogin() ) ) {
			return;
		}

		do {
			final String[] query = { "order_id=" + order_id };
			// The handler does not read msg. It works from getAppDoc().mTempOrder.
			onRequestJsonData( ProtocolHttpRest.HTTP.ORDER_OBJ_GET, null, query, null, false, new Handler( Looper.getMainLooper() ) {
				@Override
				public void handleMessage(Message msg) {
					// 데이터 수신전에 화면이 파기된 예외 처리한다.
					final ObjOrder temp_order = getAppDoc().mTempOrder;
					if( null == temp_order ) return;

					// 후착콜 수신 대기열에 추가한다.
					m_app_doc.mRecvOrderPool.add( temp_order, m_app_doc.mLoginInfoHttp.driver_key );

					// 진행오더가 아닌 건은 해당 주문건은 제외처리한다.
					if( !temp_order.isRunningOrder() ) {
						// mCompanyBaechaOrders maps order_id to driver_key, and orders no longer
						// running are removed from it.
						getAppDoc().mCompanyBaechaOrders.remove( temp_order.order_id );
					}
					else {
						// 해당 오더가 베차오더인지 판단해서 처리
						final boolean is_baecha_order = temp_order.isFlagCompanyBaechaOrder();
						// A company dispatch order is added only when it is not already mapped, so
						// an existing entry is not overwritten.
						if( is_baecha_order && ( null == getAppDoc().mCompanyBaechaOrders.get( getAppDoc().mTempOrder.order_id ) ) ) {
							getAppDoc().mCompanyBaechaOrders.put( getAppDoc().mTempOrder.order_id, m_app_doc.mLoginInfoHttp.driver_key );
						}
					}

					final String msg_text = buildOrderMessage( temp_order );
					if( !TsUtil.isEmptyString( msg_text ) ) {
						onSpeakTTS( msg_text );
					}

					// mTempOrder is cleared so the same order is not handled twice by a later
					// response.
					getAppDoc().mTempOrder = null;
				}
			} );
		} while( false );
	}

	/**
	 * GPS, 기사 상태정보 및 푸시 메시지를 위한 소켓서버에 재접속을 시킨다.
	 * @return  true : 소켓 재접속을 요청했거나 로그인 정보가 없는 상태, false : 재접속을 요청하지 못한 상태
	 */
	public boolean restartSocketServer() {
		// 로그인 요청을 한 이후 소켓 서버 재접속 처리를 한다.
		do {
			// Returns true when there is no login info, because break falls through to true.
			// Returns false when the sync server is missing or has no IP. When the real server is
			// missing, only the sync server is reset and the result is true.
			if( ( null == getAppDoc() ) || ( null == getAppDoc().mLoginInfoHttp ) ) break;

			// The "empty_login_key" error clears login info, marks the app as exiting, and closes
			// the current activity.
			if( getAppDoc().mLoginInfoHttp.error_login_key.equals( "empty_login_key" ) ) {
				getAppDoc().mLoginInfoHttp = null;
				setAppExit( true );
				if( null != getAppCurrentActivity() ) {
					// 정당한 요청이 틀린 경우에는 어플을 종료처리하도록 한다.
					getAppCurrentActivity().exitApp();
				}
				return false;
			}

			// 로그인이 되었다는 가정하에 내부적으로 서버 재접속을 시작하도록 한다.
			// 진행중인 서버가 없다면 재접속을 요청하지 않도록 한다.
			if( null == getReleaseSyncServer() ) return false;

			// 기존 정보로 소켓 연결이 다시 되게 한다.
			String ip = getAppDoc().mLoginInfoHttp.sync_server_ip;
			int port = getAppDoc().mLoginInfoHttp.sync_server_port;
			if( TsUtil.isEmptyString( ip ) ) {
				return false;
			}
			getReleaseSyncServer().setSynsServer( ip, port );

			if( null == getReleaseRealServer() ) break;
			ip = getAppDoc().mLoginInfoHttp.real_server_ip;
			port = getAppDoc().mLoginInfoHttp.real_server_port;
			if( TsUtil.isEmptyString( ip ) ) {
				return false;
			}
			getReleaseRealServer().setRealServer( ip, port );
		} while( false );

		return true;
	}

	/**
	 * 서버 푸시로 오는 오더들을 체크해서 로그를 기록해 놓는다.
	 * @param recv_order    해당 오더
	 */
	public void saveRecvOrderLog(final ObjOrder recv_order, final int is_show_order, final int order_delay_time) {
		try {
			// Any failure while logging is swallowed, so order handling is never interrupted by
			// it.
			final int biz_date = TsUtil.formatIntDate();
			final long tick_time = TsUtil.getCurrentTimeStamp();

			final DatabaseHelper dbHelper = new DatabaseHelper( getAppCurrentActivity() );
			final SQLiteDatabase db = dbHelper.getWritableDatabase();
			if( null == db ) return;

			final ContentValues values = new ContentValues();
			values.put("order_id", recv_order.order_id );
			// 비지니스 데이트
			values.put( "order_biz_date", biz_date );
			values.put( "order_state_cd", recv_order.state_cd );
			values.put( "driver_order_flag", recv_order.driver_order_flag );
			// 콜을 보여줄때까지 몇초의 딜레이가 있었는지를 저장한다.
			values.put( "order_delay_time", order_delay_time );
			// 오더를 안 보이게 처리했는지 보이게 처리했는지를 기록해 놓는다.
			values.put( "is_show_order", is_show_order );
			// 틱시간을 저장해 놓는다.
			values.put( "reg_date_tick_time", tick_time );

			final String tableName = dbHelper.getTableName( DatabaseTableSchema.DB_TABLE.ORDER_RECV_LOG );
			db.insert( tableName, null, values );

			db.close();
		}
		catch(Exception e) { }
	}

	public void saveSelCompanyList(int company_id) {
		try {
			final DatabaseHelper dbHelper = new DatabaseHelper(getAppCurrentActivity());
			final SQLiteDatabase sqldb = dbHelper.getWritableDatabase();

			do {
				if( null == sqldb ) break;

				final ContentValues values = new ContentValues();
				values.put( "company_id", company_id );

				final String tableName = dbHelper.getTableName( DatabaseTableSchema.DB_TABLE.SEL_COMPANY_LIST );
				sqldb.insert( tableName, null, values );
				sqldb.close();
			} while( false );
		}
		catch(Exception e) { }
	}

	/**
	 * true once insert has been issued without an exception.
	 */
	public boolean saveStandardText(final int nid, final String text) {
		boolean result = false;

		try {
			final DatabaseHelper dbHelper = new DatabaseHelper( getAppCurrentActivity() );
			final SQLiteDatabase sqldb = dbHelper.getWritableDatabase();

			do {
				if( null == sqldb ) break;

				final ContentValues values = new ContentValues();
				values.put( "nid", nid );
				values.put( "standard_text", text );

				final String tableName = dbHelper.getTableName( DatabaseTableSchema.DB_TABLE.STANDARD_TEXT );
				sqldb.insert( tableName, null, values );

				sqldb.close();
				result = true;
			} while( false );
		}
		catch(Exception e) { }

		return result;
	}

	public void sendErrorMessage(String class_name, String msg) {
		try {
			// 기사코드 : 앱버전코드 : 클래스명 : 오류내용 : 사용 스마트폰모델명 : Android API버전값
			int driver_key = 0;
			if( ( null != getAppDoc() ) && ( null != getAppDoc().mLoginInfoHttp ) ) {
				driver_key = getAppDoc().mLoginInfoHttp.driver_key;
			}
			// '=' is replaced with ':' so the message cannot add an extra key=value separator to
			// the query.
			String error_msg = !TsUtil.isEmptyString( msg ) ? msg.replace( '=', ':' ) : "";
			String[] query = {
					"login_user_id=" + driver_key,
					"app_version=272",
					"class_name=" + class_name,
					"error_message=" + error_msg,
					"device_name=" + TsUtil.getDevicePhoneModel(),
					"sdk_version=" + Build.VERSION.SDK_INT
			};
			// With a null handler, the reply is not delivered to any screen.
			onRequestJsonData( ProtocolHttpRest.HTTP.APP_ERROR_LOG, null, query, null, false, null );
		}
		catch(Exception ex) { }
	}
	/**
	 * Activity클래스를 관리목록에 등록한다.
	 */
	public void setAppActivity(BaseActivity act) {
		m_activity_util.addActivity( act );
	}

	/**
	 * 어플이 벡그라운드로 가게 된경우 화면을 다시 보여줄지 여부
	 * @param is_attend_exit   ture : 이전 어플 화면을 활성화하지 않고 어플을 종료한다.
 	 */
	public void setAppAttendExit(boolean is_attend_exit) {
		m_is_app_attend_exit = is_attend_exit;
	}

	public void setAppExit(boolean is_exit) {
		m_is_app_exit = is_exit;
	}

	public void setAppKey(final Context ctx, final String app_key) {
		if( null != ctx ) {
			if( !TsUtil.isEmptyString( app_key ) ) {
				final SharedPreferences pref = ctx.getSharedPreferences( "PrefData", Context.MODE_PRIVATE );
				final SharedPreferences.Editor editor = pref.edit();
				editor.putString( ctx.getString( R.string.key_app_key ), app_key );
				editor.commit();
			}
		}
		// An empty key is never written to preferences, but it still replaces the in-memory key.
		m_app_key = app_key;
	}

	public void setEventDateTime(final int index) {
		final Context ctx = getAppCurrentActivity();
		if( null == ctx ) return;

		final SharedPreferences pref = ctx.getSharedPreferences( "PrefData", Context.MODE_PRIVATE );
		final SharedPreferences.Editor editor = pref.edit();
		editor.putInt( ctx.getString( R.string.key_receive_event_date_time ), index );
		editor.commit();
	}

	public void setOrderClickLockSec(ObjOrder item) {
		do {
			if( null == getAppDoc() ) break;
			if( null == getAppDoc().mLoginInfoHttp ) break;
			if( null == getAppDoc().mCompanyCallList ) break;
			// 이미 설정값이 반영되어 있는 경우에는 빠져나가도록 한다.
			if( item.order_click_lock_sec != 0 ) break;

			// order_click_lock_sec of 0 means not yet set. When no company in mCompanyCallList
			// matches, it stays 0 and is looked up again on the next call.
			for( final ObjCompanyList.Item iter : getAppDoc().mCompanyCallList.getList() ) {
				if( iter.company_id != item.company_id ) continue;
				item.order_click_lock_sec = iter.order_click_lock_sec;
				break;
			}
		}
		while( false );
	}

	public void setRequestCashPoint(boolean is_request_cash_point) {
		m_is_request_cash_point = is_request_cash_point;
	}


	public void setService(BackgroundService background_service) {
		m_background_service = background_service;
	}


	public void setSystemSyncExit(boolean is_auto_login) {
		m_is_system_sync_exit = is_auto_login;
	}


	public void showRecvAliveToast() {
		// The text is cached on first use and never reloaded.
		if( null == m_alive_message ) {
			m_alive_message = getAppCurrentActivity().getString( R.string.alive_receive_message );
		}
		showToast( m_alive_message );
	}

	/**
	 * 화면에 Toast 메시지를 보여주도록 처리한다.
	 * @param message   화면에 보여주는 메시지
	 */
	public void showToast(String message) {
		if( null == m_activity_util ) return;
		m_activity_util.showToast( message );
	}

	public void webNotifyControllerEvent(IAppNotify.APP_NOTIFY what, Object obj) {
		if( null == getAppCurrentActivity() ) return;
		getAppCurrentActivity().webNotifyControllerEvent( what, obj );
	}


	public void clearCustomDialog(BaseActivity act) {
		m_activity_util.clearDialog( act );
	}

	public void notifyControllerEvent(IAppNotify.APP_NOTIFY what, Object obj) {
		if( null == getAppCurrentActivity() ) return;
		getAppCurrentActivity().notifyControllerEvent( what, obj );
	}

	public void showRecvAliveToast(boolean is_show_order) {
		// Both overloads share m_alive_message. Whichever text is cached first is shown by every
		// later call, whatever is_show_order is.
		if( null == m_alive_message ) {
			if( is_show_order ) {
				// 실시간 콜관련 처리에 문제가 있음
				m_alive_message = getAppCurrentActivity().getString( R.string.failed_order_show_lock );
			} else {
				m_alive_message = getAppCurrentActivity().getString(R.string.alive_receive_message);
			}
		}
		showToast( m_alive_message );
	}

	/**
	 * 전달된 주소로 REST 서버 인터페이스를 생성한다.
	 * @param url   서버 주소
	 */
	public IWebEvent getRetroServer(String url) {
		// A new client is made on every call and is not cached. It uses shorter timeouts (10 s
		// connect, 30 s read) than the cached client's 30 s and 240 s.
		final Gson gson = new GsonBuilder().setLenient().create();
		final OkHttpClient client = new OkHttpClient.Builder()
				.connectTimeout( 10, TimeUnit.SECONDS )
				.readTimeout( 30, TimeUnit.SECONDS )
				.build();
		// Retrofit requires a base URL that ends in "/", so one is appended to url.
		final Retrofit retrofit = new Retrofit.Builder()
				.baseUrl( url + "/" )
				.addConverterFactory( ScalarsConverterFactory.create() )
				.addConverterFactory( GsonConverterFactory.create( gson ) )
				.client( client )
				.build();

		return retrofit.create( IWebEvent.class );
	}
}

/*
 * Serves as the common base for the app's screens. It holds the shared AppCore, turns APP_NOTIFY
 * events into UI reactions (reconnect prompt, pending messages, system messages, notice board,
 * shutdown, push messages, auto-assign screen), and wraps dialogs, the loading spinner, phone
 * calls and fire-and-forget HTTP requests. notifyControllerEvent sends most events through a
 * main-looper handler into onRecvControllerEvent, which subclasses override and extend. System
 * messages and notices are popped one at a time from the AppDoc queue, fetched with
 * onRequestJsonData, and handled in the reply, and each handled item chains to the next. onResume
 * registers the instance as AppCore's current activity before the message and notice checks run,
 * while exitApp and checkAppErrorExit tear down the service and the AppCore singleton.
 */
package norsaria.driver.mobileapp.ui.base;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import norsaria.driver.mobileapp.ProjectDevice;
import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.GifDialog;
import norsaria.driver.mobileapp.database.DatabaseHelper;
import norsaria.driver.mobileapp.database.DatabaseTableSchema;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.SoundManager;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjMessageData;
import norsaria.driver.mobileapp.object.ObjNoticeDetail;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjPushMessage;
import norsaria.driver.mobileapp.object.ObjSystemMessageToClient;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.BackgroundService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.IntroActivity;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.PhonenumInputActivity;
import norsaria.driver.mobileapp.ui.ReceiveMessageActivity;
import norsaria.driver.mobileapp.ui.SendMsgToCompanyActivity;
import norsaria.driver.mobileapp.ui.SendMsgToShopActivity;
import norsaria.driver.mobileapp.ui.TermActivity;
import norsaria.driver.mobileapp.ui.assign.AssignActivity;
import norsaria.driver.mobileapp.ui.map.DriverControlMapActivity;

/**
 * Implementing IAppNotify lets this class receive APP_NOTIFY events through onRecvControllerEvent.
 * Subclasses override that method and still rely on the base cases below.
 */
public class BaseActivity extends AppCompatActivity implements IAppNotify
{
    /**
     * Set in onCreate. hideKeyboard dereferences it, so it must not be called before onCreate has
     * run.
     */
    private InputMethodManager m_innput_mgr;
    /**
     * Filled by AppCore.obtainInstance(this) in onCreate and returned by getAppCore, so it is null
     * until then. exitApp releases the singleton, but this field keeps its reference.
     */
    private AppCore m_app_core = null;
    private ProjectDevice m_app_device = null;

    /**
     * Created lazily on the first displayLoading(true) while visible. Every show, dismiss and
     * isShowing check uses the app_name string as its key.
     */
    private GifDialog m_loading_dialog = null;

    /**
     * True only between onResume and onPause. Loading dialogs and the auto-assign screen are shown
     * only while it is true.
     */
    private boolean m_is_activity_visible = false;
    /**
     * This class only stores the flag: callers set it around HTTP requests, and it is cleared in
     * onResume and in the notice and system-message reply handlers.
     */
    private boolean m_is_wait_http_res = false;
    /**
     * Keeps SYNC_SOCKET_USER_RECONNECT from stacking dialogs. It is set when the reconnect dialog
     * is built and cleared by either of its buttons.
     */
    private boolean mIsShowReconnectMsg = false;

    /**
     * Set to true each time checkNoticeBoard gets past its in-progress guard. This class never
     * resets it.
     */
    public boolean m_is_notice_check = false;

    /**
     * The notice dialog currently shown. onDestroy dismisses it so it does not outlive the
     * activity.
     */
    private CustomDialog m_notice_dlg = null;
    /**
     * The 1-based position of the notice currently shown within a multi-notice run. A value above
     * 0 means a run is in progress, and checkNoticeBoard then refuses non-skip calls.
     */
    private int m_notice_cur_count = 0;
    /**
     * The total number of notices in the current run, or 0 when a single notice is shown or no run
     * is active. Acknowledging the last notice or pressing the skip button resets it.
     */
    private int m_notice_sum = 0;

    private FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Shared by showReconnectDialog, showExit and showAttendExit, so opening one replaces the
     * reference to another. Each button handler dismisses the dialog and nulls this field.
     */
    private CustomDialog m_custom_exit_dlg = null;

    /**
     * Returns the activity that AppCore currently has registered, which may be a different
     * instance from this one. It returns null when no AppCore singleton exists.
     */
    protected BaseActivity findCurrentActivity() {
        if ( AppCore.getInstance() == null ) return null;
        return AppCore.getInstance().getAppCurrentActivity();
    }

    /**
     * Null or shorter-than-9-character numbers are ignored. ACTION_CALL throws SecurityException
     * without the CALL_PHONE permission, so the method falls back to ACTION_DIAL, which needs no
     * permission. Only if both fail does it show a toast.
     */
    public void actionCall(String phone_no) {
        if ( phone_no==null || phone_no.length()<9) return;
        try {
            Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_no));
            intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentPhone);

        } catch (SecurityException e) {
            try {
                Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_no));
                dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dial);

            } catch (SecurityException e2) {
                getAppCore().showToast("전화걸기 권한이 없습니다. 설정 해 주십시오.");
                return;
            }
        }
    }

    /**
     * Applies the same 9-character guard, then asks for confirmation. Only the OK button places
     * the call through actionCall; Cancel and center do nothing here.
     */
    public void actionCallWithConfirmDlg(final String phone_no) {
        if ( phone_no==null || phone_no.length()<9) return;
        showMessageBox(getString(R.string.connect_call), getString(R.string.action_call_confirm), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                actionCall(phone_no);
            }
            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {

            }
        });
    }

    /**
     * Uses the reverse order of actionCall: it opens the dialer first and tries a direct call only
     * if the dialer throws SecurityException.
     */
    public void actionDial(String phone_no) {
        if ( phone_no==null || phone_no.length()<9) return;
        try {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_no));
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dial);

        } catch (SecurityException e) {
            try {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone_no));
                intentPhone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPhone);
            } catch (SecurityException e2) {
                getAppCore().showToast("전화걸기 권한이 없습니다. 설정 해 주십시오.");
                return;
            }
        }
    }

    public AppCore getAppCore() {
        return m_app_core;
    }

    /**
     * Returns true only when it actually launched ReceiveMessageActivity. It returns false when
     * core, doc or current activity is missing, when this is one of the three message screens (so
     * the screen is not stacked on itself), when no message is pending, or on an exception.
     * onResume uses false to fall through to the notice board.
     */
    private boolean showPendingMessageActivity() {
        try {
            if ( getAppCore() == null ) return false;
            if ( getAppCore().getAppDoc() == null ) return false;
            if ( getAppCore().getAppCurrentActivity() == null ) return false;

            if (!(this instanceof ReceiveMessageActivity) && !(this instanceof SendMsgToShopActivity) && !(this instanceof SendMsgToCompanyActivity)) {
                if (getAppCore().getAppDoc().isHaveMsgData()) {
                    startActivityWithFadeInOut(new Intent(BaseActivity.this, ReceiveMessageActivity.class));
                    return true;
                }
            }
        }
        catch (Exception e) {
            Log.e("zenalog", e.getMessage());
        }
        return false;
    }

    /**
     * Does nothing unless the doc has queued system messages. Exceptions, such as a missing core,
     * are logged and swallowed.
     */
    private void checkSystemMessage() {
        try {
            if (getAppCore().getAppDoc().isHaveSystemMsgData()) {
                loadSystemMessage();
                return;
            }
        } catch (Exception e2) {
            Log.e("zenalog", e2.getMessage());
        }
    }

    /**
     * Close runs exitApp, and Reconnect asks the sync server to reconnect its user socket. Both
     * first dismiss the dialog and clear mIsShowReconnectMsg.
     */
    private void showReconnectDialog() {
        mIsShowReconnectMsg = true;
        m_custom_exit_dlg = createMessageBox(getString(R.string.text_error), getString(R.string.failed_connect_server), getString(R.string.close), getString(R.string.reconnect),
                new CustomDialogListener() {
                    @Override
                    public void onCancelClickListener() {
                        if (m_custom_exit_dlg != null) {
                            if (m_custom_exit_dlg.isShowing()) {
                                m_custom_exit_dlg.dismiss();
                            }
                            m_custom_exit_dlg = null;
                        }
                        mIsShowReconnectMsg = false;
                        exitApp();
                    }
                    @Override
                    public void onOkClickListener() {
                        if (m_custom_exit_dlg != null) {
                            if (m_custom_exit_dlg.isShowing()) {
                                m_custom_exit_dlg.dismiss();
                            }
                            m_custom_exit_dlg = null;
                        }
                        mIsShowReconnectMsg = false;
                        getAppCore().getSyncServer().reconnectSocketUser();
                    }
                    @Override
                    public void onCenterClickListener() {

                    }
                }, null);
        // createMessageBox returns null while the activity is finishing, so the dialog is shown
        // only if it was built.
        if (m_custom_exit_dlg != null) {
            m_custom_exit_dlg.show();
        }
    }

    /**
     * Checks the message's option bits in priority order: SHUTDOWN, then RESTART, then RELOAD, and
     * only the first match acts. For example, a flag with both SHUTDOWN and RELOAD bits only
     * exits. When none is set, the next queued system message is loaded, so messages are processed
     * one after another.
     */
    private void handleSystemMessageFlags() {
        if (getAppCore().getAppDoc().mSystemMessageToClient != null) {
            if ((ObjSystemMessageToClient.OPTION_FLAG.SHUTDOWN.getValue() & getAppCore().getAppDoc().mSystemMessageToClient.option_flag) > 0) {
                getAppCore().getAppDoc().mSystemMessageToClient = null;
                exitApp();
                return;
            } else if ((ObjSystemMessageToClient.OPTION_FLAG.RESTART.getValue() & getAppCore().getAppDoc().mSystemMessageToClient.option_flag) > 0) {
                getAppCore().getAppDoc().mSystemMessageToClient = null;
                checkAppErrorExit();
                return;
            } else if ((ObjSystemMessageToClient.OPTION_FLAG.RELOAD.getValue() & getAppCore().getAppDoc().mSystemMessageToClient.option_flag) > 0) {
                // The message is cleared and the reload started only while checkAppLife passes and
                // no exit is flagged. Otherwise the message stays in the doc.
                if (checkAppLife()) {
                    if (!getAppCore().isAppExit()) {
                        getAppCore().getAppDoc().mSystemMessageToClient = null;
                        displayLoading(true);
                        // Re-requests the driver's login info with the stored driver key. The
                        // reply is handled on the main looper because it updates dialogs and
                        // screen state.
                        String[] ss = {
                                "app_version=272",
                                "driver_id=" + getAppCore().getAppDoc().mLoginInfoHttp.driver_key
                        };
                        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LOGIN_INFO, null, ss, null, false, new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                if (checkAppLife() && getAppCore().getAppDoc().mLoginInfoHttp != null) {
                                    // An error_login_key of "empty_login_key" is treated as a lost
                                    // session: the login info is dropped, the exit flag is set and
                                    // the app exits. Any other value refreshes the screens.
                                    if (getAppCore().getAppDoc().mLoginInfoHttp.error_login_key.equals("empty_login_key")) {
                                        getAppCore().getAppDoc().mLoginInfoHttp = null;
                                        getAppCore().setAppExit(true);
                                        exitApp();
                                    } else {
                                        getAppCore().getAppDoc().setDriverLoginInfo(true);
                                        getAppCore().notifyControllerEvent(APP_NOTIFY.SCREEN_DATA_RELOAD);
                                        displayLoading(false);
                                        int option = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag;
                                        // The order sorting list and show type are rebuilt only
                                        // when the company config flag differs from the stored
                                        // one.
                                        if ((getAppCore().getAppDoc().getDriverAppFlag() != option)) {
                                            getAppCore().getAppDoc().setDriverAppFlag(option);
                                            getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().clear();
                                            // With a positive limit_new_order, the sorting list
                                            // holds just one entry with key 0. Otherwise TsUtil
                                            // fills it from the option bits.
                                            if (getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order > 0) {
                                                getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().add(new ObjKeyStringPair(0, "접수순▲"));
                                            } else {
                                                TsUtil.setDataSortItem(getAppCore().getAppDoc().mDlgSelListOrderSorting, option);
                                            }
                                            // The SHOW_ONLY_JASA_ORDER bit wins over
                                            // SHOW_ONLY_VIEW_ALL_ORDERS. If neither bit is set,
                                            // mOrderShowOrderType keeps its previous value.
                                            if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue() & option) > 0) {
                                                getAppCore().getAppDoc().mOrderShowOrderType = 1;
                                            } else if ((option & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue()) > 0) {
                                                getAppCore().getAppDoc().mOrderShowOrderType = 0;
                                            }
                                            getAppCore().getAppDoc().setOrderSortChange(true);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }

            } else {
                checkSystemMessage();
            }
        }
    }

    /**
     * Pops one notice from the doc queue and requests its detail, and the reply handler builds the
     * dialog. With an empty queue nothing is requested and no loading is shown.
     */
    private void loadNoticeBoard() {
        final ObjMessageData msg = getAppCore().getAppDoc().popNoticeBoardData();
        if (msg != null) {
            displayLoading(true);
            setWaitHttpRes(true);
            String[] req = {"nid=" + msg.message_key};
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.NOTICE_BOARD_OBJ_LOAD, null, req, null, false, new Handler() {
                @Override
                public void handleMessage(Message msg_notice) {
                    displayLoading(false);
                    setWaitHttpRes(false);
                    if ( msg_notice == null ) return;
                    // On a failed request or a missing detail, the handler shows the reply
                    // object's text if it is non-empty and stops, leaving the notice counters
                    // unchanged.
                    if ( (msg_notice.what == APP_NOTIFY.WEB_RECV_FAIL.ordinal()) || (getAppCore().getAppDoc().mNoticeDetail == null) ) {
                        if (!TsUtil.isEmptyString(msg_notice.obj.toString())) {
                            showMessageBox(msg_notice.obj.toString());
                        }
                        return;
                    }
                    // The dialog is inflated from AppCore's current activity, so the handler bails
                    // out if that activity is gone or finishing.
                    if ( getAppCore() == null ) return;
                    if ( getAppCore().getAppCurrentActivity() == null ) return;
                    if ( getAppCore().getAppCurrentActivity().isFinishing() ) return;

                    ObjNoticeDetail detail = getAppCore().getAppDoc().mNoticeDetail;
                    if (detail != null) {
                        // The total is fixed once, at the start of a run. Because the count is
                        // taken after the pop, the +1 includes the notice being shown: 3 queued,
                        // pop leaves 2, so the total is 3. A single queued notice leaves the queue
                        // empty, so the total stays 0 and no counter view is added.
                        if (getAppCore().getAppDoc().isHaveNoticeBoardData() && (m_notice_sum <= 0)) {
                            if (m_notice_sum<=0) {
                                m_notice_sum = getAppCore().getAppDoc().getNoticeBoardCount() + 1;
                            }
                        }

                        getAppCore().playSound(SoundManager.SOUND_TYPE.Key);

                        View layout_count = null;
                        // Within a run, each dialog advances the position and shows it. For
                        // example, the second of three notices displays "(2/3)".
                        if (m_notice_sum > 0) {
                            layout_count = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_notice_add_view, null);
                            TextView tvw_notice_count = layout_count.findViewById(R.id.tvw_notice_count);
                            Button btn_skip_board = layout_count.findViewById(R.id.btn_notice_not_show);
                            m_notice_cur_count = m_notice_cur_count + 1;
                            tvw_notice_count.setText(String.format("(%d/%d)", m_notice_cur_count, m_notice_sum));
                            // The skip button tells the server to skip, empties the doc's notice
                            // queue and detail, and resets both counters, so no further notices
                            // chain from this run.
                            btn_skip_board.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.NOTICE_BOARD_OBJ_SKIP, null, null, null, false, null);

                                    getAppCore().getAppDoc().mNoticeDetail = null;
                                    getAppCore().getAppDoc().clearNoticeBoardData();
                                    m_notice_sum = 0;
                                    m_notice_cur_count = 0;
                                    if (m_notice_dlg != null) {
                                        if (m_notice_dlg.isShowing()) {
                                            m_notice_dlg.dismiss();
                                            m_notice_dlg = null;
                                        }
                                    }
                                }
                            });
                        }

                        String str_next = null;
                        // The button reads "next" while notices remain in the run and "ok" on the
                        // last or only one. For example, with a total of 3 and a position of 3, it
                        // reads "ok".
                        if( ((m_notice_sum > 0) && (m_notice_sum != m_notice_cur_count)) ) {
                            str_next = getString(R.string.next);
                        } else {
                            str_next = getString(R.string.ok);
                        }
                        m_notice_dlg = createNoticeMessageBox(detail.head, detail.body, str_next,
                                new CustomDialogListener() {
                                    @Override
                                    public void onCancelClickListener() {

                                    }

                                    @Override
                                    public void onOkClickListener() {
                                        // If the app state is no longer valid, pressing the button
                                        // exits instead of recording the notice as read.
                                        if ( !checkAppLife() ) {
                                            exitApp();
                                            return;
                                        }
                                        if (detail != null) {
                                            // Reports the notice as read with its nid and target
                                            // id. No reply handler is passed.
                                            String[] ss = {
                                                    "notice_nid=" + detail.nid,
                                                    "target_type_cd=" + 30,
                                                    "target_id=" + detail.target_id
                                            };
                                            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.NOTICE_BOARD_OBJ_READ, null, ss, null, false, null);
                                        }
                                        getAppCore().getAppDoc().mNoticeDetail = null;

                                        if (m_notice_dlg != null) {
                                            if (m_notice_dlg.isShowing()) {
                                                m_notice_dlg.dismiss();
                                                m_notice_dlg = null;
                                            }
                                        }

                                        // Once the last notice of a run is acknowledged, both
                                        // counters return to 0, so later non-skip checks are no
                                        // longer blocked.
                                        if ( m_notice_cur_count >= m_notice_sum ) {
                                            m_notice_sum = 0;
                                            m_notice_cur_count = 0;
                                        }

                                        // Passing true bypasses the in-progress guard so the next
                                        // queued notice loads immediately. When the queue is
                                        // empty, the notice list is requested from the server
                                        // instead.
                                        if ( !checkNoticeBoard(true) ) {
                                            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.NOTICEBOARD_LIST, null, (String[]) null, null, false, null);
                                        }
                                    }
                                    @Override
                                    public void onCenterClickListener() {

                                    }
                                }, layout_count);
                        if ( m_notice_dlg != null  )
                            m_notice_dlg.show();
                    }
                }
            });
        }
    }

    /**
     * Pops one system message and requests its detail by nid and job type. A failure or an empty
     * detail ends the chain without any message to the user.
     */
    private void loadSystemMessage() {
        final ObjMessageData system = getAppCore().getAppDoc().popSystemMsgData();
        if (system != null) {
            displayLoading(true);
            setWaitHttpRes(true);
            String[] req = {"nid=" + system.message_key, "job_type=" + system.message_type};
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SYSTEM_MESSAGE_TO_CLIENT_OBJ_LOAD, null, req, null, false, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    displayLoading(false);
                    setWaitHttpRes(false);
                    if ( msg == null ) return;
                    if ((msg.what == APP_NOTIFY.WEB_RECV_FAIL.ordinal()) || (getAppCore().getAppDoc().mSystemMessageToClient == null)) {
                        return;
                    }

                    handleSystemMessageToClient();
                }
            });
        }
    }

    /**
     * The data must be an ObjPushMessage; any other type throws ClassCastException, which
     * onRecvControllerEvent's catch reports. An empty title gives a body-only box.
     */
    private void showPushMessage(Object data) {
        ObjPushMessage push_msg = (ObjPushMessage)data;
        if ( push_msg != null ) {
            if ( TsUtil.isEmptyString(push_msg.push_title) ) {
                showMessageBox(push_msg.push_body);
            }
            else {
                showMessageBox(push_msg.push_title, push_msg.push_body);
            }
        }
    }

    /**
     * Does nothing if no live current activity exists. SHUTDOWN or RESTART bits first release the
     * sync and real servers and mark a system sync exit, before any toast is shown.
     */
    private void handleSystemMessageToClient() {
        if ( getAppCore() == null ) {
            return;
        }
        if ( getAppCore().getAppCurrentActivity() == null ) {
            return;
        }

        if ( getAppCore().getAppCurrentActivity().isFinishing() ) return;

        ObjSystemMessageToClient system_msg = getAppCore().getAppDoc().mSystemMessageToClient;
        if ( system_msg != null ) {
            if ( (ObjSystemMessageToClient.OPTION_FLAG.SHUTDOWN.getValue() & getAppCore().getAppDoc().mSystemMessageToClient.option_flag) > 0
                    || (ObjSystemMessageToClient.OPTION_FLAG.RESTART.getValue() & getAppCore().getAppDoc().mSystemMessageToClient.option_flag) > 0 ) {
                if ( AppCore.getInstance() != null ) {
                    AppCore.getInstance().releaseSyncServer();
                    AppCore.getInstance().releaseRealServer();
                }
                getAppCore().setSystemSyncExit(true);
            }
            // A non-empty body is announced with the Msg sound and a toast before the flags act.
            // Both branches end in handleSystemMessageFlags.
            if ( TsUtil.isEmptyString(system_msg.message_body) ) {
                handleSystemMessageFlags();
            }
            else {
                getAppCore().playSound(SoundManager.SOUND_TYPE.Msg);
                getAppCore().showToast(system_msg.message_body);
                handleSystemMessageFlags();
            }
        }
    }

    /**
     * The data must be a PK_SHUTDOWN packet. Its body is shown as a toast right before the app
     * exits.
     */
    private void handleShutdown(Object data) {
        ProtocolSyncDriverApp.PK_SHUTDOWN msg = (ProtocolSyncDriverApp.PK_SHUTDOWN)data;
        getAppCore().showToast(msg.m_msg_body);
        exitApp();
    }


    /**
     * Subclasses must call this first, because it obtains the AppCore and input manager that later
     * methods use without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        m_app_core = AppCore.obtainInstance(this);
        m_innput_mgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * All events are ignored once the AppCore is missing or its exit flag is set. Any exception
     * thrown while handling an event is caught and shown as a copyable message box built from
     * failed_rect_retro_fit.
     */
    @Override
    public void onRecvControllerEvent(APP_NOTIFY notifyEvent, Object data) {
        try {
            if (m_app_core == null || m_app_core.isAppExit()) return;
            switch (notifyEvent) {
                case SYNC_SOCKET_USER_RECONNECT:
                    if ( !mIsShowReconnectMsg ){
                        showReconnectDialog();
                    }
                    break;

                case SERVER_COMMON_MESSAGE:
                    // Bit 131072 of mOption gates whether a server message opens the pending
                    // message screen.
                    if((getAppCore().getAppDoc().mOption & 131072) > 0) {
                        showPendingMessageActivity();
                    }
                    break;
                case SYSTEM_MESSAGE_TO_CLIENT: {
                    checkSystemMessage();
                } break;
                case SERVER_NOTICE_BOARD:
                    checkNoticeBoard(false);
                    break;
                case SYNC_SOCKET_SHUT_DOWN: {
                    handleShutdown(data);
                } break;
                case PUSH_MESSAGE:
                    showPushMessage(data);
                    break;
                case WEB_RECV_FAIL: {
                    if (getAppCore() == null || getAppCore().getAppDoc() == null){
                        return;
                    }
                    // The data must be a ProtocolHttpRest. Its body message is shown only when the
                    // login info has a positive retro_error_check_msg and the body is non-empty.
                    ProtocolHttpRest http_receiver = (ProtocolHttpRest)data;
                    if ( getAppCore().getAppDoc().mLoginInfoHttp != null ) {
                        if ( getAppCore().getAppDoc().mLoginInfoHttp.retro_error_check_msg > 0 ) {
                            if ( !TsUtil.isEmptyString(http_receiver.getBodyMsg() ) ){
                                showMessageBox(http_receiver.getBodyMsg(), true);
                            }
                        }
                    }
                    // Re-dispatches the failure as WEB_RECV_JSON. Since the call is virtual, a
                    // subclass's WEB_RECV_JSON handling also sees failed responses.
                    onRecvControllerEvent(APP_NOTIFY.WEB_RECV_JSON, data);
                } break;

                case SYNC_SOCKET_ASSIGN_ADD_PACKET:
                    // An incoming assignment opens AssignActivity only when none is already
                    // pending, this is not an assignment screen, the data is non-null and the
                    // screen is visible. Otherwise the packet is dropped here.
                    if ( getAppCore().getAppDoc().getAutoAssignOrder() == null && !(this instanceof OrderBaechaActivity) && !(this instanceof AssignActivity) ) {
                        if ( data != null ) {
                            if ( isActivityVisible() ) {
                                getAppCore().getAppDoc().setAutoAssignOrder((ObjOrder) data);
                                startActivityWithFadeInOut(new Intent(this, AssignActivity.class));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Exception e) {
            showMessageBox(String.format(getString(R.string.failed_rect_retro_fit), e.getMessage()), true);
        }
    }

    public void printLog( String tag, String msg ) {
        Log.i(tag, msg);
    }

    /**
     * Does nothing when no view has focus, since there is no window token to hide from.
     */
    public void hideKeyboard() {
    	if ( getCurrentFocus() != null )
    		m_innput_mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * OK dismisses the dialog and exits the app, and Cancel only dismisses it. The dialog is
     * stored in m_custom_exit_dlg, replacing any earlier exit or reconnect dialog.
     */
    public void showExit() {
        m_custom_exit_dlg = createMessageBox(getString(R.string.app_exit_title), getString(R.string.app_exit_message), getString(R.string.cancel), getString(R.string.exit), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                if (m_custom_exit_dlg != null){
                    if (m_custom_exit_dlg.isShowing()) {
                        m_custom_exit_dlg.dismiss();
                    }
                    m_custom_exit_dlg = null;
                }
                exitApp();
            }

            @Override
            public void onCancelClickListener() {
                if (m_custom_exit_dlg != null){
                    if (m_custom_exit_dlg.isShowing()) {
                        m_custom_exit_dlg.dismiss();
                    }
                    m_custom_exit_dlg = null;
                }
            }

            @Override
            public void onCenterClickListener() {

            }
        }, null);

        if (m_custom_exit_dlg != null)
            m_custom_exit_dlg.show();
    }

    /**
     * The center handler runs the attend exit path, OK exits directly, and Cancel only dismisses.
     * All three dismiss and clear m_custom_exit_dlg first.
     */
    public void showAttendExit() {
        m_custom_exit_dlg = createMessageBox(getString(R.string.app_exit_title), getString(R.string.app_exit_message), getString(R.string.cancel), getString(R.string.exit), new CustomDialogListener() {
            @Override
            public void onOkClickListener() {

                if (m_custom_exit_dlg != null){
                    if (m_custom_exit_dlg.isShowing()) {
                        m_custom_exit_dlg.dismiss();
                    }
                    m_custom_exit_dlg = null;
                }
                exitApp();
            }

            @Override
            public void onCenterClickListener() {
                if (m_custom_exit_dlg != null){
                    if (m_custom_exit_dlg.isShowing()) {
                        m_custom_exit_dlg.dismiss();
                    }
                    m_custom_exit_dlg = null;
                }

                if ( !checkAppLife() ) {
                    exitApp();
                    return;
                }

                // The counts of orders in STATE_3, STATE_4 and STATE_5 are added together. Any
                // positive total blocks the attend exit and shows fail_order_running_count_max.
                if ( (getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal()) + getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal()) + getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal())) > 0 ) {
                    showMessageBox(getString(R.string.fail_order_running_count_max));
                    return;
                }

                // The attend exit flag is set before the request goes out. The waiting state and
                // spinner are applied to AppCore's current activity, which may differ from this
                // one.
                getAppCore().setAppAttendExit(true);
                getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
                getAppCore().getAppCurrentActivity().displayLoading(true);

                String[] ss = {
                        "attend_type=0"
                };
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_ATTEND, null, ss, null, false, null);
            }
            @Override
            public void onCancelClickListener() {

                if (m_custom_exit_dlg != null){
                    if (m_custom_exit_dlg.isShowing()) {
                        m_custom_exit_dlg.dismiss();
                    }
                    m_custom_exit_dlg = null;
                }
            }
        }, null);

        if (m_custom_exit_dlg != null)
            m_custom_exit_dlg.show();
    }

    /**
     * Clears any custom dialogs AppCore holds for this activity before the activity is finished.
     */
    @Override
    public void finish() {
        if ( getAppCore() != null ) {
            getAppCore().clearCustomDialog(this);
        }
        super.finish();
    }

    /**
     * Dismisses the loading and notice dialogs so they do not outlive this activity's window, then
     * unregisters it from AppCore. Errors are ignored so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if ( m_loading_dialog != null ) {
                if ( m_loading_dialog.isShowDialog(getString(R.string.app_name)) ) {
                    m_loading_dialog.dismissDialog(getString(R.string.app_name));
                }
            }
            if ( m_notice_dlg != null ) {
                if ( m_notice_dlg.isShowing() ) {
                    m_notice_dlg.dismiss();
                }
            }

            if(getAppCore() != null) {
                getAppCore().delActivity(this);
            }
        }
        catch (Exception ignored) {}

        super.onDestroy();
    }

    public boolean isActivityVisible() {
        return m_is_activity_visible;
    }

    /**
     * Registers this instance as current before anything else, so handlers that go through
     * getAppCurrentActivity reach it. A pending exit flag ends the resume with exitApp.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if ( m_app_core != null ) {
            m_app_core.setAppActivity(this);
        }

        if ( getAppCore() != null ) {
            if ( getAppCore().isAppExit() ) {
                exitApp();
                return;
            }
        }

        m_is_activity_visible = true;
        setWaitHttpRes(false);
        displayLoading(false);

        // The intro, terms and phone-number screens skip the message and notice checks.
        if ( this instanceof IntroActivity || this instanceof TermActivity || this instanceof PhonenumInputActivity ) return;
        if ( getAppCore() == null ) return;
        if ( getAppCore().getAppDoc() == null ) return;

        // With bit 131072 of mOption set, pending messages take precedence and the notice board is
        // checked only if no message screen opened. Otherwise the notice board is always checked.
        if((getAppCore().getAppDoc().mOption & 131072) > 0) {
            if (!showPendingMessageActivity()) {
                checkNoticeBoard(false);
            }
        }
        else {
            checkNoticeBoard(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_is_activity_visible = false;
    }

    /**
     * Does nothing on the three pre-login screens. Otherwise it stops BackgroundService if it is
     * running, flags the exit, clears AppCore's activities and releases the AppCore singleton.
     */
    public void exitApp() {
        if ( this instanceof IntroActivity || this instanceof TermActivity || this instanceof PhonenumInputActivity ) return;
        if ( TsUtil.isServiceRunning(getApplicationContext()) ) {
            stopService(new Intent(getApplicationContext(), BackgroundService.class));
        }

        if ( m_app_core != null ) {
            m_app_core.setAppExit(true);
            m_app_core.clearActivity();
            AppCore.releaseInstance();
        }
    }

    /**
     * Returns true on the three pre-login screens and whenever exit is already flagged, before the
     * doc is checked. It returns false if core, doc, current activity or login info is missing, or
     * if the sync server ip is empty or its port is 0. The thrown exceptions only serve as early
     * exits into false.
     */
    public boolean checkAppLife() {
        try {
            if (this instanceof IntroActivity || this instanceof TermActivity || this instanceof PhonenumInputActivity)
                return true;
            if (getAppCore() == null) {
                throw new Exception("AppCore is Null");
            }
            if (getAppCore().isAppExit()) return true;
            if (getAppCore().getAppDoc() == null) {
                throw new Exception("AppDoc is Null");
            }

            if (getAppCore().getAppCurrentActivity() == null) {
                throw new Exception("getAppCurrentActivity is Null");
            }

            if (getAppCore().getAppDoc().mLoginInfoHttp == null) {
                throw new Exception("mLoginInfoHttp is Null");
            }

            if (TsUtil.isEmptyString(getAppCore().getAppDoc().mLoginInfoHttp.sync_server_ip) || getAppCore().getAppDoc().mLoginInfoHttp.sync_server_port == 0) {
                throw new Exception("sync_server_ip is Null");
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Unlike exitApp, this stops BackgroundService without checking it first, releases AppCore
     * without setting the exit flag, and finishes only this activity.
     */
    public void checkAppErrorExit() {
        if ( this instanceof IntroActivity || this instanceof TermActivity || this instanceof PhonenumInputActivity ) return;
        stopService(new Intent(this, BackgroundService.class));
        if ( m_app_core != null ) {
            AppCore.releaseInstance();
        }
        finish();
    }


    public boolean isWaitHttpRes() {
        return m_is_wait_http_res;
    }

    public void setWaitHttpRes(boolean is_wait_http_res) {
        m_is_wait_http_res = is_wait_http_res;
    }

    /**
     * Every showMessageBox overload skips silently while finishing and forwards to onOpenAlert,
     * passing null for each omitted title, button text, listener or view. is_copy is false unless
     * given.
     */
    public void showMessageBox(String message, boolean is_copy) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, null, message, null, null, null, null, null, is_copy);
        }
    }

    public void showMessageBox(String message) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, null, message, null, null, null, null, null, false);
        }
    }

    public void showMessageBox(String message, CustomDialogListener listener, boolean is_copy) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, null, message, null, null, null, listener, null, is_copy);
        }
    }

    public void showMessageBox(String message, CustomDialogListener listener) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, null, message, null, null, null, listener, null, false);
        }
    }

    public void showMessageBox(String title, String message) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, title, message, null, null, null, null, null, false);
        }
    }

    public void showMessageBox(String title, String message, String ok_text, CustomDialogListener listener) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, title, message, null, null, ok_text, listener, null, false);
        }
    }

    public void showMessageBox(String title, String message, CustomDialogListener listener) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, title, message, null, null, null, listener, null, false);
        }
    }

    public void showMessageBox(String title, String message, String cancel_text, String ok_text, CustomDialogListener listener) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, title, message, cancel_text, null, ok_text, listener, null, false);
        }
    }

    public void showMessageBox(String title, String message, String ok_text, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, title, message, null, null, ok_text, listener, view, false);
        }
    }

    public void showMessageBox(String title, String message, String cancel_text, String ok_text, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, title, message, cancel_text, null, ok_text, listener, view, false);
        }
    }

    /**
     * This is the full form: cancel, neutral and OK texts, listener and extra view are all passed
     * through unchanged.
     */
    public void showMessageBox(String title, String message, String cancel_text, String neutral_text, String ok_text, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            getAppCore().onOpenAlert(this, title, message, cancel_text, neutral_text, ok_text, listener, view, false);
        }
    }

    /**
     * Builds the dialog without showing it, with a default button text of close. It returns null
     * while finishing, so callers check for null before show().
     */
    public CustomDialog createMessageBox(String title, String message, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            return getAppCore().onCreateAlert(this, title, message, null, null, getString(R.string.close), listener, view, false);
        }
        return null;
    }

    public CustomDialog createMessageBox(String title, String message, String button, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            return getAppCore().onCreateAlert(this, title, message, null, null, button, listener, view, false);
        }
        return null;
    }

    public CustomDialog createMessageBox(String title, String message, String cancel_text, String ok_text, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            return getAppCore().onCreateAlert(this, title, message, cancel_text, null, ok_text, listener, view, false);
        }
        return null;
    }

    public CustomDialog createMessageBox(String title, String message, String cancel_text, String neutral_text, String ok_text, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            return getAppCore().onCreateAlert(this, title, message, cancel_text, neutral_text, ok_text, listener, view, false);
        }
        return null;
    }

    /**
     * Same default close button as createMessageBox, but built through onCreateAlertLocal instead
     * of onCreateAlert.
     */
    public CustomDialog createInstallmentMessageBox(String title, String message, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            return getAppCore().onCreateAlertLocal(this, title, message, null, null, getString(R.string.close), listener, view, false);
        }
        return null;
    }

    /**
     * Also built through onCreateAlertLocal. loadNoticeBoard uses it with a counter view as the
     * extra view.
     */
    public CustomDialog createNoticeMessageBox(String title, String message, String ok_text, CustomDialogListener listener, View view) {
        if ( !isFinishing() ) {
            return getAppCore().onCreateAlertLocal(this, title, message, null, null, ok_text, listener, view, false);
        }
        return null;
    }

    /**
     * Calls from a thread other than the main thread are ignored. The spinner shown this way is
     * cancelable.
     */
    public void displayLoading(final boolean is_disp) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                displayLoading(is_disp, true);
            }
    }

    /**
     * The spinner is shown only while visible and never shown twice, since isShowDialog is checked
     * first. Hiding is attempted whenever the dialog exists, even when the activity is not
     * visible.
     */
    public void displayLoading(final boolean is_disp, boolean is_cancelable) {
        if ( is_disp ) {
            if ( isActivityVisible() ) {
                if ( m_loading_dialog == null ) {
                    m_loading_dialog = GifDialog.Companion.with(this).setText("").setResourceId(R.drawable.ic_loading_dialog);
                }
                if ( !m_loading_dialog.isShowDialog(getString(R.string.app_name)) ) {
                    m_loading_dialog.isCancelable(is_cancelable);
                    m_loading_dialog.showDialog(getString(R.string.app_name));
                }
            }
        }
        else {
            if ( m_loading_dialog != null ) {
                m_loading_dialog.dismissDialog(getString(R.string.app_name));
            }
        }
    }

    /**
     * Returns true without loading while a run is mid-way, unless is_skip is set. For example, an
     * onResume during notice 1 of 3 does not open a second dialog. It also returns true when it
     * starts a load, and false on an empty queue or an exception.
     */
    public boolean checkNoticeBoard(boolean is_skip) {
        if ((this.m_notice_cur_count > 0) && !is_skip) return true;

        try {
            this.m_is_notice_check = true;
            if (getAppCore().getAppDoc().isHaveNoticeBoardData()) {
                loadNoticeBoard();
                return true;
            }
        } catch (Exception e) {
            Log.e("zenalog", e.getMessage());
        }
        return false;
    }

    /**
     * If the app state is invalid, the error exit runs instead of navigating. The fade animation
     * is applied only when bit 4096 of mOption is clear. All exceptions are swallowed.
     */
    public void startActivityWithFadeInOut(Intent intent) {
        try {
            if ( !checkAppLife() ) {
                checkAppErrorExit();
                return;
            }

            startActivity(intent);
            if ((getAppCore().getAppDoc().mOption & 4096) <= 0) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Same as the Intent overload, but builds the Intent from the class.
     */
    public void startActivityWithFadeInOut(Class cls) {
        try {
            if ( !checkAppLife() ) {
                checkAppErrorExit();
                return;
            }

            startActivity(new Intent(this, cls));
            if ((getAppCore().getAppDoc().mOption & 4096) <= 0) {
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Dispatches synchronously on the caller's thread after the life check, without going through
     * m_notify_handler.
     */
    public void webNotifyControllerEvent(APP_NOTIFY notifyEvent, Object data) {
        if ( !checkAppLife() ) {
            checkAppErrorExit();
            return;
        }
        if( !getAppCore().isAppExit()) {
            onRecvControllerEvent(notifyEvent, data);
        }
    }

    /**
     * GPS updates are dispatched synchronously on the caller's thread, and real-socket packets are
     * too except in the case below. Every other event is posted to m_notify_handler so it runs on
     * the main thread.
     */
    public void notifyControllerEvent(APP_NOTIFY notifyEvent, Object data) {
        if ( !checkAppLife() ) {
            checkAppErrorExit();
            return;
        }
        if ( getAppCore().isAppExit() ) return;
        if ( notifyEvent == APP_NOTIFY.GPS_UPDATE ) {
            onRecvControllerEvent(notifyEvent, data);
        }
        else if ( notifyEvent == APP_NOTIFY.REAL_SOCKET_RECV_PACKET ) {
            // On the map screen with map type 3, real-time packets are handled on the main thread
            if ( (this instanceof DriverControlMapActivity) && (3 == getAppCore().getAppDoc().mMapType) ) {
                // The event travels as its ordinal in what and its payload in obj. The handler
                // maps the ordinal back with fromOrdinal.
                m_notify_handler.sendMessage(android.os.Message.obtain(null, notifyEvent.ordinal(), data));
            }
            else {
                onRecvControllerEvent(notifyEvent, data);
            }
        }
        else {
            m_notify_handler.sendMessage(android.os.Message.obtain(null, notifyEvent.ordinal(), data));
        }
    }

    /**
     * Sends the doc's current display, sound, map, navigation and order options in one request,
     * with quick_menu_flag always -1. No reply handler is passed.
     */
    public void requestDriverAppOptionSet() {
        if ( getAppCore() == null ) return;
        if ( getAppCore().getAppDoc() == null ) return;
        String[] reqs = {
                "option_flag=" + getAppCore().getAppDoc().mOption,
                "skin_type_cd=" + getAppCore().getAppDoc().mSkin,
                "map_type_cd=" + getAppCore().getAppDoc().mMapType,
                "quick_menu_flag=" + (-1),
                "address_view_type_cd=" + getAppCore().getAppDoc().mAddressViewType,
                "order_sound_type_cd=" + getAppCore().getAppDoc().mOrderSound,
                "share_order_sound_type_cd=" + getAppCore().getAppDoc().mShareOrderSound,
                "baecha_sound_type_cd=" + getAppCore().getAppDoc().mBaechaSound,
                "navi_type_cd=" + getAppCore().getAppDoc().mNaviType,
                "is_white_list_not=" + getAppCore().getAppDoc().mIsWhiteListGone,
                "app_version=272",
                "order_sort=" + getAppCore().getAppDoc().mOrderSort,
                "show_order_type_cd=" + getAppCore().getAppDoc().mOrderShowOrderType,
                "sel_distance=" + getAppCore().getAppDoc().mOrderSelDistance,
                "order_type_cd=" + getAppCore().getAppDoc().mOrderType
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_APP_OPTION_SET, null, reqs, null, false, null);
    }

    /**
     * A fire-and-forget order log request. It returns quietly without a core, and exceptions never
     * reach the caller.
     */
    public void sendOrderLog(long order_id, int order_biz_date, int order_state, int driver_order_flag, int order_delay_time, int is_show_order, String reg_datetime) {
        try {
            if ( getAppCore() == null ) return;

            String[] ss = {
                    "order_id=" + order_id,
                    "order_biz_date=" + order_biz_date,
                    "order_state_cd=" + order_state,
                    "driver_order_flag=" + driver_order_flag,
                    "order_delay_time=" + order_delay_time,
                    "is_show_order=" + is_show_order,
                    "reg_datetime=" + reg_datetime
            };
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_RECV_LOG, null, ss, null, false, null);
        } catch (Exception ignored) {

        }
    }

    public void sendErrorMessage(String class_name, String error_message) {
        try {
            if ( getAppCore() == null ) return;

            // Defaults to 0 when login info is missing. As an Object, it concatenates whether it
            // holds that 0 or the driver key.
            Object driver_key = 0;
            if ( getAppCore() != null && getAppCore().getAppDoc() != null ) {
                if ( getAppCore().getAppDoc().mLoginInfoHttp != null ) {
                    driver_key = getAppCore().getAppDoc().mLoginInfoHttp.driver_key;
                }
            }
            String[] ss = {
                    "login_user_id=" + driver_key,
                    "app_version=272",
                    "class_name=" + class_name,
                    "error_message=" + error_message,
                    "device_name=" + TsUtil.getDevicePhoneModel(),
                    "sdk_version=" + Build.VERSION.SDK_INT
            };
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.APP_ERROR_LOG, null, ss, null, false, null);
        } catch (Exception ignored) {

        }
    }

    /**
     * Inserts one row into the local ERROR_LOG table with the class name and message. Any database
     * error is swallowed.
     */
    public void saveErrorMessage(String class_name, String error_message) {
        try {
            DatabaseHelper helper = new DatabaseHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            if ( db != null ) {
                ContentValues values = new ContentValues();
                values.put("error_class_name", class_name);
                values.put("error_log_message", error_message);
                db.insert(helper.getTableName(DatabaseTableSchema.DB_TABLE.ERROR_LOG), null, values);
                db.close();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * A field initializer bound to the main looper, so posted events are handled on the main
     * thread. Exceptions are shown as a copyable message box, the same way onRecvControllerEvent
     * reports them.
     */
    @SuppressLint("HandlerLeak")
    private Handler m_notify_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                onRecvControllerEvent(APP_NOTIFY.fromOrdinal(msg.what), msg.obj);
            }
            catch (Exception e) {
                showMessageBox(String.format(getString(R.string.failed_rect_retro_fit), e.getMessage()), true);
            }
        }
    };

}

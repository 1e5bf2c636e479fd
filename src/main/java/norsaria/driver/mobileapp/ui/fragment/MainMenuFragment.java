/*
 * Shows the driver's main menu as a RecyclerView list built from the shared document's menu data
 * and filtered by login settings, then sends each tapped entry to an activity or a controller
 * event. onViewCreated runs initViews, which creates the adapter and click handlers and measures
 * the exit button once. onResume runs refreshScreen, which sends the bottom margin again, rebuilds
 * the list and reacts to skin or option changes. Controller events come in through
 * onRecvControllerEvent; an HTTP reply to the attendance request updates the login info's
 * attendance value and rebuilds the list, which can hide the work-off entry.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjMenu;
import norsaria.driver.mobileapp.object.ObjSendMsgTarget;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.CashMisuListActivity;
import norsaria.driver.mobileapp.ui.CashPointRequestActivity;
import norsaria.driver.mobileapp.ui.DriverCashPointListActivity;
import norsaria.driver.mobileapp.ui.HelpActivity;
import norsaria.driver.mobileapp.ui.MessageListActivity;
import norsaria.driver.mobileapp.ui.MyDailyReportActivity;
import norsaria.driver.mobileapp.ui.MyInfoActivity;
import norsaria.driver.mobileapp.ui.NoticeListActivity;
import norsaria.driver.mobileapp.ui.OrderPastListActivity;
import norsaria.driver.mobileapp.ui.SendCashToDriverActivity;
import norsaria.driver.mobileapp.ui.SendMsgToCompanyActivity;
import norsaria.driver.mobileapp.ui.SetupActivity;
import norsaria.driver.mobileapp.ui.StandardTextList;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewMainMenuListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

public class MainMenuFragment extends BaseFragment {

    private boolean m_is_create_screen = false;
    private View m_root_view;
    /**
     * Created in initViews and null until the view exists; rebuildMenuItems and refreshScreen
     * check for null before using it.
     */
    private RecycleViewMainMenuListAdapter m_adapter = null;
    /**
     * Guards the clear-then-add sequence in rebuildMenuItems so a rebuild fills the adapter as one
     * unit.
     */
    private final Object m_lock_rv_adapter = new Object();

    private Button m_btn_exit = null;

    /**
     * Last skin value the list was redrawn for; it starts at 0, so the first refreshScreen with a
     * nonzero skin forces a redraw.
     */
    private int m_prev_skin = 0;
    /**
     * Twice the measured exit-button height, or 0 while it has not been measured; a positive value
     * lets refreshScreen send it without waiting for layout.
     */
    private int m_bottom_margin = 0;

    private void refreshAppState() {
        getAppCore();
    }

    private void refreshMenuItems() {
        rebuildMenuItems();
    }

    private void initViews(View view) {
        RecyclerView listView = view.findViewById(R.id.fragment_recycler_view);

        // The adapter starts with no list; rebuildMenuItems adds the items later, after filtering
        // them through isMenuEnabled.
        m_adapter = new RecycleViewMainMenuListAdapter(getAppCore().getAppCurrentActivity(), null);
        listView.setAdapter(m_adapter);

        m_adapter.setOnEntryClickListener(new RecycleViewMainMenuListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(final View v, final int index, final int entry_local_index) {
                // entry_local_index indexes the adapter's filtered list, so the item matches the
                // visible row even when hidden menus are skipped.
                ObjMenu menu = m_adapter.getItemAt(entry_local_index);

                // m_menu_id stores a MENU_MODE ordinal, the same encoding that isMenuEnabled
                // compares against.
                switch(ObjMenu.MENU_MODE.fromOrdinal(menu.m_menu_id)) {
                    case DRIVER_INFO:
                    {
                        // 기사정보 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), MyInfoActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case TONGJANG_LIST:
                    {
                        // 통장내역 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), DriverCashPointListActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case MISU_LIST:
                    {
                        // 미수금액내역 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), CashMisuListActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case NOTICE_LIST:
                    {
                        // 회사 공지사항 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), NoticeListActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case PAST_LIST:
                    {
                        // 과거 콜리스트 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), OrderPastListActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case REPORT:
                    {
                        // 개인별 일매출 보고서 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), MyDailyReportActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case DRIVER_MESSAGE:
                    {
                        // The message target is built from the logged-in company's id and name in
                        // the login info.
                        ObjSendMsgTarget target = new ObjSendMsgTarget();
                        target.target_id = getAppCore().getAppDoc().mLoginInfoHttp.company_id;
                        target.target_name = getAppCore().getAppDoc().mLoginInfoHttp.company_name;

                        // A company id of 0 means there is no recipient, so a message box is shown
                        // and mSendToMsgTarget is left unchanged.
                        if (0 != target.target_id) {
                            // Stored in the shared document before the activity is started, so it
                            // is already set when the new screen opens.
                            getAppCore().getAppDoc().mSendToMsgTarget = target;
                            // 회사에게 쪽지 보내기
                            Intent intent = new Intent(getAppCore().getAppCurrentActivity(), SendMsgToCompanyActivity.class);
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        } else {
                            getAppCore().getAppCurrentActivity().showMessageBox("\ubcf4\ub0bc \ub300\uc0c1\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
                        }
                        break;
                    }

                    case MESSAGE_LIST:
                    {
                        // 쪽지 내역 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), MessageListActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case PAYMENT_TRANSFER:
                    {
                        // 입금신청하기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), CashPointRequestActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case SET:
                    {
                        // 환경설정 하기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), SetupActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case HELP:
                    {
                        // 도움말 보기
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), HelpActivity.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }
                    case DRIVER_SEND_POINT: {
                        Intent intent = null;

                        // 정산 입금 포인트 유형이 0일 때만 기사에게 보내기 화면을 연다.
                        if(0 == getAppCore().getAppDoc().mLoginInfoHttp.calculate_deposit_point_type_cd) {
                            intent = new Intent(getAppCore().getAppCurrentActivity(), SendCashToDriverActivity.class);
                        }

                        // With any nonzero type code the intent stays null, and the tap does
                        // nothing, with no message.
                        if(null != intent) {
                            getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        }

                        break;
                    }

                    case COMPANY_SELECT_LIST:{
                        // 사업장 선택 목록 보기
                        getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.SHOW_COMPANY_SELECT_LIST);

                        break;
                    }

                    case WORK_OFF:{
                        //출근, 퇴근 설정
                        handleWorkOff();
                        break;
                    }

                    case REST_STATE: {
                        //휴식 상태
                        getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.DRIVER_REST_STATE);
                        break;
                    }
                    case STANDARD_LIST: {
                        Intent intent = new Intent(getAppCore().getAppCurrentActivity(), StandardTextList.class);
                        getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                        break;
                    }

                    case EXIT: {
                        // 프로그램 종료하기
                        getAppCore().getAppCurrentActivity().showExit();
                        break;
                    }

                    default:
                        break;
                }
            }
        });

        // This button and the EXIT menu entry both call the activity's showExit.
        m_btn_exit = view.findViewById(R.id.btn_exit);
        m_btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 종료하기
                getAppCore().getAppCurrentActivity().showExit();
            }
        });

        // The margin depends on the button's measured height, which is only known after layout, so
        // a global layout listener reads it once; for example, a height of 96 px sends 192 with
        // CHANGE_MAIN_SCREEN_FAB_MARGIN.
        if(0 >= m_bottom_margin) {
            ViewTreeObserver vto = m_btn_exit.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    int wew = m_btn_exit.getHeight();
                    int ewew = wew * 2;
                    getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, ewew);
                    ViewTreeObserver vto = m_btn_exit.getViewTreeObserver();
                    // Removing the listener after the first pass keeps the margin from being sent
                    // on every later layout of the view tree.
                    vto.removeGlobalOnLayoutListener(this);

                    // Cached so refreshScreen can send the known value directly; if the height was
                    // 0, the cache stays 0 and the next refresh measures again.
                    m_bottom_margin = ewew;
                }
            });
        }
    }

    /**
     * Decides whether a menu is listed, using the login info: any id not tested below is always
     * shown, and each tested id is hidden when its switch or flag says so.
     */
    private boolean isMenuEnabled(final ObjMenu menu) {
        if(ObjMenu.MENU_MODE.PAYMENT_TRANSFER.ordinal() == menu.m_menu_id) {
            if(0 >= getAppCore().getAppDoc().mLoginInfoHttp.use_payment_transfer) {
                return false;
            }
        } else if(ObjMenu.MENU_MODE.WORK_OFF.ordinal() == menu.m_menu_id) {
            if(0 >= getAppCore().getAppDoc().mLoginInfoHttp.use_attendance) {
                return false;
            } else {
                // Work-off is shown only when attendance is in use and driver_attend is exactly 1;
                // for example, use_attendance 1 with driver_attend 0 hides it.
                if(1 != getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
                    return false;
                }
            }
        } else if(ObjMenu.MENU_MODE.COMPANY_SELECT_LIST.ordinal() == menu.m_menu_id) {
            // Company selection is hidden unless the allow bit is set, while the two checks below
            // hide their menus when a disable bit is set.
            if(0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.ALLOW_SELECT_ORDER_COMPANY.getValue())) {
                return false;
            }
        } else if(ObjMenu.MENU_MODE.DRIVER_SEND_POINT.ordinal() == menu.m_menu_id) {
            if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISABLE_APP_SEND_CASH_TO_DRIVER.getValue())) {
                return false;
            }
        } else if(ObjMenu.MENU_MODE.REST_STATE.ordinal() == menu.m_menu_id) {
            if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.DRIVER_REST_DISABLE.getValue())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Receives the WEB_RECV_JSON payload; a non-null payload must be a ProtocolHttpRest, and only
     * the DRIVER_ATTEND reply is acted on.
     */
    private void onHttpResponse(final Object data) {
        if(null == data) {
            return;
        }

        ProtocolHttpRest resHttp = (ProtocolHttpRest) data;
        switch(resHttp.getProcName()) {
            case DRIVER_ATTEND: {
                // 출근, 퇴근 처리
                handleDriverAttendResult();
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Called from onResume; it clears the loading indicator, sends the bottom margin, rebuilds the
     * list, and then handles skin and option changes in that order.
     */
    private void refreshScreen() {
        getAppCore().getAppCurrentActivity().displayLoading(false);

        refreshAppState();

        // The button exists only after initViews, so before the view is created the margin step is
        // skipped.
        if(null != m_btn_exit) {
            if(0 >= m_bottom_margin) {
                ViewTreeObserver vto = m_btn_exit.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int wew = m_btn_exit.getHeight();
                        int ewew = wew * 2;
                        getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, ewew);
                        ViewTreeObserver vto = m_btn_exit.getViewTreeObserver();
                        vto.removeGlobalOnLayoutListener(this);

                        m_bottom_margin = ewew;
                    }
                });
            } else {
                // Once measured, the cached margin is sent on each resume so the main screen's
                // floating button is placed again without waiting for layout.
                getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN, m_bottom_margin);
            }
        }

        refreshMenuItems();

        // The skin value is recorded only when the adapter exists, so a change seen before the
        // view is created is handled on a later refresh.
        if(m_prev_skin != getAppCore().getAppDoc().mSkin) {
            if (null != m_adapter) {
                m_prev_skin = getAppCore().getAppDoc().mSkin;
                m_adapter.notifyDataSetChanged();
            }
        }

        // The flag is cleared before the request is made, so the option set request goes out once
        // per update.
        if(getAppCore().m_is_option_update) {
            getAppCore().m_is_option_update = false;
            // option이 변경되어서 다시 설정하기를 해야 한다.
            getAppCore().getAppCurrentActivity().requestDriverAppOptionSet();
        }
    }

    public MainMenuFragment() {

    }

    /**
     * Stores the section number under "position" in the fragment arguments.
     */
    public static MainMenuFragment newInstance(int sectionNumber) {
        final Bundle args = new Bundle();
        args.putInt("position", sectionNumber);
        final MainMenuFragment fragment = new MainMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    /**
     * Connection and GPS events only call refreshAppState; list changes and HTTP replies change
     * what the menu shows.
     */
    @Override
    public void onRecvControllerEvent(final IAppNotify.APP_NOTIFY app_notify, final Object data) {
        switch (app_notify) {
            case SYNC_SOCKET_CONNECT_SUCCESS: {
                // 소켓 연결이 성공했다.
                refreshAppState();
                break;
            }

            case SYNC_SOCKET_DISCONNECTED: {
                // 소켓 연결이 끊어졌다.
                refreshAppState();
                break;
            }

            case LIST_DATA_CHANGE:
                // List Data가 변경되었다. 메뉴 목록을 다시 만든다.
                rebuildMenuItems();
                break;

            case WEB_RECV_JSON:
                // Http Server에 접속후 응답 데이터(JSON)을 받았다.
                onHttpResponse(data);
                break;

            case GPS_RECV_LOCATE:
                // GPS 데이터를 받았다.
                refreshAppState();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both guards stop refreshScreen when the app is shutting down or the core is missing,
        // because every step below calls getAppCore().
        if(!checkAppLife()) {
            return;
        }

        if(null == getAppCore() || getAppCore().isAppExit()) {
            return;
        }

        refreshScreen();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_root_view = view;

        // UI initialization
        initViews(view);

        // Screen 생성이 준비되었다.
        m_is_create_screen = true;
    }

    /**
     * Clears the wait and loading states first, so the screen does not stay blocked, whatever the
     * result holds.
     */
    private void handleDriverAttendResult() {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if(null != getAppCore().getAppDoc().mProcedureResult) {
            if(!TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg)) {
                getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            }

            // A positive ret_cd means success, and ret_val becomes the new attendance state; for
            // example, ret_val 0 after a work-off request makes isMenuEnabled hide the work-off
            // entry on the rebuild below.
            if(0 < getAppCore().getAppDoc().mProcedureResult.ret_cd) {
                // server에서 받은 값으로 갱신
                getAppCore().getAppDoc().mLoginInfoHttp.driver_attend = (int) getAppCore().getAppDoc().mProcedureResult.ret_val;
            }
        }

        // Cleared in every case, so a later attendance reply cannot act on this result again.
        getAppCore().getAppDoc().mProcedureResult = null;
        rebuildMenuItems();
    }

    /**
     * Requests work-off with attend_type 0; the check repeats isMenuEnabled's rule in case
     * attendance changed after the list was built.
     */
    private void handleWorkOff() {
        // 출근 상태일 때만 퇴근을 요청한다.
        if(1 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
            String[] params = new String[1];
            params[0] = "attend_type=" + 0;

            // The request is asynchronous, and its result reaches handleDriverAttendResult through
            // WEB_RECV_JSON and onHttpResponse.
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_ATTEND, null, params, null, false, null);
        }
    }

    /**
     * Refills the adapter from the shared document's mMenu, skipping null entries and those
     * isMenuEnabled rejects; it returns without changes if the adapter or menu list is missing.
     */
    private void rebuildMenuItems() {
        if(null == m_adapter) {
            return;
        }

        if(null == getAppCore().getAppDoc().mMenu) {
            return;
        }

        final ArrayList<ObjMenu> menu_data = getAppCore().getAppDoc().mMenu;
        if(null != menu_data) {
            synchronized(m_lock_rv_adapter) {
                m_adapter.clearItem();
                for(ObjMenu menu : menu_data) {
                    if(null == menu) {
                        continue;
                    }

                    boolean is_menu_enable = isMenuEnabled(menu);
                    if(is_menu_enable) {
                        m_adapter.addItem(menu);
                    }
                }
            }
        }

        // Runs after the lock is released, so the RecyclerView redraws from the completed list.
        m_adapter.notifyDataSetChanged();
    }
}

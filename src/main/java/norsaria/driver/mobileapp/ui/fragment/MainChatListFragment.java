/*
 * Shows company chat messages and a list of logged-in drivers from the same company, lets the
 * driver send chat text over the real-time socket, and pulls older messages with swipe-to-refresh.
 * onViewCreated binds views through initViews, which calls initRecyclerViews last. onResume and
 * every connection event run updateChatViewState, which sets the m_tvw_chat_use notice and
 * rebuilds both lists. Chat items come from a queue in AppDoc that refreshChatList and
 * appendPendingChatData both drain under m_lock_rv_chat_adapter. Real-socket packets are reposted
 * to a main-looper Handler before handling, while HTTP responses and sync packets are handled
 * directly inside onRecvControllerEvent.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerDriverUserPool;
import norsaria.driver.mobileapp.object.ObjChatList;
import norsaria.driver.mobileapp.object.ObjDriverControl;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.driver.mobileapp.protocol_real.ProtocolRealDriverApp;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverChatListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewDriverUserListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

// Driver mobile application chat list fragment
public class MainChatListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {
    private View    m_root_view = null;
    /**
     * Set to true in onViewCreated once initViews has bound every view.
     */
    private boolean m_is_create_screen = false;
    private LinearLayout m_lay_chat_user_list = null;
    private EditText     m_edt_chat_data      = null;
    private Button       m_btn_chat_data_send = null;
    private TextView     m_tvw_chat_use = null;

    private CustomRecyclerView      m_chat_recycler_view;
    private RecyclerView            m_user_recycler_view;
    private RecyclerView.LayoutManager          m_rv_chat_layout_manager;
    private RecyclerView.LayoutManager          m_rv_user_layout_manager;
    private RecycleViewDriverChatListAdapter    m_rv_chat_adapter;
    private RecycleViewDriverUserListAdapter    m_rv_user_adapter;

    /**
     * Held while the AppDoc chat queue is drained into the chat adapter, by both refreshChatList
     * and appendPendingChatData.
     */
    private final Object m_lock_rv_chat_adapter = new Object();
    /**
     * Held while refreshUserList clears and refills the user adapter.
     */
    private final Object m_lock_rv_user_adapter = new Object();

    private SwipeRefreshLayout  m_swipe_refresh_layout;
    /**
     * True from onRefresh until the CHAT_DATA_LIST response is handled. While it is true,
     * refreshChatList does not jump to the last item, so older messages loaded above stay in view.
     */
    private boolean m_is_refresh = false;
    /**
     * The mChatMinNid used for the last history request. It starts at -1, so the first pull goes
     * ahead unless the document value is also -1. Example: if mChatMinNid is still 120 after a
     * load, the next pull sees 120 == 120 and only stops the spinner.
     */
    private long    m_chat_min_nid = -1;

    // Passes real server packets to the main thread
    private Handler m_real_server_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any exception from handleRealPacket, including a failed packet cast, is swallowed
            // here.
            try {
                Object packet = msg.obj;
                handleRealPacket(packet);
            } catch(Exception e) { }
        }
    };

    public MainChatListFragment() {
    }

    private void initRecyclerViews(final View view) {
        m_chat_recycler_view = view.findViewById(R.id.fragment_chat_recycler_view);
        m_chat_recycler_view.setHasFixedSize(false);
        m_rv_chat_layout_manager = new CustomLinearLayoutManager(getActivity());
        m_chat_recycler_view.setLayoutManager(m_rv_chat_layout_manager);
        m_rv_chat_adapter = new RecycleViewDriverChatListAdapter(getAppCore().getAppCurrentActivity(),null);
        // Both chat entry listeners have empty bodies, so taps on chat rows do nothing.
        m_rv_chat_adapter.setOnEntryClickListener(new RecycleViewDriverChatListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(@NotNull View view, int position, int index) {
            }
        });
        m_rv_chat_adapter.setOnEntryMyClickListener(new RecycleViewDriverChatListAdapter.OnEntryMyClickListener() {
            @Override
            public void onEntryMyClick(@NotNull View view, int position, int index) {
            }
        });
        m_chat_recycler_view.setAdapter(m_rv_chat_adapter);

        // user list  recycler view
        m_user_recycler_view = view.findViewById(R.id.fragment_user_recycler_view);
        m_user_recycler_view.setHasFixedSize(false);
        m_rv_user_layout_manager = new CustomLinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
        m_user_recycler_view.setLayoutManager(m_rv_user_layout_manager);
        m_rv_user_adapter = new RecycleViewDriverUserListAdapter();
        m_rv_user_adapter.RecycleViewDriverUserListAdapter(getAppCore().getAppCurrentActivity(),null);
        m_rv_user_adapter.setOnEntryClickListener(new RecycleViewDriverUserListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(@NotNull View view, int position, int index) {
                // 전화 걸기
                final ObjDriverControl item = m_rv_user_adapter.getItem(index);
                if(item != null) {
                    // The prompt asks whether to connect a call to the named driver.
                    String message = String.format("[%s] 전화 연결 하시겠습니까?", item.driver_name);
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.alert)
                            ,message
                            ,getString(R.string.close)
                            ,getString(R.string.connect_call)
                            ,new CustomDialogListener() {
                                @Override
                                public void onOkClickListener() {
                                    // Only the OK callback dials, using driver_contact_num. Cancel
                                    // and center close the dialog without any action.
                                    getAppCore().getAppCurrentActivity().actionCall(item.driver_contact_num);
                                }

                                @Override
                                public void onCancelClickListener() {
                                }

                                @Override
                                public void onCenterClickListener() {
                                }
                            });
                }
            }
        });
        m_user_recycler_view.setAdapter(m_rv_user_adapter);

        // m_tvw_chat_use must already be bound, which is why initViews finds it before calling
        // this method. When the company chat-hide bit is set, the notice is cleared to empty text
        // and shown. Otherwise it is shown only while the real socket is down.
        if((getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjLoginInfoHttp.COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE) > 0) {
            m_tvw_chat_use.setText("");
            m_tvw_chat_use.setVisibility(View.VISIBLE);
        } else {
            if(getAppCore().isRealConnected() == true) {
                m_tvw_chat_use.setVisibility(View.GONE);
            } else {
                m_tvw_chat_use.setVisibility(View.VISIBLE);
            }
        }
    }

    public static MainChatListFragment newInstance(int pos) {
        Bundle args = new Bundle();
        // onCreate reads "position" back into a local that is not kept.
        args.putInt("position", pos);
        MainChatListFragment f = new MainChatListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        m_root_view = view;
        // Views must be bound before anything that touches them, so the created flag is set only
        // afterwards.
        initViews(view);
        m_is_create_screen = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int position = getArguments().getInt("position");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment host adds the returned view itself.
        return inflater.inflate(R.layout.fragment_main_chat_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onClick(View view) {
        // Only the send button is registered with this listener, in initViews.
        switch(view.getId()) {
            case R.id.btn_chat_data_send:
                sendChatMessage();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rechecks the notice and reloads both lists, catching state that changed
        // while paused.
        refreshIfAlive();
    }

    private void initViews(View rootView) {
        m_lay_chat_user_list = rootView.findViewById(R.id.lay_chat_user_list);
        m_edt_chat_data      = rootView.findViewById(R.id.edt_chat_data);
        m_btn_chat_data_send = rootView.findViewById(R.id.btn_chat_data_send);
        m_tvw_chat_use       = rootView.findViewById(R.id.tvw_chat_use);

        // The fragment is the click listener, which routes to onClick.
        m_btn_chat_data_send.setOnClickListener(this);

        m_swipe_refresh_layout = rootView.findViewById(R.id.swipe_layout);
        m_swipe_refresh_layout.setOnRefreshListener(this);

        initRecyclerViews(rootView);
        // Despite its name, is_hide_forced tests the driver's SHOW_FORCED bit. The user list is
        // hidden only when the company hide bit is set and that bit is clear. Example: hide set
        // and forced set leaves the list visible.
        boolean is_hide_forced = ((getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.COMPANY_CHAT_USERLIST_SHOW_FORCED.getValue()) > 0);
        boolean is_userlist_hide = ((getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.COMPANY_CHAT_USERLIST_HIDE.getValue()) > 0);

        if( is_hide_forced == false &&
                is_userlist_hide == true){
            m_lay_chat_user_list.setVisibility(View.GONE);
        } else {
            m_lay_chat_user_list.setVisibility(View.VISIBLE);
        }
    }

    private void refreshIfAlive() {
        // Stops when checkAppLife reports false, or when the core is missing or exiting.
        if(checkAppLife() == false) return;
        if(getAppCore() == null || getAppCore().isAppExit()) return;
        updateChatViewState();
    }

    private void updateChatViewState() {
        if(getAppCore() == null) return;
        if(m_tvw_chat_use != null) {
            // The notice is hidden only when the socket is connected and the company chat-hide bit
            // is clear. Unlike initRecyclerViews, its text is left as it is.
            if(getAppCore().isRealConnected() == true && (getAppCore().getAppDoc().mLoginInfoHttp.company_config_flag & ObjLoginInfoHttp.COMPANY_CONFIG_FLAG_COMPANY_CHAT_HIDE) <= 0) {
                m_tvw_chat_use.setVisibility(View.GONE);
            } else {
                m_tvw_chat_use.setVisibility(View.VISIBLE);
            }
        }
        // The user list is rebuilt before the chat list.
        refreshUserList();
        refreshChatList();
    }

    // 리얼과 데이터 전송
    private void sendChatMessage() {
        if(m_edt_chat_data == null) return;
        // When the socket is down, a toast is shown and the typed text stays in the box.
        if(getAppCore().isRealConnected() == false) {
            getAppCore().showToast(getString(R.string.failed_connect_server));
            return;
        }
        // The input is cleared and refocused only when the send call returns true, so text from a
        // failed send stays for a retry.
        if(getAppCore().getRealServer().sendSocketChatToServer(m_edt_chat_data.getText().toString(), 0)) {
            m_edt_chat_data.setText("");
            m_edt_chat_data.requestFocus();
        }
    }

    // 접수처리 결과를 처리한다.
    private void handleAttendResult() {
        // Clears the wait flag and hides the loading indicator before any message box is shown.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
        // 접수 상태 변경
        if(getAppCore().getAppDoc().mProcedureResult != null) {
            if(!TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg)) {
                getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            }
            // driver_attend changes only for a positive ret_cd, with ret_val narrowed to int by
            // the cast.
            if(getAppCore().getAppDoc().mProcedureResult.ret_cd > 0) {
                getAppCore().getAppDoc().mLoginInfoHttp.driver_attend = (int)getAppCore().getAppDoc().mProcedureResult.ret_val;
            }
        }
        // Cleared in every case, so a later response never rereads a stale result.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    // 채팅 리스트를 갱신한다.
    private void refreshChatList() {
        if(m_rv_chat_adapter == null) return;
        if(m_chat_recycler_view == null) return;
        final boolean is_bottom_view = !m_chat_recycler_view.canScrollVertically(1);
        synchronized (m_lock_rv_chat_adapter) {
            // Pops every queued item, then sorts once after the whole batch.
            while(getAppCore().getAppDoc().mChatDataQueue.peek() !=null) {
                final ObjChatList.Item data = getAppCore().getAppDoc().popChatData();
                m_rv_chat_adapter.addItem(data);
            }
            m_rv_chat_adapter.sortList();
        }
        // A normal refresh moves to the last item. A history pull leaves the position alone.
        if(!m_is_refresh) {
            m_chat_recycler_view.scrollToPosition(m_rv_chat_adapter.getItemCount()-1);
        }
    }

    // 유저 리스트를 갱신한다.
    private void refreshUserList() {
        if(m_rv_user_adapter == null) return;
        final AppDoc doc = getAppCore().getAppDoc();
        if(doc == null) return;
        final ContainerDriverUserPool user_pool = doc.mRecvDriverUserPool;
        if(user_pool != null) {
            synchronized (m_lock_rv_user_adapter) {
                // The list is rebuilt from a copy of the pool's list, so the loop walks a snapshot
                // rather than the pool's own list.
                m_rv_user_adapter.clearItem();
                final ArrayList<ObjDriverControl> list = (user_pool.getList() != null ? new ArrayList<>(user_pool.getList()) : null);
                if(list != null) {
                    for(final ObjDriverControl control : list) {
                        // Keeps only entries whose company_id matches the login and whose is_login
                        // is 1.
                        if(control != null && control.company_id == getAppCore().getAppDoc().mLoginInfoHttp.company_id && 1 == control.is_login) { // 같은 회사의 로그인 중인 기사만 추가
                            m_rv_user_adapter.addItem(control);
                        }
                    }
                    m_rv_user_adapter.notifyDataSetChanged();
                }
            }
        }
    }

    // driver add to list 유저 유지를 추가한다.
    private void addDriverToUserList(final int driver_id) {
        // Ids of zero or below are ignored. Unlike refreshUserList, no company or login check is
        // made here; the driver only needs to be found in mRecvDriverUserPool.
        if(m_rv_user_adapter == null || driver_id <= 0) return;
        ObjDriverControl item = getAppCore().getAppDoc().mRecvDriverUserPool.get(driver_id);
        if(item != null) {
            m_rv_user_adapter.addItem(item);
        }
    }

    // 유저 리스트에 유저를 삭제한다.
    private void removeDriverFromUserList(final int driver_id) {
        if(m_rv_user_adapter == null || driver_id <= 0) return;
        // Removal is keyed by driver id, not by adapter position.
        m_rv_user_adapter.delItem(driver_id);
    }

    /*********************** NOTIFY EVENT 처리 ************************/
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object obj) {
        // All four socket connection states lead to the same refresh of the notice and the lists.
        switch(code) {
            case REAL_SOCKET_CONNECT_SUCCESS:
                updateChatViewState();
                break;
            case REAL_SOCKET_CONNECT_FAIL:
                updateChatViewState();
                break;
            case REAL_SOCKET_USER_RECONNECT:
                updateChatViewState();
                break;
            case REAL_SOCKET_DISCONNECTED:
                updateChatViewState();
                break;
            case WEB_RECV_JSON:
                handleHttpResponse(obj);
                break;
            case REAL_SOCKET_RECV_PACKET:
                // Reposts to the main-looper handler, with the event ordinal as what and the
                // packet as obj.
                m_real_server_handler.sendMessage(Message.obtain(null,code.ordinal(),obj));
                break;
            case SYNC_SOCKET_RECV_PACKET:
                handleSyncPacket(obj);
                break;
            default:
                break;
        }
    }

    private void handleHttpResponse(Object obj) {
        if(obj == null) return;
        ProtocolHttpRest rest = (ProtocolHttpRest)obj;
        switch(rest.getProcName()) {
            // refreshChatList runs before m_is_refresh is cleared, so the history load does not
            // scroll to the bottom.
            case CHAT_DATA_LIST:
                if(m_swipe_refresh_layout != null) {
                    m_swipe_refresh_layout.setRefreshing(false);
                }
                refreshChatList();
                m_is_refresh = false;
                break;
            case CHAT_USER_LIST:
                refreshUserList();
                break;
            case DRIVER_ATTEND:
                handleAttendResult();
                break;
        }
    }

    // 프로토콜 처리하여 채팅을 받는다.
    private void handleRealPacket(Object obj) {
        if(obj == null) return;
        PK_BASE_REAL real_packet = (PK_BASE_REAL)obj;
        // 프로토콜 종류 및 id 를 구별한다.
        switch(real_packet.getHeadCmd()) {
            // driver login 드라이버가 로그인 했을때 발생 처리한다.
            case 1211: {
                ProtocolRealDriverApp.PK_DRIVER_LOGIN_TO_CLIENT k = (ProtocolRealDriverApp.PK_DRIVER_LOGIN_TO_CLIENT)real_packet;
                addDriverToUserList(k.m_driver_id);
                break;
            }
            // driver logout 드라이버가 로그아웃 했을때 발생 처리한다.
            case 1212: {
                ProtocolRealDriverApp.PK_DRIVER_LOGOUT_TO_CLIENT k = (ProtocolRealDriverApp.PK_DRIVER_LOGOUT_TO_CLIENT)real_packet;
                removeDriverFromUserList(k.m_driver_id);
                break;
            }
            // chat recv 채팅 수신 처리 한다.
            case 1222: {
                // No field of this packet is read. New messages are taken from the AppDoc chat
                // queue.
                appendPendingChatData();
                break;
            }
            case 1233: { // 드라이버 위치 정보 리스트
                ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT k = (ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT)real_packet;
                // Each entry with m_is_login equal to 1 is added; any other value removes that
                // driver. Case 1232 applies the same rule.
                for(ProtocolRealDriverApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item:k.m_locate_list) {
                    if(1 == item.m_is_login) {
                        addDriverToUserList(item.m_driver_id);
                    } else {
                        removeDriverFromUserList(item.m_driver_id);
                    }
                }
                break;
            }
            case 1232: { // 드라이버 위치 정보
                ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT k = (ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT)real_packet;
                for(ProtocolRealDriverApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem item:k.m_locate_list) {
                    if(1 == item.m_is_login) {
                        addDriverToUserList(item.m_driver_id);
                    } else {
                        removeDriverFromUserList(item.m_driver_id);
                    }
                }
                break;
            }
        }
    }

    // 리스트 하단을 보고 있을 때 새 채팅이 오면 하단으로 스크롤한다.
    private void appendPendingChatData() {
        if(m_rv_chat_adapter == null) return;
        if(getAppCore().getAppDoc().isHaveChatData() == false) return;
        // Captured before any items are added, so new messages scroll the view only if the user
        // was already at the bottom.
        final boolean is_bottom_view = !m_chat_recycler_view.canScrollVertically(1);
        synchronized (m_lock_rv_chat_adapter) {
            while(getAppCore().getAppDoc().mChatDataQueue.peek() != null) {
                ObjChatList.Item data = getAppCore().getAppDoc().popChatData();
                // Scrolling happens only for items the adapter reports as added. Unlike
                // refreshChatList, this path does not sort.
                if(m_rv_chat_adapter.addItem(data)) {
                    if(is_bottom_view) {
                        m_chat_recycler_view.smoothScrollToPosition(m_rv_chat_adapter.getItemCount());
                    }
                }
            }
        }
    }

    private void handleSyncPacket(Object obj) {
        if(obj == null) return;
        PK_BASE_SYNC sync_packet = (PK_BASE_SYNC)obj;
        switch(sync_packet.getHeadCmd()) {
            // alive 체크 응답 처리.
            case 7001:
                // A 7001 alive reply shows the alive toast.
                getAppCore().showRecvAliveToast();
                break;
        }
    }

    @Override
    public void onNotifyWatchDogTimer() {
    }

    @Override
    public void onRefresh() {
        // If the document's minimum id has not changed since the last request, the spinner is
        // stopped and no request is sent. This keeps repeated pulls from refetching the same
        // range.
        if(m_chat_min_nid == getAppCore().getAppDoc().mChatMinNid) {
            if(m_swipe_refresh_layout != null) {
                m_swipe_refresh_layout.setRefreshing(false);
            }
            return;
        } else {
            m_chat_min_nid = getAppCore().getAppDoc().mChatMinNid;
        }
        m_is_refresh = true;
        // Builds "chat_min_nid=<doc value>" and "chat_max_nid=-1".
        String[] param = {
             "chat_min_nid=" + getAppCore().getAppDoc().mChatMinNid
            ,"chat_max_nid=" + -1
        };
        // The reply comes back as a WEB_RECV_JSON event named CHAT_DATA_LIST and is handled in
        // handleHttpResponse.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CHAT_DATA_LIST,null,param,null,false,null);
    }
}

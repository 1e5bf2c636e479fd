/*
 * Shows the driver's completed orders in a recycler list that is filled from the order pool in the
 * application document. onViewCreated builds the adapter with its click and sort behaviour, and
 * onResume rebuilds the whole list from mRecvOrderPool, keeping only orders whose isDoneOrder() is
 * true. Controller events either trigger that full rebuild or add and remove single orders by id
 * from sync packets. The sort dialog writes a new mOrderDoneSort into the document, persists it
 * through the device and re-sorts the adapter. Adapter item changes are made while holding
 * m_lock_rv_adapter, and the watchdog timer only redraws when the fragment's change flag has been
 * set.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.OrderDetailActivity;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderDoneAdapter;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

/**
 * m_rv_adapter stays null until onViewCreated runs, so each list-changing method checks it first
 * and returns quietly if it is not yet built.
 */
public class MainOrderDoneFragment extends BaseFragment
{
    private View m_root_view;

    private CustomRecyclerView m_recycler_view;
    private RecycleViewOrderDoneAdapter m_rv_adapter;
    private RecyclerView.LayoutManager m_rv_layout_manager;
    /**
     * Monitor held around adapter item changes in reloadOrderList, addOrderToList and
     * delOrderFromList, so a rebuild and a single add or delete do not interleave.
     */
    private final Object m_lock_rv_adapter = new Object();

    /**
     * Kept so the list item click handler can dismiss the open sort dialog; it is reset to null
     * after a selection or when OK is pressed.
     */
    private CustomDialog m_custom_dlg = null;

    /**
     * Becomes true once onViewCreated has built the views.
     */
    private boolean m_is_create_screen = false;

    // Sort (목록 정렬)
    private final static Comparator<ObjOrder> SortDate6Desc = new Comparator<ObjOrder>()
    {
        // Newest first: it returns 1 when order_0 is older, so the larger tick value goes first.
        // For 100 against 200 it returns 1, and the order at 200 is placed before the one at 100.
        // Comparing with < instead of subtracting means large tick values cannot overflow the
        // result.
        public int compare(ObjOrder order_0, ObjOrder order_1)
        {
            if( order_0.date_6_ticks_sec == order_1.date_6_ticks_sec ) return 0;

            return order_0.date_6_ticks_sec < order_1.date_6_ticks_sec ? 1 : -1;
        }
    };

    private final static Comparator<ObjOrder> SortDate6Asc = new Comparator<ObjOrder>()
    {
        // Oldest first: for 100 against 200 it returns -1, so the order at 100 comes first. Equal
        // ticks return 0 and keep their relative order under a stable sort.
        public int compare(ObjOrder order_0, ObjOrder order_1)
        {
            if( order_0.date_6_ticks_sec == order_1.date_6_ticks_sec ) return 0;

            return order_0.date_6_ticks_sec < order_1.date_6_ticks_sec ? -1 : 1;
        }
    };

    /**
     * Does nothing without an app core, because reloadOrderList reads the document through it.
     */
    private void refreshList()
    {
        if( getAppCore() == null )
            return;

        reloadOrderList();
    }

    /**
     * Driven by the watchdog timer. The change flag is cleared before the redraw is posted, so a
     * change marked after this point causes another redraw on a later tick. The notify runs
     * through runOnUiThread because Android adapter notifications must run on the UI thread. Any
     * exception is logged and swallowed so the timer keeps running.
     */
    private void refreshIfChanged()
    {
        if( getActivity() == null )
            return;

        try
        {
            if( isChangeFragmentData() )
            {
                setChangeFragmentData(false);

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if( m_rv_adapter != null )
                            m_rv_adapter.notifyDataSetChanged();
                    }
                });
            }
        }
        catch(Exception e)
        {
            printLog("Error: ", e.getMessage());
        }
    }

    /**
     *      Recycler View 관련 초기화 작업
     */
    private void initRecyclerView(View layout)
    {
        m_recycler_view = layout.findViewById(R.id.fragment_recycler_view);
        // False tells RecyclerView that adapter changes may change its own size, so it measures
        // the layout again.
        m_recycler_view.setHasFixedSize(false);

        View empty_view = layout.findViewById(R.id.lay_empty_recycler_view);
        m_recycler_view.setEmptyView(empty_view);

        m_rv_layout_manager = new CustomLinearLayoutManager(getActivity());
        m_recycler_view.setLayoutManager(m_rv_layout_manager);

        // Created with no items; rows appear when reloadOrderList runs from onResume, which
        // Android calls after onViewCreated.
        m_rv_adapter = new RecycleViewOrderDoneAdapter(getAppCore().getAppCurrentActivity(), null);

        m_rv_adapter.setOnEntryClickListener(new RecycleViewOrderDoneAdapter.OnEntryClickListener()
        {
            @Override
            public void onEntryClick(View view, int group_idx, int pos_idx)
            {
                // These guards make a tap during shutdown or before the document exists do nothing
                // instead of throwing. Only pos_idx is used to pick the order; group_idx is
                // ignored.
                if( m_rv_adapter == null )
                    return;

                if( getAppCore() == null )
                    return;

                if( getAppCore().getAppDoc() == null )
                    return;

                if( getAppCore().getAppCurrentActivity() == null )
                    return;

                ObjOrder order_info = m_rv_adapter.getItemAt(pos_idx);

                if( order_info == null )
                    return;

                //----------------------------------------
                // Document의 배차상세 선택 주문 정보 변경
                //----------------------------------------
                getAppCore().getAppDoc().setSelDetailOrder(order_info);

                //------------------
                // 배차상세 화면 전환
                //------------------
                Intent i = new Intent(getAppCore().getAppCurrentActivity(), OrderDetailActivity.class);
                // The selected order is stored in the document before the activity starts, so it
                // is already in place when the detail screen opens.
                getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(i);
            }
        });

        // The initial sort uses the stored preference: key 0 sorts newest first, and any other
        // value sorts oldest first.
        m_recycler_view.setAdapter(m_rv_adapter);

        // 주문리스트 정렬순서에 따라 리스트 재 정렬
        if( getAppCore().getAppDoc().mOrderDoneSort == 0 )
            m_rv_adapter.sort(SortDate6Desc);
        else
            m_rv_adapter.sort(SortDate6Asc);
    }

    private void initViews(View root_view)
    {
        //_______________________
        // RecyclerView 초기화 작업
        //_______________________
        initRecyclerView(root_view);
    }

    /**
     * arg_obj is cast to PK_BASE_SYNC without a check. Each handled command is then cast to the
     * packet type shown in its case, and commands not listed fall through and are ignored.
     */
    private void handleSyncPacket(Object arg_obj)
    {
        if( arg_obj == null )
            return;

        PK_BASE_SYNC pk_base = (PK_BASE_SYNC)arg_obj;

        switch(pk_base.getHeadCmd())
        {
            case 1101:
            {
                // addOrderToList looks the order up again in the pool by id, so it uses the pool's
                // copy rather than the packet's.
                ProtocolSyncDriverApp.PK_ORDER_ADD pk_order_add = (ProtocolSyncDriverApp.PK_ORDER_ADD)pk_base;

                // 완료 주문이면 리스트에서 추가
                // 완료 주문이 아니면 리스트에서 삭제
                if( pk_order_add.isDoneOrder() )
                    addOrderToList(pk_order_add.m_order_id);
                else
                    delOrderFromList(pk_order_add.m_order_id);
            }
            break;

            case 1102:
            {
                // 리스트에서 삭제
                ProtocolSyncDriverApp.PK_ORDER_DEL pk_order_del = (ProtocolSyncDriverApp.PK_ORDER_DEL)pk_base;
                // delOrderFromList removes the row but does not call notifyDataSetChanged, so the
                // screen changes on the next notify.
                delOrderFromList(pk_order_del.m_order_id);
            }
            break;

            case 1242:
            {
                ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN pk_server_baecha_assign = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN)pk_base;
                // Whether the assigned order is added depends on its state in the pool: a done
                // order is added, and any other order is removed from this list if it is present.
                addOrderToList(pk_server_baecha_assign.m_order_id);
            }
            break;

            case 7001:
            {
                //--------------------
                // Alive 패킷과 관련된 UI 처리
                //--------------------
                getAppCore().showRecvAliveToast();

                // Alive packets only redraw the existing rows; no data is reloaded.
                if( m_rv_adapter != null )
                    m_rv_adapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Only the DRIVER_ATTEND procedure is handled here; other REST replies are ignored.
     */
    private void handleRestResponse(Object arg_obj)
    {
        if( arg_obj == null )
            return;

        ProtocolHttpRest pk = (ProtocolHttpRest)arg_obj;

        switch(pk.getProcName())
        {
            case DRIVER_ATTEND:
                handleDriverAttendResult();
                break;
        }
    }

    /**
     * Returns early while the app is exiting, so no reload touches a document that may be shutting
     * down.
     */
    private void refreshOnResume()
    {
        if (!checkAppLife())
            return;

        if( getAppCore() == null || getAppCore().isAppExit() )
            return;

        // 화면 Refresh
        refreshList();
    }

    /**
     * Clears the waiting state and loading indicator first, so the screen is unblocked even when
     * no result is present.
     */
    private void handleDriverAttendResult()
    {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        //------------------
        // 프로시져 결과 분석
        //------------------
        if( getAppCore().getAppDoc().mProcedureResult != null )
        {
            if( !TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg) )
            {
                getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
            }

            // Only a positive ret_cd updates attendance. For example, ret_cd 1 with ret_val 1 sets
            // driver_attend to 1, while ret_cd 0 leaves it unchanged and only shows ret_msg.
            if( getAppCore().getAppDoc().mProcedureResult.ret_cd > 0 )
            {
                //--------------------------------------------------
                // 프로시져가 성공한 경우는 사용자의 출근 값을 갱신한다.
                //--------------------------------------------------
                getAppCore().getAppDoc().mLoginInfoHttp.driver_attend = (int)getAppCore().getAppDoc().mProcedureResult.ret_val;
            }
        }

        //---------------------------
        // 프로시져 결과가 사용되었음을 표시
        //---------------------------
        getAppCore().getAppDoc().mProcedureResult = null;

        // The result is set to null before the reload, so a later reply is not mixed up with this
        // one, and the list is rebuilt under the updated attendance value.
        reloadOrderList();
    }

    /**
     * A full rebuild: clear, refill with done orders, sort and redraw. When the pool is null the
     * adapter keeps its current items and is only notified.
     */
    private void reloadOrderList()
    {
        if( m_rv_adapter == null )
            return;

        AppDoc appDoc = getAppCore().getAppDoc();

        //------------------------------------------
        // 현재 등록된 주문 리스트를 UI에 추가해 줍니다
        //------------------------------------------
        if( appDoc == null )
            return;

        ContainerOrderPool recv_order_pool = appDoc.mRecvOrderPool;

        if( recv_order_pool != null )
        {
            synchronized(m_lock_rv_adapter)
            {
                // 리스트 그리드의 아이템을 모두 삭제한다.
                m_rv_adapter.clearItem();

                ArrayList<ObjOrder> copy_order_list = null;

                // The pool list is copied into a new ArrayList, so the loop runs over that copy
                // instead of the pool's own list.
                if( recv_order_pool.getList() != null )
                    copy_order_list = new ArrayList<>(recv_order_pool.getList());

                // 리스트 데이터를 모두 스캔해서 완료 주문만 어댑터에 추가해 준다.
                if( copy_order_list != null )
                {
                    for( ObjOrder order_info : copy_order_list )
                    {
                        if( order_info == null )
                            continue;

                        // Null entries and orders that are not done are skipped, so this list
                        // holds completed orders only.
                        if( order_info.isDoneOrder() )
                            m_rv_adapter.addItem(order_info);
                    }
                }

                //----------------
                // 리스트 정렬 수행
                //----------------
                if( getAppCore().getAppDoc().mOrderDoneSort == 0 )
                    m_rv_adapter.sort(SortDate6Desc);
                else
                    m_rv_adapter.sort(SortDate6Asc);
            }
        }

        m_rv_adapter.notifyDataSetChanged();
    }

    /**
     * Stores sectionNumber under "position" in the fragment arguments, which Android keeps when it
     * recreates the fragment.
     */
    public static MainOrderDoneFragment newInstance(int sectionNumber)
    {
        Bundle args = new Bundle();
        args.putInt("position", sectionNumber);

        MainOrderDoneFragment fragment = new MainOrderDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     *      완료 주문 리스트 Fragment에 주문 추가
     */
    public void addOrderToList( long arg_order_id )
    {
        //---------------------------------
        // Null Exception 처리
        //---------------------------------
        if( getAppCore().getAppDoc() == null )
            return;

        // Unlike the other guards, getAppCore() itself is not checked here.
        if( m_rv_adapter == null )
            return;
        //---------------------------------

        //-------------------------------------
        // 주문번호에 해당하는 주문 정보 가져오기
        //-------------------------------------
        ObjOrder cur_order = getAppCore().getAppDoc().mRecvOrderPool.get(arg_order_id);

        // Sorting and redrawing happen only when addItem returns true. The delete branch below
        // changes the adapter without notifying it.
        boolean is_add_list = false;

        if( cur_order != null )
        {
            //-------------------------------
            // 주문 처리상태에 따라 처리를 분기
            //-------------------------------
            if( cur_order.isDoneOrder() )
            {
                synchronized(m_lock_rv_adapter)
                {
                    is_add_list = m_rv_adapter.addItem(cur_order);
                }
            }
            else
            {
                // 완료리스트가 아닌 경우는 주문번호에 해당하는 주문이 기존에 등록되어 있다면 삭제되어야 함
                ObjOrder old_order = m_rv_adapter.getItem(cur_order.order_id);

                // getItem(long) looks up by order id, unlike getItemAt(int), which the click
                // handler uses with a position.
                if( old_order != null )
                {
                    synchronized(m_lock_rv_adapter)
                    {
                        m_rv_adapter.delItem(old_order);
                    }
                }
            }
        }

        // 리스트에 아이템이 추가된 경우 정렬 후 목록을 갱신한다.
        if( is_add_list )
        {
            //------------------
            // 리스트 정렬 작업
            //------------------
            if( getAppCore().getAppDoc().mOrderDoneSort == 0 )
                m_rv_adapter.sort(SortDate6Desc);
            else
                m_rv_adapter.sort(SortDate6Asc);

            m_rv_adapter.notifyDataSetChanged();
        }
    }

    /**
     *      완료 주문 리스트 Fragment에서 주문 삭제
     */
    public void delOrderFromList( long arg_order_id )
    {
        // Removes by id inside the lock. An id that is not in the list is passed to delItem as is.
        if( m_rv_adapter == null )
            return;

        synchronized( m_lock_rv_adapter )
        {
            m_rv_adapter.delItem(arg_order_id);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg_saved_instance_state)
    {
        super.onActivityCreated(arg_saved_instance_state);
    }

    @Override
    public void onClick( View v )
    {
        // The sort button and the sort label both open the same dialog.
        int sid = v.getId();

        // 완료콜 정렬 버튼 동작
        if( sid == R.id.btn_order_sorting || sid == R.id.tvwOrderDoneSorting )
        {
            showSortDialog();
        }
    }

    /**
     * Builds a ListView from mDlgSelListOrderDoneSorting and shows it as the body of a message box
     * whose OK button only closes it.
     */
    private void showSortDialog()
    {
        String sort_dlg_title = getString(R.string.button_order_sorting);

        List<ObjKeyStringPair> listField = getAppCore().getAppDoc().mDlgSelListOrderDoneSorting.getList();

        LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        final View dlg_content_view = inflater.inflate(R.layout.layout_listview, null);
        ListView lvw_content = dlg_content_view.findViewById(R.id.lvw_item);

        // 어댑터 설정
        final DlgKeyStringPairAdapter adapter = new DlgKeyStringPairAdapter( getAppCore().getAppCurrentActivity(), listField );

        // Adapter Binding
        lvw_content.setAdapter(adapter);

        //-----------------------------
        // 리스트의 아이템 클릭 이벤트 처리
        //-----------------------------
        lvw_content.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick( AdapterView<?> parent, View itemView, int pos, long id )
            {
                // The dialog is dismissed before the choice is handled, so it closes even when the
                // selection fails.
                if( m_custom_dlg != null )
                {
                    if( m_custom_dlg.isShowing() )
                        m_custom_dlg.dismiss();

                    m_custom_dlg = null;
                }

                //----------------------------------------------------------------
                // 팝업대화상자에서 선택된 Select Index 값을 받아서 ObjKeyStringPair 얻기
                //----------------------------------------------------------------
                int sel_idx = (int)id;

                if( -1 != sel_idx )
                {
                    ObjKeyStringPair sel_item = getAppCore().getAppDoc().mDlgSelListOrderDoneSorting.getObject(sel_idx);

                    if( sel_item != null )
                    {
                        // 정렬 변경
                        getAppCore().getAppDoc().mOrderDoneSort = sel_item.key;

                        // 정렬변경 완료 알림
                        getAppCore().getDevice().writeOrderDoneSort(getAppCore().getAppDoc().mOrderDoneSort);
                        getAppCore().showToast(sel_item.value);

                        //-------------------------------------------
                        // 목록의 정렬 순서에 맞게 리스트를 재정렬합니다
                        //-------------------------------------------
                        if( getAppCore().getAppDoc().mOrderDoneSort == 0 )
                            m_rv_adapter.sort(SortDate6Desc);
                        else
                            m_rv_adapter.sort(SortDate6Asc);

                        // 리스트 갱신
                        m_rv_adapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    //------------------------
                    // 항목 선택에 실패한 경우
                    //------------------------
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        //----------------
        // 대화상자 화면 보여주기
        //----------------
        m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(sort_dlg_title, "", new CustomDialogListener()
        {
            @Override
            public void onOkClickListener()
            {
                // Only OK clears the field; cancel and center leave it set.
                m_custom_dlg = null;
            }

            @Override
            public void onCancelClickListener()
            {

            }

            @Override
            public void onCenterClickListener()
            {

            }
        },
        dlg_content_view);

        // createMessageBox may return null, in which case nothing is shown and m_custom_dlg stays
        // null.
        if( m_custom_dlg != null )
            m_custom_dlg.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if( getArguments() != null )
            getArguments().getInt("position");
    }

    /**
     * Only inflates the layout; the views inside it are wired up in onViewCreated once the view
     * exists.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_main_order_done, container, false);
    }

    @Override
    public void onNotifyWatchDogTimer()
    {
        // Each watchdog tick redraws only if the change flag is set.
        refreshIfChanged();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onRecvControllerEvent( IAppNotify.APP_NOTIFY arg_app_notify, Object arg_obj )
    {
        // Connection changes and list-change notices all trigger the full rebuild. Packets and
        // REST replies go to their handlers, and any other event is ignored.
        switch(arg_app_notify)
        {
            case SYNC_SOCKET_CONNECT_SUCCESS:
                refreshList();
                break;

            case SYNC_SOCKET_DISCONNECTED:
                refreshList();
                break;

            case SYNC_SOCKET_RECV_PACKET:
                handleSyncPacket(arg_obj);
                break;

            case LIST_DATA_CHANGE:
                refreshList();
                break;

            case WEB_RECV_JSON:
                handleRestResponse(arg_obj);
                break;
        }
    }

    @Override

    public void onResume()
    {
        super.onResume();

        // Rebuilds each time the fragment returns to the foreground, picking up any pool changes
        // made while it was hidden.
        refreshOnResume();
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated(view, savedInstanceState);

        m_root_view = view;

        // The recycler view and adapter must exist before onResume calls reloadOrderList.
        initViews( m_root_view );

        m_is_create_screen = true;
    }
}

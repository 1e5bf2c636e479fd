/*
 * Shows the cash-point request history as a list. onCreateView builds the RecyclerView with an
 * empty view and an empty adapter, clears mCashPointReqList, and asks the app core to load
 * CASH_POINT_REQUEST_OBJ_LOAD. When a WEB_RECV_JSON event for that procedure arrives, refreshList
 * rebuilds the adapter from the document list the response filled. The app document's
 * mCashPointReqList is the state shared between the request and the event handler.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjCashPointReuqestList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewCashPointRequestAdapter;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

// 입금신청 내역 (CashPointRequestActivity 의 신청내역 탭)
public class CashPointRequestListFragment extends BaseFragment {

    /**
     * Null until onCreateView runs. refreshList returns early while it is null, so an event that
     * arrives before the view exists is ignored.
     */
    private RecycleViewCashPointRequestAdapter  m_rv_adapter        = null;
    private final Object                        m_lock_rv_adapter   = new Object();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root_view = inflater.inflate(R.layout.fragment_cash_point_request_list, container, false);

        CustomRecyclerView recycler_view = (CustomRecyclerView) root_view.findViewById(R.id.recycler_view);
        recycler_view.setHasFixedSize(true);
        recycler_view.setEmptyView(root_view.findViewById(R.id.lay_empty_recycler_view));
        recycler_view.setLayoutManager(new CustomLinearLayoutManager(getActivity()));
        m_rv_adapter = new RecycleViewCashPointRequestAdapter(getAppCore().getAppCurrentActivity(), null);
        recycler_view.setAdapter(m_rv_adapter);

        requestCashPointRequestList();
        return root_view;
    }

    private void requestCashPointRequestList() {
        // Clearing first means that if refreshList runs while the document list is still null, the
        // adapter ends up empty rather than showing an older list.
        getAppCore().getAppDoc().mCashPointReqList = null;
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CASH_POINT_REQUEST_OBJ_LOAD, null, null, null, false, null);
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object event_obj) {
        if(IAppNotify.APP_NOTIFY.WEB_RECV_JSON != event || null == event_obj)
            return;

        // Compared with == because the procedure name is an enum constant of
        // ProtocolHttpRest.HTTP.
        if(ProtocolHttpRest.HTTP.CASH_POINT_REQUEST_OBJ_LOAD == ((ProtocolHttpRest) event_obj).getProcName())
            refreshList();
    }

    private void refreshList() {
        if(null == m_rv_adapter)
            return;

        // The lock only covers clearing and refilling, and notifyDataSetChanged runs after it is
        // released. Null entries in the received list are skipped.
        synchronized (m_lock_rv_adapter) {
            m_rv_adapter.clearItem();
            if(null != getAppCore().getAppDoc().mCashPointReqList) {
                ArrayList<ObjCashPointReuqestList.Item> list = getAppCore().getAppDoc().mCashPointReqList.getList();
                if(null != list) {
                    for(ObjCashPointReuqestList.Item item : list) {
                        if(null != item)
                            m_rv_adapter.addItem(item);
                    }
                }
            }
        }
        m_rv_adapter.notifyDataSetChanged();
    }
}

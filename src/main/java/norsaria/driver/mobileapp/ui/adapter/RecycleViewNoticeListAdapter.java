/*
 * Backs a RecyclerView of notices from a list that the adapter owns; each row shows the head, the
 * registration date and the body. clearItem, addItem and sort change the list under a lock object
 * but do not notify the adapter, so the caller must refresh the view after them. The click
 * listener is handed to each holder when it is created, so it must be set before rows are built.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjNoticeList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewNoticeListAdapter extends BaseAdapter<RecycleViewNoticeListAdapter.RecyclerItemViewHolder> {

    /**
     * Guards m_data_list in clearItem, addItem, getItemAt and sort; getItemCount and
     * onBindViewHolder read the list without it.
     */
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjNoticeList.Item> m_data_list = new ArrayList<>();

    private OnEntryClickListener m_entry_click_listener = null;

    private BaseActivity m_base_activity = null;

    //--------------------------------------------------------------------------------------------------
    // 생성자 (Creator)
    //--------------------------------------------------------------------------------------------------
    public RecycleViewNoticeListAdapter(BaseActivity activity, ArrayList<ObjNoticeList.Item> data_list)
    {
        m_base_activity = activity;
        m_data_list.clear();
        // A null data_list leaves the adapter empty. Otherwise the elements are copied into the
        // adapter's own list, while the item objects are shared.
        if(data_list != null) {
            m_data_list.addAll(data_list);
        }
    }

    //--------------------------------------------------------------------------------------------------
    // [중첩 클래스] RecyclerItemViewHolder 클래스
    //--------------------------------------------------------------------------------------------------
    public static class RecyclerItemViewHolder extends BaseViewHolder {

        public TextView m_tvw_head = null;
        public TextView m_tvw_body_0 = null;
        public TextView m_tvw_body_1 = null;

        private OnEntryClickListener m_entry_click_listener = null;

        //--------------------------------------------------------------------------------------------------
        // 생성자 (Creator)
        //--------------------------------------------------------------------------------------------------
        public RecyclerItemViewHolder(View itemView, int view_type, OnEntryClickListener click_listener)
        {
            super(itemView, view_type);

            this.m_entry_click_listener = click_listener;
            // Rows register a click handler only when a listener was supplied at holder creation.
            if(click_listener != null) {
                itemView.setOnClickListener(this);
            }

            m_tvw_head = (TextView)itemView.findViewById(R.id.tvw_head);
            m_tvw_body_0 = (TextView)itemView.findViewById(R.id.tvw_body_0);
            m_tvw_body_1 = (TextView)itemView.findViewById(R.id.tvw_body_1);
        }

        @Override
        public void onBindData(Object obj)
        {
            // A null item returns early and leaves a recycled row showing the previous notice's
            // text; any other type throws ClassCastException.
            ObjNoticeList.Item _data = (ObjNoticeList.Item)obj;
            if(_data == null) return;

            AppCore app_core = AppCore.getInstance();
            // All binding is skipped when AppCore.getInstance() returns null.
            if(app_core == null) return;

            m_tvw_head.setText(_data.head);
            m_tvw_body_0.setText(_data.reg_date);
            m_tvw_body_1.setText(_data.body);
        }

        @Override
        public void onClick(View view)
        {
            if(m_entry_click_listener != null) {
                // The position may be -1 while a layout change is pending, so the listener should
                // check it.
                m_entry_click_listener.onEntryClick(view, getViewType(), getAdapterPosition());
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // [인터페이스] OnEntryClickListener 클래스
    //--------------------------------------------------------------------------------------------------
    public interface OnEntryClickListener {
        void onEntryClick(View v, int view_type, int position);
    }

    //--------------------------------------------------------------------------------------------------
    // ArrayList 관련 함수들
    //--------------------------------------------------------------------------------------------------
    public void clearItem() {
        synchronized (m_lock_data_list) { m_data_list.clear(); }
    }

    public void addItem(ObjNoticeList.Item item)
    {
        // Accepts null. Binding a null item later returns early in onBindData.
        synchronized (m_lock_data_list) { m_data_list.add(item); }
    }

    public ObjNoticeList.Item getItemAt(int pos)
    {
        if (m_data_list == null) return null;
        synchronized (m_lock_data_list) {
            // A pos past the end returns null; a negative pos reaches get, which throws.
            if (pos >= m_data_list.size()) return null;
            return m_data_list.get(pos);
        }
    }

    public void sort(Comparator<ObjNoticeList.Item> comparator) {
        synchronized (m_lock_data_list) {
            // An empty list skips the sort. The new order shows only after the caller refreshes
            // the adapter.
            if(m_data_list.size() > 0) {
                Collections.sort(m_data_list, comparator);
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // RecyclerViewAdapter 의 내부 함수 정의
    //--------------------------------------------------------------------------------------------------
    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_notice_list, parent, false);
        // Existing holders keep whatever listener was current when they were created.
        return new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerItemViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position)
    {
        // Binds from the holder's current adapter position and skips the row when it is -1.
        int pos = holder.getAdapterPosition();
        if(pos < 0) return;

        // Reads without the lock, so the list must not change on another thread while rows bind.
        ObjNoticeList.Item item = m_data_list.get(pos);
        holder.bindData(item);
    }

    @Override
    public int getItemCount()
    {
        // Returns the size without locking.
        return m_data_list.size();
    }

    //--------------------------------------------------------------------------------------------------
    // 기타 public 함수 정의
    //--------------------------------------------------------------------------------------------------
    public void setOnEntryClickListener(OnEntryClickListener click_listener)
    {
        this.m_entry_click_listener = click_listener;
    }

}

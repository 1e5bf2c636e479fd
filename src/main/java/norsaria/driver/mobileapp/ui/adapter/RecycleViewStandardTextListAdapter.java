/*
 * Backs a RecyclerView of standard text entries. The adapter holds its own list of
 * ObjKeyStringPair and inflates rv_item_standard_text per row, and each holder shows the pair's
 * value. Taps on the row and on its delete button both reach the single OnEntryClickListener,
 * which receives the tapped view. Edits and sorting lock m_lock_data_list. Only delItem notifies
 * the RecyclerView, so after addItem, clearItem or sort the caller must trigger the refresh.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewStandardTextListAdapter extends BaseAdapter<BaseViewHolder>
{
    private BaseActivity m_base_activity = null;

    private final Object                    m_lock_data_list = new Object();
    private ArrayList<ObjKeyStringPair>     m_data_list = new ArrayList<>();

    private OnEntryClickListener            m_entry_click_listener = null;
    //==============================================================================================
    public interface OnEntryClickListener
    {
        public abstract void onEntryClick(View view, int event, int position);
    }
    //==============================================================================================
    public static class RecyclerItemViewHolder extends BaseViewHolder
    {
        /**
         * When null, neither the row nor the delete button gets a click handler.
         */
        private OnEntryClickListener        m_entry_click_listener;

        private TextView                    m_tvw_standard_text;
        private ImageButton                 m_ivb_del_item;

        public RecyclerItemViewHolder(View view, int event, OnEntryClickListener listener)
        {
            super(view, event);
            m_entry_click_listener = listener;

            m_tvw_standard_text = (TextView)view.findViewById(R.id.tvw_standard_text);
            m_ivb_del_item = (ImageButton) view.findViewById(R.id.ivb_del_item);
            //삭제 버튼 클릭도 리스너로 전달
            if(m_entry_click_listener != null)
            {
                // Both views forward to onClick, so the listener gets either the row view or the
                // delete button as view, and can compare its id with R.id.ivb_del_item to tell a
                // delete from a selection.
                view.setOnClickListener(this);
                m_ivb_del_item.setOnClickListener(this);
            }
        }
        @Override
        public void onBindData(Object data)
        {
            ObjKeyStringPair item = (ObjKeyStringPair)data;
            // A null item or a missing AppCore leaves the previous text in a recycled row.
            if(item != null && AppCore.getInstance() != null)
            {
                m_tvw_standard_text.setText(item.value);
            }
        }
        @Override
        public void onClick(View view)
        {
            if(m_entry_click_listener != null)
            {
                // Position can be -1 if the row is mid-removal, for example just after delItem
                // notified its removal.
                m_entry_click_listener.onEntryClick(view, this.getViewType(), this.getAdapterPosition());
            }
        }
    }
    //==============================================================================================
    public RecycleViewStandardTextListAdapter(BaseActivity base_activity, List<ObjKeyStringPair> data_list)
    {
        // Entry references are copied, so the adapter's list is independent of the caller's list,
        // though the pairs are shared; a null list gives an empty adapter.
        m_base_activity = base_activity;
        m_data_list.clear();
        if(data_list != null)
        {
            m_data_list.addAll(data_list);
        }
    }
    //==============================================================================================
    public ArrayList<ObjKeyStringPair> getList()
    {
        // Returns the live internal list, not a copy: edits made through it bypass
        // m_lock_data_list and send no notification.
        return m_data_list;
    }
    //==============================================================================================
    public void addItem(ObjKeyStringPair data)
    {
        synchronized (m_lock_data_list)
        {
            m_data_list.add(data);
        }
    }
    //==============================================================================================
    public void clearItem()
    {
        synchronized (m_lock_data_list)
        {
            m_data_list.clear();
        }
    }
    //==============================================================================================
    public void delItem(ObjKeyStringPair data)
    {
        synchronized (m_lock_data_list)
        {
            // indexOf and remove(Object) both match with equals and act on the first match, so the
            // entry removed is the one at index and notifyItemRemoved(index) updates the matching
            // row; an absent entry changes nothing.
            int index = m_data_list.indexOf(data);
            if(-1 < index)
            {
                m_data_list.remove(data);
                notifyItemRemoved(index);
            }
        }
    }
    //==============================================================================================
    public ObjKeyStringPair getItemAt(int pos)
    {
        // Positions at or past the end return null, and any exception from the lookup, such as a
        // negative pos reaching get, is swallowed and also yields null.
        try
        {
            if (m_data_list != null)
            {
                synchronized (m_lock_data_list)
                {
                    if (pos >= m_data_list.size()) return null;
                    return m_data_list.get(pos);
                }
            }
        }
        catch(Exception ex)
        {
        }

        return null;
    }
    //==============================================================================================
    @Override
    public int getItemCount()
    {
        // Read without the lock, like onBindViewHolder.
        return m_data_list.size();
    }
    //==============================================================================================
    public void setOnEntryClickListener(OnEntryClickListener listener)
    {
        m_entry_click_listener = listener;
    }
    //==============================================================================================
    //==============================================================================================
    public void sort(Comparator<ObjKeyStringPair> comparator)
    {
        // Reorders rows without notifying the RecyclerView; an empty list skips the sort.
        // Collections.sort is stable, so entries the comparator ranks equal keep their relative
        // order.
        synchronized (m_lock_data_list)
        {
            if(m_data_list.size() > 0)
            {
                Collections.sort(m_data_list, comparator);
            }
        }
    }
    //==============================================================================================
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        // Uses the holder's current adapter position; a negative value (NO_POSITION) skips
        // binding.
        position = holder.getAdapterPosition();
        if(position < 0) return;
        holder.bindData(m_data_list.get(position));
    }
    //==============================================================================================
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_standard_text, parent, false);
        // The listener is captured at creation, so setOnEntryClickListener must run before rows
        // are created to reach them.
        RecyclerItemViewHolder item_holder = new RecyclerItemViewHolder(item_view, viewType, m_entry_click_listener);
        return item_holder;
    }
    //==============================================================================================
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
    }
    //==============================================================================================
    //==============================================================================================
}

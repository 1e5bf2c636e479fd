/*
 * Shows companies in a RecyclerView as one text row each, the company name with its number in
 * brackets. The constructor and setList copy items into the adapter's own list. addItem, clearItem
 * and getItemAt change or read it under a lock object, and getList returns the list itself. Each
 * row is bound by the holder's adapter position, and clicks are passed with that position to the
 * listener set before the holder was created.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewCompanyListAdapter extends BaseAdapter<BaseViewHolder> {
    private BaseActivity m_base_activity;
    /**
     * Taken by addItem, clearItem and getItemAt. getItemCount, onBindViewHolder, getList and
     * setList use the list without it.
     */
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjCompanyList.Item> m_data_list = new ArrayList<>();
    private OnEntryClickListener m_entry_click_listener = null;

    public RecycleViewCompanyListAdapter(BaseActivity base_activity, ArrayList<ObjCompanyList.Item> data_list) {
        m_base_activity = base_activity;

        m_data_list.clear();
        if (data_list != null) {
            m_data_list.addAll(data_list);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = null;
        BaseViewHolder item_view_holder = null;
        item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_key_value, parent, false);
        // The listener is captured now, so a listener set after the holders exist is not used by
        // them.
        item_view_holder = new RecyclerItemViewHolder(item_view, viewType, m_entry_click_listener);

        return item_view_holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // A holder whose position is not yet known reports -1 (RecyclerView.NO_POSITION) and is
        // not bound.
        int binding_position = holder.getAdapterPosition();
        if (binding_position < 0) {
            return;
        }
        Object data_item = m_data_list.get(binding_position);
        holder.bindData(data_item);
    }
    @Override
    public int getItemCount() {
        return m_data_list.size();
    }

    public void addItem(ObjCompanyList.Item item_data) {
        synchronized (m_lock_data_list) {
            m_data_list.add(item_data);
        }
    }
    public void clearItem() {
        synchronized (m_lock_data_list) {
            m_data_list.clear();
        }
    }

    /**
     * Returns null for a position at or beyond the size; on a list of 2, position 2 gives null.
     */
    public ObjCompanyList.Item getItemAt(int position) {
        if (m_data_list == null) {
            return null;
        }

        ObjCompanyList.Item item = null;
        synchronized (m_lock_data_list) {
            if (position >= m_data_list.size()) {
                item = null;
            } else {
                item = m_data_list.get(position);
            }
        }

        return item;
    }

    /**
     * The caller gets the live list, so changes made to it change what the adapter shows at the
     * next refresh.
     */
    public ArrayList<ObjCompanyList.Item> getList() {
        return m_data_list;
    }

    /**
     * A null list keeps the current contents. Otherwise the existing list object is emptied and
     * refilled.
     */
    public void setList(ArrayList<ObjCompanyList.Item> list) {
        if (list != null) {
            m_data_list.clear();
            m_data_list.addAll(list);
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        m_entry_click_listener = listener;
    }

    public interface OnEntryClickListener {
        void onEntryClick(View view, int view_type, int position);
    }

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        private OnEntryClickListener m_entry_click_listener;
        private TextView m_tvw_value;

        public RecyclerItemViewHolder(View item_view, int view_type, OnEntryClickListener entry_click_listener) {
            super(item_view, view_type);

            m_entry_click_listener = entry_click_listener;
            if (m_entry_click_listener != null) {
                item_view.setOnClickListener(this);
            }
            m_tvw_value = (TextView)item_view.findViewById(R.id.tvw_value);
        }
        @Override
        public void onBindData(Object data_item) {
            ObjCompanyList.Item item = (ObjCompanyList.Item)data_item;

            // When this returns early, a recycled row keeps its previous company text.
            if (item == null || AppCore.getInstance() == null) {
                return;
            }

            // A company named "B" with number 12 shows as "B(12)".
            m_tvw_value.setText(item.company_name + "(" + item.company_num + ")");
        }

        @Override
        public void onClick(View view) {
            if (m_entry_click_listener != null) {
                m_entry_click_listener.onEntryClick(view, getViewType(), getAdapterPosition());
            }
        }
    }
}

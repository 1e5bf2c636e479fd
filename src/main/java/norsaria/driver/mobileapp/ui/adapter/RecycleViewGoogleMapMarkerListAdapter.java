/*
 * Lists map markers in a RecyclerView, each row showing a marker name and its state 4 and state 5
 * counts. Items are kept in an ArrayList that fixes display order and a HashMap keyed by marker_id
 * for lookups, both guarded by one lock. New markers go to the top, known ones are merged in
 * place, and count updates go through setItemCount; each of these notifies RecyclerView directly.
 * Sorting, by a given comparator or by marker name, reorders the list without notifying.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import kotlin.comparisons.ComparisonsKt;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjMapMakerGoogleList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewGoogleMapMarkerListAdapter extends BaseAdapter<RecycleViewGoogleMapMarkerListAdapter.RecyclerItemViewHolder> {

    private BaseActivity m_base_activity;
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjMapMakerGoogleList.Item> m_data_list = new ArrayList<ObjMapMakerGoogleList.Item>();
    /**
     * Lookup by marker_id; holds the same instances as m_data_list.
     */
    private HashMap<Integer, ObjMapMakerGoogleList.Item> m_data_map = new HashMap<Integer, ObjMapMakerGoogleList.Item>();
    private OnEntryClickListener m_entry_click_listener = null;

    public RecycleViewGoogleMapMarkerListAdapter(BaseActivity activity, ArrayList<ObjMapMakerGoogleList.Item> list) {
        m_base_activity = activity;
        m_data_list.clear();
        m_data_map.clear();
        if(list != null)  {
            m_data_list.addAll(list);
            m_data_map.clear();
            // Null items and repeated marker_ids still go into the list, but only the first item
            // per marker_id enters the map.
            for (ObjMapMakerGoogleList.Item item : list) {
                if(item == null) continue;
                if(m_data_map.containsKey(item.marker_id)) continue;
                m_data_map.put(item.marker_id, item);
            }

        }
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_map_maker, parent, false);
        RecyclerItemViewHolder holder = new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        // Uses the holder's current adapter position; a negative value means detached, and null
        // list entries are skipped.
        int pos = holder.getAdapterPosition();
        if(pos < 0) return;
        ObjMapMakerGoogleList.Item item = getItemAt(pos);
        if(item == null) return;
        holder.bindData(item);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * A null item is ignored; an item whose marker_id is already known is merged into the stored
     * instance and its row refreshed, otherwise it is added.
     */
    public void addItem(ObjMapMakerGoogleList.Item item)  {
        if(item == null) return;
        synchronized (m_lock_data_list)  {
            ObjMapMakerGoogleList.Item search_item = m_data_map.get(item.marker_id);
            if(search_item != null)  {
                search_item.setData(item);
                final int pos = m_data_list.indexOf(search_item);
                if(-1 < pos)  {
                    ObjMapMakerGoogleList.Item update_item = m_data_list.get(pos);
                    update_item.setData(item);
                    notifyItemChanged(pos, item);
                }
            } else  {
                // Inserting at index 0 shifts every existing row down by one, which
                // notifyItemInserted(0) reports to RecyclerView.
                m_data_list.add(0, item);       // adapter position = 0
                m_data_map.put(item.marker_id, item);
                notifyItemInserted(0);
            }
        }
    }
    /**
     * The map entry is found by marker_id, while the list removal matches the passed object
     * through indexOf and remove.
     */
    public void delItem(ObjMapMakerGoogleList.Item item)  {
        synchronized (m_lock_data_list)  {
            ObjMapMakerGoogleList.Item search_item = m_data_map.get(item.marker_id);
            if(search_item == null) return;
            m_data_map.remove(item.marker_id);
            final int pos = m_data_list.indexOf(item);
            if(-1 < pos)  {
                m_data_list.remove(item);
                notifyItemRemoved(pos);
            }
        }
    }
    /**
     * Removes using the stored instance, so the list match does not depend on the caller's object.
     */
    public void delItem(int marker_id) {
        synchronized (m_lock_data_list) {
            ObjMapMakerGoogleList.Item del_item = m_data_map.get(marker_id);
            if(del_item == null) return;
            m_data_map.remove(marker_id);
            final int pos = m_data_list.indexOf(del_item);
            if(-1 < pos)  {
                m_data_list.remove(del_item);
                notifyItemRemoved(pos);
            }
        }
    }
    /**
     * Clears both stores without notifying; the caller has to refresh the view.
     */
    public void clearItem() {
        synchronized (m_lock_data_list)  {
            m_data_list.clear();
            m_data_map.clear();
        }
    }
    public ObjMapMakerGoogleList.Item getItem(int marker_id)  {
        synchronized (m_lock_data_list)  {
            return m_data_map.get(marker_id);
        }
    }
    /**
     * Updates the two counts on the marker with this id and refreshes its row; an unknown id does
     * nothing.
     */
    public void setItemCount(int marker_id, int state_4_count, int state_5_count) {
        synchronized (m_lock_data_list) {
            ObjMapMakerGoogleList.Item item = m_data_map.get(marker_id);
            if (item != null) {
                item.setCount(state_4_count, state_5_count);
                final int pos = m_data_list.indexOf(item);
                if (-1 < pos) {
                    ObjMapMakerGoogleList.Item update_item = m_data_list.get(pos);
                    update_item.setCount(state_4_count, state_5_count);
                    // The item is passed as payload to notifyItemChanged.
                    notifyItemChanged(pos, item);
                }
            }
        }
    }
    /**
     * Returns null for positions at or past the end of the list.
     */
    public ObjMapMakerGoogleList.Item getItemAt(int pos)  {
        if(m_data_list == null) return null;
        synchronized (m_lock_data_list)  {
            if(pos >= m_data_list.size()) return null;
            return m_data_list.get(pos);
        }
    }
    @Override
    public int getItemCount() {
        synchronized (m_lock_data_list) {
            return m_data_list.size();
        }
    }

    public void setOnEntryClickListener(OnEntryClickListener listener)  {
        m_entry_click_listener = listener;
    }
    public void sort(Comparator<ObjMapMakerGoogleList.Item> comparator)  {
        synchronized (m_lock_data_list)  {
            if(0 < m_data_list.size()) Collections.sort(m_data_list, comparator);
        }
    }
    /**
     * Sorts by marker_name using Kotlin's compareValues, which orders null names before non-null
     * ones; like the comparator version, it sends no notification.
     */
    public void sort()  {
        synchronized (m_lock_data_list)  {
            if(0 < m_data_list.size()) Collections.sort(m_data_list, (lhs, rhs) -> ComparisonsKt.compareValues(lhs.marker_name, rhs.marker_name));
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int view_type, int pos);
    }

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        public TextView m_tvw_maker_name = null;
        public TextView m_tvw_maker_state_4_count = null;
        public TextView m_tvw_maker_state_5_count = null;
        private OnEntryClickListener m_entry_click_listener = null;
        public RecyclerItemViewHolder(View v, int view_type, OnEntryClickListener listener) {
            super(v, view_type);
            m_entry_click_listener = listener;
            // The root view forwards clicks only when a listener was supplied.
            if(m_entry_click_listener != null) v.setOnClickListener(this);
            m_tvw_maker_name = (TextView)v.findViewById(R.id.tvw_maker_name);
            m_tvw_maker_state_4_count = (TextView)v.findViewById(R.id.tvw_maker_state_4_count);
            m_tvw_maker_state_5_count = (TextView)v.findViewById(R.id.tvw_maker_state_5_count);
        }

        @Override
        public void onClick(View v)  {
            if(m_entry_click_listener != null) m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
        }

        @Override
        public void onBindData(Object data) {
            ObjMapMakerGoogleList.Item item = (ObjMapMakerGoogleList.Item)data;
            if(item == null || AppCore.getInstance() == null) return;
            m_tvw_maker_name.setText(item.marker_name);
            // Each count is substituted into its string resource, e.g. a state_4_count of 3 is
            // formatted with R.string.state_4_count.
            m_tvw_maker_state_4_count.setText(String.format(getContext().getString(R.string.state_4_count), item.state_4_count));
            m_tvw_maker_state_5_count.setText(String.format(getContext().getString(R.string.state_5_count), item.state_5_count));
        }
    }
}

/*
 * Backs a RecyclerView list of map markers, each row showing a marker name and two state counts.
 * Items are held twice: in an ordered list that gives row positions, and in a map keyed by
 * marker_id for lookup. Both hold the same item objects, so an update through either one reaches
 * the row. Mutators take m_lock_data_list. Add and remove notify the view only when called on the
 * main looper; otherwise they raise the data-change flag so the owner can refresh later. Sorting
 * reorders only the list and sends no notification.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.os.Looper;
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
import norsaria.driver.mobileapp.object.ObjMapMakerDaumList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewDaumMapMarkerListAdapter extends BaseAdapter<BaseViewHolder> {
    /**
     * Guards m_data_list and m_data_map together so the two collections stay in step when touched
     * from different threads.
     */
    private final Object m_lock_data_list = new Object();

    private BaseActivity m_base_activity = null;

    private ArrayList<ObjMapMakerDaumList.markerItem> m_data_list = new ArrayList<>();
    /**
     * Index by marker_id over the same objects held in m_data_list. With duplicate ids, the
     * constructor keeps only the first item here, and addItem updates the stored item instead of
     * adding a second one.
     */
    private HashMap<Integer, ObjMapMakerDaumList.markerItem> m_data_map = new HashMap<>();

    private OnEntryClickListener m_entry_click_listener = null;
    /**
     * Backs isDataChange and setDataChange. It becomes true when a change was made off the main
     * thread without notifying the view, and only setDataChange clears it.
     */
    private boolean m_is_sort = false;

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        public TextView m_tvw_maker_name = null;
        public TextView m_tvw_maker_state_4_count = null;
        public TextView m_tvw_maker_state_5_count = null;

        private OnEntryClickListener m_entry_click_listener = null;

        public RecyclerItemViewHolder(View v, int view_type, OnEntryClickListener listener) {
            super(v, view_type);

            m_entry_click_listener = listener;

            // The click handler is attached only if a listener exists when the holder is built, so
            // setOnEntryClickListener must be called before holders are created for rows to
            // respond to clicks.
            if(m_entry_click_listener != null) v.setOnClickListener(this);

            m_tvw_maker_name = v.findViewById(R.id.tvw_maker_name);
            m_tvw_maker_state_4_count = v.findViewById(R.id.tvw_maker_state_4_count);
            m_tvw_maker_state_5_count = v.findViewById(R.id.tvw_maker_state_5_count);

        }

        @Override
        public void onBindData(Object object) {
            ObjMapMakerDaumList.markerItem item = (ObjMapMakerDaumList.markerItem)object;

            // On a null item or a missing AppCore the method returns before setting any text, so a
            // recycled holder keeps the row it showed last.
            if(item == null || null == AppCore.getInstance()) {
                return;
            }

            m_tvw_maker_name.setText(item.marker_name);
            m_tvw_maker_state_4_count.setText(String.format(getContext().getString(R.string.state_4_count), item.state_4_count));
            m_tvw_maker_state_5_count.setText(String.format(getContext().getString(R.string.state_5_count), item.state_5_count));
        }

        @Override
        public void onClick(View v) {
            if(m_entry_click_listener != null) {
                // Passes the holder's live adapter position, which is -1 if the row has been
                // removed since it was bound.
                m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
            }

        }
    }

    /**
     * Copies the caller's list, so later changes to data_list do not reach the adapter. Null
     * entries are kept in the list but skipped in the map, and getItemAt then returns null for
     * them.
     */
    public RecycleViewDaumMapMarkerListAdapter(BaseActivity activity, ArrayList<ObjMapMakerDaumList.markerItem> data_list) {
        m_base_activity = activity;

        m_data_list.clear();
        m_data_map.clear();

        if(data_list != null) {

            m_data_list.addAll(data_list);

            for(ObjMapMakerDaumList.markerItem item : data_list) {
                if(item == null) {
                    continue;
                }

                // The first occurrence wins: with two items of marker_id 7, the list keeps both
                // but the map points at the first.
                if(!m_data_map.containsKey(item.marker_id)) {
                    m_data_map.put(item.marker_id, item);
                }

            }

        }

    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int view_type, int position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Uses the holder's live position instead of the argument. A value of -1 means the holder
        // is no longer tied to a row, so binding is skipped.
        position = holder.getAdapterPosition();

        if(position < 0) {
            return;
        }

        ObjMapMakerDaumList.markerItem item = getItemAt(position);
        if(item == null) return;

        holder.bindData(item);
    }

    @Override
    public int getItemCount() {
        synchronized (m_lock_data_list) {
            return m_data_list.size();
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_map_maker, parent, false);

        return new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        m_entry_click_listener = listener;
    }

    /**
     * Upserts by marker_id. A known id copies the new data into the stored item and refreshes its
     * row. An unknown id appends the incoming object itself to the end of the list and to the map.
     */
    public void addItem(ObjMapMakerDaumList.markerItem item) {
        if(item == null) {
            return;
        }

        synchronized (m_lock_data_list) {
            ObjMapMakerDaumList.markerItem obj_marker_item = m_data_map.get(item.marker_id);
            if(obj_marker_item != null) {
                obj_marker_item.setData(item);

                int index = m_data_list.indexOf(obj_marker_item);

                if(-1 < index) {
                    ObjMapMakerDaumList.markerItem info = m_data_list.get(index);
                    info.setData(item);

                    // RecyclerView notifications are sent only on the main thread; from any other
                    // thread the change is only flagged so the owner can refresh later.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        notifyItemChanged(index, item);

                    } else {
                        setDataChange(true);
                    }
                }

            } else {
                m_data_list.add(m_data_list.size(), item);
                m_data_map.put(item.marker_id, item);

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    notifyItemInserted(m_data_list.size() - 1);

                } else {
                    setDataChange(true);
                }
            }
        }

    }

    /**
     * Removes by id from the map first, then from the list. The row is notified only if the item
     * was still in the list.
     */
    public void delItem(int marber_id) {
        synchronized (m_lock_data_list) {
            ObjMapMakerDaumList.markerItem marker = m_data_map.get(marber_id);

            if(marker == null) {
                return;
            }

            m_data_map.remove(marber_id);

            // The index is read before removal so notifyItemRemoved gets the row the item
            // occupied.
            int index = m_data_list.indexOf(marker);

            if(-1 < index) {
                m_data_list.remove(marker);

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    notifyItemRemoved(index);
                } else {
                    setDataChange(true);
                }
            }
        }

    }

    /**
     * Looks the item up by item.marker_id, but finds and removes the passed object in the list,
     * not the map's entry.
     */
    public void delItem(ObjMapMakerDaumList.markerItem item) {
        synchronized (m_lock_data_list) {
            ObjMapMakerDaumList.markerItem marker = m_data_map.get(item.marker_id);

            if(marker == null) {
                return;
            }

            m_data_map.remove(item.marker_id);

            int index = m_data_list.indexOf(item);

            if(-1 < index) {
                m_data_list.remove(item);

                if (Looper.myLooper() == Looper.getMainLooper()) {
                    notifyItemRemoved(index);
                } else {
                    setDataChange(true);
                }
            }
        }
    }

    /**
     * Empties both collections without notifying the view, so the caller must refresh it
     * afterwards.
     */
    public void clearItem() {
        synchronized (m_lock_data_list) {
            m_data_list.clear();
            m_data_map.clear();
        }
    }

    /**
     * Updates the two counts of a known marker in place and ignores unknown ids. It notifies
     * directly, without the main-looper check that addItem and delItem make.
     */
    public void setItemCount(int marber_id, int state4_cnt, int state5_cnt) {
        synchronized (m_lock_data_list) {
            ObjMapMakerDaumList.markerItem marker = m_data_map.get(marber_id);
            if(marker == null) {
                return;
            }

            marker.setCount(state4_cnt, state5_cnt);

            int index = m_data_list.indexOf(marker);

            if(-1 < index) {
                ObjMapMakerDaumList.markerItem info = m_data_list.get(index);
                info.setCount(state4_cnt, state5_cnt);

                notifyItemChanged(index, marker);
            }
        }
    }

    public ObjMapMakerDaumList.markerItem getItem(int marker_id) {
        synchronized (m_lock_data_list) {
            return m_data_map.get(marker_id);
        }
    }

    public ObjMapMakerDaumList.markerItem getItemAt(int position) {
        if(m_data_list == null) return null;

        synchronized (m_lock_data_list) {
            // Positions at or past the end return null instead of throwing. Negative positions are
            // filtered out earlier by onBindViewHolder.
            if(position >= m_data_list.size()) return null;

            return m_data_list.get(position);
        }

    }

    /**
     * Lets the owner check whether a change skipped notification. It stays true until
     * setDataChange(false) is called.
     */
    public boolean isDataChange() {
        return m_is_sort;
    }

    public void setDataChange(boolean change) {
        m_is_sort = change;
    }

    /*---------------------------------------------------------------------------------
    | 정렬
    *---------------------------------------------------------------------------------*/

    public void sort() {
        // Reorders the list in place by marker name and sends no notification, so the owner must
        // refresh the view. The map is unaffected because it is keyed by id, not position.
        synchronized (m_lock_data_list) {
            if (m_data_list.size() > 0) {
                Collections.sort(m_data_list, (left, right) -> compareMarkerNames(left, right));
            }
        }
    }

    public void sort(Comparator<ObjMapMakerDaumList.markerItem> comparator) {
        synchronized (m_lock_data_list) {
            if (m_data_list.size() > 0) {
                Collections.sort(m_data_list, comparator);
            }
        }
    }

    private static int compareMarkerNames(ObjMapMakerDaumList.markerItem left, ObjMapMakerDaumList.markerItem right) {
        // Kotlin's compareValues puts null names before non-null ones and compares the rest with
        // String.compareTo, so names B, null, A sort to null, A, B.
        return ComparisonsKt.compareValues(left.marker_name, right.marker_name);
    }
}

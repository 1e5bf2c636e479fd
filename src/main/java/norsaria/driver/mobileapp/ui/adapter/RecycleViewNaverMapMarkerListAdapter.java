/*
 * Backs a RecyclerView of map markers, each row showing a name and two per-state counts. A list
 * keeps display order while a map from marker_id points to the same item objects for lookup by id.
 * addItem, both delItem forms and setItemCount update the list and the map together under one
 * lock. On the main thread they then notify the single row that changed; from any other thread
 * they only raise a flag, which isDataChange exposes and only setDataChange clears. sort and
 * clearItem change the list without notifying.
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
import norsaria.driver.mobileapp.object.ObjMapMakerNaverList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewNaverMapMarkerListAdapter extends BaseAdapter<RecycleViewNaverMapMarkerListAdapter.RecyclerItemViewHolder> {

    private final Object m_lock_data_list = new Object();
    /**
     * Display order. The constructor copies every element into it, including nulls and repeated
     * marker_ids.
     */
    private ArrayList<ObjMapMakerNaverList.markerItem> m_data_list = new ArrayList<>();
    /**
     * Maps each marker_id to the item object held in m_data_list. Row positions are recovered from
     * it through indexOf.
     */
    private HashMap<Integer, ObjMapMakerNaverList.markerItem> m_data_map = new HashMap<>();

    private OnEntryClickListener m_entry_click_listener = null;

    private BaseActivity m_base_activity = null;

    /**
     * Raised instead of notifying when a change happens off the main thread; it stays set until
     * setDataChange(false) is called.
     */
    private boolean m_is_sort = false;

    //--------------------------------------------------------------------------------------------------
    // 생성자 (Creator)
    //--------------------------------------------------------------------------------------------------
    public RecycleViewNaverMapMarkerListAdapter(BaseActivity activity, ArrayList<ObjMapMakerNaverList.markerItem> data_list)
    {
        m_base_activity = activity;
        m_data_list.clear();
        m_data_map.clear();
        if(data_list != null) {
            m_data_list.addAll(data_list);
            for(ObjMapMakerNaverList.markerItem item : data_list) {
                if(item == null) continue;
                // With repeated ids the first item wins. For example, items A and B both with id 7
                // both go into the list, but only A goes into the map, so later changes by id
                // reach A alone.
                if(m_data_map.containsKey(item.marker_id) == false) {
                    m_data_map.put(item.marker_id, item);
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // [중첩 클래스] RecyclerItemViewHolder 클래스
    //--------------------------------------------------------------------------------------------------
    public static class RecyclerItemViewHolder extends BaseViewHolder {

        public TextView m_tvw_maker_name = null;
        public TextView m_tvw_maker_state_4_count = null;
        public TextView m_tvw_maker_state_5_count = null;

        private OnEntryClickListener m_entry_click_listener = null;

        //--------------------------------------------------------------------------------------------------
        // 생성자 (Creator)
        //--------------------------------------------------------------------------------------------------
        public RecyclerItemViewHolder(View itemView, int view_type, OnEntryClickListener click_listener)
        {
            super(itemView, view_type);

            this.m_entry_click_listener = click_listener;
            if(click_listener != null) {
                itemView.setOnClickListener(this);
            }

            m_tvw_maker_name = (TextView)itemView.findViewById(R.id.tvw_maker_name);
            m_tvw_maker_state_4_count = (TextView)itemView.findViewById(R.id.tvw_maker_state_4_count);
            m_tvw_maker_state_5_count = (TextView)itemView.findViewById(R.id.tvw_maker_state_5_count);
        }

        @Override
        public void onBindData(Object obj)
        {
            ObjMapMakerNaverList.markerItem _data = (ObjMapMakerNaverList.markerItem)obj;
            if(_data == null) return;

            AppCore app_core = AppCore.getInstance();
            if(app_core == null) return;

            m_tvw_maker_name.setText(_data.marker_name);
            // Formats the state_4_count string resource with the count, using the default locale.
            m_tvw_maker_state_4_count.setText(String.format(getContext().getString(R.string.state_4_count), _data.state_4_count));
            m_tvw_maker_state_5_count.setText(String.format(getContext().getString(R.string.state_5_count), _data.state_5_count));
        }

        @Override
        public void onClick(View view)
        {
            if(m_entry_click_listener != null) {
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
    public void clearItem() {
        // Clears both collections together so that lookups by id never return a row that has left
        // the list. The view is not notified.
        synchronized (m_lock_data_list) {
            m_data_list.clear();
            m_data_map.clear();
        }
    }

    public void addItem(ObjMapMakerNaverList.markerItem item)
    {
        // 마커 객체를 리스트에 추가한다.

        if(item == null) return;

        synchronized (m_lock_data_list) {
            // An id already present is updated in place, which keeps the object shared by the list
            // and the map the same instead of adding a second row.
            ObjMapMakerNaverList.markerItem _item = m_data_map.get(item.marker_id);
            if(_item != null) {
                // 이전에 마커가 리스트에 있는 경우 변경된 데이터를 설정한다.
                _item.setData(item);
                // indexOf locates the row through equals. When it returns -1 the item is in the
                // map but not in the list, and nothing is notified.
                int pos = m_data_list.indexOf(_item);
                if(-1 < pos) {
                    m_data_list.get(pos).setData(item);
                    // RecyclerView notifications are made only on the main thread. Passing the
                    // item as the payload lets the row rebind without a full refresh.
                    if(Looper.myLooper() == Looper.getMainLooper()) {
                        notifyItemChanged(pos, item);
                    }
                    else {
                        // 리스트 변경 시 셋팅하여 변경된 데이터가 있다고 리스트 변경 콜백에서 처리할 수 있도록 한다.
                        setDataChange(true);
                    }
                }
            }
            else {
                // 최신의 마커 객체를 리스트에 추가한다.
                m_data_list.add(m_data_list.size(), item);
                // New markers always go to the end of the list and are then indexed by id.
                m_data_map.put(item.marker_id, item);

                if(Looper.myLooper() == Looper.getMainLooper()) {
                    // The inserted row is the last one; for example, 3 items become 4 after the
                    // add, so row 3 is notified.
                    notifyItemInserted(m_data_list.size() - 1);
                }
                else {
                    // 리스트 변경 시 셋팅하여 변경된 데이터가 있다고 리스트 변경 콜백에서 처리할 수 있도록 한다.
                    setDataChange(true);
                }
            }
        }
    }

    public void delItem(final int marker_id) {
        // marker_id 값을 갖는 마커 객체를 리스트에서 삭제한다.

        synchronized (m_lock_data_list) {
            // An unknown id returns silently. The map entry is removed before the list lookup.
            ObjMapMakerNaverList.markerItem _item = m_data_map.get(marker_id);
            if(_item == null) return;
            m_data_map.remove(marker_id);
            // The position is taken before the removal so that notifyItemRemoved reports the row's
            // old index.
            int pos = m_data_list.indexOf(_item);
            if(-1 < pos) {
                m_data_list.remove(_item);
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    notifyItemRemoved(pos);
                }
                else {
                    // 리스트 변경 시 셋팅하여 변경된 데이터가 있다고 리스트 변경 콜백에서 처리할 수 있도록 한다.
                    setDataChange(true);
                }
            }
        }
    }

    /**
     * item must be non-null, since its marker_id is read straight away. The map is searched by id,
     * but indexOf and remove use the given object, so the row is removed only if that object
     * equals a list element.
     */
    public void delItem(final ObjMapMakerNaverList.markerItem item) {
        // markerItem 객체를 리스트에서 삭제한다.

        synchronized (m_lock_data_list) {
            ObjMapMakerNaverList.markerItem _item = m_data_map.get(item.marker_id);
            if(_item == null) return;
            m_data_map.remove(item.marker_id);
            int pos = m_data_list.indexOf(item);
            if(-1 < pos) {
                m_data_list.remove(item);
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    notifyItemRemoved(pos);
                }
                else {
                    // 리스트 변경 시 셋팅하여 변경된 데이터가 있다고 리스트 변경 콜백에서 처리할 수 있도록 한다.
                    setDataChange(true);
                }
            }
        }
    }

    public ObjMapMakerNaverList.markerItem getItemAt(int pos)
    {
        if (m_data_list == null) return null;
        synchronized (m_lock_data_list) {
            // A pos past the end returns null; a negative pos reaches get, which throws.
            if (pos >= m_data_list.size()) return null;
            return m_data_list.get(pos);
        }
    }

    public ObjMapMakerNaverList.markerItem getItem(int marker_id)
    {
        // marker_id 값을 갖는 마커 객체를 리스트에서 리턴한다.

        synchronized (m_lock_data_list) {
            // Returns null for an id that is not in the map.
            ObjMapMakerNaverList.markerItem _item = m_data_map.get(marker_id);
            return _item;
        }
    }

    public boolean isDataChange()
    {
        return m_is_sort;
    }

    public void setDataChange(boolean is_change)
    {
        m_is_sort = is_change;
    }

    public void sort(Comparator<ObjMapMakerNaverList.markerItem> comparator) {
        synchronized (m_lock_data_list) {
            if(m_data_list.size() > 0) {
                Collections.sort(m_data_list, comparator);
            }
        }
    }

    public void sort() {
        synchronized (m_lock_data_list) {
            if(m_data_list.size() > 0) {
                // The default order sorts by marker_name.
                Collections.sort(m_data_list, (o1, o2) -> compareByMarkerName(o1, o2));
            }
        }
    }

    private static int compareByMarkerName(ObjMapMakerNaverList.markerItem o1, ObjMapMakerNaverList.markerItem o2)
    {
        // compareValues puts a null name before any non-null name and otherwise uses
        // String.compareTo, which is case-sensitive.
        return ComparisonsKt.compareValues(o1.marker_name, o2.marker_name);
    }

    /**
     * Updates both counts of an existing marker; an unknown id does nothing.
     */
    public void setItemCount(int marker_id, int state_4_count, int state_5_count)
    {
        // marker_id 값을 갖는 마커 객체의 오더 상태별 카운팅 값을 변경한다.

        synchronized (m_lock_data_list) {
            ObjMapMakerNaverList.markerItem _item = m_data_map.get(marker_id);
            if(_item == null) return;
            _item.setCount(state_4_count, state_5_count);
            int pos = m_data_list.indexOf(_item);
            if(-1 < pos) {
                m_data_list.get(pos).setCount(state_4_count, state_5_count);
                if(Looper.myLooper() == Looper.getMainLooper()) {
                    // The updated item is passed as the payload so that only this row rebinds.
                    notifyItemChanged(pos, _item);
                }
                else {
                    // 리스트 변경 시 셋팅하여 변경된 데이터가 있다고 리스트 변경 콜백에서 처리할 수 있도록 한다.
                    setDataChange(true);
                }
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // RecyclerViewAdapter 의 내부 함수 정의

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_map_maker, parent, false);
        return new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerItemViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);

        int pos = holder.getAdapterPosition();
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position)
    {
        int pos = holder.getAdapterPosition();
        if(pos < 0) return;

        // getItemAt locks and returns null past the end, so a list shrunk from another thread
        // makes the row skip binding instead of throwing.
        ObjMapMakerNaverList.markerItem item = getItemAt(pos);
        if(item == null) return;
        holder.bindData(item);
    }

    @Override
    public int getItemCount()
    {
        // Reads the size under the same lock the mutators use.
        synchronized (m_lock_data_list) {
            return m_data_list.size();
        }
    }

    //--------------------------------------------------------------------------------------------------
    // 기타 public 함수 정의

    public void setOnEntryClickListener(OnEntryClickListener click_listener)
    {
        this.m_entry_click_listener = click_listener;
    }

}

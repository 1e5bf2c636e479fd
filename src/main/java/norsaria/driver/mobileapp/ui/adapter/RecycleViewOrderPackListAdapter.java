/*
 * Shows orders as a RecyclerView list in which each row displays an order number, a
 * "(position/total)" counter and a background that marks the selected pack order. The adapter
 * keeps two views of the same orders: a display list that sets row order, and a ContainerOrder
 * that looks them up by order_id. Mutators change both under one lock so they stay in step, and a
 * holder reports a tap with its view type and layout position to the listener captured when it was
 * created.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.manager.ContainerOrder;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewOrderPackListAdapter extends BaseAdapter<BaseViewHolder> {

    public interface OnEntryClickListener
    {
        void onEntryClick(View v, int view_type, int position);
    }
    public static class RecyclerItemViewHolder extends BaseViewHolder {
        private OnEntryClickListener m_entry_click_listener;

        public LinearLayout m_lay_pack_item;
        public TextView m_tvw_head;
        public TextView m_tvw_body_0;
        public int m_list_count = 0;

        /**
         * A click handler is attached only when a listener is given, so holders built before
         * setOnEntryClickListener never report taps.
         */
        public RecyclerItemViewHolder(View view, int view_type, OnEntryClickListener entry_click_listener) {
            super(view, view_type);

            m_entry_click_listener = entry_click_listener;
            if (entry_click_listener != null)
                view.setOnClickListener(this);

            m_lay_pack_item = (LinearLayout)view.findViewById(R.id.lay_pack_item);
            m_tvw_head      = (TextView)view.findViewById(R.id.tvw_order_num);
            m_tvw_body_0    = (TextView)view.findViewById(R.id.tvw_order_dpt_name);
        }

        @Override
        public void onBindData(Object data) {
            ObjOrder obj = (ObjOrder)data;
            // Binding is skipped when the item is null or the app core and its document are not
            // yet available, which leaves the row's previous text in place.
            if(obj == null || AppCore.getInstance() == null || AppCore.getInstance().getAppDoc() == null)
                return;

            m_tvw_head.setText(obj.order_num);
            // The counter is one-based, so with five rows the third row (adapter position 2) shows
            // "(3/5)".
            m_tvw_body_0.setText(String.format("(%d/%d)", (1 + getAdapterPosition()), getItemCount()));

            if (obj.m_is_sel_pack_order) {
                m_lay_pack_item.setBackgroundResource(R.drawable.shape_item_bg_sel);
            } else {
                m_lay_pack_item.setBackgroundResource(R.drawable.shape_item_bg);
            }

        }

        @Override
        public void onClick(View v) {
            if (m_entry_click_listener != null) {
                m_entry_click_listener.onEntryClick(v, getViewType(), getLayoutPosition());
            }
        }
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Guards every change to m_data_list and m_data_map together so the list and the id lookup
     * always hold the same orders.
     */
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjOrder> m_data_list = new ArrayList<>();
    private ContainerOrder m_data_map = new ContainerOrder();
    private BaseActivity m_base_activity;

    private OnEntryClickListener m_entry_click_listener = null;

    public RecycleViewOrderPackListAdapter(BaseActivity base_activity, ArrayList<ObjOrder> source) {
        this.m_base_activity = base_activity;
        m_data_list.clear();
        m_data_map.clear();
        if (source != null) {

            m_data_list.addAll(source);
            m_data_map.addAll(source);
        }
    }

    /**
     * An order whose order_id is already present is merged into the existing object with setData,
     * which keeps its row position. Otherwise it is inserted at the top of the list and added to
     * the map.
     */
    public void addItem(ObjOrder item) {
        synchronized (m_lock_data_list) {
            ObjOrder temp_obj = m_data_map.get(item.order_id);
            if (temp_obj != null) {
                temp_obj.setData(item);
            } else {
                m_data_list.add(0, item);
                m_data_map.add(item);
            }
        }
    }

    /**
     * Membership is checked by order_id, but the list removal matches the passed object through
     * equals, while the map removal goes by its id.
     */
    public void delItem(ObjOrder temp_obj) {
        synchronized (m_lock_data_list) {
            ObjOrder obj = m_data_map.get(temp_obj.order_id);
            if (obj != null) {
                m_data_list.remove(temp_obj);
                m_data_map.remove(temp_obj.order_id);
            }
        }
    }

    public void delItem(long order_id) {
        synchronized (m_lock_data_list) {
            ObjOrder temp_obj = m_data_map.get(order_id);
            if (temp_obj != null) {
                m_data_list.remove(temp_obj);
                m_data_map.remove(order_id);
            }
        }
    }

    public void clearItem() {
        synchronized (m_lock_data_list) {
            m_data_list.clear();
            m_data_map.clear();
        }
    }

    public ObjOrder getItem(long order_id) {
        synchronized (m_lock_data_list) {
            return m_data_map.get(order_id);
        }
    }

    /**
     * Returns null for a position at or past the end of the list, which getItemViewType treats as
     * a footer.
     */
    public ObjOrder getItemAt(int position) {
        if (m_data_list == null) return null;

        synchronized (m_lock_data_list) {
            if (position >= m_data_list.size()) return null;
            return m_data_list.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return m_data_list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries without an order id are shown as footer rows
        ObjOrder obj = getItemAt(position);
        if (obj == null || 0 == obj.order_id)
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    /**
     * Built from the keyed container, not from the display list that sort reorders.
     */
    public ArrayList<ObjOrder> getList() {
        synchronized (m_lock_data_list) {
            return m_data_map.getList();
        }
    }

    /**
     * Only holders created after this call receive the listener, because each holder copies it in
     * its constructor.
     */
    public void setOnEntryClickListener(OnEntryClickListener listener) {
        m_entry_click_listener = listener;
    }

    /**
     * Reorders only the display list, which changes the counters shown on later binds; the id
     * lookup is left as it is.
     */
    public void sort(Comparator<ObjOrder> comparator) {
        synchronized (m_lock_data_list) {
            if (m_data_list.size() > 0) {
                Collections.sort(m_data_list, comparator);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder.getViewType() == TYPE_ITEM) {
            // The holder's current adapter position is used instead of the position argument, and
            // binding stops when it is negative, which RecyclerView reports for a holder no longer
            // tied to a position.
            int index = holder.getAdapterPosition();
            if (index < 0) return;

            ObjOrder obj = m_data_list.get(index);
            holder.setCount(getItemCount());
            holder.bindData(obj);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, int view_type) {

        // Footer rows use the same layout as item rows, but onBindViewHolder never binds them.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_order_pack, parent, false);
        return new RecyclerItemViewHolder(view, view_type, m_entry_click_listener);
    }
}

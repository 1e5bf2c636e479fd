/*
 * Shows the driver's orders in a RecyclerView list, one row per order with remaining minutes,
 * requested time, state badge, departure and arrival. Orders are held twice under one lock: an
 * ArrayList that fixes display order and adapter positions, and a ContainerOrder keyed by order_id
 * used for lookups, so every add or delete has to update both. Mutators notify RecyclerView when
 * called on the main thread and otherwise only raise the flag read by isDataChange. Row clicks are
 * passed back through OnEntryClickListener with the view type and adapter position.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.os.Looper;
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
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewDriverOrderListAdapter extends BaseAdapter<RecycleViewDriverOrderListAdapter.RecyclerItemViewHolder> {

    /**
     * Rows whose order has a nonzero order_id use TYPE_ITEM; anything else, including a missing
     * item, is treated as TYPE_FOOTER and is not bound.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private BaseActivity m_base_activity;
    /**
     * Guards m_data_list and m_data_map together so the list order and the id lookup stay in step.
     */
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjOrder> m_data_list = new ArrayList<ObjOrder>();
    private ContainerOrder m_data_map = new ContainerOrder();
    private OnEntryClickListener m_entry_click_listener = null;
    /**
     * Set by mutators that run off the main thread in place of a RecyclerView notification, and
     * read back through isDataChange.
     */
    private boolean m_is_sort = false;

    public RecycleViewDriverOrderListAdapter(BaseActivity activity, ArrayList<ObjOrder> list) {
        m_base_activity = activity;
        m_data_list.clear();
        m_data_map.clear();
        // A null list leaves both stores empty; the map is filled from the same objects, so
        // lookups return the instances shown in the list.
        if(list != null)  {
            m_data_list.addAll(list);
            m_data_map.addAll(list);
        }
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_driver_order_list, parent, false);
        RecyclerItemViewHolder holder = new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        if(holder.getViewType() == TYPE_ITEM) {
            // Reads the holder's current adapter position rather than the position argument; a
            // negative value means the holder is no longer tied to a position, so nothing is
            // bound.
            int pos = holder.getAdapterPosition();
            if(pos < 0) return;
            holder.bindData(m_data_list.get(pos));
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an order with order_id 0 at position 3 yields TYPE_FOOTER, and onBindViewHolder
        // then skips it.
        ObjOrder item = getItemAt(position);
        if(item != null && 0 != item.order_id) return TYPE_ITEM;
        return TYPE_FOOTER;
    }

    /**
     * Appends a new order, or merges into the stored order with the same order_id; returns true
     * only for an append and false for a merge.
     */
    public boolean addItem(ObjOrder item)  {
        synchronized (m_lock_data_list)  {
            ObjOrder search_item = m_data_map.get(item.order_id);
            if(search_item != null)  {
                // The stored instance receives the new data, so the map and the list see the
                // update through the same object.
                search_item.setData(item);
                final int pos = m_data_list.indexOf(search_item);
                if(-1 < pos)  {
                    ObjOrder update_item = m_data_list.get(pos);
                    update_item.setData(item);
                    // Passes the incoming item as payload; notifications are made only on the main
                    // thread, and other threads just mark the adapter as changed.
                    if(Looper.myLooper() == Looper.getMainLooper()) notifyItemChanged(pos, item);
                    else setDataChange(true);
                }

                return false;
            }
            // Appending keeps existing adapter positions unchanged, so only the last index needs
            // an insert notification.
            m_data_list.add(m_data_list.size(), item);      // adapter position = m_data_list.size()
            m_data_map.add(item);
            if(Looper.myLooper() == Looper.getMainLooper()) notifyItemInserted(m_data_list.size() - 1);
            else setDataChange(true);
            return true;
        }
    }
    /**
     * The map lookup uses item.order_id, but the list removal uses indexOf and remove with the
     * passed object, so it depends on ObjOrder equality with the stored instance.
     */
    public void delItem(ObjOrder item)  {
        synchronized (m_lock_data_list)  {
            ObjOrder search_item = m_data_map.get(item.order_id);
            if(search_item == null) return;
            m_data_map.remove(item.order_id);
            final int pos = m_data_list.indexOf(item);
            if(-1 < pos)  {
                m_data_list.remove(item);
                if(Looper.myLooper() == Looper.getMainLooper()) notifyItemRemoved(pos);
                else setDataChange(true);
            }
        }
    }
    /**
     * Removes by id using the stored instance, so the list match does not depend on the caller's
     * object.
     */
    public void delItem(long order_id) {
        synchronized (m_lock_data_list) {
            ObjOrder del_item = m_data_map.get(order_id);
            if(del_item == null) return;
            m_data_map.remove(order_id);
            final int pos = m_data_list.indexOf(del_item);
            if(-1 < pos)  {
                m_data_list.remove(del_item);
                if(Looper.myLooper() == Looper.getMainLooper()) notifyItemRemoved(pos);
                else setDataChange(true);
            }
        }
    }
    /**
     * Empties both stores without any RecyclerView notification; the caller has to refresh the
     * view.
     */
    public void clearItem() {
        synchronized (m_lock_data_list)  {
            m_data_list.clear();
            m_data_map.clear();
        }
    }
    public ObjOrder getItem(long order_id)  {
        synchronized (m_lock_data_list)  {
            return m_data_map.get(order_id);
        }
    }
    /**
     * Returns null for any position outside 0..size-1 instead of throwing, which getItemViewType
     * relies on.
     */
    public ObjOrder getItemAt(int pos)  {
        if(m_data_list == null) return null;
        synchronized (m_lock_data_list)  {
            try {
                if(pos >= m_data_list.size() || pos < 0) return null;
                return m_data_list.get(pos);
            } catch(ArrayIndexOutOfBoundsException e) {
                return null;
            }
        }
    }
    @Override
    public int getItemCount() {
        return m_data_list.size();
    }

    public boolean isDataChange() {
        return m_is_sort;
    }
    public void setDataChange(boolean flag) {
        m_is_sort = flag;
    }
    public void setOnEntryClickListener(OnEntryClickListener listener)  {
        m_entry_click_listener = listener;
    }
    /**
     * Reorders only the list; the id map is unaffected and no notification is sent, so the caller
     * refreshes afterwards.
     */
    public void sort(Comparator<ObjOrder> comparator)  {
        synchronized (m_lock_data_list)  {
            if(0 < m_data_list.size()) Collections.sort(m_data_list, comparator);
        }
    }

    /**
     * Receives the clicked view, the holder's view type and its adapter position, which can be -1
     * if the holder is detached.
     */
    public interface OnEntryClickListener {
        void onEntryClick(View v, int view_type, int pos);
    }

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        private LinearLayout m_lay_order_item = null;
        private TextView m_tvw_residual_time = null;
        private TextView m_tvw_shop_req_time = null;
        private TextView m_tvw_state_name = null;
        private TextView m_tvw_dpt_name = null;
        private TextView m_tvw_arv_name = null;

        private OnEntryClickListener m_entry_click_listener = null;

        public RecyclerItemViewHolder(View v, int view_type, OnEntryClickListener listener) {
            super(v, view_type);
            m_entry_click_listener = listener;
            // The root view is clickable only when a listener exists, while the order layout
            // always forwards clicks to onClick, which drops them when no listener is set.
            if(m_entry_click_listener != null) v.setOnClickListener(this);
            m_lay_order_item = (LinearLayout)v.findViewById(R.id.lay_order_item);
            m_tvw_residual_time = (TextView)v.findViewById(R.id.tvw_residual_time);
            m_tvw_shop_req_time = (TextView)v.findViewById(R.id.tvw_shop_req_time);
            m_tvw_state_name = (TextView)v.findViewById(R.id.tvw_state_name);
            m_tvw_dpt_name = (TextView)v.findViewById(R.id.tvw_dpt_name);
            m_tvw_arv_name = (TextView)v.findViewById(R.id.tvw_arv_name);

            m_lay_order_item.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)  {
            if(m_entry_click_listener != null) m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
        }

        @Override
        public void onBindData(Object data) {
            ObjOrder item = (ObjOrder)data;
            if(item == null || AppCore.getInstance() == null) return;

            // Current time in seconds, compared with date_2_ticks_sec to get elapsed minutes.
            int current_timestamp_sec = TsUtil.getCurrentTimeStampSecond();

            String remaining_minute_date_txt = "";
            // Orders in STATE_6 or STATE_7 show a placeholder instead of a countdown.
            if(ObjOrder.ORDER_STATE.STATE_6.ordinal() == item.state_cd || ObjOrder.ORDER_STATE.STATE_7.ordinal() == item.state_cd)  {
                remaining_minute_date_txt = "□";
            }  else {
                if(0 < item.date_2_ticks_sec) {
                    // Integer division truncates, e.g. 1250 s elapsed gives 20 min; with
                    // shop_request_time 30 the residual is 10.
                    int minuted = (current_timestamp_sec - item.date_2_ticks_sec) / 60;
                    int residualMinute = item.shop_request_time - minuted;

                    // 10 or more is shown as is; 1 to 9 is zero-padded, e.g. 5 becomes "05"; -100
                    // or less is clamped to "-99"; 0 down to -99 is shown plain, e.g. "-5".
                    if(10 <= residualMinute) remaining_minute_date_txt = String.valueOf(residualMinute);
                    else if(0 < residualMinute) remaining_minute_date_txt = "0" + String.valueOf(residualMinute);
                    else if(-100 >= residualMinute) remaining_minute_date_txt = "-99";
                    else remaining_minute_date_txt = String.valueOf(residualMinute);
                } else {
                    // Without a date_2 timestamp no countdown can be computed, so the placeholder
                    // is shown.
                    remaining_minute_date_txt = "□";
                }
            }


            m_tvw_residual_time.setText(remaining_minute_date_txt);

            // A negative requested time hides both the requested time and the countdown; otherwise
            // both are shown.
            if(item.shop_request_time < 0)  {
                m_tvw_shop_req_time.setText("");
                m_tvw_shop_req_time.setVisibility(View.GONE);
                m_tvw_residual_time.setVisibility(View.GONE);
            } else  {
                m_tvw_shop_req_time.setText(String.valueOf(item.shop_request_time));
                m_tvw_shop_req_time.setVisibility(View.VISIBLE);
                m_tvw_residual_time.setVisibility(View.VISIBLE);
            }

            // Badge background and label both come from ObjOrder lookups keyed by state_cd.
            m_tvw_state_name.setBackgroundResource(ObjOrder.getStateDrawableID(item.state_cd));
            m_tvw_state_name.setText(getContext().getString(ObjOrder.getStateStringId(item.state_cd)));
            m_tvw_dpt_name.setText(item.dpt_locate_name);

            AppCore app_core = AppCore.getInstance();
            if(app_core == null) return;
            int skin = app_core.getAppDoc().mSkin;
            if(15 == skin)  {

            } else  {
                switch (skin) {
                    case 23:
                    case 28:
                    case 29:
                    case 30:
                    case 31:
                    case 32:
                    case 33:
                    case 34:
                    case 35:
                    default:
                        break;
                }
            }

            // Arrival text is the location name, a space, then the address TsUtil.getLocateAddress
            // picks from the main and alternative address using the app's address view type
            // setting.
            int driver_address_view_type = app_core.getAppDoc().mAddressViewType;
            String arv_address = item.arv_locate_name
                + " " + TsUtil.getLocateAddress(driver_address_view_type, item.arv_locate_address, item.arv_locate_alternative_address);
            m_tvw_arv_name.setText(arv_address);
        }
    }
}

/*
 * Shows cash-point request entries in a RecyclerView, one rv_item_cash_point_request row each. The
 * adapter keeps its own copy of the items, and addItem, clearItem and getItemAt work on it under a
 * lock object. onBindViewHolder finds each item by the holder's adapter position and passes it to
 * the holder. The holder turns proc_state into a coloured state label and fills in the account,
 * date, amount and memo texts. The click listener is fixed into each holder when the holder is
 * created, so set it before the list is first shown.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjCashPointReuqestList;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewCashPointRequestAdapter extends BaseAdapter<BaseViewHolder> {
    private BaseActivity m_base_activity;
    /**
     * Used by addItem, clearItem and getItemAt. getItemCount and onBindViewHolder read the list
     * without it.
     */
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjCashPointReuqestList.Item> m_data_list = new ArrayList<>();
    private OnEntryClickListener m_entry_click_listener = null;

    public RecycleViewCashPointRequestAdapter(BaseActivity base_activity, ArrayList<ObjCashPointReuqestList.Item> data_list) {
        m_base_activity = base_activity;

        // A null list leaves the adapter empty. Otherwise the items are copied, so changes to the
        // caller's list are not seen here.
        m_data_list.clear();
        if (data_list != null) {
            m_data_list.addAll(data_list);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item_view = null;
        BaseViewHolder item_view_holder = null;
        item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_cash_point_request, parent, false);
        // The current listener, which may be null, is stored in the new holder. Calling
        // setOnEntryClickListener later does not update existing holders.
        item_view_holder = new RecyclerItemViewHolder(item_view, viewType, m_entry_click_listener);

        return item_view_holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // getAdapterPosition is -1 (RecyclerView.NO_POSITION) while the holder's place in the
        // adapter is unknown, and then nothing is bound.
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

    public void addItem(ObjCashPointReuqestList.Item item_data) {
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
     * Returns null for any position at or beyond the list size; for example, index 5 on a list of
     * 5 gives null. The lock keeps the size check and the get consistent with a concurrent
     * clearItem.
     */
    public ObjCashPointReuqestList.Item getItemAt(int position) {
        ObjCashPointReuqestList.Item item = null;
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
     * Only holders created after this call see the new listener.
     */
    public void setOnEntryClickListener(OnEntryClickListener listener) {
        m_entry_click_listener = listener;
    }

    public interface OnEntryClickListener {
        void onEntryClick(View view, int view_type, int position);
    }

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        private OnEntryClickListener m_entry_click_listener;

        public TextView m_tvw_left_0;
        public TextView m_tvw_head;
        public TextView m_tvw_body_0;
        public TextView m_tvw_body_1;
        public TextView m_tvw_memo;
        public TextView m_tvw_departure;
        public TextView m_tvw_arrive;

        public RecyclerItemViewHolder(View item_view, int view_type, OnEntryClickListener entry_click_listener) {
            super(item_view, view_type);

            m_entry_click_listener = entry_click_listener;
            // With no listener the row is not wired for clicks at all.
            if (m_entry_click_listener != null) {
                item_view.setOnClickListener(this);
            }
            m_tvw_left_0 = (TextView) item_view.findViewById(R.id.tvw_left_0);
            m_tvw_head = (TextView)item_view.findViewById(R.id.tvw_head);
            m_tvw_body_0 = (TextView)item_view.findViewById(R.id.tvw_body_0);
            m_tvw_body_1 = (TextView)item_view.findViewById(R.id.tvw_body_1);
            m_tvw_memo = (TextView)item_view.findViewById(R.id.tvw_memo);
            m_tvw_departure = (TextView)item_view.findViewById(R.id.tvw_departure);
            m_tvw_arrive = (TextView)item_view.findViewById(R.id.tvw_arrive);
        }
        @Override
        public void onBindData(Object data_item) {
            ObjCashPointReuqestList.Item item = (ObjCashPointReuqestList.Item) data_item;

            // Skipping the bind leaves the recycled row showing the previous item's state label
            // and texts.
            if (item == null || norsaria.driver.mobileapp.appmain.AppCore.getInstance() == null) {
                return;
            }

            // Unknown states fall back to the error label
            int icon_resource_id = R.drawable.shape_order_proc_state_0;
            int state_text_resource_id = R.string.text_error;

            // States 0, 1, 2 and 8 each set their own text. State 2 uses the same drawable as the
            // fallback, so an unlisted value such as 3 looks like state 2 except for its label.
            switch (item.proc_state) {
                case 0:
                    icon_resource_id = R.drawable.shape_order_proc_state_4;
                    state_text_resource_id = R.string.text_cash_point_state_0;
                    break;

                case 1:
                    icon_resource_id = R.drawable.shape_order_proc_state_5;
                    state_text_resource_id = R.string.text_cash_point_state_1;
                    break;

                case 2:
                    icon_resource_id = R.drawable.shape_order_proc_state_0;
                    state_text_resource_id = R.string.text_cash_point_state_2;
                    break;

                case 8:
                    icon_resource_id = R.drawable.shape_order_proc_state_7;
                    state_text_resource_id = R.string.text_cash_point_state_8;
                    break;
            }

            m_tvw_left_0.setBackgroundResource(icon_resource_id);
            // This is the int overload of setText, so the value is read as a string resource id,
            // not printed as a number.
            m_tvw_left_0.setText(state_text_resource_id);

            m_tvw_head.setText(item.account_info);
            m_tvw_body_0.setText(item.reg_date_time);
            // The requested amount goes through TsUtil.formatMoney. The other fields are shown
            // exactly as stored in the item.
            m_tvw_body_1.setText(TsUtil.formatMoney(item.req_cash_point_amount));
            m_tvw_memo.setText(item.proc_memo);
        }

        @Override
        public void onClick(View view) {
            if (m_entry_click_listener != null) {
                m_entry_click_listener.onEntryClick(view, getViewType(), getAdapterPosition());
            }
        }
    }
}

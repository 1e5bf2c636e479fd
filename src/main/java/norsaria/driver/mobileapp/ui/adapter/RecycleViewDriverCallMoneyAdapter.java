/*
 * Backs a RecyclerView list of call-money entries. Each row shows a plus or minus badge, the type,
 * date, route, amount, remaining balance and memo. The adapter copies the caller's list at
 * construction, then appends or clears entries under m_lock_data_list without sending any
 * RecyclerView notification, so the owner must refresh the view after each change. Binding reads
 * the list at the holder's current position.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjDriverCallMoneyList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewDriverCallMoneyAdapter extends BaseAdapter<BaseViewHolder> {
    /**
     * Guards the list for addItem, clearItem and getItemAt; getItemCount and onBindViewHolder read
     * the list without taking it.
     */
    private final Object m_lock_data_list = new Object();

    private BaseActivity m_base_activity = null;

    private ArrayList<ObjDriverCallMoneyList.Item> m_data_list = new ArrayList<>();

    private OnEntryClickListener m_entry_click_listener = null;

    public static class RecyclerItemViewHolder extends BaseViewHolder{
        public TextView m_tvw_left_0 = null;
        public TextView m_tvw_head = null;
        public TextView m_tvw_body_0 = null;
        public TextView m_tvw_body_1 = null;
        public TextView m_tvw_memo = null;
        public TextView m_tvw_departure = null;
        public TextView m_tvw_arrive = null;
        public TextView m_tvw_remain_money = null;

        private OnEntryClickListener m_entry_click_listener = null;

        public RecyclerItemViewHolder(View v, int view_type, OnEntryClickListener listener) {
            super(v, view_type);

            m_entry_click_listener = listener;

            // The click handler exists only if a listener was set before this holder was created;
            // holders built earlier stay unclickable.
            if(m_entry_click_listener != null) {
                v.setOnClickListener(this);
            }

            m_tvw_left_0 = v.findViewById(R.id.tvw_left_0);
            m_tvw_head = v.findViewById(R.id.tvw_head);
            m_tvw_body_0 = v.findViewById(R.id.tvw_body_0);
            m_tvw_body_1 = v.findViewById(R.id.tvw_body_1);
            m_tvw_memo = v.findViewById(R.id.tvw_memo);
            m_tvw_departure = v.findViewById(R.id.tvw_departure);
            m_tvw_arrive = v.findViewById(R.id.tvw_arrive);
            m_tvw_remain_money = v.findViewById(R.id.tvw_remain_money);
        }

        @Override
        public void onBindData(Object object) {
            ObjDriverCallMoneyList.Item item = (ObjDriverCallMoneyList.Item) object;

            // Returns before touching any view, so a recycled row keeps its previous contents.
            if (item == null || null == AppCore.getInstance()) {
                return;
            }

            // Defaults to the plus badge and text. Only a negative amount switches to minus, so
            // zero shows as plus.
            int bg_res_id = R.drawable.shape_deposit_plus;
            int str_res_id = R.string.text_deposit_plus;

            if (item.amount < 0) {
                bg_res_id = R.drawable.shape_deposit_minus;
                str_res_id = R.string.text_deposit_minus;
            }

            m_tvw_left_0.setBackgroundResource(bg_res_id);
            m_tvw_left_0.setText(str_res_id);

            String  type_name = item.type_name;

            m_tvw_head.setText(type_name);
            m_tvw_body_0.setText(item.reg_date);
            m_tvw_departure.setText(item.departure);
            m_tvw_arrive.setText(item.arrive);

            // Groups thousands with the default locale's separator and appends the currency
            // suffix, so an amount of -15000 gives -15,000 followed by money_tail.
            m_tvw_body_1.setText(
                    String.format(
                            "%,d%s",
                            item.amount,
                            getContext().getString(R.string.money_tail)));

            m_tvw_remain_money.setText(
                    String.format(
                            "%,d%s",
                            item.remain,
                            getContext().getString(R.string.money_tail)));

            m_tvw_memo.setText(item.memo);
        }

        @Override
        public void onClick(View v) {
            if(null != m_entry_click_listener) {
                // Passes the live adapter position, which is -1 if the row is no longer bound.
                m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
            }
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int view_type, int position);
    }

    /**
     * Copies data_list so later changes to the caller's list do not affect the rows; null gives an
     * empty adapter.
     */
    public RecycleViewDriverCallMoneyAdapter(BaseActivity activity, ArrayList<ObjDriverCallMoneyList.Item> data_list) {
        m_base_activity = activity;

        m_data_list.clear();

        if(null != data_list) {
            m_data_list.addAll(data_list);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The live position replaces the argument. A value of -1 marks a holder detached from the
        // data, so binding is skipped.
        position = holder.getAdapterPosition();

        if(position < 0) {
            return;
        }

        holder.bindData(m_data_list.get(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_driver_call_money, parent, false);

        return new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
    }

    @Override
    public int getItemCount() {
        return m_data_list.size();
    }

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        m_entry_click_listener = listener;
    }

    /**
     * Appends the item as given, null included, without notifying the view.
     */
    public void addItem(ObjDriverCallMoneyList.Item item) {
        synchronized (m_lock_data_list) {
            m_data_list.add(item);
        }
    }

    public void clearItem() {
        synchronized (m_lock_data_list) {
            m_data_list.clear();
        }
    }

    /**
     * Positions at or past the end return null, while negative positions throw from ArrayList.get.
     */
    public ObjDriverCallMoneyList.Item getItemAt(int position) {
        synchronized (m_lock_data_list) {
            if(position >= m_data_list.size()) {
                return null;
            }

            return m_data_list.get(position);
        }
    }
}

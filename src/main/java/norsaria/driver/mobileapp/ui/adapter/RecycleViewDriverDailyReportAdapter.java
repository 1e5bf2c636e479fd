/*
 * Backs a RecyclerView list of daily report entries, each row showing a date plus a completed
 * count and several money totals. The constructor copies the caller's list. addItem and clearItem
 * change it under m_lock_data_list without notifying, so the owner must refresh the view after
 * edits. Binding formats counts and amounts into localized text. Two of the amounts use -1 to mean
 * the value is absent, and their views are then hidden.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjDriverDailyReportList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

/**
 * Typed on its own holder class, so onCreateViewHolder and onBindViewHolder work with
 * RecyclerItemViewHolder directly, without casts.
 */
public class RecycleViewDriverDailyReportAdapter extends BaseAdapter<RecycleViewDriverDailyReportAdapter.RecyclerItemViewHolder> {
    /**
     * Guards the list for addItem, clearItem and getItemAt; onBindViewHolder and getItemCount read
     * the list without it.
     */
    private final Object m_lock_data_list = new Object();

    private BaseActivity m_base_activity = null;

    private ArrayList<ObjDriverDailyReportList.Item> m_data_list = new ArrayList<>();

    private OnEntryClickListener m_entry_click_listener = null;

    /*---------------------------------------------------------------------------------
    | 아이템 홀더
    *---------------------------------------------------------------------------------*/

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        public TextView m_tvw_head = null;
        public TextView m_tvw_body_0 = null;
        public TextView m_tvw_right_0 = null;
        public TextView m_tvw_body_1 = null;
        public TextView m_tvw_accident_insurance_amount = null;
        public TextView m_tvw_right_1 = null;
        public TextView m_tvw_body_2 = null;
        public TextView m_tvw_right_2 = null;
        public TextView m_tvw_body_3 = null;
        public TextView m_tvw_right_3 = null;

        private OnEntryClickListener m_entry_click_listener = null;

        public RecyclerItemViewHolder(View v, int view_type, OnEntryClickListener listener) {
            super(v, view_type);

            m_entry_click_listener = listener;

            // A listener set after this holder is created never reaches it, because the click
            // handler is attached only here.
            if(m_entry_click_listener != null) {
                v.setOnClickListener(this);
            }

            m_tvw_head = v.findViewById(R.id.tvw_head);
            m_tvw_body_0 = v.findViewById(R.id.tvw_body_0);
            m_tvw_right_0 = v.findViewById(R.id.tvw_right_0);
            m_tvw_body_1 = v.findViewById(R.id.tvw_body_1);
            m_tvw_accident_insurance_amount = v.findViewById(R.id.tvw_accident_insurance_amount);
            m_tvw_right_1 = v.findViewById(R.id.tvw_right_1);
            m_tvw_body_2 = v.findViewById(R.id.tvw_body_2);
            m_tvw_right_2 = v.findViewById(R.id.tvw_right_2);
            m_tvw_body_3 = v.findViewById(R.id.tvw_body_3);
            m_tvw_right_3 = v.findViewById(R.id.tvw_right_3);
        }

        @Override
        public void onBindData(Object object) {
            ObjDriverDailyReportList.Item item = (ObjDriverDailyReportList.Item)object;

            // Returns before any view is updated, so a recycled row keeps the values of the item
            // it showed last.
            if(item == null || null == AppCore.getInstance()) {
                return;
            }

            m_tvw_head.setText(
                    item.date);

            // The completed count uses plain %d with no grouping, so 1234 shows as 1234 followed
            // by text_count, unlike the money fields below.
            m_tvw_body_0.setText(
                    String.format(
                            "%d%s",
                            item.total_done_cnt,
                            getContext().getString(R.string.text_count)));

            // Money fields use %,d grouping by the default locale plus money_tail, so 1500000
            // becomes 1,500,000 followed by the suffix.
            m_tvw_right_0.setText(
                    String.format(
                            "%,d%s",
                            item.total_shop_cost,
                            getContext().getString(R.string.money_tail)));

            m_tvw_body_1.setText(
                    String.format(
                            "%,d%s",
                            item.total_employment_insurance_amount,
                            getContext().getString(R.string.money_tail)));

            m_tvw_accident_insurance_amount.setText(
                    String.format(
                            "%,d%s",
                            item.total_accident_insurance_amount,
                            getContext().getString(R.string.money_tail)));

            m_tvw_right_1.setText(
                    String.format(
                            "%,d%s",
                            item.total_driver_shop_cost_tax_amount,
                            getContext().getString(R.string.money_tail)));

            // A value of -1 marks a missing deduction, and the view is hidden with GONE so the row
            // collapses. Any other value, zero included, shows it. Visibility is set in both
            // branches because a recycled holder may have been hidden by an earlier row.
            if(-1 == item.driver_daily_deduct_amount) {
                m_tvw_body_2.setVisibility(View.GONE);
            } else {
                m_tvw_body_2.setVisibility(View.VISIBLE);
            }

            // Same -1 rule for the company support amount, applied to its own view.
            if(-1 == item.company_shop_cost_company_support_amount) {
                m_tvw_right_2.setVisibility(View.GONE);
            } else {
                m_tvw_right_2.setVisibility(View.VISIBLE);
            }

            // Text is set even when the view is hidden, so a -1 value is still formatted but never
            // seen.
            m_tvw_body_2.setText(
                    String.format(
                            "%,d%s",
                            item.driver_daily_deduct_amount,
                            getContext().getString(R.string.money_tail)));

            m_tvw_right_2.setText(
                    String.format(
                            "%,d%s",
                            item.company_shop_cost_company_support_amount,
                            getContext().getString(R.string.money_tail)));

            // Driver order fee and total benefit have no -1 rule and are always shown.
            m_tvw_body_3.setText(
                    String.format(
                            "%,d%s",
                            item.total_driver_order_fee,
                            getContext().getString(R.string.money_tail)));

            m_tvw_right_3.setText(
                    String.format(
                            "%,d%s",
                            item.total_benefit,
                            getContext().getString(R.string.money_tail)));

        }

        @Override
        public void onClick(View v) {
            if(m_entry_click_listener != null) {
                m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
            }
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int view_type, int position);
    }

    /*---------------------------------------------------------------------------------
    | 기본
    *---------------------------------------------------------------------------------*/

    public RecycleViewDriverDailyReportAdapter(BaseActivity activity, ArrayList<ObjDriverDailyReportList.Item> data_list) {
        // Copies data_list, so later edits to the caller's list do not reach the rows; null leaves
        // the adapter empty.
        m_base_activity = activity;

        m_data_list.clear();

        if(data_list != null) {
            m_data_list.addAll(data_list);
        }
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_driver_daily_report, parent, false);

        return new RecyclerItemViewHolder(view, view_type, m_entry_click_listener);
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder view_holder, int position) {
        // The holder's live position replaces the argument. A value of -1 means the holder has
        // been detached from the data, so binding is skipped.
        position = view_holder.getAdapterPosition();

        if(position < 0) {
            return;
        }

        view_holder.bindData(m_data_list.get(position));
    }

    @Override
    public int getItemCount() {
        return m_data_list.size();
    }

    /*---------------------------------------------------------------------------------
    | 편의 기능
    *---------------------------------------------------------------------------------*/

    public void setOnEntryClickListener(OnEntryClickListener listener) {
        // Must be called before holders are created, since each holder copies the listener only
        // when it is constructed.
        m_entry_click_listener = listener;
    }

    /**
     * Appends without a null check or notification; the owner refreshes the view.
     */
    public void addItem(ObjDriverDailyReportList.Item item) {
        synchronized (m_lock_data_list) {
            m_data_list.add(item);
        }
    }

    public void clearItem() {
        synchronized (m_lock_data_list) {
            m_data_list.clear();
        }
    }

    public ObjDriverDailyReportList.Item getItemAt(int position) {
        if(m_data_list == null) return null;

        synchronized (m_lock_data_list) {
            // Positions at or past the end return null, while a negative position throws from
            // ArrayList.get.
            if(position >= m_data_list.size()) return null;

            return m_data_list.get(position);
        }

    }
}

/*
 * Feeds a RecyclerView with past-order rows. The adapter keeps its own copy of
 * ObjPastOrderList.Item entries and inflates rv_item_past_order_list for each row. It hands the
 * item at the holder's current position to the holder, which writes its fields into the row's text
 * views and shows or hides the quick-delivery customer cost view according to a company flag in
 * the login info. Row taps go to the OnEntryClickListener that was set before the holder was
 * created. List edits take m_lock_data_list, but addItem and clearItem make no notify call, so the
 * RecyclerView is not told of those changes here.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjPastOrderList;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewPastOrderListAdapter extends BaseAdapter<BaseViewHolder>
{
    /**
     * Read by the inner (non-static) holder to resolve the state-code string resource through
     * getString.
     */
    private BaseActivity m_base_activity = null;

    /**
     * Guards adds, clears and lookups on m_data_list; getItemCount and onBindViewHolder read the
     * list without taking it.
     */
    private final Object                    m_lock_data_list = new Object();
    private ArrayList<ObjPastOrderList.Item>  m_data_list = new ArrayList<>();

    /**
     * Read only in onCreateViewHolder, so a listener set later reaches only holders created after
     * that call.
     */
    private OnEntryClickListener            m_entry_click_listener = null;
    //==============================================================================================
    public interface OnEntryClickListener
    {
        /**
         * event carries the holder's view type and position its adapter position at tap time,
         * which is RecyclerView.NO_POSITION (-1) while the row is being removed.
         */
        public abstract void onEntryClick(View view, int event, int position);
    }
    //==============================================================================================
    public class RecyclerItemViewHolder extends BaseViewHolder
    {
        /**
         * Fixed at construction; when it is null the row gets no click handler at all.
         */
        private OnEntryClickListener        m_entry_click_listener;

        private TextView                    m_tvw_body_01 = null;
        private TextView                    m_tvw_body_02 = null;
        private TextView                    m_tvw_body_03 = null;
        private TextView                    m_tvw_body_04 = null;
        private TextView                    m_tvw_body_05 = null;
        private TextView                    m_tvw_body_06 = null;
        private TextView                    m_tvw_body_07 = null;
        private TextView                    m_tvw_body_08 = null;
        private TextView                    m_tvw_body_09 = null;
        private TextView                    m_tvw_body_10 = null;
        //초단배송 고객부담금 표시
        private TextView                    m_tvw_past_shop_cost_fast_amount = null;
        private TextView                    m_tvw_body_11 = null;
        private TextView                    m_tvw_body_12 = null;
        private TextView                    m_tvw_body_13 = null;
        public RecyclerItemViewHolder(View view, int event, OnEntryClickListener listener)
        {
            super(view, event);
            m_entry_click_listener= listener;
            if(m_entry_click_listener != null)
            {
                view.setOnClickListener(this);
            }
            m_tvw_body_01 = (TextView) view.findViewById(R.id.tvw_past_order_item_01);
            m_tvw_body_02 = (TextView) view.findViewById(R.id.tvw_past_order_item_02);
            m_tvw_body_03 = (TextView) view.findViewById(R.id.tvw_past_order_item_03);
            m_tvw_body_04 = (TextView) view.findViewById(R.id.tvw_past_order_item_04);
            m_tvw_body_05 = (TextView) view.findViewById(R.id.tvw_past_order_item_05);
            m_tvw_body_06 = (TextView) view.findViewById(R.id.tvw_past_order_item_06);
            m_tvw_body_07 = (TextView) view.findViewById(R.id.tvw_past_order_item_07);
            m_tvw_body_08 = (TextView) view.findViewById(R.id.tvw_past_order_item_08);
            m_tvw_body_09 = (TextView) view.findViewById(R.id.tvw_past_order_item_09);
            m_tvw_body_10 = (TextView) view.findViewById(R.id.tvw_past_order_item_10);
            // The only view whose visibility this holder changes; it depends on the quick-delivery
            // company setting.
            m_tvw_past_shop_cost_fast_amount = (TextView) view.findViewById(R.id.tvw_past_shop_cost_fast_amount);
            m_tvw_body_11 = (TextView) view.findViewById(R.id.tvw_past_order_item_11);
            m_tvw_body_12 = (TextView) view.findViewById(R.id.tvw_past_order_item_12);
            m_tvw_body_13 = (TextView) view.findViewById(R.id.tvw_past_order_item_13);
        }
        /**
         * With no AppCore instance the view keeps whatever visibility it already had, which for a
         * recycled holder is the previous row's state.
         */
        @Override
        public void onAttached()
        {
            //초단배송 옵션 사용 여부에 따라 표시
            if(AppCore.getInstance() != null)
            {
                ObjLoginInfoHttp login_info_http = AppCore.getInstance().getAppDoc().mLoginInfoHttp;

                if(login_info_http.getCompanyLev1ConfigExtendFlag(ObjLoginInfoHttp.IS_USE_QUICK_DELIVERY_BRAND) == true)
                {
                    m_tvw_past_shop_cost_fast_amount.setVisibility(View.VISIBLE);
                }
                else
                {
                    m_tvw_past_shop_cost_fast_amount.setVisibility(View.GONE);
                }
            }
        }
        @Override
        public void onBindData(Object data)
        {
            // A null item or a missing AppCore leaves the old text in place, so a recycled row
            // keeps the previous order's values.
            ObjPastOrderList.Item item = (ObjPastOrderList.Item) data;
            if(item != null && AppCore.getInstance() != null)
            {
                m_tvw_body_01.setText(item.num);
                // state_cd is mapped to a string resource id and resolved through the owning
                // activity.
                m_tvw_body_02.setText(m_base_activity.getString(ObjOrder.getStateStringId(item.state_cd)));
                m_tvw_body_03.setText(item.order_num);
                m_tvw_body_04.setText(item.date);
                m_tvw_body_05.setText(item.shop_name);
                m_tvw_body_06.setText(item.dpt_locate_name);
                m_tvw_body_07.setText(item.arv_locate_name);
                m_tvw_body_08.setText(TsUtil.formatMoney(item.customer_cost));
                m_tvw_body_09.setText(TsUtil.formatMoney(item.driver_order_fee));
                // The shop cost shown is net of the driver discount: shop_cost 5000 with
                // driver_shop_cost_discount_amount 1000 formats 4000.
                m_tvw_body_10.setText(TsUtil.formatMoney(item.shop_cost - item.driver_shop_cost_discount_amount));
                //초단배송 고객부담금 표시
                m_tvw_past_shop_cost_fast_amount.setText(TsUtil.formatMoney(item.shop_cost_fast_amount));
                int  customer_pay_type_cd = item.customer_pay_type_cd;
                // Negative pay type codes show a dash; 0 and above are looked up as a name.
                if(customer_pay_type_cd >= 0)
                {
                    m_tvw_body_11.setText(ObjOrder.getCustPayTypeName(customer_pay_type_cd));
                }
                else
                {
                    m_tvw_body_11.setText("-");
                }
                m_tvw_body_12.setText(TsUtil.formatMoney(item.employment_insurance_amount));
                m_tvw_body_13.setText(TsUtil.formatMoney(item.driver_shop_cost_tax_amount));
            }
        }
        @Override
        public void onClick(View view)
        {
            if(m_entry_click_listener != null)
            {
                m_entry_click_listener.onEntryClick(view, this.getViewType(), this.getAdapterPosition());
            }
        }
    }
    //==============================================================================================
    public RecycleViewPastOrderListAdapter(BaseActivity base_activity, ArrayList<ObjPastOrderList.Item> data_list)
    {
        // Entry references are copied into the adapter's own list, so later adds or removes on the
        // caller's list do not reach it, while the item objects themselves are shared. A null list
        // gives an empty adapter.
        m_base_activity = base_activity;
        m_data_list.clear();
        if(data_list != null)
        {
            m_data_list.addAll(data_list);
        }
    }
    //==============================================================================================
    public void addItem(ObjPastOrderList.Item data)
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
    public ObjPastOrderList.Item getItemAt(int pos)
    {
        synchronized (m_lock_data_list)
        {
            // Only positions at or past the end return null; a negative pos goes straight to get.
            if (pos >= m_data_list.size()) return null;
            return m_data_list.get(pos);
        }
    }
    //==============================================================================================
    @Override
    public int getItemCount()
    {
        return m_data_list.size();
    }
    //==============================================================================================
    public void setOnEntryClickListener(OnEntryClickListener listener)
    {
        m_entry_click_listener = listener;
    }
    //==============================================================================================
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position)
    {
        // The holder's current adapter position replaces the argument; a negative value
        // (NO_POSITION during a pending removal) skips binding.
        position = holder.getAdapterPosition();
        if(position < 0) return;
        holder.bindData(m_data_list.get(position));
    }
    //==============================================================================================
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_past_order_list, parent, false);
        // The listener is captured here, at creation, and never updated on this holder afterwards.
        RecyclerItemViewHolder item_holder = new RecyclerItemViewHolder(item_view, viewType, m_entry_click_listener);
        return item_holder;
    }
    //==============================================================================================
    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
        // After the base handling, triggers the holder's attach hook, which is where the
        // quick-delivery cost visibility is set.
        holder.attached();
    }
    //==============================================================================================
    //==============================================================================================
}

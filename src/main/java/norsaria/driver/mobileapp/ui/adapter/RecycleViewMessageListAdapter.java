/*
 * Backs a RecyclerView of messages from a list that the adapter owns. Each row's holder shows the
 * head, the registration date, the body, a received or sent label and, only when present, the
 * registering person. clearItem, addItem and sort change the list under a lock object, but none of
 * them notifies the adapter, so the caller must refresh the view after them. The click listener is
 * handed to each holder when it is created, so setOnEntryClickListener must be called before rows
 * are created for clicks to reach it.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjMessageList;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewMessageListAdapter extends BaseAdapter<RecycleViewMessageListAdapter.RecyclerItemViewHolder> {

    /**
     * Guards m_data_list in clearItem, addItem, getItemAt and sort; getItemCount and
     * onBindViewHolder read the list without taking it.
     */
    private final Object m_lock_data_list = new Object();
    /**
     * The constructor fills this new list, so later changes to the caller's list do not change its
     * length or order, although the item objects themselves are shared.
     */
    private ArrayList<ObjMessageList.Item> m_data_list = new ArrayList<>();

    private OnEntryClickListener m_entry_click_listener = null;

    private BaseActivity m_base_activity = null;

    //--------------------------------------------------------------------------------------------------
    // 생성자 (Creator)
    //--------------------------------------------------------------------------------------------------
    public RecycleViewMessageListAdapter(BaseActivity activity, ArrayList<ObjMessageList.Item> data_list)
    {
        m_base_activity = activity;
        m_data_list.clear();
        // A null data_list leaves the adapter empty instead of throwing.
        if(data_list != null) {
            m_data_list.addAll(data_list);
        }
    }

    //--------------------------------------------------------------------------------------------------
    // [중첩 클래스] RecyclerItemViewHolder 클래스
    //--------------------------------------------------------------------------------------------------
    public static class RecyclerItemViewHolder extends BaseViewHolder {

        public TextView m_tvw_head = null;
        public TextView m_tvw_body_0 = null;
        public TextView m_tvw_body_1 = null;
        public TextView m_tvw_msg_type = null;
        public TextView m_tvw_reg_person = null;

        private OnEntryClickListener m_entry_click_listener = null;

        //--------------------------------------------------------------------------------------------------
        // 생성자 (Creator)
        //--------------------------------------------------------------------------------------------------
        public RecyclerItemViewHolder(View itemView, int view_type, OnEntryClickListener click_listener)
        {
            super(itemView, view_type);

            this.m_entry_click_listener = click_listener;
            // The holder registers itself as the row's click handler only when a listener exists,
            // so rows built with no listener ignore taps.
            if(click_listener != null) {
                itemView.setOnClickListener(this);
            }

            m_tvw_head = (TextView)itemView.findViewById(R.id.tvw_head);
            m_tvw_body_0 = (TextView)itemView.findViewById(R.id.tvw_body_0);
            m_tvw_body_1 = (TextView)itemView.findViewById(R.id.tvw_body_1);
            m_tvw_msg_type = (TextView)itemView.findViewById(R.id.tvw_msg_type);
            m_tvw_reg_person = (TextView) itemView.findViewById(R.id.tvw_reg_person);
        }

        @Override
        public void onBindData(Object obj)
        {
            // Binding any other type throws ClassCastException. A null item returns early and
            // leaves a recycled row showing the previous item's text.
            ObjMessageList.Item _data = (ObjMessageList.Item)obj;
            if(_data == null) return;

            AppCore app_core = AppCore.getInstance();
            // Binding is skipped entirely when AppCore.getInstance() returns null.
            if(app_core == null) return;

            m_tvw_head.setText(_data.head);
            m_tvw_body_0.setText(_data.reg_date);
            m_tvw_body_1.setText(_data.body);
            // Only msg_type 0 gets the received label and its background; any other value, such as
            // 1 or -1, gets the sent label and the other background.
            if(_data.msg_type == 0) {   // 받은메시지
                m_tvw_msg_type.setText(getContext().getString(R.string.recv_msg));
                m_tvw_msg_type.setBackgroundResource(R.drawable.shape_order_detail_address);
            }
            else {
                m_tvw_msg_type.setText(getContext().getString(R.string.send_msg));
                m_tvw_msg_type.setBackgroundResource(R.drawable.shape_order_detail_new_address);
            }

            // An empty reg_person hides the view with GONE so that it takes no space. Otherwise
            // the view is made visible again, because a recycled holder may have been hidden by an
            // earlier row.
            if(TsUtil.isEmptyString(_data.reg_person) == true) {
                m_tvw_reg_person.setVisibility(View.GONE);
            }
            else {
                m_tvw_reg_person.setVisibility(View.VISIBLE);
                m_tvw_reg_person.setText(_data.reg_person);
            }
        }

        @Override
        public void onClick(View view)
        {
            if(m_entry_click_listener != null) {
                // getAdapterPosition can be -1 while a layout change is pending, so the listener
                // should check it before indexing.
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
    //--------------------------------------------------------------------------------------------------
    public void clearItem() {
        synchronized (m_lock_data_list) { m_data_list.clear(); }
    }

    public void addItem(ObjMessageList.Item item)
    {
        synchronized (m_lock_data_list) { m_data_list.add(item); }
    }

    public ObjMessageList.Item getItemAt(int pos)
    {
        if (m_data_list == null) return null;
        synchronized (m_lock_data_list) {
            // A pos past the end returns null, but a negative pos reaches get, which throws
            // IndexOutOfBoundsException.
            if (pos >= m_data_list.size()) return null;
            return m_data_list.get(pos);
        }
    }

    public void sort(Comparator<ObjMessageList.Item> comparator) {
        synchronized (m_lock_data_list) {
            // An empty list skips the sort. The new order appears only after the caller refreshes
            // the adapter.
            if(m_data_list.size() > 0) {
                Collections.sort(m_data_list, comparator);
            }
        }
    }

    //--------------------------------------------------------------------------------------------------
    // RecyclerViewAdapter 의 내부 함수 정의

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_message_list, parent, false);
        // The holder keeps the listener current at creation time; a later setOnEntryClickListener
        // does not reach holders that already exist.
        return new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerItemViewHolder holder)
    {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position)
    {
        // Uses the holder's current adapter position rather than the position parameter, and binds
        // nothing when it is -1.
        int pos = holder.getAdapterPosition();
        if(pos < 0) return;

        ObjMessageList.Item item = m_data_list.get(pos);
        holder.bindData(item);
    }

    @Override
    public int getItemCount()
    {
        return m_data_list.size();
    }

    //--------------------------------------------------------------------------------------------------
    // 기타 public 함수 정의

    public void setOnEntryClickListener(OnEntryClickListener click_listener)
    {
        this.m_entry_click_listener = click_listener;
    }

}

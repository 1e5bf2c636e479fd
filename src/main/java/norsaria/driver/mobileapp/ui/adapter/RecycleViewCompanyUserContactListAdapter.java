/*
 * Shows manager contact numbers in a list and reports taps to one listener. Data is loaded by the
 * void method named like the class, which replaces the list. Because it is a method and not a
 * constructor, it must be called after creation, or the list stays empty. Each view holder shows
 * managerContactNum and passes its view type and adapter position to the listener it was given
 * when it was created.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjCompanyUserContactList;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

// 회사 담당자 연락처 목록 (OrderDetailActivity 의 전화연결 선택)
public class RecycleViewCompanyUserContactListAdapter extends BaseAdapter<BaseViewHolder> {
    /**
     * Guards m_data_list in the loading method and in getItem.
     */
    private final Object m_lock_data_list = new Object();

    private BaseActivity m_base_activity = null;

    private ArrayList<ObjCompanyUserContactList.Item> m_data_list = new ArrayList<>();

    private OnEntryClickListener m_entry_click_listener = null;

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        public TextView m_tvw_head = null;

        private OnEntryClickListener m_entry_click_listener = null;

        public RecyclerItemViewHolder(View v, int view_type, OnEntryClickListener listener) {
            super(v, view_type);

            m_entry_click_listener = listener;

            // With no listener at creation, the row gets no click handler at all.
            if(m_entry_click_listener != null) {
                v.setOnClickListener(this);
            }

            m_tvw_head = v.findViewById(R.id.tvw_head);
        }

        @Override
        public void onBindData(Object object) {
            ObjCompanyUserContactList.Item item = (ObjCompanyUserContactList.Item) object;

            if(item == null) {
                return;
            }

            m_tvw_head.setText(item.managerContactNum);
        }

        @Override
        public void onClick(View v) {
            if(m_entry_click_listener != null) {
                // getAdapterPosition can be -1 (NO_POSITION) while the row is being removed;
                // getItem returns null for that value.
                m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
            }
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View view, int view_type, int position);
    }

    // 목록 설정 (생성 후 호출)
    public void RecycleViewCompanyUserContactListAdapter(BaseActivity activity, ArrayList<ObjCompanyUserContactList.Item> data_list) {
        m_base_activity = activity;

        synchronized (m_lock_data_list) {
            m_data_list.clear();

            if(data_list != null) {
                m_data_list.addAll(data_list);
            }
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_user_contact, parent, false);

        return new RecyclerItemViewHolder(view, view_type, m_entry_click_listener);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder view_holder, int position) {
        // The holder's current adapter position replaces the passed one. A negative value means
        // the holder no longer maps to an item, so nothing is bound.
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

    /**
     * Holders take the listener when they are created, so setting it after rows exist leaves those
     * rows on the old listener.
     */
    public void setOnEntryClickListener(OnEntryClickListener listener) {
        m_entry_click_listener = listener;
    }

    public ObjCompanyUserContactList.Item getItem(int position) {
        synchronized (m_lock_data_list) {
            // Out-of-range positions, including -1, return null instead of throwing an exception.
            if(position < 0 || position >= m_data_list.size()) {
                return null;
            }

            return m_data_list.get(position);
        }
    }
}

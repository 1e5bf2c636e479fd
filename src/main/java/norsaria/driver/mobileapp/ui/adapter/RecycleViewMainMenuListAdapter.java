/*
 * Shows main menu entries in a RecyclerView, each with an icon and a title on a shaped background.
 * Entries live in one ArrayList guarded by a lock; addItem, clearItem and sort change it without
 * notifying RecyclerView, so the caller has to refresh after them. Clicks are reported through
 * OnEntryClickListener with the view type and adapter position.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjMenu;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

public class RecycleViewMainMenuListAdapter extends BaseAdapter<BaseViewHolder> {

    private BaseActivity m_base_activity;
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjMenu> m_data_list = new ArrayList<ObjMenu>();
    private OnEntryClickListener m_entry_click_listener = null;

    public RecycleViewMainMenuListAdapter(BaseActivity activity, ArrayList<ObjMenu> list) {
        m_base_activity = activity;
        m_data_list.clear();
        if(list != null) m_data_list.addAll(list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false);
        BaseViewHolder holder = new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
        return  holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Current adapter position; a negative value means the holder is detached, so nothing is
        // bound.
        int pos = holder.getAdapterPosition();
        if(pos < 0) return;

        holder.bindData(m_data_list.get(pos));
    }

    /**
     * Appends without notifying RecyclerView.
     */
    public void addItem(ObjMenu item)  {
        synchronized (m_lock_data_list)  {
            m_data_list.add(item);
        }
    }
    public void clearItem() {
        synchronized (m_lock_data_list)  {
            m_data_list.clear();
        }
    }
    /**
     * Returns null for positions at or past the end of the list.
     */
    public ObjMenu getItemAt(int pos)  {
        if(m_data_list == null) return null;
        synchronized (m_lock_data_list)  {
            if(pos >= m_data_list.size()) return null;
            return m_data_list.get(pos);
        }
    }
    @Override
    public int getItemCount() {
        return m_data_list.size();
    }

    public void setOnEntryClickListener(OnEntryClickListener listener)  {
        m_entry_click_listener = listener;
    }
    /**
     * Reorders in place; no notification is sent.
     */
    public void sort(Comparator<ObjMenu> comparator)  {
        synchronized (m_lock_data_list)  {
            if(0 < m_data_list.size()) Collections.sort(m_data_list, comparator);
        }
    }

    public interface OnEntryClickListener {
        void onEntryClick(View v, int view_type, int pos);
    }

    public static class RecyclerItemViewHolder extends BaseViewHolder {
        public LinearLayout lay_menu_shape;
        public AppCompatImageView imageView;
        public TextView textView;
        private OnEntryClickListener m_entry_click_listener = null;
        public RecyclerItemViewHolder(View v, int view_type, OnEntryClickListener listener) {
            super(v, view_type);
            m_entry_click_listener = listener;
            // The root view forwards clicks only when a listener was supplied.
            if(m_entry_click_listener != null) v.setOnClickListener(this);
            lay_menu_shape = (LinearLayout) v.findViewById(R.id.lay_menu_shape);
            imageView = (AppCompatImageView)v.findViewById(R.id.ivw_menu_icon);
            textView = (TextView)v.findViewById(R.id.tvw_menu_title);
        }

        @Override
        public void onClick(View v)  {
            if(m_entry_click_listener != null) m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
        }

        @Override
        public void onBindData(Object data) {
            ObjMenu item = (ObjMenu)data;
            if(item == null) return;
            // Backgrounds alternate between two shapes and the pattern flips every block of four
            // positions: 0 to 3 give shape_menu, shape_menu2, shape_menu, shape_menu2, and 4 to 7
            // give shape_menu2, shape_menu, shape_menu2, shape_menu.
            if(getAdapterPosition()/4 % 2 == 0) {
                if (getAdapterPosition() % 2 == 0)
                    lay_menu_shape.setBackgroundResource(R.drawable.shape_menu);
                else
                    lay_menu_shape.setBackgroundResource(R.drawable.shape_menu2);
            } else  {
                if (getAdapterPosition() % 2 == 0)
                    lay_menu_shape.setBackgroundResource(R.drawable.shape_menu2);
                else
                    lay_menu_shape.setBackgroundResource(R.drawable.shape_menu);
            }
            // The menu icon is applied as the image view's background from the item's resource id.
            imageView.setBackgroundResource(item.m_menu_icon_id);
            textView.setText(item.m_menu_title);
        }
    }
}

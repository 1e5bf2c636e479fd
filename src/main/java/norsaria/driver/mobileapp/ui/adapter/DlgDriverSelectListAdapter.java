/*
 * Lists drivers for selection in a dialog, each row showing the driver name followed by the driver
 * number in parentheses. Unlike the sibling adapters, it owns its own ArrayList: the constructors
 * copy any given list into it, and addItem and clear change only that copy, so the caller's list
 * is never touched. Neither addItem nor clear notifies the ListView, so the caller must call
 * notifyDataSetChanged afterwards for the rows to update.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjDriverFindList;

public class DlgDriverSelectListAdapter extends BaseAdapter {
    private final Context m_context;
    /**
     * Lock object that addItem holds while appending to m_data_list.
     */
    private final Object m_lock_data_list = new Object();
    private ArrayList<ObjDriverFindList.Item> m_data_list;

    public DlgDriverSelectListAdapter(Context p_context)
    {
        m_data_list = new ArrayList<ObjDriverFindList.Item>();
        m_context = p_context;
    }

    public DlgDriverSelectListAdapter(Context p_context, List<ObjDriverFindList.Item> list)
    {
        m_data_list = new ArrayList<ObjDriverFindList.Item>();
        m_context = p_context;

        // A null list leaves the adapter empty instead of failing in addAll.
        if(list != null)
        {
            m_data_list.addAll(list);
        }
    }

    public void addItem(ObjDriverFindList.Item item)
    {
        synchronized(m_lock_data_list)
        {
            m_data_list.add(item);
        }
    }

    public void clear()
    {
        m_data_list.clear();
    }

    @Override
    public int getCount() {
        return m_data_list.size();
    }

    @Override
    public long getItemId(int position) {
        ObjDriverFindList.Item item =  getItem(position);
        if(item != null)
        {
            // driver_id is the row id; -1 is returned only for a null entry.
            return item.driver_id;
        }
        return -1;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final DlgDriverSelectListAdapter.ViewHolder holder;

        if (view == null)
        {
            view = View.inflate(m_context, R.layout.list_item_key_value, null);

            holder = new DlgDriverSelectListAdapter.ViewHolder();
            holder.layout_list_item = (LinearLayout)view.findViewById(R.id.layout_list_item);
            holder.tvw_value = (TextView)view.findViewById(R.id.tvw_value);

            view.setTag(holder);
        }
        else
        {
            holder = (DlgDriverSelectListAdapter.ViewHolder)view.getTag();
        }

        ObjDriverFindList.Item item = getItem(i);

        // There is no space before the parenthesis: name "A" with number 12 shows as "A(12)".
        holder.tvw_value.setText(item.driver_name + "("+item.driver_num+")");

        return view;
    }

    @Override
    public ObjDriverFindList.Item getItem(int position) {
        return m_data_list.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public class ViewHolder
    {
        private LinearLayout layout_list_item;
        public TextView tvw_value;
    }
}

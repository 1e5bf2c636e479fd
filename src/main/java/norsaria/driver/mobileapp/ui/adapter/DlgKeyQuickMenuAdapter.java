/*
 * Presents a checklist of quick-menu entries in a dialog: each row is a checkbox labelled with the
 * pair's value, and its starting state comes from the pair's obj field. Check states live in
 * m_chk_array, a list filled once in the constructor that runs parallel to m_items. Clicks write
 * into m_chk_array and isCheckd reads from it, so the pairs' obj fields keep their original
 * values. getItemKey and isCheckd let the caller match each key with its ticked state by index.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjKeyObjectPair;

public class DlgKeyQuickMenuAdapter extends BaseAdapter {
    private final Context m_context;
    private final List<ObjKeyObjectPair> m_items;

    /**
     * Parallel to m_items by index. Its size is fixed at construction, so the items list must not
     * grow afterwards, or getView's get(i) reads past the end.
     */
    private ArrayList<Boolean> m_chk_array = new ArrayList<Boolean>();

    public DlgKeyQuickMenuAdapter(Context p_context, List<ObjKeyObjectPair> list)
    {
        m_context = p_context;
        m_items = list;
        m_chk_array.clear();
        for(int i=0; i < m_items.size(); i++)
        {
            // Each obj must be a Boolean. Unboxing makes a null obj throw NullPointerException and
            // any other type throw ClassCastException.
            boolean bb = (boolean)(m_items.get(i).obj);
            m_chk_array.add(bb);
        }
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    @Override
    public long getItemId(int position) {
        ObjKeyObjectPair item = getItem(position);
        if(item != null)
        {
            return item.key;
        }
        return -1;
    }

    public int getItemKey(int idx)
    {
        // Only an index at or past the end yields -1; a negative index still reaches List.get and
        // throws.
        if(m_items.size() <= idx)
        {
            return -1;
        }
        return m_items.get(idx).key;
    }

    public boolean isCheckd(int idx)
    {
        if(m_chk_array.size() <= idx)
        {
            return false;
        }
        return m_chk_array.get(idx);
    }

    public List<ObjKeyObjectPair> getList()
    {
        return m_items;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null)
        {
            view = View.inflate(m_context, R.layout.list_item_quick_menu, null);

            holder = new ViewHolder();
            holder.layout_list_item = (LinearLayout)view.findViewById(R.id.layout_list_item);

            holder.chk_value = (CheckBox)view.findViewById(R.id.chk_quick_menu_item);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        ObjKeyObjectPair item = getItem(i);

        holder.chk_value.setText(item.value);

        // The state is set from m_chk_array on every bind, because a recycled checkbox would
        // otherwise still show the previous row's tick.
        holder.chk_value.setChecked(m_chk_array.get(i));

        // A new listener is attached on each bind so it captures the current position i. The
        // CheckBox has already toggled itself when onClick runs, so isChecked gives the new state.
        holder.chk_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_chk_array.set(i, holder.chk_value.isChecked());
            }
        });


        return view;
    }

    @Override
    public ObjKeyObjectPair getItem(int position) {
        return m_items.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public class ViewHolder
    {
        private LinearLayout layout_list_item;
        public CheckBox chk_value;
    }
}

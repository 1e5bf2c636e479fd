/*
 * Lists ObjKeyStringPair values in a dialog, with an optional mode that also sets each row's font
 * size. The two-argument constructor leaves the mode off, so rows keep the layout's text size. The
 * four-argument constructor turns the mode on when is_size is true and an AppCore is given. In
 * that mode, sizes come from the AppDoc list mDlgSelListCustomerTextSize, read on every bind, so
 * the row at position i takes the key of the entry at that same position.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;

public class DlgKeyStringPairAdapter extends BaseAdapter {
    private final Context m_context;
    private final List<ObjKeyStringPair> m_items;

    private boolean m_is_size = false;
    private AppCore m_app_core = null;

    public DlgKeyStringPairAdapter(Context p_context, List<ObjKeyStringPair> list)
    {
        m_context = p_context;
        m_items = list;
    }

    public DlgKeyStringPairAdapter(Context p_context, List<ObjKeyStringPair> list, AppCore app_core, boolean is_size)
    {
        m_context = p_context;
        m_items = list;
        m_app_core = app_core;
        m_is_size = is_size;
    }


    @Override
    public int getCount() {
        return m_items.size();
    }

    @Override
    public long getItemId(int position) {
        ObjKeyStringPair item = getItem(position);
        if(item != null)
        {
            // key is the row id; -1 is returned only for a null entry.
            return item.key;
        }
        return -1;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null)
        {
            view = View.inflate(m_context, R.layout.list_item_key_value, null);

            holder = new ViewHolder();
            holder.layout_list_item = (LinearLayout)view.findViewById(R.id.layout_list_item);
            holder.tvw_value = (TextView)view.findViewById(R.id.tvw_value);

            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        ObjKeyStringPair item = getItem(i);

        holder.tvw_value.setText(item.value);

        // Both checks are needed: without m_app_core there is no size list to read, and the plain
        // constructor leaves both fields unset.
        if(m_is_size == true)
        {
            if(m_app_core != null)
            {
                // Position 0 is always drawn at a fixed 15 dip instead of taking a size from the
                // list.
                if (i == 0)
                {
                    holder.tvw_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }
                else
                {
                    // 0 번 외의 항목은 목록의 key 값을 글자 크기로 적용
                    if (i < m_app_core.getAppDoc().mDlgSelListCustomerTextSize.getList().size())
                    {
                        // For example, with i = 2 and an entry key of 20 in the size list, the row
                        // is drawn at 20 dip. If i is past the end of that list, no size is set,
                        // and a recycled row keeps whatever size it had before.
                        holder.tvw_value.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((ObjKeyStringPair)m_app_core.getAppDoc().mDlgSelListCustomerTextSize.getList().get(i)).key);
                    }
                }
            }
        }


        return view;
    }

    @Override
    public ObjKeyStringPair getItem(int position) {
        return m_items.get(position);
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

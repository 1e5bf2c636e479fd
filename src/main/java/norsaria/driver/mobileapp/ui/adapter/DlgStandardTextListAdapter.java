/*
 * Displays a dialog list of stock text entries, one ObjKeyStringPair per row with its value as the
 * text. It uses its own list_item_standard_text_adapter layout, whose text view id is tvw_content
 * rather than tvw_value, and its ViewHolder caches only that view. The caller's list is held by
 * reference, and getItemId returns each pair's key.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;

public class DlgStandardTextListAdapter extends BaseAdapter {
    private AppCore m_app_core = null;
    private final Context m_context;
    private final List<ObjKeyStringPair> m_items;

    public DlgStandardTextListAdapter(Context p_context, List<ObjKeyStringPair> list)

    {
        m_context = p_context;
        m_items = list;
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
            // -1 is returned only for a null entry.
            return item.key;
        }
        return -1;
    }

    @Override
    public ObjKeyStringPair getItem(int position)
    {
        return m_items.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null)
        {
            view = View.inflate(m_context, R.layout.list_item_standard_text_adapter, null);

            holder = new DlgStandardTextListAdapter.ViewHolder();
            // The layout must define tvw_content. The holder field is named tvw_value but is bound
            // to that id.
            holder.tvw_value = (TextView)view.findViewById(R.id.tvw_content);
            view.setTag(holder);
        }
        else
        {
            holder = (DlgStandardTextListAdapter.ViewHolder)view.getTag();
        }

        ObjKeyStringPair item = getItem(i);

        // The text is replaced on every bind, so a recycled row never keeps stale text.
        holder.tvw_value.setText(item.value);

        return view;
    }

    public class ViewHolder
    {
        public TextView tvw_value;
    }

}

/*
 * Fills a dialog list with split-payment entries, each row showing the requested amount through
 * TsUtil.formatMoney and the card name in parentheses, as "amount ( card )". It differs from the
 * card approval adapter only in its item type and in inflating the smaller
 * list_item_small_key_value layout. The caller's list is referenced, not copied. Rows are recycled
 * through a ViewHolder tag, so findViewById runs once per inflated view.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class DlgDivisionPayObjectPairAdapter extends BaseAdapter {
    private final Context m_context;
    private final List<ObjOrderDivisionPayList.Item> m_items;

    public DlgDivisionPayObjectPairAdapter(Context p_context, List<ObjOrderDivisionPayList.Item> list)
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
        // nid becomes the row id; -1 is returned only when the list stores null at this position.
        ObjOrderDivisionPayList.Item item =  getItem(position);
        if(item != null)
        {
            return item.nid;
        }
        return -1;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final DlgDivisionPayObjectPairAdapter.ViewHolder holder;

        if (view == null)
        {
            // This smaller layout must still contain the layout_list_item and tvw_value ids.
            // Otherwise findViewById returns null and the setText call below fails.
            view = View.inflate(m_context, R.layout.list_item_small_key_value, null);

            holder = new DlgDivisionPayObjectPairAdapter.ViewHolder();
            holder.layout_list_item = (LinearLayout)view.findViewById(R.id.layout_list_item);
            holder.tvw_value = (TextView)view.findViewById(R.id.tvw_value);

            view.setTag(holder);
        }
        else
        {
            holder = (DlgDivisionPayObjectPairAdapter.ViewHolder)view.getTag();
        }

        ObjOrderDivisionPayList.Item item = getItem(i);

        holder.tvw_value.setText(TsUtil.formatMoney(item.pay_request_amount)+" ( "+item.card_name+" )");

        return view;
    }

    @Override
    public ObjOrderDivisionPayList.Item getItem(int position) {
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

/*
 * Lists order receipts for selection in a dialog, each row showing the total amount, card name and
 * transaction type. The caller's list is kept by reference. Rows reuse an inflated
 * list_item_key_value view through the ViewHolder tag, and each row's id is the receipt's nid.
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
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;

public class DlgReceiptSelectListAdapter extends BaseAdapter {
    private final Context m_context;
    private final List<ObjOrderReceipt.Item> m_items;

    private boolean m_is_size = false;
    private AppCore m_app_core = null;

    public DlgReceiptSelectListAdapter(Context p_context, List<ObjOrderReceipt.Item> list)
    {
        m_context = p_context;
        m_items = list;
    }

    public DlgReceiptSelectListAdapter(Context p_context, List<ObjOrderReceipt.Item> list, AppCore app_core, boolean is_size)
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
        ObjOrderReceipt.Item item = getItem(position);
        if(item != null)
        {
            // -1 is returned only when the list holds null at this position.
            return item.nid;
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

        ObjOrderReceipt.Item item = getItem(i);

        // res_total_amount is concatenated as is, without TsUtil.formatMoney: a total of 12000 on
        // card "B" with type "C" reads "12000 (B ) - C".
        holder.tvw_value.setText(item.res_total_amount + " (" + item.card_name + " ) - " + item.res_tran_type);

        return view;
    }

    @Override
    public ObjOrderReceipt.Item getItem(int position) {
        return m_items.get(position);
    }

    /**
     * Because nid ids are declared stable, the ListView may match rows by nid across refreshes.
     */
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

/*
 * Shows map search results in a dialog, each row built from the result's address fields and an
 * optional place name. Which address appears depends on mAddressViewType in the shared AppCore
 * document. That value is read on every bind, so a change to it shows up the next time rows are
 * drawn. addItem and clearItem act directly on the list the caller passed, which must therefore be
 * mutable, and neither method tells the ListView to redraw.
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
import norsaria.driver.mobileapp.object.ObjMapSearchList;
import norsaria.driver.mobileapp.tsutility.TsUtil;

public class DlgMapSearchAdapter extends BaseAdapter {
    private final Context m_context;
    private final List<ObjMapSearchList.Item> m_items;

    public DlgMapSearchAdapter(Context p_context, List<ObjMapSearchList.Item> list)
    {
        m_context = p_context;
        m_items = list;
    }

    public void addItem(ObjMapSearchList.Item item)
    {
        m_items.add(item);
    }

    public void clearItem()
    {
        m_items.clear();
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the getItem call still throws for a position outside the list.
        getItem(position);
        return 0;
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

        ObjMapSearchList.Item item = getItem(i);

        String temp = "";
        // Type 2 shows both forms, address then road_address, joined by " / ".
        if (2 == AppCore.getInstance().getAppDoc().mAddressViewType)
        {
            temp = item.address + " / " + item.road_address;
        }
        else if (1 == AppCore.getInstance().getAppDoc().mAddressViewType && !TsUtil.isEmptyString(item.road_address))
        {
            // 새주소 선택 하고 새주소가 없으면 구주소를 표시
            temp = item.road_address;
        }
        else
        {
            // Reached for any other type, and for type 1 when road_address is empty.
            temp = item.address;
        }

        // A non-empty name moves the address into parentheses on a second line: name "S" with
        // address "A" gives "S\n(A)". Without a name, the address alone is shown.
        if(!TsUtil.isEmptyString(item.name))
        {
            temp = item.name + "\n" +"("+temp+")";
        }

        holder.tvw_value.setText(temp);

        return view;
    }

    @Override
    public ObjMapSearchList.Item getItem(int position) {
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

/*
 * Lists the route destinations of an order in a RecyclerView, each row showing a state hint and
 * the destination address with copy and done buttons. Items sit in a single list guarded by
 * m_lock_data_list, and addItem and clearItem change it without sending notifications.
 * onViewAttachedToWindow calls the holder's attached() for rows with a valid position. The
 * holder's onAttached applies the detail text size from AppDoc. A row's three tappable views all
 * report to one OnEntryClickListener, which tells them apart by the view passed.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.object.ObjOrderLocateRouteList;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

/*******************************
 * 목적지 목록
 */
public class RecycleViewOrderLocateRouteAdapter extends BaseAdapter<BaseViewHolder> {
	private BaseActivity m_base_activity = null;
	private final Object m_lock_data_list = new Object();
	private ArrayList<ObjOrderLocateRouteList.Item> m_data_list = new ArrayList<>();
	private OnEntryClickListener m_entry_click_listener = null;

	/**
	 * Copies the given items; a null list leaves the adapter empty.
	 */
	public RecycleViewOrderLocateRouteAdapter(BaseActivity activity, ArrayList<ObjOrderLocateRouteList.Item> data) {
		this.m_base_activity = activity;

		m_data_list.clear();

		if (data != null) {
			m_data_list.addAll(data);
		}
	}

	@Override
	public void onBindViewHolder(final BaseViewHolder holder, int position) {
		// The holder's adapter position picks the item; a negative value means no valid position,
		// so nothing is bound.
		int adapter_position = holder.getAdapterPosition();
		if (adapter_position < 0) {
			return;
		}

		holder.bindData(m_data_list.get(adapter_position));
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_order_locate_route_list, parent, false);
		return new RecyclerItemViewHolder(view, view_type, m_entry_click_listener);
	}

	@Override
	public void onViewAttachedToWindow(final BaseViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		// Rows without a valid adapter position are not styled.
		int adapter_position = holder.getAdapterPosition();
		if (adapter_position < 0) {
			return;
		}

		holder.attached();
	}

	@Override
	public int getItemCount() {

		return m_data_list.size();
	}

	/**
	 * Appends at the end; no change notification is sent here.
	 */
	public void addItem(ObjOrderLocateRouteList.Item item) {
		synchronized (this.m_lock_data_list) {
			m_data_list.add(item);
		}
	}

	public void clearItem() {
		synchronized (m_lock_data_list) {
			m_data_list.clear();
		}
	}

	/**
	 * Positions at or past the end yield null instead of throwing.
	 */
	public ObjOrderLocateRouteList.Item getItemAt(int position) {
		if (null == m_data_list) {
			return null;
		}

		synchronized (this.m_lock_data_list) {
			if (position >= m_data_list.size()) {
				return null;
			}

			return m_data_list.get(position);
		}
	}

	/**
	 * Holders capture the listener when created, so it reaches only holders created afterwards.
	 */
	public void setOnEntryClickListener(OnEntryClickListener listener){
		m_entry_click_listener = listener;
	}

	public interface OnEntryClickListener{
		public void onEntryClick(View view, int type , int position);
	}

	public static class RecyclerItemViewHolder extends BaseViewHolder {
		private OnEntryClickListener m_entry_click_listener;

		public TextView m_tvw_hint;
		public TextView m_tvw_body;
		public TextView m_tvw_copy;
		public TextView m_tvw_done;

		/**
		 * The row is clickable only with a listener, but copy and done always route to onClick,
		 * which forwards only when a listener exists.
		 */
		public RecyclerItemViewHolder(View view, int view_type, final OnEntryClickListener listener){
			super(view, view_type);

			m_entry_click_listener = listener;
			if(listener != null) {
				view.setOnClickListener(this);
			}

			m_tvw_hint = view.findViewById(R.id.tvw_hint);
			m_tvw_body = view.findViewById(R.id.tvw_body);
			m_tvw_copy = view.findViewById(R.id.tvw_arrive_copy);
			m_tvw_done = view.findViewById(R.id.tvw_arrive_done);

			m_tvw_copy.setOnClickListener(this);
			m_tvw_done.setOnClickListener(this);
		}

		@Override
		public void onAttached(){
			if (AppCore.getInstance() != null) {
				int   text_size;

				AppDoc app_doc;
				app_doc = AppCore.getInstance().getAppDoc();

				text_size = app_doc.mDetailTextSize;
				// Size applies to the hint and body only, and only when positive; the buttons keep
				// the layout's size.
				if (0 < text_size) {
					m_tvw_hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
					m_tvw_body.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				}
			}
		}

		@Override
		public void onBindData(Object data) {
			int address_view_type;
			String address_text;
			ObjOrderLocateRouteList.Item item = (ObjOrderLocateRouteList.Item)data;

			if(item != null) {
				if (AppCore.getInstance() == null) {
					return;
				}

				// Order state picks the hint: 2 to 4 mean before pick-up, 5 means in progress and
				// shows the done button, 6 means done. Any other state hides the hint view and the
				// done button.
				switch(item.order_state_cd){
					case 2: /* 픽업 전 */
					case 3:
					case 4:
						m_tvw_hint.setHint(this.getContext().getString(R.string.hint_pick_up_before));
						m_tvw_done.setVisibility(View.GONE);
						break;
					case 5: /* 진행 */
						m_tvw_hint.setHint(this.getContext().getString(R.string.hint_progress));
						m_tvw_done.setVisibility(View.VISIBLE);
						break;
					case 6: /* 완료 */
						m_tvw_hint.setHint(this.getContext().getString(R.string.hint_done));
						m_tvw_done.setVisibility(View.GONE);
						break;
					default:
						m_tvw_hint.setVisibility(View.GONE);
						m_tvw_done.setVisibility(View.GONE);
						break;
				}

				// A route_state_cd of 3 overrides the order state, showing the done hint and
				// hiding the done button, so a finished stop of an in-progress order offers no
				// done button.
				switch(item.route_state_cd){
					case 3: /* 완료 */
						m_tvw_hint.setHint(this.getContext().getString(R.string.hint_done));
						m_tvw_done.setVisibility(View.GONE);
						break;
				}

				// Same address rules as the completed-order list: 2 joins set and alternative
				// addresses, 1 prefers a non-empty alternative, and other values use the set
				// address.
				address_view_type = AppCore.getInstance().getAppDoc().mAddressViewType;
				if(2 == address_view_type){
					// 2 = 설정주소 + 선택주소
					if(!TsUtil.isEmptyString(item.route_arv_locate_alternative_address)) {
						address_text = item.route_arv_locate_address + " / " + item.route_arv_locate_alternative_address;
					}
					else{
						address_text = item.route_arv_locate_address;
					}
				}
				else if(1 == address_view_type) {
					// 1 = 선택주소
					if(!item.route_arv_locate_alternative_address.equals(""))
						address_text = item.route_arv_locate_alternative_address;
					else
						address_text = item.route_arv_locate_address;
				}
				else{
					// 0 = 설정주소
					address_text = item.route_arv_locate_address;
				}

				address_text += " " + item.route_arv_locate_memo;

				// If address and memo are both blank, "" + " " + "" trims to "" and the
				// destination name is shown instead.
				if(address_text.trim().equals("")){
					address_text = item.route_arv_locate_name;
				}

				m_tvw_body.setText(address_text);
			}
		}

		/**
		 * getLayoutPosition gives the position as last laid out, matching the row the user saw
		 * when tapping.
		 */
		@Override
		public void onClick(View v) {

			if(m_entry_click_listener != null){
				m_entry_click_listener.onEntryClick(v,this.getViewType(),this.getLayoutPosition());
			}
		}
	}
}

/*
 * Shows completed orders in a RecyclerView list. It keeps an ArrayList for display order and a
 * ContainerOrder looked up by order_id, so updates and deletes find the same object. addItem and
 * delItem change both collections under m_lock_data_list and send the matching insert, change or
 * remove notification; setItemList, clearItem and sort change the data without any notification.
 * RecyclerItemViewHolder.onBindData fills each row from the order and from settings in AppCore's
 * AppDoc, and onViewAttachedToWindow applies the configured text size and color as the row reaches
 * the window.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.manager.ContainerOrder;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

/*******************************
 * 완료 오더 목록
 */
public class RecycleViewOrderDoneAdapter extends BaseAdapter<RecycleViewOrderDoneAdapter.RecyclerItemViewHolder> {
	private BaseActivity m_base_activity = null;
	/**
	 * Guards both m_data_list and m_data_map; the item lookups and mutators below take it, while
	 * getItemCount and onBindViewHolder read the list directly.
	 */
	private final Object m_lock_data_list = new Object();
	private ArrayList<ObjOrder> m_data_list = new ArrayList<>();
	/**
	 * Index by order_id over the same ObjOrder instances held in m_data_list; the two are changed
	 * together so addItem and delItem can locate a list row from the map entry.
	 */
	private ContainerOrder m_data_map = new ContainerOrder();
	private OnEntryClickListener m_entry_click_listener = null;

	/**
	 * A footer is any slot whose order is missing or has order_id 0; both types use the same row
	 * layout.
	 */
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_FOOTER = 1;

	/**
	 * Copies the given orders into both the list and the map; a null list leaves the adapter
	 * empty.
	 */
	public RecycleViewOrderDoneAdapter(BaseActivity activity, ArrayList<ObjOrder> data) {
		this.m_base_activity = activity;

		m_data_list.clear();
		m_data_map.clear();

		if (data != null) {
			m_data_list.addAll(data);
			m_data_map.addAll(data);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
		// Footer rows are left unbound. The holder's adapter position picks the order, not the
		// passed position; when it is negative the holder has no valid position and nothing is
		// bound.
		if (holder.getViewType() == TYPE_ITEM) {
			int adapter_position = holder.getAdapterPosition();
			if (adapter_position < 0) {
				return;
			}

			holder.bindData(m_data_list.get(adapter_position));
		}
	}

	@Override
	public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int view_type) {
		// The same layout serves both view types; view_type goes to the holder, which reports it
		// back on clicks.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_main_order_done, parent, false);
		return new RecyclerItemViewHolder(view, view_type, m_entry_click_listener);
	}

	@Override
	public void onViewAttachedToWindow(final RecyclerItemViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		// Because this runs on every attach, the current AppDoc settings are applied each time a
		// row enters the window. A size of 0 or less keeps the layout's size and a color of 0
		// keeps the layout's colors; the state and pay type labels take the size but not the
		// color.
		if (AppCore.getInstance() != null) {
			int   text_size;
			int   text_color;

			AppDoc app_doc;
			app_doc = AppCore.getInstance().getAppDoc();

			text_size = app_doc.mOrderDoneTextSize;
			if (0 < text_size) {
				RecyclerItemViewHolder.getTvwLeft0(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwHead(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwBody0(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwBody1(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwBody2(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwStateName(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwPayType(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwCustomerCost(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwShopCost(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwOrderDate4(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
				RecyclerItemViewHolder.getTvwOrderDate6(holder).setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size);
			}

			text_color = app_doc.mMainTabTextColor;
			if (0 != text_color) {
				RecyclerItemViewHolder.getTvwHead(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwBody0(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwBody1(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwBody2(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwCustomerCost(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwLeft0(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwShopCost(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwOrderDate4(holder).setTextColor(text_color);
				RecyclerItemViewHolder.getTvwOrderDate6(holder).setTextColor(text_color);
			}
		}
	}

	@Override
	public int getItemCount() {

		return m_data_list.size();
	}

	@Override
	public int getItemViewType(int position) {
		ObjOrder item;

		// Example: an entry with order_id 0 yields TYPE_FOOTER, and onBindViewHolder then leaves
		// it unbound.
		item = getItemAt(position);
		if (item == null || 0L == item.order_id) {
			return TYPE_FOOTER;
		}

		return TYPE_ITEM;
	}

	/**
	 * Positions at or past the end yield null instead of throwing, which getItemViewType relies
	 * on.
	 */
	public ObjOrder getItemAt(int position) {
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
	 * Map lookup by order_id; null when no order with that id is held.
	 */
	public ObjOrder getItem(long order_id){
		synchronized (this.m_lock_data_list) {
			return m_data_map.get(order_id);
		}
	}

	/**
	 * Adds or updates by order_id. A known id keeps the stored object in its row, copies the new
	 * data into it through setData, refreshes that row with the incoming item as payload and
	 * returns false. A new id goes to the top of the list (position 0) and into the map and
	 * returns true.
	 */
	public boolean addItem(ObjOrder item){
		long order_id;

		synchronized (this.m_lock_data_list) {
			order_id = item.order_id;
			ObjOrder item_n = m_data_map.get(order_id);
			if(item_n != null){
				item_n.setData(item);

				// indexOf compares with equals; -1 means the map holds the order but the list does
				// not, and then no notification is sent.
				int pos = m_data_list.indexOf(item_n);

				if(-1 < pos) {
					m_data_list.get(pos).setData(item);
					notifyItemChanged(pos,item);
				}

				return false;
			}

			m_data_list.add(0, item);
			m_data_map.add(item);
			notifyItemInserted(0);
			return true;
		}
	}

	/**
	 * Removes the order with this item's order_id. The list is searched with the passed object
	 * rather than the stored one, so the row is found only if the two compare equal; true only
	 * when a row was removed and notified.
	 */
	public boolean delItem(ObjOrder item){

		synchronized (m_lock_data_list) {
			long key = item.order_id;
			ObjOrder item_del = m_data_map.get(key);
			if (item_del != null) {
				m_data_map.remove(key);
				int pos = m_data_list.indexOf(item);
				if (-1 < pos) {
					m_data_list.remove(item);
					notifyItemRemoved(pos);
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Uses the stored object to find its row, then notifies removal at that row's former position;
	 * false when the id is unknown or its object is not in the list.
	 */
	public boolean delItem(long order_id){

		synchronized (m_lock_data_list) {
			ObjOrder item_del = m_data_map.get(order_id);
			if (item_del != null) {
				m_data_map.remove(order_id);

				int pos = m_data_list.indexOf(item_del);
				if (-1 < pos) {
					m_data_list.remove(item_del);
					notifyItemRemoved(pos);
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Replaces all orders in both collections; no RecyclerView notification is sent here.
	 */
	public void setItemList(ArrayList<ObjOrder> list){
		synchronized (m_lock_data_list) {
			m_data_list.clear();
			m_data_map.clear();

			if (list != null) {
				m_data_list.addAll(list);
				m_data_map.addAll(list);
			}
		}
	}

	public void clearItem(){
		synchronized (m_lock_data_list) {
			m_data_list.clear();
			m_data_map.clear();
		}
	}

	/**
	 * Holders capture the listener when they are created, so a listener set after rows exist
	 * reaches only holders created later.
	 */
	public void setOnEntryClickListener(OnEntryClickListener listener){
		m_entry_click_listener = listener;
	}

	/**
	 * Reorders only the list; the map is keyed by id and needs no change. No notification is sent.
	 */
	public void sort(Comparator<ObjOrder> comparator){
		synchronized (m_lock_data_list) {
			int size = m_data_list.size();
			if (size > 0){
				Collections.sort(m_data_list, comparator);
			}
		}
	}

	public interface OnEntryClickListener{
		public void onEntryClick(View view, int type , int position);
	}

	public static class RecyclerItemViewHolder extends BaseViewHolder {
		private TextView m_tvw_left_0;
		private TextView m_tvw_pay_type;
		private TextView m_tvw_head;
		private TextView m_tvw_body_0;
		private TextView m_tvw_body_1;
		private TextView m_tvw_body_2;
		private TextView m_tvw_state_name;
		private LinearLayout m_lay_state_background;
		private LinearLayout m_lay_pay_type_background;
		private TextView m_tvw_customer_cost;
		private TextView m_tvw_shop_cost;
		private TextView m_tvw_order_date_4;
		private TextView m_tvw_order_date_6;
		private TextView m_tvw_recv_driver_cash;

		private OnEntryClickListener m_entry_click_listener;

		public RecyclerItemViewHolder(View view, int view_type, final OnEntryClickListener listener){
			super(view, view_type);

			m_entry_click_listener = listener;
			// The row itself is clickable only when a listener was given.
			if(listener != null) {
				view.setOnClickListener(this);
			}

			m_tvw_left_0 = view.findViewById(R.id.tvw_left_0);
			m_tvw_pay_type = view.findViewById(R.id.tvw_pay_type);
			m_tvw_head = view.findViewById(R.id.tvw_head);
			m_tvw_body_0 = view.findViewById(R.id.tvw_body_0);
			m_tvw_body_1 = view.findViewById(R.id.tvw_body_1);
			m_tvw_body_2 = view.findViewById(R.id.tvw_body_2);
			m_lay_state_background = view.findViewById(R.id.lay_state_background);
			m_tvw_state_name = view.findViewById(R.id.tvw_state_name);
			m_lay_pay_type_background = view.findViewById(R.id.lay_pay_type_background);
			m_tvw_pay_type = view.findViewById(R.id.tvw_pay_type);
			m_tvw_customer_cost = view.findViewById(R.id.tvw_customer_cost);
			m_tvw_shop_cost = view.findViewById(R.id.tvw_shop_cost);
			m_tvw_order_date_4 = view.findViewById(R.id.tvw_order_date_4);
			m_tvw_order_date_6 = view.findViewById(R.id.tvw_order_date_6);
			m_tvw_recv_driver_cash = view.findViewById(R.id.tvw_recv_driver_cash);
		}

		/**
		 * Static accessors let the enclosing adapter reach the private views for styling.
		 */
		static TextView getTvwLeft0(RecyclerItemViewHolder holder) { return holder.m_tvw_left_0; }
		static TextView getTvwHead(RecyclerItemViewHolder holder) { return holder.m_tvw_head; }
		static TextView getTvwBody0(RecyclerItemViewHolder holder) { return holder.m_tvw_body_0; }
		static TextView getTvwBody1(RecyclerItemViewHolder holder) { return holder.m_tvw_body_1; }
		static TextView getTvwBody2(RecyclerItemViewHolder holder) { return holder.m_tvw_body_2; }
		static TextView getTvwStateName(RecyclerItemViewHolder holder) { return holder.m_tvw_state_name; }
		static TextView getTvwPayType(RecyclerItemViewHolder holder) { return holder.m_tvw_pay_type; }
		static TextView getTvwCustomerCost(RecyclerItemViewHolder holder) { return holder.m_tvw_customer_cost; }
		static TextView getTvwShopCost(RecyclerItemViewHolder holder) { return holder.m_tvw_shop_cost; }
		static TextView getTvwOrderDate4(RecyclerItemViewHolder holder) { return holder.m_tvw_order_date_4; }
		static TextView getTvwOrderDate6(RecyclerItemViewHolder holder) { return holder.m_tvw_order_date_6; }

		@Override
		public void onBindData(Object data) {
			AppCore app_cor;
			AppDoc app_doc;
			ObjOrder item;

			item = (ObjOrder)data;

			// A null order, a missing AppCore or a missing AppDoc returns early, leaving the
			// recycled views with whatever they last showed.
			if(item != null) {
				app_cor = AppCore.getInstance();
				if (app_cor == null) {
					return;
				}

				app_doc = app_cor.getAppDoc();
				if (app_doc == null) {
					return;
				}

				m_tvw_pay_type.setText(ObjOrder.getCustPayTypeName(item.customer_pay_type_cd));
				m_tvw_pay_type.setBackgroundResource(ObjOrder.getCustomerPayTypeBottomDrawableID(app_doc.mSkin, item.customer_pay_type_cd));
				m_lay_state_background.setBackgroundResource(ObjOrder.getStateColorID(item.state_cd));

				m_tvw_state_name.setText(this.getContext().getString(ObjOrder.getStateStringId(item.state_cd)));

			    int fast_diff;
			    int fast_time = 0;
			    String fast_note = "";

				// For fast-delivery orders the remaining urgent time is the allowed minutes minus
				// the whole minutes between the date_2 and date_6 stamps. For example, 1530 s
				// elapsed is 25 min, so a shop_cost_fast_time of 30 leaves 5; the result can be
				// zero or negative. The note is plain when a custom text color is set, otherwise
				// it is wrapped in a red font tag.
				if((item.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()) > 0){
					fast_diff = (item.date_6_ticks_sec - item.date_2_ticks_sec) / 60;
					fast_time = item.shop_cost_fast_time - fast_diff;
					if(0 != app_doc.mMainTabTextColor) {
						fast_note = String.format(" (긴급 잔여 %d분)", fast_time);
					}
					else{
						fast_note = String.format("<font color='#FF5A5A'> (긴급 잔여 %d분)</font>", fast_time);
					}
				}

			    // The note precedes the departure name; both go through Html.fromHtml, so markup
			    // in the name is also interpreted.
			    m_tvw_head.setText(Html.fromHtml(fast_note + item.dpt_locate_name));

				// mAddressViewType chooses the destination text. 2 joins the set and alternative
				// addresses with " / " when the alternative is non-empty, 1 prefers a non-empty
				// alternative, and any other value uses the set address; the memo is then appended
				// after a space.
				int address_view_type = AppCore.getInstance().getAppDoc().mAddressViewType;
				String addressText;
				if(2 == address_view_type){
					// 2 = 설정주소 + 선택주소
					if(!TsUtil.isEmptyString(item.arv_locate_alternative_address)) {
						addressText = item.arv_locate_address + " / " + item.arv_locate_alternative_address;
					}
					else{
						addressText = item.arv_locate_address;
					}
				}
				else if(1 == address_view_type){
					// 1 = 선택주소
					if(!item.arv_locate_alternative_address.equals(""))
						addressText = item.arv_locate_alternative_address;
					else
						addressText = item.arv_locate_address;
				}else{
					// 0 = 설정주소
					addressText = item.arv_locate_address;
				}

				addressText += " " + item.arv_locate_memo;

				m_tvw_body_0.setText(addressText);

			    String shop_pay_type_txt = "";
			    String driver_support_text = "";
			    String driver_fast_text = "";
				int shop_cost;

				// The shop cost shown is the shop cost less the company take and the driver
				// discount, printed in thousands with one decimal. For example, 12340 becomes
				// "12.3" and 3500 becomes "3.5"; the hundreds digit is truncated, not rounded.
				shop_cost = item.shop_cost - item.shop_cost_company_take_amount - item.driver_shop_cost_discount_amount;
				String shop_cost_txt = String.format("%d.%d",shop_cost / 1000, ((shop_cost % 1000) / 100));

				// With a custom text color the extras stay uncolored; otherwise the pay type is
				// red, the support blue and the fast bonus green. Support is added only when
				// positive, and the fast bonus only while fast_time is above zero, so non-urgent
				// or overdue orders show none.
				if(0 != app_doc.mMainTabTextColor){
					shop_pay_type_txt = " (" +ObjOrder.getShopPayTypeName(item.shop_cost_pay_type_cd) + ")";
					if(0 < item.shop_cost_company_support_amount){
						driver_support_text = String.format("+%d.%d",(item.shop_cost_company_support_amount / 1000),((item.shop_cost_company_support_amount % 1000) / 100));
					}

					if(0 < fast_time){
						driver_fast_text = String.format("+%d.%d", (item.shop_cost_fast_amount / 1000),((item.shop_cost_fast_amount % 1000) / 100));
					}
				}
				else{
					shop_pay_type_txt = "<font color='#FF5A5A'> (" + ObjOrder.getShopPayTypeName(item.shop_cost_pay_type_cd) + ")</font>";
					if(0 < item.shop_cost_company_support_amount){
						driver_support_text = String.format("<font color='#2478FF'>+%d.%d</font>",(item.shop_cost_company_support_amount / 1000),((item.shop_cost_company_support_amount % 1000) / 100));
					}

					if(0 < fast_time){
						driver_fast_text = String.format("<font color='#2F9D27'>+%d.%d</font>", (item.shop_cost_fast_amount / 1000),((item.shop_cost_fast_amount % 1000) / 100));
					}
				}

				// Example: cost 12340, support 1000 and fast bonus 2000 on an urgent order with
				// time left give "12.3+1.0+2.0 (pay type name)".
				String shop_cost_all_txt = shop_cost_txt + driver_support_text + driver_fast_text + shop_pay_type_txt;

				m_tvw_shop_cost.setText(Html.fromHtml(shop_cost_all_txt));

				long order_date_4;
				long order_date_6;

				// Second counts are scaled by 1000 to milliseconds before formatting.
				order_date_4 = item.date_4_ticks_sec*1000L;
				order_date_6 = item.date_6_ticks_sec*1000L;

				m_tvw_order_date_4.setText(TsUtil.getTimeStampToDateTime(order_date_4));
				m_tvw_order_date_6.setText(TsUtil.getTimeStampToDateTime(order_date_6));

				String body_1;
			    body_1 = "수수료: " + TsUtil.formatMoney(item.driver_order_fee);
				m_tvw_body_1.setText(body_1);
				m_tvw_left_0.setText(item.order_num);

				// Customer cost is shown only when this bit of mOption is set, in the same
				// thousands format and colored by customer pay type; otherwise the view is GONE.
				if((app_doc.mOption & 0x00100000 ) > 0){
					String customer_cost_str = String.format("%d.%d",(item.customer_cost / 1000),((item.customer_cost % 1000) / 100));
					m_tvw_customer_cost.setText(customer_cost_str);
					m_tvw_customer_cost.setTextColor(ObjOrder.getCustomerCostColor(item.customer_pay_type_cd));
					m_tvw_customer_cost.setVisibility(View.VISIBLE);
				}else{
					m_tvw_customer_cost.setVisibility(View.GONE);
				}

				m_tvw_body_2.setText(item.customer_pay_step_memo);

			    // The received-cash marker shows only for a positive cash customer cost whose
			    // driver_order_flag has the received-cash bit. Every other case hides it, which
			    // also resets recycled rows.
			    if(item.customer_cost > 0 && ObjOrder.CUSTOMER_PAY_TYPE.CASH.getValue() == item.customer_pay_type_cd ) {

					if((item.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.CASH_ORDER_RECV_DIRVER_CASH.getValue()) > 0) {
						m_tvw_recv_driver_cash.setVisibility(View.VISIBLE);
					}
					else{
						m_tvw_recv_driver_cash.setVisibility(View.GONE);
					}
				}else{
					m_tvw_recv_driver_cash.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Reports the tapped view, this holder's view type and its adapter position, which is
		 * RecyclerView.NO_POSITION (-1) while the row has no valid position.
		 */
		@Override
		public void onClick(View v) {

			if(m_entry_click_listener != null){
				m_entry_click_listener.onEntryClick(v,this.getViewType(),this.getAdapterPosition());
			}
		}
	}
}

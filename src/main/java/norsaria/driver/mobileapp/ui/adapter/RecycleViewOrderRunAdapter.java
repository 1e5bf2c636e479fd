/*
 * Shows a driver's running orders as a RecyclerView list of cards. Orders are held twice: in a
 * list whose index is the adapter position, and in a ContainerOrder looked up by order_id. One
 * lock guards both so they stay in step. The add, delete and update methods find an order by id,
 * then locate its index in the list to send the matching notify call. A view holder styles its
 * card from AppDoc settings when attached and fills it from an ObjOrder when bound. Clicks on the
 * card or its map button go to an OnEntryClickListener.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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

public class RecycleViewOrderRunAdapter extends BaseAdapter<BaseViewHolder>
{
	/**
	 * Guards m_data_list and m_data_map together so an id lookup and its list index agree;
	 * getItemCount and onBindViewHolder read the list without it.
	 */
	private final Object					m_lock_data_list	= new Object();
	private ArrayList<ObjOrder>				m_data_list			= new ArrayList<>();
	/**
	 * Holds the same ObjOrder objects as m_data_list, looked up by order_id, so a change made
	 * through one is seen through the other.
	 */
	private ContainerOrder					m_data_map			= new ContainerOrder();
	private OnEntryClickListener			m_entry_click_listener	= null;
	/**
	 * Only setblink and isblink write and read this; card blinking in onBindData is decided per
	 * order instead.
	 */
	private boolean							m_is_blink_start	= false;

	private BaseActivity					m_base_activity		= null;

	/**
	 * getItemViewType can also return 0, which onCreateViewHolder handles like TYPE_ITEM by
	 * inflating the default layout.
	 */
	private static final int				TYPE_ITEM			= 10;
	private static final int				TYPE_ITEM_CHANGE_MAP	= 20;

	/**
	 * The list and the map get the caller's ObjOrder references, not copies; a null item_list
	 * leaves the adapter empty.
	 */
	public RecycleViewOrderRunAdapter(BaseActivity base_activity, ArrayList<ObjOrder> item_list )
	{
		m_base_activity = base_activity;

		m_data_list.clear();
		m_data_map.clear();

		if(null != item_list)
		{
			m_data_list.addAll(item_list);
			m_data_map.addAll(item_list);
		}
	}

	public void setOnEntryClickListener(OnEntryClickListener listener )
	{
		m_entry_click_listener = listener;
	}

	/**
	 * Returns null for a position at or past the end; a negative position reaches ArrayList.get
	 * and throws.
	 */
	public ObjOrder getItemAt(int position )
	{
		if(null == m_data_list) return null;

		synchronized(m_lock_data_list)
		{
			if(position >= m_data_list.size()) return	null;
			return m_data_list.get(position);
		}
	}
	/**
	 * If the order_id is already present, the stored order takes the new fields through setData,
	 * its row gets a partial change with itemData as payload, and false is returned. Otherwise the
	 * order is inserted at the top and true is returned. For example, with ids [7, 9], adding id
	 * 12 gives [12, 7, 9] and notifyItemInserted(0).
	 */
	public boolean addItem(ObjOrder itemData )
	{
		synchronized(m_lock_data_list)
		{
			ObjOrder find_order = m_data_map.get(itemData.order_id);
			if(null != find_order)
			{
				find_order.setData(itemData);
				int position = m_data_list.indexOf(find_order);
				// If the map knows the id but the list does not, the data is still updated, but no
				// row is redrawn.
				if(-1 < position)
				{
					m_data_list.get(position).setData(itemData);
					notifyItemChanged(position, itemData );
				}

				return false;
			}
			else
			{
				m_data_list.add(0, itemData);
				m_data_map.add(itemData);
				notifyItemInserted(0);
			}

			return true;
		}
	}

	/**
	 * Sends no notify call, so the RecyclerView keeps drawing the old rows until the caller
	 * refreshes it.
	 */
	public void setItemList(ArrayList<ObjOrder> item_list )
	{
		synchronized(m_lock_data_list)
		{
			m_data_list.clear();
			m_data_map.clear();

			if(null != item_list)
			{
				m_data_list.addAll(item_list);
				m_data_map.addAll(item_list);
			}
		}
	}

	/**
	 * Like setItemList, this sends no notify call.
	 */
	public void clearItem()
	{
		synchronized(m_lock_data_list)
		{
			m_data_list.clear();
			m_data_map.clear();
		}
	}

	/**
	 * The list is searched for the passed object, not the one stored in the map. The map entry is
	 * removed first, so a false return from the list check still leaves the id gone from the map.
	 */
	public boolean delItem(ObjOrder itemData )
	{
		synchronized(m_lock_data_list)
		{
			ObjOrder find_order = m_data_map.get(itemData.order_id);
			if(null != find_order)
			{
				m_data_map.remove(itemData.order_id);

				int position = m_data_list.indexOf(itemData);
				if(-1 < position)
				{
					m_data_list.remove(itemData);
					notifyItemRemoved(position);
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Same steps as the object form, but the list is searched for the order held in the map, so
	 * the caller needs only the id.
	 */
	public boolean delItem(long order_id )
	{
		synchronized(m_lock_data_list)
		{
			ObjOrder find_order = m_data_map.get(order_id);
			if(null != find_order)
			{
				m_data_map.remove(order_id);

				int position = m_data_list.indexOf(find_order);
				if(-1 < position)
				{
					m_data_list.remove(find_order);
					notifyItemRemoved(position);
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Redraws one row for an order changed in place, passing the order as payload; an unknown id
	 * or an order missing from the list does nothing.
	 */
	public void updateNotifyItemChanged(long order_id )
	{
		synchronized(m_lock_data_list)
		{
			ObjOrder find_order = m_data_map.get(order_id);
			if(null != find_order)
			{
				int position = m_data_list.indexOf(find_order);
				if(-1 < position)
				{
					notifyItemChanged(position, find_order );
				}
				else
				{
					return ;
				}
			}
			else
			{
				return ;
			}
		}
		return ;
	}

	public ObjOrder getItem(long order_id )
	{
		synchronized(m_lock_data_list)
		{
			return m_data_map.get(order_id);
		}
	}

	/**
	 * Reads the list size without the lock, like onBindViewHolder.
	 */
	@Override
	public int getItemCount()
	{
		return m_data_list.size();
	}

	@Override
	public int getItemViewType(int position )
	{
		// A missing item or an order_id of 0 gives view type 0, so those rows always use the
		// default layout, whatever the option bit says.
		ObjOrder itemData = getItemAt(position);

		if(null != itemData)
		{
			if(0 == itemData.order_id) return 0;
		}
		else return 0;

		if(null != AppCore.getInstance())
		{
			AppDoc app_doc = AppCore.getInstance().getAppDoc();

			// The 0x8000000 option bit switches every real order row to the layout with the
			// map-change design.
			if(null != app_doc)
			{
				// 지도보기 레이아웃 사용 옵션
				if(0 < (app_doc.mOption & 0x8000000))
				{
					return TYPE_ITEM_CHANGE_MAP;
				}
			}
		}

		return TYPE_ITEM;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType )
	{
		View view = null;

		if(TYPE_ITEM_CHANGE_MAP == viewType)
		{
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.rv_item_main_order_run_change_map, parent, false );
		}
		else
		{
			view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.rv_item_main_order_run, parent, false );
		}

		// The listener is passed on so the holder wires the whole card for clicks only when one is
		// set.
		return new RecyclerItemViewHolder(view, viewType, m_entry_click_listener);
	}

	@Override
	public void onViewAttachedToWindow(BaseViewHolder holder )
	{
		super.onViewAttachedToWindow(holder);

		holder.attached();
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position )
	{
		// Uses the holder's current adapter position, not the given one; a negative value means
		// the holder no longer has a position, and binding is skipped.
		int adapter_position = holder.getAdapterPosition();
		if(0 > adapter_position) return ;

		holder.bindData(m_data_list.get(adapter_position));
	}

	public static class RecyclerItemViewHolder extends BaseViewHolder
	{
		public OnEntryClickListener	m_entry_click_listener;

		// Basic
		public CardView		m_card_view;
		public LinearLayout	m_lay_item;
		public TextView		m_tvw_residual_time;
		public ImageView	m_ivw_food_type;			// 배달음식 타입
		public TextView		m_tvw_head;
		public TextView		m_tvw_body_0;		// 착지명
		public TextView		m_tvw_body_1;		// 상점 요청메모
		public TextView		m_tvw_body_3;		// 배차시간, 픽업시간 표시
		public TextView		m_tvw_state_name;
		public LinearLayout	m_lay_pay_type_background;
		public TextView		m_tvw_pay_type;			// 결제타입
		public TextView		m_tvw_distance;
		public View			m_view_shop_request_memo;
		public TextView		m_tvw_shop_request_memo;
		public TextView		m_tvw_customer_cost;
		public TextView		m_tvw_shop_cost;			// 업주 요금
		public View			m_vw_shop_cost_line;
		public TextView		m_tvw_recv_driver_cash;		// 기사 현금수금 여부 표시
		public LinearLayout	m_lay_map;					// 지도보기 버튼
		public TextView		m_tvw_map;					// 지도보기 버튼
		public int			m_order_state			= 0;		// 콜 상태

		/**
		 * The map button always gets this holder as its listener, even with no entry listener;
		 * onClick then does nothing.
		 */
		public RecyclerItemViewHolder(View view, int view_type, OnEntryClickListener click_listener)
		{
			super(view, view_type);

			m_entry_click_listener = click_listener;

			if(null != m_entry_click_listener)
			{
				view.setOnClickListener(this);
			}

			// 화면
			m_card_view = view.findViewById(R.id.card_view);
			m_lay_item = view.findViewById(R.id.lay_order_item);
			m_tvw_residual_time = view.findViewById(R.id.tvw_residual_time);
			m_ivw_food_type = view.findViewById(R.id.ivw_food_type);
			m_tvw_head = view.findViewById(R.id.tvw_head);
			m_tvw_body_0 = view.findViewById(R.id.tvw_body_0);
			m_tvw_body_1 = view.findViewById(R.id.tvw_body_1);
			m_tvw_body_3 = view.findViewById(R.id.tvw_body_3);
			m_tvw_state_name = view.findViewById(R.id.tvw_state_name);
			m_lay_pay_type_background = view.findViewById(R.id.lay_pay_type_background);
			m_tvw_pay_type = view.findViewById(R.id.tvw_pay_type);
			m_tvw_distance = view.findViewById(R.id.tvw_order_distance);
			m_view_shop_request_memo = view.findViewById(R.id.view_shop_request_memo);
			m_tvw_shop_request_memo = view.findViewById(R.id.tvw_shop_request_memo);
			m_tvw_customer_cost = view.findViewById(R.id.tvw_customer_cost);
			m_tvw_shop_cost = view.findViewById(R.id.tvw_shop_cost);
			m_vw_shop_cost_line	= view.findViewById(R.id.vw_shop_cost_line);
			m_tvw_recv_driver_cash = view.findViewById(R.id.tvw_recv_driver_cash);
			m_lay_map = view.findViewById(R.id.lay_map);
			m_tvw_map = view.findViewById(R.id.tvw_map);
			// Both layouts must contain lay_map, or this call throws on a null view.
			m_lay_map.setOnClickListener(this);
		}

		@Override
		public void onAttached()
		{
			// A text size of 0 or less, or a color of 0, keeps what the layout sets. Sizes are
			// applied in dip.
			if(null != AppCore.getInstance())
			{
				int textSize = AppCore.getInstance().getAppDoc().mOrderRunTextSize;
				if(0 < textSize)
				{
					m_tvw_residual_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_head.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_body_0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_body_1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_body_3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_map.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_state_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_pay_type.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_distance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_shop_request_memo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_shop_cost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
					m_tvw_customer_cost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
				}

				int textColor = AppCore.getInstance().getAppDoc().mMainTabTextColor;
				if(0 != textColor)
				{
					m_tvw_head.setTextColor(textColor);
					m_tvw_body_0.setTextColor(textColor);
					m_tvw_body_1.setTextColor(textColor);
					m_tvw_body_3.setTextColor(textColor);
					m_tvw_residual_time.setTextColor(textColor);
					m_tvw_shop_cost.setTextColor(textColor);
					m_tvw_state_name.setTextColor(textColor);
					m_tvw_shop_request_memo.setTextColor(textColor);
				}
			}
		}

		@Override
		public void onBindData(Object objData )
		{
			// Data
			ObjOrder itemData = (ObjOrder)objData;
			if(null == itemData) return ;

			if(null == AppCore.getInstance()) return ;

			AppDoc appDoc = AppCore.getInstance().getAppDoc();
			if(null == appDoc) return ;

			String msg_head = "";
			String msg_body_0 = "";
			String msg_body_1 = "";
			String msg_body_2 = "";

			// 콜속도
			int nCurrentSecond = TsUtil.getCurrentTimeStampSecond();
			String timeString = "";
			// Orders in STATE_6 or STATE_7 show a square marker instead of the countdown.
			if(ObjOrder.ORDER_STATE.STATE_6.ordinal() == itemData.state_cd || ObjOrder.ORDER_STATE.STATE_7.ordinal() == itemData.state_cd)
			{
				timeString = "□";
			}
			else
			{
				String strRequestTime = "";

				// Minutes are cut down by integer division. For example, 900 s since date_2 gives
				// 15 minutes passed; with shop_request_time 25, 10 remain and the text is
				// "10\n(15)". Seven remaining gives "07", and -3 gives "-3".
				int nOrderPassTime = (nCurrentSecond - itemData.date_2_ticks_sec) / 60;
				int nRemainTime = itemData.shop_request_time - nOrderPassTime;
				if(10 <= nRemainTime)
				{
					strRequestTime = String.valueOf(nRemainTime);
				}
				else if(nRemainTime > 0)
				{
					strRequestTime = "0" + String.valueOf(nRemainTime);
				}
				else
				{
					strRequestTime = String.valueOf(nRemainTime);
				}

				strRequestTime += "\n(" + nOrderPassTime + ")";
				timeString = strRequestTime;
			}

			// A negative shop_request_time hides the time view, even for the STATE_6 and STATE_7
			// marker.
			if(0 > itemData.shop_request_time)
			{
				m_tvw_residual_time.setText("");
				m_tvw_residual_time.setVisibility(View.GONE);
			}
			else
			{
				m_tvw_residual_time.setText(timeString);
				m_tvw_residual_time.setVisibility(View.VISIBLE);
			}

			// head info
			if((0 < itemData.dpt_locate_crypt_x) || (0 < itemData.arv_locate_crypt_x))
			{
				// The map button shows when the departure or arrival x coordinate is positive.
				m_lay_map.setVisibility(View.VISIBLE);
				m_tvw_map.setVisibility(View.VISIBLE);
			}
			else
			{
				m_lay_map.setVisibility(View.GONE);
				m_tvw_map.setVisibility(View.GONE);
			}
			// return flag
			if((itemData.state_flag & ObjOrder.STATE_FLAG.WAIT_STATE_4_CONFIRM.getValue()) > 0)
			{
				// The WAIT_STATE_4_CONFIRM flag overrides the normal state name and background
				// with the matching text and color.
				m_tvw_state_name.setText(getContext().getString(R.string.state_matching ));
				m_lay_item.setBackgroundResource(R.color.order_background_9);
			}
			else
			{
				m_tvw_state_name.setText(getContext().getString(ObjOrder.getStateStringId(itemData.state_cd )));
				m_lay_item.setBackgroundResource(ObjOrder.getStateBackgroundColor(itemData.state_cd, appDoc.mSkin));
			}


			m_tvw_pay_type.setText(ObjOrder.getCustPayTypeName(itemData.customer_pay_type_cd ));
			m_tvw_pay_type.setBackgroundResource(ObjOrder.getCustomerPayTypeBottomDrawableID(appDoc.mSkin, itemData.customer_pay_type_cd ));
			m_tvw_customer_cost.setBackgroundResource(ObjOrder.getCustomerPayTypeBottomDrawableID(appDoc.mSkin, itemData.customer_pay_type_cd ));
			// An empty distance is shown as is; otherwise " / " is added to separate it from the
			// text that follows.
			String strDistance = TsUtil.formatDistance (itemData.order_distance);
			if(TsUtil.isEmptyString(strDistance))
			{
				m_tvw_distance.setText(strDistance);
			}
			else
			{
				m_tvw_distance.setText(strDistance + " / ");
			}

			if(0 < (itemData.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()))
			{
				// Minutes left for fast delivery are shop_cost_fast_time minus the minutes since
				// date_2. For example, a fast time of 20 with 12 minutes passed prefixes the head
				// with "급8)".
				int shopRequestMinute = (nCurrentSecond - itemData.date_2_ticks_sec ) / 60;
				int nRequestTime = itemData.shop_cost_fast_time - shopRequestMinute;
				String strFaseDeliveryTime = String.format("급%d)", nRequestTime);
				msg_head += strFaseDeliveryTime;
			}
			msg_head += itemData.dpt_locate_name;

			String addr_0 = itemData.arv_locate_address;
			// Type 2 adds the alternative address after the main one, and type 1 replaces the main
			// one with it when it is non-empty. The memo is then added, and an all-blank result
			// falls back to the arrival name.
			int addr_type =  AppCore.getInstance().getAppDoc().mAddressViewType;
			if(2 == addr_type )
			{
				if(!TsUtil.isEmptyString(itemData.arv_locate_alternative_address))
				{
					addr_0 += " / " + itemData.arv_locate_alternative_address;
				}
			}
			else if(1 == addr_type)
			{
				if(!itemData.arv_locate_alternative_address.equals(""))
				{
					addr_0 = itemData.arv_locate_alternative_address;
				}
			}
			addr_0 += " "+itemData.arv_locate_memo;
			if(addr_0.trim().equals(""))
			{
				msg_body_0 = itemData.arv_locate_name;
			}
			else
			{
				msg_body_0 = addr_0;
			}

			msg_body_1 = itemData.shop_request_memo;

			// Keeps the bound order's state code on the holder after binding.
			m_order_state = itemData.state_cd;

			// 배차 후 경과시간, 픽업 후 경과시간 표시
			int orderTimeRequest = 0;
			// A tick value of 0 means the time is not set, so that segment is left out; elapsed
			// minutes run from the dispatch and pickup times.
			if((ObjOrder.ORDER_STATE.STATE_4.ordinal() <= itemData.state_cd) && (0 < itemData.date_4_ticks_sec))
			{
				orderTimeRequest = (nCurrentSecond - itemData.date_4_ticks_sec) / 60;
				msg_body_2 += "진:+" + String.valueOf(orderTimeRequest) + "분";
			}

			if((ObjOrder.ORDER_STATE.STATE_5.ordinal() <= itemData.state_cd) && (0 < itemData.date_5_ticks_sec))
			{
				// The pickup segment starts with a comma separator, so it leads the text when the
				// dispatch segment is absent.
				int order_pick_time = (nCurrentSecond - itemData.date_5_ticks_sec ) / 60;
				msg_body_2 += ", 픽:+" + String.valueOf(order_pick_time) + "분";
			}

			// Set view data
			m_tvw_head.setText(msg_head);
			m_tvw_body_0.setText(msg_body_0);
			m_tvw_body_1.setText(msg_body_1);
			m_tvw_body_3.setText(msg_body_2);

			// The card blinks when driver_order_flag bit 2 is set and bit 8 is clear. Binding
			// again restarts the animation, and the order's m_is_blink is cleared.
			if(0 < (itemData.driver_order_flag & 2)
					&& (0 >= (itemData.driver_order_flag & 8)) )
			{
				itemData.m_is_blink = false;

				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.blink_infinite );
				m_card_view.startAnimation(anim);
			}
			else
			{
				// Holders are recycled, so a blink started for an earlier order must be stopped
				// here.
				m_card_view.clearAnimation();
			}

			// 상점 요청메모
			m_tvw_shop_request_memo.setText(itemData.shop_request_memo);
			// The memo row and its divider are hidden together when the memo is empty.
			if(TsUtil.isEmptyString(itemData.shop_request_memo))
			{
				m_view_shop_request_memo.setVisibility(View.GONE);
				m_tvw_shop_request_memo.setVisibility(View.GONE);
			}
			else
			{
				m_view_shop_request_memo.setVisibility(View.VISIBLE);
				m_tvw_shop_request_memo.setVisibility(View.VISIBLE);
			}

			// 배달음식 아이콘 표시
			if(0 != TsUtil.getExtraFlagImage(itemData.extra_flag ))
			{
				// getExtraFlagImage returns 0 when no icon applies; otherwise its value is used as
				// the image resource.
				m_ivw_food_type.setVisibility(View.VISIBLE);
				m_ivw_food_type.setImageResource(TsUtil.getExtraFlagImage(itemData.extra_flag ));
			}
			else
			{
				m_ivw_food_type.setVisibility(View.GONE);
			}

			int commission = 0;

			// 업주 정산금액 표시
			String shop_cost = "";
			// Net shop amount is shown in thousands with one tenth digit, and lower digits are
			// dropped. For example, 35000 minus 3000 minus 500 gives 31500, shown as "31.5".
			commission = itemData.shop_cost - itemData.shop_cost_company_take_amount - itemData.driver_shop_cost_discount_amount;
			shop_cost = String.format("%d.%d", commission/1000, (commission%1000)/100 );

			// Built as an HTML fragment so Html.fromHtml can color the pay type and the support
			// amount separately from the net amount.
			String pay_type = "<font color='#FF5A5A'> ("+ObjOrder.getShopPayTypeName(itemData.shop_cost_pay_type_cd)+")</font>";

			String support_amount_string = "";
			// A positive support amount is added in blue, formatted the same way: 2300 shows as
			// "+2.3".
			if(0 < itemData.shop_cost_company_support_amount)
			{
				// 회원사 보조금
				support_amount_string = String.format ("<font color='#2478FF'>+%d.%d</font>", itemData.shop_cost_company_support_amount/1000, (itemData.shop_cost_company_support_amount%1000)/100 );
			}

			shop_cost += support_amount_string + pay_type;
			m_tvw_shop_cost.setText( Html.fromHtml( shop_cost ) );

			// Shop cost 가려야 하는 설정
			if(0 >= (appDoc.mOption & 0x10000))
			{
				// While option bit 0x10000 is clear, the shop cost and its divider are shown;
				// setting the bit hides both.
				m_tvw_shop_cost.setVisibility(View.VISIBLE);
				m_vw_shop_cost_line.setVisibility(View.VISIBLE);
			}
			else
			{
				m_tvw_shop_cost.setVisibility(View.GONE);
				m_vw_shop_cost_line.setVisibility(View.GONE);
			}

			// 고객 요금 표시
			if(0 < (appDoc.mOption & 0x100000))
			{
				// Option bit 0x100000 shows the customer cost, formatted like the shop cost: 18000
				// shows as "18.0".
				String customer_cost = "";
				customer_cost = String.format("%d.%d", itemData.customer_cost/1000, (itemData.customer_cost%1000)/100 );

				m_tvw_customer_cost.setText(customer_cost);
				m_tvw_customer_cost.setVisibility(View.VISIBLE);
			}
			else
			{
				m_tvw_customer_cost.setVisibility(View.GONE);
			}

			// 현금 결제 + 기사님 현금수금일 경우
			if(itemData.customer_cost > 0 && ObjOrder.CUSTOMER_PAY_TYPE.CASH.getValue() == itemData.customer_pay_type_cd )
			{
				// The driver-cash indicator shows only for cash orders with a positive customer
				// cost whose driver flag has the cash-received bit.
				if( 0 < (itemData.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.CASH_ORDER_RECV_DIRVER_CASH.getValue()))
					m_tvw_recv_driver_cash.setVisibility(View.VISIBLE);
				else
					m_tvw_recv_driver_cash.setVisibility(View.GONE);
			}
			else
			{
				m_tvw_recv_driver_cash.setVisibility(View.GONE);
			}
		}

		@Override
		public void onClick(View view )
		{
			// The card and the map button both come here; the listener tells them apart by the
			// view. getAdapterPosition can be -1 if the row was just removed.
			if(null != m_entry_click_listener)
			{
				// 클릭한 전체 리스트에서 Click된 뷰의 위치
				m_entry_click_listener.onEntryClick(view, getViewType(), getAdapterPosition());
			}
		}
	}

	public void setblink(boolean is_blink)
	{
		m_is_blink_start = is_blink;
	}

	public boolean isblink()
	{
		return m_is_blink_start;
	}

	/**
	 * Reorders only the list; map lookups by id are unaffected. No notify call is sent, so the
	 * caller must refresh the view to show the new order.
	 */
	public		void 		sort(Comparator<ObjOrder> comparator )
	{
		synchronized(m_lock_data_list)
		{
			if(0 < m_data_list.size())
			{
				Collections.sort(m_data_list, comparator);
			}
		}
	}

	/**
	 * itemType is the holder's view type and position is its adapter position at click time.
	 */
	public interface OnEntryClickListener
	{
		// 클릭한 전체 리스트에서 Click된 뷰의 위치
		public void onEntryClick(View view, int itemType, int position );
	}
}

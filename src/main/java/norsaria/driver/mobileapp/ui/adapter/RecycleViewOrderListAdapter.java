/*
 * Keeps the driver's order list for a RecyclerView and draws each order as a card. The adapter
 * holds every order twice: an ordered list that sets row positions, and a container looked up by
 * order id. Every method that changes or reads these by id runs under one lock, and so do sort and
 * the constructor-free replace and clear methods. Add and delete fire item-level change notices,
 * while clearItem, replaceAll and sort send none. The nested view holder reads the live settings
 * from AppCore's AppDoc on attach and on bind, and turns option bits, login flags and order fields
 * into text, colours and visibility.
 */
package norsaria.driver.mobileapp.ui.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppCore;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.manager.ContainerOrder;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.ui.base.BaseAdapter;
import norsaria.driver.mobileapp.ui.base.BaseViewHolder;

/**
 * 오더 목록을 표시하기 위한 리사이클러뷰 어댑터
 */
public class RecycleViewOrderListAdapter extends BaseAdapter<BaseViewHolder> {
  /**
   * Kept from the constructor; nothing else in the adapter reads it.
   */
  private BaseActivity m_base_activity = null;                  // 기본 액티비티 객체
  /**
   * Guards m_data_list and m_data_map together, so that lookups by id and positions in the list
   * never disagree while one of them is being changed.
   */
  private final Object m_lock_data_list = new Object();
  /**
   * Row order of the RecyclerView: position n in the adapter is index n here.
   */
  private ArrayList<ObjOrder> m_data_list = new ArrayList<>();   // 더이터 리스트 객체
  /**
   * Lookup of the same ObjOrder objects by order_id; it must hold the same orders as m_data_list.
   */
  private ContainerOrder m_data_map = new ContainerOrder();
  /**
   * Passed to every view holder when it is created, so set it before the first rows are built.
   */
  private RecycleViewOrderListAdapter.OnEntryClickListener m_entry_click_listener = null;               // 클릭 리스너

  /**
   * Copies the given orders into the adapter's own list and container, so later changes to the
   * caller's list do not reach the adapter; a null list leaves it empty.
   */
  public RecycleViewOrderListAdapter(BaseActivity base_activity, ArrayList<ObjOrder> list) {
    m_base_activity = base_activity;
    m_data_list.clear();
    m_data_map.clear();
    if(list != null) {
      m_data_list.addAll(list);
      m_data_map.addAll(list);
    }
  }

  // 이미 있는 오더는 갱신하고 false, 새 오더는 추가하고 true 를 반환한다.
  public boolean addItem(ObjOrder item) {
    // The order_id lookup decides between update and insert, so two items with the same id never
    // make two rows.
    synchronized (m_lock_data_list){
      ObjOrder bf = m_data_map.get(item.order_id);
      if(bf!=null) {
        // Copies the new values into the object already held, so the row keeps its position and
        // the container needs no new entry.
        bf.setData(item);
        int idx = m_data_list.indexOf(bf);
        if(-1 < idx) {
          ObjOrder ordno = m_data_list.get(idx);
          ordno.setData(item);
          // The new item is passed as the payload of the change notice.
          this.notifyItemChanged(idx, item);
        }
        return false;
      }
      // New orders always go to the end: with 3 rows the new one takes index 3, and that index
      // (size - 1 after the add) is what gets notified.
      m_data_list.add(m_data_list.size(), item);
      m_data_map.add(item);
      this.notifyItemInserted(m_data_list.size() - 1);
      return true;
    }
  }

  /**
   * Empties both stores but sends no change notice of its own.
   */
  public void clearItem() {
    synchronized (m_lock_data_list){
      m_data_list.clear();
      m_data_map.clear();
      return;
    }
  }

  /**
   * Returns the list index that was removed, or -1 when the id is unknown or the order was not in
   * the list; the container entry is dropped in both of those found cases.
   */
  public int delItem(long orderID) {
    synchronized (m_lock_data_list){
      ObjOrder order = m_data_map.get(orderID);
      if(order==null)
        return -1;

      m_data_map.remove(orderID);

      // The index is read before the removal because notifyItemRemoved needs the old position.
      int idx = m_data_list.indexOf(order);
      if(-1 < idx) {
        m_data_list.remove(order);
        this.notifyItemRemoved(idx);
        return idx;
      }
      return -1;
    }
  }

  /**
   * Same as the id version, but takes the order and returns nothing; it returns early if the
   * container has no order with that id.
   */
  public void delItem(ObjOrder order) {
    synchronized (m_lock_data_list){
      ObjOrder ordno = m_data_map.get(order.order_id);
      if(ordno==null)
        return;
      m_data_map.remove(order.order_id);
      int idx = m_data_list.indexOf(order);
      if(-1 < idx) {
        m_data_list.remove(order);
        this.notifyItemRemoved(idx);
      }
      return;
    }
  }

  /**
   * Returns null when no order has this id.
   */
  public ObjOrder getItem(long order_id) {
    synchronized (m_lock_data_list) {
      return m_data_map.get(order_id);
    }
  }

  /**
   * Reads without the lock and returns null for any position outside 0..size-1 rather than
   * throwing.
   */
  public ObjOrder getItemAt(int position){
    try{
      if(m_data_list==null)
        return null;
      if(position < m_data_list.size() && position >= 0)
        return m_data_list.get(position);
    }catch (ArrayIndexOutOfBoundsException e){
      return null;
    }
    return null;
  }

  @Override
  public int getItemCount() {
    return m_data_list.size();
  }

  /**
   * View types: normal card, placeholder row with no data, and the card with the map-change
   * layout.
   */
  private static final int TYPE_ITEM = 0;
  private static final int TYPE_FOOTER = 1;
  private static final int TYPE_ITEM_CHANGE_MAP = 2;

  @Override
  public int getItemViewType(int position) {
    // Rows with no order, or with an order whose order_id is 0, count as the footer.
    ObjOrder order = getItemAt(position);
    if(order == null || 0L == order.order_id) {
      return TYPE_FOOTER;
    }
    // 앱 옵션 0x08000000 사용시 지도 변경 레이아웃을 사용한다.
    AppCore appCore = AppCore.getInstance();
    if(appCore != null) {
      AppDoc appDoc = appCore.getAppDoc();
      // The option bit is read again for every row, so a change in AppDoc takes effect for rows
      // bound after it.
      if (appDoc!=null && (appDoc.mOption & 0x08000000)>0){
        return TYPE_ITEM_CHANGE_MAP;
      }
    }

    return TYPE_ITEM;
  }

  /**
   * Swaps in a whole new set of orders; a null list leaves the adapter empty, and no change notice
   * is sent here.
   */
  public void replaceAll(ArrayList<ObjOrder> order_list) {
    synchronized (m_lock_data_list) {
      m_data_list.clear();
      m_data_map.clear();

      if( order_list != null ) {
        m_data_list.addAll(order_list);
        m_data_map.addAll(order_list);
      }
      return;
    }
  }

  public void setOnEntryClickListener(RecycleViewOrderListAdapter.OnEntryClickListener listener) {
    m_entry_click_listener = listener;
  }

  /**
   * item_type_case is the holder's view type and position is its adapter position at the time of
   * the click.
   */
  public interface OnEntryClickListener {
    void onEntryClick(View view, int item_type_case, int position);
  }

  /**
   * Sorts the list only; the container is keyed by id and needs no reorder, and no change notice
   * is sent here.
   */
  public void sort(Comparator<ObjOrder> comparator) {
    synchronized (m_lock_data_list){
      if(m_data_list.size() > 0)
        Collections.sort(m_data_list, comparator);
      return;
    }
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position) {
    // footer 의 경우 return

    if(holder.getViewType() == TYPE_FOOTER) return;

    // Footer rows return before this point, so only the two card types get data.
    if(( RecycleViewOrderListAdapter.TYPE_ITEM == holder.getViewType()) ||
        (RecycleViewOrderListAdapter.TYPE_ITEM_CHANGE_MAP == holder.getViewType())) {
      // The holder's current adapter position is used instead of the position argument; a negative
      // value means the holder has no position and nothing is bound.
      int adapterPos = holder.getAdapterPosition();

      if(adapterPos < 0)
        return;
      holder.bindData(m_data_list.get(adapterPos));
    }


  }

  @Override
  public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View item_view = null;
    // Only the map-change type gets its own layout; normal items and footers both use the ordinary
    // card layout.
    if(viewType == TYPE_ITEM_CHANGE_MAP) {
      item_view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.rv_item_main_order_list_change_map,parent,false);
    } else {
      item_view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.rv_item_main_order_list,parent,false);
    }
    // The listener is handed over when the holder is created, so a listener set later only reaches
    // holders built afterwards.
    return new RecycleViewOrderListAdapter.RecyclerItemViewHolder(item_view,viewType,m_entry_click_listener);
  }

  @Override
  public void onViewAttachedToWindow(BaseViewHolder holder) {
    super.onViewAttachedToWindow(holder);

    // A holder with no adapter position (negative) skips the attach-time styling.
    if(holder.getAdapterPosition() < 0)
      return;

    holder.attached();
  }

  /**
   * Recycler View Item ViewHolder
   */
  public static class RecyclerItemViewHolder extends BaseViewHolder {
    /**
     * Holds views for one order card; onAttached applies the user's text size, colour and pay-type
     * visibility, and onBindData fills in the order.
     */
    private RecycleViewOrderListAdapter.OnEntryClickListener m_entry_click_listener = null;               // 클릭 리스너
    private LinearLayout m_lay_residual_time;
    private TextView m_tvw_residual_time = null;
    private ImageView m_ivw_food_type = null;

    private LinearLayout m_lay_pay_type = null;
    private TextView m_tvw_pay_type = null;

    private LinearLayout m_lay_customer_cost = null;
    private TextView m_tvw_customer_cost = null;

    private TextView m_tvw_head = null;
    private TextView m_tvw_body_0 = null;
    private LinearLayout m_lay_shop_cost_company_support_amount = null;
    private TextView m_tvw_shop_cost_company_support_amount = null;

    private TextView m_tvw_share_t = null;
    private TextView m_tvw_share_b = null;
    private TextView m_tvw_share_f = null;

    private TextView m_tvw_locate_distance = null;
    private TextView m_tvw_shop_req_time = null;
    private TextView m_tvw_shop_cost = null;
    private TextView m_tvw_shop_cost_type = null;
    private TextView m_tvw_distance = null;
    private TextView m_tvw_pack = null;
    private TextView m_tvw_order_share = null;
    private TextView m_tvw_recv_driver_cash = null;

    private View m_view_shop_request_memo = null;
    private LinearLayout m_lay_shop_request_memo = null;
    private TextView m_tvw_shop_rqeuest_memo = null;

    private LinearLayout m_lay_item = null;
    private LinearLayout m_lay_arrive = null;
    private LinearLayout  m_lay_map = null;
    private TextView m_tvw_map = null;

    private LinearLayout m_lay_order_item_01 = null;
    private LinearLayout m_lay_order_item_02 = null;

    private LinearLayout m_lay_order_type = null;
    private TextView m_tvw_order_type = null;

    private LinearLayout m_lay_shop_fast_order = null;
    private TextView m_tvw_quick_order = null;

    public RecyclerItemViewHolder(View view , int view_type, RecycleViewOrderListAdapter.OnEntryClickListener listener) {
      super(view,view_type);
      m_entry_click_listener = listener;

      // The whole card becomes clickable only when a listener exists.
      if(m_entry_click_listener != null)
        view.setOnClickListener(this);

      m_lay_residual_time = view.findViewById(R.id.lay_residual_time);
      m_tvw_residual_time = view.findViewById(R.id.tvw_residual_time);
      m_ivw_food_type = view.findViewById(R.id.ivw_food_type);

      m_lay_pay_type = view.findViewById(R.id.lay_pay_type);
      m_tvw_pay_type = view.findViewById(R.id.tvw_pay_type);

      m_lay_customer_cost = view.findViewById(R.id.lay_customer_cost);
      m_tvw_customer_cost = view.findViewById(R.id.tvw_customer_cost);

      m_tvw_head = view.findViewById(R.id.tvw_head);
      m_tvw_body_0 = view.findViewById(R.id.tvw_body_0);
      m_lay_shop_cost_company_support_amount = view.findViewById(R.id.lay_shop_cost_company_support_amount);
      m_tvw_shop_cost_company_support_amount = view.findViewById(R.id.tvw_shop_cost_company_support_amount);

      m_tvw_share_t = view.findViewById(R.id.tvw_share_t);
      m_tvw_share_b = view.findViewById(R.id.tvw_share_b);
      m_tvw_share_f = view.findViewById(R.id.tvw_share_f);

      m_tvw_locate_distance = view.findViewById(R.id.tvw_locate_distance);
      m_tvw_shop_req_time = view.findViewById(R.id.tvw_shop_req_time);
      m_tvw_shop_cost = view.findViewById(R.id.tvw_shop_cost);
      m_tvw_shop_cost_type = view.findViewById(R.id.tvw_cost_type);
      m_tvw_distance = view.findViewById(R.id.tvw_accept_order_distance);
      m_tvw_pack = view.findViewById(R.id.tvw_order_pack);
      m_tvw_order_share = view.findViewById(R.id.tvw_order_share);
      m_tvw_recv_driver_cash = view.findViewById(R.id.tvw_recv_driver_cash);

      m_view_shop_request_memo = view.findViewById(R.id.view_shop_request_memo);
      m_lay_shop_request_memo = view.findViewById(R.id.lay_shop_request_memo);
      m_tvw_shop_rqeuest_memo = view.findViewById(R.id.tvw_shop_rqeuest_memo);

      m_lay_item = view.findViewById(R.id.lay_order_item);
      m_lay_arrive = view.findViewById(R.id.lay_order_arrive);
      m_lay_map =  view.findViewById(R.id.lay_accept_map);
      m_tvw_map = view.findViewById(R.id.tvw_accept_map);
      // The map views always get this holder as click listener; onClick then does nothing if there
      // is no entry listener.
      m_lay_map.setOnClickListener(this);
      m_tvw_map.setOnClickListener(this);

      m_lay_order_item_01 = view.findViewById(R.id.lay_order_item_01);
      m_lay_order_item_02 = view.findViewById(R.id.lay_order_item_02);

      m_lay_order_type = view.findViewById(R.id.lay_order_type);
      m_tvw_order_type = view.findViewById(R.id.tvw_order_type);

      m_lay_shop_fast_order = view.findViewById(R.id.lay_shop_fast_order);
      m_tvw_quick_order = view.findViewById(R.id.tvw_quick_order);
    }

    @Override
    public void onAttached() {

      // Every setting below comes from the AppDoc current at attach time.
      if(AppCore.getInstance()!=null) {
        // setting text size
        int text_size = AppCore.getInstance().getAppDoc().mOrderNewTextSize;

        // A size of 0 or less keeps the sizes from the layout; sizes are in scaled pixels, so they
        // follow the system font scale.
        if (0 < text_size) {
          m_tvw_residual_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_pay_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_customer_cost.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);

          m_tvw_head.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_body_0.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);

          m_tvw_map.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);

          m_tvw_share_t.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_share_b.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_share_f.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);

          m_tvw_locate_distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_shop_req_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_shop_cost.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_shop_cost_type.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_order_share.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
          m_tvw_pack.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);

          m_tvw_shop_rqeuest_memo.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);
        }

        int text_color = AppCore.getInstance().getAppDoc().mMainTabTextColor;
        // A colour of 0 is taken as unset and leaves the layout colours as they are.
        if (0 != text_color) {
          m_tvw_body_0.setTextColor(text_color);
          m_tvw_head.setTextColor(text_color);
          m_tvw_distance.setTextColor(text_color);
          m_tvw_locate_distance.setTextColor(text_color);
          m_tvw_shop_req_time.setTextColor(text_color);
          m_tvw_shop_cost.setTextColor(text_color);
          m_tvw_shop_rqeuest_memo.setTextColor(text_color);
        }

        //결제수단 숨김처리 여부
        if ((AppCore.getInstance().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue())>0){
          m_tvw_pay_type.setVisibility(View.GONE);
          m_lay_pay_type.setVisibility(View.GONE);
        }else{
          m_tvw_pay_type.setVisibility(View.VISIBLE);
          m_lay_pay_type.setVisibility(View.VISIBLE);
        }

      }
    }

    @Override
    public void onBindData(Object object) {
      // A null order, missing AppCore or missing AppDoc leaves the card as it was last bound.
      final ObjOrder order = (ObjOrder)object;
      if(order == null)
        return;

      if(AppCore.getInstance() == null) return;

      AppDoc app_doc = AppCore.getInstance().getAppDoc();

      if(app_doc == null)
        return;

      // data binding

      // 각 아이템의 표시요소에 표시할 텍스트 처리를 한다.

      int current_time = TsUtil.getCurrentTimeStampSecond();
      int req_time;
      String tag_ava_time = "";
      // An order in STATE_6 shows "□" in place of minutes left.
      if(ObjOrder.ORDER_STATE.STATE_6.ordinal() == order.state_cd){
        req_time = 0;
        tag_ava_time = "□";

      }else{
        // Minutes left are the requested minutes minus whole minutes passed since
        // date_2_ticks_sec; for example 30 requested and 1500 seconds passed gives 30 - 25 = 5.
        req_time = order.shop_request_time - (int)((current_time - order.date_2_ticks_sec)/60);

        // 10 or more is shown as is, 1..9 gets a leading zero (5 gives "05"), -100 or less is
        // capped to "-99", and 0 to -99 are shown as is (0 gives "0").
        if(10 <= req_time ) {
          tag_ava_time = String.valueOf(req_time);
        } else if(req_time > 0){
          tag_ava_time = "0" + String.valueOf(req_time);
        } else if(-100 >= req_time){
          tag_ava_time = "-99";
        }else{
          tag_ava_time = String.valueOf(req_time);
        }
      }

      //긴급배차 배송료 여부
      if ((order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()) > 0){
        // Fast-delivery minutes left follow the same rule: fast time 15 with 600 seconds passed
        // gives 15 - 10 = 5; amount 2500 is shown as "2.5", so the text reads "급5/+2.5".
        int fast_order_time = (current_time - order.date_2_ticks_sec) / 60;
        int quick_time = order.shop_cost_fast_time - fast_order_time;
        if (quick_time > 0) {
          m_lay_shop_fast_order.setVisibility(View.VISIBLE);
          // Amounts are shown in thousands with one digit for the hundreds, cut off and not
          // rounded, so 2550 shows as "2.5".
          String quick_amt = String.format("%d.%d", (order.shop_cost_fast_amount / 1000), ((order.shop_cost_fast_amount % 1000) / 100));
          m_tvw_quick_order.setText(String.format("급%d/+%s", quick_time, quick_amt));
        } else {
          m_lay_shop_fast_order.setVisibility(View.GONE);
        }
      }else{
        m_lay_shop_fast_order.setVisibility(View.GONE);
      }

      // 공유 오더 컬러셋팅
      boolean is_share_order = false;
      int company_id = app_doc.mLoginInfoHttp.company_id;

      // A share colour of 0 turns off share marking, so every card then uses the normal colours.
      if(app_doc.mShareOrderColor !=0) {
        if (!order.isMyOrder(company_id, app_doc.mCompanyCallList)) {
          is_share_order = true;
        }
      }

      if(is_share_order) {
        m_lay_order_item_01.setBackgroundColor(app_doc.mShareOrderColor);
        m_lay_order_item_02.setBackgroundColor(app_doc.mShareOrderColor);
        m_lay_shop_request_memo.setBackgroundColor(app_doc.mShareOrderColor);
      } else {
        // A minus sign in the time label means the requested time has passed, and the card gets
        // the accent colour.
        if (tag_ava_time.contains("-")) {
          m_lay_order_item_01.setBackgroundResource(R.color.order_card_view_color_accent);
          m_lay_order_item_02.setBackgroundResource(R.color.order_card_view_color_accent);
          m_lay_shop_request_memo.setBackgroundResource(R.color.order_card_view_color_accent);
        } else {
          m_lay_order_item_01.setBackgroundResource(R.color.order_list_card_view_color);
          m_lay_order_item_02.setBackgroundResource(R.color.order_list_card_view_color);
          m_lay_shop_request_memo.setBackgroundResource(R.color.order_list_card_view_color);
        }

      }

      String ava_time = tag_ava_time;
      String share_req_time= "";

      // A negative request time hides both time labels, 0 shows the "now" text, and a positive
      // value shows minutes, for example "30" plus the minute string.
      if (order.shop_request_time < 0) {
        m_tvw_residual_time.setVisibility(View.GONE);
        m_tvw_shop_req_time.setVisibility(View.GONE);
      } else if(order.shop_request_time == 0) {
        share_req_time = String.format("%s", getContext().getString(R.string.text_now));

        m_tvw_residual_time.setVisibility(View.VISIBLE);
        m_tvw_shop_req_time.setVisibility(View.VISIBLE);
      } else {
        share_req_time = String.format("%d%s", order.shop_request_time, getContext().getString(R.string.text_minute));

        m_tvw_residual_time.setVisibility(View.VISIBLE);
        m_tvw_shop_req_time.setVisibility(View.VISIBLE);
      }

      // When bit 0x01000000 is set the two labels swap: the requested time goes in the large label
      // and the minutes left in brackets.
      if((app_doc.mOption & 0x01000000)<=0) {
        m_tvw_residual_time.setText(ava_time);
        m_tvw_shop_req_time.setText("("+share_req_time+")");
      }else{
        m_tvw_residual_time.setText(share_req_time);
        m_tvw_shop_req_time.setText("("+ava_time+")");
      }
      m_lay_pay_type.setBackgroundResource(ObjOrder.getCustomerPayTypeBottomDrawableID(app_doc.mSkin, order.customer_pay_type_cd));
      m_tvw_pay_type.setText(ObjOrder.getCustPayTypeShortName(order.customer_pay_type_cd));

      int share_mark = app_doc.mLoginInfoHttp.company_id;

      // The share mark is "자" when the logged-in company made the order, "배" when it took the
      // order, and "타" otherwise; the first match wins.
      if(order.company_id == share_mark){
        m_tvw_order_share.setText("자");
      }else if(order.obtain_company_id == share_mark) {
        m_tvw_order_share.setText("배");
      }else{
        m_tvw_order_share.setText("타");
      }

      // 현재 위치와 출발지 사이 거리
      LocationService.GpsItem gpsItem = AppCore.getInstance().getLocationService().getGpsItem();
      // Any zero coordinate, or no GPS fix, gives a distance of -1; the result is also stored on
      // the order itself.
      if(gpsItem == null
          || 0 == gpsItem.crypt_x
          || 0 == gpsItem.crypt_y
          || 0 == order.dpt_locate_crypt_x
          || 0 == order.dpt_locate_crypt_y)
        order.my_distance = -1;
      else{
        order.my_distance = TsUtil.getComparePositionRange(gpsItem.crypt_x, gpsItem.crypt_y, order.dpt_locate_crypt_x, order.dpt_locate_crypt_y);
      }

      String share_distance = TsUtil.formatDistanceShort(order.my_distance);

      int company_driver_config_flag = app_doc.mLoginInfoHttp.company_driver_config_flag;
      int company_driver_app_config_flag = app_doc.mLoginInfoHttp.company_driver_app_config_flag;
      int driver_config_flag = app_doc.mLoginInfoHttp.driver_config_flag;

      // Without the cost display flag the cost is hidden, except for re-orders, which always show
      // it.
      if((company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.NEW_ORDER_COST_DISPLAY.getValue()) <=0 && !order.isReOrder()){
        m_tvw_shop_cost.setText("");
        m_tvw_shop_cost_type.setText("");
        m_tvw_shop_cost.setVisibility(View.GONE);
        m_tvw_shop_cost_type.setVisibility(View.GONE);
        m_tvw_shop_cost_company_support_amount.setVisibility(View.GONE);
      }else{
        // Shown cost is shop cost minus company take and driver discount plus company support; for
        // example 4000 - 500 - 0 + 1000 = 4500 shows as "4.5".
        int show_cost = order.shop_cost - order.shop_cost_company_take_amount - order.driver_shop_cost_discount_amount + order.shop_cost_company_support_amount;
        String share_cost = String.format("%d.%d", show_cost / 1000,(show_cost % 1000) / 100);
        m_tvw_shop_cost.setText(String.format("%s", share_cost));

        // The extra support amount gets its own label only when it is positive and the company
        // flag allows it.
        if(order.shop_cost_company_support_amount>0
            && (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOP_COST_COMPANY_SUPPORT_AMOUNT_VIEW.getValue() & company_driver_app_config_flag)>0){
          String shopCompanySupportAmount = String.format("추가\n%d.%d", order.shop_cost_company_support_amount / 1000, (order.shop_cost_company_support_amount % 1000) / 100);
          m_tvw_shop_cost_company_support_amount.setText(shopCompanySupportAmount);
          m_lay_shop_cost_company_support_amount.setVisibility(View.VISIBLE);
        }else {
          m_lay_shop_cost_company_support_amount.setVisibility(View.GONE);
        }
        m_tvw_shop_cost_type.setText(String.format("%s",ObjOrder.getShopPayTypeShortName(order.shop_cost_pay_type_cd)));
        m_tvw_shop_cost.setVisibility(View.VISIBLE);
        m_tvw_shop_cost_type.setVisibility(View.VISIBLE);
      }

      m_tvw_distance.setText(share_distance);
      m_tvw_head.setText(order.dpt_locate_name);

      // 지도 보기 표시 여부
      int option = app_doc.mOption;
      // The map link is hidden when option bit 4 is set, or when both departure and arrival x are
      // 0 or less.
      if( ( ( 4 & option ) > 0 ) || ((0 >= order.dpt_locate_crypt_x) && (0 >= order.arv_locate_crypt_x)))
        m_tvw_map.setVisibility(View.GONE);
      else
        m_tvw_map.setVisibility(View.VISIBLE);

      // 고객요금 표시 옵션: 0x00100000
      if((option & 0x00100000)>0) {
        // Customer cost uses the same thousands format, so 12300 shows as "12.3".
        String cost = String.format("%d.%d", order.customer_cost / 1000, (order.customer_cost % 1000) / 100);

        m_tvw_customer_cost.setText(String.format("%s", cost));

        // The pay-type background is applied only when the pay type is not hidden; otherwise the
        // frame keeps its previous background.
        if ((ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue() & company_driver_app_config_flag ) <= 0) {
          m_lay_customer_cost.setBackgroundResource(ObjOrder.getCustomerPayTypeBottomDrawableID(app_doc.mSkin, order.customer_pay_type_cd));
        }
        m_lay_customer_cost.setVisibility(View.VISIBLE);
      }
      else {
        m_tvw_customer_cost.setText("");
        m_lay_customer_cost.setVisibility(View.GONE);
      }

      //눈계산 거리
      String locate_distance = TsUtil.formatDistanceShort(order.order_distance);

      // Bit 0x00200000 shows the order distance; the text is set only when it is shown.
      if((option & 0x00200000)>0) {
        m_tvw_locate_distance.setText(locate_distance);
        m_tvw_locate_distance.setVisibility(View.VISIBLE);
      }
      else {
        m_tvw_locate_distance.setVisibility(View.GONE);
      }

      String address = order.arv_locate_address;
      // Address view type 2 appends the other address after " / " when it is not empty, type 1
      // uses the other address in place of the main one, and any other value keeps the main
      // address.
      if ( app_doc.mAddressViewType == 2 ) {
        if(!TsUtil.isEmptyString(order.arv_locate_alternative_address)){
          address += " / "+order.arv_locate_alternative_address;
        }
      }
      else if(app_doc.mAddressViewType == 1) {
        if(!order.arv_locate_alternative_address.equals(""))
          address = order.arv_locate_alternative_address;
      }

      String comment = order.arv_locate_memo;

      // 상세주소, 메모 출력 설정 적용
      if(((company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_HIDE.getValue())>0
          && (driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_ARV_LOCATE_MEMO_VISIBLE.getValue()) <=0 )
          || ((order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_MASK_ORDER_ADDR_DETAIL.getValue())>0) ){
        // The place name is stripped from the address only if something is left once it is taken
        // out of the main address; the memo is then masked as "*****" either way.
        if(!order.arv_locate_address.replace(order.arv_locate_name,"").trim().isEmpty()){
          address = address.replace(order.arv_locate_name,"");
        }
        comment = "*****";
      }

      String body_0 = address + " " + comment;

      // If address and memo are both blank, the arrival place name is shown instead.
      if((body_0.trim()).equals("")) {
        body_0 = order.arv_locate_name;
      }

      m_tvw_body_0.setText(body_0);

      // 매장요청사항 사용유무에 따라 별도 표시
      if((app_doc.mOption & 0x00008000)>0) {
        m_tvw_shop_rqeuest_memo.setText(order.shop_request_memo);

        if(TsUtil.isEmptyString(order.shop_request_memo)){
          m_tvw_shop_rqeuest_memo.setVisibility(View.GONE);
          m_view_shop_request_memo.setVisibility(View.GONE);
        }
        else{
          m_tvw_shop_rqeuest_memo.setVisibility(View.VISIBLE);
          m_view_shop_request_memo.setVisibility(View.VISIBLE);
        }
      }
      else{
        m_tvw_shop_rqeuest_memo.setVisibility(View.GONE);
        m_view_shop_request_memo.setVisibility(View.GONE);
      }

      // A deleted order stays in the list but its card is disabled.
      if (order.m_is_del)
        m_lay_item.setEnabled(false);
      else
        m_lay_item.setEnabled(true);

      // A route count takes precedence over a bound order; the label shows the route text or pack
      // text followed by the count.
      if( order.locate_route_count > 0 ) {
        m_tvw_pack.setBackgroundResource(R.drawable.shape_order_detail_address);
        m_tvw_pack.setText(getContext().getString(R.string.text_route_call) + order.locate_route_count);
        m_tvw_pack.setVisibility(View.VISIBLE);
      } else if( 0 < order.bind_order_id ) {
        m_tvw_pack.setBackgroundResource(R.drawable.shape_order_detail_new_address);
        m_tvw_pack.setText( getContext().getString(R.string.text_pack) + order.bind_order_count);
        m_tvw_pack.setVisibility(View.VISIBLE);
      } else {
        m_tvw_pack.setVisibility(View.GONE);
      }

      // The driver-cash mark shows only for cash orders with a positive customer cost, pay type
      // not hidden, and the driver flag set.
      if(order.customer_cost > 0 && ObjOrder.CUSTOMER_PAY_TYPE.CASH.getValue() == order.customer_pay_type_cd
          && (ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.HIDE_ORDER_CUSTOMER_PAY_TYPE_CD.getValue() & company_driver_app_config_flag)<=0) {
        if ((order.driver_order_flag & ObjOrder.DRIVER_ORDER_FLAG.CASH_ORDER_RECV_DIRVER_CASH.getValue()) > 0)
          m_tvw_recv_driver_cash.setVisibility(View.VISIBLE);
        else
          m_tvw_recv_driver_cash.setVisibility(View.GONE);
      }
      else
        m_tvw_recv_driver_cash.setVisibility(View.GONE);

      // extra_flag에 따른 표시
      if(TsUtil.getExtraFlagImage(order.extra_flag) != 0) {
        m_ivw_food_type.setVisibility(View.VISIBLE);
        m_ivw_food_type.setImageResource(TsUtil.getExtraFlagImage(order.extra_flag));
      } else {
        m_ivw_food_type.setVisibility(View.GONE);
      }

      // 오더 타입이 20~29 인 경우 표시.
      if ( (20 <= order.order_type_cd) && (29 >= order.order_type_cd)){
        m_lay_order_type.setVisibility(View.VISIBLE);
        m_tvw_order_type.setText(getContext().getString(R.string.text_quick));
      } else {
        m_lay_order_type.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View v) {
      if(m_entry_click_listener != null){
        // The adapter position is read at click time, so it follows any moves made since the card
        // was bound.
        m_entry_click_listener.onEntryClick(v, getViewType(), getAdapterPosition());
      }
    }
  }
}

/*
 * Shows a driver's past orders for a chosen date range, filtered by pay type and order state, with
 * a summary row, and opens the receipt for a tapped order. A search tap posts a delayed request
 * through the app core. The JSON reply comes back through onRecvControllerEvent and
 * onRestResponse, which rebuild the list from the shared AppDoc result. AppDoc also holds the
 * receipt list, the selected receipt and the per-slot show flags that the filter tabs toggle, so
 * those flags are shared with other code using the same document. The isRequesting flag keeps one
 * list request in flight at a time.
 */
package norsaria.driver.mobileapp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;
import norsaria.driver.mobileapp.object.ObjPastOrderList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgReceiptSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewPastOrderListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

/**
 * One onClick handles the date fields, search, close and filter tabs, switching on the tapped view
 * id.
 */
public class OrderPastListActivity extends BaseActivity implements View.OnClickListener {

	private TextView m_tvw_search_df = null;
	private TextView m_tvw_search_dt = null;
	/**
	 * Dates are kept as y*10000 + m*100 + d with a 1-based month; the pickers decode their
	 * starting date from these ints and the request sends them as is.
	 */
	private int m_search_df = 0;
	private int m_search_dt = 0;

	private TextView m_tvw_pay_type_sel_0 = null;
	private TextView m_tvw_pay_type_sel_1 = null;
	private TextView m_tvw_pay_type_sel_2 = null;

	private TextView m_tvw_state_sel_t = null;


	private RecyclerView.LayoutManager m_rv_layout_manager;
	private CustomRecyclerView m_recycler_view;
	private RecycleViewPastOrderListAdapter m_rv_adapter = null;
	/**
	 * Held while the adapter's items are cleared or added; notifyDataSetChanged is called after
	 * the lock is released.
	 */
	private final Object m_lock_rv_adapter = new Object();

	/**
	 * Set when a search is posted and cleared when the past-order reply arrives, so repeated
	 * search taps while waiting do nothing.
	 */
	boolean isRequesting = false;

	private CustomDialog m_custom_dlg = null;

	/**
	 * Runs on the main looper: an entry tap posts the order id here after a second, and this
	 * requests that order's receipt list; the reply returns to onRestResponse as
	 * ORDER_RECEIPT_LIST_DEV.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message inputMessage) {
			// The message object must be a boxed long; ids of zero or below end the handler
			// without a request.
			long dest_id = (long) inputMessage.obj;
			if(0 >= dest_id)
				return;

			String p[] = new String[1];
			p[0] = "order_id=" + dest_id;
			getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_RECEIPT_LIST_DEV, null, p, null, false, null);
		}
	};

	private TextView m_tvw_header_shop_cost_fast_amount = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_past_order_list);

		// If the app-life check fails the method returns before any view or adapter is set up.
		if(!checkAppLife()) {
			checkAppErrorExit();
			return;
		}

		initToolbar();
		initView();
		initRecyclerView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(!checkAppLife()) {
			checkAppErrorExit();
			return;
		}
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY msg, Object obj) {
		// While the core is gone, exiting or this screen is hidden, replies are not processed, but
		// a past-order reply still clears the busy flag and spinner so search works again
		// afterwards.
		if(null == getAppCore() || getAppCore().isAppExit() || !isActivityVisible()) {
			if(IAppNotify.APP_NOTIFY.WEB_RECV_JSON == msg && obj instanceof ProtocolHttpRest
					&& ProtocolHttpRest.HTTP.PAST_ORDER_LIST == ((ProtocolHttpRest)obj).getProcName()) {
				isRequesting = false;
				displayLoading(false);
			}
			super.onRecvControllerEvent(msg, obj);
			return;
		}

		switch(msg) {
			case WEB_RECV_JSON:
				onRestResponse(obj);
				break;
			default:
				super.onRecvControllerEvent(msg, obj);
				break;
		}
	}

	private void onRestResponse(Object obj) {
		if(null == obj)
			return;

		// The reply is routed by its procedure name; a DRIVER_LOGIN_INFO reply only hides the
		// spinner.
		ProtocolHttpRest rest = (ProtocolHttpRest)obj;
		switch(rest.getProcName()) {
			case PAST_ORDER_LIST:				onPastOrderListReceived();				break;
			case ORDER_RECEIPT_LIST_DEV:		onReceiptListReceived();				break;
			case DRIVER_LOGIN_INFO:				displayLoading(false);					break;
			default :						break;
		}
	}

	/** request past order list **/
	private void requestPastOrderList() {
		// With the old result dropped, refreshOrderList and clearPastOrderList leave the adapter
		// alone until the new reply fills the document again.
		getAppCore().getAppDoc().mPastOrderList = null;

		// Parameters go as name=value strings, carrying the encoded from and to dates.
		String p[] = new String[2];
		p[0] = "search_df=" + m_search_df;
		p[1] = "search_dt=" + m_search_dt;
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.PAST_ORDER_LIST, null, p, null, false, null);
	}

	/** create view **/
	private void initView() {
		m_tvw_search_df = (TextView)findViewById(R.id.tvw_search_df);
		m_tvw_search_dt = (TextView)findViewById(R.id.tvw_search_dt);

		m_tvw_pay_type_sel_0 = (TextView)findViewById(R.id.tvw_pay_type_sel_0);
		m_tvw_pay_type_sel_1 = (TextView)findViewById(R.id.tvw_pay_type_sel_1);
		m_tvw_pay_type_sel_2 = (TextView)findViewById(R.id.tvw_pay_type_sel_2);

		m_tvw_state_sel_t = (TextView)findViewById(R.id.tvw_state_sel_t);

		m_tvw_header_shop_cost_fast_amount = (TextView)findViewById(R.id.tvw_header_shop_cost_fast_amount);

		m_tvw_pay_type_sel_0.setOnClickListener(this);
		m_tvw_pay_type_sel_1.setOnClickListener(this);
		m_tvw_pay_type_sel_2.setOnClickListener(this);

		m_tvw_state_sel_t.setOnClickListener(this);

		Calendar c = Calendar.getInstance();
		/*7일 전부터 오늘까지*/
		c.add(Calendar.DAY_OF_MONTH, -7);
		// Calendar months are 0-based, hence the +1. This call also reaches clearPastOrderList,
		// which returns at once here because the adapter is only created later in
		// initRecyclerView.
		setSearchFromDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));

		c = Calendar.getInstance();
		setSearchToDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));

		m_tvw_search_df.setOnClickListener(this);
		m_tvw_search_dt.setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);

		findViewById(R.id.btn_close).setOnClickListener(this);


		/*퀵 매장 섭지 설치대금추가 사용 유무*/
		if(getAppCore().getAppDoc().mLoginInfoHttp.getCompanyLev1ConfigExtendFlag(ObjLoginInfoHttp.IS_USE_QUICK_DELIVERY_BRAND)) {
			// The extra-amount header is shown only when the company-level quick-delivery flag is
			// set in the login info.
			m_tvw_header_shop_cost_fast_amount.setVisibility(View.VISIBLE);
		} else {
			m_tvw_header_shop_cost_fast_amount.setVisibility(View.GONE);
		}
	}
	/** 내역이 변경되었을때 **/
	private void onSearchDateChanged() {
	}
	/** past order list reset **/
	private void clearPastOrderList() {
		// Nothing is cleared without an adapter or a stored result. Otherwise both are emptied, so
		// a date change drops rows that belong to the old range.
		if (null == m_rv_adapter) {
			return;
		}
		if (null == getAppCore().getAppDoc().mPastOrderList) {
			return;
		}

		synchronized (m_lock_rv_adapter) {
			m_rv_adapter.clearItem();
		}
		m_rv_adapter.notifyDataSetChanged();

		getAppCore().getAppDoc().mPastOrderList = null;
	}


	/** set search date **/
	private void setSearchFromDate(int y, int m, int d) {
		// For month 3 and day 5 this gives y*10000 + 300 + 5. The label pads months and days below
		// 10 with a zero, showing y-03-05.
		m_search_df = (y * 10000);
		m_search_df += (m * 100);
		m_search_df += d;

		m_tvw_search_df.setText(""
				+ String.valueOf(y) + "-"
				+ (10 > m ? "0" + String.valueOf(m) : String.valueOf(m)) + "-"
				+ (10 > d ? "0" + String.valueOf(d) : String.valueOf(d)) + "");

		clearPastOrderList();
	}

	/** set search date **/
	private void setSearchToDate(int y, int m, int d) {
		m_search_dt = (y * 10000);
		m_search_dt += (m * 100);
		m_search_dt += d;

		m_tvw_search_dt.setText(""
				+ String.valueOf(y) + "-"
				+ (10 > m ? "0" + String.valueOf(m) : String.valueOf(m)) + "-"
				+ (10 > d ? "0" + String.valueOf(d) : String.valueOf(d)) + "");

		clearPastOrderList();
	}

	/** date picker display **/
	private void showFromDatePicker()
	{
		// Reverses the encoding: from y*10000 + 305, /10000 gives y, %10000/100 gives 3 and %100
		// gives 5. The picker takes a 0-based month, so m-1 is passed and the callback adds 1
		// back.
		int y = m_search_df / 10000;
		int m = (m_search_df % 10000) / 100;
		int d = m_search_df % 100;

		DatePickerDialog pickerDialog = new DatePickerDialog(getAppCore().getAppCurrentActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				setSearchFromDate(year, month+1, dayOfMonth);
				onSearchDateChanged();
			}
		}, y, (m-1), d);
		pickerDialog.show();
	}

	/** date picker display **/
	private void showToDatePicker()
	{
		// Same decoding as the from-date picker, applied to the to-date.
		int y = m_search_dt / 10000;
		int m = (m_search_dt % 10000) / 100;
		int d = m_search_dt % 100;

		DatePickerDialog pickerDialog = new DatePickerDialog(getAppCore().getAppCurrentActivity(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				setSearchToDate(year, month+1, dayOfMonth);
				onSearchDateChanged();
			}
		}, y, (m-1), d);
		pickerDialog.show();
	}

	/**
	 * Any message it receives sends the past-order request; search posts one here with a
	 * one-second delay.
	 */
	Handler searchDelayHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			requestPastOrderList();
			return false;
		}
	});
	/** 버튼 클릭 **/
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.tvw_search_df:
				showFromDatePicker();
				break;
			case R.id.tvw_search_dt:
				showToDatePicker();
				break;
			// The range must pass TsUtil.checkDiffByDay with a limit of 7. If a request is not
			// already pending, the spinner and busy flag are set before the delayed post.
			// Otherwise a message is formatted with the same limit of 7.
			case R.id.btn_search:
				/*날자가 7일 최대치보다 작을때*/
				if(TsUtil.checkDiffByDay(m_search_df, m_search_dt,7)) {
					//실행중이 아니면
					if(isRequesting == false) {
						displayLoading(true);
						isRequesting = true;
						searchDelayHandler.sendEmptyMessageDelayed(1, 1000);
					}
				}
				else
				{
					showMessageBox(String.format(getString(R.string.failed_day_over_request),7));
				}
				break;
			case R.id.btn_close:
				onBackPressed();
				break;
			// The three pay-type tabs toggle show slots 0 to 2; the state tab passes -1, which
			// sets all slots together.
			case R.id.tvw_pay_type_sel_0:		toggleStateFilter(0);						break;
			case R.id.tvw_pay_type_sel_1:		toggleStateFilter(1);						break;
			case R.id.tvw_pay_type_sel_2:		toggleStateFilter(2);						break;
			case R.id.tvw_state_sel_t:			toggleStateFilter(-1);						break;
		}
	}

	/**
	 * A row is hidden when its pay type code 0, 1 or 2 has its slot off. It is also hidden when
	 * its state is STATE_6 or STATE_7 and slot 6 or 7 is off. Pay types and order states share one
	 * show-flag table in AppDoc.
	 */
	private boolean shouldShowItem(ObjPastOrderList.Item item) {
		if (!getAppCore().getAppDoc().getReportShowState(0) && 0 == item.customer_pay_type_cd) {
			return false;
		}
		if (!getAppCore().getAppDoc().getReportShowState(1) && 1 == item.customer_pay_type_cd) {
			return false;
		}
		if (!getAppCore().getAppDoc().getReportShowState(2) && 2 == item.customer_pay_type_cd) {
			return false;
		}
		if (!getAppCore().getAppDoc().getReportShowState(6) && ObjOrder.ORDER_STATE.STATE_6.ordinal() == item.state_cd) {
			return false;
		}
		if (!getAppCore().getAppDoc().getReportShowState(7) && ObjOrder.ORDER_STATE.STATE_7.ordinal() == item.state_cd) {
			return false;
		}
		return true;
	}

	/**
	 * The busy flag is cleared only after the list is rebuilt.
	 */
	private void onPastOrderListReceived() {
		displayLoading(false);
		refreshOrderList();
		isRequesting = false;
	}

	private void onReceiptListReceived() {
		displayLoading(false);
		// The selected receipt is reset first, so a receipt screen opened here only sees one
		// chosen in this reply. With no receipt list in the document, only the spinner is hidden.
		getAppCore().getAppDoc().setSelOrderReceipt(null);

		if(null != getAppCore().getAppDoc().mOrderReceipt) {
			// No receipts gives a toast, exactly one opens the receipt screen at once, and more
			// than one opens a chooser.
			if(0 >= getAppCore().getAppDoc().mOrderReceipt.getList().size()) {
				getAppCore().showToast(getString(R.string.failed_list_size_0));
			}
			else if(1 == getAppCore().getAppDoc().mOrderReceipt.getList().size()) {
				/** 영수증이 하나일때 바로 보기		 **/
				Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ReceiptActivity.class);
				getAppCore().getAppDoc().setSelOrderReceipt(getAppCore().getAppDoc().mOrderReceipt.getList().get(0));
				getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
			}
			else {
				/** 영수증이 하나이상일때 선택 팝업 띄우기 **/
				String title = getString(R.string.text_receipt_choice);
				LayoutInflater inflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
				View view = inflater.inflate(R.layout.layout_listview, null);
				ListView lvw_item = (ListView)view.findViewById(R.id.lvw_item);

				// The chooser lists the document's receipts. A tap dismisses and forgets the
				// dialog before opening the chosen receipt; a null item shows an error box
				// instead.
				final DlgReceiptSelectListAdapter adapter = new DlgReceiptSelectListAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mOrderReceipt.getList());
				lvw_item.setAdapter(adapter);
				lvw_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						if(null != m_custom_dlg) {
							if(m_custom_dlg.isShowing()) {
								m_custom_dlg.dismiss();
							}
							m_custom_dlg = null;
						}

						ObjOrderReceipt.Item item = adapter.getItem(i);
						if(null != item) {
							Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ReceiptActivity.class);
							getAppCore().getAppDoc().setSelOrderReceipt(item);
							getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
						}
						else {
							getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
						}
					}
				});
				// The list view is the dialog body. OK only drops the reference, and show is
				// guarded because the returned dialog may be null.
				m_custom_dlg = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
					@Override
					public void onOkClickListener() {
						m_custom_dlg = null;
					}
					@Override
					public void onCancelClickListener() {

					}
					@Override
					public void onCenterClickListener() {

					}
				}, view);
				if(null != m_custom_dlg) {
					m_custom_dlg.show();
				}
			}
		}
	}

	/** initialize Toolbar **/
	private void initToolbar() {
		// The default title and home parts are hidden in favour of the toolbar's own title view
		// and back layout; back behaves like the close button.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar bar = getSupportActionBar();
		if(bar != null) {
			bar.setDisplayUseLogoEnabled(false);
			bar.setDisplayShowTitleEnabled(false);
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayHomeAsUpEnabled(false);

			TextView title = (TextView)toolbar.findViewById(R.id.toolbar_title);
			title.setText(R.string.title_activity_past_order_list);

			/** back button **/
			LinearLayout back = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/** initialize RecyclerView **/
	private void initRecyclerView() {
		m_recycler_view = (CustomRecyclerView)findViewById(R.id.recycler_view);
		m_recycler_view.setHasFixedSize(true);
		View vw_empty = findViewById(R.id.lay_empty_recycler_view);
		// The empty-view layout is shown while the adapter has no rows.
		m_recycler_view.setEmptyView(vw_empty);

		m_rv_layout_manager = new CustomLinearLayoutManager(this);
		m_recycler_view.setLayoutManager(m_rv_layout_manager);

		// The adapter starts without data; refreshOrderList fills it.
		m_rv_adapter = new RecycleViewPastOrderListAdapter(this, null);
		m_rv_adapter.setOnEntryClickListener(new RecycleViewPastOrderListAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View View, int id, int position) {
				ObjPastOrderList.Item item = m_rv_adapter.getItemAt(position);
				if (null == item) {
					return;
				}

				// The spinner appears at once; the receipt request is deferred a second through
				// mHandler, with the order id as the message object.
				displayLoading(true);
				Message msg = new Message();
				msg.obj = item.order_id;
				mHandler.sendMessageDelayed(msg, 1000);
			}
		});
		m_recycler_view.setAdapter(m_rv_adapter);
	}

	/** refresh order list **/
	private void refreshOrderList() {
		// Rebuilds the rows from the stored result through shouldShowItem and numbers the visible
		// rows from 1. STATE_6 rows collect into the succ totals plus the insurance and tax
		// totals. STATE_7 rows collect into the tot totals directly, and rows in other states are
		// shown but not summed. For example, a STATE_6 row with cost 1000 and discount 100 plus a
		// STATE_7 row with cost 500 give a count of 2 and a shop cost of 1400.
		if(null == m_rv_adapter) {
			return;
		}
		if(null == getAppCore().getAppDoc().mPastOrderList) {
			return;
		}
		ArrayList<ObjPastOrderList.Item> list = getAppCore().getAppDoc().mPastOrderList.getList();
		int i = 0;
		int tot_count = 0;
		int tot_shop_cost = 0;
		int tot_shop_cost_fast_amount = 0;
		int tot_customer_cost = 0;
		int tot_driver_order_fee = 0;
		int tot_employment_insurance_amount = 0;
		int tot_driver_shop_cost_tax_amount = 0;

		int succ_shop_cost_cnt = 0;
		int succ_shop_cost = 0;
		int succ_shop_cost_fast_amount = 0;
		int succ_customer_cost = 0;
		int succ_driver_order_fee = 0;

		if(null != list) {
			synchronized (m_lock_rv_adapter) {
				m_rv_adapter.clearItem();

				for(ObjPastOrderList.Item item : list) {
					if(null != item) {
						if(!shouldShowItem(item)) {
							continue;
						}
						// Numbering counts only visible rows, so hidden rows leave no gaps.
						item.num = String.valueOf(++i);
						m_rv_adapter.addItem(item);
						//퀵 매장 사업자 설치대 합산추가
						if (ObjOrder.ORDER_STATE.STATE_6.ordinal() == item.state_cd) {
							++succ_shop_cost_cnt;
							succ_shop_cost += (item.shop_cost - item.driver_shop_cost_discount_amount);
							succ_shop_cost_fast_amount += item.shop_cost_fast_amount;
							succ_customer_cost += item.customer_cost;
							succ_driver_order_fee += item.driver_order_fee;
							/** 4대보험 추가 **/
							tot_employment_insurance_amount += item.employment_insurance_amount;
							/** 해당금액에 대한 세금총합 추가 **/
							tot_driver_shop_cost_tax_amount += item.driver_shop_cost_tax_amount;
						} else if (ObjOrder.ORDER_STATE.STATE_7.ordinal() == item.state_cd) {
							++tot_count;
							tot_shop_cost += (item.shop_cost - item.driver_shop_cost_discount_amount);
							tot_shop_cost_fast_amount += item.shop_cost_fast_amount;
							tot_customer_cost += item.customer_cost;
							tot_driver_order_fee += item.driver_order_fee;
						}
					}
				}
			}
		}
		// The STATE_6 sums are folded into the totals here, so the summary row covers both states.
		tot_shop_cost += succ_shop_cost;
		tot_shop_cost_fast_amount += succ_shop_cost_fast_amount;
		tot_customer_cost += succ_customer_cost;
		tot_driver_order_fee += succ_driver_order_fee;

		tot_count += succ_shop_cost_cnt;

		// A summary row is appended last only when at least one row was summed. State 99 and pay
		// type -1 mark it apart from real orders.
		if(0 < tot_count) {
			ObjPastOrderList.Item item = new ObjPastOrderList.Item();
			item.state_cd = 99;
			item.order_num = String.format("%d%s", tot_count, getString(R.string.text_count));
			item.num = "합계";
			item.req_time = "-";
			item.done_time = "-";
			item.shop_cost = tot_shop_cost;
			item.shop_cost_fast_amount = tot_shop_cost_fast_amount;
			item.customer_cost = tot_customer_cost;
			item.driver_order_fee = tot_driver_order_fee;
			item.customer_pay_type_cd = -1;
			item.employment_insurance_amount = tot_employment_insurance_amount;
			item.driver_shop_cost_tax_amount = tot_driver_shop_cost_tax_amount;
			item.arv_locate_name = "";
			item.date = "-";

			m_rv_adapter.addItem(item);
		}

		// This also runs when the stored result had a null list, leaving the adapter's rows as
		// they were.
		m_rv_adapter.notifyDataSetChanged();
	}
	/**
	 * Filter changes redraw from the stored result without sending a new request.
	 */
	private void toggleStateFilter(int pos) {
		AppDoc doc = getAppCore().getAppDoc();
		if (null == doc) {
			return;
		}
		if (-1 == pos) {
			// With pay types 0, 1 and 2 all on, the AND is true and every slot, one per
			// ORDER_STATE value, is turned off. Otherwise every slot is turned on: for example, 0
			// and 1 on with 2 off gives false, so all are turned on.
			boolean showAllData = !(doc.getReportShowState(0) & doc.getReportShowState(1) & doc.getReportShowState(2));
			for (int i = 0; i < ObjOrder.ORDER_STATE.values().length; ++i) {
				doc.setReportShowState(i, showAllData);
			}
		}
		else {
			switch (pos) {
				case 0:
					doc.setReportShowState(0, !doc.getReportShowState(0));
					break;
				case 1:
					doc.setReportShowState(1, !doc.getReportShowState(1));
					break;
				case 2:
					doc.setReportShowState(2, !doc.getReportShowState(2));
					break;
				default:
					doc.setReportShowState(pos, !doc.getReportShowState(pos));
					break;
			}
		}
		updatePayTypeTabs();
		refreshOrderList();
	}

	/**
	 * Each on pay-type tab uses the button selector and opposite text colour; each off tab uses
	 * the plain shape and primary colour. The state tab is not restyled here.
	 */
	private void updatePayTypeTabs() {
		AppDoc doc = getAppCore().getAppDoc();
		if (null == doc) {
			return;
		}
		m_tvw_pay_type_sel_0.setTextColor(getResources().getColor(doc.getReportShowState(0) ? R.color.appThemeTextOpposite : R.color.appThemeTextPrimary));
		m_tvw_pay_type_sel_0.setBackgroundResource(doc.getReportShowState(0) ? R.drawable.selector_basic_button_01 : R.drawable.shape_order_proc_state_none);

		m_tvw_pay_type_sel_1.setTextColor(getResources().getColor(doc.getReportShowState(1) ? R.color.appThemeTextOpposite : R.color.appThemeTextPrimary));
		m_tvw_pay_type_sel_1.setBackgroundResource(doc.getReportShowState(1) ? R.drawable.selector_basic_button_01 : R.drawable.shape_order_proc_state_none);

		m_tvw_pay_type_sel_2.setTextColor(getResources().getColor(doc.getReportShowState(2) ? R.color.appThemeTextOpposite : R.color.appThemeTextPrimary));
		m_tvw_pay_type_sel_2.setBackgroundResource(doc.getReportShowState(2) ? R.drawable.selector_basic_button_01 : R.drawable.shape_order_proc_state_none);
	}
}

/*
 * Shows the orders a driver can currently take and keeps that list in step with the shared order
 * pool in AppDoc. Socket packets add and remove single rows. HTTP responses settle state changes,
 * attendance and receipts. The filter dialogs and GPS moves rebuild or re-sort the whole list.
 * Threads other than the main one only raise the change and sort flags, and the watchdog timer
 * tick later does the sort and notify on the main thread. When a maximum order count is
 * configured, orders that pass the filters but do not fit wait in m_limit_order, and rows freed by
 * deletions are refilled from there.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.naver.maps.geometry.LatLng;
import com.ncorti.slidetoact.SlideToActView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.custom.SwipeToAcceptOrderCallback;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.object.ObjCompanyList;
import norsaria.driver.mobileapp.object.ObjKeyStringPair;
import norsaria.driver.mobileapp.object.ObjLoginInfoHttp;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderReceipt;
import norsaria.driver.mobileapp.object.ObjProcedureResult;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.OrderSortUtil;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.ReceiptActivity;
import norsaria.driver.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgReceiptSelectListAdapter;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderListAdapter;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

/**
 * Registered as the touch listener of the two empty-list views so their taps can be rate-limited;
 * it also registers itself as the click listener of the option buttons, which arrive in onClick.
 */
public class MainOrderListFragment extends BaseFragment implements View.OnTouchListener {
	/* Variables */
	private final Object m_lock_rv_adapter = new Object();
	/**
	 * Guards the draining of m_limit_order in fillLimitedOrders, while m_lock_rv_adapter above
	 * guards the whole rebuild in rebuildOrderList.
	 */
	private final Object m_lock_limit_order = new Object();

	/* Views */
	private CustomRecyclerView m_recycler_view;
	/**
	 * Holds the rows shown; rebuildOrderList replaces its content wholesale, while socket packets
	 * add or remove single rows through addOrderToList and delOrderFromList.
	 */
	private RecycleViewOrderListAdapter m_rv_order_adapter;
	private RecyclerView.LayoutManager m_rv_layout_manager;
	private TextView m_tvw_driver_cash = null;
	private TextView m_tvw_order_search = null;
	private LinearLayout m_lay_option = null;
	private FloatingActionButton m_fab_hide_option = null;
	private RelativeLayout m_ray_list_top = null;
	private TextView m_tvw_marker_map = null;
	private TextView m_tvw_run_marker_map = null;
	private TextView tvwMultiMarkerMap = null;
	private Button m_btn_driver_attend = null;
	private FrameLayout m_fay_driver_rest_unlock = null;
	private SlideToActView m_sta_driver_rest_unlock = null;
	/**
	 * Its visibility gates requestCashPointIfNeeded: no cash request is sent while this panel is
	 * GONE.
	 */
	private LinearLayout layDriverCallMoney = null;

	/* Values */
	private boolean m_is_req_baecha = false;
	/**
	 * Mirrors the visibility of m_ray_list_top so the scroll listener only touches the view when
	 * the list crosses the top edge.
	 */
	private boolean m_is_list_top_visible = false;
	/**
	 * Set when the map is opened from a row and cleared in handleResume, so repeated taps before
	 * the map shows open it once.
	 */
	private boolean m_is_start_map_activity = false;
	/**
	 * Selected distance filter; key 0 or a null selection turns the distance filter off in
	 * shouldShowOrder and onGpsUpdate.
	 */
	private ObjKeyStringPair m_sel_distance = null;
	/**
	 * Selected "which companies" filter; its key picks the branch in shouldShowOrder unless a
	 * company flag forces it.
	 */
	private ObjKeyStringPair m_sel_show_order_type = null;
	/**
	 * Selected sort; keys 2 and 8 make onGpsUpdate re-sort on every position update.
	 */
	private ObjKeyStringPair m_sel_order_sort = null;
	private boolean m_is_option_visible = true;
	/**
	 * Manual lock toggled by onClickOrderTouchLock; while true, row taps only show a toast.
	 */
	private boolean m_is_order_touch_lock = false;
	/**
	 * The one list dialog currently tracked; item clicks, OK and handleResume dismiss it and set
	 * it to null.
	 */
	private CustomDialog m_custom_dlg = null;
	/**
	 * Ids of orders that passed the filters but were over limit_new_order; rebuildOrderList clears
	 * it, shouldShowOrder fills it and fillLimitedOrders drains it. The same id can be queued more
	 * than once; fillLimitedOrders skips ids already in the adapter.
	 */
	private Queue<Long> m_limit_order = new ConcurrentLinkedQueue<Long>();
	/**
	 * Empty-area taps counted in the current window of checkOrderTouchLimit; the window starts at
	 * m_empty_view_current_time_millis.
	 */
	private int m_n_touch_count = 0;
	private long m_empty_view_current_time_millis = 0;
	/**
	 * Watchdog ticks since the last periodic refresh, compared against the per-size threshold in
	 * onNotifyWatchDogTimer.
	 */
	private int m_timer_count = 0;
	private String m_search_order_text = "";
	/**
	 * Search scope chosen in the search dialog; null or blank m_search_order_text disables the
	 * search filter.
	 */
	private ObjKeyStringPair m_sel_order_search = null;
	/**
	 * True while the list is being dragged or settling; refreshes are deferred meanwhile so rows
	 * do not jump under the finger.
	 */
	private boolean m_is_scrolling = false;	/* Scroll check */
	/**
	 * Watchdog ticks since the cash amount was last requested; reset only when
	 * requestCashPointIfNeeded actually sends.
	 */
	private int m_n_request_call_money = 0;
	/**
	 * Raised by onGpsUpdate after a large enough move and consumed by performPeriodicRefresh,
	 * which then rebuilds instead of only re-sorting.
	 */
	private boolean m_is_gps_update = false;
	/**
	 * Position of the last accepted GPS move; both values at 0 or below mean no position has been
	 * stored yet.
	 */
	private double m_prev_lat = 0;
	private double m_prev_lng = 0;

	/* Empty list touch lock dialog */
	private AlertDialog m_touch_dialog = null;

	View rootView;
	public static MainOrderListFragment newInstance(int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);
		MainOrderListFragment f = new MainOrderListFragment();
		f.setArguments(args);
		return f;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arg = getArguments();
		if(null != arg) {
			arg.getInt("position");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The fragment manager attaches the returned view, so it is inflated with attachToRoot
		// false.
		return inflater.inflate(R.layout.fragment_main_order_list2, container, false);
	}
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view;
		// Views are bound here rather than in onCreateView so that findViewById runs on the
		// finished hierarchy.
		bindViews(view);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismissing here also clears FLAG_NOT_TOUCHABLE if the lock dialog is up, so the activity
		// window does not stay untouchable after the view goes away.
		dismissTouchDialog();
	}
	private void bindViews(View root) {
		bindRecyclerView(root);
		m_tvw_driver_cash = (TextView) root.findViewById(R.id.tvw_driver_call_money);
		m_tvw_order_search = (TextView) root.findViewById(R.id.tvw_order_search);
		m_lay_option = (LinearLayout) root.findViewById(R.id.lay_option);
		m_fab_hide_option = (FloatingActionButton) root.findViewById(R.id.fab_hide_option);
		m_ray_list_top = (RelativeLayout) root.findViewById(R.id.ray_list_top);
		m_tvw_marker_map = (TextView) root.findViewById(R.id.tvw_order_marker_map);
		m_tvw_run_marker_map = (TextView) root.findViewById(R.id.tvw_run_marker_map);
		tvwMultiMarkerMap = (TextView) root.findViewById(R.id.tvwMultiMarkerMap);
		m_btn_driver_attend = (Button) root.findViewById(R.id.btn_driver_attend);
		m_fay_driver_rest_unlock = (FrameLayout) root.findViewById(R.id.fay_driver_rest_unlock);
		m_sta_driver_rest_unlock = (SlideToActView) root.findViewById(R.id.sta_driver_rest_unlock);
		layDriverCallMoney = (LinearLayout) root.findViewById(R.id.layDriverCallMoney);

		// Restores the "back to top" bar to its last known state, since the scroll listener only
		// reports changes.
		m_ray_list_top.setVisibility(m_is_list_top_visible ? View.VISIBLE : View.GONE);
		m_tvw_order_search.setOnClickListener(this);
		m_fab_hide_option.setOnClickListener(this);
		m_tvw_marker_map.setOnClickListener(this);
		m_tvw_run_marker_map.setOnClickListener(this);
		tvwMultiMarkerMap.setOnClickListener(this);
		m_btn_driver_attend.setOnClickListener(this);
		root.findViewById(R.id.fab_list_top).setOnClickListener(this);

		// Without HTTP login info, the feature toggles and the slide listener below are not set up
		// and the layout defaults stay in effect.
		if(null == getAppCore().getAppDoc().mLoginInfoHttp) {
			return;
        }

		// The search button only appears when the driver's ORDER_SEARCH config bit is set.
		if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.ORDER_SEARCH.getValue())) {
			m_tvw_order_search.setVisibility(View.VISIBLE);
		} else {
			m_tvw_order_search.setVisibility(View.GONE);
		}

		// The multi-order map entry appears only when the driver may hold more than one assignment
		// at a time.
		if(0 < getAppCore().getAppDoc().mLoginInfoHttp.driverMultiBaechaCount) {
			tvwMultiMarkerMap.setVisibility(View.VISIBLE);
		} else {
			tvwMultiMarkerMap.setVisibility(View.GONE);
		}

		// Completing the slide sends the same DRIVER_ATTEND request as the attend button;
		// handleDriverAttendResult clears the loading state and updates driver_attend.
		m_sta_driver_rest_unlock.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
			@Override
			public void onSlideComplete(@NonNull SlideToActView slideToActView) {
				getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
				getAppCore().getAppCurrentActivity().displayLoading(true);
				/* 배차 재개 */
				String[] arg_str = new String[1];
				arg_str[0] = "attend_type=1";
				getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_ATTEND, null, arg_str, null, false, null);
			}
		});

		// Bit 0x40000 of mOption reveals the cash panel; nothing here hides it again, so otherwise
		// the layout default stays.
		if(0 < (getAppCore().getAppDoc().mOption & 0x40000)) {
			layDriverCallMoney.setVisibility(View.VISIBLE);
		}
	}
	private void bindRecyclerView(View root) {
		m_recycler_view = (CustomRecyclerView) root.findViewById(R.id.fragment_recycler_view);
		// Turning off fixed size and change animations lets notifyDataSetChanged redraw the rows
		// at once, with no animation between old and new content.
		m_recycler_view.setHasFixedSize(false);
		m_recycler_view.setItemAnimator(null);
		View empty_view = root.findViewById(R.id.lay_empty_recycler_view);
		// The empty-state layout is handed to the custom view, and it also receives the empty-area
		// touch limit below.
		m_recycler_view.setEmptyView(empty_view);
		m_rv_layout_manager = new CustomLinearLayoutManager(getAppCore().getAppCurrentActivity());
		m_recycler_view.setLayoutManager(m_rv_layout_manager);
		// OnScrollChangeListener exists from API 23; on older devices the top bar keeps whatever
		// visibility bindViews gave it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			m_recycler_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					if ((null == m_recycler_view) || (null == m_ray_list_top)) {
						return;
					}

					// canScrollVertically(-1) is false only when the list already sits at its
					// first row, so the top bar is hidden there and shown anywhere lower.
					if (!m_recycler_view.canScrollVertically(-1)) {
						if (true == m_is_list_top_visible) {
							m_is_list_top_visible = false;
							m_ray_list_top.setVisibility(View.GONE);
						}
					} else {
						if (false == m_is_list_top_visible) {
							m_is_list_top_visible = true;
							m_ray_list_top.setVisibility(View.VISIBLE);
						}
					}
				}
			});
		}
		// Both the empty view and its container count taps toward the touch limit in onTouch.
		View empty_view1 = root.findViewById(R.id.view_empty);
		empty_view1.setOnTouchListener(this);
		empty_view.setOnTouchListener(this);
		m_rv_order_adapter = new RecycleViewOrderListAdapter(getAppCore().getAppCurrentActivity(), null);
		m_rv_order_adapter.setOnEntryClickListener(new RecycleViewOrderListAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View v, int view_type, int adapter_position) {
				// Taps are refused while the manual lock is on or while driver_attend is 2, the
				// state in which updateDriverAttendViews shows the resume slider.
				if(m_is_order_touch_lock || (2 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend)) {
					getAppCore().showToast(getString(R.string.text_order_touch));
					return;
				}

				ObjOrder obj_order = m_rv_order_adapter.getItemAt(adapter_position);
				if(null != obj_order) {
					// A running company-assigned order blocks every other pick when
					// FORCED_ORDER_ASSIGN_BLOCK is set; the toast comes from
					// checkForcedOrderAssignBlock.
					if(!checkForcedOrderAssignBlock()) {
						return;
					}

					// Rows flagged m_is_del ignore taps; rebuildOrderList resets the flag on every
					// pooled order.
					if (obj_order.m_is_del) {
						return;
					}

					// The map button stores the order in mMapViewOrder for the map screen to read
					// and passes order type 0; clearMapPackOrder first drops any bundle left from
					// an earlier pick.
					if (R.id.tvw_accept_map == v.getId() || R.id.lay_accept_map == v.getId()) {
						if (!m_is_start_map_activity) {
							m_is_start_map_activity = true;
							getAppCore().getAppDoc().clearMapPackOrder();
							if (0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()) ||
									0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue())) {
								getAppCore().getAppDoc().mMapViewOrder = obj_order;
								Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
								intent.putExtra(getString(R.string.flag_order_type), 0L);
								getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
							} else {
								getAppCore().getAppDoc().mMapViewOrder = obj_order;
								Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
								intent.putExtra(getString(R.string.flag_order_type), 0L);
								getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
							}
						}
					} else {
						// Any other part of the row starts the accept flow, after clearing a
						// leftover map bundle.
						getAppCore().getAppDoc().clearMapPackOrder();
						handleOrderClick(obj_order);
					}
				}
			}
		});
		m_recycler_view.setAdapter(m_rv_order_adapter);
		// Tracks drag and fling so the watchdog and alive packets postpone list notifications
		// until the list is idle.
		m_recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				switch (newState) {
					case RecyclerView.SCROLL_STATE_DRAGGING:
					case RecyclerView.SCROLL_STATE_SETTLING:
						m_is_scrolling = true;
						break;
					default:
						m_is_scrolling = false;
						break;
				}
			}
		});

		// Swipe-to-accept is attached only when the company allows direct runs and bit 0x40000000
		// of mOption is clear; it is decided once per view creation.
		if((0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue())) &&
												 (0 >= (getAppCore().getAppDoc().mOption & 0x40000000))) {
			attachSwipeToAccept();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// checkAppLife comes from the base fragment; when it fails, none of the resume work below
		// runs.
		if(!checkAppLife()) {
			return;
		}
		handleResume();
	}
	/**
	 * Runs on every resume, including the return from the map or order screens, which is why the
	 * map and request guards are reset before the list is rebuilt.
	 */
	private void handleResume() {
		if (null == getAppCore() || getAppCore().isAppExit()) {
			return;
		}

		if (!checkAppLife()) {
			return;
		}

		m_is_start_map_activity = false;
		m_is_req_baecha = false;
		// Hides any loading overlay that a request started before the user left the screen.
		getAppCore().getAppCurrentActivity().displayLoading(false);
		refreshAll();

		// A list dialog left open from before the pause is dropped, because its selections would
		// now act on a rebuilt list.
		if (null != m_custom_dlg) {
			if (m_custom_dlg.isShowing()) {
				m_custom_dlg.dismiss();
			}
			m_custom_dlg = null;
		}
	}
	/**
	 * The order matters: initDefaultSelections must fill the filter selections before
	 * requestOrderListRebuild, because shouldShowOrder reads them.
	 */
	private void refreshAll() {
		if (null == getAppCore()) {
			return;
        }

		updateDriverCashView();
		initDefaultSelections();
		updateOptionVisibility();
		updateDriverAttendViews();

		// Scroll state is cleared because a rebuild may arrive while a fling is in progress, and a
		// stale true would hold back later refreshes.
		m_is_scrolling = false;

		requestOrderListRebuild();
		requestCashPointIfNeeded();
	}
	/**
	 * Routes app-wide events: socket traffic and HTTP results to their handlers, list and GPS
	 * changes to rebuilds, and screen reloads to the attendance views.
	 */
	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event_type, Object event_data) {
		switch(event_type) {
			case SYNC_SOCKET_DISCONNECTED:
				this.refreshAll();
				break;
			case SYNC_SOCKET_RECV_PACKET:
				this.onSocketPacket(event_data);
				break;
			case LIST_DATA_CHANGE:
				requestOrderListRebuild();
				break;
			case GPS_RECV_LOCATE:
				this.refreshAll();
				break;
			case GPS_UPDATE:
				onGpsUpdate();
				break;
			case WEB_RECV_JSON:
				this.onHttpResponse(event_data);
				break;
			case SCREEN_DATA_RELOAD:
				this.updateDriverAttendViews();
				break;
			default:
				break;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Tick count used when the login info gives no positive refresh interval.
	 */
	private static final int TIMER_INTERVAL = 3;
	/**
	 * Called on each watchdog tick. The refresh interval in ticks grows with the list size.
	 * Example: with 120 rows the o_cnt_100_refresh value is used, and if that value is 0 or
	 * negative, 3 ticks are used instead.
	 */
	@Override
	public void onNotifyWatchDogTimer() {
		// The wait flag is raised around performPeriodicRefresh, so a tick that arrives during a
		// refresh returns without doing anything.
		if(isWaitFragmentJobFinish()) {
			return;
		}

		int o_cnt_refresh = TIMER_INTERVAL;
		if(getAppCore() != null && getAppCore().getAppDoc() != null && getAppCore().getAppDoc().mLoginInfoHttp != null && m_rv_order_adapter != null) {
			int cnt = m_rv_order_adapter.getItemCount();
			if(200 <= cnt) {
				o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_200_refresh;
			} else if(150 <= cnt) {
				o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_150_refresh;
			} else if(100 <= cnt) {
				o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_100_refresh;
			} else if(50 <= cnt) {
				o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_50_refresh;
			} else if(20 <= cnt) {
				o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_20_refresh;
			} else {
				o_cnt_refresh = getAppCore().getAppDoc().mLoginInfoHttp.o_cnt_refresh;
			}
		}
		if(o_cnt_refresh <= 0) {
			o_cnt_refresh = TIMER_INTERVAL;
        }

		// The counter keeps growing while scrolling, so the deferred refresh runs on the first
		// tick after scrolling stops.
		if(o_cnt_refresh <= ++m_timer_count) {
			if(!m_is_scrolling) {
				m_timer_count = 0;
				setWaitFragmentJobFinish(true);
				performPeriodicRefresh();
				setWaitFragmentJobFinish(false);
			}
		}

		// While no cash request is pending, the 11th tick raises the pending flag, because 10 <
		// ++count first holds at 11, and then asks requestCashPointIfNeeded to send.
		if(false == getAppCore().isRequestCashPoint()) {
			if (10 < ++m_n_request_call_money) {
				getAppCore().setRequestCashPoint(true);
				requestCashPointIfNeeded();
			}
		}
	}
	/**
	 * Some of these ids are not registered in bindViews; only views that have this fragment as
	 * their click listener reach this switch.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvw_distance:
				onDistanceClick();
				break;
			case R.id.btn_order_sorting:
			case R.id.tvw_order_sorting:
				onSortClick();
				break;
			case R.id.fab_hide_option:
				toggleOptionVisible();
				break;
			case R.id.fab_list_top:
				if(null != m_recycler_view) {
					m_recycler_view.smoothScrollToPosition(0);
				}
				break;
			case R.id.lay_order_lock:
				onClickOrderTouchLock();
				break;
			case R.id.tvw_order_search:
				showOrderSearchDialog();
				break;
			case R.id.tvw_show_order_type:
				onOrderTypeClick();
				break;
			case R.id.tvw_order_marker_map:
				openMapMarkerActivity(false, false);
				break;
			case R.id.tvw_run_marker_map:
				openMapMarkerActivity(true, false);
				break;
			case R.id.tvwMultiMarkerMap:
				openMapMarkerActivity(false, true);
				break;
			case R.id.btn_driver_attend:
				requestDriverAttend();
				break;
		}
	}

	/**
	 * Called on each GPS update. The distance filter counts only when a positive distance is
	 * selected and DISTANCE_CIRCLE_LOCK is off. The first fix is only stored. Later fixes raise
	 * m_is_gps_update once the move from the stored point is at least check_diff_distance, and the
	 * new point is then stored.
	 */
	private void onGpsUpdate() {
		int current_distance = (null == m_sel_distance) ? 0 : m_sel_distance.key;
		if (0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue())) {
			current_distance = 0;
		}

		if (0 < current_distance) {
			int check_diff_distance = getAppCore().getAppDoc().mLoginInfoHttp.check_diff_distance;
			if (0 < check_diff_distance) {
				LocationService.GpsItem gps_item = getAppCore().getLocationService().getGpsItem();
				if (null != gps_item) {
					if (0 >= m_prev_lat && 0 >= m_prev_lng) {
						m_prev_lat = gps_item.lat;
						m_prev_lng = gps_item.lng;
					} else if (check_diff_distance <= TsUtil.getComparePositionRange(m_prev_lng, m_prev_lat, gps_item.lng, gps_item.lat)) {
						// 일정 거리 이상 이동하면 다음 갱신 때 목록을 다시 만든다
						m_is_gps_update = true;
						m_prev_lat = gps_item.lat;
						m_prev_lng = gps_item.lng;
					}
				}
			}
		}

		// Sort keys 2 and 8 are re-sorted on every update; any other sort only redraws the rows.
		if (null != m_sel_order_sort) {
			int sort_key = m_sel_order_sort.key;
			if (2 == sort_key || 8 == sort_key) {
				applySortAndRefresh(false);
				return;
			}
		}

		notifyListChangedFromUi();
	}

	/**
	 * Rate-limits taps on the empty list area, and only when all three limits are positive, the
	 * manual lock is off and driver_attend is positive. Example with 5 s, 3 taps and a 10 s lock:
	 * taps one to three reach counts 1 to 3. A fourth tap within 5 s makes the count 4, which
	 * exceeds 3, so the window becomes untouchable and a dialog is shown for 10 s. A tap after the
	 * window has expired restarts the window with the count at 2.
	 */
	private void checkOrderTouchLimit() {
		if (!checkAppLife()) {
			return;
		}

		int order_click_limit_sec = getAppCore().getAppDoc().mLoginInfoHttp.driver_order_click_sec_limit;
		int order_click_limit_count = getAppCore().getAppDoc().mLoginInfoHttp.driver_order_click_count_limit;
		int order_click_limit_lock_sec = getAppCore().getAppDoc().mLoginInfoHttp.driver_order_click_lock_limit;

		if (0 < order_click_limit_sec && 0 < order_click_limit_count && 0 < order_click_limit_lock_sec) {
			if (!m_is_order_touch_lock) {
				if (0 >= getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
					return;
				}

				if (0 >= m_n_touch_count) {
					m_empty_view_current_time_millis = System.currentTimeMillis();
				}

				long current_time = (System.currentTimeMillis() - m_empty_view_current_time_millis) / 1000;
				if (order_click_limit_sec < current_time) {
					m_empty_view_current_time_millis = System.currentTimeMillis();
					m_n_touch_count = 1;
				}

				// The count is checked after the increment, so a limit of 3 locks on the fourth
				// tap inside the window.
				m_n_touch_count++;
				if (order_click_limit_count < m_n_touch_count) {
					if (order_click_limit_sec >= current_time) {
						m_n_touch_count = 0;
						// FLAG_NOT_TOUCHABLE blocks all input to the activity until
						// dismissTouchDialog clears it.
						getAppCore().getAppCurrentActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						// The dialog is built once and kept in m_touch_dialog for later lockouts;
						// its message keeps the lock length it was built with.
						if (null == m_touch_dialog) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getAppCore().getAppCurrentActivity());
							builder.setMessage("빈 오더창 터치하여 " + order_click_limit_lock_sec + "초간 잠깁니다!!");
							m_touch_dialog = builder.create();
							m_touch_dialog.setTitle("빈 오더창 터치");
							m_touch_dialog.setCancelable(false);
						}
						m_touch_dialog.show();
						// The unlock runs on the main looper after the configured seconds and also
						// resets the tap count.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissTouchDialog();
								m_n_touch_count = 0;
							}
						}, order_click_limit_lock_sec * 1000);
					}
				}
			}
		}
	}

	/**
	 * The untouchable flag is cleared only if the dialog was showing, which pairs it with the show
	 * that went with setting it.
	 */
	private void dismissTouchDialog() {
		if (null != m_touch_dialog) {
			if (m_touch_dialog.isShowing()) {
				m_touch_dialog.dismiss();
				getAppCore().getAppCurrentActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
		}
	}

	private void onOrderTypeClick() {
		showOrderTypeDialog();
	}
	private void onDistanceClick() {
		showDistanceDialog();
	}
	private void onSortClick() {
		showOrderSortDialog();
	}

	/**
	 * Flips the manual row lock, shows its new state in a message box and returns it to the
	 * caller.
	 */
	@Override
	public boolean onClickOrderTouchLock() {
		m_is_order_touch_lock = !m_is_order_touch_lock ? true : false;

		String toast = !m_is_order_touch_lock ? getAppCore().getAppCurrentActivity().getString(R.string.text_order_touch_unlock) : getAppCore().getAppCurrentActivity().getString(R.string.text_order_touch_lock);
		getAppCore().getAppCurrentActivity().showMessageBox(toast);
		return m_is_order_touch_lock;
	}
	/**
	 * Adds one order announced by the socket, or removes its row if it no longer qualifies.
	 * Distance is computed only when both the device and the order's departure coordinates are
	 * non-zero; otherwise it is -1, which always passes the distance filter. With a null list,
	 * shouldShowOrder compares the limit against the adapter's row count.
	 */
	public void addOrderToList(long order_id) {
		if (null == getAppCore().getAppDoc() || null == m_rv_order_adapter) {
			return;
		}

		ObjOrder obj_order = getAppCore().getAppDoc().mRecvOrderPool.get(order_id);
		if (null == obj_order) {
			return;
		}

		if (!obj_order.isAcceptOrder()) {
			return;
		}

		LocationService.GpsItem gps_item = getAppCore().getLocationService().getGpsItem();
		if (gps_item != null && 0 != gps_item.crypt_x && 0 != gps_item.crypt_y
				&& 0 != obj_order.dpt_locate_crypt_x && 0 != obj_order.dpt_locate_crypt_y) {
			obj_order.my_distance = TsUtil.getComparePositionRange(gps_item.crypt_x, gps_item.crypt_y, obj_order.dpt_locate_crypt_x, obj_order.dpt_locate_crypt_y);
		} else {
			obj_order.my_distance = -1f;
        }

		if (shouldShowOrder(obj_order, null)) {
			m_rv_order_adapter.addItem(obj_order);
			// Adding raises the sort and change flags, so the next periodic refresh re-sorts and
			// redraws instead of doing it on this packet's thread.
			setSortFragmentData(true);
			setChangeFragmentData(true);
		} else {
			m_rv_order_adapter.delItem(obj_order.order_id);
		}

		// mUnTypeOrderCount always reflects the adapter after a change, whichever branch ran.
		getAppCore().getAppDoc().mUnTypeOrderCount = m_rv_order_adapter.getItemCount();
	}
	public void delOrderFromList(long order_id) {
		delOrderFromList(order_id, false);
	}
	/**
	 * Removing a row can free a slot under limit_new_order, so fillLimitedOrders then pulls in
	 * held-back orders.
	 */
	public void delOrderFromList(long order_id, boolean is_reorder) {
		if (null == m_rv_order_adapter) {
			return;
		}

		m_rv_order_adapter.delItem(order_id);

		getAppCore().getAppDoc().mUnTypeOrderCount = m_rv_order_adapter.getItemCount();

		fillLimitedOrders();
	}

	/**
	 * Runs on the watchdog tick, and only when something marked the list changed. A pending GPS
	 * move triggers a full rebuild, because distances and the distance filter change. Otherwise a
	 * pending sort picks up a sort key changed through AppDoc and re-sorts the rows. Exceptions
	 * are logged and end the refresh.
	 */
	private void performPeriodicRefresh() {
		if (getActivity() == null) {
			return;
		}

		try {
			if (isChangeFragmentData()) {
				setChangeFragmentData(false);
				if (null != m_rv_order_adapter) {
					if (m_is_gps_update) {
						m_is_gps_update = false;
						requestOrderListRebuild();
					} else {
						if (true == isSortFragmentData()) {
							if (getAppCore().getAppDoc().isHaveOrderSortChange()) {
								m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(getAppCore().getAppDoc().mOrderSort);
								getAppCore().getAppDoc().setOrderSortChange(false);
							}
							applySortToAdapter();
						}
						refreshOnUiThread();
					}
				}
			}
		} catch (Exception e) {
			printLog("Error: ", e.getMessage());
		}
	}

	/**
	 * Posts the adapter notify to the current activity's UI thread; it does nothing when the app
	 * core or activity is gone.
	 */
	private void refreshOnUiThread() {
		if (null == getAppCore()) {
			return;
		}

		if (null == getAppCore().getAppCurrentActivity()) {
			return;
		}

		getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (null != m_rv_order_adapter) {
					notifyListChangedFromUi();
				}
			}
		});
	}
	/**
	 * rebuildOrderList touches the adapter, so off-thread callers are posted to the main looper.
	 */
	private void requestOrderListRebuild() {
		if (null == m_rv_order_adapter) {
			return;
		}

		if (Looper.myLooper() == Looper.getMainLooper()) {
			rebuildOrderList();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					rebuildOrderList();
				}
			});
		}
	}
	/**
	 * Rebuilds the list from a copy of the pool, so pool changes during the loop do not disturb
	 * it. Orders are filtered through shouldShowOrder with the list built so far, which decides
	 * the limit. Example with a limit of 5: the first five qualifying orders are kept and later
	 * qualifying ones are queued in m_limit_order.
	 */
	private void rebuildOrderList() {
		AppDoc app_doc = getAppCore().getAppDoc();
		if (null == app_doc) {
			return;
        }

		LocationService.GpsItem gps_item = getAppCore().getLocationService().getGpsItem();
		ContainerOrderPool order_pool = app_doc.mRecvOrderPool;
		if (null != order_pool) {
			synchronized (m_lock_rv_adapter) {
				// The queue is refilled by shouldShowOrder during this pass, so ids from older
				// passes are not kept.
				m_limit_order.clear();

				// While a forced company assignment exists and FORCED_ORDER_ASSIGN_HIDE_OTHER is
				// set, the list is emptied and the count reported as 0.
				if (0 < (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue() & getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag)) {
					if (0 < getAppCore().getAppDoc().mCompanyBaechaOrders.size()) {
						app_doc.mUnTypeOrderCount = 0;
						getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);
						m_rv_order_adapter.replaceAll(new ArrayList<ObjOrder>());
						refreshOnUiThread();
						return;
					}
				}

				ArrayList<ObjOrder> new_list = new ArrayList<ObjOrder>();
				ArrayList<ObjOrder> accept_list = null;
				if (order_pool.getList() != null) {
					accept_list = new ArrayList<>(order_pool.getList());
                }

				if (null != accept_list) {
					// With a limit set, the pool is first ordered by SortUrgency, so the orders
					// that fit are the first ones in that order and the rest are held back.
					if(0 < app_doc.mLoginInfoHttp.limit_new_order) {
						Collections.sort(accept_list, OrderSortUtil.SortUrgency);
					}

					for (ObjOrder obj_order : accept_list) {
						// The delete mark is cleared on every pooled order, including those not
						// shown.
						obj_order.m_is_del = false;
						if (obj_order.isAcceptOrder()) {
							if (null != gps_item && 0 != gps_item.crypt_x && 0 != gps_item.crypt_y
									&& 0 != obj_order.dpt_locate_crypt_x && 0 != obj_order.dpt_locate_crypt_y) {
								obj_order.my_distance = TsUtil.getComparePositionRange(gps_item.crypt_x, gps_item.crypt_y, obj_order.dpt_locate_crypt_x, obj_order.dpt_locate_crypt_y);
							} else {
								obj_order.my_distance = -1f;
							}
							if (shouldShowOrder(obj_order, new_list)) {
								new_list.add(obj_order);
							}
						}
					}

					// Collections.sort is stable, so after the second pass rows are ordered by
					// SortTopPosOrder, with ties keeping their SortOrderAccept order.
					Collections.sort(new_list, OrderSortUtil.SortOrderAccept);
					Collections.sort(new_list, OrderSortUtil.SortTopPosOrder);

					m_rv_order_adapter.replaceAll(new_list);
				}
			}
		}

		// Count and the LIST_DATA_COUNT event are also issued when the pool is null, reflecting
		// whatever the adapter still holds.
		app_doc.mUnTypeOrderCount = m_rv_order_adapter.getItemCount();
		getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);
		refreshOnUiThread();
	}
	/**
	 * Uses the same pair of comparators in the same order as rebuildOrderList, and clears the
	 * pending sort flag first.
	 */
	private void applySortToAdapter() {
		setSortFragmentData(false);
		m_rv_order_adapter.sort(OrderSortUtil.SortOrderAccept);
		m_rv_order_adapter.sort(OrderSortUtil.SortTopPosOrder);
	}

	// =========================
	// UI 초기화
	// =========================
	private void initDefaultSelections() {
		// Fills only selections that are still null, so choices made in the dialogs survive every
		// refreshAll. A saved key is tried first, then key 0 or the first list entry. The chosen
		// sort key is written back to mOrderSort; if no sort entry exists at all, the method
		// returns and mOrderSort stays unchanged.
		if (null != getAppCore().getAppDoc().mDlgSelListDistance && null != getAppCore().getAppDoc().mDlgSelListDistance.getList() && null == m_sel_distance) {
			m_sel_distance = getAppCore().getAppDoc().mDlgSelListDistance.getObject(getAppCore().getAppDoc().mOrderSelDistance);
			if (null == m_sel_distance && 0 < getAppCore().getAppDoc().mDlgSelListDistance.getList().size()) {
				m_sel_distance = getAppCore().getAppDoc().mDlgSelListDistance.getList().get(0);
			}
		}

		if (null == m_sel_show_order_type) {
			m_sel_show_order_type = getAppCore().getAppDoc().mDlgSelListShowOrderType.getObject(getAppCore().getAppDoc().mOrderShowOrderType);
			if (null == m_sel_show_order_type) {
				m_sel_show_order_type = getAppCore().getAppDoc().mDlgSelListShowOrderType.getObject(0);
			}
		}

		if (null == m_sel_order_sort) {
			m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(getAppCore().getAppDoc().mOrderSort);
			if (null == m_sel_order_sort) {
				m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(0);
			}

			if (null == m_sel_order_sort) {
				if (null != getAppCore().getAppDoc().mDlgSelListOrderSorting.getList() && 0 < getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().size()) {
					m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getList().get(0);
				} else {
					return;
				}
			}

			getAppCore().getAppDoc().mOrderSort = m_sel_order_sort.key;
		}
	}
	/**
	 * On the main thread the adapter is notified now and the change flag is cleared. From any
	 * other thread only the flag is raised, and the next periodic refresh does the redraw.
	 */
	private void notifyListChangedFromUi() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			if (null != m_rv_order_adapter) {
				setChangeFragmentData(false);
				m_rv_order_adapter.notifyDataSetChanged();
			}
		} else {
			setChangeFragmentData(true);
		}
	}

	/**
	 * The attend button shows only when attendance is in use and driver_attend is 0. The rest
	 * panel shows for 0, adds the unlock slider for 2, and is hidden for every other value.
	 */
	private void updateDriverAttendViews() {
		if (m_btn_driver_attend == null || m_sta_driver_rest_unlock == null || m_fay_driver_rest_unlock == null) {
			return;
        }

		if (0 >= getAppCore().getAppDoc().mLoginInfoHttp.use_attendance) {
			m_btn_driver_attend.setVisibility(View.GONE);
		} else {
			switch (getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
				case -1:
					m_btn_driver_attend.setVisibility(View.GONE);
					break;
				case 0:
					m_btn_driver_attend.setVisibility(View.VISIBLE);
					break;
				case 1:
					m_btn_driver_attend.setVisibility(View.GONE);
					break;
			}
		}

		if (0 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
			m_fay_driver_rest_unlock.setVisibility(View.VISIBLE);
			m_sta_driver_rest_unlock.setVisibility(View.GONE);
		} else if (2 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
			m_fay_driver_rest_unlock.setVisibility(View.VISIBLE);
			m_sta_driver_rest_unlock.setVisibility(View.VISIBLE);
			m_sta_driver_rest_unlock.resetSlider();
		} else {
			m_fay_driver_rest_unlock.setVisibility(View.GONE);
		}

		// The slider is reset on every update, so a completed slide can be used again after the
		// server answers.
		m_sta_driver_rest_unlock.resetSlider();
	}

	/**
	 * Shows mCallMoney.call_money, which the 1302 state packet refreshes as formatted text,
	 * through the text_cash_string format.
	 */
	private void updateDriverCashView() {
		if (m_tvw_driver_cash == null) {
			return;
        }

		if (null == getAppCore().getAppDoc()) {
			return;
        }

		// 현금
		if(null != getAppCore().getAppDoc().mCallMoney) {
			String text = getAppCore().getAppDoc().mCallMoney.call_money;
			m_tvw_driver_cash.setText(String.format(getString(R.string.text_cash_string), text));
		}
	}
	/**
	 * Applies m_is_option_visible without toggling it, so the panel and icon match the flag after
	 * a refresh.
	 */
	private void updateOptionVisibility() {
		if (m_is_option_visible) {
			m_lay_option.setVisibility(View.VISIBLE);
			m_fab_hide_option.setImageResource(R.drawable.ic_menu_hide);
		} else {
			m_lay_option.setVisibility(View.GONE);
			m_fab_hide_option.setImageResource(R.drawable.ic_menu_visible);
		}
	}

	// =========================
	// 소켓 이벤트
	// =========================
	private void onSocketPacket(Object data) {
		// Dispatches on the header command read as a short. 1101 and 1102 add or remove a single
		// row and send a pending cash request. 1212 and 1222 answer this fragment's assignment and
		// run requests, so they release m_is_req_baecha. 1201 removes an order assigned by the
		// server. 1302 refreshes the cash text. 7001 shows the alive toast and redraws, deferring
		// while scrolling.
		if (null == data) {
			return;
		}

		PK_BASE_SYNC packet = (PK_BASE_SYNC) data;

		switch (((short) packet.getHeadCmd())) {
			case 1002:
				refreshAll();
				break;
			case 1102:
				delOrderFromList(((ProtocolSyncDriverApp.PK_ORDER_DEL) packet).m_order_id);
				if (getAppCore().isRequestCashPoint()) {
					requestCashPointIfNeeded();
				}
				break;
			case 1101:
				addOrderToList(((ProtocolSyncDriverApp.PK_ORDER_ADD) packet).m_order_id);
				if (getAppCore().isRequestCashPoint()) {
					requestCashPointIfNeeded();
				}
				break;
			case 1212:
				m_is_req_baecha = false;
				ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES baecha_res = (ProtocolSyncDriverApp.PK_DRIVER_BAECHA_RES) packet;
				delOrderFromList(baecha_res.m_order_id);
				break;
			case 1222:
				m_is_req_baecha = false;
				delOrderFromList(((ProtocolSyncDriverApp.PK_ORDER_RUN_RES) packet).m_order_id);
				break;
			case 7001:
				getAppCore().showRecvAliveToast(false);
				if (!m_is_scrolling) {
					notifyListChangedFromUi();
				} else {
					setChangeFragmentData(true);
				}
				break;
			case 1201:
				delOrderFromList(((ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN) packet).m_order_id);
				break;
			case 1302:
				ProtocolSyncDriverApp.PK_STATE_INFO_RES res = (ProtocolSyncDriverApp.PK_STATE_INFO_RES) packet;
				if (null != getAppCore().getAppDoc().mCallMoney) {
					getAppCore().getAppDoc().mCallMoney.call_money = TsUtil.formatMoney(res.m_call_money) + " 원";
				}
				break;
		}
	}
	/**
	 * Returns false, after a toast, when FORCED_ORDER_ASSIGN_BLOCK is set and any running order in
	 * the pool is a company assignment.
	 */
	private boolean checkForcedOrderAssignBlock() {
		if (0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.FORCED_ORDER_ASSIGN_BLOCK.getValue())) {
			for (ObjOrder forcedOrder : getAppCore().getAppDoc().mRecvOrderPool.getList()) {
				if (forcedOrder.isRunningOrder()) {
					if (forcedOrder.isFlagCompanyBaechaOrder()) {
						getAppCore().showToast(getString(R.string.failed_focures_order_block));
						return false;
					}
				}
			}
		}

		return true;
	}
	/**
	 * Decides whether one acceptable order belongs in the list, checking from company-wide rules
	 * down to the user's filters. accept_list is the list being built in a rebuild; null means the
	 * adapter itself. It has side effects: an order rejected only by the limit is queued in
	 * m_limit_order and marked to play its sound.
	 */
	private boolean shouldShowOrder(ObjOrder obj_order, ArrayList accept_list) {
		// Without a socket login, or with driver_attend at 0, no order is shown.
		if(null == getAppCore().getAppDoc().mLoginInfoSyncSocket) {
			return false;
        }

		if(0 == getAppCore().getAppDoc().mLoginInfoHttp.driver_attend) {
			return false;
        }

		int current_company_id = getAppCore().getAppDoc().mLoginInfoHttp.company_id;
		int current_distance = (null == m_sel_distance) ? 0 : m_sel_distance.key;
		int current_show_order_type = (null == m_sel_show_order_type) ? 0 : m_sel_show_order_type.key;
		int current_company_lev1_id = getAppCore().getAppDoc().mLoginInfoHttp.company_lev1_id;

		// Company flags override the user's "which companies" choice: own orders only maps to 1,
		// view-all maps to 0.
		if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue())) {
			current_show_order_type = 1;
		} else if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue())) {
			current_show_order_type = 0;
		}

		int current_order_type = getAppCore().getAppDoc().mOrderType;
		int company_driver_config_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;

		if(0 < (ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DISTANCE_CIRCLE_LOCK.getValue() & company_driver_config_flag)) {
			current_distance = 0;
        }

		int opt = getAppCore().getAppDoc().mOption;

		// Reorders are hidden when bit 0x40 of mOption is set, unless the company sets
		// REORDER_VIEW_FIX; startBaechaOrder removes rows under the same condition.
		if((0 >= (company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue())) && (obj_order.isReOrder() && (0 < (opt & 0x40)))) {
			return false;
        }

		// 수신거부콜 숨기기
		if ((0 < (obj_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_SELF_CONTROL_CALL.getValue())) && (0 < (opt & 0x20000000))) {
			// Orders flagged as self-control calls are hidden only when bit 0x20000000 of mOption
			// is set.
			return false;
		}

		// 지연예약콜 오더 숨기기
		if(0 < (obj_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ORDER_BAECHA_STANDBY.getValue())) {
			// Orders flagged as waiting to be assigned are never shown.
			return false;
        }

		// Example: with a selected distance of 3000, an order at 3500 is hidden, while one at -1
		// (no coordinates) stays.
		if((0 < current_distance) && (obj_order.my_distance > current_distance)) {
			return false;
        }

		// Key 1 keeps own orders, 3 keeps other companies' orders, 4 keeps the same level-1
		// company and 5 keeps the other level-1 companies; 0 and any other key do not filter here.
		if(1 == current_show_order_type) {	// 자사만 보기
			if(false == obj_order.isMyOrder(current_company_id, getAppCore().getAppDoc().mCompanyCallList)) {
				return false;
			}
		} else if(3 == current_show_order_type) {	// 타사만 보기
			if(true == obj_order.isMyOrder(current_company_id, getAppCore().getAppDoc().mCompanyCallList)) {
				return false;
			}
		} else if (4 == current_show_order_type) {
			if (obj_order.company_company_level_1_id != current_company_lev1_id) {
				return false;
			}
		} else if (5 == current_show_order_type) {
			if (obj_order.company_company_level_1_id == current_company_lev1_id) {
				return false;
			}
		}

		// Orders failing the pay-type check are shown only to drivers of the order's own company.
		if(false == obj_order.isCheckPayTypeOrder(getAppCore().getAppDoc().mCompanyCallList)) {
			if(obj_order.company_id != getAppCore().getAppDoc().mLoginInfoHttp.company_id) {
				return false;
			}
		}

		if(0 < (obj_order.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_ONLY_JASA_DRIVER_USE.getValue())) {
			if (false == obj_order.isMyOrder(current_company_id, null)) {
				return false;
			}
		}

		// mOrderType 1 keeps order_type_cd 10 to 19 and 2 keeps 20 to 29; other values keep every
		// type.
		switch(current_order_type) {
			case 0:	/* 전체 */
				break;
			case 1:	/* 대리 */
				if((10 > obj_order.order_type_cd) || (19 < obj_order.order_type_cd)) {
					return false;
				}

				break;
			case 2:	/* 화물 */
				if((20 > obj_order.order_type_cd) || (29 < obj_order.order_type_cd)) {
					return false;
				}
				break;
		}

		/* 선택한 업소만 보기 */
		if ((null != getAppCore().getAppDoc().mSelCompanyList) && (0 < getAppCore().getAppDoc().mSelCompanyList.getList().size())) {
			// 리스트 안에 오더의 고객사 ID가 존재하는지 확인하여 show 유무 판단
			boolean is_selected_company_found = false;
			// With companies selected, an order is kept only if its company_id appears in that
			// selection.
			for (ObjCompanyList.Item item : getAppCore().getAppDoc().mSelCompanyList.getList()) {
				if (item.company_id == obj_order.company_id) {
					is_selected_company_found = true;
				}
			}

			if (!is_selected_company_found) {
				return false;
			}
		}

		// A bound group shows as one row, the order whose id equals bind_order_id;
		// collectBoundOrders gathers the rest when it is picked.
		if(0 < obj_order.bind_order_id) {
			/* 묶인 오더 중 bind_order_id와 같은 오더만 show 오더로 사용 */
			if(obj_order.order_id != obj_order.bind_order_id) {
				return false;
			}
		}

		/* 강제 배차 시 다른 오더 숨기기 */
		if((0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.FORCED_ORDER_ASSIGN_HIDE_OTHER.getValue()))) {
			// Same rule as at the top of rebuildOrderList, also applied here to single adds and
			// refills.
			if(0 < getAppCore().getAppDoc().mCompanyBaechaOrders.size()) {
				return false;
			}
		}

		/* 최대 오더 개수 설정 */
		int max_order = getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order;
		// The limit is checked after the filters above but before the area and search filters, so
		// a queued order is checked again by fillLimitedOrders before it is shown. Example with a
		// limit of 5 and 5 rows: a sixth qualifying order is queued and hidden.
		if(0 < max_order) {
			int size = accept_list != null ? accept_list.size() : m_rv_order_adapter.getItemCount();
			if (max_order <= size) {
				m_limit_order.offer(obj_order.order_id);
				obj_order.m_is_sound_play = true;
				return false;
			}
		}

		/* 배차 영역 설정 */
		if(0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.LOCATE_AREA_SETUP.getValue())) {
			// With area setup on and polygons defined, the arrival point must fall inside at least
			// one polygon. Orders without positive arrival coordinates skip this check.
			if(0 < getAppCore().getAppDoc().mPolyGonList.size()) {
				if((0 < obj_order.arv_locate_crypt_y) && (0 < obj_order.arv_locate_crypt_x)) {
					LatLng order_latlng = new LatLng(obj_order.arv_locate_crypt_y, obj_order.arv_locate_crypt_x);
					boolean is_point_in = false;
					for(ArrayList<LatLng> path : getAppCore().getAppDoc().mPolyGonList) {
						if(TsUtil.isPointInPolygon(order_latlng, path)) {
							is_point_in = true;
							break;
						}
					}
					if(!is_point_in) {
						return false;
					}
				}
			}
		}

		/* 주소 검색 */
		if (null != m_sel_order_search && !m_search_order_text.equals("") && 0 < m_search_order_text.trim().length()) {
			// Search type 0 matches any field, 1 the shop name, 2 the arrival name or either
			// address, and 3 the request memo; a blank or whitespace-only text disables the
			// search.
			boolean is_matched = false;
			int search_type = m_sel_order_search.key;
			if ((0 == search_type || 1 == search_type) && TsUtil.isContainsString(obj_order.shop_name, m_search_order_text)) {
				is_matched = true;
			}

			if ((0 == search_type || 2 == search_type) && TsUtil.isContainsString(obj_order.arv_locate_name, m_search_order_text)) {
				is_matched = true;
			}

			if ((0 == search_type || 2 == search_type) && TsUtil.isContainsString(obj_order.arv_locate_address, m_search_order_text)) {
				is_matched = true;
			}

			if ((0 == search_type || 2 == search_type) && TsUtil.isContainsString(obj_order.arv_locate_alternative_address, m_search_order_text)) {
				is_matched = true;
			}

			if ((0 == search_type || 3 == search_type) && TsUtil.isContainsString(obj_order.shop_request_memo, m_search_order_text)) {
				is_matched = true;
			}

			if (!is_matched) {
				return false;
			}
		}

		return true;
	}

	// =========================
	// HTTP 응답
	// =========================
	private void onHttpResponse(Object data) {
		// Dispatches HTTP results by procedure name; the result data itself is read from AppDoc by
		// each handler.
		if (null == data) {
			return;
        }

		ProtocolHttpRest protocol = (ProtocolHttpRest) data;

		switch (protocol.getProcName()) {
			case ORDER_STATE_CHANGE:
				handleOrderStateChangeResult();
				break;
			case DRIVER_CALL_MONEY_GET:
				updateDriverCashView();
				break;
			case DRIVER_ATTEND:
				handleDriverAttendResult();
				break;
			case DRIVER_LOGIN_INFO:
				updateDriverAttendViews();
				break;
			case ORDER_RECEIPT_LIST_DEV: {
				showReceiptList();
				break;
			}
		}
	}
	/**
	 * Clears any earlier selection, then with no receipts shows a toast, with exactly one opens it
	 * directly, and with several offers a picker dialog whose choice is stored before
	 * ReceiptActivity starts.
	 */
	private void showReceiptList() {
		getAppCore().getAppDoc().setSelOrderReceipt(null);
		if (null == getAppCore().getAppDoc().mOrderReceipt) {
			return;
        }

		if(0 >= getAppCore().getAppDoc().mOrderReceipt.getList().size()) {
			getAppCore().showToast(getString(R.string.failed_list_size_0));
        } else if(1 == getAppCore().getAppDoc().mOrderReceipt.getList().size()) {
			/* 상세보기 이동 */
			Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ReceiptActivity.class);
			getAppCore().getAppDoc().setSelOrderReceipt(getAppCore().getAppDoc().mOrderReceipt.getList().get(0));
			getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
		} else {
			/* 리스트 선택 */
			String title = getString(R.string.text_receipt_choice);
			View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
			ListView list_view = (ListView) view.findViewById(R.id.lvw_item);
			DlgReceiptSelectListAdapter adapter = new DlgReceiptSelectListAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mOrderReceipt.getList());
			list_view.setAdapter(adapter);
			list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					if (null != m_custom_dlg) {
						if (m_custom_dlg.isShowing()) {
							m_custom_dlg.dismiss();
						}
						m_custom_dlg = null;
					}

					ObjOrderReceipt.Item item = adapter.getItem(i);
					if (null != item) {
						Intent intent = new Intent(getAppCore().getAppCurrentActivity(), ReceiptActivity.class);
						getAppCore().getAppDoc().setSelOrderReceipt(item);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
					} else {
						getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
					}
				}
			});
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
			if (null != m_custom_dlg) {
				m_custom_dlg.show();
			}
		}
	}
	/**
	 * Applies the result of a swipe state change. On ret_cd 1, the pool moves the order to its new
	 * state. An order that is still acceptable is re-added, and any other order loses its row.
	 * Every other outcome redraws and reports the count so the swiped row springs back.
	 */
	private void handleOrderStateChangeResult() {
		getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
		getAppCore().getAppCurrentActivity().displayLoading(false);

		if(null != m_rv_order_adapter) {
			boolean is_ok = false;
			ObjProcedureResult result = getAppCore().getAppDoc().mOrderProcedureResult;
			if(null != result) {
				if((1 == result.ret_cd)) {
					// changeState returns null when the pool cannot apply the change, which is
					// treated like a failure.
					ObjOrder obj_order = getAppCore().getAppDoc().mRecvOrderPool.changeState(result.ret_key, result.new_state_cd);
					if(null != obj_order) {
						is_ok = true;

						if(true == obj_order.isAcceptOrder()) {
							m_rv_order_adapter.addItem(obj_order);
							m_rv_order_adapter.notifyDataSetChanged();
						} else {
							m_rv_order_adapter.delItem(obj_order.order_id);
							getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);
						}
					}
				} else {
					if((null != result.ret_msg) && (0 < result.ret_msg.length())) {
						getAppCore().getAppCurrentActivity().showMessageBox(result.ret_msg);
					}
				}
			}

			if(false == is_ok) {
				m_rv_order_adapter.notifyDataSetChanged();
				getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT, 0);
			}
		}

		// The result is cleared so that a later response cannot act on it again.
		getAppCore().getAppDoc().mOrderProcedureResult = null;
	}
	/**
	 * A positive ret_cd makes ret_val the new driver_attend, and the buttons and slider follow.
	 * Example: ret_val 1 hides both the attend button and the rest panel.
	 */
	private void handleDriverAttendResult() {
		getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
		getAppCore().getAppCurrentActivity().displayLoading(false);

		if(null != getAppCore().getAppDoc().mProcedureResult) {
			if(false == TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg)) {
				getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
			}

			if(0 < getAppCore().getAppDoc().mProcedureResult.ret_cd) {
				getAppCore().getAppDoc().mLoginInfoHttp.driver_attend = (int)getAppCore().getAppDoc().mProcedureResult.ret_val;
 			}
		}

		getAppCore().getAppDoc().mProcedureResult = null;
		updateDriverAttendViews();
	}
	/**
	 * Only finger-up events on the empty views count toward the tap limit. Returning false lets
	 * the views handle the touch as usual.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(view.getId()) {
			case R.id.view_empty:  /* 빈 화면 터치 제한 */
			case R.id.lay_empty_recycler_view:
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
						if (null != getAppCore() && null != getAppCore().getAppCurrentActivity() && !getAppCore().getAppCurrentActivity().isFinishing()) {
							checkOrderTouchLimit();
						}
						break;
					case MotionEvent.ACTION_DOWN:
						break;
				}
				break;
		}

		return false;
	}
	/**
	 * Sends only when the cash panel is visible, the app is alive and a request is pending.
	 * Sending clears the pending flag and the tick counter, and DRIVER_CALL_MONEY_GET then
	 * refreshes the cash text.
	 */
	private void requestCashPointIfNeeded() {
		if (null == layDriverCallMoney) {
			return;
        }

		if (View.GONE == layDriverCallMoney.getVisibility()) {
			return;
		}

		if (!checkAppLife()) {
			return;
		}

		if (getAppCore().isAppExit()) {
			return;
		}

		if (getAppCore().isRequestCashPoint()) {
			getAppCore().setRequestCashPoint(false);
			m_n_request_call_money = 0;
			getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_CALL_MONEY_GET, null, null, null, false, null);
		}
	}

	// =========================
	// 화면 이동
	// =========================
	private void openMapMarkerActivity(boolean is_run, boolean is_multi) {
		Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapMarkerClass(getAppCore().getAppDoc().mMapType));
		// The multi-order flag takes precedence; otherwise the running-order flag tells the map
		// screen which orders to mark.
		if (is_multi) {
			intent.putExtra(getString(R.string.flag_is_multi_order), true);
		} else {
			intent.putExtra(getString(R.string.flag_is_running_order), is_run);
		}
		getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
	}

	// =========================
	// 옵션 UI
	// =========================
	private void toggleOptionVisible() {
		// Flips the panel and swaps the button icon so it shows the action available next.
		m_is_option_visible = !m_is_option_visible;
		if (m_is_option_visible) {
			m_lay_option.setVisibility(View.VISIBLE);
			m_fab_hide_option.setImageResource(R.drawable.ic_menu_hide);
		} else {
			m_lay_option.setVisibility(View.GONE);
			m_fab_hide_option.setImageResource(R.drawable.ic_menu_visible);
		}
	}

	// =========================
	// 배차중지 재개
	// =========================
	private void requestDriverAttend() {
		// Same DRIVER_ATTEND request as the resume slider; the waiting state blocks other HTTP
		// actions until handleDriverAttendResult clears it.
		getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
		getAppCore().getAppCurrentActivity().displayLoading(true);
		String[] arg_str = new String[1];
		arg_str[0] = "attend_type=1";
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_ATTEND, null, arg_str, null, false, null);
	}

	// =========================
    // 주문검색 다이얼로그
    // =========================
	private void showOrderSearchDialog() {
		// Each time the dialog opens, the search scope resets to entry 0.
		m_sel_order_search = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getObject(0);
		View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_input_order_search, null);
		EditText edt_input_address = (EditText) view.findViewById(R.id.edt_input_address);
		TextView tvw_input_type = (TextView) view.findViewById(R.id.tvw_input_type);
		tvw_input_type.setText(m_sel_order_search.value);
		tvw_input_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOrderSearchTypeDialog(tvw_input_type);
			}
		});
		// The OK callback stores the typed text and rebuilds. The cancel callback clears both text
		// and scope, restores the button label and rebuilds, which removes the search filter.
		getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.search), "", getString(R.string.text_clear), getString(R.string.search), new CustomDialogListener() {
			@Override
			public void onOkClickListener() {
				m_custom_dlg = null;
				m_search_order_text = edt_input_address.getText().toString();
				requestOrderListRebuild();
			}

			@Override
			public void onCancelClickListener() {
				m_search_order_text = "";
				m_sel_order_search = null;
				if (null != m_tvw_order_search) {
					m_tvw_order_search.setText(getString(R.string.search));
				}
				requestOrderListRebuild();
			}

			@Override
			public void onCenterClickListener() {

			}
		}, view);
	}

	// =========================
	// 거리 다이얼로그
	// =========================
	private void showDistanceDialog() {
		// The picked distance is stored in AppDoc and written through the device helper, so it is
		// restored next time, and the list is then rebuilt with the new radius.
		String title = getString(R.string.button_distance);
		List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListDistance.getList();
		View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
		ListView list_view = (ListView) view.findViewById(R.id.lvw_item);
		list_view.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (null != m_custom_dlg) {
					if (m_custom_dlg.isShowing()) {
						m_custom_dlg.dismiss();
					}
					m_custom_dlg = null;
				}

				// An id of -1 marks a row with no usable entry, and the user is told instead of
				// changing the filter.
				if (-1 != (int) l) {
					m_sel_distance = getAppCore().getAppDoc().mDlgSelListDistance.getObject((int) l);
					getAppCore().getAppDoc().mOrderSelDistance = m_sel_distance.key;
					getAppCore().getDevice().writeOrderDistance(getAppCore().getAppDoc().mOrderSelDistance);
					initDefaultSelections();
					requestOrderListRebuild();
					getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.ORDER_FILTER_TEXT);
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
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
		if (null != m_custom_dlg) {
			m_custom_dlg.show();
		}
	}

	private void showOrderTypeDialog() {
		// When a company flag forces the "which companies" choice, the dialog is not shown,
		// because shouldShowOrder would override any pick.
		if ((0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_JASA_ORDER.getValue())) ||
				(0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_app_config_flag & ObjLoginInfoHttp.DRIVER_APP_CONFIG_FLAG.SHOW_ONLY_VIEW_ALL_ORDERS.getValue()))) {
			return;
		}

		String title = getString(R.string.button_show_order_type);
		List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListShowOrderType.getList();
		View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
		ListView list_view = (ListView) view.findViewById(R.id.lvw_item);
		list_view.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != m_custom_dlg) {
					if (m_custom_dlg.isShowing()) {
						m_custom_dlg.dismiss();
					}
					m_custom_dlg = null;
				}

				if (-1 != (int) id) {
					m_sel_show_order_type = getAppCore().getAppDoc().mDlgSelListShowOrderType.getObject((int) id);
					getAppCore().getAppDoc().mOrderShowOrderType = m_sel_show_order_type.key;
					getAppCore().getDevice().writeOrderShowType(getAppCore().getAppDoc().mOrderShowOrderType);
					initDefaultSelections();
					requestOrderListRebuild();
					getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.ORDER_FILTER_TEXT);
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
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
		if (null != m_custom_dlg) {
			m_custom_dlg.show();
		}
	}

	/**
	 * Runs on top of the search dialog and only changes the scope and its label; the search itself
	 * applies when the outer dialog's OK is pressed.
	 */
	private void showOrderSearchTypeDialog(TextView tvw_input) {
		String title = getString(R.string.choose);
		List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getList();
		View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
		ListView list_view = (ListView) view.findViewById(R.id.lvw_item);
		list_view.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list, getAppCore(), false));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// m_custom_dlg here is the picker built below, which replaced the reference when
				// it was created.
				if (m_custom_dlg.isShowing()) {
					m_custom_dlg.dismiss();
					m_custom_dlg = null;
				}

				if (-1 != (int) id) {
					m_sel_order_search = getAppCore().getAppDoc().mDlgSelListOrderSearchType.getObject((int) id);
					if (null != m_sel_order_search) {
						if (null != tvw_input) {
							tvw_input.setText(m_sel_order_search.value);
						}
					}
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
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
		if (null != m_custom_dlg) {
			m_custom_dlg.show();
		}
	}
	/**
	 * A new sort is persisted like the other filters but only re-sorts the current rows, since
	 * sorting does not change which orders qualify.
	 */
	private void showOrderSortDialog() {
		String title = getString(R.string.button_order_sorting);
		List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListOrderSorting.getList();
		View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null);
		ListView list_view = (ListView) view.findViewById(R.id.lvw_item);
		list_view.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != m_custom_dlg) {
					if (m_custom_dlg.isShowing()) {
						m_custom_dlg.dismiss();
					}

					m_custom_dlg = null;
				}

				if (-1 != (int) id) {
					m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject((int) id);
					if (null != m_sel_order_sort) {
						getAppCore().getAppDoc().mOrderSort = m_sel_order_sort.key;
						getAppCore().getDevice().writeOrderSort(getAppCore().getAppDoc().mOrderSort);
						initDefaultSelections();
						applySortAndRefresh(false);
						getAppCore().showToast(m_sel_order_sort.value);
						getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.ORDER_FILTER_TEXT);
					}
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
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
		if (null != m_custom_dlg) {
			m_custom_dlg.show();
		}
	}
	/**
	 * Picks up a sort key changed elsewhere through AppDoc. It sorts at once on the main thread;
	 * other threads only raise the sort flag for the next periodic refresh. When is_from_thread is
	 * true the list also scrolls to the top.
	 */
	private void applySortAndRefresh(boolean is_from_thread) {
		if (getAppCore().getAppDoc().isHaveOrderSortChange()) {
			m_sel_order_sort = getAppCore().getAppDoc().mDlgSelListOrderSorting.getObject(getAppCore().getAppDoc().mOrderSort);
			getAppCore().getAppDoc().setOrderSortChange(false);
		}

		if (Looper.myLooper() == Looper.getMainLooper()) {
			applySortToAdapter();
		} else {
			setSortFragmentData(true);
		}

		notifyListChangedFromUi();

		if (is_from_thread) {
			if (null != m_recycler_view) {
				m_recycler_view.smoothScrollToPosition(0);
			}
		}
	}

	// =========================
	// Swipe to Accept
	// =========================
	private void attachSwipeToAccept() {
		// The swipe only sends a request; the row changes when handleOrderStateChangeResult
		// applies the server's answer.
		SwipeToAcceptOrderCallback callback = new SwipeToAcceptOrderCallback(getAppCore().getAppCurrentActivity()) {
			@Override
			public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
				// The position is read at swipe time; a null order from getItemAt ends the
				// handling.
				int position = viewHolder.getBindingAdapterPosition();

				ObjOrder obj_order = m_rv_order_adapter.getItemAt(position);
				if (null == obj_order) {
					return;
				}

				// Non-acceptable orders are ignored, so a swipe on them sends nothing.
				if (obj_order.isAcceptOrder()) {
					// 상태 변경 요청 (결과는 onHttpResponse 경유)
					requestOrderStateChange(obj_order.order_id, obj_order.state_cd, 4);
				}
			}
		};
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(m_recycler_view);
	}
	/**
	 * Sends an order state change with the driver key and current position; ids of 0 or less send
	 * nothing. Without a GPS fix the position is sent as 0, 0, and the x and y arguments carry
	 * longitude and latitude.
	 */
	private void requestOrderStateChange(long order_id, int state_cd_old, int state_cd_new) {
		if (0L >= order_id) {
			return;
        }

		getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
		getAppCore().getAppCurrentActivity().displayLoading(true);

		LocationService.GpsItem item = getAppCore().getLocationService().getGpsItem();
		double current_crypt_x = 0;
		double current_crypt_y = 0;
		if (null != item) {
			current_crypt_x = item.lng;
			current_crypt_y = item.lat;
		}

		String[] arg_str = new String[8];
		arg_str[0] = "order_id=" + order_id;
		arg_str[1] = "req_old_state_cd=" + state_cd_old;
		arg_str[2] = "req_new_state_cd=" + state_cd_new;
		arg_str[3] = "extra_data_int=" + getAppCore().getAppDoc().mLoginInfoHttp.driver_key;
		arg_str[4] = "extra_data_var=";
		arg_str[5] = "locate_crypt_x=" + current_crypt_x;
		arg_str[6] = "locate_crypt_y=" + current_crypt_y;
		arg_str[7] = "extra_flag=1";
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, arg_str, null, false, null);
	}

	/**
	 * Checks run in this order: the running-order cap, the per-order click lock, then gathering a
	 * bound group. Example for the click lock: with a 30 s lock and 12 s since date_2_ticks_sec,
	 * the toast reports 18 s. When DIRECT_RUN_ABLE is set and bit 0x100 of mOption is on, the
	 * order is run directly; otherwise the assignment flow starts.
	 */
	private boolean handleOrderClick(ObjOrder obj_order) {
		int max_running_count = getAppCore().getAppDoc().mLoginInfoHttp.order_max_running_count;
		if (0 < max_running_count) {
            // Orders in the three state ordinals 3, 4 and 5 count toward the cap, and reaching it
            // refuses the pick.
            int running_order_count = getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_3.ordinal())
                    + getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_4.ordinal())
                    + getAppCore().getAppDoc().mRecvOrderPool.getCount(ObjOrder.ORDER_STATE.STATE_5.ordinal());
            if (max_running_count <= running_order_count) {
                getAppCore().showToast(getString(R.string.fail_order_running_count_max));
                return false;
            }
        }

		if(0 < obj_order.order_click_lock_sec) {
            int passed_sec = TsUtil.getCurrentTimeStampSecond() - obj_order.date_2_ticks_sec;
            int remain_lock_sec = obj_order.order_click_lock_sec - passed_sec;
            if (0 < remain_lock_sec) {
				getAppCore().showToast(String.format(getString(R.string.fail_order_click_lock), remain_lock_sec));
				return false;
            }
		}

		boolean is_pack_order = collectBoundOrders(obj_order);

		int current_app_option = getAppCore().getAppDoc().mOption;

		int config_flag = getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag;
		if (0 < (config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.DIRECT_RUN_ABLE.getValue()) && 0 < (current_app_option & 0x100)) {
			requestRunOrder(obj_order, is_pack_order);
		} else {
			startBaechaOrder(obj_order, is_pack_order);
		}
		return true;
	}

	/**
	 * The pack list is emptied under its lock before each pick. For a bound order, every
	 * acceptable pooled order with the same bind_order_id, the clicked one included, is pushed
	 * into the pack. Returns whether the pick is part of a group.
	 */
	private boolean collectBoundOrders(ObjOrder clicked) {
		boolean is_pack_order = false;
		synchronized (getAppCore().getAppDoc().mLockOrderPackList) {
			getAppCore().getAppDoc().mOrderPackList.clear();
		}
		if (0L < clicked.bind_order_id) {
			is_pack_order = true;
			// 목록에서 같은 bind_order_id를 가진 수락 가능한 주문들을 모두 pack에 추가
			for (ObjOrder obj_order : getAppCore().getAppDoc().mRecvOrderPool.getList()) {
				if (clicked.bind_order_id == obj_order.bind_order_id) {
					if (obj_order.isAcceptOrder()) {
						getAppCore().getAppDoc().pushPackOrder(obj_order);
					}
				}
			}
		}
		return is_pack_order;
	}
	private void startBaechaOrder(ObjOrder obj_order, boolean is_pack_order) {
		// m_is_req_baecha blocks a second pick while one is pending. It is released on send
		// failure, by the 1212 or 1222 packets, or by handleResume.
		if (m_is_req_baecha) {
			return;
		}
		m_is_req_baecha = true;

		if (null != getAppCore().getAppDoc().getBaechaOrder()) {
			getAppCore().getAppDoc().setBaechaOrder(null, 0);
		}

		// In request mode the assignment request goes over the socket, and the flag stays set
		// until the server answers. The order is stored with mode 3 only if the send succeeds.
		if ((0 < (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue())) ||
			(0 < (getAppCore().getAppDoc().mLoginInfoHttp.driver_config_flag & ObjLoginInfoHttp.DRIVER_CONFIG_FLAG.USE_DRIVER_ORDER_ASSIGN_REQUEST.getValue()))) {
			getAppCore().getAppCurrentActivity().displayLoading(true, false);

			ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ pk_req = new ProtocolSyncDriverApp.PK_DRIVER_BAECHA_REQ(obj_order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 1);
			if (getAppCore().getSyncServer().sendPacketToSocketServer(pk_req)) {
				obj_order.m_is_reorder = true;
				getAppCore().getAppDoc().setBaechaOrder(obj_order, 3);
			} else {
				m_is_req_baecha = false;
				getAppCore().getAppCurrentActivity().displayLoading(false);
			}
		} else {
			// Without request mode, the order is stored with mode 0 and the assignment screen
			// opens at once, so the guard is released right away.
			getAppCore().getAppDoc().setBaechaOrder(obj_order, 0);
			Intent intent = new Intent(getAppCore().getAppCurrentActivity(), OrderBaechaActivity.class);
			getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);

			int opt = getAppCore().getAppDoc().mOption;
			// This is the same condition under which shouldShowOrder hides reorders, so the row is
			// removed now rather than at the next rebuild.
			if ((0 >= (getAppCore().getAppDoc().mLoginInfoHttp.company_driver_config_flag & ObjLoginInfoHttp.DRIVER_COMPANY_CONFIG_FLAG.REORDER_VIEW_FIX.getValue())) && (0 < (opt & 0x40))) {
				delOrderFromList(obj_order.order_id, true);
			} else {
				obj_order.m_is_sound_play = true;
			}

			obj_order.m_is_reorder = true;
			m_is_req_baecha = false;
		}
	}
	/**
	 * Sends a run request over the socket, for the group's bind_order_id when the pick is a bundle
	 * and for the order itself otherwise. The request is recorded in AppDoc before sending. The
	 * guard is released on send failure and otherwise waits for the 1222 reply.
	 */
	private void requestRunOrder(ObjOrder obj_order, boolean is_pack_order) {
		if (m_is_req_baecha) {
			return;
		}
		m_is_req_baecha = true;

		getAppCore().getAppCurrentActivity().displayLoading(true, false);

		getAppCore().getAppDoc().setBaechaOrder(null, 0);

		if (is_pack_order) {
			getAppCore().getAppDoc().addOrderRunReuqest(obj_order.bind_order_id, 6);
			ProtocolSyncDriverApp.PK_ORDER_RUN_REQ pk_req = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(obj_order.bind_order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 6);
			if (!getAppCore().getSyncServer().sendPacketToSocketServer(pk_req)) {
				getAppCore().getAppCurrentActivity().displayLoading(false);
				m_is_req_baecha = false;
			}
		} else {
			getAppCore().getAppDoc().addOrderRunReuqest(obj_order.order_id, 6);
			ProtocolSyncDriverApp.PK_ORDER_RUN_REQ pk_req = new ProtocolSyncDriverApp.PK_ORDER_RUN_REQ(obj_order.order_id, getAppCore().getAppDoc().mLoginInfoHttp.driver_key, 6);
			if (!getAppCore().getSyncServer().sendPacketToSocketServer(pk_req)) {
				getAppCore().getAppCurrentActivity().displayLoading(false);
				m_is_req_baecha = false;
			}
		}

		// The clicked row leaves the adapter whether or not the send succeeded, which may let
		// fillLimitedOrders pull in a held-back order.
		delOrderFromList(obj_order.order_id, true);
	}

	/**
	 * Refills free slots from the held-back queue. Example with a limit of 5 and 4 rows and a
	 * queue of [a, b]: a is polled and, if it is still pooled, not shown, acceptable and still
	 * passing, it is added and the loop stops at 5 with b still queued. Ids that fail the checks
	 * are dropped from the queue.
	 */
	private void fillLimitedOrders() {
		int max_order = getAppCore().getAppDoc().mLoginInfoHttp.limit_new_order;
		if (0 < max_order) {
			if (m_rv_order_adapter.getItemCount() < max_order) {
				synchronized (m_lock_limit_order) {
					ContainerOrderPool order_pool = getAppCore().getAppDoc().mRecvOrderPool;
					if (null != order_pool) {
						int current_size = m_rv_order_adapter.getItemCount();
						while (current_size < max_order && 0 < m_limit_order.size()) {
							Long order_id = m_limit_order.poll();
							ObjOrder obj_order = order_pool.get(order_id);
							if (null != obj_order && null == m_rv_order_adapter.getItem(order_id)) {
								if (obj_order.isAcceptOrder()) {
									if (shouldShowOrder(obj_order, null)) {
										if (m_rv_order_adapter.addItem(obj_order)) {
											// The order sound plays only when addItem reports a
											// new row; the slot counter advances once
											// shouldShowOrder passes.
											getAppCore().orderSoundPlay(obj_order);
										}
										current_size++;
									}
								}
							}
						}

						getAppCore().getAppDoc().mUnTypeOrderCount = m_rv_order_adapter.getItemCount();
					}
				}
			}
		}
	}
}

/*
 * Shows the driver's running orders in a RecyclerView, filled from the shared order pool in AppDoc
 * and patched by sync-socket packets and REST results that arrive through onRecvControllerEvent.
 * Views and the adapter are built in onViewCreated, so the refresh paths assume the adapter
 * exists; refreshOnResume runs on resume or when the page becomes visible, rebuilds the list and
 * sorts it newest first. Tapping a row opens a map, the baecha screen or the detail screen, and
 * swiping, when enabled by an option bit, asks the server to move the order to the next state
 * code. Adapter clear, add and delete calls are made while holding one lock object, and bits 4 and
 * 8 of driver_order_flag are set locally before being reported to the server, so a later pass sees
 * the bit and skips the request.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.appmain.AppDoc;
import norsaria.driver.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.driver.mobileapp.custom.CustomRecyclerView;
import norsaria.driver.mobileapp.custom.SwipeToRunningOrderCallback;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.manager.ContainerOrderPool;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjProcedureResult;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.OrderBaechaActivity;
import norsaria.driver.mobileapp.ui.OrderDetailActivity;
import norsaria.driver.mobileapp.ui.adapter.RecycleViewOrderRunAdapter;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

public class MainOrderRunFragment extends BaseFragment {

	private View m_root_view;
	private CustomRecyclerView m_recycler_view;

	private RecycleViewOrderRunAdapter m_rv_adapter;
	private RecyclerView.LayoutManager m_rv_layout_manager;

	/**
	 * Held around clearItem, addItem and delItem in rebuildOrderList, addOrderToList and
	 * delOrderFromList; sort and notify calls run after it is released.
	 */
	private final Object m_lock_rv_adapter = new Object();

	/**
	 * Set only at the end of onViewCreated; setUserVisibleHint waits for it because
	 * refreshOnResume dereferences m_rv_adapter without a null check.
	 */
	private boolean m_is_create_screen = false;
	private boolean m_is_start_map_activity = false;		//맵 액티비티 두번 이상 시작되지 않게 막는 용도

	private LinearLayout m_lay_option = null;
	private TextView m_tvw_marker_map = null;

	/**
	 * Stays 0 until the first layout pass measures m_lay_option; after that the cached height is
	 * sent straight away on every resume.
	 */
	private int m_bottom_margin = 0;

	// Blink용 핸들러
	Handler blinkHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The message content is ignored: the adapter's blink is switched on and every row is
			// rebound. refreshOnResume posts this message, with a 500 ms delay, only while the
			// adapter reports blink as off.
			m_rv_adapter.setblink(true);
			m_rv_adapter.notifyDataSetChanged();
			return false;
		}
	});

	/**
	 * Full rebuild entry point used by list-change and socket events and by resume; does nothing
	 * before the app core exists.
	 */
	private void refreshOrderList()
	{
		if(null == getAppCore())
		{
			return;
		}

		rebuildOrderList();
	}

	// 주기적으로 사용자가 확인할 수 있게 새로운 주문 정보를 표시한다.
	private void refreshIfDataChanged()
	{
		// Runs from the watchdog timer; the change flag is cleared before posting, so later ticks
		// do nothing until something sets it again.
		if(null == getActivity())
		{
			return;
		}

		try
		{
			if(isChangeFragmentData())
			{
				setChangeFragmentData(false);

				// The rebind is posted to the UI thread because adapter notifications must run
				// there.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(null != m_rv_adapter)
						{
							m_rv_adapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
		catch (Exception e)
		{
			printLog("Error: ", e.getMessage());
		}
	}

	private void initViews(View v)
	{
		m_lay_option = v.findViewById(R.id.lay_option);

		m_tvw_marker_map = v.findViewById(R.id.tvw_order_marker_map);

		// RecyclerView.
		m_recycler_view = v.findViewById(R.id.fragment_recycler_view);

		// If you're sure that your RecyclerView will have a fixed size regardless of pool content,
		// you can set this setting to true to have RecyclerView optimize its behaviour.
		m_recycler_view.setHasFixedSize(false);

		View empty_view = v.findViewById(R.id.lay_empty_recycler_view);
		m_recycler_view.setEmptyView(empty_view);

		m_rv_layout_manager = new CustomLinearLayoutManager(getActivity());
		m_recycler_view.setLayoutManager(m_rv_layout_manager);

		// The adapter starts with no data; rows appear only when rebuildOrderList or
		// addOrderToList adds them.
		m_rv_adapter = new RecycleViewOrderRunAdapter(getAppCore().getAppCurrentActivity(), null);
		m_rv_adapter.setOnEntryClickListener(new RecycleViewOrderRunAdapter.OnEntryClickListener() {
			@Override
			public void onEntryClick(View view, int view_id, int pos)
			{
				// The click is ignored when no order is found at the position.
				ObjOrder test_obj = m_rv_adapter.getItemAt(pos);
				if (null != test_obj)
				{
					if (R.id.lay_map == view.getId())
					{
						// A second tap on a map cell is ignored until refreshOnResume clears this
						// flag when the fragment comes back.
						if (m_is_start_map_activity) {
							return;
						}

						m_is_start_map_activity = true;

						//지도에 주문 표시
						getAppCore().getAppDoc().mMapViewOrder = test_obj;

						Intent intent_map = new Intent(getAppCore().getAppCurrentActivity(),
								TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
						// The order id extra is added only when bit 0x800000 of mOption is clear.
						if((getAppCore().getAppDoc().mOption & 0x800000) <= 0)
						{
							intent_map.putExtra(getString(R.string.flag_order_type), test_obj.order_id);
						}
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent_map);
						return;
					}

					// Reached only for taps outside the map cell. When bit 2 is set and bit 8 is
					// not, bit 8 is set on the pool entry and on the tapped object before flag 8
					// is sent, then execution falls through to open a screen.
					if((test_obj.driver_order_flag & 2) > 0 && (test_obj.driver_order_flag & 8) <= 0)
					{
						{
							ObjOrder obj_order = getAppCore().getAppDoc().mRecvOrderPool.get(test_obj.order_id);
							if(null != obj_order)
							{
								obj_order.driver_order_flag |= 8;
							}
						}
						test_obj.driver_order_flag |= 8;

						requestBaechaConfirm(test_obj.order_id, 8);
					}

					// STATE_3 orders are stored as the baecha order with status 2 and open
					// OrderBaechaActivity; every other state is stored as the selected detail
					// order and opens OrderDetailActivity.
					if (ObjOrder.ORDER_STATE.STATE_3.ordinal() == test_obj.state_cd) {
						getAppCore().getAppDoc().setBaechaOrder(test_obj, 2);		//status 2

						//주문 상세에 들어감
						Intent intent_order_detail = new Intent(getAppCore().getAppCurrentActivity(), OrderBaechaActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent_order_detail);

					} else {
						getAppCore().getAppDoc().setSelDetailOrder(test_obj);

						//주문 상세에 들어감
						Intent intent_order_detail = new Intent(getAppCore().getAppCurrentActivity(), OrderDetailActivity.class);
						getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent_order_detail);
					}
				}
			}
		});
		m_recycler_view.setAdapter(m_rv_adapter);

		m_tvw_marker_map.setOnClickListener(this);

		//메인 주문 슬라이드 기능
		if((getAppCore().getAppDoc().mOption & 0x4000000)>0)
		{
			attachSwipeCallback();
		}
	}

	private void setupScreen(View v)
	{
		initViews(v);
	}

	private void openMapMarker()
	{
		Intent intent_map = new Intent(getAppCore().getAppCurrentActivity(),
				TsUtil.getMapMarkerClass(getAppCore().getAppDoc().mMapType));
		// - 'true' -> '나의 배차'인 running order 만
		intent_map.putExtra(getString(R.string.flag_is_running_order), true);
		getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent_map);
	}

	private void handleSyncPacket(Object param)
	{
		if(null == param)
		{
			return;
		}

		// The cast expects every SYNC_SOCKET_RECV_PACKET param to be a PK_BASE_SYNC; another type
		// would throw ClassCastException. Command codes not listed below are ignored.
		PK_BASE_SYNC pk_base_sync = (PK_BASE_SYNC) param;

		switch (pk_base_sync.getHeadCmd())
		{
			case 1101: {
				ProtocolSyncDriverApp.PK_ORDER_ADD pk_orderAdd = (ProtocolSyncDriverApp.PK_ORDER_ADD) pk_base_sync;
				// Running orders go through addOrderToList, which skips orders already listed; any
				// other state removes the order.
				if(pk_orderAdd.isRunningOrder())
				{
					// 이미 리스트에 있으면 또 넣지 마십시오.
					addOrderToList(pk_orderAdd.m_order_id);
				}
				else
				{
					// 처리 완료되었으면 종결 처리됨.
					delOrderFromList(pk_orderAdd.m_order_id);
				}

			}
				break;

			case 1102: {
				ProtocolSyncDriverApp.PK_ORDER_DEL pk_order_del = (ProtocolSyncDriverApp.PK_ORDER_DEL) pk_base_sync;
				delOrderFromList(pk_order_del.m_order_id);
			}
			break;

			case 1201: {
				ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN pk_server_baecha_assign = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN) pk_base_sync;
				addOrderToList(pk_server_baecha_assign.m_order_id);
			}
			break;

			// Command 7001 shows the alive toast and rebinds every row.
			case 7001:
				getAppCore().showRecvAliveToast();
				if(null != m_rv_adapter)
				{
					m_rv_adapter.notifyDataSetChanged();
				}
				break;
		}
	}

	private void handleRestResult(Object param)
	{
		if(null == param)
		{
			return;
		}

		ProtocolHttpRest rest_result = (ProtocolHttpRest) param;
		// Only DRIVER_ATTEND and ORDER_STATE_CHANGE replies are handled; other replies, including
		// the confirm requests sent below, fall through.
		switch (rest_result.getProcName())
		{
			case DRIVER_ATTEND:
				handleDriverAttendResult();
				break;

			case ORDER_STATE_CHANGE:
				handleOrderStateResult();
				break;
		}
	}

	private void refreshOnResume()
	{
		// The do/while(false) lets each guard break to the end without nested ifs.
		do
		{

			if (null == getAppCore() || getAppCore().isAppExit())
			{
				break;
			}

			if (!checkAppLife()) {
				break;
			}


			//플로팅 버튼 위치를 하단 옵션메뉴 높이에 맞춰 자동 계산
			if (null != m_lay_option) {
				// On the first pass the height is still 0 before layout, so it is read in a
				// global-layout callback that removes itself, which makes it fire once and caches
				// the value.
				if (m_bottom_margin <= 0) {
					//최초 값 가져오는 결로직
					m_lay_option.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							int height = m_lay_option.getHeight();
							getAppCore().notifyControllerEvent(
									IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN,
									height);

							m_lay_option.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							m_bottom_margin = height;
						}
					});
				} else {
					//이후 값 가져오는 로직
					getAppCore().notifyControllerEvent(
							IAppNotify.APP_NOTIFY.CHANGE_MAIN_SCREEN_FAB_MARGIN,
							m_bottom_margin);
				}
			}

			// Blink용 핸들러
			if(!m_rv_adapter.isblink()) {
				blinkHandler.sendEmptyMessageDelayed(1,500);
			}

			// 액티비티 시작 상태를 초기화함.
			m_is_start_map_activity = false;
			refreshOrderList();
			m_rv_adapter.sort(SortOrderIdDesc);

		} while (false);
	}

	/**
	 * Clears the wait flag and loading indicator first, so they are reset even when the adapter or
	 * the stored result is missing.
	 */
	private void handleOrderStateResult()
	{
		getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
		getAppCore().getAppCurrentActivity().displayLoading(false);

		boolean do_notify_changed = false;

		final ObjProcedureResult obj_result;

		do
		{
			if(null == m_rv_adapter)
			{
				break;
			}

			obj_result = getAppCore().getAppDoc().mOrderProcedureResult;
			if(null == obj_result)
			{
				break;
			}

			// 요청한 명령어 처리 성공 했을 경우.
			if (1 == obj_result.ret_cd)
			{
				ObjOrder result_order;
				// changeState returns the pool order after applying new_state_cd, or null when
				// ret_key is not in the pool, in which case nothing here changes the list. A done
				// order is removed and a count of 0 is reported; any other order is added (a
				// listed one is not duplicated) and rebound.
				if (null != (result_order = getAppCore().getAppDoc().mRecvOrderPool.changeState(obj_result.ret_key, obj_result.new_state_cd)))
				{
					if(result_order.isDoneOrder())
					{
						m_rv_adapter.delItem(result_order.order_id);
						getAppCore().notifyControllerEvent(IAppNotify.APP_NOTIFY.LIST_DATA_COUNT , 0);
					}else
					{
						m_rv_adapter.addItem(result_order);
						m_rv_adapter.notifyDataSetChanged();
					}
					do_notify_changed = true;
				}
			}
			// 요청한 명령어 처리 실패 했을 경우.
			else
			{
				if(null != obj_result.ret_msg && obj_result.ret_msg.length() > 0)
				{
					getAppCore().getAppCurrentActivity().showMessageBox(obj_result.ret_msg);
				}

				// On failure, for example ret_cd 0 with ret_key 1234, only the row for order 1234
				// is refreshed, so a swiped row is redrawn in its old state.
				if(0L < obj_result.ret_key)
				{
					m_rv_adapter.updateNotifyItemChanged(obj_result.ret_key);
					do_notify_changed = true;
				}
			}
		}
		while(false);

		// Fallback full rebind when neither branch refreshed anything, such as a missing result or
		// an unknown key.
		if(!do_notify_changed && null != m_rv_adapter)
		{
			m_rv_adapter.notifyDataSetChanged();
		}

		// Clear, do not repeat.
		getAppCore().getAppDoc().mOrderProcedureResult = null;
	}

	/**
	 * Does nothing without a current activity. For order 77 and flag 8 the keys are "order_id=77"
	 * and "driver_order_flag=8".
	 */
	private void requestBaechaConfirm(final long order_id, int flag)
	{
		if(getAppCore().getAppCurrentActivity() == null)
		{
			return;
		}

		String[] keys = new String[]{
				"order_id=" + order_id,
				"driver_order_flag=" + flag
		};

		// DRIVER_BAECHA_CONFIM [order_id] [driver_order_flag]
		//   #처리할 driver_order_flag 만 파라미터로 넣어줍니다.
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_BAECHA_CONFIM, null, keys, null, false, null);
	}

	// 현재 위치정보도 함께 보낸다.
	private void requestOrderStateChange(final long order_id, final int cur_state_cd, final int new_state_cd)
	{
		do
		{
			// An id of 0 or below is dropped before the loading indicator is shown, so the
			// indicator is not left on.
			if(0L >= order_id)
			{
				break;
			}

			getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
			getAppCore().getAppCurrentActivity().displayLoading(true);

			// 현재 위치정보 가져오기
			double cur_lat = 0.0;
			double cur_lng = 0.0;

			// Without a GPS item both coordinates are sent as 0.0.
			LocationService.GpsItem gps_info = getAppCore().getLocationService().getGpsItem();
			if(null != gps_info)
			{
				cur_lat = gps_info.lat;
				cur_lng = gps_info.lng;
			}

			String[] keys = new String[] {
					"order_id=" + order_id,
					"req_old_state_cd=" + cur_state_cd,
					"req_new_state_cd=" + new_state_cd,

					// 기사의 식별 id
					"extra_data_int=" + getAppCore().getAppDoc().mLoginInfoHttp.driver_key,
					"extra_data_var=",

					// 현재 기사 위치정보
					// x 가 경도 lng
					// y 가 위도 lat
					"locate_crypt_x=" + cur_lng,
					"locate_crypt_y=" + cur_lat,

					"extra_flag=1"
			};

			getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, keys, null, false, null);
		}
		while(false);
	}

	/**
	 * A positive ret_cd stores ret_val as driver_attend; whatever the result, the stored result is
	 * cleared and the list rebuilt afterwards.
	 */
	private void handleDriverAttendResult()
	{
		getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
		getAppCore().getAppCurrentActivity().displayLoading(false);

		do
		{
			if (null == getAppCore().getAppDoc().mProcedureResult)
			{
				break;
			}

			if (!TsUtil.isEmptyString(getAppCore().getAppDoc().mProcedureResult.ret_msg))
			{
				getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg);
			}

			if (0 < getAppCore().getAppDoc().mProcedureResult.ret_cd)
			{
				// 배차 ON/OFF 상태를 세팅한다.
				getAppCore().getAppDoc().mLoginInfoHttp.driver_attend = (int)getAppCore().getAppDoc().mProcedureResult.ret_val;
			}
		}
		while (false);

		// clear, do not repeat.
		getAppCore().getAppDoc().mProcedureResult = null;

		rebuildOrderList();
	}

	/**
	 * Clears the adapter and refills it from a copy of the pool list, so changes to the pool
	 * during the loop do not affect the iteration.
	 */
	private void rebuildOrderList()
	{
		if (null == m_rv_adapter)
		{
			return;
		}

		AppDoc app_doc = getAppCore().getAppDoc();
		if (null == app_doc)
		{
			return;
		}

		do
		{
			ContainerOrderPool pool_order = app_doc.mRecvOrderPool;
			if(null == pool_order)
			{
				break;
			}

			synchronized (m_lock_rv_adapter)
			{
				// Clear First
				m_rv_adapter.clearItem();

				ArrayList<ObjOrder> array_order_pool = null;
				if(null != pool_order.getList())
				{
					array_order_pool = new ArrayList<>(pool_order.getList());
				}

				if(null != array_order_pool)
				{
					for (ObjOrder obj_order : array_order_pool)
					{
						if (null == obj_order)
						{
							continue;
						}

						//STATE_3 상태인 것은 배차 플래그가 있을 때만 보여준다.
						if (((obj_order.state_cd == ObjOrder.ORDER_STATE.STATE_0.ordinal())) || ((obj_order.state_cd != ObjOrder.ORDER_STATE.STATE_3.ordinal())) ||
								((obj_order.state_cd == ObjOrder.ORDER_STATE.STATE_3.ordinal()) && ((obj_order.driver_order_flag & 2) > 0)))
						{
							// running order 만 리스트에 표시한다.
							if (obj_order.isRunningOrder()) {
								if (m_rv_adapter.addItem(obj_order)) {
									if((obj_order.driver_order_flag & 2) > 0)
									{
										if ((obj_order.driver_order_flag & 4) <= 0)
										{
											{
												ObjOrder obj_pool_order = getAppCore().getAppDoc().mRecvOrderPool.get(obj_order.order_id);
												if (null != obj_pool_order) {
													// Bit 4 is written to the pool entry as well, so the
													// next rebuild, which clears and re-adds every row,
													// finds it set and sends no second request.
													obj_pool_order.driver_order_flag |= 4;
												}
											}
											obj_order.driver_order_flag |= 4;

											requestBaechaConfirm(obj_order.order_id, 4);
										}
									}
								}
							}
						}
					}
				}
			}

		}
		while (false);

		m_rv_adapter.sort(SortOrderIdDesc);
		m_rv_adapter.notifyDataSetChanged();
	}

	private void attachSwipeCallback() {
		new ItemTouchHelper(new SwipeToRunningOrderCallback(getAppCore().getAppCurrentActivity()) {
			@Override
			public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
				// The swiped position is mapped back to an order; only running orders are sent,
				// with new state equal to the current state plus one, e.g. 2 becomes 3.
				int pos = viewHolder.getBindingAdapterPosition();
				ObjOrder obj_order = m_rv_adapter.getItemAt(pos);

				if (null != obj_order) {
					// Running 상태인 경우에만 json 전송한다.
					if (obj_order.isRunningOrder()) {
						// 지금 상태를 보내고, 그 다음상태값을 받아서 서버에서 처리되게 함.
						requestOrderStateChange(obj_order.order_id, obj_order.state_cd, obj_order.state_cd + 1);
					}
				}
			}
		}).attachToRecyclerView(m_recycler_view);
	}

	/**
	 * Builds the fragment with its page position in the arguments bundle.
	 */
	public static MainOrderRunFragment newInstance(int position) {
		Bundle args = new Bundle();
		args.putInt("position", position);

		MainOrderRunFragment f = new MainOrderRunFragment();
		f.setArguments(args);

		return f;
	}

	/**
	 * Looks the order up in the pool; a missing order changes nothing. A running order is added
	 * with the same bit-4 confirm step as rebuildOrderList; any other order is deleted if listed.
	 */
	public void addOrderToList(long order_id)
	{
		if(null == getAppCore().getAppDoc() || null == m_rv_adapter)
		{
			return;
		}

		ObjOrder obj_order = getAppCore().getAppDoc().mRecvOrderPool.get(order_id);
		boolean do_sort = false;

		do
		{
			// RecvOrderPool 에서 제거됨.
			if(null == obj_order)
			{
				break;
			}

			if (obj_order.isRunningOrder())
			{
				// 이미 리스트에 있으면 또 넣지 마십시오.
				synchronized (m_lock_rv_adapter)
				{
					// addItem returns false when the order is already listed, which also skips the
					// confirm and the later sort.
					if (m_rv_adapter.addItem(obj_order))
					{
						if((obj_order.driver_order_flag & 2) > 0)
						{
							if ((obj_order.driver_order_flag & 4) <= 0)
							{
								{
									ObjOrder obj_pool_order = getAppCore().getAppDoc().mRecvOrderPool.get(obj_order.order_id);
									if (null != obj_pool_order) {
										obj_pool_order.driver_order_flag |= 4;
									}
								}
								obj_order.driver_order_flag |= 4;

								requestBaechaConfirm(obj_order.order_id, 4);
							}
						}
						do_sort = true;
					}
				}
			}
			else
			{
				ObjOrder del_order = m_rv_adapter.getItem(obj_order.order_id);
				if (null != del_order)
				{
					synchronized (m_lock_rv_adapter)
					{
						m_rv_adapter.delItem(del_order);
					}
				}
			}
		}
		while (false);

		// Sorting and rebinding happen only after a real addition, outside the lock.
		if (do_sort)
		{
			m_rv_adapter.sort(SortOrderIdDesc);
			m_rv_adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes by id under the adapter lock; removal keeps the existing order, so no sort is
	 * needed.
	 */
	public void delOrderFromList(long order_id)
	{
		if(null == m_rv_adapter)
		{
			return;
		}

		synchronized (m_lock_rv_adapter)
		{
			m_rv_adapter.delItem(order_id);
		}
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		super.onActivityCreated(bundle);
	}

	@Override
	public void onClick(View v)
	{
		// Only the marker-map text view registers this fragment as its click listener.
		switch (v.getId())
		{
			case R.id.tvw_order_marker_map:
				openMapMarker();
				break;

			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getArguments() != null)
		{
			getArguments().getInt("position");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		return inflater.inflate(R.layout.fragment_main_order_run, container, false);
	}

	@Override
	public void onNotifyWatchDogTimer()
	{
		// 주기적으로 동작함.

		// 주기적으로 데이터가 변경된 것을 사용자에게 화면에 표시해 준다.
		refreshIfDataChanged();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object param)
	{
		// List changes, socket connects and socket disconnects all trigger a full rebuild from the
		// pool.
		switch (event)
		{
			case LIST_DATA_CHANGE:
				refreshOrderList();
				break;

			case SYNC_SOCKET_CONNECT_SUCCESS:
				refreshOrderList();
				break;

			case SYNC_SOCKET_DISCONNECTED:
				refreshOrderList();
				break;

			case SYNC_SOCKET_RECV_PACKET:
				handleSyncPacket(param);
				break;

			case WEB_RECV_JSON:
				handleRestResult(param);
				break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		refreshOnResume();
	}

	// NOTE: This is the right callback to do "onCreate" tasks.
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		m_root_view = view;
		setupScreen(m_root_view);
		m_is_create_screen = true;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// Refreshes when the page becomes visible, but only after views exist, since
		// refreshOnResume uses the adapter directly.
		if (isVisibleToUser && m_is_create_screen)
		{
			refreshOnResume();
		}
	}

	// 최근 시간(date_4_ticks_sec)이 앞에 오도록 정렬
	private static final Comparator<ObjOrder> SortOrderIdDesc = new Comparator<ObjOrder>() {
		@Override
		public int compare(ObjOrder o1, ObjOrder o2)
		{
			// Compares date_4_ticks_sec, not order ids: 1700 against 1600 returns -1, so 1700
			// comes first; equal times return 0.
			if(o1.date_4_ticks_sec == o2.date_4_ticks_sec)
			{
				return 0;
			}
			else if(o1.date_4_ticks_sec < o2.date_4_ticks_sec)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
	};
}

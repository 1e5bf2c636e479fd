package norsaria.driver.mobileapp.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialog;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.object.ObjOrder;
import norsaria.driver.mobileapp.object.ObjOrderCardPayInfo;
import norsaria.driver.mobileapp.object.ObjOrderDetail;
import norsaria.driver.mobileapp.object.ObjOrderDivisionPayList;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.driver.mobileapp.protocol_sync.ProtocolSyncDriverApp;
import norsaria.driver.mobileapp.service.LocationService;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.adapter.DlgDivisionPayObjectPairAdapter;
import norsaria.driver.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener{

    private ObjOrderDetail   				m_sel_order     	= null;
	
	private CustomDialog     				m_custom_dlg    	= null;

    private DlgMapSearchAdapter             m_map_search_adapter = null;
    private String                          m_locate_name   = "";
    private int                             m_locate_type   = 0;
    private int                             m_change_pay_type = 0;
    private boolean                         m_is_have_order_route = false;
    private int                             m_input_pay_amount = 0;
    private EditText                        m_edt_dlg_pay_amount = null;

    private TextView         				m_tvw_dlg_select_installment = null;

    private boolean							m_is_start_map_activity = false;	//맵 이중 실행 막기 위해 사용
    private long     						m_order_id 		= 0;
	
	private void requestOrderHold()
	{
		if(m_sel_order == null)
		{
			return;
		}

		double my_locate_x = 0.0D;
		double my_locate_y = 0.0D;

		ProtocolSyncDriverApp.PK_ORDER_HOLD_REQ pk = null;
		LocationService.GpsItem gps = getAppCore().getLocationService().getGpsItem();
		if(gps != null)
		{
			my_locate_y = gps.lat;
			my_locate_x = gps.lng;
		}
		pk = new ProtocolSyncDriverApp.PK_ORDER_HOLD_REQ(m_sel_order.order_id, my_locate_y, my_locate_x);
		if(!getAppCore().getSyncServer().sendPacketToSocketServer(pk))
		{
			displayLoading(false);
			requestOrderStateChange(ObjOrder.ORDER_STATE.STATE_5.ordinal());
		}
	}

	static void relaySavePlanDate(OrderDetailActivity activity, int select_plan_date){
		activity.savePlanDate(select_plan_date);
	}


	private void sendSmsToCustomer()
	{
		if(TsUtil.isEmptyString(m_sel_order.arv_person_tel_num))
    	{
    		getAppCore().showToast(getString(R.string.fail_empty_call_num));
    		return;
    	}
		String tel_num = m_sel_order.arv_person_tel_num.replace("-", "");
		if(9 > tel_num.length())
		{
			getAppCore().showToast(getString(R.string.fail_empty_call_num));
			return;
		}
		
	    Intent intent = new Intent(this, SendSmsToCustomerActivity.class);
		intent.putExtra(getString(R.string.key_target), tel_num);
		startActivity(intent);
	}
	
	private void showAddressChangeDialog(final int locate_type)
	{
		String locate_name = "";
		m_locate_type = 0;
        m_locate_name = "";
        m_map_search_adapter = null;
		if(1 == locate_type) {
			locate_name = getString(R.string.text_departure_point);
		}else if(2 == locate_type) {
			locate_name = getString(R.string.text_arrive_point);
		}else {
			return;
		}
		
		String str_title = String.format(getString(R.string.dlg_title_address_change), locate_name);
        m_locate_type = locate_type;
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_input_text_search, null);
		final EditText edt_address = view.findViewById(R.id.edt_input_address);
		edt_address.setHint(R.string.please_input_address);
		View v_btn_destination_clear = view.findViewById(R.id.btn_address_clear);
		v_btn_destination_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edt_address.setText("");
			}
		});
		View v_btn_destination_search = view.findViewById(R.id.btn_address_search);
		v_btn_destination_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                final ObjOrderDetail sel_order_ex = getSelOrder(OrderDetailActivity.this);
				int src_type = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;
				if(1 == src_type)
				{
					int map_type = getAppCore().getAppDoc().mMapType;
					
					if(1 == map_type)
					{
						src_type = src_type | 0x08;
					}
					else
					{
						src_type = src_type | 0x02;
					}
				}
				double start_x = 0.0;
				double start_y = 0.0;
				if(sel_order_ex != null)
				{
					start_x = getSelOrder(OrderDetailActivity.this).shop_locate_x;
					start_y = getSelOrder(OrderDetailActivity.this).shop_locate_y;
					if((0.0 >= start_x) || (0.0 >= start_y))
					{
						start_x = getSelOrder(OrderDetailActivity.this).company_locate_x;
						start_y = getSelOrder(OrderDetailActivity.this).company_locate_y;
					}
				}
				String[] values = {getAppCore().getAppKey()
						, getAppCore().getAppDoc().getLoginKey()
						, "" + getAppCore().getAppDoc().mLoginInfoHttp.company_id
						, sel_order_ex==null?(""+0):(""+sel_order_ex.shop_id)
						, "" + src_type
						, 3 + ""
						, "" + start_x
						, "" + start_y
				};
				
				String results = null;
				String loca_name = edt_address.getText().toString();
				if(1 >= loca_name.length())
				{
					getAppCore().showToast(getString(R.string.fail_text_length));
					return;
				}

				displayLoading(true);
				setWaitHttpRes(true);
				
				setLocateName(OrderDetailActivity.this, edt_address.getText().toString());
				// 검색어는 JSON 문자열로 이스케이프
				results = "{\"search_text\":" + JSONObject.quote(getLocateName(OrderDetailActivity.this)) + "}";
				try {
					getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API, values,
							results.getBytes("UTF-8"), false, null);
				} catch (UnsupportedEncodingException ex) {
					displayLoading(false);
					setWaitHttpRes(false);
					ex.printStackTrace();
				}
				
			}
		});
		
		m_custom_dlg = createMessageBox(str_title, "", new CustomDialogListener()
		{
			@Override
			public void onOkClickListener()
			{
				setLocateType(OrderDetailActivity.this, 0);
			    setLocateName(OrderDetailActivity.this, "");
				setMapSearchAdapter(OrderDetailActivity.this, null);
				setCustomDlg(OrderDetailActivity.this, null);
            }

			@Override
			public void onCancelClickListener()
			{
			}

			@Override
			public void onCenterClickListener()
			{
			}
		}, view);
		
		if(m_custom_dlg != null) {
            m_custom_dlg.show();
        }
	}
	
	static boolean relayFilterDriverList(OrderDetailActivity activity, String filter)
	{
		return activity.filterDriverList(filter);
	}
	
	private void startMapActivity()
	{
		if(getAppCore().getAppDoc().getSelDetailOrder() == null)
    	{
    		return;
    	}
		
		if(m_is_start_map_activity)
		{
			return;
		}
		m_is_start_map_activity = true;

		getAppCore().getAppDoc().mMapViewOrder = getAppCore().getAppDoc().getSelDetailOrder();
		Intent intent = new Intent(getAppCore().getAppCurrentActivity(), TsUtil.getMapClass(getAppCore().getAppDoc().mMapType));
		if(m_is_have_order_route)
		{
			intent.putExtra(getString(R.string.key_order_route), 1);
		}
		
		getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
	}
	
	private void showAddressMemoChangeDialog()
	{
		String str_title = getString(R.string.dlg_title_address_memo_change);
		
		View view = LayoutInflater.from(this).inflate(R.layout.layout_input_text, null);
		final EditText edt_memo = view.findViewById(R.id.edt_input_text);
		edt_memo.setHint(R.string.please_input_address_memo);
		showMessageBox(str_title, "", getString(R.string.close), getString(R.string.ok), new CustomDialogListener()
		{
			@Override
			public void onOkClickListener()
			{
				if(null != edt_memo)
				{
					String edt_text = edt_memo.getText().toString();
					relayToOrderIdName(OrderDetailActivity.this, getSelOrder(OrderDetailActivity.this).order_id, edt_text);
				}
			}

			@Override
			public void onCancelClickListener()
			{
			}

			@Override
			public void onCenterClickListener()
			{
			}
		}, view);
	}

	static void relayConfirmOrderDone(OrderDetailActivity activity)
	{
		activity.confirmOrderDone();
	}

	/**
	 * 주소를 클립보드에 복사
	 * @param addressType 주소 타입
	 * @param address 복사할 주소
	 */
	private void copyAddressToClipboard(String addressType, String address) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(addressType, address);
		clipboard.setPrimaryClip(clip);
		
		// 토스트 메시지로 복사 완료 알림
		getAppCore().showToast(addressType + "이 " + getString(R.string.text_copy_success));
	}

	private void showCardPaymentDialog()
    {
    	ObjOrderCardPayInfo order_card_pay_info = getAppCore().getAppDoc().mOrderCardPayInfo;
    	if(order_card_pay_info == null)
		{
			return;
		}
    	
		View view = LayoutInflater.from(this).inflate(R.layout.layout_input_card_payment, null);
		m_edt_dlg_pay_amount =  view.findViewById(R.id.edt_pay_amount);
		m_tvw_dlg_select_installment = view.findViewById(R.id.tvw_select_installment);
		View m_lay_list_installment = view.findViewById(R.id.lay_list_installment);
		TextView m_sum_pay_amount = view.findViewById(R.id.tvw_sum_pay_amount);
		TextView m_remain_pay_amount = view.findViewById(R.id.tvw_remain_pay_amount);
		ListView m_lvw_division_pay_list = view.findViewById(R.id.lvw_item);
		TextView m_tvw_pay_cancel_hint = view.findViewById(R.id.tvw_pay_cancel_hint);
		if(m_sum_pay_amount != null)
		{
			m_sum_pay_amount.setText(TsUtil.formatMoney(order_card_pay_info.customer_cost));
		}

		if(m_sum_pay_amount != null)
		{
			m_remain_pay_amount.setText(TsUtil.formatMoney(order_card_pay_info.customer_pay_remain_amount));
		}
		if(m_lvw_division_pay_list != null && m_tvw_pay_cancel_hint != null)
		{
			if(999 == m_change_pay_type && getAppCore().getAppDoc().mOrderDivisionPayApprovalList != null && getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getList().size() > 0) {
				m_lvw_division_pay_list.setVisibility(View.VISIBLE);
				m_tvw_pay_cancel_hint.setVisibility(View.VISIBLE);
			}else {
				m_lvw_division_pay_list.setVisibility(View.GONE);
				m_tvw_pay_cancel_hint.setVisibility(View.GONE);
			}
		}
		
		if(null != m_edt_dlg_pay_amount)
		{
			m_edt_dlg_pay_amount.setHint(R.string.please_input_cost);
			m_edt_dlg_pay_amount.setText("" + m_input_pay_amount);
		}
		
		if(null != m_tvw_dlg_select_installment && null != m_lay_list_installment)
		{
			if(50000 <= m_input_pay_amount)		//할부 가능 최소 금액
			{
				m_lay_list_installment.setVisibility(View.VISIBLE);
			}
			else
			{
				m_lay_list_installment.setVisibility(View.GONE);
			}

			m_tvw_dlg_select_installment.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showInstallmentSelect(OrderDetailActivity.this);
				}
			});
		}

		if(getAppCore().getAppDoc().mOrderDivisionPayApprovalList != null)
		{
			m_lvw_division_pay_list.setAdapter(new DlgDivisionPayObjectPairAdapter(getAppCore().getAppCurrentActivity(), getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getList()));
			m_lvw_division_pay_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> viewGroup, View view, int position, long id)
				{
					if(null != getCustomDlg(OrderDetailActivity.this))
					{
						if(getCustomDlg(OrderDetailActivity.this).isShowing())
						{
							getCustomDlg(OrderDetailActivity.this).dismiss();
						}
						setCustomDlg(OrderDetailActivity.this, null);
					}
					ObjOrderDivisionPayList.Item sel_item = null;
					if(-1 != id)
					{
						sel_item = getAppCore().getAppDoc().mOrderDivisionPayApprovalList.getObject(id);
						if(sel_item.card_nid > 0)
						{
							setCardPayCancel(OrderDetailActivity.this, true);

							setSelOrderCardPayCancel(OrderDetailActivity.this, convertDivisionPayItem(OrderDetailActivity.this, sel_item));
							if(getCardPayCancelItem(OrderDetailActivity.this) != null) {
								initOrderState(OrderDetailActivity.this);
							}
						}
						else
						{
							relayToDivisionPayItem(OrderDetailActivity.this, sel_item, 2);
						}
					}
					else
					{
						getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
						return;
					}
				}
			});
		}


		CustomDialogListener configDialogListener = new CustomDialogListener()
		{
			@Override
			public void onOkClickListener()
			{
				if(null == m_edt_dlg_pay_amount || null == m_tvw_dlg_select_installment)
				{
					return;
				}

				int selected_installment = 0;
				if(null == getSelInstallment(OrderDetailActivity.this))
				{
					selected_installment = 0;
				}
				else
				{
					selected_installment = getSelInstallment(OrderDetailActivity.this).key;
				}
				
				if(50000 > getInputPayAmount(OrderDetailActivity.this))
				{
					if(0 < selected_installment)
					{
						getAppCore().showToast(getString(R.string.order_card_title_installment_hint));
						return;
					}
				}

				int m_pay_amount = 0;
				try
				{
					m_pay_amount = Integer.parseInt(m_edt_dlg_pay_amount.getText().toString());
					if(0 < m_pay_amount)
					{
						setInputPayAmount(OrderDetailActivity.this, m_pay_amount);
						setCardPayCancel(OrderDetailActivity.this, false);

						initOrderState(OrderDetailActivity.this);
					}
					else
					{
						getAppCore().showToast(getString(R.string.failed_input));
					}
				}
				catch(NumberFormatException ex)
				{
					getAppCore().showToast(getString(R.string.failed_input));
				}
			}

			@Override
			public void onCancelClickListener()
			{
			}

			@Override
			public void onCenterClickListener()
			{
				int m_pay_amount = 0;
				try
				{
					m_pay_amount = Integer.parseInt(m_edt_dlg_pay_amount.getText().toString());
					if(0 < m_pay_amount)
					{
						setInputPayAmount(OrderDetailActivity.this, m_pay_amount);
						relayToDivisionPayItem(OrderDetailActivity.this, null, 1);
					}
					else
					{
						getAppCore().showToast(getString(R.string.failed_input));
					}
				}
				catch(NumberFormatException ex)
				{
					getAppCore().showToast(getString(R.string.failed_input));
				}
			}
		};

		if(999 == m_change_pay_type) {
			m_custom_dlg = createMessageBox(
					getString(R.string.pay_type_3) ,
					"",
					getString(R.string.close),
					getString(R.string.button_cash_payment2),
					getString(R.string.button_card_payment2),
					configDialogListener,
					view);
		}else {
			m_custom_dlg = createMessageBox(
					getString(R.string.title_activity_card_payment),
					"",
					getString(R.string.close),
					getString(R.string.button_card_payment2),
					configDialogListener,
					view);
		}

		if(m_custom_dlg != null) {
			m_custom_dlg.show();
		}
	}

	static void relaySendOrderDone(OrderDetailActivity activity, String request_message)
	{
		activity.sendOrderDoneRequest(request_message);
	}

	private void handleSyncPacket(Object packet) {
		if(packet == null) {
			return;
		}

		if(m_sel_order == null)
		{
			return;
		}

		PK_BASE_SYNC item = (PK_BASE_SYNC)packet;
		short cmd = item.getHeadCmd();

		switch( cmd ) {
			case 1002:
			{
				ObjOrderDetail sel_order = m_sel_order;
				if(sel_order != null)
				{
					requestOrderDetail(sel_order.order_id, true);
				}
				else
				{
					onBackPressed();
				}
			} break;

			case 7001:
			{
				getAppCore().showRecvAliveToast();
				refreshOrderViews();
			} break;
			
			case 1101:
			{
				ProtocolSyncDriverApp.PK_ORDER_ADD  pk = (ProtocolSyncDriverApp.PK_ORDER_ADD)item;
				long chg_order_id = pk.m_order_id;
				if(chg_order_id == m_sel_order.order_id)
				{
					requestOrderDetail(chg_order_id, false);
				}
			} break;

			case 1102:
			{
				ProtocolSyncDriverApp.PK_ORDER_DEL  pk = (ProtocolSyncDriverApp.PK_ORDER_DEL)item;
				if(pk.m_order_id == m_sel_order.order_id)
				{
					getAppCore().getAppDoc().setSelDetailOrder(null);
					onBackPressed();
				}
			} break;
			
			case 1232:
			{
				ProtocolSyncDriverApp.PK_ORDER_HOLD_RES  pk = (ProtocolSyncDriverApp.PK_ORDER_HOLD_RES)item;
				if(pk.m_order_id == m_sel_order.order_id)
				{
					onBackPressed();
				}
			} break;
			
			case 1201:
			{
				ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN  pk = (ProtocolSyncDriverApp.PK_SERVER_BAECHA_ASSIGN)item;
				long chg_order_id = pk.m_order_id;
				if(chg_order_id == m_sel_order.order_id)
				{
					requestOrderDetail(chg_order_id, false);
				}
			} break;
			case 1242:
			{
				ProtocolSyncDriverApp.PK_ORDER_DONE_RES  pk = (ProtocolSyncDriverApp.PK_ORDER_DONE_RES)item;
				if(pk.m_order_id == m_sel_order.order_id)
				{
					if(0 < pk.m_result_value)
					{
						getAppCore().getAppDoc().pushNextMainScreenMode(MainActivity.SCREEN_MODE.ORDER_LIST);
						onBackPressed();
					}
					else
					{
						if(!TsUtil.isEmptyString(pk.m_msg_body))
						{
							showMessageBox(pk.m_msg_body);
						}
						else
						{
							showMessageBox(getString(R.string.failed_order_done_req));
						}
					}
				}
			} break;
		}
	}
}

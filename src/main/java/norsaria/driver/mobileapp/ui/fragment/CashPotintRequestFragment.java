/*
 * A screen where a driver asks to draw out cash points to a bank account. bindViews looks up the
 * widgets, makes this fragment the handler for the OK and close buttons, and at once asks the
 * server for payment info. Replies arrive through onRecvControllerEvent as WEB_RECV_JSON, and
 * handleRestResult sends them by procedure name either to refreshPaymentInfo or to
 * handleSaveResult. Both read shared state from getAppCore().getAppDoc(): mPaymentInfo for the
 * form, and mProcedureResult for the save outcome. On OK, submitCashRequest checks the input and
 * sends one save request at a time, guarded by m_is_req.
 */
package norsaria.driver.mobileapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjPaymentInfo;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseFragment;

public class CashPotintRequestFragment extends BaseFragment {
	// 사용자 정보
	private LinearLayout	m_lay_bank_name		= null;
	private LinearLayout	m_lay_bank_account	= null;
	private LinearLayout	m_lay_bank_onwer	= null;

	private EditText m_edt_bank_name		= null;
	private EditText m_edt_bank_account		= null;
	private EditText m_edt_bank_onwer		= null;

	private TextView m_tvw_payment_info     = null;
	private TextView m_tvw_driver_cash_point= null;
	private TextView m_tvw_withdrawable		= null;
	private EditText m_edt_reqest_money 	= null;
	private EditText m_edt_payment_memo 	= null;

	private View m_root_view;
	/**
	 * Set once the view is inflated, so setUserVisibleHint only runs the exit check after the
	 * widgets exist.
	 */
	private boolean	m_is_create_screen	= false;
	/**
	 * True from the moment a save is sent until its result or a WEB_RECV_FAIL arrives; while it is
	 * true, extra OK taps send nothing.
	 */
	private boolean	m_is_req			= false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Returns false without a toast when the field is null. Only a fully empty string fails, so a
	 * value of spaces passes.
	 */
	private boolean validateNotEmpty(EditText et, String label) {
		if (et == null) return false;
		if (et.getText().toString().equals("")) {
			et.requestFocus();
			getAppCore().showToast(String.format(getString(R.string.fail_text_empty), label));
			return false;
		}
		return true;
	}

	/**
	 * Fails when mPaymentInfo or the amount field is null, when the amount is empty, or when the
	 * amount is not a whole number that fits in an int, which shows the please_input_cost toast.
	 */
	private boolean validateRequestMoney() {
		if (m_edt_reqest_money == null || getAppCore().getAppDoc().mPaymentInfo == null) return false;
		if (m_edt_reqest_money.getText().toString().equals("")) {
			m_edt_reqest_money.requestFocus();
			getAppCore().showToast(String.format(getString(R.string.fail_text_empty), "요청금액"));
			return false;
		}
		try {
			ObjPaymentInfo paymentInfo = getAppCore().getAppDoc().mPaymentInfo;
			// After the request, the balance left (driver_money minus the request) may not drop
			// below withdrawable_money. For example, with driver_money 50000 and
			// withdrawable_money 10000, a request of 45000 leaves 5000 and is refused, while 40000
			// leaves exactly 10000 and passes.
			if (paymentInfo.withdrawable_money > (paymentInfo.driver_money - Integer.parseInt(m_edt_reqest_money.getText().toString()))) {
				getAppCore().showToast("보유 적립금은 "+ TsUtil.formatMoney(paymentInfo.withdrawable_money) + "원 이상 남아있어야합니다.");
				return false;
			}
            // Refuses any request larger than the whole balance.
            if (paymentInfo.driver_money < Integer.parseInt(m_edt_reqest_money.getText().toString())) {
                getAppCore().showToast("금액이 부족합니다.");
                return false;
            }
		} catch (NumberFormatException e) {
			getAppCore().showToast(getString(R.string.please_input_cost));
			return false;
		}
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_root_view = inflater.inflate(R.layout.fragment_cash_point_request, container, false);
		// bindViews both binds the widgets and starts the info request, so the fields are set
		// before refreshPaymentInfo can write into them.
		bindViews(m_root_view);
		m_is_create_screen	= true;
		return m_root_view;
	}

	private void refreshPaymentInfo() {
        // The loading indicator is hidden first so that it also clears when mPaymentInfo is null
        // and the method returns early.
        getAppCore().getAppCurrentActivity().displayLoading(false);
        if (getAppCore().getAppDoc().mPaymentInfo == null) {return;}
        ObjPaymentInfo paymentInfo = getAppCore().getAppDoc().mPaymentInfo;

		m_edt_bank_name.setText(paymentInfo.bank_name);
        m_edt_bank_account.setText(paymentInfo.account_num);
        m_edt_bank_onwer.setText(paymentInfo.account_onwer);

        m_tvw_driver_cash_point.setText(TsUtil.formatMoney(paymentInfo.driver_money));
        m_tvw_withdrawable.setText(TsUtil.formatMoney(paymentInfo.withdrawable_money));

        m_tvw_payment_info.setText(paymentInfo.payment_info);

        // 은행정보 수정설정 0:편집가능, 1:편집불가능(입력창 숨김), 2:편집불가능(입력창 표시)
        int is_blocked = paymentInfo.is_info_update_block;
        // A value other than 0, 1 or 2 changes neither editability nor visibility, so the fields
        // keep the state from the layout or an earlier refresh.
        if (is_blocked == 0) {
            // 편집가능
            m_edt_bank_name.setEnabled(true);
            m_edt_bank_account.setEnabled(true);
            m_edt_bank_onwer.setEnabled(true);
            m_lay_bank_name.setVisibility(View.VISIBLE);
            m_lay_bank_account.setVisibility(View.VISIBLE);
            m_lay_bank_onwer.setVisibility(View.VISIBLE);
        } else if (1 == is_blocked) {
            // 편집불가능, 표시안함
            m_edt_bank_name.setEnabled(false);
            m_edt_bank_account.setEnabled(false);
            m_edt_bank_onwer.setEnabled(false);
            m_lay_bank_name.setVisibility(View.GONE);
            m_lay_bank_account.setVisibility(View.GONE);
            m_lay_bank_onwer.setVisibility(View.GONE);
        } else if (2 == is_blocked) {
            // 편집불가능, 표시함
            m_edt_bank_name.setEnabled(false);
            m_edt_bank_account.setEnabled(false);
            m_edt_bank_onwer.setEnabled(false);
            m_lay_bank_name.setVisibility(View.VISIBLE);
            m_lay_bank_account.setVisibility(View.VISIBLE);
            m_lay_bank_onwer.setVisibility(View.VISIBLE);
        }
	}

	private void bindViews(View root_view) {
        m_lay_bank_name		= (LinearLayout) root_view.findViewById(R.id.lay_payment_bank_name);
        m_lay_bank_account	= (LinearLayout) root_view.findViewById(R.id.lay_payment_bank_account);
        m_lay_bank_onwer	= (LinearLayout) root_view.findViewById(R.id.lay_payment_bank_onwer);

        m_edt_bank_name		= (EditText) root_view.findViewById(R.id.edt_payment_bank_name);
        m_edt_bank_account	= (EditText) root_view.findViewById(R.id.edt_payment_bank_account);
        m_edt_bank_onwer	= (EditText) root_view.findViewById(R.id.edt_payment_bank_onwer);

        m_tvw_payment_info      = (TextView) root_view.findViewById(R.id.tvw_payment_info);
        m_tvw_driver_cash_point	= (TextView) root_view.findViewById(R.id.tvw_payment_driver_cash_point);
        m_tvw_withdrawable		= (TextView) root_view.findViewById(R.id.tvw_payment_withdrawable);

        m_edt_reqest_money		= (EditText) root_view.findViewById(R.id.edt_payment_request);
        m_edt_payment_memo		= (EditText) root_view.findViewById(R.id.edt_payment_memo);

		Button btn = (Button) root_view.findViewById(R.id.btn_ok);
		// The fragment is the click listener for both buttons; onClick tells them apart by view
		// id.
		btn.setOnClickListener(this);

		btn = (Button) root_view.findViewById(R.id.btn_close);
		btn.setOnClickListener(this);

		requestModelMyInfo();
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id)
		{
            case R.id.btn_ok:
				submitCashRequest();
				break;
			case R.id.btn_close:
				getAppCore().getAppCurrentActivity().onBackPressed();
				break;
		}
	}

	/**
	 * A non-null result is cast to ProtocolHttpRest. Procedure names other than the two handled
	 * here are ignored.
	 */
	private void handleRestResult(Object resObj) {
		if (resObj == null) return;
		ProtocolHttpRest param 		= (ProtocolHttpRest)resObj;
		ProtocolHttpRest.HTTP proc_name = param.getProcName();
		switch (proc_name) {
			case CASH_POINT_REQUEST_INFO:
				refreshPaymentInfo();
				break;
			case CASH_POINT_REQUEST_OBJ_SAVE:
				handleSaveResult();
				break;

		}
	}
	/**
	 * The request flag, the wait flag and the loading indicator are reset before the result is
	 * checked, so the screen is released even when mProcedureResult is null. With or without a
	 * message, ret_cd 1 leaves the screen, and the result is then cleared.
	 */
	private void handleSaveResult() {
		m_is_req = false;
		getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);
		if (getAppCore().getAppDoc().mProcedureResult == null) return;

		if (getAppCore().getAppDoc().mProcedureResult.ret_msg.length() > 0) {
			// The dialog is posted to the UI thread, and the runnable checks the core and the
			// activity again because the activity may be finishing by the time it runs.
			getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable () {
				@Override
				public void run() {
					if (getAppCore() == null) return;
					if (getAppCore().getAppCurrentActivity() == null) return;
					if (getAppCore().getAppCurrentActivity().isFinishing()) return;
                    getAppCore().getAppCurrentActivity().showMessageBox(getAppCore().getAppDoc().mProcedureResult.ret_msg, new CustomDialogListener() {
						@Override
						public void onOkClickListener() {
							if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
								getAppCore().getAppCurrentActivity().onBackPressed();
							}
							// Cleared after OK whatever ret_cd was, so a stored result is handled
							// only once.
							getAppCore().getAppDoc().mProcedureResult = null;
						}
						@Override
						public void onCenterClickListener() {}
						@Override
						public void onCancelClickListener() { }
					});
				}
			});
		}
		else {
			if (1 == getAppCore().getAppDoc().mProcedureResult.ret_cd) {
				getAppCore().getAppCurrentActivity().onBackPressed();
			}
			getAppCore().getAppDoc().mProcedureResult = null;
		}
	}

	@Override
	public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object event_obj) {
		switch (event) {
			case WEB_RECV_JSON:
				handleRestResult(event_obj);
				break;
			case WEB_RECV_FAIL:
			    // A failed reply only clears the in-flight flag, so OK can send again.
			    m_is_req = false;
				break;
			default:
				super.onRecvControllerEvent(event, event_obj);
				break;
		}
	}

	/**
	 * Runs from onResume, and from setUserVisibleHint once the view exists. It stops at once when
	 * checkAppLife returns false.
	 */
	private void checkAppExit(boolean is_paymentinfo_force_request)
	{
		if (!checkAppLife()) return;
		if (getAppCore() != null) {
			getAppCore().isAppExit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		checkAppExit(false);
	}

	public void requestModelMyInfo() {
		getAppCore().getAppCurrentActivity().displayLoading(true);
		// Sends no parameters. The reply comes back as a WEB_RECV_JSON event carrying
		// CASH_POINT_REQUEST_INFO, which leads to refreshPaymentInfo.
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CASH_POINT_REQUEST_INFO, null, null, null, false, null);
	}

	private void submitCashRequest() {
        // 조회정보 없음
		if (getAppCore().getAppDoc().mPaymentInfo == null) {
			getAppCore().showToast(getString(R.string.failed_cash_point_req_info_load));
			return;
		}

        int is_info_update_block = getAppCore().getAppDoc().mPaymentInfo.is_info_update_block;

        // 수정 가능(0)이면 정보체크
        if (is_info_update_block == 0) {
            if (!validateNotEmpty(m_edt_bank_name, "은행명")) return;
            if (!validateNotEmpty(m_edt_bank_account, "계좌번호")) return;
            if (!validateNotEmpty(m_edt_bank_onwer, "예금주")) return;
        }

        if (!validateRequestMoney()) return;
	    // This guard runs after the checks, so a repeat tap while a save is pending can still show
	    // validation toasts but sends no second request.
	    if (m_is_req == true) return;

		m_is_req	= true;
		getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);

	    // Each parameter is a "key=value" string built from the raw field text, with no escaping
	    // done here.
	    String[] params = new String[]{
                "account_bank_name="+m_edt_bank_name.getText().toString()
                ,"account_num="+m_edt_bank_account.getText().toString()
                ,"account_person_name="+m_edt_bank_onwer.getText().toString()
				,"req_cash_point_amount="+m_edt_reqest_money.getText().toString()
				,"reg_memo="+m_edt_payment_memo.getText().toString()
        };
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.CASH_POINT_REQUEST_OBJ_SAVE, null, params, null, false, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(isVisibleToUser) {
			// Only a page that has become visible after its view was created runs the exit check.
			if (m_is_create_screen) {
				checkAppExit(true);
			}
		}
	}
}

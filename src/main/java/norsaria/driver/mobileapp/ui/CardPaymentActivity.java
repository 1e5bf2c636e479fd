/*
 * Shows the card payment or payment-cancel screen and sends card payment results to the server one
 * entry at a time. Results wait in a queue on the app document. saveCardPayResult pushes an entry
 * and starts sending, and submitPendingCardPayResult pops the next entry and hands it to
 * submitCardPayResult. continueSubmitCardPayResult lets the result handler move on to the next
 * queued entry. m_save_error_count counts pushes, and once it is above five, sending stops.
 */
package norsaria.driver.mobileapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.base.BaseActivity;

public class CardPaymentActivity extends BaseActivity {
    private TextView                m_tvw_activity_title;                   // 타이틀 바

    private TextView                m_tvw_pay_amount                = null; // 지불금액
    private LinearLayout            m_lay_remain_pay_amount         = null; // [잔액]
    private TextView                m_tvw_remain_pay_amount         = null; // 잔여금액
    private View                    m_view_remain_pay_amount        = null;
    private TextView                m_tvw_sel_approval_item         = null;

    /**
     * Set only in onCreate from the launching intent's boolean extra, and read by initView and by
     * the result handler through isCardPayCancel.
     */
    private boolean                 m_is_card_pay_cancel            = false;// 결제취소인지 여부
    /**
     * Incremented by every pushCardPayResult, and reset to zero in onResume only when queued
     * results exist.
     */
    private int                     m_save_error_count              = 0;

    /**
     * Overwritten with the result code of each entry as it is sent, or by the handler through
     * setResultCodeKis.
     */
    private String                  m_restult_code_kis              = "";   // 카드사 결과코드

    // 결과 처리 핸들러에서 사용
    boolean isCardPayCancel() {
        return m_is_card_pay_cancel;
    }

    void setResultCodeKis(String code) {
        m_restult_code_kis = code;
    }

    /**
     * Each call counts once toward the limit checked in submitPendingCardPayResult, even when the
     * queue was not empty before.
     */
    void saveCardPayResult(ObjOrderCardPayResult src) {
        pushCardPayResult(src);
    }

    void continueSubmitCardPayResult() {
        submitPendingCardPayResult();
    }

    /**
     * The res_ values pass through TsUtil.getNotNullString, while nid, order_id, the pay_type
     * fields and pay_amount are concatenated as they are.
     */
    private void submitCardPayResult(final ObjOrderCardPayResult src) {
        String[]                            params      = {
                "nid="                  + src.nid,
                "order_id="             + src.order_id,
                "pay_type_category="    + src.pay_type_category,
                "pay_type_cd="          + src.pay_type_cd,
                "pay_type_name="        + src.pay_type_name,
                "pay_amount="           + src.pay_amount,
                "res_tran_num="         + TsUtil.getNotNullString(src.res_tran_num),
                "res_tran_type="        + TsUtil.getNotNullString(src.res_tran_type),
                "res_card_num="         + TsUtil.getNotNullString(src.res_card_num),
                "res_card_name="        + TsUtil.getNotNullString(src.res_card_name),
                "res_total_amount="     + TsUtil.getNotNullString(src.res_total_amount),
                "res_tax="              + TsUtil.getNotNullString(src.res_tax),
                "res_tax_free="         + TsUtil.getNotNullString(src.res_tax_free),
                "res_tip="              + TsUtil.getNotNullString(src.res_tip),
                "res_installment="      + TsUtil.getNotNullString(src.res_installment),
                "res_result_cd="        + TsUtil.getNotNullString(src.res_result_cd),
                "res_result_msg="       + TsUtil.getNotNullString(src.res_result_msg),
                "res_approval_num="     + TsUtil.getNotNullString(src.res_approval_num),
                "res_approval_date="    + TsUtil.getNotNullString(src.res_approval_date),
                "res_org_approval_num=" + TsUtil.getNotNullString(src.res_org_approval_num),
                "res_acquirer_code="    + TsUtil.getNotNullString(src.res_acquirer_code),
                "res_acquirer_name="    + TsUtil.getNotNullString(src.res_acquirer_name),
                "res_order_num="        + TsUtil.getNotNullString(src.res_order_num),
                "res_shop_tid="         + TsUtil.getNotNullString(src.res_shop_tid),
                "res_shop_biz_num="     + TsUtil.getNotNullString(src.res_shop_biz_num),
                "res_shop_name="        + TsUtil.getNotNullString(src.res_shop_name),
                "res_shop_owner="       + TsUtil.getNotNullString(src.res_shop_owner),
                "res_shop_tel="         + TsUtil.getNotNullString(src.res_shop_tel),
                "res_tran_serial_num="  + TsUtil.getNotNullString(src.tran_serial_num)
        };
        // Recorded before the request goes out, so the handler sees the code of the entry now
        // being sent.
        m_restult_code_kis = TsUtil.getNotNullString(src.res_result_cd);
        // The handler gets this activity and the same entry, so it can call back into the
        // package-private methods above.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CARD_PAY_RESULT_SET, null, params, null, false, new CardPaymentResultHandler(this, src));
    }

    private void pushCardPayResult(final ObjOrderCardPayResult src) {
        // Counted before the push. After six pushes with no reset in between, the count is 6, and
        // submitPendingCardPayResult stops because 5 < 6.
        ++m_save_error_count;
        getAppCore().getAppDoc().pushOrderCardPayResult(src);
        // If the queue still reports no result right after the push, the failure toast is shown
        // and the screen closes without sending anything.
        if(getAppCore().getAppDoc().isHaveOrderCardPayResult())
            submitPendingCardPayResult();
        else {
            CustomToastView.show(getAppCore().getAppCurrentActivity(), "처리실패 확인 해 주십시오.");
            onBackPressed();
        }
    }

    private void submitPendingCardPayResult() {
        // The limit is checked before popping, so once it is exceeded the queued entries stay on
        // the app document for a later onResume.
        if(5 < m_save_error_count) {
            getAppCore().showToast(getString(R.string.failed_card_pay_result_save));
            onBackPressed();
            return;
        }
        // Popping removes the entry before it is sent. A null result means nothing is left to
        // send, so the success message is shown and the screen closes.
        final ObjOrderCardPayResult row = getAppCore().getAppDoc().popOrderCardPayResult();
        if(null != row)
            submitCardPayResult(row);
        else {
            CustomToastView.show(getAppCore().getAppCurrentActivity(), getString(R.string.text_card_pay_success));
            onBackPressed();
        }
    }

    private void initView() {
        m_tvw_activity_title = (TextView)findViewById(R.id.tvw_activity_title);
        // The same cancel flag drives both the title here and the colours and visibility below, so
        // it must be set before initView runs.
        if(m_is_card_pay_cancel)
            m_tvw_activity_title.setText(R.string.title_activity_card_pay_cancel);
        else
            m_tvw_activity_title.setText(R.string.title_activity_card_payment);

        m_tvw_pay_amount        = (TextView)findViewById(R.id.tvw_pay_amount);
        m_lay_remain_pay_amount = (LinearLayout)findViewById(R.id.lay_remain_pay_amount);
        m_tvw_remain_pay_amount = (TextView)findViewById(R.id.tvw_remain_pay_amount);
        m_view_remain_pay_amount= (View) findViewById(R.id.vw_line_remain);
        m_tvw_sel_approval_item = (TextView) findViewById(R.id.tvw_select_approval_item);
        // Cancel mode shows the amount in red and hides the remaining-amount row, its value and
        // its divider line. Payment mode shows all three and uses blue for the amount.
        if(m_is_card_pay_cancel) {
            m_tvw_sel_approval_item.setText(getString(R.string.choose));
            m_tvw_pay_amount.setTextColor(getResources().getColor(R.color.md_red_700));
            m_lay_remain_pay_amount.setVisibility(View.GONE);
            m_tvw_remain_pay_amount.setVisibility(View.GONE);
            m_view_remain_pay_amount.setVisibility(View.GONE);
        } else {
            m_tvw_sel_approval_item.setText(getString(R.string.change));
            m_tvw_pay_amount.setTextColor(getResources().getColor(R.color.md_blue_700));
            m_lay_remain_pay_amount.setVisibility(View.VISIBLE);
            m_tvw_remain_pay_amount.setVisibility(View.VISIBLE);
            m_view_remain_pay_amount.setVisibility(View.VISIBLE);
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_payment);
        // The layout is already set, but when this check fails the method returns before reading
        // the intent or binding any views.
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // A missing extra defaults to false, which opens the screen in payment mode.
        m_is_card_pay_cancel = getIntent().getBooleanExtra(getString(R.string.key_boolean), false);
        initView();
	}

	@Override
    protected void onResume() {
        super.onResume();

        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // When queued results remain as the screen comes back, the count is reset so they get a
        // fresh allowance. With an empty queue, the count is left as it was.
        if(getAppCore().getAppDoc().isHaveOrderCardPayResult()) {
            m_save_error_count = 0;
            submitPendingCardPayResult();
        }
    }
}

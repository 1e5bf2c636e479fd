/*
 * Handler on the given looper that acts on the reply to a card-pay result submission. It reads
 * mCardProcedureResult from the app doc. A receive failure or a missing result opens a retry
 * dialog. ret_cd 0 passes the result to callSavePayResult, and ret_cd 2 marks the order as failed
 * and shows the resend button. Any other code deletes the stored record, then moves on to the next
 * pending result or finishes the activity.
 */
package norsaria.driver.mobileapp.ui.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;

class ResultHandler extends Handler {

    final CardPayResultActivity activity;
    final ObjOrderCardPayResult result;
    ResultHandler(CardPayResultActivity activity, Looper looper, ObjOrderCardPayResult result) {
        super(looper);
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void handleMessage(Message msg) {
        // Both a WEB_RECV_FAIL message and a null procedure result lead to the error dialog. The
        // text comes from msg.obj when present, otherwise from the null-result note. If the result
        // exists but obj is null, the text is "null".
        if (msg.what == IAppNotify.APP_NOTIFY.WEB_RECV_FAIL.ordinal()
                || activity.getAppCore().getAppDoc().mCardProcedureResult == null) {
            String error_msg = msg.obj != null
                    ? msg.obj.toString() : activity.getAppCore().getAppDoc().mCardProcedureResult == null
                    ? "getAppCore().getAppDoc().mCardProcedureResult = null" : "null";
            // OK in this dialog passes the same stored result to callSavePayResult.
            activity.showMessageBox(error_msg, new RetryDialogListener(this), true);
        } else {
            // A ret_cd of 0 hands the same result straight back to callSavePayResult.
            if (activity.getAppCore().getAppDoc().mCardProcedureResult.ret_cd == 0) {
                CardPayResultActivity.callSavePayResult(activity, result);
            } else if (2 == activity.getAppCore().getAppDoc().mCardProcedureResult.ret_cd) {
                // The stored record is deleted before the failure is shown. The result's own
                // message is preferred and falls back to the generic failure string when it is
                // empty.
                CardPayResultLog.deleteCardPayResult(activity, result.nid);

                final String showNgMessage = !TsUtil.isEmptyString(result.res_result_msg)
                        ? result.res_result_msg
                        : activity.getString(R.string.fail_card_pay);

                // ret_key from the server result is recorded as the failed order.
                activity.getAppCore().getAppDoc().setCardPayFailOrder(activity.getAppCore().getAppDoc().mCardProcedureResult.ret_key);

                activity.showMessageBox(showNgMessage);
                // The resend button is made visible and the card step is set to -1 so the user can
                // send again.
                CardPayResultActivity.getResendButton(activity).setVisibility(View.VISIBLE);
                CardPayResultActivity.callSetCardStep(activity, -1);
            } else {
                // While more saved results remain, the processed one is deleted and the next is
                // sent, and the activity stays open.
                if (activity.getAppCore().getAppDoc().isHaveOrderCardPayResult()) {
                    // 카드 결제 처리 완료한 주문번호 삭제
                    CardPayResultLog.deleteCardPayResult(activity, result.nid);

                    // 카드 결제 file 남아 있음.
                    CardPayResultActivity.callSaveNextPendingResult(activity);
                } else {
                    // The failed-order mark is cleared to 0L once no results are pending.
                    activity.getAppCore().getAppDoc().setCardPayFailOrder(0L);
                    CardPayResultLog.deleteCardPayResult(activity, result.nid);

                    // 처리 결과 메세지 처리 루틴 끝
                    if (!TsUtil.isEmptyString(activity.getAppCore().getAppDoc().mCardProcedureResult.ret_msg)) {
                        // 화면 메세지 출력
                        activity.showMessageBox(activity.getAppCore().getAppDoc().mCardProcedureResult.ret_msg, new ProcedureResultDialogListener(this));
                    } else {
                        activity.getAppCore().showToast("처리완료 확인 해 주십시오.");
                        // This blocks the handler's looper thread for 500 ms after the toast,
                        // before the activity finishes.
                        SystemClock.sleep(500);

                        // This is the same three-way choice as ProcedureResultDialogListener, made
                        // here without a dialog.
                        if (!CardPayResultActivity.isCardPayCancel(activity) && 2 == activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val) {
                            CardPayResultActivity.callFinishWithResult(activity, result.order_id, true, true);
                        } else if (CardPayResultActivity.isCardPayCancel(activity) && 0 == activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val) {
                            CardPayResultActivity.callFinishWithResult(activity, result.order_id, false, true);
                        } else {
                            CardPayResultActivity.callFinishWithResult(activity, result.order_id, false, false);
                        }
                    }
                }
            }
        }
    }
}

/*
 * Processes the server reply to one card-payment result submission, reading the outcome from the
 * app document's mCardProcedureResult rather than from the message. A failed web receive or a
 * missing procedure result shows a message box whose OK requeues the same row. ret_cd 0 requeues
 * the row through saveCardPayResult, and ret_cd 2 shows a failure message and closes. Any other
 * code deletes the row's local log entry, then either submits the next queued row or finishes,
 * showing the server's message first when there is one.
 */
package norsaria.driver.mobileapp.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.custom.CustomToastView;
import norsaria.driver.mobileapp.event.IAppNotify;
import norsaria.driver.mobileapp.object.ObjOrderCardPayResult;
import norsaria.driver.mobileapp.tsutility.TsUtil;
import norsaria.driver.mobileapp.ui.card.result.CardPayResultLog;

class CardPaymentResultHandler extends Handler {
    final CardPaymentActivity   activity;
    final ObjOrderCardPayResult result;

    CardPaymentResultHandler(CardPaymentActivity activity, ObjOrderCardPayResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == IAppNotify.APP_NOTIFY.WEB_RECV_FAIL.ordinal() ||
                (null == activity.getAppCore().getAppDoc().mCardProcedureResult)) {
            // The message box text is the message object when present, otherwise a note naming the
            // missing procedure result.
            String              msg1         = "";
            if(null != msg.obj)
                msg1 = msg.obj.toString();
            else {
                if(null == activity.getAppCore().getAppDoc().mCardProcedureResult)
                    msg1 = "getAppCore().getAppDoc().mCardProcedureResult = null";
                else
                    msg1 = "null";
            }
            activity.showMessageBox(msg1, new ResultSaveDialogListener(this), true);
        } else {
            if(0 == activity.getAppCore().getAppDoc().mCardProcedureResult.ret_cd) {
                activity.saveCardPayResult(result);
            } else if(2 == activity.getAppCore().getAppDoc().mCardProcedureResult.ret_cd) {
                String              msg1 = "";
                // The row's own result message is preferred, with the generic card failure string
                // as the fallback.
                if(!TsUtil.isEmptyString(result.res_result_msg))
                    msg1 = result.res_result_msg;
                else
                    msg1 = activity.getString(R.string.fail_card_pay);
                CustomToastView.show(activity.getAppCore().getAppCurrentActivity(), msg1);
                activity.finish();
            } else {
                // Both branches delete the row's log entry keyed by nid; the queue check only
                // decides whether to send the next row or finish.
                if(activity.getAppCore().getAppDoc().isHaveOrderCardPayResult()) {
                    CardPayResultLog.deleteCardPayResult(activity, result.nid);
                    activity.continueSubmitCardPayResult();
                } else {
                    CardPayResultLog.deleteCardPayResult(activity, result.nid);
                    if(!TsUtil.isEmptyString(activity.getAppCore().getAppDoc().mCardProcedureResult.ret_msg)) {
                        // The dialog is posted to the UI thread, and
                        // ProcedureMessageDialogListener then sets the result and finishes when OK
                        // is pressed.
                        activity.runOnUiThread(new ShowProcedureMessageRunnable(this));
                    } else {
                        String              msg1 = "처리완료 확인 해 주십시오.";
                        activity.getAppCore().showToast(msg1);
                        activity.setResultCodeKis(TsUtil.getNotNullString(result.res_result_cd));
                        // This blocks the handler's thread for 500 ms before the screen finishes.
                        SystemClock.sleep(500);
                        // Here ret_val 2 counts as success in either mode, while ret_val 0 counts
                        // only in cancel mode. Any other value finishes without setting RESULT_OK.
                        if(2L == activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else if(activity.isCardPayCancel() && (0L == activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val)) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            activity.finish();
                        }
                    }
                }
            }
        }
    }
}

/*
 * Handles the OK press on the dialog that shows the server's procedure message. It records the
 * result code and waits 500 ms. It then sets RESULT_OK when the outcome counts as success,
 * finishes the payment screen, and clears mCardProcedureResult. Cancel and center presses do
 * nothing.
 */
package norsaria.driver.mobileapp.ui;

import android.app.Activity;
import android.os.SystemClock;

import norsaria.driver.mobileapp.custom.CustomDialogListener;
import norsaria.driver.mobileapp.tsutility.TsUtil;

class ProcedureMessageDialogListener implements CustomDialogListener {
    final ShowProcedureMessageRunnable runnable;

    ProcedureMessageDialogListener(ShowProcedureMessageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onOkClickListener() {
        final CardPaymentResultHandler handler = runnable.handler;
        handler.activity.setResultCodeKis(TsUtil.getNotNullString(handler.result.res_result_cd));
        SystemClock.sleep(500);
        // Unlike the handler's no-message path, ret_val 2 counts as success here only outside
        // cancel mode; in cancel mode only ret_val 0 does.
        if(!handler.activity.isCardPayCancel() && (2L == handler.activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val)) {
            handler.activity.setResult(Activity.RESULT_OK);
            handler.activity.finish();
        } else if(handler.activity.isCardPayCancel() && (0L == handler.activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val)) {
            handler.activity.setResult(Activity.RESULT_OK);
            handler.activity.finish();
        } else {
            handler.activity.finish();
        }
        // This is cleared last, so a handler that reads it before a new reply arrives takes its
        // failure branch.
        handler.activity.getAppCore().getAppDoc().mCardProcedureResult   = null;
    }

    @Override
    public void onCancelClickListener() {

    }

    @Override
    public void onCenterClickListener() {

    }
}

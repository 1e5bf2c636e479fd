/*
 * Dialog callback used after the server returns a card procedure result with a message. When OK is
 * pressed it finishes CardPayResultActivity with two flags chosen from the cancel mode and
 * ret_val. The cancel and center buttons do nothing.
 */
package norsaria.driver.mobileapp.ui.card;

import norsaria.driver.mobileapp.custom.CustomDialogListener;

class ProcedureResultDialogListener implements CustomDialogListener {

    final ResultHandler resultHandler;
    ProcedureResultDialogListener(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onOkClickListener() {
        // Payment mode with ret_val 2 gives (true, true), and cancel mode with ret_val 0 gives
        // (false, true). Any other pair gives (false, false); for example, cancel mode with
        // ret_val 2 falls to the last branch.
        if (!CardPayResultActivity.isCardPayCancel(resultHandler.activity) && 2 == resultHandler.activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val) {
            CardPayResultActivity.callFinishWithResult(resultHandler.activity, resultHandler.result.order_id, true, true);
        } else if (CardPayResultActivity.isCardPayCancel(resultHandler.activity) && 0 == resultHandler.activity.getAppCore().getAppDoc().mCardProcedureResult.ret_val) {
            CardPayResultActivity.callFinishWithResult(resultHandler.activity, resultHandler.result.order_id, false, true);
        } else {
            CardPayResultActivity.callFinishWithResult(resultHandler.activity, resultHandler.result.order_id, false, false);
        }
    }

    @Override
    public void onCancelClickListener() {
    }

    @Override
    public void onCenterClickListener() {

    }
}

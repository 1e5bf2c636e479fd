/*
 * Retry callback for a failed web receive or a missing procedure result. OK requeues the same row
 * through saveCardPayResult, which also increments the retry counter, while cancel and center do
 * nothing.
 */
package norsaria.driver.mobileapp.ui;

import norsaria.driver.mobileapp.custom.CustomDialogListener;

class ResultSaveDialogListener implements CustomDialogListener {
    final CardPaymentResultHandler handler;

    ResultSaveDialogListener(CardPaymentResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onOkClickListener() {
        handler.activity.saveCardPayResult(handler.result);
    }

    @Override
    public void onCancelClickListener() {

    }

    @Override
    public void onCenterClickListener() {

    }
}

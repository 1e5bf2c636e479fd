/*
 * Callback for the error dialog opened by ResultHandler. When OK is pressed it passes the
 * handler's stored result to callSavePayResult again. The cancel and center buttons do nothing, so
 * the activity stays as it is.
 */
package norsaria.driver.mobileapp.ui.card;

import norsaria.driver.mobileapp.custom.CustomDialogListener;

class RetryDialogListener implements CustomDialogListener {

    final ResultHandler resultHandler;
    RetryDialogListener(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void onOkClickListener() {
        CardPayResultActivity.callSavePayResult(resultHandler.activity, resultHandler.result);
    }

    @Override
    public void onCancelClickListener() {

    }

    @Override
    public void onCenterClickListener() {

    }
}

/*
 * Runs on the UI thread to show mCardProcedureResult.ret_msg in a message box whose OK is handled
 * by ProcedureMessageDialogListener. It shows nothing if the app core or current activity is
 * missing, or if the current activity is finishing.
 */
package norsaria.driver.mobileapp.ui;

class ShowProcedureMessageRunnable implements Runnable {
    final CardPaymentResultHandler handler;

    ShowProcedureMessageRunnable(CardPaymentResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if(null == handler.activity.getAppCore())
            return;
        if(null == handler.activity.getAppCore().getAppCurrentActivity())
            return;
        if(handler.activity.getAppCore().getAppCurrentActivity().isFinishing())
            return;
        handler.activity.showMessageBox(handler.activity.getAppCore().getAppDoc().mCardProcedureResult.ret_msg, new ProcedureMessageDialogListener(this));
    }
}

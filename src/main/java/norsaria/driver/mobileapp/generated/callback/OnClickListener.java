/*
 * Works like the checked-change adapter, but for clicks: each instance forwards a View click to
 * the shared Listener together with the view id it was built with.
 */
package norsaria.driver.mobileapp.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int viewId;

    public OnClickListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onClick(android.view.View arg0) {
        listener._internalCallbackOnClick(viewId, arg0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int viewId,android.view.View arg0);
    }
}

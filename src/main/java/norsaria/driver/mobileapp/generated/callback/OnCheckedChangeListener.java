/*
 * Adapts a CompoundButton checked-change callback into a call on one shared Listener, tagged with
 * the view id fixed at construction. This lets a single handler serve many views and tell them
 * apart by id.
 */
package norsaria.driver.mobileapp.generated.callback;

public final class OnCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final Listener listener;
    final int viewId;

    public OnCheckedChangeListener(Listener listener, int viewId) {
        this.listener = listener;
        this.viewId = viewId;
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton arg0, boolean arg1) {
        listener._internalCallbackOnCheckedChanged(viewId, arg0, arg1);
    }

    public interface Listener {
        void _internalCallbackOnCheckedChanged(int viewId,android.widget.CompoundButton arg0, boolean arg1);
    }
}

// Stand-in for androidx.databinding:databinding-ktx (ViewDataBindingKtx): binds a StateFlow field of a
// binding; its changes re-run the binding while the binding's lifecycle owner is started.
package androidx.databinding;

import kotlinx.coroutines.flow.Flow;

public final class ViewDataBindingKtx {
    private ViewDataBindingKtx() {
    }

    public static boolean updateStateFlowRegistration(ViewDataBinding viewDataBinding, int localFieldId,
            Flow<?> observable) {
        return viewDataBinding.updateStateFlowRegistration(localFieldId, observable);
    }
}

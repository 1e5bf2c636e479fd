/*
 * Declares the map fragment binding: a RelativeLayout that holds the map and a TextView for the
 * wait message, plus static factories that inflate fragment_driver_control_t_map or attach to a
 * view already inflated from it. The inflate and bind overloads without a binding component fill
 * in DataBindingUtil's default component, and both views are stored as non-null final fields by
 * the protected constructor.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;

public abstract class FragmentDriverControlTMapBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rayMapPlace;
    @NonNull
    public final TextView tvwWaitMessage;
    /**
     * The subclass supplies both views positionally, so this argument order must match its casts.
     */
    protected FragmentDriverControlTMapBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RelativeLayout rayMapPlace, TextView tvwWaitMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rayMapPlace = rayMapPlace;
        this.tvwWaitMessage = tvwWaitMessage;
    }

    @NonNull
    public static FragmentDriverControlTMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentDriverControlTMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentDriverControlTMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Every root-taking inflate overload ends here with the layout ID fixed.
        return ViewDataBinding.<FragmentDriverControlTMapBinding>inflateInternal(inflater, R.layout.fragment_driver_control_t_map, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static FragmentDriverControlTMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Always inflates without a parent and without attaching, so the caller adds the root view
        // itself.
        return ViewDataBinding.<FragmentDriverControlTMapBinding>inflateInternal(inflater, R.layout.fragment_driver_control_t_map, null, false, bindingComponent);
    }

    public static FragmentDriverControlTMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDriverControlTMapBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // Binds to an existing view, which is expected to be the root of this layout.
        return (FragmentDriverControlTMapBinding)bind(bindingComponent, view, R.layout.fragment_driver_control_t_map);
    }
}

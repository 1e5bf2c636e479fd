/*
 * Declares the drawer menu header binding as eleven non-null view references plus static factories
 * that either inflate drawer_menu_header or attach to a view already inflated from it. The inflate
 * and bind overloads that take no binding component substitute DataBindingUtil's default
 * component. The two-argument inflate also calls the inflate overload that takes a component. The
 * other component-taking overloads call into ViewDataBinding's internal inflate and bind helpers.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;

public abstract class DrawerMenuHeaderBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout btnRestWork;
    @NonNull
    public final ConstraintLayout btnStartWork;
    @NonNull
    public final AppCompatTextView btnWithdraw;
    @NonNull
    public final ConstraintLayout btnWorkOut;
    @NonNull
    public final AppCompatTextView labelDriverPoint;
    @NonNull
    public final ConstraintLayout layPoint;
    @NonNull
    public final ConstraintLayout layWorkState;
    @NonNull
    public final AppCompatTextView tvDrawerMenuPointAmount;
    @NonNull
    public final AppCompatTextView tvRestWork;
    @NonNull
    public final AppCompatTextView tvStartWork;
    @NonNull
    public final AppCompatTextView tvWorkOut;
    /**
     * The parameter order must match the order of the casts in the subclass constructor, because
     * each argument is stored positionally into the field of the same name.
     */
    protected DrawerMenuHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout btnRestWork, ConstraintLayout btnStartWork,
        AppCompatTextView btnWithdraw, ConstraintLayout btnWorkOut,
        AppCompatTextView labelDriverPoint, ConstraintLayout layPoint,
        ConstraintLayout layWorkState, AppCompatTextView tvDrawerMenuPointAmount,
        AppCompatTextView tvRestWork, AppCompatTextView tvStartWork, AppCompatTextView tvWorkOut) {
        // The local field count tells ViewDataBinding how many observable fields to track; the
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRestWork = btnRestWork;
        this.btnStartWork = btnStartWork;
        this.btnWithdraw = btnWithdraw;
        this.btnWorkOut = btnWorkOut;
        this.labelDriverPoint = labelDriverPoint;
        this.layPoint = layPoint;
        this.layWorkState = layWorkState;
        this.tvDrawerMenuPointAmount = tvDrawerMenuPointAmount;
        this.tvRestWork = tvRestWork;
        this.tvStartWork = tvStartWork;
        this.tvWorkOut = tvWorkOut;
    }

    @NonNull
    public static DrawerMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When root is null, the layout is inflated without a parent and attachToRoot has no parent to
     * attach to.
     */
    @NonNull
    public static DrawerMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate overload that takes a root ends here, with the layout ID fixed to
     * drawer_menu_header.
     */
    @Deprecated
    @NonNull
    public static DrawerMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<DrawerMenuHeaderBinding>inflateInternal(inflater, R.layout.drawer_menu_header, root, attachToRoot, bindingComponent);
    }

    /**
     * Always inflates with a null parent and without attaching, so the caller must add the
     * returned root view itself.
     */
    @Deprecated
    @NonNull
    public static DrawerMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<DrawerMenuHeaderBinding>inflateInternal(inflater, R.layout.drawer_menu_header, null, false, bindingComponent);
    }

    /**
     * The view is expected to be the root of an inflated drawer_menu_header layout; this overload
     * substitutes the default component.
     */
    public static DrawerMenuHeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DrawerMenuHeaderBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DrawerMenuHeaderBinding)bind(bindingComponent, view, R.layout.drawer_menu_header);
    }
}

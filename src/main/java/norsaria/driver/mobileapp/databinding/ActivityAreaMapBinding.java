/*
 * Abstract binding for the activity_area_map layout: holds non-null references to its buttons, map
 * container, list, toolbar and title views, plus two bindable variables, an AreaMapActivity and an
 * AreaMapViewModel. Every static inflate and bind overload ends in inflateInternal or
 * ViewDataBinding.bind with R.layout.activity_area_map, filling in the default binding component
 * when none is passed.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.ui.area.AreaMapActivity;
import norsaria.driver.mobileapp.ui.area.AreaMapViewModel;

public abstract class ActivityAreaMapBinding extends ViewDataBinding {
    @NonNull
    public final Button btnAreaCompanyCopy;
    @NonNull
    public final Button btnAreaDelete;
    @NonNull
    public final Button btnNewDraw;
    @NonNull
    public final FrameLayout mapfragment;
    @NonNull
    public final RecyclerView rvArea;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout toolbarBtnBack;
    @NonNull
    public final TextView toolbarTitle;

    /**
     * Changed only through setActivity in the subclass; null until then, and getActivity returns
     * whatever was last set.
     */
    @Bindable
    protected AreaMapActivity mActivity;

    @Bindable
    protected AreaMapViewModel mVm;

    /**
     * Stores the already located views unchanged; _localFieldCount goes straight to the
     * ViewDataBinding constructor.
     */
    protected ActivityAreaMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnAreaCompanyCopy, Button btnAreaDelete, Button btnNewDraw, FrameLayout mapfragment,
        RecyclerView rvArea, Toolbar toolbar, LinearLayout toolbarBtnBack, TextView toolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAreaCompanyCopy = btnAreaCompanyCopy;
        this.btnAreaDelete = btnAreaDelete;
        this.btnNewDraw = btnNewDraw;
        this.mapfragment = mapfragment;
        this.rvArea = rvArea;
        this.toolbar = toolbar;
        this.toolbarBtnBack = toolbarBtnBack;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * Implemented in ActivityAreaMapBindingImpl, which also marks the binding dirty and requests a
     * rebind.
     */
    public abstract void setActivity(@Nullable AreaMapActivity activity);

    @Nullable
    public AreaMapActivity getActivity() {
        return mActivity;
    }

    public abstract void setVm(@Nullable AreaMapViewModel vm);

    @Nullable
    public AreaMapViewModel getVm() {
        return mVm;
    }

    /**
     * Produces an unattached view: the chain ends in inflateInternal with a null parent and
     * attachToRoot false.
     */
    @NonNull
    public static ActivityAreaMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ActivityAreaMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAreaMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityAreaMapBinding>inflateInternal(inflater, R.layout.activity_area_map, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityAreaMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityAreaMapBinding>inflateInternal(inflater, R.layout.activity_area_map, null, false, bindingComponent);
    }

    /**
     * For a view already inflated from activity_area_map; the result is cast to this type.
     */
    public static ActivityAreaMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAreaMapBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityAreaMapBinding)bind(bindingComponent, view, R.layout.activity_area_map);
    }
}

/*
 * Abstract binding for the activity_assign layout, exposing twenty-two view references and two
 * bindable variables, an AssignActivity and an AssignViewModel. Views arrive through the protected
 * constructor and stay fixed for the binding's life; the variables change only through the
 * abstract setters and are read back through the getters. All static inflate and bind overloads
 * resolve to R.layout.activity_assign and use the default binding component unless one is given.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.ui.assign.AssignActivity;
import norsaria.driver.mobileapp.ui.assign.AssignViewModel;

public abstract class ActivityAssignBinding extends ViewDataBinding {
    /**
     * border and viewLine are typed as plain View, so only View methods are available on them
     * without a cast.
     */
    @NonNull
    public final View border;
    @NonNull
    public final Button btnOrderAssign;
    @NonNull
    public final Button btnOrderCancel;
    @NonNull
    public final ConstraintLayout buttonLayout;
    @NonNull
    public final TextView customerPayTypeCd;
    @NonNull
    public final ImageView detailAccordion;
    @NonNull
    public final ConstraintLayout detailLayout;
    @NonNull
    public final TextView hintOrderAssignGps;
    @NonNull
    public final ConstraintLayout mapLayout;
    /**
     * Typed as FragmentContainerView, unlike the FrameLayout used for the map container in
     * activity_area_map.
     */
    @NonNull
    public final FragmentContainerView mapfragment;
    @NonNull
    public final TextView shopRequestTime;
    /**
     * The framework android.widget.Switch rather than an AppCompat switch; check listeners use
     * CompoundButton.OnCheckedChangeListener.
     */
    @NonNull
    public final Switch switchRunningOrders;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final LinearLayout toolbarBtnBack;
    @NonNull
    public final TextView toolbarTitle;
    @NonNull
    public final TextView tvwArvLocate;
    @NonNull
    public final TextView tvwDptLocate;
    @NonNull
    public final TextView tvwShopCost;
    @NonNull
    public final TextView tvwShopName;
    @NonNull
    public final TextView tvwShopRequestMemo;
    /**
     * An AppCompatImageView, separate from the LinearLayout toolbarBtnBack above.
     */
    @NonNull
    public final AppCompatImageView viewBtnBack;
    @NonNull
    public final View viewLine;

    /**
     * Null until setActivity runs; getActivity simply returns the current value.
     */
    @Bindable
    protected AssignActivity mActivity;

    @Bindable
    protected AssignViewModel mVm;

    /**
     * Arguments are assigned in declaration order; a subclass passing views by position must keep
     * this exact order, since many share a type and a swap would still compile.
     */
    protected ActivityAssignBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View border, Button btnOrderAssign, Button btnOrderCancel, ConstraintLayout buttonLayout,
        TextView customerPayTypeCd, ImageView detailAccordion, ConstraintLayout detailLayout,
        TextView hintOrderAssignGps, ConstraintLayout mapLayout, FragmentContainerView mapfragment,
        TextView shopRequestTime, Switch switchRunningOrders, Toolbar toolbar,
        LinearLayout toolbarBtnBack, TextView toolbarTitle, TextView tvwArvLocate,
        TextView tvwDptLocate, TextView tvwShopCost, TextView tvwShopName,
        TextView tvwShopRequestMemo, AppCompatImageView viewBtnBack, View viewLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.border = border;
        this.btnOrderAssign = btnOrderAssign;
        this.btnOrderCancel = btnOrderCancel;
        this.buttonLayout = buttonLayout;
        this.customerPayTypeCd = customerPayTypeCd;
        this.detailAccordion = detailAccordion;
        this.detailLayout = detailLayout;
        this.hintOrderAssignGps = hintOrderAssignGps;
        this.mapLayout = mapLayout;
        this.mapfragment = mapfragment;
        this.shopRequestTime = shopRequestTime;
        this.switchRunningOrders = switchRunningOrders;
        this.toolbar = toolbar;
        this.toolbarBtnBack = toolbarBtnBack;
        this.toolbarTitle = toolbarTitle;
        this.tvwArvLocate = tvwArvLocate;
        this.tvwDptLocate = tvwDptLocate;
        this.tvwShopCost = tvwShopCost;
        this.tvwShopName = tvwShopName;
        this.tvwShopRequestMemo = tvwShopRequestMemo;
        this.viewBtnBack = viewBtnBack;
        this.viewLine = viewLine;
    }

    public abstract void setActivity(@Nullable AssignActivity activity);

    @Nullable
    public AssignActivity getActivity() {
        return mActivity;
    }

    /**
     * Accepts null, which clears the view model reference.
     */
    public abstract void setVm(@Nullable AssignViewModel vm);

    @Nullable
    public AssignViewModel getVm() {
        return mVm;
    }

    /**
     * Short form: inflates with no parent, so the view is not attached anywhere.
     */
    @NonNull
    public static ActivityAssignBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root may be null; with attachToRoot false it only supplies layout parameters, with true the
     * new view is added to it.
     */
    @NonNull
    public static ActivityAssignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityAssignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityAssignBinding>inflateInternal(inflater, R.layout.activity_assign, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityAssignBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<ActivityAssignBinding>inflateInternal(inflater, R.layout.activity_assign, null, false, bindingComponent);
    }

    /**
     * Binds a view already inflated from activity_assign and casts the result to this type.
     */
    public static ActivityAssignBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityAssignBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ActivityAssignBinding)bind(bindingComponent, view, R.layout.activity_assign);
    }
}

/*
 * Declares the view references of the activity_main_slide layout: a drawer, a tabbed pager, a
 * navigation view, and header icons and text views. It also provides the static helpers that
 * inflate that layout or attach to a view that is already inflated. Every helper routes through
 * ViewDataBinding with R.layout.activity_main_slide, so the object returned is whichever binding
 * class the data-binding library maps to that layout. The non-deprecated overloads simply supply
 * DataBindingUtil's default component.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import norsaria.driver.mobileapp.R;

/**
 * Holds only final view references. Binding state and the flag logic live in the concrete
 * subclass.
 */
public abstract class ActivityMainSlideBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout MainRL;
    @NonNull
    public final HorizontalScrollView containerFilter;
    @NonNull
    public final AppCompatImageView ivHomeListLock;
    @NonNull
    public final AppCompatImageView ivwHomeDrawerMenu;
    @NonNull
    public final NavigationView mainNavigationView;
    @NonNull
    public final ViewPager pager;
    @NonNull
    public final DrawerLayout rootLayout;
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final TextView tvwCallCompany;
    @NonNull
    public final TextView tvwDistance;
    @NonNull
    public final TextView tvwMainNotify;
    @NonNull
    public final TextView tvwOrderDoneSorting;
    @NonNull
    public final TextView tvwOrderSorting;
    @NonNull
    public final TextView tvwShowOrderType;

    /**
     * The subclass hands in the views it has already mapped. localFieldCount is the number of
     * observable slots the base class has to reserve.
     */
    protected ActivityMainSlideBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout MainRL, HorizontalScrollView containerFilter, AppCompatImageView ivHomeListLock, AppCompatImageView ivwHomeDrawerMenu, NavigationView mainNavigationView, ViewPager pager, DrawerLayout rootLayout, TabLayout tabs, TextView tvwCallCompany, TextView tvwDistance, TextView tvwMainNotify, TextView tvwOrderDoneSorting, TextView tvwOrderSorting, TextView tvwShowOrderType) {
        super(bindingComponent, root, localFieldCount);
        this.MainRL = MainRL;
        this.containerFilter = containerFilter;
        this.ivHomeListLock = ivHomeListLock;
        this.ivwHomeDrawerMenu = ivwHomeDrawerMenu;
        this.mainNavigationView = mainNavigationView;
        this.pager = pager;
        this.rootLayout = rootLayout;
        this.tabs = tabs;
        this.tvwCallCompany = tvwCallCompany;
        this.tvwDistance = tvwDistance;
        this.tvwMainNotify = tvwMainNotify;
        this.tvwOrderDoneSorting = tvwOrderDoneSorting;
        this.tvwOrderSorting = tvwOrderSorting;
        this.tvwShowOrderType = tvwShowOrderType;
    }

    @Deprecated
    @NonNull
    public static ActivityMainSlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityMainSlideBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_slide, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainSlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityMainSlideBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityMainSlideBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_main_slide, (ViewGroup)null, false, component);
    }

    @NonNull
    public static ActivityMainSlideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view has to be the root of an inflated activity_main_slide layout, because the lookup is
     * keyed on that layout id.
     */
    @Deprecated
    public static ActivityMainSlideBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainSlideBinding)ViewDataBinding.bind(component, view, R.layout.activity_main_slide);
    }

    /**
     * Same as the overload above, but uses the default component.
     */
    public static ActivityMainSlideBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}

/*
 * Concrete binding for activity_main_slide that only locates its fourteen views; it has no
 * variables and no observed fields. The constructor maps the view tree into slots, passes them to
 * the base class and calls invalidateAll. Because there is nothing to bind, executeBindings only
 * clears the flag, so hasPendingBindings turns false after the first pass.
 */
package norsaria.driver.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import norsaria.driver.mobileapp.R;

public class ActivityMainSlideBindingImpl extends ActivityMainSlideBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Uses only bit 1, which invalidateAll sets and executeBindings clears.
     */
    private long mDirtyFlags;

    public ActivityMainSlideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills 14 slots: slot 0 becomes MainRL, and slots 1–13 are found through the ids in
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityMainSlideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no field is ever observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (ConstraintLayout)bindings[0], (HorizontalScrollView)bindings[5], (AppCompatImageView)bindings[4], (AppCompatImageView)bindings[3], (NavigationView)bindings[13], (ViewPager)bindings[12], (DrawerLayout)bindings[1], (TabLayout)bindings[11], (TextView)bindings[7], (TextView)bindings[8], (TextView)bindings[2], (TextView)bindings[10], (TextView)bindings[9], (TextView)bindings[6]);
        // This all-bits value is immediately replaced with 1 by invalidateAll below.
        this.mDirtyFlags = -1L;
        this.MainRL.setTag(null);
        // Ties the root view to this binding so that a later bind on the same view can find it.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any variable id, but stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no registered fields, so no change can ever mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view receives bound values, so clearing the flag is the whole binding pass.
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    static {
        // Maps each id to its slot; these entries cover every slot except 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_layout, 1);
        sViewsWithIds.put(R.id.tvw_main_notify, 2);
        sViewsWithIds.put(R.id.ivw_home_drawer_menu, 3);
        sViewsWithIds.put(R.id.iv_home_list_lock, 4);
        sViewsWithIds.put(R.id.containerFilter, 5);
        sViewsWithIds.put(R.id.tvw_show_order_type, 6);
        sViewsWithIds.put(R.id.tvw_call_company, 7);
        sViewsWithIds.put(R.id.tvw_distance, 8);
        sViewsWithIds.put(R.id.tvw_order_sorting, 9);
        sViewsWithIds.put(R.id.tvwOrderDoneSorting, 10);
        sViewsWithIds.put(R.id.tabs, 11);
        sViewsWithIds.put(R.id.pager, 12);
        sViewsWithIds.put(R.id.main_navigationView, 13);
    }
}

/*
 * Maps the drawer menu header views into a 12-slot array, with the root ConstraintLayout in slot 0
 * and eleven IDs in slots 1 to 11. No variables or expressions are bound, so the dirty flag only
 * records whether a binding pass is still pending, and executeBindings just clears it. The
 * constructor ends with invalidateAll, so hasPendingBindings reports true until the first pass
 * runs.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norsaria.driver.mobileapp.R;

public class DrawerMenuHeaderBindingImpl extends DrawerMenuHeaderBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each resource ID maps to the slot that the private constructor casts and passes to the
        // superclass; for example, btnWithdraw maps to slot 11.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layWorkState, 1);
        sViewsWithIds.put(R.id.btnStartWork, 2);
        sViewsWithIds.put(R.id.tvStartWork, 3);
        sViewsWithIds.put(R.id.btnRestWork, 4);
        sViewsWithIds.put(R.id.tvRestWork, 5);
        sViewsWithIds.put(R.id.btnWorkOut, 6);
        sViewsWithIds.put(R.id.tvWorkOut, 7);
        sViewsWithIds.put(R.id.layPoint, 8);
        sViewsWithIds.put(R.id.labelDriverPoint, 9);
        sViewsWithIds.put(R.id.tv_drawer_menu_point_amount, 10);
        sViewsWithIds.put(R.id.btnWithdraw, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Asks for 12 slots: the highest index, 11, plus one.
     */
    public DrawerMenuHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DrawerMenuHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing observable is tracked, and the casts follow
        // the superclass parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clears the root's tag so that no binding marker stays on it as an ordinary view tag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootView(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single flag bit stands for a full invalidation; it is assigned rather than
                // ORed, so it replaces the all-ones starting value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

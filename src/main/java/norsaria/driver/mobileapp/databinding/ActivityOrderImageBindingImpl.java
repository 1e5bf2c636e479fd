/*
 * Concrete binding for activity_order_image that finds the layout's views and has no variables or
 * observed fields to bind. The public constructor has ViewDataBinding.mapBindings walk the root
 * and fill a 17-slot array: slot 0 is the root ConstraintLayout and slots 1 to 16 are the views
 * listed in sViewsWithIds. The private constructor casts those slots and passes them to the
 * superclass in its parameter order. mDirtyFlags, guarded by this object's lock, records whether a
 * rebind is pending: invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package norsaria.driver.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;

public class ActivityOrderImageBindingImpl extends ActivityOrderImageBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot, for example R.id.toolbar to 1, so mapBindings stores that
        // view in bindings[1] and the private constructor casts it to Toolbar.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_btn_back, 2);
        sViewsWithIds.put(R.id.view_btn_back, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.border, 5);
        sViewsWithIds.put(R.id.btnPhotoGraphing, 6);
        sViewsWithIds.put(R.id.btnPhotoSelect, 7);
        sViewsWithIds.put(R.id.groupPhotoBitmap, 8);
        sViewsWithIds.put(R.id.btnPhotoSave, 9);
        sViewsWithIds.put(R.id.btnPhotoSend, 10);
        sViewsWithIds.put(R.id.ivwPhoto, 11);
        sViewsWithIds.put(R.id.rbOverload, 12);
        sViewsWithIds.put(R.id.rbOrderDone, 13);
        sViewsWithIds.put(R.id.rbEtc, 14);
        sViewsWithIds.put(R.id.btnSave, 15);
        sViewsWithIds.put(R.id.btnCancel, 16);
    }
    /**
     * The root view, held separately because it has no field in the superclass.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityOrderImageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 17 is the root's slot 0 plus the 16 id entries, so every slot index in
        // sViewsWithIds fits.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityOrderImageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the superclass parameters, for example bindings[5] comes
        // first because border is the first view parameter.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (android.widget.Button) bindings[16]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[15]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.RadioButton) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that was on the root view during inflation, now that mapping no longer
        // needs it.
        this.mboundView0.setTag(null);
        // Records this binding on the root view so DataBindingUtil can retrieve it from the view
        // later.
        setRootTag(root);
        // Marks the binding dirty right away so the first rebind is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the only state to track is whether any rebind is
                // pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind has been requested but executeBindings has not yet
            // run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is accepted and reported as set, although nothing is stored because
        // the layout declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, a change never requires a rebind.
        return false;
    }

    // No bound variables, so executing bindings only clears the dirty flags.
    @Override
    protected void executeBindings() {
        // Takes the same lock as invalidateAll and hasPendingBindings, so clearing cannot
        // interleave with setting.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with all bits set; the field initializer runs before the constructor body, whose
     * invalidateAll then sets the value to 0x1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

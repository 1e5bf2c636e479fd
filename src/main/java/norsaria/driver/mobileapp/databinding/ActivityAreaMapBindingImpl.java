/*
 * Concrete binding for activity_area_map that wires three button clicks to the activity and view
 * model. The constructor maps nine views into an array, keeps the root LinearLayout, creates click
 * callbacks numbered 1 to 3 and calls invalidateAll, so the first executeBindings attaches them.
 * Each click reads mActivity or mVm at that moment, so variables set later take effect without
 * another binding pass.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.generated.callback.OnClickListener;
import norsaria.driver.mobileapp.ui.area.AreaMapActivity;
import norsaria.driver.mobileapp.ui.area.AreaMapViewModel;

public class ActivityAreaMapBindingImpl extends ActivityAreaMapBinding implements OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with ids but no expressions get fixed slots 4 to 8 in the bindings array; slots 0
        // to 3 hold the root and the three buttons.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.toolbar_btn_back, 5);
        sViewsWithIds.put(R.id.toolbar_title, 6);
        sViewsWithIds.put(R.id.rvArea, 7);
        sViewsWithIds.put(R.id.mapfragment, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ActivityAreaMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, matching the highest index 8 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityAreaMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Tags on the bound views are cleared once they have been located.
        this.btnAreaCompanyCopy.setTag(null);
        this.btnAreaDelete.setTag(null);
        this.btnNewDraw.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        // The all-ones field initializer is replaced here by 0x4, the only bit executeBindings
        // tests, so the first pass attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending activity or vm bits, which have no
                // binding work anyway.
                mDirtyFlags = 0x4L;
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
        // Unknown ids leave both variables untouched and return false.
        boolean variableSet = true;
        // variable ids: 1 = activity, 2 = vm
        if (1 == variableId) {
            setActivity((AreaMapActivity) variable);
        }
        else if (2 == variableId) {
            setVm((AreaMapViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable AreaMapActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 only makes hasPendingBindings report true; executeBindings ignores it
            // because the activity is read at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setVm(@Nullable AreaMapViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copied and cleared under the lock, so a variable set during this pass stays dirty
            // for the next one. Example: after construction and setVm the flags are 0x6; 0x6 & 0x4
            // is non-zero, so listeners are set and flags become 0; a later setActivity gives 0x1,
            // which sets nothing.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.btnAreaCompanyCopy.setOnClickListener(mCallback3);
            this.btnAreaDelete.setOnClickListener(mCallback2);
            this.btnNewDraw.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Ids come from the OnClickListener objects built in the constructor: 1 is btnNewDraw, 2
        // btnAreaDelete, 3 btnAreaCompanyCopy. A click before the matching variable is set does
        // nothing.
        switch(sourceId) {
            case 1: {
                // activity.savePolyGonAdd()
                AreaMapActivity activity = mActivity;
                if (activity != null) {
                    activity.savePolyGonAdd();
                }
                break;
            }
            case 2: {
                // vm.setLocateAreaDel()
                AreaMapViewModel vm = mVm;
                if (vm != null) {
                    vm.setLocateAreaDel();
                }
                break;
            }
            case 3: {
                // vm.setLocateAreaObjCopy()
                AreaMapViewModel vm = mVm;
                if (vm != null) {
                    vm.setLocateAreaObjCopy();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}

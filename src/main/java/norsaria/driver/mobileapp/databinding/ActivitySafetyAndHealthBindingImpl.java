/*
 * Binds the safety-and-health screen's views to a SafetyAndHealthActivity and routes nine click
 * sources to that activity's methods. The constructor fills a 73-slot view array through
 * mapBindings and hands the slots to the superclass fields. It then creates nine click listeners
 * tagged with ids 1 to 9 and calls invalidateAll. Setting the activity or invalidating sets bits
 * in mDirtyFlags, which is guarded by synchronizing on this, and requests a rebind.
 * executeBindings attaches the listeners only when bit 0x2 is set, and each click returns through
 * _internalCallbackOnClick, which calls the activity held at that moment.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norsaria.driver.mobileapp.R;

/**
 * Implements the callback listener interface so that every listener made in the constructor
 * reports its clicks to _internalCallbackOnClick on this object.
 */
public class ActivitySafetyAndHealthBindingImpl extends ActivitySafetyAndHealthBinding implements norsaria.driver.mobileapp.generated.callback.OnClickListener.Listener {

    /**
     * Null because no included layouts are mapped, so mapBindings resolves only the views in
     * sViewsWithIds and the tagged views.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view resource ID to its slot in the bindings array. Slots 10 to 72 are listed
        // here; slots 0 to 9 are absent and are the views whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labelToolbar, 10);
        sViewsWithIds.put(R.id.labelDefaultInfo, 11);
        sViewsWithIds.put(R.id.containerDefaultInfo, 12);
        sViewsWithIds.put(R.id.guidelineDefaultInfo, 13);
        sViewsWithIds.put(R.id.labelDriverName, 14);
        sViewsWithIds.put(R.id.driverName, 15);
        sViewsWithIds.put(R.id.labelLicenseType, 16);
        sViewsWithIds.put(R.id.spinnerLicenseType, 17);
        sViewsWithIds.put(R.id.labelLicenseNumber, 18);
        sViewsWithIds.put(R.id.labelRequiredDefaultInfo, 19);
        sViewsWithIds.put(R.id.inputLicenseNumber, 20);
        sViewsWithIds.put(R.id.labelTrainingCompletionDate, 21);
        sViewsWithIds.put(R.id.labelInputPicture, 22);
        sViewsWithIds.put(R.id.containerInputPicture, 23);
        sViewsWithIds.put(R.id.captionSafetyHelmet, 24);
        sViewsWithIds.put(R.id.labelRequiredSafetyHelmet, 25);
        sViewsWithIds.put(R.id.captionLicense, 26);
        sViewsWithIds.put(R.id.labelRequiredLicense, 27);
        sViewsWithIds.put(R.id.captionTrainingCompletionDate, 28);
        sViewsWithIds.put(R.id.labelVehicleInspection, 29);
        sViewsWithIds.put(R.id.containerCheckedVehicleInspection, 30);
        sViewsWithIds.put(R.id.checkboxVehicleInspection01, 31);
        sViewsWithIds.put(R.id.checkboxVehicleInspection02, 32);
        sViewsWithIds.put(R.id.checkboxVehicleInspection03, 33);
        sViewsWithIds.put(R.id.checkboxVehicleInspection04, 34);
        sViewsWithIds.put(R.id.checkboxVehicleInspection05, 35);
        sViewsWithIds.put(R.id.labelCompliance, 36);
        sViewsWithIds.put(R.id.containerCompliance, 37);
        sViewsWithIds.put(R.id.checkboxCompliance01, 38);
        sViewsWithIds.put(R.id.checkboxCompliance02, 39);
        sViewsWithIds.put(R.id.checkboxCompliance03, 40);
        sViewsWithIds.put(R.id.checkboxCompliance04, 41);
        sViewsWithIds.put(R.id.checkboxCompliance05, 42);
        sViewsWithIds.put(R.id.checkboxCompliance06, 43);
        sViewsWithIds.put(R.id.checkboxCompliance07, 44);
        sViewsWithIds.put(R.id.checkboxCompliance08, 45);
        sViewsWithIds.put(R.id.labelDriverCompliance, 46);
        sViewsWithIds.put(R.id.containerDriverCompliance, 47);
        sViewsWithIds.put(R.id.checkboxDriverCompliance01, 48);
        sViewsWithIds.put(R.id.checkboxDriverCompliance02, 49);
        sViewsWithIds.put(R.id.checkboxDriverCompliance03, 50);
        sViewsWithIds.put(R.id.checkboxDriverCompliance04, 51);
        sViewsWithIds.put(R.id.checkboxDriverCompliance05, 52);
        sViewsWithIds.put(R.id.checkboxDriverCompliance06, 53);
        sViewsWithIds.put(R.id.checkboxDriverCompliance07, 54);
        sViewsWithIds.put(R.id.checkboxDriverCompliance08, 55);
        sViewsWithIds.put(R.id.checkboxDriverCompliance09, 56);
        sViewsWithIds.put(R.id.checkboxDriverCompliance10, 57);
        sViewsWithIds.put(R.id.checkboxDriverCompliance11, 58);
        sViewsWithIds.put(R.id.checkboxDriverCompliance12, 59);
        sViewsWithIds.put(R.id.checkboxDriverCompliance13, 60);
        sViewsWithIds.put(R.id.labelDriverAccident, 61);
        sViewsWithIds.put(R.id.containerAccident, 62);
        sViewsWithIds.put(R.id.checkboxAccident01, 63);
        sViewsWithIds.put(R.id.checkboxAccident02, 64);
        sViewsWithIds.put(R.id.checkboxAccident03, 65);
        sViewsWithIds.put(R.id.checkboxAccident04, 66);
        sViewsWithIds.put(R.id.checkboxAccident05, 67);
        sViewsWithIds.put(R.id.checkboxAccident06, 68);
        sViewsWithIds.put(R.id.checkboxAccident07, 69);
        sViewsWithIds.put(R.id.checkboxAccident08, 70);
        sViewsWithIds.put(R.id.checkboxAccident09, 71);
        // Slot 72 is the highest index, which is why the public constructor asks mapBindings for
        // 73 slots.
        sViewsWithIds.put(R.id.checkboxAccident10, 72);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Each mCallbackN gets source id N in the constructor. For example, mCallback2 goes on
     * buttonSafetyHelmet, so a tap there reaches case 2 and calls openGallery(0).
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    /**
     * Walks the inflated root once to fill the slot array (highest slot 72 + 1 = 73), then
     * delegates to the private constructor.
     */
    public ActivitySafetyAndHealthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 73, sIncludes, sViewsWithIds));
    }
    /**
     * Passes 0 as the local field count because nothing observable is tracked. Each cast follows
     * the superclass parameter order, so a wrong slot index binds the wrong view or throws
     * ClassCastException.
     */
    private ActivitySafetyAndHealthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageButton) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[63]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[64]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[65]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[66]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[67]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[68]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[69]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[70]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[71]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[72]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[8]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[38]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[39]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[40]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[41]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[42]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[43]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[44]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[45]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[6]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[48]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[49]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[50]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[51]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[52]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[53]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[54]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[55]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[56]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[57]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[58]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[59]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[60]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[31]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[32]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[33]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[34]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[35]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[62]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[30]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[17]
            );
        // Clears the tags on slots 0 to 9 so that no binding markers stay on these views as
        // ordinary view tags.
        this.buttonConfirm.setTag(null);
        this.buttonLicense.setTag(null);
        this.buttonSafetyHelmet.setTag(null);
        this.buttonTrainingCompletionDate.setTag(null);
        this.checkboxAccidentAll.setTag(null);
        this.checkboxComplianceAll.setTag(null);
        this.checkboxDriverComplianceAll.setTag(null);
        this.checkboxVehicleInspectionAll.setTag(null);
        this.inputTrainingCompletionDate.setTag(null);
        // Keeps the root ScrollView from slot 0; it is not exposed through the superclass.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootView(root);
        // listeners
        mCallback6 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 6);
        // The listeners are built after the superclass call because each one holds this together
        // with its id, and the id selects the switch case on a click.
        mCallback2 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 2);
        mCallback9 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 9);
        mCallback5 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 5);
        mCallback1 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 1);
        mCallback8 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 8);
        mCallback4 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 4);
        mCallback7 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 7);
        mCallback3 = new norsaria.driver.mobileapp.generated.callback.OnClickListener(this, 3);
        // Sets flag 0x2 so the first executeBindings pass attaches all nine listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // variable id 1 is the activity
        if (1 == variableId) {
            setActivity((norsaria.driver.mobileapp.ui.SafetyAndHealthActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable norsaria.driver.mobileapp.ui.SafetyAndHealthActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only the invalidate bit triggers listener attachment; the activity bit needs no view
        // work.
        if ((dirtyFlags & 0x2L) != 0) {

            this.buttonConfirm.setOnClickListener(mCallback9);
            this.buttonLicense.setOnClickListener(mCallback3);
            this.buttonSafetyHelmet.setOnClickListener(mCallback2);
            this.buttonTrainingCompletionDate.setOnClickListener(mCallback4);
            this.checkboxAccidentAll.setOnClickListener(mCallback8);
            this.checkboxComplianceAll.setOnClickListener(mCallback6);
            this.checkboxDriverComplianceAll.setOnClickListener(mCallback7);
            this.checkboxVehicleInspectionAll.setOnClickListener(mCallback5);
            this.inputTrainingCompletionDate.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Takes a local copy of mActivity so that the null check and the call use the same
        // reference even if setActivity runs in between.
        norsaria.driver.mobileapp.ui.SafetyAndHealthActivity activity = mActivity;
        boolean activityJavaLangObjectNull = false;


        // Clicks that arrive before any activity is set do nothing in every case below.
        activityJavaLangObjectNull = (activity) != (null);
        // Id 1, the date input, opens the date dialog. Ids 2 to 4, the helmet, license and
        // training-date buttons, open the gallery with 0, 1 and 2. Ids 5 to 8, the four select-all
        // checkboxes, pass the clicked view. Id 9, the confirm button, saves. An unknown id is
        // ignored.
        switch(sourceId) {
            case 1: {
                if (activityJavaLangObjectNull) {
                    activity.certDateDialog();
                }
                break;
            }
            case 2: {
                if (activityJavaLangObjectNull) {
                    activity.openGallery(0);
                }
                break;
            }
            case 3: {
                if (activityJavaLangObjectNull) {
                    activity.openGallery(1);
                }
                break;
            }
            case 4: {
                if (activityJavaLangObjectNull) {
                    activity.openGallery(2);
                }
                break;
            }
            case 5: {
                // All four select-all checkboxes call the same method, and the view passed in is
                // the only thing that tells them apart.
                if (activityJavaLangObjectNull) {
                    activity.checkedAllItem(callbackArg_0);
                }
                break;
            }
            case 6: {
                if (activityJavaLangObjectNull) {
                    activity.checkedAllItem(callbackArg_0);
                }
                break;
            }
            case 7: {
                if (activityJavaLangObjectNull) {
                    activity.checkedAllItem(callbackArg_0);
                }
                break;
            }
            case 8: {
                if (activityJavaLangObjectNull) {
                    activity.checkedAllItem(callbackArg_0);
                }
                break;
            }
            case 9: {
                if (activityJavaLangObjectNull) {
                    activity.saveDriverSafety();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Binds the order-assignment screen's views to an AssignViewModel. It watches three of the view
 * model's MutableStateFlows (selected order, run-orders state and detail-panel state) and records
 * which ones changed as bits in mDirtyFlags. On the next binding pass it copies only the affected
 * values into the views. Setting a new view model, or invalidating everything, marks every group
 * dirty, so all three flows are re-registered and every view is refreshed. Taps on the detail
 * accordion and toggles of the running-orders switch go back to the view model through two
 * callback objects created once in the constructor.
 */
package norsaria.driver.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;

import kotlinx.coroutines.flow.MutableStateFlow;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.generated.callback.OnCheckedChangeListener;
import norsaria.driver.mobileapp.generated.callback.OnClickListener;
import norsaria.driver.mobileapp.model.OrderModel;
import norsaria.driver.mobileapp.ui.assign.AssignActivity;
import norsaria.driver.mobileapp.ui.assign.AssignViewModel;

/**
 * Implements both listener interfaces so that the two callback objects can forward UI events into
 * _internalCallbackOnClick and _internalCallbackOnCheckedChanged.
 */
public class ActivityAssignBindingImpl extends ActivityAssignBinding implements OnClickListener.Listener, OnCheckedChangeListener.Listener {

    /**
     * Stays null: this layout has no included sub-layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots 11–22 for views that are only referenced and never receive
     * bound values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Root ConstraintLayout from slot 0, which the base class does not expose as a field.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Click callback with source id 1, attached to detailAccordion.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    /**
     * Checked-change callback with source id 2, attached to switchRunningOrders.
     */
    @Nullable
    private final android.widget.CompoundButton.OnCheckedChangeListener mCallback14;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces this with 32 before
     * any binding pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityAssignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root view and fills 23 slots, one for the root plus one for each view the base
        // constructor receives.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }

    private ActivityAssignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Uses a localFieldCount of 3, one registration slot per observed flow: 0 is the selected
        // order, 1 is run-orders and 2 is the detail view. These match the cases in onFieldChange.
        super(bindingComponent, root, 3, (View)bindings[15], (Button)bindings[17], (Button)bindings[18], (ConstraintLayout)bindings[16], (TextView)bindings[8], (ImageView)bindings[9], (ConstraintLayout)bindings[1], (TextView)bindings[19], (ConstraintLayout)bindings[21], (FragmentContainerView)bindings[22], (TextView)bindings[4], (Switch)bindings[10], (Toolbar)bindings[11], (LinearLayout)bindings[12], (TextView)bindings[14], (TextView)bindings[6], (TextView)bindings[3], (TextView)bindings[5], (TextView)bindings[2], (TextView)bindings[7], (AppCompatImageView)bindings[13], (View)bindings[20]);
        // Clears the tags on the root and on the ten views that receive bound values, after
        // mapBindings has located them.
        this.customerPayTypeCd.setTag(null);
        this.detailAccordion.setTag(null);
        this.detailLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout)bindings[0];
        this.mboundView0.setTag(null);
        this.shopRequestTime.setTag(null);
        this.switchRunningOrders.setTag(null);
        this.tvwArvLocate.setTag(null);
        this.tvwDptLocate.setTag(null);
        this.tvwShopCost.setTag(null);
        this.tvwShopName.setTag(null);
        this.tvwShopRequestMemo.setTag(null);
        setRootTag(root);
        this.mCallback13 = new OnClickListener(this, 1);
        this.mCallback14 = new OnCheckedChangeListener(this, 2);
        // Sets bit 32 and requests the first binding pass, which reads every value and attaches
        // both listeners.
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
            // Bit 32 is contained in every mask used by executeBindings (41, 42, 44 and 47), so
            // every view group is rebound and the listeners are attached.
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the view model and id 1 is the activity; any other id returns false.
        if (2 == variableId) {
            this.setVm((AssignViewModel)variable);
        } else if (1 == variableId) {
            this.setActivity((AssignActivity)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setActivity(@Nullable AssignActivity Activity) {
        // Only stores the reference. executeBindings never reads mActivity, so no dirty bit is set
        // and no rebind is requested.
        this.mActivity = Activity;
    }

    @Override
    public void setVm(@Nullable AssignViewModel Vm) {
        // Bit 8 is contained in masks 41, 42 and 44, so a new view model causes all three flows to
        // be re-registered and re-read. notifyPropertyChanged uses the same id, 2, that
        // setVariable maps to the view model.
        this.mVm = Vm;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateStateFlowRegistration. Returning true marks the
        // binding dirty so that the base class schedules a rebind.
        switch(localFieldId) {
            case 0:
                return this.onChangeSelOrderItem((MutableStateFlow)object, fieldId);
            case 1:
                return this.onChangeRunOrders((MutableStateFlow)object, fieldId);
            case 2:
                return this.onChangeDetailView((MutableStateFlow)object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSelOrderItem(MutableStateFlow<OrderModel.Order> muo, int fieldId) {
        // Only fieldId 0 sets the bit; any other id is ignored and returns false. The other two
        // handlers follow the same rule with bits 2 and 4.
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
    }

    private boolean onChangeRunOrders(MutableStateFlow<Boolean> muo, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        }
    }

    private boolean onChangeDetailView(MutableStateFlow<Integer> muo, int fieldId) {
        if (fieldId != 0) {
            return false;
        } else {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        }
    }

    // Dirty flags: 1 = selOrderItem, 2 = isRunOrders, 4 = detailView, 8 = vm, 32 = invalidate all
    @Override
    protected void executeBindings() {
        // Takes the snapshot and clears the flags under the lock. An emission that arrives during
        // the pass then sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0L;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        AssignViewModel vm = this.mVm;
        MutableStateFlow selItemFlow;
        OrderModel.Order selItem = null;
        int customerPayDrawableColor = 0;
        String customerPayTypeString = null;
        String shopRequestTime = null;
        String shopCalculationCost = null;
        String shopName = null;
        String shopMemo = null;
        String arvAddressType = null;
        String dptAddressType = null;
        boolean runOrderFlag = false;
        int detailViewFlag = 0;
        int detailIconID = 0;
        MutableStateFlow runOrdersFlow;
        MutableStateFlow detailViewFlow;
        // 47 is 32|8|4|2|1, so any pending change enters this block.
        if ((47L & dirtyFlags) != 0L) {
            // 41 is 32|8|1: this block runs on a full invalidate, a new view model, or a
            // selected-order emission.
            if ((dirtyFlags & 41L) != 0L) {
                selItemFlow = vm != null ? vm.getSelOrderItem() : null;
                // Points slot 0 at the current flow, or at nothing when there is no view model, so
                // that its later emissions arrive as onFieldChange(0, …).
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, selItemFlow);
                if (selItemFlow != null) {
                    selItem = (OrderModel.Order)selItemFlow.getValue();
                }

                int shopRequestTimeInt = 0;
                String arvLocateName = null;
                String arvLocateAddress = null;
                String arvLocateAlternativeAddress = null;
                int arvLocateExtraFlag = 0;
                String arvLocateMemo = null;
                String dptLocateMemo = null;
                String dptLocateName = null;
                String dptLocateAddress = null;
                String dptLocateAlternativeAddress = null;
                // With no selected order, every string stays null and the color stays 0, so the
                // bound views are blanked.
                if (selItem != null) {
                    customerPayDrawableColor = selItem.geCustomerPayTypeDrawableID();
                    customerPayTypeString = selItem.getCustomerPayTypeString();
                    shopRequestTimeInt = selItem.getShopRequestTime();
                    shopCalculationCost = selItem.getCalculationShopCost();
                    shopName = selItem.getShopName();
                    shopMemo = selItem.getShopRequestMemo();
                    arvLocateName = selItem.getArvLocateName();
                    arvLocateAddress = selItem.getArvLocateAddress();
                    arvLocateAlternativeAddress = selItem.getArvLocateAlternativeAddress();
                    arvLocateExtraFlag = selItem.getExtraFlag();
                    arvLocateMemo = selItem.getArvLocateMemo();
                    dptLocateMemo = selItem.getDptLocateMemo();
                    dptLocateName = selItem.getDptLocateName();
                    dptLocateAddress = selItem.getDptLocateAddress();
                    dptLocateAlternativeAddress = selItem.getDptLocateAlternativeAddress();
                }

                // These view-model helpers still run with 0 and nulls when nothing is selected.
                // The departure address always passes extra flag 0, while the arrival address
                // passes the order's own flag.
                if (vm != null) {
                    shopRequestTime = vm.getShopRequestTime(shopRequestTimeInt);
                    dptAddressType = vm.getAddressType(dptLocateName, dptLocateAddress, dptLocateAlternativeAddress, dptLocateMemo, 0);
                    arvAddressType = vm.getAddressType(arvLocateName, arvLocateAddress, arvLocateAlternativeAddress, arvLocateMemo, arvLocateExtraFlag);
                }
            }

            if ((dirtyFlags & 42L) != 0L) {
                // 42 is 32|8|2: this block runs on a full invalidate, a new view model, or a
                // run-orders emission.
                runOrdersFlow = vm != null ? vm.isRunOrders() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, runOrdersFlow);
                // safeUnbox turns a missing view model, or a flow holding null, into false.
                runOrderFlag = ViewDataBinding.safeUnbox(runOrdersFlow != null ? (Boolean)runOrdersFlow.getValue() : null);
            }

            if ((dirtyFlags & 44L) != 0L) {
                // 44 is 32|8|4: this block runs on a full invalidate, a new view model, or a
                // detail-view emission.
                detailViewFlow = vm != null ? vm.getDetailView() : null;
                ViewDataBindingKtx.updateStateFlowRegistration(this, 2, detailViewFlow);
                // The integer is later used directly as the panel's visibility, so 0
                // (View.VISIBLE) means open. A null value also becomes 0.
                detailViewFlag = ViewDataBinding.safeUnbox(detailViewFlow != null ? (Integer)detailViewFlow.getValue() : null);
                // Example: flag 0 gives rotation 0, while any other value, such as View.GONE (8),
                // gives a rotation of 180 degrees.
                boolean detailViewState = detailViewFlag == 0;
                if ((dirtyFlags & 44L) != 0L) {
                    if (detailViewState) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                if (detailViewState) {
                    detailIconID = 0;
                } else {
                    detailIconID = 180;
                }
            }
        }

        if ((dirtyFlags & 41L) != 0L) {
            // The order's value is treated as a color and wrapped in a ColorDrawable for the badge
            // background.
            ViewBindingAdapter.setBackground(this.customerPayTypeCd, Converters.convertColorToDrawable(customerPayDrawableColor));
            TextViewBindingAdapter.setText(this.customerPayTypeCd, customerPayTypeString);
            TextViewBindingAdapter.setText(this.shopRequestTime, shopRequestTime);
            TextViewBindingAdapter.setText(this.tvwArvLocate, arvAddressType);
            TextViewBindingAdapter.setText(this.tvwDptLocate, dptAddressType);
            TextViewBindingAdapter.setText(this.tvwShopCost, shopCalculationCost);
            TextViewBindingAdapter.setText(this.tvwShopName, shopName);
            TextViewBindingAdapter.setText(this.tvwShopRequestMemo, shopMemo);
        }

        // Listeners are attached only on bit 32, not on setVm. The callbacks read mVm when the
        // event happens, so they follow a replaced view model without being re-attached.
        if ((32L & dirtyFlags) != 0L) {
            this.detailAccordion.setOnClickListener(this.mCallback13);
            CompoundButtonBindingAdapter.setListeners(this.switchRunningOrders, this.mCallback14, null);
        }

        if ((44L & dirtyFlags) != 0L) {
            // setRotation exists only from API level 11 onwards.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.detailAccordion.setRotation((float)detailIconID);
            }

            // The flow's integer is passed straight to setVisibility, so it has to hold one of the
            // View visibility constants.
            this.detailLayout.setVisibility(detailViewFlag);
        }

        // Example: when only the run-orders flow emits, the snapshot is 2; 2&41 and 2&44 are 0 and
        // 2&42 is 2, so only the switch is touched.
        if ((dirtyFlags & 42L) != 0L) {
            // The adapter changes the switch only when its state differs. A change fires the
            // attached listener, so setRunningChecked also receives values that came from the
            // flow.
            CompoundButtonBindingAdapter.setChecked(this.switchRunningOrders, runOrderFlag);
        }

    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View view) {
        // Reads mVm at tap time, so a tap before any view model is set does nothing. sourceId is
        // ignored because only one view uses this callback.
        AssignViewModel vm = this.mVm;
        if (vm != null) {
            vm.changeDetailView();
        }

    }

    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId, CompoundButton buttonView, boolean isChecked) {
        // Both user toggles and the programmatic setChecked in executeBindings reach this method.
        AssignViewModel vm = this.mVm;
        if (vm != null) {
            vm.setRunningChecked(isChecked);
        }

    }

    static {
        sIncludes = null;
        // Slots 11–22 are looked up by id. Slots 1–10 and the root are filled by mapBindings from
        // the layout's own tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.toolbar_btn_back, 12);
        sViewsWithIds.put(R.id.view_btn_back, 13);
        sViewsWithIds.put(R.id.toolbar_title, 14);
        sViewsWithIds.put(R.id.border, 15);
        sViewsWithIds.put(R.id.buttonLayout, 16);
        sViewsWithIds.put(R.id.btnOrderAssign, 17);
        sViewsWithIds.put(R.id.btnOrderCancel, 18);
        sViewsWithIds.put(R.id.hintOrderAssignGps, 19);
        sViewsWithIds.put(R.id.viewLine, 20);
        sViewsWithIds.put(R.id.mapLayout, 21);
        sViewsWithIds.put(R.id.mapfragment, 22);
    }
}

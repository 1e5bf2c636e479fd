/*
 * Finds every view of the my-info layout once through ViewDataBinding.mapBindings and hands them
 * to the superclass fields in its fixed parameter order. Its single binding step initializes the
 * two line charts. A one-bit dirty flag, guarded by the instance lock, drives the cycle: the
 * constructor and invalidateAll set the bit, and requestRebind schedules executeBindings.
 * executeBindings then clears the bit and calls ChartBindingAdapterKt.initChart on both charts.
 * The class has no binding variables or observed fields, so setVariable stores nothing and
 * onFieldChange always returns false.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.tsutility.chart.ChartBindingAdapterKt;

public class ActivityMyInfoBindingImpl extends ActivityMyInfoBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0 to 2 have no entry here, and
     * the constructor clears the tags on the views that fill those slots.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_btn_back, 4);
        sViewsWithIds.put(R.id.view_btn_back, 5);
        sViewsWithIds.put(R.id.toolbar_title, 6);
        sViewsWithIds.put(R.id.border, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.lay_list_content_0, 9);
        sViewsWithIds.put(R.id.tvw_list_head_0, 10);
        sViewsWithIds.put(R.id.tvw_list_body_0, 11);
        sViewsWithIds.put(R.id.vw_list_line_0, 12);
        sViewsWithIds.put(R.id.lay_list_content_1, 13);
        sViewsWithIds.put(R.id.tvw_list_head_1, 14);
        sViewsWithIds.put(R.id.tvw_list_body_1, 15);
        sViewsWithIds.put(R.id.vw_list_line_1, 16);
        sViewsWithIds.put(R.id.lay_list_content_2, 17);
        sViewsWithIds.put(R.id.tvw_list_head_2, 18);
        sViewsWithIds.put(R.id.tvw_list_body_2, 19);
        sViewsWithIds.put(R.id.vw_list_line_2, 20);
        sViewsWithIds.put(R.id.lay_list_content_3, 21);
        sViewsWithIds.put(R.id.tvw_list_head_3, 22);
        sViewsWithIds.put(R.id.tvw_list_body_3, 23);
        sViewsWithIds.put(R.id.vw_list_line_3, 24);
        sViewsWithIds.put(R.id.lay_list_content_4, 25);
        sViewsWithIds.put(R.id.tvw_list_head_4, 26);
        sViewsWithIds.put(R.id.tvw_list_body_4, 27);
        sViewsWithIds.put(R.id.vw_list_line_4, 28);
        sViewsWithIds.put(R.id.lay_list_content_5, 29);
        sViewsWithIds.put(R.id.tvw_list_head_5, 30);
        sViewsWithIds.put(R.id.tvw_list_body_5, 31);
        sViewsWithIds.put(R.id.vw_list_line_5, 32);
        sViewsWithIds.put(R.id.lay_list_content_6, 33);
        sViewsWithIds.put(R.id.tvw_list_head_6, 34);
        sViewsWithIds.put(R.id.tvw_list_body_6, 35);
        sViewsWithIds.put(R.id.vw_list_line_6, 36);
        sViewsWithIds.put(R.id.lay_list_content_7, 37);
        sViewsWithIds.put(R.id.tvw_list_head_7, 38);
        sViewsWithIds.put(R.id.tvw_list_body_7, 39);
        sViewsWithIds.put(R.id.vw_list_line_7, 40);
        sViewsWithIds.put(R.id.lay_list_content_8, 41);
        sViewsWithIds.put(R.id.tvw_list_head_8, 42);
        sViewsWithIds.put(R.id.tvw_list_body_8, 43);
        sViewsWithIds.put(R.id.vw_list_line_8, 44);
        sViewsWithIds.put(R.id.lay_list_content_9, 45);
        sViewsWithIds.put(R.id.tvw_list_head_9, 46);
        sViewsWithIds.put(R.id.tvw_list_body_9, 47);
        sViewsWithIds.put(R.id.vw_list_line_9, 48);
        sViewsWithIds.put(R.id.lay_list_content_10, 49);
        sViewsWithIds.put(R.id.tvw_list_head_10, 50);
        sViewsWithIds.put(R.id.tvw_list_body_10, 51);
        sViewsWithIds.put(R.id.vw_list_line_10, 52);
        sViewsWithIds.put(R.id.lay_list_content_11, 53);
        sViewsWithIds.put(R.id.tvw_list_head_11, 54);
        sViewsWithIds.put(R.id.tvw_list_body_11, 55);
        sViewsWithIds.put(R.id.vw_list_line_11, 56);
        sViewsWithIds.put(R.id.lay_list_content_12, 57);
        sViewsWithIds.put(R.id.tvw_list_head_12, 58);
        sViewsWithIds.put(R.id.tvw_list_body_12, 59);
        sViewsWithIds.put(R.id.vw_list_line_12, 60);
        sViewsWithIds.put(R.id.tv_driver_info_btn_complete_order_statistics_trend_by_day, 61);
        sViewsWithIds.put(R.id.tv_driver_info_btn_complete_order_statistics_recent_3_months, 62);
        sViewsWithIds.put(R.id.tv_driver_info_label_complete_order_statistics, 63);
        sViewsWithIds.put(R.id.v_border6, 64);
        sViewsWithIds.put(R.id.tv_driving_statistics_label_recent_7_days_income_statistics, 65);
        sViewsWithIds.put(R.id.v_border7, 66);
        sViewsWithIds.put(R.id.v_border8, 67);
        sViewsWithIds.put(R.id.border2, 68);
        sViewsWithIds.put(R.id.tvw_intro_title, 69);
        sViewsWithIds.put(R.id.btn_license, 70);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMyInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 71 is the slot count. Slots run from 0 to 70, with btn_license in the highest slot, so
        // the array has exactly one cell per bound view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 71, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the slots by position in the superclass field order, not in slot order, so border
     * comes first from slot 7 and the charts come from slots 1 and 2. A wrong index that points to
     * a view of the same type would compile and bind the wrong view. The 0 is the number of
     * observed local fields.
     */
    private ActivityMyInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[68]
            , (android.widget.Button) bindings[70]
            , (com.github.mikephil.charting.charts.LineChart) bindings[1]
            , (com.github.mikephil.charting.charts.LineChart) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[53]
            , (android.widget.LinearLayout) bindings[57]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[45]
            , (android.widget.ScrollView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[46]
            , (android.view.View) bindings[64]
            , (android.view.View) bindings[66]
            , (android.view.View) bindings[67]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[16]
            , (android.view.View) bindings[52]
            , (android.view.View) bindings[56]
            , (android.view.View) bindings[60]
            , (android.view.View) bindings[20]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[28]
            , (android.view.View) bindings[32]
            , (android.view.View) bindings[36]
            , (android.view.View) bindings[40]
            , (android.view.View) bindings[44]
            , (android.view.View) bindings[48]
            );
        // Clearing the tags that helped mapBindings find these views leaves getTag returning null
        // on them.
        this.ctDriverInfoCompleteOrderStatistics.setTag(null);
        this.ctDrivingStatisticsRecent7DaysIncomeStatistics.setTag(null);
        // Slot 0 is the layout's root view, and only this class keeps a reference to it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the library can find the binding from the root view
        // later.
        setRootTag(root);
        // Sets the dirty bit so that the first pending-binding pass initializes the charts.
        invalidateAll();
    }

    /**
     * Replaces any pending flags with the single bit this layout uses, then asks the base class to
     * schedule executeBindings. As a result, the chart setup runs again after each call.
     */
    @Override
    public void invalidateAll() {
        // The lock is needed because executeBindings reads and clears the same flags under this
        // lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true from construction until executeBindings has consumed the bit, and again after
     * each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks no id and marks nothing dirty, so no rebind follows. The result is true for every
     * variableId.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With zero observed local fields nothing reports here, and returning false requests no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * Copies the flags and zeroes them under the lock, then does the work outside it. An
     * invalidateAll that arrives during chart setup therefore keeps its bit for the next pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1 is the only flag. After the constructor sets it, the first pass initializes both
        // charts and leaves mDirtyFlags at 0, so later passes do nothing until invalidateAll runs
        // again.
        if ((dirtyFlags & 0x1L) != 0) {
            ChartBindingAdapterKt.initChart(this.ctDriverInfoCompleteOrderStatistics, null);
            ChartBindingAdapterKt.initChart(this.ctDrivingStatisticsRecent7DaysIncomeStatistics, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

/*
 * Holds typed references to the views of the activity_my_info layout that have an id or a binding
 * slot, so that screen code can reach them without lookups. Callers get an instance only through
 * the static inflate and bind methods. Each one ends in ViewDataBinding's inflateInternal or bind
 * with R.layout.activity_my_info, and the cast assumes the library returns a binding made for that
 * layout. The subclass sets every field once in its constructor, and the fields never change after
 * that. The views are a toolbar, thirteen numbered list rows, two line charts with their text
 * views, several border views and a license button.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.LineChart;

import norsaria.driver.mobileapp.R;

/**
 * Declares only the view fields and the factory methods. The dirty flags, the variable handling
 * and executeBindings live in the subclass ActivityMyInfoBindingImpl.
 */
public abstract class ActivityMyInfoBinding extends ViewDataBinding {
  @NonNull
  public final View border;

  @NonNull
  public final View border2;

  @NonNull
  public final Button btnLicense;

  /**
   * The subclass passes both charts to ChartBindingAdapterKt.initChart, with null as the second
   * argument, on any binding pass that finds its dirty bit set. The first pass after construction
   * is such a pass.
   */
  @NonNull
  public final LineChart ctDriverInfoCompleteOrderStatistics;

  @NonNull
  public final LineChart ctDrivingStatisticsRecent7DaysIncomeStatistics;

  /**
   * The list has thirteen rows, indexed 0 to 12. Row n is made of layListContentN, tvwListHeadN,
   * tvwListBodyN and vwListLineN, and the subclass fills them from four consecutive slots starting
   * at 9 + 4n. For example, row 3 uses slots 21 to 24 and row 12 uses slots 57 to 60.
   */
  @NonNull
  public final LinearLayout layListContent0;

  @NonNull
  public final LinearLayout layListContent1;

  /**
   * The fields with two-digit suffixes sit between 1 and 2 because members follow the string order
   * of their names. The constructor parameters use the same order, and the subclass depends on it
   * when it passes slots by position.
   */
  @NonNull
  public final LinearLayout layListContent10;

  @NonNull
  public final LinearLayout layListContent11;

  @NonNull
  public final LinearLayout layListContent12;

  @NonNull
  public final LinearLayout layListContent2;

  @NonNull
  public final LinearLayout layListContent3;

  @NonNull
  public final LinearLayout layListContent4;

  @NonNull
  public final LinearLayout layListContent5;

  @NonNull
  public final LinearLayout layListContent6;

  @NonNull
  public final LinearLayout layListContent7;

  @NonNull
  public final LinearLayout layListContent8;

  @NonNull
  public final LinearLayout layListContent9;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarBtnBack;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The subclass fills this field from slot 62 and the TrendByDay field below from slot 61, the
   * reverse of their slot order, because arguments follow field order and not slot order.
   */
  @NonNull
  public final AppCompatTextView tvDriverInfoBtnCompleteOrderStatisticsRecent3Months;

  @NonNull
  public final AppCompatTextView tvDriverInfoBtnCompleteOrderStatisticsTrendByDay;

  @NonNull
  public final AppCompatTextView tvDriverInfoLabelCompleteOrderStatistics;

  @NonNull
  public final AppCompatTextView tvDrivingStatisticsLabelRecent7DaysIncomeStatistics;

  @NonNull
  public final TextView tvwIntroTitle;

  @NonNull
  public final TextView tvwListBody0;

  @NonNull
  public final TextView tvwListBody1;

  @NonNull
  public final TextView tvwListBody10;

  @NonNull
  public final TextView tvwListBody11;

  @NonNull
  public final TextView tvwListBody12;

  @NonNull
  public final TextView tvwListBody2;

  @NonNull
  public final TextView tvwListBody3;

  @NonNull
  public final TextView tvwListBody4;

  @NonNull
  public final TextView tvwListBody5;

  @NonNull
  public final TextView tvwListBody6;

  @NonNull
  public final TextView tvwListBody7;

  @NonNull
  public final TextView tvwListBody8;

  @NonNull
  public final TextView tvwListBody9;

  @NonNull
  public final TextView tvwListHead0;

  @NonNull
  public final TextView tvwListHead1;

  @NonNull
  public final TextView tvwListHead10;

  @NonNull
  public final TextView tvwListHead11;

  @NonNull
  public final TextView tvwListHead12;

  @NonNull
  public final TextView tvwListHead2;

  @NonNull
  public final TextView tvwListHead3;

  @NonNull
  public final TextView tvwListHead4;

  @NonNull
  public final TextView tvwListHead5;

  @NonNull
  public final TextView tvwListHead6;

  @NonNull
  public final TextView tvwListHead7;

  @NonNull
  public final TextView tvwListHead8;

  @NonNull
  public final TextView tvwListHead9;

  /**
   * vBorder6, vBorder7 and vBorder8 come from slots 64, 66 and 67. Slot 65, which falls between
   * them, holds the recent-7-days income label.
   */
  @NonNull
  public final View vBorder6;

  @NonNull
  public final View vBorder7;

  @NonNull
  public final View vBorder8;

  /**
   * viewBtnBack (slot 5) is a separate view from toolbarBtnBack, the LinearLayout in slot 4.
   */
  @NonNull
  public final AppCompatImageView viewBtnBack;

  @NonNull
  public final View vwListLine0;

  @NonNull
  public final View vwListLine1;

  @NonNull
  public final View vwListLine10;

  @NonNull
  public final View vwListLine11;

  @NonNull
  public final View vwListLine12;

  @NonNull
  public final View vwListLine2;

  @NonNull
  public final View vwListLine3;

  @NonNull
  public final View vwListLine4;

  @NonNull
  public final View vwListLine5;

  @NonNull
  public final View vwListLine6;

  @NonNull
  public final View vwListLine7;

  @NonNull
  public final View vwListLine8;

  @NonNull
  public final View vwListLine9;

  /**
   * Each argument is stored in the field of the same name, so the parameter list must keep exactly
   * the field order. Swapping two parameters of the same type would still compile and would
   * silently swap those views. _localFieldCount tells the base class how many observable local
   * fields to track, and the subclass passes 0.
   */
  protected ActivityMyInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View border, View border2, Button btnLicense,
      LineChart ctDriverInfoCompleteOrderStatistics,
      LineChart ctDrivingStatisticsRecent7DaysIncomeStatistics,
      LinearLayout layListContent0, LinearLayout layListContent1,
      LinearLayout layListContent10, LinearLayout layListContent11,
      LinearLayout layListContent12, LinearLayout layListContent2,
      LinearLayout layListContent3, LinearLayout layListContent4,
      LinearLayout layListContent5, LinearLayout layListContent6,
      LinearLayout layListContent7, LinearLayout layListContent8,
      LinearLayout layListContent9, ScrollView scrollView, Toolbar toolbar,
      LinearLayout toolbarBtnBack, TextView toolbarTitle,
      AppCompatTextView tvDriverInfoBtnCompleteOrderStatisticsRecent3Months,
      AppCompatTextView tvDriverInfoBtnCompleteOrderStatisticsTrendByDay,
      AppCompatTextView tvDriverInfoLabelCompleteOrderStatistics,
      AppCompatTextView tvDrivingStatisticsLabelRecent7DaysIncomeStatistics,
      TextView tvwIntroTitle, TextView tvwListBody0, TextView tvwListBody1,
      TextView tvwListBody10, TextView tvwListBody11, TextView tvwListBody12,
      TextView tvwListBody2, TextView tvwListBody3, TextView tvwListBody4,
      TextView tvwListBody5, TextView tvwListBody6, TextView tvwListBody7,
      TextView tvwListBody8, TextView tvwListBody9, TextView tvwListHead0,
      TextView tvwListHead1, TextView tvwListHead10, TextView tvwListHead11,
      TextView tvwListHead12, TextView tvwListHead2, TextView tvwListHead3,
      TextView tvwListHead4, TextView tvwListHead5, TextView tvwListHead6,
      TextView tvwListHead7, TextView tvwListHead8, TextView tvwListHead9, View vBorder6,
      View vBorder7, View vBorder8, AppCompatImageView viewBtnBack, View vwListLine0,
      View vwListLine1, View vwListLine10, View vwListLine11, View vwListLine12,
      View vwListLine2, View vwListLine3, View vwListLine4, View vwListLine5,
      View vwListLine6, View vwListLine7, View vwListLine8, View vwListLine9) {
    // Java requires this call first. The base class records the binding component and the root
    // view before any field here is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.border = border;
    this.border2 = border2;
    this.btnLicense = btnLicense;
    this.ctDriverInfoCompleteOrderStatistics = ctDriverInfoCompleteOrderStatistics;
    this.ctDrivingStatisticsRecent7DaysIncomeStatistics = ctDrivingStatisticsRecent7DaysIncomeStatistics;
    this.layListContent0 = layListContent0;
    this.layListContent1 = layListContent1;
    this.layListContent10 = layListContent10;
    this.layListContent11 = layListContent11;
    this.layListContent12 = layListContent12;
    this.layListContent2 = layListContent2;
    this.layListContent3 = layListContent3;
    this.layListContent4 = layListContent4;
    this.layListContent5 = layListContent5;
    this.layListContent6 = layListContent6;
    this.layListContent7 = layListContent7;
    this.layListContent8 = layListContent8;
    this.layListContent9 = layListContent9;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.toolbarBtnBack = toolbarBtnBack;
    this.toolbarTitle = toolbarTitle;
    this.tvDriverInfoBtnCompleteOrderStatisticsRecent3Months = tvDriverInfoBtnCompleteOrderStatisticsRecent3Months;
    this.tvDriverInfoBtnCompleteOrderStatisticsTrendByDay = tvDriverInfoBtnCompleteOrderStatisticsTrendByDay;
    this.tvDriverInfoLabelCompleteOrderStatistics = tvDriverInfoLabelCompleteOrderStatistics;
    this.tvDrivingStatisticsLabelRecent7DaysIncomeStatistics = tvDrivingStatisticsLabelRecent7DaysIncomeStatistics;
    this.tvwIntroTitle = tvwIntroTitle;
    this.tvwListBody0 = tvwListBody0;
    this.tvwListBody1 = tvwListBody1;
    this.tvwListBody10 = tvwListBody10;
    this.tvwListBody11 = tvwListBody11;
    this.tvwListBody12 = tvwListBody12;
    this.tvwListBody2 = tvwListBody2;
    this.tvwListBody3 = tvwListBody3;
    this.tvwListBody4 = tvwListBody4;
    this.tvwListBody5 = tvwListBody5;
    this.tvwListBody6 = tvwListBody6;
    this.tvwListBody7 = tvwListBody7;
    this.tvwListBody8 = tvwListBody8;
    this.tvwListBody9 = tvwListBody9;
    this.tvwListHead0 = tvwListHead0;
    this.tvwListHead1 = tvwListHead1;
    this.tvwListHead10 = tvwListHead10;
    this.tvwListHead11 = tvwListHead11;
    this.tvwListHead12 = tvwListHead12;
    this.tvwListHead2 = tvwListHead2;
    this.tvwListHead3 = tvwListHead3;
    this.tvwListHead4 = tvwListHead4;
    this.tvwListHead5 = tvwListHead5;
    this.tvwListHead6 = tvwListHead6;
    this.tvwListHead7 = tvwListHead7;
    this.tvwListHead8 = tvwListHead8;
    this.tvwListHead9 = tvwListHead9;
    this.vBorder6 = vBorder6;
    this.vBorder7 = vBorder7;
    this.vBorder8 = vBorder8;
    this.viewBtnBack = viewBtnBack;
    this.vwListLine0 = vwListLine0;
    this.vwListLine1 = vwListLine1;
    this.vwListLine10 = vwListLine10;
    this.vwListLine11 = vwListLine11;
    this.vwListLine12 = vwListLine12;
    this.vwListLine2 = vwListLine2;
    this.vwListLine3 = vwListLine3;
    this.vwListLine4 = vwListLine4;
    this.vwListLine5 = vwListLine5;
    this.vwListLine6 = vwListLine6;
    this.vwListLine7 = vwListLine7;
    this.vwListLine8 = vwListLine8;
    this.vwListLine9 = vwListLine9;
  }

  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil, which stays null unless the app has
    // installed one with setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root comes back detached, so LayoutInflater
    // builds no layout params for it from the root element's XML attributes.
    return (ActivityMyInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_info, null, false, component);
  }

  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Pass the intended parent even when attachToParent is false, so the root's layout attributes
    // are resolved against it.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityMyInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_my_info, parent, attachToParent, component);
  }

  /**
   * Meant for a view that already holds this layout's inflated hierarchy. The cast expects the
   * library to return a binding for R.layout.activity_my_info.
   */
  public static ActivityMyInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is forwarded unchanged. A null value means no binding component is available
    // to adapters that need one.
    return (ActivityMyInfoBinding)ViewDataBinding.bind(component, view, R.layout.activity_my_info);
  }
}

/*
 * Holds typed references to the views of the activity_safety_and_health layout, plus a
 * SafetyAndHealthActivity variable, so callers reach those views as fields instead of looking them
 * up by id. A concrete subclass passes every view in through the protected constructor and gives
 * setActivity its body. The static inflate and bind overloads are how callers get an instance:
 * each shorter overload fills in the missing arguments and forwards to a longer one, and all of
 * them end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout id. The
 * mActivity field is the only state here besides the views, and getActivity just reads it back.
 */
package norsaria.driver.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import norsaria.driver.mobileapp.R;
import norsaria.driver.mobileapp.ui.SafetyAndHealthActivity;

/**
 * Abstract because setActivity has no body here, so every instance is a subclass object returned
 * from one of the inflate or bind methods below, cast to this type.
 */
public abstract class ActivitySafetyAndHealthBinding extends ViewDataBinding {
  /**
   * Non-null fields: the constructor stores whatever view it receives for each one, so a layout
   * change that drops or renames a view with one of these ids must be matched by a change to the
   * field list and the constructor.
   */
  @NonNull
  public final AppCompatButton buttonConfirm;

  @NonNull
  public final AppCompatImageButton buttonLicense;

  @NonNull
  public final AppCompatImageButton buttonSafetyHelmet;

  @NonNull
  public final AppCompatImageButton buttonTrainingCompletionDate;

  @NonNull
  public final AppCompatTextView captionLicense;

  @NonNull
  public final AppCompatTextView captionSafetyHelmet;

  @NonNull
  public final AppCompatTextView captionTrainingCompletionDate;

  /**
   * Accident group: ten numbered boxes, 01 to 10, with checkboxAccidentAll stored after them;
   * numbers are two-digit and zero-padded, so a new box follows the same naming and also needs a
   * constructor parameter and an assignment.
   */
  @NonNull
  public final AppCompatCheckBox checkboxAccident01;

  @NonNull
  public final AppCompatCheckBox checkboxAccident02;

  @NonNull
  public final AppCompatCheckBox checkboxAccident03;

  @NonNull
  public final AppCompatCheckBox checkboxAccident04;

  @NonNull
  public final AppCompatCheckBox checkboxAccident05;

  @NonNull
  public final AppCompatCheckBox checkboxAccident06;

  @NonNull
  public final AppCompatCheckBox checkboxAccident07;

  @NonNull
  public final AppCompatCheckBox checkboxAccident08;

  @NonNull
  public final AppCompatCheckBox checkboxAccident09;

  @NonNull
  public final AppCompatCheckBox checkboxAccident10;

  @NonNull
  public final AppCompatCheckBox checkboxAccidentAll;

  /**
   * Compliance group: eight numbered boxes, 01 to 08, with checkboxComplianceAll after them.
   */
  @NonNull
  public final AppCompatCheckBox checkboxCompliance01;

  @NonNull
  public final AppCompatCheckBox checkboxCompliance02;

  @NonNull
  public final AppCompatCheckBox checkboxCompliance03;

  @NonNull
  public final AppCompatCheckBox checkboxCompliance04;

  @NonNull
  public final AppCompatCheckBox checkboxCompliance05;

  @NonNull
  public final AppCompatCheckBox checkboxCompliance06;

  @NonNull
  public final AppCompatCheckBox checkboxCompliance07;

  @NonNull
  public final AppCompatCheckBox checkboxCompliance08;

  @NonNull
  public final AppCompatCheckBox checkboxComplianceAll;

  /**
   * Driver compliance group: the largest, with thirteen numbered boxes, 01 to 13, and
   * checkboxDriverComplianceAll after them.
   */
  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance01;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance02;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance03;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance04;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance05;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance06;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance07;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance08;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance09;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance10;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance11;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance12;

  @NonNull
  public final AppCompatCheckBox checkboxDriverCompliance13;

  @NonNull
  public final AppCompatCheckBox checkboxDriverComplianceAll;

  /**
   * Vehicle inspection group: five numbered boxes, 01 to 05, with checkboxVehicleInspectionAll
   * after them; its container field is containerCheckedVehicleInspection, not
   * containerVehicleInspection.
   */
  @NonNull
  public final AppCompatCheckBox checkboxVehicleInspection01;

  @NonNull
  public final AppCompatCheckBox checkboxVehicleInspection02;

  @NonNull
  public final AppCompatCheckBox checkboxVehicleInspection03;

  @NonNull
  public final AppCompatCheckBox checkboxVehicleInspection04;

  @NonNull
  public final AppCompatCheckBox checkboxVehicleInspection05;

  @NonNull
  public final AppCompatCheckBox checkboxVehicleInspectionAll;

  /**
   * Six ConstraintLayout containers, one per section of the form; they are held here so code can
   * reach a whole section at once, for example to change its visibility.
   */
  @NonNull
  public final ConstraintLayout containerAccident;

  @NonNull
  public final ConstraintLayout containerCheckedVehicleInspection;

  @NonNull
  public final ConstraintLayout containerCompliance;

  @NonNull
  public final ConstraintLayout containerDefaultInfo;

  @NonNull
  public final ConstraintLayout containerDriverCompliance;

  @NonNull
  public final ConstraintLayout containerInputPicture;

  /**
   * driverName is a text view, not a string, so reading the name means reading its text.
   */
  @NonNull
  public final AppCompatTextView driverName;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing; it is stored like the
   * other views because it carries an id.
   */
  @NonNull
  public final Guideline guidelineDefaultInfo;

  /**
   * inputLicenseNumber is an edit text, while inputTrainingCompletionDate below is a plain text
   * view, so the two inputs cannot be read or filled the same way without checking their types.
   */
  @NonNull
  public final AppCompatEditText inputLicenseNumber;

  @NonNull
  public final AppCompatTextView inputTrainingCompletionDate;

  @NonNull
  public final AppCompatTextView labelCompliance;

  @NonNull
  public final AppCompatTextView labelDefaultInfo;

  @NonNull
  public final AppCompatTextView labelDriverAccident;

  @NonNull
  public final AppCompatTextView labelDriverCompliance;

  @NonNull
  public final AppCompatTextView labelDriverName;

  @NonNull
  public final AppCompatTextView labelInputPicture;

  @NonNull
  public final AppCompatTextView labelLicenseNumber;

  @NonNull
  public final AppCompatTextView labelLicenseType;

  @NonNull
  public final AppCompatTextView labelRequiredDefaultInfo;

  @NonNull
  public final AppCompatTextView labelRequiredLicense;

  @NonNull
  public final AppCompatTextView labelRequiredSafetyHelmet;

  @NonNull
  public final AppCompatTextView labelToolbar;

  @NonNull
  public final AppCompatTextView labelTrainingCompletionDate;

  @NonNull
  public final AppCompatTextView labelVehicleInspection;

  /**
   * The license type is chosen through a spinner rather than typed, so its value comes from the
   * spinner's selection and adapter, not from text.
   */
  @NonNull
  public final AppCompatSpinner spinnerLicenseType;

  protected SafetyAndHealthActivity mActivity;

  /**
   * Parameters arrive in the same order as the fields are declared, largely alphabetical by id; a
   * subclass that passes them must keep that order, because neighbouring parameters share a type
   * and a swap would still compile.
   */
  protected ActivitySafetyAndHealthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonConfirm, AppCompatImageButton buttonLicense,
      AppCompatImageButton buttonSafetyHelmet, AppCompatImageButton buttonTrainingCompletionDate,
      AppCompatTextView captionLicense, AppCompatTextView captionSafetyHelmet,
      AppCompatTextView captionTrainingCompletionDate, AppCompatCheckBox checkboxAccident01,
      AppCompatCheckBox checkboxAccident02, AppCompatCheckBox checkboxAccident03,
      AppCompatCheckBox checkboxAccident04, AppCompatCheckBox checkboxAccident05,
      AppCompatCheckBox checkboxAccident06, AppCompatCheckBox checkboxAccident07,
      AppCompatCheckBox checkboxAccident08, AppCompatCheckBox checkboxAccident09,
      AppCompatCheckBox checkboxAccident10, AppCompatCheckBox checkboxAccidentAll,
      AppCompatCheckBox checkboxCompliance01, AppCompatCheckBox checkboxCompliance02,
      AppCompatCheckBox checkboxCompliance03, AppCompatCheckBox checkboxCompliance04,
      AppCompatCheckBox checkboxCompliance05, AppCompatCheckBox checkboxCompliance06,
      AppCompatCheckBox checkboxCompliance07, AppCompatCheckBox checkboxCompliance08,
      AppCompatCheckBox checkboxComplianceAll, AppCompatCheckBox checkboxDriverCompliance01,
      AppCompatCheckBox checkboxDriverCompliance02, AppCompatCheckBox checkboxDriverCompliance03,
      AppCompatCheckBox checkboxDriverCompliance04, AppCompatCheckBox checkboxDriverCompliance05,
      AppCompatCheckBox checkboxDriverCompliance06, AppCompatCheckBox checkboxDriverCompliance07,
      AppCompatCheckBox checkboxDriverCompliance08, AppCompatCheckBox checkboxDriverCompliance09,
      AppCompatCheckBox checkboxDriverCompliance10, AppCompatCheckBox checkboxDriverCompliance11,
      AppCompatCheckBox checkboxDriverCompliance12, AppCompatCheckBox checkboxDriverCompliance13,
      AppCompatCheckBox checkboxDriverComplianceAll, AppCompatCheckBox checkboxVehicleInspection01,
      AppCompatCheckBox checkboxVehicleInspection02, AppCompatCheckBox checkboxVehicleInspection03,
      AppCompatCheckBox checkboxVehicleInspection04, AppCompatCheckBox checkboxVehicleInspection05,
      AppCompatCheckBox checkboxVehicleInspectionAll, ConstraintLayout containerAccident,
      ConstraintLayout containerCheckedVehicleInspection, ConstraintLayout containerCompliance,
      ConstraintLayout containerDefaultInfo, ConstraintLayout containerDriverCompliance,
      ConstraintLayout containerInputPicture, AppCompatTextView driverName,
      Guideline guidelineDefaultInfo, AppCompatEditText inputLicenseNumber,
      AppCompatTextView inputTrainingCompletionDate, AppCompatTextView labelCompliance,
      AppCompatTextView labelDefaultInfo, AppCompatTextView labelDriverAccident,
      AppCompatTextView labelDriverCompliance, AppCompatTextView labelDriverName,
      AppCompatTextView labelInputPicture, AppCompatTextView labelLicenseNumber,
      AppCompatTextView labelLicenseType, AppCompatTextView labelRequiredDefaultInfo,
      AppCompatTextView labelRequiredLicense, AppCompatTextView labelRequiredSafetyHelmet,
      AppCompatTextView labelToolbar, AppCompatTextView labelTrainingCompletionDate,
      AppCompatTextView labelVehicleInspection, AppCompatSpinner spinnerLicenseType) {
    // Must come first by Java rules; it gives the base class the binding component, the root view
    // and the count of local fields the binding observes.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is assigned exactly once here, and Java rejects the constructor if any one
    // is missed.
    this.buttonConfirm = buttonConfirm;
    this.buttonLicense = buttonLicense;
    this.buttonSafetyHelmet = buttonSafetyHelmet;
    this.buttonTrainingCompletionDate = buttonTrainingCompletionDate;
    this.captionLicense = captionLicense;
    this.captionSafetyHelmet = captionSafetyHelmet;
    this.captionTrainingCompletionDate = captionTrainingCompletionDate;
    this.checkboxAccident01 = checkboxAccident01;
    this.checkboxAccident02 = checkboxAccident02;
    this.checkboxAccident03 = checkboxAccident03;
    this.checkboxAccident04 = checkboxAccident04;
    this.checkboxAccident05 = checkboxAccident05;
    this.checkboxAccident06 = checkboxAccident06;
    this.checkboxAccident07 = checkboxAccident07;
    this.checkboxAccident08 = checkboxAccident08;
    this.checkboxAccident09 = checkboxAccident09;
    this.checkboxAccident10 = checkboxAccident10;
    this.checkboxAccidentAll = checkboxAccidentAll;
    this.checkboxCompliance01 = checkboxCompliance01;
    this.checkboxCompliance02 = checkboxCompliance02;
    this.checkboxCompliance03 = checkboxCompliance03;
    this.checkboxCompliance04 = checkboxCompliance04;
    this.checkboxCompliance05 = checkboxCompliance05;
    this.checkboxCompliance06 = checkboxCompliance06;
    this.checkboxCompliance07 = checkboxCompliance07;
    this.checkboxCompliance08 = checkboxCompliance08;
    this.checkboxComplianceAll = checkboxComplianceAll;
    this.checkboxDriverCompliance01 = checkboxDriverCompliance01;
    this.checkboxDriverCompliance02 = checkboxDriverCompliance02;
    this.checkboxDriverCompliance03 = checkboxDriverCompliance03;
    this.checkboxDriverCompliance04 = checkboxDriverCompliance04;
    this.checkboxDriverCompliance05 = checkboxDriverCompliance05;
    this.checkboxDriverCompliance06 = checkboxDriverCompliance06;
    this.checkboxDriverCompliance07 = checkboxDriverCompliance07;
    this.checkboxDriverCompliance08 = checkboxDriverCompliance08;
    this.checkboxDriverCompliance09 = checkboxDriverCompliance09;
    this.checkboxDriverCompliance10 = checkboxDriverCompliance10;
    this.checkboxDriverCompliance11 = checkboxDriverCompliance11;
    this.checkboxDriverCompliance12 = checkboxDriverCompliance12;
    this.checkboxDriverCompliance13 = checkboxDriverCompliance13;
    this.checkboxDriverComplianceAll = checkboxDriverComplianceAll;
    this.checkboxVehicleInspection01 = checkboxVehicleInspection01;
    this.checkboxVehicleInspection02 = checkboxVehicleInspection02;
    this.checkboxVehicleInspection03 = checkboxVehicleInspection03;
    this.checkboxVehicleInspection04 = checkboxVehicleInspection04;
    this.checkboxVehicleInspection05 = checkboxVehicleInspection05;
    this.checkboxVehicleInspectionAll = checkboxVehicleInspectionAll;
    this.containerAccident = containerAccident;
    this.containerCheckedVehicleInspection = containerCheckedVehicleInspection;
    this.containerCompliance = containerCompliance;
    this.containerDefaultInfo = containerDefaultInfo;
    this.containerDriverCompliance = containerDriverCompliance;
    this.containerInputPicture = containerInputPicture;
    this.driverName = driverName;
    this.guidelineDefaultInfo = guidelineDefaultInfo;
    this.inputLicenseNumber = inputLicenseNumber;
    this.inputTrainingCompletionDate = inputTrainingCompletionDate;
    this.labelCompliance = labelCompliance;
    this.labelDefaultInfo = labelDefaultInfo;
    this.labelDriverAccident = labelDriverAccident;
    this.labelDriverCompliance = labelDriverCompliance;
    this.labelDriverName = labelDriverName;
    this.labelInputPicture = labelInputPicture;
    this.labelLicenseNumber = labelLicenseNumber;
    this.labelLicenseType = labelLicenseType;
    this.labelRequiredDefaultInfo = labelRequiredDefaultInfo;
    this.labelRequiredLicense = labelRequiredLicense;
    this.labelRequiredSafetyHelmet = labelRequiredSafetyHelmet;
    this.labelToolbar = labelToolbar;
    this.labelTrainingCompletionDate = labelTrainingCompletionDate;
    this.labelVehicleInspection = labelVehicleInspection;
    this.spinnerLicenseType = spinnerLicenseType;
  }

  /**
   * Declared without a body, so how the activity is stored and what it updates are left to the
   * subclass; null is allowed.
   */
  public abstract void setActivity(@Nullable SafetyAndHealthActivity activity);

  /**
   * Returns only what is stored in mActivity; this class never sets that field, so the result
   * depends on the subclass.
   */
  @Nullable
  public SafetyAndHealthActivity getActivity() {
    return mActivity;
  }

  /**
   * Uses the process-wide default binding component, which is null unless
   * DataBindingUtil.setDefaultComponent was called, and forwards to the four-argument overload.
   */
  @NonNull
  public static ActivitySafetyAndHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * For a view with no parent yet: goes through the two-argument overload, which passes a null
   * root and attachToRoot false, so the caller must add the returned root view to a hierarchy
   * itself.
   */
  @NonNull
  public static ActivitySafetyAndHealthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated overload that takes an explicit component; callers that do not need a custom
   * component use the three-argument form instead.
   */
  @NonNull
  @Deprecated
  public static ActivitySafetyAndHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_safety_and_health and builds the binding; with
    // attachToRoot true the new views are added to root, while with false root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivitySafetyAndHealthBinding>inflateInternal(inflater, R.layout.activity_safety_and_health, root, attachToRoot, component);
  }

  /**
   * Deprecated two-argument form with an explicit component and no parent.
   */
  @NonNull
  @Deprecated
  public static ActivitySafetyAndHealthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, so the views are created detached and without
    // layout parameters from any parent.
    return ViewDataBinding.<ActivitySafetyAndHealthBinding>inflateInternal(inflater, R.layout.activity_safety_and_health, null, false, component);
  }

  /**
   * For a view already inflated from this layout, for example one set through setContentView; like
   * the inflate overloads it supplies the default component.
   */
  public static ActivitySafetyAndHealthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form of bind that takes an explicit component.
   */
  @Deprecated
  public static ActivitySafetyAndHealthBinding bind(@NonNull View view, @Nullable Object component) {
    // Calls ViewDataBinding's static bind with the layout id so the binding matches the expected
    // layout, then casts the result to this type; a view from a different layout makes that
    // base-class lookup fail rather than this cast.
    return (ActivitySafetyAndHealthBinding)bind(component, view, R.layout.activity_safety_and_health);
  }
}

/*
 * Holds typed references to the twelve views of the power action layout. A subclass constructor
 * fills them once, and they stay final afterwards. Callers get an instance from the static inflate
 * overloads, which build the view tree from R.layout.fragment_systemtool_power_action, or from
 * bind, which wraps a tree that is already inflated. Each overload without a component argument
 * passes DataBindingUtil.getDefaultComponent() to the deprecated variant that takes the component
 * as an Object.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

@SuppressWarnings({"unchecked", "deprecation"})
public abstract class FragmentSystemtoolPowerActionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout configPowerSchedule;

  @NonNull
  public final LinearLayout laterAfterGroup;

  @NonNull
  public final LinearLayout nextStartTimePickerGroup;

  @NonNull
  public final TextView nextStartTimePickerSelection;

  @NonNull
  public final LinearLayout numberPickerGroup;

  @NonNull
  public final TextView powerActionAfterCaption;

  @NonNull
  public final TextView pwrSchEnable;

  @NonNull
  public final RadioGroup radioButtonActionGroup;

  @NonNull
  public final RadioButton radioButtonLater;

  @NonNull
  public final RadioButton radioButtonPowerAction;

  @NonNull
  public final SwitchCompat switchSchedule;

  @NonNull
  public final TextView timePickerSelection;

  // Subclasses must pass the views in this fixed order, which is alphabetical by field name and
  // not layout order. Swapping two arguments of the same type, such as the two RadioButtons or two
  // TextViews, still compiles but binds the wrong view to a field. _localFieldCount goes to the
  // superclass as the number of observed fields it tracks.
  protected FragmentSystemtoolPowerActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout configPowerSchedule, LinearLayout laterAfterGroup,
      LinearLayout nextStartTimePickerGroup, TextView nextStartTimePickerSelection,
      LinearLayout numberPickerGroup, TextView powerActionAfterCaption, TextView pwrSchEnable,
      RadioGroup radioButtonActionGroup, RadioButton radioButtonLater,
      RadioButton radioButtonPowerAction, SwitchCompat switchSchedule,
      TextView timePickerSelection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.configPowerSchedule = configPowerSchedule;
    this.laterAfterGroup = laterAfterGroup;
    this.nextStartTimePickerGroup = nextStartTimePickerGroup;
    this.nextStartTimePickerSelection = nextStartTimePickerSelection;
    this.numberPickerGroup = numberPickerGroup;
    this.powerActionAfterCaption = powerActionAfterCaption;
    this.pwrSchEnable = pwrSchEnable;
    this.radioButtonActionGroup = radioButtonActionGroup;
    this.radioButtonLater = radioButtonLater;
    this.radioButtonPowerAction = radioButtonPowerAction;
    this.switchSchedule = switchSchedule;
    this.timePickerSelection = timePickerSelection;
  }

  @NonNull
  public static FragmentSystemtoolPowerActionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Callers that have no custom DataBindingComponent get the default one set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *          type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentSystemtoolPowerActionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the power action layout under root and attaches it only when
    // attachToRoot is true. The type argument fixes the binding type that comes back.
    return ViewDataBinding.<FragmentSystemtoolPowerActionBinding>inflateInternal(inflater, R.layout.fragment_systemtool_power_action, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSystemtoolPowerActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *          type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentSystemtoolPowerActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the inflated root gets no layout params from a
    // container and stays detached, so the caller has to add getRoot() to the hierarchy itself.
    return ViewDataBinding.<FragmentSystemtoolPowerActionBinding>inflateInternal(inflater, R.layout.fragment_systemtool_power_action, null, false, component);
  }

  @NonNull
  public static FragmentSystemtoolPowerActionBinding bind(@NonNull View view) {
    // The default component is forwarded here just as in inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *          type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static FragmentSystemtoolPowerActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view that is already inflated. The result is cast to this type, so the view must
    // come from fragment_systemtool_power_action.
    return (FragmentSystemtoolPowerActionBinding)bind(component, view, R.layout.fragment_systemtool_power_action);
  }
}

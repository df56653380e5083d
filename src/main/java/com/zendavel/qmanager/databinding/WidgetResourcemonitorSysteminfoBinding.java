/*
 * Binds the system-info layout, whose root is a SystemInfo view, to three nested bindings plus
 * layouts and labels. inflate creates the view tree and passes its root to bind. bind resolves
 * eleven ids in declaration order, building each nested binding as soon as its included view is
 * found. The first view that cannot be found stops the process with a NullPointerException naming
 * its resource, so a partly filled binding is never returned.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.SystemInfo;

public final class WidgetResourcemonitorSysteminfoBinding implements ViewBinding {
  @NonNull
  private final SystemInfo rootView;

  /**
   * This field and the next share one binding class, and each wraps a separate included copy of
   * the temperature progress-bar layout. The two are told apart only by the include ids looked up
   * in bind.
   */
  @NonNull
  public final WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarCputemperature;

  @NonNull
  public final WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarMemtemperature;

  /**
   * Binding for the included status component. Its children are resolved by
   * ComponentResourcemonitorSystemstatusBinding.bind during this class's bind.
   */
  @NonNull
  public final ComponentResourcemonitorSystemstatusBinding includeSystemstatus;

  @NonNull
  public final LinearLayout linearlayoutHddTemperature;

  @NonNull
  public final LinearLayout linearlayoutSystemFan;

  @NonNull
  public final LinearLayout llRmSysteminfoFan;

  /**
   * findChildViewById is generic, so the cast to FrameLayout or LinearLayout happens at the
   * assignment in bind. A view of another class under one of these ids fails there with
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout llRmSysteminfoFanFramelayout;

  @NonNull
  public final LinearLayout llRmSysteminfoTemperature;

  @NonNull
  public final FrameLayout llRmSysteminfoTemperatureFramelayout;

  @NonNull
  public final TextView textviewSystemfan;

  @NonNull
  public final TextView textviewTemperature;

  /**
   * Private, so the only way to get an instance is bind, which has already checked that every
   * argument is non-null.
   */
  private WidgetResourcemonitorSysteminfoBinding(@NonNull SystemInfo rootView,
      @NonNull WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarCputemperature,
      @NonNull WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarMemtemperature,
      @NonNull ComponentResourcemonitorSystemstatusBinding includeSystemstatus,
      @NonNull LinearLayout linearlayoutHddTemperature,
      @NonNull LinearLayout linearlayoutSystemFan, @NonNull LinearLayout llRmSysteminfoFan,
      @NonNull FrameLayout llRmSysteminfoFanFramelayout,
      @NonNull LinearLayout llRmSysteminfoTemperature,
      @NonNull FrameLayout llRmSysteminfoTemperatureFramelayout,
      @NonNull TextView textviewSystemfan, @NonNull TextView textviewTemperature) {
    this.rootView = rootView;
    this.includeRamprogressbarCputemperature = includeRamprogressbarCputemperature;
    this.includeRamprogressbarMemtemperature = includeRamprogressbarMemtemperature;
    this.includeSystemstatus = includeSystemstatus;
    this.linearlayoutHddTemperature = linearlayoutHddTemperature;
    this.linearlayoutSystemFan = linearlayoutSystemFan;
    this.llRmSysteminfoFan = llRmSysteminfoFan;
    this.llRmSysteminfoFanFramelayout = llRmSysteminfoFanFramelayout;
    this.llRmSysteminfoTemperature = llRmSysteminfoTemperature;
    this.llRmSysteminfoTemperatureFramelayout = llRmSysteminfoTemperatureFramelayout;
    this.textviewSystemfan = textviewSystemfan;
    this.textviewTemperature = textviewTemperature;
  }

  @Override
  @NonNull
  public SystemInfo getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorSysteminfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToRoot false lets the inflater create layout params from it
   * while still returning the layout root, which bind needs. If attachToParent is true, the parent
   * must be non-null for addView.
   */
  @NonNull
  public static WidgetResourcemonitorSysteminfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_systeminfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetResourcemonitorSysteminfoBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block because it must outlive a break and name the failed
    // lookup in the message below.
    int id;
    missingId: {
      id = R.id.include_ramprogressbar_cputemperature;
      View includeRamprogressbarCputemperature = ViewBindings.findChildViewById(rootView, id);
      if (includeRamprogressbarCputemperature == null) {
        break missingId;
      }
      // The nested bind runs right after its root is found. A missing child inside the CPU
      // temperature include therefore throws before the memory include or the status include is
      // searched.
      WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding binding_includeRamprogressbarCputemperature = WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding.bind(includeRamprogressbarCputemperature);

      id = R.id.include_ramprogressbar_memtemperature;
      View includeRamprogressbarMemtemperature = ViewBindings.findChildViewById(rootView, id);
      if (includeRamprogressbarMemtemperature == null) {
        break missingId;
      }
      // This is a separate instance of the same binding class, scoped to the memory include's
      // subtree, so identical child ids in the two includes do not collide.
      WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding binding_includeRamprogressbarMemtemperature = WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding.bind(includeRamprogressbarMemtemperature);

      id = R.id.include_systemstatus;
      View includeSystemstatus = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemstatus == null) {
        break missingId;
      }
      // Any missing child inside the status component makes this nested bind throw with that
      // component's own id.
      ComponentResourcemonitorSystemstatusBinding binding_includeSystemstatus = ComponentResourcemonitorSystemstatusBinding.bind(includeSystemstatus);

      id = R.id.linearlayout_hdd_temperature;
      LinearLayout linearlayoutHddTemperature = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutHddTemperature == null) {
        break missingId;
      }

      id = R.id.linearlayout_system_fan;
      LinearLayout linearlayoutSystemFan = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSystemFan == null) {
        break missingId;
      }

      id = R.id.ll_rm_systeminfo_fan;
      LinearLayout llRmSysteminfoFan = ViewBindings.findChildViewById(rootView, id);
      if (llRmSysteminfoFan == null) {
        break missingId;
      }

      id = R.id.ll_rm_systeminfo_fan_framelayout;
      FrameLayout llRmSysteminfoFanFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (llRmSysteminfoFanFramelayout == null) {
        break missingId;
      }

      id = R.id.ll_rm_systeminfo_temperature;
      LinearLayout llRmSysteminfoTemperature = ViewBindings.findChildViewById(rootView, id);
      if (llRmSysteminfoTemperature == null) {
        break missingId;
      }

      id = R.id.ll_rm_systeminfo_temperature_framelayout;
      FrameLayout llRmSysteminfoTemperatureFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (llRmSysteminfoTemperatureFramelayout == null) {
        break missingId;
      }

      id = R.id.textview_systemfan;
      TextView textviewSystemfan = ViewBindings.findChildViewById(rootView, id);
      if (textviewSystemfan == null) {
        break missingId;
      }

      id = R.id.textview_temperature;
      TextView textviewTemperature = ViewBindings.findChildViewById(rootView, id);
      if (textviewTemperature == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. The cast requires the layout's top element
      // to be a SystemInfo and throws ClassCastException otherwise.
      return new WidgetResourcemonitorSysteminfoBinding((SystemInfo) rootView,
          binding_includeRamprogressbarCputemperature, binding_includeRamprogressbarMemtemperature,
          binding_includeSystemstatus, linearlayoutHddTemperature, linearlayoutSystemFan,
          llRmSysteminfoFan, llRmSysteminfoFanFramelayout, llRmSysteminfoTemperature,
          llRmSysteminfoTemperatureFramelayout, textviewSystemfan, textviewTemperature);
    }
    // Example: if linearlayout_system_fan is absent, the first four lookups pass, id holds
    // R.id.linearlayout_system_fan, and the message ends with id/linearlayout_system_fan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

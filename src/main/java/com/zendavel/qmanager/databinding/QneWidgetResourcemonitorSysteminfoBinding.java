/*
 * Binds the system-info resource-monitor layout, whose root is a SystemInfo view. The layout holds
 * three included sub-layouts, four LinearLayout containers and two TextViews. inflate creates the
 * tree and passes the root to bind. bind finds each child by id, wraps the included ones in their
 * own binding classes and throws on the first one that is absent. Every field is required.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.resourcemonitor.SystemInfo;

public final class QneWidgetResourcemonitorSysteminfoBinding implements ViewBinding {
  @NonNull
  private final SystemInfo rootView;

  /**
   * Both temperature fields use the same binding type but are bound to two distinct included
   * views. Each therefore has its own independent set of children.
   */
  @NonNull
  public final WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarCputemperature;

  @NonNull
  public final WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarMemtemperature;

  /**
   * Holds a nested binding, so the system-status children are reached through this object rather
   * than looked up from the root.
   */
  @NonNull
  public final ComponentResourcemonitorSystemstatusBinding includeSystemstatus;

  /**
   * The four LinearLayouts are plain containers. Two of them use the ll_rm prefix and two the
   * linearlayout prefix, and each is a separate required id.
   */
  @NonNull
  public final LinearLayout linearlayoutHddTemperature;

  @NonNull
  public final LinearLayout linearlayoutSystemFan;

  @NonNull
  public final LinearLayout llRmSysteminfoFan;

  @NonNull
  public final LinearLayout llRmSysteminfoTemperature;

  @NonNull
  public final TextView textviewSystemfan;

  @NonNull
  public final TextView textviewTemperature;

  private QneWidgetResourcemonitorSysteminfoBinding(@NonNull SystemInfo rootView,
      @NonNull WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarCputemperature,
      @NonNull WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding includeRamprogressbarMemtemperature,
      @NonNull ComponentResourcemonitorSystemstatusBinding includeSystemstatus,
      @NonNull LinearLayout linearlayoutHddTemperature,
      @NonNull LinearLayout linearlayoutSystemFan, @NonNull LinearLayout llRmSysteminfoFan,
      @NonNull LinearLayout llRmSysteminfoTemperature, @NonNull TextView textviewSystemfan,
      @NonNull TextView textviewTemperature) {
    this.rootView = rootView;
    this.includeRamprogressbarCputemperature = includeRamprogressbarCputemperature;
    this.includeRamprogressbarMemtemperature = includeRamprogressbarMemtemperature;
    this.includeSystemstatus = includeSystemstatus;
    this.linearlayoutHddTemperature = linearlayoutHddTemperature;
    this.linearlayoutSystemFan = linearlayoutSystemFan;
    this.llRmSysteminfoFan = llRmSysteminfoFan;
    this.llRmSysteminfoTemperature = llRmSysteminfoTemperature;
    this.textviewSystemfan = textviewSystemfan;
    this.textviewTemperature = textviewTemperature;
  }

  @Override
  @NonNull
  public SystemInfo getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetResourcemonitorSysteminfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and its root lacks parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetResourcemonitorSysteminfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the SystemInfo root. Passing true would return the parent, and
    // bind would then look up children under the wrong view.
    View root = inflater.inflate(R.layout.qne_widget_resourcemonitor_systeminfo, parent, false);
    // A true attachToParent assumes parent is non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetResourcemonitorSysteminfoBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in declaration order: three includes, four layouts, two text views. The first
    // miss sets id and leaves the block, and nothing after it is looked up.
    missingId: {
      View includeRamprogressbarCputemperature = ViewBindings.findChildViewById(rootView, R.id.include_ramprogressbar_cputemperature);
      if (includeRamprogressbarCputemperature == null) {
        id = R.id.include_ramprogressbar_cputemperature;
        break missingId;
      }
      // Binding the include right after finding it means a malformed included layout fails here,
      // before later siblings are checked.
      WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding _includeRamprogressbarCputemperature = WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding.bind(includeRamprogressbarCputemperature);

      View includeRamprogressbarMemtemperature = ViewBindings.findChildViewById(rootView, R.id.include_ramprogressbar_memtemperature);
      if (includeRamprogressbarMemtemperature == null) {
        id = R.id.include_ramprogressbar_memtemperature;
        break missingId;
      }
      WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding _includeRamprogressbarMemtemperature = WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding.bind(includeRamprogressbarMemtemperature);

      View includeSystemstatus = ViewBindings.findChildViewById(rootView, R.id.include_systemstatus);
      if (includeSystemstatus == null) {
        id = R.id.include_systemstatus;
        break missingId;
      }
      ComponentResourcemonitorSystemstatusBinding _includeSystemstatus = ComponentResourcemonitorSystemstatusBinding.bind(includeSystemstatus);

      LinearLayout linearlayoutHddTemperature = ViewBindings.findChildViewById(rootView, R.id.linearlayout_hdd_temperature);
      if (linearlayoutHddTemperature == null) {
        id = R.id.linearlayout_hdd_temperature;
        break missingId;
      }

      LinearLayout linearlayoutSystemFan = ViewBindings.findChildViewById(rootView, R.id.linearlayout_system_fan);
      if (linearlayoutSystemFan == null) {
        id = R.id.linearlayout_system_fan;
        break missingId;
      }

      LinearLayout llRmSysteminfoFan = ViewBindings.findChildViewById(rootView, R.id.ll_rm_systeminfo_fan);
      if (llRmSysteminfoFan == null) {
        id = R.id.ll_rm_systeminfo_fan;
        break missingId;
      }

      LinearLayout llRmSysteminfoTemperature = ViewBindings.findChildViewById(rootView, R.id.ll_rm_systeminfo_temperature);
      if (llRmSysteminfoTemperature == null) {
        id = R.id.ll_rm_systeminfo_temperature;
        break missingId;
      }

      TextView textviewSystemfan = ViewBindings.findChildViewById(rootView, R.id.textview_systemfan);
      if (textviewSystemfan == null) {
        id = R.id.textview_systemfan;
        break missingId;
      }

      TextView textviewTemperature = ViewBindings.findChildViewById(rootView, R.id.textview_temperature);
      if (textviewTemperature == null) {
        id = R.id.textview_temperature;
        break missingId;
      }

      // ClassCastException results if the root element is not a SystemInfo.
      return new QneWidgetResourcemonitorSysteminfoBinding((SystemInfo) rootView,
          _includeRamprogressbarCputemperature, _includeRamprogressbarMemtemperature,
          _includeSystemstatus, linearlayoutHddTemperature, linearlayoutSystemFan,
          llRmSysteminfoFan, llRmSysteminfoTemperature, textviewSystemfan, textviewTemperature);
    }
    // For example, if only textview_temperature is missing, all three nested bindings and four
    // layouts are built first, and then the message carries that last id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

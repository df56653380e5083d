/*
 * Binds a temperature progress-bar layout whose root is a TemperatureProgressBar, exposing a
 * StateProgressBar, the frame around the value and two labels. The inflate overloads delegate to
 * bind, which checks four ids in order. If any is missing, bind throws a NullPointerException with
 * the resource name of the first one not found. The system-info binding builds two instances of
 * this class, one for each included temperature bar.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.TemperatureProgressBar;
import com.melrator.widget.StateProgressBar;

public final class WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding implements ViewBinding {
  @NonNull
  private final TemperatureProgressBar rootView;

  @NonNull
  public final FrameLayout flTemperaturevalue;

  /**
   * Typed as the library StateProgressBar, so the view under stateprogressbar_temperature must be
   * that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final StateProgressBar stateprogressbarTemperature;

  @NonNull
  public final TextView textviewTemperaturevalue;

  @NonNull
  public final TextView textviewTitle;

  /**
   * Private, so instances come only from bind after every field has been located.
   */
  private WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding(
      @NonNull TemperatureProgressBar rootView, @NonNull FrameLayout flTemperaturevalue,
      @NonNull StateProgressBar stateprogressbarTemperature,
      @NonNull TextView textviewTemperaturevalue, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.flTemperaturevalue = flTemperaturevalue;
    this.stateprogressbarTemperature = stateprogressbarTemperature;
    this.textviewTemperaturevalue = textviewTemperaturevalue;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public TemperatureProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the inflater returns the layout root, with layout params
   * taken from the parent when one is given. attachToParent true then needs a non-null parent for
   * addView.
   */
  @NonNull
  public static WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_temperatureprogressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The search is limited to the subtree under rootView. When the same layout is included twice,
   * each call resolves only its own copy's views, even though the ids are the same.
   */
  @NonNull
  public static WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding bind(
      @NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_temperaturevalue;
      FrameLayout flTemperaturevalue = ViewBindings.findChildViewById(rootView, id);
      if (flTemperaturevalue == null) {
        break missingId;
      }

      id = R.id.stateprogressbar_temperature;
      StateProgressBar stateprogressbarTemperature = ViewBindings.findChildViewById(rootView, id);
      if (stateprogressbarTemperature == null) {
        break missingId;
      }

      id = R.id.textview_temperaturevalue;
      TextView textviewTemperaturevalue = ViewBindings.findChildViewById(rootView, id);
      if (textviewTemperaturevalue == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a TemperatureProgressBar.
      return new WidgetResourcemonitorSysteminfoTemperatureprogressbarBinding((TemperatureProgressBar) rootView,
          flTemperaturevalue, stateprogressbarTemperature, textviewTemperaturevalue, textviewTitle);
    }
    // Example: if fl_temperaturevalue and stateprogressbar_temperature are found but
    // textview_temperaturevalue is not, the message ends with id/textview_temperaturevalue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

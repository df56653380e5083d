/*
 * Binds the views of the widget_time_spinner layout to typed fields: an hour spinner, a minute
 * spinner and their enclosing LinearLayout. The inflate overloads inflate the layout without
 * attaching it, optionally add it to the parent, and pass the root to bind. bind looks up each
 * required child by id in a fixed order and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetTimeSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTimeSpinner;

  @NonNull
  public final Spinner sHourWakeupSchedule;

  @NonNull
  public final Spinner sMinuteWakeupSchedule;

  private WidgetTimeSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTimeSpinner, @NonNull Spinner sHourWakeupSchedule,
      @NonNull Spinner sMinuteWakeupSchedule) {
    this.rootView = rootView;
    this.llTimeSpinner = llTimeSpinner;
    this.sHourWakeupSchedule = sHourWakeupSchedule;
    this.sMinuteWakeupSchedule = sMinuteWakeupSchedule;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTimeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTimeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root by hand keeps the returned view the
    // layout root rather than the parent. Passing attachToParent true requires a non-null parent,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.widget_time_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTimeSpinnerBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id pointing
    // at the view that was absent.
    missingId: {
      id = R.id.ll_time_spinner;
      LinearLayout llTimeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llTimeSpinner == null) {
        break missingId;
      }

      id = R.id.s_hour_wakeup_schedule;
      Spinner sHourWakeupSchedule = ViewBindings.findChildViewById(rootView, id);
      if (sHourWakeupSchedule == null) {
        break missingId;
      }

      id = R.id.s_minute_wakeup_schedule;
      Spinner sMinuteWakeupSchedule = ViewBindings.findChildViewById(rootView, id);
      if (sMinuteWakeupSchedule == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so this binding holds only when the layout's root
      // element is a LinearLayout.
      return new WidgetTimeSpinnerBinding((LinearLayout) rootView, llTimeSpinner,
          sHourWakeupSchedule, sMinuteWakeupSchedule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the six views of the fragment_power_schedule_add layout as final fields: three
 * TextViews, each paired with a LinearLayout group. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id. The bind overloads hand an already inflated
 * view to ViewDataBinding.bind. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(), and a concrete subclass supplies the views through the
 * protected constructor.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;

public abstract class FragmentPowerScheduleAddBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPowerAction;

  @NonNull
  public final LinearLayout tvPowerActionGroup;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final LinearLayout tvScheduleGroup;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final LinearLayout tvStartTimeGroup;

  protected FragmentPowerScheduleAddBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvPowerAction, LinearLayout tvPowerActionGroup, TextView tvSchedule,
      LinearLayout tvScheduleGroup, TextView tvStartTime, LinearLayout tvStartTimeGroup) {
    // The superclass receives the component, root and local field count before the view fields are
    // stored. Because the fields are final, they are set once here and keep pointing at the same
    // views.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPowerAction = tvPowerAction;
    this.tvPowerActionGroup = tvPowerActionGroup;
    this.tvSchedule = tvSchedule;
    this.tvScheduleGroup = tvScheduleGroup;
    this.tvStartTime = tvStartTime;
    this.tvStartTimeGroup = tvStartTimeGroup;
  }

  @NonNull
  public static FragmentPowerScheduleAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerScheduleAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPowerScheduleAddBinding>inflateInternal(inflater, R.layout.fragment_power_schedule_add, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPowerScheduleAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the root view is neither attached to a container
    // nor given layout params from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerScheduleAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPowerScheduleAddBinding>inflateInternal(inflater, R.layout.fragment_power_schedule_add, null, false, component);
  }

  public static FragmentPowerScheduleAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPowerScheduleAddBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for the view, and the result
    // is cast back to this abstract type.
    return (FragmentPowerScheduleAddBinding)bind(component, view, R.layout.fragment_power_schedule_add);
  }
}

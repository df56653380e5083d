/*
 * Exposes the six views of the fragment_power_schedule layout as final fields: a Button, a
 * LinearLayout, a TextView, a QBU_FolderView, a SwipeRefreshLayout and a SwitchCompat. Each static
 * inflate variant ends in ViewDataBinding.inflateInternal with this layout id, and each bind
 * variant ends in ViewDataBinding.bind. Overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() instead. The protected constructor is filled by a concrete
 * subclass once it has found the views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qmanager.R;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView;

public abstract class FragmentPowerScheduleBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddPowerSchedule;

  @NonNull
  public final LinearLayout configPowerSchedule;

  @NonNull
  public final TextView pwrSchEnable;

  @NonNull
  public final QBU_FolderView qbuFlgvRecyclerview;

  @NonNull
  public final SwipeRefreshLayout refreshSwipeRefreshLayout;

  @NonNull
  public final SwitchCompat switchSchedule;

  protected FragmentPowerScheduleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAddPowerSchedule, LinearLayout configPowerSchedule,
      TextView pwrSchEnable, QBU_FolderView qbuFlgvRecyclerview,
      SwipeRefreshLayout refreshSwipeRefreshLayout, SwitchCompat switchSchedule) {
    // The superclass is set up with the component, root and local field count first. The six final
    // view fields are then assigned once and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddPowerSchedule = btnAddPowerSchedule;
    this.configPowerSchedule = configPowerSchedule;
    this.pwrSchEnable = pwrSchEnable;
    this.qbuFlgvRecyclerview = qbuFlgvRecyclerview;
    this.refreshSwipeRefreshLayout = refreshSwipeRefreshLayout;
    this.switchSchedule = switchSchedule;
  }

  @NonNull
  public static FragmentPowerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, passing root and
    // attachToRoot through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPowerScheduleBinding>inflateInternal(inflater, R.layout.fragment_power_schedule, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPowerScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return ViewDataBinding.<FragmentPowerScheduleBinding>inflateInternal(inflater, R.layout.fragment_power_schedule, null, false, component);
  }

  public static FragmentPowerScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPowerScheduleBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPowerScheduleBinding)bind(component, view, R.layout.fragment_power_schedule);
  }
}

/*
 * Exposes the four views of the fragment_power_schedule_del layout as final fields of an abstract
 * ViewDataBinding: a Button, a CheckBox, a QBU_FolderView and a TextView. The static inflate
 * overloads build the view tree through ViewDataBinding.inflateInternal with this layout id. The
 * bind overloads wrap an existing view through ViewDataBinding.bind. Overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent().
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.R;
import com.lanmetro.base.uiv2.widget.recyclerview.gridlist.QBU_FolderView;

public abstract class FragmentPowerScheduleDelBinding extends ViewDataBinding {
  @NonNull
  public final Button btnAddPowerSchedule;

  @NonNull
  public final CheckBox checkboxSelectAll;

  @NonNull
  public final QBU_FolderView qbuFlgvRecyclerview;

  @NonNull
  public final TextView selectedCountText;

  protected FragmentPowerScheduleDelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnAddPowerSchedule, CheckBox checkboxSelectAll,
      QBU_FolderView qbuFlgvRecyclerview, TextView selectedCountText) {
    // Views are stored after the superclass is set up with the root. Being final, they point at
    // the same views for the binding's lifetime.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddPowerSchedule = btnAddPowerSchedule;
    this.checkboxSelectAll = checkboxSelectAll;
    this.qbuFlgvRecyclerview = qbuFlgvRecyclerview;
    this.selectedCountText = selectedCountText;
  }

  @NonNull
  public static FragmentPowerScheduleDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerScheduleDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPowerScheduleDelBinding>inflateInternal(inflater, R.layout.fragment_power_schedule_del, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPowerScheduleDelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPowerScheduleDelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPowerScheduleDelBinding>inflateInternal(inflater, R.layout.fragment_power_schedule_del, null, false, component);
  }

  public static FragmentPowerScheduleDelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPowerScheduleDelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells ViewDataBinding.bind which binding to build for the view. The result
    // comes back as a ViewDataBinding and is cast to this type.
    return (FragmentPowerScheduleDelBinding)bind(component, view, R.layout.fragment_power_schedule_del);
  }
}

/*
 * Binds the resource monitor layout, a LinearLayout root that may contain the meter layout under
 * R.id.fl_resource_meter. bind hands that part to WidgetNasSysinfoResourceMeterBinding.bind. A
 * meter that is present must still have all of its own children, but a missing meter causes no
 * exception here.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetNasSysinfoResourceMonitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the bound layout has no fl_resource_meter view, so callers must check it before use.
   */
  @Nullable
  public final WidgetNasSysinfoResourceMeterBinding flResourceMeter;

  @NonNull
  public final LinearLayout llResourceMonitor;

  private WidgetNasSysinfoResourceMonitorBinding(@NonNull LinearLayout rootView,
      @Nullable WidgetNasSysinfoResourceMeterBinding flResourceMeter,
      @NonNull LinearLayout llResourceMonitor) {
    this.rootView = rootView;
    this.flResourceMeter = flResourceMeter;
    this.llResourceMonitor = llResourceMonitor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoResourceMonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoResourceMonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_resource_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoResourceMonitorBinding bind(@NonNull View rootView) {
    // The meter is optional in this layout.
    View flResourceMeter = ViewBindings.findChildViewById(rootView, R.id.fl_resource_meter);
    WidgetNasSysinfoResourceMeterBinding binding_flResourceMeter;
    if (flResourceMeter != null) {
      // Throws a NullPointerException naming the meter's missing child if the included view is
      // incomplete.
      binding_flResourceMeter = WidgetNasSysinfoResourceMeterBinding.bind(flResourceMeter);
    } else {
      binding_flResourceMeter = null;
    }

    // Same object as the root; the cast throws ClassCastException if the root isn't a
    // LinearLayout.
    LinearLayout llResourceMonitor = (LinearLayout) rootView;

    return new WidgetNasSysinfoResourceMonitorBinding((LinearLayout) rootView,
        binding_flResourceMeter, llResourceMonitor);
  }
}

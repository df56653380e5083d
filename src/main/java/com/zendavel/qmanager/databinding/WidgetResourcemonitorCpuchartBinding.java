/*
 * Binds the widget_resourcemonitor_cpuchart layout, whose root is a CPU_Chart. The inflate methods
 * create the layout and hand its root to bind. bind looks up four children in order: cpu_id,
 * cpu_persent, include1, tv_padding. The included layout is wrapped in a WidgetRunchartBinding,
 * and the root is cast to CPU_Chart. The first missing id ends in a NullPointerException that
 * names it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.CPU_Chart;

public final class WidgetResourcemonitorCpuchartBinding implements ViewBinding {
  /**
   * Typed as CPU_Chart because bind casts the root to that class before construction.
   */
  @NonNull
  private final CPU_Chart rootView;

  @NonNull
  public final TextView cpuId;

  @NonNull
  public final TextView cpuPersent;

  /**
   * A nested binding for the included layout, built in bind from the view found under
   * R.id.include1.
   */
  @NonNull
  public final WidgetRunchartBinding include1;

  @NonNull
  public final TextView tvPadding;

  private WidgetResourcemonitorCpuchartBinding(@NonNull CPU_Chart rootView,
      @NonNull TextView cpuId, @NonNull TextView cpuPersent,
      @NonNull WidgetRunchartBinding include1, @NonNull TextView tvPadding) {
    this.rootView = rootView;
    this.cpuId = cpuId;
    this.cpuPersent = cpuPersent;
    this.include1 = include1;
    this.tvPadding = tvPadding;
  }

  @Override
  @NonNull
  public CPU_Chart getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorCpuchartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given false for attachment and returns the layout root. A true attachToParent
   * needs a non-null parent for addView.
   */
  @NonNull
  public static WidgetResourcemonitorCpuchartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_cpuchart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetResourcemonitorCpuchartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If cpu_persent is missing, id ends as R.id.cpu_persent, and neither include1 nor tv_padding
    // is looked up.
    missingId: {
      id = R.id.cpu_id;
      TextView cpuId = ViewBindings.findChildViewById(rootView, id);
      if (cpuId == null) {
        break missingId;
      }

      id = R.id.cpu_persent;
      TextView cpuPersent = ViewBindings.findChildViewById(rootView, id);
      if (cpuPersent == null) {
        break missingId;
      }

      id = R.id.include1;
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // Called before tv_padding is looked up, so an exception from this call ends bind before
      // that check runs.
      WidgetRunchartBinding binding_include1 = WidgetRunchartBinding.bind(include1);

      id = R.id.tv_padding;
      TextView tvPadding = ViewBindings.findChildViewById(rootView, id);
      if (tvPadding == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. A root that is not a CPU_Chart fails at this
      // cast.
      return new WidgetResourcemonitorCpuchartBinding((CPU_Chart) rootView, cpuId, cpuPersent,
          binding_include1, tvPadding);
    }
    // Turns the missing id into its resource name, in the form package:id/entry, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

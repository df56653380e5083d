/*
 * Binds the widget_resourcemonitor_cpu layout, whose root is a CPU view that holds one
 * LinearLayout child. The inflate methods inflate the layout, optionally add it to a parent, and
 * call bind. bind finds the child by id, casts the root to CPU, and throws a NullPointerException
 * naming the id if the child is absent.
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
import com.zendavel.qmanagerhd.qts.ResourceMonitor.CPU;

public final class WidgetResourcemonitorCpuBinding implements ViewBinding {
  /**
   * Typed as CPU because bind casts the root to that class. A root of another type fails with a
   * ClassCastException.
   */
  @NonNull
  private final CPU rootView;

  @NonNull
  public final LinearLayout linearlayoutCpuinfolist;

  /**
   * Private, so bind is the only way to create an instance.
   */
  private WidgetResourcemonitorCpuBinding(@NonNull CPU rootView,
      @NonNull LinearLayout linearlayoutCpuinfolist) {
    this.rootView = rootView;
    this.linearlayoutCpuinfolist = linearlayoutCpuinfolist;
  }

  @Override
  @NonNull
  public CPU getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorCpuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is given false for attachment, so it returns the layout root. When attachToParent
   * is true, parent must be non-null for addView.
   */
  @NonNull
  public static WidgetResourcemonitorCpuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_cpu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetResourcemonitorCpuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // There is only one required child, so a break always leaves id equal to
    // R.id.linearlayout_cpuinfolist.
    missingId: {
      id = R.id.linearlayout_cpuinfolist;
      LinearLayout linearlayoutCpuinfolist = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutCpuinfolist == null) {
        break missingId;
      }

      return new WidgetResourcemonitorCpuBinding((CPU) rootView, linearlayoutCpuinfolist);
    }
    // Builds the message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

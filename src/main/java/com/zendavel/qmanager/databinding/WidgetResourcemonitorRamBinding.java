/*
 * Binds a layout rooted in the custom RAM view to its single LinearLayout child,
 * linearlayout_raminfolist. Because there is only one required child, bind checks it directly
 * without a labeled block. It throws a NullPointerException naming the id when that child is
 * missing.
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
import com.zendavel.qmanagerhd.qts.ResourceMonitor.RAM;

public final class WidgetResourcemonitorRamBinding implements ViewBinding {
  @NonNull
  private final RAM rootView;

  @NonNull
  public final LinearLayout linearlayoutRaminfolist;

  private WidgetResourcemonitorRamBinding(@NonNull RAM rootView,
      @NonNull LinearLayout linearlayoutRaminfolist) {
    this.rootView = rootView;
    this.linearlayoutRaminfolist = linearlayoutRaminfolist;
  }

  @Override
  @NonNull
  public RAM getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorRamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetResourcemonitorRamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_ram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetResourcemonitorRamBinding bind(@NonNull View rootView) {
    int id = R.id.linearlayout_raminfolist;
    LinearLayout linearlayoutRaminfolist = ViewBindings.findChildViewById(rootView, id);
    if (linearlayoutRaminfolist == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RAM instance. Any other root type throws a ClassCastException here, after
    // the child has already been found.
    return new WidgetResourcemonitorRamBinding((RAM) rootView, linearlayoutRaminfolist);
  }
}

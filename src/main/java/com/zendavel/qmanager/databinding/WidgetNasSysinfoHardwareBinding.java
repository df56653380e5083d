/*
 * Binds a hardware section whose LinearLayout root is also exposed as llHardware, plus one
 * required child container. bind reuses the root for the first field and looks up only
 * ll_hardware_item, throwing with that name if the child is absent.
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

public final class WidgetNasSysinfoHardwareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llHardware;

  @NonNull
  public final LinearLayout llHardwareItem;

  private WidgetNasSysinfoHardwareBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHardware, @NonNull LinearLayout llHardwareItem) {
    this.rootView = rootView;
    this.llHardware = llHardware;
    this.llHardwareItem = llHardwareItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoHardwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoHardwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; addView attaches the view
    // afterwards, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_hardware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoHardwareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup is made for this field: it is the root itself cast to LinearLayout. A root of
      // another type therefore fails here with ClassCastException before any id check.
      LinearLayout llHardware = (LinearLayout) rootView;

      id = R.id.ll_hardware_item;
      LinearLayout llHardwareItem = ViewBindings.findChildViewById(rootView, id);
      if (llHardwareItem == null) {
        break missingId;
      }

      return new WidgetNasSysinfoHardwareBinding((LinearLayout) rootView, llHardware,
          llHardwareItem);
    }
    // Only R.id.ll_hardware_item can reach this line, since it is the only id assigned in the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

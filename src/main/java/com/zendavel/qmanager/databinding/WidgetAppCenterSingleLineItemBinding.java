/*
 * Gives typed access to the four child views of the widget_app_center_single_line_item layout,
 * whose root is an ApplicationAPPCenterApplicationListItem. Both inflate methods end in bind, and
 * a caller with an already inflated view can call bind directly. bind looks up each child by id in
 * a fixed order, then casts the root and stores everything in final fields that are never
 * reassigned. The first id that cannot be found ends bind with a NullPointerException naming that
 * id, so a binding is never built with a missing view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterApplicationListItem;

public final class WidgetAppCenterSingleLineItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts whatever view it receives to this type, so a root of any other
   * class fails with ClassCastException.
   */
  @NonNull
  private final ApplicationAPPCenterApplicationListItem rootView;

  @NonNull
  public final TextView textViewAPPVersion;

  @NonNull
  public final TextView textViewDisplayName;

  @NonNull
  public final SwitchCompat toggleButtonBtn;

  @NonNull
  public final TextView toggleButtonText;

  private WidgetAppCenterSingleLineItemBinding(
      @NonNull ApplicationAPPCenterApplicationListItem rootView,
      @NonNull TextView textViewAPPVersion, @NonNull TextView textViewDisplayName,
      @NonNull SwitchCompat toggleButtonBtn, @NonNull TextView toggleButtonText) {
    this.rootView = rootView;
    this.textViewAPPVersion = textViewAPPVersion;
    this.textViewDisplayName = textViewDisplayName;
    this.toggleButtonBtn = toggleButtonBtn;
    this.toggleButtonText = toggleButtonText;
  }

  @Override
  @NonNull
  public ApplicationAPPCenterApplicationListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAppCenterSingleLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterSingleLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root and not
    // the parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.widget_app_center_single_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterSingleLineItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept in `id`.
    int id;
    missingId: {
      id = R.id.textView_APPVersion;
      TextView textViewAPPVersion = ViewBindings.findChildViewById(rootView, id);
      if (textViewAPPVersion == null) {
        break missingId;
      }

      id = R.id.textView_DisplayName;
      TextView textViewDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (textViewDisplayName == null) {
        break missingId;
      }

      id = R.id.toggleButton_Btn;
      SwitchCompat toggleButtonBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonBtn == null) {
        break missingId;
      }

      id = R.id.toggleButton_text;
      TextView toggleButtonText = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonText == null) {
        break missingId;
      }

      // This cast runs only after all four lookups succeed. A layout missing a child is therefore
      // reported by id before any wrong root type is noticed.
      return new WidgetAppCenterSingleLineItemBinding((ApplicationAPPCenterApplicationListItem) rootView, textViewAPPVersion,
          textViewDisplayName, toggleButtonBtn, toggleButtonText);
    }
    // Turns the numeric id left by the break into its resource name, so the message says which
    // view is absent instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

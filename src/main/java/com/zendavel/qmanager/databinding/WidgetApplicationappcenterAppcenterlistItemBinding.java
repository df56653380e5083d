/*
 * Gives typed access to the widget_applicationappcenter_appcenterlist_item layout, whose root is
 * an ApplicationAPPCenterAPPListItem. The inflate methods delegate to bind. bind looks up a
 * version TextView, a display-name TextView and a SwitchCompat by id in that order, then casts the
 * root and builds the binding. The first missing id aborts with a NullPointerException naming it.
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
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterAPPListItem;

public final class WidgetApplicationappcenterAppcenterlistItemBinding implements ViewBinding {
  @NonNull
  private final ApplicationAPPCenterAPPListItem rootView;

  @NonNull
  public final TextView textViewAPPVersion;

  @NonNull
  public final TextView textViewDisplayName;

  @NonNull
  public final SwitchCompat toggleButtonBtn;

  private WidgetApplicationappcenterAppcenterlistItemBinding(
      @NonNull ApplicationAPPCenterAPPListItem rootView, @NonNull TextView textViewAPPVersion,
      @NonNull TextView textViewDisplayName, @NonNull SwitchCompat toggleButtonBtn) {
    this.rootView = rootView;
    this.textViewAPPVersion = textViewAPPVersion;
    this.textViewDisplayName = textViewDisplayName;
    this.toggleButtonBtn = toggleButtonBtn;
  }

  @Override
  @NonNull
  public ApplicationAPPCenterAPPListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetApplicationappcenterAppcenterlistItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetApplicationappcenterAppcenterlistItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the item root. attachToParent with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.widget_applicationappcenter_appcenterlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetApplicationappcenterAppcenterlistItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept in `id`.
    int id;
    missingId: {
      // These ids also appear in WidgetAppCenterSingleLineItemBinding. Each lookup searches only
      // below this rootView, so the shared names do not mix views between the two layouts.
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
      // The view with this id must be a SwitchCompat. Any other class throws ClassCastException
      // here.
      SwitchCompat toggleButtonBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonBtn == null) {
        break missingId;
      }

      return new WidgetApplicationappcenterAppcenterlistItemBinding(
          (ApplicationAPPCenterAPPListItem) rootView, textViewAPPVersion, textViewDisplayName,
          toggleButtonBtn);
    }
    // Only reached through a break, so `id` is the last id that was assigned, which is the one not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

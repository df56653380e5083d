/*
 * Binds the inflated item row layout, whose root is an AppsBaseAdapterItem, to that root and eight
 * required children: a button, an image button, three image views and three text views. Either
 * inflate overload builds the tree. bind then checks the children one by one and returns a binding
 * only when all eight exist. getRoot hands back the root with its own type, so callers reach its
 * methods without a cast.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.AppCenter.AppsBaseAdapterItem;

public final class WidgetMyAppsBaseExpandableAdapterItemBinding implements ViewBinding {
  /**
   * Typed as AppsBaseAdapterItem rather than a plain View because getRoot returns it unchanged.
   */
  @NonNull
  private final AppsBaseAdapterItem rootView;

  @NonNull
  public final Button buttonControl;

  @NonNull
  public final ImageButton ibControlMore;

  @NonNull
  public final ImageView ivMyAppIcon;

  @NonNull
  public final ImageView ivNonQnapStore;

  @NonNull
  public final ImageView ivVirulence;

  @NonNull
  public final TextView tvMyAppCategory;

  @NonNull
  public final TextView tvMyAppName;

  @NonNull
  public final TextView tvQplgUpdateStatus;

  /**
   * Only bind calls this, after every reference has been checked for null.
   */
  private WidgetMyAppsBaseExpandableAdapterItemBinding(@NonNull AppsBaseAdapterItem rootView,
      @NonNull Button buttonControl, @NonNull ImageButton ibControlMore,
      @NonNull ImageView ivMyAppIcon, @NonNull ImageView ivNonQnapStore,
      @NonNull ImageView ivVirulence, @NonNull TextView tvMyAppCategory,
      @NonNull TextView tvMyAppName, @NonNull TextView tvQplgUpdateStatus) {
    this.rootView = rootView;
    this.buttonControl = buttonControl;
    this.ibControlMore = ibControlMore;
    this.ivMyAppIcon = ivMyAppIcon;
    this.ivNonQnapStore = ivNonQnapStore;
    this.ivVirulence = ivVirulence;
    this.tvMyAppCategory = tvMyAppCategory;
    this.tvMyAppName = tvMyAppName;
    this.tvQplgUpdateStatus = tvQplgUpdateStatus;
  }

  @Override
  @NonNull
  public AppsBaseAdapterItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMyAppsBaseExpandableAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMyAppsBaseExpandableAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params here; attaching is done separately below so that bind
    // always receives this layout's root.
    View root = inflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_item, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMyAppsBaseExpandableAdapterItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Checks run from buttonControl first to tvQplgUpdateStatus last; the first null ends the
    // block while id names that view.
    missingId: {
      id = R.id.button_control;
      Button buttonControl = ViewBindings.findChildViewById(rootView, id);
      if (buttonControl == null) {
        break missingId;
      }

      id = R.id.ib_control_more;
      ImageButton ibControlMore = ViewBindings.findChildViewById(rootView, id);
      if (ibControlMore == null) {
        break missingId;
      }

      id = R.id.iv_my_app_icon;
      ImageView ivMyAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_non_qnap_store;
      ImageView ivNonQnapStore = ViewBindings.findChildViewById(rootView, id);
      if (ivNonQnapStore == null) {
        break missingId;
      }

      id = R.id.iv_virulence;
      ImageView ivVirulence = ViewBindings.findChildViewById(rootView, id);
      if (ivVirulence == null) {
        break missingId;
      }

      id = R.id.tv_my_app_category;
      TextView tvMyAppCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAppCategory == null) {
        break missingId;
      }

      id = R.id.tv_my_app_name;
      TextView tvMyAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvMyAppName == null) {
        break missingId;
      }

      id = R.id.tv_qplg_update_status;
      TextView tvQplgUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQplgUpdateStatus == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated root is not an
      // AppsBaseAdapterItem, and that can only happen after all eight children were found.
      return new WidgetMyAppsBaseExpandableAdapterItemBinding((AppsBaseAdapterItem) rootView,
          buttonControl, ibControlMore, ivMyAppIcon, ivNonQnapStore, ivVirulence, tvMyAppCategory,
          tvMyAppName, tvQplgUpdateStatus);
    }
    // Reached only through a break, so id always holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_qne_app_item layout. Its views are found once by id and held in final fields,
 * so callers reach the buttons, icons and texts without repeated lookups. Both inflate overloads
 * end in bind. bind checks each required id in a fixed order, then either builds the instance or
 * throws an exception naming the first id it could not find. The root must be an
 * AppsBaseAdapterItem, because bind casts it to that type.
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

public final class WidgetQneAppItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same view that was inflated
   * or passed to bind.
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
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private WidgetQneAppItemBinding(@NonNull AppsBaseAdapterItem rootView,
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
  public static WidgetQneAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is returned
    // unattached; the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQneAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater uses parent only to build layout params and returns
    // the layout's own root. With true it would return parent instead, which bind could not use.
    // Attaching is done by hand below, so passing true for attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.widget_qne_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQneAppItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from this labelled block skips the return and falls through to the exception, with
    // id still holding the id whose lookup failed.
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

      // The cast throws ClassCastException if rootView is not an AppsBaseAdapterItem, for example
      // when bind is handed the root of some other layout.
      return new WidgetQneAppItemBinding((AppsBaseAdapterItem) rootView, buttonControl,
          ibControlMore, ivMyAppIcon, ivNonQnapStore, ivVirulence, tvMyAppCategory, tvMyAppName,
          tvQplgUpdateStatus);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable. For example, if only ib_control_more is absent, the first lookup passes, the
    // second breaks, and the message names ib_control_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

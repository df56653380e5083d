/*
 * Binds the qne_widget_my_apps_item layout, whose root is an AppsBaseAdapterItem, to an object
 * with eight child views found by id: a button, an image button, three images and three texts.
 * Both inflate overloads build the view tree and finish in bind, and bind can also wrap an
 * existing root. getRoot returns the root as AppsBaseAdapterItem, so callers reach that type
 * without a cast.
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

public final class QneWidgetMyAppsItemBinding implements ViewBinding {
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
   * Called only from bind, after all eight lookups succeed and the root cast has passed.
   */
  private QneWidgetMyAppsItemBinding(@NonNull AppsBaseAdapterItem rootView,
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
  public static QneWidgetMyAppsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root is returned detached and its XML layout
    // attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetMyAppsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning this item's root rather than the parent; a given parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.qne_widget_my_apps_item, parent, false);
    // attachToParent true requires a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetMyAppsItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // Lookups follow the order below, so with both iv_virulence and tv_my_app_name absent, the
    // exception names iv_virulence.
    missingId: {
      id = R.id.button_control;
      Button buttonControl = ViewBindings.findChildViewById(rootView, id);
      if (buttonControl == null) {
        break missingId;
      }

      id = R.id.ib_control_more;
      // This id must hold an ImageButton. A view of another class there throws ClassCastException
      // at the assignment instead of breaking out.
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

      // The AppsBaseAdapterItem cast runs only after every child is found, so a root of another
      // type is reported as ClassCastException, not as a missing view.
      return new QneWidgetMyAppsItemBinding((AppsBaseAdapterItem) rootView, buttonControl,
          ibControlMore, ivMyAppIcon, ivNonQnapStore, ivVirulence, tvMyAppCategory, tvMyAppName,
          tvQplgUpdateStatus);
    }
    // The resource name of the failing id is put into the message so the absent view can be traced
    // in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

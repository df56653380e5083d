/*
 * Gives typed, direct access to the views of the layout_nc_overview layout, so callers reach them
 * without their own id lookups. An instance comes either from inflate, which builds the view tree
 * and hands it to bind, or from bind on a tree that already exists. bind finds each required child
 * by id in a fixed order, wraps two included sub-layouts in their own binding objects, and only
 * then calls the private constructor. If any id is absent, no instance is made and a
 * NullPointerException names the missing resource.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutNcOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  @NonNull
  public final ConstraintLayout itemNcOverviewDevicePairing;

  /**
   * Not a bare view: during bind the included item is wrapped in its own binding class, so its
   * inner views are reached through this field.
   */
  @NonNull
  public final WidgetAppCenterSingleLineItemBinding itemNcOverviewSwitch;

  @NonNull
  public final ConstraintLayout itemNcOverviewSystemNotification;

  @NonNull
  public final ImageView ivDeviceParing;

  @NonNull
  public final ImageView ivSystemNotification;

  /**
   * Likewise a nested binding, built from the view found under loading_content.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TextView tvActiveDevice;

  @NonNull
  public final TextView tvAlertNotification;

  @NonNull
  public final TextView tvDeviceParing;

  @NonNull
  public final TextView tvEventNotification;

  @NonNull
  public final TextView tvNcOverviewHint;

  @NonNull
  public final TextView tvSystemNotification;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private LayoutNcOverviewBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerFirst,
      @NonNull View dividerSecond, @NonNull View dividerThird,
      @NonNull ConstraintLayout itemNcOverviewDevicePairing,
      @NonNull WidgetAppCenterSingleLineItemBinding itemNcOverviewSwitch,
      @NonNull ConstraintLayout itemNcOverviewSystemNotification, @NonNull ImageView ivDeviceParing,
      @NonNull ImageView ivSystemNotification, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull TextView tvActiveDevice, @NonNull TextView tvAlertNotification,
      @NonNull TextView tvDeviceParing, @NonNull TextView tvEventNotification,
      @NonNull TextView tvNcOverviewHint, @NonNull TextView tvSystemNotification) {
    this.rootView = rootView;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
    this.itemNcOverviewDevicePairing = itemNcOverviewDevicePairing;
    this.itemNcOverviewSwitch = itemNcOverviewSwitch;
    this.itemNcOverviewSystemNotification = itemNcOverviewSystemNotification;
    this.ivDeviceParing = ivDeviceParing;
    this.ivSystemNotification = ivSystemNotification;
    this.loadingContent = loadingContent;
    this.tvActiveDevice = tvActiveDevice;
    this.tvAlertNotification = tvAlertNotification;
    this.tvDeviceParing = tvDeviceParing;
    this.tvEventNotification = tvEventNotification;
    this.tvNcOverviewHint = tvNcOverviewHint;
    this.tvSystemNotification = tvSystemNotification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNcOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNcOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params, and
    // attaching is the separate step below.
    View root = inflater.inflate(R.layout.layout_nc_overview, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNcOverviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id always holds the last id tried, so after a break it is the one that failed; since lookups
    // run in this order, if divider_first and tv_system_notification were both absent, only
    // divider_first would be reported.
    missingId: {
      id = R.id.divider_first;
      // findChildViewById searches below the root, not the root itself, and yields null when
      // nothing matches.
      View dividerFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.divider_third;
      View dividerThird = ViewBindings.findChildViewById(rootView, id);
      if (dividerThird == null) {
        break missingId;
      }

      id = R.id.item_nc_overview_device_pairing;
      ConstraintLayout itemNcOverviewDevicePairing = ViewBindings.findChildViewById(rootView, id);
      if (itemNcOverviewDevicePairing == null) {
        break missingId;
      }

      id = R.id.item_nc_overview_switch;
      View itemNcOverviewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemNcOverviewSwitch == null) {
        break missingId;
      }
      // The nested bind runs at this point, before the later lookups, so whatever it checks inside
      // the included item is checked ahead of item_nc_overview_system_notification.
      WidgetAppCenterSingleLineItemBinding binditemNcOverviewSwitch = WidgetAppCenterSingleLineItemBinding.bind(itemNcOverviewSwitch);

      id = R.id.item_nc_overview_system_notification;
      ConstraintLayout itemNcOverviewSystemNotification = ViewBindings.findChildViewById(rootView, id);
      if (itemNcOverviewSystemNotification == null) {
        break missingId;
      }

      id = R.id.iv_device_paring;
      ImageView ivDeviceParing = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceParing == null) {
        break missingId;
      }

      id = R.id.iv_system_notification;
      ImageView ivSystemNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivSystemNotification == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // As with the switch item, the found view becomes the root of a ComponentLoadingBinding
      // before the text views are looked up.
      ComponentLoadingBinding bindloadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.tv_active_device;
      TextView tvActiveDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveDevice == null) {
        break missingId;
      }

      id = R.id.tv_alert_notification;
      TextView tvAlertNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertNotification == null) {
        break missingId;
      }

      id = R.id.tv_device_paring;
      TextView tvDeviceParing = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceParing == null) {
        break missingId;
      }

      id = R.id.tv_event_notification;
      TextView tvEventNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvEventNotification == null) {
        break missingId;
      }

      id = R.id.tv_nc_overview_hint;
      TextView tvNcOverviewHint = ViewBindings.findChildViewById(rootView, id);
      if (tvNcOverviewHint == null) {
        break missingId;
      }

      id = R.id.tv_system_notification;
      TextView tvSystemNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvSystemNotification == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root itself to be a
      // ConstraintLayout; any other root type fails here with a ClassCastException even though
      // every child was found.
      return new LayoutNcOverviewBinding((ConstraintLayout) rootView, dividerFirst, dividerSecond,
          dividerThird, itemNcOverviewDevicePairing, binditemNcOverviewSwitch,
          itemNcOverviewSystemNotification, ivDeviceParing, ivSystemNotification, bindloadingContent,
          tvActiveDevice, tvAlertNotification, tvDeviceParing, tvEventNotification,
          tvNcOverviewHint, tvSystemNotification);
    }
    // getResourceName turns the numeric id into its full resource name for the message, and itself
    // throws Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

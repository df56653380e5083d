/*
 * Binds a job row whose top view is the custom HybridBackupSync30JobItem, exposing a type icon and
 * TextViews for name, source, destination, schedule and status. Either inflate overload forwards
 * the inflated root to bind. bind checks six children in a fixed order, stops at the first absent
 * one and throws with its name. Only a full set reaches the private constructor, and getRoot then
 * returns the root with its custom type.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItem;

public final class WidgetHbs30JobItemBinding implements ViewBinding {
  @NonNull
  private final HybridBackupSync30JobItem rootView;

  @NonNull
  public final ImageView ivHbsItemType;

  @NonNull
  public final TextView tvHbsItemDestination;

  @NonNull
  public final TextView tvHbsItemName;

  @NonNull
  public final TextView tvHbsItemSchedule;

  @NonNull
  public final TextView tvHbsItemSource;

  @NonNull
  public final TextView tvHbsItemStatus;

  private WidgetHbs30JobItemBinding(@NonNull HybridBackupSync30JobItem rootView,
      @NonNull ImageView ivHbsItemType, @NonNull TextView tvHbsItemDestination,
      @NonNull TextView tvHbsItemName, @NonNull TextView tvHbsItemSchedule,
      @NonNull TextView tvHbsItemSource, @NonNull TextView tvHbsItemStatus) {
    this.rootView = rootView;
    this.ivHbsItemType = ivHbsItemType;
    this.tvHbsItemDestination = tvHbsItemDestination;
    this.tvHbsItemName = tvHbsItemName;
    this.tvHbsItemSchedule = tvHbsItemSchedule;
    this.tvHbsItemSource = tvHbsItemSource;
    this.tvHbsItemStatus = tvHbsItemStatus;
  }

  @Override
  @NonNull
  public HybridBackupSync30JobItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHbs30JobItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the row is inflated without parent layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHbs30JobItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent never reaches the inflater. A true value triggers the addView below, so
    // callers passing true must also pass a parent.
    View root = inflater.inflate(R.layout.widget_hbs_30_job_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHbs30JobItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    missingId: {
      // Checks run in this order: type icon, destination, name, schedule, source, status. If name
      // and status are both missing, the exception names tv_hbs_item_name, because the block exits
      // at the third lookup.
      ImageView ivHbsItemType = ViewBindings.findChildViewById(rootView, R.id.iv_hbs_item_type);
      if (ivHbsItemType == null) {
        id = R.id.iv_hbs_item_type;
        break missingId;
      }

      TextView tvHbsItemDestination = ViewBindings.findChildViewById(rootView, R.id.tv_hbs_item_destination);
      if (tvHbsItemDestination == null) {
        id = R.id.tv_hbs_item_destination;
        break missingId;
      }

      TextView tvHbsItemName = ViewBindings.findChildViewById(rootView, R.id.tv_hbs_item_name);
      if (tvHbsItemName == null) {
        id = R.id.tv_hbs_item_name;
        break missingId;
      }

      TextView tvHbsItemSchedule = ViewBindings.findChildViewById(rootView, R.id.tv_hbs_item_schedule);
      if (tvHbsItemSchedule == null) {
        id = R.id.tv_hbs_item_schedule;
        break missingId;
      }

      TextView tvHbsItemSource = ViewBindings.findChildViewById(rootView, R.id.tv_hbs_item_source);
      if (tvHbsItemSource == null) {
        id = R.id.tv_hbs_item_source;
        break missingId;
      }

      TextView tvHbsItemStatus = ViewBindings.findChildViewById(rootView, R.id.tv_hbs_item_status);
      if (tvHbsItemStatus == null) {
        id = R.id.tv_hbs_item_status;
        break missingId;
      }

      // The root must be a HybridBackupSync30JobItem. Any other root class throws
      // ClassCastException here, after all children have passed.
      return new WidgetHbs30JobItemBinding((HybridBackupSync30JobItem) rootView, ivHbsItemType,
          tvHbsItemDestination, tvHbsItemName, tvHbsItemSchedule, tvHbsItemSource, tvHbsItemStatus);
    }
    // getResourceName yields a string like <package>:id/tv_hbs_item_status, which is appended to
    // the fixed prefix to form the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

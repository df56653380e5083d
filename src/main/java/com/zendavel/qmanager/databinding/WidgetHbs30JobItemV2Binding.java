/*
 * Binds the job item layout: a ConstraintLayout root with two images, a name container and five
 * text views exposed as final fields. Both inflate overloads create the view tree and pass it to
 * bind. bind looks up the eight children in a fixed order and builds the binding only when all are
 * found. Otherwise it throws an exception naming the first missing id, so a returned binding never
 * holds a null view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetHbs30JobItemV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHbsItemLockable;

  @NonNull
  public final ImageView ivHbsItemType;

  @NonNull
  public final LinearLayout llHbsItemName;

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

  private WidgetHbs30JobItemV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHbsItemLockable, @NonNull ImageView ivHbsItemType,
      @NonNull LinearLayout llHbsItemName, @NonNull TextView tvHbsItemDestination,
      @NonNull TextView tvHbsItemName, @NonNull TextView tvHbsItemSchedule,
      @NonNull TextView tvHbsItemSource, @NonNull TextView tvHbsItemStatus) {
    this.rootView = rootView;
    this.ivHbsItemLockable = ivHbsItemLockable;
    this.ivHbsItemType = ivHbsItemType;
    this.llHbsItemName = llHbsItemName;
    this.tvHbsItemDestination = tvHbsItemDestination;
    this.tvHbsItemName = tvHbsItemName;
    this.tvHbsItemSchedule = tvHbsItemSchedule;
    this.tvHbsItemSource = tvHbsItemSource;
    this.tvHbsItemStatus = tvHbsItemStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHbs30JobItemV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root's own layout params are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHbs30JobItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_hbs_30_job_item_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHbs30JobItemV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run top to bottom and stop at the first gap. E.g. if tv_hbs_item_schedule is
    // missing, the five lookups before it succeed, id is left at that entry, and source and status
    // are never searched.
    missingId: {
      id = R.id.iv_hbs_item_lockable;
      // The found view is cast to the declared field type on assignment, so a view with this id
      // but another class throws ClassCastException.
      ImageView ivHbsItemLockable = ViewBindings.findChildViewById(rootView, id);
      if (ivHbsItemLockable == null) {
        break missingId;
      }

      id = R.id.iv_hbs_item_type;
      ImageView ivHbsItemType = ViewBindings.findChildViewById(rootView, id);
      if (ivHbsItemType == null) {
        break missingId;
      }

      id = R.id.ll_hbs_item_name;
      LinearLayout llHbsItemName = ViewBindings.findChildViewById(rootView, id);
      if (llHbsItemName == null) {
        break missingId;
      }

      id = R.id.tv_hbs_item_destination;
      TextView tvHbsItemDestination = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsItemDestination == null) {
        break missingId;
      }

      id = R.id.tv_hbs_item_name;
      TextView tvHbsItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsItemName == null) {
        break missingId;
      }

      id = R.id.tv_hbs_item_schedule;
      TextView tvHbsItemSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsItemSchedule == null) {
        break missingId;
      }

      id = R.id.tv_hbs_item_source;
      TextView tvHbsItemSource = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsItemSource == null) {
        break missingId;
      }

      id = R.id.tv_hbs_item_status;
      TextView tvHbsItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHbsItemStatus == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeeded. The cast requires the root to be a
      // ConstraintLayout.
      return new WidgetHbs30JobItemV2Binding((ConstraintLayout) rootView, ivHbsItemLockable,
          ivHbsItemType, llHbsItemName, tvHbsItemDestination, tvHbsItemName, tvHbsItemSchedule,
          tvHbsItemSource, tvHbsItemStatus);
    }
    // The int id is turned into its package:type/entry resource name, so the message points at the
    // layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

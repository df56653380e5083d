/*
 * Gives typed access to a disk list row with an arrow image, an icon image and a name text under a
 * ConstraintLayout root. Both inflate methods end in bind, which looks up the three children in a
 * fixed order. The first child not found is reported by its resource name instead of building the
 * object.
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

public final class ItemDiskStatusDiskRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDiskStatusArrow;

  @NonNull
  public final ImageView ivDiskStatusIcon;

  @NonNull
  public final TextView tvDiskStatusName;

  private ItemDiskStatusDiskRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDiskStatusArrow, @NonNull ImageView ivDiskStatusIcon,
      @NonNull TextView tvDiskStatusName) {
    this.rootView = rootView;
    this.ivDiskStatusArrow = ivDiskStatusArrow;
    this.ivDiskStatusIcon = ivDiskStatusIcon;
    this.tvDiskStatusName = tvDiskStatusName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiskStatusDiskRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiskStatusDiskRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the row to the parent is done separately
    // below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_disk_status_disk_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiskStatusDiskRowBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_disk_status_arrow;
      // The arrow is checked first. If several children are missing, the message names
      // iv_disk_status_arrow.
      ImageView ivDiskStatusArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivDiskStatusArrow == null) {
        break missingId;
      }

      id = R.id.iv_disk_status_icon;
      ImageView ivDiskStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDiskStatusIcon == null) {
        break missingId;
      }

      id = R.id.tv_disk_status_name;
      // A view with this id that is not a TextView throws ClassCastException when it is assigned,
      // not the missing-view error.
      TextView tvDiskStatusName = ViewBindings.findChildViewById(rootView, id);
      if (tvDiskStatusName == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout. A different root type throws ClassCastException
      // at this cast.
      return new ItemDiskStatusDiskRowBinding((ConstraintLayout) rootView, ivDiskStatusArrow,
          ivDiskStatusIcon, tvDiskStatusName);
    }
    // Reached only through a break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

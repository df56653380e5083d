/*
 * Gives typed access to a selector row made of a check image and a name text. Both inflate methods
 * end in bind, which looks up each child by id under the root. If a child is missing, bind fails
 * with that id's resource name rather than returning a partly filled object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ItemDiskStatusDeviceSelectorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDiskStatusDeviceSelectorCheck;

  @NonNull
  public final TextView tvDiskStatusDeviceSelectorName;

  private ItemDiskStatusDeviceSelectorRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDiskStatusDeviceSelectorCheck,
      @NonNull TextView tvDiskStatusDeviceSelectorName) {
    this.rootView = rootView;
    this.ivDiskStatusDeviceSelectorCheck = ivDiskStatusDeviceSelectorCheck;
    this.tvDiskStatusDeviceSelectorName = tvDiskStatusDeviceSelectorName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiskStatusDeviceSelectorRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the inflated root gets no layout params from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiskStatusDeviceSelectorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by the next step, so the root is bound the same way whether or not it is attached. A
    // true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_disk_status_device_selector_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView. A row missing a child is therefore already in the parent when the
    // exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ItemDiskStatusDeviceSelectorRowBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = R.id.iv_disk_status_device_selector_check;
      // The generic lookup casts on assignment. A view with this id that is not an ImageView
      // throws ClassCastException, not the missing-view error.
      ImageView ivDiskStatusDeviceSelectorCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivDiskStatusDeviceSelectorCheck == null) {
        break missingId;
      }

      id = R.id.tv_disk_status_device_selector_name;
      TextView tvDiskStatusDeviceSelectorName = ViewBindings.findChildViewById(rootView, id);
      if (tvDiskStatusDeviceSelectorName == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout. Any other root type throws
      // ClassCastException at this cast.
      return new ItemDiskStatusDeviceSelectorRowBinding((LinearLayout) rootView,
          ivDiskStatusDeviceSelectorCheck, tvDiskStatusDeviceSelectorName);
    }
    // getResourceName turns the numeric id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

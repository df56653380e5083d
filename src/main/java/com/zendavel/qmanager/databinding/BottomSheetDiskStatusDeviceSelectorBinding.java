/*
 * Wraps the bottom_sheet_disk_status_device_selector layout, rooted in a LinearLayout, exposing
 * its RecyclerView list and title TextView. inflate builds the tree unattached, optionally adds it
 * to a parent, and passes it to bind. bind finds both children by id, list first, and throws a
 * NullPointerException naming the first missing one.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class BottomSheetDiskStatusDeviceSelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvDiskStatusDeviceSelectorList;

  @NonNull
  public final TextView tvDiskStatusDeviceSelectorTitle;

  /**
   * Only bind calls this, after both lookups succeed, so neither field is null.
   */
  private BottomSheetDiskStatusDeviceSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvDiskStatusDeviceSelectorList,
      @NonNull TextView tvDiskStatusDeviceSelectorTitle) {
    this.rootView = rootView;
    this.rvDiskStatusDeviceSelectorList = rvDiskStatusDeviceSelectorList;
    this.tvDiskStatusDeviceSelectorTitle = tvDiskStatusDeviceSelectorTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDiskStatusDeviceSelectorBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the root is not attached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDiskStatusDeviceSelectorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's own root, not parent.
    View root = inflater.inflate(R.layout.bottom_sheet_disk_status_device_selector, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDiskStatusDeviceSelectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The list is checked before the title, so if both are missing the list's id is the one
      // reported.
      id = R.id.rv_disk_status_device_selector_list;
      RecyclerView rvDiskStatusDeviceSelectorList = ViewBindings.findChildViewById(rootView, id);
      if (rvDiskStatusDeviceSelectorList == null) {
        break missingId;
      }

      id = R.id.tv_disk_status_device_selector_title;
      TextView tvDiskStatusDeviceSelectorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDiskStatusDeviceSelectorTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new BottomSheetDiskStatusDeviceSelectorBinding((LinearLayout) rootView,
          rvDiskStatusDeviceSelectorList, tvDiskStatusDeviceSelectorTitle);
    }
    // id holds whichever lookup broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

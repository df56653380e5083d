/*
 * Binds one folder row, whose root is a RelativeLayout holding a folder icon and an info TextView.
 * inflate builds R.layout.widget_nas_sysinfo_storage_volume_folderitem and attaches it to a parent
 * when asked. bind looks up both children and throws a NullPointerException naming the first one
 * missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetNasSysinfoStorageVolumeFolderitemBinding implements ViewBinding {
  /**
   * Root of the row, returned by getRoot. bind casts the given view to RelativeLayout, which
   * throws ClassCastException for any other type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFolderIcon;

  @NonNull
  public final TextView tvStorageFolderInfo;

  private WidgetNasSysinfoStorageVolumeFolderitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFolderIcon, @NonNull TextView tvStorageFolderInfo) {
    this.rootView = rootView;
    this.ivFolderIcon = ivFolderIcon;
    this.tvStorageFolderInfo = tvStorageFolderInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoStorageVolumeFolderitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Creates a row with no parent, so the layout_ attributes on the root of the XML are not
    // applied until the caller attaches it with layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoStorageVolumeFolderitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_storage_volume_folderitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoStorageVolumeFolderitemBinding bind(@NonNull View rootView) {
    int id;
    // If iv_folder_icon is missing, the break happens before tv_storage_folder_info is checked, so
    // only iv_folder_icon is named.
    missingId: {
      id = R.id.iv_folder_icon;
      ImageView ivFolderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFolderIcon == null) {
        break missingId;
      }

      id = R.id.tv_storage_folder_info;
      TextView tvStorageFolderInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageFolderInfo == null) {
        break missingId;
      }

      return new WidgetNasSysinfoStorageVolumeFolderitemBinding((RelativeLayout) rootView,
          ivFolderIcon, tvStorageFolderInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

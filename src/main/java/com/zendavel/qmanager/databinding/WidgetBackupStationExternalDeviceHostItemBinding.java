/*
 * Gives typed access to the four children of the widget_backup_station_external_device_host_item
 * layout, whose root is a BackupStationExternalDeviceHostItem. The inflate methods inflate the
 * layout without attaching, add it to parent when asked, and pass the root to bind. bind looks up
 * the children by id in a fixed order and builds the binding only when all four are found;
 * otherwise it throws, naming the first missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStationExternalDeviceHostItem;

public final class WidgetBackupStationExternalDeviceHostItemBinding implements ViewBinding {
  @NonNull
  private final BackupStationExternalDeviceHostItem rootView;

  @NonNull
  public final LinearLayout linearlayoutJoblist;

  @NonNull
  public final RelativeLayout relativelayoutDeviceListTitle;

  @NonNull
  public final TextView textviewDeviceName;

  @NonNull
  public final TextView textviewDeviceTitle;

  private WidgetBackupStationExternalDeviceHostItemBinding(
      @NonNull BackupStationExternalDeviceHostItem rootView,
      @NonNull LinearLayout linearlayoutJoblist,
      @NonNull RelativeLayout relativelayoutDeviceListTitle,
      @NonNull TextView textviewDeviceName, @NonNull TextView textviewDeviceTitle) {
    this.rootView = rootView;
    this.linearlayoutJoblist = linearlayoutJoblist;
    this.relativelayoutDeviceListTitle = relativelayoutDeviceListTitle;
    this.textviewDeviceName = textviewDeviceName;
    this.textviewDeviceTitle = textviewDeviceTitle;
  }

  @Override
  @NonNull
  public BackupStationExternalDeviceHostItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupStationExternalDeviceHostItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupStationExternalDeviceHostItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_backup_station_external_device_host_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupStationExternalDeviceHostItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.linearlayout_joblist;
      LinearLayout linearlayoutJoblist = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutJoblist == null) {
        break missingId;
      }

      id = R.id.relativelayout_device_list_title;
      RelativeLayout relativelayoutDeviceListTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutDeviceListTitle == null) {
        break missingId;
      }

      id = R.id.textview_device_name;
      TextView textviewDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeviceName == null) {
        break missingId;
      }

      id = R.id.textview_device_title;
      TextView textviewDeviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeviceTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null. For example, if textview_device_name
      // is missing, the break happens there and textview_device_title is never searched.
      return new WidgetBackupStationExternalDeviceHostItemBinding((BackupStationExternalDeviceHostItem) rootView,
          linearlayoutJoblist, relativelayoutDeviceListTitle, textviewDeviceName,
          textviewDeviceTitle);
    }
    // For example com.zendavel.qmanager:id/textview_device_title when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

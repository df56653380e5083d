/*
 * Binds the five child views of the widget_backup_station_external_device_job_item layout to typed
 * final fields, so callers reach them without repeated lookups. Either inflate overload builds the
 * view tree and passes it to bind, which resolves every required child once and then constructs
 * the binding. A caller can also use bind directly on a root that is already inflated. A missing
 * child or a wrongly typed root makes bind throw, so it never returns a partly filled binding.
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
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStationExternalDeviceJobItem;

public final class WidgetBackupStationExternalDeviceJobItemBinding implements ViewBinding {
  /**
   * Kept with its concrete row type so that getRoot can return the custom view to callers without
   * a cast.
   */
  @NonNull
  private final BackupStationExternalDeviceJobItem rootView;

  @NonNull
  public final RelativeLayout RelativeLayoutInfo;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final TextView textviewExternaldeviceTaskname;

  @NonNull
  public final TextView textviewExternaldeviceTaskschedule;

  @NonNull
  public final TextView textviewExternaldeviceTaskstatus;

  private WidgetBackupStationExternalDeviceJobItemBinding(
      @NonNull BackupStationExternalDeviceJobItem rootView,
      @NonNull RelativeLayout RelativeLayoutInfo, @NonNull ImageView imageButtonMore,
      @NonNull TextView textviewExternaldeviceTaskname,
      @NonNull TextView textviewExternaldeviceTaskschedule,
      @NonNull TextView textviewExternaldeviceTaskstatus) {
    this.rootView = rootView;
    this.RelativeLayoutInfo = RelativeLayoutInfo;
    this.imageButtonMore = imageButtonMore;
    this.textviewExternaldeviceTaskname = textviewExternaldeviceTaskname;
    this.textviewExternaldeviceTaskschedule = textviewExternaldeviceTaskschedule;
    this.textviewExternaldeviceTaskstatus = textviewExternaldeviceTaskstatus;
  }

  @Override
  @NonNull
  public BackupStationExternalDeviceJobItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupStationExternalDeviceJobItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupStationExternalDeviceJobItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // forced to false and done below instead, because the inflater would otherwise return the
    // parent rather than the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.widget_backup_station_external_device_job_item, parent, false);
    // If attachToParent is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupStationExternalDeviceJobItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The id is reassigned before each lookup, so a break leaves it holding the id that failed.
      // For example, if only textview_externaldevice_taskschedule is absent, three lookups succeed
      // and the exception names that id.
      id = R.id.RelativeLayout_Info;
      RelativeLayout RelativeLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutInfo == null) {
        break missingId;
      }

      id = R.id.imageButton_More;
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMore == null) {
        break missingId;
      }

      id = R.id.textview_externaldevice_taskname;
      TextView textviewExternaldeviceTaskname = ViewBindings.findChildViewById(rootView, id);
      if (textviewExternaldeviceTaskname == null) {
        break missingId;
      }

      id = R.id.textview_externaldevice_taskschedule;
      TextView textviewExternaldeviceTaskschedule = ViewBindings.findChildViewById(rootView, id);
      if (textviewExternaldeviceTaskschedule == null) {
        break missingId;
      }

      id = R.id.textview_externaldevice_taskstatus;
      TextView textviewExternaldeviceTaskstatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewExternaldeviceTaskstatus == null) {
        break missingId;
      }

      // The layout's root element must be a BackupStationExternalDeviceJobItem. Any other root
      // type throws ClassCastException here, even after every child has been found.
      return new WidgetBackupStationExternalDeviceJobItemBinding((BackupStationExternalDeviceJobItem) rootView,
          RelativeLayoutInfo, imageButtonMore, textviewExternaldeviceTaskname,
          textviewExternaldeviceTaskschedule, textviewExternaldeviceTaskstatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

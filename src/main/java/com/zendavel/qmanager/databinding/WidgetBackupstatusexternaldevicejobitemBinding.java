/*
 * Holds typed references to the views of the widget_backupstatusexternaldevicejobitem layout,
 * whose root must be a BackupStatusExternalDeviceJobItem. Both inflate overloads end in bind. bind
 * looks up nine child views by id in a fixed order. It either returns a binding that holds all
 * nine or throws, naming the first id it could not find. All fields are final and are set once in
 * the private constructor, so each new layout instance needs its own bind call.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusExternalDeviceJobItem;

public final class WidgetBackupstatusexternaldevicejobitemBinding implements ViewBinding {
  /**
   * The root view as passed to bind, typed by the cast there; getRoot hands it back unchanged.
   */
  @NonNull
  private final BackupStatusExternalDeviceJobItem rootView;

  @NonNull
  public final RelativeLayout RelativeLayoutInfo;

  @NonNull
  public final ImageButton imgbtnBackupstatusSourceDestination;

  @NonNull
  public final ImageButton imgbtnExternaldeviceMoreInfo;

  @NonNull
  public final ImageButton imgbtnExternaldeviceTaskStartStop;

  @NonNull
  public final RelativeLayout itemslavemenu;

  @NonNull
  public final RelativeLayout relativeLayoutCtrlBtn;

  @NonNull
  public final TextView textviewExternaldeviceTaskname;

  @NonNull
  public final TextView textviewExternaldeviceTaskschedule;

  @NonNull
  public final TextView textviewExternaldeviceTaskstatus;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private WidgetBackupstatusexternaldevicejobitemBinding(
      @NonNull BackupStatusExternalDeviceJobItem rootView,
      @NonNull RelativeLayout RelativeLayoutInfo,
      @NonNull ImageButton imgbtnBackupstatusSourceDestination,
      @NonNull ImageButton imgbtnExternaldeviceMoreInfo,
      @NonNull ImageButton imgbtnExternaldeviceTaskStartStop,
      @NonNull RelativeLayout itemslavemenu, @NonNull RelativeLayout relativeLayoutCtrlBtn,
      @NonNull TextView textviewExternaldeviceTaskname,
      @NonNull TextView textviewExternaldeviceTaskschedule,
      @NonNull TextView textviewExternaldeviceTaskstatus) {
    this.rootView = rootView;
    this.RelativeLayoutInfo = RelativeLayoutInfo;
    this.imgbtnBackupstatusSourceDestination = imgbtnBackupstatusSourceDestination;
    this.imgbtnExternaldeviceMoreInfo = imgbtnExternaldeviceMoreInfo;
    this.imgbtnExternaldeviceTaskStartStop = imgbtnExternaldeviceTaskStartStop;
    this.itemslavemenu = itemslavemenu;
    this.relativeLayoutCtrlBtn = relativeLayoutCtrlBtn;
    this.textviewExternaldeviceTaskname = textviewExternaldeviceTaskname;
    this.textviewExternaldeviceTaskschedule = textviewExternaldeviceTaskschedule;
    this.textviewExternaldeviceTaskstatus = textviewExternaldeviceTaskstatus;
  }

  @Override
  @NonNull
  public BackupStatusExternalDeviceJobItem getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static WidgetBackupstatusexternaldevicejobitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so parent, when given, only supplies layout
   * params; attaching, if asked for, is done afterwards by addView. attachToParent may be true
   * only when parent is non-null, since addView is called on it.
   */
  @NonNull
  public static WidgetBackupstatusexternaldevicejobitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_backupstatusexternaldevicejobitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and an instance of BackupStatusExternalDeviceJobItem,
   * or the cast on return throws ClassCastException.
   */
  @NonNull
  public static WidgetBackupstatusexternaldevicejobitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a lookup returns null the break leaves id holding the
    // id that failed. The checks run in the order shown, so only the first missing view is
    // reported. For example, if RelativeLayout_Info and the source/destination button are found
    // but the more-info button is not, the message names imgbtn_externaldevice_more_info.
    missingId: {
      id = R.id.RelativeLayout_Info;
      RelativeLayout RelativeLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (RelativeLayoutInfo == null) {
        break missingId;
      }

      id = R.id.imgbtn_backupstatus_source_destination;
      ImageButton imgbtnBackupstatusSourceDestination = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnBackupstatusSourceDestination == null) {
        break missingId;
      }

      id = R.id.imgbtn_externaldevice_more_info;
      ImageButton imgbtnExternaldeviceMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnExternaldeviceMoreInfo == null) {
        break missingId;
      }

      id = R.id.imgbtn_externaldevice_task_start_stop;
      ImageButton imgbtnExternaldeviceTaskStartStop = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnExternaldeviceTaskStartStop == null) {
        break missingId;
      }

      id = R.id.itemslavemenu;
      RelativeLayout itemslavemenu = ViewBindings.findChildViewById(rootView, id);
      if (itemslavemenu == null) {
        break missingId;
      }

      id = R.id.relativeLayout_CtrlBtn;
      RelativeLayout relativeLayoutCtrlBtn = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutCtrlBtn == null) {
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

      return new WidgetBackupstatusexternaldevicejobitemBinding((BackupStatusExternalDeviceJobItem) rootView, RelativeLayoutInfo,
          imgbtnBackupstatusSourceDestination, imgbtnExternaldeviceMoreInfo,
          imgbtnExternaldeviceTaskStartStop, itemslavemenu, relativeLayoutCtrlBtn,
          textviewExternaldeviceTaskname, textviewExternaldeviceTaskschedule,
          textviewExternaldeviceTaskstatus);
    }
    // Reached only after a break, since a full pass returns inside the block; getResourceName
    // turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

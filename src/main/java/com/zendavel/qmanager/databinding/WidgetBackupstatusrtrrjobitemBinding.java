/*
 * Holds typed references to the views of the widget_backupstatusrtrrjobitem layout, whose root
 * must be a BackupStatusRTRRJobItem. Both inflate overloads end in bind, which requires thirteen
 * child views: three image buttons, five layouts and five text views. It throws naming the first
 * absent one. Several ids, such as itemslavemenu, relativeLayout_CtrlBtn and
 * imgbtn_backupstatus_source_destination, also appear in the external-device item binding. Lookups
 * are scoped to the given rootView, so each binding gets its own layout's view for them.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusRTRRJobItem;

public final class WidgetBackupstatusrtrrjobitemBinding implements ViewBinding {
  /**
   * Root as given to bind, narrowed by the cast there; getRoot returns it as is.
   */
  @NonNull
  private final BackupStatusRTRRJobItem rootView;

  @NonNull
  public final ImageButton imgbtnBackupstatusSourceDestination;

  @NonNull
  public final ImageButton imgbtnRtrrMoreInfo;

  @NonNull
  public final ImageButton imgbtnRtrrTaskStartStop;

  @NonNull
  public final RelativeLayout itemslavemenu;

  @NonNull
  public final LinearLayout linearLayoutDestinationInfo;

  @NonNull
  public final LinearLayout linearLayoutSourceInfo;

  @NonNull
  public final RelativeLayout relativeLayoutCtrlBtn;

  @NonNull
  public final RelativeLayout relativeLayoutInfo;

  @NonNull
  public final TextView textviewRtrrTaskDestPath;

  @NonNull
  public final TextView textviewRtrrTaskSourcePath;

  @NonNull
  public final TextView textviewRtrrTaskname;

  @NonNull
  public final TextView textviewRtrrTaskschedule;

  @NonNull
  public final TextView textviewRtrrTaskstatus;

  /**
   * Private, so bind is the only way in, and it passes only non-null views.
   */
  private WidgetBackupstatusrtrrjobitemBinding(@NonNull BackupStatusRTRRJobItem rootView,
      @NonNull ImageButton imgbtnBackupstatusSourceDestination,
      @NonNull ImageButton imgbtnRtrrMoreInfo, @NonNull ImageButton imgbtnRtrrTaskStartStop,
      @NonNull RelativeLayout itemslavemenu,
      @NonNull LinearLayout linearLayoutDestinationInfo,
      @NonNull LinearLayout linearLayoutSourceInfo,
      @NonNull RelativeLayout relativeLayoutCtrlBtn, @NonNull RelativeLayout relativeLayoutInfo,
      @NonNull TextView textviewRtrrTaskDestPath, @NonNull TextView textviewRtrrTaskSourcePath,
      @NonNull TextView textviewRtrrTaskname, @NonNull TextView textviewRtrrTaskschedule,
      @NonNull TextView textviewRtrrTaskstatus) {
    this.rootView = rootView;
    this.imgbtnBackupstatusSourceDestination = imgbtnBackupstatusSourceDestination;
    this.imgbtnRtrrMoreInfo = imgbtnRtrrMoreInfo;
    this.imgbtnRtrrTaskStartStop = imgbtnRtrrTaskStartStop;
    this.itemslavemenu = itemslavemenu;
    this.linearLayoutDestinationInfo = linearLayoutDestinationInfo;
    this.linearLayoutSourceInfo = linearLayoutSourceInfo;
    this.relativeLayoutCtrlBtn = relativeLayoutCtrlBtn;
    this.relativeLayoutInfo = relativeLayoutInfo;
    this.textviewRtrrTaskDestPath = textviewRtrrTaskDestPath;
    this.textviewRtrrTaskSourcePath = textviewRtrrTaskSourcePath;
    this.textviewRtrrTaskname = textviewRtrrTaskname;
    this.textviewRtrrTaskschedule = textviewRtrrTaskschedule;
    this.textviewRtrrTaskstatus = textviewRtrrTaskstatus;
  }

  @Override
  @NonNull
  public BackupStatusRTRRJobItem getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no container-derived layout
   * params; the caller adds it wherever it is shown.
   */
  @NonNull
  public static WidgetBackupstatusrtrrjobitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so a given parent only supplies layout params. attachToParent
   * may be true only with a non-null parent, since addView is called on it, and attaching happens
   * before bind checks the views.
   */
  @NonNull
  public static WidgetBackupstatusrtrrjobitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_backupstatusrtrrjobitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a BackupStatusRTRRJobItem, or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static WidgetBackupstatusrtrrjobitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that was not found. The
    // order is fixed, so if both relativeLayout_CtrlBtn and relativeLayout_Info are absent, only
    // relativeLayout_CtrlBtn is reported, because it is checked first. A full pass returns from
    // inside the block.
    missingId: {
      id = R.id.imgbtn_backupstatus_source_destination;
      ImageButton imgbtnBackupstatusSourceDestination = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnBackupstatusSourceDestination == null) {
        break missingId;
      }

      id = R.id.imgbtn_rtrr_more_info;
      ImageButton imgbtnRtrrMoreInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnRtrrMoreInfo == null) {
        break missingId;
      }

      id = R.id.imgbtn_rtrr_task_start_stop;
      ImageButton imgbtnRtrrTaskStartStop = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnRtrrTaskStartStop == null) {
        break missingId;
      }

      id = R.id.itemslavemenu;
      RelativeLayout itemslavemenu = ViewBindings.findChildViewById(rootView, id);
      if (itemslavemenu == null) {
        break missingId;
      }

      id = R.id.linearLayout_DestinationInfo;
      LinearLayout linearLayoutDestinationInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutDestinationInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_SourceInfo;
      LinearLayout linearLayoutSourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSourceInfo == null) {
        break missingId;
      }

      id = R.id.relativeLayout_CtrlBtn;
      RelativeLayout relativeLayoutCtrlBtn = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutCtrlBtn == null) {
        break missingId;
      }

      id = R.id.relativeLayout_Info;
      RelativeLayout relativeLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInfo == null) {
        break missingId;
      }

      id = R.id.textview_rtrr_task_dest_path;
      TextView textviewRtrrTaskDestPath = ViewBindings.findChildViewById(rootView, id);
      if (textviewRtrrTaskDestPath == null) {
        break missingId;
      }

      id = R.id.textview_rtrr_task_source_path;
      TextView textviewRtrrTaskSourcePath = ViewBindings.findChildViewById(rootView, id);
      if (textviewRtrrTaskSourcePath == null) {
        break missingId;
      }

      id = R.id.textview_rtrr_taskname;
      TextView textviewRtrrTaskname = ViewBindings.findChildViewById(rootView, id);
      if (textviewRtrrTaskname == null) {
        break missingId;
      }

      id = R.id.textview_rtrr_taskschedule;
      TextView textviewRtrrTaskschedule = ViewBindings.findChildViewById(rootView, id);
      if (textviewRtrrTaskschedule == null) {
        break missingId;
      }

      id = R.id.textview_rtrr_taskstatus;
      TextView textviewRtrrTaskstatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewRtrrTaskstatus == null) {
        break missingId;
      }

      return new WidgetBackupstatusrtrrjobitemBinding((BackupStatusRTRRJobItem) rootView,
          imgbtnBackupstatusSourceDestination, imgbtnRtrrMoreInfo, imgbtnRtrrTaskStartStop,
          itemslavemenu, linearLayoutDestinationInfo, linearLayoutSourceInfo,
          relativeLayoutCtrlBtn, relativeLayoutInfo, textviewRtrrTaskDestPath,
          textviewRtrrTaskSourcePath, textviewRtrrTaskname, textviewRtrrTaskschedule,
          textviewRtrrTaskstatus);
    }
    // Runs only after a break; getResourceName expands id into its package:type/entry name, and
    // the resulting NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

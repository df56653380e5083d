/*
 * Holds typed references to the views of the widget_backupstatusrsyncitem layout, whose root must
 * be a BackupStatusRsyncItem. Both inflate overloads end in bind, which looks up fourteen child
 * views by id: eleven are required and three may be absent. A missing required view makes bind
 * throw with that view's resource name, while a missing optional view leaves its field null.
 * Callers must null-check imgbtnMore, imgbtnRsyncTaskStartStop and togglebtnSwitch before use, but
 * can use the other fields directly.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusRsyncItem;

public final class WidgetBackupstatusrsyncitemBinding implements ViewBinding {
  @NonNull
  private final BackupStatusRsyncItem rootView;

  /**
   * Null when the inflated layout has no view with this id; bind never rejects the binding for it.
   */
  @Nullable
  public final ImageButton imgbtnMore;

  @Nullable
  public final ImageButton imgbtnRsyncTaskStartStop;

  @NonNull
  public final LinearLayout linearLayoutDestinationInfo;

  @NonNull
  public final LinearLayout linearLayoutSourceInfo;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textviewRsyncLastBackupStatus;

  @NonNull
  public final TextView textviewRsyncTaskDestPath;

  @NonNull
  public final TextView textviewRsyncTaskSourcePath;

  @NonNull
  public final TextView textviewRsyncTasklaskbackup;

  @NonNull
  public final TextView textviewRsyncTaskname;

  @NonNull
  public final TextView textviewRsyncTaskschedule;

  @NonNull
  public final TextView textviewRsyncTaskstatus;

  /**
   * Like the two image buttons, null when absent from the layout; bind looks it up after the
   * required views and never fails on it.
   */
  @Nullable
  public final ToggleButton togglebtnSwitch;

  private WidgetBackupstatusrsyncitemBinding(@NonNull BackupStatusRsyncItem rootView,
      @Nullable ImageButton imgbtnMore, @Nullable ImageButton imgbtnRsyncTaskStartStop,
      @NonNull LinearLayout linearLayoutDestinationInfo,
      @NonNull LinearLayout linearLayoutSourceInfo, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textviewRsyncLastBackupStatus,
      @NonNull TextView textviewRsyncTaskDestPath, @NonNull TextView textviewRsyncTaskSourcePath,
      @NonNull TextView textviewRsyncTasklaskbackup, @NonNull TextView textviewRsyncTaskname,
      @NonNull TextView textviewRsyncTaskschedule, @NonNull TextView textviewRsyncTaskstatus,
      @Nullable ToggleButton togglebtnSwitch) {
    this.rootView = rootView;
    this.imgbtnMore = imgbtnMore;
    this.imgbtnRsyncTaskStartStop = imgbtnRsyncTaskStartStop;
    this.linearLayoutDestinationInfo = linearLayoutDestinationInfo;
    this.linearLayoutSourceInfo = linearLayoutSourceInfo;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textviewRsyncLastBackupStatus = textviewRsyncLastBackupStatus;
    this.textviewRsyncTaskDestPath = textviewRsyncTaskDestPath;
    this.textviewRsyncTaskSourcePath = textviewRsyncTaskSourcePath;
    this.textviewRsyncTasklaskbackup = textviewRsyncTasklaskbackup;
    this.textviewRsyncTaskname = textviewRsyncTaskname;
    this.textviewRsyncTaskschedule = textviewRsyncTaskschedule;
    this.textviewRsyncTaskstatus = textviewRsyncTaskstatus;
    this.togglebtnSwitch = togglebtnSwitch;
  }

  @Override
  @NonNull
  public BackupStatusRsyncItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupstatusrsyncitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so a given parent only supplies layout params; attachToParent
   * may be true only with a non-null parent, because addView is then called on it.
   */
  @NonNull
  public static WidgetBackupstatusrsyncitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_backupstatusrsyncitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be an instance of BackupStatusRsyncItem, or the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static WidgetBackupstatusrsyncitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is assigned only before required lookups, so after a break it names the required view
    // that was missing; the optional lookups pass their id directly and leave id untouched. For
    // example, if imgbtn_more is absent but every required view exists, imgbtnMore is null and
    // bind returns normally. If textView2 is absent, the message names textView2, since textView1
    // was checked first and found.
    missingId: {
      // Optional views: these may be absent in some layout variants.
      ImageButton imgbtnMore = ViewBindings.findChildViewById(rootView, R.id.imgbtn_more);

      // Fetched ahead of the required checks, yet a null result here never breaks out of the
      // block.
      ImageButton imgbtnRsyncTaskStartStop = ViewBindings.findChildViewById(rootView, R.id.imgbtn_rsync_task_start_stop);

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

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textview_rsync_last_backup_status;
      TextView textviewRsyncLastBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewRsyncLastBackupStatus == null) {
        break missingId;
      }

      id = R.id.textview_rsync_task_dest_path;
      TextView textviewRsyncTaskDestPath = ViewBindings.findChildViewById(rootView, id);
      if (textviewRsyncTaskDestPath == null) {
        break missingId;
      }

      id = R.id.textview_rsync_task_source_path;
      TextView textviewRsyncTaskSourcePath = ViewBindings.findChildViewById(rootView, id);
      if (textviewRsyncTaskSourcePath == null) {
        break missingId;
      }

      id = R.id.textview_rsync_tasklaskbackup;
      TextView textviewRsyncTasklaskbackup = ViewBindings.findChildViewById(rootView, id);
      if (textviewRsyncTasklaskbackup == null) {
        break missingId;
      }

      id = R.id.textview_rsync_taskname;
      TextView textviewRsyncTaskname = ViewBindings.findChildViewById(rootView, id);
      if (textviewRsyncTaskname == null) {
        break missingId;
      }

      id = R.id.textview_rsync_taskschedule;
      TextView textviewRsyncTaskschedule = ViewBindings.findChildViewById(rootView, id);
      if (textviewRsyncTaskschedule == null) {
        break missingId;
      }

      id = R.id.textview_rsync_taskstatus;
      TextView textviewRsyncTaskstatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewRsyncTaskstatus == null) {
        break missingId;
      }

      // Looked up last; its result, null or not, goes straight into the constructor.
      ToggleButton togglebtnSwitch = ViewBindings.findChildViewById(rootView, R.id.togglebtn_switch);

      return new WidgetBackupstatusrsyncitemBinding((BackupStatusRsyncItem) rootView, imgbtnMore,
          imgbtnRsyncTaskStartStop, linearLayoutDestinationInfo, linearLayoutSourceInfo, textView1,
          textView2, textviewRsyncLastBackupStatus, textviewRsyncTaskDestPath,
          textviewRsyncTaskSourcePath, textviewRsyncTasklaskbackup, textviewRsyncTaskname,
          textviewRsyncTaskschedule, textviewRsyncTaskstatus, togglebtnSwitch);
    }
    // Reached only through a break from a required lookup; getResourceName gives the
    // package:type/entry form of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

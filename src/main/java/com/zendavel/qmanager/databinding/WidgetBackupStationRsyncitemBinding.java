/*
 * Binds the twelve child views of the widget_backup_station_rsyncitem layout to typed final fields
 * on top of a BackupStationRsyncItem root. Both inflate overloads end in bind. bind looks up every
 * id in a fixed order, stops at the first one that is absent, and reports that one by name.
 * Because the constructor is private and only bind calls it, every field of a returned instance
 * refers to a view that was actually found.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStationRsyncItem;

public final class WidgetBackupStationRsyncitemBinding implements ViewBinding {
  /**
   * getRoot returns this field with its concrete type, so callers can use BackupStationRsyncItem
   * methods without casting.
   */
  @NonNull
  private final BackupStationRsyncItem rootView;

  @NonNull
  public final ImageButton imgbtnMore;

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

  private WidgetBackupStationRsyncitemBinding(@NonNull BackupStationRsyncItem rootView,
      @NonNull ImageButton imgbtnMore, @NonNull LinearLayout linearLayoutDestinationInfo,
      @NonNull LinearLayout linearLayoutSourceInfo, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textviewRsyncLastBackupStatus,
      @NonNull TextView textviewRsyncTaskDestPath, @NonNull TextView textviewRsyncTaskSourcePath,
      @NonNull TextView textviewRsyncTasklaskbackup, @NonNull TextView textviewRsyncTaskname,
      @NonNull TextView textviewRsyncTaskschedule, @NonNull TextView textviewRsyncTaskstatus) {
    this.rootView = rootView;
    this.imgbtnMore = imgbtnMore;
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
  }

  @Override
  @NonNull
  public BackupStationRsyncItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupStationRsyncitemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no parent-derived layout params and is not attached. The
    // caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupStationRsyncitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always passed as false to the inflater so that the returned view is the
    // layout's own root. The optional attachment happens in the next step.
    View root = inflater.inflate(R.layout.widget_backup_station_rsyncitem, parent, false);
    // Calling this with attachToParent set to true and a null parent fails on the addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupStationRsyncitemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The order of these lookups sets which id is reported when several are missing. Only the
      // first one absent in this sequence is named.
      id = R.id.imgbtn_more;
      // The lookup result is cast to the declared field type. A view with this id but of an
      // unrelated class therefore fails with ClassCastException, not with the missing-view
      // exception.
      ImageButton imgbtnMore = ViewBindings.findChildViewById(rootView, id);
      if (imgbtnMore == null) {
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

      // Matching is by id alone, so textView1 and textView2 must exist under this root with
      // exactly these ids.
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

      // Runs only when all twelve lookups succeed. The root itself must be a
      // BackupStationRsyncItem, or the cast throws.
      return new WidgetBackupStationRsyncitemBinding((BackupStationRsyncItem) rootView, imgbtnMore,
          linearLayoutDestinationInfo, linearLayoutSourceInfo, textView1, textView2,
          textviewRsyncLastBackupStatus, textviewRsyncTaskDestPath, textviewRsyncTaskSourcePath,
          textviewRsyncTasklaskbackup, textviewRsyncTaskname, textviewRsyncTaskschedule,
          textviewRsyncTaskstatus);
    }
    // Reached only through a break. If, say, linearLayout_SourceInfo is the only child missing,
    // the first two lookups succeed and the message ends with that view's full resource name, of
    // the form package:id/linearLayout_SourceInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

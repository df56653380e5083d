/*
 * Binds the five child views of the widget_backup_station_rtrr_job_item layout, whose root is a
 * BackupStationRTRRJobItem, to typed final fields. Inflating, through either overload, always
 * leads into bind. bind checks the required ids in a fixed order and either builds the binding
 * with every view present or throws with the name of the first missing id.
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
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStationRTRRJobItem;

public final class WidgetBackupStationRtrrJobItemBinding implements ViewBinding {
  @NonNull
  private final BackupStationRTRRJobItem rootView;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final RelativeLayout relativeLayoutInfo;

  @NonNull
  public final TextView textviewRtrrTaskname;

  @NonNull
  public final TextView textviewRtrrTaskschedule;

  @NonNull
  public final TextView textviewRtrrTaskstatus;

  /**
   * Only bind calls this constructor, after it has confirmed every view is non-null.
   */
  private WidgetBackupStationRtrrJobItemBinding(@NonNull BackupStationRTRRJobItem rootView,
      @NonNull ImageView imageButtonMore, @NonNull RelativeLayout relativeLayoutInfo,
      @NonNull TextView textviewRtrrTaskname, @NonNull TextView textviewRtrrTaskschedule,
      @NonNull TextView textviewRtrrTaskstatus) {
    this.rootView = rootView;
    this.imageButtonMore = imageButtonMore;
    this.relativeLayoutInfo = relativeLayoutInfo;
    this.textviewRtrrTaskname = textviewRtrrTaskname;
    this.textviewRtrrTaskschedule = textviewRtrrTaskschedule;
    this.textviewRtrrTaskstatus = textviewRtrrTaskstatus;
  }

  @Override
  @NonNull
  public BackupStationRTRRJobItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupStationRtrrJobItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupStationRtrrJobItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false so the inflater returns the inflated root itself.
    // Attachment, if requested, is done just after and requires parent to be non-null.
    View root = inflater.inflate(R.layout.widget_backup_station_rtrr_job_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupStationRtrrJobItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Declared as ImageView, so the view with id imageButton_More may be an ImageView or any
      // subclass such as ImageButton. A view of any other type throws ClassCastException.
      id = R.id.imageButton_More;
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMore == null) {
        break missingId;
      }

      // relativeLayout_Info is a separate id from the RelativeLayout_Info used in the
      // external-device job item, so each layout must define the spelling used here.
      id = R.id.relativeLayout_Info;
      RelativeLayout relativeLayoutInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutInfo == null) {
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

      // Executes only after all five lookups succeed. The root cast fails unless the layout's root
      // element is a BackupStationRTRRJobItem.
      return new WidgetBackupStationRtrrJobItemBinding((BackupStationRTRRJobItem) rootView,
          imageButtonMore, relativeLayoutInfo, textviewRtrrTaskname, textviewRtrrTaskschedule,
          textviewRtrrTaskstatus);
    }
    // Reached only through a break. getResourceName turns the failed numeric id into a readable
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

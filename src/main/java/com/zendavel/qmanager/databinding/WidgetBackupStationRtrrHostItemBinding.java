/*
 * Binds the widget_backup_station_rtrr_host_item layout, whose root is a
 * BackupStationRTRRHostItem, to four typed child fields: a job-list container, two text views and
 * a switch. The inflate overloads create the tree and hand it to bind. bind resolves each id in
 * turn and throws, naming the first id not found, rather than returning an incomplete binding.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStationRTRRHostItem;

public final class WidgetBackupStationRtrrHostItemBinding implements ViewBinding {
  /**
   * Typed as the custom host row so that getRoot needs no cast at the call site.
   */
  @NonNull
  private final BackupStationRTRRHostItem rootView;

  @NonNull
  public final LinearLayout linearlayoutJoblist;

  @NonNull
  public final TextView textviewHostName;

  @NonNull
  public final TextView textviewHostTitle;

  @NonNull
  public final SwitchCompat toggleButtonBtn;

  private WidgetBackupStationRtrrHostItemBinding(@NonNull BackupStationRTRRHostItem rootView,
      @NonNull LinearLayout linearlayoutJoblist, @NonNull TextView textviewHostName,
      @NonNull TextView textviewHostTitle, @NonNull SwitchCompat toggleButtonBtn) {
    this.rootView = rootView;
    this.linearlayoutJoblist = linearlayoutJoblist;
    this.textviewHostName = textviewHostName;
    this.textviewHostTitle = textviewHostTitle;
    this.toggleButtonBtn = toggleButtonBtn;
  }

  @Override
  @NonNull
  public BackupStationRTRRHostItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBackupStationRtrrHostItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params. Adding it to a container is left to
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupStationRtrrHostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated root as the return value. The attachToParent flag is
    // applied separately, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_backup_station_rtrr_host_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupStationRtrrHostItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // On a break, id still holds the id that failed. If only textview_host_title is missing, two
      // lookups succeed first and the message names textview_host_title.
      id = R.id.linearlayout_joblist;
      LinearLayout linearlayoutJoblist = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutJoblist == null) {
        break missingId;
      }

      id = R.id.textview_host_name;
      TextView textviewHostName = ViewBindings.findChildViewById(rootView, id);
      if (textviewHostName == null) {
        break missingId;
      }

      id = R.id.textview_host_title;
      TextView textviewHostTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewHostTitle == null) {
        break missingId;
      }

      id = R.id.toggleButton_Btn;
      // The view with this id must be a SwitchCompat or a subclass of it. Any other view type
      // throws ClassCastException at this assignment.
      SwitchCompat toggleButtonBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleButtonBtn == null) {
        break missingId;
      }

      // The layout's root element must be a BackupStationRTRRHostItem for this cast to succeed.
      return new WidgetBackupStationRtrrHostItemBinding((BackupStationRTRRHostItem) rootView,
          linearlayoutJoblist, textviewHostName, textviewHostTitle, toggleButtonBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

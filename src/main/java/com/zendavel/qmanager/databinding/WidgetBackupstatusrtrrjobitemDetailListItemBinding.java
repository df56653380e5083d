/*
 * Binds the four child views of one backup job source-and-destination list row to typed fields, so
 * callers reach them without repeated id lookups. Both inflate overloads build the row from its
 * layout and end in bind. bind looks up each child by id in a fixed order, casts the root to the
 * row's own view type and stores everything in one immutable binding. A failed lookup stops the
 * sequence and raises an exception naming the first missing id, so a binding either holds every
 * view or is never created.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusJobSourceDestinationItem;

public final class WidgetBackupstatusrtrrjobitemDetailListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the row class so callers need no cast.
   */
  @NonNull
  private final BackupStatusJobSourceDestinationItem rootView;

  @NonNull
  public final Button btnCentral;

  @NonNull
  public final TextView detailDestinationPath;

  @NonNull
  public final RelativeLayout detailSourceDestination;

  @NonNull
  public final TextView detailSourcePath;

  private WidgetBackupstatusrtrrjobitemDetailListItemBinding(
      @NonNull BackupStatusJobSourceDestinationItem rootView, @NonNull Button btnCentral,
      @NonNull TextView detailDestinationPath, @NonNull RelativeLayout detailSourceDestination,
      @NonNull TextView detailSourcePath) {
    this.rootView = rootView;
    this.btnCentral = btnCentral;
    this.detailDestinationPath = detailDestinationPath;
    this.detailSourceDestination = detailSourceDestination;
    this.detailSourcePath = detailSourcePath;
  }

  @Override
  @NonNull
  public BackupStatusJobSourceDestinationItem getRoot() {
    return rootView;
  }

  /**
   * Builds a detached row with no parent, so the root gets no parent-derived layout params until
   * someone adds it.
   */
  @NonNull
  public static WidgetBackupstatusrtrrjobitemDetailListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBackupstatusrtrrjobitemDetailListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to produce the root's layout params; attaching is left to the
    // addView below, so the inflated root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.widget_backupstatusrtrrjobitem_detail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBackupstatusrtrrjobitemDetailListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_central;
      Button btnCentral = ViewBindings.findChildViewById(rootView, id);
      if (btnCentral == null) {
        break missingId;
      }

      id = R.id.detail_destination_path;
      TextView detailDestinationPath = ViewBindings.findChildViewById(rootView, id);
      if (detailDestinationPath == null) {
        break missingId;
      }

      id = R.id.detail_source_destination;
      RelativeLayout detailSourceDestination = ViewBindings.findChildViewById(rootView, id);
      if (detailSourceDestination == null) {
        break missingId;
      }

      id = R.id.detail_source_path;
      TextView detailSourcePath = ViewBindings.findChildViewById(rootView, id);
      if (detailSourcePath == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not that row type, for example
      // when bind is handed some other view.
      return new WidgetBackupstatusrtrrjobitemDetailListItemBinding((BackupStatusJobSourceDestinationItem) rootView,
          btnCentral, detailDestinationPath, detailSourceDestination, detailSourcePath);
    }
    // For example, a row lacking detail_source_path yields the message with that id's full
    // resource name, package and type included.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a disk resource-monitor layout whose root is a Disk view. The layout holds a plain list
 * and an expandable list, each with its own swipe-to-refresh container. inflate creates the tree
 * and bind resolves all four children by id, so any absent child ends in an exception that names
 * it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.resourcemonitor.Disk;

public final class QneWidgetResourcemonitorDiskBinding implements ViewBinding {
  @NonNull
  private final Disk rootView;

  /**
   * diskexpandablelist and disklist are separate views with separate refresh containers. Which of
   * them is visible is not decided here.
   */
  @NonNull
  public final ExpandableListView diskexpandablelist;

  @NonNull
  public final ListView disklist;

  @NonNull
  public final SwipeRefreshLayout swiperefreshDiskexpandablelist;

  @NonNull
  public final SwipeRefreshLayout swiperefreshDisklist;

  private QneWidgetResourcemonitorDiskBinding(@NonNull Disk rootView,
      @NonNull ExpandableListView diskexpandablelist, @NonNull ListView disklist,
      @NonNull SwipeRefreshLayout swiperefreshDiskexpandablelist,
      @NonNull SwipeRefreshLayout swiperefreshDisklist) {
    this.rootView = rootView;
    this.diskexpandablelist = diskexpandablelist;
    this.disklist = disklist;
    this.swiperefreshDiskexpandablelist = swiperefreshDiskexpandablelist;
    this.swiperefreshDisklist = swiperefreshDisklist;
  }

  @Override
  @NonNull
  public Disk getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetResourcemonitorDiskBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetResourcemonitorDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the result is the Disk root, which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.qne_widget_resourcemonitor_disk, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetResourcemonitorDiskBinding bind(@NonNull View rootView) {
    int id;
    // The two lists are checked before their refresh containers. If several views are missing, the
    // exception names the earliest one in this sequence.
    missingId: {
      ExpandableListView diskexpandablelist = ViewBindings.findChildViewById(rootView, R.id.diskexpandablelist);
      if (diskexpandablelist == null) {
        id = R.id.diskexpandablelist;
        break missingId;
      }

      ListView disklist = ViewBindings.findChildViewById(rootView, R.id.disklist);
      if (disklist == null) {
        id = R.id.disklist;
        break missingId;
      }

      SwipeRefreshLayout swiperefreshDiskexpandablelist = ViewBindings.findChildViewById(rootView, R.id.swiperefresh_diskexpandablelist);
      if (swiperefreshDiskexpandablelist == null) {
        id = R.id.swiperefresh_diskexpandablelist;
        break missingId;
      }

      SwipeRefreshLayout swiperefreshDisklist = ViewBindings.findChildViewById(rootView, R.id.swiperefresh_disklist);
      if (swiperefreshDisklist == null) {
        id = R.id.swiperefresh_disklist;
        break missingId;
      }

      // Throws ClassCastException if the root element is not a Disk.
      return new QneWidgetResourcemonitorDiskBinding((Disk) rootView, diskexpandablelist, disklist,
          swiperefreshDiskexpandablelist, swiperefreshDisklist);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

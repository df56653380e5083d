/*
 * Binds one download task row whose root is a custom list item view, exposing an image view, an
 * inner linear container and four task text views. Inflate builds the row from its layout and
 * passes it to bind. bind looks up the six children by id, casts the root to the row type and
 * returns an immutable binding. The first child found missing stops the lookups and is named in a
 * thrown exception, so a returned binding never holds a null view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationAllTaskListItem;

public final class WidgetDownloadStationAllTaskListItemBinding implements ViewBinding {
  /**
   * Typed as the row class, so getRoot hands callers the custom item without a cast.
   */
  @NonNull
  private final DownloadStationAllTaskListItem rootView;

  @NonNull
  public final ImageView imageButtonMore;

  /**
   * A child container with id item, distinct from the root; binding fails if the layout lacks it.
   */
  @NonNull
  public final LinearLayout item;

  @NonNull
  public final TextView textviewTaskDownloaded;

  @NonNull
  public final TextView textviewTaskName;

  @NonNull
  public final TextView textviewTaskSize;

  @NonNull
  public final TextView textviewTaskStatus;

  private WidgetDownloadStationAllTaskListItemBinding(
      @NonNull DownloadStationAllTaskListItem rootView, @NonNull ImageView imageButtonMore,
      @NonNull LinearLayout item, @NonNull TextView textviewTaskDownloaded,
      @NonNull TextView textviewTaskName, @NonNull TextView textviewTaskSize,
      @NonNull TextView textviewTaskStatus) {
    this.rootView = rootView;
    this.imageButtonMore = imageButtonMore;
    this.item = item;
    this.textviewTaskDownloaded = textviewTaskDownloaded;
    this.textviewTaskName = textviewTaskName;
    this.textviewTaskSize = textviewTaskSize;
    this.textviewTaskStatus = textviewTaskStatus;
  }

  @Override
  @NonNull
  public DownloadStationAllTaskListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadStationAllTaskListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadStationAllTaskListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated row as the return value, so bind sees the row and not the
    // parent; attaching, when asked, happens just below and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_download_station_all_task_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadStationAllTaskListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Lookups run in this order and only the first failure is reported: if both imageButton_More
      // and textview_task_status are absent, the message names imageButton_More.
      id = R.id.imageButton_More;
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMore == null) {
        break missingId;
      }

      id = R.id.item;
      LinearLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.textview_task_downloaded;
      TextView textviewTaskDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskDownloaded == null) {
        break missingId;
      }

      id = R.id.textview_task_name;
      TextView textviewTaskName = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskName == null) {
        break missingId;
      }

      id = R.id.textview_task_size;
      TextView textviewTaskSize = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskSize == null) {
        break missingId;
      }

      id = R.id.textview_task_status;
      TextView textviewTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewTaskStatus == null) {
        break missingId;
      }

      // This cast runs only after all six lookups succeed, so a row of the wrong type passes every
      // id check and then throws ClassCastException.
      return new WidgetDownloadStationAllTaskListItemBinding((DownloadStationAllTaskListItem) rootView,
          imageButtonMore, item, textviewTaskDownloaded, textviewTaskName, textviewTaskSize,
          textviewTaskStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

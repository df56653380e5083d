/*
 * Binds the views of the widget_download_station_v420_list layout to typed fields, so callers can
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up twelve required children by ID in a fixed order and passes them,
 * with the root, to the private constructor. If any lookup returns null, bind throws instead of
 * returning a partial binding, so every public field of a returned instance is non-null.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationNewTypeFilter;

public final class WidgetDownloadStationV420ListBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose return type is narrowed to LinearLayout
   * so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A view type from another package; bind assigns the lookup result to this type, so a layout
   * element of another class fails there with ClassCastException.
   */
  @NonNull
  public final DownloadStationNewTypeFilter downloadStationNewTypeFilter;

  @NonNull
  public final ListView downloadstationList;

  @NonNull
  public final CheckedTextView downloadstationTypeActive;

  @NonNull
  public final CheckedTextView downloadstationTypeCompleted;

  @NonNull
  public final CheckedTextView downloadstationTypeDownloading;

  @NonNull
  public final CheckedTextView downloadstationTypeInactive;

  @NonNull
  public final LinearLayout linearlayoutEmptyLogs;

  @NonNull
  public final ImageView relativelayoutEmptyImg;

  @NonNull
  public final ScrollView scrollviewDownloadStationEmpty;

  /**
   * This and the next field are two distinct SwipeRefreshLayout views under different IDs; bind
   * requires both to exist in the layout.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshDownloadStation;

  @NonNull
  public final SwipeRefreshLayout swiperefreshDownloadStationEmpty;

  @NonNull
  public final TextView textviewEmptyString;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private WidgetDownloadStationV420ListBinding(@NonNull LinearLayout rootView,
      @NonNull DownloadStationNewTypeFilter downloadStationNewTypeFilter,
      @NonNull ListView downloadstationList, @NonNull CheckedTextView downloadstationTypeActive,
      @NonNull CheckedTextView downloadstationTypeCompleted,
      @NonNull CheckedTextView downloadstationTypeDownloading,
      @NonNull CheckedTextView downloadstationTypeInactive,
      @NonNull LinearLayout linearlayoutEmptyLogs, @NonNull ImageView relativelayoutEmptyImg,
      @NonNull ScrollView scrollviewDownloadStationEmpty,
      @NonNull SwipeRefreshLayout swiperefreshDownloadStation,
      @NonNull SwipeRefreshLayout swiperefreshDownloadStationEmpty,
      @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.downloadStationNewTypeFilter = downloadStationNewTypeFilter;
    this.downloadstationList = downloadstationList;
    this.downloadstationTypeActive = downloadstationTypeActive;
    this.downloadstationTypeCompleted = downloadstationTypeCompleted;
    this.downloadstationTypeDownloading = downloadstationTypeDownloading;
    this.downloadstationTypeInactive = downloadstationTypeInactive;
    this.linearlayoutEmptyLogs = linearlayoutEmptyLogs;
    this.relativelayoutEmptyImg = relativelayoutEmptyImg;
    this.scrollviewDownloadStationEmpty = scrollviewDownloadStationEmpty;
    this.swiperefreshDownloadStation = swiperefreshDownloadStation;
    this.swiperefreshDownloadStationEmpty = swiperefreshDownloadStationEmpty;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not turn the root's layout_ attributes into layout params.
   */
  @NonNull
  public static WidgetDownloadStationV420ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadStationV420ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be built for the root, and attachToRoot is
    // always false here. Attaching is left to addView below, so the view handed to bind is the
    // inflated root rather than the parent.
    View root = inflater.inflate(R.layout.widget_download_station_v420_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing ID throws with the view already added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadStationV420ListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block holds the success path, and each failed lookup breaks out of it to the
    // throw. ViewBindings.findChildViewById searches the root's descendants, not the root itself.
    missingId: {
      // id is set before each lookup so a failure reports the right entry. For example, if the
      // filter is found but downloadstation_list is not, id equals R.id.downloadstation_list at
      // the break, the message names it, and the filter already found is dropped.
      id = R.id.download_station_new_type_filter;
      DownloadStationNewTypeFilter downloadStationNewTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (downloadStationNewTypeFilter == null) {
        break missingId;
      }

      id = R.id.downloadstation_list;
      ListView downloadstationList = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationList == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_active;
      CheckedTextView downloadstationTypeActive = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeActive == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_completed;
      CheckedTextView downloadstationTypeCompleted = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeCompleted == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_downloading;
      CheckedTextView downloadstationTypeDownloading = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeDownloading == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_inactive;
      CheckedTextView downloadstationTypeInactive = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeInactive == null) {
        break missingId;
      }

      id = R.id.linearlayout_empty_logs;
      LinearLayout linearlayoutEmptyLogs = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyLogs == null) {
        break missingId;
      }

      id = R.id.relativelayout_empty_img;
      ImageView relativelayoutEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutEmptyImg == null) {
        break missingId;
      }

      id = R.id.scrollview_download_station_empty;
      ScrollView scrollviewDownloadStationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewDownloadStationEmpty == null) {
        break missingId;
      }

      id = R.id.swiperefresh_download_station;
      SwipeRefreshLayout swiperefreshDownloadStation = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshDownloadStation == null) {
        break missingId;
      }

      id = R.id.swiperefresh_download_station_empty;
      SwipeRefreshLayout swiperefreshDownloadStationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshDownloadStationEmpty == null) {
        break missingId;
      }

      id = R.id.textview_empty_string;
      TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyString == null) {
        break missingId;
      }

      // The root is cast only after all twelve lookups pass; a root of another type throws
      // ClassCastException here.
      return new WidgetDownloadStationV420ListBinding((LinearLayout) rootView,
          downloadStationNewTypeFilter, downloadstationList, downloadstationTypeActive,
          downloadstationTypeCompleted, downloadstationTypeDownloading,
          downloadstationTypeInactive, linearlayoutEmptyLogs, relativelayoutEmptyImg,
          scrollviewDownloadStationEmpty, swiperefreshDownloadStation,
          swiperefreshDownloadStationEmpty, textviewEmptyString);
    }
    // getResourceName turns the numeric ID into text of the form package:id/entry, so the message
    // shows a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the widget_downloadstation_v30_list layout: a ListView, four
 * CompoundToggleButton views, a DownloadStationTypeFilter, and the views shown for an empty list.
 * inflate hands the new root to bind. bind checks each id in a fixed order, then either builds the
 * instance or throws naming the first missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationTypeFilter;
import com.melrator.widget.CompoundToggleButton;

/**
 * Only bind can create an instance, since the constructor is private. Every public field is
 * therefore non-null once an instance exists.
 */
public final class WidgetDownloadstationV30ListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView downloadstationList;

  /**
   * The four toggle buttons are found by searching below rootView's children, so they may sit at
   * any depth in the layout. Each must be a CompoundToggleButton, or its assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final CompoundToggleButton downloadstationTypeActive;

  @NonNull
  public final CompoundToggleButton downloadstationTypeCompleted;

  @NonNull
  public final CompoundToggleButton downloadstationTypeDownloading;

  @NonNull
  public final CompoundToggleButton downloadstationTypeInactive;

  /**
   * Typed as the DownloadStationTypeFilter view class, so the view with id
   * include_downloadstationtypefilter must be of that class for bind to succeed.
   */
  @NonNull
  public final DownloadStationTypeFilter includeDownloadstationtypefilter;

  @NonNull
  public final LinearLayout linearlayoutEmptyDownload;

  @NonNull
  public final RelativeLayout relativelayoutEmptyImg;

  @NonNull
  public final TextView textviewEmptyString;

  private WidgetDownloadstationV30ListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView downloadstationList,
      @NonNull CompoundToggleButton downloadstationTypeActive,
      @NonNull CompoundToggleButton downloadstationTypeCompleted,
      @NonNull CompoundToggleButton downloadstationTypeDownloading,
      @NonNull CompoundToggleButton downloadstationTypeInactive,
      @NonNull DownloadStationTypeFilter includeDownloadstationtypefilter,
      @NonNull LinearLayout linearlayoutEmptyDownload,
      @NonNull RelativeLayout relativelayoutEmptyImg, @NonNull TextView textviewEmptyString) {
    this.rootView = rootView;
    this.downloadstationList = downloadstationList;
    this.downloadstationTypeActive = downloadstationTypeActive;
    this.downloadstationTypeCompleted = downloadstationTypeCompleted;
    this.downloadstationTypeDownloading = downloadstationTypeDownloading;
    this.downloadstationTypeInactive = downloadstationTypeInactive;
    this.includeDownloadstationtypefilter = includeDownloadstationtypefilter;
    this.linearlayoutEmptyDownload = linearlayoutEmptyDownload;
    this.relativelayoutEmptyImg = relativelayoutEmptyImg;
    this.textviewEmptyString = textviewEmptyString;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadstationV30ListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadstationV30ListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root. Attachment is always false here, so inflate
    // returns the layout's root, and addView attaches it afterwards when asked. A null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.widget_downloadstation_v30_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadstationV30ListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // If several views are missing, only the first in this order is reported. For example, with
      // both downloadstation_type_inactive and textview_empty_string absent, the block is left
      // holding downloadstation_type_inactive.
      id = R.id.downloadstation_list;
      ListView downloadstationList = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationList == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_active;
      CompoundToggleButton downloadstationTypeActive = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeActive == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_completed;
      CompoundToggleButton downloadstationTypeCompleted = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeCompleted == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_downloading;
      CompoundToggleButton downloadstationTypeDownloading = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeDownloading == null) {
        break missingId;
      }

      id = R.id.downloadstation_type_inactive;
      CompoundToggleButton downloadstationTypeInactive = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationTypeInactive == null) {
        break missingId;
      }

      id = R.id.include_downloadstationtypefilter;
      DownloadStationTypeFilter includeDownloadstationtypefilter = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadstationtypefilter == null) {
        break missingId;
      }

      id = R.id.linearlayout_empty_download;
      LinearLayout linearlayoutEmptyDownload = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyDownload == null) {
        break missingId;
      }

      id = R.id.relativelayout_empty_img;
      RelativeLayout relativelayoutEmptyImg = ViewBindings.findChildViewById(rootView, id);
      if (relativelayoutEmptyImg == null) {
        break missingId;
      }

      id = R.id.textview_empty_string;
      TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmptyString == null) {
        break missingId;
      }

      // Runs only when all nine lookups succeeded. The cast throws ClassCastException if the root
      // passed to bind is not a RelativeLayout.
      return new WidgetDownloadstationV30ListBinding((RelativeLayout) rootView,
          downloadstationList, downloadstationTypeActive, downloadstationTypeCompleted,
          downloadstationTypeDownloading, downloadstationTypeInactive,
          includeDownloadstationtypefilter, linearlayoutEmptyDownload, relativelayoutEmptyImg,
          textviewEmptyString);
    }
    // The int id is resolved to its resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

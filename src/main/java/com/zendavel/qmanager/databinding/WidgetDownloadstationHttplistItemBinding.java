/*
 * Binds one HTTP download list row so callers can reach its three buttons, two layouts and three
 * text fields through final fields instead of repeated ID lookups. Callers either inflate the row
 * layout or pass an already inflated view, and both routes end in bind, which fills every field or
 * throws. The root view must be a DownloadStationHTTPItem, and getRoot hands it back with that
 * type.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationHTTPItem;

public final class WidgetDownloadstationHttplistItemBinding implements ViewBinding {
  @NonNull
  private final DownloadStationHTTPItem rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnStatus;

  @NonNull
  public final RelativeLayout item;

  @NonNull
  public final RelativeLayout itemslavemenu;

  @NonNull
  public final TextView textviewCapacity;

  @NonNull
  public final TextView textviewFilename;

  @NonNull
  public final TextView textviewStatus;

  /**
   * Private so that instances come only from bind, which has already checked every child view for
   * null before calling here.
   */
  private WidgetDownloadstationHttplistItemBinding(@NonNull DownloadStationHTTPItem rootView,
      @NonNull ImageButton btnDelete, @NonNull ImageButton btnPlayPause,
      @NonNull ImageButton btnStatus, @NonNull RelativeLayout item,
      @NonNull RelativeLayout itemslavemenu, @NonNull TextView textviewCapacity,
      @NonNull TextView textviewFilename, @NonNull TextView textviewStatus) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnPlayPause = btnPlayPause;
    this.btnStatus = btnStatus;
    this.item = item;
    this.itemslavemenu = itemslavemenu;
    this.textviewCapacity = textviewCapacity;
    this.textviewFilename = textviewFilename;
    this.textviewStatus = textviewStatus;
  }

  @Override
  @NonNull
  public DownloadStationHTTPItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadstationHttplistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot resolve the layout_* attributes of the row's root
    // element against a parent, and the returned row is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadstationHttplistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build fitting layout params, while false stops it
    // attaching. The row is attached on the next line instead, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.widget_downloadstation_httplist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadstationHttplistItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by its ID.
    int id;
    // Each lookup assigns id before searching, so after a break id still holds the ID that failed.
    // Example: btn_delete is found but btn_play_pause is missing, so the break leaves id at
    // R.id.btn_play_pause and btn_status and the later IDs are never looked up.
    missingId: {
      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_status;
      ImageButton btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.item;
      RelativeLayout item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      id = R.id.itemslavemenu;
      RelativeLayout itemslavemenu = ViewBindings.findChildViewById(rootView, id);
      if (itemslavemenu == null) {
        break missingId;
      }

      id = R.id.textview_capacity;
      TextView textviewCapacity = ViewBindings.findChildViewById(rootView, id);
      if (textviewCapacity == null) {
        break missingId;
      }

      id = R.id.textview_filename;
      TextView textviewFilename = ViewBindings.findChildViewById(rootView, id);
      if (textviewFilename == null) {
        break missingId;
      }

      id = R.id.textview_status;
      TextView textviewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewStatus == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed.
      return new WidgetDownloadstationHttplistItemBinding((DownloadStationHTTPItem) rootView,
          btnDelete, btnPlayPause, btnStatus, item, itemslavemenu, textviewCapacity,
          textviewFilename, textviewStatus);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

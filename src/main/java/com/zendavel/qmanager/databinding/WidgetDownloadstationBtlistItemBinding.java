/*
 * Binds the widget_downloadstation_btlist_item layout, whose root is a DownloadStationBTItem view.
 * inflate builds the tree and passes its root to bind. bind looks up eight required children by ID
 * in order and either returns a binding holding them and the root, or throws naming the first
 * missing ID. Callers that hold the binding reach the item's buttons and text views without
 * further lookups.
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
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBTItem;

public final class WidgetDownloadstationBtlistItemBinding implements ViewBinding {
  /**
   * Typed as DownloadStationBTItem, and getRoot returns that type, so callers can use the root as
   * that class without a cast.
   */
  @NonNull
  private final DownloadStationBTItem rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnStatus;

  /**
   * A child RelativeLayout found under the ID item; it is a separate view from the root, which
   * bind takes by cast.
   */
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

  private WidgetDownloadstationBtlistItemBinding(@NonNull DownloadStationBTItem rootView,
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
  public DownloadStationBTItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadstationBtlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadstationBtlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed to false so the returned view is the item root, which bind casts to
    // DownloadStationBTItem; returning the parent instead would fail that cast.
    View root = inflater.inflate(R.layout.widget_downloadstation_btlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadstationBtlistItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out to the throw with id still set to that lookup's ID.
    // findChildViewById searches the root's descendants, not the root itself.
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

      // The cast to DownloadStationBTItem happens only after all eight lookups succeed; a layout
      // with another root type throws ClassCastException here.
      return new WidgetDownloadstationBtlistItemBinding((DownloadStationBTItem) rootView, btnDelete,
          btnPlayPause, btnStatus, item, itemslavemenu, textviewCapacity, textviewFilename,
          textviewStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

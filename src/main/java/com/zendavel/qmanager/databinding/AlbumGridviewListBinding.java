/*
 * Gives typed access to the views of the album_gridview_list layout, whose RelativeLayout root
 * holds a GridView, two TextViews, an ImageView and a nested RelativeLayout. Callers either use
 * inflate, which builds the layout and passes its root to bind, or call bind on a root they
 * already have. bind looks up each child by id and throws at the first one it cannot find, so a
 * constructed instance has every view field filled in.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class AlbumGridviewListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView NoSuchTypeofFileTextView;

  @NonNull
  public final GridView assetGrid;

  @NonNull
  public final ImageView fileNotFoundLayout;

  /**
   * Same object as rootView: bind fills this field by casting the root instead of searching for
   * it.
   */
  @NonNull
  public final RelativeLayout gridviewLayout;

  @NonNull
  public final RelativeLayout noFileLayoutAll;

  @NonNull
  public final TextView photoCountInfo;

  private AlbumGridviewListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView NoSuchTypeofFileTextView, @NonNull GridView assetGrid,
      @NonNull ImageView fileNotFoundLayout, @NonNull RelativeLayout gridviewLayout,
      @NonNull RelativeLayout noFileLayoutAll, @NonNull TextView photoCountInfo) {
    this.rootView = rootView;
    this.NoSuchTypeofFileTextView = NoSuchTypeofFileTextView;
    this.assetGrid = assetGrid;
    this.fileNotFoundLayout = fileNotFoundLayout;
    this.gridviewLayout = gridviewLayout;
    this.noFileLayoutAll = noFileLayoutAll;
    this.photoCountInfo = photoCountInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumGridviewListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumGridviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent but told not to attach, so the parent only supplies layout
    // parameters and the returned view stays the layout's own root. Attaching happens by hand
    // below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.album_gridview_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumGridviewListBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path below; reaching the
    // return means every lookup succeeded.
    missingId: {
      id = R.id.NoSuchTypeofFileTextView;
      TextView NoSuchTypeofFileTextView = ViewBindings.findChildViewById(rootView, id);
      if (NoSuchTypeofFileTextView == null) {
        break missingId;
      }

      id = R.id.asset_grid;
      GridView assetGrid = ViewBindings.findChildViewById(rootView, id);
      if (assetGrid == null) {
        break missingId;
      }

      id = R.id.fileNotFoundLayout;
      ImageView fileNotFoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (fileNotFoundLayout == null) {
        break missingId;
      }

      RelativeLayout gridviewLayout = (RelativeLayout) rootView;

      id = R.id.noFileLayoutAll;
      RelativeLayout noFileLayoutAll = ViewBindings.findChildViewById(rootView, id);
      if (noFileLayoutAll == null) {
        break missingId;
      }

      id = R.id.photoCountInfo;
      TextView photoCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (photoCountInfo == null) {
        break missingId;
      }

      return new AlbumGridviewListBinding((RelativeLayout) rootView, NoSuchTypeofFileTextView,
          assetGrid, fileNotFoundLayout, gridviewLayout, noFileLayoutAll, photoCountInfo);
    }
    // getResourceName returns the package:type/entry form, so a missing asset_grid gives a message
    // ending in ":id/asset_grid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

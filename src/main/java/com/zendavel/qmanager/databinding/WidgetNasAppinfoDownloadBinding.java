/*
 * Binds the download panel layout, whose root is a RelativeLayout, to the root and six children
 * found by id: three linear layouts, a relative layout, an image and a text view. bind also stores
 * the root a second time as llDownload. Inflation and binding run back to back, and bind throws on
 * the first missing child instead of returning a partial binding.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetNasAppinfoDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout downloadInfoList;

  @NonNull
  public final RelativeLayout downloadInfoTitle;

  @NonNull
  public final ImageView ivStationIcon;

  /**
   * Same object as rootView; bind assigns it from the root, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout llDownload;

  @NonNull
  public final LinearLayout llDownloadLeft;

  @NonNull
  public final LinearLayout llDownloadRight;

  @NonNull
  public final TextView tvTitle;

  private WidgetNasAppinfoDownloadBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout downloadInfoList, @NonNull RelativeLayout downloadInfoTitle,
      @NonNull ImageView ivStationIcon, @NonNull RelativeLayout llDownload,
      @NonNull LinearLayout llDownloadLeft, @NonNull LinearLayout llDownloadRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.downloadInfoList = downloadInfoList;
    this.downloadInfoTitle = downloadInfoTitle;
    this.ivStationIcon = ivStationIcon;
    this.llDownload = llDownload;
    this.llDownloadLeft = llDownloadLeft;
    this.llDownloadRight = llDownloadRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasAppinfoDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasAppinfoDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the root returned here is this layout's RelativeLayout even when
    // parent is given.
    View root = inflater.inflate(R.layout.widget_nas_appinfo_download, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasAppinfoDownloadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Checked order: downloadInfoList, downloadInfoTitle and ivStationIcon, then the root cast,
    // then llDownloadLeft, llDownloadRight and tvTitle.
    missingId: {
      id = R.id.download_info_list;
      LinearLayout downloadInfoList = ViewBindings.findChildViewById(rootView, id);
      if (downloadInfoList == null) {
        break missingId;
      }

      id = R.id.download_info_title;
      RelativeLayout downloadInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadInfoTitle == null) {
        break missingId;
      }

      id = R.id.iv_station_icon;
      ImageView ivStationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStationIcon == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up, because the child lookup covers views
      // below the root; a non-RelativeLayout root throws ClassCastException here, before the last
      // three lookups run.
      RelativeLayout llDownload = (RelativeLayout) rootView;

      id = R.id.ll_download_left;
      LinearLayout llDownloadLeft = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadLeft == null) {
        break missingId;
      }

      id = R.id.ll_download_right;
      LinearLayout llDownloadRight = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views.
      return new WidgetNasAppinfoDownloadBinding((RelativeLayout) rootView, downloadInfoList,
          downloadInfoTitle, ivStationIcon, llDownload, llDownloadLeft, llDownloadRight, tvTitle);
    }
    // If llDownloadLeft is absent, id was reassigned to R.id.ll_download_left after the icon
    // check, so the message names that view and not the icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

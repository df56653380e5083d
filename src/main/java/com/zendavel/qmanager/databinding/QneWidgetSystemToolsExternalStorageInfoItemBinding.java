/*
 * Binds the external storage info item layout, rooted in an ExternalStorageDeviceAdapterItem, to a
 * more icon, a LinearLayout for volumes and title, subtitle and content text views. inflate
 * produces the view tree and hands it to bind. bind checks the five children in a fixed order and
 * either returns a binding whose fields are all non-null or throws, naming the first missing id.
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
import com.zendavel.qmanagerhd.qne.systemtools.exteralstorage.ExternalStorageDeviceAdapterItem;

public final class QneWidgetSystemToolsExternalStorageInfoItemBinding implements ViewBinding {
  /**
   * The concrete adapter item view, returned by getRoot without a cast on the caller's side.
   */
  @NonNull
  private final ExternalStorageDeviceAdapterItem rootView;

  @NonNull
  public final ImageView ivStorageInfoMore;

  /**
   * Bound as a plain LinearLayout container, so whatever it holds is managed by the code using
   * this binding rather than by bound fields.
   */
  @NonNull
  public final LinearLayout llStorageInfoVolumes;

  @NonNull
  public final TextView tvStorageInfoContent;

  @NonNull
  public final TextView tvStorageInfoSubtitle;

  @NonNull
  public final TextView tvStorageInfoTitle;

  /**
   * Private, so callers must go through bind or inflate, which guarantee that all five views were
   * found.
   */
  private QneWidgetSystemToolsExternalStorageInfoItemBinding(
      @NonNull ExternalStorageDeviceAdapterItem rootView, @NonNull ImageView ivStorageInfoMore,
      @NonNull LinearLayout llStorageInfoVolumes, @NonNull TextView tvStorageInfoContent,
      @NonNull TextView tvStorageInfoSubtitle, @NonNull TextView tvStorageInfoTitle) {
    this.rootView = rootView;
    this.ivStorageInfoMore = ivStorageInfoMore;
    this.llStorageInfoVolumes = llStorageInfoVolumes;
    this.tvStorageInfoContent = tvStorageInfoContent;
    this.tvStorageInfoSubtitle = tvStorageInfoSubtitle;
    this.tvStorageInfoTitle = tvStorageInfoTitle;
  }

  @Override
  @NonNull
  public ExternalStorageDeviceAdapterItem getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the returned root uses only the layout parameters
   * of its own XML.
   */
  @NonNull
  public static QneWidgetSystemToolsExternalStorageInfoItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetSystemToolsExternalStorageInfoItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the item itself. The optional addView below
    // then attaches it without changing what bind searches.
    View root = inflater.inflate(R.layout.qne_widget_system_tools_external_storage_info_item, parent, false);
    // Passing true needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetSystemToolsExternalStorageInfoItemBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search, so when a lookup returns null the break leaves it on
    // that view. For example, a layout without tv_storage_info_subtitle passes the first three
    // checks and reports that id.
    missingId: {
      id = R.id.iv_storage_info_more;
      ImageView ivStorageInfoMore = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageInfoMore == null) {
        break missingId;
      }

      id = R.id.ll_storage_info_volumes;
      LinearLayout llStorageInfoVolumes = ViewBindings.findChildViewById(rootView, id);
      if (llStorageInfoVolumes == null) {
        break missingId;
      }

      id = R.id.tv_storage_info_content;
      TextView tvStorageInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageInfoContent == null) {
        break missingId;
      }

      id = R.id.tv_storage_info_subtitle;
      TextView tvStorageInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageInfoSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_storage_info_title;
      TextView tvStorageInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageInfoTitle == null) {
        break missingId;
      }

      // Requires the root to be an ExternalStorageDeviceAdapterItem; any other class throws
      // ClassCastException here.
      return new QneWidgetSystemToolsExternalStorageInfoItemBinding(
          (ExternalStorageDeviceAdapterItem) rootView, ivStorageInfoMore, llStorageInfoVolumes,
          tvStorageInfoContent, tvStorageInfoSubtitle, tvStorageInfoTitle);
    }
    // The id is converted to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

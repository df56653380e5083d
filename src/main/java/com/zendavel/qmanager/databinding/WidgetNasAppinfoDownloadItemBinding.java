/*
 * Binds a layout made of one icon and two text views under a LinearLayout root, so callers reach
 * those views through typed fields instead of repeated lookups. Either inflate overload builds the
 * view tree and passes it to bind. bind finds each required child and builds the holder. bind can
 * also wrap a tree that was inflated elsewhere.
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

public final class WidgetNasAppinfoDownloadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvItemValue;

  private WidgetNasAppinfoDownloadItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull TextView tvItem, @NonNull TextView tvItemValue) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.tvItem = tvItem;
    this.tvItemValue = tvItemValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasAppinfoDownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasAppinfoDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so the parent only supplies layout
    // params. The explicit addView below does the attaching, which means attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.widget_nas_appinfo_download_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasAppinfoDownloadItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result breaks out with id naming the first missing
    // view. For example, if iv_item_icon and tv_item are present but tv_item_value is absent, id
    // ends at R.id.tv_item_value and the thrown message names it.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_item_value;
      TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvItemValue == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new WidgetNasAppinfoDownloadItemBinding((LinearLayout) rootView, ivItemIcon, tvItem,
          tvItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

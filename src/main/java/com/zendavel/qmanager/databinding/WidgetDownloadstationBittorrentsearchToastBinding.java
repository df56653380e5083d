/*
 * Binds the widget_downloadstation_bittorrentsearch_toast layout. inflate builds the tree, and
 * bind finds three required children by ID and returns them with the root, or throws naming the
 * first ID that is missing. All fields are set once through the private constructor.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetDownloadstationBittorrentsearchToastBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView downloadstationBittorrentsearchToastMessage;

  /**
   * Declared as Button, so the view with ID img_toast_icon must be a Button or a subclass, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final Button imgToastIcon;

  /**
   * The same object as rootView; bind sets it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final RelativeLayout relativelayoutCustomizeToast;

  @NonNull
  public final TextView textAdded;

  private WidgetDownloadstationBittorrentsearchToastBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView downloadstationBittorrentsearchToastMessage, @NonNull Button imgToastIcon,
      @NonNull RelativeLayout relativelayoutCustomizeToast, @NonNull TextView textAdded) {
    this.rootView = rootView;
    this.downloadstationBittorrentsearchToastMessage = downloadstationBittorrentsearchToastMessage;
    this.imgToastIcon = imgToastIcon;
    this.relativelayoutCustomizeToast = relativelayoutCustomizeToast;
    this.textAdded = textAdded;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDownloadstationBittorrentsearchToastBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDownloadstationBittorrentsearchToastBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the toast root itself, which bind needs;
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.widget_downloadstation_bittorrentsearch_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDownloadstationBittorrentsearchToastBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.downloadstation_bittorrentsearch_toast_message;
      TextView downloadstationBittorrentsearchToastMessage = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationBittorrentsearchToastMessage == null) {
        break missingId;
      }

      id = R.id.img_toast_icon;
      Button imgToastIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgToastIcon == null) {
        break missingId;
      }

      // This field is the root itself, so it is taken by cast because the child lookup never
      // checks the root. id is left unchanged since this step cannot break out of the block.
      RelativeLayout relativelayoutCustomizeToast = (RelativeLayout) rootView;

      id = R.id.text_added;
      TextView textAdded = ViewBindings.findChildViewById(rootView, id);
      if (textAdded == null) {
        break missingId;
      }

      return new WidgetDownloadstationBittorrentsearchToastBinding((RelativeLayout) rootView,
          downloadstationBittorrentsearchToastMessage, imgToastIcon, relativelayoutCustomizeToast,
          textAdded);
    }
    // Reached only through a break. The message names the ID held in id, for example
    // package:id/text_added when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

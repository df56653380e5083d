/*
 * Binds the qne_widget_my_apps_header layout to an object holding its FrameLayout root, a button,
 * an image and a title text found by id. Both inflate overloads end in bind, which also accepts a
 * root inflated elsewhere.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QneWidgetMyAppsHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bGroupItemUpdateAll;

  @NonNull
  public final ImageView ivImageIndicator;

  @NonNull
  public final TextView tvGroupItemTitle;

  private QneWidgetMyAppsHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull Button bGroupItemUpdateAll, @NonNull ImageView ivImageIndicator,
      @NonNull TextView tvGroupItemTitle) {
    this.rootView = rootView;
    this.bGroupItemUpdateAll = bGroupItemUpdateAll;
    this.ivImageIndicator = ivImageIndicator;
    this.tvGroupItemTitle = tvGroupItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetMyAppsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetMyAppsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the header root itself, which bind needs; any
    // adding to the parent is done afterwards by hand.
    View root = inflater.inflate(R.layout.qne_widget_my_apps_header, parent, false);
    // A true flag with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetMyAppsHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.b_group_item_update_all;
      // The first of the three ids found missing is the one reported. A present view whose class
      // is not Button throws ClassCastException on this assignment.
      Button bGroupItemUpdateAll = ViewBindings.findChildViewById(rootView, id);
      if (bGroupItemUpdateAll == null) {
        break missingId;
      }

      id = R.id.iv_image_indicator;
      ImageView ivImageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivImageIndicator == null) {
        break missingId;
      }

      id = R.id.tv_group_item_title;
      TextView tvGroupItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupItemTitle == null) {
        break missingId;
      }

      // The FrameLayout cast is checked only after all three children are found, so a root of
      // another type fails here with ClassCastException.
      return new QneWidgetMyAppsHeaderBinding((FrameLayout) rootView, bGroupItemUpdateAll, ivImageIndicator,
          tvGroupItemTitle);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the inflated group row layout to its FrameLayout root plus a button, an image and a text
 * view. inflate creates the tree and hands it to bind. bind resolves the three children in order
 * and throws, naming the first absent id, if any is missing.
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

public final class WidgetMyAppsBaseExpandableAdapterGroupItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button bGroupItemUpdateAll;

  @NonNull
  public final ImageView ivImageIndicator;

  @NonNull
  public final TextView tvGroupItemTitle;

  private WidgetMyAppsBaseExpandableAdapterGroupItemBinding(@NonNull FrameLayout rootView,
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
  public static WidgetMyAppsBaseExpandableAdapterGroupItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMyAppsBaseExpandableAdapterGroupItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true and then added by hand, so bind always
    // receives this layout's own root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_my_apps_base_expandable_adapter_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMyAppsBaseExpandableAdapterGroupItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Lookups run button, image, text; when several views are absent, the error names the earliest
    // in that order.
    missingId: {
      id = R.id.b_group_item_update_all;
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

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new WidgetMyAppsBaseExpandableAdapterGroupItemBinding((FrameLayout) rootView,
          bGroupItemUpdateAll, ivImageIndicator, tvGroupItemTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes the list app-item layout as typed fields: the base frame, three images (more control,
 * indicator, state) and three text labels (content, title, type). inflate builds the tree from
 * R.layout.qts_widget_container_list_app_item, may attach it to a parent, and passes the root to
 * bind. bind uses the root itself as the base frame, searches for the six children in a fixed
 * order, and stops at the first one that is missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QtsWidgetContainerListAppItemBinding implements ViewBinding {
  /**
   * getRoot returns this field, and flCListItemBase holds the same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is filled by casting the root, not by a child lookup.
   */
  @NonNull
  public final FrameLayout flCListItemBase;

  @NonNull
  public final ImageView ivCListItemControlMore;

  @NonNull
  public final ImageView ivCListItemIndicator;

  @NonNull
  public final ImageView ivCListItemState;

  @NonNull
  public final TextView tvCListItemContent;

  @NonNull
  public final TextView tvCListItemTitle;

  @NonNull
  public final TextView tvCListItemType;

  private QtsWidgetContainerListAppItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCListItemBase, @NonNull ImageView ivCListItemControlMore,
      @NonNull ImageView ivCListItemIndicator, @NonNull ImageView ivCListItemState,
      @NonNull TextView tvCListItemContent, @NonNull TextView tvCListItemTitle,
      @NonNull TextView tvCListItemType) {
    this.rootView = rootView;
    this.flCListItemBase = flCListItemBase;
    this.ivCListItemControlMore = ivCListItemControlMore;
    this.ivCListItemIndicator = ivCListItemIndicator;
    this.ivCListItemState = ivCListItemState;
    this.tvCListItemContent = tvCListItemContent;
    this.tvCListItemTitle = tvCListItemTitle;
    this.tvCListItemType = tvCListItemType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtsWidgetContainerListAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so the caller is responsible for adding it to a view
    // tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtsWidgetContainerListAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root its layout params while still
    // returning the item root itself.
    View root = inflater.inflate(R.layout.qts_widget_container_list_app_item, parent, false);
    // If this is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtsWidgetContainerListAppItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id tracks the view being searched. After a break it names the first missing one; for
    // example, a missing content label leaves R.id.tv_c_list_item_content and skips the title and
    // type lookups.
    missingId: {
      // Throws ClassCastException when the root of the inflated layout is not a FrameLayout.
      FrameLayout flCListItemBase = (FrameLayout) rootView;

      id = R.id.iv_c_list_item_control_more;
      ImageView ivCListItemControlMore = ViewBindings.findChildViewById(rootView, id);
      if (ivCListItemControlMore == null) {
        break missingId;
      }

      id = R.id.iv_c_list_item_indicator;
      ImageView ivCListItemIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivCListItemIndicator == null) {
        break missingId;
      }

      id = R.id.iv_c_list_item_state;
      ImageView ivCListItemState = ViewBindings.findChildViewById(rootView, id);
      if (ivCListItemState == null) {
        break missingId;
      }

      id = R.id.tv_c_list_item_content;
      TextView tvCListItemContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCListItemContent == null) {
        break missingId;
      }

      id = R.id.tv_c_list_item_title;
      TextView tvCListItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCListItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_c_list_item_type;
      TextView tvCListItemType = ViewBindings.findChildViewById(rootView, id);
      if (tvCListItemType == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeed, so every field of the new binding is
      // non-null.
      return new QtsWidgetContainerListAppItemBinding((FrameLayout) rootView, flCListItemBase,
          ivCListItemControlMore, ivCListItemIndicator, ivCListItemState, tvCListItemContent,
          tvCListItemTitle, tvCListItemType);
    }
    // This runs only after a break. The ID left in id is resolved to its full resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

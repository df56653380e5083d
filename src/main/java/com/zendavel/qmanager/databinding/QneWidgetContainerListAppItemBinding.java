/*
 * Holds the FrameLayout root of the qne_widget_container_list_app_item layout plus seven child
 * views located by id, exposed as public final fields. Callers inflate through either inflate
 * overload, both of which end in bind, or call bind on a root they already have. flCListItemBase
 * is the root cast to FrameLayout rather than a found child, so it is the same object getRoot
 * returns.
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

public final class QneWidgetContainerListAppItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
  public final TextView tvCListItemState;

  @NonNull
  public final TextView tvCListItemTitle;

  @NonNull
  public final TextView tvCListItemType;

  /**
   * Takes the root twice, as rootView and as flCListItemBase; bind passes the same instance for
   * both.
   */
  private QneWidgetContainerListAppItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCListItemBase, @NonNull ImageView ivCListItemControlMore,
      @NonNull ImageView ivCListItemIndicator, @NonNull ImageView ivCListItemState,
      @NonNull TextView tvCListItemContent, @NonNull TextView tvCListItemState,
      @NonNull TextView tvCListItemTitle, @NonNull TextView tvCListItemType) {
    this.rootView = rootView;
    this.flCListItemBase = flCListItemBase;
    this.ivCListItemControlMore = ivCListItemControlMore;
    this.ivCListItemIndicator = ivCListItemIndicator;
    this.ivCListItemState = ivCListItemState;
    this.tvCListItemContent = tvCListItemContent;
    this.tvCListItemState = tvCListItemState;
    this.tvCListItemTitle = tvCListItemTitle;
    this.tvCListItemType = tvCListItemType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetContainerListAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, which leaves the caller responsible for adding
    // the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetContainerListAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate hand back the new root instead of the parent. When a parent is
    // given, it is used only to build layout params.
    View root = inflater.inflate(R.layout.qne_widget_container_list_app_item, parent, false);
    // Calling with true and a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetContainerListAppItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a FrameLayout throws ClassCastException before
      // any child is checked.
      FrameLayout flCListItemBase = (FrameLayout) rootView;
      id = R.id.iv_c_list_item_control_more;
      // Ids are tried in the order below and the first null stops the search. With both
      // iv_c_list_item_state and tv_c_list_item_type absent, the error names iv_c_list_item_state.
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

      id = R.id.tv_c_list_item_state;
      TextView tvCListItemState = ViewBindings.findChildViewById(rootView, id);
      if (tvCListItemState == null) {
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

      // The second cast of rootView repeats one that already passed, so it cannot throw at this
      // point.
      return new QneWidgetContainerListAppItemBinding((FrameLayout) rootView, flCListItemBase,
          ivCListItemControlMore, ivCListItemIndicator, ivCListItemState, tvCListItemContent,
          tvCListItemState, tvCListItemTitle, tvCListItemType);
    }
    // The resource name, not the raw integer id, goes into the message so the absent view can be
    // found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

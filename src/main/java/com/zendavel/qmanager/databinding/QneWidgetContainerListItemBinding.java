/*
 * Binds the qne_widget_container_list_item layout to an object with the same fields, ids and
 * lookup order as QneWidgetContainerListAppItemBinding, differing only in the layout it inflates.
 * The root must be a FrameLayout and is itself stored as flCListItemBase, while seven children are
 * found beneath it by id. The inflate overloads create the tree and call bind, and bind can also
 * wrap a root inflated elsewhere.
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

public final class QneWidgetContainerListItemBinding implements ViewBinding {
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
   * The constructor is private, so bind is the only way to get an instance. Every field is
   * non-null because bind builds one only after all lookups pass.
   */
  private QneWidgetContainerListItemBinding(@NonNull FrameLayout rootView,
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
  public static QneWidgetContainerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root's layout attributes are not converted into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetContainerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so that it returns the layout root, which bind needs; any
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.qne_widget_container_list_item, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent makes this line throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetContainerListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      // Casting before the lookups means a root of the wrong type throws ClassCastException even
      // if all seven children exist.
      FrameLayout flCListItemBase = (FrameLayout) rootView;
      id = R.id.iv_c_list_item_control_more;
      // An absent id gives null and breaks out. A present view that is not an ImageView throws
      // ClassCastException on this assignment instead.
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

      // This line is reached only when all seven lookups returned views, so the repeated
      // FrameLayout cast cannot fail here.
      return new QneWidgetContainerListItemBinding((FrameLayout) rootView, flCListItemBase,
          ivCListItemControlMore, ivCListItemIndicator, ivCListItemState, tvCListItemContent,
          tvCListItemState, tvCListItemTitle, tvCListItemType);
    }
    // Maps the id recorded at the break to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

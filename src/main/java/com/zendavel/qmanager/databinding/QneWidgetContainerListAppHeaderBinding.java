/*
 * Binds the qne_widget_container_list_app_header layout, whose root is a FrameLayout, to an object
 * holding that root and seven children found by id. The inflate overloads create the view tree and
 * finish in bind, which can also take a root inflated elsewhere. flCListHeadBase is not looked up:
 * it is the root itself, so it and getRoot always return the same object.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QneWidgetContainerListAppHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flCListHeadBase;

  @NonNull
  public final ProgressBar ivCListHeadCreating;

  @NonNull
  public final ImageView ivCListHeadIndicator;

  @NonNull
  public final ImageView ivCListHeadMore;

  @NonNull
  public final ImageView ivCListHeadState;

  @NonNull
  public final TextView tvCListHeadState;

  @NonNull
  public final TextView tvCListHeadTitle;

  @NonNull
  public final TextView tvCListHeadType;

  /**
   * rootView and flCListHeadBase arrive as the same instance, both produced by casts of one root
   * in bind.
   */
  private QneWidgetContainerListAppHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCListHeadBase, @NonNull ProgressBar ivCListHeadCreating,
      @NonNull ImageView ivCListHeadIndicator, @NonNull ImageView ivCListHeadMore,
      @NonNull ImageView ivCListHeadState, @NonNull TextView tvCListHeadState,
      @NonNull TextView tvCListHeadTitle, @NonNull TextView tvCListHeadType) {
    this.rootView = rootView;
    this.flCListHeadBase = flCListHeadBase;
    this.ivCListHeadCreating = ivCListHeadCreating;
    this.ivCListHeadIndicator = ivCListHeadIndicator;
    this.ivCListHeadMore = ivCListHeadMore;
    this.ivCListHeadState = ivCListHeadState;
    this.tvCListHeadState = tvCListHeadState;
    this.tvCListHeadTitle = tvCListHeadTitle;
    this.tvCListHeadType = tvCListHeadType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetContainerListAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetContainerListAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflated root, not the parent, comes back; the parent
    // only shapes layout params here.
    View root = inflater.inflate(R.layout.qne_widget_container_list_app_header, parent, false);
    // This needs a non-null parent when true; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetContainerListAppHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException even when every child id is present.
      FrameLayout flCListHeadBase = (FrameLayout) rootView;
      id = R.id.iv_c_list_head_creating;
      // The child under this id must be a ProgressBar, and any other class fails the assignment
      // with ClassCastException. An absent id yields null and breaks out.
      ProgressBar ivCListHeadCreating = ViewBindings.findChildViewById(rootView, id);
      if (ivCListHeadCreating == null) {
        break missingId;
      }

      id = R.id.iv_c_list_head_indicator;
      ImageView ivCListHeadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivCListHeadIndicator == null) {
        break missingId;
      }

      id = R.id.iv_c_list_head_more;
      ImageView ivCListHeadMore = ViewBindings.findChildViewById(rootView, id);
      if (ivCListHeadMore == null) {
        break missingId;
      }

      id = R.id.iv_c_list_head_state;
      ImageView ivCListHeadState = ViewBindings.findChildViewById(rootView, id);
      if (ivCListHeadState == null) {
        break missingId;
      }

      id = R.id.tv_c_list_head_state;
      TextView tvCListHeadState = ViewBindings.findChildViewById(rootView, id);
      if (tvCListHeadState == null) {
        break missingId;
      }

      id = R.id.tv_c_list_head_title;
      TextView tvCListHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCListHeadTitle == null) {
        break missingId;
      }

      id = R.id.tv_c_list_head_type;
      TextView tvCListHeadType = ViewBindings.findChildViewById(rootView, id);
      if (tvCListHeadType == null) {
        break missingId;
      }

      // Repeats the FrameLayout cast for the root field; it cannot fail here because the same cast
      // already succeeded at the top of the block.
      return new QneWidgetContainerListAppHeaderBinding((FrameLayout) rootView, flCListHeadBase,
          ivCListHeadCreating, ivCListHeadIndicator, ivCListHeadMore, ivCListHeadState,
          tvCListHeadState, tvCListHeadTitle, tvCListHeadType);
    }
    // getResourceName turns the failing id into its full resource name, so the message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

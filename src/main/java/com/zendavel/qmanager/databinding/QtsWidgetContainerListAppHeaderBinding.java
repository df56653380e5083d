/*
 * Maps the list app-header layout onto typed fields for its base frame, three images and two text
 * labels. inflate creates the tree from R.layout.qts_widget_container_list_app_header, optionally
 * adds it to a parent, and delegates to bind. bind treats the root FrameLayout as the base frame
 * and finds the other five views among the root's children. It throws with the resource name of
 * the first one that is absent.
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

public final class QtsWidgetContainerListAppHeaderBinding implements ViewBinding {
  /**
   * Same object as flCListHeadBase, because bind passes the root view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * No lookup is made for this field. It is the root frame cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout flCListHeadBase;

  @NonNull
  public final ImageView ivCListHeadIndicator;

  @NonNull
  public final ImageView ivCListHeadMore;

  @NonNull
  public final ImageView ivCListHeadState;

  @NonNull
  public final TextView tvCListHeadTitle;

  @NonNull
  public final TextView tvCListHeadType;

  private QtsWidgetContainerListAppHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCListHeadBase, @NonNull ImageView ivCListHeadIndicator,
      @NonNull ImageView ivCListHeadMore, @NonNull ImageView ivCListHeadState,
      @NonNull TextView tvCListHeadTitle, @NonNull TextView tvCListHeadType) {
    this.rootView = rootView;
    this.flCListHeadBase = flCListHeadBase;
    this.ivCListHeadIndicator = ivCListHeadIndicator;
    this.ivCListHeadMore = ivCListHeadMore;
    this.ivCListHeadState = ivCListHeadState;
    this.tvCListHeadTitle = tvCListHeadTitle;
    this.tvCListHeadType = tvCListHeadType;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtsWidgetContainerListAppHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtsWidgetContainerListAppHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params. The inflater is told not to attach so
    // the return value stays the header root, not the parent.
    View root = inflater.inflate(R.layout.qts_widget_container_list_app_header, parent, false);
    // Attaching needs a real parent; a null parent with a true flag throws NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtsWidgetContainerListAppHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break from any failed lookup leaves id holding that view's ID. For example, a missing
    // title stops at R.id.tv_c_list_head_title before the type label is searched.
    missingId: {
      // The cast throws ClassCastException if the inflated root is not a FrameLayout.
      FrameLayout flCListHeadBase = (FrameLayout) rootView;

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

      // The root is passed twice, as the private root and as the public base frame.
      return new QtsWidgetContainerListAppHeaderBinding((FrameLayout) rootView,
          flCListHeadBase, ivCListHeadIndicator, ivCListHeadMore, ivCListHeadState,
          tvCListHeadTitle, tvCListHeadType);
    }
    // Reached only after a break. The stored ID is resolved to its resource name so the exception
    // shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

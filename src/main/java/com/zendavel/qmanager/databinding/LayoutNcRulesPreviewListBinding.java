/*
 * Gives typed access to the views of the layout_nc_rules_preview_list layout: a
 * SwipeRefreshLayout, a ScrollView, a NotificationRulesPreviewGridListView, and an empty-state
 * LinearLayout with its own image and text. inflate builds the tree and forwards it to bind. bind
 * looks up six required children in a fixed order and creates the binding only once all are found.
 * Any missing child stops binding with a NullPointerException that names its resource.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationRulesPreviewGridListView;

public final class LayoutNcRulesPreviewListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyAppNameList;

  @NonNull
  public final LinearLayout llEmptyAppNameList;

  @NonNull
  public final NotificationRulesPreviewGridListView nrpglvAppNameList;

  @NonNull
  public final ScrollView scEmptyAppNameList;

  @NonNull
  public final SwipeRefreshLayout srlAppNameList;

  @NonNull
  public final TextView tvEmptyAppNameList;

  /**
   * Private, so the only instances are those bind builds from views it has found.
   */
  private LayoutNcRulesPreviewListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyAppNameList, @NonNull LinearLayout llEmptyAppNameList,
      @NonNull NotificationRulesPreviewGridListView nrpglvAppNameList,
      @NonNull ScrollView scEmptyAppNameList, @NonNull SwipeRefreshLayout srlAppNameList,
      @NonNull TextView tvEmptyAppNameList) {
    this.rootView = rootView;
    this.ivEmptyAppNameList = ivEmptyAppNameList;
    this.llEmptyAppNameList = llEmptyAppNameList;
    this.nrpglvAppNameList = nrpglvAppNameList;
    this.scEmptyAppNameList = scEmptyAppNameList;
    this.srlAppNameList = srlAppNameList;
    this.tvEmptyAppNameList = tvEmptyAppNameList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNcRulesPreviewListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root receives no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNcRulesPreviewListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; a non-null parent only supplies layout params, and
    // attachment is the addView step below.
    View root = inflater.inflate(R.layout.layout_nc_rules_preview_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNcRulesPreviewListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup first stores its id, so a break leaves id on the view that failed; if
    // nrpglv_app_name_list and tv_empty_app_name_list were both absent, only nrpglv_app_name_list
    // is reported.
    missingId: {
      id = R.id.iv_empty_app_name_list;
      ImageView ivEmptyAppNameList = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyAppNameList == null) {
        break missingId;
      }

      id = R.id.ll_empty_app_name_list;
      LinearLayout llEmptyAppNameList = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyAppNameList == null) {
        break missingId;
      }

      id = R.id.nrpglv_app_name_list;
      // The typed local casts the lookup result, so a view of another class with this id fails
      // with a ClassCastException rather than a missing-view error.
      NotificationRulesPreviewGridListView nrpglvAppNameList = ViewBindings.findChildViewById(rootView, id);
      if (nrpglvAppNameList == null) {
        break missingId;
      }

      id = R.id.sc_empty_app_name_list;
      ScrollView scEmptyAppNameList = ViewBindings.findChildViewById(rootView, id);
      if (scEmptyAppNameList == null) {
        break missingId;
      }

      id = R.id.srl_app_name_list;
      SwipeRefreshLayout srlAppNameList = ViewBindings.findChildViewById(rootView, id);
      if (srlAppNameList == null) {
        break missingId;
      }

      id = R.id.tv_empty_app_name_list;
      TextView tvEmptyAppNameList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAppNameList == null) {
        break missingId;
      }

      // The lookups only search below the root, so the root itself must be a ConstraintLayout for
      // this cast to succeed.
      return new LayoutNcRulesPreviewListBinding((ConstraintLayout) rootView, ivEmptyAppNameList,
          llEmptyAppNameList, nrpglvAppNameList, scEmptyAppNameList, srlAppNameList,
          tvEmptyAppNameList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

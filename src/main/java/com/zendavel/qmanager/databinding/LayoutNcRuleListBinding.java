/*
 * Gives typed access to the views of the layout_nc_rule_list layout: a SwipeRefreshLayout, a
 * ScrollView, a NotificationRulesGridListView and an empty-state LinearLayout with its own image
 * and text. Instances come from inflate, which builds the tree and forwards it to bind, or from
 * bind called directly on an existing tree. bind checks six required children in a fixed order and
 * constructs the binding only once every one is found; otherwise it throws a NullPointerException
 * naming the missing resource.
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
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationRulesGridListView;

public final class LayoutNcRuleListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmptyRuleList;

  @NonNull
  public final LinearLayout llEmptyRuleList;

  @NonNull
  public final NotificationRulesGridListView nrglvRuleList;

  @NonNull
  public final ScrollView scRuleList;

  @NonNull
  public final SwipeRefreshLayout srlNcRuleList;

  @NonNull
  public final TextView tvEmptyRuleList;

  private LayoutNcRuleListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmptyRuleList, @NonNull LinearLayout llEmptyRuleList,
      @NonNull NotificationRulesGridListView nrglvRuleList, @NonNull ScrollView scRuleList,
      @NonNull SwipeRefreshLayout srlNcRuleList, @NonNull TextView tvEmptyRuleList) {
    this.rootView = rootView;
    this.ivEmptyRuleList = ivEmptyRuleList;
    this.llEmptyRuleList = llEmptyRuleList;
    this.nrglvRuleList = nrglvRuleList;
    this.scRuleList = scRuleList;
    this.srlNcRuleList = srlNcRuleList;
    this.tvEmptyRuleList = tvEmptyRuleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNcRuleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNcRuleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; attaching is the explicit addView below,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.layout_nc_rule_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNcRuleListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Because id is overwritten before each lookup, a break leaves it on the failed one; with
    // ll_empty_rule_list and sc_rule_list both absent, the message names ll_empty_rule_list.
    missingId: {
      id = R.id.iv_empty_rule_list;
      ImageView ivEmptyRuleList = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyRuleList == null) {
        break missingId;
      }

      id = R.id.ll_empty_rule_list;
      LinearLayout llEmptyRuleList = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyRuleList == null) {
        break missingId;
      }

      id = R.id.nrglv_rule_list;
      // Casting to NotificationRulesGridListView means a view of another type under
      // nrglv_rule_list fails with a ClassCastException rather than a missing-view error.
      NotificationRulesGridListView nrglvRuleList = ViewBindings.findChildViewById(rootView, id);
      if (nrglvRuleList == null) {
        break missingId;
      }

      id = R.id.sc_rule_list;
      ScrollView scRuleList = ViewBindings.findChildViewById(rootView, id);
      if (scRuleList == null) {
        break missingId;
      }

      id = R.id.srl_nc_rule_list;
      SwipeRefreshLayout srlNcRuleList = ViewBindings.findChildViewById(rootView, id);
      if (srlNcRuleList == null) {
        break missingId;
      }

      id = R.id.tv_empty_rule_list;
      TextView tvEmptyRuleList = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyRuleList == null) {
        break missingId;
      }

      // The root is cast, not looked up, so it must itself be a ConstraintLayout; a different root
      // type fails here.
      return new LayoutNcRuleListBinding((ConstraintLayout) rootView, ivEmptyRuleList,
          llEmptyRuleList, nrglvRuleList, scRuleList, srlNcRuleList, tvEmptyRuleList);
    }
    // getResourceName converts the numeric id to its full name, so the message identifies the view
    // by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

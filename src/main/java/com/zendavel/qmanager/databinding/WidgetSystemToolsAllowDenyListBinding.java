/*
 * Gives typed access to the widget_system_tools_allow_deny_list layout: a LinearLayout root and
 * twelve child views of eight types, including a ListView, two SwipeRefreshLayouts, a ScrollView
 * and a ConstraintLayout. Either inflate overload creates the tree and passes it to bind. bind
 * looks up every child by ID in the order the fields are declared, stops at the first one that is
 * absent, and constructs the binding only after all twelve are found. The references are final, so
 * a binding stays tied to the tree it was made from, and a new inflate call yields a new binding
 * with new views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetSystemToolsAllowDenyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field matches the ID with the same words in snake case, for example
   * bSecurityActionApplyThisList and b_security_action_apply_this_list. The prefixes are kept as
   * the IDs give them.
   */
  @NonNull
  public final Button bSecurityActionApplyThisList;

  @NonNull
  public final ConstraintLayout clSecurityActionApplyThisList;

  @NonNull
  public final ImageView ivAllowDenyTextArrow;

  @NonNull
  public final ImageView ivSecurityActionEmpty;

  @NonNull
  public final LinearLayout llAllowDenyText;

  @NonNull
  public final LinearLayout llSecurityActionEmpty;

  @NonNull
  public final ListView lvSecurityAction;

  @NonNull
  public final SwipeRefreshLayout srlSecurityAction;

  @NonNull
  public final SwipeRefreshLayout srlSecurityActionEmpty;

  @NonNull
  public final ScrollView svSecurityActionEmpty;

  @NonNull
  public final TextView tvAllowDenyTextContent;

  @NonNull
  public final TextView tvSecurityActionEmpty;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * view for null.
   */
  private WidgetSystemToolsAllowDenyListBinding(@NonNull LinearLayout rootView,
      @NonNull Button bSecurityActionApplyThisList,
      @NonNull ConstraintLayout clSecurityActionApplyThisList,
      @NonNull ImageView ivAllowDenyTextArrow, @NonNull ImageView ivSecurityActionEmpty,
      @NonNull LinearLayout llAllowDenyText, @NonNull LinearLayout llSecurityActionEmpty,
      @NonNull ListView lvSecurityAction, @NonNull SwipeRefreshLayout srlSecurityAction,
      @NonNull SwipeRefreshLayout srlSecurityActionEmpty,
      @NonNull ScrollView svSecurityActionEmpty, @NonNull TextView tvAllowDenyTextContent,
      @NonNull TextView tvSecurityActionEmpty) {
    this.rootView = rootView;
    this.bSecurityActionApplyThisList = bSecurityActionApplyThisList;
    this.clSecurityActionApplyThisList = clSecurityActionApplyThisList;
    this.ivAllowDenyTextArrow = ivAllowDenyTextArrow;
    this.ivSecurityActionEmpty = ivSecurityActionEmpty;
    this.llAllowDenyText = llAllowDenyText;
    this.llSecurityActionEmpty = llSecurityActionEmpty;
    this.lvSecurityAction = lvSecurityAction;
    this.srlSecurityAction = srlSecurityAction;
    this.srlSecurityActionEmpty = srlSecurityActionEmpty;
    this.svSecurityActionEmpty = svSecurityActionEmpty;
    this.tvAllowDenyTextContent = tvAllowDenyTextContent;
    this.tvSecurityActionEmpty = tvSecurityActionEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSystemToolsAllowDenyListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root LinearLayout gets no container layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSystemToolsAllowDenyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes this call return the new LinearLayout rather than
    // parent, so the cast in bind holds. A non-null parent still provides the layout parameters.
    View root = inflater.inflate(R.layout.widget_system_tools_allow_deny_list, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSystemToolsAllowDenyListBinding bind(@NonNull View rootView) {
    // id is set before each lookup and left unchanged by a break, so it identifies the first view
    // found missing.
    int id;
    missingId: {
      id = R.id.b_security_action_apply_this_list;
      Button bSecurityActionApplyThisList = ViewBindings.findChildViewById(rootView, id);
      if (bSecurityActionApplyThisList == null) {
        break missingId;
      }

      id = R.id.cl_security_action_apply_this_list;
      // findChildViewById does not check the view's class, so a view under this ID that is not a
      // ConstraintLayout throws ClassCastException here rather than breaking out.
      ConstraintLayout clSecurityActionApplyThisList = ViewBindings.findChildViewById(rootView, id);
      if (clSecurityActionApplyThisList == null) {
        break missingId;
      }

      id = R.id.iv_allow_deny_text_arrow;
      ImageView ivAllowDenyTextArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivAllowDenyTextArrow == null) {
        break missingId;
      }

      id = R.id.iv_security_action_empty;
      ImageView ivSecurityActionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivSecurityActionEmpty == null) {
        break missingId;
      }

      id = R.id.ll_allow_deny_text;
      LinearLayout llAllowDenyText = ViewBindings.findChildViewById(rootView, id);
      if (llAllowDenyText == null) {
        break missingId;
      }

      id = R.id.ll_security_action_empty;
      LinearLayout llSecurityActionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llSecurityActionEmpty == null) {
        break missingId;
      }

      id = R.id.lv_security_action;
      ListView lvSecurityAction = ViewBindings.findChildViewById(rootView, id);
      if (lvSecurityAction == null) {
        break missingId;
      }

      id = R.id.srl_security_action;
      SwipeRefreshLayout srlSecurityAction = ViewBindings.findChildViewById(rootView, id);
      if (srlSecurityAction == null) {
        break missingId;
      }

      id = R.id.srl_security_action_empty;
      SwipeRefreshLayout srlSecurityActionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (srlSecurityActionEmpty == null) {
        break missingId;
      }

      id = R.id.sv_security_action_empty;
      ScrollView svSecurityActionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (svSecurityActionEmpty == null) {
        break missingId;
      }

      id = R.id.tv_allow_deny_text_content;
      TextView tvAllowDenyTextContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowDenyTextContent == null) {
        break missingId;
      }

      id = R.id.tv_security_action_empty;
      TextView tvSecurityActionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSecurityActionEmpty == null) {
        break missingId;
      }

      // The cast checks only the root. llAllowDenyText and llSecurityActionEmpty were found among
      // the root's descendants, never as the root itself, so the root must be a LinearLayout in
      // its own right or a ClassCastException follows.
      return new WidgetSystemToolsAllowDenyListBinding((LinearLayout) rootView,
          bSecurityActionApplyThisList, clSecurityActionApplyThisList, ivAllowDenyTextArrow,
          ivSecurityActionEmpty, llAllowDenyText, llSecurityActionEmpty, lvSecurityAction,
          srlSecurityAction, srlSecurityActionEmpty, svSecurityActionEmpty, tvAllowDenyTextContent,
          tvSecurityActionEmpty);
    }
    // Example: if lv_security_action is absent, the first six lookups succeed and the seventh
    // breaks out with id still set to lv_security_action. The five later IDs are never checked, so
    // the message names only lv_security_action even if others are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

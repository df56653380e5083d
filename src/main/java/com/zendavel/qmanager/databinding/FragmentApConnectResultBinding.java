/*
 * Builds or wraps the fragment_ap_connect_result view tree: an icon, a title, a message, a scroll
 * view, and an action row with primary and secondary buttons, each with its own hint text. Both
 * inflate overloads inflate the layout detached, attach it only on request, and then hand it to
 * bind. bind resolves nine child ids in a fixed order and creates the binding only when all of
 * them are present; otherwise it throws NullPointerException naming the first id it could not
 * find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentApConnectResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The primary and secondary buttons are separate fields from their hint texts,
   * tvApResultPrimaryHint and tvApResultSecondaryHint, so a caller updates each one on its own.
   */
  @NonNull
  public final Button btnApResultPrimary;

  @NonNull
  public final Button btnApResultSecondary;

  @NonNull
  public final AppCompatImageView ivApResultIcon;

  @NonNull
  public final LinearLayout llApResultActions;

  @NonNull
  public final ScrollView svApResultContent;

  @NonNull
  public final TextView tvApResultMsg;

  @NonNull
  public final TextView tvApResultPrimaryHint;

  @NonNull
  public final TextView tvApResultSecondaryHint;

  @NonNull
  public final TextView tvApResultTitle;

  /**
   * Private, so every field is set only by bind, after all nine views have been found.
   */
  private FragmentApConnectResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApResultPrimary, @NonNull Button btnApResultSecondary,
      @NonNull AppCompatImageView ivApResultIcon, @NonNull LinearLayout llApResultActions,
      @NonNull ScrollView svApResultContent, @NonNull TextView tvApResultMsg,
      @NonNull TextView tvApResultPrimaryHint, @NonNull TextView tvApResultSecondaryHint,
      @NonNull TextView tvApResultTitle) {
    this.rootView = rootView;
    this.btnApResultPrimary = btnApResultPrimary;
    this.btnApResultSecondary = btnApResultSecondary;
    this.ivApResultIcon = ivApResultIcon;
    this.llApResultActions = llApResultActions;
    this.svApResultContent = svApResultContent;
    this.tvApResultMsg = tvApResultMsg;
    this.tvApResultPrimaryHint = tvApResultPrimaryHint;
    this.tvApResultSecondaryHint = tvApResultSecondaryHint;
    this.tvApResultTitle = tvApResultTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApConnectResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApConnectResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so that inflate returns the layout's own root
    // rather than the parent. The parent, if given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_ap_connect_result, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApConnectResultBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_ap_result_primary;
      Button btnApResultPrimary = ViewBindings.findChildViewById(rootView, id);
      if (btnApResultPrimary == null) {
        break missingId;
      }

      id = R.id.btn_ap_result_secondary;
      Button btnApResultSecondary = ViewBindings.findChildViewById(rootView, id);
      if (btnApResultSecondary == null) {
        break missingId;
      }

      id = R.id.iv_ap_result_icon;
      // The view must be an AppCompatImageView or a subclass of it, because the found view is
      // assigned to that type.
      AppCompatImageView ivApResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivApResultIcon == null) {
        break missingId;
      }

      id = R.id.ll_ap_result_actions;
      LinearLayout llApResultActions = ViewBindings.findChildViewById(rootView, id);
      if (llApResultActions == null) {
        break missingId;
      }

      id = R.id.sv_ap_result_content;
      ScrollView svApResultContent = ViewBindings.findChildViewById(rootView, id);
      if (svApResultContent == null) {
        break missingId;
      }

      id = R.id.tv_ap_result_msg;
      TextView tvApResultMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvApResultMsg == null) {
        break missingId;
      }

      id = R.id.tv_ap_result_primary_hint;
      TextView tvApResultPrimaryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvApResultPrimaryHint == null) {
        break missingId;
      }

      id = R.id.tv_ap_result_secondary_hint;
      TextView tvApResultSecondaryHint = ViewBindings.findChildViewById(rootView, id);
      if (tvApResultSecondaryHint == null) {
        break missingId;
      }

      id = R.id.tv_ap_result_title;
      TextView tvApResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApResultTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a root of any other type throws
      // ClassCastException here, even after every child was found.
      return new FragmentApConnectResultBinding((ConstraintLayout) rootView, btnApResultPrimary,
          btnApResultSecondary, ivApResultIcon, llApResultActions, svApResultContent, tvApResultMsg,
          tvApResultPrimaryHint, tvApResultSecondaryHint, tvApResultTitle);
    }
    // id is left at the first missing view. For example, if tv_ap_result_msg is absent, the two
    // hint texts and the title are never looked up, and the message names tv_ap_result_msg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

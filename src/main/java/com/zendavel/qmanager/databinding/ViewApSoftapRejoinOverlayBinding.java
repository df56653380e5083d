/*
 * Wraps an inflated rejoin overlay layout and gives callers typed references to its two buttons,
 * progress bar, detecting row and four text views. inflate builds the layout from
 * R.layout.view_ap_softap_rejoin_overlay and hands it to bind, or a caller can call bind on a view
 * tree it already has. bind looks up every child by ID in a fixed order and only builds the object
 * when all are found, so every public field is non-null on any instance.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ViewApSoftapRejoinOverlayBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the same object as clApRejoinOverlay,
   * because bind passes the root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApRejoinLeave;

  @NonNull
  public final Button btnApRejoinOpenSettings;

  @NonNull
  public final ConstraintLayout clApRejoinOverlay;

  @NonNull
  public final LinearLayout llApRejoinDetecting;

  @NonNull
  public final ProgressBar pbApRejoin;

  @NonNull
  public final TextView tvApRejoinDetecting;

  @NonNull
  public final TextView tvApRejoinKeepHint;

  @NonNull
  public final TextView tvApRejoinMessage;

  @NonNull
  public final TextView tvApRejoinTitle;

  private ViewApSoftapRejoinOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApRejoinLeave, @NonNull Button btnApRejoinOpenSettings,
      @NonNull ConstraintLayout clApRejoinOverlay, @NonNull LinearLayout llApRejoinDetecting,
      @NonNull ProgressBar pbApRejoin, @NonNull TextView tvApRejoinDetecting,
      @NonNull TextView tvApRejoinKeepHint, @NonNull TextView tvApRejoinMessage,
      @NonNull TextView tvApRejoinTitle) {
    this.rootView = rootView;
    this.btnApRejoinLeave = btnApRejoinLeave;
    this.btnApRejoinOpenSettings = btnApRejoinOpenSettings;
    this.clApRejoinOverlay = clApRejoinOverlay;
    this.llApRejoinDetecting = llApRejoinDetecting;
    this.pbApRejoin = pbApRejoin;
    this.tvApRejoinDetecting = tvApRejoinDetecting;
    this.tvApRejoinKeepHint = tvApRejoinKeepHint;
    this.tvApRejoinMessage = tvApRejoinMessage;
    this.tvApRejoinTitle = tvApRejoinTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApSoftapRejoinOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent, leaving the caller to attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewApSoftapRejoinOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so parent only supplies layout params and root is the
    // inflated layout rather than the parent that LayoutInflater returns when attaching; the view
    // is then added by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_ap_softap_rejoin_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApSoftapRejoinOverlayBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup just failed.
    int id;
    missingId: {
      id = R.id.btn_ap_rejoin_leave;
      Button btnApRejoinLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnApRejoinLeave == null) {
        break missingId;
      }

      id = R.id.btn_ap_rejoin_open_settings;
      Button btnApRejoinOpenSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnApRejoinOpenSettings == null) {
        break missingId;
      }

      // Not looked up: the overlay container is the root view itself, so this cast fails with
      // ClassCastException if bind is given a root that is not a ConstraintLayout.
      ConstraintLayout clApRejoinOverlay = (ConstraintLayout) rootView;

      id = R.id.ll_ap_rejoin_detecting;
      LinearLayout llApRejoinDetecting = ViewBindings.findChildViewById(rootView, id);
      if (llApRejoinDetecting == null) {
        break missingId;
      }

      id = R.id.pb_ap_rejoin;
      ProgressBar pbApRejoin = ViewBindings.findChildViewById(rootView, id);
      if (pbApRejoin == null) {
        break missingId;
      }

      id = R.id.tv_ap_rejoin_detecting;
      TextView tvApRejoinDetecting = ViewBindings.findChildViewById(rootView, id);
      if (tvApRejoinDetecting == null) {
        break missingId;
      }

      id = R.id.tv_ap_rejoin_keep_hint;
      TextView tvApRejoinKeepHint = ViewBindings.findChildViewById(rootView, id);
      if (tvApRejoinKeepHint == null) {
        break missingId;
      }

      id = R.id.tv_ap_rejoin_message;
      TextView tvApRejoinMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvApRejoinMessage == null) {
        break missingId;
      }

      id = R.id.tv_ap_rejoin_title;
      TextView tvApRejoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApRejoinTitle == null) {
        break missingId;
      }

      return new ViewApSoftapRejoinOverlayBinding((ConstraintLayout) rootView, btnApRejoinLeave,
          btnApRejoinOpenSettings, clApRejoinOverlay, llApRejoinDetecting, pbApRejoin,
          tvApRejoinDetecting, tvApRejoinKeepHint, tvApRejoinMessage, tvApRejoinTitle);
    }
    // Turns the numeric ID into its resource name for the message; for example a failed lookup of
    // btn_ap_rejoin_open_settings is reported under that name, and the lookups after it are never
    // tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds or wraps the view tree of the dialog_ap_connected layout and gives typed access to its
 * card container and its two text views. Both inflate overloads end in bind. bind looks up each
 * child id in a fixed order and calls the private constructor only when all three are found, so a
 * returned object never holds a null view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogApConnectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llApConnectedCard;

  @NonNull
  public final TextView tvApConnectedMsg;

  @NonNull
  public final TextView tvApConnectedTitle;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private DialogApConnectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llApConnectedCard, @NonNull TextView tvApConnectedMsg,
      @NonNull TextView tvApConnectedTitle) {
    this.rootView = rootView;
    this.llApConnectedCard = llApConnectedCard;
    this.tvApConnectedMsg = tvApConnectedMsg;
    this.tvApConnectedTitle = tvApConnectedTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApConnectedBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attachToParent is false, so the root is not attached anywhere and
    // gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApConnectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return the parent instead
    // of the inflated root. The parent is still passed so the root's layout params are built for
    // it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_ap_connected, parent, false);
    if (attachToParent) {
      // When attachToParent is true, the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApConnectedBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ll_ap_connected_card;
      LinearLayout llApConnectedCard = ViewBindings.findChildViewById(rootView, id);
      if (llApConnectedCard == null) {
        break missingId;
      }

      id = R.id.tv_ap_connected_msg;
      TextView tvApConnectedMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvApConnectedMsg == null) {
        break missingId;
      }

      id = R.id.tv_ap_connected_title;
      TextView tvApConnectedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApConnectedTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other view type throws
      // ClassCastException here.
      return new DialogApConnectedBinding((ConstraintLayout) rootView, llApConnectedCard,
          tvApConnectedMsg, tvApConnectedTitle);
    }
    // id holds the last id tried, which is the first one not found. For example, if
    // tv_ap_connected_msg and tv_ap_connected_title are both absent, the message names only
    // tv_ap_connected_msg, because the title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

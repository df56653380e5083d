/*
 * Wraps the inflated waiting block, a ConstraintLayout holding two text views and a nested spinner
 * layout. bind finds the spinner container by ID, wraps it in its own
 * ViewApConnectingSpinnerBinding, then finds the message and title text views, and builds the
 * object only when all three lookups succeed.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ViewApWaitingBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposed as a nested binding rather than a raw view, so callers reach the spinner's own views
   * through that binding instead of through this class.
   */
  @NonNull
  public final ViewApConnectingSpinnerBinding spinnerApWait;

  @NonNull
  public final TextView tvApWaitMsg;

  @NonNull
  public final TextView tvApWaitTitle;

  private ViewApWaitingBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewApConnectingSpinnerBinding spinnerApWait, @NonNull TextView tvApWaitMsg,
      @NonNull TextView tvApWaitTitle) {
    this.rootView = rootView;
    this.spinnerApWait = spinnerApWait;
    this.tvApWaitMsg = tvApWaitMsg;
    this.tvApWaitTitle = tvApWaitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApWaitingBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewApWaitingBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_ap_waiting_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApWaitingBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinner_ap_wait;
      // Looked up as a plain View because only its presence matters here; its contents are handled
      // by the nested bind call below.
      View spinnerApWait = ViewBindings.findChildViewById(rootView, id);
      if (spinnerApWait == null) {
        break missingId;
      }
      // Runs before the text views are checked, so anything this call throws surfaces ahead of a
      // missing-message or missing-title report.
      ViewApConnectingSpinnerBinding binding_spinnerApWait = ViewApConnectingSpinnerBinding.bind(spinnerApWait);

      id = R.id.tv_ap_wait_msg;
      TextView tvApWaitMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvApWaitMsg == null) {
        break missingId;
      }

      id = R.id.tv_ap_wait_title;
      TextView tvApWaitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApWaitTitle == null) {
        break missingId;
      }

      return new ViewApWaitingBlockBinding((ConstraintLayout) rootView, binding_spinnerApWait, tvApWaitMsg, tvApWaitTitle);
    }
    // Reached only through a break; id then names the first of the three lookups that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

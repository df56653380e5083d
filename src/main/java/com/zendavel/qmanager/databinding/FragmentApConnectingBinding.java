/*
 * Builds or wraps the fragment_ap_connecting view tree: a leave button, a progress bar, a done
 * icon, a title and message text, and two included sub-layouts bound as
 * ViewApConnectingSpinnerBinding and ViewApDetectingCardBinding. inflate creates the tree
 * detached, optionally adds it to a parent, and calls bind. bind checks each id in order, wraps
 * each included view in its own binding as soon as it is found, and builds this object only when
 * every step succeeds.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentApConnectingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApConnectingLeave;

  /**
   * Holds a nested binding rather than a view, so the spinner's inner views are reached through
   * this field.
   */
  @NonNull
  public final ViewApConnectingSpinnerBinding flApConnectingSpinner;

  /**
   * Also a nested binding, built from the view with id inc_ap_connecting_detecting.
   */
  @NonNull
  public final ViewApDetectingCardBinding incApConnectingDetecting;

  @NonNull
  public final AppCompatImageView ivApConnectingDone;

  @NonNull
  public final ProgressBar pbApConnectingProgress;

  @NonNull
  public final TextView tvApConnectingMsg;

  @NonNull
  public final TextView tvApConnectingTitle;

  /**
   * Private, so instances exist only through bind, with all seven fields set and non-null.
   */
  private FragmentApConnectingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApConnectingLeave,
      @NonNull ViewApConnectingSpinnerBinding flApConnectingSpinner,
      @NonNull ViewApDetectingCardBinding incApConnectingDetecting,
      @NonNull AppCompatImageView ivApConnectingDone, @NonNull ProgressBar pbApConnectingProgress,
      @NonNull TextView tvApConnectingMsg, @NonNull TextView tvApConnectingTitle) {
    this.rootView = rootView;
    this.btnApConnectingLeave = btnApConnectingLeave;
    this.flApConnectingSpinner = flApConnectingSpinner;
    this.incApConnectingDetecting = incApConnectingDetecting;
    this.ivApConnectingDone = ivApConnectingDone;
    this.pbApConnectingProgress = pbApConnectingProgress;
    this.tvApConnectingMsg = tvApConnectingMsg;
    this.tvApConnectingTitle = tvApConnectingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach; the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root for bind. With true,
    // LayoutInflater would return the parent instead, and the cast in bind would apply to the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_ap_connecting, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; otherwise this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApConnectingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_ap_connecting_leave;
      Button btnApConnectingLeave = ViewBindings.findChildViewById(rootView, id);
      if (btnApConnectingLeave == null) {
        break missingId;
      }

      id = R.id.fl_ap_connecting_spinner;
      // Found as a plain View and then wrapped. The nested bind sees only this view, and anything
      // it throws is not caught by this block.
      View flApConnectingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (flApConnectingSpinner == null) {
        break missingId;
      }
      ViewApConnectingSpinnerBinding binding_flApConnectingSpinner = ViewApConnectingSpinnerBinding.bind(flApConnectingSpinner);

      id = R.id.inc_ap_connecting_detecting;
      View incApConnectingDetecting = ViewBindings.findChildViewById(rootView, id);
      if (incApConnectingDetecting == null) {
        break missingId;
      }
      // Runs before iv_ap_connecting_done is checked, so a failure inside the detecting card's own
      // bind stops the lookups that follow.
      ViewApDetectingCardBinding binding_incApConnectingDetecting = ViewApDetectingCardBinding.bind(incApConnectingDetecting);

      id = R.id.iv_ap_connecting_done;
      AppCompatImageView ivApConnectingDone = ViewBindings.findChildViewById(rootView, id);
      if (ivApConnectingDone == null) {
        break missingId;
      }

      id = R.id.pb_ap_connecting_progress;
      ProgressBar pbApConnectingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbApConnectingProgress == null) {
        break missingId;
      }

      id = R.id.tv_ap_connecting_msg;
      TextView tvApConnectingMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvApConnectingMsg == null) {
        break missingId;
      }

      id = R.id.tv_ap_connecting_title;
      TextView tvApConnectingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvApConnectingTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root throws
      // ClassCastException.
      return new FragmentApConnectingBinding((ConstraintLayout) rootView, btnApConnectingLeave,
          binding_flApConnectingSpinner, binding_incApConnectingDetecting, ivApConnectingDone,
          pbApConnectingProgress, tvApConnectingMsg, tvApConnectingTitle);
    }
    // Reports the first id not found in lookup order. For example, if both btn_ap_connecting_leave
    // and tv_ap_connecting_title are absent, only btn_ap_connecting_leave is named, since the
    // search stops at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

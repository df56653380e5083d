/*
 * Wraps one inflated item_ap_guide_step layout, a ConstraintLayout root with three TextView
 * children. inflate builds the layout and passes the root to bind, and bind either finds all three
 * children or throws naming the first one missing.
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

public final class ItemApGuideStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvStepBody;

  @NonNull
  public final TextView tvStepNumber;

  @NonNull
  public final TextView tvStepTitle;

  /**
   * Private, so bind is the only way to get an instance. All three parameters are TextViews, so
   * their order must match bind's call exactly.
   */
  private ItemApGuideStepBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvStepBody,
      @NonNull TextView tvStepNumber, @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.tvStepBody = tvStepBody;
    this.tvStepNumber = tvStepNumber;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApGuideStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApGuideStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root. The parent is
    // still used for LayoutParams, and a non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.item_ap_guide_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApGuideStepBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its ID.
    int id;
    // Lookup order is body, then number, then title. If both tv_step_body and tv_step_title are
    // absent, only tv_step_body is named.
    missingId: {
      id = R.id.tv_step_body;
      TextView tvStepBody = ViewBindings.findChildViewById(rootView, id);
      if (tvStepBody == null) {
        break missingId;
      }

      id = R.id.tv_step_number;
      TextView tvStepNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvStepNumber == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView tvStepTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails here with ClassCastException, after all three
      // children have been found.
      return new ItemApGuideStepBinding((ConstraintLayout) rootView, tvStepBody, tvStepNumber,
          tvStepTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the component_copy_link layout, a RelativeLayout root that must contain a CheckedTextView
 * and a LinearLayout. bind checks for both, in that order, before any instance can exist.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentCopyLinkBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the id copy_checkedtextview; it is always non-null on a constructed instance.
   */
  @NonNull
  public final CheckedTextView copyCheckedtextview;

  /**
   * Bound from the id linearLayout_link, whose mixed case the field name keeps as
   * linearLayoutLink.
   */
  @NonNull
  public final LinearLayout linearLayoutLink;

  private ComponentCopyLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckedTextView copyCheckedtextview, @NonNull LinearLayout linearLayoutLink) {
    this.rootView = rootView;
    this.copyCheckedtextview = copyCheckedtextview;
    this.linearLayoutLink = linearLayoutLink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCopyLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCopyLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and attaches afterwards only on request, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_copy_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCopyLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this view is missing, the link container is never searched and the error names
      // copy_checkedtextview.
      id = R.id.copy_checkedtextview;
      CheckedTextView copyCheckedtextview = ViewBindings.findChildViewById(rootView, id);
      if (copyCheckedtextview == null) {
        break missingId;
      }

      id = R.id.linearLayout_link;
      LinearLayout linearLayoutLink = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLink == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a RelativeLayout.
      return new ComponentCopyLinkBinding((RelativeLayout) rootView, copyCheckedtextview,
          linearLayoutLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

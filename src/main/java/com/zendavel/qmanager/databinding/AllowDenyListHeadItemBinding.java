/*
 * Binds R.layout.allow_deny_list_head_item, a ConstraintLayout root holding a LinearLayout and two
 * text views. bind finds each by id and the private constructor runs only after all three are
 * found, so every field is non-null.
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

public final class AllowDenyListHeadItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llAllowDenyHead;

  @NonNull
  public final TextView tvAllowDenyHeadContent;

  @NonNull
  public final TextView tvAllowDenyHeadTitle;

  private AllowDenyListHeadItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llAllowDenyHead, @NonNull TextView tvAllowDenyHeadContent,
      @NonNull TextView tvAllowDenyHeadTitle) {
    this.rootView = rootView;
    this.llAllowDenyHead = llAllowDenyHead;
    this.tvAllowDenyHeadContent = tvAllowDenyHeadContent;
    this.tvAllowDenyHeadTitle = tvAllowDenyHeadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AllowDenyListHeadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the root gets the parent's layout params, then adds it here. parent
   * must be non-null when attachToParent is true.
   */
  @NonNull
  public static AllowDenyListHeadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.allow_deny_list_head_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order ll_allow_deny_head, tv_allow_deny_head_content,
   * tv_allow_deny_head_title. If the first and last are both absent, the exception names
   * ll_allow_deny_head.
   */
  @NonNull
  public static AllowDenyListHeadItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.ll_allow_deny_head;
      // The generic lookup means a view under this id that is not a LinearLayout throws
      // ClassCastException here rather than reaching the missing-id path.
      LinearLayout llAllowDenyHead = ViewBindings.findChildViewById(rootView, id);
      if (llAllowDenyHead == null) {
        break missingId;
      }

      id = R.id.tv_allow_deny_head_content;
      TextView tvAllowDenyHeadContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowDenyHeadContent == null) {
        break missingId;
      }

      id = R.id.tv_allow_deny_head_title;
      TextView tvAllowDenyHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAllowDenyHeadTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new AllowDenyListHeadItemBinding((ConstraintLayout) rootView, llAllowDenyHead,
          tvAllowDenyHeadContent, tvAllowDenyHeadTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

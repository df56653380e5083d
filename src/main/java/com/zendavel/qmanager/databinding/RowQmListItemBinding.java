/*
 * Binds a list-row layout rooted in a LinearLayout to a plain divider View and four TextView
 * children, kept in public final fields. Each inflate overload ends in bind, which looks the five
 * children up in a fixed order and builds the binding only when every lookup succeeds; on the
 * first failure it throws with that child's resource name.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class RowQmListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view class with the divider ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the views as given; because only bind calls it, every field is non-null.
   */
  private RowQmListItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView tvDescription, @NonNull TextView tvIndex, @NonNull TextView tvTimestamp,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.tvDescription = tvDescription;
    this.tvIndex = tvIndex;
    this.tvTimestamp = tvTimestamp;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the inflater return the row itself rather than parent; addView
    // below attaches it when asked and needs parent to be non-null.
    View root = inflater.inflate(R.layout.row_qm_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmListItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // If tv_index is absent, divider and tv_description are found, id still holds R.id.tv_index
    // when the block is left, and tv_timestamp and tv_title are skipped.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // ClassCastException is thrown here if rootView is not a LinearLayout.
      return new RowQmListItemBinding((LinearLayout) rootView, divider, tvDescription, tvIndex,
          tvTimestamp, tvTitle);
    }
    // The message shows the full resource name, such as com.zendavel.qmanager:id/tv_index.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

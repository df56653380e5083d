/*
 * Binds the single-row search item layout, a LinearLayout root holding one TextView, using the
 * same inflate-then-bind path.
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

public final class LayoutQuwakeupSearchviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQuwakeupSearchItem;

  private LayoutQuwakeupSearchviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvQuwakeupSearchItem) {
    this.rootView = rootView;
    this.tvQuwakeupSearchItem = tvQuwakeupSearchItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupSearchviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupSearchviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root itself is returned; a non-null parent only supplies its
    // layout params.
    View root = inflater.inflate(R.layout.layout_quwakeup_searchview_item, parent, false);
    // When attachToParent is true, the parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupSearchviewItemBinding bind(@NonNull View rootView) {
    int id;
    // There is only one lookup, so a break here always reports tv_quwakeup_search_item.
    missingId: {
      id = R.id.tv_quwakeup_search_item;
      TextView tvQuwakeupSearchItem = ViewBindings.findChildViewById(rootView, id);
      if (tvQuwakeupSearchItem == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutQuwakeupSearchviewItemBinding((LinearLayout) rootView, tvQuwakeupSearchItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

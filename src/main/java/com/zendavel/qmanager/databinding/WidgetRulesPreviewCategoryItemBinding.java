/*
 * Binds a category row whose ConstraintLayout root holds one TextView, tvCategoryName. inflate
 * creates the row, detached by default, and bind looks up that single child, throwing with its
 * resource name when it is absent; instances come only from bind.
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

/**
 * A view binding class for the layout file {@code widget_rules_preview_category_item.xml}.
 */
public final class WidgetRulesPreviewCategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCategoryName;

  private WidgetRulesPreviewCategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCategoryName) {
    this.rootView = rootView;
    this.tvCategoryName = tvCategoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached row with no parent layout params.
   */
  @NonNull
  public static WidgetRulesPreviewCategoryItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRulesPreviewCategoryItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attach false so the returned view is the row root that bind casts; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.widget_rules_preview_category_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRulesPreviewCategoryItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_category_name;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      // ClassCastException results if the view passed to bind is not a ConstraintLayout.
      return new WidgetRulesPreviewCategoryItemBinding((ConstraintLayout) rootView,
          tvCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

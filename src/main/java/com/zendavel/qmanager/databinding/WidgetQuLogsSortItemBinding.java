/*
 * Binds the widget_qu_logs_sort_item layout, a LinearLayout root with a button and a title text,
 * into final fields. inflate creates the views and hands them to bind, which finds both by id and
 * builds the holder or throws an exception naming the missing one.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetQuLogsSortItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button bSortItemChecked;

  @NonNull
  public final TextView tvSortItemTitle;

  private WidgetQuLogsSortItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button bSortItemChecked, @NonNull TextView tvSortItemTitle) {
    this.rootView = rootView;
    this.bSortItemChecked = bSortItemChecked;
    this.tvSortItemTitle = tvSortItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuLogsSortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuLogsSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned unattached; parent, if given, only supplies layout params, and
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.widget_qu_logs_sort_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuLogsSortItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The button is looked up before the title, so if both are missing the message names
    // b_sort_item_checked.
    missingId: {
      id = R.id.b_sort_item_checked;
      Button bSortItemChecked = ViewBindings.findChildViewById(rootView, id);
      if (bSortItemChecked == null) {
        break missingId;
      }

      id = R.id.tv_sort_item_title;
      TextView tvSortItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSortItemTitle == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new WidgetQuLogsSortItemBinding((LinearLayout) rootView, bSortItemChecked,
          tvSortItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

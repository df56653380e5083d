/*
 * Wraps a layout with no bound child views, so the binding only carries its root View. bind just
 * null-checks and stores the root; no ID lookups or casts happen, so any View is accepted.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

/**
 * A view-binding class for the layout "widget_top_padding.xml".
 */
public final class WidgetTopPaddingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WidgetTopPaddingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTopPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTopPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_top_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTopPaddingBinding bind(@NonNull View rootView) {
    // The @NonNull annotation alone does not stop a caller from passing null, so this check throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetTopPaddingBinding(rootView);
  }
}

/*
 * Wraps a layout whose only bound view is its ScrollView root; no child is looked up, so bind
 * cannot fail on a missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class WidgetNasInfoApplicationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private WidgetNasInfoApplicationBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasInfoApplicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasInfoApplicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only provides layout params. The addView below
    // then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_nas_info_application, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasInfoApplicationBinding bind(@NonNull View rootView) {
    // A null root is rejected with an exception named after the parameter, despite the annotation.
    // This check runs before the cast below, which throws ClassCastException for a root that is
    // not a ScrollView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetNasInfoApplicationBinding((ScrollView) rootView);
  }
}

/*
 * Wraps a layout whose root is itself a StateProgressBar, so the binding holds only that root and
 * bind makes no child lookups.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;
import com.melrator.widget.StateProgressBar;

public final class WidgetStateprogressbarBinding implements ViewBinding {
  @NonNull
  private final StateProgressBar rootView;

  private WidgetStateprogressbarBinding(@NonNull StateProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StateProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetStateprogressbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetStateprogressbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the StateProgressBar rather than parent, which
    // the cast in bind depends on.
    View root = inflater.inflate(R.layout.widget_stateprogressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetStateprogressbarBinding bind(@NonNull View rootView) {
    // A null argument raises NullPointerException with the message rootView instead of producing a
    // binding around null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if rootView is any view other than a StateProgressBar.
    return new WidgetStateprogressbarBinding((StateProgressBar) rootView);
  }
}

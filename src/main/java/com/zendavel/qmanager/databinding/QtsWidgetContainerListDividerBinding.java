/*
 * Wraps the list divider layout, whose only view is its root FrameLayout. inflate creates it from
 * R.layout.qts_widget_container_list_divider and hands it to bind. bind does no child lookups: it
 * checks the root for null and stores it under two names.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class QtsWidgetContainerListDividerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView. bind stores the root in both fields.
   */
  @NonNull
  public final FrameLayout flCListDividerBase;

  private QtsWidgetContainerListDividerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCListDividerBase) {
    this.rootView = rootView;
    this.flCListDividerBase = flCListDividerBase;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtsWidgetContainerListDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtsWidgetContainerListDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is left to the addView call below.
    View root = inflater.inflate(R.layout.qts_widget_container_list_divider, parent, false);
    // When attaching, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtsWidgetContainerListDividerBinding bind(@NonNull View rootView) {
    // This explicit check replaces the missing-ID path the other bindings use. A null root fails
    // here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the divider layout's root is not a FrameLayout.
    FrameLayout flCListDividerBase = (FrameLayout) rootView;

    return new QtsWidgetContainerListDividerBinding((FrameLayout) rootView, flCListDividerBase);
  }
}

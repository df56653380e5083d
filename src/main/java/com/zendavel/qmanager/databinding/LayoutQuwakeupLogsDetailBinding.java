/*
 * Binds a layout whose root is a ScrollView and exposes no child views, so the holder carries only
 * that root, available through getRoot.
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

public final class LayoutQuwakeupLogsDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private LayoutQuwakeupLogsDetailBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupLogsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupLogsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_quwakeup_logs_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupLogsDetailBinding bind(@NonNull View rootView) {
    // There are no ID lookups, so this null check is the only validation. A null root fails at
    // once with the message rootView instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ScrollView; any other view type throws ClassCastException here.
    return new LayoutQuwakeupLogsDetailBinding((ScrollView) rootView);
  }
}

/*
 * Wraps an inflated layout whose root is a single ScrollView and exposes that view both as the
 * root and as svAppDetailInfo. inflate builds the view tree and passes it to bind, which only
 * null-checks and casts the root, because there are no child views to look up.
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

public final class LayoutAppCenterAppDetailInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView svAppDetailInfo;

  private LayoutAppCenterAppDetailInfoBinding(@NonNull ScrollView rootView,
      @NonNull ScrollView svAppDetailInfo) {
    this.rootView = rootView;
    this.svAppDetailInfo = svAppDetailInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppCenterAppDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppCenterAppDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so that a non-null parent can still supply the
    // root's layout params. Attaching is then done by the explicit addView below. A null parent
    // combined with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_app_center_app_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppCenterAppDetailInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding the same object, because the root is the only view bound. A root
    // of any other type fails here with ClassCastException.
    ScrollView svAppDetailInfo = (ScrollView) rootView;

    return new LayoutAppCenterAppDetailInfoBinding((ScrollView) rootView, svAppDetailInfo);
  }
}

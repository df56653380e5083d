/*
 * Binds the app detail info layout, whose only bound view is its root ScrollView. bind does no
 * child lookups, so there is no missing-view path; it only checks the argument for null and casts
 * it.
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

public final class QneLayoutAppCenterAppDetailInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Refers to the same ScrollView object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final ScrollView svAppDetailInfo;

  private QneLayoutAppCenterAppDetailInfoBinding(@NonNull ScrollView rootView,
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
  public static QneLayoutAppCenterAppDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneLayoutAppCenterAppDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qne_layout_app_center_app_detail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneLayoutAppCenterAppDetailInfoBinding bind(@NonNull View rootView) {
    // Throws with the message rootView for a null argument, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a ScrollView; any other view type throws ClassCastException on this cast.
    ScrollView svAppDetailInfo = (ScrollView) rootView;

    return new QneLayoutAppCenterAppDetailInfoBinding((ScrollView) rootView, svAppDetailInfo);
  }
}

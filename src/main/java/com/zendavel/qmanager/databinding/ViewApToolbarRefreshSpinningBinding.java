/*
 * Wraps the inflated toolbar refresh layout, a FrameLayout root holding one ImageView, and gives
 * callers a typed handle to that image.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ViewApToolbarRefreshSpinningBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivApToolbarRefreshSpinning;

  private ViewApToolbarRefreshSpinningBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivApToolbarRefreshSpinning) {
    this.rootView = rootView;
    this.ivApToolbarRefreshSpinning = ivApToolbarRefreshSpinning;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewApToolbarRefreshSpinningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewApToolbarRefreshSpinningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so root stays the layout's own FrameLayout; attaching afterwards
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_ap_toolbar_refresh_spinning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewApToolbarRefreshSpinningBinding bind(@NonNull View rootView) {
    // With only one required child, a plain null check replaces the labeled block used by the
    // larger bindings; a missing image view throws with the resource name of its ID.
    int id = R.id.iv_ap_toolbar_refresh_spinning;
    ImageView ivApToolbarRefreshSpinning = ViewBindings.findChildViewById(rootView, id);
    if (ivApToolbarRefreshSpinning == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes the layout root is a FrameLayout; any other root fails here with
    // ClassCastException.
    return new ViewApToolbarRefreshSpinningBinding((FrameLayout) rootView,
        ivApToolbarRefreshSpinning);
  }
}

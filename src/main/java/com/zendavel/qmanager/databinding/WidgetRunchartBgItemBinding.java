/*
 * Binds a background item layout made of a RelativeLayout root and one RelativeLayout found under
 * it by ID, exposed as runchartRelative. inflate builds the tree, detached by default, and bind
 * finds the nested layout, failing with its resource name if it is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetRunchartBgItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by ID in bind, separately from the root, though both have the same type.
   */
  @NonNull
  public final RelativeLayout runchartRelative;

  private WidgetRunchartBgItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout runchartRelative) {
    this.rootView = rootView;
    this.runchartRelative = runchartRelative;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRunchartBgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetRunchartBgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so root is the inflated RelativeLayout that bind casts; the parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.widget_runchart_bg_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetRunchartBgItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.runchart_relative;
      RelativeLayout runchartRelative = ViewBindings.findChildViewById(rootView, id);
      if (runchartRelative == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new WidgetRunchartBgItemBinding((RelativeLayout) rootView, runchartRelative);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

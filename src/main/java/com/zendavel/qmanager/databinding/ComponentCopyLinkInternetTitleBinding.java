/*
 * Wraps the component_copy_link_internet_title layout, whose RelativeLayout root is the only view
 * it exposes. With no children to resolve, binding reduces to a null check and a cast.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class ComponentCopyLinkInternetTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ComponentCopyLinkInternetTitleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCopyLinkInternetTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCopyLinkInternetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is added to parent by hand, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.component_copy_link_internet_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCopyLinkInternetTitleBinding bind(@NonNull View rootView) {
    // Apart from the cast, this explicit check is the only failure path; there is no per-id lookup
    // and so no resource-name message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RelativeLayout fails here with ClassCastException.
    return new ComponentCopyLinkInternetTitleBinding((RelativeLayout) rootView);
  }
}

/*
 * Exposes only the RelativeLayout root of component_copy_link_lan_title. Because no child view is
 * named, bind needs no id lookups and just validates and casts the root it is given.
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

public final class ComponentCopyLinkLanTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ComponentCopyLinkLanTitleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCopyLinkLanTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCopyLinkLanTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout parameters only. Attachment happens in the next step and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.component_copy_link_lan_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCopyLinkLanTitleBinding bind(@NonNull View rootView) {
    // Rejects a null root with the message "rootView"; no missing-child error can occur in this
    // class.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a RelativeLayout causes a ClassCastException.
    return new ComponentCopyLinkLanTitleBinding((RelativeLayout) rootView);
  }
}

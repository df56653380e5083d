/*
 * Wraps the user-groups details layout, whose only referenced view is its root RelativeLayout, so
 * bind performs no child lookups and cannot fail on a missing id. The inflate overloads inflate
 * the resource and pass the result to bind. bind can also wrap a view inflated elsewhere.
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

public final class LayoutPrivilegesSettingUserGroupsDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView; both come from the one cast in bind.
   */
  @NonNull
  public final RelativeLayout privilegesSettingUserGroupsActionDetails;

  private LayoutPrivilegesSettingUserGroupsDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout privilegesSettingUserGroupsActionDetails) {
    this.rootView = rootView;
    this.privilegesSettingUserGroupsActionDetails = privilegesSettingUserGroupsActionDetails;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupsDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Returns the root without a parent or attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupsDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; when attachToParent is true it must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.layout_privileges_setting_user_groups_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupsDetailsBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so a null argument is rejected here
    // with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the view is not a RelativeLayout.
    RelativeLayout privilegesSettingUserGroupsActionDetails = (RelativeLayout) rootView;

    return new LayoutPrivilegesSettingUserGroupsDetailsBinding((RelativeLayout) rootView,
        privilegesSettingUserGroupsActionDetails);
  }
}

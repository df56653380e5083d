/*
 * Binds the user-privileges layout, which has two required includes: a user-management component
 * and a title bar, each wrapped in its own binding. inflate builds the tree and hands it to bind,
 * and bind can also take a tree built elsewhere. bind looks the two includes up in a fixed order
 * and stops at the first one that is missing. That order decides which id the failure message
 * names. A returned binding always has both nested bindings set.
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

public final class LayoutPrivilegesSettingUserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding for the included user-management view; its own children are checked by its bind.
   */
  @NonNull
  public final ComponentPrivilegesSettingUserManagementBinding includePrivilegesSettingUsers;

  /**
   * Binding for the included title bar, resolved after the user-management include.
   */
  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  /**
   * Same object as rootView, cast from the view given to bind.
   */
  @NonNull
  public final RelativeLayout privilegesSettingUsersRoot;

  private LayoutPrivilegesSettingUserBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentPrivilegesSettingUserManagementBinding includePrivilegesSettingUsers,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull RelativeLayout privilegesSettingUsersRoot) {
    this.rootView = rootView;
    this.includePrivilegesSettingUsers = includePrivilegesSettingUsers;
    this.includeTitleBar = includeTitleBar;
    this.privilegesSettingUsersRoot = privilegesSettingUsersRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree; the caller attaches getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, gives layout params only; a null parent combined with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.layout_privileges_setting_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Checked first: if both includes are missing, the break happens here and the message names
      // include_privileges_setting_users, not the title bar.
      id = R.id.include_privileges_setting_users;
      View includePrivilegesSettingUsers = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSettingUsers == null) {
        break missingId;
      }
      ComponentPrivilegesSettingUserManagementBinding binding_includePrivilegesSettingUsers = ComponentPrivilegesSettingUserManagementBinding.bind(includePrivilegesSettingUsers);

      // Overwriting id before the lookup keeps the later message pointing at the title bar when
      // only it is missing.
      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout privilegesSettingUsersRoot = (RelativeLayout) rootView;

      return new LayoutPrivilegesSettingUserBinding((RelativeLayout) rootView,
          binding_includePrivilegesSettingUsers, binding_includeTitleBar, privilegesSettingUsersRoot);
    }
    // Converts the id left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

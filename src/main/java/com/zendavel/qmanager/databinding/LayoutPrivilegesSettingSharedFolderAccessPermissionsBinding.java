/*
 * Wraps the shared folder access permissions layout, a RelativeLayout root with one included
 * widget layout. bind finds the include by id and binds it with
 * WidgetPrivilegesSettingSharedFolderAccessPermissionBinding.bind, then exposes the nested binding
 * as the only public field. The inflate overloads create the tree and hand it to bind.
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

public final class LayoutPrivilegesSettingSharedFolderAccessPermissionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds a WidgetPrivilegesSettingSharedFolderAccessPermissionBinding. The include id it is found
   * by is the same id the share folder privilege layout binds to a different component type.
   */
  @NonNull
  public final WidgetPrivilegesSettingSharedFolderAccessPermissionBinding includePrivilegesSettingShareFolderPrivilege;

  private LayoutPrivilegesSettingSharedFolderAccessPermissionsBinding(
      @NonNull RelativeLayout rootView,
      @NonNull WidgetPrivilegesSettingSharedFolderAccessPermissionBinding includePrivilegesSettingShareFolderPrivilege) {
    this.rootView = rootView;
    this.includePrivilegesSettingShareFolderPrivilege = includePrivilegesSettingShareFolderPrivilege;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderAccessPermissionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false, so the root is created unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderAccessPermissionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_privileges_setting_shared_folder_access_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderAccessPermissionsBinding bind(
      @NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // A single lookup, so a thrown message always names
    // include_privileges_setting_share_folder_privilege.
    missingId: {
      id = R.id.include_privileges_setting_share_folder_privilege;
      View includePrivilegesSettingShareFolderPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSettingShareFolderPrivilege == null) {
        break missingId;
      }
      // The nested bind works on the included view alone; its exceptions propagate from here
      // unchanged.
      WidgetPrivilegesSettingSharedFolderAccessPermissionBinding binding_includePrivilegesSettingShareFolderPrivilege = WidgetPrivilegesSettingSharedFolderAccessPermissionBinding.bind(includePrivilegesSettingShareFolderPrivilege);

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutPrivilegesSettingSharedFolderAccessPermissionsBinding((RelativeLayout) rootView,
          binding_includePrivilegesSettingShareFolderPrivilege);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

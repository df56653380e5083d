/*
 * Wraps the shared folder privilege layout: a RelativeLayout root containing one included
 * component. bind finds that include by id and passes it to
 * ComponentPrivilegesSettingShareFolderPrivilegeBinding.bind. It then reuses the root for
 * relativelayoutShareFolderPrivilegeRoot, so that field and getRoot refer to one object. The
 * inflate overloads create the tree and then call bind.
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

public final class LayoutPrivilegesSettingShareFolderPrivilegeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentPrivilegesSettingShareFolderPrivilegeBinding includePrivilegesSettingShareFolderPrivilege;

  /**
   * Not a separate child: bind fills it from the root, so it equals getRoot.
   */
  @NonNull
  public final RelativeLayout relativelayoutShareFolderPrivilegeRoot;

  private LayoutPrivilegesSettingShareFolderPrivilegeBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentPrivilegesSettingShareFolderPrivilegeBinding includePrivilegesSettingShareFolderPrivilege,
      @NonNull RelativeLayout relativelayoutShareFolderPrivilegeRoot) {
    this.rootView = rootView;
    this.includePrivilegesSettingShareFolderPrivilege = includePrivilegesSettingShareFolderPrivilege;
    this.relativelayoutShareFolderPrivilegeRoot = relativelayoutShareFolderPrivilegeRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingShareFolderPrivilegeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation; the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingShareFolderPrivilegeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.layout_privileges_setting_share_folder_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingShareFolderPrivilegeBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // The include is the only lookup, so any exception from this block names
    // include_privileges_setting_share_folder_privilege.
    missingId: {
      id = R.id.include_privileges_setting_share_folder_privilege;
      View includePrivilegesSettingShareFolderPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSettingShareFolderPrivilege == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any failure in this nested bind propagates before the
      // root is cast.
      ComponentPrivilegesSettingShareFolderPrivilegeBinding binding_includePrivilegesSettingShareFolderPrivilege = ComponentPrivilegesSettingShareFolderPrivilegeBinding.bind(includePrivilegesSettingShareFolderPrivilege);

      // Casting the root throws ClassCastException if the layout's top view is not a
      // RelativeLayout.
      RelativeLayout relativelayoutShareFolderPrivilegeRoot = (RelativeLayout) rootView;

      return new LayoutPrivilegesSettingShareFolderPrivilegeBinding((RelativeLayout) rootView,
          binding_includePrivilegesSettingShareFolderPrivilege, relativelayoutShareFolderPrivilegeRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

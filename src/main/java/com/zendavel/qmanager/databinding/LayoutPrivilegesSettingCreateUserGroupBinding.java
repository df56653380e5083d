/*
 * Wraps the create-user-group layout, a LinearLayout root with one included widget layout. bind
 * looks up the include by id and passes it to WidgetPrivilegesSettingCreateUserGroupBinding.bind,
 * then stores the nested binding as the only public field. The inflate overloads go through bind
 * after creating the tree.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingCreateUserGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WidgetPrivilegesSettingCreateUserGroupBinding includeCreateUserGroup;

  private LayoutPrivilegesSettingCreateUserGroupBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetPrivilegesSettingCreateUserGroupBinding includeCreateUserGroup) {
    this.rootView = rootView;
    this.includeCreateUserGroup = includeCreateUserGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateUserGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false: the root comes back unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateUserGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below, so passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_privileges_setting_create_user_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateUserGroupBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // One lookup only, so a thrown message always names include_create_user_group.
    missingId: {
      id = R.id.include_create_user_group;
      View includeCreateUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (includeCreateUserGroup == null) {
        break missingId;
      }
      // The nested bind does its own work on the included view; its exceptions are not caught
      // here.
      WidgetPrivilegesSettingCreateUserGroupBinding binding_includeCreateUserGroup = WidgetPrivilegesSettingCreateUserGroupBinding.bind(includeCreateUserGroup);

      // ClassCastException results if the root view is not a LinearLayout.
      return new LayoutPrivilegesSettingCreateUserGroupBinding((LinearLayout) rootView,
          binding_includeCreateUserGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

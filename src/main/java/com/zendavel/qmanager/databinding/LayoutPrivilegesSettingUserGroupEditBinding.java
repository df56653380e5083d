/*
 * Gives typed access to the user-group edit layout through a binding for its one included
 * component plus the root RelativeLayout. The inflate overloads inflate the resource and defer to
 * bind, and bind can also wrap a tree inflated elsewhere. bind finds the include, binds it, and
 * only then constructs the object. A missing include becomes a NullPointerException naming that
 * id.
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

public final class LayoutPrivilegesSettingUserGroupEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding over the included view; it does its own child checks when bound.
   */
  @NonNull
  public final ComponentPrivilegesSettingUserGroupEditBinding includeUserGroupEdit;

  /**
   * Refers to the root view itself, the same object as rootView.
   */
  @NonNull
  public final RelativeLayout relativelayoutUserGroupEdit;

  private LayoutPrivilegesSettingUserGroupEditBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentPrivilegesSettingUserGroupEditBinding includeUserGroupEdit,
      @NonNull RelativeLayout relativelayoutUserGroupEdit) {
    this.rootView = rootView;
    this.includeUserGroupEdit = includeUserGroupEdit;
    this.relativelayoutUserGroupEdit = relativelayoutUserGroupEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and a detached result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the explicit addView below does it instead, so
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_privileges_setting_user_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupEditBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.include_user_group_edit;
      // Returns null when no descendant of rootView has this id, which sends control to the break.
      View includeUserGroupEdit = ViewBindings.findChildViewById(rootView, id);
      if (includeUserGroupEdit == null) {
        break missingId;
      }
      ComponentPrivilegesSettingUserGroupEditBinding binding_includeUserGroupEdit = ComponentPrivilegesSettingUserGroupEditBinding.bind(includeUserGroupEdit);

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout relativelayoutUserGroupEdit = (RelativeLayout) rootView;

      return new LayoutPrivilegesSettingUserGroupEditBinding((RelativeLayout) rootView,
          binding_includeUserGroupEdit, relativelayoutUserGroupEdit);
    }
    // id still holds the include id, so the message names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

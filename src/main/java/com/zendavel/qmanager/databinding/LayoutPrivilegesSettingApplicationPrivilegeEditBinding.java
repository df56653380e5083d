/*
 * Wraps the application privilege edit layout, whose LinearLayout root holds one included
 * sub-layout. bind finds that included view by id and passes it to
 * ComponentPrivilegesSettingApplicationPrivilegeBinding.bind. The nested binding it returns
 * becomes a field, so callers reach the inner views through it. Both inflate overloads inflate the
 * tree and then end in bind.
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

public final class LayoutPrivilegesSettingApplicationPrivilegeEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding object, not a view, so the included layout's children are reached as
   * includePrivilegesSettingApplicationPrivilege.someField.
   */
  @NonNull
  public final ComponentPrivilegesSettingApplicationPrivilegeBinding includePrivilegesSettingApplicationPrivilege;

  private LayoutPrivilegesSettingApplicationPrivilegeEditBinding(@NonNull LinearLayout rootView,
      @NonNull ComponentPrivilegesSettingApplicationPrivilegeBinding includePrivilegesSettingApplicationPrivilege) {
    this.rootView = rootView;
    this.includePrivilegesSettingApplicationPrivilege = includePrivilegesSettingApplicationPrivilege;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingApplicationPrivilegeEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent with false gives a detached root that carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingApplicationPrivilegeEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_privileges_setting_application_privilege_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingApplicationPrivilegeEditBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // Only one id is checked in this block, so any exception thrown after it names
    // include_privileges_setting_application_privilege.
    missingId: {
      id = R.id.include_privileges_setting_application_privilege;
      View includePrivilegesSettingApplicationPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSettingApplicationPrivilege == null) {
        break missingId;
      }
      // The found view is bound as its own layout; nothing here catches exceptions, so any failure
      // in that nested bind propagates out of this method.
      ComponentPrivilegesSettingApplicationPrivilegeBinding binding_includePrivilegesSettingApplicationPrivilege = ComponentPrivilegesSettingApplicationPrivilegeBinding.bind(includePrivilegesSettingApplicationPrivilege);

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LayoutPrivilegesSettingApplicationPrivilegeEditBinding((LinearLayout) rootView,
          binding_includePrivilegesSettingApplicationPrivilege);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

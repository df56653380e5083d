/*
 * Wraps the create-user info layout, whose RelativeLayout root holds an included component and a
 * LinearLayout. bind first finds and binds the include through
 * ComponentPrivilegesSettingCreateUserSetUserInfoBinding.bind, then looks up the LinearLayout.
 * After that it reuses the root itself for the relative layout field. The inflate overloads build
 * the tree and delegate to bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingCreateUserSetUserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentPrivilegesSettingCreateUserSetUserInfoBinding includeCreateUser;

  @NonNull
  public final LinearLayout linearLayoutCreateUserRoot;

  /**
   * Filled from the root in bind, so this is the same object as getRoot, not a nested view.
   */
  @NonNull
  public final RelativeLayout relativeLayoutCreateUserRoot;

  private LayoutPrivilegesSettingCreateUserSetUserInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentPrivilegesSettingCreateUserSetUserInfoBinding includeCreateUser,
      @NonNull LinearLayout linearLayoutCreateUserRoot,
      @NonNull RelativeLayout relativeLayoutCreateUserRoot) {
    this.rootView = rootView;
    this.includeCreateUser = includeCreateUser;
    this.linearLayoutCreateUserRoot = linearLayoutCreateUserRoot;
    this.relativeLayoutCreateUserRoot = relativeLayoutCreateUserRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateUserSetUserInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateUserSetUserInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below does, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_privileges_setting_create_user_set_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateUserSetUserInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // The include is checked before linearLayout_CreateUserRoot. If both are absent, the message
    // names include_create_user, because the break happens before id is reassigned.
    missingId: {
      id = R.id.include_create_user;
      View includeCreateUser = ViewBindings.findChildViewById(rootView, id);
      if (includeCreateUser == null) {
        break missingId;
      }
      // The include is bound before the next lookup, so a failure inside this nested bind
      // propagates out and linearLayout_CreateUserRoot is never searched.
      ComponentPrivilegesSettingCreateUserSetUserInfoBinding binding_includeCreateUser = ComponentPrivilegesSettingCreateUserSetUserInfoBinding.bind(includeCreateUser);

      id = R.id.linearLayout_CreateUserRoot;
      LinearLayout linearLayoutCreateUserRoot = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCreateUserRoot == null) {
        break missingId;
      }

      // This is the root itself, cast. A non-RelativeLayout root fails here only after both
      // lookups have succeeded.
      RelativeLayout relativeLayoutCreateUserRoot = (RelativeLayout) rootView;

      return new LayoutPrivilegesSettingCreateUserSetUserInfoBinding((RelativeLayout) rootView,
          binding_includeCreateUser, linearLayoutCreateUserRoot, relativeLayoutCreateUserRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

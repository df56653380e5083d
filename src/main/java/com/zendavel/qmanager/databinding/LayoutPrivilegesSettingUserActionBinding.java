/*
 * Gives typed access to the user-action layout, whose one required child is an included
 * edit-account-profile sub-layout wrapped in its own binding. The inflate overloads build the tree
 * and delegate to bind, and bind can also adopt a tree inflated elsewhere. bind returns a binding
 * only after it has found and bound that include. Otherwise it throws a NullPointerException
 * carrying the missing id's resource name.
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

public final class LayoutPrivilegesSettingUserActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Wraps the included view found under the include id; that nested binding checks its own
   * children.
   */
  @NonNull
  public final WidgetPrivilegesSettingEditAccountProfileBinding includeEditAccountProfile;

  /**
   * Holds the same RelativeLayout as rootView, the root cast in bind.
   */
  @NonNull
  public final RelativeLayout privilegesSettingRoot;

  private LayoutPrivilegesSettingUserActionBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetPrivilegesSettingEditAccountProfileBinding includeEditAccountProfile,
      @NonNull RelativeLayout privilegesSettingRoot) {
    this.rootView = rootView;
    this.includeEditAccountProfile = includeEditAccountProfile;
    this.privilegesSettingRoot = privilegesSettingRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingUserActionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated tree gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserActionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; it is attached below when asked, and a null parent
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_privileges_setting_user_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserActionBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.include_edit_account_profile;
      // Looks up the view with this id below rootView and yields null when it is absent, which
      // triggers the break.
      View includeEditAccountProfile = ViewBindings.findChildViewById(rootView, id);
      if (includeEditAccountProfile == null) {
        break missingId;
      }
      // Any failure inside the included layout's own lookups is thrown from this call.
      WidgetPrivilegesSettingEditAccountProfileBinding binding_includeEditAccountProfile = WidgetPrivilegesSettingEditAccountProfileBinding.bind(includeEditAccountProfile);

      RelativeLayout privilegesSettingRoot = (RelativeLayout) rootView;

      // The cast fails with ClassCastException if the root is not a RelativeLayout.
      return new LayoutPrivilegesSettingUserActionBinding((RelativeLayout) rootView,
          binding_includeEditAccountProfile, privilegesSettingRoot);
    }
    // id still holds the include id that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

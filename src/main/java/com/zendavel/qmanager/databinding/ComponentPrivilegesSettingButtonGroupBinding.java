/*
 * Binds the component_privileges_setting_button_group layout, whose RelativeLayout root contains
 * four included sub-layouts. For each one, bind finds the include's root view by id and hands it
 * to WidgetPrivilegesSettingButtonBinding.bind, so the fields are nested bindings rather than
 * plain views. Construction succeeds only when all four includes are found, checked in the order
 * quota, shared folders, user groups, user management.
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

public final class ComponentPrivilegesSettingButtonGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of these four fields is a separate WidgetPrivilegesSettingButtonBinding instance for one
   * include; they share a type but not their views.
   */
  @NonNull
  public final WidgetPrivilegesSettingButtonBinding includeQuota;

  @NonNull
  public final WidgetPrivilegesSettingButtonBinding includeSharedFolders;

  @NonNull
  public final WidgetPrivilegesSettingButtonBinding includeUserGroups;

  @NonNull
  public final WidgetPrivilegesSettingButtonBinding includeUserManagement;

  private ComponentPrivilegesSettingButtonGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull WidgetPrivilegesSettingButtonBinding includeQuota,
      @NonNull WidgetPrivilegesSettingButtonBinding includeSharedFolders,
      @NonNull WidgetPrivilegesSettingButtonBinding includeUserGroups,
      @NonNull WidgetPrivilegesSettingButtonBinding includeUserManagement) {
    this.rootView = rootView;
    this.includeQuota = includeQuota;
    this.includeSharedFolders = includeSharedFolders;
    this.includeUserGroups = includeUserGroups;
    this.includeUserManagement = includeUserManagement;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument overload with a null parent and no attachment.
   */
  @NonNull
  public static ComponentPrivilegesSettingButtonGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPrivilegesSettingButtonGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. addView below attaches on request and then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.component_privileges_setting_button_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPrivilegesSettingButtonGroupBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error path can name the include that is
    // absent.
    int id;
    missingId: {
      id = R.id.include_quota;
      // Fetched as a plain View; the nested bind call on the next step resolves the views inside
      // it.
      View includeQuota = ViewBindings.findChildViewById(rootView, id);
      if (includeQuota == null) {
        break missingId;
      }
      // The nested bind runs before the next include is searched. Anything it throws leaves this
      // method directly and never reaches the message below.
      WidgetPrivilegesSettingButtonBinding binding_includeQuota = WidgetPrivilegesSettingButtonBinding.bind(includeQuota);

      id = R.id.include_shared_folders;
      View includeSharedFolders = ViewBindings.findChildViewById(rootView, id);
      if (includeSharedFolders == null) {
        break missingId;
      }
      WidgetPrivilegesSettingButtonBinding binding_includeSharedFolders = WidgetPrivilegesSettingButtonBinding.bind(includeSharedFolders);

      id = R.id.include_user_groups;
      View includeUserGroups = ViewBindings.findChildViewById(rootView, id);
      if (includeUserGroups == null) {
        break missingId;
      }
      WidgetPrivilegesSettingButtonBinding binding_includeUserGroups = WidgetPrivilegesSettingButtonBinding.bind(includeUserGroups);

      id = R.id.include_user_management;
      View includeUserManagement = ViewBindings.findChildViewById(rootView, id);
      if (includeUserManagement == null) {
        break missingId;
      }
      WidgetPrivilegesSettingButtonBinding binding_includeUserManagement = WidgetPrivilegesSettingButtonBinding.bind(includeUserManagement);

      // The four nested bindings are stored in the same order in which they were resolved.
      return new ComponentPrivilegesSettingButtonGroupBinding((RelativeLayout) rootView,
          binding_includeQuota, binding_includeSharedFolders, binding_includeUserGroups,
          binding_includeUserManagement);
    }
    // Only a missing include root leads here; for example, if include_user_groups is absent, the
    // message ends in ":id/include_user_groups".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

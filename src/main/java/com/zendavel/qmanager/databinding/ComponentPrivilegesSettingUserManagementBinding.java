/*
 * Binds a screen whose root is a ViewFlipper holding two included sub-layouts, each exposed as a
 * nested binding. inflate creates the layout and delegates to bind. bind resolves the includes in
 * order and builds the object only when both exist; otherwise it throws naming the missing id. A
 * ViewFlipper shows one child at a time, and getRoot is typed as ViewFlipper, so its flipping
 * methods are reachable without a cast.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentPrivilegesSettingUserManagementBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  /**
   * Nested binding built from the view with id include_usermanagement_usercategory.
   */
  @NonNull
  public final WidgetPrivilegesSettingUserManagementListBinding includeUsermanagementUsercategory;

  @NonNull
  public final WidgetPrivilegesSettingUserlistListBinding includeUsermanagementUserlist;

  private ComponentPrivilegesSettingUserManagementBinding(@NonNull ViewFlipper rootView,
      @NonNull WidgetPrivilegesSettingUserManagementListBinding includeUsermanagementUsercategory,
      @NonNull WidgetPrivilegesSettingUserlistListBinding includeUsermanagementUserlist) {
    this.rootView = rootView;
    this.includeUsermanagementUsercategory = includeUsermanagementUsercategory;
    this.includeUsermanagementUserlist = includeUsermanagementUserlist;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPrivilegesSettingUserManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPrivilegesSettingUserManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the ViewFlipper root; a null parent with attachToParent true
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.component_privileges_setting_user_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPrivilegesSettingUserManagementBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.include_usermanagement_usercategory;
      View includeUsermanagementUsercategory = ViewBindings.findChildViewById(rootView, id);
      if (includeUsermanagementUsercategory == null) {
        break missingId;
      }
      // Called before the user-list include is searched for, so this nested bind runs even if that
      // include is missing.
      WidgetPrivilegesSettingUserManagementListBinding binding_includeUsermanagementUsercategory = WidgetPrivilegesSettingUserManagementListBinding.bind(includeUsermanagementUsercategory);

      id = R.id.include_usermanagement_userlist;
      View includeUsermanagementUserlist = ViewBindings.findChildViewById(rootView, id);
      if (includeUsermanagementUserlist == null) {
        break missingId;
      }
      WidgetPrivilegesSettingUserlistListBinding binding_includeUsermanagementUserlist = WidgetPrivilegesSettingUserlistListBinding.bind(includeUsermanagementUserlist);

      // The cast requires the layout root to be a ViewFlipper; any other root class throws
      // ClassCastException.
      return new ComponentPrivilegesSettingUserManagementBinding((ViewFlipper) rootView,
          binding_includeUsermanagementUsercategory, binding_includeUsermanagementUserlist);
    }
    // With only the user-list include absent, the message ends in
    // id/include_usermanagement_userlist. An id unknown to the resource table raises
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

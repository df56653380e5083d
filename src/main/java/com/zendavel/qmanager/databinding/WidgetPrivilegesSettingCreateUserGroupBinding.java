/*
 * Holds typed references to the views of the create-user-group layout, so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind, and a caller that already has an
 * inflated root can call bind directly. bind looks up ten child views in a fixed order and builds
 * the object only when all of them are found. The first absent view stops the search and raises a
 * NullPointerException naming that view's resource.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * The constructor is private, so instances come only from bind, and every field is non-null once
 * an object is returned.
 */
public final class WidgetPrivilegesSettingCreateUserGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonCreate;

  @NonNull
  public final EditText editTextGroupNameInput;

  @NonNull
  public final ImageView imagetviewAssignUserName;

  @NonNull
  public final ImageView imagetviewShareFolderPermission;

  @NonNull
  public final RelativeLayout relativeLayoutGroupUsersInfo;

  @NonNull
  public final RelativeLayout relativeLayoutShareFolderPermission;

  @NonNull
  public final TextView textviewAssignUserName;

  @NonNull
  public final TextView textviewShareFolderPermission;

  /**
   * This field is typed SwitchCompat, so the view with this id must be that type or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat togglebtnAssignUsers;

  private WidgetPrivilegesSettingCreateUserGroupBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonCreate,
      @NonNull EditText editTextGroupNameInput, @NonNull ImageView imagetviewAssignUserName,
      @NonNull ImageView imagetviewShareFolderPermission,
      @NonNull RelativeLayout relativeLayoutGroupUsersInfo,
      @NonNull RelativeLayout relativeLayoutShareFolderPermission,
      @NonNull TextView textviewAssignUserName, @NonNull TextView textviewShareFolderPermission,
      @NonNull SwitchCompat togglebtnAssignUsers) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonCreate = buttonCreate;
    this.editTextGroupNameInput = editTextGroupNameInput;
    this.imagetviewAssignUserName = imagetviewAssignUserName;
    this.imagetviewShareFolderPermission = imagetviewShareFolderPermission;
    this.relativeLayoutGroupUsersInfo = relativeLayoutGroupUsersInfo;
    this.relativeLayoutShareFolderPermission = relativeLayoutShareFolderPermission;
    this.textviewAssignUserName = textviewAssignUserName;
    this.textviewShareFolderPermission = textviewShareFolderPermission;
    this.togglebtnAssignUsers = togglebtnAssignUsers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserGroupBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserGroupBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent from
    // the root's XML attributes. The call still returns the inflated root, which bind needs;
    // passing true would return parent instead.
    View root = inflater.inflate(R.layout.widget_privileges_setting_create_user_group, parent, false);
    // When attachToParent is true, parent must be non-null, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserGroupBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so the throw below
    // is reached only with id holding the first missing view's id.
    missingId: {
      // This lookup order decides which id is reported when several are missing: if both buttons
      // are absent, the message names button_Cancel, because the block is left at the first check.
      id = R.id.button_Cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_Create;
      Button buttonCreate = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreate == null) {
        break missingId;
      }

      id = R.id.editText_GroupNameInput;
      EditText editTextGroupNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextGroupNameInput == null) {
        break missingId;
      }

      id = R.id.imagetview_assign_user_name;
      ImageView imagetviewAssignUserName = ViewBindings.findChildViewById(rootView, id);
      if (imagetviewAssignUserName == null) {
        break missingId;
      }

      id = R.id.imagetview_share_folder_permission;
      ImageView imagetviewShareFolderPermission = ViewBindings.findChildViewById(rootView, id);
      if (imagetviewShareFolderPermission == null) {
        break missingId;
      }

      id = R.id.relativeLayout_GroupUsersInfo;
      RelativeLayout relativeLayoutGroupUsersInfo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutGroupUsersInfo == null) {
        break missingId;
      }

      id = R.id.relativeLayout_share_folder_permission;
      RelativeLayout relativeLayoutShareFolderPermission = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutShareFolderPermission == null) {
        break missingId;
      }

      id = R.id.textview_assign_user_name;
      TextView textviewAssignUserName = ViewBindings.findChildViewById(rootView, id);
      if (textviewAssignUserName == null) {
        break missingId;
      }

      id = R.id.textview_share_folder_permission;
      TextView textviewShareFolderPermission = ViewBindings.findChildViewById(rootView, id);
      if (textviewShareFolderPermission == null) {
        break missingId;
      }

      id = R.id.togglebtn_assign_users;
      SwitchCompat togglebtnAssignUsers = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnAssignUsers == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top view is another type throws
      // ClassCastException here, even after all children were found.
      return new WidgetPrivilegesSettingCreateUserGroupBinding((LinearLayout) rootView, buttonCancel,
          buttonCreate, editTextGroupNameInput, imagetviewAssignUserName,
          imagetviewShareFolderPermission, relativeLayoutGroupUsersInfo,
          relativeLayoutShareFolderPermission, textviewAssignUserName,
          textviewShareFolderPermission, togglebtnAssignUsers);
    }
    // getResourceName turns the numeric id into its full package:id/entry name; if only the create
    // button is absent, the message ends in id/button_Create.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

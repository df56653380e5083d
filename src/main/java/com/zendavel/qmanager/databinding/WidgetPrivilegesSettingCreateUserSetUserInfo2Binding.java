/*
 * Holds typed references to the views of the second user-info layout of the create-user flow:
 * twelve view fields plus the root. Both inflate overloads feed bind, which looks up eleven of the
 * views by id in a fixed order. It stops at the first missing one with a NullPointerException
 * naming it. linearLayoutUserSettingInfo is not looked up; bind takes it from the root, so it and
 * getRoot() return the same LinearLayout.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Instances come only from bind, so all twelve view fields are set and non-null on any returned
 * object.
 */
public final class WidgetPrivilegesSettingCreateUserSetUserInfo2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonSpaceLimitionEdit;

  @NonNull
  public final LinearLayout linearLayoutApplicationPrivilgesInfo;

  @NonNull
  public final LinearLayout linearLayoutShareFolderInfo;

  @NonNull
  public final LinearLayout linearLayoutSpaceLimitationInfo;

  @NonNull
  public final LinearLayout linearLayoutUserGroupInfo;

  /**
   * This is the same object as rootView. bind fills it by casting the root rather than by a child
   * lookup, so changes made through either reference affect one view.
   */
  @NonNull
  public final LinearLayout linearLayoutUserSettingInfo;

  @NonNull
  public final TextView textViewApplicationPrivilges;

  @NonNull
  public final TextView textViewPermissionDenyAccess;

  @NonNull
  public final TextView textViewPermissionReadOnly;

  @NonNull
  public final TextView textViewPermissionReadWrite;

  @NonNull
  public final TextView textViewSpaceLimition;

  @NonNull
  public final TextView textViewUserGroup;

  private WidgetPrivilegesSettingCreateUserSetUserInfo2Binding(@NonNull LinearLayout rootView,
      @NonNull Button buttonSpaceLimitionEdit,
      @NonNull LinearLayout linearLayoutApplicationPrivilgesInfo,
      @NonNull LinearLayout linearLayoutShareFolderInfo,
      @NonNull LinearLayout linearLayoutSpaceLimitationInfo,
      @NonNull LinearLayout linearLayoutUserGroupInfo,
      @NonNull LinearLayout linearLayoutUserSettingInfo,
      @NonNull TextView textViewApplicationPrivilges,
      @NonNull TextView textViewPermissionDenyAccess,
      @NonNull TextView textViewPermissionReadOnly, @NonNull TextView textViewPermissionReadWrite,
      @NonNull TextView textViewSpaceLimition, @NonNull TextView textViewUserGroup) {
    this.rootView = rootView;
    this.buttonSpaceLimitionEdit = buttonSpaceLimitionEdit;
    this.linearLayoutApplicationPrivilgesInfo = linearLayoutApplicationPrivilgesInfo;
    this.linearLayoutShareFolderInfo = linearLayoutShareFolderInfo;
    this.linearLayoutSpaceLimitationInfo = linearLayoutSpaceLimitationInfo;
    this.linearLayoutUserGroupInfo = linearLayoutUserGroupInfo;
    this.linearLayoutUserSettingInfo = linearLayoutUserSettingInfo;
    this.textViewApplicationPrivilges = textViewApplicationPrivilges;
    this.textViewPermissionDenyAccess = textViewPermissionDenyAccess;
    this.textViewPermissionReadOnly = textViewPermissionReadOnly;
    this.textViewPermissionReadWrite = textViewPermissionReadWrite;
    this.textViewSpaceLimition = textViewSpaceLimition;
    this.textViewUserGroup = textViewUserGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that is also exposed as linearLayoutUserSettingInfo.
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserSetUserInfo2Binding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserSetUserInfo2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only to derive layout params. attachToRoot stays false so the
    // call returns the inflated root, not parent, for bind to search.
    View root = inflater.inflate(R.layout.widget_privileges_setting_create_user_set_user_info2, parent, false);
    // parent must be non-null when attachToParent is true, because it is dereferenced to add the
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingCreateUserSetUserInfo2Binding bind(@NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // A break from any check below skips the return and lands at the throw, with id still holding
    // the id whose lookup failed.
    missingId: {
      // Lookups run in this order, so if both the edit button and the user-group text are missing,
      // only button_SpaceLimitionEdit is reported.
      id = R.id.button_SpaceLimitionEdit;
      Button buttonSpaceLimitionEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpaceLimitionEdit == null) {
        break missingId;
      }

      id = R.id.linearLayout_ApplicationPrivilgesInfo;
      LinearLayout linearLayoutApplicationPrivilgesInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutApplicationPrivilgesInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_ShareFolderInfo;
      LinearLayout linearLayoutShareFolderInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShareFolderInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_SpaceLimitationInfo;
      LinearLayout linearLayoutSpaceLimitationInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSpaceLimitationInfo == null) {
        break missingId;
      }

      id = R.id.linearLayout_UserGroupInfo;
      LinearLayout linearLayoutUserGroupInfo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutUserGroupInfo == null) {
        break missingId;
      }

      // The root itself supplies this field, so no id is set and no missing-view error can name
      // it. The cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout linearLayoutUserSettingInfo = (LinearLayout) rootView;

      id = R.id.textView_ApplicationPrivilges;
      TextView textViewApplicationPrivilges = ViewBindings.findChildViewById(rootView, id);
      if (textViewApplicationPrivilges == null) {
        break missingId;
      }

      id = R.id.textView_Permission_DenyAccess;
      TextView textViewPermissionDenyAccess = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionDenyAccess == null) {
        break missingId;
      }

      id = R.id.textView_Permission_ReadOnly;
      TextView textViewPermissionReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionReadOnly == null) {
        break missingId;
      }

      id = R.id.textView_Permission_ReadWrite;
      TextView textViewPermissionReadWrite = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionReadWrite == null) {
        break missingId;
      }

      id = R.id.textView_SpaceLimition;
      TextView textViewSpaceLimition = ViewBindings.findChildViewById(rootView, id);
      if (textViewSpaceLimition == null) {
        break missingId;
      }

      id = R.id.textView_UserGroup;
      TextView textViewUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserGroup == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView and once, through the earlier cast, as
      // linearLayoutUserSettingInfo.
      return new WidgetPrivilegesSettingCreateUserSetUserInfo2Binding((LinearLayout) rootView,
          buttonSpaceLimitionEdit, linearLayoutApplicationPrivilgesInfo, linearLayoutShareFolderInfo,
          linearLayoutSpaceLimitationInfo, linearLayoutUserGroupInfo, linearLayoutUserSettingInfo,
          textViewApplicationPrivilges, textViewPermissionDenyAccess, textViewPermissionReadOnly,
          textViewPermissionReadWrite, textViewSpaceLimition, textViewUserGroup);
    }
    // Resolves the failing id to its package:id/entry name. If only textView_UserGroup is absent,
    // every earlier lookup succeeds and the message ends in id/textView_UserGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

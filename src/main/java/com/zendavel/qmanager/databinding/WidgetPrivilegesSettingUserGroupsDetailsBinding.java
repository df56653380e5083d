/*
 * Binds the group-details layout. inflate builds widget_privileges_setting_user_groups_details,
 * and bind collects two TextViews from beneath a LinearLayout root. The root is also exposed as
 * linearLayoutUserSettingInfo, so that field and getRoot refer to the same object.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingUserGroupsDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root rather than by a lookup.
   */
  @NonNull
  public final LinearLayout linearLayoutUserSettingInfo;

  @NonNull
  public final TextView textViewGroupName;

  @NonNull
  public final TextView textViewGroupUsers;

  private WidgetPrivilegesSettingUserGroupsDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutUserSettingInfo, @NonNull TextView textViewGroupName,
      @NonNull TextView textViewGroupUsers) {
    this.rootView = rootView;
    this.linearLayoutUserSettingInfo = linearLayoutUserSettingInfo;
    this.textViewGroupName = textViewGroupName;
    this.textViewGroupUsers = textViewGroupUsers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserGroupsDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserGroupsDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to addView.
    View root = inflater.inflate(R.layout.widget_privileges_setting_user_groups_details, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserGroupsDetailsBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Taken from the root by a cast rather than looked up, because findChildViewById searches
      // only descendants and would not return the root. The cast throws a ClassCastException if
      // the root is not a LinearLayout.
      LinearLayout linearLayoutUserSettingInfo = (LinearLayout) rootView;

      // If textView_GroupName is missing, id keeps this value and textView_group_users is never
      // looked up.
      id = R.id.textView_GroupName;
      TextView textViewGroupName = ViewBindings.findChildViewById(rootView, id);
      if (textViewGroupName == null) {
        break missingId;
      }

      id = R.id.textView_group_users;
      TextView textViewGroupUsers = ViewBindings.findChildViewById(rootView, id);
      if (textViewGroupUsers == null) {
        break missingId;
      }

      // The root goes in twice: once as the root and once as linearLayoutUserSettingInfo.
      return new WidgetPrivilegesSettingUserGroupsDetailsBinding((LinearLayout) rootView,
          linearLayoutUserSettingInfo, textViewGroupName, textViewGroupUsers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the group list item layout, whose root is the custom UserGroupsListItem view. inflate
 * builds widget_privileges_setting_user_groups_list_item, and bind gathers two ImageViews and a
 * TextView from beneath that root. The root appears both as rootView and as
 * linearlayoutUserGroupListItem. getRoot returns it typed as UserGroupsListItem, so callers get
 * that type without casting.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupsListItem;

public final class WidgetPrivilegesSettingUserGroupsListItemBinding implements ViewBinding {
  @NonNull
  private final UserGroupsListItem rootView;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final ImageView imgUser;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final UserGroupsListItem linearlayoutUserGroupListItem;

  @NonNull
  public final TextView textViewGroupNameInfo;

  private WidgetPrivilegesSettingUserGroupsListItemBinding(@NonNull UserGroupsListItem rootView,
      @NonNull ImageView imageButtonMore, @NonNull ImageView imgUser,
      @NonNull UserGroupsListItem linearlayoutUserGroupListItem,
      @NonNull TextView textViewGroupNameInfo) {
    this.rootView = rootView;
    this.imageButtonMore = imageButtonMore;
    this.imgUser = imgUser;
    this.linearlayoutUserGroupListItem = linearlayoutUserGroupListItem;
    this.textViewGroupNameInfo = textViewGroupNameInfo;
  }

  @Override
  @NonNull
  public UserGroupsListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserGroupsListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserGroupsListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the inflater returns the item root itself rather than
    // parent.
    View root = inflater.inflate(R.layout.widget_privileges_setting_user_groups_list_item, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserGroupsListItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.imageButton_More;
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMore == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById searches only descendants. A root of
      // another class throws a ClassCastException here, after the two image lookups have passed
      // but before textView_GroupNameInfo is checked.
      UserGroupsListItem linearlayoutUserGroupListItem = (UserGroupsListItem) rootView;

      id = R.id.textView_GroupNameInfo;
      TextView textViewGroupNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (textViewGroupNameInfo == null) {
        break missingId;
      }

      return new WidgetPrivilegesSettingUserGroupsListItemBinding((UserGroupsListItem) rootView,
          imageButtonMore, imgUser, linearlayoutUserGroupListItem, textViewGroupNameInfo);
    }
    // id holds the id of whichever of the three lookups returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

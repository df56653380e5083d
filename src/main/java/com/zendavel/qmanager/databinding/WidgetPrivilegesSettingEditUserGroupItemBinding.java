/*
 * Binds the views of the widget_privileges_setting_edit_user_group_item layout, rooted at a
 * UserGroupItem, to final fields. Callers either inflate the layout or pass an existing tree to
 * bind. bind finds the image, content layout, switch and name text view by id, and returns a
 * binding only when all four exist.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupItem;

public final class WidgetPrivilegesSettingEditUserGroupItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. Unlike the other bindings' roots, it has no public field alias, so
   * callers reach it only through getRoot.
   */
  @NonNull
  private final UserGroupItem rootView;

  @NonNull
  public final ImageView imageviewUserOrGroupItem;

  @NonNull
  public final LinearLayout linearlayoutUserGroupContent;

  @NonNull
  public final SwitchCompat switchCompatEditUserGroup;

  @NonNull
  public final TextView textViewEditUserGroupName;

  private WidgetPrivilegesSettingEditUserGroupItemBinding(@NonNull UserGroupItem rootView,
      @NonNull ImageView imageviewUserOrGroupItem,
      @NonNull LinearLayout linearlayoutUserGroupContent,
      @NonNull SwitchCompat switchCompatEditUserGroup,
      @NonNull TextView textViewEditUserGroupName) {
    this.rootView = rootView;
    this.imageviewUserOrGroupItem = imageviewUserOrGroupItem;
    this.linearlayoutUserGroupContent = linearlayoutUserGroupContent;
    this.switchCompatEditUserGroup = switchCompatEditUserGroup;
    this.textViewEditUserGroupName = textViewEditUserGroupName;
  }

  @Override
  @NonNull
  public UserGroupItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingEditUserGroupItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingEditUserGroupItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root. Attaching happens afterwards
    // through addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_privileges_setting_edit_user_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingEditUserGroupItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order decides which id is reported when several views are missing: only the first
    // null result is named, and later ids are not checked.
    missingId: {
      id = R.id.imageview_user_or_group_item;
      ImageView imageviewUserOrGroupItem = ViewBindings.findChildViewById(rootView, id);
      if (imageviewUserOrGroupItem == null) {
        break missingId;
      }

      id = R.id.linearlayout_user_group_content;
      LinearLayout linearlayoutUserGroupContent = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutUserGroupContent == null) {
        break missingId;
      }

      id = R.id.switchCompat_edit_user_group;
      SwitchCompat switchCompatEditUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatEditUserGroup == null) {
        break missingId;
      }

      id = R.id.textView_edit_user_group_name;
      TextView textViewEditUserGroupName = ViewBindings.findChildViewById(rootView, id);
      if (textViewEditUserGroupName == null) {
        break missingId;
      }

      // rootView is cast to UserGroupItem only here, after all four lookups. A root of another
      // type therefore fails with ClassCastException rather than with the missing-view exception.
      return new WidgetPrivilegesSettingEditUserGroupItemBinding((UserGroupItem) rootView,
          imageviewUserOrGroupItem, linearlayoutUserGroupContent, switchCompatEditUserGroup,
          textViewEditUserGroupName);
    }
    // id still holds the id of the failed lookup, which is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the users-and-groups permission item layout, whose root is the custom
 * UsersAndGroupsPermissionAdapterItem view, to typed fields. inflate builds
 * widget_privileges_setting_users_and_groups_permission_item and passes it to bind. bind looks up
 * two ImageViews, a LinearLayout and four TextViews beneath the root, and exposes the root itself
 * twice, as rootView and as relativelayoutUsersAndGroupsPermissionItem. A missing id ends bind
 * with a NullPointerException that names it, and a root of another class fails the cast with a
 * ClassCastException. The instance holds only these references and never queries the tree again.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UsersAndGroupsPermissionAdapterItem;

/**
 * Instances exist only through bind, so each public field is set exactly once and is never null.
 */
public final class WidgetPrivilegesSettingUsersAndGroupsPermissionItemBinding implements ViewBinding {
  @NonNull
  private final UsersAndGroupsPermissionAdapterItem rootView;

  @NonNull
  public final ImageView imageViewMoreUsersAndGroups;

  @NonNull
  public final ImageView imageviewUsersAndGroupsPermissionItemType;

  @NonNull
  public final LinearLayout linearlayoutUsersAndGroupsPermission;

  /**
   * Same object as rootView, typed as the custom root class.
   */
  @NonNull
  public final UsersAndGroupsPermissionAdapterItem relativelayoutUsersAndGroupsPermissionItem;

  @NonNull
  public final TextView textViewPreviewTag;

  @NonNull
  public final TextView textViewPreviewValue;

  @NonNull
  public final TextView textviewItemName;

  @NonNull
  public final TextView textviewUsersAndGroupsPermission;

  /**
   * Private; only bind calls it, after checking every argument.
   */
  private WidgetPrivilegesSettingUsersAndGroupsPermissionItemBinding(
      @NonNull UsersAndGroupsPermissionAdapterItem rootView,
      @NonNull ImageView imageViewMoreUsersAndGroups,
      @NonNull ImageView imageviewUsersAndGroupsPermissionItemType,
      @NonNull LinearLayout linearlayoutUsersAndGroupsPermission,
      @NonNull UsersAndGroupsPermissionAdapterItem relativelayoutUsersAndGroupsPermissionItem,
      @NonNull TextView textViewPreviewTag, @NonNull TextView textViewPreviewValue,
      @NonNull TextView textviewItemName, @NonNull TextView textviewUsersAndGroupsPermission) {
    this.rootView = rootView;
    this.imageViewMoreUsersAndGroups = imageViewMoreUsersAndGroups;
    this.imageviewUsersAndGroupsPermissionItemType = imageviewUsersAndGroupsPermissionItemType;
    this.linearlayoutUsersAndGroupsPermission = linearlayoutUsersAndGroupsPermission;
    this.relativelayoutUsersAndGroupsPermissionItem = relativelayoutUsersAndGroupsPermissionItem;
    this.textViewPreviewTag = textViewPreviewTag;
    this.textViewPreviewValue = textViewPreviewValue;
    this.textviewItemName = textviewItemName;
    this.textviewUsersAndGroupsPermission = textviewUsersAndGroupsPermission;
  }

  @Override
  @NonNull
  public UsersAndGroupsPermissionAdapterItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUsersAndGroupsPermissionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params derived from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUsersAndGroupsPermissionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for it while
    // still returning the item root.
    View root = inflater.inflate(R.layout.widget_privileges_setting_users_and_groups_permission_item, parent, false);
    // Requires a non-null parent, since addView on null throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUsersAndGroupsPermissionItemBinding bind(
      @NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // Seven lookups run in this order. Only the first null is reported, and the ids after it are
    // never checked.
    missingId: {
      id = R.id.imageView_more_users_and_groups;
      // findChildViewById returns null when no descendant has the id or when rootView is not a
      // ViewGroup. A root that is not a ViewGroup therefore fails at this first lookup.
      ImageView imageViewMoreUsersAndGroups = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoreUsersAndGroups == null) {
        break missingId;
      }

      id = R.id.imageview_users_and_groups_permission_item_type;
      ImageView imageviewUsersAndGroupsPermissionItemType = ViewBindings.findChildViewById(rootView, id);
      if (imageviewUsersAndGroupsPermissionItemType == null) {
        break missingId;
      }

      id = R.id.linearlayout_users_and_groups_permission;
      LinearLayout linearlayoutUsersAndGroupsPermission = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutUsersAndGroupsPermission == null) {
        break missingId;
      }

      // Taken by a cast because findChildViewById does not return the root. With a wrong root
      // class, the ClassCastException escapes here, after three lookups have passed and before the
      // four TextViews are checked.
      UsersAndGroupsPermissionAdapterItem relativelayoutUsersAndGroupsPermissionItem = (UsersAndGroupsPermissionAdapterItem) rootView;

      id = R.id.textView_preview_tag;
      TextView textViewPreviewTag = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewTag == null) {
        break missingId;
      }

      id = R.id.textView_preview_value;
      TextView textViewPreviewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreviewValue == null) {
        break missingId;
      }

      id = R.id.textview_item_name;
      TextView textviewItemName = ViewBindings.findChildViewById(rootView, id);
      if (textviewItemName == null) {
        break missingId;
      }

      id = R.id.textview_users_and_groups_permission;
      TextView textviewUsersAndGroupsPermission = ViewBindings.findChildViewById(rootView, id);
      if (textviewUsersAndGroupsPermission == null) {
        break missingId;
      }

      // Reached only when all seven views have been found; the root is cast again for the rootView
      // argument.
      return new WidgetPrivilegesSettingUsersAndGroupsPermissionItemBinding(
          (UsersAndGroupsPermissionAdapterItem) rootView, imageViewMoreUsersAndGroups,
          imageviewUsersAndGroupsPermissionItemType, linearlayoutUsersAndGroupsPermission,
          relativelayoutUsersAndGroupsPermissionItem, textViewPreviewTag, textViewPreviewValue,
          textviewItemName, textviewUsersAndGroupsPermission);
    }
    // Example: if textView_preview_tag is absent, id still equals R.id.textView_preview_tag, and
    // the message carries its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

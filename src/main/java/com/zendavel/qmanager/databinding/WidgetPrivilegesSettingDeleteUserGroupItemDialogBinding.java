/*
 * Holds typed references to the two child views of the delete-user-group dialog layout. The
 * inflate overloads end in bind, which finds both views by id and throws a NullPointerException
 * naming the first one missing.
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

/**
 * Built only by bind, so both view fields are non-null on any instance.
 */
public final class WidgetPrivilegesSettingDeleteUserGroupItemDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearlayoutDeleteUserGroup;

  @NonNull
  public final TextView textviewDeleteUserGroupTitle;

  private WidgetPrivilegesSettingDeleteUserGroupItemDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearlayoutDeleteUserGroup,
      @NonNull TextView textviewDeleteUserGroupTitle) {
    this.rootView = rootView;
    this.linearlayoutDeleteUserGroup = linearlayoutDeleteUserGroup;
    this.textviewDeleteUserGroupTitle = textviewDeleteUserGroupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingDeleteUserGroupItemDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingDeleteUserGroupItemDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root is returned for bind. parent only supplies
    // layout params, and it must be non-null for addView when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_privileges_setting_delete_user_group_item_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingDeleteUserGroupItemDialogBinding bind(
      @NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // Breaking out skips the return and reaches the throw with id at the failed lookup. If both
    // views are missing, linearlayout_delete_user_group is the one reported.
    missingId: {
      id = R.id.linearlayout_delete_user_group;
      LinearLayout linearlayoutDeleteUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutDeleteUserGroup == null) {
        break missingId;
      }

      id = R.id.textview_delete_user_group_title;
      TextView textviewDeleteUserGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeleteUserGroupTitle == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if its top view is not a LinearLayout.
      return new WidgetPrivilegesSettingDeleteUserGroupItemDialogBinding((LinearLayout) rootView,
          linearlayoutDeleteUserGroup, textviewDeleteUserGroupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

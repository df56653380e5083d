/*
 * Binds a panel whose root is a RelativeLayout. It holds a switch, a caption text view, a list
 * view, a content container, a top text view, and an included bar with its own nested binding
 * class. inflate builds the layout and passes the root to bind. bind resolves the six ids in
 * alphabetical order of the field names. It creates the object only when every lookup succeeds,
 * and otherwise throws naming the first id not found. Fields are public and final, so callers
 * reach views directly, and the included bar's children through includeApplyCancel.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentPrivilegesSettingUserGroupEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat checkBoxUserGroupSelected;

  /**
   * Nested binding for the included bar; its children are reached through this object rather than
   * through fields of this class.
   */
  @NonNull
  public final WidgetPrivilegesSettingApplyCancelBinding includeApplyCancel;

  /**
   * A TextView despite its name; a different view class under line_top fails the assignment in
   * bind.
   */
  @NonNull
  public final TextView lineTop;

  @NonNull
  public final LinearLayout linearlayoutUserGroupContent;

  @NonNull
  public final ListView listViewUserGroup;

  @NonNull
  public final TextView textViewUserGroupText;

  private ComponentPrivilegesSettingUserGroupEditBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat checkBoxUserGroupSelected,
      @NonNull WidgetPrivilegesSettingApplyCancelBinding includeApplyCancel,
      @NonNull TextView lineTop, @NonNull LinearLayout linearlayoutUserGroupContent,
      @NonNull ListView listViewUserGroup, @NonNull TextView textViewUserGroupText) {
    this.rootView = rootView;
    this.checkBoxUserGroupSelected = checkBoxUserGroupSelected;
    this.includeApplyCancel = includeApplyCancel;
    this.lineTop = lineTop;
    this.linearlayoutUserGroupContent = linearlayoutUserGroupContent;
    this.listViewUserGroup = listViewUserGroup;
    this.textViewUserGroupText = textViewUserGroupText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPrivilegesSettingUserGroupEditBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPrivilegesSettingUserGroupEditBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.component_privileges_setting_user_group_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPrivilegesSettingUserGroupEditBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.checkBox_UserGroupSelected;
      SwitchCompat checkBoxUserGroupSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxUserGroupSelected == null) {
        break missingId;
      }

      id = R.id.include_apply_cancel;
      View includeApplyCancel = ViewBindings.findChildViewById(rootView, id);
      if (includeApplyCancel == null) {
        break missingId;
      }
      // The nested bind is called as soon as the include is found, before the remaining four ids
      // are checked.
      WidgetPrivilegesSettingApplyCancelBinding binding_includeApplyCancel = WidgetPrivilegesSettingApplyCancelBinding.bind(includeApplyCancel);

      // The same R.id.line_top constant is also bound by
      // ComponentPrivilegesSettingShareFolderPrivilegeBinding. Each lookup searches only beneath
      // its own root, so the two layouts do not clash.
      id = R.id.line_top;
      TextView lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.linearlayout_user_group_content;
      LinearLayout linearlayoutUserGroupContent = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutUserGroupContent == null) {
        break missingId;
      }

      id = R.id.listView_UserGroup;
      ListView listViewUserGroup = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserGroup == null) {
        break missingId;
      }

      id = R.id.textView_UserGroupText;
      TextView textViewUserGroupText = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserGroupText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root cast throws ClassCastException unless
      // the layout root is a RelativeLayout.
      return new ComponentPrivilegesSettingUserGroupEditBinding((RelativeLayout) rootView,
          checkBoxUserGroupSelected, binding_includeApplyCancel, lineTop,
          linearlayoutUserGroupContent, listViewUserGroup, textViewUserGroupText);
    }
    // If the switch is missing, for example, the message ends in id/checkBox_UserGroupSelected,
    // because id was set just before that failed search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

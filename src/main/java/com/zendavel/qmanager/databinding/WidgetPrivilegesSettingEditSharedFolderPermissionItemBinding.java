/*
 * Binds the views of the widget_privileges_setting_edit_shared_folder_permission_item layout,
 * whose root is an EditSharedFolderPermissionAdapterItem, to final fields. inflate builds the tree
 * and passes it to bind. bind looks up the check box, the image and three text views by id, and
 * constructs the binding only if all of them are present. Otherwise it throws, naming the first
 * missing id, and nothing changes after construction.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.EditSharedFolderPermissionAdapterItem;

public final class WidgetPrivilegesSettingEditSharedFolderPermissionItemBinding implements ViewBinding {
  /**
   * Must be an EditSharedFolderPermissionAdapterItem, because bind casts rootView to this type
   * before constructing the binding.
   */
  @NonNull
  private final EditSharedFolderPermissionAdapterItem rootView;

  @NonNull
  public final CheckBox checkboxEditSharedFolderPermissionItem;

  @NonNull
  public final ImageView imageViewMoreEditSharedFolderPermission;

  /**
   * Same object as rootView: it is taken from the root itself rather than found by id.
   */
  @NonNull
  public final EditSharedFolderPermissionAdapterItem relativelayoutEditSharedFolderPermissionItem;

  @NonNull
  public final TextView textviewEditSharedFolderPermissionItemFoldername;

  @NonNull
  public final TextView textviewEditSharedFolderPermissionItemPermission;

  @NonNull
  public final TextView textviewEditSharedFolderPermissionItemPreview;

  private WidgetPrivilegesSettingEditSharedFolderPermissionItemBinding(
      @NonNull EditSharedFolderPermissionAdapterItem rootView,
      @NonNull CheckBox checkboxEditSharedFolderPermissionItem,
      @NonNull ImageView imageViewMoreEditSharedFolderPermission,
      @NonNull EditSharedFolderPermissionAdapterItem relativelayoutEditSharedFolderPermissionItem,
      @NonNull TextView textviewEditSharedFolderPermissionItemFoldername,
      @NonNull TextView textviewEditSharedFolderPermissionItemPermission,
      @NonNull TextView textviewEditSharedFolderPermissionItemPreview) {
    this.rootView = rootView;
    this.checkboxEditSharedFolderPermissionItem = checkboxEditSharedFolderPermissionItem;
    this.imageViewMoreEditSharedFolderPermission = imageViewMoreEditSharedFolderPermission;
    this.relativelayoutEditSharedFolderPermissionItem = relativelayoutEditSharedFolderPermissionItem;
    this.textviewEditSharedFolderPermissionItemFoldername = textviewEditSharedFolderPermissionItemFoldername;
    this.textviewEditSharedFolderPermissionItemPermission = textviewEditSharedFolderPermissionItemPermission;
    this.textviewEditSharedFolderPermissionItemPreview = textviewEditSharedFolderPermissionItemPreview;
  }

  @Override
  @NonNull
  public EditSharedFolderPermissionAdapterItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingEditSharedFolderPermissionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the layout root, not parent, is returned. It then adds the
   * root to parent only when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static WidgetPrivilegesSettingEditSharedFolderPermissionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_privileges_setting_edit_shared_folder_permission_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries the check box, the image, then the three text views, in that order. The id of the first
   * view not found stays in id when the break leaves the block. For example, a missing preview
   * text view leaves id at R.id.textview_edit_shared_folder_permission_item_preview after four
   * successful lookups.
   */
  @NonNull
  public static WidgetPrivilegesSettingEditSharedFolderPermissionItemBinding bind(
      @NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkbox_edit_shared_folder_permission_item;
      CheckBox checkboxEditSharedFolderPermissionItem = ViewBindings.findChildViewById(rootView, id);
      if (checkboxEditSharedFolderPermissionItem == null) {
        break missingId;
      }

      id = R.id.imageView_more_edit_shared_folder_permission;
      ImageView imageViewMoreEditSharedFolderPermission = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoreEditSharedFolderPermission == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is another view type. It is reached only
      // after the first two lookups succeed.
      EditSharedFolderPermissionAdapterItem relativelayoutEditSharedFolderPermissionItem = (EditSharedFolderPermissionAdapterItem) rootView;

      id = R.id.textview_edit_shared_folder_permission_item_foldername;
      TextView textviewEditSharedFolderPermissionItemFoldername = ViewBindings.findChildViewById(rootView, id);
      if (textviewEditSharedFolderPermissionItemFoldername == null) {
        break missingId;
      }

      id = R.id.textview_edit_shared_folder_permission_item_permission;
      TextView textviewEditSharedFolderPermissionItemPermission = ViewBindings.findChildViewById(rootView, id);
      if (textviewEditSharedFolderPermissionItemPermission == null) {
        break missingId;
      }

      id = R.id.textview_edit_shared_folder_permission_item_preview;
      TextView textviewEditSharedFolderPermissionItemPreview = ViewBindings.findChildViewById(rootView, id);
      if (textviewEditSharedFolderPermissionItemPreview == null) {
        break missingId;
      }

      return new WidgetPrivilegesSettingEditSharedFolderPermissionItemBinding((EditSharedFolderPermissionAdapterItem) rootView,
          checkboxEditSharedFolderPermissionItem, imageViewMoreEditSharedFolderPermission,
          relativelayoutEditSharedFolderPermissionItem,
          textviewEditSharedFolderPermissionItemFoldername,
          textviewEditSharedFolderPermissionItemPermission,
          textviewEditSharedFolderPermissionItemPreview);
    }
    // Reached only through a break; id is converted to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

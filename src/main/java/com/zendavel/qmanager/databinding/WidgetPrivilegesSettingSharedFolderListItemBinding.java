/*
 * Ties the shared-folder list item layout to typed view references. inflate builds the tree from
 * R.layout.widget_privileges_setting_shared_folder_list_item and passes it to bind. bind looks up
 * each required child by id and either returns a binding holding all of them or throws, naming the
 * first id it could not find. The root must itself be a SharedFoldersListItem: it is kept as
 * rootView and also exposed as relativelayoutSharedFolderListItem. Every field is final and set
 * once, so the references never change after binding.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.SharedFoldersListItem;

public final class WidgetPrivilegesSettingSharedFolderListItemBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; it is the same object as
   * relativelayoutSharedFolderListItem.
   */
  @NonNull
  private final SharedFoldersListItem rootView;

  @NonNull
  public final ImageView imageButtonMore;

  @NonNull
  public final LinearLayout llIteminfo;

  @NonNull
  public final SharedFoldersListItem relativelayoutSharedFolderListItem;

  @NonNull
  public final TextView sharedFolderFiles;

  @NonNull
  public final TextView sharedFolderFolders;

  @NonNull
  public final TextView sharedFolderHidden;

  @NonNull
  public final ProgressBar sharedFolderInfoProgressbar;

  @NonNull
  public final TextView sharedFolderName;

  @NonNull
  public final TextView sharedFolderSize;

  @NonNull
  public final TextView sharedFolderVolume;

  /**
   * Reached only from bind, after every lookup has returned a view, so each field really is
   * non-null as annotated.
   */
  private WidgetPrivilegesSettingSharedFolderListItemBinding(@NonNull SharedFoldersListItem rootView,
      @NonNull ImageView imageButtonMore, @NonNull LinearLayout llIteminfo,
      @NonNull SharedFoldersListItem relativelayoutSharedFolderListItem,
      @NonNull TextView sharedFolderFiles, @NonNull TextView sharedFolderFolders,
      @NonNull TextView sharedFolderHidden, @NonNull ProgressBar sharedFolderInfoProgressbar,
      @NonNull TextView sharedFolderName, @NonNull TextView sharedFolderSize,
      @NonNull TextView sharedFolderVolume) {
    this.rootView = rootView;
    this.imageButtonMore = imageButtonMore;
    this.llIteminfo = llIteminfo;
    this.relativelayoutSharedFolderListItem = relativelayoutSharedFolderListItem;
    this.sharedFolderFiles = sharedFolderFiles;
    this.sharedFolderFolders = sharedFolderFolders;
    this.sharedFolderHidden = sharedFolderHidden;
    this.sharedFolderInfoProgressbar = sharedFolderInfoProgressbar;
    this.sharedFolderName = sharedFolderName;
    this.sharedFolderSize = sharedFolderSize;
    this.sharedFolderVolume = sharedFolderVolume;
  }

  /**
   * Returns the SharedFoldersListItem type rather than plain View, so callers get the custom root
   * without a cast.
   */
  @Override
  @NonNull
  public SharedFoldersListItem getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static WidgetPrivilegesSettingSharedFolderListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingSharedFolderListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout params for the root, but attaching is left to
    // addView below; attachToParent true with a null parent throws from parent.addView.
    View root = inflater.inflate(R.layout.widget_privileges_setting_shared_folder_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree carrying these ids, not only one made by inflate.
   */
  @NonNull
  public static WidgetPrivilegesSettingSharedFolderListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookups run in declaration order, so only the earliest gap is reported: with both
    // shared_folder_hidden and shared_folder_size absent, the message names shared_folder_hidden.
    missingId: {
      id = R.id.imageButton_More;
      // A view found under the id but of another class fails the implicit cast on assignment with
      // ClassCastException, not with the missing-view error.
      ImageView imageButtonMore = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonMore == null) {
        break missingId;
      }

      id = R.id.ll_iteminfo;
      LinearLayout llIteminfo = ViewBindings.findChildViewById(rootView, id);
      if (llIteminfo == null) {
        break missingId;
      }

      // No lookup happens here because this view is the root itself, so it can never be missing; a
      // root of any other class throws ClassCastException here, before the remaining lookups.
      SharedFoldersListItem relativelayoutSharedFolderListItem = (SharedFoldersListItem) rootView;

      id = R.id.shared_folder_files;
      TextView sharedFolderFiles = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderFiles == null) {
        break missingId;
      }

      id = R.id.shared_folder_folders;
      TextView sharedFolderFolders = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderFolders == null) {
        break missingId;
      }

      id = R.id.shared_folder_hidden;
      TextView sharedFolderHidden = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderHidden == null) {
        break missingId;
      }

      id = R.id.shared_folder_info_progressbar;
      ProgressBar sharedFolderInfoProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderInfoProgressbar == null) {
        break missingId;
      }

      id = R.id.shared_folder_name;
      TextView sharedFolderName = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderName == null) {
        break missingId;
      }

      id = R.id.shared_folder_size;
      TextView sharedFolderSize = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderSize == null) {
        break missingId;
      }

      id = R.id.shared_folder_volume;
      TextView sharedFolderVolume = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderVolume == null) {
        break missingId;
      }

      return new WidgetPrivilegesSettingSharedFolderListItemBinding((SharedFoldersListItem) rootView,
          imageButtonMore, llIteminfo, relativelayoutSharedFolderListItem, sharedFolderFiles,
          sharedFolderFolders, sharedFolderHidden, sharedFolderInfoProgressbar, sharedFolderName,
          sharedFolderSize, sharedFolderVolume);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

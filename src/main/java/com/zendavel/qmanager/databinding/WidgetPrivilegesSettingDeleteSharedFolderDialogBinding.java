/*
 * Holds typed references to the four child views of the delete-shared-folder dialog layout: a
 * checkbox, a container and two text views. The inflate overloads end in bind, which looks up the
 * four views by id in order and throws a NullPointerException naming the first one missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Instances come only from bind, so all four view fields are non-null.
 */
public final class WidgetPrivilegesSettingDeleteSharedFolderDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAlsoDeleteHomefolderAndData;

  @NonNull
  public final LinearLayout linearlayoutDeleteSharedFolder;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textviewDeleteSharedFolderTitle;

  private WidgetPrivilegesSettingDeleteSharedFolderDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxAlsoDeleteHomefolderAndData,
      @NonNull LinearLayout linearlayoutDeleteSharedFolder, @NonNull TextView textViewUserName,
      @NonNull TextView textviewDeleteSharedFolderTitle) {
    this.rootView = rootView;
    this.checkboxAlsoDeleteHomefolderAndData = checkboxAlsoDeleteHomefolderAndData;
    this.linearlayoutDeleteSharedFolder = linearlayoutDeleteSharedFolder;
    this.textViewUserName = textViewUserName;
    this.textviewDeleteSharedFolderTitle = textviewDeleteSharedFolderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingDeleteSharedFolderDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingDeleteSharedFolderDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's layout params. attachToRoot is false so the
    // inflated root, not parent, comes back for bind.
    View root = inflater.inflate(R.layout.widget_privileges_setting_delete_shared_folder_dialog, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingDeleteSharedFolderDialogBinding bind(
      @NonNull View rootView) {
    // On a missing child view, id holds the id that was not found.
    int id;
    // A break from any check skips the return and reaches the throw, with id left at the failed
    // lookup.
    missingId: {
      id = R.id.checkbox_also_delete_homefolder_and_data;
      CheckBox checkboxAlsoDeleteHomefolderAndData = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlsoDeleteHomefolderAndData == null) {
        break missingId;
      }

      id = R.id.linearlayout_delete_shared_folder;
      LinearLayout linearlayoutDeleteSharedFolder = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutDeleteSharedFolder == null) {
        break missingId;
      }

      id = R.id.textView_UserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.textview_delete_shared_folder_title;
      TextView textviewDeleteSharedFolderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeleteSharedFolderTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new WidgetPrivilegesSettingDeleteSharedFolderDialogBinding((LinearLayout) rootView,
          checkboxAlsoDeleteHomefolderAndData, linearlayoutDeleteSharedFolder, textViewUserName,
          textviewDeleteSharedFolderTitle);
    }
    // If only textView_UserName is missing, the first two lookups pass and the message ends in
    // that id's package:id/entry name, id/textView_UserName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the create-shared-folder layout: a LinearLayout root holding one included widget layout.
 * bind casts the root first and then finds the include by id. It hands the include to
 * WidgetPrivilegesSettingCreateSharedFolderBinding.bind and keeps the nested binding as a field.
 * The inflate overloads feed their new tree into bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingCreateSharedFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the cast root in bind, so it is the same object getRoot returns, not a separate
   * child.
   */
  @NonNull
  public final LinearLayout createSharedFolderRoot;

  @NonNull
  public final WidgetPrivilegesSettingCreateSharedFolderBinding includeCreateSharedFolder;

  private LayoutPrivilegesSettingCreateSharedFolderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout createSharedFolderRoot,
      @NonNull WidgetPrivilegesSettingCreateSharedFolderBinding includeCreateSharedFolder) {
    this.rootView = rootView;
    this.createSharedFolderRoot = createSharedFolderRoot;
    this.includeCreateSharedFolder = includeCreateSharedFolder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateSharedFolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and false, so no layout params come from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateSharedFolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_privileges_setting_create_shared_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingCreateSharedFolderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    LinearLayout createSharedFolderRoot = (LinearLayout) rootView;

    int id;
    // With a single lookup, the only id this block can report is include_create_shared_folder.
    missingId: {
      id = R.id.include_create_shared_folder;
      View includeCreateSharedFolder = ViewBindings.findChildViewById(rootView, id);
      if (includeCreateSharedFolder == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught, so they leave this method as they are.
      WidgetPrivilegesSettingCreateSharedFolderBinding binding_includeCreateSharedFolder = WidgetPrivilegesSettingCreateSharedFolderBinding.bind(includeCreateSharedFolder);

      return new LayoutPrivilegesSettingCreateSharedFolderBinding((LinearLayout) rootView,
          createSharedFolderRoot, binding_includeCreateSharedFolder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

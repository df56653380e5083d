/*
 * Binds a screen whose root is a ScrollView containing two included sub-layouts, and exposes each
 * include as its own nested binding object. inflate builds the layout and hands the root to bind.
 * bind resolves both includes by id, wraps each in its binding class, and constructs this object
 * only when both are present. The scrollView1 field is not looked up: it is the root view itself,
 * so scrollView1 and getRoot return the same ScrollView.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentPrivilegesSettingSharedFolderProrertyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final WidgetPrivilegesSettingSharedFolderPropertyBinding includeSharedFolderFolder;

  @NonNull
  public final WidgetPrivilegesSettingSharedFolderProperty2Binding includeSharedFolderPrivileges;

  /**
   * Same object as rootView; bind sets it from the cast root rather than by a search, so it can
   * never be missing.
   */
  @NonNull
  public final ScrollView scrollView1;

  private ComponentPrivilegesSettingSharedFolderProrertyBinding(@NonNull ScrollView rootView,
      @NonNull WidgetPrivilegesSettingSharedFolderPropertyBinding includeSharedFolderFolder,
      @NonNull WidgetPrivilegesSettingSharedFolderProperty2Binding includeSharedFolderPrivileges,
      @NonNull ScrollView scrollView1) {
    this.rootView = rootView;
    this.includeSharedFolderFolder = includeSharedFolderFolder;
    this.includeSharedFolderPrivileges = includeSharedFolderPrivileges;
    this.scrollView1 = scrollView1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPrivilegesSettingSharedFolderProrertyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPrivilegesSettingSharedFolderProrertyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; a null parent with attachToParent true makes
    // addView throw.
    View root = inflater.inflate(R.layout.component_privileges_setting_shared_folder_prorerty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPrivilegesSettingSharedFolderProrertyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.include_shared_folder_folder;
      View includeSharedFolderFolder = ViewBindings.findChildViewById(rootView, id);
      if (includeSharedFolderFolder == null) {
        break missingId;
      }
      // This nested bind runs before include_shared_folder_privileges is looked up, so it executes
      // even when the second include is absent.
      WidgetPrivilegesSettingSharedFolderPropertyBinding binding_includeSharedFolderFolder = WidgetPrivilegesSettingSharedFolderPropertyBinding.bind(includeSharedFolderFolder);

      id = R.id.include_shared_folder_privileges;
      View includeSharedFolderPrivileges = ViewBindings.findChildViewById(rootView, id);
      if (includeSharedFolderPrivileges == null) {
        break missingId;
      }
      WidgetPrivilegesSettingSharedFolderProperty2Binding binding_includeSharedFolderPrivileges = WidgetPrivilegesSettingSharedFolderProperty2Binding.bind(includeSharedFolderPrivileges);

      // Taken from the root directly instead of searching. ViewBindings.findChildViewById looks
      // beneath the given view, so the root's own id would not be matched.
      ScrollView scrollView1 = (ScrollView) rootView;

      return new ComponentPrivilegesSettingSharedFolderProrertyBinding((ScrollView) rootView,
          binding_includeSharedFolderFolder, binding_includeSharedFolderPrivileges, scrollView1);
    }
    // A missing second include, for example, yields a message ending in
    // id/include_shared_folder_privileges.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

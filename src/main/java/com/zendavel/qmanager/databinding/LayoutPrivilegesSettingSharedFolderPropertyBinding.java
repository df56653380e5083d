/*
 * Wraps the inflated shared-folder-property layout so callers reach its one included sub-layout
 * through a typed binding instead of repeated id lookups. Callers get an instance from either
 * inflate overload, which builds the view tree and passes it to bind. They can also call bind
 * directly on a tree inflated elsewhere. bind finds and wraps the included view before it builds
 * the object, so any binding it returns holds non-null children. A missing include ends in a
 * NullPointerException that names the absent id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingSharedFolderPropertyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built by the nested binding's own bind from the view found under the include id, so that
   * nested binding checks its own children as well.
   */
  @NonNull
  public final ComponentPrivilegesSettingSharedFolderProrertyBinding includeSharedFolderProperty;

  /**
   * Holds the same object as rootView, since both come from casting the view passed to bind.
   */
  @NonNull
  public final RelativeLayout privilegesSettingSharedFolderPropertyRoot;

  private LayoutPrivilegesSettingSharedFolderPropertyBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentPrivilegesSettingSharedFolderProrertyBinding includeSharedFolderProperty,
      @NonNull RelativeLayout privilegesSettingSharedFolderPropertyRoot) {
    this.rootView = rootView;
    this.includeSharedFolderProperty = includeSharedFolderProperty;
    this.privilegesSettingSharedFolderPropertyRoot = privilegesSettingSharedFolderPropertyRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderPropertyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and returns the tree detached, so the caller must add getRoot() to
    // a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderPropertyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. Attachment
    // happens below only on request, so parent must be non-null whenever attachToParent is true,
    // or addView fails.
    View root = inflater.inflate(R.layout.layout_privileges_setting_shared_folder_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderPropertyBinding bind(@NonNull View rootView) {
    // On a missing child view, breaks out with its id still in "id".
    int id;
    missingId: {
      id = R.id.include_shared_folder_property;
      View includeSharedFolderProperty = ViewBindings.findChildViewById(rootView, id);
      if (includeSharedFolderProperty == null) {
        break missingId;
      }
      // Binding the include here means a problem inside it surfaces from the nested bind before
      // this object exists.
      ComponentPrivilegesSettingSharedFolderProrertyBinding binding_includeSharedFolderProperty = ComponentPrivilegesSettingSharedFolderProrertyBinding.bind(includeSharedFolderProperty);

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      RelativeLayout privilegesSettingSharedFolderPropertyRoot = (RelativeLayout) rootView;

      return new LayoutPrivilegesSettingSharedFolderPropertyBinding((RelativeLayout) rootView,
          binding_includeSharedFolderProperty, privilegesSettingSharedFolderPropertyRoot);
    }
    // Reached only through the break, so id still holds the include id that failed;
    // getResourceName turns that number into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

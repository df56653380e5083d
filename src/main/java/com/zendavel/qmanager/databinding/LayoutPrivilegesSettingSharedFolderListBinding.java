/*
 * Wraps the shared folder list layout: a RelativeLayout root holding a ListView, an included
 * loading component and a SwipeRefreshLayout. bind looks these up in that order, binding the
 * loading include through ComponentLoadingBinding.bind as soon as it is found. It reuses the root
 * for privilegesSettingUserGroupsRoot. Both inflate overloads create the tree and finish in bind,
 * which throws with the first missing id's resource name.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingSharedFolderListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewSharedFoldersList;

  /**
   * A nested binding for the loading include, not a plain view, so its children are reached
   * through it.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  /**
   * Set from the root in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout privilegesSettingUserGroupsRoot;

  @NonNull
  public final SwipeRefreshLayout swiperefreshSharedfolderlist;

  private LayoutPrivilegesSettingSharedFolderListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewSharedFoldersList,
      @NonNull ComponentLoadingBinding loadingContent,
      @NonNull RelativeLayout privilegesSettingUserGroupsRoot,
      @NonNull SwipeRefreshLayout swiperefreshSharedfolderlist) {
    this.rootView = rootView;
    this.listViewSharedFoldersList = listViewSharedFoldersList;
    this.loadingContent = loadingContent;
    this.privilegesSettingUserGroupsRoot = privilegesSettingUserGroupsRoot;
    this.swiperefreshSharedfolderlist = swiperefreshSharedfolderlist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with a null parent and no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_privileges_setting_shared_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingSharedFolderListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // Order matters for the message: listView_SharedFoldersList, then loading_content, then
    // swiperefresh_sharedfolderlist. With the list view and loading view present but the swipe
    // view absent, id holds swiperefresh_sharedfolderlist at the break.
    missingId: {
      id = R.id.listView_SharedFoldersList;
      ListView listViewSharedFoldersList = ViewBindings.findChildViewById(rootView, id);
      if (listViewSharedFoldersList == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // The loading view is bound before the swipe refresh lookup, so a failure inside this nested
      // bind propagates before that lookup runs.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      // The root is cast between lookups, so a non-RelativeLayout root throws ClassCastException
      // here before swiperefresh_sharedfolderlist is searched.
      RelativeLayout privilegesSettingUserGroupsRoot = (RelativeLayout) rootView;

      id = R.id.swiperefresh_sharedfolderlist;
      SwipeRefreshLayout swiperefreshSharedfolderlist = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshSharedfolderlist == null) {
        break missingId;
      }

      return new LayoutPrivilegesSettingSharedFolderListBinding((RelativeLayout) rootView,
          listViewSharedFoldersList, binding_loadingContent, privilegesSettingUserGroupsRoot,
          swiperefreshSharedfolderlist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

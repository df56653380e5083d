/*
 * Binds the layout_privileges_setting_user_groups_list screen: a RelativeLayout root with a
 * ListView, a SwipeRefreshLayout and an included loading layout bound through
 * ComponentLoadingBinding. inflate builds the tree and calls bind. bind finds each view by id in
 * the order listView_UserGroupsList, loading_content, swiperefresh_usergrouplist and throws a
 * NullPointerException naming the first one absent. The returned binding exposes the root twice,
 * via getRoot and privilegesSettingUserGroupsRoot.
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

public final class LayoutPrivilegesSettingUserGroupsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewUserGroupsList;

  /**
   * Nested binding for the included loading layout, created from the view found under
   * loading_content.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final RelativeLayout privilegesSettingUserGroupsRoot;

  @NonNull
  public final SwipeRefreshLayout swiperefreshUsergrouplist;

  private LayoutPrivilegesSettingUserGroupsListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewUserGroupsList, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull RelativeLayout privilegesSettingUserGroupsRoot,
      @NonNull SwipeRefreshLayout swiperefreshUsergrouplist) {
    this.rootView = rootView;
    this.listViewUserGroupsList = listViewUserGroupsList;
    this.loadingContent = loadingContent;
    this.privilegesSettingUserGroupsRoot = privilegesSettingUserGroupsRoot;
    this.swiperefreshUsergrouplist = swiperefreshUsergrouplist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupsListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupsListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only. Attaching happens below when requested, which then requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.layout_privileges_setting_user_groups_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserGroupsListBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Example: with loading_content present but swiperefresh_usergrouplist absent, the loading
    // binding is built first. The block then breaks with id set to swiperefresh_usergrouplist, and
    // that name appears in the message.
    missingId: {
      id = R.id.listView_UserGroupsList;
      ListView listViewUserGroupsList = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserGroupsList == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      // Taken from the root without a lookup, so it fails only with ClassCastException if the root
      // is not a RelativeLayout.
      RelativeLayout privilegesSettingUserGroupsRoot = (RelativeLayout) rootView;

      id = R.id.swiperefresh_usergrouplist;
      SwipeRefreshLayout swiperefreshUsergrouplist = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshUsergrouplist == null) {
        break missingId;
      }

      return new LayoutPrivilegesSettingUserGroupsListBinding((RelativeLayout) rootView,
          listViewUserGroupsList, binding_loadingContent, privilegesSettingUserGroupsRoot,
          swiperefreshUsergrouplist);
    }
    // getResourceName converts the failing int id to a package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

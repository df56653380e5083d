/*
 * Binds the privilege user-groups list layout to typed view references. inflate builds the tree
 * from R.layout.qts_privilege_groups_list_frag, may add it to a parent, and passes the root to
 * bind. bind looks up each required child by ID and throws as soon as one is missing, naming that
 * view's resource. The resulting object holds the root RelativeLayout, the swipe-refresh
 * container, the list, the selected group-type row with its label and arrow, and a nested
 * loading-component binding. None of these references change after construction.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QtsPrivilegeGroupsListFragBinding implements ViewBinding {
  /**
   * getRoot returns this field, and privilegesSettingUserGroupsRoot refers to the same object,
   * because bind passes the root view for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivGroupTypeSelectedArrow;

  @NonNull
  public final ListView listViewUserGroupsList;

  @NonNull
  public final LinearLayout llGroupTypeSelected;

  /**
   * This is a nested binding, not a raw View, so the included loading component's own views are
   * reached through it.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final RelativeLayout privilegesSettingUserGroupsRoot;

  @NonNull
  public final SwipeRefreshLayout swiperefreshUsergrouplist;

  @NonNull
  public final TextView tvGroupTypeSelected;

  private QtsPrivilegeGroupsListFragBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivGroupTypeSelectedArrow, @NonNull ListView listViewUserGroupsList,
      @NonNull LinearLayout llGroupTypeSelected, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull RelativeLayout privilegesSettingUserGroupsRoot,
      @NonNull SwipeRefreshLayout swiperefreshUsergrouplist,
      @NonNull TextView tvGroupTypeSelected) {
    this.rootView = rootView;
    this.ivGroupTypeSelectedArrow = ivGroupTypeSelectedArrow;
    this.listViewUserGroupsList = listViewUserGroupsList;
    this.llGroupTypeSelected = llGroupTypeSelected;
    this.loadingContent = loadingContent;
    this.privilegesSettingUserGroupsRoot = privilegesSettingUserGroupsRoot;
    this.swiperefreshUsergrouplist = swiperefreshUsergrouplist;
    this.tvGroupTypeSelected = tvGroupTypeSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtsPrivilegeGroupsListFragBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so the
    // root's layout_ attributes have no container to apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtsPrivilegeGroupsListFragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create the root's layout params. Attaching is
    // left to addView below, so the root returned here is always the layout's own root and never
    // the parent.
    View root = inflater.inflate(R.layout.qts_privilege_groups_list_frag, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtsPrivilegeGroupsListFragBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a break leaves id on the first missing
    // view. For example, if the list is absent, id is R.id.listView_UserGroupsList, and the views
    // after it are never looked up.
    missingId: {
      id = R.id.iv_group_type_selected_arrow;
      ImageView ivGroupTypeSelectedArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupTypeSelectedArrow == null) {
        break missingId;
      }

      id = R.id.listView_UserGroupsList;
      ListView listViewUserGroupsList = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserGroupsList == null) {
        break missingId;
      }

      id = R.id.ll_group_type_selected;
      LinearLayout llGroupTypeSelected = ViewBindings.findChildViewById(rootView, id);
      if (llGroupTypeSelected == null) {
        break missingId;
      }

      id = R.id.loading_content;
      // The included component is fetched as a plain View, then wrapped by
      // ComponentLoadingBinding.bind to give the nested binding.
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      // This field needs no lookup because it is the root itself. The cast throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout privilegesSettingUserGroupsRoot = (RelativeLayout) rootView;

      id = R.id.swiperefresh_usergrouplist;
      SwipeRefreshLayout swiperefreshUsergrouplist = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshUsergrouplist == null) {
        break missingId;
      }

      id = R.id.tv_group_type_selected;
      TextView tvGroupTypeSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupTypeSelected == null) {
        break missingId;
      }

      return new QtsPrivilegeGroupsListFragBinding((RelativeLayout) rootView,
          ivGroupTypeSelectedArrow, listViewUserGroupsList, llGroupTypeSelected,
          binding_loadingContent, privilegesSettingUserGroupsRoot, swiperefreshUsergrouplist,
          tvGroupTypeSelected);
    }
    // This is reached only by a break. getResourceName turns the ID left in id into its full
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

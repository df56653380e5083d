/*
 * Holds the views of fragment_privileges_setting_local_userlist: a ListView, a SwipeRefreshLayout,
 * the root RelativeLayout, and a nested ComponentLoadingBinding for the loading view. inflate
 * builds the tree and hands it to bind, which looks up each child by id and throws if one is
 * absent. The root is stored twice, as rootView for getRoot and as privilegesSettingUsersRoot, and
 * both refer to the same view.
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

public final class FragmentPrivilegesSettingLocalUserlistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewUserList;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final RelativeLayout privilegesSettingUsersRoot;

  @NonNull
  public final SwipeRefreshLayout swiperefreshUserlist;

  private FragmentPrivilegesSettingLocalUserlistBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewUserList, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull RelativeLayout privilegesSettingUsersRoot,
      @NonNull SwipeRefreshLayout swiperefreshUserlist) {
    this.rootView = rootView;
    this.listViewUserList = listViewUserList;
    this.loadingContent = loadingContent;
    this.privilegesSettingUsersRoot = privilegesSettingUsersRoot;
    this.swiperefreshUserlist = swiperefreshUserlist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivilegesSettingLocalUserlistBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivilegesSettingLocalUserlistBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes the layout params, but attaching happens only through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_privileges_setting_local_userlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivilegesSettingLocalUserlistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listView_UserList;
      ListView listViewUserList = ViewBindings.findChildViewById(rootView, id);
      if (listViewUserList == null) {
        break missingId;
      }

      id = R.id.loading_content;
      // The view is looked up as a plain View first, so a missing loading view is reported by id
      // before ComponentLoadingBinding.bind is called on it.
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding, and that binding, not the raw View, is what
      // the loadingContent field exposes.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      // No lookup happens here because the root view itself is reused, so this step can never
      // break out as missing.
      RelativeLayout privilegesSettingUsersRoot = (RelativeLayout) rootView;

      id = R.id.swiperefresh_userlist;
      SwipeRefreshLayout swiperefreshUserlist = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshUserlist == null) {
        break missingId;
      }

      return new FragmentPrivilegesSettingLocalUserlistBinding((RelativeLayout) rootView,
          listViewUserList, binding_loadingContent, privilegesSettingUsersRoot,
          swiperefreshUserlist);
    }
    // id holds the last id assigned, which is the one whose lookup returned null. getResourceName
    // turns it into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the user list layout: a RelativeLayout root with one required ListView, listView_UserList.
 * inflate builds widget_privileges_setting_userlist_list and defers to bind, which throws a
 * NullPointerException naming the id when the list is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingUserlistListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewUserList;

  private WidgetPrivilegesSettingUserlistListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewUserList) {
    this.rootView = rootView;
    this.listViewUserList = listViewUserList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserlistListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserlistListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout root, not parent.
    View root = inflater.inflate(R.layout.widget_privileges_setting_userlist_list, parent, false);
    // parent must be non-null in this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserlistListBinding bind(@NonNull View rootView) {
    int id = R.id.listView_UserList;
    // findChildViewById does not match the root itself, so the ListView must be a descendant of
    // it.
    ListView listViewUserList = ViewBindings.findChildViewById(rootView, id);
    if (listViewUserList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casts the root; a root that is not a RelativeLayout throws a ClassCastException.
    return new WidgetPrivilegesSettingUserlistListBinding((RelativeLayout) rootView,
        listViewUserList);
  }
}

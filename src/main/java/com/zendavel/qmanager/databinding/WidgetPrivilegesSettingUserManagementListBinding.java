/*
 * Binds the user-management list layout, a RelativeLayout root holding one ListView found by
 * listView_UserCategory. With only one required view, bind checks it directly instead of using a
 * labeled block. It throws a NullPointerException with the resource name when that view is absent.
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

public final class WidgetPrivilegesSettingUserManagementListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listViewUserCategory;

  private WidgetPrivilegesSettingUserManagementListBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView listViewUserCategory) {
    this.rootView = rootView;
    this.listViewUserCategory = listViewUserCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserManagementListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserManagementListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params. Passing attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.widget_privileges_setting_user_management_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserManagementListBinding bind(@NonNull View rootView) {
    int id = R.id.listView_UserCategory;
    // Searches only descendants; the result is also null if the root is not a ViewGroup.
    ListView listViewUserCategory = ViewBindings.findChildViewById(rootView, id);
    if (listViewUserCategory == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes a RelativeLayout root and throws a ClassCastException otherwise.
    return new WidgetPrivilegesSettingUserManagementListBinding((RelativeLayout) rootView,
        listViewUserCategory);
  }
}

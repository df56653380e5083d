/*
 * Wraps the layout for entering a new user's info, whose root is a ScrollView, and holds typed
 * references to its two included sub-layouts so callers need no id lookups. Callers get an
 * instance either from inflate, which builds the layout and then hands its root to bind, or from
 * bind on a view that was already inflated. The constructor is private and only bind calls it, so
 * bind is the single place instances are made. Every field is final and set once, and bind either
 * returns a binding whose fields are all non-null or throws.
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

public final class ComponentPrivilegesSettingCreateUserSetUserInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Nested binding made from the view with id include_create_user_set_user_info; its own children
   * are reached through this object.
   */
  @NonNull
  public final WidgetPrivilegesSettingCreateUserSetUserInfoBinding includeCreateUserSetUserInfo;

  @NonNull
  public final WidgetPrivilegesSettingCreateUserSetUserInfo2Binding includeCreateUserSetUserInfo2;

  private ComponentPrivilegesSettingCreateUserSetUserInfoBinding(@NonNull ScrollView rootView,
      @NonNull WidgetPrivilegesSettingCreateUserSetUserInfoBinding includeCreateUserSetUserInfo,
      @NonNull WidgetPrivilegesSettingCreateUserSetUserInfo2Binding includeCreateUserSetUserInfo2) {
    this.rootView = rootView;
    this.includeCreateUserSetUserInfo = includeCreateUserSetUserInfo;
    this.includeCreateUserSetUserInfo2 = includeCreateUserSetUserInfo2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPrivilegesSettingCreateUserSetUserInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPrivilegesSettingCreateUserSetUserInfoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because inflating with true would return the parent
    // instead of the layout root; the parent still supplies layout params. When attachToParent is
    // true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.component_privileges_setting_create_user_set_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPrivilegesSettingCreateUserSetUserInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.include_create_user_set_user_info;
      View includeCreateUserSetUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (includeCreateUserSetUserInfo == null) {
        break missingId;
      }
      // The nested bind runs before the second id is tried, so it is called on the first include
      // even when the second later turns out to be missing.
      WidgetPrivilegesSettingCreateUserSetUserInfoBinding binding_includeCreateUserSetUserInfo = WidgetPrivilegesSettingCreateUserSetUserInfoBinding.bind(includeCreateUserSetUserInfo);

      id = R.id.include_create_user_set_user_info2;
      View includeCreateUserSetUserInfo2 = ViewBindings.findChildViewById(rootView, id);
      if (includeCreateUserSetUserInfo2 == null) {
        break missingId;
      }
      WidgetPrivilegesSettingCreateUserSetUserInfo2Binding binding_includeCreateUserSetUserInfo2 = WidgetPrivilegesSettingCreateUserSetUserInfo2Binding.bind(includeCreateUserSetUserInfo2);

      // The cast throws ClassCastException if the bound view is not a ScrollView, for example when
      // bind is given the root of another layout.
      return new ComponentPrivilegesSettingCreateUserSetUserInfoBinding((ScrollView) rootView,
          binding_includeCreateUserSetUserInfo, binding_includeCreateUserSetUserInfo2);
    }
    // id still holds the last id tried, so the message names the first absent child. For example,
    // if only the second include is missing, it ends in id/include_create_user_set_user_info2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

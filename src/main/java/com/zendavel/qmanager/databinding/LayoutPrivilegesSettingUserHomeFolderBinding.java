/*
 * Wraps the user home-folder layout, whose only referenced view is its root LinearLayout. bind
 * therefore just checks for null and casts. The inflate overloads inflate the resource and
 * delegate to bind, and bind also accepts a view inflated elsewhere.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingUserHomeFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, cast once in bind.
   */
  @NonNull
  public final LinearLayout homeFolderRoot;

  private LayoutPrivilegesSettingUserHomeFolderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout homeFolderRoot) {
    this.rootView = rootView;
    this.homeFolderRoot = homeFolderRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingUserHomeFolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflated with no parent, so no parent layout params apply and the view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserHomeFolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below only on request; a null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.layout_privileges_setting_user_home_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingUserHomeFolderBinding bind(@NonNull View rootView) {
    // A null passed despite @NonNull is caught here with a message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a LinearLayout.
    LinearLayout homeFolderRoot = (LinearLayout) rootView;

    return new LayoutPrivilegesSettingUserHomeFolderBinding((LinearLayout) rootView,
        homeFolderRoot);
  }
}

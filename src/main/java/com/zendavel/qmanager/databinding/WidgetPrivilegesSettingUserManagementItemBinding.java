/*
 * Binds the user-management item layout, a RelativeLayout root with one button, btnUserCategory.
 * inflate builds the view and hands its root to bind. bind finds the button by id and returns the
 * binding, or throws NullPointerException with the id's resource name when the button is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * View binding for {@link R.layout#widget_privileges_setting_user_management_item}.
 */
public final class WidgetPrivilegesSettingUserManagementItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnUserCategory;

  /**
   * Private; bind calls it only after the button lookup has returned non-null.
   */
  private WidgetPrivilegesSettingUserManagementItemBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnUserCategory) {
    this.rootView = rootView;
    this.btnUserCategory = btnUserCategory;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserManagementItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserManagementItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added with addView only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_privileges_setting_user_management_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserManagementItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // With only one lookup, a failure here always reports btn_UserCategory.
      id = R.id.btn_UserCategory;
      Button btnUserCategory = ViewBindings.findChildViewById(rootView, id);
      if (btnUserCategory == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new WidgetPrivilegesSettingUserManagementItemBinding((RelativeLayout) rootView,
          btnUserCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

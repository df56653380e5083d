/*
 * Binds the two-button apply/cancel layout, whose root is a RelativeLayout. The inflate methods
 * create the layout and pass it to bind. Bind finds the Apply button, then the Cancel button, and
 * throws naming whichever ID is missing first.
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

public final class WidgetPrivilegesSettingApplyCancelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonApply;

  @NonNull
  public final Button buttonCancel;

  private WidgetPrivilegesSettingApplyCancelBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonApply, @NonNull Button buttonCancel) {
    this.rootView = rootView;
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingApplyCancelBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingApplyCancelBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout params can be built; attachToRoot is false so
    // the inflated root comes back. Attaching with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.widget_privileges_setting_apply_cancel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingApplyCancelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A failed lookup breaks to the throw below with id still set to the missing ID. Apply is
    // checked before Cancel, so if both are absent only button_Apply is named.
    missingId: {
      id = R.id.button_Apply;
      Button buttonApply = ViewBindings.findChildViewById(rootView, id);
      if (buttonApply == null) {
        break missingId;
      }

      id = R.id.button_Cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new WidgetPrivilegesSettingApplyCancelBinding((RelativeLayout) rootView, buttonApply,
          buttonCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

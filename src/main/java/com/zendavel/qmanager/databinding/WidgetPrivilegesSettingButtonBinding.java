/*
 * Gives typed access to the privilege-setting button layout, a RelativeLayout root with an image
 * button and a label. Both inflate overloads inflate the layout and pass its root to bind. bind
 * looks up the two children in order. It either returns a binding holding them or throws
 * NullPointerException naming the first id not found.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * View binding for {@link R.layout#widget_privileges_setting_button}.
 */
public final class WidgetPrivilegesSettingButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imageButtonPrivilegesButton;

  @NonNull
  public final TextView textViewPrivilegesButton;

  /**
   * Private, so every instance comes from bind with both views already checked.
   */
  private WidgetPrivilegesSettingButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imageButtonPrivilegesButton,
      @NonNull TextView textViewPrivilegesButton) {
    this.rootView = rootView;
    this.imageButtonPrivilegesButton = imageButtonPrivilegesButton;
    this.textViewPrivilegesButton = textViewPrivilegesButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without layout parameters from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflating, so the returned root is the layout's own root,
    // not parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.widget_privileges_setting_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The image button id is checked first; if it is missing, the text view is never looked up
      // and the error names imageButton_privileges_button.
      id = R.id.imageButton_privileges_button;
      ImageButton imageButtonPrivilegesButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPrivilegesButton == null) {
        break missingId;
      }

      id = R.id.textView_privileges_button;
      TextView textViewPrivilegesButton = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrivilegesButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new WidgetPrivilegesSettingButtonBinding((RelativeLayout) rootView,
          imageButtonPrivilegesButton, textViewPrivilegesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the theme picker dialog's views: a cancel button, a title, a radio group and three radio
 * buttons for dark, light and system, all under a LinearLayout root. inflate builds the layout and
 * hands it to bind. bind looks each child up by id and constructs the holder only when every
 * lookup succeeds; otherwise it throws with the name of the first id not found.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogThemePickerCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button themePickerCancel;

  @NonNull
  public final RadioButton themePickerDark;

  @NonNull
  public final RadioGroup themePickerGroup;

  @NonNull
  public final RadioButton themePickerLight;

  @NonNull
  public final RadioButton themePickerSystem;

  @NonNull
  public final TextView themePickerTitle;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private DialogThemePickerCustomBinding(@NonNull LinearLayout rootView,
      @NonNull Button themePickerCancel, @NonNull RadioButton themePickerDark,
      @NonNull RadioGroup themePickerGroup, @NonNull RadioButton themePickerLight,
      @NonNull RadioButton themePickerSystem, @NonNull TextView themePickerTitle) {
    this.rootView = rootView;
    this.themePickerCancel = themePickerCancel;
    this.themePickerDark = themePickerDark;
    this.themePickerGroup = themePickerGroup;
    this.themePickerLight = themePickerLight;
    this.themePickerSystem = themePickerSystem;
    this.themePickerTitle = themePickerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThemePickerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThemePickerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps parent's layout params. The manual addView lets
    // bind still receive the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.dialog_theme_picker_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThemePickerCustomBinding bind(@NonNull View rootView) {
    // The id last looked up names the missing view in the exception.
    int id;
    // Lookups run in the order written, so when several views are missing, the message names the
    // first in this order, starting with theme_picker_cancel.
    missingId: {
      id = R.id.theme_picker_cancel;
      Button themePickerCancel = ViewBindings.findChildViewById(rootView, id);
      if (themePickerCancel == null) {
        break missingId;
      }

      id = R.id.theme_picker_dark;
      RadioButton themePickerDark = ViewBindings.findChildViewById(rootView, id);
      if (themePickerDark == null) {
        break missingId;
      }

      id = R.id.theme_picker_group;
      RadioGroup themePickerGroup = ViewBindings.findChildViewById(rootView, id);
      if (themePickerGroup == null) {
        break missingId;
      }

      id = R.id.theme_picker_light;
      RadioButton themePickerLight = ViewBindings.findChildViewById(rootView, id);
      if (themePickerLight == null) {
        break missingId;
      }

      id = R.id.theme_picker_system;
      RadioButton themePickerSystem = ViewBindings.findChildViewById(rootView, id);
      if (themePickerSystem == null) {
        break missingId;
      }

      id = R.id.theme_picker_title;
      TextView themePickerTitle = ViewBindings.findChildViewById(rootView, id);
      if (themePickerTitle == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top view is
      // another type.
      return new DialogThemePickerCustomBinding((LinearLayout) rootView, themePickerCancel,
          themePickerDark, themePickerGroup, themePickerLight, themePickerSystem,
          themePickerTitle);
    }
    // Reached only by a break, so id names the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

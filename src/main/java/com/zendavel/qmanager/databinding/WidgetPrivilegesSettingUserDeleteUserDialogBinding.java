/*
 * Binds the delete-user dialog layout to typed fields. inflate builds
 * widget_privileges_setting_user_delete_user_dialog, and bind looks up a CheckBox, an inner
 * LinearLayout and two TextViews beneath a LinearLayout root. Both inflate overloads end in bind,
 * so a missing id surfaces as a NullPointerException that names it, and a root of another type
 * surfaces as a ClassCastException.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingUserDeleteUserDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxAlsoDeleteHomefolderAndData;

  @NonNull
  public final LinearLayout linearlayoutDeleteUser;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textviewDeleteUserTitle;

  private WidgetPrivilegesSettingUserDeleteUserDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxAlsoDeleteHomefolderAndData,
      @NonNull LinearLayout linearlayoutDeleteUser, @NonNull TextView textViewUserName,
      @NonNull TextView textviewDeleteUserTitle) {
    this.rootView = rootView;
    this.checkboxAlsoDeleteHomefolderAndData = checkboxAlsoDeleteHomefolderAndData;
    this.linearlayoutDeleteUser = linearlayoutDeleteUser;
    this.textViewUserName = textViewUserName;
    this.textviewDeleteUserTitle = textviewDeleteUserTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserDeleteUserDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserDeleteUserDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so parent only supplies layout params. Attaching is done by
    // addView below, which keeps the returned view as the layout root.
    View root = inflater.inflate(R.layout.widget_privileges_setting_user_delete_user_dialog, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserDeleteUserDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // The four lookups run in this fixed order. The first null ends the block with id set to that
    // view's id, and the later lookups are skipped.
    missingId: {
      id = R.id.checkbox_also_delete_homefolder_and_data;
      CheckBox checkboxAlsoDeleteHomefolderAndData = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAlsoDeleteHomefolderAndData == null) {
        break missingId;
      }

      id = R.id.linearlayout_delete_user;
      LinearLayout linearlayoutDeleteUser = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutDeleteUser == null) {
        break missingId;
      }

      // The same id name appears in the change-password dialog binding, but the lookup is scoped
      // to this root's descendants, so it finds this layout's view.
      id = R.id.textView_UserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.textview_delete_user_title;
      TextView textviewDeleteUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewDeleteUserTitle == null) {
        break missingId;
      }

      // Only reached when all four views have been found; the cast assumes the layout root is a
      // LinearLayout.
      return new WidgetPrivilegesSettingUserDeleteUserDialogBinding((LinearLayout) rootView,
          checkboxAlsoDeleteHomefolderAndData, linearlayoutDeleteUser, textViewUserName,
          textviewDeleteUserTitle);
    }
    // Turns the failing id into its resource name, so the message names the view instead of a raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the change-password dialog layout to typed fields. The inflate overloads build the view
 * tree from widget_privileges_setting_user_change_password_dialog and hand it to bind. bind looks
 * up nine required descendants and passes them, with the RelativeLayout root, to the private
 * constructor. Both routes end in bind, so a layout missing any listed id fails there with a
 * NullPointerException that names the id. The resulting object only holds references and does no
 * later lookups, so each field is the view that was present at bind time.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * All fields are assigned once in the constructor and are never null, because bind creates an
 * instance only after every lookup has returned a view.
 */
public final class WidgetPrivilegesSettingUserChangePasswordDialogBinding implements ViewBinding {
  /**
   * The layout root itself, which getRoot returns typed as RelativeLayout rather than as a plain
   * View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editTextOldPasswordwordInput;

  @NonNull
  public final EditText editTextPasswordwordInput;

  @NonNull
  public final EditText editTextVerifyPasswordInput;

  @NonNull
  public final LinearLayout linearlayoutChangePassword;

  @NonNull
  public final LinearLayout linearlayoutOldPassword;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textViewNotes;

  @NonNull
  public final TextView textViewUserName;

  @NonNull
  public final TextView textviewChangePasswordTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private WidgetPrivilegesSettingUserChangePasswordDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editTextOldPasswordwordInput, @NonNull EditText editTextPasswordwordInput,
      @NonNull EditText editTextVerifyPasswordInput, @NonNull LinearLayout linearlayoutChangePassword,
      @NonNull LinearLayout linearlayoutOldPassword, @NonNull ScrollView scrollView1,
      @NonNull TextView textViewNotes, @NonNull TextView textViewUserName,
      @NonNull TextView textviewChangePasswordTitle) {
    this.rootView = rootView;
    this.editTextOldPasswordwordInput = editTextOldPasswordwordInput;
    this.editTextPasswordwordInput = editTextPasswordwordInput;
    this.editTextVerifyPasswordInput = editTextVerifyPasswordInput;
    this.linearlayoutChangePassword = linearlayoutChangePassword;
    this.linearlayoutOldPassword = linearlayoutOldPassword;
    this.scrollView1 = scrollView1;
    this.textViewNotes = textViewNotes;
    this.textViewUserName = textViewUserName;
    this.textviewChangePasswordTitle = textviewChangePasswordTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingUserChangePasswordDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params derived from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserChangePasswordDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The inflater then uses parent only to
    // build layout params, and the returned view is the layout root rather than parent; attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.widget_privileges_setting_user_change_password_dialog, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingUserChangePasswordDialogBinding bind(@NonNull View rootView) {
    // On the first missing child view, breaks out with its id for the error message.
    int id;
    // Java keeps labels and variables in separate namespaces, so this label and the String
    // missingId below do not clash. The lookups run in this fixed order, and those after the first
    // failure are skipped.
    missingId: {
      id = R.id.editText_OldPasswordwordInput;
      // findChildViewById searches only the root's descendants, not the root itself. It returns
      // null when no descendant has the id or when the root is not a ViewGroup.
      EditText editTextOldPasswordwordInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextOldPasswordwordInput == null) {
        break missingId;
      }

      id = R.id.editText_PasswordwordInput;
      EditText editTextPasswordwordInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextPasswordwordInput == null) {
        break missingId;
      }

      id = R.id.editText_VerifyPasswordInput;
      EditText editTextVerifyPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextVerifyPasswordInput == null) {
        break missingId;
      }

      id = R.id.linearlayout_change_password;
      LinearLayout linearlayoutChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutChangePassword == null) {
        break missingId;
      }

      id = R.id.linearlayout_old_password;
      LinearLayout linearlayoutOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutOldPassword == null) {
        break missingId;
      }

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.textView_notes;
      TextView textViewNotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotes == null) {
        break missingId;
      }

      id = R.id.textView_UserName;
      TextView textViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUserName == null) {
        break missingId;
      }

      id = R.id.textview_change_password_title;
      TextView textviewChangePasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewChangePasswordTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups have succeeded. The cast throws a ClassCastException if
      // the layout root is not a RelativeLayout.
      return new WidgetPrivilegesSettingUserChangePasswordDialogBinding((RelativeLayout) rootView,
          editTextOldPasswordwordInput, editTextPasswordwordInput, editTextVerifyPasswordInput,
          linearlayoutChangePassword, linearlayoutOldPassword, scrollView1, textViewNotes,
          textViewUserName, textviewChangePasswordTitle);
    }
    // Example: if the old-password field exists but editText_PasswordwordInput is absent, id still
    // holds R.id.editText_PasswordwordInput here. getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

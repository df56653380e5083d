/*
 * Holds the views of the username and password dialog under a RelativeLayout root. These are OK
 * and cancel buttons, username and password fields, guest-login and remember-password checkboxes
 * with their rows and labels, and a password toggle. inflate builds the layout and passes it to
 * bind, which checks twelve children by id one after another. bind either returns a holder with
 * all of them or throws naming the first id it could not find. All fields are final and set once
 * in the private constructor, so the holder keeps referring to the same view objects.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogUsernameOrPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final CheckBox checkBoxGuestLogin;

  @NonNull
  public final CheckBox checkBoxRememberPassword;

  @NonNull
  public final EditText editTextUsername;

  @NonNull
  public final EditText editTextUserpassword;

  @NonNull
  public final LinearLayout layoutInputPassword;

  @NonNull
  public final LinearLayout linearlayoutGuestLogin;

  @NonNull
  public final LinearLayout linearlayoutRememberPassword;

  @NonNull
  public final TextView showpasswordToggle;

  @NonNull
  public final TextView textviewValueGuestLogin;

  @NonNull
  public final TextView textviewValueLoginautomatically;

  /**
   * Arguments follow the field order, and bind passes them in that same order. Adding a view means
   * changing the fields, this signature and the call in bind together.
   */
  private DialogUsernameOrPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull CheckBox checkBoxGuestLogin,
      @NonNull CheckBox checkBoxRememberPassword, @NonNull EditText editTextUsername,
      @NonNull EditText editTextUserpassword, @NonNull LinearLayout layoutInputPassword,
      @NonNull LinearLayout linearlayoutGuestLogin,
      @NonNull LinearLayout linearlayoutRememberPassword, @NonNull TextView showpasswordToggle,
      @NonNull TextView textviewValueGuestLogin,
      @NonNull TextView textviewValueLoginautomatically) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.checkBoxGuestLogin = checkBoxGuestLogin;
    this.checkBoxRememberPassword = checkBoxRememberPassword;
    this.editTextUsername = editTextUsername;
    this.editTextUserpassword = editTextUserpassword;
    this.layoutInputPassword = layoutInputPassword;
    this.linearlayoutGuestLogin = linearlayoutGuestLogin;
    this.linearlayoutRememberPassword = linearlayoutRememberPassword;
    this.showpasswordToggle = showpasswordToggle;
    this.textviewValueGuestLogin = textviewValueGuestLogin;
    this.textviewValueLoginautomatically = textviewValueLoginautomatically;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUsernameOrPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUsernameOrPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by inflate, so the value returned
    // to bind is the dialog root. A true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_username_or_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUsernameOrPasswordBinding bind(@NonNull View rootView) {
    // The id last looked up names the missing view in the exception.
    int id;
    // Each failed lookup breaks out of this block to the throw below. Only a full set of twelve
    // views reaches the return.
    missingId: {
      // The order of these lookups decides which id is reported when more than one view is absent;
      // btn_cancel is checked first.
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Ids here mix letter case, for example checkBox_GuestLogin, and the R.id names must match
      // those exact spellings.
      id = R.id.checkBox_GuestLogin;
      CheckBox checkBoxGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxGuestLogin == null) {
        break missingId;
      }

      id = R.id.checkBox_RememberPassword;
      CheckBox checkBoxRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxRememberPassword == null) {
        break missingId;
      }

      id = R.id.editText_username;
      EditText editTextUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsername == null) {
        break missingId;
      }

      id = R.id.editText_userpassword;
      EditText editTextUserpassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextUserpassword == null) {
        break missingId;
      }

      id = R.id.layout_input_password;
      LinearLayout layoutInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputPassword == null) {
        break missingId;
      }

      id = R.id.linearlayout_GuestLogin;
      LinearLayout linearlayoutGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutGuestLogin == null) {
        break missingId;
      }

      id = R.id.linearlayout_remember_password;
      LinearLayout linearlayoutRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutRememberPassword == null) {
        break missingId;
      }

      id = R.id.showpassword_toggle;
      TextView showpasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (showpasswordToggle == null) {
        break missingId;
      }

      id = R.id.textview_value_GuestLogin;
      TextView textviewValueGuestLogin = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueGuestLogin == null) {
        break missingId;
      }

      id = R.id.textview_value_loginautomatically;
      TextView textviewValueLoginautomatically = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueLoginautomatically == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so a layout with a different top-level type throws
      // ClassCastException here.
      return new DialogUsernameOrPasswordBinding((RelativeLayout) rootView, btnCancel, btnOk,
          checkBoxGuestLogin, checkBoxRememberPassword, editTextUsername, editTextUserpassword,
          layoutInputPassword, linearlayoutGuestLogin, linearlayoutRememberPassword,
          showpasswordToggle, textviewValueGuestLogin, textviewValueLoginautomatically);
    }
    // id still holds the last id assigned before the break, which is the view that was null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

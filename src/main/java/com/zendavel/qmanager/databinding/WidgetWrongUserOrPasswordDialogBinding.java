/*
 * Binds the views of the widget_wrong_user_or_password_dialog layout under a RelativeLayout root.
 * These are user name and password fields with their containers, a remember-password toggle with
 * its label and container, OK and Cancel buttons, and a ScrollView. inflate creates the root and
 * delegates to bind, which finds each child by id in a fixed order and aborts with a
 * NullPointerException naming the first missing id. The root is exposed twice, through getRoot and
 * through relativelayoutWrongUserOrPasswordDialog, and both refer to the same view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetWrongUserOrPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editTextUsername;

  @NonNull
  public final EditText editTextUserpassword;

  /**
   * Typed as a RelativeLayout. The view with id linearlayout_remember_password must be a
   * RelativeLayout, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearlayoutRememberPassword;

  @NonNull
  public final LinearLayout linearlayoutUsername;

  @NonNull
  public final LinearLayout linearlayoutUserpassword;

  /**
   * Holds the root view itself rather than a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout relativelayoutWrongUserOrPasswordDialog;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textviewValueLoginautomatically;

  @NonNull
  public final ToggleButton togglebtnRememberPassword;

  private WidgetWrongUserOrPasswordDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull EditText editTextUsername,
      @NonNull EditText editTextUserpassword, @NonNull RelativeLayout linearlayoutRememberPassword,
      @NonNull LinearLayout linearlayoutUsername, @NonNull LinearLayout linearlayoutUserpassword,
      @NonNull RelativeLayout relativelayoutWrongUserOrPasswordDialog,
      @NonNull ScrollView scrollView1, @NonNull TextView textviewValueLoginautomatically,
      @NonNull ToggleButton togglebtnRememberPassword) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.editTextUsername = editTextUsername;
    this.editTextUserpassword = editTextUserpassword;
    this.linearlayoutRememberPassword = linearlayoutRememberPassword;
    this.linearlayoutUsername = linearlayoutUsername;
    this.linearlayoutUserpassword = linearlayoutUserpassword;
    this.relativelayoutWrongUserOrPasswordDialog = relativelayoutWrongUserOrPasswordDialog;
    this.scrollView1 = scrollView1;
    this.textviewValueLoginautomatically = textviewValueLoginautomatically;
    this.togglebtnRememberPassword = togglebtnRememberPassword;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetWrongUserOrPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetWrongUserOrPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to parent only when attachToParent is true. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.widget_wrong_user_or_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWrongUserOrPasswordDialogBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be reported by name.
    int id;
    // Ids are checked in the order below. If, say, btn_ok and scrollView1 were both absent, id
    // would hold btn_ok's value when the block is left, so only btn_ok is reported.
    missingId: {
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

      id = R.id.linearlayout_remember_password;
      RelativeLayout linearlayoutRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutRememberPassword == null) {
        break missingId;
      }

      id = R.id.linearlayout_username;
      LinearLayout linearlayoutUsername = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutUsername == null) {
        break missingId;
      }

      id = R.id.linearlayout_userpassword;
      LinearLayout linearlayoutUserpassword = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutUserpassword == null) {
        break missingId;
      }

      // This field takes the root view directly by cast instead of a search, so no id is assigned
      // here. A later lookup overwrites id before any break can occur.
      RelativeLayout relativelayoutWrongUserOrPasswordDialog = (RelativeLayout) rootView;

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.textview_value_loginautomatically;
      TextView textviewValueLoginautomatically = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueLoginautomatically == null) {
        break missingId;
      }

      id = R.id.togglebtn_remember_password;
      ToggleButton togglebtnRememberPassword = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnRememberPassword == null) {
        break missingId;
      }

      // All ten looked-up children are non-null by this point, which satisfies the @NonNull fields
      // the constructor fills.
      return new WidgetWrongUserOrPasswordDialogBinding((RelativeLayout) rootView, btnCancel, btnOk,
          editTextUsername, editTextUserpassword, linearlayoutRememberPassword,
          linearlayoutUsername, linearlayoutUserpassword, relativelayoutWrongUserOrPasswordDialog,
          scrollView1, textviewValueLoginautomatically, togglebtnRememberPassword);
    }
    // Reached only through a break; the message carries the full resource name of the first
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the change-password layout so callers get typed access to its three password fields, the
 * three image views beside them, the edit container, two text views and the root ScrollView.
 * inflate builds the tree from R.layout.layout_login_change_password and defers to bind. bind
 * searches each child by id in a fixed order and builds the binding only when all nine lookups
 * succeed. The root view is exposed twice, as getRoot() and as scrollView1, because bind uses the
 * root itself for that field instead of a child lookup.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutLoginChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText etCpOldPassword;

  @NonNull
  public final EditText etCpPassword;

  @NonNull
  public final EditText etCpVerifyPassword;

  @NonNull
  public final ImageView ivEtCpOldPasswordShowHide;

  @NonNull
  public final ImageView ivEtCpPasswordShowHide;

  @NonNull
  public final ImageView ivEtCpVerifyPasswordShowHide;

  @NonNull
  public final LinearLayout llCpEdit;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textViewNotes;

  @NonNull
  public final TextView tvCpHead;

  private LayoutLoginChangePasswordBinding(@NonNull ScrollView rootView,
      @NonNull EditText etCpOldPassword, @NonNull EditText etCpPassword,
      @NonNull EditText etCpVerifyPassword, @NonNull ImageView ivEtCpOldPasswordShowHide,
      @NonNull ImageView ivEtCpPasswordShowHide, @NonNull ImageView ivEtCpVerifyPasswordShowHide,
      @NonNull LinearLayout llCpEdit, @NonNull ScrollView scrollView1,
      @NonNull TextView textViewNotes, @NonNull TextView tvCpHead) {
    this.rootView = rootView;
    this.etCpOldPassword = etCpOldPassword;
    this.etCpPassword = etCpPassword;
    this.etCpVerifyPassword = etCpVerifyPassword;
    this.ivEtCpOldPasswordShowHide = ivEtCpOldPasswordShowHide;
    this.ivEtCpPasswordShowHide = ivEtCpPasswordShowHide;
    this.ivEtCpVerifyPasswordShowHide = ivEtCpVerifyPasswordShowHide;
    this.llCpEdit = llCpEdit;
    this.scrollView1 = scrollView1;
    this.textViewNotes = textViewNotes;
    this.tvCpHead = tvCpHead;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added with addView, so
    // parent must then be non-null, and in both cases bind receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.layout_login_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginChangePasswordBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.et_cp_old_password;
      EditText etCpOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCpOldPassword == null) {
        break missingId;
      }

      id = R.id.et_cp_password;
      EditText etCpPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCpPassword == null) {
        break missingId;
      }

      id = R.id.et_cp_verify_password;
      EditText etCpVerifyPassword = ViewBindings.findChildViewById(rootView, id);
      if (etCpVerifyPassword == null) {
        break missingId;
      }

      id = R.id.iv_et_cp_old_password_show_hide;
      ImageView ivEtCpOldPasswordShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ivEtCpOldPasswordShowHide == null) {
        break missingId;
      }

      id = R.id.iv_et_cp_password_show_hide;
      ImageView ivEtCpPasswordShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ivEtCpPasswordShowHide == null) {
        break missingId;
      }

      id = R.id.iv_et_cp_verify_password_show_hide;
      ImageView ivEtCpVerifyPasswordShowHide = ViewBindings.findChildViewById(rootView, id);
      if (ivEtCpVerifyPasswordShowHide == null) {
        break missingId;
      }

      id = R.id.ll_cp_edit;
      LinearLayout llCpEdit = ViewBindings.findChildViewById(rootView, id);
      if (llCpEdit == null) {
        break missingId;
      }

      // No lookup or null check here: findChildViewById searches only below rootView, so the view
      // that fills this field is the root itself, obtained by a cast that throws
      // ClassCastException if the root is not a ScrollView.
      ScrollView scrollView1 = (ScrollView) rootView;

      id = R.id.textView_notes;
      TextView textViewNotes = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotes == null) {
        break missingId;
      }

      id = R.id.tv_cp_head;
      TextView tvCpHead = ViewBindings.findChildViewById(rootView, id);
      if (tvCpHead == null) {
        break missingId;
      }

      // Passes rootView both as the root and, through scrollView1, as a field, so the two always
      // refer to the same view.
      return new LayoutLoginChangePasswordBinding((ScrollView) rootView, etCpOldPassword,
          etCpPassword, etCpVerifyPassword, ivEtCpOldPasswordShowHide, ivEtCpPasswordShowHide,
          ivEtCpVerifyPasswordShowHide, llCpEdit, scrollView1, textViewNotes, tvCpHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, with tv_cp_head missing, eight lookups pass, the cast above succeeds, and id
    // still holds R.id.tv_cp_head, so the message ends in a name of the form
    // package:id/tv_cp_head.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

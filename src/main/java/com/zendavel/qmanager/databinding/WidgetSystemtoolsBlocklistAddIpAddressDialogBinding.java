/*
 * Binds the widget_systemtools_blocklist_add_ip_address_dialog layout, rooted at a RelativeLayout,
 * to typed references. These cover Apply and Cancel buttons, four EditText fields edit_single_ip1
 * to edit_single_ip4, and several containers and text views. inflate builds the tree and hands its
 * root to bind. bind searches for thirteen children by id in a fixed order and throws
 * NullPointerException naming the first one that is missing. One field,
 * relativeLayoutAddSingleIpAddressDialog, is not searched for; it is the root view itself, stored
 * a second time.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetSystemtoolsBlocklistAddIpAddressDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnCancel;

  /**
   * One EditText per numbered id; bind requires all four, so a layout with fewer fields fails to
   * bind.
   */
  @NonNull
  public final EditText editSingleIp1;

  @NonNull
  public final EditText editSingleIp2;

  @NonNull
  public final EditText editSingleIp3;

  @NonNull
  public final EditText editSingleIp4;

  @NonNull
  public final TextView lineTop;

  @NonNull
  public final LinearLayout linearlayoutChangePassword;

  /**
   * This field and the next map to two distinct ids, linearlayout_single_ip_address and
   * linearlayout_single_ip_adress, which differ by one letter. bind requires both, so renaming
   * either id in the layout breaks binding.
   */
  @NonNull
  public final LinearLayout linearlayoutSingleIpAddress;

  @NonNull
  public final LinearLayout linearlayoutSingleIpAdress;

  /**
   * Same object as rootView, because bind assigns the root here directly; this field and getRoot
   * return the same view.
   */
  @NonNull
  public final RelativeLayout relativeLayoutAddSingleIpAddressDialog;

  @NonNull
  public final ScrollView scrollView1;

  @NonNull
  public final TextView textviewChangePasswordTitle;

  @NonNull
  public final TextView textviewNotes;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private WidgetSystemtoolsBlocklistAddIpAddressDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnApply, @NonNull Button btnCancel, @NonNull EditText editSingleIp1,
      @NonNull EditText editSingleIp2, @NonNull EditText editSingleIp3,
      @NonNull EditText editSingleIp4, @NonNull TextView lineTop,
      @NonNull LinearLayout linearlayoutChangePassword,
      @NonNull LinearLayout linearlayoutSingleIpAddress,
      @NonNull LinearLayout linearlayoutSingleIpAdress,
      @NonNull RelativeLayout relativeLayoutAddSingleIpAddressDialog,
      @NonNull ScrollView scrollView1, @NonNull TextView textviewChangePasswordTitle,
      @NonNull TextView textviewNotes) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.editSingleIp1 = editSingleIp1;
    this.editSingleIp2 = editSingleIp2;
    this.editSingleIp3 = editSingleIp3;
    this.editSingleIp4 = editSingleIp4;
    this.lineTop = lineTop;
    this.linearlayoutChangePassword = linearlayoutChangePassword;
    this.linearlayoutSingleIpAddress = linearlayoutSingleIpAddress;
    this.linearlayoutSingleIpAdress = linearlayoutSingleIpAdress;
    this.relativeLayoutAddSingleIpAddressDialog = relativeLayoutAddSingleIpAddressDialog;
    this.scrollView1 = scrollView1;
    this.textviewChangePasswordTitle = textviewChangePasswordTitle;
    this.textviewNotes = textviewNotes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSystemtoolsBlocklistAddIpAddressDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSystemtoolsBlocklistAddIpAddressDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attach stays false so inflate returns the layout
    // root for bind.
    View root = inflater.inflate(R.layout.widget_systemtools_blocklist_add_ip_address_dialog, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSystemtoolsBlocklistAddIpAddressDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A failed lookup breaks out with id still holding the failing id. Example: if both buttons
    // are found but edit_single_ip1 is not, id is R.id.edit_single_ip1 and the remaining ids are
    // not checked.
    missingId: {
      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.edit_single_ip1;
      EditText editSingleIp1 = ViewBindings.findChildViewById(rootView, id);
      if (editSingleIp1 == null) {
        break missingId;
      }

      id = R.id.edit_single_ip2;
      EditText editSingleIp2 = ViewBindings.findChildViewById(rootView, id);
      if (editSingleIp2 == null) {
        break missingId;
      }

      id = R.id.edit_single_ip3;
      EditText editSingleIp3 = ViewBindings.findChildViewById(rootView, id);
      if (editSingleIp3 == null) {
        break missingId;
      }

      id = R.id.edit_single_ip4;
      EditText editSingleIp4 = ViewBindings.findChildViewById(rootView, id);
      if (editSingleIp4 == null) {
        break missingId;
      }

      id = R.id.line_top;
      TextView lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.linearlayout_change_password;
      LinearLayout linearlayoutChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutChangePassword == null) {
        break missingId;
      }

      id = R.id.linearlayout_single_ip_address;
      LinearLayout linearlayoutSingleIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSingleIpAddress == null) {
        break missingId;
      }

      id = R.id.linearlayout_single_ip_adress;
      LinearLayout linearlayoutSingleIpAdress = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSingleIpAdress == null) {
        break missingId;
      }

      // No search is made for this field: the root is cast and used directly, so it can never be
      // reported as missing. A root that is not a RelativeLayout throws ClassCastException here,
      // before scrollView1 and the later ids are checked.
      RelativeLayout relativeLayoutAddSingleIpAddressDialog = (RelativeLayout) rootView;

      id = R.id.scrollView1;
      ScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.textview_change_password_title;
      TextView textviewChangePasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewChangePasswordTitle == null) {
        break missingId;
      }

      id = R.id.textview_notes;
      TextView textviewNotes = ViewBindings.findChildViewById(rootView, id);
      if (textviewNotes == null) {
        break missingId;
      }

      // Reached only after all thirteen searches succeeded; the root is passed both as rootView
      // and as relativeLayoutAddSingleIpAddressDialog.
      return new WidgetSystemtoolsBlocklistAddIpAddressDialogBinding((RelativeLayout) rootView,
          btnApply, btnCancel, editSingleIp1, editSingleIp2, editSingleIp3, editSingleIp4, lineTop,
          linearlayoutChangePassword, linearlayoutSingleIpAddress, linearlayoutSingleIpAdress,
          relativeLayoutAddSingleIpAddressDialog, scrollView1, textviewChangePasswordTitle,
          textviewNotes);
    }
    // Converts the numeric id to its package:id/entry name, only for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the unlock_folder_input_password_dialog layout to typed fields for its title, password
 * entry, and apply and cancel buttons. inflate builds the view tree under an optional parent and
 * passes its root to bind. bind resolves all four children before constructing the binding, and
 * getRoot returns the LinearLayout at the top of that tree. If a layout change drops or renames
 * any of these ids, bind throws at runtime instead of returning a partial binding.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class UnlockFolderInputPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnInputPasswordApply;

  @NonNull
  public final Button btnInputPasswordCancel;

  @NonNull
  public final EditText edittextUnlockFolderPassword;

  @NonNull
  public final TextView textviewUnlockFolderTitle;

  /**
   * All five references are set once here and are final, so each instance stays tied to the single
   * view tree it was bound from.
   */
  private UnlockFolderInputPasswordDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnInputPasswordApply, @NonNull Button btnInputPasswordCancel,
      @NonNull EditText edittextUnlockFolderPassword, @NonNull TextView textviewUnlockFolderTitle) {
    this.rootView = rootView;
    this.btnInputPasswordApply = btnInputPasswordApply;
    this.btnInputPasswordCancel = btnInputPasswordCancel;
    this.edittextUnlockFolderPassword = edittextUnlockFolderPassword;
    this.textviewUnlockFolderTitle = textviewUnlockFolderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockFolderInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockFolderInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the inflater derive layout params from it while
    // still returning the dialog root. addView below does the attaching when it is requested.
    View root = inflater.inflate(R.layout.unlock_folder_input_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockFolderInputPasswordDialogBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // The found views are local to this block, so a half-bound set never leaves it; only a pass
    // where every lookup succeeds reaches the constructor call.
    missingId: {
      id = R.id.btn_input_password_apply;
      Button btnInputPasswordApply = ViewBindings.findChildViewById(rootView, id);
      if (btnInputPasswordApply == null) {
        break missingId;
      }

      id = R.id.btn_input_password_cancel;
      Button btnInputPasswordCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnInputPasswordCancel == null) {
        break missingId;
      }

      id = R.id.edittext_unlock_folder_password;
      EditText edittextUnlockFolderPassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextUnlockFolderPassword == null) {
        break missingId;
      }

      id = R.id.textview_unlock_folder_title;
      TextView textviewUnlockFolderTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewUnlockFolderTitle == null) {
        break missingId;
      }

      return new UnlockFolderInputPasswordDialogBinding((LinearLayout) rootView,
          btnInputPasswordApply, btnInputPasswordCancel, edittextUnlockFolderPassword,
          textviewUnlockFolderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

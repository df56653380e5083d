/*
 * Binds the unlock_volume_input_password_dialog layout, a LinearLayout root with a title, a
 * password field, and apply and cancel buttons, exposing them as final public fields. inflate
 * produces the tree, and bind resolves the four children from that root in one pass. The binding
 * is created only when every child is present. Otherwise bind throws NullPointerException carrying
 * the resource name of the first missing id, so a mismatch between the layout and these fields
 * shows up at inflate time rather than at first use.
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

public final class UnlockVolumeInputPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnInputVolumePasswordApply;

  @NonNull
  public final Button btnInputVolumePasswordCancel;

  /**
   * Holds the EditText itself, so callers read and clear its text directly through this reference.
   */
  @NonNull
  public final EditText edittextUnlockVolumePassword;

  @NonNull
  public final TextView textviewUnlockVolumeTitle;

  private UnlockVolumeInputPasswordDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnInputVolumePasswordApply, @NonNull Button btnInputVolumePasswordCancel,
      @NonNull EditText edittextUnlockVolumePassword, @NonNull TextView textviewUnlockVolumeTitle) {
    this.rootView = rootView;
    this.btnInputVolumePasswordApply = btnInputVolumePasswordApply;
    this.btnInputVolumePasswordCancel = btnInputVolumePasswordCancel;
    this.edittextUnlockVolumePassword = edittextUnlockVolumePassword;
    this.textviewUnlockVolumeTitle = textviewUnlockVolumeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockVolumeInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnlockVolumeInputPasswordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; with attachToParent set to true, a null parent
    // throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.unlock_volume_input_password_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockVolumeInputPasswordDialogBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // Checks run in field order. For example, if only the cancel button is missing, the apply
    // button is found first and the error then names btn_input_volume_password_cancel.
    missingId: {
      id = R.id.btn_input_volume_password_apply;
      Button btnInputVolumePasswordApply = ViewBindings.findChildViewById(rootView, id);
      if (btnInputVolumePasswordApply == null) {
        break missingId;
      }

      id = R.id.btn_input_volume_password_cancel;
      Button btnInputVolumePasswordCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnInputVolumePasswordCancel == null) {
        break missingId;
      }

      id = R.id.edittext_unlock_volume_password;
      EditText edittextUnlockVolumePassword = ViewBindings.findChildViewById(rootView, id);
      if (edittextUnlockVolumePassword == null) {
        break missingId;
      }

      id = R.id.textview_unlock_volume_title;
      TextView textviewUnlockVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewUnlockVolumeTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new UnlockVolumeInputPasswordDialogBinding((LinearLayout) rootView,
          btnInputVolumePasswordApply, btnInputVolumePasswordCancel, edittextUnlockVolumePassword,
          textviewUnlockVolumeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

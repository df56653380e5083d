/*
 * Wraps the check_firmware_version_dialog layout, rooted in a LinearLayout, with fields for an
 * auto-restart check box, apply and cancel buttons, a content text and a radio group. inflate
 * creates the tree unattached, optionally adds it to a parent, then delegates to bind. bind looks
 * the children up by id in field order. The first missing one aborts with a NullPointerException
 * naming that id resource, so a returned binding always has all five views.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class CheckFirmwareVersionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox autoRestart;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final RadioGroup radiogroupFirmwareVersion;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private CheckFirmwareVersionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox autoRestart, @NonNull Button btnApply, @NonNull Button btnCancel,
      @NonNull TextView dialogContent, @NonNull RadioGroup radiogroupFirmwareVersion) {
    this.rootView = rootView;
    this.autoRestart = autoRestart;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.dialogContent = dialogContent;
    this.radiogroupFirmwareVersion = radiogroupFirmwareVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckFirmwareVersionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone; the caller attaches the root if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckFirmwareVersionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which is what bind needs.
    View root = inflater.inflate(R.layout.check_firmware_version_dialog, parent, false);
    if (attachToParent) {
      // addView needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // If bind throws here, a view already added to parent stays attached.
    return bind(root);
  }

  @NonNull
  public static CheckFirmwareVersionDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break leaves this block with id naming the failed lookup; success returns from inside it.
    missingId: {
      // auto_restart is checked first, so it is reported ahead of any later missing view, for
      // example when it and radiogroup_firmware_version are both absent.
      id = R.id.auto_restart;
      CheckBox autoRestart = ViewBindings.findChildViewById(rootView, id);
      if (autoRestart == null) {
        break missingId;
      }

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

      id = R.id.dialog_content;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.radiogroup_firmware_version;
      RadioGroup radiogroupFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (radiogroupFirmwareVersion == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout, else ClassCastException.
      return new CheckFirmwareVersionDialogBinding((LinearLayout) rootView, autoRestart, btnApply,
          btnCancel, dialogContent, radiogroupFirmwareVersion);
    }
    // Converts the failing numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Ties the second shared-folder property layout, a LinearLayout root, to typed references for an
 * EditText, a Spinner, a SwitchCompat and a TextView. inflate builds the tree from
 * R.layout.widget_privileges_setting_shared_folder_property2 and hands it to bind. bind finds the
 * four children by id in a fixed order and builds the binding, or throws naming the first absent
 * id. Callers then use the final public fields directly.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingSharedFolderProperty2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextSharedFolderComment;

  @NonNull
  public final Spinner spinnerSharedFolderPath;

  @NonNull
  public final SwitchCompat switchCompatWriteOnlyAccessOnFtpConnection;

  @NonNull
  public final TextView textviewSharedFolderPath;

  /**
   * Called only from bind once all four lookups have succeeded; the argument order in bind must
   * match this parameter list.
   */
  private WidgetPrivilegesSettingSharedFolderProperty2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextSharedFolderComment, @NonNull Spinner spinnerSharedFolderPath,
      @NonNull SwitchCompat switchCompatWriteOnlyAccessOnFtpConnection,
      @NonNull TextView textviewSharedFolderPath) {
    this.rootView = rootView;
    this.edittextSharedFolderComment = edittextSharedFolderComment;
    this.spinnerSharedFolderPath = spinnerSharedFolderPath;
    this.switchCompatWriteOnlyAccessOnFtpConnection = switchCompatWriteOnlyAccessOnFtpConnection;
    this.textviewSharedFolderPath = textviewSharedFolderPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params and is not attached.
   */
  @NonNull
  public static WidgetPrivilegesSettingSharedFolderProperty2Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingSharedFolderProperty2Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately, so bind sees the
    // same root either way.
    View root = inflater.inflate(R.layout.widget_privileges_setting_shared_folder_property2, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingSharedFolderProperty2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order decides the reported id: if both spinner_shared_folder_path and
    // textview_shared_folder_path are absent, the spinner is checked first and is the only one
    // named.
    missingId: {
      id = R.id.edittext_shared_folder_comment;
      EditText edittextSharedFolderComment = ViewBindings.findChildViewById(rootView, id);
      if (edittextSharedFolderComment == null) {
        break missingId;
      }

      id = R.id.spinner_shared_folder_path;
      Spinner spinnerSharedFolderPath = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSharedFolderPath == null) {
        break missingId;
      }

      id = R.id.switchCompat_write_only_access_on_ftp_connection;
      // The SwitchCompat variable type forces a cast of the found view, so a widget of an
      // unrelated class under this id throws ClassCastException.
      SwitchCompat switchCompatWriteOnlyAccessOnFtpConnection = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatWriteOnlyAccessOnFtpConnection == null) {
        break missingId;
      }

      id = R.id.textview_shared_folder_path;
      TextView textviewSharedFolderPath = ViewBindings.findChildViewById(rootView, id);
      if (textviewSharedFolderPath == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all four children are found, so a wrongly
      // typed root surfaces as ClassCastException, not as a missing id.
      return new WidgetPrivilegesSettingSharedFolderProperty2Binding((LinearLayout) rootView,
          edittextSharedFolderComment, spinnerSharedFolderPath, switchCompatWriteOnlyAccessOnFtpConnection,
          textviewSharedFolderPath);
    }
    // Reached only through a break; id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

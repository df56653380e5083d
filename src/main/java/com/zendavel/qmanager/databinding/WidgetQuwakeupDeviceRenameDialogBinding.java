/*
 * Binds a dialog layout whose LinearLayout root holds a single EditText, exposed as
 * edittextAddGroup. inflate builds the view tree, detached unless asked otherwise, then bind looks
 * up that one child and throws with its resource name if it is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetQuwakeupDeviceRenameDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextAddGroup;

  /**
   * Only bind calls this, after checking that the EditText was found.
   */
  private WidgetQuwakeupDeviceRenameDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextAddGroup) {
    this.rootView = rootView;
    this.edittextAddGroup = edittextAddGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuwakeupDeviceRenameDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuwakeupDeviceRenameDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root pointing at the inflated LinearLayout instead of the parent, which
    // bind needs for its cast.
    View root = inflater.inflate(R.layout.widget_quwakeup_device_rename_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuwakeupDeviceRenameDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.edittext_add_group;
      EditText edittextAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (edittextAddGroup == null) {
        break missingId;
      }

      // Throws ClassCastException when the given view is not a LinearLayout.
      return new WidgetQuwakeupDeviceRenameDialogBinding((LinearLayout) rootView,
          edittextAddGroup);
    }
    // Reached only when the single lookup failed, so id always holds edittext_add_group here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

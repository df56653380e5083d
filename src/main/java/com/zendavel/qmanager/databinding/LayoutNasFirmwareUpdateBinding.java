/*
 * Gives typed access to the logout button in the NAS firmware update layout, whose root is a
 * RelativeLayout. The inflate overloads create the tree from R.layout.layout_nas_firmware_update
 * and call bind, which finds the button by id and throws a NullPointerException naming the id when
 * it is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutNasFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnNasFirmwareUpdateLogout;

  private LayoutNasFirmwareUpdateBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnNasFirmwareUpdateLogout) {
    this.rootView = rootView;
    this.btnNasFirmwareUpdateLogout = btnNasFirmwareUpdateLogout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNasFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNasFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView below so bind always receives the layout's own root; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_nas_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNasFirmwareUpdateBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.btn_nas_firmware_update_logout;
      Button btnNasFirmwareUpdateLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnNasFirmwareUpdateLogout == null) {
        break missingId;
      }

      // Reached only after the button lookup succeeded; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new LayoutNasFirmwareUpdateBinding((RelativeLayout) rootView,
          btnNasFirmwareUpdateLogout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the system-update layout, which has one required child, the sysUpdateContentFrame
 * FrameLayout, held beside the LinearLayout root; inflate builds the views and bind checks that
 * single id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutSystemUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Sole child field; bind guarantees it is non-null, so callers can use it directly.
   */
  @NonNull
  public final FrameLayout sysUpdateContentFrame;

  private LayoutSystemUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout sysUpdateContentFrame) {
    this.rootView = rootView;
    this.sysUpdateContentFrame = sysUpdateContentFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSystemUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSystemUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is this layout's own root; attaching follows and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_system_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSystemUpdateBinding bind(@NonNull View rootView) {
      // With a single lookup, the id is written out directly instead of going through a labelled
      // block, and the same id is used for the exception message.
      FrameLayout sysUpdateContentFrame = ViewBindings.findChildViewById(
              rootView, R.id.sys_update_content_frame);
      if (sysUpdateContentFrame == null) {
          String missingId =
                  rootView.getResources().getResourceName(R.id.sys_update_content_frame);
          throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }

      // The root is cast to LinearLayout only after the lookup succeeds.
      return new LayoutSystemUpdateBinding(
              (LinearLayout) rootView, sysUpdateContentFrame);
  }
}

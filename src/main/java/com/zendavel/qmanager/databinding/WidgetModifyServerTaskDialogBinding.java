/*
 * Binds the modify server task dialog layout: a RelativeLayout root with three buttons and a
 * disclaimer text exposed as fields, plus the root exposed a second time. Both inflate overloads
 * feed bind. bind finds the four children by id, stops at the first missing one with an exception
 * naming it, and otherwise returns a binding with every field set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetModifyServerTaskDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCenter;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final Button btnRight;

  /**
   * Holds the same object as rootView, not a child view.
   */
  @NonNull
  public final RelativeLayout relativelayoutDownloadStationDialog;

  @NonNull
  public final TextView textviewDisclaimer;

  private WidgetModifyServerTaskDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnCenter, @NonNull Button btnLeft, @NonNull Button btnRight,
      @NonNull RelativeLayout relativelayoutDownloadStationDialog,
      @NonNull TextView textviewDisclaimer) {
    this.rootView = rootView;
    this.btnCenter = btnCenter;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.relativelayoutDownloadStationDialog = relativelayoutDownloadStationDialog;
    this.textviewDisclaimer = textviewDisclaimer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetModifyServerTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetModifyServerTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true it must be non-null for
    // addView below.
    View root = inflater.inflate(R.layout.widget_modify_server_task_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetModifyServerTaskDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reset before each lookup, so after a break it names the view that was not found. E.g.
    // a missing btn_right leaves the disclaimer unsearched.
    missingId: {
      id = R.id.btn_center;
      Button btnCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnCenter == null) {
        break missingId;
      }

      id = R.id.btn_left;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      Button btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // Not a lookup: the root itself is reused, so id is unchanged and no break can happen at
      // this step.
      RelativeLayout relativelayoutDownloadStationDialog = (RelativeLayout) rootView;

      id = R.id.textview_disclaimer;
      TextView textviewDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (textviewDisclaimer == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. rootView and
      // relativelayoutDownloadStationDialog are passed the same view.
      return new WidgetModifyServerTaskDialogBinding((RelativeLayout) rootView, btnCenter, btnLeft,
          btnRight, relativelayoutDownloadStationDialog, textviewDisclaimer);
    }
    // getResourceName gives the package:type/entry name of the id, so the exception message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

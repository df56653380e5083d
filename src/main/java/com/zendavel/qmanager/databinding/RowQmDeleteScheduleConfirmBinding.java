/*
 * Binds a layout rooted in a LinearLayout to three TextView children and two LinearLayout
 * children, kept in public final fields. Both inflate overloads inflate that layout and pass its
 * root to bind, which looks up the five children in a fixed order and throws on the first one that
 * is absent, so a returned binding never holds a null field.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class RowQmDeleteScheduleConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Both containers are found by ID just like the text views; the binding keeps only the container
   * views themselves, so views added to them at run time get no fields here.
   */
  @NonNull
  public final LinearLayout layoutConfirmCancel;

  @NonNull
  public final LinearLayout scheduleContainer;

  @NonNull
  public final TextView tvContent;

  /**
   * Assigns the views unchecked; bind is the only caller and has already confirmed each lookup
   * succeeded.
   */
  private RowQmDeleteScheduleConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
      @NonNull LinearLayout layoutConfirmCancel, @NonNull LinearLayout scheduleContainer,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.layoutConfirmCancel = layoutConfirmCancel;
    this.scheduleContainer = scheduleContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmDeleteScheduleConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached and has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmDeleteScheduleConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the layout's own root; addView below then places it
    // in parent on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.row_qm_delete_schedule_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmDeleteScheduleConfirmBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // On an early exit id still names the failing lookup; if btn_confirm is missing, btn_cancel
    // has been found and the three later IDs are not checked.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.layout_confirm_cancel;
      LinearLayout layoutConfirmCancel = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmCancel == null) {
        break missingId;
      }

      id = R.id.schedule_container;
      LinearLayout scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException when rootView is some other type.
      return new RowQmDeleteScheduleConfirmBinding((LinearLayout) rootView, btnCancel, btnConfirm,
          layoutConfirmCancel, scheduleContainer, tvContent);
    }
    // The message carries the full resource name, such as com.zendavel.qmanager:id/btn_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

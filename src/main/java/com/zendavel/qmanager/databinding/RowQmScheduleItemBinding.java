/*
 * Wraps a row inflated from R.layout.row_qm_schedule_item and exposes its divider and four text
 * views as final public fields. Both inflate overloads end in bind, and bind is the only caller of
 * the private constructor. As a result, each instance holds all five children, set once and never
 * reassigned. bind looks the children up in a fixed order and throws on the first one it cannot
 * find, naming that child's resource.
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

public final class RowQmScheduleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividerItem;

  @NonNull
  public final TextView tvScheduleAction;

  @NonNull
  public final TextView tvScheduleDatetime;

  @NonNull
  public final TextView tvScheduleRepeat;

  @NonNull
  public final TextView tvScheduleStatus;

  /**
   * Private, so an instance exists only after bind has found every child.
   */
  private RowQmScheduleItemBinding(@NonNull LinearLayout rootView, @NonNull View dividerItem,
      @NonNull TextView tvScheduleAction, @NonNull TextView tvScheduleDatetime,
      @NonNull TextView tvScheduleRepeat, @NonNull TextView tvScheduleStatus) {
    this.rootView = rootView;
    this.dividerItem = dividerItem;
    this.tvScheduleAction = tvScheduleAction;
    this.tvScheduleDatetime = tvScheduleDatetime;
    this.tvScheduleRepeat = tvScheduleRepeat;
    this.tvScheduleStatus = tvScheduleStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmScheduleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row is built detached and its root layout params are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmScheduleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while passing false lets it build layout params from the
    // parent without attaching. The explicit addView below then attaches only when asked. If
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.row_qm_schedule_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmScheduleItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this order, so the error names the first absent child. For example, with
    // tv_schedule_action and tv_schedule_status both absent, the message names tv_schedule_action.
    missingId: {
      id = R.id.divider_item;
      View dividerItem = ViewBindings.findChildViewById(rootView, id);
      if (dividerItem == null) {
        break missingId;
      }

      id = R.id.tv_schedule_action;
      TextView tvScheduleAction = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleAction == null) {
        break missingId;
      }

      id = R.id.tv_schedule_datetime;
      TextView tvScheduleDatetime = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleDatetime == null) {
        break missingId;
      }

      id = R.id.tv_schedule_repeat;
      TextView tvScheduleRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleRepeat == null) {
        break missingId;
      }

      id = R.id.tv_schedule_status;
      TextView tvScheduleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleStatus == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only after all five lookups succeed.
      return new RowQmScheduleItemBinding((LinearLayout) rootView, dividerItem, tvScheduleAction,
          tvScheduleDatetime, tvScheduleRepeat, tvScheduleStatus);
    }
    // Turns the integer id kept from the failed lookup back into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

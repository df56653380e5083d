/*
 * Binds a layout rooted in a LinearLayout to a plain View, two LinearLayout children and five
 * TextView children, kept in public final fields. The inflate overloads inflate that layout and
 * pass its root to bind, which looks up the eight children in a fixed order. A binding is built
 * only when all eight are found, so no field is null; at the first absent child bind throws with
 * that child's resource name and checks nothing after it.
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

public final class RowQmPowerScheduleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so any view class carrying the divider_global ID is accepted.
   */
  @NonNull
  public final View dividerGlobal;

  @NonNull
  public final LinearLayout layoutGlobal;

  /**
   * Only the container view is kept; views added to scheduleContainer at run time have no fields
   * in this binding.
   */
  @NonNull
  public final LinearLayout scheduleContainer;

  /**
   * The three tvEnable fields and the two TextViews after them are ordinary children found by ID,
   * each required in the same way as the containers.
   */
  @NonNull
  public final TextView tvEnableStatus;

  @NonNull
  public final TextView tvEnableSubtitle;

  @NonNull
  public final TextView tvEnableTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvScheduleListHeader;

  /**
   * Stores all nine views unchecked, relying on bind, its only caller, to pass non-null values.
   */
  private RowQmPowerScheduleBinding(@NonNull LinearLayout rootView, @NonNull View dividerGlobal,
      @NonNull LinearLayout layoutGlobal, @NonNull LinearLayout scheduleContainer,
      @NonNull TextView tvEnableStatus, @NonNull TextView tvEnableSubtitle,
      @NonNull TextView tvEnableTitle, @NonNull TextView tvMessage,
      @NonNull TextView tvScheduleListHeader) {
    this.rootView = rootView;
    this.dividerGlobal = dividerGlobal;
    this.layoutGlobal = layoutGlobal;
    this.scheduleContainer = scheduleContainer;
    this.tvEnableStatus = tvEnableStatus;
    this.tvEnableSubtitle = tvEnableSubtitle;
    this.tvEnableTitle = tvEnableTitle;
    this.tvMessage = tvMessage;
    this.tvScheduleListHeader = tvScheduleListHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmPowerScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached with no layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmPowerScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, not parent, which is what bind
    // must search; addView then attaches it on request, and a null parent with attachToParent true
    // throws.
    View root = inflater.inflate(R.layout.row_qm_power_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmPowerScheduleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id always holds the ID being looked up, so an early exit reports the right one; if
    // schedule_container is missing, divider_global and layout_global are found, id keeps
    // R.id.schedule_container, and the five TextView lookups never run.
    missingId: {
      id = R.id.divider_global;
      View dividerGlobal = ViewBindings.findChildViewById(rootView, id);
      if (dividerGlobal == null) {
        break missingId;
      }

      id = R.id.layout_global;
      LinearLayout layoutGlobal = ViewBindings.findChildViewById(rootView, id);
      if (layoutGlobal == null) {
        break missingId;
      }

      id = R.id.schedule_container;
      LinearLayout scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      id = R.id.tv_enable_status;
      TextView tvEnableStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableStatus == null) {
        break missingId;
      }

      id = R.id.tv_enable_subtitle;
      TextView tvEnableSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_enable_title;
      TextView tvEnableTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEnableTitle == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_schedule_list_header;
      TextView tvScheduleListHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleListHeader == null) {
        break missingId;
      }

      // Even with every child present, this cast throws ClassCastException if rootView is not a
      // LinearLayout.
      return new RowQmPowerScheduleBinding((LinearLayout) rootView, dividerGlobal, layoutGlobal,
          scheduleContainer, tvEnableStatus, tvEnableSubtitle, tvEnableTitle, tvMessage,
          tvScheduleListHeader);
    }
    // getResourceName gives the package:type/entry form, so the message ends with something like
    // com.zendavel.qmanager:id/schedule_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

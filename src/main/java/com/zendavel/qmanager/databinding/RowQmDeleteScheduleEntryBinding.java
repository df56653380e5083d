/*
 * Binds a row layout rooted in a LinearLayout to one plain View and three TextView children, kept
 * in public final fields. The inflate overloads inflate that row and pass its root to bind, which
 * finds the four children in order and either returns a complete binding or throws naming the
 * first missing ID.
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

public final class RowQmDeleteScheduleEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so a view of any class that carries the divider_item ID satisfies the
   * lookup.
   */
  @NonNull
  public final View dividerItem;

  @NonNull
  public final TextView tvScheduleAction;

  @NonNull
  public final TextView tvScheduleDatetime;

  @NonNull
  public final TextView tvScheduleRepeat;

  /**
   * Takes the views without checking them; non-null values are ensured by bind before it calls
   * this.
   */
  private RowQmDeleteScheduleEntryBinding(@NonNull LinearLayout rootView,
      @NonNull View dividerItem, @NonNull TextView tvScheduleAction,
      @NonNull TextView tvScheduleDatetime, @NonNull TextView tvScheduleRepeat) {
    this.rootView = rootView;
    this.dividerItem = dividerItem;
    this.tvScheduleAction = tvScheduleAction;
    this.tvScheduleDatetime = tvScheduleDatetime;
    this.tvScheduleRepeat = tvScheduleRepeat;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmDeleteScheduleEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the row detached and without layout params taken
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmDeleteScheduleEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false the row's own root comes back, which is what bind needs; attaching
    // is done afterwards by addView, and a null parent there throws.
    View root = inflater.inflate(R.layout.row_qm_delete_schedule_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmDeleteScheduleEntryBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // If tv_schedule_datetime is missing, divider_item and tv_schedule_action are found, id keeps
    // R.id.tv_schedule_datetime, and tv_schedule_repeat is never looked up.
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

      // A rootView that is not a LinearLayout fails this cast with ClassCastException.
      return new RowQmDeleteScheduleEntryBinding((LinearLayout) rootView, dividerItem,
          tvScheduleAction, tvScheduleDatetime, tvScheduleRepeat);
    }
    // The resource name has the form package:type/entry, for example
    // com.zendavel.qmanager:id/tv_schedule_datetime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one date item of a schedule adapter, whose root is a DateMultipleSelectAdapterItem,
 * together with a text view and a plain view inside it. Unlike the other bindings, bind casts the
 * root before any lookup and exposes it twice, as the root and as flScheduleDate. A missing child
 * raises a NullPointerException that names its id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.devices.DateMultipleSelectAdapterItem;

public final class WidgetScheduleDateAdapterItemBinding implements ViewBinding {
  @NonNull
  private final DateMultipleSelectAdapterItem rootView;

  /**
   * Same object as rootView; both fields refer to the one view passed to bind.
   */
  @NonNull
  public final DateMultipleSelectAdapterItem flScheduleDate;

  @NonNull
  public final TextView tvScheduleDate;

  /**
   * Typed as plain View, so any view class under v_schedule_date is accepted without a cast
   * failure.
   */
  @NonNull
  public final View vScheduleDate;

  /**
   * Private, so instances come only from bind, which passes the same root object for both rootView
   * and flScheduleDate.
   */
  private WidgetScheduleDateAdapterItemBinding(
      @NonNull DateMultipleSelectAdapterItem rootView,
      @NonNull DateMultipleSelectAdapterItem flScheduleDate,
      @NonNull TextView tvScheduleDate, @NonNull View vScheduleDate) {
    this.rootView = rootView;
    this.flScheduleDate = flScheduleDate;
    this.tvScheduleDate = tvScheduleDate;
    this.vScheduleDate = vScheduleDate;
  }

  @Override
  @NonNull
  public DateMultipleSelectAdapterItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetScheduleDateAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so bind receives the item root itself. attachToParent true needs
   * a non-null parent for the later addView.
   */
  @NonNull
  public static WidgetScheduleDateAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_schedule_date_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetScheduleDateAdapterItemBinding bind(@NonNull View rootView) {
    // The root view is itself the schedule date item.
    DateMultipleSelectAdapterItem flScheduleDate = (DateMultipleSelectAdapterItem) rootView;

    // Because the cast above runs first, a root of the wrong type fails with ClassCastException
    // before any missing child can be reported.
    int id;
    missingId: {
      id = R.id.tv_schedule_date;
      TextView tvScheduleDate = ViewBindings.findChildViewById(rootView, id);
      if (tvScheduleDate == null) {
        break missingId;
      }

      id = R.id.v_schedule_date;
      View vScheduleDate = ViewBindings.findChildViewById(rootView, id);
      if (vScheduleDate == null) {
        break missingId;
      }

      // This cast repeats one that has already succeeded on the same object, so it cannot fail
      // here.
      return new WidgetScheduleDateAdapterItemBinding((DateMultipleSelectAdapterItem) rootView,
          flScheduleDate, tvScheduleDate, vScheduleDate);
    }
    // Example: if tv_schedule_date is found but v_schedule_date is not, id holds
    // R.id.v_schedule_date and the message ends with id/v_schedule_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

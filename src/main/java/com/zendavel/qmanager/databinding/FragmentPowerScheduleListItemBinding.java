/*
 * Holds the root LinearLayout and four child views of fragment_power_schedule_list_item, each
 * found once by id. inflate creates the view tree and passes it to bind. bind looks up each
 * required child in a fixed order and builds the binding only if all four are present. When one is
 * absent, it throws an exception that names the first missing id in that order.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentPowerScheduleListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final SwitchCompat switchScheduleItem;

  @NonNull
  public final TextView tvShutdown;

  @NonNull
  public final TextView tvShutdownTime;

  private FragmentPowerScheduleListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox, @NonNull SwitchCompat switchScheduleItem,
      @NonNull TextView tvShutdown, @NonNull TextView tvShutdownTime) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.switchScheduleItem = switchScheduleItem;
    this.tvShutdown = tvShutdown;
    this.tvShutdownTime = tvShutdownTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPowerScheduleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPowerScheduleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params. Attaching is
    // then done explicitly, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_power_schedule_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPowerScheduleListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found.
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.switch_schedule_item;
      SwitchCompat switchScheduleItem = ViewBindings.findChildViewById(rootView, id);
      if (switchScheduleItem == null) {
        break missingId;
      }

      id = R.id.tv_shutdown;
      TextView tvShutdown = ViewBindings.findChildViewById(rootView, id);
      if (tvShutdown == null) {
        break missingId;
      }

      id = R.id.tv_shutdown_time;
      TextView tvShutdownTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShutdownTime == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException.
      return new FragmentPowerScheduleListItemBinding((LinearLayout) rootView, checkBox,
          switchScheduleItem, tvShutdown, tvShutdownTime);
    }
    // For example, if switch_schedule_item is absent, id still equals R.id.switch_schedule_item,
    // and its resource name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the three text views of the system fan layout under a LinearLayout root: a title, a speed
 * number and a speed unit. bind searches for them in a fixed order and returns a binding only if
 * all three are present. Otherwise it throws a NullPointerException naming the first absent id.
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

public final class WidgetResourcemonitorSysteminfoFanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textviewTitleSystemfan;

  @NonNull
  public final TextView textviewValueSystemfanspeedNumber;

  @NonNull
  public final TextView textviewValueSystemfanspeedUnit;

  /**
   * Private, so instances come only from bind once all three views have been found.
   */
  private WidgetResourcemonitorSysteminfoFanBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textviewTitleSystemfan,
      @NonNull TextView textviewValueSystemfanspeedNumber,
      @NonNull TextView textviewValueSystemfanspeedUnit) {
    this.rootView = rootView;
    this.textviewTitleSystemfan = textviewTitleSystemfan;
    this.textviewValueSystemfanspeedNumber = textviewValueSystemfanspeedNumber;
    this.textviewValueSystemfanspeedUnit = textviewValueSystemfanspeedUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorSysteminfoFanBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params, because attachToRoot is false. The root is then added
   * by hand when requested, so a null parent is allowed only when attachToParent is false.
   */
  @NonNull
  public static WidgetResourcemonitorSysteminfoFanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_systeminfo_fan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups use ViewBindings.findChildViewById, which searches the views below rootView, so the
   * root itself never matches these ids.
   */
  @NonNull
  public static WidgetResourcemonitorSysteminfoFanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.textview_title_systemfan;
      TextView textviewTitleSystemfan = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitleSystemfan == null) {
        break missingId;
      }

      id = R.id.textview_value_systemfanspeed_number;
      TextView textviewValueSystemfanspeedNumber = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueSystemfanspeedNumber == null) {
        break missingId;
      }

      id = R.id.textview_value_systemfanspeed_unit;
      TextView textviewValueSystemfanspeedUnit = ViewBindings.findChildViewById(rootView, id);
      if (textviewValueSystemfanspeedUnit == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new WidgetResourcemonitorSysteminfoFanBinding((LinearLayout) rootView,
          textviewTitleSystemfan, textviewValueSystemfanspeedNumber, textviewValueSystemfanspeedUnit);
    }
    // Example: if only the unit view is missing, the title and number lookups succeed, id is left
    // at R.id.textview_value_systemfanspeed_unit, and the message ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated RAM progress-bar layout whose root is a RAMProgressBar, exposing a nested
 * run-chart binding and five text views as final fields. Both inflate overloads build the view
 * tree and hand its root to bind. bind looks up each child by id in a fixed order and builds the
 * binding only when every one is found. The first missing id stops the lookup and raises a
 * NullPointerException that carries that id's resource name.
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
import com.zendavel.qmanagerhd.qts.ResourceMonitor.RAMProgressBar;

public final class WidgetResourcemonitorRamprogressbarBinding implements ViewBinding {
  @NonNull
  private final RAMProgressBar rootView;

  /**
   * Binding for the included run-chart subtree, made by WidgetRunchartBinding.bind, so its own
   * views are resolved in the same call as this class's.
   */
  @NonNull
  public final WidgetRunchartBinding include1;

  @NonNull
  public final TextView ramId;

  @NonNull
  public final TextView ramPercent;

  @NonNull
  public final TextView textviewRamusagevalue;

  @NonNull
  public final TextView titleRamprogressbar;

  @NonNull
  public final TextView tvPadding;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private WidgetResourcemonitorRamprogressbarBinding(@NonNull RAMProgressBar rootView,
      @NonNull WidgetRunchartBinding include1, @NonNull TextView ramId,
      @NonNull TextView ramPercent, @NonNull TextView textviewRamusagevalue,
      @NonNull TextView titleRamprogressbar, @NonNull TextView tvPadding) {
    this.rootView = rootView;
    this.include1 = include1;
    this.ramId = ramId;
    this.ramPercent = ramPercent;
    this.textviewRamusagevalue = textviewRamusagevalue;
    this.titleRamprogressbar = titleRamprogressbar;
    this.tvPadding = tvPadding;
  }

  @Override
  @NonNull
  public RAMProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorRamprogressbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed with attachToRoot false, so it only supplies layout params and the
   * inflater returns the layout's own root for bind. Attaching is done by hand afterwards, which
   * means attachToParent true needs a non-null parent.
   */
  @NonNull
  public static WidgetResourcemonitorRamprogressbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_ramprogressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores its id before searching, so when a break leaves the labeled block, id still
   * holds the id that was not found.
   */
  @NonNull
  public static WidgetResourcemonitorRamprogressbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include1;
      View include1;
      include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // If the included layout lacks one of its own views, the nested bind throws first, and the
      // message names that inner id.
      WidgetRunchartBinding binding_include1 = WidgetRunchartBinding.bind(include1);

      id = R.id.ram_id;
      TextView ramId = ViewBindings.findChildViewById(rootView, id);
      if (ramId == null) {
        break missingId;
      }

      id = R.id.ram_percent;
      TextView ramPercent = ViewBindings.findChildViewById(rootView, id);
      if (ramPercent == null) {
        break missingId;
      }

      id = R.id.textview_ramusagevalue;
      TextView textviewRamusagevalue = ViewBindings.findChildViewById(rootView, id);
      if (textviewRamusagevalue == null) {
        break missingId;
      }

      id = R.id.title_ramprogressbar;
      TextView titleRamprogressbar = ViewBindings.findChildViewById(rootView, id);
      if (titleRamprogressbar == null) {
        break missingId;
      }

      id = R.id.tv_padding;
      TextView tvPadding = ViewBindings.findChildViewById(rootView, id);
      if (tvPadding == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RAMProgressBar.
      return new WidgetResourcemonitorRamprogressbarBinding((RAMProgressBar) rootView,
          binding_include1, ramId, ramPercent, textviewRamusagevalue, titleRamprogressbar,
          tvPadding);
    }
    // getResourceName returns the package:type/entry form. For example, if ram_id is found but
    // ram_percent is not, id still holds R.id.ram_percent and the message ends in id/ram_percent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

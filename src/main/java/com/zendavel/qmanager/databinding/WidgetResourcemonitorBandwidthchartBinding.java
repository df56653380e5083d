/*
 * Binds the widget_resourcemonitor_bandwidthchart layout, whose root is a BandWidth_Chart. The
 * inflate methods create the layout and pass its root to bind. bind resolves five children by id
 * in a fixed order and casts the root to BandWidth_Chart. One of those children is an included
 * layout, which is wrapped in its own WidgetRunchartBinding instead of being stored as a plain
 * view. The first missing id ends in a NullPointerException that names it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.BandWidth_Chart;

public final class WidgetResourcemonitorBandwidthchartBinding implements ViewBinding {
  /**
   * Typed as BandWidth_Chart because bind casts the root to that class.
   */
  @NonNull
  private final BandWidth_Chart rootView;

  @NonNull
  public final TextView ethernetName;

  @NonNull
  public final FrameLayout flPadding;

  /**
   * A nested binding for the included layout rather than a View. Callers reach the included views
   * through this field.
   */
  @NonNull
  public final WidgetRunchartBinding include1;

  @NonNull
  public final TextView receiveValue;

  @NonNull
  public final TextView transmitValue;

  /**
   * Private, so instances come only from bind, which supplies the nested binding already built.
   */
  private WidgetResourcemonitorBandwidthchartBinding(@NonNull BandWidth_Chart rootView,
      @NonNull TextView ethernetName, @NonNull FrameLayout flPadding,
      @NonNull WidgetRunchartBinding include1, @NonNull TextView receiveValue,
      @NonNull TextView transmitValue) {
    this.rootView = rootView;
    this.ethernetName = ethernetName;
    this.flPadding = flPadding;
    this.include1 = include1;
    this.receiveValue = receiveValue;
    this.transmitValue = transmitValue;
  }

  @Override
  @NonNull
  public BandWidth_Chart getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorBandwidthchartBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is never attached by the inflater, so the layout root is returned. If attachToParent
   * is true, parent must be non-null for addView.
   */
  @NonNull
  public static WidgetResourcemonitorBandwidthchartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_bandwidthchart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetResourcemonitorBandwidthchartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Order of checks: ethernet_name, fl_padding, include1, receive_value, transmit_value. If only
    // receive_value is missing, id ends as R.id.receive_value after include1 has already been
    // bound.
    missingId: {
      id = R.id.ethernet_name;
      TextView ethernetName = ViewBindings.findChildViewById(rootView, id);
      if (ethernetName == null) {
        break missingId;
      }

      id = R.id.fl_padding;
      FrameLayout flPadding = ViewBindings.findChildViewById(rootView, id);
      if (flPadding == null) {
        break missingId;
      }

      id = R.id.include1;
      // Found as a plain View because its typed fields belong to the separate
      // WidgetRunchartBinding.
      View include1 = ViewBindings.findChildViewById(rootView, id);
      if (include1 == null) {
        break missingId;
      }
      // Runs before receive_value and transmit_value are looked up, so any exception thrown from
      // this call stops bind before those lookups.
      WidgetRunchartBinding binding_include1 = WidgetRunchartBinding.bind(include1);

      id = R.id.receive_value;
      TextView receiveValue = ViewBindings.findChildViewById(rootView, id);
      if (receiveValue == null) {
        break missingId;
      }

      id = R.id.transmit_value;
      TextView transmitValue = ViewBindings.findChildViewById(rootView, id);
      if (transmitValue == null) {
        break missingId;
      }

      // The root cast to BandWidth_Chart happens only here, after every lookup has succeeded.
      return new WidgetResourcemonitorBandwidthchartBinding((BandWidth_Chart) rootView, ethernetName,
          flPadding, binding_include1, receiveValue, transmitValue);
    }
    // Names the missing view by its resource name, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_resourcemonitor_bandwidth layout, whose root is a BandWidth view that holds one
 * LinearLayout child. The inflate methods inflate the layout, optionally add it to a parent, and
 * pass the root to bind. bind finds the child by id, casts the root to BandWidth, and throws a
 * NullPointerException naming the id if the child is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.BandWidth;

public final class WidgetResourcemonitorBandwidthBinding implements ViewBinding {
  /**
   * Typed as BandWidth because bind casts the root to that class. A root of any other type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final BandWidth rootView;

  @NonNull
  public final LinearLayout linearlayoutBandwidthinfolist;

  /**
   * Private, so every instance comes from bind after the lookup has succeeded.
   */
  private WidgetResourcemonitorBandwidthBinding(@NonNull BandWidth rootView,
      @NonNull LinearLayout linearlayoutBandwidthinfolist) {
    this.rootView = rootView;
    this.linearlayoutBandwidthinfolist = linearlayoutBandwidthinfolist;
  }

  /**
   * Returns the root as BandWidth, so callers can use it without a cast.
   */
  @Override
  @NonNull
  public BandWidth getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorBandwidthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view, so the layout root comes back. If attachToParent is
   * true, parent must be non-null for addView.
   */
  @NonNull
  public static WidgetResourcemonitorBandwidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_bandwidth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetResourcemonitorBandwidthBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block has only one required child. id holds R.id.linearlayout_bandwidthinfolist when the
    // break is taken.
    missingId: {
      id = R.id.linearlayout_bandwidthinfolist;
      LinearLayout linearlayoutBandwidthinfolist = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutBandwidthinfolist == null) {
        break missingId;
      }

      return new WidgetResourcemonitorBandwidthBinding((BandWidth) rootView,
          linearlayoutBandwidthinfolist);
    }
    // The exception message carries the resource name of the missing id, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

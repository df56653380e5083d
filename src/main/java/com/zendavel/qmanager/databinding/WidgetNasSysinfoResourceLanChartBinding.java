/*
 * Holds direct references to the views of the LAN chart widget, so callers can update them without
 * repeated lookups. inflate builds R.layout.widget_nas_sysinfo_resource_lan_chart and hands the
 * root to bind. bind looks up each required child by id in a fixed order and passes them all to
 * the private constructor. If a lookup fails, bind stops there and throws a NullPointerException
 * naming the id it wanted, so a binding exists only when every view was found.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.melrator.widget.RunChart;

public final class WidgetNasSysinfoResourceLanChartBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot; it is the same object as llResourceLanChart.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RunChart chartlineLan;

  @NonNull
  public final LinearLayout llLanItem;

  @NonNull
  public final LinearLayout llLevel;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and rootView refer to one
   * object.
   */
  @NonNull
  public final LinearLayout llResourceLanChart;

  @NonNull
  public final TextView rangeBottom;

  @NonNull
  public final TextView rangeMiddle1;

  @NonNull
  public final TextView rangeMiddle2;

  @NonNull
  public final TextView rangeMiddle3;

  @NonNull
  public final TextView rangeTop;

  @NonNull
  public final RelativeLayout rrLanChart;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final View vAbove;

  @NonNull
  public final View vBelow;

  @NonNull
  public final View vEnd;

  @NonNull
  public final View vStart;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null.
   */
  private WidgetNasSysinfoResourceLanChartBinding(@NonNull LinearLayout rootView,
      @NonNull RunChart chartlineLan, @NonNull LinearLayout llLanItem,
      @NonNull LinearLayout llLevel, @NonNull LinearLayout llResourceLanChart,
      @NonNull TextView rangeBottom, @NonNull TextView rangeMiddle1, @NonNull TextView rangeMiddle2,
      @NonNull TextView rangeMiddle3, @NonNull TextView rangeTop, @NonNull RelativeLayout rrLanChart,
      @NonNull TextView tvDownload, @NonNull TextView tvUpload, @NonNull View vAbove,
      @NonNull View vBelow, @NonNull View vEnd, @NonNull View vStart) {
    this.rootView = rootView;
    this.chartlineLan = chartlineLan;
    this.llLanItem = llLanItem;
    this.llLevel = llLevel;
    this.llResourceLanChart = llResourceLanChart;
    this.rangeBottom = rangeBottom;
    this.rangeMiddle1 = rangeMiddle1;
    this.rangeMiddle2 = rangeMiddle2;
    this.rangeMiddle3 = rangeMiddle3;
    this.rangeTop = rangeTop;
    this.rrLanChart = rrLanChart;
    this.tvDownload = tvDownload;
    this.tvUpload = tvUpload;
    this.vAbove = vAbove;
    this.vBelow = vBelow;
    this.vEnd = vEnd;
    this.vStart = vStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoResourceLanChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoResourceLanChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attachment are split into two steps; a given parent still supplies layout
    // params for the root. When attachToParent is true, parent must be non-null or addView below
    // throws.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_resource_lan_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoResourceLanChartBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this block, skipping the constructor and reaching the throw
    // below. Only the first missing id in this order is reported: if both tv_upload and v_end are
    // absent, only tv_upload is named.
    missingId: {
      id = R.id.chartline_lan;
      // findChildViewById searches below the root, not the root itself, and returns null when
      // nothing matches.
      RunChart chartlineLan = ViewBindings.findChildViewById(rootView, id);
      if (chartlineLan == null) {
        break missingId;
      }

      id = R.id.ll_lan_item;
      LinearLayout llLanItem = ViewBindings.findChildViewById(rootView, id);
      if (llLanItem == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      // Needs no id check because it is the root itself; the cast throws ClassCastException if the
      // root isn't a LinearLayout.
      LinearLayout llResourceLanChart = (LinearLayout) rootView;

      id = R.id.range_bottom;
      TextView rangeBottom = ViewBindings.findChildViewById(rootView, id);
      if (rangeBottom == null) {
        break missingId;
      }

      id = R.id.range_middle1;
      TextView rangeMiddle1 = ViewBindings.findChildViewById(rootView, id);
      if (rangeMiddle1 == null) {
        break missingId;
      }

      id = R.id.range_middle2;
      TextView rangeMiddle2 = ViewBindings.findChildViewById(rootView, id);
      if (rangeMiddle2 == null) {
        break missingId;
      }

      id = R.id.range_middle3;
      TextView rangeMiddle3 = ViewBindings.findChildViewById(rootView, id);
      if (rangeMiddle3 == null) {
        break missingId;
      }

      id = R.id.range_top;
      TextView rangeTop = ViewBindings.findChildViewById(rootView, id);
      if (rangeTop == null) {
        break missingId;
      }

      id = R.id.rr_lan_chart;
      RelativeLayout rrLanChart = ViewBindings.findChildViewById(rootView, id);
      if (rrLanChart == null) {
        break missingId;
      }

      id = R.id.tv__download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_upload;
      TextView tvUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvUpload == null) {
        break missingId;
      }

      id = R.id.v_above;
      View vAbove = ViewBindings.findChildViewById(rootView, id);
      if (vAbove == null) {
        break missingId;
      }

      id = R.id.v_below;
      View vBelow = ViewBindings.findChildViewById(rootView, id);
      if (vBelow == null) {
        break missingId;
      }

      id = R.id.v_end;
      View vEnd = ViewBindings.findChildViewById(rootView, id);
      if (vEnd == null) {
        break missingId;
      }

      id = R.id.v_start;
      View vStart = ViewBindings.findChildViewById(rootView, id);
      if (vStart == null) {
        break missingId;
      }

      return new WidgetNasSysinfoResourceLanChartBinding((LinearLayout) rootView, chartlineLan,
          llLanItem, llLevel, llResourceLanChart, rangeBottom, rangeMiddle1, rangeMiddle2,
          rangeMiddle3, rangeTop, rrLanChart, tvDownload, tvUpload, vAbove, vBelow, vEnd, vStart);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the run-chart layout: a RelativeLayout root holding a RunChart, a LinearLayout and five
 * range labels named from bottom to top. inflate builds the tree and calls bind, which finds the
 * seven children in a fixed order. If a child is absent, bind throws a NullPointerException with
 * that child's resource name. The RAM progress-bar binding also calls bind, with its included view
 * as the root.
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

public final class WidgetRunchartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The chart view itself, typed as the library RunChart. A view of another class under this id
   * fails with ClassCastException during bind.
   */
  @NonNull
  public final RunChart chartline;

  @NonNull
  public final LinearLayout llLevel;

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

  /**
   * Private, so instances come only from bind once all seven children have been found.
   */
  private WidgetRunchartBinding(@NonNull RelativeLayout rootView, @NonNull RunChart chartline,
      @NonNull LinearLayout llLevel, @NonNull TextView rangeBottom, @NonNull TextView rangeMiddle1,
      @NonNull TextView rangeMiddle2, @NonNull TextView rangeMiddle3,
      @NonNull TextView rangeTop) {
    this.rootView = rootView;
    this.chartline = chartline;
    this.llLevel = llLevel;
    this.rangeBottom = rangeBottom;
    this.rangeMiddle1 = rangeMiddle1;
    this.rangeMiddle2 = rangeMiddle2;
    this.rangeMiddle3 = rangeMiddle3;
    this.rangeTop = rangeTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetRunchartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false, so the returned view is the layout root that bind expects. When
   * attachToParent is true, the view is added to parent afterwards, which then must not be null.
   */
  @NonNull
  public static WidgetRunchartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_runchart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When called from the RAM progress-bar binding, rootView is the included view, so all seven ids
   * are searched only inside that include.
   */
  @NonNull
  public static WidgetRunchartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chartline;
      RunChart chartline = ViewBindings.findChildViewById(rootView, id);
      if (chartline == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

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

      // The cast requires the top element of the layout, or of the include it was bound through,
      // to be a RelativeLayout.
      return new WidgetRunchartBinding((RelativeLayout) rootView, chartline, llLevel, rangeBottom,
          rangeMiddle1, rangeMiddle2, rangeMiddle3, rangeTop);
    }
    // Example: if range_middle2 is absent, the chart, level layout, bottom label and first middle
    // label are found, id holds R.id.range_middle2, and the message ends with id/range_middle2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the system-info widget layout: a QBU_LineChartView, a LinearLayout named llLevel and five
 * range text views. The root LinearLayout itself is also exposed as llSystemHealth. inflate
 * creates the tree and passes its root to bind, which checks each child id in order. bind returns
 * a binding only when all children are present; otherwise it throws NullPointerException naming
 * the first missing id. Unlike the other children, llSystemHealth is not looked up: it is the root
 * view, so it and getRoot return the same object.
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
import com.lanmetro.base.ui.widget.view.QBU_LineChartView;

/**
 * View binding for {@link R.layout#widget_nas_sysinfo}.
 */
public final class WidgetNasSysinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QBU_LineChartView chartline;

  @NonNull
  public final LinearLayout llLevel;

  /**
   * Same object as rootView, so changes made through it apply to the whole widget.
   */
  @NonNull
  public final LinearLayout llSystemHealth;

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
   * Private; bind passes rootView twice, once as the root and once as llSystemHealth.
   */
  private WidgetNasSysinfoBinding(@NonNull LinearLayout rootView,
      @NonNull QBU_LineChartView chartline, @NonNull LinearLayout llLevel,
      @NonNull LinearLayout llSystemHealth, @NonNull TextView rangeBottom,
      @NonNull TextView rangeMiddle1, @NonNull TextView rangeMiddle2, @NonNull TextView rangeMiddle3,
      @NonNull TextView rangeTop) {
    this.rootView = rootView;
    this.chartline = chartline;
    this.llLevel = llLevel;
    this.llSystemHealth = llSystemHealth;
    this.rangeBottom = rangeBottom;
    this.rangeMiddle1 = rangeMiddle1;
    this.rangeMiddle2 = rangeMiddle2;
    this.rangeMiddle3 = rangeMiddle3;
    this.rangeTop = rangeTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root, which bind needs. When
    // attachToParent is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The chart is checked first, so if it is missing bind reports chartline even when other ids
      // are also absent.
      id = R.id.chartline;
      QBU_LineChartView chartline = ViewBindings.findChildViewById(rootView, id);
      if (chartline == null) {
        break missingId;
      }

      id = R.id.ll_level;
      LinearLayout llLevel = ViewBindings.findChildViewById(rootView, id);
      if (llLevel == null) {
        break missingId;
      }

      // The root doubles as llSystemHealth, so id is not updated and no null check is needed. If
      // the root is not a LinearLayout, this cast throws ClassCastException before the range views
      // are checked.
      LinearLayout llSystemHealth = (LinearLayout) rootView;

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

      // Reached only after all seven looked-up children exist. The range fields are passed in the
      // constructor's order: bottom, middle1 to middle3, then top.
      return new WidgetNasSysinfoBinding((LinearLayout) rootView, chartline, llLevel,
          llSystemHealth, rangeBottom, rangeMiddle1, rangeMiddle2, rangeMiddle3, rangeTop);
    }
    // id holds the value set by the last lookup before the break; it is never tied to
    // llSystemHealth, because that step assigns no id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

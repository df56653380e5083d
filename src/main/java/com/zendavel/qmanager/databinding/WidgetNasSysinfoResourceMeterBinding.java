/*
 * Binds the CPU and memory meter layout. inflate builds
 * R.layout.widget_nas_sysinfo_resource_meter, and bind collects two QBU_ProgressArcView children
 * and four TextViews from it. bind fails with a NullPointerException that names the first id not
 * found. The root must be a QBU_ScreenWidthWeightFrameLayout, because bind casts it for both
 * rootView and flResourceMeter. WidgetNasSysinfoResourceMonitorBinding calls bind on an included
 * copy of this layout.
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
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.lanmetro.base.ui.widget.view.QBU_ScreenWidthWeightFrameLayout;

public final class WidgetNasSysinfoResourceMeterBinding implements ViewBinding {
  @NonNull
  private final QBU_ScreenWidthWeightFrameLayout rootView;

  @NonNull
  public final QBU_ProgressArcView cpuPointerview;

  /**
   * Same object as rootView; bind assigns the cast root here instead of looking it up.
   */
  @NonNull
  public final QBU_ScreenWidthWeightFrameLayout flResourceMeter;

  @NonNull
  public final QBU_ProgressArcView ramPointerview;

  @NonNull
  public final TextView textviewCpu;

  @NonNull
  public final TextView textviewCpuusage;

  @NonNull
  public final TextView textviewMem;

  @NonNull
  public final TextView textviewMemusage;

  private WidgetNasSysinfoResourceMeterBinding(
      @NonNull QBU_ScreenWidthWeightFrameLayout rootView,
      @NonNull QBU_ProgressArcView cpuPointerview,
      @NonNull QBU_ScreenWidthWeightFrameLayout flResourceMeter,
      @NonNull QBU_ProgressArcView ramPointerview, @NonNull TextView textviewCpu,
      @NonNull TextView textviewCpuusage, @NonNull TextView textviewMem,
      @NonNull TextView textviewMemusage) {
    this.rootView = rootView;
    this.cpuPointerview = cpuPointerview;
    this.flResourceMeter = flResourceMeter;
    this.ramPointerview = ramPointerview;
    this.textviewCpu = textviewCpu;
    this.textviewCpuusage = textviewCpuusage;
    this.textviewMem = textviewMem;
    this.textviewMemusage = textviewMemusage;
  }

  @Override
  @NonNull
  public QBU_ScreenWidthWeightFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoResourceMeterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoResourceMeterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true while parent is null, addView below throws a NullPointerException.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_resource_meter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoResourceMeterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the throw below can name whichever view was absent.
    int id;
    missingId: {
      id = R.id.cpu_pointerview;
      // If this lookup fails, id still holds R.id.cpu_pointerview, so the message names
      // cpu_pointerview and the remaining lookups are skipped.
      QBU_ProgressArcView cpuPointerview = ViewBindings.findChildViewById(rootView, id);
      if (cpuPointerview == null) {
        break missingId;
      }

      // Taken from the root without a lookup. A root of another type throws ClassCastException
      // here, before any later id is checked.
      QBU_ScreenWidthWeightFrameLayout flResourceMeter = (QBU_ScreenWidthWeightFrameLayout) rootView;

      id = R.id.ram_pointerview;
      QBU_ProgressArcView ramPointerview = ViewBindings.findChildViewById(rootView, id);
      if (ramPointerview == null) {
        break missingId;
      }

      id = R.id.textview_cpu;
      TextView textviewCpu = ViewBindings.findChildViewById(rootView, id);
      if (textviewCpu == null) {
        break missingId;
      }

      id = R.id.textview_cpuusage;
      TextView textviewCpuusage = ViewBindings.findChildViewById(rootView, id);
      if (textviewCpuusage == null) {
        break missingId;
      }

      id = R.id.textview_mem;
      TextView textviewMem = ViewBindings.findChildViewById(rootView, id);
      if (textviewMem == null) {
        break missingId;
      }

      id = R.id.textview_memusage;
      TextView textviewMemusage = ViewBindings.findChildViewById(rootView, id);
      if (textviewMemusage == null) {
        break missingId;
      }

      return new WidgetNasSysinfoResourceMeterBinding((QBU_ScreenWidthWeightFrameLayout) rootView,
          cpuPointerview, flResourceMeter, ramPointerview, textviewCpu, textviewCpuusage, textviewMem,
          textviewMemusage);
    }
    // Reached only through a break; builds the message from the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

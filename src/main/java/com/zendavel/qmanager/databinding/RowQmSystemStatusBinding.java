/*
 * Binds the most detailed status row, inflated from R.layout.row_qm_system_status, with fifteen
 * required children. They are a CPU and a RAM block, each with a progress bar, value and unit
 * text, plus containers for volumes, warnings, dots and a footer. The remaining children are a
 * ViewFlipper for warnings, message, updated-at and details texts. Inflation through either
 * overload ends in bind, and bind is the only way to reach the private constructor. bind checks
 * each child in a fixed order, and any absent child aborts the whole binding with an exception
 * naming it. An instance therefore always has all fifteen views, fixed for its lifetime.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class RowQmSystemStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnViewDetail;

  /**
   * Container that groups the CPU and RAM views.
   */
  @NonNull
  public final LinearLayout layoutCpuRam;

  /**
   * A LinearLayout required by the layout. This class gives it no children; anything added to it
   * is up to callers.
   */
  @NonNull
  public final LinearLayout layoutDots;

  @NonNull
  public final LinearLayout layoutFooter;

  /**
   * Empty-or-filled by callers; this class only finds it, adding nothing.
   */
  @NonNull
  public final LinearLayout layoutVolumes;

  @NonNull
  public final LinearLayout layoutWarnings;

  @NonNull
  public final ProgressBar progressCpu;

  @NonNull
  public final ProgressBar progressRam;

  @NonNull
  public final TextView tvCpuUnit;

  @NonNull
  public final TextView tvCpuValue;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvRamUnit;

  @NonNull
  public final TextView tvRamValue;

  @NonNull
  public final TextView tvUpdatedAt;

  /**
   * A ViewFlipper required by the layout, found by bind like every other child and exposed as-is.
   */
  @NonNull
  public final ViewFlipper warningFlipper;

  /**
   * Private; bind calls it only once all fifteen lookups have returned views, so each argument is
   * non-null.
   */
  private RowQmSystemStatusBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnViewDetail, @NonNull LinearLayout layoutCpuRam,
      @NonNull LinearLayout layoutDots, @NonNull LinearLayout layoutFooter,
      @NonNull LinearLayout layoutVolumes, @NonNull LinearLayout layoutWarnings,
      @NonNull ProgressBar progressCpu, @NonNull ProgressBar progressRam,
      @NonNull TextView tvCpuUnit, @NonNull TextView tvCpuValue, @NonNull TextView tvMessage,
      @NonNull TextView tvRamUnit, @NonNull TextView tvRamValue, @NonNull TextView tvUpdatedAt,
      @NonNull ViewFlipper warningFlipper) {
    this.rootView = rootView;
    this.btnViewDetail = btnViewDetail;
    this.layoutCpuRam = layoutCpuRam;
    this.layoutDots = layoutDots;
    this.layoutFooter = layoutFooter;
    this.layoutVolumes = layoutVolumes;
    this.layoutWarnings = layoutWarnings;
    this.progressCpu = progressCpu;
    this.progressRam = progressRam;
    this.tvCpuUnit = tvCpuUnit;
    this.tvCpuValue = tvCpuValue;
    this.tvMessage = tvMessage;
    this.tvRamUnit = tvRamUnit;
    this.tvRamValue = tvRamValue;
    this.tvUpdatedAt = tvUpdatedAt;
    this.warningFlipper = warningFlipper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmSystemStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, producing a detached row with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmSystemStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives correct layout params without attaching.
    // The later addView attaches only when attachToParent is true, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_qm_system_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmSystemStatusBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // The fifteen checks run in the order below. For example, if layout_volumes and
    // warning_flipper are both absent, the message names layout_volumes, the fifth check, and
    // warning_flipper is never looked up.
    missingId: {
      id = R.id.btn_view_detail;
      TextView btnViewDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDetail == null) {
        break missingId;
      }

      id = R.id.layout_cpu_ram;
      LinearLayout layoutCpuRam = ViewBindings.findChildViewById(rootView, id);
      if (layoutCpuRam == null) {
        break missingId;
      }

      id = R.id.layout_dots;
      LinearLayout layoutDots = ViewBindings.findChildViewById(rootView, id);
      if (layoutDots == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      LinearLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.layout_volumes;
      LinearLayout layoutVolumes = ViewBindings.findChildViewById(rootView, id);
      if (layoutVolumes == null) {
        break missingId;
      }

      id = R.id.layout_warnings;
      LinearLayout layoutWarnings = ViewBindings.findChildViewById(rootView, id);
      if (layoutWarnings == null) {
        break missingId;
      }

      // CPU and RAM views are each required on their own, so removing either block from the layout
      // makes bind fail at its first missing id.
      id = R.id.progress_cpu;
      ProgressBar progressCpu = ViewBindings.findChildViewById(rootView, id);
      if (progressCpu == null) {
        break missingId;
      }

      id = R.id.progress_ram;
      ProgressBar progressRam = ViewBindings.findChildViewById(rootView, id);
      if (progressRam == null) {
        break missingId;
      }

      id = R.id.tv_cpu_unit;
      TextView tvCpuUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCpuUnit == null) {
        break missingId;
      }

      id = R.id.tv_cpu_value;
      TextView tvCpuValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCpuValue == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_ram_unit;
      TextView tvRamUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvRamUnit == null) {
        break missingId;
      }

      id = R.id.tv_ram_value;
      TextView tvRamValue = ViewBindings.findChildViewById(rootView, id);
      if (tvRamValue == null) {
        break missingId;
      }

      id = R.id.tv_updated_at;
      TextView tvUpdatedAt = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatedAt == null) {
        break missingId;
      }

      id = R.id.warning_flipper;
      ViewFlipper warningFlipper = ViewBindings.findChildViewById(rootView, id);
      if (warningFlipper == null) {
        break missingId;
      }

      // The LinearLayout cast is reached only after every one of the fifteen lookups succeeded.
      return new RowQmSystemStatusBinding((LinearLayout) rootView, btnViewDetail, layoutCpuRam,
          layoutDots, layoutFooter, layoutVolumes, layoutWarnings, progressCpu, progressRam,
          tvCpuUnit, tvCpuValue, tvMessage, tvRamUnit, tvRamValue, tvUpdatedAt, warningFlipper);
    }
    // Recovers the resource name of the child whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

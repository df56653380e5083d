/*
 * Binds a row inflated from R.layout.row_qm_system_info, exposing nine children. These are a
 * summary text with a divider, a message text, CPU and memory progress bars, each paired with a
 * percent text, and a footer frame holding a details text. Either inflate overload produces the
 * row and then hands it to bind. bind is the only caller of the private constructor and checks the
 * nine children one by one. A missing child ends it with a NullPointerException carrying that
 * child's resource name. All fields are final and non-null once an instance exists.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class RowQmSystemInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnViewDetails;

  @NonNull
  public final View dividerSummary;

  @NonNull
  public final FrameLayout footerViewDetails;

  @NonNull
  public final ProgressBar progressCpu;

  @NonNull
  public final ProgressBar progressMemory;

  @NonNull
  public final TextView tvCpuPercent;

  @NonNull
  public final TextView tvMemoryPercent;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSummary;

  /**
   * Private, and reached only from bind after all nine lookups return views, so no field is ever
   * null.
   */
  private RowQmSystemInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView btnViewDetails,
      @NonNull View dividerSummary, @NonNull FrameLayout footerViewDetails,
      @NonNull ProgressBar progressCpu, @NonNull ProgressBar progressMemory,
      @NonNull TextView tvCpuPercent, @NonNull TextView tvMemoryPercent, @NonNull TextView tvMessage,
      @NonNull TextView tvSummary) {
    this.rootView = rootView;
    this.btnViewDetails = btnViewDetails;
    this.dividerSummary = dividerSummary;
    this.footerViewDetails = footerViewDetails;
    this.progressCpu = progressCpu;
    this.progressMemory = progressMemory;
    this.tvCpuPercent = tvCpuPercent;
    this.tvMemoryPercent = tvMemoryPercent;
    this.tvMessage = tvMessage;
    this.tvSummary = tvSummary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmSystemInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, giving a row that is neither attached nor sized by any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmSystemInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the parent only shapes layout params. Attachment
    // happens through addView below, and only when attachToParent is true; that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_qm_system_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmSystemInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // The nine lookups run in declaration order, and the first failure wins. For example, if
    // progress_memory, tv_message and tv_summary are all missing, only progress_memory is
    // reported, because it is checked fifth and the others are never reached.
    missingId: {
      id = R.id.btn_view_details;
      TextView btnViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDetails == null) {
        break missingId;
      }

      id = R.id.divider_summary;
      View dividerSummary = ViewBindings.findChildViewById(rootView, id);
      if (dividerSummary == null) {
        break missingId;
      }

      id = R.id.footer_view_details;
      FrameLayout footerViewDetails = ViewBindings.findChildViewById(rootView, id);
      if (footerViewDetails == null) {
        break missingId;
      }

      // The CPU and memory progress bars are each required separately, so a layout with only one
      // of them fails at the absent one.
      id = R.id.progress_cpu;
      ProgressBar progressCpu = ViewBindings.findChildViewById(rootView, id);
      if (progressCpu == null) {
        break missingId;
      }

      id = R.id.progress_memory;
      ProgressBar progressMemory = ViewBindings.findChildViewById(rootView, id);
      if (progressMemory == null) {
        break missingId;
      }

      id = R.id.tv_cpu_percent;
      TextView tvCpuPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvCpuPercent == null) {
        break missingId;
      }

      id = R.id.tv_memory_percent;
      TextView tvMemoryPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvMemoryPercent == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvSummary == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayout and runs only after all nine children were
      // found.
      return new RowQmSystemInfoBinding((LinearLayout) rootView, btnViewDetails, dividerSummary,
          footerViewDetails, progressCpu, progressMemory, tvCpuPercent, tvMemoryPercent, tvMessage,
          tvSummary);
    }
    // Turns the integer id kept at the failed step back into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

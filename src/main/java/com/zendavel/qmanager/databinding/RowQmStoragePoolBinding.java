/*
 * Holds the views of one row inflated from R.layout.row_qm_storage_pool: a progress bar and four
 * text views for a label, a percent value, a separate percent sign and a usage text. The two
 * inflate overloads narrow down to bind. bind searches the root for each child in sequence and
 * either returns a fully filled instance or throws naming the first missing child. Nothing is set
 * after construction.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class RowQmStoragePoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressPool;

  @NonNull
  public final TextView tvPoolLabel;

  @NonNull
  public final TextView tvPoolPercent;

  @NonNull
  public final TextView tvPoolPercentSign;

  @NonNull
  public final TextView tvPoolUsage;

  /**
   * Callers cannot build a partial binding; only bind, after five successful lookups, reaches
   * this.
   */
  private RowQmStoragePoolBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressPool, @NonNull TextView tvPoolLabel,
      @NonNull TextView tvPoolPercent, @NonNull TextView tvPoolPercentSign,
      @NonNull TextView tvPoolUsage) {
    this.rootView = rootView;
    this.progressPool = progressPool;
    this.tvPoolLabel = tvPoolLabel;
    this.tvPoolPercent = tvPoolPercent;
    this.tvPoolPercentSign = tvPoolPercentSign;
    this.tvPoolUsage = tvPoolUsage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmStoragePoolBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, giving a standalone row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmStoragePoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with attach false lets the parent supply layout params.
    // Attachment is left to addView so it happens only on request, and a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.row_qm_storage_pool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmStoragePoolBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // If tv_pool_percent and tv_pool_usage were both absent, the loop would stop at
    // tv_pool_percent and report that name, since it is checked first.
    missingId: {
      id = R.id.progress_pool;
      ProgressBar progressPool = ViewBindings.findChildViewById(rootView, id);
      if (progressPool == null) {
        break missingId;
      }

      id = R.id.tv_pool_label;
      TextView tvPoolLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolLabel == null) {
        break missingId;
      }

      id = R.id.tv_pool_percent;
      TextView tvPoolPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolPercent == null) {
        break missingId;
      }

      // The percent sign is a separate required child, so a layout that merges it into the value
      // text fails here.
      id = R.id.tv_pool_percent_sign;
      TextView tvPoolPercentSign = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolPercentSign == null) {
        break missingId;
      }

      id = R.id.tv_pool_usage;
      TextView tvPoolUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolUsage == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after every child was found.
      return new RowQmStoragePoolBinding((LinearLayout) rootView, progressPool, tvPoolLabel,
          tvPoolPercent, tvPoolPercentSign, tvPoolUsage);
    }
    // Maps the id of the failed lookup to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

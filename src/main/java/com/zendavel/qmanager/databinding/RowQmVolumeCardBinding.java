/*
 * Binds a volume card inflated from R.layout.row_qm_volume_card, made of a progress bar, a name
 * text, a usage text, and a percent shown as a value text plus a separate unit text. The inflate
 * overloads build the row and pass it to bind. bind resolves the five children in turn and builds
 * the instance only when all exist; otherwise it throws, naming the first absent child. Because
 * fields are final, each card binding stays tied to the views found at bind time.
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

public final class RowQmVolumeCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressVolume;

  @NonNull
  public final TextView tvVolumeName;

  @NonNull
  public final TextView tvVolumePercentUnit;

  @NonNull
  public final TextView tvVolumePercentValue;

  @NonNull
  public final TextView tvVolumeUsage;

  /**
   * Private, so only a fully resolved bind can create an instance.
   */
  private RowQmVolumeCardBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressVolume, @NonNull TextView tvVolumeName,
      @NonNull TextView tvVolumePercentUnit, @NonNull TextView tvVolumePercentValue,
      @NonNull TextView tvVolumeUsage) {
    this.rootView = rootView;
    this.progressVolume = progressVolume;
    this.tvVolumeName = tvVolumeName;
    this.tvVolumePercentUnit = tvVolumePercentUnit;
    this.tvVolumePercentValue = tvVolumePercentValue;
    this.tvVolumeUsage = tvVolumeUsage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmVolumeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, yielding a standalone card.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmVolumeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment stays off. addView below attaches only on
    // request, and that request needs a non-null parent.
    View root = inflater.inflate(R.layout.row_qm_volume_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmVolumeCardBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Lookups go progress, name, unit, value, usage. A layout missing both tv_volume_percent_unit
    // and tv_volume_usage therefore reports tv_volume_percent_unit.
    missingId: {
      id = R.id.progress_volume;
      ProgressBar progressVolume = ViewBindings.findChildViewById(rootView, id);
      if (progressVolume == null) {
        break missingId;
      }

      id = R.id.tv_volume_name;
      TextView tvVolumeName = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeName == null) {
        break missingId;
      }

      // The unit and value texts are separate required children, so a layout combining them into
      // one text fails here.
      id = R.id.tv_volume_percent_unit;
      TextView tvVolumePercentUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumePercentUnit == null) {
        break missingId;
      }

      id = R.id.tv_volume_percent_value;
      TextView tvVolumePercentValue = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumePercentValue == null) {
        break missingId;
      }

      id = R.id.tv_volume_usage;
      TextView tvVolumeUsage = ViewBindings.findChildViewById(rootView, id);
      if (tvVolumeUsage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children were found.
      return new RowQmVolumeCardBinding((LinearLayout) rootView, progressVolume, tvVolumeName,
          tvVolumePercentUnit, tvVolumePercentValue, tvVolumeUsage);
    }
    // The error message uses the resource name of the id kept from the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds or wraps the fragment_ap_device_info view tree: a start button, an inner card layout, a
 * top guideline, a description, and label and value text pairs for host and model. inflate always
 * inflates the layout detached, attaches it only when asked, and passes the root to bind. bind
 * looks up eight child ids in a fixed order and calls the private constructor only when all are
 * found; otherwise it throws NullPointerException naming the first absent id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentApDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApDeviceInfoStart;

  /**
   * A second ConstraintLayout found inside the root, separate from rootView, which is the outer
   * layout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout clApDeviceInfoCard;

  /**
   * The guideline is looked up like any other child, so removing it from the layout makes bind
   * fail even though it displays nothing.
   */
  @NonNull
  public final Guideline glTop;

  @NonNull
  public final TextView tvApDeviceInfoDescription;

  /**
   * Host and model each have a label and a value as separate text views, so the value text can be
   * set without touching its label.
   */
  @NonNull
  public final TextView tvApDeviceInfoHostLabel;

  @NonNull
  public final TextView tvApDeviceInfoHostValue;

  @NonNull
  public final TextView tvApDeviceInfoModelLabel;

  @NonNull
  public final TextView tvApDeviceInfoModelValue;

  /**
   * Private, so all eight view fields are set only by bind after every lookup has succeeded.
   */
  private FragmentApDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnApDeviceInfoStart, @NonNull ConstraintLayout clApDeviceInfoCard,
      @NonNull Guideline glTop, @NonNull TextView tvApDeviceInfoDescription,
      @NonNull TextView tvApDeviceInfoHostLabel, @NonNull TextView tvApDeviceInfoHostValue,
      @NonNull TextView tvApDeviceInfoModelLabel, @NonNull TextView tvApDeviceInfoModelValue) {
    this.rootView = rootView;
    this.btnApDeviceInfoStart = btnApDeviceInfoStart;
    this.clApDeviceInfoCard = clApDeviceInfoCard;
    this.glTop = glTop;
    this.tvApDeviceInfoDescription = tvApDeviceInfoDescription;
    this.tvApDeviceInfoHostLabel = tvApDeviceInfoHostLabel;
    this.tvApDeviceInfoHostValue = tvApDeviceInfoHostValue;
    this.tvApDeviceInfoModelLabel = tvApDeviceInfoModelLabel;
    this.tvApDeviceInfoModelValue = tvApDeviceInfoModelValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentApDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentApDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, is what bind receives. A
    // given parent still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_ap_device_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentApDeviceInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_ap_device_info_start;
      Button btnApDeviceInfoStart = ViewBindings.findChildViewById(rootView, id);
      if (btnApDeviceInfoStart == null) {
        break missingId;
      }

      id = R.id.cl_ap_device_info_card;
      ConstraintLayout clApDeviceInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (clApDeviceInfoCard == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.tv_ap_device_info_description;
      TextView tvApDeviceInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvApDeviceInfoDescription == null) {
        break missingId;
      }

      id = R.id.tv_ap_device_info_host_label;
      TextView tvApDeviceInfoHostLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvApDeviceInfoHostLabel == null) {
        break missingId;
      }

      id = R.id.tv_ap_device_info_host_value;
      TextView tvApDeviceInfoHostValue = ViewBindings.findChildViewById(rootView, id);
      if (tvApDeviceInfoHostValue == null) {
        break missingId;
      }

      id = R.id.tv_ap_device_info_model_label;
      TextView tvApDeviceInfoModelLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvApDeviceInfoModelLabel == null) {
        break missingId;
      }

      id = R.id.tv_ap_device_info_model_value;
      TextView tvApDeviceInfoModelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvApDeviceInfoModelValue == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout; a root of another type throws ClassCastException after
      // all eight lookups have passed.
      return new FragmentApDeviceInfoBinding((ConstraintLayout) rootView, btnApDeviceInfoStart,
          clApDeviceInfoCard, glTop, tvApDeviceInfoDescription, tvApDeviceInfoHostLabel,
          tvApDeviceInfoHostValue, tvApDeviceInfoModelLabel, tvApDeviceInfoModelValue);
    }
    // id is the first id that was not found. For example, if gl_top is missing, the description,
    // label and value views are never checked, and the message names gl_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the firmware version dialog layout, which has a RadioButton and a TextView
 * for each of five names: beta, feature, new major, quality and security. The no-parent inflate
 * delegates to the three-argument form, which inflates dialog_check_firmware_version_with_type and
 * passes the root to bind. bind looks up all ten children, radio buttons first and then text
 * views, and builds the binding only when every one is found. Otherwise it throws a
 * NullPointerException naming the first absent id. The fields are final and set once, so the
 * binding keeps the views found at bind time.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogCheckFirmwareVersionWithTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbFwUpdateBeta;

  @NonNull
  public final RadioButton rbFwUpdateFeature;

  @NonNull
  public final RadioButton rbFwUpdateNewMajor;

  @NonNull
  public final RadioButton rbFwUpdateQuality;

  @NonNull
  public final RadioButton rbFwUpdateSecurity;

  @NonNull
  public final TextView tvFwUpdateBeta;

  @NonNull
  public final TextView tvFwUpdateFeature;

  @NonNull
  public final TextView tvFwUpdateNewMajor;

  @NonNull
  public final TextView tvFwUpdateQuality;

  @NonNull
  public final TextView tvFwUpdateSecurity;

  /**
   * Only bind calls this constructor, and only after every lookup has returned a non-null view, so
   * none of these fields is ever null.
   */
  private DialogCheckFirmwareVersionWithTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton rbFwUpdateBeta, @NonNull RadioButton rbFwUpdateFeature,
      @NonNull RadioButton rbFwUpdateNewMajor, @NonNull RadioButton rbFwUpdateQuality,
      @NonNull RadioButton rbFwUpdateSecurity, @NonNull TextView tvFwUpdateBeta,
      @NonNull TextView tvFwUpdateFeature, @NonNull TextView tvFwUpdateNewMajor,
      @NonNull TextView tvFwUpdateQuality, @NonNull TextView tvFwUpdateSecurity) {
    this.rootView = rootView;
    this.rbFwUpdateBeta = rbFwUpdateBeta;
    this.rbFwUpdateFeature = rbFwUpdateFeature;
    this.rbFwUpdateNewMajor = rbFwUpdateNewMajor;
    this.rbFwUpdateQuality = rbFwUpdateQuality;
    this.rbFwUpdateSecurity = rbFwUpdateSecurity;
    this.tvFwUpdateBeta = tvFwUpdateBeta;
    this.tvFwUpdateFeature = tvFwUpdateFeature;
    this.tvFwUpdateNewMajor = tvFwUpdateNewMajor;
    this.tvFwUpdateQuality = tvFwUpdateQuality;
    this.tvFwUpdateSecurity = tvFwUpdateSecurity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckFirmwareVersionWithTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and has no
    // parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckFirmwareVersionWithTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps attaching in one place, the check below. With
    // attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.dialog_check_firmware_version_with_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckFirmwareVersionWithTypeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookup order matters only for the error message. If rb_fw_update_beta and
    // tv_fw_update_security are both missing, the exception names rb_fw_update_beta, because the
    // block breaks at the first failure.
    missingId: {
      id = R.id.rb_fw_update_beta;
      RadioButton rbFwUpdateBeta = ViewBindings.findChildViewById(rootView, id);
      if (rbFwUpdateBeta == null) {
        break missingId;
      }

      id = R.id.rb_fw_update_feature;
      RadioButton rbFwUpdateFeature = ViewBindings.findChildViewById(rootView, id);
      if (rbFwUpdateFeature == null) {
        break missingId;
      }

      id = R.id.rb_fw_update_new_major;
      RadioButton rbFwUpdateNewMajor = ViewBindings.findChildViewById(rootView, id);
      if (rbFwUpdateNewMajor == null) {
        break missingId;
      }

      id = R.id.rb_fw_update_quality;
      RadioButton rbFwUpdateQuality = ViewBindings.findChildViewById(rootView, id);
      if (rbFwUpdateQuality == null) {
        break missingId;
      }

      id = R.id.rb_fw_update_security;
      RadioButton rbFwUpdateSecurity = ViewBindings.findChildViewById(rootView, id);
      if (rbFwUpdateSecurity == null) {
        break missingId;
      }

      // The text view checks start only after all five radio buttons have been found.
      id = R.id.tv_fw_update_beta;
      TextView tvFwUpdateBeta = ViewBindings.findChildViewById(rootView, id);
      if (tvFwUpdateBeta == null) {
        break missingId;
      }

      id = R.id.tv_fw_update_feature;
      TextView tvFwUpdateFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFwUpdateFeature == null) {
        break missingId;
      }

      id = R.id.tv_fw_update_new_major;
      TextView tvFwUpdateNewMajor = ViewBindings.findChildViewById(rootView, id);
      if (tvFwUpdateNewMajor == null) {
        break missingId;
      }

      id = R.id.tv_fw_update_quality;
      TextView tvFwUpdateQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvFwUpdateQuality == null) {
        break missingId;
      }

      id = R.id.tv_fw_update_security;
      TextView tvFwUpdateSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvFwUpdateSecurity == null) {
        break missingId;
      }

      // All ten views are present here. A root that is not a LinearLayout fails the cast with
      // ClassCastException.
      return new DialogCheckFirmwareVersionWithTypeBinding((LinearLayout) rootView, rbFwUpdateBeta,
          rbFwUpdateFeature, rbFwUpdateNewMajor, rbFwUpdateQuality, rbFwUpdateSecurity,
          tvFwUpdateBeta, tvFwUpdateFeature, tvFwUpdateNewMajor, tvFwUpdateQuality,
          tvFwUpdateSecurity);
    }
    // Reached only via a break, so id holds the last id assigned, which is the one whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_bottom_sheet_firm_update_info_view layout, whose LinearLayout root holds
 * three text sections. inflate inflates the layout and hands the root to bind. bind finds the
 * three sections in order and throws on the first one it cannot find. Callers then fill the public
 * TextView fields, which stay fixed once the holder is built.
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

public final class FragmentBottomSheetFirmUpdateInfoViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three sections are looked up as sec_1, sec_2, then sec_3, so when several are absent only
   * the first is reported.
   */
  @NonNull
  public final TextView tvDialogTextSec1;

  @NonNull
  public final TextView tvDialogTextSec2;

  @NonNull
  public final TextView tvDialogTextSec3;

  private FragmentBottomSheetFirmUpdateInfoViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDialogTextSec1, @NonNull TextView tvDialogTextSec2,
      @NonNull TextView tvDialogTextSec3) {
    this.rootView = rootView;
    this.tvDialogTextSec1 = tvDialogTextSec1;
    this.tvDialogTextSec2 = tvDialogTextSec2;
    this.tvDialogTextSec3 = tvDialogTextSec3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetFirmUpdateInfoViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetFirmUpdateInfoViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent's layout params without attaching. Attaching happens below
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_firm_update_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetFirmUpdateInfoViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup keeps it pointing at the view being checked, which the error
      // message after the block relies on.
      id = R.id.tv_dialog_text_sec_1;
      TextView tvDialogTextSec1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTextSec1 == null) {
        break missingId;
      }

      id = R.id.tv_dialog_text_sec_2;
      TextView tvDialogTextSec2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTextSec2 == null) {
        break missingId;
      }

      id = R.id.tv_dialog_text_sec_3;
      TextView tvDialogTextSec3 = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTextSec3 == null) {
        break missingId;
      }

      // The root cast runs only after all three lookups succeed, so a root of another type
      // surfaces as a ClassCastException rather than a missing-view error.
      return new FragmentBottomSheetFirmUpdateInfoViewBinding((LinearLayout) rootView,
          tvDialogTextSec1, tvDialogTextSec2, tvDialogTextSec3);
    }
    // getResourceName turns the int id into package:id/name form, e.g. a missing third section
    // reports id/tv_dialog_text_sec_3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

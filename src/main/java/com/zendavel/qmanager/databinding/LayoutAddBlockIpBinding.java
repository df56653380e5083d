/*
 * Gives typed access to a form for adding an IP entry. The form has three text lines, a type
 * spinner, a single-address container and an included address-type section with its own nested
 * binding. bind checks the children in a fixed order and binds the included section as soon as it
 * is found. It also exposes the root view a second time under a separate field. The first missing
 * child is reported by its resource name.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutAddBlockIpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lineSecond;

  @NonNull
  public final TextView lineThird;

  @NonNull
  public final TextView lineTop;

  /**
   * This is a nested binding, built in bind from the view found under linearLayout_address_type.
   */
  @NonNull
  public final WidgetAddTypeSingleIpAddressBinding linearLayoutAddressType;

  @NonNull
  public final LinearLayout linearlayoutSingleIpAdress;

  /**
   * This field points to the same LinearLayout as rootView. It is filled from the root itself, not
   * from a lookup.
   */
  @NonNull
  public final LinearLayout relatibeLayoutAddDenyIp;

  @NonNull
  public final Spinner spinnerIpAddressType;

  private LayoutAddBlockIpBinding(@NonNull LinearLayout rootView, @NonNull TextView lineSecond,
      @NonNull TextView lineThird, @NonNull TextView lineTop,
      @NonNull WidgetAddTypeSingleIpAddressBinding linearLayoutAddressType,
      @NonNull LinearLayout linearlayoutSingleIpAdress,
      @NonNull LinearLayout relatibeLayoutAddDenyIp, @NonNull Spinner spinnerIpAddressType) {
    this.rootView = rootView;
    this.lineSecond = lineSecond;
    this.lineThird = lineThird;
    this.lineTop = lineTop;
    this.linearLayoutAddressType = linearLayoutAddressType;
    this.linearlayoutSingleIpAdress = linearlayoutSingleIpAdress;
    this.relatibeLayoutAddDenyIp = relatibeLayoutAddDenyIp;
    this.spinnerIpAddressType = spinnerIpAddressType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddBlockIpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddBlockIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, parent must be
    // non-null, and the form is added before bind runs.
    View root = inflater.inflate(R.layout.layout_add_block_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddBlockIpBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = R.id.line_second;
      TextView lineSecond = ViewBindings.findChildViewById(rootView, id);
      if (lineSecond == null) {
        break missingId;
      }

      id = R.id.line_third;
      TextView lineThird = ViewBindings.findChildViewById(rootView, id);
      if (lineThird == null) {
        break missingId;
      }

      id = R.id.line_top;
      TextView lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.linearLayout_address_type;
      View linearLayoutAddressType = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutAddressType == null) {
        break missingId;
      }
      // The included section is bound right away. Anything its own bind throws leaves this method
      // and skips the missing-id message.
      WidgetAddTypeSingleIpAddressBinding binding_linearLayoutAddressType = WidgetAddTypeSingleIpAddressBinding.bind(linearLayoutAddressType);

      id = R.id.linearlayout_single_ip_adress;
      LinearLayout linearlayoutSingleIpAdress = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSingleIpAdress == null) {
        break missingId;
      }

      // This view is taken from the root instead of being searched for, so this step can never
      // break to the missing-id message.
      LinearLayout relatibeLayoutAddDenyIp = (LinearLayout) rootView;

      id = R.id.spinner_ip_address_type;
      // The spinner is checked last. It is named in the error only when every earlier child was
      // found.
      Spinner spinnerIpAddressType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIpAddressType == null) {
        break missingId;
      }

      // The root must be a LinearLayout. rootView is cast twice, once here and once for
      // relatibeLayoutAddDenyIp, so both fields hold the same object.
      return new LayoutAddBlockIpBinding((LinearLayout) rootView, lineSecond, lineThird, lineTop,
          binding_linearLayoutAddressType, linearlayoutSingleIpAdress, relatibeLayoutAddDenyIp,
          spinnerIpAddressType);
    }
    // Example: line_second and line_third exist but line_top is missing. The break happens with id
    // set to line_top, so the message names line_top.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_add_deny_single_ip_adress layout, whose root is a RelativeLayout, to typed
 * fields for its text lines, nested containers, address-type Spinner and value labels. inflate
 * creates the tree, and bind resolves every child by id before constructing the binding, so a
 * returned instance holds no null field. The first id that cannot be found stops bind and is
 * reported through a NullPointerException with its resource name. getRoot returns the outer
 * RelativeLayout.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAddDenySingleIpAdressBinding implements ViewBinding {
  /**
   * The outer RelativeLayout returned by getRoot. It is not the same reference as
   * relativeLayoutSingleIpAddress, which is found among the root's descendants.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView lineSecond;

  @NonNull
  public final TextView lineThird;

  @NonNull
  public final TextView lineTop;

  @NonNull
  public final LinearLayout linearlayoutSingleIpAdress;

  @NonNull
  public final RelativeLayout relativeLayoutSingleIpAddress;

  /**
   * bind only locates this Spinner; its entries and selection are left to the code that uses the
   * binding.
   */
  @NonNull
  public final Spinner spinnerIpAddressType;

  @NonNull
  public final TextView textviewAccessRight;

  @NonNull
  public final TextView textviewSingleIpAddressValue;

  /**
   * Private constructor whose only caller is bind, which passes views it has already checked for
   * null.
   */
  private WidgetAddDenySingleIpAdressBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView lineSecond, @NonNull TextView lineThird, @NonNull TextView lineTop,
      @NonNull LinearLayout linearlayoutSingleIpAdress,
      @NonNull RelativeLayout relativeLayoutSingleIpAddress, @NonNull Spinner spinnerIpAddressType,
      @NonNull TextView textviewAccessRight,
      @NonNull TextView textviewSingleIpAddressValue) {
    this.rootView = rootView;
    this.lineSecond = lineSecond;
    this.lineThird = lineThird;
    this.lineTop = lineTop;
    this.linearlayoutSingleIpAdress = linearlayoutSingleIpAdress;
    this.relativeLayoutSingleIpAddress = relativeLayoutSingleIpAddress;
    this.spinnerIpAddressType = spinnerIpAddressType;
    this.textviewAccessRight = textviewAccessRight;
    this.textviewSingleIpAddressValue = textviewSingleIpAddressValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddDenySingleIpAdressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAddDenySingleIpAdressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching, so the returned view is
    // this widget's root and not the parent. addView below attaches it when asked.
    View root = inflater.inflate(R.layout.widget_add_deny_single_ip_adress, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the single-argument inflate passes
      // null with false and so never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddDenySingleIpAdressBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // Eight lookups run in field order. A missing line_top is reported only if line_second and
    // line_third were found, since the first failure ends the block.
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

      id = R.id.linearlayout_single_ip_adress;
      LinearLayout linearlayoutSingleIpAdress = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSingleIpAdress == null) {
        break missingId;
      }

      id = R.id.relativeLayout_single_ip_address;
      RelativeLayout relativeLayoutSingleIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSingleIpAddress == null) {
        break missingId;
      }

      id = R.id.spinner_ip_address_type;
      Spinner spinnerIpAddressType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIpAddressType == null) {
        break missingId;
      }

      id = R.id.textview_access_right;
      TextView textviewAccessRight = ViewBindings.findChildViewById(rootView, id);
      if (textviewAccessRight == null) {
        break missingId;
      }

      id = R.id.textview_single_ip_address_value;
      TextView textviewSingleIpAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (textviewSingleIpAddressValue == null) {
        break missingId;
      }

      // Casting to RelativeLayout matches the return type of getRoot; a layout with another root
      // type throws ClassCastException.
      return new WidgetAddDenySingleIpAdressBinding((RelativeLayout) rootView, lineSecond,
          lineThird, lineTop, linearlayoutSingleIpAdress, relativeLayoutSingleIpAddress,
          spinnerIpAddressType, textviewAccessRight, textviewSingleIpAddressValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a small input layout made of four EditText boxes and one TextView under a LinearLayout
 * root, keeping each view in a final field so callers need no lookups of their own. Both inflate
 * overloads read the layout and hand the resulting view to bind, which looks up each required
 * child by ID and passes them to the private constructor. bind can also be called directly on a
 * view that was inflated elsewhere. If any required ID is absent, bind throws rather than
 * returning a partly filled binding.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAddTypeSingleIpAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTextSingleFirst;

  @NonNull
  public final EditText editTextSingleFourth;

  @NonNull
  public final EditText editTextSingleSecond;

  @NonNull
  public final EditText editTextSingleThird;

  @NonNull
  public final LinearLayout linearLayoutSingleIpAddress;

  @NonNull
  public final TextView textviewAccessRight;

  /**
   * Parameters follow the alphabetical field order (First, Fourth, Second, Third), not the
   * on-screen order, and bind passes the views in exactly this order. All four are EditText, so
   * swapping two arguments would still compile and would bind the wrong boxes.
   */
  private WidgetAddTypeSingleIpAddressBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextSingleFirst, @NonNull EditText editTextSingleFourth,
      @NonNull EditText editTextSingleSecond, @NonNull EditText editTextSingleThird,
      @NonNull LinearLayout linearLayoutSingleIpAddress, @NonNull TextView textviewAccessRight) {
    this.rootView = rootView;
    this.editTextSingleFirst = editTextSingleFirst;
    this.editTextSingleFourth = editTextSingleFourth;
    this.editTextSingleSecond = editTextSingleSecond;
    this.editTextSingleThird = editTextSingleThird;
    this.linearLayoutSingleIpAddress = linearLayoutSingleIpAddress;
    this.textviewAccessRight = textviewAccessRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddTypeSingleIpAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAddTypeSingleIpAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachToRoot
    // stays false so that the call returns the layout's own root, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.widget_add_type_single_ip_address, parent, false);
    // This branch needs a non-null parent; the one-argument overload passes null with false, so
    // the branch never runs for it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddTypeSingleIpAddressBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.editText_single_first;
      EditText editTextSingleFirst = ViewBindings.findChildViewById(rootView, id);
      if (editTextSingleFirst == null) {
        break missingId;
      }

      id = R.id.editText_single_fourth;
      EditText editTextSingleFourth = ViewBindings.findChildViewById(rootView, id);
      if (editTextSingleFourth == null) {
        break missingId;
      }

      id = R.id.editText_single_second;
      EditText editTextSingleSecond = ViewBindings.findChildViewById(rootView, id);
      if (editTextSingleSecond == null) {
        break missingId;
      }

      id = R.id.editText_single_third;
      EditText editTextSingleThird = ViewBindings.findChildViewById(rootView, id);
      if (editTextSingleThird == null) {
        break missingId;
      }

      // This field is the root view itself, so it needs no lookup and can never be the ID reported
      // as missing; the cast assumes the layout's root element is a LinearLayout.
      LinearLayout linearLayoutSingleIpAddress = (LinearLayout) rootView;

      id = R.id.textview_access_right;
      TextView textviewAccessRight = ViewBindings.findChildViewById(rootView, id);
      if (textviewAccessRight == null) {
        break missingId;
      }

      return new WidgetAddTypeSingleIpAddressBinding((LinearLayout) rootView, editTextSingleFirst,
          editTextSingleFourth, editTextSingleSecond, editTextSingleThird,
          linearLayoutSingleIpAddress, textviewAccessRight);
    }
    // This line is reached only through a break, so id still holds the first missing ID in lookup
    // order; getResourceName turns that number into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_add_type_ip_address_and_netmask layout to typed fields for its address entry
 * boxes and netmask labels. bind looks up each child by id in the order the fields are declared
 * and throws NullPointerException naming the first one that is missing. On success every field is
 * a non-null view in the same tree. linearLayoutSingleIpAddress is not searched for: it is the
 * root itself, so it and getRoot refer to one object.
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

public final class WidgetAddTypeIpAddressAndNetmaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four address EditTexts are declared First, Fourth, Second, Third, so declaration order
   * does not follow the numeric order of the names; match constructor arguments by name when
   * editing.
   */
  @NonNull
  public final EditText editTextIpFirst;

  @NonNull
  public final EditText editTextIpFourth;

  @NonNull
  public final EditText editTextIpSecond;

  @NonNull
  public final EditText editTextIpThird;

  /**
   * Refers to the same LinearLayout as rootView, so changing its properties also changes what
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayoutSingleIpAddress;

  @NonNull
  public final TextView tvNetmask;

  @NonNull
  public final TextView tvNetmaskFirst;

  @NonNull
  public final TextView tvNetmaskFourth;

  @NonNull
  public final TextView tvNetmaskSecond;

  @NonNull
  public final TextView tvNetmaskThird;

  /**
   * The argument list mirrors the field order, and linearLayoutSingleIpAddress and rootView
   * receive the same view.
   */
  private WidgetAddTypeIpAddressAndNetmaskBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextIpFirst, @NonNull EditText editTextIpFourth,
      @NonNull EditText editTextIpSecond, @NonNull EditText editTextIpThird,
      @NonNull LinearLayout linearLayoutSingleIpAddress, @NonNull TextView tvNetmask,
      @NonNull TextView tvNetmaskFirst, @NonNull TextView tvNetmaskFourth,
      @NonNull TextView tvNetmaskSecond, @NonNull TextView tvNetmaskThird) {
    this.rootView = rootView;
    this.editTextIpFirst = editTextIpFirst;
    this.editTextIpFourth = editTextIpFourth;
    this.editTextIpSecond = editTextIpSecond;
    this.editTextIpThird = editTextIpThird;
    this.linearLayoutSingleIpAddress = linearLayoutSingleIpAddress;
    this.tvNetmask = tvNetmask;
    this.tvNetmaskFirst = tvNetmaskFirst;
    this.tvNetmaskFourth = tvNetmaskFourth;
    this.tvNetmaskSecond = tvNetmaskSecond;
    this.tvNetmaskThird = tvNetmaskThird;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddTypeIpAddressAndNetmaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAddTypeIpAddressAndNetmaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is done by addView so that bind always
    // receives the widget root rather than the parent.
    View root = inflater.inflate(R.layout.widget_add_type_ip_address_and_netmask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddTypeIpAddressAndNetmaskBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // With editText_ip_second and tv_netmask both absent, the exception names editText_ip_second,
    // because the EditTexts are checked before the TextViews.
    missingId: {
      id = R.id.editText_ip_first;
      EditText editTextIpFirst = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpFirst == null) {
        break missingId;
      }

      id = R.id.editText_ip_fourth;
      EditText editTextIpFourth = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpFourth == null) {
        break missingId;
      }

      id = R.id.editText_ip_second;
      EditText editTextIpSecond = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpSecond == null) {
        break missingId;
      }

      id = R.id.editText_ip_third;
      EditText editTextIpThird = ViewBindings.findChildViewById(rootView, id);
      if (editTextIpThird == null) {
        break missingId;
      }

      // No lookup and no null check: the root is this LinearLayout, and the cast throws
      // ClassCastException if the layout root has another type.
      LinearLayout linearLayoutSingleIpAddress = (LinearLayout) rootView;

      // tv_netmask is looked up before tv_netmask_first, so if both are missing the reported id is
      // tv_netmask.
      id = R.id.tv_netmask;
      TextView tvNetmask = ViewBindings.findChildViewById(rootView, id);
      if (tvNetmask == null) {
        break missingId;
      }

      id = R.id.tv_netmask_first;
      TextView tvNetmaskFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvNetmaskFirst == null) {
        break missingId;
      }

      id = R.id.tv_netmask_fourth;
      TextView tvNetmaskFourth = ViewBindings.findChildViewById(rootView, id);
      if (tvNetmaskFourth == null) {
        break missingId;
      }

      id = R.id.tv_netmask_second;
      TextView tvNetmaskSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvNetmaskSecond == null) {
        break missingId;
      }

      id = R.id.tv_netmask_third;
      TextView tvNetmaskThird = ViewBindings.findChildViewById(rootView, id);
      if (tvNetmaskThird == null) {
        break missingId;
      }

      return new WidgetAddTypeIpAddressAndNetmaskBinding((LinearLayout) rootView, editTextIpFirst,
          editTextIpFourth, editTextIpSecond, editTextIpThird, linearLayoutSingleIpAddress,
          tvNetmask, tvNetmaskFirst, tvNetmaskFourth, tvNetmaskSecond, tvNetmaskThird);
    }
    // Reached only after a break, with id holding the failed lookup's value. getResourceName turns
    // it into the package-qualified name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

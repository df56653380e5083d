/*
 * Binds the widget_add_type_ip_range layout, a LinearLayout holding eight EditTexts for the start
 * and end addresses of a range, to typed fields. inflate builds the tree. bind looks up the eight
 * children, end fields first, and constructs the binding only when all of them exist; otherwise it
 * throws NullPointerException naming the first id that was not found. The root itself is exposed
 * twice, through getRoot and through linearLayoutSingleIpAddress.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAddTypeIpRangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * End-address fields come before start-address fields, and each group is ordered First, Fourth,
   * Second, Third to match the constructor, so match arguments by name.
   */
  @NonNull
  public final EditText editTextEndIpFirst;

  @NonNull
  public final EditText editTextEndIpFourth;

  @NonNull
  public final EditText editTextEndIpSecond;

  @NonNull
  public final EditText editTextEndIpThird;

  @NonNull
  public final EditText editTextStartIpFirst;

  @NonNull
  public final EditText editTextStartIpFourth;

  @NonNull
  public final EditText editTextStartIpSecond;

  @NonNull
  public final EditText editTextStartIpThird;

  /**
   * Holds the root view, not a child; bind assigns it from rootView and never looks it up by id.
   */
  @NonNull
  public final LinearLayout linearLayoutSingleIpAddress;

  /**
   * Eight parameters share the EditText type, so the compiler cannot catch swapped arguments; keep
   * the call in bind in the same order as this list.
   */
  private WidgetAddTypeIpRangeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTextEndIpFirst, @NonNull EditText editTextEndIpFourth,
      @NonNull EditText editTextEndIpSecond, @NonNull EditText editTextEndIpThird,
      @NonNull EditText editTextStartIpFirst, @NonNull EditText editTextStartIpFourth,
      @NonNull EditText editTextStartIpSecond, @NonNull EditText editTextStartIpThird,
      @NonNull LinearLayout linearLayoutSingleIpAddress) {
    this.rootView = rootView;
    this.editTextEndIpFirst = editTextEndIpFirst;
    this.editTextEndIpFourth = editTextEndIpFourth;
    this.editTextEndIpSecond = editTextEndIpSecond;
    this.editTextEndIpThird = editTextEndIpThird;
    this.editTextStartIpFirst = editTextStartIpFirst;
    this.editTextStartIpFourth = editTextStartIpFourth;
    this.editTextStartIpSecond = editTextStartIpSecond;
    this.editTextStartIpThird = editTextStartIpThird;
    this.linearLayoutSingleIpAddress = linearLayoutSingleIpAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAddTypeIpRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAddTypeIpRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching yields the widget root with layout params taken from
    // the parent. addView below does the attaching when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_add_type_ip_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAddTypeIpRangeBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // If an end field and a start field are both missing, the error names the end field, since all
    // end lookups run before any start lookup.
    missingId: {
      id = R.id.editText_end_ip_first;
      EditText editTextEndIpFirst = ViewBindings.findChildViewById(rootView, id);
      if (editTextEndIpFirst == null) {
        break missingId;
      }

      id = R.id.editText_end_ip_fourth;
      EditText editTextEndIpFourth = ViewBindings.findChildViewById(rootView, id);
      if (editTextEndIpFourth == null) {
        break missingId;
      }

      id = R.id.editText_end_ip_second;
      EditText editTextEndIpSecond = ViewBindings.findChildViewById(rootView, id);
      if (editTextEndIpSecond == null) {
        break missingId;
      }

      id = R.id.editText_end_ip_third;
      EditText editTextEndIpThird = ViewBindings.findChildViewById(rootView, id);
      if (editTextEndIpThird == null) {
        break missingId;
      }

      id = R.id.editText_start_ip_first;
      EditText editTextStartIpFirst = ViewBindings.findChildViewById(rootView, id);
      if (editTextStartIpFirst == null) {
        break missingId;
      }

      id = R.id.editText_start_ip_fourth;
      EditText editTextStartIpFourth = ViewBindings.findChildViewById(rootView, id);
      if (editTextStartIpFourth == null) {
        break missingId;
      }

      id = R.id.editText_start_ip_second;
      EditText editTextStartIpSecond = ViewBindings.findChildViewById(rootView, id);
      if (editTextStartIpSecond == null) {
        break missingId;
      }

      id = R.id.editText_start_ip_third;
      EditText editTextStartIpThird = ViewBindings.findChildViewById(rootView, id);
      if (editTextStartIpThird == null) {
        break missingId;
      }

      // This field aliases the root instead of a found child, so it needs no null check; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout linearLayoutSingleIpAddress = (LinearLayout) rootView;

      return new WidgetAddTypeIpRangeBinding((LinearLayout) rootView, editTextEndIpFirst,
          editTextEndIpFourth, editTextEndIpSecond, editTextEndIpThird, editTextStartIpFirst,
          editTextStartIpFourth, editTextStartIpSecond, editTextStartIpThird,
          linearLayoutSingleIpAddress);
    }
    // id still holds the failed lookup, which getResourceName expands to a qualified name such as
    // com.zendavel.qmanager:id/editText_start_ip_third.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the number picker layout's views: an hour and a minute NumberPicker and
 * two TextViews under a ConstraintLayout root. Both inflate overloads build the view tree and then
 * call bind, which is also the entry point for a tree that already exists. bind builds the object
 * only when all four children are found; otherwise it throws, naming the first id it could not
 * find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Each reference is looked up once, inside bind, so callers reach the views through fields instead
 * of searching the tree again.
 */
public final class LayoutNumberPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NumberPicker pickerHour;

  @NonNull
  public final NumberPicker pickerMinute;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textViewMinute;

  private LayoutNumberPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull NumberPicker pickerHour, @NonNull NumberPicker pickerMinute,
      @NonNull TextView textView, @NonNull TextView textViewMinute) {
    this.rootView = rootView;
    this.pickerHour = pickerHour;
    this.pickerMinute = pickerMinute;
    this.textView = textView;
    this.textViewMinute = textViewMinute;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created detached and gets no layout params
    // from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNumberPickerBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // Lookups run in field order, and each one stores its id first. For example, if picker_hour is
    // found but picker_minute is not, id still holds picker_minute at the break, and the two
    // TextViews are never searched.
    missingId: {
      id = R.id.picker_hour;
      NumberPicker pickerHour = ViewBindings.findChildViewById(rootView, id);
      if (pickerHour == null) {
        break missingId;
      }

      id = R.id.picker_minute;
      NumberPicker pickerMinute = ViewBindings.findChildViewById(rootView, id);
      if (pickerMinute == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView_minute;
      TextView textViewMinute = ViewBindings.findChildViewById(rootView, id);
      if (textViewMinute == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's top view is not a ConstraintLayout,
      // even though every child was found.
      return new LayoutNumberPickerBinding((ConstraintLayout) rootView, pickerHour, pickerMinute,
          textView, textViewMinute);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

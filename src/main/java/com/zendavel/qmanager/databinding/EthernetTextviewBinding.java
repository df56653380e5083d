/*
 * Wraps a layout whose root is a single TextView with no children. bind therefore only null-checks
 * and casts the root it is given.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class EthernetTextviewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private EthernetTextviewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static EthernetTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EthernetTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ethernet_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EthernetTextviewBinding bind(@NonNull View rootView) {
    // This explicit check stands in for the per-child lookups other bindings use, so a null root
    // fails here with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The whole root is the view, so a layout whose top view is not a TextView throws
    // ClassCastException.
    return new EthernetTextviewBinding((TextView) rootView);
  }
}

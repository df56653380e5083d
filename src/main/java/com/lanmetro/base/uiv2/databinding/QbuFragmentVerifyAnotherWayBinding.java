/*
 * Plain view binding for the verify another way page. bind looks up the header row and the back
 * icon by id in an inflated view whose root must be a LinearLayout; inflate creates that view
 * first. There are no bound variables and no rebinds: the fields are fixed references set once by
 * the private constructor.
 */
package com.lanmetro.base.uiv2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmetro.base.uiv2.R;

/** View binding of layout/qbu_fragment_verify_another_way. */
public final class QbuFragmentVerifyAnotherWayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutVerifyAnotherWayHeader;

  @NonNull
  public final ImageView ivBack;

  private QbuFragmentVerifyAnotherWayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutVerifyAnotherWayHeader, @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.layoutVerifyAnotherWayHeader = layoutVerifyAnotherWayHeader;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QbuFragmentVerifyAnotherWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QbuFragmentVerifyAnotherWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false gives the view the parent's layout
    // params. The view is added by hand only when asked and when a parent exists.
    View root = inflater.inflate(R.layout.qbu_fragment_verify_another_way, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QbuFragmentVerifyAnotherWayBinding bind(@NonNull View rootView) {
    LinearLayout header = rootView.findViewById(R.id.layout_verify_another_way_header);
    ImageView ivBack = rootView.findViewById(R.id.iv_back);
    // When both views are missing, the message names the header, since it is checked first.
    if (header == null || ivBack == null) {
      throw new NullPointerException("Missing required view in qbu_fragment_verify_another_way: "
          + (header == null ? "layout_verify_another_way_header" : "iv_back"));
    }
    // A root that is not a LinearLayout makes this cast throw ClassCastException.
    return new QbuFragmentVerifyAnotherWayBinding((LinearLayout) rootView, header, ivBack);
  }
}

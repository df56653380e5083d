/*
 * Holds typed references to a layout whose LinearLayout root contains a DevelopLayout container
 * and a tv_DEVELOPER_SECTION text view. Both inflate overloads build the view tree from
 * qbu_layout_develop_option and pass it to bind, which builds the holder only when both children
 * are found by id.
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

public final class QbuLayoutDevelopOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout DevelopLayout;

  @NonNull
  public final TextView tvDEVELOPERSECTION;

  private QbuLayoutDevelopOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout DevelopLayout, @NonNull TextView tvDEVELOPERSECTION) {
    this.rootView = rootView;
    this.DevelopLayout = DevelopLayout;
    this.tvDEVELOPERSECTION = tvDEVELOPERSECTION;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QbuLayoutDevelopOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QbuLayoutDevelopOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand, so attachToParent set to true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.qbu_layout_develop_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QbuLayoutDevelopOptionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a view is missing the break leaves id naming it; if
    // DevelopLayout is found but tv_DEVELOPER_SECTION is not, the exception names
    // tv_DEVELOPER_SECTION.
    missingId: {
      id = R.id.DevelopLayout;
      LinearLayout DevelopLayout = ViewBindings.findChildViewById(rootView, id);
      if (DevelopLayout == null) {
        break missingId;
      }

      id = R.id.tv_DEVELOPER_SECTION;
      TextView tvDEVELOPERSECTION = ViewBindings.findChildViewById(rootView, id);
      if (tvDEVELOPERSECTION == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws.
      return new QbuLayoutDevelopOptionBinding((LinearLayout) rootView, DevelopLayout,
          tvDEVELOPERSECTION);
    }
    // The id is turned into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

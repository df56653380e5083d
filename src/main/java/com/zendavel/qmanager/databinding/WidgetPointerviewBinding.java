/*
 * Binds a layout rooted at a PointerView and exposes its two ImageViews and a RelativeLayout
 * child. Inflation always goes through bind, which resolves the three children in declared order.
 * bind then either returns an immutable holder or throws a NullPointerException carrying the first
 * missing ID.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.melrator.widget.PointerView;

public final class WidgetPointerviewBinding implements ViewBinding {
  @NonNull
  private final PointerView rootView;

  @NonNull
  public final ImageView imgMeterCore;

  @NonNull
  public final ImageView imgMeterPointer;

  @NonNull
  public final RelativeLayout relativeLayout2;

  private WidgetPointerviewBinding(@NonNull PointerView rootView,
      @NonNull ImageView imgMeterCore, @NonNull ImageView imgMeterPointer,
      @NonNull RelativeLayout relativeLayout2) {
    this.rootView = rootView;
    this.imgMeterCore = imgMeterCore;
    this.imgMeterPointer = imgMeterPointer;
    this.relativeLayout2 = relativeLayout2;
  }

  @Override
  @NonNull
  public PointerView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPointerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPointerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never allowed to attach; parent is only used for LayoutParams, and
    // attaching, when asked for, happens through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_pointerview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPointerviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the ID of the lookup in progress, so a break leaves it pointing at the
      // missing view; with img_meter_pointer absent, relativeLayout2 is never searched for.
      id = R.id.img_meter_core;
      // findChildViewById is generic, so if the layout puts this ID on a view that is not an
      // ImageView, this assignment fails with ClassCastException.
      ImageView imgMeterCore = ViewBindings.findChildViewById(rootView, id);
      if (imgMeterCore == null) {
        break missingId;
      }

      id = R.id.img_meter_pointer;
      ImageView imgMeterPointer = ViewBindings.findChildViewById(rootView, id);
      if (imgMeterPointer == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      return new WidgetPointerviewBinding((PointerView) rootView, imgMeterCore, imgMeterPointer,
          relativeLayout2);
    }
    // getResourceName yields the package-qualified name, such as
    // com.zendavel.qmanager:id/relativeLayout2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

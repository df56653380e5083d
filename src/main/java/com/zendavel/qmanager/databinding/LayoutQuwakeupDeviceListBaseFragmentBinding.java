/*
 * Binds a layout whose root is a LinearLayout holding a TabLayout and a ViewPager, and gives
 * callers typed references to both. Either inflate overload builds the view tree and passes it to
 * bind. bind finds each child by ID in a fixed order and returns a holder whose fields never
 * change; it can also be called directly on a view inflated elsewhere.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;

public final class LayoutQuwakeupDeviceListBaseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlAppCenterBaseFragment;

  @NonNull
  public final ViewPager viewpager;

  private LayoutQuwakeupDeviceListBaseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlAppCenterBaseFragment, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.tlAppCenterBaseFragment = tlAppCenterBaseFragment;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupDeviceListBaseFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupDeviceListBaseFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when the view is not attached, so that LayoutInflater can build
    // layout params for the root from its attributes. Attaching is done separately through
    // addView, so parent must not be null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_quwakeup_device_list_base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupDeviceListBaseFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. After a break it still holds the ID that failed, and
    // the exception below turns it into a resource name of the form package:id/viewpager.
    missingId: {
      id = R.id.tl_app_center_base_fragment;
      TabLayout tlAppCenterBaseFragment = ViewBindings.findChildViewById(rootView, id);
      if (tlAppCenterBaseFragment == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new LayoutQuwakeupDeviceListBaseFragmentBinding((LinearLayout) rootView,
          tlAppCenterBaseFragment, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

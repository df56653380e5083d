/*
 * Binds the layout layout_quwakeup_logs_base_fragment, whose LinearLayout root holds a TabLayout
 * and a ViewPager. It has the same shape as LayoutQuwakeupDeviceListBaseFragmentBinding but looks
 * up different IDs. Both inflate overloads create the tree and end in bind, which resolves the two
 * children and returns an immutable holder.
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

public final class LayoutQuwakeupLogsBaseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlLogsBaseFragment;

  @NonNull
  public final ViewPager vpLogsBaseFragment;

  private LayoutQuwakeupLogsBaseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlLogsBaseFragment, @NonNull ViewPager vpLogsBaseFragment) {
    this.rootView = rootView;
    this.tlLogsBaseFragment = tlLogsBaseFragment;
    this.vpLogsBaseFragment = vpLogsBaseFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupLogsBaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupLogsBaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching keeps the root's layout params. When attachToParent is
    // true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_quwakeup_logs_base_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupLogsBaseFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If tl_logs_base_fragment is found but
    // vp_logs_base_fragment is not, the break leaves id at vp_logs_base_fragment, and that ID is
    // the one named in the exception.
    missingId: {
      id = R.id.tl_logs_base_fragment;
      TabLayout tlLogsBaseFragment = ViewBindings.findChildViewById(rootView, id);
      if (tlLogsBaseFragment == null) {
        break missingId;
      }

      id = R.id.vp_logs_base_fragment;
      ViewPager vpLogsBaseFragment = ViewBindings.findChildViewById(rootView, id);
      if (vpLogsBaseFragment == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here after
      // both children are found.
      return new LayoutQuwakeupLogsBaseFragmentBinding((LinearLayout) rootView, tlLogsBaseFragment,
          vpLogsBaseFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

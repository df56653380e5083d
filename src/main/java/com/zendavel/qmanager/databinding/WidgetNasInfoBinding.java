/*
 * Binds a layout that holds a TabLayout and a ViewPager under a LinearLayout root. inflate builds
 * the tree and defers to bind. bind requires both children and throws naming the first one that is
 * absent. Nothing in this class links the tabs to the pager; that wiring happens wherever the
 * binding is used.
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

public final class WidgetNasInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout dashboardSlidingTabs;

  @NonNull
  public final ViewPager viewpager;

  private WidgetNasInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout dashboardSlidingTabs, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.dashboardSlidingTabs = dashboardSlidingTabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added through addView only when attachToParent is true; a null
    // parent in that case fails at addView.
    View root = inflater.inflate(R.layout.widget_nas_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasInfoBinding bind(@NonNull View rootView) {
    int id;
    // The tabs are checked before the pager, so when both are missing the message names
    // dashboard_sliding_tabs. Because id is updated first, a failure on the pager alone still
    // reports viewpager.
    missingId: {
      id = R.id.dashboard_sliding_tabs;
      TabLayout dashboardSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSlidingTabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new WidgetNasInfoBinding((LinearLayout) rootView, dashboardSlidingTabs, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

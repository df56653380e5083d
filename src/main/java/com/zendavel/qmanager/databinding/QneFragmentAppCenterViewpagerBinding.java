/*
 * Binds the app center tab page layout, rooted at a ConstraintLayout, to a loading component, a
 * tab row container, a TabLayout and a ViewPager. The loading component is an included layout, so
 * bind wraps its view in ComponentLoadingBinding, while the other three are taken directly as
 * typed widgets. All four must be present, checked in order, or bind throws naming the first one
 * missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;

public final class QneFragmentAppCenterViewpagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the included loading layout's binding, so its inner views are reached through this
   * object rather than as a single View.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final LinearLayout tabLinear;

  @NonNull
  public final TabLayout tlAppCenter;

  @NonNull
  public final ViewPager viewpager;

  private QneFragmentAppCenterViewpagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentLoadingBinding loadingContent, @NonNull LinearLayout tabLinear,
      @NonNull TabLayout tlAppCenter, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.loadingContent = loadingContent;
    this.tabLinear = tabLinear;
    this.tlAppCenter = tlAppCenter;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneFragmentAppCenterViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneFragmentAppCenterViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qne_fragment_app_center_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneFragmentAppCenterViewpagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // Any exception thrown by ComponentLoadingBinding.bind surfaces here, before tab_linear,
      // tl_app_center or viewpager are checked.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.tab_linear;
      LinearLayout tabLinear = ViewBindings.findChildViewById(rootView, id);
      if (tabLinear == null) {
        break missingId;
      }

      id = R.id.tl_app_center;
      TabLayout tlAppCenter = ViewBindings.findChildViewById(rootView, id);
      if (tlAppCenter == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the root must be a ConstraintLayout for the
      // cast.
      return new QneFragmentAppCenterViewpagerBinding((ConstraintLayout) rootView,
          binding_loadingContent, tabLinear, tlAppCenter, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

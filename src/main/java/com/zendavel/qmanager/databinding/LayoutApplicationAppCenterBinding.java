/*
 * Binds a LinearLayout layout containing a TabLayout and an included content section. inflate
 * creates the tree and calls bind, which finds the tab strip by id, then finds the included
 * section's root and wraps it in a ComponentAppliactionappcenterContentBinding. Both are required,
 * and the first one missing aborts bind with a NullPointerException naming its id.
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

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;

public final class LayoutApplicationAppCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout appCenterSlidingTabs;

  @NonNull
  public final ComponentAppliactionappcenterContentBinding includeApplicationappcenterContent;

  private LayoutApplicationAppCenterBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout appCenterSlidingTabs,
      @NonNull ComponentAppliactionappcenterContentBinding includeApplicationappcenterContent) {
    this.rootView = rootView;
    this.appCenterSlidingTabs = appCenterSlidingTabs;
    this.includeApplicationappcenterContent = includeApplicationappcenterContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutApplicationAppCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutApplicationAppCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that addView below controls attachment. With
    // attachToParent true the parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_application_app_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutApplicationAppCenterBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the error route: each lookup sets id first, so a break leaves id
    // pointing at the view that was not found.
    missingId: {
      id = R.id.app_center_sliding_tabs;
      TabLayout appCenterSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (appCenterSlidingTabs == null) {
        break missingId;
      }

      id = R.id.include_applicationappcenter_content;
      View includeApplicationappcenterContent = ViewBindings.findChildViewById(rootView, id);
      if (includeApplicationappcenterContent == null) {
        break missingId;
      }
      // The included root is handed to its own binding class, so the content section's children
      // are reached through that nested binding, not through this class.
      ComponentAppliactionappcenterContentBinding binding_includeApplicationappcenterContent = ComponentAppliactionappcenterContentBinding.bind(includeApplicationappcenterContent);

      return new LayoutApplicationAppCenterBinding((LinearLayout) rootView, appCenterSlidingTabs,
          binding_includeApplicationappcenterContent);
    }
    // Example trace: with the tabs present but the include absent, id holds
    // R.id.include_applicationappcenter_content and the exception text ends with that resource's
    // full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the privileges setting list layout: a LinearLayout root with a FrameLayout and a Material
 * TabLayout. bind looks up the frame and then the tabs, and reuses the root as the list root
 * field. Both inflate overloads finish in bind, which throws with the resource name of the first
 * view it cannot find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout privilegeListFrame;

  @NonNull
  public final TabLayout privilegeSettingSlidingTabs;

  /**
   * Set from the cast root in bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout privilegesSettingListRoot;

  private LayoutPrivilegesSettingListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout privilegeListFrame,
      @NonNull TabLayout privilegeSettingSlidingTabs,
      @NonNull LinearLayout privilegesSettingListRoot) {
    this.rootView = rootView;
    this.privilegeListFrame = privilegeListFrame;
    this.privilegeSettingSlidingTabs = privilegeSettingSlidingTabs;
    this.privilegesSettingListRoot = privilegesSettingListRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, not by the inflater, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_privileges_setting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingListBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported in the exception.
    int id;
    // The frame is checked before the tabs. If privilege_list_frame is present and
    // privilege_setting_sliding_tabs is not, id holds the tabs id at the break, and that name is
    // reported.
    missingId: {
      id = R.id.privilege_list_frame;
      FrameLayout privilegeListFrame = ViewBindings.findChildViewById(rootView, id);
      if (privilegeListFrame == null) {
        break missingId;
      }

      id = R.id.privilege_setting_sliding_tabs;
      TabLayout privilegeSettingSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (privilegeSettingSlidingTabs == null) {
        break missingId;
      }

      // The cast comes after both lookups, so a non-LinearLayout root fails with
      // ClassCastException only once both children were found.
      LinearLayout linearLayout = (LinearLayout) rootView;

      return new LayoutPrivilegesSettingListBinding((LinearLayout) rootView, privilegeListFrame,
          privilegeSettingSlidingTabs, linearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_privileges_setting screen, a RelativeLayout root with two included layouts: a
 * button group and a title bar. inflate creates the tree and passes it to bind. bind locates each
 * include by id, builds its nested binding, and returns a binding whose privilegesSettingRoot and
 * getRoot both refer to the root. A missing include stops bind with a NullPointerException naming
 * that id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutPrivilegesSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentPrivilegesSettingButtonGroupBinding includePrivilegesSettingGroup;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  /**
   * Same object as rootView, assigned from the root in bind rather than looked up by id.
   */
  @NonNull
  public final RelativeLayout privilegesSettingRoot;

  private LayoutPrivilegesSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentPrivilegesSettingButtonGroupBinding includePrivilegesSettingGroup,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull RelativeLayout privilegesSettingRoot) {
    this.rootView = rootView;
    this.includePrivilegesSettingGroup = includePrivilegesSettingGroup;
    this.includeTitleBar = includeTitleBar;
    this.privilegesSettingRoot = privilegesSettingRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPrivilegesSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPrivilegesSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so parent only supplies layout params.
    // attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_privileges_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPrivilegesSettingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.include_privileges_setting_group;
      View includePrivilegesSettingGroup = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSettingGroup == null) {
        break missingId;
      }
      // Any exception from the nested bind passes straight out of this method, bypassing the
      // missing-id message.
      ComponentPrivilegesSettingButtonGroupBinding binding_includePrivilegesSettingGroup = ComponentPrivilegesSettingButtonGroupBinding.bind(includePrivilegesSettingGroup);

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      // The root is taken only after both includes resolve. A root that is not a RelativeLayout
      // fails this cast with ClassCastException.
      RelativeLayout privilegesSettingRoot = (RelativeLayout) rootView;

      return new LayoutPrivilegesSettingBinding((RelativeLayout) rootView,
          binding_includePrivilegesSettingGroup, binding_includeTitleBar, privilegesSettingRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the system-tools layout: inflate builds the views from R.layout.layout_system_tools and
 * passes the root to bind. bind finds four required children by id, wraps the two included layouts
 * in their own bindings, and returns them together with the RelativeLayout root. Any absent id
 * ends binding with a NullPointerException that names it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;

public final class LayoutSystemToolsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Included content layout; its children are reached through ComponentSystemToolsContentBinding,
   * not through fields here.
   */
  @NonNull
  public final ComponentSystemToolsContentBinding includeSystemtoolsContent;

  @NonNull
  public final LinearLayout linearlayoutSystemToolSubmenu;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TabLayout systemToolSlidingTabs;

  private LayoutSystemToolsBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentSystemToolsContentBinding includeSystemtoolsContent,
      @NonNull LinearLayout linearlayoutSystemToolSubmenu,
      @NonNull ComponentLoadingBinding loadingContent, @NonNull TabLayout systemToolSlidingTabs) {
    this.rootView = rootView;
    this.includeSystemtoolsContent = includeSystemtoolsContent;
    this.linearlayoutSystemToolSubmenu = linearlayoutSystemToolSubmenu;
    this.loadingContent = loadingContent;
    this.systemToolSlidingTabs = systemToolSlidingTabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSystemToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSystemToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so root stays this layout's top view, then attaches by hand; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_system_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSystemToolsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so a break reports the first absent view; when two views are
    // absent, only the earlier one in this order is named.
    missingId: {
      id = R.id.include_systemtools_content;
      View includeSystemtoolsContent = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemtoolsContent == null) {
        break missingId;
      }
      // Wrapped only after the null check, so an absent include is reported under
      // include_systemtools_content.
      ComponentSystemToolsContentBinding binding_includeSystemtoolsContent = ComponentSystemToolsContentBinding.bind(includeSystemtoolsContent);

      id = R.id.linearlayout_system_tool_submenu;
      LinearLayout linearlayoutSystemToolSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSystemToolSubmenu == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      // Checked last: if only this view is absent, both nested bindings above have already been
      // built, and they are discarded when the exception is thrown.
      id = R.id.system_tool_sliding_tabs;
      TabLayout systemToolSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (systemToolSlidingTabs == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after every lookup has passed, so a root of the
      // wrong type surfaces as ClassCastException.
      return new LayoutSystemToolsBinding((RelativeLayout) rootView, binding_includeSystemtoolsContent,
          linearlayoutSystemToolSubmenu, binding_loadingContent, systemToolSlidingTabs);
    }
    // Converts the stored numeric id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

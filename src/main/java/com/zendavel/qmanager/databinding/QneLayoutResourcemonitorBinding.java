/*
 * Binds the resource monitor layout so its parts can be reached as typed fields. inflate() builds
 * the tree from R.layout.qne_layout_resourcemonitor and hands the root to bind(). bind() resolves
 * three included components and a TabLayout, and takes the root itself as a fifth field. The
 * includes are kept as their own binding objects, so nested views are reached one level down, for
 * example through includeContent. Lookups run in a fixed order, and the first missing id ends
 * binding with a NullPointerException, so no partly filled object is returned.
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

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;

public final class QneLayoutResourcemonitorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding: the content include's children are reached through this object, not as
   * fields of this class.
   */
  @NonNull
  public final QneComponentResourcemonitorContentBinding includeContent;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TabLayout resourceMonitorSlidingTabs;

  /**
   * Refers to the same object as rootView and getRoot(). It is not found by a lookup.
   */
  @NonNull
  public final RelativeLayout resourcemonitorRoot;

  private QneLayoutResourcemonitorBinding(@NonNull RelativeLayout rootView,
      @NonNull QneComponentResourcemonitorContentBinding includeContent,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull ComponentLoadingBinding loadingContent,
      @NonNull TabLayout resourceMonitorSlidingTabs, @NonNull RelativeLayout resourcemonitorRoot) {
    this.rootView = rootView;
    this.includeContent = includeContent;
    this.includeTitleBar = includeTitleBar;
    this.loadingContent = loadingContent;
    this.resourceMonitorSlidingTabs = resourceMonitorSlidingTabs;
    this.resourcemonitorRoot = resourcemonitorRoot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneLayoutResourcemonitorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied until a
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneLayoutResourcemonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested. With attachment, the inflater would
    // return the parent instead, and bind() would then search the wrong tree. The parent here only
    // shapes the layout params.
    View root = inflater.inflate(R.layout.qne_layout_resourcemonitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneLayoutResourcemonitorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.include_content;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // The subtree is wrapped only after the null check, so a missing include breaks out before
      // bind is ever called with null.
      QneComponentResourcemonitorContentBinding binding_includeContent = QneComponentResourcemonitorContentBinding.bind(includeContent);

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // The loading include is wrapped the same way as the two before it. Its own lookups happen
      // inside ComponentLoadingBinding.bind.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.resource_monitor_sliding_tabs;
      TabLayout resourceMonitorSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (resourceMonitorSlidingTabs == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the view it is given, so the root is
      // taken by a cast instead of a lookup. A root that is not a RelativeLayout throws a
      // ClassCastException.
      RelativeLayout resourcemonitorRoot = (RelativeLayout) rootView;

      return new QneLayoutResourcemonitorBinding((RelativeLayout) rootView, binding_includeContent,
          binding_includeTitleBar, binding_loadingContent, resourceMonitorSlidingTabs,
          resourcemonitorRoot);
    }
    // For example, if the title bar include is absent, include_content is bound first, then id
    // holds R.id.include_title_bar when the break runs. The message names the title bar, and the
    // loading and tabs lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the resource monitor layout to typed fields. Either inflate variant inflates the layout
 * and passes its root to bind, which finds three included sections and a TabLayout by id and wraps
 * each include in its own binding class. The root must be a RelativeLayout and is exposed twice,
 * through getRoot and through the resourcemonitorRoot field. A missing view makes bind throw
 * NullPointerException naming the first absent id in lookup order.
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

public final class LayoutResourcemonitorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ComponentResourcemonitorContentBinding includeContent;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TabLayout resourceMonitorSlidingTabs;

  /**
   * Same object as rootView; bind casts the root rather than looking up an id, so this field never
   * triggers the missing-view error.
   */
  @NonNull
  public final RelativeLayout resourcemonitorRoot;

  private LayoutResourcemonitorBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentResourcemonitorContentBinding includeContent,
      @NonNull ComponentTitleBarBinding includeTitleBar, @NonNull ComponentLoadingBinding loadingContent,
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
  public static LayoutResourcemonitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResourcemonitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; a true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_resourcemonitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResourcemonitorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.include_content;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // The include's root View is found by id and then wrapped; any exception from the nested
      // bind propagates before the later lookups run.
      ComponentResourcemonitorContentBinding binding_includeContent = ComponentResourcemonitorContentBinding.bind(includeContent);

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
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.resource_monitor_sliding_tabs;
      TabLayout resourceMonitorSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (resourceMonitorSlidingTabs == null) {
        break missingId;
      }

      // No lookup happens here: the root doubles as this field, and a root that is not a
      // RelativeLayout throws ClassCastException at this cast.
      RelativeLayout resourcemonitorRoot = (RelativeLayout) rootView;

      return new LayoutResourcemonitorBinding((RelativeLayout) rootView, binding_includeContent,
          binding_includeTitleBar, binding_loadingContent, resourceMonitorSlidingTabs,
          resourcemonitorRoot);
    }
    // id still holds the value set just before the failed lookup; for example, it is
    // R.id.loading_content when only that include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the layout_downloadstation_v30 layout: a RelativeLayout
 * found inside a FrameLayout root, plus three included sub-layouts wrapped in their own bindings.
 * inflate inflates the resource and passes the result to bind. bind resolves each child by ID and
 * throws, naming the first one that is absent.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutDownloadstationV30Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout downloadstationRoot;

  @NonNull
  public final ComponentDownloadstationV30ContentBinding includeDownloadstationContent;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  private LayoutDownloadstationV30Binding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout downloadstationRoot,
      @NonNull ComponentDownloadstationV30ContentBinding includeDownloadstationContent,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull ComponentLoadingBinding loadingContent) {
    this.rootView = rootView;
    this.downloadstationRoot = downloadstationRoot;
    this.includeDownloadstationContent = includeDownloadstationContent;
    this.includeTitleBar = includeTitleBar;
    this.loadingContent = loadingContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadstationV30Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadstationV30Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not given to the inflater. The parent only shapes the root's layout
    // parameters, and the root is joined to it by addView below.
    View root = inflater.inflate(R.layout.layout_downloadstation_v30, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadstationV30Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its resource name is reported.
    int id;
    missingId: {
      // Unlike the v420 layout, the root here is a FrameLayout, and downloadstationRoot is a
      // separate child that must be found by ID.
      id = R.id.downloadstation_root;
      RelativeLayout downloadstationRoot = ViewBindings.findChildViewById(rootView, id);
      if (downloadstationRoot == null) {
        break missingId;
      }

      id = R.id.include_downloadstation_content;
      // Each include is found as a plain View and handed to its own binding's bind, which resolves
      // the views inside it.
      View includeDownloadstationContent = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadstationContent == null) {
        break missingId;
      }
      ComponentDownloadstationV30ContentBinding binding_includeDownloadstationContent = ComponentDownloadstationV30ContentBinding.bind(includeDownloadstationContent);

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

      // The root is cast to FrameLayout only here, after all lookups. A root of another type
      // therefore fails only once every child has been found.
      return new LayoutDownloadstationV30Binding((FrameLayout) rootView, downloadstationRoot,
          binding_includeDownloadstationContent, binding_includeTitleBar, binding_loadingContent);
    }
    // id holds the ID being checked at the break, for example R.id.include_title_bar when the
    // content include exists but the title bar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

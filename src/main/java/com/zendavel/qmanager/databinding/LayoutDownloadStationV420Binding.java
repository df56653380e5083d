/*
 * Holds typed references to the views of the layout_download_station_v420 layout: its
 * RelativeLayout root and two included sub-layouts, each wrapped in its own binding. The inflate
 * overloads inflate the resource and pass the result to bind, which looks up each child by ID and
 * throws if one is absent. bind can also be used on a view that was inflated elsewhere.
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

public final class LayoutDownloadStationV420Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout downloadstationRoot;

  @NonNull
  public final ComponentDownloadStationV420ContentBinding includeDownloadstationContent;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  private LayoutDownloadStationV420Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout downloadstationRoot,
      @NonNull ComponentDownloadStationV420ContentBinding includeDownloadstationContent,
      @NonNull ComponentLoadingBinding loadingContent) {
    this.rootView = rootView;
    this.downloadstationRoot = downloadstationRoot;
    this.includeDownloadstationContent = includeDownloadstationContent;
    this.loadingContent = loadingContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDownloadStationV420Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDownloadStationV420Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater. The parent only supplies layout parameters, and
    // addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_download_station_v420, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDownloadStationV420Binding bind(@NonNull View rootView) {
    // The first missing child view breaks out of the block and its resource name is reported.
    int id;
    missingId: {
      // The root itself serves as downloadstationRoot, so it needs no lookup. A root of another
      // type fails this cast before any ID is checked.
      RelativeLayout downloadstationRoot = (RelativeLayout) rootView;

      id = R.id.include_downloadstation_content;
      View includeDownloadstationContent = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadstationContent == null) {
        break missingId;
      }
      ComponentDownloadStationV420ContentBinding binding_includeDownloadstationContent = ComponentDownloadStationV420ContentBinding.bind(includeDownloadstationContent);

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      return new LayoutDownloadStationV420Binding((RelativeLayout) rootView, downloadstationRoot,
          binding_includeDownloadstationContent, binding_loadingContent);
    }
    // id still holds the ID being looked up at the break, for example R.id.loading_content when
    // only the loading include is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

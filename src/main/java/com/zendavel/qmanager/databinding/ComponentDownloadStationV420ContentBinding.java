/*
 * Wraps the component_download_station_v420_content layout, whose root is a ViewFlipper with two
 * included layouts, a category list and a download list. Each is exposed as its own binding
 * object. bind locates each include by id and delegates to that include's bind, category first. A
 * missing include, or a missing child inside either included layout, ends in a
 * NullPointerException, so a returned binding always holds two fully bound nested bindings.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentDownloadStationV420ContentBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final WidgetDownloadStationV420CategoryListBinding includeDownloadstationCategory;

  @NonNull
  public final WidgetDownloadStationV420ListBinding includeDownloadstationList;

  /**
   * Private; bind calls it only once both nested bindings exist.
   */
  private ComponentDownloadStationV420ContentBinding(@NonNull ViewFlipper rootView,
      @NonNull WidgetDownloadStationV420CategoryListBinding includeDownloadstationCategory,
      @NonNull WidgetDownloadStationV420ListBinding includeDownloadstationList) {
    this.rootView = rootView;
    this.includeDownloadstationCategory = includeDownloadstationCategory;
    this.includeDownloadstationList = includeDownloadstationList;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDownloadStationV420ContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the ViewFlipper is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDownloadStationV420ContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not parent.
    View root = inflater.inflate(R.layout.component_download_station_v420_content, parent, false);
    if (attachToParent) {
      // addView requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDownloadStationV420ContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_downloadstation_category;
      // Found as a plain View because its type is set by the included layout.
      View includeDownloadstationCategory = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadstationCategory == null) {
        break missingId;
      }
      // This nested bind may throw for a missing child inside the category layout, so the list
      // include is never looked up in that case.
      WidgetDownloadStationV420CategoryListBinding binding_includeDownloadstationCategory = WidgetDownloadStationV420CategoryListBinding.bind(includeDownloadstationCategory);

      // Reached only after the category include has bound, so when both includes are missing the
      // category id is the one reported.
      id = R.id.include_downloadstation_list;
      View includeDownloadstationList = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadstationList == null) {
        break missingId;
      }
      WidgetDownloadStationV420ListBinding binding_includeDownloadstationList = WidgetDownloadStationV420ListBinding.bind(includeDownloadstationList);

      // The cast requires rootView to be a ViewFlipper, else ClassCastException.
      return new ComponentDownloadStationV420ContentBinding((ViewFlipper) rootView,
          binding_includeDownloadstationCategory, binding_includeDownloadstationList);
    }
    // Reports only a missing include; errors from a nested bind are thrown from inside that bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

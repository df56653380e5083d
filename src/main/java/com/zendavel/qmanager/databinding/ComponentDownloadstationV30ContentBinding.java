/*
 * Binds the views of the component_downloadstation_v30_content layout, whose root is a ViewFlipper
 * holding two included sub-layouts. Both inflate overloads lead to bind. bind looks up each
 * include by ID under the root, wraps it in its own nested binding, and passes the root and both
 * nested bindings to the private constructor. A missing include stops binding with a
 * NullPointerException that names its ID.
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

public final class ComponentDownloadstationV30ContentBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final WidgetDownloadstationV30CategoryListBinding includeDownloadstationCategory;

  @NonNull
  public final WidgetDownloadstationV30ListBinding includeDownloadstationList;

  private ComponentDownloadstationV30ContentBinding(@NonNull ViewFlipper rootView,
      @NonNull WidgetDownloadstationV30CategoryListBinding includeDownloadstationCategory,
      @NonNull WidgetDownloadstationV30ListBinding includeDownloadstationList) {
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
  public static ComponentDownloadstationV30ContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDownloadstationV30ContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so the returned binding's
    // root is the inflated view itself rather than the parent; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.component_downloadstation_v30_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDownloadstationV30ContentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break out of the labeled block it still
    // holds the ID that was not found; if both includes are missing, the category one is reported
    // since it is checked first.
    int id;
    missingId: {
      id = R.id.include_downloadstation_category;
      View includeDownloadstationCategory = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadstationCategory == null) {
        break missingId;
      }
      WidgetDownloadstationV30CategoryListBinding binding_includeDownloadstationCategory = WidgetDownloadstationV30CategoryListBinding.bind(includeDownloadstationCategory);

      id = R.id.include_downloadstation_list;
      View includeDownloadstationList = ViewBindings.findChildViewById(rootView, id);
      if (includeDownloadstationList == null) {
        break missingId;
      }
      WidgetDownloadstationV30ListBinding binding_includeDownloadstationList = WidgetDownloadstationV30ListBinding.bind(includeDownloadstationList);

      // The cast throws ClassCastException if bind is handed a root that is not a ViewFlipper.
      return new ComponentDownloadstationV30ContentBinding((ViewFlipper) rootView,
          binding_includeDownloadstationCategory, binding_includeDownloadstationList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the layout_virtualization_station_vm_list layout: inflate builds the views and bind
 * collects six required children, wrapping the included loading component in its own binding.
 * Lookups run in a fixed order, and the first absent id stops binding with a NullPointerException
 * naming it. The returned object holds all six children beside the LinearLayout root for direct
 * field access.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.qpkg.virtualizationstation.BaseGridListView;

public final class LayoutVirtualizationStationVmListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * BaseGridListView is a view type from another package; it is found by id like the platform
   * views, with no extra checks here.
   */
  @NonNull
  public final BaseGridListView bglvVmList;

  @NonNull
  public final ImageView ivVmListEmpty;

  /**
   * Included loading component, wrapped in its own binding once found.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  /**
   * Found separately from bglvVmList; bind only requires both ids to exist under the root and does
   * not check how the views are nested.
   */
  @NonNull
  public final SwipeRefreshLayout srlVmList;

  @NonNull
  public final ScrollView svVmListEmpty;

  @NonNull
  public final TextView tvVmListEmpty;

  private LayoutVirtualizationStationVmListBinding(@NonNull LinearLayout rootView,
      @NonNull BaseGridListView bglvVmList, @NonNull ImageView ivVmListEmpty,
      @NonNull ComponentLoadingBinding loadingContent, @NonNull SwipeRefreshLayout srlVmList,
      @NonNull ScrollView svVmListEmpty, @NonNull TextView tvVmListEmpty) {
    this.rootView = rootView;
    this.bglvVmList = bglvVmList;
    this.ivVmListEmpty = ivVmListEmpty;
    this.loadingContent = loadingContent;
    this.srlVmList = srlVmList;
    this.svVmListEmpty = svVmListEmpty;
    this.tvVmListEmpty = tvVmListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVirtualizationStationVmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVirtualizationStationVmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so root is this layout's own top view; when attachToParent is true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_virtualization_station_vm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVirtualizationStationVmListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if iv_vm_list_empty and tv_vm_list_empty are both absent, bglv_vm_list is found,
    // the break fires at the second step with id set to iv_vm_list_empty, and only that id is
    // named.
    missingId: {
      id = R.id.bglv_vm_list;
      BaseGridListView bglvVmList = ViewBindings.findChildViewById(rootView, id);
      if (bglvVmList == null) {
        break missingId;
      }

      id = R.id.iv_vm_list_empty;
      ImageView ivVmListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivVmListEmpty == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // Wrapped only after the null check, so an absent include is reported under loading_content.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.srl_vm_list;
      SwipeRefreshLayout srlVmList = ViewBindings.findChildViewById(rootView, id);
      if (srlVmList == null) {
        break missingId;
      }

      id = R.id.sv_vm_list_empty;
      ScrollView svVmListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (svVmListEmpty == null) {
        break missingId;
      }

      id = R.id.tv_vm_list_empty;
      TextView tvVmListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvVmListEmpty == null) {
        break missingId;
      }

      // Cast to LinearLayout only after all six lookups pass; arguments follow the constructor's
      // order.
      return new LayoutVirtualizationStationVmListBinding((LinearLayout) rootView, bglvVmList,
          ivVmListEmpty, binding_loadingContent, srlVmList, svVmListEmpty, tvVmListEmpty);
    }
    // Reached only through a break; the resource name makes the failing id readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

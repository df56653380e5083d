/*
 * Binds the search-list layout, which holds two included sub-layouts, a history ListView, a
 * SearchView and an empty-state group. The flow is the same as in the other list bindings: inflate
 * creates the tree, bind resolves each id in a fixed order, and the first missing view aborts with
 * an exception that names it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutQuwakeupSearchListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This wraps the included device-list layout, so its own children are reached through this
   * binding, not through fields here.
   */
  @NonNull
  public final WidgetQuwakeupDeviceListBinding includeSearchList;

  @NonNull
  public final ImageView ivSearchListEmpty;

  @NonNull
  public final LinearLayout llSearchListEmpty;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final ListView lvQuwakeupDeviceHistory;

  @NonNull
  public final SearchView searchviewSearchList;

  @NonNull
  public final TextView tvSearchListEmpty;

  /**
   * The constructor is private; its arguments arrive already non-null because bind breaks out on
   * every missing lookup.
   */
  private LayoutQuwakeupSearchListBinding(@NonNull ConstraintLayout rootView,
      @NonNull WidgetQuwakeupDeviceListBinding includeSearchList,
      @NonNull ImageView ivSearchListEmpty, @NonNull LinearLayout llSearchListEmpty,
      @NonNull ComponentLoadingBinding loadingContent,
      @NonNull ListView lvQuwakeupDeviceHistory, @NonNull SearchView searchviewSearchList,
      @NonNull TextView tvSearchListEmpty) {
    this.rootView = rootView;
    this.includeSearchList = includeSearchList;
    this.ivSearchListEmpty = ivSearchListEmpty;
    this.llSearchListEmpty = llSearchListEmpty;
    this.loadingContent = loadingContent;
    this.lvQuwakeupDeviceHistory = lvQuwakeupDeviceHistory;
    this.searchviewSearchList = searchviewSearchList;
    this.tvSearchListEmpty = tvSearchListEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attaching, so the returned view is the layout root;
    // addView below then attaches it exactly once.
    View root = inflater.inflate(R.layout.layout_quwakeup_search_list, parent, false);
    // A true attachToParent requires a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupSearchListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.include_search_list;
      View includeSearchList = ViewBindings.findChildViewById(rootView, id);
      if (includeSearchList == null) {
        break missingId;
      }
      // The include is bound as soon as it is found, so its nested binding is built before the
      // later lookups are checked; a missing view further down still discards it and throws.
      WidgetQuwakeupDeviceListBinding binding_includeSearchList = WidgetQuwakeupDeviceListBinding.bind(includeSearchList);

      id = R.id.iv_search_list_empty;
      ImageView ivSearchListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchListEmpty == null) {
        break missingId;
      }

      id = R.id.ll_search_list_empty;
      LinearLayout llSearchListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llSearchListEmpty == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // The loading include is handled the same way, with its view replaced by its binding before
      // it is stored.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.lv_quwakeup_device_history;
      ListView lvQuwakeupDeviceHistory = ViewBindings.findChildViewById(rootView, id);
      if (lvQuwakeupDeviceHistory == null) {
        break missingId;
      }

      id = R.id.searchview_search_list;
      SearchView searchviewSearchList = ViewBindings.findChildViewById(rootView, id);
      if (searchviewSearchList == null) {
        break missingId;
      }

      id = R.id.tv_search_list_empty;
      TextView tvSearchListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchListEmpty == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new LayoutQuwakeupSearchListBinding((ConstraintLayout) rootView,
          binding_includeSearchList, ivSearchListEmpty, llSearchListEmpty, binding_loadingContent,
          lvQuwakeupDeviceHistory, searchviewSearchList, tvSearchListEmpty);
    }
    // Java keeps labels apart from local variables, so this String and the block label can share
    // the name missingId.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

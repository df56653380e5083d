/*
 * Binds the system message list layout so its views can be reached as typed fields. inflate()
 * builds the tree from R.layout.qne_layout_system_message_list and passes the root to bind().
 * bind() resolves eight required views in a fixed order and stores them in final fields. Four
 * CheckedTextView filters, a SystemMessageFilter view and a TabLayout are kept as views, while the
 * message list and loading includes are kept as their own bindings. If any lookup returns null,
 * binding stops with a NullPointerException naming that id, so every field of a returned instance
 * is set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.systemlogs.SystemMessageFilter;

public final class QneLayoutSystemMessageListBinding implements ViewBinding {
  /**
   * Top of the layout. bind() casts to LinearLayout, so the layout's root element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four CheckedTextView fields are separate children of the root, each found by its own id.
   * Nothing in this class links their checked states to each other or to logTypeFilter.
   */
  @NonNull
  public final CheckedTextView filterAll;

  @NonNull
  public final CheckedTextView filterError;

  @NonNull
  public final CheckedTextView filterInfo;

  @NonNull
  public final CheckedTextView filterWarning;

  /**
   * A nested binding for the included message list. Its children are reached through this object.
   */
  @NonNull
  public final WidgetSystemMessageListBinding includeSystemMessageList;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  /**
   * An app-specific view type. The generic return of findChildViewById is cast to
   * SystemMessageFilter on assignment, so a view of another class under this id would fail with a
   * ClassCastException.
   */
  @NonNull
  public final SystemMessageFilter logTypeFilter;

  @NonNull
  public final TabLayout systemMessageSlidingTabs;

  private QneLayoutSystemMessageListBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView filterAll, @NonNull CheckedTextView filterError,
      @NonNull CheckedTextView filterInfo, @NonNull CheckedTextView filterWarning,
      @NonNull WidgetSystemMessageListBinding includeSystemMessageList,
      @NonNull ComponentLoadingBinding loadingContent,
      @NonNull SystemMessageFilter logTypeFilter,
      @NonNull TabLayout systemMessageSlidingTabs) {
    this.rootView = rootView;
    this.filterAll = filterAll;
    this.filterError = filterError;
    this.filterInfo = filterInfo;
    this.filterWarning = filterWarning;
    this.includeSystemMessageList = includeSystemMessageList;
    this.loadingContent = loadingContent;
    this.logTypeFilter = logTypeFilter;
    this.systemMessageSlidingTabs = systemMessageSlidingTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneLayoutSystemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. The caller must add getRoot() to a container
    // before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneLayoutSystemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the value handed to bind() is the layout's own root and not the parent.
    // Passing parent only lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.qne_layout_system_message_list, parent, false);
    if (attachToParent) {
      // Attaching by hand requires parent to be non-null when attachToParent is true, or this call
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneLayoutSystemMessageListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.filter_all;
      // The filter lookups run first, in the order all, error, info, warning. That order decides
      // which id is reported when more than one is missing.
      CheckedTextView filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = R.id.filter_error;
      CheckedTextView filterError = ViewBindings.findChildViewById(rootView, id);
      if (filterError == null) {
        break missingId;
      }

      id = R.id.filter_info;
      CheckedTextView filterInfo = ViewBindings.findChildViewById(rootView, id);
      if (filterInfo == null) {
        break missingId;
      }

      id = R.id.filter_warning;
      CheckedTextView filterWarning = ViewBindings.findChildViewById(rootView, id);
      if (filterWarning == null) {
        break missingId;
      }

      id = R.id.include_system_message_list;
      View includeSystemMessageList = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemMessageList == null) {
        break missingId;
      }
      // Wrapped only after the null check above, so WidgetSystemMessageListBinding.bind never
      // receives null.
      WidgetSystemMessageListBinding binding_includeSystemMessageList = WidgetSystemMessageListBinding.bind(includeSystemMessageList);

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.log_type_filter;
      // The same generic lookup as the other views. The cast to SystemMessageFilter happens here,
      // after the view is found and before the null check.
      SystemMessageFilter logTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (logTypeFilter == null) {
        break missingId;
      }

      id = R.id.system_message_sliding_tabs;
      TabLayout systemMessageSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (systemMessageSlidingTabs == null) {
        break missingId;
      }

      // All eight lookups succeeded. The four CheckedTextView arguments share a type, so swapping
      // two of them would still compile but would cross-wire the filter fields.
      return new QneLayoutSystemMessageListBinding((LinearLayout) rootView, filterAll, filterError,
          filterInfo, filterWarning, binding_includeSystemMessageList, binding_loadingContent,
          logTypeFilter, systemMessageSlidingTabs);
    }
    // For example, if filter_warning is absent, the first three lookups succeed and id is
    // R.id.filter_warning when the break runs. The message names that id, and the five later views
    // are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

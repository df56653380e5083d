/*
 * Binds the fragment_system_message_list layout: two checkable log selectors, a TabLayout, a
 * SystemMessageFunctionSubmenu filter and an included list layout. inflate inflates the layout and
 * passes the root to bind. bind checks each view in turn and hands the included layout to its own
 * binding, so that nested holder is available through one field. If any required view is absent,
 * bind throws with the first missing id, and no partial holder is returned.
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
import com.zendavel.qmanagerhd.qts.SystemMessage.SystemMessageFunctionSubmenu;

public final class FragmentSystemMessageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout fragmentSystemmessageRoot;

  /**
   * Holds the included layout's binding rather than a raw view, so the included layout's children
   * are reached through this field.
   */
  @NonNull
  public final WidgetSystemMessageListBinding includeSystemMessageList;

  @NonNull
  public final SystemMessageFunctionSubmenu logTypeFilter;

  @NonNull
  public final TabLayout slidingTabs;

  @NonNull
  public final CheckedTextView systemmessageConnectLog;

  @NonNull
  public final CheckedTextView systemmessageEventLog;

  private FragmentSystemMessageListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentSystemmessageRoot,
      @NonNull WidgetSystemMessageListBinding includeSystemMessageList,
      @NonNull SystemMessageFunctionSubmenu logTypeFilter, @NonNull TabLayout slidingTabs,
      @NonNull CheckedTextView systemmessageConnectLog,
      @NonNull CheckedTextView systemmessageEventLog) {
    this.rootView = rootView;
    this.fragmentSystemmessageRoot = fragmentSystemmessageRoot;
    this.includeSystemMessageList = includeSystemMessageList;
    this.logTypeFilter = logTypeFilter;
    this.slidingTabs = slidingTabs;
    this.systemmessageConnectLog = systemmessageConnectLog;
    this.systemmessageEventLog = systemmessageEventLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSystemMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSystemMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Passing attachToParent true with a null
    // parent makes the addView below throw.
    View root = inflater.inflate(R.layout.fragment_system_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSystemMessageListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Done before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException even when all children are present.
      LinearLayout fragmentSystemmessageRoot = (LinearLayout) rootView;

      // This id belongs to the include element and so names the root of the included layout. That
      // root is looked up first, and then WidgetSystemMessageListBinding.bind runs its lookups
      // before the remaining ones below.
      id = R.id.include_system_message_list;
      View includeSystemMessageList = ViewBindings.findChildViewById(rootView, id);
      if (includeSystemMessageList == null) {
        break missingId;
      }
      WidgetSystemMessageListBinding binding_includeSystemMessageList = WidgetSystemMessageListBinding.bind(includeSystemMessageList);

      id = R.id.log_type_filter;
      // The generic lookup returns the view cast to SystemMessageFunctionSubmenu at this
      // assignment, so a view of another class with this id fails here with a ClassCastException.
      SystemMessageFunctionSubmenu logTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (logTypeFilter == null) {
        break missingId;
      }

      id = R.id.sliding_tabs;
      TabLayout slidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      // The connect-log and event-log selectors are checked last, in that order. If both are
      // absent, only systemmessage_connect_log is reported.
      id = R.id.systemmessage_connect_log;
      CheckedTextView systemmessageConnectLog = ViewBindings.findChildViewById(rootView, id);
      if (systemmessageConnectLog == null) {
        break missingId;
      }

      id = R.id.systemmessage_event_log;
      CheckedTextView systemmessageEventLog = ViewBindings.findChildViewById(rootView, id);
      if (systemmessageEventLog == null) {
        break missingId;
      }

      return new FragmentSystemMessageListBinding((LinearLayout) rootView, fragmentSystemmessageRoot,
          binding_includeSystemMessageList, logTypeFilter, slidingTabs, systemmessageConnectLog,
          systemmessageEventLog);
    }
    // id still holds the last id that was assigned, which is the one whose lookup returned null,
    // shown as package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

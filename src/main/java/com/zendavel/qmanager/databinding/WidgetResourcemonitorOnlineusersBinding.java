/*
 * Binds a layout whose root is the custom OnlineUsers view to its ListView and SwipeRefreshLayout
 * children. inflate ends in bind, which looks up both ids and throws a NullPointerException naming
 * the first one it cannot find. Otherwise bind returns a binding whose getRoot hands back the
 * OnlineUsers instance.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.OnlineUsers;

public final class WidgetResourcemonitorOnlineusersBinding implements ViewBinding {
  /**
   * This field is typed as OnlineUsers, so the inflated layout's root element must be that class.
   * bind casts to it.
   */
  @NonNull
  private final OnlineUsers rootView;

  @NonNull
  public final ListView onlineuserslist;

  @NonNull
  public final SwipeRefreshLayout swiperefreshOnlineusers;

  private WidgetResourcemonitorOnlineusersBinding(@NonNull OnlineUsers rootView,
      @NonNull ListView onlineuserslist,
      @NonNull SwipeRefreshLayout swiperefreshOnlineusers) {
    this.rootView = rootView;
    this.onlineuserslist = onlineuserslist;
    this.swiperefreshOnlineusers = swiperefreshOnlineusers;
  }

  @Override
  @NonNull
  public OnlineUsers getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorOnlineusersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetResourcemonitorOnlineusersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater create matching LayoutParams without attaching the root.
    // If attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_onlineusers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The list is looked up before the refresh layout, so when both are absent the message names
   * onlineuserslist.
   */
  @NonNull
  public static WidgetResourcemonitorOnlineusersBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.onlineuserslist;
      ListView onlineuserslist = ViewBindings.findChildViewById(rootView, id);
      if (onlineuserslist == null) {
        break missingId;
      }

      id = R.id.swiperefresh_onlineusers;
      SwipeRefreshLayout swiperefreshOnlineusers = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshOnlineusers == null) {
        break missingId;
      }

      // Both children are found before the cast, so a root of another class causes a
      // ClassCastException only after the id checks pass.
      return new WidgetResourcemonitorOnlineusersBinding((OnlineUsers) rootView, onlineuserslist,
          swiperefreshOnlineusers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout rooted in the custom Process view to a ListView, a SwipeRefreshLayout and a
 * nested title-row binding. bind looks up processlist, then processlist_title, then
 * swiperefresh_process. It hands processlist_title to
 * WidgetResourcemonitorProcessTitleListitemBinding.bind, so the header's column views are reached
 * through processlistTitle. Any missing id ends in a NullPointerException that names it.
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
import com.zendavel.qmanagerhd.qts.ResourceMonitor.Process;

public final class WidgetResourcemonitorProcessBinding implements ViewBinding {
  @NonNull
  private final Process rootView;

  @NonNull
  public final ListView processlist;

  /**
   * Holds the header row's own binding rather than its view; the header's root is available as
   * processlistTitle.getRoot().
   */
  @NonNull
  public final WidgetResourcemonitorProcessTitleListitemBinding processlistTitle;

  @NonNull
  public final SwipeRefreshLayout swiperefreshProcess;

  private WidgetResourcemonitorProcessBinding(@NonNull Process rootView,
      @NonNull ListView processlist,
      @NonNull WidgetResourcemonitorProcessTitleListitemBinding processlistTitle,
      @NonNull SwipeRefreshLayout swiperefreshProcess) {
    this.rootView = rootView;
    this.processlist = processlist;
    this.processlistTitle = processlistTitle;
    this.swiperefreshProcess = swiperefreshProcess;
  }

  @Override
  @NonNull
  public Process getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetResourcemonitorProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetResourcemonitorProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_resourcemonitor_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetResourcemonitorProcessBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.processlist;
      ListView processlist = ViewBindings.findChildViewById(rootView, id);
      if (processlist == null) {
        break missingId;
      }

      id = R.id.processlist_title;
      // Fetched as a plain View because only the nested bind needs its concrete type, and that
      // bind casts it to LinearLayout.
      View processlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (processlistTitle == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException for a missing column id, without going
      // through missingId, so swiperefresh_process is never checked in that case. Its lookups
      // search only inside the title view.
      WidgetResourcemonitorProcessTitleListitemBinding binding_processlistTitle = WidgetResourcemonitorProcessTitleListitemBinding.bind(processlistTitle);

      id = R.id.swiperefresh_process;
      SwipeRefreshLayout swiperefreshProcess = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshProcess == null) {
        break missingId;
      }

      // The cast to Process comes after every lookup, so a root of another type fails with a
      // ClassCastException only once all children are known to exist.
      return new WidgetResourcemonitorProcessBinding((Process) rootView, processlist,
          binding_processlistTitle, swiperefreshProcess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

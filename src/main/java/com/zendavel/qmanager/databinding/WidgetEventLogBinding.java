/*
 * Binds the event log layout, a LinearLayout root holding one ListView. inflate reads the layout,
 * and bind checks that the listview_event_log child exists before building the instance.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetEventLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listviewEventLog;

  private WidgetEventLogBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listviewEventLog) {
    this.rootView = rootView;
    this.listviewEventLog = listviewEventLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEventLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEventLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Attachment happens by hand below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_event_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEventLogBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    missingId: {
      // This ListView is the sole required child, so its id is the only one the exception can
      // report.
      ListView listviewEventLog = ViewBindings.findChildViewById(rootView, R.id.listview_event_log);
      if (listviewEventLog == null) {
        id = R.id.listview_event_log;
        break missingId;
      }

      // The root is cast last, so a root that is not a LinearLayout throws ClassCastException
      // instead of the missing-view message.
      return new WidgetEventLogBinding((LinearLayout) rootView, listviewEventLog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a RelativeLayout root that holds one ListView with ID listItem. bind looks it up under the
 * root and throws NullPointerException with the resource name if it is absent. Otherwise it casts
 * the root and returns the binding, so callers can use listItem and getRoot without null checks.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * A view-binding class for the layout "widget_view_mode.xml".
 */
public final class WidgetViewModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listItem;

  private WidgetViewModeBinding(@NonNull RelativeLayout rootView, @NonNull ListView listItem) {
    this.rootView = rootView;
    this.listItem = listItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetViewModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with false, then calls addView if attachment is requested, which needs a non-null
   * parent.
   */
  @NonNull
  public static WidgetViewModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_view_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetViewModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listItem;
      ListView listItem = ViewBindings.findChildViewById(rootView, id);
      if (listItem == null) {
        break missingId;
      }

      // ClassCastException here means the layout's root is not a RelativeLayout.
      return new WidgetViewModeBinding((RelativeLayout) rootView, listItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_systemtools_blocklist_headitem layout, whose content is a single TextView root,
 * so the binding holds no child references and bind only checks the root and casts it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class WidgetSystemtoolsBlocklistHeaditemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private WidgetSystemtoolsBlocklistHeaditemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSystemtoolsBlocklistHeaditemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSystemtoolsBlocklistHeaditemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent for layout params but does not attach, so bind receives the TextView root;
    // a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_systemtools_blocklist_headitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSystemtoolsBlocklistHeaditemBinding bind(@NonNull View rootView) {
    // With no children to find, this null check is the only validation; after it, a root that is
    // not a TextView throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetSystemtoolsBlocklistHeaditemBinding((TextView) rootView);
  }
}

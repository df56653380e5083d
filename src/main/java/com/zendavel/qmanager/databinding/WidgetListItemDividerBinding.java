/*
 * Wraps the list divider layout, whose root is a plain View with no child views to bind, so the
 * binding only holds and returns that root.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class WidgetListItemDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private WidgetListItemDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, the view is added by hand and the
    // parent must not be null.
    View root = inflater.inflate(R.layout.widget_list_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItemDividerBinding bind(@NonNull View rootView) {
    // The only check in bind: a null root throws with the message "rootView". Any non-null view is
    // accepted with no type or child check.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetListItemDividerBinding(rootView);
  }
}

/*
 * Wraps the widget_app_repository_item layout, whose root is itself a CheckedTextView, so bind
 * searches for no child views. The inflate methods delegate to bind. The one view is exposed both
 * through getRoot and through ctvAppRepositoryItem.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class WidgetAppRepositoryItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  @NonNull
  public final CheckedTextView ctvAppRepositoryItem;

  private WidgetAppRepositoryItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView ctvAppRepositoryItem) {
    this.rootView = rootView;
    this.ctvAppRepositoryItem = ctvAppRepositoryItem;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAppRepositoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppRepositoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_app_repository_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // attachToParent with a null parent makes addView throw.
    return bind(root);
  }

  @NonNull
  public static WidgetAppRepositoryItemBinding bind(@NonNull View rootView) {
    // Without a lookup nothing would touch rootView, and casting null succeeds. This check keeps a
    // binding with null fields from being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root serves as the item view itself. A root of another class throws ClassCastException
    // here.
    CheckedTextView ctvAppRepositoryItem = (CheckedTextView) rootView;

    return new WidgetAppRepositoryItemBinding((CheckedTextView) rootView, ctvAppRepositoryItem);
  }
}

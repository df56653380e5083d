/*
 * Wraps a layout whose root is itself a CheckedTextView, so the binding holds only that root and
 * bind looks up no children.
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

public final class WidgetNasSysinfoCheckedTextItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  private WidgetNasSysinfoCheckedTextItemBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoCheckedTextItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoCheckedTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView runs only when attachToParent is true, and it needs a non-null
    // parent then.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_checked_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoCheckedTextItemBinding bind(@NonNull View rootView) {
    // A null root throws an exception carrying the text "rootView". The cast below throws
    // ClassCastException if the root is not a CheckedTextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WidgetNasSysinfoCheckedTextItemBinding((CheckedTextView) rootView);
  }
}

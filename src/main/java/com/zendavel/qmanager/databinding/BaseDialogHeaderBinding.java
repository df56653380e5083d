/*
 * Binds R.layout.base_dialog_header, whose root is a single TextView that also serves as tvTitle,
 * so bind needs no id lookup.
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

public final class BaseDialogHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private BaseDialogHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.base_dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Rejects a null root with a NullPointerException whose message is "rootView". A non-null root
   * that is not a TextView throws ClassCastException at the cast.
   */
  @NonNull
  public static BaseDialogHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvTitle = (TextView) rootView;

    // rootView and tvTitle refer to the same view, so changes made through either field affect one
    // TextView.
    return new BaseDialogHeaderBinding((TextView) rootView, tvTitle);
  }
}

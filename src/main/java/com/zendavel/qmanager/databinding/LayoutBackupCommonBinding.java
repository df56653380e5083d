/*
 * Wraps a layout whose root is a LinearLayout with no bound children. inflate creates the tree,
 * and bind only null-checks and casts the root.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class LayoutBackupCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutBackupCommonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackupCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackupCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView. A null parent with attachToParent true throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.layout_backup_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackupCommonBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard before the cast. A root of another
    // type still fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutBackupCommonBinding((LinearLayout) rootView);
  }
}

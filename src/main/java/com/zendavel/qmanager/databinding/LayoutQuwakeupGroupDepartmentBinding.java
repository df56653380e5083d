/*
 * Binds the layout_quwakeup_group_department layout, a LinearLayout root with a single
 * FrameLayout, fl_group_department_content, exposed as a field. inflate builds the tree and calls
 * bind. bind returns the binding when that FrameLayout is found and otherwise throws a
 * NullPointerException naming its id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutQuwakeupGroupDepartmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flGroupDepartmentContent;

  private LayoutQuwakeupGroupDepartmentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flGroupDepartmentContent) {
    this.rootView = rootView;
    this.flGroupDepartmentContent = flGroupDepartmentContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupGroupDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupGroupDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so parent supplies only layout params. With attachToParent
    // true it is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_quwakeup_group_department, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupGroupDepartmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // With only one lookup, a break here always means fl_group_department_content was not found
    // below the root.
    missingId: {
      id = R.id.fl_group_department_content;
      FrameLayout flGroupDepartmentContent = ViewBindings.findChildViewById(rootView, id);
      if (flGroupDepartmentContent == null) {
        break missingId;
      }

      // Fails with ClassCastException instead if the root is not a LinearLayout.
      return new LayoutQuwakeupGroupDepartmentBinding((LinearLayout) rootView,
          flGroupDepartmentContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_quwakeup_add_group_dialog layout, a LinearLayout holding an EditText and a
 * TextView, so callers read the input and set the label through fields. inflate builds the views
 * and passes them to bind, which looks up both ids and either constructs the holder or throws an
 * exception naming the absent one.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetQuwakeupAddGroupDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText edittextAddGroup;

  @NonNull
  public final TextView tvAddGroup;

  private WidgetQuwakeupAddGroupDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText edittextAddGroup, @NonNull TextView tvAddGroup) {
    this.rootView = rootView;
    this.edittextAddGroup = edittextAddGroup;
    this.tvAddGroup = tvAddGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuwakeupAddGroupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuwakeupAddGroupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_quwakeup_add_group_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuwakeupAddGroupDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The EditText is looked up first; if it is missing, tv_add_group is never searched and the
      // message names edittext_add_group.
      id = R.id.edittext_add_group;
      EditText edittextAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (edittextAddGroup == null) {
        break missingId;
      }

      id = R.id.tv_add_group;
      TextView tvAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvAddGroup == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new WidgetQuwakeupAddGroupDialogBinding((LinearLayout) rootView, edittextAddGroup,
          tvAddGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

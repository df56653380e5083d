/*
 * Binds the row_qm_warning layout, whose root is a LinearLayout, to typed fields for its warning
 * icon and message text. Both inflate overloads end in bind. bind looks each child up once and
 * either builds the binding or throws NullPointerException naming the first id it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class RowQmWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWarningIcon;

  @NonNull
  public final TextView tvWarningMessage;

  private RowQmWarningBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivWarningIcon,
      @NonNull TextView tvWarningMessage) {
    this.rootView = rootView;
    this.ivWarningIcon = ivWarningIcon;
    this.tvWarningMessage = tvWarningMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQmWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQmWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Inflating with attach set would return the
    // parent rather than this row, so attaching happens separately below.
    View root = inflater.inflate(R.layout.row_qm_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQmWarningBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out and is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.iv_warning_icon;
      ImageView ivWarningIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivWarningIcon == null) {
        break missingId;
      }

      id = R.id.tv_warning_message;
      TextView tvWarningMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMessage == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even when both children
      // were found.
      return new RowQmWarningBinding((LinearLayout) rootView, ivWarningIcon, tvWarningMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

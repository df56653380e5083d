/*
 * Gives typed access to the views of the layout_normal_user_main_frame layout: one ImageView and
 * three TextViews whose ids end in ip, name and note. inflate builds the tree and passes it to
 * bind. bind looks up the four children by id in a fixed order and constructs the binding only
 * when all are present. A missing child produces a NullPointerException naming its resource
 * instead of an instance.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutNormalUserMainFrameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNormalUserMainFrame;

  @NonNull
  public final TextView tvNormalUserMainFrameIp;

  @NonNull
  public final TextView tvNormalUserMainFrameName;

  @NonNull
  public final TextView tvNormalUserMainFrameNote;

  /**
   * Private; only bind calls it, once all four views have been found.
   */
  private LayoutNormalUserMainFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNormalUserMainFrame, @NonNull TextView tvNormalUserMainFrameIp,
      @NonNull TextView tvNormalUserMainFrameName, @NonNull TextView tvNormalUserMainFrameNote) {
    this.rootView = rootView;
    this.ivNormalUserMainFrame = ivNormalUserMainFrame;
    this.tvNormalUserMainFrameIp = tvNormalUserMainFrameIp;
    this.tvNormalUserMainFrameName = tvNormalUserMainFrameName;
    this.tvNormalUserMainFrameNote = tvNormalUserMainFrameNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNormalUserMainFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNormalUserMainFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params, since the inflater never attaches; adding to
    // parent is done below and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_normal_user_main_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNormalUserMainFrameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so a break leaves it on the failed view; with
    // tv_normal_user_main_frame_ip and tv_normal_user_main_frame_note both absent, only the ip id
    // is reported.
    missingId: {
      id = R.id.iv_normal_user_main_frame;
      ImageView ivNormalUserMainFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalUserMainFrame == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_main_frame_ip;
      TextView tvNormalUserMainFrameIp = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserMainFrameIp == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_main_frame_name;
      TextView tvNormalUserMainFrameName = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserMainFrameName == null) {
        break missingId;
      }

      id = R.id.tv_normal_user_main_frame_note;
      TextView tvNormalUserMainFrameNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalUserMainFrameNote == null) {
        break missingId;
      }

      // The cast needs the root itself to be a ConstraintLayout; a different root type fails here
      // with a ClassCastException.
      return new LayoutNormalUserMainFrameBinding((ConstraintLayout) rootView,
          ivNormalUserMainFrame, tvNormalUserMainFrameIp, tvNormalUserMainFrameName,
          tvNormalUserMainFrameNote);
    }
    // The full resource name of the failed id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the single FrameLayout container in the layout_locate_nas layout, whose
 * root is a LinearLayout. Either inflate overload builds the tree and passes it to bind, which
 * finds the container by id below the root and throws a NullPointerException naming the id if it
 * is absent.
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

public final class LayoutLocateNasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentLocateNas;

  private LayoutLocateNasBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentLocateNas) {
    this.rootView = rootView;
    this.contentLocateNas = contentLocateNas;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLocateNasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLocateNasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind sees the layout's own root; the attach happens afterwards
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_locate_nas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLocateNasBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.content_locate_nas;
      FrameLayout contentLocateNas = ViewBindings.findChildViewById(rootView, id);
      if (contentLocateNas == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LayoutLocateNasBinding((LinearLayout) rootView, contentLocateNas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

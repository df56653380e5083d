/*
 * Gives typed access to the image button and text view of the vertical main-menu button layout,
 * whose root is a RelativeLayout. inflate builds the view tree and hands its root to bind. bind
 * looks up both children by id. It either returns a binding holding them or throws
 * NullPointerException naming the first id it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * View binding for {@link R.layout#widget_mainmenu_button_vertical}.
 */
public final class WidgetMainmenuButtonVerticalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imagebtnMainmenuButton;

  @NonNull
  public final TextView textviewMainmenuButton;

  /**
   * Private, so instances come only from bind, after both lookups have succeeded.
   */
  private WidgetMainmenuButtonVerticalBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton imagebtnMainmenuButton, @NonNull TextView textviewMainmenuButton) {
    this.rootView = rootView;
    this.imagebtnMainmenuButton = imagebtnMainmenuButton;
    this.textviewMainmenuButton = textviewMainmenuButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMainmenuButtonVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMainmenuButtonVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root. A given parent only
    // supplies layout parameters unless attachToParent adds the root explicitly, and that step
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_mainmenu_button_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMainmenuButtonVerticalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The image button is checked first, so if both views are missing the message names
      // imagebtn_mainmenu_button.
      id = R.id.imagebtn_mainmenu_button;
      ImageButton imagebtnMainmenuButton = ViewBindings.findChildViewById(rootView, id);
      if (imagebtnMainmenuButton == null) {
        break missingId;
      }

      id = R.id.textview_mainmenu_button;
      TextView textviewMainmenuButton = ViewBindings.findChildViewById(rootView, id);
      if (textviewMainmenuButton == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, or this cast throws ClassCastException.
      return new WidgetMainmenuButtonVerticalBinding((RelativeLayout) rootView,
          imagebtnMainmenuButton, textviewMainmenuButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

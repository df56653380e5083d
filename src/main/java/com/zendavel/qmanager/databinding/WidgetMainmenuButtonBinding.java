/*
 * Wraps the main menu button layout, a RelativeLayout holding an image button and a text view, as
 * typed final fields. Each inflate call ends in bind, which finds both children by id. It returns
 * a binding only when both exist, and otherwise throws naming the missing one.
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

public final class WidgetMainmenuButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton imagebtnMainmenuButton;

  @NonNull
  public final TextView textviewMainmenuButton;

  private WidgetMainmenuButtonBinding(@NonNull RelativeLayout rootView,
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
  public static WidgetMainmenuButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and the root's layout params are not resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMainmenuButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.widget_mainmenu_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMainmenuButtonBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out with id left at the view searched for. If the image button is
    // missing, the text view is never searched.
    missingId: {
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

      // The cast requires the root to be a RelativeLayout.
      return new WidgetMainmenuButtonBinding((RelativeLayout) rootView, imagebtnMainmenuButton,
          textviewMainmenuButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

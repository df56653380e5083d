/*
 * Binds a LinearLayout root holding an image and a text view. bind finds chooseImage and then
 * chooseText by ID, failing with a NullPointerException that names the first absent one. It
 * exposes the root twice: as getRoot and as the relaGrid field.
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

/**
 * A view-binding class for the layout "widget_view_mode_content.xml".
 */
public final class WidgetViewModeContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView chooseImage;

  @NonNull
  public final TextView chooseText;

  /**
   * Refers to the same object as rootView, not a separate child.
   */
  @NonNull
  public final LinearLayout relaGrid;

  private WidgetViewModeContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView chooseImage, @NonNull TextView chooseText,
      @NonNull LinearLayout relaGrid) {
    this.rootView = rootView;
    this.chooseImage = chooseImage;
    this.chooseText = chooseText;
    this.relaGrid = relaGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetViewModeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the parent only provides layout params, then attaches
   * with addView if requested, which needs parent to be non-null.
   */
  @NonNull
  public static WidgetViewModeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_view_mode_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetViewModeContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chooseImage;
      ImageView chooseImage = ViewBindings.findChildViewById(rootView, id);
      if (chooseImage == null) {
        break missingId;
      }

      id = R.id.chooseText;
      TextView chooseText = ViewBindings.findChildViewById(rootView, id);
      if (chooseText == null) {
        break missingId;
      }

      // relaGrid needs no lookup because it is the root itself; findChildViewById only searches
      // below the root, so a lookup by ID would not find it.
      LinearLayout relaGrid = (LinearLayout) rootView;

      return new WidgetViewModeContentBinding((LinearLayout) rootView, chooseImage, chooseText,
          relaGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

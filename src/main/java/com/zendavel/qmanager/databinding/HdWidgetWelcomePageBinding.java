/*
 * Wraps the welcome page layout: a LinearLayout root with one ImageView and two TextViews, all
 * found by id. inflate builds the tree and hands it to bind. bind checks img_content,
 * textview_detail and textview_introduction in that order and throws a NullPointerException naming
 * the first one missing.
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

public final class HdWidgetWelcomePageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final TextView textviewDetail;

  @NonNull
  public final TextView textviewIntroduction;

  private HdWidgetWelcomePageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgContent,
      @NonNull TextView textviewDetail, @NonNull TextView textviewIntroduction) {
    this.rootView = rootView;
    this.imgContent = imgContent;
    this.textviewDetail = textviewDetail;
    this.textviewIntroduction = textviewIntroduction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdWidgetWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdWidgetWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false takes its layout params without attaching. The addView below then
    // attaches the view, so a null parent with attachToParent set to true fails there.
    View root = inflater.inflate(R.layout.hd_widget_welcome_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdWidgetWelcomePageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup so the throw below reports the one that failed; for
    // example, it reports R.id.textview_detail when the image is found but that text view is not.
    missingId: {
      id = R.id.img_content;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.textview_detail;
      TextView textviewDetail = ViewBindings.findChildViewById(rootView, id);
      if (textviewDetail == null) {
        break missingId;
      }

      id = R.id.textview_introduction;
      TextView textviewIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (textviewIntroduction == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed. A root that is not a
      // LinearLayout therefore passes the id checks and then throws ClassCastException.
      return new HdWidgetWelcomePageBinding((LinearLayout) rootView, imgContent, textviewDetail,
          textviewIntroduction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

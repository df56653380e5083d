/*
 * Binds the welcome page layout, a RelativeLayout root holding an image, two LinearLayouts and
 * detail and introduction text views. inflate builds the tree and delegates to bind, which
 * resolves the five children in order and returns a binding only when all exist; otherwise it
 * throws NullPointerException naming the first missing ID. Because the constructor is private,
 * every instance has all fields non-null.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * A view-binding class for the layout "widget_welcome_page.xml".
 */
public final class WidgetWelcomePageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgContent;

  @NonNull
  public final LinearLayout imgPhotoLayout;

  @NonNull
  public final LinearLayout textFrame;

  @NonNull
  public final TextView textviewDetail;

  @NonNull
  public final TextView textviewIntroduction;

  private WidgetWelcomePageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgContent, @NonNull LinearLayout imgPhotoLayout,
      @NonNull LinearLayout textFrame, @NonNull TextView textviewDetail,
      @NonNull TextView textviewIntroduction) {
    this.rootView = rootView;
    this.imgContent = imgContent;
    this.imgPhotoLayout = imgPhotoLayout;
    this.textFrame = textFrame;
    this.textviewDetail = textviewDetail;
    this.textviewIntroduction = textviewIntroduction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root gets no parent layout
   * params.
   */
  @NonNull
  public static WidgetWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always calls inflate with false, so layout params come from parent but attachment is explicit;
   * attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static WidgetWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_welcome_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetWelcomePageBinding bind(@NonNull View rootView) {
    // Left at the ID being searched when a break occurs. For example, if only
    // textview_introduction is missing, the four earlier lookups pass and the message names
    // textview_introduction.
    int id;
    missingId: {
      id = R.id.img_content;
      ImageView imgContent = ViewBindings.findChildViewById(rootView, id);
      if (imgContent == null) {
        break missingId;
      }

      id = R.id.imgPhotoLayout;
      LinearLayout imgPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgPhotoLayout == null) {
        break missingId;
      }

      id = R.id.textFrame;
      LinearLayout textFrame = ViewBindings.findChildViewById(rootView, id);
      if (textFrame == null) {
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

      // The root is cast last, so a wrong root type raises ClassCastException only after all
      // children were found.
      return new WidgetWelcomePageBinding((RelativeLayout) rootView, imgContent, imgPhotoLayout,
          textFrame, textviewDetail, textviewIntroduction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the tutorial layout so callers reach its frames, start button, info text and ViewPager
 * through typed final fields instead of repeated lookups. Both inflate overloads read the layout
 * and hand the top view to bind. bind checks the six required children in a fixed order and only
 * then calls the private constructor. An instance keeps the same view references for its lifetime.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zendavel.qmanager.R;

public final class TutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final LinearLayout btnFrame;

  @NonNull
  public final Button buttonStart;

  @NonNull
  public final LinearLayout docFrame;

  @NonNull
  public final TextView textInfo;

  @NonNull
  public final RelativeLayout viewpageLayout;

  @NonNull
  public final ViewPager viewpager;

  private TutorialBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout RelativeLayout1,
      @NonNull LinearLayout btnFrame, @NonNull Button buttonStart, @NonNull LinearLayout docFrame,
      @NonNull TextView textInfo, @NonNull RelativeLayout viewpageLayout,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.btnFrame = btnFrame;
    this.buttonStart = buttonStart;
    this.docFrame = docFrame;
    this.textInfo = textInfo;
    this.viewpageLayout = viewpageLayout;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so parent only supplies layout params. Attaching is done by
    // hand below, and passing true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TutorialBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    missingId: {
      // The root itself is RelativeLayout1. A layout whose top element is not a RelativeLayout
      // throws ClassCastException here, before any child is checked.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.btnFrame;
      LinearLayout btnFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnFrame == null) {
        break missingId;
      }

      // Example: if btnFrame is found but button_Start is not, the block exits with id still set
      // to R.id.button_Start, and the exception names that view.
      id = R.id.button_Start;
      Button buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.docFrame;
      LinearLayout docFrame = ViewBindings.findChildViewById(rootView, id);
      if (docFrame == null) {
        break missingId;
      }

      id = R.id.textInfo;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      id = R.id.viewpage_layout;
      RelativeLayout viewpageLayout = ViewBindings.findChildViewById(rootView, id);
      if (viewpageLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new TutorialBinding((RelativeLayout) rootView, RelativeLayout1, btnFrame, buttonStart,
          docFrame, textInfo, viewpageLayout, viewpager);
    }
    // Only the first missing id in check order is reported, as a name of the form
    // <package>:id/<entry>.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

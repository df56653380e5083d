/*
 * Wraps the tutorial layout: a ViewPager, five dot ImageViews, two TextViews and two frames, all
 * under a LinearLayout root that is also exposed as RelativeLayout1. inflate creates the tree and
 * calls bind, which looks each view up in a fixed order and stops at the first one missing. In
 * that case it throws a NullPointerException that names the view's resource. The binding holds
 * only final references and does no setup on the views.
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
import androidx.viewpager.widget.ViewPager;

import com.zendavel.qmanager.R;

public final class HdTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout RelativeLayout1;

  @NonNull
  public final LinearLayout btnFrame;

  @NonNull
  public final TextView buttonSkip;

  @NonNull
  public final TextView buttonStart;

  @NonNull
  public final LinearLayout docFrame;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final ViewPager viewpager;

  private HdTutorialBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout RelativeLayout1,
      @NonNull LinearLayout btnFrame, @NonNull TextView buttonSkip, @NonNull TextView buttonStart,
      @NonNull LinearLayout docFrame, @NonNull ImageView dot1, @NonNull ImageView dot2,
      @NonNull ImageView dot3, @NonNull ImageView dot4, @NonNull ImageView dot5,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.RelativeLayout1 = RelativeLayout1;
    this.btnFrame = btnFrame;
    this.buttonSkip = buttonSkip;
    this.buttonStart = buttonStart;
    this.docFrame = docFrame;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HdTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but no attach applies parent's layout params, and the explicit addView
    // then attaches the view. A null parent with attachToParent set to true therefore fails at
    // addView.
    View root = inflater.inflate(R.layout.hd_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdTutorialBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id first, so after a break, id names the view that was not found. For
    // example, with dot1 and dot2 present but dot3 missing, the message names R.id.dot3, and dot4,
    // dot5 and viewpager are never checked.
    missingId: {
      // The root serves as RelativeLayout1 and is cast instead of looked up, because
      // findChildViewById does not match the root itself. A root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout RelativeLayout1 = (LinearLayout) rootView;

      id = R.id.btnFrame;
      LinearLayout btnFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnFrame == null) {
        break missingId;
      }

      id = R.id.button_Skip;
      TextView buttonSkip = ViewBindings.findChildViewById(rootView, id);
      if (buttonSkip == null) {
        break missingId;
      }

      id = R.id.button_Start;
      TextView buttonStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonStart == null) {
        break missingId;
      }

      id = R.id.docFrame;
      LinearLayout docFrame = ViewBindings.findChildViewById(rootView, id);
      if (docFrame == null) {
        break missingId;
      }

      id = R.id.dot1;
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      ImageView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot5;
      ImageView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new HdTutorialBinding((LinearLayout) rootView, RelativeLayout1, btnFrame, buttonSkip,
          buttonStart, docFrame, dot1, dot2, dot3, dot4, dot5, viewpager);
    }
    // getResourceName turns the numeric id into its package:type/name form, which keeps the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

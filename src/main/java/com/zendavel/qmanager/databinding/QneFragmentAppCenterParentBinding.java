/*
 * Binds the app center parent layout, rooted at a ConstraintLayout, to its bottom menu, a content
 * FrameLayout and two plain views. bind checks the four ids in declaration order and throws at the
 * first absent one; otherwise it builds the binding with all four references.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.widget.BottomMenu;

public final class QneFragmentAppCenterParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomMenu appCenterBottomMenu;

  @NonNull
  public final FrameLayout content;

  /**
   * Typed as plain View, so any widget with this id passes the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View loadingBottom;

  @NonNull
  public final View sepLine2;

  private QneFragmentAppCenterParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomMenu appCenterBottomMenu, @NonNull FrameLayout content,
      @NonNull View loadingBottom, @NonNull View sepLine2) {
    this.rootView = rootView;
    this.appCenterBottomMenu = appCenterBottomMenu;
    this.content = content;
    this.loadingBottom = loadingBottom;
    this.sepLine2 = sepLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QneFragmentAppCenterParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneFragmentAppCenterParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent is, so root is the inflated layout root;
    // attaching, when asked, happens on the next line instead.
    View root = inflater.inflate(R.layout.qne_fragment_app_center_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneFragmentAppCenterParentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_center_bottom_menu;
      // findChildViewById is generic, so the cast to BottomMenu happens at this assignment: a view
      // with this id but another type throws ClassCastException rather than yielding null.
      BottomMenu appCenterBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (appCenterBottomMenu == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.loading_bottom;
      View loadingBottom = ViewBindings.findChildViewById(rootView, id);
      if (loadingBottom == null) {
        break missingId;
      }

      id = R.id.sep_line2;
      View sepLine2 = ViewBindings.findChildViewById(rootView, id);
      if (sepLine2 == null) {
        break missingId;
      }

      return new QneFragmentAppCenterParentBinding((ConstraintLayout) rootView,
          appCenterBottomMenu, content, loadingBottom, sepLine2);
    }
    // id still holds the lookup that failed, so the message names exactly one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

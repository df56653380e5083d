/*
 * Binds the welcome-page layout, whose two required children are both included layouts. bind finds
 * each one by id, wraps it in ComponentTitleBarBinding or WidgetPagegalleryBinding, and returns
 * them with the RelativeLayout root. inflate builds the views from R.layout.layout_welcome_page
 * before binding, and an absent id ends bind with a NullPointerException naming it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutWelcomePageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the nested binding is stored; no field of this class holds the included root View itself.
   */
  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final WidgetPagegalleryBinding pagegalleryWelcomeinfo;

  private LayoutWelcomePageBinding(@NonNull RelativeLayout rootView,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull WidgetPagegalleryBinding pagegalleryWelcomeinfo) {
    this.rootView = rootView;
    this.includeTitleBar = includeTitleBar;
    this.pagegalleryWelcomeinfo = pagegalleryWelcomeinfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWelcomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWelcomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the result is this layout's root; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_welcome_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWelcomePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With two lookups, order decides what is reported: if both include_title_bar and
    // pagegallery_welcomeinfo are absent, only include_title_bar is named, and
    // WidgetPagegalleryBinding.bind never runs.
    missingId: {
      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      id = R.id.pagegallery_welcomeinfo;
      View pagegalleryWelcomeinfo = ViewBindings.findChildViewById(rootView, id);
      if (pagegalleryWelcomeinfo == null) {
        break missingId;
      }
      // Wrapped only after the null check, so an absent include is reported under
      // pagegallery_welcomeinfo.
      WidgetPagegalleryBinding binding_pagegalleryWelcomeinfo = WidgetPagegalleryBinding.bind(pagegalleryWelcomeinfo);

      return new LayoutWelcomePageBinding((RelativeLayout) rootView, binding_includeTitleBar,
          binding_pagegalleryWelcomeinfo);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

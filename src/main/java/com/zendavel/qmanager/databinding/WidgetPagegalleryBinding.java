/*
 * Binds a layout whose root is a PageGallery and exposes its Gallery and PageControl children as
 * fields. inflate always inflates detached, optionally adds the result to the parent, then hands
 * it to bind. bind resolves the two children in order and throws, naming the first missing ID.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.melrator.widget.PageControl;
import com.melrator.widget.PageGallery;

public final class WidgetPagegalleryBinding implements ViewBinding {
  @NonNull
  private final PageGallery rootView;

  @NonNull
  public final Gallery itemGallery;

  @NonNull
  public final PageControl pagecontrol;

  private WidgetPagegalleryBinding(@NonNull PageGallery rootView, @NonNull Gallery itemGallery,
      @NonNull PageControl pagecontrol) {
    this.rootView = rootView;
    this.itemGallery = itemGallery;
    this.pagecontrol = pagecontrol;
  }

  @Override
  @NonNull
  public PageGallery getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPagegalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPagegalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the PageGallery root instead of the parent, which
    // bind's cast depends on.
    View root = inflater.inflate(R.layout.widget_pagegallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPagegalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // item_gallery is checked first, so when both children are absent only its ID appears in the
      // exception.
      id = R.id.item_gallery;
      Gallery itemGallery = ViewBindings.findChildViewById(rootView, id);
      if (itemGallery == null) {
        break missingId;
      }

      id = R.id.pagecontrol;
      PageControl pagecontrol = ViewBindings.findChildViewById(rootView, id);
      if (pagecontrol == null) {
        break missingId;
      }

      // A root of any class other than PageGallery makes this cast throw ClassCastException.
      return new WidgetPagegalleryBinding((PageGallery) rootView, itemGallery, pagecontrol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the category filter dialog layout, whose root is a ScrollView, to typed fields for its
 * RadioGroup and four RadioButtons. Both inflate overloads end in bind, which looks up each
 * required child in a fixed order and only then calls the private constructor, so an instance
 * never holds a null view. The fields are final, so a binding stays tied to the one view tree it
 * was built from.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class QneApplicationStoreCenterFilterDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton rbFilterCategoryAllApps;

  @NonNull
  public final RadioButton rbFilterCategorySecurity;

  @NonNull
  public final RadioButton rbFilterCategorySystem;

  @NonNull
  public final RadioButton rbFilterCategoryUtilities;

  @NonNull
  public final RadioGroup rgFilterCategoryList;

  private QneApplicationStoreCenterFilterDialogBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton rbFilterCategoryAllApps, @NonNull RadioButton rbFilterCategorySecurity,
      @NonNull RadioButton rbFilterCategorySystem, @NonNull RadioButton rbFilterCategoryUtilities,
      @NonNull RadioGroup rgFilterCategoryList) {
    this.rootView = rootView;
    this.rbFilterCategoryAllApps = rbFilterCategoryAllApps;
    this.rbFilterCategorySecurity = rbFilterCategorySecurity;
    this.rbFilterCategorySystem = rbFilterCategorySystem;
    this.rbFilterCategoryUtilities = rbFilterCategoryUtilities;
    this.rgFilterCategoryList = rgFilterCategoryList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static QneApplicationStoreCenterFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneApplicationStoreCenterFilterDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false so the call returns the layout's own root rather than the parent, which bind
    // needs. With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.qne_application_store_center_filter_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneApplicationStoreCenterFilterDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step saves its id before searching, and a null result breaks out of this labelled block
    // past the return, so the code below still knows which view was absent; for example, a missing
    // security button leaves id at R.id.rb_filter_category_security.
    missingId: {
      id = R.id.rb_filter_category_all_apps;
      RadioButton rbFilterCategoryAllApps = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterCategoryAllApps == null) {
        break missingId;
      }

      id = R.id.rb_filter_category_security;
      RadioButton rbFilterCategorySecurity = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterCategorySecurity == null) {
        break missingId;
      }

      id = R.id.rb_filter_category_system;
      RadioButton rbFilterCategorySystem = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterCategorySystem == null) {
        break missingId;
      }

      id = R.id.rb_filter_category_utilities;
      RadioButton rbFilterCategoryUtilities = ViewBindings.findChildViewById(rootView, id);
      if (rbFilterCategoryUtilities == null) {
        break missingId;
      }

      id = R.id.rg_filter_category_list;
      RadioGroup rgFilterCategoryList = ViewBindings.findChildViewById(rootView, id);
      if (rgFilterCategoryList == null) {
        break missingId;
      }

      // The root must itself be a ScrollView, or this cast throws ClassCastException.
      return new QneApplicationStoreCenterFilterDialogBinding((ScrollView) rootView,
          rbFilterCategoryAllApps, rbFilterCategorySecurity, rbFilterCategorySystem,
          rbFilterCategoryUtilities, rgFilterCategoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the widget_app_center_migrate_item layout, whose root is a FrameLayout holding three
 * ImageView and three TextView children. inflate creates the tree and calls bind, which looks up
 * the six ids in order and throws naming the first absent one. Otherwise bind builds a binding
 * whose fields are all non-null and whose getRoot returns the FrameLayout.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAppCenterMigrateItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMigrateItemCheck;

  @NonNull
  public final ImageView ivMigrateItemIcon;

  @NonNull
  public final ImageView ivMigrateItemUnselected;

  @NonNull
  public final TextView tvMigrateItemContentFirst;

  @NonNull
  public final TextView tvMigrateItemContentSecond;

  @NonNull
  public final TextView tvMigrateItemTitle;

  private WidgetAppCenterMigrateItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivMigrateItemCheck, @NonNull ImageView ivMigrateItemIcon,
      @NonNull ImageView ivMigrateItemUnselected, @NonNull TextView tvMigrateItemContentFirst,
      @NonNull TextView tvMigrateItemContentSecond, @NonNull TextView tvMigrateItemTitle) {
    this.rootView = rootView;
    this.ivMigrateItemCheck = ivMigrateItemCheck;
    this.ivMigrateItemIcon = ivMigrateItemIcon;
    this.ivMigrateItemUnselected = ivMigrateItemUnselected;
    this.tvMigrateItemContentFirst = tvMigrateItemContentFirst;
    this.tvMigrateItemContentSecond = tvMigrateItemContentSecond;
    this.tvMigrateItemTitle = tvMigrateItemTitle;
  }

  /**
   * Returns FrameLayout because that is the type bind casts this layout's root to, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAppCenterMigrateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterMigrateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true, a null parent would fail at addView
    // below.
    View root = inflater.inflate(R.layout.widget_app_center_migrate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterMigrateItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if only iv_migrate_item_unselected is missing, the first two lookups succeed, the
      // third breaks with id at R.id.iv_migrate_item_unselected, and the three TextView lookups
      // never run.
      id = R.id.iv_migrate_item_check;
      ImageView ivMigrateItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivMigrateItemCheck == null) {
        break missingId;
      }

      id = R.id.iv_migrate_item_icon;
      ImageView ivMigrateItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMigrateItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_migrate_item_unselected;
      ImageView ivMigrateItemUnselected = ViewBindings.findChildViewById(rootView, id);
      if (ivMigrateItemUnselected == null) {
        break missingId;
      }

      id = R.id.tv_migrate_item_content_first;
      TextView tvMigrateItemContentFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvMigrateItemContentFirst == null) {
        break missingId;
      }

      id = R.id.tv_migrate_item_content_second;
      TextView tvMigrateItemContentSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvMigrateItemContentSecond == null) {
        break missingId;
      }

      id = R.id.tv_migrate_item_title;
      TextView tvMigrateItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMigrateItemTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout passes all six lookups and then throws ClassCastException
      // at this cast.
      return new WidgetAppCenterMigrateItemBinding((FrameLayout) rootView, ivMigrateItemCheck,
          ivMigrateItemIcon, ivMigrateItemUnselected, tvMigrateItemContentFirst,
          tvMigrateItemContentSecond, tvMigrateItemTitle);
    }
    // A missing iv_migrate_item_check, for example, yields "Missing required view with ID:
    // com.zendavel.qmanager:id/iv_migrate_item_check".
    String missingId = rootView.getResources().getResourceName(id);
    // The same unchecked exception reaches callers of both inflate overloads, after any addView to
    // parent has already happened.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

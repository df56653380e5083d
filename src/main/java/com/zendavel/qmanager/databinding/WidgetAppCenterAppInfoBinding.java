/*
 * Binds the widget_app_center_app_info layout, a LinearLayout root with eight LinearLayout and
 * fifteen TextView children that must all exist. inflate builds the tree from the layout resource
 * and passes its root to bind, and bind can also wrap a tree the caller inflated. bind resolves
 * the twenty-three ids one after another, keeping the current id in a local so that the first
 * absent view can be named in the exception it throws. Only a complete set of views reaches the
 * private constructor, so a binding never holds a null field, and getRoot gives back the root bind
 * was called with.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAppCenterAppInfoBinding implements ViewBinding {
  /**
   * The top view of the layout; kept private so callers reach it through getRoot, the ViewBinding
   * accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The twenty-three public fields are final and filled only by the constructor, so each reference
   * is fixed for the life of the binding. To point at the views of a fresh tree, call bind again
   * and use the new object.
   */
  @NonNull
  public final LinearLayout llAppStatus;

  @NonNull
  public final LinearLayout llAppStatusCurrentVersion;

  @NonNull
  public final LinearLayout llAppStatusDeveloper;

  @NonNull
  public final LinearLayout llAppStatusInstalled;

  @NonNull
  public final LinearLayout llAppStatusLanguage;

  @NonNull
  public final LinearLayout llAppStatusMaintainer;

  @NonNull
  public final LinearLayout llAppStatusSecond;

  @NonNull
  public final LinearLayout llAppStatusSize;

  @NonNull
  public final TextView tvAppInfoDescription;

  @NonNull
  public final TextView tvAppInfoTitle;

  @NonNull
  public final TextView tvAppStatusCurrentVersionContent;

  @NonNull
  public final TextView tvAppStatusCurrentVersionTitle;

  @NonNull
  public final TextView tvAppStatusDeveloperContent;

  @NonNull
  public final TextView tvAppStatusDeveloperTitle;

  @NonNull
  public final TextView tvAppStatusInstalledContent;

  @NonNull
  public final TextView tvAppStatusInstalledTitle;

  @NonNull
  public final TextView tvAppStatusLanguageContent;

  @NonNull
  public final TextView tvAppStatusLanguageTitle;

  @NonNull
  public final TextView tvAppStatusMaintainerContent;

  @NonNull
  public final TextView tvAppStatusMaintainerTitle;

  @NonNull
  public final TextView tvAppStatusSizeContent;

  @NonNull
  public final TextView tvAppStatusSizeTitle;

  @NonNull
  public final TextView tvAppStatusTitle;

  /**
   * Arguments are positional and many share a type, so swapping two TextView arguments in bind's
   * constructor call would still compile and silently bind each field to the other's view.
   */
  private WidgetAppCenterAppInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAppStatus, @NonNull LinearLayout llAppStatusCurrentVersion,
      @NonNull LinearLayout llAppStatusDeveloper, @NonNull LinearLayout llAppStatusInstalled,
      @NonNull LinearLayout llAppStatusLanguage, @NonNull LinearLayout llAppStatusMaintainer,
      @NonNull LinearLayout llAppStatusSecond, @NonNull LinearLayout llAppStatusSize,
      @NonNull TextView tvAppInfoDescription, @NonNull TextView tvAppInfoTitle,
      @NonNull TextView tvAppStatusCurrentVersionContent,
      @NonNull TextView tvAppStatusCurrentVersionTitle,
      @NonNull TextView tvAppStatusDeveloperContent, @NonNull TextView tvAppStatusDeveloperTitle,
      @NonNull TextView tvAppStatusInstalledContent, @NonNull TextView tvAppStatusInstalledTitle,
      @NonNull TextView tvAppStatusLanguageContent, @NonNull TextView tvAppStatusLanguageTitle,
      @NonNull TextView tvAppStatusMaintainerContent,
      @NonNull TextView tvAppStatusMaintainerTitle, @NonNull TextView tvAppStatusSizeContent,
      @NonNull TextView tvAppStatusSizeTitle, @NonNull TextView tvAppStatusTitle) {
    this.rootView = rootView;
    this.llAppStatus = llAppStatus;
    this.llAppStatusCurrentVersion = llAppStatusCurrentVersion;
    this.llAppStatusDeveloper = llAppStatusDeveloper;
    this.llAppStatusInstalled = llAppStatusInstalled;
    this.llAppStatusLanguage = llAppStatusLanguage;
    this.llAppStatusMaintainer = llAppStatusMaintainer;
    this.llAppStatusSecond = llAppStatusSecond;
    this.llAppStatusSize = llAppStatusSize;
    this.tvAppInfoDescription = tvAppInfoDescription;
    this.tvAppInfoTitle = tvAppInfoTitle;
    this.tvAppStatusCurrentVersionContent = tvAppStatusCurrentVersionContent;
    this.tvAppStatusCurrentVersionTitle = tvAppStatusCurrentVersionTitle;
    this.tvAppStatusDeveloperContent = tvAppStatusDeveloperContent;
    this.tvAppStatusDeveloperTitle = tvAppStatusDeveloperTitle;
    this.tvAppStatusInstalledContent = tvAppStatusInstalledContent;
    this.tvAppStatusInstalledTitle = tvAppStatusInstalledTitle;
    this.tvAppStatusLanguageContent = tvAppStatusLanguageContent;
    this.tvAppStatusLanguageTitle = tvAppStatusLanguageTitle;
    this.tvAppStatusMaintainerContent = tvAppStatusMaintainerContent;
    this.tvAppStatusMaintainerTitle = tvAppStatusMaintainerTitle;
    this.tvAppStatusSizeContent = tvAppStatusSizeContent;
    this.tvAppStatusSizeTitle = tvAppStatusSizeTitle;
    this.tvAppStatusTitle = tvAppStatusTitle;
  }

  /**
   * Covariant override of ViewBinding.getRoot; returns the root passed to bind, not a new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for when no parent is known; the returned root is detached and has no
   * layout params from a parent.
   */
  @NonNull
  public static WidgetAppCenterAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the inflater returns the layout's
    // own root rather than parent. Here parent only supplies layout params.
    View root = inflater.inflate(R.layout.widget_app_center_app_info, parent, false);
    // Requires a non-null parent when true. addView runs before bind, so a failing bind leaves the
    // new root inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterAppInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Every lookup below either continues or breaks to the throw after this block; the return at
    // its end is the only way out with a binding.
    missingId: {
      id = R.id.ll_app_status;
      // findChildViewById checks rootView's descendants only and returns null for an unknown id.
      // If two descendants share an id, the first one reached in child order is the one bound.
      LinearLayout llAppStatus = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatus == null) {
        break missingId;
      }

      id = R.id.ll_app_status_current_version;
      LinearLayout llAppStatusCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatusCurrentVersion == null) {
        break missingId;
      }

      id = R.id.ll_app_status_developer;
      LinearLayout llAppStatusDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatusDeveloper == null) {
        break missingId;
      }

      id = R.id.ll_app_status_installed;
      LinearLayout llAppStatusInstalled = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatusInstalled == null) {
        break missingId;
      }

      id = R.id.ll_app_status_language;
      LinearLayout llAppStatusLanguage = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatusLanguage == null) {
        break missingId;
      }

      id = R.id.ll_app_status_maintainer;
      LinearLayout llAppStatusMaintainer = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatusMaintainer == null) {
        break missingId;
      }

      id = R.id.ll_app_status_second;
      LinearLayout llAppStatusSecond = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatusSecond == null) {
        break missingId;
      }

      id = R.id.ll_app_status_size;
      LinearLayout llAppStatusSize = ViewBindings.findChildViewById(rootView, id);
      if (llAppStatusSize == null) {
        break missingId;
      }

      // From here the lookups switch from LinearLayout to TextView fields. The generic return type
      // of findChildViewById is inferred from the variable, so an id that matches a view of
      // another type fails with ClassCastException rather than breaking.
      id = R.id.tv_app_info_description;
      TextView tvAppInfoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAppInfoDescription == null) {
        break missingId;
      }

      id = R.id.tv_app_info_title;
      TextView tvAppInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppInfoTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_status_current_version_content;
      TextView tvAppStatusCurrentVersionContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusCurrentVersionContent == null) {
        break missingId;
      }

      id = R.id.tv_app_status_current_version_title;
      TextView tvAppStatusCurrentVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusCurrentVersionTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_status_developer_content;
      TextView tvAppStatusDeveloperContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusDeveloperContent == null) {
        break missingId;
      }

      id = R.id.tv_app_status_developer_title;
      TextView tvAppStatusDeveloperTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusDeveloperTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_status_installed_content;
      TextView tvAppStatusInstalledContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusInstalledContent == null) {
        break missingId;
      }

      id = R.id.tv_app_status_installed_title;
      TextView tvAppStatusInstalledTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusInstalledTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_status_language_content;
      TextView tvAppStatusLanguageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusLanguageContent == null) {
        break missingId;
      }

      id = R.id.tv_app_status_language_title;
      TextView tvAppStatusLanguageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusLanguageTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_status_maintainer_content;
      TextView tvAppStatusMaintainerContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusMaintainerContent == null) {
        break missingId;
      }

      id = R.id.tv_app_status_maintainer_title;
      TextView tvAppStatusMaintainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusMaintainerTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_status_size_content;
      TextView tvAppStatusSizeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusSizeContent == null) {
        break missingId;
      }

      id = R.id.tv_app_status_size_title;
      TextView tvAppStatusSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusSizeTitle == null) {
        break missingId;
      }

      id = R.id.tv_app_status_title;
      TextView tvAppStatusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppStatusTitle == null) {
        break missingId;
      }

      // Runs once all twenty-three lookups returned non-null. The cast to LinearLayout happens
      // only now, so a tree with a different root type passes every lookup and then throws
      // ClassCastException.
      return new WidgetAppCenterAppInfoBinding((LinearLayout) rootView, llAppStatus,
          llAppStatusCurrentVersion, llAppStatusDeveloper, llAppStatusInstalled, llAppStatusLanguage,
          llAppStatusMaintainer, llAppStatusSecond, llAppStatusSize, tvAppInfoDescription,
          tvAppInfoTitle, tvAppStatusCurrentVersionContent, tvAppStatusCurrentVersionTitle,
          tvAppStatusDeveloperContent, tvAppStatusDeveloperTitle, tvAppStatusInstalledContent,
          tvAppStatusInstalledTitle, tvAppStatusLanguageContent, tvAppStatusLanguageTitle,
          tvAppStatusMaintainerContent, tvAppStatusMaintainerTitle, tvAppStatusSizeContent,
          tvAppStatusSizeTitle, tvAppStatusTitle);
    }
    // Only reached via break, with id still naming the missing view. The resource name has
    // package:type/entry form, so the message reads like "Missing required view with ID:
    // com.zendavel.qmanager:id/ll_app_status_size".
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with all views present except ll_app_status_second, the seventh lookup breaks, id
    // holds R.id.ll_app_status_second, and the message names that view. The sixteen later lookups
    // are skipped, so any other missing views stay unreported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

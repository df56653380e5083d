/*
 * Binds the migrate-info disk progress layout: a FrameLayout holding a DiskProgressBar, a
 * StateProgressBar for disk usage, check and unselected icons, a lock/unlock ProgressBar and
 * several TextViews. inflate reads the layout and forwards its top view to bind. bind looks up all
 * twelve required children in declaration order and stops at the first one that is absent. The
 * private constructor runs only when every lookup succeeds, so a returned instance has no null
 * child field.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.DiskProgressBar;
import com.melrator.widget.StateProgressBar;

public final class WidgetAppCenterMigrateInfoDiskprogressbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DiskProgressBar diskprogressbarMigrate;

  @NonNull
  public final ImageView imageIndicator;

  @NonNull
  public final ImageView ivMigrateCheck;

  @NonNull
  public final ImageView ivMigrateUnselected;

  @NonNull
  public final LinearLayout llPrimary;

  @NonNull
  public final ProgressBar progressbarLockUnlockProcessing;

  @NonNull
  public final RelativeLayout rlProgressbar;

  @NonNull
  public final StateProgressBar stateprogressbarDiskusage;

  @NonNull
  public final TextView textviewDiskusagepercent;

  @NonNull
  public final TextView textviewDiskusagevalue;

  @NonNull
  public final TextView titleDiskprogressbar;

  @NonNull
  public final TextView tvAlign;

  private WidgetAppCenterMigrateInfoDiskprogressbarBinding(@NonNull FrameLayout rootView,
      @NonNull DiskProgressBar diskprogressbarMigrate, @NonNull ImageView imageIndicator,
      @NonNull ImageView ivMigrateCheck, @NonNull ImageView ivMigrateUnselected,
      @NonNull LinearLayout llPrimary, @NonNull ProgressBar progressbarLockUnlockProcessing,
      @NonNull RelativeLayout rlProgressbar, @NonNull StateProgressBar stateprogressbarDiskusage,
      @NonNull TextView textviewDiskusagepercent, @NonNull TextView textviewDiskusagevalue,
      @NonNull TextView titleDiskprogressbar, @NonNull TextView tvAlign) {
    this.rootView = rootView;
    this.diskprogressbarMigrate = diskprogressbarMigrate;
    this.imageIndicator = imageIndicator;
    this.ivMigrateCheck = ivMigrateCheck;
    this.ivMigrateUnselected = ivMigrateUnselected;
    this.llPrimary = llPrimary;
    this.progressbarLockUnlockProcessing = progressbarLockUnlockProcessing;
    this.rlProgressbar = rlProgressbar;
    this.stateprogressbarDiskusage = stateprogressbarDiskusage;
    this.textviewDiskusagepercent = textviewDiskusagepercent;
    this.textviewDiskusagevalue = textviewDiskusagevalue;
    this.titleDiskprogressbar = titleDiskprogressbar;
    this.tvAlign = tvAlign;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root typed as FrameLayout rather than plain View, so callers can use FrameLayout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static WidgetAppCenterMigrateInfoDiskprogressbarBinding inflate(
      @NonNull LayoutInflater inflater) {
    // There is no parent and no attachment, so the FrameLayout root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterMigrateInfoDiskprogressbarBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params for the
    // root without adding it. The manual addView below attaches it when asked, and throws if
    // parent is null.
    View root = inflater.inflate(R.layout.widget_app_center_migrate_info_diskprogressbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterMigrateInfoDiskprogressbarBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id.
    int id;
    missingId: {
      // findChildViewById returns a generic type, so a view of another class at this id fails with
      // ClassCastException at this assignment rather than at the null check.
      DiskProgressBar diskprogressbarMigrate = ViewBindings.findChildViewById(rootView, R.id.diskprogressbar_migrate);
      if (diskprogressbarMigrate == null) {
        // The same constant appears in the lookup and in this assignment. Edit both together, or
        // the message will name the wrong view.
        id = R.id.diskprogressbar_migrate;
        break missingId;
      }

      ImageView imageIndicator = ViewBindings.findChildViewById(rootView, R.id.imageIndicator);
      if (imageIndicator == null) {
        id = R.id.imageIndicator;
        break missingId;
      }

      ImageView ivMigrateCheck = ViewBindings.findChildViewById(rootView, R.id.iv_migrate_check);
      if (ivMigrateCheck == null) {
        id = R.id.iv_migrate_check;
        break missingId;
      }

      ImageView ivMigrateUnselected = ViewBindings.findChildViewById(rootView, R.id.iv_migrate_unselected);
      if (ivMigrateUnselected == null) {
        id = R.id.iv_migrate_unselected;
        break missingId;
      }

      // Checks run in field order. For example, if both ll_primary and tv_align are missing, the
      // block exits at this fifth lookup with id set to R.id.ll_primary, and tv_align is never
      // reached or reported.
      LinearLayout llPrimary = ViewBindings.findChildViewById(rootView, R.id.ll_primary);
      if (llPrimary == null) {
        id = R.id.ll_primary;
        break missingId;
      }

      ProgressBar progressbarLockUnlockProcessing = ViewBindings.findChildViewById(rootView, R.id.progressbar_lock_unlock_processing);
      if (progressbarLockUnlockProcessing == null) {
        id = R.id.progressbar_lock_unlock_processing;
        break missingId;
      }

      RelativeLayout rlProgressbar = ViewBindings.findChildViewById(rootView, R.id.rl_progressbar);
      if (rlProgressbar == null) {
        id = R.id.rl_progressbar;
        break missingId;
      }

      StateProgressBar stateprogressbarDiskusage = ViewBindings.findChildViewById(rootView, R.id.stateprogressbar_diskusage);
      if (stateprogressbarDiskusage == null) {
        id = R.id.stateprogressbar_diskusage;
        break missingId;
      }

      TextView textviewDiskusagepercent = ViewBindings.findChildViewById(rootView, R.id.textview_diskusagepercent);
      if (textviewDiskusagepercent == null) {
        id = R.id.textview_diskusagepercent;
        break missingId;
      }

      TextView textviewDiskusagevalue = ViewBindings.findChildViewById(rootView, R.id.textview_diskusagevalue);
      if (textviewDiskusagevalue == null) {
        id = R.id.textview_diskusagevalue;
        break missingId;
      }

      TextView titleDiskprogressbar = ViewBindings.findChildViewById(rootView, R.id.title_diskprogressbar);
      if (titleDiskprogressbar == null) {
        id = R.id.title_diskprogressbar;
        break missingId;
      }

      TextView tvAlign = ViewBindings.findChildViewById(rootView, R.id.tv_align);
      if (tvAlign == null) {
        id = R.id.tv_align;
        break missingId;
      }

      // The root is cast to FrameLayout only after all children are found. A wrong root type
      // therefore surfaces as ClassCastException here rather than as the missing-view message.
      return new WidgetAppCenterMigrateInfoDiskprogressbarBinding((FrameLayout) rootView,
          diskprogressbarMigrate, imageIndicator, ivMigrateCheck, ivMigrateUnselected, llPrimary,
          progressbarLockUnlockProcessing, rlProgressbar, stateprogressbarDiskusage,
          textviewDiskusagepercent, textviewDiskusagevalue, titleDiskprogressbar, tvAlign);
    }
    // getResourceName turns the id into a name like <package>:id/ll_primary for the message. The
    // thrown type is NullPointerException even though it reports a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

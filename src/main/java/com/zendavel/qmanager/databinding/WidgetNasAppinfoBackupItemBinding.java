/*
 * Binds one backup item row: a LinearLayout root, two image views and seven text views, four of
 * which are named for backup states (failed, finished, replicating, stopped). inflate builds the
 * tree and passes it to bind. bind resolves the nine children in a fixed order and throws on the
 * first one missing.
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

import com.zendavel.qmanager.R;

public final class WidgetNasAppinfoBackupItemBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public fields all point at descendants of this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemIcon;

  @NonNull
  public final ImageView ivPaddingIcon;

  @NonNull
  public final TextView tvBackupFailed;

  @NonNull
  public final TextView tvBackupFinished;

  @NonNull
  public final TextView tvBackupReplicating;

  @NonNull
  public final TextView tvBackupStopped;

  @NonNull
  public final TextView tvItem;

  @NonNull
  public final TextView tvItemValue;

  @NonNull
  public final TextView tvPaddingItem;

  /**
   * Private; every argument arrives from bind already checked, so all nine fields are non-null.
   */
  private WidgetNasAppinfoBackupItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemIcon, @NonNull ImageView ivPaddingIcon,
      @NonNull TextView tvBackupFailed, @NonNull TextView tvBackupFinished,
      @NonNull TextView tvBackupReplicating, @NonNull TextView tvBackupStopped,
      @NonNull TextView tvItem, @NonNull TextView tvItemValue, @NonNull TextView tvPaddingItem) {
    this.rootView = rootView;
    this.ivItemIcon = ivItemIcon;
    this.ivPaddingIcon = ivPaddingIcon;
    this.tvBackupFailed = tvBackupFailed;
    this.tvBackupFinished = tvBackupFinished;
    this.tvBackupReplicating = tvBackupReplicating;
    this.tvBackupStopped = tvBackupStopped;
    this.tvItem = tvItem;
    this.tvItemValue = tvItemValue;
    this.tvPaddingItem = tvPaddingItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasAppinfoBackupItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form; with a null parent, the root's XML layout attributes are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasAppinfoBackupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated without attaching, so the result is this layout's own root; whether it is
    // added to parent is decided just below.
    View root = inflater.inflate(R.layout.widget_nas_appinfo_backup_item, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasAppinfoBackupItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Nine lookups run in declaration order, and a failure at any step skips the rest, so only the
    // earliest missing view is reported even if several are absent.
    missingId: {
      id = R.id.iv_item_icon;
      ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_padding_icon;
      ImageView ivPaddingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPaddingIcon == null) {
        break missingId;
      }

      id = R.id.tv_backup_failed;
      TextView tvBackupFailed = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupFailed == null) {
        break missingId;
      }

      id = R.id.tv_backup_finished;
      TextView tvBackupFinished = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupFinished == null) {
        break missingId;
      }

      id = R.id.tv_backup_replicating;
      TextView tvBackupReplicating = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupReplicating == null) {
        break missingId;
      }

      id = R.id.tv_backup_stopped;
      TextView tvBackupStopped = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupStopped == null) {
        break missingId;
      }

      id = R.id.tv_item;
      TextView tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      id = R.id.tv_item_value;
      TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvItemValue == null) {
        break missingId;
      }

      id = R.id.tv_padding_item;
      TextView tvPaddingItem = ViewBindings.findChildViewById(rootView, id);
      if (tvPaddingItem == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another type throws ClassCastException here, after all
      // nine lookups have passed.
      return new WidgetNasAppinfoBackupItemBinding((LinearLayout) rootView, ivItemIcon,
          ivPaddingIcon, tvBackupFailed, tvBackupFinished, tvBackupReplicating, tvBackupStopped,
          tvItem, tvItemValue, tvPaddingItem);
    }
    // For example, if both image views and tvBackupFailed are found but tvBackupFinished is not,
    // id equals R.id.tv_backup_finished and the exception message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout whose root is a FrameLayout holding five ImageView and five TextView children,
 * each found by resource ID and kept in a public final field. Callers either use one of the
 * inflate overloads, which both end in bind, or hand an already inflated view straight to bind.
 * bind looks up the ten children in a fixed order and builds the object only when every one is
 * found, so no instance has a null field; otherwise it throws naming the first ID it could not
 * find.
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

/**
 * Only bind can create instances, since the constructor is private, so each binding wraps one
 * inflated copy of the layout with all its views present.
 */
public final class QtsWidgetContainerListTotalHeadBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot; the cast in bind is what makes it a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The five ImageView fields and the five TextView fields below share the suffixes Created,
   * Other, Paused, Running and Stopped, and all ten are set once in the constructor and never
   * reassigned.
   */
  @NonNull
  public final ImageView ivCsStatusCreated;

  @NonNull
  public final ImageView ivCsStatusOther;

  @NonNull
  public final ImageView ivCsStatusPaused;

  @NonNull
  public final ImageView ivCsStatusRunning;

  @NonNull
  public final ImageView ivCsStatusStopped;

  @NonNull
  public final TextView tvCListCreatedCount;

  @NonNull
  public final TextView tvCListOtherCount;

  @NonNull
  public final TextView tvCListPausedCount;

  @NonNull
  public final TextView tvCListRunningCount;

  @NonNull
  public final TextView tvCListStoppedCount;

  /**
   * Stores the views as given with no checks of its own, relying on bind having already rejected
   * any null lookup.
   */
  private QtsWidgetContainerListTotalHeadBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCsStatusCreated, @NonNull ImageView ivCsStatusOther,
      @NonNull ImageView ivCsStatusPaused, @NonNull ImageView ivCsStatusRunning,
      @NonNull ImageView ivCsStatusStopped, @NonNull TextView tvCListCreatedCount,
      @NonNull TextView tvCListOtherCount, @NonNull TextView tvCListPausedCount,
      @NonNull TextView tvCListRunningCount, @NonNull TextView tvCListStoppedCount) {
    this.rootView = rootView;
    this.ivCsStatusCreated = ivCsStatusCreated;
    this.ivCsStatusOther = ivCsStatusOther;
    this.ivCsStatusPaused = ivCsStatusPaused;
    this.ivCsStatusRunning = ivCsStatusRunning;
    this.ivCsStatusStopped = ivCsStatusStopped;
    this.tvCListCreatedCount = tvCListCreatedCount;
    this.tvCListOtherCount = tvCListOtherCount;
    this.tvCListPausedCount = tvCListPausedCount;
    this.tvCListRunningCount = tvCListRunningCount;
    this.tvCListStoppedCount = tvCListStoppedCount;
  }

  /**
   * Returns the same root instance on every call, the one bind received; after the parentless
   * inflate it has no parent until the caller adds it.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QtsWidgetContainerListTotalHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QtsWidgetContainerListTotalHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // while still returning the layout's own root; with attach true the inflater would return
    // parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.qts_widget_container_list_total_head, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QtsWidgetContainerListTotalHeadBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is overwritten before each lookup, so when the block is left early it holds the ID that
    // failed; for example, if tv_c_list_other_count is absent, the five image views and
    // tv_c_list_created_count are found, id keeps R.id.tv_c_list_other_count, and the last three
    // are never looked up.
    missingId: {
      id = R.id.iv_cs_status_created;
      ImageView ivCsStatusCreated = ViewBindings.findChildViewById(rootView, id);
      if (ivCsStatusCreated == null) {
        break missingId;
      }

      id = R.id.iv_cs_status_other;
      ImageView ivCsStatusOther = ViewBindings.findChildViewById(rootView, id);
      if (ivCsStatusOther == null) {
        break missingId;
      }

      id = R.id.iv_cs_status_paused;
      ImageView ivCsStatusPaused = ViewBindings.findChildViewById(rootView, id);
      if (ivCsStatusPaused == null) {
        break missingId;
      }

      id = R.id.iv_cs_status_running;
      ImageView ivCsStatusRunning = ViewBindings.findChildViewById(rootView, id);
      if (ivCsStatusRunning == null) {
        break missingId;
      }

      id = R.id.iv_cs_status_stopped;
      ImageView ivCsStatusStopped = ViewBindings.findChildViewById(rootView, id);
      if (ivCsStatusStopped == null) {
        break missingId;
      }

      id = R.id.tv_c_list_created_count;
      TextView tvCListCreatedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCListCreatedCount == null) {
        break missingId;
      }

      id = R.id.tv_c_list_other_count;
      TextView tvCListOtherCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCListOtherCount == null) {
        break missingId;
      }

      id = R.id.tv_c_list_paused_count;
      TextView tvCListPausedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCListPausedCount == null) {
        break missingId;
      }

      id = R.id.tv_c_list_running_count;
      TextView tvCListRunningCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCListRunningCount == null) {
        break missingId;
      }

      id = R.id.tv_c_list_stopped_count;
      TextView tvCListStoppedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCListStoppedCount == null) {
        break missingId;
      }

      // Even with all ten children found, this cast throws ClassCastException if rootView is not a
      // FrameLayout.
      return new QtsWidgetContainerListTotalHeadBinding((FrameLayout) rootView, ivCsStatusCreated,
          ivCsStatusOther, ivCsStatusPaused, ivCsStatusRunning, ivCsStatusStopped,
          tvCListCreatedCount, tvCListOtherCount, tvCListPausedCount, tvCListRunningCount,
          tvCListStoppedCount);
    }
    // getResourceName returns the package:type/entry form, so the message reads like Missing
    // required view with ID: com.zendavel.qmanager:id/tv_c_list_other_count.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means inflate and bind never hand back a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

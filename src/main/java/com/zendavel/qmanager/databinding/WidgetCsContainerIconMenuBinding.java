/*
 * Binds a frame-rooted layout holding six status text views. Each inflate overload produces the
 * frame from its layout and passes it to bind. bind fetches the six TextViews by id and stores
 * them with the root in one immutable binding. If any is absent the lookups stop and an exception
 * names that id, so no field is ever left null.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetCsContainerIconMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; the six text views are all found beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvStatusCreated;

  @NonNull
  public final TextView tvStatusDescription;

  @NonNull
  public final TextView tvStatusOthers;

  @NonNull
  public final TextView tvStatusPaused;

  @NonNull
  public final TextView tvStatusRunning;

  @NonNull
  public final TextView tvStatusStopped;

  private WidgetCsContainerIconMenuBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvStatusCreated, @NonNull TextView tvStatusDescription,
      @NonNull TextView tvStatusOthers, @NonNull TextView tvStatusPaused,
      @NonNull TextView tvStatusRunning, @NonNull TextView tvStatusStopped) {
    this.rootView = rootView;
    this.tvStatusCreated = tvStatusCreated;
    this.tvStatusDescription = tvStatusDescription;
    this.tvStatusOthers = tvStatusOthers;
    this.tvStatusPaused = tvStatusPaused;
    this.tvStatusRunning = tvStatusRunning;
    this.tvStatusStopped = tvStatusStopped;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCsContainerIconMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the frame comes back unattached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCsContainerIconMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the frame itself; the optional
    // addView then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_cs_container_icon_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCsContainerIconMenuBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    // Order matters for error reporting: with both tv_status_created and tv_status_paused absent,
    // the exception names tv_status_created because it is checked first.
    missingId: {
      id = R.id.tv_status_created;
      TextView tvStatusCreated = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusCreated == null) {
        break missingId;
      }

      id = R.id.tv_status_description;
      TextView tvStatusDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDescription == null) {
        break missingId;
      }

      id = R.id.tv_status_others;
      TextView tvStatusOthers = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusOthers == null) {
        break missingId;
      }

      id = R.id.tv_status_paused;
      TextView tvStatusPaused = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusPaused == null) {
        break missingId;
      }

      id = R.id.tv_status_running;
      TextView tvStatusRunning = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusRunning == null) {
        break missingId;
      }

      id = R.id.tv_status_stopped;
      TextView tvStatusStopped = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusStopped == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind is given a root of some other type.
      return new WidgetCsContainerIconMenuBinding((FrameLayout) rootView, tvStatusCreated,
          tvStatusDescription, tvStatusOthers, tvStatusPaused, tvStatusRunning, tvStatusStopped);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

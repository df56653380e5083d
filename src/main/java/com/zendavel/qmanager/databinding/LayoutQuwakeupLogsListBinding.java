/*
 * Turns the inflated logs-list layout into typed view references: the inflate overloads build the
 * view tree and pass its root to bind. bind looks up eight views under that root, wraps the
 * loading include in its own binding, and then calls the private constructor. If any lookup fails,
 * no instance is returned; instead an exception names the first id that was not found, so a layout
 * change that drops or renames a view fails at bind time.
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
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.logs.LogsGridListView;

public final class LayoutQuwakeupLogsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogsListEmpty;

  @NonNull
  public final LinearLayout llLogsList;

  @NonNull
  public final LinearLayout llLogsListEmpty;

  /**
   * This is a nested binding rather than a View, because bind passes the included root through
   * ComponentLoadingBinding.bind before storing it.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final LogsGridListView lvLogsList;

  @NonNull
  public final SwipeRefreshLayout srlLogsList;

  @NonNull
  public final SearchView svLogsList;

  @NonNull
  public final TextView tvLogsListEmpty;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private LayoutQuwakeupLogsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLogsListEmpty, @NonNull LinearLayout llLogsList,
      @NonNull LinearLayout llLogsListEmpty, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull LogsGridListView lvLogsList, @NonNull SwipeRefreshLayout srlLogsList,
      @NonNull SearchView svLogsList, @NonNull TextView tvLogsListEmpty) {
    this.rootView = rootView;
    this.ivLogsListEmpty = ivLogsListEmpty;
    this.llLogsList = llLogsList;
    this.llLogsListEmpty = llLogsListEmpty;
    this.loadingContent = loadingContent;
    this.lvLogsList = lvLogsList;
    this.srlLogsList = srlLogsList;
    this.svLogsList = svLogsList;
    this.tvLogsListEmpty = tvLogsListEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupLogsListBinding inflate(@NonNull LayoutInflater inflater) {
    // This has the same effect as passing no parent and not attaching, so the caller must add the
    // returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupLogsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root itself rather than the
    // parent; a given parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.layout_quwakeup_logs_list, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupLogsListBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every break skips the return at the end of this block and falls through to the throw, with
    // id still holding the lookup that came back null.
    missingId: {
      id = R.id.iv_logs_list_empty;
      ImageView ivLogsListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivLogsListEmpty == null) {
        break missingId;
      }

      id = R.id.ll_logs_list;
      LinearLayout llLogsList = ViewBindings.findChildViewById(rootView, id);
      if (llLogsList == null) {
        break missingId;
      }

      id = R.id.ll_logs_list_empty;
      LinearLayout llLogsListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llLogsListEmpty == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.lv_logs_list;
      LogsGridListView lvLogsList = ViewBindings.findChildViewById(rootView, id);
      if (lvLogsList == null) {
        break missingId;
      }

      id = R.id.srl_logs_list;
      SwipeRefreshLayout srlLogsList = ViewBindings.findChildViewById(rootView, id);
      if (srlLogsList == null) {
        break missingId;
      }

      id = R.id.sv_logs_list;
      SearchView svLogsList = ViewBindings.findChildViewById(rootView, id);
      if (svLogsList == null) {
        break missingId;
      }

      id = R.id.tv_logs_list_empty;
      TextView tvLogsListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvLogsListEmpty == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LayoutQuwakeupLogsListBinding((ConstraintLayout) rootView, ivLogsListEmpty,
          llLogsList, llLogsListEmpty, binding_loadingContent, lvLogsList, srlLogsList, svLogsList,
          tvLogsListEmpty);
    }
    // For example, if ll_logs_list is absent, the first lookup succeeds and the second breaks out,
    // so the message carries that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

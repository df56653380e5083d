/*
 * Binds the job-list layout's views to typed fields so callers can reach them without repeated
 * lookups. Either inflate overload creates the view tree from
 * R.layout.layout_hybrid_backup_sync_30_joblist and hands it to bind. bind looks up each of seven
 * children by id in a fixed order, wraps the loading section in its own binding, and constructs
 * the instance only when all seven are found. A binding built this way holds final references into
 * one view tree and never reloads them.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.views.HybridBackupSyncView;

public final class LayoutHybridBackupSync30JoblistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivEmptyHbs30;

  @NonNull
  public final LinearLayout linearlayoutEmptyHbs30;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final HybridBackupSyncView lvHbs30;

  @NonNull
  public final ScrollView scrollviewHbs30Empty;

  @NonNull
  public final SwipeRefreshLayout swiperefreshHbs30;

  @NonNull
  public final TextView tvEmptyHbs30;

  private LayoutHybridBackupSync30JoblistBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivEmptyHbs30, @NonNull LinearLayout linearlayoutEmptyHbs30,
      @NonNull ComponentLoadingBinding loadingContent, @NonNull HybridBackupSyncView lvHbs30,
      @NonNull ScrollView scrollviewHbs30Empty, @NonNull SwipeRefreshLayout swiperefreshHbs30,
      @NonNull TextView tvEmptyHbs30) {
    this.rootView = rootView;
    this.ivEmptyHbs30 = ivEmptyHbs30;
    this.linearlayoutEmptyHbs30 = linearlayoutEmptyHbs30;
    this.loadingContent = loadingContent;
    this.lvHbs30 = lvHbs30;
    this.scrollviewHbs30Empty = scrollviewHbs30Empty;
    this.swiperefreshHbs30 = swiperefreshHbs30;
    this.tvEmptyHbs30 = tvEmptyHbs30;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHybridBackupSync30JoblistBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflater builds no layout parameters from a container and the
    // root is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHybridBackupSync30JoblistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies the root's layout
    // parameters; attaching happens separately below, and parent must be non-null whenever
    // attachToParent is true or addView fails.
    View root = inflater.inflate(R.layout.layout_hybrid_backup_sync_30_joblist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHybridBackupSync30JoblistBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id set for the error below.
    int id;
    missingId: {
      id = R.id.iv_empty_hbs_30;
      ImageView ivEmptyHbs30 = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyHbs30 == null) {
        break missingId;
      }

      id = R.id.linearlayout_empty_hbs_30;
      LinearLayout linearlayoutEmptyHbs30 = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutEmptyHbs30 == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // Built only after the null check, so ComponentLoadingBinding.bind always receives a found
      // view.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.lv_hbs_30;
      HybridBackupSyncView lvHbs30 = ViewBindings.findChildViewById(rootView, id);
      if (lvHbs30 == null) {
        break missingId;
      }

      id = R.id.scrollview_hbs_30_empty;
      ScrollView scrollviewHbs30Empty = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewHbs30Empty == null) {
        break missingId;
      }

      id = R.id.swiperefresh_hbs_30;
      SwipeRefreshLayout swiperefreshHbs30 = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshHbs30 == null) {
        break missingId;
      }

      id = R.id.tv_empty_hbs_30;
      TextView tvEmptyHbs30 = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHbs30 == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; because the first null ends the search, the
      // order of the lookups above decides which id is reported when several are missing.
      return new LayoutHybridBackupSync30JoblistBinding((FrameLayout) rootView, ivEmptyHbs30,
          linearlayoutEmptyHbs30, binding_loadingContent, lvHbs30, scrollviewHbs30Empty,
          swiperefreshHbs30, tvEmptyHbs30);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only tv_empty_hbs_30 is absent, the six earlier lookups pass, id holds
    // R.id.tv_empty_hbs_30, and getResourceName turns it into a name of the form
    // package:id/tv_empty_hbs_30 for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the widget_app_center_app_detail layout, a LinearLayout with
 * eighteen required children. Either inflate method creates the view tree and hands its root to
 * bind. bind may also be called directly on a tree inflated elsewhere. bind looks up each child by
 * id in a fixed order, stopping at the first absent one and throwing with its resource name. Only
 * when all eighteen are present does it call the private constructor, so every field of a returned
 * binding is non-null, and getRoot returns the same root view that bind received.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetAppCenterAppDetailBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor from a lookup in bind, so a
   * binding keeps pointing at the views of the tree it was built from.
   */
  @NonNull
  public final Button ibAppDetailControlInstallUpdate;

  @NonNull
  public final Button ibAppDetailControlMore;

  @NonNull
  public final ImageView ivAppDetailSnapshot;

  @NonNull
  public final ImageView ivNonQnapStore;

  @NonNull
  public final ImageView ivQpkgIcon;

  @NonNull
  public final ImageView ivVirulence;

  @NonNull
  public final LinearLayout llAppDetailChangeLog;

  @NonNull
  public final LinearLayout llAppDetailForum;

  @NonNull
  public final LinearLayout llAppDetailSnapshotDotList;

  @NonNull
  public final LinearLayout llAppDetailTutorial;

  @NonNull
  public final TextView tvAppDetailChangeLog;

  @NonNull
  public final TextView tvAppDetailForum;

  @NonNull
  public final TextView tvAppDetailName;

  @NonNull
  public final TextView tvAppDetailTotalInstalls;

  @NonNull
  public final TextView tvAppDetailTutorial;

  @NonNull
  public final TextView tvAppDetailType;

  @NonNull
  public final TextView tvAppDetailUpdateStatus;

  @NonNull
  public final TextView tvAppDetailVersion;

  /**
   * Private, so bind is the only way to obtain an instance; it stores the given references as they
   * are, in the same order as bind's lookups.
   */
  private WidgetAppCenterAppDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button ibAppDetailControlInstallUpdate, @NonNull Button ibAppDetailControlMore,
      @NonNull ImageView ivAppDetailSnapshot, @NonNull ImageView ivNonQnapStore,
      @NonNull ImageView ivQpkgIcon, @NonNull ImageView ivVirulence,
      @NonNull LinearLayout llAppDetailChangeLog, @NonNull LinearLayout llAppDetailForum,
      @NonNull LinearLayout llAppDetailSnapshotDotList, @NonNull LinearLayout llAppDetailTutorial,
      @NonNull TextView tvAppDetailChangeLog, @NonNull TextView tvAppDetailForum,
      @NonNull TextView tvAppDetailName, @NonNull TextView tvAppDetailTotalInstalls,
      @NonNull TextView tvAppDetailTutorial, @NonNull TextView tvAppDetailType,
      @NonNull TextView tvAppDetailUpdateStatus, @NonNull TextView tvAppDetailVersion) {
    this.rootView = rootView;
    this.ibAppDetailControlInstallUpdate = ibAppDetailControlInstallUpdate;
    this.ibAppDetailControlMore = ibAppDetailControlMore;
    this.ivAppDetailSnapshot = ivAppDetailSnapshot;
    this.ivNonQnapStore = ivNonQnapStore;
    this.ivQpkgIcon = ivQpkgIcon;
    this.ivVirulence = ivVirulence;
    this.llAppDetailChangeLog = llAppDetailChangeLog;
    this.llAppDetailForum = llAppDetailForum;
    this.llAppDetailSnapshotDotList = llAppDetailSnapshotDotList;
    this.llAppDetailTutorial = llAppDetailTutorial;
    this.tvAppDetailChangeLog = tvAppDetailChangeLog;
    this.tvAppDetailForum = tvAppDetailForum;
    this.tvAppDetailName = tvAppDetailName;
    this.tvAppDetailTotalInstalls = tvAppDetailTotalInstalls;
    this.tvAppDetailTutorial = tvAppDetailTutorial;
    this.tvAppDetailType = tvAppDetailType;
    this.tvAppDetailUpdateStatus = tvAppDetailUpdateStatus;
    this.tvAppDetailVersion = tvAppDetailVersion;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the LinearLayout without a
   * cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflated root gets no layout
   * params from a parent and is not added anywhere, so the caller must attach it.
   */
  @NonNull
  public static WidgetAppCenterAppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAppCenterAppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When a parent is given, it is still passed so the
    // root gets layout params generated by that parent, and attaching is then done by hand below,
    // before bind runs.
    View root = inflater.inflate(R.layout.widget_app_center_app_detail, parent, false);
    // attachToParent true with a null parent would call addView on null, so a parent is required
    // in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to parent when attachToParent was true,
    // and it stays there.
    return bind(root);
  }

  @NonNull
  public static WidgetAppCenterAppDetailBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return and falling through
    // to the throw below. The label and the later local variable both named missingId do not
    // clash, since Java keeps labels and variables apart.
    missingId: {
      id = R.id.ib_app_detail_control_install_update;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has that id. Example: if this lookup succeeds but
      // ib_app_detail_control_more is absent, the next break leaves id at
      // R.id.ib_app_detail_control_more and the remaining sixteen lookups never run.
      Button ibAppDetailControlInstallUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ibAppDetailControlInstallUpdate == null) {
        break missingId;
      }

      id = R.id.ib_app_detail_control_more;
      Button ibAppDetailControlMore = ViewBindings.findChildViewById(rootView, id);
      if (ibAppDetailControlMore == null) {
        break missingId;
      }

      id = R.id.iv_app_detail_snapshot;
      ImageView ivAppDetailSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivAppDetailSnapshot == null) {
        break missingId;
      }

      id = R.id.iv_non_qnap_store;
      ImageView ivNonQnapStore = ViewBindings.findChildViewById(rootView, id);
      if (ivNonQnapStore == null) {
        break missingId;
      }

      id = R.id.iv_qpkg_icon;
      ImageView ivQpkgIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivQpkgIcon == null) {
        break missingId;
      }

      id = R.id.iv_virulence;
      ImageView ivVirulence = ViewBindings.findChildViewById(rootView, id);
      if (ivVirulence == null) {
        break missingId;
      }

      id = R.id.ll_app_detail_change_log;
      LinearLayout llAppDetailChangeLog = ViewBindings.findChildViewById(rootView, id);
      if (llAppDetailChangeLog == null) {
        break missingId;
      }

      id = R.id.ll_app_detail_forum;
      LinearLayout llAppDetailForum = ViewBindings.findChildViewById(rootView, id);
      if (llAppDetailForum == null) {
        break missingId;
      }

      id = R.id.ll_app_detail_snapshot_dot_list;
      LinearLayout llAppDetailSnapshotDotList = ViewBindings.findChildViewById(rootView, id);
      if (llAppDetailSnapshotDotList == null) {
        break missingId;
      }

      id = R.id.ll_app_detail_tutorial;
      LinearLayout llAppDetailTutorial = ViewBindings.findChildViewById(rootView, id);
      if (llAppDetailTutorial == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_change_log;
      TextView tvAppDetailChangeLog = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailChangeLog == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_forum;
      TextView tvAppDetailForum = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailForum == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_name;
      TextView tvAppDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailName == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_total_installs;
      TextView tvAppDetailTotalInstalls = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailTotalInstalls == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_tutorial;
      TextView tvAppDetailTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailTutorial == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_type;
      TextView tvAppDetailType = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailType == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_update_status;
      TextView tvAppDetailUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailUpdateStatus == null) {
        break missingId;
      }

      id = R.id.tv_app_detail_version;
      TextView tvAppDetailVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppDetailVersion == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast assumes the root is a
      // LinearLayout; a different root type would throw ClassCastException here rather than the
      // missing-view exception.
      return new WidgetAppCenterAppDetailBinding((LinearLayout) rootView,
          ibAppDetailControlInstallUpdate, ibAppDetailControlMore, ivAppDetailSnapshot,
          ivNonQnapStore, ivQpkgIcon, ivVirulence, llAppDetailChangeLog, llAppDetailForum,
          llAppDetailSnapshotDotList, llAppDetailTutorial, tvAppDetailChangeLog, tvAppDetailForum,
          tvAppDetailName, tvAppDetailTotalInstalls, tvAppDetailTutorial, tvAppDetailType,
          tvAppDetailUpdateStatus, tvAppDetailVersion);
    }
    // Reached only through a break. getResourceName turns the int id into a readable
    // package:type/entry name, such as "com.zendavel.qmanager:id/iv_virulence", so the message names
    // the absent view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it passes through inflate to the caller. Only the
    // first missing view in lookup order is reported, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

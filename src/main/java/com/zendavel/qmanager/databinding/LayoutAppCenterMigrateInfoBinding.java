/*
 * Binds a LinearLayout layout that shows a MigrateInfoView beneath a title TextView. inflate
 * builds the tree and calls bind, which reuses the root as llAppDetailInfo and looks up the two
 * children by id. A missing child stops bind with a NullPointerException naming the first absent
 * id.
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
import com.zendavel.qmanagerhd.qts.AppCenter.views.MigrateInfoView;

public final class LayoutAppCenterMigrateInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAppDetailInfo;

  @NonNull
  public final MigrateInfoView lvMigrateInfoView;

  @NonNull
  public final TextView tvSelectVolumeTitle;

  private LayoutAppCenterMigrateInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAppDetailInfo, @NonNull MigrateInfoView lvMigrateInfoView,
      @NonNull TextView tvSelectVolumeTitle) {
    this.rootView = rootView;
    this.llAppDetailInfo = llAppDetailInfo;
    this.lvMigrateInfoView = lvMigrateInfoView;
    this.tvSelectVolumeTitle = tvSelectVolumeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppCenterMigrateInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppCenterMigrateInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by the separate addView call, not by the inflater. A null parent
    // with attachToParent true therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_app_center_migrate_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppCenterMigrateInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as llAppDetailInfo, so no id is set for it. A root of another type
      // throws ClassCastException before id is assigned. The compiler accepts this because id is
      // read only after a break, and every break follows an assignment.
      LinearLayout llAppDetailInfo = (LinearLayout) rootView;

      id = R.id.lv_migrate_info_view;
      MigrateInfoView lvMigrateInfoView = ViewBindings.findChildViewById(rootView, id);
      if (lvMigrateInfoView == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported. If both children are missing, the
      // message names lv_migrate_info_view.
      id = R.id.tv_select_volume_title;
      TextView tvSelectVolumeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectVolumeTitle == null) {
        break missingId;
      }

      return new LayoutAppCenterMigrateInfoBinding((LinearLayout) rootView, llAppDetailInfo,
          lvMigrateInfoView, tvSelectVolumeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a RelativeLayout screen with a tab strip, a submenu LinearLayout and two included
 * sections: a status list and a title bar. inflate builds the tree and calls bind, which looks up
 * the children by id in a fixed order. It wraps each included root in its own binding class and
 * reuses the root itself as backupstatusRoot. The first required view that is missing stops bind
 * with a NullPointerException naming its id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;

public final class LayoutBackupStationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout backupStationSlidingTabs;

  @NonNull
  public final RelativeLayout backupstatusRoot;

  @NonNull
  public final WidgetBackupStatusListBinding includeBackupStatusList;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final LinearLayout linearlayoutBackupStatusSubmenu;

  private LayoutBackupStationBinding(@NonNull RelativeLayout rootView,
      @NonNull TabLayout backupStationSlidingTabs, @NonNull RelativeLayout backupstatusRoot,
      @NonNull WidgetBackupStatusListBinding includeBackupStatusList,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull LinearLayout linearlayoutBackupStatusSubmenu) {
    this.rootView = rootView;
    this.backupStationSlidingTabs = backupStationSlidingTabs;
    this.backupstatusRoot = backupstatusRoot;
    this.includeBackupStatusList = includeBackupStatusList;
    this.includeTitleBar = includeTitleBar;
    this.linearlayoutBackupStatusSubmenu = linearlayoutBackupStatusSubmenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBackupStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackupStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView below does, and it requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_backup_station, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackupStationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so the error path after the block reports the
    // first view that was absent.
    missingId: {
      id = R.id.backup_station_sliding_tabs;
      TabLayout backupStationSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (backupStationSlidingTabs == null) {
        break missingId;
      }

      // backupstatusRoot is the root itself rather than a child, so it needs no lookup and cannot
      // be missing. It and rootView refer to the same RelativeLayout.
      RelativeLayout backupstatusRoot = (RelativeLayout) rootView;

      id = R.id.include_backup_status_list;
      View includeBackupStatusList = ViewBindings.findChildViewById(rootView, id);
      if (includeBackupStatusList == null) {
        break missingId;
      }
      // The included status list is wrapped in WidgetBackupStatusListBinding before the title bar
      // is looked up. Its children are then reached through includeBackupStatusList.
      WidgetBackupStatusListBinding binding_includeBackupStatusList = WidgetBackupStatusListBinding.bind(includeBackupStatusList);

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      // The title bar include gets the same treatment via ComponentTitleBarBinding.
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      id = R.id.linearlayout_backup_status_submenu;
      LinearLayout linearlayoutBackupStatusSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutBackupStatusSubmenu == null) {
        break missingId;
      }

      return new LayoutBackupStationBinding((RelativeLayout) rootView, backupStationSlidingTabs,
          backupstatusRoot, binding_includeBackupStatusList, binding_includeTitleBar,
          linearlayoutBackupStatusSubmenu);
    }
    // Example trace: if only the submenu is missing, every earlier lookup and both nested binds
    // have already run. id then holds R.id.linearlayout_backup_status_submenu when the exception
    // is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

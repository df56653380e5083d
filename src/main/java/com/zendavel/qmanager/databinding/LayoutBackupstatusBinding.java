/*
 * Binds the layout_backupstatus screen: a RelativeLayout root holding a
 * BackupStatusFunctionSubmenu, four CheckedTextViews, a LinearLayout and two included layouts that
 * get their own binding objects. Both inflate overloads create the tree and pass it to bind. bind
 * resolves each view by id in field order and hands the included ones to
 * WidgetBackupStatusListBinding.bind and ComponentTitleBarBinding.bind. The result is a single
 * object through which a caller reaches every view, including those inside the includes via the
 * nested bindings.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusFunctionSubmenu;

public final class LayoutBackupstatusBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BackupStatusFunctionSubmenu backupStatusTypefilter;

  /**
   * Same object as rootView, because bind sets it from the root, not from an id lookup.
   */
  @NonNull
  public final RelativeLayout backupstatusRoot;

  @NonNull
  public final CheckedTextView backupstatusTypeExternaldevice;

  @NonNull
  public final CheckedTextView backupstatusTypeNastonas;

  @NonNull
  public final CheckedTextView backupstatusTypeRsync;

  @NonNull
  public final CheckedTextView backupstatusTypeRtrr;

  /**
   * Nested binding for the included list widget, built from the view found under
   * include_backup_status_list.
   */
  @NonNull
  public final WidgetBackupStatusListBinding includeBackupStatusList;

  @NonNull
  public final ComponentTitleBarBinding includeTitleBar;

  @NonNull
  public final LinearLayout linearlayoutBackupStatusSubmenu;

  private LayoutBackupstatusBinding(@NonNull RelativeLayout rootView,
      @NonNull BackupStatusFunctionSubmenu backupStatusTypefilter,
      @NonNull RelativeLayout backupstatusRoot,
      @NonNull CheckedTextView backupstatusTypeExternaldevice,
      @NonNull CheckedTextView backupstatusTypeNastonas,
      @NonNull CheckedTextView backupstatusTypeRsync, @NonNull CheckedTextView backupstatusTypeRtrr,
      @NonNull WidgetBackupStatusListBinding includeBackupStatusList,
      @NonNull ComponentTitleBarBinding includeTitleBar,
      @NonNull LinearLayout linearlayoutBackupStatusSubmenu) {
    this.rootView = rootView;
    this.backupStatusTypefilter = backupStatusTypefilter;
    this.backupstatusRoot = backupstatusRoot;
    this.backupstatusTypeExternaldevice = backupstatusTypeExternaldevice;
    this.backupstatusTypeNastonas = backupstatusTypeNastonas;
    this.backupstatusTypeRsync = backupstatusTypeRsync;
    this.backupstatusTypeRtrr = backupstatusTypeRtrr;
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
  public static LayoutBackupstatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBackupstatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so parent only supplies layout params. With attachToParent
    // true the root is added below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_backupstatus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBackupstatusBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Steps run in field order and stop at the first absent view. For example, if
    // backupstatus_type_rsync and include_title_bar are both missing, the message names only
    // backupstatus_type_rsync and neither nested binding is built.
    missingId: {
      id = R.id.backup_status_typefilter;
      BackupStatusFunctionSubmenu backupStatusTypefilter = ViewBindings.findChildViewById(rootView, id);
      if (backupStatusTypefilter == null) {
        break missingId;
      }

      // The root is taken directly and can only fail, with ClassCastException, if the layout's
      // root is not a RelativeLayout.
      RelativeLayout backupstatusRoot = (RelativeLayout) rootView;

      id = R.id.backupstatus_type_externaldevice;
      CheckedTextView backupstatusTypeExternaldevice = ViewBindings.findChildViewById(rootView, id);
      if (backupstatusTypeExternaldevice == null) {
        break missingId;
      }

      id = R.id.backupstatus_type_nastonas;
      CheckedTextView backupstatusTypeNastonas = ViewBindings.findChildViewById(rootView, id);
      if (backupstatusTypeNastonas == null) {
        break missingId;
      }

      id = R.id.backupstatus_type_rsync;
      CheckedTextView backupstatusTypeRsync = ViewBindings.findChildViewById(rootView, id);
      if (backupstatusTypeRsync == null) {
        break missingId;
      }

      id = R.id.backupstatus_type_rtrr;
      CheckedTextView backupstatusTypeRtrr = ViewBindings.findChildViewById(rootView, id);
      if (backupstatusTypeRtrr == null) {
        break missingId;
      }

      id = R.id.include_backup_status_list;
      View includeBackupStatusList = ViewBindings.findChildViewById(rootView, id);
      if (includeBackupStatusList == null) {
        break missingId;
      }
      // The include is found as a plain View, and its own binding resolves the views inside it.
      // Anything that bind throws leaves this method directly, not through the missing-id path,
      // and the lookups after it never run.
      WidgetBackupStatusListBinding binding_includeBackupStatusList = WidgetBackupStatusListBinding.bind(includeBackupStatusList);

      id = R.id.include_title_bar;
      View includeTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (includeTitleBar == null) {
        break missingId;
      }
      // This binding is built before linearlayout_backup_status_submenu is checked. A missing
      // submenu is therefore reported only after both nested bindings have been created and
      // discarded.
      ComponentTitleBarBinding binding_includeTitleBar = ComponentTitleBarBinding.bind(includeTitleBar);

      id = R.id.linearlayout_backup_status_submenu;
      LinearLayout linearlayoutBackupStatusSubmenu = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutBackupStatusSubmenu == null) {
        break missingId;
      }

      return new LayoutBackupstatusBinding((RelativeLayout) rootView, backupStatusTypefilter,
          backupstatusRoot, backupstatusTypeExternaldevice, backupstatusTypeNastonas,
          backupstatusTypeRsync, backupstatusTypeRtrr, binding_includeBackupStatusList,
          binding_includeTitleBar, linearlayoutBackupStatusSubmenu);
    }
    // id names the first view not found, and getResourceName turns it into a package:id/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

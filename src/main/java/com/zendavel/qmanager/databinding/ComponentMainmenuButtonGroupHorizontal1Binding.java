/*
 * Binds the component_mainmenu_button_group_horizontal_1 layout, a RelativeLayout whose five
 * children are includes of the same main-menu button layout. bind walks the includes in a fixed
 * order, wraps each one it finds in a WidgetMainmenuButtonBinding, and passes all of them with the
 * root to the private constructor. Three includes are required and stop binding with a
 * NullPointerException when absent. The download-station and system-message includes are optional
 * and simply become null fields.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentMainmenuButtonGroupHorizontal1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WidgetMainmenuButtonBinding includeAppCenter;

  @NonNull
  public final WidgetMainmenuButtonBinding includeBackupStatus;

  /**
   * Null when the inflated layout has no include_download_station child, so callers must check
   * before use.
   */
  @Nullable
  public final WidgetMainmenuButtonBinding includeDownloadStation;

  @NonNull
  public final WidgetMainmenuButtonBinding includePrivilegesSetting;

  /**
   * Null when include_system_message is absent from the inflated layout, so access needs a null
   * check.
   */
  @Nullable
  public final WidgetMainmenuButtonBinding includeSystemMessage;

  private ComponentMainmenuButtonGroupHorizontal1Binding(@NonNull RelativeLayout rootView,
      @NonNull WidgetMainmenuButtonBinding includeAppCenter,
      @NonNull WidgetMainmenuButtonBinding includeBackupStatus,
      @Nullable WidgetMainmenuButtonBinding includeDownloadStation,
      @NonNull WidgetMainmenuButtonBinding includePrivilegesSetting,
      @Nullable WidgetMainmenuButtonBinding includeSystemMessage) {
    this.rootView = rootView;
    this.includeAppCenter = includeAppCenter;
    this.includeBackupStatus = includeBackupStatus;
    this.includeDownloadStation = includeDownloadStation;
    this.includePrivilegesSetting = includePrivilegesSetting;
    this.includeSystemMessage = includeSystemMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMainmenuButtonGroupHorizontal1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMainmenuButtonGroupHorizontal1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added manually afterwards, so the binding's root stays
    // the inflated view; passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.component_mainmenu_button_group_horizontal_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMainmenuButtonGroupHorizontal1Binding bind(@NonNull View rootView) {
    // The ID of each lookup is stored before searching, so the error path after the labeled block
    // can report which required include was missing.
    int id;
    missingId: {
      id = R.id.include_app_center;
      View includeAppCenter = ViewBindings.findChildViewById(rootView, id);
      if (includeAppCenter == null) {
        break missingId;
      }
      WidgetMainmenuButtonBinding binding_includeAppCenter = WidgetMainmenuButtonBinding.bind(includeAppCenter);

      id = R.id.include_backup_status;
      View includeBackupStatus = ViewBindings.findChildViewById(rootView, id);
      if (includeBackupStatus == null) {
        break missingId;
      }
      WidgetMainmenuButtonBinding binding_includeBackupStatus = WidgetMainmenuButtonBinding.bind(includeBackupStatus);

      // Unlike the includes around it, a missing download-station include does not break out; for
      // example, when it is absent the field is set to null and binding continues with
      // include_privileges_setting.
      id = R.id.include_download_station;
      View includeDownloadStation = ViewBindings.findChildViewById(rootView, id);
      WidgetMainmenuButtonBinding binding_includeDownloadStation;
      if (includeDownloadStation == null) {
        binding_includeDownloadStation = null;
      } else {
        binding_includeDownloadStation = WidgetMainmenuButtonBinding.bind(includeDownloadStation);
      }

      id = R.id.include_privileges_setting;
      View includePrivilegesSetting = ViewBindings.findChildViewById(rootView, id);
      if (includePrivilegesSetting == null) {
        break missingId;
      }
      WidgetMainmenuButtonBinding binding_includePrivilegesSetting = WidgetMainmenuButtonBinding.bind(includePrivilegesSetting);

      // Also optional: a missing system-message include leaves id on this value but never reaches
      // the error path, since the constructor is called right after.
      id = R.id.include_system_message;
      View includeSystemMessage = ViewBindings.findChildViewById(rootView, id);
      WidgetMainmenuButtonBinding binding_includeSystemMessage;
      if (includeSystemMessage == null) {
        binding_includeSystemMessage = null;
      } else {
        binding_includeSystemMessage = WidgetMainmenuButtonBinding.bind(includeSystemMessage);
      }

      return new ComponentMainmenuButtonGroupHorizontal1Binding((RelativeLayout) rootView,
          binding_includeAppCenter, binding_includeBackupStatus, binding_includeDownloadStation,
          binding_includePrivilegesSetting, binding_includeSystemMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

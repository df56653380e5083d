/*
 * Binds the component_mainmenu_button_group_vertical layout, a LinearLayout whose six menu buttons
 * are themselves LinearLayouts held directly rather than through nested bindings. bind looks up
 * each button by ID under the root in a fixed order. Once all six are found, it passes them with
 * the root to the private constructor. Any missing button stops binding with a
 * NullPointerException that names its ID.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentMainmenuButtonGroupVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnMainAppCenter;

  @NonNull
  public final LinearLayout btnMainBackupStation;

  @NonNull
  public final LinearLayout btnMainDownloadStation;

  @NonNull
  public final LinearLayout btnMainPrivilege;

  @NonNull
  public final LinearLayout btnMainSystemMessage;

  @NonNull
  public final LinearLayout btnMainSystemTool;

  private ComponentMainmenuButtonGroupVerticalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnMainAppCenter, @NonNull LinearLayout btnMainBackupStation,
      @NonNull LinearLayout btnMainDownloadStation, @NonNull LinearLayout btnMainPrivilege,
      @NonNull LinearLayout btnMainSystemMessage, @NonNull LinearLayout btnMainSystemTool) {
    this.rootView = rootView;
    this.btnMainAppCenter = btnMainAppCenter;
    this.btnMainBackupStation = btnMainBackupStation;
    this.btnMainDownloadStation = btnMainDownloadStation;
    this.btnMainPrivilege = btnMainPrivilege;
    this.btnMainSystemMessage = btnMainSystemMessage;
    this.btnMainSystemTool = btnMainSystemTool;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMainmenuButtonGroupVerticalBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMainmenuButtonGroupVerticalBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. The optional addView afterwards keeps the returned
    // root as the inflated layout, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_mainmenu_button_group_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMainmenuButtonGroupVerticalBinding bind(@NonNull View rootView) {
    // Each lookup first writes its ID here, so the code after the labeled block knows which button
    // was missing.
    int id;
    missingId: {
      id = R.id.btn_main_app_center;
      // findChildViewById searches the root's descendants, and the result is assigned to a
      // LinearLayout; a view with this ID but of another type would fail with ClassCastException
      // rather than return null.
      LinearLayout btnMainAppCenter = ViewBindings.findChildViewById(rootView, id);
      if (btnMainAppCenter == null) {
        break missingId;
      }

      id = R.id.btn_main_backup_station;
      LinearLayout btnMainBackupStation = ViewBindings.findChildViewById(rootView, id);
      if (btnMainBackupStation == null) {
        break missingId;
      }

      id = R.id.btn_main_download_station;
      LinearLayout btnMainDownloadStation = ViewBindings.findChildViewById(rootView, id);
      if (btnMainDownloadStation == null) {
        break missingId;
      }

      id = R.id.btn_main_privilege;
      LinearLayout btnMainPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (btnMainPrivilege == null) {
        break missingId;
      }

      id = R.id.btn_main_system_message;
      LinearLayout btnMainSystemMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMainSystemMessage == null) {
        break missingId;
      }

      // This is the last of the six checks; for example, if only btn_main_system_tool is absent,
      // the five earlier lookups succeed and the exception names this ID.
      id = R.id.btn_main_system_tool;
      LinearLayout btnMainSystemTool = ViewBindings.findChildViewById(rootView, id);
      if (btnMainSystemTool == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind must receive a root that is a LinearLayout or a
      // ClassCastException is thrown.
      return new ComponentMainmenuButtonGroupVerticalBinding((LinearLayout) rootView,
          btnMainAppCenter, btnMainBackupStation, btnMainDownloadStation, btnMainPrivilege,
          btnMainSystemMessage, btnMainSystemTool);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

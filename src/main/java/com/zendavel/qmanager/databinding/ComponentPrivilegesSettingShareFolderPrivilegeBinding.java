/*
 * Holds typed references to ten child views of a panel whose root is a RelativeLayout: a list
 * view, a switch with its surrounding frame and row, several text views, a note container and a
 * divider view. inflate builds the layout and passes its root to bind. bind finds each child by id
 * in a fixed order and calls the private constructor only once all ten are found, so a returned
 * binding never has a null field. After either entry point, callers read the public final fields
 * directly; the class keeps no other state.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ComponentPrivilegesSettingShareFolderPrivilegeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be a SwitchCompat or a subclass in the layout, because bind assigns the lookup result to
   * this type without a check.
   */
  @NonNull
  public final SwitchCompat checkBoxApplyChangeToSubFolderSelected;

  @NonNull
  public final FrameLayout frameLayoutApplyChangeToSubFolderSelected;

  /**
   * Typed as plain View, so any view class in the layout satisfies it.
   */
  @NonNull
  public final View lineBottom;

  /**
   * Declared as a TextView despite its name. The layout's line_top view must therefore be a
   * TextView, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TextView lineTop;

  @NonNull
  public final LinearLayout linearLayoutSharedFolderPrivilegeNote;

  @NonNull
  public final ListView listViewShareFolderPrivilege;

  @NonNull
  public final RelativeLayout relativeLayoutApplyChangeToSubFolder;

  @NonNull
  public final TextView sharedFolderPrivilegeNote;

  @NonNull
  public final TextView textViewApplyChangeToSubFolder;

  @NonNull
  public final TextView textviewPrivateNetworkShare;

  private ComponentPrivilegesSettingShareFolderPrivilegeBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat checkBoxApplyChangeToSubFolderSelected,
      @NonNull FrameLayout frameLayoutApplyChangeToSubFolderSelected, @NonNull View lineBottom,
      @NonNull TextView lineTop, @NonNull LinearLayout linearLayoutSharedFolderPrivilegeNote,
      @NonNull ListView listViewShareFolderPrivilege,
      @NonNull RelativeLayout relativeLayoutApplyChangeToSubFolder,
      @NonNull TextView sharedFolderPrivilegeNote, @NonNull TextView textViewApplyChangeToSubFolder,
      @NonNull TextView textviewPrivateNetworkShare) {
    this.rootView = rootView;
    this.checkBoxApplyChangeToSubFolderSelected = checkBoxApplyChangeToSubFolderSelected;
    this.frameLayoutApplyChangeToSubFolderSelected = frameLayoutApplyChangeToSubFolderSelected;
    this.lineBottom = lineBottom;
    this.lineTop = lineTop;
    this.linearLayoutSharedFolderPrivilegeNote = linearLayoutSharedFolderPrivilegeNote;
    this.listViewShareFolderPrivilege = listViewShareFolderPrivilege;
    this.relativeLayoutApplyChangeToSubFolder = relativeLayoutApplyChangeToSubFolder;
    this.sharedFolderPrivilegeNote = sharedFolderPrivilegeNote;
    this.textViewApplyChangeToSubFolder = textViewApplyChangeToSubFolder;
    this.textviewPrivateNetworkShare = textviewPrivateNetworkShare;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPrivilegesSettingShareFolderPrivilegeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPrivilegesSettingShareFolderPrivilegeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated root rather than parent. An attachToParent
    // of true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.component_privileges_setting_share_folder_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPrivilegesSettingShareFolderPrivilegeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the field names. A layout missing several ids reports
      // only the earliest one in this sequence, so supplying it may expose the next missing one.
      id = R.id.checkBox_ApplyChangeToSubFolderSelected;
      SwitchCompat checkBoxApplyChangeToSubFolderSelected = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxApplyChangeToSubFolderSelected == null) {
        break missingId;
      }

      id = R.id.frameLayout_ApplyChangeToSubFolderSelected;
      FrameLayout frameLayoutApplyChangeToSubFolderSelected = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutApplyChangeToSubFolderSelected == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_top;
      // The generic lookup is cast to TextView at this assignment, so a view of another class
      // fails here rather than returning null.
      TextView lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.linearLayout_shared_folder_privilege_note;
      LinearLayout linearLayoutSharedFolderPrivilegeNote = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSharedFolderPrivilegeNote == null) {
        break missingId;
      }

      id = R.id.listView_ShareFolderPrivilege;
      ListView listViewShareFolderPrivilege = ViewBindings.findChildViewById(rootView, id);
      if (listViewShareFolderPrivilege == null) {
        break missingId;
      }

      id = R.id.relativeLayout_ApplyChangeToSubFolder;
      RelativeLayout relativeLayoutApplyChangeToSubFolder = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutApplyChangeToSubFolder == null) {
        break missingId;
      }

      id = R.id.shared_folder_privilege_note;
      TextView sharedFolderPrivilegeNote = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderPrivilegeNote == null) {
        break missingId;
      }

      id = R.id.textView_ApplyChangeToSubFolder;
      TextView textViewApplyChangeToSubFolder = ViewBindings.findChildViewById(rootView, id);
      if (textViewApplyChangeToSubFolder == null) {
        break missingId;
      }

      id = R.id.textview_private_network_share;
      TextView textviewPrivateNetworkShare = ViewBindings.findChildViewById(rootView, id);
      if (textviewPrivateNetworkShare == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The root cast requires the inflated root to
      // be a RelativeLayout.
      return new ComponentPrivilegesSettingShareFolderPrivilegeBinding((RelativeLayout) rootView,
          checkBoxApplyChangeToSubFolderSelected, frameLayoutApplyChangeToSubFolderSelected,
          lineBottom, lineTop, linearLayoutSharedFolderPrivilegeNote, listViewShareFolderPrivilege,
          relativeLayoutApplyChangeToSubFolder, sharedFolderPrivilegeNote,
          textViewApplyChangeToSubFolder, textviewPrivateNetworkShare);
    }
    // getResourceName returns the package:type/entry form, so a missing list view gives a message
    // ending in id/listView_ShareFolderPrivilege. If id is not in the resource table,
    // Resources.NotFoundException is thrown instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

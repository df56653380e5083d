/*
 * Ties the main shared-folder property layout to typed references for the nineteen children under
 * its LinearLayout root: an ImageView, eight LinearLayouts, an EditText, seven SwitchCompat
 * toggles and two TextViews. inflate builds the tree from
 * R.layout.widget_privileges_setting_shared_folder_property and hands it to bind. bind looks each
 * child up by id in the order the fields are declared and either returns a binding holding all of
 * them or throws naming the first absent id. Every field is final and set once by the constructor,
 * so the binding does not change after bind returns.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingSharedFolderPropertyBinding implements ViewBinding {
  /**
   * The same view passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageviewMoreSharedFolderProperty;

  /**
   * Eight LinearLayout children are held from here on; bind requires each one, so a layout lacking
   * any of them makes every bind throw.
   */
  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertyAccessRecycleOnlyAdmin;

  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertyDiskVolume;

  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertyEnableSyncOnThisSharedFolder;

  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertyHideNetworkDrive;

  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertyLockFiles;

  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertyMediaFolder;

  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertyRecycleBin;

  @NonNull
  public final LinearLayout linearlayoutSharedFolderPropertySmbEncryption;

  @NonNull
  public final EditText sharedFolderPropertyFolderName;

  /**
   * The seven SwitchCompat fields use two id prefixes, switchCompat_ and togglebtn_, but all are
   * looked up and typed the same way.
   */
  @NonNull
  public final SwitchCompat switchCompatAccessRecycleOnlyAdmin;

  @NonNull
  public final SwitchCompat switchCompatEnableSyncOnThisSharedFolder;

  @NonNull
  public final SwitchCompat switchCompatMediaFolder;

  @NonNull
  public final SwitchCompat switchCompatSmbEncryption;

  @NonNull
  public final TextView textViewRecycleBinStatus;

  @NonNull
  public final TextView textviewSharedFolderPropertyDiskVolume;

  @NonNull
  public final SwitchCompat togglebtnHideNetworkDrive;

  @NonNull
  public final SwitchCompat togglebtnLockFiles;

  @NonNull
  public final SwitchCompat togglebtnRecycleBin;

  /**
   * Private and reached only from bind, which supplies nineteen non-null children. The argument
   * order in bind must match this parameter list exactly, because many neighbouring parameters
   * share a type and a swap would still compile while binding the wrong widgets.
   */
  private WidgetPrivilegesSettingSharedFolderPropertyBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageviewMoreSharedFolderProperty,
      @NonNull LinearLayout linearlayoutSharedFolderPropertyAccessRecycleOnlyAdmin,
      @NonNull LinearLayout linearlayoutSharedFolderPropertyDiskVolume,
      @NonNull LinearLayout linearlayoutSharedFolderPropertyEnableSyncOnThisSharedFolder,
      @NonNull LinearLayout linearlayoutSharedFolderPropertyHideNetworkDrive,
      @NonNull LinearLayout linearlayoutSharedFolderPropertyLockFiles,
      @NonNull LinearLayout linearlayoutSharedFolderPropertyMediaFolder,
      @NonNull LinearLayout linearlayoutSharedFolderPropertyRecycleBin,
      @NonNull LinearLayout linearlayoutSharedFolderPropertySmbEncryption,
      @NonNull EditText sharedFolderPropertyFolderName,
      @NonNull SwitchCompat switchCompatAccessRecycleOnlyAdmin,
      @NonNull SwitchCompat switchCompatEnableSyncOnThisSharedFolder,
      @NonNull SwitchCompat switchCompatMediaFolder,
      @NonNull SwitchCompat switchCompatSmbEncryption, @NonNull TextView textViewRecycleBinStatus,
      @NonNull TextView textviewSharedFolderPropertyDiskVolume,
      @NonNull SwitchCompat togglebtnHideNetworkDrive, @NonNull SwitchCompat togglebtnLockFiles,
      @NonNull SwitchCompat togglebtnRecycleBin) {
    this.rootView = rootView;
    this.imageviewMoreSharedFolderProperty = imageviewMoreSharedFolderProperty;
    this.linearlayoutSharedFolderPropertyAccessRecycleOnlyAdmin = linearlayoutSharedFolderPropertyAccessRecycleOnlyAdmin;
    this.linearlayoutSharedFolderPropertyDiskVolume = linearlayoutSharedFolderPropertyDiskVolume;
    this.linearlayoutSharedFolderPropertyEnableSyncOnThisSharedFolder = linearlayoutSharedFolderPropertyEnableSyncOnThisSharedFolder;
    this.linearlayoutSharedFolderPropertyHideNetworkDrive = linearlayoutSharedFolderPropertyHideNetworkDrive;
    this.linearlayoutSharedFolderPropertyLockFiles = linearlayoutSharedFolderPropertyLockFiles;
    this.linearlayoutSharedFolderPropertyMediaFolder = linearlayoutSharedFolderPropertyMediaFolder;
    this.linearlayoutSharedFolderPropertyRecycleBin = linearlayoutSharedFolderPropertyRecycleBin;
    this.linearlayoutSharedFolderPropertySmbEncryption = linearlayoutSharedFolderPropertySmbEncryption;
    this.sharedFolderPropertyFolderName = sharedFolderPropertyFolderName;
    this.switchCompatAccessRecycleOnlyAdmin = switchCompatAccessRecycleOnlyAdmin;
    this.switchCompatEnableSyncOnThisSharedFolder = switchCompatEnableSyncOnThisSharedFolder;
    this.switchCompatMediaFolder = switchCompatMediaFolder;
    this.switchCompatSmbEncryption = switchCompatSmbEncryption;
    this.textViewRecycleBinStatus = textViewRecycleBinStatus;
    this.textviewSharedFolderPropertyDiskVolume = textviewSharedFolderPropertyDiskVolume;
    this.togglebtnHideNetworkDrive = togglebtnHideNetworkDrive;
    this.togglebtnLockFiles = togglebtnLockFiles;
    this.togglebtnRecycleBin = togglebtnRecycleBin;
  }

  /**
   * Returns the LinearLayout type rather than plain View, so callers needing LinearLayout methods
   * avoid a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static WidgetPrivilegesSettingSharedFolderPropertyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingSharedFolderPropertyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root; attaching is deferred to addView below
    // so bind runs on the same root in both cases.
    View root = inflater.inflate(R.layout.widget_privileges_setting_shared_folder_property, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree carries these ids, including one inflated elsewhere, and performs
   * all nineteen lookups before creating the binding.
   */
  @NonNull
  public static WidgetPrivilegesSettingSharedFolderPropertyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Checks run in field order, so the reported id depends on that order: if the layout lacked
    // both linearlayout_shared_folder_property_lock_files and togglebtn_lock_files, the
    // LinearLayout is checked sixth and is the one named.
    missingId: {
      id = R.id.imageview_more_shared_folder_property;
      // findChildViewById returns null when the id is not found under rootView, which leads to the
      // break below.
      ImageView imageviewMoreSharedFolderProperty = ViewBindings.findChildViewById(rootView, id);
      if (imageviewMoreSharedFolderProperty == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_access_recycle_only_admin;
      LinearLayout linearlayoutSharedFolderPropertyAccessRecycleOnlyAdmin = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertyAccessRecycleOnlyAdmin == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_disk_volume;
      LinearLayout linearlayoutSharedFolderPropertyDiskVolume = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertyDiskVolume == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_enable_sync_on_this_shared_folder;
      LinearLayout linearlayoutSharedFolderPropertyEnableSyncOnThisSharedFolder = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertyEnableSyncOnThisSharedFolder == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_hide_network_drive;
      LinearLayout linearlayoutSharedFolderPropertyHideNetworkDrive = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertyHideNetworkDrive == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_lock_files;
      LinearLayout linearlayoutSharedFolderPropertyLockFiles = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertyLockFiles == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_media_folder;
      LinearLayout linearlayoutSharedFolderPropertyMediaFolder = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertyMediaFolder == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_recycle_bin;
      LinearLayout linearlayoutSharedFolderPropertyRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertyRecycleBin == null) {
        break missingId;
      }

      id = R.id.linearlayout_shared_folder_property_smb_encryption;
      LinearLayout linearlayoutSharedFolderPropertySmbEncryption = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutSharedFolderPropertySmbEncryption == null) {
        break missingId;
      }

      // Assigning to an EditText variable casts the found view; a view of another class under this
      // id throws ClassCastException instead of the missing-id error.
      id = R.id.shared_folder_property_folder_name;
      EditText sharedFolderPropertyFolderName = ViewBindings.findChildViewById(rootView, id);
      if (sharedFolderPropertyFolderName == null) {
        break missingId;
      }

      id = R.id.switchCompat_access_recycle_only_admin;
      SwitchCompat switchCompatAccessRecycleOnlyAdmin = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatAccessRecycleOnlyAdmin == null) {
        break missingId;
      }

      id = R.id.switchCompat_enable_sync_on_this_shared_folder;
      SwitchCompat switchCompatEnableSyncOnThisSharedFolder = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatEnableSyncOnThisSharedFolder == null) {
        break missingId;
      }

      id = R.id.switchCompat_media_folder;
      SwitchCompat switchCompatMediaFolder = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatMediaFolder == null) {
        break missingId;
      }

      id = R.id.switchCompat_smb_encryption;
      SwitchCompat switchCompatSmbEncryption = ViewBindings.findChildViewById(rootView, id);
      if (switchCompatSmbEncryption == null) {
        break missingId;
      }

      id = R.id.textView_recycle_bin_status;
      TextView textViewRecycleBinStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecycleBinStatus == null) {
        break missingId;
      }

      id = R.id.textview_shared_folder_property_disk_volume;
      TextView textviewSharedFolderPropertyDiskVolume = ViewBindings.findChildViewById(rootView, id);
      if (textviewSharedFolderPropertyDiskVolume == null) {
        break missingId;
      }

      // These three togglebtn_ ids are typed SwitchCompat like the switchCompat_ ones, so the
      // layout must declare that class for them as well.
      id = R.id.togglebtn_hide_network_drive;
      SwitchCompat togglebtnHideNetworkDrive = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnHideNetworkDrive == null) {
        break missingId;
      }

      id = R.id.togglebtn_lock_files;
      SwitchCompat togglebtnLockFiles = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnLockFiles == null) {
        break missingId;
      }

      id = R.id.togglebtn_recycle_bin;
      SwitchCompat togglebtnRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnRecycleBin == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, after every lookup has succeeded; a root of
      // another class throws ClassCastException at this point rather than being reported by id.
      return new WidgetPrivilegesSettingSharedFolderPropertyBinding((LinearLayout) rootView,
          imageviewMoreSharedFolderProperty, linearlayoutSharedFolderPropertyAccessRecycleOnlyAdmin,
          linearlayoutSharedFolderPropertyDiskVolume, linearlayoutSharedFolderPropertyEnableSyncOnThisSharedFolder,
          linearlayoutSharedFolderPropertyHideNetworkDrive, linearlayoutSharedFolderPropertyLockFiles,
          linearlayoutSharedFolderPropertyMediaFolder, linearlayoutSharedFolderPropertyRecycleBin,
          linearlayoutSharedFolderPropertySmbEncryption, sharedFolderPropertyFolderName,
          switchCompatAccessRecycleOnlyAdmin, switchCompatEnableSyncOnThisSharedFolder,
          switchCompatMediaFolder, switchCompatSmbEncryption, textViewRecycleBinStatus,
          textviewSharedFolderPropertyDiskVolume, togglebtnHideNetworkDrive, togglebtnLockFiles,
          togglebtnRecycleBin);
    }
    // Reached only by a break; id still holds the last id assigned, which is the one whose lookup
    // returned null. getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, so a caller that wants to handle a
    // mismatched layout has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

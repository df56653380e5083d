/*
 * Wraps the layout widget_privileges_setting_create_shared_folder so callers get typed, non-null
 * references to its ScrollView root and 39 child views instead of looking each one up. Callers
 * enter through one of the two inflate methods or through bind; the inflate methods only build the
 * view tree and then hand it to bind. bind resolves every child id before it calls the private
 * constructor, so a finished instance never holds a null field. If any id is absent, bind throws
 * instead of returning a partly filled object. The instance only keeps references to views owned
 * by the inflated tree and adds no state of its own.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Every view field is public and final, and is set once in the constructor from a reference that
 * bind has already checked. Callers may change the views themselves but can never swap them for
 * other views.
 */
public final class WidgetPrivilegesSettingCreateSharedFolderBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it was given to ScrollView, so a layout whose
   * top element is not a ScrollView fails at that cast.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The two EditText fields hold the text inputs. Callers read or write them through the usual
   * EditText methods, since this class copies no text out of them.
   */
  @NonNull
  public final EditText createSharedFolderDescriptionInput;

  @NonNull
  public final EditText createSharedFolderNameInput;

  @NonNull
  public final ImageView imageViewAdvancedSettingEdit;

  @NonNull
  public final ImageView imageViewMoreCreateFolder;

  @NonNull
  public final ImageView imageviewDiskVolumeMore;

  /**
   * lineBelowAccessRight and lineTop are declared as TextView, so the matching elements in the
   * layout must be TextView or a subclass. If they are not, the lookup in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final TextView lineBelowAccessRight;

  @NonNull
  public final TextView lineTop;

  /**
   * The twelve LinearLayout fields and the RelativeLayout below them are containers found in the
   * same tree as their children. Hiding or showing one of these containers also affects the child
   * views referenced by other fields.
   */
  @NonNull
  public final LinearLayout linearlayoutAccessRight;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingAccessRecycleOnlyAdmin;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingEdit;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingEnableSyncOnThisSharedFolder;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingHideNetworkDrive;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingLockFiles;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingMediaFolder;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingRecycleBin;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettingSmbEncryption;

  @NonNull
  public final LinearLayout linearlayoutAdvancedSettings;

  @NonNull
  public final LinearLayout linearlayoutCreateFolderGuestAccessRight;

  @NonNull
  public final LinearLayout linearlayoutDiskVolume;

  @NonNull
  public final RelativeLayout relativeLayoutAccessRight;

  /**
   * Spinner for the shared folder path. This class sets no adapter or selection, so that is left
   * to the caller.
   */
  @NonNull
  public final Spinner spinnerSharedFolderPath;

  /**
   * These four SwitchCompat fields, together with the three togglebtn fields further down, make up
   * all seven SwitchCompat references. Their checked state is whatever the layout XML declares
   * until a caller changes it.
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
  public final TextView textViewEnableSyncOnThisSharedFolder;

  @NonNull
  public final TextView textViewPermissionDenyAccess;

  @NonNull
  public final TextView textViewPermissionReadOnly;

  @NonNull
  public final TextView textViewPermissionReadWrite;

  @NonNull
  public final TextView textViewRecycleBinStatus;

  @NonNull
  public final TextView textviewAccessRight;

  @NonNull
  public final TextView textviewCreateFolderGuestPermission;

  @NonNull
  public final TextView textviewCreateFolderGuestPreview;

  @NonNull
  public final TextView textviewCreateSharedFolderPermissionType;

  @NonNull
  public final TextView textviewDiskVolume;

  @NonNull
  public final TextView textviewSharedFolderPath;

  /**
   * Although named togglebtn, these three fields are typed SwitchCompat, and bind assigns them
   * through the same generic lookup. The layout elements must therefore be SwitchCompat or a
   * subclass.
   */
  @NonNull
  public final SwitchCompat togglebtnHideNetworkDrive;

  @NonNull
  public final SwitchCompat togglebtnLockFiles;

  @NonNull
  public final SwitchCompat togglebtnRecycleBin;

  /**
   * Private, so bind is the only way to construct an instance. The parameter order must match the
   * argument list in bind exactly. Many parameters share a type, so swapping two of them would
   * still compile but would wire the wrong views to the fields.
   */
  private WidgetPrivilegesSettingCreateSharedFolderBinding(@NonNull ScrollView rootView,
      @NonNull EditText createSharedFolderDescriptionInput,
      @NonNull EditText createSharedFolderNameInput, @NonNull ImageView imageViewAdvancedSettingEdit,
      @NonNull ImageView imageViewMoreCreateFolder, @NonNull ImageView imageviewDiskVolumeMore,
      @NonNull TextView lineBelowAccessRight, @NonNull TextView lineTop,
      @NonNull LinearLayout linearlayoutAccessRight,
      @NonNull LinearLayout linearlayoutAdvancedSettingAccessRecycleOnlyAdmin,
      @NonNull LinearLayout linearlayoutAdvancedSettingEdit,
      @NonNull LinearLayout linearlayoutAdvancedSettingEnableSyncOnThisSharedFolder,
      @NonNull LinearLayout linearlayoutAdvancedSettingHideNetworkDrive,
      @NonNull LinearLayout linearlayoutAdvancedSettingLockFiles,
      @NonNull LinearLayout linearlayoutAdvancedSettingMediaFolder,
      @NonNull LinearLayout linearlayoutAdvancedSettingRecycleBin,
      @NonNull LinearLayout linearlayoutAdvancedSettingSmbEncryption,
      @NonNull LinearLayout linearlayoutAdvancedSettings,
      @NonNull LinearLayout linearlayoutCreateFolderGuestAccessRight,
      @NonNull LinearLayout linearlayoutDiskVolume, @NonNull RelativeLayout relativeLayoutAccessRight,
      @NonNull Spinner spinnerSharedFolderPath,
      @NonNull SwitchCompat switchCompatAccessRecycleOnlyAdmin,
      @NonNull SwitchCompat switchCompatEnableSyncOnThisSharedFolder,
      @NonNull SwitchCompat switchCompatMediaFolder, @NonNull SwitchCompat switchCompatSmbEncryption,
      @NonNull TextView textViewEnableSyncOnThisSharedFolder,
      @NonNull TextView textViewPermissionDenyAccess, @NonNull TextView textViewPermissionReadOnly,
      @NonNull TextView textViewPermissionReadWrite, @NonNull TextView textViewRecycleBinStatus,
      @NonNull TextView textviewAccessRight, @NonNull TextView textviewCreateFolderGuestPermission,
      @NonNull TextView textviewCreateFolderGuestPreview,
      @NonNull TextView textviewCreateSharedFolderPermissionType,
      @NonNull TextView textviewDiskVolume, @NonNull TextView textviewSharedFolderPath,
      @NonNull SwitchCompat togglebtnHideNetworkDrive, @NonNull SwitchCompat togglebtnLockFiles,
      @NonNull SwitchCompat togglebtnRecycleBin) {
    this.rootView = rootView;
    this.createSharedFolderDescriptionInput = createSharedFolderDescriptionInput;
    this.createSharedFolderNameInput = createSharedFolderNameInput;
    this.imageViewAdvancedSettingEdit = imageViewAdvancedSettingEdit;
    this.imageViewMoreCreateFolder = imageViewMoreCreateFolder;
    this.imageviewDiskVolumeMore = imageviewDiskVolumeMore;
    this.lineBelowAccessRight = lineBelowAccessRight;
    this.lineTop = lineTop;
    this.linearlayoutAccessRight = linearlayoutAccessRight;
    this.linearlayoutAdvancedSettingAccessRecycleOnlyAdmin = linearlayoutAdvancedSettingAccessRecycleOnlyAdmin;
    this.linearlayoutAdvancedSettingEdit = linearlayoutAdvancedSettingEdit;
    this.linearlayoutAdvancedSettingEnableSyncOnThisSharedFolder = linearlayoutAdvancedSettingEnableSyncOnThisSharedFolder;
    this.linearlayoutAdvancedSettingHideNetworkDrive = linearlayoutAdvancedSettingHideNetworkDrive;
    this.linearlayoutAdvancedSettingLockFiles = linearlayoutAdvancedSettingLockFiles;
    this.linearlayoutAdvancedSettingMediaFolder = linearlayoutAdvancedSettingMediaFolder;
    this.linearlayoutAdvancedSettingRecycleBin = linearlayoutAdvancedSettingRecycleBin;
    this.linearlayoutAdvancedSettingSmbEncryption = linearlayoutAdvancedSettingSmbEncryption;
    this.linearlayoutAdvancedSettings = linearlayoutAdvancedSettings;
    this.linearlayoutCreateFolderGuestAccessRight = linearlayoutCreateFolderGuestAccessRight;
    this.linearlayoutDiskVolume = linearlayoutDiskVolume;
    this.relativeLayoutAccessRight = relativeLayoutAccessRight;
    this.spinnerSharedFolderPath = spinnerSharedFolderPath;
    this.switchCompatAccessRecycleOnlyAdmin = switchCompatAccessRecycleOnlyAdmin;
    this.switchCompatEnableSyncOnThisSharedFolder = switchCompatEnableSyncOnThisSharedFolder;
    this.switchCompatMediaFolder = switchCompatMediaFolder;
    this.switchCompatSmbEncryption = switchCompatSmbEncryption;
    this.textViewEnableSyncOnThisSharedFolder = textViewEnableSyncOnThisSharedFolder;
    this.textViewPermissionDenyAccess = textViewPermissionDenyAccess;
    this.textViewPermissionReadOnly = textViewPermissionReadOnly;
    this.textViewPermissionReadWrite = textViewPermissionReadWrite;
    this.textViewRecycleBinStatus = textViewRecycleBinStatus;
    this.textviewAccessRight = textviewAccessRight;
    this.textviewCreateFolderGuestPermission = textviewCreateFolderGuestPermission;
    this.textviewCreateFolderGuestPreview = textviewCreateFolderGuestPreview;
    this.textviewCreateSharedFolderPermissionType = textviewCreateSharedFolderPermissionType;
    this.textviewDiskVolume = textviewDiskVolume;
    this.textviewSharedFolderPath = textviewSharedFolderPath;
    this.togglebtnHideNetworkDrive = togglebtnHideNetworkDrive;
    this.togglebtnLockFiles = togglebtnLockFiles;
    this.togglebtnRecycleBin = togglebtnRecycleBin;
  }

  /**
   * Implements ViewBinding.getRoot and returns the same ScrollView on every call. It is the view
   * to hand to setContentView, or to return from a fragment's onCreateView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false). With no parent, LayoutInflater builds no
   * LayoutParams from the root's layout_* attributes, so the caller must supply them when adding
   * the root somewhere.
   */
  @NonNull
  public static WidgetPrivilegesSettingCreateSharedFolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is only honoured when parent is non-null. Passing true with a null parent
   * reaches parent.addView and throws a NullPointerException after inflation has already happened.
   */
  @NonNull
  public static WidgetPrivilegesSettingCreateSharedFolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when the caller asked to attach. Passing parent
    // still lets LayoutInflater create LayoutParams of the parent's type from the XML. The root
    // returned is then the inflated ScrollView itself rather than the parent, which is what bind
    // needs to cast.
    View root = inflater.inflate(R.layout.widget_privileges_setting_create_shared_folder, parent, false);
    if (attachToParent) {
      // addView without an index appends the root after the parent's existing children, using the
      // LayoutParams produced by the inflate call above.
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing child id throws only once the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Looks up each of the 39 ids in a fixed order and stops at the first one that is absent. For
   * example, if only create_shared_folder_name_input were missing, the description input would be
   * found, then id would hold the name input's id, the break would skip the constructor, and the
   * thrown message would name that resource. Any later missing ids in the order go unreported.
   */
  @NonNull
  public static WidgetPrivilegesSettingCreateSharedFolderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the exception.
    int id;
    // The labeled block lets every null check jump straight to the throw after the block. The only
    // way to leave the block normally is the return at its end, so reaching the code after it
    // always means a lookup failed.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView and not rootView itself.
      // It returns null when rootView is not a ViewGroup, so a bare non-group root fails here, on
      // the first id.
      id = R.id.create_shared_folder_description_input;
      // The lookup is generic, so its result is cast to the declared local type without a check at
      // this point. A view of an incompatible class raises ClassCastException on this assignment
      // instead of reaching the missing-view path.
      EditText createSharedFolderDescriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (createSharedFolderDescriptionInput == null) {
        break missingId;
      }

      id = R.id.create_shared_folder_name_input;
      EditText createSharedFolderNameInput = ViewBindings.findChildViewById(rootView, id);
      if (createSharedFolderNameInput == null) {
        break missingId;
      }

      id = R.id.imageView_advanced_setting_edit;
      ImageView imageViewAdvancedSettingEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAdvancedSettingEdit == null) {
        break missingId;
      }

      id = R.id.imageView_more_create_folder;
      ImageView imageViewMoreCreateFolder = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMoreCreateFolder == null) {
        break missingId;
      }

      id = R.id.imageview_disk_volume_more;
      ImageView imageviewDiskVolumeMore = ViewBindings.findChildViewById(rootView, id);
      if (imageviewDiskVolumeMore == null) {
        break missingId;
      }

      id = R.id.line_below_access_right;
      TextView lineBelowAccessRight = ViewBindings.findChildViewById(rootView, id);
      if (lineBelowAccessRight == null) {
        break missingId;
      }

      id = R.id.line_top;
      TextView lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.linearlayout_access_right;
      LinearLayout linearlayoutAccessRight = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAccessRight == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_access_recycle_only_admin;
      LinearLayout linearlayoutAdvancedSettingAccessRecycleOnlyAdmin = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingAccessRecycleOnlyAdmin == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_edit;
      LinearLayout linearlayoutAdvancedSettingEdit = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingEdit == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_enable_sync_on_this_shared_folder;
      LinearLayout linearlayoutAdvancedSettingEnableSyncOnThisSharedFolder = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingEnableSyncOnThisSharedFolder == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_hide_network_drive;
      LinearLayout linearlayoutAdvancedSettingHideNetworkDrive = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingHideNetworkDrive == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_lock_files;
      LinearLayout linearlayoutAdvancedSettingLockFiles = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingLockFiles == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_media_folder;
      LinearLayout linearlayoutAdvancedSettingMediaFolder = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingMediaFolder == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_recycle_bin;
      LinearLayout linearlayoutAdvancedSettingRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingRecycleBin == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_setting_smb_encryption;
      LinearLayout linearlayoutAdvancedSettingSmbEncryption = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettingSmbEncryption == null) {
        break missingId;
      }

      id = R.id.linearlayout_advanced_settings;
      LinearLayout linearlayoutAdvancedSettings = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAdvancedSettings == null) {
        break missingId;
      }

      id = R.id.linearlayout_create_folder_guest_access_right;
      LinearLayout linearlayoutCreateFolderGuestAccessRight = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutCreateFolderGuestAccessRight == null) {
        break missingId;
      }

      // Every lookup searches the whole subtree below rootView. If the layout reused an id, the
      // first match in the search order would be bound, not necessarily the intended view.
      id = R.id.linearlayout_disk_volume;
      LinearLayout linearlayoutDiskVolume = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutDiskVolume == null) {
        break missingId;
      }

      id = R.id.relativeLayout_access_right;
      RelativeLayout relativeLayoutAccessRight = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutAccessRight == null) {
        break missingId;
      }

      id = R.id.spinner_shared_folder_path;
      Spinner spinnerSharedFolderPath = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSharedFolderPath == null) {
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

      id = R.id.textView_enable_sync_on_this_shared_folder;
      TextView textViewEnableSyncOnThisSharedFolder = ViewBindings.findChildViewById(rootView, id);
      if (textViewEnableSyncOnThisSharedFolder == null) {
        break missingId;
      }

      id = R.id.textView_Permission_DenyAccess;
      TextView textViewPermissionDenyAccess = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionDenyAccess == null) {
        break missingId;
      }

      id = R.id.textView_Permission_ReadOnly;
      TextView textViewPermissionReadOnly = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionReadOnly == null) {
        break missingId;
      }

      id = R.id.textView_Permission_ReadWrite;
      TextView textViewPermissionReadWrite = ViewBindings.findChildViewById(rootView, id);
      if (textViewPermissionReadWrite == null) {
        break missingId;
      }

      id = R.id.textView_recycle_bin_status;
      TextView textViewRecycleBinStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewRecycleBinStatus == null) {
        break missingId;
      }

      id = R.id.textview_access_right;
      TextView textviewAccessRight = ViewBindings.findChildViewById(rootView, id);
      if (textviewAccessRight == null) {
        break missingId;
      }

      id = R.id.textview_create_folder_guest_permission;
      TextView textviewCreateFolderGuestPermission = ViewBindings.findChildViewById(rootView, id);
      if (textviewCreateFolderGuestPermission == null) {
        break missingId;
      }

      id = R.id.textview_create_folder_guest_preview;
      TextView textviewCreateFolderGuestPreview = ViewBindings.findChildViewById(rootView, id);
      if (textviewCreateFolderGuestPreview == null) {
        break missingId;
      }

      id = R.id.textview_create_shared_folder_permission_type;
      TextView textviewCreateSharedFolderPermissionType = ViewBindings.findChildViewById(rootView, id);
      if (textviewCreateSharedFolderPermissionType == null) {
        break missingId;
      }

      id = R.id.textview_disk_volume;
      TextView textviewDiskVolume = ViewBindings.findChildViewById(rootView, id);
      if (textviewDiskVolume == null) {
        break missingId;
      }

      id = R.id.textview_shared_folder_path;
      TextView textviewSharedFolderPath = ViewBindings.findChildViewById(rootView, id);
      if (textviewSharedFolderPath == null) {
        break missingId;
      }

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

      // Last lookup. Once it passes, all 39 locals are non-null and the return below can run.
      id = R.id.togglebtn_recycle_bin;
      SwitchCompat togglebtnRecycleBin = ViewBindings.findChildViewById(rootView, id);
      if (togglebtnRecycleBin == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every child was found, so a wrong root type shows up
      // as a ClassCastException here and not as a missing-view error. The argument order mirrors
      // the constructor's parameters one for one.
      return new WidgetPrivilegesSettingCreateSharedFolderBinding((ScrollView) rootView,
          createSharedFolderDescriptionInput, createSharedFolderNameInput,
          imageViewAdvancedSettingEdit, imageViewMoreCreateFolder, imageviewDiskVolumeMore,
          lineBelowAccessRight, lineTop, linearlayoutAccessRight,
          linearlayoutAdvancedSettingAccessRecycleOnlyAdmin, linearlayoutAdvancedSettingEdit,
          linearlayoutAdvancedSettingEnableSyncOnThisSharedFolder,
          linearlayoutAdvancedSettingHideNetworkDrive, linearlayoutAdvancedSettingLockFiles,
          linearlayoutAdvancedSettingMediaFolder, linearlayoutAdvancedSettingRecycleBin,
          linearlayoutAdvancedSettingSmbEncryption, linearlayoutAdvancedSettings,
          linearlayoutCreateFolderGuestAccessRight, linearlayoutDiskVolume,
          relativeLayoutAccessRight, spinnerSharedFolderPath,
          switchCompatAccessRecycleOnlyAdmin, switchCompatEnableSyncOnThisSharedFolder,
          switchCompatMediaFolder, switchCompatSmbEncryption, textViewEnableSyncOnThisSharedFolder,
          textViewPermissionDenyAccess, textViewPermissionReadOnly, textViewPermissionReadWrite,
          textViewRecycleBinStatus, textviewAccessRight, textviewCreateFolderGuestPermission,
          textviewCreateFolderGuestPreview, textviewCreateSharedFolderPermissionType,
          textviewDiskVolume, textviewSharedFolderPath, togglebtnHideNetworkDrive,
          togglebtnLockFiles, togglebtnRecycleBin);
    }
    // id still holds the value of the lookup that failed. getResourceName turns it into
    // package:type/entry form, such as a name ending in id/line_top when line_top is the missing
    // view. The message therefore names the layout element rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a missing view with NullPointerException instead of returning null, so callers never
    // receive a partly bound object. A layout that lacks any required id fails every time it is
    // bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

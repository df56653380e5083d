/*
 * Gives typed access to a disk detail panel made of eleven rows, each held as a nested
 * ItemDiskStatusDetailRowBinding rather than as a plain view. bind finds each row container under
 * the root and binds it straight away before it looks for the next one. Inflating follows the same
 * path as the other bindings: inflate the layout, add it to the parent if asked, then bind. Any
 * row container missing from the layout stops the process and is reported by its resource name.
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

public final class ItemDiskStatusDiskDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each row field is a nested binding, built in bind from the container found under the matching
   * row id.
   */
  @NonNull
  public final ItemDiskStatusDetailRowBinding rowCapacity;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowFirmwareVersion;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowManufacturer;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowModel;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowPath;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowRaidStatus;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowSedStatus;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowSedType;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowSerialNumber;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowStatus;

  @NonNull
  public final ItemDiskStatusDetailRowBinding rowTemperature;

  /**
   * The constructor is private, so instances only come from bind, after all eleven rows have been
   * found and bound.
   */
  private ItemDiskStatusDiskDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ItemDiskStatusDetailRowBinding rowCapacity,
      @NonNull ItemDiskStatusDetailRowBinding rowFirmwareVersion,
      @NonNull ItemDiskStatusDetailRowBinding rowManufacturer,
      @NonNull ItemDiskStatusDetailRowBinding rowModel,
      @NonNull ItemDiskStatusDetailRowBinding rowPath,
      @NonNull ItemDiskStatusDetailRowBinding rowRaidStatus,
      @NonNull ItemDiskStatusDetailRowBinding rowSedStatus,
      @NonNull ItemDiskStatusDetailRowBinding rowSedType,
      @NonNull ItemDiskStatusDetailRowBinding rowSerialNumber,
      @NonNull ItemDiskStatusDetailRowBinding rowStatus,
      @NonNull ItemDiskStatusDetailRowBinding rowTemperature) {
    this.rootView = rootView;
    this.rowCapacity = rowCapacity;
    this.rowFirmwareVersion = rowFirmwareVersion;
    this.rowManufacturer = rowManufacturer;
    this.rowModel = rowModel;
    this.rowPath = rowPath;
    this.rowRaidStatus = rowRaidStatus;
    this.rowSedStatus = rowSedStatus;
    this.rowSedType = rowSedType;
    this.rowSerialNumber = rowSerialNumber;
    this.rowStatus = rowStatus;
    this.rowTemperature = rowTemperature;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDiskStatusDiskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDiskStatusDiskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true needs a non-null parent. Attaching happens before bind, so a
    // faulty layout is already added to the parent when the exception is thrown.
    View root = inflater.inflate(R.layout.item_disk_status_disk_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDiskStatusDiskDetailBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps in id the view that was not found.
    int id;
    missingId: {
      id = R.id.row_capacity;
      // The row lookups are typed as plain View, because the field holds the nested binding, not
      // the widget.
      View rowCapacity = ViewBindings.findChildViewById(rootView, id);
      if (rowCapacity == null) {
        break missingId;
      }
      // Each row is bound right after its own lookup. Anything the nested bind throws leaves this
      // method at once and skips the missing-id message below.
      ItemDiskStatusDetailRowBinding binding_rowCapacity = ItemDiskStatusDetailRowBinding.bind(rowCapacity);

      id = R.id.row_firmware_version;
      View rowFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
      if (rowFirmwareVersion == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowFirmwareVersion = ItemDiskStatusDetailRowBinding.bind(rowFirmwareVersion);

      id = R.id.row_manufacturer;
      View rowManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (rowManufacturer == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowManufacturer = ItemDiskStatusDetailRowBinding.bind(rowManufacturer);

      id = R.id.row_model;
      View rowModel = ViewBindings.findChildViewById(rootView, id);
      if (rowModel == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowModel = ItemDiskStatusDetailRowBinding.bind(rowModel);

      id = R.id.row_path;
      View rowPath = ViewBindings.findChildViewById(rootView, id);
      if (rowPath == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowPath = ItemDiskStatusDetailRowBinding.bind(rowPath);

      id = R.id.row_raid_status;
      View rowRaidStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowRaidStatus == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowRaidStatus = ItemDiskStatusDetailRowBinding.bind(rowRaidStatus);

      id = R.id.row_sed_status;
      View rowSedStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowSedStatus == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowSedStatus = ItemDiskStatusDetailRowBinding.bind(rowSedStatus);

      id = R.id.row_sed_type;
      View rowSedType = ViewBindings.findChildViewById(rootView, id);
      if (rowSedType == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowSedType = ItemDiskStatusDetailRowBinding.bind(rowSedType);

      id = R.id.row_serial_number;
      View rowSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (rowSerialNumber == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowSerialNumber = ItemDiskStatusDetailRowBinding.bind(rowSerialNumber);

      id = R.id.row_status;
      View rowStatus = ViewBindings.findChildViewById(rootView, id);
      if (rowStatus == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowStatus = ItemDiskStatusDetailRowBinding.bind(rowStatus);

      id = R.id.row_temperature;
      View rowTemperature = ViewBindings.findChildViewById(rootView, id);
      if (rowTemperature == null) {
        break missingId;
      }
      ItemDiskStatusDetailRowBinding binding_rowTemperature = ItemDiskStatusDetailRowBinding.bind(rowTemperature);

      // All eleven bindings share one type, so swapping two arguments would still compile but
      // would put data in the wrong row. Keep them in the constructor's parameter order.
      return new ItemDiskStatusDiskDetailBinding((LinearLayout) rootView, binding_rowCapacity,
          binding_rowFirmwareVersion, binding_rowManufacturer, binding_rowModel, binding_rowPath,
          binding_rowRaidStatus, binding_rowSedStatus, binding_rowSedType, binding_rowSerialNumber,
          binding_rowStatus, binding_rowTemperature);
    }
    // id holds the last row id that was tried, which is the first one not found. Example:
    // row_capacity, row_firmware_version and row_manufacturer exist but row_model is absent. The
    // loop breaks at row_model, so the message names row_model, even if later rows are missing
    // too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one storage volume layout: a LinearLayout root with a QBU_ProgressArcView, two icons, four
 * TextViews and two inner LinearLayouts. It works on its own through inflate and also nested,
 * since WidgetNasSysinfoStorageBinding calls bind on two included copies, one for the pool and one
 * for the volume. bind checks nine ids in a fixed order. It either returns a binding with every
 * field set or throws a NullPointerException naming the first missing id.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;

public final class WidgetNasSysinfoStorageVolumeBinding implements ViewBinding {
  /**
   * The root passed to bind and returned by getRoot; no other field refers to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStorageAvailableIcon;

  @NonNull
  public final ImageView ivStorageUsedIcon;

  @NonNull
  public final LinearLayout llStorageFolderItem;

  @NonNull
  public final LinearLayout llStorageItem;

  @NonNull
  public final QBU_ProgressArcView progressArcStorage;

  @NonNull
  public final TextView tvStorageAvailable;

  @NonNull
  public final TextView tvStorageStatus;

  @NonNull
  public final TextView tvStorageTotal;

  @NonNull
  public final TextView tvStorageUsed;

  /**
   * Only bind calls this, after all nine lookups succeed.
   */
  private WidgetNasSysinfoStorageVolumeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStorageAvailableIcon, @NonNull ImageView ivStorageUsedIcon,
      @NonNull LinearLayout llStorageFolderItem, @NonNull LinearLayout llStorageItem,
      @NonNull QBU_ProgressArcView progressArcStorage, @NonNull TextView tvStorageAvailable,
      @NonNull TextView tvStorageStatus, @NonNull TextView tvStorageTotal,
      @NonNull TextView tvStorageUsed) {
    this.rootView = rootView;
    this.ivStorageAvailableIcon = ivStorageAvailableIcon;
    this.ivStorageUsedIcon = ivStorageUsedIcon;
    this.llStorageFolderItem = llStorageFolderItem;
    this.llStorageItem = llStorageItem;
    this.progressArcStorage = progressArcStorage;
    this.tvStorageAvailable = tvStorageAvailable;
    this.tvStorageStatus = tvStorageStatus;
    this.tvStorageTotal = tvStorageTotal;
    this.tvStorageUsed = tvStorageUsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoStorageVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * WidgetNasSysinfoStorageBinding does not use this method; it calls bind on included views
   * already in its tree.
   */
  @NonNull
  public static WidgetNasSysinfoStorageVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the root is added after inflation, at the
    // end of the parent's children.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_storage_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoStorageVolumeBinding bind(@NonNull View rootView) {
    // Holds the id under lookup; after a break, it is the id reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_storage_available_icon;
      // Searches only below rootView, so when this runs on one nested include, a view with the
      // same id in the sibling include is not found.
      ImageView ivStorageAvailableIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageAvailableIcon == null) {
        break missingId;
      }

      id = R.id.iv_storage_used_icon;
      ImageView ivStorageUsedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageUsedIcon == null) {
        break missingId;
      }

      id = R.id.ll_storage_folder_item;
      LinearLayout llStorageFolderItem = ViewBindings.findChildViewById(rootView, id);
      if (llStorageFolderItem == null) {
        break missingId;
      }

      id = R.id.ll_storage_item;
      LinearLayout llStorageItem = ViewBindings.findChildViewById(rootView, id);
      if (llStorageItem == null) {
        break missingId;
      }

      id = R.id.progress_arc_storage;
      QBU_ProgressArcView progressArcStorage = ViewBindings.findChildViewById(rootView, id);
      if (progressArcStorage == null) {
        break missingId;
      }

      id = R.id.tv_storage_available;
      TextView tvStorageAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageAvailable == null) {
        break missingId;
      }

      id = R.id.tv_storage_status;
      TextView tvStorageStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageStatus == null) {
        break missingId;
      }

      id = R.id.tv_storage_total;
      TextView tvStorageTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageTotal == null) {
        break missingId;
      }

      id = R.id.tv_storage_used;
      TextView tvStorageUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvStorageUsed == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root isn't a LinearLayout, even after all
      // lookups have succeeded.
      return new WidgetNasSysinfoStorageVolumeBinding((LinearLayout) rootView, ivStorageAvailableIcon,
          ivStorageUsedIcon, llStorageFolderItem, llStorageItem, progressArcStorage, tvStorageAvailable,
          tvStorageStatus, tvStorageTotal, tvStorageUsed);
    }
    // For example, a layout lacking only tv_storage_status reaches here with id set to
    // R.id.tv_storage_status, and the message gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the storage section: a LinearLayout root holding a title, a switch image and two copies of
 * the storage volume layout. bind finds each child in order and binds ll_storage_pool and
 * ll_storage_volume through WidgetNasSysinfoStorageVolumeBinding.bind. It throws a
 * NullPointerException naming the first id it can't find. Each nested bind searches only its own
 * subtree, so the child ids the two copies share don't clash.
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

public final class WidgetNasSysinfoStorageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivStorageSwitch;

  @NonNull
  public final LinearLayout llStorage;

  /**
   * Binding of the ll_storage_pool subtree; llStorageVolume has the same type and views, bound
   * from a different root.
   */
  @NonNull
  public final WidgetNasSysinfoStorageVolumeBinding llStoragePool;

  @NonNull
  public final WidgetNasSysinfoStorageVolumeBinding llStorageVolume;

  @NonNull
  public final TextView tvTitle;

  private WidgetNasSysinfoStorageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivStorageSwitch, @NonNull LinearLayout llStorage,
      @NonNull WidgetNasSysinfoStorageVolumeBinding llStoragePool,
      @NonNull WidgetNasSysinfoStorageVolumeBinding llStorageVolume, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivStorageSwitch = ivStorageSwitch;
    this.llStorage = llStorage;
    this.llStoragePool = llStoragePool;
    this.llStorageVolume = llStorageVolume;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoStorageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_storage_switch;
      ImageView ivStorageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivStorageSwitch == null) {
        break missingId;
      }

      // The root itself, cast rather than looked up; llStorage and rootView are one object.
      LinearLayout llStorage = (LinearLayout) rootView;

      id = R.id.ll_storage_pool;
      View llStoragePool = ViewBindings.findChildViewById(rootView, id);
      if (llStoragePool == null) {
        break missingId;
      }
      // A failure inside this nested bind throws from there, naming the inner id (such as
      // tv_storage_used) rather than ll_storage_pool.
      WidgetNasSysinfoStorageVolumeBinding binding_llStoragePool = WidgetNasSysinfoStorageVolumeBinding.bind(llStoragePool);

      id = R.id.ll_storage_volume;
      View llStorageVolume = ViewBindings.findChildViewById(rootView, id);
      if (llStorageVolume == null) {
        break missingId;
      }
      WidgetNasSysinfoStorageVolumeBinding binding_llStorageVolume = WidgetNasSysinfoStorageVolumeBinding.bind(llStorageVolume);

      // Looked up last, so a layout missing both the volume include and the title reports only
      // ll_storage_volume.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new WidgetNasSysinfoStorageBinding((LinearLayout) rootView, ivStorageSwitch, llStorage,
          binding_llStoragePool, binding_llStorageVolume, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one hardware list row under a RelativeLayout root: a status icon, two LinearLayout
 * containers, and title and description text. Either inflate overload builds the row and delegates
 * to bind. bind can also wrap a row view created elsewhere. bind requires all five children and
 * throws naming the first one missing.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetNasSysinfoHardwareListitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivHardwareStatusIcon;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final LinearLayout llInfoIcon;

  @NonNull
  public final TextView tvHardwareDesc;

  @NonNull
  public final TextView tvHardwareTitle;

  /**
   * Called only from bind after all five children were found, so every argument is non-null when
   * the row binding exists.
   */
  private WidgetNasSysinfoHardwareListitemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivHardwareStatusIcon, @NonNull LinearLayout llInfo,
      @NonNull LinearLayout llInfoIcon, @NonNull TextView tvHardwareDesc,
      @NonNull TextView tvHardwareTitle) {
    this.rootView = rootView;
    this.ivHardwareStatusIcon = ivHardwareStatusIcon;
    this.llInfo = llInfo;
    this.llInfoIcon = llInfoIcon;
    this.tvHardwareDesc = tvHardwareDesc;
    this.tvHardwareTitle = tvHardwareTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNasSysinfoHardwareListitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNasSysinfoHardwareListitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached with the parent supplying layout params. addView then attaches
    // it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_nas_sysinfo_hardware_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNasSysinfoHardwareListitemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow a fixed order: status icon, info, info icon, description, title. id is
    // updated before each one, so if tv_hardware_desc and tv_hardware_title are both absent, the
    // message names tv_hardware_desc.
    missingId: {
      id = R.id.iv_hardware_status_icon;
      ImageView ivHardwareStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHardwareStatusIcon == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.ll_info_icon;
      LinearLayout llInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (llInfoIcon == null) {
        break missingId;
      }

      id = R.id.tv_hardware_desc;
      TextView tvHardwareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHardwareDesc == null) {
        break missingId;
      }

      id = R.id.tv_hardware_title;
      TextView tvHardwareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHardwareTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row root is not a RelativeLayout, even after
      // every child was found.
      return new WidgetNasSysinfoHardwareListitemBinding((RelativeLayout) rootView,
          ivHardwareStatusIcon, llInfo, llInfoIcon, tvHardwareDesc, tvHardwareTitle);
    }
    // The message carries the full resource name of the missing id, for example
    // "com.zendavel.qmanager:id/ll_info".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

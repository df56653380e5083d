/*
 * Binds the device list layout: a LinearLayout root holding a custom bottom bar, three
 * CheckedTextViews, an add icon, an empty-state group and two included sub-layouts that are
 * wrapped in their own binding classes. inflate creates the tree and hands it to bind. bind
 * resolves every view in turn, passes the included roots to WidgetQuwakeupDeviceListBinding.bind
 * and ComponentLoadingBinding.bind, and stores all references in final public fields. The first
 * view that cannot be found stops the binding with an exception, so a partly filled instance is
 * never returned.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.devices.DeviceListFunctionBottomBar;

public final class LayoutQuwakeupDeviceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DeviceListFunctionBottomBar deviceFunctionBottomBar;

  @NonNull
  public final CheckedTextView functionDevice;

  @NonNull
  public final CheckedTextView functionGroup;

  @NonNull
  public final CheckedTextView functionSearch;

  /**
   * This field holds a nested binding rather than a View, so the included layout's children are
   * reached through this field's own members.
   */
  @NonNull
  public final WidgetQuwakeupDeviceListBinding includeDeviceList;

  @NonNull
  public final ImageView ivDeviceListAdd;

  @NonNull
  public final ImageView ivDeviceListEmpty;

  @NonNull
  public final LinearLayout llDeviceListEmpty;

  /**
   * Like includeDeviceList, this is a nested binding. Its root is found by ID in bind, and
   * ComponentLoadingBinding.bind then resolves the children.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TextView tvDeviceListEmpty;

  private LayoutQuwakeupDeviceListBinding(@NonNull LinearLayout rootView,
      @NonNull DeviceListFunctionBottomBar deviceFunctionBottomBar,
      @NonNull CheckedTextView functionDevice, @NonNull CheckedTextView functionGroup,
      @NonNull CheckedTextView functionSearch,
      @NonNull WidgetQuwakeupDeviceListBinding includeDeviceList,
      @NonNull ImageView ivDeviceListAdd, @NonNull ImageView ivDeviceListEmpty,
      @NonNull LinearLayout llDeviceListEmpty, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull TextView tvDeviceListEmpty) {
    this.rootView = rootView;
    this.deviceFunctionBottomBar = deviceFunctionBottomBar;
    this.functionDevice = functionDevice;
    this.functionGroup = functionGroup;
    this.functionSearch = functionSearch;
    this.includeDeviceList = includeDeviceList;
    this.ivDeviceListAdd = ivDeviceListAdd;
    this.ivDeviceListEmpty = ivDeviceListEmpty;
    this.llDeviceListEmpty = llDeviceListEmpty;
    this.loadingContent = loadingContent;
    this.tvDeviceListEmpty = tvDeviceListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater gives the root no layout params from its layout_
   * attributes, so whatever container later adds this root decides its params.
   */
  @NonNull
  public static LayoutQuwakeupDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, inflate returns the parent rather than the layout root.
    // Attaching is therefore done here through addView, which keeps root available for bind. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.layout_quwakeup_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupDeviceListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one shared failure path. id is overwritten just before
    // each search, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.device_function_bottom_bar;
      DeviceListFunctionBottomBar deviceFunctionBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (deviceFunctionBottomBar == null) {
        break missingId;
      }

      id = R.id.function_device;
      CheckedTextView functionDevice = ViewBindings.findChildViewById(rootView, id);
      if (functionDevice == null) {
        break missingId;
      }

      id = R.id.function_group;
      CheckedTextView functionGroup = ViewBindings.findChildViewById(rootView, id);
      if (functionGroup == null) {
        break missingId;
      }

      id = R.id.function_search;
      CheckedTextView functionSearch = ViewBindings.findChildViewById(rootView, id);
      if (functionSearch == null) {
        break missingId;
      }

      id = R.id.include_device_list;
      // The included layout's root is found as a plain View and bound only afterwards. If its
      // inner views are absent, WidgetQuwakeupDeviceListBinding.bind throws its own exception
      // instead of going through the break below.
      View includeDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (includeDeviceList == null) {
        break missingId;
      }
      WidgetQuwakeupDeviceListBinding binding_includeDeviceList = WidgetQuwakeupDeviceListBinding.bind(includeDeviceList);

      id = R.id.iv_device_list_add;
      ImageView ivDeviceListAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceListAdd == null) {
        break missingId;
      }

      id = R.id.iv_device_list_empty;
      ImageView ivDeviceListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceListEmpty == null) {
        break missingId;
      }

      id = R.id.ll_device_list_empty;
      LinearLayout llDeviceListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceListEmpty == null) {
        break missingId;
      }

      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.tv_device_list_empty;
      TextView tvDeviceListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceListEmpty == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. If bind gets a root of any
      // other type, this line throws ClassCastException even after every child was found.
      return new LayoutQuwakeupDeviceListBinding((LinearLayout) rootView, deviceFunctionBottomBar,
          functionDevice, functionGroup, functionSearch, binding_includeDeviceList, ivDeviceListAdd,
          ivDeviceListEmpty, llDeviceListEmpty, binding_loadingContent, tvDeviceListEmpty);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into a readable
    // name, such as package:id/function_group, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

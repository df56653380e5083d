/*
 * Binds the group list layout: an add icon, an empty-state block, an included loading component,
 * and an included list whose binding type is the same one the device list layout uses. bind looks
 * up each view under the LinearLayout root, wraps the two included roots in their own binding
 * classes and stores everything in final fields. Both inflate overloads end in bind. A single view
 * that cannot be found stops the process with an exception that names its ID.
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

public final class LayoutQuwakeupGroupListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field has the type WidgetQuwakeupDeviceListBinding, the same nested binding type as
   * LayoutQuwakeupDeviceListBinding.includeDeviceList. Code that accepts that type therefore works
   * with either screen's list.
   */
  @NonNull
  public final WidgetQuwakeupDeviceListBinding includeGroupList;

  @NonNull
  public final ImageView ivGroupListAdd;

  @NonNull
  public final ImageView ivGroupListEmpty;

  @NonNull
  public final LinearLayout llGroupListEmpty;

  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final TextView tvGroupListEmpty;

  private LayoutQuwakeupGroupListBinding(@NonNull LinearLayout rootView,
      @NonNull WidgetQuwakeupDeviceListBinding includeGroupList,
      @NonNull ImageView ivGroupListAdd, @NonNull ImageView ivGroupListEmpty,
      @NonNull LinearLayout llGroupListEmpty, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull TextView tvGroupListEmpty) {
    this.rootView = rootView;
    this.includeGroupList = includeGroupList;
    this.ivGroupListAdd = ivGroupListAdd;
    this.ivGroupListEmpty = ivGroupListEmpty;
    this.llGroupListEmpty = llGroupListEmpty;
    this.loadingContent = loadingContent;
    this.tvGroupListEmpty = tvGroupListEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuwakeupGroupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuwakeupGroupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root even when the root is not attached. When
    // attachToParent is true, parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_quwakeup_group_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuwakeupGroupListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order of the fields, so when several views are absent the exception
      // reports only the first one. For example, if both include_group_list and
      // tv_group_list_empty are absent, only include_group_list is named.
      id = R.id.include_group_list;
      View includeGroupList = ViewBindings.findChildViewById(rootView, id);
      if (includeGroupList == null) {
        break missingId;
      }
      WidgetQuwakeupDeviceListBinding binding_includeGroupList = WidgetQuwakeupDeviceListBinding.bind(includeGroupList);

      id = R.id.iv_group_list_add;
      ImageView ivGroupListAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupListAdd == null) {
        break missingId;
      }

      id = R.id.iv_group_list_empty;
      ImageView ivGroupListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupListEmpty == null) {
        break missingId;
      }

      id = R.id.ll_group_list_empty;
      LinearLayout llGroupListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llGroupListEmpty == null) {
        break missingId;
      }

      // The device list binding looks up the same loading_content ID. This lookup searches only
      // beneath this rootView, so only this layout's loading component is matched.
      id = R.id.loading_content;
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.tv_group_list_empty;
      TextView tvGroupListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupListEmpty == null) {
        break missingId;
      }

      return new LayoutQuwakeupGroupListBinding((LinearLayout) rootView, binding_includeGroupList,
          ivGroupListAdd, ivGroupListEmpty, llGroupListEmpty, binding_loadingContent,
          tvGroupListEmpty);
    }
    // getResourceName turns the ID left in id by the failed lookup into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one list row from the widget_vm_list_item layout under a ConstraintLayout root: a name
 * text, a status text, a status icon inside a status LinearLayout, and a more-options image.
 * inflate builds the row and passes it to bind, which resolves the five children by id in a fixed
 * order. The first missing child ends the lookup and is reported through a NullPointerException
 * carrying its resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetVmListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivVmListControlMore;

  @NonNull
  public final ImageView ivVmListItemStatus;

  @NonNull
  public final LinearLayout llVmListItemStatus;

  @NonNull
  public final TextView tvVmListItemName;

  @NonNull
  public final TextView tvVmListItemStatus;

  private WidgetVmListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivVmListControlMore, @NonNull ImageView ivVmListItemStatus,
      @NonNull LinearLayout llVmListItemStatus, @NonNull TextView tvVmListItemName,
      @NonNull TextView tvVmListItemStatus) {
    this.rootView = rootView;
    this.ivVmListControlMore = ivVmListControlMore;
    this.ivVmListItemStatus = ivVmListItemStatus;
    this.llVmListItemStatus = llVmListItemStatus;
    this.tvVmListItemName = tvVmListItemName;
    this.tvVmListItemStatus = tvVmListItemStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetVmListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the row with no parent, so no parent-generated layout params are applied to the
    // root and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetVmListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root. Attachment happens below, and
    // only when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.widget_vm_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetVmListItemBinding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the constructor and falls through to the error path
    // with id still set to the view that was not found.
    missingId: {
      id = R.id.iv_vm_list_control_more;
      ImageView ivVmListControlMore = ViewBindings.findChildViewById(rootView, id);
      if (ivVmListControlMore == null) {
        break missingId;
      }

      id = R.id.iv_vm_list_item_status;
      ImageView ivVmListItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivVmListItemStatus == null) {
        break missingId;
      }

      id = R.id.ll_vm_list_item_status;
      LinearLayout llVmListItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (llVmListItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_vm_list_item_name;
      TextView tvVmListItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvVmListItemName == null) {
        break missingId;
      }

      id = R.id.tv_vm_list_item_status;
      TextView tvVmListItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVmListItemStatus == null) {
        break missingId;
      }

      return new WidgetVmListItemBinding((ConstraintLayout) rootView, ivVmListControlMore,
          ivVmListItemStatus, llVmListItemStatus, tvVmListItemName, tvVmListItemStatus);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the missing view, for example the tv_vm_list_item_status entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

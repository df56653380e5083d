/*
 * Gives typed access to the eight child views of a search-list row whose root is a
 * SearchListBaseExpandableAdapterItem: one Button, one ImageButton, three ImageViews and three
 * TextViews. Each inflate overload creates the row and passes its root to bind, which resolves the
 * children in a fixed order and stops at the first one absent, throwing with its resource name.
 * Instances are immutable once built, so one binding stays valid for the row it was made from.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qwu.devices.SearchListBaseExpandableAdapterItem;

public final class WidgetQuwakeupSearchListBaseExpandableAdapterItemBinding implements ViewBinding {
  /**
   * Kept as the custom row type, so getRoot hands back a SearchListBaseExpandableAdapterItem
   * without a cast.
   */
  @NonNull
  private final SearchListBaseExpandableAdapterItem rootView;

  @NonNull
  public final Button buttonControl;

  @NonNull
  public final ImageButton ibControlMore;

  @NonNull
  public final ImageView ivMyAppIcon;

  @NonNull
  public final ImageView ivNonQnapStore;

  @NonNull
  public final ImageView ivVirulence;

  @NonNull
  public final TextView tvQplgUpdateStatus;

  @NonNull
  public final TextView tvQuwakeupSearchItemIp;

  @NonNull
  public final TextView tvQuwakeupSearchItemName;

  /**
   * Private; reached only from bind once all eight lookups have returned non-null views.
   */
  private WidgetQuwakeupSearchListBaseExpandableAdapterItemBinding(
      @NonNull SearchListBaseExpandableAdapterItem rootView, @NonNull Button buttonControl,
      @NonNull ImageButton ibControlMore, @NonNull ImageView ivMyAppIcon,
      @NonNull ImageView ivNonQnapStore, @NonNull ImageView ivVirulence,
      @NonNull TextView tvQplgUpdateStatus, @NonNull TextView tvQuwakeupSearchItemIp,
      @NonNull TextView tvQuwakeupSearchItemName) {
    this.rootView = rootView;
    this.buttonControl = buttonControl;
    this.ibControlMore = ibControlMore;
    this.ivMyAppIcon = ivMyAppIcon;
    this.ivNonQnapStore = ivNonQnapStore;
    this.ivVirulence = ivVirulence;
    this.tvQplgUpdateStatus = tvQplgUpdateStatus;
    this.tvQuwakeupSearchItemIp = tvQuwakeupSearchItemIp;
    this.tvQuwakeupSearchItemName = tvQuwakeupSearchItemName;
  }

  @Override
  @NonNull
  public SearchListBaseExpandableAdapterItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQuwakeupSearchListBaseExpandableAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false: the row is created detached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQuwakeupSearchListBaseExpandableAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false so the result is the row root itself; the parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.widget_quwakeup_search_list_base_expandable_adapter_item, parent, false);
    if (attachToParent) {
      // Attaching happens here instead, and needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQuwakeupSearchListBaseExpandableAdapterItemBinding bind(
      @NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.button_control;
      // findChildViewById yields null when no matching view is found, and the null check below
      // turns that into the labelled exit.
      Button buttonControl = ViewBindings.findChildViewById(rootView, id);
      if (buttonControl == null) {
        break missingId;
      }

      id = R.id.ib_control_more;
      ImageButton ibControlMore = ViewBindings.findChildViewById(rootView, id);
      if (ibControlMore == null) {
        break missingId;
      }

      id = R.id.iv_my_app_icon;
      ImageView ivMyAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMyAppIcon == null) {
        break missingId;
      }

      id = R.id.iv_non_qnap_store;
      ImageView ivNonQnapStore = ViewBindings.findChildViewById(rootView, id);
      if (ivNonQnapStore == null) {
        break missingId;
      }

      id = R.id.iv_virulence;
      ImageView ivVirulence = ViewBindings.findChildViewById(rootView, id);
      if (ivVirulence == null) {
        break missingId;
      }

      // The three text views come last; if, say, both the status and the IP views were absent,
      // only tv_qplg_update_status would be reported, since the first failure ends the block.
      id = R.id.tv_qplg_update_status;
      TextView tvQplgUpdateStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQplgUpdateStatus == null) {
        break missingId;
      }

      id = R.id.tv_quwakeup_search_item_ip;
      TextView tvQuwakeupSearchItemIp = ViewBindings.findChildViewById(rootView, id);
      if (tvQuwakeupSearchItemIp == null) {
        break missingId;
      }

      id = R.id.tv_quwakeup_search_item_name;
      TextView tvQuwakeupSearchItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvQuwakeupSearchItemName == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed to bind is not a
      // SearchListBaseExpandableAdapterItem.
      return new WidgetQuwakeupSearchListBaseExpandableAdapterItemBinding((SearchListBaseExpandableAdapterItem) rootView,
          buttonControl, ibControlMore, ivMyAppIcon, ivNonQnapStore, ivVirulence,
          tvQplgUpdateStatus, tvQuwakeupSearchItemIp, tvQuwakeupSearchItemName);
    }
    // id still holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

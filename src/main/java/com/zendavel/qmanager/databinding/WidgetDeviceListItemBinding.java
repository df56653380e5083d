/*
 * Binds a device list row made of a linear root that also serves as the focus view, a description
 * layout, five image views and three text views. Both inflate overloads build the row from its
 * layout and finish in bind. bind checks each child by id in a fixed sequence and wraps all ten
 * references, plus the root, in one immutable binding. The focus view is not looked up but taken
 * from the root by cast, so it and getRoot always refer to the same object. Any missing child
 * aborts binding with an exception naming its id, so callers can rely on every field being
 * non-null.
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

public final class WidgetDeviceListItemBinding implements ViewBinding {
  /**
   * Private copy of the root; qbuBaseFocusView exposes the same reference publicly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout qbuBaseFileItemDescriptionLayout;

  /**
   * Not a separate child: bind assigns the root itself, so any change made through this field
   * applies to the whole row.
   */
  @NonNull
  public final LinearLayout qbuBaseFocusView;

  @NonNull
  public final ImageView qbuBaseItemBall;

  @NonNull
  public final ImageView qbuBaseItemBallSecond;

  @NonNull
  public final ImageView qbuBaseItemBallThird;

  @NonNull
  public final ImageView qbuBaseItemCheck;

  @NonNull
  public final ImageView qbuBaseItemInfo;

  @NonNull
  public final TextView qbuBaseItemMacAddress;

  @NonNull
  public final TextView qbuBaseItemMediaExtraInfo;

  @NonNull
  public final TextView qbuBaseItemTittle;

  /**
   * Private so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private WidgetDeviceListItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout qbuBaseFileItemDescriptionLayout,
      @NonNull LinearLayout qbuBaseFocusView, @NonNull ImageView qbuBaseItemBall,
      @NonNull ImageView qbuBaseItemBallSecond, @NonNull ImageView qbuBaseItemBallThird,
      @NonNull ImageView qbuBaseItemCheck, @NonNull ImageView qbuBaseItemInfo,
      @NonNull TextView qbuBaseItemMacAddress, @NonNull TextView qbuBaseItemMediaExtraInfo,
      @NonNull TextView qbuBaseItemTittle) {
    this.rootView = rootView;
    this.qbuBaseFileItemDescriptionLayout = qbuBaseFileItemDescriptionLayout;
    this.qbuBaseFocusView = qbuBaseFocusView;
    this.qbuBaseItemBall = qbuBaseItemBall;
    this.qbuBaseItemBallSecond = qbuBaseItemBallSecond;
    this.qbuBaseItemBallThird = qbuBaseItemBallThird;
    this.qbuBaseItemCheck = qbuBaseItemCheck;
    this.qbuBaseItemInfo = qbuBaseItemInfo;
    this.qbuBaseItemMacAddress = qbuBaseItemMacAddress;
    this.qbuBaseItemMediaExtraInfo = qbuBaseItemMediaExtraInfo;
    this.qbuBaseItemTittle = qbuBaseItemTittle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the row its layout params without attaching it; the explicit addView below
    // attaches it when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.widget_device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeviceListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Checked before the root cast, so a missing description layout is reported by the
      // missing-view error even when the root is not a LinearLayout.
      id = R.id.qbu_base_file_item_description_layout;
      LinearLayout qbuBaseFileItemDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseFileItemDescriptionLayout == null) {
        break missingId;
      }

      // Cast, not lookup: the focus view is the root, and a root of another type throws
      // ClassCastException here rather than the missing-view error.
      LinearLayout qbuBaseFocusView = (LinearLayout) rootView;

      id = R.id.qbu_base_item_ball;
      ImageView qbuBaseItemBall = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemBall == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_ball_second;
      ImageView qbuBaseItemBallSecond = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemBallSecond == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_ball_third;
      ImageView qbuBaseItemBallThird = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemBallThird == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_check;
      ImageView qbuBaseItemCheck = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemCheck == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_info;
      ImageView qbuBaseItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemInfo == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_mac_address;
      TextView qbuBaseItemMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemMacAddress == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_media_extra_info;
      TextView qbuBaseItemMediaExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemMediaExtraInfo == null) {
        break missingId;
      }

      id = R.id.qbu_base_item_tittle;
      TextView qbuBaseItemTittle = ViewBindings.findChildViewById(rootView, id);
      if (qbuBaseItemTittle == null) {
        break missingId;
      }

      return new WidgetDeviceListItemBinding((LinearLayout) rootView,
          qbuBaseFileItemDescriptionLayout, qbuBaseFocusView, qbuBaseItemBall,
          qbuBaseItemBallSecond, qbuBaseItemBallThird, qbuBaseItemCheck, qbuBaseItemInfo,
          qbuBaseItemMacAddress, qbuBaseItemMediaExtraInfo, qbuBaseItemTittle);
    }
    // Example: a row missing only qbu_base_item_mac_address passes the six earlier lookups and the
    // cast, then fails with that id's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

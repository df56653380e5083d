/*
 * Wraps one inflated item_ap_wifi_network layout, a ConstraintLayout root holding two
 * AppCompatImageView children and two TextView children. inflate builds the layout and hands the
 * root to bind, which looks up each child by ID in a fixed order. bind throws with the first
 * missing ID's resource name, or constructs the binding once all four lookups succeed.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class ItemApWifiNetworkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two image fields are typed as AppCompatImageView, so the view with this ID must be that
   * class or a subclass. A plain ImageView would fail the assignment in bind with
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView ivNetworkChevron;

  @NonNull
  public final AppCompatImageView ivNetworkSignal;

  @NonNull
  public final TextView tvNetworkSecurity;

  @NonNull
  public final TextView tvNetworkSsid;

  /**
   * Private, so only bind creates instances. The paired image and text parameters share types, so
   * swapping either pair would compile but wire the wrong views.
   */
  private ItemApWifiNetworkBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivNetworkChevron, @NonNull AppCompatImageView ivNetworkSignal,
      @NonNull TextView tvNetworkSecurity, @NonNull TextView tvNetworkSsid) {
    this.rootView = rootView;
    this.ivNetworkChevron = ivNetworkChevron;
    this.ivNetworkSignal = ivNetworkSignal;
    this.tvNetworkSecurity = tvNetworkSecurity;
    this.tvNetworkSsid = tvNetworkSsid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemApWifiNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemApWifiNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is this item's own root. The caller
    // must pass a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_ap_wifi_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemApWifiNetworkBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its ID.
    int id;
    // The two image lookups run before the two text lookups. If iv_network_signal and
    // tv_network_ssid are both absent, the message names iv_network_signal.
    missingId: {
      id = R.id.iv_network_chevron;
      AppCompatImageView ivNetworkChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivNetworkChevron == null) {
        break missingId;
      }

      id = R.id.iv_network_signal;
      AppCompatImageView ivNetworkSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivNetworkSignal == null) {
        break missingId;
      }

      id = R.id.tv_network_security;
      TextView tvNetworkSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSecurity == null) {
        break missingId;
      }

      id = R.id.tv_network_ssid;
      TextView tvNetworkSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkSsid == null) {
        break missingId;
      }

      // This is reached only when all four children are non-null. The root must be a
      // ConstraintLayout, or the cast throws.
      return new ItemApWifiNetworkBinding((ConstraintLayout) rootView, ivNetworkChevron,
          ivNetworkSignal, tvNetworkSecurity, tvNetworkSsid);
    }
    // getResourceName turns the failing numeric ID into its readable package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated layout whose root is a ConstraintLayout and exposes its inner container,
 * preview image, status switch and three text views as final fields. Both inflate overloads end in
 * bind. bind finds each required child by ID in a fixed order. It then either builds an immutable
 * instance or throws, naming the first ID it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetNcRulesJobItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRulesItemFirst;

  @NonNull
  public final ImageView ivRulesItemPreview;

  @NonNull
  public final SwitchCompat scRulesItemStatus;

  @NonNull
  public final TextView tvRulesItemDeliveryMethod;

  @NonNull
  public final TextView tvRulesItemName;

  @NonNull
  public final TextView tvRulesItemRecipient;

  private WidgetNcRulesJobItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRulesItemFirst, @NonNull ImageView ivRulesItemPreview,
      @NonNull SwitchCompat scRulesItemStatus, @NonNull TextView tvRulesItemDeliveryMethod,
      @NonNull TextView tvRulesItemName, @NonNull TextView tvRulesItemRecipient) {
    this.rootView = rootView;
    this.clRulesItemFirst = clRulesItemFirst;
    this.ivRulesItemPreview = ivRulesItemPreview;
    this.scRulesItemStatus = scRulesItemStatus;
    this.tvRulesItemDeliveryMethod = tvRulesItemDeliveryMethod;
    this.tvRulesItemName = tvRulesItemName;
    this.tvRulesItemRecipient = tvRulesItemRecipient;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetNcRulesJobItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so layout_
    // attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNcRulesJobItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout's own root rather than the
    // parent; the parent only supplies LayoutParams, and attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_nc_rules_job_item, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetNcRulesJobItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so after a break id names the missing view;
      // e.g. if tv_rules_item_name is absent, the first four lookups pass, the fifth breaks and
      // tv_rules_item_recipient is never looked up.
      id = R.id.cl_rules_item_first;
      ConstraintLayout clRulesItemFirst = ViewBindings.findChildViewById(rootView, id);
      if (clRulesItemFirst == null) {
        break missingId;
      }

      id = R.id.iv_rules_item_preview;
      ImageView ivRulesItemPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivRulesItemPreview == null) {
        break missingId;
      }

      id = R.id.sc_rules_item_status;
      SwitchCompat scRulesItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (scRulesItemStatus == null) {
        break missingId;
      }

      id = R.id.tv_rules_item_delivery_method;
      TextView tvRulesItemDeliveryMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvRulesItemDeliveryMethod == null) {
        break missingId;
      }

      id = R.id.tv_rules_item_name;
      TextView tvRulesItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvRulesItemName == null) {
        break missingId;
      }

      id = R.id.tv_rules_item_recipient;
      TextView tvRulesItemRecipient = ViewBindings.findChildViewById(rootView, id);
      if (tvRulesItemRecipient == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new WidgetNcRulesJobItemBinding((ConstraintLayout) rootView, clRulesItemFirst,
          ivRulesItemPreview, scRulesItemStatus, tvRulesItemDeliveryMethod, tvRulesItemName,
          tvRulesItemRecipient);
    }
    // Yields the package-qualified name, e.g. com.zendavel.qmanager:id/tv_rules_item_name, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

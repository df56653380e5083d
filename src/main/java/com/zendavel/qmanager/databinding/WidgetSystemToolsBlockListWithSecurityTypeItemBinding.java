/*
 * Holds references to a root of type SystemToolsBlockingListWithSecurityTpyeItem and six of its
 * children from widget_system_tools_block_list_with_security_type_item: an ImageButton, an
 * ImageView, a RelativeLayout and three TextViews. The inflate overloads build that tree and call
 * bind. bind looks the children up in a fixed order, throws on the first one that is missing, and
 * otherwise constructs the binding. bind can also wrap a tree inflated elsewhere.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsBlockingListWithSecurityTpyeItem;

public final class WidgetSystemToolsBlockListWithSecurityTypeItemBinding implements ViewBinding {
  /**
   * The root keeps its own type, so getRoot returns it without the caller needing a cast.
   */
  @NonNull
  private final SystemToolsBlockingListWithSecurityTpyeItem rootView;

  @NonNull
  public final ImageButton btnRemoveIpAddress;

  @NonNull
  public final ImageView ivSecurityIcon;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textviewBlockingip;

  @NonNull
  public final TextView textviewBlockingtype;

  @NonNull
  public final TextView textviewRemaintime;

  private WidgetSystemToolsBlockListWithSecurityTypeItemBinding(
      @NonNull SystemToolsBlockingListWithSecurityTpyeItem rootView,
      @NonNull ImageButton btnRemoveIpAddress, @NonNull ImageView ivSecurityIcon,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textviewBlockingip,
      @NonNull TextView textviewBlockingtype, @NonNull TextView textviewRemaintime) {
    this.rootView = rootView;
    this.btnRemoveIpAddress = btnRemoveIpAddress;
    this.ivSecurityIcon = ivSecurityIcon;
    this.relativeLayout1 = relativeLayout1;
    this.textviewBlockingip = textviewBlockingip;
    this.textviewBlockingtype = textviewBlockingtype;
    this.textviewRemaintime = textviewRemaintime;
  }

  @Override
  @NonNull
  public SystemToolsBlockingListWithSecurityTpyeItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSystemToolsBlockListWithSecurityTypeItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSystemToolsBlockListWithSecurityTypeItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here returns the new root rather than parent, which the cast in bind relies
    // on. Attaching is done separately below.
    View root = inflater.inflate(R.layout.widget_system_tools_block_list_with_security_type_item, parent, false);
    // If attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSystemToolsBlockListWithSecurityTypeItemBinding bind(@NonNull View rootView) {
    // After a break, id still holds the ID whose lookup returned null, and that ID is the one
    // reported.
    int id;
    missingId: {
      id = R.id.btn_remove_ip_address;
      ImageButton btnRemoveIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveIpAddress == null) {
        break missingId;
      }

      id = R.id.iv_security_icon;
      ImageView ivSecurityIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSecurityIcon == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
      // The lookup does not check the view's class, so if the view under relativeLayout1 is not a
      // RelativeLayout, this assignment throws ClassCastException.
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.textview_blockingip;
      TextView textviewBlockingip = ViewBindings.findChildViewById(rootView, id);
      if (textviewBlockingip == null) {
        break missingId;
      }

      id = R.id.textview_blockingtype;
      TextView textviewBlockingtype = ViewBindings.findChildViewById(rootView, id);
      if (textviewBlockingtype == null) {
        break missingId;
      }

      id = R.id.textview_remaintime;
      TextView textviewRemaintime = ViewBindings.findChildViewById(rootView, id);
      if (textviewRemaintime == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the root is a
      // SystemToolsBlockingListWithSecurityTpyeItem or a subclass of it.
      return new WidgetSystemToolsBlockListWithSecurityTypeItemBinding(
          (SystemToolsBlockingListWithSecurityTpyeItem) rootView, btnRemoveIpAddress, ivSecurityIcon,
          relativeLayout1, textviewBlockingip, textviewBlockingtype, textviewRemaintime);
    }
    // Example: a row missing textview_remaintime gets through five lookups and fails at the sixth,
    // so the message names textview_remaintime. If btn_remove_ip_address were also missing, only
    // btn_remove_ip_address would be named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

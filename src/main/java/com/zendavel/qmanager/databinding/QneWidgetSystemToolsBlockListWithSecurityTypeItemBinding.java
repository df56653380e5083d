/*
 * Inflates and binds the block-list row layout that shows a security type, keeping direct
 * references to its remove button, icon, container and three text views. Both inflate overloads
 * end in bind, which looks up each required child by id in a fixed order and builds an instance
 * only when every one is found. The layout's root must be a
 * SystemToolsBlockListWithSecurityTpyeItem, and callers then read the public fields instead of
 * searching the tree again.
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
import com.zendavel.qmanagerhd.qne.systemtools.blocklist.SystemToolsBlockListWithSecurityTpyeItem;

public final class QneWidgetSystemToolsBlockListWithSecurityTypeItemBinding implements ViewBinding {
  /**
   * Typed as the custom row view so that getRoot hands callers that class with no further cast.
   */
  @NonNull
  private final SystemToolsBlockListWithSecurityTpyeItem rootView;

  @NonNull
  public final ImageButton btnRemoveIpAddress;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView textviewBlockingip;

  @NonNull
  public final TextView textviewBlockingtype;

  @NonNull
  public final TextView textviewRemaintime;

  /**
   * Private, so instances come only from bind, after every child has been checked for null.
   */
  private QneWidgetSystemToolsBlockListWithSecurityTypeItemBinding(
      @NonNull SystemToolsBlockListWithSecurityTpyeItem rootView,
      @NonNull ImageButton btnRemoveIpAddress, @NonNull ImageView imageView1,
      @NonNull RelativeLayout relativeLayout1, @NonNull TextView textviewBlockingip,
      @NonNull TextView textviewBlockingtype, @NonNull TextView textviewRemaintime) {
    this.rootView = rootView;
    this.btnRemoveIpAddress = btnRemoveIpAddress;
    this.imageView1 = imageView1;
    this.relativeLayout1 = relativeLayout1;
    this.textviewBlockingip = textviewBlockingip;
    this.textviewBlockingtype = textviewBlockingtype;
    this.textviewRemaintime = textviewRemaintime;
  }

  @Override
  @NonNull
  public SystemToolsBlockListWithSecurityTpyeItem getRoot() {
    return rootView;
  }

  @NonNull
  public static QneWidgetSystemToolsBlockListWithSecurityTypeItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneWidgetSystemToolsBlockListWithSecurityTypeItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout parameters. With true, inflate
    // would return the parent, and bind would then search and cast the parent instead of the row.
    View root = inflater.inflate(R.layout.qne_widget_system_tools_block_list_with_security_type_item, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneWidgetSystemToolsBlockListWithSecurityTypeItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // The first null lookup leaves this block and skips the rest. For example, if the remove
    // button is found but imageView1 is not, id still holds R.id.imageView1 at the throw.
    missingId: {
      id = R.id.btn_remove_ip_address;
      ImageButton btnRemoveIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveIpAddress == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.relativeLayout1;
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

      // The cast throws ClassCastException if the layout's root is not the custom row view.
      return new QneWidgetSystemToolsBlockListWithSecurityTypeItemBinding((SystemToolsBlockListWithSecurityTpyeItem) rootView,
          btnRemoveIpAddress, imageView1, relativeLayout1, textviewBlockingip, textviewBlockingtype,
          textviewRemaintime);
    }
    // getResourceName gives the "package:type/entry" name, which reads better in the message than
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

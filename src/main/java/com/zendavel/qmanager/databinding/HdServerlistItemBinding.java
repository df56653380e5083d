/*
 * Wraps the hd_serverlist_item layout, whose root is a ServerListItem, in an object exposing its
 * image and text views as public fields. inflate builds the tree and delegates to bind. bind finds
 * each child by id in declaration order and aborts with a NullPointerException that names the
 * first missing id. The root itself is exposed twice, through getRoot and through
 * relativeLayoutServerListItem.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.ServerListItem;

public final class HdServerlistItemBinding implements ViewBinding {
  @NonNull
  private final ServerListItem rootView;

  @NonNull
  public final ImageView buttonServerMoreEdit;

  @NonNull
  public final ImageView imgServerloginServer;

  /**
   * Refers to the same object as rootView, since bind assigns it from the root rather than from an
   * id lookup.
   */
  @NonNull
  public final ServerListItem relativeLayoutServerListItem;

  @NonNull
  public final TextView textviewHostip;

  @NonNull
  public final TextView textviewServername;

  @NonNull
  public final TextView textviewUsername;

  private HdServerlistItemBinding(@NonNull ServerListItem rootView,
      @NonNull ImageView buttonServerMoreEdit, @NonNull ImageView imgServerloginServer,
      @NonNull ServerListItem relativeLayoutServerListItem, @NonNull TextView textviewHostip,
      @NonNull TextView textviewServername, @NonNull TextView textviewUsername) {
    this.rootView = rootView;
    this.buttonServerMoreEdit = buttonServerMoreEdit;
    this.imgServerloginServer = imgServerloginServer;
    this.relativeLayoutServerListItem = relativeLayoutServerListItem;
    this.textviewHostip = textviewHostip;
    this.textviewServername = textviewServername;
    this.textviewUsername = textviewUsername;
  }

  @Override
  @NonNull
  public ServerListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static HdServerlistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdServerlistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, while false keeps the root detached.
    // addView then attaches it only on request, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.hd_serverlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdServerlistItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups run in the order button_ServerMoreEdit, img_serverlogin_server, textview_hostip,
    // textview_servername, textview_username, and only the first absent one is reported. For
    // example, with textview_servername and textview_username both absent, only
    // textview_servername is named.
    missingId: {
      id = R.id.button_ServerMoreEdit;
      ImageView buttonServerMoreEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonServerMoreEdit == null) {
        break missingId;
      }

      id = R.id.img_serverlogin_server;
      ImageView imgServerloginServer = ViewBindings.findChildViewById(rootView, id);
      if (imgServerloginServer == null) {
        break missingId;
      }

      // The root needs no id lookup, so id still holds img_serverlogin_server at this point. A
      // root of another type fails this cast with ClassCastException.
      ServerListItem relativeLayoutServerListItem = (ServerListItem) rootView;

      id = R.id.textview_hostip;
      TextView textviewHostip = ViewBindings.findChildViewById(rootView, id);
      if (textviewHostip == null) {
        break missingId;
      }

      id = R.id.textview_servername;
      TextView textviewServername = ViewBindings.findChildViewById(rootView, id);
      if (textviewServername == null) {
        break missingId;
      }

      id = R.id.textview_username;
      TextView textviewUsername = ViewBindings.findChildViewById(rootView, id);
      if (textviewUsername == null) {
        break missingId;
      }

      return new HdServerlistItemBinding((ServerListItem) rootView, buttonServerMoreEdit,
          imgServerloginServer, relativeLayoutServerListItem, textviewHostip, textviewServername,
          textviewUsername);
    }
    // getResourceName turns the int id into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

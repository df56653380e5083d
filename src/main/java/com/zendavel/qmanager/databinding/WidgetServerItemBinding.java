/*
 * Binds a server row whose root is a ServerListItem, giving typed access to its edit button,
 * server image, two RelativeLayouts and three text views. bind resolves the children in order and
 * stops at the first absent ID, throwing with its name. One field, relativeLayoutServerListItem,
 * is not looked up at all but filled with the root itself, so it and getRoot refer to the same
 * object.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.uicomponent.ServerListItem;

public final class WidgetServerItemBinding implements ViewBinding {
  @NonNull
  private final ServerListItem rootView;

  @NonNull
  public final Button buttonServerMoreEdit;

  @NonNull
  public final ImageView imgServerloginServer;

  @NonNull
  public final RelativeLayout relativeLayoutServer;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final ServerListItem relativeLayoutServerListItem;

  @NonNull
  public final RelativeLayout relativeLayoutServerMoreEdit;

  @NonNull
  public final TextView textviewHostip;

  @NonNull
  public final TextView textviewServername;

  @NonNull
  public final TextView textviewUsername;

  /**
   * Private; reached only from bind, after every lookup succeeded.
   */
  private WidgetServerItemBinding(@NonNull ServerListItem rootView,
      @NonNull Button buttonServerMoreEdit, @NonNull ImageView imgServerloginServer,
      @NonNull RelativeLayout relativeLayoutServer,
      @NonNull ServerListItem relativeLayoutServerListItem,
      @NonNull RelativeLayout relativeLayoutServerMoreEdit, @NonNull TextView textviewHostip,
      @NonNull TextView textviewServername, @NonNull TextView textviewUsername) {
    this.rootView = rootView;
    this.buttonServerMoreEdit = buttonServerMoreEdit;
    this.imgServerloginServer = imgServerloginServer;
    this.relativeLayoutServer = relativeLayoutServer;
    this.relativeLayoutServerListItem = relativeLayoutServerListItem;
    this.relativeLayoutServerMoreEdit = relativeLayoutServerMoreEdit;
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
  public static WidgetServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached row with no parent layout params; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps root as the ServerListItem that bind casts; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.widget_server_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetServerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.button_ServerMoreEdit;
      // The order of these lookups decides which ID is reported when several views are absent.
      Button buttonServerMoreEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonServerMoreEdit == null) {
        break missingId;
      }

      id = R.id.img_serverlogin_server;
      ImageView imgServerloginServer = ViewBindings.findChildViewById(rootView, id);
      if (imgServerloginServer == null) {
        break missingId;
      }

      id = R.id.relativeLayout_Server;
      RelativeLayout relativeLayoutServer = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutServer == null) {
        break missingId;
      }

      // The root itself fills this field, so there is no lookup or null check; the cast throws
      // ClassCastException when the root is not a ServerListItem, before the remaining lookups
      // run.
      ServerListItem relativeLayoutServerListItem = (ServerListItem) rootView;

      id = R.id.relativeLayout_ServerMoreEdit;
      RelativeLayout relativeLayoutServerMoreEdit = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutServerMoreEdit == null) {
        break missingId;
      }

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

      // Same cast as above, which has already succeeded by this point, so it cannot fail here.
      return new WidgetServerItemBinding((ServerListItem) rootView, buttonServerMoreEdit,
          imgServerloginServer, relativeLayoutServer, relativeLayoutServerListItem,
          relativeLayoutServerMoreEdit, textviewHostip, textviewServername, textviewUsername);
    }
    // id holds the last ID tried; the cast step never sets id, so the reported name is always one
    // of the looked-up children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a server-search row whose root is a ServerListItem from the qts.ServerSearch package,
 * exposing a more/edit button, a server image, an inner RelativeLayout and three text views for
 * config tag, host and server name. Callers get an instance only through inflate or bind. bind
 * checks the six children in declaration order and throws NullPointerException naming the first
 * absent ID, so a layout edit that drops or renames any of them fails at bind time rather than
 * later.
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
import com.zendavel.qmanagerhd.qts.ServerSearch.ServerListItem;

/**
 * A view-binding class for the layout "widget_serversearch_server.xml".
 */
public final class WidgetServersearchServerBinding implements ViewBinding {
  /**
   * Returned by getRoot; this is a different ServerListItem class from the other server row
   * bindings, chosen by the import.
   */
  @NonNull
  private final ServerListItem rootView;

  @NonNull
  public final Button buttonServerMoreEdit;

  @NonNull
  public final ImageView imgServerloginServer;

  /**
   * Unlike the root, this layout is a child found by ID, so it must exist inside the root's
   * subtree.
   */
  @NonNull
  public final RelativeLayout relativeLayoutServer;

  @NonNull
  public final TextView textviewConfigTag;

  @NonNull
  public final TextView textviewHostip;

  @NonNull
  public final TextView textviewServername;

  private WidgetServersearchServerBinding(@NonNull ServerListItem rootView,
      @NonNull Button buttonServerMoreEdit, @NonNull ImageView imgServerloginServer,
      @NonNull RelativeLayout relativeLayoutServer, @NonNull TextView textviewConfigTag,
      @NonNull TextView textviewHostip, @NonNull TextView textviewServername) {
    this.rootView = rootView;
    this.buttonServerMoreEdit = buttonServerMoreEdit;
    this.imgServerloginServer = imgServerloginServer;
    this.relativeLayoutServer = relativeLayoutServer;
    this.textviewConfigTag = textviewConfigTag;
    this.textviewHostip = textviewHostip;
    this.textviewServername = textviewServername;
  }

  @Override
  @NonNull
  public ServerListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetServersearchServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false for attaching, so the root is sized with the parent's layout
   * params without being added. The explicit addView then attaches it, which requires parent to be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static WidgetServersearchServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_serversearch_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetServersearchServerBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched; the exception after the labelled block reads it to
    // report which view was missing.
    int id;
    missingId: {
      id = R.id.button_ServerMoreEdit;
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

      id = R.id.textview_config_tag;
      TextView textviewConfigTag = ViewBindings.findChildViewById(rootView, id);
      if (textviewConfigTag == null) {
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

      // If the inflated root is not the qts.ServerSearch ServerListItem, this cast throws
      // ClassCastException after all children were found.
      return new WidgetServersearchServerBinding((ServerListItem) rootView, buttonServerMoreEdit,
          imgServerloginServer, relativeLayoutServer, textviewConfigTag, textviewHostip,
          textviewServername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

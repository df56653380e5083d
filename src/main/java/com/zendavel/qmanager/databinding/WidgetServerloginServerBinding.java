/*
 * Holds the views of one server row layout, whose root is a ServerListItem from the
 * qts.ServerLogin package, with a login button image, a server image and two text views. The
 * inflate methods build the view tree and hand it to bind, which finds each required child by ID
 * and fails fast if any is absent. Callers then read the public fields, and getRoot returns the
 * row itself.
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
import com.zendavel.qmanagerhd.qts.ServerLogin.ServerListItem;

/**
 * A view-binding class for the layout "widget_serverlogin_server.xml".
 */
public final class WidgetServerloginServerBinding implements ViewBinding {
  /**
   * Typed as ServerListItem rather than View, so getRoot can return the row type without a cast at
   * call sites.
   */
  @NonNull
  private final ServerListItem rootView;

  @NonNull
  public final ImageView btnServerloginServer;

  @NonNull
  public final ImageView imgServerloginServer;

  @NonNull
  public final TextView textviewHostip;

  @NonNull
  public final TextView textviewServername;

  private WidgetServerloginServerBinding(@NonNull ServerListItem rootView,
      @NonNull ImageView btnServerloginServer, @NonNull ImageView imgServerloginServer,
      @NonNull TextView textviewHostip, @NonNull TextView textviewServername) {
    this.rootView = rootView;
    this.btnServerloginServer = btnServerloginServer;
    this.imgServerloginServer = imgServerloginServer;
    this.textviewHostip = textviewHostip;
    this.textviewServername = textviewServername;
  }

  @Override
  @NonNull
  public ServerListItem getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetServerloginServerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToParent false, so the parent only supplies layout
   * params; attaching is then done by addView, so passing true needs a non-null parent.
   */
  @NonNull
  public static WidgetServerloginServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_serverlogin_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetServerloginServerBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.btn_serverlogin_server;
      ImageView btnServerloginServer = ViewBindings.findChildViewById(rootView, id);
      if (btnServerloginServer == null) {
        break missingId;
      }

      id = R.id.img_serverlogin_server;
      ImageView imgServerloginServer = ViewBindings.findChildViewById(rootView, id);
      if (imgServerloginServer == null) {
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

      // The root cast throws ClassCastException if the layout's root is not this ServerListItem
      // type.
      return new WidgetServerloginServerBinding((ServerListItem) rootView, btnServerloginServer,
          imgServerloginServer, textviewHostip, textviewServername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

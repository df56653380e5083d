/*
 * Binds the views of the widget_resourcemonitor_onlineuser_itemdetail layout, whose root is a
 * ScrollView, to typed final fields so callers can reach them without repeated lookups. A caller
 * either inflates the layout through one of the two inflate overloads or passes an already
 * inflated root to bind. Both paths end in bind, which finds every required child by id and only
 * then calls the private constructor. If a child is missing, bind throws a NullPointerException
 * naming that id and returns no partial binding, so every field of a returned object holds a view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetResourcemonitorOnlineuserItemdetailBinding implements ViewBinding {
  /**
   * This root stays private and is exposed only through getRoot. bind casts the root to
   * ScrollView, so a layout with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is set once in the constructor and holds the child that bind found
   * under the matching id, so none is null in a constructed binding.
   */
  @NonNull
  public final LinearLayout llComputername;

  @NonNull
  public final LinearLayout llResource;

  @NonNull
  public final LinearLayout onlineuseritemdetailClientAgentGroup;

  @NonNull
  public final LinearLayout onlineuseritemdetailClientAppGroup;

  @NonNull
  public final LinearLayout onlineuseritemdetailTotalConnectionTime;

  @NonNull
  public final TextView textviewClientAgent;

  @NonNull
  public final TextView textviewClientApp;

  @NonNull
  public final TextView textviewComputername;

  @NonNull
  public final TextView textviewConnectiontype;

  @NonNull
  public final TextView textviewIp;

  @NonNull
  public final TextView textviewResource;

  @NonNull
  public final TextView textviewTime;

  @NonNull
  public final TextView textviewTotalConnectionTime;

  @NonNull
  public final TextView textviewUser;

  @NonNull
  public final View vComputernameLine;

  @NonNull
  public final View vResourceLine;

  /**
   * The constructor is private, so only bind creates instances, and only after all sixteen child
   * lookups have succeeded. It stores the arguments as given and does no checks of its own.
   */
  private WidgetResourcemonitorOnlineuserItemdetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout llComputername, @NonNull LinearLayout llResource,
      @NonNull LinearLayout onlineuseritemdetailClientAgentGroup,
      @NonNull LinearLayout onlineuseritemdetailClientAppGroup,
      @NonNull LinearLayout onlineuseritemdetailTotalConnectionTime,
      @NonNull TextView textviewClientAgent, @NonNull TextView textviewClientApp,
      @NonNull TextView textviewComputername, @NonNull TextView textviewConnectiontype,
      @NonNull TextView textviewIp, @NonNull TextView textviewResource,
      @NonNull TextView textviewTime, @NonNull TextView textviewTotalConnectionTime,
      @NonNull TextView textviewUser, @NonNull View vComputernameLine,
      @NonNull View vResourceLine) {
    this.rootView = rootView;
    this.llComputername = llComputername;
    this.llResource = llResource;
    this.onlineuseritemdetailClientAgentGroup = onlineuseritemdetailClientAgentGroup;
    this.onlineuseritemdetailClientAppGroup = onlineuseritemdetailClientAppGroup;
    this.onlineuseritemdetailTotalConnectionTime = onlineuseritemdetailTotalConnectionTime;
    this.textviewClientAgent = textviewClientAgent;
    this.textviewClientApp = textviewClientApp;
    this.textviewComputername = textviewComputername;
    this.textviewConnectiontype = textviewConnectiontype;
    this.textviewIp = textviewIp;
    this.textviewResource = textviewResource;
    this.textviewTime = textviewTime;
    this.textviewTotalConnectionTime = textviewTotalConnectionTime;
    this.textviewUser = textviewUser;
    this.vComputernameLine = vComputernameLine;
    this.vResourceLine = vResourceLine;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater cannot turn the root's layout width and height attributes into
   * LayoutParams, and the root stays detached.
   */
  @NonNull
  public static WidgetResourcemonitorOnlineuserItemdetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetResourcemonitorOnlineuserItemdetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. The parent is used only to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_onlineuser_itemdetail, parent, false);
    // Attaching is done separately here. Passing true with a null parent fails with a
    // NullPointerException before any binding is built.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws even though the root is already attached
    // to the parent.
    return bind(root);
  }

  /**
   * Looks up the sixteen children in a fixed order, from ll_computername to v_resource_line. For
   * example, if ll_computername is found but ll_resource is absent, id holds R.id.ll_resource at
   * the break, and that name alone goes into the message. When several views are missing, only the
   * first in this order is reported.
   */
  @NonNull
  public static WidgetResourcemonitorOnlineuserItemdetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ll_computername;
      LinearLayout llComputername = ViewBindings.findChildViewById(rootView, id);
      if (llComputername == null) {
        break missingId;
      }

      id = R.id.ll_resource;
      LinearLayout llResource = ViewBindings.findChildViewById(rootView, id);
      if (llResource == null) {
        break missingId;
      }

      id = R.id.onlineuseritemdetail_client_agent_group;
      LinearLayout onlineuseritemdetailClientAgentGroup = ViewBindings.findChildViewById(rootView, id);
      if (onlineuseritemdetailClientAgentGroup == null) {
        break missingId;
      }

      id = R.id.onlineuseritemdetail_client_app_group;
      LinearLayout onlineuseritemdetailClientAppGroup = ViewBindings.findChildViewById(rootView, id);
      if (onlineuseritemdetailClientAppGroup == null) {
        break missingId;
      }

      id = R.id.onlineuseritemdetail_total_connection_time;
      LinearLayout onlineuseritemdetailTotalConnectionTime = ViewBindings.findChildViewById(rootView, id);
      if (onlineuseritemdetailTotalConnectionTime == null) {
        break missingId;
      }

      id = R.id.textview_client_agent;
      TextView textviewClientAgent = ViewBindings.findChildViewById(rootView, id);
      if (textviewClientAgent == null) {
        break missingId;
      }

      id = R.id.textview_client_app;
      TextView textviewClientApp = ViewBindings.findChildViewById(rootView, id);
      if (textviewClientApp == null) {
        break missingId;
      }

      id = R.id.textview_computername;
      TextView textviewComputername = ViewBindings.findChildViewById(rootView, id);
      if (textviewComputername == null) {
        break missingId;
      }

      id = R.id.textview_connectiontype;
      TextView textviewConnectiontype = ViewBindings.findChildViewById(rootView, id);
      if (textviewConnectiontype == null) {
        break missingId;
      }

      id = R.id.textview_ip;
      TextView textviewIp = ViewBindings.findChildViewById(rootView, id);
      if (textviewIp == null) {
        break missingId;
      }

      id = R.id.textview_resource;
      TextView textviewResource = ViewBindings.findChildViewById(rootView, id);
      if (textviewResource == null) {
        break missingId;
      }

      id = R.id.textview_time;
      TextView textviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewTime == null) {
        break missingId;
      }

      id = R.id.textview_total_connection_time;
      TextView textviewTotalConnectionTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewTotalConnectionTime == null) {
        break missingId;
      }

      id = R.id.textview_user;
      TextView textviewUser = ViewBindings.findChildViewById(rootView, id);
      if (textviewUser == null) {
        break missingId;
      }

      id = R.id.v_computername_line;
      View vComputernameLine = ViewBindings.findChildViewById(rootView, id);
      if (vComputernameLine == null) {
        break missingId;
      }

      id = R.id.v_resource_line;
      View vResourceLine = ViewBindings.findChildViewById(rootView, id);
      if (vResourceLine == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView. A root of any other type throws
      // ClassCastException here, even when every child was found.
      return new WidgetResourcemonitorOnlineuserItemdetailBinding((ScrollView) rootView,
          llComputername, llResource, onlineuseritemdetailClientAgentGroup,
          onlineuseritemdetailClientAppGroup, onlineuseritemdetailTotalConnectionTime,
          textviewClientAgent, textviewClientApp, textviewComputername, textviewConnectiontype,
          textviewIp, textviewResource, textviewTime, textviewTotalConnectionTime, textviewUser,
          vComputernameLine, vResourceLine);
    }
    // This line is reached only through a break, so id is always the last id assigned.
    // getResourceName renders that int id as package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the network-services privilege layout: it resolves one root LinearLayout, six
 * SwitchCompat toggles, seven LinearLayout rows and five TextView labels into public final fields.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated root straight to bind. Bind looks up each required child by ID
 * in a fixed order and builds the instance only when all eighteen are found. Otherwise it throws
 * with the name of the first ID it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding implements ViewBinding {
  /**
   * Root of the inflated layout, handed back by getRoot; bind casts its argument to LinearLayout,
   * so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Toggle found under R.id.checkBox_NetworkServices. Like every public view field here it is
   * non-null for any instance, because the private constructor is only reached after bind has
   * checked each lookup.
   */
  @NonNull
  public final SwitchCompat checkBoxNetworkServices;

  @NonNull
  public final SwitchCompat checkBoxNetworkServicesAppleNetworking;

  @NonNull
  public final SwitchCompat checkBoxNetworkServicesFTPService;

  @NonNull
  public final SwitchCompat checkBoxNetworkServicesMicrosoftNetworking;

  @NonNull
  public final SwitchCompat checkBoxNetworkServicesWebDavNetworking;

  @NonNull
  public final SwitchCompat checkBoxQsync;

  /**
   * Not the same view as linearlayoutNetworkServices further down: the two fields come from
   * different IDs (linearLayout_NetworkServicesItem and linearlayout_network_services), which
   * differ only in case and underscores, so pick the one matching the intended ID.
   */
  @NonNull
  public final LinearLayout linearLayoutNetworkServicesItem;

  @NonNull
  public final LinearLayout linearlayoutAppleNetworking;

  @NonNull
  public final LinearLayout linearlayoutFtpService;

  @NonNull
  public final LinearLayout linearlayoutMicrosoftNetworking;

  @NonNull
  public final LinearLayout linearlayoutNetworkServices;

  @NonNull
  public final LinearLayout linearlayoutQsync;

  @NonNull
  public final LinearLayout linearlayoutWebDavNetworking;

  /**
   * The five labels sit alongside the toggles, each resolved from its own tv_networkservices_* ID.
   */
  @NonNull
  public final TextView tvNetworkservicesApplenetworking;

  @NonNull
  public final TextView tvNetworkservicesFtpservice;

  @NonNull
  public final TextView tvNetworkservicesMicrosoftnetworking;

  @NonNull
  public final TextView tvNetworkservicesQsync;

  @NonNull
  public final TextView tvNetworkservicesWebdavNetworking;

  /**
   * Private, so bind is the only way in; it stores the views without checking them again because
   * bind has already rejected any null.
   */
  private WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding(
      @NonNull LinearLayout rootView, @NonNull SwitchCompat checkBoxNetworkServices,
      @NonNull SwitchCompat checkBoxNetworkServicesAppleNetworking,
      @NonNull SwitchCompat checkBoxNetworkServicesFTPService,
      @NonNull SwitchCompat checkBoxNetworkServicesMicrosoftNetworking,
      @NonNull SwitchCompat checkBoxNetworkServicesWebDavNetworking,
      @NonNull SwitchCompat checkBoxQsync,
      @NonNull LinearLayout linearLayoutNetworkServicesItem,
      @NonNull LinearLayout linearlayoutAppleNetworking,
      @NonNull LinearLayout linearlayoutFtpService,
      @NonNull LinearLayout linearlayoutMicrosoftNetworking,
      @NonNull LinearLayout linearlayoutNetworkServices, @NonNull LinearLayout linearlayoutQsync,
      @NonNull LinearLayout linearlayoutWebDavNetworking,
      @NonNull TextView tvNetworkservicesApplenetworking,
      @NonNull TextView tvNetworkservicesFtpservice,
      @NonNull TextView tvNetworkservicesMicrosoftnetworking,
      @NonNull TextView tvNetworkservicesQsync,
      @NonNull TextView tvNetworkservicesWebdavNetworking) {
    this.rootView = rootView;
    this.checkBoxNetworkServices = checkBoxNetworkServices;
    this.checkBoxNetworkServicesAppleNetworking = checkBoxNetworkServicesAppleNetworking;
    this.checkBoxNetworkServicesFTPService = checkBoxNetworkServicesFTPService;
    this.checkBoxNetworkServicesMicrosoftNetworking = checkBoxNetworkServicesMicrosoftNetworking;
    this.checkBoxNetworkServicesWebDavNetworking = checkBoxNetworkServicesWebDavNetworking;
    this.checkBoxQsync = checkBoxQsync;
    this.linearLayoutNetworkServicesItem = linearLayoutNetworkServicesItem;
    this.linearlayoutAppleNetworking = linearlayoutAppleNetworking;
    this.linearlayoutFtpService = linearlayoutFtpService;
    this.linearlayoutMicrosoftNetworking = linearlayoutMicrosoftNetworking;
    this.linearlayoutNetworkServices = linearlayoutNetworkServices;
    this.linearlayoutQsync = linearlayoutQsync;
    this.linearlayoutWebDavNetworking = linearlayoutWebDavNetworking;
    this.tvNetworkservicesApplenetworking = tvNetworkservicesApplenetworking;
    this.tvNetworkservicesFtpservice = tvNetworkservicesFtpservice;
    this.tvNetworkservicesMicrosoftnetworking = tvNetworkservicesMicrosoftnetworking;
    this.tvNetworkservicesQsync = tvNetworkservicesQsync;
    this.tvNetworkservicesWebdavNetworking = tvNetworkservicesWebdavNetworking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller gets a detached root and must add it
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is false: LayoutInflater can then build layout params
    // for the root from the parent, and it returns the inflated root itself rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.widget_privileges_setting_application_privilege_network_services, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding bind(
      @NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out of this labelled block, skipping the return and landing on
    // the throw below, with id still holding the ID that was just looked up.
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if
      // checkBox_NetworkServices is found but checkBox_NetworkServices_AppleNetworking is not, id
      // is left at the second ID and only that one is reported, even if later views are also
      // absent.
      id = R.id.checkBox_NetworkServices;
      // findChildViewById searches the views under rootView and returns null when none has the ID;
      // the inferred generic type means a view of a different class under that ID fails with a
      // ClassCastException, not with the null branch.
      SwitchCompat checkBoxNetworkServices = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNetworkServices == null) {
        break missingId;
      }

      id = R.id.checkBox_NetworkServices_AppleNetworking;
      SwitchCompat checkBoxNetworkServicesAppleNetworking = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNetworkServicesAppleNetworking == null) {
        break missingId;
      }

      id = R.id.checkBox_NetworkServices_FTPService;
      SwitchCompat checkBoxNetworkServicesFTPService = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNetworkServicesFTPService == null) {
        break missingId;
      }

      id = R.id.checkBox_NetworkServices_MicrosoftNetworking;
      SwitchCompat checkBoxNetworkServicesMicrosoftNetworking = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNetworkServicesMicrosoftNetworking == null) {
        break missingId;
      }

      id = R.id.checkBox_NetworkServices_WebDavNetworking;
      SwitchCompat checkBoxNetworkServicesWebDavNetworking = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNetworkServicesWebDavNetworking == null) {
        break missingId;
      }

      id = R.id.checkBox_Qsync;
      SwitchCompat checkBoxQsync = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxQsync == null) {
        break missingId;
      }

      id = R.id.linearLayout_NetworkServicesItem;
      LinearLayout linearLayoutNetworkServicesItem = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNetworkServicesItem == null) {
        break missingId;
      }

      id = R.id.linearlayout_apple_networking;
      LinearLayout linearlayoutAppleNetworking = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAppleNetworking == null) {
        break missingId;
      }

      id = R.id.linearlayout_ftp_service;
      LinearLayout linearlayoutFtpService = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutFtpService == null) {
        break missingId;
      }

      id = R.id.linearlayout_microsoft_networking;
      LinearLayout linearlayoutMicrosoftNetworking = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutMicrosoftNetworking == null) {
        break missingId;
      }

      id = R.id.linearlayout_network_services;
      LinearLayout linearlayoutNetworkServices = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutNetworkServices == null) {
        break missingId;
      }

      id = R.id.linearlayout_qsync;
      LinearLayout linearlayoutQsync = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutQsync == null) {
        break missingId;
      }

      id = R.id.linearlayout_web_dav_networking;
      LinearLayout linearlayoutWebDavNetworking = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutWebDavNetworking == null) {
        break missingId;
      }

      id = R.id.tv_networkservices_applenetworking;
      TextView tvNetworkservicesApplenetworking = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkservicesApplenetworking == null) {
        break missingId;
      }

      id = R.id.tv_networkservices_ftpservice;
      TextView tvNetworkservicesFtpservice = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkservicesFtpservice == null) {
        break missingId;
      }

      id = R.id.tv_networkservices_microsoftnetworking;
      TextView tvNetworkservicesMicrosoftnetworking = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkservicesMicrosoftnetworking == null) {
        break missingId;
      }

      id = R.id.tv_networkservices_qsync;
      TextView tvNetworkservicesQsync = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkservicesQsync == null) {
        break missingId;
      }

      id = R.id.tv_networkservices_webdavNetworking;
      TextView tvNetworkservicesWebdavNetworking = ViewBindings.findChildViewById(rootView, id);
      if (tvNetworkservicesWebdavNetworking == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a LinearLayout, even
      // after every child lookup has succeeded.
      return new WidgetPrivilegesSettingApplicationPrivilegeNetworkServicesBinding((LinearLayout) rootView,
          checkBoxNetworkServices, checkBoxNetworkServicesAppleNetworking,
          checkBoxNetworkServicesFTPService, checkBoxNetworkServicesMicrosoftNetworking,
          checkBoxNetworkServicesWebDavNetworking, checkBoxQsync,
          linearLayoutNetworkServicesItem, linearlayoutAppleNetworking, linearlayoutFtpService,
          linearlayoutMicrosoftNetworking, linearlayoutNetworkServices, linearlayoutQsync,
          linearlayoutWebDavNetworking, tvNetworkservicesApplenetworking,
          tvNetworkservicesFtpservice, tvNetworkservicesMicrosoftnetworking,
          tvNetworkservicesQsync, tvNetworkservicesWebdavNetworking);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // reads like "Missing required view with ID: <package>:id/checkBox_Qsync" rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the system-services layout: inflate builds the views from R.layout.layout_system_services,
 * and bind looks up each required child by id and stores it in a final field. Plain containers are
 * kept as views, while ids that point at included layouts are wrapped in their own binding objects
 * first. Lookups run in a fixed order and stop at the first absent id, which is reported in a
 * NullPointerException. A binding object therefore only exists once every listed view was found,
 * and callers then reach each child through its public field with no further searching.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * every field is final, so the stored view references never change after construction.
 */
public final class LayoutSystemServicesBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts its argument to FrameLayout only after all lookups succeed,
   * so a root of another type fails there with ClassCastException rather than a missing-id error.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Container ids are stored as the view itself, whereas ids that point at included layouts, such
   * as loadingContent and the systemServices items, are stored as binding objects.
   */
  @NonNull
  public final LinearLayout linearlayoutAndroidStation;

  @NonNull
  public final LinearLayout linearlayoutVpnServiceL2tpIpsec;

  @NonNull
  public final LinearLayout linearlayoutVpnServiceOpenVpn;

  @NonNull
  public final LinearLayout linearlayoutVpnServicePptp;

  /**
   * Binding for the included loading component; its own children are reached through this object,
   * not through fields of this class.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  @NonNull
  public final ScrollView scrollviewSystemServices;

  /**
   * Found by its own id, independently of scrollviewSystemServices; bind requires both to exist
   * but does not check how they are nested.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshSystemServices;

  /**
   * Each systemServices field wraps one included item; all ten share the
   * WidgetAppCenterSingleLineItemBinding type, so their children are told apart only by which
   * field holds them.
   */
  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesAndroidStation;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesDlnaMediaServer;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesFtpService;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesItuneServer;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesMediaLibrary;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesSshConnection;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesVpnServiceL2tpIpsec;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesVpnServiceOpenVpn;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesVpnServicePptp;

  @NonNull
  public final WidgetAppCenterSingleLineItemBinding systemServicesWebServer;

  /**
   * Stores the already-found views unchanged and checks nothing itself; bind has rejected every
   * null lookup before it calls this.
   */
  private LayoutSystemServicesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearlayoutAndroidStation,
      @NonNull LinearLayout linearlayoutVpnServiceL2tpIpsec,
      @NonNull LinearLayout linearlayoutVpnServiceOpenVpn,
      @NonNull LinearLayout linearlayoutVpnServicePptp,
      @NonNull ComponentLoadingBinding loadingContent,
      @NonNull ScrollView scrollviewSystemServices,
      @NonNull SwipeRefreshLayout swiperefreshSystemServices,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesAndroidStation,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesDlnaMediaServer,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesFtpService,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesItuneServer,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesMediaLibrary,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesSshConnection,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesVpnServiceL2tpIpsec,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesVpnServiceOpenVpn,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesVpnServicePptp,
      @NonNull WidgetAppCenterSingleLineItemBinding systemServicesWebServer) {
    this.rootView = rootView;
    this.linearlayoutAndroidStation = linearlayoutAndroidStation;
    this.linearlayoutVpnServiceL2tpIpsec = linearlayoutVpnServiceL2tpIpsec;
    this.linearlayoutVpnServiceOpenVpn = linearlayoutVpnServiceOpenVpn;
    this.linearlayoutVpnServicePptp = linearlayoutVpnServicePptp;
    this.loadingContent = loadingContent;
    this.scrollviewSystemServices = scrollviewSystemServices;
    this.swiperefreshSystemServices = swiperefreshSystemServices;
    this.systemServicesAndroidStation = systemServicesAndroidStation;
    this.systemServicesDlnaMediaServer = systemServicesDlnaMediaServer;
    this.systemServicesFtpService = systemServicesFtpService;
    this.systemServicesItuneServer = systemServicesItuneServer;
    this.systemServicesMediaLibrary = systemServicesMediaLibrary;
    this.systemServicesSshConnection = systemServicesSshConnection;
    this.systemServicesVpnServiceL2tpIpsec = systemServicesVpnServiceL2tpIpsec;
    this.systemServicesVpnServiceOpenVpn = systemServicesVpnServiceOpenVpn;
    this.systemServicesVpnServicePptp = systemServicesVpnServicePptp;
    this.systemServicesWebServer = systemServicesWebServer;
  }

  /**
   * Returns the same FrameLayout that was passed to bind; the ViewBinding interface exposes it as
   * the view to put on screen.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the returned root is detached, and the caller must add it to a
   * hierarchy.
   */
  @NonNull
  public static LayoutSystemServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSystemServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout parameters and
    // the result stays this layout's own top view, not the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(R.layout.layout_system_services, parent, false);
    // Attaching happens by hand here, so a true attachToParent needs a non-null parent, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds these ids, whether it came from inflate or from a layout
   * inflated elsewhere.
   */
  @NonNull
  public static LayoutSystemServicesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before it searches, so a break leaves id naming exactly the view that was
    // absent; moving an assignment after its lookup would report the previous id instead.
    missingId: {
      id = R.id.linearlayout_android_station;
      // findChildViewById searches beneath the root and returns null when no view carries the id;
      // the null checks that follow turn that into a break.
      LinearLayout linearlayoutAndroidStation = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutAndroidStation == null) {
        break missingId;
      }

      id = R.id.linearlayout_vpn_service_l2tp_ipsec;
      LinearLayout linearlayoutVpnServiceL2tpIpsec = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutVpnServiceL2tpIpsec == null) {
        break missingId;
      }

      id = R.id.linearlayout_vpn_service_open_vpn;
      LinearLayout linearlayoutVpnServiceOpenVpn = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutVpnServiceOpenVpn == null) {
        break missingId;
      }

      id = R.id.linearlayout_vpn_service_pptp;
      LinearLayout linearlayoutVpnServicePptp = ViewBindings.findChildViewById(rootView, id);
      if (linearlayoutVpnServicePptp == null) {
        break missingId;
      }

      id = R.id.loading_content;
      // Included layouts are first found as a plain View and checked, and only then passed to
      // their binding's bind, so an absent include is reported under this layout's id.
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // If a later lookup fails, this nested binding is discarded along with the other views found
      // so far, because the exception is thrown before the constructor runs.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      // Example: if scrollview_system_services is absent, the four LinearLayouts and
      // loading_content are found first, the break fires here with id holding this value, and the
      // message names it; a swipe-refresh view missing at the same time would go unreported, since
      // checking stops at the first gap.
      id = R.id.scrollview_system_services;
      ScrollView scrollviewSystemServices = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewSystemServices == null) {
        break missingId;
      }

      id = R.id.swiperefresh_system_services;
      SwipeRefreshLayout swiperefreshSystemServices = ViewBindings.findChildViewById(rootView, id);
      if (swiperefreshSystemServices == null) {
        break missingId;
      }

      id = R.id.system_services_android_station;
      View systemServicesAndroidStation = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesAndroidStation == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesAndroidStation = WidgetAppCenterSingleLineItemBinding.bind(systemServicesAndroidStation);

      id = R.id.system_services_dlna_media_server;
      View systemServicesDlnaMediaServer = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesDlnaMediaServer == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesDlnaMediaServer = WidgetAppCenterSingleLineItemBinding.bind(systemServicesDlnaMediaServer);

      id = R.id.system_services_ftp_service;
      View systemServicesFtpService = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesFtpService == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesFtpService = WidgetAppCenterSingleLineItemBinding.bind(systemServicesFtpService);

      id = R.id.system_services_itune_server;
      View systemServicesItuneServer = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesItuneServer == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesItuneServer = WidgetAppCenterSingleLineItemBinding.bind(systemServicesItuneServer);

      id = R.id.system_services_media_library;
      View systemServicesMediaLibrary = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesMediaLibrary == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesMediaLibrary = WidgetAppCenterSingleLineItemBinding.bind(systemServicesMediaLibrary);

      id = R.id.system_services_ssh_connection;
      View systemServicesSshConnection = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesSshConnection == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesSshConnection = WidgetAppCenterSingleLineItemBinding.bind(systemServicesSshConnection);

      id = R.id.system_services_vpn_service_l2tp_ipsec;
      View systemServicesVpnServiceL2tpIpsec = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesVpnServiceL2tpIpsec == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesVpnServiceL2tpIpsec = WidgetAppCenterSingleLineItemBinding.bind(systemServicesVpnServiceL2tpIpsec);

      id = R.id.system_services_vpn_service_open_vpn;
      View systemServicesVpnServiceOpenVpn = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesVpnServiceOpenVpn == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesVpnServiceOpenVpn = WidgetAppCenterSingleLineItemBinding.bind(systemServicesVpnServiceOpenVpn);

      id = R.id.system_services_vpn_service_pptp;
      View systemServicesVpnServicePptp = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesVpnServicePptp == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesVpnServicePptp = WidgetAppCenterSingleLineItemBinding.bind(systemServicesVpnServicePptp);

      id = R.id.system_services_web_server;
      View systemServicesWebServer = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesWebServer == null) {
        break missingId;
      }
      WidgetAppCenterSingleLineItemBinding binding_systemServicesWebServer = WidgetAppCenterSingleLineItemBinding.bind(systemServicesWebServer);

      // Reached only when all seventeen lookups succeeded; the arguments follow the constructor's
      // order, so adding a view means changing the fields, the constructor and this call together.
      return new LayoutSystemServicesBinding((FrameLayout) rootView, linearlayoutAndroidStation,
          linearlayoutVpnServiceL2tpIpsec, linearlayoutVpnServiceOpenVpn, linearlayoutVpnServicePptp,
          binding_loadingContent, scrollviewSystemServices, swiperefreshSystemServices,
          binding_systemServicesAndroidStation, binding_systemServicesDlnaMediaServer,
          binding_systemServicesFtpService, binding_systemServicesItuneServer,
          binding_systemServicesMediaLibrary, binding_systemServicesSshConnection,
          binding_systemServicesVpnServiceL2tpIpsec, binding_systemServicesVpnServiceOpenVpn,
          binding_systemServicesVpnServicePptp, binding_systemServicesWebServer);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails outright instead of returning a partly filled binding, because every field is declared
    // @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

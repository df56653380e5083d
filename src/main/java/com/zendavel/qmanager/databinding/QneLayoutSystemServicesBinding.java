/*
 * Binds the system services layout so its views can be reached as typed fields. inflate() builds
 * the tree from R.layout.qne_layout_system_services and passes the root to bind(). bind() resolves
 * seventeen required views in a fixed order: four LinearLayouts, the loading include, a
 * ScrollView, a SwipeRefreshLayout and ten service item includes. Each include is wrapped in its
 * own binding object and stored in a final field. Any lookup that returns null ends binding with a
 * NullPointerException naming that id, so an instance exists only when the whole layout is
 * present.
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

public final class QneLayoutSystemServicesBinding implements ViewBinding {
  /**
   * Top of the layout. bind() casts the given view to FrameLayout, so the layout's root element
   * must be one, or binding fails with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The four LinearLayout fields are looked up by their own ids, separate from the service item
   * bindings with similar names. Both must exist for bind() to succeed.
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
   * A nested binding for the loading include. Its children are reached through this object.
   */
  @NonNull
  public final ComponentLoadingBinding loadingContent;

  /**
   * Kept as a plain view. Its content is not bound here beyond what other lookups find.
   */
  @NonNull
  public final ScrollView scrollviewSystemServices;

  /**
   * Found by id like the other views. bind() does not set any refresh listener on it.
   */
  @NonNull
  public final SwipeRefreshLayout swiperefreshSystemServices;

  /**
   * Ten fields share the QneWidgetSystemServiceItemBinding type. Each one wraps a different
   * include found by its own id, so one item layout serves ten separate subtrees.
   */
  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesAndroidStation;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesDlnaMediaServer;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesFtpService;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesItuneServer;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesMediaLibrary;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesSshConnection;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesVpnServiceL2tpIpsec;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesVpnServiceOpenVpn;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesVpnServicePptp;

  @NonNull
  public final QneWidgetSystemServiceItemBinding systemServicesWebServer;

  /**
   * Private, so instances come only from bind(), which supplies all eighteen arguments only after
   * every lookup has succeeded.
   */
  private QneLayoutSystemServicesBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearlayoutAndroidStation,
      @NonNull LinearLayout linearlayoutVpnServiceL2tpIpsec,
      @NonNull LinearLayout linearlayoutVpnServiceOpenVpn,
      @NonNull LinearLayout linearlayoutVpnServicePptp, @NonNull ComponentLoadingBinding loadingContent,
      @NonNull ScrollView scrollviewSystemServices,
      @NonNull SwipeRefreshLayout swiperefreshSystemServices,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesAndroidStation,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesDlnaMediaServer,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesFtpService,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesItuneServer,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesMediaLibrary,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesSshConnection,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesVpnServiceL2tpIpsec,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesVpnServiceOpenVpn,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesVpnServicePptp,
      @NonNull QneWidgetSystemServiceItemBinding systemServicesWebServer) {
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

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the whole inflated tree, and the fields are views inside it. Adding this root to a
    // container shows every field at once.
    return rootView;
  }

  @NonNull
  public static QneLayoutSystemServicesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params are not applied
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QneLayoutSystemServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind() receives the layout's own root and not the parent. With
    // attachment, the inflater would return the parent and bind() would search the wrong tree.
    View root = inflater.inflate(R.layout.qne_layout_system_services, parent, false);
    if (attachToParent) {
      // Adds the root by hand after inflation. Parent must be non-null when attachToParent is
      // true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QneLayoutSystemServicesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its id.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below, while id
    // keeps the value last tried.
    missingId: {
      // The four LinearLayout lookups come first, so a missing one is reported before any include
      // is checked.
      id = R.id.linearlayout_android_station;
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
      View loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }
      // Wrapped only after the null check, so ComponentLoadingBinding.bind never receives null.
      ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

      id = R.id.scrollview_system_services;
      ScrollView scrollviewSystemServices = ViewBindings.findChildViewById(rootView, id);
      if (scrollviewSystemServices == null) {
        break missingId;
      }

      // The seventh lookup. After it, every remaining lookup is a service item include handled in
      // the same find, check, wrap pattern.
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
      // The same binding class is used for each of the ten includes. Because each call gets a
      // different subtree, the resulting objects do not share views.
      QneWidgetSystemServiceItemBinding binding_systemServicesAndroidStation = QneWidgetSystemServiceItemBinding.bind(systemServicesAndroidStation);

      id = R.id.system_services_dlna_media_server;
      View systemServicesDlnaMediaServer = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesDlnaMediaServer == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesDlnaMediaServer = QneWidgetSystemServiceItemBinding.bind(systemServicesDlnaMediaServer);

      id = R.id.system_services_ftp_service;
      View systemServicesFtpService = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesFtpService == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesFtpService = QneWidgetSystemServiceItemBinding.bind(systemServicesFtpService);

      id = R.id.system_services_itune_server;
      View systemServicesItuneServer = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesItuneServer == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesItuneServer = QneWidgetSystemServiceItemBinding.bind(systemServicesItuneServer);

      id = R.id.system_services_media_library;
      View systemServicesMediaLibrary = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesMediaLibrary == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesMediaLibrary = QneWidgetSystemServiceItemBinding.bind(systemServicesMediaLibrary);

      id = R.id.system_services_ssh_connection;
      View systemServicesSshConnection = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesSshConnection == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesSshConnection = QneWidgetSystemServiceItemBinding.bind(systemServicesSshConnection);

      // The three VPN item includes are bound in the order L2TP/IPsec, OpenVPN, PPTP. This order
      // decides which id is reported if more than one is missing.
      id = R.id.system_services_vpn_service_l2tp_ipsec;
      View systemServicesVpnServiceL2tpIpsec = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesVpnServiceL2tpIpsec == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesVpnServiceL2tpIpsec = QneWidgetSystemServiceItemBinding.bind(systemServicesVpnServiceL2tpIpsec);

      id = R.id.system_services_vpn_service_open_vpn;
      View systemServicesVpnServiceOpenVpn = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesVpnServiceOpenVpn == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesVpnServiceOpenVpn = QneWidgetSystemServiceItemBinding.bind(systemServicesVpnServiceOpenVpn);

      id = R.id.system_services_vpn_service_pptp;
      View systemServicesVpnServicePptp = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesVpnServicePptp == null) {
        break missingId;
      }
      QneWidgetSystemServiceItemBinding binding_systemServicesVpnServicePptp = QneWidgetSystemServiceItemBinding.bind(systemServicesVpnServicePptp);

      id = R.id.system_services_web_server;
      View systemServicesWebServer = ViewBindings.findChildViewById(rootView, id);
      if (systemServicesWebServer == null) {
        break missingId;
      }
      // The last of the seventeen lookups. Reaching the line after it means no break was taken.
      QneWidgetSystemServiceItemBinding binding_systemServicesWebServer = QneWidgetSystemServiceItemBinding.bind(systemServicesWebServer);

      // Many arguments share a type: four LinearLayouts and ten item bindings. Putting two of them
      // in the wrong order would compile but would cross-wire the fields, so the order must match
      // the constructor's parameter list.
      return new QneLayoutSystemServicesBinding((FrameLayout) rootView, linearlayoutAndroidStation,
          linearlayoutVpnServiceL2tpIpsec, linearlayoutVpnServiceOpenVpn,
          linearlayoutVpnServicePptp, binding_loadingContent, scrollviewSystemServices,
          swiperefreshSystemServices, binding_systemServicesAndroidStation,
          binding_systemServicesDlnaMediaServer, binding_systemServicesFtpService,
          binding_systemServicesItuneServer, binding_systemServicesMediaLibrary,
          binding_systemServicesSshConnection, binding_systemServicesVpnServiceL2tpIpsec,
          binding_systemServicesVpnServiceOpenVpn, binding_systemServicesVpnServicePptp,
          binding_systemServicesWebServer);
    }
    // For example, without system_services_ftp_service the first nine lookups succeed, and id
    // holds that value when the tenth breaks out. getResourceName then gives a package:type/entry
    // name ending in id/system_services_ftp_service.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, not a checked exception. A caller that inflates a
    // layout missing any of the seventeen ids gets no binding back.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps one inflated copy of the fragment_wifi_probe layout and exposes its 46 child views by ID
 * as typed, non-null final fields. Callers either use an inflate method, which inflates the layout
 * and passes its root to bind, or call bind on a root view they already hold. bind looks up every
 * child by its R.id in a fixed order and stops at the first lookup that returns null, throwing
 * with that view's resource name. Only when every lookup succeeds does it call the private
 * constructor, which stores each reference once. The root must be a ScrollView, which getRoot
 * returns.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentWifiProbeBinding implements ViewBinding {
  /**
   * The layout root, cast to ScrollView in bind; it is private, so callers reach it only through
   * getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The 20 Button fields, from here through buttonStopHandoverWait, each hold the view whose ID is
   * the snake_case form of the field name, such as button_connect for buttonConnect. They are
   * never null on a built instance, because bind refuses to construct one if any lookup fails.
   */
  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final Button buttonDisconnect;

  @NonNull
  public final Button buttonDiscoveryNsdStart;

  @NonNull
  public final Button buttonDiscoveryNsdStop;

  @NonNull
  public final Button buttonDiscoveryUdpStart;

  @NonNull
  public final Button buttonDiscoveryUdpStop;

  @NonNull
  public final Button buttonFixEnvironment;

  @NonNull
  public final Button buttonHttpTest;

  @NonNull
  public final Button buttonNetmgrConnect;

  @NonNull
  public final Button buttonNetmgrLogin;

  @NonNull
  public final Button buttonNetmgrRecheck;

  @NonNull
  public final Button buttonNetmgrRelayOff;

  @NonNull
  public final Button buttonNetmgrRelayOn;

  @NonNull
  public final Button buttonNetmgrScan;

  @NonNull
  public final Button buttonNetmgrStatus;

  @NonNull
  public final Button buttonRefreshEnv;

  @NonNull
  public final Button buttonRefreshResults;

  @NonNull
  public final Button buttonRegisterNetwork;

  @NonNull
  public final Button buttonStartHandoverWait;

  @NonNull
  public final Button buttonStopHandoverWait;

  /**
   * The two CheckBox fields are wired the same way: checkbox_discovery_wifilock and
   * checkbox_pattern_mode.
   */
  @NonNull
  public final CheckBox checkboxDiscoveryWifilock;

  @NonNull
  public final CheckBox checkboxPatternMode;

  /**
   * The 13 EditText fields run through editTargetSsid. Each is read from the same root as the
   * buttons, so all of them belong to one inflated layout.
   */
  @NonNull
  public final EditText editDiscoveryCuid;

  @NonNull
  public final EditText editDiscoveryHostname;

  @NonNull
  public final EditText editDiscoveryMac;

  @NonNull
  public final EditText editHandoverPassphrase;

  @NonNull
  public final EditText editHandoverSsid;

  @NonNull
  public final EditText editNetmgrHost;

  @NonNull
  public final EditText editNetmgrPassphrase;

  @NonNull
  public final EditText editNetmgrPassword;

  @NonNull
  public final EditText editNetmgrUser;

  @NonNull
  public final EditText editProbeUrl;

  @NonNull
  public final EditText editTargetPassphrase;

  @NonNull
  public final EditText editTargetPrefix;

  @NonNull
  public final EditText editTargetSsid;

  /**
   * The two LinearLayout fields come from layout_ap_list and layout_netmgr_networks under the same
   * root.
   */
  @NonNull
  public final LinearLayout layoutApList;

  @NonNull
  public final LinearLayout layoutNetmgrNetworks;

  /**
   * The 9 TextView fields run through textScanStatus and are the last group that bind looks up.
   */
  @NonNull
  public final TextView textConnectStatus;

  @NonNull
  public final TextView textDiscoveryStatus;

  @NonNull
  public final TextView textEnvStatus;

  @NonNull
  public final TextView textHandoverStatus;

  @NonNull
  public final TextView textHttpResult;

  @NonNull
  public final TextView textLog;

  @NonNull
  public final TextView textLogTitle;

  @NonNull
  public final TextView textNetmgrStatus;

  @NonNull
  public final TextView textScanStatus;

  /**
   * Private, so bind is the only way to get an instance, and every instance has passed all 46 null
   * checks. Arguments are matched by position, and many of them share a type. If two Button
   * arguments were swapped here or in bind's call, the code would still compile but the fields
   * would point at the wrong views.
   */
  private FragmentWifiProbeBinding(@NonNull ScrollView rootView, @NonNull Button buttonConnect,
      @NonNull Button buttonDisconnect, @NonNull Button buttonDiscoveryNsdStart,
      @NonNull Button buttonDiscoveryNsdStop, @NonNull Button buttonDiscoveryUdpStart,
      @NonNull Button buttonDiscoveryUdpStop, @NonNull Button buttonFixEnvironment,
      @NonNull Button buttonHttpTest, @NonNull Button buttonNetmgrConnect,
      @NonNull Button buttonNetmgrLogin, @NonNull Button buttonNetmgrRecheck,
      @NonNull Button buttonNetmgrRelayOff, @NonNull Button buttonNetmgrRelayOn,
      @NonNull Button buttonNetmgrScan, @NonNull Button buttonNetmgrStatus,
      @NonNull Button buttonRefreshEnv, @NonNull Button buttonRefreshResults,
      @NonNull Button buttonRegisterNetwork, @NonNull Button buttonStartHandoverWait,
      @NonNull Button buttonStopHandoverWait, @NonNull CheckBox checkboxDiscoveryWifilock,
      @NonNull CheckBox checkboxPatternMode, @NonNull EditText editDiscoveryCuid,
      @NonNull EditText editDiscoveryHostname, @NonNull EditText editDiscoveryMac,
      @NonNull EditText editHandoverPassphrase, @NonNull EditText editHandoverSsid,
      @NonNull EditText editNetmgrHost, @NonNull EditText editNetmgrPassphrase,
      @NonNull EditText editNetmgrPassword, @NonNull EditText editNetmgrUser,
      @NonNull EditText editProbeUrl, @NonNull EditText editTargetPassphrase,
      @NonNull EditText editTargetPrefix, @NonNull EditText editTargetSsid,
      @NonNull LinearLayout layoutApList, @NonNull LinearLayout layoutNetmgrNetworks,
      @NonNull TextView textConnectStatus, @NonNull TextView textDiscoveryStatus,
      @NonNull TextView textEnvStatus, @NonNull TextView textHandoverStatus,
      @NonNull TextView textHttpResult, @NonNull TextView textLog, @NonNull TextView textLogTitle,
      @NonNull TextView textNetmgrStatus, @NonNull TextView textScanStatus) {
    this.rootView = rootView;
    this.buttonConnect = buttonConnect;
    this.buttonDisconnect = buttonDisconnect;
    this.buttonDiscoveryNsdStart = buttonDiscoveryNsdStart;
    this.buttonDiscoveryNsdStop = buttonDiscoveryNsdStop;
    this.buttonDiscoveryUdpStart = buttonDiscoveryUdpStart;
    this.buttonDiscoveryUdpStop = buttonDiscoveryUdpStop;
    this.buttonFixEnvironment = buttonFixEnvironment;
    this.buttonHttpTest = buttonHttpTest;
    this.buttonNetmgrConnect = buttonNetmgrConnect;
    this.buttonNetmgrLogin = buttonNetmgrLogin;
    this.buttonNetmgrRecheck = buttonNetmgrRecheck;
    this.buttonNetmgrRelayOff = buttonNetmgrRelayOff;
    this.buttonNetmgrRelayOn = buttonNetmgrRelayOn;
    this.buttonNetmgrScan = buttonNetmgrScan;
    this.buttonNetmgrStatus = buttonNetmgrStatus;
    this.buttonRefreshEnv = buttonRefreshEnv;
    this.buttonRefreshResults = buttonRefreshResults;
    this.buttonRegisterNetwork = buttonRegisterNetwork;
    this.buttonStartHandoverWait = buttonStartHandoverWait;
    this.buttonStopHandoverWait = buttonStopHandoverWait;
    this.checkboxDiscoveryWifilock = checkboxDiscoveryWifilock;
    this.checkboxPatternMode = checkboxPatternMode;
    this.editDiscoveryCuid = editDiscoveryCuid;
    this.editDiscoveryHostname = editDiscoveryHostname;
    this.editDiscoveryMac = editDiscoveryMac;
    this.editHandoverPassphrase = editHandoverPassphrase;
    this.editHandoverSsid = editHandoverSsid;
    this.editNetmgrHost = editNetmgrHost;
    this.editNetmgrPassphrase = editNetmgrPassphrase;
    this.editNetmgrPassword = editNetmgrPassword;
    this.editNetmgrUser = editNetmgrUser;
    this.editProbeUrl = editProbeUrl;
    this.editTargetPassphrase = editTargetPassphrase;
    this.editTargetPrefix = editTargetPrefix;
    this.editTargetSsid = editTargetSsid;
    this.layoutApList = layoutApList;
    this.layoutNetmgrNetworks = layoutNetmgrNetworks;
    this.textConnectStatus = textConnectStatus;
    this.textDiscoveryStatus = textDiscoveryStatus;
    this.textEnvStatus = textEnvStatus;
    this.textHandoverStatus = textHandoverStatus;
    this.textHttpResult = textHttpResult;
    this.textLog = textLog;
    this.textLogTitle = textLogTitle;
    this.textNetmgrStatus = textNetmgrStatus;
    this.textScanStatus = textScanStatus;
  }

  /**
   * Narrows the View return type of ViewBinding to ScrollView. This is sound because bind casts
   * the root before the constructor is reached.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build LayoutParams for the root, so layout_
   * attributes on the root element of the layout are not applied.
   */
  @NonNull
  public static FragmentWifiProbeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiProbeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create suitable LayoutParams for the root, but
    // attachToRoot is always false. With true, inflate would return the parent rather than the
    // layout's own root, and bind needs the layout's root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_wifi_probe, parent, false);
    // The caller must supply a non-null parent when attachToParent is true, or addView is called
    // on null and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated root goes through the same lookups as a caller-supplied view, so a
    // layout missing any ID fails here rather than later.
    return bind(root);
  }

  /**
   * Wraps a view hierarchy that was inflated elsewhere. rootView must actually be a ScrollView, or
   * the cast before construction throws ClassCastException after all the lookups have passed.
   */
  @NonNull
  public static FragmentWifiProbeBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its ID.
    int id;
    // Any break leaves this block before the return and falls through to the throw below. At that
    // point, id still holds the ID assigned just before the lookup that failed.
    missingId: {
      // Lookups run in this fixed order, and only the first failure is reported. For example, if
      // both button_connect and text_scan_status are absent, the message names button_connect
      // alone.
      id = R.id.button_connect;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view that has this ID but is not a Button fails with ClassCastException instead of being
      // reported as missing.
      Button buttonConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonConnect == null) {
        break missingId;
      }

      id = R.id.button_disconnect;
      Button buttonDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonDisconnect == null) {
        break missingId;
      }

      id = R.id.button_discovery_nsd_start;
      Button buttonDiscoveryNsdStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscoveryNsdStart == null) {
        break missingId;
      }

      id = R.id.button_discovery_nsd_stop;
      Button buttonDiscoveryNsdStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscoveryNsdStop == null) {
        break missingId;
      }

      id = R.id.button_discovery_udp_start;
      Button buttonDiscoveryUdpStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscoveryUdpStart == null) {
        break missingId;
      }

      id = R.id.button_discovery_udp_stop;
      Button buttonDiscoveryUdpStop = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiscoveryUdpStop == null) {
        break missingId;
      }

      id = R.id.button_fix_environment;
      Button buttonFixEnvironment = ViewBindings.findChildViewById(rootView, id);
      if (buttonFixEnvironment == null) {
        break missingId;
      }

      id = R.id.button_http_test;
      Button buttonHttpTest = ViewBindings.findChildViewById(rootView, id);
      if (buttonHttpTest == null) {
        break missingId;
      }

      id = R.id.button_netmgr_connect;
      Button buttonNetmgrConnect = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetmgrConnect == null) {
        break missingId;
      }

      id = R.id.button_netmgr_login;
      Button buttonNetmgrLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetmgrLogin == null) {
        break missingId;
      }

      id = R.id.button_netmgr_recheck;
      Button buttonNetmgrRecheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetmgrRecheck == null) {
        break missingId;
      }

      id = R.id.button_netmgr_relay_off;
      Button buttonNetmgrRelayOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetmgrRelayOff == null) {
        break missingId;
      }

      id = R.id.button_netmgr_relay_on;
      Button buttonNetmgrRelayOn = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetmgrRelayOn == null) {
        break missingId;
      }

      id = R.id.button_netmgr_scan;
      Button buttonNetmgrScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetmgrScan == null) {
        break missingId;
      }

      id = R.id.button_netmgr_status;
      Button buttonNetmgrStatus = ViewBindings.findChildViewById(rootView, id);
      if (buttonNetmgrStatus == null) {
        break missingId;
      }

      id = R.id.button_refresh_env;
      Button buttonRefreshEnv = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefreshEnv == null) {
        break missingId;
      }

      id = R.id.button_refresh_results;
      Button buttonRefreshResults = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefreshResults == null) {
        break missingId;
      }

      id = R.id.button_register_network;
      Button buttonRegisterNetwork = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegisterNetwork == null) {
        break missingId;
      }

      id = R.id.button_start_handover_wait;
      Button buttonStartHandoverWait = ViewBindings.findChildViewById(rootView, id);
      if (buttonStartHandoverWait == null) {
        break missingId;
      }

      id = R.id.button_stop_handover_wait;
      Button buttonStopHandoverWait = ViewBindings.findChildViewById(rootView, id);
      if (buttonStopHandoverWait == null) {
        break missingId;
      }

      // The checkbox IDs are checked only after all 20 button IDs have been found, so a missing
      // checkbox is reported only when every button is present.
      id = R.id.checkbox_discovery_wifilock;
      CheckBox checkboxDiscoveryWifilock = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDiscoveryWifilock == null) {
        break missingId;
      }

      id = R.id.checkbox_pattern_mode;
      CheckBox checkboxPatternMode = ViewBindings.findChildViewById(rootView, id);
      if (checkboxPatternMode == null) {
        break missingId;
      }

      id = R.id.edit_discovery_cuid;
      EditText editDiscoveryCuid = ViewBindings.findChildViewById(rootView, id);
      if (editDiscoveryCuid == null) {
        break missingId;
      }

      id = R.id.edit_discovery_hostname;
      EditText editDiscoveryHostname = ViewBindings.findChildViewById(rootView, id);
      if (editDiscoveryHostname == null) {
        break missingId;
      }

      id = R.id.edit_discovery_mac;
      EditText editDiscoveryMac = ViewBindings.findChildViewById(rootView, id);
      if (editDiscoveryMac == null) {
        break missingId;
      }

      id = R.id.edit_handover_passphrase;
      EditText editHandoverPassphrase = ViewBindings.findChildViewById(rootView, id);
      if (editHandoverPassphrase == null) {
        break missingId;
      }

      id = R.id.edit_handover_ssid;
      EditText editHandoverSsid = ViewBindings.findChildViewById(rootView, id);
      if (editHandoverSsid == null) {
        break missingId;
      }

      id = R.id.edit_netmgr_host;
      EditText editNetmgrHost = ViewBindings.findChildViewById(rootView, id);
      if (editNetmgrHost == null) {
        break missingId;
      }

      id = R.id.edit_netmgr_passphrase;
      EditText editNetmgrPassphrase = ViewBindings.findChildViewById(rootView, id);
      if (editNetmgrPassphrase == null) {
        break missingId;
      }

      id = R.id.edit_netmgr_password;
      EditText editNetmgrPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNetmgrPassword == null) {
        break missingId;
      }

      id = R.id.edit_netmgr_user;
      EditText editNetmgrUser = ViewBindings.findChildViewById(rootView, id);
      if (editNetmgrUser == null) {
        break missingId;
      }

      id = R.id.edit_probe_url;
      EditText editProbeUrl = ViewBindings.findChildViewById(rootView, id);
      if (editProbeUrl == null) {
        break missingId;
      }

      id = R.id.edit_target_passphrase;
      EditText editTargetPassphrase = ViewBindings.findChildViewById(rootView, id);
      if (editTargetPassphrase == null) {
        break missingId;
      }

      id = R.id.edit_target_prefix;
      EditText editTargetPrefix = ViewBindings.findChildViewById(rootView, id);
      if (editTargetPrefix == null) {
        break missingId;
      }

      id = R.id.edit_target_ssid;
      EditText editTargetSsid = ViewBindings.findChildViewById(rootView, id);
      if (editTargetSsid == null) {
        break missingId;
      }

      // The two container lookups follow the same rule: a null result stops binding, and the view
      // type is enforced by the assignment.
      id = R.id.layout_ap_list;
      LinearLayout layoutApList = ViewBindings.findChildViewById(rootView, id);
      if (layoutApList == null) {
        break missingId;
      }

      id = R.id.layout_netmgr_networks;
      LinearLayout layoutNetmgrNetworks = ViewBindings.findChildViewById(rootView, id);
      if (layoutNetmgrNetworks == null) {
        break missingId;
      }

      id = R.id.text_connect_status;
      TextView textConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (textConnectStatus == null) {
        break missingId;
      }

      id = R.id.text_discovery_status;
      TextView textDiscoveryStatus = ViewBindings.findChildViewById(rootView, id);
      if (textDiscoveryStatus == null) {
        break missingId;
      }

      id = R.id.text_env_status;
      TextView textEnvStatus = ViewBindings.findChildViewById(rootView, id);
      if (textEnvStatus == null) {
        break missingId;
      }

      id = R.id.text_handover_status;
      TextView textHandoverStatus = ViewBindings.findChildViewById(rootView, id);
      if (textHandoverStatus == null) {
        break missingId;
      }

      id = R.id.text_http_result;
      TextView textHttpResult = ViewBindings.findChildViewById(rootView, id);
      if (textHttpResult == null) {
        break missingId;
      }

      id = R.id.text_log;
      TextView textLog = ViewBindings.findChildViewById(rootView, id);
      if (textLog == null) {
        break missingId;
      }

      id = R.id.text_log_title;
      TextView textLogTitle = ViewBindings.findChildViewById(rootView, id);
      if (textLogTitle == null) {
        break missingId;
      }

      id = R.id.text_netmgr_status;
      TextView textNetmgrStatus = ViewBindings.findChildViewById(rootView, id);
      if (textNetmgrStatus == null) {
        break missingId;
      }

      // This is the final lookup. Passing it means all 46 local references are non-null when they
      // reach the constructor.
      id = R.id.text_scan_status;
      TextView textScanStatus = ViewBindings.findChildViewById(rootView, id);
      if (textScanStatus == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every child has been found, so a layout that is
      // missing children is reported by ID before the root type is checked.
      return new FragmentWifiProbeBinding((ScrollView) rootView, buttonConnect, buttonDisconnect,
          buttonDiscoveryNsdStart, buttonDiscoveryNsdStop, buttonDiscoveryUdpStart,
          buttonDiscoveryUdpStop, buttonFixEnvironment, buttonHttpTest, buttonNetmgrConnect,
          buttonNetmgrLogin, buttonNetmgrRecheck, buttonNetmgrRelayOff, buttonNetmgrRelayOn,
          buttonNetmgrScan, buttonNetmgrStatus, buttonRefreshEnv, buttonRefreshResults,
          buttonRegisterNetwork, buttonStartHandoverWait, buttonStopHandoverWait,
          checkboxDiscoveryWifilock, checkboxPatternMode, editDiscoveryCuid, editDiscoveryHostname,
          editDiscoveryMac, editHandoverPassphrase, editHandoverSsid, editNetmgrHost,
          editNetmgrPassphrase, editNetmgrPassword, editNetmgrUser, editProbeUrl,
          editTargetPassphrase, editTargetPrefix, editTargetSsid, layoutApList,
          layoutNetmgrNetworks, textConnectStatus, textDiscoveryStatus, textEnvStatus,
          textHandoverStatus, textHttpResult, textLog, textLogTitle, textNetmgrStatus,
          textScanStatus);
    }
    // getResourceName turns the numeric ID into its package:type/entry name. If textLog was the
    // first view missing, the name ends in id/text_log.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a checked exception, so callers are not forced to
    // handle a layout that does not match this class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

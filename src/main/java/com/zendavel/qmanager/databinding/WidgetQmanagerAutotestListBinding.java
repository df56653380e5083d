/*
 * Wraps the inflated autotest list layout, a ScrollView root with five icon and title pairs plus
 * three divider views. inflate builds the layout from R.layout.widget_qmanager_autotest_list and
 * passes it to bind, which looks up all thirteen children by ID and only builds the object when
 * every one is found. All fields are therefore non-null on any instance, and the first missing ID
 * ends binding with an exception naming it.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class WidgetQmanagerAutotestListBinding implements ViewBinding {
  /**
   * The ScrollView at the top of the layout, returned by getRoot; bind casts to it, so a root of
   * any other type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Dividers are kept as plain View, the most general type, since bind checks only that a child
   * with each divider ID exists.
   */
  @NonNull
  public final View dividerAiChatRegression;

  @NonNull
  public final View dividerApRegionMock;

  @NonNull
  public final View dividerWifiProbe;

  /**
   * Icons and titles form five matching pairs, one pair per entry, each pair sharing the same
   * suffix in its field name.
   */
  @NonNull
  public final ImageView iconAiChatRegression;

  @NonNull
  public final ImageView iconApRegionMock;

  @NonNull
  public final ImageView iconLogin;

  @NonNull
  public final ImageView iconSendDebugLog;

  @NonNull
  public final ImageView iconWifiProbe;

  @NonNull
  public final TextView titleAiChatRegression;

  @NonNull
  public final TextView titleApRegionMock;

  @NonNull
  public final TextView titleLogin;

  @NonNull
  public final TextView titleSendDebugLog;

  @NonNull
  public final TextView titleWifiProbe;

  private WidgetQmanagerAutotestListBinding(@NonNull ScrollView rootView,
      @NonNull View dividerAiChatRegression, @NonNull View dividerApRegionMock,
      @NonNull View dividerWifiProbe, @NonNull ImageView iconAiChatRegression,
      @NonNull ImageView iconApRegionMock, @NonNull ImageView iconLogin,
      @NonNull ImageView iconSendDebugLog, @NonNull ImageView iconWifiProbe,
      @NonNull TextView titleAiChatRegression, @NonNull TextView titleApRegionMock,
      @NonNull TextView titleLogin, @NonNull TextView titleSendDebugLog,
      @NonNull TextView titleWifiProbe) {
    this.rootView = rootView;
    this.dividerAiChatRegression = dividerAiChatRegression;
    this.dividerApRegionMock = dividerApRegionMock;
    this.dividerWifiProbe = dividerWifiProbe;
    this.iconAiChatRegression = iconAiChatRegression;
    this.iconApRegionMock = iconApRegionMock;
    this.iconLogin = iconLogin;
    this.iconSendDebugLog = iconSendDebugLog;
    this.iconWifiProbe = iconWifiProbe;
    this.titleAiChatRegression = titleAiChatRegression;
    this.titleApRegionMock = titleApRegionMock;
    this.titleLogin = titleLogin;
    this.titleSendDebugLog = titleSendDebugLog;
    this.titleWifiProbe = titleWifiProbe;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetQmanagerAutotestListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller is left to place the returned ScrollView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetQmanagerAutotestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so root is always the ScrollView itself, then attaches by hand; a
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_qmanager_autotest_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetQmanagerAutotestListBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress so the error path after the block can name it.
    int id;
    // Lookups run dividers first, then icons, then titles, each group in alphabetical order of ID;
    // only the first missing ID is reported, so if both icon_login and title_login are absent the
    // message names icon_login.
    missingId: {
      id = R.id.divider_ai_chat_regression;
      View dividerAiChatRegression = ViewBindings.findChildViewById(rootView, id);
      if (dividerAiChatRegression == null) {
        break missingId;
      }

      id = R.id.divider_ap_region_mock;
      View dividerApRegionMock = ViewBindings.findChildViewById(rootView, id);
      if (dividerApRegionMock == null) {
        break missingId;
      }

      id = R.id.divider_wifi_probe;
      View dividerWifiProbe = ViewBindings.findChildViewById(rootView, id);
      if (dividerWifiProbe == null) {
        break missingId;
      }

      id = R.id.icon_ai_chat_regression;
      ImageView iconAiChatRegression = ViewBindings.findChildViewById(rootView, id);
      if (iconAiChatRegression == null) {
        break missingId;
      }

      id = R.id.icon_ap_region_mock;
      ImageView iconApRegionMock = ViewBindings.findChildViewById(rootView, id);
      if (iconApRegionMock == null) {
        break missingId;
      }

      id = R.id.icon_login;
      ImageView iconLogin = ViewBindings.findChildViewById(rootView, id);
      if (iconLogin == null) {
        break missingId;
      }

      id = R.id.icon_send_debug_log;
      ImageView iconSendDebugLog = ViewBindings.findChildViewById(rootView, id);
      if (iconSendDebugLog == null) {
        break missingId;
      }

      id = R.id.icon_wifi_probe;
      ImageView iconWifiProbe = ViewBindings.findChildViewById(rootView, id);
      if (iconWifiProbe == null) {
        break missingId;
      }

      id = R.id.title_ai_chat_regression;
      TextView titleAiChatRegression = ViewBindings.findChildViewById(rootView, id);
      if (titleAiChatRegression == null) {
        break missingId;
      }

      id = R.id.title_ap_region_mock;
      TextView titleApRegionMock = ViewBindings.findChildViewById(rootView, id);
      if (titleApRegionMock == null) {
        break missingId;
      }

      id = R.id.title_login;
      TextView titleLogin = ViewBindings.findChildViewById(rootView, id);
      if (titleLogin == null) {
        break missingId;
      }

      id = R.id.title_send_debug_log;
      TextView titleSendDebugLog = ViewBindings.findChildViewById(rootView, id);
      if (titleSendDebugLog == null) {
        break missingId;
      }

      id = R.id.title_wifi_probe;
      TextView titleWifiProbe = ViewBindings.findChildViewById(rootView, id);
      if (titleWifiProbe == null) {
        break missingId;
      }

      // Every lookup succeeded here, so all thirteen children are passed on; this is the only path
      // that returns an instance.
      return new WidgetQmanagerAutotestListBinding((ScrollView) rootView,
          dividerAiChatRegression, dividerApRegionMock, dividerWifiProbe, iconAiChatRegression,
          iconApRegionMock, iconLogin, iconSendDebugLog, iconWifiProbe, titleAiChatRegression,
          titleApRegionMock, titleLogin, titleSendDebugLog, titleWifiProbe);
    }
    // getResourceName gives the full resource name of the failing ID, which the thrown
    // NullPointerException carries after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

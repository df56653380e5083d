/*
 * Wraps the global settings screen: a ScrollView root holding LinearLayout rows, SwitchCompat
 * toggles and TextViews. bind checks fifteen views by id in a fixed order and stores the root
 * twice, as the private rootView returned by getRoot and as the public scrollViewGeneralSettings.
 * A missing view stops binding with a NullPointerException naming the first absent id, so the
 * layout and this lookup list have to change together.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class HdWidgetGlobalSettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout aiChatSetting;

  @NonNull
  public final LinearLayout autoLogin;

  @NonNull
  public final SwitchCompat checkBoxAutoLogin;

  @NonNull
  public final SwitchCompat checkBoxDisplayLeftPanel;

  @NonNull
  public final LinearLayout displayLeftPanel;

  @NonNull
  public final TextView passcodeEnableText;

  @NonNull
  public final LinearLayout passcodeSetting;

  @NonNull
  public final LinearLayout regionSetting;

  @NonNull
  public final TextView regionText;

  /**
   * This is the same object as rootView, so changes made through it or through getRoot() act on a
   * single view.
   */
  @NonNull
  public final ScrollView scrollViewGeneralSettings;

  @NonNull
  public final SwitchCompat switchAiChat;

  @NonNull
  public final LinearLayout themeSetting;

  @NonNull
  public final TextView themeText;

  @NonNull
  public final TextView tvAiChatStatus;

  @NonNull
  public final TextView tvREGIONSECTION;

  @NonNull
  public final TextView tvTHEMESECTION;

  /**
   * After rootView, the parameters follow alphabetical field order, not lookup order. Several
   * parameters share a type, so swapping two TextViews or two SwitchCompats would compile but bind
   * the wrong views.
   */
  private HdWidgetGlobalSettingsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout aiChatSetting, @NonNull LinearLayout autoLogin,
      @NonNull SwitchCompat checkBoxAutoLogin,
      @NonNull SwitchCompat checkBoxDisplayLeftPanel,
      @NonNull LinearLayout displayLeftPanel, @NonNull TextView passcodeEnableText,
      @NonNull LinearLayout passcodeSetting, @NonNull LinearLayout regionSetting,
      @NonNull TextView regionText, @NonNull ScrollView scrollViewGeneralSettings,
      @NonNull SwitchCompat switchAiChat, @NonNull LinearLayout themeSetting,
      @NonNull TextView themeText, @NonNull TextView tvAiChatStatus,
      @NonNull TextView tvREGIONSECTION, @NonNull TextView tvTHEMESECTION) {
    this.rootView = rootView;
    this.aiChatSetting = aiChatSetting;
    this.autoLogin = autoLogin;
    this.checkBoxAutoLogin = checkBoxAutoLogin;
    this.checkBoxDisplayLeftPanel = checkBoxDisplayLeftPanel;
    this.displayLeftPanel = displayLeftPanel;
    this.passcodeEnableText = passcodeEnableText;
    this.passcodeSetting = passcodeSetting;
    this.regionSetting = regionSetting;
    this.regionText = regionText;
    this.scrollViewGeneralSettings = scrollViewGeneralSettings;
    this.switchAiChat = switchAiChat;
    this.themeSetting = themeSetting;
    this.themeText = themeText;
    this.tvAiChatStatus = tvAiChatStatus;
    this.tvREGIONSECTION = tvREGIONSECTION;
    this.tvTHEMESECTION = tvTHEMESECTION;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HdWidgetGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HdWidgetGlobalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. Attaching happens through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.hd_widget_global_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HdWidgetGlobalSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The break carries the last id that was tried. For example, if the first nine views are found
    // but switchAiChat is absent, id holds R.id.switchAiChat and the message names it.
    missingId: {
      id = R.id.ai_chat_setting;
      LinearLayout aiChatSetting = ViewBindings.findChildViewById(rootView, id);
      if (aiChatSetting == null) {
        break missingId;
      }

      id = R.id.auto_login;
      LinearLayout autoLogin = ViewBindings.findChildViewById(rootView, id);
      if (autoLogin == null) {
        break missingId;
      }

      id = R.id.checkBoxAutoLogin;
      SwitchCompat checkBoxAutoLogin = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAutoLogin == null) {
        break missingId;
      }

      id = R.id.checkBoxDisplayLeftPanel;
      SwitchCompat checkBoxDisplayLeftPanel = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxDisplayLeftPanel == null) {
        break missingId;
      }

      id = R.id.display_left_panel;
      LinearLayout displayLeftPanel = ViewBindings.findChildViewById(rootView, id);
      if (displayLeftPanel == null) {
        break missingId;
      }

      id = R.id.passcode_enable_text;
      TextView passcodeEnableText = ViewBindings.findChildViewById(rootView, id);
      if (passcodeEnableText == null) {
        break missingId;
      }

      id = R.id.passcode_setting;
      LinearLayout passcodeSetting = ViewBindings.findChildViewById(rootView, id);
      if (passcodeSetting == null) {
        break missingId;
      }

      id = R.id.region_setting;
      LinearLayout regionSetting = ViewBindings.findChildViewById(rootView, id);
      if (regionSetting == null) {
        break missingId;
      }

      id = R.id.region_text;
      TextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so this step assigns no id. A root that is not a
      // ScrollView throws ClassCastException here, after the first nine lookups have passed,
      // instead of the missing-view exception.
      ScrollView scrollViewGeneralSettings = (ScrollView) rootView;

      id = R.id.switchAiChat;
      SwitchCompat switchAiChat = ViewBindings.findChildViewById(rootView, id);
      if (switchAiChat == null) {
        break missingId;
      }

      id = R.id.theme_setting;
      LinearLayout themeSetting = ViewBindings.findChildViewById(rootView, id);
      if (themeSetting == null) {
        break missingId;
      }

      id = R.id.theme_text;
      TextView themeText = ViewBindings.findChildViewById(rootView, id);
      if (themeText == null) {
        break missingId;
      }

      id = R.id.tvAiChatStatus;
      TextView tvAiChatStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAiChatStatus == null) {
        break missingId;
      }

      id = R.id.tv_REGION_SECTION;
      TextView tvREGIONSECTION = ViewBindings.findChildViewById(rootView, id);
      if (tvREGIONSECTION == null) {
        break missingId;
      }

      id = R.id.tv_THEME_SECTION;
      TextView tvTHEMESECTION = ViewBindings.findChildViewById(rootView, id);
      if (tvTHEMESECTION == null) {
        break missingId;
      }

      // The root goes in twice: once as rootView for getRoot and once, already cast, as
      // scrollViewGeneralSettings.
      return new HdWidgetGlobalSettingsBinding((ScrollView) rootView, aiChatSetting, autoLogin,
          checkBoxAutoLogin, checkBoxDisplayLeftPanel, displayLeftPanel, passcodeEnableText,
          passcodeSetting, regionSetting, regionText, scrollViewGeneralSettings, switchAiChat,
          themeSetting, themeText, tvAiChatStatus, tvREGIONSECTION, tvTHEMESECTION);
    }
    // Reached only through a break, so id always holds a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

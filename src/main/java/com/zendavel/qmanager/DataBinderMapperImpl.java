/*
 * Maps this module's layout resources to their data binding classes. A static table turns an
 * R.layout id into a small local code. getDataBinder switches on that code, checks the root view's
 * tag, and builds the matching binding. getLayoutId goes the other way, from tag string to layout
 * id, and convertBrIdToString turns a BR id into its property name. Both use nested lookup
 * classes, which Java initialises only on first use. collectDependencies lists the other mappers
 * that answer for layouts and BR ids this one does not know. The constants, the lookup table, the
 * switch cases and the tag strings must all agree, or a layout will bind to nothing or throw.
 */
package com.zendavel.qmanager;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zendavel.qmanager.databinding.BaseQidItemBindingImpl;
import com.zendavel.qmanager.databinding.DialogInputPasswordBindingImpl;
import com.zendavel.qmanager.databinding.DialogLoginProgressBindingImpl;
import com.zendavel.qmanager.databinding.DialogLoginQidSelectRegionBindingImpl;
import com.zendavel.qmanager.databinding.FragmentChangeAdminPasswordBindingImpl;
import com.zendavel.qmanager.databinding.FragmentCreateNewAdminBindingImpl;
import com.zendavel.qmanager.databinding.FragmentFirmwareUpdateBindingImpl;
import com.zendavel.qmanager.databinding.FragmentFirmwareUpdateSettingsBindingImpl;
import com.zendavel.qmanager.databinding.FragmentPowerScheduleAddBindingImpl;
import com.zendavel.qmanager.databinding.FragmentPowerScheduleBindingImpl;
import com.zendavel.qmanager.databinding.FragmentPowerScheduleDelBindingImpl;
import com.zendavel.qmanager.databinding.FragmentSystemtoolPowerActionBindingImpl;
import com.zendavel.qmanager.databinding.InputServerInfoBindingImpl;
import com.zendavel.qmanager.databinding.InputServerInfoBindingLandImpl;
import com.zendavel.qmanager.databinding.LoginInputOtherSettingBindingImpl;
import com.zendavel.qmanager.databinding.LoginInputServerBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Apart from the static tables, no method keeps any state. The tables are filled once in static
 * initialisers and nothing in this class changes them afterwards, so every call reads the same
 * data.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * mean "not one of this module's layouts".
   */
  private static final int LAYOUT_BASEQIDITEM = 1;

  private static final int LAYOUT_DIALOGINPUTPASSWORD = 2;

  private static final int LAYOUT_DIALOGLOGINPROGRESS = 3;

  private static final int LAYOUT_DIALOGLOGINQIDSELECTREGION = 4;

  private static final int LAYOUT_FRAGMENTCHANGEADMINPASSWORD = 5;

  private static final int LAYOUT_FRAGMENTCREATENEWADMIN = 6;

  private static final int LAYOUT_FRAGMENTFIRMWAREUPDATE = 7;

  private static final int LAYOUT_FRAGMENTFIRMWAREUPDATESETTINGS = 8;

  private static final int LAYOUT_FRAGMENTPOWERSCHEDULE = 9;

  private static final int LAYOUT_FRAGMENTPOWERSCHEDULEADD = 10;

  private static final int LAYOUT_FRAGMENTPOWERSCHEDULEDEL = 11;

  private static final int LAYOUT_FRAGMENTSYSTEMTOOLPOWERACTION = 12;

  private static final int LAYOUT_INPUTSERVERINFO = 13;

  private static final int LAYOUT_LOGININPUTOTHERSETTING = 14;

  private static final int LAYOUT_LOGININPUTSERVER = 15;

  /**
   * The capacity of 15 matches the fifteen layouts put below. Adding a layout needs a new
   * constant, a put here, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(15);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_qid_item, LAYOUT_BASEQIDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_password, LAYOUT_DIALOGINPUTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_progress, LAYOUT_DIALOGLOGINPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_login_qid_select_region, LAYOUT_DIALOGLOGINQIDSELECTREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_admin_password, LAYOUT_FRAGMENTCHANGEADMINPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_new_admin, LAYOUT_FRAGMENTCREATENEWADMIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_update, LAYOUT_FRAGMENTFIRMWAREUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_firmware_update_settings, LAYOUT_FRAGMENTFIRMWAREUPDATESETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_power_schedule, LAYOUT_FRAGMENTPOWERSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_power_schedule_add, LAYOUT_FRAGMENTPOWERSCHEDULEADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_power_schedule_del, LAYOUT_FRAGMENTPOWERSCHEDULEDEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_systemtool_power_action, LAYOUT_FRAGMENTSYSTEMTOOLPOWERACTION);
    // input_server_info gets one entry even though it has a landscape and a default form. The form
    // is told apart later by the view tag, not by the layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_server_info, LAYOUT_INPUTSERVERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_input_other_setting, LAYOUT_LOGININPUTOTHERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_input_server, LAYOUT_LOGININPUTSERVER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.dialog_login_progress maps to 3 and selects the
    // LAYOUT_DIALOGLOGINPROGRESS case. An unregistered id gives the default 0, skips the block and
    // reaches the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root tag records which layout file and form the view came from. Without it, the
      // landscape and default forms of input_server_info could not be told apart, so a missing tag
      // is an error rather than a fallback.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BASEQIDITEM: {
          // The string literal's equals is called on the tag, so a tag that is not a String simply
          // fails the check and reaches the exception instead of causing a cast error.
          if ("layout/base_qid_item_0".equals(tag)) {
            return new BaseQidItemBindingImpl(component, view);
          }
          // The message includes the tag that was received. This points to a view inflated from
          // another layout, or a tag that no longer matches this table.
          throw new IllegalArgumentException("The tag for base_qid_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINPUTPASSWORD: {
          if ("layout/dialog_input_password_0".equals(tag)) {
            return new DialogInputPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_input_password is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGINPROGRESS: {
          if ("layout/dialog_login_progress_0".equals(tag)) {
            return new DialogLoginProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGINQIDSELECTREGION: {
          if ("layout/dialog_login_qid_select_region_0".equals(tag)) {
            return new DialogLoginQidSelectRegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_login_qid_select_region is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEADMINPASSWORD: {
          if ("layout/fragment_change_admin_password_0".equals(tag)) {
            return new FragmentChangeAdminPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_admin_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATENEWADMIN: {
          if ("layout/fragment_create_new_admin_0".equals(tag)) {
            return new FragmentCreateNewAdminBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_new_admin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRMWAREUPDATE: {
          if ("layout/fragment_firmware_update_0".equals(tag)) {
            return new FragmentFirmwareUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firmware_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIRMWAREUPDATESETTINGS: {
          if ("layout/fragment_firmware_update_settings_0".equals(tag)) {
            return new FragmentFirmwareUpdateSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_firmware_update_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOWERSCHEDULE: {
          if ("layout/fragment_power_schedule_0".equals(tag)) {
            return new FragmentPowerScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_power_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOWERSCHEDULEADD: {
          if ("layout/fragment_power_schedule_add_0".equals(tag)) {
            return new FragmentPowerScheduleAddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_power_schedule_add is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPOWERSCHEDULEDEL: {
          if ("layout/fragment_power_schedule_del_0".equals(tag)) {
            return new FragmentPowerScheduleDelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_power_schedule_del is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYSTEMTOOLPOWERACTION: {
          if ("layout/fragment_systemtool_power_action_0".equals(tag)) {
            return new FragmentSystemtoolPowerActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_systemtool_power_action is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTSERVERINFO: {
          // The landscape tag is checked first and builds a different binding class from the
          // default tag. Both tags lead to the same layout id in InnerLayoutIdLookup, so each form
          // must keep its own distinct tag.
          if ("layout-land/input_server_info_0".equals(tag)) {
            return new InputServerInfoBindingLandImpl(component, view);
          }
          if ("layout/input_server_info_0".equals(tag)) {
            return new InputServerInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for input_server_info is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGININPUTOTHERSETTING: {
          if ("layout/login_input_other_setting_0".equals(tag)) {
            return new LoginInputOtherSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_input_other_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGININPUTSERVER: {
          if ("layout/login_input_server_0".equals(tag)) {
            return new LoginInputServerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_input_server is invalid. Received: " + tag);
        }
      }
    }
    // Only unregistered layout ids reach this line, because every case above either returns or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The switch has no cases, so a registered layout with a tagged first view still ends at the
    // null return. The only other outcome is the exception thrown for a missing tag.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as a tag that is not in the table.
    if (tag == null) {
      return 0;
    }
    // The match is on the exact string. For example, "layout-land/input_server_info_0" and
    // "layout/input_server_info_0" both give R.layout.input_server_info.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key makes HashMap.get return null. That is turned into 0 here rather than being
    // unboxed, which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any localId outside 0 through 78, since SparseArray.get yields null for a
    // missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three mappers added. Each call builds new instances: the
    // androidx base adapters mapper and two library module mappers, returned in the order added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.lanmetro.base.uiv2.DataBinderMapperImpl());
    result.add(new com.lanmetro.base.wrapper2.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property names indexed by BR id, with 0 holding the catch-all "_all". convertBrIdToString
   * relies on the index alone, so these entries must stay in step with the ids they name.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 79 equals the ids 0 through 78 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(79);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "answer");
      sKeys.put(2, "autoDetectConnectionSwitchHandler");
      sKeys.put(3, "btnText");
      sKeys.put(4, "canDoLogin");
      sKeys.put(5, "checkBoxMessage");
      sKeys.put(6, "checked");
      sKeys.put(7, "china");
      sKeys.put(8, "confirmMsg");
      sKeys.put(9, "connectName");
      sKeys.put(10, "currentConnectionMethod");
      sKeys.put(11, "description");
      sKeys.put(12, "detailDescription");
      sKeys.put(13, "editable");
      sKeys.put(14, "enableContinueBtn");
      sKeys.put(15, "failMsg");
      sKeys.put(16, "faqHtmlString");
      sKeys.put(17, "global");
      sKeys.put(18, "hasNegativeBtn");
      sKeys.put(19, "hasNeutralBtn");
      sKeys.put(20, "hasPositiveBtn");
      sKeys.put(21, "hasQidAccount");
      sKeys.put(22, "hideTab");
      sKeys.put(23, "index");
      sKeys.put(24, "isInfoMode");
      sKeys.put(25, "isSearchFinished");
      sKeys.put(26, "isShowPassword");
      sKeys.put(27, "learnMoreUrl");
      sKeys.put(28, "listTitle");
      sKeys.put(29, "loginClickHandler");
      sKeys.put(30, "loginWithQidClickHandler");
      sKeys.put(31, "loginWithQidInfoClickHandler");
      sKeys.put(32, "message");
      sKeys.put(33, "moreOptionClickHandler");
      sKeys.put(34, "negativeBtnText");
      sKeys.put(35, "neutralBtnText");
      sKeys.put(36, "passcode");
      sKeys.put(37, "password");
      sKeys.put(38, "positiveBtnText");
      sKeys.put(39, "privacyUrl");
      sKeys.put(40, "processMsg");
      sKeys.put(41, "qidErrorMessage");
      sKeys.put(42, "qidTitle");
      sKeys.put(43, "questionnaireDescription");
      sKeys.put(44, "rememberPassword");
      sKeys.put(45, "scanQrCodeClickHandler");
      sKeys.put(46, "scannedResult");
      sKeys.put(47, "secureLogin");
      sKeys.put(48, "showBottomBtn");
      sKeys.put(49, "showByAnotherWay");
      sKeys.put(50, "showContinueBtn");
      sKeys.put(51, "showEditServer");
      sKeys.put(52, "showEditTabIcon");
      sKeys.put(53, "showHint");
      sKeys.put(54, "showLoginQid");
      sKeys.put(55, "showLoginSuccess");
      sKeys.put(56, "showLoginWithQid");
      sKeys.put(57, "showNotify");
      sKeys.put(58, "showOrDivider");
      sKeys.put(59, "showPasswordToggle");
      sKeys.put(60, "showRetryBtn");
      sKeys.put(61, "showSearchResult");
      sKeys.put(62, "showSelectConnection");
      sKeys.put(63, "showSelectConnectionMethods");
      sKeys.put(64, "showTop");
      sKeys.put(65, "showTopIcon");
      sKeys.put(66, "showTryFollowingTitle");
      sKeys.put(67, "showUdpSearchLogin");
      sKeys.put(68, "sowFixIssue");
      sKeys.put(69, "status");
      sKeys.put(70, "subTitle");
      sKeys.put(71, "successMessage");
      sKeys.put(72, "text");
      sKeys.put(73, "title");
      sKeys.put(74, "url");
      sKeys.put(75, "userInputHint");
      sKeys.put(76, "userInputTitle");
      sKeys.put(77, "userName");
      sKeys.put(78, "vm");
    }
  }

  /**
   * Tag-to-layout table used by getLayoutId. Its keys must be the same strings getDataBinder
   * compares against. Two keys point at one layout, for the landscape and default forms of
   * input_server_info.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The initial capacity of 16 matches the sixteen tags below, one more than the layout count
     * because of the landscape form.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/base_qid_item_0", R.layout.base_qid_item);
      sKeys.put("layout/dialog_input_password_0", R.layout.dialog_input_password);
      sKeys.put("layout/dialog_login_progress_0", R.layout.dialog_login_progress);
      sKeys.put("layout/dialog_login_qid_select_region_0", R.layout.dialog_login_qid_select_region);
      sKeys.put("layout/fragment_change_admin_password_0", R.layout.fragment_change_admin_password);
      sKeys.put("layout/fragment_create_new_admin_0", R.layout.fragment_create_new_admin);
      sKeys.put("layout/fragment_firmware_update_0", R.layout.fragment_firmware_update);
      sKeys.put("layout/fragment_firmware_update_settings_0", R.layout.fragment_firmware_update_settings);
      sKeys.put("layout/fragment_power_schedule_0", R.layout.fragment_power_schedule);
      sKeys.put("layout/fragment_power_schedule_add_0", R.layout.fragment_power_schedule_add);
      sKeys.put("layout/fragment_power_schedule_del_0", R.layout.fragment_power_schedule_del);
      sKeys.put("layout/fragment_systemtool_power_action_0", R.layout.fragment_systemtool_power_action);
      sKeys.put("layout-land/input_server_info_0", R.layout.input_server_info);
      sKeys.put("layout/input_server_info_0", R.layout.input_server_info);
      sKeys.put("layout/login_input_other_setting_0", R.layout.login_input_other_setting);
      sKeys.put("layout/login_input_server_0", R.layout.login_input_server);
    }
  }
}

package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

/**
 * The privilege helpers under the name the qts screens import (BandWidth); they stand in
 * com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions.
 */
public class CommonFunctions extends com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions {
}

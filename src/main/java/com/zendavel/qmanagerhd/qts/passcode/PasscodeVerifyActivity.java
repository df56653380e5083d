/*
 * Passcode verification screen with all behaviour inherited from the passcode input activity.
 */
package com.zendavel.qmanagerhd.qts.passcode;

import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeInputActivity;

public class PasscodeVerifyActivity extends QBW_PasscodeInputActivity {

}

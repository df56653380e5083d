/*
 * Keeps interface and login preferences in one private preferences file: whether auto login is on,
 * whether the left panel is shown, and a one-time marker for resetting auto login on TAS devices.
 * Each read returns false for a null context or an unset key. Each write returns the commit
 * result, or false for a null context.
 */
package com.zendavel.qmanagerhd.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;

public class NASSettingForm {
	
	private static final String SHAREDPREFERENCENAME = "NAS_setting_form";
		
	public static final String KEY_AUTO_LOGIN = "auto_login";

	public static final String DISPLAY_LEFT_PANEL = "display_left_panel";

	public static final String RESET_TAS_AUTO_LOGIN = "reset_tas_auto_login";

	public static boolean readAutoLoginInfo(Context context)
	{
		if ( context == null ) {
            return false;
        }
		
		SharedPreferences loginServerInfo = context.getSharedPreferences(NASSettingForm.SHAREDPREFERENCENAME,
                                                                                 Context.MODE_PRIVATE);	
		if(loginServerInfo != null)
		{
			return loginServerInfo.getBoolean(KEY_AUTO_LOGIN, false);
		}
		else
		{
			return false;
		}
		
	}
	
	public static boolean writeAutoLoginInfo(Context context, boolean _autologin)
	{
		if ( context == null ) {
            return false;
        }
		
		SharedPreferences loginServerInfo = context.getSharedPreferences(NASSettingForm.SHAREDPREFERENCENAME,
                                                                         Context.MODE_PRIVATE);

		SharedPreferences.Editor loginServerSetting = loginServerInfo.edit();
		loginServerSetting.putBoolean(KEY_AUTO_LOGIN, _autologin);
		
		return loginServerSetting.commit();		
	}

	public static boolean readDisplayLeftPanel(Context context)
	{
		if ( context == null ) {
            return false;
        }
		
		SharedPreferences loginServerInfo = context.getSharedPreferences(NASSettingForm.SHAREDPREFERENCENAME,Context.MODE_PRIVATE);
		if(loginServerInfo != null)
		{
			return loginServerInfo.getBoolean(DISPLAY_LEFT_PANEL, false);
		}
		else
		{
			return false;
		}
		
	}
	
	public static boolean writeDisplayLeftPanel(Context context, boolean _autologin)
	{
		if ( context == null ) {
            return false;
        }
		
		SharedPreferences loginServerInfo = context.getSharedPreferences(NASSettingForm.SHAREDPREFERENCENAME,Context.MODE_PRIVATE);

		SharedPreferences.Editor loginServerSetting = loginServerInfo.edit();
		loginServerSetting.putBoolean(DISPLAY_LEFT_PANEL, _autologin);
		
		return loginServerSetting.commit();		
	}

	/**
	 * Runs at most once per install, and only on a TAS device. The first call finds the marker
	 * unset, sets it and turns auto login off; later calls see the marker and leave auto login as
	 * the user set it.
	 */
	public static void resetTASAutoLogin(Context context)
	{
		if(context != null && QCL_BoxServerUtil.isTASDevice())
		{
			SharedPreferences setting = context.getSharedPreferences(NASSettingForm.SHAREDPREFERENCENAME,Context.MODE_PRIVATE);
			if (setting != null && !setting.getBoolean(RESET_TAS_AUTO_LOGIN, false)) {
				//reset auto login
				SharedPreferences.Editor editor = setting.edit();
				// The marker is committed before auto login is written, so if that second write
				// fails the reset is not tried again.
				editor.putBoolean(RESET_TAS_AUTO_LOGIN, true);
				editor.commit();
				writeAutoLoginInfo(context, false);
			}
		}
	}
}

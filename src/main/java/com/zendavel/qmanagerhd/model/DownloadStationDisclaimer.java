/*
 * Stores and reads one flag in a private preferences file that tells whether the download station
 * disclaimer should still be shown; it reads as true until something writes false.
 */
package com.zendavel.qmanagerhd.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

public class DownloadStationDisclaimer {
	
	private static final String SHAREDPREFERENCENAME = "download_station_declaim";
	
	public static final String KEY_SHOW_DISCLAIMER = "show_disclaimer";
	
	public static ContentValues readShowDisclaimerInfo(Context context)
	{
		ContentValues contentValues = new ContentValues();
		// With a null context the returned values are empty, so callers must handle a missing key.
		if(context != null)
		{
			SharedPreferences loginServerInfo = context.getSharedPreferences(DownloadStationDisclaimer.SHAREDPREFERENCENAME,
	                                                                 Context.MODE_PRIVATE);	
	
			if(loginServerInfo != null)
			{
				contentValues.put(KEY_SHOW_DISCLAIMER, loginServerInfo.getBoolean(KEY_SHOW_DISCLAIMER, true));
			}
		}
		return contentValues;
	}
	
	public static boolean writeShowDisclaimerInfo(Context context, boolean _autologin)
	{
		if ( context == null ) {
            return false;
        }
		
		SharedPreferences loginServerInfo = context.getSharedPreferences(DownloadStationDisclaimer.SHAREDPREFERENCENAME,
                                                                         Context.MODE_PRIVATE);

		SharedPreferences.Editor loginServerSetting = loginServerInfo.edit();
		
		loginServerSetting.putBoolean(KEY_SHOW_DISCLAIMER, _autologin);
		
		// commit writes synchronously and returns false if the write failed; a null context also
		// gives false.
		return loginServerSetting.commit();		
	}
}

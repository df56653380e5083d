/*
 * Stores one flag in a private preferences file that says whether news messages are enabled. The
 * read returns true when the flag was never written but false when the context is null, so callers
 * can't tell a null context from a user who turned news off. The write returns the commit result.
 */
package com.zendavel.qmanagerhd.model;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class NewsSettingForm {
	
	private static final String SHAREDPREFERENCENAME = "NewsSettingForm";
		
	public static final String KEY_NEWS_MESSAGE = "news_message";
	
	public static boolean readNewsInfo(Context context)
	{
		if ( context == null ) {
            return false;
        }
		
		SharedPreferences loginServerInfo = context.getSharedPreferences(NewsSettingForm.SHAREDPREFERENCENAME,
                                                                                 Context.MODE_PRIVATE);	
		if(loginServerInfo != null)
		{
			return loginServerInfo.getBoolean(KEY_NEWS_MESSAGE, true);
		}
		else
		{
			return false;
		}
		
	}
	
	public static boolean writeNewsInfo(Context context, boolean _autologin)
	{
		if ( context == null ) {
            return false;
        }
		
		SharedPreferences loginServerInfo = context.getSharedPreferences(NewsSettingForm.SHAREDPREFERENCENAME,
                                                                         Context.MODE_PRIVATE);

		SharedPreferences.Editor loginServerSetting = loginServerInfo.edit();
		loginServerSetting.putBoolean(KEY_NEWS_MESSAGE, _autologin);
		
		return loginServerSetting.commit();		
	}
	
}

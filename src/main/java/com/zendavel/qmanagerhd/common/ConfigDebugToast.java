/*
 * Shows a toast only when SystemConfig.ENABLE_DEBUG_TOAST is 1 and both context and message are
 * non-null.
 */
package com.zendavel.qmanagerhd.common;

import android.content.Context;
import android.widget.Toast;

public class ConfigDebugToast
{
	public static void show(Context ct, String msg, int duration)
	{
		if(SystemConfig.ENABLE_DEBUG_TOAST == 1)
		{
			if(ct != null && msg != null)
			{
				Toast.makeText(ct, msg, duration).show();
			}
		}
	}
}

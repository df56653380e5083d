/*
 * Contract for resource monitor content panels: update redraws from a key-value map, and
 * isInit/setInit keep an init flag.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;

import java.util.HashMap;

public interface ResourceMonitorContentInterface {
		public void update(Context context,ResourceMonitorContentNotifyListener listener,HashMap<String,Object> content);
		public boolean isInit();
		public void setInit(boolean state);
}

/*
 * Contract for resource monitor panels: all three update shapes are optional no-op defaults, while
 * isInit and setInit must be implemented.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;

import java.util.HashMap;

public interface ResourceMonitorContentInterface {
	/**
	 * A HashMap argument selects this overload over the Object one, as the more specific type.
	 */
	default void update(Context context,ResourceMonitorContentNotifyListener notifyListener,HashMap<String, Object> data){};
	default void updateMultiParam(Context context,ResourceMonitorContentNotifyListener notifyListener,Object... params){}
	default void update(Context context,ResourceMonitorContentNotifyListener notifyListener,Object data){}
	boolean isInit();
	void setInit(boolean init);
}

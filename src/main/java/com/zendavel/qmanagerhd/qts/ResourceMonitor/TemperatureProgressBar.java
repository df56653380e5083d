package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The resource monitor's temperature bar under the current screens' package; the bar itself is
 * com.zendavel.qmanagerhd.activity.ResourceMonitor.TemperatureProgressBar.
 */
public class TemperatureProgressBar extends com.zendavel.qmanagerhd.activity.ResourceMonitor.TemperatureProgressBar {

	public TemperatureProgressBar(Context context) {
		super(context);
	}

	public TemperatureProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

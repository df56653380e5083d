/*
 * Wraps a state progress bar and two text views in a RelativeLayout and passes the title, warning
 * threshold, max, progress and temperature text through to them. The children are looked up by id
 * on the first setter call, so setters work only once views with those ids are in the layout.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.StateProgressBar;

public class TemperatureProgressBar extends RelativeLayout 
{
	
	private StateProgressBar	stateprogressbar_temperature;
	private TextView			textview_temperaturevalue;
	private TextView			textview_title;
	
	public TemperatureProgressBar(Context context) {
		super(context);
	}

	public TemperatureProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TemperatureProgressBar(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Looks up all three children at once; each setter calls it when its own target is still null,
	 * and later calls reuse the stored references.
	 */
	private void init()
	{
		stateprogressbar_temperature = (StateProgressBar) findViewById(R.id.stateprogressbar_temperature);
		textview_title = (TextView) findViewById(R.id.textview_title);
		textview_temperaturevalue = (TextView) findViewById(R.id.textview_temperaturevalue);
	}
	
	public void setTitle(String title)
	{
		if(textview_title == null)
			init();
		
		textview_title.setText(title);
	}
	
	public void setWarningThreshold(float warningThreshold)
	{
		if(stateprogressbar_temperature == null)
			init();
		
		stateprogressbar_temperature.setWarningThreshold(warningThreshold);
	}
	
	public void setMax(int max)
	{
		if(stateprogressbar_temperature == null)
			init();
		
		stateprogressbar_temperature.setMax(max);		
	}
	
	public void setProgress(int progress)
	{
		if(stateprogressbar_temperature == null)
			init();
		
		stateprogressbar_temperature.setProgress(progress);
	}
	
	public void setTemperatureValue(String value)
	{
		if(textview_temperaturevalue == null)
			init();
		
		textview_temperaturevalue.setText(value);
	}
}

/*
 * A relative layout that groups a state progress bar with title and value text views, and passes
 * settings through to them. Each setter finds its children by id on first use, so the layout's
 * children must exist before any setter is called.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.StateProgressBar;

public class TemperatureProgressBar extends RelativeLayout {

	private StateProgressBar stateprogressbar_temperature;
	private TextView textview_title;
	private TextView textview_temperaturevalue;

	public TemperatureProgressBar(Context context) {
		super(context);
	}

	public TemperatureProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TemperatureProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Assigns all three child views at once, so a null check on any single field in the setters is
	 * enough to trigger the lookup for all of them.
	 */
	private void init() {
		
		stateprogressbar_temperature = (StateProgressBar)findViewById(R.id.stateprogressbar_temperature);
		textview_title = (TextView) findViewById(R.id.textview_title);	
		textview_temperaturevalue = (TextView) findViewById(R.id.textview_temperaturevalue);		
	}

	public void setTitle(String text_title) {
		
		if (textview_title==null) {
			init();
		}		
		textview_title.setText(text_title);		
	}	
	
	/**
	 * The threshold is handed unchanged to the state progress bar.
	 */
	public void setWarningThreshold(float thresholdvalue) {
		
		if (stateprogressbar_temperature==null) {
			init();
		}		
		stateprogressbar_temperature.setWarningThreshold(thresholdvalue);
	}	

	public void setMax(int max) {
		
		if (stateprogressbar_temperature==null) {
			init();
		}		
		stateprogressbar_temperature.setMax(max);
	}
	
	public void setProgress(int progress) {
		
		if (stateprogressbar_temperature==null) {
			init();			
		}		
		stateprogressbar_temperature.setProgress(progress);
	}
	
	/**
	 * The text is shown as given; callers build the Celsius/Fahrenheit string or a placeholder
	 * themselves.
	 */
	public void setTemperatureValue(String temperaturevalue) {
		
		if (textview_temperaturevalue==null) {
			init();
		}
		textview_temperaturevalue.setText(temperaturevalue);
	}
}

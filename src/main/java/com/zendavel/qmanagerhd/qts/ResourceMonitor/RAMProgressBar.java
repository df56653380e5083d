/*
 * One memory row made of a title, a run chart, a percentage and a usage text. The child views are
 * looked up lazily by the first setter call, so the row must come from a layout containing those
 * ids; any setter's null check triggers the lookup of all four. setProgress appends each value to
 * the chart as a new data point and writes the floored percentage of the chart's min-to-max range.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.RunChart;

public class RAMProgressBar extends LinearLayout{
	private TextView title;
	private RunChart ram_chart;
	private TextView ram_percent;
	private TextView textview_ramusagevalue;

	public RAMProgressBar(Context context){
		super(context);
	}
	
	public RAMProgressBar(Context context, AttributeSet attrs) {
	        super(context, attrs);

	}

	public RAMProgressBar(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);

	}
	
	private void init(){
		title = (TextView) findViewById(R.id.title_ramprogressbar);
		textview_ramusagevalue = (TextView) findViewById(R.id.textview_ramusagevalue);
		ram_chart = (RunChart) findViewById(R.id.chartline);
		ram_percent = (TextView) findViewById(R.id.ram_percent);
	}
	
	public void setTitle(String titleText){
		if(title == null)
			init();
		title.setText(titleText);
	}
	
	public void setWarningThreshold(float threshold){
		if(ram_chart == null)
			init();	
	}
	
	public void setMax(int maxValue){
		if(ram_chart == null)
			init();	
		// Only the maximum changes; the chart's current minimum is kept.
		ram_chart.setMaxMinValue(maxValue,ram_chart.getMinValue());		
	}
	
	public void setProgress(int value){
		if(ram_chart == null)
			init();		
		ram_chart.addDataValue(value);
		// With minimum 0, maximum 8000 and value 2000, this gives 2000*100/8000 = 25, shown as
		// "25%".
		float range = ram_chart.getMaxValue()-ram_chart.getMinValue();
		int percent = (int)Math.floor(((float)value-ram_chart.getMinValue()) * 100 / range);
		ram_percent.setText(percent+"%");
		
	}
	
	public void setRAMUsageValue(String ramUsageValue){
		if(textview_ramusagevalue == null)
			init();
		textview_ramusagevalue.setText(ramUsageValue);
	}
}

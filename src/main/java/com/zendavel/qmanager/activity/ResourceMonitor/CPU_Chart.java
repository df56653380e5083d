/*
 * Shows one CPU usage value both as a point on a single-line RunChart and as a whole-number
 * percent label, finding its child views on the first setValues call.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.RunChart;

import java.text.NumberFormat;
import java.util.HashMap;

public class CPU_Chart extends RelativeLayout{
	private RunChart cpu_chart = null;
	private TextView cpu_id = null;
	private TextView cpu_persent = null;
	private NumberFormat nf = NumberFormat.getInstance();
	
	public CPU_Chart(Context context) {
		this(context, null);
	}
	
	public CPU_Chart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CPU_Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		nf.setMaximumFractionDigits(0);
	}
	
	/**
	 * Resets the pen count to one on every call before adding the point.
	 */
	public void setValues(HashMap<String,Object> cpuinfo){
		if(cpu_chart == null){
			find();
		}
		cpu_chart.setPenCount(1);
		// usage arrives as a string and goes to the chart unscaled.
		float cpuusage = Float.parseFloat((String)cpuinfo.get("usage"));
		cpu_chart.setvalue(cpuusage);
		cpu_id.setText(getResources().getString(R.string.str_cpu_chart_cpuid));
		// nf keeps no fraction digits, so "37.6" is shown as 38 followed by the percent string.
		cpu_persent.setText(new StringBuilder(String.valueOf(String.format(nf.format(cpuusage)))).append(getResources().getString(R.string.str_cpu_chart_cpupersent)).toString());
	}
	
	public void find(){
		cpu_chart = (RunChart) findViewById(R.id.chartline);
		cpu_id = (TextView) findViewById(R.id.cpu_id);
		cpu_persent = (TextView) findViewById(R.id.cpu_persent);
	}
}

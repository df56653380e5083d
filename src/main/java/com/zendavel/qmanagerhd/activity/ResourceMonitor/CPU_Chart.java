/*
 * Shows one CPU core's usage as a single-line running chart with a core label and a percentage
 * readout; setValues looks up the child views on its first call, then feeds the "usage" string
 * from the map to both the chart and the text.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.RunChart;

import java.text.NumberFormat;
import java.util.HashMap;

public class CPU_Chart extends RelativeLayout {
	
	private RunChart cpu_chart;
	private TextView cpu_id, cpu_persent;
	private NumberFormat nf = NumberFormat.getInstance();
	/**
	 * Zero-based; the label shows the index plus one, so index 0 is labeled 1.
	 */
	private int mCPUIndex = 0;
	
	public CPU_Chart(Context context) {
		this(context, null);
	}

	public CPU_Chart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CPU_Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// No fraction digits are kept, so a usage of 37.6 is shown as 38.
		nf.setMaximumFractionDigits(0);
	}
	
	public void setValues(HashMap<String, Object> info) {
		if (cpu_chart == null) {
			find();
		}
		cpu_chart.setPenCount(1);
		// Throws if "usage" is missing or not numeric, and nothing in this method catches it.
		float tmpCPUFloat = Float.parseFloat((String)info.get("usage"));
		cpu_chart.setvalue(tmpCPUFloat);
		cpu_id.setText(getResources().getString(R.string.str_cpu_chart_cpuid)+" "+String.valueOf(mCPUIndex+1));
		String persent = String.format(nf.format(tmpCPUFloat))+getResources().getString(R.string.str_cpu_chart_cpupersent);
	    cpu_persent.setText(persent);
	}
	
	public void find() {
		cpu_chart = (RunChart) findViewById(R.id.chartline);
		cpu_id = (TextView) findViewById(R.id.cpu_id);
		cpu_persent = (TextView) findViewById(R.id.cpu_persent);
	}
	public int getCPUIndex(int CPUIndex){
		return mCPUIndex;
	}
	public void setCPUIndex(int cpuIndex){
		mCPUIndex = cpuIndex;
	}

}

/*
 * Shows one core's usage as a single-line running chart with a "CPU n" label and a rounded
 * percentage. CPU sets the index once and calls setValues on each update, which finds the child
 * views on first use.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.RunChart;

import java.text.NumberFormat;
import java.util.HashMap;

public class CPU_Chart extends RelativeLayout{
	
	private RunChart cpu_chart;
	private TextView cpu_id;
	private TextView cpu_persent;
	private int mCPUIndex = 0;
    private NumberFormat      nf                    = NumberFormat.getInstance();
	
	public CPU_Chart(Context context) {
		this(context, null);
	}

	public CPU_Chart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CPU_Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Shows whole percents only. NumberFormat rounds half-even, so 37.6 shows as 38 and 42.5
		// as 42.
		nf.setMaximumFractionDigits(0);
	}
	
	
	public void setValues(HashMap<String, Object> values) {
		if(cpu_chart==null)find();
		cpu_chart.setPenCount(1);
		// usage must be a numeric String; a parse failure propagates to the caller.
		float cpu_persent_value = Float.parseFloat((String)values.get("usage"));
		
		cpu_chart.setvalue(cpu_persent_value);
		// The index is zero-based and the label one-based, so index 0 shows as CPU 1.
		cpu_id.setText(getResources().getString(R.string.str_cpu) +" "+String.valueOf((mCPUIndex+1)));
		cpu_persent.setText(String.format(nf.format(cpu_persent_value))+getResources().getString(R.string.str_cpu_chart_cpupersent));
	}
	
	public void find(){
		cpu_chart = (RunChart)findViewById(R.id.chartline);
		cpu_id = (TextView)findViewById(R.id.cpu_id);
		cpu_persent = (TextView)findViewById(R.id.cpu_persent);
	}
	
	public  int getCPUIndex(int index){
		return mCPUIndex;
	}
	
	public void setCPUIndex(int index){
		mCPUIndex = index;
		
	}
}

/*
 * Draws transmit and receive rates for one interface as two lines on a RunChart and shows each
 * rate as rounded text. setValues finds the child views on first use. It then scales both numbers
 * twice: once into the chart's 0 to 100 range and once into a KB or MB label.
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

public class BandWidth_Chart extends RelativeLayout{
	private RunChart bandwidth_chart = null;
	private TextView ethernet_id = null;
	private TextView tx_value = null;
	private TextView rx_value = null;
	private NumberFormat nf = NumberFormat.getInstance();
	
	public BandWidth_Chart(Context context) {
		this(context, null);
	}
	
	public BandWidth_Chart(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BandWidth_Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		nf.setMaximumFractionDigits(2);
	}
	
	public void setValues(String ethid, HashMap<String,Object> bandwidthinfo){
		if(bandwidth_chart == null){
			find();
		}
		bandwidth_chart.setPenCount(2);
		// Both values arrive as strings and are divided by 5.0 before any other use.
		float tx = (float) (Float.parseFloat((String)bandwidthinfo.get("tx"))/5.0);
		float rx = (float) (Float.parseFloat((String)bandwidthinfo.get("rx"))/5.0);
		ethernet_id.setText(ethid);
		// Chart scaling divides by 1024, caps at 1000 and divides by 10, giving 0 to 100 to match
		// the Maximum set in find. For example, tx 1048576 gives 1024, which is capped to 1000 and
		// plotted as 100.
		float tx_formated = tx/1024 ;
		tx_formated =tx_formated >= 1000 ? 1000  : tx_formated ;
		tx_formated /=10;
		float rx_formated = rx/1024;
		rx_formated =rx_formated >= 1000 ?  1000 : rx_formated ;
		rx_formated /=10;
		bandwidth_chart.setvalue(tx_formated, rx_formated);
		tx_value.setText(convertSpeedUnit(tx));
		rx_value.setText(convertSpeedUnit(rx));
	}
	
	/**
	 * Divides by 1024 for KB, and again for MB once the KB value reaches 1024; a KB value from
	 * 1000 up to 1024 shows as 1000. For example, 1048576 gives 1024 KB, so the MB branch prints
	 * 1.
	 */
	private String convertSpeedUnit(double speed){
		double real_speed = speed/1024;
		String value = "";
		if(real_speed >= 1024){
			real_speed = real_speed/1024;
			value = new StringBuilder(String.valueOf(String.format(getResources().getString(R.string.str_bandwidth_chart_speed_format), Math.round(real_speed)))).append(" ").append(getResources().getString(R.string.str_bandwidth_chart_speed_unit_mb)).toString();
		}else{
			real_speed = real_speed >= 1000 ? 1000 : real_speed;
			value = new StringBuilder(String.valueOf(String.format(getResources().getString(R.string.str_bandwidth_chart_speed_format), Math.round(real_speed)))).append(" ").append(getResources().getString(R.string.str_bandwidth_chart_speed_unit_kb)).toString();
		}
		return value;
	}
	
	/**
	 * Looks up the chart and labels and fixes the chart's Maximum at 100, the top of the range
	 * setValues scales into.
	 */
	public void find(){
		bandwidth_chart = (RunChart) findViewById(R.id.chartline);
		bandwidth_chart.Maximum = 100;
		bandwidth_chart.isCheckMax = false;
		bandwidth_chart.YLength_Base = 260;
		ethernet_id = (TextView) findViewById(R.id.ethernet_name);
		tx_value = (TextView) findViewById(R.id.transmit_value);
		rx_value = (TextView) findViewById(R.id.receive_value);
		
		((RelativeLayout)findViewById(R.id.runchart_relative)).setBackgroundResource(R.drawable.bg_eth_runchart);
	}
}

/*
 * Draws one network interface as a two-line running chart, upload and download, with five axis
 * labels and two text readouts. setValues looks up the child views on first use and turns the raw
 * tx and rx strings into byte rates, depending on the server's host type and firmware version. It
 * then scales the chart through setBandwidthRange using KB values and formats the readouts with
 * convertSpeedUnit. setBandwidthRange does nothing while its labels are null, so find must run
 * before anything is drawn.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.RunChart;

import java.text.NumberFormat;
import java.util.HashMap;

public class BandWidth_Chart extends RelativeLayout {
	private RunChart bandwidth_chart;
	private TextView ethernet_id, tx_value, rx_value, rangeTop, rangeMiddle1,
			rangeMiddle2, rangeMiddle3, rangeBottom;
	/**
	 * Divisor used on firmware 4.3.3 and later. It starts at 5 and keeps the last value read from
	 * the Dashboard if a later read fails.
	 */
	private int bandwidthInterval = 5;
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

	public void setValues(String nameAbstract, HashMap<String, Object> info) {
		if (bandwidth_chart == null) {
			find();
		}
		bandwidth_chart.setPenCount(2);
		float tx_float = 0f, rx_float = 0f;
		try {
			// When the server reports host type 32L, the tx and rx strings are used unchanged and
			// the caller's name is shown; the other branches divide by an interval.
			if (Dashboard.mSession.getServer().isThisHostType(32L)) {
				tx_float = Float.parseFloat((String) info.get("tx"));
				rx_float = Float.parseFloat((String) info.get("rx"));
				ethernet_id.setText(nameAbstract);
			} else {
				// Versions are compared part by part as numbers.
				if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(),
						"4.3.3") >= 0) {
					try {
						// This works only when the hosting Context is a Dashboard; otherwise the
						// cast fails, the exception is logged and the previous interval stays.
						bandwidthInterval = ((Dashboard) getContext()).bandwidthInterval;
					} catch (Exception e) {
						DebugLog.log(e);
					}
					// Example: tx "10240" with an interval of 5 gives 2048. That becomes 2 KB for
					// the range and a readout rounded to 2 in the KB unit.
					tx_float = Float.parseFloat((String) info.get("tx"))/ bandwidthInterval;
					rx_float = Float.parseFloat((String) info.get("rx"))/ bandwidthInterval;
					ethernet_id.setText((String) info.get("name"));
				} else if (ManagerHelper.compareVersion(Dashboard.mSession.getServer().getFWversion(),
						"4.3.0") > 0) {
					tx_float = (float) (Float.parseFloat((String) info.get("tx")) / 5.0);
					rx_float = (float) (Float.parseFloat((String) info.get("rx")) / 5.0);
					ethernet_id.setText((String) info.get("name"));
				} else { 
					tx_float = (float) (Float.parseFloat((String) info.get("tx")) / 5.0);
					rx_float = (float) (Float.parseFloat((String) info.get("rx")) / 5.0);
					// Below 4.3.0 the label comes from the nameAbstract argument instead of the
					// map's "name" value.
					ethernet_id.setText(nameAbstract);
				}
			}
		} catch (Exception e) {
			// A missing or non-numeric value lands here. Rates not yet parsed stay 0, so the chart
			// still receives a point.
			DebugLog.log(e);
		}
		// Dividing by 1024 puts the chart values in KB, the unit that setBandwidthRange's
		// thresholds use.
		float tx_formated = tx_float / 1024;
		float rx_formated = rx_float / 1024;
		DebugLog.log("tx_formated = " + tx_formated + ", rx_formated = " + rx_formated);
		setBandwidthRange(tx_formated, rx_formated);
		
		tx_value.setText(convertSpeedUnit(tx_float));
		rx_value.setText(convertSpeedUnit(rx_float));
	}

	/**
	 * Takes bytes and divides by 1024 to get KB, then moves up to MB and again to GB each time the
	 * value reaches 1024. Example: 3,145,728 gives 3072 KB, which becomes 3 MB. Math.round passes
	 * a whole number to the format string.
	 */
	private String convertSpeedUnit(double nByte){
		String convertStr = "";
		double tempFloat = nByte / 1024;
		
		if(tempFloat >= 1024){ //MB
			tempFloat /= 1024;
			if(tempFloat >= 1024){
				//GB
				tempFloat /= 1024;
				convertStr = String.format(getResources().getString(R.string.str_bandwidth_chart_speed_format),Math.round(tempFloat))+" GB/s";
			}else{
				convertStr = String.format(getResources().getString(R.string.str_bandwidth_chart_speed_format),Math.round(tempFloat))+" "+getResources().getString(R.string.str_bandwidth_chart_speed_unit_mb);
			}
		}else{//KB
			// KB readouts from 1000 up to just under 1024 are capped, so no KB reading shows above
			// 1000.
			if(tempFloat >= 1000)
				tempFloat = 1000;
			convertStr = String.format(getResources().getString(R.string.str_bandwidth_chart_speed_format),Math.round(tempFloat))+" "+getResources().getString(R.string.str_bandwidth_chart_speed_unit_kb);
		}
		
		return convertStr;
	}
	
	public void find() {
		bandwidth_chart = (RunChart) findViewById(R.id.chartline);
		bandwidth_chart.setLineCount(2);
		bandwidth_chart.setLineColor(0, getResources().getColor(R.color.bandwidth_chart_line_upload));
		bandwidth_chart.setLineColor(1, getResources().getColor(R.color.bandwidth_chart_line_download));
		
		ethernet_id = (TextView) findViewById(R.id.ethernet_name);
		ethernet_id.setEllipsize(TextUtils.TruncateAt.END);
		tx_value = (TextView) findViewById(R.id.transmit_value);
		rx_value = (TextView) findViewById(R.id.receive_value);
		rangeTop = (TextView) findViewById(R.id.range_top);
		rangeMiddle1 = (TextView) findViewById(R.id.range_middle1);
		rangeMiddle2 = (TextView) findViewById(R.id.range_middle2);
		rangeMiddle3 = (TextView) findViewById(R.id.range_middle3);
		rangeBottom = (TextView) findViewById(R.id.range_bottom);
	}

	/**
	 * Both arguments are in KB. The method picks the smallest scale that holds both values: 1 MB,
	 * then 20, 40 and 80 MB, otherwise 100 MB. Example: an upload of 1500 exceeds 1024 but fits
	 * within 20480, so with a download of 300 the 20MB labels apply.
	 */
	public void setBandwidthRange(float upload, float download) {
		// Nothing is drawn until find has filled every range label.
		if(rangeTop != null && rangeMiddle1 != null && rangeMiddle2 != null && rangeMiddle3 != null && rangeBottom != null){
		    if(upload <= 1024 && download <= 1024){
		        //1MB
		        bandwidth_chart.setMaxMinValue(1024, 0);
		        rangeTop.setText("1MB");
                rangeMiddle1.setText("750KB");
                rangeMiddle2.setText("500KB");
                rangeMiddle3.setText("250KB");
                rangeBottom.setText("0");
		    }else if(upload <= 1024 * 20 && download <= 1024 * 20){
		        bandwidth_chart.setMaxMinValue(1024 * 20, 0);
                rangeTop.setText("20MB");
                rangeMiddle1.setText("15MB");
                rangeMiddle2.setText("10MB");
                rangeMiddle3.setText("5MB");
                rangeBottom.setText("0");
		    }else if(upload <= 1024 * 40 && download <= 1024 * 40){
		        bandwidth_chart.setMaxMinValue(1024 * 40, 0);
                rangeTop.setText("40MB");
                rangeMiddle1.setText("30MB");
                rangeMiddle2.setText("20MB");
                rangeMiddle3.setText("10MB");
                rangeBottom.setText("0");
		    }else if(upload <= 1024 * 80 && download <= 1024 * 80){
		        bandwidth_chart.setMaxMinValue(1024 * 80, 0);
                rangeTop.setText("80MB");
                rangeMiddle1.setText("60MB");
                rangeMiddle2.setText("40MB");
                rangeMiddle3.setText("20MB");
                rangeBottom.setText("0");
		    }else{
		        // Any value above 81920 KB uses this scale, including values beyond 102400.
		        bandwidth_chart.setMaxMinValue(1024 * 100, 0);
	            rangeTop.setText("100MB");
	            rangeMiddle1.setText("75MB");
	            rangeMiddle2.setText("50MB");
	            rangeMiddle3.setText("25MB");
	            rangeBottom.setText("0");
		    }
			DebugLog.log("uploadSpeed = " + upload + ", downloadSpeed = " + download);
			bandwidth_chart.setvalue(upload);
			bandwidth_chart.setvalue(1, download);
		}
	}
}

/*
 * Shows memory usage as a title, a RunChart that gathers one point per setProgress call, a percent
 * text and a usage-value text. Each setter looks up all four children by id on first need.
 * setProgress also rewrites the percent text from the new value and the chart's current range.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.RunChart;

public class RAMProgressBar extends LinearLayout {

	private TextView title;
	private RunChart ram_chart;
	private TextView ram_percent;
	private TextView textview_ramusagevalue;

	public RAMProgressBar(Context context) {
		super(context);
	}

	public RAMProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RAMProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init() {
		title = (TextView) findViewById(R.id.title_ramprogressbar);
		ram_chart = (RunChart) findViewById(R.id.chartline);
		ram_percent = (TextView) findViewById(R.id.ram_percent);
		textview_ramusagevalue = (TextView) findViewById(R.id.textview_ramusagevalue);
	}

	public void setTitle(String title_value) {

		if (title == null) {
			init();
		}
		title.setText(title_value);
	}

	public void setWarningThreshold(float warningthreshold) {
		if (ram_chart == null) {
			init();
		}
	}

	public void setMax(int max) {

		if (ram_chart == null) {
			init();
		}
		// Keeps the chart's present minimum and changes only the maximum.
		ram_chart.setMaxMinValue(max, ram_chart.getMinValue());
	}

	public void setProgress(int progress) {
		if (ram_chart == null) {
			init();
		}
		// Each call adds one point to the chart, so its history grows with every update.
		ram_chart.addDataValue(progress);
		// Percent is the value's place in the chart range, rounded up: with minimum 0, maximum 200
		// and progress 51 it is 51 * 100 / 200 = 25.5, shown as "26%".
		ram_percent.setText((((int) Math.ceil(((float) progress - ram_chart
				.getMinValue()) * 100.0f / (ram_chart.getMaxValue() - ram_chart
				.getMinValue())) + "%")));
	}

	public void setRAMUsageValue(String usagevalue) {
		if (textview_ramusagevalue == null) {
			init();
		}
		textview_ramusagevalue.setText(usagevalue);
	}
}

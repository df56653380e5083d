package com.melrator.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmetro.base.ui.widget.view.QBU_LineChartView;

public class RunChart extends QBU_LineChartView{
	public RunChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	public RunChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public RunChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RunChart(Context context) {
		super(context);
	}
	public void setvalue(float value){
		addDataValue((int)value);
	}
	public void setvalue(int pen, float value){
		addDataValue(pen, (int)value);
	}
	public void setPenCount(int count){
	}
}

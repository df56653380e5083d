package com.melrator.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanmetro.base.ui.widget.view.QBU_LineChartView;

public class RunChart extends QBU_LineChartView{
	/** Top of the scale used by the two-pen setvalue. */
	public int Maximum = 100;
	/** When true, the two-pen setvalue raises the scale to a larger value instead of holding Maximum. */
	public boolean isCheckMax = true;
	/** Height in pixels the chart asks for when its layout leaves the height open; 0 leaves it to the layout. */
	public int YLength_Base = 0;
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
	/** Plots one value on pen 0 and one on pen 1 against the Maximum scale. */
	public void setvalue(float value0, float value1){
		int top = Maximum;
		if(isCheckMax){
			top = (int)Math.max(Math.max(top, getMaxValue()), Math.ceil(Math.max(value0, value1)));
		}
		if(top != getMaxValue()){
			setMaxMinValue(top, getMinValue());
		}
		addDataValue(0, (int)value0);
		addDataValue(1, (int)value1);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(YLength_Base > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY){
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(YLength_Base, heightMeasureSpec), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public void setPenCount(int count){
	}
}

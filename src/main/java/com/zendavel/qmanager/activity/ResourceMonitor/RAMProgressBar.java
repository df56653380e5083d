/*
 * Compound view showing a RAM usage bar with a title and a value label. Each setter resolves the
 * child views by id through init on first use, so it must be called after the layout's children
 * are inflated. Otherwise findViewById returns null and the setter throws. The setters only
 * forward values to the child views and keep no state of their own.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.melrator.widget.StateProgressBar;

public class RAMProgressBar extends RelativeLayout{
	private TextView title;
	private StateProgressBar stateprogressbar_ramusage;
	private TextView textview_ramusagevalue;

	public RAMProgressBar(Context context){
		super(context);
	}
	
	public RAMProgressBar(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public RAMProgressBar(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	/**
	 * Looks up all three children at once, so whichever setter runs first fills every reference.
	 */
	private void init(){
		title = (TextView) findViewById (R.id.title_ramprogressbar);
		stateprogressbar_ramusage=(StateProgressBar)findViewById(R.id.stateprogressbar_ramusage);
		textview_ramusagevalue =(TextView) findViewById(R.id.textview_ramusagevalue);
	}
	public void setTitle(String text_title) {
		if(title == null)
			init();
		title.setText(text_title);
	}

	/**
	 * The value is passed straight to the StateProgressBar; its meaning and range are defined
	 * there.
	 */
	public void setWarningThreshold(float thresholdvalue){
		if(stateprogressbar_ramusage==null)
			init();
		stateprogressbar_ramusage.setWarningThreshold(thresholdvalue);
	}
	
	public void setMax(int max) {
		if(stateprogressbar_ramusage == null)
			init();
		stateprogressbar_ramusage.setMax(max);
	}
	

	public void setProgress(int progress) {
		if(stateprogressbar_ramusage == null)
			init();
		stateprogressbar_ramusage.setProgress(progress);
	}
	
	public  void setRAMUsageValue(String diskusagevalue){
		if(textview_ramusagevalue == null)
			init();
		textview_ramusagevalue.setText(diskusagevalue);
	}
	
}

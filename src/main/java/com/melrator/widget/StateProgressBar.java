/*
 * A ProgressBar that swaps its progress drawable between a normal drawable and a warning drawable,
 * chosen by the ratio of progress to max. Every change to progress, max or threshold re-runs that
 * choice.
 */
package com.melrator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class StateProgressBar extends ProgressBar {
	private float warning_threshold = 0.7f;
	private Drawable normaldrawable;
	private Drawable warningdrawable;
	private Context context;
	
	public StateProgressBar(Context context) {
		super(context);
		this.context = context;
		updateProgressBarProgressDrawable();
	}
	
	public StateProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = null;
		try{
			mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StateProgressBar);
			this.normaldrawable = mTypedArray.getDrawable(0);
			this.warningdrawable = mTypedArray.getDrawable(1);
		}catch(Exception e){
			DebugLog.log(e);
		}finally{
			if(mTypedArray != null)
				mTypedArray.recycle();
		}
		updateProgressBarProgressDrawable();
	}
	
	public StateProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void updateProgressBarProgressDrawable(){
		// With the default threshold of 0.7, progress 70 of max 100 gives 0.7 and picks the
		// warning drawable. A null choice leaves the current drawable in place, which includes any
		// call made before the drawables are set.
		float ratio = (float)getProgress() / getMax();
		Drawable drawable = ratio >= warning_threshold ? warningdrawable : normaldrawable;
		if(drawable != null)
			setProgressDrawable(drawable);
	}
	public void setWarningThreshold(float threshold){
		// The threshold is taken in progress units and stored as a ratio of the current max. For
		// example, 80 with max 100 becomes 0.8, and a later setMax does not rescale it.
		warning_threshold = threshold / getMax();
		updateProgressBarProgressDrawable();
	}
	@Override
	public synchronized void setMax(int max) {
		super.setMax(max);
		updateProgressBarProgressDrawable();
	}
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		updateProgressBarProgressDrawable();
	}
}

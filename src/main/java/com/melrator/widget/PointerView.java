package com.melrator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zendavel.qmanager.R;

/**
 * A usage meter: a dial (img_meter_core) with a needle (img_meter_pointer) turned to a value from 0 to
 * 100. Declared empty in a layout, it fills itself from widget_pointerview.
 */
public class PointerView extends RelativeLayout {

	public final static float MIN_VALUE = 0f;
	public final static float MAX_VALUE = 100f;
	/** needle angle at 0, in degrees from straight up; 100 is at the mirrored angle */
	public final static float MIN_ANGLE = -135f;
	public final static float SWEEP_ANGLE = 270f;

	private float value = MIN_VALUE;

	public PointerView(Context context) {
		this(context, null);
	}

	public PointerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() == 0) {
			// the layout's own root is a filled PointerView: move its children here
			ViewGroup filled = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.widget_pointerview, this, false);
			while (filled.getChildCount() > 0) {
				View child = filled.getChildAt(0);
				filled.removeViewAt(0);
				addView(child);
			}
		}
		setValue(value);
	}

	/** Turns the needle to the value, held within 0..100. */
	public void setValue(float value) {
		if (Float.isNaN(value) || value < MIN_VALUE)
			value = MIN_VALUE;
		else if (value > MAX_VALUE)
			value = MAX_VALUE;
		this.value = value;
		View pointer = findViewById(R.id.img_meter_pointer);
		if (pointer != null)
			pointer.setRotation(MIN_ANGLE + SWEEP_ANGLE * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE));
	}
}

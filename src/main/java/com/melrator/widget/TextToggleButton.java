/*
 * A checkable button built from a full-size background ImageView and a centered bold TextView. The
 * checked flag lives in this class, not in the view's drawable state, so the checked look is
 * applied by hand. A StateListDrawable background is set to the checked or empty state and its
 * current drawable is shown, and the label color is resolved for that state. A click toggles the
 * flag.
 */
package com.melrator.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

public class TextToggleButton extends RelativeLayout implements Checkable{
	private Drawable background_drawable;
	private String text;
	private int textsize = DEFAULT_TEXTSIZE;
	private ColorStateList textcolor;
	private boolean ischecked = DEFAULT_ISCHECKED;
	private ImageView background;
	private TextView textview;
	private static final int DEFAULT_TEXTSIZE = 100;
	private static final boolean DEFAULT_ISCHECKED = false;
	private ItemCheckedStateChangedListener listener;
	
	public TextToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		createview(context);
	}
	public TextToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every attribute must be read before createview, because createview builds the children
		// from these fields. The text size is a pixel dimension with a fallback of 100 pixels.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextToggleButton);
		background_drawable = ta.getDrawable(0);
		text = ta.getString(4);
		textsize = ta.getDimensionPixelSize(3, DEFAULT_TEXTSIZE);
		textcolor = ta.getColorStateList(2);
		ischecked = ta.getBoolean(1, DEFAULT_ISCHECKED);
		ta.recycle();
		createview(context);
	}
	
	public TextToggleButton(Context context) {
		super(context);
		createview(context);
	}
	
	private void createview(Context context){
		background = new ImageView(context);
		LayoutParams layout_background = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout_background.addRule(RelativeLayout.CENTER_IN_PARENT);
		// A background that is not a StateListDrawable makes the cast throw, and it is then shown
		// as it is, whatever the checked state.
		try{
			if(background_drawable != null && ischecked == true){
				((StateListDrawable)background_drawable).setState(new int[]{android.R.attr.state_checked});
				background.setBackgroundDrawable(((StateListDrawable)background_drawable).getCurrent());
			}else if(background_drawable != null){
				((StateListDrawable)background_drawable).setState(EMPTY_STATE_SET);
				background.setBackgroundDrawable(((StateListDrawable)background_drawable).getCurrent());
			}
		}catch(ClassCastException e){
			background.setBackgroundDrawable(background_drawable);
		}
		addView(background, layout_background);
		textview = new TextView(context);
		LayoutParams layout_textview = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layout_textview.addRule(RelativeLayout.CENTER_IN_PARENT);
		DisplayMetrics dm = new DisplayMetrics();
		dm.setTo(context.getResources().getDisplayMetrics());
		// The padding is 5 dp left and right and 10 dp top and bottom. At density 2.0 that is 10
		// and 20 pixels.
		textview.setPadding((int)(dm.density*5.0f), (int)(dm.density*10.0f), (int)(dm.density*5.0f), (int)(dm.density*10.0f));
		if(text != null)
			textview.setText(text);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
		if(textcolor != null)
			textview.setTextColor(textcolor);
		textview.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// The color list set above is replaced by a single color for this class's checked flag,
		// because the TextView's own state never carries state_checked. A state with no entry
		// falls back to the list's default color.
		if(textcolor != null){
			if(ischecked == true){
				int[] state0 = new int[]{android.R.attr.state_checked };
				int color0 = textcolor.getColorForState(state0, textcolor.getDefaultColor());
				textview.setTextColor(color0);
			}else{
				int color0 = textcolor.getColorForState(EMPTY_STATE_SET, textcolor.getDefaultColor());
				textview.setTextColor(color0);
			}
		}
		addView(textview, layout_textview);
		setOnClickListener(new texttogglebutton_onclicklistener());
	}
	/**
	 * This repeats the state-dependent steps of createview and needs the children that createview
	 * made.
	 */
	private void updateCheckedState(){
		try{
			if(background_drawable != null && ischecked == true){
				((StateListDrawable)background_drawable).setState(new int[]{android.R.attr.state_checked});
				background.setBackgroundDrawable(((StateListDrawable)background_drawable).getCurrent());
			}else if(background_drawable != null){
				((StateListDrawable)background_drawable).setState(EMPTY_STATE_SET);
				background.setBackgroundDrawable(((StateListDrawable)background_drawable).getCurrent());
			}
		}catch(ClassCastException e){
			background.setBackgroundDrawable(background_drawable);
		}
		if(textcolor != null){
			if(ischecked == true){
				int[] state0 = new int[]{android.R.attr.state_checked };
				int color0 = textcolor.getColorForState(state0, textcolor.getDefaultColor());
				textview.setTextColor(color0);
			}else{
				int color0 = textcolor.getColorForState(EMPTY_STATE_SET, textcolor.getDefaultColor());
				textview.setTextColor(color0);
			}
		}
	}
	
	@Override
	public boolean isChecked() {
		return ischecked;
	}
	@Override
	public void setChecked(boolean checked) {
		// Setting the same value again neither repaints nor calls the listener. When the value
		// does change, the listener is called after the views are updated.
		if(ischecked != checked){
			ischecked = checked;
			updateCheckedState();
			if(listener != null)
				listener.notifyChanged(this, ischecked);
		}
	}
	@Override
	public void toggle() {
		setChecked(!ischecked);
	}
	
	public void setItemCheckedStateChangedListener(ItemCheckedStateChangedListener listener){
		this.listener = listener;
	}
	
	public interface ItemCheckedStateChangedListener{
		public void notifyChanged(TextToggleButton item, boolean checked);
	}
	/**
	 * createview sets this listener on the whole layout, so a click anywhere on it goes through
	 * toggle into setChecked.
	 */
	private class texttogglebutton_onclicklistener implements OnClickListener{
		@Override
		public void onClick(View v) {
			toggle();
		}
	}
}

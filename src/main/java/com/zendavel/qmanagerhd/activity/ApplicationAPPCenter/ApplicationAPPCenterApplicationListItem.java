/*
 * Row view with a display name and a SwitchCompat, plus a text view that can replace the switch.
 * Children are looked up lazily on the first setData or setDisplayName call, and later calls rely
 * on them. Check changes reach the listener as a bare boolean, except for one change started by
 * setChecked, which the notifychange flag silences.
 */
package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class ApplicationAPPCenterApplicationListItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener{
	private static final int DEFAULT_TEXTSIZE = 100;
	private static final boolean DEFAULT_ISCHECKED = false;
	private ToggleButtonCheckedStateChangedListener listener;
	private ImageView background;
	private String text;
    private Drawable background_drawable;
	private ColorStateList textcolor;
	private int textsize;
	/**
	 * Cached switch state, updated only in onCheckedChanged and starting false.
	 */
	private boolean ischecked;
	private TextView textViewDisplayName = null;
	private SwitchCompat togglebtn = null;
    /**
     * Cleared by setChecked for one programmatic toggle and restored after each callback.
     */
    private boolean notifychange = true;
	private int position = 0;
	private HashMap<String, Object> data = null;
	/**
	 * Text shown in the switch's place when the switch is made invisible.
	 */
	private TextView togglebtn_textview;

	public ApplicationAPPCenterApplicationListItem(Context context) {
		super(context);
	}
	public ApplicationAPPCenterApplicationListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public ApplicationAPPCenterApplicationListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Needs the display-name, switch and toggleButton_text ids in the inflated layout.
	 */
	private void init()
	{
		textViewDisplayName = (TextView) findViewById(R.id.textView_DisplayName);
		togglebtn  = (SwitchCompat) findViewById(R.id.toggleButton_Btn);
		togglebtn.setOnCheckedChangeListener(this);
		togglebtn_textview=(TextView)findViewById(R.id.toggleButton_text);
	}
	/**
	 * Stores the map and position; only the display name is shown on screen.
	 */
	public void setData(HashMap<String, Object> appdata, int position)
	{
		if(textViewDisplayName == null)
		{
			init();
		}
		data = appdata;
		this.position = position;
        String displayname = null;
		String versionname = null;
		displayname =  (String) data.get("displayName");
		versionname =getResources().getString(R.string.str_versionname,(String) data.get("version"));
		textViewDisplayName.setText(displayname);
			

	}
	public HashMap<String, Object> getData(){
		return data;
	}
	/**
	 * Toggles only when the value differs from the cached state, so the silencing flag is always
	 * consumed by the callback that follows.
	 */
	public void setChecked(boolean ischecked) {
		if(this.ischecked!=ischecked)
        {
            notifychange=false;
			togglebtn.setChecked(ischecked);
		}
	}
	public boolean isChecked() {
		return togglebtn.isChecked();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.ischecked=isChecked;
		// The listener receives only the new state, not the row, so it cannot tell which row
		// changed.
		if(notifychange && listener!=null)
		{
			listener.notifyChanged(ischecked);
		}
        // The next change, such as a user tap, notifies again.
        notifychange=true;

	}
	public interface ToggleButtonCheckedStateChangedListener {
		 void notifyChanged(boolean ischecked);
	}
	public void setToggleButtonCheckedStateChangedListener(ToggleButtonCheckedStateChangedListener listener)
	{
		this.listener=listener;
	}
	
	public void setDisplayName(String text) {
		if(textViewDisplayName==null)
		{
			init();
		}
		if(text!=null)
		{
			textViewDisplayName.setText(text);
		}
	}
	/**
	 * Requires init to have run through setData or setDisplayName. INVISIBLE shows the text in the
	 * switch's place, VISIBLE hides the text but keeps its space, and GONE or any other value
	 * removes the text.
	 */
	public void setBtnVisibility(int visibility){
		
		togglebtn.setVisibility(visibility);
		if(visibility==View.INVISIBLE){
			togglebtn_textview.setVisibility(VISIBLE);
		}else if(visibility==View.VISIBLE){
			togglebtn_textview.setVisibility(INVISIBLE);
		}else{
			togglebtn_textview.setVisibility(GONE);
		}
	}
	public TextView getTogglebtn_textview() {
		return togglebtn_textview;
	}
	/**
	 * Replaces only the reference used by setBtnVisibility; the new view is not attached to this
	 * layout.
	 */
	public void setTogglebtn_textview(TextView togglebtn_textview) {
		this.togglebtn_textview = togglebtn_textview;
	}
	/**
	 * Only the switch's clickability changes, not the row's.
	 */
	@Override
	public void setClickable(boolean clickable){
		togglebtn.setClickable(clickable);
	}
	
		
		
}

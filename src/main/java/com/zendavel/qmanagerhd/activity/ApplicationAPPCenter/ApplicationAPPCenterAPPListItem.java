/*
 * Row view showing an app's display name, its formatted version and a SwitchCompat. Child views
 * are looked up lazily on the first setter call. onCheckedChanged records the new state and
 * reports it to the listener, except when the change came from setChecked, which the notifychange
 * flag marks as silent for exactly one callback.
 */
package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class ApplicationAPPCenterAPPListItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener{
	private static final int DEFAULT_TEXTSIZE = 100;
	private static final boolean DEFAULT_ISCHECKED = false;
	private ToggleButtonStateChangedListener listener;
	private ImageView background;
	private String text;
	private TextView textview;
    private Drawable background_drawable;
	private Drawable togglebtnbackground_drawable;
	private ColorStateList textcolor;
	private int textsize;
	/**
	 * Mirrors the switch state, is updated only in onCheckedChanged and starts false.
	 */
	private boolean ischecked;
	private TextView textViewDisplayName = null;
	private TextView textViewAPPVersion = null;
	private SwitchCompat togglebtn = null;
    /**
     * Set to false by setChecked just before a programmatic toggle, and set back to true after
     * each callback.
     */
    private boolean notifychange = true;
	private int position = 0;
	private HashMap<String, Object> data = null;
	public ApplicationAPPCenterAPPListItem(Context context) {
		super(context);
	}
	public ApplicationAPPCenterAPPListItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	public ApplicationAPPCenterAPPListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * The inflated layout must contain these three ids, and the switch's check events are routed
	 * to this row.
	 */
	private void init()
	{
		textViewDisplayName = (TextView) findViewById(R.id.textView_DisplayName);
		textViewAPPVersion = (TextView) findViewById(R.id.textView_APPVersion);
		togglebtn  = (SwitchCompat) findViewById(R.id.toggleButton_Btn);
		togglebtn.setOnCheckedChangeListener(this);
	}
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
		// The version value is inserted into the str_versionname format string.
		versionname =getResources().getString(R.string.str_versionname,(String) data.get("version"));
		textViewDisplayName.setText(displayname);
		textViewAPPVersion.setText(versionname);
			

	}
	public HashMap<String, Object> getData(){
		return data;
	}
	/**
	 * Example: with ischecked false, setChecked(true) clears the flag, the switch calls
	 * onCheckedChanged(true), the listener is skipped and the flag returns to true. An equal value
	 * makes no call, so the flag is never left false.
	 */
	public void setChecked(boolean ischecked) {
		if(this.ischecked!=ischecked)
        {
            notifychange=false;
			togglebtn.setChecked(ischecked);
		}
	}
	/**
	 * Reads the switch directly instead of the cached field.
	 */
	public boolean isChecked() {
		return togglebtn.isChecked();
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.ischecked=isChecked;
		DebugLog.log("ischecked = "+ischecked+"\nisChecked = "+isChecked);
		if(notifychange && listener!=null)
		{
			listener.notifyChanged(ischecked,this);
		}
        // Resetting here makes only the single programmatic change silent; later user taps notify
        // again.
        notifychange=true;

	}
	public interface ToggleButtonStateChangedListener {
		 void notifyChanged(boolean ischecked,ApplicationAPPCenterAPPListItem view);
	}

	public void setToggleButtonStateChangedListener(ToggleButtonStateChangedListener listener)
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
	public void setAPPVersion(String text) {
		if(textViewAPPVersion==null)
		{
			init();
		}
		if(textViewAPPVersion!=null)
		{
			textViewAPPVersion.setText(text);
		}
	}
	/**
	 * Only the switch's clickability changes, not the row's.
	 */
	@Override
	public void setClickable(boolean clickable){
		togglebtn.setClickable(clickable);
	}
}

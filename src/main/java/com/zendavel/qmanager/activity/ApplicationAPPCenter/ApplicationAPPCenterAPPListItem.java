/*
 * Implements a list row that shows an app's display name and formatted version beside a toggle
 * button, and reports user toggles to a listener. Child views are looked up lazily on the first
 * setData, setDisplayName or setAPPVersion call, once the inflated children exist. setChecked
 * changes the button quietly: it clears notifychange, and the button's onCheckedChanged callback
 * then skips the listener once and restores the flag. The adapter binds the data first, then the
 * listener, then the checked state.
 */
package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

public class ApplicationAPPCenterAPPListItem extends RelativeLayout
		implements CompoundButton.OnCheckedChangeListener {

	private ImageView background;
	private Drawable background_drawable;
	private TextView textview;
	private Drawable togglebtnbackground_drawable;
	private ToggleButton togglebtn;
	private String text;
	/**
	 * Last state seen in onCheckedChanged; setChecked compares against this, not against the
	 * button itself.
	 */
	private boolean ischecked;
	private int textsize;
	private ColorStateList textcolor;
	private static final int DEFAULT_TEXTSIZE = 100;
	private static final boolean DEFAULT_ISCHECKED = false;
	private ToggleButtonStateChangedListener listener;
	private TextView textViewDisplayName = null;
	private TextView textViewAPPVersion = null;
	/**
	 * False only between a setChecked call that changes the state and the next onCheckedChanged
	 * callback.
	 */
	private boolean notifychange = true;
	
	private int position = 0;
	private HashMap<String, Object> data = null;

	public ApplicationAPPCenterAPPListItem(Context context) {
		super(context);
	}

	public ApplicationAPPCenterAPPListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ApplicationAPPCenterAPPListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Must run after the layout's children exist, which is why it is deferred from the
	 * constructors to the first setter call.
	 */
	private void init() {
		this.textViewDisplayName = (TextView)this.findViewById(R.id.textView_DisplayName);
        this.textViewAPPVersion = (TextView)this.findViewById(R.id.textView_APPVersion);
		this.togglebtn = (ToggleButton) findViewById(R.id.toggleButton_Btn);
		this.togglebtn.setOnCheckedChangeListener(this);
	}
	
	public void setData(HashMap<String, Object> data, int position){
		if(this.textViewDisplayName == null){
			init();
		}
		this.data = data;		
		this.position = position;
		String displayName = (String) this.data.get("displayName");
		// The "version" value is passed as the format argument of the str_versionname string
		// resource.
		String appVersion = getResources().getString(R.string.str_versionname, (String)this.data.get("version"));
		textViewDisplayName.setText(displayName);
		textViewAPPVersion.setText(appVersion);
	}
	
	public HashMap<String, Object> getData(){
		return this.data;
	}

	public void setChecked(boolean isChecked){
		// Example: with ischecked false, setChecked(true) clears the flag, the button fires
		// onCheckedChanged(true), the listener is skipped and the flag returns to true.
		if(this.ischecked != isChecked){
			this.notifychange = false;
			this.togglebtn.setChecked(isChecked);
		}
	}
	
	public boolean isChecked(){
		return this.togglebtn.isChecked();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.ischecked = isChecked;
		DebugLog.log("ischecked = "+this.ischecked+"\nisChecked = "+isChecked);
		// Passes this row so the receiver can read its data map through getData.
		if(this.notifychange && this.listener != null)
			this.listener.notifyChanged(this.ischecked, this);
		// Reset after every callback so the next user toggle is reported.
		this.notifychange = true;
	}

	public void setToggleButtonStateChangedListener(ToggleButtonStateChangedListener listener){
		this.listener = listener;
	}
	
	public interface ToggleButtonStateChangedListener{
		public void notifyChanged(boolean isChecked, ApplicationAPPCenterAPPListItem item);
	}

	public void setDisplayName(String displayName){
		if(this.textViewDisplayName == null){
			init();
		}
		
		if(displayName != null)
			this.textViewDisplayName.setText(displayName);
			
	}
	
	/**
	 * Unlike setDisplayName, a null version is still written, which clears the text.
	 */
	public void setAPPVersion(String appVersion){
		if(this.textViewAPPVersion == null){
			init();
		}
		
		if(this.textViewAPPVersion != null)
			this.textViewAPPVersion.setText(appVersion);
			
	}
}

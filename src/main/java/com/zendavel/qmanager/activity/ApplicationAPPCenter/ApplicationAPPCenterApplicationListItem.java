/*
 * Implements a list row that shows an app's display name with a toggle button, and reports user
 * toggles to a listener with only the new state. Child views are found lazily on the first setData
 * or setDisplayName call. setChecked changes the button quietly by clearing notifychange, which
 * onCheckedChanged honours once and then restores. setBtnVisibility can swap the button for a text
 * view shown in its place.
 */
package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class ApplicationAPPCenterApplicationListItem extends RelativeLayout
		implements CompoundButton.OnCheckedChangeListener {

	private ImageView background;
	private Drawable background_drawable;
	private TextView togglebtn_textview;
	private Drawable togglebtnbackground_drawable;
	private ToggleButton togglebtn;
	private String text;
	/**
	 * Last state seen in onCheckedChanged, used by setChecked to skip calls that would not change
	 * the button.
	 */
	private boolean ischecked;
	private int textsize;
	private ColorStateList textcolor;
	private static final int DEFAULT_TEXTSIZE = 100;
	private static final boolean DEFAULT_ISCHECKED = false;
	private ToggleButtonCheckedStateChangedListener listener;
	private TextView textViewDisplayName = null;
	/**
	 * False only between a state-changing setChecked call and the following onCheckedChanged
	 * callback.
	 */
	private boolean notifychange = true;
	
	private int position = 0;
	private HashMap<String, Object> data = null;

	public ApplicationAPPCenterApplicationListItem(Context context) {
		super(context);
	}

	public ApplicationAPPCenterApplicationListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ApplicationAPPCenterApplicationListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Needs the inflated children, so it is called from the first setter rather than from a
	 * constructor.
	 */
	private void init() {
		this.textViewDisplayName = (TextView)this.findViewById(R.id.textView_DisplayName);
		this.togglebtn = (ToggleButton) findViewById(R.id.toggleButton_Btn);
		this.togglebtn.setOnCheckedChangeListener(this);
		// Text view that setBtnVisibility shows whenever the button is made invisible.
		this.togglebtn_textview = (TextView)this.findViewById(R.id.toggleButton_text);
	}
	
	public void setData(HashMap<String, Object> data, int position){
		if(this.textViewDisplayName == null){
			init();
		}
		this.data = data;		
		this.position = position;
		String displayName = (String) this.data.get("displayName");
		String appVersion = getResources().getString(R.string.str_versionname, (String)this.data.get("version"));
		textViewDisplayName.setText(displayName);
	}
	
	public HashMap<String, Object> getData(){
		return this.data;
	}

	public void setChecked(boolean isChecked){
		// A matching state does nothing, so the flag is only cleared when the button will actually
		// fire a callback.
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

		// Only the new state is passed; the receiver has no reference to which row changed.
		if(this.notifychange && this.listener != null)
			this.listener.notifyChanged(this.ischecked);
		// Restores reporting so the next user toggle reaches the listener.
		this.notifychange = true;
	}

	public void setToggleButtonCheckedStateChangedListener(ToggleButtonCheckedStateChangedListener listener){
		this.listener = listener;
	}
	
	public interface ToggleButtonCheckedStateChangedListener{
		public void notifyChanged(boolean isChecked);
	}

	public void setDisplayName(String displayName){
		if(this.textViewDisplayName == null){
			init();
		}
		
		if(displayName != null)
			this.textViewDisplayName.setText(displayName);
			
	}
	
	/**
	 * Requires init to have run through setData or setDisplayName. INVISIBLE shows the text in the
	 * button's place, VISIBLE hides the text but keeps its space, and any other value such as GONE
	 * removes the text.
	 */
	public void setBtnVisibility(int isVisibility){
		this.togglebtn.setVisibility(isVisibility);
		if(isVisibility == View.INVISIBLE){
			this.togglebtn_textview.setVisibility(View.VISIBLE);
		}else if(isVisibility == View.VISIBLE){
			this.togglebtn_textview.setVisibility(View.INVISIBLE);
		}else{
			this.togglebtn_textview.setVisibility(View.GONE);
		}
	}
}

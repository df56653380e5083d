/*
 * A list row that shows an app's display name and formatted version beside a SwitchCompat. Child
 * views are looked up on first use, in setData, setDisplayName or setAPPVersion, so one of these
 * must run before isChecked, setChecked or setClickable. Toggles made by the user reach the
 * registered listener, while changes made through setChecked are kept silent by the notifychange
 * flag.
 */
package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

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

public class ApplicationAPPCenterAPPListItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

	private String													text;
	private int 													textsize;
	private ColorStateList 									textcolor;
	private Drawable 										background_drawable;
	private Drawable 										togglebtnbackground_drawable;
	private ImageView												background;
	private TextView												textview;
		private static final						int						DEFAULT_TEXTSIZE	= 100;
	private static final						boolean					DEFAULT_ISCHECKED	= false;
	
	private TextView												textViewDisplayName	= null; 
	private TextView												textViewAPPVersion	= null; 
	private SwitchCompat														togglebtn			= null;
	
	/**
	 * The last state seen in onCheckedChanged; setChecked compares against this value, not against
	 * the switch.
	 */
	private boolean													ischecked;
	
	/**
	 * setChecked clears this to swallow the next callback, and onCheckedChanged sets it back to
	 * true.
	 */
	private boolean													notifychange		= true;
	
	private int														position			= 0;
	
	private HashMap<String, Object> 								data	= null;

	public interface ToggleButtonStateChangedListener{
		/**
		 * 當 ToggleButton 的選取狀態跟之前不同時呼叫此函數
		 * @param isChecked boolean 是否被選取
		 * @param item ApplicationAPPCenterAPPListItem 某一個ToggleButton的View
		 */
		public void notifyChanged(boolean isChecked, ApplicationAPPCenterAPPListItem item);
	}	
	
	private ToggleButtonStateChangedListener						listener			= null;
	
	public ApplicationAPPCenterAPPListItem(Context context) {
		super(context);
	}
	   
	public ApplicationAPPCenterAPPListItem(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	   
	public ApplicationAPPCenterAPPListItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * Registers this row as the switch's listener, so every state change, whether from the user or
	 * from code, reaches onCheckedChanged.
	 */
	private void init()
	{
		textViewDisplayName	= (TextView)findViewById(R.id.textView_DisplayName);
		textViewAPPVersion	= (TextView)findViewById(R.id.textView_APPVersion);
		
		togglebtn = (SwitchCompat) findViewById(R.id.toggleButton_Btn);
		togglebtn.setOnCheckedChangeListener(this);
	}
	
	public void setData(HashMap<String, Object> data, int postition) 
	{
		if ( textViewDisplayName == null )
		{
			init();
		}		
		
		this.data = data;
		this.position = postition;
		
		String displayname = (String) data.get("displayName");
		// The version value is inserted into the str_versionname format resource.
		String appversion  = getResources().getString(R.string.str_versionname, (String)data.get("version"));
		
		textViewDisplayName.setText(displayname);
		textViewAPPVersion.setText(appversion);
	}
	
	public HashMap<String, Object> getData()
	{
		return this.data;
	}
		
	public boolean isChecked()
	{
		return togglebtn.isChecked();
	}
	
	/**
	 * If the cached state already equals ischecked, the switch is not touched and no callback
	 * happens.
	 */
	public void setChecked(boolean ischecked)
	{
		if ( this.ischecked != ischecked )
		{
			// The flag is cleared before the switch changes because the switch calls
			// onCheckedChanged synchronously while its state changes.
			this.notifychange = false;
			this.togglebtn.setChecked(ischecked);
		}	
	}

	
	@Override
	public void onCheckedChanged(CompoundButton togglebtn, boolean ischecked) 
	{
		this.ischecked = ischecked;
		
		DebugLog.log("ischecked = " + this.ischecked + "\n" + "isChecked = " + ischecked);
		
		// Example: a user tap from off to on, with notifychange true, calls the listener with
		// true; after the adapter calls setChecked(true), the listener is not called.
		if ( this.notifychange && listener != null )
		{
			listener.notifyChanged(this.ischecked, this);
		}
		
		// Re-enables notification for the next change, whichever path caused this one.
		this.notifychange = true;
	}
	
	public void setToggleButtonStateChangedListener(ToggleButtonStateChangedListener listener)
	{
		this.listener = listener;
	}
	
	public void setDisplayName(String displayname)
	{
		if ( this.textViewDisplayName == null )
		{
			init();
		}
		
		if ( displayname != null )
			this.textViewDisplayName.setText(displayname);
	}

	public void setAPPVersion(String appversion)
	{
		if ( this.textViewAPPVersion == null )
		{
			init();
		}
		
		// init leaves this field null if the layout lacks that id, so this check avoids calling
		// setText on null.
		if ( this.textViewAPPVersion != null )
			this.textViewAPPVersion.setText(appversion);
	}		
	
	/**
	 * Applies clickability to the switch only; the row's own clickable state is not changed.
	 */
	@Override
	public void setClickable(boolean isclickable)
	{
		togglebtn.setClickable(isclickable);		
	}	
}

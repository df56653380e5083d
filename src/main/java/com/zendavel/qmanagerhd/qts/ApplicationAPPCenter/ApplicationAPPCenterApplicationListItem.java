/*
 * A list row that shows an app's display name beside a SwitchCompat, plus a text view that takes
 * the switch's place when the switch is hidden. Child views are looked up on the first setData or
 * setDisplayName call, so one of these must run before the other methods touch the switch.
 * setChecked moves the switch without notifying, while user toggles report the new state to a
 * ToggleButtonCheckedStateChangedListener. setBtnVisibility keeps the switch and the text view in
 * opposite visibility.
 */
package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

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

public class ApplicationAPPCenterApplicationListItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {

	private String													text;
	private int 													textsize;
	private ColorStateList 									textcolor;
	private Drawable 										background_drawable;
	private ImageView												background;
	
	
	private static final					int						DEFAULT_TEXTSIZE			= 100;
	private static final					boolean					DEFAULT_ISCHECKED			= false;
	
	private TextView												textViewDisplayName	        = null; 
	private SwitchCompat															togglebtn			        = null;
	private TextView												togglebtn_textview          = null;
	
	/**
	 * The last state seen in onCheckedChanged; setChecked compares against this value.
	 */
	private boolean													ischecked;
	
	/**
	 * setChecked clears this to silence the next callback, and onCheckedChanged sets it back to
	 * true.
	 */
	private boolean													notifychange		      = true;
	
	private int														position                  = 0;
	
	private HashMap<String, Object> 						data	                      = null;

	public interface ToggleButtonCheckedStateChangedListener{
		/**
		 * 當 ToggleButton 的選取狀態跟之前不同時呼叫此函數
		 * @param isChecked boolean 是否被選取
		 */
		public void notifyChanged(boolean isChecked);
	}	
	
	private ToggleButtonCheckedStateChangedListener						listener	        = null;
	
	public ApplicationAPPCenterApplicationListItem(Context context) {
		super(context);
	}
	   
	public ApplicationAPPCenterApplicationListItem(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	   
	public ApplicationAPPCenterApplicationListItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * The alternate text view is looked up here as well, so setBtnVisibility needs this to have
	 * run and needs a layout that contains toggleButton_text.
	 */
	private void init()
	{
		textViewDisplayName	= (TextView)findViewById(R.id.textView_DisplayName);
		togglebtn = (SwitchCompat) findViewById(R.id.toggleButton_Btn);
		togglebtn.setOnCheckedChangeListener(this);
		togglebtn_textview = (TextView) findViewById(R.id.toggleButton_text);
	}
	
	/**
	 * Only the display name is put on screen by this method.
	 */
	public void setData(HashMap<String, Object> data, int postition) 
	{
		String displayname;
		String appversion;
		
		if ( textViewDisplayName == null )
		{
			init();
		}		
		
		this.data = data;
		this.position = postition;
		
		displayname = (String) data.get("displayName");
		appversion  = getResources().getString(R.string.str_versionname, (String)data.get("version"));
		
		textViewDisplayName.setText(displayname);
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
	 * When the state differs, notifychange is cleared first, because the switch calls
	 * onCheckedChanged synchronously and that callback must not reach the listener.
	 */
	public void setChecked(boolean ischecked)
	{
		if ( this.ischecked != ischecked )
		{
			this.notifychange = false;
			this.togglebtn.setChecked(ischecked);
		}	
	}

	
	@Override
	public void onCheckedChanged(CompoundButton togglebtn, boolean ischecked) 
	{
		this.ischecked = ischecked;
		
		// Unlike the APPListItem row, this listener receives only the new state, not the row.
		if ( this.notifychange && listener != null )
		{
			listener.notifyChanged(ischecked);
		}
		
		this.notifychange = true;
	}
	
	public void setToggleButtonCheckedStateChangedListener(ToggleButtonCheckedStateChangedListener listener)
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
	
	/**
	 * Example: INVISIBLE hides the switch but keeps its space and shows the text; VISIBLE does the
	 * reverse; GONE, or any other value, hides the text while the switch takes that value.
	 */
	public void setBtnVisibility(int visibility) {
		togglebtn.setVisibility(visibility);
		if (visibility == View.INVISIBLE) {
			togglebtn_textview.setVisibility(View.VISIBLE);
		}else if(visibility == View.VISIBLE) {
			togglebtn_textview.setVisibility(View.INVISIBLE);
		}else {
			togglebtn_textview.setVisibility(View.GONE);
		}
	}

	public TextView getTogglebtn_textview() {
	    return togglebtn_textview;
	}
	
	/**
	 * Replaces the view that setBtnVisibility toggles; if init runs afterward, it overwrites this
	 * value with the layout's view.
	 */
	public void setTogglebtn_textview(TextView togglebtn_textview) {
	    this.togglebtn_textview = togglebtn_textview;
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

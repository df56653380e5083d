/*
 * A list-row view that shows a service's display name beside a switch and passes only user-made
 * switch changes on to a registered listener. Its child views are looked up lazily the first time
 * setData or setDisplayName runs. Those calls must therefore come before isChecked, setChecked,
 * setBtnVisibility or setClickable, which use the switch directly. setChecked clears notifychange
 * so that the callback it causes skips the listener, and the callback then turns the flag back on.
 */
package com.zendavel.qmanagerhd.qne.systemservice;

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

import java.util.HashMap;

public class SystemServiceItem extends RelativeLayout implements CompoundButton.OnCheckedChangeListener{
	
	private static final int DEFAULT_TEXTSIZE = 100;
	private static final boolean DEFAULT_ISCHECKED = false;
	
	private Drawable background_drawable;
	private int textsize;
	private ColorStateList textcolor;
	private String text;
	private boolean ischecked;
	private ImageView background;
	private TextView togglebtn_textview;

	
	
	private TextView textViewDisplayName = null;
	private SwitchCompat togglebtn = null;
	private boolean notifychange = true;
	private int position = 0;
	private HashMap<String, Object> data = null;
	
	public SystemServiceItem(Context context) {
		super(context);
	}
	
	public SystemServiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
	}
	
	public SystemServiceItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	

	/**
	 * Finds the child views by id in this layout's own hierarchy, so the children must already
	 * exist; it also registers this view as the switch's listener.
	 */
	private void init() {
		textViewDisplayName = (TextView)findViewById(R.id.textView_DisplayName);
		togglebtn = (SwitchCompat)findViewById(R.id.toggleButton_Btn);
		togglebtn.setOnCheckedChangeListener(this);
		this.togglebtn_textview = (TextView)findViewById(R.id.toggleButton_text);
	}

	/**
	 * The map must hold a String under "displayName", or the cast fails; the position is stored
	 * alongside it.
	 */
	public void setData(HashMap<String, Object> data, int position)
    {
    	if(textViewDisplayName == null)
    	{
    		this.init();
    	}

    	this.data = data;
    	this.position = position;
    	String display_name = (String)this.data.get("displayName");
    	String version_name = (String)this.data.get("version");
    	version_name = getResources().getString(R.string.str_versionname, version_name);
    	textViewDisplayName.setText(display_name);    	
    }

    public HashMap<String, Object> getData()
    {
    	return this.data;
    }
	
	public boolean isChecked()
	{
		return this.togglebtn.isChecked();
	}

	/**
	 * Compares against the last state reported by onCheckedChanged, not the switch itself; when
	 * they differ, the flag is cleared first so the resulting callback does not reach the
	 * listener.
	 */
	public void setChecked(boolean ischecked) {
		if(this.ischecked != ischecked)
		{
			// suppress the listener callback for programmatic changes
			this.notifychange = false;
			this.togglebtn.setChecked(ischecked);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		// Mirrors the switch so setChecked can tell whether a programmatic change is needed.
		this.ischecked = isChecked;
		
		if(this.notifychange == true && this.listener != null)
		{
			this.listener.notifyChanged(isChecked);
		}
		// Turned back on after every callback, so the next user toggle is reported again.
		this.notifychange = true;
		
		
	}

    public interface ToggleButtonCheckedStateChangedListener
    {
    	public void notifyChanged(boolean isChecked);
    }
    
    private ToggleButtonCheckedStateChangedListener listener;
    
	public void setToggleButtonCheckedStateChangedListener(ToggleButtonCheckedStateChangedListener listener) 
	{
		this.listener = listener;
	}

	public void setDisplayName(String displayname) {
		if(this.textViewDisplayName == null)
		{
			init();
		}
		if (displayname != null)
		{
			this.textViewDisplayName.setText(displayname);
		}
	}

	/**
	 * The label takes the opposite visibility: an INVISIBLE switch shows it, a VISIBLE switch
	 * hides it, and any other flag, such as GONE, removes it from layout.
	 */
	public void setBtnVisibility(int flag) 
	{
		this.togglebtn.setVisibility(flag);	
		if(INVISIBLE == flag)
		{
			this.togglebtn_textview.setVisibility(VISIBLE);
		}
		else if(VISIBLE == flag)
		{
			this.togglebtn_textview.setVisibility(INVISIBLE);
		}
		else
		{
			this.togglebtn_textview.setVisibility(GONE);
		}
	}

	public TextView getTogglebtn_textview() {
		return this.togglebtn_textview;
	}

	public void setTogglebtn_textview(TextView textbtn_textview) {
		this.togglebtn_textview = textbtn_textview;
	}

	/**
	 * Only the switch's clickability changes; the row's own clickable state is left as it was.
	 */
	@Override
	public void setClickable(boolean clickable) {
		this.togglebtn.setClickable(clickable);
	}
}

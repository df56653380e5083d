/*
 * A toggle-style submenu entry that inflates a layout holding a ToggleButton, an arrow image and a
 * label. It configures them from XML attributes: background, initial checked state, text, text
 * size and text color. The arrow is visible only while the toggle is checked. Whenever the
 * toggle's state actually changes, from a tap or from setCheckedState, its listener updates the
 * arrow and forwards the new state to the registered ItemCheckedStateChangedListener.
 * ResourceMonitorSubmenu registers itself there to keep one item selected.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.qmanager.R;

public class ResourceMonitorSubmenuItem extends RelativeLayout{
	/**
	 * Default for the checked attribute when the XML omits it.
	 */
	private static boolean DEFAULT_SUBMENU_ITEM_CHECKSTATE=false;
	/**
	 * Used as a pixel size, both as the attribute default and in setTextSize with COMPLEX_UNIT_PX.
	 */
	protected static final int DEFAULT_TEXTSIZE = 10;
	private View contentview;
	private ImageView icon_imageview;
	private TextView textview;
	private Drawable drawable_submenu_item; 
	private String text_submenu_item;
	private int textsize_submenu_item=DEFAULT_TEXTSIZE;
	private ImageView img_submenu_arrow;
	private ColorStateList textcolor_submenu_item;
	private ItemCheckedStateChangedListener listener;
	private boolean state_checked=false;
	private ToggleButton togglebtn_submenu_item;
	private int tempSize=20;
	/**
	 * Set only by the two-argument constructor; the checked-change listener passes it to init.
	 */
	private Context context;
	public interface ItemCheckedStateChangedListener{
		public void notifyChanged(ResourceMonitorSubmenuItem item,boolean isChecked);
	}
	/**
	 * Only the (Context, AttributeSet) constructor stores context and inflates content;
	 * setCheckedState inflates it for an item made in code.
	 */
	public ResourceMonitorSubmenuItem(Context context){
		super(context);
	}
	
	public ResourceMonitorSubmenuItem(Context context, AttributeSet attrs){
		super(context, attrs);
		
		this.context=context;
		// Attributes are read by index 0 to 4 in the styleable's order: background drawable,
		// checked state, text, text size, text color.
		TypedArray typed_array=context.obtainStyledAttributes(attrs, R.styleable.ResourceMonitorSubmenuItem);
		drawable_submenu_item=typed_array.getDrawable(0);
		state_checked=typed_array.getBoolean(1, DEFAULT_SUBMENU_ITEM_CHECKSTATE);
		text_submenu_item=typed_array.getString(2);
		textsize_submenu_item=typed_array.getDimensionPixelSize(3, DEFAULT_TEXTSIZE);
		textcolor_submenu_item=typed_array.getColorStateList(4);
		typed_array.recycle();
		init(context);
	}
	
	public ResourceMonitorSubmenuItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * Inflates the layout into this view and looks up the toggle and arrow once. On every call it
	 * reapplies background, checked state, listener, arrow visibility, text, text size and color.
	 */
	private void init(Context context){
		if(contentview==null)
			contentview=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_resourcemonitor_submenu_item,this, true);
		
		if(togglebtn_submenu_item==null)
			togglebtn_submenu_item=(ToggleButton)contentview.findViewById(R.id.togglebutton_submenu_item);
		
		if(drawable_submenu_item!=null)
			togglebtn_submenu_item.setBackgroundDrawable(drawable_submenu_item);
		// setChecked runs while the previous listener is still attached, so a real change calls
		// onCheckedChanged and reaches the owner's notifyChanged before the listener is replaced.
		togglebtn_submenu_item.setChecked(state_checked);
		// A fresh listener instance replaces the old one on every init call.
		togglebtn_submenu_item.setOnCheckedChangeListener(new submenu_item_oncheckedchangelistener());
		
		if(img_submenu_arrow==null)
			img_submenu_arrow=(ImageView)contentview.findViewById(R.id.img_submenu_arrow);
		if(togglebtn_submenu_item.isChecked())
			img_submenu_arrow.setVisibility(View.VISIBLE);
		else
			img_submenu_arrow.setVisibility(View.INVISIBLE);
		
		textview=(TextView)contentview.findViewById(R.id.textview_submenu_item);
		if(text_submenu_item!=null)
			textview.setText(text_submenu_item);
		else
			textview.setText("");
		textview.setGravity(Gravity.CENTER_HORIZONTAL);
		// Size is applied in raw pixels, matching getDimensionPixelSize above.
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_submenu_item);
		if(textcolor_submenu_item!=null)
			textview.setTextColor(textcolor_submenu_item);
	}

	/**
	 * Stores the state and reruns init, which pushes it into the toggle and arrow; getContext() is
	 * used because the context field can be null.
	 */
	public void setCheckedState(boolean checked){
		state_checked=checked;
		init(getContext());
	}
	
	public void setItemCheckedStateChangedListener(ItemCheckedStateChangedListener _listener){
		listener=_listener;
	}
	
	public boolean getCheckedState(){
		return state_checked;
	}
	
	class submenu_item_oncheckedchangelistener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(img_submenu_arrow==null)
				init(context);
			
			if(isChecked)
				img_submenu_arrow.setVisibility(View.VISIBLE);
			else
				img_submenu_arrow.setVisibility(View.INVISIBLE);
			
			// Forwards the new state with this item as source; ResourceMonitorSubmenu uses it to
			// keep a single selection.
			if(listener!=null)
				listener.notifyChanged(ResourceMonitorSubmenuItem.this,isChecked);
		}	
	}
}

/*
 * A toggle-style submenu entry made of a ToggleButton, a text label and an arrow image that is
 * visible only while the toggle is checked. The two-argument constructor reads the background,
 * checked state, text, text size and color from XML attributes, then calls init. init inflates the
 * layout once, caches the children and applies those values. Each toggle change shows or hides the
 * arrow and tells the registered listener. setCheckedState reruns init with a new state.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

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
	private ToggleButton togglebtn_submenu_item;
	//normal image
	private Drawable drawable_submenu_item;
	private boolean state_checked = false;
	private static boolean DEFAULT_SUBMENU_ITEM_CHECKSTATE = false;//checked state used when the attribute is not set
	protected static final int DEFAULT_TEXTSIZE = 10;
	private String text_submenu_item;
	private int textsize_submenu_item = DEFAULT_TEXTSIZE;//user description textsize  default=10
	private ColorStateList textcolor_submenu_item;//user description textcolor
	
	
	//arrow image and text
	private ImageView icon_imageview ,img_submenu_arrow;
	private TextView textview;
	
	
	//content view
	private View contentview;
	private ItemCheckedStateChangedListener listener;
	private int tempSize = 20;
	private Context context;
	
	/**
	 * Only the two-argument constructor reads attributes and calls init. With the other two
	 * constructors, the layout is not inflated until setCheckedState runs.
	 */
	public ResourceMonitorSubmenuItem(Context context) {
		super(context);
	}
	
	public ResourceMonitorSubmenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray a =context.obtainStyledAttributes(attrs, R.styleable.ResourceMonitorSubmenuItem);
		
		// Values are read by position in the styleable array: 0 background, 1 checked, 2 text, 3
		// text size, 4 text color.
		drawable_submenu_item =a.getDrawable(0);
		state_checked = a.getBoolean(1, DEFAULT_SUBMENU_ITEM_CHECKSTATE);
		text_submenu_item = a.getString(2);
		// The default is taken as 10 pixels, and init applies the size in pixel units.
		textsize_submenu_item = a.getDimensionPixelSize(3, DEFAULT_TEXTSIZE);
		textcolor_submenu_item = a.getColorStateList(4);
		a.recycle();
		init(context);
	}
	public ResourceMonitorSubmenuItem(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
	}
	
	private void init(Context context) {
		if(contentview==null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentview = inflater.inflate(R.layout.widget_resourcemonitor_submenu_item, this,true);
		}
		if(togglebtn_submenu_item==null)
		{
			togglebtn_submenu_item = (ToggleButton)contentview.findViewById(R.id.togglebutton_submenu_item);
		}
		if(drawable_submenu_item != null)
		{
			//Check if user is setting image for submenu_item
			togglebtn_submenu_item.setBackgroundDrawable(drawable_submenu_item);
		}
		// On the first call no change listener is attached yet, so the starting state triggers no
		// callback. On later calls the listener from the previous init is still attached. A
		// changed state therefore updates the arrow and notifies the listener before a new
		// listener replaces the old one.
		togglebtn_submenu_item.setChecked(state_checked);
		togglebtn_submenu_item.setOnCheckedChangeListener(new submenu_item_oncheckedchangelistener());
		
		if(img_submenu_arrow == null)
		{
			img_submenu_arrow = (ImageView)contentview.findViewById(R.id.img_submenu_arrow);
		}
		if(togglebtn_submenu_item.isChecked())
		{
			img_submenu_arrow.setVisibility(View.VISIBLE);
		}
		else
		{
			img_submenu_arrow.setVisibility(View.INVISIBLE);
		}
		textview = (TextView)contentview.findViewById(R.id.textview_submenu_item);
		if(text_submenu_item != null)
		{
			textview.setText(text_submenu_item);
		}
		else
		{
			textview.setText("");
		}
		textview.setGravity(Gravity.CENTER_HORIZONTAL);
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize_submenu_item);
		if(textcolor_submenu_item != null)
		{
			textview.setTextColor(textcolor_submenu_item);
		}
	}
	
	class submenu_item_oncheckedchangelistener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
			if(img_submenu_arrow==null)
			{
				init(context);
			}
			if(isChecked)
			{
				img_submenu_arrow.setVisibility(View.VISIBLE);
			}
			else
			{
				img_submenu_arrow.setVisibility(View.INVISIBLE);
			}
			
			if(listener !=null)
			{
				listener.notifyChanged(ResourceMonitorSubmenuItem.this, isChecked);
			}
		}	    
	}
	
	
	public void setCheckedState(boolean checked) {
		this.state_checked = checked;
		init(getContext());
	}
	
	public void setItemCheckedStateChangedListener(ItemCheckedStateChangedListener listener)
	{
		this.listener = listener;
	}
	/**
	 * Returns the state last set by the attribute or by setCheckedState. Taps on the toggle do not
	 * update it.
	 */
	public boolean getCheckedState() {
		return state_checked;
		
	}
	public interface ItemCheckedStateChangedListener//notified when this item's checked state changes
	{
		void notifyChanged(ResourceMonitorSubmenuItem item, boolean select);
	}
}

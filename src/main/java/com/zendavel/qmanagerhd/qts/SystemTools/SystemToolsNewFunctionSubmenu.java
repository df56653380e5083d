/*
 * Keeps three CheckedTextView children as a single-choice function menu and tells an
 * ItemSelectedListener which one was chosen. Item clicks go through onClick to setItemChecked.
 * That method builds the item array and attaches the click listeners on its first call, so clicks
 * have no effect before then.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class SystemToolsNewFunctionSubmenu extends LinearLayout implements View.OnClickListener{
	
	private CheckedTextView[] item_array;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Starts at 0, so init checks the first item; a first setItemChecked call for that same item
	 * then returns without notifying the listener.
	 */
	private int index_item_checked = 0;
	
	private boolean earlyLogin = true;
	
	
	public SystemToolsNewFunctionSubmenu(Context context) {
		super(context);
	}
	public SystemToolsNewFunctionSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}     
	
	private void init()
	{
		if(item_array == null)
		{
			item_array = new CheckedTextView[getChildCount()];
	        item_array[0] = (CheckedTextView)findViewById(R.id.systemtools_function_externalstoragedevice);
	        item_array[1] = (CheckedTextView)findViewById(R.id.systemtools_function_blocklist);
	        item_array[2] = (CheckedTextView)findViewById(R.id.systemtools_function_system);
		}

        for(int count=0 ; count< item_array.length ; count++)
        {
        	item_array[count].setOnClickListener(this);
        }
        if(item_array[index_item_checked]!=null)
        {
        	item_array[index_item_checked].setChecked(true);
        }
	}
	public void setItemChecked(int view_id,boolean flag)
	{
		if(item_array == null)
		{
			init();
		}
		// A view found by id but not in item_array still gets through: every item is unchecked,
		// the index is kept, and the listener gets the previously chosen item.
		View view = findViewById(view_id);
		if(view == null)
        	return;
		// Choosing the current item again is ignored, so the listener fires only when the choice
		// changes.
		if(index_item_checked >=0 && view == item_array[index_item_checked] )
			return;
		for(int count = 0; count<item_array.length ; count++)
    	{
    		if(view != item_array[count])
    			item_array[count].setChecked(false);
    		else
    		{
    			index_item_checked = count;
    			item_array[index_item_checked].setChecked(true);
    			
    		}
    	}
		// The listener runs after all check states are settled and receives the item now at
		// index_item_checked.
		if(itemselectedlistener!=null)
		{
			itemselectedlistener.itemselected(item_array[index_item_checked]);
		}
	}
	public void setItemSelectedListener(ItemSelectedListener itemselectedlistener)
	{
		this.itemselectedlistener = itemselectedlistener;
	}
	public interface ItemSelectedListener
	{
		public void itemselected(CheckedTextView view);
	}
	public void onClick(View v) {
		setItemChecked(v.getId(),true);
	}
}

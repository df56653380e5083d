/*
 * Turns a row of four CompoundToggleButton children (error, warning, info, all) into a
 * single-choice message type filter and reports the chosen button to an ItemSelectedListener. A
 * selection arrives either through setItemChecked, called with a view id, or through
 * notifyChanged, the callback that init registers on every button. Both methods share item_array
 * and index_item_checked, and either one builds the array lazily on its first call.
 */
package com.zendavel.qmanagerhd.qts.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class SystemMessageTypeFilter extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener{
	
	private CompoundToggleButton[] item_array;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Index of the chosen button; it defaults to 0, the error button, unless the first
	 * setItemChecked call names the all button.
	 */
	private int index_item_checked = 0;
	
	private boolean earlyLogin = true;
	
	public SystemMessageTypeFilter(Context context) {
		super(context);
	}
	public SystemMessageTypeFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}    
	private void init()
	{
		if(item_array == null)
		{
			item_array = new CompoundToggleButton[getChildCount()];
	        item_array[0] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_error);
	        item_array[1] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_warning);
	        item_array[2] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_info);
	        item_array[3] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_all);
		}

        for(int count=0 ; count< item_array.length ; count++)
        {
        	item_array[count].setItemCheckedStateChangedListener(this);
        }
        if(item_array[index_item_checked]!=null)
        {
        	item_array[index_item_checked].setChecked(true);
        }
	}
	public void setItemChecked(int view_id,boolean flag)
	{
		boolean first_enter_flag = false;
		if(item_array == null)
		{
			// Set before init so that init checks the all button instead of item 0 on the very
			// first call.
			if(view_id == R.id.systemmessage_type_all)
				index_item_checked = 3;
			init();
			// Marks the first call, in which the named item is checked without notifying the
			// listener.
			first_enter_flag = true;
		}
		
		// An id that matches no item unchecks every item and leaves index_item_checked as it was.
		for(int count = 0; count<item_array.length ; count++)
    	{
    		if(item_array[count].getId() != view_id)
    			item_array[count].setChecked(false);
    		else
    		{
    			// Choosing an item that is already checked, with flag true, notifies the listener
    			// instead of calling setChecked on it.
    			if(!first_enter_flag && flag && item_array[count].isChecked())
    			{
    				if(itemselectedlistener!=null)
    				{
    					itemselectedlistener.itemselected(item_array[count]);
    				}
    			}
    			else
    			{
    				item_array[count].setChecked(true);
    			}
    			index_item_checked = count;
    			
    		}
    	}
	}
	public void setItemSelectedListener(ItemSelectedListener itemselectedlistener)
	{
		this.itemselectedlistener = itemselectedlistener;
	}
	public interface ItemSelectedListener
	{
		public void itemselected(CompoundToggleButton view);
	}
	public void notifyChanged(CompoundToggleButton view, boolean isChecked) 
	{
		if(item_array == null || item_array[index_item_checked] == null)
			init();
        boolean change_flage = false;
        // change_flage is true when the reporting button is not the current one. For example, with
        // current index 0 and item 2 reporting checked, the index becomes 2, item 2 is checked,
        // the listener gets item 2, and the loop below unchecks items 0, 1 and 3.
        if(view != item_array[index_item_checked])
        {
        	change_flage = true;
        }
		if(isChecked)
    	{
			for(int count = 0; count<item_array.length ; count++)
	    	{
	    		if(view == item_array[count])
	    			index_item_checked = count;
	    	}
	    	item_array[index_item_checked].setChecked(true);
	    	
	    	if(itemselectedlistener!=null && change_flage)
	    	{
	    		itemselectedlistener.itemselected(view);
	    	}
	    	// the already checked item still notifies the listener once
	    	else if(itemselectedlistener!=null && !change_flage && earlyLogin)
	    	{
	    		earlyLogin = false;
	    		itemselectedlistener.itemselected(view);
	    	}
    	}
    	else if(!change_flage)
    	{
    		// When the current button reports unchecked, it is checked again, so this callback
    		// never clears the choice; an unchecked report from any other button only passes
    		// through the loop below.
    		item_array[index_item_checked].setChecked(true);
    	}
		for(int count = 0; count<item_array.length ; count++)
		{
			if(count !=index_item_checked)
				item_array[count].setChecked(false);
		}
	}
}

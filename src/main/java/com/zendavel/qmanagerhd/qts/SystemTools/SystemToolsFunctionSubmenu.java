/*
 * Makes three CompoundToggleButton children act as a single-choice function menu and reports the
 * chosen button to an ItemSelectedListener. Callers pick an item by view id through
 * setItemChecked, while each button reports its own state changes to notifyChanged, which init
 * registers on every button. Both methods run init lazily. init checks the item at
 * index_item_checked, and both methods move that index when a matching item is chosen.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class SystemToolsFunctionSubmenu extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener{
	
	private CompoundToggleButton[] item_array;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Starts at 0, so init checks the first button.
	 */
	private int index_item_checked = 0;
	
	private boolean earlyLogin = true;
	
	public SystemToolsFunctionSubmenu(Context context) {
		super(context);
	}
	public SystemToolsFunctionSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}    
	private void init()
	{
		if(item_array == null)
		{
			// Only slots 0 to 2 are filled by id, so the layout needs at least three children.
			item_array = new CompoundToggleButton[getChildCount()];
	        item_array[0] = (CompoundToggleButton)findViewById(R.id.systemtools_function_externalstoragedevice);
	        item_array[1] = (CompoundToggleButton)findViewById(R.id.systemtools_function_blocklist);
	        item_array[2] = (CompoundToggleButton)findViewById(R.id.systemtools_function_system);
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
			init();
			// On the first call the named item is checked silently, and this call never notifies
			// the listener.
			first_enter_flag = true;
		}
		
		for(int count = 0; count<item_array.length ; count++)
    	{
    		if(item_array[count].getId() != view_id)
    			item_array[count].setChecked(false);
    		else
    		{
    			// A later call for an item that is already checked, with flag true, notifies the
    			// listener without calling setChecked on that item.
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
        // Example: with current index 1 and button 0 reporting unchecked, change_flage is true and
        // isChecked is false. Nothing is rechecked, and the loop below unchecks buttons 0 and 2,
        // so button 1 stays the choice.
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
	    	
	    	// A button missing from item_array also counts as a change: the index stays put, but
	    	// the listener receives that button.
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
    		// The current button reporting unchecked is checked again, so the choice cannot be
    		// cleared through this callback.
    		item_array[index_item_checked].setChecked(true);
    	}
		for(int count = 0; count<item_array.length ; count++)
		{
			if(count !=index_item_checked)
				item_array[count].setChecked(false);
		}
	}
}

/*
 * Keeps three toggle buttons acting as a single-choice menu, where one button stays checked and a
 * listener is told which one the user picked. init collects the buttons the first time
 * setItemChecked or notifyChanged needs them, and registers this view as their listener.
 * notifyChanged keeps the single selection by re-checking the current button when it is unchecked
 * and unchecking all the others. setItemChecked lets callers pick a button by its view id.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class PrivilegesSettingFunctionSubmenu extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener {
	private CompoundToggleButton[] item_array;
	private int index_item_checked = 0;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Lets the first notifyChanged on the button that is already selected still reach the listener
	 * once; after that, re-checking the current button reaches it only through setItemChecked.
	 */
	private boolean earlyLogin = true;
	public interface ItemSelectedListener{
		public void itemselected(CompoundToggleButton ctb);
	}
	
	public PrivilegesSettingFunctionSubmenu(Context context)
	{		
		super(context);
	}

	public PrivilegesSettingFunctionSubmenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	private void init(){
		int i;
		
		if(item_array == null){
			// Sized by the child count but filled from three fixed ids, so the layout is expected
			// to hold just these three buttons.
			item_array = new CompoundToggleButton[this.getChildCount()];
			item_array[0] = (CompoundToggleButton) findViewById(R.id.privilege_user_list);
			item_array[1] = (CompoundToggleButton) findViewById(R.id.privilege_group_list);
			item_array[2] = (CompoundToggleButton) findViewById(R.id.privilege_folder_list);		
		}
		
		for(i=0;i<item_array.length;i++)
    		item_array[i].setItemCheckedStateChangedListener(this);
		
		if(item_array[index_item_checked] != null){
			item_array[index_item_checked].setChecked(true);				
		}				
	}
	
	public void setItemChecked(int id,boolean result){
		boolean do_init = false;
		
		if(item_array == null){
			do_init = true;
			init();
		}
        for(int i=0;i<item_array.length ;i++){
        	if(item_array[i].getId() == id){
        		// Outside the first call, an already checked button gets no setChecked; the
        		// listener is called directly so that picking the current item again still reports
        		// it.
        		if((do_init==true)||result==false||item_array[i].isChecked() == false)       			
        			item_array[i].setChecked(true);
        		else{
        			if(itemselectedlistener != null)
        				itemselectedlistener.itemselected(item_array[i]);
        		}
        		// updated after setChecked so notifyChanged still sees the previous selection
        		index_item_checked = i;
        	}
        	else
        		item_array[i].setChecked(false);
        }	
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener){
		itemselectedlistener = listener;
	}

	@Override
	public void notifyChanged(CompoundToggleButton item, boolean result) {
		boolean listener_target = false;
		
		if(item_array == null || item_array[index_item_checked] == null)
			init();
		
		if(item != item_array[index_item_checked])
			listener_target = true;
		if(result){
			for(int i=0;i<item_array.length;i++){
				if(item == item_array[i])
					index_item_checked = i; 				
			}
			item_array[index_item_checked].setChecked(true);
			if(itemselectedlistener != null && listener_target == true)
				itemselectedlistener.itemselected(item);
			else if(itemselectedlistener != null && listener_target == false && earlyLogin == true){
				earlyLogin = false;
				itemselectedlistener.itemselected(item);
			}
		}
		else{
			// Unchecking the current button is undone, so the menu never ends with nothing
			// selected.
			if(listener_target == false){
				item_array[index_item_checked].setChecked(true);
			}
		}
		
        for(int i=0;i<item_array.length;i++)
        	if(i != index_item_checked)
        		item_array[i].setChecked(false);		
	}
}

/*
 * Keeps a row of CheckedTextView children working as a single-choice menu, where at most one item
 * is checked and a listener hears about each change of choice. Item clicks go through onClick into
 * setItemChecked. That method builds the item array and attaches the click listeners on its first
 * call, so item clicks do nothing until setItemChecked has been called once from outside.
 */
package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.Arrays;

import com.zendavel.qmanager.R;

public class ApplicationAPPCenterSubmenu extends LinearLayout implements View.OnClickListener{
	
	private CheckedTextView[] item_array;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Index into item_array of the checked item; -1 means none yet, so the first valid call always
	 * checks an item and notifies the listener.
	 */
	private int index_item_checked = -1;
	
	private boolean earlyLogin = true;
	
	public ApplicationAPPCenterSubmenu(Context context) {
		super(context);
	}
	public ApplicationAPPCenterSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}     
	
	private void init()
	{
		if(item_array == null)
		{
			// The array is sized by child count, but only slots 0 and 1 are filled by id, so the
			// layout needs at least two children.
			item_array = new CheckedTextView[getChildCount()];
	        item_array[0] = (CheckedTextView)findViewById(R.id.applicationappcenter_function_application);
	        item_array[1] = (CheckedTextView)findViewById(R.id.applicationappcenter_function_appcenter);
		}

        for(int count=0 ; count< item_array.length ; count++)
        {
        	item_array[count].setOnClickListener(this);
        }
	}
	/**
	 * flag is not read. Only the ids of the items are accepted.
	 */
	public void setItemChecked(int view_id,boolean flag)
	{
		if(item_array == null)
		{
			init();
		}
		View view = findViewById(view_id);
		if(view == null)
        	return;
		// A view id that belongs to no menu item is ignored, and the checked state stays
		// untouched.
		if(Arrays.asList(item_array).indexOf(view) < 0)
			return;
		// Picking the already checked item returns early, so the listener is not told again about
		// the same choice.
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

/*
 * Keeps four CompoundToggleButtons as a single choice and tells the ItemSelectedListener when the
 * choice moves to another button. Buttons report changes through notifyChanged, which records the
 * new index, rechecks the selected button if it was unchecked, and unchecks the others.
 * setItemChecked selects by view id. Its first call runs init, which collects the buttons and
 * registers this class as their listener.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class DownloadStationTypeFilter extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener
{
	private CompoundToggleButton[] item_array;
	private int index_item_checked = 0;	
	private ItemSelectedListener  itemselectedlistener;
	/**
	 * Lets one report for the button that is already selected reach the listener, such as a check
	 * of button 0 after init; it is then cleared, so later re-checks stay silent.
	 */
	private boolean earlyLogin = true; 

	public DownloadStationTypeFilter(Context context) 
	{
		super(context);
	}

	public DownloadStationTypeFilter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private void init()
	{
		if(item_array == null)
		{
			item_array = new CompoundToggleButton[getChildCount()];
			item_array[0] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_downloading);
			item_array[1] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_completed);
			item_array[2] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_active);
			item_array[3] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_inactive);
		}
		for(int indexitem = 0; indexitem < item_array.length; indexitem++)
		{
			item_array[indexitem].setItemCheckedStateChangedListener(this);
		}
		if(item_array[index_item_checked] != null)
			item_array[index_item_checked].setChecked(true);
	}
	
	public void setItemChecked(int id, boolean boolean_want)
	{
		// Marks that init ran in this call, so the target is checked through setChecked even if
		// init already checked it.
		boolean init = false;
		if(item_array == null)
		{
			init();
			init = true;
		}

		for(int i=0;i<item_array.length;++i)
		{
			if(item_array[i].getId() == id)
			{
				// re-selecting the already checked item only notifies the listener
				if(init || !boolean_want || !item_array[i].isChecked())
					item_array[i].setChecked(true);
				else if(itemselectedlistener != null)
					itemselectedlistener.itemselected(item_array[i]);

				index_item_checked = i;
			}
			else
				item_array[i].setChecked(false);
		}
		
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener)
	{
		itemselectedlistener = listener;
	}

	@Override
	public void notifyChanged(CompoundToggleButton button,boolean ischecked) {
		if(item_array == null || item_array[index_item_checked] == null)
			init();
		// Computed before index_item_checked moves, so it tells whether the report is about a
		// different button from the one selected until now.
		boolean notequal = button != item_array[index_item_checked];
		// Example: button 0 is selected and button 2 reports checked; notequal is true, the index
		// becomes 2, the listener gets button 2 and the final loop unchecks 0, 1 and 3.
		if(ischecked)
		{
			for(int i=0;i<item_array.length;++i)
			{
				if(button == item_array[i])
					index_item_checked = i;
			}
			
			item_array[index_item_checked].setChecked(true);

			if(itemselectedlistener != null && notequal)
				itemselectedlistener.itemselected(button);
			
			else if(itemselectedlistener != null && !notequal && earlyLogin )
			{
				earlyLogin = false;
				itemselectedlistener.itemselected(button);
			}
		}
		else
		{
			// the checked item cannot be unchecked directly
			if(!notequal)
			{
				item_array[index_item_checked].setChecked(true);
			}
		}
		// Runs in both branches, so only the button at index_item_checked stays checked.
		for(int indexitem = 0; indexitem < item_array.length; indexitem++)
		{
			if(indexitem != index_item_checked)
				item_array[indexitem].setChecked(false);
		}
	}

	public interface ItemSelectedListener
	{
		public void itemselected(CompoundToggleButton item);
	}

}

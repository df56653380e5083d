/*
 * Makes a group of three toggle buttons act like radio buttons: one stays checked, and selection
 * changes are reported to an ItemSelectedListener. The buttons are collected lazily by init, which
 * registers this view as each button's state listener and checks the button at index_item_checked.
 * setItemChecked, called from outside, and notifyChanged, called back by the buttons, both move
 * the checked index and uncheck every other button.
 */
package com.zendavel.qmanager.activity.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class SystemToolsFunctionSubmenu extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener
{
	private CompoundToggleButton[] item_array;

	private int index_item_checked = 0;

	// Lets the first check of the already selected item still notify the listener
	private boolean earlyLogin = true;
	
	private ItemSelectedListener itemselectedlistener;


	public SystemToolsFunctionSubmenu(Context context)
	{
		super(context);
	}

	public SystemToolsFunctionSubmenu(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	private void init()
	{
		if (item_array == null)
		{
			// The layout needs exactly three child views: fewer makes the assignments below go out
			// of bounds, and more leaves null slots that the listener loop dereferences.
			item_array = new CompoundToggleButton[getChildCount()];

			item_array[0] = (CompoundToggleButton) findViewById(R.id.systemtools_function_externalstoragedevice);
			
			item_array[1]= (CompoundToggleButton) findViewById(R.id.systemtools_function_blocklist );
			
			item_array[2]= (CompoundToggleButton) findViewById(R.id.systemtools_function_system);
		}

		for (int i = 0; i < item_array.length; i++)
		{
			item_array[i].setItemCheckedStateChangedListener(this);
		}

		// With the default index of 0, the external storage device button starts checked.
		if (item_array[index_item_checked] != null)
		{
			item_array[index_item_checked].setChecked(true);
		}
	}

	public void setItemChecked(int res_id, boolean notify)
	{
		boolean firstinit = false;

		if (item_array == null)
		{
			firstinit = true;

			init();
		}

		for (int i = 0; i < item_array.length; i++)
		{
			if (item_array[i].getId() == res_id)
			{
				// On the first call, firstinit blocks the listener here even when notify is true.
				// Later, re-selecting the already checked button with notify set reports it again
				// without changing state; otherwise the button is only checked.
				if (!firstinit && notify && item_array[i].isChecked())
				{
					if (itemselectedlistener != null)
						itemselectedlistener.itemselected(item_array[i]);
				}
				else
				{
					item_array[i].setChecked(true);
				}
				index_item_checked = i;
			}
			else
			{
				item_array[i].setChecked(false);
			}
		}
	}

	public void setItemSelectedListener(ItemSelectedListener itemselectedlistener)
	{
		this.itemselectedlistener = itemselectedlistener;
	}
	
	public interface  ItemSelectedListener
	{
		public void itemselected(CompoundToggleButton button);
	}

	@Override
	public void notifyChanged(CompoundToggleButton button, boolean itemcheckedstate)
	{
		boolean selectedchanged = false;

		if (item_array == null || item_array[index_item_checked] == null)
			init();
		
		// Compared before the index moves, so selectedchanged tells whether this button differs
		// from the previous selection.
		if (button != item_array[index_item_checked])
		{
			selectedchanged = true;
		}

		if (itemcheckedstate)
		{
			for (int i = 0; i < item_array.length; i++)
			{
				if (button == item_array[i])
				{
					index_item_checked = i;
				}
			}
			
			item_array[index_item_checked].setChecked(true);

			// A different button is always reported; the current one is reported only while
			// earlyLogin is still true, which this branch then clears.
			if (itemselectedlistener != null && selectedchanged == true)
				itemselectedlistener.itemselected(button);
			else if (itemselectedlistener != null && selectedchanged == false && earlyLogin == true){
				earlyLogin = false;
				itemselectedlistener.itemselected(button);
			}
		}
		else if (!selectedchanged)
		{
			item_array[index_item_checked].setChecked(true);
		}

		for (int i = 0; i < item_array.length; i++)
		{
			if (i != index_item_checked)
			{
				item_array[i].setChecked(false);
			}
		}
	}
}

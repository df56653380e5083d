/*
 * Keeps one of four CompoundToggleButton items (error, warning, info, all) checked and reports
 * selection changes to an ItemSelectedListener. Each button reports its state through
 * notifyChanged. That method moves index_item_checked to a newly checked button, re-checks the
 * selected button if it is unchecked, and unchecks the rest. setItemChecked selects by id from
 * code. Its first call also runs init, and if that call asks for the all button, init checks all
 * instead of error.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class SystemMessageTypeFilter extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener
{
	private CompoundToggleButton[] item_array;
	private ItemSelectedListener itemselectedlistener;
	private int index_item_checked = 0;
	/**
	 * True until the selected button is first checked again. That one event still notifies the
	 * listener, and later repeats do not.
	 */
	private boolean earlyLogin = true;
	
	public interface ItemSelectedListener
	{
		void itemselected(CompoundToggleButton item);
	}
	
	public SystemMessageTypeFilter(Context context) 
	{
		super(context);
	}
	
	public SystemMessageTypeFilter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
	}
	
	private void init()
	{
		if(item_array==null)
		{
			item_array = new CompoundToggleButton[this.getChildCount()];
			item_array[0] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_error);
			item_array[1] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_warning);
			item_array[2] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_info);
			item_array[3] = (CompoundToggleButton)findViewById(R.id.systemmessage_type_all);
		}
		
		for(int i=0;i<item_array.length;i++)
		{
			item_array[i].setItemCheckedStateChangedListener(this);
		}
		
		if(item_array[index_item_checked]!=null)
			item_array[index_item_checked].setChecked(true);
	}

	
	/**
	 * If the matching button is already checked and init did not just run, the listener is called
	 * directly. Otherwise the button is only set checked. Every button that does not match is
	 * unchecked, so an id with no match unchecks them all and leaves index_item_checked as it was.
	 */
	public void setItemChecked(int id,boolean needsetSelected)
	{
		boolean isInit = false;
		if(item_array==null)
		{
			// Index 3 is the all button. Setting it before init makes init check all instead of
			// error.
			if(id==R.id.systemmessage_type_all)
				index_item_checked = 3;
			init();
			isInit = true;
		}
		
		for(int i=0;i<item_array.length;i++)
		{
			if(item_array[i].getId()==id)
			{
				if(!isInit && needsetSelected && item_array[i].isChecked() )
				{
					if(itemselectedlistener!=null)
						itemselectedlistener.itemselected(item_array[i]);
				}
				else
				{
					item_array[i].setChecked(true);
				}
					
				index_item_checked = i;
			}	
			else
				item_array[i].setChecked(false);
		}
		
	}
	
	
	
	public void setItemSelectedListener(ItemSelectedListener itemselectedlistener)
	{
		this.itemselectedlistener = itemselectedlistener;
	}
	@Override
	public void notifyChanged(CompoundToggleButton curr, boolean isChecked) 
	{
		if(item_array==null || item_array[index_item_checked]==null)
			init();
		
		// True when the event comes from a button other than the selected one. It is computed
		// before the index moves.
		boolean sendnotify = curr!=item_array[index_item_checked];
		if(isChecked)
		{
			for(int i=0;i<item_array.length;i++)
			{
				if(curr == item_array[i])
					index_item_checked = i;
			}
			
			item_array[index_item_checked].setChecked(true);
			
			if(itemselectedlistener!=null && sendnotify)
				itemselectedlistener.itemselected(curr);
			else if(itemselectedlistener!=null && !sendnotify && earlyLogin){
				// the first check of the already selected item still notifies once
				earlyLogin = false;
				itemselectedlistener.itemselected(curr);
			}
		}
		else
		{
			// Unchecking the selected button is undone, so tapping it again cannot clear the
			// selection.
			if(!sendnotify)
				item_array[index_item_checked].setChecked(true);
		}
		
		// For example, with error (0) selected and info (2) checked, the index becomes 2, the
		// listener receives info, and error is unchecked here.
		for(int i=0;i<item_array.length;i++)
		{
			if(i!=index_item_checked)
				item_array[i].setChecked(false);
		}

	}
	
	
}

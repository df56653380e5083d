/*
 * Keeps one of two check items, event log and connection log, checked at a time, like a radio
 * group. The first setItemChecked call runs init, which finds the items, makes this view their
 * click handler and checks the item at index_item_checked. Clicks and setItemChecked then move the
 * check and pass the new item to the ItemSelectedListener.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class SystemMessageFunctionSubmenu extends LinearLayout implements View.OnClickListener
{
	private CheckedTextView[] item_array;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Index into item_array of the checked item; it starts at 0, so the event log item is checked
	 * first.
	 */
	private int index_item_checked = 0;
	private boolean earlyLogin = true;
	
	public interface ItemSelectedListener
	{
		void itemselected(CheckedTextView item);
	}
	
	public SystemMessageFunctionSubmenu(Context context) 
	{
		super(context);
	}
	
	public SystemMessageFunctionSubmenu(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private void init()
	{
		if(item_array==null)
		{
			item_array = new CheckedTextView[this.getChildCount()];
			item_array[0] = (CheckedTextView)findViewById(R.id.systemmessage_event_log);
			item_array[1] = (CheckedTextView)findViewById(R.id.systemmessage_connect_log);
		}
		
		for(int i=0;i<item_array.length;i++)
		{
			item_array[i].setOnClickListener(this);
		}
		
		if(item_array[index_item_checked]!=null)
			item_array[index_item_checked].setChecked(true);
	}

	/**
	 * Returns without notifying when the id is not found or is already checked. Otherwise it
	 * unchecks the other item, checks this one and calls the listener. For example, choosing
	 * connection log moves the index from 0 to 1.
	 */
	public void setItemChecked(int id,boolean needsetSelected)
	{
		if(item_array==null)
			init();
		
		View temp;
		
		temp = findViewById(id);
		
		if(temp==null)
			return;
		
		if(index_item_checked>=0 && temp==item_array[index_item_checked])
			return;
		
		for(int i=0;i<item_array.length;i++)
		{
			if(temp != item_array[i])
			{
				item_array[i].setChecked(false);
			}
			else
			{
				index_item_checked = i;
				item_array[i].setChecked(true);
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
	
	@Override
	public void onClick(View curr) 
	{		
		// A click is handled exactly as a call from code with the clicked view's id.
		setItemChecked(curr.getId(), true);
	}
}

/*
 * Keeps one of four check items (all, error, warning, info) checked at a time, like a radio group.
 * The first setItemChecked call runs init, which finds the items among the children, makes this
 * view their click handler and checks the item at index_item_checked. After that, clicks and
 * setItemChecked move the check to the chosen item and report it to the ItemSelectedListener.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class SystemMessageFilter extends LinearLayout implements View.OnClickListener
{
	/**
	 * Built by the first setItemChecked call; slots 0 to 3 hold the all, error, warning and info
	 * items in that order.
	 */
	private CheckedTextView[] item_array;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Index into item_array of the checked item; it starts at 0, so init checks all.
	 */
	private int index_item_checked = 0;
	private boolean earlyLogin = true;
	
	public interface ItemSelectedListener
	{
		void itemselected(CheckedTextView item);
	}
	
	public SystemMessageFilter(Context context) 
	{
		super(context);
	}
	
	public SystemMessageFilter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private void init()
	{
		if(item_array==null)
		{
			item_array = new CheckedTextView[this.getChildCount()];
			item_array[0] = (CheckedTextView)findViewById(R.id.filter_all);
			item_array[1] = (CheckedTextView)findViewById(R.id.filter_error);
			item_array[2] = (CheckedTextView)findViewById(R.id.filter_warning);
			item_array[3] = (CheckedTextView)findViewById(R.id.filter_info);
		}
		
		for(int i=0;i<item_array.length;i++)
		{
			item_array[i].setOnClickListener(this);
		}
		
		if(item_array[index_item_checked]!=null)
			item_array[index_item_checked].setChecked(true);
	}
	
	/**
	 * Returns silently for an id not found or for the item already checked. Otherwise it unchecks
	 * every other item and notifies once. For example, clicking warning while all is checked moves
	 * index_item_checked from 0 to 2.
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
		// Clicks go through setItemChecked with the clicked view's id, so a click and a call from
		// code behave alike.
		setItemChecked(curr.getId(), true);
	}
}

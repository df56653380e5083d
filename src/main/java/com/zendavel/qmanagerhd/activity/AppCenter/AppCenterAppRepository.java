/*
 * Makes a LinearLayout's children act as a single-choice group of CheckedTextViews. init collects
 * the children and registers this view as their click listener. A click goes through
 * setItemChecked, which checks that child, unchecks the others, records its index and notifies the
 * ItemSelectedListener.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class AppCenterAppRepository extends LinearLayout implements View.OnClickListener
{
	private int index_item_checked = 0;
	private ItemSelectedListener itemselectedlistener;
	private ArrayList<CheckedTextView> checkedTextViewArrayList;
	public boolean isNeedUpdate = true;
	
	public AppCenterAppRepository(Context context)
	{
		super(context);
	}
	public AppCenterAppRepository(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public AppCenterAppRepository(Context context, ArrayList<CheckedTextView> checkedTextViewArrayList)
	{
		super(context);
		this.checkedTextViewArrayList = checkedTextViewArrayList;
	}
	
	/**
	 * Every child must be a CheckedTextView or the cast throws. At least one child must exist,
	 * since the item at index_item_checked (0 on a new view) is looked up by index. Rebuilding the
	 * list replaces any list given to the constructor.
	 */
	public void init()
	{
		checkedTextViewArrayList = new ArrayList<CheckedTextView>();
		for(int i=0 ; i<getChildCount() ; i++)
		{
			checkedTextViewArrayList.add((CheckedTextView)this.getChildAt(i));
		}
		for(int i=0 ; i<checkedTextViewArrayList.size() ; i++)
		{
			checkedTextViewArrayList.get(i).setOnClickListener(this);
		}
		if (checkedTextViewArrayList.get(index_item_checked) != null)
        {

            checkedTextViewArrayList.get(index_item_checked).setChecked(true);
        }

		DebugLog.log("AppCenterAppRepository checkedTextViewArrayList = " + checkedTextViewArrayList.size());
	}
	
	public void setItemChecked(final int id, boolean performclick)
	{
		if(checkedTextViewArrayList == null)
		{
			init();
		}
		
		// An id not found in this view or its descendants makes the call a no-op.
		final View checkItem = findViewById(id);
		if(checkItem == null)
			return;
		DebugLog.log("isNeedUpdate = " + isNeedUpdate);
		// The first call proceeds even for the item already checked, so the listener hears the
		// initial selection. After that, choosing the checked item again returns early.
		if(isNeedUpdate)
		{
			isNeedUpdate = false;
		}
		else
		{
			if(index_item_checked >= 0 && checkItem == checkedTextViewArrayList.get(index_item_checked))
			{
				return;
			}
		}
		
		// Example: if index 0 is checked and the third child is chosen, every child except child 2
		// is unchecked, child 2 is checked and index_item_checked becomes 2.
		for(int i=0 ; i<checkedTextViewArrayList.size() ; i++)
		{
			if(checkItem != checkedTextViewArrayList.get(i))
			{
				checkedTextViewArrayList.get(i).setChecked(false);
			}
			else
			{
				index_item_checked = i;
				checkedTextViewArrayList.get(i).setChecked(true);
			}
		}
		
		if(itemselectedlistener != null)
		{
			itemselectedlistener.itemSelected(checkedTextViewArrayList.get(index_item_checked), index_item_checked);
		}
	}
	public void setItemSelectedListener(ItemSelectedListener listener)
	{
		itemselectedlistener = listener;
	}
	
	@Override
	public void onClick(View view)
	{
		setItemChecked(view.getId(),true);
	}
	
	/**
	 * Returns null when init has not run, the list is empty or no child has the id.
	 */
	CheckedTextView getItemById(int id)
	{
		if(checkedTextViewArrayList != null && checkedTextViewArrayList.size() > 0)
		{
			for(int i=0; i<checkedTextViewArrayList.size() ; i++)
			{
				if(checkedTextViewArrayList.get(i).getId() == id)
				{
					return checkedTextViewArrayList.get(i);
				}
			}
		}
		return null;
	}
	public interface ItemSelectedListener
	{
		/** 
		 * Called when item selected.
		 */
		void itemSelected(CheckedTextView view, int index);
	}
}

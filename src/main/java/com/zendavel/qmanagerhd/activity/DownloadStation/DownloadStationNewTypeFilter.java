/*
 * Makes a row of four checkable labels act as a single-choice filter: a tap checks one label,
 * unchecks the rest and tells the ItemSelectedListener. init collects the labels and attaches the
 * click listeners. It runs only from the first setItemChecked call, so taps do nothing until
 * outside code has called setItemChecked once.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class DownloadStationNewTypeFilter extends LinearLayout implements View.OnClickListener
{
	private CheckedTextView[] item_array;
	/**
	 * Index into item_array of the checked label; it starts at 0, the downloading label.
	 */
	private int index_item_checked = 0;	
	private ItemSelectedListener  itemselectedlistener;
	private boolean earlyLogin = true; 

	public DownloadStationNewTypeFilter(Context context) 
	{
		super(context);
	}

	public DownloadStationNewTypeFilter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private void init()
	{
		if(item_array == null)
		{
			// The array is sized by the child count, but only four slots are filled and the loop
			// below uses every slot, so the layout needs exactly four children.
			item_array = new CheckedTextView[getChildCount()];
			item_array[0] = (CheckedTextView)findViewById(R.id.downloadstation_type_downloading);
			item_array[1] = (CheckedTextView)findViewById(R.id.downloadstation_type_completed);
			item_array[2] = (CheckedTextView)findViewById(R.id.downloadstation_type_active);
			item_array[3] = (CheckedTextView)findViewById(R.id.downloadstation_type_inactive);
		}
		for(int indexitem = 0; indexitem < item_array.length; indexitem++)
		{
			item_array[indexitem].setOnClickListener(this);
		}
		if(item_array[index_item_checked] != null)
			item_array[index_item_checked].setChecked(true);
	}
	
	public void setItemChecked(int id, boolean boolean_want)
	{
		if(item_array == null)
			init();

		final View v = this.findViewById(id);
		if(v == null)
			return;

		// Choosing the label that is already checked returns here, so the listener is not told
		// again.
		if(index_item_checked >= 0 && v == item_array[index_item_checked])
			return;
		
		for(int i=0;i<item_array.length;++i)
		{
			if(v != item_array[i])
				item_array[i].setChecked(false);
			else
			{
				index_item_checked = i;
				item_array[i].setChecked(true);
			}
		}
		
		if(itemselectedlistener != null)
			itemselectedlistener.itemselected(item_array[index_item_checked]);
	}

	@Override
	public void onClick(View v) {
		setItemChecked(v.getId(), true);
	}

	public void setItemSelectedListener(ItemSelectedListener listener)
	{
		itemselectedlistener = listener;
	}

	public interface ItemSelectedListener
	{
		public void itemselected(CheckedTextView item);
	}

}

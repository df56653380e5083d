/*
 * Makes four CheckedTextView children act as a single-choice filter: tapping one checks it,
 * unchecks the rest and passes the newly checked child to the ItemSelectedListener. A tap on the
 * child already checked does nothing. The children are bound on the first setItemChecked call, and
 * index_item_checked holds the current choice, starting at the first child.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

/*
 * download station type button filter
 *
 *
 */
public class DownloadStationNewTypeFilter extends LinearLayout implements View.OnClickListener
{
	private CheckedTextView[] item_array = null;
	private int index_item_checked = 0;
	private ItemSelectedListener itemselectedlistener = null;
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
			// Sized by child count but filled with four ids, so the layout needs exactly four
			// children carrying these ids.
			item_array = new CheckedTextView[getChildCount()];
			item_array[0] = (CheckedTextView)findViewById(R.id.downloadstation_type_downloading);
			item_array[1] = (CheckedTextView)findViewById(R.id.downloadstation_type_completed);
			item_array[2] = (CheckedTextView)findViewById(R.id.downloadstation_type_active);
			item_array[3] = (CheckedTextView)findViewById(R.id.downloadstation_type_inactive);
		}
		// Click listeners are attached only here, so taps do nothing until setItemChecked has run
		// once.
		for(int i = 0; i < item_array.length; i++)
		{
			item_array[i].setOnClickListener(this);
		}
		if(item_array[index_item_checked] != null)
		{
			item_array[index_item_checked].setChecked(true);
		}
	}

	/**
	 * set item checked or unchecked
	 *
	 * @param id        &nbsp;: item id
	 * @param check &nbsp;: checked
	 */
	public void setItemChecked(int id, boolean check)
	{
		if(item_array == null)
		{
			init();
		}
		// Only the id matters; the check argument is not read.
		View item = findViewById(id);
		if(item != null)
		{
			// When the id names the item already checked, nothing changes and the listener is not
			// called.
			if(index_item_checked < 0 || item != item_array[index_item_checked])
			{
				for(int i = 0; i < item_array.length; i++)
				{
					if(item == item_array[i])
					{
						index_item_checked = i;
						item_array[i].setChecked(true);
					}
					else
					{
						item_array[i].setChecked(false);
					}
				}
				// The listener receives the item at index_item_checked; if the id matched none of
				// the four, the index is unchanged and all four were just unchecked.
				if(itemselectedlistener != null)
				{
					itemselectedlistener.itemselected(item_array[index_item_checked]);
				}
			}
		}
	}

	/**
	 * set itemselectedlistener
	 *
	 * @param itemselectedlistener
	 */
	public void setItemSelectedListener(ItemSelectedListener itemselectedlistener)
	{
		this.itemselectedlistener = itemselectedlistener;
	}

	public interface ItemSelectedListener
	{
		public void itemselected(CheckedTextView item);
	}

	@Override
	public void onClick(View v)
	{
		setItemChecked(v.getId(), true);
	}

}

/*
 * Keeps four CompoundToggleButton children as a single-choice filter and passes the chosen button
 * to an ItemSelectedListener. Check changes reported by the buttons arrive in notifyChanged, which
 * moves index_item_checked, re-checks the current button if it is unchecked, and unchecks every
 * other button. setItemChecked selects a button by id from code and binds the buttons on first
 * use.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

/*
 * download sation type button filter
 *
 *
 */
public class DownloadStationTypeFilter extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener
{
	private CompoundToggleButton[] item_array = null;
	private int index_item_checked = 0;
	private ItemSelectedListener itemselectedlistener = null;
	/**
	 * Stays true until notifyChanged reports the already current button as checked; that first
	 * report still reaches the listener, while later repeats do not.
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
			// Sized by child count but filled with four ids, so the layout needs exactly four
			// children carrying these ids.
			item_array = new CompoundToggleButton[getChildCount()];
			item_array[0] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_downloading);
			item_array[1] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_completed);
			item_array[2] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_active);
			item_array[3] = (CompoundToggleButton)findViewById(R.id.downloadstation_type_inactive);
		}
		for(int i = 0; i < item_array.length; i++)
		{
			item_array[i].setItemCheckedStateChangedListener(this);
		}

		if(item_array[index_item_checked] != null)
		{
			item_array[index_item_checked].setChecked(true);
		}
	}

	/**
	 * set item checked or unchecked
	 *
	 * @param id		&nbsp;: item id
	 * @param check	&nbsp;: checked
	 */
	public void setItemChecked(int id, boolean check)
	{
		// Local flag, separate from the field: true only on the call that binds the buttons.
		boolean earlyLogin = false;
		if(item_array == null)
		{
			init();
			earlyLogin = true;
		}
		for(int i = 0; i < item_array.length; i++)
		{
			if(item_array[i].getId() == id)
			{
				// setChecked(true) runs on the binding call, when check is false, or when the
				// button is unchecked; only reselecting an already checked button calls the
				// listener directly. Example: selecting the checked completed button again calls
				// itemselected with it.
				if(earlyLogin || !check || !item_array[i].isChecked())
				{
					item_array[i].setChecked(true);
				}
				else if(itemselectedlistener != null)
				{

					itemselectedlistener.itemselected(item_array[i]);
				}
				index_item_checked = i;
			}
			else
			{
				// If no id matches, every button ends unchecked and index_item_checked keeps its
				// old value.
				item_array[i].setChecked(false);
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
		public void itemselected(CompoundToggleButton item);
	}

	@Override
	public void notifyChanged(CompoundToggleButton button, boolean isChecked)
	{
		// Binds the buttons if no earlier call has.
		if(item_array == null || (item_array[index_item_checked] == null))
		{
			init();
		}
		// Taken before the index moves, so it tells whether the reporting button was already the
		// current choice.
		boolean notCurrentItem = (button != item_array[index_item_checked]);
		if(isChecked)
		{
			for(int i = 0; i < item_array.length; i++)
			{
				if(button == item_array[i])
				{
					index_item_checked = i;
				}

			}
			item_array[index_item_checked].setChecked(true);
			if(itemselectedlistener != null && notCurrentItem)
			{
				itemselectedlistener.itemselected(button);
			}
			//first time view download station need call currunt itemselect event
			else if(itemselectedlistener != null && !notCurrentItem && earlyLogin)
			{
				earlyLogin = false;
				itemselectedlistener.itemselected(button);
			}
		}
		else
		{
			// Unchecking the current button is undone by checking it again; unchecking another
			// button is left to the loop below.
			if(!notCurrentItem)
			{
				item_array[index_item_checked].setChecked(true);
			}
		}
		// Runs after both branches so only the current button remains checked.
		for(int i = 0; i < item_array.length; i++)
		{
			if(i != index_item_checked)
			{
				item_array[i].setChecked(false);
			}
		}
	}
}

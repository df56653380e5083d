/*
 * Runs a three-button submenu (user, group and folder lists) as a single-choice group, passing
 * each selection on to an optional listener. init collects the buttons by id, makes this layout
 * their state listener and checks the button at the stored index. Selections come either from code
 * through setItemChecked, matched by view id, or from the buttons through notifyChanged. Both
 * routes update index_item_checked and uncheck every other button.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class PrivilegesSettingFunctionSubmenu extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener{
	
	private CompoundToggleButton[] item_array;
	/**
	 * Position of the selected button in item_array, which defaults to the first one.
	 */
	private int index_item_checked = 0;
	/**
	 * Stays true until the listener has been told once about a re-check of the already-selected
	 * button.
	 */
	private boolean earlyLogin = true;
	
	public interface ItemSelectedListener
	{
		void itemselected(CompoundToggleButton view_item_selected);
	}
	
	private ItemSelectedListener itemselectedlistener;
	
	public PrivilegesSettingFunctionSubmenu(Context context) 
	{
			super(context);
	}
	
	public PrivilegesSettingFunctionSubmenu(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private void init()
	{
		if(item_array == null)
		{
			// Three ids fill an array sized by getChildCount, so the layout must have at least
			// three children.
			item_array = new CompoundToggleButton[this.getChildCount()];
			item_array[0] = (CompoundToggleButton)this.findViewById(R.id.privilege_user_list);
			item_array[1] = (CompoundToggleButton)this.findViewById(R.id.privilege_group_list);
			item_array[2] = (CompoundToggleButton)this.findViewById(R.id.privilege_folder_list);
		}
		for(int i=0; i < item_array.length; i++)
		{
			item_array[i].setItemCheckedStateChangedListener(this);
		}
		if(item_array[index_item_checked] != null)
		{
			item_array[index_item_checked].setChecked(true);
		}
	}
	
	public void setItemChecked(int view_item_checked_id, boolean isChecked)
	{
		boolean earlyInit = false;
		if(item_array == null)
		{
			init();
			earlyInit = true;
		}
		for(int i=0;i<item_array.length ; i++)
		{
			if(item_array[i].getId() == view_item_checked_id)
			{
				// Selecting an already-checked button re-sends it to the listener, unless init has
				// only just run. In every other case the button is checked without a listener
				// call.
				if(earlyInit == false && isChecked == true && item_array[i].isChecked())
				{
					if(itemselectedlistener != null)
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
				item_array[i].setChecked(false); //if not, set to false will cause two view are checked (selected)
			}
		}
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener)
	{
		this.itemselectedlistener = listener;
	}

	@Override
	public void notifyChanged(CompoundToggleButton view_item_been_changed, boolean isChecked)
	{
		if(item_array == null || item_array[index_item_checked] == null)
		{
			init();
		}
		//avoid that someone call notifyChanged but not extra set the item as checked item first  
		boolean earlyLogin = view_item_been_changed != item_array[index_item_checked];
		if(isChecked )
		{
			for(int i=0 ;i < item_array.length; i++ )
			{
				if(view_item_been_changed == item_array[i])
				{
					index_item_checked = i;
				}
			}
			item_array[index_item_checked].setChecked(true);
			// A switch to a different button always notifies the listener; the same button
			// notifies only while the field earlyLogin is still true.
			if(itemselectedlistener != null && earlyLogin == true)
				itemselectedlistener.itemselected(view_item_been_changed);
			else if(itemselectedlistener != null && earlyLogin == false &&  this.earlyLogin)
			{
				this.earlyLogin = false;
				itemselectedlistener.itemselected(view_item_been_changed);
			}
		}
		else
		{
			// An attempt to uncheck the current selection is undone, so exactly one button remains
			// checked.
			if(earlyLogin == false)
			{
				item_array[index_item_checked].setChecked(true);
			}
		}
			
		//to avoid have more that 1 view being selected
		for(int i=0 ;i < item_array.length ; i++ )
		{
			if(i != index_item_checked)
			{
				item_array[i].setChecked(false);
			}
		}
				
	}
}

/*
 * Implements a menu of CompoundToggleButton children that behave as a radio group: one remembered
 * index stays checked and every other item is unchecked. The item array is built lazily on the
 * first setItemChecked or notifyChanged call. User checks of a new item and programmatic
 * re-selection of the current one are both reported to the ItemSelectedListener.
 */
package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class ApplicationAPPCenterSubmenu extends LinearLayout
		implements CompoundToggleButton.ItemCheckedStateChangedListener {
	private CompoundToggleButton [] item_array;
	private ItemSelectedListener itemselectedlistener;
	/**
	 * Index of the selected item, kept across calls; it starts at the first item.
	 */
	private int index_item_checked = 0;
	/**
	 * Lets the first check event from the already selected item still reach the listener once.
	 */
	private boolean earlyLogin = true;

	public ApplicationAPPCenterSubmenu(Context context) {
		super(context);
	}

	public ApplicationAPPCenterSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init() {
		if (this.item_array == null) {
			// The array length comes from getChildCount while only slots 0 and 1 are filled, so
			// the loop below relies on the layout having exactly these two children.
			this.item_array = new CompoundToggleButton[this.getChildCount()];
			this.item_array[0] = (CompoundToggleButton) this.findViewById(R.id.applicationappcenter_function_application);
			this.item_array[1] = (CompoundToggleButton) this.findViewById(R.id.applicationappcenter_function_appcenter);
		}
		for (int i = 0; i < this.item_array.length; ++i)
			this.item_array[i].setItemCheckedStateChangedListener(this);
		
		if(this.item_array[this.index_item_checked] != null)
			this.item_array[this.index_item_checked].setChecked(true);
	}

	/**
	 * id is a view id. If it names the current, already checked item and update is true outside
	 * first setup, the listener is told again; otherwise that item is checked. Every other item is
	 * unchecked, and an unknown id unchecks all of them.
	 */
	public void setItemChecked(int id, boolean update) {
		boolean init = false;
		if (this.item_array == null) {
			init = true;//disable update item when first to init.
			init();
		}
		for(int i=0; i<this.item_array.length; ++i)
			if(this.item_array[i].getId() == id){//check the changed item is in the array. 
				if(!init && update && this.item_array[i].isChecked()){
					if(this.itemselectedlistener != null)
						this.itemselectedlistener.itemselected(this.item_array[i]);
				}else
					this.item_array[i].setChecked(true);
				this.index_item_checked = i;
			}
			else
				this.item_array[i].setChecked(false);
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener){
		this.itemselectedlistener = listener;
	}

	public interface ItemSelectedListener{
		public void itemselected(CompoundToggleButton item);
	}
	
	@Override
	public void notifyChanged(CompoundToggleButton item, boolean isChecked) {
		boolean itemChecked = false;
		if(this.item_array == null || this.item_array[this.index_item_checked] == null){//protect the unexpected initial process to avoid null pointer error
			init();
		}
		// True when the event comes from an item other than the current selection.
		if(item != this.item_array[this.index_item_checked]){
			itemChecked = true;
		}
		// Example: with index 0, checking item 1 moves the index to 1, notifies the listener, and
		// the final loop unchecks item 0.
		if (isChecked) {
			for(int i=0; i<this.item_array.length; ++i)
				if(item == this.item_array[i])
					this.index_item_checked = i;
			this.item_array[this.index_item_checked].setChecked(true);
			if(this.itemselectedlistener != null && itemChecked)
				this.itemselectedlistener.itemselected(item);
			else if(this.itemselectedlistener != null && !itemChecked && this.earlyLogin){
				this.earlyLogin = false;
				this.itemselectedlistener.itemselected(item);
			}
		}else{
			// Unchecking the current item is undone by checking it again, so the menu never ends
			// with nothing selected.
			if(!itemChecked)
				this.item_array[this.index_item_checked].setChecked(true);
		}
		
		for(int i=0; i<this.item_array.length; ++i)
			if(i != this.index_item_checked)
				this.item_array[i].setChecked(false);		
	}
}

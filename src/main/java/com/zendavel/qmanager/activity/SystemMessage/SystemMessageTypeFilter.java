/*
 * Makes four CompoundToggleButtons (error, warning, info, all) act as a single-choice filter and
 * reports the chosen one to an ItemSelectedListener. index_item_checked remembers the selected
 * button. init wires the buttons lazily on first use, and setItemChecked selects a button by view
 * id. notifyChanged reacts to each button's state change by keeping the remembered button checked
 * and unchecking the rest.
 */
package com.zendavel.qmanager.activity.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class SystemMessageTypeFilter extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener {
	private CompoundToggleButton[] item_array = null;
	private ItemSelectedListener itemselectedlistener = null;
	private int index_item_checked = 0;
	/**
	 * Lets a re-selection of the already selected button reach the listener once; notifyChanged
	 * clears it after that first time.
	 */
	private boolean earlyLogin = true;

	public SystemMessageTypeFilter(Context context) {
		super(context);
	}

	public SystemMessageTypeFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void init(){
		if( item_array == null){
			// The array length follows the child count, while slots 0 to 3 are filled in the order
			// error, warning, info, all; index_item_checked refers to this order.
			item_array = new CompoundToggleButton[this.getChildCount()];
			item_array[0] = (CompoundToggleButton) findViewById(R.id.systemmessage_type_error);
			item_array[1] = (CompoundToggleButton) findViewById(R.id.systemmessage_type_warning);
			item_array[2] = (CompoundToggleButton) findViewById(R.id.systemmessage_type_info);
			item_array[3] = (CompoundToggleButton) findViewById(R.id.systemmessage_type_all);
		}
		for(int i = 0;i < item_array.length;i++){
			item_array[i].setItemCheckedStateChangedListener(this);	
		}
		
		// Re-checks the remembered selection, which is 0 (error) unless setItemChecked chose 3
		// first.
		if( item_array[index_item_checked] != null){
			item_array[index_item_checked].setChecked(true);
		}
	}
	
	public void setItemChecked(int res_id,boolean update){
		boolean init = false;
		if( item_array == null){
			// On the first call, choosing "all" sets index 3 before init; any other id leaves init
			// to check index 0.
			if( res_id == R.id.systemmessage_type_all)
				index_item_checked = 3;
			init = true;
			init();
		}
		for(int i = 0;i < item_array.length;i++){
			if(item_array[i].getId() == res_id){
				// After setup, choosing an already checked button again with update true reports
				// it to the listener directly; otherwise the button is just checked.
				if( init == false && update == true && item_array[i].isChecked() ){
					if( itemselectedlistener != null )
						itemselectedlistener.itemselected(item_array[i]);
				}else{
					item_array[i].setChecked(true);
				}
				index_item_checked = i;
			}else{
				item_array[i].setChecked(false);
			}
		}
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener){
		this.itemselectedlistener = listener;
	}

	@Override
	public void notifyChanged(CompoundToggleButton item, boolean isChecked ) {
		boolean itemChecked = false;
		if( item_array == null || item_array[index_item_checked] == null){
			init();
		}
		// itemChecked is true when the changed button is not the current selection.
		if( item != item_array[index_item_checked] )
			itemChecked = true;
	
		// Example: with "all" (index 3) selected, checking error moves the index to 0, reports the
		// error button and unchecks the other three.
		if( isChecked ){
			for(int i = 0;i < item_array.length;i++){
				if( item == item_array[i]){
					index_item_checked = i;
				}
			}
			item_array[index_item_checked].setChecked(true);
			if( itemselectedlistener != null && itemChecked ){
				itemselectedlistener.itemselected(item);
			} else if( itemselectedlistener != null && itemChecked == false && earlyLogin == true ){
				earlyLogin = false;
				itemselectedlistener.itemselected(item);
			}
		}else{
			// Unchecking the current selection is undone, so tapping the selected button off
			// checks it again.
			if( itemChecked == false){
				item_array[index_item_checked].setChecked(true);
			}
		}
		
		for(int i = 0;i < item_array.length;i++){
			if( i != index_item_checked ){
				item_array[i].setChecked(false);
			}
		}
	}
	
	public interface ItemSelectedListener{
		public void itemselected(CompoundToggleButton item);
	}
}

/*
 * Keeps a row of toggle buttons acting as a single-choice filter in which one of four backup-type
 * buttons stays checked, and tells a registered listener about selections. init gathers the
 * buttons by id, registers this layout as each button's state listener and checks the remembered
 * index. setItemChecked selects a button by view id from code, while notifyChanged reacts to state
 * changes reported by the buttons themselves. Both paths share index_item_checked and then uncheck
 * every other button.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.TextToggleButton;

public class BackupStatusTypeFilter extends LinearLayout implements TextToggleButton.ItemCheckedStateChangedListener{
	
	private TextToggleButton[] item_array;
	/**
	 * Position in item_array of the selected button; it starts at 0, so the first button is
	 * checked when init runs.
	 */
	private int index_item_checked = 0;
	/**
	 * Allows one listener call when the already-selected button reports being checked; after that
	 * call it is cleared.
	 */
	private boolean earlyLogin = true;
	
	public interface ItemSelectedListener{
		void itemselected(TextToggleButton view_item_selected);
	}
	
	private ItemSelectedListener itemselectedlistener;
	
	public BackupStatusTypeFilter(Context context) 
	{
			super(context);
	}
	
	public BackupStatusTypeFilter(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	private void init(){
		if(item_array == null){
			DebugLog.log("this.getChildCount(): "+this.getChildCount());
			// The array is sized by the child count but filled from four fixed ids, so the layout
			// must hold at least those four children.
			item_array = new TextToggleButton[this.getChildCount()];
			item_array[0] = (TextToggleButton)this.findViewById(R.id.backupstatus_type_nastonas);
			item_array[1] = (TextToggleButton)this.findViewById(R.id.backupstatus_type_rsync);
			item_array[2] = (TextToggleButton)this.findViewById(R.id.backupstatus_type_rtrr);
			item_array[3] = (TextToggleButton)this.findViewById(R.id.backupstatus_type_externaldevice);			
		}
		for(int i=0; i < item_array.length; i++){
			item_array[i].setItemCheckedStateChangedListener(this);
		}
		if(item_array[index_item_checked] != null){
			item_array[index_item_checked].setChecked(true);
		}
	}
	
	public void setItemChecked(int view_item_checked_id, boolean isChecked){
		boolean earlyInit = false;
		if(item_array == null){
			init();
			earlyInit = true;
		}
		for(int i=0;i<item_array.length ; i++){
			if(item_array[i].getId() == view_item_checked_id){
				// The listener fires here only when the array already existed and the target is
				// already checked; otherwise the target is simply checked. A false isChecked never
				// unchecks the target.
				if(earlyInit == false && isChecked == true && item_array[i].isChecked()){
					if(itemselectedlistener != null)
						itemselectedlistener.itemselected(item_array[i]);
				}
				else {
					item_array[i].setChecked(true);
				}
				index_item_checked = i;
			}else
				item_array[i].setChecked(false); //if not, set to false will cause two view are checked (selected)
		}
	}
	
	public void setItemSelectedListener(ItemSelectedListener listener){
		this.itemselectedlistener = listener;
	}

	@Override
	public void notifyChanged(TextToggleButton view_item_been_changed, boolean isChecked) {
		if(item_array == null || item_array[index_item_checked] == null){
			init();
		}
		//avoid that someone call notifyChanged but not extra set the item as checked item first  
		boolean earlyLogin = (view_item_been_changed != item_array[index_item_checked]) ? true:false;
		if(isChecked ){
			for(int i=0 ;i < item_array.length; i++ ){
				if(view_item_been_changed == item_array[i]){
					index_item_checked = i;
				}
			}
			item_array[index_item_checked].setChecked(true);
			// A newly chosen button always reaches the listener, while a re-check of the current
			// button reaches it only once.
			if(itemselectedlistener != null && earlyLogin == true)
				itemselectedlistener.itemselected(view_item_been_changed);
			else if(itemselectedlistener != null && earlyLogin == false &&  this.earlyLogin){
				this.earlyLogin = false;
				itemselectedlistener.itemselected(view_item_been_changed);
			}
		}else{
			// Unchecking the selected button is refused by checking it again, so the group is
			// never left with nothing selected.
			if(earlyLogin == false){
				item_array[index_item_checked].setChecked(true);
			}
		}
			
		//to avoid have more that 1 view being selected
		for(int i=0 ;i < item_array.length ; i++ ){
			if(i != index_item_checked){
				item_array[i].setChecked(false);
			}
		}
				
	}
}

/*
 * Turns the TextToggleButton children of this layout into a single-choice group and reports
 * selections through ItemSelectedListener. The child array is built lazily on the first
 * setItemChecked or notifyChanged call, so the children must already be inflated by then. After
 * that, each child reports its toggles back through notifyChanged. The index of the checked child
 * is the shared state: setItemChecked moves it by view id, notifyChanged moves it by the toggled
 * view, and both then uncheck every other child.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanmetro.debugtools.DebugLog;
import com.melrator.widget.TextToggleButton;

public class PrivilegesSettingTypeFilter extends LinearLayout implements TextToggleButton.ItemCheckedStateChangedListener {
	private TextToggleButton[] item_array;
	/**
	 * Position in item_array of the one checked child; it starts at 0, so the first child is
	 * checked when the array is built.
	 */
	private int index_item_checked=0;
	/**
	 * Lets one re-selection of the already checked child reach the listener; it is cleared after
	 * that first time.
	 */
	private boolean earlyLogin = true;
	public PrivilegesSettingTypeFilter(Context context) {
		super(context);
	}
	public PrivilegesSettingTypeFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Collects the children in layout order, casts each to TextToggleButton, registers this as
	 * their listener and checks the child at the current index.
	 */
	private void initz(){
		if(item_array==null){
			DebugLog.log("this.getChildCount(): "+this.getChildCount());
			item_array= new TextToggleButton[this.getChildCount()];
			for(int i=0; i<item_array.length; i++){
				item_array[i]= (TextToggleButton)this.getChildAt(i);
			}
		}
		for(int i=0; i<item_array.length; i++){
			item_array[i].setItemCheckedStateChangedListener(this);
		}
		if(item_array[index_item_checked]!=null){
			item_array[index_item_checked].setChecked(true);
		}
	}
	public void setItemChecked(int child_view_id, boolean do_action){
		boolean is_init = false;
		if(item_array==null){
			is_init = true;
			initz();
		}
		for(int i=0; i<item_array.length; i++){
			if(item_array[i].getId() == child_view_id){
				// An already checked target with do_action set fires the listener directly,
				// because setChecked(true) would change nothing; the call that first built the
				// array never fires it.
				if((is_init == false) && do_action==true && item_array[i].isChecked() ){
					if(itemselectedlistener!=null){
						itemselectedlistener.itemselected(item_array[i]);
					}
				} else {
					item_array[i].setChecked(true);
				}
				index_item_checked = i;
			} else {
				item_array[i].setChecked(false);
			}
		}
	}
	public interface ItemSelectedListener {
		public void itemselected(TextToggleButton child_view);
	}
	private ItemSelectedListener itemselectedlistener;
	public void setItemSelectedListener(ItemSelectedListener listener){
		itemselectedlistener = listener;
	}
	@Override
	public void notifyChanged(TextToggleButton child_view, boolean isCheckedState) {
		if(item_array==null || item_array[index_item_checked]==null){
			initz();
		}
		// Computed before index_item_checked moves, so it compares against the previously checked
		// child.
		boolean isDifferentItemCheckedState = ((child_view != item_array[index_item_checked]));
		// With three children and index 0 checked, tapping child 2 sets the index to 2, fires the
		// listener and then unchecks children 0 and 1.
		if(isCheckedState){
			for(int i=0; i<item_array.length; i++){
				if(child_view == item_array[i]){
					index_item_checked = i;
				}
			}
			item_array[index_item_checked].setChecked(true);
			if(itemselectedlistener!=null && isDifferentItemCheckedState ){
				itemselectedlistener.itemselected(child_view);
			} else {
				if(itemselectedlistener!=null && (isDifferentItemCheckedState==false) && earlyLogin ){
					earlyLogin = false;
					itemselectedlistener.itemselected(child_view);
				}
			}
		}else{
			// Unchecking the current child re-checks it, so the group is never left with nothing
			// checked.
			if(isDifferentItemCheckedState==false){
				item_array[index_item_checked].setChecked(true);
			}
		}
		for(int i=0; i<item_array.length; i++){
			if(i!=index_item_checked){
				item_array[i].setChecked(false);
			}
		}
	}
}

/*
 * Makes seven submenu items behave like a radio group. The container registers itself as the
 * listener of every item and tracks a single checked index. When an item is checked, the container
 * records its index, unchecks all others and passes the item to the ItemSelectedListener.
 * setItemChecked selects an item by view id instead. The items are looked up lazily by id on first
 * use, in setItemChecked or notifyChanged.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.zendavel.qmanager.R;

public class ResourceMonitorSubmenu extends RelativeLayout implements ResourceMonitorSubmenuItem.ItemCheckedStateChangedListener{
	public interface ItemSelectedListener{
		public void itemselected(ResourceMonitorSubmenuItem submenuitem);
	}
	private ItemSelectedListener itemselectedlistener;
	private ResourceMonitorSubmenuItem [] item_array;
	/**
	 * Starts at 0, so the first item is checked when init runs.
	 */
	private int index_item_checked=0;
	public ResourceMonitorSubmenu(Context context) {
		super(context);
	}

	public ResourceMonitorSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ResourceMonitorSubmenu(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	private void init(){
		if(item_array==null){
			// Sized by the child count while seven slots are filled by id, so the layout is
			// expected to hold exactly these seven items.
			item_array=new ResourceMonitorSubmenuItem[getChildCount()];
			item_array[0]=(ResourceMonitorSubmenuItem)findViewById(R.id.resourcemonitorsubmenuitem_systeminfo);
			item_array[1]=(ResourceMonitorSubmenuItem)findViewById(R.id.resourcemonitorsubmenuitem_cpu);
			item_array[2]=(ResourceMonitorSubmenuItem)findViewById(R.id.resourcemonitorsubmenuitem_memory);
			item_array[3]=(ResourceMonitorSubmenuItem)findViewById(R.id.resourcemonitorsubmenuitem_disk);
			item_array[4]=(ResourceMonitorSubmenuItem)findViewById(R.id.resourcemonitorsubmenuitem_bandwidth);
			item_array[5]=(ResourceMonitorSubmenuItem)findViewById(R.id.resourcemonitorsubmenuitem_process);
			item_array[6]=(ResourceMonitorSubmenuItem)findViewById(R.id.resourcemonitorsubmenuitem_onlineusers);		
		}
		for(int i=0;i<item_array.length;i++){
			// Runs on every init call, re-registering this container with each item.
			item_array[i].setItemCheckedStateChangedListener(this);
		}
		if(item_array[index_item_checked]!=null)
			item_array[index_item_checked].setCheckedState(true);
	}
	public void setItemChecked(int res_id){
		if(item_array==null)
			init();
		
		for(int i=0;i<item_array.length;i++){
			if(item_array[i].getId()==res_id){
				item_array[i].setCheckedState(true);
				index_item_checked=i;
			}
			else
				item_array[i].setCheckedState(false);
		}
	}
	public void setItemSelectedListener(ItemSelectedListener _itemselectedlistener){
		itemselectedlistener=_itemselectedlistener;
	}
	@Override
	public void notifyChanged(ResourceMonitorSubmenuItem item,boolean isChecked){
		// Rebuilds the array when it is missing or the checked slot is empty.
		if(item_array==null || item_array[index_item_checked]==null)
			init();
		if(isChecked){
			for(int i=0;i<item_array.length;i++){
				if(item==item_array[i]){	
					index_item_checked=i;		
				}
			}
			Log.d("index_item_checked","result:"+index_item_checked);
			item_array[index_item_checked].setCheckedState(true);
			if(itemselectedlistener!=null)
				itemselectedlistener.itemselected(item);
		}
		else{
			// Unchecking the selected item is reverted, so tapping it again never leaves the group
			// with nothing checked.
			if(item==item_array[index_item_checked]){
				item_array[index_item_checked].setCheckedState(true);
			}
		}
		// Both branches end by forcing every other item unchecked, so only the item at
		// index_item_checked stays checked.
		for(int i=0;i<item_array.length;i++){
			if(i!=index_item_checked){
				item_array[i].setCheckedState(false);
			}
		}
	}
}

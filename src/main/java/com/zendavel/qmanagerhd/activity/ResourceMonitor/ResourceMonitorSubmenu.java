/*
 * Keeps seven checkable resource monitor menu items, and one stored index marks the checked one.
 * init finds the items, gives each a click handler and checks the item at the stored index. A
 * click goes through notifyChanged, which records the clicked item's index, checks it, notifies
 * the ItemSelectedListener and unchecks the rest. setItemChecked selects by view id without
 * notifying the listener.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class ResourceMonitorSubmenu extends LinearLayout {

	private CheckedTextView[] item_array;
	private int index_item_checked = 0;

	public interface ItemSelectedListener{
		void itemselected(CheckedTextView chekckedTextView);
	};

	private ItemSelectedListener itemselectedlistener;

	public ResourceMonitorSubmenu(Context context){
		super(context);
	}

	public ResourceMonitorSubmenu(Context context, AttributeSet attrs){
		super(context,attrs);
	}

	public ResourceMonitorSubmenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Looks items up inside resource_submenu_linearLayout when that container exists, otherwise
	 * directly among this layout's children.
	 */
	private void init(){
		
		if(item_array==null){
			View v  = findViewById(R.id.resource_submenu_linearLayout);
			if(v!=null){
				item_array = new CheckedTextView[7];
				item_array[0] = (CheckedTextView)v.findViewById(R.id.resourcemonitorsubmenuitem_systeminfo);
				item_array[1] = (CheckedTextView)v.findViewById(R.id.resourcemonitorsubmenuitem_cpu);
				item_array[2] = (CheckedTextView)v.findViewById(R.id.resourcemonitorsubmenuitem_memory);
				item_array[3] = (CheckedTextView) v.findViewById(R.id.resourcemonitorsubmenuitem_disk);
				item_array[4] = (CheckedTextView)v.findViewById(R.id.resourcemonitorsubmenuitem_bandwidth);
				item_array[5] = (CheckedTextView)v.findViewById(R.id.resourcemonitorsubmenuitem_process);
				item_array[6] = (CheckedTextView)v.findViewById(R.id.resourcemonitorsubmenuitem_onlineusers);
			}else {
				// This branch sizes the array by child count but fills seven fixed slots, so at
				// least seven children are needed.
				item_array = new CheckedTextView[getChildCount()];
				item_array[0] = (CheckedTextView)findViewById(R.id.resourcemonitorsubmenuitem_systeminfo);
				item_array[1] = (CheckedTextView)findViewById(R.id.resourcemonitorsubmenuitem_cpu);
				item_array[2] = (CheckedTextView)findViewById(R.id.resourcemonitorsubmenuitem_memory);
				item_array[3] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_disk);
				item_array[4] = (CheckedTextView)findViewById(R.id.resourcemonitorsubmenuitem_bandwidth);
				item_array[5] = (CheckedTextView)findViewById(R.id.resourcemonitorsubmenuitem_process);
				item_array[6] = (CheckedTextView)findViewById(R.id.resourcemonitorsubmenuitem_onlineusers);
			}
		}
		for(int i = 0;i < item_array.length;i++){
			
			// Every item shares one handler that forwards to notifyChanged as a list click.
			item_array[i].setOnClickListener(
					new OnClickListener(){

						@Override
                        public void onClick(View v) {
							notifyChanged((CheckedTextView)v,true);
						}
					}
				);
		}
		
		// Restores the check mark for the stored index after lookup, for example the first item
		// when none was chosen yet.
		if(item_array[index_item_checked]!=null){
			item_array[index_item_checked].setChecked(true);
		}
		
	}
	
	public void setItemChecked(int id){
		if(item_array==null){
			init();
		}
		for(int i=0; i<item_array.length; i++){
			// Matching is by view id. An id that no item has unchecks every item and leaves the
			// stored index unchanged.
			if(item_array[i].getId()==id){
				item_array[i].setChecked(true);
				index_item_checked = i;
			}else{
				item_array[i].setChecked(false);
			}
		}
	}

	public void setItemSelectedListener(ItemSelectedListener l){
		itemselectedlistener = l;
	}

	public void notifyChanged(CheckedTextView selected_Item,boolean bListClick){
		// Also reruns init if the item at the stored index was not found on an earlier lookup.
		if(item_array==null||item_array[index_item_checked]==null){
			init();
		}
		if(bListClick){
			for(int i=0;i<item_array.length;i++){
				// Matched by reference. An unknown view keeps the old index, so the old item stays
				// checked, yet the listener still receives the unknown view.
				if(selected_Item == item_array[i]){
					index_item_checked = i;
				}
			}
			Log.d("index_item_checked","result:"+index_item_checked);
			item_array[index_item_checked].setChecked(true);
			if(itemselectedlistener!=null){
				itemselectedlistener.itemselected(selected_Item);
			}
		}else{
			// Without a list click, the item is checked only if it is already the stored one;
			// otherwise only the unchecking below takes effect.
			if(selected_Item==item_array[index_item_checked]){
				item_array[index_item_checked].setChecked(true);
			}	
		}
		// Unchecks every item except the one at the stored index.
		for(int i=0;i<item_array.length;i++){
			if(i!=index_item_checked){
				item_array[i].setChecked(false);
			}
		}
	}	
}

/*
 * Turns a block of seven CheckedTextView items into a single-choice submenu and tells an
 * ItemSelectedListener when the user taps one. The items are looked up lazily, on the first call
 * to setItemChecked or notifyChanged, so those calls must come after the children are inflated.
 * index_item_checked is the shared state that records which item is checked. Each tap flows
 * through notifyChanged, which moves that index, checks the tapped item, notifies the listener and
 * unchecks every other item.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class ResourceMonitorSubmenu extends LinearLayout {

	/**
	 * Receives itemselected only from notifyChanged with isNotifyListener true; while null, taps
	 * still move the check mark silently.
	 */
	private ItemSelectedListener itemselectedlistener=null;
	/**
	 * Filled by init in a fixed order (system info, cpu, memory, disk, bandwidth, process, online
	 * users), so an array index is the meaning stored in index_item_checked.
	 */
	private CheckedTextView[] item_array;
	/**
	 * Starts at 0, so system info is the item checked by default.
	 */
	private int index_item_checked = 0;

	public ResourceMonitorSubmenu(Context context) {
		super(context);
	}

	public ResourceMonitorSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResourceMonitorSubmenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Looks the items up inside resource_submenu_linearLayout when that view exists, otherwise
	 * directly under this layout; the lookups only succeed once the children are inflated.
	 */
	private void init() {
		if(item_array==null) {
			View v = findViewById(R.id.resource_submenu_linearLayout);
			if(v!=null) {
				item_array = new CheckedTextView[7];
				item_array[0] = (CheckedTextView) v
						.findViewById(R.id.resourcemonitorsubmenuitem_systeminfo);
				item_array[1] = (CheckedTextView) v
						.findViewById(R.id.resourcemonitorsubmenuitem_cpu);
				item_array[2] = (CheckedTextView) v
						.findViewById(R.id.resourcemonitorsubmenuitem_memory);
				item_array[3] = (CheckedTextView) v
						.findViewById(R.id.resourcemonitorsubmenuitem_disk);
				item_array[4] = (CheckedTextView) v
						.findViewById(R.id.resourcemonitorsubmenuitem_bandwidth);
				item_array[5] = (CheckedTextView) v
						.findViewById(R.id.resourcemonitorsubmenuitem_process);
				item_array[6] = (CheckedTextView) v
						.findViewById(R.id.resourcemonitorsubmenuitem_onlineusers);
			}else {
				item_array = new CheckedTextView[getChildCount()];
				item_array[0] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_systeminfo);
				item_array[1] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_cpu);
				item_array[2] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_memory);
				item_array[3] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_disk);
				item_array[4] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_bandwidth);
				item_array[5] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_process);
				item_array[6] = (CheckedTextView) findViewById(R.id.resourcemonitorsubmenuitem_onlineusers);
			}
		}

		// Every item gets its own listener, so a tap on any of them both moves the check mark and
		// reaches the listener.
		for (int i = 0; i < item_array.length; i++) {
			item_array[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyChanged((CheckedTextView) v,true);
				}
			});
		}
		// Re-applies the remembered choice after binding; for example index 2 checks the memory
		// item.
		if(item_array[index_item_checked] != null)
			item_array[index_item_checked].setChecked(true);
	}

	/**
	 * Matches by view id, not by position, and never calls the listener; if resid matches no item,
	 * every item ends up unchecked while index_item_checked keeps its old value.
	 */
	public void setItemChecked(int resid) {
		if(item_array==null)
			init();

		for(int i=0;i<item_array.length;i++) {
			if(item_array[i].getId()==resid)	{
				item_array[i].setChecked(true);
				index_item_checked = i;
			} else
				item_array[i].setChecked(false);
		}
	}

	public void setItemSelectedListener(ItemSelectedListener itemselectedlistener) {
		this.itemselectedlistener = itemselectedlistener;
	}

	public void notifyChanged(CheckedTextView view,boolean isNotifyListener) {
		if(item_array==null || item_array[index_item_checked]==null)
			init();
		
		// A view that is not in item_array leaves the index unchanged, so the old item is checked
		// again, yet the listener is still called with that view.
		if(isNotifyListener) {
			for(int i=0;i<item_array.length;i++) {
				if(view==item_array[i])
					index_item_checked = i;
			}
			
			Log.d("index_item_checked", "result:" + index_item_checked);
			
			item_array[index_item_checked].setChecked(true);
			
			if(itemselectedlistener!=null)
				itemselectedlistener.itemselected(view);
		}else {
			// Without notification the index never changes; only the item that is already checked
			// is checked again.
			if(view==item_array[index_item_checked])
				item_array[index_item_checked].setChecked(true);
		}
		
		// Clearing every other item keeps at most one item checked, whichever branch ran.
		for(int i=0;i<item_array.length;i++) {
			if(i!=index_item_checked)
				item_array[i].setChecked(false);
		}
	}

	public interface ItemSelectedListener {
		/** 
		 * indicate which item is selected.
		 * 
		 * @param v - indicate the {@link android.widget.CheckedTextView CheckedTextView} be selected. 
		 */
		public void itemselected(CheckedTextView v);
	}
}

/*
 * Backs a ListView of deny-list rows, each a HashMap held in an ArrayList. getView inflates or
 * recycles a SystemToolsBlockingListItem and pushes three things into it: the remove-button flag,
 * the row's map with its position, and the shared listener. Rows come in at construction or are
 * appended later through setMessageList, and getList hands out the same list object the adapter
 * reads.
 */
package com.zendavel.qmanager.activity.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsBlockListAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<HashMap<String, Object>> blocklist = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater inflater;
	private SystemToolsBlockingListItem.ActionNotifyListener mListener;
	private boolean itemRemoveEnable = true;
	
	public SystemToolsBlockListAdapter(Context context){
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Copies the array's maps into the list in order; a null array leaves the empty list from the
	 * field initializer.
	 */
	public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] array_systemmessagelist){
		this(context);
		if (array_systemmessagelist != null){
			blocklist = new ArrayList<HashMap<String, Object>>();
			for (HashMap<String, Object>systemmessageitem:array_systemmessagelist){
				this.blocklist.add(systemmessageitem);
			}
		}
	}
		
	public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] array_systemmessagelist, SystemToolsBlockingListItem.ActionNotifyListener listener){
		this(context, array_systemmessagelist);
		this.mListener = listener;
	}
	
	/**
	 * Appends to the rows already held rather than replacing them, so passing the same array twice
	 * repeats its entries; a null array throws NullPointerException from the for-each.
	 */
	public void setMessageList(HashMap<String, Object>[] array_systemmessagelist){
		for (HashMap<String, Object>systemmessageitem:array_systemmessagelist){
			blocklist.add(systemmessageitem);
		}
	}
	
	/**
	 * Returns the adapter's own list rather than a copy, so edits made through it change what
	 * getCount and getView see.
	 */
	public ArrayList<HashMap<String, Object>> getList(){
		return blocklist;
	}
	
	@Override
	public int getCount() {
		return blocklist.size();
	}

	@Override
	public Object getItem(int position) {
		return blocklist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes when an earlier row is removed.
		return position;
	}
	
	@Override
	public View getView (int position, View convertView, ViewGroup parent){
		SystemToolsBlockingListItem item;
		
		if (convertView == null){
			item = (SystemToolsBlockingListItem) inflater.inflate(R.layout.widget_systemtools_blocklist_item, null, false);
		}else{
			item = (SystemToolsBlockingListItem) convertView;
		}
		// Must run before setData, because the two-argument setData reads this flag to show or
		// hide the remove button; recycled rows get the flag reapplied on every bind.
		item.setItemRemoveEnable(itemRemoveEnable);
		item.setData(blocklist.get(position), position);
		item.setActionNotifyListener(mListener);
		
		return (View)item;
	}
	
	public void setItemRemoveEnable(boolean value){
		itemRemoveEnable = value;
		DebugLog.log("itemRemoveEnable = " + itemRemoveEnable);
	}
}

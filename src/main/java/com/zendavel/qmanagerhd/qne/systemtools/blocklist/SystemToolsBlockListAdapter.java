/*
 * Backs a list of blocked addresses whose entries are string-keyed maps, turning each into a
 * SystemToolsBlockingListItem row. getView inflates a new row or reuses a recycled one, then
 * pushes the adapter-wide remove flag, the entry with its position, and the shared listener into
 * it. The flag must reach the row before the entry does, because the row reads it while binding to
 * decide whether the remove button shows. The list is held by reference, so edits made through
 * getList or a list passed to setList are what getCount and getView see next.
 */
package com.zendavel.qmanagerhd.qne.systemtools.blocklist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsBlockListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	private ArrayList<HashMap<String, Object>> blocklist = new ArrayList<HashMap<String, Object>>();
	private SystemToolsBlockingListItem.ActionNotifyListener mListener;
	private boolean itemRemoveEnable = true;
	private String filterKeyword = "";
	public SystemToolsBlockListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Copies each array element into a fresh list in array order; with a null array the list stays
	 * empty.
	 */
	public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] messageList){
		this(context);
		if(messageList != null){
			blocklist = new ArrayList<HashMap<String, Object>>();
			for(HashMap<String, Object> message:messageList){
				blocklist.add(message);
			}
		}
	}
	
	public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] messageList,SystemToolsBlockingListItem.ActionNotifyListener l){
		this(context,messageList);
		mListener = l;
	}
	
	/**
	 * Appends to whatever the list already holds rather than replacing it, so calling it twice
	 * with the same array leaves every entry listed twice.
	 */
	public void setMessageList(HashMap<String, Object>[] messageList){
		for(HashMap<String, Object> message:messageList){
			blocklist.add(message);
		}
	}
	
	public ArrayList<HashMap<String, Object>> getList(){
		return blocklist;
	}
	
	public void setList(ArrayList<HashMap<String, Object>> listItem){
		blocklist = listItem;
	}
	
	public int getCount(){
		return blocklist.size();
	}
	
	public Object getItem(int position){
		return blocklist.get(position);
	}
	
	/**
	 * The id is just the index, so it names a different entry once the list is edited.
	 */
	public long getItemId(int position){
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent){
		SystemToolsBlockingListItem item = null;
		if(convertView == null){
			item = (SystemToolsBlockingListItem) inflater.inflate(R.layout.qne_widget_system_tools_blocklist_item, null, false);
		}else{
			item = (SystemToolsBlockingListItem)convertView;
		}
		// Has to come before setData, which reads this flag to set the remove button's visibility.
		item.setItemRemoveEnable(itemRemoveEnable);
		item.setData(blocklist.get(position), position);
		item.setActionNotifyListener(mListener);
		return item;
	}

	/**
	 * Only rows bound after this call pick up the new value; rows already on screen keep their
	 * button state until they are rebound.
	 */
	public void setItemRemoveEnable(boolean itemRemoveEnable) {
		this.itemRemoveEnable = itemRemoveEnable;
		DebugLog.log("itemRemoveEnable = " + this.itemRemoveEnable);
	}
}

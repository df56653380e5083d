/*
 * Adapts a list of key/value maps to blocklist rows. Each map, its position, the remove-enabled
 * flag and an action listener are bound into a reused SystemToolsBlockingListItem view. The list
 * can be filled from an array at construction, appended to later, or swapped as a whole with
 * setList.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsBlockingListItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsBlockListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	private ArrayList<HashMap<String, Object>> blocklist;

	private String filterKeyword;

	private boolean itemRemoveEnable;

	private SystemToolsBlockingListItem.ActionNotifyListener mListener;

	public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] messageList,
									   SystemToolsBlockingListItem.ActionNotifyListener listener){
		this(context, messageList);
		this.mListener = listener;
	}

	public SystemToolsBlockListAdapter(Context context){
		itemRemoveEnable = true;
		blocklist = new ArrayList<>();
		filterKeyword = "";
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Copies the array's maps into a new list. A null array leaves the empty list from the base
	 * constructor.
	 */
	public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] messageList){
		this(context);
		if(messageList!=null){
			blocklist = new ArrayList<>();
			for(HashMap<String, Object> item:messageList){
				blocklist.add(item);
			}
		}
	}

	/**
	 * Appends to the current list rather than replacing it. The array must not be null.
	 */
	public void setMessageList(HashMap<String, Object>[] messageList){
		for(HashMap<String, Object> item:messageList){
			blocklist.add(item);
		}
	}

	public ArrayList<HashMap<String, Object>> getList(){
		return blocklist;
	}

	/**
	 * Keeps the caller's list itself, so later changes to it change what getCount and getView
	 * read.
	 */
	public void setList(ArrayList<HashMap<String, Object>> blocklist){
		this.blocklist = blocklist;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemToolsBlockingListItem item = null;
		// Recycled rows are fully rebound, including the flag and the listener, so none of the
		// values set here carry over from a previous position.
		if(convertView==null)
			item = (SystemToolsBlockingListItem) inflater.inflate(R.layout.widget_system_tools_blocklist_item, null,false);
		else
			item = (SystemToolsBlockingListItem) convertView;

		item.setItemRemoveEnable(itemRemoveEnable);
		item.setData(blocklist.get(position), position);
		item.setActionNotifyListener(mListener);
		return item;
	}

	/**
	 * Takes effect for rows bound by later getView calls.
	 */
	public void setItemRemoveEnable(boolean itemRemoveEnable){
		this.itemRemoveEnable = itemRemoveEnable;
		DebugLog.log("itemRemoveEnable = "+this.itemRemoveEnable);
	}
}

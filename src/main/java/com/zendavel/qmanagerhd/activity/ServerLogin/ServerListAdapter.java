/*
 * Backs the list of saved servers, where each entry is a map of server fields. For every position,
 * getView inflates a new row, writes the position into it, and fills it from the map's "name",
 * "hostip" and "login_id" values. It then hands the row the three notification handlers. Each row
 * copies the handler references when it is built, so the handlers should be set before the list
 * draws; a handler set later reaches only rows built afterwards.
 */
package com.zendavel.qmanagerhd.activity.ServerLogin;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerListAdapter extends BaseAdapter {

	public static final int MODE_NORMAL = 0;
	public static final int MODE_EDIT = 1;
	
	private Context context;
	private ArrayList<HashMap<String, Object>> arraylist_serverdata = new ArrayList<HashMap<String, Object>>();
	
	private int mMode = MODE_NORMAL;
	
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	private Handler mServerMoreEditNotifyHandler;
	
	/**
	 * Copies the array's element references into the list in order; a null array throws a
	 * NullPointerException, and an empty one gives an empty list.
	 */
	public ServerListAdapter(Context context, HashMap<String, Object>[] serverdata) {
		this.context = context;
		for(int i=0;i<serverdata.length;i++){
			arraylist_serverdata.add(serverdata[i]);
		}
	}
	
	public void setMode(int mode)
	{
		mMode = mode;
	}
	
	public void setServerMoreEditNotifyHandler(Handler handler)
	{
		mServerMoreEditNotifyHandler = handler;
	}
	
	public void setClickItemNotifyHandler(Handler handler)
	{
		mClickItemNotifyHandler = handler;
	}
	
	public void setLongClickItemNotifyHandler(Handler handler)
	{
		mLongClickItemNotifyHandler = handler;
	}
	
	@Override
	public int getCount() {
		return arraylist_serverdata.size();
	}

	@Override
	public Object getItem(int position) {
		return arraylist_serverdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so row 3 always has id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> data = arraylist_serverdata.get(position);
		
		// convertView is never read, so every call inflates and fills a new row.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);									
		ServerListItem item = (ServerListItem) inflater.inflate(R.layout.widget_server_item, null ,false);
		item.position = position;
		item.setServerData(data);
		// Each value must be a String or null; any other type throws ClassCastException here.
		item.setServerName((String) data.get("name"));
		item.setServerHostIP((String) data.get("hostip"));
		item.setServerUsername((String) data.get("login_id"));
		
		item.setServerMoreEditNotifyHandler(mServerMoreEditNotifyHandler);
		item.setClickItemNotifyHandler(mClickItemNotifyHandler);
		item.setLongClickItemNotifyHandler(mLongClickItemNotifyHandler);
		
		return item;
	}

}

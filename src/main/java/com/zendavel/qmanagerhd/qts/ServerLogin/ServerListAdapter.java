/*
 * Adapts an array of server maps, read under the keys "name", "hostip" and "login_id", into list
 * rows. The maps are added to an internal list in array order when the adapter is built. Each
 * getView call inflates a fresh row, hands it the map, its text and whichever three handlers are
 * stored at that moment. Handlers therefore need to be set before rows are built, because rows
 * made earlier keep the handlers they were given.
 */
package com.zendavel.qmanagerhd.qts.ServerLogin;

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
	public static final int MODE_NORMAL = 0, MODE_EDIT = 1;
	@SuppressWarnings("unchecked")
	private ArrayList<HashMap<String, Object>> arraylist_serverdata = new ArrayList();
	private Context context;
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	/**
	 * Written only by setMode; getView does not read it.
	 */
	private int mMode = MODE_NORMAL;
	public ServerListAdapter(Context context, HashMap<String, Object>[] serverdata) {
		this.context = context;
		for(int i=0;i<serverdata.length;++i)
			arraylist_serverdata.add(serverdata[i]);
	}
   
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public void setServerMoreEditNotifyHandler(Handler handler) {
		mServerMoreEditNotifyHandler = handler;
	}
	
	public void setClickItemNotifyHandler(Handler handler) {
		mClickItemNotifyHandler = handler;
	}
	
	public void setLongClickItemNotifyHandler(Handler handler) {
		mLongClickItemNotifyHandler = handler;
	}
	
	public int getCount() {
		return arraylist_serverdata.size();
	}
	
	public Object getItem(int position) {
		return arraylist_serverdata.get(position);
	}
	
	/**
	 * The position doubles as the id.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The recycled view argument is ignored, so each call inflates and fills a new row.
	 */
	public View getView(int position, View view, ViewGroup parent) {
		HashMap<String, Object> serverdata = arraylist_serverdata.get(position);
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ServerListItem item = (ServerListItem)inflater.inflate(R.layout.widget_server_item, null, false);
		// Giving the row its position lets its click messages name the entry, which
		// getItem(position) maps back to the server map.
		item.position = position;
		item.setServerData(serverdata);
		item.setServerName((String) serverdata.get("name"));
		item.setServerHostIP((String) serverdata.get("hostip"));
		item.setServerUsername((String) serverdata.get("login_id"));
		item.setServerMoreEditNotifyHandler(mServerMoreEditNotifyHandler);
		item.setClickItemNotifyHandler(mClickItemNotifyHandler);
		item.setLongClickItemNotifyHandler(mLongClickItemNotifyHandler);

		return item;
	}
}

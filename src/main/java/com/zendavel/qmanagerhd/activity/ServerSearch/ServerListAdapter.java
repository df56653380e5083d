/*
 * Backs the list of servers found by a search, where each entry is a map holding a name, a host,
 * an "nas_initialized" flag and four MAC address byte arrays. getView reuses the recycled row when
 * one is offered, or else inflates a new one, and rebinds every field plus the three handlers.
 * Because rows are recycled, each bind must overwrite all per-row state, including the position
 * the row reports in its messages. The layout inflater is fetched once in the constructor and kept
 * for all later getView calls.
 */
package com.zendavel.qmanagerhd.activity.ServerSearch;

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
	private LayoutInflater mInflater;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	private Handler mServerMoreEditNotifyHandler;
	
	public ServerListAdapter(Context context, HashMap<String, Object>[] serverdata) {
		this.context = context;
		// The inflater is fetched once here rather than on every getView call.
		mInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<serverdata.length;i++){
			arraylist_serverdata.add(serverdata[i]);
		}
	}
	
	public void setMode(int mode)
	{
		mMode = mode;
	}
	
	public void setClickServerMoreEditNotifyHandler(Handler handler)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> data = arraylist_serverdata.get(position);
		
		ServerListItem item;
		// A recycled row can be cast safely because this adapter only ever produces ServerListItem
		// rows.
		if(convertView==null)
		{
			item = (ServerListItem)mInflater.inflate(R.layout.widget_serversearch_server, null ,false);		
		}
		else
		{
			item = (ServerListItem)convertView;			
		}
		
		// This must be reset on reuse, because the row's click listeners read it when a message is
		// sent; a row first built for position 0 and recycled for position 5 must report 5.
		item.position = position;
		item.setServerData(data);
		
		item.setServerName((String) data.get("name"));
		item.setServerHostIP((String) data.get("hostip"));
		// The flag must be stored as a String or null; the row treats only "false", in any case,
		// as not initialized.
		item.setConfigTag((String) data.get("nas_initialized"));
		
		// All four slots are always added, even when a key is missing, so the list always has four
		// entries and some of them may be null.
		ArrayList<byte[]> mac = new ArrayList<byte[]>();		
		mac.add((byte[]) data.get("mac_address1"));
		mac.add((byte[]) data.get("mac_address2"));
		mac.add((byte[]) data.get("mac_address3"));
		mac.add((byte[]) data.get("mac_address4"));
		
		// The row copies these references into its own list, so this local list is not kept.
		item.setMacList(mac);
				
		// Handlers are reassigned on every bind, so a recycled row picks up whatever handlers are
		// currently set on the adapter.
		item.setClickItemNotifyHandler(mClickItemNotifyHandler);
		item.setLongClickItemNotifyHandler(mLongClickItemNotifyHandler);
		item.setServerMoreEditNotifyHandler(mServerMoreEditNotifyHandler);
		
		return item;
	}

}

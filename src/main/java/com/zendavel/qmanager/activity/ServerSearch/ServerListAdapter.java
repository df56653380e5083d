/*
 * Feeds the server-search list by copying the given array of per-server maps into its own list and
 * binding each map to a ServerListItem row. Handlers for row click, long click and the row's edit
 * button are stored here and pushed into each row on every bind, so handlers set after rows exist
 * reach them at their next bind. Rows report clicks by position, which getItem turns back into the
 * map.
 */
package com.zendavel.qmanager.activity.ServerSearch;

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

	private Context context;
	private ArrayList<HashMap<String, Object>> arraylist_serverdata;
	private LayoutInflater mInflater;
	public final static int MODE_NORMAL = 0;
	public final static int MODE_EDIT = 1;
	private int mMode = MODE_NORMAL;
	
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	private Handler mServerMoreEditNotifyHandler;

	public ServerListAdapter(Context context, HashMap<String, Object>[] array_serverdata) {
		arraylist_serverdata = new ArrayList<HashMap<String, Object>>();
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int index = 0; index < array_serverdata.length; index++) {
			arraylist_serverdata.add(array_serverdata[index]);
		}
	}
	
	public void setMode(int mode) {
		mMode = mode;
	}
	
	public void setClickServerMoreEditNotifyHandler(Handler clickhandler)
	{
		mServerMoreEditNotifyHandler = clickhandler;
	}
	
	public void setClickItemNotifyHandler(Handler clickhandler) {
		mClickItemNotifyHandler = clickhandler;
	}

	public void setLongClickItemNotifyHandler(Handler longclickhandler) {
		mLongClickItemNotifyHandler = longclickhandler;
	}
	
	// Get the count of server data.
	@Override
	public int getCount() {
		return arraylist_serverdata.size();
	}

	// Get the server data from the index.
	@Override
	public Object getItem(int position) {
		return arraylist_serverdata.get(position);
	}

	// Returns the identifier for the row at the given index.
	@Override
	public long getItemId(int position) {
		return position;
	}

	// Get the view of server list from the index.
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		HashMap<String, Object> serverdata = arraylist_serverdata.get(position);
		ServerListItem serverlistitem = null;

		if (convertview == null) {
			// Create new server list item.
			serverlistitem = (ServerListItem) mInflater.inflate(R.layout.widget_serversearch_server, null, false);
		} else {
			//Reuse a server list item.
			serverlistitem = (ServerListItem) convertview;
		}
		
		// This must be rewritten on every bind, or a recycled row would report the index of the
		// row it last showed in its click messages.
		serverlistitem.position = position;
		
		// Set the server's data.
		serverlistitem.setServerData(serverdata);

		// Set the server's name.
		serverlistitem.setServerName((String) serverdata.get("name"));
		
		// Set the server's IP.
		serverlistitem.setServerHostIP((String) serverdata.get("hostip"));
		
		// The nas_initialized value is read as a string, and only a case-insensitive "false" marks
		// the server as not set up.
		serverlistitem.setConfigTag((String)serverdata.get("nas_initialized"));
		
		// The list always has four slots, in key order from mac_address1 to mac_address4; a
		// missing key gives a null entry, not a shorter list.
		ArrayList<byte[]> macList = new ArrayList<byte[]>();
		macList.add((byte[]) serverdata.get("mac_address1"));
		macList.add((byte[]) serverdata.get("mac_address2"));
		macList.add((byte[]) serverdata.get("mac_address3"));
		macList.add((byte[]) serverdata.get("mac_address4"));
		serverlistitem.setMacList(macList);

		// These handlers may still be null here, in which case the row ignores the matching click.
		serverlistitem.setClickItemNotifyHandler(mClickItemNotifyHandler);
		
		serverlistitem.setLongClickItemNotifyHandler(mLongClickItemNotifyHandler);
		
		serverlistitem.setServerMoreEditNotifyHandler(mServerMoreEditNotifyHandler);

		return serverlistitem;
	}

}

package com.zendavel.qmanager.activity.ServerRemove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter that shows each server map as a ServerListItem row. Clicking a row passes that row's map
 * to the remove listener given here.
 */
public class ServerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> arraylist_serverdata;
	private LayoutInflater inflater;
	private ServerListItem.ServerRemoveNotifyListener serverremovenotifylistener;

	public ServerListAdapter(Context context, HashMap<String, Object>[] array_serverdata, ServerListItem.ServerRemoveNotifyListener serverremovenotifylistener) {
		arraylist_serverdata = new ArrayList<HashMap<String, Object>>();
		this.context = context;
		this.inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// array_serverdata must not be null; an empty array gives an empty list. The maps are
		// copied into a new list in array order, so the rows do not follow later changes to the
		// caller's array, but the maps themselves are shared.
		for (int index = 0; index < array_serverdata.length; index++)
			arraylist_serverdata.add(array_serverdata[index]);

		this.serverremovenotifylistener = serverremovenotifylistener;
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
		// Ids are row positions, so an id names a slot in the list rather than a particular
		// server.
		return position;
	}

	// Get the view of server list from the index.
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		HashMap<String, Object> serverdata = arraylist_serverdata.get(position);
		ServerListItem serverlistitem;

		// A reused row gets this position's map, name and listener below, so it does not keep the
		// server of the row it showed before.
		if (convertview == null) {

			// Create new server list item.
			serverlistitem = (ServerListItem) this.inflater.inflate(
				R.layout.widget_serverremove_serverlist_item, null, false);

		} else {

			// Reuse a server list item.
			serverlistitem = (ServerListItem) convertview;

		}

		// Set the server's data.
		serverlistitem.setServerData(serverdata);

		// Set the server's name.
		serverlistitem.setServerName((String) serverdata.get("name"));

		// Set the server's remove notify listener.
		serverlistitem.setServerRemoveNotifyListener(this.serverremovenotifylistener);

		return serverlistitem;
	}

}

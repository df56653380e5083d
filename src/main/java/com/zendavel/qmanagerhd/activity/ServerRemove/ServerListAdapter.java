/*
 * Backs a list of servers that can be removed; each entry is a HashMap whose "name" value becomes
 * the row's text. The constructor adds each map reference from the array to its own ArrayList, so
 * replacing an array slot later leaves the list unchanged, though the maps themselves are shared.
 * getView reuses a recycled ServerListItem when given one or inflates a new one, then binds that
 * row's map, its name and the shared remove listener. A tap on a row therefore hands that row's
 * map to the listener.
 */
package com.zendavel.qmanagerhd.activity.ServerRemove;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerListAdapter extends BaseAdapter
{
	private ArrayList<HashMap<String, Object>> arraylist_serverdata = new ArrayList<HashMap<String, Object>>();
	private ServerListItem.ServerRemoveNotifyListener serverremovenotifylistener;
	private Context context;
	private LayoutInflater inflater;
	
	public ServerListAdapter(Context context, HashMap<String, Object>[] array_serverdata, ServerListItem.ServerRemoveNotifyListener serverremovenotifylistener)
	{
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i = 0; i < array_serverdata.length; i++)
		{
			this.arraylist_serverdata.add(array_serverdata[i]);
		}
		this.serverremovenotifylistener = serverremovenotifylistener;
	}
	
	@Override
	public int getCount()
	{
		return this.arraylist_serverdata.size();
	}

	@Override
	public Object getItem(int position)
	{
		return this.arraylist_serverdata.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent)
	{
		HashMap<String, Object> serverdata = this.arraylist_serverdata.get(position);
		ServerListItem servelistitem;
		if(convertview == null)
		{
			// Inflated with no parent, and the layout's root must be a ServerListItem or this cast
			// fails.
			servelistitem = (ServerListItem) this.inflater.inflate(R.layout.widget_serverremove_serverlist_item, null, false);
		}
		else
		{
			servelistitem = (ServerListItem) convertview;
		}
		servelistitem.setServerData(serverdata);
		// The "name" value must be a String or the cast throws.
		servelistitem.setServerName((String)serverdata.get("name"));
		servelistitem.setServerRemoveNotifyListener(this.serverremovenotifylistener);
		return servelistitem;
	}
}

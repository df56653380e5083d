/*
 * Turns an array of server records into ServerListItem rows for a list view; each record is a map
 * read by the keys "name", "hostip" and "login_id". The constructor copies the array's references
 * into the adapter's own list. getView builds a row for each call, fills its three text fields and
 * hands it the three Handlers the host registered. Each row then reports a click, a long click or
 * a tap on its edit button by sending a Message whose arg1 is the row position.
 */
package com.zendavel.qmanager.activity.ServerLogin;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerListAdapter extends BaseAdapter{
	
	/****************************************************************
     * The constants define.
     ****************************************************************/
	public static final int MODE_NORMAL = 0;
    public static final int MODE_EDIT = 1;
	
	/****************************************************************
     * The variable define.
     ****************************************************************/
	private ArrayList<HashMap<String, Object>> arraylist_serverdata = new ArrayList<HashMap<String, Object>>();
	private int mMode = MODE_NORMAL;
	
	private Handler mServerMoreEditNotifyHandler;
	private Handler mClickItemNotifyHandler;
	private Handler mLongClickItemNotifyHandler;
	
	private Context context;
	
	/****************************************************************
     * The constructor.
     ****************************************************************/
	public ServerListAdapter(Context context,HashMap<String, Object>[] array_serverdata)
	{
		this.context = context;
		// Element references are copied one at a time, so an empty array gives an empty list and
		// zero rows, while a null array throws NullPointerException here.
		for(int i = 0; i<array_serverdata.length; i++)
			arraylist_serverdata.add(array_serverdata[i]);
	}
	
	/****************************************************************
     * The functions.
     ****************************************************************/
	public void setMode(int mode){
    	mMode = mode;
    }
	
	/**
	 * Set the Handlers before rows are built: getView passes the current Handler to each new row,
	 * and rows created earlier keep the Handler they were given.
	 */
	public void setServerMoreEditNotifyHandler(Handler handler){
		mServerMoreEditNotifyHandler = handler;
	}
	
	public void setClickItemNotifyHandler(Handler handler){
		mClickItemNotifyHandler = handler;
	}
	
	public void setLongClickItemNotifyHandler(Handler handler){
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> serverdata = arraylist_serverdata.get(position);
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so every call inflates a fresh row. The cast requires the
		// root of widget_server_item to be a ServerListItem.
		ServerListItem serverlistitem = (ServerListItem)layoutInflater.inflate(R.layout.widget_server_item, null, false);
		// The row keeps its own index and puts it in Message.arg1, so a handler can get the record
		// back with getItem(arg1).
		serverlistitem.position = position;
		serverlistitem.setServerData(serverdata);
		// Values are cast to String: a missing key yields null, which TextView shows as empty
		// text, and a non-String value throws ClassCastException.
		serverlistitem.setServerName((String)serverdata.get("name"));
		serverlistitem.setServerHostIP((String)serverdata.get("hostip"));
		serverlistitem.setServerUsername((String)serverdata.get("login_id"));
		serverlistitem.setServerMoreEditNotifyHandler(mServerMoreEditNotifyHandler);
		serverlistitem.setClickItemNotifyHandler(mClickItemNotifyHandler);
		serverlistitem.setLongClickItemNotifyHandler(mLongClickItemNotifyHandler);
		return serverlistitem;
	}
}

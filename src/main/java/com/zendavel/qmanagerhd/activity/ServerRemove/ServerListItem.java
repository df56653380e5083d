/*
 * A list row that shows a server name and, when tapped, passes its bound server map to a
 * ServerRemoveNotifyListener. The constructors don't wire anything up. init finds the name
 * TextView and sets the click handler, and it runs on the first setServerName call and again on
 * every setServerRemoveNotifyListener call.
 */
package com.zendavel.qmanagerhd.activity.ServerRemove;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class ServerListItem extends RelativeLayout
{
	public interface ServerRemoveNotifyListener
	{
		public void notifyserverremove(HashMap<String, Object> serverdata);
	}
	
	private TextView textview_servername;
	private HashMap<String, Object> serverdata;
	private ServerRemoveNotifyListener listener;
	
	public ServerListItem(Context context)
	{
		super(context);
		
	}
	
	public ServerListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public ServerListItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Must run only after the row's children exist, because findViewById searches them. Calling it
	 * again just repeats the lookup and replaces the click listener.
	 */
	private void init()
	{
		this.textview_servername = (TextView) findViewById(R.id.textview_servername);
		setOnClickListener(new serverlistitem_onclicklistener());
	}
	
	public void setServerName(String servername)
	{
		if(this.textview_servername == null)
		{
			init();
		}
		this.textview_servername.setText(servername);
	}
	
	public void setServerData(HashMap<String, Object> serverdata)
	{
		this.serverdata = serverdata;
	}
	
	public void setServerRemoveNotifyListener(ServerRemoveNotifyListener listener)
	{
		init();
		this.listener = listener;
	}
	
	class serverlistitem_onclicklistener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			// Taps are ignored until both the map and the listener have been bound.
			if(listener != null && serverdata != null)
				listener.notifyserverremove(serverdata);
		}
		
	}
}

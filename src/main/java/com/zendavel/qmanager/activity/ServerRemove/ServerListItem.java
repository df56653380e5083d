/*
 * One tappable row in the server-removal list: the adapter hands it a server's data map, its name
 * and a listener, and a click on the row passes that same map to the listener. Child views are
 * looked up lazily by the setters, since they exist only once inflation has filled this layout.
 */
package com.zendavel.qmanager.activity.ServerRemove;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class ServerListItem extends RelativeLayout {

	private TextView textview_servername;
	private HashMap<String, Object> serverdata;
	private ServerRemoveNotifyListener listener;


	public ServerListItem(Context context) {
		super(context);
	}

	public ServerListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServerListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Finds the name text view and makes the whole row clickable; setServerRemoveNotifyListener
	 * runs it on every bind, which simply repeats the lookup and replaces the click listener.
	 */
	private void init() {
		// Find the text view of the server name.
		textview_servername = (TextView) findViewById(R.id.textview_servername);
		this.setOnClickListener(new serverlistitem_onclicklistener());
	}

	public void setServerName(String servername) {
		if (textview_servername == null) {
			init();
		}

		// Assign a value for the text view.
		textview_servername.setText(servername);
	}

	public void setServerData(HashMap<String, Object> serverdata) {
		this.serverdata = serverdata;
	}

	public void setServerRemoveNotifyListener(ServerRemoveNotifyListener listener) {
		init();
		this.listener = listener;
	}

	public interface ServerRemoveNotifyListener {

		public void notifyserverremove(HashMap<String, Object> serverdata);

	}

	class serverlistitem_onclicklistener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A click before both the data and the listener are set does nothing.
			if ((listener != null) && (serverdata != null)) {
				listener.notifyserverremove(serverdata);
			}
		}

	}

}

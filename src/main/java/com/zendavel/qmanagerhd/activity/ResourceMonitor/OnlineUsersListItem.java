/*
 * Shows one online user's address, name, date and time, and type from a map of strings, and
 * reports that map to a listener when tapped. setData fills the text views and keeps the map.
 * setShowOnlineUserDetailListener makes the row clickable, and onClick passes the kept map on.
 * Child views are looked up lazily inside the inflated layout.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class OnlineUsersListItem extends RelativeLayout implements View.OnClickListener{
	private RelativeLayout onlineuserslistitem;
	private TextView textview_ip, textview_user, textview_time,textview_type;
	private ShowOnlineUserDetailListener listener;
	//data passed to the listener
	private HashMap<String,Object> item;	
	public OnlineUsersListItem(Context context) {
		super(context);
	}

	public OnlineUsersListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public OnlineUsersListItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}	
	
	public void init(){
		onlineuserslistitem = (RelativeLayout)findViewById(R.id.onlineuserlistitem);
		textview_ip = (TextView)findViewById(R.id.textview_ip);
		textview_user = (TextView)findViewById(R.id.textview_user);
		textview_time = (TextView)findViewById(R.id.textview_time);
		textview_type = (TextView)findViewById(R.id.textview_type);
	}
	

	
	public void setShowOnlineUserDetailListener(ShowOnlineUserDetailListener listener){
		if(onlineuserslistitem == null){
			init();
		}
		this.listener = listener;
		// The row becomes clickable only here, so an item that never gets a listener ignores taps.
		onlineuserslistitem.setOnClickListener(this);
	}
	
	
	/**
	 * Reads the keys ip, user, date, time and type. The user line is a localized prefix formatted
	 * with the localized word for user, followed by the name. The time line is the date, a space,
	 * then the time.
	 */
	public void setData(HashMap<String,Object> item){
		this.item = item;
		
		if(textview_ip == null || textview_user == null || textview_time == null || textview_type == null)
		{
			init();
		}
		String ip = (String)item.get("ip");
		String user = (String)item.get("user");
		String date = (String)item.get("date");
		String time = (String)item.get("time");
		String type = (String)item.get("type");
		
		textview_ip.setText(ip);
		textview_user.setText(
					getResources().getString(R.string.str_onlineuserlistitem_user,getResources().getString(R.string.str_user))+user);
		textview_time.setText(
				         date+" "+time);
		textview_type.setText(
				         getResources().getString(R.string.str_onlineuser_type)+type);
	}
	
	
	@Override
	public void onClick(View v) {
		// Sends the map last given to setData, or null if setData has not run.
		if(this.listener != null)
			this.listener.actionnotify(item);
	}
		
	public interface ShowOnlineUserDetailListener{
		public void actionnotify(HashMap<String,Object> item);
	}

}

/*
 * Shows one online session as a row of IP, user, date-time and type text. setData stores the map
 * and fills the labels. setShowOnlineUserDetailListener makes a tap on the inner row layout hand
 * that same map to the listener. Child views are looked up by init, which either method runs when
 * the fields it needs are unset.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class OnlineUsersListItem extends RelativeLayout   implements View.OnClickListener{
	
	private RelativeLayout onlineuserslistitem;
	private TextView textview_ip, textview_user, textview_time, textview_type;
	private HashMap<String, Object> item;
	private ShowOnlineUserDetailListener listener;
	
	public OnlineUsersListItem(Context context) {
		super(context);
	}

	public OnlineUsersListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OnlineUsersListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Calling it again only repeats the same lookups.
	 */
	public void init(){
		this.onlineuserslistitem = (RelativeLayout)findViewById(R.id.onlineuserlistitem);
		this.textview_ip = (TextView)findViewById(R.id.textview_ip);
		this.textview_user = (TextView)findViewById(R.id.textview_user);
		this.textview_time = (TextView)findViewById(R.id.textview_time);
		this.textview_type = (TextView)findViewById(R.id.textview_type);
	}
	
	public void setShowOnlineUserDetailListener(ShowOnlineUserDetailListener listener){
		if(this.onlineuserslistitem==null){
			init();
		}
		this.listener = listener;
		this.onlineuserslistitem.setOnClickListener(this);
	}
	
	public void setData(HashMap<String, Object> item){
		this.item = item;
		
		// The lookups run if any label is missing, so setData works whether or not the listener
		// was set first.
		if(textview_ip==null || textview_user==null || textview_time==null || textview_type==null ){
			init();
		}
		
		String ip = (String)item.get("ip");
		String user = (String)item.get("user");
		String date = (String)item.get("date");
		String time = (String)item.get("time");
		String type = (String)item.get("type");
		
			
		textview_ip.setText(ip);
		// The user label is a resource format filled with the localized user word, with the name
		// appended. A missing value appends the text "null" through string concatenation.
		textview_user.setText(getResources().getString(R.string.str_onlineuserlistitem_user, getResources().getString(R.string.str_user))+user);
		textview_time.setText(date+" "+time);
		textview_type.setText(getResources().getString(R.string.str_onlineuser_type)+type);
	}
	
	/**
	 * Sends the map from setData, or null if setData never ran.
	 */
	public void onClick(View view) {
		if(this.listener!=null){
			this.listener.actionnotify(this.item);
		}
	}
	
	public interface ShowOnlineUserDetailListener{
		public void actionnotify(HashMap<String, Object> items);
	}

}

/*
 * Shows the current online users as a stacked list. Each update empties the inner list and
 * inflates one OnlineUsersListItem for each map in the content's "online" array. Each item gets a
 * top, middle or bottom background by its position, receives its map, and gets the detail listener
 * if one was set. A missing array leaves the list empty.
 */
package com.zendavel.qmanagerhd.activity.ResourceMonitor;

import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentInterface;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitorContentNotifyListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class OnlineUsersList extends RelativeLayout implements ResourceMonitorContentInterface{
	private boolean init = true;
	private LinearLayout linearlayout_onlineuserlist;
	private OnlineUsersListItem.ShowOnlineUserDetailListener listener;
	public OnlineUsersList(Context context) {
		super(context);
		
	}
	public OnlineUsersList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public OnlineUsersList(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	private void init(){
		linearlayout_onlineuserlist = (LinearLayout)findViewById(R.id.onlineuserlist);
	}
	
	public void setShowOnlineUserDetailListener(OnlineUsersListItem.ShowOnlineUserDetailListener listener){
		this.listener = listener;
	}
	@Override
	public void update(Context  context,ResourceMonitorContentNotifyListener listener,HashMap<String, Object> content) {
		// The inner list is found lazily among this view's children on the first update.
		if(linearlayout_onlineuserlist == null){
			init();
		}
		if(linearlayout_onlineuserlist.getChildCount()>0)
			linearlayout_onlineuserlist.removeAllViews();

		HashMap<String, Object>[] array_onlineuserinfo = (HashMap<String, Object>[])content.get("online");
		if(array_onlineuserinfo != null)
		{
			for(int i = 0 ; i< array_onlineuserinfo.length ; i++)
			{
				LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				OnlineUsersListItem onlineuseritem =  (OnlineUsersListItem)layoutinflater.inflate(R.layout.widget_resourcemonitor_onlineuser_listitem,null,false);
				//background depends on the item's position in the list
				if(array_onlineuserinfo.length == 1){
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_middle);
				}else if(i == 0){
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_upper);
				}else if(i == (array_onlineuserinfo.length-1)){
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_bottom);
				}else{
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_middle);
				}
				
				onlineuseritem.setData(array_onlineuserinfo[i]);
				// The listener is read when update runs, so setting it later affects only items
				// built by later updates.
				if(this.listener != null){
					onlineuseritem.setShowOnlineUserDetailListener(this.listener);
				}				
				linearlayout_onlineuserlist.addView(onlineuseritem);
					
			}
		}
	}
	@Override
	public boolean isInit() {
		return this.init;
	}
	@Override
	public void setInit(boolean init) {
		this.init  = init;
	}
	
}

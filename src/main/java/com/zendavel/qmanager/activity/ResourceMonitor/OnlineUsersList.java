/*
 * Rebuilds a list of online-user rows from a content map. update empties the row container, then
 * inflates one OnlineUsersListItem per map in the "online" array. It picks each row's background
 * by position, fills the row with setData and attaches the stored detail listener. A listener set
 * after update reaches only rows built by later updates.
 */
package com.zendavel.qmanager.activity.ResourceMonitor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class OnlineUsersList extends RelativeLayout implements ResourceMonitorContentInterface {
	private LinearLayout linearlayout_onlineuserlist;
	/**
	 * Read and written only through isInit and setInit; starts true.
	 */
	private boolean init = true;
	private OnlineUsersListItem.ShowOnlineUserDetailListener listener;
	
	public OnlineUsersList(Context context) {
		super(context);	
	}
	
	public OnlineUsersList(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	public OnlineUsersList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}
	
	private void init(){
		this.linearlayout_onlineuserlist = (LinearLayout)findViewById(R.id.onlineuserlist);
	}
	
	public void setShowOnlineUserDetailListener(OnlineUsersListItem.ShowOnlineUserDetailListener listener){
		this.listener = listener;
	}

	/**
	 * The container is looked up on the first call, once inflation has added it as a child.
	 */
	public void update(Context context, ResourceMonitorContentNotifyListener notifylistener, HashMap<String, Object> content) {
		if(this.linearlayout_onlineuserlist==null){
			init();
		}
		
		if(this.linearlayout_onlineuserlist.getChildCount() > 0){
			this.linearlayout_onlineuserlist.removeAllViews();
		}
		
		// A null array leaves the list empty, since the old rows have already been removed.
		HashMap<String, Object>[] array_onlineuserinfo = (HashMap<String, Object>[])content.get("online");
		if(array_onlineuserinfo!=null){
			for(int i=0; i<array_onlineuserinfo.length; i++){
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				OnlineUsersListItem onlineuseritem = (OnlineUsersListItem)inflater.inflate(R.layout.widget_resourcemonitor_onlineuser_listitem, null, false);
			
				// A single row gets the middle background. Otherwise the first row is upper and
				// the last is bottom, so three rows get upper, middle, bottom and two rows get
				// upper, bottom.
				if(array_onlineuserinfo.length==1){
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_middle);
				}else if(i==0){
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_upper);
				}else if(i==(array_onlineuserinfo.length-1)){
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_bottom);
				}else{
					onlineuseritem.setBackgroundResource(R.drawable.bg_resourcemonitor_onlineuser_item_middle);
				}

				onlineuseritem.setData(array_onlineuserinfo[i]);
				if(this.listener!=null){
					onlineuseritem.setShowOnlineUserDetailListener(this.listener);
				}
				this.linearlayout_onlineuserlist.addView(onlineuseritem);
			}
		}
	}

	public boolean isInit(){
		return this.init;
	}
	
	public void setInit(boolean init) {
    	this.init = init;
    }
}

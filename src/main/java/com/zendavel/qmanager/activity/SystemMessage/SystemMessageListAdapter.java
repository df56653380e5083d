/*
 * Supplies SystemMessageItem rows for a list view from an in-memory list of message maps. Each row
 * is inflated from R.layout.widget_systemmessageitem or reused from convertView. It is then filled
 * with the map at that position, using one log type and one detail listener shared by all rows. If
 * filling a row throws, the adapter opens ServerLogin and finishes the hosting activity.
 */
package com.zendavel.qmanager.activity.SystemMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessageListAdapter  extends BaseAdapter{
	LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, Object>> systemmessagelist = new ArrayList<HashMap<String, Object>>();
	private SystemMessageItem.ShowDetailNotifyListener listener = null;
	private int logtype = SystemMessageItem.EVENTLOG;
	
	public SystemMessageListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SystemMessageListAdapter(Context context,HashMap<String, Object>[] array_systemmessagelist) {
		this(context);
		// A null array gives an empty list; each map is added by reference.
		if(array_systemmessagelist != null){	
			for(HashMap<String, Object> systemmessageitem:array_systemmessagelist){
				this.systemmessagelist.add(systemmessageitem);
			}
		}
	}
	
	public SystemMessageListAdapter(Context context,HashMap<String, Object>[] array_systemmessagelist,int logtype) {				
		this(context,array_systemmessagelist);
		this.logtype = logtype;
	}
	
	public SystemMessageListAdapter(Context context,HashMap<String, Object>[] array_systemmessagelist,int logtype,SystemMessageItem.ShowDetailNotifyListener listener) {
		this(context,array_systemmessagelist,logtype);
		this.listener  = listener;
	}

	/**
	 * Appends to the existing entries instead of replacing them; unlike the constructor, it does
	 * not accept a null array.
	 */
	public void setViewList(HashMap<String, Object>[] array_systemmessagelist){
		for(HashMap<String, Object> systemmessageitem:array_systemmessagelist){
			this.systemmessagelist.add(systemmessageitem);
		}
	}
	
	/**
	 * Returns the backing list itself, so changing it changes what getCount and getView report.
	 */
	public ArrayList<HashMap<String, Object>> getList(){
		return systemmessagelist;
	}
	
	public int getCount() {
		return systemmessagelist.size();
	}

	public Object getItem(int position) {
		return systemmessagelist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		SystemMessageItem item = null;
		if (convertView == null) {
			// The layout's root view must be a SystemMessageItem for this cast to succeed.
			item = (SystemMessageItem) inflater.inflate(R.layout.widget_systemmessageitem, null, false);
		} else {
			item = (SystemMessageItem) convertView;
		}
		HashMap<String, Object> messagedata = systemmessagelist.get(position);
		
		try{
			item.setData(messagedata,logtype);
			item.setShowDetailNotifyListener(this.listener);
		}catch(Exception e){
			Intent intent = new Intent();
			intent.setClass(context, ServerLogin.class);
			context.startActivity(intent);
			((Activity) context).finish();
		}
		return item;
	}
}

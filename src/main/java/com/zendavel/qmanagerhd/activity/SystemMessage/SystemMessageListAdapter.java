/*
 * Supplies SystemMessageItem rows to a list from an in-memory list of log-entry maps. The
 * constructors chain, each one adding a setting: first the entries, then the log type, then the
 * detail listener. getView reuses a recycled row when it is given one. It binds that row to the
 * entry at the position with the shared log type and listener. If binding throws, it opens the
 * Login activity and finishes the host activity.
 */
package com.zendavel.qmanagerhd.activity.SystemMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessageListAdapter extends BaseAdapter
{

	/**
	 * getList returns this same list, not a copy, so callers change the adapter's data directly.
	 */
	private ArrayList<HashMap<String, Object>> systemmessagelist;
	private Context context;
	
	LayoutInflater inflater;
	
	/**
	 * Applies to every row; the default is the event log.
	 */
	private int logtype = SystemMessageItem.EVENTLOG;
	
	private SystemMessageItem.ShowDetailNotifyListener listener;
	
	public SystemMessageListAdapter(Context context)
	{
		systemmessagelist = new ArrayList<HashMap<String, Object>>();
		this.context 		= context;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SystemMessageListAdapter(Context context, HashMap<String, Object>[] viewlist)
	{
		this(context);
		
		if(viewlist != null)
		{
			for(HashMap<String, Object> systemmessage : viewlist)
			{
				systemmessagelist.add(systemmessage);
			}
		}
	}
	
	public SystemMessageListAdapter(Context context, HashMap<String, Object>[] viewlist, int logtype)
	{
		this(context, viewlist);
		
		this.logtype = logtype;
	}
	
	public SystemMessageListAdapter(Context context, HashMap<String, Object>[] viewlist, int logtype, SystemMessageItem.ShowDetailNotifyListener listener)
	{
		this(context, viewlist, logtype);
		
		this.listener = listener;
	}
	
	
	/**
	 * Appends instead of replacing, so passing the same array twice lists each entry twice.
	 */
	public void setViewList(HashMap<String, Object>[] viewlist)
	{
		for(HashMap<String, Object> systemmessage : viewlist)
		{
			systemmessagelist.add(systemmessage);
		}
	}
	
	public ArrayList<HashMap<String, Object>> getList()
	{
		return systemmessagelist;
	}
	
	@Override
	public int getCount() 
	{
		return systemmessagelist.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return systemmessagelist.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position is used as the id, so ids are not stable when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) 
	{
		
		SystemMessageItem sm;
		
		if(contentView == null)
		{
			// Inflated with no parent; the root of the layout must be a SystemMessageItem for this
			// cast to succeed.
			sm = (SystemMessageItem)inflater.inflate(R.layout.widget_hd_systemmessageitem, null, false);
		}
		else
		{
			sm = (SystemMessageItem)contentView;
		}
		
		HashMap<String, Object> determineSource = systemmessagelist.get(position);
		try
    	{
			sm.setData(determineSource, logtype);
	        sm.setShowDetailNotifyListener(listener);
	        
    	}
    	catch(Exception e)
    	{
    		// Item data could not be shown; go back to the login screen
    		Intent withPopup = new Intent();
			withPopup.setClass(context, Login.class);
			context.startActivity(withPopup);
			((Activity)context).finish();
    	}
	    
	    
		return sm;
	}
	
}

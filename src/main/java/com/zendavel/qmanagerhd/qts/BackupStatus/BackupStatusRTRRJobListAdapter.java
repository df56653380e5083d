/*
 * Feeds job maps to a list as BackupStatusRTRRJobItem rows. Maps are appended from the constructor
 * array or from setViewList. getView inflates a new row or reuses the recycled one, then passes it
 * the action listener and that position's map.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStatusRTRRJobListAdapter extends BaseAdapter
{
	
	/**
	 * Only appended to in this class. getList returns this same list, so changes made by callers
	 * show up in the adapter.
	 */
	private ArrayList<HashMap<String, Object>> backupstatusrtrrjoblist = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mInflater = null;
	private Context context;
	private BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener listener;
	
	public BackupStatusRTRRJobListAdapter(Context context)
	{
		this.context = context;
		// A null context leaves mInflater null, and getView then returns convertView unchanged.
		if (context != null)
		{
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public BackupStatusRTRRJobListAdapter(Context context, HashMap<String, Object>[] list)
	{
		this(context);
		if (null != list)
		{
			for (HashMap<String, Object> slave : list)
			{
				backupstatusrtrrjoblist.add(slave);
			}
		}
		
	}
	
	public BackupStatusRTRRJobListAdapter(Context context, HashMap<String, Object>[] list,
			BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener listener)
	{
		this(context, list);
		this.listener = listener;
		
	}
	
	/**
	 * Appends instead of replacing, so passing the same array twice lists each job twice. Unlike
	 * the constructor, a null array here throws NullPointerException.
	 */
	public void setViewList(HashMap<String, Object>[] list)
	{
		for (HashMap<String, Object> item : list)
		{
			backupstatusrtrrjoblist.add(item);
		}
	}
	
	public ArrayList<HashMap<String, Object>> getList()
	{
		return backupstatusrtrrjoblist;
	}
	
	@Override
	public int getCount()
	{
		return backupstatusrtrrjoblist.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return backupstatusrtrrjoblist.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The id is the row position, so it changes when items shift.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HashMap<String, Object> Item = backupstatusrtrrjoblist.get(position);
		
		if (mInflater != null)
		{
			BackupStatusRTRRJobItem widgetdownloadstationtaskitem = null;
			
			// A non-null convertView is cast directly, so it must be a row this adapter created
			// earlier.
			if (convertView == null)
			{
				DebugLog.log("convertView == null");
				widgetdownloadstationtaskitem = (BackupStatusRTRRJobItem) mInflater.inflate(R.layout.widget_backupstatusrtrrjobitem, null,
						false);
			}
			else
			{
				widgetdownloadstationtaskitem = (BackupStatusRTRRJobItem) convertView;
			}
			if (widgetdownloadstationtaskitem != null)
			{
				// Both calls run on every getView, because a recycled row may still hold the
				// listener and data of another job.
				widgetdownloadstationtaskitem.setRTRRTaskActionNotifyListener(listener);
				widgetdownloadstationtaskitem.setData(context, Item, position);
				
				return widgetdownloadstationtaskitem;
			}
			
		}
		// Reached only when the inflater is missing.
		return convertView;
	}
	
}

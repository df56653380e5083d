/*
 * Feeds a list view with download rows, each a HashMap of fields, and binds each row to a
 * DownloadStationHTTPItem view. Rows come from an array given at construction or through
 * setViewList, with null entries dropped. getCount, getItem and getView all read that one list by
 * position, and both listeners are handed to a row view each time it is bound.
 */
package com.zendavel.qmanagerhd.activity.DownloadStation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationHTTPListAdapter extends BaseAdapter
{
	private Context context;
	/**
	 * Rows in display order; a row's index here is its item id and the position passed to its
	 * view.
	 */
	private ArrayList <HashMap<String,Object>> downloadstationlist = new ArrayList <HashMap<String,Object>>() ; 
	private DownloadStationHTTPItem.actionnotifylistener listener;
	LayoutInflater inflater;
	private DownloadStationHTTPItem.slavemenu_visible_listener slavemenuvisiblelistener;
	
	public DownloadStationHTTPListAdapter(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null array leaves the list empty; null entries inside it are skipped.
	 */
	public DownloadStationHTTPListAdapter(Context context, HashMap<String,Object>[] list)
	{
		this(context);
		if(list != null)
		{
			for(HashMap<String,Object> item : list)
			{
				if(item != null)
					downloadstationlist.add(item);
			}
			
		}
	}
	
	public DownloadStationHTTPListAdapter(Context context, HashMap<String,Object>[] list, DownloadStationHTTPItem.actionnotifylistener listener, DownloadStationHTTPItem.slavemenu_visible_listener slavemenuvisiblelistener)
	{
		this(context, list);
		this.listener = listener;
		this.slavemenuvisiblelistener = slavemenuvisiblelistener; 
	}
	
	/**
	 * Replaces the rows with the new ones. Null entries are skipped.
	 */
	public void setViewList(HashMap<String,Object>[] httplist)
	{
		// Clearing first replaces the rows rather than merging them. The array itself is not
		// checked, so a null array throws NullPointerException after the list is already cleared.
		// notifyDataSetChanged is not called here.
		downloadstationlist.clear();
		for(HashMap<String,Object> item : httplist)
		{
			if(item != null)
				downloadstationlist.add(item);
		}
	}
	
	public ArrayList <HashMap<String,Object>> getList ()
	{
		// Returns the adapter's own list, so changes made through it change what the adapter
		// shows.
		return downloadstationlist;
	}

	@Override
	public int getCount() 
	{
		return downloadstationlist.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return  downloadstationlist.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The position is the id, so ids change whenever rows are replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HashMap<String,Object> content = downloadstationlist.get(position);
		DownloadStationHTTPItem item;

		if(convertView == null)
		{
       		// The layout root must be a DownloadStationHTTPItem or the cast throws
       		// ClassCastException; it is inflated without a parent.
       		convertView = (DownloadStationHTTPItem) inflater.inflate(R.layout.widget_downloadstation_httplist_item,null,false);
       		item = (DownloadStationHTTPItem) convertView;
       		item.setData(content, position);
       		item.setActionNotifyListener(listener);
       		item.setSlaveMenuVisibleListener(slavemenuvisiblelistener);
		}else
		{
			// A recycled view still shows an earlier row, so data and both listeners are set again
			// for this position.
			item = (DownloadStationHTTPItem) convertView;
			item.setData(content, position);
			item.setActionNotifyListener(listener);
			item.setSlaveMenuVisibleListener(slavemenuvisiblelistener);
		}
		
		return convertView;
	}
}

/*
 * Backs a list view with task maps, one DownloadStationHTTPItem row per map. The constructors and
 * setViewList copy the non-null maps of an array into an internal list, and getView binds the map
 * at each position to a new or recycled row, handing every row the same action and
 * slavemenu-visible listeners.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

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

	/**
	 * getList returns this same instance, so a caller that changes it changes what the adapter
	 * shows.
	 */
	private ArrayList<HashMap<String, Object>> downloadstationlist = new ArrayList<HashMap<String, Object>>();

	LayoutInflater inflater = null;
	@SuppressWarnings("unused")
	private Context context = null;

	private DownloadStationHTTPItem.actionnotifylistener listener = null;
	private DownloadStationHTTPItem.slavemenu_visible_listener slavemenuvisiblelistener = null;

	public DownloadStationHTTPListAdapter(Context context)
	{
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * download station list adapter constructor
	 * @param context	&nbsp;: context
	 * @param downloadstationlist	&nbsp;: download station list
	 */
	public DownloadStationHTTPListAdapter(Context context, HashMap<String, Object>[] downloadstationlist)
	{
		this(context);
		if(downloadstationlist != null)
		{
			for(HashMap<String, Object> item : downloadstationlist)
			{
				if(item != null)
				{
					this.downloadstationlist.add(item);
				}
			}
		}
	}

	/**
	 * download station list adapter constructor
	 * @param context		&nbsp;: context
	 * @param downloadstationlist		&nbsp;: download station list
	 * @param listener				&nbsp;: view action listener
	 * @param slavemenuvisiblelistener	&nbsp;: slave menu visibility listener
	 */
	public DownloadStationHTTPListAdapter(Context context, HashMap<String, Object>[] downloadstationlist, DownloadStationHTTPItem.actionnotifylistener listener, DownloadStationHTTPItem.slavemenu_visible_listener slavemenuvisiblelistener)
	{
		// This class has no listener setters, so this constructor is the only way to give rows
		// their listeners.
		this(context, downloadstationlist);
		this.listener = listener;
		this.slavemenuvisiblelistener = slavemenuvisiblelistener;
	}

	/**
	 * set download station list
	 * @param downloadstationlist	&nbsp;: download station list
	 */
	public void setViewList(HashMap<String, Object>[] downloadstationlist)
	{
		// Clears, then refills from the array while skipping null entries; it does not notify the
		// list itself, so the caller decides when to refresh.
		this.downloadstationlist.clear();
		for(HashMap<String, Object> item : downloadstationlist)
		{
			if(item != null)
			{
				this.downloadstationlist.add(item);
			}
		}
	}

	/**
	 * return default download station list
	 * @return	&nbsp;: download station list
	 */
	public ArrayList<HashMap<String, Object>> getList()
	{
		return this.downloadstationlist;
	}

	@Override
	public int getCount()
	{
		return downloadstationlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return downloadstationlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		HashMap<String, Object> item = downloadstationlist.get(position);
		// Both branches rebind the data and listeners, because a recycled row still holds the
		// previous position's task and state.
		if(view == null)
		{
			// The layout's root must be a DownloadStationHTTPItem for this cast; it is inflated
			// without a parent.
			DownloadStationHTTPItem newitem = (DownloadStationHTTPItem)inflater.inflate(R.layout.widget_downloadstation_httplist_item, null, false);
			newitem.setData(item, position);
			newitem.setActionNotifyListener(listener);
			newitem.setSlaveMenuVisibleListener(slavemenuvisiblelistener);
			return newitem;
		}
		else
		{
			DownloadStationHTTPItem _view = (DownloadStationHTTPItem)view;
			_view.setData(item, position);
			_view.setActionNotifyListener(listener);
			_view.setSlaveMenuVisibleListener(slavemenuvisiblelistener);
			return view;
		}
	}

}

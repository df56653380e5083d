/*
 * Feeds a list view with BT download tasks only, one DownloadStationBTItem row per task map. Rows
 * come from the shared row inflater, and getView refills each new or recycled row with its task,
 * the two listeners and a slave menu visibility.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationBTListAdapter extends BaseAdapter
{
	/**
	 * Non-null task maps in display order; setViewList appends without notifying observers, and
	 * getList returns this live list.
	 */
	private ArrayList<HashMap<String, Object>> downloadstationlist = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater inflater;
	private Context context;
	private DownloadStationBTItem.actionnotifylistener listener;
	private DownloadStationBTItem.slavemenu_visible_listener slavemenuvisiblelistener;
	/**
	 * Position whose slave menu getView shows; -1 matches no position, so every row's menu is
	 * hidden.
	 */
	private int	mCurrentSlaveMenuVisiablePosition = -1;

	public DownloadStationBTListAdapter(Context tempContext)
	{
		this.context = tempContext;
		// the shared row layout declares the newer row class; this list's rows are built as its own
		this.inflater = DownloadStationBTHTTPListAdapter.rowInflater(tempContext);
	}
	
	public DownloadStationBTListAdapter(Context tempContext, HashMap<String, Object>[] array_downloadstationlist)
	{
		this(tempContext);
		if(array_downloadstationlist!=null)
		{
			for(HashMap<String, Object> downloadstationitem : array_downloadstationlist)
			{
				if(downloadstationitem!=null)
					downloadstationlist.add(downloadstationitem);
			}
		}
	}
	
	public DownloadStationBTListAdapter(Context tempContext, HashMap<String, Object>[] array_downloadstationlist, DownloadStationBTItem.actionnotifylistener listener, DownloadStationBTItem.slavemenu_visible_listener slavemenuvisiblelistener)
	{
		this(tempContext, array_downloadstationlist);
		this.listener = listener;
		this.slavemenuvisiblelistener = slavemenuvisiblelistener;
	}
	
	public void setViewList(HashMap<String, Object>[] array_downloadstationlist)
	{
		for(HashMap<String, Object> downloadstationitem : array_downloadstationlist)
		{
			if(downloadstationitem!=null)
				downloadstationlist.add(downloadstationitem);
		}
	}
	
	public ArrayList<HashMap<String, Object>> getList()
	{
		return downloadstationlist;
	}
	
	public int getCount()
	{
		return downloadstationlist.size();
	}
	
	public Object getItem(int position)
	{
		return downloadstationlist.get(position);
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HashMap<String, Object> taskdata = downloadstationlist.get(position);
		DownloadStationBTItem	downloadstationbtitem = null;
		
		if(convertView==null)
		{
			downloadstationbtitem = (DownloadStationBTItem)inflater.inflate(R.layout.widget_downloadstation_btlist_item, null, false);
		}else{
			// Every row in this list is a BT row, so a recycled view can be cast directly.
			downloadstationbtitem = (DownloadStationBTItem)convertView;
		}
		
		// Data and listeners are set on every call because a recycled row still holds another
		// task's.
		downloadstationbtitem.setData(taskdata);
		downloadstationbtitem.setActionNotifyListener(this.listener);
		downloadstationbtitem.setSlaveMenuVisibleListener(this.slavemenuvisiblelistener);
		
		//need to check the visiable re-item position
		if( mCurrentSlaveMenuVisiablePosition == position ) {
			downloadstationbtitem.setSlaveMenuVisibility(true);
		} else {
			// Hiding the menu explicitly keeps a recycled row from carrying a menu opened for
			// another position.
			downloadstationbtitem.setSlaveMenuVisibility(false);
		}
		
		return downloadstationbtitem;
	}
}

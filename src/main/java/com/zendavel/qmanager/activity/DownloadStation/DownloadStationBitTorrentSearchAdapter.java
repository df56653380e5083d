/*
 * Feeds a list view with BitTorrent search results, each a map handed to a
 * DownloadStationBitTorrentSearchItem row together with its position and the context. Unlike the
 * download list adapters, setViewList and clearList call notifyDataSetChanged themselves, so the
 * list redraws after appending or clearing. The download listener given at construction is passed
 * to every row.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationBitTorrentSearchAdapter extends BaseAdapter
{
	/**
	 * Result maps in display order; null entries are skipped when adding.
	 */
	private ArrayList<HashMap<String, Object>> bitTorrnetList = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater inflater;
	private Context mContext;
	private DownloadStationBitTorrentSearchItem.downloaditemactionnotifylistener listener;

	public DownloadStationBitTorrentSearchAdapter(Context tempContext)
	{
		this.mContext = tempContext;
		this.inflater = (LayoutInflater) tempContext.getSystemService(tempContext.LAYOUT_INFLATER_SERVICE);
	}
	
	public DownloadStationBitTorrentSearchAdapter(Context tempContext, HashMap<String, Object>[] array_torrentlist, DownloadStationBitTorrentSearchItem.downloaditemactionnotifylistener listener)
	{
		this(tempContext);
		// Runs before any result is added, so it logs size 0.
		DebugLog.log("bitTorrnetList size = " + bitTorrnetList.size());
		if(array_torrentlist!=null)
		{
			for(HashMap<String, Object> downloadstationitem : array_torrentlist)
			{
				if(downloadstationitem!=null)
					bitTorrnetList.add(downloadstationitem);
			}
		}
		this.listener = listener;
	}
	
	/**
	 * Appends after the existing results; the array must not be null.
	 */
	public void setViewList(HashMap<String, Object>[] array_torrentlist)
	{
		for(HashMap<String, Object> downloadstationitem : array_torrentlist)
		{
			if(downloadstationitem!=null)
			{
				bitTorrnetList.add(downloadstationitem);
			}
		}
		notifyDataSetChanged();
	}
	
	public ArrayList<HashMap<String, Object>> getList()
	{
		return bitTorrnetList;
	}
	
	public int getCount()
	{
		return bitTorrnetList.size();
	}
	
	public Object getItem(int position)
	{
		return bitTorrnetList.get(position);
	}
	
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Empties the list and redraws; with no results it only notifies.
	 */
	public void clearList(){
		if(bitTorrnetList.size() > 0 && bitTorrnetList != null){
			bitTorrnetList.clear();
		}
		notifyDataSetChanged();
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HashMap<String, Object> taskdata = bitTorrnetList.get(position);
		DownloadStationBitTorrentSearchItem	downloadSearchitem =null;
		if(convertView==null)
		{
			downloadSearchitem = (DownloadStationBitTorrentSearchItem)inflater.inflate(R.layout.widget_downloadstation_search_result_list_item, null, false);
		}else{
			// Recycled rows are reused as they are; setData and the listener below overwrite what
			// the row showed before.
			downloadSearchitem = (DownloadStationBitTorrentSearchItem)convertView;
		}
		downloadSearchitem.setData(taskdata, position, mContext);
		downloadSearchitem.setDownloadOnClickActionNotifyListener(this.listener);
		
		
		return downloadSearchitem;
	}
}

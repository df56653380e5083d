/*
 * Backs a list of torrent search results, each a map of string keys to values, held in one
 * internal list that the second constructor and setViewList append to while skipping null entries.
 * getView binds the map at a position to a row view, reusing the recycled view when one is given,
 * and hands every row the same download listener. clearList empties the list and refreshes the
 * view.
 */
package com.zendavel.qmanagerhd.qts.DownloadStation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationBitTorrentSearchAdapter extends BaseAdapter {
	/**
	 * getList returns this same list rather than a copy, so a caller that changes it must call
	 * notifyDataSetChanged before the view shows the change.
	 */
	private ArrayList<HashMap<String, Object>> bitTorrnetList = new ArrayList<HashMap<String, Object>>();
	private Context mContext;
	private LayoutInflater inflater;
	private DownloadStationBitTorrentSearchItem.downloaditemactionnotifylistener listener;
	
	public DownloadStationBitTorrentSearchAdapter(Context context)
	{
		mContext = context;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public DownloadStationBitTorrentSearchAdapter(Context context, HashMap<String, Object>[] list, DownloadStationBitTorrentSearchItem.downloaditemactionnotifylistener l)
	{
		this(context);
		// The list starts empty and nothing has been added yet, so this logs 0.
		DebugLog.log("bitTorrnetList size = "+bitTorrnetList.size());
		if(list != null)
		{
			for(HashMap<String, Object> item :list)
			{
				if(item != null)
				{
					bitTorrnetList.add(item);
				}
			}
		}
		listener = l;
	}
	
	/**
	 * Appends to the current items rather than replacing them; call clearList first to replace
	 * them. A null array throws NullPointerException in the loop.
	 */
	public void setViewList(HashMap<String, Object>[] list) {
		for(HashMap<String, Object> item :list)	{
			if(item != null) {
				bitTorrnetList.add(item);
			}
		}
		this.notifyDataSetChanged();
	}

	public ArrayList<HashMap<String, Object>> getList()
	{
		return bitTorrnetList;
	}
	
	@Override
	public int getCount() {
		return bitTorrnetList.size();
	}

	@Override
	public Object getItem(int position) {
		return bitTorrnetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so the ids only reset when clearList empties the list.
		return position;
	}

	public void clearList()
	{
		if(bitTorrnetList.size() > 0 && bitTorrnetList != null)
		{
			bitTorrnetList.clear();
		}
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String ,Object> item = bitTorrnetList.get(position);
		DownloadStationBitTorrentSearchItem contentView =null;
		if(convertView == null)
		{
			// The layout's root must be a DownloadStationBitTorrentSearchItem, or this cast throws
			// ClassCastException.
			contentView = (DownloadStationBitTorrentSearchItem)inflater.inflate(R.layout.widget_downloadstation_search_result_list_item, null, false);
		}else{
			contentView = (DownloadStationBitTorrentSearchItem)convertView;
		}
		
		// setData rebinds every field and the status from the map, so a recycled row shows nothing
		// from its earlier item.
		contentView.setData(item, position, mContext);
		contentView.setDownloadOnClickActionNotifyListener(listener);
		return contentView;
	}

}

/*
 * Feeds a list view with download tasks of two kinds, each task a map of string keys to values. A
 * task whose "Type" is "bt" gets a BT row and any other task gets an HTTP row; getItemViewType
 * makes that choice. getView then inflates or reuses the matching row, hands it the task map and
 * wires in the listeners given at construction. Rows come from an inflater whose factory swaps the
 * class names declared in the shared layouts for this package's row classes, so the casts in
 * getView hold.
 */
package com.zendavel.qmanager.activity.DownloadStation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadStationBTHTTPListAdapter extends BaseAdapter
{
	/**
	 * Backing list of tasks in display order; null entries from input arrays are dropped, so every
	 * element is a non-null task map.
	 */
	private ArrayList<HashMap<String, Object>> downloadstationlist = new ArrayList<HashMap<String, Object>>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Listeners handed to every BT or HTTP row in getView; they stay null when a shorter
	 * constructor is used, and the rows then receive null.
	 */
	private DownloadStationBTItem.actionnotifylistener					btlistener;
	private DownloadStationBTItem.slavemenu_visible_listener			btslavemenuvisiblelistener;
	private DownloadStationHTTPItem.actionnotifylistener				httplistener;
	private DownloadStationHTTPItem.slavemenu_visible_listener			httpslavemenuvisiblelistener;
	
	/**
	 * View-type codes, also stored as an Integer tag on each row so getView can tell which kind a
	 * recycled row is.
	 */
	public final static int TAG_TYPE_BT									= 0;
	public final static int TAG_TYPE_HTTP_FTP							= 1;
	
	public DownloadStationBTHTTPListAdapter(Context tempContext)
	{
		this.context = tempContext;
		this.inflater = rowInflater(tempContext);
	}

	/**
	 * The shared row layouts declare the newer row classes; the inflater this returns builds this
	 * package's own BT and HTTP row classes for them. The BT-only list uses it too.
	 */
	static LayoutInflater rowInflater(Context tempContext)
	{
		// Works on a clone so the factory is installed only on this inflater and not on the shared
		// system one.
		LayoutInflater inflater = ((LayoutInflater) tempContext.getSystemService(tempContext.LAYOUT_INFLATER_SERVICE)).cloneInContext(tempContext);
		inflater.setFactory(new LayoutInflater.Factory() {
			// Returning null for any other tag name lets the inflater create that view in its
			// usual way.
			public View onCreateView(String name, Context context, AttributeSet attrs) {
				if (name.equals(com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationBTItem.class.getName()))
					return new DownloadStationBTItem(context, attrs);
				return name.equals(com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationHTTPItem.class.getName()) ? new DownloadStationHTTPItem(context, attrs) : null;
			}
		});
		return inflater;
	}
	
	/**
	 * Copies the non-null maps of the array; a null array gives an empty list.
	 */
	public DownloadStationBTHTTPListAdapter(Context tempContext, HashMap<String, Object>[] array_downloadstationlist)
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
	
	/**
	 * Same as the array constructor, then keeps the four listeners for rows built later.
	 */
	public DownloadStationBTHTTPListAdapter(Context tempContext, HashMap<String, Object>[] array_downloadstationlist, DownloadStationBTItem.actionnotifylistener btlistener, DownloadStationBTItem.slavemenu_visible_listener btslavemenuvisiblelistener, DownloadStationHTTPItem.actionnotifylistener httplistener, DownloadStationHTTPItem.slavemenu_visible_listener httpslavemenuvisiblelistener)
	{
		this(tempContext, array_downloadstationlist);
		this.btlistener = btlistener;
		this.btslavemenuvisiblelistener = btslavemenuvisiblelistener;
		this.httplistener = httplistener;
		this.httpslavemenuvisiblelistener = httpslavemenuvisiblelistener;
	}
	
	/**
	 * Appends after the existing tasks rather than replacing them, and does not notify observers;
	 * the array itself must not be null, unlike in the constructors.
	 */
	public void setViewList(HashMap<String, Object>[] array_downloadstationlist)
	{
		for(HashMap<String, Object> downloadstationitem : array_downloadstationlist)
		{
			if(downloadstationitem!=null)
				downloadstationlist.add(downloadstationitem);
		}
	}
	
	/**
	 * Returns the live list, so changes made through it reach this adapter directly.
	 */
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
	
	/**
	 * The id is just the position, so it changes when earlier tasks are removed.
	 */
	public long getItemId(int position)
	{
		return position;
	}
	
	public int getItemViewType(int position)
	{
		HashMap<String, Object> taskdata = downloadstationlist.get(position);
		int tagtype = TAG_TYPE_HTTP_FTP;
		// Only the exact, case-sensitive value "bt" selects a BT row; "BT" or any other value
		// gives TAG_TYPE_HTTP_FTP.
		if(taskdata.get("Type").equals("bt"))
		{
			tagtype = TAG_TYPE_BT;
		}
		return tagtype;
	}
	
	public View getView(int position, View convertView, ViewGroup parent)
	{
		HashMap<String, Object> taskdata = downloadstationlist.get(position);
		int tagtype = getItemViewType(position);
		
		if(convertView == null)
		{
			switch(tagtype)
			{
			case TAG_TYPE_BT:
				convertView = (DownloadStationBTItem)inflater.inflate(R.layout.widget_downloadstation_btlist_item, null);
				convertView.setTag(new Integer(TAG_TYPE_BT));
				
				((DownloadStationBTItem) convertView).setData(taskdata);
				((DownloadStationBTItem) convertView).setActionNotifyListener(this.btlistener);
				((DownloadStationBTItem) convertView).setSlaveMenuVisibleListener(this.btslavemenuvisiblelistener);
				break;
			case TAG_TYPE_HTTP_FTP:
				convertView = (DownloadStationHTTPItem)inflater.inflate(R.layout.widget_downloadstation_httplist_item, null);
				convertView.setTag(new Integer(TAG_TYPE_HTTP_FTP));
				
				((DownloadStationHTTPItem) convertView).setData(taskdata);
				((DownloadStationHTTPItem) convertView).setActionNotifyListener(this.httplistener);
				((DownloadStationHTTPItem) convertView).setSlaveMenuVisibleListener(this.httpslavemenuvisiblelistener);
				break;
			}
		}else{
			// The tag written at inflation tells what kind of row was recycled.
			Integer tagTypeObj = (Integer)(convertView.getTag());
			switch(tagtype)
			{
			case TAG_TYPE_BT:
				// A recycled row of the other kind is replaced by a new one; e.g. a BT task (type
				// 0) given an HTTP row tagged 1 gets a freshly inflated BT row. A row without a
				// tag is reused as it is.
				if(tagTypeObj!=null && tagTypeObj.intValue() != tagtype)
				{
					convertView = (DownloadStationBTItem)inflater.inflate(R.layout.widget_downloadstation_btlist_item, null);
					convertView.setTag(new Integer(TAG_TYPE_BT));
				}
				((DownloadStationBTItem) convertView).setData(taskdata);
				((DownloadStationBTItem) convertView).setActionNotifyListener(this.btlistener);
				((DownloadStationBTItem) convertView).setSlaveMenuVisibleListener(this.btslavemenuvisiblelistener);
				break;
			case TAG_TYPE_HTTP_FTP:
				if(tagTypeObj!=null && tagTypeObj.intValue() != tagtype)
				{
					convertView = (DownloadStationHTTPItem)inflater.inflate(R.layout.widget_downloadstation_httplist_item, null);
					convertView.setTag(new Integer(TAG_TYPE_HTTP_FTP));
				}
				((DownloadStationHTTPItem) convertView).setData(taskdata);
				((DownloadStationHTTPItem) convertView).setActionNotifyListener(this.httplistener);
				((DownloadStationHTTPItem) convertView).setSlaveMenuVisibleListener(this.httpslavemenuvisiblelistener);
				break;
			}
		}
        return convertView;
	}
}

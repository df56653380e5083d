/*
 * Feeds a ListView with a mixed list of BT and HTTP/FTP download entries held as maps, using each
 * map's "Type" value to pick the row class. getView inflates or reuses a row, tags it with its
 * type integer, binds the map, the type's action listener and its slave-menu listener, then sets
 * the slave menu's visibility. selectPosition is static, so every instance of this adapter shares
 * the one expanded position.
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

public class DownloadStationBTHTTPListAdapter extends BaseAdapter    {
	/**
	 * View-type values returned by getItemViewType, also stored as each row's tag to check reuse.
	 */
	public final static int TAG_TYPE_BT         = 0;
	public final static int TAG_TYPE_HTTP_FTP   = 1;

	
	/**
	 * Position whose slave menu is shown; -1 means none.
	 */
	public static int selectPosition = -1;
	
	private  ArrayList<HashMap<String, Object>> downloadstationlist = new ArrayList<HashMap<String, Object>>();
	private  LayoutInflater inflater;
	private  Context       context; 
	private DownloadStationBTItem.actionnotifylistener       btlistener;
	private DownloadStationBTItem.slavemenu_visible_listener btslavemenuvisiblelistener;
	private DownloadStationHTTPItem.actionnotifylistener       httplistener;
	private DownloadStationHTTPItem.slavemenu_visible_listener httpslavemenuvisiblelistener;
	
	public DownloadStationBTHTTPListAdapter(Context _context)
	{
		context = _context;
	    inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	} //end of DownloadStationBTHTTPListAdapter(Context _context)
	
	/**
	 * Copies the non-null maps into the adapter's own list; the array itself is not kept.
	 */
	public DownloadStationBTHTTPListAdapter(Context _context,  HashMap<String, Object>[] items)
	{
		this(_context);
		
		if(items == null) return;
		for(HashMap<String, Object> item : items)
		{
			if(item != null){
			    downloadstationlist.add(item);
			}//end of if(item != null)
		}//end of for(HashMap<String, Object> item : items)
	}//end of DownloadStationBTHTTPListAdapter(Context _context, HashMap<String, Object>[] items)
	
	public DownloadStationBTHTTPListAdapter(Context _context, HashMap<String, Object>[] items, 
			                                DownloadStationBTItem.actionnotifylistener listener,
			                                DownloadStationBTItem.slavemenu_visible_listener slave_visible_listener,
			                                DownloadStationHTTPItem.actionnotifylistener http_listener,
			                                DownloadStationHTTPItem.slavemenu_visible_listener http_slave_visible_listener)
	{
		this(_context,items);
		
		//set the listeners
		btlistener = listener;
		btslavemenuvisiblelistener = slave_visible_listener;
		httplistener = http_listener;
		httpslavemenuvisiblelistener = http_slave_visible_listener; 
	}//end of DownloadStationBTHTTPListAdapter(Context, HashMap<String, Object>[], listeners)
	
	/**
	 * Replaces the contents, skipping null maps; a null array leaves the list empty but still
	 * notifies. Exceptions are logged through DebugLog instead of being thrown.
	 */
	public void setViewList(HashMap<String, Object>[] _items)
	{
		try
		{
		if(downloadstationlist != null) downloadstationlist.clear();
		
		if(_items == null) { this.notifyDataSetChanged(); return; }
		for(HashMap<String, Object> _item : _items)
		{
			if(_item != null) downloadstationlist.add(_item);
		}
		this.notifyDataSetChanged();
		}
		catch(Exception e)
		{
			DebugLog.log(e);
		}
	}
	
	
	/**
	 * Returns the live internal list, so changes by the caller show up in the adapter.
	 */
	public ArrayList<HashMap<String, Object>> getList()
	{
		return downloadstationlist;
	}

	@Override
	public int getCount() {
		return downloadstationlist.size();
	}

	@Override
	public Object getItem(int position) {
		return downloadstationlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// A "Type" of "bt" selects the BT row; any other value selects the HTTP/FTP row. The map
		// must hold a "Type" entry, since it is dereferenced.
		HashMap<String, Object> sc_entry=downloadstationlist.get(position);
		Object type_name = sc_entry.get("Type");
		if(!type_name.equals("bt")) return TAG_TYPE_HTTP_FTP;  //HTTP/FTP
		else return TAG_TYPE_BT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout = convertView;
			HashMap<String, Object> entry = downloadstationlist.get(position);
			int type = getItemViewType(position);
			if(layout == null)
			{
				switch(type)
				{
				case TAG_TYPE_BT: //BT
						layout = inflater.inflate(R.layout.widget_downloadstation_btlist_item, null);
						// The tag lets a later recycle tell which row class this view is.
						layout.setTag(new Integer(TAG_TYPE_BT));
						((DownloadStationBTItem)layout).setData(entry, position);
						((DownloadStationBTItem)layout).setActionNotifyListener(btlistener);
					    ((DownloadStationBTItem)layout).setSlaveMenuVisibleListener(btslavemenuvisiblelistener);
					break; //end of case 0
				case TAG_TYPE_HTTP_FTP: //HTTP/FTP
						layout = inflater.inflate(R.layout.widget_downloadstation_httplist_item, null);
						layout.setTag(new Integer(TAG_TYPE_HTTP_FTP));						
						((DownloadStationHTTPItem)layout).setData(entry, position);
						((DownloadStationHTTPItem)layout).setActionNotifyListener(httplistener);
					    ((DownloadStationHTTPItem)layout).setSlaveMenuVisibleListener(httpslavemenuvisiblelistener);
					break; //end of case 1
				}
			}//end of if(layout == null)
			else
			{
				//reuse the view only if its tag matches the wanted type
				Integer checktype = (Integer) layout.getTag();
				// A recycled view may be of the other row class. When its tag differs from the
				// wanted type, a new row is inflated before binding, so the cast below matches.
				switch(type)
				{
				case TAG_TYPE_BT: //BT
					if(checktype != null)
					{
						if(checktype.intValue() != type)
						{
						    layout = inflater.inflate(R.layout.widget_downloadstation_btlist_item, null);
						    layout.setTag(new Integer(TAG_TYPE_BT));
						}//end of if
					}//end of if(checktype != null)
					
						((DownloadStationBTItem)layout).setData(entry, position);
						((DownloadStationBTItem)layout).setActionNotifyListener(btlistener);
					    ((DownloadStationBTItem)layout).setSlaveMenuVisibleListener(btslavemenuvisiblelistener);
					break; //end of case 0
				case TAG_TYPE_HTTP_FTP: //HTTP/FTP
					if(checktype != null)
					{
						if(checktype.intValue() != type)
						{
						    layout = inflater.inflate(R.layout.widget_downloadstation_httplist_item, null);
						    layout.setTag(new Integer(TAG_TYPE_HTTP_FTP));
						}//end of if
					}//end of if(checktype != null)
					
						((DownloadStationHTTPItem)layout).setData(entry, position);
						((DownloadStationHTTPItem)layout).setActionNotifyListener(httplistener);
					    ((DownloadStationHTTPItem)layout).setSlaveMenuVisibleListener(httpslavemenuvisiblelistener);
					break; //end of case 1
				}//end of switch
			}//end of else
			
		    // Every row sets its slave menu visibility explicitly. That way a recycled view that
		    // was open at an earlier position is hidden unless it now sits at selectPosition.
		    if((selectPosition != -1) && (selectPosition == position))
		    {
				switch(type)
				{
				case TAG_TYPE_BT: //BT
					    ((DownloadStationBTItem)layout).setSlaveMenuVisibility(true);
						break; //end of case 0
				case TAG_TYPE_HTTP_FTP: //HTTP/FTP		
						((DownloadStationHTTPItem)layout).setSlaveMenuVisibility(true);
						break; //end of case 1
				}//end of switch
		    }//end of if((selectPosition != -1) && (selectPosition == position))
		    else
		    {
				switch(type)
				{
				case TAG_TYPE_BT: //BT
					    ((DownloadStationBTItem)layout).setSlaveMenuVisibility(false);
						break; //end of case 0
				case TAG_TYPE_HTTP_FTP: //HTTP/FTP		
						((DownloadStationHTTPItem)layout).setSlaveMenuVisibility(false);
						break; //end of case 1
				}//end of switch
		    }//end of else
		return layout;
	}//end of getView(int position, View convertView, ViewGroup parent)

}

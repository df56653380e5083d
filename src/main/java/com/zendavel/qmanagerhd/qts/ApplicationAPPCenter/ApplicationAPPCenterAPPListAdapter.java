/*
 * Backs an Android list of NAS apps built from an array of attribute maps keyed by strings such as
 * displayName, version, installed, enable and shell. Entries whose displayName matches an
 * exclusion list, chosen by Dashboard.mFirmWareVersion, are dropped. The rest are sorted with
 * MapComparatorByDisplayName, and getView binds each map to an ApplicationAPPCenterAPPListItem
 * row. Toggle changes from a row travel through a per-row ToggleButtonStateListener to whatever
 * listener was last set on the adapter. setAPPList replaces the list and refreshes attached views.
 */
package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ApplicationAPPCenterAPPListAdapter extends BaseAdapter  {
	
	private Context					context			= null;
	private LayoutInflater			inflater		= null;
	/**
	 * Holds the filtered, sorted entries; the list holds the same map objects as the input array,
	 * not copies.
	 */
	private ArrayList<HashMap<String, Object>>		appList		= new ArrayList<HashMap<String, Object>>();	
	private ToggleButtonStateChangedListener listener = null;

    /**
     * Display names excluded when the firmware passes neither version check; matching ignores
     * case.
     */
    private final String[] filterListDefault = new String[]{"MusicStation", "Music station", "PhotoStation", "Photo Station", 
    		"DownloadStation", "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};

    /**
     * Adds the Video Station names to the default exclusions.
     */
    private final String[] filterListVersion400 = new String[]{"MusicStation", "Music station", "PhotoStation", "Photo Station", 
    		"DownloadStation", "Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "Video Station", "VideoStation", "VideoStationPro"};

    /**
     * Also excludes the plain 'Surveillance Station' name.
     */
    private final String[] filterListVersion410 = new String[]{"MusicStation", "Music station", "PhotoStation", "Photo Station", 
    		"DownloadStation", "Download Station", "Surveillance Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "Video Station", "VideoStation", "VideoStationPro"};

    /**
     * The exclusion list chosen by the last load; both loading paths select it again.
     */
    private String[] filterList = filterListDefault;
    	
    public ApplicationAPPCenterAPPListAdapter(Context context)
    {
    	this.context = context;
    	this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * Keeps an entry only if it passes the name filter, its installed value is present and not
     * '0', and its version is not the text 'null'. The kept entries are then sorted.
     */
    public ApplicationAPPCenterAPPListAdapter(Context context, HashMap<String,Object>[] appinfo) 
    {  
    	this(context);
    	if ( appinfo != null )
    	{
    		for(HashMap<String,Object> data : appinfo)
    		{
    			// The 4.1.0 check runs first, so firmware that passes both checks gets the larger
    			// list.
    			if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion))
    				filterList = filterListVersion410;
    			else if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion))
    				filterList = filterListVersion400;
    			else
    				filterList = filterListDefault;
    			
    			boolean isfilter = false;
    			// Example: under the 4.0.0 list, displayName 'video station' equals 'Video
    			// Station' when case is ignored, so isfilter ends true and the entry is skipped;
    			// under the default list the same entry would be kept.
    			for (int i = 0; i < filterList.length; i++){
    				// displayName is cast and dereferenced, so every entry needs a String under
    				// that key.
    				isfilter = ((String)data.get("displayName")).equalsIgnoreCase(filterList[i]);
    				if (isfilter)
    					break;
    			}

    			if (!isfilter) {
    				String installed = (String) data.get("installed");
    				String version   = (String) data.get("version");
    				
    				if ( installed != null && !installed.equals("0") && !version.equals("null") ) {
    					appList.add(data);
    				}
    			}
    		}
    	}	
    	Comparator<HashMap<String, Object>> com = new MapComparatorByDisplayName();
    	Collections.sort(appList, com);
    }

    public ArrayList<HashMap<String, Object>> getAPPList()
    {
    	return appList;
    }
    
    /**
     * Unlike the constructor, this path ignores installed, so uninstalled entries with a real
     * version string stay in the list. A null array yields an empty list.
     */
    public void setAPPList(HashMap<String,Object>[] appinfo)
    {
    	ArrayList<HashMap<String, Object>>		tmpList	= new ArrayList<HashMap<String, Object>>();
    	
    	if (appinfo != null) {
        	if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion))
        		filterList = filterListVersion410;
    		else if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion))
        		filterList = filterListVersion400;
        	else
        		filterList = filterListDefault;
    	
    		for (HashMap<String,Object> data : appinfo)
    		{
   				String version = (String) data.get("version");
   				boolean isfilter = false;
    			for (int i = 0; i < filterList.length; i++){
    				isfilter = ((String)data.get("displayName")).equalsIgnoreCase(filterList[i]);
    				if (isfilter)
    					break;
    			}
				if (!isfilter && !version.equals("null"))
    				tmpList.add(data);
    		}
    	}
    	
    	// The field now points to a new list, so a list obtained earlier from getAPPList no longer
    	// reflects the adapter.
    	appList = tmpList;
    	
    	Comparator<HashMap<String, Object>> com = new MapComparatorByDisplayName();
    	Collections.sort(appList, com);    	
    	
    	this.notifyDataSetChanged();
    }
    
	@Override
	public int getCount() {
		return this.appList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced or reordered.
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ApplicationAPPCenterAPPListItem item = null;
	    
		// A recycled row is reused when one is given; the cast requires the inflated layout's root
		// to be an ApplicationAPPCenterAPPListItem.
		if (convertView == null)
		{
			item = (ApplicationAPPCenterAPPListItem)inflater.inflate(R.layout.widget_applicationappcenter_appcenterlist_item, null, false);
		}
		else
		{
			item = (ApplicationAPPCenterAPPListItem)convertView;
		}	
		
		// enable is parsed from text; any value other than 'true' in any case, including a missing
		// key, gives false.
		boolean ischecked = Boolean.parseBoolean((String)appList.get(position).get("enable"));
		
		// setData runs first because it looks up the child views that setChecked and setClickable
		// rely on.
		item.setData(appList.get(position), position);
		// A fresh relay is attached on every bind. setChecked then moves the switch without
		// notifying the relay.
		item.setToggleButtonStateChangedListener(new ToggleButtonStateListener());
    	item.setChecked(ischecked);	

    	String shell = "";
		if (appList.get(position).get("shell") != null)
	    	 shell = (String)appList.get(position).get("shell");
    	// Only the literal text 'null' locks a row: its relay is removed and the switch stops
    	// taking clicks. A missing shell key leaves shell empty, so the row stays clickable.
    	if (shell != null && shell.equals("null"))
    	{
    		item.setToggleButtonStateChangedListener(null);     		
    		item.setClickable(false);
    	}
    	else
    	{
    		item.setClickable(true);
    	}
		
		return item;
	}
	
	public void setToggleButtonStateChangedListener(ToggleButtonStateChangedListener listener)
	{
		this.listener = listener;
	}	
	
	/**
	 * Reads the adapter's listener when an event arrives, so setToggleButtonStateChangedListener
	 * also affects rows already on screen.
	 */
	class ToggleButtonStateListener implements ToggleButtonStateChangedListener
	{
		@Override
		public void notifyChanged(boolean isChecked,
				ApplicationAPPCenterAPPListItem item) 
		{
			if ( listener != null )
			{
				listener.notifyChanged(isChecked, item);
			}
		}
	}	
		
}

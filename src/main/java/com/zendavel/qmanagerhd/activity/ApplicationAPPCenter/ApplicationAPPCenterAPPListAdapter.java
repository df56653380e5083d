/*
 * Adapts an array of app maps into a list of toggle rows. Entries are dropped when their
 * displayName matches a firmware-dependent exclusion list, chosen from Dashboard.mFirmWareVersion,
 * or when their version is the string "null"; the rest are sorted by display name. getView binds
 * each map to an ApplicationAPPCenterAPPListItem, sets the switch from "enable", and routes switch
 * changes through the inner ToggleButtonStateListener to whatever external listener is currently
 * set.
 */
package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ApplicationAPPCenterAPPListAdapter extends BaseAdapter {
	/**
	 * Backing rows; after the constructor or setAPPList it is sorted by displayName.
	 */
	private ArrayList<HashMap<String, Object>> appList = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Active exclusion list; it is replaced by one of the three final arrays before each filtering
	 * pass.
	 */
	private String[] filterList = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation", 
			"Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
	private final String[] filterListDefault = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation", 
			"Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
	private final String[] filterListVersion400 = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation", 
			"Download Station", "SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "Video Station", "VideoStation","VideoStationPro"};
	/**
	 * Compared with the 4.0.0 list, this one adds "Surveillance Station".
	 */
	private final String[] filterListVersion410 = {"MusicStation", "Music station", "PhotoStation", "Photo Station", "DownloadStation", 
			"Download Station",  "Surveillance Station","SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station", "Video Station", "VideoStation","VideoStationPro"};

	
	private LayoutInflater inflater = null;
	private ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener listener;
	private Context context;
	public ApplicationAPPCenterAPPListAdapter(Context context)
	{
		super();
		this.context = context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Besides the name filter, this constructor keeps an entry only when "installed" is non-null
	 * and not "0" and "version" is not the string "null".
	 */
	public ApplicationAPPCenterAPPListAdapter(Context context,HashMap<String, Object> appdata[])
	{
		this(context);
		if(appdata != null)
		{
			for (HashMap<String, Object> datum : appdata)
			{
				// try to filter out some APP
				boolean isFilter = false;
				
				// The exclusion list is chosen again on every entry with the same outcome each
				// time. The 4.1.0 check runs first, so a firmware that passes both checks gets the
				// longer list; an empty version falls back to the default list.
				if(!TextUtils.isEmpty(Dashboard.mFirmWareVersion)&&QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion)){
					filterList = filterListVersion410;
				}else if(!TextUtils.isEmpty(Dashboard.mFirmWareVersion)&&QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)){
					filterList = filterListVersion400;
				}else{
					filterList = filterListDefault;
				}
				
				// i advances only on a mismatch, so the loop ends either on the first
				// case-insensitive match with isFilter true, or after the last element with
				// isFilter false; for example, "photo station" matches "Photo Station".
				for (int i = 0; i < filterList.length;) {
					isFilter = ((String)datum.get("displayName")).equalsIgnoreCase(filterList[i]);
					if(isFilter == true)
						break;
					else
						i++;
				}
				if(isFilter == true)
					continue;
				// only add installed appName
				String installed = (String)datum.get("installed");
				String appVersion = (String)datum.get("version");
				if(installed == null || installed.equals("0") || appVersion.equals("null"))
					continue;
				appList.add(datum);
			}
			
			MapComparatorByDisplayName comp = new MapComparatorByDisplayName();
			Collections.sort(appList, comp);
		}
	}
	/**
	 * Unlike the constructor, this method ignores "installed" and filters only by name and by a
	 * "version" of "null". A null array yields an empty list.
	 */
	public void setAPPList(HashMap<String, Object>[] appdata) {
		ArrayList<HashMap<String, Object>> applist = new ArrayList<HashMap<String, Object>>();
		if(appdata != null)
		{
			if(!TextUtils.isEmpty(Dashboard.mFirmWareVersion)&&QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion)){
				filterList = filterListVersion410;
			}else if(!TextUtils.isEmpty(Dashboard.mFirmWareVersion)&&QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)){
				filterList = filterListVersion400;
			}else{
				filterList = filterListDefault;
			}
			
			for (HashMap<String, Object> datum : appdata)
			{
				boolean isFilter = false;
				
				for (int i = 0; i < filterList.length;) {
					isFilter = ((String)datum.get("displayName")).equalsIgnoreCase(filterList[i]);
					if(isFilter == true)
						break;
					else
						i++;
				}
				if(isFilter == true)
					continue;
				String version = (String) datum.get("version");
				if(!version.equals("null"))
					applist.add(datum);
			}
		}
		// The list is replaced rather than cleared, so a list returned earlier by getAPPList keeps
		// its old contents.
		appList = applist; 
		MapComparatorByDisplayName comp = new MapComparatorByDisplayName();
		Collections.sort(appList, comp);
		
		// Asks the attached list view to redraw from the new list.
		notifyDataSetChanged();
	}
	
	public ArrayList<HashMap<String, Object>> getAPPList() {
		return appList;
	}

	@Override
	public int getCount() {
		return appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list is replaced or re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ApplicationAPPCenterAPPListItem itemview=null;
		String ischecked;
		if(convertView==null)
		{
			// The layout root must be an ApplicationAPPCenterAPPListItem for this cast to succeed;
			// recycled views skip inflation.
			itemview=(ApplicationAPPCenterAPPListItem) inflater.inflate(R.layout.widget_applicationappcenter_appcenterlist_item, null, false);
			
		}
		else
		{
			itemview = (ApplicationAPPCenterAPPListItem) convertView;
		}
		
		// parseBoolean gives true only for "true" in any case; a missing or other value leaves the
		// switch off.
		ischecked = (String) appList.get(position).get("enable");
		
		itemview.setData(appList.get(position),position);
		// The forwarder is attached before setChecked, and setChecked silences its own
		// programmatic change, so binding a row does not report a toggle.
		itemview.setToggleButtonStateChangedListener(new  ToggleButtonStateListener());
		itemview.setChecked(Boolean.parseBoolean(ischecked));
		
		String shell;
		// A missing "shell" becomes "", which keeps the row clickable.
		if(appList.get(position).get("shell")!=null){
			shell= (String) appList.get(position).get("shell");
		}else{
			shell="";
		}
		
		// Only the literal string "null" disables the row: its listener is removed and its switch
		// stops taking clicks.
		if(shell!=null && shell.equals("null")){
			itemview.setToggleButtonStateChangedListener(null);
			itemview.setClickable(false);
		}else{
			itemview.setClickable(true);
		}
		
		
		return itemview;
	}
	public void setToggleButtonStateChangedListener(ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener listener) {
		
		this.listener=listener;
	}
	
	/**
	 * The adapter's listener is read when a change happens, so a listener set after rows are bound
	 * still receives their changes.
	 */
	class ToggleButtonStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener
	{
		@Override
		public void notifyChanged(boolean ischecked, ApplicationAPPCenterAPPListItem view) {
			if(listener!=null)
			{
				listener.notifyChanged(ischecked, view);
			}
		}
		
	}
}

/*
 * Backs a list view with app records held as string-keyed maps, filtering and sorting them as they
 * are loaded. The two-argument constructor and setAPPList each drop records whose "displayName"
 * matches a fixed name list (ignoring case) and records whose "version" is the text "null", then
 * sort by display name through MapComparatorByDisplayName. The constructor also requires
 * "installed" to be non-null and not "0", which setAPPList does not check. getView binds each
 * record to an ApplicationAPPCenterAPPListItem and routes its toggle changes to the single
 * listener set on the adapter.
 */
package com.zendavel.qmanager.activity.ApplicationAPPCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ApplicationAPPCenterAPPListAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, Object>> appList;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Receives toggle changes from every row through ToggleButtonStateListener; while null, those
	 * changes are dropped.
	 */
	private ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener listener = null;
	
	public ApplicationAPPCenterAPPListAdapter(Context context){
		appList = new ArrayList<HashMap<String,Object>>();
		this.context = context;
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Example: a record with displayName "photo station" matches "Photo Station" and is skipped
	 * before "installed" is read; a record named "Backup" with installed "1" and version "4.2" is
	 * kept.
	 */
	public ApplicationAPPCenterAPPListAdapter(Context context, HashMap<String, Object> [] arrayAPPList){
		this(context);
		if(arrayAPPList != null){
			/*MusicStation, SurveillanceStation, PhotoStation, MultimediaStation, DownloadStation are left out of the list*/
			String [] filterList = {"MusicStation", "Music station", "PhotoStation", "Photo Station","DownloadStation", "Download Station",
					"SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
			HashMap<String, Object> appItem;
			for(int i=0; i<arrayAPPList.length; ++i){
				appItem = arrayAPPList[i];
				boolean containFilterString = false;
				for(int j=0;j<filterList.length; ++j)
				{
					// Each record's displayName must be a non-null String, because the cast value
					// is dereferenced here.
					containFilterString = ((String)appItem.get("displayName")).equalsIgnoreCase(filterList[j]);
					if (containFilterString)break;
				}
				if(containFilterString)continue;
				
				//filter out apps that are not installed
				String appInstalled = (String) appItem.get("installed");
				String appVersion = (String)appItem.get("version");
				// The check compares against the text "null", not a null reference, so "version"
				// must be present whenever "installed" passes.
				if(appInstalled != null && (!appInstalled.equals("0")) && (!appVersion.equals("null")))
					appList.add(appItem);
			}
			
			//sort list by application display name
			MapComparatorByDisplayName comparator = new MapComparatorByDisplayName();
			Collections.sort(appList, comparator);
		}
	}
	
	/**
	 * Replaces the whole list and redraws; a null array leaves the adapter empty rather than
	 * keeping the old rows.
	 */
	public void setAPPList(HashMap<String,Object>[] arrayAPPList){
		ArrayList<HashMap<String, Object>> tempList = new ArrayList<HashMap<String,Object>>();
		if(arrayAPPList != null){
			/*MusicStation, SurveillanceStation, PhotoStation, MultimediaStation, DownloadStation are left out of the list*/
			String [] filterList = {"MusicStation", "Music station", "PhotoStation", "Photo Station","DownloadStation", "Download Station","SurveillanceStation", "Surveillance Station Pro", "MultimediaStation", "Multimedia Station"};
			HashMap<String, Object> appItem;
			for(int i=0; i<arrayAPPList.length; ++i){
				appItem = arrayAPPList[i];
				boolean containFilterString = false;
				for(int j=0;j<filterList.length; ++j)
				{
					containFilterString = ((String)appItem.get("displayName")).equalsIgnoreCase(filterList[j]);
					if (containFilterString)break;
				}
				if(containFilterString)continue;
				String appVersion = (String)appItem.get("version");
				if(!appVersion.equals("null"))
					tempList.add(appItem);
			}
		}
		// The new list is built separately and then swapped in, so a list obtained earlier from
		// getAPPList is not altered by this call.
		appList = tempList;
		
		//sort list by application display name
		MapComparatorByDisplayName comparator = new MapComparatorByDisplayName();
		Collections.sort(appList, comparator);
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list rather than a copy, so callers that mutate it change what the
	 * rows show.
	 */
	public ArrayList<HashMap<String, Object>> getAPPList(){
		return this.appList;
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
		// The id is the position, so ids shift whenever the list is replaced and re-sorted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ApplicationAPPCenterAPPListItem listItem;
		if(convertView == null){
			listItem = (ApplicationAPPCenterAPPListItem)inflater.inflate(R.layout.widget_applicationappcenter_appcenterlist_item, null, false);
		}else{
			// The recycled view is cast directly because this adapter only ever inflates
			// ApplicationAPPCenterAPPListItem rows.
			listItem = (ApplicationAPPCenterAPPListItem)convertView;
		}
		// Boolean.parseBoolean treats only "true" (ignoring case) as true, so a missing or other
		// "enable" value shows the row unchecked.
		String enabled = (String)appList.get(position).get("enable");
		listItem.setData(appList.get(position), position);
		listItem.setToggleButtonStateChangedListener(new ToggleButtonStateListener());
		// The row's setChecked suppresses its own notification, so restoring the state while
		// binding is not reported as a user toggle.
		listItem.setChecked(Boolean.parseBoolean(enabled));
		return listItem;
	}
	
	public void setToggleButtonStateChangedListener(ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener listener){
		this.listener = listener;
	}
	
	/**
	 * Reads the adapter's listener field at call time, so a listener set after rows were bound
	 * still receives their changes.
	 */
	class ToggleButtonStateListener implements ApplicationAPPCenterAPPListItem.ToggleButtonStateChangedListener{
		@Override
		public void notifyChanged(boolean isChecked, ApplicationAPPCenterAPPListItem item) {
			if(listener != null)
				listener.notifyChanged(isChecked, item);
		}
	}
}

/*
 * Backs a list view with external storage device entries held as string-keyed maps. Each row is a
 * SystemToolsExternalStorageDeviceItem that renders its map. On every getView the adapter hands
 * the row the two listeners, which receive its unlink and delete choices.
 */
package com.zendavel.qmanagerhd.qne.systemtools.exteralstorage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsExternalStorageDeviceAdapter extends BaseAdapter{
	private ArrayList<HashMap<String, Object>> externalstoragedevicelist;
	private Context context;
	
	
	//unlink 註冊另外一個listener.
	private SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlinklistener;
	
	//delete
	private SystemToolsExternalStorageDeviceItem.device_delete_listener devicedeletelistener;
	
	public SystemToolsExternalStorageDeviceAdapter(Context context) {
		externalstoragedevicelist = new ArrayList<HashMap<String, Object>>();
		this.context = context;
		
	}	
	
	
	/**
	 * Copies the array's map references into the adapter's own list; a null array leaves the list
	 * empty.
	 */
	public SystemToolsExternalStorageDeviceAdapter(Context context, //
															   HashMap<String, Object>[] ar_externalstoragedevicelist,
															   SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlinklistener,
															   SystemToolsExternalStorageDeviceItem.device_delete_listener devicedeletelistener) {
		this(context);

		if(ar_externalstoragedevicelist!=null)
		{
			for (HashMap<String, Object> message : ar_externalstoragedevicelist) {
				externalstoragedevicelist.add(message);
			}
		}
		this.deviceunlinklistener = deviceunlinklistener;
		this.devicedeletelistener = devicedeletelistener;
	}
	
	/**
	 * Appends to the current entries rather than replacing them, so entries from earlier calls and
	 * the constructor remain.
	 */
	public void setMessageList(HashMap<String, Object>[] ar_externalstoragedevicelist) {
		for (HashMap<String, Object> message : ar_externalstoragedevicelist) {
			externalstoragedevicelist.add(message);
		}
		
	}
	
	public ArrayList<HashMap<String, Object>> getList()
	{
		return externalstoragedevicelist;
	}

	@Override
	public int getCount() {
		return externalstoragedevicelist.size();
	}

	@Override
	public Object getItem(int position) {
		return externalstoragedevicelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			LayoutInflater layoutInflator = LayoutInflater.from(context);
			convertView = layoutInflator.inflate(R.layout.qne_widget_system_tools_external_storage_device_item, parent, false);
			viewHolder = new ViewHolder();
			// The layout root must be a SystemToolsExternalStorageDeviceItem for this cast to
			// hold.
			viewHolder.item = (SystemToolsExternalStorageDeviceItem) convertView;
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.item.setData(externalstoragedevicelist.get(position) );
		
		// Listeners are set after setData on every bind; a null listener leaves whatever the
		// recycled row already had.
		if(deviceunlinklistener!=null)
			viewHolder.item.setDeviceUnlinkListener(deviceunlinklistener);
		if(devicedeletelistener!=null)
			viewHolder.item.setDeviceDeleteListener(devicedeletelistener);
		
		
		return convertView;
	}

	static class  ViewHolder {
		SystemToolsExternalStorageDeviceItem item;
	}
	
}

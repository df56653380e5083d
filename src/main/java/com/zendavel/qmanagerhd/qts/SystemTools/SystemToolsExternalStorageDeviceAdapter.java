/*
 * Supplies list rows for external storage devices: each row is a map of device fields held in an
 * internal ArrayList, and getView binds one map to a recycled SystemToolsExternalStorageDeviceItem
 * view. The unlink and delete listeners given to the constructor are handed to every row, so menu
 * actions in a row reach the caller along with that row view. Both the constructor and
 * setMessageList append data, and getList exposes the same list the rows are drawn from.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsExternalStorageDeviceAdapter extends BaseAdapter{

	
	/**
	 * Backing list for all rows; getCount, getItem and getView index into it by position.
	 */
	private ArrayList<HashMap<String, Object>> externalstoragedevicelist;
	private Context context;
	private SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlinklistener;
	private SystemToolsExternalStorageDeviceItem.device_delete_listener devicedeletelistener;
	
	public SystemToolsExternalStorageDeviceAdapter(Context context, HashMap<String, Object>[] externalstoragedevicelist, SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlinklistener, SystemToolsExternalStorageDeviceItem.device_delete_listener devicedeletelistener) {
		// Delegates first so the list exists before entries are appended; a null array leaves it
		// empty.
		this(context);
		
		if (externalstoragedevicelist != null) {
			for (HashMap<String, Object> item : externalstoragedevicelist) {
				this.externalstoragedevicelist.add(item);
			}
		}
		
		this.deviceunlinklistener = deviceunlinklistener;
		this.devicedeletelistener = devicedeletelistener;
	}
	
	public SystemToolsExternalStorageDeviceAdapter(Context context) {
		super();
		
		externalstoragedevicelist = new ArrayList<HashMap<String, Object>>();
		this.context = context;
	}
	
	/**
	 * Appends rather than replaces, so two calls with two maps each give four rows; a null array
	 * throws NullPointerException in the loop.
	 */
	public void setMessageList(HashMap<String, Object>[] externalstoragedevicelist) {
		for (HashMap<String, Object> item : externalstoragedevicelist) {
			this.externalstoragedevicelist.add(item);
		}
	} // public void setMessageList(HashMap<String, Object>[] externalstoragedevicelist)
	
	/**
	 * Returns the backing list itself, so edits through it change what later getView calls draw.
	 */
	public ArrayList<HashMap<String, Object>> getList() {
		return externalstoragedevicelist;
	}
	
	@Override
	public int getCount() {
		return externalstoragedevicelist.size();
	} // public int getCount()

	@Override
	public Object getItem(int position) {
		return externalstoragedevicelist.get(position);
	} // public Object getItem(int position)

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id does not stay with a device when the list order changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int pos = position;
		ViewHolder holder;
		
		// Inflates only when no view is offered for reuse; the layout root must be a
		// SystemToolsExternalStorageDeviceItem or the cast throws ClassCastException.
		if (convertView == null) {

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.widget_system_tools_external_storage_device_item, parent, false);
			holder = new ViewHolder();
			holder.item = (SystemToolsExternalStorageDeviceItem)convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Always rebinds, since a reused row still shows the previous position's device.
		holder.item.setData(externalstoragedevicelist.get(pos));
		
		// Null listeners are skipped, so the row keeps whatever listener it already had.
		if (deviceunlinklistener != null) {
			holder.item.setDeviceUnlinkListener(deviceunlinklistener);
		}
		
		if (devicedeletelistener != null) {
			holder.item.setDeviceDeleteListener(devicedeletelistener);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		SystemToolsExternalStorageDeviceItem item;
	} // static class ViewHolder

}

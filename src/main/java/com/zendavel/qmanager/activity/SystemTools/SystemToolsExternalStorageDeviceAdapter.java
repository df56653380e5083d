/*
 * Feeds a list view with external storage device entries, each a map of string keys to values, and
 * builds one SystemToolsExternalStorageDeviceItem per row. The constructor copies the given array
 * into an internal list and keeps three listeners. getView hands those listeners to every row it
 * inflates, so clicks on a row's buttons reach whoever built the adapter. setMessageList appends
 * to that same list, and getList exposes it directly.
 */
package com.zendavel.qmanager.activity.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsExternalStorageDeviceAdapter extends BaseAdapter
{
	private Context context;

	/**
	 * Backs getCount, getItem and getView; getList returns this same instance, so edits made
	 * through it change the rows.
	 */
	private ArrayList<HashMap<String, Object>> externalstoragedevicelist = new ArrayList<HashMap<String, Object>>();
	
	private SystemToolsExternalStorageDeviceItem.slavemenu_visible_listener slavemenuvisiblelistener;
	
	private SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlinklistener;
	
	private SystemToolsExternalStorageDeviceItem.device_delete_listener devicedeletelistener;

	public SystemToolsExternalStorageDeviceAdapter(Context context)
	{
		this.context = context;
	}

	public SystemToolsExternalStorageDeviceAdapter(Context context, HashMap<String, Object> array_externalstoragedevice[], SystemToolsExternalStorageDeviceItem.slavemenu_visible_listener slavemenu_listener,  SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlink_listener, SystemToolsExternalStorageDeviceItem.device_delete_listener devicedelete_listener)
	{
		this(context);

		// A null array leaves the list empty instead of failing; the listeners are still stored.
		if (array_externalstoragedevice != null)
		{

			for (HashMap<String, Object> externalstorageitem : array_externalstoragedevice)
				externalstoragedevicelist.add(externalstorageitem);
		}
		
		slavemenuvisiblelistener = slavemenu_listener;
		
		deviceunlinklistener = deviceunlink_listener;
		
		devicedeletelistener = devicedelete_listener;
	}

	/**
	 * Appends rather than replaces, so passing the same array twice lists each device twice; the
	 * array must be non-null because the for-each loop reads it directly.
	 */
	public void setMessageList(HashMap<String, Object> array_externalstoragedevice[])
	{
		for (HashMap<String, Object> externalstorageitem : array_externalstoragedevice)
			externalstoragedevicelist.add(externalstorageitem);
	}

	public ArrayList<HashMap<String, Object>> getList()
	{
		return externalstoragedevicelist;
	}

	@Override
	public int getCount()
	{
		return externalstoragedevicelist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return externalstoragedevicelist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as its id, so ids shift when entries are added or removed
		// before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new row is inflated on every call instead of reusing convertView, so each row runs its
		// own lazy init in setData; the layout's root must be a
		// SystemToolsExternalStorageDeviceItem for this cast to succeed.
		SystemToolsExternalStorageDeviceItem   systemtoolsexternalstorageitem = (SystemToolsExternalStorageDeviceItem) inflater.inflate(R.layout.widget_systemtools_externalstoragedevice_item, null, false);

		systemtoolsexternalstorageitem.setData(externalstoragedevicelist.get(position));

		// A null listener is simply not set, so that row button then does nothing; the link button
		// still toggles the row's menu without one.
		if (slavemenuvisiblelistener != null)
			systemtoolsexternalstorageitem.setSlaveMenuVisibleListener(slavemenuvisiblelistener);
		
		if (deviceunlinklistener != null)
			systemtoolsexternalstorageitem.setDeviceUnlinkListener(deviceunlinklistener);
		
		if (devicedeletelistener != null)
			systemtoolsexternalstorageitem.setDeviceDeleteListener(devicedeletelistener);

		return systemtoolsexternalstorageitem;
	}

}

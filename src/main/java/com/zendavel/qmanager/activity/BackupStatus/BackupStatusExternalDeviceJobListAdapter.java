/*
 * Backs a list of external-device backup jobs, one HashMap per job, and builds a
 * BackupStatusExternalDeviceJobItem row for each position. The constructors copy the given array
 * into an internal list and can store the start/stop listener that every row receives. getView
 * inflates the row layout, attaches the listener and hands the job's map to setData, which fills
 * the row.
 */
package com.zendavel.qmanager.activity.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStatusExternalDeviceJobListAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Never replaced, so getList returns the live backing list and changes made through it show up
	 * in getCount and getView.
	 */
	private ArrayList<HashMap<String, Object>> backupstatusexternaldevicejoblist = new ArrayList<HashMap<String, Object>>();
	private BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener listener;
	
	public BackupStatusExternalDeviceJobListAdapter(Context context){
		this.context =  context;
	}
	public BackupStatusExternalDeviceJobListAdapter(Context context, HashMap<String,Object>[] array_backupstatusexternaldevicelist){
		this(context);
		// A null array leaves the list empty.
		if(array_backupstatusexternaldevicelist!=null) {
			for(HashMap<String,Object> backupstatusexternaldeviceitem: array_backupstatusexternaldevicelist) {
				backupstatusexternaldevicejoblist.add(backupstatusexternaldeviceitem);
			}
		}
	}
	
	
	public BackupStatusExternalDeviceJobListAdapter(Context context,HashMap<String,Object>[] array_backupstatusexternaldevicelist, BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener listener){
		
		this(context, array_backupstatusexternaldevicelist);
		this.listener = listener;
	}
	/**
	 * Appends to the existing entries without clearing them; a null array throws
	 * NullPointerException.
	 */
	public void setViewList(HashMap<String,Object>[] array_backupstatusexternaldevicejoblist)
	{
		for(HashMap<String,Object> backupstatusexternaldevicejobitem : array_backupstatusexternaldevicejoblist)
		{
			backupstatusexternaldevicejoblist.add(backupstatusexternaldevicejobitem);
		}
	}
	public ArrayList<HashMap<String, Object>> getList()
	{
		return backupstatusexternaldevicejoblist;
	}
	@Override
	public int getCount() {
		return backupstatusexternaldevicejoblist.size();
	}

	@Override
	public Object getItem(int position) {
		return backupstatusexternaldevicejoblist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries are inserted.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> taskdata = backupstatusexternaldevicejoblist.get(position);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused; the inflated root
		// must be a BackupStatusExternalDeviceJobItem or the cast fails.
		BackupStatusExternalDeviceJobItem jobitem = (BackupStatusExternalDeviceJobItem)inflater.inflate(R.layout.widget_backupstatusexternaldevicejobitem, null, false);
		
		jobitem.setExternalDeviceTaskActionNotifyListener(listener); 
		// set the data with a map object.
		jobitem.setData(this.context,taskdata);
		return jobitem;
	}

}

/*
 * Backs a ListView of rsync backup tasks, each stored as a map of string fields. getView reuses or
 * inflates a BackupStatusRsyncItem and attaches the two listeners before setData, so the row can
 * hook its toggle. It then fills the row and sets the enable toggle from pidStatus, bSuspedned and
 * bkTimeString. The list can be seeded by a constructor, appended to by setViewList or replaced by
 * setBackupstatusrsynclist.
 */
package com.zendavel.qmanager.activity.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatusRsyncItem.RsyncTaskActionNotifyListener;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatusRsyncItem.RsyncTaskEnableNotifyListener;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStatusRsyncListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds references to the callers' maps, so edits to those maps show after
	 * notifyDataSetChanged.
	 */
	private ArrayList< HashMap<String, Object> > backupstatusrsynclist = new ArrayList< HashMap<String, Object> >();
	private RsyncTaskActionNotifyListener listener;
	private RsyncTaskEnableNotifyListener togglebtncheckedchangelistener;
	private int mPosition = 0;
	
    LayoutInflater inflater;

    public BackupStatusRsyncListAdapter(Context context) {
    	this.context = context;
    	inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);    
    }
    
    /**
     * A null or empty array leaves the list empty.
     */
    public BackupStatusRsyncListAdapter(Context context , @SuppressWarnings("unchecked") HashMap<String, Object>[] array_backupstatusrsynclist) {
    	this(context);
    	if(array_backupstatusrsynclist!=null && array_backupstatusrsynclist.length>0)
    	{
    		for(int index =0;index<array_backupstatusrsynclist.length;index++)
			{
    			HashMap<String, Object> backupstatusrsyncitem = array_backupstatusrsynclist[index];
    			backupstatusrsynclist.add(backupstatusrsyncitem);
			}
    	}
	}

    public BackupStatusRsyncListAdapter(Context context, ArrayList<HashMap<String, Object>> array_backupstatusrsynclist, 
    		RsyncTaskActionNotifyListener listener,
    		RsyncTaskEnableNotifyListener togglebtncheckedchangelistener) {
    	this(context,array_backupstatusrsynclist);
		this.listener = listener;
		this.togglebtncheckedchangelistener = togglebtncheckedchangelistener;

		DebugLog.log("listener= "+listener+"\ntogglebtncheckedchangelistener= "+togglebtncheckedchangelistener);
	}

	/**
	 * Copies the caller's elements into the adapter's own list, unlike setBackupstatusrsynclist,
	 * which adopts the caller's list.
	 */
	public BackupStatusRsyncListAdapter(Context context , ArrayList<HashMap<String, Object>> array_backupstatusrsynclist) {
    	this(context);
    	if(array_backupstatusrsynclist!=null)
    	{
    		backupstatusrsynclist.addAll(array_backupstatusrsynclist);
    	}
	}
    
	public BackupStatusRsyncListAdapter(Context context, HashMap<String, Object>[] array_backupstatusrsynclist, 
			RsyncTaskActionNotifyListener listener,
			RsyncTaskEnableNotifyListener togglebtncheckedchangelistener) {
		this(context,array_backupstatusrsynclist);
		this.listener = listener;
		this.togglebtncheckedchangelistener = togglebtncheckedchangelistener;
	}

	/**
	 * Appends without clearing and without calling notifyDataSetChanged; a null array throws
	 * NullPointerException.
	 */
	public void setViewList(HashMap<String, Object>[] array_backupstatusrsynclist)
	{
		for(int index =0;index<array_backupstatusrsynclist.length;index++)
		{
			HashMap<String, Object> backupstatusrsyncitem = array_backupstatusrsynclist[index];
			backupstatusrsynclist.add(backupstatusrsyncitem);
		}
	}
	
	/**
	 * Returns the live backing list, not a copy.
	 */
	public ArrayList< HashMap<String, Object> > getList() {
		return backupstatusrsynclist;
	}
	
	@Override
	public int getCount() {
		return backupstatusrsynclist.size();
	}

	@Override
	public Object getItem(int position) {
		return backupstatusrsynclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BackupStatusRsyncItem item = null;
		HashMap<String, Object> taskdata = backupstatusrsynclist.get(position);
    	if(convertView ==null)
    	{
    		// The layout's root must be a BackupStatusRsyncItem for this cast to succeed.
    		item = (BackupStatusRsyncItem)inflater.inflate(R.layout.widget_backupstatusrsyncitem, null , false);
    	}
    	else
    		item = (BackupStatusRsyncItem)convertView;

    	// Set before setData because the item's first setData runs init, which hooks the toggle
    	// only when an enable listener is present.
    	item.setRsyncTaskActionNotifyListener(listener);
    	item.setRsyncTaskEnableNotifyListener(togglebtncheckedchangelistener);
		item.setData(taskdata);
		
		String pidstatus = (String) taskdata.get("pidStatus");
		String bSuspedned = (String) taskdata.get("bSuspedned");
		// Example: pidStatus "0" with bSuspedned "1" turns the toggle off, and pidStatus "2" also
		// turns it off. setJobEnable suppresses the change callback, so refreshing a row never
		// reports an enable change.
		if (pidstatus.equals("0")) {
			if( ((String)taskdata.get("bkTimeString")).contains("Replicate Now"))
			{
				/** check if the task is "Replicate Now", it will not be paused. */
				item.setJobEnable(false);
			}
			else
			{
				if (bSuspedned.equals("0")) {// not paused
					item.setJobEnable(true);
				}
				else
				{
					item.setJobEnable(false);
				}
			}		        	
		}
		else 
		{
			item.setJobEnable(false);
		}		            		
		
		// Records the last position drawn, which follows the ListView's layout order rather than
		// any user selection.
		mPosition = position;
    	
		return item;
	}

	public int getPosition() {
		return mPosition;
	}
	
	public void setBackupstatusrsynclist(ArrayList< HashMap<String, Object> > arrylist) {
		// Adopts the caller's list itself, so later edits to it change what the adapter shows.
		this.backupstatusrsynclist = arrylist;
		this.notifyDataSetChanged();
		
	}
}

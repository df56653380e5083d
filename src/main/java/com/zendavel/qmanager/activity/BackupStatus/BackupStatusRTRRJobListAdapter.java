/*
 * Backs a list of replication job rows: the job maps sit in an ArrayList, getView inflates
 * widget_backupstatusrtrrjobitem for new rows or reuses recycled ones, then hands each row the
 * action listener and its map through setData.
 */
package com.zendavel.qmanager.activity.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStatusRTRRJobListAdapter extends BaseAdapter {
	/**
	 * Only ever appended to; getList hands out this live list, so changes a caller makes to it
	 * show up in the adapter.
	 */
	private ArrayList<HashMap<String, Object>> backupstatusrtrrjoblist=new ArrayList<HashMap<String, Object>>();
	private LayoutInflater mInflater=null;
	private Context context;
	private BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener listener;

	public BackupStatusRTRRJobListAdapter(Context context, HashMap<String, Object>[] array_backupstatusrtrrlist,
			BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener listener)
	{
		this(context,array_backupstatusrtrrlist);
		this.listener=listener;
    }
	
	/**
	 * Appends without clearing, so repeated calls duplicate rows; a null array throws
	 * NullPointerException in the loop.
	 */
	public void setViewList(HashMap<String, Object>[] array_backupstatusrtrrjoblist){ 
		for(HashMap<String, Object> backupstatusrtrrjobitem : array_backupstatusrtrrjoblist){
			backupstatusrtrrjoblist.add(backupstatusrtrrjobitem);
		}
	}

	public BackupStatusRTRRJobListAdapter(Context context)
	{
		this.context = context;		
		// With a null context no inflater exists, and getView then returns convertView unchanged,
		// which may be null.
		if(null != context){
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
    }
	public BackupStatusRTRRJobListAdapter(Context context, HashMap<String, Object>[] array_backupstatusrtrrlist)
	{
		this(context);
		if(null != array_backupstatusrtrrlist){
			for(HashMap<String, Object> backupstatusrsyncitem : array_backupstatusrtrrlist){
				backupstatusrtrrjoblist.add(backupstatusrsyncitem);
			}			
		}
	}
	
	public ArrayList<HashMap<String, Object>> getList(){
		return backupstatusrtrrjoblist;
	}
	
	
	public int getCount() {
		return backupstatusrtrrjoblist.size();
	}

	public Object getItem(int position) {		
		return backupstatusrtrrjoblist.get(position);		
	}

	/**
	 * The row id is simply its position.
	 */
	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> taskdata = backupstatusrtrrjoblist.get(position);
				
		if(null != mInflater){			
			BackupStatusRTRRJobItem backupstatusrtrrjobitem = null;
			if(null == convertView){
				DebugLog.log("convertView == null");
				// The layout's root element must be a BackupStatusRTRRJobItem, or the cast throws
				// ClassCastException.
				convertView = mInflater.inflate(R.layout.widget_backupstatusrtrrjobitem, null, false);
				backupstatusrtrrjobitem = (BackupStatusRTRRJobItem)convertView;
			}else {
				backupstatusrtrrjobitem = (BackupStatusRTRRJobItem)convertView;
			}
			
			if(null != backupstatusrtrrjobitem){		
				// The listener and data are set on every bind because a recycled row still holds
				// its previous job's map.
				backupstatusrtrrjobitem.setRTRRTaskActionNotifyListener (listener);	
				backupstatusrtrrjobitem.setData(context, taskdata,position);
				convertView = backupstatusrtrrjobitem;
			}
					
		}
		return convertView;
	}
}

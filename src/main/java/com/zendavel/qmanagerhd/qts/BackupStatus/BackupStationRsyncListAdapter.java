/*
 * A BaseAdapter that holds a list of job maps and binds each one to a BackupStationRsyncItem row,
 * passing along the action and enable listeners given at construction. The constructors copy the
 * given array or list into the adapter's own ArrayList. setBackupstatusrsynclist instead adopts
 * the caller's list object and refreshes the view.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStationRsyncListAdapter extends BaseAdapter {
	private ArrayList<HashMap<String,Object>> backupstatusrsynclist = new ArrayList<HashMap<String,Object>>();
	private BackupStationRsyncItem.RsyncTaskActionNotifyListener listener; 
	private BackupStationRsyncItem.RsyncTaskEnableNotifyListener togglebtncheckedchangelistener;
	/**
	 * Records the position of the most recent getView call, which is the last row bound, not a
	 * user selection.
	 */
	private int mPosition = 0;
	 LayoutInflater inflater;
     private Context context;  
     
     public BackupStationRsyncListAdapter(Context context){
          this.context = context;
          inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }
     
     /**
      * A null array leaves the list empty instead of failing.
      */
     public BackupStationRsyncListAdapter(Context context, HashMap<String,Object>[] Lists ){
    	 this(context);
    	 if(Lists!=null){
	    	 for(HashMap<String,Object> item : Lists)
	    		 this.backupstatusrsynclist.add(item);
    	 }
     }
     public BackupStationRsyncListAdapter(Context context, ArrayList<HashMap<String,Object>> Lists ){
    	 this(context);
    	 if(Lists!=null)
    		 this.backupstatusrsynclist.addAll(Lists);
     }
     public BackupStationRsyncListAdapter(Context context, HashMap<String,Object>[] Lists, BackupStationRsyncItem.RsyncTaskActionNotifyListener listener, BackupStationRsyncItem.RsyncTaskEnableNotifyListener togglebtncheckedchangelistener){
    	this(context, Lists);
    	this.listener = listener; 
    	this.togglebtncheckedchangelistener = togglebtncheckedchangelistener;
     }
     public BackupStationRsyncListAdapter(Context context, ArrayList<HashMap<String,Object>> Lists, BackupStationRsyncItem.RsyncTaskActionNotifyListener listener, BackupStationRsyncItem.RsyncTaskEnableNotifyListener togglebtncheckedchangelistener){
    	this(context, Lists);
       	this.listener = listener; 
    	this.togglebtncheckedchangelistener = togglebtncheckedchangelistener;
     }
 	/**
 	 * Appends without calling notifyDataSetChanged, so the caller must refresh. A null array
 	 * throws NullPointerException.
 	 */
 	public void setViewList(HashMap<String,Object>[] viewlist){
		for(HashMap<String,Object> item : viewlist )
			backupstatusrsynclist.add(item);
		
	}
 	/**
 	 * Returns the live internal list; changes made through it show only after
 	 * notifyDataSetChanged.
 	 */
 	public ArrayList<HashMap<String,Object>> getList(){
		return backupstatusrsynclist;
	}

	
 	
	@Override
	public long getItemId(int index) {
		return index;
	}

	public int getCount() {
		return backupstatusrsynclist.size();
	}

	public Object getItem(int pos) {
		return backupstatusrsynclist.get(pos);
	}


	 /**
	  * The reuse branch casts convertView directly, so the root of widget_backup_station_rsyncitem
	  * must be a BackupStationRsyncItem. Listeners are set again on every bind because a recycled
	  * row may have served another job.
	  */
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 BackupStationRsyncItem itemView = null;
		 HashMap<String,Object> message = backupstatusrsynclist.get(position);

		  if (convertView == null) {	   
			  convertView = inflater.inflate(R.layout.widget_backup_station_rsyncitem, null, false);
			  itemView = (BackupStationRsyncItem)convertView;
		  } else {
			  itemView = (BackupStationRsyncItem)convertView;
		  }
		  itemView.setRsyncTaskActionNotifyListener(listener);
		  itemView.setRsyncTaskEnableNotifyListener(togglebtncheckedchangelistener);
		  itemView.setData(message);
		  String pidStatus = (String)message.get("pidStatus");
		  String bSuspended = (String)message.get("bSuspedned");
		  mPosition = position;
		  return itemView;
	 }
	 
	public int getPosition(){
		return mPosition;
	}
	
	public void setBackupstatusrsynclist(ArrayList<HashMap<String,Object>> backupstatusrsynclist){
		// The adapter keeps the caller's list object, so later outside edits to it change what the
		// adapter shows.
		this.backupstatusrsynclist = backupstatusrsynclist;
		this.notifyDataSetChanged();
	}

	
	    

}

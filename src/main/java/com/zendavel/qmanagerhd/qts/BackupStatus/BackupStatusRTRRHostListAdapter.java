/*
 * Lists hosts, one row per host, each showing the jobs whose job_server equals that host's
 * host_addr. Hosts and jobs are kept as two separate lists of maps, filled by the constructors,
 * setViewList or the two setters. getView filters the whole job list again for each host every
 * time it binds a row. Each BackupStatusRTRRHostItem row receives its host map, the matching jobs
 * as an array, and two listeners: one for host enable changes and one for task actions.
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

public class BackupStatusRTRRHostListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> backupstatusrtrrhostlist = new ArrayList<HashMap<String, Object>>();
	private ArrayList<HashMap<String, Object>> backupstatusrtrrjoblist = new ArrayList<HashMap<String, Object>>();
	/**
	 * Both listeners stay null unless the five-argument constructor is used, and they are passed
	 * to every row that has jobs.
	 */
	private BackupStatusRTRRHostItem.RTRRHostEnableNotifyListener rtrrhostenablenotifylistener=null;
	private BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener rtrrtaskactionnotifylistener=null;
	public BackupStatusRTRRHostListAdapter(Context context, HashMap<String, Object>[] backupstatusrtrrhostlist,HashMap<String, Object>[] backupstatusrtrrjoblist, BackupStatusRTRRHostItem.RTRRHostEnableNotifyListener rtrrhostenablenotifylistener, BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener rtrrtaskactionnotifylistener) {
		this(context, backupstatusrtrrhostlist, backupstatusrtrrjoblist);
		this.rtrrtaskactionnotifylistener = rtrrtaskactionnotifylistener;
		this.rtrrhostenablenotifylistener = rtrrhostenablenotifylistener;
	}
	
	public BackupStatusRTRRHostListAdapter(Context context, HashMap<String, Object>[] backupstatusrtrrhostlist, HashMap<String, Object>[] backupstatusrtrrjoblist) {		
		this(context);	
		// Entries are copied only when both arrays are non-null. Null host entries are dropped,
		// while null job entries are kept and later skipped during matching.
		if (backupstatusrtrrhostlist != null && backupstatusrtrrjoblist != null) {					
			for(HashMap<String, Object> item : backupstatusrtrrhostlist) {
				if(item!=null)
			    this.backupstatusrtrrhostlist.add(item);
			}		
			for(HashMap<String, Object> item : backupstatusrtrrjoblist){
				this.backupstatusrtrrjoblist.add(item);
			}
		}
	}
	
	public BackupStatusRTRRHostListAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * This appends to the existing lists without clearing them and without notifying, so the view
	 * refreshes only after a later notifyDataSetChanged.
	 */
	public void setViewList(HashMap<String, Object>[] backupstatusrtrrhostlist, HashMap<String, Object>[] backupstatusrtrrjoblist) {
		if (backupstatusrtrrhostlist != null && backupstatusrtrrjoblist != null) {					
			for(HashMap<String, Object> item : backupstatusrtrrhostlist) {
				if(item!=null)
			    this.backupstatusrtrrhostlist.add(item);
			}		
			for(HashMap<String, Object> item : backupstatusrtrrjoblist){	
				this.backupstatusrtrrjoblist.add(item);
			}
		}
	}
	
	/**
	 * Returns the live internal list, so any change the caller makes to it changes what the
	 * adapter shows.
	 */
	public ArrayList<HashMap<String, Object>> getHostList(){		
		return this.backupstatusrtrrhostlist;
	}
	
	public ArrayList<HashMap<String, Object>> getJobList(){
		return this.backupstatusrtrrjoblist;
	}
	
	@Override
	public int getCount() {
		// With no jobs at all the list shows no rows, even when hosts exist; otherwise every host
		// gets a row.
		if(backupstatusrtrrjoblist.size()>0)
			return backupstatusrtrrhostlist.size();
		else 
			return 0;
	}	
	@Override
	public Object getItem(int position) {
		return backupstatusrtrrhostlist.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, Object> localItem = (HashMap<String, Object>)getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// The row is inflated against parent without attaching, so it gets the list's layout
			// params. The layout root must be a BackupStatusRTRRHostItem for the cast, and the
			// holder keeps that cast for reuse.
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_backupstatusrtrrhostitem, parent, false);
			holder = new ViewHolder();
			holder.item= (BackupStatusRTRRHostItem) convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Jobs are matched to their host by server address
		String host_id_addr = (String)localItem.get("host_addr");
		
		ArrayList<HashMap<String, Object>> job_list = new ArrayList<HashMap<String, Object>>();
		for(HashMap<String, Object> item : backupstatusrtrrjoblist){
			// For example, a host with host_addr "hostA" collects only jobs whose job_server is
			// "hostA". Null job entries and jobs with no server are passed over.
			String job_server = item == null ? null : (String)item.get("job_server");
			if(job_server != null &&  job_server.equals(host_id_addr))
			{
				job_list.add(item);
			}
		}
		// The matches are copied into a plain array because setData takes the jobs as an array.
		HashMap[] job_list_1 = new HashMap[job_list.size()];
		for(int i=0;i<job_list.size();i++){
			job_list_1[i] = job_list.get(i);
		}
		// A host with no matching job keeps its row but hides it with GONE. Setting VISIBLE here
		// matters because a recycled view may have been hidden for another host.
		if(!job_list.isEmpty()){
			holder.item.setVisibility(View.VISIBLE);
			holder.item.setRTRRHostEnableNotifyListener(rtrrhostenablenotifylistener);
			holder.item.setData(context, localItem, job_list_1, rtrrtaskactionnotifylistener);
		}else
			holder.item.setVisibility(View.GONE);
		return convertView;
	}
	
	public void setBackupstatusrtrrhostlist(HashMap<String, Object>[] backupstatusrtrrhostlist)
	{		
		// A null array leaves the current hosts untouched. Otherwise the list is replaced, null
		// entries are dropped and the view is notified; setBackupstatusrtrrjoblist does the same
		// for jobs but keeps null entries.
		if (backupstatusrtrrhostlist != null) {			
			this.backupstatusrtrrhostlist.clear();
			for(HashMap<String, Object> item : backupstatusrtrrhostlist) {
				if(item!=null)
			    this.backupstatusrtrrhostlist.add(item);
			}		
			notifyDataSetChanged();	
		}
	}	
	
	public void setBackupstatusrtrrjoblist(HashMap<String, Object>[] backupstatusrtrrjoblist)
	{
		if (backupstatusrtrrjoblist != null) {			
			this.backupstatusrtrrjoblist.clear();		
			for(HashMap<String, Object> item : backupstatusrtrrjoblist){
				this.backupstatusrtrrjoblist.add(item);
			}
			notifyDataSetChanged();	
		}
	}
	
	/**
	 * Holds the row view, cast once at inflation and stored as the view's tag.
	 */
	static class ViewHolder {
		BackupStatusRTRRHostItem item;
	}
}

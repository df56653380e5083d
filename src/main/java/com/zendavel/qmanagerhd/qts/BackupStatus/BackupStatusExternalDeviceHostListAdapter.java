/*
 * Feeds a ListView of external-device hosts, hiding each host that owns no job in the stored job
 * list. A host and a job pair up when host_vid equals job_uuid and both are non-empty, or when
 * both are empty and host_id_dev_type equals job_id_dev_type. A null id on either side rules the
 * pair out. The same pairing runs when hosts are filtered and again in getView, which hands each
 * host row its matched jobs. Host filtering reads the stored job list, so jobs must be set before
 * hosts.
 */
package com.zendavel.qmanagerhd.qts.BackupStatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStatusExternalDeviceHostListAdapter extends BaseAdapter {
	/**
	 * Holds only hosts that matched at least one job when they were filtered; it is not refiltered
	 * when the job list changes later.
	 */
	private ArrayList<HashMap<String, Object>> backupstatusexternaldevicehostlist = new ArrayList<>();
	private ArrayList<HashMap<String, Object>> backupstatusexternaldevicejoblist = new ArrayList<>();
	private Context context;
	private BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener externaldevicetaskactionnotifylistener;
	public BackupStatusExternalDeviceHostListAdapter(Context context){
		this.context = context;
	}
	public BackupStatusExternalDeviceHostListAdapter(Context context,HashMap<String,Object>[] externaldevicehostlist,HashMap<String,Object>[] externaldevicejoblist){
		this(context);
		// Either array being null leaves both lists empty, so getCount returns 0.
		if((externaldevicehostlist==null) || (externaldevicejoblist==null))
			return;
		backupstatusexternaldevicehostlist = new ArrayList<>();
		backupstatusexternaldevicejoblist = new ArrayList<>();
		// Jobs are copied first because the host loop below matches against this list.
		for(HashMap<String, Object> joblist:externaldevicejoblist)
		{
			backupstatusexternaldevicejoblist.add(joblist);
		}

		// keep only hosts that own at least one job
		for (HashMap<String, Object> temp : externaldevicehostlist)
		{

			String str_host_vid = (String)temp.get("host_vid");

			ArrayList<HashMap<String, Object>> matchList = new ArrayList<>();
			for (HashMap<String, Object> obj : backupstatusexternaldevicejoblist)
			{
				String str_job_uuid = (String) obj.get("job_uuid");

				// Example: host_vid "abc" with job_uuid "abc" matches, while host_vid "abc" with
				// job_uuid "" fails both branches and is skipped.
				if( (str_job_uuid != null) && (str_host_vid != null))
				{
					if( (str_job_uuid.length() > 0) && (str_host_vid.length() > 0))
					{
						if (str_job_uuid.equals(str_host_vid))
						{
							matchList.add(obj);
						}
					}
					else if( (str_job_uuid.length() == 0) && (str_host_vid.length() == 0))
					{
						// With both ids empty the device-type strings decide; a null host type
						// never matches, and a null job type never equals a non-null host type.
						String str_host_dev_type = (String)temp.get("host_id_dev_type");
						String str_job_dev_type = (String)obj.get("job_id_dev_type");

						if (str_host_dev_type != null && str_host_dev_type.equals(str_job_dev_type))
						{
							matchList.add(obj);
						}
					}
				}
			}

			if (matchList.size() > 0)
				backupstatusexternaldevicehostlist.add(temp);
		}
	}

	public BackupStatusExternalDeviceHostListAdapter(Context context,HashMap<String,Object>[] externaldevicehostlist,HashMap<String,Object>[] externaldevicejoblist,BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener externalDeviceTaskActionNotifyListener){
		this(context, externaldevicehostlist, externaldevicejoblist);
		// Assigned after delegation, so filtering in the chained constructor runs without it; the
		// field is only read later in getView.
		externaldevicetaskactionnotifylistener = externalDeviceTaskActionNotifyListener;
	}
	public ArrayList<HashMap<String, Object>> getHostList(){
		return backupstatusexternaldevicehostlist;
	}

	public ArrayList<HashMap<String, Object>> getJobList(){
		return backupstatusexternaldevicejoblist;
	}
	@Override
	public int getCount() {
		// An empty job list reports no rows even if the host list still holds entries, for example
		// after setBackupstatusexternaldevicejoblist receives an empty array.
		if(backupstatusexternaldevicejoblist.size()>0)
			return backupstatusexternaldevicehostlist.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return backupstatusexternaldevicehostlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
		
			// The root of this layout must be a BackupStatusExternalDeviceHostItem, since it is
			// cast directly below.
			convertView = inflater.inflate(R.layout.widget_backupstatusexternaldevicehostitem, parent, false);

			holder = new ViewHolder();
			holder.item = (BackupStatusExternalDeviceHostItem) convertView;
 
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse their holder, so setData below must reset everything the item
			// shows.
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> host = backupstatusexternaldevicehostlist.get(position);

		String str_host_vid = (String)host.get("host_vid");

		// Matching is recomputed for every bound row, so each bind costs one pass over the whole
		// job list.
		ArrayList<HashMap<String, Object>> matchList = new ArrayList<>();
		for (HashMap<String, Object> obj : backupstatusexternaldevicejoblist)
		{
			String str_job_uuid = (String) obj.get("job_uuid");

			if( (str_job_uuid != null) && (str_host_vid != null))
			{
				if( (str_job_uuid.isEmpty() == false) && (str_host_vid.isEmpty() == false))
				{
					if (str_job_uuid.equals(str_host_vid))
					{
						matchList.add(obj);
					}
				}
				else if( (str_job_uuid.isEmpty() == true) && (str_host_vid.isEmpty() == true))
				{
					String str_host_dev_type = (String)host.get("host_id_dev_type");
					String str_job_dev_type = (String)obj.get("job_id_dev_type");

					if (str_host_dev_type != null && str_host_dev_type.equals(str_job_dev_type))
					{
						matchList.add(obj);
					}
				}
			}
		}

		// Copied into an array because setData takes HashMap[]; the generic array is created
		// unchecked.
		HashMap<String, Object>[] matchJobItem = new HashMap[matchList.size()];
		for (int i = 0; i < matchList.size(); i++)
			matchJobItem[i] = matchList.get(i);

		holder.item.setVisibility(View.VISIBLE);
		holder.item.setData(context, host, matchJobItem, externaldevicetaskactionnotifylistener);
		return convertView;
	}
	public void setBackupstatusexternaldevicehostlist(HashMap<String, Object>[] externaldevicehostlist)
	{
		if(externaldevicehostlist == null)
			return;
		// Clearing drops hosts from the previous call, while a null array above keeps the old list
		// untouched.
		backupstatusexternaldevicehostlist.clear();

		for (HashMap<String, Object> temp : externaldevicehostlist)
		{

			String str_host_vid = (String)temp.get("host_vid");

			ArrayList<HashMap<String, Object>> matchList = new ArrayList<>();
			// Filters against the job list stored right now, so call
			// setBackupstatusexternaldevicejoblist first when both lists change.
			for (HashMap<String, Object> obj : backupstatusexternaldevicejoblist)
			{
				String str_job_uuid = (String) obj.get("job_uuid");

				if( (str_job_uuid != null) && (str_host_vid != null))
				{
					if( (str_job_uuid.length() > 0) && (str_host_vid.length() > 0))
					{
						if (str_job_uuid.equals(str_host_vid))
						{
							matchList.add(obj);
						}
					}
					else if( (str_job_uuid.length() == 0) && (str_host_vid.length() == 0))
					{
						String str_host_dev_type = (String)temp.get("host_id_dev_type");
						String str_job_dev_type = (String)obj.get("job_id_dev_type");

						if (str_host_dev_type != null && str_host_dev_type.equals(str_job_dev_type))
						{
							matchList.add(obj);
						}
					}
				}
			}

			DebugLog.log("job list size = " + matchList.size());

			if (matchList.size() > 0)
				backupstatusexternaldevicehostlist.add(temp);
		}


		notifyDataSetChanged();
	}
	public void setBackupstatusexternaldevicejoblist(HashMap<String,Object>[] externaldevicejoblist)
	{
		if(externaldevicejoblist==null)
			return;
		// Hosts are not refiltered here; the host list keeps its earlier filtering until
		// setBackupstatusexternaldevicehostlist runs again.
		backupstatusexternaldevicejoblist.clear();
		for(HashMap<String, Object> joblist:externaldevicejoblist)
		{
			backupstatusexternaldevicejoblist.add(joblist);
		}
		notifyDataSetChanged();
	}
	static class ViewHolder {
		BackupStatusExternalDeviceHostItem item;		
	}
}

/*
 * Lists every external-device job in a flat ListView, binding each map to a
 * BackupStatusExternalDeviceJobItem row that shares one start/stop listener. No host matching or
 * filtering is done here, unlike in the host adapter.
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

public class BackupStatusExternalDeviceJobListAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, Object>> backupstatusexternaldevicejoblist = new ArrayList<>();
	private Context context;
	private BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener listener;
	public BackupStatusExternalDeviceJobListAdapter(Context context){
		this.context = context;
	}
	public BackupStatusExternalDeviceJobListAdapter(Context context,HashMap<String,Object>[] externaldevicejoblist){
		this(context);
		// A null array leaves the list empty.
		if(externaldevicejoblist!=null){
			for(HashMap<String,Object> joblist:externaldevicejoblist)
			{
				backupstatusexternaldevicejoblist.add(joblist);
			}
		}
	}
	
	public BackupStatusExternalDeviceJobListAdapter(Context context,HashMap<String,Object>[] externaldevicejoblist,BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener externalDeviceTaskActionNotifyListener){
		this(context,externaldevicejoblist);
		listener = externalDeviceTaskActionNotifyListener;
	}

	public void setViewList(HashMap<String,Object>[] externaldevicejoblist){
		// Appends to the existing entries without clearing them or calling notifyDataSetChanged,
		// so the caller must refresh the view; the array must be non-null, unlike in the
		// constructor.
		for(HashMap<String,Object> joblist:externaldevicejoblist)
		{
			backupstatusexternaldevicejoblist.add(joblist);
		}
	}

	public ArrayList<HashMap<String, Object>> getList(){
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
		
			// The root of this layout must be a BackupStatusExternalDeviceJobItem for the cast
			// below.
			convertView = inflater.inflate(R.layout.widget_backupstatusexternaldevicejobitem, parent, false);

			holder = new ViewHolder();
			holder.item = (BackupStatusExternalDeviceJobItem) convertView;
 
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> s = backupstatusexternaldevicejoblist.get(position);
		// The listener is set on every bind because a recycled row may have been built for any
		// position; it is null when the two-argument constructor was used.
		holder.item.setExternalDeviceTaskActionNotifyListener(listener);
		holder.item.setData(context, s);
		return convertView;
	}
	static class ViewHolder {
		BackupStatusExternalDeviceJobItem item;		
	}
}
